package ro.dalviro.bac.client.liceu.dao;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.AsociereTipSubiectVo;
import ro.dalviro.bac.client.liceu.model.ConfigVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;

/**
 * Static data access for the file-based HSQLDB database, sharing one lazily opened connection
 * across all methods. Overloads that take a Connection use it when it is non-null and fall back to
 * the shared one otherwise; they never close it. Most readers log SQLException and return what
 * they collected so far, while writers wrap it in DBException.
 */
public class ConfigDAO {
    
    private static Connection conn=null;
    static Logger logger = Logger.getLogger(ConfigDAO.class.getName());    
    
    /**
     * Opens the shared connection on first use. If opening fails, the error is logged, null is
     * returned and conn stays null, so the next call tries again.
     */
    public static Connection getConnection()
    {
        if(conn == null){
            try {
                logger.debug("creating ConfigDAO connection");
                // Loading the driver class registers it with DriverManager before the URL is
                // resolved.
                Class.forName("org.hsqldb.jdbcDriver");
                // The file path is relative, so the database is looked up under the process
                // working directory.
                conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "" );
            } catch (Exception e) {
                logger.error("Eroare creare conexiune - CandidatDAO",e);
            }
        }
        return conn;
    }
   
    public static ArrayList getLimbiMaterneAsociate(){
        return getLimbiMaterneAsociate(null);
    }
    
    /**
     * Each element carries a language tip subiect id and the number of candidates whose
     * id_limba_materna equals it. A language nobody chose gets 0.
     */
    public static ArrayList getLimbiMaterneAsociate(Connection alternateConn){
        
        Connection cn = null;
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
        String selectLMAQuery = "select lma.id_tip_subiect " +
        						",(select count(*) from candidat where id_limba_materna=lma.id_tip_subiect) as cnt " +
        						"from limbi_materne_asoc lma ";
        TipSubiectVo ts;
        
        logger.debug("ConfigDAO-getLimbiModerneAsociate started");
        
        cn = alternateConn!=null? alternateConn : getConnection();
        try {
            ps = cn.prepareStatement(selectLMAQuery);
            rs = ps.executeQuery();
            while(rs.next()){
                ts = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")),rs.getInt("cnt"));
                v.add(ts);
            }
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getLimbiModerneAsociate",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getLimbiModerneAsociate ended");
        
        return v;
    }
    
    public static ArrayList getLimbiMaterneAsociateAndNames(){
        
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
        // The inner join drops associated languages that have no tipuri_subiecte row with
        // id_proba=2.
        String selectLMAQuery = "select lma.id_tip_subiect ,ts.nume_tip_subiect from limbi_materne_asoc lma inner join tipuri_subiecte ts on ts.id_proba=2 and ts.id_tip_subiect=lma.id_tip_subiect";
        TipSubiectVo ts;
        
        logger.debug("ConfigDAO-getLimbiMaterneAsociateAndNames started");
        if(conn==null)conn = getConnection();
        try {
            ps = conn.prepareStatement(selectLMAQuery);
            rs = ps.executeQuery();
            while(rs.next()){
                ts = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")),rs.getString("nume_tip_subiect"));
                v.add(ts);
            }
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getLimbiMaterneAsociateAndNames",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getLimbiMaterneAsociateAndNames ended");
        
        return v;
    }
    
    /**
     * Lists every tip subiect with id_proba=2, whether or not it is in limbi_materne_asoc.
     */
    public static ArrayList getLimbiMaterne(){
        
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
        String selectLMAQuery = "select * from tipuri_subiecte where id_proba=2";
        TipSubiectVo ts;
        
        logger.debug("ConfigDAO-getLimbiModerneAsociate started");
        try {
            ps = getConnection().prepareStatement(selectLMAQuery);
            rs = ps.executeQuery();
            while(rs.next()){
                ts = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")),rs.getString("nume_tip_subiect"));
                v.add(ts);
            }
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getLimbiModerneAsociate",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getLimbiModerneAsociate ended");
        
        return v;
    }
        
    /**
     * Returns how many candidati have specialized exams with this
     * specialization, but a different main specialization 
     */
    public static int getCountSpecializari(Connection cn,int idSpec)
    {
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        int count = 0;
        
        // Counts only candidates whose own specializare differs from idSpec and whose id_proba_f
        // is one of the tip subiect ids allocated to idSpec, within the fixed id list.
        String selectQuery = "select count(*) as cnt from candidat where id_specializare <> ? and id_proba_f in (select " +
        		" ats.id_tip_subiect from alocare_tipuri_subiecte ats where ats.id_specializare=? and ats.id_tip_subiect in " +
        		"(126,127,130,131,134,135,138,139,142,143,150,151,154,155,158,159))";
        
        logger.debug("ConfigDAO-getCountSpecializari started");
        
        try {
            ps = cn.prepareStatement(selectQuery);
            // The same id fills both placeholders: the excluded own specializare and the
            // allocation filter.
            ps.setInt(1,idSpec);
            ps.setInt(2,idSpec);
            rs = ps.executeQuery();
            if(rs.next())
                count = rs.getInt("cnt");
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getCountSpecializari",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getCountSpecializari ended");
        
        return count;
    }
    
    /**
     * Returns the associated specializations
     * along with the count of candidates for each of them
     */
    public static ArrayList getSpecializariAsociate(){
        return getSpecializariAsociate(null,true);
    }
    
    public static ArrayList getSpecializariAsociate(boolean countSpec){
        return getSpecializariAsociate(null,countSpec);
    }
    
    /**
     * Returns the associated specializations
     * along with the count of candidates for each of them
     * @param cn
     */
    public static ArrayList getSpecializariAsociate(Connection cn,boolean countSpec){
        
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
        ArrayList idSpecCounted = new ArrayList();
        
        // specializations that also count candidates from other specializations
        idSpecCounted.add(new Integer(17));
        idSpecCounted.add(new Integer(44));
        idSpecCounted.add(new Integer(45));
        idSpecCounted.add(new Integer(47));
        idSpecCounted.add(new Integer(48));
        idSpecCounted.add(new Integer(49));
        idSpecCounted.add(new Integer(50));
        idSpecCounted.add(new Integer(51));
        idSpecCounted.add(new Integer(52));
        idSpecCounted.add(new Integer(64));
        idSpecCounted.add(new Integer(65));
        String selectSpecQuery = "select sa.id_specializare" +
        		",(select count(*) from candidat where candidat.id_specializare=sa.id_specializare) as cnt" +
        		" from specializari_asoc sa";
        SpecializareVo sv;
        
        logger.debug("ConfigDAO-getSpecializariAsociate started");
        
        cn=cn!=null?cn:getConnection();
        try {
            ps = cn.prepareStatement(selectSpecQuery);
            rs = ps.executeQuery();
            while(rs.next()){
                Integer idSpec = new Integer(rs.getInt("ID_SPECIALIZARE"));
                int countCand = rs.getInt("cnt");
                // Example: id 44 with 10 own candidates and 3 others taking its allocated subjects
                // yields 13. The nested query runs on the same connection while rs is still open.
                if(countSpec && idSpecCounted.contains(idSpec))
                    countCand+=getCountSpecializari(cn,idSpec.intValue());
                sv = new SpecializareVo(idSpec,countCand);
                v.add(sv);
            }
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getSpecializariAsociate",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getSpecializariAsociate ended");
        
        return v;
    }
    
    /**
     * Replaces the shared connection without closing the previous one.
     */
    private static void setConnection(Connection conn)
    {
        ConfigDAO.conn = conn;
    }
    
    /**
     * Writes to DB the languages(TipSubiectVo) given as parameter
     * @param languages
     */
    public static void updateLimbiMaterneAsoc(ArrayList languages) throws DBException
    {
        logger.debug("ConfigDAO-updateLimbiMaterneAsoc started");
        Statement st = null ;
        PreparedStatement ps = null ;
        String deleteQuery = "delete from limbi_materne_asoc";
        String insertQuery = "insert into limbi_materne_asoc values (?)";
        
        
        try {
            // Auto-commit is switched off before the delete so the delete and the inserts commit
            // or roll back together.
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            st.executeUpdate(deleteQuery);
            ps = getConnection().prepareStatement(insertQuery);
            for(int i=0;i<languages.size();i++)
            {
                ps.setInt(1,((TipSubiectVo)languages.get(i)).getId());
                ps.execute();
            }
            getConnection().commit();
        }
        catch (SQLException e) {
        	logger.error("Eroare ConfigDAO-updateLimbiMaterneAsoc",e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        }
        finally
        {
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
            // Auto-commit is restored even on failure, because every other method shares this
            // connection and does not commit itself.
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-updateLimbiMaterneAsoc ended");
    }
    
    /**
     * Rewrites the ids of the candidati starting with 'UI' so that they
     * contain the given number padded to 7 digits
     * @param locCand
     */
    public static void updateIdCandidati(int locCand) throws DBException
    {
        logger.debug("ConfigDAO-updateIdCandidati started");
        Statement st = null ;
        String updateQuery = "update candidat set id=substring(id,1,3)+'";
        String whereClause = "_'+substring(id,12) where substring(id,1,2)='UI'";
        
        try {
            st = getConnection().createStatement();

            // Grouping is off so 1234567 is not written with separators. The minimum digit count
            // pads with leading zeros.
            NumberFormat nf = NumberFormat.getIntegerInstance();
            nf.setGroupingUsed(false);
            nf.setMinimumIntegerDigits(7);
            updateQuery += nf.format(locCand)+whereClause;
            st.executeUpdate(updateQuery);
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-updateIdCandidati",e); 
            throw new DBException(e);
        }
        finally
        {
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-updateIdCandidati ended");
    }
    
    /**
     * Updates Specializari in DB
     * @param specializari
     */
    public static void updateSpecializari(ArrayList specializari) throws DBException
    {
        logger.debug("ConfigDAO-updateSpecializari started");
        Statement st = null ;
        PreparedStatement ps = null ;
        String deleteQuery = "delete from specializari_asoc";
        String insertQuery = "insert into specializari_asoc values (?)";
        
        
        try {
            getConnection().setAutoCommit(false);
            st = getConnection().createStatement();
            st.executeUpdate(deleteQuery);
            ps = getConnection().prepareStatement(insertQuery);
            for(int i=0;i<specializari.size();i++)
            {
                ps.setInt(1,((SpecializareVo)specializari.get(i)).getId());
                ps.execute();
            }
            getConnection().commit();
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-updateSpecializari",e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        }
        finally
        {
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-updateSpecializari ended");
    }
    
    /**
     * Gets the unitati invatamint in a HashMap
     * key is the upper-case city name, followed by "-" and the county code when present
     * value is an array of unitate invatamant
     */
    public static HashMap getUnitatiInvatamant(){
        
        logger.debug("ConfigDAO-getUnitatiInvatamant started");
        Statement st = null ;
        ResultSet rs = null ;
        ArrayList unit = null;
        HashMap unitHM = new HashMap();
        
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("select * from unitati_invatamant order by ucase(localitate),ucase(nume_unitate_invatamant)");
            while (rs.next()) {
                
                String localitate = rs.getString("LOCALITATE");
                String judet = rs.getString("COD_JUDET");
                
                if(localitate==null)
                    localitate = "default";
                String key=localitate.toUpperCase();
                if(judet!=null)
                    key+="-"+judet.toUpperCase();
                
                unit = (ArrayList)unitHM.get(key);
                if(unit == null){
                    unit = new ArrayList();
                    unitHM.put(key,unit);
                }
                // IDs are read as double and truncated to whole numbers. A SQL NULL reads as 0.
                // NUME_UNITATE_INVATAMANT is expected to be non-null, since it is upper-cased
                // without a check. The key is stored in each object so it matches the map key.
                unit.add(new UnitateInvatamantVo(new Integer(new Double(rs.getDouble("ID_UNITATE_INVATAMANT")).intValue()),
                        new Long(new Double(rs.getDouble("COD_SIRUES")).longValue()), 
                        rs.getString("NUME_UNITATE_INVATAMANT").toUpperCase(),
                        key,
                        rs.getString("cod_judet")));
            }
        }
        catch (SQLException e) {
             logger.error("Eroare ConfigDAO-getUnitatiInvatamant",e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getUnitatiInvatamant ended");
        return unitHM;
    }
   /**
    * Gets the unitate invatamint with the given idUnitate
    * @param idUnitate
    */
    public static UnitateInvatamantVo getUnitateInvatamant(long idUnitate){
        
        logger.debug("ConfigDAO-getUnitateInvatamant started");
        Statement st = null ;
        ResultSet rs = null ;
        UnitateInvatamantVo unit = null;
        
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("select * from unitati_invatamant where id_unitate_invatamant = "+idUnitate);
            if (rs.next()) {
                unit = new UnitateInvatamantVo(new Integer(new Double(rs.getDouble("ID_UNITATE_INVATAMANT")).intValue()),
                        new Long(new Double(rs.getDouble("COD_SIRUES")).longValue()), 
                        rs.getString("NUME_UNITATE_INVATAMANT").toUpperCase(),
                        "",
                        rs.getString("cod_judet"));
            }
        }
        catch (SQLException e) {
             logger.error("Eroare ConfigDAO-getUnitateInvatamant",e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getUnitatiInvatamant ended");
        return unit;
    }
    
    public static ArrayList getTipuriSubiecte(){
        
        logger.debug("ConfigDAO-getTipuriSubiecte started");
        Statement st = null ;
        ResultSet rs = null ;
        ArrayList subCheckedList = new ArrayList();
        
        try {
            st = getConnection().createStatement();
            // Sorts on the name concatenated with id_proba as text, so equal names are ordered by
            // the proba id's characters.
            rs = st.executeQuery("select * from tipuri_subiecte order by nume_tip_subiect||id_proba");
            while(rs.next()){
                // The display name is "name - id_proba". id_disciplina is carried separately.
                TipSubiectVo sv =
                    new TipSubiectVo( new Integer(rs.getInt("id_tip_subiect")),
                                    rs.getString("nume_tip_subiect")+" - "+rs.getString("id_proba"),
                                    rs.getInt("id_disciplina"));
                
                subCheckedList.add(sv);
            }
        }
        catch (SQLException e) {            
            logger.error("Eroare ConfigDAO-getTipuriSubiecte",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getTipuriSubiecte ended");
        return subCheckedList;
    }
    
    public static ArrayList getAsocieriTipSubiect(){
        
        logger.debug("ConfigDAO-getAsocieriTipSubiect started");
        Statement st = null ;
        ResultSet rs = null ;
        ArrayList subCheckedList = new ArrayList();
        
        try {
            st = getConnection().createStatement();
            // Each union branch covers one target kind: filiera, profil, specializare, or none
            // set. A row with more than one of these ids set shows up once per matching branch. A
            // row whose only set id matches no row in its lookup table is left out.
            rs = st.executeQuery("select ent.id,ts.NUME_TIP_SUBIECT,ent.filiera,ent.profil,ent.specializare, p.cod_proba, ent.valabil " +
                    " from  ( Select a.id,a.ID_TIP_SUBIECT, f.NUME_FILIERA filiera, null profil , null specializare, a.valabil valabil From ALOCARE_TIPURI_SUBIECTE a " +
                    "inner join filiere f on a.ID_FILIERA=f.ID_FILIERA  union  Select a.id,a.ID_TIP_SUBIECT, null filiera , p.NUME_PROFIL profil , null specializare, a.valabil valabil " +
                    "From ALOCARE_TIPURI_SUBIECTE a inner join profiluri p on a.ID_PROFIL=p.ID_PROFIL  union  Select a.id,a.ID_TIP_SUBIECT, null filiera,null  profil , " +
                    "s.NUME_SPECIALIZARE specializare, a.valabil valabil From ALOCARE_TIPURI_SUBIECTE a inner join specializari s on " +
                    "a.ID_SPECIALIZARE=s.ID_SPECIALIZARE  union  Select a.id,a.ID_TIP_SUBIECT, null filiera,null  profil , null specializare, a.valabil valabil From " +
                    "ALOCARE_TIPURI_SUBIECTE a where a.ID_PROFIL is null and a.ID_FILIERA is null and a.ID_SPECIALIZARE is null ) ent  " +
                    "inner join  tipuri_subiecte ts on ts.ID_TIP_SUBIECT=ent.id_tip_subiect  inner join probe p on p.id_proba=ts.id_proba " +
                    " order by p.cod_proba ||ts.nume_tip_subiect");
            while(rs.next()){
                // Positions 1-7 follow the outer select list, so reordering that list changes
                // which field gets which value.
                AsociereTipSubiectVo sv =
                    new AsociereTipSubiectVo( rs.getInt(1),rs.getString(2),rs.getString(3),
                            rs.getString(4),rs.getString(5),rs.getString(6),rs.getInt(7));
                
                subCheckedList.add(sv);
            }
        }
        catch (SQLException e) {            
            logger.error("Eroare ConfigDAO-getAsocieriTipSubiect",e); 
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-getAsocieriTipSubiect ended");
        return subCheckedList;
    }
    
    
    /**
     * Only one target is stored, chosen in the order specializare, profil, filiera; a value of 0
     * or less means unset. negare is always 0.
     */
    public static int addAsocieriTipSubiect(AsociereTipSubiectVo atsv) throws DBException{
        
        logger.debug("ConfigDAO-addAsocieriTipSubiect started");
        PreparedStatement pst = null;
        ResultSet rs = null ;
        int idAsoc = 0;
        try {
            if(atsv.getIdSpecializare()>0){
                pst = getConnection().prepareStatement( "insert into alocare_tipuri_subiecte(id_tip_subiect,id_specializare,negare) values (?,?,0)");
                pst.setInt(1,atsv.getId_tip_subiect());
                pst.setInt(2,atsv.getIdSpecializare());
                
            }else if(atsv.getIdProfil()>0){
                pst = getConnection().prepareStatement( "insert into alocare_tipuri_subiecte(id_tip_subiect,id_profil,negare) values (?,?,0)");
                pst.setInt(1,atsv.getId_tip_subiect());
                pst.setInt(2,atsv.getIdProfil());
                
            }else if(atsv.getIdFiliera()>0){
                pst = getConnection().prepareStatement( "insert into alocare_tipuri_subiecte(id_tip_subiect,id_filiera,negare) values (?,?,0)");
                pst.setInt(1,atsv.getId_tip_subiect());
                pst.setInt(2,atsv.getIdFiliera());
                
            }else{
                pst = getConnection().prepareStatement("insert into alocare_tipuri_subiecte(id_tip_subiect,negare) values (?,0)");
                pst.setInt(1,atsv.getId_tip_subiect());
            }
            pst.execute();
            
            //get_id_back
            rs = getConnection().createStatement().executeQuery( "select max(id) from alocare_tipuri_subiecte");
            if(rs.next()){
                idAsoc = rs.getInt(1);
            }
            
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-addAsocieriTipSubiect",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(pst!=null)
                try {pst.close(); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-addAsocieriTipSubiect ended");
        
        return idAsoc;
    }
    
    /*
     *
     * Returns the value for the the parameter given as parameter
     */
    public static String getConfigParameter( String param) throws DBException
    {
        return getConfigParameter(param,null);
    }
    
    /**
     * Returns an empty string when the parameter does not exist, and null when its VALUE is null.
     * Failures throw DBException.
     */
    public static String getConfigParameter( String param,Connection cn) throws DBException
    {
        logger.debug("ConfigDAO-getConfigParameter started");
        PreparedStatement st = null ;
        ResultSet rs = null ;
        String retVal="";
        
        try {
            cn=cn==null?getConnection():cn;
            st = cn.prepareStatement("select * from config where nume = ?");
            st.setString(1,param);
            rs = st.executeQuery();
            if(rs.next()){
                retVal = rs.getString("VALUE");
            }
            
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-getConfigParameter",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
         logger.debug("ConfigDAO-getConfigParameter ended");
        
        return retVal;
    }

    /*
     *
     * Returns the name of the unitate invatamant with the given id
     */
    public static String getNumeUnitate(int idUnitate) throws DBException
    {
         logger.debug("ConfigDAO-getNumeUnitate started");
        Statement st = null ;
        ResultSet rs = null ;
        String retVal="";
        
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("select * from unitati_invatamant where id_unitate_invatamant="+idUnitate+"");
            if(rs.next()){
                retVal = rs.getString("nume_unitate_invatamant");
            }
            
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-getNumeUnitate",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
         logger.debug("ConfigDAO-getNumeUnitate ended");
        
        return retVal;
    }

    /*
     *
     * Returns the unitate invatamant with the given id, including address and phone
     */
    public static UnitateInvatamantVo getUnitateById(int idUnitate) throws DBException
    {
         logger.debug("ConfigDAO-getNumeUnitate started");
        Statement st = null ;
        ResultSet rs = null ;
        UnitateInvatamantVo retVal=null;
        
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("select * from unitati_invatamant where id_unitate_invatamant="+idUnitate+"");
            if(rs.next()){
                retVal = new UnitateInvatamantVo(new Integer(new Double(rs.getDouble("ID_UNITATE_INVATAMANT")).intValue()),
                        new Long(new Double(rs.getDouble("COD_SIRUES")).longValue()), 
                        rs.getString("NUME_UNITATE_INVATAMANT").toUpperCase(),
                        "",
                        rs.getString("cod_judet"));
                retVal.setAdresa(rs.getString("adresa"));
                retVal.setTelefon(rs.getString("telefon"));
            }
            
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-getNumeUnitate",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
         logger.debug("ConfigDAO-getNumeUnitate ended");
        
        return retVal;
    }
    
    /*
     *
     * Returns the locality key (upper-case city and county code) of the unitate invatamant with the given id
     */
    public static String getLocalitateForIdConfig(int idUnitate) throws DBException
    {
         logger.debug("ConfigDAO-getLocalitateForIdConfig started");
        Statement st = null ;
        ResultSet rs = null ;
        String retVal="";
        
        try {
            st = getConnection().createStatement();
            // Builds the same key as getUnitatiInvatamant, so the result can be used to look up
            // that map. Example: city "Iasi" with no county gives "IASI". Returns an empty string
            // when the id matches no row.
            rs = st.executeQuery("select upper(ifnull(localitate,'default')+casewhen(cod_judet is null,'','-'+cod_judet)) as localitate " +
                    "from unitati_invatamant where id_unitate_invatamant = "+idUnitate);
            if(rs.next()){
                retVal = rs.getString("localitate").toUpperCase();
            }
            
            
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-getLocalitateForIdConfig",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!=null)
                try {rs.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
        }
        
         logger.debug("ConfigDAO-getLocalitateForIdConfig ended");
        
        return retVal;
    }
    
    /**
     * Inserts into targetConn without deleting first, so existing rows with the same names stay
     * alongside these. Commit and rollback are left to the owner of targetConn. The loop stops at
     * the first failure; rows already inserted remain unless the caller rolls back.
     */
    public static void exportConfigParameters(ArrayList parameters, Connection targetConn) throws DBException{
        PreparedStatement st = null;
        logger.debug("ConfigDAO-exportConfigParameters started");
        try{
            st = targetConn.prepareStatement("INSERT INTO config(nume,value)VALUES(?,?)");
            for (int i =0;i<parameters.size();i++){
                ConfigVo c = (ConfigVo)parameters.get(i);
                st.setString(1,c.getNume());
                st.setString(2,c.getValue());
                st.execute();
                st.clearParameters();
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-exportConfigParameters",e);
            throw new DBException(e);
        }finally {
            if (st != null) try {st.close();} catch (SQLException ignore) {}
        }
        logger.debug("ConfigDAO-exportConfigParameters ended");
    }
        
    /**
     * Same contract as exportConfigParameters, for specializari_asoc. Elements must be
     * SpecializareVo.
     */
    public static void exportSpecializariAsoc(ArrayList specializari, Connection targetConn) throws DBException{
        PreparedStatement st = null;
        logger.debug("ConfigDAO-exportSpecializariAsoc started");
        try{
            st = targetConn.prepareStatement("INSERT INTO specializari_asoc(id_specializare)VALUES(?)");
            for (int i =0;i<specializari.size();i++){
            	st.setInt(1,((SpecializareVo)specializari.get(i)).getId());
            	st.execute();
                st.clearParameters();
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-exportSpecializariAsoc",e);
            throw new DBException(e);
        }finally {
            if (st != null) try {st.close();} catch (SQLException ignore) {}
        }
        logger.debug("ConfigDAO-exportSpecializariAsoc ended");
    }
    
    /**
     * Same contract as exportConfigParameters, for limbi_materne_asoc. Elements must be
     * TipSubiectVo.
     */
    public static void exportLimbiMaterneAsoc(ArrayList limbi, Connection targetConn) throws DBException{
        PreparedStatement st = null;
        logger.debug("ConfigDAO-exportLimbiMaterneAsoc started");
        try{
            st = targetConn.prepareStatement("INSERT INTO limbi_materne_asoc(id_tip_subiect)VALUES(?)");
            for (int i =0;i<limbi.size();i++){
            	st.setInt(1,((TipSubiectVo)limbi.get(i)).getId());
            	st.execute();
                st.clearParameters();
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-exportLimbiMaterneAsoc",e);
            throw new DBException(e);
        }finally {
            if (st != null) try {st.close();} catch (SQLException ignore) {}
        }
        logger.debug("ConfigDAO-exportLimbiMaterneAsoc ended");
    }
   
    /**
     * Returns the configuration parameters in an ArrayList
     * @throws DBException
     */
    public static ArrayList getConfigParameters() throws DBException
    {
        logger.debug("ConfigDAO-getConfigParameters started");
        Statement statement = null ;
        ResultSet rs = null ;
        ArrayList config = new ArrayList(); 
        
        try {
            statement = getConnection().createStatement();
            rs = statement.executeQuery("select * from config ");
            while (rs.next()) {
                config.add(new ConfigVo(rs.getString("nume"), rs.getString("value")));
            }
        }
        catch (SQLException e) {           
            logger.error("Eroare ConfigDAO-getConfigParameters",e); 
            throw new DBException(e);
        }
        finally
        {
            if(rs!= null)
                try { rs.close(); } catch (SQLException ignore) {}
            if(statement != null)
                try { statement.close(); } catch (SQLException ignore) {}
        }
        
         logger.debug("ConfigDAO-getConfigParameters ended");
        
        return config;
    }

    /*
     * Removes asocieri based on their id
     */
    public static void removeAsocieri(ArrayList idAsocieri) throws DBException
    {
    
        Statement st = null;
        
        logger.debug("ConfigDAO-removeAsocieri started");
        try {
            
            StringBuffer idList = new StringBuffer();
            
            for(int i=0;i<idAsocieri.size();i++)
                idList.append(((Integer)idAsocieri.get(i)).intValue()).append(",");
            
            st=getConnection().createStatement();
            
            // The trim removes the comma appended after the last id. Example: ids 3 and 7 give
            // "3,7".
            st.execute("delete from alocare_tipuri_subiecte where id in ( "+idList.substring(0,idList.length()-1)+")");
        }
        catch (SQLException e) { 
            logger.error("Eroare ConfigDAO-removeAsocieri",e); 
            throw new DBException(e);
        }
        finally {
            if (st != null)
                try {st.close();} catch (SQLException ignore) {}
        }
        logger.debug("ConfigDAO-removeAsocieri ended");
    }

    /**
     * Deletes any existing row for param and inserts the new one in one transaction. If either
     * step fails, the old value is kept and DBException is thrown.
     */
    public static void updateParameter(String param,String value) throws DBException
    {
        logger.debug("ConfigDAO-updateParameter started");
        
        String deleteQuery = "delete from config where nume=?";
        String insertQuery = "insert into config values (?,?)";
        PreparedStatement st = null ;
        PreparedStatement ps = null ;
        
        try {
            getConnection().setAutoCommit(false);
            st = getConnection().prepareStatement(deleteQuery);
            ps = getConnection().prepareStatement(insertQuery);
            st.setString(1,param);
            st.executeUpdate();
            // The insert lists no columns, so the placeholder positions follow the config table's
            // declared column order.
            ps.setString(2,param);
            ps.setString(1,value);
            ps.execute();
            getConnection().commit();
        }
        catch (SQLException e) {
            logger.error("Eroare ConfigDAO-updateParameter",e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        }
        finally
        {
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        
        logger.debug("ConfigDAO-updateParameter ended");
    }

    /**
     * Returns an arraylist with the idTipSubiect of the tipuri subiecte for probe 5 and 8
     */
    public static ArrayList getProbePractice()
    {
         
        PreparedStatement ps = null ;
    
    ResultSet rs = null ;
    ArrayList v = new ArrayList();
    String selectLMAQuery = "select distinct ts.id_tip_subiect ,ts.nume_tip_subiect from tipuri_subiecte ts where ts.id_proba=5 or ts.id_proba= 8";
    
    logger.debug("ConfigDAO-getProbePracticeEAndNames started");
    
    try {
        ps = getConnection().prepareStatement(selectLMAQuery);
        rs = ps.executeQuery();
        while(rs.next()){
            v.add(new Integer(rs.getInt("id_tip_subiect")));
        }
    }
    catch (SQLException e) {
    	logger.error("Eroare ConfigDAO-getProbePractice",e); 
    }
    finally
    {
        if(rs!=null)
            try {rs.close(); } catch (SQLException e) {}
        if(ps!=null)
            try {ps.close(); } catch (SQLException e) {}
    }
    
    logger.debug("ConfigDAO-getProbePractice ended");
    
    return v;
    }
    
    public static ArrayList getTipuriSubiecteNeContestabile()
    {
         
        PreparedStatement ps = null ;
    
    ResultSet rs = null ;
    ArrayList v = new ArrayList();
    // Keeps tip subiecte whose proba tip_proba is anything other than 'Scris'. Rows with a null
    // tip_proba are excluded by the <> comparison.
    String selectLMAQuery = "select * from tipuri_subiecte,probe where tipuri_subiecte.id_proba=probe.id_proba and probe.tip_proba <> 'Scris'";
    
    logger.debug("ConfigDAO-getTipuriSubiecteNeContestabile started");
    
    try {
        ps = getConnection().prepareStatement(selectLMAQuery);
        rs = ps.executeQuery();
        while(rs.next()){
            v.add(new Integer(rs.getInt("id_tip_subiect")));
        }
    }
    catch (SQLException e) {
    	logger.error("Eroare ConfigDAO-getTipuriSubiecteNeContestabile",e); 
    }
    finally
    {
        if(rs!=null)
            try {rs.close(); } catch (SQLException e) {}
        if(ps!=null)
            try {ps.close(); } catch (SQLException e) {}
    }
    
    logger.debug("ConfigDAO-getTipuriSubiecteNeContestabile ended");
    
    return v;
    }
    
    /**
     * Shuts down and compacts the database behind the shared connection. conn is cleared only on
     * success, so the next getConnection opens it again. If the shutdown fails, conn keeps its old
     * value.
     */
    public static void stopDB(){
        Statement st = null;
        try {
            st = getConnection().createStatement();
            st.executeQuery("shutdown compact");
            conn = null;
        }
        catch (SQLException e) { e.printStackTrace(); }
    }
    
    /**
     * The shared conn field is not cleared here, even when cn is that connection.
     */
    public static void stopDB(Connection cn,String shutType){
        Statement st = null;
        try {
            st = cn.createStatement();
            st.executeQuery("shutdown "+shutType);
        }
        catch (SQLException e) {e.printStackTrace(); }
    }
    
    /**
     * conn is cleared only after a successful close. If close fails, the field keeps the old
     * connection.
     */
    public static void closeConnection() {
        try {
            if(conn!=null){
                conn.close();
                conn = null;
            }
        } catch (SQLException e) { logger.error(e); }
    }
}
