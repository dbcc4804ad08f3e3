/*
 * Shows an image centred on screen in an undecorated window owned by the given frame. The window
 * closes after waitTime milliseconds or on a mouse press, whichever comes first. The constructor
 * makes it visible at once and starts a background thread that sleeps and then disposes it on the
 * event thread.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

public class Splash extends JWindow {
    /**
     * Cached on first use; the image name is resolved relative to this class's package.
     */
    static Class splashClass;
    public Splash(String filename, Frame f, int waitTime) {
        super(f);

        JLabel l = new JLabel(new ImageIcon((splashClass == null ? (splashClass = loadClass("ro.dalviro.bac.client.liceu.utils.Splash")) : splashClass).getResource(filename)));

        getContentPane().add(l, BorderLayout.CENTER);
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = l.getPreferredSize();
        // The position is half the screen minus half the image, so a 1024x768 screen and a 400x300
        // image put the window at (312, 234).
        setLocation(screenSize.width / 2 - labelSize.width / 2, screenSize.height / 2 - labelSize.height / 2);
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setVisible(false);
                dispose();
            }
        });

        // Copied into a final local so the anonymous Runnable can read it.
        final int pause = waitTime;
        final Runnable closerRunner = new Runnable() {
            public void run() {
                setVisible(false);
                dispose();
            }
        };

        // Closes the splash window on the event thread after the pause.
        Runnable waitRunner = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(pause);
                    SwingUtilities.invokeAndWait(closerRunner);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        setVisible(true);
        Thread splashThread = new Thread(waitRunner, "SplashThread");
        splashThread.start();
    }

    static Class loadClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

}
