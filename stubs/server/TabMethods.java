// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: the Support tab's
// e-commerce categories and the offline services report (service.asmx).

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** ECOM_GetCategoryList, GetOfflineTransactionReport. */
final class TabMethods {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d/M/yyyy");
    private static final String[] STATUS = {"", "Success", "Pending", "Failed"};

    private TabMethods() {
    }

    static void register(StubServer s) {
        s.on("ECOM_GetCategoryList", TabMethods::categories);
        s.on("GetOfflineTransactionReport", TabMethods::offlineReport);
    }

    /** The [ecomcategories] rows: CATID (a number) and CATNM. */
    static Map<String, Object> categories(StubServer.Call c) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, String> r : c.store.rows("ecomcategories")) {
            rows.add(StubServer.obj("CATID", Integer.parseInt(r.get("id")), "CATNM", r.get("name")));
        }
        return StubServer.ok(rows);
    }

    /**
     * The member's bill-service transactions (the services handled offline) from FDT to TDT (d/M/yyyy, both
     * included), of the service with that SMS code (empty or "0" = all) and that status (empty or "0" = all,
     * 1 Success, 2 Pending, 3 Failed, or the status text); newest first, an empty list when none.
     */
    static Map<String, Object> offlineReport(StubServer.Call c) {
        LocalDate from, to;
        try {
            from = LocalDate.parse(c.tag("FDT"), DAY);
            to = LocalDate.parse(c.tag("TDT"), DAY);
        } catch (DateTimeParseException e) {
            return StubServer.fail("Invalid date");
        }
        String code = c.tag("SERSMSCODE"), status = c.tag("STATUS");
        if (status.matches("[0-3]")) {
            status = STATUS[Integer.parseInt(status)];
        }
        List<Object> rows = new ArrayList<>();
        for (Store.Txn t : c.store.transactions(c.member)) {
            LocalDate day = LocalDateTime.parse(t.date, Store.DATE).toLocalDate();
            Store.Operator o = c.store.operator(t.serviceId);
            if (t.kind.equals("BILL") && !day.isBefore(from) && !day.isAfter(to)
                    && (code.isEmpty() || code.equals("0") || (o != null && o.smsCode.equalsIgnoreCase(code)))
                    && (status.isEmpty() || t.status.equalsIgnoreCase(status))) {
                rows.add(StubServer.obj("TRNID", t.trnNo, "TRNDATE", t.date, "CSTMOB", t.customerNo,
                        "AMT", Store.money(t.amount), "STTEXT", t.status, "SERNAME", t.serviceName, "SERID", t.serviceId));
            }
        }
        return StubServer.ok(rows);
    }
}
