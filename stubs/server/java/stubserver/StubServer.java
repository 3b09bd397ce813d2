/*
 * Stand-in for the app's HTTP server: an HTTPS server on 127.0.0.1 (JDK com.sun.net.httpserver) that
 * keeps its records in memory, loaded from a JSON data file (an object of named tables, each an array
 * of records), and answers the paths the app calls in the envelopes the app parses. The app's OkHttp
 * interceptor lower-cases the whole URL, so paths and parameter names are lower-cased on arrival and
 * string filters compare ignoring case. Handlers are registered per path in Routes.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServer {

    /** Thrown by a handler to answer the failure envelope (HTTP 200). */
    public static class Fail extends RuntimeException {
        public final Object data;
        public final int halfCode;

        public Fail(String msg) {
            this(msg, null, 0);
        }

        public Fail(String msg, Object data, int halfCode) {
            super(msg);
            this.data = data;
            this.halfCode = halfCode;
        }
    }

    /**
     * Answers one request; the returned object is written as JSON (a byte[] as it is: a file; a
     * String as an HTML page).
     */
    public interface Handler {
        Object handle(Request req);
    }

    private static final String PASSWORD = "changeit";

    private final JSONObject data;
    private final Map<String, Handler> routes = new HashMap<>();
    private HttpsServer server;
    private ExecutorService executor;

    private StubServer(JSONObject data) {
        this.data = data;
    }

    public static StubServer start(String dataJsonPath, int port) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(dataJsonPath)), StandardCharsets.UTF_8);
        StubServer s = new StubServer(JSON.parseObject(text, Feature.OrderedField));
        Routes.registerAll(s);
        s.listen(keyStoreFile(dataJsonPath), port);
        return s;
    }

    public static void main(String[] args) throws Exception {
        String dataFile = args.length > 0 ? args[0] : "stubs/server/data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 0;
        StubServer s = start(dataFile, port);
        System.out.println(s.baseUrl());
    }

    public String baseUrl() {
        return "https://localhost:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Registers a handler; the path is matched lower-cased, without a leading slash. */
    public void on(String path, Handler handler) {
        routes.put(normalize(path), handler);
    }

    /** The in-memory table of that name, created empty when absent. */
    public synchronized JSONArray table(String name) {
        JSONArray t = data.getJSONArray(name);
        if (t == null) {
            t = new JSONArray();
            data.put(name, t);
        }
        return t;
    }

    /** The signed-in user: the first record of "users". */
    public synchronized JSONObject currentUser() {
        JSONArray users = table("users");
        if (users.isEmpty()) {
            throw new Fail("未登录");
        }
        return users.getJSONObject(0);
    }

    // ---- envelopes and list helpers for handlers ----

    public static JSONObject ok(String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("okMsg", msg);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    public static JSONObject failure(String msg, Object data, int halfCode) {
        JSONObject o = new JSONObject(true);
        o.put("errorMsg", msg);
        o.put("msg", msg);
        o.put("data", data);
        o.put("halfCode", halfCode);
        return o;
    }

    /**
     * Records of the table matching every "param:Field" pair whose parameter was sent (not empty and
     * not the text "null"). Fields are found ignoring case; an array field matches when any element
     * does; a parameter holding "a,b" matches either value; values compare ignoring case.
     */
    public static JSONArray where(JSONArray table, Request req, String... pairs) {
        JSONArray out = new JSONArray();
        for (Object o : table) {
            JSONObject rec = (JSONObject) o;
            boolean all = true;
            for (String pair : pairs) {
                String[] pf = pair.split(":");
                String value = req.param(pf[0]);
                if (value != null && !matches(field(rec, pf[1]), value)) {
                    all = false;
                    break;
                }
            }
            if (all) {
                out.add(rec);
            }
        }
        return out;
    }

    public static Object field(JSONObject rec, String name) {
        for (Map.Entry<String, Object> e : rec.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) {
                return e.getValue();
            }
        }
        return null;
    }

    public static boolean matches(Object fieldValue, String wanted) {
        if (fieldValue instanceof List) {
            for (Object v : (List<?>) fieldValue) {
                if (matches(v, wanted)) {
                    return true;
                }
            }
            return false;
        }
        if (fieldValue == null) {
            return false;
        }
        for (String w : wanted.split(",")) {
            if (String.valueOf(fieldValue).equalsIgnoreCase(w.trim())) {
                return true;
            }
        }
        return false;
    }

    /** One page of the list by "page" (1-based) and "rows"; the whole list when rows is not sent. */
    public static JSONArray page(List<?> list, Request req) {
        int rows = req.intParam("rows", 0);
        if (rows <= 0) {
            return new JSONArray(new ArrayList<Object>(list));
        }
        int from = (Math.max(req.intParam("page", 1), 1) - 1) * rows;
        int to = Math.min(from + rows, list.size());
        return new JSONArray(from >= to ? new ArrayList<Object>() : new ArrayList<Object>(list.subList(from, to)));
    }

    /** The paged envelope {"total":n,"rows":[...]}. */
    public static JSONObject paged(List<?> list, Request req) {
        JSONObject o = new JSONObject(true);
        o.put("total", list.size());
        o.put("rows", page(list, req));
        return o;
    }

    // ---- record helpers for handlers ----

    /** The record of that Id, or null. */
    public static JSONObject find(JSONArray table, int id) {
        for (Object o : table) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The record of that Id; fails when there is none. */
    public static JSONObject byId(JSONArray table, int id) {
        return found(find(table, id), "记录不存在");
    }

    public static <T> T found(T record, String message) {
        if (record == null) {
            throw new Fail(message);
        }
        return record;
    }

    /** The records whose key holds that value. */
    public static List<JSONObject> rowsWith(JSONArray table, String key, int value) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : table) {
            if (((JSONObject) o).getIntValue(key) == value) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    public static int nextId(JSONArray table) {
        int max = 0;
        for (Object o : table) {
            max = Math.max(max, ((JSONObject) o).getIntValue("Id"));
        }
        return max + 1;
    }

    /** The bill, which must be in that WfStatus, else fails with the message. */
    public static JSONObject inStatus(JSONObject bill, int status, String message) {
        if (bill.getIntValue("WfStatus") != status) {
            throw new Fail(message);
        }
        return bill;
    }

    /** The bill, which must still be unsubmitted (WfStatus 0) to be changed. */
    public static JSONObject unsubmitted(JSONObject bill) {
        return inStatus(bill, 0, "单据已提交，不能修改");
    }

    public static void setStatus(JSONObject bill, int status, String name) {
        bill.put("WfStatus", status);
        bill.put("WfStatusName", name);
    }

    /**
     * Writes a step of the bill to the workflow log, at this minute; a null opinion as "". The
     * user's tasks of the bill's code leave the task list.
     */
    public void log(JSONObject bill, Object moduleType, String operate, String opinion) {
        log(bill, moduleType, operate, opinion, "yyyy-MM-dd HH:mm");
    }

    public void log(JSONObject bill, Object moduleType, String operate, String opinion, String timePattern) {
        JSONObject log = new JSONObject(true);
        log.put("BillId", bill.get("Id"));
        log.put("ModuleType", moduleType);
        log.put("OperatorName", currentUser().getString("RealName"));
        log.put("OperateName", operate);
        log.put("OperateTime", new SimpleDateFormat(timePattern).format(new Date()));
        log.put("Opinion", opinion == null ? "" : opinion);
        table("workflowLogs").add(log);
        table("tasks").removeIf(t -> matches(field((JSONObject) t, "UserName"), currentUser().getString("UserName"))
                && matches(field((JSONObject) t, "BillCode"), String.valueOf(bill.get("Code"))));
    }

    /** The number in the text (thousands commas allowed); fails naming what otherwise. */
    public static double number(String text, String what) {
        try {
            return Double.parseDouble(text.replace(",", "").trim());
        } catch (RuntimeException e) {
            throw new Fail(what + "不是数字");
        }
    }

    // ---- serving ----

    private static String normalize(String path) {
        String p = path.toLowerCase();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        return p;
    }

    private static File keyStoreFile(String dataJsonPath) {
        File parent = new File(dataJsonPath).getAbsoluteFile().getParentFile();
        String trust = System.getProperty("javax.net.ssl.trustStore");
        File[] candidates = {
                new File(parent, "localhost.p12"),
                trust == null ? null : new File(trust),
                new File("stubs/server/localhost.p12")};
        for (File f : candidates) {
            if (f != null && f.isFile()) {
                return f;
            }
        }
        throw new IllegalStateException("localhost.p12 not found");
    }

    private void listen(File keyStore, int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStore)) {
            ks.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::exchange);
        server.start();
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Request req = Request.read(ex, normalize(ex.getRequestURI().getRawPath()));
            Handler h = routes.get(req.path);
            if (h == null) {
                status = 404;
                answer = failure("未找到接口: " + req.path, null, 0);
            } else {
                synchronized (this) {
                    answer = h.handle(req);
                }
            }
        } catch (Fail f) {
            answer = failure(f.getMessage(), f.data, f.halfCode);
        } catch (Exception e) {
            status = 500;
            answer = failure(String.valueOf(e), null, 0);
        }
        boolean file = answer instanceof byte[];
        boolean page = answer instanceof String;
        byte[] body = file ? (byte[]) answer : (page ? (String) answer : JSON.toJSONString(answer, SerializerFeature.WriteMapNullValue)).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file ? "application/octet-stream" : page ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
