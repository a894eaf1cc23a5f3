package com.norvalia.BeansLib;

/**
 * One bank of the AePS / Aadhaar Pay bank list: its IIN (bank id) and name.
 */
public class SelfBankGese {
    private long bankId;
    /**
     * bankName starts as "", so toString returns null only if setBankName was given null. bankId
     * is 0 until set.
     */
    private String bankName = "";

    public long getBankId() {
        return bankId;
    }

    public void setBankId(long bankId) {
        this.bankId = bankId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    /** The name, which the list row shows and the auto-complete filters on. */
    @Override
    public String toString() {
        return bankName;
    }
}
