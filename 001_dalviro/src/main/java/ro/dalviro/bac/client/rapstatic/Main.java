/*
 * Builds a static HTML results site from a candidate database. Each report gets its rows from one
 * main SQL query run through QueryRunner. The rows go as a DbTable to a Paginator, together with a
 * template and a PageWriter whose file prefix points into that report's destination folder, and
 * paginate() is then called. generateSite drives the whole run and sets templatePath and
 * destinationPath before every generate call, because those paths and the header values (unit,
 * application name, version, generated date) are shared instance state. generateFull must run
 * first: it copies the static site folder, reads the version, unit and outcome counts, and fixes
 * the date that later pages reuse. The query fields are assembled when the object is constructed,
 * while the per-subject reports build their SQL at call time from column names passed in.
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
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.ImageFactory;

/**
 * Holds the connection, paths and page header values as mutable state, so one instance can run
 * many reports in a row. Each generate method replaces qr, pw, p and dt with new objects for its
 * own run.
 */
public class Main {
    /**
     * Values for dbType. Every query branch tests dbType == ORACLE, so any other value, HSQL
     * included, selects the HSQL-style SQL built with CASEWHEN, IFNULL and + for string joining.
     */
    public static final int HSQL = 1;
    public static final int ORACLE = 2;

    /**
     * Public table of named string attributes that ga reads. Values are cast to String on read, so
     * each stored value must be a String.
     */
    public Hashtable attrs = new Hashtable();

    /**
     * Returns the attribute stored under paramName, or null when there is none. The absent case is
     * also logged as a notice, so a missing value shows up in the log instead of passing silently.
     */
    public String ga(String paramName) {
        // Hashtable cannot hold null values, so a null from get here always means the key was
        // never stored.
        if (attrs.get(paramName) == null) {
            Logger.log("[RapoarteTitularizare] NOTICE: Attribute " +
                    paramName + " is null.");
        }
        return (String) attrs.get(paramName);
    }

    /**
     * Collaborators of the latest report run. Each generate method overwrites them, so after a
     * call they hold that call's runner, writer, paginator and result table.
     */
    public QueryRunner qr = null;
    public PageWriter pw = null;
    public Paginator p = null;
    public DbTable dt = null;

    /**
     * A prefix of "HSQL/" makes the generate methods pass the fixed user "sa" with an empty
     * password. It also gates the version and unit lookup in generateFull.
     */
    private String connectionURL = null;
    /**
     * Template file read through Utils.getFileContents on every generate call; generateSite sets
     * it before each report.
     */
    private String templatePath = null;
    /**
     * Folder each report writes into. The per-subject reports add a subfolder named after the
     * subject id below it.
     */
    private String destinationPath = null;
    /**
     * Static site files that generateFull copies into siteDestinationPath before writing its own
     * pages.
     */
    private String siteSourcePath = null;
    /**
     * Declared before the query fields, whose initializers read it, so they see HSQL. Because
     * those initializers run at construction, a later setDbType leaves the field queries
     * unchanged.
     */
    private int dbType = HSQL;

    /**
     * Static counter shared by every instance. Each generate method resets it to 1, and getCount
     * hands out successive values from there.
     */
    private static int count = 0;

    /**
     * Pads a number to two digits for the date and time stamp: 7 gives "07" and 12 gives "12".
     * Numbers from 10 up are printed unchanged.
     */
    public static String ExtendNumber(int number) {
        if (number < 10)
            return (new String("0" + new Integer(number).toString()));
        else
            return (new Integer(number).toString());
    }

    /**
     * Root folder for the copied static site; generateSite also places every report folder under
     * it.
     */
    private String siteDestinationPath; //this should be the root
    /**
     * Page header values. generateFull fills the unit name, application name and version from the
     * database. generateShort and the per-subject reports reuse whatever these fields hold, which
     * is "" before generateFull has run.
     */
    private String nume_unitate = "";
    private String nume_aplicatie = "";
    private String versiune = "";
    /**
     * Generation stamp, set only in generateFull and reused as extraGeneratedDate by all later
     * reports.
     */
    private String data = "";


    /**
     * Column list of the full result row, in the order of query1Body1's aliases. It is followed by
     * "FROM (" and the start of an inner select, so a complete query must close that parenthesis
     * after the inner text.
     */
    private String query1Start = (dbType == ORACLE ? "select rownum, " : "select 'ddd', ") + "nume_candidat, cnp, datanasterii, forma_invatamant, nume_spacializare, " +
            "rom_oral, rom_scris, nota_contestatie_romana, finala_romana, " +
            "materna, mat_oral, mat_scris, nota_contestatie_materna, finala_materna, " +
            "moderna, nota_moderna, " +
            "proba_d, nota_proba_d, nota_contestatie_probad, finala_probad, " +
            "proba_e, nota_proba_e, nota_contestatie_probae, finala_probae, " +
            "proba_f, nota_proba_f, nota_contestatie_probaf, finala_probaf, " +
            "media, stare_rezultat_final, promotie_anterioara, " +
            "rec_rom_oral, rec_rom_scris, rec_mat_oral, rec_mat_scris, rec_mod, " +
            "rec_probad, rec_probae, rec_probaf " +
            "FROM " +
            "( " +
            (dbType == ORACLE ? "select rownum, " : "select ");

    /**
     * Select list of one candidate's full result row. Column one is the placeholder 'ddd', which
     * appendColumn overwrites with the row number. Oral and language scores are stored as codes
     * and CASE turns them into labels, so 2.0 shows 'Utilizator nivel mediu' and -2.0
     * 'Neprezentat'. A written score shows the status text for an absent or eliminated candidate,
     * '' for 0 or null, and the grade otherwise. FINALA columns show the appeal grade when their
     * flag is 1. Mother-tongue columns are '' when ID_LIMBA_MATERNA is 0 or null. REC_* columns
     * yield 'bgcolor=lightgreen' or '' as text for the template.
     */
    private String query1Body1 = "select 'ddd',"
            + (dbType == ORACLE ? "C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') || '<br>' || C.PRENUME) NUME, " :
            " C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + '<br>' + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, ")
            // rom oral
            + " CASE rom_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  ROM_ORAL, "
            //rom scris
            + (dbType == ORACLE ? "DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.ROM_SCRIS, 0.0))) ROM_SCRIS, "
            : "CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) ))) "
            + " ROM_SCRIS, ")
            //nota romana contestatii
            + (dbType == ORACLE ? "NVL(C.NOTA_CONTESTATIE_ROMANA, 0.0) NOTA_CONTESTATIE_ROMANA, "
            : "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_ROMANA, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA, 0.0) as varchar ) ) "
            + "NOTA_CONTESTATIE_ROMANA, ")
            // finala romana
            + (dbType == ORACLE ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
            : "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ), CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) ))))"
            + " FINALA_ROMANA, ")
            // materna
            + (dbType == ORACLE ? "NVL(T1.NUME_TIP_SUBIECT, '') MATERNA, " : "IFNULL(T1.NUME_TIP_SUBIECT, '') MATERNA, ")
            // materna oral
            + " CASE mat_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  MAT_ORAL, "
            //materna scris
            + (dbType == ORACLE ? "DECODE(C.STARE_MAT_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.MAT_SCRIS, 0.0))) MAT_SCRIS, "
            : "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', "
            + "CASEWHEN(C.STARE_MAT_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_MAT_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.MAT_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.MAT_SCRIS, 0.0) as varchar ) )))) "
            + " MAT_SCRIS, ")
            // nota materna contestatii
            + (dbType == ORACLE ? "NVL(C.NOTA_CONTESTATIE_MATERNA, 0.0) NOTA_CONTESTATIE_MATERNA, "
            : "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', "
            + "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_MATERNA, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_MATERNA, 0.0) as varchar ) )) "
            + "NOTA_CONTESTATIE_MATERNA, ")
            //finala materna
            + (dbType == ORACLE ? "DECODE(C.FINALA_MATERNA, '1', C.NOTA_CONTESTATIE_MATERNA, DECODE(C.STARE_MAT_SCRIS, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.MAT_SCRIS, 0.0)))) FINALA_MATERNA, "
            : "CASEWHEN(IFNULL(C.ID_LIMBA_MATERNA, 0) = 0, '', CASEWHEN(C.FINALA_MATERNA =1, cast( IFNULL(C.NOTA_CONTESTATIE_MATERNA,0.0) as varchar ) ,CASEWHEN(C.STARE_MAT_SCRIS = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_MAT_SCRIS = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.MAT_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.MAT_SCRIS, 0.0) as varchar ) ))))) FINALA_MATERNA, ")
            // moderna
            + (dbType == ORACLE ? "NVL(T2.NUME_TIP_SUBIECT, '') MODERNA, " : "IFNULL(T2.NUME_TIP_SUBIECT, '') MODERNA, ")
            + "CASE nota_limba_moderna WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' WHEN 5.0 THEN 'C1' WHEN 6.0 THEN 'C2' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, "
            // PROBA D
            + (dbType == ORACLE ? "NVL(T3.NUME_TIP_SUBIECT, '') PROBA_D, " : "IFNULL(T3.NUME_TIP_SUBIECT, '') PROBA_D, ")
            +(dbType == ORACLE ? "DECODE(C.STARE_PROBAD, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_D, 0.0))) NOTA_PROBA_D, "
            :"CASEWHEN(C.STARE_PROBAD = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAD = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_D, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_D, 0.0) as varchar ) ))) "
            + " NOTA_PROBA_D, ")
            + (dbType == ORACLE ? "NVL(C.NOTA_CONTESTATIE_PROBAD, 0.0) NOTA_CONTESTATIE_PROBAD, "
            : "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAD, 0.0)=0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAD, 0.0) as varchar ) ) "
            + "NOTA_CONTESTATIE_PROBAD, ")
            + (dbType == ORACLE ? "DECODE(C.FINALA_PROBAD, '1', C.NOTA_CONTESTATIE_PROBAD, DECODE(C.STARE_PROBAD, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_D, 0.0)))) FINALA_PROBAD, "
            : "CASEWHEN(C.FINALA_PROBAD = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAD,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAD = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAD = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_D, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_D, 0.0) as varchar ) )))) FINALA_PROBAD ,")
             // PROBA E
            + (dbType == ORACLE ? "NVL(T4.NUME_TIP_SUBIECT, '') PROBA_E, " : "IFNULL(T4.NUME_TIP_SUBIECT, '') PROBA_E, ")
            + (dbType == ORACLE ? "DECODE(C.STARE_PROBAE, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_E, 0.0))) NOTA_PROBA_E, "
            : "CASEWHEN(C.STARE_PROBAE = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAE = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_E, 0.0) = 0.0, '',cast( IFNULL(C.NOTA_PROBA_E, 0.0) as varchar ) ))) "
            + " NOTA_PROBA_E, ")
            + (dbType == ORACLE ? "NVL(C.NOTA_CONTESTATIE_PROBAE, 0.0) NOTA_CONTESTATIE_PROBAE, "
            : "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAE, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAE, 0.0) as varchar ) ) "
            + "NOTA_CONTESTATIE_PROBAE, ")
            + (dbType == ORACLE ? "DECODE(C.FINALA_PROBAE, '1', C.NOTA_CONTESTATIE_PROBAE, DECODE(C.STARE_PROBAE, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_E, 0.0)))) FINALA_PROBAE, "
            : "CASEWHEN(C.FINALA_PROBAE = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAE,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAE = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAE = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_E, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_PROBA_E, 0.0) as varchar ) )))) FINALA_PROBAE ,")
             // PROBA F
            + (dbType == ORACLE ? "NVL(T5.NUME_TIP_SUBIECT, '') PROBA_F, " : "CASEWHEN(C.SUSTINE_F_BIS,IFNULL(T6.NUME_TIP_SUBIECT, ''),IFNULL(T5.NUME_TIP_SUBIECT, '')) PROBA_F, ")
            // nota proba F
            + "CASE nota_proba_f WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END  NOTA_PROBA_F, "
            //nota proba F contestatii
            + (dbType == ORACLE ? "NVL(C.NOTA_CONTESTATIE_PROBAF, 0.0) NOTA_CONTESTATIE_PROBAF, "
            : "CASEWHEN(IFNULL(C.NOTA_CONTESTATIE_PROBAF, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_CONTESTATIE_PROBAF, 0.0) as varchar ) ) "
            + "NOTA_CONTESTATIE_PROBAF, ")
            // finala proba F
            + (dbType == ORACLE ? "DECODE(C.FINALA_PROBAF, '1', C.NOTA_CONTESTATIE_PROBAF, DECODE(C.STARE_PROBAF, 'Neprezentat', 'Neprezentat', 'Eliminat din examen', 'Eliminat din examen', TO_CHAR(NVL(C.NOTA_PROBA_F, 0.0)))) FINALA_PROBAF, "
            : "CASEWHEN(C.FINALA_PROBAF = 1, cast( IFNULL(C.NOTA_CONTESTATIE_PROBAF,0.0) as varchar ) , CASEWHEN(C.STARE_PROBAF = 'Neprezentat', 'Neprezentat', CASEWHEN(C.STARE_PROBAF = 'Eliminat din examen',  'Eliminat din examen', CASEWHEN(IFNULL(C.NOTA_PROBA_F, 0.0) = 0.0, '', cast( IFNULL(C.NOTA_PROBA_F, 0.0) as varchar ) )))) FINALA_PROBAF ,")
            //media
            + (dbType == ORACLE ? "CASE WHEN MEDIA<0 THEN 0 ELSE NVL(MEDIA,0) END AS MEDIA, "
            : "CASEWHEN(CASEWHEN(C.MEDIA<0.0,'0.0',cast( IFNULL(C.MEDIA,0.0) as varchar ) ) = '0.0', '', CASEWHEN(C.MEDIA<0.0,'0.0',cast( IFNULL(C.MEDIA,0.0) as varchar ) )) MEDIA, ")
            //stare
            + (dbType == ORACLE ? "NVL(C.STARE_REZULTAT_FINAL, '') STARE_REZULTAT_FINAL, " : "IFNULL(C.STARE_REZULTAT_FINAL, '') STARE_REZULTAT_FINAL, ")
            //promotie anterioara
            + (dbType == ORACLE ? "DECODE(TO_CHAR(C.PROMOTIE_ANTERIOARA), 'true', 'DA', 'NU') PROMOTIE_ANTERIOARA " : "CASEWHEN(C.PROMOTIE_ANTERIOARA = true, 'DA', 'NU') PROMOTIE_ANTERIOARA, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_ROM_ORAL),'1','bgcolor=lightgreen') REC_ROM_ORAL " : "CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_ROM),'1','bgcolor=lightgreen') REC_ROM_SCRIS " : "CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_MAT_ORAL),'1','bgcolor=lightgreen') REC_MAT_ORAL " : "CASEWHEN (C.REC_MAT_ORAL=1,'bgcolor=lightgreen', '') REC_MAT_ORAL, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_MAT),'1','bgcolor=lightgreen') REC_MAT_SCRIS " : "CASEWHEN (C.REC_MAT=1,'bgcolor=lightgreen', '') REC_MAT_SCRIS, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_MOD),'1','bgcolor=lightgreen') REC_MOD " : "CASEWHEN (C.REC_MOD=1,'bgcolor=lightgreen', '') REC_MOD, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_PROBAD),'1','bgcolor=lightgreen') REC_PROBAD " : "CASEWHEN (C.REC_PROBAD=1,'bgcolor=lightgreen', '') REC_PROBAD, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_PROBAE),'1','bgcolor=lightgreen') REC_PROBAE " : "CASEWHEN (C.REC_PROBAE=1,'bgcolor=lightgreen', '') REC_PROBAE, ")
            + (dbType == ORACLE ? "DECODE (TO_CHAR(C.REC_PROBAF),'1','bgcolor=lightgreen') REC_PROBAF " : "CASEWHEN (C.REC_PROBAF=1,'bgcolor=lightgreen', '') REC_PROBAF ");
    /**
     * Joins shared by the full-row queries. All of them are LEFT joins, so a candidate with no
     * specialization or subject still appears, with '' in those columns through IFNULL. T6
     * supplies the F-bis subject that the HSQL PROBA_F column shows when SUSTINE_F_BIS is true.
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
     * Full rows of all candidates, ordered by nume, initiala_tatalui and prenume.
     */
    private String query11 = query1Body1 + query1Body2 + " ORDER BY C.nume,C.initiala_tatalui,C.prenume ";

    /**
     * Full rows ranked by average through the sort key b. An average of 10 gives '0', other
     * averages from 5 up give '1', negative ones '2' and 0 gives '3'. Ordering is by b, then media
     * descending. Because media is a string in the inner select, "10.0" would sort below "9.5",
     * and key '0' keeps a 10 on top. A row with a null media, or one strictly between 0 and 5,
     * matches none of the three branches and is not listed. In the displayed column a negative
     * average becomes '0.0' and then '', so negatives and zeros print blank.
     */
    private String query12 = "select * from (" + query1Body1 + " , casewhen (c.media=10,'0','1') as b " +
            query1Body2 + " where c.media >= 5 union " +
            query1Body1 + " , '2' as b " +
            query1Body2 + " where c.media < 0 union " +
            query1Body1 + " , '3' as b " +
            query1Body2 + " where c.media = 0 " +
            ") as w order by w.b asc, w.media desc, w.stare_rezultat_final desc, w.nume_candidat ";

    /**
     * Subjects chosen by each candidate, without grades, ordered by nume, initiala_tatalui and
     * prenume. For the one F subject id tested in the CASEWHEN, the cell shows the F and F-bis
     * names separated by <HR>. The one the candidate does not take, by SUSTINE_F_BIS, is struck
     * through. For any other id it shows the F name alone.
     */
    private String query2 = "select 'ddd',"
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') || '<br>' || C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + '<br>' + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPACIALIZARE, ")
            // materna
            + (dbType == ORACLE ? "NVL(T1.NUME_TIP_SUBIECT, '') MATERNA, " : "IFNULL(T1.NUME_TIP_SUBIECT, '') MATERNA, ")
            // moderna
            + (dbType == ORACLE ? "NVL(T2.NUME_TIP_SUBIECT, '') MODERNA, " : "IFNULL(T2.NUME_TIP_SUBIECT, '') MODERNA, ")
            // PROBA D
            + (dbType == ORACLE ? "NVL(T3.NUME_TIP_SUBIECT, '') PROBA_D, " : "IFNULL(T3.NUME_TIP_SUBIECT, '') PROBA_D, ")
             // PROBA E
            + (dbType == ORACLE ? "NVL(T4.NUME_TIP_SUBIECT, '') PROBA_E, " : "IFNULL(T4.NUME_TIP_SUBIECT, '') PROBA_E, ")
             // PROBA F
            + (dbType == ORACLE ? "NVL(T5.NUME_TIP_SUBIECT, '') PROBA_F, " :
            "CASEWHEN(T5.ID_TIP_SUBIECT=192, "
            + "CASEWHEN(C.SUSTINE_F_BIS,'<font style=\"text-decoration:line-through\">' || IFNULL(T5.NUME_TIP_SUBIECT, '')||'</font>', IFNULL(T5.NUME_TIP_SUBIECT, ''))"
            + "||'<HR>'|| CASEWHEN(C.SUSTINE_F_BIS,IFNULL(T6.NUME_TIP_SUBIECT, ''), '<font style=\"text-decoration:line-through\">' || IFNULL(T6.NUME_TIP_SUBIECT, '')||'</font>'), IFNULL(T5.NUME_TIP_SUBIECT, '')) PROBA_F ")
            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "
            + "left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT "
            + "left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT "
            + "left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT "
            + "left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT "
            + "left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT "
            + "left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT "
            + "ORDER BY C.nume,C.initiala_tatalui,C.prenume";



    /**
     * Distinct modern-language subjects taken by at least one candidate, with the id as tts,
     * sorted by name. Grouping removes duplicates, and the IFNULL filter drops candidates with no
     * subject, so no empty row appears.
     */
    private String query4 = "select 'ddd',"
            + (dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_B " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_B, ")
            + "T.ID_TIP_SUBIECT as tts "
            + "from CANDIDAT C "
            + "left join TIPURI_SUBIECTE T on C.ID_LIMBA_MODERNA = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_LIMBA_MODERNA, 0) != 0 "
            + "GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT";

    /**
     * Same listing built from ID_LIMBA_MATERNA. generateSite uses it for both the written and the
     * oral C index pages.
     */
    private String query5 = "select 'ddd',"
            + (dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_C " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_C, ")
            + "T.ID_TIP_SUBIECT as tts "
            + "from CANDIDAT C "
            + "left join TIPURI_SUBIECTE T on C.ID_LIMBA_MATERNA = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_LIMBA_MATERNA, 0) != 0 "
            + "GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT";

    /**
     * Same listing for the D subjects, from ID_PROBA_D.
     */
    private String query6 = "select 'ddd',"
            + (dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_D " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_D, ")
            + "T.ID_TIP_SUBIECT as tts "
            + "from CANDIDAT C "
            + "left join TIPURI_SUBIECTE T on C.ID_PROBA_D = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_PROBA_D, 0) != 0 "
            + "GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT";

    /**
     * Same listing for the E subjects, from ID_PROBA_E.
     */
    private String query7 = "select 'ddd',"
            + (dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_E " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_E, ")
            + "T.ID_TIP_SUBIECT as tts "
            + "from CANDIDAT C "
            + "left join TIPURI_SUBIECTE T on C.ID_PROBA_E = T.ID_TIP_SUBIECT WHERE IFNULL (C.ID_PROBA_E, 0) != 0 "
            + "GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT";

    /**
     * F subjects actually taken. The inner join matches ID_PROBA_F when sustine_f_bis is false and
     * ID_PROBA_F_BIS when it is true, so each candidate counts toward only the subject they sit.
     */
    private String query8 = "select 'ddd',"
            + (dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_F " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_F, ")
            + "T.ID_TIP_SUBIECT as tts "
            + "from CANDIDAT C "
            + "inner join TIPURI_SUBIECTE T on (C.ID_PROBA_F = T.ID_TIP_SUBIECT and IFNULL (C.ID_PROBA_F, 0) != 0 and c.sustine_f_bis = false or "
            + "C.ID_PROBA_F_BIS = T.ID_TIP_SUBIECT and IFNULL (C.ID_PROBA_F_BIS, 0) != 0 and c.sustine_f_bis = true) "
            + "GROUP BY T.ID_TIP_SUBIECT,T.NUME_TIP_SUBIECT ORDER BY T.NUME_TIP_SUBIECT";


    /**
     * Romanian written results. The outer select keeps the display columns and drops CNP and the
     * sort key. Grades from 5 up get the status literal that generateFull counts as reusiti, plus
     * key '0' for a 10 and '1' otherwise. Lower grades keep their stored status and key '2'. A
     * null grade matches neither branch. Sorting by key first keeps a 10 above 9.5 even though the
     * grade column is text. An absent or eliminated candidate shows an empty grade.
     */
    private String query9 = "select ddd,nume_candidat, datanasterii, forma_invatamant, nume_specializare, rom_scris, stare, rec_rom_scris from ( "
            + "select 'ddd' ddd,"
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") // rom scris

            + (dbType == ORACLE
            ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
                    : "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ) , CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))) rom_scris, ")

             + " '" + "Reu\u015fit" + "' stare, "

             //rom scris
             + "CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, "
             + "casewhen (c.rom_scris=10,'0','1') as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

            + " where c.rom_scris >= 5 "
            + "union "

            + "select 'ddd' ddd,"
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") // rom scris
            + (dbType == ORACLE 
            ? "DECODE(C.FINALA_ROMANA, '1', C.NOTA_CONTESTATIE_ROMANA, DECODE(C.STARE_ROM_SCRIS, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_SCRIS, 0.0)))) FINALA_ROMANA, "
                    : "CASEWHEN(C.FINALA_ROMANA = 1, cast( IFNULL(C.NOTA_CONTESTATIE_ROMANA,0.0) as varchar ) , CASEWHEN(C.STARE_ROM_SCRIS = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_SCRIS = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_SCRIS, 0.0) = 0.0, '', cast( IFNULL(C.ROM_SCRIS, 0.0) as varchar ) )))) rom_scris, ")

             + " ifnull (c.stare_rom_scris, '')  stare, "

             //rom scris
             + "CASEWHEN (C.REC_ROM=1,'bgcolor=lightgreen', '') REC_ROM_SCRIS, "
             + "'2' as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

            + " where c.rom_scris < 5 "
            + ") as w order by w.b asc ,w.rom_scris desc, w.stare desc, w.nume_candidat ";


    /**
     * Romanian oral results in three groups. Codes from 5 up get key '0' for 10 and '1' otherwise.
     * Lower codes with ROM_ORAL_ADMIS = 1 get key '2', and lower codes with that flag 0 or null
     * get key '3'. Only the third group shows the stored status; the first two show the fixed
     * literal. The inner value is 'Admis 2003' when the flag is 1, otherwise the code or ''. The
     * outer CASE turns codes into labels, for example 3.0 into 'Utilizator avansat'.
     */
    private String query10 = "select ddd"
    		+",nume_candidat, datanasterii, forma_invatamant, nume_specializare, CASE rom_oral WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'U" +
    				"tilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN" +
    				" -2.0 THEN 'Neprezentat' ELSE '' END rom_oral, stare, rec_rom_oral from ( "
            + "select 'ddd'"
            + " ddd," 
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") // rom oral
            + (dbType == ORACLE
            ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
            : "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")

             + " '" + "Reu\u015fit" + "' stare, "

             //rom oral
             + "CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, "
             + "casewhen (c.rom_oral =10,'0','1') as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

            + " where c.rom_oral >= 5 "
            + "union "

            + "select 'ddd'"
            + " ddd," 
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") // rom oral
            + (dbType == ORACLE
            ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
            : "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")

             + " '" + "Reu\u015fit" + "' stare, "

             //rom oral
             + "CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, "
             + "'2' as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

            + " where IFNULL (c.rom_oral, 0.0) < 5.0 and IFNULL (rom_oral_admis, 0) = 1 "
            
            + "union "

            + "select 'ddd'"
            + " ddd,"
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") // rom oral
            + (dbType == ORACLE
            ? "DECODE(NVL(C.ROM_ORAL_ADMIS,1),1,'Admis 2003',0,DECODE(C.STARE_ROM_ORAL, 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C.ROM_ORAL, 0.0)))) ROM_ORAL, "
            : "CASEWHEN(IFNULL(C.ROM_ORAL_ADMIS,0)=1,'Admis 2003',CASEWHEN(C.STARE_ROM_ORAL = 'Neprezentat', '', CASEWHEN(C.STARE_ROM_ORAL = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C.ROM_ORAL, 0.0) = 0.0, '', cast( IFNULL(C.ROM_ORAL, 0.0) as varchar ) ))))  ROM_ORAL, ")

             + " ifnull (c.stare_rom_oral, '') stare, "

             //rom oral
             + "CASEWHEN (C.REC_ROM_ORAL=1,'bgcolor=lightgreen', '') REC_ROM_ORAL, "
             + "'3' as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

             + " where IFNULL (c.rom_oral, 0.0) < 5.0 and IFNULL (rom_oral_admis, 0) = 0 "
             + ") as w order by w.b asc ,w.rom_oral desc, w.stare desc, w.nume_candidat ";
            

    /**
     * F results for every candidate, with no WHERE filter. Key '0' marks a code of 10 and '1'
     * anything else. stare comes from stare_probaf. The outer CASE turns codes 1 to 4 into the
     * Utilizator levels and -1 or -2 into 'Eliminat' or 'Neprezentat'.
     */
    private String query13 = "select ddd,nume_candidat, datanasterii, forma_invatamant, nume_specializare, CASE nota_proba_f WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota_proba_f, stare, rec_probaf from ( "
            + "select 'ddd' ddd,"
            + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
            "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
            + "C.CNP, "
            + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
            + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
            + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ") 


            + " "
            + " nota_proba_f, stare_probaf stare, "

            //proba f
            + "CASEWHEN (C.REC_PROBAF=1,'bgcolor=lightgreen', '') REC_PROBAF, "
            + "casewhen (c.nota_proba_f =10,'0','1') as b "

            + "from CANDIDAT C "
            + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

            + ") as w order by w.b asc ,w.nota_proba_f desc, w.stare desc, w.nume_candidat ";


    /**
     * Writes the landing report. It creates the destination, copies the static site, reads
     * version, unit, locality and outcome counts, stamps the time into data, then paginates query
     * at ten rows a page. nameBase becomes the paginator key, and appendColumn replaces each row's
     * first column with its 1-based position. It must run before generateShort and the per-subject
     * reports, since only this method sets data and fills the header fields they reuse.
     */
    public void generateFull(String query, String nameBase, boolean appendColumn) {
        // Values used only on this page. They stay "" when the URL is not HSQL or a lookup returns
        // no row.
        String localitate = "";
        String respinsi = "";
        String eliminati = "";
        String neprezentati = "";
        String reusiti = "";

        DbTable dball = null;
        DbTable dbTable1 = null;

        // mkdirs creates every missing parent. The copyFolder call below creates only the last
        // level, and here it relies on this folder when the two paths match, as they do in
        // generateSite.
        File folder = new File(destinationPath);
        folder.mkdirs();
        // Copies the static site tree, so siteSourcePath and siteDestinationPath must be set
        // before this call.
        copyFolder(siteSourcePath, siteDestinationPath);

        // Returns one row of four counts, in the order respinsi, eliminati, neprezentati, reusiti,
        // matching the indexes read below. "top 1" over probe reduces the result to a single row,
        // so probe needs at least one row or every count stays "". This local string hides the
        // query2 field inside this method.
        String query2 = "select top 1 (select count(1)  from candidat where stare_rezultat_final='" + "Respins" + "' ), "
                + "(select count(1)  from candidat where stare_rezultat_final='" + "Eliminat din examen" + "' ), "
                + "(select count(1)  from candidat where stare_rezultat_final='" + "Neprezentat" + "' ), "
                + "(select count(1)  from candidat where stare_rezultat_final='" + "Reu\u015fit" + "') from probe";

        // The whole metadata lookup runs only for HSQL URLs. For any other URL the unit, version
        // and counts keep their earlier values.
        if (connectionURL.startsWith("HSQL/")) {

            String ver = "";
            // Reads the stored version string; ver stays "" when the config row is absent.
            qr = new QueryRunner(connectionURL, "SELECT VALUE FROM CONFIG where nume = 'versiune'", "sa", "");
            dball = qr.getResult();
            if (dball.rows.size() > 0) {
                ver = ((String[]) dball.rows.get(0))[0];
            }

            // A version longer than four characters that contains "CE" selects the 'Centru
            // Examinare' naming. Anything else, "" included, takes the client branch.
            if (ver.length() > 4 && ver.lastIndexOf("CE") != -1) {//centru Examinare
                nume_aplicatie = "Centru Examinare";
                ver = ver.substring(0, ver.lastIndexOf("CE"));
                // Finds the second dot. For "3.1.7CE" the text is cut to "3.1.7", the second dot
                // is at index 3, and versiune becomes "3.1 patch 7". With one dot or none, the
                // text is used as it is.
                int index = ver.indexOf('.', ver.indexOf('.') + 1);
                if (index != -1)
                    versiune = ver.substring(0, index) + " patch " + ver.substring(index + 1, ver.length());
                else
                    versiune = ver;

                // Unit name and locality come from the unit whose id is stored in config under
                // ID_CENTRU. The left join yields a null name when no unit matches; that case is
                // handled below.
                if (connectionURL.startsWith("HSQL/")) {
                    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'  ", "sa", "");
                    dball = qr.getResult();

                    qr = new QueryRunner(connectionURL, query2, "sa", "");
                    dbTable1 = qr.getResult();
                } else {
                    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'  ");
                    dball = qr.getResult();

                    qr = new QueryRunner(connectionURL, query2);
                    dbTable1 = qr.getResult();
                }

                // Both lookups must return a row before their columns are read; otherwise every
                // header value falls back to "".
                if (dball.rows.size() > 0 && dbTable1.rows.size() > 0) {
                    nume_unitate = ((String[]) dball.rows.get(0))[0];
                    localitate = ((String[]) dball.rows.get(0))[1];

                    respinsi = ((String[]) dbTable1.rows.get(0))[0];
                    eliminati = ((String[]) dbTable1.rows.get(0))[1];
                    neprezentati = ((String[]) dbTable1.rows.get(0))[2];
                    reusiti = ((String[]) dbTable1.rows.get(0))[3];
                } else {
                    nume_unitate = "";
                    localitate = "";

                    respinsi = "";
                    eliminati = "";
                    neprezentati = "";
                    reusiti = "";
                }

                // A config row with no matching unit gives a null name. All header values are then
                // blanked so the text "null" never reaches the page.
                if (nume_unitate == null) {
                    nume_unitate = "";
                    localitate = "";

                    respinsi = "";
                    eliminati = "";
                    neprezentati = "";
                    reusiti = "";
                }
            } else { // client liceu
                // Keeps the text before the last "CL", or "" when there is none, and formats it
                // the same way: "2.0.4CL" gives "2.0 patch 4".
                nume_aplicatie = "Client Liceu";
                ver = ver.lastIndexOf("CL") != -1 ? ver.substring(0, ver.lastIndexOf("CL")) : "";
                int index = ver.indexOf('.', ver.indexOf('.') + 1);
                if (index != -1)
                    versiune = ver.substring(0, index) + " patch " + ver.substring(index + 1, ver.length());
                else
                    versiune = ver;

                // Same lookups as in the centre branch, but the unit id is read from config under
                // ID_UNITATE.
                if (connectionURL.startsWith("HSQL/")) {
                    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE' ", "sa", "");
                    dball = qr.getResult();

                    qr = new QueryRunner(connectionURL, query2, "sa", "");
                    dbTable1 = qr.getResult();
                } else {
                    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant, UNITATI_INVATAMANT.localitate from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE'");
                    dball = qr.getResult();

                    qr = new QueryRunner(connectionURL, query2);
                    dbTable1 = qr.getResult();
                }

                if (dball.rows.size() > 0 && dbTable1.rows.size() > 0) {
                    nume_unitate = ((String[]) dball.rows.get(0))[0];
                    localitate = ((String[]) dball.rows.get(0))[1];

                    respinsi = ((String[]) dbTable1.rows.get(0))[0];
                    eliminati = ((String[]) dbTable1.rows.get(0))[1];
                    neprezentati = ((String[]) dbTable1.rows.get(0))[2];
                    reusiti = ((String[]) dbTable1.rows.get(0))[3];
                } else {
                    nume_unitate = "";
                    localitate = "";

                    respinsi = "";
                    eliminati = "";
                    neprezentati = "";
                    reusiti = "";
                }

                if (nume_unitate == null) {
                    nume_unitate = "";
                    localitate = "";

                    respinsi = "";
                    eliminati = "";
                    neprezentati = "";
                    reusiti = "";
                }

            }
        }

        // Output files are named from this prefix inside folder, so each report writes into its
        // own destination.
        pw = new PageWriter();
        // A relative destination is resolved against the working directory at this point.
        pw.filePrefix = folder.getAbsoluteFile() + File.separator + "page_";
        // Restarts the shared counter for this report's pages.
        setCount(1);

        // HSQL URLs get the fixed user "sa" and an empty password; other URLs use the runner's
        // constructor without credentials.
        if ( connectionURL.startsWith("HSQL/") ) {
            qr = new QueryRunner(connectionURL, query, "sa", "");
        } else {
            qr = new QueryRunner(connectionURL, query);
        }
        // Each row is a String array, and index 0 is the query's first column.
        dt = qr.getResult();
        // Numbers the rows in query order: column 0 of the first row becomes "1", of the second
        // "2", and so on. The queries put the placeholder 'ddd' in that column for this purpose.
        // Without appendColumn the placeholder text stays.
        if (appendColumn) {
            int i = 0;
            for (Iterator it = dt.rows.iterator(); it.hasNext();) {
                ((String[]) (it.next()))[0] = i + 1 + "";
                i++;
            }
        }
        // The template text is read anew for each report, so templatePath must name the right file
        // before the call.
        p = new Paginator(dt, Utils.getFileContents(templatePath));

        // A fresh tag table per report, so tags set for one run do not carry into the next.
        p.extraTags = new Hashtable();
        Calendar calendar = Calendar.getInstance();

        // Builds "DD.MM.YYYY&nbsp;HH:MM". Calendar.MONTH is zero-based, hence the +1, so the third
        // month prints as "03". Hour and minute are padded, so 9:07 prints "09:07".
        data = ExtendNumber(calendar.get(Calendar.DAY_OF_MONTH)) + "." + ExtendNumber(calendar.get(Calendar.MONTH) + 1) + "." + calendar.get(Calendar.YEAR) + "&nbsp;" + ExtendNumber(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + ExtendNumber(calendar.get(Calendar.MINUTE));

        p.extraTags.put("extraGeneratedDate", data);
        p.extraTags.put("extraNumeUnitate", nume_unitate);
        p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
        p.extraTags.put("extraVersiune", versiune);
        // ANUL must be present in the client properties: getProperty returns null for a missing
        // key, and Hashtable.put throws NullPointerException for a null value.
        p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
        // Locality can be null from the left join. It is replaced with "" because Hashtable
        // rejects null values.
        p.extraTags.put("extraLocalitate", localitate == null ? "" : localitate);

        // The four count tags and extraLocalitate are set only by this method, not by the other
        // generate methods.
        p.extraTags.put("extraRespinsi", respinsi);
        p.extraTags.put("extraEliminati", eliminati);
        p.extraTags.put("extraNeprezentati", neprezentati);
        p.extraTags.put("extraReusiti", reusiti);

        // Ten rows a page here; generateShort takes its page size from the caller.
        p.lrOffset = 5;
        p.pageSize = 10;

        p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;
        p.waveClass = "tr1";
        pw.fileEncoding = "UTF-8";
        p.pageWriter = pw;
        // generateSite passes "" as the key for the landing page.
        p.paginatorKey = nameBase;
        // All settings above must be in place before this call.
        p.paginate();
    }

    /**
     * Writes one report from query into destinationPath with offset rows a page. It neither copies
     * the site nor reads metadata. The date, unit, application and version tags reuse the values
     * left by generateFull, and the count and locality tags are not set. appendColumn numbers rows
     * as in generateFull.
     */
    public void generateShort(String query, int offset, String nameBase, boolean appendColumn) {
        File folder = new File(destinationPath);
        // Creates the destination together with any missing parents.
        folder.mkdirs();

        pw = new PageWriter();
        pw.filePrefix = folder.getAbsoluteFile() + File.separator + "page_";

        setCount(1);
        if ( connectionURL.startsWith("HSQL/") ) {
            qr = new QueryRunner(connectionURL, query, "sa", "");
        } else {
            qr = new QueryRunner(connectionURL, query);
        }
        dt = qr.getResult();
        // Same row numbering as in generateFull.
        if (appendColumn) {
            int i = 0;
            for (Iterator it = dt.rows.iterator(); it.hasNext();) {
                ((String[]) (it.next()))[0] = i + 1 + "";
                i++;
            }
        }
        p = new Paginator(dt, Utils.getFileContents(templatePath));

        p.extraTags = new Hashtable();
        p.extraTags.put("extraGeneratedDate", data);
        p.extraTags.put("extraNumeUnitate", nume_unitate);
        p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
        p.extraTags.put("extraVersiune", versiune);
        // ANUL must be set here as well, since a null value cannot go into the Hashtable.
        p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));

        p.lrOffset = 5;
        // generateSite passes 10 for listing pages and 15 for grade pages.
        p.pageSize = offset;

        p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;

        p.waveClass = "tr1";
        pw.fileEncoding = "UTF-8";
        p.pageWriter = pw;
        p.paginatorKey = nameBase;
        p.paginate();
    }

    /**
     * Writes the oral grade list for one subject into a subfolder named after vo's id. The column
     * names passed in are pasted into the SQL text, so each must name a CANDIDAT column. notaName
     * is the grade code, limba the subject id column, fieldAdmis the flag that splits grades below
     * 5, stareField the status and recColumn the highlight flag. Pages hold 15 rows.
     */
    public void generateRaportTipSubiectOral(TipSubiectVo vo, String notaName, String limba, String fieldAdmis, String stareField, String recColumn, boolean appendColumn) {
        // destinationPath is the subject listing folder set by the caller, so each subject lands
        // in a subfolder named by its id below that listing.
        File folder = new File(destinationPath + File.separator + vo.getId());
        folder.mkdirs();

        pw = new PageWriter();
        pw.filePrefix = folder.getAbsoluteFile() + File.separator + "page_";

        setCount(1);


        // Label mapping for the outer select. By default codes 1 to 6 become A1 to C2. For
        // mat_oral, codes 1 to 4 become the Utilizator levels. Both map -1.0 to 'Eliminat' and
        // -2.0 to 'Neprezentat'.
        String nota = "CASE nota WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' WHEN 5.0 THEN 'C1' WHEN 6.0 THEN 'C2' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota";
        if (notaName.equalsIgnoreCase("mat_oral")) {
            nota = "CASE nota WHEN 1.0 THEN 'Utilizator incepator' WHEN 2.0 THEN 'Utilizator nivel mediu' WHEN 3.0 THEN 'Utilizator avansat'  WHEN 4.0 THEN 'Utilizator experimentat' WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END nota";
        }

        // In the HSQL branch an absent or eliminated candidate gets '-2.0' or '-1.0' inside the
        // subquery, and the outer CASE maps those codes to their labels; a zero or null grade
        // gives ''. The unions select grades from 5 up (key '0' for 10, '1' otherwise), grades
        // below 5 with fieldAdmis 1 (key '2'), and grades below 5 with fieldAdmis 0 or null (key
        // '3'). Only the last group keeps the stored status.
        String query = "select ddd, nume_candidat, datanasterii, forma_invatamant, nume_specializare, "
                + nota + ", stare, rec from ( "
                + "select 'ddd' ddd,"
                + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
                "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
                + "C.CNP, "
                + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
                + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
                + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
                + (dbType == ORACLE
                ? "DECODE(NVL(C." + fieldAdmis + ",1),1,'Admis 2003',0,DECODE(C." + stareField + ", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C." + notaName + ", 0.0)))) nota, "
                : "CASEWHEN(IFNULL(C." + fieldAdmis + ",0)=1,'Admis 2003',CASEWHEN(C." + stareField + " = 'Neprezentat', '-2.0', CASEWHEN(C." + stareField + " = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C." + notaName + ", 0.0) = 0.0, '', cast( IFNULL(" + notaName + ", 0.0) as varchar ) ))))  nota, ")

                + " '" + "Reu\u015fit" + "' stare, "

                + "CASEWHEN (C." + recColumn + "=1,'bgcolor=lightgreen', '') rec, "
                + "casewhen(c." + notaName + "=10,'0','1') as b "

                + "from CANDIDAT C "
                + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "
                + " where c."+ notaName + " >= 5 and C." + limba + " = " + vo.getId() + " "
                + "union "
                + "select 'ddd' ddd,"
                + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
                "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
                + "C.CNP, "
                + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
                + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
                + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
                + (dbType == ORACLE
                ? "DECODE(NVL(C." + fieldAdmis + ",1),1,'Admis 2003',0,DECODE(C." + stareField + ", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C." + notaName + ", 0.0)))) nota, "
                : "CASEWHEN(IFNULL(C." + fieldAdmis + ",0)=1,'Admis 2003',CASEWHEN(C." + stareField + " = 'Neprezentat', '-2.0', CASEWHEN(C." + stareField + " = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C." + notaName + ", 0.0) = 0.0, '', cast( IFNULL(" + notaName + ", 0.0) as varchar ) ))))  nota, ")

                + " '" + "Reu\u015fit" + "' stare, "

                + "CASEWHEN (C." + recColumn + "=1,'bgcolor=lightgreen', '') rec, "
                + "'2' as b "

                + "from CANDIDAT C "
                + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

                + " where ifnull (c." + notaName + ", 0.0) < 5.0 and ifnull (" + fieldAdmis + ", 0) = 1 and C." + limba + " = " + vo.getId() + " "
                + "union "
                + "select 'ddd' ddd,"
                + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
                "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
                + "C.CNP, "
                + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
                + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
                + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
                + (dbType == ORACLE
                ? "DECODE(NVL(C." + fieldAdmis + ",1),1,'Admis 2003',0,DECODE(C." + stareField + ", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C." + notaName + ", 0.0)))) nota, "
                : "CASEWHEN(IFNULL(C." + fieldAdmis + ",0)=1,'Admis 2003',CASEWHEN(C." + stareField + " = 'Neprezentat', '-2.0', CASEWHEN(C." + stareField + " = 'Eliminat din examen',  '-1.0', CASEWHEN(IFNULL(C." + notaName + ", 0.0) = 0.0, '', cast( IFNULL(" + notaName + ", 0.0) as varchar ) ))))  nota, ")

                + " ifnull(c."+ stareField + ", '') stare, "

                + "CASEWHEN (C." + recColumn + "=1,'bgcolor=lightgreen', '') rec, "
                + "'3' as b "

                + "from CANDIDAT C "
                + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "

                + " where ifnull (c." + notaName + ", 0.0) < 5.0 and ifnull (" + fieldAdmis + ", 0) = 0 and C." + limba + " = " + vo.getId() + " "
                + ") as w order by w.b asc, w.nota desc, w.stare desc, w.nume_candidat ";

        // Always passes user "sa" and an empty password, whatever the connection URL.
        qr = new QueryRunner(connectionURL, query, "sa", "");
        dt = qr.getResult();
        // Same row numbering as in generateFull.
        if (appendColumn) {
            int i = 0;
            for (Iterator it = dt.rows.iterator(); it.hasNext();) {
                ((String[]) (it.next()))[0] = i + 1 + "";
                i++;
            }
        }

        p = new Paginator(dt, Utils.getFileContents(templatePath));

        p.extraTags = new Hashtable();
        p.extraTags.put("extraGeneratedDate", data);
        p.extraTags.put("extraNumeUnitate", nume_unitate);
        p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
        p.extraTags.put("extraVersiune", versiune);
        p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
        // Subject name tag, set only by the per-subject reports.
        p.extraTags.put("extraTipSubiect", vo.getNume());

        p.lrOffset = 5;
        p.pageSize = 15;

        p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS;

        p.waveClass = "tr1";
        pw.fileEncoding = "UTF-8";
        p.pageWriter = pw;
        // The key is fixed to "nota", the alias of the grade column in the query.
        p.paginatorKey = "nota";
        p.paginate();
    }

    /**
     * Writes the written grade list for one subject into a subfolder named by its id. Grades from
     * 5 up form the first group, with key '0' for 10 and '1' otherwise and the fixed status
     * literal. Grades below 5 form the second group, with key '2' and the stored status. The grade
     * shown is noteContestatie when finalaColumn is 1; it is '' for an absent or eliminated
     * candidate or a zero grade, and notaName otherwise. Column names are pasted into the SQL, so
     * they must name CANDIDAT columns.
     */
    public void generateRaportTipSubiectScris(TipSubiectVo vo, String notaName, String limba, String stareField, String finalaColumn, String noteContestatie, String recColumn, boolean appendColumn) {
        // One subfolder per subject id, created with any missing parents.
        File folder = new File(destinationPath + File.separator + vo.getId());
        folder.mkdirs();

        pw = new PageWriter();
        pw.filePrefix = folder.getAbsoluteFile() + File.separator + "page_";

        setCount(1);

        String query = "select ddd,"
                + "nume_candidat, datanasterii, forma_invatamant, nume_specializare, nota, stare, rec from ( "
                + "select 'ddd' ddd, "
                + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
                "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")

                + "C.CNP, "
                + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
                + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
                + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")
                /* nota */
                + (dbType == ORACLE 
                ? "DECODE(C." + finalaColumn + ", '1', C." + noteContestatie + ", DECODE(C." + stareField + ", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C." + notaName + ", 0.0)))) nota, "
                : "CASEWHEN(C."+finalaColumn+" = 1, cast( IFNULL(C."+noteContestatie+",0.0) as varchar ), CASEWHEN(C." + stareField + " = 'Neprezentat', '', CASEWHEN(C." + stareField + " = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C." + notaName + ", 0.0) = 0.0, '', cast( IFNULL(C." + notaName + ", 0.0) as varchar ) )))) nota, ")

                + " '" + "Reu\u015fit" + "' stare, "

                + "CASEWHEN (C." + recColumn + "=1,'bgcolor=lightgreen', '') rec, "
                + "casewhen(c." + notaName + "=10,'0','1') as b "

                + "from CANDIDAT C "
                + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "
                + " where c."+ notaName + " >= 5 and C." + limba + " = " + vo.getId() + " "
                + "union "
                + "select 'ddd' ddd,"
                + (dbType == ORACLE ? "(C.NUME || DECODE(C.INITIALA_TATALUI, NULL, ' ', ' ' || C.INITIALA_TATALUI || ' ') ||  C.PRENUME) NUME_CANDIDAT, " :
                "C.NUME + CASEWHEN(C.INITIALA_TATALUI IS NULL, ' ', ' ' + C.INITIALA_TATALUI + ' ') + C.PRENUME NUME_CANDIDAT, ")
                + "C.CNP, "
                + (dbType == ORACLE ? "C.DATANASTERII DATANASTERII, " : "C.DATANASTERII DATANASTERII, ")
                + (dbType == ORACLE ? "NVL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, " : "IFNULL(C.FORMA_INVATAMANT, 'Zi') FORMA_INVATAMANT, ")
                + (dbType == ORACLE ? "NVL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, " : "IFNULL(S.NUME_SPECIALIZARE, '') NUME_SPECIALIZARE, ")

                + (dbType == ORACLE 
                ? "DECODE(C." + finalaColumn + ", '1', C." + noteContestatie + ", DECODE(C." + stareField + ", 'Neprezentat', '', 'Eliminat din examen', '', TO_CHAR(NVL(C." + notaName + ", 0.0)))) nota, "
                : "CASEWHEN(C."+finalaColumn+" = 1, cast( IFNULL(C."+noteContestatie+",0.0) as varchar ), CASEWHEN(C." + stareField + " = 'Neprezentat', '', CASEWHEN(C." + stareField + " = 'Eliminat din examen',  '', CASEWHEN(IFNULL(C." + notaName + ", 0.0) = 0.0, '', cast( IFNULL(C." + notaName + ", 0.0) as varchar ) )))) nota, ")

                + " ifnull(c."+ stareField + ", '') stare, "

                + "CASEWHEN (C." + recColumn + "=1,'bgcolor=lightgreen', '') rec, "
                + "'2' as b "

                + "from CANDIDAT C "
                + "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "
                + " where c."+ notaName + " < 5 "
                + (("id_proba_f".equals(limba)) ? "and C.id_proba_f = " + vo.getId() + " and c.sustine_f_bis = false or c.id_proba_f_bis = " + vo.getId() + " and c.sustine_f_bis = true" : "and C." + limba + " = " + vo.getId() + " ")
                + ") as w order by w.b asc, w.nota desc, w.stare desc, w.nume_candidat ";

        // Same fixed "sa" credentials as the oral report.
        qr = new QueryRunner(connectionURL, query, "sa", "");
        dt = qr.getResult();
        if (appendColumn) {
            int i = 0;
            for (Iterator it = dt.rows.iterator(); it.hasNext();) {
                ((String[]) (it.next()))[0] = i + 1 + "";
                i++;
            }
        }

        p = new Paginator(dt, Utils.getFileContents(templatePath));

        p.extraTags = new Hashtable();
        p.extraTags.put("extraGeneratedDate", data);
        p.extraTags.put("extraNumeUnitate", nume_unitate);
        p.extraTags.put("extraNumeAplicatie", nume_aplicatie);
        p.extraTags.put("extraVersiune", versiune);
        p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));
        // Subject name shown on the page, taken from vo.
        p.extraTags.put("extraTipSubiect", vo.getNume());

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
     * Copies the tree under sourceStr into destinationStr, recursing into subfolders. A file that
     * fails to copy is printed on standard error and skipped, so the rest of the tree is still
     * copied.
     */
    public static void copyFolder(String sourceStr, String destinationStr) {
        File source = new File(sourceStr);
        File destination = new File(destinationStr);
        // sourceStr must name an existing directory, because listFiles returns null otherwise.
        File filesList[] = source.listFiles();

        // mkdir creates only the last level, so the parent of destinationStr must already exist.
        // The recursive calls meet this because each parent folder is created before its children.
        destination.mkdir();
        for (int i = 0; i < filesList.length; i++) {
            // Folders are copied by recursion, plain files through copyFile.
            if (filesList[i].isDirectory()) {
                String name;
                // Takes the subfolder's name from its absolute path, from the last separator on,
                // to rebuild the same folder under the destination.
                if (filesList[i].getAbsolutePath().lastIndexOf(File.separator) == -1) {
                    name = filesList[i].getAbsolutePath();
                } else {
                    name = filesList[i].getAbsolutePath().substring(filesList[i].getAbsolutePath().lastIndexOf(File.separator));
                }
                copyFolder(filesList[i].getAbsolutePath(), destinationStr + File.separator + name);
            } else {
                try {
                    copyFile(filesList[i], new File(destinationStr + File.separator + filesList[i].getName()));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }

    /**
     * Copies one file's bytes through file channels, replacing the destination's content. Paths
     * that match ignoring case are treated as the same file and skipped. This keeps a copy onto
     * itself from truncating the source, since opening a FileOutputStream empties the target.
     */
    public static void copyFile(File sourceFile, File destinationFile) throws Exception {
        if (!sourceFile.getAbsolutePath().toLowerCase().equals(destinationFile.getAbsolutePath().toLowerCase())) {
            // Each channel is closed in its own finally block, so the source closes even when
            // opening the destination fails.
            FileChannel source = new FileInputStream(sourceFile).getChannel();
            try {
                FileChannel destination = new FileOutputStream(destinationFile).getChannel();
                try {
                    source.transferTo(0, source.size(), destination);
                } finally {
                    destination.close();
                }
            } finally {
                source.close();
            }
        }
    }

    /**
     * Builds the whole site in a fixed order. The landing page comes first through generateFull,
     * which copies the static files and sets the shared header values. Every list and grade report
     * follows through generateShort and the per-subject reports. Each step first sets templatePath
     * and destinationPath. The per-subject loops reuse the destination set by the listing just
     * before them, so their id subfolders nest inside it. Paths use backslash separators.
     * siteDestinationPath, siteSourcePath and connectionURL must be set beforehand.
     */
    public void generateSite() {
        // Every report folder is placed under this root.
        final String siteName = getSiteDestinationPath();

        // Called once before any page, with the ANUL client property.
        ImageFactory.ceateNewBacImage(ClientCache.getProperties().getProperty("ANUL"));

        // raport 2
        setTemplatePath("template\\TemplateRapoarte.html");
        setDestinationPath(siteName);
        // The query is only a placeholder table: on HSQL it selects config rows named 'test'. The
        // page content comes from the template and the header tags this call fills.
        generateFull(dbType == ORACLE ? "select 'test' from dual " : "select * from config where nume = 'test' ", "", false);

        //raport 3
        setTemplatePath("template\\TemplateRezultateFinale.html");
        setDestinationPath(siteName + "\\rezultate finale");
        // Index of final results, again from the placeholder query.
        generateShort(dbType == ORACLE ? "select 'test' from dual " : "select * from config where nume = 'test' ", 10, "", false);

        // raport 4
        setTemplatePath("template\\TemplateCandidatiUnitate.html");
        setDestinationPath(siteName + "\\rezultate finale\\alfabetic");
        // Full results in alphabetical order, numbered, ten a page.
        generateShort(query11, 10, "nume_candidat", true);

        // raport 5
        setTemplatePath("template\\TemplateCandidatiUnitate2.html");
        setDestinationPath(siteName + "\\rezultate finale\\dupa medie");
        // Full results ranked by average through query12.
        generateShort(query12, 10, "media", true);

        // raport 6
        setTemplatePath("template\\TemplateListaProbe.html");
        setDestinationPath(siteName + "\\lista probe");
        // Subject choices for each candidate.
        generateShort(query2, 10, "nume_candidat", true);

        // raport 7
        setTemplatePath("template\\TemplateRezultatePartiale.html");
        setDestinationPath(siteName + "\\rezultate partiale");
        // Index of partial results from the placeholder query, keyed "nota".
        generateShort(dbType == ORACLE ? "select 'test' from dual " : "select * from config where nume = 'test' ", 10, "nota", false);

        // raport 8 A oral

        setTemplatePath("template\\TemplateTipSubiectRom.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba A oral");
        // Prints the oral query text to standard error before it runs.
        System.err.println(query10);
        // Romanian oral results, 15 a page.
        generateShort(query10, 15, "rom_oral", true);

        // raport 9 A scris
        setTemplatePath("template\\TemplateTipSubiectRom.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba A scris");
        // Romanian written results, 15 a page, using the same template as the oral page.
        generateShort(query9, 15, "rom_scris", true);

        // raport 10
        setTemplatePath("template\\TemplateTipuriSubiecte.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba B");
        // Listing of modern-language subjects; the loop below writes one subfolder per subject
        // under this listing.
        generateShort(query4, 10, "nota", true);

        // mods
        setTemplatePath("template\\TemplateTipSubiect.html");
        // Subjects for the given column. Each entry must be a TipSubiectVo, because it is cast
        // below.
        java.util.ArrayList mods =  RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MODERNA");
        // One page set per subject, in the order the list returns them.
        for (int i = 0; i < mods.size(); i++) {
            generateRaportTipSubiectOral((TipSubiectVo) mods.get(i), "nota_limba_moderna", "id_limba_moderna", "mod_oral_admis", "stare_limba_moderna", "rec_mod", true);
        }

        // raport 11 C scris

        setTemplatePath("template\\TemplateTipuriSubiecte.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba C scris");
        // The same mother-tongue listing query serves this written C page and the oral C page
        // below.
        generateShort(query5, 10, "", true);


         // maternes
        setTemplatePath("template\\TemplateTipSubiect.html");
        // Written pages for each mother-tongue subject, placed under "proba C scris".
        java.util.ArrayList maternes =  RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
        for (int i = 0; i < maternes.size(); i++) {
            generateRaportTipSubiectScris((TipSubiectVo) maternes.get(i), "mat_scris", "id_limba_materna", "stare_mat_scris", "finala_materna", "nota_contestatie_materna" , "rec_mat", true);
        }

        // raport 12 C oral

        setTemplatePath("template\\TemplateTipuriSubiecte.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba C oral");
        // Same listing as the written C index; the loop below places oral pages under "proba C
        // oral".
        generateShort(query5, 10, "", true);

         // maternes
        setTemplatePath("template\\TemplateTipSubiect.html");
        java.util.ArrayList maternesOral =  RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
        for (int i = 0; i < maternesOral.size(); i++) {
            generateRaportTipSubiectOral((TipSubiectVo) maternesOral.get(i), "mat_oral", "id_limba_materna", "mat_oral_admis", "stare_mat_oral", "rec_mat_oral", true);
        }

        // raport 13 D
        setTemplatePath("template\\TemplateTipuriSubiecte.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba D");
        // D listing; the loop below places per-subject written pages under it.
        generateShort(query6, 10, "", true);

         // probaDs
        setTemplatePath("template\\TemplateTipSubiect.html");
        java.util.ArrayList probaDs =  RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_D");
        for (int i = 0; i < probaDs.size(); i++) {
            generateRaportTipSubiectScris((TipSubiectVo) probaDs.get(i), "nota_proba_d", "id_proba_d", "stare_probad", "finala_probad", "nota_contestatie_probad" , "rec_probad", true);
        }

        // raport 14
        setTemplatePath("template\\TemplateTipuriSubiecte.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba E");
        // E listing; the loop below places per-subject written pages under it.
        generateShort(query7, 10, "", true);

         // probaEs
        setTemplatePath("template\\TemplateTipSubiect.html");
        java.util.ArrayList probaEs =  RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_E");
        for (int i = 0; i < probaEs.size(); i++) {
            generateRaportTipSubiectScris((TipSubiectVo) probaEs.get(i), "nota_proba_e", "id_proba_e", "stare_probae", "finala_probae", "nota_contestatie_probae" , "rec_probae", true);
        }

        // raport 16
        setTemplatePath("template\\TemplateTipSubiectDig.html");
        setDestinationPath(siteName + "\\rezultate partiale\\proba F");
        // F results for all candidates as one page set; no per-subject loop follows it.
        generateShort(query13, 15, "nota_proba_f", true);
    }


    /**
     * Runs a full site build against the HSQL database under data/bacalaureat, copying the
     * relative "site" folder. dbType stays HSQL.
     */
    public static void main(String[] args) {
        Main main = new Main();
        // The "HSQL/" prefix selects the "sa" credentials in every generate method.
        main.setConnectionURL("HSQL/data/bacalaureat");
        main.setSiteSourcePath("site");
        main.setSiteDestinationPath("D:\\work\\Bac2005\\site");
        main.generateSite();

        // Ends the JVM explicitly once the site is written, even if non-daemon threads are still
        // running.
        System.exit(0);
    }

    public String getConnectionURL() {
        return connectionURL;
    }

    public void setConnectionURL(String connectionURL) {
        this.connectionURL = connectionURL;
    }

    public String getTemplatePath() {
        return templatePath;
    }

    public void setTemplatePath(String templatePath) {
        this.templatePath = templatePath;
    }

    public String getDestinationPath() {
        return destinationPath;
    }

    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    public String getSiteSourcePath() {
        return siteSourcePath;
    }

    public void setSiteSourcePath(String siteSourcePath) {
        this.siteSourcePath = siteSourcePath;
    }

    public String getSiteDestinationPath() {
        return siteDestinationPath;
    }

    public void setSiteDestinationPath(String siteDestinationPath) {
        this.siteDestinationPath = siteDestinationPath;
    }

    /**
     * Returns the current value and then increments it, so after setCount(1) the calls yield 1, 2,
     * 3. The counter is static and not synchronized, and is shared by all instances.
     */
    public static int getCount() {
        return count++;
    }

    /**
     * Resets the shared counter; each generate method calls this with 1.
     */
    public static void setCount(int count) {
        Main.count = count;
    }

    /**
     * Affects only SQL built after this call, such as the per-subject reports and the placeholder
     * queries in generateSite. The query fields were already built during construction with the
     * HSQL branch.
     */
    public void setDbType(int dbType) {
        this.dbType = dbType;
    }

}
