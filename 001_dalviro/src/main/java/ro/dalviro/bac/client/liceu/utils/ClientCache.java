package ro.dalviro.bac.client.liceu.utils;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicComboBoxUI;

import ro.dalviro.bac.client.liceu.model.UserVo;

/**
 * Process-wide client state held in static fields. Getters return the stored objects themselves,
 * so changes to a returned list are seen by every caller.
 */
public class ClientCache {
    /**
     * Accepted values of actualLookAndFeel. getSteppedUI chooses the combo UI by them.
     */
    public final static int defaultLookAndFeel = 1;
    public final static int kLookAndFeel = 2;
    public final static int lLookAndFeel = 3;
    /** server port */
    public final static String serverPort = "9002";

    /** incercam sa folosim ZERO_DOUBLE in loc de new Double(0) */
    public final static Double ZERO_DOUBLE = new Double(0);

    private static int actualLookAndFeel = ClientCache.defaultLookAndFeel;
    /**
     * setComboCache replaces this list. Callers holding the previous list keep the old one.
     */
    private static ArrayList comboCache = new ArrayList();
    private static JFrame mainFrame = null;
    /**
     * flag care indica daca baza de date s-a pornit
     */
    private static boolean isDatabaseStarted = false;
    /**
     * flag care indica daca lucram cu baza de date pe server
     */
    private static boolean cascade = false;
    /**
     * flag care indica daca meniul pop-up dreapta e activat
     */
    private static boolean popupEnabled;
    public static String SESIUNEA_I = "SESIUNEA_I";
    public static String SESIUNEA_II = "SESIUNEA_II";
    private static String sesiuneaCurenta;
    public static String DIRECTOR = "director";
    public static String SECRETAR = "secretar";
    public static String PRESEDINTE = "presedinte";
    public static String PROF_UNIVERSITAR = "prof_universitar";

    /**
     * Null until setProperties is called.
     */
    private static ApplicationProperties properties;

    /** lista de cnp-uri */
    private static List cnps = new ArrayList();
    /** daca true inseamna ca toate notele pot fi introduse */
    private static boolean allowAllMarks;
    /** daca true se pot introduce si literele E (eliminat) si N (neprezentat) in locul notelor */
    private static boolean allowLetters;

    /** unitatea de invatamant configurata (ID_UNITATE); 0 cand nu este configurata */
    private static int idUnitate;

    /** utilizatorul logat */
    private static UserVo loggedUser = null;

    private static List probePractice;

    /**
     * Returned by getServerAddress and null until setDbServer is called.
     */
    private static String dbServer;

    public static void setDbServer(String _dbServer) {
        dbServer = _dbServer;
    }

    public static boolean isDatabaseStarted() {
        return isDatabaseStarted;
    }

    public static void setDatabaseStarted(boolean st) {
        isDatabaseStarted = st;
    }

    public static UserVo getLoggedUser() {
        return loggedUser;
    }

    public static void setLoggedUser(UserVo loggedUser) {
        ClientCache.loggedUser = loggedUser;
    }
    /**
     * Metoda care centreaza fereastra de dialog pe aplicatie.
     * @param dlg dialogul de centrat
     */
    public static void centerDialog(JDialog dlg) {
        // setFrame must have been called, and the dialog should already be sized. Example: a frame
        // at x 100 with width 800 and a dialog of width 400 give x = 100 + (800 - 400) / 2 = 300.
        Rectangle r = ClientCache.getFrame().getBounds();
        int x = (int) (r.getX() + (r.getWidth() - dlg.getSize().getWidth()) / 2);
        int y = (int) (r.getY() + (r.getHeight() - dlg.getSize().getHeight()) / 2);
        // Only negative coordinates are clamped, which happens when the dialog is larger than the
        // frame. The right and bottom edges are not limited.
        if(x < 0) {
            x = 0;
        }
        if(y < 0) {
            y = 0;
        }
        dlg.setLocation(x, y);
    }

    /**
     * gets the main frame of this application
     *
     * @return @see #mainFrame
     */
    public static JFrame getFrame() {
        return ClientCache.mainFrame;
    }

    /**
     * sets the main frame of the application
     *
     * @param  frame  the frame to set
     */
    public static void setFrame(JFrame frame) {
        ClientCache.mainFrame = frame;
    }

    public static JFrame getMainFrame() {
        return ClientCache.mainFrame;
    }

    /**
     * @return - the address of the database server
     */
    public static String getServerAddress() {
        return dbServer;
    }

    public static ArrayList getComboCache() {
        return ClientCache.comboCache;
    }

    public static void setComboCache(ArrayList cmb) {
        ClientCache.comboCache = cmb;
    }

    public static int getActualLookAndFeel() {
        return actualLookAndFeel;
    }

    public static void setActualLookAndFeel(int actualLookAndFeel) {
        ClientCache.actualLookAndFeel = actualLookAndFeel;
    }

    /**
     * Any value other than kLookAndFeel or lLookAndFeel gets the default SteppedComboBoxUI.
     */
    public static BasicComboBoxUI getSteppedUI(int width, int height) {
        switch(actualLookAndFeel) {
            case defaultLookAndFeel:
                return new SteppedComboBoxUI(width, height);
            case kLookAndFeel:
                return new KSteppedComboBoxUI(width, height);
            case lLookAndFeel:
                return new LSteppedComboBoxUI(width, height);
            default:
                return new SteppedComboBoxUI(width, height);
        }
    }

    /**
     * Same choice as above, with cmb passed on to the UI.
     */
    public static BasicComboBoxUI getSteppedUI(int width, int height,SearchableCombo cmb) {
        switch(actualLookAndFeel) {
            case defaultLookAndFeel:
                return new SteppedComboBoxUI(width, height,cmb);
            case kLookAndFeel:
                return new KSteppedComboBoxUI(width, height,cmb);
            case lLookAndFeel:
                return new LSteppedComboBoxUI(width, height,cmb);
            default:
                return new SteppedComboBoxUI(width, height,cmb);
        }
    }

    public static boolean isCascade() {
        return cascade;
    }

    public static void setCascade(boolean cscd) {
        cascade = cscd;
    }

    public static void setPopupEnabled(boolean b) {
        popupEnabled = b;
    }

    public static boolean isPopupEnabled() {
        return popupEnabled;
    }

    public static String getSesiuneaCurenta() {
        return sesiuneaCurenta;
    }

    public static void setSesiuneaCurenta(String string) {
        sesiuneaCurenta = string;
    }

    public static void setProperties(ApplicationProperties properties) {
        ClientCache.properties = properties;
    }

    public static ApplicationProperties getProperties() {
        return properties;
    }

    public static List getCnps() {
        return cnps;
    }

    public static void setCnps(List _cnps) {
        cnps = _cnps;
    }

    public static boolean isAllowAllMarks() {
        return allowAllMarks;
    }

    public static void setAllowAllMarks(boolean _allowAllMarks) {
        allowAllMarks = _allowAllMarks;
    }

    public static void setProbePractice(List probePractice) {
        ClientCache.probePractice = probePractice;
    }

    public static List getProbePractice() {
        return probePractice;
    }

    public static boolean isAllowLetters() {
        return allowLetters;
    }

    public static void setAllowLetters(boolean _allowLetters) {
        allowLetters = _allowLetters;
    }

    public static int getIdUnitate() {
        return idUnitate;
    }

    public static void setIdUnitate(int _idUnitate) {
        idUnitate = _idUnitate;
    }

    /**
     * The defaults of the current look-and-feel (colours, fonts).
     */
    public static UIDefaults getDefs() {
        return UIManager.getDefaults();
    }
}
