/*
 * Moves exam data between the application's HSQLDB database and .exp files, which are flat zip
 * archives. Export methods clear a working folder ("temp" or "tempRap"), create a fresh file
 * database there, fill it through the DAO classes, shut it down and zip the folder with
 * createZipFile. Import methods unzip an archive into "temp" or "tempDB" through entryFile, open
 * the database found there, and check its CONFIG values (unit, centre, session or version) against
 * ClientCache or the main database before handing rows to the DAOs. The working folders are shared
 * state between methods, so each flow empties its folder before use. The class also writes the
 * candidate table to an .xls sheet and runs the SQL script carried in a network archive.
 */
package ro.dalviro.bac.client.liceu.impexp;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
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
import java.util.HashSet;
import java.util.List;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidVersion;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ConfigVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.Report3Vo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * import export a datelor din aplicatie
 */
public class ImportExport
{
    /**
     * Chunk size in bytes (64 KiB) for copying data into and out of zip entries.
     */
    private static final int BUFFER_SIZE = 65536;

    static Logger logger = Logger.getLogger(ImportExport.class.getName());

    /**
     * Empties the "temp" folder under the process working directory, creating it first when
     * absent, so that an export or import starts without files from an earlier run; any failure is
     * logged and rethrown as ExportException.
     */
    public static void clearTempDir() throws ExportException
    {
        try
        {
            File xmlTempDir = new File("temp");
            // mkdir creates only this last path level, which is enough for a folder relative to
            // the working directory.
            if (!xmlTempDir.exists())
            {
                xmlTempDir.mkdir();
            }
            File[] dirFiles = xmlTempDir.listFiles();
            // An empty folder returns at once; the loop below would also do nothing in that case.
            if (dirFiles.length == 0)
            {
                return;
            }
            for (int i = 0; i < dirFiles.length; i++)
            {
                // Only direct children are touched; File.delete returns false instead of throwing,
                // so a subfolder with content or a locked file stays without an error reaching the
                // caller.
                dirFiles[i].delete();
            }
        }
        catch (Exception e)
        {
            logger.error("Eroare clearTempDir", e);
            throw new ExportException(e);
        }
    }

    /**
     * Same steps as clearTempDir for any folder path; the restore and import flows call it with
     * "tempDB" both before unpacking and in their finally blocks.
     */
    public static void clearDir(String dir) throws ExportException
    {
        try
        {
            File xmlTempDir = new File(dir);
            if (!xmlTempDir.exists())
            {
                xmlTempDir.mkdir();
            }
            File[] dirFiles = xmlTempDir.listFiles();
            if (dirFiles.length == 0)
            {
                return;
            }
            for (int i = 0; i < dirFiles.length; i++)
            {
                dirFiles[i].delete();
            }
        }
        catch (Exception e)
        {
            // The folder name is appended straight after "clear dir" with no separator in the
            // logged text.
            logger.error("Eroare clear dir" + dir, e);
            throw new ExportException(e);
        }
    }

    /**
     * Same steps as clearTempDir for the "tempRap" folder, which only exportRapData uses.
     */
    public static void clearTempRapDir() throws ExportException
    {
        try
        {
            File xmlTempDir = new File("tempRap");
            if (!xmlTempDir.exists())
            {
                xmlTempDir.mkdir();
            }
            File[] dirFiles = xmlTempDir.listFiles();
            if (dirFiles.length == 0)
            {
                return;
            }
            for (int i = 0; i < dirFiles.length; i++)
            {
                dirFiles[i].delete();
            }
        }
        catch (Exception e)
        {
            logger.error("Eroare clearTempRapDir", e);
            throw new ExportException(e);
        }
    }

    /**
     * Builds a report database in tempRap and zips it to the given folder. The rows come from the
     * main database through CandidatDAO; the new connection is only the target. Only after the
     * connection is stopped and closed in finally is the folder packed, and on any failure the
     * method throws before the archive is written.
     */
    public static void exportRapData(String fileNamePath, int fileCat) throws DBException, ExportException
    {
        logger.debug("ImportExport-exportRapData started");
        Statement stmt = null;
        Connection conn = null;
        String idUnitate = "";
        // Cleared before the connection opens so that files of an earlier export cannot join this
        // database or the archive.
        clearTempRapDir();
        try
        {
            idUnitate = String.valueOf(ClientCache.getIdUnitate());
            // A jdbc:hsqldb:file: URL creates the database files on first connect; "sa" with an
            // empty password is HSQLDB's default account. With unit 1234 the files are
            // tempRap/exportDiscipline-1234.*.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:" + "tempRap/exportDiscipline-" + idUnitate, "sa", "");
            // Autocommit off puts all inserted rows in one transaction, committed at the end of
            // the try or rolled back in the catch.
            conn.setAutoCommit(false);
            ArrayList raps = CandidatDAO.getReport3Dates(-1);
            stmt = conn.createStatement();
            // DDL is sent through executeQuery, which HSQLDB accepts. A CACHED table keeps its
            // rows in the .data file, one of the extensions createZipFile packs.
            stmt.executeQuery("CREATE CACHED TABLE RaportData(ID_DISCIPLINA INTEGER NOT NULL," +
                "NUME_DISCIPLINA VARCHAR," + "COD_PROBA VARCHAR," + "TIP_PROBA VARCHAR," + "ID_PROBA INTEGER," +
                "ID_TIP_SUBIECT INTEGER," + "NUME_TIP_SUBIECT VARCHAR," + "NR_PLICURI INTEGER," + "ID_UNITATE VARCHAR)");
            for (int i = 0; i < raps.size(); i++)
            {
                // Reports with zero or negative envelope counts are skipped, so only subjects with
                // at least one envelope reach the export table.
                if (((Report3Vo)raps.get(i)).getNrPlicuri() > 0)
                {
                    CandidatDAO.exportReportData((Report3Vo)raps.get(i), idUnitate, conn);
                }
            }
            conn.commit();
        }
        catch (Exception e)
        {
            // Every exception, DAO ones included, is rolled back and rethrown as DBException; the
            // throw leaves the method before the zip step, so no archive is produced.
            logger.error("Eroare ImportExport-exportRapData", e);
            try
            {
                if (conn != null)
                {
                    conn.rollback();
                }
            }
            catch (SQLException ee1)
            {}

            throw new DBException(e);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException ee)
                {}
            }
            if (conn != null)
            {
                // The database is passed to ConfigDAO.stopDB with mode "immediately" before the
                // JDBC close, and zipping only starts after this finally block has run.
                ConfigDAO.stopDB(conn, "immediately");
                try
                {
                    conn.close();
                }
                catch (SQLException ee)
                {}
            }
            try
            {
                // After a normal close isClosed is true and this step is skipped; it acts only
                // when the close above threw.
                if (conn != null && !conn.isClosed())
                {
                    conn.setAutoCommit(true);
                }
            }
            catch (SQLException e)
            {}
        }
        // Example: unit 1234 and fileCat 2 give <fileNamePath>/exportDiscipline-1234-2.exp.
        File zf = new File(fileNamePath + "/exportDiscipline-" + idUnitate + "-" + fileCat + ".exp");
        File fd = new File("tempRap");
        // The whole tempRap folder is passed in; createZipFile keeps only the database file types.
        createZipFile(zf, fd);
        logger.debug("ImportExport-exportRapData ended");
    }

    /**
     * Zips the "data" folder under a name stamped with the local time and Show.backupVersion();
     * the fields are not zero-padded, so 9 hours 5 minutes 7 seconds appear as "_9_5_7_" rather
     * than "_09_05_07_".
     */
    public static void backupDatabase(String fileNamePath) throws ExportException
    {
        logger.debug("ImportExport-backupDatabase started");
        Calendar cal = Calendar.getInstance();
        int day = cal.get(Calendar.DATE);
        // Calendar.MONTH counts from 0, so 1 is added to get the usual month number in the file
        // name.
        int month = cal.get(Calendar.MONTH) + 1;
        int year = cal.get(Calendar.YEAR);
        File zf = new File(fileNamePath + "/backupDatabase_" + day + "_" + month + "_" + year + "_" +
            cal.get(Calendar.HOUR_OF_DAY) + "_" + cal.get(Calendar.MINUTE) + "_" + cal.get(Calendar.SECOND) + "_" +
            "v" + Show.backupVersion() + ".exp");
        // The folder is zipped in place; this method does not stop or close any connection first.
        File fd = new File("data");
        createZipFile(zf, fd);
        logger.debug("ImportExport-backupDatabase ended");
    }

    /**
     * Restores a backup archive over the "data" folder. The archive is first unpacked into tempDB
     * and opened there so its session and version can be read; only when both match is the same
     * archive unpacked again into "data". tempDB is emptied in finally whether the restore
     * succeeds or not.
     */
    public static void restoreDatabase(String fileNamePath) throws ExportException, DBException, InvalidVersion
    {
        logger.debug("ImportExport-restoreDatabase started");
        // Emptied before unpacking so stale files from an earlier restore or import cannot mix
        // with this archive's database.
        clearDir("tempDB");
        unzipFilesTo(fileNamePath, "tempDB");
        Connection connection = null;
        try
        {
            String versBackup;
            // "-1" stays when the current version cannot be read (the DBException is ignored), and
            // then any backup version is accepted below.
            String versCurenta = "-1";
            try
            {
                versCurenta = ConfigDAO.getConfigParameter("versiune");
            }
            catch (DBException e)
            {}

            connection = DriverManager.getConnection("jdbc:hsqldb:file:tempDB/bacalaureat", "sa", "");
            // These overloads read CONFIG from the unpacked backup database, while the call
            // without a connection above reads the running one.
            versBackup = ConfigDAO.getConfigParameter("versiune", connection);
            String sesBackup = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", connection);
            // The session check comes before the version check, so a backup from another session
            // is refused even when the versions match.
            if (!sesBackup.equals(ClientCache.getSesiuneaCurenta()))
            {
                throw new InvalidVersion("Backup-ul este din altă sesiune!");

            }
            // Example: current "7.0CL" and backup "7.0CL" proceed, current "7.0CL" and backup
            // "6.0CL" throw InvalidVersion, and current "-1" accepts either.
            if (versCurenta.equals("-1") || versCurenta.equals(versBackup))
            {
                // versiunea curenta este necunoscuta sau identica cu cea a backup-ului
                ConfigDAO.stopDB();
                // Before files in "data" are overwritten the main database is stopped and each DAO
                // connection is closed in turn; nothing in this method reopens them.
                CandidatDAO.closeConnection();
                ConfigDAO.closeConnection();
                NomenclatoareDAO.closeConnection();
                CentreDAO.closeConnection();
                RapoarteDAO.closeConnection();

                // The temporary database is shut down and closed here, so the finally block finds
                // it closed and does not stop it a second time.
                ConfigDAO.stopDB(connection, "immediately");
                connection.close();
                // The original archive is unpacked again, now into "data"; unzipFilesTo does not
                // clear the target, so files with matching names are replaced and any other files
                // in "data" stay.
                unzipFilesTo(fileNamePath, "data");
            }
            else
            {
                throw new InvalidVersion("Versiuni diferite de baze de date!");
            }
        }
        catch (SQLException e)
        {
            // Only SQLException is wrapped; InvalidVersion and the DAO exceptions pass through
            // unchanged, and the finally block still runs.
            throw new DBException(e);
        }
        finally
        {
            try
            {
                if (connection != null)
                {
                    // Reached with an open connection when an exception left the try before the
                    // close above; the backup database is then shut down here.
                    if (!connection.isClosed())
                    {
                        ConfigDAO.stopDB(connection, "immediately");
                        connection.close();
                    }
                }
            }
            catch (SQLException e)
            {}
            clearDir("tempDB");
        }
        logger.debug("ImportExport-restoreDatabase ended");
    }

    /**
     * Copies candidates from an older backup archive into the current database. Unlike
     * restoreDatabase it replaces no files: the archive is unpacked into tempDB only to read its
     * candidates, which CandidatDAO.addEleviFromBackup then adds to the running database.
     */
    public static void importFromBackup(String fileNamePath) throws ExportException, DBException, InvalidVersion
    {
        logger.debug("ImportExport-restoreDatabase started");
        clearDir("tempDB");
        unzipFilesTo(fileNamePath, "tempDB");
        // List of backup versions accepted for import; indexOf compares with equals, so only these
        // exact strings pass ("7.0CL" passes, "7.0" does not).
        ArrayList versIsteoric = new ArrayList();
        versIsteoric.add("4.0CL");
        versIsteoric.add("5.0CL");
        versIsteoric.add("5.1CL");
        versIsteoric.add("6.0CL");
        versIsteoric.add("7.0CL");

        Connection connection = null;
        try
        {
            connection = DriverManager.getConnection("jdbc:hsqldb:file:tempDB/bacalaureat", "sa", "");
            String versBackup = ConfigDAO.getConfigParameter("versiune", connection);
            if (versIsteoric.indexOf(versBackup) < 0)
            {
                throw new InvalidVersion("Versiuni acceptate de bază de date:4.0CL,5.0CL,5.1CL,6.0CL,7.0CL");
            }
            // Candidates are read from the backup connection, while the specialization set below
            // comes from the current database only.
            ArrayList alFis = CandidatDAO.getCandidatesFromBackupI(connection);
            HashSet spec = new HashSet();
            spec.addAll(ConfigDAO.getSpecializariAsociate(false));
            HashSet limbi = new HashSet();
            // Mother-tongue subjects are the union of the backup's and the current database's
            // lists; the HashSet drops duplicates according to the elements' equals.
            limbi.addAll(ConfigDAO.getLimbiMaterneAsociate(connection));
            limbi.addAll(ConfigDAO.getLimbiMaterneAsociate());
            CandidatDAO.addEleviFromBackup(alFis, spec, limbi);

        }
        catch (SQLException e)
        {
            throw new DBException(e);
        }
        finally
        {
            try
            {
                if (connection != null)
                {
                    if (!connection.isClosed())
                    {
                        ConfigDAO.stopDB(connection, "immediately");
                        connection.close();
                    }
                }
            }
            catch (SQLException e)
            {}
            clearDir("tempDB");
        }
        logger.debug("ImportExport-restoreDatabase ended");
    }

    /**
     * Runs CandidatDAO.getCandidatesFromBackup and addEleviFromBackup with null for the source
     * connection and for both filter sets, with no archive or working folder involved; how null is
     * handled is decided inside CandidatDAO.
     */
    public static void changeSession() throws DBException
    {
        logger.debug("ImportExport-changeSession started");
        ArrayList alFis = CandidatDAO.getCandidatesFromBackup(null);
        CandidatDAO.addEleviFromBackup(alFis, null, null);
        logger.debug("ImportExport-changeSession ended");
    }

    /**
     * Rewrites tempDB/bac2004.script: the file is renamed to .temp, then a new file is written
     * with the lines of the header.properties resource first, followed by the old script's lines
     * except table and unique-index definitions. The .temp copy is left in tempDB afterwards.
     */
    public static void replace() throws ExportException
    {
        File fisOld = new File("tempDB/bac2004.script");
        File fisNew = new File("tempDB/bac2004.script.temp");
        // The rename result is not checked; the reader below opens the .temp name and the writer
        // recreates the old name.
        fisOld.renameTo(fisNew);
        InputStream header = null;
        FileInputStream ois = null;
        FileOutputStream oos = null;
        BufferedReader oread = null;
        BufferedReader nread = null;
        BufferedWriter write = null;
        try
        {
            // Resolved relative to this class's package on the classpath, that is
            // ro/dalviro/bac/client/liceu/impexp/header.properties.
            header = ImportExport.class.getResourceAsStream("header.properties");
            ois = new FileInputStream(fisNew);
            oos = new FileOutputStream(fisOld);
            // Readers and writer use the platform default charset, so the script is copied as text
            // in that encoding.
            oread = new BufferedReader(new InputStreamReader(ois));
            nread = new BufferedReader(new InputStreamReader(header));
            write = new BufferedWriter(new OutputStreamWriter(oos));

            String cmd = null;
            while ((cmd = nread.readLine()) != null)
            {
                write.write(cmd);
                // newLine writes the platform line separator, so output line endings follow the
                // running system rather than the input.
                write.newLine();
            }
            while ((cmd = oread.readLine()) != null)
            {
                // Matching is case-sensitive and anchored at the line start: "CREATE CACHED TABLE
                // X(...)" is dropped, while "INSERT INTO X ..." and "CREATE MEMORY TABLE X(...)"
                // are kept.
                if (cmd.startsWith("CREATE TABLE") || cmd.startsWith("CREATE UNIQUE INDEX") ||
                    cmd.startsWith("CREATE CACHED TABLE"))
                {
                    continue;
                }
                write.write(cmd);
                write.newLine();
            }
        }
        catch (IOException e)
        {
            throw new ExportException(e);
        }
        finally
        {
            if (nread != null)
            {
                try
                {
                    nread.close();
                }
                catch (IOException e)
                {}
            }
            if (oread != null)
            {
                try
                {
                    oread.close();
                }
                catch (IOException e)
                {}
            }
            // Closing the BufferedWriter flushes its buffered lines into oos; closing oos
            // afterwards has no further effect.
            if (write != null)
            {
                try
                {
                    write.close();
                }
                catch (IOException e)
                {}
            }
            if (header != null)
            {
                try
                {
                    header.close();
                }
                catch (IOException e)
                {}
            }
            if (ois != null)
            {
                try
                {
                    ois.close();
                }
                catch (IOException e)
                {}
            }
            if (oos != null)
            {
                try
                {
                    oos.close();
                }
                catch (IOException e)
                {}
            }
        }
    }

    /**
     * Creeaza baza de date pentru export
     *
     * @param fileNamePath directorul in care se scrie arhiva
     * @param idCentru centrul pentru care se exporta candidatii
     * @throws DBException la erori de baza de date
     * @throws ExportException la erori de scriere a arhivei
     */
    public static void exportCandidati(String fileNamePath, int idCentru) throws DBException, ExportException
    {
        logger.debug("ImportExport-exportCandidati started");
        Statement stmt = null;
        Connection conn = null;
        String idUnitate = "";
        // Clears the whole temp folder before the export database is created in it.
        clearTempDir();
        try
        {
            idUnitate = String.valueOf(ClientCache.getIdUnitate());
            // The database files are named after the centre only (temp/export-<idCentru>.*), while
            // the archive name below also carries the unit id.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:" + "temp/export-" + idCentru, "sa", "");
            conn.setAutoCommit(false);
            ArrayList alFis = CandidatDAO.getCandidates(idCentru);
            stmt = conn.createStatement();
            // Every column has a default, so the DAO insert can leave columns unset. ID_UNITATE's
            // default is the current unit id spliced into the DDL; with unit 1234 the text becomes
            // "ID_UNITATE INTEGER DEFAULT 1234".
            stmt.executeQuery("CREATE CACHED TABLE CANDIDAT(ID VARCHAR NOT NULL PRIMARY KEY," +
                "NUME VARCHAR DEFAULT ''," + "PRENUME VARCHAR DEFAULT ''," +
                "DATANASTERII VARCHAR DEFAULT '--/--/----'," + "ID_SPECIALIZARE INTEGER  DEFAULT 0," +
                "ROM_SCRIS DECIMAL DEFAULT 0," + "ROM_ORAL DECIMAL DEFAULT 0," +
                "STARE_ROM_SCRIS VARCHAR DEFAULT ''," + "STARE_ROM_ORAL VARCHAR DEFAULT ''," +
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0," + "ID_LIMBA_MATERNA INTEGER DEFAULT 0," +
                "MAT_SCRIS DECIMAL DEFAULT 0," + "MAT_ORAL DECIMAL DEFAULT 0," +
                "STARE_MAT_SCRIS VARCHAR DEFAULT ''," + "STARE_MAT_ORAL VARCHAR DEFAULT ''," +
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0," + "ID_PROBA_D INTEGER DEFAULT 0," +
                "ID_PROBA_E INTEGER DEFAULT 0," + "ID_PROBA_F INTEGER DEFAULT 0," + "NOTA_PROBA_D DECIMAL DEFAULT 0," +
                "NOTA_PROBA_E DECIMAL DEFAULT 0," + "NOTA_PROBA_F DECIMAL DEFAULT 0," +
                "STARE_PROBAD VARCHAR DEFAULT ''," + "STARE_PROBAE VARCHAR DEFAULT ''," +
                "STARE_PROBAF VARCHAR DEFAULT ''," + "FARA_INSCRIERE INTEGER DEFAULT 0," +
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0," + "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0," +
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT ''," + "ID_CENTRU INTEGER DEFAULT 0," +
                "CNP VARCHAR(20) DEFAULT ''," + "INITIALA_TATALUI VARCHAR(15) DEFAULT ''," +
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT ''," + "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0," + "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0," +
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0," + "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0," +
                "MEDIA DECIMAL DEFAULT 0," + "FINALA_ROMANA BIT DEFAULT FALSE," + "FINALA_MATERNA BIT DEFAULT FALSE," +
                "FINALA_PROBAD BIT DEFAULT FALSE," + "FINALA_PROBAE BIT DEFAULT FALSE," +
                "FINALA_PROBAF BIT DEFAULT FALSE," + "FORMA_INVATAMANT VARCHAR DEFAULT 'Zi'," +
                "ID_UNITATE INTEGER DEFAULT " + idUnitate + "," + "ID_GRUPA INTEGER DEFAULT 0," +
                "NUME_CLASA VARCHAR(15) DEFAULT ''," + "TIP_CLASA VARCHAR(5) DEFAULT ''," +
                "CONTEST_MATERNA BIT DEFAULT FALSE," + "CONTEST_ROMANA BIT DEFAULT FALSE," +
                "CONTEST_PROBAD BIT DEFAULT FALSE," + "CONTEST_PROBAE BIT DEFAULT FALSE," +
                "CONTEST_PROBAF BIT DEFAULT FALSE," + "MOD_ORAL_ADMIS INTEGER DEFAULT 0," +
                "PROMOTIE_ANTERIOARA BIT DEFAULT false," + "REC_ROM BIT DEFAULT FALSE," +
                "REC_MAT BIT DEFAULT FALSE," + "REC_PROBAD BIT DEFAULT FALSE," + "REC_PROBAE BIT DEFAULT FALSE," +
                "REC_PROBAF BIT DEFAULT FALSE," + "REC_ROM_ORAL BIT DEFAULT FALSE," +
                "REC_MAT_ORAL BIT DEFAULT FALSE," + "REC_MOD BIT DEFAULT FALSE," + "JOC_SPORTIV VARCHAR DEFAULT ''," +
                "CORIGENT BIT DEFAULT 'FALSE'," + "MEDIE_GEN_A DOUBLE DEFAULT 0.0," + "MEDIE_GEN_B DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0," + "MEDIE_GEN_D DOUBLE DEFAULT 0.0," +
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0," + "MEDIE_GEN_F DOUBLE DEFAULT 0.0," +
                "MAT_PROBAD BIT DEFAULT FALSE," + "MAT_PROBAE BIT DEFAULT FALSE," + "MAT_PROBAF BIT DEFAULT FALSE," +
                "ID_PROBA_F_BIS INTEGER DEFAULT 0," + "SUSTINE_F_BIS BIT DEFAULT FALSE," +
                "FLAG_UPDATE INTEGER DEFAULT 0," + "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0," + "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0," +
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0," + "SUSTINE_SUB_2007 BIT DEFAULT FALSE," +
                "MEDIU VARCHAR(15) DEFAULT '', " + "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0, " +
                "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0, " + "ID_CERT_MODERNA INTEGER DEFAULT 0, " +
                "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0, " + "REC_MOD_BIS BOOLEAN DEFAULT false, " +
                "SESIUNE_SPECIALA BOOLEAN DEFAULT false, " + "ID_NOTA_MOD1 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD2 INTEGER DEFAULT 0, " + "ID_NOTA_MOD3 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD4 INTEGER DEFAULT 0, " + "ID_NOTA_MOD5 INTEGER DEFAULT 0" + ")");
            // Each table is created right before the DAO call that fills it, all inside the single
            // transaction committed at the end.
            CandidatDAO.exportElev(alFis, conn);
            stmt.executeQuery("CREATE CACHED TABLE CONFIG(VALUE VARCHAR(100)," + "NUME VARCHAR(100)) ");
            ArrayList config = ConfigDAO.getConfigParameters();
            // ID_CENTRU is appended to the copied config list; importRezultate reads an ID_CENTRU
            // entry from the CONFIG table of the archive it receives and rejects values of 0 or
            // below.
            config.add(new ConfigVo("ID_CENTRU", idCentru + ""));
            ConfigDAO.exportConfigParameters(config, conn);
            stmt.executeQuery("CREATE CACHED TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER)");
            // The associated specializations and mother-tongue subjects of the current database
            // travel with the candidates in their own tables.
            ConfigDAO.exportSpecializariAsoc(ConfigDAO.getSpecializariAsociate(false), conn);
            stmt.executeQuery("CREATE CACHED TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER)");
            ConfigDAO.exportLimbiMaterneAsoc(ConfigDAO.getLimbiMaterneAsociate(), conn);
            conn.commit();
        }
        catch (Exception e)
        {
            logger.error("Eroare ImportExport-exportCandidati", e);
            try
            {
                if (conn != null)
                {
                    conn.rollback();
                }
            }
            catch (SQLException ee1)
            {}

            // Any failure rolls back and throws DBException, leaving the method before the zip
            // step, so no archive is written.
            throw new DBException(e);
        }
        finally
        {
            if (stmt != null)
            {
                try
                {
                    stmt.close();
                }
                catch (SQLException ee)
                {}
            }
            if (conn != null)
            {
                // As in exportRapData, the export database is stopped with "immediately" and
                // closed before the temp folder is zipped.
                ConfigDAO.stopDB(conn, "immediately");
                try
                {
                    conn.close();
                }
                catch (SQLException ee)
                {}
            }
            try
            {
                if (conn != null && !conn.isClosed())
                {
                    conn.setAutoCommit(true);
                }
            }
            catch (SQLException e)
            {}
        }
        // Example: unit 1234 and centre 7 give <fileNamePath>/export-1234-7.exp.
        File zf = new File(fileNamePath + "/export-" + idUnitate + "-" + idCentru + ".exp");
        File fd = new File("temp");
        createZipFile(zf, fd);
        logger.debug("ImportExport-exportCandidati ended");
    }

    /**
     * Loads results returned for this unit. The archive is unpacked into temp and accepted only if
     * it holds export-<unit>.data and its CONFIG names this unit, a centre associated with the
     * unit and the current session. The candidates are then passed to
     * CandidatDAO.updateRezultateCandidat together with specialization and mother-tongue sets
     * merged from the file and the current database.
     */
    public static void importRezultate(String fileNamePath) throws DBException, ExportException, ImportException
    {
        logger.debug("ImportExport-importRezultate started");
        Connection connection = null;
        String idUnitate = "";
        int idCentru = 0;
        clearTempDir();
        // Unpacking runs before the try, so its ExportException reaches the caller directly and
        // the finally block below does not run for it.
        unzipFilesToTemp(fileNamePath);

        try
        {
            idUnitate = String.valueOf(ClientCache.getIdUnitate());
            // HSQLDB's file: URL creates an empty database when none exists, so the .data file
            // named after this unit is looked for before connecting; a file for another unit is
            // refused here.
            if (!checkFileInDirectory("export-" + idUnitate + ".data", "temp"))
            {
                throw new ImportException("Fişierul de rezultate nu este destinat acestei unităţi!!!");
            }
            connection = DriverManager.getConnection("jdbc:hsqldb:file:temp/export-" + idUnitate, "sa", "");
            // Compared as strings with String.valueOf of the cached int, so "1234" matches unit
            // 1234 but "01234" does not.
            if (!idUnitate.equals(ConfigDAO.getConfigParameter("ID_UNITATE", connection)))
            {
                throw new ImportException("Fişierul de rezultate nu este destinat acestei unităţi!!!");
            }
            try
            {
                // A non-numeric or missing value makes parseInt throw NumberFormatException, which
                // is mapped to 0 so that the check below refuses it.
                idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU", connection));
            }
            catch (NumberFormatException e1)
            {
                idCentru = 0;
            }
            if (idCentru <= 0)
            {
                throw new ImportException("Fişierul de rezultate este de la un centru care nu este alocat unităţii de învăţământ!!!");
            }
            else
            {  
                //verificam daca centrul care a completat rezultatele face parte din centrele alocate acestei unitati
                if (!CentreDAO.getCentreAsociate(ClientCache.getIdUnitate()).contains(
                        new UnitateInvatamantVo(new Integer(idCentru), ""))){
                    // The match depends on UnitateInvatamantVo's equals, since contains compares a
                    // probe built from the centre id and an empty name.
                    throw new ImportException( 
                    "Fişierul de rezultate este de la un centru care nu este alocat unităţii de învăţământ!!!");
                }
            }
            // In the message underscores are shown as spaces, so a session value "A_B" is
            // displayed as "A B".
            String ses = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", connection);
            if (!ClientCache.getSesiuneaCurenta().equals(ses))
                throw new ImportException(
                    "Fişierul este din sesiunea " + ses.replace('_', ' ') + ", sesiunea curentă este " +
                        ClientCache.getSesiuneaCurenta().replace('_', ' '));

            ArrayList cand = CandidatDAO.getCandidates(connection);
            HashSet spec = new HashSet();
            // Specializations and mother-tongue subjects are each the union of the file's and the
            // current database's lists; the HashSet removes values present in both.
            spec.addAll(ConfigDAO.getSpecializariAsociate(connection, false));
            spec.addAll(ConfigDAO.getSpecializariAsociate(false));
            HashSet limbi = new HashSet();
            limbi.addAll(ConfigDAO.getLimbiMaterneAsociate(connection));
            limbi.addAll(ConfigDAO.getLimbiMaterneAsociate());
            CandidatDAO.updateRezultateCandidat(cand, spec, limbi);
        }
        catch (SQLException e)
        {
            // Only SQLException is logged and wrapped; ImportException and the DAO exceptions pass
            // through, and the finally block still shuts down the file database.
            logger.error("Eroare ImportExport-importRezultate", e);
            throw new DBException(e);
        }
        finally
        {
            if (connection != null)
            {
                ConfigDAO.stopDB(connection, "immediately");
                try
                {
                    connection.close();
                }
                catch (SQLException ee)
                {}
            }
        }

        logger.debug("ImportExport-importRezultate ended");
    }

    /**
     * Exports candidates of one subcommission whose ids carry the prefix "S"+unitate. It builds
     * temp/exportRezCE with a wider CANDIDAT table than exportCandidati (room, paper and
     * digital-score columns) and a CONFIG table with centre, session and version, stops the
     * database with "compact" and zips temp. Any failure rolls back and becomes DBException before
     * the zip step.
     */
    public static void exportRezultateCandidati(String dir, int subcomisie, int unitate) throws DBException, ExportException
    {
        logger.debug("ImportExport-exportCandidatiCEforSCE started");
        Statement st = null;
        Connection con = null;
        String idCentru = "";
        clearTempDir();
        try
        {
            // The centre id is kept as text; it is parsed for every exported candidate and
            // appended as-is to the archive name.
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
            con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportRezCE", "sa", "");
            con.setAutoCommit(false);
            // Only subcomisie comes from the arguments; the other filter arguments are fixed
            // values.
            ArrayList vos = CandidatDAO.getCandidates("", "", 0, 0, 0, null, 0, 0, subcomisie, 0, new ClasaVo(0, "Toate", ""), null, null, 0, null, null);
            st = con.createStatement();
            st.executeQuery("CREATE CACHED TABLE CANDIDAT("+
                "ID VARCHAR NOT NULL PRIMARY KEY,"+
                "NUME VARCHAR DEFAULT '',"+
                "PRENUME VARCHAR DEFAULT '',"+
                "DATANASTERII VARCHAR DEFAULT '--/--/----',"+
                "ID_SPECIALIZARE INTEGER DEFAULT 0,"+
                "ROM_SCRIS DECIMAL DEFAULT 0,"+
                "ROM_ORAL DECIMAL DEFAULT 0,"+
                "ROM_ORAL_ADMIS INTEGER DEFAULT 0,"+
                "ID_LIMBA_MATERNA INTEGER DEFAULT 0,"+
                "MAT_SCRIS DECIMAL DEFAULT 0,"+
                "MAT_ORAL DECIMAL DEFAULT 0,"+
                "MAT_ORAL_ADMIS INTEGER DEFAULT 0,"+
                "ID_PROBA_D INTEGER DEFAULT 0,"+
                "ID_PROBA_E INTEGER DEFAULT 0,"+
                "ID_PROBA_F INTEGER DEFAULT 0,"+
                "NOTA_PROBA_D DECIMAL DEFAULT 0,"+
                "NOTA_PROBA_E DECIMAL DEFAULT 0,"+
                "NOTA_PROBA_F DECIMAL DEFAULT 0,"+
                "FARA_INSCRIERE INTEGER DEFAULT 0,"+
                "ID_LIMBA_MODERNA INTEGER DEFAULT 0,"+
                "NOTA_LIMBA_MODERNA DECIMAL DEFAULT 0,"+
                "ID_CENTRU INTEGER DEFAULT 0,"+
                "INITIALA_TATALUI VARCHAR DEFAULT '',"+
                "CNP VARCHAR DEFAULT '',"+
                "ID_SALA_ROMANA INTEGER DEFAULT 0,"+
                "ID_SALA_PROBA_D INTEGER DEFAULT 0,"+
                "ID_SALA_PROBA_E INTEGER DEFAULT 0,"+
                "ID_SALA_PROBA_F INTEGER DEFAULT 0,"+
                "ID_UNITATE INTEGER DEFAULT 0,"+
                "ID_SALA_MATERNA INTEGER DEFAULT 0,"+
                "NOTA_CONTESTATIE_MATERNA DECIMAL DEFAULT 0,"+
                "NOTA_CONTESTATIE_PROBAD DECIMAL DEFAULT 0,"+
                "NOTA_CONTESTATIE_PROBAE DECIMAL DEFAULT 0,"+
                "NOTA_CONTESTATIE_PROBAF DECIMAL DEFAULT 0,"+
                "NOTA_CONTESTATIE_ROMANA DECIMAL DEFAULT 0,"+
                "MEDIA DECIMAL DEFAULT 0,"+
                "FINALA_ROMANA BIT DEFAULT FALSE,"+
                "FINALA_MATERNA BIT DEFAULT FALSE,"+
                "FINALA_PROBAD BIT DEFAULT FALSE,"+
                "FINALA_PROBAE BIT DEFAULT FALSE,"+
                "FINALA_PROBAF BIT DEFAULT FALSE,"+
                "CONTEST_ROMANA BIT DEFAULT FALSE,"+
                "CONTEST_MATERNA BIT DEFAULT FALSE,"+
                "CONTEST_PROBAD BIT DEFAULT FALSE,"+
                "CONTEST_PROBAE BIT DEFAULT FALSE,"+
                "CONTEST_PROBAF BIT DEFAULT FALSE,"+
                "FORMA_INVATAMANT VARCHAR DEFAULT '',"+
                "STARE_ROM_SCRIS VARCHAR DEFAULT '',"+
                "STARE_ROM_ORAL VARCHAR DEFAULT '',"+
                "STARE_MAT_SCRIS VARCHAR DEFAULT '',"+
                "STARE_MAT_ORAL VARCHAR DEFAULT '',"+
                "STARE_PROBAD VARCHAR DEFAULT '',"+
                "STARE_PROBAE VARCHAR DEFAULT '',"+
                "STARE_PROBAF VARCHAR DEFAULT '',"+
                "STARE_LIMBA_MODERNA VARCHAR DEFAULT '',"+
                "STARE_REZULTAT_FINAL VARCHAR DEFAULT '',"+
                "NUME_CLASA VARCHAR DEFAULT '',"+
                "TIP_CLASA VARCHAR DEFAULT '',"+
                "MOD_ORAL_ADMIS INTEGER DEFAULT 0,"+
                "PROMOTIE_ANTERIOARA BIT DEFAULT FALSE,"+
                "REC_ROM BIT DEFAULT FALSE,"+
                "REC_ROM_ORAL BIT DEFAULT FALSE,"+
                "REC_MAT BIT DEFAULT FALSE,"+
                "REC_MAT_ORAL BIT DEFAULT FALSE,"+
                "REC_MOD BIT DEFAULT FALSE,"+
                "REC_PROBAD BIT DEFAULT FALSE,"+
                "REC_PROBAE BIT DEFAULT FALSE,"+
                "REC_PROBAF BIT DEFAULT FALSE,"+
                "CORIGENT BIT DEFAULT 'FALSE',"+
                "JOC_SPORTIV VARCHAR DEFAULT '',"+
                "MEDIE_GEN_A DOUBLE DEFAULT 0.0,"+
                "MEDIE_GEN_B DOUBLE DEFAULT 0.0,"+
                "MEDIE_GEN_C DOUBLE DEFAULT 0.0,"+
                "MEDIE_GEN_D DOUBLE DEFAULT 0.0,"+
                "MEDIE_GEN_E DOUBLE DEFAULT 0.0,"+
                "MEDIE_GEN_F DOUBLE DEFAULT 0.0,"+
                "MAT_PROBAD BOOLEAN DEFAULT false,"+
                "MAT_PROBAE BOOLEAN DEFAULT false,"+
                "MAT_PROBAF BOOLEAN DEFAULT false,"+
                "ID_PROBA_F_BIS INTEGER DEFAULT 0,"+
                "SUSTINE_F_BIS BOOLEAN DEFAULT FALSE,"+
                "ID_GRUPA INTEGER DEFAULT 0,"+
                "FLAG_UPDATE INTEGER DEFAULT 0,"+
                "DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
                "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0,"+
                "NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0,"+
                "NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0,"+
                "SUSTINE_SUB_2007 BOOLEAN DEFAULT FALSE,"+
                "MEDIU VARCHAR(15) DEFAULT '', " +
                "ID_LIMBA_MODERNA_BIS INTEGER DEFAULT 0, " +
                "NOTA_LIMBA_MODERNA_BIS DECIMAL DEFAULT 0.0, " +
                "ID_CERT_MODERNA INTEGER DEFAULT 0, " +
                "ID_CERT_MODERNA_BIS INTEGER DEFAULT 0, " +
                "REC_MOD_BIS BOOLEAN DEFAULT false, " +
                "SESIUNE_SPECIALA BOOLEAN DEFAULT false," +
                "ID_NOTA_MOD1 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD2 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD3 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD4 INTEGER DEFAULT 0, " +
                "ID_NOTA_MOD5 INTEGER DEFAULT 0, " +
                "ID_LUCRARE_1 INTEGER DEFAULT 0, " +
                "ID_LUCRARE_2 INTEGER DEFAULT 0, " +
                "ID_LUCRARE_3 INTEGER DEFAULT 0, " +
                "ID_LUCRARE_4 INTEGER DEFAULT 0, " +
                "PUNCTAJ_DIGITALE INTEGER DEFAULT 0"+
                ")");
            for (int i=0; i<vos.size(); i++)
            {
                ElevVo elev = (ElevVo)vos.get(i);
                // Example with unitate 12: prefix "S12"; id "S12-0045" has '-' after the prefix
                // and is exported as "0045"; "S123-0045" has the digit '3' there and is skipped as
                // belonging to unit 123; "S12" alone is skipped because nothing follows the
                // prefix.
                String idSubCEFix = "S"+unitate;
                if (elev.getId().startsWith(idSubCEFix) && elev.getId().length() > idSubCEFix.length() &&
                    !Character.isDigit(elev.getId().charAt(idSubCEFix.length())))
                {
                    // The id loses the prefix plus the single separator character after it; setId
                    // changes the ElevVo object taken from the list.
                    elev.setId(elev.getId().substring(idSubCEFix.length()+1));
                    // A non-numeric ID_CENTRU makes parseInt throw here, which the catch turns
                    // into a rollback and a DBException.
                    CandidatDAO.exportElev(elev, con, Integer.parseInt(idCentru));
                }
            }
            // Unlike the candidate table, CONFIG is created without CACHED.
            st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
            ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
            ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
            // The version written to the file is read from the main database at export time.
            ConfigDAO.exportConfigParameters(new ConfigVo("versiune", ConfigDAO.getConfigParameter("versiune")), con);
            con.commit();
        }
        catch (Exception ex)
        {
            logger.error("Eroare ImportExport-exportCandidatiCE", ex);
            try
            {
                if (con != null)
                {
                    con.rollback();
                }
            }
            catch (SQLException ex2)
            {
            }
            throw new DBException(ex);
        }
        finally
        {
            if (st != null)
                try
                {
                    st.close();
                }
                catch (SQLException ex3)
                {}
            if (con != null)
            {
                // This export stops its database in "compact" mode, where the other methods in
                // this class use "immediately".
                ConfigDAO.stopDB(con,"compact");
                try
                {
                    con.close();
                }
                catch (SQLException ex3)
                {}
            }
        }
        // Example: centre "7" gives <dir>/exportRezCEforSubCE7.exp; neither unitate nor subcomisie
        // appears in the name.
        File folder = new File(dir+"/exportRezCEforSubCE"+idCentru+".exp");
        createZipFile(folder, new File("temp"));
        logger.debug("ImportExport-exportCandidatiCEforSCE ended");
    }

    /**
     * Imports candidate data sent to this examination centre. The archive is unpacked into temp
     * and must hold exportCE.data whose CONFIG has this database's ID_CENTRU and the current
     * session; its candidates then go to CandidatDAO.importDateSCE together with unitate, grupa
     * and the file connection.
     */
    public static void importDateSCE(String zipFile, int unitate, int grupa) throws DBException, ImportException, ExportException
    {
        logger.debug("ImportExport-importDateLicee started");
        Connection con = null;
        clearTempDir();
        unzipFilesToTemp(zipFile);
        try
        {
            // The centre id is read from the running database before the archive's files are
            // checked.
            int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
            if (!checkFileInDirectory("exportCE.data", "temp"))
                throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
            con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportCE", "sa", "");
            //verific id_centru ul din fisierul de date
            String idCentruFis = ConfigDAO.getConfigParameter("ID_CENTRU", con);
            // The own id is turned into text for the comparison, so 7 matches only the exact
            // string "7".
            if (!(idCentru+"").equals(idCentruFis))
                throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
            //verific sesiunea
            String sesiune = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", con);
            if (!(ClientCache.getSesiuneaCurenta().equals(sesiune)))
                throw new ImportException("Fi\u015fierul este din sesiunea "+sesiune.replace('_', ' ')+", sesiunea curent\u0103 este "+ClientCache.getSesiuneaCurenta().replace('_', ' '));
            ArrayList candidatiNoi = CandidatDAO.getCandidates(con);
            // The file connection stays open through this call because it is passed to the DAO,
            // and it is shut down only in the finally block.
            CandidatDAO.importDateSCE(candidatiNoi, unitate, grupa, con);
        }
        catch (SQLException ex)
        {
            logger.error("Eroare ImportExport-importRezultate", ex);
            throw new DBException(ex);
        }
        finally
        {
            if (con != null)
            {
                try
                {
                    // Stop and close share one try, so if stopDB throws, close is skipped and the
                    // exception is ignored.
                    ConfigDAO.stopDB(con,"immediately");
                    con.close();
                }
                catch (SQLException ex2)
                {}
            }
        }
        logger.debug("ImportExport-importRezultate ended");
    }

    /*
     * verifica existenta fisierului filename in directorul dirName
     */
    private static boolean checkFileInDirectory(String filename, String dirName) throws ImportException
    {
        // Stays false unless a direct child has exactly the given name, compared case-sensitively
        // with equals; a missing folder also gives false, and any exception becomes an
        // ImportException without its cause.
        boolean check = false;
        try
        {
            File f = new File(dirName);
            if (f.exists())
            {
                File[] lf = f.listFiles();
                for (int i = 0; i < lf.length; i++)
                {
                    if (lf[i].getName().equals(filename))
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new ImportException("Eroare import");
        }
        return check;
    }

    /**
     * Extracts every entry of the archive into the temp folder under its entry name. Nothing
     * creates subfolders, so only flat archives like those from createZipFile unpack in full; an
     * entry inside a folder fails when its output file opens and ends as ExportException.
     */
    private static void unzipFilesToTemp(String path) throws ExportException
    {
        InputStream is = null;
        ZipFile zipFile = null;
        OutputStream fos = null;
        try
        {
            zipFile = new ZipFile(new File(path));
            Enumeration e = zipFile.entries();
            while (e.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)e.nextElement();
                is = zipFile.getInputStream(entry);
                byte[] buffer = null;
                // entryFile rejects a name that resolves outside temp, such as "../x.data", with
                // an IOException that is rethrown here as ExportException.
                fos = new FileOutputStream(entryFile(new File("temp"), entry.getName()));
                buffer = new byte[BUFFER_SIZE];
                int bytesRead = -1;
                // read returns -1 only at the end of the entry, so the loop copies every chunk,
                // including short ones.
                while ((bytesRead = is.read(buffer)) > -1)
                {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
                // Each output file is closed before the next entry reassigns fos; the finally
                // block closes only the stream last assigned, and errors from these repeat closes
                // are ignored.
                fos.close();
            }
            zipFile.close();
        }
        catch (ZipException e)
        {
            logger.error("Eroare ImportExport-unzipFilesToTemp ZipException", e);
            throw new ExportException(e);
        }
        catch (IOException e)
        {
            logger.error("Eroare ImportExport-unzipFilesToTemp IOException", e);
            throw new ExportException(e);
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception ee)
            {}
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception ee)
            {}
            try
            {
                if (zipFile != null)
                {
                    zipFile.close();
                }
            }
            catch (Exception ee)
            {}
        }
    }

    /**
     * Same extraction as unzipFilesToTemp into any folder, which is created with a single mkdir
     * when missing. The target is not emptied, so entries replace files of the same name and other
     * files stay.
     */
    private static void unzipFilesTo(String path, String dir) throws ExportException
    {
        InputStream is = null;
        ZipFile zipFile = null;
        OutputStream fos = null;
        try
        {
            zipFile = new ZipFile(new File(path));
            Enumeration e = zipFile.entries();
            while (e.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)e.nextElement();
                is = zipFile.getInputStream(entry);
                byte[] buffer = null;
                File fDir = new File(dir);
                if (!fDir.exists())
                {
                    fDir.mkdir();
                }
                fos = new FileOutputStream(entryFile(fDir, entry.getName()));
                buffer = new byte[BUFFER_SIZE];
                int bytesRead = -1;
                while ((bytesRead = is.read(buffer)) > -1)
                {
                    fos.write(buffer, 0, bytesRead);
                }
                fos.flush();
                fos.close();
            }
            zipFile.close();
        }
        catch (ZipException e)
        {
            logger.error("Eroare ImportExport-unzipFilesToData ZipException", e);
            throw new ExportException(e);
        }
        catch (IOException e)
        {
            logger.error("Eroare ImportExport-unzipFilesToData IOException", e);
            throw new ExportException(e);
        }
        finally
        {
            try
            {
                if (is != null)
                {
                    is.close();
                }
            }
            catch (Exception ee)
            {}
            try
            {
                if (fos != null)
                {
                    fos.close();
                }
            }
            catch (Exception ee)
            {}
            try
            {
                if (zipFile != null)
                {
                    zipFile.close();
                }
            }
            catch (Exception ee)
            {}
        }
    }

    /**
     * Resolves an entry name under dir and refuses it unless its canonical path, with ".." and
     * links resolved, lies below dir. Example with dir at /w/temp: "a.data" gives /w/temp/a.data
     * and passes; "../data/x" gives /w/data/x and is refused.
     */
    private static File entryFile(File dir, String name) throws IOException
    {
        File out = new File(dir, name);
        // The separator appended to the base keeps a sibling folder such as /w/temp2 from passing
        // a bare prefix test against /w/temp.
        String base = dir.getCanonicalPath() + File.separator;
        if (!out.getCanonicalPath().startsWith(base))
        {
            throw new IOException("Intrare invalida in arhiva: " + name);
        }
        return out;
    }

    /**
     * Writes the direct files of folder fd into zip file f, with each entry named by its bare file
     * name. Only the database file types listed below are packed, with DEFLATED and the best
     * compression level. Any exception is logged and becomes ExportException; the finally block
     * closes the three streams one by one.
     */
    public static void createZipFile(File f, File fd) throws ExportException
    {
        int bytesRead = 0;
        // fd is not created here; callers create and fill it before this call.
        File[] files = fd.listFiles();
        ZipOutputStream zos = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        byte[] bytes = null;
        try
        {
            // The target file is created or truncated before any entry is written.
            fos = new FileOutputStream(f);
            zos = new ZipOutputStream(fos);
            zos.setMethod(ZipOutputStream.DEFLATED);
            zos.setLevel(Deflater.BEST_COMPRESSION);
            for (int i = 0; i < files.length; i++)
            {
                File currentFile = files[i];
                // Only names ending in .data, .backup, .script, .properties or .log are packed;
                // any other file, such as a .lck file, and any subfolder is left out.
                if (currentFile.getName().endsWith(".data") || currentFile.getName().endsWith(".backup") ||
                    currentFile.getName().endsWith(".script") || currentFile.getName().endsWith(".properties") ||
                    currentFile.getName().endsWith(".log"))
                {
                    fis = new FileInputStream(currentFile);
                    zos.putNextEntry(new ZipEntry(currentFile.getName()));
                    bytes = new byte[BUFFER_SIZE];
                    while ((bytesRead = fis.read(bytes, 0, bytes.length)) != -1)
                    {
                        zos.write(bytes, 0, bytesRead);
                        zos.flush();
                        try
                        {
                            // Every chunk is flushed and followed by a 50 ms pause, so packing
                            // time grows with size: a 1 MiB file is 16 chunks of 64 KiB and waits
                            // at least 800 ms.
                            Thread.sleep(50);
                        }
                        catch (InterruptedException e1)
                        {}
                    }
                    zos.flush();
                    zos.closeEntry();
                    // Each input file is closed once its entry is done; the finally block closes
                    // the last one again and ignores the error.
                    fis.close();
                }
            }
        }
        catch (Exception e)
        {
            logger.error("Eroare ImportExport-createZipFile", e);
            throw new ExportException(e);
        }
        finally
        {
            try
            {
                fis.close();
            }
            catch (Exception e)
            {}

            try
            {
                // Closing the zip stream writes the archive's central directory and also closes
                // the underlying file stream, so the later fos.close has nothing left to do.
                zos.close();
            }
            catch (Exception e)
            {}

            try
            {
                fos.close();
            }
            catch (Exception e)
            {}
        }
    }

    /**
     * Exporta tabela de candidati intr-un excel, impreuna cu denumirile din nomenclatoare
     * @param excelFileName directorul in care se scrie fisierul candidati-export.xls
     * @throws ExportException
     */
    public static void excelExport(String excelFileName) throws ExportException
    {
        String versiune = "";
        // In session II a CORIGENT column is added; its text ends with a comma so that it fits
        // into the select list right after SESIUNE_SPECIALA.
        if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
        {
            versiune = " CASEWHEN(C.CORIGENT='true','DA','NU') CORIGENT,";
        }
        // Codes are turned into labels in SQL. ROM_ORAL, MAT_ORAL and NOTA_PROBA_F map 1.0 to 4.0
        // to user levels, and NOTA_LIMBA_MODERNA maps 1.0 to 6.0 to A1 to C2 (4.0 gives "B2"). In
        // every such mapping -1.0 gives "Eliminat", -2.0 gives "Neprezentat" and anything else
        // "Nec.". NUME_COMPLET is "nume prenume" when the initial is null or empty and "nume
        // initiala prenume" otherwise. The rows are ordered by name, initial and first name.
        String query =
            "select C.ID," + " CASE " +
                "  WHEN c.initiala_tatalui is null or c.initiala_tatalui = '' " +
                "    THEN c.nume+' '+c.prenume " +
                "  ELSE " +
                "   c.nume+' '+c.initiala_tatalui+' '+c.prenume END AS NUME_COMPLET," + " C.NUME," +
                " ifnull(C.INITIALA_TATALUI,'') INITIALA_TATALUI," + " C.PRENUME," + " C.CNP," +
                " C.DATANASTERII," + " C.MEDIU," + " ifnull(C.FORMA_INVATAMANT,'Zi') FORMA_INV," +
                " NUME_CLASA+' - '+TIP_CLASA CLASA," + " ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE," +
                " ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA," + " ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA," +
                " ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_Ec," + " ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_Ed," +
                " ifnull(CE.NUME_UNITATE_INVATAMANT,'') NUME_CENTRU," +
                " CASEWHEN(C.PROMOTIE_ANTERIOARA=true,'DA','NU') PROMOTIE_ANTERIOARA," +
                " CASEWHEN(C.SESIUNE_SPECIALA=true,'DA','NU') SESIUNE_SPECIALA," + versiune +
                " CASE C.ROM_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
                " WHEN 2.0 THEN 'Utilizator nivel mediu' " + " WHEN 3.0 THEN 'Utilizator avansat' " +
                " WHEN 4.0 THEN 'Utilizator experimentat' " + " WHEN -1.0 THEN 'Eliminat' " +
                " WHEN -2.0 THEN 'Neprezentat' " + " ELSE 'Nec.' END ROM_COMPETENTE," +
                " CASEWHEN(C.REC_ROM_ORAL=true,'DA','NU') REC_ROM_COMPETENTE," +
                " IFNULL(C.ROM_SCRIS,0.0) ROM_SCRIS_Ea," + " CASEWHEN(C.REC_ROM=true,'DA','NU') REC_ROM_SCRIS," +
                " ifnull(C.NOTA_CONTESTATIE_ROMANA,0.0) NOTA_CONTESTATIE_ROMANA," +
                " CASEWHEN(C.FINALA_ROMANA=true,'DA','NU') FINALA_ROMANA," +
                " ifnull(C.STARE_ROM_SCRIS,'') STARE_ROM_SCRIS," + " CASE C.MAT_ORAL WHEN 1.0 THEN 'Utilizator incepator' " +
                " WHEN 2.0 THEN 'Utilizator nivel mediu' " + " WHEN 3.0 THEN 'Utilizator avansat' " +
                " WHEN 4.0 THEN 'Utilizator experimentat' " + " WHEN -1.0 THEN 'Eliminat' " +
                " WHEN -2.0 THEN 'Neprezentat' " + " ELSE 'Nec.' END MAT_COMPETENTE," +
                " CASEWHEN(C.REC_MAT_ORAL=true,'DA','NU') REC_MAT_COMPETENTE," +
                " IFNULL(C.MAT_SCRIS,0.0) MAT_SCRIS_Eb," + " CASEWHEN(C.REC_MAT=true,'DA','NU') REC_MAT_SCRIS," +
                " ifnull(C.NOTA_CONTESTATIE_MATERNA,0.0) NOTA_CONTESTATIE_MATERNA," +
                " CASEWHEN(C.FINALA_MATERNA=true,'DA','NU') FINALA_MATERNA," +
                " ifnull(C.STARE_MAT_SCRIS,'') STARE_MAT_SCRIS," +
                " CASE C.NOTA_LIMBA_MODERNA WHEN 1.0 THEN 'A1' " + " WHEN 2.0 THEN 'A2' " +
                " WHEN 3.0 THEN 'B1' " + " WHEN 4.0 THEN 'B2' " + " WHEN 5.0 THEN 'C1' " + " WHEN 6.0 THEN 'C2' " +
                " WHEN -1.0 THEN 'Eliminat' " + " WHEN -2.0 THEN 'Neprezentat' " + " ELSE 'Nec.' END LIMBA_MODERNA," +
                " CASEWHEN(C.REC_MOD=true,'DA','NU') REC_MODERNA," +
                " IFNULL(C.NOTA_PROBA_D,0.0) NOTA_PROBA_Ec," + " CASEWHEN(C.REC_PROBAD=true,'DA','NU') REC_PROBA_Ec," +
                " ifnull(C.NOTA_CONTESTATIE_PROBAD,0.0) NOTA_CONTESTATIE_PROBA_Ec," +
                " CASEWHEN(C.FINALA_PROBAD=true,'DA','NU') FINALA_PROBA_Ec," +
                " ifnull(C.STARE_PROBAD,'') STARE_PROBA_Ec," + " CASEWHEN(C.MAT_PROBAD=true,'DA','NU') MATERNA_PROBA_Ec," +
                " IFNULL(C.NOTA_PROBA_E,0.0) NOTA_PROBA_Ed," + " CASEWHEN(C.REC_PROBAE=true,'DA','NU') REC_PROBA_Ed," +
                " ifnull(C.NOTA_CONTESTATIE_PROBAE,0.0) NOTA_CONTESTATIE_PROBA_Ed," +
                " CASEWHEN(C.FINALA_PROBAE=true,'DA','NU') FINALA_PROBA_Ed," +
                " ifnull(C.STARE_PROBAE,'') STARE_PROBA_Ed," + " CASEWHEN(C.MAT_PROBAE=true,'DA','NU') MATERNA_PROBA_Ed," +
                " CASE C.NOTA_PROBA_F WHEN 1.0 THEN 'Utilizator incepator' " +
                " WHEN 2.0 THEN 'Utilizator nivel mediu' " + " WHEN 3.0 THEN 'Utilizator avansat' " +
                " WHEN 4.0 THEN 'Utilizator experimentat' " + " WHEN -1.0 THEN 'Eliminat' " +
                " WHEN -2.0 THEN 'Neprezentat' " + " ELSE 'Nec.' END COMPETENTE_DIGITALE," +
                " CASEWHEN(C.REC_PROBAF=true,'DA','NU') REC_COMPETENTE_DIGITALE," + " IFNULL(C.MEDIA,0.0) MEDIA," +
                " ifnull(C.STARE_REZULTAT_FINAL,'') STARE_REZULTAT_FINAL, " + " MEDIE_GEN_A," + " MEDIE_GEN_B," +
                " MEDIE_GEN_C," + " MEDIE_GEN_D," + " MEDIE_GEN_E," + " MEDIE_GEN_F," +
                " ifnull(D.NUME_DISCIPLINA,'') DISCIPLINA_FRANCOFONA," + " IFNULL(C.NOTA_SPECIFICA_1,0.0) NOTA_ANTICIPATA," +
                " IFNULL(C.NOTA_SPECIFICA_3,0.0) NOTA_DNL " +

                " from CANDIDAT C" + " left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE" +
                " left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T2BIS on C.ID_LIMBA_MODERNA_BIS = T2BIS.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT" +
                " left join TIPURI_SUBIECTE T6 on c.id_proba_f_bis = t6.id_tip_subiect" +
                " left join UNITATI_INVATAMANT CE on C.ID_CENTRU = CE.ID_UNITATE_INVATAMANT" +
                " left join DISCIPLINE D on D.ID_DISCIPLINA = C.DISCIPLINA_FRANCOFONA" +
                " order by c.nume,c.initiala_tatalui,c.prenume";

        Statement stmt = null;
        ResultSet rs = null;
        // A column is read as text only when its label equals one of these strings exactly; all
        // other columns go through getObject.
        List textFields = Arrays.asList(new String[]{ "NUME_COMPLET", "NUME", "PRENUME", "INITIALA_TATALUI",
                                                      "FORMA_INV", "STARE_ROM_ORAL", "STARE_ROM_SCRIS",
                                                      "STARE_MAT_ORAL", "STARE_MAT_SCRIS", "STARE_LIMBA_MODERNA",
                                                      "STARE_PROBAE)c)", "STARE_PROBAE)d)", "STARE_PROBAF",
                                                      "STARE_REZULTAT_FINAL" });
        try
        {
            // Uses CandidatDAO's connection to the main database; only the statement and result
            // set are closed here, the connection stays open.
            stmt = CandidatDAO.getConnection().createStatement();
            rs = stmt.executeQuery(query);
            ResultSetMetaData rsm = rs.getMetaData();
            char[] buffer = null;
            HSSFWorkbook book = new HSSFWorkbook();
            HSSFSheet sheet = book.createSheet();
            int colNo = rsm.getColumnCount();
            // Row 0 holds one header cell per result column, in select order, with the names from
            // the metadata.
            HSSFRow row = sheet.createRow(0);
            for (int i = 1; i <= colNo; i++)
            {
                HSSFCell cell = row.createCell((short)(i - 1));
                cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                cell.setCellValue(rsm.getColumnName(i));
            }
            int rand = 1;
            while (rs.next())
            {
                // Data rows start at index 1, below the header, and keep the query's order.
                row = sheet.createRow((short)rand++);
                for (int colsE = 1; colsE <= colNo; colsE++)
                {
                    HSSFCell cell = row.createCell((short)(colsE - 1));
                    cell.setCellType(HSSFCell.CELL_TYPE_STRING);
                    if (textFields.contains(rsm.getColumnName(colsE)))
                    {
                        // A single read into a 100-char buffer, so at most the first 100
                        // characters reach the cell; when read returns -1 the cell gets an empty
                        // string.
                        buffer = new char[100];
                        int len = rs.getCharacterStream(rsm.getColumnName(colsE)).read(buffer);
                        String str = "";
                        if (len >= 0)
                        {
                            str = new String(buffer, 0, len);
                        }
                        // UTF-16 cell encoding keeps diacritics in names in the .xls cell.
                        cell.setEncoding(HSSFCell.ENCODING_UTF_16);
                        cell.setCellValue(str);
                    }
                    else if (rs.getObject(colsE) instanceof BigDecimal)
                    {
                        // DECIMAL values become numeric cells through doubleValue; DOUBLE columns
                        // such as MEDIE_GEN_A arrive as Double and take the text branch below.
                        cell.setCellValue(((BigDecimal)rs.getObject(colsE)).doubleValue());
                    }
                    else
                    {
                        // Everything else is written as its toString text, so a SQL NULL in a
                        // column without ifnull appears as the text "null".
                        cell.setCellValue(rs.getObject(colsE) + "");
                    }
                }
            }
            FileOutputStream fos = null;
            try
            {
                // The argument is a folder: the sheet is always written to candidati-export.xls
                // inside it, replacing an existing file of that name.
                fos = new FileOutputStream(excelFileName + "/candidati-export.xls");
                book.write(fos);
                fos.flush();
            }
            catch (IOException e)
            {
                logger.error("Eroare ImportExport-exportExcel", e);
                throw new ExportException(e);
            }
            finally
            {
                if (fos != null)
                {
                    try
                    {
                        fos.close();
                    }
                    catch (IOException e)
                    {}
                }
            }
        }
        catch (SQLException e)
        {
            logger.error("Eroare ImportExport-exportExcel", e);
            throw new ExportException(e);
        }
        catch (IOException e)
        {
            logger.error("Eroare ImportExport-exportExcel", e);
            throw new ExportException(e);
        }
        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
            }
            catch (SQLException e)
            {}
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }
            catch (SQLException e)
            {}
        }
        logger.debug("Finished ImportExport-exportExcel");
    }

    /**
     * Joins all remaining lines of the reader, each followed by the platform line separator, so
     * "a" and "b" give "a<sep>b<sep>". The reader is not closed here, and any exception becomes an
     * ImportException carrying only the message.
     */
    private static StringBuffer fileToString(BufferedReader file) throws ImportException
    {
        StringBuffer result = new StringBuffer();
        try
        {
            String line;

            while ((line = file.readLine()) != null)
            {
                result.append(line);
                result.append(System.getProperty("line.separator"));
            }
        }
        catch (Exception e)
        {
            throw new ImportException(e.getMessage());
        }

        return result;
    }

    /**
     * Applies a network archive: it is unpacked into tempDB and its "centre" file is run as SQL on
     * the main database through CandidatDAO's connection. The unit and centre assignments are then
     * reduced to top-level centres, and the changes are committed by an SQL "commit" statement.
     */
    public static void importFromRetea(String fileNamePath) throws ExportException, ImportException, DBException
    {
        logger.debug("importFromRetea-restoreDatabase started");
        clearDir("tempDB");
        unzipFilesTo(fileNamePath, "tempDB");
        Statement stmt = null;
        BufferedReader centre = null;
        // Without a "centre" entry the archive is refused as corrupt; the check is case-sensitive
        // and covers only direct children of tempDB.
        if (checkFileInDirectory("centre", "tempDB"))
        {
            try
            {
                stmt = CandidatDAO.getConnection().createStatement();
                // "UNICODE" is Java's name for UTF-16 with a byte-order mark, so the file must be
                // encoded that way.
                centre = new BufferedReader(new InputStreamReader(new FileInputStream("tempDB/centre"), "UNICODE"));
                String sCurrentLine;
                StringBuffer strFile = new StringBuffer();
                boolean start = false;
                while ((sCurrentLine = centre.readLine()) != null)
                {
                    // Lines before the marker are gathered into one text and run as one statement
                    // when the marker appears; from then on every line, the marker line included,
                    // runs alone. With lines L1, L2, "start arondari", L4 the calls are
                    // "L1<sep>L2<sep>", then the marker line, then L4. Without a marker the
                    // gathered text is never run.
                    if (sCurrentLine.startsWith("start arondari"))
                    {
                        start = true;
                        stmt.execute(strFile.toString());
                        strFile.setLength(0);
                    }
                    if (!start)
                    {
                        strFile.append(sCurrentLine).append(System.getProperty("line.separator"));
                    }
                    else
                    {
                        try
                        {
                            // After the marker a failing line is only logged, so the remaining
                            // lines still run.
                            stmt.execute(sCurrentLine);
                        }
                        catch (SQLException ee)
                        {
                            logger.error(ee);
                        }
                    }
                }
                // Keeps only assignments whose centre is a top-level examination centre, that is
                // one with id_parent = 0.
                stmt
                    .execute("delete from unitati_arondate where id_centru not in (select id_unitate from centre_examen where id_parent = 0)");
                // Resets id_centru to 0 for every candidate whose centre is not a top-level centre
                // assigned to the unit stored under ID_UNITATE in CONFIG.
                stmt
                    .execute("update candidat set id_centru = 0 where candidat.id_centru not in(select ce.id_unitate from config c inner join  unitati_arondate ua on ua.id_unitate=c.value and c.nume='ID_UNITATE' inner join centre_examen ce on ce.id_parent =0 and ce.id_unitate=ua.id_centru);");
                // The commit and the autocommit change go through SQL on the shared connection, so
                // they also apply to that connection's later use by the DAOs.
                stmt.execute("commit");
                stmt.execute("set autocommit true");
            }
            catch (SQLException e)
            {
                logger.error(e);
                throw new DBException(e);
            }
            catch (FileNotFoundException e)
            {
                throw new ImportException("Eroare import");
            }
            catch (UnsupportedEncodingException e)
            {}
            catch (IOException e)
            {
                logger.error(e);
                throw new ImportException("Eroare import");
            }
            finally
            {
                if (centre != null)
                {
                    try
                    {
                        centre.close();
                    }
                    catch (IOException e)
                    {}
                }
                if (stmt != null)
                {
                    try
                    {
                        stmt.close();
                    }
                    catch (SQLException e)
                    {}
                }
                // tempDB is emptied whether the SQL succeeded or not; clearDir can itself throw
                // ExportException here.
                clearDir("tempDB");
            }
        }
        else
        {
            throw new ImportException("Fişierul este corupt");
        }
        logger.debug("importFromRetea-restoreDatabase ended");
    }
}
