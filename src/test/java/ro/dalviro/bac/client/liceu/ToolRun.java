package ro.dalviro.bac.client.liceu;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.h2.tools.RunScript;

/**
 * What the tests of the command-line tools share: the Oracle stand-in's databases, a tool run in
 * its own JVM and folder, the HSQLDB server the tools find at localhost, and reading their output.
 */
public final class ToolRun {

    /** The shipped database, untouched by the tests that share target/test-work/data. */
    public static final File SHIPPED_DATA = new File("../../001_dalviro/app/data");

    public interface Body {
        void run() throws Exception;
    }

    private ToolRun() {
    }

    /**
     * Loads a script of src/test/resources/standin into the stand-in database named sid under dir,
     * made with the given user and password.
     */
    public static void loadStandIn(File dir, String sid, String user, String password, String script) throws Exception {
        String url = "jdbc:h2:" + new File(dir, sid).getAbsolutePath() + ";MODE=Oracle";
        try (Connection c = DriverManager.getConnection(url, user, password);
                InputStreamReader in = new InputStreamReader(
                        ToolRun.class.getResourceAsStream("/standin/" + script), StandardCharsets.UTF_8)) {
            RunScript.execute(c, in);
        }
    }

    /** Runs body with the stand-in driver reading its databases from dir. */
    public static void withStandIn(File dir, Body body) throws Exception {
        String old = System.getProperty("standin.db.dir");
        System.setProperty("standin.db.dir", dir.getAbsolutePath());
        try {
            body.run();
        } finally {
            if (old == null) {
                System.clearProperty("standin.db.dir");
            } else {
                System.setProperty("standin.db.dir", old);
            }
        }
    }

    /** What body prints on System.err (some tools close that stream). */
    public static String stderrOf(Body body) throws Exception {
        PrintStream old = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true, "UTF-8"));
        try {
            body.run();
        } finally {
            System.setErr(old);
        }
        return out.toString("UTF-8");
    }

    /** A JVM on the test class path in folder dir running "java args"; output goes to dir/out.log. */
    public static Process start(File dir, String... args) throws Exception {
        List<String> cmd = new ArrayList<String>();
        cmd.add(new File(System.getProperty("java.home"), "bin/java").getPath());
        cmd.add("-cp");
        cmd.add(System.getProperty("java.class.path"));
        cmd.addAll(Arrays.asList(args));
        return new ProcessBuilder(cmd).directory(dir).redirectErrorStream(true)
                .redirectOutput(new File(dir, "out.log")).start();
    }

    /** Runs "java args" in dir to its end; returns what it printed. */
    public static String run(File dir, String... args) throws Exception {
        Process p = start(dir, args);
        if (!p.waitFor(120, java.util.concurrent.TimeUnit.SECONDS)) {
            p.destroyForcibly();
            throw new AssertionError("still running: " + Arrays.asList(args));
        }
        return new String(Files.readAllBytes(new File(dir, "out.log").toPath()), StandardCharsets.UTF_8);
    }

    /** dir/data: a copy of the shipped database. */
    public static File copyShippedData(File dir) throws Exception {
        File data = new File(dir, "data");
        data.mkdirs();
        for (String name : new String[] {"bacalaureat.script", "bacalaureat.properties"}) {
            Files.copy(new File(SHIPPED_DATA, name).toPath(), new File(data, name).toPath());
        }
        return data;
    }

    /**
     * The HSQLDB server the tools reach at jdbc:hsqldb:hsql://localhost (port 9001), in its own JVM,
     * serving dir/data/bacalaureat. Stop it with stopServer.
     */
    public static Process startServer(File dir) throws Exception {
        Process p = start(dir, "org.hsqldb.Server", "-database", "data/bacalaureat", "-port", "9001");
        for (int i = 0; i < 100; i++) {
            try {
                serverConnection().close();
                return p;
            } catch (java.sql.SQLException notYet) {
                Thread.sleep(200);
            }
        }
        p.destroyForcibly();
        throw new AssertionError("the HSQLDB server did not start");
    }

    public static Connection serverConnection() throws Exception {
        Class.forName("org.hsqldb.jdbcDriver");
        return DriverManager.getConnection("jdbc:hsqldb:hsql://localhost", "sa", "");
    }

    public static void stopServer(Process server) throws Exception {
        try (Connection c = serverConnection()) {
            c.createStatement().execute("SHUTDOWN");
        } finally {
            server.waitFor(30, java.util.concurrent.TimeUnit.SECONDS);
            server.destroyForcibly();
        }
    }

    /**
     * Rows of the first sheet by row number, each as its cells' texts joined by "|" (numbers as
     * written by Java).
     */
    public static List<String> xlsRows(File file) throws Exception {
        TreeMap<Integer, String> rows = new TreeMap<Integer, String>();
        try (FileInputStream in = new FileInputStream(file)) {
            HSSFWorkbook wb = new HSSFWorkbook(new POIFSFileSystem(in));
            for (Iterator it = wb.getSheetAt(0).rowIterator(); it.hasNext();) {
                HSSFRow row = (HSSFRow) it.next();
                StringBuffer sb = new StringBuffer();
                for (short c = 0; c < row.getLastCellNum(); c++) {
                    HSSFCell cell = row.getCell(c);
                    sb.append(c == 0 ? "" : "|");
                    if (cell != null) {
                        sb.append(cell.getCellType() == HSSFCell.CELL_TYPE_NUMERIC
                                ? String.valueOf(cell.getNumericCellValue()) : cell.getStringCellValue());
                    }
                }
                rows.put(row.getRowNum(), sb.toString());
            }
        }
        return new ArrayList<String>(rows.values());
    }

    /** The lines of a file the tools write as "UNICODE" (UTF-16 with a byte order mark). */
    public static List<String> utf16Lines(File file) throws Exception {
        return Arrays.asList(new String(Files.readAllBytes(file.toPath()), "UTF-16").split("\r?\n"));
    }

    /** Deletes the files and folders the tools wrote under the working folder. */
    public static void delete(String... paths) {
        for (String path : paths) {
            deleteTree(new File(path));
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                deleteTree(c);
            }
        }
        f.delete();
    }
}
