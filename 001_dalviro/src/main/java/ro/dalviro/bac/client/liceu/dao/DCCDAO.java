/*
 * Reads school data from an HSQLDB database through one shared static JDBC connection, which
 * `setupConnection` opens and every query method then takes from `getConnection`. The HSQLDB
 * driver is loaded from a separate jar's bytes by a dedicated class loader and called by
 * reflection. `getClase` and `getUnitatiInvatamant` first turn the ANUL property into a
 * school-year window, then return classes of type CLS12 or CLS13 that are not archived and overlap
 * that window. `getElevi` lists non-archived students of one class, and `getCandidates` searches
 * the candidat table by surname. The stream helpers read the driver jar into memory, and SQL
 * errors are logged and give an empty or partial list.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Properties;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.gui.Hsqldb180ClassLoader;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

public class DCCDAO
{
    /**
     * Shared by every query method; `setupConnection` replaces it, and it stays null until a setup
     * call succeeds.
     */
    private static Connection conn = null;

    /**
     * Goes through `classForName` and caches the `Class` in `dccDaoClass`, so the logger is named
     * after this class.
     */
    static Logger logger = Logger.getLogger((DCCDAO.dccDaoClass == null ? (DCCDAO.dccDaoClass = classForName("ro.dalviro.bac.client.liceu.dao.DCCDAO")) : DCCDAO.dccDaoClass).getName());

    /**
     * Created on the first `setupConnection` call and reused afterwards, so the jar is read only
     * once per run.
     */
    static Hsqldb180ClassLoader loader;
    /**
     * Lazily filled `Class` caches used by the logger field and by the reflective `connect`
     * lookup.
     */
    static Class dccDaoClass;
    static Class stringClass;
    static Class propertiesClass;
    /**
     * Any failure, including a missing jar or driver class, is only logged; `conn` then stays
     * null.
     */
    public static void setupConnection(String connString){
        try
        {
            // The old connection is closed first, so callers holding it from `getConnection` must
            // not keep using it after a reconnect.
            if(conn!=null)
                conn.close();
            conn = null;
            logger.debug("creating DCCDAO connection");
            // driverul HSQLDB este incarcat dintr-un jar separat, cu propriul class loader
            if (loader==null)
                loader = new Hsqldb180ClassLoader(new byte[][]{copyToByteArray(new File("lib_temp/hsqldb.jar"))},Thread.currentThread().getContextClassLoader());
            // The driver lives only in the custom loader, so it is looked up by name through that
            // loader and initialized (`true`).
            Class dr = Class.forName("org.hsqldb.jdbcDriver", true, loader);
            Object d = dr.getConstructor().newInstance();
            // Calls the driver's `connect(String, Properties)` by reflection with empty properties
            // and casts the result to the shared `Connection`.
            conn = (Connection) dr.getMethod("connect", stringClass==null ? (stringClass = classForName("java.lang.String")) : stringClass, propertiesClass==null ? (propertiesClass = classForName("java.util.Properties")) : propertiesClass).invoke(d, connString, new Properties());
        }
        catch(Exception e)
        {
            logger.error("Eroare creare conexiune - DCCDAO", e);
        }
    }

    public static Connection getConnection()
    {

        return conn;
    }

    /**
     * Returns one `ElevVo` per row whose `nume` contains `name` anywhere; on a SQL or read error
     * the rows collected so far are returned.
     */
    public static ArrayList getCandidates(String name){
        logger.debug("AelDAO-getCandidates started");
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();
        try{
            statement = getConnection().prepareStatement("select * from candidat where nume like ?");
            // The `%` wildcards on both sides make this a substring match, e.g. "pop" matches
            // "Popescu" only where the database's LIKE is case-insensitive, and "Apopei" where the
            // case matches.
            statement.setString(1, "%"+name+"%");
            rs = statement.executeQuery();
            while (rs.next()) {
                // NUME and PRENUME are read in full from their character streams; a null column
                // gives null.
                String nume = readText(rs.getCharacterStream("NUME"));
                String prenume = readText(rs.getCharacterStream("PRENUME"));
                list.add(new ElevVo(rs.getString("ID"),nume,prenume,Show.asDMY(rs.getDate("DATANASTERII"))));
            }
            statement.close();
        }catch(SQLException e){
            logger.error("Eroare AelDAO-getCandidates", e);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally{
            if (rs != null){
                try {rs.close();}catch(SQLException se){}
            }
            if (statement != null){
                try {statement.close();}catch(SQLException se){}
            }
        }
        logger.debug("AelDAO-getCandidates ended");
        return list;
    }

    /**
     * Drains the reader in chunks of 100 chars; a null reader gives null, and an empty stream
     * gives "".
     */
    private static String readText(Reader r) throws IOException {
        if (r == null)
            return null;
        StringBuffer sb = new StringBuffer();
        char[] c = new char[100];
        int l;
        while ((l = r.read(c)) != -1)
            sb.append(c, 0, l);
        return sb.toString();
    }
    /**
     * The buffered stream is closed by `copy`, so the caller need not close anything.
     */
    public static byte[] copyToByteArray(File in) throws IOException {
        return copyToByteArray(new BufferedInputStream(new FileInputStream(in)));
    }

    public static byte[] copyToByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Copies in 4096-byte blocks until `read` returns -1. Read and write errors propagate, but
     * both streams are closed in every case.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        }
        finally {
            // Close failures are only logged as warnings, so they never hide an exception already
            // thrown by the copy loop.
            try {
                in.close();
            }
            catch(IOException ex) {
                logger.warn("Could not close InputStream", ex);
            }
            try {
                out.close();
            }
            catch(IOException ex) {
                logger.warn("Could not close OutputStream", ex);
            }
        }
    }

/*
    Clasele unitatii, active in anul scolar curent:

    cls. 12 - XII
    cls. 13 - XIII

    Elevii corespunzatori sunt din Asoc_Elev_Formatiune pentru care
    arhiva = 0

*/
    public static ArrayList getClase(long idUnit){
        logger.debug("DCCDAO-getClase started");
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        // Used when ANUL is missing or not a number, since `parseInt(null)` also throws
        // `NumberFormatException`.
        int anul = 2006;
        try{
            anul = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }catch (NumberFormatException nfe){

        }
        // Months are zero-based, so 8 is September: with ANUL = 2007 the window starts on 1
        // September 2006.
        Calendar deLa = new GregorianCalendar(anul-1,8,1);
        Timestamp pDeLa = new Timestamp(deLa.getTimeInMillis());
        // Calendar fields are only resolved at `getTimeInMillis`, so setting day 31 while the
        // month is still September does not roll over; the end becomes 31 August of ANUL, e.g. 31
        // August 2007.
        deLa.set(Calendar.DAY_OF_MONTH,31);
        deLa.set(Calendar.MONTH,Calendar.AUGUST);
        deLa.set(Calendar.YEAR,anul);
        Timestamp  pPanaLa = new Timestamp(deLa.getTimeInMillis());


        try{
            statement = getConnection().prepareStatement(
                    " select auf.id_asoc_unitate_formatiune,auf.nume,ntf.denumire " +
                            "from bdne.asoc_unitate_formatiune auf  " +
                            "inner join bdne.nom_asoc_struct_formatiune  nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune " +
                            "inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune " +
                            "where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 and auf.de_la <= ? " +
                            "and (auf.pana_la is null or auf.pana_la >= ?) " +
                            "and auf.id_unitate_invatamant = ?");
            // The window end goes into `de_la <= ?` and the start into `pana_la >= ?`. A class
            // therefore matches when its period overlaps the school year, with an open end
            // (`pana_la` null) counting as still active.
            statement.setTimestamp(1,pPanaLa);
            statement.setTimestamp(2,pDeLa);
            statement.setLong(3,idUnit);
            rs = statement.executeQuery();
            while (rs.next()) {
                list.add(new ClasaVo(rs.getInt("id_asoc_unitate_formatiune"),rs.getString("denumire"),rs.getString("nume")));
            }
            statement.close();
        }catch(SQLException e){
            logger.error("Eroare DCCDAO-getClase", e);
        }
        finally{
            if (rs != null){
                try {rs.close();}catch(SQLException se){}
            }
            if (statement != null){
                try {statement.close();}catch(SQLException se){}
            }
        }
        logger.debug("DCCDAO-getClase ended");
        return list;
    }
    /**
     * Returns the units having at least one active CLS12/CLS13 class in the same school-year
     * window, packed into `ClasaVo` with an empty third field.
     */
    public static ArrayList getUnitatiInvatamant(){
        logger.debug("DCClDAO-getUnitatiInvatamant started");
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        int anul = 2006;
        try{
            anul = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }catch (NumberFormatException nfe){

        }
        Calendar deLa = new GregorianCalendar(anul-1,8,1);
        Timestamp pDeLa = new Timestamp(deLa.getTimeInMillis());
        deLa.set(Calendar.DAY_OF_MONTH,31);
        deLa.set(Calendar.MONTH,Calendar.AUGUST);
        deLa.set(Calendar.YEAR,anul);
        Timestamp  pPanaLa = new Timestamp(deLa.getTimeInMillis());


        try{
            statement = getConnection().prepareStatement(

"select id_unitate_invatamant,denumire_scurta from bdne.unitate_invatamant where id_unitate_invatamant in (" +
                            "select auf.id_unitate_invatamant from bdne.asoc_unitate_formatiune auf  " +
                            "inner join bdne.nom_asoc_struct_formatiune  nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune " +
                            "inner join bdne.nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune " +
                            "where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 and auf.de_la <= ? " +
                            "and (auf.pana_la is null or auf.pana_la >= ?))");
            // Same overlap test as in `getClase`: window end first, window start second.
            statement.setTimestamp(1,pPanaLa);
            statement.setTimestamp(2,pDeLa);
            rs = statement.executeQuery();
            while (rs.next()) {
                list.add(new ClasaVo(rs.getInt("id_unitate_invatamant"),rs.getString("denumire_scurta"),""));
            }
            statement.close();
        }catch(SQLException e){
            logger.error("Eroare DCCDAO-getUnitatiInvatamant", e);
        }
        finally{
            if (rs != null){
                try {rs.close();}catch(SQLException se){}
            }
            if (statement != null){
                try {statement.close();}catch(SQLException se){}
            }
        }
        logger.debug("DCCDAO-getUnitatiInvatamant ended");
        return list;
    }
    
    /**
     * Returns the students linked to class `idClasa` through a non-archived `asoc_elev_formatiune`
     * row; there is no date filter in this query.
     */
    public static ArrayList getElevi(long idClasa){
        logger.debug("DCCDAO-getElevi started");
        PreparedStatement statement = null;
        ResultSet rs = null;
        ArrayList list = new ArrayList();

        int anul = 2006;
        try{
            anul = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }catch (NumberFormatException nfe){

        }
        Calendar deLa = new GregorianCalendar(anul-1,8,1);
        Timestamp pDeLa = new Timestamp(deLa.getTimeInMillis());
        deLa.set(Calendar.DAY_OF_MONTH,31);
        deLa.set(Calendar.MONTH,Calendar.AUGUST);
        deLa.set(Calendar.YEAR,anul);
        Timestamp  pPanaLa = new Timestamp(deLa.getTimeInMillis());


        try{
            statement = getConnection().prepareStatement(
"select nume,initiala_tata,prenume,cnp,data_nastere from bdne.elev where id_elev in (select id_elev from bdne.asoc_elev_formatiune aef where aef.arhiva = 0 and aef.id_asoc_unitate_formatiune = ? )");
            statement.setLong(1,idClasa);
            rs = statement.executeQuery();
            while (rs.next()) {
                // The id is left empty and the birth date is formatted by `Show.asDMY`. The
                // father's initial is not a constructor argument, so it is set right after.
                ElevVo e = new ElevVo("",rs.getString("nume"),rs.getString("prenume"),Show.asDMY(rs.getDate("data_nastere")),rs.getString("cnp"));
                e.setInitialaTatalui(rs.getString("initiala_tata"));
                list.add(e);
            }
            statement.close();
        }catch(SQLException e){
            logger.error("Eroare DCCDAO-getElevi", e);
        }
        finally{
            if (rs != null){
                try {rs.close();}catch(SQLException se){}
            }
            if (statement != null){
                try {statement.close();}catch(SQLException se){}
            }
        }
        logger.debug("DCCDAO-getElevi ended");
        return list;
    }
    /**
     * Turns the checked `ClassNotFoundException` into an unchecked `NoClassDefFoundError`, so it
     * can be called from field initializers and inline expressions.
     */
    static Class classForName(String s) {
        try {
            return Class.forName(s);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
