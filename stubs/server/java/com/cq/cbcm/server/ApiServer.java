/*
 * Routes each request by path prefix: /img/ gives a cached solid-colour PNG sized by the w and h
 * query values (480x270 when either is missing or not one to four digits), /uploads/ gives the
 * bytes kept by saveUpload, /page/ gives Backend.page's HTML, and any other path of two or more
 * segments has its last two segments joined into a key such as "user/getAdInfo" for Backend.call.
 * For that call, query and body fields are merged into one Backend.Req, and the JSON reply then
 * passes through any matching replies entry. Any RuntimeException becomes a 500 carrying its text.
 */
package com.cq.cbcm.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.UnaryOperator;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend (the host in ApiUrls): a loopback HTTP server answering every
 * path the app calls with the {errcode, errmsg, data} envelope, computed by Backend from its
 * in-memory state. It also serves uploaded files (/uploads/), placeholder pictures (/img/) and
 * the pages that ads and shares link to (/page/).
 */
public class ApiServer {

    private final HttpServer http;
    private final Backend backend;
    private final Map<String, byte[]> uploads = new HashMap<String, byte[]>();
    /** For tests: each reply of a path ("user/getAdInfo") passes through its entry here. */
    public final Map<String, UnaryOperator<String>> replies = new ConcurrentHashMap<String, UnaryOperator<String>>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "api-server");
        t.setDaemon(true);
        return t;
    });

    private ApiServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        backend = new Backend(this, "http://127.0.0.1:" + http.getAddress().getPort());
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The address the app's ApiUrls should read (system property cbcm.api.url). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/3/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdown();
    }

    /** The last code sent to this mobile, as printed on the console; null when none. */
    public String lastCode(String mobile) {
        return backend.lastCode(mobile);
    }

    /** The withdrawable balance of this mobile's user ("12.50"); null for an unknown mobile. */
    public String balance(String mobile) {
        return backend.balance(mobile);
    }

    /** What the operator does to set the open-screen ad's kind (2 web page, 3 task) and page address. */
    public void setOpenAd(String type, String url) {
        backend.setOpenAd(type, url);
    }

    /** What the WeChat official account does when the user sends it their invite code. */
    public void bindWeChat(String mobile, String nickname) {
        backend.bindWeChat(mobile, nickname);
    }

    public static void main(String[] args) {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("API server at " + server.baseUrl());
    }

    String saveUpload(String fileName, byte[] bytes) {
        synchronized (uploads) {
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
            String name = "u" + (uploads.size() + 1) + ext.toLowerCase();
            uploads.put(name, bytes);
            return name;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, List<String>> query = new LinkedHashMap<String, List<String>>();
            parseForm(ex.getRequestURI().getRawQuery(), query);
            if (path.startsWith("/img/")) {
                String q = first(query, "w") + "x" + first(query, "h");
                send(ex, 200, "image/png", png(path.substring(5), q));
            } else if (path.startsWith("/uploads/")) {
                byte[] b;
                synchronized (uploads) {
                    b = uploads.get(path.substring(9));
                }
                if (b == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b);
                }
            } else if (path.startsWith("/page/")) {
                String html = backend.page(path.substring(6), first(query, "u"));
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            } else {
                String[] seg = path.replaceAll("^/+|/+$", "").split("/+");
                if (seg.length < 2) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                Backend.Req req = new Backend.Req();
                req.p.putAll(query);
                readBody(ex, req);
                String key = seg[seg.length - 2] + "/" + seg[seg.length - 1];
                String json = backend.call(key, req);
                UnaryOperator<String> change = replies.get(key);
                json = change == null ? json : change.apply(json);
                send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String first(Map<String, List<String>> map, String key) {
        List<String> l = map.get(key);
        return l == null || l.isEmpty() ? "" : l.get(0);
    }

    private static void parseForm(String raw, Map<String, List<String>> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
        }
    }

    /** Merges a form-urlencoded or multipart/form-data body into the request's fields and files. */
    private static void readBody(HttpExchange ex, Backend.Req req) throws IOException {
        InputStream in = ex.getRequestBody();
        byte[] body = in.readAllBytes();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0) {
            return;
        }
        if (type == null || !type.toLowerCase().startsWith("multipart/")) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.p);
            return;
        }
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char, so file bytes survive the string split.
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String head = part.substring(0, end);
            String data = part.substring(end + 4);
            if (data.endsWith("\r\n")) {
                data = data.substring(0, data.length() - 2);
            }
            String name = head.replaceAll("(?is).*\\bname=\"([^\"]*)\".*", "$1");
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (head.matches("(?is).*\\bfilename=\"[^\"]*\".*")) {
                req.files.put(name, bytes);
                req.fileNames.put(name, head.replaceAll("(?is).*\\bfilename=\"([^\"]*)\".*", "$1"));
            } else {
                req.p.computeIfAbsent(name, x -> new ArrayList<String>()).add(new String(bytes, StandardCharsets.UTF_8));
            }
        }
    }

    private final Map<String, byte[]> pictures = new HashMap<String, byte[]>();

    /** A plain solid-colour PNG for a placeholder picture; the colour comes from its name. */
    private byte[] png(String name, String size) throws IOException {
        synchronized (pictures) {
            byte[] b = pictures.get(name + size);
            if (b == null) {
                String[] wh = size.split("x", -1);
                int w = wh[0].matches("\\d{1,4}") ? Integer.parseInt(wh[0]) : 480;
                int h = wh[1].matches("\\d{1,4}") ? Integer.parseInt(wh[1]) : 270;
                BufferedImage img = new BufferedImage(Math.max(w, 1), Math.max(h, 1), BufferedImage.TYPE_INT_RGB);
                Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(),
                        Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.9f));
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                b = out.toByteArray();
                pictures.put(name + size, b);
            }
            return b;
        }
    }
}
