/*
 * Computes MD5 digests of strings and files and renders each as 32 hex characters, with upper- and
 * lower-case variants. Both private getDigest overloads build their text through toHexString and
 * return an empty string when no digest can be computed.
 */
package com.fenbevia.jsq.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5 {
    /**
     * Upper-case hex digits indexed by nibble value 0-15; the Low variants lower-case the output
     * afterwards.
     */
    private static final char[] MD5_STRING = {'0', '1', '2', '3', '4', '5', '6', '7', '8','9',
    'A', 'B', 'C', 'D', 'E', 'F'};

    /***
     * MD5摘要 32位十六进制
     */
    private static String getDigest(String inStr) {
        MessageDigest md5 = null;
        try {
            // getBytes() uses the platform's default charset, so non-ASCII input can hash
            // differently where that default differs.
            byte[] bytes = inStr.getBytes();
            md5 = MessageDigest.getInstance("MD5");
            md5.update(bytes);
            byte[] digest = md5.digest();
            return toHexString(digest);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getDigest2Low(String inStr) {
        return getDigest(inStr).toLowerCase();
    }

    public static String getDigest2Up(String inStr) {
        return getDigest(inStr).toUpperCase();
    }

    public static String toHexString(byte[] b) {  //byte to hexString
        StringBuilder builder = new  StringBuilder();
        char[] buf = new char[b.length * 2]; // byte is 8 bit,char is 16 bit
        int index = 0;
        for (byte bi : b) {
            // The >>> operator sign-extends the byte to an int, so the mask keeps only the high
            // nibble; e.g. byte -85 (0xAB) gives 'A' and then 'B'.
            buf[index++] = MD5_STRING[(bi >>> 4) & 0x0f];
            buf[index++] = MD5_STRING[bi & 0x0f];
        }
        builder.append(buf);
        return  builder.toString();
    }

    public static String getDigest2Low(File src) {
        return getDigest(src).toLowerCase();
    }

    public static String getDigest2Up(File src) {
        return  getDigest(src).toUpperCase();
    }

    private static String getDigest(File src) {
        DigestInputStream dis = null;
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            dis = new DigestInputStream(new FileInputStream(src), md5);
            dis.on(true);
            // The loop only drains the stream, because DigestInputStream feeds every byte it reads
            // into md5.
            byte[] buffer = new byte[2048];
            while ((dis.read(buffer)) != -1) {
            }
            return toHexString(md5.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // This line is reached after any caught exception, so a missing or unreadable file yields
        // the empty string.
        return "";
    }
}
