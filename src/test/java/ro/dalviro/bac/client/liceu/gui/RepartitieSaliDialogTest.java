package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import org.junit.Test;

import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SalaVo;

/**
 * The automatic placement that RepartitieSaliDialog runs before the candidates are moved by hand.
 */
public class RepartitieSaliDialogTest {

    @Test
    public void candidatesWithoutARoomFillTheFreeSeatsInRoomOrderAndTheRestStayUnallocated() {
        ArrayList sali = new ArrayList();
        sali.add(new SalaVo(10, "Sala 1", 2, 3));
        sali.add(new SalaVo(20, "Sala 2", 3, 3));
        ArrayList elevi = new ArrayList();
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
            assertEquals(0, ((ElevVo) elevi.get(i)).getIdSalaRomana());
        }
    }
}
