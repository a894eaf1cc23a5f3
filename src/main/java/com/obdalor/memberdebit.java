/*
 * Debits an amount from a chosen member's wallet. Picking a member from the autocomplete list
 * records their firm, mobile and member code. It then either asks which of two wallets to use or
 * goes straight to wallet 1. After that, selectCall sets the balance label, and
 * fetchMemberOutstanding loads the member's balance and outstanding into the info panel and sets
 * isSelectWallet. Submit goes ahead only once that panel has loaded: it validates the form and the
 * optional SMS PIN, asks for confirmation and sends the debit. A successful reply shows a message
 * whose OK button resets the form and the selection state.
 */
package com.obdalor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskgetBalance;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.callback;
import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.Interfaces.clearControl;
import com.obdalor.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;

public class memberdebit extends BaseActivity implements clearControl {

    AutoCompleteTextView member;
    /**
     * Suggestion rows for the member box, filled by GetList in onCreate and read back through the
     * adapter when an item is picked.
     */
    ArrayList<AutocompletetextviewGeSe> memberNames = null;
    AutoCompleteAdapter2 adapter;
    EditText amount, smspin,reason;
    double debitAmount;
    Button submitButton;
    DatabaseHelper db;
    /**
     * Details of the last picked member. Only selectedMcode starts as an empty string; the other
     * two start as null until a suggestion is picked.
     */
    String selectedFirm,selectedMob,selectedMcode="";
    LinearLayout infoLayout;
    TextView tvName, tvMob, tvBal, tvMcode,tvOutstanding,txt_bal;
    /**
     * builder drives the confirmation dialog and infoBuilder the result dialog. Both are reused,
     * so each submit sets their buttons again before show() builds a new dialog.
     */
    AlertDialog.Builder builder,infoBuilder;
    /**
     * txtBal holds the balance label chosen in selectCall (DMR or regular) and is reused in the
     * confirmation message and the info panel.
     */
    String stcode,txtBal;
    /**
     * Set only when the outstanding fetch succeeds and cleared by OK after a successful debit;
     * while false, submit shows the select-wallet toast instead of confirming.
     */
    boolean isSelectWallet=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Slide-in animation, paired with the reverse one in onBackPressed.
        overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.memberdebit);
        // Installs the crash handler only when one is not already in place, so reopening the
        // screen does not replace it.
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof ExceptionHandler)) {
            Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
        }

        getSupportActionBar();
        String title=getResources().getString(R.string.txt_mdebit);
        // Sets the toolbar title from the member-debit string.
        Updatetollfrg(title);

        infoLayout = findViewById(R.id.topup_layout2);
        // INVISIBLE keeps the panel's space until a member's details arrive; after a successful
        // debit it becomes GONE.
        infoLayout.setVisibility(View.INVISIBLE);

        //defining widgets
        submitButton = findViewById(R.id.button);
        member = findViewById(R.id.autoCompleteTextView1);
        smspin=findViewById(R.id.smspin);
        amount = findViewById(R.id.topup_amnt);
        reason=findViewById(R.id.reason);

        memberNames = new ArrayList<AutocompletetextviewGeSe>();

        db=new DatabaseHelper(this);
        tvName = findViewById(R.id.topup_name);
        tvMob = findViewById(R.id.topup_mob);
        tvBal = findViewById(R.id.topup_bal1);
        tvOutstanding =findViewById(R.id.topup_outstanding);
        tvMcode = findViewById(R.id.topup_mcode);
        txt_bal=findViewById(R.id.txt_bal);

        member.requestFocus();

        builder = new AlertDialog.Builder(this);
        infoBuilder = new AlertDialog.Builder(this);

        // The PIN field is shown only when the account requires an SMS PIN; the same flag decides
        // whether submit checks the PIN and whether it is cleared after success.
        if(ResponseString.getRequiredSmsPin()) {
            smspin.setVisibility(View.VISIBLE);
        } else {
            smspin.setVisibility(View.GONE);
        }

        // GetList is called with an empty filter; when it returns null no adapter is set, so the
        // box offers no suggestions.
        memberNames=GetList(this,"");
        if(memberNames!=null){
            adapter = new AutoCompleteAdapter2(
                    this,
                    R.layout.autocompletetextview_layout,
                    memberNames);
            // Suggestions appear only after three characters are typed.
            member.setThreshold(3);
            member.setAdapter(adapter);
        }


        // Picking a suggestion is the only place selectedFirm, selectedMob and selectedMcode are
        // set.
        member.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Skips clicks that arrive while the filtered list is empty.
                if (adapter.getCount() > 0) {
                    closeKeyboard(memberdebit.this);
                    AutocompletetextviewGeSe pickedMember = adapter.getItem(position);
                    selectedFirm = pickedMember.getAfirm();
                    selectedMob = pickedMember.getAmob();
                    selectedMcode = pickedMember.getAmcode();
                    try{
                        // In DMR mode 2 the user chooses between the two wallets listed; otherwise
                        // the regular wallet (1) is used and the member's figures are fetched at
                        // once.
                        if(ResponseString.getDMR()==2) {
                            final CharSequence[] items={"Regular Wallet","DMR Wallet"};
                            walletSelection(memberdebit.this,items);
                        } else {
                            selectedWallet = 1;
                            selectCall(selectedWallet);
                        }
                    }catch (Exception e){
                        // A failure here only reinstalls the crash handler; the member fields
                        // recorded above stay set.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(memberdebit.this));}
                }
            }

        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Parsed before validation so debitAmount holds the new value for the debitAmount <= 0 check.
                // A non-numeric entry such as "." counts as 0. When the field is empty, debitAmount
                // keeps the value from the previous submit.
                if(amount.getText().toString().length()!=0) {
                    try {
                        debitAmount=Double.parseDouble(amount.getText().toString());
                    } catch (NumberFormatException e) {
                        debitAmount=0;
                    }
                }
                // Checks run in this order; the first failure shows a toast, moves focus to that
                // field and stops.
                if (member.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.plsenterfirm), R.drawable.error);
                    member.requestFocus();
                } else if (amount.getText().toString().length() == 0) {
                    BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.plsenteramnt), R.drawable.error);
                    amount.requestFocus();
                } else if (reason.getText().toString().length() ==0) {
                    BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.plsenterreason), R.drawable.error);
                    reason.requestFocus();
                } else if (debitAmount <= 0) {
                    BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.plsentercrectamnt), R.drawable.error);
                    amount.requestFocus();
                } else {
                    // A member code is set only by picking a suggestion, so a firm name typed
                    // without ever picking one is rejected here.
                    if (selectedMcode.isEmpty() || selectedMcode == null) {
                        BasePage.toastValidationMessage(memberdebit.this,"Firm name is not Valid", R.drawable.error);
                        member.requestFocus();
                        return;
                    } else {
                        // A wrong SMS PIN returns early, as a member code that fails the check
                        // above does.
                        if(ResponseString.getRequiredSmsPin()) {
                            String pin = smspin.getText().toString();
                            if (!checkSMSPin(memberdebit.this, pin)) {
                                BasePage.toastValidationMessage(memberdebit.this,ErrorSMSPin, R.drawable.error);
                                smspin.requestFocus();
                                return;
                            }
                        }
                    }
                    final String debitReason=reason.getText().toString();
                    // isSelectWallet is true only after the member's balance has loaded, so the
                    // confirmation can quote tvBal.
                    if(isSelectWallet) {
                        // Example: code M1 and amount 250 give "MCode : M1" and "Amount : 250.0",
                        // because debitAmount is a double; the firm line is whatever text is in
                        // the box.
                        String text = "Are you sure you want transfer money? \n" + "MCode : " + selectedMcode + "\n" +
                                "Firm : " + member.getText() + "\n" +
                                "Amount : " + debitAmount + "\n" +
                                txtBal+" : "+tvBal.getText();

                        builder.setTitle(R.string.app_name);
                        builder.setIcon(R.drawable.confirmation);
                        builder.setMessage(text);
                        // Calling setPositiveButton on the reused builder replaces the previous
                        // submit's listener, so only the current member, amount and reason are
                        // sent.
                        builder.setPositiveButton("CONFIRM", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    if (isInternetConnected(memberdebit.this)) {
                                        // The request carries the member code, the parsed amount,
                                        // the wallet from BaseActivity.selectedWallet, the reason,
                                        // an empty string and fixed column names.
                                        AsynctaskgetBalance debitTask = new AsynctaskgetBalance(memberdebit.this, new callback() {
                                            @Override
                                            public void run(String result) {
                                                // Status code "0" in the shared ResponseString means
                                                // success; any other code shows the server message
                                                // as an error toast and leaves the form untouched.
                                                if (ResponseString.getStcode().equals("0")) {

                                                    infoBuilder.setTitle(R.string.app_name);

                                                    infoBuilder.setMessage(ResponseString.getStmsg());
                                                    infoBuilder.setPositiveButton("OK",
                                                            new DialogInterface.OnClickListener() {
                                                                public void onClick(DialogInterface dialog, int which) {

                                                                    // Clears the message and every input, hides the
                                                                    // panel, and resets the wallet to 1 and
                                                                    // isSelectWallet to false, so the next debit needs a
                                                                    // fresh member pick.
                                                                    ResponseString.setStmsg("");
                                                                    member.setText("");
                                                                    amount.setText("");
                                                                    reason.setText("");
                                                                    if (ResponseString.getRequiredSmsPin()) {
                                                                        smspin.setText("");
                                                                    }
                                                                    infoLayout.setVisibility(View.GONE);
                                                                    selectedWallet=1;
                                                                    member.requestFocus();
                                                                    isSelectWallet=false;
                                                                }
                                                            });
                                                    updateHomeUI(memberdebit.this);
                                                    // Not cancelable, so the form is reset only through
                                                    // OK.
                                                    infoBuilder.setCancelable(false);
                                                    infoBuilder.show();
                                                } else {

                                                    BasePage.toastValidationMessage(memberdebit.this,ResponseString.getStmsg(), R.drawable.error);

                                                }

                                            }

                                        }, selectedMcode, debitAmount, BaseActivity.selectedWallet, debitReason, "",
                                                "BALANCE", "DISCOUNT" ,  "TRUE");
                                        // The task receives the operation name through
                                        // onPreExecute; its result comes back through the callback
                                        // above.
                                        debitTask.onPreExecute("MemberDebit");
                                    } else {
                                        BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.checkinternet), R.drawable.error);

                                    }
                                } catch (Exception e) {
                                    // Errors while building or starting the request only reinstall
                                    // the crash handler, and no message is shown.
                                    Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(memberdebit.this));
                                }
                            }
                        });

                        // Cancel keeps every field and the loaded member, so the user can edit and
                        // submit again.
                        builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                member.requestFocus();
                                dialog.dismiss();

                            }
                        });
                        builder.show();
                    } else {
                        // Reached when the member's figures have not loaded, either because no
                        // member was picked or because the fetch failed.
                        BasePage.toastValidationMessage(memberdebit.this,getResources().getString(
                                R.string.selectWallet), R.drawable.error);
                    }
                }
            }
        });
    }

    /**
     * Start ASync for fetch Member outstanding and balance
     * @param context       - Context
     * @param walletTypeId  - Selected wallet
     */
    private void fetchMemberOutstanding(Context context,int walletTypeId ) throws Exception {

        // Without a connection only a toast is shown, and isSelectWallet keeps its previous value.
        if (isInternetConnected(memberdebit.this)) {
            AsynctaskMemberOutstanding outstandingTask = new AsynctaskMemberOutstanding(memberdebit.this,
                    new MOutstandingCallback() {
                        @Override
                        public void run(ArrayList<MOutstandingGeSe> outstandingRows) {
                            // On success only the first returned row supplies balance and
                            // outstanding; name, mobile and code come from the picked suggestion,
                            // not the reply.
                            if (ResponseString.getStcode().equals("0")) {
                                isSelectWallet=true;
                                txt_bal.setText(txtBal);
                                tvName.setText(selectedFirm);
                                tvMob.setText(selectedMob);
                                tvBal.setText(outstandingRows.get(0).getBalance());
                                tvMcode.setText(selectedMcode);
                                tvOutstanding.setText(outstandingRows.get(0).getOutstanding());
                                infoLayout.setVisibility(View.VISIBLE);
                            } else {

                                BasePage.toastValidationMessage(memberdebit.this,ResponseString.getStmsg(), R.drawable.error);

                            }
                        }
                    }, selectedMcode,walletTypeId,"MEMBERID", "MEMBERCODE",  "FIRMNAME",  "REFILL", "RECEIVED", "DEBIT",  "OUTSTANDING");
            // Starts the lookup under the GetMemberOutstanding operation name.
            outstandingTask.onPreExecute("GetMemberOutstanding");
        }
        else
        {
            BasePage.toastValidationMessage(memberdebit.this,getResources().getString(R.string.checkinternet), R.drawable.error);

        }


    }

    /**
     * Required by clearControl; does nothing on this screen.
     */
    @Override
    public void onClearControl() {
    }

    @Override
    public void onBackPressed() {
        // Ends this screen and returns to HomePage, clearing activities above it, with backpage
        // set to home and the reverse of the entry animation.
        finish();
        Intent homeIntent = new Intent(memberdebit.this, HomePage.class);
        homeIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        homeIntent.putExtra("backpage", "home");
        startActivity(homeIntent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the progress dialog when the screen leaves the foreground.
        closeProgressDialog();
    }

    @Override
    public void selectCall(int walletTypeId) {
        try {
            // The label follows BaseActivity.selectedWallet: 2 gives the DMR balance label, any
            // other value the regular one. That same field, not walletTypeId, is the wallet passed
            // to the fetch.
            if(selectedWallet == 2) {
                txtBal= getResources().getString(R.string.dmr_bal);
            } else {
                txtBal= getResources().getString(R.string.balance);
            }
            fetchMemberOutstanding(memberdebit.this ,selectedWallet);
        }catch(Exception e)
        {
            // A failed start is only printed; the info panel stays as it was and isSelectWallet is
            // unchanged.
            e.printStackTrace();
        }
    }
}
