/*
 * Serves byte arrays that a test registers by path over HTTP on the loopback address, so the app's
 * downloads can be pointed at local content. The constructor binds and starts the server; url and
 * base64 read the bound port back, so both work only while the server is open. Tests change the
 * served set at any time with put and remove, and close must be called to free the port.
 */
package com.sollatec.xian;

import android.graphics.Bitmap;
import android.util.Base64;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

/** A local HTTP server on 127.0.0.1 serving the files a test puts; any other path answers 404. */
final class LocalServer implements AutoCloseable {
    private final HttpServer server;
    /**
     * Keyed by the request path, such as /plain.ttf; it is a concurrent map because the test
     * thread writes it while the server's own thread reads it.
     */
    private final ConcurrentHashMap<String, byte[]> files = new ConcurrentHashMap<>();

    LocalServer() throws IOException {
        // Port 0 asks the system for any free port, and backlog 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only the path is looked up, so /plain.ttf?v=1 serves the body put under /plain.ttf.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            if (body == null) {
                // A length of -1 sends the status with no body at all.
                exchange.sendResponseHeaders(404, -1);
            } else {
                // An empty array gives length 0, which HttpServer takes as a chunked body of any
                // length; the stream close below still ends it.
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            // Closing the exchange ends the response in both branches, including the 404 one that
            // never opens a stream.
            exchange.close();
        });
        server.start();
    }

    String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The address as the app's config fields take it: base64 of the URL. */
    String base64(String path) {
        // NO_WRAP leaves out line breaks, so the decoded text is exactly the URL.
        return Base64.encodeToString(url(path).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    void put(String path, byte[] body) {
        files.put(path, body);
    }

    void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Returns the body that was removed, or null if none was put; later requests for the path get
     * 404.
     */
    byte[] remove(String path) {
        return files.remove(path);
    }

    /** A PNG of one colour. */
    static byte[] png(int width, int height, int color) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // eraseColor fills every pixel with the one ARGB value; PNG is lossless, so quality 100
        // has no effect.
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once without waiting for exchanges in progress.
        server.stop(0);
    }
}
