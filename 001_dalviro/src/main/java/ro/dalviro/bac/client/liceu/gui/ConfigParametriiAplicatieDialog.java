/*
 * Modal dialog that edits application settings kept in the ClientCache properties: a popup flag,
 * the year, two session values, and the director and secretary names. jbInit fills the fields from
 * the properties. It attaches listeners that raise a shared modified flag on a typed key or a
 * checkbox click. Saving goes through checkFields and then btnModifica_actionPerformed, which
 * writes the values back and stores them. The Close button, the Escape key and the window close
 * box all go through btnRenunta_actionPerformed, which offers to save pending changes before
 * disposing.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ConfigParametriiAplicatieDialog extends ResizableDialog {

  static Logger logger =
      Logger.getLogger(ConfigParametriiAplicatieDialog.class.getName());

  private JButton btnModifica = new JButton();
  private JButton btnRenunta = new JButton();
  private JCheckBox chkActivarePopup = new JCheckBox("Activează dialogul la adăugare/modificare candidat");
  private JLabel lblAnul = new ApplicationLabel("Anul");
  private JTextField txtAnul = new JTextField();
  private JLabel lblSesiuneaI = new ApplicationLabel("Sesiunea I");
  private JTextField txtSesiuneaI = new JTextField();
  private JLabel lblSesiuneaII = new ApplicationLabel("Sesiunea II");
  private JTextField txtSesiuneaII = new JTextField();

  /**
   * Set by typing in a text field or clicking the checkbox. Cleared after a successful save or
   * when the user declines to save. btnRenunta_actionPerformed reads it to decide whether to
   * prompt.
   */
  private boolean modified = false;
  private JLabel lblDirector = new ApplicationLabel("Director");
  private JTextField txtDirector = new JTextField();
  private JLabel lblSecretar = new ApplicationLabel("Secretar");
  private JTextField txtSecretar = new JTextField();

  public ConfigParametriiAplicatieDialog() {
    // The owner frame comes from ClientCache, and the title is left empty because jbInit sets it.
    this(ClientCache.getFrame(), "", true);
  }

  public ConfigParametriiAplicatieDialog(Frame frame, String title,
                                         boolean modal) {
    super(frame, title, modal);
    // Escape, on key release, is bound for any focused descendant and runs the same close path as
    // the Close button, so pending changes are still prompted for.
    final KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "CloseAction");
    getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
      public void actionPerformed(ActionEvent e) {
        btnRenunta_actionPerformed(null);
      }
    });
    // A setup failure is only logged; the constructor still centers the dialog and returns
    // normally.
    try {
      jbInit();
    } catch (Exception ex) {
      logger.error("Eroare initializare ConfigDialog", ex);
    }
    ClientCache.centerDialog(this);
  }

  private void jbInit() throws Exception {
    this.initResizableConstraints(new Dimension(400,200),
                                  new Dimension(-1,200),
                                  new Dimension(400,200));
    // Columns are margin, right-aligned labels, gap, growing field column and margin. Rows
    // alternate content with 2dlu gaps: the checkbox is in row 2, the five fields in rows 4 to 12
    // and the buttons in row 14.
    getContentPane().setLayout(new FormLayout("5dlu,right:pref,2dlu,30dlu:grow,5dlu",
                                              "5dlu,20px,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,pref,2dlu,20px,5dlu"));
    JPanel buttonPanel = new JPanel(new FormLayout("50dlu,1dlu,50dlu", "20px"));
    buttonPanel.setBorder(null);
    CellConstraints cc = new CellConstraints();

    setTitle("Configurează parametrii aplicaţiei");
    // Boolean.valueOf yields true only for the text "true", ignoring case, so a missing POPUP
    // property leaves the box unchecked.
    chkActivarePopup.setSelected(Boolean.valueOf(ClientCache.getProperties().getProperty("POPUP")));
    txtAnul.setText(ClientCache.getProperties().getProperty("ANUL"));
    txtSesiuneaI.setText(ClientCache.getProperties().getProperty(ClientCache.SESIUNEA_I));
    txtSesiuneaII.setText(ClientCache.getProperties().getProperty(ClientCache.SESIUNEA_II));

    chkActivarePopup.setFont(Globals.TAHOMA);
    txtAnul.setFont(Globals.TAHOMA);
    txtSesiuneaI.setFont(Globals.TAHOMA);
    txtSesiuneaII.setFont(Globals.TAHOMA);

    chkActivarePopup.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setModified();
      }
    });

    // keyTyped fires for character keys, so typing marks the dialog modified even if the text ends
    // up unchanged.
    txtAnul.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setModified();
      }
    });
    txtSesiuneaI.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setModified();
      }
    });
    txtSesiuneaII.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setModified();
      }
    });

    btnModifica.setText("Modifică");
    btnModifica.setMnemonic('M');
    btnModifica.setFont(Globals.TAHOMA);
    btnModifica.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent ae) {
        // Nothing is written unless every check passes; otherwise all collected messages are shown
        // together.
        ArrayList errors = checkFields();
        if (errors.isEmpty()) {
          btnModifica_actionPerformed(null);
        } else {
          Show.error(Show.buildMessage(errors));
        }
      }
    });

    btnRenunta.setText("Închide");
    btnRenunta.setMnemonic('n');
    btnRenunta.setFont(Globals.TAHOMA);
    btnRenunta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRenunta_actionPerformed(e);
      }
    });
    
    txtDirector.setText(ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
    txtDirector.setFont(Globals.TAHOMA);
    txtSecretar.setText(ClientCache.getProperties().getProperty(ClientCache.SECRETAR));
    txtSecretar.setFont(Globals.TAHOMA);
    txtDirector.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setModified();
      }
    });
    txtSecretar.addKeyListener(new KeyAdapter() {
      public void keyTyped(KeyEvent e) {
        setModified();
      }
    });

    getContentPane().add(chkActivarePopup, cc.xy(4, 2));
    getContentPane().add(lblAnul, cc.xy(2, 4));
    getContentPane().add(txtAnul, cc.xy(4, 4));
    getContentPane().add(lblSesiuneaI, cc.xy(2, 6));
    getContentPane().add(txtSesiuneaI, cc.xy(4, 6));
    getContentPane().add(lblSesiuneaII, cc.xy(2, 8));
    getContentPane().add(txtSesiuneaII, cc.xy(4, 8));
    getContentPane().add(lblDirector, cc.xy(2, 10));
    getContentPane().add(txtDirector, cc.xy(4, 10));
    getContentPane().add(lblSecretar, cc.xy(2, 12));
    getContentPane().add(txtSecretar, cc.xy(4, 12));

    buttonPanel.add(btnModifica, cc.xy(1, 1));
    buttonPanel.add(btnRenunta, cc.xy(3, 1));
    getContentPane().add(buttonPanel,
                         cc.xyw(2, 14, 3, CellConstraints.RIGHT, CellConstraints.DEFAULT));
  }

  /**
   * With no pending changes it disposes at once. Yes validates and saves, No discards and closes,
   * and Cancel or any other answer keeps the dialog open.
   */
  final void btnRenunta_actionPerformed(ActionEvent e) {
    if (isModified()) {
      int choice = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
      if (choice == JOptionPane.YES_OPTION) {
        ArrayList errors = checkFields();
        if (errors.isEmpty()) {
          btnModifica_actionPerformed(null);
          // The save clears the flag only after the properties were stored, so a flag that is
          // still set means saving failed and the dialog stays open.
          if (isModified()) { return; }
        } else {
          Show.error(Show.buildMessage(errors));
          return;
        }
      } else if (choice == JOptionPane.NO_OPTION) {
        clearModified();
      } else {
        return;
      }
    }
    clearModified();
    dispose();
  }

  /**
   * Returns the error messages, empty when the input is acceptable. The director and secretary
   * fields are not checked.
   */
  private ArrayList checkFields () {
    ArrayList errors = new ArrayList();
    if (txtAnul.getText().trim().length() == 0) {
      errors.add("Câmpul \"Anul\" nu este completat");
    }
    if (txtSesiuneaI.getText().trim().length() == 0) {
      errors.add("Câmpul \"Sesiunea I\" nu este completat");
    }
    if (txtSesiuneaII.getText().trim().length() == 0) {
      errors.add("Câmpul \"Sesiunea II\" nu este completat");
    }
    // The year is range-checked only when no field is blank, so a blank year gives one message and
    // not also a number error. For example, " 2024 " trims to "2024" and is passed with bounds
    // 2006 and 2100.
    if (errors.size() == 0) {
      Validator.validateInt(errors, txtAnul.getText().trim(), "Câmpul anul", 2006, 2100);
    }
    return errors;
  }

  /**
   * Closing is not passed to the superclass, so the window closes only when
   * btnRenunta_actionPerformed calls dispose.
   */
  protected void processWindowEvent(WindowEvent e) {
    if (e.getID() == WindowEvent.WINDOW_CLOSING) {
      btnRenunta_actionPerformed(null);
    } else {
      super.processWindowEvent(e);
    }
  }

  /**
   * Writes each field, trimmed, into the shared properties, pushes the popup choice into
   * ClientCache and refreshes the main frame titles before storing. Any exception shows an error
   * and returns with the modified flag still set, which the close path relies on.
   */
  private void btnModifica_actionPerformed(ActionEvent e) {
    try {
      ClientCache.getProperties().setProperty("POPUP",
                                              String.valueOf(chkActivarePopup.isSelected()));
      ClientCache.getProperties().setProperty("ANUL", txtAnul.getText().trim());
      ClientCache.getProperties().setProperty(ClientCache.SESIUNEA_I, txtSesiuneaI.getText().trim());
      ClientCache.getProperties().setProperty(ClientCache.SESIUNEA_II, txtSesiuneaII.getText().trim());
      ClientCache.setPopupEnabled(chkActivarePopup.isSelected());
      ClientCache.getProperties().setProperty(ClientCache.DIRECTOR, txtDirector.getText().trim());
      ClientCache.getProperties().setProperty(ClientCache.SECRETAR, txtSecretar.getText().trim());
      ((MainFrame)ClientCache.getMainFrame()).updateTitles(true);
      ClientCache.getProperties().store();
    } catch (Exception ex) {
      Show.error("Eroare la salvare!");
      return;
    }
    clearModified();
    Show.info("Modificare cu succes !");
  }

  public boolean isModified() {
    return modified;
  }

  public void setModified() {
    this.modified = true;
  }

  public void clearModified() {
    this.modified = false;
  }

}
