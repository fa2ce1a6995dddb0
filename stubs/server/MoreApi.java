// Part of the stand-in for the app's own backend (the real server can't be had): the question
// bank download (exam/getexam) and the app version check (help/wghVersion).
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MoreApi implements Api {

    /** The signing key the app's SignUtil appends (SignUtil.KEY). */
    private static final String SIGN_KEY = "YOUR_SIGN_KEY";

    @Override
    public void register(Router r, State s) {
        // The whole question bank.
        r.post("exam/getexam", req -> {
            List<Object> rows = new ArrayList<>();
            for (Question q : s.questions) {
                rows.add(Json.obj("id", q.id, "level", q.level, "checkpoint", q.checkpoint, "question", q.question,
                        "options", q.options, "answer", q.answer));
            }
            return Json.obj("result", "1", "code", "200", "msg", "", "data", rows);
        });

        // key = MD5(lower-case(values sorted by name, then the sign key)) over appVersion and appType.
        // An update is offered when the record of this appType is newer than appVersion.
        r.post("help/wghVersion", req -> {
            String appVersion = req.param("appVersion");
            String appType = req.param("appType");
            Map<String, String> signed = new TreeMap<>();
            signed.put("appType", appType == null ? "" : appType);
            signed.put("appVersion", appVersion == null ? "" : appVersion);
            if (appVersion == null || appType == null || !sign(signed).equals(req.param("key"))) {
                return Json.obj("result", "0", "code", "401", "msg", "签名错误");
            }
            Version v = s.version;
            boolean newer = v != null && appType.equals(v.appType) && compare(v.appVersion, appVersion) > 0;
            return Json.obj("result", "1", "code", "200", "msg", "",
                    "isUpdate", newer ? 1 : 0,
                    "forceUpdate", newer ? v.forceUpdate : 0,
                    "appVersion", v == null ? appVersion : v.appVersion,
                    "content", newer ? v.content : "",
                    "url", newer ? v.url : "");
        });
    }

    private static String sign(Map<String, String> sortedParams) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (String value : sortedParams.values()) {
            sb.append(value);
        }
        sb.append(SIGN_KEY);
        byte[] digest = MessageDigest.getInstance("MD5")
                .digest(sb.toString().toLowerCase().getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** Compares dotted versions part by part as numbers ("2.10" > "2.9"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
