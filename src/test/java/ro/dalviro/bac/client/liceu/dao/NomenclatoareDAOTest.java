/*
 * Checks NomenclatoareDAO's branch/profile/specialisation trees and its subject lists at three
 * scopes: the whole nomenclature, a centre (the union of its assigned units) and a single unit.
 * Tests add rows with raw SQL through Db, such as a branch-9 tree or unit 2002 assigned to centre
 * 2001 with its own specialisation and mother tongue, and curata removes them after each test.
 * Trees are flattened by cai into ordered "filiera/profil/specializare" paths and subject lists
 * into ids, so each assertion checks both membership and order.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

/**
 * The per-centre and per-unit nomenclatures on the shipped database: the school 1001 offers
 * specialisations 1-4 (Teoretică: Umanist 1,2 and Real 3,4) and Hungarian (20) as mother tongue,
 * and is assigned to centre 2001; 2002 is a centre with nothing assigned.
 */
public class NomenclatoareDAOTest {

    /**
     * Runs after every test so rows added by one test never reach the next through the shared
     * database.
     */
    @After
    public void curata() throws Exception {
        // Keeps only the shipped assignment of school 1001 to centre 2001.
        Db.exec("delete from unitati_arondate where not (id_centru=2001 and id_unitate=1001)");
        Db.exec("delete from specializari_asoc_unitati");
        Db.exec("delete from limbi_materne_asoc_unitati");
        // Deletes the branch-9 tree leaf first, the reverse of how it is inserted, so no remaining
        // row points at a deleted parent.
        Db.exec("delete from specializari where id_specializare=9");
        Db.exec("delete from profiluri where id_profil=9");
        Db.exec("delete from filiere where id_filiera=9");
    }

    /** The tree as "filiera/profil/specializare" ids. */
    private static List cai(List filiere) {
        // A branch or profile with no children adds no path, so only complete three-level chains
        // appear.
        ArrayList cai = new ArrayList();
        for (Iterator f = filiere.iterator(); f.hasNext();) {
            FilieraVo filiera = (FilieraVo) f.next();
            for (Iterator p = filiera.getProfiles().iterator(); p.hasNext();) {
                ProfilVo profil = (ProfilVo) p.next();
                for (Iterator s = profil.getSpecializari().iterator(); s.hasNext();)
                    cai.add(filiera.getId() + "/" + profil.getId() + "/" + ((SpecializareVo) s.next()).getId());
            }
        }
        return cai;
    }

    private static List ids(List tipuri) {
        ArrayList ids = new ArrayList();
        for (Iterator i = tipuri.iterator(); i.hasNext();)
            ids.add(((TipSubiectVo) i.next()).getId());
        return ids;
    }

    /**
     * Assigns unit 2002 to centre 2001 and gives it one specialisation and one mother tongue in
     * the per-unit tables; curata undoes all three.
     */
    private static void asociaza2002LaCentru(int specializare, int limbaMaterna) throws Exception {
        Db.exec("insert into unitati_arondate values(2001,2002)");
        Db.exec("insert into specializari_asoc_unitati values(?,2002)", Integer.valueOf(specializare));
        Db.exec("insert into limbi_materne_asoc_unitati values(?,2002)", Integer.valueOf(limbaMaterna));
    }

    /**
     * A branch, profile and specialisation, each id 9 with an empty second column and linked 9 to
     * 9 to 9; getFiliere must still return it next to 1/1/1.
     */
    @Test
    public void aBranchWithoutCodesIsLoadedWithTheWholeTree() throws Exception {
        Db.exec("insert into filiere values(9,'','Vocational\u0103')");
        Db.exec("insert into profiluri values(9,'','Sportiv',9)");
        Db.exec("insert into specializari values(9,'','Instructor sportiv',9)");
        List cai = cai(NomenclatoareDAO.getFiliere());
        assertTrue(cai.contains("1/1/1"));
        assertTrue(cai.contains("9/9/9"));
    }

    /**
     * Centre 2001 first shows only 1001's four paths. With 2002 assigned and given 5 and 3, path
     * 2/3/5 is added once and 3, already offered by the school, is not repeated.
     */
    @Test
    public void theCentreOffersTheSpecialisationsOfItsUnits() throws Exception {
        List scoala = Arrays.asList(new String[] {"1/1/1", "1/1/2", "1/2/3", "1/2/4"});
        assertEquals(scoala, cai(NomenclatoareDAO.getFiliereAsociateCentru(2001)));
        // the school is not assigned to centre 2002
        assertTrue(NomenclatoareDAO.getFiliereAsociateCentru(2002).isEmpty());

        asociaza2002LaCentru(5, 21);
        Db.exec("insert into specializari_asoc_unitati values(3,2002)");
        assertEquals(Arrays.asList(new String[] {"1/1/1", "1/1/2", "1/2/3", "1/2/4", "2/3/5"}),
                cai(NomenclatoareDAO.getFiliereAsociateCentru(2001)));
        List filiere = NomenclatoareDAO.getFiliereAsociateCentru(2001);
        // The second branch in the centre's tree is branch 2, named Tehnologică.
        assertEquals("Tehnologic\u0103", ((FilieraVo) filiere.get(1)).getNume());
    }

    /**
     * Both 1001 and 0 resolve to the school's associated tree; 2002 gets only its own 2/3/5, and
     * an unknown unit an empty list.
     */
    @Test
    public void aUnitsTreeIsItsOwnAndTheSchoolsIsTheAssociatedOne() throws Exception {
        asociaza2002LaCentru(5, 21);
        assertEquals(cai(NomenclatoareDAO.getFiliereAsociate()), cai(NomenclatoareDAO.getFiliereAsociateUnitate(1001)));
        // the school's candidates are stored without a unit
        assertEquals(cai(NomenclatoareDAO.getFiliereAsociate()), cai(NomenclatoareDAO.getFiliereAsociateUnitate(0)));
        assertEquals(Arrays.asList(new String[] {"2/3/5"}), cai(NomenclatoareDAO.getFiliereAsociateUnitate(2002)));
        assertTrue(NomenclatoareDAO.getFiliereAsociateUnitate(4242).isEmpty());
    }

    @Test
    public void aUnitsSubjectsTakeItsOwnMotherTongues() throws Exception {
        asociaza2002LaCentru(5, 21);
        // Returns five lists indexed 0 to 4; slot 1 holds the mother tongues, 21 for 2002 and 20
        // for the school.
        ArrayList[] unitate = NomenclatoareDAO.getProbeBCDEFUnitate(2, 3, 5, 2002);
        ArrayList[] scoala = NomenclatoareDAO.getProbeBCDEFUnitate(2, 3, 5, 1001);
        assertEquals(Arrays.asList(new Integer[] {21}), ids(unitate[1]));
        assertEquals(Arrays.asList(new Integer[] {20}), ids(scoala[1]));
        // the rest follows the allocations, as getProbeBCDEF does
        ArrayList[] toate = NomenclatoareDAO.getProbeBCDEF(2, 3, 5);
        // Slot 1 is skipped only for 2002, whose mother tongues differ; the school matches
        // getProbeBCDEF in all five slots.
        for (int slot = 0; slot < 5; slot++) {
            if (slot != 1)
                assertEquals(ids(toate[slot]), ids(unitate[slot]));
            assertEquals(ids(toate[slot]), ids(scoala[slot]));
        }
        // Tehnologic: practical E (42) and the specialty project for F (52)
        assertTrue(ids(unitate[3]).contains(Integer.valueOf(42)));
        assertEquals(Arrays.asList(new Integer[] {52}), ids(unitate[4]));
    }

    @Test
    public void theCentresSubjectsGatherThoseOfAllItsUnits() throws Exception {
        // Five maps from subject name to a list of ids, gathered over the units assigned to the
        // centre.
        HashMap[] probe = NomenclatoareDAO.getProbeBCDEFCentru(2001);
        assertEquals(Arrays.asList(new Integer[] {10}), probe[0].get("Limba englez\u0103"));
        assertEquals(Arrays.asList(new Integer[] {20}), probe[1].get("Limba \u015fi literatura maghiar\u0103"));
        assertNull(probe[1].get("Limba \u015fi literatura german\u0103 matern\u0103"));
        assertEquals(Arrays.asList(new Integer[] {30}), probe[2].get("Istorie"));
        assertEquals(Arrays.asList(new Integer[] {31}), probe[2].get("Matematic\u0103 M1"));
        assertEquals(Arrays.asList(new Integer[] {50}), probe[4].get("Biologie"));
        assertFalse(probe[4].containsKey("Proiect de specialitate"));
        // Centre 2002 has no units assigned, so every slot is empty.
        for (int slot = 0; slot < 5; slot++)
            assertTrue(NomenclatoareDAO.getProbeBCDEFCentru(2002)[slot].isEmpty());

        // Once 2002 joins centre 2001, its subjects appear: 52 in slot 4, 42 in slot 3 and mother
        // tongue 21 in slot 1, while English keeps the single id 10.
        asociaza2002LaCentru(5, 21);
        probe = NomenclatoareDAO.getProbeBCDEFCentru(2001);
        assertEquals(Arrays.asList(new Integer[] {52}), probe[4].get("Proiect de specialitate"));
        assertEquals(Arrays.asList(new Integer[] {42}), probe[3].get("Prob\u0103 practic\u0103 de specialitate"));
        assertEquals(Arrays.asList(new Integer[] {21}), probe[1].get("Limba \u015fi literatura german\u0103 matern\u0103"));
        assertEquals(Arrays.asList(new Integer[] {10}), probe[0].get("Limba englez\u0103"));
    }
}
