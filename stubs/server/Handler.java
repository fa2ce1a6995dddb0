// Part of the stand-in for the app's own backend (the real server can't be had): one endpoint.
package server;

public interface Handler {

    /**
     * Answers one request. The returned object is sent as JSON (Gson, nulls left out); a String is
     * sent as it is. Runs while holding the State's lock. An exception gives HTTP 500.
     */
    Object handle(Request req) throws Exception;
}
