/*
 * A Swing dialog that lists the exam reports, collects filter values for them, and fills the
 * chosen JasperReports template either into an on-screen preview or into a PDF file. At
 * construction it reads the activation state, builds the controls, and loads the filter combos
 * from ConfigDAO. Each filter combo has a parallel list of value objects, offset by one for a
 * leading "Toate" entry. The list index picked in lstRapoarte drives three things: which combos
 * lstRapoarte_valueChanged enables, which template getFileName returns, and which fill path the
 * report threads take. The PIN buttons store a PIN and an activation digest in ConfigDAO;
 * checkActivat re-reads them so that a report prints with "bck" set to "ok" only once the stored
 * digest matches.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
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
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JRExporter;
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
 * Modal report chooser. Both report buttons run their work on a new background thread, so the
 * dialog stays responsive while a report is filled.
 */
public class ReportsDialog extends ResizableDialog {
  static Logger logger = Logger.getLogger(ReportsDialog.class.getName());
  private JScrollPane speRapoarte = new JScrollPane();
  private JList lstRapoarte = new JList();
  private JButton btnPreview = new JButton();
  private JButton btnInchide = new JButton();
  private JLabel jLabel1 = new JLabel();
  private JButton btnPDF = new JButton();
  /**
   * Template path of the last report requested, set by getFileName; the report threads keep their
   * own copies of it.
   */
  public String file;
  /**
   * True only for the template that is filled from CandidatDAO.getReport3Dates beans rather than a
   * JDBC connection; getFileName sets it as a side effect.
   */
  public boolean isDataSource = false;
  SearchableCombo cmbSubcomisie = new SearchableCombo();
  private JLabel lblSubComisie = new JLabel();
  SearchableCombo cmbUnitatiArondate = new SearchableCombo();
  SearchableCombo cmbLimbiMaterne = new SearchableCombo();
  private JLabel lblUnitatiArondate = new JLabel();
  private JLabel lblParametriiRapoarte = new JLabel();
  /**
   * Units attached to the centre; entry k-1 matches item k of cmbUnitatiArondate, because item 0
   * is "Toate".
   */
  ArrayList unitatiAsociate = new ArrayList();
  /**
   * Subcommissions of the centre, parallel to cmbSubcomisie with the same one-item offset for
   * "Toate".
   */
  ArrayList subcomisii = new ArrayList();
  /**
   * Mother-tongue subjects with "Limba română" inserted first; parallel to cmbLimbiMaterne shifted
   * by one, and to cmbProbeOrale with no shift.
   */
  ArrayList limbiMaterne = new ArrayList();
  private ArrayList limbiModerne = new ArrayList();
  private ArrayList probePracticeE = new ArrayList();
  private ArrayList probePracticeF = new ArrayList();
  /**
   * Concatenation of mother tongues, modern languages and both practical-test lists, in the same
   * order used to fill cmbProbeOrale, so a cmbProbeOrale index is also a listOfAll index.
   */
  ArrayList listOfAll = new ArrayList();
  private JTextField txtPIN = new JTextField();
  private JLabel lblPIN = new JLabel();
  JButton btnActivare = new JButton();
  /**
   * PIN read from the "PIN" config key; null when the key is empty or could not be read.
   */
  private  String pin = null;
  /**
   * Set by checkActivat when the stored "ACTIVAT" digest matches the one derived from the current
   * PIN.
   */
  boolean activat = false;
  MD5 md5 = new MD5();
  JButton btnMaster = new JButton();
  JTextField txtPIN1 = new JTextField();
  private JLabel lblLimbiMaterne = new JLabel();
  SearchableCombo cmbProbeOrale = new SearchableCombo();
  private JLabel lblProbeOrale = new JLabel();
  /**
   * represp and repnep come from the REPRESP and REPNEP config keys; new Boolean(String) gives
   * true only for "true" in any letter case, so a missing or other value reads as false.
   */
  boolean represp = false;
  boolean repnep = false;
  private JLabel lblClasa = new JLabel();
  SearchableCombo cmbClase = new SearchableCombo();
  /**
   * Classes of the unit picked in cmbUnitatiArondate; reloaded on each selection and parallel to
   * cmbClase after its "Toate" item.
   */
  ArrayList clase = new ArrayList();


  public ReportsDialog() {
    this(ClientCache.getFrame(), "", true);
  }

  /**
   * Binds Escape to a close action, reads the activation state, builds the layout, loads the two
   * report flags, centres the dialog and fills the combos.
   */
  public ReportsDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape close the dialog whichever child control has
    // focus.
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
    getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        dispose();
        setVisible(false);
      }
    });

    try {
      // Must run before jbInit, which reads activat to decide whether the PIN buttons start
      // disabled; if the read fails the dialog opens as not activated.
      checkActivat();
    } catch (DBException e) {
      pin = null;
    }
    try {
      // Any exception from the layout or the two flag reads is only logged, so the dialog still
      // opens with whatever was built before it.
      jbInit();
      represp = (new Boolean(ConfigDAO.getConfigParameter("REPRESP"))).booleanValue();
      repnep = (new Boolean(ConfigDAO.getConfigParameter("REPNEP"))).booleanValue();
    } catch (Exception e) {
      logger.error("Eroare initializare ReportsDialog", e);
    }
    ClientCache.centerDialog(this);
    // Runs after jbInit, so the item listener on cmbUnitatiArondate is already registered when the
    // combos receive their items.
    populateCombos();
  }

  /**
   * Recomputes activat from the config store each call. It is cleared first, so a failing read
   * leaves the dialog not activated. It expects ACTIVAT to equal the digest of characters 10 to 19
   * of the digest of the PIN, the same value btnActivare_ActionPerformed writes.
   */
  final void checkActivat() throws DBException {
    activat = false;
    pin = ConfigDAO.getConfigParameter("PIN");
    // An empty PIN is treated as no PIN, which skips the ACTIVAT comparison.
    if (pin.equals(""))
      pin = null;
    if (pin != null) {
      String act = ConfigDAO.getConfigParameter("ACTIVAT");
      // substring(10, 20) takes the ten characters at positions 10 through 19 of the first digest,
      // and that slice is digested again.
      if (md5.toDigest(md5.toDigest(pin).substring(10, 20)).equals(act))
        activat = true;
    }
  }

  /**
   * Fills every filter combo from ConfigDAO. Each combo gets a leading "Toate" item, except
   * cmbProbeOrale, which lists real entries only.
   */
  private void populateCombos() {
    String centru = "";
    try {
      centru = ConfigDAO.getConfigParameter("ID_CENTRU");
    } catch (DBException e) {
      // A failed read leaves centru as "", so the unit and subcommission lists stay empty and
      // their combos hold only "Toate".
      ;
    }
    if (!"".equals(centru)) {
      unitatiAsociate = ConfigDAO.getUnitatiArondate(Integer.parseInt(centru));
      subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
    }
    Iterator i = unitatiAsociate.iterator();
    cmbUnitatiArondate.addItem("Toate");
    while (i.hasNext()) {
      cmbUnitatiArondate.addItem(((UnitateInvatamantVo) i.next()).getNume());
    }

    i = subcomisii.iterator();
    cmbSubcomisie.addItem("Toate");
    while (i.hasNext()) {
      UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) i.next();
      // Shown as unit name, a dash, then subcommission name; the value object itself stays in
      // subcomisii at the same offset.
      cmbSubcomisie.addItem((unitateInvatamantVo.getNume() + '-' +
                             unitateInvatamantVo.getNumeSubcomisie()));
    }
    String nume;
    limbiMaterne = ConfigDAO.getLimbiMaterneAsociateAndNames();
    limbiModerne = ConfigDAO.getLimbiModerneAndNames();
    probePracticeE = ConfigDAO.getProbePracticeEAndNames();
    probePracticeF = ConfigDAO.getProbePracticeFAndNames();
    // Inserted at position 0 with id 0. Picking it in cmbLimbiMaterne (item 1) gives idLimba 0,
    // which differs from the -1 that "Toate" produces.
    limbiMaterne.add(0, new TipSubiectVo(new Integer(0), 0, "Limba română"));
    // Filled in the same order as cmbProbeOrale below, so that both stay index-aligned.
    listOfAll.addAll(limbiMaterne);
    listOfAll.addAll(limbiModerne);
    listOfAll.addAll(probePracticeE);
    listOfAll.addAll(probePracticeF);
    i = limbiMaterne.iterator();
    cmbLimbiMaterne.addItem("Toate");
    while (i.hasNext()) {
      nume = ((TipSubiectVo) i.next()).getNume();
      cmbLimbiMaterne.addItem(nume);
      cmbProbeOrale.addItem(nume);
    }
    i = limbiModerne.iterator();
    while (i.hasNext()) {
      nume = ((TipSubiectVo) i.next()).getNume();
      cmbProbeOrale.addItem(nume);
    }
    i = probePracticeE.iterator();
    while (i.hasNext()) {
      nume = ((TipSubiectVo) i.next()).getNume();
      cmbProbeOrale.addItem(nume);
    }
    i = probePracticeF.iterator();
    while (i.hasNext()) {
      nume = ((TipSubiectVo) i.next()).getNume();
      cmbProbeOrale.addItem(nume);
    }

  }

  /**
   * Sets the dialog size, builds every control and wires its listener, then places all of them in
   * a JGoodies FormLayout. Report names fill columns 2 to 4; the filter labels and combos fill
   * columns 6 to 8; the PIN controls use column 7; the action buttons use row 44.
   */
  private void jbInit() throws Exception {
    initResizableConstraints(new Dimension(590, 510),
                             null,
                             new Dimension(590, 510));
    // Nine columns and forty-five rows. Rows with a pref height hold label and combo pairs, and
    // the 20px rows hold the PIN controls.
    getContentPane().setLayout(new FormLayout("5dlu,60dlu,1dlu,60dlu,5dlu,15dlu:grow,85dlu,15dlu:grow,5dlu",
        "5dlu,pref,1dlu,pref,5dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,"
            + "pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,2dlu,pref,0dlu,pref,4dlu,pref,0dlu,"
            + "20px,1dlu,20px,1dlu,20px,1dlu,20px,1dlu,20px,1dlu,pref:grow,2dlu,20px,5dlu"));
    this.setTitle("Rapoarte");
    speRapoarte.setFont(Globals.TAHOMA);
    btnPreview.setText("Preview");
    btnPreview.setMnemonic('r');
    btnPreview.setFont(Globals.TAHOMA);
    btnPreview.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnPreview_actionPerformed(e);
      }
    });
    btnInchide.setText("Închide");
    btnInchide.setMnemonic('n');
    btnInchide.setFont(Globals.TAHOMA);
    btnInchide.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnInchide_actionPerformed(e);
      }
    });
    jLabel1.setText("Rapoarte");
    jLabel1.setFont(Globals.TAHOMA);
    btnPDF.setText("PDF");
    btnPDF.setMnemonic('P');
    btnPDF.setFont(Globals.TAHOMA);
    btnPDF.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnPDF_actionPerformed(e);
      }
    });
    cmbSubcomisie.setUI(ClientCache.getSteppedUI(290,100));
    cmbSubcomisie.setFont(Globals.TAHOMA);
    lblSubComisie.setText("Subcomisia");
    lblSubComisie.setFont(Globals.TAHOMA);
    cmbUnitatiArondate.setUI(ClientCache.getSteppedUI(290,100));
    cmbUnitatiArondate.setFont(Globals.TAHOMA);
    cmbUnitatiArondate.addItemListener(new java.awt.event.ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cmbUnitatiArondate_itemStateChanged(e);
      }
    });
    cmbLimbiMaterne.setUI(ClientCache.getSteppedUI(290,100));
    cmbLimbiMaterne.setFont(Globals.TAHOMA);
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
    btnActivare.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnActivare_ActionPerformed(e);
      }
    });
    btnMaster.setText("Master PIN");
    btnMaster.setMnemonic('M');
    btnMaster.setFont(Globals.TAHOMA);
    btnMaster.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnMaster_ActionPerformed(e);
      }
    });
    // Read-only, borderless field that shows the PIN generated by the Master PIN button so the
    // user can copy it.
    txtPIN1.setOpaque(false);
    txtPIN1.setFont(Globals.TAHOMA);
    txtPIN1.setHorizontalAlignment(JTextField.CENTER);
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
    cmbClase.setUI(ClientCache.getSteppedUI(230,100));
    cmbProbeOrale.setUI(ClientCache.getSteppedUI(290,100));
    cmbProbeOrale.setFont(Globals.TAHOMA);
    cmbProbeOrale.setEnabled(false);
    // When the PIN has already been activated, the activation controls start disabled and the PIN
    // display is cleared.
    if (activat) {
      btnActivare.setEnabled(false);
      btnMaster.setEnabled(false);
      txtPIN1.setText("");
    }
    // The model must exist before the selection listener and the initial selection below.
    buildList();
    lstRapoarte.setFont(Globals.TAHOMA);
    lstRapoarte.addListSelectionListener(new ListSelectionListener() {
      public void valueChanged(ListSelectionEvent e) {
        lstRapoarte_valueChanged(e);
      }
    });
    lstRapoarte.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lstRapoarte_mouseClicked(e);
      }
    });

    CellConstraints cc = new CellConstraints();
    getContentPane().add(cmbClase, cc.xyw(6, 16,3));
    getContentPane().add(lblClasa, cc.xyw(6, 14,3));
    getContentPane().add(lblLimbiMaterne, cc.xyw(6, 18,3));
    getContentPane().add(txtPIN1, cc.xy(7, 42, CellConstraints.DEFAULT, CellConstraints.TOP));
    getContentPane().add(btnMaster, cc.xy(7, 40));
    getContentPane().add(btnActivare, cc.xy(7, 38));
    getContentPane().add(lblPIN,
                         cc.xy(7, 34, CellConstraints.CENTER, CellConstraints.DEFAULT));
    getContentPane().add(txtPIN, cc.xy(7, 36));
    getContentPane().add(lblParametriiRapoarte,
                         cc.xyw(6, 4, 3,CellConstraints.CENTER, CellConstraints.DEFAULT));
    getContentPane().add(cmbSubcomisie, cc.xyw(6, 8,3));
    getContentPane().add(lblUnitatiArondate, cc.xyw(6, 10,3));
    getContentPane().add(cmbUnitatiArondate, cc.xyw(6, 12,3));
    getContentPane().add(lblSubComisie, cc.xyw(6, 6,3));
    getContentPane().add(cmbLimbiMaterne, cc.xyw(6, 20,3));
    getContentPane().add(cmbProbeOrale, cc.xyw(6, 24,3));
    getContentPane().add(lblProbeOrale, cc.xyw(6, 22,3));
    getContentPane().add(jLabel1, cc.xyw(2, 2, 3));
    getContentPane().add(btnInchide, cc.xy(8, 44, CellConstraints.RIGHT, CellConstraints.DEFAULT));
    getContentPane().add(btnPreview, cc.xy(2, 44));
    getContentPane().add(btnPDF, cc.xy(4, 44));
    speRapoarte.getViewport().add(lstRapoarte, null);
    // cc.xywh(2, 4, 3, 39) spans columns 2 to 4 and rows 4 to 42, so the list runs beside all the
    // filter controls.
    getContentPane().add(speRapoarte, cc.xywh(2, 4, 3, 39));
    // Selecting the first report after the listener is attached fires lstRapoarte_valueChanged, so
    // the combos start enabled correctly for report 0.
    if (lstRapoarte.getModel().getSize() > 0) {
      lstRapoarte.setSelectedIndex(0);
    }
  }

  /**
   * Rebuilds cmbClase whenever a unit is chosen. Only SELECTED events are handled, because a
   * change also fires a DESELECTED event for the old item.
   */
  private void cmbUnitatiArondate_itemStateChanged(ItemEvent e) {
    if (cmbUnitatiArondate.getSelectedIndex() != -1 &&
        e.getStateChange() == ItemEvent.SELECTED) {
      // cmbClase always restarts with "Toate". Classes are loaded only for a real unit, for
      // example item 3 loads the classes of unitatiAsociate.get(2).
      cmbClase.removeAllItems();
      cmbClase.addItem("Toate");
      if (cmbUnitatiArondate.getSelectedIndex() > 0) {
        clase = CandidatDAO.getClase(((
                (UnitateInvatamantVo) unitatiAsociate.get(
                cmbUnitatiArondate.getSelectedIndex() - 1)).getId()));
        Iterator itClase = clase.iterator();
        while (itClase.hasNext()) {
          ClasaVo clasaVo = (ClasaVo) itClase.next();
          // Displayed as class name, a space, then class type; the ClasaVo stays in clase at index
          // minus one.
          cmbClase.addItem(clasaVo.getNumeClasa() + " " + clasaVo.getTipClasa());
        }
      }
    }
  }

  /**
   * Generates a new PIN unless another session has already activated. The PIN is the current time
   * in milliseconds as a decimal string. ACTIVAT is cleared, so any earlier activation no longer
   * matches and each press replaces the PIN that the typed code must derive from.
   */
  private void btnMaster_ActionPerformed(ActionEvent e) {
    try {
      // Re-read first, because another user may have activated since this dialog opened.
      checkActivat();
      if (activat) {
        btnActivare.setEnabled(false);
        btnMaster.setEnabled(false);
        txtPIN1.setText("");
        Show.info("Rapoartele au fost activate de alt utilizator.");
      } else {
        String mili = new Long(System.currentTimeMillis()).toString();
        ConfigDAO.updateParameter("PIN", mili);
        ConfigDAO.updateParameter("ACTIVAT", "");
        txtPIN1.setText(mili);
      }
    } catch (DBException e1) {
      logger.error("eroare activare", e1);
    }
    // The typed code is cleared on every path, including a database failure.
    txtPIN.setText("");
  }

  /**
   * Checks the typed code against the first six characters of the digest of the stored PIN. On a
   * match it stores the derived ACTIVAT value that checkActivat looks for, then disables the
   * activation controls.
   */
  private void btnActivare_ActionPerformed(ActionEvent e) {
    try {
      checkActivat();
      if (activat) {
        btnActivare.setEnabled(false);
        Show.info("Rapoartele au fost activate de alt utilizator.");
      } else {
        // With no PIN stored there is nothing to compare against, so any input is rejected.
        if (pin == null) {
          Show.error("PIN incorect");
        } else {
          // substring(0, 6) takes characters 0 through 5 of the digest, and the typed text must
          // match them exactly, including letter case.
          if (txtPIN.getText().equals(md5.toDigest(pin).substring(0, 6))) {
            ConfigDAO.updateParameter("ACTIVAT",
                                      md5.toDigest(md5.toDigest(pin).
                                          substring(10, 20)));
            btnActivare.setEnabled(false);
            btnMaster.setEnabled(false);
            txtPIN1.setText("");
            activat = true;
            Show.info("PIN corect");
          } else {
            Show.error("PIN incorect !");
            txtPIN.requestFocus();

          }
        }

      }
    } catch (DBException e1) {
      logger.error("eroare activare", e1);
    }
    txtPIN.setText("");
  }

  /**
   * A double click on a report name acts like the Preview button; the handler ignores its event
   * argument, so null is passed.
   */
  final void lstRapoarte_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2) {
      btnPreview_actionPerformed(null);
    }
  }

  /**
   * Enables only the filters that the report at the selected index uses. The cases follow the
   * order of buildList and getFileName, so adding or reordering a report means changing all three.
   * The report threads still read disabled combos, so their last selection is still passed.
   */
  private void lstRapoarte_valueChanged(ListSelectionEvent e) {
    switch (lstRapoarte.getSelectedIndex()) {
      case 0: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(true);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(true);
        break;
      }
      case 1: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(true);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 2: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(true);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 3: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 4: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(true);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      // Reports 5 to 7 take no filters, so every combo is disabled.
      case 5: {
        cmbSubcomisie.setEnabled(false);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 6: {
        cmbSubcomisie.setEnabled(false);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 7: {
        cmbSubcomisie.setEnabled(false);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 8: {
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(true);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 9:{
        cmbSubcomisie.setEnabled(true);
        cmbUnitatiArondate.setEnabled(false);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
      case 10: {
        cmbSubcomisie.setEnabled(false);
        cmbUnitatiArondate.setEnabled(true);
        cmbLimbiMaterne.setEnabled(false);
        cmbProbeOrale.setEnabled(false);
        cmbClase.setEnabled(false);
        break;
      }
    }
  }

  /**
   * The order of these names fixes the indices used by lstRapoarte_valueChanged and getFileName.
   */
  private void buildList() {
    DefaultListModel mdl = new DefaultListModel();
    mdl.addElement("Lista probelor");
    mdl.addElement("Lista notelor");
    mdl.addElement("Necesarul de subiecte");
    mdl.addElement("Raport contestaţie");
    mdl.addElement("Catalog");
    mdl.addElement("Tabel centralizator");
    mdl.addElement("Lista nominală a cadrelor didactice");
    mdl.addElement("Adeverinţe cadre didactice");
    mdl.addElement("Catalog A3");
    mdl.addElement("Borderou contestatii");
    mdl.addElement("Catalog sectii francofone");
    lstRapoarte.setModel(mdl);
    lstRapoarte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
  }

  /**
   * Picks the template, asks for a target file, then fills and exports the report on a background
   * thread. Nothing happens when no report is selected or the save dialog is cancelled.
   */
  private void btnPDF_actionPerformed(ActionEvent e) {
    file = getFileName();
    final int borderou = lstRapoarte.getSelectedIndex();
    if (file != null) {
      int i = -1;
      final JFileChooser fd = new NewFileChooser("Salvează fişierul", new PdfFileFilter());
      i = fd.showSaveDialog(ClientCache.getFrame());
      if (i == JFileChooser.APPROVE_OPTION) {
        final String reportFile = file;
        final boolean reportIsDataSource = isDataSource;
        Thread previewThread = new Thread() {
          // Copies taken when the export starts, so a later selection does not change this run.
          private final String file = reportFile;
          private final boolean isDataSource = reportIsDataSource;
          public void run() {
            logger.debug("starting report thread");
            try {
              String unitate = "";
              // ID_CENTRU must hold an integer. A parse failure, like any other exception in this
              // thread, ends in the catch below with a logged error and a message box.
              int idCentru = Integer.parseInt(ConfigDAO.
                  getConfigParameter("ID_CENTRU"));
              HashMap map = new HashMap();
              UnitateInvatamantVo unitateVo = ConfigDAO.getUnitateById(idCentru);
              if (unitateVo != null) {
                unitate = unitateVo.getNume();
                map.put("adresa", unitateVo.getAdresa());
                map.put("telefon", unitateVo.getTelefon());
              }
              map.put("unitate", unitate);
              String bck = "nok";
              // Re-reads activation so a report started after another user activated already
              // carries "ok".
              checkActivat();
              // report parameters
              map.put("sesiuneSmall",
                      ClientCache.getProperties().getProperty(ClientCache.
                      getSesiuneaCurenta()) + " " +
                      ClientCache.getProperties().getProperty("ANUL"));
              map.put("sesiuneBig",
                      ClientCache.getProperties().getProperty(ClientCache.
                      getSesiuneaCurenta()).toUpperCase() + "  " +
                      ClientCache.getProperties().getProperty("ANUL"));
              map.put("director",
                      ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
              ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                  "preşedinte");
              // The first person returned for the role is used; when the DAO returns null the
              // parameter is null.
              map.put("presedinte", (cadre != null ? cadre.get(0) : null));
              cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                  "vicepreşedinte");
              map.put("vicePresedinte1", (cadre != null ? cadre.get(0) : null));
              // The second vice-president is filled only when the list has at least two entries.
              map.put("vicePresedinte2",
                      (cadre != null ? (cadre.size() > 1 ? cadre.get(1) : null) : null));
              cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                  "secretar");
              map.put("secretar", (cadre != null ? cadre.get(0) : null));
              map.put("sesiune",
                      ClientCache.getProperties().getProperty(ClientCache.
                      getSesiuneaCurenta()));
              map.put("prof_universitar",
                      ClientCache.getProperties().getProperty(ClientCache.
                      PROF_UNIVERSITAR));
              if (activat) {
                bck = "ok";
                btnActivare.setEnabled(false);
                btnMaster.setEnabled(false);
                txtPIN1.setText("");
              } else {
                btnActivare.setEnabled(true);
                btnMaster.setEnabled(true);
              }
              // "ok" when activated and "nok" otherwise; the template receives this as its bck
              // parameter.
              map.put("bck", bck);
              map.put("ADMIS_2003", "Admis 2003");
              map.put("ELIMINAT", "Eliminat din examen");
              map.put("NEPREZENTAT", "Neprezentat");
              map.put("anul", ClientCache.getProperties().getProperty("ANUL"));
              // A -1 id means the "Toate" item is selected. Otherwise the combo index minus one
              // selects the value object, for example subcommission item 2 reads
              // subcomisii.get(1).
              int idSubcomisie = -1;
              String numeSubcomisie = "";
              if (cmbSubcomisie.getSelectedIndex() > 0) {
                UnitateInvatamantVo unitateInvatamantVo =
                    (UnitateInvatamantVo)
                    subcomisii.get(
                    cmbSubcomisie.getSelectedIndex() - 1);
                idSubcomisie = unitateInvatamantVo.getIdSubcomisie();
                numeSubcomisie = unitateInvatamantVo.getNumeSubcomisie();
              }
              int idUnitate = -1;
              if (cmbUnitatiArondate.getSelectedIndex() > 0) {
                idUnitate = ( (UnitateInvatamantVo) unitatiAsociate.
                             get(cmbUnitatiArondate.getSelectedIndex() - 1)).
                    getId();
              }
              int idLimba = -1;
              if (cmbLimbiMaterne.getSelectedIndex() > 0) {
                idLimba =
                    ( (TipSubiectVo) limbiMaterne.get(cmbLimbiMaterne.
                    getSelectedIndex() - 1)).getId();
              }
              JasperPrint print = null;
              // This template gets extra class and unit names and is then filled by the general
              // JDBC branch below, because it is neither dmr nor a data-source report.
              if (file.equals("reports\\demorep.jrxml")) {
                String numeClasa = "";
                String tipClasa = "";
                if (cmbClase.getSelectedIndex() > 0) {
                  ClasaVo clasa = ( (ClasaVo) clase.get(cmbClase.
                      getSelectedIndex() - 1));
                  numeClasa = clasa.getNumeClasa();
                  tipClasa = clasa.getTipClasa();
                }
                map.put("numeClasa", numeClasa);
                map.put("tipClasa", tipClasa);
                String numeUnitate = "";
                if (idUnitate > -1) {
                  numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
                }
                map.put("numeUnitate", numeUnitate);
              }
              // Filled from a bean collection of candidate grades for the chosen unit and
              // subcommission rather than from a JDBC query.
              if (file.equals("reports\\dmr.jrxml")) {
                String numeUnitate = "";
                if (idUnitate > -1) {
                  numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
                }
                map.put("numeUnitate", numeUnitate);
                map.put("numeSubcomisie", numeSubcomisie);
                JRBeanCollectionDataSource ds =
                    new JRBeanCollectionDataSource(CandidatDAO.
                    getCandidatiNoteReport(idUnitate, idSubcomisie));
                // The compiled template sits next to the source: "reports\\dmr.jrxml" becomes
                // "reports\\dmr.jasper".
                print = JasperFillManager.fillReport(file.substring(0,
                    file.lastIndexOf("."))+".jasper", map, ds);
              } else if (isDataSource) {
                map.put("numeSubcomisie", numeSubcomisie);
                JRBeanCollectionDataSource ds =
                    new JRBeanCollectionDataSource(CandidatDAO.
                    getReport3Dates(idSubcomisie, represp, repnep, idLimba));
                print = JasperFillManager.fillReport(file.substring(0,
                    file.lastIndexOf("."))+".jasper", map, ds);
              } else {
                if (file.equals("reports\\educatie_fizica.jrxml")) {
                  map.put("represp", (!represp) + "");
                  map.put("repnep", (!repnep) + "");
                  if (borderou == 3) map.put("flagBorderou", new Integer(1));
                  if (borderou == 4) map.put("flagBorderou", new Integer(2));
                  String numeUnitate = "";
                  if (idUnitate > -1) {
                    numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
                  }
                  map.put("numeUnitate", numeUnitate);
                }
                if (file.equals("reports\\rezultate_oral.jrxml")) {
                  int tip = 1;
                  Integer id = new Integer(0);
                  int selectedIndex = cmbProbeOrale.getSelectedIndex();
                  String proba = "LA " + cmbProbeOrale.getSelectedItem() +
                      ", PROBA  ORALA";
                  if (selectedIndex == 0) {
                    // limba romana
                    tip = 1;
                  } else {
                    TipSubiectVo subiectVo = (TipSubiectVo) listOfAll.get(
                        selectedIndex);
                    id = subiectVo.getId();
                    switch (subiectVo.getTip()) {
                      case 0: {
                        tip = 2;
                        break;
                      }
                      case 1: {
                        tip = 3;
                        break;
                      }
                      case 2: {
                        tip = 4;
                        proba = "LA " + cmbProbeOrale.getSelectedItem() +
                            ", PROBA  PRACTICA";
                        break;
                      }
                      case 3: {
                        tip = 5;
                        proba = "LA " + cmbProbeOrale.getSelectedItem() +
                            ", PROBA  PRACTICA";
                        break;
                      }
                    }
                  }
                  map.put("tip", new Integer(tip));
                  map.put("REUSIT", "Reuşit");
                  map.put("id", id);
                  map.put("proba", proba);
                }
                // In this branch the template runs its own query over CandidatDAO's connection;
                // the ids go in as strings, so "Toate" arrives as "-1".
                map.put("idSubcomisie", idSubcomisie + "");
                map.put("numeSubcomisie", numeSubcomisie);
                map.put("idUnitate", idUnitate + "");
                map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));
                print = JasperFillManager.fillReport(file.substring(0,
                    file.lastIndexOf("."))+".jasper", map,
                                                     CandidatDAO.getConnection());
              }
              // The filled report is written straight to the chosen file rather than shown.
              JRExporter exporter = new JRPdfExporter();
              String fileName = fd.getSelectedFile().getPath();
              // The suffix test is case-sensitive, so "rapoarte" becomes "rapoarte.pdf" and
              // "x.PDF" becomes "x.PDF.pdf".
              if (!fileName.endsWith(".pdf"))
                fileName = fileName + ".pdf";
              exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME,
                                    fileName);
              exporter.setParameter(JRExporterParameter.JASPER_PRINT, print);
              exporter.exportReport();
            } catch (Exception ex) {
              ex.printStackTrace();
              logger.error("Eroare creare raport", ex);
              Show.error("Eroare creare raport");
            }
            logger.debug("ending report thread");
          }
        };
        previewThread.start();
      }
    }
  }

  /**
   * Builds the same parameters as the PDF export, but fills the report into a ".jrprint" file next
   * to the template and opens that file in DalviroPreviewer.
   */
  private void btnPreview_actionPerformed(ActionEvent e) {
    file = getFileName();
    final int borderou = lstRapoarte.getSelectedIndex();
    if (file != null) {
      final String reportFile = file;
      final boolean reportIsDataSource = isDataSource;
      Thread previewThread = new Thread() {
        // Copies taken when the preview starts, so a later selection does not change this run.
        private final String file = reportFile;
        private final boolean isDataSource = reportIsDataSource;
        public void run() {
          logger.debug("starting report thread");
          try {
            String unitate = "";
            int idCentru = Integer.parseInt(ConfigDAO.
                                            getConfigParameter("ID_CENTRU"));
            HashMap map = new HashMap();
            UnitateInvatamantVo unitateVo = ConfigDAO.getUnitateById(idCentru);
            if (unitateVo != null) {
              unitate = unitateVo.getNume();
              map.put("adresa", unitateVo.getAdresa());
              map.put("telefon", unitateVo.getTelefon());
            }
            map.put("unitate", unitate);
            String bck = "nok";
            // Refreshes activat so the preview carries the current bck value and the PIN buttons
            // match the stored state.
            checkActivat();
            // report parameters
            map.put("sesiuneSmall",
                    ClientCache.getProperties().getProperty(ClientCache.
                    getSesiuneaCurenta()) + " " +
                    ClientCache.getProperties().getProperty("ANUL"));
            map.put("sesiuneBig",
                    ClientCache.getProperties().getProperty(ClientCache.
                    getSesiuneaCurenta()).toUpperCase() + "  " +
                    ClientCache.getProperties().getProperty("ANUL"));
            map.put("director",
                    ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
            ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                "preşedinte");
            map.put("presedinte", (cadre != null ? cadre.get(0) : null));
            cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                "vicepreşedinte");
            map.put("vicePresedinte1", (cadre != null ? cadre.get(0) : null));
            map.put("vicePresedinte2",
                    (cadre != null ? (cadre.size() > 1 ? cadre.get(1) : null) :
                     null));
            cadre = CadreDidacticeDAO.getCadreDidacticeForRaport(
                "secretar");
            map.put("secretar", (cadre != null ? cadre.get(0) : null));
            map.put("sesiune",
                    ClientCache.getProperties().getProperty(ClientCache.
                    getSesiuneaCurenta()));
            map.put("prof_universitar",
                    ClientCache.getProperties().getProperty(ClientCache.
                    PROF_UNIVERSITAR));
            if (activat) {
              bck = "ok";
              btnActivare.setEnabled(false);
              btnMaster.setEnabled(false);
              txtPIN1.setText("");
            } else {
              btnActivare.setEnabled(true);
              btnMaster.setEnabled(true);
            }
            map.put("bck", bck);
            // Ids default to -1 for "Toate"; a real selection at combo index k reads entry k-1 of
            // the parallel list.
            int idSubcomisie = -1;
            String numeSubcomisie = "";
            if (cmbSubcomisie.getSelectedIndex() > 0) {
              UnitateInvatamantVo unitateInvatamantVo =
                  (UnitateInvatamantVo) subcomisii.get(cmbSubcomisie.
                  getSelectedIndex() - 1);
              idSubcomisie = unitateInvatamantVo.getIdSubcomisie();
              numeSubcomisie = unitateInvatamantVo.getNumeSubcomisie();
            }
            int idUnitate = -1;
            if (cmbUnitatiArondate.getSelectedIndex() > 0) {
              idUnitate = ( (UnitateInvatamantVo) unitatiAsociate.get(
                  cmbUnitatiArondate.getSelectedIndex() - 1)).getId();
            }
            int idLimba = -1;
            if (cmbLimbiMaterne.getSelectedIndex() > 0) {
              idLimba =
                  ( (TipSubiectVo) limbiMaterne.get(cmbLimbiMaterne.
                  getSelectedIndex() - 1)).getId();
            }
            map.put("ADMIS_2003", "Admis 2003");
            map.put("ELIMINAT", "Eliminat din examen");
            map.put("NEPREZENTAT", "Neprezentat");
            map.put("anul", ClientCache.getProperties().getProperty("ANUL"));
            // Adds the class and unit names, then falls through to the JDBC fill in the final
            // branch, since this template is neither dmr nor a data-source report.
            if (file.equals("reports\\demorep.jrxml")) {
              String numeClasa = "";
              String tipClasa = "";
              if (cmbClase.getSelectedIndex() > 0) {
                ClasaVo clasa = ( (ClasaVo) clase.get(cmbClase.
                                                      getSelectedIndex() - 1));
                numeClasa = clasa.getNumeClasa();
                tipClasa = clasa.getTipClasa();
              }
              map.put("numeClasa", numeClasa);
              map.put("tipClasa", tipClasa);
              String numeUnitate = "";
              if (idUnitate > -1) {
                numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
              }
              map.put("numeUnitate", numeUnitate);
            }
            if (file.equals("reports\\dmr.jrxml")) {
              String numeUnitate = "";
              if (idUnitate > -1) {
                numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
              }
              map.put("numeUnitate", numeUnitate);
              map.put("numeSubcomisie", numeSubcomisie);
              JRBeanCollectionDataSource ds =
                  new JRBeanCollectionDataSource(CandidatDAO.
                  getCandidatiNoteReport(idUnitate, idSubcomisie));
              // For "reports\\dmr.jrxml" this writes "reports\\dmr.jrprint", overwriting any
              // earlier preview of the same report.
              JasperFillManager.fillReportToFile(file.substring(0,
                    file.lastIndexOf("."))+".jasper", file.substring(0,
                    file.lastIndexOf("."))+".jrprint", map, ds);
            } else if (isDataSource) {
              map.put("numeSubcomisie", numeSubcomisie);
              JRBeanCollectionDataSource ds =
                  new JRBeanCollectionDataSource(CandidatDAO.
                  getReport3Dates(idSubcomisie, represp, repnep, idLimba));
              JasperFillManager.fillReportToFile(file.substring(0,
                    file.lastIndexOf("."))+".jasper", file.substring(0,
                    file.lastIndexOf("."))+".jrprint", map, ds);
            } else {
              if (file.equals("reports\\educatie_fizica.jrxml")) {
                map.put("represp", (!represp) + "");
                map.put("repnep", (!repnep) + "");
                if (borderou == 3) map.put("flagBorderou", new Integer(1));
                if (borderou == 4) map.put("flagBorderou", new Integer(2));
                String numeUnitate = "";
                if (idUnitate > -1) {
                  numeUnitate = ConfigDAO.getNumeUnitate(idUnitate);
                }
                map.put("numeUnitate", numeUnitate);
              }
              if (file.equals("reports\\rezultate_oral.jrxml")) {
                int tip = 1;
                Integer id = new Integer(0);
                int selectedIndex = cmbProbeOrale.getSelectedIndex();
                String proba = "LA " + cmbProbeOrale.getSelectedItem() +
                               ", PROBA  ORALA";
                if (selectedIndex == 0) {
                  // limba romana
                  tip = 1;
                } else {
                  TipSubiectVo subiectVo = (TipSubiectVo) listOfAll.get(
                      selectedIndex);
                  id = subiectVo.getId();
                  switch (subiectVo.getTip()) {
                    case 0: {
                      tip = 2;
                      break;
                    }
                    case 1: {
                      tip = 3;
                      break;
                    }
                    case 2: {
                      tip = 4;
                      proba = "LA " + cmbProbeOrale.getSelectedItem() +
                          ", PROBA  PRACTICA";
                      break;
                    }
                    case 3: {
                      tip = 5;
                      proba = "LA " + cmbProbeOrale.getSelectedItem() +
                          ", PROBA  PRACTICA";
                      break;
                    }
                  }
                }
                map.put("tip", new Integer(tip));
                map.put("REUSIT", "Reuşit");
                map.put("id", id);
                map.put("proba", proba);
              }
              // Parameters shared by the connection-based templates; each id is passed as text.
              map.put("idSubcomisie", idSubcomisie + "");
              map.put("numeSubcomisie", numeSubcomisie);
              map.put("idUnitate", idUnitate + "");
              map.put("numeISJ", ConfigDAO.getNumeISJ(idCentru));
              JasperFillManager.fillReportToFile(file.substring(0,
                    file.lastIndexOf("."))+".jasper", file.substring(0,
                    file.lastIndexOf("."))+".jrprint", map, CandidatDAO.getConnection());
            }
            // Opens the file that one of the three branches above has just written.
            DalviroPreviewer.viewReport(file.substring(0,
                    file.lastIndexOf("."))+".jrprint", false);
          } catch (Exception ex) {
            ex.printStackTrace();
            logger.error("Eroare creare raport", ex);
            Show.error("Eroare creare raport");
          }
          logger.debug("ending report thread");
        }
      };
      previewThread.start();
    }
  }

  /**
   * Maps a list index to a template path and sets isDataSource as a side effect. Index 2 is the
   * only data-source report; with no selection (-1) it returns null and the callers do nothing.
   */
  private String getFileName() {
    String f = null;
    switch (lstRapoarte.getSelectedIndex()) {
      case 0: {
        isDataSource = false;
        f = "reports\\demorep.jrxml";
        break;
      }
      case 1: {
        isDataSource = false;
        f = "reports\\dmr.jrxml";
        break;
      }
      case 2: {
        isDataSource = true;
        f = "reports\\discipline.jrxml";
        break;
      }
      case 3: {
        isDataSource = false;
        f = "reports\\contestatie.jrxml";
        break;
      }
      case 4: {
        isDataSource = false;
        f = "reports\\catalog_ast.jrxml";
        break;
      }
      case 5: {
        isDataSource = false;
        f = "reports\\tabelCentralizator.jrxml";
        break;
      }
      case 6: {
        isDataSource = false;
        f = "reports\\listaCadre.jrxml";
        break;
      }
      case 7: {
        isDataSource = false;
        f = "reports\\adeverintaCadru.jrxml";
        break;
      }
      case 8: {
        isDataSource = false;
        f = "reports\\catalog_astA3.jrxml";
        break;
      }
      case 9: {
        isDataSource = false;
        f = "reports\\contestatieB1.jrxml";
        break;
      }
      case 10: {
        isDataSource = false;
        f = "reports\\ProbaAnticipata.jrxml";
        break;
      }
      default: {
        f = null;
        isDataSource = false;
      }
    }
    return f;
  }

  /**
   * Closes the dialog, as the Escape binding does.
   */
  private void btnInchide_actionPerformed(ActionEvent e) {
    dispose();
  }
}
