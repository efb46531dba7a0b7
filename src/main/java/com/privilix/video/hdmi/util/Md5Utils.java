/*
 * Hashes a string's UTF-8 bytes with MD5 and returns 32 lowercase hex digits, or null if MD5 is
 * unavailable.
 */
package com.privilix.video.hdmi.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    public static String md5(String str) {
        MessageDigest digest;
        String ret = null;

        try {
            digest = MessageDigest.getInstance("MD5");
            byte[] data = digest.digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder builder = new StringBuilder(data.length * 2);

            for (byte aData : data) {
                // Masking turns a signed byte such as -1 into 255, so toHexString gives "ff", not
                // "ffffffff". Values below 16, such as 10, get a leading 0 to give "0a".
                int v = aData & 0xff;
                if (v < 16) {
                    builder.append("0");
                }
                builder.append(Integer.toHexString(v));
            }

            ret = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
