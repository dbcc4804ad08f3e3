/*
 * Exercises ConfigDAO against the shared test database through Db, checking how centre
 * assignments, subcommissions, groups and per-unit associations are stored, listed and counted.
 * Each test adds its own rows with raw SQL or through the DAO, and the @After method removes them,
 * so the shipped rows (centre 2001's assignment of school 1001 and subcommissions up to id 3) are
 * what every test starts from. Counts that depend on shipped data are checked relative to a value
 * read first. Lookups go through small linear-search helpers that return null for a missing id, so
 * absence can be asserted with assertNull.
 */
package ro.dalviro.bac.client.liceu.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.GrupaVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;

/**
 * ConfigDAO on the shipped database: school 1001 is assigned to exam centre 2001, which has
 * subcommission 3 held at 1001; 2002 is a second centre.
 */
public class ConfigDAOTest {

    /**
     * Prefix of every candidate id the tests create; suffixes such as "001" give ids like
     * UI_0001001_71001, all removed by one LIKE match in curata.
     */
    private static final String ID = "UI_0001001_71";

    /**
     * Runs after each test whether it passed or failed, since all tests share one database and a
     * leftover row would change another test's counts.
     */
    @After
    public void curata() throws Exception {
        // Catches candidates added through Db.candidat and through raw inserts alike, as both use
        // ID as prefix.
        Db.stergeCandidati(ID);
        // Keeps only the shipped assignment of 1001 to 2001; pairs a test adds, such as 2002 to
        // 2001 or 2002 to itself, are dropped.
        Db.exec("delete from unitati_arondate where not (id_centru=2001 and id_unitate=1001)");
        // New subcommissions get ids above 3, as the subcommission test asserts, so this removes
        // them and keeps the shipped ones.
        Db.exec("delete from centre_examen where id_subcomisie>3");
        // The per-unit association tables are emptied whole; the school's specializari_asoc is not
        // touched here.
        Db.exec("delete from specializari_asoc_unitati");
        Db.exec("delete from limbi_materne_asoc_unitati");
        // The Cluj unit inserted by theUnitsOfACentreAreThoseOfItsCounty.
        Db.exec("delete from unitati_invatamant where id_unitate_invatamant=7101");
    }

    /**
     * Returns the first unit whose id matches, or null when none does.
     */
    private static UnitateInvatamantVo unitate(List unitati, int id) {
        for (Iterator i = unitati.iterator(); i.hasNext();) {
            UnitateInvatamantVo u = (UnitateInvatamantVo) i.next();
            if (u.getId().intValue() == id)
                return u;
        }
        return null;
    }

    /**
     * Same search over groups, on the int group id.
     */
    private static GrupaVo grupa(List grupe, int id) {
        for (Iterator i = grupe.iterator(); i.hasNext();) {
            GrupaVo g = (GrupaVo) i.next();
            if (g.getIdGrupa() == id)
                return g;
        }
        return null;
    }

    /**
     * Matches on the subcommission id rather than the unit id, because several subcommissions can
     * be held at the same unit (3 and any group added later both sit at 1001).
     */
    private static UnitateInvatamantVo subcomisie(List subcomisii, int idSubcomisie) {
        for (Iterator i = subcomisii.iterator(); i.hasNext();) {
            UnitateInvatamantVo u = (UnitateInvatamantVo) i.next();
            if (u.getIdSubcomisie().intValue() == idSubcomisie)
                return u;
        }
        return null;
    }

    /**
     * Three candidates under centre 2001 with units 0, 1001 and 2002. With inainte = n, 1001's
     * count becomes n + 2 (its own and the unit-0 one) and 2002's becomes 1.
     */
    @Test
    public void aUnitCountsItsCandidatesAndTheSchoolAlsoThoseWithoutUnit() throws Exception {
        // Baseline, since the shipped data may already hold candidates of 1001.
        int inainte = unitate(ConfigDAO.getUnitatiArondate(2001), 1001).getCount();
        // the school's own candidates are stored with id_unitate 0 (addElev does not write it)
        Db.candidat(ID + "001", "Pop", 0, 0, 2001);
        Db.candidat(ID + "002", "Pop", 1001, 0, 2001);
        Db.candidat(ID + "003", "Pop", 2002, 0, 2001);
        // Without this assignment 2002 would not be listed for centre 2001; its name comes from
        // its unit row.
        ConfigDAO.arondeazaUnitate(2001, 2002);

        ArrayList arondate = ConfigDAO.getUnitatiArondate(2001);
        assertEquals(inainte + 2, unitate(arondate, 1001).getCount());
        assertEquals(1, unitate(arondate, 2002).getCount());
        assertEquals("LICEUL TEHNOLOGIC NR. 2", unitate(arondate, 2002).getNume());
    }

    /**
     * Assigning the same pair twice leaves one row; the extra assignment of 2002 to centre 2002
     * shows removal is scoped to the centre given.
     */
    @Test
    public void assigningTwiceKeepsOneRowAndRemovingTakesOnlyThatUnit() throws Exception {
        ConfigDAO.arondeazaUnitate(2001, 2002);
        ConfigDAO.arondeazaUnitate(2001, 2002);
        assertEquals(1, Db.intValue("select count(*) from unitati_arondate where id_centru=2001 and id_unitate=2002"));
        ConfigDAO.arondeazaUnitate(2002, 2002);

        // Takes a list of Integer unit ids plus the centre; only the pair (2001, 2002) goes.
        ConfigDAO.removeArondari(new ArrayList(Arrays.asList(new Integer[] {Integer.valueOf(2002)})), 2001);

        ArrayList arondate = ConfigDAO.getUnitatiArondate(2001);
        assertNull(unitate(arondate, 2002));
        assertNotNull(unitate(arondate, 1001));
        // the same unit stays assigned to the other centre
        assertNotNull(unitate(ConfigDAO.getUnitatiArondate(2002), 2002));
    }

    /**
     * addSubcomisie(centre, hosting unit, name) returns the new id; candidates whose id_grupa
     * equals it are counted under it.
     */
    @Test
    public void subcommissionsAreAddedListedWithTheirCandidatesAndRemoved() throws Exception {
        int inainte = ConfigDAO.getSubcomisii(2001).size();
        int id = ConfigDAO.addSubcomisie(2001, Integer.valueOf(2002), "Subcomisia 2");
        assertTrue(id > 3);
        Db.candidat(ID + "010", "Pop", 2002, id, 2001);
        Db.candidat(ID + "011", "Pop", 2002, id, 2001);

        ArrayList subcomisii = ConfigDAO.getSubcomisii(2001);
        assertEquals(inainte + 1, subcomisii.size());
        UnitateInvatamantVo noua = subcomisie(subcomisii, id);
        assertEquals(2002, noua.getId().intValue());
        assertEquals("LICEUL TEHNOLOGIC NR. 2", noua.getNume());
        assertEquals("Subcomisia 2", noua.getNumeSubcomisie());
        assertEquals(2, noua.getCount());
        assertEquals("Subcomisia 1", subcomisie(subcomisii, 3).getNumeSubcomisie());
        // The new subcommission is held at 2002 but belongs to centre 2001, so centre 2002 still
        // lists none.
        assertTrue(ConfigDAO.getSubcomisii(2002).isEmpty());

        // Removing the subcommission keeps its candidates and sets their id_grupa to 0, as the
        // next assertion counts both with 0.
        ConfigDAO.removeSubcomisii(new ArrayList(Arrays.asList(new Integer[] {Integer.valueOf(id)})));
        assertNull(subcomisie(ConfigDAO.getSubcomisii(2001), id));
        assertEquals(2, Db.intValue("select count(*) from candidat where id like ? and id_grupa=0", ID + "%"));
    }

    /**
     * Guards removeSubcomisii against deleting a centre row even when its id is passed.
     */
    @Test
    public void removingSubcommissionsNeverDeletesACentre() throws Exception {
        // 1 is the id of centre 2001's own row
        ConfigDAO.removeSubcomisii(new ArrayList(Arrays.asList(new Integer[] {Integer.valueOf(1)})));
        assertEquals(1, Db.intValue("select count(*) from centre_examen where id_subcomisie=1"));
    }

    /**
     * 2001 and 2002 come back as centres, 1001 does not; each centre carries its locality and
     * county code.
     */
    @Test
    public void theCentresAreTheUnitsWithoutParent() throws Exception {
        ArrayList centre = ConfigDAO.getCentreExamen();
        assertNotNull(unitate(centre, 2001));
        // 1001 only hosts a subcommission
        assertNull(unitate(centre, 1001));
        assertNotNull(unitate(centre, 2002));
        assertEquals("Bucure\u015fti", unitate(centre, 2001).getLocalitate());
        assertEquals("B", unitate(centre, 2001).getCodJudet());
    }

    /**
     * A unit of county CJ is left out of centre 2001's list (county B, as the previous test
     * shows), while 1001 and 2002 are in it; an unknown centre gives an empty list, not null.
     */
    @Test
    public void theUnitsOfACentreAreThoseOfItsCounty() throws Exception {
        Db.exec("insert into unitati_invatamant values(7101,1,'LICEUL DIN CLUJ','Cluj-Napoca','CJ','U','','')");
        ArrayList unitati = ConfigDAO.getUnitatiInvatamant(2001);
        assertNotNull(unitate(unitati, 1001));
        assertNotNull(unitate(unitati, 2002));
        assertNull(unitate(unitati, 7101));
        assertTrue(ConfigDAO.getUnitatiInvatamant(4242).isEmpty());
    }

    /**
     * For 1001 and for 0 the specialisations come from specializari_asoc; for 2002 from the
     * per-unit table, starting empty.
     */
    @Test
    public void theSchoolsAssociationsStayInItsTablesTheOtherUnitsInThePerUnitOnes() throws Exception {
        // the shipped specializari_asoc: 1..4
        assertEquals(Arrays.asList(new Integer[] {1, 2, 3, 4}), ids(ConfigDAO.getSpecializariAsociate(1001)));
        assertEquals(ids(ConfigDAO.getSpecializariAsociate(1001)), ids(ConfigDAO.getSpecializariAsociate(0)));
        assertTrue(ConfigDAO.getSpecializariAsociate(2002).isEmpty());

        ArrayList spec = new ArrayList();
        spec.add(new SpecializareVo(Integer.valueOf(5), 0));
        spec.add(new SpecializareVo(Integer.valueOf(3), 0));
        // Stores 5 then 3 for 2002; the list comes back in that order, 5 then 3.
        ConfigDAO.updateSpecializari(spec, 2002);
        Db.exec("insert into candidat(id,nume,prenume,id_unitate,id_specializare) values (?,'Pop','Ion',2002,5)", ID + "020");
        Db.exec("insert into candidat(id,nume,prenume,id_unitate,id_specializare) values (?,'Pop','Ion',0,3)", ID + "021");

        // Counts are per unit: candidate 020 (unit 2002, specialisation 5) counts for 5, while 021
        // (unit 0, specialisation 3) is not counted for 2002 at all.
        ArrayList alUnitatii = ConfigDAO.getSpecializariAsociate(2002);
        assertEquals(Arrays.asList(new Integer[] {5, 3}), ids(alUnitatii));
        assertEquals(1, ((SpecializareVo) alUnitatii.get(0)).getCount());
        // the school's candidate with specialisation 3 is not one of 2002's
        assertEquals(0, ((SpecializareVo) alUnitatii.get(1)).getCount());
        // Index 2 of 1,2,3,4 is specialisation 3, where candidate 021 is counted because unit 0
        // stands for the school.
        assertEquals(1, ((SpecializareVo) ConfigDAO.getSpecializariAsociate(1001).get(2)).getCount());
        // The school's four rows stay unchanged by 2002's update.
        assertEquals(4, Db.intValue("select count(*) from specializari_asoc"));

        spec.remove(0);
        // A second update replaces the unit's set rather than adding to it, leaving only 3.
        ConfigDAO.updateSpecializari(spec, 2002);
        assertEquals(Arrays.asList(new Integer[] {3}), ids(ConfigDAO.getSpecializariAsociate(2002)));
    }

    /**
     * Mother tongues follow the same split: 1001 keeps 20, 2002 gets 21 with candidate 030
     * counted, and the school's list is unchanged.
     */
    @Test
    public void theMotherTonguesOfAUnitAreKeptApartFromTheSchools() throws Exception {
        assertEquals(Arrays.asList(new Integer[] {20}), ids(ConfigDAO.getLimbiMaterneAsociate(1001)));
        ArrayList limbi = new ArrayList();
        limbi.add(new TipSubiectVo(Integer.valueOf(21), 0));
        ConfigDAO.updateLimbiMaterneAsoc(limbi, 2002);
        Db.exec("insert into candidat(id,nume,prenume,id_unitate,id_limba_materna) values (?,'Pop','Ion',2002,21)", ID + "030");

        ArrayList alUnitatii = ConfigDAO.getLimbiMaterneAsociate(2002);
        assertEquals(Arrays.asList(new Integer[] {21}), ids(alUnitatii));
        assertEquals(1, ((TipSubiectVo) alUnitatii.get(0)).getCount());
        assertEquals(Arrays.asList(new Integer[] {20}), ids(ConfigDAO.getLimbiMaterneAsociate(1001)));
    }

    /**
     * Maps value objects to their ids; anything that is not a SpecializareVo is cast to
     * TipSubiectVo.
     */
    private static List ids(List vos) {
        ArrayList ids = new ArrayList();
        for (Iterator i = vos.iterator(); i.hasNext();) {
            Object vo = i.next();
            ids.add(vo instanceof SpecializareVo ? ((SpecializareVo) vo).getId() : ((TipSubiectVo) vo).getId());
        }
        return ids;
    }

    /**
     * getNumeUnitate works with a null connection or a given one; unknown ids give an empty string
     * from both name lookups.
     */
    @Test
    public void namesOfUnitAndInspectorate() throws Exception {
        assertEquals("LICEUL TEHNOLOGIC NR. 2", ConfigDAO.getNumeUnitate(2002, null));
        assertEquals("LICEUL TEHNOLOGIC NR. 2", ConfigDAO.getNumeUnitate(2002, NomenclatoareDAO.getConnection()));
        assertEquals("", ConfigDAO.getNumeUnitate(4242, null));
        assertEquals("Inspectoratul \u015ecolar al Municipiului Bucure\u015fti", ConfigDAO.getNumeISJ(2001));
        assertEquals("", ConfigDAO.getNumeISJ(4242));
    }

    /**
     * getTipuriProbeOrale maps each oral test's name to its proba id, three entries here.
     */
    @Test
    public void theOralTestsAndTheirDisciplinesInASubcommission() throws Exception {
        HashMap probe = ConfigDAO.getTipuriProbeOrale();
        assertEquals(3, probe.size());
        assertEquals(Integer.valueOf(1), probe.get("A - Oral"));
        assertEquals(Integer.valueOf(7), probe.get("B - Oral"));
        assertEquals(Integer.valueOf(2), probe.get("C - Oral"));

        // a new subcommission: English (10) and Hungarian (20) to examine, one already has the
        // Romanian oral mark, one is absent (media -2) and one eliminated (media -1)
        Integer sub = Integer.valueOf(ConfigDAO.addSubcomisie(2001, Integer.valueOf(1001), "Oral"));
        Db.exec("insert into candidat(id,nume,prenume,id_grupa,id_limba_moderna,id_limba_materna) values (?,'A','B',?,10,20)", ID + "040", sub);
        Db.exec("insert into candidat(id,nume,prenume,id_grupa,id_limba_moderna,rom_oral) values (?,'A','B',?,10,2)", ID + "041", sub);
        Db.exec("insert into candidat(id,nume,prenume,id_grupa,id_limba_moderna,media) values (?,'A','B',?,11,-2)", ID + "042", sub);
        Db.exec("insert into candidat(id,nume,prenume,id_grupa,id_limba_moderna,media) values (?,'A','B',?,11,-1)", ID + "043", sub);
        Db.exec("insert into candidat(id,nume,prenume,id_grupa,id_limba_moderna) values (?,'A','B',3,12)", ID + "044");

        // Candidate 044 is in subcommission 3 and so is left out. Proba 1 counts only 040, since
        // 041 already has rom_oral; proba 7 counts 040 and 041, both with language 10; proba 2
        // counts 040 through mother tongue 20. The language-11 candidates 042 and 043 add no
        // entry.
        ArrayList discipline = ConfigDAO.getDisciplineOrale(sub.intValue(), false, false);
        assertEquals(3, discipline.size());
        assertDisciplina(discipline.get(0), 1, 1, 1);
        assertDisciplina(discipline.get(1), 7, 29, 2);
        assertDisciplina(discipline.get(2), 2, 50, 1);

        // With the third flag true the list grows to four entries and proba 1 counts 041 as well,
        // although its Romanian oral mark is set.
        discipline = ConfigDAO.getDisciplineOrale(sub.intValue(), false, true);
        assertEquals(4, discipline.size());
        assertDisciplina(discipline.get(0), 1, 1, 2);
        assertDisciplina(discipline.get(2), 7, 30, 1);
    }

    /**
     * Checks one DisciplinaVo's proba, discipline and candidate count.
     */
    private static void assertDisciplina(Object o, int idProba, int idDisciplina, int count) {
        DisciplinaVo d = (DisciplinaVo) o;
        assertEquals(idProba, d.getIdProba());
        assertEquals(idDisciplina, d.getIdDisciplina());
        assertEquals(count, d.getCount());
    }

    /**
     * getGrupeEleviAndCount takes no centre; it lists the subcommissions of the configured centre,
     * which includes subcommission 3 of 2001.
     */
    @Test
    public void theGroupsAreTheSubcommissionsOfTheConfiguredCentre() throws Exception {
        ArrayList grupe = ConfigDAO.getGrupeEleviAndCount();
        int inainte = grupe.size();
        assertEquals("Subcomisia 1", grupa(grupe, 3).getNumeGrupa());
        // subcommissions of another centre are not groups here
        int alta = ConfigDAO.addSubcomisie(2002, Integer.valueOf(2002), "Alta");
        // That subcommission sits under centre 2002, so it is not a group here; its id is above 3,
        // so curata removes it.
        assertEquals(null, grupa(ConfigDAO.getGrupeEleviAndCount(), alta));

        GrupaVo grupa = new GrupaVo();
        grupa.setNumeGrupa("Grupa A");
        // addGrupa returns the new id; it is stored on the value object because updateGrupe and
        // the lookups rely on it.
        grupa.setIdGrupa(ConfigDAO.addGrupa(grupa));
        Db.candidat(ID + "050", "Pop", 0, grupa.getIdGrupa(), 2001);
        // held at the school (ID_UNITATE) under the centre (ID_CENTRU)
        UnitateInvatamantVo sub = subcomisie(ConfigDAO.getSubcomisii(2001), grupa.getIdGrupa());
        assertEquals(1001, sub.getId().intValue());

        grupa.setNumeGrupa("Grupa B");
        // Renames in place: the group count rises by one in total and the renamed group shows
        // candidate 050.
        ConfigDAO.updateGrupe(grupa);
        grupe = ConfigDAO.getGrupeEleviAndCount();
        assertEquals(inainte + 1, grupe.size());
        assertEquals("Grupa B", grupa(grupe, grupa.getIdGrupa()).getNumeGrupa());
        assertEquals(1, grupa(grupe, grupa.getIdGrupa()).getCount());

        // Removing the group resets its candidate's id_grupa to 0 rather than deleting the
        // candidate.
        ConfigDAO.removeGrupe(new ArrayList(Arrays.asList(new Integer[] {Integer.valueOf(grupa.getIdGrupa())})));
        assertEquals(inainte, ConfigDAO.getGrupeEleviAndCount().size());
        assertEquals(0, Db.intValue("select id_grupa from candidat where id=?", ID + "050"));
    }
}
