// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: AePS, Aadhaar Pay,
// agent 2FA and merchant onboarding (OtherService.asmx).

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * PS_Get2FAStatus, PSAadharpay_GetBankList, PSAadharpay_Checkout, PSAadharpay_MemberOnboard(Update).
 * <p>
 * Agent 2FA state per member from [aeps2fa] (TFAS "0" done, "1" registration needed, "2" authentication
 * needed; AANO the agent's Aadhaar number): MT 46 registers (1 -> 2), MT 47 authenticates (2 -> 0).
 * Customers' bank accounts from [aepsaccounts] (by Aadhaar number and bank IIN) with the statement rows of
 * [aepsstatement]. MT 9 cash withdrawal and MT 4 Aadhaar Pay take the amount from the customer's account and
 * add it to the member's balance; MT 9/10/11 are kept as service type 25 and MT 4 as 52 (kind "AEPS", oprId
 * and extra "RRN", "BANK", "UID" (masked), "ABAL" = account balance after, as the reports read them). A PID (RDCI) without
 * Resp errCode="0" is refused.
 */
final class AepsMethods {

    private static final Pattern PID_OK = Pattern.compile("<Resp\\b[^>]*\\berrCode\\s*=\\s*\"0\"",
            Pattern.CASE_INSENSITIVE);
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");

    /** A customer's account at one bank, with its statement rows (oldest first). */
    private static final class Account {
        String uid, iin, name;
        BigDecimal balance;
        final List<Map<String, Object>> rows = new ArrayList<>();
    }

    private final Store store;
    private final Map<String, String[]> tfa = new HashMap<>();       // member code -> {TFAS, AANO}
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, String> refs = new HashMap<>();        // member code -> open onboarding REFNO
    private long nextRrn = 410500000001L;
    private long nextRef = 7001;

    private AepsMethods(Store store) {
        this.store = store;
        for (Map<String, String> r : store.rows("aeps2fa")) {
            tfa.put(r.get("member").toUpperCase(), new String[]{r.get("tfas"), r.get("aano")});
        }
        for (Map<String, String> r : store.rows("aepsaccounts")) {
            Account a = new Account();
            a.uid = r.get("uid");
            a.iin = r.get("iin");
            a.name = r.get("name");
            a.balance = Store.amount(r.get("balance"));
            accounts.add(a);
        }
        for (Map<String, String> r : store.rows("aepsstatement")) {
            account(r.get("uid"), r.get("iin")).rows.add(StubServer.obj("DATE", r.get("date"),
                    "TXNTYP", r.get("txntyp"), "AMT", r.get("amt"), "NAR", r.get("nar")));
        }
    }

    static void register(StubServer s) {
        AepsMethods m = new AepsMethods(s.store());
        s.on("PS_Get2FAStatus", m::get2faStatus);
        s.on("PSAadharpay_GetBankList", m::getBankList);
        s.on("PSAadharpay_Checkout", m::checkout);
        s.on("PSAadharpay_MemberOnboard", m::memberOnboard);
        s.on("PSAadharpay_MemberOnboardUpdate", m::memberOnboardUpdate);
    }

    Map<String, Object> get2faStatus(StubServer.Call c) {
        synchronized (store) {
            String[] t = tfa.get(c.member.code.toUpperCase());
            if (t == null) {
                return StubServer.fail("AePS is not activated for this member");
            }
            Map<String, Object> resp = StubServer.ok(t[0].equals("0") ? "Agent authentication done"
                    : t[0].equals("1") ? "Agent registration required" : "Agent authentication required");
            resp.put("TFAS", t[0]);
            resp.put("AANO", t[1]);
            return resp;
        }
    }

    Map<String, Object> getBankList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : store.rows("banks")) {
            rows.add(StubServer.obj("IIN", r.get("iin"), "BANKNAME", r.get("name")));
        }
        return StubServer.ok(rows);
    }

    Map<String, Object> checkout(StubServer.Call c) {
        String mt = c.tag("MT");
        String uid = unescape(c.tag("UID"));
        if (!PID_OK.matcher(unescape(c.tag("RDCI"))).find()) {
            return StubServer.fail("Biometric data is not valid, please capture the fingerprint again");
        }
        synchronized (store) {
            if (mt.equals("46") || mt.equals("47")) {
                String[] t = tfa.get(c.member.code.toUpperCase());
                if (t == null) {
                    return StubServer.fail("AePS is not activated for this member");
                } else if (!t[1].equals(uid)) {
                    return StubServer.fail("Aadhaar number does not match the agent's");
                } else if (mt.equals("46") && !t[0].equals("1")) {
                    return StubServer.fail("Agent is already registered");
                } else if (mt.equals("47") && t[0].equals("1")) {
                    return StubServer.fail("Please complete the agent registration first");
                }
                t[0] = mt.equals("46") ? "2" : "0";
                return StubServer.ok(mt.equals("46") ? "Agent registration successful" : "Agent authentication successful");
            }
            if (!mt.equals("9") && !mt.equals("10") && !mt.equals("11") && !mt.equals("4")) {
                return StubServer.fail("Invalid transaction type");
            } else if (!uid.matches("\\d{12}")) {
                return StubServer.fail("Invalid Aadhaar number");
            } else if (!unescape(c.tag("CUMOBILENO")).matches("\\d{10}")) {
                return StubServer.fail("Invalid customer mobile number");
            }
            boolean pays = mt.equals("9") || mt.equals("4");
            String iin = c.tag("BIIN").equals("0") ? "" : c.tag("BIIN");
            String bank = bankName(iin);
            if (bank == null || (pays && iin.isEmpty())) {
                return StubServer.fail("Please select a valid bank");
            }
            BigDecimal amt = pays ? Store.amount(c.tag("AMT")) : BigDecimal.ZERO;
            if (amt == null || (pays && amt.signum() <= 0)) {
                return StubServer.fail("Invalid amount");
            }
            Account a = account(uid, iin);
            if (a == null) {
                return StubServer.fail("No account is linked to this Aadhaar number" + (iin.isEmpty() ? "" : " in " + bank));
            } else if (amt.compareTo(a.balance) > 0) {
                return StubServer.fail("Insufficient balance in the customer's account");
            }
            String name = mt.equals("9") ? "AePS Cash Withdrawal" : mt.equals("10") ? "AePS Balance Enquiry"
                    : mt.equals("11") ? "AePS Mini Statement" : "Aadhaar Pay";
            String rrn = String.valueOf(nextRrn++);
            if (pays) {
                a.balance = a.balance.subtract(amt);
                a.rows.add(StubServer.obj("DATE", LocalDate.now().format(DAY), "TXNTYP", "Dr", "AMT", Store.money(amt),
                        "NAR", (mt.equals("9") ? "AePS withdrawal " : "Aadhaar Pay to " + c.member.firm + " ") + rrn));
                store.adjust(c.member, 1, amt);
            }
            Store.Txn t = new Store.Txn(c.member.code, "AEPS", name, unescape(c.tag("CUMOBILENO")), amt, "Success");
            t.serviceType = mt.equals("4") ? "52" : "25";
            t.oprId = rrn;
            t.statusMsg = name + " successful";
            t.extra.put("RRN", rrn);
            t.extra.put("BANK", iin.isEmpty() ? bankName(a.iin) : bank);
            t.extra.put("UID", "XXXXXXXX" + uid.substring(8));
            t.extra.put("ABAL", Store.money(a.balance));
            store.record(t);
            Map<String, Object> msg = StubServer.obj("MSG", t.statusMsg, "TRID", t.trnNo, "TRDATE", t.date,
                    "RRN", rrn, "AAB", Store.money(a.balance));
            if (mt.equals("11")) {
                List<Object> mini = new ArrayList<>();
                for (int i = a.rows.size() - 1; i >= 0 && mini.size() < 10; i--) {
                    mini.add(a.rows.get(i));
                }
                msg.put("MINI", mini);
            }
            return StubServer.ok(msg);
        }
    }

    Map<String, Object> memberOnboard(StubServer.Call c) {
        synchronized (store) {
            String ref = "OB" + nextRef++;
            refs.put(c.member.code.toUpperCase(), ref);
            Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
            String jwt = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                    + b64.encodeToString(("{\"partnerId\":\"PS000117\",\"mcode\":\"" + c.member.code + "\",\"ref\":\""
                    + ref + "\"}").getBytes(StandardCharsets.UTF_8)) + ".c3RhbmQtaW4";
            return StubServer.ok(StubServer.obj("REFNO", ref, "PID", "PS000117", "JWTKEY", jwt, "MCODE", c.member.code));
        }
    }

    Map<String, Object> memberOnboardUpdate(StubServer.Call c) {
        synchronized (store) {
            String ref = unescape(c.tag("REFNO"));
            if (ref.isEmpty() || !ref.equals(refs.get(c.member.code.toUpperCase()))) {
                return StubServer.fail("Invalid onboarding reference");
            }
            refs.remove(c.member.code.toUpperCase());
            return StubServer.ok(c.tag("STATUS").equals("true") ? "Merchant onboarding completed"
                    : "Merchant onboarding not completed: " + unescape(c.tag("MSG")));
        }
    }

    /** The account of the Aadhaar number at the bank (any bank when iin is empty), or null. */
    private Account account(String uid, String iin) {
        for (Account a : accounts) {
            if (a.uid.equals(uid) && (iin.isEmpty() || a.iin.equals(iin))) {
                return a;
            }
        }
        return null;
    }

    /** The bank's name, "" for no bank, or null when the IIN is not in the list. */
    private String bankName(String iin) {
        if (iin.isEmpty()) {
            return "";
        }
        for (Map<String, String> r : store.rows("banks")) {
            if (r.get("iin").equals(iin)) {
                return r.get("name");
            }
        }
        return null;
    }

    /** Undoes the app's TextUtils.htmlEncode (and plain XML escaping). */
    private static String unescape(String s) {
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'")
                .replace("&apos;", "'").replace("&amp;", "&");
    }
}
