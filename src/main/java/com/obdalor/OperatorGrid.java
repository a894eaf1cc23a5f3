/*
 * Shows a two-column grid of operators for one service kind, chosen by the "TAG" intent extra.
 * onCreate maps the tag to a toolbar title, a service id from string resources and a short prefix.
 * It then asks for storage permissions if they are missing, loads the operators through
 * OperatorList, and hands them with the prefix and tag to OprGridViewAdapter. Back returns to
 * HomePage with a slide animation.
 */
package com.obdalor;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.obdalor.adapter.OprGridViewAdapter;

import java.io.File;
import java.util.ArrayList;

public class OperatorGrid extends BaseActivity {

    LinearLayout cust;
    TextView txtNone;
    private OprGridViewAdapter mAdapter;
    private ArrayList<OperatorListGeSe> operators;
    private File extBaseDir;
    private RecyclerView recyclerView;
    RelativeLayout relMain;

    String oprType;
    /**
     * Filled from a string resource by the tag match in onCreate and passed to OperatorList as the
     * service id.
     */
    private String serviceType = "";
    /**
     * Short code for the service kind, for example "pr" for prepaid or "d" for DTH. It is passed
     * to both OperatorList and the adapter.
     */
    private String prefix="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.operator_list);

        getSupportActionBar();
        txtNone=findViewById(R.id.none);
        recyclerView = findViewById(R.id.recycler_view);
        // Two columns per row.
        RecyclerView.LayoutManager gridManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        cust=findViewById(R.id.cust);

        Intent intent = getIntent();

        // The caller must supply "TAG"; without it oprType is null and the first equalsIgnoreCase
        // call below throws.
        oprType = intent.getStringExtra("TAG");

        // Only "prepaid" is compared with a literal; every other branch compares with a localized
        // string resource. Case is ignored throughout, and the first match wins.
        if (oprType.equalsIgnoreCase("prepaid")) {
            Updatetollfrg("Mobile Recharge");
            serviceType = getResources().getString(R.string.prepaidserviceid);
            prefix="pr";
        }else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_postpaid))) {
            Updatetollfrg(getResources().getString(R.string.lbl_postpaid));
            serviceType = getResources().getString(R.string.postpaidserviceid);
            prefix="po";
        } else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_electricity))) {
            Updatetollfrg("Electricity Bill");
            serviceType = getResources().getString(R.string.electricityserviceid);
            prefix="ele";
        }  else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_gas))) {
            Updatetollfrg("Gas Bill");
            serviceType = getResources().getString(R.string.gasserviceid);
            prefix="gas";
        }else if (oprType.equalsIgnoreCase(getResources().getString(R.string.emicollection))) {
            Updatetollfrg("EMI Collection");
            serviceType = getResources().getString(R.string.emiserviceid);
            prefix="emi";
        }  else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_insurance))) {
            Updatetollfrg("Insurance");
            serviceType = getResources().getString(R.string.insuranceserviceid);
            prefix="ins";
        }  else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_landline))) {
            Updatetollfrg("Landline Bill");
            serviceType = getResources().getString(R.string.landserviceid);
            prefix="land";
        }  else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_water))) {
            Updatetollfrg("Water Bill");
            serviceType = getResources().getString(R.string.waterserviceid);
            prefix="wat";
        }   else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_internet))) {
            Updatetollfrg(getResources().getString(R.string.lbl_internet));
            serviceType = getResources().getString(R.string.internetserviceid);
            prefix="int";
        } else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_otherservice))) {
            Updatetollfrg(getResources().getString(R.string.lbl_otherservice));
            serviceType = getResources().getString(R.string.otherserviceid);
            prefix="os";
        } else if (oprType.equalsIgnoreCase(getResources().getString(R.string.lbl_otherutility))) {
            Updatetollfrg(getResources().getString(R.string.lbl_otherutility));
            serviceType = getResources().getString(R.string.otherutilityid);
            prefix="ot";
        }else {
            Updatetollfrg("DTH Recharge");
            serviceType = getResources().getString(R.string.dthserviceid);
            prefix="d";
        }


        String[] PERMISSIONS = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        // The permission request is asynchronous, so the operator list below loads without waiting
        // for the user's answer.
        if(!hasPermissions(this, PERMISSIONS)){
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }

        operators = new ArrayList<>();
        // The result replaces the empty list created on the line above. It is built from the
        // service id and prefix, and "OperatorGrid" names the caller.
        operators = OperatorList(this, serviceType, prefix,"OperatorGrid");
        // An empty result shows the "none" text, but the empty list is still given to the adapter
        // so the grid simply stays blank.
        if (operators.size() == 0) {
            txtNone.setVisibility(View.VISIBLE);
        }

        mAdapter = new OprGridViewAdapter(this, R.layout.gridview_operator_row, operators,prefix,oprType);
        mAdapter.notifyDataSetChanged();
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses a HomePage already in the task and drops what is above
        // it. The "backpage" extra is set to "home", and finish() ensures this screen closes even
        // if HomePage was not below it.
        Intent intent = new Intent(OperatorGrid.this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", "home");
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
