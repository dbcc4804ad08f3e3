/*
 * Switches the look-and-feel through the Personalizare aspect menu of a freshly built main window.
 * For each choice it checks the UIManager's look-and-feel class, the id in ClientCache, the stored
 * preference looknfeelCL and the UI class of every combo in ClientCache's combo cache. pregateste
 * records the look-and-feel, the id, the preference and the frame before building the window, and
 * curata puts each one back. The choice made here therefore reaches neither later tests nor the
 * next start of the program.
 */
package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.model.ComboBoxUIVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * Personalizare aspect → Windows / Kunststoff / Liquid: the look-and-feel, the stepped combo UI
 * of every combo the program made, and the preference read at the next start.
 */
public class LookAndFeelTest {

    private LookAndFeel laf;
    private int id;
    private String preferinta;
    private javax.swing.JFrame old;
    private MainFrame frame;

    @Before
    public void pregateste() throws Exception {
        laf = UIManager.getLookAndFeel();
        id = ClientCache.getActualLookAndFeel();
        preferinta = Main.preferences.get("looknfeelCL", null);
        old = ClientCache.getFrame();
        FileApplicationProperties ap = new FileApplicationProperties();
        ap.initProperties();
        ClientCache.setProperties(ap);
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() throws Exception {
                frame = new MainFrame();
                ClientCache.setFrame(frame);
                // jbInit is called here so that the menu bar exists for alege to read.
                frame.jbInit();
            }
        });
    }

    @After
    public void curata() throws Exception {
        DialogDriver.onEdt(new DialogDriver.Step() {
            public void run() throws Exception {
                UIManager.setLookAndFeel(laf);
                // The frame is disposed only after the look-and-feel is restored, both on the
                // event thread.
                frame.dispose();
            }
        });
        ClientCache.setActualLookAndFeel(id);
        // With no preference before the test, the key is removed rather than written, so nothing
        // is left for the next start to read.
        if (preferinta == null)
            Main.preferences.remove("looknfeelCL");
        else
            Main.preferences.put("looknfeelCL", preferinta);
        ClientCache.setFrame(old);
    }

    private void alege(String aspect) throws Exception {
        // Menu index 3 is checked by its title first, so a reordered menu bar fails here and not
        // later on a missing item.
        JMenu meniu = frame.getJMenuBar().getMenu(3);
        assertEquals("Personalizare aspect", meniu.getText());
        for (int i = 0; i < meniu.getItemCount(); i++) {
            final JMenuItem item = meniu.getItem(i);
            // A text that matches no item clicks nothing, and the assertions that follow then
            // fail.
            if (item.getText().equals(aspect))
                DialogDriver.onEdt(new DialogDriver.Step() {
                    public void run() {
                        item.doClick();
                    }
                });
        }
    }

    private static void combosUse(Class ui) {
        // An empty cache passes this check without any combo being looked at.
        ArrayList cache = ClientCache.getComboCache();
        for (int i = 0; i < cache.size(); i++)
            assertEquals(ui, ((JComboBox) ((ComboBoxUIVo) cache.get(i)).getCombo()).getUI().getClass());
    }

    @Test
    public void eachChoiceSwitchesTheLookAndItsCombosAndIsKept() throws Exception {
        alege("Kunststoff");
        assertEquals("com.incors.plaf.kunststoff.KunststoffLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        // Kunststoff is stored as 2, Liquid as 3 and Windows as 1, in ClientCache and in the
        // preference alike.
        assertEquals(2, ClientCache.getActualLookAndFeel());
        assertEquals(2, Main.preferences.getInt("looknfeelCL", 0));
        combosUse(ro.dalviro.bac.client.liceu.utils.KSteppedComboBoxUI.class);

        alege("Liquid");
        assertEquals("com.birosoft.liquid.LiquidLookAndFeel", UIManager.getLookAndFeel().getClass().getName());
        assertEquals(3, Main.preferences.getInt("looknfeelCL", 0));
        combosUse(ro.dalviro.bac.client.liceu.utils.LSteppedComboBoxUI.class);

        alege("Windows");
        // Windows maps to the system look-and-feel of the machine running the test, so the
        // expected class name is read from UIManager rather than fixed.
        assertEquals(UIManager.getSystemLookAndFeelClassName(), UIManager.getLookAndFeel().getClass().getName());
        assertEquals(1, Main.preferences.getInt("looknfeelCL", 0));
        combosUse(ro.dalviro.bac.client.liceu.utils.SteppedComboBoxUI.class);
    }
}
