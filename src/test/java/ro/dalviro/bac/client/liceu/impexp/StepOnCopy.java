package ro.dalviro.bac.client.liceu.impexp;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;

import ro.dalviro.bac.client.liceu.ToolRun;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * The steps that shut down or empty the database, run in their own JVM on a copy (dir/data), so
 * that the database the other tests share stays open and whole. Prints "OK" or the exception.
 */
public class StepOnCopy {

    /** java StepOnCopy restore &lt;backup.exp&gt; | session &lt;new session&gt; */
    public static void main(String[] args) {
        try {
            ClientCache.setIdUnitate(1001);
            if (args[0].equals("restore")) {
                ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
                ImportExport.restoreDatabase(args[1]);
            } else {
                // MainFrame sets the new session before it calls changeSession
                ClientCache.setSesiuneaCurenta(args[1]);
                CandidatDAO.changeSession();
            }
            System.out.println("OK");
        } catch (Exception e) {
            System.out.println(e.getClass().getSimpleName() + ": " + e.getMessage());
        }
        CandidatDAO.closeConnection();
        System.exit(0);
    }

    /** A copy of the shipped database in dir/data, with the rows of sql added. */
    public static void copy(File dir, String... sql) throws Exception {
        ToolRun.copyShippedData(dir);
        exec(dir, sql);
    }

    /** Runs sql on dir/data/bacalaureat, then shuts it down. */
    public static void exec(File dir, String... sql) throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + new File(dir, "data/bacalaureat").getAbsolutePath(), "sa", "");
        try {
            for (int i = 0; i < sql.length; i++)
                c.createStatement().execute(sql[i]);
        } finally {
            c.createStatement().execute("SHUTDOWN");
            c.close();
        }
    }

    /** The first column of each row of query on dir/data/bacalaureat, joined by ",". */
    public static String query(File dir, String query) throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + new File(dir, "data/bacalaureat").getAbsolutePath(), "sa", "");
        try {
            java.sql.ResultSet rs = c.createStatement().executeQuery(query);
            StringBuffer sb = new StringBuffer();
            while (rs.next())
                sb.append(sb.length() > 0 ? "," : "").append(rs.getString(1));
            return sb.toString();
        } finally {
            c.createStatement().execute("SHUTDOWN");
            c.close();
        }
    }
}
