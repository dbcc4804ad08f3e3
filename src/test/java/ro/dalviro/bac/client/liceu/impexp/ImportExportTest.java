package ro.dalviro.bac.client.liceu.impexp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * The exports of ImportExport and the DAO members that feed them, on the shipped database.
 */
public class ImportExportTest {

    /**
     * Id returned by addSubcomisie; the tests use it as the candidates' id_grupa.
     */
    private int subcomisie;

    @Before
    public void pregateste() throws Exception {
        ClientCache.setSesiuneaCurenta("SESIUNEA_I");
        subcomisie = ConfigDAO.addSubcomisie(2001, Integer.valueOf(2002), "SCE 2002");
    }

    @After
    public void curata() throws Exception {
        Db.exec("delete from candidat where id like 'S200%' or id like 'UI_0001001_74%'");
        // Removes every centre row with id_subcomisie above 3, including the one added in
        // pregateste.
        Db.exec("delete from centre_examen where id_subcomisie>3");
        Db.exec("delete from specializari_asoc_unitati");
        Db.exec("delete from limbi_materne_asoc_unitati");
        // The folders are relative to the working directory, where the exports and the sub-centre
        // file are written.
        sterge(new File("sce-test"));
        sterge(new File("sce-out"));
        new File("sce-test.exp").delete();
        sterge(new File("exp-out"));
    }

    /**
     * Deletes depth first; listFiles gives null for a plain or missing file, so the recursion
     * stops there and f itself is deleted last.
     */
    private static void sterge(File f) {
        File[] fisiere = f.listFiles();
        for (int i = 0; fisiere != null && i < fisiere.length; i++)
            sterge(fisiere[i]);
        f.delete();
    }

    /**
     * A candidate of unit 2002 with specialisation 5, mother tongue 21 and group 1, matching the
     * associations written into the sub-centre file.
     */
    private static ElevVo elev(String id, String nume) {
        ElevVo e = new ElevVo(id, nume, "Ion", "01/01/2000");
        e.setIdUnitate(2002);
        e.setIdSpecializare(5);
        e.setIdLimbaMaterna(21);
        e.setIdGrupa(1);
        e.setCnp("5000101000001");
        return e;
    }

    /** The file a sub-centre sends: its candidates, config and the associations of its unit. */
    private static void fisierSubcentru() throws Exception {
        Connection main = Db.conn();
        // "where 0=1" returns no rows but gives the column names and types, so the new CANDIDAT
        // table has the same columns as the main one.
        ResultSetMetaData md = main.createStatement().executeQuery("select * from candidat where 0=1").getMetaData();
        StringBuffer ddl = new StringBuffer("CREATE CACHED TABLE CANDIDAT(");
        for (int i = 1; i <= md.getColumnCount(); i++)
            ddl.append(i > 1 ? "," : "").append(md.getColumnName(i)).append(' ').append(md.getColumnTypeName(i));
        ddl.append(")");

        // A new file database under sce-test, zipped below as the sub-centre's file.
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:sce-test/exportCE", "sa", "");
        Statement st = con.createStatement();
        st.execute(ddl.toString());
        // exportElev writes each candidate into that connection for centre 2001.
        CandidatDAO.exportElev(elev("UI_0002002_1", "Zzsa"), con, 2001);
        CandidatDAO.exportElev(elev("UI_0002002_2", "Zzsb"), con, 2001);
        st.execute("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR)");
        st.execute("INSERT INTO CONFIG VALUES('2001','ID_CENTRU')");
        // The file declares session I, the same as set in pregateste.
        st.execute("INSERT INTO CONFIG VALUES('SESIUNEA_I','SESIUNEA_CURENTA')");
        st.execute("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER,ID_UNITATE INTEGER)");
        st.execute("INSERT INTO SPECIALIZARI_ASOC VALUES(5,2002)");
        st.execute("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER,ID_UNITATE INTEGER)");
        st.execute("INSERT INTO LIMBI_MATERNE_ASOC VALUES(21,2002)");
        // SHUTDOWN writes the database files out before the folder is zipped.
        st.execute("SHUTDOWN");
        con.close();
        ImportExport.createZipFile(new File("sce-test.exp"), new File("sce-test"));
    }

    /**
     * Extracts every entry flat into dir, using the entry name as the file name.
     */
    private static void dezarhiveaza(String arhiva, File dir) throws Exception {
        dir.mkdirs();
        ZipFile zip = new ZipFile(arhiva);
        for (Enumeration en = zip.entries(); en.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) en.nextElement();
            InputStream in = zip.getInputStream(entry);
            OutputStream out = new FileOutputStream(new File(dir, entry.getName()));
            in.transferTo(out);
            out.close();
            in.close();
        }
        zip.close();
    }

    @Test
    public void theExportForTheCentreCarriesTheModernLanguageMarks() throws Exception {
        // The client's unit is set to 1001 for the export and restored in finally.
        int unitate = ClientCache.getIdUnitate();
        ClientCache.setIdUnitate(1001);
        try {
            Db.exec("insert into candidat(id,nume,prenume,id_centru,id_nota_mod1,id_nota_mod5) values('UI_0001001_74001','Zzexp','Ion',2001,3,5)");
            new File("exp-out").mkdir();
            // The export lands as export-1001-2001.exp and holds a database named export-2001.
            ImportExport.exportCandidati("exp-out", 2001);
        } finally {
            ClientCache.setIdUnitate(unitate);
        }
        dezarhiveaza("exp-out/export-1001-2001.exp", new File("exp-out/db"));
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:exp-out/db/export-2001", "sa", "");
        try {
            ResultSet rs = con.createStatement().executeQuery(
                    "select id_nota_mod1,id_nota_mod5,id_unitate from candidat where id='UI_0001001_74001'");
            rs.next();
            assertEquals(3, rs.getInt(1));
            assertEquals(5, rs.getInt(2));
            // id_unitate was not inserted; the export fills it with the client's unit 1001.
            assertEquals(1001, rs.getInt(3));
        } finally {
            con.createStatement().execute("SHUTDOWN");
            con.close();
        }
    }

    /**
     * A sub-centre (unit 2002, holding a subcommission of centre 2001) sends its candidates to
     * the centre, which enters their results and sends them back.
     */
    @Test
    public void theCandidatesOfASubCentreComeInAndTheirResultsGoBack() throws Exception {
        fisierSubcentru();

        ImportExport.importDateSCE("sce-test.exp", 2002, subcomisie);
        // The same file is imported twice; the counts below show the second import adds no
        // duplicates.
        ImportExport.importDateSCE("sce-test.exp", 2002, subcomisie);

        // Imported ids gain the prefix S2002_ followed by the sub-centre's id.
        assertEquals(2, Db.intValue("select count(*) from candidat where id like 'S2002_%'"));
        // Both candidates land in the new subcommission with unit 2002 and centre 2001.
        assertEquals(2, Db.intValue("select count(*) from candidat where id_grupa=? and id_unitate=2002 and id_centru=2001",
                Integer.valueOf(subcomisie)));
        // Each association is present once after the two imports.
        assertEquals(1, Db.intValue("select count(*) from specializari_asoc_unitati where id_specializare=5 and id_unitate=2002"));
        assertEquals(1, Db.intValue("select count(*) from limbi_materne_asoc_unitati where id_tip_subiect=21 and id_unitate=2002"));
        // the unit's tree now offers the candidates' specialisation
        assertEquals(1, ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO.getFiliereAsociateUnitate(2002).size());
        // the imported ids ("S2002_UI_...") do not stop the centre from adding candidates
        String nou = CandidatDAO.addElev(elev("", "Zzsd"));
        // The new candidate is deleted right away; only its id is checked.
        Db.exec("delete from candidat where id=?", nou);
        assertEquals("UI_", nou.substring(0, 3));

        // the centre marks one paper; a candidate of another sub-centre shares the subcommission
        Db.exec("update candidat set rom_scris=8.5 where id='S2002_UI_0002002_1'");
        // A candidate of sub-centre 2003 in the same subcommission, which must not be sent to
        // 2002.
        Db.exec("insert into candidat(id,nume,prenume,id_grupa) values('S2003_UI_0002003_1','Zzsc','Ion',?)",
                Integer.valueOf(subcomisie));

        new File("sce-out").mkdir();
        // Exports the results of subcommission subcomisie for unit 2002 to
        // exportRezCEforSubCE2001.exp.
        ImportExport.exportRezultateCandidati("sce-out", subcomisie, 2002);

        dezarhiveaza("sce-out/exportRezCEforSubCE2001.exp", new File("sce-out/rez"));
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:sce-out/rez/exportRezCE", "sa", "");
        try {
            // The ids come back without the S2002_ prefix, each with centre 2001.
            ResultSet rs = con.createStatement().executeQuery("select id,rom_scris,id_centru from candidat order by id");
            ArrayList ids = new ArrayList();
            while (rs.next()) {
                ids.add(rs.getString(1));
                assertEquals(2001, rs.getInt(3));
                // Only the paper marked above carries 8.5; the other candidate has 0.
                assertEquals(rs.getString(1).endsWith("_1") ? 8.5 : 0.0, rs.getDouble(2), 0.001);
            }
            // The sub-centre 2003 candidate is left out.
            assertEquals("[UI_0002002_1, UI_0002002_2]", ids.toString());
            // The file's config names centre 2001.
            assertEquals("2001", ConfigDAO.getConfigParameter("ID_CENTRU", con));
        } finally {
            con.createStatement().execute("SHUTDOWN");
            con.close();
        }
    }

    /** Sending back for unit 2002 leaves out the candidates of unit 20021 in the same subcommission. */
    @Test
    public void theResultsForAUnitLeaveOutTheUnitsWhoseIdStartsWithIt() throws Exception {
        Db.exec("insert into candidat(id,nume,prenume,id_grupa) values('S2002_UI_0002002_1','Zzsa','Ion',?)",
                Integer.valueOf(subcomisie));
        // "S20021_..." also starts with "S2002", so matching by that text alone would wrongly take
        // it too.
        Db.exec("insert into candidat(id,nume,prenume,id_grupa) values('S20021_UI_0020021_1','Zzsb','Ion',?)",
                Integer.valueOf(subcomisie));

        new File("sce-out").mkdir();
        ImportExport.exportRezultateCandidati("sce-out", subcomisie, 2002);

        dezarhiveaza("sce-out/exportRezCEforSubCE2001.exp", new File("sce-out/rez"));
        Connection con = DriverManager.getConnection("jdbc:hsqldb:file:sce-out/rez/exportRezCE", "sa", "");
        try {
            ResultSet rs = con.createStatement().executeQuery("select id from candidat order by id");
            ArrayList ids = new ArrayList();
            while (rs.next())
                ids.add(rs.getString(1));
            // Only the candidate of unit 2002 comes back.
            assertEquals("[UI_0002002_1]", ids.toString());
        } finally {
            con.createStatement().execute("SHUTDOWN");
            con.close();
        }
    }
}
