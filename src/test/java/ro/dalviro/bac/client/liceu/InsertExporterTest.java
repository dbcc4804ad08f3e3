/*
 * Runs InsertExporter in a JVM of its own through ToolRun.run, with a query, a target table name
 * and the source ("hsql" or "oracle"). It then searches the captured output for the generated
 * insert statements. The HSQLDB case builds its file database beforehand. The Oracle case loads
 * bac04.sql into an H2 database under tmp/standin-db.
 */
package ro.dalviro.bac.client.liceu;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** A query's rows as insert statements on stderr, from the exported HSQLDB file or from Oracle. */
public class InsertExporterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // main ends in System.exit, so it runs in a JVM of its own
    @Test
    public void writesTheRowsOfTheExportedHsqlFile() throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        // The child JVM starts with tmp as its working folder, so the database is created at tmp
        // plus the relative path D:\work\Rapoarte\090702\exportCEx.
        try (Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + tmp.getRoot()
                + "/D:\\work\\Rapoarte\\090702\\exportCEx", "sa", "")) {
            Statement st = c.createStatement();
            st.execute("create table centre_examen(id_subcomisie int, id_unitate int, nume varchar)");
            // The doubled quote checks that an apostrophe comes out escaped as ''.
            st.execute("insert into centre_examen values(1, 5101, 'Subcomisia l''A')");
            // A NULL column must appear as the bare word null.
            st.execute("insert into centre_examen values(2, 5103, null)");
            // Shutdown writes the database to its files and releases them before the other JVM
            // opens them.
            st.execute("shutdown");
        }
        String out = ToolRun.run(tmp.getRoot(), InsertExporter.class.getName(),
                "select * from centre_examen order by 1", "centre_examen", "hsql");
        // Column names come out upper-case, as the database reports them. Each statement ends in
        // ";\n".
        assertTrue(out, out.contains("insert into centre_examen (ID_SUBCOMISIE,ID_UNITATE,NUME) values "
                + "(1,5101,'Subcomisia l''A');\ninsert into centre_examen (ID_SUBCOMISIE,ID_UNITATE,NUME) values "
                + "(2,5103,null);\n"));
    }

    @Test
    public void writesTheRowsOfOracle() throws Exception {
        ToolRun.loadStandIn(new File(tmp.getRoot(), "standin-db"), "bac04", "bacweb", "<password>", "bac04.sql");
        String out = ToolRun.run(tmp.getRoot(), InsertExporter.class.getName(),
                "select id, nume, nota_proba_f from candidat where id_centru = 131 order by id", "candidat_copie", "oracle");
        // Strings are quoted and numbers are written by Java, e.g. 6.0 and 0.0.
        assertTrue(out, out.contains("insert into candidat_copie (ID,NUME,NOTA_PROBA_F) values ('UI_0000501_1','Popescu',6.0);\n"
                + "insert into candidat_copie (ID,NUME,NOTA_PROBA_F) values ('UI_0000501_2','Ionescu',0.0);\n"));
    }
}
