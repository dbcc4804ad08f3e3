package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.CadruDidacticVo;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

/**
 * Static access to the cadre_didactice table through one connection that is opened lazily and
 * shared.
 */
public class CadreDidacticeDAO {
    private static Connection conn = null;
    static Logger logger = Logger.getLogger(CadreDidacticeDAO.class.getName());
    // sort order of each role in the commission
    static HashMap map = new HashMap();

    static {
        // Keys must equal the CALITATE strings exactly. addCadruDidactic and updateCadruDidactic
        // look the role up here, and a role not listed makes the unboxing throw
        // NullPointerException.
        map.put("pre\u015fedinte", new Integer(0));
        map.put("vicepre\u015fedinte", new Integer(1));
        map.put("secretar", new Integer(2));
        map.put("membru", new Integer(3));
        map.put("evaluator / examinator", new Integer(4));
        map.put("asistent", new Integer(5));
    }

    /**
     * The same connection is reused by every method until closeConnection. If opening fails, the
     * error is logged and null is returned, so the caller then fails on createStatement.
     */
    public static Connection getConnection() {
        if (conn == null) {
            try {
                conn = DBUtils.getConnection();
            } catch (Exception e) {
                logger.error("Eroare creare conexiune - SaliDAO", e);
            }
        }
        return conn;
    }

    /**
     * Rows come back ordered by their role rank in ORDER_BY, then by ID. An SQLException is logged
     * rather than thrown, and the rows read so far are returned.
     */
    public static ArrayList getCadreDidactice(){
        logger.debug("getCadreDidactice started");
        Statement st = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        try{
            st = getConnection().createStatement();
            rs = st.executeQuery(" select * from cadre_didactice order by order_by,id");
            while(rs.next()){
                CadruDidacticVo didacticVo = new CadruDidacticVo();
                didacticVo.setNumePrenume(rs.getString("NUME_PRENUME"));
                didacticVo.setUnitateProvenienta(rs.getString("UNITATEA"));
                didacticVo.setGradDidactic(rs.getString("GRAD"));
                didacticVo.setSpecializare(rs.getString("SPECIALIZARE"));
                didacticVo.setCalitateComisie(rs.getString("CALITATE"));
                didacticVo.setId(rs.getInt("ID"));
                ret.add(didacticVo);
            }
        }catch(SQLException se){
            logger.error("Eroare EleviDAO-getSali", se);
            se.printStackTrace();
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch(SQLException se){
                    ;
                }
            }
            if(st != null){
                try{
                    st.close();
                }catch(SQLException se){
                    ;
                }
            }
        }
        logger.debug("EleviDAO-getSali ended");
        return ret;
    }

    /**
     * Returns the names of everyone holding the given role. It returns null, not an empty list,
     * when nothing matches or the query fails.
     */
    public static ArrayList getCadreDidacticeForRaport(String functie){
        logger.debug("getCadreDidacticeForRaport started");
        PreparedStatement st = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        try{
            st = getConnection().prepareStatement(" select * from cadre_didactice where calitate=?");
            st.setString(1, functie);
            rs = st.executeQuery();
            while(rs.next()){
                ret.add(rs.getString("NUME_PRENUME"));
            }
        }catch(SQLException se){
            logger.error("Eroare EleviDAO-getSali", se);
            se.printStackTrace();
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch(SQLException se){
                    ;
                }
            }
            if(st != null){
                try{
                    st.close();
                }catch(SQLException se){
                    ;
                }
            }
        }
        logger.debug("EleviDAO-getSali ended");
        if(ret.isEmpty()){
            return null;
        }
        return ret;
    }

    /**
     * ids must be a non-empty list of Integers, and the delete runs as one transaction. An empty
     * list makes the substring call throw StringIndexOutOfBoundsException, which is not wrapped in
     * DBException; auto-commit is still restored in the finally block.
     */
    public static void removeCadreDidactice(ArrayList ids) throws DBException {
        Statement st = null;
        logger.debug("removeCadreDidactice started");
        try{
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < ids.size(); i++) {
                int tmp = ((Integer) ids.get(i)).intValue();
                sb.append(tmp);
                sb.append(",");
            }
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            // Drops the trailing comma; for example, [3, 7] builds "3,7," and becomes "3,7".
            String in = sb.substring(0, sb.length() -1).toString();
            st.execute("delete from cadre_didactice where id in ( " + in + ")" );
            getConnection().commit();
        }catch(SQLException se){
            se.printStackTrace();
            logger.error("removeCadreDidactice", se);
            try {
                getConnection().rollback();
            } catch (SQLException e1) {
                ;
            }
            throw new DBException(se);
        } finally {
            if(st != null){
                try{
                    st.close();
                }catch(SQLException se){
                    ;
                }
            }
            // Auto-commit is restored on every path because later methods share this connection
            // and do not commit on their own.
            try {
                getConnection().setAutoCommit(true);
            } catch (SQLException e1) {
                ;
            }
        }
        logger.debug("removeCadreDidactice ended");
    }

    /**
     * Returns the generated id, or 0 if none is reported. HSQLDB's identity() must be called on
     * the same connection right after the insert.
     */
    public static int addCadruDidactic(CadruDidacticVo cadruVo) throws DBException {
        logger.debug("addCadruDidactic started");
        String sqlAdd = "insert into cadre_didactice (NUME_PRENUME, UNITATEA, GRAD, SPECIALIZARE, CALITATE, ORDER_BY) values(?,?,?,?,?,?)";
        PreparedStatement pst = null;
        Statement st = null;
        ResultSet rs = null;
        int id = 0;
        try{
            pst = getConnection().prepareStatement(sqlAdd);
            pst.setString(1, cadruVo.getNumePrenume());
            pst.setString(2, cadruVo.getUnitateProvenienta());
            pst.setString(3, cadruVo.getGradDidactic());
            pst.setString(4, cadruVo.getSpecializare());
            pst.setString(5, cadruVo.getCalitateComisie());
            // ORDER_BY stores the role rank from the map, which getCadreDidactice sorts by.
            pst.setInt(6, ((Integer)map.get(cadruVo.getCalitateComisie())).intValue());
            pst.execute();
            st = getConnection().createStatement();
            rs = st.executeQuery("call identity()");
            if(rs.next()){
                id = rs.getInt(1);
            }
        }catch(SQLException se){
            logger.error("Eroare SaliDAO-addSala", se);
            se.printStackTrace();
            throw new DBException(se);
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch(SQLException se){
                    ;
                }
            }
            if(st != null){
                try{
                    st.close();
                }catch(SQLException se){
                    ;
                }
            }
            if(pst != null){
                try{
                    pst.close();
                }catch(SQLException se){
                    ;
                }
            }
        }
        logger.debug("addCadruDidactic ended");
        return id;
    }

    public static void updateCadruDidactic(CadruDidacticVo cadruVo) throws DBException{
        logger.debug("SaliDAO-updateSala started");
        String sqlUpdate = "update cadre_didactice set NUME_PRENUME =?, UNITATEA = ?, GRAD = ?, SPECIALIZARE = ?, CALITATE = ?, ORDER_BY = ? where id=" + cadruVo.getId();
        PreparedStatement pst = null;
        try{
            pst = getConnection().prepareStatement(sqlUpdate);
            pst.setString(1, cadruVo.getNumePrenume());
            pst.setString(2, cadruVo.getUnitateProvenienta());
            pst.setString(3, cadruVo.getGradDidactic());
            pst.setString(4, cadruVo.getSpecializare());
            pst.setString(5, cadruVo.getCalitateComisie());
            pst.setInt(6, ((Integer) map.get(cadruVo.getCalitateComisie())).intValue());
            pst.execute();
        }catch(SQLException se){
            logger.error("Eroare SaliDAO-updateSala", se);
            se.printStackTrace();
            throw new DBException(se);
        } finally {
            if(pst != null){
                try{
                    pst.close();
                }catch(SQLException se){
                    ;
                }
            }
        }
        logger.debug("SaliDAO-updateSala ended");
    }

    /**
     * Nulling the field lets the next getConnection open a fresh connection.
     */
    public static void closeConnection(){
        try {
            if(conn != null){
                conn.close();
                conn = null;
            }
        } catch (SQLException e) {
            logger.error(e);
        }
    }

    /**
     * Returns true when the number of people already holding the role reaches nrMaxim; a null
     * maximum means no limit. When idCadru is above 0, that row is left out of the count, so
     * editing a person does not count them against themselves. For example, nrMaxim 1 with one
     * other holder gives a count of 1 and returns true.
     */
    public static boolean existaCadru(final String calitateaInComisie, final Integer nrMaxim, int idCadru) throws DBException {
        if(nrMaxim == null){
            return false;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
        // Despite its name, id holds the count returned by the query.
        int id = 0;
        try{
            st = getConnection().prepareStatement("select count (*) from cadre_didactice where CALITATE = ? " +
                    ((idCadru > 0) ? ("and id <> " + idCadru) : ""));
            st.setString(1, calitateaInComisie);
            rs = st.executeQuery();
            if(rs.next()){
                id = rs.getInt(1);
            }
        }catch(SQLException se){
            logger.error("Eroare existaCadru", se);
            se.printStackTrace();
            throw new DBException(se);
        } finally {
            if(rs != null){
                try{
                    rs.close();
                }catch(SQLException se){
                    ;
                }
            }
            if(st != null){
                try{
                    st.close();
                }catch(SQLException se){
                    ;
                }
            }
        }
        logger.debug("addCadruDidactic ended");
        if(id >= nrMaxim.intValue()){
            return true;
        }
        return false;
    }

}
