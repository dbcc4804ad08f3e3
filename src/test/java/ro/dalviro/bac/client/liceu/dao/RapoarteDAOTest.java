/*
 * Inserts two candidates with chosen D and E subject ids and asks getTipuriSubiecteProba for the
 * subject types held in a named column. For ID_PROBA_D it expects two types, and for ID_PROBA_E it
 * expects one.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

/**
 * The subject types of the site's partial results: those the candidates hold in a CANDIDAT column.
 */
public class RapoarteDAOTest {

    /**
     * This is the stem of the candidate ids: the two rows take it with the suffixes 1 and 2, and
     * cleanup passes the stem alone.
     */
    private static final String ID = "UI_0001001_88";

    @After
    public void curata() throws Exception {
        Db.stergeCandidati(ID);
    }

    @Test
    public void onlyTheSubjectTypesCandidatesHoldInThatColumnByName() throws Exception {
        Db.exec("insert into candidat(id,nume,prenume,id_proba_d,id_proba_e) values (?,'Rap','Ion',31,40)", ID + "1");
        Db.exec("insert into candidat(id,nume,prenume,id_proba_d,id_proba_e) values (?,'Rap','Ana',30,40)", ID + "2");

        // The two D values (31 and 30) give two types: the first is expected to be named Istorie
        // and the second to have id 31.
        ArrayList d = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_D");
        assertEquals(2, d.size());
        assertEquals("Istorie", ((TipSubiectVo) d.get(0)).getNume());
        assertEquals(Integer.valueOf(31), ((TipSubiectVo) d.get(1)).getId());

        // Both candidates hold 40, so the repeated value yields a single type.
        ArrayList e = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_E");
        assertEquals(1, e.size());
        assertEquals(Integer.valueOf(40), ((TipSubiectVo) e.get(0)).getId());
    }
}
