/*
 * Modal Swing dialog that lets the user pick one of eleven JasperReports templates from a list,
 * narrow it with combo boxes for subcommission, affiliated unit, class and mother tongue, and then
 * either preview the report or export it to a PDF file. The list row index drives everything:
 * lstRapoarte_valueChanged enables the filters a report reads, and getFileName maps the same index
 * to a template path and sets isDataSource. Both output handlers build a parameter map on a
 * background thread and fill the precompiled .jasper beside the template, from a bean collection
 * or from a database connection. Each report is marked with an activation status from
 * checkActivat, which compares the stored ACTIVAT value with a digest recomputed from the stored
 * PIN. The Master PIN and Activează buttons are what write those two configuration values.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.MD5;
import ro.dalviro.bac.client.liceu.utils.NewFileChooser;
import ro.dalviro.bac.client.liceu.utils.PdfFileFilter;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Holds all widget and filter state as instance fields. The report threads read the combos, the
 * filter lists and activat directly while they run, whereas file and isDataSource are copied
 * before each thread starts.
 */
public class ReportsDialog extends ResizableDialog
{
    /**
     * Shared log4j logger. The report threads log their start and end at debug level and fill or
     * export failures at error level.
     */
    static Logger logger = Logger.getLogger(ReportsDialog.class.getName());
    private JScrollPane speRapoarte = new JScrollPane();
    private JList lstRapoarte = new JList();
    private JButton btnPreview = new JButton();
    private JButton btnInchide = new JButton();
    private JLabel jLabel1 = new JLabel();
    private JButton btnPDF = new JButton();
    /**
     * Template path of the last report requested, set from getFileName by both output handlers. It
     * is null when no list row is selected, and in that case neither handler starts a thread.
     */
    public String file;
    /**
     * True only for the row mapped to discipline.jrxml. getFileName rewrites it on every call, and
     * the handlers copy it into their thread before starting.
     */
    public boolean isDataSource = false;
    private SearchableCombo cmbSubcomisie = new SearchableCombo();
    private JLabel lblSubComisie = new JLabel();
    private SearchableCombo cmbUnitatiArondate = new SearchableCombo();
    private SearchableCombo cmbLimbiMaterne = new SearchableCombo();
    private JLabel lblUnitatiArondate = new JLabel();
    private JLabel lblParametriiRapoarte = new JLabel();
    /**
     * Units returned by ConfigDAO.getUnitatiArondate. Element i matches combo row i+1 because row
     * 0 of cmbUnitatiArondate is Toate. The list stays empty when ID_CENTRU is blank or cannot be
     * read.
     */
    private ArrayList unitatiAsociate = new ArrayList();
    /**
     * Subcommissions in the same order as cmbSubcomisie rows 1 and up. Each row shows the unit
     * name and the subcommission name joined by a dash.
     */
    private ArrayList subcomisii = new ArrayList();
    /**
     * Mother tongues, with a Romanian entry inserted at position 0 by populateCombos. Because
     * cmbLimbiMaterne starts with Toate, its row 1 is Romanian and row 2 maps to element 1.
     */
    private ArrayList limbiMaterne = new ArrayList();
    private ArrayList limbiModerne = new ArrayList();
    private ArrayList probePracticeE = new ArrayList();
    private ArrayList probePracticeF = new ArrayList();
    /**
     * Concatenation of the four subject lists in the order they are appended to cmbProbeOrale.
     * That combo has no Toate row, so its row index is also an index into this list with no
     * offset.
     */
    private ArrayList listOfAll = new ArrayList();
    private JTextField txtPIN = new JTextField();
    private JLabel lblPIN = new JLabel();
    private JButton btnActivare = new JButton();
    /**
     * Stored PIN, or null when the PIN parameter is empty or could not be read. Every checkActivat
     * call refreshes it.
     */
    private String pin = null;
    /**
     * Activation flag recomputed by checkActivat. jbInit and the report threads read it to set the
     * activation buttons and the bck report parameter.
     */
    private boolean activat = false;
    MD5 md5 = new MD5();
    private JButton btnMaster = new JButton();
    private JTextField txtPIN1 = new JTextField();
    private JLabel lblLimbiMaterne = new JLabel();
    private SearchableCombo cmbProbeOrale = new SearchableCombo();
    private JLabel lblProbeOrale = new JLabel();
    /**
     * Flags read from the REPRESP and REPNEP configuration values in the constructor. Any value
     * other than true (ignoring case) leaves them false, and they also stay false if jbInit throws
     * first. They are passed to CandidatDAO.getReport3Dates.
     */
    boolean represp = false, repnep = false;
    private JLabel lblClasa = new JLabel();
    private SearchableCombo cmbClase = new SearchableCombo();
    /**
     * Classes of the unit chosen in cmbUnitatiArondate, reloaded on each selection. Element i
     * matches cmbClase row i+1 because row 0 is Toate.
     */
    private ArrayList clase = new ArrayList();

    /**
     * Uses the application frame from ClientCache as owner, an empty title that jbInit later
     * replaces, and modal mode.
     */
    public ReportsDialog()
    {
        this(ClientCache.getFrame(), "", true);
    }

    public ReportsDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);

        // Esc is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it closes the
        // dialog from whichever child has focus.
        KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);

        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "CloseAction");
        getRootPane().getActionMap().put("CloseAction",

        new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });

        // Activation is checked before jbInit because jbInit reads activat to disable the
        // activation buttons. A database error leaves the dialog not activated and with no PIN.
        try
        {
            checkActivat();
        }
        catch (DBException e2)
        {
            pin = null;
        }

        // If jbInit throws, the REPRESP and REPNEP reads are skipped and both flags keep their
        // false default. The error is only logged, and the dialog is still centred and filled.
        try
        {
            jbInit();
            represp = new Boolean(ConfigDAO.getConfigParameter("REPRESP"))
                                           .booleanValue();
            repnep = new Boolean(ConfigDAO.getConfigParameter("REPNEP"))
                                          .booleanValue();
        }
        catch (Exception e)
        {
            logger.error("Eroare initializare ReportsDialog", e);
        }

        ClientCache.centerDialog(this);
        // Runs after jbInit, so the item listener registered there on cmbUnitatiArondate is
        // already in place while the unit rows are added.
        populateCombos();
    }

    /**
     * Recomputes pin and activat from configuration. The reports count as activated only when
     * ACTIVAT equals toDigest applied to characters 10 to 19 of toDigest(pin).
     * btnActivare_ActionPerformed writes exactly this value, so the two formulas must stay
     * identical. activat is cleared first, so a DBException from either read leaves it false.
     */
    private void checkActivat() throws DBException
    {
        activat = false;
        pin = ConfigDAO.getConfigParameter("PIN");

        // An empty PIN parameter is treated the same as no PIN, which keeps activat false.
        if (pin.equals(""))
        {
            pin = null;
        }

        if (pin != null)
        {
            String valAct = ConfigDAO.getConfigParameter("ACTIVAT");
            String tmpActivat = md5.toDigest(md5.toDigest(pin).substring(10, 20));

            if (tmpActivat.equals(valAct))
            {
                activat = true;
            }
        }
    }

    /**
     * Loads the filter lists from ConfigDAO and fills the combos. Where a combo gets a Toate first
     * row, the report code reads row 0 as no filter and maps row n to list element n-1.
     */
    private void populateCombos()
    {
        int id_centru = 0;
        String idCentru = "";

        // A DBException is swallowed here, leaving idCentru empty. No units or subcommissions are
        // then loaded, and those two combos hold only Toate.
        try
        {
            idCentru = ConfigDAO.getConfigParameter("ID_CENTRU");
        }
        catch (DBException e)
        {
        }

        // ID_CENTRU is parsed as a decimal integer, for example 12, and that centre id is used to
        // fetch both the affiliated units and the subcommissions.
        if (!"".equals(idCentru))
        {
            id_centru = Integer.parseInt(idCentru);

            unitatiAsociate = ConfigDAO.getUnitatiArondate(id_centru);
            subcomisii = ConfigDAO.getSubcomisii(id_centru);
        }

        // Toate is added before the units, so unit element n lands at combo row n+1, which is the
        // offset the report threads and the class loader subtract.
        Iterator it = unitatiAsociate.iterator();
        cmbUnitatiArondate.addItem("Toate");
        Object obj;

        while (it.hasNext())
        {
            obj = it.next();
            cmbUnitatiArondate.addItem(((UnitateInvatamantVo) (obj)).getNume());
        }

        // Subcommission rows follow the same Toate-first layout; the displayed text is unit name,
        // a dash, then subcommission name.
        it = subcomisii.iterator();
        cmbSubcomisie.addItem("Toate");

        while (it.hasNext())
        {
            obj = it.next();

            UnitateInvatamantVo subcomisie = (UnitateInvatamantVo) obj;
            cmbSubcomisie.addItem(subcomisie.getNume() + '-' +
                subcomisie.getNumeSubcomisie());
        }

        // The four subject lists are fetched in this order and then concatenated in the same order
        // into listOfAll.
        limbiMaterne = ConfigDAO.getLimbiMaterneAsociateAndNames();
        limbiModerne = ConfigDAO.getLimbiModerneAndNames();
        probePracticeE = ConfigDAO.getProbePracticeEAndNames();
        probePracticeF = ConfigDAO.getProbePracticeFAndNames();
        // Romanian is prepended to the mother tongue list before listOfAll is built. It is
        // therefore element 0 both here and in listOfAll, and it becomes row 0 of cmbProbeOrale.
        limbiMaterne.add(0,
            new TipSubiectVo(new Integer(0), 0,
                "Limba română"));
        listOfAll.addAll(limbiMaterne);
        listOfAll.addAll(limbiModerne);
        listOfAll.addAll(probePracticeE);
        listOfAll.addAll(probePracticeF);
        // Each mother tongue goes into both combos: into cmbLimbiMaterne after its Toate row, and
        // into cmbProbeOrale with no leading row. This keeps cmbProbeOrale rows aligned with
        // listOfAll.
        it = limbiMaterne.iterator();
        cmbLimbiMaterne.addItem("Toate");

        while (it.hasNext())
        {
            obj = it.next();

            TipSubiectVo limba = (TipSubiectVo) obj;
            String numeLimba = limba.getNume();
            cmbLimbiMaterne.addItem(numeLimba);
            cmbProbeOrale.addItem(numeLimba);
        }

        // Modern languages and the two practical-test lists follow in cmbProbeOrale only, in the
        // same order as in listOfAll.
        it = limbiModerne.iterator();

        while (it.hasNext())
        {
            obj = it.next();

            TipSubiectVo limba = (TipSubiectVo) obj;
            String numeLimba = limba.getNume();
            cmbProbeOrale.addItem(numeLimba);
        }

        it = probePracticeE.iterator();

        while (it.hasNext())
        {
            obj = it.next();

            TipSubiectVo limba = (TipSubiectVo) obj;
            String numeLimba = limba.getNume();
            cmbProbeOrale.addItem(numeLimba);
        }

        it = probePracticeF.iterator();

        while (it.hasNext())
        {
            obj = it.next();

            TipSubiectVo limba = (TipSubiectVo) obj;
            String numeLimba = limba.getNume();
            cmbProbeOrale.addItem(numeLimba);
        }
    }

    /**
     * Builds the layout and wires the listeners. FormLayout has nine columns: the report list uses
     * columns 2 to 4, the filter controls use columns 6 to 8, and the fixed 85dlu column 7 holds
     * the PIN controls. Rows alternate pref-height controls with small gaps; rows 32 to 40 are
     * 20px, row 42 grows with the window, and row 44 holds the buttons.
     */
    private void jbInit()
        throws Exception
    {
        // Passes 590 by 510 as both the first and the third dimension arguments to the
        // ResizableDialog setup.
        initResizableConstraints(new Dimension(590, 510), null,
            new Dimension(590, 510));

        getContentPane()
            .setLayout(new FormLayout(
                "5dlu,60dlu,1dlu,60dlu,5dlu,15dlu:grow,85dlu,15dlu:grow,5dlu",
                "5dlu,pref,1dlu,pref,5dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,4dlu,pref,0dlu,20px,1dlu,20px,1dlu,20px,1dlu,20px,1dlu,20px,1dlu,pref:grow,2dlu,20px,5dlu"));
        // Replaces the empty title passed to the constructor.
        this.setTitle("Rapoarte");
        speRapoarte.setFont(Globals.TAHOMA);
        btnPreview.setText("Preview");
        btnPreview.setMnemonic('r');
        btnPreview.setFont(Globals.TAHOMA);
        btnPreview.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnPreview_actionPerformed(e);
                }
            });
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
        jLabel1.setText("Rapoarte");
        jLabel1.setFont(Globals.TAHOMA);
        btnPDF.setText("PDF");
        btnPDF.setMnemonic('P');
        btnPDF.setFont(Globals.TAHOMA);
        btnPDF.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnPDF_actionPerformed(e);
                }
            });
        cmbSubcomisie.setUI(ClientCache.getSteppedUI(290, 100));
        cmbSubcomisie.setFont(Globals.TAHOMA);
        lblSubComisie.setText("Subcomisia");
        lblSubComisie.setFont(Globals.TAHOMA);
        cmbUnitatiArondate.setUI(ClientCache.getSteppedUI(290, 100));
        cmbUnitatiArondate.setFont(Globals.TAHOMA);
        cmbUnitatiArondate.addItemListener(new java.awt.event.ItemListener()
            {
                public void itemStateChanged(ItemEvent e)
                {
                    cmbUnitatiArondate_itemStateChanged(e);
                }
            });
        cmbLimbiMaterne.setUI(ClientCache.getSteppedUI(290, 100));
        cmbLimbiMaterne.setFont(Globals.TAHOMA);
        // The mother tongue and oral/practical combos start disabled. lstRapoarte_valueChanged
        // enables mother tongue only for the Necesarul de subiecte row.
        cmbLimbiMaterne.setEnabled(false);
        lblUnitatiArondate.setText("Unitatea arondată");
        lblUnitatiArondate.setFont(Globals.TAHOMA);
        lblParametriiRapoarte.setText("PARAMETRII RAPOARTELOR");
        lblParametriiRapoarte.setFont(Globals.TAHOMA);
        txtPIN.setFont(Globals.TAHOMA);
        lblPIN.setText("PIN Activare rapoarte oficiale");
        lblPIN.setFont(Globals.TAHOMA);
        btnActivare.setText("Activează");
        btnActivare.setMnemonic('A');
        btnActivare.setFont(Globals.TAHOMA);
        btnActivare.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnActivare_ActionPerformed(e);
                }
            });
        btnMaster.setText("Master PIN");
        btnMaster.setMnemonic('M');
        btnMaster.setFont(Globals.TAHOMA);
        btnMaster.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnMaster_ActionPerformed(e);
                }
            });
        // txtPIN1 is a borderless, non-editable, transparent field that displays a newly generated
        // PIN. Its text is cleared whenever the reports are found activated.
        txtPIN1.setOpaque(false);
        txtPIN1.setFont(Globals.TAHOMA);
        txtPIN1.setHorizontalAlignment(SwingConstants.CENTER);
        txtPIN1.setDisabledTextColor(Color.black);
        txtPIN1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        txtPIN1.setEditable(false);
        lblLimbiMaterne.setText("Limba maternă");
        lblLimbiMaterne.setFont(Globals.TAHOMA);
        lblProbeOrale.setText("Probele orale/practice");
        lblProbeOrale.setFont(Globals.TAHOMA);
        lblClasa.setText("Clasa");
        lblClasa.setFont(Globals.TAHOMA);
        cmbClase.setFont(Globals.TAHOMA);
        cmbClase.setUI(ClientCache.getSteppedUI(230, 100));
        cmbProbeOrale.setUI(ClientCache.getSteppedUI(290, 100));
        cmbProbeOrale.setFont(Globals.TAHOMA);
        cmbProbeOrale.setEnabled(false);

        // When the reports are already activated, both activation buttons are disabled and no PIN
        // is shown.
        if (activat)
        {
            btnActivare.setEnabled(false);
            btnMaster.setEnabled(false);
            txtPIN1.setText("");
        }

        // The list model is set before the selection listener is added, and the listener before
        // row 0 is selected at the end. That final selection therefore applies the filter state of
        // the first report.
        buildList();
        lstRapoarte.setFont(Globals.TAHOMA);
        lstRapoarte.addListSelectionListener(new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    lstRapoarte_valueChanged(e);
                }
            });
        // A double click runs the same preview path as the Preview button, passing a null event.
        lstRapoarte.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    lstRapoarte_mouseClicked(e);
                }
            });

        CellConstraints cc = new CellConstraints();
        // Filters stack in column 6, spanning three columns: subcommission label and combo at rows
        // 6 and 8, unit at 10 and 12, class at 14 and 16, mother tongue at 18 and 20, and
        // oral/practical at 22 and 24.
        getContentPane().add(cmbClase, cc.xyw(6, 16, 3));
        getContentPane().add(lblClasa, cc.xyw(6, 14, 3));
        getContentPane().add(lblLimbiMaterne, cc.xyw(6, 18, 3));
        // The PIN block sits in column 7: label at row 34, input at 36, Activează at 38, Master
        // PIN at 40, and the generated PIN aligned to the top of the growing row 42.
        getContentPane().add(txtPIN1,
            cc.xy(7, 42, CellConstraints.DEFAULT, CellConstraints.TOP));
        getContentPane().add(btnMaster, cc.xy(7, 40));
        getContentPane().add(btnActivare, cc.xy(7, 38));
        getContentPane().add(lblPIN,
            cc.xy(7, 34, CellConstraints.CENTER, CellConstraints.DEFAULT));
        getContentPane().add(txtPIN, cc.xy(7, 36));
        getContentPane().add(lblParametriiRapoarte,
            cc.xyw(6, 4, 3, CellConstraints.CENTER, CellConstraints.DEFAULT));
        getContentPane().add(cmbSubcomisie, cc.xyw(6, 8, 3));
        getContentPane().add(lblUnitatiArondate, cc.xyw(6, 10, 3));
        getContentPane().add(cmbUnitatiArondate, cc.xyw(6, 12, 3));
        getContentPane().add(lblSubComisie, cc.xyw(6, 6, 3));
        getContentPane().add(cmbLimbiMaterne, cc.xyw(6, 20, 3));
        getContentPane().add(cmbProbeOrale, cc.xyw(6, 24, 3));
        getContentPane().add(lblProbeOrale, cc.xyw(6, 22, 3));
        getContentPane().add(jLabel1, cc.xyw(2, 2, 3));
        getContentPane()
            .add(btnInchide,
            cc.xy(8, 44, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        getContentPane().add(btnPreview, cc.xy(2, 44));
        getContentPane().add(btnPDF, cc.xy(4, 44));
        speRapoarte.getViewport().add(lstRapoarte, null);
        // xywh(2, 4, 3, 39) spans columns 2 to 4 and rows 4 to 42, so the list scroll pane ends
        // just above button row 44.
        getContentPane().add(speRapoarte, cc.xywh(2, 4, 3, 39));

        // Selecting row 0 fires the selection listener, which sets the filter combos for the first
        // report.
        if (lstRapoarte.getModel().getSize() > 0)
        {
            lstRapoarte.setSelectedIndex(0);
        }
    }

    /**
     * Reloads cmbClase when a unit is selected; only SELECTED events with a valid row are handled.
     * Row 0 (Toate) leaves cmbClase holding only Toate. Row n loads the classes of unitatiAsociate
     * element n-1, so row 3 reads element 2. Each class row shows the class name and type
     * separated by a space.
     */
    private void cmbUnitatiArondate_itemStateChanged(ItemEvent e)
    {
        if ((cmbUnitatiArondate.getSelectedIndex() != -1) &&
                (e.getStateChange() == ItemEvent.SELECTED))
        {
            cmbClase.removeAllItems();
            cmbClase.addItem("Toate");

            if (cmbUnitatiArondate.getSelectedIndex() > 0)
            {
                UnitateInvatamantVo unit = (UnitateInvatamantVo) unitatiAsociate.get(cmbUnitatiArondate
                        .getSelectedIndex() - 1);
                clase = CandidatDAO.getClase(unit.getId());

                Iterator it = clase.iterator();

                while (it.hasNext())
                {
                    ClasaVo clasa = (ClasaVo) it.next();
                    cmbClase.addItem(clasa.getNumeClasa() + " " +
                        clasa.getTipClasa());
                }
            }
        }
    }

    /**
     * Generates a new PIN unless the reports are already activated. Activation is re-read first;
     * if it now matches, the buttons are only disabled and a message is shown. Otherwise the
     * current time in milliseconds, as a decimal string, is stored as PIN. ACTIVAT is cleared, so
     * the old activation value no longer matches, and the PIN is shown in txtPIN1. The PIN input
     * field is cleared in every case.
     */
    private void btnMaster_ActionPerformed(ActionEvent e)
    {
        try
        {
            checkActivat();

            if (activat)
            {
                btnActivare.setEnabled(false);
                btnMaster.setEnabled(false);
                txtPIN1.setText("");
                Show.info("Rapoartele au fost activate de alt utilizator.");
            }
            else
            {
                String newPIN = new Long(System.currentTimeMillis()).toString();
                ConfigDAO.updateParameter("PIN", newPIN);
                ConfigDAO.updateParameter("ACTIVAT", "");
                txtPIN1.setText(newPIN);
            }
        }
        catch (DBException e1)
        {
            logger.error("eroare activare", e1);
        }

        txtPIN.setText("");
    }

    /**
     * Checks the typed code against the stored PIN. The expected code is the first six characters
     * of toDigest(pin). On a match, ACTIVAT is set to the value checkActivat recomputes, the
     * buttons are disabled, and activat is set directly without re-reading configuration. A null
     * PIN is always rejected. The input is cleared afterwards whatever the outcome, and a
     * DBException is only logged.
     */
    private void btnActivare_ActionPerformed(ActionEvent e)
    {
        try
        {
            checkActivat();

            if (activat)
            {
                btnActivare.setEnabled(false);
                Show.info("Rapoartele au fost activate de alt utilizator.");
            }
            else if (pin == null)
            {
                Show.error("PIN incorect");
            }
            else
            {
                // For a PIN whose digest starts with six given characters, the user must type
                // exactly those six characters; the comparison is case-sensitive and the text is
                // not trimmed.
                String tmpPIN = md5.toDigest(pin).substring(0, 6);

                if (txtPIN.getText().equals(tmpPIN))
                {
                    ConfigDAO.updateParameter("ACTIVAT",
                        md5.toDigest(md5.toDigest(pin).substring(10, 20)));
                    btnActivare.setEnabled(false);
                    btnMaster.setEnabled(false);
                    txtPIN1.setText("");
                    activat = true;
                    Show.info("PIN corect");
                }
                else
                {
                    Show.error("PIN incorect !");
                    // Focus returns to the input before the field is cleared below, ready for
                    // another attempt.
                    txtPIN.requestFocus();
                }
            }
        }
        catch (DBException e1)
        {
            logger.error("eroare activare", e1);
        }

        txtPIN.setText("");
    }

    /**
     * Only a click count of exactly 2 starts a preview; single clicks just change the selection,
     * and a third click in a row does not preview again.
     */
    private void lstRapoarte_mouseClicked(MouseEvent e)
    {
        if (e.getClickCount() == 2)
        {
            btnPreview_actionPerformed(null);
        }
    }

    /**
     * Enables the filters each report reads, keyed by the same row index as buildList and
     * getFileName. Subcommission is enabled for rows 0 to 4, 8 and 9; unit for rows 0, 1, 4, 8 and
     * 10; class only for row 0; mother tongue only for row 2. The oral/practical combo is kept
     * disabled. A cleared selection (-1) reaches default and leaves the combos as they were.
     */
    private void lstRapoarte_valueChanged(ListSelectionEvent e)
    {
        switch (lstRapoarte.getSelectedIndex())
        {
        case 0:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(true);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(true);

            break;

        case 1:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(true);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 2:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(true);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 3:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 4:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(true);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 5:
            cmbSubcomisie.setEnabled(false);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 6:
            cmbSubcomisie.setEnabled(false);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 7:
            cmbSubcomisie.setEnabled(false);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 8:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(true);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 9:
            cmbSubcomisie.setEnabled(true);
            cmbUnitatiArondate.setEnabled(false);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        case 10:
            cmbSubcomisie.setEnabled(false);
            cmbUnitatiArondate.setEnabled(true);
            cmbLimbiMaterne.setEnabled(false);
            cmbProbeOrale.setEnabled(false);
            cmbClase.setEnabled(false);

            break;

        default:
            break;
        }
    }

    /**
     * Report names in display order. Each position is the index used by lstRapoarte_valueChanged
     * and getFileName, so inserting or reordering entries requires matching changes in both
     * switches. Single selection ensures getSelectedIndex identifies one report.
     */
    private void buildList()
    {
        DefaultListModel model = new DefaultListModel();
        model.addElement("Lista probelor");
        model.addElement("Lista notelor");
        model.addElement("Necesarul de subiecte");
        model.addElement("Raport contesta\u0163ie");
        model.addElement("Catalog");
        model.addElement("Tabel centralizator");
        model.addElement("Lista nominal\u0103 a cadrelor didactice");
        model.addElement("Adeverin\u0163e cadre didactice");
        model.addElement("Catalog A3");
        model.addElement("Borderou contestatii");
        model.addElement("Catalog sectii francofone");

        lstRapoarte.setModel(model);
        lstRapoarte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    }

    /**
     * Exports the selected report to PDF. The template is resolved and the save dialog is shown on
     * the calling thread. Only after the user approves does a background thread build the
     * parameters, fill the report and write the file. Cancelling the dialog, or having no row
     * selected, does nothing.
     */
    private void btnPDF_actionPerformed(ActionEvent e)
    {
        file = getFileName();

        final int borderou = lstRapoarte.getSelectedIndex();

        if (file != null)
        {
            int operationReturnIndex = -1;
            final NewFileChooser fd = new NewFileChooser("Salvează fișierul",
                    new PdfFileFilter());
            operationReturnIndex = fd.showSaveDialog(ClientCache.getFrame());

            if (operationReturnIndex == JFileChooser.APPROVE_OPTION)
            {
                final String reportFile = file;
                final boolean reportIsDataSource = isDataSource;
                // Filling and exporting run on a new thread. Errors are caught inside run and
                // reported with Show.error, so they never reach the caller.
                Thread genPdfThread = new Thread()
                    {
                        // Copies taken when the export starts, so a later selection does not change this run.
                        private final String file = reportFile;
                        private final boolean isDataSource = reportIsDataSource;
                        public void run()
                        {
                            logger.debug("starting report thread");

                            try
                            {
                                // Header parameters come from the centre in ID_CENTRU: its name,
                                // address and phone when ConfigDAO finds it. Otherwise the unit
                                // name is empty and no address or phone keys are added. idCentru
                                // gets a leading space and CE, so centre 12 becomes " CE12".
                                String numeUnitate = "";
                                int idCentru = Integer.parseInt(ConfigDAO
                                        .getConfigParameter("ID_CENTRU"));

                                HashMap map = new HashMap();
                                UnitateInvatamantVo unitate = ConfigDAO.getUnitateById(idCentru);

                                if (unitate != null)
                                {
                                    numeUnitate = unitate.getNume();
                                    map.put("adresa", unitate.getAdresa());
                                    map.put("telefon", unitate.getTelefon());
                                }

                                map.put("unitate", numeUnitate);
                                map.put("idCentru", " CE" + idCentru);

                                String status = "nok";

                                // Activation is re-read here so the bck parameter reflects
                                // configuration at export time, including changes made since the
                                // dialog opened. A DBException goes to the catch below.
                                checkActivat();
                                // sesiuneSmall is the property named by the current session key,
                                // one space, then the ANUL property. sesiuneBig is the same
                                // session text upper-cased, followed by two spaces and ANUL.
                                map.put("sesiuneSmall",
                                    ClientCache.getProperties()
                                               .getProperty(ClientCache.getSesiuneaCurenta()) +
                                    " " +
                                    ClientCache.getProperties().getProperty("ANUL"));
                                map.put("sesiuneBig",
                                    ClientCache.getProperties()
                                               .getProperty(ClientCache.getSesiuneaCurenta())
                                               .toUpperCase() + "  " +
                                    ClientCache.getProperties().getProperty("ANUL"));
                                map.put("director",
                                    ClientCache.getProperties()
                                               .getProperty(ClientCache.DIRECTOR));

                                // Staff are looked up by role name. President, first
                                // vice-president and secretary take the first entry. The second
                                // vice-president takes the second entry only when there is more
                                // than one. A null list gives null for every slot of that role.
                                ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                                        "pre\u015fedinte");
                                map.put("presedinte", (cadre != null) ? cadre.get(0) : null);

                                cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                                        "vicepre\u015fedinte");
                                map.put("vicePresedinte1",
                                    (cadre != null) ? cadre.get(0) : null);
                                map.put("vicePresedinte2",
                                    (cadre != null)
                                    ? ((cadre.size() > 1) ? cadre.get(1) : null)
                                    : null);
                                cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("secretar");
                                map.put("secretar", (cadre != null) ? cadre.get(0) : null);

                                map.put("sesiune",
                                    ClientCache.getProperties()
                                               .getProperty(ClientCache.getSesiuneaCurenta()));
                                map.put("prof_universitar",
                                    ClientCache.getProperties()
                                               .getProperty(ClientCache.PROF_UNIVERSITAR));

                                // bck is ok when activated and nok otherwise, and the activation
                                // buttons are toggled to match.
                                if (activat)
                                {
                                    status = "ok";
                                    btnActivare.setEnabled(false);
                                    btnMaster.setEnabled(false);
                                    txtPIN1.setText("");
                                }
                                else
                                {
                                    btnActivare.setEnabled(true);
                                    btnMaster.setEnabled(true);
                                }

                                map.put("bck", status);
                                map.put("ADMIS_2003", "Admis 2003");
                                map.put("ELIMINAT", "Eliminat din examen");
                                map.put("NEPREZENTAT", "Neprezentat");
                                map.put("anul",
                                    ClientCache.getProperties().getProperty("ANUL"));

                                // Every filter uses -1 for Toate and otherwise reads list element
                                // row minus one. For example, subcommission row 2 gives subcomisii
                                // element 1 with its subcommission id and name.
                                int idSubcomisie = -1;
                                String numeSubcomisie = "";

                                if (cmbSubcomisie.getSelectedIndex() > 0)
                                {
                                    UnitateInvatamantVo subcomisie = (UnitateInvatamantVo) subcomisii.get(cmbSubcomisie
                                            .getSelectedIndex() - 1);
                                    idSubcomisie = subcomisie.getIdSubcomisie();
                                    numeSubcomisie = subcomisie.getNumeSubcomisie();
                                }

                                int idUnitate = -1;

                                if (cmbUnitatiArondate.getSelectedIndex() > 0)
                                {
                                    UnitateInvatamantVo unit = (UnitateInvatamantVo) unitatiAsociate.get(cmbUnitatiArondate
                                            .getSelectedIndex() - 1);
                                    idUnitate = unit.getId();
                                }

                                int idLimbaMaterna = -1;

                                // Mother tongue row 1 is the Romanian entry inserted in
                                // populateCombos; row 0 leaves -1.
                                if (cmbLimbiMaterne.getSelectedIndex() > 0)
                                {
                                    TipSubiectVo limba = (TipSubiectVo) limbiMaterne.get(cmbLimbiMaterne
                                            .getSelectedIndex() - 1);
                                    idLimbaMaterna = limba.getId();
                                }

                                // One of the fill routes below produces jasperPrint. demorep only
                                // adds parameters and then reaches the database route, since it is
                                // neither dmr nor a data-source report.
                                JasperPrint jasperPrint = null;

                                // The class filter applies only to demorep. It adds class name and
                                // type, or empty strings for Toate, plus the unit name looked up
                                // by id when a unit is chosen.
                                if (file.equals("reports\\demorep.jrxml"))
                                {
                                    String numeClasa = "";
                                    String tipClasa = "";

                                    if (cmbClase.getSelectedIndex() > 0)
                                    {
                                        ClasaVo clasa = (ClasaVo) clase.get(cmbClase.getSelectedIndex() -
                                                1);
                                        numeClasa = clasa.getNumeClasa();
                                        tipClasa = clasa.getTipClasa();
                                    }

                                    map.put("numeClasa", numeClasa);
                                    map.put("tipClasa", tipClasa);

                                    numeUnitate = "";

                                    if (idUnitate > -1)
                                    {
                                        numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                    }

                                    map.put("numeUnitate", numeUnitate);
                                }

                                // dmr is filled from beans returned by getCandidatiNoteReport for
                                // the chosen unit and subcommission, each -1 for Toate; its header
                                // also gets the unit and subcommission names.
                                if (file.equals("reports\\dmr.jrxml"))
                                {
                                    numeUnitate = "";

                                    if (idUnitate > -1)
                                    {
                                        numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                    }

                                    map.put("numeUnitate", numeUnitate);
                                    map.put("numeSubcomisie", numeSubcomisie);

                                    ArrayList repor2 = CandidatDAO.getCandidatiNoteReport(idUnitate,
                                            idSubcomisie);
                                    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(repor2);
                                    // The compiled template is the template path with its
                                    // extension replaced, so reports\dmr.jrxml becomes
                                    // reports\dmr.jasper. Only that .jasper file is read when
                                    // filling.
                                    jasperPrint = JasperFillManager.fillReport(file.substring(0,
                                                file.lastIndexOf(".")) +
                                            ".jasper", map, ds);
                                }
                                else if (isDataSource)
                                {
                                    // Data-source reports, which per getFileName means only
                                    // discipline.jrxml, are filled from getReport3Dates. That call
                                    // receives the subcommission id, the REPRESP and REPNEP flags
                                    // and the mother tongue id.
                                    map.put("numeSubcomisie", numeSubcomisie);

                                    ArrayList report3Date = CandidatDAO.getReport3Dates(idSubcomisie,
                                            represp, repnep, idLimbaMaterna);
                                    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(report3Date);
                                    jasperPrint = JasperFillManager.fillReport(file.substring(0,
                                                file.lastIndexOf(".")) +
                                            ".jasper", map, ds);
                                }
                                else
                                {
                                    if (file.equals("reports\\educatie_fizica.jrxml"))
                                    {
                                        map.put("represp", !represp + "");
                                        map.put("repnep", !repnep + "");

                                        if (borderou == 3)
                                        {
                                            map.put("flagBorderou",
                                                new Integer(1));
                                        }

                                        if (borderou == 4)
                                        {
                                            map.put("flagBorderou",
                                                new Integer(2));
                                        }

                                        numeUnitate = "";

                                        if (idUnitate > -1)
                                        {
                                            numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                        }

                                        map.put("numeUnitate", numeUnitate);
                                    }

                                    if (file.equals("reports\\rezultate_oral.jrxml"))
                                    {
                                        int tipPropba = 1;
                                        Integer idProba = new Integer(0);
                                        int index = cmbProbeOrale.getSelectedIndex();
                                        String numeProba = "LA " +
                                            cmbProbeOrale.getSelectedItem() +
                                            ", PROBA  ORALA";

                                        if (index == 0)
                                        {
                                            tipPropba = 1;
                                        }
                                        else
                                        {
                                            TipSubiectVo proba = (TipSubiectVo) listOfAll.get(index);
                                            idProba = proba.getId();

                                            switch (proba.getTip())
                                            {
                                            case 0:
                                                tipPropba = 2;

                                                break;

                                            case 1:
                                                tipPropba = 3;

                                                break;

                                            case 2:
                                                tipPropba = 4;
                                                numeProba = "LA " +
                                                    cmbProbeOrale.getSelectedItem() +
                                                    ", PROBA  PRACTICA";

                                                break;

                                            case 3:
                                                tipPropba = 5;
                                                numeProba = "LA " +
                                                    cmbProbeOrale.getSelectedItem() +
                                                    ", PROBA  PRACTICA";

                                                break;
                                            }
                                        }

                                        map.put("tip", new Integer(tipPropba));
                                        map.put("REUSIT", "Reu\u015fit");
                                        map.put("id", idProba);
                                        map.put("proba", numeProba);
                                    }

                                    // Database-filled reports receive the filter ids as strings,
                                    // so Toate arrives as the text -1. They also get the numeISJ
                                    // value that ConfigDAO returns for the centre.
                                    map.put("idSubcomisie", idSubcomisie + "");
                                    map.put("numeSubcomisie", numeSubcomisie);
                                    map.put("idUnitate", idUnitate + "");
                                    map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));

                                    // The connection from CandidatDAO lets the compiled template
                                    // run its own query against these parameters.
                                    jasperPrint = JasperFillManager.fillReport(file.substring(0,
                                                file.lastIndexOf(".")) +
                                            ".jasper", map,
                                            CandidatDAO.getConnection());
                                }

                                JRPdfExporter exporter = new JRPdfExporter();
                                // A .pdf suffix is appended when missing, so raport becomes
                                // raport.pdf. The check is case-sensitive, so raport.PDF becomes
                                // raport.PDF.pdf.
                                String fisier = fd.getSelectedFile().getPath();

                                if (!fisier.endsWith(".pdf"))
                                {
                                    fisier += ".pdf";
                                }

                                // The output path and the filled print are set as exporter
                                // parameters before exportReport writes the file.
                                exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                                    fisier);
                                exporter.setParameter(JRExporterParameter.JASPER_PRINT,
                                    jasperPrint);
                                exporter.exportReport();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                                logger.error("Eroare creare raport", e1);
                                Show.error("Eroare creare raport");
                            }

                            logger.debug("ending report thread");
                        }
                    };
                genPdfThread.start();
            }
        }
    }

    /**
     * Previews the selected report without asking for a file. It repeats the parameter building of
     * the PDF export on a background thread. It then fills to a .jrprint file beside the template
     * and opens that file with DalviroPreviewer. It runs for the Preview button and for a double
     * click in the list.
     */
    private void btnPreview_actionPerformed(ActionEvent e)
    {
        file = getFileName();

        final int borderou = lstRapoarte.getSelectedIndex();

        if (file != null)
        {
            final String reportFile = file;
            final boolean reportIsDataSource = isDataSource;
            Thread viewPdfThread = new Thread()
                {
                    // Copies taken when the preview starts, so a later selection does not change this run.
                    private final String file = reportFile;
                    private final boolean isDataSource = reportIsDataSource;
                    public void run()
                    {
                        logger.debug("starting report thread");

                        try
                        {
                            String numeUnitate = "";
                            // A blank or non-numeric ID_CENTRU makes parseInt throw; the catch
                            // below then shows the report error, and nothing is previewed.
                            int idCentru = Integer.parseInt(ConfigDAO
                                    .getConfigParameter("ID_CENTRU"));

                            HashMap map = new HashMap();
                            UnitateInvatamantVo unitate = ConfigDAO.getUnitateById(idCentru);

                            if (unitate != null)
                            {
                                numeUnitate = unitate.getNume();
                                map.put("adresa", unitate.getAdresa());
                                map.put("telefon", unitate.getTelefon());
                            }

                            map.put("unitate", numeUnitate);
                            map.put("idCentru", " CE" + idCentru);

                            String status = "nok";

                            // As in the export, activation is re-read so the preview's bck value
                            // and the button states match current configuration.
                            checkActivat();
                            map.put("sesiuneSmall",
                                ClientCache.getProperties()
                                           .getProperty(ClientCache.getSesiuneaCurenta()) +
                                " " + ClientCache.getProperties().getProperty("ANUL"));
                            map.put("sesiuneBig",
                                ClientCache.getProperties()
                                           .getProperty(ClientCache.getSesiuneaCurenta())
                                           .toUpperCase() + "  " +
                                ClientCache.getProperties().getProperty("ANUL"));
                            map.put("director",
                                ClientCache.getProperties()
                                           .getProperty(ClientCache.DIRECTOR));

                            ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                                    "pre\u015fedinte");
                            map.put("presedinte", (cadre != null) ? cadre.get(0) : null);

                            cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("vicepre\u015fedinte");
                            map.put("vicePresedinte1", (cadre != null) ? cadre.get(0) : null);
                            map.put("vicePresedinte2",
                                (cadre != null)
                                ? ((cadre.size() > 1) ? cadre.get(1) : null) : null);
                            cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("secretar");
                            map.put("secretar", (cadre != null) ? cadre.get(0) : null);
                            map.put("sesiune",
                                ClientCache.getProperties()
                                           .getProperty(ClientCache.getSesiuneaCurenta()));
                            map.put("prof_universitar",
                                ClientCache.getProperties()
                                           .getProperty(ClientCache.PROF_UNIVERSITAR));

                            // bck is ok when activated and nok otherwise, and the activation
                            // buttons are toggled to match.
                            if (activat)
                            {
                                status = "ok";
                                btnActivare.setEnabled(false);
                                btnMaster.setEnabled(false);
                                txtPIN1.setText("");
                            }
                            else
                            {
                                btnActivare.setEnabled(true);
                                btnMaster.setEnabled(true);
                            }

                            map.put("bck", status);

                            // Filter values follow the same rule as the export: -1 for Toate,
                            // otherwise the list element at row minus one.
                            int idSubcomisie = -1;
                            String numeSubcomisie = "";

                            if (cmbSubcomisie.getSelectedIndex() > 0)
                            {
                                UnitateInvatamantVo subcomisie = (UnitateInvatamantVo) subcomisii.get(cmbSubcomisie
                                        .getSelectedIndex() - 1);
                                idSubcomisie = subcomisie.getIdSubcomisie();
                                numeSubcomisie = subcomisie.getNumeSubcomisie();
                            }

                            int idUnitate = -1;

                            if (cmbUnitatiArondate.getSelectedIndex() > 0)
                            {
                                UnitateInvatamantVo unit = (UnitateInvatamantVo) unitatiAsociate.get(cmbUnitatiArondate
                                        .getSelectedIndex() - 1);
                                idUnitate = unit.getId();
                            }

                            int idLimbaMaterna = -1;

                            if (cmbLimbiMaterne.getSelectedIndex() > 0)
                            {
                                TipSubiectVo limba = (TipSubiectVo) limbiMaterne.get(cmbLimbiMaterne
                                        .getSelectedIndex() - 1);
                                idLimbaMaterna = limba.getId();
                            }

                            // Unlike the PDF path, these fixed labels are added after the filter
                            // values are read. The map is a HashMap, so insertion order does not
                            // affect the report.
                            map.put("ADMIS_2003", "Admis 2003");
                            map.put("ELIMINAT", "Eliminat din examen");
                            map.put("NEPREZENTAT", "Neprezentat");
                            map.put("anul",
                                ClientCache.getProperties().getProperty("ANUL"));

                            // As in the export, demorep only adds class and unit parameters here
                            // and is then filled through the database branch at the end.
                            if (file.equals("reports\\demorep.jrxml"))
                            {
                                String numeClasa = "";
                                String tipClasa = "";

                                if (cmbClase.getSelectedIndex() > 0)
                                {
                                    ClasaVo clasa = (ClasaVo) clase.get(cmbClase.getSelectedIndex() - 1);
                                    numeClasa = clasa.getNumeClasa();
                                    tipClasa = clasa.getTipClasa();
                                }

                                map.put("numeClasa", numeClasa);
                                map.put("tipClasa", tipClasa);

                                numeUnitate = "";

                                if (idUnitate > -1)
                                {
                                    numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                }

                                map.put("numeUnitate", numeUnitate);
                            }

                            if (file.equals("reports\\dmr.jrxml"))
                            {
                                numeUnitate = "";

                                if (idUnitate > -1)
                                {
                                    numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                }

                                map.put("numeUnitate", numeUnitate);
                                map.put("numeSubcomisie", numeSubcomisie);

                                ArrayList repor2 = CandidatDAO.getCandidatiNoteReport(idUnitate,
                                        idSubcomisie);
                                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(repor2);
                                // fillReportToFile writes the filled report next to the template,
                                // for example reports\dmr.jrprint, replacing any earlier preview
                                // of the same report.
                                JasperFillManager.fillReportToFile(file.substring(0,
                                        file.lastIndexOf(".")) + ".jasper",
                                    file.substring(0, file.lastIndexOf(".")) +
                                    ".jrprint", map, ds);
                            }
                            else if (isDataSource)
                            {
                                // Only the discipline template reaches this branch. It is filled
                                // from getReport3Dates with the same subcommission, flags and
                                // mother tongue id as the export.
                                map.put("numeSubcomisie", numeSubcomisie);

                                ArrayList report3Date = CandidatDAO.getReport3Dates(idSubcomisie,
                                        represp, repnep, idLimbaMaterna);
                                JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(report3Date);
                                JasperFillManager.fillReportToFile(file.substring(0,
                                        file.lastIndexOf(".")) + ".jasper",
                                    file.substring(0, file.lastIndexOf(".")) +
                                    ".jrprint", map, ds);
                            }
                            else
                            {
                                if (file.equals("reports\\educatie_fizica.jrxml"))
                                {
                                    map.put("represp", !represp + "");
                                    map.put("repnep", !repnep + "");

                                    if (borderou == 3)
                                    {
                                        map.put("flagBorderou", new Integer(1));
                                    }

                                    if (borderou == 4)
                                    {
                                        map.put("flagBorderou", new Integer(2));
                                    }

                                    numeUnitate = "";

                                    if (idUnitate > -1)
                                    {
                                        numeUnitate = ConfigDAO.getNumeUnitate((idUnitate));
                                    }

                                    map.put("numeUnitate", numeUnitate);
                                }

                                if (file.equals("reports\\rezultate_oral.jrxml"))
                                {
                                    int tipPropba = 1;
                                    Integer idProba = new Integer(0);
                                    int index = cmbProbeOrale.getSelectedIndex();
                                    String numeProba = "LA " +
                                        cmbProbeOrale.getSelectedItem() +
                                        ", PROBA  ORALA";

                                    if (index == 0)
                                    {
                                        tipPropba = 1;
                                    }
                                    else
                                    {
                                        TipSubiectVo proba = (TipSubiectVo) listOfAll.get(index);
                                        idProba = proba.getId();

                                        switch (proba.getTip())
                                        {
                                        case 0:
                                            tipPropba = 2;

                                            break;

                                        case 1:
                                            tipPropba = 3;

                                            break;

                                        case 2:
                                            tipPropba = 4;
                                            numeProba = "LA " +
                                                cmbProbeOrale.getSelectedItem() +
                                                ", PROBA  PRACTICA";

                                            break;

                                        case 3:
                                            tipPropba = 5;
                                            numeProba = "LA " +
                                                cmbProbeOrale.getSelectedItem() +
                                                ", PROBA  PRACTICA";

                                            break;
                                        }
                                    }

                                    map.put("tip", new Integer(tipPropba));
                                    map.put("REUSIT", "Reu\u015fit");
                                    map.put("id", idProba);
                                    map.put("proba", numeProba);
                                }

                                // Filter ids are passed as strings, with -1 for Toate, together
                                // with the numeISJ value for the centre.
                                map.put("idSubcomisie", idSubcomisie + "");
                                map.put("numeSubcomisie", numeSubcomisie);
                                map.put("idUnitate", idUnitate + "");
                                map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));

                                // The database route writes its .jrprint to the same place as the
                                // other routes, so the viewer call below needs only the path.
                                JasperFillManager.fillReportToFile(file.substring(0,
                                        file.lastIndexOf(".")) + ".jasper",
                                    file.substring(0, file.lastIndexOf(".")) +
                                    ".jrprint", map, CandidatDAO.getConnection());
                            }

                            // Opens the .jrprint whose path is derived the same way as in the fill
                            // calls above.
                            DalviroPreviewer.viewReport(file.substring(0,
                                    file.lastIndexOf(".")) + ".jrprint", false);
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                            logger.error("Eroare creare raport", e1);
                            Show.error("Eroare creare raport");
                        }

                        logger.debug("ending report thread");
                    }
                };
            viewPdfThread.start();
        }
    }

    /**
     * Maps the selected row to a template path under reports and sets isDataSource, which is true
     * only for row 2. Rows follow buildList order. When nothing is selected it returns null and
     * clears isDataSource, and both handlers then do nothing.
     */
    private String getFileName()
    {
        String file;

        switch (lstRapoarte.getSelectedIndex())
        {
        case 0:
            file = "reports\\demorep.jrxml";
            isDataSource = false;

            break;

        case 1:
            file = "reports\\dmr.jrxml";
            isDataSource = false;

            break;

        case 2:
            file = "reports\\discipline.jrxml";
            isDataSource = true;

            break;

        case 3:
            file = "reports\\contestatie.jrxml";
            isDataSource = false;

            break;

        case 4:
            file = "reports\\catalog_ast.jrxml";
            isDataSource = false;

            break;

        case 5:
            file = "reports\\tabelCentralizator.jrxml";
            isDataSource = false;

            break;

        case 6:
            file = "reports\\listaCadre.jrxml";
            isDataSource = false;

            break;

        case 7:
            file = "reports\\adeverintaCadru.jrxml";
            isDataSource = false;

            break;

        case 8:
            file = "reports\\catalog_astA3.jrxml";
            isDataSource = false;

            break;

        case 9:
            file = "reports\\contestatieB1.jrxml";
            isDataSource = false;

            break;

        case 10:
            file = "reports\\ProbaAnticipata.jrxml";
            isDataSource = false;

            break;

        default:
            file = null;
            isDataSource = false;

            break;
        }

        return file;
    }

    /**
     * Same effect as pressing Esc: the dialog is disposed.
     */
    private void btnInchide_actionPerformed(ActionEvent e)
    {
        this.dispose();
    }
}
