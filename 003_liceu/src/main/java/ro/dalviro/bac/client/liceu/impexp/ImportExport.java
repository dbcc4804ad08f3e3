/*
 * Moves exam data between this client's main HSQLDB database and portable .exp zip archives, and
 * writes spreadsheet reports. Each export method empties a scratch directory, opens a new file
 * database there, creates tables and fills them through CandidatDAO and ConfigDAO, commits, stops
 * the database, and then zips its files into the target directory with createZipFile. Each import
 * method goes the other way. It clears "temp" or "tempDB", extracts the archive there through
 * entryTarget, opens the extracted database, and checks its centre, unit, session or version
 * parameters against the local configuration. It then hands the rows to CandidatDAO. Backup and
 * restore zip and unzip the "data" directory itself. The scratch directories are shared between
 * methods, so two calls that use the same directory would overwrite each other's files.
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
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.PunctajExpVo;
import ro.dalviro.bac.client.liceu.model.Report3Vo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.AsymmetricCipher;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bac.client.liceu.utils.SymmetricCipher;

/**
 * Every member is static, so the class keeps no state of its own. The state that calls share lives
 * in the working directories "temp", "tempRap", "tempDB" and "data", which are resolved against
 * the process working directory, and in the main database reached through CandidatDAO and
 * ConfigDAO.
 */
public class ImportExport {

  /**
   * Chunk size in bytes (64 KiB) used by the unzip loops and by createZipFile. The copy method
   * uses its own 4096-byte buffer instead.
   */
  private static final int BUFFER_SIZE = 65536;

  static Logger logger = Logger.getLogger(ImportExport.class.getName());

  /**
   * Prepares "temp" for a new export or import. It creates the directory when it is missing and
   * then deletes each entry directly inside it. Because the result of File.delete is ignored, a
   * subdirectory that is not empty stays in place without an error. Any exception raised here,
   * including the NullPointerException that follows when listFiles returns null, is logged and
   * wrapped in ExportException.
   */
  public static void clearTempDir() throws ExportException
  {
    try
    {
      File directory = new File("temp");
      if (!directory.exists())
      {
        directory.mkdir();
      }
      File[] files = directory.listFiles();
      if (files.length == 0) return;
      for (int i = 0; i < files.length; i++)
        files[i].delete();
    }
    catch (Exception ex)
    {
      logger.error("Eroare clearTempDir", ex);
      throw new ExportException(ex);
    }
  }

  /**
   * Does the same work as clearTempDir for any directory path. restoreDatabase and importFromRetea
   * call it with "tempDB" both before extracting and in their finally blocks, so the directory is
   * emptied whether or not the import succeeded. mkdir creates only the last path level, so a path
   * whose parent does not exist is not created.
   */
  public static void clearDir(String dir) throws ExportException
  {
    try
    {
      File directory = new File(dir);
      if (!directory.exists())
      {
        directory.mkdir();
      }
      File[] files = directory.listFiles();
      if (files.length == 0) return;
      for (int i = 0; i < files.length; i++)
        files[i].delete();
    }
    catch (Exception ex)
    {
      logger.error("Eroare clear dir"+dir, ex);
      throw new ExportException(ex);
    }
  }

  /**
   * Does the same work as clearTempDir for "tempRap". Within this class its caller is
   * exportRapData, which builds its report database in that directory.
   */
  public static void clearTempRapDir() throws ExportException
  {
    try
    {
      File directory = new File("tempRap");
      if (!directory.exists())
      {
        directory.mkdir();
      }
      File[] files = directory.listFiles();
      if (files.length == 0) return;
      for (int i = 0; i < files.length; i++)
        files[i].delete();
    }
    catch (Exception ex)
    {
      logger.error("Eroare clearTempRapDir", ex);
      throw new ExportException(ex);
    }
  }

  /**
   * Builds a report database for one unit in "tempRap" and zips it into dir as
   * exportDiscipline-<unitate>.exp. The steps run in a fixed order. The directory is cleared first
   * so that the zip holds only this database. The rows are committed as one transaction. The
   * database is stopped in finally before createZipFile reads its files. The zip step sits after
   * the finally block, so it runs only when no exception escaped.
   */
  public static void exportRapData(String dir, int unitate) throws DBException, ExportException
  {
    logger.debug("ImportExport-exportRapData started");
    Statement st = null;
    Connection con = null;
    clearTempRapDir();
    try
    {
      // The URL names a file database whose files share the base name exportDiscipline-<unitate>;
      // for unit 17 they are exportDiscipline-17.*. Turning auto-commit off keeps every insert in
      // one transaction that the commit at the end publishes and the catch block rolls back.
      con = DriverManager.getConnection("jdbc:hsqldb:file:tempRap/exportDiscipline-"+unitate, "sa", "");
      con.setAutoCommit(false);
      // The report rows come from the main database through CandidatDAO. They are read before the
      // export table is created, and the flag arguments are passed to CandidatDAO as they stand.
      ArrayList vos = CandidatDAO.getReport3Dates(unitate, true, true, 0);
      st = con.createStatement();
      // A CACHED table keeps its rows in the database's .data file. createZipFile includes that
      // file because it selects files by extension.
      st.executeQuery("CREATE CACHED TABLE RaportData("+
                   "ID_DISCIPLINA INTEGER NOT NULL,"+
                   "NUME_DISCIPLINA VARCHAR,"+
                   "COD_PROBA VARCHAR,"+
                   "TIP_PROBA VARCHAR,"+
                   "ID_PROBA INTEGER,"+
                   "ID_TIP_SUBIECT INTEGER,"+
                   "NUME_TIP_SUBIECT VARCHAR,"+
                   "NR_PLICURI INTEGER)");
      for (int i=0; i<vos.size(); i++)
      {
        // Only rows whose getNrPlicuri() is above zero are written. A row reporting 0 is left out
        // of the exported table.
        if (((Report3Vo)vos.get(i)).getNrPlicuri() > 0)
          CandidatDAO.exportReportData(((Report3Vo)vos.get(i)), con);
      }
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportRapData", ex);
      try
      {
        // A failure while rolling back is swallowed, so the exception the caller receives, wrapped
        // in DBException, is always the original one.
        if (con != null) con.rollback();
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
	  // The temporary database is stopped through ConfigDAO.stopDB with the "immediately" mode
	  // before its connection closes. This happens on success and on failure alike.
	  ConfigDAO.stopDB(con,"immediately");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    // The archive path joins dir and the unit number. For example, dir "out" and unit 17 give
    // out/exportDiscipline-17.exp. An existing file with that name is replaced.
    File folder = new File(dir+"/exportDiscipline-"+unitate+".exp");
    createZipFile(folder, new File("tempRap"));
    logger.debug("ImportExport-exportRapData ended");
  }

  /**
   * Zips the "data" directory into a timestamped archive inside dir. The month is Calendar.MONTH
   * plus one because that field counts from zero. No field is zero-padded, so day 5, month 3, hour
   * 14, minute 7 and second 9 produce
   * backupDatabase_5_3_<year>_14_7_9_v<Show.backupVersion()>.exp. Only the extensions that
   * createZipFile accepts are copied.
   */
  public static void backupDatabase(String dir) throws ExportException
  {
    logger.debug("ImportExport-backupDatabase started");
    Calendar cal = Calendar.getInstance();
    int day = cal.get(Calendar.DAY_OF_MONTH);
    int month = cal.get(Calendar.MONTH) + 1;
    int year = cal.get(Calendar.YEAR);
    File folder = new File(dir+"/backupDatabase_"+day+"_"+month+"_"+year+"_"+cal.get(Calendar.HOUR_OF_DAY)+"_"+cal.get(Calendar.MINUTE)+"_"+cal.get(Calendar.SECOND)+"_v"+Show.backupVersion()+".exp");
    createZipFile(folder, new File("data"));
    logger.debug("ImportExport-backupDatabase ended");
  }

  /**
   * Restores "data" from an archive in two stages. It first extracts the archive into tempDB and
   * compares the "versiune" parameter of that copy with the one in the current database. It
   * refuses with InvalidVersion when the current database reports a version and the two differ,
   * for example "A" against "B". It then closes both databases and extracts the same archive over
   * "data". Files in "data" that the archive does not contain are left in place.
   */
  public static void restoreDatabase(String source) throws ExportException, DBException, InvalidVersion
  {
    logger.debug("ImportExport-restoreDatabase started");
    clearDir("tempDB");
    unzipFilesTo(source, "tempDB");
    Connection con1 = null;
    Connection con2 = null;
    String versiuneData = "-1";
    String versiuneTempData = "-1";
    try
    {
      // Loads the HSQLDB driver class explicitly. The other methods here call DriverManager
      // without this step.
      Class.forName("org.hsqldb.jdbcDriver" );
      con1 = DriverManager.getConnection("jdbc:hsqldb:file:tempDB/bacalaureat", "sa", "");
      versiuneTempData = ConfigDAO.getConfigParameter("versiune", con1);
      con2 = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
      try
      {
        // If the current database cannot supply a version, the DBException is absorbed and the
        // value stays "-1". The comparison below then lets the restore go ahead whatever version
        // the archive holds.
        versiuneData = ConfigDAO.getConfigParameter("versiune", con2);
      }
      catch (DBException dbex)
      {
        versiuneData = "-1";
      }
      if (!versiuneData.equals("-1") && !(versiuneData.equals(versiuneTempData)))
        throw new InvalidVersion("Versiuni diferite de baze de date");
      // Both databases are stopped and closed before the second extraction writes into "data", so
      // no open connection is holding those files while they are overwritten.
      ConfigDAO.stopDB(con1,"immediately");
      ConfigDAO.stopDB(con2,"immediately");
      con1.close();
      con2.close();
      unzipFilesTo(source, "data");
    }
    catch (SQLException ex)
    {
      throw new DBException(ex);
    }
    catch (ClassNotFoundException ex)
    {
      throw new DBException(ex);
    }
    finally
    {
      try
      {
        // This cleanup matters when an exception left a connection open, for example an
        // InvalidVersion thrown while both are still open. The isClosed check keeps a connection
        // that was already closed in the try block from being stopped a second time.
        if (con1 != null && !con1.isClosed())
        {
          ConfigDAO.stopDB(con1,"immediately");
          con1.close();
        }
      }
      catch (SQLException ex3)
      {}
      try
      {
        if (con2 != null && !con2.isClosed())
        {
          ConfigDAO.stopDB(con2,"immediately");
          con2.close();
        }
      }
      catch (SQLException ex3)
      {}
      // tempDB is emptied on every exit path, so the extracted copy never outlives this call.
      clearDir("tempDB");
    }
    logger.debug("ImportExport-restoreDatabase ended");
  }

  /**
   * Exports the candidates of one unit, together with its context, into dir as
   * export-<idCentru>-<unitate>.exp. The archive holds CANDIDAT, a key/value CONFIG table with
   * ID_CENTRU, ID_UNITATE and SESIUNEA_CURENTA, and the ids of the specializations and
   * mother-tongue subjects associated with the unit. The method follows the same clear, fill,
   * commit, stop and zip sequence as exportRapData.
   */
  public static void exportCandidati(String dir, int unitate) throws DBException, ExportException
  {
    logger.debug("ImportExport-exportCandidati started");
    Statement st = null;
    Connection con = null;
    String idCentru = "";
    clearTempDir();
    try
    {
      // The centre id is read before anything else because it is needed in three places: converted
      // to an int for each candidate, stored in CONFIG, and used in the archive name after the
      // try. A value that is not numeric makes parseInt throw inside the try, which rolls back and
      // raises DBException before any zip is written.
      idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/export-"+unitate, "sa", "");
      con.setAutoCommit(false);
      ArrayList vos = CandidatDAO.getCandidatesFromUnitate(unitate);
      st = con.createStatement();
      // The column list must accept whatever CandidatDAO.exportElev inserts. The five CANDIDAT
      // definitions in this class are separate literals and differ from each other. This one has
      // FLAG_UPDATE with default 1. The SCE exports add ID_GRUPA and FLAG_UPDATE with default 0.
      // Some flags are BIT in one definition and BOOLEAN in another. Editing one definition
      // therefore leaves the others unchanged.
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
			"FLAG_UPDATE INTEGER DEFAULT 1,"+
			"JOC_SPORTIV VARCHAR DEFAULT '',"+
                        "CONTEST_ROMANA BIT DEFAULT FALSE,"+
			"CONTEST_MATERNA BIT DEFAULT FALSE,"+
			"CONTEST_PROBAD BIT DEFAULT FALSE,"+
			"CONTEST_PROBAE BIT DEFAULT FALSE,"+
			"CONTEST_PROBAF BIT DEFAULT FALSE,"+
			"MEDIE_GEN_A DOUBLE DEFAULT 0.0,"+
			"MEDIE_GEN_B DOUBLE DEFAULT 0.0,"+
			"MEDIE_GEN_C DOUBLE DEFAULT 0.0,"+
			"MEDIE_GEN_D DOUBLE DEFAULT 0.0,"+
			"MEDIE_GEN_E DOUBLE DEFAULT 0.0,"+
	                "MEDIE_GEN_F DOUBLE DEFAULT 0.0,"+
			"MAT_PROBAD BIT DEFAULT FALSE,"+
			"MAT_PROBAE BIT DEFAULT FALSE,"+
			"MAT_PROBAF BIT DEFAULT FALSE,"+
			"ID_PROBA_F_BIS INTEGER DEFAULT 0,"+
			"SUSTINE_F_BIS BIT DEFAULT FALSE," +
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
			"PUNCTAJ_DIGITALE INTEGER DEFAULT 0 )");
      // Each ElevVo is written together with the numeric centre id. The centre id is parsed again
      // on each iteration.
      for (int i=0; i<vos.size(); i++)
        CandidatDAO.exportElev(((ElevVo)vos.get(i)), con, Integer.parseInt(idCentru));
      // CONFIG holds one row per key, with the value first and the name second. The import methods
      // read these rows back through ConfigDAO.getConfigParameter(name, con).
      st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_UNITATE", unitate+""), con);
      // The session comes from ClientCache. Each import method compares it with its own current
      // session and rejects the file when the two differ.
      ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
      // These association tables hold only ids for this single unit. The centre-wide exports use a
      // two-column form that also carries ID_UNITATE.
      st.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER)");
      ArrayList specializariAsoc = ConfigDAO.getSpecializariAsociate(unitate);
      for (int i=0; i<specializariAsoc.size(); i++)
      {
        ConfigDAO.exportSpecializariAsoc(((SpecializareVo)specializariAsoc.get(i)).getId(), con);
      }
      st.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER)");
      ArrayList limbi = ConfigDAO.getLimbiMaterneAsociate(unitate);
      for (int i=0; i<limbi.size(); i++)
      {
        ConfigDAO.exportLimbiMaterneAsoc(((TipSubiectVo)limbi.get(i)).getId(), con);
      }
      // A single commit makes all tables visible together. On any exception the work is rolled
      // back and the method throws before it reaches the zip step.
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportCandidati", ex);
      try
      {
        if (con != null) con.rollback();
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
	  // The database is stopped in finally even when the transaction failed, so its files are
	  // released before the next clearTempDir.
	  ConfigDAO.stopDB(con,"immediately");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    // For example, dir "out", centre 12 and unit 340 give out/export-12-340.exp.
    File folder = new File(dir+"/export-"+idCentru+"-"+unitate+".exp");
    createZipFile(folder, new File("temp"));
    logger.debug("ImportExport-exportCandidati ended");
  }

  /**
   * Exports the whole centre for a higher level. It writes every candidate returned by
   * getCandidatesForMECT, and CONFIG with ID_CENTRU, SESIUNEA_CURENTA, PIN and versiune. It writes
   * association tables that carry a second id column, one unitati_arondate row per unit in
   * unitati, the PUNCTAJE_EXP score rows and the CORECTORI_EXP grader rows. The database is
   * stopped with "compact" rather than "immediately", and the log messages reuse the
   * exportCandidati wording.
   */
  public static void exportCandidatiMECT(String dir, ArrayList unitati) throws DBException, ExportException
  {
    logger.debug("ImportExport-exportCandidati started");
    Statement st = null;
    Connection con = null;
    String idCentru = "";
    clearTempDir();
    try
    {
      idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
      // The database files are named export-MEdC-<idCentru>, while the archive written at the end
      // is named export-MECTS-<idCentru>.exp. The two names are independent.
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/export-MEdC-"+idCentru, "sa", "");
      con.setAutoCommit(false);
      ArrayList vos = CandidatDAO.getCandidatesForMECT(idCentru);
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
			"MAT_PROBAD BIT DEFAULT FALSE,"+
			"MAT_PROBAE BIT DEFAULT FALSE,"+
			"MAT_PROBAF BIT DEFAULT FALSE,"+
			"ID_PROBA_F_BIS INTEGER DEFAULT 0,"+
			"SUSTINE_F_BIS BOOLEAN DEFAULT FALSE,"+
			"DISCIPLINA_FRANCOFONA INTEGER DEFAULT 0," +
		        "NOTA_SPECIFICA_1 DOUBLE DEFAULT 0.0,"+
			"NOTA_SPECIFICA_2 DOUBLE DEFAULT 0.0,"+
			"NOTA_SPECIFICA_3 DOUBLE DEFAULT 0.0,"+
			"SUSTINE_SUB_2007 BIT DEFAULT FALSE,"+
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
			"PUNCTAJ_DIGITALE INTEGER DEFAULT 0 )");
      for (int i=0; i<vos.size(); i++)
        CandidatDAO.exportElev(((ElevVo)vos.get(i)), con, Integer.parseInt(idCentru));
      st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
      // A PIN is generated only when the stored one is empty. It is the current time in
      // milliseconds as a string, it is saved to the main configuration, and ACTIVAT is reset to
      // empty. Later exports then reuse the same stored PIN, and all three SCE and MECT exports
      // share this block.
      String pin = ConfigDAO.getConfigParameter("PIN");
      if (pin.equals(""))
      {
          pin = java.lang.System.currentTimeMillis()+"";
	  ConfigDAO.updateParameter("PIN", pin);
	  ConfigDAO.updateParameter("ACTIVAT", "");
      }
      ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("versiune", ConfigDAO.getConfigParameter("versiune")), con);
      st.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER,ID_UNITATE INTEGER)");
      ArrayList specializariAsoc = ConfigDAO.getSpecializariForMECT(idCentru);
      for (int i=0; i<specializariAsoc.size(); i++)
      {
        // The second value written for each association is the entry's getCount(), which goes into
        // the table's ID_UNITATE column.
        ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)specializariAsoc.get(i)).getId(), ((SpecializareVo)specializariAsoc.get(i)).getCount(), con);
      }
      st.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER,ID_UNITATE INTEGER)");
      ArrayList limbi = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);
      for (int i=0; i<limbi.size(); i++)
      {
        ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)limbi.get(i)).getId(), ((TipSubiectVo)limbi.get(i)).getCount(), con);
      }
      st.executeQuery("CREATE TABLE unitati_arondate(ID_CENTRU INTEGER,ID_UNITATE INTEGER)");
      // Each element of unitati must be a UnitateInvatamantVo whose getId() is not null. A
      // different element makes the cast or the unboxing throw, which rolls the export back as
      // DBException.
      for (int i=0; i<unitati.size(); i++)
      {
        ConfigDAO.arondeazaUnitate(Integer.parseInt(idCentru), ((UnitateInvatamantVo)unitati.get(i)).getId().intValue(), con);
      }

      // The score rows come from CandidatDAO.getPunctajePerCentru and are inserted one at a time.
      // NOT NULL on every column except IS_THIRD means that an incomplete PunctajExpVo fails the
      // whole export.
      st.executeQuery("CREATE CACHED TABLE PUNCTAJE_EXP (" +
			"ID_LUCRARE INTEGER NOT NULL, " +
			"ID_ITEM INTEGER NOT NULL, " +
			"PUNCTE INTEGER NOT NULL, " +
			"ID_CORECTURA INTEGER NOT NULL, " +
			"NUMAR_LUCRARE VARCHAR NOT NULL, " +
			"ID_CORECTOR INTEGER NOT NULL, " +
			"IS_THIRD BOOLEAN DEFAULT false, " +
			"ID_CENTRU INTEGER NOT NULL)");
      for (PunctajExpVo punctaj : CandidatDAO.getPunctajePerCentru())
      {
          CandidatDAO.exportPunctaj(punctaj, con);
      }

      st.executeQuery("CREATE CACHED TABLE CORECTORI_EXP (" +
			"ID_CORECTOR INTEGER NOT NULL, " +
			"NUME_PRENUME VARCHAR NOT NULL, " +
			"GRAD VARCHAR NOT NULL, " +
			"SPECIALIZARE VARCHAR NOT NULL, " +
			"UNITATEA VARCHAR NOT NULL, " +
			"ID_TIP_SUBIECT INTEGER NOT NULL, " +
			"ID_CENTRU INTEGER NOT NULL)");
      // The grader list is requested with null where importDateCEv passes the extracted database
      // connection. Which rows come back is decided inside CandidatDAO.
      for (CorectorVo corector : CandidatDAO.getCorectoriFromCEv(null))
      {
          CandidatDAO.exportCorector(corector, con);
      }
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportCandidati", ex);
      try
      {
        if (con != null) con.rollback();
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
	  // Unlike the unit and report exports, this one stops the database with the "compact" mode
	  // before the files are zipped.
	  ConfigDAO.stopDB(con,"compact");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    File folder = new File(dir+"/export-MECTS-"+idCentru+".exp");
    createZipFile(folder, new File("temp"));
    logger.debug("ImportExport-exportCandidati ended");
  }

  /**
   * Builds the centre package that carries the centre's public key. Its content matches
   * exportCandidatiMECT except for three points. The database base name is "exportCEx". A
   * CRYPTO_KEYS table holds one public key. The score and grader tables are left out. The archive
   * is written as exportCEx<idCentru>-CEv.exp.
   */
  public static void exportCandidatiCEv(String dir, ArrayList unitati) throws DBException, ExportException
  {
    logger.debug("ImportExport-exportCandidati started");
    Statement st = null;
    Connection con = null;
    String idCentru = "";
    clearTempDir();
    try
    {
      idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportCEx", "sa", "");
      con.setAutoCommit(false);
      ArrayList vos = CandidatDAO.getCandidatesForMECT(idCentru);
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
			"PUNCTAJ_DIGITALE INTEGER DEFAULT 0" +
			")");
      for (int i=0; i<vos.size(); i++)
        CandidatDAO.exportElev(((ElevVo)vos.get(i)), con, Integer.parseInt(idCentru));
      st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
      String pin = ConfigDAO.getConfigParameter("PIN");
      if (pin.equals(""))
      {
          pin = java.lang.System.currentTimeMillis()+"";
	  ConfigDAO.updateParameter("PIN", pin);
	  ConfigDAO.updateParameter("ACTIVAT", "");
      }
      // The key table must exist before storePublicKey inserts into it. The PIN block above runs
      // first, so a newly generated PIN is already stored when the key is exported.
      st.executeQuery("CREATE CACHED TABLE CRYPTO_KEYS(ID INTEGER NOT NULL PRIMARY KEY,PUBLIC_KEY BINARY)");
      // The element at index 1 of ConfigDAO.getKeys() is cast to byte[] and stored as the public
      // key. If the list has fewer than two elements or holds another type there, the export fails
      // as DBException.
      ConfigDAO.storePublicKey(((byte[])ConfigDAO.getKeys().get(1)), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("versiune", ConfigDAO.getConfigParameter("versiune")), con);
      st.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER,ID_UNITATE INTEGER)");
      ArrayList specializariAsoc = ConfigDAO.getSpecializariForMECT(idCentru);
      for (int i=0; i<specializariAsoc.size(); i++)
      {
        ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)specializariAsoc.get(i)).getId(), ((SpecializareVo)specializariAsoc.get(i)).getCount(), con);
      }
      st.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER,ID_UNITATE INTEGER)");
      ArrayList limbi = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);
      for (int i=0; i<limbi.size(); i++)
      {
        ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)limbi.get(i)).getId(), ((TipSubiectVo)limbi.get(i)).getCount(), con);
      }
      st.executeQuery("CREATE TABLE unitati_arondate(ID_CENTRU INTEGER,ID_UNITATE INTEGER)");
      for (int i=0; i<unitati.size(); i++)
      {
        ConfigDAO.arondeazaUnitate(Integer.parseInt(idCentru), ((UnitateInvatamantVo)unitati.get(i)).getId().intValue(), con);
      }
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportCandidati", ex);
      try
      {
        if (con != null) con.rollback();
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
	  ConfigDAO.stopDB(con,"compact");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    File folder = new File(dir+"/exportCEx"+idCentru+"-CEv.exp");
    createZipFile(folder, new File("temp"));
    logger.debug("ImportExport-exportCandidati ended");
  }

  /**
   * Exports every candidate of the local database, from CandidatDAO.getCandidates(), as a database
   * named "exportCE". This is the file name and URL that importDateSCE checks and opens. CANDIDAT
   * here also carries ID_GRUPA and FLAG_UPDATE, CONFIG carries PIN and versiune, and no
   * unitati_arondate table is written. The archive is named exportSubCEforCE<idCentru>.exp.
   */
  public static void exportCandidatiSCEforCE(String dir) throws DBException, ExportException
  {
    logger.debug("ImportExport-exportCandidatiCE started");
    Statement st = null;
    Connection con = null;
    String idCentru = "";
    clearTempDir();
    try
    {
      idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportCE", "sa", "");
      con.setAutoCommit(false);
      ArrayList vos = CandidatDAO.getCandidates();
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
			"MEDIU VARCHAR(15) DEFAULT ''," +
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
        CandidatDAO.exportElev(((ElevVo)vos.get(i)), con, Integer.parseInt(idCentru));
      st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
      String pin = ConfigDAO.getConfigParameter("PIN");
      if (pin.equals(""))
      {
          pin = java.lang.System.currentTimeMillis()+"";
	  ConfigDAO.updateParameter("PIN", pin);
	  ConfigDAO.updateParameter("ACTIVAT", "");
      }
      ConfigDAO.exportConfigParameters(new ConfigVo("PIN", pin), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("versiune", ConfigDAO.getConfigParameter("versiune")), con);
      st.executeQuery("CREATE TABLE SPECIALIZARI_ASOC(ID_SPECIALIZARE INTEGER,ID_UNITATE INTEGER)");
      ArrayList specializariAsoc = ConfigDAO.getSpecializariForMECT(idCentru);
      for (int i=0; i<specializariAsoc.size(); i++)
      {
        ConfigDAO.exportSpecializariAsocForMECT(((SpecializareVo)specializariAsoc.get(i)).getId(), ((SpecializareVo)specializariAsoc.get(i)).getCount(), con);
      }
      st.executeQuery("CREATE TABLE LIMBI_MATERNE_ASOC(ID_TIP_SUBIECT INTEGER,ID_UNITATE INTEGER)");
      ArrayList limbi = ConfigDAO.getLimbiMaterneAsociateForMECT(idCentru);
      for (int i=0; i<limbi.size(); i++)
      {
        ConfigDAO.exportLimbiMaterneAsocForMECT(((TipSubiectVo)limbi.get(i)).getId(), ((TipSubiectVo)limbi.get(i)).getCount(), con);
      }
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportCandidatiCE", ex);
      try
      {
        if (con != null) con.rollback();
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
	  ConfigDAO.stopDB(con,"compact");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    File folder = new File(dir+"/exportSubCEforCE"+idCentru+".exp");
    createZipFile(folder, new File("temp"));
    logger.debug("ImportExport-exportCandidatiCE ended");
  }

  /**
   * Exports the results of one subcommission as a database named "exportRezCE", the name that
   * importRezSCE checks and opens. Candidates are selected by subcomisie. Only candidates whose id
   * carries the prefix "S"+unitate are written, and each is written with that prefix and the
   * following separator character removed. CONFIG holds ID_CENTRU, SESIUNEA_CURENTA and versiune.
   * The log texts use the name exportCandidatiCEforSCE.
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
      idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportRezCE", "sa", "");
      con.setAutoCommit(false);
      // Only the subcommission argument and a ClasaVo labelled "Toate" are set. Every other filter
      // is passed as an empty string, zero or null, and CandidatDAO decides how those values
      // filter.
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
        String idSubCEFix = "S"+unitate;
        // An id is kept only when it is longer than the prefix and the character right after the
        // prefix is not a digit. With unitate 12 the prefix is "S12": "S12-0045" is kept, "S123-7"
        // is skipped because '3' is a digit, and "S12" alone is skipped because it is too short.
        if (elev.getId().startsWith(idSubCEFix) && elev.getId().length() > idSubCEFix.length()
            && !Character.isDigit(elev.getId().charAt(idSubCEFix.length())))
        {
          // The prefix and the one character after it are cut off, so "S12-0045" becomes "0045".
          // setId changes the ElevVo in the list that CandidatDAO returned.
          elev.setId(elev.getId().substring(idSubCEFix.length()+1));
          CandidatDAO.exportElev(elev, con, Integer.parseInt(idCentru));
        }
      }
      st.executeQuery("CREATE TABLE CONFIG(VALUE VARCHAR,NUME VARCHAR) ");
      ConfigDAO.exportConfigParameters(new ConfigVo("ID_CENTRU", idCentru), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("SESIUNEA_CURENTA", ClientCache.getSesiuneaCurenta()), con);
      ConfigDAO.exportConfigParameters(new ConfigVo("versiune", ConfigDAO.getConfigParameter("versiune")), con);
      con.commit();
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-exportCandidatiCE", ex);
      try
      {
        if (con != null) con.rollback();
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
	  ConfigDAO.stopDB(con,"compact");
        try
        {
          con.close();
        }
        catch (SQLException ex3)
        {}
      }
    }
    File folder = new File(dir+"/exportRezCEforSubCE"+idCentru+".exp");
    createZipFile(folder, new File("temp"));
    logger.debug("ImportExport-exportCandidatiCEforSCE ended");
  }

  /**
   * Maps an archive entry to its output file. It resolves both the base directory and
   * base/entryName to canonical paths and requires the target path to begin with the base path
   * plus a separator. For base "temp", the entry "a.data" maps to <cwd>/temp/a.data. "../data/x"
   * resolves outside the base, and "." resolves to the base itself, so both throw IOException. The
   * unzip methods turn that IOException into ExportException.
   */
  private static File entryTarget(String dir, ZipEntry entry) throws IOException
  {
    File base = new File(dir).getCanonicalFile();
    File target = new File(base, entry.getName()).getCanonicalFile();
    if (!target.getPath().startsWith(base.getPath() + File.separator))
      throw new IOException("Intrare invalida in arhiva: " + entry.getName());
    return target;
  }

  /**
   * Extracts every entry of the archive into "temp". Callers run clearTempDir first, which also
   * makes sure the directory exists. Each entry is copied in 64 KiB chunks and its output is
   * closed before the next entry starts. importDateCEv calls this twice, and the second extraction
   * writes beside the files of the first, replacing any with the same name.
   */
  private static void unzipFilesToTemp(String nume) throws ExportException
  {
    InputStream in = null;
    ZipFile file = null;
    FileOutputStream out = null;
    try
    {
      file = new ZipFile(new File(nume));
      Enumeration filesIn = file.entries();
      while(filesIn.hasMoreElements()){
        ZipEntry entry = (ZipEntry)filesIn.nextElement();
        in = file.getInputStream(entry);
	// out is cleared before the new stream is opened, so if entryTarget throws, the finally block
	// does not hold a reference to the previous entry's stream.
	out = null;
        out = new FileOutputStream(entryTarget("temp", entry));
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = -1;
        while((bytesRead = in.read(buffer)) > -1)
          out.write(buffer, 0, bytesRead);
        out.flush();
        out.close();
      }
      file.close();
    }
    catch (ZipException ex1)
    {
      logger.error("Eroare ImportExport-unzipFilesToTemp ZipException", ex1);
      throw new ExportException(ex1);
    }
    catch (IOException ex2)
    {
      logger.error("Eroare ImportExport-unzipFilesToTemp IOException", ex2);
      throw new ExportException(ex2);
    }
    finally
    {
      try
      {
        if (in != null) in.close();
      }
      catch (Exception ex3)
      {}
      try
      {
        if (out != null) out.close();
      }
      catch (Exception ex3)
      {}
      try
      {
        if (file != null) file.close();
      }
      catch (Exception ex3)
      {}
    }
  }

  /**
   * Extracts every archive entry into "data" through entryTarget. Unlike unzipFilesTo, it does not
   * create the directory.
   */
  private static void unzipFilesToData(String nume) throws ExportException
  {
    InputStream in = null;
    try
    {
      ZipFile file = new ZipFile(new File(nume));
      Enumeration filesIn = file.entries();
      while(filesIn.hasMoreElements()){
        ZipEntry entry = (ZipEntry)filesIn.nextElement();
        in = file.getInputStream(entry);
        FileOutputStream out = null;
        out = new FileOutputStream(entryTarget("data", entry));
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = -1;
        while((bytesRead = in.read(buffer)) > -1)
        {
          out.write(buffer, 0, bytesRead);
        }
        out.flush();
        out.close();
      }
    }
    catch (ZipException ex1)
    {
      logger.error("Eroare ImportExport-unzipFilesToData ZipException", ex1);
      throw new ExportException(ex1);
    }
    catch (IOException ex2)
    {
      logger.error("Eroare ImportExport-unzipFilesToData IOException", ex2);
      throw new ExportException(ex2);
    }
    finally
    {
      try
      {
        // When no entry stream was opened, in is null. The close is wrapped in a catch-all, so the
        // resulting exception is swallowed instead of replacing the original error.
        in.close();
      }
      catch (Exception ex3)
      {}
    }
  }

  /**
   * Writes a zip at file that contains the files directly inside folder whose names end in .data,
   * .backup, .script, .properties or .log. Any other file is skipped. Entries get bare file names,
   * so extraction places them straight into the target directory. Compression is DEFLATED at level
   * 9. An existing file is overwritten. Failures inside the try are logged and rethrown as
   * ExportException.
   */
  public static void createZipFile(File file, File folder) throws ExportException
  {
    File[] files = folder.listFiles();
    FileOutputStream fileout = null;
    ZipOutputStream zipout = null;
    FileInputStream in = null;
    try
    {
      fileout = new FileOutputStream(file);
      zipout = new ZipOutputStream(fileout);
      zipout.setMethod(ZipOutputStream.DEFLATED);
      zipout.setLevel(9);
      for (int i=0; i<files.length; i++)
      {
        File fisier = files[i];
        if (fisier.getName().endsWith(".data") || fisier.getName().endsWith(".backup") ||
            fisier.getName().endsWith(".script") || fisier.getName().endsWith(".properties")
            || fisier.getName().endsWith(".log"))
        {
	  in = new FileInputStream(fisier);
          // One entry per file, named only by the file name, with no folder prefix. The import
          // methods depend on this when they look for names such as export-<id>.data directly
          // inside "temp".
          zipout.putNextEntry(new ZipEntry(fisier.getName()));
          int bytesRead = 0;
          byte[] buffer = new byte[BUFFER_SIZE];
          while ((bytesRead = in.read(buffer, 0, BUFFER_SIZE)) != -1)
          {
            zipout.write(buffer, 0, bytesRead);
	    zipout.flush();
            try
            {
              // After each chunk the stream is flushed and the thread pauses 50 ms. A 10 MiB file,
              // which is 160 chunks of 64 KiB, therefore takes at least 8 seconds to add. An
              // interrupt during the pause is ignored and copying continues.
              Thread.sleep(50);
            }
            catch (InterruptedException ex1)
            {
            }
          }
          zipout.flush();
          zipout.closeEntry();
	  in.close();
        }
      }
    }
    catch (Exception ex)
    {
      logger.error("Eroare ImportExport-createZipFile", ex);
      throw new ExportException(ex);
    }
    finally
    {
      // Each close has its own catch so that a failure, or a stream that is still null because
      // opening failed, does not keep the remaining streams from being closed.
      try
      {
        in.close();
      }
      catch (Exception ex2)
      {
      }
      try
      {
        zipout.close();
      }
      catch (Exception ex2)
      {
      }
      try
      {
        fileout.close();
      }
      catch (Exception ex2)
      {
      }
    }
  }

  /**
   * Imports the data of one school unit. The archive must contain export-<idCentru>.data for this
   * centre. The extracted CONFIG must name the same centre, a positive ID_UNITATE among the units
   * assigned to this centre, the current session, and the versiune value "9.2CL". Only then are
   * the candidate, specialization and mother-tongue lists read from the file and passed with the
   * unit to CandidatDAO.importDateLicee, which receives no connection to the extracted database. A
   * non-numeric local ID_CENTRU makes parseInt throw NumberFormatException, which none of the
   * catch clauses handles, so it reaches the caller unwrapped.
   */
  public static void importDateLicee(String zipFile) throws DBException, ImportException, ExportException
  {
    logger.debug("ImportExport-importDateLicee started");
    Connection con = null;
    clearTempDir();
    unzipFilesToTemp(zipFile);
    try
    {
      int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
      // The .data file is checked before connecting. An archive for another centre is thus
      // reported as not meant for this centre instead of a connection being opened to a path that
      // holds no database files.
      if (!checkFileInDirectory("export-"+idCentru+".data", "temp"))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/export-"+idCentru, "sa", "");
      //verific id_centru ul din fisierul de date
      String idCentruFis = ConfigDAO.getConfigParameter("ID_CENTRU", con);
      if (!(idCentru+"").equals(idCentruFis))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      //verific id_unitate
      int unitate = 0;
      try
      {
        // A value that does not parse as an integer becomes 0. For example "abc" gives 0, and the
        // next check rejects 0 with ImportException.
        unitate = Integer.parseInt(ConfigDAO.getConfigParameter("ID_UNITATE", con));
      }
      catch (NumberFormatException e)
      {
        unitate = 0;
      }
      if (unitate <= 0)
        throw new ImportException("Fi\u015fierul cu date este de la o unitate care nu este alocat\u0103 centrului de examen!!!");
      ArrayList unitatiArondate = ConfigDAO.getUnitatiArondate(idCentru);
      // Membership relies on UnitateInvatamantVo.equals, since a new object built only from the
      // unit id is searched for in the list.
      if (!unitatiArondate.contains(new UnitateInvatamantVo(unitate)))
          throw new ImportException("Fi\u015fierul cu date este de la o unitate care nu este alocat\u0103 centrului de examen!!!");
      //verific sesiunea
      String sesiune = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", con);
      if (!(ClientCache.getSesiuneaCurenta().equals(sesiune)))
        throw new ImportException("Fi\u015fierul este din sesiunea "+sesiune.replace('_', ' ')+", sesiunea curent\u0103 este "+ClientCache.getSesiuneaCurenta().replace('_', ' '));
      // The literal is the receiver of equals, so a missing version compares as unequal instead of
      // throwing NullPointerException.
      if (!"9.2CL".equals(ConfigDAO.getConfigParameter("versiune", con)))
        throw new ImportException("Fi\u015fierul importat nu este din aplica\u0163ia CL versiunea 9.2");
      ArrayList candidatiExistenti = CandidatDAO.getCandidates(con);
      ArrayList specializariAsociate = ConfigDAO.getSpecializariAsociateLiceu(con);
      ArrayList limbiMaterneAsociate = ConfigDAO.getLimbiMaterneAsociateLiceu(con);
      CandidatDAO.importDateLicee(candidatiExistenti, specializariAsociate, limbiMaterneAsociate, unitate);
    }
    catch (SQLException ex)
    {
      logger.error("Eroare ImportExport-importRezultate", ex);
      throw new DBException(ex);
    }
    finally
    {
      // The extracted database is stopped and closed on every path, including rejected files. Its
      // files stay in "temp" until the next clearTempDir.
      if (con != null)
      {
        try
        {
	    ConfigDAO.stopDB(con,"immediately");
          con.close();
        }
        catch (SQLException ex2)
        {}
      }
    }
    logger.debug("ImportExport-importRezultate ended");
  }

  /**
   * Imports the package made by exportCandidatiSCEforCE. The archive must hold exportCE.data, and
   * its CONFIG must name this centre and the current session. The version is not checked. The
   * candidates are handed to CandidatDAO.importDateSCE with the chosen unit and group and with the
   * open temporary connection. The log lines reuse importDateLicee and importRezultate text.
   */
  public static void importDateSCE(String zipFile, int unitate, int grupa) throws DBException, ImportException, ExportException
  {
    logger.debug("ImportExport-importDateLicee started");
    Connection con = null;
    clearTempDir();
    unzipFilesToTemp(zipFile);
    try
    {
      int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
      if (!checkFileInDirectory("exportCE.data", "temp"))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportCE", "sa", "");
      //verific id_centru ul din fisierul de date
      String idCentruFis = ConfigDAO.getConfigParameter("ID_CENTRU", con);
      if (!(idCentru+"").equals(idCentruFis))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      //verific sesiunea
      String sesiune = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", con);
      if (!(ClientCache.getSesiuneaCurenta().equals(sesiune)))
        throw new ImportException("Fi\u015fierul este din sesiunea "+sesiune.replace('_', ' ')+", sesiunea curent\u0103 este "+ClientCache.getSesiuneaCurenta().replace('_', ' '));
      ArrayList candidatiNoi = CandidatDAO.getCandidates(con);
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
	    ConfigDAO.stopDB(con,"immediately");
          con.close();
        }
        catch (SQLException ex2)
        {}
      }
    }
    logger.debug("ImportExport-importRezultate ended");
  }

  /**
   * Imports the results made by exportRezultateCandidati. The archive must hold exportRezCE.data
   * and pass the same centre and session checks as importDateSCE. The method returns the list that
   * CandidatDAO.importRezSCE produces, which stays null only if that call returns null.
   */
  public static java.util.List importRezSCE(String zipFile) throws DBException, ImportException, ExportException
  {
    logger.debug("ImportExport-importDateLicee started");
    Connection con = null;
    clearTempDir();
    unzipFilesToTemp(zipFile);
    java.util.List newIds = null;
    try
    {
      int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
      if (!checkFileInDirectory("exportRezCE.data", "temp"))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportRezCE", "sa", "");
      //verific id_centru ul din fisierul de date
      String idCentruFis = ConfigDAO.getConfigParameter("ID_CENTRU", con);
      if (!(idCentru+"").equals(idCentruFis))
        throw new ImportException("Fi\u015fierul cu date nu este destinat acestui centru de examinare!!!");
      //verific sesiunea
      String sesiune = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", con);
      if (!(ClientCache.getSesiuneaCurenta().equals(sesiune)))
        throw new ImportException("Fi\u015fierul este din sesiunea "+sesiune.replace('_', ' ')+", sesiunea curent\u0103 este "+ClientCache.getSesiuneaCurenta().replace('_', ' '));
      ArrayList candidati = CandidatDAO.getCandidates(con);
      newIds = CandidatDAO.importRezSCE(candidati, con);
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
	    ConfigDAO.stopDB(con,"immediately");
          con.close();
        }
        catch (SQLException ex2)
        {}
      }
    }
    logger.debug("ImportExport-importRezultate ended");
    return newIds;
  }

  /**
   * Reports whether an entry with exactly this name, compared case-sensitively, lies directly
   * inside the directory. It returns false when the directory does not exist. Any exception, for
   * example listFiles returning null for a path that is a file, becomes ImportException("Eroare
   * import").
   */
  private static boolean checkFileInDirectory(String filename, String directory) throws ImportException
  {
    boolean exists = false;
    try
    {
      File dir = new File(directory);
      if (dir.exists())
      {
	File[] files = dir.listFiles();
	for (int i=0; i<files.length; i++)
	{
	  if (files[i].getName().equals(filename))
	  {
	    exists = true;
	    return exists;
	  }
	}
      }
    }
    catch (Exception ex)
    {
      throw new ImportException("Eroare import");
    }
    return exists;
  }

  /**
   * Extracts every archive entry into dir. It creates the directory with a single-level mkdir when
   * it is missing, and that check is repeated for each entry. It otherwise works like
   * unzipFilesToTemp, with the same entryTarget check and the same 64 KiB copy. restoreDatabase
   * uses it for "tempDB" and "data", and importFromRetea uses it for "tempDB".
   */
  private static void unzipFilesTo(String nume, String dir) throws ExportException
  {
    InputStream in = null;
    ZipFile file = null;
    FileOutputStream out = null;
    try
    {
      file = new ZipFile(new File(nume));
      Enumeration filesIn = file.entries();
      while(filesIn.hasMoreElements()){
        ZipEntry entry = (ZipEntry)filesIn.nextElement();
        in = file.getInputStream(entry);
        out = null;
        File tempDir = new File(dir);
        if (!tempDir.exists())
          tempDir.mkdir();
        out = new FileOutputStream(entryTarget(dir, entry));
        byte[] buffer = new byte[BUFFER_SIZE];
        int bytesRead = -1;
        while ((bytesRead = in.read(buffer)) > -1)
          out.write(buffer, 0, bytesRead);
        out.flush();
        out.close();
      }
      file.close();
    }
    catch (ZipException ex1)
    {
      logger.error("Eroare ImportExport-unzipFilesToData ZipException", ex1);
      throw new ExportException(ex1);
    }
    catch (IOException ex2)
    {
      logger.error("Eroare ImportExport-unzipFilesToData IOException", ex2);
      throw new ExportException(ex2);
    }
    finally
    {
      try
      {
	  if (in != null)
	      in.close();
      }
      catch (Exception ex3)
      {}
      try
      {
        if (out != null) out.close();
      }
      catch (Exception ex3)
      {}
      try
      {
        if (file != null) file.close();
      }
      catch (Exception ex3)
      {}
    }
  }

  /**
   * Writes every row of CANDIDAT in the main database to dir/candidati-export.xls. Row 0 holds the
   * column labels and each later row holds one candidate, ordered by surname, father's initial and
   * first name. The query turns codes into text and boolean flags into 'DA' or 'NU'. Competence
   * grades map 1.0 to 4.0 onto four user levels, -1.0 to 'Eliminat', -2.0 to 'Neprezentat' and
   * anything else to 'Nec.'. The digital competence grade also maps 5.0 to '-'.
   */
  public static void excelExport(String dir)throws ExportException
  {
    StringBuffer select = new StringBuffer();
    // The full name leaves out the father's initial when it is null or empty. Surname "A", initial
    // "B" and first name "C" give "A B C", while an empty initial gives "A C".
    select.append("select C.ID, case when c.initiala_tatalui is null or c.initiala_tatalui = '' then c.nume+' '+c.prenume else c.nume+' '+c.initiala_tatalui+' '+c.prenume end as NUME_COMPLET,").
	    append("C.NUME,").
	    append("ifnull(C.INITIALA_TATALUI,'') INITIALA_TATALUI,").
	    append("C.PRENUME,").
	    append("C.CNP,").
	    append("C.DATANASTERII,").
	    append("C.MEDIU,").
	    append("ifnull(C.FORMA_INVATAMANT,'Zi') FORMA_INV,").
	    append("NUME_CLASA+' - '+TIP_CLASA CLASA,").
	    append("ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE,").
	    append("ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA,").
	    append("ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA,").
	    append("ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_Ec,").
	    append("ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_Ed,").
	    append("ifnull(UI.NUME_UNITATE_INVATAMANT,'') UNITATE_PROVENIENTA,").
	    append("ifnull(SC.NUME,'') SUBCOMISIE,").
	    append("CASEWHEN(C.PROMOTIE_ANTERIOARA=true,'DA','NU') PROMOTIE_ANTERIOARA,").
            append("CASEWHEN(C.SESIUNE_SPECIALA=true,'DA','NU') BILINGV_SPANIOL,");
    // The CORIGENT column is added only when the current session equals ClientCache.SESIUNEA_II,
    // so the set of sheet columns depends on the session. The flag is compared with the string
    // 'true'.
    if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
      select.append("CASEWHEN(C.CORIGENT='true','DA','NU') CORIGENT,");
    /**
     * rom comp
     */
    select.append("CASE C.ROM_ORAL WHEN 1.0 THEN 'Utilizator incepator' ").
	    append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	    append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	    append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	    append(" WHEN -1.0 THEN 'Eliminat' ").
	    append(" WHEN -2.0 THEN 'Neprezentat' ").
	    append(" ELSE 'Nec.' END ROM_COMPETENTE,");
    /**
     * rec rom comp
     */
    select.append("CASEWHEN(C.REC_ROM_ORAL=true,'DA','NU') REC_ROM_COMPETENTE,");
    /**
     * Ea
     */
    select.append("IFNULL(C.ROM_SCRIS,0.0) ROM_SCRIS_Ea,");
    /**
     * rec Ea
     */
    select.append("CASEWHEN(C.REC_ROM=true,'DA','NU') REC_ROM_SCRIS,");
    /**
     * Nota Cont Ea
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_ROMANA,0.0) NOTA_CONTESTATIE_ROMANA,");
    /**
     * Finala Ea
     */
    select.append("CASEWHEN(C.FINALA_ROMANA=true,'DA','NU') FINALA_ROMANA,");
    /**
     * Stare Ea
     */
    select.append("ifnull(C.STARE_ROM_SCRIS,'') STARE_ROM_SCRIS,");
    /**
     *MAT COMP
     */
    select.append("CASE C.MAT_ORAL WHEN 1.0 THEN 'Utilizator incepator' ").
	    append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	    append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	    append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	    append(" WHEN -1.0 THEN 'Eliminat' ").
	    append(" WHEN -2.0 THEN 'Neprezentat' ").
	    append(" ELSE 'Nec.' END MAT_COMPETENTE,");
    /**
     * rec MATERNA comp
     */
    select.append("CASEWHEN(C.REC_MAT_ORAL=true,'DA','NU') REC_MAT_COMPETENTE,");
    /**
     * Eb
     */
    select.append("IFNULL(C.MAT_SCRIS,0.0) MAT_SCRIS_Eb,");
    /**
     * rec Eb
     */
    select.append("CASEWHEN(C.REC_MAT=true,'DA','NU') REC_MAT_SCRIS,");
    /**
     * Nota Cont Eb
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_MATERNA,0.0) NOTA_CONTESTATIE_MATERNA,");
    /**
     * Finala Eb
     */
    select.append("CASEWHEN(C.FINALA_MATERNA=true,'DA','NU') FINALA_MATERNA,");
    /**
     * Stare Eb
     */
    select.append("ifnull(C.STARE_MAT_SCRIS,'') STARE_MAT_SCRIS,");
    /**
     * Moderna
     */
    select.append("CASE c.nota_limba_moderna WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    		"||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    				"||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    						"||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    								"||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
                        "WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, ");
    
    // The NOTA_MODERNA column just before this one is built only when nota_limba_moderna is 1.0.
    // It joins the five ID_NOTA_MOD levels with '-', mapping 1 to 4 onto A1, A2, B1 and B2 and any
    // other level to empty, so levels 3,3,4,2,1 give "B1-B1-B2-A2-A1". A grade of -1.0 gives
    // 'Eliminat', -2.0 gives 'Neprezentat', and any other grade gives empty. This column then
    // names the certificate for codes 1 to 36 and leaves every other code empty.
    select.append("CASE c.ID_CERT_MODERNA WHEN 1 THEN 'PET' WHEN 2 THEN 'FCE' WHEN 3 THEN 'CAE' WHEN 4 THEN 'CPE' WHEN 5 THEN 'BEC' WHEN 6 THEN 'IELTS' WHEN 7 THEN 'TOEFL (iBT)' WHEN 8 THEN 'TOEIC' WHEN 9 THEN 'LCCI ELSA' WHEN 10 THEN 'LCCI JETSET' WHEN 11 THEN 'LCCI EfB' WHEN 12 THEN 'DELF' WHEN 13 THEN 'DALF' WHEN 14 THEN 'TCF' WHEN 15 THEN 'TEF' WHEN 16 THEN 'DSD' WHEN 17 THEN 'OSD' WHEN 18 THEN 'ZDj B1' WHEN 19 THEN 'ZD B1' WHEN 20 THEN 'ZD B2' WHEN 21 THEN 'ZDfB' WHEN 22 THEN 'ZMP' WHEN 23 THEN 'PWD' WHEN 24 THEN 'ZOP' WHEN 25 THEN 'KDS' WHEN 26 THEN 'GDS' WHEN 27 THEN 'TestDaF' WHEN 28 THEN 'CILS' WHEN 29 THEN 'CELI' WHEN 30 THEN 'DELE' WHEN 31 THEN 'DEPLE' WHEN 32 THEN 'DIPLE' WHEN 33 THEN 'DAPLE' WHEN 34 THEN 'DUPLE' WHEN 35 THEN 'TRINITY ISE' WHEN 36 THEN 'ECL' ELSE '' END CERTIFICAT, ");
    /**
     * rec moderna
     */
    select.append("CASEWHEN(C.REC_MOD=true,'DA','NU') REC_MODERNA,");
    /**
     * ec
     */
    select.append("IFNULL(C.NOTA_PROBA_D,0.0) NOTA_PROBA_Ec,");
    /**
     * rec ec
     */
    select.append("CASEWHEN(C.REC_PROBAD=true,'DA','NU') REC_PROBA_Ec,");
    /**
     * Nota Cont Ec
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_PROBAD,0.0) NOTA_CONTESTATIE_PROBA_Ec,");
    /**
     * Finala Ec
     */
    select.append("CASEWHEN(C.FINALA_PROBAD=true,'DA','NU') FINALA_PROBA_Ec,");
    /**
     * Stare Ec
     */
    select.append("ifnull(C.STARE_PROBAD,'') STARE_PROBA_Ec,");
    /**
     * Materna
     */
    select.append("CASEWHEN(C.MAT_PROBAD=true,'DA','NU') MATERNA_PROBA_Ec,");
    /**
     * ed
     */
    select.append("IFNULL(C.NOTA_PROBA_E,0.0) NOTA_PROBA_Ed,");
    /**
     * rec ed
     */
    select.append("CASEWHEN(C.REC_PROBAE=true,'DA','NU') REC_PROBA_Ed,");
    /**
     * Nota Cont Ed
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_PROBAE,0.0) NOTA_CONTESTATIE_PROBA_Ed,");
    /**
     * Finala Ed
     */
    select.append("CASEWHEN(C.FINALA_PROBAE=true,'DA','NU') FINALA_PROBA_Ed,");
    /**
     * Stare Ed
     */
    select.append("ifnull(C.STARE_PROBAE,'') STARE_PROBA_Ed,");
    /**
     * Materna
     */
    select.append("CASEWHEN(C.MAT_PROBAE=true,'DA','NU') MATERNA_PROBA_Ed,");
    /**
     * DIGITALE COMP
     */
    select.append("CASE C.NOTA_PROBA_F WHEN 1.0 THEN 'Utilizator incepator' ").
	   append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	   append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	   append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	   append(" WHEN -1.0 THEN 'Eliminat' ").
	   append(" WHEN -2.0 THEN 'Neprezentat' ").
           append(" WHEN 5.0 THEN '-' ").
	   append(" ELSE 'Nec.' END COMPETENTE_DIGITALE,");
    /**
     * rec competente digitale
     */
    select.append("CASEWHEN(C.REC_PROBAF=true,'DA','NU') REC_COMPETENTE_DIGITALE,");
    /**
     * Medie
     */
    select.append("IFNULL(C.MEDIA,0.0) MEDIA,");
    /**
     * Stare rezultat final
     */
    select.append("ifnull(C.STARE_REZULTAT_FINAL,'') STARE_REZULTAT_FINAL, ");
    /**
     * contestatie probe
     */
    select.append("CASEWHEN(C.CONTEST_ROMANA=true,'DA','NU') CONTESTA_ROMANA_Ea,").
	    append("CASEWHEN(C.CONTEST_MATERNA=true,'DA','NU') CONTESTA_MATERNA_Eb,").
	    append("CASEWHEN(C.CONTEST_PROBAD=true,'DA','NU') CONTESTA_PROBA_Ec,").
	    append("CASEWHEN(C.CONTEST_PROBAE=true,'DA','NU') CONTESTA_PROBA_Ed,");
    /**
     * medii
     */
    select.append("MEDIE_GEN_A,").
	    append("MEDIE_GEN_B,").
	    append("MEDIE_GEN_C,").
	    append("MEDIE_GEN_D,").
	    append("MEDIE_GEN_E,").
	    append("MEDIE_GEN_F,");
    // The francophone discipline is shown by name, looked up in DISCIPLINE. NOTA_SPECIFICA_1 and
    // NOTA_SPECIFICA_3 are exported under the labels NOTA_ANTICIPATA and NOTA_DNL, and
    // NOTA_SPECIFICA_2 is not selected.
    select.append("ifnull(D.NUME_DISCIPLINA,'') DISCIPLINA_FRANCOFONA,");
    select.append("IFNULL(C.NOTA_SPECIFICA_1,0.0) NOTA_ANTICIPATA,");
    select.append("IFNULL(C.NOTA_SPECIFICA_3,0.0) NOTA_DNL,");
    select.append("c.PUNCTAJ_DIGITALE ");

    // All lookups are left joins, so a candidate with no matching specialization, subject, unit or
    // subcommission still appears. The ifnull calls in the select list turn the missing names into
    // empty strings.
    select.append("from CANDIDAT C ").
        append("left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE ").
        append("left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T2BIS on C.ID_LIMBA_MODERNA_BIS = T2BIS.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT ").
	append("left join TIPURI_SUBIECTE T6 on c.id_proba_f_bis = t6.id_tip_subiect ").
        append("left join UNITATI_INVATAMANT UI on C.ID_UNITATE = UI.ID_UNITATE_INVATAMANT ").
        append("left join CENTRE_EXAMEN SC on C.ID_GRUPA = SC.ID_SUBCOMISIE ").
	append(" left join DISCIPLINE D on D.ID_DISCIPLINA = C.DISCIPLINA_FRANCOFONA");
    /**
     * finished select
     */
    select.append(" order by c.nume,c.initiala_tatalui,c.prenume");
    Statement st = null;
    ResultSet rs = null;
    // Columns listed here are read through getCharacterStream with a single read of at most 100
    // characters, so a 150-character value is cut to its first 100. Any column not listed goes
    // through getObject, including ID and CNP.
    List notClobs = Arrays.asList(new String[]{"NUME_COMPLET","NUME","PRENUME","INITIALA_TATALUI","FORMA_INV","STARE_ROM_ORAL",
	"STARE_ROM_SCRIS","STARE_MAT_ORAL","STARE_MAT_SCRIS","STARE_LIMBA_MODERNA","STARE_PROBAD","STARE_PROBAE","STARE_PROBAF","STARE_REZULTAT_FINAL"});
    try
    {
      // The query runs on the main database connection that CandidatDAO.getConnection returns.
      // Only the statement and result set are closed in finally, and the connection stays open.
      st = CandidatDAO.getConnection().createStatement();
      rs = st.executeQuery(select.toString());
      ResultSetMetaData meta = rs.getMetaData();
      HSSFWorkbook wb = new HSSFWorkbook();
      HSSFSheet sheet = wb.createSheet();
      int numar = meta.getColumnCount();
      // header row with the column names
      HSSFRow header = sheet.createRow((short)0);
      for(int i=1;i<=numar;i++)
      {
	// JDBC columns are numbered from 1 and sheet cells from 0, hence the i-1.
	HSSFCell cell = header.createCell((short)(i-1));
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	cell.setCellValue(meta.getColumnName(i));
      }
      int linie = 1;
      int coloana = 0;
      while (rs.next())
      {
	HSSFRow row = sheet.createRow((short)linie++);
        for(int i=1;i<=numar;i++)
        {
	  HSSFCell cell = row.createCell((short)coloana++);
	  cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	  // Cells are filled by one of three rules. A listed text column becomes UTF-16 text. A
	  // BigDecimal, such as MEDIA 8.75, becomes a numeric cell holding 8.75. Any other value
	  // becomes its string form, so a DOUBLE average of 8.75 becomes the text "8.75" and an SQL
	  // NULL becomes "null".
	  if (notClobs.contains(meta.getColumnName(i)))
	  {
	    char[] buffer = new char[100];
            int bytesRead = rs.getCharacterStream(meta.getColumnName(i)).read(buffer);
            String chr = "";
            // A read result of -1, meaning the stream is empty, leaves the cell as an empty
            // string.
            if (bytesRead >= 0)
	      chr = new String(buffer, 0, bytesRead);
	    // UTF-16 encoding is set for text cells so characters outside Latin-1, such as Romanian
	    // diacritics in names, are stored unchanged.
	    cell.setEncoding(HSSFCell.ENCODING_UTF_16);
	    cell.setCellValue(chr);
	  }
	  else if (rs.getObject(i) instanceof BigDecimal)
	  {
	    cell.setCellValue(((BigDecimal)rs.getObject(i)).doubleValue());
	  }
	  else
	  {
	    cell.setCellValue(rs.getObject(i)+"");
	  }
        }
	// The column counter starts again at 0 for each row, which keeps it equal to i-1 in the inner
	// loop.
	coloana = 0;
      }
      try
      {
	// The file name is fixed, so each run replaces any earlier dir/candidati-export.xls.
	OutputStream fileOut = new FileOutputStream(dir+"/candidati-export.xls");
	wb.write(fileOut);
        fileOut.flush();
	fileOut.close();
      }
      catch (IOException ex1)
      {
        logger.error("Eroare ImportExport-exportExcel", ex1);
        throw new ExportException(ex1);
      }
    }
    catch (SQLException ex2)
    {
      logger.error("Eroare ImportExport-exportExcel", ex2);
      throw new ExportException(ex2);
    }
    catch (IOException ex3)
    {
      logger.error("Eroare ImportExport-exportExcel", ex3);
      throw new ExportException(ex3);
    }
    finally
    {
      try
      {
        if (rs!=null)
          rs.close();
      }
      catch (SQLException ex4)
      {
      }
      try
      {
        if (st!=null)
          st.close();
      }
      catch (SQLException ex4)
      {
      }
    }
    logger.debug("Finished ImportExport-exportExcel");
  }

  /**
   * Writes the change log from the LOG table to dir/log-export.xls, ordered by user and then by
   * time. The query and sheet logic follow excelExport with three differences. Each row starts
   * with the user, the operation type and the timestamp. Negative grades are shown as 0.0 through
   * CASEWHEN(x<0.0,0.0,...), so -1.0 becomes 0.0. Every non-text value is written as a string with
   * a trailing space.
   */
  public static void logExport(String dir)throws ExportException
  {
    StringBuffer select = new StringBuffer();
    // Operation codes map as 1 to 'Adaugare', 2 to 'Stergere' and 3 to 'Modificare-initial', and
    // any other code to 'Modificare-final'. The DATA column is assembled from day, month, year,
    // hour, minute and second with '/' and ':' separators and no zero-padding.
    select.append("select c.user,").
	    append("casewhen(c.operatie=1,'Adaugare',casewhen(c.operatie=2,'Stergere',casewhen(c.operatie=3,'Modificare-initial','Modificare-final'))) TIP_OPERATIE,").
	    append("DAYOFMONTH(c.data)+'/'+MONTH(c.data)+'/'+YEAR(c.data)+' '+HOUR(c.data)+':'+MINUTE(c.data)+':'+SECOND(c.data) DATA,").
	    append("C.ID, C.NUME,").
	    append("ifnull(C.INITIALA_TATALUI,'') INITIALA_TATALUI,").
	    append("C.PRENUME,").
	    append("C.CNP,").
	    append("C.DATANASTERII,").
	    append("C.MEDIU,").
	    append("ifnull(C.FORMA_INVATAMANT,'Zi') FORMA_INV,").
	    append("NUME_CLASA+' - '+TIP_CLASA,").
	    append("ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE,").
	    append("ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA,").
	    append("ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA,").
	    append("ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_EC,").
	    append("ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_ED,").
	    append("ifnull(UI.NUME_UNITATE_INVATAMANT,'') UNITATE_PROVENIENTA,").
	    append("ifnull(SC.NUME,'') SUBCOMISIE,").
	    append("CASEWHEN(C.PROMOTIE_ANTERIOARA=true,'DA','NU') PROMOTIE_ANTERIOARA,");
    // As in excelExport, CORIGENT is included only in session SESIUNEA_II and is compared with the
    // string 'true'.
    if (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II))
      select.append("CASEWHEN(C.CORIGENT='true','DA','NU') CORIGENT,");
    /**
     * rom comp
     */
    select.append("ifnull(C.STARE_ROM_ORAL,'') STARE_ROM_COMP,").
	   append("CASE C.ROM_ORAL WHEN 1.0 THEN 'Utilizator incepator' ").
	    append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	    append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	    append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	    append(" WHEN -1.0 THEN 'Eliminat' ").
	    append(" WHEN -2.0 THEN 'Neprezentat' ").
	    append(" ELSE 'Nec.' END ROM_COMPETENTE,");
    /**
     * Ea
     */
    select.append("CASEWHEN(C.ROM_SCRIS<0.0,0.0,IFNULL(C.ROM_SCRIS,0.0)) ROM_SCRIS,");
    /**
     * Nota Cont Ea
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_ROMANA,0.0) NOTA_CONTESTATIE_ROMANA,");
    /**
     * Finala Ea
     */
    select.append("CASEWHEN(C.FINALA_ROMANA=true,'DA','NU') FINALA_ROMANA,");
    /**
     * Stare Ea
     */
    select.append("ifnull(C.STARE_ROM_SCRIS,'') STARE_ROM_SCRIS,");
    /**
     *MAT COMP
     */
    select.append("ifnull(C.STARE_MAT_ORAL,'') STARE_MAT_COMP,").
	    append("CASE C.MAT_ORAL WHEN 1.0 THEN 'Utilizator incepator' ").
	    append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	    append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	    append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	    append(" WHEN -1.0 THEN 'Eliminat' ").
	    append(" WHEN -2.0 THEN 'Neprezentat' ").
	    append(" ELSE 'Nec.' END MAT_COMPETENTE,");
    /**
     * Eb
     */
    select.append("CASEWHEN(C.MAT_SCRIS<0.0,0.0,IFNULL(C.MAT_SCRIS,0.0)) MAT_SCRIS,");
    /**
     * Nota Cont Eb
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_MATERNA,0.0) NOTA_CONTESTATIE_MATERNA,");
    /**
     * Finala Eb
     */
    select.append("CASEWHEN(C.FINALA_MATERNA=true,'DA','NU') FINALA_MATERNA,");
    /**
     * Stare Eb
     */
    select.append("ifnull(C.STARE_MAT_SCRIS,'') STARE_MAT_SCRIS,");
    /**
     * Moderna
     */
    select.append("ifnull(C.STARE_LIMBA_MODERNA,'') STARE_LIMBA_MODERNA,");
    // Same five-level NOTA_MODERNA construction as in excelExport, preceded here by the stored
    // modern-language state.
    select.append("CASE c.nota_limba_moderna WHEN 1.0 THEN CASE ID_NOTA_MOD1 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    		"||'-'|| CASE ID_NOTA_MOD2 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    				"||'-'|| CASE ID_NOTA_MOD3 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    						"||'-'|| CASE ID_NOTA_MOD4 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
    								"||'-'|| CASE ID_NOTA_MOD5 WHEN 1.0 THEN 'A1' WHEN 2.0 THEN 'A2' WHEN 3.0 THEN 'B1' WHEN 4.0 THEN 'B2' ELSE '' END " +
                        "WHEN -1.0 THEN 'Eliminat' WHEN -2.0 THEN 'Neprezentat' ELSE '' END NOTA_MODERNA, ");
    /**
     * ec
     */
    select.append("CASEWHEN(C.NOTA_PROBA_D<0.0,0.0,IFNULL(C.NOTA_PROBA_D,0.0)) NOTA_PROBA_EC,");
    /**
     * Nota Cont Ec
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_PROBAD,0.0) NOTA_CONTESTATIE_PROBAEC,");
    /**
     * Finala Ec
     */
    select.append("CASEWHEN(C.FINALA_PROBAD=true,'DA','NU') FINALA_PROBAEC,");
    /**
     * Stare Ec
     */
    select.append("ifnull(C.STARE_PROBAD,'') STARE_PROBAEC,");
    /**
     * ed
     */
    select.append("CASEWHEN(C.NOTA_PROBA_E<0.0,0.0,IFNULL(C.NOTA_PROBA_E,0.0)) NOTA_PROBA_ED,");
    /**
     * Nota Cont Ed
     */
    select.append("ifnull(C.NOTA_CONTESTATIE_PROBAE,0.0) NOTA_CONTESTATIE_PROBAED,");
    /**
     * Finala Ed
     */
    select.append("CASEWHEN(C.FINALA_PROBAE=true,'DA','NU') FINALA_PROBAED,");
    /**
     * Stare Ed
     */
    select.append("ifnull(C.STARE_PROBAE,'') STARE_PROBAED,");
    /**
     * DIGITALE COMP
     */
    select.append("ifnull(C.STARE_PROBAF,'') STARE_COMP_DIGITALE,");
    // The digital competence label uses the same mapping as excelExport, including 5.0 to '-'. Its
    // stored state is exported as STARE_COMP_DIGITALE just before it.
    select.append("CASE C.NOTA_PROBA_F WHEN 1.0 THEN 'Utilizator incepator' ").
	   append(" WHEN 2.0 THEN 'Utilizator nivel mediu' ").
	   append(" WHEN 3.0 THEN 'Utilizator avansat' ").
	   append(" WHEN 4.0 THEN 'Utilizator experimentat' ").
	   append(" WHEN -1.0 THEN 'Eliminat' ").
	   append(" WHEN -2.0 THEN 'Neprezentat' ").
           append(" WHEN 5.0 THEN '-' ").
	   append(" ELSE 'Nec.' END COMPETENTE_DIGITALE,");
    /**
     * Medie
     */
    select.append("CASEWHEN(C.MEDIA<0.0,0.0,IFNULL(C.MEDIA,0.0)) MEDIA,");
    /**
     * Stare rezultat final
     */
    select.append("ifnull(C.STARE_REZULTAT_FINAL,'') STARE_REZULTAT_FINAL, ");
    /**
     * contestatie probe
     */
    select.append("CASEWHEN(C.CONTEST_ROMANA=true,'DA','NU') CONTESTA_ROMANA,").
	    append("CASEWHEN(C.CONTEST_MATERNA=true,'DA','NU') CONTESTA_MATERNA,").
	    append("CASEWHEN(C.CONTEST_PROBAD=true,'DA','NU') CONTESTA_PROBAEC,").
	    append("CASEWHEN(C.CONTEST_PROBAE=true,'DA','NU') CONTESTA_PROBAED,");
    // All re-check flags are grouped in one block here, whereas excelExport places each one next
    // to its grade.
    select.append("CASEWHEN(C.REC_ROM=true,'DA','NU') REC_ROM,").
	    append("CASEWHEN(C.REC_ROM_ORAL=true,'DA','NU') REC_ROM_COMP,").
	    append("CASEWHEN(C.REC_MAT=true,'DA','NU') REC_MAT,").
	    append("CASEWHEN(C.REC_MAT_ORAL=true,'DA','NU') REC_MAT_COMP,").
	    append("CASEWHEN(C.REC_MOD=true,'DA','NU') REC_MOD,").
	    append("CASEWHEN(C.REC_PROBAD=true,'DA','NU') REC_PROBA_EC,").
	    append("CASEWHEN(C.REC_PROBAE=true,'DA','NU') REC_PROBA_ED,").
	    append("CASEWHEN(C.REC_PROBAF=true,'DA','NU') REC_DIG_COMP,");
    /**
     * medii
     */
    select.append("MEDIE_GEN_A,").
	    append("MEDIE_GEN_B,").
	    append("MEDIE_GEN_C,").
	    append("MEDIE_GEN_D,").
	    append("MEDIE_GEN_E,").
	    append("MEDIE_GEN_F, PUNCTAJ_DIGITALE");
    /**
     * from clause
     */
    select.append(" from LOG C ").
        append("left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE ").
        append("left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT ").
        append("left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT ").
        append("left join UNITATI_INVATAMANT UI on C.ID_UNITATE = UI.ID_UNITATE_INVATAMANT ").
        append("left join CENTRE_EXAMEN SC on C.ID_GRUPA = SC.ID_SUBCOMISIE");
    /**
     * finished select
     */
    select.append(" order by c.user,c.data");
    Statement st = null;
    ResultSet rs = null;
    // The list uses this query's labels, such as STARE_ROM_COMP and STARE_PROBAEC. A column is
    // read as text only when its label appears here.
    List notClobs = Arrays.asList(new String[]{"NUME_COMPLET","NUME","PRENUME","INITIALA_TATALUI","FORMA_INV","STARE_ROM_COMP",
	"STARE_ROM_SCRIS","STARE_MAT_COMP","STARE_MAT_SCRIS","STARE_LIMBA_MODERNA","STARE_PROBAEC","STARE_PROBAED","STARE_COMP_DIGITALE","STARE_REZULTAT_FINAL"});
    try
    {
      st = CandidatDAO.getConnection().createStatement();
      rs = st.executeQuery(select.toString());
      ResultSetMetaData meta = rs.getMetaData();
      HSSFWorkbook wb = new HSSFWorkbook();
      HSSFSheet sheet = wb.createSheet();
      int numar = meta.getColumnCount();
      // header row with the column names
      HSSFRow header = sheet.createRow((short)0);
      for(int i=1;i<=numar;i++)
      {
	HSSFCell cell = header.createCell((short)(i-1));
        cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	cell.setCellValue(meta.getColumnName(i));
      }
      int linie = 1;
      int coloana = 0;
      while (rs.next())
      {
	HSSFRow row = sheet.createRow((short)linie++);
        for(int i=1;i<=numar;i++)
        {
	  HSSFCell cell = row.createCell((short)coloana++);
	  cell.setCellType(HSSFCell.CELL_TYPE_STRING);
	  if (notClobs.contains(meta.getColumnName(i)))
	  {
	    char[] buffer = new char[100];
            int bytesRead = rs.getCharacterStream(meta.getColumnName(i)).read(buffer);
            String chr = "";
            if (bytesRead >= 0)
	      chr = new String(buffer, 0, bytesRead);
	    cell.setEncoding(HSSFCell.ENCODING_UTF_16);
	    cell.setCellValue(chr);
	  }
	  else
	  {
	    // There is no BigDecimal branch, so every non-text value becomes a string with a space
	    // appended. For example 7.5 becomes "7.5 " and NULL becomes "null ".
	    cell.setCellValue(rs.getObject(i)+" ");
	  }
        }
	coloana = 0;
      }
      try
      {
	OutputStream fileOut = new FileOutputStream(dir+"/log-export.xls");
	wb.write(fileOut);
        fileOut.flush();
	fileOut.close();
      }
      catch (IOException ex1)
      {
        logger.error("Eroare ImportExport-logExport", ex1);
        throw new ExportException(ex1);
      }
    }
    catch (SQLException ex2)
    {
      logger.error("Eroare ImportExport-logExport", ex2);
      throw new ExportException(ex2);
    }
    catch (IOException ex3)
    {
      logger.error("Eroare ImportExport-logExport", ex3);
      throw new ExportException(ex3);
    }
    finally
    {
      try
      {
        if (rs!=null)
          rs.close();
      }
      catch (SQLException ex4)
      {
      }
      try
      {
        if (st!=null)
          st.close();
      }
      catch (SQLException ex4)
      {
      }
    }
    logger.debug("Finished ImportExport-logExport");
  }

  /**
   * Concatenates every line the reader yields and appends the platform line separator after each
   * one, including the last, so lines "a" and "b" give "a"+sep+"b"+sep. The reader is not closed
   * here. Any exception becomes an ImportException that carries only its message.
   */
  private static StringBuffer fileToString(BufferedReader r) throws ImportException
  {
    StringBuffer sb = new StringBuffer();
    try {
      String linie = null;
      while ((linie = r.readLine()) != null)
      {
        sb = sb.append(linie);
        sb = sb.append(System.getProperty("line.separator"));
      }
    }
    catch (Exception ex) {
      throw new ImportException(ex.getMessage());
    }
    return sb;
  }

  /**
   * Applies a network configuration script to the main database. The archive must contain a file
   * named "centre", which is read with the "UNICODE" charset. Lines before the first line starting
   * with "start arondari" are joined and executed as one statement when that marker is reached.
   * From the marker line on, each line is executed on its own, and an SQLException from any of
   * them is logged and skipped. If the marker never appears, the collected text is never executed.
   * Cleanup statements, a commit and a switch to auto-commit follow.
   */
  public static void importFromRetea(String zipfile) throws ExportException, ImportException, DBException
  {
    logger.debug("importFromRetea-restoreDatabase started");
    clearDir("tempDB");
    unzipFilesTo(zipfile, "tempDB");
    Statement st = null;
    BufferedReader reader = null;
    if (!checkFileInDirectory("centre", "tempDB"))
      throw new ImportException("Fi\u015fierul este corupt");
    try
    {
      st = CandidatDAO.getConnection().createStatement();
      reader = new BufferedReader(new InputStreamReader(new FileInputStream("tempDB/centre"), "UNICODE"));
      StringBuffer sb = new StringBuffer();
      String linie = null;
      boolean procesat = false;
      while ((linie = reader.readLine()) != null)
      {
        if (linie.startsWith("start arondari"))
        {
          procesat = true;
	  // The whole block gathered so far, with its line separators, goes to the database as one
	  // execute call, and the buffer is then emptied.
	  st.execute(sb.toString());
	  sb.setLength(0);
        }
	if (!procesat)
  	{
	  sb.append(linie).append(System.getProperty("line.separator"));
	}
        else
	{
	  try
          {
            st.execute(linie);
          }
          catch (SQLException ex)
          {
            logger.error(ex);
          }
        }
      }
      // Deletes subunits whose parent is not a top-level centre, a row with id_parent 0, after the
      // script has changed the centre list.
      st.execute("delete from centre_examen where id_parent<>0 and id_parent not in (select id_unitate from centre_examen where id_parent = 0);");
      // Drops unit assignments whose centre is no longer a top-level centre.
      st.execute("delete from unitati_arondate where id_centru not in (select id_unitate from centre_examen where id_parent = 0);");
      // Candidates whose group is not a subunit row in centre_examen are set back to group 0.
      st.execute("update candidat set id_grupa=0 where id_grupa not in (select id_subcomisie from centre_examen where id_parent <> 0);");
      // Deletes the local ID_CENTRU setting when its value no longer matches a top-level centre.
      // After that, the methods that read ID_CENTRU find no value.
      st.execute("delete from config where nume='ID_CENTRU'  and  (select max(value) from config where nume='ID_CENTRU') not in (select id_unitate from centre_examen where id_parent = 0);");
      // The work is committed explicitly and the connection is then put into auto-commit, whatever
      // mode it was in before. CandidatDAO's shared connection is left in that state.
      st.execute("commit");
       st.execute("set autocommit true");
    }
    catch (SQLException ex)
    {
      logger.error(ex);
      throw new DBException(ex);
    }
    catch (FileNotFoundException ex)
    {
      throw new ImportException("Eroare import");
    }
    catch (UnsupportedEncodingException ex) {
      logger.error(ex);
      throw new ImportException("Eroare import");
    }
    catch (IOException ex) {
      logger.error(ex);
      throw new ImportException("Eroare import");
    }
    finally
    {
      if (reader != null)
	  try
	  {
	      reader.close();
	  }
	  catch (IOException ex1)
	  {}
      if (st!=null)
      {
        try
        {
          st.close();
        }
        catch (SQLException ex3)
        {}
      }
      // tempDB is emptied whether or not the script applied, so the extracted "centre" file does
      // not remain.
      clearDir("tempDB");
    }
    logger.debug("importFromRetea-restoreDatabase ended");
  }

  /**
   * Copies all bytes from the input stream to the output stream, then flushes
   * the output stream and closes both streams.
   *
   * @param from
   *            the input stream to read from
   * @param to
   *            the output stream to write to
   * @throws IOException
   *             In case of an I/O problem
   */
    public static void copy(InputStream from, OutputStream to) throws IOException {
        try {
	    byte[] buf = new byte[4096];
	    int bytesRead = -1;
	    while ((bytesRead = from.read(buf)) != -1) {
		to.write(buf, 0, bytesRead);
	    }
	    to.flush();
        } finally {
	    // Close failures are only logged as warnings, so an exception from the copy loop is the
	    // one that reaches the caller. A close failure after a successful copy does not fail the
	    // call.
	    try {
		from.close();
	    } catch (IOException e) {
		logger.warn("Could not close InputStream", e);
	    }
	    try {
		to.close();
	    } catch (IOException e) {
		logger.warn("Could not close OutputStream", e);
	    }
        }
    }
  //import date culese de la centrele de examen
  public static java.util.List importDateCEv(String zipFile) throws DBException, ImportException, ExportException
  {
    // Imports data sent back by a centre as an encrypted package. The archive must hold
    // exportCEv-CEx<id>.enc and serializedKey-<id>.enc for this centre. The stored private key
    // decrypts the key file into the bytes of a DES key, and that key decrypts the .enc file into
    // a second zip, which is extracted into "temp" as well. The extracted exportCEx-<id> database
    // must carry the current session. Its candidates, scores and graders then go to
    // CandidatDAO.importDateCEv, whose list is returned.
    logger.debug("ImportExport-importDateCEx started");
    Connection con = null;
    clearTempDir();
    unzipFilesToTemp(zipFile);
    try
    {
      int idCentru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
      if (!checkFileInDirectory("exportCEv-CEx"+idCentru+".enc", "temp") || !checkFileInDirectory("serializedKey-"+idCentru+".enc", "temp"))
        throw new ImportException("Fi\u015fierul cu date este corupt!!!");
      // A missing private key stops the import before any file is decrypted.
      byte[] pkey = ConfigDAO.getPrivateKey();
      if (pkey == null)
        throw new ImportException("Nu exist\u0103 cheia privat\u0103");
      PrivateKey key = (PrivateKey) AsymmetricCipher.rebuilPrivateKey(pkey);
      //citesc cheia de criptare simetrica folosita pentru criptarea fisierului exportat din CE
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // copy reads the whole key file into memory and closes both streams.
      copy(new FileInputStream("temp/serializedKey-"+idCentru+".enc"), baos);
      byte[] symKey = baos.toByteArray();
      // The asymmetrically decrypted bytes are used unchanged as the key material of a DES
      // SecretKeySpec. A wrong private key surfaces as CipherException, which is reported as
      // "Eroare decriptare".
      SecretKeySpec desKey = new SecretKeySpec(AsymmetricCipher.decrypt(symKey, key), "DES");
      SymmetricCipher cipher = new SymmetricCipher(desKey);
      cipher.decrypt(new FileInputStream("temp/exportCEv-CEx"+idCentru+".enc"), new FileOutputStream("temp/exportCEv-CEx"+idCentru+".exp"));
      // The decrypted archive is extracted into the same "temp" directory as the outer one, next
      // to the .enc files.
      unzipFilesToTemp("temp/exportCEv-CEx"+idCentru+".exp");
      con = DriverManager.getConnection("jdbc:hsqldb:file:temp/exportCEx-"+idCentru, "sa", "");
      //verific sesiunea
      String sesiune = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA", con);
      if (!(ClientCache.getSesiuneaCurenta().equals(sesiune)))
        throw new ImportException("Fi\u015fierul este din sesiunea "+sesiune.replace('_', ' ')+", sesiunea curent\u0103 este "+ClientCache.getSesiuneaCurenta().replace('_', ' '));
      // The value is returned from inside the try. The finally block still stops and closes the
      // extracted database before the caller receives the list.
      return CandidatDAO.importDateCEv(CandidatDAO.getCandidatesFromCEv(con), CandidatDAO.getPunctajeFromCEv(con), CandidatDAO.getCorectoriFromCEv(con));
    }
    catch (SQLException ex)
    {
      logger.error("Eroare ImportExport-importDateCEx", ex);
      throw new DBException(ex);
    }
    catch (CipherException ex1)
    {
      // Cipher and I/O failures are logged with their cause and replaced by short ImportException
      // messages. Only SQLException keeps its cause, through DBException.
      logger.error("Eroare ImportExport-importDateCEx", ex1);
      throw new ImportException("Eroare decriptare");
    }
    catch (FileNotFoundException ex2)
    {
      logger.error("Eroare ImportExport-importDateCEx", ex2);
      throw new ImportException("Eroare I/O");
    }
    catch (IOException ex3)
    {
      logger.error("Eroare ImportExport-importDateCEx", ex3);
      throw new ImportException("Eroare I/O");
    }
    finally
    {
      if (con != null)
      {
        try
        {
          ConfigDAO.stopDB(con,"immediately");
          con.close();
        }
        catch (SQLException ex2)
        {}
      }
    }
  }

}
