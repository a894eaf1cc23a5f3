// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: sign-in, sync and
// member methods (service.asmx).

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Login, GetBalance, the sync lists, MapDeviceID, GetLastRecharge, GetStateList, GetServiceLogo, member methods. */
final class BaseMethods {

    private BaseMethods() {
    }

    static void register(StubServer s) {
        s.onOpen("Login", BaseMethods::login);
        s.on("GetBalance", BaseMethods::getBalance);
        s.on("GetServiceList", BaseMethods::getServiceList);
        s.on("GetMemberList", BaseMethods::getMemberList);
        s.on("GetPatternList", c -> list(c, "patterns", "PATTERNID", "id", "PATTERNNAME", "name"));
        s.on("GetGroupList", c -> list(c, "groups", "GROUPID", "id", "GROUPNAME", "name"));
        s.on("GetPaymentMode", c -> list(c, "paymentmodes", "ID", "id", "NAME", "name"));
        s.on("GetNotificationsList", c -> list(c, "notifications", "MSG", "msg", "DATE", "date"));
        s.on("GetNewsList", BaseMethods::getNewsList);
        s.on("MapDeviceID", BaseMethods::mapDeviceId);
        s.on("GetLastRecharge", BaseMethods::getLastRecharge);
        s.on("GetStateList", BaseMethods::getStateList);
        s.on("GetServiceLogo", BaseMethods::getServiceLogo);
        s.on("MemberDebit", BaseMethods::memberDebit);
        s.on("GetMemberOutstanding", BaseMethods::getMemberOutstanding);
        s.on("GetTopupRequestList", BaseMethods::getTopupRequestList);
    }

    /** Sign-in by the MRREQ USERID/PASSWORD (the header's when the tags are missing). */
    static Map<String, Object> login(StubServer.Call c) {
        String user = c.has("USERID") ? c.tag("USERID") : c.userId;
        String pass = c.has("PASSWORD") ? c.tag("PASSWORD") : c.password;
        Store.Member m = c.store.login(user, pass);
        if (m == null) {
            return StubServer.fail("Invalid login id or password");
        }
        return StubServer.ok(StubServer.obj(
                "MEMBERCODE", m.code, "MEMBERID", m.id, "MEMBERTYPE", m.type, "RTLEVEL", m.rtLevel,
                "FIRM", m.firm, "MEMBERNAME", m.name, "MOBILENO", m.mobile, "SMSPWD", m.pin,
                "BALANCE", Store.money(m.balance), "DMRBAL", Store.money(m.dmrBalance),
                "DISCOUNT", Store.money(m.discount), "OUTSTANDING", Store.money(m.outstanding),
                "RIGHTS", m.rights, "CTC", "1", "CHAT", m.chat, "EMAIL", m.email, "SMSPIN", "1", "DMR", "2",
                "VERSION", "1.0", "MVERSION", "1.0", "PATH", "https://www.rechargeportal.example/app"));
    }

    static Map<String, Object> getBalance(StubServer.Call c) {
        Store.Member m = c.member;
        return StubServer.ok(StubServer.obj("BALANCE", Store.money(m.balance), "DISCOUNT", Store.money(m.discount),
                "OUTSTANDING", Store.money(m.outstanding), "DMRBAL", Store.money(m.dmrBalance)));
    }

    static Map<String, Object> getServiceList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Store.Operator o : c.store.operators()) {
            rows.add(StubServer.obj("SERVICEID", o.serviceId, "SERVICENAME", o.name, "SMSCODE", o.smsCode,
                    "SERVICETYPE", o.serviceType, "SERVICEMODE", o.mode, "OPERATORID", o.operatorId,
                    "UBFLAG", o.ubFlag, "PLANSLINK", ""));
        }
        return StubServer.ok(rows);
    }

    /** The caller's child members (an empty list for a member without children). */
    static Map<String, Object> getMemberList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Store.Member m : c.store.children(c.member)) {
            rows.add(StubServer.obj("FIRMNAME", m.firm, "MEMBERNAME", m.name, "MOBILENO", m.mobile,
                    "COMMISSION", Store.money(m.discount), "BALANCE", Store.money(m.balance), "MEMBERID", m.id,
                    "MEMBERCODE", m.code, "DMRBAL", Store.money(m.dmrBalance)));
        }
        return StubServer.ok(rows);
    }

    /** Rows of a plain data-file section, as KEY1 = column1, KEY2 = column2. */
    private static Map<String, Object> list(StubServer.Call c, String section, String key1, String col1,
                                            String key2, String col2) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows(section)) {
            rows.add(StubServer.obj(key1, r.get(col1), key2, r.get(col2)));
        }
        return StubServer.ok(rows);
    }

    static Map<String, Object> getNewsList(StubServer.Call c) {
        List<String> texts = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("news")) {
            texts.add(r.get("text"));
        }
        return StubServer.ok(String.join(" | ", texts));
    }

    static Map<String, Object> mapDeviceId(StubServer.Call c) {
        if (c.tag("TOKEN").isEmpty()) {
            return StubServer.fail("Device token is missing");
        }
        c.store.mapDevice(c.member, c.tag("TOKEN"));
        return StubServer.ok("Device mapped");
    }

    /** The caller's last 10 transactions, newest first. */
    static Map<String, Object> getLastRecharge(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Store.Txn t : c.store.transactions(c.member)) {
            if (rows.size() == 10) {
                break;
            }
            rows.add(StubServer.obj("TRNNO", t.trnNo, "SERNAME", t.serviceName, "CUSTNO", t.customerNo,
                    "AMT", Store.money(t.amount), "STATUS", t.status, "TRNDATE", t.date, "OPRID", t.oprId,
                    "STATUSMSG", t.statusMsg, "SERID", t.serviceId, "SERTYPE", t.serviceType));
        }
        return rows.isEmpty() ? StubServer.fail("No transaction found") : StubServer.ok(rows);
    }

    static Map<String, Object> getStateList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("states")) {
            rows.add(StubServer.obj("STID", Integer.parseInt(r.get("id")), "STNM", r.get("name")));
        }
        return StubServer.ok(rows);
    }

    /** A 32x32 PNG in a colour taken from the operator's name, base64 (no line breaks). */
    static Map<String, Object> getServiceLogo(StubServer.Call c) throws IOException {
        Store.Operator o = c.store.operator(c.tag("SID"));
        if (o == null) {
            return StubServer.fail("No logo for service " + c.tag("SID"));
        }
        return StubServer.ok(StubServer.obj("LOGO", Base64.getEncoder().encodeToString(solid(o.name, "png", 32, 32))));
    }

    /** A plain image of one colour taken from the name, in the given ImageIO format ("png", "jpg"). */
    static byte[] solid(String name, String format, int width, int height) throws IOException {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB(((name.hashCode() * 0x9E3779B9) >>> 24) / 256f, 0.6f, 0.85f);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, format, out);
        return out.toByteArray();
    }

    /**
     * Takes AMT from a child's wallet WT (1 regular, 2 DMR) into the caller's regular balance, kept as a DEBIT
     * transaction of the caller (other = the child).
     */
    static Map<String, Object> memberDebit(StubServer.Call c) {
        Store.Member me = c.member;
        Store.Member child = c.store.member(c.tag("MCODE"));
        if (child == null || !child.parent.equalsIgnoreCase(me.code)) {
            return StubServer.fail("Member " + c.tag("MCODE") + " is not your member");
        }
        int wt = wallet(c.tag("WT"));
        if (wt == 0) {
            return StubServer.fail("Invalid wallet type");
        }
        BigDecimal amt = Store.amount(c.tag("AMT"));
        if (amt == null || amt.signum() <= 0) {
            return StubServer.fail("Invalid amount");
        }
        synchronized (c.store) {
            if (amt.compareTo(child.wallet(wt)) > 0) {
                return StubServer.fail("Amount is more than the member's " + walletName(wt) + " balance "
                        + Store.money(child.wallet(wt)));
            }
            c.store.adjust(child, wt, amt.negate());
            c.store.adjust(me, 1, amt);
            Store.Txn t = new Store.Txn(me.code, "DEBIT", "Member Debit", child.code, amt, "Success");
            t.statusMsg = c.tag("REASON");
            t.wallet = wt;
            t.other = child.code;
            c.store.record(t);
            Map<String, Object> resp = StubServer.ok("Rs " + Store.money(amt) + " debited from " + child.code
                    + " (" + walletName(wt) + " wallet). Transaction " + t.trnNo);
            resp.put("BALANCE", Store.money(me.balance));
            resp.put("DISCOUNT", Store.money(me.discount));
            resp.put("OUTSTANDING", Store.money(me.outstanding));
            return resp;
        }
    }

    /** Per child (MCODE, or all children when empty): refills, receipts, debits on wallet WT, and outstanding. */
    static Map<String, Object> getMemberOutstanding(StubServer.Call c) {
        int wt = wallet(c.tag("WT"));
        if (wt == 0) {
            return StubServer.fail("Invalid wallet type");
        }
        List<Store.Member> kids = c.store.children(c.member);
        if (!c.tag("MCODE").isEmpty()) {
            kids.removeIf(m -> !m.code.equalsIgnoreCase(c.tag("MCODE")));
        }
        if (kids.isEmpty()) {
            return StubServer.fail("No member found");
        }
        List<Store.Txn> mine = c.store.transactions(c.member);
        List<Object> rows = new ArrayList<>();
        for (Store.Member m : kids) {
            rows.add(StubServer.obj("MEMBERID", m.id, "MEMBERCODE", m.code, "FIRMNAME", m.firm,
                    "REFILL", sum(mine, "REFILL", m, wt), "RECEIVED", sum(mine, "RECEIVED", m, wt),
                    "DEBIT", sum(mine, "DEBIT", m, wt), "OUTSTANDING", Store.money(m.outstanding),
                    "BALANCE", Store.money(m.wallet(wt))));
        }
        return StubServer.ok(rows);
    }

    /** Pending top-up requests of the caller's children. */
    static Map<String, Object> getTopupRequestList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("topups")) {
            Store.Member m = c.store.member(r.get("member"));
            if (m == null || !m.parent.equalsIgnoreCase(c.member.code) || !"Pending".equalsIgnoreCase(r.get("status"))) {
                continue;
            }
            rows.add(StubServer.obj("FIRMNAME", m.firm, "ORDERID", r.get("orderid"), "ORDERAMT", r.get("orderamt"),
                    "MEMBERCODE", m.code, "TOPUPAMT", r.get("topupamt"), "BANKNAME", r.get("bank"),
                    "PAYMENTMODE", r.get("paymode"), "DISCPER", r.get("discper"), "DISCRS", r.get("discrs"),
                    "ORDERDATE", r.get("date"), "WT", r.get("wt"), "WTN", walletName(wallet(r.get("wt")))));
        }
        return rows.isEmpty() ? StubServer.fail("No request found") : StubServer.ok(rows);
    }

    /** WT text to 1 (regular, also when empty) or 2 (DMR); 0 when invalid. */
    private static int wallet(String wt) {
        return wt.isEmpty() || wt.equals("1") ? 1 : wt.equals("2") ? 2 : 0;
    }

    private static String walletName(int wt) {
        return wt == 2 ? "DMR" : "Regular";
    }

    private static String sum(List<Store.Txn> txns, String kind, Store.Member other, int wt) {
        BigDecimal total = BigDecimal.ZERO;
        for (Store.Txn t : txns) {
            if (t.kind.equals(kind) && t.other.equalsIgnoreCase(other.code) && t.wallet == wt
                    && "Success".equalsIgnoreCase(t.status)) {
                total = total.add(t.amount);
            }
        }
        return Store.money(total);
    }
}
