/*
 * Stand-in for the maker's server (not rebuilt here), on the JDK's HTTP server:
 *   GET  /adtype    answers the video kind it was started with ("1" full-screen, "2" native);
 *   POST /identity  checks a name, idCard and tel form: 400 naming what is missing, else 200 "ok".
 * Start it with: java stubs/com/zenrotra/server/MakerServer.java PORT KIND
 */
package com.zenrotra.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakerServer {

    public static HttpServer start(int port, final String kind) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/adtype", exchange -> reply(exchange, 200, kind));
        server.createContext("/identity", exchange -> {
            if (!"POST".equals(exchange.getRequestMethod())) {
                reply(exchange, 405, "POST only");
                return;
            }
            Map<String, String> form = parseForm(exchange.getRequestBody());
            List<String> missing = new ArrayList<>();
            for (String field : new String[]{"name", "idCard", "tel"}) {
                String value = form.get(field);
                if (value == null || value.isEmpty()) {
                    missing.add(field);
                }
            }
            if (missing.isEmpty()) {
                reply(exchange, 200, "ok");
            } else {
                reply(exchange, 400, "missing " + String.join(", ", missing));
            }
        });
        server.start();
        return server;
    }

    private static Map<String, String> parseForm(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        Map<String, String> form = new HashMap<>();
        for (String pair : body.toString(StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args[1]);
        System.out.println("maker server stand-in on 127.0.0.1:" + args[0] + ", ad type " + args[1]);
    }
}
