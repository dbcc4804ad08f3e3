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

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;
import ro.dalviro.bac.client.liceu.model.ConfigVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Import/Export → Importă rezultatele: the results package an exam centre (2001) sends to the
 * unit, made as the centre's export makes it (temp/export-&lt;unit&gt; with a cached CANDIDAT table,
 * zipped).
 */
public class ImportRezultateTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private int unitate;

    @Before
    public void pregateste() throws Exception {
        unitate = ClientCache.getIdUnitate();
        ClientCache.setIdUnitate(1001);
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
        // Only 75001 exists before the import, so 75002 in the package exercises the path where a
        // candidate is added.
        Db.exec("insert into candidat(id,nume,prenume,id_centru,id_unitate) values('UI_0001001_75001','Zzrez','Ana',2001,1001)");
    }

    @After
    public void curata() throws Exception {
        ClientCache.setIdUnitate(unitate);
        // The prefix covers 75001 and also 75002, the candidate the import adds.
        Db.stergeCandidati("UI_0001001_7500");
    }

    /**
     * Builds one exported result with a fixed first name, birth date and written-Romanian state;
     * only the id, name, written mark, average and final state vary.
     */
    private static ElevVo rezultat(String id, String nume, double romana, double media, String stare) {
        ElevVo e = new ElevVo(id, nume, "Ana", "01/01/1989");
        e.setNotaRomanaScris(romana);
        e.setStareRomanaScris("Reu\u015fit");
        e.setMedia(media);
        e.setStareRezultatFinal(stare);
        // Every result is stamped with unit 1001, whatever unit the package's CONFIG names.
        e.setIdUnitate(1001);
        return e;
    }

    /** export-2001-&lt;unit&gt;.exp holding export-&lt;unit&gt;.data with the candidates' results */
    private File pachet(int pentruUnitate, ElevVo[] elevi) throws Exception {
        File dir = tmp.newFolder();
        ResultSetMetaData md = Db.conn().createStatement().executeQuery("select * from candidat where 0=1").getMetaData();
        // Unlike the backup test, every live column is kept here, and the table is declared
        // CACHED.
        StringBuffer ddl = new StringBuffer("CREATE CACHED TABLE CANDIDAT(");
        for (int i = 1; i <= md.getColumnCount(); i++)
            ddl.append(i > 1 ? "," : "").append(md.getColumnName(i)).append(' ').append(md.getColumnTypeName(i));
        ddl.append(")");
        // The database is named after the target unit, so pentruUnitate 1001 gives export-1001
        // inside the folder.
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:" + dir.getPath() + "/export-" + pentruUnitate, "sa", "");
        Statement st = con.createStatement();
        st.execute(ddl.toString());
        for (int i = 0; i < elevi.length; i++)
            CandidatDAO.exportElev(elevi[i], con, 2001);
        st.execute("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR)");
        // CONFIG records the sending centre, the target unit and the session; the second test
        // shows the package is refused when ID_UNITATE differs from the current unit.
        ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", "2001"), con);
        ConfigDAO.exportConfigParameters(new ConfigVo("ID_UNITATE", pentruUnitate + ""), con);
        ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", "SESIUNEA_I"), con);
        st.execute("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER)");
        // Both association tables are filled from the live configuration of the test database.
        ConfigDAO.exportSpecializariAsoc(ConfigDAO.getSpecializariAsociate(false), con);
        st.execute("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER)");
        ConfigDAO.exportLimbiMaterneAsoc(ConfigDAO.getLimbiMaterneAsociate(), con);
        st.execute("SHUTDOWN");
        con.close();
        // The package name follows export-<centre>-<unit>.exp, for example export-2001-1001.exp.
        File exp = new File(tmp.getRoot(), "export-2001-" + pentruUnitate + ".exp");
        ImportExport.createZipFile(exp, dir);
        return exp;
    }

    @Test
    public void theResultsOfTheCentreUpdateTheCandidates() throws Exception {
        File exp = pachet(1001, new ElevVo[] { rezultat("UI_0001001_75001", "Zzrez", 8.5, 8.75, "Reu\u015fit"),
                rezultat("UI_0001001_75002", "Zzrezb", 4.5, 0, "Respins") });

        ImportExport.importRezultate(exp.getPath());

        // The values are read as text and parsed, then compared within 0.001 to absorb
        // floating-point storage.
        assertEquals(8.5, valoare("rom_scris", "UI_0001001_75001"), 0.001);
        assertEquals(8.75, valoare("media", "UI_0001001_75001"), 0.001);
        // A flag_update of 1 marks the existing row as changed by the import.
        assertEquals(1, Db.intValue("select flag_update from candidat where id='UI_0001001_75001'"));
        assertEquals("Reu\u015fit", Db.stringValue("select stare_rezultat_final from candidat where id='UI_0001001_75001'"));
        // a candidate the unit does not have yet is added with its id
        assertEquals("Zzrezb", Db.stringValue("select nume from candidat where id='UI_0001001_75002'"));
        // The added candidate keeps its written mark of 4.5 even though its average is 0.
        assertEquals(4.5, valoare("rom_scris", "UI_0001001_75002"), 0.001);
    }

    private static double valoare(String coloana, String id) throws Exception {
        // The column name is concatenated into the SQL and only the id is bound; the value is then
        // parsed as a double, so a null column makes parseDouble throw.
        return Double.parseDouble(Db.stringValue("select " + coloana + " from candidat where id=?", id));
    }

    @Test
    public void aPackageForAnotherUnitIsRefused() throws Exception {
        // The package is addressed to unit 2002 while the cache holds 1001.
        File exp = pachet(2002, new ElevVo[] { rezultat("UI_0001001_75001", "Zzrez", 8.5, 8.75, "Reu\u015fit") });
        try {
            ImportExport.importRezultate(exp.getPath());
            fail("imported");
        } catch (ImportException e) {
            assertEquals("Fi\u015fierul de rezultate nu este destinat acestei unit\u0103\u0163i!!!", e.getMessage());
        }
        // No mark above 0 reached the seeded candidate, so nothing from the refused package was
        // applied.
        assertEquals(0, Db.intValue("select count(*) from candidat where id='UI_0001001_75001' and rom_scris>0"));
    }
}
