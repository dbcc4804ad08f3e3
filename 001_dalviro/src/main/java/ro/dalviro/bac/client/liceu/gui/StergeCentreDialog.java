/*
 * Lists the names of the exam centres passed in and deletes the selected ones. The centre list and
 * the JList model share indices because makeList adds names in list order. Deletion, from the
 * button or a double click, first removes the centres through CandidatDAO.stergeCentre. Only after
 * that succeeds are the entries removed from the list model and the backing list, and the main
 * frame's centre panel rebuilt and searched again.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class StergeCentreDialog extends ResizableDialog {
  static Logger logger = Logger
      .getLogger(StergeCentreDialog.class.getName());
  private JLabel lblNumeGrupa = new JLabel();
	private JList lstNumeGrupa = new JList(new DefaultListModel());
	private JScrollPane jspGrupe = new JScrollPane();
  private JButton btnSetare = new JButton();
  private JButton btnRenunta = new JButton();
	/**
	 * Replaced by the caller's list in the constructor, so removals made after a deletion also
	 * shrink that caller's list.
	 */
	private ArrayList centre = new ArrayList();

	/**
	 * Uses the application frame as parent, no title and a modal dialog.
	 */
	public StergeCentreDialog(ArrayList centre) {
    this(ClientCache.getFrame(), "", true, centre);
  }

	public StergeCentreDialog(Frame parent, String title, boolean modal, ArrayList centre) {
    super(parent, title, modal);
		this.centre = centre;
		// Escape, acting on key press, disposes the dialog.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
		getRootPane().getActionMap().put("CloseAction",
				new AbstractAction() {
					public void actionPerformed(ActionEvent ae) {
						dispose();
					}
				});
    // An initialisation failure is only logged; the dialog is still centred.
    try {
      jbInit();
    } catch (Exception e) {
      logger.error("Eroare initializare SetareDialog", e);
    }
    ClientCache.centerDialog(this);
  }

  private void jbInit() throws Exception {
    this.initResizableConstraints(new Dimension(370,250),null,new Dimension(423,300));
		CellConstraints cc = new CellConstraints();
    // Column 2 absorbs extra width and columns 3 and 5 hold the buttons; row 4, the list, absorbs
    // extra height.
    this.getContentPane().setLayout(
        new FormLayout("5dlu,50dlu:grow,60dlu,1dlu,60dlu,5dlu",
            "5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu"));
    this.setTitle("Ştergere centre examinare");
    this.setFont(Globals.TAHOMA);

    lblNumeGrupa.setText("Nume centru");
    lblNumeGrupa.setFont(Globals.TAHOMA);
    btnSetare.setText("Şterge");
    btnSetare.setFont(Globals.TAHOMA);
    btnSetare.setMnemonic('M');
    btnSetare.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
			  btnExport_actionPerformed(e);
      }
    });

    btnRenunta.setText("Renunţă");
    btnRenunta.setFont(Globals.TAHOMA);
    btnRenunta.setMnemonic('R');
    btnRenunta.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        btnRenunta_actionPerformed(e);
      }
    });

    lstNumeGrupa.setFont(Globals.TAHOMA);
		lstNumeGrupa.addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent e) {
				lstNumeGrupa_mouseClicked(e);
      }
    });

		jspGrupe.getViewport().add(lstNumeGrupa, null);
		// Replaces the model created in the field initializer with one built from centre.
		makeList(lstNumeGrupa, centre);

    this.getContentPane().add(btnSetare, cc.xy(3,6));
    this.getContentPane().add(btnRenunta, cc.xy(5,6));
		this.getContentPane().add(lblNumeGrupa, cc.xyw(2, 2, 4, CellConstraints.FILL, CellConstraints.FILL));
		this.getContentPane().add(jspGrupe, cc.xyw(2, 4, 4, CellConstraints.FILL, CellConstraints.FILL));
  }
	/**
	 * A double click runs the same deletion as the button, on whatever is selected; the null event
	 * is not read.
	 */
	private void lstNumeGrupa_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			btnExport_actionPerformed(null);
		}
	}
	/**
	 * Element k of the model is the name of elements[k], which keeps the index alignment that the
	 * deletion relies on.
	 */
	private void makeList(JList list, ArrayList elements) {
		DefaultListModel dlm = new DefaultListModel();
		for (int k=0;k<elements.size();k++) {
			UnitateInvatamantVo grp = (UnitateInvatamantVo)elements.get(k);
			dlm.addElement(grp.getNume());
		}
		list.setModel(dlm);
	}
  private void btnExport_actionPerformed(ActionEvent e) {
		// JList returns selected indices in ascending order, which the reverse loop below depends
		// on.
		int[] selectedIdx = lstNumeGrupa.getSelectedIndices();
		if (selectedIdx != null && selectedIdx.length > 0) {
			int[] centerIds = new int[selectedIdx.length];
			for (int i=0;i<selectedIdx.length;i++) {
				centerIds[i]= ((UnitateInvatamantVo)centre.get(selectedIdx[i])).getId();
			}
			try {
				// If the database call fails, neither the list nor centre is changed; an error is
				// shown and the method returns.
				CandidatDAO.stergeCentre(centerIds);
				// Removing from the highest index down keeps lower indices valid; example
				// selection {1, 3}: removing 1 first would shift the old index 3 to 2.
				for (int i= selectedIdx.length-1;i>=0;i--) {
					((DefaultListModel)lstNumeGrupa.getModel()).remove(selectedIdx[i]);
					// keep the backing list aligned with the list model indices
					centre.remove(selectedIdx[i]);
				}
			((MainFrame)ClientCache.getFrame()).getPanelCenter().rebuildCentre();
			((MainFrame)ClientCache.getFrame()).getPanelCenter().cautaNormal();
 		} catch (DBException e1) {
			Show.error("Eroare bază de date !");
			return ;
 		}
			// Reached only after the database deletion and the list updates.
			Show.info("Modificare realizată cu succes !");
    } else {
			// Shown when nothing is selected.
			Show.info("Selectaţi un centru !");
		}

	}

  private void btnRenunta_actionPerformed(ActionEvent e) {
    dispose();
  }

}
