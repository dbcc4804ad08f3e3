package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * AeL 5 Oracle import (Import/Export → Importă date din AeL, AeL 5 Oracle) on the stand-in Oracle
 * server, along ClaseAel52Dialog: units, classes, pupils, import. Same tables as AeL 5 SQLServer.
 */
public class Ael52DAOTest {

    private static final String[] CNPS = {"2880115400021", "1880216400022", "1880317400023"};

    @Before
    public void setUp() throws Exception {
        StandInTables.setUpClient();
        StandInTables.load("AEL5", "Oracle", "ael52", "ael", "ael53.sql");
    }

    @After
    public void tearDown() throws Exception {
        StandInTables.removeCandidates(CNPS);
    }

    @Test
    public void importsTheCurrentPupilsOfAClassOfTheUnitTree() throws Exception {
        Ael52DAO.setupConnection("jdbc:oracle:thin:@localhost:1521:AEL5", "ael52", "ael");
        assertNotNull(Ael52DAO.getConnection());
        // the unit and the one below it, not unit 20 of another tree
        assertEquals(StandInTables.UNITS, StandInTables.list(Ael52DAO.getUnitatiInvatamant("1234567")));
        // class B is of the school year before ANUL (2006)
        assertEquals(Arrays.asList("100 Clasa XII - a A"), StandInTables.list(Ael52DAO.getClase(10)));
        // the third pupil's membership is archived
        assertEquals(0, CandidatDAO.uploadClasaDCC(Ael52DAO.getElevi(100), "XII", "A"));
        assertEquals(Arrays.asList("AELCINCI DANA D XII A", "AELCINCI EMIL E XII A"), StandInTables.candidates(CNPS));
    }
}
