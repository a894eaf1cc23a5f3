/*
 * Drives the login screen by typing into its two fields and clicking its button, then checks what
 * a sign-in leaves behind: the session values in ResponseString, the newest UserInfo row in the
 * local database, and the tile lists in Constants. Each test starts from a cleared ResponseString
 * and a freshly built LoginPage, so session values cannot carry over from one test to the next.
 * Accepted sign-ins finish the page later, so those tests wait on isFinishing before reading
 * anything; refused sign-ins are read from the latest dialog's message.
 */
package com.obdalor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.util.Base64;
import android.widget.EditText;

import com.norvalia.BeansLib.HomepageGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.Constants;
import com.norvalia.HelperLib.DatabaseHelper;
import com.norvalia.LoginLib;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
    private LoginPage page;

    @Before
    public void open() {
        // Cleared before the page is built, so the empty login id checked at the end of the
        // refusal test proves nothing was stored.
        ResponseString.clear();
        // setup() runs create, start and resume, so the fields and button can be found and clicked
        // at once.
        page = Robolectric.buildActivity(LoginPage.class).setup().get();
    }

    /**
     * Only types and clicks; callers decide whether to wait for the page to finish or to read a
     * dialog.
     */
    private void signIn(String loginId, String password) {
        ((EditText) page.findViewById(R.id.et_loginid)).setText(loginId);
        ((EditText) page.findViewById(R.id.et_password)).setText(password);
        page.findViewById(R.id.btn_login).performClick();
    }

    /**
     * Keeps the tiles' order, so the list equality checks below test both which tiles appear and
     * where they sit.
     */
    private static List<String> names(ArrayList<HomepageGeSe> tiles) {
        List<String> names = new ArrayList<>();
        for (HomepageGeSe tile : tiles) {
            names.add(tile.getName());
        }
        return names;
    }

    @Test
    public void retailerSignsInAndHomeOpensWithTheTilesOfItsRights() throws Exception {
        signIn("retailer1", "ret@123");
        // The click only starts the sign-in, so the page is polled until it is finishing before
        // any result is read.
        TestSupport.waitUntil(page::isFinishing);
        // getNextStartedActivity removes the intent it returns, so it can be read only once per
        // started screen.
        assertEquals(HomePage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("retailer1", ResponseString.getLoginId());
        assertEquals("ret@123", ResponseString.getLoginPassword());
        assertEquals("RT1001", ResponseString.getMemberCode());
        assertEquals("3", ResponseString.getMemberType());
        assertEquals("Sharma Mobile Point", ResponseString.getFirm());
        assertEquals("9876543210", ResponseString.getMobno());
        assertEquals("1234", ResponseString.getSmspwd());
        assertEquals("25.00", ResponseString.getCommision());
        assertEquals(15, ResponseString.getRights().length);
        assertTrue(ResponseString.getCTCStatus() && ResponseString.getRequiredSmsPin());
        assertEquals(2, ResponseString.getDMR());
        assertEquals("https://www.rechargeportal.example/app", ResponseString.getPath());
        // moveToLast takes the newest UserInfo row, so the check looks at the row this sign-in
        // wrote.
        try (Cursor c = new DatabaseHelper(page).getReadableDatabase().rawQuery("SELECT UserID, Password FROM UserInfo", null)) {
            assertTrue(c.moveToLast());
            assertEquals("retailer1", c.getString(0));
            // The stored password is "salt:hash" with both halves Base64; the test derives
            // PBKDF2-HMAC-SHA1 from the typed password and the stored salt with 10000 iterations
            // and a 160-bit (20-byte) key, and the bytes must equal the stored hash.
            String[] saltHash = c.getString(1).split(":");
            assertArrayEquals(Base64.decode(saltHash[1], 0), SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec("ret@123".toCharArray(), Base64.decode(saltHash[0], 0), 10000, 160)).getEncoded());
        }
        // A member of type "3" gets nine utility tiles here and six banking tiles below.
        assertEquals(Arrays.asList("Prepaid", "Postpaid", "DTH", "Live Services", "Electricity", "LPG Gas", "Internet", "Landline",
                "E-Commerce"), names(Constants.finalArray));
        assertEquals(Arrays.asList("Money Transfer", "AePS", "Aadhaar Pay", "Topup Request", "PAN Card", "AePS Settlement"),
                names(Constants.bankingArray));
    }

    @Test
    public void distributorGetsTheDistributorTilesAndTilesFollowTheRights() {
        signIn("distributor1", "dist@123");
        TestSupport.waitUntil(page::isFinishing);
        assertEquals(Arrays.asList("Topup Request", "Registration", "Topup", "Topup Request List", "Voucher", "Voucher Summary",
                "Member Debit"), names(Constants.finalArray));
        // The distributor's rights give no banking tiles at all, so that list is empty rather than
        // absent.
        assertTrue(Constants.bankingArray.isEmpty());

        // only the codes the member holds, in the menu's order, whatever the order of the rights
        ResponseString.setMemberType("3");
        ResponseString.setRights(new String[]{"427", "440", "401"});
        // Rebuilds both tile lists from the session values set just above, with no sign-in
        // request; the three codes yield two utility tiles and one banking tile.
        LoginLib.setFunctions();
        assertEquals(Arrays.asList("Prepaid", "Electricity"), names(Constants.finalArray));
        assertEquals(Arrays.asList("AePS Settlement"), names(Constants.bankingArray));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        signIn("retailer1", "wrong");
        assertEquals("Invalid login id or password", TestSupport.dialogMessage());
        // A refused password leaves the page open and starts no other screen.
        assertFalse(page.isFinishing());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // A single space is refused like an empty field, so the login id is checked after
        // trimming.
        signIn(" ", "ret@123");
        assertEquals("Please enter your login id.", TestSupport.dialogMessage());
        signIn("retailer1", "");
        assertEquals("Please enter your password.", TestSupport.dialogMessage());
        // Neither refused attempt reached the point of storing the login id in the session.
        assertEquals("", ResponseString.getLoginId());
    }
}
