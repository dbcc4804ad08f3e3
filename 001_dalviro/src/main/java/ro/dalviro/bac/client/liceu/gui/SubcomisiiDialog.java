/*
 * Shows a dialog that assigns one subcommission to a batch of candidates. Callers hand in the
 * candidates and subcommissions through setData before the user acts. The list shows "Neasignat"
 * first, then each subcommission in list order, so a selected row index minus one maps back into
 * the subcommission list. Assigning, by button or by double-click, writes the choice through
 * CandidatDAO and then copies it onto in-memory candidates whose update flag is zero.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class SubcomisiiDialog extends ResizableDialog   {

  private JScrollPane    spneSubcomisii = new JScrollPane();
  private JList          lstSubcomisii = new JList();
  private JButton        btnInchide = new JButton();
  private JButton        btnAsignare = new JButton();
  /**
   * Holds the ElevVo objects to update; set by setData.
   */
  private ArrayList      candidati;
  /**
   * Holds UnitateInvatamantVo entries in the same order as the list rows after the first.
   */
  private ArrayList      subcomisii;
  private JLabel lblSubcomisia = new ApplicationLabel("Subcomisia");

  public SubcomisiiDialog() {
    this(null,"",false);
  }

  public SubcomisiiDialog(Frame parent, String title, boolean modal) {
    super(parent, title, modal);

    // The true flag makes the binding fire on key release rather than key press.
    KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE,0,true);

    // Binding on the root pane with this condition lets Escape close the dialog wherever focus
    // sits inside it.
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks,"CloseAction");
    getRootPane().getActionMap().put("CloseAction",
                                     new AbstractAction () {
        public void actionPerformed(ActionEvent ae) {
          dispose();
        }
    });

    // A failure while building the components is only printed, so the dialog can still be centered
    // and shown partly built.
    try {
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
    ClientCache.centerDialog(this);

  }

  private void jbInit() throws Exception {
    initResizableConstraints(new Dimension (370, 250),null, new Dimension(423,300));
    // Column 2 grows to absorb extra width, keeping both buttons at the right; row 4 grows so the
    // list takes extra height.
    this.getContentPane().setLayout(new FormLayout("5dlu,0dlu:grow,80dlu,1dlu,60dlu,5dlu","5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu"));
    this.setTitle("Selectaţi subcomisia");

    lstSubcomisii.setFont(Globals.TAHOMA);
    lstSubcomisii.setSelectionMode(DefaultListSelectionModel.SINGLE_SELECTION);
    lstSubcomisii.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
        lstSubcomisii_mouseClicked(e);
      }
    });

    btnInchide.setText("Închide");
    btnInchide.setFont(Globals.TAHOMA);
    btnInchide.setMnemonic('n');
    btnInchide.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnInchide_actionPerformed(e);
      }
    });

    btnAsignare.setText("Asignează subcomisia");
    btnAsignare.setFont(Globals.TAHOMA);
    btnAsignare.setMnemonic('A');
    btnAsignare.addActionListener(new java.awt.event.ActionListener() {

      public void actionPerformed(ActionEvent e) {
        btnAsignare_actionPerformed(e);
      }
    });
    spneSubcomisii.getViewport().add(lstSubcomisii, null);
    CellConstraints cc = new CellConstraints();
    this.getContentPane().add(lblSubcomisia, cc.xyw(2,2,4,CellConstraints.FILL,CellConstraints.FILL));
    this.getContentPane().add(btnAsignare, cc.xy(3,6));
    this.getContentPane().add(btnInchide, cc.xy(5,6));
    this.getContentPane().add(spneSubcomisii, cc.xyw(2,4,4,CellConstraints.FILL,CellConstraints.FILL));

  }

  /**
   * A double-click runs the same assignment as the button; the handler never reads its event
   * argument, so null is passed.
   */
  final void lstSubcomisii_mouseClicked(MouseEvent e) {
    if (e.getClickCount() == 2)
      btnAsignare_actionPerformed(null);
  }

  /**
   * Must be called before assigning, since the handler reads both lists; with two subcommissions
   * the list gets three rows.
   */
  public void setData(ArrayList candidati, ArrayList subcomisii) {
    this.subcomisii = subcomisii;
    DefaultListModel model = new DefaultListModel();
    Iterator i = subcomisii.iterator();
    model.addElement("Neasignat");
    while (i.hasNext()) {
      UnitateInvatamantVo unitateInvatamantVo = (UnitateInvatamantVo) i.next();
      model.addElement(unitateInvatamantVo.getNume()+"-"+unitateInvatamantVo.getNumeSubcomisie());
    }
    lstSubcomisii.setModel(model);
    this.candidati = candidati;
  }

  private void btnAsignare_actionPerformed(ActionEvent e) {
    // getSelectedIndex returns -1 when no row is selected, which leads to the prompt below.
    if (lstSubcomisii.getSelectedIndex() >= 0) {
      // index 0 is "Neasignat", which clears the assignment
      int idSubcomisie = 0;
      // The offset skips the "Neasignat" row: selecting row 2 reads subcomisii.get(1).
      if (lstSubcomisii.getSelectedIndex() > 0)
        idSubcomisie = ((UnitateInvatamantVo) subcomisii.get(lstSubcomisii.getSelectedIndex()-1)).getIdSubcomisie();
      try {
        // The database is updated first; if it throws DBException, the in-memory candidates keep
        // their old group.
        CandidatDAO.updateSubcomisiiCandidati(candidati, idSubcomisie);
        Iterator i = candidati.iterator();
        while (i.hasNext()) {
          ElevVo elevVo = (ElevVo) i.next();
          // Only candidates whose update flag is zero get the new group locally; the others keep
          // their current value.
          if (elevVo.getFlagUpdate() == 0)
            elevVo.setIdGrupa(idSubcomisie);
        }
        Show.info("Elevii au fost asignaţi");
      } catch (DBException e1) {
        e1.printStackTrace();
        Show.error("Eroare baza de date !");
      }
    } else
      Show.info("Selectaţi o subcomisie !");
  }

  private void btnInchide_actionPerformed(ActionEvent e) {
    dispose();
  }
}
