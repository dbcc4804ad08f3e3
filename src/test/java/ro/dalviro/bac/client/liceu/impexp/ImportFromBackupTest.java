package ro.dalviro.bac.client.liceu.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.exceptions.InvalidVersion;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Import/Export → Importă date din copia de siguranţă: the candidates under 6 of a backup made by
 * an older version of the program.
 */
public class ImportFromBackupTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int unitate;

    @Before
    public void pregateste() {
        // The current unit id is kept so curata can restore it for the tests that run afterwards.
        unitate = ClientCache.getIdUnitate();
        // The ids seeded in the backup carry the same 0001001 digits, and the first test expects
        // imported ids to keep the UI_0001001_ prefix.
        ClientCache.setIdUnitate(1001);
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
    }

    @After
    public void curata() throws Exception {
        ClientCache.setIdUnitate(unitate);
        // Both seeded names share the Zzbk prefix, so this delete removes whatever the import
        // added, whether one row or none.
        Db.exec("delete from candidat where nume like 'Zzbk%'");
    }

    /**
     * A backup (data/bacalaureat zipped) of the given version, whose CANDIDAT lacks the columns
     * later versions added, holding a candidate with 5.10 and one with 7.40.
     */
    private File copie(String versiune) throws Exception {
        File dir = tmp.newFolder();
        // The condition 0=1 matches no rows but still yields the column metadata of the live
        // CANDIDAT table.
        ResultSetMetaData md = Db.conn().createStatement().executeQuery("select * from candidat where 0=1").getMetaData();
        StringBuffer ddl = new StringBuffer("CREATE TABLE CANDIDAT(");
        // Every live column except those whose name starts with ID_NOTA_MOD becomes a name
        // followed by its type name in the DDL.
        for (int i = 1; i <= md.getColumnCount(); i++)
            if (!md.getColumnName(i).startsWith("ID_NOTA_MOD"))
                ddl.append(i > 1 ? "," : "").append(md.getColumnName(i)).append(' ').append(md.getColumnTypeName(i));
        ddl.append(")");
        // The database files are named bacalaureat inside the new folder, which is the name the
        // zipped backup holds them under.
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + dir.getPath() + "/bacalaureat", "sa", "");
        Statement st = con.createStatement();
        st.execute(ddl.toString());
        // Media 5.1 is under 6 and 7.4 is not, so the test expects only this first candidate to be
        // imported.
        st.execute("insert into candidat(id,nume,prenume,datanasterii,nume_clasa,tip_clasa,rom_scris,media) "
                + "values('UI_0001001_7','Zzbkrespins','Dan','02/02/1987','XII C','Zi',4.0,5.1)");
        st.execute("insert into candidat(id,nume,prenume,datanasterii,nume_clasa,tip_clasa,rom_scris,media) "
                + "values('UI_0001001_8','Zzbkreusit','Elena','03/03/1987','XII C','Zi',7.0,7.4)");
        st.execute("CREATE TABLE CONFIG(VALUE VARCHAR(100),NUME VARCHAR(100))");
        // importFromBackup checks the version stored here under the name versiune against its
        // accepted list.
        st.execute("insert into config values('" + versiune + "','versiune')");
        // LIMBI_MATERNE_ASOC is created empty, with no rows.
        st.execute("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER)");
        // SHUTDOWN writes the file database to disk and releases it before the folder is zipped.
        st.execute("SHUTDOWN");
        con.close();
        // The version is also part of the file name, for example backupDatabase_v6.0CL.exp.
        File exp = new File(tmp.getRoot(), "backupDatabase_v" + versiune + ".exp");
        ImportExport.createZipFile(exp, dir);
        return exp;
    }

    @Test
    public void theCandidatesUnderSixOfA60BackupAreAdded() throws Exception {
        ImportExport.importFromBackup(copie("6.0CL").getPath());

        // Exactly one Zzbk row must arrive, which is the 5.10 candidate; the 7.40 one is not
        // added.
        assertEquals(1, Db.intValue("select count(*) from candidat where nume like 'Zzbk%'"));
        String id = Db.stringValue("select id from candidat where nume='Zzbkrespins'");
        // The first 11 characters are exactly UI_0001001_, so only the prefix is checked and the
        // trailing number is free.
        assertEquals("UI_0001001_", id.substring(0, 11));
        // a candidate of an earlier promotion, whose marks are to be taken again
        assertEquals(1, Db.intValue("select count(*) from candidat where id=? and promotie_anterioara=true and rom_scris=0 and nume_clasa='XII C'", id));
    }

    @Test
    public void aBackupOfAnotherVersionIsRefusedNamingTheAcceptedOnes() throws Exception {
        try {
            ImportExport.importFromBackup(copie("3.2CL").getPath());
            fail("imported");
        } catch (InvalidVersion e) {
            // The message lists the accepted versions comma-joined in this order, and 3.2CL is not
            // among them.
            assertEquals("Versiuni acceptate de baz\u0103 de date:4.0CL,5.0CL,5.1CL,6.0CL,7.0CL", e.getMessage());
        }
        // After the refusal, no candidate from the backup is present.
        assertEquals(0, Db.intValue("select count(*) from candidat where nume like 'Zzbk%'"));
    }
}
