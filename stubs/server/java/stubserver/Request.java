/*
 * Part of the stand-in for the app's HTTP server: one request as handlers see it. Query parameters,
 * form fields and the top-level fields of a JSON object body all land in one map with lower-cased
 * names; the raw body and the parsed JSON body are kept for handlers that need them.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class Request {
    public final String path;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    public final String body;
    /** The parsed body when it was sent as JSON (a JSONObject or JSONArray), else null. */
    public final Object json;

    private Request(String path, String method, String body, Object json) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.json = json;
    }

    static Request read(HttpExchange ex, String path) throws IOException {
        String body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Object json = null;
        if (type != null && type.toLowerCase().contains("json") && !body.trim().isEmpty()) {
            json = JSON.parse(body, Feature.OrderedField);
        }
        Request r = new Request(path, ex.getRequestMethod(), body, json);
        r.addEncoded(ex.getRequestURI().getRawQuery());
        if (type != null && type.toLowerCase().contains("x-www-form-urlencoded")) {
            r.addEncoded(body);
        }
        if (json instanceof JSONObject) {
            for (Map.Entry<String, Object> e : ((JSONObject) json).entrySet()) {
                if (e.getValue() != null) {
                    r.params.put(e.getKey().toLowerCase(), String.valueOf(e.getValue()));
                }
            }
        }
        return r;
    }

    /** The parameter's value, or null when it was not sent, is empty or is the text "null". */
    public String param(String name) {
        String v = params.get(name.toLowerCase());
        return v == null || v.isEmpty() || v.equalsIgnoreCase("null") ? null : v;
    }

    public int intParam(String name, int fallback) {
        String v = param(name);
        try {
            return v == null ? fallback : Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private void addEncoded(String encoded) throws UnsupportedEncodingException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, "UTF-8").toLowerCase(), URLDecoder.decode(v, "UTF-8"));
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
