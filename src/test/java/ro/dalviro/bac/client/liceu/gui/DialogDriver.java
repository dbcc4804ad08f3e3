package ro.dalviro.bac.client.liceu.gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * Works the program's dialogs as a user would: clicks their buttons on the event thread, answers
 * the file chooser and closes the message box that follows, returning its text.
 */
public final class DialogDriver {

    private DialogDriver() {
    }

    public interface Step {
        void run() throws Exception;
    }

    /** Runs step on the event thread and waits for it. */
    public static void onEdt(final Step step) throws Exception {
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                try {
                    step.run();
                } catch (Exception e) {
                    failed[0] = e;
                }
            }
        });
        if (failed[0] != null)
            throw failed[0];
    }

    /**
     * A main window (without its menus) as the program's window, which the dialogs' handlers
     * refresh; the application's properties read from bacapp.properties, the first session.
     * Returns the window it replaces, for restore.
     */
    public static JFrame mainFrame() throws Exception {
        JFrame old = ClientCache.getFrame();
        FileApplicationProperties ap = new FileApplicationProperties();
        ap.initProperties();
        ClientCache.setProperties(ap);
        ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
        onEdt(new Step() {
            public void run() {
                ClientCache.setFrame(new MainFrame());
            }
        });
        return old;
    }

    public static void restore(final JFrame old) throws Exception {
        onEdt(new Step() {
            public void run() {
                ClientCache.getFrame().dispose();
                ClientCache.setFrame(old);
            }
        });
    }

    /** The components of the class under c, in the order they were added. */
    public static ArrayList all(Container c, Class cls) {
        ArrayList found = new ArrayList();
        Component[] children = c.getComponents();
        for (int i = 0; i < children.length; i++) {
            if (cls.isInstance(children[i]))
                found.add(children[i]);
            if (children[i] instanceof Container)
                found.addAll(all((Container) children[i], cls));
        }
        return found;
    }

    /** Clicks the button with the text, without waiting: what it opens is answered next. */
    public static void click(Container c, String text) {
        ArrayList buttons = all(c, AbstractButton.class);
        for (int i = 0; i < buttons.size(); i++) {
            final AbstractButton b = (AbstractButton) buttons.get(i);
            if (text.equals(b.getText())) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        b.doClick();
                    }
                });
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static Component await(Class cls) throws Exception {
        for (int i = 0; i < 240; i++) {
            Window[] windows = Window.getWindows();
            for (int j = 0; j < windows.length; j++) {
                if (windows[j].isShowing()) {
                    ArrayList found = all(windows[j], cls);
                    if (!found.isEmpty())
                        return (Component) found.get(0);
                }
            }
            Thread.sleep(250);
        }
        throw new AssertionError("no " + cls.getName() + " shown");
    }

    /** Waits for the message box, closes it and returns its text. */
    public static String message() throws Exception {
        final JOptionPane pane = (JOptionPane) await(JOptionPane.class);
        onEdt(new Step() {
            public void run() {
                SwingUtilities.getWindowAncestor(pane).dispose();
            }
        });
        return String.valueOf(pane.getMessage());
    }

    /** Waits for the file chooser and picks file. */
    public static void choose(final File file) throws Exception {
        final JFileChooser chooser = (JFileChooser) await(JFileChooser.class);
        onEdt(new Step() {
            public void run() {
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        });
    }
}
