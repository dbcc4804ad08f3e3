/*
 * Drives Main.generateSite against the application's HSQLDB database into a temporary site folder
 * and checks the generated HTML. Before each test, twelve candidates are added through
 * CandidatDAO. Their ids are kept so the @After step deletes them again. Two tests also change one
 * row directly for the case they check, and one of them restores it in a finally block.
 */
package ro.dalviro.bac.client.rapstatic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * Generează site: on the shipped database with 12 candidates added, the site lists them with their
 * marks, 10 a page, with working page links.
 */
public class MainTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Ids returned by addElev, in insertion order; the tests take the first as candidate
	 * SITETESTA.
	 */
	private ArrayList ids = new ArrayList();

	@Before
	public void addCandidates() throws Exception {
		// Properties are loaded and put in ClientCache before the first CandidatDAO call below.
		FileApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties(ap);
		for (int i = 0; i < 12; i++) {
			// Names run SITETESTA to SITETESTL ('A' + 11 is 'L'). The last field gives distinct
			// values, e.g. i = 0 gives 289020100010 and i = 11 gives 289020100021.
			ElevVo e = new ElevVo(null, "SITETEST" + (char) ('A' + i), "Ana", "01/02/1989", "2890201000" + (10 + i));
			e.setInitialaTatalui("A");
			e.setIdSpecializare(1);
			e.setFormaInvatamant("Zi");
			// Romanian marks rise in steps of 0.25, from 5.0 for i = 0 to 7.75 for i = 11.
			e.setNotaRomanaScris(5 + i * 0.25);
			e.setIdLimbaModerna(10);
			e.setIdProbaD(30);
			e.setNotaProbaD(9.75);
			e.setMedia(7.5);
			e.setStareRezultatFinal("Reuşit");
			ids.add(CandidatDAO.addElev(e));
		}
	}

	@After
	public void removeCandidates() throws Exception {
		// Deletes exactly the candidates this class added, leaving the other candidates in the
		// database as they were.
		CandidatDAO.removeElevi(ids);
	}

	@Test
	public void generateSiteListsCandidatesWithMarksOnLinkedPages() throws Exception {
		File site = new File(tmp.getRoot(), "site");
		Main main = new Main();
		main.setConnectionURL("HSQL/data/bacalaureat");
		main.setSiteSourcePath("site");
		main.setSiteDestinationPath(site.getPath());
		main.generateSite();

		assertTrue(new File(site, "index.html").exists());
		assertTrue(new File(site, "images/bac.png").length() > 0);
		Statement st = CandidatDAO.getConnection().createStatement();
		ResultSet rs = st.executeQuery("select count(*) from candidat");
		rs.next();
		// Pages of ten, rounded up over every candidate in the table, including the ones already
		// there. For example, 12 rows give (12 + 9) / 10 = 2 pages and 20 rows give 2.
		int pages = (rs.getInt(1) + 9) / 10;
		st.close();
		File alfabetic = new File(site, "rezultate finale/alfabetic");
		assertTrue(new File(alfabetic, "page_" + pages + ".html").exists());
		// The last page must exist and no page after it, so the page count matches the row count.
		assertFalse(new File(alfabetic, "page_" + (pages + 1) + ".html").exists());

		// SITETESTL has the highest Romanian mark, 5 + 11 * 0.25
		String all = "";
		// Pages are joined because where a candidate lands depends on its alphabetical place among
		// all rows.
		for (int p = 1; p <= pages; p++) {
			all += read(new File(alfabetic, "page_" + p + ".html"));
		}
		assertTrue(all.contains("SITETESTL A <br>Ana</td>"));
		assertTrue(all.contains(">7.75</td>"));
		// At least two pages exist because twelve candidates exceed one page of ten.
		assertTrue(read(new File(alfabetic, "page_1.html")).contains("href=\"page_2.html\""));

		// Proba D 30 is the id set on every added candidate; its folder is named by that id.
		String istorie = read(new File(site, "rezultate partiale/proba D/30/page_1.html"));
		assertTrue(istorie.contains("<h2>Istorie</h2>"));
		// In this partial-results listing the name, initial and first name sit on one line, unlike
		// the alphabetic pages with their <br>.
		assertTrue(istorie.contains("SITETESTA A Ana"));
		assertTrue(istorie.contains(">9.75</td>"));
		assertTrue(read(new File(site, "rezultate partiale/proba D/page_1.html")).contains("href=\"30/page_1.html\""));
	}

	@Test
	public void aCandidateWithoutFathersInitialIsListedByName() throws Exception {
		Statement st = CandidatDAO.getConnection().createStatement();
		// ids.get(0) is SITETESTA; its father's initial is cleared in the database, not through
		// the DAO.
		st.executeUpdate("update candidat set initiala_tatalui = null where id = '" + ids.get(0) + "'");
		st.close();
		File site = new File(tmp.getRoot(), "site");
		Main main = new Main();
		main.setConnectionURL("HSQL/data/bacalaureat");
		main.setSiteSourcePath("site");
		main.setSiteDestinationPath(site.getPath());
		main.generateSite();

		String all = "";
		for (File page : new File(site, "rezultate finale/alfabetic").listFiles()) {
			all += read(page);
		}
		// Without an initial the surname is followed directly by a space and the line break.
		assertTrue(all.contains("SITETESTA <br>Ana</td>"));
	}

	@Test
	public void theSiteIsMadeForAUnitWithoutLocality() throws Exception {
		Connection c = CandidatDAO.getConnection();
		Statement st = c.createStatement();
		// The original locality of unit 1001 is read first so the finally block can put it back.
		ResultSet rs = st.executeQuery("select localitate from unitati_invatamant where id_unitate_invatamant = 1001");
		rs.next();
		String localitate = rs.getString(1);
		st.executeUpdate("update unitati_invatamant set localitate = null where id_unitate_invatamant = 1001");
		File site = new File(tmp.getRoot(), "site");
		try {
			Main main = new Main();
			main.setConnectionURL("HSQL/data/bacalaureat");
			main.setSiteSourcePath("site");
			main.setSiteDestinationPath(site.getPath());
			main.generateSite();
		} finally {
			PreparedStatement ps = c.prepareStatement("update unitati_invatamant set localitate = ? where id_unitate_invatamant = 1001");
			ps.setString(1, localitate);
			ps.executeUpdate();
			ps.close();
			st.close();
		}
		// The site root's first page must still name the unit when its locality is null.
		assertTrue(read(new File(site, "page_1.html")).contains("LICEUL TEORETIC"));
	}

	/**
	 * Pages are decoded as UTF-8 so the Romanian letters in them compare correctly.
	 */
	private static String read(File f) throws Exception {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
