/*
 * Builds and runs the application's main window: a menu bar, a central SearchPanel and a two-part
 * status bar, and it turns each menu action into a call on dialogs, ImportExport, the DAOs or the
 * shared ClientCache. Before nearly every action, handleModified lets the candidate panel decide
 * what happens to unsaved edits; a false answer cancels the action, and a true one is usually
 * followed by clearing the modified flag and hiding the candidate details. The current session,
 * the look-and-feel id and the combo-box cache live in ClientCache and are read and changed here.
 * jbInit must run before the frame is used, because it wires the listeners, fills the menus and
 * lays out the content pane. Closing the window or choosing Exit saves the table column widths,
 * stops the database and ends the process.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.birosoft.liquid.LiquidLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.exceptions.ImportException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidVersion;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.ComboBoxUIVo;
import ro.dalviro.bac.client.liceu.utils.AutoClearLabel;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;
import ro.dalviro.bac.client.liceu.utils.ExpFileFilter;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.KSteppedComboBoxUI;
import ro.dalviro.bac.client.liceu.utils.LSteppedComboBoxUI;
import ro.dalviro.bac.client.liceu.utils.NewFileChooser;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bac.client.liceu.utils.SteppedComboBoxUI;

/**
 * Fereastra principala a aplicatiei
 */
public class MainFrame extends JFrame {
    static Logger logger = Logger.getLogger(MainFrame.class.getName());

    /**
     * The status bar panel holds a plain text label on the left and an AutoClearLabel in the
     * centre. Other code can post messages to the centre label through getStatusBarRight.
     */
    private JPanel statusbarPanel = new JPanel(new BorderLayout());
    private JLabel statusBarLeft = new JLabel();
    private AutoClearLabel statusBarRight = new AutoClearLabel("", 0);
    private JMenuItem menuFileExit = new ConfigurableMenuItem("&Ie\u015fire@alt X");
    private JMenu menuFile = new ConfigurableMenu("&Fi\u015fier");
    private JMenuBar menuBar = new JMenuBar();

    /**
     * The central search panel. Almost every handler goes through it to reach the candidate form
     * (getPnlCandidat), the candidates table and the search and combo refreshes.
     */
    SearchPanel panelCenter = new SearchPanel();

    private BorderLayout layoutMain = new BorderLayout();
    private JMenuItem mniConfigPopup = new ConfigurableMenuItem("Configurea&z\u0103 parametrii aplica\u0163iei@ctrl shift Z");
    private JMenuItem mniConfigurareSpecializari = new ConfigurableMenuItem("Configureaz\u0103 &specializ\u0103rile@ctrl shift S");
    private JMenuItem mniConfigurareUnitate = new ConfigurableMenuItem("Configureaz\u0103 &unitatea@ctrl shift U");
    private JMenuItem mniConfigurareTipSubiecte = new ConfigurableMenuItem("Configureaz\u0103 &tipurile de subiecte@alt shift U");
    private JMenuItem mniConfigurareLimbaMaterna = new ConfigurableMenuItem("Configureaz\u0103 limba &matern\u0103@ctrl shift M");

    private JMenuItem mniConfigurareSesiune = new ConfigurableMenuItem("Confi&gureaz\u0103 aplica\u0163ia pentru sesiunea@alt shift G");
    private JMenuItem mniActualizareRetea = new ConfigurableMenuItem("Actualizea&z\u0103 re\u0163eaua@alt shift Z");
    private JMenuItem mniBackup = new ConfigurableMenuItem("C&opie de siguran\u0163\u0103@ctrl shift O");
    private JMenuItem mniRestore = new ConfigurableMenuItem("R&estaurare@ctrl shift E");
    private JMenuItem mniRapoarte = new ConfigurableMenuItem("&Rapoarte@ctrl shift R");

    private JMenu importExport = new ConfigurableMenu("&Import/Export");
    private JMenu mnuLookAndFeel = new ConfigurableMenu("Persona&lizare aspect");
    private JMenuItem mniA = new ConfigurableMenuItem("&Windows@ctrl shift W");
    private JMenuItem mniB = new ConfigurableMenuItem("&Kunststoff@ctrl shift K");
    private JMenuItem mniC = new ConfigurableMenuItem("&Liquid@ctrl shift L");
    private JMenuItem mniExportDatabase = new ConfigurableMenuItem("Export\u0103 datele &candida\u0163ilor@ctrl shift C");
    private JMenuItem mniExportCandidatiExcel = new ConfigurableMenuItem("Export\u0103 candida\u0163ii in format E&xcel@ctrl shift X");
    private JMenuItem mniRapoarteStatistice = new ConfigurableMenuItem("Rapoarte stat&istice@ctrl shift I");
    private JMenuItem mniGenereazaSite = new ConfigurableMenuItem("&Genereaz\u0103 site@ctrl shift G");
    private JMenuItem mniImportAEL = new ConfigurableMenuItem("Import\u0103 date din &AeL@ctrl shift A");
    private JMenuItem mniImportBDNE = new ConfigurableMenuItem("Import\u0103 date din &BDNE@ctrl shift B");
    private JMenuItem mniImportBackup = new ConfigurableMenuItem("Import\u0103 &date din copia de siguran\u0163\u0103@ctrl shift S");

    private JMenu mnuAdministrare = new ConfigurableMenu("&Administrare");
    private JMenuItem mniImportRezultate = new ConfigurableMenuItem("Im&port\u0103 rezultatele@ctrl shift P");
    private boolean noOption = true;
    private JMenuItem mniClear = new ConfigurableMenuItem("S&tergere rezultate simulare@ctrl shift T");

    /**
     * Builds the whole frame. The order of steps matters: the listeners are attached, the
     * session-switch label is completed, the size constraints and title are set, the menus are
     * filled and then added to the bar, and only then are the status bar and the centre panel
     * placed in the BorderLayout.
     */
    public void jbInit() throws Exception {
        setJMenuBar(menuBar);
        getContentPane().setLayout(layoutMain);

        mniConfigurareSpecializari.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniConfigurareSpecializari_actionPerformed(e);
            }
        });
        mniConfigurareUnitate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniConfigurareUnitate_actionPerformed(e);
            }
        });
        mniBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniBackup_actionPerformed(e);
            }
        });
        mniClear.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniClear_actionPerformed(e);
            }
        });
        mniRestore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniRestore_actionPerformed(e);
            }
        });
        mniConfigPopup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniConfigPopup_actionPerformed(e);
            }
        });
        mniConfigurareTipSubiecte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniConfigurareTipSubiecte_actionPerformed(e);
            }
        });
        mniConfigurareLimbaMaterna.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniConfigurareLimbaMaterna_actionPerformed(e);
            }
        });
        // The suffix names the other session, the one the item switches to. If the current session
        // is SESIUNEA_I, the label ends in " II"; otherwise it ends in " I".
        mniConfigurareSesiune.setText(mniConfigurareSesiune.getText() + (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) ? " II" : " I"));
        mniConfigurareSesiune.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Only a dialog result of 0 goes on to the session switch. Any other answer leaves
                // the database and the cache unchanged.
                if (Show.yesNoDialog(
                        "Aceast\u0103 opera\u0163ie produce modific\u0103ri ireversibile asupra bazei de date.\n" + "Sigur continua\u0163i?") == 0) {
                    MainFrame.this.mniConfigurareSesiune_actionPerformed(e);
                }
            }
        });
        mniActualizareRetea.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniActualizareRetea_actionPerformed(e);
            }
        });
        mniRapoarte.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniRapoarte_actionPerformed(e);
            }
        });
        mniExportDatabase.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniExportDatabase_actionPerformed(e);
            }
        });
        mniExportCandidatiExcel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniExportCandidatiExcel_actionPerformed(e);
            }
        });
        mniRapoarteStatistice.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniRapoarteStatistice_actionPerformed(e);
            }
        });
        mniGenereazaSite.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniGenereazaSite_actionPerformed(e);
            }
        });
        mniImportAEL.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniImportAEL_actionPerformed(e);
            }
        });
        mniImportBDNE.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniImportBDNE_actionPerformed(e);
            }
        });
        mniImportBackup.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniImportBackup_actionPerformed(e);
            }
        });
        mniImportRezultate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniImportRezultate_actionPerformed(e);
            }
        });
        mniA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniA_actionPerformed(e);
            }
        });
        mniB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniB_actionPerformed(e);
            }
        });
        mniC.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MainFrame.this.mniC_actionPerformed(e);
            }
        });

        // The frame asks to be maximised first. The constraints below set a fallback size and a
        // resize listener that enforces the minimum.
        this.setExtendedState(MAXIMIZED_BOTH);
        // Sets a minimum of 800x560 with no maximum (null), starting at that same size. Every
        // later resize below 800 wide or 560 high is therefore pushed back up to those values.
        this.initResizableConstraints(new Dimension(800, 560), null, new Dimension(800, 560));
        // The title is built from the ANUL property, the property keyed by the current session id,
        // and Show.version(). updateTitles rebuilds the same string after the session changes.
        this.setTitle("ORGEX - Bacalaureat " + ClientCache.getProperties().getProperty("ANUL")
                + " sesiunea " + ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()) + " - Colectarea datelor din licee v" + Show.version());
        this.setFont(Globals.TAHOMA);
        menuFileExit.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fileExit_ActionPerformed(e);
            }
        });
        statusBarLeft.setText("Suport Bacalaureat " + ClientCache.getProperties().getProperty("ANUL") + " - http://support.example");
        statusBarLeft.setFont(Globals.TAHOMA);
        statusBarRight.setFont(new Font("Tahoma", Font.BOLD, 11));
        statusBarRight.setForeground(new Color(0, 0, 255));
        menuBar.setFont(Globals.TAHOMA);
        mnuLookAndFeel.add(mniA);
        mnuLookAndFeel.add(mniB);
        mnuLookAndFeel.add(mniC);

        menuFile.add(mniRapoarte);
        menuFile.add(new JSeparator());
        menuFile.add(mniBackup);
        menuFile.add(mniRestore);
        menuFile.add(new JSeparator());
        menuFile.add(menuFileExit);
        menuBar.add(menuFile);
        importExport.add(mniImportAEL);
        importExport.add(mniImportBDNE);
        importExport.add(mniImportRezultate);
        importExport.add(mniImportBackup);
        importExport.add(mniActualizareRetea);
        importExport.add(new JSeparator());
        importExport.add(mniExportDatabase);
        importExport.add(mniExportCandidatiExcel);
        importExport.add(mniRapoarteStatistice);
        importExport.add(mniGenereazaSite);
        menuBar.add(importExport);

        mnuAdministrare.add(mniConfigurareUnitate);
        mnuAdministrare.add(mniConfigurareSpecializari);
        // The item's selected state starts from the cached popup setting, before the item is added
        // to the Administrare menu.
        mniConfigPopup.setSelected(ClientCache.isPopupEnabled());
        mnuAdministrare.add(mniConfigurareLimbaMaterna);
        mnuAdministrare.add(mniConfigurareTipSubiecte);
        mnuAdministrare.add(mniConfigPopup);
        mnuAdministrare.add(mniConfigurareSesiune);
        mnuAdministrare.add(mniClear);
        menuBar.add(mnuAdministrare);

        menuBar.add(mnuLookAndFeel);

        statusbarPanel.add(statusBarLeft, BorderLayout.WEST);
        statusbarPanel.add(statusBarRight, BorderLayout.CENTER);
        getContentPane().add(statusbarPanel, BorderLayout.SOUTH);
        getContentPane().add(panelCenter, BorderLayout.CENTER);
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // The WHEN_IN_FOCUSED_WINDOW binding makes Escape work whichever component inside the
        // frame has focus, not only the root pane.
        this.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(keyStroke, "CloseAction");
        // On Escape, the candidate details are hidden (only if handleModified allows it), focus
        // returns to the candidates table, and any open menu is closed by clearing the selection
        // path.
        this.getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                hideCandidatPanel();
                panelCenter.getTblCandidati().requestFocus();
                MenuSelectionManager.defaultManager().clearSelectedPath();
            }
        });
    }

    /**
     * Opens the application-parameters dialog once unsaved candidate edits have been settled.
     * dispose releases the dialog's window resources after show returns.
     */
    private void mniConfigPopup_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            ConfigParametriiAplicatieDialog cpad = new ConfigParametriiAplicatieDialog();
            cpad.show();
            cpad.dispose();
        }
    }

    /**
     * Switches to the look and feel with id 3. Nothing is done if that id is already the cached
     * current one. Ids 1, 2 and 3 are used by mniA, mniB and this method.
     */
    private void mniC_actionPerformed(ActionEvent e) {
        if (ClientCache.getActualLookAndFeel() != 3) {
            try {
                // The chosen id is written to the user preferences under looknfeelCL before the
                // look is installed, so a later start can restore it.
                Main.preferences.putInt("looknfeelCL", 3);
                UIManager.setLookAndFeel(new LiquidLookAndFeel());
                // The candidate panel gets its own updateComponentTreeUI call in addition to the
                // frame's tree, so it is refreshed as well.
                SwingUtilities.updateComponentTreeUI(MainFrame.this);
                SwingUtilities.updateComponentTreeUI(panelCenter.getPnlCandidat());
                ArrayList comboCache = ClientCache.getComboCache();
                ClientCache.setActualLookAndFeel(3);
                // This loop runs after the tree refresh, which replaces each component's UI
                // delegate with the new look's default. Every cached combo then gets back its
                // stepped UI for this look, built with the width and height recorded in its
                // ComboBoxUIVo.
                for (int i = 0; i < comboCache.size(); i++) {
                    ComboBoxUIVo comboBoxUIVo = (ComboBoxUIVo) comboCache.get(i);
                    SearchableCombo combo = (SearchableCombo) comboBoxUIVo.getCombo();
                    combo.setUI(new LSteppedComboBoxUI(comboBoxUIVo.getWidth(), comboBoxUIVo.getHeight()));
                }
            } catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
                unsupportedLookAndFeelException.printStackTrace();
            }
        }
    }

    private void mniB_actionPerformed(ActionEvent e) {
        if (ClientCache.getActualLookAndFeel() != 2) {
            try {
                Main.preferences.putInt("looknfeelCL", 2);
                UIManager.setLookAndFeel(new KunststoffLookAndFeel());
                SwingUtilities.updateComponentTreeUI(MainFrame.this);
                SwingUtilities.updateComponentTreeUI(panelCenter.getPnlCandidat());
                ArrayList comboCache = ClientCache.getComboCache();
                ClientCache.setActualLookAndFeel(2);
                for (int i = 0; i < comboCache.size(); i++) {
                    ComboBoxUIVo comboBoxUIVo = (ComboBoxUIVo) comboCache.get(i);
                    SearchableCombo combo = (SearchableCombo) comboBoxUIVo.getCombo();
                    combo.setUI(new KSteppedComboBoxUI(comboBoxUIVo.getWidth(), comboBoxUIVo.getHeight()));
                }
            } catch (UnsupportedLookAndFeelException unsupportedLookAndFeelException) {
                unsupportedLookAndFeelException.printStackTrace();
            }
        }
    }

    /**
     * Switches to the platform's system look and feel (id 1). It works like mniB and mniC, but
     * installs by class name, so there are more checked exceptions to catch.
     */
    private void mniA_actionPerformed(ActionEvent e) {
        if (ClientCache.getActualLookAndFeel() != 1) {
            try {
                Main.preferences.putInt("looknfeelCL", 1);
                // setLookAndFeel(String) loads the class by name. This is why ClassNotFound,
                // Instantiation and IllegalAccess exceptions are caught below, alongside
                // UnsupportedLookAndFeelException.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
                SwingUtilities.updateComponentTreeUI(MainFrame.this);
                SwingUtilities.updateComponentTreeUI(panelCenter.getPnlCandidat());
                ArrayList comboCache = ClientCache.getComboCache();
                ClientCache.setActualLookAndFeel(1);
                for (int i = 0; i < comboCache.size(); i++) {
                    ComboBoxUIVo comboBoxUIVo = (ComboBoxUIVo) comboCache.get(i);
                    SearchableCombo combo = (SearchableCombo) comboBoxUIVo.getCombo();
                    combo.setUI(new SteppedComboBoxUI(comboBoxUIVo.getWidth(), comboBoxUIVo.getHeight()));
                }
                // Only this look switch forces a revalidate and repaint of the centre panel and
                // the frame after the combo UIs are replaced.
                panelCenter.revalidate();
                panelCenter.repaint();
                this.repaint();
            } catch (UnsupportedLookAndFeelException uafEx) {
                uafEx.printStackTrace();
            } catch (ClassNotFoundException cnfEx) {
                cnfEx.printStackTrace();
            } catch (InstantiationException iEx) {
                iEx.printStackTrace();
            } catch (IllegalAccessException iaEx) {
                iaEx.printStackTrace();
            }
        }
    }

    /**
     * Exports the candidates into a directory the user picks. On an ExportException the user sees
     * an error and the success message is skipped by the early return.
     */
    private void mniExportCandidatiExcel_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            int returnVal = -1;
            JFileChooser fileSave = new JFileChooser();
            fileSave.setDialogTitle("Selecteaz\u0103 directorul unde va fi salvat fi\u015fierul Excel");
            // DIRECTORIES_ONLY means getSelectedFile returns the chosen directory, whose path is
            // handed to the export.
            fileSave.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            returnVal = fileSave.showSaveDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    // Cancelling or closing the chooser returns something other than
                    // APPROVE_OPTION, and then no export runs and no message is shown.
                    ImportExport.excelExport(fileSave.getSelectedFile().getPath());
                } catch (ExportException e1) {
                    Show.error("Eroare export !");
                    return;
                }
                Show.info("Export cu succes !");
            }
        }
    }

    private void mniRapoarteStatistice_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            StatisticiDialog sd = new StatisticiDialog();
            sd.show();
            sd.dispose();
        }
    }

    /**
     * Generates the static site into a user-chosen directory with a separate generator object
     * configured by its setters. generateSite is called only after all three settings are in
     * place.
     */
    private void mniGenereazaSite_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            int returnVal = -1;
            JFileChooser fileSave = new JFileChooser();
            fileSave.setDialogTitle("Selecteaz\u0103 directorul unde va fi generat site-ul");
            fileSave.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            returnVal = fileSave.showSaveDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The generator class shares the simple name Main with the application's entry
                // class, so it is written with its full package name.
                ro.dalviro.bac.client.rapstatic.Main main = new ro.dalviro.bac.client.rapstatic.Main();
                // The connection URL and the site source "site" are relative paths. They resolve
                // against the process working directory.
                main.setConnectionURL("HSQL/data/bacalaureat");
                main.setSiteDestinationPath(fileSave.getSelectedFile().getPath());
                main.setSiteSourcePath("site");
                main.generateSite();
                Show.info("Site-ul a fost generat cu succes !");
            }
        }
    }

    /**
     * Returns true when the candidate form has no unsaved changes. Otherwise it returns whatever
     * panelCenter.treatModified decides. Every caller in this class runs its action only on true,
     * so a false result cancels the menu action, the Escape action or the window close.
     */
    private boolean handleModified() {
        boolean result = true;
        if (panelCenter.getPnlCandidat().isModified()) {
            result = panelCenter.treatModified();
        }
        return result;
    }

    /**
     * Overrides window-event handling so that closing the window goes through the unsaved-changes
     * check. A WINDOW_CLOSING event is never passed to super, so if handleModified returns false
     * the window simply stays open.
     */
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            if (handleModified()) {
                panelCenter.getPnlCandidat().clearModified();
                panelCenter.hideCandidatInfo();
                // Column widths are saved before the database is stopped and before System.exit
                // ends the JVM. After that point nothing else would run.
                this.putMainTablePreferences();
                ConfigDAO.stopDB();
                System.exit(0);
            }
        } else {
            // Every event other than closing keeps the default JFrame handling.
            super.processWindowEvent(e);
        }
    }

    /**
     * Stores the preferred width of each column of the candidates table, in column-model order, as
     * one comma-separated string under the preference key maintableCL.
     */
    private void putMainTablePreferences() {
        StringBuffer prefs = new StringBuffer();
        int columnCount = panelCenter.getTblCandidati().getColumnModel().getColumnCount();
        for (int i = 0; i < columnCount; i++) {
            int width = panelCenter.getTblCandidati().getColumnModel().getColumn(i).getPreferredWidth();
            prefs.append(width);
            // The separator is appended only between values. Three columns of widths 50, 120 and
            // 80 give "50,120,80", and a table with no columns stores an empty string.
            if (i < columnCount - 1) prefs.append(",");
        }
        Main.preferences.put("maintableCL", prefs.toString());
    }

    /**
     * Public entry used by the Escape binding. It hides the candidate details only if the
     * unsaved-changes check allows it.
     */
    public void hideCandidatPanel() {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
        }
    }

    /**
     * Exit menu action. It follows the same shutdown sequence as closing the window and also logs
     * the end of the application before the process exits with status 0.
     */
    void fileExit_ActionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            this.putMainTablePreferences();
            ConfigDAO.stopDB();
            logger.info("Application ended");
            System.exit(0);
        }
    }

    void helpAbout_ActionPerformed(ActionEvent e) {
        JOptionPane.showMessageDialog(this, new MainFrame_AboutBoxPanel1(), "About", JOptionPane.PLAIN_MESSAGE);
    }

    private void mniRapoarte_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            ReportsDialog u = new ReportsDialog();
            u.show();
            u.dispose();
        }
    }

    private void mniConfigurareSpecializari_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            ConfigurareSpecializariDialog spec = new ConfigurareSpecializariDialog();
            spec.show();
            spec.dispose();
        }
    }

    /**
     * Opens the school-unit configuration dialog.
     */
    private void mniConfigurareUnitate_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            // The wait cursor covers only the construction of ConfigDialog. The default cursor
            // comes back before the dialog is shown, so it is not kept while the user works in the
            // dialog.
            setCursor(new Cursor(Cursor.WAIT_CURSOR));
            ConfigDialog u = new ConfigDialog();
            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            u.show();
            u.dispose();
        }
    }

    private void mniConfigurareTipSubiecte_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            TipSubiectConfigDialog tscd = new TipSubiectConfigDialog();
            tscd.show();
            tscd.dispose();
        }
    }

    private void mniConfigurareLimbaMaterna_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            ConfigLimbaMaternaDialog lmd = new ConfigLimbaMaternaDialog();
            lmd.show();
            lmd.dispose();
        }
    }

    /**
     * Switches the application between the two sessions. The cache is switched first, then
     * CandidatDAO.changeSession runs, then the title, the candidate form, the search results and
     * the menu label are refreshed.
     */
    private void mniConfigurareSesiune_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            // The previous session is kept so the cache can be rolled back if any step inside the
            // try throws DBException.
            String sesiuneBackup = ClientCache.getSesiuneaCurenta();
            try {
                // Flips between the two session ids. SESIUNEA_I becomes SESIUNEA_II, and any other
                // value, including SESIUNEA_II, becomes SESIUNEA_I.
                ClientCache.setSesiuneaCurenta(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) ? ClientCache.SESIUNEA_II : ClientCache.SESIUNEA_I);
                // changeSession runs after the cache already holds the new session, so it sees the
                // new value if it reads the cache.
                CandidatDAO.changeSession();
                updateTitles(false);
                panelCenter.getPnlCandidat().sesionChanged();
                panelCenter.getPnlCandidat().clearFormAndPopulateFiliere();
                panelCenter.cautaNormal();
                // The label is rebuilt from the new session so it again names the opposite one.
                // After switching to SESIUNEA_II it ends in " I".
                mniConfigurareSesiune.setText("Configureaz\u0103 aplica\u0163ia pentru sesiunea" +
                        (ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I) ? " II" : " I"));
            } catch (DBException dbEx) {
                // Restores the cached session when a DBException occurs, so the cache goes back to
                // the session it held before. Refresh steps that had already run before the
                // exception are not undone.
                ClientCache.setSesiuneaCurenta(sesiuneBackup);
                logger.error(dbEx);
                Show.error("Eroare baza de date!");
                return;
            }
        }
    }

    /**
     * Opens an import dialog, but only once a school unit is configured. The check comes before
     * the unsaved-changes check, so an unconfigured unit shows an error without touching the
     * candidate form.
     */
    private void mniImportAEL_actionPerformed(ActionEvent e) {
        // A unit id of zero or less counts as not configured.
        if (ClientCache.getIdUnitate() > 0) {
            if (handleModified()) {
                panelCenter.getPnlCandidat().clearModified();
                panelCenter.hideCandidatInfo();
                ImportAELDialog iad = new ImportAELDialog();
                iad.show();
                iad.dispose();
            }
        } else {
            Show.error("Nu a\u0163i configurat unitatea \u015fcolar\u0103!!!");
        }

    }

    /**
     * Same guard as mniImportAEL: the dialog opens only when the cached unit id is positive.
     */
    private void mniImportBDNE_actionPerformed(ActionEvent e) {
        if (ClientCache.getIdUnitate() > 0) {
            if (handleModified()) {
                panelCenter.getPnlCandidat().clearModified();
                panelCenter.hideCandidatInfo();
                ImportBDNEDialog ibd = new ImportBDNEDialog();
                ibd.show();
                ibd.dispose();
            }
        } else {
            Show.error("Nu a\u0163i configurat unitatea \u015fcolar\u0103!!!");
        }
    }

    private void mniUtilizatori_actionPerformed(ActionEvent e) {
        UsersDialog u = new UsersDialog();
        u.show();
    }

    private void mniPostareMECT_actionPerformed(ActionEvent e) {
        ExportMECTDialog exportMECTDialog = new ExportMECTDialog();
        exportMECTDialog.show();
    }

    private void mniDeschide_actionPerformed(ActionEvent e) {
        FileDialog fileDialog = new FileDialog(this, "Selecteaz\u0103 fi\u015fierul");
        fileDialog.show();
    }

    private void mniLogout_actionPerformed(ActionEvent e) {
        this.setVisible(false);
        LoginDialog d = new LoginDialog();
        d.setModal(true);
        d.show();
        this.setVisible(true);
    }

    private void mniPornireBD_actionPerformed(ActionEvent e) {
        PornireBDDialog d = new PornireBDDialog();
        d.show();
    }

    private void mniRepartizareSali_actionPerformed(ActionEvent e) {
        RepartitieSaliDialog d = new RepartitieSaliDialog();
        d.show();
    }

    private void mniNotificare_actionPerformed(ActionEvent e) {
        NotificareDialog d = new NotificareDialog();
        d.show();
    }

    /**
     * Opens the candidate-data export dialog, guarded by the same positive unit id check as the
     * import dialogs.
     */
    private void mniExportDatabase_actionPerformed(ActionEvent e) {
        if (ClientCache.getIdUnitate() > 0) {
            if (handleModified()) {
                panelCenter.getPnlCandidat().clearModified();
                panelCenter.hideCandidatInfo();
                ExportDatabaseDialog ed = new ExportDatabaseDialog();
                ed.show();
                ed.dispose();
            }
        } else {
            Show.error("Nu a\u0163i configurat unitatea \u015fcolar\u0103!!!");
        }
    }

    /**
     * Imports candidate results from a file picked through a chooser limited by ExpFileFilter. On
     * success, the class combo is repopulated and the search controls are cleared.
     */
    private void mniImportRezultate_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            int returnVal = -1;
            // NewFileChooser takes the dialog title and the file filter in its constructor.
            JFileChooser fileOpen = new NewFileChooser("Selecteaz\u0103 fi\u015fierul cu rezultatele candida\u0163ilor", new ExpFileFilter());
            fileOpen.setFont(Globals.TAHOMA);
            returnVal = fileOpen.showOpenDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    // DBException and ExportException both produce one generic error message. An
                    // ImportException shows its own message to the user. Each catch returns early,
                    // so the refresh after the try runs only when the import succeeds.
                    ImportExport.importRezultate(fileOpen.getSelectedFile().getPath());
                } catch (DBException dbException) {
                    Show.error("Eroare import!");
                    return;
                } catch (ExportException exportException) {
                    Show.error("Eroare import!");
                    return;
                } catch (ImportException importException) {
                    Show.error(importException.getMessage());
                    return;
                }
                Show.info("Import cu succes !");
                panelCenter.populateClaseCombo();
                panelCenter.clearControls();
            }
        }

    }

    /**
     * Imports data from a backup file without replacing the database. It follows the same flow as
     * the result import, except that an InvalidVersion error shows the exception's own message.
     */
    private void mniImportBackup_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            int returnVal = -1;
            JFileChooser fileOpen = new NewFileChooser("Selecteaz\u0103 copia de siguran\u0163\u0103", new ExpFileFilter());
            fileOpen.setFont(Globals.TAHOMA);
            returnVal = fileOpen.showOpenDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    ImportExport.importFromBackup(fileOpen.getSelectedFile().getPath());
                } catch (DBException dbException) {
                    Show.error("Eroare import!");
                    return;
                } catch (ExportException exportException) {
                    Show.error("Eroare import!");
                    return;
                } catch (InvalidVersion invalidVersion) {
                    Show.error(invalidVersion.getMessage());
                    return;
                }
                Show.info("Import cu succes !");
                panelCenter.populateClaseCombo();
                panelCenter.clearControls();
            }
        }

    }

    /**
     * Applies a network update file through ImportExport.importFromRetea. On success, the group
     * caches of both the search panel and the candidate panel are rebuilt, because the update can
     * change the data they hold.
     */
    private void mniActualizareRetea_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            panelCenter.getPnlCandidat().clearModified();
            panelCenter.hideCandidatInfo();
            int returnVal = -1;
            JFileChooser fileOpen = new NewFileChooser("Selecteaz\u0103 fi\u015fierul", new ExpFileFilter());
            fileOpen.setFont(Globals.TAHOMA);
            returnVal = fileOpen.showOpenDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                // The wait cursor is shown only while the import runs. The finally block restores
                // it on every path, including the early returns in the catch blocks.
                setCursor(new Cursor(Cursor.WAIT_CURSOR));
                try {
                    ImportExport.importFromRetea(fileOpen.getSelectedFile().getPath());
                } catch (DBException dbException) {
                    Show.error("Eroare import!");
                    return;
                } catch (ExportException exportException) {
                    Show.error("Eroare import!");
                    return;
                } catch (ImportException importException) {
                    Show.error(importException.getMessage());
                    return;
                } finally {
                    setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                }
                Show.info("Actualizare cu succes");
                panelCenter.rebuildGrupeCache();
                panelCenter.getPnlCandidat().clearFormAndPopulateFiliere();
                panelCenter.getPnlCandidat().rebuildGrupeCache();
                panelCenter.clearControls();
            }
        }
    }

    /**
     * Gives other code access to the centre panel. The restore handler reaches the candidate panel
     * through this getter on the frame stored in ClientCache.
     */
    public SearchPanel getPanelCenter() {
        return panelCenter;
    }

    /**
     * Replaces the field only. The panel already placed in the content pane by jbInit stays where
     * it is.
     */
    public void setPanelCenter(SearchPanel panelCenter) {
        this.panelCenter = panelCenter;
    }

    /**
     * Restores the whole database from a backup file. The irreversible-loss confirmation comes
     * first, then the unsaved-changes check, then the file choice.
     */
    private void mniRestore_actionPerformed(ActionEvent e) {
        // Only a dialog result of 0 goes ahead. Any other answer leaves everything untouched.
        if (Show.yesNoDialog("Datele din sistem se vor pierde!\nSunte\u0163i sigur c\u0103 dori\u0163i restaurarea bazei de date?") == 0) {
            if (handleModified()) {
                panelCenter.getPnlCandidat().clearModified();
                panelCenter.hideCandidatInfo();
                int returnVal = -1;
                JFileChooser fileOpen = new NewFileChooser("Selecteaz\u0103 fi\u015fierul care con\u0163ine copia de siguran\u0163\u0103", new ExpFileFilter());
                fileOpen.setFont(Globals.TAHOMA);
                returnVal = fileOpen.showOpenDialog(ClientCache.getFrame());
                if (returnVal == JFileChooser.APPROVE_OPTION) {
                    try {
                        ImportExport.restoreDatabase(fileOpen.getSelectedFile().getPath());
                    } catch (ExportException e1) {
                        Show.error("Eroare restaurare baza de date!");
                        return;
                    } catch (DBException dbException) {
                        Show.error("Eroare restaurare baza de date!");
                        return;
                    } catch (InvalidVersion invalidVersion) {
                        Show.error("Eroare restaurare baza de date!\n" +
                                invalidVersion.getMessage());
                        return;
                    }
                    // The restore shut the database down, and the server that shares it: the
                    // server is started again and the connections through it are opened anew.
                    try {
                        // A failure to restart or reconnect is only logged, and the success
                        // message below is still shown.
                        DBUtils.startDB(false);
                        DBUtils.clearConnection();
                    } catch (Exception e2) {
                        logger.error("Eroare pornire server baza de date", e2);
                    }
                    Show.info("Restaurarea bazei de date s-a realizat cu succes !");
                }
                // These refreshes run whenever the unsaved-changes check passed, whether or not a
                // file was chosen and restored. They rebuild the centres, the class combo, the
                // controls, the session and the candidate group cache from what is now in the
                // database.
                panelCenter.rebuildCentre();
                panelCenter.populateClaseCombo();
                panelCenter.clearControls();
                reloadSession();
                ((MainFrame) ClientCache.getFrame()).getPanelCenter().getPnlCandidat().rebuildGrupeCache();
            }
        }
    }

    /**
     * Brings the cached session in line with the SESIUNEA_CURENTA parameter stored in the
     * database, for example after a restore has replaced it.
     */
    private void reloadSession() {
        // Only these two session ids are accepted as valid stored values.
        List sessions = new ArrayList(2);
        sessions.add(ClientCache.SESIUNEA_I);
        sessions.add(ClientCache.SESIUNEA_II);

        String sesiuneaCurenta = "";
        try {
            sesiuneaCurenta = ConfigDAO.getConfigParameter("SESIUNEA_CURENTA");
            // A stored value that is neither id, including null, is overwritten with SESIUNEA_I
            // both in the database and in the local variable.
            if (!sessions.contains(sesiuneaCurenta)) {
                ConfigDAO.updateParameter("SESIUNEA_CURENTA", ClientCache.SESIUNEA_I);
                sesiuneaCurenta = ClientCache.SESIUNEA_I;
            }
        } catch (Exception e) {
            logger.error(e);
            return;
        }
        // The candidate panel and the title are refreshed only when the stored session really
        // differs from the cached one.
        if (!ClientCache.getSesiuneaCurenta().equals(sesiuneaCurenta)) {
            ClientCache.setSesiuneaCurenta(sesiuneaCurenta);
            panelCenter.getPnlCandidat().sesionChanged();
            updateTitles(false);
        }
    }

    /**
     * Writes a database backup into a directory the user picks. Unlike most handlers, it does not
     * clear the modified flag or hide the candidate details after the check.
     */
    private void mniBackup_actionPerformed(ActionEvent e) {
        if (handleModified()) {
            int returnVal = -1;
            JFileChooser fileSave = new JFileChooser();
            fileSave.setDialogTitle("Selecteaz\u0103 directorul unde va fi salvat\u0103 copia de siguran\u0163\u0103");
            fileSave.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            returnVal = fileSave.showSaveDialog(ClientCache.getFrame());
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                try {
                    ImportExport.backupDatabase(fileSave.getSelectedFile().getPath());
                } catch (ExportException e1) {
                    Show.error("Eroare creare copie de siguranta !");
                    return;
                }
                Show.info("Copia de siguran\u0163\u0103 a fost creat\u0103 cu succes!");
            }
        }
    }

    /**
     * Deletes candidates' results after a confirmation (result 0) and the unsaved-changes check.
     */
    private void mniClear_actionPerformed(ActionEvent e) {
        if (Show.yesNoDialog("Rezultatele candida\u0163ilor vor fi \u015fterse!\nSunte\u0163i sigur c\u0103 dori\u0163i s\u0103 continua\u0163i?") == 0) {
            if (handleModified()) {
                try {
                    // clearNote runs first and the search is refreshed only after it, so the table
                    // shows the cleared results. A DBException from either call skips the success
                    // message.
                    CandidatDAO.clearNote();
                    panelCenter.cautaNormal();
                    Show.info("Opera\u0163ia a fost realizat\u0103 cu succes !");
                } catch (DBException e1) {
                    Show.error("Eroare baza de date !");
                }
            }
        }
    }

    /**
     * Size limits used by the resize listener. The listener reads these fields on every event, so
     * the values are the ones set by the last initResizableConstraints call.
     */
    Dimension minD;
    Dimension maxD;
    Dimension currentD;

    /**
     * Sets the minimal/maximal size constraints and the current size of the frame
     *
     * @param mind minimum dimension
     * @param maxd maximum dimension (null for none, -1 on an axis for no limit)
     * @param curd current dimension
     */
    public void initResizableConstraints(final Dimension mind, Dimension maxd, Dimension curd) {
        // Stores the constraints and sizes the frame to curd. The curd object itself is kept and
        // changed in place by the listener on every resize.
        minD = mind;
        maxD = maxd;
        currentD = curd;

        this.setSize(currentD);
        // After every resize, the frame's size is forced back inside the minimum, and inside the
        // maximum when one is given.
        this.addComponentListener(new ComponentAdapter() {

            public void componentResized(ComponentEvent e) {
                // Each axis is raised to the minimum when it falls below it. With a minimum of
                // 800x560, a 700x900 resize gives w = 800 and h = 900.
                double w = (e.getComponent().getWidth() < minD.getWidth() ? minD.getWidth() : e.getComponent().getWidth());
                double h = (e.getComponent().getHeight() < minD.getHeight() ? minD.getHeight() : e.getComponent().getHeight());

                // A null maximum leaves both axes unbounded above. A value of -1 leaves that one
                // axis unbounded, so a maximum of (1024, -1) caps only the width.
                if (maxD != null) {
                    if (maxD.getWidth() != -1) {
                        w = (w > maxD.getWidth() ? maxD.getWidth() : w);
                    }
                    if (maxD.getHeight() != -1) {
                        h = (h > maxD.getHeight() ? maxD.getHeight() : h);
                    }
                }
                // currentD is updated to the clamped size and then applied to the frame. Calling
                // setSize from inside the resize handler is what keeps the frame within its
                // limits.
                currentD.setSize(w, h);
                MainFrame.this.setSize(currentD);
            }
        });
    }

    /**
     * Exposes the centre status-bar label so other code can post messages on it.
     */
    public AutoClearLabel getStatusBarRight() {
        return statusBarRight;
    }

    /**
     * Rebuilds the title from the year, the current session's display property and the version. It
     * is called with false after a session change, which leaves the status-bar text as it is.
     * Passing true also rewrites the left status-bar text with the year.
     */
    public void updateTitles(boolean updateStatusBar) {
        this.setTitle("ORGEX - Bacalaureat " + ClientCache.getProperties().getProperty("ANUL") +
                " sesiunea " + ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta())
                + " - Colectarea datelor din licee v" + Show.version());
        if (updateStatusBar) {
            statusBarLeft.setText("Suport Bacalaureat " + ClientCache.getProperties().getProperty("ANUL") + " - http://support.example");
        }
    }
}
