// Plain stand-in for the app's backend (the payment switch), used for tests and local runs. JDK only.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * HTTPS server that answers the app's SOAP posts the way the backend does (see notes/protocol.md).
 * <p>
 * A POST to any path ending in ".asmx" (any case) is dispatched on the element name under soap:Body. The home
 * screen's six banner paths (/Admin/Images/Front/slider/1/011.jpg to 016.jpg) get a plain JPEG of one colour
 * each; any other path is 404.
 * The URL-encoded sRequest is decoded and its &lt;MRREQ&gt; children become {@link Call#tags}. The
 * reply is a SOAP envelope whose result text is the raw JSON {"MRRESP":{...}}, the only braces in the body.
 * <p>
 * Adding methods: write one class per area, e.g. BillMethods.java, with
 * {@code static void register(StubServer s) { s.on("PayBill", BillMethods::payBill); }} where each handler
 * takes a {@link Call} and returns the MRRESP content built with {@link #ok}, {@link #fail} and {@link #obj};
 * then add the one line {@code BillMethods.register(this);} in the constructor below. {@link #on} methods are
 * checked first (header login and password; MOBILENO and SMSPWD when present) and get {@link Call#member};
 * {@link #onOpen} methods do their own checks. State lives in {@link Store}; wrap a change made of several
 * steps in {@code synchronized (c.store) { ... }}.
 */
public final class StubServer {

    /** Answers one method: returns the content of MRRESP (STCODE, STMSG and any other keys). */
    public interface Handler {
        Map<String, Object> handle(Call call) throws Exception;
    }

    private static final Pattern BODY_CHILD = Pattern.compile(
            "<(?:[\\w.-]+:)?Body\\b[^>]*>\\s*<(([\\w.-]+:)?([\\w.-]+))[^>]*?(/?)>", Pattern.CASE_INSENSITIVE);

    /** The home screen's banner images, served as plain generated pictures. */
    private static final Pattern BANNER = Pattern.compile("/Admin/Images/Front/slider/1/01[1-6]\\.jpg");

    private final Store store;
    private final Map<String, Handler> handlers = new HashMap<>();
    private final Set<String> open = new HashSet<>();
    private HttpsServer server;
    private ExecutorService executor;

    public StubServer(Store store) {
        this.store = store;
        BaseMethods.register(this);
        ReportMethods.register(this);
        NpMethods.register(this);
        AepsMethods.register(this);
        // One line per area, e.g. BillMethods.register(this);
        BillMethods.register(this);
        KycMethods.register(this);
        TabMethods.register(this);
    }

    /**
     * Usage: java -cp DIR StubServer [data file] [server keystore] [address]; defaults relative to
     * the checkout, address 127.0.0.1 (any loopback address that the hosts file names).
     */
    public static void main(String[] args) throws Exception {
        String data = args.length > 0 ? args[0] : "stubs/server/data.txt";
        String keystore = args.length > 1 ? args[1] : "stubs/server/server.p12";
        String address = args.length > 2 ? args[2] : "127.0.0.1";
        StubServer stub = new StubServer(Store.load(Path.of(data)));
        stub.start(keystore, address, 443);
        System.out.println("StubServer: https://" + address + ":443 (data " + data + ")");
    }

    public Store store() {
        return store;
    }

    /** Registers a method that needs the header login (and the SMS PIN when the request carries one). */
    public void on(String method, Handler handler) {
        handlers.put(method.toLowerCase(Locale.ROOT), handler);
    }

    /** Registers a method that does its own checks (Call.member stays null). */
    public void onOpen(String method, Handler handler) {
        on(method, handler);
        open.add(method.toLowerCase(Locale.ROOT));
    }

    /** Starts listening on address:port with the PKCS12 keystore (password "changeit"). */
    public synchronized void start(String keystore, String address, int port) throws Exception {
        System.setProperty("java.awt.headless", "true");
        char[] pass = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) {
            ks.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress(address, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(8);
        server.setExecutor(executor);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] in = ex.getRequestBody().readAllBytes();
            if (BANNER.matcher(path).matches()) {
                send(ex, 200, "image/jpeg", BaseMethods.solid(path.substring(path.lastIndexOf('/') + 1), "jpg", 600, 200));
            } else if (!path.toLowerCase(Locale.ROOT).endsWith(".asmx")) {
                send(ex, 404, "text/plain", "Not found");
            } else if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "Only POST");
            } else {
                Call call = Call.parse(store, path, new String(in, StandardCharsets.UTF_8));
                Map<String, Object> resp = dispatch(call);
                System.out.println("StubServer: " + path + " " + call.method + " user=" + call.userId
                        + " STCODE=" + resp.get("STCODE"));
                String name = call.method.isEmpty() ? "Unknown" : call.method;
                String json = Json.write(obj("MRRESP", resp));
                send(ex, 200, "application/soap+xml; charset=utf-8",
                        "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope"
                                + " xmlns:soap=\"http://www.w3.org/2003/05/soap-envelope\""
                                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body><" + name
                                + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>" + json + "</" + name
                                + "Result></" + name + "Response></soap:Body></soap:Envelope>");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", "Server error");
        } finally {
            ex.close();
        }
    }

    private Map<String, Object> dispatch(Call call) {
        if (call.method.isEmpty()) {
            return fail("Bad request: no method under soap:Body");
        }
        if (call.request == null) {
            return fail("Bad request: sRequest is not URL-encoded text");
        }
        String key = call.method.toLowerCase(Locale.ROOT);
        Handler handler = handlers.get(key);
        if (handler == null) {
            return fail("Unknown method " + call.method);
        }
        if (!open.contains(key)) {
            Store.Member m = store.login(call.userId, call.password);
            if (m == null) {
                return fail("Invalid login id or password");
            }
            if ((call.has("MOBILENO") && !call.tag("MOBILENO").equals(m.mobile))
                    || (call.has("SMSPWD") && !call.tag("SMSPWD").equals(m.pin))) {
                return fail("Invalid SMS PIN");
            }
            call.member = m;
        }
        try {
            return handler.handle(call);
        } catch (Exception e) {
            e.printStackTrace();
            return fail("Server error: " + e);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] out) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // ---- reply helpers ----

    /** MRRESP content for success: STCODE "0" and the given STMSG (text, object or list of rows). */
    public static Map<String, Object> ok(Object stmsg) {
        return obj("STCODE", "0", "STMSG", stmsg);
    }

    /** MRRESP content for a refusal: STCODE "1" and the message. */
    public static Map<String, Object> fail(String message) {
        return obj("STCODE", "1", "STMSG", message);
    }

    /** An ordered JSON object from key, value pairs. */
    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return m;
    }

    /** One request: the method, the SOAP header login, and the decoded MRREQ tags. */
    public static final class Call {
        public final Store store;
        public final String path;
        /** Element name under soap:Body, without prefix ("" when missing). */
        public final String method;
        public final String userId;
        public final String password;
        /** Raw children of the method element (e.g. sRequest, still URL-encoded). */
        public final Map<String, String> params;
        /** The URL-decoded sRequest ("" when absent, null when it does not decode). */
        public final String request;
        /** Children of MRREQ by tag name: raw text, first occurrence kept. */
        public final Map<String, String> tags;
        /** The member of the header login; set for {@link #on} methods. */
        public Store.Member member;

        private Call(Store store, String path, String method, String userId, String password,
                     Map<String, String> params, String request) {
            this.store = store;
            this.path = path;
            this.method = method;
            this.userId = userId;
            this.password = password;
            this.params = params;
            this.request = request;
            String mrreq = request == null ? null : inner(request, "MRREQ");
            this.tags = children(mrreq != null ? mrreq : request == null ? "" : request);
        }

        static Call parse(Store store, String path, String body) {
            String method = "";
            Map<String, String> params = new LinkedHashMap<>();
            Matcher m = BODY_CHILD.matcher(body);
            if (m.find()) {
                method = m.group(3);
                if (m.group(4).isEmpty()) {
                    int end = body.indexOf("</" + m.group(1), m.end());
                    params = children(body.substring(m.end(), end < 0 ? body.length() : end));
                }
            }
            String request = params.getOrDefault("sRequest", "");
            try {
                request = URLDecoder.decode(request, StandardCharsets.UTF_8);
            } catch (IllegalArgumentException e) {
                request = null;
            }
            String user = inner(body, "UserID");
            String pass = inner(body, "Password");
            return new Call(store, path, method, user == null ? "" : user.trim(), pass == null ? "" : pass.trim(),
                    params, request);
        }

        public boolean has(String tag) {
            return tags.containsKey(tag);
        }

        /** The trimmed MRREQ tag text, or "" when missing. */
        public String tag(String tag) {
            String v = tags.get(tag);
            return v == null ? "" : v.trim();
        }
    }

    // ---- tiny XML-ish reading ----

    /** Text between the first &lt;tag&gt; (or &lt;tag attr..&gt;) and the next &lt;/tag&gt;, or null. */
    public static String inner(String xml, String tag) {
        Matcher m = Pattern.compile("<" + Pattern.quote(tag) + "(\\s[^>]*)?>").matcher(xml);
        if (!m.find()) {
            return null;
        }
        int end = xml.indexOf("</" + tag + ">", m.end());
        return end < 0 ? null : xml.substring(m.end(), end);
    }

    /** Top-level child elements of a fragment, name -> raw text (self-closing -> ""), first kept. */
    public static Map<String, String> children(String xml) {
        Map<String, String> out = new LinkedHashMap<>();
        int i = 0;
        while ((i = xml.indexOf('<', i)) >= 0) {
            int close = xml.indexOf('>', i);
            if (close < 0) {
                break;
            }
            String head = xml.substring(i + 1, close);
            if (head.startsWith("?") || head.startsWith("!") || head.startsWith("/")) {
                i = close + 1;
                continue;
            }
            String name = head.split("[\\s/]", 2)[0];
            if (head.endsWith("/")) {
                out.putIfAbsent(name, "");
                i = close + 1;
                continue;
            }
            int end = xml.indexOf("</" + name + ">", close + 1);
            if (end < 0) {
                out.putIfAbsent(name, xml.substring(close + 1));
                break;
            }
            out.putIfAbsent(name, xml.substring(close + 1, end));
            i = end + name.length() + 3;
        }
        return out;
    }

    /** Minimal JSON writer: Map, Collection, String, Number, Boolean, null; other values as strings. */
    public static final class Json {
        private Json() {
        }

        public static String write(Object value) {
            StringBuilder sb = new StringBuilder();
            write(sb, value);
            return sb.toString();
        }

        private static void write(StringBuilder sb, Object v) {
            if (v == null) {
                sb.append("null");
            } else if (v instanceof Map) {
                sb.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    quote(sb, String.valueOf(e.getKey()));
                    sb.append(':');
                    write(sb, e.getValue());
                }
                sb.append('}');
            } else if (v instanceof Collection) {
                sb.append('[');
                boolean first = true;
                for (Object o : (Collection<?>) v) {
                    if (!first) {
                        sb.append(',');
                    }
                    first = false;
                    write(sb, o);
                }
                sb.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                sb.append(v);
            } else {
                quote(sb, v.toString());
            }
        }

        /** Quotes a string; besides " and \ it escapes control, non-ASCII and &lt; &gt; &amp; as \\uXXXX. */
        private static void quote(StringBuilder sb, String s) {
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') {
                    sb.append('\\').append(c);
                } else if (c < 0x20 || c > 0x7e || c == '<' || c == '>' || c == '&') {
                    sb.append(String.format("\\u%04x", (int) c));
                } else {
                    sb.append(c);
                }
            }
            sb.append('"');
        }
    }
}
