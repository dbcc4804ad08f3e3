/*
 * Checks the backup and restore of the database files. The backup runs in this JVM on the shared
 * database and is read back as a zip. The successful restore runs on a copy in a separate JVM
 * started through ToolRun. The refused restore runs in this JVM, and the last check shows the
 * shared database still answers.
 */
package ro.dalviro.bac.client.liceu.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.exceptions.InvalidVersion;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Fişier → Copie de siguranţă and Restaurare. The restore shuts the database down, so it runs in
 * its own JVM on a copy (StepOnCopy).
 */
public class CopieDeSigurantaTest {

    /**
     * Each test gets its own folder, deleted afterwards.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void theBackupZipsTheDatabaseFilesIntoTheChosenFolder() throws Exception {
        File dir = tmp.newFolder();
        Db.exec("insert into candidat(id,nume,prenume) values('UI_0001001_77001','Zzcopie','Ion')");
        try {
            // The checkpoint writes the inserted row into the database script before it is zipped,
            // so the archive can contain it.
            Db.exec("checkpoint");
            ImportExport.backupDatabase(dir.getPath());
        } finally {
            // The row is removed in finally even if the backup fails.
            Db.exec("delete from candidat where id='UI_0001001_77001'");
        }
        File[] files = dir.listFiles();
        assertEquals(1, files.length);
        // The backup is the only file in the folder, named backupDatabase_ followed by numeric
        // fields, one of them four digits, and ending in _v7_0.exp.
        assertTrue(files[0].getName(), files[0].getName().matches("backupDatabase_\\d+_\\d+_\\d{4}_\\d+_\\d+_\\d+_v7_0\\.exp"));
        ZipFile zip = new ZipFile(files[0]);
        try {
            assertTrue(zip.getEntry("bacalaureat.properties") != null);
            InputStream in = zip.getInputStream(zip.getEntry("bacalaureat.script"));
            // The script inside the zip is read as ISO-8859-1 text and must hold the inserted
            // name.
            assertTrue(new String(in.readAllBytes(), "ISO-8859-1").contains("'Zzcopie'"));
        } finally {
            zip.close();
        }
    }

    @Test
    public void theRestorePutsTheBackupOfTheSameSessionInPlace() throws Exception {
        File dir = tmp.newFolder();
        // The copy in dir gets Zzinainte before the backup of its data folder, and Zzdupa after
        // it.
        StepOnCopy.copy(dir, "insert into candidat(id,nume,prenume) values('UI_0001001_1','Zzinainte','Ion')");
        File backup = new File(dir, "copie.exp");
        ImportExport.createZipFile(backup, new File(dir, "data"));
        StepOnCopy.exec(dir, "insert into candidat(id,nume,prenume) values('UI_0001001_2','Zzdupa','Ion')");

        // The restore runs in another JVM on the copy and prints OK when it succeeds.
        String out = ToolRun.run(dir, StepOnCopy.class.getName(), "restore", backup.getAbsolutePath());

        assertTrue(out, out.contains("OK"));
        // The first name read from the restored copy is the one taken before the backup.
        assertEquals("Zzinainte", StepOnCopy.query(dir, "select nume from candidat"));
    }

    @Test
    public void aBackupOfAnotherSessionIsRefused() throws Exception {
        File dir = tmp.newFolder();
        // The backup comes from a copy whose current session is SESIUNEA_II, while the client is
        // set to SESIUNEA_I just below.
        StepOnCopy.copy(dir, "update config set value='SESIUNEA_II' where nume='SESIUNEA_CURENTA'");
        File backup = new File(dir, "sesiunea2.exp");
        ImportExport.createZipFile(backup, new File(dir, "data"));
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
        try {
            ImportExport.restoreDatabase(backup.getPath());
            fail("restored");
        } catch (InvalidVersion e) {
            assertEquals("Backup-ul este din alt\u0103 sesiune!", e.getMessage());
        }
        // the shared database stays open
        assertEquals("7.0CL", ConfigDAO.getConfigParameter("versiune"));
    }
}
