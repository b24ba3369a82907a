/*
 * Static helpers used across the application: lenient number parsing, a custom digit-string
 * decoder (getLong, getDouble, decode), a reversible byte-shifting text encoding, HTTPS trust
 * setup and a per-user directory lookup. encode and encrypt first turn every character into a
 * backslash-u escape through getUnicodeString and charToHex, then shift each byte by a random
 * salt. decrypt reverses the shift and hands the escapes to getNativeString, which rebuilds the
 * original characters. The exit flag is static state that only its two accessors touch.
 * trustOnlyCertifiedHost replaces the process-wide default HTTPS socket factory, so it must run
 * before the connections it should affect are created.
 */
package com.pelrivo.mmdi.constants;

import com.dfn.pro.shared.DFNLogger;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class SharedMethods {


    /**
     * Process-wide flag that this class only stores; callers set and read it through
     * setGoingToExitApplication and isGoingToExitApplication.
     */
    private static boolean isGoingToExitApplication = false;
    /**
     * Prefixes compared against the start of the os.name property in getAppDataDirectory.
     */
    final private static String WINDOWS = "Windows";
    final private static String MAC = "Mac OS";

    /**
     * Returns 0 for anything Integer.parseInt rejects, including null, empty, non-numeric and
     * out-of-range text, so a genuine 0 and bad input cannot be told apart.
     */
    public static int toInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Same as toInt for long values: every parse failure, null included, yields 0.
     */
    public static long toLong(String s) {
        try {
            return Long.parseLong(s);
        } catch (Exception ex) {
            return 0;
        }
    }


    /**
     * Splits the text at its first '.', decodes the part before and the part after with getLong,
     * and turns the latter into hundredths through getFraction. Null gives -1, and text without a
     * dot is just getLong. With a leading '-' the fraction is subtracted instead of added, so the
     * sign covers both parts.
     */
    public static double getDouble(String val) {
        double value = 0;
        if (val == null) {
            return -1;
        } else if (val.indexOf(".") < 0) {
            return getLong(val);
        } else {

            int index = val.indexOf(".");
            String wholeStr = null;
            String decimalStr = "";
            // When the dot is the first character the whole part stays 0 instead of decoding an
            // empty string, which getLong cannot handle.
            if (index > 0)
                wholeStr = val.substring(0, index);

            long wholeNumber = 0;
            if (wholeStr != null)
                wholeNumber = getLong(wholeStr);
            // Text ending in the dot leaves this empty, and getLong then throws at charAt(0).
            decimalStr = val.substring(index + 1);
            if (val.startsWith("-")) {
                value = wholeNumber - getFraction(getLong(decimalStr));
            } else {
                value = wholeNumber + getFraction(getLong(decimalStr));
            }
        }
        return value;
    }


    /**
     * Decodes each byte with decode and reads the text as little-endian base 64: the first
     * character is the lowest digit, so value = d0 + d1*64 + d2*64^2 and so on. For "AB", decode
     * gives 3 and 4, and the result is 3 + 4*64 = 259. A leading '-' is stripped and negates the
     * result, null returns -1, and an empty string throws at charAt(0).
     */
    public static long getLong(String val) {
        int flg = 0;
        long value = 0;

        if (val == null) {
            return -1;
        }

        if (val.charAt(0) == '-') {
            flg = 1;
            val = val.substring(1);
        }

        byte[] buf = val.getBytes();
        int len = buf.length;
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                value = decode(buf[i]);
            } else {
                value = value + decode(buf[i]) * (long) Math.pow(64, i);
            }
        }

        if (flg == 1) {
            buf = null;
            return 0 - value;
        }
        buf = null;
        return value;

    }

    /**
     * Treats the decoded fraction as hundredths: 25 becomes 0.25, and 5 becomes 0.05, not 0.5.
     */
    public static double getFraction(long value) {
        return value / 100.0;
    }


    /**
     * Non-negative bytes lose 62, so 'A' (65) becomes 3. Negative bytes gain 128, so (byte) 0x80
     * becomes 0.
     */
    public static byte decode(byte chr) {
        if (chr < 0) {
            chr = (byte) (chr + 128);
        } else {
            chr = (byte) (chr - 62);
        }
        return chr;
    }

    /**
     * Unlike toInt, this throws: NullPointerException on null and NumberFormatException on
     * non-numeric text. Surrounding whitespace is trimmed first.
     */
    public static int intValue(String str) throws NumberFormatException {
        str = str.trim();
        return Integer.parseInt(str);
    }

    /**
     * Output is the marker byte 25, one salt byte, then every byte of the escaped text shifted up
     * by 24 plus the salt, wrapped back by 86 when the sum passes 126; decrypt undoes this. Text
     * whose first byte is already 25 is returned as is, so encoding twice does not stack. On any
     * exception, including empty input failing at data[0], the input comes back unchanged.
     */
    public static synchronized String encode(String strVal) {
        String output = "";

        try {
            byte saltbyte = 0;
            // Math.round(random*96) gives 0..96. Values below 32 move up 32 and values above 64
            // move down 32, so the salt lands in 32..64, and the loop repeats only when it draws
            // 61.
            while (true) {
                saltbyte = (byte) (int) Math.round(Math.random() * 96);
                if (saltbyte < 32) {
                    saltbyte += 32;
                } else if (saltbyte > 64) {
                    saltbyte -= 32;
                }

                if (saltbyte != 61) {
                    break;
                }

            }

            byte[] data = strVal.getBytes();

            if (data[0] == 25) {
                return strVal;
            }
            // After escaping, every byte is a backslash, a 'u' or a lowercase hex digit, values 48
            // to 117, so each shifted byte stays printable ASCII after the wrap. For example, 'f'
            // (102) with salt 40 sums to 166 and wraps to 80.
            strVal = getUnicodeString(strVal);


            byte[] b = strVal.getBytes();
            int len = b.length;
            // Two extra slots hold the marker and the salt, so n characters encode to 6n + 2
            // bytes.
            byte[] b2 = new byte[len + 2];
            b2[0] = 25;

            byte refByte = 24;
            b2[1] = saltbyte;

            for (int i = 2; i < b2.length; i++) {
                int byt = b[i - 2] + refByte + saltbyte;
                if (byt > 126) {
                    byt -= 86;
                }
                b2[i] = (byte) byt;
            }

            output = new String(b2);
        } catch (Exception e) {
            output = strVal;
        }
        return output;
    }

    /**
     * Rewrites each char as a backslash, the letter u and four lowercase hex digits, so 'A' gives
     * u0041 after its backslash. Any exception, such as null input, yields an empty string.
     */
    public static String getUnicodeString(String s) {
        try {
            StringBuffer out = new StringBuffer("");
            char[] chars = s.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                out.append("\\u" + charToHex(chars[i]));
            }
            return out.toString();
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * High byte first, then low byte, giving four hex digits for any char; 'A' gives 0041.
     */
    public static String charToHex(char c) {
        byte hi = (byte) (c >>> 8);
        byte lo = (byte) (c & 0xff);
        return byteToHex(hi) + byteToHex(lo);
    }

    /**
     * The 0x0f masks make negative bytes work: (byte) 0xff gives ff, not a sign-extended value.
     */
    public static String byteToHex(byte b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        char[] array = {hexDigit[(b >> 4) & 0x0f], hexDigit[b & 0x0f]};
        return new String(array);
    }

    /**
     * Reads length bytes big-endian from offset. Only the first byte keeps its sign; later bytes
     * become unsigned by adding 256, so {0x01, 0x02} gives 258 and {0xff, 0x00} gives -256. Each
     * step casts back to int, so more than four bytes keep only the low 32 bits.
     */
    public static int byteArrayToInt(byte[] b, int offset, int length) {
        int value = 0;
        for (int index = 0; index < length; index++) {
            long v;
            v = b[offset + index];
            if (index > 0 & v < 0) {
                v += 256;
            }
            value = (int) (value * 256 + v);
        }
        return value;

    }

    /**
     * Past the end this returns (char) -1, which is the char value 0xffff.
     */
    private static char getNext(String s, int i) {
        return (i < s.length() ? s.charAt(i) : (char) -1);
    }

    /**
     * Builds a char from the first four characters read as hex digits, in either case. The first
     * non-hex character ends the loop, and the digits read so far are returned: "0041" gives 'A'
     * and "00zz" gives 0.
     */
    private static char processUnicode(String str) {
        char c;

        int v = 0;

        for (int i = 0; i < 4; i++) {
            c = str.charAt(i);
            switch (c) {
                case '0':
                case '1':
                case '2':
                case '3':
                case '4':
                case '5':
                case '6':
                case '7':
                case '8':
                case '9':
                    v = (v << 4) + (c - '0');
                    continue;

                case 'A':
                case 'B':
                case 'C':
                case 'D':
                case 'E':
                case 'F':
                    v = (v << 4) + 10 + (c - 'A');
                    continue;

                case 'a':
                case 'b':
                case 'c':
                case 'd':
                case 'e':
                case 'f':
                    v = (v << 4) + 10 + (c - 'a');
                    continue;
            }
            break;
        }
        return (char) v;
    }

    /**
     * Reverses getUnicodeString: a backslash and u followed by four characters becomes one char
     * through processUnicode, and everything else is copied. The output is never longer than the
     * input, so a buffer of len chars always suffices.
     */
    public static String getNativeString(String str) {
        char c;
        int len = str.length();

        char[] buf = new char[len];
        int index = 0;
        int i = 0;

        while (i < len) {
            c = getNext(str, i++);

            if (c == '\\') {
                int nc;
                switch (nc = getNext(str, i++)) {
                    case 'u':
                        // With fewer than four characters left, the backslash, the u and the
                        // remaining text are copied verbatim and scanning stops.
                        if ((len - i) >= 4) {

                            buf[index++] = processUnicode(str.substring(i, i + 4));
                            i += 4;
                        } else {
                            buf[index++] = '\\';
                            buf[index++] = 'u';
                            while (i < len) {
                                buf[index++] = str.charAt(i++);
                            }
                            i = len;
                        }
                        break;

                    case -1:
                        return new String(buf, 0, index);

                    default:
                        // A backslash not followed by u is kept, and i steps back so the next
                        // character is handled normally on the next pass.
                        buf[index++] = '\\';
                        i--;
                        break;
                }
            } else {
                buf[index++] = c;
            }
        }
        return new String(buf, 0, index);
    }

    public static boolean isGoingToExitApplication() {
        return isGoingToExitApplication;
    }

    public static void setGoingToExitApplication(boolean isGoingToExitApplication) {
        SharedMethods.isGoingToExitApplication = isGoingToExitApplication;
    }

    /**
     * Whitespace-only text counts as empty.
     */
    public static boolean isNullOrEmptyString(String input) {
        return input == null || input.trim().isEmpty();
    }


    /**
     * Produces the same format as encode but logs any exception before returning the input.
     * encode, encrypt and decrypt all lock on the class, so they never run at the same time.
     */
    public static synchronized String encrypt(String strVal) {
        String output;
        try {
            byte saltbyte = 0;
            while (true) {
                saltbyte = (byte) (int) Math.round(Math.random() * 96);
                if (saltbyte < 32) {
                    saltbyte += 32;
                } else if (saltbyte > 64) {
                    saltbyte -= 32;
                }

                if (saltbyte != 61) {
                    break;
                }
            }
            byte[] data = strVal.getBytes();
            if (data[0] == 25) {
                return strVal;
            }

            strVal = getUnicodeString(strVal);
            byte[] b = strVal.getBytes();
            int len = b.length;
            byte[] b2 = new byte[len + 2];
            b2[0] = 25;
            byte refByte = 24;
            b2[1] = saltbyte;

            for (int i = 2; i < b2.length; i++) {
                int byt = b[i - 2] + refByte + saltbyte;
                if(byt > 126) byt -= 86;
                b2[i] = (byte) byt;
            }
            output = new String(b2);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
            return strVal;
        } finally {
            strVal = null;
        }
        return output;
    }

    /**
     * Input whose first byte is not 25 is returned unchanged. Otherwise the salt is read from byte
     * 1, each later byte is shifted down by 24 plus the salt, and results below 48 get 86 back,
     * undoing the wrap: with salt 40, 80 becomes 16, then 102 ('f'). Any exception, including
     * input shorter than two bytes, is logged and gives an empty string.
     */
    public static synchronized String decrypt(String arg0) {
        byte refByte = 24;
        String output;
        try {
            byte[] x = arg0.getBytes();
            byte[] y = new byte[x.length - 2];
            if (x[0] != 25) return arg0;
            byte saltbyte;
            saltbyte = x[1];
            for (int i = 2; i < x.length; i++) {
                int byt = x[i] - refByte - saltbyte;
                if (byt < 48) {
                    byt += 86;
                }
                y[i - 2] = (byte) byt;
            }

            arg0 = new String(y);
            // The unshifted bytes are the escaped text, which getNativeString turns back into the
            // original characters.
            output = getNativeString(arg0);
        } catch (Exception e) {
            DFNLogger.error(SharedMethods.class, "", e);
            return "";
        } finally {
            arg0 = null;
        }
        return output;
    }

    /**
     * Makes HTTPS connections trust only the bundled CA certificate.
     */
    public static void trustOnlyCertifiedHost() {
        // Builds a key store holding only the one certificate loaded from the class path. It then
        // installs a TLS socket factory whose trust managers use that store, as the default for
        // every HttpsURLConnection created afterwards; connections created earlier keep their
        // factory.
        try {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            InputStream caInput = SharedMethods.class.getClassLoader().getResourceAsStream("configPrice/cert/dib/difsuat.difs.ae.crt");
            /* install certificate. */
            Certificate ca;
            caInput = new BufferedInputStream(caInput);
            try {
                ca = cf.generateCertificate(caInput);
                DFNLogger.log(SharedMethods.class, "ca = " +
                        ((X509Certificate) ca).getSubjectDN());
            } finally {
                // Closed in finally so the stream is released even when parsing fails.
                caInput.close();
            }
            /* Establish a key store to be used to create trust context for this application*/
            String keyStoreType = KeyStore.getDefaultType();
            KeyStore keyStore = KeyStore.getInstance(keyStoreType);
            // Loading with null creates an empty store; a key store must be loaded before an entry
            // can be set.
            keyStore.load(null, null);
            keyStore.setCertificateEntry("ca", ca);
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, tmf.getTrustManagers(), new SecureRandom());
            // This is the last step, so an earlier failure, such as a missing resource, is only
            // logged and the previous default factory stays in place.
            HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
        } catch (Exception ex) {
            DFNLogger.log(SharedMethods.class, "Error occured in trustOnlyCertifiedHost() method");
        }
    }

    /**
     * On macOS this uses HOME and on Windows USERPROFILE. Other systems, or an unset variable,
     * fall back to the user.home property.
     */
    public static String getAppDataDirectory() {
        String parentFilePath = null;
        if (System.getProperty("os.name").startsWith(MAC)) {
            parentFilePath = System.getenv("HOME");
        } else if (System.getProperty("os.name").startsWith(WINDOWS)) {
            parentFilePath = System.getenv("USERPROFILE");
        }

        if (parentFilePath == null) {
            parentFilePath = System.getProperty("user.home");
        }
        return parentFilePath;
    }
}
