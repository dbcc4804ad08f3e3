/*
 * Shows a modal list of the exam centres linked to the current unit, preceded by an entry with id
 * 0, and assigns the chosen centre to a given list of candidates. The constructor loads the
 * centres, builds the form and centres the dialog on the application frame. Choosing an entry, by
 * button or by double click, first writes its id to the database for all candidates and then
 * copies it into each ElevVo in memory. The centre list and the on-screen list share indexes, and
 * the apply handler relies on that.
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class SetareCentruDialog extends ResizableDialog {
	static Logger logger = Logger
			.getLogger(SetareCentruDialog.class.getName());

	private JLabel lblNumeGrupa = new JLabel();
	private JList lstNumeGrupa = new JList();
	private JScrollPane jspGrupe = new JScrollPane();
	private JButton btnSetare = new JButton();
	private JButton btnRenunta = new JButton();
	private ArrayList centre = new ArrayList();
	private ArrayList elements;

	/**
	 * The candidates are stored only after the chained constructor has loaded and laid out the
	 * dialog. They are read only when a centre is applied, so el must hold ElevVo objects by then.
	 */
	public SetareCentruDialog(ArrayList el) {
		this(ClientCache.getFrame(), "", true);
		elements = el;
	}

	public SetareCentruDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		this.getRootPane().getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(ks,
				"CloseAction");
		this.getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// Any failure while loading centres or building the layout is logged and shown to the user. The dialog is
		// still centred and returned, with no contents if the failure happened early.
		try {
			// If this call throws, centre keeps its empty initial list and jbInit is skipped, so
			// the dialog has no list or buttons.
			centre = CentreDAO.getCentreAsociate(ClientCache.getIdUnitate());
			jbInit();
		} catch (Exception ex) {
			logger.error("Eroare initializare SetareDialog", ex);
			Show.error("Eroare initializare setare centru examen !");
		}
		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		// At least 370x250, no upper bound, opening at 423x300.
		this.initResizableConstraints(new Dimension(370, 250), null, new Dimension(
				423, 300));
		CellConstraints cc = new CellConstraints();
		// The columns are a margin, a growing column, two 60dlu button columns with a 1dlu gap,
		// and a margin. The rows are a label, a growing list and a 20px button row. The label and
		// the list span columns 2 to 5.
		this.getContentPane().setLayout(
				new FormLayout("5dlu,50dlu:grow,60dlu,1dlu,60dlu,5dlu",
						"5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu"));
		this.setTitle("Setare centru examinare");
		this.setFont(Globals.TAHOMA);
		lblNumeGrupa.setText("Nume centru");
		lblNumeGrupa.setFont(Globals.TAHOMA);
		btnSetare.setText("Modific\u0103");
		btnSetare.setFont(Globals.TAHOMA);
		btnSetare.setMnemonic('M');
		btnSetare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnExport_actionPerformed(e);
			}
		});
		btnRenunta.setText("Renun\u0163\u0103");
		btnRenunta.setFont(Globals.TAHOMA);
		btnRenunta.setMnemonic('R');
		btnRenunta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRenunta_actionPerformed(e);
			}
		});
		lstNumeGrupa.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		lstNumeGrupa.setFont(Globals.TAHOMA);
		lstNumeGrupa.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				lstNumeGrupa_mouseClicked(e);
			}
		});
		jspGrupe.getViewport().add(lstNumeGrupa, null);
		// first entry (id 0) clears the centre assignment
		centre.add(0, new UnitateInvatamantVo(new Integer(0), "fara centru", 0));
		makeList(lstNumeGrupa, centre);
		this.getContentPane().add(btnSetare, cc.xy(3, 6));
		this.getContentPane().add(btnRenunta, cc.xy(5, 6));
		this.getContentPane().add(lblNumeGrupa,
				cc.xyw(2, 2, 4, CellConstraints.FILL, CellConstraints.FILL));
		this.getContentPane().add(jspGrupe,
				cc.xyw(2, 4, 4, CellConstraints.FILL, CellConstraints.FILL));
	}

	final void lstNumeGrupa_mouseClicked(MouseEvent e) {
		if (e.getClickCount() == 2) {
			// Passing a null event works because the handler never reads its argument.
			btnExport_actionPerformed(null);
		}
	}

	private void makeList(JList lista, ArrayList model) {
		DefaultListModel listModel = new DefaultListModel();
		for (int i = 0; i < model.size(); i++) {
			// Each entry must be a UnitateInvatamantVo. Only its name is shown, and the id is
			// looked up again by index when applying.
			listModel.addElement(((UnitateInvatamantVo) model.get(i)).getNume());
		}
		lista.setModel(listModel);
	}

	private void btnExport_actionPerformed(ActionEvent e) {
		// A selected index of -1 means nothing is chosen. In that case nothing is written, and the
		// user is asked to pick a centre.
		if (lstNumeGrupa.getSelectedIndex() > -1) {
			try {
				int idCentru = ((UnitateInvatamantVo) centre.get(lstNumeGrupa
						.getSelectedIndex())).getId();
				// The database is updated first. If it throws DBException, the loop never runs and
				// the in-memory candidates keep their old centre.
				CandidatDAO.updateCentruCandidati(elements, idCentru);
				for (int i = 0; i < elements.size(); i++) {
					((ElevVo) elements.get(i)).setIdCentru(idCentru);
				}
			} catch (DBException ex) {
				Show.error("Eroare setare centru examen !");
				return;
			}
			// Reached only when no DBException occurred. The dialog stays open afterwards, so the
			// user can apply another centre or close it.
			Show.info("Setare realizat\u0103 cu succes !");
		} else {
			Show.info("Selecta\u0163i un centru !");
		}
	}

	private void btnRenunta_actionPerformed(ActionEvent e) {
		dispose();
	}

}
