/*
 * Shows a modal list of specializations and assigns the chosen one to a given list of candidates.
 * The constructor loads the specializations, builds the form and centres the dialog on the
 * application frame. Choosing an entry, by button or by double click, writes its id to the
 * database for all candidates and then updates each ElevVo in memory. No extra entry is inserted,
 * so the on-screen index equals the index in specializari.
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
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class SetareSpecializareDialog extends ResizableDialog {
	static Logger logger = Logger
			.getLogger(SetareSpecializareDialog.class.getName());

	private JLabel lblNumeGrupa = new JLabel();
	private JList lstNumeGrupa = new JList();
	private JScrollPane jspGrupe = new JScrollPane();
	private JButton btnSetare = new JButton();
	private JButton btnRenunta = new JButton();
	private ArrayList specializari = new ArrayList();
	private ArrayList elements;

	/**
	 * The candidates are stored only after the chained constructor has loaded and laid out the
	 * dialog. They are read only when a specialization is applied, so el must hold ElevVo objects
	 * by then.
	 */
	public SetareSpecializareDialog(ArrayList el) {
		this(ClientCache.getFrame(), "", true);
		elements = el;
	}

	public SetareSpecializareDialog(Frame parent, String title, boolean modal) {
		super(parent, title, modal);
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		this.getRootPane().getInputMap(JRootPane.WHEN_IN_FOCUSED_WINDOW).put(ks,
				"CloseAction");
		this.getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		// A failure while loading specializations or building the layout is logged and shown to
		// the user. The dialog is still centred and returned, possibly empty.
		try {
			// If this throws, specializari stays empty and jbInit is skipped, so the dialog opens
			// without its list or buttons.
			specializari = NomenclatoareDAO.getSpecializariAsociate();
			jbInit();
		} catch (Exception ex) {
			logger.error("Eroare initializare SetareDialog", ex);
			Show.error("Eroare la \u00eenc\u0103rcarea specializ\u0103rilor !");
		}
		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		// At least 370x250, no upper bound, opening at 423x300.
		this.initResizableConstraints(new Dimension(370, 250), null, new Dimension(
				423, 300));
		CellConstraints cc = new CellConstraints();
		// The growing column has a 0dlu minimum. The label and the list therefore get their width
		// from the two 60dlu button columns plus any extra space.
		this.getContentPane().setLayout(
				new FormLayout("5dlu,0dlu:grow,60dlu,1dlu,60dlu,5dlu",
						"5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu"));
		this.setTitle("Setare specializare");
		this.setFont(Globals.TAHOMA);
		lblNumeGrupa.setText("Nume specializare");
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
		// List item i shows the name of specializari.get(i). The apply handler maps the selected
		// index back through that same order.
		makeList(lstNumeGrupa, specializari);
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
			listModel.addElement(((SpecializareVo) model.get(i)).getNume());
		}
		lista.setModel(listModel);
	}

	private void btnExport_actionPerformed(ActionEvent e) {
		// A selected index of -1 means nothing is chosen. In that case nothing is written, and the
		// user is asked to pick a specialization.
		if (lstNumeGrupa.getSelectedIndex() > -1) {
			try {
				int idSpec = ((SpecializareVo) specializari.get(lstNumeGrupa
						.getSelectedIndex())).getId();
				// The database update comes first. A DBException skips the loop, so the candidates
				// in memory keep all their old values.
				CandidatDAO.updateSpecializareCandidati(elements, idSpec);
				for (int i = 0; i < elements.size(); i++) {
					ElevVo elev = (ElevVo) elements.get(i);
					// Only candidates whose specialization differs from the chosen id are changed.
					// With idSpec 7, a candidate already on 7 keeps its languages, certificates
					// and tests, while one on 5 moves to 7 with those eight ids set to 0.
					if (elev.getIdSpecializare() != idSpec) {
						// a changed specialization clears the language and subject choices
						elev.setIdSpecializare(idSpec);
						elev.setIdLimbaMaterna(0);
						elev.setIdLimbaModerna(0);
						elev.setIdLimbaModernaBis(0);
						elev.setIdCertModerna(0);
						elev.setIdCertModernaBis(0);
						elev.setIdProbaD(0);
						elev.setIdProbaE(0);
						elev.setIdProbaF(0);
					}
				}
			} catch (DBException ex) {
				Show.error("Eroare setare specializare !");
				return;
			}
			// Reached only when no DBException occurred. The dialog stays open afterwards.
			Show.info("Setare realizat\u0103 cu succes !");
		} else {
			Show.info("Selecta\u0163i o specializare !");
		}
	}

	private void btnRenunta_actionPerformed(ActionEvent e) {
		dispose();
	}

}
