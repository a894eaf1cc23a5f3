// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: AePS / Aadhaar Pay
// transaction report, AePS settlement report (OtherService.asmx) and money-transfer report (DMRService.asmx).

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * CommonTrnReport, AEPSSettlementReport, PS_TransactionReport. Dates in requests are d/M/yyyy (both ends kept).
 * AePS (service type 25) and Aadhaar Pay (52) rows come from the member's transactions; their bank, RRN,
 * Aadhaar number and account balance are read from Txn.extra keys BANK, RRN (else oprId), UID, ABAL
 * (seeded ones from the [aepsdetails] section).
 */
final class ReportMethods {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    /** Status ids of the AePS reports (arrays statusID/statusOption); any other id = all. */
    private static final Map<String, String> STATUS = Map.of("1", "Success", "2", "Pending", "3", "Failed");
    /** Money-transfer status ids 0..4 (-1 = all). */
    private static final List<String> MT_STATUS = List.of("Pending", "Success", "Failed", "Refund", "Hold");

    private ReportMethods() {
    }

    static void register(StubServer s) {
        for (Map<String, String> r : s.store().rows("aepsdetails")) {
            for (Store.Member m : s.store().members()) {
                for (Store.Txn t : s.store().transactions(m)) {
                    if (t.trnNo.equals(r.get("trnno"))) {
                        t.extra.put("BANK", r.get("bank"));
                        t.extra.put("UID", r.get("uid"));
                        t.extra.put("ABAL", r.get("abal"));
                    }
                }
            }
        }
        s.on("CommonTrnReport", ReportMethods::commonTrnReport);
        s.on("AEPSSettlementReport", ReportMethods::settlementReport);
        s.on("PS_TransactionReport", ReportMethods::mtReport);
    }

    /** The member's transactions of service type SERTYP (and operator SERSMSCODE) in the range and status. */
    static Map<String, Object> commonTrnReport(StubServer.Call c) {
        LocalDate[] range = range(c);
        if (range == null) {
            return StubServer.fail("Invalid date");
        }
        String status = STATUS.get(c.tag("STATUS"));
        String sms = c.tag("SERSMSCODE");
        List<Object> rows = new ArrayList<>();
        for (Store.Txn t : c.store.transactions(c.member)) {
            Store.Operator o = c.store.operator(t.serviceId);
            if (!t.serviceType.equals(c.tag("SERTYP")) || !within(t.date, range)
                    || (status != null && !status.equalsIgnoreCase(t.status))
                    || (!sms.isEmpty() && (o == null || !o.smsCode.equalsIgnoreCase(sms)))) {
                continue;
            }
            rows.add(StubServer.obj("TRNNO", t.trnNo, "TRNDATE", t.date, "CMN", t.customerNo,
                    "RRN", t.extra.getOrDefault("RRN", t.oprId), "BKNM", t.extra.getOrDefault("BANK", ""),
                    "UDF2", t.extra.getOrDefault("UID", ""), "AMT", Store.money(t.amount),
                    "UDF4", t.extra.getOrDefault("ABAL", ""), "DP", "0.00", "DR", "0.00",
                    "STATUSTEXT", t.status, "UDF1", ""));
        }
        return StubServer.ok(rows);
    }

    /** The member's settlements ([settlements]) in the range, of status code ST (empty = all). */
    static Map<String, Object> settlementReport(StubServer.Call c) {
        LocalDate[] range = range(c);
        if (range == null) {
            return StubServer.fail("Invalid date");
        }
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("settlements")) {
            if (!r.get("member").equalsIgnoreCase(c.member.code) || !within(r.get("date"), range)
                    || (!c.tag("ST").isEmpty() && !c.tag("ST").equals(r.get("stc")))) {
                continue;
            }
            rows.add(StubServer.obj("TID", r.get("tid"), "TD", r.get("date"), "TT", r.get("type"),
                    "BN", r.get("bank"), "ACNO", r.get("acno"), "REM", r.get("remarks"), "ACD", r.get("acdate"),
                    "ACR", r.get("acremarks"), "DPER", r.get("dper"), "DRS", r.get("drs"), "TAMT", r.get("amount"),
                    "STT", STATUS.get(r.get("stc")), "STC", r.get("stc")));
        }
        return StubServer.ok(rows);
    }

    /** The member's money transfers ([mttransactions]) by range, status, sender and recipient mobile, id. */
    static Map<String, Object> mtReport(StubServer.Call c) {
        LocalDate[] range = range(c);
        if (range == null) {
            return StubServer.fail("Invalid date");
        }
        int st = Integer.parseInt(c.tag("STATUS").isEmpty() ? "-1" : c.tag("STATUS"));
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("mttransactions")) {
            if (!r.get("member").equalsIgnoreCase(c.member.code) || !within(r.get("date"), range)
                    || (st >= 0 && st < MT_STATUS.size() && !MT_STATUS.get(st).equals(r.get("status")))
                    || !matches(c, "SMOBILENO", r.get("custmob")) || !matches(c, "RMOBILENO", r.get("recipmob"))
                    || !matches(c, "TRNID", r.get("tid"))) {
                continue;
            }
            rows.add(StubServer.obj("TID", r.get("tid"), "TD", r.get("date"), "CN", r.get("custname"),
                    "CM", r.get("custmob"), "RN", r.get("recipname"), "BN", r.get("bank"), "AC", r.get("acno"),
                    "AMT", r.get("amount"), "UTR", r.get("utr"), "FEE", r.get("fee"), "CH", r.get("channel"),
                    "ST", r.get("status"), "REM", r.get("remarks"), "RNO", Long.parseLong(r.get("recipmob"))));
        }
        return rows.isEmpty() ? StubServer.fail("No transaction found") : StubServer.ok(rows);
    }

    /** An empty filter tag matches every row. */
    private static boolean matches(StubServer.Call c, String tag, String value) {
        return c.tag(tag).isEmpty() || c.tag(tag).equals(value);
    }

    /** FDT..TDT of the request, or null when either does not read as d/M/yyyy. */
    private static LocalDate[] range(StubServer.Call c) {
        try {
            return new LocalDate[]{LocalDate.parse(c.tag("FDT"), DAY), LocalDate.parse(c.tag("TDT"), DAY)};
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Whether the day of a dd/MM/yyyy HH:mm:ss date lies in the range. */
    private static boolean within(String date, LocalDate[] range) {
        LocalDate d = LocalDate.parse(date.substring(0, 10), DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }
}
