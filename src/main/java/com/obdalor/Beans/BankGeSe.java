/*
 * Carries one bank record as plain fields, each with a getter and setter and no checks,
 * conversions or defaults. Unset strings read as null, the two ints as 0 and the flag as false.
 * Accessor names do not always match the field names: setVerification and isVerifyNeed share
 * isverifyneed.
 */
package com.obdalor.Beans;

public class BankGeSe {
	private String bankid;
	private String bankcode;
	private String bankname;
	private String acname;
	private String branchname;
	private String actype;
	private int ifsc_status;
	private int channels;
	private boolean isverifyneed;
	private String masterIFSC;

	public void setBankId(String bankid)
	{
		this.bankid = bankid;
	}

	public String getBankId()
	{
		return bankid;
	}
	
	public void setBankcode(String bankcode)
	{
		this.bankcode = bankcode;
	}
	public String getBankcode()
	{
		return bankcode;
	}
	
	public void setBankName(String bankname)
	{
		this.bankname = bankname;
	}
	public String getBankName()
	{
		return bankname;
	}
	
	public void setACName(String acname)
	{
		this.acname = acname;
	}
	public String getACName()
	{
		return acname;
	}
	
	public void setBranchName(String branchname)
	{
		this.branchname = branchname;
	}
	public String getBranchName()
	{
		return branchname;
	}
	
	public void setACType(String actype)
	{
		this.actype = actype;
	}
	public String getACType()
	{
		return actype;
	}
	
	public void setIFSCStatus(int ifsc_status)
	{
		this.ifsc_status = ifsc_status;
	}
	public int getIFSCStatus()
	{
		return ifsc_status;
	}
	
	public void setChannels(int channels)
	{
		this.channels = channels;
	}
	public int getChannels()
	{
		return channels;
	}
	
	public void setVerification(boolean isverify)
	{
		this.isverifyneed = isverify;
	}
	public boolean isVerifyNeed()
	{
		return isverifyneed;
	}
	
	public void setMasterIFSC(String ifsc)
	{
		this.masterIFSC = ifsc;
	}
	public String getMasterIFSC()
	{
		return masterIFSC;
	}
	
	
	/**
	 * Renders as the name, a spaced dash, then the code: bankname "Alpha" with bankcode "A1" gives
	 * "Alpha - A1". A null field shows as "null".
	 */
	@Override
	public String toString() {
		return this.bankname + " - " + this.bankcode;
		
	}
}
