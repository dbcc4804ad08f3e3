/*
 * Prints to standard error, for each user id from 4156 to 4259, an SQL update that sets a new
 * ten-character password, with a line holding only a slash after each one.
 */
package ro.dalviro.bac.client.liceu;

import java.security.SecureRandom;

import ro.dalviro.bac.client.liceu.utils.MD5;

public class PasswdGen {
    public static void main(String[] args) {
        SecureRandom random = new SecureRandom();
        for(int i = 4156; i < 4260; i++){
            MD5 md5 = new MD5();
            // The password is the first ten characters of the MD5 helper's digest of a random
            // double multiplied by the current time.
            String passwd = md5.toDigest(""+random.nextDouble()*System.currentTimeMillis()).substring(0,10);
            // These four replacements turn the digits 0 and 1 into x and r, and the letters o and
            // l into y and t.
            passwd = passwd.replace('0', 'x');
            passwd = passwd.replace('o', 'y');
            passwd = passwd.replace('1', 'r');
            passwd = passwd.replace('l', 't');
            System.err.println("update users set passwd =  '" + passwd + "' where id_user = '" + i + "'");
            System.err.println("/");
        }
    }
}
