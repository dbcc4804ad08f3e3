package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.ToolRun;
import ro.dalviro.bac.client.liceu.impexp.StepOnCopy;

/**
 * Administrare → Configurează aplicaţia pentru sesiunea II: CandidatDAO.changeSession, run on a
 * copy of the database in its own JVM since it deletes every candidate.
 */
public class ChangeSessionTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File copie() throws Exception {
        File dir = tmp.newFolder();
        StepOnCopy.copy(dir,
                "insert into candidat(id,nume,prenume,media,rom_scris) values('UI_0001001_5','Zzadmis','Ion',8.5,9)",
                // passed the written Romanian, failed proba D taken in the mother tongue
                "insert into candidat(id,nume,prenume,media,rom_scris,id_proba_d,nota_proba_d,mat_probad)"
                        + " values('UI_0001001_9','Zzrespins','Ion',5.2,5.5,31,4.5,true)",
                "insert into candidat(id,nume,prenume,media) values('UI_0001001_12','Zzabsent','Ion',null)");
        return dir;
    }

    @Test
    public void theCandidatesUnderSixAreKeptAndRenumbered() throws Exception {
        File dir = copie();

        String out = ToolRun.run(dir, StepOnCopy.class.getName(), "session", "SESIUNEA_II");

        assertTrue(out, out.contains("OK"));
        assertEquals("UI_0001001_1,UI_0001001_2", StepOnCopy.query(dir, "select id from candidat order by id"));
        assertEquals("Zzabsent,Zzrespins", StepOnCopy.query(dir, "select nume from candidat order by nume"));
        // the written Romanian passed is recognised, the failed proba D is to be taken again,
        // still in the mother tongue
        assertEquals("1", StepOnCopy.query(dir, "select count(*) from candidat where nume='Zzrespins'"
                + " and rom_scris=5.5 and rec_rom=true and nota_proba_d=0 and rec_probad=false and mat_probad=true"));
        assertEquals("SESIUNEA_II", StepOnCopy.query(dir, "select value from config where nume='SESIUNEA_CURENTA'"));
    }

    @Test
    public void aSwitchThatFailsLeavesTheCandidates() throws Exception {
        File dir = copie();

        // the session row, written after the candidates are deleted, fails on the quote
        String out = ToolRun.run(dir, StepOnCopy.class.getName(), "session", "SESIUNEA_II'");

        assertTrue(out, out.contains("DBException"));
        assertEquals("Zzabsent,Zzadmis,Zzrespins", StepOnCopy.query(dir, "select nume from candidat order by nume"));
        assertEquals("SESIUNEA_I", StepOnCopy.query(dir, "select value from config where nume='SESIUNEA_CURENTA'"));
    }
}
