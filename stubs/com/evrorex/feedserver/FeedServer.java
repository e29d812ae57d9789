/*
 * Stand-in for the app's catalog server (catalog.example, which cannot be had): serves the files of a folder
 * over HTTP on 127.0.0.1 only. In served .xml files the token {base} is replaced by baseUrl()
 * ("http://127.0.0.1:PORT/"), so feeds can name their icons as {base}icons/NAME.png.
 * Run by hand: java com.evrorex.feedserver.FeedServer FOLDER [PORT]   (PORT 0 or missing = any free port)
 */
package com.evrorex.feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class FeedServer {
    private final File root;
    private final HttpServer server;

    private FeedServer(File folder, int port) throws IOException {
        root = folder.getCanonicalFile();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static FeedServer start(File folder, int port) throws IOException {
        return new FeedServer(folder, port);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath()) || !file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String name = file.getName();
        byte[] body = Files.readAllBytes(file.toPath());
        String type = "application/octet-stream";
        if (name.endsWith(".xml")) {
            type = "text/xml; charset=utf-8";
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        } else if (name.endsWith(".png")) {
            type = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        FeedServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("Serving " + server.root + " at " + server.baseUrl());
    }
}
