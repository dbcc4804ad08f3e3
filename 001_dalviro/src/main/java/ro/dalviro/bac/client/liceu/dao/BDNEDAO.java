/*
 * Reads school, class and student data from a remote reports service, and offers
 * stream-to-byte-array helpers. setupConnection looks up the ReportsControllerEJB home through
 * JBoss naming, creates the controller and stores it in a static field. getClase,
 * getUnitatiInvatamant, getElevi and getController all share that field, so setupConnection has to
 * succeed before any query method runs. Each query method builds an SQL string, sends it through
 * getResultForQuery and maps each returned row to a value object. getClase and
 * getUnitatiInvatamant limit classes to the school year that ends in the ANUL property read from
 * ClientCache.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.rmi.RemoteException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;
import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;

import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bdne.server.controllers.reports.ReportsController;
import ro.dalviro.bdne.server.controllers.reports.ReportsControllerHome;

/**
 *  BDNE Data Access Object
 */
public class BDNEDAO {

    static Logger                 logger = Logger.getLogger(BDNEDAO.class.getName());
    /**
     * Set by setupConnection and left null when it fails; the query methods call it without a null
     * check, so they depend on an earlier successful setup.
     */
    private static ReportsController controller;
    
    /**
     *  Creates connection
     *
     *@param  username
     *@param  password
     */
    public static void setupConnection(
            String username,
            String password) {
        try {
            Properties env = new Properties();
            env.put(Context.INITIAL_CONTEXT_FACTORY,
                    "org.jnp.interfaces.NamingContextFactory");
            // Two naming servers in one comma-separated provider URL; the lookup is tried against
            // this list. The system property bdne.provider.url names other servers.
            env.put(Context.PROVIDER_URL, System.getProperty("bdne.provider.url",
                    "app1.server.example:1100, " +
                    "app2.server.example:1100"));
            env.put(Context.URL_PKG_PREFIXES,
                    "org.jboss.naming:org.jnp.interfaces");
            InitialContext ic = new InitialContext(env);
            // Principal and credential are set before create() is called on the home, so the EJB
            // calls that follow carry these login details.
            SecurityAssociation.setPrincipal(new SimplePrincipal(username));
            SecurityAssociation.setCredential(password);
            controller = ((ReportsControllerHome) PortableRemoteObject.narrow(
                    ic.lookup("ReportsControllerEJB"),
                    ReportsControllerHome.class)).create();
            // A trivial query against Oracle's one-row dual table makes a bad login or an
            // unreachable server fail here, inside the try, rather than in a later query.
            controller.getResultForQuery("select * from dual");
        } catch (Exception ex) {
            // Any failure leaves controller null, which getController then returns; the exception
            // is only logged, not rethrown.
            controller = null;
            logger.error("Eroare creare conexiune - BDNEDAO", ex);
        }
    }

    public static byte[] copyToByteArray(File in)
            throws IOException {
        // copy closes the file stream once it has been read, including when reading fails.
        return copyToByteArray(new BufferedInputStream(new FileInputStream(in)));
    }

    public static byte[] copyToByteArray(InputStream in)
            throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        copy(in, out);
        return out.toByteArray();
    }

    /**
     * Copies in 4096-byte chunks until read returns -1, then flushes. The finally block closes
     * both streams even if the copy failed. A failure to close is logged as a warning and not
     * thrown, so only read or write errors reach the caller.
     */
    public static void copy(InputStream in, OutputStream out)
            throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int bytesRead = -1;
            while ((bytesRead = in.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }
            out.flush();
        }
        finally {
            try {
                in.close();
            }
            catch (IOException ex) {
                logger.warn("Could not close InputStream", ex);
            }
            try {
                out.close();
            }
            catch (IOException ex) {
                logger.warn("Could not close OutputStream", ex);
            }
        }
    }

    /**
     *  Clase in cadrul liceului
     *
     *@return    ArrayList
     */
    public static ArrayList getClase(long idLiceuCurent) {
        logger.debug("DCCDAO-getClase started");
        ArrayList clase = new ArrayList();
        int an = 2006;
        Map result[] = null;
        try {
            // A missing ANUL property gives parseInt a null, which throws NumberFormatException
            // just as a non-numeric value does, so an stays 2006.
            an = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }
        catch (NumberFormatException ex) {
        }
        java.util.Calendar sdf = new java.util.GregorianCalendar(
                an -
                1,
                8,
                1);
        Timestamp dataTimp1 = new Timestamp(sdf.getTimeInMillis());
        sdf.set(Calendar.DATE, 31);
        sdf.set(Calendar.MONTH, 7);
        sdf.set(Calendar.YEAR, an);
        Timestamp dataTimp2 = new Timestamp(sdf.getTimeInMillis());
        StringBuffer query = new StringBuffer();
        query.append(" select auf.id_asoc_unitate_formatiune,auf.nume,ntf.denumire from asoc_unitate_formatiune auf ");
        query.append(" inner join nom_asoc_struct_formatiune  nasf on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune");
        query.append(" inner join nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune");
        // Keeps non-archived formations of type CLS12 or CLS13 whose validity overlaps the school
        // year from 1 September an-1 to 31 August an. For ANUL=2007 that window is 01/09/2006 to
        // 31/08/2007, and a formation with no end date (pana_la null) counts if it began by
        // 31/08/2007.
        query.append(" where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0 ");
        query.append(" and auf.de_la <= to_date('31/08/").append(an).append("','DD/MM/YYYY') and (auf.pana_la is null or auf.pana_la >= to_date('01/09/").append(an-1).append("','DD/MM/YYYY'))");
        query.append(" and auf.id_unitate_invatamant = ").append(idLiceuCurent);
        try {
            // Only RemoteException is caught, so the list comes back empty when the remote call
            // fails; a null controller or an unexpected column type throws out of the method
            // instead.
            result = controller.getResultForQuery(query.toString()).getResults();
            for (int i = 0; i < result.length; i++) {
                Map map = result[i];
                // Rows are read by upper-case column names; the id arrives as a Number and becomes
                // a long, followed by the formation type's DENUMIRE and the class's NUME.
                ClasaVo r = new ClasaVo (((Number)map.get("ID_ASOC_UNITATE_FORMATIUNE") ).longValue(),(String) map.get("DENUMIRE"),(String) map.get("NUME"));
                clase.add(r);
            }
        }
        catch (RemoteException ex2) {
            logger.error("Eroare BDNEDAO-getClase", ex2);
        }

        logger.debug("BDNEDAO-getClase ended");
        return clase;
    }

    /**
     *  Unitatile subordonate
     *
     *@param  codSirues
     *@return
     */
    public static ArrayList getUnitatiInvatamant(String codSirues) {
        logger.debug("BDNEDAO-getUnitatiInvatamant started");
        Map result[] = null;
        ArrayList unit = new ArrayList();
        int an = 2006;
        try {
            an = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }
        catch (NumberFormatException ex) {
        }
        java.util.Calendar sdf = new java.util.GregorianCalendar(
                an -
                1,
                8,
                1);
        Timestamp dataTimp1 = new Timestamp(sdf.getTimeInMillis());
        sdf.set(Calendar.DATE, 31);
        sdf.set(Calendar.MONTH, 7);
        sdf.set(Calendar.YEAR, an);

        Timestamp dataTimp2 = new Timestamp(sdf.getTimeInMillis());

        try {
            StringBuffer query = new StringBuffer();
             // The inner query walks the unit tree with Oracle's CONNECT BY. It starts at the unit
             // whose COD_SIRUES matches and follows ID_UNITATE_SUPERIOARA links downward, so that
             // unit and every unit below it at any depth are included. A null codSirues becomes
             // the text null through String.valueOf.
             query.append("select distinct asa.id_unitate_invatamant,asa.denumire_scurta from "); //$NON-NLS-1$
                         // single quotes are doubled so the code cannot break out of the SQL literal
                         query.append("(SELECT ui.id_unitate_invatamant,ui.denumire_scurta FROM unitate_invatamant ui CONNECT BY PRIOR ui.ID_UNITATE_INVATAMANT=ui.ID_UNITATE_SUPERIOARA START WITH ui.COD_SIRUES='" ) .append(String.valueOf(codSirues).replace("'", "''")).append("') asa "); //$NON-NLS-1$ //$NON-NLS-2$
                         // The joins keep only units with at least one CLS12 or CLS13 formation
                         // active in the same school-year window as getClase; distinct collapses
                         // the one-row-per-formation result back to one row per unit.
                         query.append( "inner join asoc_unitate_formatiune auf on  auf.id_unitate_invatamant=asa.id_unitate_invatamant inner join "); //$NON-NLS-1$
                       query.append(  "nom_asoc_struct_formatiune nasf "); //$NON-NLS-1$
                         query.append( "on auf.id_asoc_structura_formatiune = nasf.id_asoc_structura_formatiune ");// $NON-NLS-1$
                       query.append(  "inner join nom_tip_formatiune ntf on nasf.id_tip_formatiune = ntf.id_tip_formatiune "); //$NON-NLS-1$
                       query.append(  "where ntf.cod in ('CLS12','CLS13') and auf.arhiva = 0  "); //$NON-NLS-1$
                          query.append( "and auf.de_la <= to_date('31/08/").append(an).append("','DD/MM/YYYY') and (auf.pana_la is null or auf.pana_la >= to_date('01/09/").append(an-1).append("','DD/MM/YYYY'))"); //$NON-NLS-1$

            result = controller.getResultForQuery(query.toString()).getResults();
            for (int i = 0; i < result.length; i++) {
                Map map = result[i];

                // Units are returned as ClasaVo objects holding the unit id, its short name and an
                // empty third field.
                ClasaVo r = new ClasaVo (((Number)map.get("ID_UNITATE_INVATAMANT") ).longValue(),(String) map.get("DENUMIRE_SCURTA"),"");
                unit.add(r);
            }

        }
        catch (RemoteException ex2) {
            logger.error("Eroare BDNEDAO-getUnitatiInvatamant", ex2);
        }
        logger.debug("BDNEDAO-getUnitatiInvatamant ended");
        return unit;
    }

    /**
     *  Cauta toti elevii din clasa
     *
     *@param  id_asoc_unit Id asoc unitate formatiuune
     *@return    ArrayList
     */
    public static ArrayList getElevi(long id_asoc_unit) {
        logger.debug("BDNEDAO-getElevi started");
        Map result[] = null;
        ArrayList elevi = new ArrayList();

        int an = 2006;

        try {
            an = Integer.parseInt(ClientCache.getProperties().getProperty("ANUL"));
        }
        catch (NumberFormatException ex) {}
        java.util.Calendar sdf = new java.util.GregorianCalendar(
                an -
                1,
                8,
                1);
        Timestamp dataTimp1 = new Timestamp(sdf.getTimeInMillis());
        sdf.set(Calendar.DATE, 31);
        sdf.set(Calendar.MONTH, 7);
        sdf.set(Calendar.YEAR, an);
        Timestamp dataTimp2 = new Timestamp(sdf.getTimeInMillis());

        try {
           StringBuffer query= new StringBuffer();
           // Unlike the class queries there is no year window here: every student with a
           // non-archived link to the given formation is returned.
           query.append(  "select nume,initiala_tata,prenume,cnp,data_nastere from elev where id_elev in (select id_elev from asoc_elev_formatiune aef where aef.arhiva = 0 and aef.id_asoc_unitate_formatiune = ");
           query.append( id_asoc_unit );
           query.append( " )" );
             result = controller.getResultForQuery(query.toString()).getResults();
            for (int i = 0; i < result.length; i++) {
                Map map = result[i];

                // The first ElevVo field is left empty, the birth-date timestamp is formatted by
                // Show.asDMY, and the father's initial is set separately through
                // setInitialaTatalui.
                ElevVo ev = new ElevVo ("",(String)map.get("NUME"),(String)map.get("PRENUME"),Show.asDMY((Timestamp)map.get("DATA_NASTERE") ),(String)map.get("CNP"));
                ev.setInitialaTatalui((String)map.get("INITIALA_TATA"));
                elevi.add(ev);
            }
        }
        catch (RemoteException ex2) {
            logger.error("Eroare BDNEDAO-getElevi", ex2);
        }

        logger.debug("BDNEDAO-getElevi ended");
        return elevi;
    }

    /**
     *@return the controller
     */
    public static ReportsController getController() {
        // Returns null until setupConnection succeeds, and again after a failed attempt.
        return controller;
    }
    }//endclass
