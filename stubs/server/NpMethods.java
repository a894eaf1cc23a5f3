// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: the NP module's
// methods (AppService.asmx).

import java.io.StringReader;
import java.math.BigDecimal;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * NPWA_* methods. The NP module sends no login header: each request's MRREQ carries the session the host app
 * handed over (SESSIONKEY, ACCESSKEY), checked against [npsessions], which names the session's member, its
 * menu rights and its agent's AePS two-factor status.
 */
final class NpMethods {

    private NpMethods() {
    }

    static void register(StubServer s) {
        s.onOpen("NPWA_GetAppMenu", NpMethods::getAppMenu);
        s.onOpen("NPWA_AEPSAgent2FAStatus", NpMethods::twoFactorStatus);
        s.onOpen("NPWA_IPCCBillRequest", NpMethods::billRequest);
        s.onOpen("NPWA_IPCCBillPayment", NpMethods::billPayment);
        s.onOpen("NPWA_SessionClose", c -> session(c) == null ? refused() : StubServer.ok("Session closed"));
    }

    /** The [npsessions] row of the request's session and access key, or null. */
    private static Map<String, String> session(StubServer.Call c) {
        for (Map<String, String> r : c.store.rows("npsessions")) {
            if (r.get("sessionkey").equals(c.tag("SESSIONKEY")) && r.get("accesskey").equals(c.tag("ACCESSKEY"))) {
                return r;
            }
        }
        return null;
    }

    private static Map<String, Object> refused() {
        return StubServer.fail("Invalid session");
    }

    static Map<String, Object> getAppMenu(StubServer.Call c) {
        Map<String, String> s = session(c);
        if (s == null) {
            return refused();
        }
        Map<String, Object> resp = StubServer.ok("Menu");
        resp.put("MRIGHTS", s.get("rights"));
        return resp;
    }

    static Map<String, Object> twoFactorStatus(StubServer.Call c) {
        Map<String, String> s = session(c);
        if (s == null) {
            return refused();
        }
        Map<String, Object> resp = StubServer.ok("Agent status");
        resp.put("TFAS", Integer.parseInt(s.get("tfas")));
        resp.put("AANO", s.get("aadhaar"));
        resp.put("AMNO", c.store.member(s.get("member")).mobile);
        return resp;
    }

    /**
     * The MRREQ tag's trimmed text as an XML parser reads it (entities decoded), or null when the tag is missing or
     * MRREQ is not well-formed.
     */
    private static String xml(StubServer.Call c, String tag) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(c.request)))
                    .getElementsByTagName(tag).item(0).getTextContent().trim();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The card's details as the bill request answers them, or the refusal of a request that is not well-formed or of
     * bad card, name, mobile or amount.
     */
    private static Map<String, Object> check(StubServer.Call c) {
        String card = xml(c, "CCN");
        String name = xml(c, "CCNM");
        String mobile = xml(c, "CMOBNO");
        if (card == null || name == null || mobile == null) {
            return StubServer.fail("Invalid request");
        }
        if (!card.matches("\\d{15,16}")) {
            return StubServer.fail("Invalid credit card number");
        }
        if (name.length() < 3) {
            return StubServer.fail("Invalid card holder name");
        }
        if (!mobile.matches("\\d{10}")) {
            return StubServer.fail("Invalid mobile number");
        }
        BigDecimal amt = Store.amount(c.tag("AMT"));
        if (amt == null || amt.signum() <= 0) {
            return StubServer.fail("Invalid amount");
        }
        String network = card.startsWith("4") ? "Visa" : card.startsWith("5") ? "Mastercard"
                : card.startsWith("3") ? "American Express" : card.startsWith("6") ? "RuPay" : "Credit";
        return StubServer.ok(network + " card ending " + card.substring(card.length() - 4));
    }

    static Map<String, Object> billRequest(StubServer.Call c) {
        return session(c) == null ? refused() : check(c);
    }

    /** Pays the bill from the session member's balance, kept as a BILL transaction (credit card, service type 27). */
    static Map<String, Object> billPayment(StubServer.Call c) {
        Map<String, String> s = session(c);
        if (s == null) {
            return refused();
        }
        Map<String, Object> info = check(c);
        if (!"0".equals(info.get("STCODE"))) {
            return info;
        }
        Store.Member m = c.store.member(s.get("member"));
        BigDecimal amt = Store.amount(c.tag("AMT"));
        synchronized (c.store) {
            if (amt.compareTo(m.balance) > 0) {
                return StubServer.fail("Insufficient balance");
            }
            c.store.adjust(m, 1, amt.negate());
            String card = c.tag("CCN");
            Store.Txn t = new Store.Txn(m.code, "BILL", "Credit Card Bill", "XXXX" + card.substring(card.length() - 4), amt, "Success");
            t.serviceId = "40";
            t.serviceType = "27";
            t.statusMsg = "Bill paid";
            c.store.record(t);
            t.oprId = "CCB" + t.trnNo.replaceAll("\\D", "");
            return StubServer.ok("Credit card bill of Rs " + Store.money(amt) + " paid for " + info.get("STMSG")
                    + ". Transaction " + t.trnNo);
        }
    }
}
