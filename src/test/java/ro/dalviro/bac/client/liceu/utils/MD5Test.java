/*
 * Checks that MD5.toDigest returns the MD5 digest as 32 lowercase hex characters, for two short
 * ASCII texts.
 */
package ro.dalviro.bac.client.liceu.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MD5Test {

    @Test
    public void theDigestIsTheLowercaseHexOfTheTextsMD5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", new MD5().toDigest("abc"));
        // leading zero bytes keep their two digits
        assertEquals("0cc175b9c0f1b6a831c399e269772661", new MD5().toDigest("a"));
    }
}
