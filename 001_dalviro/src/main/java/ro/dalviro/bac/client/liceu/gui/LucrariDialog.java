/*
 * Shows the LucrareVo entries of one BaremVo in a table and lets the user add a numbered run of
 * entries, delete entries, remove this CorectorVo's corectura, or open ItemDialog for one entry.
 * The constructor loads the list through CadreDidacticeDAO.getLucrari and builds LucrariTable over
 * that same list object, then jbInit lays out the components and wires their listeners. Row
 * indexes in the table and in lucrari are assumed to match, so every action turns a selected row
 * straight into lucrari.get(row). Adding reloads the whole list from the DAO, while deleting
 * removes database rows first and then the matching list entries. Controls that create or delete
 * entries are enabled only when the logged user is an admin.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.LucrariTable;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class LucrariDialog extends ResizableDialog {
   static Logger logger = Logger.getLogger(CorectoriDialog.class.getName());
   // //////////////////////////////////
   // CMP SECTION
   // //////////////////////
   private JLabel sigla = new JLabel();
   private JLabel numarLucrare = new ApplicationLabel("Num\u0103r lucrare start"); //$NON-NLS-1$
   private JLabel tipSubiect = new ApplicationLabel("Tip subiect"); //$NON-NLS-1$
   private JLabel corector = new ApplicationLabel("Corector"); //$NON-NLS-1$
   /**
    * Built in the constructor as an HTML label around the tipSubiect argument; its getText() is
    * later passed on to ItemDialog.
    */
   private JLabel tipSubiectVal;
   private JLabel corectorVal;
   private JLabel deAdaugat = new ApplicationLabel("De ad\u0103gat"); //$NON-NLS-1$

   /**
    * Start number for new entries; the key filter keeps it to at most 8 digits with no leading
    * zero typed into an empty field.
    */
   private JTextField txtNumarLucrare = new ApplicationTextfield();
   /**
    * How many consecutive entries one add creates; its items are strings that are parsed to int
    * when adding.
    */
   private JComboBox cmbNumarLucrari = new SearchableCombo();

   private JButton btnStergereRenuntare = new JButton();
   private JButton btnStergeCorectura = new JButton();
   private JButton btnCorectura = new JButton();
   private JButton btnAdaugaModifica = new JButton();
   private JButton btnIesire = new JButton();

   /**
    * Stays null until createTable runs; jbInit dereferences it, so createTable must be called
    * first.
    */
   private LucrariTable tblLucrari = null;
   private JScrollPane scpSali = new JScrollPane();

   // ///////////////////////
   // DATA SECTION
   // /////////////////////
   private boolean isModified;

   private LucrareVo lucrareCurenta;
   /**
    * Raw list of LucrareVo that also backs the table model; it is edited in place on delete and
    * replaced by a fresh DAO list after an add.
    */
   private ArrayList lucrari;
   /**
    * Selects which entries are loaded and supplies the barem id for each new entry.
    */
   private BaremVo baremSelectat;
   /**
    * Supplies the corector id when a corectura is removed and is passed to ItemDialog.
    */
   private CorectorVo corectorSelectat;

   // ///////////////////////
   // METHODS SECTION
   // /////////////////////

   public LucrariDialog(Frame parent, String title, boolean modal, BaremVo barem, CorectorVo corectorVo, String tipSubiect) {
      super(parent, title, modal);
      baremSelectat = barem;
      txtNumarLucrare.setColumns(8);
      corectorSelectat = corectorVo;
      tipSubiectVal = new ApplicationLabel("<html><B><FONT COLOR=BLUE>" + tipSubiect + "</FONT></B></html>"); //$NON-NLS-1$
      // corectorVo must not be null, since its name is read here to build the label.
      corectorVal = new ApplicationLabel("<html><B><FONT COLOR=RED>" + corectorVo.getNumePrenume() + "</FONT></B></html>"); //$NON-NLS-1$

      // The true flag binds Escape on key release; putting it in the root pane's ancestor input
      // map makes it close the dialog whichever child has focus.
      KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
      getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction"); //$NON-NLS-1$
      getRootPane().getActionMap().put("CloseAction", new AbstractAction() { //$NON-NLS-1$
               public void actionPerformed(ActionEvent ae) {
                  dispose();
               }
            });

      // Must run before jbInit, which adds a mouse listener to tblLucrari and puts it in the
      // scroll pane.
      createTable();

      // A failure during layout is logged and swallowed, so the dialog may still open partly
      // built.
      try {
         jbInit();
      } catch (Exception e) {
         e.printStackTrace();
         logger.error("Eroare initializare LucrariDialog", e); //$NON-NLS-1$

      }

      // Centered only after jbInit has set the size constraints and layout.
      ClientCache.centerDialog(this);
   }

   private void jbInit() throws Exception {
      initResizableConstraints(new Dimension(650, 475), null, new Dimension(650, 475));
      // Column 2 holds labels and column 4 grows with values; rows 2, 4, 6, 8 and 10 are logo,
      // subject type, corector, start number and count, row 12 the action buttons, row 14 the
      // table (at least 40dlu, grows) and row 16 the close button.
      getContentPane().setLayout(new FormLayout(
            "5dlu,pref,10dlu,30dlu:grow,5dlu", "5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,3dlu,20px,3dlu,40dlu:grow,7dlu,20px,5dlu")); //$NON-NLS-1$ //$NON-NLS-2$
      setTitle("Lista lucr\u0103rilor pentru op\u0163iunile selectate"); //$NON-NLS-1$

      // the logo image is not shipped; without it the dialog is laid out with no logo
      java.net.URL imgSigla = LoginDialog.class.getResource("/img/sigla1.jpg"); //$NON-NLS-1$
      if (imgSigla != null)
         sigla.setIcon(new ImageIcon(imgSigla));

      scpSali.setFont(Globals.TAHOMA);

      btnStergereRenuntare.setText("\u015eterge lucrare"); //$NON-NLS-1$
      btnStergereRenuntare.setBounds(new Rectangle(225, 175, 85, 20));
      btnStergereRenuntare.setFont(Globals.TAHOMA);
      // The four action buttons form a focus cycle: delete entry, remove corectura, add entry, add
      // corectura, then back to delete entry.
      btnStergereRenuntare.setNextFocusableComponent(btnStergeCorectura);
      btnStergereRenuntare.setMnemonic('t');
      // Deleting entries is admin-only, while both corectura buttons are always enabled.
      btnStergereRenuntare.setEnabled(ClientCache.getLoggedUser().isAdmin());
      btnStergereRenuntare.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               btnStergereRenuntare_actionPerformed(e);
            }
         });

      btnStergeCorectura.setText("\u015eterge corectur\u0103"); //$NON-NLS-1$
      btnStergeCorectura.setBounds(new Rectangle(225, 175, 85, 20));
      btnStergeCorectura.setFont(Globals.TAHOMA);
      btnStergeCorectura.setNextFocusableComponent(btnAdaugaModifica);
      btnStergeCorectura.setMnemonic('g');
      btnStergeCorectura.setEnabled(true);
      btnStergeCorectura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               btnStergeCorectura_actionPerformed(e);
            }
         });

      btnCorectura.setText("Adaug\u0103 corectur\u0103"); //$NON-NLS-1$
      btnCorectura.setBounds(new Rectangle(225, 175, 85, 20));
      btnCorectura.setFont(Globals.TAHOMA);
      btnCorectura.setNextFocusableComponent(btnStergereRenuntare);
      btnCorectura.setMnemonic('c');
      btnCorectura.setEnabled(true);
      btnCorectura.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               btnCorectura_actionPerformed();
            }
         });

      btnAdaugaModifica.setText("Adaug\u0103 lucrare"); //$NON-NLS-1$
      btnAdaugaModifica.setBounds(new Rectangle(320, 175, 85, 20));
      btnAdaugaModifica.setFont(Globals.TAHOMA);
      btnAdaugaModifica.setNextFocusableComponent(btnCorectura);
      btnAdaugaModifica.setMnemonic('a');
      btnAdaugaModifica.setEnabled(ClientCache.getLoggedUser().isAdmin());
      btnAdaugaModifica.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               btnAdaugaModifica_actionPerformed(e);
            }
         });

      btnIesire.setText("\u00cenchide"); //$NON-NLS-1$
      btnIesire.setBounds(new Rectangle(380, 315, 75, 25));
      btnIesire.setFont(Globals.TAHOMA);
      btnIesire.setMnemonic('n');
      btnIesire.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               btnIesire_actionPerformed(e);
            }
         });
      // A double click on a row opens the corectura dialog; see tblSali_mouseClicked.
      tblLucrari.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
               tblSali_mouseClicked(e);
            }
         });

      txtNumarLucrare.setEnabled(ClientCache.getLoggedUser().isAdmin());
      cmbNumarLucrari.setEnabled(ClientCache.getLoggedUser().isAdmin());

      // Each item must parse as an int, because the add handler calls Integer.parseInt on the
      // selection without a guard.
      cmbNumarLucrari.addItem("1");
      cmbNumarLucrari.addItem("5");
      cmbNumarLucrari.addItem("10");
      cmbNumarLucrari.addItem("50");
      cmbNumarLucrari.addItem("100");

      // Layout

      CellConstraints cc = new CellConstraints();
      JPanel btnsPanel = new JPanel(new FormLayout("pref", "20px"));
      btnsPanel.add(btnIesire, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      getContentPane().add(btnsPanel, cc.xy(2, 16));
      // Four action buttons sit in columns 1, 3, 5 and 7 with 5dlu gaps; the panel spans all five
      // content columns and is centered on row 12.
      JPanel btnsPanel2 = new JPanel(new FormLayout("pref,5dlu,pref,5dlu,pref,5dlu,pref", "20px"));
      btnsPanel2.add(btnAdaugaModifica, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      btnsPanel2.add(btnCorectura, cc.xy(3, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      btnsPanel2.add(btnStergereRenuntare, cc.xy(5, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      btnsPanel2.add(btnStergeCorectura, cc.xy(7, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
      getContentPane().add(btnsPanel2, cc.xyw(1, 12, 5, CellConstraints.CENTER, CellConstraints.DEFAULT));
      getContentPane().add(sigla, cc.xyw(2, 2, 3));
      getContentPane().add(tipSubiect, cc.xy(2, 4));
      getContentPane().add(tipSubiectVal, cc.xy(4, 4));
      getContentPane().add(corector, cc.xy(2, 6));
      getContentPane().add(corectorVal, cc.xy(4, 6));

      getContentPane().add(numarLucrare, cc.xy(2, 8));
      getContentPane().add(deAdaugat, cc.xy(2, 10));
      getContentPane().add(txtNumarLucrare, cc.xy(4, 8, CellConstraints.LEFT, CellConstraints.DEFAULT));
      getContentPane().add(cmbNumarLucrari, cc.xy(4, 10, CellConstraints.LEFT, CellConstraints.DEFAULT));
      getContentPane().add(scpSali, cc.xyw(2, 14, 3));

      scpSali.getViewport().add(tblLucrari, null);

      tblLucrari.clearSelection();

      txtNumarLucrare.addKeyListener(new KeyAdapter() {
            public void keyTyped(KeyEvent e) {
               txtNumarLucrare_keyTyped(e);
            }
         });
      txtNumarLucrare.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
               txtNumarLucrare_focusGained(e);
            }
         });

   }

   /**
    * Filters characters before they reach the field. Example: in an empty field '0' is consumed,
    * '1' is accepted and a later '0' makes "10"; backspace and delete pass and set isModified, and
    * every other character is consumed.
    */
   private void txtNumarLucrare_keyTyped(KeyEvent evt) {
      int m = evt.getModifiers();
      // only plain keys are accepted: no shift, ctrl or alt
      if ((m & (KeyEvent.SHIFT_MASK | KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK
            | KeyEvent.SHIFT_DOWN_MASK | KeyEvent.CTRL_DOWN_MASK | KeyEvent.ALT_DOWN_MASK)) == 0) {
         JTextComponent c = (JTextComponent) evt.getSource();
         char ch = evt.getKeyChar();
         if (Character.isDigit(ch)) {
            // The length is checked before the digit is inserted, so an 8-digit field refuses more
            // digits unless some text is selected and would be replaced.
            if (c.getText().length() >= 8 && c.getSelectedText() == null) {
               evt.consume();
            }else if (c.getText().length() == 0 && ch == '0') {
                evt.consume();
             }
             else{
               isModified = true;
             }

         } else {
            if (ch == '\b' || ch == KeyEvent.VK_DELETE) {
               isModified = true;
            } else {
               evt.consume();
            }

         }

      } else {
         evt.consume();
      }
   }

   /**
    * Selecting all text on focus makes the next typed digit replace the previous start number.
    */
   private void txtNumarLucrare_focusGained(FocusEvent e) {
      txtNumarLucrare.setSelectionStart(0);
      txtNumarLucrare.setSelectionEnd(txtNumarLucrare.getText().length());
   }

   /**
    * Uses only getSelectedRow, the lowest selected index, even when several rows are selected. It
    * loads that entry's corecturi with their PunctajVo arrays, hands them to ItemDialog through
    * setDate, and disposes the dialog once show() returns; with modal set to true, show() blocks
    * until the user closes it.
    */
   private void btnCorectura_actionPerformed() {
      if (tblLucrari.getSelectedRowCount() == 0) {
         Show.info("Selecta\u0163i o lucrare sau adaug\u0103 o lucrare nou\u0103"); //$NON-NLS-1$
         return;
      }
      int row = tblLucrari.getSelectedRow();
      LucrareVo lucrareVo = (LucrareVo) lucrari.get(row);

      if (lucrareVo != null) {
         Map<CorecturaVo, PunctajVo[]> elements = CadreDidacticeDAO.getCorecturi(lucrareVo);
         ItemDialog d = new ItemDialog(ClientCache.getFrame(), "", true, corectorSelectat, //$NON-NLS-1$
               tipSubiectVal.getText(), lucrareVo, baremSelectat);
         d.setDate(corectorSelectat, lucrareVo, baremSelectat, elements);
         d.show();
         d.dispose();

      } else {
         Show.info("Nici un candidat \u00een tabel!"); //$NON-NLS-1$
      }

   }

   /**
    * After a yes answer (option 0), each selected entry is removed in the database, and realrows
    * records only those whose removal returned normally. If removeLucrari throws at the third of
    * five rows, the finally block drops just the first two from lucrari, keeping the list in step
    * with the database, and the catch then shows the error.
    */
   private void btnStergereRenuntare_actionPerformed(ActionEvent e) {
      if (tblLucrari.getSelectedRowCount() == 0) {
         Show.info("Selecta\u0163i o inregistrare");
         return;
      }
      if (0 == Show.yesNoDialog("Sunte\u0163i sigur ca vre\u0163i s\u0103 \u015fterge\u0163i?\nSe vor \u015fterge \u015fi corecturile deja introduse.")) { //$NON-NLS-1$
         int index = -1;
         int rows[] = tblLucrari.getSelectedRows();
         int realrows[] = new int[rows.length];
         int cnt = 0;
         try {
            try {
            for (int i = 0; i < rows.length; i++) {
               LucrareVo lucrareVo = (LucrareVo) lucrari.get(rows[i]);
              CadreDidacticeDAO.removeLucrari(lucrareVo.getIdLucrare());

               realrows[cnt] = rows[i];
               cnt++;
            }
            } finally {
            // stergere dupa ce s-a parcurs tabela
            for (int i = cnt - 1; i >= 0; i--) {
               lucrari.remove(realrows[i]);
            }
            // The table shares the edited list, so revalidate and repaint are enough to show the
            // removed rows.
            tblLucrari.revalidate();
            tblLucrari.clearSelection();
            scpSali.repaint();
            }
         } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date - LucrariDialog - btnDelete_actionPerformed", e1); //$NON-NLS-1$
            Show.error("Eroare baza de date"); //$NON-NLS-1$
         }
      }
   }

   /**
    * Removes this corector's corectura for each selected entry. The entry list is not changed, and
    * a DBException stops the loop, leaving removals already done in place.
    */
   private void btnStergeCorectura_actionPerformed(ActionEvent e) {
      if (tblLucrari.getSelectedRowCount() == 0) {
         Show.info("Selecta\u0163i o inregistrare");
         return;
      }
      if (0 == Show.yesNoDialog("Sunte\u0163i sigur ca vre\u0163i s\u0103 \u015fterge\u0163i corectura?")) { //$NON-NLS-1$
         int index = -1;
         int rows[] = tblLucrari.getSelectedRows();
        try {
            for (int i = 0; i < rows.length; i++) {
               LucrareVo lucrareVo = (LucrareVo) lucrari.get(rows[i]);
              CadreDidacticeDAO.removeCorectura(lucrareVo.getIdLucrare(), corectorSelectat.getId());

            }

            tblLucrari.revalidate();
            tblLucrari.clearSelection();
            scpSali.repaint();
         } catch (DBException e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date - LucrariDialog - btnDelete_actionPerformed", e1); //$NON-NLS-1$
            Show.error("Eroare baza de date"); //$NON-NLS-1$
         }
      }
   }

   /**
    * The returned flag is ignored by the button listener. With start 100 and count 5 it creates
    * numbers 100 through 104; each failed addLucrare adds one to erori and the loop goes on, so
    * one failure reports 4 added.
    */
   private boolean btnAdaugaModifica_actionPerformed(ActionEvent e) {
      
      txtNumarLucrare.setText(txtNumarLucrare.getText().trim());
      // Parsed outside the try, so a non-numeric combo item would escape this handler's catch
      // blocks.
      int deAdaugat = Integer.parseInt((String)cmbNumarLucrari.getSelectedItem());
      ArrayList errors = new ArrayList();

      if (txtNumarLucrare.getText().length() == 0) {
         errors.add("Num\u0103rul lucr\u0103rii este obligatoriu");
      }

      if (errors.isEmpty()) {
         try {
       int erori = 0;
            for (int i=0;i<deAdaugat;i++){
              try{
          LucrareVo lucrareVo = new LucrareVo();
         // The start text is parsed inside the loop, so an unparseable value throws on the first
         // pass before anything is added and is caught below as NumberFormatException.
         lucrareVo.setNumarLucrare(""+(Integer.parseInt(txtNumarLucrare.getText())+i));
            lucrareVo
                  .setIdBarem(baremSelectat.getIdBarem());
            lucrareVo.setIdLucrare(CadreDidacticeDAO.addLucrare(lucrareVo));
              }
              catch(DBException e1){
                 erori++;
              }
            }

            // The assignment inside the call makes the field and the new table model the same
            // list, so row indexes match again after the reload.
            tblLucrari.setModel(lucrari = CadreDidacticeDAO.getLucrari(baremSelectat));
            tblLucrari.revalidate();
            scpSali.repaint();
            Show.info("Au fost ad\u0103ugate " + (deAdaugat-erori) + " lucr\u0103ri.");
            // Clears the start number and isModified but keeps the count chosen in the combo.
            restoreDialog();
         } catch (NumberFormatException e1) {
            logger.error("Numar lucrare invalid", e1); //$NON-NLS-1$
            Show.error("Num\u0103rul lucr\u0103rii nu este valid"); //$NON-NLS-1$
            return false;
         } catch (Exception e1) {
            e1.printStackTrace();
            logger.error("Eroare baza de date", e1); //$NON-NLS-1$
            return false;
         }
      }

      else {
         // Each collected error is added on its own line of the message.
         String eroare = new String();
         for (int i = 0; i < errors.size(); i++) {
            eroare += (String) errors.get(i)+"\n";
         }
         Show.error(eroare);
         return false;
      }
      return true;
   }

   private boolean salaExista() {
      boolean ret = false;
      return ret;
   }

   /**
    * Two columns, each given width 600 in dim, with one "0" flag per column passed as the editable
    * list. The list is loaded from the DAO before the table is built around it.
    */
   private void createTable() {
      int dim[] = new int[] { 600, 600 };

      ArrayList columns = new ArrayList();
      ArrayList editable = new ArrayList();

      columns.add("Num\u0103rul lucr\u0103rii"); //$NON-NLS-1$
      columns.add("Varianta de barem (subiect)"); //$NON-NLS-1$

      for (int i = 0; i < columns.size(); i++) {
         editable.add("0"); //$NON-NLS-1$
      }
      lucrari = CadreDidacticeDAO.getLucrari(baremSelectat);
      tblLucrari = new LucrariTable(lucrari, editable, columns, dim);
      
   }



   private void btnIesire_actionPerformed(ActionEvent e) {
      dispose();
   }


   /**
    * Clears the start-number field and resets lucrareCurenta and isModified after a successful
    * add.
    */
   private void restoreDialog() {
      lucrareCurenta = null;

      txtNumarLucrare.setText(""); //$NON-NLS-1$
      isModified = false;
   }

   /**
    * Only a double click (click count 2) opens the corectura dialog; single clicks just change the
    * selection.
    */
   public void tblSali_mouseClicked(MouseEvent e) {
      if (e.getClickCount() == 2) {
         btnCorectura_actionPerformed();
      }
   }
}
