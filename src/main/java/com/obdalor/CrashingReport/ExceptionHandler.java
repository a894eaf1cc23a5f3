/*
 * Serves as an uncaught-exception handler: it prints the trace, calls
 * BaseActivity.disabledReceiver with the stored context, then passes the throwable to whatever
 * default handler was installed when this object was built. It also offers a static builder for an
 * XML error-report request string.
 */
package com.obdalor.CrashingReport;

import android.content.Context;

import com.norvalia.BeansLib.ResponseString;
import com.obdalor.BaseActivity;

public class ExceptionHandler implements
		Thread.UncaughtExceptionHandler {

	String resString;
	BaseActivity ba;
	private Context myContext = null;
	private Thread.UncaughtExceptionHandler defaultUEH;
	String report;
	String activity_name;
	String methodName;
	String error;
	String resStr;

	public ExceptionHandler(Context context) {
		myContext = context;
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		ba = new BaseActivity();
	}
	
	public ExceptionHandler(Context context,String activity_name) {
		myContext = context;
		defaultUEH = Thread.getDefaultUncaughtExceptionHandler();
		this.activity_name = activity_name;
	}

	@Override
	public void uncaughtException(Thread t, Throwable e) {
		e.printStackTrace();
		BaseActivity.disabledReceiver(myContext);

		// Delegating last lets the earlier default handler finish the crash only after the
		// receiver has been disabled.
		defaultUEH.uncaughtException(t, e);
	}
	
	/**
	 * Trims the screen name and error text and wraps them in an MRREQ element, with REQTYPE ERR,
	 * REFNO 0, and the mobile number and SMS password taken from ResponseString. Values are
	 * concatenated as they are, with no escaping. A null errorActivity or error makes trim throw
	 * NullPointerException.
	 */
	public static String errorTransfer(String errorActivity,String error)
	{
		return "<MRREQ>" +
				"<REQTYPE>" +
				"ERR" + 
				"</REQTYPE>" +
				"<MOBILENO>" +
				ResponseString.getMobno().trim() +
				"</MOBILENO>" +
				"<SMSPWD>" +
				ResponseString.getSmspwd().trim() +
				"</SMSPWD>" +
				"<FNAME>" +
				errorActivity.trim() +
				"</FNAME>" +
				"<REFNO>" +
				"0" +
				"</REFNO>" +
				"<ERROR>" +
				error.trim() +
				"</ERROR>" +
				"</MRREQ>";
	}

}
