package ro.dalviro.bac.client.liceu.dao;

import java.io.File;
import java.io.InputStreamReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.h2.tools.RunScript;

import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * Loads a sample script of this package into a database of the AeL / BDNE stand-ins (folder of
 * the system property standin.db.dir, as the stand-ins read it), and reads back and removes the
 * candidates an import wrote into the shipped database.
 */
class StandInTables {

    /** The units of getUnitatiInvatamant("1234567") on ael53.sql and bdne.sql, as list() gives them. */
    static final List UNITS = Arrays.asList("10 Liceul Teoretic Mihai Eminescu",
            "11 Liceul Teoretic Mihai Eminescu - structura");

    /** The settings (ANUL) and the unit id the DAOs and CandidatDAO read. */
    static void setUpClient() {
        FileApplicationProperties properties = new FileApplicationProperties();
        properties.initProperties();
        ClientCache.setProperties(properties);
        ClientCache.setIdUnitate(1001);
    }

    static void load(String database, String mode, String user, String password, String script) throws Exception {
        File dir = new File(System.getProperty("standin.db.dir", "standin-db"));
        try (Connection conn = DriverManager.getConnection("jdbc:h2:" + new File(dir, database).getAbsolutePath()
                + ";MODE=" + mode, user, password)) {
            RunScript.execute(conn, new InputStreamReader(StandInTables.class.getResourceAsStream(script), "UTF-8"));
        }
    }

    /** "id numeClasa tipClasa" of each unit or class a DAO lists, sorted. */
    static List list(List clase) {
        List rows = new ArrayList();
        for (int i = 0; i < clase.size(); i++) {
            ClasaVo c = (ClasaVo) clase.get(i);
            rows.add((c.getId() + " " + c.getNumeClasa() + " " + c.getTipClasa()).trim());
        }
        Collections.sort(rows);
        return rows;
    }

    /** "NUME PRENUME INITIALA NUME_CLASA TIP_CLASA" of the candidates with these CNPs, by CNP. */
    static List candidates(String[] cnps) throws Exception {
        List rows = new ArrayList();
        PreparedStatement stmt = CandidatDAO.getConnection().prepareStatement(
                "select nume, prenume, initiala_tatalui, nume_clasa, tip_clasa from candidat where cnp = ?");
        for (int i = 0; i < cnps.length; i++) {
            stmt.setString(1, cnps[i]);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                rows.add(rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + " "
                        + rs.getString(5));
            }
            rs.close();
        }
        stmt.close();
        return rows;
    }

    static void removeCandidates(String[] cnps) throws Exception {
        ArrayList ids = new ArrayList();
        PreparedStatement stmt = CandidatDAO.getConnection().prepareStatement("select id from candidat where cnp = ?");
        for (int i = 0; i < cnps.length; i++) {
            stmt.setString(1, cnps[i]);
            ResultSet rs = stmt.executeQuery();
            while (rs.next()) {
                ids.add(rs.getString(1));
            }
            rs.close();
        }
        stmt.close();
        CandidatDAO.removeElevi(ids);
    }
}
