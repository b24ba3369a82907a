/*
 * Computes the MD5 digest of a file's bytes, streaming it in 8192-byte chunks so the file is never
 * held whole in memory. The digest is returned as 32 lower-case hex characters.
 */
package com.pelrivo.mmdi.constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests of downloaded files, as lower-case hex.
 */
public class MD5 {

    public static String getHashString(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        }
        StringBuilder hex = new StringBuilder(32);
        for (byte b : digest.digest()) {
            // %02x keeps leading zeros and prints a negative byte unsigned, so 5 becomes "05" and
            // -1 becomes "ff".
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
