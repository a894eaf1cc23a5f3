// Plain stand-in for the app's backend (the payment switch), used for tests and local runs: its state.

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Members, operators, transactions and the plain lists, loaded from the data file (see its header for the
 * format) and kept in memory. Every change goes through a synchronized method; a handler that makes several
 * changes at once (check, move money, record) holds {@code synchronized (store)} around them.
 */
public final class Store {

    public static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");

    public static final class Member {
        public String id, code, login, password, mobile, pin, type, rtLevel, parent, firm, name, email, chat, rights;
        public String deviceToken = "";
        public BigDecimal balance, dmrBalance, discount, outstanding;

        /** The wallet's balance: 2 = DMR, otherwise regular. */
        public BigDecimal wallet(int wt) {
            return wt == 2 ? dmrBalance : balance;
        }
    }

    public static final class Operator {
        public String serviceId, name, smsCode, serviceType, mode, operatorId, ubFlag;
    }

    /** One transaction; date is dd/MM/yyyy HH:mm:ss, trnNo and date are filled by {@link #record} if null. */
    public static final class Txn {
        public String trnNo, member, kind, serviceId = "", serviceType = "", serviceName = "", customerNo = "";
        public String status = "Success", date, oprId = "", statusMsg = "", other = "";
        public BigDecimal amount = BigDecimal.ZERO;
        public int wallet = 1;
        /** Free fields for later areas (e.g. bank, RRN). */
        public final Map<String, String> extra = new LinkedHashMap<>();
        long seq;

        public Txn() {
        }

        public Txn(String member, String kind, String serviceName, String customerNo, BigDecimal amount, String status) {
            this.member = member;
            this.kind = kind;
            this.serviceName = serviceName;
            this.customerNo = customerNo;
            this.amount = amount;
            this.status = status;
        }
    }

    private final Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();
    private final List<Member> members = new ArrayList<>();
    private final List<Operator> operators = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private long seq;
    private long nextTrn = 100001;

    public static Store load(Path file) throws IOException {
        Store s = new Store();
        List<String> lines = Files.readAllLines(file, StandardCharsets.UTF_8);
        String[] cols = null;
        List<Map<String, String>> rows = null;
        for (int n = 0; n < lines.size(); n++) {
            String line = lines.get(n).trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[")) {
                int close = line.indexOf(']');
                if (close < 0) {
                    throw new IOException(file + ":" + (n + 1) + ": section line without ]");
                }
                cols = line.substring(close + 1).trim().split("\\s*\\|\\s*");
                rows = new ArrayList<>();
                s.sections.put(line.substring(1, close).trim().toLowerCase(), rows);
                continue;
            }
            if (rows == null) {
                throw new IOException(file + ":" + (n + 1) + ": row before any section");
            }
            String[] vals = line.split("\\|", -1);
            if (vals.length != cols.length) {
                throw new IOException(file + ":" + (n + 1) + ": " + vals.length + " values, " + cols.length + " columns");
            }
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) {
                String v = vals[i].trim();
                row.put(cols[i], v.equals("-") ? "" : v);
            }
            rows.add(row);
        }
        for (Map<String, String> r : s.rows("members")) {
            Member m = new Member();
            m.id = r.get("id");
            m.code = r.get("code");
            m.login = r.get("login");
            m.password = r.get("password");
            m.mobile = r.get("mobile");
            m.pin = r.get("pin");
            m.type = r.get("type");
            m.rtLevel = r.get("rtlevel");
            m.parent = r.get("parent");
            m.firm = r.get("firm");
            m.name = r.get("name");
            m.email = r.get("email");
            m.chat = r.get("chat");
            m.rights = r.get("rights");
            m.balance = number(r, "balance");
            m.dmrBalance = number(r, "dmrbal");
            m.discount = number(r, "discount");
            m.outstanding = number(r, "outstanding");
            s.members.add(m);
        }
        for (Map<String, String> r : s.rows("operators")) {
            Operator o = new Operator();
            o.serviceId = r.get("serviceid");
            o.name = r.get("name");
            o.smsCode = r.get("smscode");
            o.serviceType = r.get("servicetype");
            o.mode = r.get("mode");
            o.operatorId = r.get("operatorid");
            o.ubFlag = r.get("ub");
            s.operators.add(o);
        }
        for (Map<String, String> r : s.rows("transactions")) {
            Txn t = new Txn(r.get("member"), r.get("kind"), r.get("sername"), r.get("custno"), number(r, "amt"),
                    r.get("status"));
            t.trnNo = r.get("trnno");
            t.serviceId = r.get("serid");
            t.serviceType = r.get("sertype");
            t.date = r.get("date");
            t.oprId = r.get("oprid");
            t.statusMsg = r.get("statusmsg");
            t.wallet = Integer.parseInt(r.get("wallet"));
            t.other = r.get("other");
            String digits = t.trnNo.replaceAll("\\D", "");
            if (!digits.isEmpty() && digits.length() < 18) {
                s.nextTrn = Math.max(s.nextTrn, Long.parseLong(digits) + 1);
            }
            s.record(t);
        }
        return s;
    }

    private static BigDecimal number(Map<String, String> row, String col) throws IOException {
        BigDecimal v = amount(String.valueOf(row.get(col)));
        if (v == null) {
            throw new IOException("data file: " + col + " is not a number in " + row);
        }
        return v;
    }

    /** The rows of a data-file section (lower-case name), each column -> value; empty if missing. */
    public List<Map<String, String>> rows(String section) {
        return sections.getOrDefault(section, Collections.emptyList());
    }

    public Member login(String login, String password) {
        for (Member m : members) {
            if (m.login.equalsIgnoreCase(login) && m.password.equals(password)) {
                return m;
            }
        }
        return null;
    }

    /** The member with this member code (case-insensitive), or null. */
    public Member member(String code) {
        for (Member m : members) {
            if (m.code.equalsIgnoreCase(code)) {
                return m;
            }
        }
        return null;
    }

    public List<Member> members() {
        return Collections.unmodifiableList(members);
    }

    /** Members whose parent is the given member, in data-file order. */
    public List<Member> children(Member parent) {
        List<Member> out = new ArrayList<>();
        for (Member m : members) {
            if (m.parent.equalsIgnoreCase(parent.code)) {
                out.add(m);
            }
        }
        return out;
    }

    public List<Operator> operators() {
        return Collections.unmodifiableList(operators);
    }

    /** The operator with this service id, or null. */
    public Operator operator(String serviceId) {
        for (Operator o : operators) {
            if (o.serviceId.equals(serviceId)) {
                return o;
            }
        }
        return null;
    }

    /** Adds delta (negative to take) to the member's wallet: 2 = DMR, otherwise regular. */
    public synchronized void adjust(Member m, int wallet, BigDecimal delta) {
        if (wallet == 2) {
            m.dmrBalance = m.dmrBalance.add(delta);
        } else {
            m.balance = m.balance.add(delta);
        }
    }

    /** Keeps a transaction; fills trnNo ("TRN" + number) and date (now) when null. Returns it. */
    public synchronized Txn record(Txn t) {
        if (t.trnNo == null || t.trnNo.isEmpty()) {
            t.trnNo = "TRN" + nextTrn++;
        }
        if (t.date == null || t.date.isEmpty()) {
            t.date = now();
        }
        t.seq = seq++;
        txns.add(t);
        return t;
    }

    /** The member's transactions (owner = member code), newest first. */
    public synchronized List<Txn> transactions(Member m) {
        List<Txn> out = new ArrayList<>();
        for (Txn t : txns) {
            if (t.member.equalsIgnoreCase(m.code)) {
                out.add(t);
            }
        }
        out.sort(Comparator.comparing((Txn t) -> LocalDateTime.parse(t.date, DATE))
                .thenComparingLong(t -> t.seq).reversed());
        return out;
    }

    public synchronized void mapDevice(Member m, String token) {
        m.deviceToken = token;
    }

    public static String now() {
        return LocalDateTime.now().format(DATE);
    }

    /** Two-decimal text of an amount, e.g. "5000.00". */
    public static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The amount in the text, or null when it is not a number. */
    public static BigDecimal amount(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }
}
