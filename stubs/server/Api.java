// Part of the stand-in for the app's own backend (the real server can't be had): one file of
// endpoints; listed in BackendServer.APIS.
package server;

public interface Api {

    void register(Router r, State s);
}
