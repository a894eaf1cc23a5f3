package com.obdalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.norvalia.BeansLib.OperatorListGeSe;
import com.norvalia.BeansLib.ResponseString;

import org.robolectric.shadows.ShadowAlertDialog;

import java.security.KeyStore;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Test helpers: the stand-in server's members as a signed-in session, and waiting for replies.
 */
final class TestSupport {

    /**
     * The default factory in place before offline(true), put back by offline(false).
     */
    private static SSLSocketFactory online;

    private TestSupport() {
    }

    /** With true, every HTTPS request fails to connect, as when the network is lost; false undoes it. */
    static void offline(boolean off) throws Exception {
        if (off) {
            // An empty key store, loaded from a null stream, gives a trust manager that accepts no
            // certificate. Every TLS handshake then fails, which the app sees as a lost
            // connection.
            KeyStore none = KeyStore.getInstance("PKCS12");
            none.load(null, null);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(none);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            // The current default is saved before it is replaced, so offline(false) can restore
            // it.
            online = HttpsURLConnection.getDefaultSSLSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } else {
            // Needs an earlier offline(true). While online is still null, the setter throws
            // IllegalArgumentException. Only connections opened after the call use the default
            // factory.
            HttpsURLConnection.setDefaultSSLSocketFactory(online);
        }
    }

    /** The stand-in's retailer, as the sign-in reply leaves the session. */
    static void signInRetailer() {
        // Cleared first so fields set by another member's sign-in, such as the distributor's SMS
        // PIN flag, do not carry over.
        ResponseString.clear();
        ResponseString.setLoginId("retailer1");
        ResponseString.setLoginPassword("ret@123");
        ResponseString.setMobno("9876543210");
        ResponseString.setSmspwd("1234");
        ResponseString.setMemberCode("RT1001");
        ResponseString.setMemberType("3");
        ResponseString.setRTLevel("3");
        ResponseString.setFirm("Sharma Mobile Point");
        ResponseString.setBal("5000.00");
        ResponseString.setCommision("25.00");
        ResponseString.setOutstanding("0.00");
    }

    /** The stand-in's distributor, as the sign-in reply leaves the session. */
    static void signInDistributor() {
        ResponseString.clear();
        ResponseString.setLoginId("distributor1");
        ResponseString.setLoginPassword("dist@123");
        ResponseString.setMobno("9876500001");
        ResponseString.setSmspwd("4321");
        ResponseString.setMemberCode("DT2001");
        ResponseString.setMemberType("2");
        ResponseString.setRTLevel("3");
        ResponseString.setFirm("Verma Distributors");
        ResponseString.setBal("25000.00");
        ResponseString.setRequiredSmsPin(true);
        ResponseString.setDMR(2);
    }

    /** An operator row as GetServiceList stores it (bill services have the UB flag). */
    static OperatorListGeSe operator(String id, String name, String type) {
        OperatorListGeSe se = new OperatorListGeSe();
        se.setServiceId(id);
        se.setServiceName(name);
        // SMS code is "S" plus the id, for example "S12" for id "12". UB flag is 0 only for type
        // "1".
        se.setSMSCode("S" + id);
        se.setServicetype(type);
        se.setUBFlag(type.equals("1") ? 0 : 1);
        return se;
    }

    /** Waits for a message dialog (not the progress spinner) and returns its text. */
    static String dialogMessage() {
        // ProgressDialog is an AlertDialog, so a spinner can be the latest alert dialog. It is
        // passed over until a message dialog shows.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return shadowOf(dialog).getMessage().toString();
    }

    /** Runs the main looper until the condition holds (a reply from the stand-in has been handled). */
    static void waitUntil(BooleanSupplier done) {
        // Gives up after 30 s. The 20 ms sleep lets background reply threads run between
        // main-looper idles.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // A final idle runs work posted by the step that made the condition true.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
