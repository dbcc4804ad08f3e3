/*
 * Reads and updates exam centres and their links to school units in an embedded HSQLDB database
 * stored in files under data/bacalaureat, relative to the working directory. The query and update
 * methods obtain one static connection through getConnection, which opens it on first use and
 * shares it until closeConnection drops it. The read methods return an empty or partly filled list
 * on SQLException instead of throwing. addCentreAsociate replaces a unit's centre links in one
 * transaction and reports failure as DBException. Statements and result sets are closed at the end
 * of each method, but the connection stays open.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;

/**
 *  Gestioneaza centrele de examen
 */
public class CentreDAO {

    /**
     * The single connection shared by all methods; null before the first successful getConnection
     * and again after closeConnection.
     */
    private static Connection     conn   = null;
    static Logger                 logger = Logger.getLogger(CentreDAO.class.getName());

    /**
     * Opens the connection lazily. If loading the driver or connecting fails, the error is only
     * logged and null is returned, so the next call tries again.
     */
    public static Connection getConnection() {
        if (conn == null) {
            try {
                logger.debug("creating CentreDAO connection");
                Class.forName("org.hsqldb.jdbcDriver");
                conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
            }
            catch (Exception ex) {
                logger.error("Eroare creare conexiune - CentreDAO", ex);
            }
        }
        return conn;
    }

    /**
     *  Centre de examen din judet
     *
     *@param  codJudet
     *@return    ArrayList
     */
    public static ArrayList getCentreJudet(String codJudet) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList centre = new ArrayList();
        // Only top-level centres are listed: ifnull turns a missing id_parent into 0, so rows with
        // id_parent null or 0 match. Names are sorted through ucase, so the order ignores letter
        // case.
        String sql = "select ce.id_unitate,ui.nume_unitate_invatamant from " +
                "centre_examen ce inner join unitati_invatamant ui " +
                "on ce.id_unitate=ui.id_unitate_invatamant " +
                "and ui.cod_judet=? and ifnull(ce.id_parent,0) = 0 " +
                "order by ucase(ui.nume_unitate_invatamant)";
        logger.debug("CentreDAO-getCentreJudet started");
        try {
            Connection c = getConnection();
            // Without a connection the empty list is returned at once; the finally block still
            // runs but has nothing to close.
            if (c == null) {
                logger.error("Eroare CentreDAO-getCentreJudet: conexiune indisponibila");
                return centre;
            }
            ps = c.prepareStatement(sql);
            ps.setString(1, codJudet);
            rs = ps.executeQuery();
            // If reading a row fails partway through, the rows already added stay in the returned
            // list.
            while (rs.next()) {
                centre.add(new UnitateInvatamantVo(
                        new Integer(rs.getInt("id_unitate")),
                        rs.getString("nume_unitate_invatamant")));
            }
        }
        catch (SQLException ex) {
            ex.printStackTrace();
            logger.error("Eroare CentreDAO-getCentreJudet", ex);
        }
        finally {
            // The result set is closed before its statement and close errors are swallowed; the
            // shared connection is left open for the next call.
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex2) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ex1) {
                }
            }
        }
        logger.debug("CentreDAO-getCentreJudet ended");
        return centre;
    }

    /**
     *  Centre asociate de examen
     *
     *@param  idUnit
     *@return    ArrayList
     */
    public static ArrayList getCentreAsociate(int idUnit) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList centre = new ArrayList();
		// Lists the centres a unit is linked to in unitati_arondate, where id_centru is the centre
		// and id_unitate is the linked unit.
		String sql = "select ua.id_centru,ui.nume_unitate_invatamant from " +
		        "unitati_arondate ua inner join unitati_invatamant ui " +
		        "on ui.id_unitate_invatamant=ua.id_centru and ua.id_unitate=? ";
        logger.debug("CentreDAO-getCentreJudet started");
        try {
            Connection c = getConnection();
            if (c == null) {
                logger.error("Eroare CentreDAO-getCentreAsociate: conexiune indisponibila");
                return centre;
            }
            ps = c.prepareStatement(sql);
            ps.setInt(1, idUnit);
            rs = ps.executeQuery();
            while (rs.next()) {
                // The count field is set to 0 here; getCentreAsociateAndCount fills it with the
                // candidate count instead.
                centre.add(new UnitateInvatamantVo(
                        new Integer(rs.getInt("id_centru")),
                        rs.getString("nume_unitate_invatamant"), 0));
            }
        }
        catch (SQLException ex) {
            logger.error("Eroare CentreDAO-getCentreJudet", ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex2) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ex1) {
                }
            }
        }
        logger.debug("CentreDAO-getCentreJudet ended");
        return centre;
    }

    /**
     *  Centre asociate de examen
     *
     *@param  idUnit
     *@return    ArrayList
     */
    public static ArrayList getCentreAsociateAndCount(int idUnit) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList centre = new ArrayList();
		// A correlated subquery counts candidate rows for each centre, so a centre with no
		// candidates still appears, with cnt 0.
		String sql = "select ua.id_centru,ui.nume_unitate_invatamant," +
		        "(select count(*) from candidat where candidat.id_centru=ua.id_centru) as cnt " +
		        "from unitati_arondate ua inner join unitati_invatamant ui " +
		        "on ui.id_unitate_invatamant=ua.id_centru and ua.id_unitate=? ";
        logger.debug("CentreDAO-getCentreJudet started");
        try {
            Connection c = getConnection();
            if (c == null) {
                logger.error("Eroare CentreDAO-getCentreAsociateAndCount: conexiune indisponibila");
                return centre;
            }
            ps = c.prepareStatement(sql);
            ps.setInt(1, idUnit);
            rs = ps.executeQuery();
            while (rs.next()) {
                centre.add(new UnitateInvatamantVo(
                        new Integer(rs.getInt("id_centru")),
                        rs.getString("nume_unitate_invatamant"),
                        rs.getInt("cnt")));
            }
        }
        catch (SQLException ex) {
            logger.error("Eroare CentreDAO-getCentreJudet", ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex2) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ex1) {
                }
            }
        }
        logger.debug("CentreDAO-getCentreJudet ended");
        return centre;
    }


    /**
     *  Adauga/Sterge Centre Asociate
     *
     *@param  idUnit
     *@param  centre
     */
    public static void addCentreAsociate(int idUnit, ArrayList centre) throws DBException {
        logger.debug("CentreDAO-addCentreAsociate started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        StringBuffer sqlDelete = new StringBuffer();
        // Together, the delete and the inserts replace the unit's whole set of links, so an empty
        // list leaves the unit with no centres.
        sqlDelete.append("delete from unitati_arondate where id_unitate=").append(idUnit);
        // The insert fills columns in table order: centre id first, unit id second, matching the
        // setInt calls below.
        String sqlInsert = "insert into unitati_arondate values (?,?)";
        Statement st = null;
        try {
            // Auto-commit is switched off so that the delete and every insert commit together, or
            // roll back together when any statement fails.
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            st.executeUpdate(sqlDelete.toString());
            ps = getConnection().prepareStatement(sqlInsert);
            for (int i = 0; i < centre.size(); i++) {
                ps.setInt(1, ((UnitateInvatamantVo) centre.get(i)).getId());
                ps.setInt(2, idUnit);
                ps.execute();
            }
            getConnection().commit();
        }
        catch (SQLException ex) {
            logger.error("Eroare CentreDAO-addCentreAsociate", ex);
            try {
                // A failed rollback is ignored; the original SQLException is wrapped in a
                // DBException and thrown.
                getConnection().rollback();
            }
            catch (SQLException ex1) {
            }
            throw new DBException(ex);
        }
        finally {
            if (rs != null) {
                try {
                    rs.close();
                }
                catch (SQLException ex2) {
                }
            }
            if (ps != null) {
                try {
                    ps.close();
                }
                catch (SQLException ex1) {
                }
            }
            if (st != null) {
                try {
                    st.close();
                }
                catch (SQLException ex1) {
                }
            }
            try {
                // Auto-commit is restored on every path because the read methods use this same
                // connection afterwards.
                getConnection().setAutoCommit(true);
            }
            catch (SQLException ex3) {
            }
        }
        logger.debug("CentreDAO-addCentreAsociate ended");
    }

    /**
     *  Inchide conexiunea
     */
    public static void closeConnection() {
        // Closing sets conn to null so the next getConnection opens a fresh connection; if close
        // throws, conn keeps the old reference.
        try {
            if (conn != null) {
                conn.close();
                conn = null;
            }
        }
        catch (SQLException ex) {
            logger.error(ex);
        }
    }
}//endclass
