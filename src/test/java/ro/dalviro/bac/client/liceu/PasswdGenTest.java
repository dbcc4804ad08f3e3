/*
 * Captures PasswdGen's System.err and checks 208 lines. Each even line is an update for the next
 * user id from 4156, and each odd line is "/". No two users may share a password.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

/** 104 password updates for users 4156..4259, each followed by a "/" line. */
public class PasswdGenTest {

    @Test
    public void printsAnUpdatePerUser() throws Exception {
        String[] lines = ToolRun.stderrOf(() -> PasswdGen.main(new String[0])).split("\r?\n");
        // 104 users times 2 lines; 4156 + 103 = 4259.
        assertEquals(208, lines.length);
        Set<String> passwords = new HashSet<String>();
        for (int i = 0; i < 104; i++) {
            String line = lines[2 * i];
            assertTrue(line, line.matches("update users set passwd =  '[2-9a-fxr]{10}' where id_user = '" + (4156 + i) + "'"));
            assertEquals("/", lines[2 * i + 1]);
            passwords.add(line.substring(27, 37));
        }
        // If the 104 captured pieces all differ, so do the passwords they come from.
        assertEquals(104, passwords.size());
    }
}
