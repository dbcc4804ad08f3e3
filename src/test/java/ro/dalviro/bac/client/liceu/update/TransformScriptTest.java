/*
 * Writes update_data/update_script in the working directory, runs TransformScript.main with no
 * arguments, and compares update_script_new with the expected lines. The first INSERT has two ?
 * placeholders followed by two value lines, and the second has one followed by one value line. The
 * expected output drops each INSERT together with exactly that many following lines, and keeps
 * every other statement in order. cleanUp deletes the whole update_data folder after the test.
 */
package ro.dalviro.bac.client.liceu.update;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.ToolRun;

/** update_data/update_script without its INSERT statements and their parameter lines. */
public class TransformScriptTest {

    @After
    public void cleanUp() {
        ToolRun.delete("update_data");
    }

    @Test
    public void dropsTheInsertsAndTheirParameters() throws Exception {
        // The path is relative, so the folder is created in the working directory, where main
        // reads it.
        new File("update_data").mkdir();
        Files.write(new File("update_data/update_script").toPath(), Arrays.asList(
                "CREATE TABLE T(A INT,B VARCHAR)", "INSERT INTO T VALUES (?,?)", "1", "unu",
                "DELETE FROM T WHERE A=2", "INSERT INTO T VALUES (?)", "3", "COMMIT"), StandardCharsets.UTF_8);
        TransformScript.main(new String[0]);
        assertEquals(Arrays.asList("CREATE TABLE T(A INT,B VARCHAR)", "DELETE FROM T WHERE A=2", "COMMIT"),
                Files.readAllLines(new File("update_data/update_script_new").toPath()));
    }
}
