/*
 * Moves exam data between the live HSQLDB database and zipped .exp packages, and also writes Excel
 * reports and restores or backs up the data directory. Every export follows the same path: it
 * empties a fixed staging directory, creates a file database there, builds tables and fills them
 * through CandidatDAO and ConfigDAO, commits, stops the database so its files are complete, and
 * zips those files with createZipFile. Every import runs the other way: it empties the staging
 * directory and unpacks the archive, with entryFile keeping each entry inside the target. It then
 * opens the unpacked database, checks ID_CENTRU and SESIUNEA_CURENTA against local values, and
 * hands the rows to CandidatDAO. The staging directories temp, tempRap and tempDB are shared by
 * name, so two operations on the same directory at once would clear each other's files.
 */
package ro.dalviro.bac.client.liceu.impexp;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.PrivateKey;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.CipherException;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidVersion;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ConfigVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.Report3Vo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.AsymmetricCipher;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bac.client.liceu.utils.SymmetricCipher;

/**
 * Holds only static members, so callers use the methods directly; the public no-argument
 * constructor creates an instance with no state of its own.
 */
public class ImportExport {
    /**
     * Chunk size of 65536 bytes (64 KiB) used when streaming zip entries in and out; copy uses its
     * own 4096-byte buffer instead.
     */
    private static final int BUFFER_SIZE = 65536;

    /**
     * One shared log4j logger for all static methods; errors are logged here before being wrapped
     * in ExportException, DBException or ImportException.
     */
    static Logger logger = Logger.getLogger(ImportExport.class.getName());

    public ImportExport() {
    }

    /**
     * Empties the relative directory temp, which every candidate export and every import uses as
     * its staging area, creating it first when it does not exist. Only direct children are
     * removed, and the boolean result of each delete is not checked. Any exception is logged and
     * rethrown as ExportException, so callers stop before writing a new database into a
     * half-cleared directory.
     */
    public static void clearTempDir() throws ExportException {
        try {
            File tempDir = new File("temp");

            // Creating the directory here means a first run on a fresh install still finds an
            // empty staging area instead of failing on the listing below.
            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            // listFiles returns the direct entries only; a freshly created directory yields an
            // empty array and the method returns at once.
            File[] files = tempDir.listFiles();

            if (files.length == 0) {
                return;
            }

            // Deletes files one by one; a subdirectory that still holds files cannot be deleted
            // this way and stays in place.
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            logger.error("Eroare clearTempDir", e);
            throw new ExportException(e);
        }
    }

    /**
     * Same steps as clearTempDir for a caller-chosen directory: create it if missing, then delete
     * its direct children. restoreDatabase and importFromRetea call it with tempDB both before
     * unpacking and in their finally blocks, so the unpacked copy never outlives the operation.
     */
    public static void clearDir(String dir) throws ExportException {
        try {
            File tempDir = new File(dir);

            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            File[] files = tempDir.listFiles();

            if (files.length == 0) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            logger.error("Eroare clear dir" + dir, e);
            throw new ExportException(e);
        }
    }

    /**
     * Same steps as clearTempDir for the directory tempRap, which only exportRapData uses, so a
     * report export does not disturb the candidate staging area.
     */
    public static void clearTempRapDir() throws ExportException {
        try {
            File tempDir = new File("tempRap");

            if (!tempDir.exists()) {
                tempDir.mkdir();
            }

            File[] files = tempDir.listFiles();

            if (files.length == 0) {
                return;
            }

            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        } catch (Exception e) {
            logger.error("Eroare clearTempRapDir", e);
            throw new ExportException(e);
        }
    }

    /**
     * Builds a report package for one unit: a file database tempRap/exportDiscipline-<idUnitate>
     * with a single RaportData table, zipped to <dir>/exportDiscipline-<idUnitate>.exp. The zip is
     * written only after the database has been stopped, because createZipFile reads the database
     * files from disk. When any step before the zip fails, the method rolls back, logs, and throws
     * DBException, so no package is produced.
     */
    public static void exportRapData(String dir, int idUnitate)
        throws DBException, ExportException {
        logger.debug("ImportExport-exportRapData started");

        Statement stmt = null;

        Connection conn = null;

        // Old files in tempRap would otherwise be opened as part of the new database and be packed
        // into the archive alongside it.
        clearTempRapDir();

        try {
            // Connecting to a file URL creates the database files under tempRap when they do not
            // exist; the database name carries the unit id, so a unit with id 12 gives files named
            // exportDiscipline-12.*.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:tempRap/exportDiscipline-" +
                    idUnitate, "sa", "");
            // Auto-commit is off so the table creation and all inserted rows become visible
            // together at the single commit below, or are rolled back together on failure.
            conn.setAutoCommit(false);

            // Fetches every report row for the unit from the live database; the three extra
            // arguments are passed as they stand to CandidatDAO.
            ArrayList allDates = CandidatDAO.getReport3Dates(idUnitate, true,
                    true, 0);

            stmt = conn.createStatement();
            stmt.executeQuery(
                "CREATE CACHED TABLE RaportData(ID_DISCIPLINA INTEGER NOT NULL," +
                "NUME_DISCIPLINA VARCHAR," + "COD_PROBA VARCHAR," +
                "TIP_PROBA VARCHAR," + "ID_PROBA INTEGER," +
                "ID_TIP_SUBIECT INTEGER," + "NUME_TIP_SUBIECT VARCHAR," +
                "NR_PLICURI INTEGER)");

            for (int i = 0; i < allDates.size(); i++) {
                // Rows whose getNrPlicuri() is zero or negative are left out, so the package only
                // holds entries with at least one counted item; for example, rows with counts 0, 3
                // and 1 produce two inserted rows.
                if (((Report3Vo) allDates.get(i)).getNrPlicuri() > 0) {
                    CandidatDAO.exportReportData((Report3Vo) allDates.get(i),
                        conn);
                }
            }

            // Commit must come before stopDB in the finally block; stopping first would leave the
            // rows uncommitted in the packed files.
            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportRapData", e);

            // A failed rollback is ignored so that the original exception is the one rethrown as
            // DBException.
            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                // Stopping the database flushes and releases its files so createZipFile sees
                // complete .data, .script and .properties files; the connection is closed
                // afterwards, and close errors are ignored.
                ConfigDAO.stopDB(conn, "immediately");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // Reached only when no exception escaped the try block, so a failed export never produces
        // an archive.
        createZipFile(new File(dir + "/exportDiscipline-" + idUnitate + ".exp"),
            new File("tempRap"));

        logger.debug("ImportExport-exportRapData ended");
    }

    /**
     * Zips the live database directory data into a timestamped archive in dir; no connection is
     * opened, so it copies whatever files are on disk at that moment.
     */
    public static void backupDatabase(String dir) throws ExportException {
        logger.debug("ImportExport-backupDatabase started");

        Calendar firsMarkingDate = Calendar.getInstance();
        int day = firsMarkingDate.get(Calendar.DATE);
        // Calendar.MONTH counts from zero, so one is added to get the usual month number.
        int month = firsMarkingDate.get(Calendar.MONTH) + 1;
        int year = firsMarkingDate.get(Calendar.YEAR);

        // File name pattern is
        // backupDatabase_<day>_<month>_<year>_<hour>_<minute>_<second>_v<backupVersion>.exp; parts
        // are not zero-padded, so five minutes past the hour appears as 5, not 05.
        createZipFile(new File(dir + "/backupDatabase_" + day + "_" + month +
                "_" + year + "_" + firsMarkingDate.get(Calendar.HOUR_OF_DAY) +
                "_" + firsMarkingDate.get(Calendar.MINUTE) + "_" +
                firsMarkingDate.get(Calendar.SECOND) + "_v" +
                Show.backupVersion() + ".exp"), new File("data"));

        logger.debug("ImportExport-backupDatabase ended");
    }

    /**
     * Replaces the live database files with those from a backup archive, but only after confirming
     * that the backup and the live database carry the same versiune config value. The archive is
     * unpacked twice: first into tempDB so its version can be read, then over data once both
     * databases are stopped. InvalidVersion aborts before data is touched; tempDB is always
     * emptied at the end.
     */
    public static void restoreDatabase(String dir)
        throws ExportException, DBException, InvalidVersion {
        logger.debug("ImportExport-restoreDatabase started");

        // Leftover files in tempDB would mix with the unpacked backup and could be opened as part
        // of the wrong database.
        clearDir("tempDB");
        // Unpacks the backup into tempDB; every entry passes through entryFile, so names resolving
        // outside tempDB abort with ExportException.
        unzipFilesTo(dir, "tempDB");

        Connection conn = null;

        Connection currentConn = null;

        try {
            // Loads the HSQLDB driver class by name; when it is missing, ClassNotFoundException is
            // wrapped in DBException.
            Class.forName("org.hsqldb.jdbcDriver");
            conn = DriverManager.getConnection("jdbc:hsqldb:file:tempDB/bacalaureat",
                    "sa", "");

            // Reads the version of the backup from its own CONFIG data before anything in data is
            // changed.
            String backupVersion = ConfigDAO.getConfigParameter("versiune", conn);

            currentConn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat",
                    "sa", "");

            // Stays at -1 when the live database has no readable versiune value, in which case the
            // comparison below is skipped and any backup is accepted.
            String currentVersion = "-1";

            try {
                currentVersion = ConfigDAO.getConfigParameter("versiune",
                        currentConn);
            } catch (DBException e) {
            }

            // Example: live version 5 with backup version 5 proceeds; live 5 with backup 4 throws
            // InvalidVersion and leaves data untouched.
            if (!currentVersion.equals("-1")) {
                if (!currentVersion.equals(backupVersion)) {
                    throw new InvalidVersion(
                        "Versiuni diferite de baze de date");
                }
            }

            //inchid conexiunile la cele doua baze
            ConfigDAO.stopDB(conn, "immediately");
            // Both databases must be stopped before their files are overwritten, otherwise the
            // open live database would keep writing to or holding the files being replaced.
            ConfigDAO.stopDB(currentConn, "immediately");
            conn.close();
            currentConn.close();
            // Second unpack of the same archive, this time over the live data directory; files
            // with the same names are overwritten, other files there remain.
            unzipFilesTo(dir, "data");
        } catch (SQLException e) {
            throw new DBException(e);
        } catch (ClassNotFoundException e) {
            throw new DBException(e);
        } finally {
            try {
                if (conn != null) {
                    // After the normal path both connections are already closed and are skipped
                    // here; only an early exception leaves them open, and they are then stopped
                    // and closed with errors ignored.
                    if (!conn.isClosed()) {
                        ConfigDAO.stopDB(conn, "immediately");
                        conn.close();
                    }
                }
            } catch (SQLException e) {
            }

            try {
                if (currentConn != null) {
                    if (!currentConn.isClosed()) {
                        ConfigDAO.stopDB(currentConn, "immediately");
                        currentConn.close();
                    }
                }
            } catch (SQLException e) {
            }

            // Runs on success and failure alike, so the unpacked backup never stays in tempDB.
            clearDir("tempDB");
        }

        logger.debug("ImportExport-restoreDatabase ended");
    }

    /**
     * Packs the candidates of one unit together with the unit's associated specializations and
     * mother tongues into <dir>/export-<ID_CENTRU>-<idUnitate>.exp. Tables are created and filled
     * inside one transaction; the CONFIG table carries ID_CENTRU, ID_UNITATE and SESIUNEA_CURENTA.
     * Any failure before the commit is rolled back and rethrown as DBException, and then no
     * archive is written.
     */
    public static void exportCandidati(String dir, int idUnitate)
        throws DBException, ExportException {
        logger.debug("ImportExport-exportCandidati started");

        Statement stmt = null;

        Connection conn = null;

        String bdName = "";

        // The staging database is created inside temp, so stale files from an earlier export or
        // import must be removed first.
        clearTempDir();

        String idCentru;

        try {
            // Read from the live CONFIG once; the string is written to the package and parsed with
            // Integer.parseInt for every exportElev call, so a non-numeric value fails the whole
            // export.
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            // The staging database name uses the unit id, so unit 7 produces files named
            // export-7.* inside temp.
            bdName = "export-" + idUnitate;
            conn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    bdName, "sa", "");
            conn.setAutoCommit(false);

            // Candidate rows of the unit are loaded before the target table exists; the list is
            // only iterated, so an empty list still yields a package with an empty CANDIDAT table.
            ArrayList candidati = CandidatDAO.getCandidatesFromUnitate(idUnitate);

            stmt = conn.createStatement();
            // CANDIDAT layout written into the package; the reading side in CandidatDAO expects
            // these column names, so adding or renaming a column here must be matched there.
            // Defaults fill any column exportElev does not set.
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(" +
                "ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," +
                "ID_SPECIALIZARE INTEGER DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," +
                "ROM_ORAL DECIMAL DEFAULT 0," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," +
                "MAT_ORAL DECIMAL DEFAULT 0," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," +
                "ID_PROBA_F INTEGER DEFAULT 0," +
                "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," +
                "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "ID_CENTRU INTEGER DEFAULT 0," +
                "INITIALA_TATALUI VARCHAR DEFAULT ''," + "CNP VARCHAR DEFAULT ''," +
                "ID_SALA_ROMANA INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_D INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_E INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_F INTEGER DEFAULT 0," +
                "ID_UNITATE INTEGER DEFAULT 0," +
                "ID_SALA_MATERNA INTEGER DEFAULT 0," +
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," +
                "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," +
                "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," +
                "FORMA_INVATAMANT VARCHAR DEFAULT ''," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," +
                "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," +
                "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "STARE_PROBAD VARCHAR DEFAULT ''," +
                "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," +
                "NUME_CLASA VARCHAR DEFAULT ''," +
                "TIP_CLASA VARCHAR DEFAULT ''," +
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE," +
                "REC_ROM BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," +
                "REC_MOD BIT DEFAULT FALSE," +
                "REC_PROBAD BIT DEFAULT FALSE," +
                "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," +
                "CORIGENT BIT DEFAULT 'FALSE'," +
                "FLAG_UPDATE INTEGER DEFAULT 1," + "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," +
                "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," +
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BIT DEFAULT FALSE," +
                "MAT_PROBAE BIT DEFAULT FALSE," +
                "MAT_PROBAF BIT DEFAULT FALSE," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," +
                "SUSTINE_F_BIS BIT DEFAULT FALSE," +
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," +
                "SUSTINE_SUB_2007 BOOLEAN DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT ''," + 
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0," +
                "ID_CERT_MODERNA INTEGER DEFAULT 0," +
                "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0," +
                "REC_MOD_BIS BOOLEAN DEFAULT false," + "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                  "ID_NOTA_MOD1 INTEGER DEFAULT 0, ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                  "ID_NOTA_MOD3 INTEGER DEFAULT 0, ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                  "ID_NOTA_MOD5 INTEGER DEFAULT 0 )");

            // Each element must be an ElevVo; a different type in the list fails the cast and
            // aborts the export.
            for (int i = 0; i < candidati.size(); i++) {
                CandidatDAO.exportElev((ElevVo) candidati.get(i), conn,
                    Integer.parseInt(idCentru));
            }

            // CONFIG rows are name/value pairs that the importing side reads back with
            // ConfigDAO.getConfigParameter.
            stmt.executeQuery("CREATE TABLE CONFIG(" + "VALUE VARCHAR," +
                "NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU",
                    idCentru), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_UNITATE",
                    idUnitate + ""), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA",
                    ClientCache.getSesiuneaCurenta()), conn);
            // Holds only ids; the importing side reads this table together with LIMBI_MATERNE_ASOC
            // to learn what the unit is linked to.
            stmt.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(" +
                "ID_SPECIALIZARE INTEGER)");

            ArrayList specializari = ConfigDAO.getSpecializariAsociate(idUnitate);

            for (int j = 0; j < specializari.size(); j++) {
                ConfigDAO.exportSpecializariAsoc(((SpecializareVo) specializari.get(
                        j)).getId(), conn);
            }

            stmt.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(" +
                "ID_TIP_SUBIECT INTEGER)");

            ArrayList limbiMaterne = ConfigDAO.getLimbiMaterneAsociate(idUnitate);

            for (int j = 0; j < limbiMaterne.size(); j++) {
                ConfigDAO.exportLimbiMaterneAsoc(((TipSubiectVo) limbiMaterne.get(
                        j)).getId(), conn);
            }

            // Single commit for all tables, so the package never holds a partly filled database.
            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportCandidati", e);

            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                // Stopped with the immediately mode before zipping, matching exportRapData; the
                // centre-wide exports below pass compact instead.
                ConfigDAO.stopDB(conn, "immediately");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // idCentru is assigned only inside the try block, but this line is reached only after that
        // block completed, so the value is set.
        createZipFile(new File(dir + "/export-" + idCentru + "-" + idUnitate +
                ".exp"), new File("temp"));

        logger.debug("ImportExport-exportCandidati ended");
    }

    /**
     * Packs every candidate returned for the centre, plus specialization and mother-tongue links
     * per unit and the list of units passed in, into <dir>/export-MECTS-<ID_CENTRU>.exp. Besides
     * ID_CENTRU and SESIUNEA_CURENTA, the CONFIG table carries PIN and versiune. When the live PIN
     * is empty, one is generated and saved locally before export.
     */
    public static void exportCandidatiMECT(String dir,
        ArrayList unitatiArondate) throws DBException, ExportException {
        logger.debug("ImportExport-exportCandidati started");

        Statement stmt = null;

        Connection conn = null;

        String bdName = "";

        clearTempDir();

        String idCentru;

        try {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            // Staging database named after the centre, for example export-MEdC-40.* for centre 40.
            bdName = "export-MEdC-" + idCentru;
            conn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    bdName, "sa", "");
            conn.setAutoCommit(false);

            // Selection is by centre id rather than by unit, so candidates of all units of the
            // centre are included.
            ArrayList candidati = CandidatDAO.getCandidatesForMECT(idCentru);

            stmt = conn.createStatement();
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(" +
                "ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," +
                "ID_SPECIALIZARE INTEGER DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," +
                "ROM_ORAL DECIMAL DEFAULT 0," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," +
                "MAT_ORAL DECIMAL DEFAULT 0," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," +
                "ID_PROBA_F INTEGER DEFAULT 0," +
                "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," +
                "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "ID_CENTRU INTEGER DEFAULT 0," +
                "INITIALA_TATALUI VARCHAR DEFAULT ''," + "CNP VARCHAR DEFAULT ''," +
                "ID_SALA_ROMANA INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_D INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_E INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_F INTEGER DEFAULT 0," +
                "ID_UNITATE INTEGER DEFAULT 0," +
                "ID_SALA_MATERNA INTEGER DEFAULT 0," +
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," +
                "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," +
                "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," +
                "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," +
                "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," +
                "FORMA_INVATAMANT VARCHAR DEFAULT ''," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," +
                "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," +
                "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "STARE_PROBAD VARCHAR DEFAULT ''," +
                "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," +
                "NUME_CLASA VARCHAR DEFAULT ''," +
                "TIP_CLASA VARCHAR DEFAULT ''," +
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE," +
                "REC_ROM BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," +
                "REC_MOD BIT DEFAULT FALSE," +
                "REC_PROBAD BIT DEFAULT FALSE," +
                "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," +
                "CORIGENT BIT DEFAULT 'FALSE'," +
                "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BIT DEFAULT FALSE," +
                "MAT_PROBAE BIT DEFAULT FALSE," +
                "MAT_PROBAF BIT DEFAULT FALSE," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," +
                "SUSTINE_F_BIS BOOLEAN DEFAULT FALSE," +
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," +
                "SUSTINE_SUB_2007 BIT DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT ''," + 
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0," +
                        "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0," +
                        "ID_CERT_MODERNA INTEGER DEFAULT 0," +
                        "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0," +
                        "REC_MOD_BIS BOOLEAN DEFAULT false," + "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                          "ID_NOTA_MOD1 INTEGER DEFAULT 0, ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD3 INTEGER DEFAULT 0, ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD5 INTEGER DEFAULT 0 )");

            for (int i = 0; i < candidati.size(); i++) {
                CandidatDAO.exportElev((ElevVo) candidati.get(i), conn,
                    Integer.parseInt(idCentru));
            }

            stmt.executeQuery("CREATE TABLE CONFIG(" + "VALUE VARCHAR," +
                "NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU",
                    idCentru), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA",
                    ClientCache.getSesiuneaCurenta()), conn);

            // Read from the live configuration, not from the staging database.
            String pin = ConfigDAO.getConfigParameter("PIN");

            // Only on an empty PIN: the current time in milliseconds becomes the PIN, it is saved
            // to the live configuration, and ACTIVAT is set to empty, so later exports reuse the
            // same PIN.
            if (pin.equals("")) {
                pin = System.currentTimeMillis() + "";
                ConfigDAO.updateParameter("PIN", pin);
                ConfigDAO.updateParameter("ACTIVAT", "");
            }

            // The PIN written into the package is the same value that now sits in the live
            // configuration.
            ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("versiune",
                    ConfigDAO.getConfigParameter("versiune")), conn);

            // Unlike the single-unit export, each row carries an ID_UNITATE taken from getCount()
            // of the SpecializareVo, so one file can describe several units.
            stmt.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(" +
                "ID_SPECIALIZARE INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList specializari = ConfigDAO.getSpecializariForMECT(idCentru);

            for (int j = 0; j < specializari.size(); j++) {
                ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)
                        specializari.get(j)).getId(),
                    ((SpecializareVo) specializari.get(j)).getCount(), conn);
            }

            stmt.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(" +
                "ID_TIP_SUBIECT INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList limbiMaterne = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);

            for (int j = 0; j < limbiMaterne.size(); j++) {
                ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)
                        limbiMaterne.get(j)).getId(),
                    ((TipSubiectVo) limbiMaterne.get(j)).getCount(), conn);
            }

            // Lists the units passed by the caller, each paired with this centre's id parsed from
            // the CONFIG value.
            stmt.executeQuery("CREATE TABLE unitati_arondate(" +
                "ID_CENTRU INTEGER," + "ID_UNITATE INTEGER)");

            // Each list element must be a UnitateInvatamantVo with a non-null id; the Integer is
            // unboxed with intValue.
            for (int j = 0; j < unitatiArondate.size(); j++) {
                ConfigDAO.arondeazaUnitate(Integer.parseInt(idCentru),
                    ((UnitateInvatamantVo) unitatiArondate.get(j)).getId().intValue(),
                    conn);
            }

            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportCandidati", e);

            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                // Uses the compact mode of stopDB before zipping, where the single-unit exports
                // use immediately.
                ConfigDAO.stopDB(conn, "compact");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // Archive name embeds the centre id, so for centre 40 the result is export-MECTS-40.exp in
        // dir.
        createZipFile(new File(dir + "/export-MECTS-" + idCentru + ".exp"),
            new File("temp"));

        logger.debug("ImportExport-exportCandidati ended");
    }

    /**
     * Builds the same centre-wide package as exportCandidatiMECT and adds a CRYPTO_KEYS table
     * holding the public key from ConfigDAO.getKeys(). The staging database is named exportCEx and
     * the archive <dir>/exportCEx<ID_CENTRU>-CEv.exp. PIN handling, CONFIG contents, association
     * tables and unit list follow the same steps as exportCandidatiMECT.
     */
    public static void exportCandidatiCEv(String dir, ArrayList unitatiArondate)
        throws DBException, ExportException {
        logger.debug("ImportExport-exportCandidati started");

        Statement stmt = null;

        Connection conn = null;

        String bdName = "";

        clearTempDir();

        String idCentru;

        try {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            // Fixed database name without an id, so only one such staging database can exist in
            // temp at a time.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportCEx", "sa", "");
            conn.setAutoCommit(false);

            // Same candidate selection by centre as the MECT export.
            ArrayList candidati = CandidatDAO.getCandidatesForMECT(idCentru);

            stmt = conn.createStatement();
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(" +
                "ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," +
                "ID_SPECIALIZARE INTEGER DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," +
                "ROM_ORAL DECIMAL DEFAULT 0," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," +
                "MAT_ORAL DECIMAL DEFAULT 0," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," +
                "ID_PROBA_F INTEGER DEFAULT 0," +
                "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," +
                "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "ID_CENTRU INTEGER DEFAULT 0," +
                "INITIALA_TATALUI VARCHAR DEFAULT ''," + "CNP VARCHAR DEFAULT ''," +
                "ID_SALA_ROMANA INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_D INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_E INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_F INTEGER DEFAULT 0," +
                "ID_UNITATE INTEGER DEFAULT 0," +
                "ID_SALA_MATERNA INTEGER DEFAULT 0," +
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," +
                "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," +
                "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," +
                "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," +
                "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," +
                "FORMA_INVATAMANT VARCHAR DEFAULT ''," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," +
                "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," +
                "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "STARE_PROBAD VARCHAR DEFAULT ''," +
                "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," +
                "NUME_CLASA VARCHAR DEFAULT ''," +
                "TIP_CLASA VARCHAR DEFAULT ''," +
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE," +
                "REC_ROM BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," +
                "REC_MOD BIT DEFAULT FALSE," +
                "REC_PROBAD BIT DEFAULT FALSE," +
                "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," +
                "CORIGENT BIT DEFAULT 'FALSE'," +
                "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BOOLEAN DEFAULT false," +
                "MAT_PROBAE BOOLEAN DEFAULT false," +
                "MAT_PROBAF BOOLEAN DEFAULT false," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," +
                "SUSTINE_F_BIS BOOLEAN DEFAULT FALSE," +
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," +
                "SUSTINE_SUB_2007 BOOLEAN DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT ''," + 
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0," +
                        "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0," +
                        "ID_CERT_MODERNA INTEGER DEFAULT 0," +
                        "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0," +
                        "REC_MOD_BIS BOOLEAN DEFAULT false," + "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                          "ID_NOTA_MOD1 INTEGER DEFAULT 0, ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD3 INTEGER DEFAULT 0, ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD5 INTEGER DEFAULT 0 )");

            for (int i = 0; i < candidati.size(); i++) {

                CandidatDAO.exportElev((ElevVo) candidati.get(i), conn,
                    Integer.parseInt(idCentru));

            }

            stmt.executeQuery("CREATE TABLE CONFIG(" + "VALUE VARCHAR," +
                "NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU",
                    idCentru), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA",
                    ClientCache.getSesiuneaCurenta()), conn);

            String pin = ConfigDAO.getConfigParameter("PIN");

            if (pin.equals("")) {
                pin = System.currentTimeMillis() + "";
                ConfigDAO.updateParameter("PIN", pin);
                ConfigDAO.updateParameter("ACTIVAT", "");
            }

            // ID is the primary key, so storing a second key row with the same id inside one
            // export would fail and roll the whole export back.
            stmt.executeQuery(
                "CREATE CACHED TABLE CRYPTO_KEYS(ID INTEGER NOT NULL PRIMARY KEY,PUBLIC_KEY BINARY)");
            // elementul 1 din lista de chei este cheia publica
            ConfigDAO.storePublicKey((byte[]) ConfigDAO.getKeys().get(1),
                conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("versiune",
                    ConfigDAO.getConfigParameter("versiune")), conn);

            stmt.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(" +
                "ID_SPECIALIZARE INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList specializari = ConfigDAO.getSpecializariForMECT(idCentru);

            // Same per-unit layout as in exportCandidatiMECT, with getCount() filling ID_UNITATE.
            for (int j = 0; j < specializari.size(); j++) {
                ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)
                        specializari.get(j)).getId(),
                    ((SpecializareVo) specializari.get(j)).getCount(), conn);
            }

            stmt.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(" +
                "ID_TIP_SUBIECT INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList limbiMaterne = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);

            for (int j = 0; j < limbiMaterne.size(); j++) {
                ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)
                        limbiMaterne.get(j)).getId(),
                    ((TipSubiectVo) limbiMaterne.get(j)).getCount(), conn);
            }

            stmt.executeQuery("CREATE TABLE unitati_arondate(" +
                "ID_CENTRU INTEGER," + "ID_UNITATE INTEGER)");

            for (int j = 0; j < unitatiArondate.size(); j++) {
                ConfigDAO.arondeazaUnitate(Integer.parseInt(idCentru),
                    ((UnitateInvatamantVo) unitatiArondate.get(j)).getId().intValue(),
                    conn);
            }

            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportCandidati", e);

            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                ConfigDAO.stopDB(conn, "compact");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // For centre 40 the archive is exportCEx40-CEv.exp in dir.
        createZipFile(new File(dir + "/exportCEx" + idCentru + "-CEv.exp"),
            new File("temp"));

        logger.debug("ImportExport-exportCandidati ended");
    }

    /**
     * Exports every candidate in the live database, not a filtered set, into a staging database
     * named exportCE and zips it to <dir>/exportSubCEforCE<ID_CENTRU>.exp. importDateSCE reads
     * exactly this database name back. The CANDIDAT table here also has ID_GRUPA and FLAG_UPDATE,
     * and the package carries PIN and versiune but no unit list or key table.
     */
    public static void exportCandidatiSCEforCE(String dir)
        throws DBException, ExportException {
        logger.debug("ImportExport-exportCandidatiCE started");

        Statement stmt = null;

        Connection conn = null;

        String bdName = "";

        clearTempDir();

        String idCentru;

        try {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            // importDateSCE looks for exportCE.data in temp and connects to this same name, so the
            // two must change together.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportCE", "sa", "");
            conn.setAutoCommit(false);

            // The no-argument getCandidates is used, so no unit or centre filter applies.
            ArrayList candidati = CandidatDAO.getCandidates();

            stmt = conn.createStatement();
            // Includes ID_GRUPA with default 0 and FLAG_UPDATE with default 0, columns that the
            // MECT and CEv layouts do not have.
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(" +
                "ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," +
                "ID_SPECIALIZARE INTEGER DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," +
                "ROM_ORAL DECIMAL DEFAULT 0," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," +
                "MAT_ORAL DECIMAL DEFAULT 0," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," +
                "ID_PROBA_F INTEGER DEFAULT 0," +
                "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," +
                "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "ID_CENTRU INTEGER DEFAULT 0," +
                "INITIALA_TATALUI VARCHAR DEFAULT ''," + "CNP VARCHAR DEFAULT ''," +
                "ID_SALA_ROMANA INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_D INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_E INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_F INTEGER DEFAULT 0," +
                "ID_UNITATE INTEGER DEFAULT 0," +
                "ID_SALA_MATERNA INTEGER DEFAULT 0," +
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," +
                "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," +
                "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," +
                "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," +
                "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," +
                "FORMA_INVATAMANT VARCHAR DEFAULT ''," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," +
                "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," +
                "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "STARE_PROBAD VARCHAR DEFAULT ''," +
                "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," +
                "NUME_CLASA VARCHAR DEFAULT ''," +
                "TIP_CLASA VARCHAR DEFAULT ''," +
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE," +
                "REC_ROM BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," +
                "REC_MOD BIT DEFAULT FALSE," +
                "REC_PROBAD BIT DEFAULT FALSE," +
                "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," +
                "CORIGENT BIT DEFAULT 'FALSE'," +
                "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BOOLEAN DEFAULT false," +
                "MAT_PROBAE BOOLEAN DEFAULT false," +
                "MAT_PROBAF BOOLEAN DEFAULT false," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," +
                "SUSTINE_F_BIS BOOLEAN DEFAULT FALSE," +
                "ID_GRUPA INTEGER DEFAULT 0," + "FLAG_UPDATE INTEGER DEFAULT 0," +
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," +
                "SUSTINE_SUB_2007 BOOLEAN DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT ''," + 
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0," +
                        "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0," +
                        "ID_CERT_MODERNA INTEGER DEFAULT 0," +
                        "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0," +
                        "REC_MOD_BIS BOOLEAN DEFAULT false," + "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                          "ID_NOTA_MOD1 INTEGER DEFAULT 0, ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD3 INTEGER DEFAULT 0, ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD5 INTEGER DEFAULT 0 )");

            for (int i = 0; i < candidati.size(); i++) {
                CandidatDAO.exportElev((ElevVo) candidati.get(i), conn,
                    Integer.parseInt(idCentru));
            }

            stmt.executeQuery("CREATE TABLE CONFIG(" + "VALUE VARCHAR," +
                "NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU",
                    idCentru), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA",
                    ClientCache.getSesiuneaCurenta()), conn);

            String pin = ConfigDAO.getConfigParameter("PIN");

            if (pin.equals("")) {
                pin = System.currentTimeMillis() + "";
                ConfigDAO.updateParameter("PIN", pin);
                ConfigDAO.updateParameter("ACTIVAT", "");
            }

            ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("versiune",
                    ConfigDAO.getConfigParameter("versiune")), conn);

            stmt.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(" +
                "ID_SPECIALIZARE INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList specializari = ConfigDAO.getSpecializariForMECT(idCentru);

            for (int j = 0; j < specializari.size(); j++) {
                ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)
                        specializari.get(j)).getId(),
                    ((SpecializareVo) specializari.get(j)).getCount(), conn);
            }

            stmt.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(" +
                "ID_TIP_SUBIECT INTEGER," + "ID_UNITATE INTEGER)");

            ArrayList limbiMaterne = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);

            for (int j = 0; j < limbiMaterne.size(); j++) {
                ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)
                        limbiMaterne.get(j)).getId(),
                    ((TipSubiectVo) limbiMaterne.get(j)).getCount(), conn);
            }

            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportCandidatiCE", e);

            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                // Compact mode, as in the other centre-wide exports.
                ConfigDAO.stopDB(conn, "compact");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // For centre 40 the archive is exportSubCEforCE40.exp in dir.
        createZipFile(new File(dir + "/exportSubCEforCE" + idCentru + ".exp"),
            new File("temp"));

        logger.debug("ImportExport-exportCandidatiCE ended");
    }

    /**
     * Exports the candidates of one unit whose ids belong to the given subcommittee, with the
     * subcommittee prefix removed from each id, into the staging database exportRezCE and the
     * archive <dir>/exportRezCEforSubCE<ID_CENTRU>.exp. importRezSCE reads that database name
     * back. CONFIG holds ID_CENTRU, SESIUNEA_CURENTA and versiune, and no association tables are
     * written.
     */
    public static void exportRezultateCandidati(String dir, int idUnitate,
        int idSubcomisie) throws DBException, ExportException {
        logger.debug("ImportExport-exportCandidatiCEforSCE started");

        Statement stmt = null;

        Connection conn = null;

        String bdName = "";

        clearTempDir();

        String idCentru;

        try {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            conn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportRezCE", "sa", "");
            conn.setAutoCommit(false);

            // Only idUnitate and a ClasaVo(0, "Toate", "") are set; all other filter arguments are
            // passed as zeros, empty strings or nulls as they stand.
            ArrayList candidati = CandidatDAO.getCandidates("", "", 0, 0, 0,
                    null, 0, 0, idUnitate, 0, new ClasaVo(0, "Toate", ""),
                    null, null, 0, null, null);

            stmt = conn.createStatement();
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(" +
                "ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," +
                "ID_SPECIALIZARE INTEGER DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," +
                "ROM_ORAL DECIMAL DEFAULT 0," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," +
                "MAT_ORAL DECIMAL DEFAULT 0," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," +
                "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," +
                "ID_PROBA_F INTEGER DEFAULT 0," +
                "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," +
                "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," +
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "ID_CENTRU INTEGER DEFAULT 0," +
                "INITIALA_TATALUI VARCHAR DEFAULT ''," + "CNP VARCHAR DEFAULT ''," +
                "ID_SALA_ROMANA INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_D INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_E INTEGER DEFAULT 0," +
                "ID_SALA_PROBA_F INTEGER DEFAULT 0," +
                "ID_UNITATE INTEGER DEFAULT 0," +
                "ID_SALA_MATERNA INTEGER DEFAULT 0," +
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," +
                "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," +
                "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," +
                "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," +
                "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," +
                "FORMA_INVATAMANT VARCHAR DEFAULT ''," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," +
                "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," +
                "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "STARE_PROBAD VARCHAR DEFAULT ''," +
                "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," +
                "NUME_CLASA VARCHAR DEFAULT ''," +
                "TIP_CLASA VARCHAR DEFAULT ''," +
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE," +
                "REC_ROM BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," +
                "REC_MOD BIT DEFAULT FALSE," +
                "REC_PROBAD BIT DEFAULT FALSE," +
                "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," +
                "CORIGENT BIT DEFAULT 'FALSE'," +
                "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BOOLEAN DEFAULT false," +
                "MAT_PROBAE BOOLEAN DEFAULT false," +
                "MAT_PROBAF BOOLEAN DEFAULT false," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," +
                "SUSTINE_F_BIS BOOLEAN DEFAULT FALSE," +
                "ID_GRUPA INTEGER DEFAULT 0," + "FLAG_UPDATE INTEGER DEFAULT 0," +
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," +
                "SUSTINE_SUB_2007 BOOLEAN DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT ''," + 
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0," +
                        "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0," +
                        "ID_CERT_MODERNA INTEGER DEFAULT 0," +
                        "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0," +
                        "REC_MOD_BIS BOOLEAN DEFAULT false," + "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                          "ID_NOTA_MOD1 INTEGER DEFAULT 0, ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD3 INTEGER DEFAULT 0, ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                          "ID_NOTA_MOD5 INTEGER DEFAULT 0 )");

            for (int i = 0; i < candidati.size(); i++) {
                ElevVo elev = (ElevVo) candidati.get(i);
                // Prefix is S followed by the subcommittee number, for example S3 when
                // idSubcomisie is 3.
                String prefix = "S" + idSubcomisie;

                // All three tests must hold. With prefix S3, the id S3-0012 passes because the
                // character after the prefix is a hyphen, while S31-5 is rejected because that
                // character is the digit 1, so subcommittee 3 never picks up subcommittee 31's
                // candidates. A bare S3 is rejected by the length test.
                if (elev.getId().startsWith(prefix) &&
                        (elev.getId().length() > prefix.length()) &&
                        !Character.isDigit(elev.getId().charAt(prefix.length()))) {
                    // Drops the prefix and the one separator character after it, so S3-0012
                    // becomes 0012. The ElevVo in the list is changed in place before it is
                    // written.
                    elev.setId(elev.getId().substring(prefix.length() + 1));
                    CandidatDAO.exportElev(elev, conn, Integer.parseInt(idCentru));
                }
            }

            stmt.executeQuery("CREATE TABLE CONFIG(" + "VALUE VARCHAR," +
                "NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU",
                    idCentru), conn);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA",
                    ClientCache.getSesiuneaCurenta()), conn);
            // versiune is copied from the live configuration so the receiver can see which
            // database version produced the results.
            ConfigDAO.exportConfigParameters(new ConfigVo("versiune",
                    ConfigDAO.getConfigParameter("versiune")), conn);

            conn.commit();
        } catch (Exception e) {
            logger.error("Eroare ImportExport-exportCandidatiCE", e);

            try {
                if (conn != null) {
                    conn.rollback();
                }
            } catch (SQLException e1) {
            }

            throw new DBException(e);
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }

            if (conn != null) {
                ConfigDAO.stopDB(conn, "compact");

                try {
                    conn.close();
                } catch (SQLException e) {
                }
            }
        }

        // For centre 40 the archive is exportRezCEforSubCE40.exp in dir.
        createZipFile(new File(dir + "/exportRezCEforSubCE" + idCentru +
                ".exp"), new File("temp"));

        logger.debug("ImportExport-exportCandidatiCEforSCE ended");
    }

    /**
     * Unpacks every entry of the archive into temp, one output file per entry. Used by all imports
     * after clearTempDir, and by importDateCEv a second time for the decrypted inner archive.
     * ZipException and IOException are logged and rethrown as ExportException.
     */
    private static void unzipFilesToTemp(String zipFile)
        throws ExportException {
        InputStream is = null;
        ZipFile zipFiles = null;
        OutputStream out = null;

        try {
            zipFiles = new ZipFile(new File(zipFile));
            Enumeration entries = zipFiles.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                is = zipFiles.getInputStream(entry);

                out = null;
                // entryFile resolves the entry under temp and throws ZipException when the name
                // would land outside it, which ends the unpack through the ZipException handler.
                out = new FileOutputStream(entryFile("temp", entry));

                byte buf[] = new byte[BUFFER_SIZE];
                int read = -1;

                // read returns -1 only at the end of the entry, so the loop copies each entry
                // completely in chunks of up to 64 KiB.
                while ((read = is.read(buf)) > -1) {
                    out.write(buf, 0, read);
                }

                out.flush();
                out.close();
            }

            // Closing here releases the archive before the caller opens the unpacked database; the
            // finally block repeats the close with errors ignored.
            zipFiles.close();
        } catch (ZipException e) {
            logger.error("Eroare ImportExport-unzipFilesToTemp ZipException",
                e);
            throw new ExportException(e);
        } catch (IOException e) {
            logger.error("Eroare ImportExport-unzipFilesToTemp IOException", e);
            throw new ExportException(e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }

            try {
                out.close();
            } catch (Exception e) {
            }

            try {
                zipFiles.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Unpacks every entry of the archive into data, the directory of the live database, using the
     * same entryFile check and 64 KiB copy loop as unzipFilesToTemp. Only the last entry stream is
     * closed in the finally block.
     */
    private static void unzipFilesToData(String zipFile)
        throws ExportException {
        InputStream is = null;

        try {
            ZipFile zipFiles = new ZipFile(new File(zipFile));
            Enumeration entries = zipFiles.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                is = zipFiles.getInputStream(entry);

                OutputStream out = null;
                // Files with the same name in data are overwritten; the target is checked by
                // entryFile before the stream is opened.
                out = new FileOutputStream(entryFile("data", entry));

                byte buf[] = new byte[BUFFER_SIZE];
                int read = -1;

                while ((read = is.read(buf)) > -1) {
                    out.write(buf, 0, read);
                }

                out.flush();
                out.close();
            }
        } catch (ZipException e) {
            logger.error("Eroare ImportExport-unzipFilesToData ZipException", e);
            throw new ExportException(e);
        } catch (IOException e) {
            logger.error("Eroare ImportExport-unzipFilesToData IOException", e);
            throw new ExportException(e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes a flat zip at outFile from the files directly inside inDir whose names end in .data,
     * .backup, .script, .properties or .log; other files and subdirectories are skipped. Each file
     * becomes one entry named by its file name alone, so the unpack methods recreate it straight
     * inside their target directory. Any failure is logged and rethrown as ExportException.
     */
    public static void createZipFile(File outFile, File inDir)
        throws ExportException {
        // A missing or unreadable inDir gives null here and fails inside the try block on length,
        // which surfaces as ExportException.
        File allFiles[] = inDir.listFiles();

        FileOutputStream fos = null;

        ZipOutputStream zos = null;

        FileInputStream fis = null;

        byte buf[] = null;

        try {
            fos = new FileOutputStream(outFile);
            zos = new ZipOutputStream(fos);
            // Entries are compressed with the maximum Deflater level, trading speed for a smaller
            // archive.
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(Deflater.BEST_COMPRESSION);

            for (int i = 0; i < allFiles.length; i++) {
                File file = allFiles[i];

                // These suffixes are the ones kept by the filter; a database file with any other
                // suffix in inDir is left out of the archive.
                if (file.getName().endsWith(".data") ||
                        file.getName().endsWith(".backup") ||
                        file.getName().endsWith(".script") ||
                        file.getName().endsWith(".properties") ||
                        file.getName().endsWith(".log")) {
                    fis = new FileInputStream(file);
                    // Entry names carry no directory part, so two files of the same name could not
                    // come from one flat listing.
                    zos.putNextEntry(new ZipEntry(file.getName()));
                    buf = new byte[BUFFER_SIZE];

                    int read = 0;

                    while ((read = fis.read(buf, 0, BUFFER_SIZE)) != -1) {
                        zos.write(buf, 0, read);
                        zos.flush();

                        try {
                            // The method pauses 50 ms after every chunk, so a 1 MiB file read in
                            // 16 chunks of 64 KiB adds at least 0.8 s; an interrupt only ends the
                            // current pause.
                            Thread.sleep(50L);
                        } catch (InterruptedException e) {
                        }
                    }

                    zos.flush();
                    zos.closeEntry();
                    fis.close();
                }
            }
        } catch (Exception e) {
            logger.error("Eroare ImportExport-createZipFile", e);
            throw new ExportException(e);
        } finally {
            // Each stream is closed separately with errors ignored, so a failure closing one does
            // not skip the others; closing the zip stream writes the archive's central directory.
            try {
                fis.close();
            } catch (Exception e) {
            }

            try {
                zos.close();
            } catch (Exception e) {
            }

            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Imports a package produced for this centre: it unpacks into temp, checks file name, centre
     * id, unit and session, then passes the candidates and the unit's specialization and
     * mother-tongue links to CandidatDAO.importDateLicee. ImportException reports every refused
     * package with a message for the user; SQLException becomes DBException. The staging database
     * is stopped and closed in every case.
     */
    public static void importDateLicee(String pkg)
        throws DBException, ImportException, ExportException {
        logger.debug("ImportExport-importDateLicee started");

        Connection bdConn = null;

        int idCentru = 0;

        int idUnitate = 0;

        // Staging must be empty so that only the files of this package are present when the check
        // below looks for the expected data file.
        clearTempDir();
        unzipFilesToTemp(pkg);

        try {
            idCentru = Integer.parseInt(ConfigDAO.getConfigParameter(
                        "ID_CENTRU"));

            // The package must contain export-<local ID_CENTRU>.data, for example export-40.data
            // on centre 40; otherwise it is refused before any database is opened.
            if (!checkFileInDirectory("export-" + idCentru + ".data", "temp")) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            // Opens the unpacked files by the same name that the file check required.
            bdConn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "export" + "-" + idCentru, "sa", "");

            // Second check on the content: the ID_CENTRU stored inside the package must equal the
            // local one as text, so 40 and 040 do not match.
            if (!((idCentru + "").equals(
                        ConfigDAO.getConfigParameter("ID_CENTRU", bdConn)))) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            // A missing or non-numeric ID_UNITATE becomes 0 and is then refused by the next test.
            try {
                idUnitate = Integer.parseInt(ConfigDAO.getConfigParameter("ID_UNITATE",
                            bdConn));
            } catch (NumberFormatException e1) {
                idUnitate = 0;
            }

            // Ids of 0 or below are treated as absent.
            if (idUnitate <= 0) {
                throw new ImportException(
                    "Fişierul cu date este de la o unitate care nu este alocată centrului de examen!!!");
            }

            // The unit must also be among the units linked to this centre; the match depends on
            // how UnitateInvatamantVo compares instances built from an id.
            if (!ConfigDAO.getUnitatiArondate(idCentru)
                              .contains(new UnitateInvatamantVo(idUnitate))) {
                throw new ImportException(
                    "Fişierul cu date este de la o unitate care nu este alocată centrului de examen!!!");
            }

            String sesiuneaCurenta = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA",
                    bdConn);

            // Example: package session A_B while the local session is C_D produces a message
            // showing A B and C D, with underscores turned into spaces.
            if (!ClientCache.getSesiuneaCurenta().equals(sesiuneaCurenta)) {
                throw new ImportException("Fişierul este din sesiunea " +
                    sesiuneaCurenta.replace('_', ' ') +
                    ", sesiunea curentă este " +
                    ClientCache.getSesiuneaCurenta().replace('_', ' '));
            }

            ArrayList candidati = CandidatDAO.getCandidates(bdConn);

            // Reads candidates and both association lists from the staging connection; the write
            // into the live database happens inside CandidatDAO with the checked unit id.
            CandidatDAO.importDateLicee(candidati,
                ConfigDAO.getSpecializariAsociateLiceu(bdConn),
                ConfigDAO.getLimbiMaterneAsociateLiceu(bdConn), idUnitate);
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-importRezultate", e);
            throw new DBException(e);
        } finally {
            // Stops the staging database before closing so its files are released for the next
            // clearTempDir; errors here are ignored so they do not hide an earlier exception.
            if (bdConn != null) {
                try {
                    ConfigDAO.stopDB(bdConn, "immediately");
                    bdConn.close();
                } catch (SQLException e) {
                }
            }
        }

        logger.debug("ImportExport-importRezultate ended");
    }

    /**
     * Imports a package made by exportCandidatiSCEforCE for the given unit and subcommittee: it
     * unpacks into temp, requires exportCE.data, checks that the package's ID_CENTRU and
     * SESIUNEA_CURENTA match the local values, and passes all candidates with the staging
     * connection to CandidatDAO.importDateSCE. Errors and cleanup follow importDateLicee.
     */
    public static void importDateSCE(String pkg, int idUnitate,
        int idSubcomisie) throws DBException, ImportException, ExportException {
        logger.debug("ImportExport-importDateLicee started");

        Connection bdConn = null;

        int idCentru = 0;

        clearTempDir();
        unzipFilesToTemp(pkg);

        try {
            idCentru = Integer.parseInt(ConfigDAO.getConfigParameter(
                        "ID_CENTRU"));

            // exportCE is the fixed name used by exportCandidatiSCEforCE, so a package from any
            // other export is refused here.
            if (!checkFileInDirectory("exportCE.data", "temp")) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            bdConn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportCE", "sa", "");

            if (!((idCentru + "").equals(
                        ConfigDAO.getConfigParameter("ID_CENTRU", bdConn)))) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            String sesiuneaCurenta = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA",
                    bdConn);

            if (!ClientCache.getSesiuneaCurenta().equals(sesiuneaCurenta)) {
                throw new ImportException("Fişierul este din sesiunea " +
                    sesiuneaCurenta.replace('_', ' ') +
                    ", sesiunea curentă este " +
                    ClientCache.getSesiuneaCurenta().replace('_', ' '));
            }

            ArrayList candidati = CandidatDAO.getCandidates(bdConn);

            // The staging connection is passed on as well, so CandidatDAO can read more from the
            // package while it runs; it stays open until the finally block.
            CandidatDAO.importDateSCE(candidati, idUnitate, idSubcomisie,
                bdConn);
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-importRezultate", e);
            throw new DBException(e);
        } finally {
            if (bdConn != null) {
                try {
                    ConfigDAO.stopDB(bdConn, "immediately");
                    bdConn.close();
                } catch (SQLException e) {
                }
            }
        }

        logger.debug("ImportExport-importRezultate ended");
    }

    /**
     * Imports a results package made by exportRezultateCandidati and returns the list built by
     * CandidatDAO.importRezSCE. Unpacking, the exportRezCE.data check, the centre and session
     * checks, errors and cleanup follow importDateSCE.
     */
    public static List importRezSCE(String pkg)
        throws DBException, ImportException, ExportException {
        logger.debug("ImportExport-importDateLicee started");

        Connection bdConn = null;

        int idCentru = 0;

        clearTempDir();
        unzipFilesToTemp(pkg);

        List q = null;

        try {
            idCentru = Integer.parseInt(ConfigDAO.getConfigParameter(
                        "ID_CENTRU"));

            // exportRezCE is the fixed name used by exportRezultateCandidati.
            if (!checkFileInDirectory("exportRezCE.data", "temp")) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            bdConn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportRezCE", "sa", "");

            if (!((idCentru + "").equals(
                        ConfigDAO.getConfigParameter("ID_CENTRU", bdConn)))) {
                throw new ImportException(
                    "Fişierul cu date nu este destinat acestui centru de examinare!!!");
            }

            String sesiuneaCurenta = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA",
                    bdConn);

            if (!ClientCache.getSesiuneaCurenta().equals(sesiuneaCurenta)) {
                throw new ImportException("Fişierul este din sesiunea " +
                    sesiuneaCurenta.replace('_', ' ') +
                    ", sesiunea curentă este " +
                    ClientCache.getSesiuneaCurenta().replace('_', ' '));
            }

            ArrayList candidati = CandidatDAO.getCandidates(bdConn);

            // The returned list comes straight from CandidatDAO; this method neither reads nor
            // changes it.
            q = CandidatDAO.importRezSCE(candidati, bdConn);
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-importRezultate", e);
            throw new DBException(e);
        } finally {
            if (bdConn != null) {
                try {
                    ConfigDAO.stopDB(bdConn, "immediately");
                    bdConn.close();
                } catch (SQLException e) {
                }
            }
        }

        logger.debug("ImportExport-importRezultate ended");

        // Stays null only if CandidatDAO returned null, since every failure path throws before
        // reaching here.
        return q;
    }

    /**
     * Maps a zip entry to its output file under outputDir and refuses any entry whose resolved
     * path is not strictly below that directory. Both paths are made canonical first, so ..
     * segments and links are resolved before the comparison.
     */
    private static File entryFile(String outputDir, ZipEntry entry)
        throws IOException {
        File base = new File(outputDir).getCanonicalFile();
        File target = new File(base, entry.getName()).getCanonicalFile();

        // The separator is appended so a sibling such as tempX does not pass for temp, and an
        // entry resolving to the directory itself is refused; with base /app/temp, an entry
        // ../data/x resolves to /app/data/x and raises ZipException.
        if (!target.getPath().startsWith(base.getPath() + File.separator)) {
            throw new ZipException("Intrare invalida in arhiva: " +
                entry.getName());
        }

        return target;
    }

    /**
     * Reports whether a file with exactly the given name sits directly inside dir. A missing
     * directory gives false; any exception while listing becomes ImportException with a generic
     * message. The name comparison is case-sensitive.
     */
    private static boolean checkFileInDirectory(String file, String dir)
        throws ImportException {
        boolean exists = false;

        try {
            File tempDir = new File(dir);

            // exists is still false here, so a missing directory simply means the file is absent.
            if (!tempDir.exists()) {
                return exists;
            }

            File[] files = tempDir.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].getName().equals(file)) {
                    return true;
                }
            }

            return exists;
        } catch (Exception e) {
            // The original exception is not attached, only a generic message.
            throw new ImportException("Eroare import");
        }
    }

    /**
     * Unpacks every entry of zipFile into outputDir with the same entryFile check and 64 KiB copy
     * loop as unzipFilesToTemp. Used by restoreDatabase and importFromRetea with tempDB or data as
     * target; errors become ExportException.
     */
    private static void unzipFilesTo(String zipFile, String outputDir)
        throws ExportException {
        InputStream is = null;
        ZipFile zipFiles = null;
        OutputStream out = null;

        try {
            zipFiles = new ZipFile(new File(zipFile));
            Enumeration entries = zipFiles.entries();

            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                is = zipFiles.getInputStream(entry);

                out = null;
                File f = new File(outputDir);

                // Checked for every entry, so the directory is created before the first file is
                // written even if it was missing when the method began.
                if (!f.exists()) {
                    f.mkdir();
                }

                out = new FileOutputStream(entryFile(outputDir, entry));

                byte buf[] = new byte[BUFFER_SIZE];
                int read = -1;

                while ((read = is.read(buf)) > -1) {
                    out.write(buf, 0, read);
                }

                out.flush();
                out.close();
            }

            zipFiles.close();
        } catch (ZipException e) {
            logger.error("Eroare ImportExport-unzipFilesToData ZipException", e);
            throw new ExportException(e);
        } catch (IOException e) {
            logger.error("Eroare ImportExport-unzipFilesToData IOException", e);
            throw new ExportException(e);
        } finally {
            try {
                is.close();
            } catch (Exception e) {
            }

            try {
                out.close();
            } catch (Exception e) {
            }

            try {
                zipFiles.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Writes every row of CANDIDAT, joined to the lookup tables for readable names, into
     * <destinationDir>/candidati-export.xls as one sheet. Row 0 holds the column names from the
     * result metadata, and each following row holds one candidate in the query's name order. SQL
     * and I/O errors are logged and rethrown as ExportException; the result set and statement are
     * closed in every case.
     */
    public static void excelExport(String destinationDir)
        throws ExportException {
        // Grade codes become labels: 1.0 to 4.0 map to the four Utilizator levels, -1.0 to
        // Eliminat, -2.0 to Neprezentat, and any other value to Nec. When nota_limba_moderna is
        // 1.0, the five ID_NOTA_MOD codes map 1 to A1, 2 to A2, 3 to B1 and 4 to B2 and are joined
        // with hyphens, so codes 3,3,4,2,1 give B1-B1-B2-A2-A1. The CORIGENT column appears only
        // while the current session equals SESIUNEA_II, so the column count differs between
        // sessions.
        String query = "select C.ID, case when c.initiala_tatalui is null or c.initiala_tatalui = '' " +
            "then c.nume+' '+c.prenume else c.nume+' '+c.initiala_tatalui+' '+c.prenume end as NUME_COMPLET," +
            "C.NUME," + "ifnull(C.INITIALA_TATALUI,'') INITIALA_TATALUI," +
            "C.PRENUME," + "C.CNP," + "C.DATANASTERII," + "C.MEDIU," +
            "ifnull(C.FORMA_INVATAMANT,'Zi') FORMA_INV," +
            "NUME_CLASA+' - '+TIP_CLASA CLASA," +
            "ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE," +
            "ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA," +
            "ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA," +
            "ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_Ec," +
            "ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_Ed," +
            "ifnull(UI.NUME_UNITATE_INVATAMANT,'') UNITATE_PROVENIENTA," +
            "ifnull(SC.NUME,'') SUBCOMISIE," +
            "CASEWHEN(C.PROMOTIE_ANTERIOARA=true,'DA','NU') PROMOTIE_ANTERIOARA,"+ 
            "CASEWHEN(C.SESIUNE_SPECIALA=true,'DA','NU') SESIUNE_SPECIALA," +
            ((ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) ? "CASEWHEN(C.CORIGENT='true','DA','NU') CORIGENT," : "") +
            " CASE C.ROM_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END ROM_COMPETENTE," +
            "CASEWHEN(C.REC_ROM_ORAL=true,'DA','NU') REC_ROM_COMPETENTE," +
            "IFNULL(C.ROM_SCRIS,0.0) ROM_SCRIS_Ea," +
            "CASEWHEN(C.REC_ROM=true,'DA','NU') REC_ROM_SCRIS," +
            "ifnull(C.NOTA_CONTESTATIE_ROMANA,0.0) NOTA_CONTESTATIE_ROMANA," +
            "CASEWHEN(C.FINALA_ROMANA=true,'DA','NU') FINALA_ROMANA," +
            "ifnull(C.STARE_ROM_SCRIS,'') STARE_ROM_SCRIS," +
            " CASE C.MAT_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END MAT_COMPETENTE," +
            "CASEWHEN(C.REC_MAT_ORAL=true,'DA','NU') REC_MAT_COMPETENTE," +
            "IFNULL(C.MAT_SCRIS,0.0) MAT_SCRIS_Eb," +
            "CASEWHEN(C.REC_MAT=true,'DA','NU') REC_MAT_SCRIS," +
            "ifnull(C.NOTA_CONTESTATIE_MATERNA,0.0) NOTA_CONTESTATIE_MATERNA," +
            "CASEWHEN(C.FINALA_MATERNA=true,'DA','NU') FINALA_MATERNA," +
            "ifnull(C.STARE_MAT_SCRIS,'') STARE_MAT_SCRIS," +
            "CASE c.nota_limba_moderna WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, " +
            "CASEWHEN(C.REC_MOD=true,'DA','NU') REC_MODERNA," +
            "IFNULL(C.NOTA_PROBA_D,0.0) NOTA_PROBA_Ec," +
            "CASEWHEN(C.REC_PROBAD=true,'DA','NU') REC_PROBA_Ec," +
            "ifnull(C.NOTA_CONTESTATIE_PROBAD,0.0) NOTA_CONTESTATIE_PROBA_Ec," +
            "CASEWHEN(C.FINALA_PROBAD=true,'DA','NU') FINALA_PROBA_Ec," +
            "ifnull(C.STARE_PROBAD,'') STARE_PROBA_Ec," +
            "CASEWHEN(C.MAT_PROBAD=true,'DA','NU') MATERNA_PROBA_Ec," +
            "IFNULL(C.NOTA_PROBA_E,0.0) NOTA_PROBA_Ed," +
            "CASEWHEN(C.REC_PROBAE=true,'DA','NU') REC_PROBA_Ed," +
            "ifnull(C.NOTA_CONTESTATIE_PROBAE,0.0) NOTA_CONTESTATIE_PROBA_Ed," +
            "CASEWHEN(C.FINALA_PROBAE=true,'DA','NU') FINALA_PROBA_Ed," +
            "ifnull(C.STARE_PROBAE,'') STARE_PROBA_Ed," +
            "CASEWHEN(C.MAT_PROBAE=true,'DA','NU') MATERNA_PROBA_Ed," + 
            " CASE C.NOTA_PROBA_F WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END COMPETENTE_DIGITALE," +
            "CASEWHEN(C.REC_PROBAF=true,'DA','NU') REC_COMPETENTE_DIGITALE," + 
            "IFNULL(C.MEDIA,0.0) MEDIA,"

            + "ifnull(C.STARE_REZULTAT_FINAL,'') STARE_REZULTAT_FINAL, " +
            "CASEWHEN(C.CONTEST_ROMANA=true,'DA','NU') CONTESTA_ROMANA_Ea," +
            "CASEWHEN(C.CONTEST_MATERNA=true,'DA','NU') CONTESTA_MATERNA_Eb," +
            "CASEWHEN(C.CONTEST_PROBAD=true,'DA','NU') CONTESTA_PROBA_Ec," +
            "CASEWHEN(C.CONTEST_PROBAE=true,'DA','NU') CONTESTA_PROBA_Ed," +
            "MEDIE_GEN_A," + "MEDIE_GEN_B," + "MEDIE_GEN_C," +
            "MEDIE_GEN_D," + "MEDIE_GEN_E," + "MEDIE_GEN_F," +
            "ifnull(D.NUME_DISCIPLINA,'') DISCIPLINA_FRANCOFONA," +             
            "IFNULL(C.NOTA_SPECIFICA_1,0.0) NOTA_ANTICIPATA," +
            "IFNULL(C.NOTA_SPECIFICA_3,0.0) NOTA_DNL " +  
            "from CANDIDAT C " +
            "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE " +
            "left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T2BIS on C.ID_LIMBA_MODERNA_BIS = T2BIS.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T6 on c.id_proba_f_bis = t6.id_tip_subiect " +
            "left join UNITATI_INVATAMANT UI on C.ID_UNITATE = UI.ID_UNITATE_INVATAMANT " +
            "left join CENTRE_EXAMEN SC on C.ID_GRUPA = SC.ID_SUBCOMISIE  " + "left join DISCIPLINE D on D.ID_DISCIPLINA = C.DISCIPLINA_FRANCOFONA" +             
            " order by c.nume,c.initiala_tatalui,c.prenume";

        Statement stmt = null;
        ResultSet rset = null;
        // Columns whose names are listed here are read through a character stream and written as
        // UTF-16 text cells; names not produced by the query never match and are harmless.
        List bintypes = Arrays.asList(new String[] {
                    "NUME_COMPLET", "NUME", "PRENUME", "INITIALA_TATALUI",
                    "FORMA_INV", "STARE_ROM_ORAL", "STARE_ROM_SCRIS",
                    "STARE_MAT_ORAL", "STARE_MAT_SCRIS", "STARE_LIMBA_MODERNA",
                    "STARE_PROBAD", "STARE_PROBAE", "STARE_PROBAF",
                    "STARE_REZULTAT_FINAL"
                });

        try {
            stmt = CandidatDAO.getConnection().createStatement();
            rset = stmt.executeQuery(query);

            ResultSetMetaData meta = rset.getMetaData();
            char[] buf = null;
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet();

            int cc = meta.getColumnCount();

            for (int i = 1; i <= cc; i++) {
                // The header row is created for the first column and fetched for the rest, so all
                // names land in the single row 0.
                HSSFRow row = (i == 1) ? sheet.createRow(0) : sheet.getRow(0);
                HSSFCell hc = row.createCell((short) (i - 1));
                hc.setCellType(HSSFCell.CELL_TYPE_STRING);
                hc.setCellValue(meta.getColumnName(i));
            }

            int row = 1;

            while (rset.next()) {
                HSSFRow xlsRow = sheet.createRow((short) (row++));

                for (int i = 1; i <= cc; i++) {
                    HSSFCell xlsCol = xlsRow.createCell((short) (i - 1));
                    xlsCol.setCellType(HSSFCell.CELL_TYPE_STRING);

                    // Only the first read of the stream is kept, at most 100 characters, so a
                    // longer value is cut to what that read returned.
                    if (bintypes.contains(meta.getColumnName(i))) {
                        buf = new char[100];

                        int cnt = rset.getCharacterStream(meta.getColumnName(i))
                                      .read(buf);

                        String sir = "";

                        // read returns -1 when the stream has no characters, which gives an empty
                        // cell.
                        if (cnt >= 0) {
                            sir = new String(buf, 0, cnt);
                        }

                        xlsCol.setEncoding(HSSFCell.ENCODING_UTF_16);
                        xlsCol.setCellValue(sir);
                    } else {
                        // Decimal values become numeric cells so spreadsheet formulas can use
                        // them; every other value is written as text, and a null becomes the text
                        // null.
                        if (rset.getObject(i) instanceof BigDecimal) {
                            xlsCol.setCellValue(((BigDecimal) rset.getObject(i)).doubleValue());
                        } else {
                            xlsCol.setCellValue(rset.getObject(i) + "");
                        }
                    }
                }
            }

            FileOutputStream fileOut;

            try {
                // An existing file with this name is overwritten.
                fileOut = new FileOutputStream(destinationDir +
                        "/candidati-export.xls");
                wb.write(fileOut);
                fileOut.flush();
                fileOut.close();
            } catch (IOException e) {
                logger.error("Eroare ImportExport-exportExcel", e);
                throw new ExportException(e);
            }
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-exportExcel", e);
            throw new ExportException(e);
        } catch (IOException e) {
            logger.error("Eroare ImportExport-exportExcel", e);
            throw new ExportException(e);
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
            }

            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        logger.debug("Finished ImportExport-exportExcel");
    }

    /**
     * Writes every row of the LOG table, joined to the same lookup tables as excelExport, into
     * <destinationDir>/log-export.xls, ordered by user and then by time. The sheet layout, the
     * text handling of the listed columns and the error handling match excelExport.
     */
    public static void logExport(String destinationDir)
        throws ExportException {
        // operatie 1 gives Adaugare, 2 gives Stergere, 3 gives Modificare-initial and any other
        // value Modificare-final. The time is assembled from its parts without zero padding.
        // Negative grades and averages are shown as 0.0 through CASEWHEN, so a stored -1.0 appears
        // as 0.0 here, unlike the label columns which still read Eliminat.
        String query = "select c.user," +
            "casewhen(c.operatie=1" +
            ",'Adaugare',casewhen(c.operatie=2" +
            ",'Stergere',casewhen(c.operatie=3" +
            ",'Modificare-initial','Modificare-final'))) TIP_OPERATIE," +
            "DAYOFMONTH(c.data)+'/'+MONTH(c.data)+'/'+YEAR(c.data)+' '+HOUR(c.data)+':'+MINUTE(c.data)+':'+SECOND(c.data) DATA," +
            "" + "C.ID," + "C.NUME,ifnull(C.INITIALA_TATALUI,'') INITIALA_TATALUI," +
            "C.PRENUME," + "C.CNP," + "C.DATANASTERII," + "C.MEDIU," +
            "ifnull(C.FORMA_INVATAMANT,'Zi') FORMA_INV," +
            "NUME_CLASA+' - '+TIP_CLASA," +
            "ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE," +
            "ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA," +
            "ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA," +
            "ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_EC," +
            "ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_ED," +
            "ifnull(UI.NUME_UNITATE_INVATAMANT,'') UNITATE_PROVENIENTA," +
            "ifnull(SC.NUME,'') SUBCOMISIE," +
            "CASEWHEN(C.PROMOTIE_ANTERIOARA=true,'DA','NU') PROMOTIE_ANTERIOARA," +
            ((ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) ? "CASEWHEN(C.CORIGENT='true','DA','NU') CORIGENT," : "") +
            "ifnull(C.STARE_ROM_ORAL,'') STARE_ROM_COMP," +
            " CASE C.ROM_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END ROM_COMPETENTE," +
            "CASEWHEN(C.ROM_SCRIS<0.0,0.0,IFNULL(C.ROM_SCRIS,0.0)) ROM_SCRIS," +
            "ifnull(C.NOTA_CONTESTATIE_ROMANA,0.0) NOTA_CONTESTATIE_ROMANA," +
            "CASEWHEN(C.FINALA_ROMANA=true,'DA','NU') FINALA_ROMANA," +
            "ifnull(C.STARE_ROM_SCRIS,'') STARE_ROM_SCRIS," +
            "ifnull(C.STARE_MAT_ORAL,'') STARE_MAT_COMP," +
            " CASE C.MAT_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END MAT_COMPETENTE," +
            "CASEWHEN(C.MAT_SCRIS<0.0,0.0,IFNULL(C.MAT_SCRIS,0.0)) MAT_SCRIS," +
            "ifnull(C.NOTA_CONTESTATIE_MATERNA,0.0) NOTA_CONTESTATIE_MATERNA," +
            "CASEWHEN(C.FINALA_MATERNA=true,'DA','NU') FINALA_MATERNA," +
            "ifnull(C.STARE_MAT_SCRIS,'') STARE_MAT_SCRIS," +
            "ifnull(C.STARE_LIMBA_MODERNA,'') STARE_LIMBA_MODERNA," +
            "CASE c.nota_limba_moderna WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END ||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, " +
            "CASEWHEN(C.NOTA_PROBA_D<0.0,0.0,IFNULL(C.NOTA_PROBA_D,0.0)) NOTA_PROBA_EC," +
            "ifnull(C.NOTA_CONTESTATIE_PROBAD,0.0) NOTA_CONTESTATIE_PROBAEC," +
            "CASEWHEN(C.FINALA_PROBAD=true,'DA','NU') FINALA_PROBAEC," +
            "ifnull(C.STARE_PROBAD,'') STARE_PROBAEC," +
            "CASEWHEN(C.NOTA_PROBA_E<0.0,0.0,IFNULL(C.NOTA_PROBA_E,0.0)) NOTA_PROBA_ED," +
            "ifnull(C.NOTA_CONTESTATIE_PROBAE,0.0) NOTA_CONTESTATIE_PROBAED," +
            "CASEWHEN(C.FINALA_PROBAE=true,'DA','NU') FINALA_PROBAED," +
            "ifnull(C.STARE_PROBAE,'') STARE_PROBAED," +
            "ifnull(C.STARE_PROBAF,'') STARE_COMP_DIGITALE," +
            " CASE C.NOTA_PROBA_F WHEN 1.0 THEN 'Utilizator incepator' " +
            " WHEN 2.0 THEN 'Utilizator nivel mediu' " +
            " WHEN 3.0 THEN 'Utilizator avansat' " +
            " WHEN 4.0 THEN 'Utilizator experimentat' " +
            " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " +
            " ELSE 'Nec.' END COMPETENTE_DIGITALE," +
            "CASEWHEN(C.MEDIA<0.0,0.0,IFNULL(C.MEDIA,0.0)) MEDIA," +
            "ifnull(C.STARE_REZULTAT_FINAL,'') STARE_REZULTAT_FINAL, " +
            "CASEWHEN(C.CONTEST_ROMANA=true,'DA','NU') CONTESTA_ROMANA," +
            "CASEWHEN(C.CONTEST_MATERNA=true,'DA','NU') CONTESTA_MATERNA," +
            "CASEWHEN(C.CONTEST_PROBAD=true,'DA','NU') CONTESTA_PROBAEC," +
            "CASEWHEN(C.CONTEST_PROBAE=true,'DA','NU') CONTESTA_PROBAED," +
            "CASEWHEN(C.REC_ROM=true,'DA','NU') REC_ROM," +
            "CASEWHEN(C.REC_ROM_ORAL=true,'DA','NU') REC_ROM_COMP," +
            "CASEWHEN(C.REC_MAT=true,'DA','NU') REC_MAT," +
            "CASEWHEN(C.REC_MAT_ORAL=true,'DA','NU') REC_MAT_COMP," +
            "CASEWHEN(C.REC_MOD=true,'DA','NU') REC_MOD," +
            "CASEWHEN(C.REC_PROBAD=true,'DA','NU') REC_PROBA_EC," +
            "CASEWHEN(C.REC_PROBAE=true,'DA','NU') REC_PROBA_ED," +
            "CASEWHEN(C.REC_PROBAF=true,'DA','NU') REC_DIG_COMP," +
            "MEDIE_GEN_A," + "MEDIE_GEN_B," + "MEDIE_GEN_C," +
            "MEDIE_GEN_D," + "MEDIE_GEN_E," + "MEDIE_GEN_F"
            + " from LOG C " +
            "left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE " +
            "left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT " +
            "left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT " +
            "left join UNITATI_INVATAMANT UI on C.ID_UNITATE = UI.ID_UNITATE_INVATAMANT " +
            "left join CENTRE_EXAMEN SC on C.ID_GRUPA = SC.ID_SUBCOMISIE" +
            " order by c.user,c.data";

        Statement stmt = null;
        ResultSet rset = null;
        // The names match the aliases in this query, such as STARE_ROM_COMP and STARE_PROBAEC,
        // which differ from those in excelExport.
        List bintypes = Arrays.asList(new String[] {
                    "NUME_COMPLET", "NUME", "PRENUME", "INITIALA_TATALUI",
                    "FORMA_INV", "STARE_ROM_COMP", "STARE_ROM_SCRIS",
                    "STARE_MAT_COMP", "STARE_MAT_SCRIS", "STARE_LIMBA_MODERNA",
                    "STARE_PROBAEC", "STARE_PROBAED", "STARE_COMP_DIGITALE",
                    "STARE_REZULTAT_FINAL"
                });

        try {
            stmt = CandidatDAO.getConnection().createStatement();
            rset = stmt.executeQuery(query);

            ResultSetMetaData meta = rset.getMetaData();
            char[] buf = null;
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet();

            int cc = meta.getColumnCount();

            for (int i = 1; i <= cc; i++) {
                HSSFRow row = (i == 1) ? sheet.createRow(0) : sheet.getRow(0);
                HSSFCell hc = row.createCell((short) (i - 1));
                hc.setCellType(HSSFCell.CELL_TYPE_STRING);
                hc.setCellValue(meta.getColumnName(i));
            }

            int row = 1;

            while (rset.next()) {
                HSSFRow xlsRow = sheet.createRow((short) (row++));

                for (int i = 1; i <= cc; i++) {
                    HSSFCell xlsCol = xlsRow.createCell((short) (i - 1));
                    xlsCol.setCellType(HSSFCell.CELL_TYPE_STRING);

                    if (bintypes.contains(meta.getColumnName(i))) {
                        buf = new char[100];

                        int cnt = rset.getCharacterStream(meta.getColumnName(i))
                                      .read(buf);

                        String sir = "";

                        if (cnt >= 0) {
                            sir = new String(buf, 0, cnt);
                        }

                        xlsCol.setEncoding(HSSFCell.ENCODING_UTF_16);
                        xlsCol.setCellValue(sir);
                    } else {
                        // Unlike excelExport, every non-listed value becomes text with a trailing
                        // space, including decimals, so no cell in this sheet is numeric.
                        xlsCol.setCellValue(rset.getObject(i) + " ");
                    }
                }
            }

            FileOutputStream fileOut;

            try {
                // An existing file with this name is overwritten.
                fileOut = new FileOutputStream(destinationDir +
                        "/log-export.xls");
                wb.write(fileOut);
                fileOut.flush();
                fileOut.close();
            } catch (IOException e) {
                logger.error("Eroare ImportExport-logExport", e);
                throw new ExportException(e);
            }
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-logExport", e);
            throw new ExportException(e);
        } catch (IOException e) {
            logger.error("Eroare ImportExport-logExport", e);
            throw new ExportException(e);
        } finally {
            try {
                if (rset != null) {
                    rset.close();
                }
            } catch (SQLException e) {
            }

            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException e) {
            }
        }

        logger.debug("Finished ImportExport-logExport");
    }

    /**
     * Reads the reader to its end and returns the lines joined, each followed by the platform line
     * separator, including the last. Any exception becomes ImportException carrying only the
     * original message.
     */
    private static StringBuffer fileToString(BufferedReader bis)
        throws ImportException {
        StringBuffer fileStr = new StringBuffer();
        String line;

        try {
            while ((line = bis.readLine()) != null) {
                fileStr.append(line);
                fileStr.append(System.getProperty("line.separator"));
            }

            return fileStr;
        } catch (Exception e) {
            throw new ImportException(e.getMessage());
        }
    }

    /**
     * Applies a network-configuration package to the live database. The archive is unpacked into
     * tempDB and must contain a file named centre. That file holds SQL: text before a line
     * starting with start arondari is run as one batch, and each later line is run as its own
     * statement. Cleanup statements then remove rows orphaned by the new centre structure, and the
     * work is committed. tempDB is emptied in every case.
     */
    public static void importFromRetea(String dir)
        throws ExportException, ImportException, DBException {
        logger.debug("importFromRetea-restoreDatabase started");
        clearDir("tempDB");
        unzipFilesTo(dir, "tempDB");

        Statement stmt = null;
        BufferedReader bis = null;

        // Checked after unpacking; a package without the centre file is refused before any SQL
        // runs.
        if (!checkFileInDirectory("centre", "tempDB")) {
            throw new ImportException("Fişierul este corupt");
        }

        try {
            stmt = CandidatDAO.getConnection().createStatement();
            // The file is decoded with the charset name UNICODE, which Java resolves as UTF-16, so
            // it must be written in that encoding to be read correctly.
            bis = new BufferedReader(new InputStreamReader(new FileInputStream(
                        "tempDB/centre"), "UNICODE"));

            StringBuffer importFileCommands = new StringBuffer();

            String line;
            boolean insertArondari=false;
            // Commands before the marker run only when a line starting with start arondari is
            // reached, so the file must contain that line for the first part to take effect.
            while ((line = bis.readLine()) != null) {
            	if (line.startsWith("start arondari")) 
            	{
            		insertArondari=true;
            		stmt.execute(importFileCommands.toString());
            		importFileCommands.setLength(0);
            	}
            	if(!insertArondari)
            	{
            		importFileCommands.append(line)
            		.append(System.getProperty("line.separator"));
            	}
            	else
            	{
            		// A failing line after the marker is logged and skipped, so the remaining
            		// lines still run; a failure in the first batch instead aborts the whole
            		// import with DBException.
            		try {
            			stmt.execute(line);

            		} 
            		catch (SQLException e) {
            			logger.error(e);
            		}
            	}           	
            }
            
            
			
            //stergere informatii ramase de la arondare
            stmt.execute("delete from centre_examen where id_parent<>0 and id_parent not in (select id_unitate from centre_examen where id_parent = 0);");
            // Removes unit links whose centre is no longer a top-level entry (id_parent 0) in
            // centre_examen.
            stmt.execute("delete from unitati_arondate where id_centru not in (select id_unitate from centre_examen where id_parent = 0);");
            // Candidates whose group is no longer a child entry are moved to group 0.
            stmt.execute("update candidat set id_grupa=0 where id_grupa not in (select id_subcomisie from centre_examen where id_parent <> 0);");
            // The local ID_CENTRU setting is dropped when its value is no longer a top-level
            // centre, so the centre id must be chosen again.
            stmt.execute("delete from config where nume='ID_CENTRU'  and  (select max(value) from config where nume='ID_CENTRU') not in (select id_unitate from centre_examen where id_parent = 0);");

            // Commits everything run on this statement's connection and then switches it to
            // auto-commit.
            stmt.execute("commit");
            stmt.execute("set autocommit true");

        } catch (SQLException e1) {
            logger.error(e1);
            throw new DBException(e1);
        } catch (FileNotFoundException fne) {
            throw new ImportException("Eroare import");
        } catch (UnsupportedEncodingException e2) {
            logger.error("Eroare importFromRetea", e2);
            throw new ImportException("Eroare import");
        } catch (IOException e3) {
            logger.error("Eroare importFromRetea", e3);
            throw new ImportException("Eroare import");
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e4) {
                }
            }

            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e1) {
                }
            }

            clearDir("tempDB");
        }

        logger.debug("importFromRetea-restoreDatabase ended");
    }

    /**
     * Copies in to out in 4096-byte chunks until end of stream, then flushes. Both streams are
     * closed in every case; close failures are logged as warnings and not rethrown, while a read
     * or write failure propagates as IOException after the closes.
     */
    public static void copy(InputStream in, OutputStream out)
        throws IOException {
        try {
            // Independent of BUFFER_SIZE; changing one does not affect the other.
            byte[] buffer = new byte[4096];
            int bytesRead = -1;

            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            out.flush();
        } finally {
            // Because both streams are closed here, callers must not reuse them afterwards;
            // importDateCEv relies on this to close its FileInputStream.
            try {
                in.close();
            } catch (IOException ex) {
                logger.warn("Could not close InputStream", ex);
            }

            try {
                out.close();
            } catch (IOException ex) {
                logger.warn("Could not close OutputStream", ex);
            }
        }
    }

    /**
     * Imports an encrypted package: after unpacking into temp it requires exportCEv-CEx<id>.enc
     * and serializedKey-<id>.enc for the local centre id. The key file is decrypted with the
     * locally stored private key into a DES key, which decrypts the data file into an inner .exp
     * archive. That archive is unpacked into temp, its database exportCEx-<id> is opened, the
     * session is checked, and the candidates go to CandidatDAO.importDateCEv, whose list is
     * returned.
     */
    public static List importDateCEv(String pkg)
        throws DBException, ImportException, ExportException {
        logger.debug("ImportExport-importDateCEx started");

        Connection bdConn = null;
        int idCentru = 0;
        clearTempDir();
        unzipFilesToTemp(pkg);

        try {
            idCentru = Integer.parseInt(ConfigDAO.getConfigParameter(
                        "ID_CENTRU"));

            // Both files must be present; missing either one gives the same corrupt-file message
            // before any key is used.
            if (!checkFileInDirectory("exportCEv-CEx" + idCentru + ".enc",
                        "temp") ||
                    !checkFileInDirectory("serializedKey-" + idCentru + ".enc",
                        "temp")) {
                throw new ImportException("Fişierul cu date este corupt!!!");
            }

            // Without a stored private key the package cannot be opened, so the import stops with
            // a message instead of failing inside the cipher code.
            byte[] privKey = ConfigDAO.getPrivateKey();

            if (privKey == null) {
                throw new ImportException("Nu există cheia privată");
            }

            // Rebuilds the key object from the stored bytes; the cast requires that the helper
            // returns a PrivateKey.
            PrivateKey privateKey = (PrivateKey) AsymmetricCipher.rebuilPrivateKey(privKey);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // The whole key file is read into memory; copy closes the file stream and the byte
            // array stream.
            copy(new FileInputStream("temp/serializedKey-" + idCentru + ".enc"),
                bos);

            byte[] symetricKeySerialized = bos.toByteArray();
            // The bytes obtained by decrypting the key file with the private key are used directly
            // as a DES key.
            SecretKeySpec symmetricKey = new SecretKeySpec(AsymmetricCipher.decrypt(symetricKeySerialized,
                        privateKey), "DES");
            SymmetricCipher sym = new SymmetricCipher(symmetricKey);
            // Writes the decrypted archive beside the encrypted one in temp; for centre 40 that is
            // temp/exportCEv-CEx40.exp.
            sym.decrypt(new FileInputStream("temp/exportCEv-CEx" + idCentru +
                    ".enc"),
                new FileOutputStream("temp/exportCEv-CEx" + idCentru + ".exp"));

            // Second unpack into the same directory; its entries are written next to the outer
            // archive's files, and names already there are overwritten.
            unzipFilesToTemp("temp/exportCEv-CEx" + idCentru + ".exp");

            bdConn = DriverManager.getConnection("jdbc:hsqldb:file:temp/" +
                    "exportCEx" + "-" + idCentru, "sa", "");

            String sesiuneaCurenta = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA",
                    bdConn);

            // Only the session is compared here; there is no ID_CENTRU comparison against the
            // database contents as in the other imports.
            if (!ClientCache.getSesiuneaCurenta().equals(sesiuneaCurenta)) {
                throw new ImportException("Fişierul este din sesiunea " +
                    sesiuneaCurenta.replace('_', ' ') +
                    ", sesiunea curentă este " +
                    ClientCache.getSesiuneaCurenta().replace('_', ' '));
            }

            ArrayList candidati = CandidatDAO.getCandidatesFromCEv(bdConn);

            // The return happens inside try, so the finally block still stops and closes the
            // staging database afterwards.
            return CandidatDAO.importDateCEv(candidati);
        } catch (SQLException e) {
            logger.error("Eroare ImportExport-importDateCEx", e);
            throw new DBException(e);
        } catch (CipherException e) {
            logger.error("Eroare ImportExport-importDateCEx", e);
            throw new ImportException("Eroare decriptare");
        } catch (FileNotFoundException fe) {
            logger.error("Eroare ImportExport-importDateCEx", fe);
            throw new ImportException("Eroare I/O");
        } catch (IOException e) {
            logger.error("Eroare ImportExport-importDateCEx", e);
            throw new ImportException("Eroare I/O");
        } finally {
            if (bdConn != null) {
                try {
                    ConfigDAO.stopDB(bdConn, "immediately");
                    bdConn.close();
                } catch (SQLException e) {
                }
            }
        }
    }
}
