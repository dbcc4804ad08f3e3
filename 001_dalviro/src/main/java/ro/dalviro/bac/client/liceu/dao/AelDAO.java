/*
 * Reads candidates, study groups and group members from a second Oracle schema through one static
 * connection, which setupConnection stores and each query takes from getConnection. A failed setup
 * leaves the connection null, and the queries then throw an uncaught NullPointerException.
 * getCandidates matches candidates by a name fragment and reads the NUME and PRENUME columns as
 * character streams. getElevi keeps only group members whose periods lie inside the school year
 * from the ANUL property. SQL errors are logged, and the rows read so far are returned.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

public class AelDAO {
  /**
   * Null until setupConnection succeeds; each call clears it before reconnecting.
   */
  private static Connection conn = null;
  static Logger logger = Logger.getLogger(AelDAO.class.getName());

  public static void setupConnection(String connectionString, String username, String password) {
    try {
      AelDAO.conn = null;
      logger.debug("creating AelDAO connection");
      Class.forName("oracle.jdbc.OracleDriver");
      AelDAO.conn = DriverManager.getConnection(connectionString, username, password);
    } catch (Exception ex) {
      logger.error("Eroare creare conexiune - AelDAO", ex);
    }

  }

  public static Connection getConnection() {
    return AelDAO.conn;
  }

  /**
   * Drains the reader into a string through the caller's buffer, appending only the chars read
   * each time. A null reader, which JDBC returns for a SQL NULL column, gives an empty string. The
   * reader is not closed here.
   */
  private static String readAll(Reader reader, char[] buffer) throws IOException {
    if (reader == null) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    int charsRead;
    while ((charsRead = reader.read(buffer)) != -1) {
      sb.append(buffer, 0, charsRead);
    }
    return sb.toString();
  }

  /**
   * Returns ElevVo rows for candidates whose NUME contains the given text anywhere. The text is
   * wrapped in % wildcards before binding, so an empty string matches every row and a null
   * argument becomes the literal text %null%.
   */
  public static ArrayList getCandidates(String numeCandidat) {
    logger.debug("AelDAO-getCandidates started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    try {
      stmt = getConnection().prepareStatement("select * from candidat where nume like ?");
      stmt.setString(1, "%" + numeCandidat + "%");

      rs = stmt.executeQuery();
      while (rs.next()) {
        // NUME and PRENUME are each read whole through a shared 100-char buffer; a missing value
        // gives an empty string. StringBuffer.append copies the chars, so
        // reusing the buffer for PRENUME leaves nume intact.
        char[] buffer = new char[100];
        String nume = readAll(rs.getCharacterStream("NUME"), buffer);
        String prenume = readAll(rs.getCharacterStream("PRENUME"), buffer);
        ret.add(new ElevVo(rs.getString("ID"), nume, prenume, Show.asDMY(rs
            .getDate("DATANASTERII"))));
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare AelDAO-getCandidates", e1);
    } catch (IOException e2) {
      // A stream read error is printed to standard error rather than logged, and the list read so
      // far is returned.
      e2.printStackTrace();
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e1) {
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e1) {
        }
      }
    }

    logger.debug("AelDAO-getCandidates ended");

    return ret;
  }

  /**
   * Lists every group with its study-year name as ClasaVo(group id, study-year name, group name),
   * with no filter by year or unit.
   */
  public static ArrayList getClase() {
    logger.debug("AelDAO-getClase started");

    Statement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    try {
      stmt = getConnection().createStatement();

      // A plain Statement is enough because this query takes no parameters.
      rs = stmt
          .executeQuery(" select ael_grupe.ID, ael_ani_studiu.NUME as numea ,ael_grupe.nume as numeb from ael_grupe, ael_ani_studiu where " +
              " ael_grupe.AN_STUD_ID = ael_ani_studiu.ID");
      while (rs.next()) {
        ret.add(new ClasaVo(rs.getInt("ID"), rs.getString("numea"), rs.getString("numeb")));
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare AelDAO-getClase", e1);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e1) {
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e1) {
        }
      }
    }

    logger.debug("AelDAO-getClase ended");

    return ret;
  }

  /**
   * Lists the members of one group whose membership period has TIP_PERIOADA_ID 1 and lies wholly
   * inside the school year. Unlike the bdne queries, a period that only overlaps the year is not
   * matched.
   */
  public static ArrayList getElevi(long idGrupa) {
    logger.debug("AelDAO-getElevi started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    // Fallback year when ANUL is missing or not a number.
    int anulElev = 2006;

    try {
      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
    } catch (NumberFormatException e1) {
    }
    // Calendar months count from 0, so month 8 is September; for ANUL 2007 this is 1 September
    // 2006.
    Calendar cal = new GregorianCalendar(anulElev - 1, 8, 1);
    try {
      stmt = getConnection()
            .prepareStatement(
                  new StringBuffer()
                  .append(
                  "SELECT AEL_UTILIZATORI.NUME, AEL_UTILIZATORI.PRENUME, AEL_UTILIZATORI.DATA_NASTERE,AEL_UTILIZATORI.CNP From AEL_ELEVI_GRUPE,AEL_UTILIZATORI,AEL_PERIOADE")
                  .append(
                  " where AEL_ELEVI_GRUPE.ELEV_ID = AEL_UTILIZATORI.ID and AEL_PERIOADE.ID = AEL_ELEVI_GRUPE.PERIOADA_ID and AEL_PERIOADE.TIP_PERIOADA_ID = 1")
                  .append(
                  " and AEL_PERIOADE.DELA >= ? and AEL_PERIOADE.PANALA <= ? and  AEL_ELEVI_GRUPE.GRUPA_ID = ")
                  .append(idGrupa).toString());

      // school year: 1 September of the previous year to 31 August
      stmt.setDate(1, new Date(cal.getTimeInMillis()));
      // The calendar is changed in place, so parameter 1 must be bound before these lines run.
      // After them it holds 31 August of ANUL, for example 31 August 2007.
      cal.set(Calendar.DAY_OF_MONTH, 31);
      cal.set(Calendar.MONTH, 7);
      cal.set(Calendar.YEAR, anulElev);
      stmt.setDate(2, new Date(cal.getTimeInMillis()));
      rs = stmt.executeQuery();
      while (rs.next()) {
        // The first ElevVo field is an empty string, and no father's initial is set here.
        ret.add(new ElevVo(new String(""), rs.getString("NUME"), rs.getString("PRENUME"), Show
            .asDMY(rs.getDate("DATA_NASTERE")), rs.getString("CNP")));
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare AelDAO-getElevi", e1);
    } finally {
      if (rs != null) {
        try {
          rs.close();
        } catch (SQLException e1) {
        }
      }
      if (stmt != null) {
        try {
          stmt.close();
        } catch (SQLException e1) {
        }
      }
    }

    logger.debug("AelDAO-getElevi ended");

    return ret;
  }
}
