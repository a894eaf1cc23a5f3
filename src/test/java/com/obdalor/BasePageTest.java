/*
 * Robolectric tests of the shared BaseActivity shell under a signed-in retailer session. They
 * cover the header and drawer contents, the balance dialog, a refused server request, the
 * last-recharge dialog across a screen recreation, local database reads and saves, and the SOAP
 * envelope the activity builds. Each test starts from openScreen, which signs in and builds a
 * fully set-up activity. Session values live in static ResponseString and Constants fields, so a
 * test sets the fields it depends on before it calls into the activity.
 */
package com.obdalor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.widget.ListView;
import android.widget.TextView;

import com.norvalia.BeansLib.CityGeSe;
import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.PatternGroupGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.drawer_listview_item;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BasePageTest {
    /**
     * Rebuilt for every test by openScreen, so no view state carries over between tests.
     */
    private BaseActivity activity;

    @Before
    public void openScreen() {
        // Runs before the activity is built, so setup already finds the signed-in session in
        // ResponseString.
        TestSupport.signInRetailer();
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // The row layout becomes the content; the first test checks that the header and drawer
        // views can still be found next to its trn_service view.
        activity.setContentView(R.layout.trnreport_custom_row);
    }

    /**
     * Throws if the id is missing or is not a TextView, which fails the test at the lookup rather
     * than at a later assertion.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void shellShowsTheSessionHeaderAndTheDrawerItems() {
        // These header values are the ones the retailer sign-in in TestSupport leaves in the
        // session; nothing in this test sets them.
        assertEquals("Sharma Mobile Point", text(R.id.header_userName));
        assertEquals("(RT1001)", text(R.id.txt_mtype));
        assertEquals("5000.00", text(R.id.userBal));
        assertEquals("25.00", text(R.id.userDisc));
        assertEquals(3, Constants.membertype);
        ListView drawer = activity.findViewById(R.id.drawer_list);
        List<String> titles = new ArrayList<>();
        // Titles are read from the adapter's items, not from child views, so entries the ListView
        // has not laid out are counted too.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            titles.add(((drawer_listview_item) drawer.getAdapter().getItem(i)).getDrawerMenuTitle());
        }
        assertEquals(Arrays.asList("Balance", "Collection", "Complaint", "Complaint Status", "Settings", "Share App",
                "Sync User", "Contact Us", "Logout"), titles);
        assertTrue(activity.findViewById(R.id.trn_service) != null);

        // The expected data string below is this ten-digit number with 91 put in front of it.
        ResponseString.setChatTitle("9876543210");
        activity.findViewById(R.id.layout_whatsapp).performClick();
        assertEquals("https://wa.me/919876543210", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void balanceItemShowsTheBalanceTheServerReports() {
        // The balance is cleared first, so the assertNotEquals below proves that the click fetched
        // a new value.
        ResponseString.setBal("");
        ListView drawer = activity.findViewById(R.id.drawer_list);
        // Position 0 is "Balance" in the order asserted by the first test.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, 0);
        String message = TestSupport.dialogMessage();
        assertNotEquals("", ResponseString.getBal());
        // The dialog joins the fetched balance with the session's discount of 25.00, and the
        // header's balance view is updated to the same value.
        assertEquals("Your Current Balance is " + ResponseString.getBal() + "\nYour Discount is 25.00", message);
        assertEquals(ResponseString.getBal(), text(R.id.userBal));
    }

    @Test
    public void refusedRequestShowsTheServersMessage() {
        // The wrong PIN 9999 makes the server refuse; its message is shown and its status code "1"
        // is kept in ResponseString.
        ResponseString.setSmspwd("9999");
        activity.lastRechargeStatus(activity);
        assertEquals("Invalid SMS PIN", TestSupport.dialogMessage());
        assertEquals("1", ResponseString.getStcode());
    }

    @Test
    public void refreshAnsweredAfterTheScreenTurnsIsDropped() {
        // The test needs its own controller, because only a controller can recreate the screen.
        ActivityController<BaseActivity> screen = Robolectric.buildActivity(BaseActivity.class).setup();
        screen.get().lastRechargeStatus(screen.get());
        // The dialog appears only after the asynchronous fetch returns, so the test polls for it.
        TestSupport.waitUntil(() -> screen.get().getFragmentManager().findFragmentByTag("dialog") != null);
        // Clearing the status code means the wait below ends only when the refresh's own answer
        // has arrived.
        ResponseString.setStcode("");
        ((DialogFragment) screen.get().getFragmentManager().findFragmentByTag("dialog")).getView().findViewById(R.id.btnReferesh).performClick();
        // The refresh is still in flight when the screen is recreated; its answer must reach the
        // old instance without a crash, and the new instance must still hold the restored dialog
        // fragment.
        screen.recreate();
        TestSupport.waitUntil(() -> !ResponseString.getStcode().isEmpty());
        assertNotNull(screen.get().getFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void operatorListReadsTheStoredOperatorsOfTheServiceType() {
        ArrayList<OperatorListGeSe> ops = new ArrayList<>();
        ops.add(TestSupport.operator("12", "BSES Rajdhani", "4"));
        ops.add(TestSupport.operator("1", "Airtel", "1"));
        DatabaseHelper db = new DatabaseHelper(activity);
        // The table is emptied first, so the counts below depend only on the two operators saved
        // here.
        db.deleteData(DatabaseHelper.sqtable_OperatorList);
        db.saveRecord(DatabaseHelper.sqtable_OperatorList, ops);

        // Of the two stored operators only one has service type "4"; the "UtilityServices" list
        // puts a "Select Operator" entry ahead of it, which makes 2, while the "OperatorGrid" list
        // has no placeholder and returns 1.
        ArrayList<OperatorListGeSe> bills = activity.OperatorList(activity, "4", "", "UtilityServices");
        assertEquals(2, bills.size());
        assertEquals("Select Operator", bills.get(0).getServiceName());
        assertEquals("BSES Rajdhani", bills.get(1).getServiceName());
        assertEquals("12", bills.get(1).getServiceId());
        assertEquals(1, activity.OperatorList(activity, "4", "", "OperatorGrid").size());
        assertEquals(1, activity.getUtilityServices(activity, false).size());

        // a table check between a read and the reading of its cursor leaves the cursor readable
        Cursor held = db.getRecordList(DatabaseHelper.sqtable_OperatorList);
        // A second table is queried and its cursor closed while the first cursor is still unread;
        // the count on the first cursor must still work.
        db.getmemberList(DatabaseHelper.sqtable_ChildUserInfo, "").close();
        assertEquals(2, held.getCount());
        held.close();
    }

    @Test
    public void aRefusedSaveLeavesTheDatabaseToTheNextSave() {
        PatternGroupGeSe group = new PatternGroupGeSe();
        group.setGroupId("7");
        group.setGroupName(null);
        ArrayList<PatternGroupGeSe> groups = new ArrayList<>(Arrays.asList(group));
        // A null group name makes the save throw IllegalArgumentException; the save with "Family"
        // right after must still succeed and be readable.
        assertThrows(IllegalArgumentException.class, () -> new DatabaseHelper(activity).saveGroupListInfo(DatabaseHelper.sqtable_GroupListInfo, "9876543210", groups));
        group.setGroupName("Family");
        new DatabaseHelper(activity).saveGroupListInfo(DatabaseHelper.sqtable_GroupListInfo, "9876543210", groups);
        assertEquals("Family", activity.GetGroupList(activity, DatabaseHelper.sqtable_GroupListInfo, "GroupID", "GroupName").get(0).getGroupName());

        CityGeSe city = new CityGeSe();
        city.setCityid(5);
        city.setCityname("Jaipur");
        ArrayList<CityGeSe> cities = new ArrayList<>(Arrays.asList(city));
        new DatabaseHelper(activity).saveCity(DatabaseHelper.sqtable_ST_City, cities);
        // Saving city id 5 a second time breaks a table constraint; after the id is changed to 6
        // the save goes through, so the table holds 2 rows.
        assertThrows(SQLiteConstraintException.class, () -> new DatabaseHelper(activity).saveCity(DatabaseHelper.sqtable_ST_City, cities));
        city.setCityid(6);
        new DatabaseHelper(activity).saveCity(DatabaseHelper.sqtable_ST_City, cities);
        assertEquals(2, new DatabaseHelper(activity).getRecordList(DatabaseHelper.sqtable_ST_City).getCount());
    }


    @Test
    public void soapRequestdataWrapsTheEncodedRequestUnderTheSessionHeader() {
        // The inner request is URL-encoded ("<" becomes %3C, "/" becomes %2F) and placed in
        // sRequest, inside an element named by the second argument; the header carries the
        // session's login id and password.
        String envelope = activity.soapRequestdata("<MRREQ><REQTYPE>GB</REQTYPE></MRREQ>", "GetBalance");
        assertEquals("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Header>"
                + "<NRSoapHeader xmlns=\"http://tempuri.org/\"><UserID>retailer1</UserID><Password>ret@123</Password><Version>1.0</Version>"
                + "</NRSoapHeader></soap:Header><soap:Body><GetBalance xmlns=\"http://tempuri.org/\"><sRequest>"
                + "%3CMRREQ%3E%3CREQTYPE%3EGB%3C%2FREQTYPE%3E%3C%2FMRREQ%3E</sRequest></GetBalance></soap:Body></soap:Envelope>", envelope);
    }
}
