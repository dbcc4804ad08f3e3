/*
 * Tests CandidatDAO against the shipped database. Through the Db helper, each test inserts
 * candidates whose ids start with ID and then queries them back. Most searches go through cauta,
 * which fixes the getCandidates arguments a test does not vary, and through sufixe, which reduces
 * the result to id suffixes so its order can be compared. The five rows of cinciCandidati differ
 * in unit, subcommission, specialisation, class, final state, CNP and previous-year flag, so each
 * filter keeps a distinct subset. curata runs after every test: it deletes those rows and the
 * test's centres, subcommissions and affiliations, and restores config ID_CENTRU and subcommission
 * 2.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.Globals;

/**
 * The filtered search of SearchPanel, the subcommission assignment, the deletion of centres and
 * the appeals, on the shipped database.
 */
public class CandidatDAOTest {

    /**
     * Prefix of every candidate id the tests insert; curata deletes by it and sufixe strips it.
     */
    private static final String ID = "UI_0001001_73";
    /**
     * The two name-match modes, passed to getCandidates as text and written with Unicode escapes
     * for ţ and î.
     */
    private static final String CONTINE = "Numele con\u0163ine";
    private static final String INCEPE = "Numele \u00eencepe cu";
    /**
     * Class id 0 stands for all classes; one search below passes null instead and gets the same
     * rows.
     */
    private static final ClasaVo TOATE = new ClasaVo(0, "Toate", "");

    @After
    public void curata() throws Exception {
        Db.stergeCandidati(ID);
        // Removes the subcommissions added by tests and keeps ids up to 3, which the tests rely
        // on.
        Db.exec("delete from centre_examen where id_subcomisie>3");
        // Only the seeded affiliation of unit 1001 to centre 2001 survives.
        Db.exec("delete from unitati_arondate where not (id_centru=2001 and id_unitate=1001)");
        Db.exec("delete from unitati_invatamant where id_unitate_invatamant=7301");
        // If the ID_CENTRU row is missing, it is recreated with 2001, the value the tests expect.
        if (Db.intValue("select count(*) from config where nume='ID_CENTRU'") == 0)
            Db.exec("insert into config values('2001','ID_CENTRU')");
        // A test deletes centre 2002, so its subcommission 2 is recreated if it has gone.
        if (Db.intValue("select count(*) from centre_examen where id_subcomisie=2") == 0)
            Db.exec("insert into centre_examen(id_subcomisie,id_unitate,id_parent,nume) values(2,2002,0,'')");
    }

    /**
     * Inserts one candidate with first name Ion, class type A and fixed exam choices (probe 30 and
     * 40, languages 10 and 20); the other columns come from the arguments.
     */
    private static void candidat(String sufix, String nume, String cnp, int idUnitate, int idGrupa, int idSpecializare,
            String clasa, String stare, boolean anterioara) throws Exception {
        Db.exec("insert into candidat(id,nume,prenume,cnp,id_unitate,id_grupa,id_specializare,nume_clasa,tip_clasa,"
                + "stare_rezultat_final,promotie_anterioara,id_proba_d,id_proba_e,id_limba_moderna,id_limba_materna) "
                + "values (?,?,'Ion',?,?,?,?,?,'A',?,?,30,40,10,20)",
                ID + sufix, nume, cnp, Integer.valueOf(idUnitate), Integer.valueOf(idGrupa), Integer.valueOf(idSpecializare),
                clasa, stare, Boolean.valueOf(anterioara));
    }

    /** Five candidates whose names all contain "zzq". */
    private static void cinciCandidati() throws Exception {
        // no final state at all (NULL), as a candidate saved without results
        candidat("001", "Zzqa", "1850101000001", 0, 3, 1, "XII", null, false);
        // The first CNP digit gives the sex: 1 and 5 are male, 2 and 6 female. So 001 and 003 are
        // men, 002 and 004 women, and 005, with an empty CNP, is neither.
        candidat("002", "Zzqb", "2850101000002", 1001, 0, 3, "XII", "Reu\u015fit", false);
        candidat("003", "Bzzq", "5020101000003", 2002, 0, 5, "XI", "Respins", true);
        candidat("004", "Bzzqd", "6020101000004", 0, 3, 4, "XII", "Neprezentat", false);
        candidat("005", "Czzq", "", 2002, 0, 2, "XII", "Eliminat din examen", true);
        // A zero proba E makes 005 the only incomplete candidate.
        Db.exec("update candidat set id_proba_e=0 where id=?", ID + "005");
    }

    /**
     * Passes an empty first name, 0 for the argument after incompleti and the first-name mode
     * "contains". As subcommission, -1 means no filter and 0 means unassigned.
     */
    private static ArrayList cauta(String nume, String modNume, int filiera, int profil, int spec, int incompleti,
            int subcomisie, int unitate, ClasaVo clasa, String stare, String sex, int promotie) throws DBException {
        return CandidatDAO.getCandidates(nume, "", filiera, profil, spec, incompleti, 0, subcomisie, unitate, clasa, stare,
                sex, promotie, modNume, "Prenumele con\u0163ine");
    }

    /**
     * Keeps the result order, so one comparison checks both which candidates match and how they
     * are sorted.
     */
    private static List sufixe(List elevi) {
        ArrayList sufixe = new ArrayList();
        for (Iterator i = elevi.iterator(); i.hasNext();)
            sufixe.add(((ElevVo) i.next()).getId().substring(ID.length()));
        return sufixe;
    }

    private static List lista(String... s) {
        ArrayList l = new ArrayList();
        for (int i = 0; i < s.length; i++)
            l.add(s[i]);
        return l;
    }

    @Test
    public void theSearchWithoutFiltersListsByNameAndReadsUnitAndSubcommission() throws Exception {
        cinciCandidati();
        ArrayList toti = cauta("ZZQ", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 0);
        // Sorted by name: Bzzq, Bzzqd, Czzq, Zzqa, Zzqb. The upper-case ZZQ still matches all
        // five, so the match ignores case.
        assertEquals(lista("003", "004", "005", "001", "002"), sufixe(toti));
        // Third in that order is 005, of unit 2002; fourth is 001, in subcommission 3.
        ElevVo e = (ElevVo) toti.get(2);
        assertEquals(2002, e.getIdUnitate());
        assertEquals(3, ((ElevVo) toti.get(3)).getIdGrupa());
        // Only Zzqa and Zzqb begin with zzq.
        assertEquals(lista("001", "002"), sufixe(cauta("zzq", INCEPE, 0, 0, 0, 0, -1, 0, null, null, null, 0)));
    }

    @Test
    public void aCandidateWithAnEmptyFirstNameIsListedToo() throws Exception {
        cinciCandidati();
        Db.exec("update candidat set prenume='' where id=?", ID + "002");
        // With 002's first name emptied, it is still listed.
        assertEquals(lista("003", "004", "005", "001", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 0)));
    }

    @Test
    public void theSubcommissionFilterSeparatesAllUnassignedAndOne() throws Exception {
        cinciCandidati();
        // 0 keeps the candidates with id_grupa 0; 3 keeps those in subcommission 3.
        assertEquals(lista("003", "005", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, 0, 0, TOATE, null, null, 0)));
        assertEquals(lista("004", "001"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, 3, 0, TOATE, null, null, 0)));
    }

    @Test
    public void theUnitFilterCountsTheSchoolsCandidatesWithoutUnit() throws Exception {
        cinciCandidati();
        // Unit 1001 takes its own 002 and also 004 and 001, whose unit is 0; unit 2002 takes only
        // its own 003 and 005.
        assertEquals(lista("004", "001", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 1001, TOATE, null, null, 0)));
        assertEquals(lista("003", "005"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 2002, TOATE, null, null, 0)));
    }

    @Test
    public void theSpecialisationFiltersTakeTheMostSpecificLevel() throws Exception {
        cinciCandidati();
        // filiera 1 (Teoretică) holds specialisations 1-4, profile 2 (Real) 3 and 4
        assertEquals(lista("004", "005", "001", "002"), sufixe(cauta("zzq", CONTINE, 1, 0, 0, 0, -1, 0, TOATE, null, null, 0)));
        // Each added level narrows the result: profile 2 keeps specialisations 3 and 4 (004 and
        // 002), and specialisation 3 keeps only 002. Filiera 2 holds 003's specialisation 5.
        assertEquals(lista("004", "002"), sufixe(cauta("zzq", CONTINE, 1, 2, 0, 0, -1, 0, TOATE, null, null, 0)));
        assertEquals(lista("002"), sufixe(cauta("zzq", CONTINE, 1, 2, 3, 0, -1, 0, TOATE, null, null, 0)));
        assertEquals(lista("003"), sufixe(cauta("zzq", CONTINE, 2, 0, 0, 0, -1, 0, TOATE, null, null, 0)));
    }

    @Test
    public void classFinalStateSexPromotionAndIncompleteOptions() throws Exception {
        cinciCandidati();
        // Class XI of type A matches only 003.
        assertEquals(lista("003"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, new ClasaVo(2, "XI", "A"), null, null, 0)));
        assertEquals(lista("003"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, Globals.STARE_RESPINS, null, 0)));
        // "Ceilalţi": neither eliminated, absent nor failed
        assertEquals(lista("001", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, Globals.STARE_CEILALTI, null, 0)));
        // By CNP digit, the male filter keeps 003 (5) and 001 (1), and the female filter keeps 004
        // (6) and 002 (2); 005 with no CNP is in neither.
        assertEquals(lista("003", "001"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, Globals.SEX_M, 0)));
        assertEquals(lista("004", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, Globals.SEX_F, 0)));
        // Promotion 1 keeps the current-year candidates and 2 those flagged promotie_anterioara.
        assertEquals(lista("004", "001", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 1)));
        assertEquals(lista("003", "005"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 2)));
        // incompleti 1 keeps only 005, whose proba E is 0.
        assertEquals(lista("005"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 1, -1, 0, TOATE, null, null, 0)));
    }

    @Test
    public void theClassesOfAUnitAreThoseOfItsCandidates() throws Exception {
        cinciCandidati();
        // The Z prefix makes these class names distinct from any seeded class, and centre 2001
        // puts all five candidates in one centre.
        Db.exec("update candidat set id_centru=2001, nume_clasa=concat('Z',nume_clasa) where id like ?", ID + "%");
        // 003 (XI) and 005 (XII) are the unit's own candidates.
        List unitate = numeClase(CandidatDAO.getClaseUnitate(2002));
        assertTrue(unitate.contains("ZXI") && unitate.contains("ZXII"));
        // the school's candidates (unit 1001 or none) are all in XII
        List scoala = numeClase(CandidatDAO.getClaseUnitate(1001));
        assertTrue(scoala.contains("ZXII"));
        assertFalse(scoala.contains("ZXI"));
        // by centre, the unit's id finds none of them
        assertFalse(numeClase(CandidatDAO.getClase(2002)).contains("ZXI"));
    }

    /**
     * Extracts the class names so the lists can be searched by text.
     */
    private static List numeClase(List clase) {
        ArrayList nume = new ArrayList();
        for (Iterator i = clase.iterator(); i.hasNext();)
            nume.add(((ClasaVo) i.next()).getNumeClasa());
        return nume;
    }

    @Test
    public void onlyCandidatesWithoutImportedResultsChangeSubcommission() throws Exception {
        cinciCandidati();
        // flag_update=1 marks 004 as a candidate with imported results.
        Db.exec("update candidat set flag_update=1 where id=?", ID + "004");
        ArrayList elevi = cauta("zzq", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 0);

        CandidatDAO.updateSubcomisiiCandidati(elevi, 3);
        // 004 was already in subcommission 3, so this step cannot show it being skipped; the other
        // four move to 3.
        assertEquals(lista("003", "004", "005", "001", "002"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, 3, 0, TOATE, null, null, 0)));

        CandidatDAO.updateSubcomisiiCandidati(elevi, 0);
        // Moving everyone back to 0 moves every candidate except 004, whose flag keeps it in 3.
        assertEquals(lista("004"), sufixe(cauta("zzq", CONTINE, 0, 0, 0, 0, 3, 0, TOATE, null, null, 0)));
    }

    @Test
    public void deletingACentreDetachesItsCandidatesAndRemovesItsStructure() throws Exception {
        // Unit 7301 becomes a centre with one subcommission and affiliated unit 1001. 010 sits in
        // that subcommission and centre, and 011 in subcommission 3 of centre 2001.
        Db.exec("insert into unitati_invatamant values(7301,1,'CENTRUL 7301','Bucure\u015fti','B','U','','')");
        Db.exec("insert into centre_examen(id_unitate,id_parent,nume) values(7301,0,'')");
        int sub = ConfigDAO.addSubcomisie(7301, Integer.valueOf(1001), "S 7301");
        ConfigDAO.arondeazaUnitate(7301, 1001);
        Db.candidat(ID + "010", "Zzqe", 0, sub, 7301);
        Db.candidat(ID + "011", "Zzqf", 0, 3, 2001);

        CandidatDAO.stergeCentre(new int[] {7301});

        // Both the centre row and the rows whose parent is 7301 are gone.
        assertEquals(0, Db.intValue("select count(*) from centre_examen where id_unitate=7301 or id_parent=7301"));
        assertEquals(0, Db.intValue("select count(*) from unitati_arondate where id_centru=7301"));
        // Both columns are non-negative, so a sum of 0 means centre and subcommission were both
        // reset for 010.
        assertEquals(0, Db.intValue("select id_centru+id_grupa from candidat where id=?", ID + "010"));
        // the other centre keeps its candidates, subcommission and the configured centre
        assertEquals(2004, Db.intValue("select id_centru+id_grupa from candidat where id=?", ID + "011"));
        assertEquals(1, Db.intValue("select count(*) from unitati_arondate where id_centru=2001 and id_unitate=1001"));
        assertEquals("2001", ConfigDAO.getConfigParameter("ID_CENTRU"));

        // Deleting another centre, 2002, also leaves ID_CENTRU alone.
        CandidatDAO.stergeCentre(new int[] {2002});
        assertEquals("2001", ConfigDAO.getConfigParameter("ID_CENTRU"));
    }

    @Test
    public void deletingTheConfiguredCentreForgetsIt() throws Exception {
        Db.exec("insert into unitati_invatamant values(7301,1,'CENTRUL 7301','Bucure\u015fti','B','U','','')");
        Db.exec("insert into centre_examen(id_unitate,id_parent,nume) values(7301,0,'')");
        // ID_CENTRU points at 7301, so deleting that centre must clear it; finally puts 2001 back
        // even if the assertion fails.
        ConfigDAO.updateParameter("ID_CENTRU", "7301");
        try {
            CandidatDAO.stergeCentre(new int[] {7301});
            assertEquals("", ConfigDAO.getConfigParameter("ID_CENTRU"));
        } finally {
            ConfigDAO.updateParameter("ID_CENTRU", "2001");
        }
    }

    @Test
    public void theAppealIsSavedAndReadBack() throws Exception {
        cinciCandidati();
        // get(0) is 001, the only name containing zzqa.
        ElevVo e = (ElevVo) cauta("zzqa", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 0).get(0);
        e.setContestRomana(true);
        e.setFinalaRomana(true);
        e.setNotaContestatieRomana(7.5);
        e.setNotaRomanaScris(6.25);
        e.setStareRomanaScris("Reu\u015fit");
        e.setContestProbae(true);
        e.setNotaContestatieProbaE(4.5);
        e.setIdLimbaMaterna(21);
        e.setMedia(7.1);
        e.setStareRezultatFinal("Reu\u015fit");

        CandidatDAO.updateContestatie(e);

        ElevVo citit = (ElevVo) cauta("zzqa", CONTINE, 0, 0, 0, 0, -1, 0, TOATE, null, null, 0).get(0);
        assertTrue(citit.isContestRomana());
        assertTrue(citit.isFinalaRomana());
        assertEquals(7.5, citit.getNotaContestatieRomana(), 0.001);
        assertEquals(6.25, citit.getNotaRomanaScris(), 0.001);
        assertEquals("Reu\u015fit", citit.getStareRomanaScris());
        assertTrue(citit.isContestProbae());
        // FinalaProbaE and ContestMaterna were never set and read back false.
        assertFalse(citit.isFinalaProbaE());
        assertEquals(4.5, citit.getNotaContestatieProbaE(), 0.001);
        assertFalse(citit.isContestMaterna());
        assertEquals(21, citit.getIdLimbaMaterna());
        assertEquals(7.1, citit.getMedia(), 0.001);
        assertEquals("Reu\u015fit", citit.getStareRezultatFinal());

        // When no row has this id, updateContestatie throws a DBException instead of changing
        // nothing silently.
        e.setId(ID + "999");
        try {
            CandidatDAO.updateContestatie(e);
            fail("an unknown candidate must be reported");
        } catch (DBException expected) {
        }
    }
}
