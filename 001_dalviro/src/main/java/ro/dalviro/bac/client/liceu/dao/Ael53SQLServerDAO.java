/*
 * Performs the same reads as the Oracle DAO against SQL Server: the classes of a unit, the units
 * under a SIRUES code and the students of a class, for the school year taken from the ANUL
 * property. setupConnection stores one static connection that every query method fetches through
 * getConnection. If that setup failed, the connection is null and the queries throw an uncaught
 * NullPointerException. Dates are written as mm/dd/yyyy text parsed with convert style 101, and
 * the unit hierarchy is walked with a recursive common table expression. Each query logs an
 * SQLException and returns the rows gathered so far, so errors show up as short or empty lists.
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

public class Ael53SQLServerDAO {
  static Logger logger = Logger.getLogger(Ael53SQLServerDAO.class.getName());
  /**
   * Null until setupConnection succeeds, and reset to null at the start of each attempt so a
   * failed retry does not keep the old connection.
   */
  private static Connection conn = null;

  public static void setupConnection(String connectionString, String username, String password) {
    try {
      Ael53SQLServerDAO.conn = null;
      logger.debug("creating Ael52DAO connection");
      // Loads the SQL Server JDBC driver; a missing driver or a failed login is only logged.
      Class.forName("com.microsoft.sqlserver.jdbc.SQLServerDriver");
      Ael53SQLServerDAO.conn = DriverManager.getConnection(connectionString, username, password);
    } catch (Exception ex) {
      logger.error("Eroare creare conexiune - Ael53SQLServerDAO", ex);
    }
  }

  public static Connection getConnection() {
    return Ael53SQLServerDAO.conn;
  }

  /**
   * Returns ClasaVo objects (formation id, formation type name, formation name) for the
   * current-year, non-archived formations of one unit.
   */
  public static ArrayList getClase(long idUnitateInvatamant) {
    logger.debug("Ael53SQLServerDAO-getClase started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    // Used when ANUL is missing or non-numeric, because parseInt throws NumberFormatException for
    // null as well as for bad text.
    int anulElev = 2006;

    try {
      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
    } catch (NumberFormatException e1) {
    }

    // The period test keeps periods that overlap the school year: those starting by 31 August of
    // ANUL and either open-ended or ending no earlier than 1 September of the year before.
    try {
      // Same filter as the Oracle version, but the bounds are written as mm/dd/yyyy text for convert
      // style 101. The full year is used: ANUL 2007 gives '08/31/2007' and
      // '09/01/2006'.
      stmt = getConnection().prepareStatement(
          new StringBuffer()
              .append(
                  " select auf.id_asoc_unitate_formatiune,auf.nume,ntf.denumire from bdne.asoc_unitate_formatiune auf ")
              .append(" inner join bdne.perioada p on auf.id_perioada_scolara = p.id_perioada ")
              .append("inner join bdne.nom_asoc_struct_formatiune  nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune ")
		          .append("inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune ")
              .append("where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 ")
              .append(" and p.de_la <= convert(datetime,'08/31/").append(Integer.toString(anulElev)).append("',101)")
              .append(" and (p.pana_la is null or p.pana_la >= convert(datetime,'09/01/").append(Integer.toString(anulElev - 1)).append("',101))")
              .append(" and auf.id_unitate_invatamant = ").append(idUnitateInvatamant).toString());

      // No parameters are bound because every value, including the unit id, is already in the SQL
      // text.
      rs = stmt.executeQuery();
      while (rs.next()) {
        ret.add(new ClasaVo(rs.getInt("id_asoc_unitate_formatiune"), rs.getString("denumire"), rs
            .getString("nume")));
      }
      // The finally block closes the statement again; closing an already closed statement has no
      // effect.
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare Ael53SQLServerDAO-getClase", e1);
    } finally {
      // Close errors are swallowed so the collected list is still returned.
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

    logger.debug("Ael53SQLServerDAO-getClase ended");

    return ret;
  }

  /**
   * Returns each unit in the subtree of the given SIRUES code that owns at least one matching
   * formation in the current school year, as a ClasaVo with an empty name.
   */
  public static ArrayList getUnitatiInvatamant(String cod_sirues) {
	    logger.debug("Ael53SQLServerDAO-getUnitatiInvatamant started");

	    PreparedStatement stmt = null;
	    ResultSet rs = null;
	    ArrayList ret = new ArrayList();
	    ArrayList rez = new ArrayList();

	    int anulElev = 2006;

	    try {
	      anulElev = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
	    } catch (NumberFormatException e1) {
	    }

	    try {
	      // recursive CTE: the unit with the given SIRUES code and all its subordinate units
	      stmt = getConnection().prepareStatement(new StringBuffer()
                  .append("with Reports(id_unitate_invatamant,id_unitate_superioara,denumire_scurta)")
                  .append("        as")
                  .append("        (")
                  .append("            select id_unitate_invatamant, id_unitate_superioara,denumire_scurta")
		              .append(" from bdne.unitate_invatamant where cod_sirues = ?")
                  .append("            union all")
                  .append("            select ui.id_unitate_invatamant, ui.id_unitate_superioara,ui.denumire_scurta from ")
                  .append("                bdne.unitate_invatamant ui ")
                  .append("                join ")
                  .append("                Reports r on r.id_unitate_invatamant = ui.id_unitate_superioara")
                  .append("        )")
	              .append("select distinct Reports.id_unitate_invatamant,Reports.denumire_scurta from Reports ")
	              .append("inner join bdne.asoc_unitate_formatiune auf on  auf.id_unitate_invatamant=Reports.id_unitate_invatamant ")
	              .append("inner join bdne.perioada p on auf.id_perioada_scolara = p.id_perioada ")
	              .append("inner join bdne.nom_asoc_struct_formatiune nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune ")
	              .append("inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune ")
	              .append("where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 ")
	              .append(" and p.de_la <= convert(datetime,'08/31/").append(Integer.toString(anulElev)).append("',101)")
	              .append(" and (p.pana_la is null or p.pana_la >= convert(datetime,'09/01/").append(Integer.toString(anulElev - 1)).append("',101))").toString());
	      // The anchor of the CTE holds the only bind parameter; an unknown code yields no rows
	      // and an empty list.
	      stmt.setString(1, cod_sirues);

	      // distinct in the outer select returns a unit only once, even when it owns several
	      // matching formations.
	      rs = stmt.executeQuery();
	      while (rs.next()) {
	        ret.add(new ClasaVo(rs.getInt("id_unitate_invatamant"), rs.getString("denumire_scurta"), ""));
	      }
	      stmt.close();

	    } catch (SQLException e1) {
	      logger.error("Eroare Ael53SQLServerDAO-getUnitatiInvatamant", e1);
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

	    logger.debug("Ael53SQLServerDAO-getUnitatiInvatamant ended");

	    return ret;
	  }

  /**
   * Lists the students with a non-archived association to the given formation id; the SQL is the
   * same as in the Oracle DAO.
   */
  public static ArrayList getElevi(long clasaId) {
    logger.debug("Ael53SQLServerDAO-getElevi started");

    PreparedStatement stmt = null;
    ResultSet rs = null;
    ArrayList ret = new ArrayList();

    // Fallback year when ANUL is missing or not a number.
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
        // The first ElevVo field is left empty, and the birth date is formatted by Show.asDMY.
        ElevVo elev = new ElevVo("", rs.getString("nume"), rs.getString("prenume"), Show
            .asDMY(rs.getDate("data_nastere")), rs.getString("cnp"));
        // The father's initial is filled in after construction.
        elev.setInitialaTatalui(rs.getString("initiala_tata"));
        ret.add(elev);
      }
      stmt.close();

    } catch (SQLException e1) {
      logger.error("Eroare Ael53SQLServerDAO-getElevi", e1);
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

    logger.debug("Ael53SQLServerDAO-getElevi ended");

    return ret;
  }
}
