/*
 * Holds one mini-statement entry as four strings, each empty until a caller sets it.
 */
package com.obdalor.Beans

class MINIStatemntGese {

    var date: String = ""
        get() = field
        set(value) {
            field = value
        }

    /**
     * The adapter shows the amount as a credit only when this is exactly "Cr"; any other value,
     * including empty, shows it as a debit.
     */
    var txntyp: String = ""
        get() = field
        set(value) {
            field = value
        }

    var amount: String = ""
        get() = field
        set(value) {
            field = value
        }

    var narration: String = ""
        get() = field
        set(value) {
            field = value
        }

}
