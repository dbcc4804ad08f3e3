package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

/**
 *  Date pentru rapoartele cu rezultate
 */
public class RapoarteDAO {

    /**
     * One lazily opened connection shared by every method until closeConnection.
     */
    private static Connection     conn   = null;
    static Logger                 logger = Logger.getLogger(RapoarteDAO.class.getName());

    /**
     * Returns null when the driver cannot be loaded or the database cannot be opened. conn then
     * stays null, so the next call tries again.
     */
    public static Connection getConnection() {
        if (conn == null) {
            try {
                logger.debug("creating RapoarteDAO connection");
                Class.forName("org.hsqldb.jdbcDriver");
                conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
            }
            catch (Exception ex) {
                logger.error("Eroare creare conexiune - RapoarteDAO", ex);
            }
        }
        return conn;
    }

    /**
     *  Tipurile de subiecte alese de candidati la o proba
     *
     *@param  coloana  coloana din CANDIDAT care tine tipul de subiect (ID_LIMBA_MODERNA,
     *                 ID_LIMBA_MATERNA, ID_PROBA_D, ID_PROBA_E ...)
     *@return          TipSubiectVo, ordonate dupa nume; lista este goala la o eroare
     */
    public static ArrayList getTipuriSubiecteProba(String coloana) {
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList tipuri = new ArrayList();
        String sql = "select ts.id_tip_subiect, ts.nume_tip_subiect from tipuri_subiecte ts " +
                "where ts.id_tip_subiect in (select c." + coloana + " from candidat c) " +
                "order by ts.nume_tip_subiect";
        logger.debug("RapoarteDAO-getTipuriSubiecteProba started");
        try {
            Connection c = getConnection();
            if (c == null) {
                return tipuri;
            }
            ps = c.prepareStatement(sql);
            rs = ps.executeQuery();
            while (rs.next()) {
                tipuri.add(new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")),
                        rs.getString("nume_tip_subiect")));
            }
        }
        catch (SQLException ex) {
            logger.error("Eroare RapoarteDAO-getTipuriSubiecteProba", ex);
        }
        finally {
            if (rs != null) try { rs.close(); } catch (SQLException e) {}
            if (ps != null) try { ps.close(); } catch (SQLException e) {}
        }
        logger.debug("RapoarteDAO-getTipuriSubiecteProba ended");
        return tipuri;
    }

    public static void closeConnection() {
        try {
            if (conn != null) {
                conn.close();
            }
        }
        catch (SQLException ex) {
            logger.error("Eroare inchidere conexiune - RapoarteDAO", ex);
        }
        conn = null;
    }
}
