/*
 * Hashes text encoded as UTF-8 with the standard MessageDigest and returns the digest as a hex
 * string.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digest of a text, as 32 lowercase hex digits.
 */
public class MD5 {

    public String toDigest(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();
            for (int i = 0; i < digest.length; i++) {
                // OR with 0x100 forces three hex digits and substring(1) keeps the last two: byte
                // 0x0a gives 10a, then 0a, so the leading zero is kept.
                hex.append(Integer.toHexString((digest[i] & 0xff) | 0x100).substring(1));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must support MD5 and UTF-8, so these rethrows turn checked
            // exceptions into unchecked ones callers need not catch.
            throw new IllegalStateException(e.toString());
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e.toString());
        }
    }
}
