/*
 * Describes one input field of a bill service. It holds text fields that start empty, plus int and
 * boolean values that start at 0 and false until set.
 */
package com.norvalia.BeansLib;

/**
 * One input field of a bill service (UB_GetFieldList): id, name, type (Numeric, text, master/choice),
 * maximum length, and the primary (needed to verify), amount and mandatory flags.
 */
public class UBSerFieldGeSe {
    private String fieldId = "";
    private String fieldName = "";
    private String fieldType = "";
    /**
     * Reads 0 until setMaxlength is called.
     */
    private int maxlength;
    /**
     * The primary and amount markers are stored as ints, not booleans, and are returned exactly as
     * given.
     */
    private int primaryField;
    private int amountField;
    /**
     * False unless setMandatory(true) is called.
     */
    private boolean mandatory;

    public String getFieldId() {
        return fieldId;
    }

    public void setFieldId(String fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getFieldType() {
        return fieldType;
    }

    public void setFieldType(String fieldType) {
        this.fieldType = fieldType;
    }

    public void setMaxlength(int maxlength) {
        this.maxlength = maxlength;
    }

    public int getPrimaryField() {
        return primaryField;
    }

    public void setPrimaryField(int primaryField) {
        this.primaryField = primaryField;
    }

    public int getAmountField() {
        return amountField;
    }

    public void setAmountField(int amountField) {
        this.amountField = amountField;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }
}
