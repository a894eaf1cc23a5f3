package com.nornenix.BeansLib

/**
 * One NP service type or operator, as NPDatabaseHelper stores it.
 */
class ServiceListGeSe {
    /**
     * Non-null Kotlin types: every field starts empty (uBFlag at 0) and can never hold null.
     */
    var serviceTypeId: String = ""
    var servicetypeName: String = ""
    var serviceId: String = ""
    var serviceName: String = ""
    var sMSCode: String = ""
    var servicetype: String = ""
    var oprID: String = ""
    var servicemode: String = ""
    var uBFlag: Int = 0
    var remarks: String = ""
}
