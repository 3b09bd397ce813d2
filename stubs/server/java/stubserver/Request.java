/*
 * Part of the stand-in for the app's HTTP server: one request as handlers see it. Query parameters,
 * form fields and the top-level fields of a JSON object body all land in one map with lower-cased
 * names; the raw body and the parsed JSON body are kept for handlers that need them. The fields of a
 * multipart body land in the map too, its files (with their bytes) in files.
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Request {
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");

    /** One file of a multipart body. */
    public static final class Part {
        public final String fileName;
        public final byte[] bytes;

        Part(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    public final String path;
    public final String method;
    public final Map<String, String> params = new HashMap<>();
    public final String body;
    /** The parsed body when it was sent as JSON (a JSONObject or JSONArray), else null. */
    public final Object json;
    /** The files of a multipart body, in order. */
    public final List<Part> files = new ArrayList<>();

    private Request(String path, String method, String body, Object json) {
        this.path = path;
        this.method = method;
        this.body = body;
        this.json = json;
    }

    static Request read(HttpExchange ex, String path) throws IOException {
        byte[] raw = readAll(ex.getRequestBody());
        String body = new String(raw, StandardCharsets.UTF_8);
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
        if (type != null && type.toLowerCase().contains("multipart/form-data")) {
            r.addParts(raw, type.substring(type.indexOf("boundary=") + "boundary=".length()));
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

    /** Each part of the body: a field into params, a file (bytes as sent) into files. */
    private void addParts(byte[] raw, String boundary) {
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = DISPOSITION.matcher(head < 0 ? "" : part.substring(0, head));
            if (!m.find()) {
                continue;
            }
            byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (m.group(2) == null) {
                params.put(utf8(m.group(1)).toLowerCase(), new String(content, StandardCharsets.UTF_8));
            } else {
                files.add(new Part(utf8(m.group(2)), content));
            }
        }
    }

    private static String utf8(String latin) {
        return new String(latin.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
