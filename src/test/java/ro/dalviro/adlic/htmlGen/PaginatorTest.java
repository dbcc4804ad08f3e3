/*
 * Tests Paginator writing a table into numbered HTML pages in a temporary folder, from a template
 * with placeholders and a repeated row block. Each test builds the paginator through one helper,
 * runs paginate, then reads the files back as UTF-8 and checks their text. The checks cover page
 * splitting, empty input, row striping, extra tags and the page navigation links.
 */
package ro.dalviro.adlic.htmlGen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PaginatorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final String TEMPLATE = "<h1>{extraTitlu}{extraLipsa}</h1>{nav}<p>{page}/{pages}</p>"
			+ "<!--ROW--><tr class=\"{wave}\"><td>{0}</td><td>{1}</td><td>{2}</td></tr><!--/ROW--><i>{nav}</i>";

	/**
	 * Row i gets i as NR; even rows get a bold name and odd rows a null name, while the template
	 * also asks for a column {2} that the table does not have.
	 */
	private Paginator paginator(int rows, int pageSize) {
		DbTable table = new DbTable();
		table.columns = new String[] { "NR", "NUME" };
		for (int i = 1; i <= rows; i++) {
			table.rows.add(new String[] { String.valueOf(i), i % 2 == 0 ? "<b>N" + i + "</b>" : null });
		}
		Paginator p = new Paginator(table, TEMPLATE);
		p.extraTags.put("extraTitlu", "Lista");
		p.pageSize = pageSize;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
		p.waveClass = "tr1";
		p.pageWriter = new PageWriter();
		// Pages are named page_N.html under the temporary root, the same names the page helper
		// reads back.
		p.pageWriter.filePrefix = new File(tmp.getRoot(), "page_").getPath();
		return p;
	}

	private String page(int n) throws Exception {
		return new String(Files.readAllBytes(new File(tmp.getRoot(), "page_" + n + ".html").toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void rowsAreSplitIntoPagesOfPageSize() throws Exception {
		paginator(23, 10).paginate();
		// 23 rows at 10 per page split into 10, 10 and 3 rows, so exactly three files.
		assertEquals(3, tmp.getRoot().list().length);
		assertTrue(page(1).contains("<td>1</td>") && page(1).contains("<td>10</td>") && !page(1).contains("<td>11</td>"));
		assertTrue(page(3).contains("<td>21</td>") && page(3).contains("<td>23</td>"));
		assertTrue(page(3).contains("<p>3/3</p>"));
		// values as given, NULL and missing columns empty, every second row of a page waved
		assertTrue(page(1).contains("<tr class=\"\"><td>1</td><td></td><td></td></tr><tr class=\"tr1\"><td>2</td><td><b>N2</b></td>"));
		// extra tags filled, unknown extra tags dropped
		assertTrue(page(2).startsWith("<h1>Lista</h1>"));
	}

	@Test
	public void emptyTableGivesOnePageWithoutNavigation() throws Exception {
		paginator(0, 10).paginate();
		assertEquals(1, tmp.getRoot().list().length);
		// With no rows the second nav tag is filled with nothing, so the italic block right after
		// the page counter is empty.
		assertTrue(page(1).contains("<p>1/1</p><i></i>"));
	}

	@Test
	public void navigationLinksNeighboursWithinLrOffsetAndTheEnds() throws Exception {
		// 100 rows at 5 per page give 20 pages; with lrOffset 2, page 10 links pages 8 and 12 but
		// not 7 or 13, plus the first and last pages, and shows itself in bold without a link.
		Paginator p = paginator(100, 5);
		p.lrOffset = 2;
		p.paginatorKey = "nume";
		p.paginate();
		// Only the text from the second nav, inside the italic block, is searched.
		String nav = page(10).substring(page(10).indexOf("<i>"));
		assertTrue(nav.contains("href=\"page_1.html\""));
		assertTrue(nav.contains("href=\"page_8.html\""));
		assertFalse(nav.contains("href=\"page_7.html\""));
		assertTrue(nav.contains(" <b>10</b>"));
		assertFalse(nav.contains("href=\"page_10.html\""));
		assertTrue(nav.contains("href=\"page_12.html\""));
		assertFalse(nav.contains("href=\"page_13.html\""));
		assertTrue(nav.contains("href=\"page_20.html\""));
		// the key column of page 12 runs from row 56 to row 60, shown without its HTML
		assertTrue(nav.contains("<a href=\"page_12.html\" title=\"N56 - N60\">12</a>"));
		assertFalse(page(1).contains("Înapoi"));
		assertFalse(page(20).contains("Înainte"));
	}
}
