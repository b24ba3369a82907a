/*
 * Part of the web stand-in (registered by WebStandIn under /files): the file download area the
 * SDK's HttpDownloader reads. Plain files from a folder (stubs/data/web/files by default), sent
 * with Content-Length; a byte Range request is answered 206 with Content-Range, or 416 when it
 * starts past the end; and in every folder a files.txt computed from the files that folder holds,
 * one "name,md5" line each (the downloader takes the MD5 after the last comma of the first line).
 */
package com.pelrivo.stubs.web;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public class FileHandler {

    public static final String PATH = "/files";

    private final File root;

    public FileHandler(File root) {
        this.root = root;
    }

    public WebServer.Response handle(WebServer.Request request) throws IOException, NoSuchAlgorithmException {
        String path = URLDecoder.decode(request.path.substring(PATH.length()), StandardCharsets.UTF_8.name());
        File file = new File(root, path);
        if (!(file.getCanonicalPath() + File.separator).startsWith(root.getCanonicalPath() + File.separator)) {
            return WebServer.Response.bytes(404, new byte[0], "application/octet-stream");
        }
        byte[] body;
        if (file.getName().equals("files.txt") && file.getParentFile().isDirectory()) {
            body = listing(file.getParentFile());
        } else if (file.isFile()) {
            body = Files.readAllBytes(file.toPath());
        } else {
            return WebServer.Response.bytes(404, new byte[0], "application/octet-stream");
        }
        String range = request.header("Range");
        if (range == null || !range.startsWith("bytes=")) {
            return WebServer.Response.bytes(200, body, "application/octet-stream").header("Accept-Ranges", "bytes");
        }
        String[] bounds = range.substring(6).split("-", 2);
        int start = Integer.parseInt(bounds[0].trim());
        int end = bounds.length < 2 || bounds[1].trim().isEmpty() ? body.length - 1
                : Math.min(Integer.parseInt(bounds[1].trim()), body.length - 1);
        if (start >= body.length || start > end) {
            return WebServer.Response.bytes(416, new byte[0], "application/octet-stream")
                    .header("Content-Range", "bytes */" + body.length);
        }
        return WebServer.Response.bytes(206, Arrays.copyOfRange(body, start, end + 1), "application/octet-stream")
                .header("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
    }

    private static byte[] listing(File folder) throws IOException, NoSuchAlgorithmException {
        File[] files = folder.listFiles(File::isFile);
        Arrays.sort(files);
        StringBuilder text = new StringBuilder();
        for (File f : files) {
            if (!f.getName().equals("files.txt")) {
                StringBuilder md5 = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(f.toPath()))) {
                    md5.append(String.format("%02x", b));
                }
                text.append(f.getName()).append(',').append(md5).append('\n');
            }
        }
        return text.toString().getBytes(StandardCharsets.UTF_8);
    }
}
