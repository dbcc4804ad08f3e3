/*
 * Deflates 20000 INSERT lines into BACKUP with DeflaterOutputStream and runs RestoreBackup.main.
 * It then requires DATA to hold exactly the original text.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.DeflaterOutputStream;

import org.junit.After;
import org.junit.Test;

/** The zlib backup c:\Temp\deflate\bac2004.backup inflated into bac2004.new.data beside it. */
public class RestoreBackupTest {

    private static final String BACKUP = "c:\\Temp\\deflate\\bac2004.backup";
    private static final String DATA = "c:\\Temp\\deflate\\bac2004.new.data";

    @After
    public void cleanUp() {
        // Removes both the compressed input and the restored output.
        ToolRun.delete(BACKUP, DATA);
    }

    @Test
    public void inflatesTheBackup() throws Exception {
        StringBuffer text = new StringBuffer();
        // Each line is 39 characters plus its digits: 780000 + 88890 = 868890 bytes in all.
        for (int i = 0; i < 20000; i++) {
            text.append("INSERT INTO CANDIDAT(ID) VALUES('UI_").append(i).append("')\n");
        }
        // Closing the stream finishes the deflate data, so the backup is complete before main
        // reads it.
        try (DeflaterOutputStream out = new DeflaterOutputStream(new FileOutputStream(BACKUP))) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
        }
        RestoreBackup.main(new String[0]);
        // The whole file must match, not just its start.
        assertEquals(text.toString(), new String(Files.readAllBytes(new File(DATA).toPath()), StandardCharsets.UTF_8));
    }
}
