/*
 * Exercises the marking side of CadreDidacticeDAO against the database served on localhost:9002,
 * which startServer starts if no connection can be made. Before each test, findBarem picks the
 * seeded barem of subject type 1. The helpers corector, lucrare and corectura add correctors,
 * papers and per-item scores through the DAO and record corrector and paper ids, which cleanUp
 * deletes afterwards. Most checks concern getNotaPentruLucrare. Each correction's total is its
 * item sum plus 10. The mark is -1 without two complete corrections, and -2 when two totals differ
 * by more than 10 and no third correction exists. Otherwise it is the mean of the two totals, or
 * the third correction's total, divided by 10.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

/**
 * The correction members of CadreDidacticeDAO on the shipped database, served the way the program
 * serves it (DBUtils' server on port 9002). Every row a test adds is removed afterwards.
 */
public class CadreDidacticeDAOTest {

    /** The seeded barem of "E)a) - Limba romana" (subject type 1): 8 items, 90 points. */
    private BaremVo barem;
    /**
     * Ids of the correctors and papers added by the helpers; cleanUp deletes them after each test.
     */
    private List<Integer> corectori = new ArrayList<Integer>();
    private List<Integer> lucrari = new ArrayList<Integer>();

    @BeforeClass
    public static void startServer() throws Exception {
        // The DAO finds the database through ClientCache's server address, so the address is set
        // before any call.
        ClientCache.setDbServer("localhost:9002");
        try {
            // A trial connection as sa tells whether a server already listens; a DBException means
            // none does, and DBUtils starts one.
            DBUtils.getConnection("sa", "", "localhost:9002").close();
        } catch (DBException notRunning) {
            DBUtils.startDB(false);
        }
    }

    /**
     * The server stays up for the other tests: stopping it ("shutdown compact") would close the
     * embedded connections that share the database in this JVM.
     */
    @AfterClass
    public static void closeConnection() {
        CadreDidacticeDAO.closeConnection();
    }

    @Before
    public void findBarem() {
        // If several listed barems have subject type 1, the last one wins.
        for (BaremVo b : CadreDidacticeDAO.getBareme()) {
            if (b.getIdTipSubiect() == 1) {
                barem = b;
            }
        }
        assertNotNull("seeded barem for subject type 1", barem);
    }

    @After
    public void cleanUp() throws Exception {
        // Papers are removed before correctors, because a corrector who still has corrections
        // cannot be deleted, as aCorrectorWithCorrectionsIsNotDeletedNorAnyOfTheList shows.
        for (int i = 0; i < lucrari.size(); i++) {
            CadreDidacticeDAO.removeLucrari(lucrari.get(i).intValue());
        }
        CadreDidacticeDAO.removeCorectori(new ArrayList<Integer>(corectori));
        // Drops the candidates a test inserted with raw SQL under this id prefix.
        sql("delete from candidat where id like 'UI_0001001_99%'");
    }

    @Test
    public void twoCloseCorrectionsGiveTheirMeanAsTheMark() throws Exception {
        assertEquals(8, barem.getItems().size());
        int ana = corector("Ana Pop");
        int dan = corector("Dan Ionescu");
        LucrareVo lucrare = lucrare("990001");

        assertEquals(lucrare.getIdLucrare(), CadreDidacticeDAO.getLucrare(new Integer(barem.getIdBarem()), "990001").getIdLucrare());
        // While the paper has fewer than two complete corrections, the mark is -1.
        assertEquals(new BigDecimal(-1), CadreDidacticeDAO.getNotaPentruLucrare(lucrare));
        corectura(lucrare, ana, false, new int[] {4, 4, 4, 4, 4, 10, 25, 20}); // 75 + 10
        corectura(lucrare, dan, false, new int[] {4, 4, 3, 4, 4, 10, 30, 21}); // 80 + 10

        Map<CorecturaVo, PunctajVo[]> corecturi = CadreDidacticeDAO.getCorecturi(lucrare);
        assertEquals(2, corecturi.size());
        // Ana's correction, entered first, is the first key; index 6 of its score array is the
        // seventh barem item.
        CorecturaVo prima = corecturi.keySet().iterator().next();
        assertEquals(ana, prima.getIdCorector().intValue());
        assertEquals(25, corecturi.get(prima)[6].getPuncte());
        assertEquals(barem.getItems().get(6).getItemId(), corecturi.get(prima)[6].getIdItem());
        // Item sums 75 and 80 give totals 85 and 90; their mean 87.5 divided by 10 is 8.75.
        assertEquals(new BigDecimal("8.75"), CadreDidacticeDAO.getNotaPentruLucrare(lucrare));
    }

    @Test
    public void totalsMoreThanTenApartNeedTheThirdCorrectionWhoseTotalIsTheMark() throws Exception {
        LucrareVo lucrare = lucrare("990002");
        corectura(lucrare, corector("A"), false, new int[] {4, 4, 4, 4, 4, 10, 20, 20}); // 80
        corectura(lucrare, corector("B"), false, new int[] {4, 4, 4, 4, 4, 10, 30, 29}); // 99
        // Totals 80 and 99 differ by 19, more than 10, so with no third correction the mark is -2.
        assertEquals(new BigDecimal(-2), CadreDidacticeDAO.getNotaPentruLucrare(lucrare));

        corectura(lucrare, corector("C"), true, new int[] {4, 4, 4, 4, 4, 10, 25, 27}); // 92
        // Once the third correction exists, its total of 92 becomes the mark: 9.20.
        assertEquals(new BigDecimal("9.20"), CadreDidacticeDAO.getNotaPentruLucrare(lucrare));
        // exactly 10 apart is close enough: the mean, whatever the third says
        LucrareVo alta = lucrare("990003");
        corectura(alta, corectori.get(0).intValue(), false, new int[] {4, 4, 4, 4, 4, 10, 20, 20}); // 80
        corectura(alta, corectori.get(1).intValue(), false, new int[] {4, 4, 4, 4, 4, 10, 30, 20}); // 90
        // (80 + 90) / 2 = 85, which divided by 10 is 8.50.
        assertEquals(new BigDecimal("8.50"), CadreDidacticeDAO.getNotaPentruLucrare(alta));
    }

    @Test
    public void aCorrectionMissingItemsDoesNotCount() throws Exception {
        LucrareVo lucrare = lucrare("990004");
        corectura(lucrare, corector("A"), false, new int[] {4, 4, 4, 4, 4, 10, 20, 20});
        // The -1 leaves the eighth slot null, so this correction is incomplete and only one
        // complete correction remains, which gives -1.
        CorecturaVo incompleta = corectura(lucrare, corector("B"), false, new int[] {4, 4, 4, 4, 4, 10, 20, -1});
        assertEquals(new BigDecimal(-1), CadreDidacticeDAO.getNotaPentruLucrare(lucrare));

        // No score was stored for the eighth item, so its slot reads back as null.
        assertNull(punctajeOf(CadreDidacticeDAO.getCorecturi(lucrare), incompleta)[7]);
        // updateCorectura supplies the missing item: item sum 68 plus 10 gives 78, and (80 + 78) /
        // 2 = 79, so the mark is 7.90.
        CadreDidacticeDAO.updateCorectura(incompleta, punctaje(new int[] {4, 4, 4, 4, 4, 10, 20, 18}));
        assertEquals(new BigDecimal("7.90"), CadreDidacticeDAO.getNotaPentruLucrare(lucrare)); // 80 and 78
    }

    @Test
    public void theThirdCorrectionIsTheLastColumnWhenEnteredFirst() throws Exception {
        LucrareVo lucrare = lucrare("990005");
        int treia = corector("C");
        int prima = corector("A");
        // The third correction is saved before the ordinary one, yet getCorecturi lists the
        // ordinary one first.
        corectura(lucrare, treia, true, new int[] {1, 1, 1, 1, 1, 1, 1, 1});
        corectura(lucrare, prima, false, new int[] {2, 2, 2, 2, 2, 2, 2, 2});
        Iterator<CorecturaVo> ordine = CadreDidacticeDAO.getCorecturi(lucrare).keySet().iterator();
        assertEquals(prima, ordine.next().getIdCorector().intValue());
        CorecturaVo ultima = ordine.next();
        assertEquals(treia, ultima.getIdCorector().intValue());
        assertTrue(ultima.isThird());

        // A correction is removed by paper id and corrector id, and the other correction stays.
        CadreDidacticeDAO.removeCorectura(lucrare.getIdLucrare(), treia);
        assertEquals(1, CadreDidacticeDAO.getCorecturi(lucrare).size());
    }

    @Test
    public void aPaperNumberIsUniqueWithinItsBarem() throws Exception {
        lucrare("990006");
        try {
            // A second paper with the same number under the same barem is refused with a
            // DBException.
            lucrare("990006");
            fail("the same number twice under one barem");
        } catch (DBException expected) {
        }
        // An unknown number under the barem gives null, not an exception.
        assertNull(CadreDidacticeDAO.getLucrare(new Integer(barem.getIdBarem()), "990007"));
        // "99" is added so the ordering below has a shorter number that comes first.
        lucrare("99");
        ArrayList lista = CadreDidacticeDAO.getLucrari(barem);
        // ordered by number: 99 before 990006
        assertEquals("99", ((LucrareVo) lista.get(0)).getNumarLucrare());
        // The paper read back carries the variant name "Varianta 1", although the test never sets
        // one.
        assertEquals("Varianta 1", ((LucrareVo) lista.get(0)).getVarianta());
    }

    @Test
    public void aCorrectorWithCorrectionsIsNotDeletedNorAnyOfTheList() throws Exception {
        int liber = corector("Liber");
        int ocupat = corector("Ocupat");
        corectura(lucrare("990008"), ocupat, false, new int[] {1, 1, 1, 1, 1, 1, 1, 1});
        ArrayList<Integer> ids = new ArrayList<Integer>();
        ids.add(new Integer(liber));
        ids.add(new Integer(ocupat));
        try {
            // The list holds a free corrector and a busy one; the call must fail and remove
            // neither, so the free one is still listed below.
            CadreDidacticeDAO.removeCorectori(ids);
            fail("a corrector with corrections was deleted");
        } catch (DBException expected) {
        }
        // contains compares CorectorVo objects obtained from two separate getCorectori calls.
        assertTrue(CadreDidacticeDAO.getCorectori().contains(corectorVo(liber)));
    }

    @Test
    public void theCandidateHoldingAPaperIsNamedAndUnlinkedWhenThePaperGoes() throws Exception {
        LucrareVo lucrare = lucrare("990009");
        sql("insert into candidat (id, nume, prenume, id_lucrare_2) values ('UI_0001001_9901', 'Popescu', 'Ion', " + lucrare.getIdLucrare() + ")");
        // The last argument is a candidate id to leave out; another candidate holding the paper in
        // that column is reported as surname and first name.
        assertEquals("Popescu Ion", CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_2", lucrare.getIdLucrare(), "UI_0001001_9902"));
        // When the given id is the holder itself, it is left out and nothing is found.
        assertNull(CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_2", lucrare.getIdLucrare(), "UI_0001001_9901"));
        assertNull(CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_1", lucrare.getIdLucrare(), "UI_0001001_9902"));
        try {
            // The column name must be one of ID_LUCRARE_1 to ID_LUCRARE_4; any other name is
            // rejected with a DBException.
            CadreDidacticeDAO.getCandidatLucrare("NUME", lucrare.getIdLucrare(), "UI_0001001_9902");
            fail("a column other than ID_LUCRARE_1..4");
        } catch (DBException expected) {
        }
        ElevVo elev = new ElevVo();
        elev.setIdLucrare2(lucrare.getIdLucrare());
        // getLucrari(elev) maps the ids of the candidate's papers to their numbers.
        assertEquals("990009", CadreDidacticeDAO.getLucrari(elev).get(new Integer(lucrare.getIdLucrare())));

        CadreDidacticeDAO.removeLucrari(lucrare.getIdLucrare());
        // Removed by value, as an Integer and not an int index, so cleanUp does not delete this
        // paper a second time.
        lucrari.remove(new Integer(lucrare.getIdLucrare()));
        // Once the paper is gone, no candidate is reported as holding it and the candidate's map
        // is empty.
        assertNull(CadreDidacticeDAO.getCandidatLucrare("ID_LUCRARE_2", lucrare.getIdLucrare(), "UI_0001001_9902"));
        assertTrue(CadreDidacticeDAO.getLucrari(elev).isEmpty());
    }

    @Test
    public void aCorrectorIsStoredAndChanged() throws Exception {
        int id = corector("Maria Radu");
        CorectorVo vo = corectorVo(id);
        assertEquals(new Integer(1), vo.getIdTipSubiect());
        vo.setGradDidactic("I");
        // A null subject type is stored as null, as the read-back shows.
        vo.setIdTipSubiect(null);
        CadreDidacticeDAO.updateCorector(vo);
        vo = corectorVo(id);
        assertEquals("I", vo.getGradDidactic());
        assertNull(vo.getIdTipSubiect());
        assertFalse(CadreDidacticeDAO.getCorectori().isEmpty());
    }

    /**
     * Adds a corrector with fixed details and subject type 1, records the id returned by the DAO
     * for cleanup and returns it.
     */
    private int corector(String nume) throws DBException {
        CorectorVo vo = new CorectorVo();
        vo.setNumePrenume(nume);
        vo.setUnitateProvenienta("Liceul 1");
        vo.setGradDidactic("II");
        vo.setSpecializare("Limba romana");
        vo.setIdTipSubiect(new Integer(1));
        int id = CadreDidacticeDAO.addCorector(vo);
        corectori.add(new Integer(id));
        return id;
    }

    /**
     * Finds a corrector by id in a freshly loaded list, or returns null.
     */
    private CorectorVo corectorVo(int id) {
        ArrayList all = CadreDidacticeDAO.getCorectori();
        for (int i = 0; i < all.size(); i++) {
            if (((CorectorVo) all.get(i)).getId().intValue() == id) {
                return (CorectorVo) all.get(i);
            }
        }
        return null;
    }

    /**
     * Adds a paper under the seeded barem, stores the returned id in the value object and records
     * it for cleanup.
     */
    private LucrareVo lucrare(String numar) throws DBException {
        LucrareVo vo = new LucrareVo();
        vo.setNumarLucrare(numar);
        vo.setIdBarem(barem.getIdBarem());
        vo.setIdLucrare(CadreDidacticeDAO.addLucrare(vo));
        lucrari.add(new Integer(vo.getIdLucrare()));
        return vo;
    }

    /** Points per item in barem order; -1 leaves the item unscored. */
    private CorecturaVo corectura(LucrareVo lucrare, int idCorector, boolean third, int[] puncte) throws DBException {
        CorecturaVo vo = new CorecturaVo();
        vo.setIdCorector(idCorector);
        vo.setIdLucrare(lucrare.getIdLucrare());
        vo.setThird(third);
        // The DAO returns the new correction id, which punctajeOf later matches on.
        vo.setIdCorectura(CadreDidacticeDAO.addCorectura(vo, punctaje(puncte)));
        return vo;
    }

    /**
     * Builds one PunctajVo per barem item at the same index; a negative value leaves a null slot,
     * so the positions keep lining up with barem.getItems().
     */
    private PunctajVo[] punctaje(int[] puncte) {
        PunctajVo[] ret = new PunctajVo[puncte.length];
        for (int i = 0; i < puncte.length; i++) {
            if (puncte[i] >= 0) {
                ret[i] = new PunctajVo();
                ret[i].setIdItem(barem.getItems().get(i).getItemId());
                ret[i].setPuncte(puncte[i]);
            }
        }
        return ret;
    }

    /**
     * Matches on correction id, because the map's keys are objects read back from the database and
     * not the saved one.
     */
    private PunctajVo[] punctajeOf(Map<CorecturaVo, PunctajVo[]> corecturi, CorecturaVo saved) {
        for (Map.Entry<CorecturaVo, PunctajVo[]> e : corecturi.entrySet()) {
            if (e.getKey().getIdCorectura() == saved.getIdCorectura()) {
                return e.getValue();
            }
        }
        return null;
    }

    /**
     * Runs a raw statement on the DAO's own connection, for rows the DAO has no method to write or
     * delete.
     */
    private static void sql(String sql) throws Exception {
        PreparedStatement st = CadreDidacticeDAO.getConnection().prepareStatement(sql);
        st.execute();
        st.close();
    }
}
