package com.obdalor.Beans;

/**
 * Holds a bank id and name plus one more code value.
 */
public class TSDBankGeSe {
	private String bankid;
	private String bankname;
	private String ifsc_status;

	public void setBankId(String bankid)
	{
		this.bankid = bankid;
	}
	
	public String getBankId()
	{
		return bankid;
	}
	
	public void setBankName(String bankname)
	{
		this.bankname = bankname;
	}
	public String getBankName()
	{
		return bankname;
	}
	
	/**
	 * The IFSC code is stored in, and read back from, the ifsc_status field.
	 */
	public void setIFSCCode(String ifsc_status)
	{
		this.ifsc_status = ifsc_status;
	}
	public String getIFSCCode()
	{
		return ifsc_status;
	}
	
	/**
	 * Only the bank name is shown, e.g. in a list or spinner row.
	 */
	@Override
	public String toString() {
		return this.bankname;
		
	}
}
