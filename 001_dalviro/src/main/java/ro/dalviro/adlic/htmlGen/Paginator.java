package ro.dalviro.adlic.htmlGen;

import java.io.File;
import java.util.Hashtable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Imparte randurile unui DbTable in pagini HTML facute dupa un template si le scrie prin
 * pageWriter (page_1.html, page_2.html, ...). Un tabel fara randuri da tot o pagina.
 * <p>
 * Etichetele template-ului:
 * <ul>
 * <li>&lt;!--ROW--&gt; ... &lt;!--/ROW--&gt; : bucata repetata pentru fiecare rand al paginii; in
 * ea {0}, {1}, ... sunt valorile coloanelor (NULL sau coloana lipsa dau "") si {wave} este
 * waveClass la fiecare al doilea rand (altfel "");</li>
 * <li>{nav} : navigarea intre pagini (goala cand este o singura pagina); {page} si {pages} :
 * numarul paginii si numarul de pagini;</li>
 * <li>{numeTag} : valoarea din extraTags; o eticheta {extra...} care nu este in extraTags dispare.</li>
 * </ul>
 * Valorile se pun ca atare (pot contine HTML, de exemplu &lt;br&gt;). Alte acolade raman neatinse.
 */
public class Paginator {

	/**
	 * Navigare cu legaturi spre prima pagina, cea anterioara, lrOffset pagini de fiecare parte a
	 * celei curente, cea urmatoare si ultima. Orice alt stil da doar legaturile anterioara /
	 * urmatoare.
	 */
	public static final int NAV_STYLE_PAGELINKS = 1;

	public Hashtable extraTags = new Hashtable();
	public int lrOffset = 5;
	/**
	 * Randuri pe pagina; 0 sau mai putin pune toate randurile pe o pagina.
	 */
	public int pageSize = 10;
	public int pageNavStyle = NAV_STYLE_PAGELINKS;
	public String waveClass = "";
	public PageWriter pageWriter;
	/**
	 * Coloana dupa care sunt ordonate randurile (nume_candidat, media, nota ...): fiecare legatura
	 * spre o pagina arata ca titlu prima si ultima valoare a coloanei pe acea pagina. Un nume care nu
	 * este al unei coloane nu pune titluri.
	 */
	public String paginatorKey;

	private static final String ROW_START = "<!--ROW-->";
	private static final String ROW_END = "<!--/ROW-->";
	private static final Pattern TAG = Pattern.compile("\\{(\\w+)\\}");

	private DbTable table;
	private String template;

	public Paginator(DbTable table, String template) {
		this.table = table;
		this.template = template;
	}

	private int getPageCount() {
		int rows = table.rows.size();
		if (pageSize <= 0 || rows == 0) {
			return 1;
		}
		return (rows + pageSize - 1) / pageSize;
	}

	public void paginate() {
		String head = template;
		String rowTemplate = "";
		String tail = "";
		int start = template.indexOf(ROW_START);
		int end = template.indexOf(ROW_END);
		if (start != -1 && end > start) {
			head = template.substring(0, start);
			rowTemplate = template.substring(start + ROW_START.length(), end);
			tail = template.substring(end + ROW_END.length());
		}
		int pages = getPageCount();
		for (int page = 1; page <= pages; page++) {
			Hashtable tags = new Hashtable(extraTags);
			tags.put("nav", navigation(page, pages));
			tags.put("page", String.valueOf(page));
			tags.put("pages", String.valueOf(pages));
			StringBuffer html = new StringBuffer(fill(head, tags));
			List rows = pageRows(page);
			for (int i = 0; i < rows.size(); i++) {
				String[] row = (String[]) rows.get(i);
				Hashtable rowTags = new Hashtable();
				for (int c = 0; c < row.length; c++) {
					rowTags.put(String.valueOf(c), row[c] == null ? "" : row[c]);
				}
				rowTags.put("wave", i % 2 == 1 && waveClass != null ? waveClass : "");
				html.append(fill(rowTemplate, rowTags));
			}
			html.append(fill(tail, tags));
			pageWriter.write(page, html.toString());
		}
		Logger.log(pages + " pagini, " + table.rows.size() + " randuri: " + pageWriter.filePrefix);
	}

	private List pageRows(int page) {
		int rows = table.rows.size();
		if (pageSize <= 0) {
			return table.rows;
		}
		int from = Math.min(rows, (page - 1) * pageSize);
		return table.rows.subList(from, Math.min(rows, from + pageSize));
	}

	/**
	 * Inlocuieste etichetele intr-o singura trecere, deci o valoare nu mai este cercetata la randul
	 * ei. Etichetele numerice fara valoare si {extra...} lipsa dau "".
	 */
	private static String fill(String text, Hashtable tags) {
		Matcher m = TAG.matcher(text);
		StringBuffer out = new StringBuffer();
		while (m.find()) {
			String name = m.group(1);
			Object value = tags.get(name);
			if (value == null) {
				value = Character.isDigit(name.charAt(0)) || name.startsWith("extra") ? "" : m.group();
			}
			m.appendReplacement(out, Matcher.quoteReplacement(value.toString()));
		}
		m.appendTail(out);
		return out.toString();
	}

	private String navigation(int page, int pages) {
		if (pages <= 1) {
			return "";
		}
		StringBuffer nav = new StringBuffer("<div class=\"nav\">");
		boolean pageLinks = pageNavStyle == NAV_STYLE_PAGELINKS;
		if (pageLinks && page > 1) {
			nav.append(link(1, "&laquo;"));
		}
		if (page > 1) {
			nav.append(link(page - 1, "&lsaquo; Înapoi"));
		}
		if (pageLinks) {
			for (int p = Math.max(1, page - lrOffset); p <= Math.min(pages, page + lrOffset); p++) {
				nav.append(p == page ? " <b>" + p + "</b>" : link(p, String.valueOf(p)));
			}
		}
		if (page < pages) {
			nav.append(link(page + 1, "Înainte &rsaquo;"));
		}
		if (pageLinks && page < pages) {
			nav.append(link(pages, "&raquo;"));
		}
		return nav.append("</div>").toString();
	}

	private String link(int page, String text) {
		String title = keyRange(page);
		return " <a href=\"" + new File(pageWriter.fileName(page)).getName() + "\""
				+ (title == null ? "" : " title=\"" + title + "\"") + ">" + text + "</a>";
	}

	/**
	 * "prima - ultima" valoare a coloanei paginatorKey pe pagina, fara etichete HTML; null cand
	 * cheia nu este o coloana.
	 */
	private String keyRange(int page) {
		int column = -1;
		for (int i = 0; paginatorKey != null && i < table.columns.length; i++) {
			if (table.columns[i].equalsIgnoreCase(paginatorKey)) {
				column = i;
			}
		}
		List rows = pageRows(page);
		if (column == -1 || rows.isEmpty()) {
			return null;
		}
		return text(((String[]) rows.get(0))[column]) + " - " + text(((String[]) rows.get(rows.size() - 1))[column]);
	}

	private static String text(String value) {
		return value == null ? "" : value.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").replace("\"", "&quot;").trim();
	}
}
