/*
 * Shows a modal dialog that lists the exam centres linked to the current school unit, each with
 * its candidate count, and exports the subject-type requirements of the chosen centre into a
 * folder the user picks. The constructor binds Escape to closing, loads the centres and then
 * builds a fixed-position layout in jbInit, which fills the list through makeList. The list model
 * is built in the same order as the centre list, so the selected row index is used directly to
 * fetch the matching UnitateInvatamantVo when exporting.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Exporta necesarul de tipuri de subiecte pentru centrul selectat.
 *
 */
public class ExportNecesarSubiecteDialog extends JDialog {

  static Logger logger = Logger.getLogger (ExportNecesarSubiecteDialog.class.getName ());

  private JLabel lblNumeGrupa = new JLabel ();
  private JList lstNumeGrupa = new JList ();
  private JScrollPane jspGrupe = new JScrollPane ();
  private JButton btnExport = new JButton ();
  private JButton btnRenunta = new JButton ();

  /**
   * Holds UnitateInvatamantVo items, index-aligned with the rows of lstNumeGrupa; it stays empty
   * if loading fails, which leaves the list empty too.
   */
  private ArrayList centre = new ArrayList ();

  /**
   * Constructor default.
   */
  public ExportNecesarSubiecteDialog () {
    // Uses the application frame as parent, modal; the empty title is replaced by jbInit.
    this (ClientCache.getFrame (), "", true);
  }

  /**
   * Constructor.
   *
   * @param frame frame parinte al dialogului.
   * @param title titlul dialogului.
   * @param modal modal/nu.
   */
  public ExportNecesarSubiecteDialog (Frame frame, String title, boolean modal) {
    super (frame, title, modal);

    KeyStroke key = KeyStroke.getKeyStroke (KeyEvent.VK_ESCAPE, 0, false);

    // Registered on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape closes the
    // dialog whichever control has focus.
    getRootPane ().getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put (key, "CloseAction");
    getRootPane ().getActionMap ().put ("CloseAction", new AbstractAction () {
      public void actionPerformed (ActionEvent e) {
        dispose ();
      }
    });

    try {
      // Centres must be loaded before jbInit, because jbInit fills the list from them. If loading
      // fails, the user is told and the dialog still opens with its controls and an empty list.
      centre = CentreDAO.getCentreAsociateAndCount (ClientCache.getIdUnitate ());
    } catch (Exception e) {
      logger.error ("Eroare initializare GrupeDialog", e);
      Show.error ("Eroare la citirea centrelor !");
    }
    try {
      // Failures while building the controls are only logged, not shown to the user.
      jbInit ();
    } catch (Exception e) {
      logger.error ("Eroare initializare GrupeDialog", e);
    }

    // Called last, after jbInit has given the dialog its fixed 250x300 size.
    ClientCache.centerDialog (this);
  }

  private void jbInit () throws Exception {

    setSize (new Dimension (250, 300));
    // With no layout manager every component is placed by its own setBounds, and
    // setResizable(false) keeps these absolute coordinates valid.
    getContentPane ().setLayout (null);
    setTitle ("Exportă necesarul de tipuri subiecte");
    setFont (Globals.TAHOMA);
    setResizable (false);

    lblNumeGrupa.setText ("Numele centrului");
    lblNumeGrupa.setBounds (new Rectangle (15, 15, 100, 20));
    lblNumeGrupa.setFont (Globals.TAHOMA);

    btnExport.setText ("Exportă");
    btnExport.setFont (Globals.TAHOMA);
    // The two buttons sit side by side at y=245: Export spans x 35 to 125 and Renunta spans 125 to
    // 215.
    btnExport.setBounds (new Rectangle (35, 245, 90, 23));
    btnExport.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        btnExport_actionPerformed (e);
      }
    });

    btnRenunta.setText ("Renunţă");
    btnRenunta.setFont (Globals.TAHOMA);
    btnRenunta.setBounds (new Rectangle (125, 245, 90, 23));
    btnRenunta.addActionListener (new ActionListener () {
      public void actionPerformed (ActionEvent e) {
        btnRenunta_actionPerformed (e);
      }
    });

    lstNumeGrupa.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
    lstNumeGrupa.setFont (Globals.TAHOMA);

    jspGrupe.setBounds (new Rectangle (15, 35, 215, 200));
    jspGrupe.getViewport ().add (lstNumeGrupa, null);
    // Relies on centre being loaded already, which is why the constructor loads it before calling
    // jbInit.
    makeList (lstNumeGrupa, centre);

    getContentPane ().add (btnExport, null);
    getContentPane ().add (btnRenunta, null);
    getContentPane ().add (lblNumeGrupa, null);
    getContentPane ().add (jspGrupe, null);
  }

  private void makeList (JList lst, ArrayList grupe) {
    DefaultListModel model = new DefaultListModel ();
    for (int i = 0; i < grupe.size(); i++) {
      UnitateInvatamantVo ui = (UnitateInvatamantVo) grupe.get (i);

      // A centre named "X" with 12 candidates appears as "X- număr elevi=12".
      model.addElement (ui.getNume () + "- număr elevi=" + ui.getCount ());
    }
    lst.setModel (model);
  }

  private void btnExport_actionPerformed (ActionEvent e) {
    // With no row selected (index -1) the button does nothing.
    if (lstNumeGrupa.getSelectedIndex () > -1) {
      // A centre with zero candidates is refused before any folder is asked for.
      if ( ((UnitateInvatamantVo)centre.get (lstNumeGrupa.getSelectedIndex())).getCount() ==0 ){
        Show.info("Nu puteţi exporta o grupă care nu conţine candidaţi!");
        return;
      }
      JFileChooser jFileChooser1 = new JFileChooser ();
      jFileChooser1.setDialogTitle ("Selectează directorul");
      // Only folders can be chosen; the folder path, not a file name, is what gets passed to the
      // export.
      jFileChooser1.setFileSelectionMode (JFileChooser.DIRECTORIES_ONLY);

      if (jFileChooser1.showSaveDialog (ClientCache.getFrame ()) == JFileChooser.APPROVE_OPTION) {
        try {
          // The export receives the target folder and the id of the selected centre.
          ImportExport.exportRapData (jFileChooser1.getSelectedFile ().getPath (),
                                      ( (UnitateInvatamantVo) centre.
                                        get (lstNumeGrupa.getSelectedIndex ())).
                                      getId ());
        }
        catch (DBException ex) {
          // Both checked exceptions give the same message and return early, so the success message
          // is skipped; unchecked exceptions are not caught here.
          Show.error ("Eroare export !");
          return;
        }
        catch (ExportException ex) {
          Show.error ("Eroare export !");
          return;
        }
        // Reached only when the export threw nothing; the dialog stays open for another export.
        Show.info ("Export cu succes !");
      }
    }
  }

  private void btnRenunta_actionPerformed (ActionEvent e) {
    dispose ();
  }

}
