/*
 * Counts exam candidates from an Oracle database, per exam centre and test type, and writes the
 * counts out. Both entry points run one joined query with a row per candidate and fold the rows
 * into nested maps: centre key, then (in `main`) school unit, then test section, then test-type
 * id, then a record array. `mainr` counts only candidates without a grade and writes one
 * semicolon-separated file per county code. `main` counts both candidates without a grade and
 * total enrolled candidates into one spreadsheet, with running totals per centre and for the
 * county. Both get their connection from `getOracleConnection` and close it in a finally block.
 */
package ro.dalviro.bac.client.liceu;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Holds only static methods and no fields, so the two exports share nothing but the connection
 * helper.
 */
public class NecesarExporteNT {

	/**
	 * 
	 * Exporta, pentru fiecare judet, intr-un fisier CSV, numarul candidatilor
	 * fara nota la fiecare proba, grupat pe centre.
	 * 
	 */
	public static void mainr(String[] args) {
		// Declared outside the try so the finally block can close whatever was opened before a
		// failure.
		Connection connection = null;
		BufferedWriter bw = null;
		String lineSeparator = System.getProperty("line.separator");
		try {
			// A null connection means the driver or connection failure was already printed;
			// returning still runs the finally block, which then has nothing to close.
			connection = getOracleConnection();
			if (connection == null) {
				return;
			}
			connection.createStatement();
			connection.createStatement();

			// Each left-joined group (ts1 to ts4) resolves one of the candidate's test-type ids to
			// its name, discipline, test code and kind. The left join keeps candidates lacking
			// that test, with NULL columns that getInt reads as 0. The inner join to centre_log
			// keeps only county 'B'. Ordering by cod_judet makes each county's rows contiguous,
			// which the file-switching logic below depends on.
			PreparedStatement psAllEx = connection
					.prepareStatement("select \n"
							+ "centre_log.cod_sirues,centre_log.nume_unitate_invatamant,\n"
							+ "ts1.id_tip_subiect id_d,ts1.nume_tip_subiect nume_d,d1.nume_disciplina dis_d,p1.cod_proba cp_d,p1.tip_proba tp_d,p1.id_proba idp_d,\n"
							+ "ts2.id_tip_subiect id_e,ts2.nume_tip_subiect nume_e,d2.nume_disciplina dis_e,p2.cod_proba cp_e,p2.tip_proba tp_e,p2.id_proba idp_e,\n"
							+ "ts3.id_tip_subiect id_f,ts3.nume_tip_subiect nume_f,d3.nume_disciplina dis_f,p3.cod_proba cp_f,p3.tip_proba tp_f,p3.id_proba idp_f,\n"
							+ "ts4.id_tip_subiect id_mat,ts4.nume_tip_subiect nume_mat,d4.nume_disciplina dis_mat,p4.cod_proba cp_mat,p4.tip_proba tp_mat,p4.id_proba idp_mat,\n"
							+ "rom_scris,\n" + "mat_scris,\n"
							+ "nota_proba_d,\n" + "nota_proba_e,\n"
							+ "nota_proba_f, cod_judet \n" + "from candidat \n"
							+ "left join (tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d \n"
							+ "left join (tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e \n"
							+ "left join (tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f \n"
							+ "left join (tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna \n"
							+ "inner join centre_log on centre_log.id_centru = candidat.id_centru and cod_judet = 'B'\n"
							+ "order by cod_judet,candidat.id_centru\n");

			// Fixes the order in which each centre's sections are written, whatever order the map
			// holds them in.
			String[] subjectKeys = { "A", "MAT", "D", "E", "F" };

			ResultSet rsAllEx = null;
			rsAllEx = psAllEx.executeQuery();
			// hashCentre maps a centre key to a map of the five section keys, and each section
			// maps a test-type id to a record. current holds the county code of the file now open.
			LinkedHashMap hashCentre = null;
			String current = null;
			while (rsAllEx.next()) {
				// A change of county code closes off the previous county and opens a new file. On
				// the first row current is null, so nothing is written and only a file is opened.
				// If a county's rows were not contiguous, that county's file would be reopened and
				// overwritten.
				if (!rsAllEx.getString("cod_judet").equals(current)) {
					if (current != null) {
						// scriem in fisier
						for (Iterator centruIt = hashCentre.keySet().iterator(); centruIt
								.hasNext();) {
							String centru = (String) centruIt.next();
							// The centre line is the same "sirues;name" text used as the map key.
							// It is followed by one line per test type with missing grades.
							bw.write(centru + lineSeparator);
							// pe tipuri de proba
							for (int i = 0; i < subjectKeys.length; i++) {
								String scrisOral = subjectKeys[i];
								Map un = (Map) ((Map) hashCentre.get(centru))
										.get(scrisOral);
								for (Iterator unIt = un.keySet().iterator(); unIt
										.hasNext();) {
									Object inscris = unIt.next();
									Object[] rec = (Object[]) un.get(inscris);
									// Two leading empty fields push the record under the centre
									// line's columns. For example, a record
									// {"Matematica","M","Scris","Mate",3} becomes
									// ";;Matematica;M;Scris;Mate;3;".
									bw.write(";;" + rec[0] + ";" + rec[1]
											+ ";" + rec[2] + ";" + rec[3] + ";"
											+ rec[4] + ";" + lineSeparator);
								}
							}
							bw.flush();
						}
						// Closed before bw is reassigned below, so the finished county's file is
						// complete on disk.
						bw.close();
					}
					current = rsAllEx.getString("cod_judet");
					// One file per county code under d:/necesar/. FileOutputStream truncates an
					// existing file of that name, and an unknown encoding name throws
					// UnsupportedEncodingException.
					bw = new BufferedWriter(new OutputStreamWriter(
							new FileOutputStream("d:/necesar/" + current
									+ ".csv"), "UNICODE"));
					// A fresh map per county, so each file holds only that county's centres.
					hashCentre = new LinkedHashMap();
				}
				// The key joins cod_sirues and the unit name, columns 1 and 2 of the select, with
				// ';'.
				String centruUI = rsAllEx.getString(1) + ";"
						+ rsAllEx.getString(2);
				// The cast works because LinkedHashMap extends HashMap; the LinkedHashMap keeps
				// centres and sections in first-seen order.
				HashMap hashUnitate = (HashMap) hashCentre.get(centruUI);
				if (hashUnitate == null) {
					// prima inscriere in unitatea respectiva
					hashUnitate = new LinkedHashMap();
					// All five sections are created up front so the writing loop always finds a
					// map. A section with no missing grades stays an empty TreeMap and writes no
					// lines.
					hashUnitate.put("A", new TreeMap());
					hashUnitate.put("MAT", new TreeMap());
					hashUnitate.put("D", new TreeMap());
					hashUnitate.put("E", new TreeMap());
					hashUnitate.put("F", new TreeMap());
					hashCentre.put(centruUI, hashUnitate);
				}
				// Reused for each section below; it only ever refers to the record being updated
				// for the current row.
				Object[] subject = null;
				// getDouble returns 0 for SQL NULL, so both a missing grade and a zero grade
				// count. Romanian written is checked for every candidate and kept under the single
				// key "0", because the query has no type id for it.
				if (rsAllEx.getDouble("rom_scris") == 0) {
					// scris
					subject = (Object[]) ((Map) hashUnitate.get("A"))
							.get("0");
					if (subject == null) {
						// The first candidate of a unit lacking this grade creates the record with
						// a count of 1; later ones increment index 4.
						subject = new Object[] { "Limba si literatura romana",
								"A", "Scris", "Limba romana", new Integer(1) };
						((Map) hashUnitate.get("A")).put("0", subject);
					} else {
						// deja exista proba in hashUnitate, actualizeaza
						// numarul
						// 0:denumire oficiala
						// 1:cod proba (A, B, ...)
						// 2:Scris/Oral
						// 3:denumire scurta
						// 4:Numarul de candidati
						subject[4] = new Integer(
								((Integer) subject[4]).intValue() + 1);
					}
				}
				// getInt returns 0 for NULL, so candidates whose left join found no type are
				// skipped. This also keeps the id string used as the map key from being null.
				if (rsAllEx.getInt("id_mat") > 0) {
					if (rsAllEx.getDouble("mat_scris") == 0) {
						// Records are keyed by the id as a string, so the TreeMap sorts ids
						// lexicographically: "12" comes before "7".
						subject = (Object[]) ((Map) hashUnitate.get("MAT"))
								.get(rsAllEx.getString("id_mat"));
						if (subject == null) {
							subject = new Object[] { rsAllEx.getString("dis_mat"),
									rsAllEx.getString("cp_mat"),
									rsAllEx.getString("tp_mat"),
									rsAllEx.getString("nume_mat"),
									new Integer(1) };
							((Map) hashUnitate.get("MAT")).put(
									rsAllEx.getString("id_mat"), subject);
						} else {
							// deja exista proba in hashUnitate, actualizeaza
							// numarul
							// 0:denumire oficiala
							// 1:cod proba (A, B, ...)
							// 2:Scris/Oral
							// 3:denumire scurta
							// 4:Numarul de candidati
							subject[4] = new Integer(
									((Integer) subject[4]).intValue() + 1);
						}

					}
				}
				// Same pattern as the mother-tongue section, for the test-type id and grade of
				// test D.
				if (rsAllEx.getInt("id_d") > 0) {
					if (rsAllEx.getDouble("nota_proba_d") == 0) {
						// proba D
						subject = (Object[]) ((Map) hashUnitate.get("D"))
								.get(rsAllEx.getString("id_d"));
						if (subject == null) {
							subject = new Object[] { rsAllEx.getString("dis_d"),
									rsAllEx.getString("cp_d"),
									rsAllEx.getString("tp_d"),
									rsAllEx.getString("nume_d"),
									new Integer(1) };
							((Map) hashUnitate.get("D")).put(
									rsAllEx.getString("id_d"), subject);
						} else {
							// deja exista proba in hashUnitate, actualizeaza
							// numarul
							// 0:denumire oficiala
							// 1:cod proba (A, B, ...)
							// 2:Scris/Oral
							// 3:denumire scurta
							// 4:Numarul de candidati
							subject[4] = new Integer(
									((Integer) subject[4]).intValue() + 1);
						}
					}
				}
				// Test-type id 193 is left out of the E counts, as is a missing type.
				if (rsAllEx.getInt("id_e") > 0
						&& rsAllEx.getInt("id_e") != 193) {
					if (rsAllEx.getDouble("nota_proba_e") == 0) {
						// proba E
						subject = (Object[]) ((Map) hashUnitate.get("E"))
								.get(rsAllEx.getString("id_e"));
						if (subject == null) {
							subject = new Object[] { rsAllEx.getString("dis_e"),
									rsAllEx.getString("cp_e"),
									rsAllEx.getString("tp_e"),
									rsAllEx.getString("nume_e"),
									new Integer(1) };
							((Map) hashUnitate.get("E")).put(
									rsAllEx.getString("id_e"), subject);
						} else {
							// deja exista proba in hashUnitate, actualizeaza
							// numarul
							// 0:denumire oficiala
							// 1:cod proba (A, B, ...)
							// 2:Scris/Oral
							// 3:denumire scurta
							// 4:Numarul de candidati
							subject[4] = new Integer(
									((Integer) subject[4]).intValue() + 1);
						}
					}
				}
				// Test-type ids 192 and 194 are left out of the F counts, as is a missing type.
				if (rsAllEx.getInt("id_f") > 0 && rsAllEx.getInt("id_f") != 192
						&& rsAllEx.getInt("id_f") != 194) {
					if (rsAllEx.getDouble("nota_proba_f") == 0) {
						// proba F
						subject = (Object[]) ((Map) hashUnitate.get("F"))
								.get(rsAllEx.getString("id_f"));
						if (subject == null) {
							subject = new Object[] { rsAllEx.getString("dis_f"),
									rsAllEx.getString("cp_f"),
									rsAllEx.getString("tp_f"),
									rsAllEx.getString("nume_f"),
									new Integer(1) };
							((Map) hashUnitate.get("F")).put(
									rsAllEx.getString("id_f"), subject);
						} else {
							// deja exista proba in hashUnitate, actualizeaza
							// numarul
							// 0:denumire oficiala
							// 1:cod proba (A, B, ...)
							// 2:Scris/Oral
							// 3:denumire scurta
							// 4:Numarul de candidati
							subject[4] = new Integer(
									((Integer) subject[4]).intValue() + 1);
						}
					}
				}
			}
			// scriem in fisier
			if (hashCentre != null && hashCentre.size() > 0) {
				// The loop writes a county only when the next one starts, so the last county is
				// written here. With an empty result hashCentre stays null, no file is created and
				// bw stays null.
				for (Iterator centruIt = hashCentre.keySet().iterator(); centruIt
						.hasNext();) {
					String centru = (String) centruIt.next();
					bw.write(centru + lineSeparator);
					// pe tipuri de proba
					for (int i = 0; i < subjectKeys.length; i++) {
						String scrisOral = subjectKeys[i];
						Map un = (Map) ((Map) hashCentre.get(centru))
								.get(scrisOral);
						for (Iterator unIt = un.keySet().iterator(); unIt
								.hasNext();) {
							Object inscris = unIt.next();
							Object[] rec = (Object[]) un.get(inscris);
							bw.write(";;" + rec[0] + ";" + rec[1] + ";"
									+ rec[2] + ";" + rec[3] + ";" + rec[4]
									+ ";" + lineSeparator);
						}
					}
					bw.flush();
				}
				bw.close();
			}

		} catch (SQLException e) {
			// Each failure is printed and the method returns normally, so a partly written file
			// may remain.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// conditii de inchidere a resurselor
			try {
				// Runs on both success and failure. A close failure is printed rather than thrown.
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// bw is still open only if an exception interrupted writing; closing an already closed
			// BufferedWriter has no effect.
			if (bw != null) {
				try {
					bw.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 
	 * Exporta in d:\centre.xls necesarul de probe pe centre si unitati de
	 * invatamant, cu totaluri pe centru si pe judet.
	 * 
	 */
	public static void main(String[] args) {
		// Only the connection needs closing in the finally block; the workbook lives in memory
		// until it is written at the end.
		Connection connection = null;
		System.getProperty("line.separator");
		try {
			connection = getOracleConnection();
			if (connection == null) {
				return;
			}
			connection.createStatement();
			connection.createStatement();

			// Adds a fifth group (ts5) for the modern-language test, plus the oral grades, the
			// three oral "admis" flags and the unit name. Both the centre and the unit are
			// restricted to county 'B' and one locality. Grouping is done by map keys, so the
			// ORDER BY only decides first-seen order and therefore row order in the sheet.
			PreparedStatement psAllEx = connection
					.prepareStatement("select \n"
							+ "centre_log.cod_sirues,centre_log.localitate,centre_log.nume_unitate_invatamant \"nume_ce\",ui.nume_unitate_invatamant \"nume_ui\",\n"
							+ "ts1.id_tip_subiect id_d,ts1.nume_tip_subiect nume_d,d1.nume_disciplina dis_d,p1.cod_proba cp_d,p1.tip_proba tp_d,p1.id_proba idp_d,\n"
							+ "ts2.id_tip_subiect id_e,ts2.nume_tip_subiect nume_e,d2.nume_disciplina dis_e,p2.cod_proba cp_e,p2.tip_proba tp_e,p2.id_proba idp_e,\n"
							+ "ts3.id_tip_subiect id_f,ts3.nume_tip_subiect nume_f,d3.nume_disciplina dis_f,p3.cod_proba cp_f,p3.tip_proba tp_f,p3.id_proba idp_f,\n"
							+ "ts4.id_tip_subiect id_mat,ts4.nume_tip_subiect nume_mat,d4.nume_disciplina dis_mat,p4.cod_proba cp_mat,p4.tip_proba tp_mat,p4.id_proba idp_mat,\n"
							+ "ts5.id_tip_subiect id_mod,ts5.nume_tip_subiect nume_mod,d5.nume_disciplina dis_mod,p5.cod_proba cp_mod,p5.tip_proba tp_mod,p5.id_proba idp_mod,\n"
							+ "rom_oral_admis,mat_oral_admis,mod_oral_admis,\n"
							+ "rom_scris,\n"
							+ "rom_oral,\n"
							+ "mat_scris,\n"
							+ "mat_oral,\n"
							+ "nota_limba_moderna,\n"
							+ "nota_proba_d,\n"
							+ "nota_proba_e,\n"
							+ "nota_proba_f, centre_log.cod_judet \n"
							+ "from candidat \n"
							+ "left join (tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d \n"
							+ "left join (tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e \n"
							+ "left join (tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f \n"
							+ "left join (tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna \n"
							+ "left join (tipuri_subiecte ts5 inner join probe p5 on ts5.id_proba=p5.id_proba inner join discipline d5 on ts5.id_disciplina=d5.id_disciplina) on ts5.id_tip_subiect =  id_limba_moderna \n"
							+ "inner join centre_log on centre_log.id_centru = candidat.id_centru and cod_judet = 'B' and centre_log.localitate='Bucuresti Sectorul 6'\n"
							+ "inner join unitati_invatamant ui on ui.id_unitate_invatamant = candidat.id_unitate and ui.cod_judet = 'B' and ui.localitate='Bucuresti Sectorul 6'\n"
							+ "order by centre_log.cod_judet,centre_log.localitate,candidat.id_centru,id_unitate");

			ResultSet rsAllEx = null;
			rsAllEx = psAllEx.executeQuery();
			HSSFWorkbook wb = null;
			HSSFSheet sheet = null;
			HSSFRow row = null;
			// The whole sheet is built in memory and written once after all totals are computed.
			wb = new HSSFWorkbook();
			sheet = wb.createSheet("Sheet 1");
			// col 0 - cod centru
			// col 1 - centru / unitate
			// col 2-7 - proba si numarul de candidati
			row = sheet.createRow((short) 0);
			// Gives the section order for unit, centre and county output; judetKeys and centruKeys
			// are filled in the same order.
			String[] subjectKeys = { "A scris", "A oral", "B", "MAT scris",
					"MAT oral", "D", "E", "F" };
			// centru -> unitate -> tip proba -> (id tip subiect ->
			// {disciplina, cod proba, tip proba, tip subiect, nr fara nota,
			// nr total})
			LinkedHashMap hashCentre = new LinkedHashMap();
			// Every candidate row adds to the total (index 5) of each section it takes part in. It
			// adds to the missing count (index 4) only when the grade is 0 or NULL and any admis
			// flag checked is 0.
			while (rsAllEx.next()) {
				// Split back into code and name when the centre header is written.
				String centru = rsAllEx.getString("cod_sirues") + ";"
						+ rsAllEx.getString("nume_ce");
				String unitate = rsAllEx.getString("nume_ui");
				// Points to the eight-section map of the current row's unit, whichever branch
				// below finds or creates it.
				HashMap hashCentreItems = null;
				HashMap hashUnitate = (HashMap) hashCentre.get(centru);
				// A new centre gets its unit map already holding this row's unit.
				if (hashUnitate == null) {
					// prima inscriere in centrul respectiv
					hashUnitate = new LinkedHashMap();
					hashCentreItems = new LinkedHashMap();
					hashUnitate.put(unitate, hashCentreItems);

					hashCentreItems.put("A scris", new TreeMap());
					hashCentreItems.put("A oral", new TreeMap());
					hashCentreItems.put("B", new TreeMap());
					hashCentreItems.put("MAT scris", new TreeMap());
					hashCentreItems.put("MAT oral", new TreeMap());
					hashCentreItems.put("D", new TreeMap());
					hashCentreItems.put("E", new TreeMap());
					hashCentreItems.put("F", new TreeMap());
					hashCentre.put(centru, hashUnitate);
				} else {
					// A known centre may still see its first candidate from another unit.
					hashCentreItems = (HashMap) hashUnitate.get(unitate);
					if (hashCentreItems == null) {
						// prima inscriere in unitatea respectiva
						hashCentreItems = new LinkedHashMap();

						hashCentreItems.put("A scris", new TreeMap());
						hashCentreItems.put("A oral", new TreeMap());
						hashCentreItems.put("B", new TreeMap());
						hashCentreItems.put("MAT scris", new TreeMap());
						hashCentreItems.put("MAT oral", new TreeMap());
						hashCentreItems.put("D", new TreeMap());
						hashCentreItems.put("E", new TreeMap());
						hashCentreItems.put("F", new TreeMap());

						hashUnitate.put(unitate, hashCentreItems);
					}
				}
				Object[] subject = null;
				// Romanian written and oral are counted for every row under key "0". With three
				// candidates in a unit, one of them with rom_scris NULL, the record ends as {...,
				// 1, 3}.
				subject = (Object[]) ((Map) hashCentreItems.get("A scris"))
						.get("0"); // id_tip_proba
				if (subject == null) {
					subject = new Object[] { "Limba si literatura romana",
							"A", "Scris", "Limba romana", new Integer(0), new Integer(1) };
					((Map) hashCentreItems.get("A scris")).put("0", subject);
				} else {
					subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
				}
				if (rsAllEx.getDouble("rom_scris") == 0) {
					// nu are scris
					subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
				}

				subject = (Object[]) ((Map) hashCentreItems.get("A oral")).get("0"); // id_tip_proba
				if (subject == null) {
					subject = new Object[] { "Limba si literatura romana", "A",
							"Oral", "Limba romana", new Integer(0), new Integer(1) };
					((Map) hashCentreItems.get("A oral")).put("0", subject);
				} else {
					subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
				}
				// Oral counts as missing only when the oral grade is 0 or NULL and rom_oral_admis
				// is 0. A candidate with a nonzero flag and no grade is not counted as missing.
				if (rsAllEx.getDouble("rom_oral") == 0
						&& rsAllEx.getInt("rom_oral_admis") == 0) {
					// nu are oral
					subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
				}

				// Test B applies only to candidates with a modern-language type. It counts as
				// missing when nota_limba_moderna is 0 or NULL and mod_oral_admis is 0.
				if (rsAllEx.getInt("id_mod") > 0) {
					subject = (Object[]) ((Map) hashCentreItems.get("B"))
							.get(rsAllEx.getString("id_mod")); // id_tip_proba
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_mod"),
								rsAllEx.getString("cp_mod"),
								rsAllEx.getString("tp_mod"),
								rsAllEx.getString("nume_mod"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("B")).put(
								rsAllEx.getString("id_mod"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5])
								.intValue() + 1);
					}
					if (rsAllEx.getDouble("nota_limba_moderna") == 0
							&& rsAllEx.getInt("mod_oral_admis") == 0) {
						subject[4] = new Integer(((Integer) subject[4])
								.intValue() + 1);
					}
				}

				// The written math record is keyed by id_mat and takes its kind from tp_mat.
				if (rsAllEx.getInt("id_mat") > 0) {
					// scris
					subject = (Object[]) ((Map) hashCentreItems.get("MAT scris")).get(rsAllEx.getString("id_mat")); // id_tip_proba
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_mat"),
								rsAllEx.getString("cp_mat"),
								rsAllEx.getString("tp_mat"),
								rsAllEx.getString("nume_mat"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("MAT scris")).put(
								rsAllEx.getString("id_mat"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
					}
					if (rsAllEx.getDouble("mat_scris") == 0) {
						subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
					}
				}

				// The oral record reuses the id_mat key and the discipline, but fixes the kind to
				// "Oral" instead of tp_mat, so the two math sections differ in the kind column.
				if (rsAllEx.getInt("id_mat") > 0) {
					// oral
					subject = (Object[]) ((Map) hashCentreItems.get("MAT oral")).get(rsAllEx.getString("id_mat"));
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_mat"),
								rsAllEx.getString("cp_mat"), "Oral",
								rsAllEx.getString("nume_mat"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("MAT oral")).put(rsAllEx.getString("id_mat"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
					}
					if (rsAllEx.getDouble("mat_oral") == 0
							&& rsAllEx.getInt("mat_oral_admis") == 0) {
						subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
					}
				}

				// D, E and F follow the same pattern with no excluded ids: the total always rises,
				// and the missing count rises when the grade is 0 or NULL.
				if (rsAllEx.getInt("id_d") > 0) {
					// d
					subject = (Object[]) ((Map) hashCentreItems.get("D")).get(rsAllEx.getString("id_d")); // id_tip_proba
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_d"),
								rsAllEx.getString("cp_d"),
								rsAllEx.getString("tp_d"),
								rsAllEx.getString("nume_d"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("D")).put(rsAllEx.getString("id_d"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
					}
					if (rsAllEx.getDouble("nota_proba_d") == 0) {
						// nu are nota
						subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
					}
				}

				if (rsAllEx.getInt("id_e") > 0) {
					// e
					subject = (Object[]) ((Map) hashCentreItems.get("E")).get(rsAllEx.getString("id_e")); // id_tip_proba
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_e"),
								rsAllEx.getString("cp_e"),
								rsAllEx.getString("tp_e"),
								rsAllEx.getString("nume_e"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("E")).put(
								rsAllEx.getString("id_e"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
					}
					if (rsAllEx.getDouble("nota_proba_e") == 0) {
						// nu are nota
						subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
					}
				}

				if (rsAllEx.getInt("id_f") > 0) {
					// f
					subject = (Object[]) ((Map) hashCentreItems.get("F")).get(rsAllEx.getString("id_f")); // id_tip_proba
					if (subject == null) {
						subject = new Object[] { rsAllEx.getString("dis_f"),
								rsAllEx.getString("cp_f"),
								rsAllEx.getString("tp_f"),
								rsAllEx.getString("nume_f"), new Integer(0), new Integer(1) };
						((Map) hashCentreItems.get("F")).put(
								rsAllEx.getString("id_f"), subject);
					} else {
						subject[5] = new Integer(((Integer) subject[5]).intValue()+1);
					}
					if (rsAllEx.getDouble("nota_proba_f") == 0) {
						// nu are nota
						subject[4] = new Integer(((Integer) subject[4]).intValue()+1);
					}
				}
			}//while
			
			// County totals accumulate over all centres, keyed by section and then test-type id.
			Map judetKeys = new LinkedHashMap();
			judetKeys.put("A scris", new TreeMap());
			judetKeys.put("A oral", new TreeMap());
			judetKeys.put("B", new TreeMap());
			judetKeys.put("MAT scris", new TreeMap());
			judetKeys.put("MAT oral", new TreeMap());
			judetKeys.put("D", new TreeMap());
			judetKeys.put("E", new TreeMap());
			judetKeys.put("F", new TreeMap());
			// scriem in fisier
			int rowidx = 0;
			// With no rows, only the "Total judet" line is written and the file still gets saved.
			if (hashCentre != null && hashCentre.size() > 0) {
				Set keys = hashCentre.keySet();
				for (Iterator centruIt = keys.iterator(); centruIt.hasNext();) {
					// creez inregistrat total per centru
					Map centruKeys = new LinkedHashMap();
					// Reset for each centre, so each "Total centru" block sums only that centre's
					// units.
					centruKeys.put("A scris", new TreeMap());
					centruKeys.put("A oral", new TreeMap());
					centruKeys.put("B", new TreeMap());
					centruKeys.put("MAT scris", new TreeMap());
					centruKeys.put("MAT oral", new TreeMap());
					centruKeys.put("D", new TreeMap());
					centruKeys.put("E", new TreeMap());
					centruKeys.put("F", new TreeMap());

					String centru = (String) centruIt.next();
					// The regex escape splits on ';' into the code and the name. A ';' inside
					// either part would shift the cells.
					String[] parsedCentru = centru.split("\\;");
					// Row indexes are passed as short, so the layout holds only while rowidx stays
					// within short range.
					row = sheet.createRow((short) rowidx);
					
					// UTF-16 cell encoding keeps non-ASCII letters in names intact in this
					// spreadsheet format.
					row.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 1).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.getCell((short) 0).setCellValue(parsedCentru[0]);
					row.getCell((short) 1).setCellValue(parsedCentru[1]);
					
					String unitate = null;
					// The update rowidx++ runs after each unit and leaves one empty row between
					// units. For example: unit name at row 1, records at 2 and 3, update to 4, and
					// the next unit's name at ++rowidx = 5.
					for (Iterator unitateIt = ((Map) hashCentre.get(centru)).keySet().iterator(); unitateIt.hasNext(); rowidx++) {
						unitate = (String) unitateIt.next();
						row = sheet.createRow((short) (++rowidx));
						
						row.createCell((short) 1).setEncoding(HSSFCell.ENCODING_UTF_16);
						row.getCell((short) 1).setCellValue(unitate);
						
						// pe tipuri de proba
						for (int i = 0; i < subjectKeys.length; i++) {
							String scrisOral = subjectKeys[i];
							// The lookup path is centre, then unit, then section; the result is
							// the id-to-record TreeMap.
							Map un = (Map) ((Map) ((Map) hashCentre.get(centru))
									.get(unitate)).get(scrisOral);
							for (Iterator unIt = un.keySet().iterator(); unIt.hasNext();) {
								// One row per test type under the unit, in TreeMap id order.
								row = sheet.createRow((short) (++rowidx));
								Object inscris = unIt.next();
								Object[] recj = (Object[]) un.get(inscris);
								
								// total judet
								Object[] rec2 = (Object[]) ((Map) judetKeys.get(scrisOral)).get(inscris);
								// The first time a test type appears in the county, a copy is
								// stored. Copying keeps unit, centre and county records
								// independent, so later sums do not change the unit's record. For
								// example, unit records {..,2,10} and {..,1,5} give a county
								// record {..,3,15}.
								if (rec2 == null) {
									Object[] newRec2 = new Object[recj.length];
									System.arraycopy(recj,0,newRec2,0,newRec2.length);
									((Map) judetKeys.get(scrisOral)).put(inscris, newRec2);
								} else {
									// Only indices 4 and 5 are summed; the name fields come from
									// the first record seen for that id.
									rec2[4] = new Integer(((Integer) rec2[4]).intValue() + ((Integer) recj[4]).intValue());
									rec2[5] = new Integer(((Integer) rec2[5]).intValue() + ((Integer) recj[5]).intValue());
								}
								
								// total centru
								Object[] rec = (Object[]) ((Map) centruKeys.get(scrisOral)).get(inscris);
								// Same accumulation as the county totals, in a map rebuilt for
								// each centre.
								if (rec == null) {
									Object[] newRec = new Object[recj.length];
									System.arraycopy(recj,0,newRec,0,newRec.length);
									((Map) centruKeys.get(scrisOral)).put(inscris, newRec);
								} else {
									rec[4] = new Integer(((Integer) rec[4]).intValue() + ((Integer) recj[4]).intValue());
									rec[5] = new Integer(((Integer) rec[5]).intValue() + ((Integer) recj[5]).intValue());
								}

								// Columns 2 to 7 are the discipline, test code, kind, type name,
								// missing count and total.
								row.createCell((short) 2).setEncoding(HSSFCell.ENCODING_UTF_16);
								row.createCell((short) 3).setEncoding(HSSFCell.ENCODING_UTF_16);
								row.createCell((short) 4).setEncoding(HSSFCell.ENCODING_UTF_16);
								row.createCell((short) 5).setEncoding(HSSFCell.ENCODING_UTF_16);
								row.createCell((short) 6).setEncoding(HSSFCell.ENCODING_UTF_16);
								row.createCell((short) 7).setEncoding(HSSFCell.ENCODING_UTF_16);
										
								// Counts are written as text via toString, not as numeric cells.
								row.getCell((short) 2).setCellValue(recj[0].toString());
								row.getCell((short) 3).setCellValue(recj[1].toString());
								row.getCell((short) 4).setCellValue(recj[2].toString());
								row.getCell((short) 5).setCellValue(recj[3].toString());
								row.getCell((short) 6).setCellValue(recj[4].toString());
								row.getCell((short) 7).setCellValue(recj[5].toString());
							}
						}
					}

					// After the unit loop, rowidx points at the empty row left by the last loop
					// update, so "Total centru" lands there; the centre total rows follow on the
					// next rows.
					row = sheet.createRow((short) rowidx);
					row.createCell((short) 1).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.getCell((short) 1).setCellValue("Total centru");

					// Centre totals are written in section order, then id order.
					for (int i = 0; i < subjectKeys.length; i++) {
						String scrisOral = subjectKeys[i];
						Map un = (Map) centruKeys.get(scrisOral);
						for (Iterator unIt = un.keySet().iterator(); unIt.hasNext();) {
							Object inscris = unIt.next();
							Object[] rec = (Object[]) un.get(inscris);
							row = sheet.createRow((short) (++rowidx));
							row.createCell((short) 2).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short) 3).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short) 4).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short) 5).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short) 6).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short) 7).setEncoding(HSSFCell.ENCODING_UTF_16);
									
							row.getCell((short) 2).setCellValue(rec[0].toString());
							row.getCell((short) 3).setCellValue(rec[1].toString());
							row.getCell((short) 4).setCellValue(rec[2].toString());
							row.getCell((short) 5).setCellValue(rec[3].toString());
							row.getCell((short) 6).setCellValue(rec[4].toString());
							row.getCell((short) 7).setCellValue(rec[5].toString());
						}
					}
					// Moves past the last centre-total row so the next centre header starts on a
					// new row.
					rowidx++;
				}
			}
			// Placed on the row after the last centre's totals, or at row 0 when there were no
			// candidates.
			row = sheet.createRow((short) rowidx);
			row.createCell((short) 1).setEncoding(HSSFCell.ENCODING_UTF_16);
			row.getCell((short) 1).setCellValue("Total judet");

			//scriu totalul judetului
			for (int i = 0; i < subjectKeys.length; i++) {
				// Walks the county totals in the same section and id order used for the centres.
				String scrisOral = subjectKeys[i];
				Map un = (Map) judetKeys.get(scrisOral);
				for (Iterator unIt = un.keySet().iterator(); unIt.hasNext();) {
					Object inscris = unIt.next();
					Object[] rec = (Object[]) un.get(inscris);
					row = sheet.createRow((short) (++rowidx));
					row.createCell((short) 2).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 3).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 4).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 5).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 6).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short) 7).setEncoding(HSSFCell.ENCODING_UTF_16);
							
					row.getCell((short) 2).setCellValue(rec[0].toString());
					row.getCell((short) 3).setCellValue(rec[1].toString());
					row.getCell((short) 4).setCellValue(rec[2].toString());
					row.getCell((short) 5).setCellValue(rec[3].toString());
					row.getCell((short) 6).setCellValue(rec[4].toString());
					row.getCell((short) 7).setCellValue(rec[5].toString());
				}
			}

			// Written only after the whole sheet is built. The stream is closed in finally even if
			// the write fails, and a path that cannot be opened throws FileNotFoundException.
			FileOutputStream out = new FileOutputStream("d:\\centre.xls");
			try {
				wb.write(out);
			} finally {
				out.close();
			}
		} catch (SQLException e) {
			// A failure before the write leaves no spreadsheet; each exception is printed and the
			// method returns normally.
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// conditii de inchidere a resurselor
			try {
				// Closed on every path; a close failure is only printed.
				if (connection != null) {
					connection.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the Oracle thin driver and connects to the local database. Any exception, including a
	 * missing driver class, is printed and null is returned; callers check for null.
	 */
	private static Connection getOracleConnection() {
		try {
			Class.forName("oracle.jdbc.OracleDriver");
			return DriverManager.getConnection(
					"jdbc:oracle:thin:@localhost:1522:bac04", "bacweb",
					"<password>");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Opens a file-based HSQLDB database whose path is relative to the working directory, and
	 * returns null after printing any failure.
	 */
	public static Connection getHSQLConnection() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			return DriverManager.getConnection(
					"jdbc:hsqldb:file:data/bacalaureat", "sa", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
