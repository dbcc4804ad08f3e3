/*
 * Reads classes, school units and students for one school year from an Oracle database through a
 * single static connection. setupConnection must run first and store the connection that
 * getConnection hands to every query method. If it failed, the connection stays null and the
 * queries throw a NullPointerException, which they do not catch. getClase and getUnitatiInvatamant
 * keep only non-archived formations of type CLS12 or CLS13 whose period overlaps the school year
 * set by the ANUL property, and getElevi lists the students of one formation. Each query logs an
 * SQLException and returns whatever rows it had collected, so a failure looks like a short or
 * empty list.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

public class Ael52DAO {
  static Logger logger = Logger.getLogger(Ael52DAO.class.getName());
  /**
   * Shared by all query methods and replaced on each setupConnection call; null until a connection
   * succeeds.
   */
  private static Connection conn = null;

  public static void setupConnection(String connectionString, String username, String password) {
    try {
      // Cleared first so that a failed attempt leaves null rather than the previous connection.
      Ael52DAO.conn = null;
      logger.debug("creating Ael52DAO connection");
      // Loads the Oracle JDBC driver class so DriverManager can find it; any failure here or while
      // connecting is logged and swallowed.
      Class.forName("oracle.jdbc.OracleDriver");
      Ael52DAO.conn = DriverManager.getConnection(connectionString, username, password);
    } catch (Exception ex) {
      logger.error("Eroare creare conexiune - AelDAO", ex);
    }
  }

  public static Connection getConnection() {
    return Ael52DAO.conn;
  }

  /**
   * Returns ClasaVo objects (formation id, formation type name, formation name) for the formations
   * of one school unit in the current school year.
   */
  public static ArrayList getClase(long idUnitateInvatamant) {
    logger.debug("DCCDAO-getClase started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    // Fallback year used when the ANUL property is missing or not a number, because
    // Integer.parseInt throws NumberFormatException for null as well as for non-numeric text.
    int anulElev = 2006;

    try {
      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
    } catch (NumberFormatException e1) {
    }
    Calendar cal = new GregorianCalendar(anulElev - 1, 8, 1);
    Timestamp delaDate = new Timestamp(cal.getTimeInMillis());

    cal.set(Calendar.DAY_OF_MONTH, 31);
    cal.set(Calendar.MONTH, 7);
    cal.set(Calendar.YEAR, anulElev);
    Timestamp panaLaDate = new Timestamp(cal.getTimeInMillis());

    try {
      // The period filter keeps any period that overlaps the school year. For ANUL 2007 a period
      // must start on or before 31/08/2007 and either be open-ended or end on or after 01/09/2006.
      // The unit id is appended to the text, so the statement has no bind parameters.
      stmt = getConnection().prepareStatement(
          new StringBuffer()
              .append(
                  " select auf.id_asoc_unitate_formatiune,auf.nume,ntf.denumire from bdne.asoc_unitate_formatiune auf ")
              .append(" inner join bdne.perioada p on auf.id_perioada_scolara = p.id_perioada ")
              .append("inner join bdne.nom_asoc_struct_formatiune  nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune ")
              .append("inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune ")
              .append("where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 ").append(
                  " and p.de_la <= to_date('31/08/").append(anulElev)
              .append("','DD/MM/YYYY') and (p.pana_la is null or p.pana_la >= to_date('01/09/").append(
                  anulElev - 1).append("','DD/MM/YYYY')) and auf.id_unitate_invatamant = ").append(
                  idUnitateInvatamant).toString());

      rs = stmt.executeQuery();
      while (rs.next()) {
        ret.add(new ClasaVo(rs.getInt("id_asoc_unitate_formatiune"), rs.getString("denumire"), rs
            .getString("nume")));
      }
      // The finally block closes the statement again, which covers the path where executeQuery
      // throws; closing an already closed statement has no effect.
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare DCCDAO-getClase", e1);
    } finally {
      // Close failures are ignored so they cannot replace the list already built.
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

    logger.debug("DCCDAO-getClase ended");

    return ret;
  }

  /**
   * Finds the school units in the tree rooted at the unit with the given SIRUES code that have at
   * least one matching formation in the current school year. Each unit is returned as a ClasaVo
   * with an empty name.
   */
  public static ArrayList getUnitatiInvatamant(String cod_sirues) {
    logger.debug("Ael52DAO-getUnitatiInvatamant started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    int anulElev = 2006;

    try {
      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
    } catch (NumberFormatException e1) {
    }
    Calendar cal = new GregorianCalendar(anulElev - 1, 8, 1);
    Timestamp delaDate = new Timestamp(cal.getTimeInMillis());

    cal.set(Calendar.DAY_OF_MONTH, 31);
    cal.set(Calendar.MONTH, 7);
    cal.set(Calendar.YEAR, anulElev);
    Timestamp panaLaDate = new Timestamp(cal.getTimeInMillis());

    try {
      // CONNECT BY PRIOR walks down from the unit with the given SIRUES code through each unit
      // whose ID_UNITATE_SUPERIOARA points to one already found. distinct collapses a unit that
      // owns several matching formations into one row. The year filter is the same overlap test as
      // in getClase.
      stmt = getConnection()
          .prepareStatement(
              new StringBuffer()
                  .append(
                      "select distinct asa.id_unitate_invatamant,asa.denumire_scurta from (SELECT ui.id_unitate_invatamant,ui.denumire_scurta FROM bdne.unitate_invatamant ui CONNECT BY PRIOR ui.ID_UNITATE_INVATAMANT=ui.ID_UNITATE_SUPERIOARA START WITH ui.COD_SIRUES=?")
                  .append(") asa ")
                  .append("inner join bdne.asoc_unitate_formatiune auf on  auf.id_unitate_invatamant=asa.id_unitate_invatamant ")
                  .append("inner join bdne.perioada p on auf.id_perioada_scolara = p.id_perioada ")
                  .append("inner join ")
                  .append("bdne.nom_asoc_struct_formatiune nasf ")
                  .append("on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune ")
                  .append("inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune ")
                  .append("where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 ")
                  .append(" and p.de_la <= to_date('31/08/").append(anulElev)
                  .append("','DD/MM/YYYY') and (p.pana_la is null or p.pana_la >= to_date('01/09/")
                  .append(anulElev - 1).append("','DD/MM/YYYY'))").toString());
      // This is the only bind parameter; a code that matches no unit gives an empty list.
      stmt.setString(1, cod_sirues);

      rs = stmt.executeQuery();
      while (rs.next()) {
        ret.add(new ClasaVo(rs.getInt("id_unitate_invatamant"), rs.getString("denumire_scurta"), ""));
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare Ael52DAO-getUnitatiInvatamant", e1);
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

    logger.debug("DCCDAO-getUnitatiInvatamant ended");

    return ret;
  }

  /**
   * Lists the students linked through a non-archived association to the given formation id, which
   * is the id that getClase returns.
   */
  public static ArrayList getElevi(long clasaId) {
    logger.debug("DCCDAO-getElevi started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    int anulElev = 2006;

    try {
      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
    } catch (NumberFormatException e1) {
    }
    Calendar cal = new GregorianCalendar(anulElev - 1, 8, 1);
    Timestamp delaDate = new Timestamp(cal.getTimeInMillis());

    cal.set(Calendar.DAY_OF_MONTH, 31);
    cal.set(Calendar.MONTH, 7);
    cal.set(Calendar.YEAR, anulElev);
    Timestamp panaLaDate = new Timestamp(cal.getTimeInMillis());

    try {
      stmt = getConnection().prepareStatement(
          new StringBuffer()
              .append(
                  "select nume,initiala_tata,prenume,cnp,data_nastere from bdne.elev where id_elev in (select id_elev from bdne.asoc_elev_formatiune aef where aef.arhiva = 0 ")
              .append("and aef.id_asoc_unitate_formatiune = ").append(clasaId).append(" )")
              .toString());
      rs = stmt.executeQuery();
      while (rs.next()) {
        // The first ElevVo field is left empty, and the birth date is turned into text by
        // Show.asDMY.
        ElevVo elev = new ElevVo("", rs.getString("nume"), rs.getString("prenume"), Show
            .asDMY(rs.getDate("data_nastere")), rs.getString("cnp"));
        // The father's initial is filled in after construction.
        elev.setInitialaTatalui(rs.getString("initiala_tata"));
        ret.add(elev);
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare DCCDAO-getElevi", e1);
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

    logger.debug("DCCDAO-getElevi ended");

    return ret;
  }
}
