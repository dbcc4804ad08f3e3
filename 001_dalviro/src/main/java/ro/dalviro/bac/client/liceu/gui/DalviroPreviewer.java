/*
 * Wraps a JasperReports JRViewer in a modal dialog that is owned by the frame from ClientCache and
 * sized to nearly the whole screen. Each constructor first builds the empty panel layout through
 * initComponents, then creates the viewer from a file name, a stream or a filled JasperPrint and
 * adds it to the panel's center. The static viewReport helpers build a dialog, show it, and after
 * the modal call returns they clear the viewer and dispose the dialog. isExitOnClose decides
 * whether exitForm ends the whole process or only closes the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.InputStream;

import javax.swing.JDialog;
import javax.swing.JPanel;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.view.JRViewer;

import ro.dalviro.bac.client.liceu.utils.ClientCache;

public class DalviroPreviewer extends JDialog

{
    private JPanel pnlMain;
    /**
     * Defaults to true. Only the two-argument file-name constructor forces it to false; the other
     * constructors take it from their isExit argument or leave it true.
     */
    private boolean isExitOnClose = true;
    /**
     * Package-private so the static viewReport methods can clear it after the dialog closes. It
     * stays null until a constructor creates it.
     */
    JRViewer viewer = null;

    //Constructors

    /**
     * Construieste un obiect DalviroPreviewer bazat pe fisierul specificat
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(String fileName, boolean isXml)
        throws JRException

    {
        // Modal (true), so show() blocks the caller until the dialog is hidden.
        super(ClientCache.getFrame(), true);
        isExitOnClose = false;
        // Must run before the viewer is added, because it creates pnlMain; adding the viewer first
        // would throw a NullPointerException.
        initComponents();
        viewer = new JRViewer(fileName, isXml);
        pnlMain.add(viewer, BorderLayout.CENTER);
    }

    /**
     * Construieste un obiect DalviroPreviewer bazat pe inputstream
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(InputStream is, boolean isXml)
        throws JRException

    {
        super(ClientCache.getFrame(), true);
        this.isExitOnClose = true;
        initComponents();
        viewer = new JRViewer(is, isXml);

        pnlMain.add(viewer, BorderLayout.CENTER);
    }

    /**
     * Construieste un obiect DalviroPreviewer bazat pe un JasperPrint
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(JasperPrint jasperPrint)
        throws JRException

    {
        super(ClientCache.getFrame(), true);
        this.isExitOnClose = true;
        initComponents();
        viewer = new JRViewer(jasperPrint);
        pnlMain.add(viewer, BorderLayout.CENTER);
    }

    /**
     * Construieste un obiect DalviroPreviewer bazat pe fisierul specificat
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(String fileName, boolean isXml, boolean isExit)
        throws JRException

    {
        super(ClientCache.getFrame(), true);
        this.isExitOnClose = isExit;
        initComponents();
        viewer = new JRViewer(fileName, isXml);
        pnlMain.add(viewer, BorderLayout.CENTER);
    }

    /**
     * Construieste un obiect DalviroPreviewer bazat pe inputstream
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(InputStream is, boolean isXml, boolean isExit)
        throws JRException

    {
        super(ClientCache.getFrame(), true);
        this.isExitOnClose = isExit;
        initComponents();
        viewer = new JRViewer(is, isXml);

        pnlMain.add(viewer, BorderLayout.CENTER);
    }

    /**
     * Construieste un obiect DalviroPreviewer bazat pe un JasperPrint
     * @throws net.sf.jasperreports.engine.JRException
     */
    public DalviroPreviewer(JasperPrint jasperPrint, boolean isExit)
        throws JRException

    {
        super(ClientCache.getFrame(), true);
        this.isExitOnClose = isExit;
        initComponents();
        viewer = new JRViewer(jasperPrint);
        pnlMain.add(viewer, BorderLayout.CENTER);
    }


    // Main entry point
    public static void main(String[] args) {

        String fileName = null;
        boolean isXml = false;

        //If no arguments passed in, show usage information
        if (args.length == 0) {
            usage();
            return;
        }

        //Otherwise, get the file name for the xml file containing the
        //report description
        for (int j = 0; args.length > j; j++) {

            // Every argument is scanned and both checks are independent, so a later -F overrides
            // an earlier one. For example, args {"-XML", "-Freport.xml"} give isXml true and
            // fileName "report.xml". With no -F argument, fileName stays null and is passed on as
            // is.
            if (args[j].startsWith("-F")) {
                fileName = args[j].substring(2);
            }

            if (args[j].startsWith("-XML")) {
                isXml = true;
            }
        }

        //If everything worked properly, show the report
        try {
            viewReport(fileName, isXml);
        } catch (JRException jre) {
            // On failure it prints the trace and exits with status 1, distinct from the status 0
            // used by exitForm.
            jre.printStackTrace();
            System.exit(1);
        }
    }

    public static void viewReport(String fileName, boolean isXml)
        throws JRException

    {
        // Passes isExit true explicitly, unlike the two-argument constructor, which would set the
        // flag to false.
        DalviroPreviewer temp = new DalviroPreviewer(fileName, isXml, true);
        // On a modal dialog, show() returns only after the dialog is hidden, so clear and dispose
        // run once the user is done viewing.
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }

    public static void viewReport(InputStream is, boolean isXml)
        throws JRException

    {
        DalviroPreviewer temp = new DalviroPreviewer(is, isXml, true);
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }


    public static void viewReport(JasperPrint jasperPrint)
        throws JRException

    {
        DalviroPreviewer temp = new DalviroPreviewer(jasperPrint, true);
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }

    public static void viewReport(String fileName, boolean isXml, boolean isExit)
        throws JRException

    {
        // Same show, clear and dispose order as the other helpers, but the caller chooses whether
        // closing through exitForm ends the process.
        DalviroPreviewer temp = new DalviroPreviewer(fileName, isXml, isExit);
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }

    public static void viewReport(InputStream is, boolean isXml, boolean isExit)
        throws JRException

    {
        DalviroPreviewer temp = new DalviroPreviewer(is, isXml, isExit);
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }

    public static void viewReport(JasperPrint jasperPrint, boolean isExit)
        throws JRException

    {
        DalviroPreviewer temp = new DalviroPreviewer(jasperPrint, isExit);
        temp.show();
        temp.viewer.clear();
        temp.dispose();
    }

    //Exit the application or just close the dialog
    private void exitForm(WindowEvent evt)

    {
        // When set, it exits the JVM with status 0; otherwise it hides the dialog and releases its
        // native resources.
        if (isExitOnClose) {
            System.exit(0);
        } else {
            this.setVisible(false);
            this.dispose();
        }
    }

    private void initComponents()

    {

        pnlMain = new JPanel();

        setTitle("JasperViewer");

        pnlMain.setLayout(new BorderLayout());
        getContentPane().add(pnlMain, BorderLayout.CENTER);

        // pack realizes the layout, and the explicit setSize below then replaces the packed size.
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

        // Fills the screen width and leaves 50 pixels free at the bottom. For example, a 1920x1080
        // screen gives a 1920x1030 dialog placed at the top-left corner.
        setSize(new Dimension(screenSize.width, screenSize.height - 50));
        setLocation(0, 0);

    }

    /** Displays usage information for JasperViewer */
    private static void usage()

    {
        System.out.println("JasperViewer usage:");
        System.out.println("\tjava JasperViewer -XML -Ffile");
    }
}
