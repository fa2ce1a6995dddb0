// Part of the stand-in for the app's own backend (the real server can't be had): keeps uploaded
// files in memory and hands out their URLs; BackendServer serves them at GET /files/<name>.
package server;

public final class Files {

    private Files() {
    }

    /** Stores the bytes and returns their absolute URL on this server, e.g. http://127.0.0.1:p/files/1003_a.jpg. */
    public static String save(State s, byte[] data, String suggestedName) {
        String clean = suggestedName == null ? "" : suggestedName.replaceAll("[^A-Za-z0-9._-]", "");
        String name = s.nextId() + "_" + (clean.isEmpty() ? "file" : clean);
        s.files.put(name, data);
        return s.fileUrl(name);
    }
}
