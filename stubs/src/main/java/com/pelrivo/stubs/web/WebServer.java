/*
 * The HTTP part of the web stand-in (see WebStandIn for what it serves): a small HTTP/1.1 server
 * on a loopback port. It reads the request line leniently, because the SDK sends values it has
 * not URL-encoded (a target may hold '|', '<', '^' or spaces), reads a POST body by its
 * Content-Length and unpacks it when it is gzip (the SDK gzips some bodies without a
 * Content-Encoding header), and gzips a reply when the request accepts gzip. Each connection
 * carries one exchange and is then closed.
 *
 * A handler is registered in one line, for a path prefix (the longest matching prefix wins):
 *
 *     server.handle("/files/", request -> WebServer.Response.bytes(200, data, "application/zip"));
 */
package com.pelrivo.stubs.web;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class WebServer {

    /** Answers one request. */
    public interface Handler {
        Response handle(Request request) throws Exception;
    }

    /** One request as read off the socket. */
    public static final class Request {
        public String method;
        /** The raw target of the request line, e.g. "/content?RT=52&S=TDWL~0~1010". */
        public String target;
        public String path;
        /** Header names in lower case. */
        public final Map<String, String> headers = new LinkedHashMap<>();
        /** The body, unpacked when it was gzip. */
        public byte[] body = new byte[0];
        /** Query parameters, then form parameters of the body that the query does not name. */
        public final Map<String, String> params = new LinkedHashMap<>();

        public String param(String name) {
            return params.get(name);
        }

        public String header(String name) {
            return headers.get(name.toLowerCase(Locale.ROOT));
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    /** One reply. */
    public static final class Response {
        public final int status;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public final byte[] body;
        /** Gzip the body when the request accepts it; false for bodies sent byte for byte. */
        public boolean compressible = true;

        public Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            headers.put("Content-Type", contentType);
        }

        public static Response text(int status, String body, String contentType) {
            return new Response(status, body.getBytes(StandardCharsets.UTF_8), contentType + "; charset=UTF-8");
        }

        public static Response bytes(int status, byte[] body, String contentType) {
            Response response = new Response(status, body, contentType);
            response.compressible = false;
            return response;
        }

        public Response header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    private final Map<String, Handler> handlers = new LinkedHashMap<>();
    private final ExecutorService workers = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "web stand-in");
        thread.setDaemon(true);
        return thread;
    });
    private ServerSocket listener;

    /** Registers a handler for every path that starts with the prefix. */
    public synchronized WebServer handle(String pathPrefix, Handler handler) {
        handlers.put(pathPrefix, handler);
        return this;
    }

    /** Listens on 127.0.0.1 at the port (0: a free one). */
    public WebServer listen(int port) throws IOException {
        listener = new ServerSocket();
        listener.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        Thread accepter = new Thread(this::accept, "web stand-in accept");
        accepter.setDaemon(true);
        accepter.start();
        return this;
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** "http://127.0.0.1:port" followed by the path. */
    public String url(String path) {
        return "http://127.0.0.1:" + getPort() + path;
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException e) {
            // already closed
        }
        workers.shutdownNow();
    }

    private void accept() {
        while (!listener.isClosed()) {
            try {
                Socket socket = listener.accept();
                workers.execute(() -> serve(socket));
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = new BufferedInputStream(s.getInputStream());
            Request request = read(in);
            if (request == null) {
                return;
            }
            Response response;
            Handler handler = handlerFor(request.path);
            try {
                response = handler == null
                        ? Response.text(404, "{\"STAT\":\"404|no service at " + request.path + "\"}", "application/json")
                        : handler.handle(request);
            } catch (Exception e) {
                response = Response.text(500, "{\"STAT\":\"500|" + e + "\"}", "application/json");
            }
            write(s.getOutputStream(), request, response);
        } catch (IOException e) {
            // the client went away
        }
    }

    private synchronized Handler handlerFor(String path) {
        String best = null;
        for (String prefix : handlers.keySet()) {
            if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                best = prefix;
            }
        }
        return best == null ? null : handlers.get(best);
    }

    static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) {
            return null;
        }
        Request request = new Request();
        // method, then the target up to the last space before "HTTP/": the target may hold spaces
        int first = line.indexOf(' ');
        int last = line.lastIndexOf(" HTTP/");
        request.method = first < 0 ? line : line.substring(0, first);
        request.target = first < 0 ? "/" : (last > first ? line.substring(first + 1, last) : line.substring(first + 1));
        int question = request.target.indexOf('?');
        request.path = question < 0 ? request.target : request.target.substring(0, question);
        String header;
        while ((header = readLine(in)) != null && !header.isEmpty()) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT), header.substring(colon + 1).trim());
            }
        }
        String length = request.header("Content-Length");
        if (length != null) {
            request.body = in.readNBytes(Integer.parseInt(length));
        }
        if (request.body.length > 1 && (request.body[0] & 0xff) == 0x1f && (request.body[1] & 0xff) == 0x8b) {
            try (InputStream gzip = new GZIPInputStream(new ByteArrayInputStream(request.body))) {
                request.body = gzip.readAllBytes();
            }
        }
        if (question >= 0) {
            Params.parse(request.target.substring(question + 1), request.params);
        }
        String type = request.header("Content-Type");
        if (request.body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
            Map<String, String> form = new LinkedHashMap<>();
            Params.parse(request.bodyText().trim(), form);
            form.forEach(request.params::putIfAbsent);
        }
        return request;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        if (b == -1 && line.size() == 0) {
            return null;
        }
        return line.toString(StandardCharsets.UTF_8);
    }

    private static void write(OutputStream out, Request request, Response response) throws IOException {
        byte[] body = response.body;
        String accept = request.header("Accept-Encoding");
        if (response.compressible && accept != null && accept.toLowerCase(Locale.ROOT).contains("gzip")) {
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(packed)) {
                gzip.write(body);
            }
            body = packed.toByteArray();
            response.headers.put("Content-Encoding", "gzip");
        }
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(response.status).append(' ')
                .append(reason(response.status)).append("\r\n");
        response.headers.forEach((name, value) -> head.append(name).append(": ").append(value).append("\r\n"));
        head.append("Content-Length: ").append(body.length).append("\r\nConnection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(request.method)) {
            out.write(body);
        }
        out.flush();
    }

    private static String reason(int status) {
        switch (status) {
            case 200: return "OK";
            case 206: return "Partial Content";
            case 400: return "Bad Request";
            case 404: return "Not Found";
            case 416: return "Range Not Satisfiable";
            default: return status < 400 ? "OK" : "Error";
        }
    }
}
