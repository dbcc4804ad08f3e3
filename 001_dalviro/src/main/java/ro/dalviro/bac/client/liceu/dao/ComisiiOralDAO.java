/*
 * Stores oral-exam committees (comisii_oral rows) and assigns candidates to them, all over one
 * static JDBC connection held by getConnection. Committees are listed, inserted, updated and
 * deleted, and deleting a committee also resets every candidate that points at it to day '', hour
 * '' and committee -1. For one proba (1, 2 or 3, each with its own set of candidat columns) and
 * one group, candidates are loaded either on their own (getElevi) or joined with their committee
 * (getEleviBorderou), and each row is copied field by field into an ElevVo. updateElevi writes the
 * new assignment back after clearing the previous one for the same committees. Multi-statement
 * writes put the shared connection into manual commit and restore auto-commit afterwards, and
 * closeConnection drops it so the next call opens a new one.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ComisieOralVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

public class ComisiiOralDAO {
    /**
     * Opened lazily by getConnection and kept across calls; null means it was never opened or
     * closeConnection has closed it.
     */
    private static Connection conn = null;

    static Logger logger = Logger.getLogger(ComisiiOralDAO.class.getName());

    public static Connection getConnection() {
        // If DBUtils throws, the error is only logged and conn stays null, so this returns null
        // and the next call tries to open it again.
        if ( conn == null ) {
            try {
                conn = DBUtils.getConnection();
            } catch (Exception e) {
                logger.error("Eroare creare conexiune - SaliDAO", e);
            }
        }
        return conn;
    }

    public static ArrayList getComisiiOral(int idSubcomisie, int idDisciplina) {
        logger.debug("EleviDAO-getComisiiOral started");
        Statement st = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        try {
            st = getConnection().createStatement();
            // An idDisciplina of 0 or less drops the discipline filter: (5, 0) lists every
            // committee of subcommission 5, while (5, 3) lists only those with id_disciplina 3.
            // Either way the rows are sorted by nume_comisie.
            rs = st.executeQuery("select * from comisii_oral where id_subcomisie=" + idSubcomisie + (idDisciplina > 0 ? (" and id_disciplina=" + idDisciplina) : "") + " order by nume_comisie");
            while ( rs.next() ) {
                // The column order here has to match the parameter order of the ComisieOralVo
                // constructor, with the day-one and day-two columns alternating in pairs.
                ret.add(new ComisieOralVo(rs.getInt("id_comisie"), rs.getString("nume_comisie"), rs.getInt("id_subcomisie"), rs.getInt("id_disciplina"), rs.getString("nume_disciplina"), rs.getBoolean("ziua_unu"), rs.getBoolean("ziua_doi"), rs.getInt("marime_ziua_unu"), rs.getInt("marime_ziua_doi"), rs.getString("ora_inceput_ziua_unu"), rs.getString("ora_inceput_ziua_doi"), rs.getString("minut_inceput_ziua_unu"), rs.getString("minut_inceput_ziua_doi"), rs.getString("ora_sfarsit_ziua_unu"), rs.getString("ora_sfarsit_ziua_doi"), rs.getString("minut_sfarsit_ziua_unu"), rs.getString("minut_sfarsit_ziua_doi"), rs.getString("pauza_ora_inceput_ziua_unu"), rs.getString("pauza_ora_inceput_ziua_doi"), rs.getString("pauza_minut_inceput_ziua_unu"), rs.getString("pauza_minut_inceput_ziua_doi"), rs.getString("pauza_ora_sfarsit_ziua_unu"), rs.getString("pauza_ora_sfarsit_ziua_doi"), rs.getString("pauza_minut_sfarsit_ziua_unu"), rs.getString("pauza_minut_sfarsit_ziua_doi")));
            }
        } catch (SQLException se) {
            // The SQLException is logged and swallowed rather than thrown, so the caller gets the
            // committees read before the failure, which may be an empty list.
            logger.error("Eroare EleviDAO-getSali", se);
            se.printStackTrace();
        } finally {
            // The result set is closed before its statement, and errors while closing are ignored
            // so that cleanup never replaces the result.
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if ( st != null ) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
        }
        logger.debug("EleviDAO-getSali ended");
        return ret;
    }    
    
    public static ArrayList getElevi(int proba, int idSubcomisie, int idDisciplina, boolean represp, boolean repnep) throws DBException{
        // Passes tipSubiect false, so candidates are ordered only by nume, initiala_tatalui and
        // prenume.
        return getElevi(proba, idSubcomisie, idDisciplina, represp, repnep, false);
    }

    /**
     * With tipSubiect the candidates come grouped by subject type (the name getNumeTipSubiect
     * shows, the 2007 syllabus after the current one) and by name within each type.
     */
    public static ArrayList getElevi(int proba, int idSubcomisie, int idDisciplina, boolean represp, boolean repnep, boolean tipSubiect) throws DBException{
        logger.debug("SaliDAO-getElevi started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        String idProbaColumn = "";
        switch(proba) {
            case 1:
                // Proba 1 filters candidat directly: media must not be -1, and -3 or -2 are also
                // excluded unless represp or repnep is true. rom_oral_admis and rom_oral must be
                // 0, with ifnull treating a null as 0 so that empty rows match too.
                idProbaColumn = " where ifnull(media,0.0)<>-1 " + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+ " and ifnull(rom_oral_admis,0)=0 and ifnull(rom_oral,0.0)=0.0";
                break;
            case 2:
                // Proba 2 joins tipuri_subiecte on the candidate's id_limba_moderna and keeps only
                // subject types of idDisciplina. The filters sit in the join condition, which an
                // inner join treats like a where clause. This join is also what supplies
                // nume_tip_subiect for the row mapping below.
                idProbaColumn = " inner join tipuri_subiecte on id_limba_moderna = id_tip_subiect and id_disciplina=" + idDisciplina+"  and ifnull(media,0.0)<>-1 " + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+ " and ifnull(mod_oral_admis,0)=0 and ifnull(nota_limba_moderna,0.0)=0.0";
                break;
            case 3:
                idProbaColumn = " inner join tipuri_subiecte on id_limba_materna = id_tip_subiect and id_disciplina=" + idDisciplina+" and ifnull(media,0.0)<>-1 "  + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+" and ifnull(mat_oral_admis,0)=0 and ifnull(mat_oral,0.0)=0.0";
                break;
            default:
                break;
        }
        // The clause built above has to end in a condition, because " and id_grupa" is appended
        // directly. Example: proba 1, group 12, represp and repnep true, no grouping gives "select
        // * from candidat where ifnull(media,0.0)<>-1  and ifnull(rom_oral_admis,0)=0 and
        // ifnull(rom_oral,0.0)=0.0 and  id_grupa = 12 order by nume,initiala_tatalui,prenume".
        String sql = "select * from candidat " + idProbaColumn+" and  id_grupa = "+idSubcomisie+"  order by " + ordineTipSubiect(proba, tipSubiect) + "nume,initiala_tatalui,prenume ";
        
        try {
            // Both branches end up with the same shared connection; the check only skips the call
            // to getConnection when the connection is already open.
            if (conn == null){
                ps = getConnection().prepareStatement(sql);
            }
            else {
                ps = conn.prepareStatement(sql);
            }
            rs = ps.executeQuery();
            
            while(rs.next()){
                // Each name is read from its character stream into a 100-char buffer with a single
                // read, so at most 100 characters are kept. When the value is empty, read returns
                // -1, and Math.max turns that into an empty string.
                char buf[] = new char[100];
                int len = 0;
                len = rs.getCharacterStream("NUME").read(buf);
                String _nume = new String(buf, 0, Math.max(len, 0));
                len = rs.getCharacterStream("PRENUME").read(buf);
                String _prenume = new String(buf, 0, Math.max(len, 0));
                ElevVo elev = new ElevVo(rs.getString("ID"),_nume, _prenume, rs.getString("DATANASTERII"));
                elev.setIdSpecializare(rs.getInt("ID_SPECIALIZARE"));
                elev.setNotaRomanaOral(rs.getDouble("rom_oral"));
                elev.setNotaRomanaScris(rs.getDouble("rom_scris"));
                elev.setRomanaOralAdmis(rs.getInt("rom_oral_admis"));
                elev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
                elev.setNotaLimbaMaternaOral(rs.getDouble("mat_oral"));
                elev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
                elev.setLimbaMaternaOralAdmis(rs.getInt("mat_oral_admis"));
                elev.setStareRomanaOral(rs.getString("stare_rom_oral"));
                elev.setStareRomanaScris(rs.getString("stare_rom_scris"));
                elev.setStareMaternaOral(rs.getString("stare_mat_oral"));
                elev.setStareMaternaScris(rs.getString("stare_mat_scris"));
                elev.setStareProbaD(rs.getString("stare_probad"));
                elev.setStareProbaE(rs.getString("stare_probae"));
                elev.setStareProbaF(rs.getString("stare_probaf"));
                elev.setStareModerna(rs.getString("stare_limba_moderna"));
                elev.setStareRezultatFinal(rs.getString("stare_rezultat_final"));
                elev.setIdProbaD(rs.getInt("id_proba_d"));
                elev.setIdProbaE(rs.getInt("id_proba_e"));
                elev.setIdProbaF(rs.getInt("id_proba_f"));
                elev.setNotaProbaD(rs.getDouble("nota_proba_d"));
                elev.setNotaProbaE(rs.getDouble("nota_proba_e"));
                elev.setNotaProbaF(rs.getDouble("nota_proba_f"));
                elev.setIdLimbaModerna(rs.getInt("id_limba_moderna"));
                elev.setNotaLimbaModerna(rs.getDouble("nota_limba_moderna"));
                elev.setIdGrupa(rs.getInt("id_grupa"));
                elev.setCnp(rs.getString("cnp"));
                elev.setInitialaTatalui(rs.getString("initiala_tatalui"));
                elev.setIdSalaRomana(rs.getInt("id_sala_romana"));
                elev.setIdSalaProbaD(rs.getInt("id_sala_proba_d"));
                elev.setIdSalaProbaE(rs.getInt("id_sala_proba_e"));
                elev.setIdSalaProbaF(rs.getInt("id_sala_proba_f"));
                elev.setIdSalaLimbaMaterna(rs.getInt("id_sala_materna"));
                elev.setIdUnitate(rs.getInt("id_unitate"));
                elev.setFormaInvatamant(rs.getString("forma_invatamant"));
                elev.setModOralAdmis(rs.getInt("mod_oral_admis"));
                // SUSTINE_SUB_2007 equal to 1 adds a suffix: a proba 1 candidate with that flag
                // gets the name "Limba romana (2007)", and any other value leaves the name bare.
                String sub2007 = rs.getInt("SUSTINE_SUB_2007")== 1?" (2007)":"";
                // Proba 1 does not join tipuri_subiecte, so its rows have no nume_tip_subiect
                // column and a fixed name is used instead.
                if(proba==1) {
                    elev.setNumeTipSubiect("Limba romana"+sub2007);
                } else {
                    elev.setNumeTipSubiect(rs.getString("nume_tip_subiect")+sub2007);
                }
                ret.add(elev);
            }
        } catch (SQLException se) {
            // The generated SQL is logged before rethrowing, to show which query failed. The
            // caller always gets a DBException; a partial list is never returned.
            se.printStackTrace();
            logger.info(" sql = "+sql);
            logger.error("Eroare SaliDAO-getElevi",se);
            throw new DBException(se);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("Eroare SaliDAO-getElevi",e);
            throw new DBException(e);
        } finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if ( ps != null ) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
        logger.debug("SaliDAO-getElevi ended");
        return ret;
    }
 
    public static ArrayList getEleviBorderou(int proba, int idSubcomisie, int idDisciplina, boolean represp, boolean repnep) throws DBException{
        // Passes tipSubiect false, so candidates are ordered by name only.
        return getEleviBorderou(proba, idSubcomisie, idDisciplina, represp, repnep, false);
    }

    /**
     * With tipSubiect the candidates come grouped by subject type (the name getNumeTipSubiect
     * shows, the 2007 syllabus after the current one) and by name within each type.
     */
    public static ArrayList getEleviBorderou(int proba, int idSubcomisie, int idDisciplina, boolean represp, boolean repnep, boolean tipSubiect) throws DBException{
        logger.debug("SaliDAO-getElevi started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList ret = new ArrayList();
        String idProbaColumn = "";
        switch(proba) {
            case 1:
                // Unlike getElevi, each clause ends with "and " because the query appends
                // "id_grupa" straight after it. Here id_comisie_romana > -1 keeps only candidates
                // with an assigned committee; -1 is the value that removeComisiiOral and
                // updateElevi write when they clear an assignment.
                idProbaColumn = " where ifnull(media,0.0)<>-1 " + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+ " and ifnull(rom_oral_admis,0)=0 and ifnull(rom_oral,0.0)=0 and id_comisie_romana>-1 and ";
                break;
            case 2:
                // The table name is needed before id_disciplina because comisii_oral, which is
                // joined as well, has its own id_disciplina column, and a bare name would be
                // ambiguous.
                idProbaColumn = " inner join tipuri_subiecte on id_limba_moderna = id_tip_subiect and tipuri_subiecte.id_disciplina=" + idDisciplina+"  and ifnull(media,0.0)<>-1 " + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+ " and ifnull(mod_oral_admis,0)=0 and ifnull(nota_limba_moderna,0.0)=0 and id_comisie_moderna>-1 and ";
                break;
            case 3:
                idProbaColumn = " inner join tipuri_subiecte on id_limba_materna = id_tip_subiect and tipuri_subiecte.id_disciplina=" + idDisciplina+" and ifnull(media,0.0)<>-1 "  + (represp?"":"and ifnull(media,0.0)<>-3") + (repnep?"":"and ifnull(media,0.0)<>-2")+" and ifnull(mat_oral_admis,0)=0 and ifnull(mat_oral,0.0)=0 and id_comisie_materna>-1 and ";
                break;
            default:
                break;
        }
        // The committee join column depends on proba: 1 uses id_comisie_romana, 2 uses
        // id_comisie_moderna and any other value uses id_comisie_materna. For proba 2 the query
        // reads "select * from candidat inner join comisii_oral on id_comisie=id_comisie_moderna
        // inner join tipuri_subiecte on ... and id_grupa = 12 order by ...".
        String sql = "select * from candidat inner join comisii_oral on id_comisie="+(proba==1?"id_comisie_romana":(proba==2?"id_comisie_moderna":"id_comisie_materna")) + idProbaColumn + "   id_grupa = "+idSubcomisie+"  order by " + ordineTipSubiect(proba, tipSubiect) + "nume,initiala_tatalui,prenume ";
        
        try {
            if (conn == null){
                ps = getConnection().prepareStatement(sql);
            }
            else {
                ps = conn.prepareStatement(sql);
            }
            rs = ps.executeQuery();
            
            while(rs.next()){
                char buf[] = new char[100];
                int len = 0;
                len = rs.getCharacterStream("NUME").read(buf);
                String _nume = new String(buf, 0, Math.max(len, 0));
                len = rs.getCharacterStream("PRENUME").read(buf);
                String _prenume = new String(buf, 0, Math.max(len, 0));
                ElevVo elev = new ElevVo(rs.getString("ID"),_nume, _prenume, rs.getString("DATANASTERII"));
                elev.setIdSpecializare(rs.getInt("ID_SPECIALIZARE"));
                elev.setNotaRomanaOral(rs.getDouble("rom_oral"));
                elev.setNotaRomanaScris(rs.getDouble("rom_scris"));
                elev.setRomanaOralAdmis(rs.getInt("rom_oral_admis"));
                elev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
                elev.setNotaLimbaMaternaOral(rs.getDouble("mat_oral"));
                elev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
                elev.setLimbaMaternaOralAdmis(rs.getInt("mat_oral_admis"));
                elev.setStareRomanaOral(rs.getString("stare_rom_oral"));
                elev.setStareRomanaScris(rs.getString("stare_rom_scris"));
                elev.setStareMaternaOral(rs.getString("stare_mat_oral"));
                elev.setStareMaternaScris(rs.getString("stare_mat_scris"));
                elev.setStareProbaD(rs.getString("stare_probad"));
                elev.setStareProbaE(rs.getString("stare_probae"));
                elev.setStareProbaF(rs.getString("stare_probaf"));
                elev.setStareModerna(rs.getString("stare_limba_moderna"));
                elev.setStareRezultatFinal(rs.getString("stare_rezultat_final"));
                elev.setIdProbaD(rs.getInt("id_proba_d"));
                elev.setIdProbaE(rs.getInt("id_proba_e"));
                elev.setIdProbaF(rs.getInt("id_proba_f"));
                elev.setNotaProbaD(rs.getDouble("nota_proba_d"));
                elev.setNotaProbaE(rs.getDouble("nota_proba_e"));
                elev.setNotaProbaF(rs.getDouble("nota_proba_f"));
                elev.setIdLimbaModerna(rs.getInt("id_limba_moderna"));
                elev.setNotaLimbaModerna(rs.getDouble("nota_limba_moderna"));
                elev.setIdGrupa(rs.getInt("id_grupa"));
                elev.setCnp(rs.getString("cnp"));
                elev.setInitialaTatalui(rs.getString("initiala_tatalui"));
                elev.setIdSalaRomana(rs.getInt("id_sala_romana"));
                elev.setIdSalaProbaD(rs.getInt("id_sala_proba_d"));
                elev.setIdSalaProbaE(rs.getInt("id_sala_proba_e"));
                elev.setIdSalaProbaF(rs.getInt("id_sala_proba_f"));
                elev.setIdSalaLimbaMaterna(rs.getInt("id_sala_materna"));
                elev.setIdUnitate(rs.getInt("id_unitate"));
                elev.setFormaInvatamant(rs.getString("forma_invatamant"));
                elev.setModOralAdmis(rs.getInt("mod_oral_admis"));
                String sub2007 = rs.getInt("SUSTINE_SUB_2007")== 1?" (2007)":"";
                if(proba==1) {
                    elev.setNumeTipSubiect("Limba romana"+sub2007);
                } else {
                    elev.setNumeTipSubiect(rs.getString("nume_tip_subiect")+sub2007);
                }
                ret.add(elev);
                // These setters run after ret.add but still change the listed object, because the
                // list holds the same reference. The label joins the committee and discipline
                // names, so "A" and "B" give "A - B".
                elev.setNumeComisieOral(rs.getString("nume_comisie")+" - "+rs.getString("nume_disciplina"));
                // Day and hour come from the proba's own candidat columns, chosen with the same 1
                // / 2 / other mapping as the join above.
                elev.setZiua(proba==1?rs.getString("ziua_romana"):(proba==2?rs.getString("ziua_moderna"):rs.getString("ziua_materna")));
                elev.setOraOral(proba==1?rs.getString("ora_oral_romana"):(proba==2?rs.getString("ora_oral_moderna"):rs.getString("ora_oral_materna")));
            }
        } catch (SQLException se) {
            se.printStackTrace();
            logger.info(" sql = "+sql);
            logger.error("Eroare SaliDAO-getElevi",se);
            throw new DBException(se);
        } catch (IOException e) {
            e.printStackTrace();
            logger.error("Eroare SaliDAO-getEleviBorderou",e);
            throw new DBException(e);
        } finally {
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if ( ps != null ) {
                try {
                    ps.close();
                } catch (SQLException e) {
                }
            }
        }
        logger.debug("SaliDAO-getElevi ended");
        return ret;
    }
 
    
    /**
     * The leading sort keys for ordering by subject type: Romanian (proba 1) has no subject type
     * besides the 2007 syllabus, the languages sort by the subject type name first.
     */
    private static String ordineTipSubiect(int proba, boolean tipSubiect) {
        // Example: proba 2 with tipSubiect gives "nume_tip_subiect,sustine_sub_2007,", and the
        // callers append "nume,initiala_tatalui,prenume" to it. Without tipSubiect the result is
        // an empty string.
        if (!tipSubiect)
            return "";
        return proba == 1 ? "sustine_sub_2007," : "nume_tip_subiect,sustine_sub_2007,";
    }

    /**
     * The list holds ComisieOralVo objects, and each one's committee id is read through getIdSala.
     */
    public static void removeComisiiOral(ArrayList ids) throws DBException{
        Statement st = null;
        logger.debug("ComisiiOralDAO-removeComisiiOral started");
        
        try {
            StringBuffer sb = new StringBuffer();
            // Builds a comma list with a trailing comma, for example "4,7," for ids 4 and 7, which
            // the substring below trims to "4,7".
            for ( int i = 0 ; i < ids.size() ; i++ ) {
                ComisieOralVo comisie = (ComisieOralVo)ids.get(i);
                sb.append(comisie.getIdSala());
                sb.append(",");
            }
            // The delete and the three candidate resets run as one transaction, so a failure in
            // any of them undoes all four.
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            // The list must not be empty: with no items sb.length()-1 is -1, and substring throws
            // StringIndexOutOfBoundsException, which is not an SQLException and so triggers no
            // rollback.
            String in = sb.substring(0,sb.length()-1).toString();
            st.execute("delete from comisii_oral where id_comisie in ( "+ in +")");
            // All three candidate column sets are reset, so any reference to a deleted committee,
            // whichever proba it belongs to, goes back to day '', hour '' and committee -1.
            st.execute("update candidat set ziua_romana='',ora_oral_romana='',id_comisie_romana=-1 where id_comisie_romana in ("+in+") ");
            st.execute("update candidat set ziua_moderna='',ora_oral_moderna='',id_comisie_moderna=-1 where id_comisie_moderna in ("+in+") ");
            st.execute("update candidat set ziua_materna='',ora_oral_materna='',id_comisie_materna=-1 where id_comisie_materna in ("+in+") ");
            getConnection().commit();
            
        }
        catch (SQLException se) {
            se.printStackTrace();
            logger.error("Eroare ComisiiOralDAO-removeComisiiOral",se);
            try {
                // A failed rollback is ignored, so the DBException still carries the original
                // SQLException.
                getConnection().rollback();
            } catch (SQLException e) {
            }
            throw new DBException(se);
        }
        finally {
            if ( st != null ) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
            try {
                // Auto-commit is restored on the shared connection so that later single-statement
                // calls commit on their own.
                getConnection().setAutoCommit(true);
            } catch (SQLException e) {
            }
        }
        logger.debug("ComisiiOralDAO-removeComisiiOral ended");
    }
 
    /**
     * Returns the id of the new row, or 0 if the identity query returns no row. The subcommission
     * comes from the argument, not from the value object.
     */
    public static int addComisieOral(ComisieOralVo comisieOralVo, int idSubcomisie) throws DBException {
        logger.debug("SaliDAO-addComisieOralVo started");
        String sqlAdd = "insert into comisii_oral (nume_comisie, id_subcomisie, id_disciplina,nume_disciplina,ZIUA_UNU,ZIUA_DOI,MARIME_ZIUA_UNU,MARIME_ZIUA_DOI,ORA_INCEPUT_ZIUA_UNU,ORA_INCEPUT_ZIUA_DOI,MINUT_INCEPUT_ZIUA_UNU,MINUT_INCEPUT_ZIUA_DOI,ORA_SFARSIT_ZIUA_UNU,ORA_SFARSIT_ZIUA_DOI,MINUT_SFARSIT_ZIUA_UNU,MINUT_SFARSIT_ZIUA_DOI,PAUZA_ORA_INCEPUT_ZIUA_UNU,PAUZA_ORA_INCEPUT_ZIUA_DOI,PAUZA_MINUT_INCEPUT_ZIUA_UNU,PAUZA_MINUT_INCEPUT_ZIUA_DOI,PAUZA_ORA_SFARSIT_ZIUA_UNU,PAUZA_ORA_SFARSIT_ZIUA_DOI,PAUZA_MINUT_SFARSIT_ZIUA_UNU,PAUZA_MINUT_SFARSIT_ZIUA_DOI) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        PreparedStatement pst = null;
        Statement st = null;
        ResultSet rs = null;
        int id=0;
        try {
            pst = getConnection().prepareStatement(sqlAdd);
            // getNumeSala supplies nume_comisie, and the parameters 1 to 24 follow the column list
            // of sqlAdd in order.
            pst.setString(1,comisieOralVo.getNumeSala());
            pst.setInt(2,idSubcomisie);
            pst.setInt(3,comisieOralVo.getIdDisciplina());
            pst.setString(4,comisieOralVo.getNumeDisciplina());
            pst.setBoolean(5,comisieOralVo.isZiuaUnu());
            pst.setBoolean(6,comisieOralVo.isZiuaDoi());
            pst.setInt(7,comisieOralVo.getMarimeZiuaUnu());
            pst.setInt(8,comisieOralVo.getMarimeZiuaDoi());
            pst.setString(9,comisieOralVo.getOraInceputZiuaUnu());
            pst.setString(10,comisieOralVo.getOraInceputZiuaDoi());
            pst.setString(11,comisieOralVo.getMinutInceputZiuaUnu());
            pst.setString(12,comisieOralVo.getMinutInceputZiuaDoi());
            pst.setString(13,comisieOralVo.getOraSfarsitZiuaUnu());
            pst.setString(14,comisieOralVo.getOraSfarsitZiuaDoi());
            pst.setString(15,comisieOralVo.getMinutSfarsitZiuaUnu());
            pst.setString(16,comisieOralVo.getMinutSfarsitZiuaDoi());
            pst.setString(17,comisieOralVo.getPauzaOraInceputZiuaUnu());
            pst.setString(18,comisieOralVo.getPauzaOraInceputZiuaDoi());
            pst.setString(19,comisieOralVo.getPauzaMinutInceputZiuaUnu());
            pst.setString(20,comisieOralVo.getPauzaMinutInceputZiuaDoi());
            pst.setString(21,comisieOralVo.getPauzaOraSfarsitZiuaUnu());
            pst.setString(22,comisieOralVo.getPauzaOraSfarsitZiuaDoi());
            pst.setString(23,comisieOralVo.getPauzaMinutSfarsitZiuaUnu());
            pst.setString(24,comisieOralVo.getPauzaMinutSfarsitZiuaDoi());
            pst.execute();
            // the new row's id is the identity this connection's insert generated
            st = getConnection().createStatement();
            rs = st.executeQuery("call identity()");
            // If the call yields no row, id stays 0.
            if ( rs.next() )
                id = rs.getInt(1);
            
        } catch (SQLException se) {
            logger.error("Eroare SaliDAO-addComisieOralVo",se);
            se.printStackTrace();
            throw new DBException(se);
        }
        finally {
            // Closes the identity result set and its statement first, then the insert statement.
            if ( rs != null ) {
                try {
                    rs.close();
                } catch (SQLException e) {
                }
            }
            if ( st != null ) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
            if ( pst != null ) {
                try {
                    pst.close();
                } catch (SQLException e) {
                }
            }
        }
        logger.debug("SaliDAO-addComisieOralVo ended");
       return id;
    }
 
    public static void updateComisieOral(ComisieOralVo comisieCurenta) throws DBException {
        logger.debug("ComisiiOralDAO-updateComisieOralVo started");
        // The row is chosen by getIdSala, which is concatenated into the where clause.
        // id_subcomisie is not in the set list, so a committee keeps its subcommission. Every
        // parameter therefore sits one position lower than in addComisieOral; ZIUA_UNU, for
        // example, is 5 there and 4 here.
        String sqlUpdate = "update comisii_oral set nume_comisie = ?, id_disciplina=?,nume_disciplina=?,ZIUA_UNU=?,ZIUA_DOI=?,MARIME_ZIUA_UNU=?,MARIME_ZIUA_DOI=?,ORA_INCEPUT_ZIUA_UNU=?,ORA_INCEPUT_ZIUA_DOI=?,MINUT_INCEPUT_ZIUA_UNU=?,MINUT_INCEPUT_ZIUA_DOI=?,ORA_SFARSIT_ZIUA_UNU=?,ORA_SFARSIT_ZIUA_DOI=?,MINUT_SFARSIT_ZIUA_UNU=?,MINUT_SFARSIT_ZIUA_DOI=?,PAUZA_ORA_INCEPUT_ZIUA_UNU=?,PAUZA_ORA_INCEPUT_ZIUA_DOI=?,PAUZA_MINUT_INCEPUT_ZIUA_UNU=?,PAUZA_MINUT_INCEPUT_ZIUA_DOI=?,PAUZA_ORA_SFARSIT_ZIUA_UNU=?,PAUZA_ORA_SFARSIT_ZIUA_DOI=?,PAUZA_MINUT_SFARSIT_ZIUA_UNU=?,PAUZA_MINUT_SFARSIT_ZIUA_DOI=?  where id_comisie="+comisieCurenta.getIdSala();
        PreparedStatement pst = null;
        
        try {
            pst = getConnection().prepareStatement(sqlUpdate);
            pst.setString(1,comisieCurenta.getNumeSala());
            pst.setInt(2,comisieCurenta.getIdDisciplina());
            pst.setString(3,comisieCurenta.getNumeDisciplina());
            pst.setBoolean(4,comisieCurenta.isZiuaUnu());
            pst.setBoolean(5,comisieCurenta.isZiuaDoi());
            pst.setInt(6,comisieCurenta.getMarimeZiuaUnu());
            pst.setInt(7,comisieCurenta.getMarimeZiuaDoi());
            pst.setString(8,comisieCurenta.getOraInceputZiuaUnu());
            pst.setString(9,comisieCurenta.getOraInceputZiuaDoi());
            pst.setString(10,comisieCurenta.getMinutInceputZiuaUnu());
            pst.setString(11,comisieCurenta.getMinutInceputZiuaDoi());
            pst.setString(12,comisieCurenta.getOraSfarsitZiuaUnu());
            pst.setString(13,comisieCurenta.getOraSfarsitZiuaDoi());
            pst.setString(14,comisieCurenta.getMinutSfarsitZiuaUnu());
            pst.setString(15,comisieCurenta.getMinutSfarsitZiuaDoi());
            pst.setString(16,comisieCurenta.getPauzaOraInceputZiuaUnu());
            pst.setString(17,comisieCurenta.getPauzaOraInceputZiuaDoi());
            pst.setString(18,comisieCurenta.getPauzaMinutInceputZiuaUnu());
            pst.setString(19,comisieCurenta.getPauzaMinutInceputZiuaDoi());
            pst.setString(20,comisieCurenta.getPauzaOraSfarsitZiuaUnu());
            pst.setString(21,comisieCurenta.getPauzaOraSfarsitZiuaDoi());
            pst.setString(22,comisieCurenta.getPauzaMinutSfarsitZiuaUnu());
            pst.setString(23,comisieCurenta.getPauzaMinutSfarsitZiuaDoi());
            pst.execute();
            
        } catch (SQLException se) {
            logger.error("Eroare ComisiiOralDAO-updateComisieOralVo",se);
            se.printStackTrace();
            throw new DBException(se);
        }
        finally {
            if ( pst != null ) {
                try {
                    pst.close();
                } catch (SQLException e) {
                }
            }
        }
        logger.debug("ComisiiOralDAO-updateComisieOralVo ended");
    }
 
    /**
     * ids are committee ids. Each ElevVo in elevi carries its day, hour and committee id, and
     * proba selects which candidat column set is written.
     */
    public static void updateElevi(int []ids, ArrayList elevi, int proba) throws DBException{
        PreparedStatement st = null;
        Statement stat = null;
        logger.debug("CandidatDAO-updateElevi started");
        // This local conn hides the static field but holds the same shared connection that
        // getConnection returns.
        Connection conn = null;
        try {
            conn = getConnection();
            conn.setAutoCommit(false);
            String sql = "";
            String sql1 = "";
            StringBuffer sb = new StringBuffer();
            for (int i = 0 ; i < ids.length ; i++ ) {
                sb.append(ids[i]);
                sb.append(",");
            }
            // As in removeComisiiOral, ids must not be empty, or substring throws before any SQL
            // runs.
            String in = sb.substring(0,sb.length()-1).toString();
            switch(proba) {
                case 1:
                    sql = "update candidat set ziua_romana=?,ora_oral_romana=?,id_comisie_romana=? where id=? ";
                    sql1 = "update candidat set ziua_romana='',ora_oral_romana='',id_comisie_romana=-1 where id_comisie_romana in ("+in+") ";
                    break;
                case 2:
                    sql = "update candidat set ziua_moderna=?,ora_oral_moderna=?,id_comisie_moderna=? where id=? ";
                    sql1 = "update candidat set ziua_moderna='',ora_oral_moderna='',id_comisie_moderna=-1 where id_comisie_moderna in ("+in+") ";
                    break;
                case 3:
                    sql = "update candidat set ziua_materna=?,ora_oral_materna=?,id_comisie_materna=? where id=? ";
                    sql1 = "update candidat set ziua_materna='',ora_oral_materna='',id_comisie_materna=-1 where id_comisie_materna in ("+in+") ";
                    break;
                default:
                    break;
            }
            stat = conn.createStatement();
            // Clearing comes first: a candidate that was in one of these committees but is missing
            // from elevi ends with committee -1, and each candidate in elevi is then overwritten
            // with its new values.
            stat.executeUpdate(sql1);
            for(int i = 0; i<elevi.size(); i++){
                ElevVo elev = (ElevVo)elevi.get(i);
                // A new statement is prepared for every candidate and closed right after it runs.
                // The finally block closes the last one again, which JDBC treats as a no-op.
                st = conn.prepareStatement(sql);
                st.setString(1,elev.getZiua());
                st.setString(2,elev.getOraOral());
                st.setInt(3,elev.getIdComisieOral());
                st.setString(4,elev.getId());
                st.execute();
                st.close();
            }
            // The clearing and all the per-candidate updates commit together; an SQLException
            // rolls every one of them back.
            conn.commit();
        } catch (SQLException se) {
            se.printStackTrace();
            logger.error("Eroare CandidatDAO-updateElevi",se);
            try {
                conn.rollback();
            } catch (SQLException e) {
            }
            throw new DBException(se);
        }
        finally {
            if ( st != null ) {
                try {
                    st.close();
                } catch (SQLException e) {
                }
            }
            if ( stat != null ) {
                try {
                    stat.close();
                } catch (SQLException e) {
                }
            }
            try {
                // Puts the shared connection back in auto-commit for the other methods.
                conn.setAutoCommit(true);
            } catch (SQLException e) {
            }
        }
        logger.debug("CandidatDAO-updateElevi ended");
    }
 
    
    /**
     * Setting conn to null lets the next getConnection open a new connection. If close fails, the
     * error is logged and conn keeps its old value.
     */
    public static void closeConnection(){
        try {
            if (conn !=null){
                conn.close();
                conn = null;
            }
        } catch (SQLException e) {
            logger.error(e);
        }
    }

}
