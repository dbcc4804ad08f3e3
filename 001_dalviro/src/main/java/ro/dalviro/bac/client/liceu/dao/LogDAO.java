/*
 * Writes audit rows into the LOG table for candidate records, through one connection that the
 * class opens lazily and keeps in a static field until closeConnection is called. One addLog
 * overload binds every field of an in-memory ElevVo into an explicit column list; the other copies
 * the stored candidat row with a given id straight into LOG with an INSERT ... SELECT. Both stamp
 * the row with the logged-in user's name from ClientCache, the caller's operation code and the
 * database time from now(). SQL failures are logged and rethrown as DBException, and each call
 * closes its statement but leaves the connection open for the next one.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

public class LogDAO {
    
    /**
     * Connection shared by every addLog call; it is created on first use and set back to null by
     * closeConnection so that the next getConnection opens a fresh one.
     */
    private static Connection conn = null;
    /**
     * Operation codes for the tip_operatie argument; addLog writes whatever int it receives into
     * the operatie column without checking it against these.
     */
    public static final int LOG_ADD=1;
    public static final int LOG_DEL=2;
    public static final int LOG_MODIFY_BEFORE=3;
    public static final int LOG_MODIFY_AFTER=4;
    static Logger logger = Logger.getLogger(LogDAO.class.getName());

    /**
     * Returns the cached connection, creating it through DBUtils only while the field is null, so
     * repeated calls reuse one connection.
     */
    public static Connection getConnection() {
        if (conn == null) {
            try {
                conn = DBUtils.getConnection();
            } catch (Exception e) {
                // A failure is only logged, so the field stays null and the caller receives null;
                // the next call tries to connect again.
                logger.error("Eroare creare conexiune - LogDAO",e);
            }
        }
        return conn;
    }
    /**
     * Closes the shared connection and clears the field; a later getConnection call reopens it,
     * and a call while already closed does nothing.
     */
    public static void closeConnection() {
        try {
            if (conn != null) {
                conn.close();
                conn=null;
            }
        } catch (SQLException e) {
            logger.error(e);
        }
    }
    
    

    /**
     * Records a snapshot of the candidate as held in memory, not as stored, so a change can be
     * logged before or after it reaches the candidat table.
     */
    public static void addLog(ElevVo elev,int tip_operatie) throws DBException {
		logger.debug("LogDAO-addLog started "+ elev.getId());        
        PreparedStatement ps = null;
        // This local shadows the static field and only holds the connection returned by
        // getConnection; it is never closed here, because the shared connection must stay open.
        Connection conn = null;
        try {
            
            conn = LogDAO.getConnection();
            // The VALUES list has 56 placeholders, then now() for the data column, then 10 more,
            // making 66 bound parameters; adding or moving a column means renumbering every setter
            // after it.
            ps = conn
                    .prepareStatement("INSERT INTO LOG"+
                            "(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral," +
                            "rom_oral_admis,id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis," +
                            "id_proba_D,id_proba_E,id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probaD,stare_probaE," +
                            "stare_probaF,fara_inscriere,id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id_grupa,cnp,initiala_tatalui,stare_rezultat_final,id_unitate, " +
                            " id_grupa,media, forma_invatamant, id, nume_clasa,tip_clasa,nota_contestatie_romana,nota_contestatie_materna,nota_contestatie_probaD,nota_contestatie_probaE,nota_contestatie_probaF," +
                            "finala_romana,finala_materna ,finala_probaD,finala_probaE,finala_probaF, contest_romana, contest_materna, contest_probad, contest_probae, contest_probaf, user,operatie, data," +
                            "mod_oral_admis,promotie_anterioara,joc_sportiv,corigent,medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f)" +
                            " VALUES" +
                            "(?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?,?,?,?,?," +
                            "?,?,?,?,?,?," +
                            "now(),?,?,?,?,?,?,?,?,?,?)");
            
            // Parameter indexes follow the column list position by position: 1 is nume, 30 is cnp
            // and 37 is id, so a setter placed out of order writes a value into the wrong column.
            ps.setString(1,elev.getNume());
            ps.setString(2,elev.getPrenume());
            ps.setString(3,elev.getDataNasterii());
            ps.setInt(4,elev.getIdSpecializare());
            ps.setDouble(5,elev.getNotaRomanaScris());
            ps.setDouble(6,elev.getNotaRomanaOral());
            ps.setString(7,elev.getStareRomanaScris());
            ps.setString(8,elev.getStareRomanaOral());
            ps.setInt(9,elev.getRomanaOralAdmis());
            ps.setInt(10,elev.getIdLimbaMaterna());
            ps.setDouble(11,elev.getNotaLimbaMaternaScris());
            ps.setDouble(12,elev.getNotaLimbaMaternaOral());
            ps.setString(13,elev.getStareMaternaScris());
            ps.setString(14,elev.getStareMaternaOral());
            ps.setInt(15,elev.getLimbaMaternaOralAdmis());
            ps.setInt(16,elev.getIdProbaD());
            ps.setInt(17,elev.getIdProbaE());
            ps.setInt(18,elev.getIdProbaF());
            ps.setDouble(19,elev.getNotaProbaD());
            ps.setDouble(20,elev.getNotaProbaE());
            ps.setDouble(21,elev.getNotaProbaF());
            ps.setString(22,elev.getStareProbaD());
            ps.setString(23,elev.getStareProbaE());
            ps.setString(24,elev.getStareProbaF());
            ps.setInt(25,elev.getFaraInscriere());
            ps.setInt(26,elev.getIdLimbaModerna());
            ps.setDouble(27,elev.getNotaLimbaModerna());
            ps.setString(28,elev.getStareModerna());
            ps.setInt(29,elev.getIdGrupa());
            ps.setString(30,elev.getCnp());
            ps.setString(31,elev.getInitialaTatalui());
            ps.setString(32,elev.getStareRezultatFinal());
            ps.setInt(33,elev.getIdUnitate());
            ps.setInt(34,elev.getIdGrupa());
            ps.setDouble(35,elev.getMedia());
            ps.setString(36,elev.getFormaInvatamant());
            ps.setString(37,elev.getId());
            ps.setString(38,elev.getNumeClasa());
            ps.setString(39,elev.getTipClasa());
            ps.setDouble(40,elev.getNotaContestatieRomana());
            ps.setDouble(41,elev.getNotaContestatieMaterna());
            ps.setDouble(42,elev.getNotaContestatieProbaD());
            ps.setDouble(43,elev.getNotaContestatieProbaE());
            ps.setDouble(44,elev.getNotaContestatieProbaF());
            ps.setBoolean(45,elev.isFinalaRomana());
            ps.setBoolean(46,elev.isFinalaMaterna());
            ps.setBoolean(47,elev.isFinalaProbaD());
            ps.setBoolean(48,elev.isFinalaProbaE());
            ps.setBoolean(49,elev.isFinalaProbaF());
            ps.setBoolean(50,elev.isContestRomana());
            ps.setBoolean(51,elev.isContestMaterna());
            ps.setBoolean(52,elev.isContestProbad());
            ps.setBoolean(53,elev.isContestProbae());
            ps.setBoolean(54,elev.isContestProbaf());

            // The logged-in user's name is read at insert time, so ClientCache must already hold a
            // logged user when addLog runs.
            ps.setString(55,ClientCache.getLoggedUser().getNume());
            // Index 56 is operatie; index 57 is the first placeholder after now(), which fills
            // data.
            ps.setInt(56,tip_operatie);
            // Parameters 57 to 66 fill mod_oral_admis through medie_gen_f, the columns listed
            // after data.
            ps.setInt(57,elev.getModOralAdmis());
            ps.setBoolean(58,elev.isPromotieAnterioara());
            ps.setString(59,elev.getJocSportiv());
            ps.setBoolean(60,elev.isCorigent());
            ps.setDouble(61,elev.getMedieProbaA());
            ps.setDouble(62,elev.getMedieProbaB());
            ps.setDouble(63,elev.getMedieProbaC());
            ps.setDouble(64,elev.getMedieProbaD());
            ps.setDouble(65,elev.getMedieProbaE());
            ps.setDouble(66,elev.getMedieProbaF());
 
            ps.execute();

        } catch (SQLException se) {
            // The SQLException is printed, logged and wrapped, so callers only need to handle
            // DBException.
            se.printStackTrace();
            logger.error("Eroare LogDAO-addLog",se);
            throw new DBException(se);
        } finally {
        
            // Only the statement is closed; an exception from close is ignored so it cannot hide
            // the original error or the DBException already thrown.
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
		logger.debug("LogDAO-addLog ended "+ elev.getId());
    }
    
//copie in log a candidatului cu id-ul dat
    public static void addLog(String id,int tip_operatie) throws DBException {
		// Unlike the ElevVo overload, this logs the candidate as currently stored, which makes it
		// usable before a delete or update changes that row.
		logger.debug("LogDAO-addLog started "+ id);        
        PreparedStatement ps = null;
        Connection conn = null;
        try {
            
            conn = LogDAO.getConnection();
            // With no column list, LOG must begin with columns taking user, operation code and
            // timestamp, followed by columns matching candidat.* in the same order and count.
            ps = conn.prepareStatement("INSERT INTO LOG select ?,?,now(),candidat.* from candidat where id=?");
            
            ps.setString(1,ClientCache.getLoggedUser().getNume());
            ps.setInt(2,tip_operatie);
            // If no candidat row has this id, the select yields nothing and no log row is
            // inserted, without any error.
            ps.setString(3,id);
            ps.execute();
        } catch (SQLException se) {
            se.printStackTrace();
            logger.error("Eroare LogDAO-addLog",se);
            throw new DBException(se);
        } finally {
            if (ps != null) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
		logger.debug("LogDAO-addLog ended "+ id);
    }    

}
