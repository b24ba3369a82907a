/*
 * Stand-in for the file download area of the web server, as the SDK's HttpDownloader and
 * Downloader call it: plain files from a folder (by default stubs/data/files) sent with
 * Content-Length, byte Range requests answered 206 with Content-Range, and in every folder a
 * files.txt computed from the files that folder holds, one "name,md5" line each (the downloader
 * reads the MD5 after the last comma of the first line).
 */
package com.pelrivo.stubs.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;

public class FileHandler implements HttpHandler {

    public static final String CONTEXT = "/files";

    private final File root;

    public FileHandler(File root) {
        this.root = root;
    }

    /** The folder given by the system property stubs.files, else stubs/data/files. */
    public static File defaultRoot() {
        return new File(System.getProperty("stubs.files", "stubs/data/files"));
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), StandardCharsets.UTF_8.name());
            File file = new File(root, path.substring(Math.min(CONTEXT.length(), path.length())));
            String base = root.getCanonicalPath() + File.separator;
            if (!(file.getCanonicalPath() + File.separator).startsWith(base)) {
                send(exchange, 404, new byte[0]);
                return;
            }
            byte[] body;
            if (file.getName().equals("files.txt") && file.getParentFile().isDirectory()) {
                body = listing(file.getParentFile());
            } else if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                send(exchange, 404, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
            String range = exchange.getRequestHeaders().getFirst("Range");
            if (range == null || !range.startsWith("bytes=")) {
                send(exchange, 200, body);
                return;
            }
            String[] bounds = range.substring(6).split("-", 2);
            int start = Integer.parseInt(bounds[0].trim());
            int end = bounds[1].trim().isEmpty() ? body.length - 1
                    : Math.min(Integer.parseInt(bounds[1].trim()), body.length - 1);
            if (start >= body.length || start > end) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                send(exchange, 416, new byte[0]);
                return;
            }
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
            send(exchange, 206, Arrays.copyOfRange(body, start, end + 1));
        } catch (IOException e) {
            // the client may close once it has read the headers
        } finally {
            exchange.close();
        }
    }

    private static byte[] listing(File folder) throws IOException {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        StringBuilder text = new StringBuilder();
        for (File f : files) {
            if (!f.getName().equals("files.txt")) {
                text.append(f.getName()).append(',').append(md5(f)).append('\n');
            }
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
