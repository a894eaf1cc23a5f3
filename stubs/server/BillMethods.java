// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: utility bill
// payment (field lists, master lists, bill fetch, option amounts, payment).

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * UB_GetFieldList, UB_GetMasterList, UB_VerifyBill, SaveBAOptionAmount, UB_BillPayment. A bill service is an
 * operator with ub = 1; its fields are its [billfields] rows (else the "*" rows), DATA carries them as
 * FLDID|value pairs joined by "$". A service with [billoptions] rows answers a fetch with the detailed bill.
 */
final class BillMethods {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    /** Option values of each fetched detailed bill, by REQID. */
    private static final Map<String, List<String>> BILLS = new ConcurrentHashMap<>();
    private static final AtomicLong NEXT_REQ = new AtomicLong(70001);

    private BillMethods() {
    }

    static void register(StubServer s) {
        s.on("UB_GetFieldList", BillMethods::getFieldList);
        s.on("UB_GetMasterList", BillMethods::getMasterList);
        s.on("UB_VerifyBill", BillMethods::verifyBill);
        s.on("SaveBAOptionAmount", BillMethods::saveOptionAmount);
        s.on("UB_BillPayment", BillMethods::billPayment);
    }

    /** The service's fields; ISVBE (beside STMSG) is 1 when a field is primary, so the bill can be fetched. */
    static Map<String, Object> getFieldList(StubServer.Call c) {
        Store.Operator o = billService(c);
        if (o == null) {
            return StubServer.fail("Service " + c.tag("SID") + " is not a bill service");
        }
        List<Object> rows = new ArrayList<>();
        int verify = 0;
        for (Map<String, String> f : fields(c.store, o)) {
            rows.add(StubServer.obj("FLDID", f.get("fldid"), "FLDNAME", f.get("name"), "FLDTYPE", f.get("type"),
                    "MAXLEN", num(f, "maxlen"), "ISPF", num(f, "ispf"), "ISAF", num(f, "isaf"), "ISMND", num(f, "ismnd")));
            verify = Math.max(verify, num(f, "ispf"));
        }
        Map<String, Object> resp = StubServer.ok(rows);
        resp.put("ISVBE", verify);
        return resp;
    }

    static Map<String, Object> getMasterList(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("billmaster")) {
            if (r.get("fldid").equals(c.tag("FLDID"))) {
                rows.add(StubServer.obj("DF", r.get("df"), "VF", r.get("vf")));
            }
        }
        return rows.isEmpty() ? StubServer.fail("No list for field " + c.tag("FLDID")) : StubServer.ok(rows);
    }

    /**
     * Fetches the bill of the primary fields: the detailed bill (BILLRESP, AMTOPT, REQID) for a service with
     * options, else the plain one (details as STMSG, BAMT beside it). The amount follows the customer number.
     */
    static Map<String, Object> verifyBill(StubServer.Call c) {
        Store.Operator o = billService(c);
        if (o == null) {
            return StubServer.fail("Service " + c.tag("SID") + " is not a bill service");
        }
        List<Map<String, String>> fields = fields(c.store, o);
        Map<String, String> data = data(c.tag("DATA"));
        String error = check(c.store, fields, data, "ispf");
        if (error != null) {
            return StubServer.fail(error);
        }
        String customerNo = customerNo(fields, data);
        String bamt = String.valueOf(100 + Math.floorMod(customerNo.hashCode(), 900));
        String name = "Customer " + customerNo;
        for (Map<String, String> f : fields) {
            if (f.get("name").equals("Customer Name") && !data.getOrDefault(f.get("fldid"), "").isEmpty()) {
                name = data.get(f.get("fldid"));
            }
        }
        LocalDate today = LocalDate.now();
        List<Object> options = new ArrayList<>();
        List<String> values = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("billoptions")) {
            if (r.get("sid").equals(o.serviceId)) {
                options.add(StubServer.obj("AMTNM", r.get("name"), "AMTVAL", r.get("value")));
                values.add(r.get("value"));
            }
        }
        if (!options.isEmpty()) {
            String reqId = "BR" + NEXT_REQ.getAndIncrement();
            BILLS.put(reqId, values);
            return StubServer.ok(StubServer.obj("BILLRESP", StubServer.obj("Biller-Name", o.name, "Customer-Name", name,
                    "Bill-Date", today.format(DAY), "Bill-Period", today.format(DateTimeFormatter.ofPattern("MMM yyyy", Locale.ENGLISH)),
                    "Bill-Number", "BN" + customerNo, "DueDate", today.plusDays(15).format(DAY), "BAMT", bamt),
                    "AMTOPT", options, "REQID", reqId));
        }
        Map<String, Object> bill = StubServer.obj("Customer-Name", name, "Bill-Date", today.format(DAY),
                "Due-Date", today.plusDays(15).format(DAY));
        for (Map<String, String> f : fields) {
            String shown = display(c.store, f, data.getOrDefault(f.get("fldid"), ""));
            if (shown != null) {
                bill.put(f.get("name").replace(' ', '-'), shown);
            }
        }
        bill.put("Bill-Amount", bamt);
        Map<String, Object> resp = StubServer.ok(bill);
        resp.put("BAMT", bamt);
        return resp;
    }

    /** Keeps the ticked options (AMTOPT, comma-joined) of a fetched bill; each must be one of its options. */
    static Map<String, Object> saveOptionAmount(StubServer.Call c) {
        List<String> offered = BILLS.get(c.tag("REQID"));
        if (offered == null) {
            return StubServer.fail("Bill request " + c.tag("REQID") + " not found");
        }
        for (String amt : c.tag("AMTOPT").split(",")) {
            if (!offered.contains(amt.trim())) {
                return StubServer.fail("Invalid option amount " + amt);
            }
        }
        return StubServer.ok("Bill options saved");
    }

    /** Pays the amount field's value from the member's balance and keeps it as a BILL transaction. */
    static Map<String, Object> billPayment(StubServer.Call c) {
        Store.Operator o = billService(c);
        if (o == null) {
            return StubServer.fail("Service " + c.tag("SID") + " is not a bill service");
        }
        List<Map<String, String>> fields = fields(c.store, o);
        Map<String, String> data = data(c.tag("DATA"));
        String error = check(c.store, fields, data, "ismnd");
        if (error != null) {
            return StubServer.fail(error);
        }
        BigDecimal amt = null;
        for (Map<String, String> f : fields) {
            if (num(f, "isaf") == 1) {
                amt = Store.amount(data.getOrDefault(f.get("fldid"), ""));
            }
        }
        if (amt == null || amt.signum() <= 0) {
            return StubServer.fail("Invalid amount");
        }
        Store.Member me = c.member;
        synchronized (c.store) {
            if (amt.compareTo(me.balance) > 0) {
                return StubServer.fail("Insufficient balance " + Store.money(me.balance));
            }
            c.store.adjust(me, 1, amt.negate());
            Store.Txn t = new Store.Txn(me.code, "BILL", o.name, customerNo(fields, data), amt, "Success");
            t.serviceId = o.serviceId;
            t.serviceType = o.serviceType;
            t.statusMsg = "Bill paid";
            c.store.record(t);
            t.oprId = o.smsCode + t.trnNo.replaceAll("\\D", "");
            Map<String, Object> resp = StubServer.ok("Bill of Rs " + Store.money(amt) + " paid for " + t.customerNo
                    + ". Transaction " + t.trnNo);
            resp.put("BALANCE", Store.money(me.balance));
            return resp;
        }
    }

    private static Store.Operator billService(StubServer.Call c) {
        Store.Operator o = c.store.operator(c.tag("SID"));
        return o != null && "1".equals(o.ubFlag) ? o : null;
    }

    private static List<Map<String, String>> fields(Store store, Store.Operator o) {
        List<Map<String, String>> own = new ArrayList<>(), any = new ArrayList<>();
        for (Map<String, String> r : store.rows("billfields")) {
            if (r.get("sid").equals(o.serviceId)) {
                own.add(r);
            } else if (r.get("sid").equals("*")) {
                any.add(r);
            }
        }
        return own.isEmpty() ? any : own;
    }

    /** "id|value$id|value" to id -> trimmed value. */
    private static Map<String, String> data(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        for (String pair : text.split("\\$")) {
            String[] kv = pair.split("\\|", 2);
            out.put(kv[0].trim(), kv.length > 1 ? kv[1].trim() : "");
        }
        return out;
    }

    /** The first refusal: a field flagged by the column left empty, or a list field with a value not in its list. */
    private static String check(Store store, List<Map<String, String>> fields, Map<String, String> data, String needed) {
        for (Map<String, String> f : fields) {
            String value = data.getOrDefault(f.get("fldid"), "");
            if (value.isEmpty() && num(f, needed) == 1) {
                return (isList(f) ? "Please select " : "Enter ") + f.get("name");
            }
            if (!value.isEmpty() && isList(f) && display(store, f, value) == null) {
                return "Invalid " + f.get("name");
            }
        }
        return null;
    }

    /** The first primary field's value. */
    private static String customerNo(List<Map<String, String>> fields, Map<String, String> data) {
        for (Map<String, String> f : fields) {
            if (num(f, "ispf") == 1) {
                return data.getOrDefault(f.get("fldid"), "");
            }
        }
        return "";
    }

    /** The shown text (DF) of a list field's value (VF), or null when it is not a list field or not in its list. */
    private static String display(Store store, Map<String, String> field, String value) {
        if (isList(field)) {
            for (Map<String, String> r : store.rows("billmaster")) {
                if (r.get("fldid").equals(field.get("fldid")) && r.get("vf").equals(value)) {
                    return r.get("df");
                }
            }
        }
        return null;
    }

    private static boolean isList(Map<String, String> field) {
        return field.get("type").equalsIgnoreCase("master") || field.get("type").equalsIgnoreCase("choice");
    }

    private static int num(Map<String, String> row, String col) {
        return Integer.parseInt(row.get(col));
    }
}
