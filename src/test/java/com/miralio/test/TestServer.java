package com.miralio.test;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * Starts the stub server (stand-in for the app-builder service) once per JVM on port 8765 with a
 * fresh temp copy of stubs/server/data, and hands tests what it received.
 */
public class TestServer {

    /**
     * Call from each test: only the first call starts anything, so the data copy and received
     * requests carry over until reset().
     */
    public static synchronized void start() {
        try {
            StubServer.start(8765, new File("stubs/server/data"));
        } catch (IOException e) {
            // Unchecked, so tests need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Parameters of each request to the endpoint, e.g. "Form/Post", in order. */
    public static List<Map<String, String>> received(String endpoint) {
        return StubServer.received(endpoint);
    }

    /** The server's working data copy (feedback.txt collects sent feedback). */
    public static File dataDir() {
        return StubServer.dataDir();
    }

    /** Forgets received requests and registered users. */
    public static void reset() {
        StubServer.reset();
    }
}
