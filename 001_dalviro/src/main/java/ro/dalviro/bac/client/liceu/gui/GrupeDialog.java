/*
 * A modal dialog for maintaining the list of groups. It loads the groups, with their candidate
 * counts, into a table; it adds new groups, renames an existing one and deletes the selected ones,
 * writing each change through ConfigDAO. Add mode and edit mode share one text field and one
 * action button. Edit mode is entered by a double-click or by Enter on a row, and grupaCurenta
 * then holds the row being renamed. The isModified flag records unsaved typing in edit mode, and
 * actions that would close the dialog or switch rows first go through treatModified, which can
 * save, discard or cancel. The grupe list is handed to the table and is edited in place before
 * each revalidate and repaint.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.GrupeTable;
import ro.dalviro.bac.client.liceu.model.GrupaVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class GrupeDialog
    extends JDialog
{
    /**
     * Shared logger for initialisation and database errors raised in this dialog.
     */
    static Logger logger = Logger.getLogger(GrupeDialog.class.getName());
    private JLabel lblNumeGrupa = new JLabel();
    private JTextField txtNumeGrupa = new JTextField();
    private JButton btnAdd = new JButton();
    private JButton btnDelete = new JButton();
    private JButton btnRenunta = new JButton();
    private JButton btnInchide = new JButton();
    private JTable tblGrupe = null;
    /**
     * Rows shown by the table; replaced by the database load in createTable and then edited in
     * place, so index i here is used as table row i.
     */
    private ArrayList grupe = new ArrayList();
    private JScrollPane scpGrupe = new JScrollPane();
    /**
     * Becomes true only when a key is released in the name field while a group is being edited;
     * modifyDialog and restoreDialog reset it.
     */
    private boolean isModified = false;
    /**
     * The group under edit, or null in add mode; btnAdd_actionPerformed uses it to choose between
     * insert and update.
     */
    private GrupaVo grupaCurenta = null;

    public GrupeDialog()
    {
        // Uses the application's main frame as owner and an empty title (jbInit sets the real
        // one), and opens as a modal dialog.
        this(ClientCache.getFrame(), "", true);
    }

    public GrupeDialog(Frame parent, String title, boolean modal)
    {
        super(parent, title, modal);
        // Escape, acting on key release, is bound under input map condition 1
        // (WHEN_ANCESTOR_OF_FOCUSED_COMPONENT), so it works from any focused child. It disposes
        // directly, without the unsaved-changes prompt that the Close button runs.
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().getInputMap(1).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction()
            {
                public void actionPerformed(ActionEvent ae)
                {
                    dispose();
                }
            });        
        try
        {
            // A failure while building the layout is only logged, so the dialog is still centered
            // with whatever was built.
            jbInit();
        }
        catch (Exception e)
        {
        	logger.error("Eroare initializare GrupeDialog", e);
        }
        ClientCache.centerDialog(this);
    }

    private void jbInit()
        throws Exception
    {
        this.setSize(new Dimension(382, 232));
        // Null layout: every component is placed by the absolute bounds set below, so the size is
        // fixed and resizing is turned off.
        getContentPane().setLayout(null);
        this.setTitle("Configurează Grupe");
        this.setResizable(false);
        
        lblNumeGrupa.setText("Numele grupei");
        lblNumeGrupa.setBounds(new Rectangle(205, 80, 70, 20));
        lblNumeGrupa.setFont(Globals.TAHOMA);
        
        txtNumeGrupa.setBounds(new Rectangle(280, 80, 80, 20));
        txtNumeGrupa.setFont(Globals.TAHOMA);
        
        scpGrupe.setBounds(new Rectangle(10, 10, 190, 150));
        scpGrupe.setFont(Globals.TAHOMA);
        
        btnAdd.setText("Adaugă");
        btnAdd.setMnemonic('A');
        btnAdd.setBounds(new Rectangle(285, 105, 75, 25));
        btnAdd.setFont(Globals.TAHOMA);
        btnAdd.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnAdd_actionPerformed(e);
                }
            });
        
        btnDelete.setText("Şterge");
        btnDelete.setMnemonic('t');
        btnDelete.setBounds(new Rectangle(205, 105, 75, 25));
        btnDelete.setFont(Globals.TAHOMA);
        btnDelete.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnDelete_actionPerformed(e);
                }
            });
        
        btnRenunta.setText("Renunţă");
        btnRenunta.setMnemonic('R');
        // Same bounds as btnDelete; the two share one slot, and modifyDialog and restoreDialog
        // show exactly one of them.
        btnRenunta.setBounds(new Rectangle(205, 105, 75, 25));
        btnRenunta.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnRenunta_actionPerformed(e);
                }
            });
        
        btnInchide.setText("Închide");
        btnInchide.setMnemonic('n');
        btnInchide.setBounds(new Rectangle(275, 170, 90, 23));
        btnInchide.setFont(Globals.TAHOMA);
        btnInchide.addActionListener(new java.awt.event.ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    btnInchide_actionPerformed(e);
                }
            });
        
        btnRenunta.setVisible(false);
        btnRenunta.setFont(Globals.TAHOMA);
        
        // Must run before the table listeners below, because createTable creates tblGrupe and
        // loads grupe.
        createTable();
        tblGrupe.setBounds(new Rectangle(20, 5, 258, 148));
        tblGrupe.setFont(Globals.TAHOMA);
        tblGrupe.addMouseListener(new java.awt.event.MouseAdapter()
            {
                public void mouseClicked(MouseEvent e)
                {
                    tblGrupe_mouseClicked(e);
                }
            });
        tblGrupe.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyPressed(KeyEvent evt)
                {
                    // Skips key events that another handler has already consumed.
                    if (!evt.isConsumed())
                        doKeyPressed(evt);
                }
            });
        
        txtNumeGrupa.addKeyListener(new java.awt.event.KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    txtNumeGrupa_keyReleased(e);
                }
            });
        
        this.getContentPane().add(btnDelete, null);
        this.getContentPane().add(btnAdd, null);
        this.getContentPane().add(scpGrupe, null);
        this.getContentPane().add(lblNumeGrupa, null);
        this.getContentPane().add(txtNumeGrupa, null);
        this.getContentPane().add(btnRenunta, null);
        this.getContentPane().add(btnInchide, null);
        scpGrupe.getViewport().add(tblGrupe, null);
    }


    private void btnInchide_actionPerformed(ActionEvent e)
    {
        // With unsaved edits the user must first save or discard; Cancel in treatModified keeps
        // the dialog open.
        boolean proceed = true;
        if (isModified)
            proceed = treatModified();
        if (proceed)
            this.dispose();
    }
    
    final void txtNumeGrupa_keyReleased(KeyEvent e)
    {
        // Typing counts as a change only in edit mode; text typed for a new group never triggers
        // the prompt.
        if (grupaCurenta != null)
            if (!isModified)
                isModified = true;
    }

    private void btnRenunta_actionPerformed(ActionEvent e)
    {
        // With unsaved edits the prompt decides, and No discards and returns to add mode; without
        // edits it goes straight back to add mode.
        if (isModified)
            treatModified();
        else
            restoreDialog();
    }
    
    /**
     * Returns whether the caller may go on. Yes saves through btnAdd_actionPerformed and returns
     * its result, so a failed validation or a database error also stops the caller. No discards
     * through restoreDialog and returns true. Cancel, or closing the prompt, returns false.
     */
    public boolean treatModified()
    {
        int result = Show.yesNoCancelDialog("Datele nu sunt salvate. Doriţi să salvaţi datele?");
        if (result == JOptionPane.YES_OPTION)
            return btnAdd_actionPerformed(null);
        else if (result == JOptionPane.NO_OPTION)
            restoreDialog();
        else
            return false;
        return true;
    }
    
    /**
     * Returns to add mode: clears the edited group and the text, relabels the action button and
     * swaps Cancel back for Delete.
     */
    private void restoreDialog()
    {
        isModified = false;
        btnAdd.setText("Adaugă");
        btnAdd.setMnemonic('A');
        btnRenunta.setVisible(false);
        btnDelete.setVisible(true);
        grupaCurenta = null;
        txtNumeGrupa.setText("");
    }

    private void btnDelete_actionPerformed(ActionEvent e)
    {
        if (tblGrupe.getSelectedRowCount() == 0)
        {
            Show.info("Selectaţi grupele");
            return;
        }
        if (JOptionPane.YES_OPTION == Show.yesNoDialog("Sunteţi sigur că vreţi să ştergeţi?"))
        {
        	@SuppressWarnings("unused")
			int index = -1;
            int rows[] = tblGrupe.getSelectedRows();
            int realrows[] = new int[rows.length];
            int cnt = 0;
            ArrayList ids = new ArrayList();
            StringBuffer sb = new StringBuffer();
            // Sorts each selected row into deletable or refused. The group with id 1 is never
            // deleted, and groups that still have candidates are kept; each refusal adds a line to
            // one message. For selected rows 0, 2 and 3, where row 2 has id 1, ids gets the ids of
            // rows 0 and 3, realrows starts with [0, 3] and cnt is 2.
            for (int i = 0; i < rows.length; i++)
            {
                GrupaVo grp = (GrupaVo)grupe.get(rows[i]);
                if(grp.getIdGrupa() != 1)
                	if(grp.getCount() == 0)
                	{
	                	ids.add(new Integer(((GrupaVo)grupe.get(rows[i])).getIdGrupa()));
	                    realrows[cnt] = rows[i];
	                    cnt++;
                	}
                	else
                		sb.append("Grupa " + grp.getNumeGrupa() + " nu se poate şterge deoarece are candidaţi \n"); 
                else
                {
                	sb.append("Grupa " +  grp.getNumeGrupa() + " nu se poate şterge \n");
                	index = i;
                }
            }
            if(sb.length() > 0)
            	Show.info(sb.toString());
            try
            {
            	if(ids.size() > 0)
            	{
	                // Rows leave the list only after the database delete returns; on DBException
	                // the list stays unchanged.
	                ConfigDAO.removeGrupe(ids);
	                // Removes from the highest index down so that earlier removals don't shift the
	                // rest: with realrows [0, 3], row 3 goes first and then row 0. This relies on
	                // JTable.getSelectedRows returning indexes in ascending order.
	                for (int i = cnt - 1; i >= 0; i--)
	                {
	                    grupe.remove(realrows[i]);
	                }
	                // If the group being edited was deleted, the dialog leaves edit mode.
	                if (grupaCurenta != null && ids.contains(new Integer(grupaCurenta.getIdGrupa())))
	                    restoreDialog();
	                tblGrupe.revalidate();
	    			tblGrupe.clearSelection();
	                scpGrupe.repaint();
            	}
            }
            catch (DBException e1)
            {
                logger.error("Eroare baza de date - GrupeDialog - btnDelete_actionPerformed", e1);
                Show.error("Eroare baza de date");
            }
        }
    }

    /**
     * True when another group already has exactly this name. The group with idGrupa is skipped, so
     * a group can keep its own unchanged name. The comparison is case-sensitive and stops at the
     * first match.
     */
    public boolean grupaExista(int idGrupa, String numeGrupa)
    {
        boolean ret = false;
        for (int i = 0; i < grupe.size(); i++)
        {
            GrupaVo grupa = (GrupaVo)grupe.get(i);
            if (grupa.getNumeGrupa().equals(numeGrupa) && grupa.getIdGrupa() != idGrupa)
            {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 
     * @return true - btnAdd reusit
     */
    private boolean btnAdd_actionPerformed(ActionEvent e)
    {
        // adaugare
    	txtNumeGrupa.setText(txtNumeGrupa.getText().trim());
    	// Stores the field's text as a new group in add mode, or as the new name of grupaCurenta
    	// in edit mode, and returns true only when it was stored; treatModified relies on this
    	// result. The text was trimmed back into the field just above, so validation, the
    	// duplicate check and the stored name all use the trimmed value. Only the first validation
    	// error is shown.
    	ArrayList errors = new ArrayList();
    	Validator.validateGrupa(errors,txtNumeGrupa.getText());
    	if(errors.isEmpty())
    	{
	        // Id 0 in add mode, so grupaExista checks the name against every group whose id is not
	        // 0.
	        int idGrupa = (grupaCurenta == null ? 0 : grupaCurenta.getIdGrupa());
	        if(grupaExista(idGrupa, txtNumeGrupa.getText()))
	        {
	        	Show.info("Grupa exista");
	        	return false;
	        }
	        if (grupaCurenta == null)
	        {
	            GrupaVo grpVo = new GrupaVo();
	            grpVo.setNumeGrupa(txtNumeGrupa.getText());
	            try
	            {
	                // The id returned by the insert is stored on the new row, and the row goes to
	                // index 0 so it shows at the top of the table.
	                grpVo.setIdGrupa(ConfigDAO.addGrupa(grpVo));
	                grupe.add(0,grpVo);
	                tblGrupe.revalidate();
	                scpGrupe.repaint();
	            }
	            catch (DBException e1)
	            {
	                e1.printStackTrace();
	                logger.error("Eroare inserare grupă în baza de date", e1);
	                Show.error("Eroare baza de date");
	                return false;
	            }
	            // Cleared only after a successful insert; the dialog stays in add mode for the
	            // next group.
	            txtNumeGrupa.setText("");
	        }
	    	// modificare
	        else 
	        {
	            String numeVechi = grupaCurenta.getNumeGrupa();
	            // The new name is set on the row before the update, so the table shows it. On
	            // failure the old name is restored and false is returned, leaving edit mode and
	            // isModified as they were.
	            grupaCurenta.setNumeGrupa(txtNumeGrupa.getText());
	            try
	            {
	                ConfigDAO.updateGrupe(grupaCurenta);
	                tblGrupe.revalidate();
	                scpGrupe.repaint();
	            }
	            catch (DBException e1)
	            {
	                e1.printStackTrace();
	                logger.error("Eroare update grupa in baza de date", e1);
	                grupaCurenta.setNumeGrupa(numeVechi);
	                return false;
	            }
	            restoreDialog();
	        }
	        return true;
    	}
        else
        {
        	Show.error((String)errors.get(0));
        	return false;
        }
    }

    final void doKeyPressed(KeyEvent evt)
    {
        // Delete and Enter both resolve unsaved edits first; Enter with no row selected does
        // nothing.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE)
        {
            boolean proceed = true;
            if (isModified)
                proceed = treatModified();
            if (proceed)
                btnDelete_actionPerformed(null);
        }
        else if (evt.getKeyCode() == KeyEvent.VK_ENTER && tblGrupe.getSelectedRow() >= 0)
        {
            boolean proceed = true;
            if (isModified)
                proceed = treatModified();
            if (proceed)
            {
                // modifyDialog resets isModified before the name is loaded, and setText raises no
                // key event, so loading a row doesn't count as a change.
                modifyDialog();
                grupaCurenta = (GrupaVo)grupe.get(tblGrupe.getSelectedRow());
                txtNumeGrupa.setText(grupaCurenta.getNumeGrupa());
            }
        }

    }

    private void createTable()
    {
        // Widths for the two columns, numbering and name with candidate count; both columns are
        // marked "0" in editable.
        int dim[] = {60, 200};
        ArrayList columns = new ArrayList();
        ArrayList editable = new ArrayList();
        columns.add("Nr.Crt.");
        columns.add("Numele grupei/numaăr de candidaţi în grupă");
        for (int i = 0; i < columns.size(); i++)
            editable.add("0");
        // The grupe field now points to the list loaded from the database, and the same list is
        // passed to GrupeTable.
        grupe = ConfigDAO.getGrupeEleviAndCount();
        tblGrupe = new GrupeTable(grupe, editable, columns, dim);
    }


    public void tblGrupe_mouseClicked(MouseEvent e)
    {
        // Only double-clicks open a row for editing, with the same save-or-discard step as Enter.
        if (e.getClickCount() == 2)
        {
            boolean proceed = true;
            if (isModified)
                proceed = treatModified();
            if (proceed)
            {
                modifyDialog();
                grupaCurenta = (GrupaVo)grupe.get(tblGrupe.getSelectedRow());
                txtNumeGrupa.setText(grupaCurenta.getNumeGrupa());
            }
        }
    }

    /**
     * Switches to edit mode: the action button becomes Modify, and Cancel takes Delete's place in
     * their shared slot.
     */
    private void modifyDialog()
    {
        isModified = false;
        btnAdd.setText("Modifică");
        btnAdd.setMnemonic('M');
        btnRenunta.setVisible(true);
        btnDelete.setVisible(false);
    }
}
