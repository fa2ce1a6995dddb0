// Part of the stand-in for the app's own backend (the real server can't be had): everything the
// server knows, in memory, seeded from the class-path resource /server/seed.json at start.
// Handlers run one at a time while holding this object's lock.
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class State {

    /** "http://127.0.0.1:<port>/"; seed.json's "{files}" stands for this plus "files/". */
    public transient String baseUrl;
    /** Served at GET /files/<name>; filled by Files.save. */
    transient Map<String, byte[]> files = new HashMap<>();
    /** Seeded ids stay below 1000. */
    private transient int seq = 1000;

    // Entities the jobs create and change (seed.json may hold a few).
    public List<User> users = new ArrayList<>();
    public List<Shop> shops = new ArrayList<>();
    public List<Item> items = new ArrayList<>();
    public List<PatrolRecord> patrolRecords = new ArrayList<>();
    public List<Drill> drills = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Notice> notices = new ArrayList<>();
    public List<Comment> comments = new ArrayList<>();
    public List<Hazard> hazards = new ArrayList<>();
    /** District picked on a device (users/record): device token -> district. */
    public Map<String, String> districts = new HashMap<>();
    /** The last code users/phoneCheck sent to a phone: phone -> code. */
    public Map<String, String> smsCodes = new HashMap<>();

    // Seeded records.
    public List<Grid> grids = new ArrayList<>();
    public List<News> news = new ArrayList<>();
    public List<Article> articles = new ArrayList<>();
    public List<Question> questions = new ArrayList<>();
    public List<Group> groups = new ArrayList<>();
    public List<Job> jobs = new ArrayList<>();
    public List<Department> departments = new ArrayList<>();
    public List<Qyxz> qyxz = new ArrayList<>();
    public Version version;

    /** A fresh id, unique across all entities. */
    public String nextId() {
        return String.valueOf(seq++);
    }

    /** Now in seconds. (Robolectric fakes System.currentTimeMillis in this code; Instant is real.) */
    public static long now() {
        return Instant.now().getEpochSecond();
    }

    public String fileUrl(String name) {
        return baseUrl + "files/" + name;
    }

    /** An HTML page, served like the files; its URL. */
    private String page(String name, String title, String body) {
        return Files.save(this, ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "</body></html>").getBytes(StandardCharsets.UTF_8), name);
    }

    public User user(String id) {
        for (User u : users) {
            if (u.id.equals(id)) {
                return u;
            }
        }
        return null;
    }

    public User userByPhone(String phone) {
        for (User u : users) {
            if (u.phone != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    public Shop shop(String jobId) {
        for (Shop s : shops) {
            if (s.jobId.equals(jobId)) {
                return s;
            }
        }
        return null;
    }

    static State load(String baseUrl) {
        String seed = new String(resource("/server/seed.json"), StandardCharsets.UTF_8)
                .replace("{files}", baseUrl + "files/");
        State s = Json.GSON.fromJson(seed, State.class);
        s.baseUrl = baseUrl;
        s.files.put("seed.png", resource("/server/seed.png"));
        for (Article a : s.articles) {
            a.content = s.page("article" + a.id + ".html", a.title, a.text);
        }
        for (News n : s.news) {
            if ("2".equals(n.is_video)) {
                n.link = s.page("news" + n.id + ".html", n.title, n.content);
            }
        }
        if (s.version != null) {
            s.files.put(s.version.file, updatePackage(s.version));
            s.version.url = s.fileUrl(s.version.file);
        }
        return s;
    }

    private static byte[] resource(String name) {
        try (InputStream in = State.class.getResourceAsStream(name)) {
            if (in == null) {
                throw new IllegalStateException("missing class-path resource " + name);
            }
            return in.readAllBytes();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file the version record points at: a small zip standing in for the new APK. */
    private static byte[] updatePackage(Version v) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("update.txt"));
            zip.write(("zs119 " + v.appVersion).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
