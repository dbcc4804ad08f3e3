/*
 * Checks the AeL 4 import end to end. AelDAO opens a JDBC connection to an Oracle schema loaded
 * from ael40.sql, lists its classes and reads one class's pupils. CandidatDAO.uploadClasa then
 * writes those pupils as candidates, and StandInTables reads them back by CNP. tearDown deletes
 * those CNPs, so each run starts without them.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.model.ClasaVo;

/** AeL 4 import (Import/Export → Importă date din AeL, AeL 4) on the stand-in Oracle server. */
public class AelDAOTest {

    private static final String URL = "jdbc:oracle:thin:@localhost:1521:AEL40";

    private static final String[] CNPS = {"2880412400011", "1871103400012", "1870120400013"};

    @Before
    public void setUp() throws Exception {
        StandInTables.setUpClient();
        StandInTables.load("AEL40", "Oracle", "ael", "ael", "ael40.sql");
    }

    @After
    public void tearDown() throws Exception {
        StandInTables.removeCandidates(CNPS);
    }

    @Test
    public void importsThePupilsOfAClassInTheSchoolYear() throws Exception {
        AelDAO.setupConnection(URL, "ael", "ael");
        assertNotNull(AelDAO.getConnection());
        ArrayList clase = AelDAO.getClase();
        assertEquals(2, clase.size());
        ClasaVo clasa = (ClasaVo) clase.get(0);
        assertEquals("Clasa a XII-a A", clasa.getNumeClasa() + " " + clasa.getTipClasa());

        // the third pupil of the group belongs to the school year before ANUL (2006)
        ArrayList elevi = AelDAO.getElevi(clasa.getId());
        // The return counts pupils already present as candidates: 0 on this first import and 2 on
        // the repeat below, which adds no rows.
        assertEquals(0, CandidatDAO.uploadClasa(elevi, "XII", "A"));
        // The field between first name and class is empty for these AeL 4 pupils, hence the double
        // space, where the AeL 5 imports fill it with a letter.
        assertEquals(Arrays.asList("AELPATRU ANA  XII A", "AELPATRU BOGDAN  XII A"), StandInTables.candidates(CNPS));

        // a second import of the class finds both candidates already present
        assertEquals(2, CandidatDAO.uploadClasa(AelDAO.getElevi(clasa.getId()), "XII", "A"));
        assertEquals(2, StandInTables.candidates(CNPS).size());
    }

    @Test
    public void wrongPasswordLeavesNoConnection() {
        AelDAO.setupConnection(URL, "ael", "ael");
        // A failed login after a good one must drop the earlier connection rather than keep it.
        AelDAO.setupConnection(URL, "ael", "gresit");
        assertNull(AelDAO.getConnection());
    }
}
