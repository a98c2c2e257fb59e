/*
 * Starts listening on construction and holds the port until stop, which also removes the
 * base-address property; one server is used per test instance.
 */
package com.prilatec.adapter.fnc.reward.atom;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The tracking server on this machine: records each request's query, answers "OK", and points
 * ConnectionUtil at itself through prilatec.api.base.
 */
public class TrackingServer {
    /**
     * Copy-on-write list because the server's handler threads add to it while the test thread
     * reads it.
     */
    public final List<String> queries = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TrackingServer() throws IOException {
        // Port 0 lets the system pick a free port, which is read back below to build the base
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            queries.add(exchange.getRequestURI().getRawQuery());
            byte[] body = "OK".getBytes("UTF-8");
            // The content length must match the two bytes written, or the client may wait for
            // more.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("prilatec.api.base", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("prilatec.api.base");
    }
}
