package com.norvalia.AsyncLib;

import android.content.Context;

import com.norvalia.BeansLib.MOutstandingGeSe;
import com.norvalia.InterfaceLib.MOutstandingCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * GetMemberOutstanding: per child member (the given code, or all when empty) the refills, receipts, debits
 * and outstanding on one wallet (1 regular, 2 DMR), and that wallet's balance. The keys name the reply
 * fields: member id, member code, firm, refill, received, debit, outstanding. The last list is kept in
 * memberOutstandingArray for the screen that shows it.
 */
public class AsynctaskMemberOutstanding extends SoapTask {
    /**
     * Replaced only by a successful reply. A failed call keeps the previous list here while the
     * callback gets an empty one.
     */
    public static ArrayList<MOutstandingGeSe> memberOutstandingArray = new ArrayList<>();
    private final MOutstandingCallback cb;
    private final String memberCode;
    private final int walletId;
    private final String[] keys;

    public AsynctaskMemberOutstanding(Context context, MOutstandingCallback cb, String memberCode, int walletId, String... keys) {
        super(context);
        this.cb = cb;
        this.memberCode = memberCode;
        this.walletId = walletId;
        // The keys are read by position 0 to 6. Fewer than seven throws
        // ArrayIndexOutOfBoundsException on the first row.
        this.keys = keys;
    }

    public void onPreExecute(String method) {
        // walletId is written as its decimal number; for example, 2 gives <WT>2</WT>.
        post(method, request("GMO", "<MCODE>" + memberCode + "</MCODE><WT>" + walletId + "</WT>"));
    }

    @Override
    void onPostExecute(JSONObject mrresp) throws JSONException {
        ArrayList<MOutstandingGeSe> list = new ArrayList<>();
        if (mrresp != null) {
            JSONArray rows = rows(mrresp);
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                MOutstandingGeSe se = new MOutstandingGeSe();
                se.setMemberId(row.getString(keys[0]));
                se.setMemberCode(row.getString(keys[1]));
                se.setFirmName(row.getString(keys[2]));
                se.setRefill(row.getString(keys[3]));
                se.setReceived(row.getString(keys[4]));
                se.setDebit(row.getString(keys[5]));
                se.setOutstanding(row.getString(keys[6]));
                // BALANCE is a fixed field name, not one of the caller's keys, so every row must
                // carry it.
                se.setBalance(row.getString("BALANCE"));
                list.add(se);
            }
            memberOutstandingArray = list;
        }
        cb.run(list);
    }
}
