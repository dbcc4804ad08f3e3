/*
 * Reads the "versiune" value from the embedded HSQLDB file database at data/bacalaureat, shuts
 * that database down, and then picks an update script by the version found. Both 2.0CE and 2.0.1CE
 * run the same script and 2.0.2CE runs its own. Any other value runs nothing, including the empty
 * default that stays in place when the lookup fails.
 */
package ro.dalviro.bac.client.liceu.update;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;

public class Updater {

    static Logger logger = Logger.getLogger(Updater.class.getName());


    public static void main(String[] args) {
        // With fewer than two arguments the process exits with status 0, the same status as a
        // normal finish.
        if(args.length<2){
            //Nu am primit versiunea curenta !!
            logger.info("Updater - No version received !!");
            System.exit(0);
        }

        String instaledVersion = args[0];
        String currentVersion = args[1];
        String instaledDBVersion="";
        Connection conn=null;

        try {
            conn = getOldConnection();
            instaledDBVersion = ConfigDAO.getConfigParameter("versiune",conn);
            // Shuts the database down with the "immediately" option before closing, so the script
            // step below starts with that database stopped.
            ConfigDAO.stopDB(conn, "immediately");
            conn.close();
        } catch (DBException e) {
            //Nu pot face update
            //Nu pot porni baza de date veche
            logger.info("Updater - Nu pot porni baza de date veche  !!");
            // Exits without running any script when the old database cannot be read.
            System.exit(0);
        }catch (SQLException e) {
            //Nu pot face update
            //Nu pot porni baza de date veche
            logger.info("Updater - Nu pot porni baza de date veche  !!");
            System.exit(0);
        }
        finally {
            try {
                // Repeats the shutdown only if the connection is still open, e.g. after an
                // exception between opening and closing; a failure here is ignored.
                if(conn!=null && !conn.isClosed()){
                    ConfigDAO.stopDB(conn, "immediately");
                    conn.close();

                }
            } catch (SQLException e) {
            }
        }

        // The checks are separate ifs, but one string can equal only one of these values, so at
        // most one script runs.
        if("2.0CE".equals(instaledDBVersion)){
            updateInfo("updateInfo_script2_0_to_2_1.script");
        }

        if("2.0.1CE".equals(instaledDBVersion)){
            updateInfo("updateInfo_script2_0_to_2_1.script");
        }

        if("2.0.2CE".equals(instaledDBVersion)){
            updateInfo("updateInfo_script2_0_2_to_2_1.script");
        }

    }

    private static void updateInfo(String s) {
        UpdateInfo.run(s);
        }

    public static Connection getOldConnection() {
        Connection conn = null;
        try {
            logger.debug("creating ConfigDAO connection");
            Class.forName("org.hsqldb.jdbcDriver");
            // Uses the sa user with an empty password; on any failure the error is logged and
            // callers receive null.
            conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
        } catch (Exception e) {
            logger.error("Eroare creare conexiune - ConfigDAO", e);
        }

        return conn;
    }

}
