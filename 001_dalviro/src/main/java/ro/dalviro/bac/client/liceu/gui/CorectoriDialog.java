/*
 * Swing dialog for keeping the list of correctors: a form of four text fields and a subject-type
 * combo above a table of correctors loaded through CadreDidacticeDAO. The constructor must run
 * createTable, then createCombo, then jbInit, because jbInit wires listeners onto the table and
 * combo those steps build. The dialog has two modes: add mode, where corectorCurent is null, and
 * modify mode, entered by double-clicking a row and left through restoreDialog. The isModified
 * flag is set by typing and by combo changes, and is checked before another row is loaded, so
 * edits are not silently overwritten. Two static maps translate between combo labels and subject
 * ids in both directions.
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
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.CorectoriTable;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class CorectoriDialog extends ResizableDialog
{
    static Logger logger = Logger.getLogger(CorectoriDialog.class.getName());

    private JLabel                      numePrenume                  = new ApplicationLabel("Numele şi prenumele");
    private JLabel                      unitateInvatamant          =new ApplicationLabel ("Unitatea de învăţământ din care provine");
    private JLabel                      specializare                 =new ApplicationLabel("Specializarea");
    private JLabel                      gradDidactic                  = new ApplicationLabel("Gradul didactic");
    private JLabel                      tipSubiect                     = new ApplicationLabel("Tip subiect corectat");
    private JTextField                  txtNumePrenume               = new ApplicationTextfield();
    private JTextField                  txtUnitateInvatamant       = new ApplicationTextfield();
    private JTextField                  txtSpecializare              = new ApplicationTextfield();
    private JTextField txtGradDidactic = new ApplicationTextfield();
    private JComboBox                 cmbTipSubiectComisie   = new SearchableCombo();
    private JButton      btnStergereRenuntare  = new JButton();
    private JButton                     btnAdaugaModifica       = new JButton();
    private JButton                     btnIesire               = new JButton();
    /**
     * Stays null until createTable runs, so jbInit would fail on it if the constructor order
     * changed.
     */
    private CorectoriTable        tblcorectori                     = null;
    private JScrollPane                 scpSali                    = new JScrollPane();
  /**
   * Set by keystrokes in any text field and by every combo item event, cleared by restoreDialog
   * and after a row is loaded.
   */
  private boolean isModified;
  /**
   * Null means add mode; otherwise it is the element of corectori being edited, taken from the
   * table row that was double-clicked.
   */
  private CorectorVo            corectorCurent;
    /**
     * Backing list of the table; selected row indices from the table are used directly as indexes
     * into it, so view order must match list order.
     */
    private ArrayList                 corectori;
    /**
     * Both maps are static and filled with put in createCombo, so opening the dialog again
     * overwrites the same label and id keys rather than adding new ones.
     */
    public static HashMap<Object, Object> mapOfIds = new HashMap<Object, Object>();
    public static HashMap<Object, Object> mapOfSubjects = new HashMap<Object, Object>();

    public CorectoriDialog()
    {
        // Opens modal over the application frame with an empty title; jbInit sets the real title
        // afterwards.
        this(ClientCache.getFrame(), "", true);
    }

    
    /**
     * @param parent
     * @param title
     * @param modal
     */
    public CorectoriDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        // Escape inchide dialogul
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        // The key stroke is bound on release and for any focused descendant, so Escape closes the
        // dialog from any field, without the unsaved-changes check used when a row is
        // double-clicked.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
          getRootPane().getActionMap().put("CloseAction", new AbstractAction()
          {
              public void actionPerformed(ActionEvent ae)
              {
            	  dispose();
              }
          });
        createTable();
        createCombo();
        // Layout errors are only logged, so the dialog may still be centered and shown partly
        // built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            logger.error("Eroare initializare RepartitieSaliDialog",e);
        }
        ClientCache.centerDialog(this);
    }

    private void createCombo()
    {
	    	// The first item and its id 1 are fixed here rather than read from the DAO;
	    	// restoreDialog returns to index 0, so this is the default subject and keeps the combo
	    	// from ever being empty.
	    	cmbTipSubiectComisie.addItem("E)a) - Limba romana");
	    	mapOfIds.put("E)a) - Limba romana", new Integer(1));
	    	mapOfSubjects.put(new Integer(1), "E)a) - Limba romana");

	    	// Each of the three DAO lists gets its own label prefix; a subject with id 7 and name
	    	// "X" becomes "E)b) - X", mapped to 7 in mapOfIds and back in mapOfSubjects. Labels
	    	// are keys, so two subjects with the same name in one group share one entry, the last
	    	// one read.
	    	ArrayList<Object> tipuriSubiecte =  RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
            for (int i = 0; i < tipuriSubiecte.size(); i++)
            {
                TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
                cmbTipSubiectComisie.addItem("E)b) - " + tipSubiectVo.getNume());
                mapOfIds.put("E)b) - " + tipSubiectVo.getNume(), tipSubiectVo.getId());
                mapOfSubjects.put(tipSubiectVo.getId(), "E)b) - " +tipSubiectVo.getNume());
             }

	    	tipuriSubiecte =  RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_D");
            for (int i = 0; i < tipuriSubiecte.size(); i++)
            {
                TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
                cmbTipSubiectComisie.addItem("E)c) - " + tipSubiectVo.getNume());
                mapOfIds.put("E)c) - " + tipSubiectVo.getNume(), tipSubiectVo.getId());
                mapOfSubjects.put(tipSubiectVo.getId(), "E)c) - " +tipSubiectVo.getNume());
             }

	    	tipuriSubiecte =  RapoarteDAO.getTipuriSubiecteProba("ID_PROBA_E");
            for (int i = 0; i < tipuriSubiecte.size(); i++)
            {
                TipSubiectVo tipSubiectVo = (TipSubiectVo) tipuriSubiecte.get(i);
                cmbTipSubiectComisie.addItem("E)d) - " + tipSubiectVo.getNume());
                mapOfIds.put("E)d) - " + tipSubiectVo.getNume(), tipSubiectVo.getId());
                mapOfSubjects.put(tipSubiectVo.getId(), "E)d) - " +tipSubiectVo.getNume());
             }
    }

    /**
     * @throws Exception
     *
     */
    private void jbInit() throws Exception
    {
        initResizableConstraints(new Dimension(500, 375), null, new Dimension(500, 375));
        // The label column takes its preferred width and the field column grows; form rows are 2
        // to 10, the action buttons sit in row 12, the table in the growing row 14 and the close
        // button in row 16.
        this.getContentPane().setLayout(new FormLayout("5dlu,pref,1dlu,30dlu:grow,5dlu", "5dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,pref,3dlu,20px,3dlu,40dlu:grow,7dlu,20px,5dlu"));
        this.setTitle("Lista nominala a corectorilor probelor scrise");
        scpSali.setFont(Globals.TAHOMA);

        cmbTipSubiectComisie.setUI(ClientCache.getSteppedUI(400, 200));
        cmbTipSubiectComisie.setFont(Globals.TAHOMA);

        cmbTipSubiectComisie.addItemListener(new ItemListener()
        {
            public void itemStateChanged(ItemEvent e)
            {
            }
        });
     btnStergereRenuntare.setText("Şterge");
     // FormLayout positions the components when the container is laid out, so these bounds are
     // replaced by the cell constraints.
     btnStergereRenuntare.setBounds(new Rectangle(225, 175, 85, 20));
      btnStergereRenuntare.setFont(Globals.TAHOMA);
      btnStergereRenuntare.setNextFocusableComponent(btnAdaugaModifica);
      btnStergereRenuntare.setMnemonic('t');
      // The same button deletes in add mode and cancels editing in modify mode; the handler tells
      // the two apart by its current text.
      btnStergereRenuntare.addActionListener(new ActionListener()
      {
            public void actionPerformed(ActionEvent e)
            {
              btnStergereRenuntare_actionPerformed(e);
            }
          });
    btnAdaugaModifica.setText("Adaugă");
      btnAdaugaModifica.setBounds(new Rectangle(320, 175, 85, 20));
        btnAdaugaModifica.setFont(Globals.TAHOMA);
        btnAdaugaModifica.setMnemonic('a');
        btnAdaugaModifica.addActionListener(new ActionListener()
        {
              public void actionPerformed(ActionEvent e)
              {
                btnAdaugaModifica_actionPerformed(e);
              }
            });
      btnIesire.setText("Închide");
      btnIesire.setBounds(new Rectangle(380, 315, 75, 25));
        btnIesire.setFont(Globals.TAHOMA);
        btnIesire.setMnemonic('n');
        btnIesire.addActionListener(new ActionListener()
        {
              public void actionPerformed(ActionEvent e)
              {
                btnIesire_actionPerformed(e);
              }
            });
            // Only double clicks matter here; tblSali_mouseClicked ignores single clicks.
            tblcorectori.addMouseListener(new MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    tblSali_mouseClicked(e);
                }
            });
        CellConstraints cc = new CellConstraints();
        JPanel btnsPanel = new JPanel(new FormLayout("pref", "20px"));
        btnsPanel.add(btnIesire, cc.xy(1, 1, CellConstraints.RIGHT, CellConstraints.DEFAULT));
        this.getContentPane().add(btnsPanel, cc.xy(2, 16));
        this.getContentPane().add(numePrenume, cc.xy(2, 2));
        this.getContentPane().add(txtNumePrenume, cc.xy(4, 2));
        this.getContentPane().add(unitateInvatamant, cc.xy(2, 4));
        this.getContentPane().add(txtUnitateInvatamant, cc.xy(4, 4));
        this.getContentPane().add(gradDidactic, cc.xy(2, 6));
        this.getContentPane().add(txtGradDidactic, cc.xy(4, 6));
        this.getContentPane().add(specializare, cc.xy(2, 8));
        this.getContentPane().add(txtSpecializare, cc.xy(4, 8));
        this.getContentPane().add(tipSubiect, cc.xy(2, 10));
        this.getContentPane().add(cmbTipSubiectComisie, cc.xy(4, 10));

        this.getContentPane().add(btnAdaugaModifica, cc.xy(2, 12,CellConstraints.RIGHT,CellConstraints.DEFAULT));
        this.getContentPane().add(btnStergereRenuntare, cc.xy(4, 12,CellConstraints.LEFT,CellConstraints.DEFAULT));
        this.getContentPane().add(scpSali, cc.xyw(2, 14, 3));
        // The table is placed in the scroll pane's viewport so its header and rows scroll inside
        // the growing row 14.
        scpSali.getViewport().add(tblcorectori,null);
    tblcorectori.clearSelection();
    // keyTyped fires only for user typing, not for setText, so filling the fields from a row does
    // not mark the form as modified.
    txtNumePrenume.addKeyListener(new KeyAdapter()
    {
          public void keyTyped(KeyEvent e)
          {
        	  isModified = true;
          }
      });

    txtGradDidactic.addKeyListener(new KeyAdapter()
    {
          public void keyTyped(KeyEvent e)
          {
        	  isModified = true;
          }
      });

    txtSpecializare.addKeyListener(new KeyAdapter()
    {
          public void keyTyped(KeyEvent e)
          {
        	  isModified = true;
          }
      });

    txtUnitateInvatamant.addKeyListener(new KeyAdapter()
    {
          public void keyTyped(KeyEvent e)
          {
        	  isModified = true;
          }
      });

    // This fires for programmatic selection changes too, such as setSelectedItem in
    // tblSali_mouseClicked and setSelectedIndex in restoreDialog, which is why both clear
    // isModified after selecting.
    cmbTipSubiectComisie.addItemListener(new ItemListener()
    {
    	 public void itemStateChanged(ItemEvent e)
         {
        	  isModified = true;
         }
      });

    }

    /**
     * Either cancels modify mode or deletes all selected correctors, after confirmation, from the
     * database and then from the local list.
     */
    private void btnStergereRenuntare_actionPerformed(ActionEvent e)
    {
     // In modify mode the button reads "Renunţă", which starts with "Renu"; in add mode it reads
     // "Şterge".
     if (btnStergereRenuntare.getText().startsWith("Renu"))
     {
    	 restoreDialog();
     }
     else
     {

         if (tblcorectori.getSelectedRowCount() == 0)
         {
        	 Show.info("Selecta\u0163i o inregistrare");
             return;
         }

        // A return of 0 is taken as the user confirming the delete.
        if (0 == Show.yesNoDialog("Sunte\u0163i sigur ca vre\u0163i s\u0103 \u015fterge\u0163i?"))
        {
            int index = -1;
            // Selected view rows map one to one onto corectori indexes, so every selected row
            // becomes one id and one index to remove.
            int[] rows = tblcorectori.getSelectedRows();
            int[] realrows = new int[rows.length];
            int cnt = 0;
            ArrayList<Object> ids = new ArrayList<Object>();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < rows.length; i++)
            {
                CorectorVo corectorVo = (CorectorVo) corectori.get(rows[i]);
                ids.add(new Integer(corectorVo.getId()));
                realrows[cnt] = rows[i];
                cnt++;
            }
            if(sb.length() > 0)
            {
                Show.info(sb.toString());
            }
            try
            {
                if (ids.size() > 0)
                {
                    CadreDidacticeDAO.removeCorectori(ids);
                    // Removing from the highest index down keeps the remaining indexes valid: for
                    // selected rows {1, 3}, index 3 goes first, then 1, whereas removing 1 first
                    // would shift the old row 3 to index 2.
                    for (int i = cnt - 1; i >= 0; i--)
                    {
                        // realrows holds int values, so this removes by position, not by object.
                        corectori.remove(realrows[i]);
                    }
                    // The list is edited in place rather than reloaded, so the table model is
                    // expected to read the same list object.
                    tblcorectori.revalidate();
                    tblcorectori.clearSelection();
                    scpSali.repaint();
                }
            }
            catch (DBException e1)
            {
                e1.printStackTrace();
                logger.error("Eroare baza de date - CorecotoriDialog - btnDelete_actionPerformed", e1);
                Show.error("Eroare baza de date. Corectorul nu poate fi şters deoarece are corecturi introduse.");
            }
        }
      }
    }

    /**
     * Returns true only when the corrector was saved and the dialog went back to add mode;
     * treatModified passes that result on. The event argument is not read, so it may be null.
     */
    private boolean btnAdaugaModifica_actionPerformed(ActionEvent e)
    {
    // Trimmed values are written back, so the user sees what is saved, and a field holding only
    // spaces counts as empty.
    this.txtNumePrenume.setText(txtNumePrenume.getText().trim());
    this.txtUnitateInvatamant.setText(txtUnitateInvatamant.getText().trim());
    this.txtGradDidactic.setText(txtGradDidactic.getText().trim());
    this.txtSpecializare.setText(txtSpecializare.getText().trim());
    ArrayList<String> errors = new ArrayList<String>();
    // The combo is not checked because it always has at least the fixed first item.
    if (txtNumePrenume.getText().length() == 0 || txtUnitateInvatamant.getText().length()==0 ||
            	txtGradDidactic.getText().length()==0 || txtSpecializare.getText().length() ==0 )
        {
        errors.add("Toate câmpurile sunt obligatorii");
        }
    if (errors.isEmpty())
        {
         try
         {
            if (corectorCurent == null)
            {
            	CorectorVo corectorVo = new CorectorVo();
                corectorVo.setNumePrenume(txtNumePrenume.getText());
                corectorVo.setUnitateProvenienta(txtUnitateInvatamant.getText());
                corectorVo.setGradDidactic(txtGradDidactic.getText());
                corectorVo.setSpecializare(txtSpecializare.getText());
                // The id is found by the combo label; a label missing from mapOfIds gives a null
                // subject id.
                corectorVo.setIdTipSubiect( (Integer) mapOfIds.get(cmbTipSubiectComisie.getSelectedItem()));
                try
                {
                	// After the insert the whole list is reloaded and set as the table model, and
                	// corectori is reassigned in the same expression so row indexes keep matching
                	// the new list.
                	corectorVo.setId(CadreDidacticeDAO.addCorector(corectorVo));
                	tblcorectori.setModel(corectori = CadreDidacticeDAO.getCorectori());
                	tblcorectori.revalidate();
                	scpSali.repaint();
                }
                catch (DBException e1)
                {
                    e1.printStackTrace();
                    logger.error("Eroare inserare cadru in baza de date",e1);
                    Show.error("Eroare baza de date. Datele nu au fost salvate.");
                    return false;
                }
            }
            else
            {
                // The old text values are kept so the in-memory object can be put back if the
                // update fails, because corectorCurent is also an element of the table's list.
                String vechiNume = corectorCurent.getNumePrenume();
                String vechiaUnitate = corectorCurent.getUnitateProvenienta();
                String vechiulGrad = corectorCurent.getGradDidactic();
                String vechiaSpecializare = corectorCurent.getSpecializare();
                corectorCurent.setNumePrenume(txtNumePrenume.getText());
                corectorCurent.setUnitateProvenienta(txtUnitateInvatamant.getText());
                corectorCurent.setGradDidactic(txtGradDidactic.getText());
                corectorCurent.setSpecializare(txtSpecializare.getText());
                corectorCurent.setIdTipSubiect( (Integer) mapOfIds.get(cmbTipSubiectComisie.getSelectedItem()));
                try
                {
                	CadreDidacticeDAO.updateCorector(corectorCurent);
                	// Reloading replaces corectori with a fresh list, so corectorCurent no longer
                	// belongs to it; restoreDialog below clears it.
                	tblcorectori.setModel(corectori = CadreDidacticeDAO.getCorectori());
                	tblcorectori.revalidate();
                	scpSali.repaint();
                }
                catch (DBException e1)
                {
                    e1.printStackTrace();
                    logger.error("Eroare inserare cadru in baza de date",e1);
                    corectorCurent.setNumePrenume(vechiNume);
                    corectorCurent.setUnitateProvenienta(vechiaUnitate);
                    corectorCurent.setGradDidactic(vechiulGrad);
                    corectorCurent.setSpecializare(vechiaSpecializare);
                    Show.error("Eroare baza de date. Datele nu au fost salvate.");
                    return false;
                }

			}
        	// Reached only after a successful insert or update, returning the form to add mode and
        	// clearing isModified.
        	restoreDialog();
        	return true;

          }
         catch (Exception e1)
         {
             e1.printStackTrace();
             logger.error("Eroare baza de date", e1);
         }
        }
        else
        {
          // All validation messages are joined, one per line, into a single error dialog.
          String eroare = new String();
          for (int i = 0; i < errors.size(); i++)
          {
            eroare = eroare + errors.get(i) + "\n";
          }
          Show.error(eroare);
          return false;
        }

        return false;
    }

    // Nu face nicio verificare, intoarce mereu false
    private boolean salaExista()
    {
        boolean ret = false;
        return ret;
    }

  private void modifyDialog()
  {
    // isModified is cleared here, before the fields are filled. setText does not fire keyTyped, but
    // the combo selection fires the item listener, so the caller clears the flag again after
    // loading the fields.
    isModified = false;
    // The button texts set here are what btnStergereRenuntare_actionPerformed reads to choose
    // between cancel and delete.
    btnAdaugaModifica.setText("Modifică");
    btnAdaugaModifica.setMnemonic('M');
    // The subject type cannot be changed while editing; the update re-reads the id from the combo,
    // which keeps the value loaded from the row.
    cmbTipSubiectComisie.setEnabled(false);
    btnStergereRenuntare.setText("Renunţă");
    btnStergereRenuntare.setMnemonic('R');
  }

  /**
   * Returns true when the caller may go on: the data was saved, or the user chose to discard it,
   * which resets the form. Cancel or a failed save returns false and leaves the form as it is.
   */
  public boolean treatModified()
  {
    int result = Show.yesNoCancelDialog("Datele nu sunt salvate. Doriţi să salvaţi datele?");
    if (result == JOptionPane.YES_OPTION)
    {
      return btnAdaugaModifica_actionPerformed(null);
    }
    if (result == JOptionPane.NO_OPTION)
    {
      restoreDialog();
      return true;
    }
    return false;
  }

  /**
   * la un double click pe o linie a tabelei, metoda incarca datele corectorului in dialog si trece dialogul in modul de modificare.
   * @param e
   */
  public void tblSali_mouseClicked(MouseEvent e)
    {
	  // Before loading a new row, unsaved edits in the form go through treatModified; only when it
	  // allows it does the dialog switch to modify mode.
	  if (e.getClickCount() == 2)
      {
		  boolean proceed = true;
	  	if(isModified)
          {
            proceed = treatModified();
          }
		  if (proceed)
	      {
			// se modifica dialogul
			modifyDialog();
		    // The row comes from the table's selection, which the first click of the double click
		    // has set.
		    corectorCurent = (CorectorVo) corectori.get(tblcorectori.getSelectedRow());
            txtNumePrenume.setText(corectorCurent.getNumePrenume());
            txtUnitateInvatamant.setText(corectorCurent.getUnitateProvenienta());
            txtSpecializare.setText(corectorCurent.getSpecializare());
            txtGradDidactic.setText(corectorCurent.getGradDidactic());
            // mapOfSubjects turns the stored subject id back into its combo label so the matching
            // item is selected.
            cmbTipSubiectComisie.setSelectedItem(mapOfSubjects.get(corectorCurent.getIdTipSubiect()));
            // Cleared again here because the combo selection above fires the item listener and
            // sets the flag.
            isModified = false;
			}
        }
    }

  /**
   * golirea datelor din dialog si revenirea la modul de adaugare
   */

  private void restoreDialog()
  {
    // Restores the add-mode texts and mnemonics that modifyDialog replaced.
    btnAdaugaModifica.setText("Adaugă");
    btnAdaugaModifica.setMnemonic('a');
    btnStergereRenuntare.setText("Şterge");
    btnStergereRenuntare.setMnemonic('t');
    corectorCurent = null;
    txtNumePrenume.setText("");
    txtUnitateInvatamant.setText("");
    txtSpecializare.setText("");
    txtGradDidactic.setText("");
    // Index 0 always exists because createCombo adds the fixed first item before any DAO items.
    cmbTipSubiectComisie.setSelectedIndex(0);
    cmbTipSubiectComisie.setEnabled(true);
    // Cleared last, after setSelectedIndex has fired the combo listener, so the freshly emptied
    // form counts as unmodified.
    isModified = false;
  }

    private void createTable()
    {
        // One width per column, in the same order as the five column titles below.
        int[] dim = new int[]{250, 250, 250, 250, 550};
        ArrayList<Object> columns = new ArrayList<Object>();
        ArrayList<Object> editable = new ArrayList<Object>();
        columns.add("Numele şi prenumele");
        columns.add("Unitatea de învăţământ din care provine");
        columns.add("Specializarea");
        columns.add("Gradul didactic");
        columns.add("Tip subiect corectat");
        // One marker per column, all "0".
        for (int i = 0; i < columns.size(); i++)
        {
            editable.add("0");
        }
        // Initial load from the DAO; the same list object is handed to the table and kept in
        // corectori.
        corectori     = CadreDidacticeDAO.getCorectori();
        tblcorectori = new CorectoriTable(corectori, editable, columns, dim);
    }

    private void btnIesire_actionPerformed(ActionEvent e)
    {
        // Closes without checking isModified, like the Escape binding.
        this.dispose();
    }

}
