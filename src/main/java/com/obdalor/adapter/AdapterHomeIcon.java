/*
 * Fills a grid of home-screen tiles from a list of label and icon entries, and turns a tap on a
 * tile into an action chosen by comparing the tile's label with string resources. Most labels
 * start another screen, play a slide transition and finish the hosting activity; some show a
 * dialog or a short message instead. A few labels first call a service and move on only when the
 * shared status in ResponseString reports code "0". The aeps and adharpay labels go through a SOAP
 * request whose JSON reply decides between the payment screen and a two-factor screen. The adapter
 * keeps the Context it was built with and casts it to Activity for navigation, so it must be
 * created with an Activity.
 */
package com.obdalor.adapter;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskLastRecharge;
import com.norvalia.AsyncLib.AsynctaskMemberOutstanding;
import com.norvalia.AsyncLib.AsynctaskTopupRequestList;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.LastRechargeGeSe;
import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.LastRechargeCallback;
import com.norvalia.InterfaceLib.MOutstandingCallback;
import com.norvalia.InterfaceLib.clearControl;
import com.norvalia.InterfaceLib.trlCallback;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.crashlytics.android.Crashlytics;
import com.ecommerce.modulelib.EcommBasePage;
import com.obdalor.AepssettelmentReport;
import com.obdalor.BaseActivity;
import com.obdalor.CrashingReport.ExceptionHandler;
import com.obdalor.CustomDialogRedeemActivity;
import com.obdalor.DTH;
import com.obdalor.DTHActivation_connection;
import com.obdalor.DiscountMatrix;
import com.obdalor.LastRecharge;
import com.obdalor.LowBalanceMemList;
import com.obdalor.MemberDiscLedgerReportInput;
import com.obdalor.MemberLedger;
import com.obdalor.MemberList;
import com.obdalor.MemberOutstanding;
import com.obdalor.MyLedger;
import com.obdalor.New_KYCUpload;
import com.obdalor.NotificationList;
import com.obdalor.PSAadharpayReport;
import com.obdalor.PSAeps;
import com.obdalor.PSMTHomePage;
import com.obdalor.PS_Aeps2FA;
import com.obdalor.Postpaid;
import com.obdalor.Prepaid;
import com.obdalor.PsAadharPayActivity;
import com.obdalor.R;
import com.obdalor.Registration;
import com.obdalor.SelfBankMaster;
import com.obdalor.SelfBanklist;
import com.obdalor.TopupList;
import com.obdalor.TopupReceiveList;
import com.obdalor.TopupRequest;
import com.obdalor.TopupRequestList;
import com.obdalor.TopupTransferFirst;
import com.obdalor.TransactionReportInput;
import com.obdalor.TransactionStatus;
import com.obdalor.UtilityServices;
import com.obdalor.VoucherEntry;
import com.obdalor.VoucherReportsInput;
import com.obdalor.WalletTransfer;
import com.obdalor.customdialogaepsoption;
import com.obdalor.customdialogdiscountmatrixoption;
import com.obdalor.memberdebit;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row is bound from one HomepageGeSe entry. A position in the list is both the grid position
 * and the index read back when the tile is tapped, so the list order is the tile order.
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.ViewHolder> {

    /**
     * Held by reference and not copied, so the caller's later changes to this list are what the
     * grid shows once the adapter is notified. open() does not read this list; it works only from
     * the label it is given.
     */
    private ArrayList<HomepageGeSe> data;
    /**
     * Used for resources, toasts and every navigation. open() and the helpers cast it to Activity,
     * and the live services label casts it to clearControl. A context that is not an Activity, or
     * that does not implement clearControl for that label, makes those casts throw
     * ClassCastException.
     */
    private Context context;

    /**
     * Both arguments are stored as given. A null list makes getItemCount throw
     * NullPointerException on the first layout pass.
     */
    public AdapterHomeIcon(Context context, ArrayList<HomepageGeSe> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. The parent is still
        // passed so that the row's layout params are resolved against the grid.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.gridview_row, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Runs for each holder that is created or reused. It sets the text and icon again and replaces
     * the click listener, so a recycled tile never keeps the action of the entry it showed before.
     */
    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HomepageGeSe entry = data.get(position);
        // The shown name is also the key that open() matches. A name that equals none of the
        // resource strings compared there gives a tile that does nothing when tapped.
        holder.txtTitle.setText(entry.getName());
        holder.imgIcon.setImageResource(entry.getDrawableId());
        // The listener reads the holder's position at tap time instead of capturing the bound
        // position. After inserts or removals, a tile therefore still opens the entry it currently
        // shows.
        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition() returns NO_POSITION (-1) while a layout update is pending.
                // data.get(-1) would then throw IndexOutOfBoundsException, so taps during such a
                // window are not guarded. A null name would throw NullPointerException on the
                // equals calls of open().
                open(data.get(holder.getAdapterPosition()).getName());
            }
        });

    }

    /**
     * What a tap on the tile with this label does (the Report tab and the operator grid route their
     * labels here too).
     */
    public void open(String label) {
                // Branches are tested from top to bottom and the first match wins; when no label
                // matches, nothing happens. Every test reloads its resource string, so matching
                // follows the current locale: a label built from another locale's strings will not
                // match.
                if (label.equals(context.getResources().getString(R.string.lbl_prepaid))) {
                    // This is the common navigation shape. The target screen is started, the
                    // default animation is replaced by a slide in from the right, and this
                    // activity is finished so that Back from the target does not come back here.
                    // overridePendingTransition has to follow startActivity to affect that
                    // transition.
                    Intent in = new Intent(context, Prepaid.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_dth))) {
                    // DTH and postpaid repeat the prepaid shape, differing only in the target
                    // class. None of these three passes extras.
                    Intent in = new Intent(context, DTH.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_postpaid))) {
                    Intent in = new Intent(context, Postpaid.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.liveservices))) {
                    ((clearControl) context).selectCall(0);
                } else if (label.equals(context.getResources().getString(R.string.mtransfer))) {
                    // Money transfer opens PSMTHomePage with the same start, slide and finish
                    // sequence and no extras.
                    Intent in = new Intent(context, PSMTHomePage.class);
                    context.startActivity(in);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.aeps))) {
                    // aeps and adharpay both hand the matched resource string to GetAeps_2fa. That
                    // method compares it with R.string.aeps to pick the destination; any other
                    // value leads to the adharpay screen.
                    GetAeps_2fa(context.getResources().getString(R.string.aeps));
                } else if (label.equals(context.getResources().getString(R.string.adharpay))) {
                    GetAeps_2fa(context.getResources().getString(R.string.adharpay));
                } else if (label.equals(context.getResources().getString(R.string.pancard))) {
                    // pancard only shows a short message and stays on this screen.
                    Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
                } else if (label.equals(context.getResources().getString(R.string.lbl_electricity))) {
                    // Utility tiles share UtilityServices and differ only in their two extras: TAG
                    // carries the tile's label and src carries the matching service id resource.
                    // For example, the electricity tile sends TAG set to the lbl_electricity text
                    // and src set to the electricityserviceid text, both as strings.
                    Intent i = new Intent(context, UtilityServices.class);
                    // TAG is read again from resources rather than copied from label. It still
                    // equals label exactly, because the branch was chosen by that equality.
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_electricity));
                    i.putExtra("src", context.getResources().getString(R.string.electricityserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_landline))) {
                    // Landline follows the electricity pattern with its own label and
                    // landserviceid. Each label and service id resource is a pair, and this intent
                    // carries nothing else that names the service.
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_landline));
                    i.putExtra("src", context.getResources().getString(R.string.landserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.ecommerce))) {
                    // The e-commerce module starts its own home screen from this activity. Unlike
                    // most branches, this one neither overrides the transition nor finishes this
                    // activity here.
                    EcommBasePage.startHomeActivity((Activity) context);
                } else if (label.equals(context.getResources().getString(R.string.lbl_gas))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_gas));
                    i.putExtra("src", context.getResources().getString(R.string.gasserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_loanemi))) {
                    // Loan EMI through the other utility labels below repeat the same two-extra
                    // intent, each with its own label and service id resource. Adding a utility
                    // tile means adding a branch of this shape with a matched pair.
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_loanemi));
                    i.putExtra("src", context.getResources().getString(R.string.loanserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_education))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_education));
                    i.putExtra("src", context.getResources().getString(R.string.educationserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_cabletv))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_cabletv));
                    i.putExtra("src", context.getResources().getString(R.string.cabletvserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_helthinsurance))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_helthinsurance));
                    i.putExtra("src", context.getResources().getString(R.string.helthinsserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_lifeinsurance))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_lifeinsurance));
                    i.putExtra("src", context.getResources().getString(R.string.lifeinsurance));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_municipaltax))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_municipaltax));
                    i.putExtra("src", context.getResources().getString(R.string.municipantax));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_hospital))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_hospital));
                    i.putExtra("src", context.getResources().getString(R.string.hospitalserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_subscription))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_subscription));
                    i.putExtra("src", context.getResources().getString(R.string.subscriptionserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_lpggas))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_lpggas));
                    i.putExtra("src", context.getResources().getString(R.string.lpggasserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_housingsociety))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_housingsociety));
                    i.putExtra("src", context.getResources().getString(R.string.housingsocietyserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_educationfee))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_educationfee));
                    i.putExtra("src", context.getResources().getString(R.string.educationfeeserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_water))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_water));
                    i.putExtra("src", context.getResources().getString(R.string.waterserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_insurance))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_insurance));
                    i.putExtra("src", context.getResources().getString(R.string.insuranceserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.emicollection))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.emicollection));
                    i.putExtra("src", context.getResources().getString(R.string.emiserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_internet))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_internet));
                    i.putExtra("src", context.getResources().getString(R.string.internetserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lab_loaninstall))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lab_loaninstall));
                    i.putExtra("src", context.getResources().getString(R.string.loaninsallserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl__broadbandbill))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl__broadbandbill));
                    i.putExtra("src", context.getResources().getString(R.string.broadbandserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_creditcard))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_creditcard));
                    i.putExtra("src", context.getResources().getString(R.string.creditcardserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_municiplesr))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_municiplesr));
                    i.putExtra("src", context.getResources().getString(R.string.municipalserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_entertainment))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_entertainment));
                    i.putExtra("src", context.getResources().getString(R.string.entertainmentserid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_otherservice))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_otherservice));
                    i.putExtra("src", context.getResources().getString(R.string.otherserviceid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_otherutility))) {
                    Intent i = new Intent(context, UtilityServices.class);
                    i.putExtra("TAG", context.getResources().getString(R.string.lbl_otherutility));
                    i.putExtra("src", context.getResources().getString(R.string.otherutilityid));
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.selfbank))) {
                    // Self bank opens with no extras. The self bank list below gets pagetype
                    // "Homepage" instead.
                    Intent i = new Intent(context, SelfBankMaster.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.selfbanklist))) {
                    Intent i = new Intent(context, SelfBanklist.class);
                    i.putExtra("pagetype", "Homepage");
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.aepssettlement))) {
                    // The settlement option is shown as a dialog through the framework
                    // FragmentManager under tag "dialog". The current activity is neither finished
                    // nor animated, so the dialog appears over it.
                    FragmentManager fm = ((Activity) context).getFragmentManager();
                    customdialogaepsoption settleDialog = new customdialogaepsoption();
                    settleDialog.show(fm, "dialog");
                } else if (label.equals(context.getResources().getString(R.string.aepssettlementreport))) {
                    // The settlement report opens with the usual slide and finish. A later branch
                    // tests the same label, so this first match is the one that runs.
                    Intent i = new Intent(context, AepssettelmentReport.class);
                    context.startActivity(i);
                    ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                    ((Activity) context).finish();
                } else if (label.equals(context.getResources().getString(R.string.aeps))) {
                    Toast.makeText(context,"Coming soon",Toast.LENGTH_SHORT).show();
                } else if (label.equals(context.getResources().getString(R.string.addmoney))) {
                    Toast.makeText(context,"Coming soon",Toast.LENGTH_SHORT).show();
                } else if (label.equals(context.getResources().getString(R.string.pancardno))) {
                    Toast.makeText(context,"Coming soon",Toast.LENGTH_SHORT).show();
                } else if (label.equals(context.getResources().getString(R.string.dth_activation))) {
                    // DTH activation, top-up request, KYC upload and the next few report screens
                    // all use the plain start, slide and finish sequence with no extras.
                    Intent i = new Intent(context, DTHActivation_connection.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.topuprequest))) {
                    Intent i = new Intent(context, TopupRequest.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.ministatement))) {
                    // The mini statement label calls a service for the last recharges before
                    // opening LastRecharge, so that screen is reached only when the service
                    // reports status "0".
                    try {
                        // Without a connection, only the check-internet message is shown and no
                        // task is created.
                        if (BasePage.isInternetConnected(context)) {
                            // The strings after the callback are the field names handed to the
                            // task, and the name given to onPreExecute is the service method. The
                            // callback ignores its result list and reads the shared status in
                            // ResponseString instead.
                            new AsynctaskLastRecharge(context, new LastRechargeCallback() {
                                @Override
                                public void run(ArrayList<LastRechargeGeSe> result) {
                                    // getStcode is static state in ResponseString, so it holds
                                    // whatever the most recent response stored. This check depends
                                    // on the task having stored its reply before it calls back.
                                    if (ResponseString.getStcode().equals("0")) {
                                        Intent i = new Intent(context, LastRecharge.class);
                                        // LastRecharge receives returnPage set to "report" when it
                                        // is opened from here.
                                        i.putExtra("returnPage", "report");
                                        ((Activity) context).startActivity(i);
                                        ((Activity) context).overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                                        ((Activity) context).finish();
                                    } else {
                                        // A non-zero status shows the service's own message and
                                        // leaves the user on this screen.
                                        BasePage.toastValidationMessage(context, ResponseString.getStmsg(), R.drawable.error);
                                    }
                                }
                            }, "TRNNO", "SERNAME", "CUSTNO", "AMT", "STATUS", "TRNDATE", "OPRID", "STATUSMSG", "SERID", "SERTYPE").onPreExecute("GetLastRecharge");
                        } else
                            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // The exception is printed and reported to Crashlytics. The user sees no
                        // message for it.
                        Crashlytics.logException(e);
                        // This installs ExceptionHandler as the default handler for uncaught
                        // exceptions on every thread that has no handler of its own, replacing any
                        // earlier default. It happens only after an exception in this branch.
                        Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(context));
                    }
                } else if (label.equals(context.getResources().getString(R.string.kyc_upload))) {
                    Intent i = new Intent(context, New_KYCUpload.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.transactionstatus))) {
                    Intent i = new Intent(context, TransactionStatus.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_myledger))) {
                    Intent i = new Intent(context, MyLedger.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.trnreport))) {
                    Intent i = new Intent(context, TransactionReportInput.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.topuprcv))) {
                    Intent i = new Intent(context, TopupReceiveList.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if(label.equals(context.getResources().getString(R.string.aepsreport))){
                    // The aepsreport and aadharpayreport labels both open PSAadharpayReport and
                    // differ only in pagenm, which carries the label. These report branches do not
                    // finish this activity, so Back returns here.
                    Intent i = new Intent(context, PSAadharpayReport.class);
                    i.putExtra("pagenm",context.getResources().getString(R.string.aepsreport));
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                } else if(label.equals(context.getResources().getString(R.string.aepssettlementreport))){
                    // Opens the same settlement report screen as the earlier branch, without
                    // finishing this activity.
                    Intent i = new Intent(context, AepssettelmentReport.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                } else if(label.equals(context.getResources().getString(R.string.aadharpayreport))){
                    Intent i = new Intent(context, PSAadharpayReport.class);
                    i.putExtra("pagenm",context.getResources().getString(R.string.aadharpayreport));
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                } else if (label.equals(context.getResources().getString(R.string.lbl_memberdiscledger))) {
                    // Member discount ledger, member ledger and member list open their screens
                    // with no extras, using the usual slide and finish.
                    Intent i = new Intent(context, MemberDiscLedgerReportInput.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.discount_matrix))) {
                    // Member type "3" picks among options in a dialog; every other type opens
                    // DiscountMatrix directly. The type is compared as a string, so only the exact
                    // text "3" takes the dialog path.
                    if(ResponseString.getMemberType().equals("3"))
                    {
                        FragmentManager fm=((Activity)context).getFragmentManager();
                        customdialogdiscountmatrixoption discMatOpt = new customdialogdiscountmatrixoption();
                        discMatOpt.show(fm,"dialog");
                    } else
                    {
                        // The direct path passes type "0" to DiscountMatrix and then finishes this
                        // activity.
                        Intent i = new Intent(context, DiscountMatrix.class);
                        i.putExtra("type","0");
                        ((Activity)context).startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                        ((Activity)context).finish();
                    }
                } else if (label.equals(context.getResources().getString(R.string.lbl_memberledger))) {
                    Intent i = new Intent(context, MemberLedger.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.lbl_memberlst))) {
                    Intent i = new Intent(context, MemberList.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.moutstanding))) {
                    // The 1 is passed to the member outstanding task as its index argument. This
                    // is the only call to openMemberOutstanding in this file.
                    openMemberOutstanding(context,1);
                } else if (label.equals(context.getResources().getString(R.string.topuplist))) {
                    Intent i = new Intent(context, TopupList.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_wallet_transfer))) {
                    // Wallet transfer, member debit, registration, top-up transfer and voucher
                    // entry each open their own screen with no extras.
                    Intent i = new Intent(context, WalletTransfer.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    Intent i = new Intent(context, memberdebit.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_Registration))) {
                    Intent i = new Intent(context, Registration.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_topup))) {
                    Intent i = new Intent(context, TopupTransferFirst.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_voucher))) {
                    Intent i = new Intent(context, VoucherEntry.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.trnstatus))) {
                    // The trnstatus label opens the same TransactionStatus screen as the
                    // transactionstatus label above.
                    Intent i = new Intent(context, TransactionStatus.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_vouchersummary))) {
                    // The voucher summary passes activity_name "Homepage" to VoucherReportsInput.
                    Intent i = new Intent(context, VoucherReportsInput.class);
                    i.putExtra("activity_name","Homepage");
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_mdebit))) {
                    Intent i = new Intent(context, memberdebit.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label
                        .equalsIgnoreCase(context.getResources().getString(R.string.topuprequestlist))) {
                    // This is the only label test that ignores case, so a label that differs from
                    // the resource only in letter case still opens the top-up request list.
                    openTopupRequestList(context);
                } else if (label.equals(context.getResources().getString(R.string.notification_txt))) {
                    // Notifications and the low balance member list open with the usual slide and
                    // finish.
                    Intent i = new Intent(context, NotificationList.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.txt_lowbalmemlist))) {
                    Intent i = new Intent(context, LowBalanceMemList.class);
                    context.startActivity(i);
                    ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                    ((Activity)context).finish();
                } else if (label.equals(context.getResources().getString(R.string.redeem))) {
                    // Redeem shows CustomDialogRedeemActivity as a dialog over this activity under
                    // tag "dialog", without navigating away.
                    FragmentManager fm=((Activity)context).getFragmentManager();
                    CustomDialogRedeemActivity dialogFragment = new CustomDialogRedeemActivity ();
                    dialogFragment.show(fm, "dialog");
                }
    }

    /**
     * Asks the service for the two-factor status that belongs to the mobile number and SMS
     * password held in ResponseString, before an aeps or adharpay screen opens. It checks
     * connectivity, shows the progress dialog, builds the XML, wraps it with soapRequestdata and
     * posts it. onResponse or onError runs later. pagename is one of the two labels that open()
     * passes.
     */
    private void GetAeps_2fa(String pagename) {
        try {
            // This BaseActivity is only used for soapRequestdata and is never started as an
            // activity.
            BaseActivity bActivity = new BaseActivity();
            if (!BasePage.isInternetConnected(context)) {
                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.checkinternet), R.drawable.error);
            } else {
                // Shown before the request is built, so every path after this point has to end by
                // closing it.
                BasePage.showProgressDialog(context);
                // The mobile number and SMS password are trimmed and concatenated straight into
                // the XML. Either value being null throws NullPointerException before any request
                // is sent; the outer catch shows the common error, which closes the progress dialog.
                String soapMsg = "<MRREQ><REQTYPE>PSG2FAS</REQTYPE><MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" +
                        "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD></MRREQ>";
                // The method name is used both for the SOAP action and as the request tag below.
                String soapAction = "PS_Get2FAStatus";

                // soapRequestdata turns the XML message and action into the body that is posted.
                String soapRequest = bActivity.soapRequestdata(soapMsg, soapAction);

                // The body is sent as raw bytes with the SOAP 1.2 content type at high priority.
                // getBytes() uses the platform default charset, which is UTF-8 on Android. The tag
                // lets requests with this name be cancelled through AndroidNetworking.
                AndroidNetworking.post("https://www.rechargehub.example/mRechargeWSA/OtherService.asmx")
                        .setContentType("application/soap+xml")
                        .addByteBody(soapRequest.getBytes())
                        .setPriority(Priority.HIGH)
                        .setTag("PS_Get2FAStatus")
                        .build()
                        .getAsString(new StringRequestListener() {

                            @Override
                            public void onResponse(String response) {
                                // For a body such as <x>{"MRRESP":{"STCODE":0}}</x>, indexOf gives
                                // the position of the first brace and lastIndexOf plus one ends
                                // just after the final brace. The slice is then exactly
                                // {"MRRESP":{"STCODE":0}}.
                                JSONObject jobj = null;
                                try {
                                    // The JSON payload is wrapped inside the SOAP response, so
                                    // this takes the text from the first '{' to the last '}'. A
                                    // response with no brace fails here as bad JSON does.
                                    jobj = new JSONObject(response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1));
                                } catch (JSONException | StringIndexOutOfBoundsException e1) {
                                    e1.printStackTrace();
                                    BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                                }
                                // If parsing fails, jobj stays null; the message above has
                                // closed the progress dialog.
                                if (jobj != null) {
                                    try {
                                        JSONObject jObjData = jobj.getJSONObject("MRRESP");
                                        // org.json's getInt accepts STCODE as a number or as a
                                        // numeric string. A missing or non-numeric value throws
                                        // and ends in the catch below.
                                        int stcode = jObjData.getInt("STCODE");
                                        // The dialog is closed as soon as a status code is read.
                                        // It is closed again after the branch, so a repeated close
                                        // must be harmless. If reading MRRESP or STCODE throws,
                                        // the message in the catch closes it.
                                        BasePage.closeProgressDialog();
                                        // Only status 0 reads TFAS and AANO; with any other code,
                                        // the reply's STMSG is shown instead. A missing TFAS, AANO
                                        // or STMSG key throws and ends in the common error
                                        // message.
                                        if (stcode == 0) {
                                            String stmsg = jObjData.getString("STMSG");
                                            String tfas = jObjData.getString("TFAS");
                                            String aano = jObjData.getString("AANO");
                                            // TFAS "0" opens the payment screen straight away; any
                                            // other value, including an empty string, goes to
                                            // PS_Aeps2FA. For example, pagename equal to the aeps
                                            // text with TFAS "0" opens PSAeps, the same reply for
                                            // adharpay opens PsAadharPayActivity, and TFAS "1" for
                                            // either opens PS_Aeps2FA.
                                            if (tfas.equals("0")) {
                                                if(pagename.equals(context.getResources().getString(R.string.aeps))) {
                                                    // These screens open without the slide animation
                                                    // used in open(), and this activity is finished.
                                                    Intent i = new Intent(context, PSAeps.class);
                                                    context.startActivity(i);
                                                    ((Activity) context).finish();
                                                } else {
                                                    Intent i = new Intent(context, PsAadharPayActivity.class);
                                                    context.startActivity(i);
                                                    ((Activity) context).finish();
                                                }
                                            }else {
                                                // PS_Aeps2FA receives AANO and TFAS from the reply
                                                // together with the pagename that started the check,
                                                // so the chosen flow travels with the intent.
                                                Intent i = new Intent(context, PS_Aeps2FA.class);
                                                i.putExtra("AANO",aano);
                                                i.putExtra("pagename",pagename);
                                                i.putExtra("TFAS", tfas);
                                                context.startActivity(i);
                                                ((Activity) context).finish();
                                            }
                                        }
                                        else {
                                            BasePage.toastValidationMessage(context, jObjData.getString("STMSG"), R.drawable.error);
                                        }
                                        BasePage.closeProgressDialog();
                                    } catch (Exception e) {
                                        // Catches any failure while reading the reply or starting
                                        // the next screen, including missing keys and
                                        // ActivityNotFoundException, and shows the common error.
                                        e.printStackTrace();
                                        BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                                    }
                                }
                            }

                            // Runs when the library reports a failed request. The body is not
                            // inspected: the common error is shown and then the dialog is closed.
                            @Override
                            public void onError(ANError error) {
                                BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
                                BasePage.closeProgressDialog();
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
            BasePage.toastValidationMessage(context, context.getResources().getString(R.string.common_error), R.drawable.error);
        }
    }

    /**
     * Loads member outstanding data and opens MemberOutstanding only if the shared status is "0";
     * otherwise it shows the service message. activityContext builds the intent and messages while
     * the field context starts the activity. In the only call in this file, open passes the field
     * itself, so both are the same object.
     */
    private void openMemberOutstanding(Context activityContext, int index) {
        if (BasePage.isInternetConnected(activityContext)) {
            // The empty string and the index come before the field names the task is given. The
            // callback ignores its result list and reads the status from ResponseString.
            new AsynctaskMemberOutstanding(activityContext, new MOutstandingCallback() {
                @Override
                public void run(ArrayList<MOutstandingGeSe> result) {
                    if (ResponseString.getStcode().equals("0")) {
                        Intent i = new Intent(activityContext, MemberOutstanding.class);
                        ((Activity)context).startActivity(i);
                        ((Activity)context).overridePendingTransition(R.anim.pull_in_right,R.anim.push_out_left);
                        ((Activity)context).finish();
                    } else
                        BasePage.toastValidationMessage(activityContext,ResponseString.getStmsg(),R.drawable.error);
                }
            },"",index,"MEMBERID","MEMBERCODE","FIRMNAME","REFILL","RECEIVED","DEBIT","OUTSTANDING").onPreExecute("GetMemberOutstanding");
        } else {
            // No task is created without a connection. The message text comes from the field
            // context's resources, while the toast is shown on activityContext.
            BasePage.toastValidationMessage(activityContext, context.getResources().getString(R.string.checkinternet), R.drawable.error);
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry in the shared list, so the grid shows no tiles when the list is
        // empty.
        return data.size();
    }

    /**
     * Caches the two child views of one gridview_row so binding does not look them up again. item
     * is the row's root view and is the view that receives the click.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtTitle;
        ImageView imgIcon;
        View item;

        ViewHolder(View itemView) {
            super(itemView);
            // findViewById returns null when the layout lacks these ids. That would surface as a
            // NullPointerException in onBindViewHolder.
            txtTitle = itemView.findViewById(R.id.item_text);
            imgIcon = itemView.findViewById(R.id.item_image);
            item = itemView;
        }
    }

    /**
     * Follows the same pattern as openMemberOutstanding, for the top-up request list. The service
     * is called first, and TopupRequestList opens only on status "0", without a slide animation.
     * homePage builds the intent and messages while the field context starts the activity; the
     * only call passes the field.
     */
    private void openTopupRequestList(final Context homePage) {

        try {
            if(BasePage.isInternetConnected(homePage)) {
                // The strings after the callback are the field names handed to the task, and
                // "GetTopupRequestList" is the service method given to onPreExecute.
                new AsynctaskTopupRequestList(homePage, new trlCallback() {
                    @Override
                    public void run(ArrayList<TRLDefaultGeSe> result) {
                        if (ResponseString.getStcode().equals("0")) {
                            Intent i = new Intent(homePage, TopupRequestList.class);
                            context.startActivity(i);
                            ((Activity)context).finish();
                        } else
                            BasePage.toastValidationMessage(homePage,ResponseString.getStmsg(),R.drawable.error);
                    }
                }, "FIRMNAME", "ORDERID", "ORDERAMT", "MEMBERCODE", "TOPUPAMT", "BANKNAME", "PAYMENTMODE", "DISCPER", "DISCRS", "ORDERDATE", "WT", "WTN").onPreExecute("GetTopupRequestList");
            } else
                BasePage.toastValidationMessage(homePage,homePage.getResources().getString(R.string.checkinternet),R.drawable.error);
        } catch (Exception e) {
            // Failures while creating or starting the task are printed and sent to Crashlytics.
            // The user sees no message, and unlike the mini statement branch, no default exception
            // handler is installed.
            e.printStackTrace();
            Crashlytics.logException(e);
        }


    }

}
