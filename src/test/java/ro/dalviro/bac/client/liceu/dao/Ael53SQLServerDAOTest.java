package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * AeL 5 SQL Server import (Import/Export → Importă date din AeL, AeL 5 SQLServer) on the
 * stand-in SQL Server, along ClaseAel53Dialog: units, classes, pupils, import.
 */
public class Ael53SQLServerDAOTest {

    private static final String URL = "jdbc:sqlserver://localhost:1433;databaseName=AEL53";

    private static final String[] CNPS = {"2880115400021", "1880216400022", "1880317400023"};

    @Before
    public void setUp() throws Exception {
        StandInTables.setUpClient();
        StandInTables.load("AEL53", "MSSQLServer", "ael", "ael", "ael53.sql");
    }

    @After
    public void tearDown() throws Exception {
        StandInTables.removeCandidates(CNPS);
    }

    @Test
    public void importsTheCurrentPupilsOfAClassOfTheUnitTree() throws Exception {
        Ael53SQLServerDAO.setupConnection(URL, "ael", "ael");
        assertNotNull(Ael53SQLServerDAO.getConnection());
        // the unit and the one below it, not unit 20 of another tree
        assertEquals(StandInTables.UNITS, StandInTables.list(Ael53SQLServerDAO.getUnitatiInvatamant("1234567")));
        // class B is of the school year before ANUL (2006)
        assertEquals(Arrays.asList("100 Clasa XII - a A"), StandInTables.list(Ael53SQLServerDAO.getClase(10)));
        // the third pupil's membership is archived
        assertEquals(0, CandidatDAO.uploadClasaDCC(Ael53SQLServerDAO.getElevi(100), "XII", "A"));
        assertEquals(Arrays.asList("AELCINCI DANA D XII A", "AELCINCI EMIL E XII A"), StandInTables.candidates(CNPS));
    }

    @Test
    public void wrongPasswordLeavesNoConnection() {
        Ael53SQLServerDAO.setupConnection(URL, "ael", "ael");
        Ael53SQLServerDAO.setupConnection(URL, "ael", "gresit");
        assertNull(Ael53SQLServerDAO.getConnection());
    }
}
