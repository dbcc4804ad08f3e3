/*
 * Runs each site-producing main class through ToolRun in a temporary working folder and checks the
 * pages or image it leaves there. workingFolder copies the shipped data, templates, site sources
 * and properties, then adds one candidate with plain JDBC. It shuts the database down before any
 * main opens it. The banner test needs only the site/images folder.
 */
package ro.dalviro.bac.client.rapstatic;

import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;

/**
 * The stand-alone mains of the site, each run in a working folder of its own (rapstatic.Main ends
 * the JVM): the whole site, the partial results of proba C, and the banner of ImageFactory.
 */
public class SiteMainsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Only plain files are copied from each folder, not subfolders, which is why site/images is
     * listed separately. Sources are read relative to the test's own current folder.
     */
    private File workingFolder() throws Exception {
        File dir = tmp.getRoot();
        ToolRun.copyShippedData(dir);
        for (String folder : new String[] {"template", "site", "site/images"}) {
            new File(dir, folder).mkdirs();
            for (File f : new File(folder).listFiles()) {
                if (f.isFile())
                    Files.copy(f.toPath(), new File(dir, folder + "/" + f.getName()).toPath());
            }
        }
        Files.copy(new File("bacapp.properties").toPath(), new File(dir, "bacapp.properties").toPath());
        Class.forName("org.hsqldb.jdbcDriver");
        Connection c = DriverManager.getConnection("jdbc:hsqldb:file:" + dir + "/data/bacalaureat", "sa", "");
        // A single candidate with a Romanian and a final mark of 8.5, so it appears on the first
        // alphabetic page.
        c.createStatement().execute("insert into candidat(id,nume,prenume,id_limba_materna,mat_scris,media) "
                + "values('UI_0001001_1','SITEMAIN','Ana',20,8.5,8.5)");
        // The shutdown writes the insert to the database files and releases them before a main
        // opens the same database.
        c.createStatement().execute("shutdown");
        c.close();
        return dir;
    }

    private static String page(File dir, String path) throws Exception {
        return new String(Files.readAllBytes(new File(dir, path).toPath()), StandardCharsets.UTF_8);
    }

    @Test
    public void theSiteAndThePartialResultsOfTheirOwnMains() throws Exception {
        File dir = workingFolder();
        ToolRun.run(dir, Main.class.getName());
        // The hard-coded name is resolved inside the working folder. Where backslash is no path
        // separator, as on Linux, everything before the first slash is one folder name.
        assertTrue(page(dir, "D:\\work\\Bac2005\\site/rezultate finale/alfabetic/page_1.html").contains("SITEMAIN"));

        ToolRun.run(dir, RezultatePartiale.class.getName());
        assertTrue(page(dir, "D:\\generated\\site\\rezultate partiale\\proba C/page_1.html")
                .contains("Limba \u015fi literatura maghiar\u0103"));
    }

    @Test
    public void imageFactoryDrawsTheBanner() throws Exception {
        File dir = tmp.getRoot();
        new File(dir, "site/images").mkdirs();
        // The class is named as a string; only the banner's width of at least 225 pixels is
        // checked, not what it shows.
        ToolRun.run(dir, "ro.dalviro.bac.client.liceu.utils.ImageFactory");
        BufferedImage banner = ImageIO.read(new File(dir, "site/images/bac.png"));
        assertTrue(banner.getWidth() >= 225);
    }
}
