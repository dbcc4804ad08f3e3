/*
 * Builds an Excel workbook of exam statistics with Apache POI's HSSF classes, reading candidate
 * rows over JDBC. Callers first set the report options through the setters: level and its key,
 * location, language, cohort, display mode, grouping and SQL dialect. They then call fillTemplate
 * once per sheet and finally one of the write methods. Each fill creates a sheet, writes a title
 * block and a bordered table head, runs a query whose candidat source getSelectFromTemplate
 * narrows according to those options, and counts the results into rows. The options and the single
 * workbook are shared instance state, so resetFields clears both before another report is built on
 * the same object.
 */
package ro.dalviro.rapoarte.bac2004;

import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

import ro.dalviro.bac.client.liceu.utils.ClientCache;

public class GenStatistici 
{
	/**
	 * Selects the SQL dialect written into every generated query: ORACLE emits DECODE and NVL,
	 * anything else gets the casewhen and IFNULL text, since each test checks only for ORACLE.
	 */
	public static final int ORACLE = 1, HSQL = 2;

	/**
	 * Values of the anexa argument of fillTemplate: 1 builds the per-form table, 2 the per-exam
	 * table; other values add no sheet.
	 */
	public static final int ANEXA_1_SHEET_1 = 1, ANEXA_1_SHEET_2 = 2;

	/**
	 * Values of level, which pick both the candidat filter in getSelectFromTemplate and the title
	 * lines of the headers; levelString carries the key that goes with JUDET, LOCALITATE, CENTRU,
	 * UNITATE and UNITATE_LICEU.
	 */
	public static final int GENERAL = 1, JUDET = 2, LOCALITATE = 3, CENTRU = 4,
							UNITATE = 5, UNITATE_LICEU = 6;

	/**
	 * Values of dataShowType: raw counts, percentages, or a count followed by its percentage in
	 * parentheses; the first count column of a row stays a plain number in all three modes.
	 */
	public static final int NUMERE = 1, PROCENTE = 2, NUMERE_PROCENTE = 3;

	/**
	 * Values of locationType, compared with the upper-cased mediu column as U or R; 0, the
	 * default, adds no location filter and no location title line.
	 */
	public static final int URBAN = 1, RURAL = 2;

	/**
	 * Shared by two options: as subjectsType, DISCIPLINA makes GenerateAnexa2 take subject names
	 * from the discipline table; as totalStyle, DISCIPLINA closes a subtotal group on any change
	 * of proba, exam type or subject, while TIP_PROBA sorts with an explicit comparator and groups
	 * by proba.
	 */
	public static final int DISCIPLINA = 1, TIP_PROBA = 2;
	
	/**
	 * Holds the same value as TIP_PROBA; any subjectsType other than DISCIPLINA, this one
	 * included, makes the query name subjects by their subject-type name instead of the discipline
	 * name.
	 */
	public static final int TIP_SUBIECT = 2;

	/**
	 * Values of promotie: rows with promotie_anterioara = 1, rows with any other value, or both
	 * together; the two choices that include the previous cohort also add an Admis column and an
	 * extra admis slot to every count list of the second sheet.
	 */
	public static final int PROMOTIA_ACTUALA = 1, 
							PROMOTIA_ANTERIOARA = 2,
							PROMOTIA_ACTUALA_ANTERIOARA = 3;
							
	/**
	 * Values of noteRecuntoscute, which GenerateAnexa2 checks per exam entry against the
	 * candidate's REC_ flag: keep every entry, only those whose flag is set, or only those whose
	 * flag is not set.
	 */
	public static final int TOATE_NOTELE = 1,							
							NOTE_RECUNOSCUTE = 2,
							NOTE_NERECUNOSCUTE = 3;							 

	/**
	 * Target of the no-argument write; only setOutputStream assigns it, and resetFields leaves it
	 * as it is.
	 */
	private OutputStream outputStream;

	/**
	 * Single workbook that every fillTemplate call adds a sheet to; it is created once and emptied
	 * of sheets, not replaced, by resetFields.
	 */
	private HSSFWorkbook workbook;

	/**
	 * Current report level; GENERAL, the default, reads the whole candidat table unless the
	 * location, language or cohort options narrow it.
	 */
	private int level	   = GENERAL;

	/**
	 * Key for the chosen level: county code for JUDET, locality name for LOCALITATE, centre id for
	 * CENTRU, unit id for UNITATE and UNITATE_LICEU; it passes through sqlLiteral wherever it
	 * enters SQL text.
	 */
	private String levelString   = null;

	/**
	 * Grouping of the second sheet; only DISCIPLINA and TIP_PROBA produce that sheet, any other
	 * value leaves GenerateAnexa2 without output.
	 */
	private int totalStyle   = TIP_PROBA;

	private int subjectsType = DISCIPLINA;

	private int locationType = 0;

	private int dataShowType = NUMERE;

	/**
	 * Subject-type id of the mother-tongue subject, or null for no language filter; it is matched
	 * against id_limba_materna, with 0 read as 1, and looked up in TIPURI_SUBIECTE for the title
	 * line.
	 */
	private String motherLanguage = null;

	private int DBType = ORACLE;
	
	/**
	 * Cohort filter; the default PROMOTIA_ACTUALA keeps only rows whose promotie_anterioara
	 * differs from 1.
	 */
	private int promotie = PROMOTIA_ACTUALA;
	
	private int noteRecuntoscute = TOATE_NOTELE;

	/**
	 * Marker that query templates must contain; getSelectFromTemplate swaps its first occurrence
	 * for the candidate source table or subquery.
	 */
	private static final String CANDIDAT_PLACEHOLDER = "<candidat>";
	
	public GenStatistici()
	{
		workbook = new HSSFWorkbook();
	}

	/**
	 * Restores every option to the value its field starts with and drops all sheets, so one
	 * instance can build another report; the output stream stays set.
	 */
	public void resetFields()
	{
		level	   	  = GENERAL;
		levelString   	  = null;
		totalStyle        = TIP_PROBA;
		subjectsType      = DISCIPLINA;
		locationType      = 0;
		dataShowType      = NUMERE;
		motherLanguage    = null;
		DBType		  = ORACLE;
		promotie          = PROMOTIA_ACTUALA;
		noteRecuntoscute  = TOATE_NOTELE;

		// Walks from the last index down so that removing a sheet never shifts one that is still
		// to be removed.
		for (int i=workbook.getNumberOfSheets()-1; i>=0; i--)
			workbook.removeSheetAt(i);
	}

	// Dubleaza apostrofurile pentru a folosi valoarea intr-un literal SQL
	private static String sqlLiteral(String value)
	{
		// A null value comes back as null, which the concatenating callers turn into the word null
		// between the quotes. Example: a'b becomes a''b, so the apostrophe no longer ends the SQL
		// literal.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Returns selectTemplate with its first <candidat> marker replaced by the candidate source
	 * that matches the level, location, language and cohort options. The template must contain the
	 * marker: indexOf would return -1 and the first substring call would throw. Example: level
	 * CENTRU, levelString 12, promotie PROMOTIA_ACTUALA and no language turn FROM <candidat> C
	 * into FROM (SELECT candidat.* FROM candidat WHERE ID_CENTRU = '12' AND promotie_anterioara <>
	 * 1) C, leaving the rest of the template as it was.
	 */
	private String getSelectFromTemplate(String selectTemplate, int level, String levelString)
	{
		String query = selectTemplate.substring(0, selectTemplate.indexOf(CANDIDAT_PLACEHOLDER));

		// Uses the level and levelString arguments, not the fields of the same name; location,
		// language, dialect and cohort still come from the fields. UNITATE_LICEU and GENERAL have
		// no case of their own and take the default branch.
		switch (level)
			{
				case JUDET:
				{
					// For a county, the county code, the urban or rural choice, the language and
					// the cohort conditions all sit in the join's ON clause, since this subquery
					// has no WHERE.
					query += "(SELECT candidat.* FROM candidat INNER JOIN unitati_invatamant " +
							 		 "ON candidat.id_unitate = unitati_invatamant.id_unitate_invatamant " +
							 		     "AND unitati_invatamant.cod_judet='" + sqlLiteral(levelString) + "' ";

					     if (locationType == RURAL)
						 	query += " AND upper(unitati_invatamant.mediu) = 'R'";

					     if (locationType == URBAN)
						 	query += " AND upper(unitati_invatamant.mediu) = 'U'";

					     // DECODE maps a stored language id of 0 to 1 before comparing, so a
					     // candidate stored with 0 matches a motherLanguage of 1; the HSQL branch
					     // does the same with casewhen. The value is compared as a quoted string.
					     if (motherLanguage != null)
						 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
							 	 + sqlLiteral(motherLanguage) + "'";
					     
					     // PROMOTIA_ANTERIOARA keeps rows flagged 1, PROMOTIA_ACTUALA keeps rows
					     // whose flag is not 1, and PROMOTIA_ACTUALA_ANTERIOARA adds no condition;
					     // under SQL comparison rules a NULL flag satisfies neither of the first
					     // two.
					     if (promotie == PROMOTIA_ANTERIOARA)
					     	query += " AND promotie_anterioara = 1";
					     else if (promotie == PROMOTIA_ACTUALA)
					     	query += " AND promotie_anterioara <> 1";

					query += ")";
				}
				break;

				case LOCALITATE:
				{
					// A locality filter matches on the unit's localitate column and, unlike the
					// county branch, adds no urban or rural condition.
					query += "(SELECT candidat.* FROM candidat INNER JOIN unitati_invatamant " +
							 		 "ON unitati_invatamant.id_unitate_invatamant = candidat.id_unitate " +
							 		 "WHERE unitati_invatamant.localitate='" + sqlLiteral(levelString) + "'";

					     if (motherLanguage != null)
						 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
							 	 + sqlLiteral(motherLanguage) + "'";
					     
					     if (promotie == PROMOTIA_ANTERIOARA)
					     	query += " AND promotie_anterioara = 1 ";
					     else if (promotie == PROMOTIA_ACTUALA)
					     	query += " AND promotie_anterioara <> 1";

					query += ")";
				}
				break;

				case CENTRU:
				{
					// A centre filter reads the candidate's own ID_CENTRU, so no join with
					// unitati_invatamant is needed; locationType is not applied.
					query += "(SELECT candidat.* FROM candidat WHERE ID_CENTRU = '" + sqlLiteral(levelString) + "'";

					     if (motherLanguage != null)
						 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
							 	 + sqlLiteral(motherLanguage) + "'";
					     
					     if (promotie == PROMOTIA_ANTERIOARA)
					     	query += " AND promotie_anterioara = 1 ";
					     else if (promotie == PROMOTIA_ACTUALA)
					     	query += " AND promotie_anterioara <> 1";

					query += ")";
				}
				break;

				case UNITATE:
				{
					// A unit filter reads the candidate's ID_UNITATE directly; locationType is not
					// applied here either.
					query += "(SELECT candidat.* FROM candidat WHERE ID_UNITATE = '" + sqlLiteral(levelString) + "'";

					     if (motherLanguage != null)
						 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
							 	 + sqlLiteral(motherLanguage) + "'";
					     
					     if (promotie == PROMOTIA_ANTERIOARA)
					     	query += " AND promotie_anterioara = 1 ";
					     else if (promotie == PROMOTIA_ACTUALA)
					     	query += " AND promotie_anterioara <> 1";

					query += ")";
				}
				break;

				default:
				{
					// At GENERAL level an urban or rural choice needs the join to reach the unit's
					// mediu column; otherwise the candidat table is read alone.
					if (locationType == URBAN)
				 	{
					 	query += "(SELECT candidat.* FROM candidat " +
								 		 "INNER JOIN unitati_invatamant " +
								 			"ON unitati_invatamant.id_unitate_invatamant = candidat.id_unitate " +
										 "WHERE upper(unitati_invatamant.mediu) = 'U'";

						     if (motherLanguage != null)
							 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
								 	 + sqlLiteral(motherLanguage) + "'";
						     
						     if (promotie == PROMOTIA_ANTERIOARA)
						     	query += " AND promotie_anterioara = 1";
						     else if (promotie == PROMOTIA_ACTUALA)
						     	query += " AND promotie_anterioara <> 1";

						query += ")";
				 	}
					else if (locationType == RURAL)
					{
					 	query += "(SELECT candidat.* FROM candidat " +
								 		 "INNER JOIN unitati_invatamant " +
								 			"ON unitati_invatamant.id_unitate_invatamant = candidat.id_unitate " +
										 "WHERE upper(unitati_invatamant.mediu) = 'R'";

						     if (motherLanguage != null)
							 	query += (DBType == ORACLE ? " AND DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " AND casewhen(id_limba_materna=0,1,id_limba_materna) = '")
								 	 + sqlLiteral(motherLanguage) + "'";
						     
						     if (promotie == PROMOTIA_ANTERIOARA)
						     	query += " AND promotie_anterioara = 1";
						     else if (promotie == PROMOTIA_ACTUALA)
						     	query += " AND promotie_anterioara <> 1";

						query += ")";
					}
					else 
					{
					 	if (motherLanguage != null)
					 	{
						 	// Without a location filter the language condition opens the WHERE
						 	// clause and the cohort condition follows it with AND.
						 	query += "(SELECT candidat.* FROM candidat " + 
									 (DBType == ORACLE ? " WHERE DECODE(id_limba_materna, 0, 1, id_limba_materna) = '" : " WHERE casewhen(id_limba_materna=0,1,id_limba_materna) = '")
								+ sqlLiteral(motherLanguage) + "'";
						
						    if (promotie == PROMOTIA_ANTERIOARA)
						     	query += " AND promotie_anterioara = 1 ";
						     else if (promotie == PROMOTIA_ACTUALA)
						     	query += " AND promotie_anterioara <> 1";
						     	
						    query += ")";
					 	}
						else 
						{
							// With no language or location filter only the cohort can narrow the
							// rows; for both cohorts together, or an unknown promotie, the bare
							// table name is used.
							if (promotie == PROMOTIA_ANTERIOARA)
								query += "(SELECT candidat.* FROM candidat WHERE promotie_anterioara = 1)";
							else if (promotie == PROMOTIA_ACTUALA)
								query += "(SELECT candidat.* FROM candidat WHERE promotie_anterioara <> 1)";
							else if (promotie == PROMOTIA_ACTUALA_ANTERIOARA)
								query += "candidat";
							else 
								query += "candidat";
						}
					}
				}
				break;
			}

		// Appends whatever followed the marker, so the template keeps its alias, joins and WHERE
		// clause.
		query += selectTemplate.substring(selectTemplate.indexOf(CANDIDAT_PLACEHOLDER) + CANDIDAT_PLACEHOLDER.length());

		return query;
	}

	/**
	 * Adds one sheet named Sheet followed by sheetIndex: ANEXA_1_SHEET_1 builds the per-form
	 * table, ANEXA_1_SHEET_2 the per-exam table, and any other value does nothing. Both builders
	 * catch and print their own SQLExceptions, so a failed query leaves a partly filled or absent
	 * sheet instead of reaching the caller.
	 */
	public void fillTemplate(Connection crtConnection, int anexa, int sheetIndex) throws SQLException
	{
		switch (anexa)
			{
				case ANEXA_1_SHEET_1:
					GenerateAnexa1(crtConnection, sheetIndex);
					break;
				case ANEXA_1_SHEET_2:
					GenerateAnexa2(crtConnection, sheetIndex);
					break;
			}
	}

	/**
	 * Writes the first sheet's head: title lines from row 0 naming level, language, location and
	 * cohort, the caption on row 5 merged across columns 0 to 13, and a four-row table head on
	 * rows 8 to 11. Names are fetched with the given connection; a failed lookup is printed and
	 * the line is written with the value already held. Column j+1 of this head matches counter j
	 * that GenerateAnexa1 writes below it.
	 */
	private void generateHeader1(Connection crtConnection, HSSFSheet titleSheet)
	{
		int rowIndex = 0;

		// Pregatire stil pentru capul de tabel
		HSSFCellStyle headingStyle = workbook.createCellStyle();
		headingStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		headingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		headingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		headingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		headingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);

		HSSFFont headingFont = workbook.createFont();
		headingFont.setFontHeightInPoints((short) 8);
		headingFont.setFontName("Arial");
		headingFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		headingStyle.setFont(headingFont);
		headingStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		headingStyle.setWrapText(true);

		HSSFCellStyle gridStyle = workbook.createCellStyle();
		gridStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		gridStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		gridStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		gridStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		gridStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		gridStyle.setFont(headingFont);
		gridStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		gridStyle.setWrapText(true);

		// Pregatire stil pentru capul de raport
		HSSFCellStyle titleStyle = workbook.createCellStyle();
		titleStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
		HSSFFont titleTextFont = workbook.createFont();
		titleTextFont.setFontHeightInPoints((short) 10);
		titleTextFont.setFontName("Arial");
		titleTextFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		titleStyle.setFont(titleTextFont);

		// Pregatire stil pentru textul de jos
		HSSFCellStyle bottomTextStyle = workbook.createCellStyle();
		bottomTextStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		HSSFFont bottomTextFont = workbook.createFont();
		bottomTextFont.setFontHeightInPoints((short) 12);
		bottomTextFont.setFontName("Arial");
		bottomTextFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bottomTextStyle.setFont(bottomTextFont);

		// Rows 0 to 4 hold at most five title lines, two for a centre or unit and one each for
		// language, location and cohort, so they stay above the caption fixed on row 5. For the
		// one-line levels the cell index reuses rowIndex, still 0 here, so the text lands in the
		// first column.
		if (level == GENERAL)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			titleRow.createCell((short) rowIndex).setCellValue("RAPORT GENERAL");
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == JUDET)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			// getISJFromCodJudet turns the county code into the NUME_ISJ value of the matching ISJ
			// row; a failed lookup yields null.
			titleRow.createCell((short) rowIndex).setCellValue(getISJFromCodJudet(crtConnection, levelString));
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == LOCALITATE)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			titleRow.createCell((short) rowIndex).setCellValue(levelString);
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == CENTRU)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = null;
			String center = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				// levelString is looked up as an id_unitate_invatamant: its cod_judet leads to the
				// county line and its name to the centre line; only the first returned row is
				// read.
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				crtTableRS.next();
				ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
				center = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			// Names read from the database are stored as UTF-16 so that characters beyond Latin-1,
			// such as Romanian diacritics, survive.
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(center + " - CENTRU DE EXAMINARE");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);


		}

		if (level == UNITATE)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = null;
			String unit = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				crtTableRS.next();
				ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
				unit = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(unit);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (level == UNITATE_LICEU)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = "";
			String unit = "";

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				// This branch checks next() and starts from empty strings, so a unit that is not
				// found yields two blank title lines.
				if (crtTableRS.next())
				{
					ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
					unit = crtTableRS.getString(1);
				}
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(unit);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (motherLanguage != null)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String motherLanguageName = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				// The language title is the nume_tip_subiect of the TIPURI_SUBIECTE row whose id
				// equals motherLanguage; the inner join also requires that subject type to have a
				// discipline row.
				crtTableRS = crtStatement.executeQuery("SELECT TIPURI_SUBIECTE.nume_tip_subiect" +
																" FROM discipline INNER JOIN TIPURI_SUBIECTE" +
																	 	" ON TIPURI_SUBIECTE.ID_DISCIPLINA=discipline.ID_DISCIPLINA" +
															" WHERE TIPURI_SUBIECTE.ID_TIP_SUBIECT = '" + sqlLiteral(motherLanguage) + "'");
				crtTableRS.next();
				motherLanguageName = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue(motherLanguageName);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		
		if (locationType == RURAL)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("MEDIUL RURAL");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (locationType == URBAN)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("MEDIUL URBAN");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		
		if (promotie == PROMOTIA_ANTERIOARA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("PROMOTIE ANTERIOARA");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		else if (promotie == PROMOTIA_ACTUALA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			// The current cohort is labelled with the ANUL property read through ClientCache.
			titleRow.createCell((short) 0).setCellValue("PROMOTIE " + ClientCache.getProperties().getProperty("ANUL"));
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		else if (promotie == PROMOTIA_ACTUALA_ANTERIOARA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("PROMOTIE " + ClientCache.getProperties().getProperty("ANUL") + " + PROMOTIE ANTERIOARA");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		// The caption row sits at a fixed index, independent of how many title lines were written
		// above it.
		int titleRowIndex = 5;
		HSSFCell titleCell = titleSheet.createRow((short) titleRowIndex).createCell((short) 0);
		titleCell.setCellValue("Situatia candidatilor la examenul de bacalaureat");
		titleCell.setCellStyle(bottomTextStyle);
		titleSheet.addMergedRegion(new Region(titleRowIndex, (short) 0, titleRowIndex, (short) 13));


		// Taburi tabel
		int upperMargin = 8;
		
		// Pre-creates rows 8 to 11, columns 0 to 13, with the bordered grid style so every cell
		// inside a merged header region carries a border, not only the top-left one holding the
		// text.
		for (int i=0; i<4; i++)
		{
			HSSFRow crtRow = titleSheet.createRow((short) i+upperMargin);
			for (int j=0; j<14; j++)
			{
				HSSFCell crtCell = crtRow.createCell((short) j);
				crtCell.setCellStyle(gridStyle);
			}
		}

		//Context punere
		int rowOffset = upperMargin;
		// Headings are written on rows rowOffset to rowOffset+3; single headings merge all four
		// rows of their column, while the two grouped headings merge their upper rows and put
		// grade ranges underneath.
		rowIndex = upperMargin;

		HSSFRow crtRow = titleSheet.createRow((short) rowIndex);
		HSSFCell crtCell = crtRow.createCell((short) 0);
		crtCell.setCellValue("Forma de invatamant");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 0, (short) 2449);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 0, rowOffset+3, (short) 0));
		
		crtCell = crtRow.createCell((short) 1);
		crtCell.setCellValue("Nr elevi inscrisi");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 1, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 1, rowOffset+3, (short) 1));
		
		crtCell = crtRow.createCell((short) 2);
		crtCell.setCellValue("Nr. elevi prezenti");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 2, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 2, rowOffset+3, (short) 2));
		
		crtCell = crtRow.createCell((short) 3);
		crtCell.setCellValue("Nr. elevi neprezentati");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 3, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 3, rowOffset+3, (short) 3));
		
		crtCell = crtRow.createCell((short) 4);
		crtCell.setCellValue("Nr. elevi eliminati");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 4, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 4, rowOffset+3, (short) 4));

		crtCell = crtRow.createCell((short) 5);
		crtCell.setCellValue("Numar de candidati respinsi");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 5, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 5, rowOffset+3, (short) 5));

		crtCell = crtRow.createCell((short) 6);
		crtCell.setCellValue("Din care cu medii:");
		crtCell.setCellStyle(gridStyle);
		// Rejected-grade split: the caption takes rows 8 and 9 over columns 6 and 7, and the
		// ranges below 5 and 5 to 5.99 sit on row 10 merged down to row 11, matching counters 5
		// and 6 of GenerateAnexa1.
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 6, rowOffset+1, (short) 7));

		crtRow = titleSheet.createRow((short) rowIndex+2);
		crtCell = crtRow.createCell((short) 6);
		crtCell.setCellValue("< 5");
		crtCell.setCellStyle(gridStyle);
		titleSheet.addMergedRegion(new Region(rowOffset+2, (short) 6, rowOffset+3, (short) 6));

		crtCell = crtRow.createCell((short) 7);
		crtCell.setCellValue("5 - 5.99");
		crtCell.setCellStyle(gridStyle);
		titleSheet.addMergedRegion(new Region(rowOffset+2, (short) 7, rowOffset+3, (short) 7));

		// Returns to the first header row to continue with the passed-candidate columns, after row
		// rowIndex+2 was used for the rejected ranges.
		crtRow = titleSheet.getRow((short) rowIndex);
		crtCell = crtRow.createCell((short) 8);
		crtCell.setCellValue("Nr. elevi reusiti");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 8, (short) 2158);
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 8, rowOffset+3, (short) 8));
		
		crtCell = crtRow.createCell((short) 9);
		crtCell.setCellValue("Din care cu medii:");
		crtCell.setCellStyle(gridStyle);
		// Passed-grade split: the caption takes rows 8 to 10 over columns 9 to 13, and the five
		// ranges stand alone on row 11, so their cells are not merged.
		titleSheet.addMergedRegion(new Region(rowOffset, (short) 9, rowOffset+2, (short) 13));

		crtRow = titleSheet.createRow((short) rowIndex+3);
		crtCell = crtRow.createCell((short) 9);
		crtCell.setCellValue("6 - 6.99");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 9, (short) 2158);

		crtCell = crtRow.createCell((short) 10);
		crtCell.setCellValue("7 - 7.99");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 10, (short) 2158);

		crtCell = crtRow.createCell((short) 11);
		crtCell.setCellValue("8 - 8.99");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 11, (short) 2158);

		crtCell = crtRow.createCell((short) 12);
		crtCell.setCellValue("9 - 9.99");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 12, (short) 2158);

		crtCell = crtRow.createCell((short) 13);
		crtCell.setCellValue("10");
		crtCell.setCellStyle(gridStyle);
		titleSheet.setColumnWidth((short) 13, (short) 2158);
	}


	/**
	 * Builds the per-form sheet: for each of the five forms of study it runs one parameterised
	 * query, counts the candidates into 13 counters, writes that row, and finally writes a TOTAL
	 * row summing all forms. Counter j goes to column j+1 under the head from generateHeader1, and
	 * data rows start at row 12. Candidates whose FORMA_INVATAMANT equals none of the five strings
	 * exactly appear in no row, TOTAL included.
	 */
	private void GenerateAnexa1(Connection crtConnection, int sheetIndex)
	{
		HSSFSheet crtSheet = workbook.createSheet("Sheet " + String.valueOf(sheetIndex));

		String[] forme = {"Zi", "Seral", "Distan\u0163\u0103", "F\u0103r\u0103 frecven\u0163\u0103", "Frecven\u0163\u0103 redus\u0103"};

		String[] rezultate = {"Reu\u015fit", "Respins", "Neprezentat", "Eliminat din examen"};

		HSSFRow crtRow = null;
		HSSFCell crtCell = null;

		PreparedStatement crtTableStatement = null;
		ResultSet crtTableRS = null;

		int crtRowIndex = 0;

		// Counters per form: 0 total, 1 present, 2 absent, 3 eliminated, 4 rejected, 5 rejected
		// below 5, 6 rejected from 5 up to 6, 7 passed, 8 to 12 passed in the ranges starting at
		// 6, 7, 8 and 9, and exactly 10.
		int forms[][] = new int[forme.length][13];
		int totals[] = new int[13];

		generateHeader1(crtConnection, crtSheet);
		// Skips rows 0 to 11, which generateHeader1 has filled.
		crtRowIndex += 12;

		// Stilul pentru celulele din al doilea tabel
		HSSFCellStyle headingStyle = workbook.createCellStyle();
	    headingStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
	    headingStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	    headingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		HSSFFont crtFont = workbook.createFont();
		crtFont.setFontHeightInPoints((short) 10);
		crtFont.setFontName("Arial");
		headingStyle.setFont(crtFont);

		try
		{
			// One prepared statement serves all five forms, only parameter 1 changing; the
			// candidat source is narrowed once by getSelectFromTemplate with the current options.
			crtTableStatement = crtConnection.prepareStatement(getSelectFromTemplate("SELECT C.MEDIA, C.STARE_REZULTAT_FINAL " +
															   "FROM " + CANDIDAT_PLACEHOLDER + " C " +
															   "WHERE C.FORMA_INVATAMANT = ?", level, levelString));

			//preluarea elevilor dupa forma de invatamant
			for (int i=0; i<forme.length; i++)
			{
				// Form names must equal the stored values character for character, diacritics
				// included, for the rows to be counted.
				crtTableStatement.setString(1, forme[i]);
				// A row with a NULL STARE_REZULTAT_FINAL counts only towards the total.
				// Statuses are compared exactly with rezultate, including case and
				// diacritics. Prezenti counts every non-empty status except Neprezentat, so it
				// includes eliminated, rejected and passed candidates.
				crtTableRS = crtTableStatement.executeQuery();

				while (crtTableRS.next())
				{
					// total
					forms[i][0] ++;
					if (crtTableRS.getString(2) == null)
						continue;
					// prezenti
					if (!crtTableRS.getString(2).equals(rezultate[2]) && !"".equals(crtTableRS.getString(2)))
						forms[i][1] ++;
					// neprezentati
					if (crtTableRS.getString(2).equals(rezultate[2]))
						forms[i][2] ++;
					// eliminati
					if (crtTableRS.getString(2).equals(rezultate[3]))
						forms[i][3] ++;
					// respinsi
					if (crtTableRS.getString(2).equals(rezultate[1]))
						forms[i][4] ++;
					// cu medii
					if (crtTableRS.getString(2).equals(rezultate[1]) && crtTableRS.getFloat(1) < 5)
						forms[i][5] ++;
					// Ranges are half-open: a rejected 4.99 goes to counter 5 and a 5.00 to
					// counter 6, while a rejected grade of 6 or more adds only to counter 4. A
					// passed grade under 6 likewise adds to counter 7 and to no range.
					if (crtTableRS.getString(2).equals(rezultate[1]) && crtTableRS.getFloat(1) >= 5 && crtTableRS.getFloat(1) < 6)
						forms[i][6] ++;

					if (crtTableRS.getString(2).equals(rezultate[0]))
						forms[i][7] ++;
					if (crtTableRS.getString(2).equals(rezultate[0]) && crtTableRS.getFloat(1) >= 6 && crtTableRS.getFloat(1) < 7)
						forms[i][8] ++;
					if (crtTableRS.getString(2).equals(rezultate[0]) && crtTableRS.getFloat(1) >= 7 && crtTableRS.getFloat(1) < 8)
						forms[i][9] ++;
					if (crtTableRS.getString(2).equals(rezultate[0]) && crtTableRS.getFloat(1) >= 8 && crtTableRS.getFloat(1) < 9)
						forms[i][10] ++;
					if (crtTableRS.getString(2).equals(rezultate[0]) && crtTableRS.getFloat(1) >= 9 && crtTableRS.getFloat(1) < 10)
						forms[i][11] ++;
					// Only an exact 10 reaches the top counter; a passed 9.99 stays in counter 11.
					if (crtTableRS.getString(2).equals(rezultate[0]) && crtTableRS.getFloat(1) == 10)
						forms[i][12] ++;
				}
				// Each form's result set is closed before the next execute; the finally block
				// closes the last one again together with the statement.
				crtTableRS.close();

				crtRow = crtSheet.createRow(crtRowIndex++);
				crtCell = crtRow.createCell((short) 0);
				crtCell.setEncoding(HSSFCell.ENCODING_UTF_16);
				crtCell.setCellValue(forme[i]);
				crtCell.setCellStyle(headingStyle);
				// Percentages use a base per column: present and absent against the total,
				// eliminated and rejected against present, the two rejected ranges against
				// rejected, passed against present, and the passed ranges against passed. Example:
				// 20 enrolled, 16 present, 12 passed and 3 between 7 and 7.99 give 80% present,
				// 75% passed and 25% in that range.
				for (int j=0; j<13; j++)
				{
					crtCell = crtRow.createCell((short) (j+1));
					if (dataShowType == PROCENTE)
					{
						if (j == 0)
						{
							crtCell.setCellValue(forms[i][j]);
							crtCell.setCellStyle(headingStyle);
						}
						if (j >= 1 && j <=2)
						{
							// DecimalFormat built without a pattern follows the default locale, so
							// separators depend on the machine; at most two decimals are shown, so
							// 2 of 3 prints as 66.67.
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							// A zero base is written as 0%, alone or after the count, instead of
							// dividing, which would give NaN for 0/0 in float arithmetic.
							if (forms[i][0] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][0]) * 100;
								crtCell.setCellValue( df.format(value).toString() + "%");
							}
							else
								crtCell.setCellValue("0%");
							crtCell.setCellStyle(headingStyle);
						}
						if (j >= 3 && j <= 4)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][1] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][1]) * 100;
								crtCell.setCellValue( df.format(value).toString() + "%");
							}
							else
								crtCell.setCellValue("0%");
							crtCell.setCellStyle(headingStyle);
						}
						if (j > 4 && j <= 6)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][4] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][4]) * 100;
								crtCell.setCellValue( df.format(value).toString() + "%");
							}
							else
								crtCell.setCellValue("0%");
							crtCell.setCellStyle(headingStyle);
						}
						if (j == 7)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][1] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][1]) * 100;
								crtCell.setCellValue( df.format(value).toString() + "%");
							}
							else
								crtCell.setCellValue("0%");
							crtCell.setCellStyle(headingStyle);
						}
						if (j > 7)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][7] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][7]) * 100;
								crtCell.setCellValue( df.format(value).toString() + "%");
							}
							else
								crtCell.setCellValue("0%");
							crtCell.setCellStyle(headingStyle);
						}
					}
					else if (dataShowType == NUMERE_PROCENTE)
					{
						if (j == 0)
						{
							crtCell.setCellValue(forms[i][j]);
							crtCell.setCellStyle(headingStyle);
						}
						if (j >= 1 && j <=2)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][0] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][0]) * 100;
								crtCell.setCellValue(forms[i][j] + " (" + df.format(value).toString() + "%)");
							}
							else
								crtCell.setCellValue(forms[i][j] + " (" + "0%)");
							crtCell.setCellStyle(headingStyle);
						}
						if (j >= 3 && j <= 4)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][1] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][1]) * 100;
								crtCell.setCellValue(forms[i][j] + " (" + df.format(value).toString() + "%)");
							}
							else
								crtCell.setCellValue(forms[i][j] + " (" + "0%)");
							crtCell.setCellStyle(headingStyle);
						}
						if (j > 4 && j <= 6)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][4] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][4]) * 100;
								crtCell.setCellValue(forms[i][j] + " (" + df.format(value).toString() + "%)");
							}
							else
								crtCell.setCellValue(forms[i][j] + " (" + "0%)");
							crtCell.setCellStyle(headingStyle);
						}
						if (j == 7)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][1] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][1]) * 100;
								crtCell.setCellValue(forms[i][j] + " (" + df.format(value).toString() + "%)");
							}
							else
								crtCell.setCellValue(forms[i][j] + " (" + "0%)");
							crtCell.setCellStyle(headingStyle);
						}
						if (j > 7)
						{
							DecimalFormat df = new DecimalFormat();
							df.setMaximumFractionDigits(2);

							if (forms[i][7] != 0)
							{
								float value = (float) forms[i][j] / (forms[i][7]) * 100;
								crtCell.setCellValue(forms[i][j] + " (" + df.format(value).toString() + "%)");
							}
							else
								crtCell.setCellValue(forms[i][j] + " (" + "0%)");
							crtCell.setCellStyle(headingStyle);
						}
					}
					else
					{
						// In NUMERE mode, and for any unrecognised dataShowType, the raw count is
						// written.
						crtCell.setCellValue(forms[i][j]);
						crtCell.setCellStyle(headingStyle);
					}
				}
			}


			// Total general
			crtRow = crtSheet.createRow(crtRowIndex++);
			// Each TOTAL column sums that counter over the five forms, and its percentage uses the
			// same bases as the form rows, taken from the summed counters.
			crtCell = crtRow.createCell((short) 0);
			crtCell.setCellValue("TOTAL");
			crtCell.setCellStyle(headingStyle);
			for (int j=0; j<13; j++)
			{
				totals[j] = 0;
				for (int i=0; i<forme.length; i++)
					totals[j] += forms[i][j];

				crtCell = crtRow.createCell((short) (j+1));
				if (dataShowType == PROCENTE)
				{
					if (j == 0)
					{
						crtCell.setCellValue(totals[j]);
						crtCell.setCellStyle(headingStyle);
					}
					if (j >= 1 && j <=2)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[0] != 0)
						{
							float value = (float) totals[j] / (totals[0]) * 100;
							crtCell.setCellValue( df.format(value).toString() + "%");
						}
						else
							crtCell.setCellValue("0%");
						crtCell.setCellStyle(headingStyle);
					}
					if (j >= 3 && j <= 4)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[1] != 0)
						{
							float value = (float) totals[j] / (totals[1]) * 100;
							crtCell.setCellValue( df.format(value).toString() + "%");
						}
						else
							crtCell.setCellValue("0%");
						crtCell.setCellStyle(headingStyle);
					}

					if (j > 4 && j <= 6)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[4] != 0)
						{
							float value = (float) totals[j] / (totals[4]) * 100;
							crtCell.setCellValue( df.format(value).toString() + "%");
						}
						else
							crtCell.setCellValue("0%");
						crtCell.setCellStyle(headingStyle);
					}

					if (j == 7)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[1] != 0)
						{
							float value = (float) totals[j] / (totals[1]) * 100;
							crtCell.setCellValue( df.format(value).toString() + "%");
						}
						else
							crtCell.setCellValue("0%");
						crtCell.setCellStyle(headingStyle);
					}

					if (j > 7)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[7] != 0)
						{
							float value = (float) totals[j] / (totals[7]) * 100;
							crtCell.setCellValue( df.format(value).toString() + "%");
						}
						else
							crtCell.setCellValue("0%");
						crtCell.setCellStyle(headingStyle);
					}
				}
				else if (dataShowType == NUMERE_PROCENTE)
				{
					if (j == 0)
					{
						crtCell.setCellValue(totals[j]);
						crtCell.setCellStyle(headingStyle);
					}
					if (j >= 1 && j <=2)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[0] != 0)
						{
							float value = (float) totals[j] / (totals[0]) * 100;
							crtCell.setCellValue(totals[j] + " (" + df.format(value).toString() + "%)");
						}
						else
							crtCell.setCellValue(totals[j] + " (" + "0%)");
						crtCell.setCellStyle(headingStyle);
					}
					if (j >= 3 && j <= 4)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[1] != 0)
						{
							float value = (float) totals[j] / (totals[1]) * 100;
							crtCell.setCellValue(totals[j] + " (" + df.format(value).toString() + "%)");
						}
						else
							crtCell.setCellValue(totals[j] + " (" + "0%)");
						crtCell.setCellStyle(headingStyle);
					}
					if (j > 4 && j <= 6)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[4] != 0)
						{
							float value = (float) totals[j] / (totals[4]) * 100;
							crtCell.setCellValue(totals[j] + " (" + df.format(value).toString() + "%)");
						}
						else
							crtCell.setCellValue(totals[j] + " (" + "0%)");
						crtCell.setCellStyle(headingStyle);
					}
					if (j == 7)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[1] != 0)
						{
							float value = (float) totals[j] / (totals[1]) * 100;
							crtCell.setCellValue(totals[j] + " (" + df.format(value).toString() + "%)");
						}
						else
							crtCell.setCellValue(totals[j] + " (" + "0%)");
						crtCell.setCellStyle(headingStyle);
					}
					if (j > 7)
					{
						DecimalFormat df = new DecimalFormat();
						df.setMaximumFractionDigits(2);

						if (totals[7] != 0)
						{
							float value = (float) totals[j] / (totals[7]) * 100;
							crtCell.setCellValue(totals[j] + " (" + df.format(value).toString() + "%)");
						}
						else
							crtCell.setCellValue(totals[j] + " (" + "0%)");
						crtCell.setCellStyle(headingStyle);
					}
				}
				else
				{
					crtCell.setCellValue(totals[j]);
					crtCell.setCellStyle(headingStyle);
				}
			}
		}
		catch (SQLException e)
			{
				// A failing query is printed and the sheet keeps whatever rows were written before
				// the failure.
				e.printStackTrace();
			}
		finally
			{
				if (crtTableRS != null)
					try
					{
						crtTableRS.close();
					}
					catch (SQLException e)
						{
							e.printStackTrace();
						}

				if (crtTableStatement != null)
					try
					{
						crtTableStatement.close();
					}
					catch (SQLException e)
						{
							e.printStackTrace();
						}
			}
	}

	/**
	 * Merges one entry's count list into the map: a new key stores the list itself, an existing
	 * key adds the new values to the stored list position by position, stopping at the shorter
	 * list. Keys are matched by the map's ordering, so under the TIP_PROBA comparator two keys
	 * with equal proba, exam type, subject and form are one entry. Example: stored [1,0,1,...]
	 * plus [1,1,0,...] becomes [2,1,1,...].
	 */
	private void insertCandidatInfo(TreeMap list, InfoCandidatVo key, ArrayList stats)
	{
		if (!list.containsKey(key))
			list.put(key, stats);
		else
		{
			ArrayList existing = (ArrayList) list.get(key);
			for (int i=0; i<existing.size() && i<stats.size(); i++)
			{
				// The stored list is updated in place with new Integer objects; the incoming list
				// is left unchanged and is not kept.
				Integer newValue = new Integer(((Integer) existing.get(i)).intValue() + ((Integer) stats.get(i)).intValue());
				existing.set(i, newValue);
			}
			list.put(key, existing);
		}
	}

	/**
	 * Returns NUME_ISJ of the first ISJ row whose COD_JUDET equals the given code, or null when
	 * the query fails, the failure being printed.
	 */
	private String getISJFromCodJudet(Connection crtConnection, String codJudet)
	{
		Statement crtStatement = null;

		ResultSet crtTableRS = null;

		String ISJ = null;

		try
		{
			crtStatement = crtConnection.createStatement();
			crtTableRS = crtStatement.executeQuery("SELECT NUME_ISJ FROM ISJ WHERE COD_JUDET = '" + sqlLiteral(codJudet) + "'");
			crtTableRS.next();
			ISJ = crtTableRS.getString(1);
		}
		catch (SQLException e)
			{
				e.printStackTrace();
			}
		finally
			{
				if (crtTableRS != null)
					try
					{
						crtTableRS.close();
					}
					catch (SQLException e)
						{
							e.printStackTrace();
						}

				if (crtStatement != null)
					try
					{
						crtStatement.close();
					}
					catch (SQLException e)
						{
							e.printStackTrace();
						}
			}

		return ISJ;
	}

	/**
	 * Writes the second sheet's head with the same title-line rules as generateHeader1, using the
	 * title style passed in, then the caption on row 5 merged across columns 0 to 15 and a table
	 * head on rows 8 to 11. With a previous cohort an Admis column at 13 pushes the rejected,
	 * absent and eliminated columns one place right, so column p+5 matches index p of the lists
	 * built by generateCandidatArrayList.
	 */
	private void generateHeader2(Connection crtConnection, HSSFSheet titleSheet, HSSFCellStyle titleStyle)
	{
		int rowIndex = 0;

		if (level == GENERAL)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			titleRow.createCell((short) rowIndex).setCellValue("RAPORT GENERAL");
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == JUDET)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			titleRow.createCell((short) rowIndex).setCellValue(getISJFromCodJudet(crtConnection, levelString));
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == LOCALITATE)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex);
			titleRow.createCell((short) rowIndex).setCellValue(levelString);
			titleRow.getCell((short) rowIndex).setCellStyle(titleStyle);
			rowIndex++;
		}

		if (level == CENTRU)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = null;
			String center = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				crtTableRS.next();
				ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
				center = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(center + " - CENTRU DE EXAMINARE");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (level == UNITATE)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = null;
			String unit = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				crtTableRS.next();
				ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
				unit = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(unit);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (level == UNITATE_LICEU)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String ISJ = "";
			String unit = "";

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT nume_unitate_invatamant, cod_judet" +
										   " FROM unitati_invatamant" +
										   " WHERE id_unitate_invatamant = '" + sqlLiteral(levelString) + "'");
				if (crtTableRS.next())
				{
					ISJ = getISJFromCodJudet(crtConnection, crtTableRS.getString(2));
					unit = crtTableRS.getString(1);
				}
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(ISJ);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);

			titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setEncoding(HSSFCell.ENCODING_UTF_16);
			titleRow.getCell((short) 0).setCellValue(unit);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (motherLanguage != null)
		{
			Statement crtStatement 	= null;
			ResultSet crtTableRS 	= null;

			String motherLanguageName = null;

			try
			{
				crtStatement = crtConnection.createStatement();
				crtTableRS = crtStatement.executeQuery("SELECT TIPURI_SUBIECTE.nume_tip_subiect" +
																" FROM discipline INNER JOIN TIPURI_SUBIECTE" +
																	 	" ON TIPURI_SUBIECTE.ID_DISCIPLINA=discipline.ID_DISCIPLINA" +
															" WHERE TIPURI_SUBIECTE.ID_TIP_SUBIECT = '" + sqlLiteral(motherLanguage) + "'");
				crtTableRS.next();
				motherLanguageName = crtTableRS.getString(1);
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}

					if (crtStatement != null)
						try
						{
							crtStatement.close();
						}
						catch (SQLException e)
							{
								e.printStackTrace();
							}
				}

			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue(motherLanguageName);
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		
		if (locationType == RURAL)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("MEDIUL RURAL");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (locationType == URBAN)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("MEDIUL URBAN");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		if (promotie == PROMOTIA_ANTERIOARA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("PROMOTIE ANTERIOARA");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		else if (promotie == PROMOTIA_ACTUALA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("PROMOTIE " + ClientCache.getProperties().getProperty("ANUL"));
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}
		else if (promotie == PROMOTIA_ACTUALA_ANTERIOARA)
		{
			HSSFRow titleRow = titleSheet.createRow(rowIndex++);
			titleRow.createCell((short) 0).setCellValue("PROMOTIE " + ClientCache.getProperties().getProperty("ANUL") + " + PROMOTIE ANTERIOARA");
			titleRow.getCell((short) 0).setCellStyle(titleStyle);
		}

		// Pregatire stil pentru celulele din al doilea tabel
		HSSFCellStyle dataStyle = workbook.createCellStyle();
	    dataStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	    dataStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
	    dataStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
	    dataStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
	    dataStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);

		HSSFFont crtFont = workbook.createFont();
		crtFont.setFontHeightInPoints((short) 8);
		crtFont.setFontName("Arial");
		crtFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		dataStyle.setFont(crtFont);
		// Rotated text lets long labels fit the narrow columns; only cells given dataStyle are
		// turned.
		dataStyle.setRotation((short) 90);
		dataStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		dataStyle.setWrapText(true);


		// Stilul pentru celulele de la inceputul al doilea tabel
		HSSFCellStyle headingStyle = workbook.createCellStyle();
	    headingStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
	    headingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
	    headingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		headingStyle.setFont(crtFont);
		headingStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		headingStyle.setWrapText(true);

		// Pregatire stil pentru titlul tabelului
		HSSFCellStyle bottomTextStyle = workbook.createCellStyle();
		bottomTextStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		HSSFFont titleTextFont = workbook.createFont();
		titleTextFont.setFontHeightInPoints((short) 12);
		titleTextFont.setFontName("Arial");
		titleTextFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		bottomTextStyle.setFont(titleTextFont);

		int titleRowIndex = 5;
		HSSFCell titleCell = titleSheet.createRow((short) titleRowIndex).createCell((short) 0);
		titleCell.setCellValue("Situatia candidatilor la examenul de bacalaureat");
		titleCell.setCellStyle(bottomTextStyle);
		// With the Admis column the table reaches column 16, one beyond the merged caption.
		titleSheet.addMergedRegion(new Region(titleRowIndex, (short) 0, titleRowIndex, (short) 15));


		// Taburi tabel
		int upperMargin = 8;
		
		// Pre-creates the bordered grid on rows 8 to 11, 16 columns wide, or 17 when the Admis
		// column is present.
		for (int i=0; i<4; i++)
		{
			HSSFRow crtRow = titleSheet.createRow((short) i+upperMargin);
			if(promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA ) {
				for (int j=0; j<16+1; j++)
				{
					HSSFCell crtCell = crtRow.createCell((short) j);
					crtCell.setCellStyle(headingStyle);
				}
			} else {
				for (int j=0; j<16; j++)
				{
					HSSFCell crtCell = crtRow.createCell((short) j);
					crtCell.setCellStyle(headingStyle);
				}
			}
		}

		//Context punere
		rowIndex = upperMargin;

		HSSFRow crtRow = titleSheet.createRow((short) rowIndex);
		HSSFCell crtCell = crtRow.createCell((short) 0);
		crtCell.setCellValue("Forma de invatamant");
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 0, (short) 3107);
		// These regions use the fixed rows 8 and 11, so they rely on upperMargin staying 8.
		titleSheet.addMergedRegion(new Region(8, (short) 0, 11, (short) 0));
		
		crtCell = crtRow.createCell((short) 1);
		crtCell.setCellValue("Tipul probei (obligatoriu sau la alegere)");
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 1, (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) 1, 11, (short) 1));
		
		crtCell = crtRow.createCell((short) 2);
		crtCell.setCellValue("Initiala probei");
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 2, (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) 2, 11, (short) 2));
		
		crtCell = crtRow.createCell((short) 3);
		crtCell.setCellValue("Disciplina");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 3, (short) 5009);
		titleSheet.addMergedRegion(new Region(8, (short) 3, 11, (short) 3));
		
		crtCell = crtRow.createCell((short) 4);
		crtCell.setCellValue("Fel examinare  (scris, oral, practic)");
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 4, (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) 4, 11, (short) 4));
		
		crtCell = crtRow.createCell((short) 5);
		crtCell.setCellValue("Candidati inscrisi");
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 5, (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) 5, 11, (short) 5));
	
		crtCell = crtRow.createCell((short) 6);
		crtCell.setCellValue("Candidati reusiti");	
		crtCell.setCellStyle(dataStyle);
		titleSheet.setColumnWidth((short) 6, (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) 6, 11, (short) 6));

		crtCell = crtRow.createCell((short) 7);
		crtCell.setCellValue("Din care cu note");
		crtCell.setCellStyle(headingStyle);
		// The grade caption spans the six range columns 7 to 12, plus Admis at 13 for a previous
		// cohort.
		if(promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA ) {
			titleSheet.addMergedRegion(new Region(8, (short) 7, 10, (short) 13));
		} else {
			titleSheet.addMergedRegion(new Region(8, (short) 7, 10, (short) 12));
		}

		// Range labels on row 11 carry line breaks; the cell style wraps text so each part shows
		// on its own line.
		crtRow = titleSheet.createRow(11);
		crtCell = crtRow.createCell((short) 7);
		crtCell.setCellValue("5 - 5.99 \nIncepator \nA1");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 7, (short) 2260);

		crtCell = crtRow.createCell((short) 8);
		crtCell.setCellValue("6 - 6.99 \nMediu \nA2");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 8, (short) 2260);

		crtCell = crtRow.createCell((short) 9);
		crtCell.setCellValue("7 - 7.99 \nAvansat \nB1");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 9, (short) 2260);

		crtCell = crtRow.createCell((short) 10);
		crtCell.setCellValue("8 - 8.99 \nExperim, \nB2");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 10, (short) 2260);

		crtCell = crtRow.createCell((short) 11);
		crtCell.setCellValue("9 - 9.99\n C1");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 11, (short) 2260);

		crtCell = crtRow.createCell((short) 12);
		crtCell.setCellValue("10 \nC2");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 12, (short) 2260);
				
		// coloana suplimentara "Admis" pentru promotiile anterioare
		int d = 0;
	// d shifts the last three headings by one column when the Admis column is added.
	if(promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA ) {
		d = 1;
		crtCell = crtRow.createCell((short) 13);
		crtCell.setCellValue("Admis");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) 13, (short) 2260);
	}

		// Back on row 8 for the last three headings, each merged down to row 11.
		crtRow = titleSheet.getRow(8);
		
		crtCell = crtRow.createCell((short) (13 + d));
		crtCell.setCellValue("Numar de candidati respinsi");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) (13 + d), (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) (13 + d), 11, (short) (13 + d)));
		
		crtCell = crtRow.createCell((short) (14 + d));
		crtCell.setCellValue("Numar candidati neprezentati");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) (14 + d), (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) (14 + d), 11, (short) (14 + d)));
		
		crtCell = crtRow.createCell((short) (15 + d));
		crtCell.setCellValue("Numar candidati eliminati");
		crtCell.setCellStyle(headingStyle);
		titleSheet.setColumnWidth((short) (15 + d), (short) 2260);
		titleSheet.addMergedRegion(new Region(8, (short) (15 + d), 11, (short) (15 + d)));
	}

	/**
	 * Turns one candidate's result on one exam into 0/1 counters: 0 counted, 1 passed, 2 to 7 the
	 * ranges starting at 5, 6, 7, 8, 9 and exactly 10, then an admis slot only for a previous
	 * cohort, and last rejected, absent, eliminated. The list has 11 entries, or 12 with the admis
	 * slot, and insertCandidatInfo adds lists of one cohort setting together. Example: Respins
	 * with 4.5 for the current cohort gives 1 in slots 0 and 8, all others 0.
	 */
	private ArrayList generateCandidatArrayList(String result, float grade, int admis)
	{
		ArrayList output = new ArrayList();

		String[] rezultate = {"Reu\u015fit", "Respins", "Neprezentat", "Eliminat din examen"};

		// 0 - numar total
		if (result == null)
			result = "";
		
		// A null or empty status counts only when the entry is admitted for a previous cohort;
		// otherwise it adds nothing to the total. Example: admis 1, no status, grade under 5,
		// PROMOTIA_ANTERIOARA gives 1 in slots 0, 1 and 8.
		if (result.equals(""))
		{
			if (admis == 1 && (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA))			
				output.add(new Integer(1));
			else 
				output.add(new Integer(0));	
		} else
			output.add(new Integer(1));
		// 1 - numar reusite
		if (result != null && result.equals(rezultate[0]))
			output.add(new Integer(1));
		else 
			if (admis == 1 && (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA))
			{
				output.add(new Integer(1));	
			}
			else
			{
				output.add(new Integer(0));
			}
		// note
		if (grade >= 5 && grade < 6 )
			output.add(new Integer(1));
		else
			output.add(new Integer(0));

		// Ranges are checked regardless of the status, so a rejected entry with 5.5 still marks
		// slot 2, and a grade under 5 marks none. Oral, modern-language and PROBAF grades arrive
		// from the query with 4 added, so an empty one, read as 4, marks no range.
		if (grade >= 6 && grade < 7 )
			output.add(new Integer(1));
		else
			output.add(new Integer(0));

		if (grade >= 7 && grade < 8 )
			output.add(new Integer(1));
		else
			output.add(new Integer(0));

		if (grade >= 8 && grade < 9 )
			output.add(new Integer(1));
		else
			output.add(new Integer(0));

		if (grade >= 9 && grade < 10 )
			output.add(new Integer(1));
		else
			output.add(new Integer(0));

		if (grade == 10)
			output.add(new Integer(1));
		else
			output.add(new Integer(0));
		
		// The admis slot exists only for a previous cohort, which is why createSubTotal and
		// GenerateAnexa2 read the absent count from index 10 instead of 9 in that case.
		if (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA)
		{
			// 8 - numar admis	
			if (admis == 1)
			{
				output.add(new Integer(1));
			}
			else
			{
				output.add(new Integer(0));
			}
		}
		// numar respinsi, neprezentati, eliminati
		if (result != null)
		{
			if (result.equals(rezultate[1]))
				output.add(new Integer(1));
			else
				output.add(new Integer(0));

			if (result.equals(rezultate[2]))
				output.add(new Integer(1));
			else
				output.add(new Integer(0));

			if (result.equals(rezultate[3]))
				output.add(new Integer(1));
			else
				output.add(new Integer(0));
		}
		else
		{
			output.add(new Integer(0));
			output.add(new Integer(0));
			output.add(new Integer(0));
		}

		return output;
	}

	/**
	 * Writes a TOTAL proba row for the group just closed, labelled with the proba of
	 * referenceData, merges columns 0 to 4 for the label and prints the sums with the same
	 * percentage bases as the data rows. It then sets every entry of sums to 0, so the caller
	 * keeps accumulating the next group into the same list.
	 */
	private void createSubTotal(HSSFSheet crtSheet, int rowIndex, ArrayList sums, HSSFCellStyle headingStyle, InfoCandidatVo referenceData)
	{
		HSSFRow crtRow = crtSheet.createRow(rowIndex);
		HSSFCell crtCell = crtRow.createCell((short) 0);
		crtCell.setCellValue("TOTAL proba " + referenceData.getProba());
		crtCell.setCellStyle(headingStyle);

		// Blank bordered cells 1 to 4 give the merged label region its border.
		for (int h=1; h<5; h++)
		{
			crtCell = crtRow.createCell((short) h);
			crtCell.setCellStyle(headingStyle);
		}
		crtSheet.addMergedRegion(new Region(rowIndex, (short) 0, rowIndex, (short) 4));

		int firstNumericField = ((Integer) sums.get(0)).intValue();
		int secondNumericField = ((Integer) sums.get(1)).intValue();
		// Entries that sat the exam: total minus absent, the absent count being at index 10 when
		// the admis slot is present and at 9 otherwise. Example: 20 counted with 4 absent gives
		// 16.
		int finalNumericField = ((Integer) sums.get(0)).intValue() - (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA 
																	? ((Integer) sums.get(10)).intValue() 
																	: ((Integer) sums.get(9)).intValue());

		// Sums are printed from column 5 on, exactly like a data row.
		for (int j=0; j<sums.size(); j++)
		{
			int value = ((Integer) sums.get(j)).intValue();
			crtCell = crtRow.createCell((short) (j+5));
			crtCell.setCellStyle(headingStyle);

			if (dataShowType == PROCENTE)
			{
				if (j == 0)
					crtCell.setCellValue(value);
				else
				{
					float modValue = ((Integer) sums.get(j)).intValue();
					
					// Bases for a previous cohort: passed, rejected and eliminated against those
					// who sat, the ranges and admis against passed, absent against the total;
					// without the admis slot the same bases apply one index lower from rejected
					// on. Example: 16 sat and 12 passed gives 75% in the passed column.
					if (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA)
					{
						if (j == 1)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j >= 2 && j <= 8)
							if (secondNumericField != 0)
								modValue = modValue / secondNumericField * 100;
							else modValue = 0;

						if (j == 9 || j == 11)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j == 10)
							if (firstNumericField != 0)
								modValue = modValue / firstNumericField * 100;
							else modValue = 0;
					}
					else {
						if (j == 1)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j >= 2 && j <= 7)
							if (secondNumericField != 0)
								modValue = modValue / secondNumericField * 100;
							else modValue = 0;

						if (j == 8 || j == 10)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j == 9)
							if (firstNumericField != 0)
								modValue = modValue / firstNumericField * 100;
							else modValue = 0;

					}
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(2);
					crtCell.setCellValue(df.format(modValue).toString() + "%");

				}
			}
			// NUMERE writes every slot as a plain number, the first one included.
			if (dataShowType == NUMERE)
				crtCell.setCellValue(value);

			if (dataShowType == NUMERE_PROCENTE)
			{
				if (j == 0)
					crtCell.setCellValue(value);
				else
				{
					float modValue = ((Integer) sums.get(j)).intValue();
					
					if (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA)
					{
						if (j == 1)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j >= 2 && j <= 8)
							if (secondNumericField != 0)
								modValue = modValue / secondNumericField * 100;
							else modValue = 0;

						if (j == 9 || j == 11)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j == 10)
							if (firstNumericField != 0)
								modValue = modValue / firstNumericField * 100;
							else modValue = 0;
					}
					else {
						if (j == 1)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j >= 2 && j <= 7)
							if (secondNumericField != 0)
								modValue = modValue / secondNumericField * 100;
							else modValue = 0;

						if (j == 8 || j == 10)
							if (finalNumericField != 0)
								modValue = modValue / finalNumericField * 100;
							else modValue = 0;

						if (j == 9)
							if (firstNumericField != 0)
								modValue = modValue / firstNumericField * 100;
							else modValue = 0;
					}
					DecimalFormat df = new DecimalFormat();
					df.setMaximumFractionDigits(2);
					crtCell.setCellValue(value + " (" +
												df.format(modValue).toString() + "%)");

				}
			}

			// Zeroing after the cell is written is what starts the next group's subtotal from
			// nothing.
			sums.set(j, new Integer(0));
		}
	}

	/**
	 * Builds the per-exam sheet: one query returns each candidate with status, grade and
	 * recognition flag per exam, each row is split into up to eight entries keyed by form, exam
	 * label, subject and exam type, and equal keys are summed in a sorted map. The sorted keys are
	 * then written one row each from sheet row 12, with a subtotal row at every group change and
	 * after the last key. A query that fails before the loop ends leaves no sheet.
	 */
	private void GenerateAnexa2(Connection crtConnection, int sheetIndex)
	{
		Statement crtTableStatement = null;
		ResultSet crtTableRS = null;

		InfoCandidatVo crtKey = null;
		HSSFRow crtRow;
		HSSFCell crtCell;

		// The map's ordering decides both the row order and which entries merge into one row.
		TreeMap candidatesList;

		if (totalStyle == TIP_PROBA)
			candidatesList = new TreeMap(new Comparator()
			{
				// Orders keys by proba, then exam type, then subject, then form, each with
				// String.compareTo, so labels such as A), B), E)a) sort by their characters and
				// forms sort alphabetically within a subject.
				public int compare(Object obj, Object element)
				{
					if (!(obj instanceof InfoCandidatVo))
						throw new ClassCastException();
					if (!(obj instanceof InfoCandidatVo))
						throw new ClassCastException();

					InfoCandidatVo firstCandidat = (InfoCandidatVo) obj;
					InfoCandidatVo secondCandidat = (InfoCandidatVo) element;

					if (firstCandidat.getProba().compareTo(secondCandidat.getProba()) == 0)
						if (firstCandidat.getTipProba().compareTo(secondCandidat.getTipProba()) == 0)
							if (firstCandidat.getDisciplina().compareTo(secondCandidat.getDisciplina()) == 0)
								return firstCandidat.getFormaInvatamant().compareTo(secondCandidat.getFormaInvatamant());
							else return firstCandidat.getDisciplina().compareTo(secondCandidat.getDisciplina());
						else return firstCandidat.getTipProba().compareTo(secondCandidat.getTipProba());
					else return firstCandidat.getProba().compareTo(secondCandidat.getProba());
				}
			});
		else
		{
			// Without a comparator the map falls back on the keys' own ordering.
			candidatesList = new TreeMap();
		}

		if (totalStyle == DISCIPLINA || totalStyle == TIP_PROBA)
 		{
			// Stilul pentru celulele din al doilea tabel
			HSSFCellStyle textStyle = workbook.createCellStyle();
		    textStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		    textStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		    textStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		    textStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		    textStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			HSSFFont crtFont = workbook.createFont();
			crtFont.setFontHeightInPoints((short) 8);
			crtFont.setFontName("Arial");
			textStyle.setFont(crtFont);

			HSSFCellStyle leftTextStyle = workbook.createCellStyle();
			leftTextStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			leftTextStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			leftTextStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
			leftTextStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
			leftTextStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			leftTextStyle.setFont(crtFont);

			// Stilul pentru celulele din al doilea tabel
			HSSFCellStyle headingStyle = workbook.createCellStyle();
		    headingStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		    headingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		    headingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		    headingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		    headingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			crtFont = workbook.createFont();
			crtFont.setFontHeightInPoints((short) 10);
			crtFont.setFontName("Arial");
			headingStyle.setFont(crtFont);

			// Stilul pentru capul de raport
			HSSFCellStyle leftHeadingStyle = workbook.createCellStyle();
			leftHeadingStyle.setAlignment(HSSFCellStyle.ALIGN_LEFT);
			leftHeadingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
			leftHeadingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
			leftHeadingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
			leftHeadingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			leftHeadingStyle.setFont(crtFont);

			// Stilul pentru celulele intre tabele
			HSSFCellStyle semiheadingStyle = workbook.createCellStyle();
		    semiheadingStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		    semiheadingStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		    semiheadingStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		    semiheadingStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);
		    semiheadingStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
			crtFont = workbook.createFont();
			crtFont.setFontHeightInPoints((short) 10);
			crtFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
			crtFont.setFontName("Arial");
			semiheadingStyle.setFont(crtFont);

			String query;
			// Both query variants return the same 36 columns in the same order, which the loop
			// reads by position: 1 FORMA_INVATAMANT (Zi when NULL), 2-5 the ROM_ORAL and ROM_SCRIS
			// status/grade pairs, 6 MATERNA, 7-10 the MAT_ORAL and MAT_SCRIS pairs, 11-13 MODERNA
			// with its pair, 14-17 PROBA_D name, type, status and grade, 18-21 the same for
			// PROBA_E, 22-25 for PROBA_F, 26-28 the ORAL_ADMIS values, 29-36 REC_ROM, REC_MAT,
			// REC_PROBAD, REC_PROBAE, REC_PROBAF, REC_MOD, REC_MAT_ORAL, REC_ROM_ORAL.
			if (subjectsType == DISCIPLINA)
				query = getSelectFromTemplate( "select " +
					 (DBType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ") +
					 "C.STARE_ROM_ORAL STARE_ROM_ORAL, " +
					 (DBType == ORACLE ? "NVL(C.ROM_ORAL, 0.0)+4 NOTA_ROM_ORAL, " : "IFNULL(C.ROM_ORAL, 0.0)+4 NOTA_ROM_ORAL, ") +
					 "C.STARE_ROM_SCRIS STARE_ROM_SCRIS, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, NVL(C.ROM_SCRIS, 0.0)) NOTA_ROM_SCRIS, " 
					 					: "casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) NOTA_ROM_SCRIS,") +
					 "ds1.NUME_DISCIPLINA MATERNA, " +
					 "C.STARE_MAT_ORAL STARE_MAT_ORAL, " +
					 (DBType == ORACLE ? "NVL(C.MAT_ORAL, 0.0)+4 NOTA_MAT_ORAL, " : "IFNULL(C.MAT_ORAL, 0.0)+4 NOTA_MAT_ORAL, ") +
					 "C.STARE_MAT_SCRIS STARE_MAT_SCRIS, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_MATERNA, '1', C.NOTA_CONTESTATIE_MATERNA, NVL(C.MAT_SCRIS, 0.0)) NOTA_MAT_SCRIS, " 
					 					: "casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) NOTA_MAT_SCRIS, ") +
					 "ds2.NUME_DISCIPLINA MODERNA, " +
					 "C.STARE_LIMBA_MODERNA STARE_MODERNA," +
					 (DBType == ORACLE ? "NVL(C.NOTA_LIMBA_MODERNA, 0.0)+4 NOTA_MODERNA, " : "IFNULL(C.NOTA_LIMBA_MODERNA, 0.0)+4 NOTA_MODERNA, ") +
					 "ds3.NUME_DISCIPLINA PROBA_D, " +
					 "pb1.tip_proba tip_probad, " +
					 "C.STARE_PROBAD STARE_PROBAD, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAD, '1', C.NOTA_CONTESTATIE_PROBAD, NVL(C.NOTA_PROBA_D, 0.0)) NOTA_PROBAD, " 
					 					: "casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) NOTA_PROBAD, ") +
					 "ds4.NUME_DISCIPLINA PROBA_E, " +
					 "pb2.tip_proba tip_probae, " +
					 "C.STARE_PROBAE STARE_PROBAE, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAE, '1', C.NOTA_CONTESTATIE_PROBAE, NVL(C.NOTA_PROBA_E, 0.0)) NOTA_PROBAE, " 
					 					: "casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) NOTA_PROBAE, ") +
					 "casewhen(c.sustine_f_bis = true,ds6.NUME_DISCIPLINA,ds5.NUME_DISCIPLINA) PROBA_F, " +
					 "casewhen(c.sustine_f_bis = true,pb4.tip_proba,pb3.tip_proba) tip_probaf, " +
					 "C.STARE_PROBAF STARE_PROBAF , " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAF, '1', C.NOTA_CONTESTATIE_PROBAF, NVL(C.NOTA_PROBA_F, 0.0))+4 NOTA_PROBAF, " 
					 					: "casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0))+4 NOTA_PROBAF, ") +
					 (DBType == ORACLE ? "NVL(REC_ROM_ORAL,0)*DECODE(NVL(C.ROM_ORAL, 0.0),0.0,1,0) ROM_ORAL_ADMIS, " : "casewhen(REC_ROM_ORAL=true,1,0)*casewhen(IFNULL(C.ROM_ORAL, 0.0)=0.0,1,0) ROM_ORAL_ADMIS, " ) +
					 (DBType == ORACLE ? "NVL(REC_MAT_ORAL,0)*DECODE(NVL(C.MAT_ORAL, 0.0),0.0,1,0) MAT_ORAL_ADMIS, " : "casewhen(REC_MAT_ORAL=true,1,0)*casewhen(IFNULL(C.MAT_ORAL, 0.0)=0.0,1,0) MAT_ORAL_ADMIS, " ) +
					 (DBType == ORACLE ? "NVL(REC_MOD,0)*DECODE(NVL(C.NOTA_LIMBA_MODERNA, 0.0),0.0,1,0) MOD_ORAL_ADMIS, " : "casewhen(REC_MOD=true,1,0)*casewhen(IFNULL(C.NOTA_LIMBA_MODERNA, 0.0)=0.0,1,0) MOD_ORAL_ADMIS, " ) +
					 "REC_ROM, " +
					 "REC_MAT, " +
					 "REC_PROBAD,  " +
					 "REC_PROBAE, " +
					 "REC_PROBAF, " +
					 "REC_MOD, " +
					 "REC_MAT_ORAL, " +
					 "REC_ROM_ORAL " +
				"from <candidat> C " +
					"LEFT JOIN tipuri_subiecte ts1 " +
						"ON C.id_limba_materna = ts1.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds1 " +
						"ON ts1.id_disciplina=ds1.ID_DISCIPLINA " +
					"left join tipuri_subiecte ts2 " +
						"on C.ID_LIMBA_MODERNA = ts2.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds2 " +
						"ON ts2.id_disciplina=ds2.ID_DISCIPLINA " +
					"left join TIPURI_SUBIECTE ts3 " +
						"on C.ID_PROBA_D = ts3.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds3 " +
						"ON ts3.id_disciplina=ds3.ID_DISCIPLINA " +
					"LEFT JOIN probe pb1 " +
						"ON ts3.id_proba=pb1.id_proba " +
					"left join TIPURI_SUBIECTE ts4 " +
						"on C.ID_PROBA_E = ts4.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds4 " +
						"ON ts4.id_disciplina=ds4.ID_DISCIPLINA " +
					"LEFT JOIN probe pb2 " +
						"ON ts4.id_proba=pb2.id_proba " +
					"left join TIPURI_SUBIECTE ts5 " +
						"on C.ID_PROBA_F = ts5.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds5 " +
						"ON ts5.id_disciplina=ds5.ID_DISCIPLINA " +
					"LEFT JOIN probe pb3 " +
						"ON ts5.id_proba=pb3.id_proba " +
					"left join TIPURI_SUBIECTE ts6 " +
						"on C.ID_PROBA_F_BIS = ts6.ID_TIP_SUBIECT " +
					"LEFT JOIN discipline ds6 " +
						"ON ts6.id_disciplina=ds6.ID_DISCIPLINA " +
					"LEFT JOIN probe pb4 " +
						"ON ts6.id_proba=pb4.id_proba", level, levelString);
			else
				query = getSelectFromTemplate( "select " +
					 (DBType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ") +
					 "C.STARE_ROM_ORAL STARE_ROM_ORAL, " +
					 (DBType == ORACLE ? "NVL(C.ROM_ORAL, 0.0)+4 NOTA_ROM_ORAL, " : "IFNULL(C.ROM_ORAL, 0.0)+4 NOTA_ROM_ORAL, ") +
					 "C.STARE_ROM_SCRIS STARE_ROM_SCRIS, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, NVL(C.ROM_SCRIS, 0.0)) NOTA_ROM_SCRIS, " 
					 					: "casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) NOTA_ROM_SCRIS,") +
					 "ts1.nume_tip_subiect, " +
					 "C.STARE_MAT_ORAL STARE_MAT_ORAL, " +
					 (DBType == ORACLE ? "NVL(C.MAT_ORAL, 0.0)+4 NOTA_MAT_ORAL, " : "IFNULL(C.MAT_ORAL, 0.0)+4 NOTA_MAT_ORAL, ") +
					 "C.STARE_MAT_SCRIS STARE_MAT_SCRIS, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_MATERNA, '1', C.NOTA_CONTESTATIE_MATERNA, NVL(C.MAT_SCRIS, 0.0)) NOTA_MAT_SCRIS, " 
					 					: "casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) NOTA_MAT_SCRIS, ") +
					 "ts2.nume_tip_subiect MODERNA, " +
					 "C.STARE_LIMBA_MODERNA STARE_MODERNA," +
					 (DBType == ORACLE ? "NVL(C.NOTA_LIMBA_MODERNA, 0.0)+4 NOTA_MODERNA, " : "IFNULL(C.NOTA_LIMBA_MODERNA, 0.0)+4 NOTA_MODERNA, ") +
					 "ts3.nume_tip_subiect PROBA_D, " +
					 "pb1.tip_proba tip_probad, " +
					 "C.STARE_PROBAD STARE_PROBAD, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAD, '1', C.NOTA_CONTESTATIE_PROBAD, NVL(C.NOTA_PROBA_D, 0.0)) NOTA_PROBAD, " 
					 					: "casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) NOTA_PROBAD, ") +
					 "ts4.nume_tip_subiect PROBA_E, " +
					 "pb2.tip_proba tip_probae, " +
					 "C.STARE_PROBAE STARE_PROBAE, " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAE, '1', C.NOTA_CONTESTATIE_PROBAE, NVL(C.NOTA_PROBA_E, 0.0)) NOTA_PROBAE, " 
					 					: "casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) NOTA_PROBAE, ") +
					 "casewhen(c.sustine_f_bis = true,ts6.nume_tip_subiect,ts5.nume_tip_subiect) PROBA_F, " +
					 "casewhen(c.sustine_f_bis = true,pb4.tip_proba,pb3.tip_proba) tip_probaf, " +
					 "C.STARE_PROBAF STARE_PROBAF , " +
					 (DBType == ORACLE ? "DECODE(C.FINALA_PROBAF, '1', C.NOTA_CONTESTATIE_PROBAF, NVL(C.NOTA_PROBA_F, 0.0))+4 NOTA_PROBAF, " 
					 					: "casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0))+4 NOTA_PROBAF, ") +
					 (DBType == ORACLE ? "NVL(REC_ROM_ORAL,0)*DECODE(NVL(C.ROM_ORAL, 0.0),0.0,1,0) ROM_ORAL_ADMIS, " : "casewhen(REC_ROM_ORAL=true,1,0)*casewhen(IFNULL(C.ROM_ORAL, 0.0)=0.0,1,0) ROM_ORAL_ADMIS, " ) +
					 (DBType == ORACLE ? "NVL(REC_MAT_ORAL,0)*DECODE(NVL(C.MAT_ORAL, 0.0),0.0,1,0) MAT_ORAL_ADMIS, " : "casewhen(REC_MAT_ORAL=true,1,0)*casewhen(IFNULL(C.MAT_ORAL, 0.0)=0.0,1,0) MAT_ORAL_ADMIS, " ) +
					 (DBType == ORACLE ? "NVL(REC_MOD,0)*DECODE(NVL(C.NOTA_LIMBA_MODERNA, 0.0),0.0,1,0) MOD_ORAL_ADMIS, " : "casewhen(REC_MOD=true,1,0)*casewhen(IFNULL(C.NOTA_LIMBA_MODERNA, 0.0)=0.0,1,0) MOD_ORAL_ADMIS, " ) +
					 "REC_ROM, " +
					 "REC_MAT, " +
					 "REC_PROBAD,  " +
					 "REC_PROBAE, " +
					 "REC_PROBAF, " +
					 "REC_MOD, " +
					 "REC_MAT_ORAL, " +
					 "REC_ROM_ORAL " +
				"from <candidat> C " +
					"LEFT JOIN tipuri_subiecte ts1 " +
						"ON C.id_limba_materna = ts1.ID_TIP_SUBIECT " +
					"left join tipuri_subiecte ts2 " +
						"on C.ID_LIMBA_MODERNA = ts2.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE ts3 " +
						"on C.ID_PROBA_D = ts3.ID_TIP_SUBIECT " +
					"LEFT JOIN probe pb1 " +
						"ON ts3.id_proba=pb1.id_proba " +
					"left join TIPURI_SUBIECTE ts4 " +
						"on C.ID_PROBA_E = ts4.ID_TIP_SUBIECT " +
					"LEFT JOIN probe pb2 " +
						"ON ts4.id_proba=pb2.id_proba " +
					"left join TIPURI_SUBIECTE ts5 " +
						"on C.ID_PROBA_F = ts5.ID_TIP_SUBIECT " +
					"LEFT JOIN probe pb3 " +
						"ON ts5.id_proba=pb3.id_proba " +
					"left join TIPURI_SUBIECTE ts6 " +
						"on C.ID_PROBA_F_BIS = ts6.ID_TIP_SUBIECT " +
					"LEFT JOIN probe pb4 " +
						"ON ts6.id_proba=pb4.id_proba", level, levelString);
			// Written grades come from the NOTA_CONTESTATIE column when the matching FINALA flag
			// is set and from the regular grade otherwise, a missing grade reading as 0. An
			// ORAL_ADMIS value is 1 only when its REC flag is set and the oral grade is missing or
			// 0: REC_ROM_ORAL set with ROM_ORAL NULL gives 1.
			try
			{
				// PROBA_F and its type come from the ID_PROBA_F_BIS subject when sustine_f_bis is
				// true and from ID_PROBA_F otherwise; that casewhen has the same text in both
				// dialects.
				crtTableStatement = crtConnection.createStatement();
				// Each candidate row feeds up to eight entries, each kept or dropped by the
				// recognition option: TOATE_NOTELE keeps all, NOTE_RECUNOSCUTE those whose REC
				// flag, or ORAL_ADMIS value for oral entries, is set, NOTE_NERECUNOSCUTE the rest;
				// getBoolean reads a NULL flag as false.
				crtTableRS = crtTableStatement.executeQuery(query);

				//algoritm prelucrare
				while (crtTableRS.next())
				{
					//prima proba
					if (noteRecuntoscute == TOATE_NOTELE ||
						noteRecuntoscute == NOTE_RECUNOSCUTE && (crtTableRS.getBoolean(36) || crtTableRS.getInt("ROM_ORAL_ADMIS") ==  1) ||
						noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(36) && crtTableRS.getInt("ROM_ORAL_ADMIS") == 0)
					{
						// Both branches build the same key; subjectsType only changes the subject
						// names the query returned. Entry A) counts the ROM_ORAL status and grade,
						// filters on REC_ROM_ORAL (column 36) and passes ROM_ORAL_ADMIS as admis.
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),							//forma invatamant
											 			"A)",                             					//proba
														"Limba si literatura romana",   					//disciplina
											 			"Competente");                    					//tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),							//forma invatamant
							 							 "A)",                              				//proba
														"Limba si literatura romana",   					//disciplina
							 							"Competente");                     				//tip proba
						ArrayList candidat1 = generateCandidatArrayList(crtTableRS.getString(2),
																	   Float.parseFloat(crtTableRS.getString(3)),
																	   crtTableRS.getInt("ROM_ORAL_ADMIS"));
						insertCandidatInfo(candidatesList, crtKey, candidat1);
						
					}
					// Entry E)a) uses the ROM_SCRIS pair and REC_ROM (column 29); written entries
					// pass 0 as admis, so they never take the admis-based counts.
					if (noteRecuntoscute == TOATE_NOTELE ||
						noteRecuntoscute == NOTE_RECUNOSCUTE && crtTableRS.getBoolean(29) ||
						noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(29))
					{
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),							//forma invatamant
											 			"E)a)",                           					//proba
												  		"Limba si literatura romana",       				//disciplina
											 			"Scris");                         					//tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),							//forma invatamant
								 						 "E)a)",                          					//proba
														"Limba si literatura romana",    				//disciplina
								 						"Scris");                        				//tip proba
						ArrayList candidat2 = generateCandidatArrayList(crtTableRS.getString(4),
																	   Float.parseFloat(crtTableRS.getString(5)),
																	   0);
						insertCandidatInfo(candidatesList, crtKey, candidat2);
					}

					//a doua proba
					if ((noteRecuntoscute == TOATE_NOTELE || 
						noteRecuntoscute == NOTE_RECUNOSCUTE && (crtTableRS.getBoolean(35) || crtTableRS.getInt("MAT_ORAL_ADMIS") ==  1) ||
						noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(35) && crtTableRS.getInt("MAT_ORAL_ADMIS") == 0 ) &&
						crtTableRS.getString(6) != null)
					{
						// B) and E)b) are skipped when MATERNA (column 6) is NULL, which the left
						// joins produce when the candidate's language id matches no subject row;
						// B) filters on REC_MAT_ORAL (column 35).
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
											 			"B)",                           //proba
											 			crtTableRS.getString(6),        //disciplina
											 			"Competente");                  //tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
								 						 "B)",                        //proba
								 						 crtTableRS.getString(6),     //disciplina
								 						 "Competente");               //tip proba
						ArrayList candidat3 = generateCandidatArrayList(crtTableRS.getString(7),
																	   Float.parseFloat(crtTableRS.getString(8)),
																	   crtTableRS.getInt("MAT_ORAL_ADMIS"));
						insertCandidatInfo(candidatesList, crtKey, candidat3);
						
					}
					// E)b) uses the MAT_SCRIS pair and filters on REC_MAT (column 30).
					if((noteRecuntoscute == TOATE_NOTELE ||
						noteRecuntoscute == NOTE_RECUNOSCUTE && crtTableRS.getBoolean(30) ||
						noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(30)) &&
						crtTableRS.getString(6) != null)
					{
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
											 			"E)b)",                         //proba
								 						crtTableRS.getString(6),		//disciplina
								 						"Scris");                       //tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
								 						 "E)b)",                        //proba
								 						 crtTableRS.getString(6),		//disciplina
									 					 "Scris");                      //tip proba
						ArrayList candidat4 = generateCandidatArrayList(crtTableRS.getString(9),
																	   Float.parseFloat(crtTableRS.getString(10)),
																	   0);
						insertCandidatInfo(candidatesList, crtKey, candidat4);
					}
					
					//a treia proba
					if ((noteRecuntoscute == TOATE_NOTELE || 
						noteRecuntoscute == NOTE_RECUNOSCUTE && (crtTableRS.getBoolean(34) || crtTableRS.getInt("MOD_ORAL_ADMIS") == 1) ||
						noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(34) && crtTableRS.getInt("MOD_ORAL_ADMIS") == 0) &&
						crtTableRS.getString(11) != null)
					{
						// C) uses the MODERNA name and its pair with MOD_ORAL_ADMIS, filters on
						// REC_MOD (column 34), and is skipped when the name is NULL, as B) is.
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
											 			"C)",                           //proba
								 						crtTableRS.getString(11),       //disciplina
								 						"Competente");                  //tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
								 						 "C)",                          //proba
								 						 crtTableRS.getString(11),      //disciplina
									 					 "Competente");                 //tip proba
						ArrayList candidat5 = generateCandidatArrayList(crtTableRS.getString(12),
																	   Float.parseFloat(crtTableRS.getString(13)),
																	   crtTableRS.getInt("MOD_ORAL_ADMIS"));
						insertCandidatInfo(candidatesList, crtKey, candidat5);
						
					}																 
					// E)c) is built from the PROBA_D columns 14 to 17 and filtered on REC_PROBAD
					// (column 31).
					if(noteRecuntoscute == TOATE_NOTELE ||
					   noteRecuntoscute == NOTE_RECUNOSCUTE && crtTableRS.getBoolean(31) ||
					   noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(31)) {
						// Unlike B) and C), a missing PROBA_D name does not drop the entry: it is
						// counted under the placeholder subject and type written in the else
						// branch, so those candidates still appear in the E)c) rows.
						if (crtTableRS.getString(14) != null)
						{
							if (subjectsType == DISCIPLINA)
								crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
												 			"E)c)",                         //proba
									 						crtTableRS.getString(14),       //disciplina
										 					crtTableRS.getString(15));      //tip proba
							else crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
									 						 "E)c)",                        //proba
									 						 crtTableRS.getString(14),      //disciplina
										 					 crtTableRS.getString(15));     //tip proba
							ArrayList candidat6 = generateCandidatArrayList(crtTableRS.getString(16),
																		   Float.parseFloat(crtTableRS.getString(17)),
																		   0);
							insertCandidatInfo(candidatesList, crtKey, candidat6);
						}
						else
						{
							if (subjectsType == DISCIPLINA)
								crtKey = new InfoCandidatVo(crtTableRS.getString(1),					//forma invatamant
												 			"E)c)",                                 	//proba
									 						"Fara disciplina / tip subiect", 		//disciplina
										 					"Necunoscut");                  		//tip proba
							else crtKey = new InfoCandidatVo(crtTableRS.getString(1),					//forma invatamant
									 						 "E)c)",                                    //proba
									 						 "Fara disciplina / tip subiect",           //disciplina
										 					 "Necunoscut");                             //tip proba
							ArrayList candidat6 = generateCandidatArrayList(crtTableRS.getString(16),
																		   Float.parseFloat(crtTableRS.getString(17)),
																		   0);
							insertCandidatInfo(candidatesList, crtKey, candidat6);
						}
					}	
	                // E)d) uses the PROBA_E columns 18 to 21 and REC_PROBAE (column 32), with the
	                // same placeholder for a missing name.
	                if(noteRecuntoscute == TOATE_NOTELE ||
	                   noteRecuntoscute == NOTE_RECUNOSCUTE && crtTableRS.getBoolean(32) ||
					   noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(32)) {
	                	if (crtTableRS.getString(18) != null)
	                	{
							if (subjectsType == DISCIPLINA)
								crtKey = new InfoCandidatVo(crtTableRS.getString(1),	//forma invatamant
								 							"E)d)",                    	//proba
														crtTableRS.getString(18),   	//disciplina
								 							crtTableRS.getString(19));  	//tip proba
							else crtKey = new InfoCandidatVo(crtTableRS.getString(1),	//forma invatamant
									 						 "E)d)",                   	//proba
									 						 crtTableRS.getString(18), 	//disciplina
												 			 crtTableRS.getString(19)); //tip proba
							ArrayList candidat7 = generateCandidatArrayList(crtTableRS.getString(20),
																		   Float.parseFloat(crtTableRS.getString(21)),
																		   0);
							insertCandidatInfo(candidatesList, crtKey, candidat7);
	                	}
						else
						{
							if (subjectsType == DISCIPLINA)
								crtKey = new InfoCandidatVo(crtTableRS.getString(1),			//forma invatamant
												 			"E)d)",                              	//proba
									 						"Fara disciplina / tip subiect", 		//disciplina
										 					"Necunoscut");                  		//tip proba
							else crtKey = new InfoCandidatVo(crtTableRS.getString(1),			//forma invatamant
									 						 "E)d)",                            //proba
									 						 "Fara disciplina / tip subiect",   //disciplina
										 					 "Necunoscut");                     //tip proba
							ArrayList candidat7 = generateCandidatArrayList(crtTableRS.getString(20),
																		   Float.parseFloat(crtTableRS.getString(21)),
																		   0);
							insertCandidatInfo(candidatesList, crtKey, candidat7);
						}
	                }																											 
	                // D) takes its status and grade from the PROBA_F columns 24 and 25 and its
	                // filter from REC_PROBAF (column 33); its subject is the fixed label, not the
	                // PROBA_F name.
	                if(noteRecuntoscute == TOATE_NOTELE ||
	                   noteRecuntoscute == NOTE_RECUNOSCUTE && crtTableRS.getBoolean(33) ||
					   noteRecuntoscute == NOTE_NERECUNOSCUTE && !crtTableRS.getBoolean(33)) {
						if (subjectsType == DISCIPLINA)
							crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
												 		"D)",                        	//proba
									 					"Competente digitale",       	//disciplina
									 					"Competente");               	//tip proba
						else crtKey = new InfoCandidatVo(crtTableRS.getString(1),		//forma invatamant
								 						 "D)",                      	//proba
								 						 "Competente digitale",     	//disciplina
								 						 "Competente");             	//tip proba
						ArrayList candidat8 = generateCandidatArrayList(crtTableRS.getString(24),
																	   Float.parseFloat(crtTableRS.getString(25)),
																	   0);
						insertCandidatInfo(candidatesList, crtKey, candidat8);
	                }

				}

				// The sheet is created only after all rows were read; generateHeader2 then fills
				// rows 0 to 11, and an empty map leaves just that head.
				HSSFSheet crtSheet = workbook.createSheet("Sheet " + Integer.toString(sheetIndex));

				int rowIndex = 0;

				InfoCandidatVo crtValue;
				ArrayList crtTotals = null;
				generateHeader2(crtConnection, crtSheet, leftHeadingStyle);

				// Keys come out in map order; rowIndex counts data and subtotal rows, and sheet
				// row rowIndex+12 is the one written.
				Iterator interator = candidatesList.keySet().iterator();
				while (interator.hasNext())
				{
					crtValue = (InfoCandidatVo) (interator.next());

					// On the first key crtKey opens the first group and crtTotals becomes a list
					// of zeros of the same length; each entry of the shallow clone is replaced by
					// a new Integer 0, so the stored list keeps its counts.
					if (rowIndex == 0)
					{
						crtKey = crtValue;

						crtTotals =(ArrayList) ((ArrayList) candidatesList.get(crtValue)).clone();
						for (int h=0; h<crtTotals.size(); h++)
							crtTotals.set(h, new Integer(0));
					}

					// Subtotal la schimbarea grupului
					if (totalStyle == TIP_PROBA && (!crtValue.getProba().equals(crtKey.getProba())
								|| crtValue.getProba().equalsIgnoreCase("A") && !crtValue.getTipProba().equals(crtKey.getTipProba())
								|| crtValue.getProba().equalsIgnoreCase("C") && !crtValue.getTipProba().equals(crtKey.getTipProba()))
						|| totalStyle == DISCIPLINA && (!crtValue.getProba().equals(crtKey.getProba())
								|| !crtValue.getTipProba().equals(crtKey.getTipProba())
								|| !crtValue.getDisciplina().equals(crtKey.getDisciplina())))
					{
						// At a group change the previous group's subtotal takes the current row,
						// crtKey moves to the new group and the data row goes one row lower. With
						// TIP_PROBA a change of proba closes a group; with DISCIPLINA a change of
						// proba, exam type or subject does, so forms of one subject stay together.
						crtSheet.createRow((short) (rowIndex + 12));
						createSubTotal(crtSheet, rowIndex + 12, crtTotals, semiheadingStyle, crtKey);
						crtKey = crtValue;
						rowIndex++;
					}

					// Forma invatamant
					crtRow = crtSheet.createRow((short) (rowIndex + 12));
					// Column 0 repeats the form on every data row; subtotal rows use columns 0 to
					// 4 for their label instead.
					crtCell = crtRow.createCell((short) 0);
					crtCell.setEncoding(HSSFCell.ENCODING_UTF_16);
					crtCell.setCellValue(crtValue.getFormaInvatamant());
					crtCell.setCellStyle(semiheadingStyle);

					// Tip proba
					crtCell = crtRow.createCell((short) 1);
					// Only E)d) is marked as chosen; every other exam label is written as
					// mandatory.
					crtCell.setCellStyle(textStyle);
					if (crtValue.getProba().equalsIgnoreCase("E)d)"))
						crtCell.setCellValue("Alegere");
					else crtCell.setCellValue("Obligatorie");

					////Proba
					crtCell = crtRow.createCell((short) 2);
					crtCell.setCellValue(crtValue.getProba());
					crtCell.setCellStyle(headingStyle);
					
					crtCell = crtRow.createCell((short) 3);
					crtCell.setCellValue(crtValue.getDisciplina());
					crtCell.setCellStyle(leftTextStyle);

					crtCell = crtRow.createCell((short) 4);
					crtCell.setCellValue(crtValue.getTipProba());
					crtCell.setCellStyle(headingStyle);

					// Percentages use the same bases as createSubTotal, computed from this entry's
					// own counts.
					ArrayList candidat = (ArrayList) candidatesList.get(crtValue);
					int firstNumericField = ((Integer) candidat.get(0)).intValue();
					int secondNumericField = ((Integer) candidat.get(1)).intValue();
					int finalNumericField = ((Integer) candidat.get(0)).intValue() - (promotie == PROMOTIA_ANTERIOARA || promotie == PROMOTIA_ACTUALA_ANTERIOARA 
																	? ((Integer) candidat.get(10)).intValue() 
																	: ((Integer) candidat.get(9)).intValue());

					// Each count goes to column p+5, under the matching heading from
					// generateHeader2.
					for (int p=0; p<candidat.size(); p++)
					{
						int value = ((Integer) candidat.get(p)).intValue();

						crtCell = crtRow.createCell((short) (p+5));
						crtCell.setCellStyle(headingStyle);

						if (dataShowType == PROCENTE)
						{
							if (p == 0)
								crtCell.setCellValue(value);
							else
							{
								float modValue = ((Integer) candidat.get(p)).intValue();

								if (promotie == PROMOTIA_ANTERIOARA ||  promotie == PROMOTIA_ACTUALA_ANTERIOARA)
								{
									if (p == 1)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;

									if (p >= 2 && p <= 8)
										if (secondNumericField != 0)
											modValue = modValue / secondNumericField * 100;
										else modValue = 0;

									if (p == 9 || p == 11)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;

									if (p == 10)
										if (firstNumericField != 0)
											modValue = modValue / firstNumericField * 100;
										else modValue = 0;
								}
								else {
									if (p == 1)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;

									if (p >= 2 && p <= 7)
										if (secondNumericField != 0)
											modValue = modValue / secondNumericField * 100;
										else modValue = 0;

									if (p == 8 || p == 10)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;

									if (p == 9)
										if (firstNumericField != 0)
											modValue = modValue / firstNumericField * 100;
										else modValue = 0;
									
								}
								DecimalFormat df = new DecimalFormat();
								df.setMaximumFractionDigits(2);
								crtCell.setCellValue(df.format(modValue).toString() + "%");
							}
						}

						if (dataShowType == NUMERE)
							crtCell.setCellValue(value);

						if (dataShowType == NUMERE_PROCENTE)
						{
							if (p == 0)
								crtCell.setCellValue(value);
							else
							{
								float modValue = ((Integer) candidat.get(p)).intValue();

								if (promotie == PROMOTIA_ANTERIOARA ||  promotie == PROMOTIA_ACTUALA_ANTERIOARA)	
								{
									if (p == 1)	
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;
	
									if (p >= 2 && p <= 8)
										if (secondNumericField != 0)
											modValue = modValue / secondNumericField * 100;
										else modValue = 0;
	
									if (p == 9 || p == 11)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;
	
									if (p == 10)
										if (firstNumericField != 0)
											modValue = modValue / firstNumericField * 100;
										else modValue = 0;
								}
								else
								{
									if (p == 1)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;

									if (p >= 2 && p <= 7)
										if (secondNumericField != 0)
											modValue = modValue / secondNumericField * 100;
										else modValue = 0;
										
									if (p == 8 || p == 10)
										if (finalNumericField != 0)
											modValue = modValue / finalNumericField * 100;
										else modValue = 0;
	
									if (p == 9)
										if (firstNumericField != 0)
											modValue = modValue / firstNumericField * 100;
										else modValue = 0;
								}
								DecimalFormat df = new DecimalFormat();
								df.setMaximumFractionDigits(2);
								crtCell.setCellValue(value + " (" + df.format(modValue).toString() + "%)");
							}
						}
						
						// After the cell is written the raw count is added into the running group
						// totals; percentages are never summed.
						value += ((Integer) crtTotals.get(p)).intValue();
						crtTotals.set(p, new Integer(value));
					}

					// After the last key the final group's subtotal goes one row below the last
					// data row.
					if (!interator.hasNext())
					{
						rowIndex++;
						crtSheet.createRow((short) (rowIndex + 12));
						createSubTotal(crtSheet, rowIndex + 12, crtTotals, semiheadingStyle, crtKey);
					}

					rowIndex++;
				}
			}
			catch (SQLException e)
				{
					e.printStackTrace();
				}
			finally
				{
					if (crtTableRS != null)
						try
						{
							crtTableRS.close();
						}
						catch (SQLException e)
							{
							}

					if (crtTableStatement != null)
						try
						{
							crtTableStatement.close();
						}
						catch (SQLException e)
							{
							}
				}
		}
	}

	/**
	 * Writes the workbook to the stream given to setOutputStream, which must have been set before
	 * this call.
	 */
	public void write() throws IOException
	{
		workbook.write(outputStream);
	}

	/**
	 * Writes the same workbook to a stream chosen by the caller; the outputStream field is not
	 * touched.
	 */
	public void write(OutputStream output) throws IOException
	{
		workbook.write(output);
	}


	public int getLevel()
	{
		return level;
	}

	/**
	 * Set together with setLevelString, since the key's meaning depends on the level; both are
	 * read only when a sheet is filled.
	 */
	public void setLevel(int level)
	{
		this.level = level;
	}

	public String getLevelString()
	{
		return levelString;
	}

	public void setLevelString(String levelString)
	{
		this.levelString = levelString;
	}

	public int getTotalStyle()
	{
		return totalStyle;
	}

	public void setTotalStyle(int totalStyle)
	{
		this.totalStyle = totalStyle;
	}

	public int getLocationType()
	{
		return locationType;
	}

	/**
	 * Takes URBAN, RURAL or 0; it changes the candidat filter only at county level and in the
	 * default branch, but adds a title line at every level.
	 */
	public void setLocationType(int locationType)
	{
		this.locationType = locationType;
	}


	public int getDataShowType()
	{
		return dataShowType;
	}

	/**
	 * Any value other than PROCENTE or NUMERE_PROCENTE prints raw counts on the first sheet; on
	 * the second sheet a value outside all three leaves the count cells styled but empty.
	 */
	public void setDataShowType(int dataShowType)
	{
		this.dataShowType = dataShowType;
	}


	public int getSubjectsType()
	{
		return subjectsType;
	}

	public void setSubjectsType(int subjectsType)
	{
		this.subjectsType = subjectsType;
	}

	public String getMotherLanguage()
	{
		return motherLanguage;
	}

	/**
	 * Expects a subject-type id as text, or null to drop both the language filter and its title
	 * line.
	 */
	public void setMotherLanguage(String motherLanguage)
	{
		this.motherLanguage = motherLanguage;
	}


	public OutputStream getOutputStream()
	{
		return outputStream;
	}

	public void setOutputStream(OutputStream outputStream)
	{
		this.outputStream = outputStream;
	}

	/**
	 * Pick ORACLE or HSQL before filling a sheet; the dialect is fixed into the query text when
	 * the query is built.
	 */
	public void setDBType(int DBType)
	{
		this.DBType = DBType;
	}

	public int getPromotie()
	{
		return promotie;
	}

	/**
	 * Also switches the second sheet between 11 and 12 count columns, so set it before the sheet
	 * is filled.
	 */
	public void setPromotie(int promotie)
	{
		this.promotie = promotie;
	}

	public int getNoteRecuntoscute()
	{
		return noteRecuntoscute;
	}

	/**
	 * One of TOATE_NOTELE, NOTE_RECUNOSCUTE or NOTE_NERECUNOSCUTE; any other value makes
	 * GenerateAnexa2 drop every exam entry and write only the head.
	 */
	public void setNoteRecuntoscute(int noteRecuntoscute)
	{
		this.noteRecuntoscute = noteRecuntoscute;
	}
}
