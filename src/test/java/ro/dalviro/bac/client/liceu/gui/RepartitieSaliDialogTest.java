/*
 * Two independent checks of room placement. One calls the static RepartitieSaliDialog.repartizeaza
 * on in-memory lists, with no database. The other asks SaliDAO.getSaliWithNecesar about rows
 * inserted on the server at 9002. startServer only opens a probe connection and starts the server
 * when that fails. curata deletes room 7301 and the candidates whose ids start with UI_0007301_.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.dao.SaliDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SalaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

/**
 * The automatic placement that RepartitieSaliDialog runs before the candidates are moved by hand.
 */
public class RepartitieSaliDialogTest {

    @BeforeClass
    public static void startServer() throws Exception {
        ClientCache.setDbServer("localhost:9002");
        try {
            // The probe connection is closed at once, since only whether it opens matters.
            DBUtils.getConnection("sa", "", "localhost:9002").close();
        } catch (DBException notRunning) {
            DBUtils.startDB(false);
        }
    }

    @After
    public void curata() throws Exception {
        Db.stergeCandidati("UI_0007301_");
        Db.exec("delete from sali where id_sala=7301");
    }

    @Test
    public void candidatesWithoutARoomFillTheFreeSeatsInRoomOrderAndTheRestStayUnallocated() {
        ArrayList sali = new ArrayList();
        sali.add(new SalaVo(10, "Sala 1", 2, 3));
        sali.add(new SalaVo(20, "Sala 2", 3, 3));
        ArrayList elevi = new ArrayList();
        // Values 0 and -1 mean no room, and 99 names no room in sali, so it is placed like them.
        int[] saliInitiale = {0, 20, -1, 99, 0, 0, 20};
        for (int i = 0; i < saliInitiale.length; i++) {
            ElevVo elev = new ElevVo();
            elev.setIdSalaProbaD(saliInitiale[i]);
            elevi.add(elev);
        }

        RepartitieSaliDialog.repartizeaza(elevi, sali, 3);

        // the two already in room 20 keep it and take two of its three seats
        int[] asteptat = {10, 20, 10, 20, -1, -1, 20};
        for (int i = 0; i < asteptat.length; i++) {
            assertEquals("candidate " + i, asteptat[i], ((ElevVo) elevi.get(i)).getIdSalaProbaD());
            // Only the proba D room is set; the Romanian room stays 0.
            assertEquals(0, ((ElevVo) elevi.get(i)).getIdSalaRomana());
        }
    }

    /** The subjects the "necesar" report counts per room (SaliDAO, through the server on 9002). */
    @Test
    public void theNeedOfARoomCountsEachMotherTongueApart() throws Exception {
        // Subcommission 73 is the one passed as the second argument of getSaliWithNecesar below.
        Db.exec("insert into sali(id_sala,nume_sala,marime_sala,id_subcomisie) values(7301,'Sala 73',30,73)");
        // Istorie (30) in proba D: two in Romanian, whatever their mother tongue, one in Hungarian
        // (20) and one in German (21)
        Object[][] candidati = {{"1", Boolean.FALSE, 20}, {"2", Boolean.FALSE, 0}, {"3", Boolean.TRUE, 20}, {"4", Boolean.TRUE, 21}};
        for (int i = 0; i < candidati.length; i++)
            Db.exec("insert into candidat(id,nume,prenume,id_sala_proba_d,id_proba_d,mat_probad,id_limba_materna) "
                    + "values(?,'Zzsala','Ion',7301,30,?,?)", "UI_0007301_" + candidati[i][0], candidati[i][1], candidati[i][2]);

        ArrayList necesar = new ArrayList();
        for (Iterator i = SaliDAO.getSaliWithNecesar(3, 73, 3).iterator(); i.hasNext();) {
            SalaVo sala = (SalaVo) i.next();
            necesar.add(sala.getNumeTipSubiect() + ": " + sala.getNumeCandidat());
        }
        // The list is sorted because the test does not rely on the order the DAO returns.
        Collections.sort(necesar);
        assertEquals(Arrays.asList(new String[] {"Istorie - limba materna (Limba \u015fi literatura german\u0103 matern\u0103): 1",
                "Istorie - limba materna (Limba \u015fi literatura maghiar\u0103): 1", "Istorie: 2"}), necesar);
    }
}
