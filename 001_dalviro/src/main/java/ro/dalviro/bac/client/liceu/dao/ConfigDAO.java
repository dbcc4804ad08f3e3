/*
 * Reads and writes the exam configuration kept in an HSQLDB file database. This covers the
 * specialisations and mother tongues associated to the school and to the other units of a centre,
 * school units and their locality keys, subject-type allocations, config name/value pairs,
 * exam-centre assignments and subcommissions, and the oral disciplines of a subcommission. Every
 * member is static, and unless a connection is passed in, all of them share the lazily opened
 * conn, which stopDB() and closeConnection() reset so that the next getConnection() opens a new
 * one. Many readers log SQL errors and return what they had read, while the writers and several
 * single-value readers wrap errors in DBException. Per-unit queries choose between the school's
 * one-column tables and the *_unitati tables through esteUnitateProprie, conditieUnitate and
 * valoareUnitate.
 */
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
import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.GrupaVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;

/**
 * The class keeps no instance state: all members are static and work either on the shared conn or
 * on a connection the caller supplies and keeps ownership of.
 */
public class ConfigDAO {
    
    /**
     * Shared connection. It is null until the first getConnection() and again after stopDB() or
     * closeConnection(). The transactional writers switch its auto-commit off and turn it back on
     * in their finally blocks, so later callers find it in auto-commit mode.
     */
    private static Connection conn=null;
    static Logger logger = Logger.getLogger(ConfigDAO.class.getName());    
    
    /**
     * Opens the connection on first use by loading the HSQLDB JDBC driver and connecting as user
     * sa to the file database data/bacalaureat, a path resolved against the working directory. If
     * loading or connecting fails, the error is logged, conn stays null and null is returned, so
     * the next call tries to connect again.
     */
    public static Connection getConnection()
    {
        if(conn == null){
            try {
                logger.debug("creating ConfigDAO connection");
                Class.forName("org.hsqldb.jdbcDriver");
                conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "" );
            } catch (Exception e) {
                logger.error("Eroare creare conexiune - CandidatDAO",e);
            }
        }
        return conn;
    }
   
    /**
     * Same query, run on the shared connection.
     */
    public static ArrayList getLimbiMaterneAsociate(){
        return getLimbiMaterneAsociate(null);
    }
    
    /**
     * Returns one TipSubiectVo per row of limbi_materne_asoc, holding the tongue's subject-type id
     * and a correlated count of candidates whose id_limba_materna equals it; a tongue no candidate
     * takes gets 0. A connection passed in is used as given and left open; only the statement and
     * result set are closed here.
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
            // On SQLException the rows read so far are returned after logging, so an empty list
            // can mean either no associations or a failed query.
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
    
    /**
     * Joins limbi_materne_asoc to the tipuri_subiecte rows of proba 2 and returns the id and name
     * of each associated mother tongue. An associated id with no matching proba 2 subject type is
     * dropped by the inner join. Errors are logged and the partial list is returned.
     */
    public static ArrayList getLimbiMaterneAsociateAndNames(){
        
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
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
     * Lists every subject type of proba 2, the mother-tongue test according to the oral-test
     * constants below, as id and name, whether it is associated or not. This differs from
     * getLimbiMaterneAsociateAndNames, which keeps only associated tongues. Errors are logged and
     * the partial list is returned.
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
        
        // Counts candidates whose own specialisation differs from idSpec but whose id_proba_f is a
        // subject type allocated to idSpec in alocare_tipuri_subiecte and also present in the
        // fixed id list. idSpec is bound twice: first for the <> test, then for the allocation
        // subquery. Example: idSpec 44 with two such candidates gives 2. The method returns 0
        // after logging when the query fails, and leaves cn open for the caller.
        String selectQuery = "select count(*) as cnt from candidat where id_specializare <> ? and id_proba_f in (select " +
        		" ats.id_tip_subiect from alocare_tipuri_subiecte ats where ats.id_specializare=? and ats.id_tip_subiect in " +
        		"(126,127,130,131,134,135,138,139,142,143,150,151,154,155,158,159))";
        
        logger.debug("ConfigDAO-getCountSpecializari started");
        
        try {
            ps = cn.prepareStatement(selectQuery);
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
        // Runs on the shared connection with the cross-specialisation counts added.
        return getSpecializariAsociate(null,true);
    }
    
    /**
     * Runs on the shared connection; countSpec false gives plain per-specialisation counts.
     */
    public static ArrayList getSpecializariAsociate(boolean countSpec){
        return getSpecializariAsociate(null,countSpec);
    }
    
    /**
     * Returns the associated specializations
     * along with the count of candidates for each of them
     * @param cn
     */
    public static ArrayList getSpecializariAsociate(Connection cn,boolean countSpec){
        
        // Returns one SpecializareVo per row of specializari_asoc, with the number of candidates
        // whose id_specializare matches it. Errors are logged and the partial list is returned.
        PreparedStatement ps = null ;
        ResultSet rs = null ;
        ArrayList v = new ArrayList();
        // Specialisations whose count, when countSpec is true, also takes getCountSpecializari.
        // contains() compares with Integer.equals, so the freshly boxed ids read from the result
        // set match these entries.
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
        
        // The chosen connection is also handed to getCountSpecializari, so the extra counts run on
        // the same connection while this result set is still open.
        cn=cn!=null?cn:getConnection();
        try {
            ps = cn.prepareStatement(selectSpecQuery);
            rs = ps.executeQuery();
            while(rs.next()){
                Integer idSpec = new Integer(rs.getInt("ID_SPECIALIZARE"));
                int countCand = rs.getInt("cnt");
                // Example: specialisation 44 with 10 own candidates and 3 from other
                // specialisations sitting its allocated subject types yields 13. A specialisation
                // not in the list, or a call with countSpec false, keeps just the 10.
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
        // Replaces the whole table: deletes every row, then inserts one row per TipSubiectVo id,
        // all in one transaction. An empty list leaves the table empty. On SQLException the work
        // is rolled back, so the old rows remain, and DBException is thrown.
        logger.debug("ConfigDAO-updateLimbiMaterneAsoc started");
        Statement st = null ;
        PreparedStatement ps = null ;
        String deleteQuery = "delete from limbi_materne_asoc";
        String insertQuery = "insert into limbi_materne_asoc values (?)";
        
        
        try {
            // With auto-commit off, the delete and the inserts become one unit that is committed
            // only after the last insert succeeds.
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
            // An error during rollback is ignored, so the original SQLException is the one wrapped
            // in DBException.
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        }
        finally
        {
            if(ps!=null)
                try {ps.close(); } catch (SQLException e) {}
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
            // Restores auto-commit on the shared connection for every later caller, after success
            // and after failure alike.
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
        // Builds one UPDATE that, for every candidat id starting with "UI", keeps the first three
        // characters, inserts locCand as at least seven digits followed by an underscore, and
        // appends the id from its twelfth character on. It runs as a single statement in the
        // connection's auto-commit mode, and any SQLException becomes DBException.
        logger.debug("ConfigDAO-updateIdCandidati started");
        Statement st = null ;
        String updateQuery = "update candidat set id=substring(id,1,3)+'";
        String whereClause = "_'+substring(id,12) where substring(id,1,2)='UI'";
        
        try {
            st = getConnection().createStatement();

            // Grouping off and a minimum of seven integer digits pad with zeros: locCand 42
            // becomes "0000042", so the statement reads update candidat set
            // id=substring(id,1,3)+'0000042_'+substring(id,12) where substring(id,1,2)='UI'. A
            // number with more than seven digits is written in full.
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
        
        // Groups every unit under a locality key: the upper-cased locality ("DEFAULT" when the
        // locality is null), plus "-" and the upper-cased county code when the county is present.
        // Each key maps to an ArrayList of UnitateInvatamantVo kept in query order, so within one
        // locality the names come sorted regardless of case. getLocalitateForIdConfig builds the
        // same key in SQL, so its result can index this map.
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
                // Example: locality "Deva" with county "hd" gives key "DEVA-HD"; a null county
                // leaves just "DEVA".
                String key=localitate.toUpperCase();
                if(judet!=null)
                    key+="-"+judet.toUpperCase();
                
                unit = (ArrayList)unitHM.get(key);
                if(unit == null){
                    unit = new ArrayList();
                    unitHM.put(key,unit);
                }
                // The id and SIRUES code are read as doubles and truncated to int and long. The
                // name column must not be null because it is upper-cased. The key is stored in the
                // VO next to the raw county code.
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
        
        // Maps one unit the way getUnitatiInvatamant does, but with an empty locality key. Returns
        // null when no row matches or when the query fails; a failure is only logged.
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
        
        // Returns every subject type labelled "name - id_proba" together with its discipline id; a
        // type named X of proba 4 becomes "X - 4". Ordering by the name followed by the proba id
        // as text keeps same-named types together. Errors are logged and the partial list is
        // returned.
        logger.debug("ConfigDAO-getTipuriSubiecte started");
        Statement st = null ;
        ResultSet rs = null ;
        ArrayList subCheckedList = new ArrayList();
        
        try {
            st = getConnection().createStatement();
            rs = st.executeQuery("select * from tipuri_subiecte order by nume_tip_subiect||id_proba");
            while(rs.next()){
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
        
        // Lists the allocations of alocare_tipuri_subiecte with the name of what each is tied to,
        // ordered by proba code and then subject name. Errors are logged and the partial list is
        // returned.
        logger.debug("ConfigDAO-getAsocieriTipSubiect started");
        Statement st = null ;
        ResultSet rs = null ;
        ArrayList subCheckedList = new ArrayList();
        
        try {
            st = getConnection().createStatement();
            // The inner union has four branches: allocations joined to their filiera, to their
            // profil, to their specializare, and those with none of the three ids. Each branch
            // fills only its own name column and leaves the others null. The outer joins to
            // tipuri_subiecte and probe add the subject name and the proba code.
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
                // Columns are read by position: id, subject-type name, filiera, profil and
                // specializare names, proba code, and valabil. A null valabil is read by getInt as
                // 0.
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
    
    
    public static int addAsocieriTipSubiect(AsociereTipSubiectVo atsv) throws DBException{
        
        // Inserts one allocation tied to the most specific positive target. A specialisation wins
        // over a profile, and a profile over a filiera; with none of them positive, only the
        // subject type is stored. negare is always written as 0. Example: specializare 0, profil 5
        // and filiera 2 insert an allocation for profil 5.
        logger.debug("ConfigDAO-addAsocieriTipSubiect started");
        PreparedStatement pst = null;
        Statement st = null;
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
            st = getConnection().createStatement();
            // The returned id is the greatest id in alocare_tipuri_subiecte, read right after the
            // insert; it stays 0 when nothing is read. Every statement is closed in finally, and
            // any SQLException becomes DBException.
            rs = st.executeQuery( "select max(id) from alocare_tipuri_subiecte");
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
            if(st!=null)
                try {st.close(); } catch (SQLException e) {}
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
        // A null connection means the shared one.
        return getConfigParameter(param,null);
    }
    
    public static String getConfigParameter( String param,Connection cn) throws DBException
    {
        // Returns the VALUE of the first config row whose nume equals param. It returns "" when
        // there is no such row and null when that row's VALUE is null. A connection passed in is
        // used but not closed.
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
         // Returns the unit's name as stored, not upper-cased as the VO readers do, or "" when the
         // id has no row. The int id is written into the SQL text.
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
         // Builds the same VO as getUnitateInvatamant and adds the address and phone columns.
         // Returns null when no row matches and throws DBException on failure.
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
         // Computes in SQL the key that getUnitatiInvatamant uses. ifnull gives 'default' for a
         // null locality, casewhen appends '-' and the county only when the county is not null,
         // and upper() upper-cases the whole. Example: locality "Deva" with county "hd" gives
         // "DEVA-HD". Returns "" when the id has no row.
         logger.debug("ConfigDAO-getLocalitateForIdConfig started");
        Statement st = null ;
        ResultSet rs = null ;
        String retVal="";
        
        try {
            st = getConnection().createStatement();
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
     * Inserts each ConfigVo name and value into config on targetConn, reusing one prepared
     * statement and clearing its parameters between rows. Nothing is deleted first and no
     * transaction is opened here, so the target's commit mode decides what stays if a later row
     * fails. targetConn is left open.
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
     * exportConfigParameters for one parameter.
     */
    public static void exportConfigParameters(ConfigVo parameter, Connection targetConn) throws DBException {
        // Wraps the single parameter in a one-element list so it takes the same insert path.
        ArrayList parameters = new ArrayList();
        parameters.add(parameter);
        exportConfigParameters(parameters, targetConn);
    }

    /**
     * Inserts each SpecializareVo id into specializari_asoc on targetConn, following the same
     * pattern as exportConfigParameters; the caller owns the connection and its commit mode.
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
     * Inserts each TipSubiectVo id into limbi_materne_asoc on targetConn, following the same
     * pattern as exportSpecializariAsoc.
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
        // Returns every config row as a ConfigVo, in whatever order the database yields, since the
        // query has no order by. Any SQLException becomes DBException.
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
    
        // Deletes the listed allocations with one statement in auto-commit mode. Any SQLException
        // becomes DBException.
        Statement st = null;
        
        logger.debug("ConfigDAO-removeAsocieri started");
        try {
            
            StringBuffer idList = new StringBuffer();
            
            // Builds "1,2,3," from the Integer ids and then cuts the trailing comma with
            // substring. The list must therefore hold at least one id, because substring(0,-1) on
            // an empty buffer throws.
            for(int i=0;i<idAsocieri.size();i++)
                idList.append(((Integer)idAsocieri.get(i)).intValue()).append(",");
            
            st=getConnection().createStatement();
            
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

    public static void updateParameter(String param,String value) throws DBException
    {
        // Replaces the config entry for param: deletes the rows with that name and inserts a new
        // row, both in one transaction. On failure the transaction is rolled back and DBException
        // is thrown; auto-commit is restored in finally.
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
         
        // Collects as Integers the distinct subject-type ids whose proba is 5 or 8. Errors are
        // logged and the partial list is returned.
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
         
        // Returns, as Integers, the ids of subject types whose test has a tip_proba other than
        // 'Scris'. A null tip_proba fails the <> comparison in SQL and is left out.
        PreparedStatement ps = null ;
    
    ResultSet rs = null ;
    ArrayList v = new ArrayList();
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
     * The school's own unit (config ID_UNITATE), or 0 when it is missing or not a number.
     */
    static int getIdUnitateProprie() {
        // Example: VALUE " 12 " trims to 12, while a missing row or non-numeric text gives 0. Each
        // call queries config again, and esteUnitateProprie and valoareUnitate both call it, so
        // one per-unit query reads ID_UNITATE several times.
        try {
            return Integer.parseInt(getConfigParameter("ID_UNITATE").trim());
        } catch (Exception e) {
            // DBException, NumberFormatException, or a null VALUE
            return 0;
        }
    }

    /**
     * The school's own specialisations and mother tongues stay in the one-column tables
     * specializari_asoc and limbi_materne_asoc; those of the other units of a centre are in the
     * *_unitati tables. A unit id of 0 means "no unit recorded", which is the school itself:
     * addElev never writes id_unitate, so the school's candidates keep its default 0.
     */
    static boolean esteUnitateProprie(int idUnitate) {
        // Example with ID_UNITATE 12: ids 0 and 12 belong to the school itself and 35 does not.
        // With ID_UNITATE unset or not a number, only 0 does.
        return idUnitate == 0 || idUnitate == getIdUnitateProprie();
    }

    /**
     * Condition "the candidate belongs to the unit", with one placeholder that takes
     * valoareUnitate(idUnitate). For the school it also takes the candidates with no unit.
     */
    static String conditieUnitate(String coloana, int idUnitate) {
        // Example with ID_UNITATE 12: unit 0 gives "ifnull(c.id_unitate,0) in (0,?)", bound to 12,
        // which matches candidates whose unit is null, 0 or 12. Unit 35 gives "c.id_unitate=?",
        // bound to 35. The column name is pasted into the SQL as given.
        return esteUnitateProprie(idUnitate) ? "ifnull(" + coloana + ",0) in (0,?)" : coloana + "=?";
    }

    /**
     * Supplies the value for the placeholder of conditieUnitate. For the school it is the
     * configured own id, so 0 becomes 12 in the example above; for any other unit it is the id
     * itself.
     */
    static int valoareUnitate(int idUnitate) {
        return esteUnitateProprie(idUnitate) ? getIdUnitateProprie() : idUnitate;
    }

    /**
     * The config value as a number, or 0 when it is missing or not a number.
     */
    private static int getConfigInt(String param) {
        // Uses the same parsing rule as getIdUnitateProprie for any parameter. It is used for
        // ID_CENTRU, where a missing or non-numeric value gives 0.
        try {
            return Integer.parseInt(getConfigParameter(param).trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The units assigned to the exam centre (unitati_arondate), each with the number of its
     * candidates in getCount(); a unit with candidates cannot be unassigned. Ordered by name.
     * Errors are logged and what was read is returned.
     */
    public static ArrayList getUnitatiArondate(int idCentru) {
        // Reads the assigned units first, then counts candidates per unit with
        // countCandidatiUnitate. The name is kept as stored, and the VO gets the raw locality
        // instead of a key.
        logger.debug("ConfigDAO-getUnitatiArondate started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList unitati = new ArrayList();
        try {
            ps = getConnection().prepareStatement("select ui.* from unitati_arondate ua inner join unitati_invatamant ui "
                    + "on ui.id_unitate_invatamant=ua.id_unitate where ua.id_centru=? order by ucase(ui.nume_unitate_invatamant)");
            ps.setInt(1, idCentru);
            rs = ps.executeQuery();
            while (rs.next()) {
                unitati.add(new UnitateInvatamantVo(new Integer(rs.getInt("id_unitate_invatamant")),
                        new Long(rs.getLong("cod_sirues")), rs.getString("nume_unitate_invatamant"),
                        rs.getString("localitate"), rs.getString("cod_judet")));
            }
            // The first result set and statement are closed and nulled before counting. The
            // counting queries then run on the shared connection with nothing of this query open,
            // and finally does not close them again.
            rs.close();
            rs = null;
            ps.close();
            ps = null;
            // Runs one count query per unit. If one fails, the SQLException jumps to the catch,
            // and the units after it are returned without a count being set.
            for (int i = 0; i < unitati.size(); i++) {
                UnitateInvatamantVo unitate = (UnitateInvatamantVo) unitati.get(i);
                unitate.setCount(countCandidatiUnitate(unitate.getId().intValue()));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getUnitatiArondate", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getUnitatiArondate ended");
        return unitati;
    }

    /**
     * Counts the unit's candidat rows through conditieUnitate, so for the school it also counts
     * candidates with no unit. Returns 0 when no row comes back and passes any SQLException to the
     * caller.
     */
    private static int countCandidatiUnitate(int idUnitate) throws SQLException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement("select count(*) from candidat c where " + conditieUnitate("c.id_unitate", idUnitate));
            ps.setInt(1, valoareUnitate(idUnitate));
            rs = ps.executeQuery();
            return rs.next() ? rs.getInt(1) : 0;
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
    }

    /**
     * The subcommissions of the exam centre (centre_examen rows whose id_parent is the centre):
     * getId()/getNume() is the unit that hosts it, getIdSubcomisie()/getNumeSubcomisie() the
     * subcommission, getCount() its candidates (candidat.id_grupa). Errors are logged and what
     * was read is returned.
     */
    public static ArrayList getSubcomisii(int idCentru) {
        // The left join keeps subcommissions whose unit has no unitati_invatamant row; such rows
        // get unit name "", a null locality and county, and a SIRUES code of 0 from getLong.
        // Because of the id_parent<>0 test, an idCentru of 0 returns nothing, since centres
        // themselves have parent 0 or null.
        logger.debug("ConfigDAO-getSubcomisii started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList subcomisii = new ArrayList();
        try {
            ps = getConnection().prepareStatement("select ce.id_subcomisie,ce.id_unitate,ce.nume,ui.cod_sirues,"
                    + "ifnull(ui.nume_unitate_invatamant,'') as nume_unitate,ui.localitate,ui.cod_judet,"
                    + "(select count(*) from candidat c where c.id_grupa=ce.id_subcomisie) as cnt "
                    + "from centre_examen ce left join unitati_invatamant ui on ui.id_unitate_invatamant=ce.id_unitate "
                    + "where ce.id_parent=? and ce.id_parent<>0 order by ucase(ui.nume_unitate_invatamant),ucase(ce.nume)");
            ps.setInt(1, idCentru);
            rs = ps.executeQuery();
            while (rs.next()) {
                UnitateInvatamantVo unitate = new UnitateInvatamantVo(new Integer(rs.getInt("id_unitate")),
                        new Long(rs.getLong("cod_sirues")), rs.getString("nume_unitate"),
                        rs.getString("localitate"), rs.getString("cod_judet"), rs.getString("nume"));
                unitate.setIdSubcomisie(new Integer(rs.getInt("id_subcomisie")));
                unitate.setCount(rs.getInt("cnt"));
                subcomisii.add(unitate);
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getSubcomisii", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getSubcomisii ended");
        return subcomisii;
    }

    /**
     * Every unit of the centre's county, the ones a centre can be given or can host a
     * subcommission in, ordered by name. Errors are logged and what was read is returned.
     */
    public static ArrayList getUnitatiInvatamant(int idCentru) {
        // The self-join on cod_judet returns every unit in the same county as the centre's own
        // row, the centre included. A centre with a null county, or an id with no row, gives an
        // empty list because null never matches in the join.
        logger.debug("ConfigDAO-getUnitatiInvatamant(int) started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList unitati = new ArrayList();
        try {
            ps = getConnection().prepareStatement("select ui.* from unitati_invatamant ui inner join unitati_invatamant centru "
                    + "on centru.cod_judet=ui.cod_judet where centru.id_unitate_invatamant=? order by ucase(ui.nume_unitate_invatamant)");
            ps.setInt(1, idCentru);
            rs = ps.executeQuery();
            while (rs.next()) {
                unitati.add(new UnitateInvatamantVo(new Integer(rs.getInt("id_unitate_invatamant")),
                        new Long(rs.getLong("cod_sirues")), rs.getString("nume_unitate_invatamant"),
                        rs.getString("localitate"), rs.getString("cod_judet")));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getUnitatiInvatamant(int)", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getUnitatiInvatamant(int) ended");
        return unitati;
    }

    /**
     * The exam centres (centre_examen rows without a parent), as their units, with locality and
     * county never null since the configuration dialog groups them by both. Ordered by name.
     */
    public static ArrayList getCentreExamen() {
        // Centres are centre_examen rows whose id_parent is null or 0. ifnull turns a null
        // locality or county into "" inside SQL, and the inner join drops centres with no unit
        // row. Errors are logged and the partial list is returned.
        logger.debug("ConfigDAO-getCentreExamen started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList centre = new ArrayList();
        try {
            ps = getConnection().prepareStatement("select ui.id_unitate_invatamant,ui.cod_sirues,ui.nume_unitate_invatamant,"
                    + "ifnull(ui.localitate,'') as localitate,ifnull(ui.cod_judet,'') as cod_judet "
                    + "from centre_examen ce inner join unitati_invatamant ui on ui.id_unitate_invatamant=ce.id_unitate "
                    + "where ifnull(ce.id_parent,0)=0 order by ucase(ui.nume_unitate_invatamant)");
            rs = ps.executeQuery();
            while (rs.next()) {
                centre.add(new UnitateInvatamantVo(new Integer(rs.getInt("id_unitate_invatamant")),
                        new Long(rs.getLong("cod_sirues")), rs.getString("nume_unitate_invatamant"),
                        rs.getString("localitate"), rs.getString("cod_judet")));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getCentreExamen", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getCentreExamen ended");
        return centre;
    }

    /**
     * Assigns the unit to the centre; an existing assignment is left as it is.
     */
    public static void arondeazaUnitate(int idCentru, int idUnitate) throws DBException {
        // Counts existing rows for the pair first and inserts only when the count is 0, so
        // repeated calls for the same pair leave a single row. The check and the insert are two
        // separate statements in auto-commit mode.
        logger.debug("ConfigDAO-arondeazaUnitate started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            ps = getConnection().prepareStatement("select count(*) from unitati_arondate where id_centru=? and id_unitate=?");
            ps.setInt(1, idCentru);
            ps.setInt(2, idUnitate);
            rs = ps.executeQuery();
            boolean exista = rs.next() && rs.getInt(1) > 0;
            // The check statement is closed and nulled before ps is reused for the insert, so
            // finally closes only the insert statement.
            rs.close();
            rs = null;
            ps.close();
            ps = null;
            if (!exista) {
                ps = getConnection().prepareStatement("insert into unitati_arondate(id_centru,id_unitate) values (?,?)");
                ps.setInt(1, idCentru);
                ps.setInt(2, idUnitate);
                ps.executeUpdate();
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-arondeazaUnitate", e);
            throw new DBException(e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-arondeazaUnitate ended");
    }

    /**
     * Removes the assignments of the given units (Integer ids) to the centre, all or none.
     */
    public static void removeArondari(ArrayList idUnitati, int idCentru) throws DBException {
        // Issues one delete per unit id inside one transaction. Ids with no assignment delete
        // nothing and raise no error; any SQLException rolls back every delete and is rethrown as
        // DBException.
        logger.debug("ConfigDAO-removeArondari started");
        PreparedStatement ps = null;
        try {
            getConnection().setAutoCommit(false);
            ps = getConnection().prepareStatement("delete from unitati_arondate where id_centru=? and id_unitate=?");
            for (int i = 0; i < idUnitati.size(); i++) {
                ps.setInt(1, idCentru);
                ps.setInt(2, ((Integer) idUnitati.get(i)).intValue());
                ps.executeUpdate();
            }
            getConnection().commit();
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-removeArondari", e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        } finally {
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-removeArondari ended");
    }

    /**
     * Adds a subcommission of the centre held at the unit and returns its id.
     */
    public static int addSubcomisie(int idCentru, Integer idUnitate, String nume) throws DBException {
        // Inserts a centre_examen row whose id_parent is the centre and returns the new id, or 0
        // when the identity call yields no row. idUnitate is unboxed, so it must not be null.
        logger.debug("ConfigDAO-addSubcomisie started");
        PreparedStatement ps = null;
        Statement st = null;
        ResultSet rs = null;
        int idSubcomisie = 0;
        try {
            ps = getConnection().prepareStatement("insert into centre_examen(id_unitate,id_parent,nume) values (?,?,?)");
            ps.setInt(1, idUnitate.intValue());
            ps.setInt(2, idCentru);
            ps.setString(3, nume);
            ps.executeUpdate();
            // identity() is per connection, so it is the row just inserted
            st = getConnection().createStatement();
            rs = st.executeQuery("call identity()");
            if (rs.next())
                idSubcomisie = rs.getInt(1);
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-addSubcomisie", e);
            throw new DBException(e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (st != null)
                try {st.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-addSubcomisie ended");
        return idSubcomisie;
    }

    /**
     * Deletes the subcommissions (Integer ids); their candidates become unassigned (id_grupa 0),
     * as the network update does for subcommissions that disappear. All or none.
     */
    public static void removeSubcomisii(ArrayList idSubcomisii) throws DBException {
        // Runs every delete and candidate reset in one transaction. Example: ids 7 and 3, where 3
        // is a centre, delete subcommission 7 and set its candidates' id_grupa to 0, while leaving
        // 3 and its candidates untouched.
        logger.debug("ConfigDAO-removeSubcomisii started");
        PreparedStatement psDelete = null;
        PreparedStatement psCandidati = null;
        try {
            getConnection().setAutoCommit(false);
            psDelete = getConnection().prepareStatement("delete from centre_examen where id_subcomisie=? and id_parent<>0");
            psCandidati = getConnection().prepareStatement("update candidat set id_grupa=0 where id_grupa=?");
            for (int i = 0; i < idSubcomisii.size(); i++) {
                int id = ((Integer) idSubcomisii.get(i)).intValue();
                psDelete.setInt(1, id);
                // a centre (id_parent 0) is never deleted here, nor are its candidates touched
                if (psDelete.executeUpdate() > 0) {
                    psCandidati.setInt(1, id);
                    psCandidati.executeUpdate();
                }
            }
            getConnection().commit();
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-removeSubcomisii", e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        } finally {
            if (psDelete != null)
                try {psDelete.close(); } catch (SQLException e) {}
            if (psCandidati != null)
                try {psCandidati.close(); } catch (SQLException e) {}
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-removeSubcomisii ended");
    }

    /**
     * The specialisations associated to the unit, each with the number of the unit's candidates
     * that have it. Errors are logged and what was read is returned.
     */
    public static ArrayList getSpecializariAsociate(int idUnitate) {
        logger.debug("ConfigDAO-getSpecializariAsociate(int) started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList specializari = new ArrayList();
        boolean proprie = esteUnitateProprie(idUnitate);
        try {
            // Chooses the table by esteUnitateProprie: specializari_asoc for the school, or the
            // unit's rows of specializari_asoc_unitati otherwise.
            ps = getConnection().prepareStatement("select sa.id_specializare,(select count(*) from candidat c "
                    + "where c.id_specializare=sa.id_specializare and " + conditieUnitate("c.id_unitate", idUnitate) + ") as cnt "
                    + (proprie ? "from specializari_asoc sa" : "from specializari_asoc_unitati sa where sa.id_unitate=?"));
            // The first placeholder, inside the count subquery, takes valoareUnitate; for another
            // unit, the second placeholder is sa.id_unitate. Example with ID_UNITATE 12: unit 0
            // counts candidates whose unit is null, 0 or 12, while unit 35 counts only unit 35.
            ps.setInt(1, valoareUnitate(idUnitate));
            if (!proprie)
                ps.setInt(2, idUnitate);
            rs = ps.executeQuery();
            while (rs.next()) {
                specializari.add(new SpecializareVo(new Integer(rs.getInt("id_specializare")), rs.getInt("cnt")));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getSpecializariAsociate(int)", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getSpecializariAsociate(int) ended");
        return specializari;
    }

    /**
     * The mother tongues associated to the unit, each with the number of the unit's candidates
     * that take it. Errors are logged and what was read is returned.
     */
    public static ArrayList getLimbiMaterneAsociate(int idUnitate) {
        logger.debug("ConfigDAO-getLimbiMaterneAsociate(int) started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList limbi = new ArrayList();
        boolean proprie = esteUnitateProprie(idUnitate);
        try {
            // Follows the getSpecializariAsociate(int) pattern: limbi_materne_asoc for the school,
            // limbi_materne_asoc_unitati filtered by id_unitate for another unit.
            ps = getConnection().prepareStatement("select lma.id_tip_subiect,(select count(*) from candidat c "
                    + "where c.id_limba_materna=lma.id_tip_subiect and " + conditieUnitate("c.id_unitate", idUnitate) + ") as cnt "
                    + (proprie ? "from limbi_materne_asoc lma" : "from limbi_materne_asoc_unitati lma where lma.id_unitate=?"));
            // Binds the placeholders in text order, first the count subquery's unit value and
            // then, for another unit only, lma.id_unitate.
            ps.setInt(1, valoareUnitate(idUnitate));
            if (!proprie)
                ps.setInt(2, idUnitate);
            rs = ps.executeQuery();
            while (rs.next()) {
                limbi.add(new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")), rs.getInt("cnt")));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getLimbiMaterneAsociate(int)", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getLimbiMaterneAsociate(int) ended");
        return limbi;
    }

    /**
     * Replaces the unit's specialisations (SpecializareVo) with the given ones, all or none.
     */
    public static void updateSpecializari(ArrayList specializari, int idUnitate) throws DBException {
        // For the school, the replace-all of specializari_asoc runs; for another unit,
        // replaceAsocieriUnitate touches only that unit's rows.
        if (esteUnitateProprie(idUnitate)) {
            updateSpecializari(specializari);
            return;
        }
        ArrayList ids = new ArrayList();
        for (int i = 0; i < specializari.size(); i++)
            ids.add(((SpecializareVo) specializari.get(i)).getId());
        replaceAsocieriUnitate("specializari_asoc_unitati", "id_specializare", ids, idUnitate);
    }

    /**
     * Replaces the unit's mother tongues (TipSubiectVo) with the given ones, all or none.
     */
    public static void updateLimbiMaterneAsoc(ArrayList limbi, int idUnitate) throws DBException {
        // For the school, the replace-all of limbi_materne_asoc runs; for another unit, only that
        // unit's rows in limbi_materne_asoc_unitati are replaced.
        if (esteUnitateProprie(idUnitate)) {
            updateLimbiMaterneAsoc(limbi);
            return;
        }
        ArrayList ids = new ArrayList();
        for (int i = 0; i < limbi.size(); i++)
            ids.add(((TipSubiectVo) limbi.get(i)).getId());
        replaceAsocieriUnitate("limbi_materne_asoc_unitati", "id_tip_subiect", ids, idUnitate);
    }

    /**
     * tabel and coloana are one of the two fixed pairs above, never user text.
     */
    private static void replaceAsocieriUnitate(String tabel, String coloana, ArrayList ids, int idUnitate) throws DBException {
        // In one transaction, deletes every row of the unit from tabel and then inserts one (id,
        // idUnitate) row per id. Rows of other units are untouched, and an empty list clears the
        // unit. On failure the transaction is rolled back, DBException is thrown, and auto-commit
        // is restored in finally.
        logger.debug("ConfigDAO-replaceAsocieriUnitate " + tabel + " started");
        PreparedStatement psDelete = null;
        PreparedStatement psInsert = null;
        try {
            getConnection().setAutoCommit(false);
            psDelete = getConnection().prepareStatement("delete from " + tabel + " where id_unitate=?");
            psDelete.setInt(1, idUnitate);
            psDelete.executeUpdate();
            psInsert = getConnection().prepareStatement("insert into " + tabel + "(" + coloana + ",id_unitate) values (?,?)");
            for (int i = 0; i < ids.size(); i++) {
                psInsert.setInt(1, ((Integer) ids.get(i)).intValue());
                psInsert.setInt(2, idUnitate);
                psInsert.executeUpdate();
            }
            getConnection().commit();
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-replaceAsocieriUnitate " + tabel, e);
            try { getConnection().rollback(); } catch (SQLException e1) {}
            throw new DBException(e);
        } finally {
            if (psInsert != null)
                try {psInsert.close(); } catch (SQLException e) {}
            if (psDelete != null)
                try {psDelete.close(); } catch (SQLException e) {}
            try { getConnection().setAutoCommit(true); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-replaceAsocieriUnitate " + tabel + " ended");
    }

    /**
     * Name of the unit, read through the given connection (the shared one when null); "" when
     * there is no such unit.
     */
    public static String getNumeUnitate(int idUnitate, Connection cn) throws DBException {
        logger.debug("ConfigDAO-getNumeUnitate(int,Connection) started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        String nume = "";
        try {
            // A connection passed in is used as given and not closed; the id is bound as a
            // parameter.
            ps = (cn != null ? cn : getConnection()).prepareStatement("select nume_unitate_invatamant from unitati_invatamant where id_unitate_invatamant=?");
            ps.setInt(1, idUnitate);
            rs = ps.executeQuery();
            if (rs.next())
                nume = rs.getString(1);
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getNumeUnitate(int,Connection)", e);
            throw new DBException(e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getNumeUnitate(int,Connection) ended");
        return nume;
    }

    /**
     * Name of the school inspectorate of the county the centre is in; "" when not found.
     */
    public static String getNumeISJ(int idCentru) throws DBException {
        logger.debug("ConfigDAO-getNumeISJ started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        String nume = "";
        try {
            // Joins the centre's unit row to isj on the county code and returns nume_isj of the
            // first row read.
            ps = getConnection().prepareStatement("select isj.nume_isj from unitati_invatamant ui inner join isj "
                    + "on isj.cod_judet=ui.cod_judet where ui.id_unitate_invatamant=?");
            ps.setInt(1, idCentru);
            rs = ps.executeQuery();
            if (rs.next())
                nume = rs.getString(1);
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getNumeISJ", e);
            throw new DBException(e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getNumeISJ ended");
        return nume;
    }

    /** Oral tests: A = Romanian, B = modern language (proba 7), C = mother tongue (proba 2). */
    private static final int PROBA_ORAL_ROMANA = 1;
    private static final int PROBA_ORAL_MODERNA = 7;
    private static final int PROBA_ORAL_MATERNA = 2;
    /** The discipline Romanian oral committees are kept under (DISCIPLINE 1). */
    static final int ID_DISCIPLINA_ROMANA = 1;

    /**
     * The oral tests, label ("A - Oral", "B - Oral", "C - Oral", from the probe codes) to proba
     * id; the ids are those getDisciplineOrale puts in DisciplinaVo.getIdProba().
     */
    public static HashMap getTipuriProbeOrale() {
        logger.debug("ConfigDAO-getTipuriProbeOrale started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        HashMap probe = new HashMap();
        try {
            // Looks up only the three oral proba ids; a missing probe row is simply absent from
            // the map.
            ps = getConnection().prepareStatement("select id_proba,cod_proba from probe where id_proba in (?,?,?)");
            ps.setInt(1, PROBA_ORAL_ROMANA);
            ps.setInt(2, PROBA_ORAL_MODERNA);
            ps.setInt(3, PROBA_ORAL_MATERNA);
            rs = ps.executeQuery();
            while (rs.next()) {
                // Builds each key the same way getDisciplineOrale builds its labels, so a
                // DisciplinaVo label finds its proba id here. Example: a probe with code B and id
                // 7 maps "B - Oral" to 7.
                probe.put(rs.getString("cod_proba") + " - Oral", new Integer(rs.getInt("id_proba")));
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getTipuriProbeOrale", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getTipuriProbeOrale ended");
        return probe;
    }

    /**
     * The disciplines examined orally in the subcommission, ordered by test and name, each with
     * the number of its candidates still to be placed, counted as ComisiiOralDAO.getElevi selects
     * them: not admitted to that oral, no mark yet, media not -1, and media -3 / -2 only when
     * represp / repnep. Errors are logged and what was read is returned.
     */
    public static ArrayList getDisciplineOrale(int idSubcomisie, boolean represp, boolean repnep) {
        logger.debug("ConfigDAO-getDisciplineOrale started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList discipline = new ArrayList();
        // Example: represp false and repnep true give " where c.id_grupa=? and
        // ifnull(c.media,0.0)<>-1 and ifnull(c.media,0.0)<>-3 ", so candidates with media -2 still
        // count. A null media is treated as 0.0 and passes.
        String conditii = " where c.id_grupa=? and ifnull(c.media,0.0)<>-1 " + (represp ? "" : "and ifnull(c.media,0.0)<>-3 ")
                + (repnep ? "" : "and ifnull(c.media,0.0)<>-2 ");
        // The union has three branches. The Romanian branch pairs every remaining candidate of the
        // subcommission with discipline 1 and proba 1 through the cross join, giving one grouped
        // row. The modern-language branch groups by the discipline of the candidate's
        // id_limba_moderna under proba 7, and the mother-tongue branch by the discipline of
        // id_limba_materna under proba 2. order by 2,4 sorts by proba code, then discipline name.
        String sql = "select * from ("
                + "select p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina,count(*) from candidat c,discipline d,probe p" + conditii
                + "and ifnull(c.rom_oral_admis,0)=0 and ifnull(c.rom_oral,0.0)=0.0 and d.id_disciplina=? and p.id_proba=? "
                + "group by p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina "
                + "union select p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina,count(*) from candidat c inner join tipuri_subiecte ts "
                + "on ts.id_tip_subiect=c.id_limba_moderna inner join discipline d on d.id_disciplina=ts.id_disciplina,probe p" + conditii
                + "and ifnull(c.mod_oral_admis,0)=0 and ifnull(c.nota_limba_moderna,0.0)=0.0 and p.id_proba=? "
                + "group by p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina "
                + "union select p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina,count(*) from candidat c inner join tipuri_subiecte ts "
                + "on ts.id_tip_subiect=c.id_limba_materna inner join discipline d on d.id_disciplina=ts.id_disciplina,probe p" + conditii
                + "and ifnull(c.mat_oral_admis,0)=0 and ifnull(c.mat_oral,0.0)=0.0 and p.id_proba=? "
                + "group by p.id_proba,p.cod_proba,d.id_disciplina,d.nume_disciplina"
                + ") order by 2,4";
        try {
            ps = getConnection().prepareStatement(sql);
            // The seven placeholders follow text order: subcommission, discipline and proba for
            // the first branch, then subcommission and proba for each of the other two. Adding a ?
            // to conditii shifts all of them.
            int k = 1;
            ps.setInt(k++, idSubcomisie);
            ps.setInt(k++, ID_DISCIPLINA_ROMANA);
            ps.setInt(k++, PROBA_ORAL_ROMANA);
            ps.setInt(k++, idSubcomisie);
            ps.setInt(k++, PROBA_ORAL_MODERNA);
            ps.setInt(k++, idSubcomisie);
            ps.setInt(k++, PROBA_ORAL_MATERNA);
            rs = ps.executeQuery();
            while (rs.next()) {
                // Column 5 is the count, and the label "code - Oral" matches the keys of
                // getTipuriProbeOrale.
                discipline.add(new DisciplinaVo(rs.getInt(1), rs.getString(2) + " - Oral", rs.getInt(3), rs.getString(4), rs.getInt(5)));
            }
        } catch (SQLException e) {
            // The full SQL is logged at info level before the error, to show the statement that
            // failed.
            logger.info(" sql = " + sql);
            logger.error("Eroare ConfigDAO-getDisciplineOrale", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getDisciplineOrale ended");
        return discipline;
    }

    /**
     * The groups are the subcommissions of the configured centre (config ID_CENTRU; candidates
     * point to them through id_grupa), each with its number of candidates, ordered by name.
     * Errors are logged and what was read is returned.
     */
    public static ArrayList getGrupeEleviAndCount() {
        logger.debug("ConfigDAO-getGrupeEleviAndCount started");
        PreparedStatement ps = null;
        ResultSet rs = null;
        ArrayList grupe = new ArrayList();
        try {
            ps = getConnection().prepareStatement("select ce.id_subcomisie,ce.nume,"
                    + "(select count(*) from candidat c where c.id_grupa=ce.id_subcomisie) as cnt "
                    + "from centre_examen ce where ce.id_parent=? and ce.id_parent<>0 order by ucase(ce.nume)");
            // A missing or non-numeric ID_CENTRU gives 0, and the id_parent<>0 test then returns
            // no groups.
            ps.setInt(1, getConfigInt("ID_CENTRU"));
            rs = ps.executeQuery();
            while (rs.next()) {
                GrupaVo grupa = new GrupaVo();
                grupa.setIdGrupa(rs.getInt("id_subcomisie"));
                grupa.setNumeGrupa(rs.getString("nume"));
                grupa.setCount(rs.getInt("cnt"));
                grupe.add(grupa);
            }
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-getGrupeEleviAndCount", e);
        } finally {
            if (rs != null)
                try {rs.close(); } catch (SQLException e) {}
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-getGrupeEleviAndCount ended");
        return grupe;
    }

    /**
     * Adds the group as a subcommission of the configured centre, held at the school (config
     * ID_UNITATE, or the centre itself when that is not set), and returns its id.
     */
    public static int addGrupa(GrupaVo grupa) throws DBException {
        // Throws before touching the database when ID_CENTRU is not positive. Example: with
        // ID_CENTRU 5 and ID_UNITATE unset, the subcommission is held at unit 5; with ID_UNITATE
        // 12, it is held at unit 12.
        int idCentru = getConfigInt("ID_CENTRU");
        if (idCentru <= 0)
            throw new DBException(new SQLException("ID_CENTRU nu este configurat"));
        int idUnitate = getIdUnitateProprie();
        return addSubcomisie(idCentru, new Integer(idUnitate > 0 ? idUnitate : idCentru), grupa.getNumeGrupa());
    }

    /**
     * Renames the group (subcommission).
     */
    public static void updateGrupe(GrupaVo grupa) throws DBException {
        logger.debug("ConfigDAO-updateGrupe started");
        PreparedStatement ps = null;
        try {
            // The id_parent<>0 test keeps a centre row from being renamed through a group id; an
            // unknown id updates nothing and raises no error.
            ps = getConnection().prepareStatement("update centre_examen set nume=? where id_subcomisie=? and id_parent<>0");
            ps.setString(1, grupa.getNumeGrupa());
            ps.setInt(2, grupa.getIdGrupa());
            ps.executeUpdate();
        } catch (SQLException e) {
            logger.error("Eroare ConfigDAO-updateGrupe", e);
            throw new DBException(e);
        } finally {
            if (ps != null)
                try {ps.close(); } catch (SQLException e) {}
        }
        logger.debug("ConfigDAO-updateGrupe ended");
    }

    /**
     * Deletes the groups (Integer ids), as removeSubcomisii.
     */
    public static void removeGrupe(ArrayList idGrupe) throws DBException {
        // Uses the same transaction and candidate reset as removeSubcomisii.
        removeSubcomisii(idGrupe);
    }

    public static void stopDB(){
        Statement st = null;
        try {
            // Sends HSQLDB's "shutdown compact" through the shared connection and then nulls conn,
            // so the next getConnection() opens the database again. On SQLException the stack
            // trace is printed and conn keeps its value.
            st = getConnection().createStatement();
            st.executeQuery("shutdown compact");
            conn = null;
        }
        catch (SQLException e) { e.printStackTrace(); }
    }
    
    public static void stopDB(Connection cn,String shutType){
        Statement st = null;
        try {
            st = cn.createStatement();
            // Sends "shutdown " followed by shutType on the given connection; "compact" gives
            // "shutdown compact". conn is left as it is, even when cn is the shared connection.
            st.executeQuery("shutdown "+shutType);
        }
        catch (SQLException e) {e.printStackTrace(); }
    }
    
    public static void closeConnection() {
        try {
            // Closes the shared connection and nulls it so getConnection() reopens the database.
            // If close throws, the error is logged and conn stays set.
            if(conn!=null){
                conn.close();
                conn = null;
            }
        } catch (SQLException e) { logger.error(e); }
    }
}
