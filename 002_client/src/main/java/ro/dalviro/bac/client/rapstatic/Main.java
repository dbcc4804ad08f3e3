/*
 * Builds a static HTML results site from the exam database. It copies a folder of static files,
 * runs SQL over the CANDIDAT table and its lookup tables, and hands each result table to a
 * Paginator, which fills an HTML template and writes "page_" files through a PageWriter. main
 * loads the application properties into ClientCache, sets the connection and folder paths, and
 * calls generateSite. Before each report, generateSite sets templatePath and destinationPath, then
 * calls generateFull, generateShort or one of the two per-subject methods. The shared state is the
 * header fields and date stamp, which are set only in generateFull, plus the static row counter
 * that each report resets. Each report also replaces the public qr, dt, p and pw fields.
 */
package ro.dalviro.bac.client.rapstatic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Iterator;

import ro.dalviro.adlic.htmlGen.DbTable;
import ro.dalviro.adlic.htmlGen.Logger;
import ro.dalviro.adlic.htmlGen.PageWriter;
import ro.dalviro.adlic.htmlGen.Paginator;
import ro.dalviro.adlic.htmlGen.QueryRunner;
import ro.dalviro.adlic.htmlGen.Utils;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ApplicationProperties;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;
import ro.dalviro.bac.client.liceu.utils.ImageFactory;

/**
 * Holds the SQL text, built once per instance, and the header state that the report methods share.
 * connectionURL, siteSourcePath and siteDestinationPath must be set before generateSite runs,
 * because every report method calls connectionURL.startsWith and generateFull copies from
 * siteSourcePath.
 */
public class Main
{
	/**
	 * Values for dbType. Every SQL builder tests dbType == ORACLE and otherwise emits the HSQL
	 * dialect (CASEWHEN, IFNULL, + for joining strings), so any value other than 2 behaves like 1.
	 */
	public static final int HSQL = 1;
	public static final int ORACLE = 2;

	/**
	 * Attribute map read only through ga. Nothing in this class puts entries into it, so ga
	 * returns only what callers have stored.
	 */
	public Hashtable attrs = new Hashtable();

	/**
	 * The runner, result table, paginator and page writer of the most recent report. Every
	 * generate method replaces all four, so after generateSite they describe only the last report
	 * written.
	 */
	public QueryRunner qr = null;

	public PageWriter pw = null;

	public Paginator p = null;

	public DbTable dt = null;

	private String connectionURL = null;

	private String templatePath = null;

	private String destinationPath = null;

	private String siteSourcePath = null;

	/**
	 * Starts at 1 (HSQL). The query fields below are initialised in declaration order during
	 * construction, before any setter can run. Every dbType test inside them therefore sees 1,
	 * whatever setDbType is later given.
	 */
	private int dbType = 1;

	/**
	 * Static, so one counter is shared by every instance. getCount reads and advances it, and
	 * setCount puts it back to a start value before each report query.
	 */
	private static int count = 0;

	private String siteDestinationPath;

	/**
	 * Header values set by generateFull from CONFIG, UNITATI_INVATAMANT and the version string.
	 * The empty-string defaults are what later reports show if generateFull has not run or the URL
	 * does not start with "HSQL/".
	 */
	private String nume_unitate = "";

	private String nume_aplicatie = "";

	private String versiune = "";

	/**
	 * Date stamp in day.month.year&nbsp;hour:minute form. It is set only in generateFull and
	 * reused unchanged by every later report, so all pages of one run carry the same time.
	 */
	private String data = "";

	/**
	 * In the HSQL form this text holds two statements. The first registers ROWNUM as an SQL alias
	 * for the static getCount method. The second selects ROWNUM() ahead of the result columns, so
	 * each row's number comes from the counter that setCount resets. The text ends inside an
	 * opened subquery, so whatever is appended must close that parenthesis. The outer column names
	 * must match the aliases of the inner select, spelling included, e.g. nume_spacializare.
	 */
	private String query1Start = new StringBuffer().append(
			(dbType == ORACLE) ? "select rownum, "
					: "CREATE ALIAS ROWNUM FOR \"ro.dalviro.bac.client.rapstatic.Main.getCount\";\n select ROWNUM(), ")
			.append("nume_candidat, cnp, datanasterii, forma_invatamant, nume_spacializare, ")
			.append("rom_oral, rom_scris, nota_contestatie_romana, finala_romana, ")
			.append("materna, mat_oral, mat_scris, nota_contestatie_materna, finala_materna, ")
			.append("moderna, nota_moderna, ")
			.append("proba_d, nota_proba_d, nota_contestatie_probad, finala_probad, ")
			.append("proba_e, nota_proba_e, nota_contestatie_probae, finala_probae, ")
			.append("proba_f, nota_proba_f, nota_contestatie_probaf, finala_probaf, ")
			.append("media, stare_rezultat_final, promotie_anterioara, ")
			.append("rec_rom_oral, rec_rom_scris, rec_mat_oral, rec_mat_scris, rec_mod, ")
			.append("rec_probad, rec_probae, rec_probaf ").append("FROM ").append("( ")
			.append((dbType == ORACLE) ? "select rownum, " : "select ").toString();

	/**
	 * Select list shared by query11 and query12; it turns stored grades into display text. Oral
	 * columns map 1.0 to 4.0 to level labels, -1.0 to 'Eliminat' and -2.0 to 'Neprezentat'.
	 * Written columns show the status text for an absent or removed candidate, a blank for a null
	 * or zero grade, and the appeal grade when the FINALA_ flag is 1. MATERNA columns stay blank
	 * when ID_LIMBA_MATERNA is null or 0. MEDIA traced: -1 becomes '0.0' then '', null becomes '',
	 * 7.5 becomes '7.5'. REC_ columns yield a bgcolor attribute string or ''.
	 */
	private String query1Body1 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') || '<br>' || C.PRENUME) NUME, "
							: " C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + '<br>' + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, ")
			.append(
					" CASE rom_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  ROM_ORAL, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.ROM_SCRIS, 0.0))) ROM_SCRIS, "
							: "CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))  ROM_SCRIS, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.NOTA_CONTESTATIE_ROMANA, 0.0) NOTA_CONTESTATIE_ROMANA, "
							: "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_ROMANA, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA, 0.0) as varchar ) ) NOTA_CONTESTATIE_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
							: "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ), CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))) FINALA_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T1.NUME_TIP_SUBIECT, '') MATERNA, "
							: "IFNULL(T1.NUME_TIP_SUBIECT, '') MATERNA, ")
			.append(
					" CASE mat_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  MAT_ORAL, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.STARE_MAT_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.MAT_SCRIS, 0.0))) MAT_SCRIS, "
							: "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', CASEWHEN(C.STARE_MAT_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_MAT_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.MAT_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.MAT_SCRIS, 0.0) as varchar ) ))))  MAT_SCRIS, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.NOTA_CONTESTATIE_MATERNA, 0.0) NOTA_CONTESTATIE_MATERNA, "
							: "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_MATERNA, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_MATERNA, 0.0) as varchar ) )) NOTA_CONTESTATIE_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_MATERNA, '1', C.NOTA_CONTESTATIE_MATERNA, DECODE(C.STARE_MAT_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.MAT_SCRIS, 0.0)))) FINALA_MATERNA, "
							: "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', CASEWHEN(C.FINALA_MATERNA =1, cast( IFNULL(C.NOTA_CONTESTATIE_MATERNA,0.0) as varchar ) ,CASEWHEN(C.STARE_MAT_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_MAT_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.MAT_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.MAT_SCRIS, 0.0) as varchar ) ))))) FINALA_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T2.NUME_TIP_SUBIECT, '') MODERNA, "
							: "IFNULL(T2.NUME_TIP_SUBIECT, '') MODERNA, ")
			.append(
					"CASE nota_limba_moderna WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T3.NUME_TIP_SUBIECT, '') PROBA_D, "
							: "IFNULL(T3.NUME_TIP_SUBIECT, '') PROBA_D, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.STARE_PROBAD, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_D, 0.0))) NOTA_PROBA_D, "
							: "CASEWHEN(C.STARE_PROBAD = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAD = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_D, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_D, 0.0) as varchar ) )))  NOTA_PROBA_D, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.NOTA_CONTESTATIE_PROBAD, 0.0) NOTA_CONTESTATIE_PROBAD, "
							: "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAD, 0.0)=0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAD, 0.0) as varchar ) ) NOTA_CONTESTATIE_PROBAD, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_PROBAD, '1', C.NOTA_CONTESTATIE_PROBAD, DECODE(C.STARE_PROBAD, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_D, 0.0)))) FINALA_PROBAD, "
							: "CASEWHEN(C.FINALA_PROBAD = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAD,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAD = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAD = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_D, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_D, 0.0) as varchar ) )))) FINALA_PROBAD ,")
			.append(
					(dbType == ORACLE) ? "NVL(T4.NUME_TIP_SUBIECT, '') PROBA_E, "
							: "IFNULL(T4.NUME_TIP_SUBIECT, '') PROBA_E, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.STARE_PROBAE, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_E, 0.0))) NOTA_PROBA_E, "
							: "CASEWHEN(C.STARE_PROBAE = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAE = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_E, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_E, 0.0) as varchar ) )))  NOTA_PROBA_E, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.NOTA_CONTESTATIE_PROBAE, 0.0) NOTA_CONTESTATIE_PROBAE, "
							: "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAE, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAE, 0.0) as varchar ) ) NOTA_CONTESTATIE_PROBAE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_PROBAE, '1', C.NOTA_CONTESTATIE_PROBAE, DECODE(C.STARE_PROBAE, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_E, 0.0)))) FINALA_PROBAE, "
							: "CASEWHEN(C.FINALA_PROBAE = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAE,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAE = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAE = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_E, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_PROBA_E, 0.0) as varchar ) )))) FINALA_PROBAE ,")
			.append(
					(dbType == ORACLE) ? "NVL(T5.NUME_TIP_SUBIECT, '') PROBA_F, "
							: "CASEWHEN(C.SUSTINE_F_BIS,IFNULL(T6.NUME_TIP_SUBIECT, ''),IFNULL(T5.NUME_TIP_SUBIECT, '')) PROBA_F, ")
			.append(
					"CASE nota_proba_f WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  NOTA_PROBA_F, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.NOTA_CONTESTATIE_PROBAF, 0.0) NOTA_CONTESTATIE_PROBAF, "
							: "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAF, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAF, 0.0) as varchar ) ) NOTA_CONTESTATIE_PROBAF, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_PROBAF, '1', C.NOTA_CONTESTATIE_PROBAF, DECODE(C.STARE_PROBAF, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_F, 0.0)))) FINALA_PROBAF, "
							: "CASEWHEN(C.FINALA_PROBAF = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAF,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAF = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAF = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_F, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_PROBA_F, 0.0) as varchar ) )))) FINALA_PROBAF ,")
			.append(
					(dbType == ORACLE) ? "CASE WHEN MEDIA<0 THEN 0 ELSE NVL(MEDIA,0) END AS MEDIA, "
							: "CASEWHEN(CASEWHEN(C.MEDIA<0.0,'0.0',cast( IFNULL(C.MEDIA,0.0) as varchar ) ) = '0.0', '', CASEWHEN(C.MEDIA<0.0,'0.0',cast( IFNULL(C.MEDIA,0.0) as varchar ) )) MEDIA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.STARE_REZULTAT_FINAL, '') STARE_REZULTAT_FINAL, "
							: "IFNULL(C.STARE_REZULTAT_FINAL, '') STARE_REZULTAT_FINAL, ")
			.append(
					(dbType == ORACLE) ? "DECODE(TO_CHAR(C.PROMOTIE_ANTERIOARA), 'true', 'DA', 'NU') PROMOTIE_ANTERIOARA "
							: "CASEWHEN(C.PROMOTIE_ANTERIOARA = true, 'DA', 'NU') PROMOTIE_ANTERIOARA, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_ROM_ORAL),'1','bgcolor=lightgreen') REC_ROM_ORAL "
							: "CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_ROM),'1','bgcolor=lightgreen') REC_ROM_SCRIS "
							: "CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_MAT_ORAL),'1','bgcolor=lightgreen') REC_MAT_ORAL "
							: "CASEWHEN (C.REC_MAT_ORAL=1,'bgcolor=lightgreen', '') REC_MAT_ORAL, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_MAT),'1','bgcolor=lightgreen') REC_MAT_SCRIS "
							: "CASEWHEN (C.REC_MAT=1,'bgcolor=lightgreen', '') REC_MAT_SCRIS, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_MOD),'1','bgcolor=lightgreen') REC_MOD "
							: "CASEWHEN (C.REC_MOD=1,'bgcolor=lightgreen', '') REC_MOD, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_PROBAD),'1','bgcolor=lightgreen') REC_PROBAD "
							: "CASEWHEN (C.REC_PROBAD=1,'bgcolor=lightgreen', '') REC_PROBAD, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_PROBAE),'1','bgcolor=lightgreen') REC_PROBAE "
							: "CASEWHEN (C.REC_PROBAE=1,'bgcolor=lightgreen', '') REC_PROBAE, ")
			.append(
					(dbType == ORACLE) ? "DECODE (TO_CHAR(C.REC_PROBAF),'1','bgcolor=lightgreen') REC_PROBAF "
							: "CASEWHEN (C.REC_PROBAF=1,'bgcolor=lightgreen', '') REC_PROBAF ")
			.toString();

	/**
	 * FROM clause for query1Body1. CANDIDAT C is joined to SPECIALIZARI and to six TIPURI_SUBIECTE
	 * aliases, T1 to T6, one per subject column in the select list. All joins are LEFT joins, so a
	 * candidate with no specialization or an unset subject still yields a row, and IFNULL turns
	 * the missing names into ''. T6 resolves ID_PROBA_F_BIS, which PROBA_F shows instead of T5
	 * when SUSTINE_F_BIS is true.
	 */
	private String query1Body2 = "from CANDIDAT C "
			+ "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "
			+ "left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT "
			+ "left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT "
			+ "left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT "
			+ "left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT "
			+ "left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT "
			+ "left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT ";

	/**
	 * Alphabetical full-results list built from the shared select list. The name cell is the
	 * surname and optional initial, then a <br>, then the first name. The first column is the
	 * literal 'ddd', which the report methods overwrite with a row number when addCount is true.
	 */
	private String query11 = new StringBuffer().append(query1Body1).append(query1Body2).append(
			" ORDER BY C.nume,C.initiala_tatalui,C.prenume ").toString();

	/**
	 * Ranking by average, built as a UNION of three copies of the shared select, each tagged with
	 * a sort key b: '0' for an average of exactly 10, '1' for other averages of at least 5, '2'
	 * for negative averages and '3' for an average of 0. MEDIA is text in the HSQL select, so a
	 * descending sort compares strings, and '9.5' sorts above '10.0'. Key '0' is what keeps a 10
	 * at the top. Within one key, rows follow MEDIA, then STARE_REZULTAT_FINAL descending, then
	 * the name. UNION also drops rows that are identical in every column.
	 */
	private String query12 = new StringBuffer().append("select * from (").append(query1Body1).append(
			" , casewhen (c.media=10,'0','1') as b ").append(query1Body2).append(
			" where c.media >= 5 union ").append(query1Body1).append(" , '2' as b ").append(query1Body2)
			.append(" where c.media < 0 union ").append(query1Body1).append(" , '3' as b ").append(
					query1Body2).append(" where c.media = 0 ").append(
					") as w order by w.b asc, w.media desc, w.stare_rezultat_final desc, w.nume_candidat ")
			.toString();

	/**
	 * Each candidate's chosen subjects, without grades, in alphabetical order. In the HSQL form,
	 * when the F subject id is 192, PROBA_F shows both the F and the F-bis names separated by
	 * <HR>. It strikes through the F name when SUSTINE_F_BIS is true and the F-bis name otherwise.
	 * For any other id, only the F subject name appears.
	 */
	private String query2 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') || '<br>' || C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + '<br>' + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "NVL(T1.NUME_TIP_SUBIECT, '') MATERNA, "
							: "IFNULL(T1.NUME_TIP_SUBIECT, '') MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T2.NUME_TIP_SUBIECT, '') MODERNA, "
							: "IFNULL(T2.NUME_TIP_SUBIECT, '') MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T3.NUME_TIP_SUBIECT, '') PROBA_D, "
							: "IFNULL(T3.NUME_TIP_SUBIECT, '') PROBA_D, ")
			.append(
					(dbType == ORACLE) ? "NVL(T4.NUME_TIP_SUBIECT, '') PROBA_E, "
							: "IFNULL(T4.NUME_TIP_SUBIECT, '') PROBA_E, ")
			.append(
					(dbType == ORACLE) ? "NVL(T5.NUME_TIP_SUBIECT, '') PROBA_F, "
							: "CASEWHEN(T5.ID_TIP_SUBIECT=192, CASEWHEN(C.SUSTINE_F_BIS,'<font style=\"text-decoration:line-through\">' || IFNULL(T5.NUME_TIP_SUBIECT, '')||'</font>', IFNULL(T5.NUME_TIP_SUBIECT, ''))||'<HR>'|| CASEWHEN(C.SUSTINE_F_BIS,IFNULL(T6.NUME_TIP_SUBIECT, ''), '<font style=\"text-decoration:line-through\">' || IFNULL(T6.NUME_TIP_SUBIECT, '')||'</font>'), IFNULL(T5.NUME_TIP_SUBIECT, '')) PROBA_F ")
			.append("from CANDIDAT C ")
			.append("left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE ")
			.append("left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT ")
			.append("ORDER BY C.nume,C.initiala_tatalui,C.prenume").toString();

	/**
	 * Exam schedule per candidate. For ROMANA, MATERNA and MODERNA it adds the commission name,
	 * day and oral hour. It adds a room name for ROMANA, MATERNA and probes D, E and F, joining
	 * COMISII_ORAL three times and SALI five times under separate aliases. Every lookup is a LEFT
	 * join wrapped in IFNULL, so an unassigned commission, day, hour or room prints as ''.
	 */
	private String query3 = new StringBuffer()
			.append((dbType == ORACLE) ? "select " : "select 'ddd' ddd, ")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') || '<br>' || C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + '<br>' + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "NVL(COM1.NUME_COMISIE, '') COMISIE_ROMANA, "
							: "IFNULL(COM1.NUME_COMISIE, '') COMISIE_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ZIUA_ROMANA, '') ZIUA_ROMANA, "
							: "IFNULL(C.ZIUA_ROMANA, '') ZIUA_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ORA_ORAL_ROMANA, '') ORA_ORAL_ROMANA, "
							: "IFNULL(C.ORA_ORAL_ROMANA, '') ORA_ORAL_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "NVL(SALA1.NUME_SALA, '') SALA_ROMANA, "
							: "IFNULL(SALA1.NUME_SALA, '') SALA_ROMANA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T1.NUME_TIP_SUBIECT, '') MATERNA, "
							: "IFNULL(T1.NUME_TIP_SUBIECT, '') MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(COM2.NUME_COMISIE, '') COMISIE_MATERNA, "
							: "IFNULL(COM2.NUME_COMISIE, '') COMISIE_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ZIUA_MATERNA, '') ZIUA_MATERNA, "
							: "IFNULL(C.ZIUA_MATERNA, '') ZIUA_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ORA_ORAL_MATERNA, '') ORA_ORAL_MATERNA, "
							: "IFNULL(C.ORA_ORAL_MATERNA, '') ORA_ORAL_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(SALA2.NUME_SALA, '') SALA_MATERNA, "
							: "IFNULL(SALA2.NUME_SALA, '') SALA_MATERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T2.NUME_TIP_SUBIECT, '') MODERNA, "
							: "IFNULL(T2.NUME_TIP_SUBIECT, '') MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(COM3.NUME_COMISIE, '') COMISIE_MODERNA, "
							: "IFNULL(COM3.NUME_COMISIE, '') COMISIE_MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ZIUA_MODERNA, '') ZIUA_MODERNA, "
							: "IFNULL(C.ZIUA_MODERNA, '') ZIUA_MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.ORA_ORAL_MODERNA, '') ORA_ORAL_MODERNA, "
							: "IFNULL(C.ORA_ORAL_MODERNA, '') ORA_ORAL_MODERNA, ")
			.append(
					(dbType == ORACLE) ? "NVL(T3.NUME_TIP_SUBIECT, '') PROBA_D, "
							: "IFNULL(T3.NUME_TIP_SUBIECT, '') PROBA_D, ")
			.append(
					(dbType == ORACLE) ? "NVL(SALA3.NUME_SALA, '') SALA_PROBA_D, "
							: "IFNULL(SALA3.NUME_SALA, '') SALA_PROBA_D, ")
			.append(
					(dbType == ORACLE) ? "NVL(T4.NUME_TIP_SUBIECT, '') PROBA_E, "
							: "IFNULL(T4.NUME_TIP_SUBIECT, '') PROBA_E, ")
			.append(
					(dbType == ORACLE) ? "NVL(SALA4.NUME_SALA, '') SALA_PROBA_E, "
							: "IFNULL(SALA4.NUME_SALA, '') SALA_PROBA_E, ")
			.append(
					(dbType == ORACLE) ? "NVL(T5.NUME_TIP_SUBIECT, '') PROBA_F, "
							: "CASEWHEN(C.SUSTINE_F_BIS,IFNULL(T6.NUME_TIP_SUBIECT, ''),IFNULL(T5.NUME_TIP_SUBIECT, '')) PROBA_F, ")
			.append(
					(dbType == ORACLE) ? "NVL(SALA5.NUME_SALA, '') SALA_PROBA_F, "
							: "IFNULL(SALA5.NUME_SALA, '') SALA_PROBA_F ")
			.append("from CANDIDAT C ")
			.append("left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE ")
			.append("left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT ")
			.append("left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT ")
			.append("left join COMISII_ORAL COM1 on C.ID_COMISIE_ROMANA = COM1.ID_COMISIE ")
			.append("left join COMISII_ORAL COM2 on C.ID_COMISIE_MATERNA = COM2.ID_COMISIE ")
			.append("left join COMISII_ORAL COM3 on C.ID_COMISIE_MODERNA = COM3.ID_COMISIE ")
			.append("left join SALI SALA1 on C.ID_SALA_ROMANA = SALA1.ID_SALA ")
			.append("left join SALI SALA2 on C.ID_SALA_MATERNA = SALA2.ID_SALA ")
			.append("left join SALI SALA3 on C.ID_SALA_PROBA_D = SALA3.ID_SALA ")
			.append("left join SALI SALA4 on C.ID_SALA_PROBA_E = SALA4.ID_SALA ")
			.append("left join SALI SALA5 on C.ID_SALA_PROBA_F = SALA5.ID_SALA ")
			.append("order by C.nume,C.initiala_tatalui,C.prenume ").toString();

	/**
	 * Distinct subjects referenced by ID_LIMBA_MODERNA, one row per TIPURI_SUBIECTE id and name,
	 * sorted by name. Candidates whose column is null or 0 are filtered out before grouping, so a
	 * subject nobody chose never appears. query5, query6 and query7 have the same shape for
	 * ID_LIMBA_MATERNA, ID_PROBA_D and ID_PROBA_E. The tts column carries the subject id next to
	 * the name.
	 */
	private String query4 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_B "
							: "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_B, ").append("T.ID_TIP_SUBIECT as tts ")
			.append("from CANDIDAT C ").append(
					"left join TIPURI_SUBIECTE T on C.ID_LIMBA_MODERNA = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_LIMBA_MODERNA, 0) != 0 ")
			.append(
					"GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT")
			.toString();

	private String query5 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_C "
							: "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_C, ").append("T.ID_TIP_SUBIECT as tts ")
			.append("from CANDIDAT C ").append(
					"left join TIPURI_SUBIECTE T on C.ID_LIMBA_MATERNA = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_LIMBA_MATERNA, 0) != 0 ")
			.append(
					"GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT")
			.toString();

	private String query6 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_D "
							: "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_D, ").append("T.ID_TIP_SUBIECT as tts ")
			.append("from CANDIDAT C ").append(
					"left join TIPURI_SUBIECTE T on C.ID_PROBA_D = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_PROBA_D, 0) != 0 ")
			.append(
					"GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT")
			.toString();

	private String query7 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_E "
							: "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_E, ").append("T.ID_TIP_SUBIECT as tts ")
			.append("from CANDIDAT C ").append(
					"left join TIPURI_SUBIECTE T on C.ID_PROBA_E = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_PROBA_E, 0) != 0 ")
			.append(
					"GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT")
			.toString();

	/**
	 * Same listing for proba F, but the INNER JOIN takes the subject from ID_PROBA_F when
	 * sustine_f_bis is false and from ID_PROBA_F_BIS when it is true. Each candidate therefore
	 * adds to only the subject the flag selects. Candidates with no usable id for their flag
	 * contribute no row.
	 */
	private String query8 = new StringBuffer()
			.append("select 'ddd',")
			.append(
					(dbType == ORACLE) ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_F "
							: "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_F, ").append("T.ID_TIP_SUBIECT as tts ")
			.append("from CANDIDAT C ").append(
					"inner join TIPURI_SUBIECTE T on (C.ID_PROBA_F = T.ID_TIP_SUBIECT and IFNULL (C.ID_PROBA_F, 0) != 0 and c.sustine_f_bis = false or ")
			.append(
					"C.ID_PROBA_F_BIS = T.ID_TIP_SUBIECT and IFNULL (C.ID_PROBA_F_BIS, 0) != 0 and c.sustine_f_bis = true) ")
			.append(
					"GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT")
			.toString();

	/**
	 * Ranking for the ROM_SCRIS grade. Upper part: grade of at least 5, status fixed to 'Reuşit',
	 * key b '0' for exactly 10 and '1' otherwise. Lower part: grade below 5, status from
	 * STARE_ROM_SCRIS, key '2'. The shown grade is NOTA_CONTESTATIE_ROMANA when FINALA_ROMANA is
	 * 1, and blank for an absent or removed candidate or a zero grade. Grouping tests the stored
	 * ROM_SCRIS, not the shown grade. Rows sort by b, then grade text descending, then status,
	 * then name.
	 */
	private String query9 = new StringBuffer()
			.append(
					"select ddd, nume_candidat, datanasterii, forma_invatamant, nume_specializare, rom_scris, stare, rec_rom_scris from ( select 'ddd' ddd,")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
							: "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ), CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))) rom_scris, ")
			.append(" '").append("Reu\u015fit").append("' stare, ").append(
					"CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, ").append(
					"casewhen (c.rom_scris =10,'0','1') as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.rom_scris >= 5 ")
			.append("union ").append("select 'ddd' ddd, ").append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
							: "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ), CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))) rom_scris, ")
			.append(" ifnull (c.stare_rom_scris, '')  stare, ").append(
					"CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, ").append(
					"'2' as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.rom_scris < 5 ")
			.append(") as w order by w.b asc ,w.rom_scris desc, w.stare desc, w.nume_candidat ")
			.toString();

	/**
	 * Ranking for the ROM_ORAL grade in three parts. Grade of at least 5 gets key '0' for 10 and
	 * '1' otherwise. Grade below 5 (null counts as 0) with ROM_ORAL_ADMIS = 1 gets key '2'. Grade
	 * below 5 with the flag 0 or null gets key '3', with status from STARE_ROM_ORAL; the first two
	 * parts use 'Reuşit'. The inner ROM_ORAL is 'Admis 2003' for flagged rows and '' for absent,
	 * removed or zero grades. The outer CASE maps 1.0 to 4.0, -1.0 and -2.0 to labels.
	 */
	private String query10 = new StringBuffer()
			.append(
					"select ddd,nume_candidat, datanasterii, forma_invatamant, nume_specializare, CASE rom_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END rom_oral, stare, rec_rom_oral from ( select 'ddd' ddd,")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
							: "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")
			.append(" '").append("Reu\u015fit").append("' stare, ").append(
					"CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, ").append(
					"casewhen (c.rom_oral =10,'0','1') as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.rom_oral >= 5 ")
			.append("union ").append("select 'ddd' ddd,").append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
							: "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")
			.append(" '").append("Reu\u015fit").append("' stare, ").append(
					"CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, ").append(
					"'2' as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where IFNULL (c.rom_oral, 0.0) < 5.0 and IFNULL (rom_oral_admis, 0) = 1 ")
			.append("union ").append("select 'ddd' ddd,").append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
			.append(
					(dbType == ORACLE) ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
							: "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")
			.append(" ifnull (c.stare_rom_oral, '') stare, ").append(
					"CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, ").append(
					"'3' as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where IFNULL (c.rom_oral, 0.0) < 5.0 and IFNULL (rom_oral_admis, 0) = 0 ")
			.append(") as w order by w.b asc ,w.rom_oral desc, w.stare desc, w.nume_candidat ")
			.toString();

	/**
	 * Proba F listing from a single SELECT with no WHERE clause, so every candidate appears. Key b
	 * is '0' when nota_proba_f is 10 and '1' otherwise, and the status comes directly from
	 * stare_probaf. The outer CASE turns 1.0 to 4.0, -1.0 and -2.0 into labels, and REC_PROBAF
	 * becomes the bgcolor attribute column.
	 */
	private String query13 = new StringBuffer()
			.append(
					"select ddd,nume_candidat, datanasterii, forma_invatamant, nume_specializare, CASE nota_proba_f WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota_proba_f, stare, rec_probaf from ( select 'ddd' ddd,")
			.append(
					(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
							: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
			.append("C.CNP, ")
			.append(
					(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
							: "C.DATANASTERII DATANASTERII, ")
			.append(
					(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
							: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
			.append(
					(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
							: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ").append(
					"  nota_proba_f, stare_probaf stare, ").append(
					"CASEWHEN (C.REC_PROBAF=1,'bgcolor=lightgreen', '') REC_PROBAF, ").append(
					"casewhen (c.nota_proba_f =10,'0','1') as b from CANDIDAT C ").append(
					"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE ")
			.append(") as w order by w.b asc ,w.nota_proba_f desc, w.stare desc, w.nume_candidat ")
			.toString();

	/**
	 * Looks up an attribute in attrs. A missing key logs a notice through Logger and still returns
	 * null, so callers must handle null. A stored value that is not a String makes the cast throw
	 * ClassCastException.
	 */
	public String ga(String attributeName)
	{
		if (attrs.get(attributeName) == null)
		{
			Logger.log(new StringBuffer().append(
					"[RapoarteTitularizare] NOTICE: Attribute ").append(attributeName).append(" is null.")
					.toString());
		}

		return (String) attrs.get(attributeName);
	}

	/**
	 * Left-pads to two digits for the date stamp: 7 gives "07", 12 gives "12", and 123 stays
	 * "123".
	 */
	public static String ExtendNumber(int number)
	{
		if (number < 10)
			return new String(new StringBuffer().append("0").append(new Integer(number).toString())
					.toString());
		else
			return new Integer(number).toString();
	}

	/**
	 * Writes the top page and prepares the header state for the rest of the run. It creates
	 * destinationPath and copies the static site tree. When the URL starts with "HSQL/", it reads
	 * the version, unit name, locality and four result counts. It then runs the given query,
	 * stamps the current date into data, and paginates ten rows per page. Only this method sets
	 * the extraLocalitate and count tags.
	 */
	public void generateFull(String query, String paginator, boolean addCount)
	{
		String localitate = "";
		String respinsi = "";
		String eliminati = "";
		String neprezentati = "";
		String reusiti = "";
		QueryRunner qr2 = null;
		DbTable dt2 = null;
		String ver = "";
		File path = new File(destinationPath);
		path.mkdirs();

		// Copies siteSourcePath into siteDestinationPath before any page is written. copyFolder
		// creates only the last folder level, so the mkdirs call above matters when generateSite
		// makes destinationPath and siteDestinationPath the same folder.
		copyFolder(siteSourcePath, siteDestinationPath);

		// Yields one row of four candidate counts by STARE_REZULTAT_FINAL, in the order Respins,
		// Eliminat din examen, Neprezentat, Reuşit. That is the order in which columns 0 to 3 are
		// read into respinsi, eliminati, neprezentati and reusiti. The subqueries sit in a TOP 1
		// select over the probe table, so an empty probe table yields no row and all four counts
		// stay blank.
		String queryString = "select top 1 "
				+ "(select count(1)  from candidat "
				+ "where stare_rezultat_final='Respins' ), "
				+ "(select count(1)  from candidat "
				+ "where stare_rezultat_final='Eliminat din examen' ), "
				+ "(select count(1)  from candidat "
				+ "where stare_rezultat_final='Neprezentat' ), "
				+ "(select count(1)  from candidat "
				+ "where stare_rezultat_final='Reu\u015fit') from probe";

		if (connectionURL.startsWith("HSQL/"))
		{
			// Reads the version string from CONFIG. With no row, ver stays "", fails the length
			// test below, and the Client Liceu branch runs with an empty versiune.
			qr = new QueryRunner(connectionURL, "SELECT VALUE FROM CONFIG where nume = 'versiune'",
					"sa", "");
			dt = qr.getResult();
			if (dt.rows.size() > 0)
				ver = ((String[]) dt.rows.get(0))[0];
			// A version longer than four characters that contains "CE" selects the Centru
			// Examinare labels and reads the unit from the ID_CENTRU config entry. Anything else
			// is handled as Client Liceu and reads ID_UNITATE. Everything from the last "CE" on is
			// dropped before the version is formatted.
			if ((ver.length() > 4) && (ver.lastIndexOf("CE") != -1))
			{
				nume_aplicatie = "Centru Examinare";
				ver = ver.substring(0, ver.lastIndexOf("CE"));
				// Finds the second dot to split the first two parts from the rest. "2.1.3" gives
				// index 3 and versiune "2.1 patch 3"; "2.1" has no second dot and is used as it
				// is.
				int index = ver.indexOf('.', ver.indexOf('.') + 1);
				if (index != -1)
					versiune = new StringBuffer().append(ver.substring(0, index)).append(" patch ").append(
							ver.substring(index + 1, ver.length())).toString();
				else
					versiune = ver;
				if (connectionURL.startsWith("HSQL/"))
				{
					qr = new QueryRunner(
							connectionURL,
							"select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'  ",
							"sa", "");
					qr2 = new QueryRunner(connectionURL, queryString, "sa", "");
				} else
				{
					qr = new QueryRunner(
							connectionURL,
							"select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'  ");
					qr2 = new QueryRunner(connectionURL, queryString);
				}

				dt = qr.getResult();
				dt2 = qr2.getResult();

				// Both lookups must return a row before any cell is read; if either is empty, all
				// six values become "". A CONFIG id that matches no UNITATI_INVATAMANT row still
				// yields a row through the LEFT JOIN, but with nulls, which the check below
				// handles.
				if ((dt.rows.size() > 0) && (dt2.rows.size() > 0))
				{
					nume_unitate = ((String[]) dt.rows.get(0))[0];
					localitate = ((String[]) dt.rows.get(0))[1];
					respinsi = ((String[]) dt2.rows.get(0))[0];
					eliminati = ((String[]) dt2.rows.get(0))[1];
					neprezentati = ((String[]) dt2.rows.get(0))[2];
					reusiti = ((String[]) dt2.rows.get(0))[3];

				} else
				{
					nume_unitate = "";
					localitate = "";
					respinsi = "";
					eliminati = "";
					neprezentati = "";
					reusiti = "";
				}
				// A null unit name means the LEFT JOIN found no unit row. The counts are cleared
				// as well, so the page shows neither a unit nor statistics.
				if (nume_unitate == null)
				{
					nume_unitate = "";
					localitate = "";
					respinsi = "";
					eliminati = "";
					neprezentati = "";
					reusiti = "";
				}
			} else
			{
				nume_aplicatie = "Client Liceu";
				// Strips everything from the last "CL" on; a version without "CL" gives an empty
				// versiune rather than the raw text. The same second-dot split follows, so
				// "2.0.5CL" becomes "2.0 patch 5".
				ver = (ver.lastIndexOf("CL") != -1) ? ver.substring(0, ver.lastIndexOf("CL")) : "";

				int index = ver.indexOf('.', ver.indexOf('.') + 1);
				if (index != -1)
					versiune = new StringBuffer().append(ver.substring(0, index)).append(" patch ").append(
							ver.substring(index + 1, ver.length())).toString();
				else
					versiune = ver;

				if (connectionURL.startsWith("HSQL/"))
				{
					qr = new QueryRunner(
							connectionURL,
							"select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE' ",
							"sa", "");
					qr2 = new QueryRunner(connectionURL, queryString, "sa", "");
				} else
				{
					qr = new QueryRunner(
							connectionURL,
							"select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE'");
					qr2 = new QueryRunner(connectionURL, queryString);
				}

				dt = qr.getResult();
				dt2 = qr2.getResult();

				if ((dt.rows.size() > 0) && (dt2.rows.size() > 0))
				{
					nume_unitate = ((String[]) dt.rows.get(0))[0];
					localitate = ((String[]) dt.rows.get(0))[1];
					respinsi = ((String[]) dt2.rows.get(0))[0];
					eliminati = ((String[]) dt2.rows.get(0))[1];
					neprezentati = ((String[]) dt2.rows.get(0))[2];
					reusiti = ((String[]) dt2.rows.get(0))[3];
				} else
				{
					nume_unitate = "";
					localitate = "";
					respinsi = "";
					eliminati = "";
					neprezentati = "";
					reusiti = "";
				}
				if (nume_unitate == null)
				{
					nume_unitate = "";
					localitate = "";
					respinsi = "";
					eliminati = "";
					neprezentati = "";
					reusiti = "";
				}
			}
		}

		pw = new PageWriter();
		// Every file of this report starts with the absolute destination folder plus "page_".
		pw.filePrefix = new StringBuffer().append(path.getAbsoluteFile()).append(File.separator).append(
				"page_").toString();

		// Resets the shared counter, so a query that uses the ROWNUM alias numbers its rows from
		// 1; getCount returns 1 on its first call after this.
		setCount(1);
		if (connectionURL.startsWith("HSQL/"))
			qr = new QueryRunner(connectionURL, query, "sa", "");
		else
			qr = new QueryRunner(connectionURL, query);
		dt = qr.getResult();
		// With addCount, column 0 of each row is replaced by "1", "2" and so on, in the order the
		// SQL sorted the rows. The arrays in dt.rows are changed in place before the Paginator
		// receives them.
		if (addCount)
		{
			int i = 0;
			for (Iterator it = dt.rows.iterator(); it.hasNext();)
			{
				String[] strings = (String[]) it.next();
				strings[0] = new StringBuffer().append("").append(++i).toString();
			}
		}
		// The template is read again for each report, and extraTags is a fresh Hashtable, so no
		// tag carries over from one report to the next.
		p = new Paginator(dt, Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();

		Calendar rightNow = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Hour 9 and minute 7 give "09:07", joined to
		// the date with &nbsp; so the stamp does not wrap in HTML.
		data = new StringBuffer().append(
				ExtendNumber(rightNow.get(Calendar.DAY_OF_MONTH))).append(".").append(
				ExtendNumber(rightNow.get(Calendar.MONTH) + 1)).append(".").append(
				rightNow.get(Calendar.YEAR)).append("&nbsp;").append(
				ExtendNumber(rightNow.get(Calendar.HOUR_OF_DAY))).append(":").append(
				ExtendNumber(rightNow.get(Calendar.MINUTE))).toString();

		p.extraTags.put("extraGeneratedDate", data);
		p.extraTags.put("extraNumeUnitate", nume_unitate);
		p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
		p.extraTags.put("extraVersiune", versiune);
		p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
		// Hashtable.put throws NullPointerException on a null value, so a null locality, possible
		// when the unit row exists, is replaced by ""; the unit name was cleared the same way
		// above.
		p.extraTags.put("extraLocalitate", localitate == null ? "" : localitate);
		p.extraTags.put("extraRespinsi", respinsi);
		p.extraTags.put("extraEliminati", eliminati);
		p.extraTags.put("extraNeprezentati", neprezentati);
		p.extraTags.put("extraReusiti", reusiti);
		// lrOffset, nav style, row class and encoding are the same in every report method; only
		// pageSize and paginatorKey change. All of them must be set before paginate is called.
		p.lrOffset = 5;
		p.pageSize = 10;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8";
		p.pageWriter = pw;
		p.paginatorKey = paginator;
		p.paginate();
	}

	/**
	 * Writes one report into destinationPath with the caller's query and page size. Unlike
	 * generateFull, it copies no static files and runs no header lookups. Its header tags read
	 * nume_unitate, nume_aplicatie, versiune and data as generateFull left them, which are "" if
	 * it has not run.
	 */
	public void generateShort(String query, int pageSize, String paginator, boolean addCount)
	{
		File path = new File(destinationPath);
		path.mkdirs();
		pw = new PageWriter();
		pw.filePrefix = new StringBuffer().append(path.getAbsoluteFile()).append(File.separator).append(
				"page_").toString();
		setCount(1);
		if (connectionURL.startsWith("HSQL/"))
			qr = new QueryRunner(connectionURL, query, "sa", "");
		else
			qr = new QueryRunner(connectionURL, query);
		dt = qr.getResult();
		if (addCount)
		{
			int i = 0;
			for (Iterator it = dt.rows.iterator(); it.hasNext();)
			{
				String[] strings = (String[]) it.next();
				strings[0] = new StringBuffer().append("").append(++i).toString();
			}
		}
		p = new Paginator(dt, Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extraGeneratedDate", data);
		p.extraTags.put("extraNumeUnitate", nume_unitate);
		p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
		p.extraTags.put("extraVersiune", versiune);
		p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
		p.lrOffset = 5;
		p.pageSize = pageSize;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8";
		p.pageWriter = pw;
		p.paginatorKey = paginator;
		p.paginate();
	}

	/**
	 * Writes the oral report for one subject type, taking the column names as arguments so one
	 * method serves several oral tests. The SQL is a three-part UNION filtered by numeColProba
	 * equal to the subject id. Grade of at least 5 gets key '0' for 10 and '1' otherwise. Grade
	 * below 5 with numeColAdmis = 1 gets key '2'. Grade below 5 with the flag 0 or null gets key
	 * '3', with status from numeColStare. The names go into the SQL as plain text, so they must be
	 * real CANDIDAT columns.
	 */
	public void generateRaportTipSubiectOral(TipSubiectVo tip_subiect, String numeColNota,
			String numeColProba, String numeColAdmis, String numeColStare, String numeColRec,
			boolean addCount)
	{
		// Each subject gets a sub-folder named after its id under the current destinationPath. The
		// field itself is not changed, so successive subjects become sibling folders.
		File path = new File(new StringBuffer().append(destinationPath).append(File.separator).append(
				tip_subiect.getId()).toString());
		path.mkdirs();
		pw = new PageWriter();
		pw.filePrefix = new StringBuffer().append(path.getAbsoluteFile()).append(File.separator).append(
				"page_").toString();
		setCount(1);

		// Outer display expression. For "mat_oral" (in any case), 1.0 to 4.0 become level labels.
		// For any other column, a value of 1.0 is shown as the five ID_NOTA_MOD levels joined by
		// '-': levels 3, 4, 3, 2, 1 give "B1-B2-B1-A2-A1". In both forms, -1.0 and -2.0 become
		// 'Eliminat' and 'Neprezentat'.
		String nota = numeColNota.equalsIgnoreCase("mat_oral") ? "CASE nota WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota"
				: "CASE nota WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota";

		// The inner selects carry ID_NOTA_MOD1 to ID_NOTA_MOD5 so the outer expression can read
		// them. In the HSQL form, a Neprezentat or Eliminat status becomes '-2.0' or '-1.0', which
		// the outer CASE turns back into labels. A numeColAdmis of 1 gives the text 'Admis 2003'.
		// Null grades count as 0 in the two lower parts, while the upper part's plain test of at
		// least 5 leaves them out.
		String query = new StringBuffer().append("select ddd, nume_candidat, datanasterii, ").append(
				"forma_invatamant, nume_specializare, ").append(nota).append(", stare, rec from ( ")
				.append("select 'ddd' ddd, ").append(
						(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
								: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
				.append("C.CNP,C.ID_NOTA_MOD1,C.ID_NOTA_MOD2,C.ID_NOTA_MOD3,C.ID_NOTA_MOD4,C.ID_NOTA_MOD5, ")
				.append(
						(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
								: "C.DATANASTERII DATANASTERII, ").append(
						(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
								: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ").append(
						(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
								: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
				.append(
						(dbType == ORACLE) ? new StringBuffer().append("DECODE(NVL(C.").append(
								numeColAdmis).append(",1),1,'Admis 2003',0,DECODE(C.").append(numeColStare)
								.append(", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.").append(
										numeColNota).append(", 0.0)))) nota, ").toString()
								: new StringBuffer().append("CASEWHEN(IFNULL(C.").append(numeColAdmis)
										.append(",0)=1,'Admis 2003',CASEWHEN(C.").append(numeColStare).append(
												" = 'Neprezentat', '-2.0', CASEWHEN(C.").append(numeColStare)
												.append(" = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C.")
												.append(numeColNota).append(", 0.0) = 0.0, '', cast( IFNULL(")
												.append(numeColNota).append(", 0.0) as varchar ) ))))  nota, ")
												.toString()).append(" '").append("Reu\u015fit").append("' stare, ").append(
										"CASEWHEN (C.").append(numeColRec).append(
												"=1,'bgcolor=lightgreen', '') rec, ").append("casewhen(c.")
				.append(numeColNota).append("=10,'0','1') as b from CANDIDAT C ").append(
						"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.")
				.append(numeColNota).append(" >= 5 and C.").append(numeColProba).append(" = ").append(
						tip_subiect.getId()).append(" ").append("union ").append("select 'ddd' ddd, ")
				.append(
						(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
								: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
				.append("C.CNP,C.ID_NOTA_MOD1,C.ID_NOTA_MOD2,C.ID_NOTA_MOD3,C.ID_NOTA_MOD4,C.ID_NOTA_MOD5, ")
				.append(
						(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
								: "C.DATANASTERII DATANASTERII, ").append(
						(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
								: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ").append(
						(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
								: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
				.append(
						(dbType == ORACLE) ? new StringBuffer().append("DECODE(NVL(C.").append(
								numeColAdmis).append(",1),1,'Admis 2003',0,DECODE(C.").append(numeColStare)
								.append(", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.").append(
										numeColNota).append(", 0.0)))) nota, ").toString()
								: new StringBuffer().append("CASEWHEN(IFNULL(C.").append(numeColAdmis)
										.append(",0)=1,'Admis 2003',CASEWHEN(C.").append(numeColStare).append(
												" = 'Neprezentat', '-2.0', CASEWHEN(C.").append(numeColStare)
												.append(" = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C.")
												.append(numeColNota).append(", 0.0) = 0.0, '', cast( IFNULL(")
												.append(numeColNota).append(", 0.0) as varchar ) ))))  nota, ")
												.toString()).append(" '").append("Reu\u015fit").append("' stare, ").append(
										"CASEWHEN (C.").append(numeColRec).append(
												"=1,'bgcolor=lightgreen', '') rec, ").append(
										"'2' as b from CANDIDAT C ")
				.append(
						"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where ifnull (c.")
				.append(numeColNota)
				.append(", 0.0) < 5.0 and ifnull (")
				.append(numeColAdmis)
				.append(", 0) = 1 and C.")
				.append(numeColProba)
				.append(" = ")
				.append(tip_subiect.getId())
				.append(" ")
				.append("union ")
				.append("select 'ddd' ddd, ")
				.append(
						(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
								: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
				.append("C.CNP,C.ID_NOTA_MOD1,C.ID_NOTA_MOD2,C.ID_NOTA_MOD3,C.ID_NOTA_MOD4,C.ID_NOTA_MOD5, ")
				.append(
						(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
								: "C.DATANASTERII DATANASTERII, ").append(
						(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
								: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ").append(
						(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
								: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
				.append(
						(dbType == ORACLE) ? new StringBuffer().append("DECODE(NVL(C.").append(
								numeColAdmis).append(",1),1,'Admis 2003',0,DECODE(C.").append(numeColStare)
								.append(", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.").append(
										numeColNota).append(", 0.0)))) nota, ").toString()
								: new StringBuffer().append("CASEWHEN(IFNULL(C.").append(numeColAdmis)
										.append(",0)=1,'Admis 2003',CASEWHEN(C.").append(numeColStare).append(
												" = 'Neprezentat', '-2.0', CASEWHEN(C.").append(numeColStare)
												.append(" = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C.")
												.append(numeColNota).append(", 0.0) = 0.0, '', cast( IFNULL(")
												.append(numeColNota).append(", 0.0) as varchar ) ))))  nota, ")
												.toString()).append(" ifnull(c.").append(numeColStare).append(
										", '') stare, ").append("CASEWHEN (C.").append(numeColRec).append(
										"=1,'bgcolor=lightgreen', '') rec, ").append(
										"'3' as b from CANDIDAT C ")
				.append(
						"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where ifnull (c.")
				.append(numeColNota)
				.append(", 0.0) < 5.0 and ifnull (")
				.append(numeColAdmis)
				.append(", 0) = 0 and C.")
				.append(numeColProba)
				.append(" = ")
				.append(tip_subiect.getId())
				.append(" ").append(
						") as w order by w.b asc, w.nota desc, w.stare desc, w.nume_candidat ")
				.toString();

		// Always uses the four-argument QueryRunner, with the same credentials as the HSQL branch
		// of generateShort, whatever connectionURL holds.
		qr = new QueryRunner(connectionURL, query, "sa", "");
		dt = qr.getResult();
		if (addCount)
		{
			int i = 0;
			for (Iterator it = dt.rows.iterator(); it.hasNext();)
			{
				String[] strings = (String[]) it.next();
				strings[0] = new StringBuffer().append("").append(++i).toString();
			}
		}
		p = new Paginator(dt, Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extraGeneratedDate", data);
		p.extraTags.put("extraNumeUnitate", nume_unitate);
		p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
		p.extraTags.put("extraVersiune", versiune);
		p.extraTags.put("extraTipSubiect", tip_subiect.getNume());
		p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
		p.lrOffset = 5;
		p.pageSize = 15;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8";
		p.pageWriter = pw;
		p.paginatorKey = "nota";
		p.paginate();
	}

	/**
	 * Written-test counterpart of the oral report, with the same folder layout, numbering and page
	 * settings but a two-part UNION. The upper part takes grades of at least 5, status 'Reuşit',
	 * and key '0' for 10 or '1' otherwise. The lower part takes grades below 5, with status from
	 * numeColStare and key '2'. The shown grade is numeColContest when numeColFinala is 1, blank
	 * for an absent, removed or zero grade, and otherwise the grade as text.
	 */
	public void generateRaportTipSubiectScris(TipSubiectVo tip_subiect, String numeColNota,
			String numeColProba, String numeColStare, String numeColFinala, String numeColContest,
			String numeColRec, boolean addCount)
	{
		File path = new File(new StringBuffer().append(destinationPath).append(File.separator).append(
				tip_subiect.getId()).toString());
		path.mkdirs();
		pw = new PageWriter();
		pw.filePrefix = new StringBuffer().append(path.getAbsoluteFile()).append(File.separator).append(
				"page_").toString();
		setCount(1);
		// When numeColProba is "id_proba_f", the lower part matches the subject against id_proba_f
		// or id_proba_f_bis according to sustine_f_bis, as query8 does. The upper part always
		// filters on numeColProba alone.
		String query = new StringBuffer().append(
				"select ddd,nume_candidat, datanasterii, forma_invatamant, nume_specializare, nota, stare, rec from ( ")
				.append("select 'ddd' ddd, ").append(
						(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
								: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
				.append("C.CNP, ").append(
						(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
								: "C.DATANASTERII DATANASTERII, ").append(
						(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
								: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ").append(
						(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
								: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
				.append(
						(dbType == ORACLE) ? new StringBuffer().append("DECODE(C.").append(numeColFinala)
								.append(", '1', C.").append(numeColContest).append(", DECODE(C.").append(
										numeColStare).append(
										", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.")
								.append(numeColNota).append(", 0.0)))) nota, ").toString()
								: new StringBuffer().append("CASEWHEN(C.").append(numeColFinala).append(
										" = 1, cast( IFNULL(C.").append(numeColContest).append(
										",0.0) as varchar ), CASEWHEN(C.").append(numeColStare).append(
										" = 'Neprezentat', '', CASEWHEN(C.").append(numeColStare).append(
										" = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.").append(numeColNota)
										.append(", 0.0) = 0.0, '', cast( IFNULL(C.").append(numeColNota)
										.append(", 0.0) as varchar ) )))) nota, ").toString()).append(" '")
				.append("Reu\u015fit").append("' stare, ").append("CASEWHEN (C.").append(numeColRec).append(
						"=1,'bgcolor=lightgreen', '') rec, ").append("casewhen(c.").append(numeColNota)
				.append("=10,'0','1') as b from CANDIDAT C ").append(
						"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.")
				.append(numeColNota).append(" >= 5 and C.").append(numeColProba).append(" = ").append(
						tip_subiect.getId()).append(" ").append("union ").append("select 'ddd' ddd, ")
				.append(
						(dbType == ORACLE) ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, "
								: "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
				.append("C.CNP, ").append(
						(dbType == ORACLE) ? "C.DATANASTERII DATANASTERII, "
								: "C.DATANASTERII DATANASTERII, ").append(
						(dbType == ORACLE) ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, "
								: "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ").append(
						(dbType == ORACLE) ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, "
								: "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
				.append(
						(dbType == ORACLE) ? new StringBuffer().append("DECODE(C.").append(numeColFinala)
								.append(", '1', C.").append(numeColContest).append(", DECODE(C.").append(
										numeColStare).append(
										", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.")
								.append(numeColNota).append(", 0.0)))) nota, ").toString()
								: new StringBuffer().append("CASEWHEN(C.").append(numeColFinala).append(
										" = 1, cast( IFNULL(C.").append(numeColContest).append(
										",0.0) as varchar ) , CASEWHEN(C.").append(numeColStare).append(
										" = 'Neprezentat', '', CASEWHEN(C.").append(numeColStare).append(
										" = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.").append(numeColNota)
										.append(", 0.0) = 0.0, '', cast( IFNULL(C.").append(numeColNota)
										.append(", 0.0) as varchar ) )))) nota, ").toString()).append(
						" ifnull(c.").append(numeColStare).append(", '') stare, ").append("CASEWHEN (C.")
				.append(numeColRec).append("=1,'bgcolor=lightgreen', '') rec, ").append(
						"'2' as b from CANDIDAT C ").append(
						"left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE  where c.")
				.append(numeColNota)
				.append(" < 5 ")
				.append(
						"id_proba_f".equals(numeColProba) ? new StringBuffer().append("and C.id_proba_f = ")
								.append(tip_subiect.getId()).append(
										" and c.sustine_f_bis = false or c.id_proba_f_bis = ").append(
										tip_subiect.getId()).append(" and c.sustine_f_bis = true").toString()
								: new StringBuffer().append("and C.").append(numeColProba).append(" = ")
										.append(tip_subiect.getId()).append(" ").toString()).append(
						") as w order by w.b asc, w.nota desc, w.stare desc, w.nume_candidat ").toString();
		qr = new QueryRunner(connectionURL, query, "sa", "");
		dt = qr.getResult();
		if (addCount)
		{
			int i = 0;
			for (Iterator it = dt.rows.iterator(); it.hasNext();)
			{
				String[] strings = (String[]) it.next();
				strings[0] = new StringBuffer().append("").append(++i).toString();
			}
		}
		p = new Paginator(dt, Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();
		p.extraTags.put("extraGeneratedDate", data);
		p.extraTags.put("extraNumeUnitate", nume_unitate);
		p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
		p.extraTags.put("extraVersiune", versiune);
		p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
		p.extraTags.put("extraTipSubiect", tip_subiect.getNume());
		p.lrOffset = 5;
		p.pageSize = 15;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8";
		p.pageWriter = pw;
		p.paginatorKey = "nota";
		p.paginate();
	}

	/**
	 * Recursively copies a directory tree. It creates destination with mkdir, which makes only the
	 * last level, then recurses into sub-folders and copies each file with copyFile. Precondition:
	 * source must name an existing, readable directory, since listFiles returns null otherwise and
	 * the loop dereferences the result. A failure on one file is printed, and the loop moves on to
	 * the next.
	 */
	public static void copyFolder(String source, String destination)
	{
		File dir = new File(source);
		File dest = new File(destination);
		File[] subfiles = dir.listFiles();
		dest.mkdir();
		for (int i = 0; i < subfiles.length; i++)
		{
			if (subfiles[i].isDirectory())
			{
				String parentDir;
				// The folder name is cut from the last separator onward, so it keeps its leading
				// separator. With "/" as the separator, "/site/img" gives "/img", and a
				// destination of "out" leads to "out//img".
				if (subfiles[i].getAbsolutePath().lastIndexOf(File.separator) == -1)
				{
					parentDir = subfiles[i].getAbsolutePath();
				} else
				{
					parentDir = subfiles[i].getAbsolutePath().substring(
							subfiles[i].getAbsolutePath().lastIndexOf(File.separator));
				}

				copyFolder(subfiles[i].getAbsolutePath(), new StringBuffer().append(destination).append(
						File.separator).append(parentDir).toString());
			} else
			{
				try
				{
					copyFile(subfiles[i], new File(new StringBuffer().append(destination).append(
							File.separator).append(subfiles[i].getName()).toString()));
				} catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Copies one file's bytes through NIO channels; FileOutputStream creates out or truncates it.
	 * Both channels are closed in finally blocks, the source last, even when the transfer throws,
	 * and any I/O error goes to the caller.
	 */
	public static void copyFile(File in, File out) throws Exception
	{
		// Compares absolute paths ignoring case, so a file is not copied onto itself. For example,
		// "C:\Site\a.css" and "c:\site\A.CSS" count as the same path and nothing is written.
		if (!in.getAbsolutePath().toLowerCase().equals(out.getAbsolutePath().toLowerCase()))
		{
			FileChannel sourceChannel = new FileInputStream(in).getChannel();
			try
			{
				FileChannel destinationChannel = new FileOutputStream(out).getChannel();
				try
				{
					sourceChannel.transferTo(0, sourceChannel.size(), destinationChannel);
				} finally
				{
					destinationChannel.close();
				}
			} finally
			{
				sourceChannel.close();
			}
		}
	}

	/**
	 * Order matters: generateFull runs first to copy the site and fill the header and date used by
	 * every later page. Template paths are relative and resolve against the
	 * working directory. Each per-subject loop writes under the folder set by the preceding
	 * setDestinationPath, so modern-language reports land in "proba B/<id>".
	 */
	public void generateSite()
	{
		// route is the root of the output tree. Every later destination is route plus a fixed
		// sub-path, and the per-subject methods add one more level named by the subject id.
		String route = getSiteDestinationPath();
		// Called with the ANUL property before any page is written; the same value fills the
		// extraAn tag on every page.
		ImageFactory.ceateNewBacImage(ClientCache.getProperties().getProperty("ANUL"));
		setTemplatePath("template/TemplateRapoarte.html");
		setDestinationPath(route);
		// The data query selects only CONFIG rows named 'test', or one row from dual for Oracle,
		// and the rows are left unnumbered. The header, date and result counts reach the template
		// through extraTags.
		generateFull(dbType == ORACLE ? "select 'test' from dual "
				: "select * from config where nume = 'test' ", "", false);

		setTemplatePath("template/TemplateRezultateFinale.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate finale").toString());
		generateShort(dbType == ORACLE ? "select 'test' from dual "
				: "select * from config where nume = 'test' ", 10, "", false);

		setTemplatePath("template/TemplateCandidatiUnitate.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate finale/alfabetic")
				.toString());
		// Alphabetical full-results list, numbered 1 to n in name order.
		generateShort(query11, 10, "nume_candidat", true);

		setTemplatePath("template/TemplateCandidatiUnitate2.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate finale/dupa medie")
				.toString());
		// Ranking by average. Numbering follows the ranked order, so row 1 is the first candidate
		// under key '0' or '1'.
		generateShort(query12, 10, "media", true);

		setTemplatePath("template/TemplateListaProbe.html");
		setDestinationPath(new StringBuffer().append(route).append("/lista probe").toString());
		generateShort(query2, 10, "nume_candidat", true);

		setTemplatePath("template/TemplateRezultatePartiale.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale").toString());
		// Index page for partial results, driven by the same CONFIG lookup as the two pages above
		// and left unnumbered.
		generateShort(dbType == ORACLE ? "select 'test' from dual "
				: "select * from config where nume = 'test' ", 10, "nota", false);

		setTemplatePath("template/TemplateTipSubiectRom.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba A oral")
				.toString());
		// Prints the oral-ranking SQL to standard error on every run, before that report is
		// written.
		System.err.println(query10);
		generateShort(query10, 15, "rom_oral", true);

		setTemplatePath("template/TemplateTipSubiectRom.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba A scris")
				.toString());
		generateShort(query9, 15, "rom_scris", true);

		setTemplatePath("template/TemplateTipuriSubiecte.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba B")
				.toString());
		// Index of the subjects referenced by ID_LIMBA_MODERNA. The loop below writes one
		// sub-folder per subject that RapoarteDAO returns, under this same destination.
		generateShort(query4, 10, "nota", true);

		setTemplatePath("template/TemplateTipSubiect.html");
		// The loop keeps templatePath and destinationPath fixed and passes the nota_limba_moderna
		// column family. Because numeColNota is not "mat_oral", the display CASE uses the
		// five-level code.
		ArrayList tipuri_subiecte = RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MODERNA");
		for (int i = 0; i < tipuri_subiecte.size(); i++)
		{
			generateRaportTipSubiectOral((TipSubiectVo) tipuri_subiecte.get(i),
					"nota_limba_moderna", "id_limba_moderna", "mod_oral_admis",
					"stare_limba_moderna", "rec_mod", true);
		}

		setTemplatePath("template/TemplateTipuriSubiecte.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba C scris")
				.toString());
		// The C scris and C oral index pages both run query5, so both list the same
		// ID_LIMBA_MATERNA subjects, each in its own folder.
		generateShort(query5, 10, "", true);

		setTemplatePath("template/TemplateTipSubiect.html");
		// The subject list is fetched again for each loop rather than reused, so each loop sees
		// what RapoarteDAO returns at that moment.
		tipuri_subiecte = RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
		for (int i = 0; i < tipuri_subiecte.size(); i++)
		{
			generateRaportTipSubiectScris((TipSubiectVo) tipuri_subiecte.get(i), "mat_scris",
					"id_limba_materna", "stare_mat_scris", "finala_materna",
					"nota_contestatie_materna", "rec_mat", true);
		}

		setTemplatePath("template/TemplateTipuriSubiecte.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba C oral")
				.toString());
		generateShort(query5, 10, "", true);

		setTemplatePath("template/TemplateTipSubiect.html");
		tipuri_subiecte = RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
		for (int i = 0; i < tipuri_subiecte.size(); i++)
		{
			// numeColNota is "mat_oral", so the display CASE uses the level labels rather than the
			// five-level code.
			generateRaportTipSubiectOral((TipSubiectVo) tipuri_subiecte.get(i), "mat_oral",
					"id_limba_materna", "mat_oral_admis", "stare_mat_oral", "rec_mat_oral", true);
		}

		setTemplatePath("template/TemplateTipuriSubiecte.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba D")
				.toString());
		// Index of the subjects referenced by ID_PROBA_D; the loop below uses the written report
		// with the probad columns.
		generateShort(query6, 10, "", true);

		setTemplatePath("template/TemplateTipSubiect.html");
		tipuri_subiecte = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_D");
		for (int i = 0; i < tipuri_subiecte.size(); i++)
		{
			generateRaportTipSubiectScris((TipSubiectVo) tipuri_subiecte.get(i), "nota_proba_d",
					"id_proba_d", "stare_probad", "finala_probad", "nota_contestatie_probad",
					"rec_probad", true);
		}

		setTemplatePath("template/TemplateTipuriSubiecte.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba E")
				.toString());
		// Index of the subjects referenced by ID_PROBA_E; the loop below uses the written report
		// with the probae columns.
		generateShort(query7, 10, "", true);

		setTemplatePath("template/TemplateTipSubiect.html");
		tipuri_subiecte = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_E");
		for (int i = 0; i < tipuri_subiecte.size(); i++)
		{
			generateRaportTipSubiectScris((TipSubiectVo) tipuri_subiecte.get(i), "nota_proba_e",
					"id_proba_e", "stare_probae", "finala_probae", "nota_contestatie_probae",
					"rec_probae", true);
		}

		setTemplatePath("template/TemplateTipSubiectDig.html");
		setDestinationPath(new StringBuffer().append(route).append("/rezultate partiale/proba F")
				.toString());
		// Proba F has no per-subject loop: query13 lists every candidate in one report, 15 rows
		// per page, numbered in ranked order.
		generateShort(query13, 15, "nota_proba_f", true);
	}

	/**
	 * Standalone entry point. Properties must be in ClientCache before generateSite runs, because
	 * the ANUL property is read for the image and for every page's year tag.
	 */
	public static void main(String[] args)
	{

		Main m = new Main();
		ApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties(ap);
		// The "HSQL/" prefix is what makes generateFull run the header lookups and makes
		// generateShort use the four-argument QueryRunner.
		m.setConnectionURL("HSQL/data/bacalaureat");
		m.setSiteSourcePath("site");
		m.setSiteDestinationPath("D:\\work\\Bac2005\\site");
		m.generateSite();

		// Ends the process with status 0 once generateSite has returned.
		System.exit(0);
	}

	public String getConnectionURL()
	{
		return connectionURL;
	}

	public void setConnectionURL(String connectionURL)
	{
		this.connectionURL = connectionURL;
	}

	public String getTemplatePath()
	{
		return templatePath;
	}

	public void setTemplatePath(String templatePath)
	{
		this.templatePath = templatePath;
	}

	public String getDestinationPath()
	{
		return destinationPath;
	}

	public void setDestinationPath(String destinationPath)
	{
		this.destinationPath = destinationPath;
	}

	public String getSiteSourcePath()
	{
		return siteSourcePath;
	}

	public void setSiteSourcePath(String siteSourcePath)
	{
		this.siteSourcePath = siteSourcePath;
	}

	public String getSiteDestinationPath()
	{
		return siteDestinationPath;
	}

	public void setSiteDestinationPath(String siteDestinationPath)
	{
		this.siteDestinationPath = siteDestinationPath;
	}

	// Row counter exposed to HSQL through the ROWNUM alias
	public static int getCount()
	{
		// Post-increment returns the current value, then adds one. After setCount(1), calls return
		// 1, 2, 3 and so on, which gives ROWNUM() its numbers.
		return count++;
	}

	public static void setCount(int count)
	{
		// Assigns the static field, so the reset applies to every instance.
		Main.count = count;
	}

	public void setDbType(int dbType)
	{
		// Changes only the dbType tests evaluated inside methods: the per-subject SQL builders and
		// the data queries in generateSite. The query fields were already built with the initial
		// value 1 during construction.
		this.dbType = dbType;
	}
}
