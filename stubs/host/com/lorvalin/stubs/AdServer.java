/*
 * Stand-in for the cross-promotion ad server, on this machine (127.0.0.1:18765, the client's
 * default "ads.server"). It serves the files of stubs/adserver (the adtoolcfg configuration, the
 * popup images under popup/d and popup/n, the banner page), gives each app that asks for its
 * settings a campaign id, and keeps the reports and uploads it is sent. Tests and the start run it.
 */
package com.lorvalin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdServer {
    public static final int PORT = 18765;
    private static AdServer running;

    /** Every request's path and query, in order. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /** The query of each install report taken. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    /** The body of each upload. */
    public final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    private final Map<String, Integer> campaigns = new HashMap<String, Integer>();
    private final File root = new File("stubs/adserver");

    private AdServer() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * The server of this process, started on first use and cleared of what earlier callers saw.
     */
    public static synchronized AdServer start() throws IOException {
        if (running == null) running = new AdServer();
        running.requests.clear();
        running.reports.clear();
        running.uploads.clear();
        return running;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        requests.add(path + (query.isEmpty() ? "" : "?" + query));
        Map<String, String> params = parse(query);
        if (path.equals("/settings")) {
            reply(ex, 200, "cpid=" + campaign(params.get("app")) + "\ngensub=gs" + params.get("country") + "\nreport_type=1\n");
        } else if (path.equals("/report")) {
            boolean known = campaigns.containsValue(Integer.valueOf("0" + params.get("cpid"))) || "5".equals(params.get("cpid"));
            if (known) reports.add(query);
            reply(ex, known ? 200 : 400, known ? "ok" : "unknown campaign");
        } else if (path.equals("/upload")) {
            uploads.add(new String(readAll(ex.getRequestBody()), "UTF-8"));
            reply(ex, 200, "ok");
        } else if (path.equals("/more")) {
            reply(ex, 200, "<html><body>More games</body></html>");
        } else {
            File file = new File(root, path.equals("/adtoolcfg") ? "adtoolcfg.xml" : path.substring(1));
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                reply(ex, 200, Files.readAllBytes(file.toPath()));
            } else {
                reply(ex, 404, "not found");
            }
        }
    }

    private synchronized int campaign(String app) {
        Integer id = campaigns.get(app);
        if (id == null) campaigns.put(app, id = campaigns.size() + 1);
        return id;
    }

    private static Map<String, String> parse(String query) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) params.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        reply(ex, status, body.getBytes("UTF-8"));
    }

    private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
