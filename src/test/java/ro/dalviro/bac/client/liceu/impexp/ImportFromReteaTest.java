/*
 * Tests ImportExport.importFromRetea with a zip holding a single entry, centre, whose script is
 * written as UTF-16 bytes. pregateste snapshots every row of unitati_arondate and adds two
 * candidates of unit 1001. curata deletes those candidates and unit 9101 with its centre, then
 * rebuilds unitati_arondate from the snapshot, because the script rewrites that table. The test
 * checks the new unit, which centres unit 1001 ends up with, and how each candidate's centre
 * follows the new assignment.
 */
package ro.dalviro.bac.client.liceu.impexp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;

/**
 * Import/Export → Actualizează reţeaua: a network package holding the UTF-16 script "centre",
 * whose lines before "start arondari" run as one batch and each later line alone.
 */
public class ImportFromReteaTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Each element is an int[] pair of {id_centru, id_unitate}, read from the table before the
     * test.
     */
    private ArrayList arondari = new ArrayList();

    @Before
    public void pregateste() throws Exception {
        // The whole table is read before the script changes it, so curata can restore the rows
        // exactly.
        ResultSet rs = Db.conn().createStatement().executeQuery("select id_centru,id_unitate from unitati_arondate");
        while (rs.next())
            arondari.add(new int[] { rs.getInt(1), rs.getInt(2) });
        Db.candidat("UI_0001001_76001", "Zzretea", 1001, 0, 2001);
        Db.candidat("UI_0001001_76002", "Zzreteb", 1001, 0, 2002);
    }

    @After
    public void curata() throws Exception {
        // Both candidate ids, 76001 and 76002, begin with this string.
        Db.stergeCandidati("UI_0001001_7600");
        Db.exec("delete from centre_examen where id_unitate=9101");
        Db.exec("delete from unitati_invatamant where id_unitate_invatamant=9101");
        // The table is emptied and refilled from the snapshot, since the script both deletes and
        // inserts rows in it.
        Db.exec("delete from unitati_arondate");
        for (int i = 0; i < arondari.size(); i++) {
            int[] a = (int[]) arondari.get(i);
            Db.exec("insert into unitati_arondate values(?,?)", Integer.valueOf(a[0]), Integer.valueOf(a[1]));
        }
    }

    private File pachet(String script) throws Exception {
        File exp = new File(tmp.getRoot(), "retea.exp");
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(exp));
        zip.putNextEntry(new ZipEntry("centre"));
        // Java's UTF-16 encoder writes a byte order mark followed by big-endian characters, so the
        // import must decode the entry as UTF-16.
        zip.write(script.getBytes("UTF-16"));
        zip.closeEntry();
        zip.close();
        return exp;
    }

    @Test
    public void theScriptOfThePackageRearrangesTheUnits() throws Exception {
        // The unit name holds non-ASCII letters and double quotes, so reading it back shows that
        // decoding and quoting survive the import. The three lines after start arondari run one by
        // one, and the test expects the 9999 line to leave no row while the other two stay.
        File exp = pachet("delete from unitati_arondate where id_unitate=1001;\n"
                + "insert into unitati_invatamant values(9101,9101001,'LICEUL DE ART\u0102 \"\u015eTEFAN LUCHIAN\"',"
                + "'Bucure\u015fti','B','U','Str. \u015etirbei Vod\u0103 nr. 4','0210000009');\n"
                + "insert into centre_examen(id_unitate,id_parent,nume) values(9101,0,'');\n"
                + "start arondari\n"
                + "insert into unitati_arondate values(2001,1001)\n"
                + "insert into unitati_arondate values(9101,1001)\n"
                + "insert into unitati_arondate values(9999,1001)\n");

        ImportExport.importFromRetea(exp.getPath());

        assertEquals("LICEUL DE ART\u0102 \"\u015eTEFAN LUCHIAN\"",
                Db.stringValue("select nume_unitate_invatamant from unitati_invatamant where id_unitate_invatamant=9101"));
        ArrayList centre = CentreDAO.getCentreAsociate(1001);
        // The first script line removes unit 1001's old rows and the later lines add 2001 and
        // 9101, so two centres remain.
        assertEquals(2, centre.size());
        // The expected entry has id 9101 and the empty name the script gave its centre.
        assertTrue(centre.contains(new UnitateInvatamantVo(Integer.valueOf(9101), "")));
        // 9999 is no exam centre, so its line goes
        assertEquals(0, Db.intValue("select count(*) from unitati_arondate where id_centru=9999"));
        // the candidate of a centre no longer assigned to the unit is left without one
        assertEquals(2001, Db.intValue("select id_centru from candidat where id='UI_0001001_76001'"));
        // Centre 2002 is no longer among unit 1001's centres, so that candidate's id_centru
        // becomes 0, while 2001 is kept.
        assertEquals(0, Db.intValue("select id_centru from candidat where id='UI_0001001_76002'"));
    }
}
