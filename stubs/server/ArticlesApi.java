// Part of the stand-in for the app's own backend (the real server can't be had): the safety
// classroom and article lists (fireLAS/list).
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ArticlesApi implements Api {

    @Override
    public void register(Router r, State s) {
        // type (8, 9, 10 the classroom tabs; "0" or none: every type), optional keyword (in the
        // title or the text), start, limit. data.list is the page, newest first; data.count the
        // number of all matches.
        r.post("fireLAS/list", req -> {
            String type = req.param("type", "0").trim();
            String keyword = req.param("keyword", "").trim();
            List<Article> matches = new ArrayList<>();
            for (Article a : s.articles) {
                boolean typeOk = type.isEmpty() || "0".equals(type) || type.equals(a.type);
                boolean wordOk = keyword.isEmpty() || contains(a.title, keyword) || contains(a.text, keyword);
                if (typeOk && wordOk) {
                    matches.add(a);
                }
            }
            matches.sort(Comparator.comparingLong((Article a) -> a.createtime).reversed());
            List<Object> rows = new ArrayList<>();
            for (Article a : Json.page(matches, req.intParam("start", 0), req.intParam("limit", 10))) {
                rows.add(Json.obj("id", a.id, "title", a.title, "pic_thumb", a.pic_thumb, "content", a.content,
                        "share_content", a.share_content, "createtime", String.valueOf(a.createtime)));
            }
            return Json.obj("result", "1", "code", "200", "msg", "",
                    "data", Json.obj("list", rows, "count", matches.size()));
        });
    }

    private static boolean contains(String text, String word) {
        return text != null && text.contains(word);
    }
}
