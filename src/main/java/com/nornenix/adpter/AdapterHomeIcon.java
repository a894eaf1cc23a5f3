/*
 * Shows the NP home tiles in a RecyclerView and routes a tap by the tile's displayed name. The
 * name is compared against string resources. A matching tile starts its screen through start,
 * which adds pagenm "Home" and finishes the home page. AePS and Aadhaar Pay first send
 * NPWA_AEPSAgent2FAStatus through the hosting MainActivity's CommonWebservice. That reply's TFAS
 * value decides between the service screen and the authentication screen.
 */
package com.nornenix.adpter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.MainActivity;
import com.nornenix.NPAdharpay;
import com.nornenix.NPAeps;
import com.nornenix.NPAepsFAAuthentication;
import com.nornenix.NPEditeProfile;
import com.nornenix.NPIPCreditCardActivity;
import com.nornenix.NPReportList;
import com.nornenix.NPSettingsList;
import com.nornenix.NPUtilityCategory;
import com.nornenix.R;
import com.nornenix.BeansLib.HomepageGeSe;
import com.nornenix.interface_.WebCallback;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The NP home tiles (icon and label). A tile opens its screen with pagenm "Home" and closes the home page, as
 * NPHomePage's service-type redirects do; AePS and Aadhaar Pay first ask the agent's two-factor status
 * (NPWA_AEPSAgent2FAStatus). A label with no screen of its own gets "Coming Soon".
 */
public class AdapterHomeIcon extends RecyclerView.Adapter<AdapterHomeIcon.Holder> {
    private final Context context;
    /**
     * The adapter keeps this list reference and does not copy it; item count and binding read it
     * directly.
     */
    private final ArrayList<HomepageGeSe> list;

    public AdapterHomeIcon(Context context, ArrayList<HomepageGeSe> list) {
        this.context = context;
        this.list = list;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;

        Holder(View view) {
            super(view);
            icon = view.findViewById(R.id.np_tile_icon);
            name = view.findViewById(R.id.np_tile_name);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.np_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final HomepageGeSe item = list.get(position);
        // The tile's id is passed to setImageResource, so it must be a drawable resource id.
        holder.icon.setImageResource(item.getId());
        holder.name.setText(item.getName());
        // The handler captures the name, and routing depends on that text, so labels must equal
        // the string resources exactly.
        holder.itemView.setOnClickListener(v -> open(item.getName()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The names are checked in order, and the first match wins. Utility and other-utility both
     * open NPUtilityCategory; only the second adds otherpagenm.
     */
    private void open(String name) {
        Intent intent;
        if (name.equals(context.getString(R.string.utility))) {
            intent = new Intent(context, NPUtilityCategory.class);
        } else if (name.equals(context.getString(R.string.npotherutility))) {
            intent = new Intent(context, NPUtilityCategory.class).putExtra("otherpagenm", context.getString(R.string.otherutility));
        } else if (name.equals(context.getString(R.string.txt_npipcreditcard))) {
            intent = new Intent(context, NPIPCreditCardActivity.class);
        } else if (name.equals(context.getString(R.string.report))) {
            intent = new Intent(context, NPReportList.class);
        } else if (name.equals(context.getString(R.string.txt_npkyc))) {
            intent = new Intent(context, NPEditeProfile.class);
        } else if (name.equals(context.getString(R.string.npsettings))) {
            intent = new Intent(context, NPSettingsList.class);
        } else if (name.equals(context.getString(R.string.aeps)) || name.equals(context.getString(R.string.aadharpay))) {
            // The return skips start here; navigation happens later, inside the web callback.
            twoFactorFirst(name);
            return;
        } else {
            // Any label not matched above shows a toast and does not navigate.
            Toast.makeText(context, "Coming Soon", Toast.LENGTH_SHORT).show();
            return;
        }
        start(intent);
    }

    /** TFAS 0 opens the service; 1 and 2 the agent's authentication (Method "10" / "11"), as NPHomePage does. */
    private void twoFactorFirst(final String name) {
        // The context must be a MainActivity, since both the request and its dialogs come from
        // there; any other context fails at this cast.
        final MainActivity home = (MainActivity) context;
        home.CommonWebservice("<REQTYPE>NPWAA2FAS</REQTYPE><OU>0</OU>", "NPWA_AEPSAgent2FAStatus", "AppService.asmx", home, new WebCallback() {
            @Override
            public void WebCallback(JSONObject json) {
                // A missing TFAS becomes -1, which matches no branch below, so a successful reply
                // without TFAS leaves the user on the home page.
                int tfas = json.optInt("TFAS", -1);
                // A missing STCODE counts as 1, which means failure. For example,
                // {"STCODE":"0","TFAS":"2"} passes this check and leads to authentication with
                // Method "11".
                if (json.optInt("STCODE", 1) != 0) {
                    home.toastValidationMessagenew(home, json.optString("STMSG"), R.drawable.nperror);
                } else if (tfas == 0) {
                    // The clicked name picks the destination: the aeps label opens NPAeps, and
                    // anything else here (the aadharpay label) opens NPAdharpay.
                    start(new Intent(home, name.equals(home.getString(R.string.aeps)) ? NPAeps.class : NPAdharpay.class));
                } else if (tfas == 1 || tfas == 2) {
                    // nextpagenm carries the clicked name. AMNO from the reply is passed under the
                    // key Mob.
                    start(new Intent(home, NPAepsFAAuthentication.class).putExtra("nextpagenm", name)
                            .putExtra("AANO", json.optString("AANO")).putExtra("Mob", json.optString("AMNO"))
                            .putExtra("Method", tfas == 1 ? "10" : "11"));
                }
            }
        });
    }

    /**
     * Every route adds pagenm "Home" and finishes the home page. Going back then depends on the
     * target restarting NPHomePage, as NPPlainPage's onBackPressed does.
     */
    private void start(Intent intent) {
        Activity activity = (Activity) context;
        activity.startActivity(intent.putExtra("pagenm", "Home"));
        activity.overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        activity.finish();
    }
}
