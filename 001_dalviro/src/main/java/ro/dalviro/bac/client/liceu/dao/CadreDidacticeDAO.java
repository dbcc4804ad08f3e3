/*
 * Reads and writes the cadre_didactice table and the correction tables (corectori, bareme, itemi,
 * lucrari, corecturi, punctaje) through one static JDBC connection, which getConnection opens on
 * first use and closeConnection closes. Writes that run several statements turn auto-commit off,
 * commit at the end, roll back on an SQLException, and turn auto-commit back on in finally. The
 * list readers log an SQLException and return what they had collected; the writers and
 * single-value lookups wrap it in DBException. New ids are read with identity() on the same
 * connection right after each insert, and getNotaPentruLucrare turns the stored points of a
 * paper's corrections into its mark.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CadruDidacticVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.ItemVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

/**
 * Static access to the cadre_didactice table and to the written-paper correction tables
 * (corectori, bareme, itemi, lucrari, corecturi, punctaje) through one connection that is opened
 * lazily and shared.
 */
public class CadreDidacticeDAO {
    /**
     * Shared by every method here. It is null until getConnection first succeeds, and null again
     * after closeConnection.
     */
    private static Connection conn = null;
    static Logger logger = Logger.getLogger(CadreDidacticeDAO.class.getName());
    // sort order of each role in the commission
    static HashMap map = new HashMap();

    static {
        // Maps each role name to the rank that addCadruDidactic and updateCadruDidactic store in
        // ORDER_BY, so getCadreDidactice lists members role by role in this order, then by id.
        map.put("pre\u015fedinte", new Integer(0));
        map.put("vicepre\u015fedinte", new Integer(1));
        map.put("secretar", new Integer(2));
        map.put("membru", new Integer(3));
        map.put("evaluator / examinator", new Integer(4));
        map.put("asistent", new Integer(5));
    }

    /**
     * Every paper gets these points ex officio; a correction's total is these plus the points of
     * its items (the same total ItemsTableModel.computeTotal shows), at most 100.
     */
    static final int PUNCTE_OFICIU = 10;
    /**
     * Two totals more than this many points apart need a third correction (ItemDialog asks for it
     * at the same threshold).
     */
    static final int DIFERENTA_MAXIMA = 10;
    /**
     * The candidat columns that may hold the id of a written paper, one per written exam.
     */
    static final List COLOANE_LUCRARI = Arrays.asList(new String[] {"ID_LUCRARE_1", "ID_LUCRARE_2", "ID_LUCRARE_3", "ID_LUCRARE_4"});

    /**
     * Opens the connection on the first call and returns the same object after that. A failure is
     * only logged, so conn stays null, this call returns null, and the next call tries again.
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
     * Lists all commission members sorted by the role rank in ORDER_BY and then by id. An
     * SQLException is logged and the rows read so far are returned.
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
     * Returns the names of the members whose role equals functie exactly, in whatever order the
     * database returns them. The result is null instead of an empty list when nothing matches or
     * the query fails before the first row.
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
     * ids must hold at least one Integer. All ids go into one IN list, so a single delete removes
     * them inside a transaction that is committed, or rolled back and rethrown as DBException.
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
            // Turning auto-commit off makes the delete below wait for the explicit commit.
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            // Drops the trailing comma; for example, ids 3 and 7 build "3,7," and this gives
            // "3,7".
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
            // Restores auto-commit even after a failure, because the other methods on this shared
            // connection do not commit.
            try {
                getConnection().setAutoCommit(true);
            } catch (SQLException e1) {
                ;
            }
        }
        logger.debug("removeCadreDidactice ended");
    }

    /**
     * Inserts a member and returns the id the database generated, or 0 if identity() returns no
     * row. The member's role must be one of the keys of map, because its rank fills ORDER_BY.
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
            // The role's rank from map, so the new row sorts with its role in getCadreDidactice.
            pst.setInt(6, ((Integer)map.get(cadruVo.getCalitateComisie())).intValue());
            pst.execute();
            st = getConnection().createStatement();
            // identity() reports the last id generated on this connection, so it has to run right
            // after the insert, with no other insert in between.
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

    /**
     * Rewrites every column of the row whose id is cadruVo's id and recomputes ORDER_BY from the
     * role. An id that matches no row changes nothing and raises no error.
     */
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
     * Closes the shared connection and clears conn, so the next getConnection opens a new one. If
     * close throws, the error is logged and conn keeps the old object.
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
     * Tells whether the role already has nrMaxim or more members, not counting member idCadru;
     * pass 0 or less for a member not yet saved. A null nrMaxim means no limit and returns false
     * without running a query.
     */
    public static boolean existaCadru(final String calitateaInComisie, final Integer nrMaxim, int idCadru) throws DBException {
        if(nrMaxim == null){
            return false;
        }
        PreparedStatement st = null;
        ResultSet rs = null;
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
        // The role is full when the others already reach the limit; for example, nrMaxim 2 with
        // two other members gives 2 >= 2, so the result is true.
        if(id >= nrMaxim.intValue()){
            return true;
        }
        return false;
    }

    /**
     * Correctors ordered by name. An SQLException is logged and the rows read so far are returned.
     */
    public static ArrayList getCorectori() {
        logger.debug("getCorectori started");
        Statement st = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        try {
            st = getConnection().createStatement();
            // Sorting by id after the name keeps correctors who share a name in a stable order.
            rs = st.executeQuery("select * from corectori order by nume_prenume, id_corector");
            while (rs.next()) {
                CorectorVo corectorVo = new CorectorVo();
                corectorVo.setId(rs.getInt("ID_CORECTOR"));
                corectorVo.setNumePrenume(rs.getString("NUME_PRENUME"));
                corectorVo.setUnitateProvenienta(rs.getString("UNITATEA"));
                corectorVo.setGradDidactic(rs.getString("GRAD"));
                corectorVo.setSpecializare(rs.getString("SPECIALIZARE"));
                // getInt returns 0 for SQL NULL, so wasNull is checked right after it to tell a
                // corrector with no subject type (stored as null) from one with type 0.
                int idTipSubiect = rs.getInt("ID_TIP_SUBIECT");
                corectorVo.setIdTipSubiect(rs.wasNull() ? null : new Integer(idTipSubiect));
                ret.add(corectorVo);
            }
        } catch (SQLException se) {
            logger.error("Eroare getCorectori", se);
        } finally {
            close(rs);
            close(st);
        }
        logger.debug("getCorectori ended");
        return ret;
    }

    /**
     * Returns the generated id, read with identity() on the same connection.
     */
    public static int addCorector(CorectorVo corectorVo) throws DBException {
        logger.debug("addCorector started");
        PreparedStatement pst = null;
        int id = 0;
        try {
            pst = getConnection().prepareStatement("insert into corectori (NUME_PRENUME, UNITATEA, GRAD, SPECIALIZARE, ID_TIP_SUBIECT) values(?,?,?,?,?)");
            // setCorector binds parameters 1 to 5 in the order of the column list above.
            setCorector(pst, corectorVo);
            pst.execute();
            id = identity();
        } catch (SQLException se) {
            logger.error("Eroare addCorector", se);
            throw new DBException(se);
        } finally {
            close(pst);
        }
        logger.debug("addCorector ended");
        return id;
    }

    public static void updateCorector(CorectorVo corectorVo) throws DBException {
        logger.debug("updateCorector started");
        PreparedStatement pst = null;
        try {
            pst = getConnection().prepareStatement("update corectori set NUME_PRENUME = ?, UNITATEA = ?, GRAD = ?, SPECIALIZARE = ?, ID_TIP_SUBIECT = ? where ID_CORECTOR = ?");
            setCorector(pst, corectorVo);
            pst.setInt(6, corectorVo.getId().intValue());
            pst.execute();
        } catch (SQLException se) {
            logger.error("Eroare updateCorector", se);
            throw new DBException(se);
        } finally {
            close(pst);
        }
        logger.debug("updateCorector ended");
    }

    /**
     * Binds parameters 1 to 5 in the column order that the insert in addCorector and the update in
     * updateCorector share, storing a null subject type as SQL NULL. updateCorector binds the id
     * as parameter 6 afterwards.
     */
    private static void setCorector(PreparedStatement pst, CorectorVo corectorVo) throws SQLException {
        pst.setString(1, corectorVo.getNumePrenume());
        pst.setString(2, corectorVo.getUnitateProvenienta());
        pst.setString(3, corectorVo.getGradDidactic());
        pst.setString(4, corectorVo.getSpecializare());
        if (corectorVo.getIdTipSubiect() == null) {
            pst.setNull(5, Types.INTEGER);
        } else {
            pst.setInt(5, corectorVo.getIdTipSubiect().intValue());
        }
    }

    /**
     * ids holds Integers; all of them are deleted in one transaction. A corrector who has
     * corrections is kept by the foreign key of corecturi, and then none of the list is deleted.
     */
    public static void removeCorectori(ArrayList ids) throws DBException {
        logger.debug("removeCorectori started");
        PreparedStatement pst = null;
        try {
            getConnection().setAutoCommit(false);
            pst = getConnection().prepareStatement("delete from corectori where ID_CORECTOR = ?");
            // Runs one delete per id on the same prepared statement. A failure on any id rolls
            // back the deletes already done in this call.
            for (int i = 0; i < ids.size(); i++) {
                pst.setInt(1, ((Integer) ids.get(i)).intValue());
                pst.execute();
            }
            getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare removeCorectori", se);
            rollback();
            throw new DBException(se);
        } finally {
            close(pst);
            autoCommit();
        }
        logger.debug("removeCorectori ended");
    }

    /**
     * Every barem with its items, grouped by subject type. Items keep the order they were entered
     * in. An SQLException is logged and the bareme read so far are returned.
     */
    public static List<BaremVo> getBareme() {
        logger.debug("getBareme started");
        Statement st = null;
        ResultSet rs = null;
        List<BaremVo> ret = new ArrayList<BaremVo>();
        try {
            st = getConnection().createStatement();
            // The left join keeps bareme that have no items. Because each barem has a single
            // subject type and variant, all of its rows end up next to each other in this order.
            rs = st.executeQuery("select b.id_barem, b.id_tip_subiect, b.varianta, i.id_item, i.eticheta, i.punctaj_maxim "
                    + "from bareme b left join itemi i on i.id_barem = b.id_barem "
                    + "order by b.id_tip_subiect, b.varianta, b.id_barem, i.id_item");
            BaremVo baremVo = null;
            while (rs.next()) {
                // A new BaremVo starts whenever id_barem differs from the previous row's, and
                // later rows of the same barem add items to it. For example, rows with barem ids
                // 2, 2, 5 give two bareme, the first with two items.
                if (baremVo == null || baremVo.getIdBarem() != rs.getInt("id_barem")) {
                    baremVo = new BaremVo(rs.getInt("id_barem"), rs.getInt("id_tip_subiect"), rs.getString("varianta"));
                    ret.add(baremVo);
                }
                // Must be read before wasNull, which reports only on the last column read.
                int idItem = rs.getInt("id_item");
                // a barem without items has one row with null item columns
                if (!rs.wasNull()) {
                    baremVo.getItems().add(new ItemVo(idItem, rs.getString("eticheta"), rs.getInt("punctaj_maxim")));
                }
            }
        } catch (SQLException se) {
            logger.error("Eroare getBareme", se);
        } finally {
            close(rs);
            close(st);
        }
        logger.debug("getBareme ended");
        return ret;
    }

    /**
     * The papers of one barem ordered by number (9 before 10). An SQLException is logged and the
     * rows read so far are returned.
     */
    public static ArrayList getLucrari(BaremVo baremVo) {
        logger.debug("getLucrari started");
        PreparedStatement pst = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        try {
            // Sorting by length first puts numeric paper numbers in number order. For example, "9"
            // (length 1) comes before "10" (length 2), while plain text order would put "10"
            // first.
            pst = getConnection().prepareStatement("select l.id_lucrare, l.numar_lucrare, l.id_barem, b.varianta "
                    + "from lucrari l inner join bareme b on b.id_barem = l.id_barem where l.id_barem = ? "
                    + "order by length(l.numar_lucrare), l.numar_lucrare");
            // Only papers of this barem are returned; the join adds the barem's variant to each
            // one.
            pst.setInt(1, baremVo.getIdBarem());
            rs = pst.executeQuery();
            while (rs.next()) {
                ret.add(readLucrare(rs));
            }
        } catch (SQLException se) {
            logger.error("Eroare getLucrari", se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getLucrari ended");
        return ret;
    }

    /**
     * Paper number by paper id for the papers the candidate's idLucrare1..4 point to. An
     * SQLException is logged and the pairs read so far are returned.
     */
    public static Map<Integer, String> getLucrari(ElevVo elevVo) {
        logger.debug("getLucrari(elev) started");
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map<Integer, String> ret = new HashMap<Integer, String>();
        try {
            // The four placeholders take the candidate's four paper ids. A paper listed under two
            // columns appears once in the map, since the map is keyed by paper id.
            pst = getConnection().prepareStatement("select id_lucrare, numar_lucrare from lucrari where id_lucrare in (?,?,?,?)");
            pst.setInt(1, elevVo.getIdLucrare1());
            pst.setInt(2, elevVo.getIdLucrare2());
            pst.setInt(3, elevVo.getIdLucrare3());
            pst.setInt(4, elevVo.getIdLucrare4());
            rs = pst.executeQuery();
            while (rs.next()) {
                ret.put(new Integer(rs.getInt("id_lucrare")), rs.getString("numar_lucrare"));
            }
        } catch (SQLException se) {
            logger.error("Eroare getLucrari(elev)", se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getLucrari(elev) ended");
        return ret;
    }

    /**
     * The paper with this number under this barem, or null when there is none.
     */
    public static LucrareVo getLucrare(Integer idBarem, String numarLucrare) throws DBException {
        logger.debug("getLucrare started");
        PreparedStatement pst = null;
        ResultSet rs = null;
        LucrareVo ret = null;
        try {
            pst = getConnection().prepareStatement("select l.id_lucrare, l.numar_lucrare, l.id_barem, b.varianta "
                    + "from lucrari l inner join bareme b on b.id_barem = l.id_barem where l.id_barem = ? and l.numar_lucrare = ?");
            pst.setInt(1, idBarem.intValue());
            pst.setString(2, numarLucrare);
            rs = pst.executeQuery();
            // Only the first row is used; the number is unique within a barem, as addLucrare's
            // unique key shows.
            if (rs.next()) {
                ret = readLucrare(rs);
            }
        } catch (SQLException se) {
            logger.error("Eroare getLucrare", se);
            throw new DBException(se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getLucrare ended");
        return ret;
    }

    /**
     * Copies the current row into a LucrareVo. The query must select id_lucrare, numar_lucrare,
     * id_barem and varianta, as getLucrari(BaremVo) and getLucrare both do through their join with
     * bareme.
     */
    private static LucrareVo readLucrare(ResultSet rs) throws SQLException {
        LucrareVo lucrareVo = new LucrareVo();
        lucrareVo.setIdLucrare(rs.getInt("id_lucrare"));
        lucrareVo.setNumarLucrare(rs.getString("numar_lucrare"));
        lucrareVo.setIdBarem(rs.getInt("id_barem"));
        lucrareVo.setVarianta(rs.getString("varianta"));
        return lucrareVo;
    }

    /**
     * Returns the generated id. A number the barem already has breaks the unique key and throws.
     */
    public static int addLucrare(LucrareVo lucrareVo) throws DBException {
        logger.debug("addLucrare started");
        PreparedStatement pst = null;
        int id = 0;
        try {
            pst = getConnection().prepareStatement("insert into lucrari (NUMAR_LUCRARE, ID_BAREM) values(?,?)");
            pst.setString(1, lucrareVo.getNumarLucrare());
            pst.setInt(2, lucrareVo.getIdBarem());
            pst.execute();
            id = identity();
        } catch (SQLException se) {
            logger.error("Eroare addLucrare", se);
            throw new DBException(se);
        } finally {
            close(pst);
        }
        logger.debug("addLucrare ended");
        return id;
    }

    /**
     * Deletes the paper with its corrections and their points, and unlinks the candidates whose
     * ID_LUCRARE_1..4 pointed to it (their marks stay), all in one transaction.
     */
    public static void removeLucrari(int idLucrare) throws DBException {
        logger.debug("removeLucrari started");
        try {
            getConnection().setAutoCommit(false);
            // Points are deleted first, then corrections, then the paper, so no row is removed
            // while another row still refers to it.
            execute("delete from punctaje where id_corectura in (select id_corectura from corecturi where id_lucrare = ?)", idLucrare);
            execute("delete from corecturi where id_lucrare = ?", idLucrare);
            // Setting each of the four candidat columns to 0 unlinks the paper from every
            // candidate that holds it. The column names come only from COLOANE_LUCRARI.
            for (int i = 0; i < COLOANE_LUCRARI.size(); i++) {
                String coloana = (String) COLOANE_LUCRARI.get(i);
                execute("update candidat set " + coloana + " = 0 where " + coloana + " = ?", idLucrare);
            }
            execute("delete from lucrari where id_lucrare = ?", idLucrare);
            getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare removeLucrari", se);
            rollback();
            throw new DBException(se);
        } finally {
            autoCommit();
        }
        logger.debug("removeLucrari ended");
    }

    /**
     * Deletes the corrector's correction of the paper, with its points, in one transaction.
     */
    public static void removeCorectura(int idLucrare, int idCorector) throws DBException {
        logger.debug("removeCorectura started");
        PreparedStatement pst = null;
        try {
            getConnection().setAutoCommit(false);
            // Deletes the points before the correction row they belong to, finding them through
            // that row by paper and corrector.
            pst = getConnection().prepareStatement("delete from punctaje where id_corectura in "
                    + "(select id_corectura from corecturi where id_lucrare = ? and id_corector = ?)");
            pst.setInt(1, idLucrare);
            pst.setInt(2, idCorector);
            pst.execute();
            // Closed here because pst is reassigned on the next line; the finally block closes
            // only the second statement.
            pst.close();
            pst = getConnection().prepareStatement("delete from corecturi where id_lucrare = ? and id_corector = ?");
            pst.setInt(1, idLucrare);
            pst.setInt(2, idCorector);
            pst.execute();
            getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare removeCorectura", se);
            rollback();
            throw new DBException(se);
        } finally {
            close(pst);
            autoCommit();
        }
        logger.debug("removeCorectura ended");
    }

    /**
     * The corrections of the paper in column order: the first and second corrections by id, the
     * third one last. Each array follows the items of the paper's barem, with null for an item
     * that has no points. An SQLException is logged and what was read so far is returned.
     */
    public static Map<CorecturaVo, PunctajVo[]> getCorecturi(LucrareVo lucrareVo) {
        logger.debug("getCorecturi started");
        PreparedStatement pst = null;
        ResultSet rs = null;
        Map<CorecturaVo, PunctajVo[]> ret = new LinkedHashMap<CorecturaVo, PunctajVo[]>();
        try {
            // position of each item of the paper's barem
            Map<Integer, Integer> pozitii = new HashMap<Integer, Integer>();
            // Numbers the items of the paper's barem 0, 1, 2 and so on in ascending id order. For
            // example, items 14, 15 and 19 get positions 0, 1 and 2, the same item order getBareme
            // produces.
            pst = getConnection().prepareStatement("select i.id_item from itemi i inner join lucrari l on l.id_barem = i.id_barem "
                    + "where l.id_lucrare = ? order by i.id_item");
            pst.setInt(1, lucrareVo.getIdLucrare());
            rs = pst.executeQuery();
            while (rs.next()) {
                // pozitii.size() read before the put is the next free position.
                pozitii.put(new Integer(rs.getInt(1)), new Integer(pozitii.size()));
            }
            close(rs);
            close(pst);

            Map<Integer, PunctajVo[]> peCorecturi = new HashMap<Integer, PunctajVo[]>();
            pst = getConnection().prepareStatement("select id_corectura, id_corector, is_third from corecturi "
                    + "where id_lucrare = ? order by is_third, id_corectura");
            pst.setInt(1, lucrareVo.getIdLucrare());
            rs = pst.executeQuery();
            while (rs.next()) {
                CorecturaVo corecturaVo = new CorecturaVo();
                corecturaVo.setIdCorectura(rs.getInt("id_corectura"));
                corecturaVo.setIdCorector(rs.getInt("id_corector"));
                corecturaVo.setIdLucrare(lucrareVo.getIdLucrare());
                corecturaVo.setThird(rs.getBoolean("is_third"));
                // One array per correction, sized to the barem, so a correction with no points yet
                // shows null in every position.
                PunctajVo[] punctaje = new PunctajVo[pozitii.size()];
                ret.put(corecturaVo, punctaje);
                // A second index by correction id, used to find the array while reading points,
                // because ret is keyed by CorecturaVo.
                peCorecturi.put(new Integer(corecturaVo.getIdCorectura()), punctaje);
            }
            close(rs);
            close(pst);

            pst = getConnection().prepareStatement("select p.id_corectura, p.id_item, p.puncte from punctaje p "
                    + "inner join corecturi c on c.id_corectura = p.id_corectura where c.id_lucrare = ?");
            pst.setInt(1, lucrareVo.getIdLucrare());
            rs = pst.executeQuery();
            while (rs.next()) {
                PunctajVo[] punctaje = peCorecturi.get(new Integer(rs.getInt("id_corectura")));
                Integer pozitie = pozitii.get(new Integer(rs.getInt("id_item")));
                // A point whose correction or item is not in these maps is skipped instead of
                // being stored.
                if (punctaje != null && pozitie != null) {
                    PunctajVo punctajVo = new PunctajVo();
                    punctajVo.setIdItem(rs.getInt("id_item"));
                    punctajVo.setPuncte(rs.getInt("puncte"));
                    punctaje[pozitie.intValue()] = punctajVo;
                }
            }
        } catch (SQLException se) {
            logger.error("Eroare getCorecturi", se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getCorecturi ended");
        return ret;
    }

    /**
     * Saves a new correction with its points (null entries are skipped) in one transaction and
     * returns its id. A second correction of the same paper by the same corrector breaks the
     * unique key and throws.
     */
    public static int addCorectura(CorecturaVo corecturaVo, PunctajVo[] punctaje) throws DBException {
        logger.debug("addCorectura started");
        PreparedStatement pst = null;
        int id = 0;
        try {
            getConnection().setAutoCommit(false);
            pst = getConnection().prepareStatement("insert into corecturi (ID_LUCRARE, ID_CORECTOR, IS_THIRD) values(?,?,?)");
            pst.setInt(1, corecturaVo.getIdLucrare());
            pst.setInt(2, corecturaVo.getIdCorector().intValue());
            pst.setBoolean(3, corecturaVo.isThird());
            pst.execute();
            // The correction's id must be known before the points are inserted, because every
            // point row refers to it.
            id = identity();
            addPunctaje(id, punctaje);
            getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare addCorectura", se);
            rollback();
            throw new DBException(se);
        } finally {
            close(pst);
            autoCommit();
        }
        logger.debug("addCorectura ended");
        return id;
    }

    /**
     * Replaces the points of a saved correction with the given ones, in one transaction.
     */
    public static void updateCorectura(CorecturaVo corecturaVo, PunctajVo[] punctaje) throws DBException {
        logger.debug("updateCorectura started");
        try {
            getConnection().setAutoCommit(false);
            // Delete-then-insert replaces all the points, so an item left null in the array loses
            // any points it had before.
            execute("delete from punctaje where id_corectura = ?", corecturaVo.getIdCorectura());
            addPunctaje(corecturaVo.getIdCorectura(), punctaje);
            getConnection().commit();
        } catch (SQLException se) {
            logger.error("Eroare updateCorectura", se);
            rollback();
            throw new DBException(se);
        } finally {
            autoCommit();
        }
        logger.debug("updateCorectura ended");
    }

    /**
     * Inserts one row per non-null entry, using the caller's transaction. It neither commits nor
     * rolls back, so an SQLException goes to the caller, which rolls back.
     */
    private static void addPunctaje(int idCorectura, PunctajVo[] punctaje) throws SQLException {
        PreparedStatement pst = null;
        try {
            pst = getConnection().prepareStatement("insert into punctaje (ID_CORECTURA, ID_ITEM, PUNCTE) values(?,?,?)");
            for (int i = 0; i < punctaje.length; i++) {
                if (punctaje[i] != null) {
                    pst.setInt(1, idCorectura);
                    pst.setInt(2, punctaje[i].getIdItem());
                    pst.setInt(3, punctaje[i].getPuncte());
                    pst.execute();
                }
            }
        } finally {
            close(pst);
        }
    }

    /**
     * Name of another candidate whose column (ID_LUCRARE_1 to ID_LUCRARE_4) already points to the
     * paper, or null when no other candidate has it. Any other column name is refused.
     */
    public static String getCandidatLucrare(String coloana, int idLucrare, String idCandidat) throws DBException {
        logger.debug("getCandidatLucrare started");
        // The column name is joined into the SQL text, so only the four names in COLOANE_LUCRARI
        // are accepted, in any letter case. For example, "id_lucrare_2" passes and "nume" throws.
        if (coloana == null || !COLOANE_LUCRARI.contains(coloana.toUpperCase())) {
            throw new DBException(new IllegalArgumentException("Coloana necunoscuta: " + coloana));
        }
        PreparedStatement pst = null;
        ResultSet rs = null;
        String ret = null;
        try {
            // a candidate not saved yet has no id, and every holder of the paper is another one
            pst = getConnection().prepareStatement("select nume, prenume from candidat where " + coloana + " = ?"
                    + (idCandidat != null ? " and id <> ?" : "") + " order by id");
            pst.setInt(1, idLucrare);
            if (idCandidat != null) {
                pst.setString(2, idCandidat);
            }
            rs = pst.executeQuery();
            // Only the first other holder by id is named, even when several candidates point to
            // the same paper.
            if (rs.next()) {
                ret = rs.getString("nume") + " " + rs.getString("prenume");
            }
        } catch (SQLException se) {
            logger.error("Eroare getCandidatLucrare", se);
            throw new DBException(se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getCandidatLucrare ended");
        return ret;
    }

    /**
     * The mark of the paper from its complete corrections (every item of the barem scored). A
     * correction's total is PUNCTE_OFICIU plus its points, out of 100. With fewer than two
     * complete first and second corrections the result is -1. When their totals differ by more
     * than DIFERENTA_MAXIMA, the mark is the third correction's total / 10, or -2 while there is
     * no complete third correction. Otherwise it is the mean of the two totals / 10. For example,
     * totals 85 and 90 give 8.75; 60 and 80 with a third of 72 give 7.20.
     */
    public static BigDecimal getNotaPentruLucrare(LucrareVo lucrareVo) throws DBException {
        logger.debug("getNotaPentruLucrare started");
        PreparedStatement pst = null;
        ResultSet rs = null;
        List totaluri = new ArrayList();
        Integer totalATreia = null;
        try {
            pst = getConnection().prepareStatement("select count(*) from itemi i inner join lucrari l on l.id_barem = i.id_barem where l.id_lucrare = ?");
            pst.setInt(1, lucrareVo.getIdLucrare());
            rs = pst.executeQuery();
            // count(*) with no group by returns exactly one row, which holds 0 for a paper whose
            // barem has no items.
            rs.next();
            int nrItemi = rs.getInt(1);
            close(rs);
            close(pst);

            // The left join keeps corrections that have no points, with a count of 0 and a NULL
            // sum.
            pst = getConnection().prepareStatement("select c.id_corectura, c.is_third, count(p.id_item), sum(p.puncte) "
                    + "from corecturi c left join punctaje p on p.id_corectura = c.id_corectura where c.id_lucrare = ? "
                    + "group by c.id_corectura, c.is_third order by c.is_third, c.id_corectura");
            pst.setInt(1, lucrareVo.getIdLucrare());
            rs = pst.executeQuery();
            while (rs.next()) {
                // A correction that has points for fewer items than the barem holds is incomplete
                // and is left out of the mark.
                if (rs.getInt(3) < nrItemi) {
                    continue;
                }
                // getInt reads a NULL sum as 0; for example, 75 points give a total of 85.
                Integer total = new Integer(PUNCTE_OFICIU + rs.getInt(4));
                if (rs.getBoolean(2)) {
                    // If two complete third corrections existed, the later id would win, because
                    // rows come ordered by id.
                    totalATreia = total;
                } else {
                    totaluri.add(total);
                }
            }
        } catch (SQLException se) {
            logger.error("Eroare getNotaPentruLucrare", se);
            throw new DBException(se);
        } finally {
            close(rs);
            close(pst);
        }
        logger.debug("getNotaPentruLucrare ended");
        // Only the first two complete regular corrections by id are compared, and any further ones
        // are ignored.
        if (totaluri.size() < 2) {
            return new BigDecimal(-1);
        }
        int prima = ((Integer) totaluri.get(0)).intValue();
        int aDoua = ((Integer) totaluri.get(1)).intValue();
        // For example, totals 79 and 90 differ by 11, which is more than the limit, so the third
        // correction decides the mark.
        if (Math.abs(prima - aDoua) > DIFERENTA_MAXIMA) {
            if (totalATreia == null) {
                return new BigDecimal(-2);
            }
            // Divides the 100-point total by 10 to get a mark out of 10, rounded half up to two
            // decimals.
            return new BigDecimal(totalATreia.intValue()).divide(new BigDecimal(10), 2, BigDecimal.ROUND_HALF_UP);
        }
        // Dividing the sum by 20 takes the mean and divides by 10 in one step; for example, 85 +
        // 91 = 176 gives 8.80.
        return new BigDecimal(prima + aDoua).divide(new BigDecimal(20), 2, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * The identity the last insert on this connection generated, 0 if none.
     */
    private static int identity() throws SQLException {
        Statement st = null;
        ResultSet rs = null;
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("call identity()");
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            close(rs);
            close(st);
        }
    }

    /**
     * Runs one statement whose only parameter is the int id, and closes it even when it fails, so
     * the exception reaches the caller's rollback.
     */
    private static void execute(String sql, int id) throws SQLException {
        PreparedStatement pst = null;
        try {
            pst = getConnection().prepareStatement(sql);
            pst.setInt(1, id);
            pst.execute();
        } finally {
            close(pst);
        }
    }

    /**
     * A failure of the rollback itself is swallowed, so the caller can still throw the original
     * error as DBException.
     */
    private static void rollback() {
        try {
            getConnection().rollback();
        } catch (SQLException e) {
            ;
        }
    }

    /**
     * Turns auto-commit back on: the connection is shared with methods that do not commit.
     */
    private static void autoCommit() {
        try {
            getConnection().setAutoCommit(true);
        } catch (SQLException e) {
            ;
        }
    }

    /**
     * Closes a non-null result set and ignores errors, so it can run in finally blocks without
     * replacing an exception already in flight.
     */
    private static void close(ResultSet rs) {
        if (rs != null) {
            try {
                rs.close();
            } catch (SQLException se) {
                ;
            }
        }
    }

    /**
     * Closes a non-null statement and ignores errors, for use in the same finally blocks as the
     * result set close.
     */
    private static void close(Statement st) {
        if (st != null) {
            try {
                st.close();
            } catch (SQLException se) {
                ;
            }
        }
    }
}
