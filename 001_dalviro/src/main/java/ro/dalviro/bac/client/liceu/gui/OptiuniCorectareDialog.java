/*
 * Lets the user pick a subject type and then, among only the correctors and scoring keys (bareme)
 * tied to that type, one of each, before opening LucrariDialog for that pair. The constructor
 * calls createCombo, which loads all subject types, correctors and bareme once and groups the last
 * two by subject-type id in maps. Selecting a subject type clears and refills the two dependent
 * combos from those maps. Each combo keeps an empty placeholder at index 0, so a selected index i
 * maps to element i-1 of the matching list; validation and lookup in
 * btnAdaugaModifica_actionPerformed rely on this.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class OptiuniCorectareDialog extends ResizableDialog {
  static Logger logger = Logger
      .getLogger(OptiuniCorectareDialog.class.getName());
  private JLabel sigla = new JLabel();
  private JLabel tipSubiect = new ApplicationLabel("Tip subiect corectat");
  private JComboBox cmbTipSubiect = new SearchableCombo();
  private JLabel corector = new ApplicationLabel("Corector");
  private JComboBox cmbCorector = new SearchableCombo();
  private JLabel barem = new ApplicationLabel("Barem de notare");
  private JComboBox cmbBarem = new SearchableCombo();

  private JButton btnAdaugaModifica = new JButton();
  private JButton btnIesire = new JButton();

  /**
   * Keyed by the exact label shown in cmbTipSubiect, prefix included, so getSelectedItem can be
   * looked up directly; if two labels coincide, the later id replaces the earlier one.
   */
  private HashMap<String, Integer> mapOfSubjectsIds = new HashMap<String, Integer>();
  private HashMap mapOfSubjects = new HashMap();
  @SuppressWarnings("unchecked")
  private Map<Integer, List<CorectorVo>> mapOfCorectors = new HashMap<Integer, List<CorectorVo>>();
  @SuppressWarnings("unchecked")
  private Map<Integer, List<BaremVo>> mapOfBarem = new HashMap<Integer, List<BaremVo>>();

  public OptiuniCorectareDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);
		// Escape, acting on key release, disposes the dialog just like the close button.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
		getRootPane().getActionMap().put("CloseAction",
				new AbstractAction() {
					public void actionPerformed(ActionEvent ae) {
						dispose();
					}
				});
    // Runs before jbInit, so the items are added before the item listener exists and filling the
    // combo does not trigger updateCombos.
    createCombo();

    // An initialisation failure is printed and logged only; the dialog is still centred and
    // returned.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
      logger.error("Eroare initializare RepartitieSaliDialog", e);
    }

    ClientCache.centerDialog(this);

  }

  @SuppressWarnings("unchecked")
  private void createCombo() {

    // Placeholder: selected index 0 means no subject type is chosen, which the validation checks.
    cmbTipSubiect.addItem("");

    // This entry is not loaded from the database; its id is fixed at 1 in both maps.
    cmbTipSubiect.addItem("E)a) - Limba romana");
    mapOfSubjectsIds.put("E)a) - Limba romana", new Integer(1));
    mapOfSubjects.put(new Integer(1), "E)a) - Limba romana");

    // Each of the three queries adds its types under a different label prefix, with ids taken from
    // TipSubiectVo.
    ArrayList tipuriSubiecte = RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
    for (int i = 0; i < tipuriSubiecte.size(); i++) {
      TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
      cmbTipSubiect.addItem("E)b) - "+tipSubiectVo.getNume());
      mapOfSubjectsIds.put("E)b) - "+tipSubiectVo.getNume(), tipSubiectVo.getId());
      mapOfSubjects.put(tipSubiectVo.getId(), "E)b) - "+tipSubiectVo.getNume());
    }

    tipuriSubiecte = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_D");
    for (int i = 0; i < tipuriSubiecte.size(); i++) {
      TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
      cmbTipSubiect.addItem("E)c) - "+tipSubiectVo.getNume());
      mapOfSubjectsIds.put("E)c) - "+tipSubiectVo.getNume(), tipSubiectVo.getId());
      mapOfSubjects.put(tipSubiectVo.getId(), "E)c) - "+tipSubiectVo.getNume());
    }

    tipuriSubiecte = RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_E");
    for (int i = 0; i < tipuriSubiecte.size(); i++) {
      TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
      cmbTipSubiect.addItem("E)d) - "+tipSubiectVo.getNume());
      mapOfSubjectsIds.put("E)d) - "+tipSubiectVo.getNume(), tipSubiectVo.getId());
      mapOfSubjects.put(tipSubiectVo.getId(), "E)d) - "+tipSubiectVo.getNume());
    }

    // The first corrector seen for a subject-type id creates that id's list; later ones are
    // appended.
    ArrayList corectori = CadreDidacticeDAO.getCorectori();
    for (int i = 0; i < corectori.size(); i++) {
      CorectorVo corectorVo = (CorectorVo) corectori.get(i);

      if (!mapOfCorectors.containsKey(corectorVo.getIdTipSubiect())) {
        mapOfCorectors.put(corectorVo.getIdTipSubiect(), new ArrayList<CorectorVo>());
      }
      mapOfCorectors.get(corectorVo.getIdTipSubiect()).add(corectorVo);
    }
    // Until a subject type is selected this combo holds only the placeholder.
    cmbCorector.addItem("");
    
    List<BaremVo> bareme = CadreDidacticeDAO.getBareme();    
    for (int i=0;i<bareme.size();i++) {    	
    	BaremVo baremVo=bareme.get(i);
      if (!mapOfBarem.containsKey(baremVo.getIdTipSubiect())) {
        mapOfBarem.put(baremVo.getIdTipSubiect(), new ArrayList<BaremVo>());
      }
      mapOfBarem.get(baremVo.getIdTipSubiect()).add(baremVo);
    }    
    cmbBarem.addItem("");
  }
  private void jbInit() throws Exception {
    this.initResizableConstraints(new Dimension(500,240),null,new Dimension(500,240));
    // Labels go in column 2 and combos in the growing column 4; rows 2, 4, 6, 8 and 10 hold the
    // logo, the three fields and the buttons.
    this.getContentPane().setLayout(
        new FormLayout("5dlu,pref,1dlu,30dlu:grow,5dlu",
                       "5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,10dlu,20px"));
    this.setTitle("Introducere rezultate la nivel de item");
    // the logo image is not shipped; without it the dialog is laid out with no logo
    java.net.URL imgSigla = LoginDialog.class.getResource("/img/sigla2.jpg");
    if (imgSigla != null)
      sigla.setIcon(new ImageIcon(imgSigla));

    cmbTipSubiect.setUI(ClientCache.getSteppedUI(400, 200));
    cmbTipSubiect.setFont(Globals.TAHOMA);
    cmbTipSubiect.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        cmbTipSubiect_itemStateChanged(e);
      }
    });

    btnAdaugaModifica.setText("Adaugă");
    btnAdaugaModifica.setBounds(new Rectangle(320, 175, 85, 20));
    btnAdaugaModifica.setFont(Globals.TAHOMA);
    btnAdaugaModifica.setMnemonic('a');
    btnAdaugaModifica.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnAdaugaModifica_actionPerformed(e);
      }
    });

    btnIesire.setText("Închide");
    btnIesire.setBounds(new Rectangle(320, 175, 85, 20));
    btnIesire.setFont(Globals.TAHOMA);
    btnIesire.setMnemonic('n');
    btnIesire.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnIesire_actionPerformed(e);
      }
    });

    CellConstraints cc = new CellConstraints();
    this.getContentPane().add(sigla, cc.xyw(2,2,3));
    this.getContentPane().add(tipSubiect, cc.xy(2,4));
    this.getContentPane().add(cmbTipSubiect, cc.xy(4,4));
    this.getContentPane().add(corector, cc.xy(2,6));
    this.getContentPane().add(cmbCorector, cc.xy(4,6));
    this.getContentPane().add(barem, cc.xy(2,8));
    this.getContentPane().add(cmbBarem, cc.xy(4,8));
    // The add button is right-aligned in the label column and the close button left-aligned in the
    // combo column.
    this.getContentPane().add(btnAdaugaModifica, cc.xy(2,10,CellConstraints.RIGHT,CellConstraints.DEFAULT));
    this.getContentPane().add(btnIesire, cc.xy(4,10,CellConstraints.LEFT,CellConstraints.DEFAULT));
  }

  private void cmbTipSubiect_itemStateChanged(ItemEvent e) {
    // Only SELECTED is handled, so the DESELECTED event for the previous item does not refill the
    // combos a second time.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // Choosing the placeholder again empties the dependent combos instead of looking up a
      // subject.
      if (cmbTipSubiect.getSelectedIndex()>0) {
        updateCombos((String)cmbTipSubiect.getSelectedItem());
      } else {
        clearCombos();
      }
    }
  }

  private void clearCombos() {
    cmbCorector.removeAllItems();
    cmbCorector.addItem("");
    cmbBarem.removeAllItems();
    cmbBarem.addItem("");
  }

	@SuppressWarnings("unchecked")
  private void updateCombos(String selectedIndex) {
    // Clearing first stops entries from the previously selected subject type from staying in the
    // combos.
    clearCombos();

    Integer tipSubiectId = mapOfSubjectsIds.get(selectedIndex);
    List<CorectorVo> corectori =  mapOfCorectors.get(tipSubiectId);
    if (corectori != null && corectori.size() > 0) {
      for (CorectorVo corectorVo : corectori) {
        cmbCorector.addItem(corectorVo.getNumePrenume());
      }
    }
    List<BaremVo> bareme = mapOfBarem.get(tipSubiectId);
    if (bareme != null && bareme.size() > 0) {
      for (BaremVo baremBo : bareme) {
        cmbBarem.addItem(baremBo.getVarianta());
      }
    }
  }

  @SuppressWarnings("unchecked")
  private boolean btnAdaugaModifica_actionPerformed(ActionEvent e) {
    ArrayList errors = new ArrayList();

    if (cmbTipSubiect.getSelectedIndex() == 0) {
      errors.add("Nu este selectat tipul de subiect");
    }
    if (cmbCorector.getSelectedIndex()== 0) {
      errors.add("Nu este selectat corectorul");
    }
    if (cmbBarem.getSelectedIndex()== 0) {
      errors.add("Nu este selectat baremul de corectare (varianta de subiect)");
    }

    if (errors.isEmpty()) {
      // The lists are looked up again by label, so they are the same lists updateCombos used to
      // fill the combos.
      Integer tipSubiectId = mapOfSubjectsIds.get(cmbTipSubiect.getSelectedItem());
      List<BaremVo> bareme = mapOfBarem.get(tipSubiectId);
      List<CorectorVo> corectori =  mapOfCorectors.get(tipSubiectId);

      BaremVo baremSelectat = null;
      CorectorVo corectorSelectat = null;
      if (bareme != null && bareme.size() > 0) {
        // The placeholder shifts combo indices by one; example: items "", "V1", "V2" with "V2"
        // selected gives index 2, so bareme.get(1).
        baremSelectat = bareme.get(cmbBarem.getSelectedIndex()-1);
        corectorSelectat = corectori.get(cmbCorector.getSelectedIndex()-1);

        // The dialog is modal, so show() blocks until the user closes it, then dispose releases
        // it.
        LucrariDialog d = new LucrariDialog(ClientCache.getFrame(), "", true, baremSelectat,corectorSelectat, (String)cmbTipSubiect.getSelectedItem());
        d.show();
        d.dispose();
      }
     return true;
    } else {
      // All messages are joined one per line into a single error box.
      String eroare = new String();
      for (int i = 0; i < errors.size(); i++) {
        eroare += (String) errors.get(i) + "\n";
      }
      Show.error(eroare);
      return false;
    }
  }
  private void btnIesire_actionPerformed(ActionEvent e) {
    dispose();
  }
}
