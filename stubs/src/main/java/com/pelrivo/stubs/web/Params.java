/*
 * Part of the web stand-in (see WebStandIn): lenient reading of query and form parameters as the
 * SDK writes them. Values may be URL-encoded (once, or twice when the SDK encodes an encoded
 * value) or not at all; '+' is a space, a '%' not followed by two hex digits is kept, and "^:" is
 * the SDK's stand-in for an '&' inside a value. A name given twice keeps both values, joined by ','.
 */
package com.pelrivo.stubs.web;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Pattern;

final class Params {

    private static final Pattern ENCODED = Pattern.compile("%[0-9A-Fa-f]{2}");

    private Params() {
    }

    static void parse(String query, Map<String, String> into) {
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int equals = pair.indexOf('=');
            String name = decode(equals < 0 ? pair : pair.substring(0, equals)).trim();
            String value = equals < 0 ? "" : decode(pair.substring(equals + 1));
            if (ENCODED.matcher(value).find()) {
                value = decode(value);
            }
            value = value.replace("^:", "&");
            into.merge(name, value, (old, added) -> old.isEmpty() ? added : added.isEmpty() ? old : old + "," + added);
        }
    }

    static String decode(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] raw = text.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < raw.length; i++) {
            byte b = raw[i];
            if (b == '+') {
                bytes.write(' ');
            } else if (b == '%' && i + 2 < raw.length && hex(raw[i + 1]) >= 0 && hex(raw[i + 2]) >= 0) {
                bytes.write(hex(raw[i + 1]) * 16 + hex(raw[i + 2]));
                i += 2;
            } else {
                bytes.write(b);
            }
        }
        return bytes.toString(StandardCharsets.UTF_8);
    }

    private static int hex(byte b) {
        return Character.digit((char) b, 16);
    }
}
