package com.bribetor.dangjian;

import com.bribetor.basic.icityrequest.utils.Constants;

import standin.backend.BackendServer;

/** Starts the backend stand-in once on a free loopback port and points the app's settings at it. */
public final class TestBackend {
    private static BackendServer server;

    /**
     * Synchronized, and the server starts only once per JVM, so every caller gets the same server.
     */
    public static synchronized BackendServer get() {
        if (server == null) {
            // this host stands for an Android device: Retrofit hands its callbacks to the main
            // looper only where it sees the Dalvik VM
            System.setProperty("java.vm.name", "Dalvik");
            // Port 0 lets the system choose a free port; url() then carries the real one.
            server = BackendServer.start(0);
            System.setProperty("server.url", server.url());
            System.setProperty("photo.url", server.url() + BackendServer.PHOTO_PATH);
            System.setProperty("client.serverUrl", server.url() + BackendServer.PLUGIN_PATH);
            Constants.SERVER_URL = server.url();
        }
        return server;
    }
}
