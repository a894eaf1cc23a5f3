package com.obdalor.Beans;

/**
 * Holds a bank id and name plus the bank's IFSC code.
 */
public class TSDBankGeSe {
	private String bankid;
	private String bankname;
	private String ifscCode;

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
	 * The bank's IFSC code.
	 */
	public void setIFSCCode(String ifscCode)
	{
		this.ifscCode = ifscCode;
	}
	public String getIFSCCode()
	{
		return ifscCode;
	}
	
	/**
	 * Only the bank name is shown, e.g. in a list or spinner row.
	 */
	@Override
	public String toString() {
		return this.bankname;
		
	}
}
