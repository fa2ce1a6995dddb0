// Part of the stand-in for the app's own backend (the real server can't be had): one request's
// parameters (query and form body) and uploaded files.
package server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Request {

    /** One uploaded file of a multipart body. */
    public static final class Upload {
        public final String field;
        public final String fileName;
        public final byte[] bytes;

        Upload(String field, String fileName, byte[] bytes) {
            this.field = field;
            this.fileName = fileName;
            this.bytes = bytes;
        }
    }

    private final Map<String, String> query = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private final List<Upload> files = new ArrayList<>();

    /** The value, or null if absent. */
    public String param(String name) {
        return params.get(name);
    }

    public String param(String name, String def) {
        String v = params.get(name);
        return v != null ? v : def;
    }

    /** The value as an int, or def if absent or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** The first file sent under this field name, or null. */
    public Upload file(String field) {
        for (Upload u : files) {
            if (u.field.equals(field)) {
                return u;
            }
        }
        return null;
    }

    /** All files, in the order sent. */
    public List<Upload> files() {
        return Collections.unmodifiableList(files);
    }

    /** A parameter of the URL's query only (the stamp lives there). */
    String queryParam(String name) {
        return query.get(name);
    }

    /** Query parameters first; body fields of the same name win. */
    static Request read(String rawQuery, String contentType, byte[] body) {
        Request req = new Request();
        parseForm(rawQuery, req.query);
        req.params.putAll(req.query);
        String ct = contentType == null ? "" : contentType;
        if (ct.toLowerCase().startsWith("multipart/form-data")) {
            parseMultipart(ct, body, req);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(String contentType, byte[] body, Request req) {
        String boundary = attribute(contentType, "boundary");
        if (boundary == null) {
            return;
        }
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] crlf2 = {'\r', '\n', '\r', '\n'};
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int partStart = pos + delimiter.length;
            if (partStart + 1 < body.length && body[partStart] == '-' && body[partStart + 1] == '-') {
                break; // closing delimiter
            }
            partStart += 2; // CRLF after the delimiter
            int headersEnd = indexOf(body, crlf2, partStart);
            if (headersEnd < 0) {
                break;
            }
            int next = indexOf(body, nextDelimiter, headersEnd + 4);
            if (next < 0) {
                break;
            }
            String headers = new String(body, partStart, headersEnd - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(body, headersEnd + 4, next);
            String name = null;
            String fileName = null;
            for (String line : headers.split("\r\n")) {
                if (line.toLowerCase().startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                }
            }
            if (name != null) {
                if (fileName != null) {
                    req.files.add(new Upload(name, fileName, content));
                } else {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    /** The value of key=value or key="value" in a header; OkHttp writes %22, %0D, %0A for ", CR, LF in quotes. */
    private static String attribute(String header, String key) {
        int i = 0;
        int n = header.length();
        while (i < n) {
            int start = i;
            while (i < n && header.charAt(i) != '=' && header.charAt(i) != ';') {
                i++;
            }
            String k = header.substring(start, i).trim();
            String v = null;
            if (i < n && header.charAt(i) == '=') {
                i++;
                while (i < n && header.charAt(i) == ' ') {
                    i++;
                }
                if (i < n && header.charAt(i) == '"') {
                    int end = header.indexOf('"', i + 1);
                    end = end < 0 ? n : end;
                    v = header.substring(i + 1, end).replace("%22", "\"").replace("%0D", "\r").replace("%0A", "\n");
                    i = end + 1;
                } else {
                    int s = i;
                    while (i < n && header.charAt(i) != ';') {
                        i++;
                    }
                    v = header.substring(s, i).trim();
                }
            }
            while (i < n && header.charAt(i) != ';') {
                i++;
            }
            i++;
            if (v != null && k.equalsIgnoreCase(key)) {
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
