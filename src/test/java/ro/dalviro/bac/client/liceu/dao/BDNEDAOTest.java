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

/**
 * BDNE import (Import/Export → Importă date din BDNE) on the stand-in BDNE server, reached at
 * this machine. The unit query is not run: H2 cannot parse its CONNECT BY (README).
 */
public class BDNEDAOTest {

    private static final String[] CNPS = {"2880418400031", "1880519400032", "2880620400033"};

    @Before
    public void setUp() throws Exception {
        StandInTables.setUpClient();
        StandInTables.load("BDNE", "Oracle", "bdne", "bdne", "bdne.sql");
        System.setProperty("bdne.provider.url", "localhost:1100");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("bdne.provider.url");
        StandInTables.removeCandidates(CNPS);
    }

    @Test
    public void importsTheCurrentPupilsOfAFinalYearClass() throws Exception {
        BDNEDAO.setupConnection("bdne", "bdne");
        assertNotNull(BDNEDAO.getController());
        // unit 10 has a CLS12 and a CLS09 class; only the first is listed
        ArrayList clase = BDNEDAO.getClase(10);
        assertEquals(1, clase.size());
        ClasaVo clasa = (ClasaVo) clase.get(0);
        assertEquals("Clasa XII - a B", clasa.getNumeClasa() + " " + clasa.getTipClasa());

        // the third pupil's membership is archived
        assertEquals(0, CandidatDAO.uploadClasaDCC(BDNEDAO.getElevi(clasa.getId()), "XII", "B"));
        assertEquals(Arrays.asList("BDNE GABRIELA G XII B", "BDNE HORIA H XII B"), StandInTables.candidates(CNPS));
    }

    @Test
    public void wrongPasswordLeavesNoController() {
        BDNEDAO.setupConnection("bdne", "bdne");
        BDNEDAO.setupConnection("bdne", "gresit");
        assertNull(BDNEDAO.getController());
    }
}
