/*
 * Shows a modal Swing dialog that gathers statistics report options from six combo boxes and
 * exports a spreadsheet. The constructor binds Escape to close the dialog, then `jbInit` lays out
 * the form and calls `buildCombos`, which fills every combo and the `limbi` list. Pressing
 * Generate asks for a save path and turns each combo's selected index into a setting on
 * `GenStatistici`. It then fills that report's template from the candidate database connection and
 * writes the result as an `.xls` file. `limbi` is state shared between `buildCombos` and the
 * Generate handler, so the combos must be built before any export runs.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.NewFileChooser;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;
import ro.dalviro.bac.client.liceu.utils.XlsFileFilter;
import ro.dalviro.rapoarte.bac2004.GenStatistici;

public class StatisticiDialog extends ResizableDialog
{
    static Logger logger = Logger.getLogger(ReportsDialog.class.getName());
    private JButton btnInchide = new JButton();
    public String file;
    private SearchableCombo cmbValori = new SearchableCombo();
    private SearchableCombo cmbTipSubtotal = new SearchableCombo();
    private SearchableCombo cmbTipRaport = new SearchableCombo();
    private SearchableCombo cmbLimba = new SearchableCombo();
    private JButton btnGenereaza = new JButton();
    private JLabel lblTipSubtotal = new JLabel();
    private JLabel lblValori = new JLabel();
    private JLabel lblTipRaport = new JLabel();
    private JLabel lblLimba = new JLabel();
    /**
     * Holds `TipSubiectVo` entries in the same order as `cmbLimba` items after "Toate"; stays null
     * until `buildCombos` runs.
     */
    ArrayList limbi = null;
    private JLabel lblPromotie = new JLabel();
    private SearchableCombo cmbPromotie = new SearchableCombo();
    private SearchableCombo cmbNote = new SearchableCombo();
    private JLabel lblNote = new JLabel();

    /**
     * Uses the application frame from `ClientCache` as the owner and makes the dialog modal; the
     * empty title is replaced inside `jbInit`.
     */
    public StatisticiDialog()
    {
        this(ClientCache.getFrame(), "", true);
    }

    public StatisticiDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        // Escape is bound on the root pane with `WHEN_ANCESTOR_OF_FOCUSED_COMPONENT`, so it
        // disposes the dialog whichever child has focus. The combos also handle Escape on key
        // release to close their own popups first.
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        this.getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(keyStroke, "CloseAction");

        this.getRootPane().getActionMap().put("CloseAction",
                new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        }
                );
        // Any failure while building the form is only logged, not rethrown, so the constructor
        // still finishes and centers the dialog even if some components were never added.
        try
        {
            jbInit();
        }
        catch (Exception ex)
        {
            logger.error("Eroare initializare ReportsDialog", ex);
        }
        // Centering runs after `jbInit` so the dialog's final layout is in place when it is
        // positioned.
        ClientCache.centerDialog(this);
    }

    private void jbInit() throws Exception
    {
        initResizableConstraints(new Dimension(350, 160), new Dimension( -1, 160), new Dimension(500, 160));
        CellConstraints cc = new CellConstraints();
        // Columns 2, 4 and 6 are three equal growing fields separated by 3dlu gaps. Rows 2 and 4
        // hold the first labels and combos, rows 6 and 8 the second set, and row 10 the 20px
        // button bar. Rows 1 and 11 grow, keeping the form vertically centered.
        getContentPane().setLayout(new FormLayout(
                "5dlu,40dlu:grow,3dlu,40dlu:grow,3dlu,40dlu:grow,5dlu",
                "5dlu:grow,pref,1dlu,pref,5dlu,pref,1dlu,pref,3dlu,20px,5dlu:grow"));
        // Holds the two buttons side by side, each 50dlu wide, so they can be right-aligned
        // together under the form.
        JPanel p = new JPanel(new FormLayout("50dlu,1dlu,50dlu", "20px"));
        p.setBorder(null);

        this.setTitle("Rapoarte statistice");
        btnInchide.setText("Închide");
        btnInchide.setMnemonic('n');
        btnInchide.setFont(Globals.TAHOMA);
        btnInchide.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnInchide_actionPerformed(e);
            }
        });
        cmbValori.setFont(Globals.TAHOMA);
        cmbValori.setUI(ClientCache.getSteppedUI(100, 200));
        cmbValori.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbValori_keyReleased(e);
            }
        });
        cmbTipSubtotal.setFont(Globals.TAHOMA);
        cmbTipSubtotal.setUI(ClientCache.getSteppedUI(100, 200));
        cmbTipSubtotal.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbTipSubtotal_keyReleased(e);
            }
        });
        cmbTipRaport.setFont(Globals.TAHOMA);
        cmbTipRaport.setUI(ClientCache.getSteppedUI(100, 200));
        cmbTipRaport.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbTipRaport_keyReleased(e);
            }
        });
        cmbLimba.setFont(Globals.TAHOMA);
        cmbLimba.setUI(ClientCache.getSteppedUI(290, 200));
        cmbLimba.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbLimba_keyReleased(e);
            }
        });
        btnGenereaza.setText("Generează");
        btnGenereaza.setMnemonic('G');
        btnGenereaza.setFont(Globals.TAHOMA);
        btnGenereaza.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnGenereaza_actionPerformed(e);
            }
        });
        lblTipSubtotal.setText("Tip subtotal");
        lblTipSubtotal.setFont(Globals.TAHOMA);
        lblValori.setText("Tip valori");
        lblValori.setBounds(new Rectangle(15, 15, 90, 20));
        lblValori.setFont(Globals.TAHOMA);
        lblTipRaport.setText("Tip raport");
        lblTipRaport.setBounds(new Rectangle(205, 15, 90, 20));
        lblTipRaport.setFont(Globals.TAHOMA);
        lblLimba.setText("Limba de studiu");
        lblLimba.setFont(Globals.TAHOMA);
        lblPromotie.setText("Promoţie");
        lblPromotie.setFont(Globals.TAHOMA);
        cmbPromotie.setFont(Globals.TAHOMA);
        cmbPromotie.setUI(ClientCache.getSteppedUI(200, 200));
        cmbPromotie.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbPromotie_keyReleased(e);
            }
        });
        // Makes Tab from the last combo move straight to the Generate button.
        cmbNote.setNextFocusableComponent(btnGenereaza);
        cmbNote.setFont(Globals.TAHOMA);
        cmbNote.setUI(ClientCache.getSteppedUI(200, 200));
        cmbNote.addKeyListener(new java.awt.event.KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                cmbNote_keyReleased(e);
            }
        });
        lblNote.setText("Note obţinute");
        lblNote.setFont(Globals.TAHOMA);
        getContentPane().add(lblNote, cc.xy(6, 6));
        getContentPane().add(lblPromotie, cc.xy(4, 6));
        getContentPane().add(lblLimba, cc.xy(2, 6));
        getContentPane().add(lblTipRaport, cc.xy(6, 2));
        getContentPane().add(lblValori, cc.xy(2, 2));
        getContentPane().add(lblTipSubtotal, cc.xy(4, 2));
        getContentPane().add(cmbTipRaport, cc.xy(6, 4));
        getContentPane().add(cmbTipSubtotal, cc.xy(4, 4));
        getContentPane().add(cmbValori, cc.xy(2, 4));
        getContentPane().add(cmbLimba, cc.xy(2, 8));
        getContentPane().add(cmbPromotie, cc.xy(4, 8));
        getContentPane().add(cmbNote, cc.xy(6, 8));
        p.add(btnGenereaza, cc.xy(1, 1));
        p.add(btnInchide, cc.xy(3, 1));
        // The button panel spans columns 2 to 6 of row 10 and is pushed to the right edge.
        getContentPane().add(p, cc.xyw(2, 10, 5, CellConstraints.RIGHT, CellConstraints.DEFAULT));

        // Runs last, after every combo is configured and placed, and it is where `limbi` gets
        // filled.
        buildCombos();
    }

    /**
     * The first Escape closes an open popup and consumes the event; a second Escape, with the
     * popup closed, disposes the whole dialog. The five handlers below follow the same pattern for
     * their own combos.
     */
    final void cmbNote_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbNote.isPopupVisible())
            {
                cmbNote.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Same two-step Escape handling as `cmbNote_keyReleased`, applied to the graduating-class
     * combo.
     */
    final void cmbPromotie_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbPromotie.isPopupVisible())
            {
                cmbPromotie.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Same two-step Escape handling, applied to the language combo.
     */
    final void cmbLimba_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbLimba.isPopupVisible())
            {
                cmbLimba.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Same two-step Escape handling, applied to the report-type combo.
     */
    final void cmbTipRaport_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbTipRaport.isPopupVisible())
            {
                cmbTipRaport.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Same two-step Escape handling, applied to the subtotal combo.
     */
    final void cmbTipSubtotal_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbTipSubtotal.isPopupVisible())
            {
                cmbTipSubtotal.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Same two-step Escape handling, applied to the values combo.
     */
    final void cmbValori_keyReleased(KeyEvent e)
    {
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            if (cmbValori.isPopupVisible())
            {
                cmbValori.hidePopup();
                e.consume();
            }
            else
                btnInchide_actionPerformed(null);
    }

    /**
     * Cancelling the file chooser returns with no message. On approval, the handler builds and
     * fills the report and writes it. The success notice appears only if no checked exception was
     * raised along the way.
     */
    private void btnGenereaza_actionPerformed(ActionEvent e)
    {
        JFileChooser fc = new NewFileChooser("Salvare fişier", new XlsFileFilter());
        int returnValue = fc.showSaveDialog(ClientCache.getFrame());
        if (returnValue == JFileChooser.APPROVE_OPTION)
        {
            try
            {
                GenStatistici genStatistici = new GenStatistici();
                genStatistici.setLevel(6);
                // The unit id from `ClientCache` is passed as a decimal string.
                genStatistici.setLevelString(ClientCache.getIdUnitate() + "");
                genStatistici.setDBType(2);
                // Each option switch below maps a selected index i to the value i+1, for example
                // "Procente" at index 1 becomes `setDataShowType(2)`. If no item is selected, the
                // index is -1 and no setter runs, so `GenStatistici` keeps whatever value it had.
                switch (cmbValori.getSelectedIndex())
                {
                    case 0:
                        genStatistici.setDataShowType(1);
                        break;
                    case 1:
                        genStatistici.setDataShowType(2);
                        break;
                    case 2:
                        genStatistici.setDataShowType(3);
                        break;
                }
                // Index 0 ("Disciplina") sets total style 1 and index 1 ("Tip proba") sets 2.
                // These items must stay in the order `buildCombos` adds them.
                switch (cmbTipSubtotal.getSelectedIndex())
                {
                    case 0:
                        genStatistici.setTotalStyle(1);
                        break;
                    case 1:
                        genStatistici.setTotalStyle(2);
                        break;
                }
                switch (cmbTipRaport.getSelectedIndex())
                {
                    case 0:
                        genStatistici.setSubjectsType(1);
                        break;
                    case 1:
                        genStatistici.setSubjectsType(2);
                        break;
                }
                // Follows the order actual, previous, then both, as added in `buildCombos`.
                switch (cmbPromotie.getSelectedIndex())
                {
                    case 0:
                        genStatistici.setPromotie(1);
                        break;
                    case 1:
                        genStatistici.setPromotie(2);
                        break;
                    case 2:
                        genStatistici.setPromotie(3);
                        break;
                }
                // Follows the order all grades, recognized grades, then current-session grades.
                // The setter name is used exactly as `GenStatistici` defines it.
                switch (cmbNote.getSelectedIndex())
                {
                    case 0:
                        genStatistici.setNoteRecuntoscute(1);
                        break;
                    case 1:
                        genStatistici.setNoteRecuntoscute(2);
                        break;
                    case 2:
                        genStatistici.setNoteRecuntoscute(3);
                        break;
                }
                // index 0 of cmbLimba is "Toate", so the list is offset by one
                if (cmbLimba.getSelectedIndex() > 0)
                {
                    // Example: with "Toate" at 0 and "Limba romana" at 1, selecting index 1 reads
                    // `limbi.get(0)` and passes "1". Leaving "Toate" selected never calls
                    // `setMotherLanguage`.
                    genStatistici.setMotherLanguage( ( (TipSubiectVo) limbi.get(cmbLimba.getSelectedIndex() - 1)).getId().
                                                    intValue() + "");
                }
                // The template is filled twice before writing, first with the argument pair (1, 1)
                // and then with (2, 2). Each call takes its connection from `CandidatDAO`.
                genStatistici.fillTemplate(CandidatDAO.getConnection(), 1, 1);
                genStatistici.fillTemplate(CandidatDAO.getConnection(), 2, 2);
                String out = fc.getSelectedFile().getPath();
                // The check is case-sensitive. "raport" becomes "raport.xls", "raport.xls" is
                // unchanged, and "raport.XLS" becomes "raport.XLS.xls".
                if (!out.endsWith(".xls"))
                    out += ".xls";
                FileOutputStream outStream = new FileOutputStream(out);
                // The `finally` block closes the stream even if `write` fails. An `IOException`
                // from either `write` or `close` reaches the catch below.
                try
                {
                    genStatistici.write(outStream);
                }
                finally
                {
                    outStream.close();
                }
            }
            catch (SQLException ex)
            {
                // Each of the three catches prints the stack trace, shows the same error and
                // returns, which skips the success message. Unchecked exceptions are not caught
                // here and propagate out of the Swing listener.
                ex.printStackTrace();
                Show.error("Eroare export !");
                return;
            }
            catch (FileNotFoundException ex)
            {
                ex.printStackTrace();
                Show.error("Eroare export !");
                return;
            }
            catch (IOException ex)
            {
                ex.printStackTrace();
                Show.error("Eroare export !");
                return;
            }
        }
        else
        {
            return;
        }
        // Reached only when the workbook was written and the stream closed without a checked
        // exception.
        Show.info("Export cu succes !");
    }

    /**
     * The order of added items is part of the contract with `btnGenereaza_actionPerformed`, which
     * reads only the selected indices. Reordering or inserting an item changes which value gets
     * sent to `GenStatistici`.
     */
    private void buildCombos()
    {
        cmbValori.addItem("Numere");
        cmbValori.addItem("Procente");
        cmbValori.addItem("Numere + Procente");

        cmbTipSubtotal.addItem("Disciplina");
        cmbTipSubtotal.addItem("Tip proba");

        cmbTipRaport.addItem("Disciplina");
        cmbTipRaport.addItem("Tip subiect");

        cmbPromotie.addItem("Promotie actuala");
        cmbPromotie.addItem("Promotie anterioara");
        cmbPromotie.addItem("Promotie actuala + anterioara");

        cmbNote.addItem("Toate notele");
        cmbNote.addItem("Note recunoscute din sesiunea anterioara");
        cmbNote.addItem("Note din sesiunea curenta");

        // Inserts a Romanian entry with id 1 at position 0 of the list that `ConfigDAO` returns.
        // The language combo then shows "Toate", "Limba romana" and then the database languages,
        // each item one position after its `limbi` index.
        limbi = ConfigDAO.getLimbiMaterneAsociateAndNames();
        limbi.add(0, new TipSubiectVo(new Integer(1), "Limba romana"));
        Iterator it = limbi.iterator();
        cmbLimba.addItem("Toate");
        while (it.hasNext())
        {
            cmbLimba.addItem( ( (TipSubiectVo) it.next()).getNume());
        }
    }

    /**
     * Disposes the dialog directly. The Escape binding and the combo handlers also reach it,
     * passing null as the event.
     */
    private void btnInchide_actionPerformed(ActionEvent e)
    {
        dispose();
    }
}
