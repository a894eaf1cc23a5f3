package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.TRLDefaultGeSe;
import com.norvalia.InterfaceLib.trlCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetTopupRequestList: the pending top-up requests of the member's children. The keys name the reply
 * fields: firm, order id, order amount, member code, top-up amount, bank, payment mode, discount % and Rs,
 * order date, wallet type and wallet name. The last list is kept in topupRequestArray for the screen that
 * shows it.
 */
public class AsynctaskTopupRequestList extends SoapTask {
    public static ArrayList<TRLDefaultGeSe> topupRequestArray = new ArrayList<>();
    private final trlCallback cb;
    private final String[] keys;

    public AsynctaskTopupRequestList(Context context, trlCallback cb, String... keys) {
        super(context);
        this.cb = cb;
        // The keys are read by position 0 to 11. Twelve must be passed, in the order given in the
        // class comment.
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        post(method, request("GTRL", ""));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<TRLDefaultGeSe> list = new ArrayList<>();
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                TRLDefaultGeSe se = new TRLDefaultGeSe();
                se.setFirmName(row.getString(keys[0]));
                se.setOrderId(row.getString(keys[1]));
                se.setOrderAmt(row.getString(keys[2]));
                se.setMemberCode(row.getString(keys[3]));
                se.setTopupAmt(row.getString(keys[4]));
                se.setBankName(row.getString(keys[5]));
                se.setPaymentMode(row.getString(keys[6]));
                se.setDiscPer(row.getString(keys[7]));
                se.setDiscRs(row.getString(keys[8]));
                se.setOrderDate(row.getString(keys[9]));
                se.setWt(row.getString(keys[10]));
                se.setWtn(row.getString(keys[11]));
                list.add(se);
            }
            // Replaced only by a successful reply. A failed call leaves the previous list here
            // while the callback gets an empty one.
            topupRequestArray = list;
        }
        cb.run(list);
    }
}
