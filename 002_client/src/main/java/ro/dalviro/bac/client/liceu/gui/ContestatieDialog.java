/*
 * Shows and edits a candidate's appeal (contestaţie) results on four written subjects, handled as
 * rows A, C, D and E. The constructor builds the layout in jbInit, then populateControls fills
 * each row from the candidate and from the candidate panel's fields, and disables rows that cannot
 * be appealed. In each row the Contestă box enables the grade field, and leaving the grade field
 * recomputes the read-only Finală box through checkcontest. Saving copies the boxes and grades
 * onto the panel's current student, derives the result text of final subjects, validates and
 * writes to the database. Closing by button, Escape or the window frame always goes through
 * btnIesire_actionPerformed, which offers to save while the modified flag is set.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.math.BigDecimal;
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

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ContestatieCheckBox;
import ro.dalviro.bac.client.liceu.utils.ContestatieNumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Fields come in four parallel rows. Each row has a subject text, a grade field, a Finală box and
 * a Contestă box, and the same helpers serve all four rows by receiving that row's controls as
 * arguments.
 */
public class ContestatieDialog extends ResizableDialog {
	
	private JLabel lblProbaA = new JLabel();
	private JTextField txtProbaA = new JTextField();
	/**
	 * Grade fields use the pattern 0.00 and receive this dialog, as the checkboxes do; the code
	 * casts their value to Double wherever it reads it.
	 */
	ContestatieNumberFormattedTextField txtNotaContA = new ContestatieNumberFormattedTextField("0.00", this);
	/**
	 * Finală boxes are disabled for the user once populateControls has run; within this class they
	 * change only during loading, through checkcontest or through setInputAndCheck.
	 */
	ContestatieCheckBox chkProbaA = new ContestatieCheckBox(this);
	private JLabel lblNotaContA = new JLabel();
	private JLabel lblNotaContC = new JLabel();
	ContestatieCheckBox chkProbaC = new ContestatieCheckBox(this);
	ContestatieNumberFormattedTextField txtNotaContC = new ContestatieNumberFormattedTextField("0.00", this);
	private JTextField txtProbaC = new JTextField();
	private JLabel lblProbaC = new JLabel();
	private JLabel lblNotaContD = new JLabel();
	ContestatieCheckBox chkProbaD = new ContestatieCheckBox(this);
	ContestatieNumberFormattedTextField txtNotaContD = new ContestatieNumberFormattedTextField("0.00", this);
	private JTextField txtProbaD = new JTextField();
	private JLabel lblProbaD = new JLabel();
	private JLabel lblNotaContE = new JLabel();
	ContestatieCheckBox chkProbaE = new ContestatieCheckBox(this);
	ContestatieNumberFormattedTextField txtNotaContE = new ContestatieNumberFormattedTextField("0.00", this);
	private JTextField txtProbaE = new JTextField();
	private JLabel lblProbaE = new JLabel();

	private JButton btnModifica = new JButton();
	JButton btnIesire = new JButton();

	/**
	 * Supplies only the initial values in populateControls; saving writes to the panel's current
	 * student instead.
	 */
	ElevVo candidat;
	/**
	 * Source of the subject names, of the exam grades compared in checkcontest, of the recovery
	 * boxes, and of the student that btnModifica_actionPerformed saves.
	 */
	private CandidatPanel candidatPanel;
	
	/**
	 * Contestă boxes: ticking one enables its row's grade field, and unticking one zeroes and
	 * disables the field and clears Finală.
	 */
	ContestatieCheckBox chkContestE = new ContestatieCheckBox(this);

	ContestatieCheckBox chkContestD = new ContestatieCheckBox(this);

	ContestatieCheckBox chkContestC = new ContestatieCheckBox(this);

	ContestatieCheckBox chkContestA = new ContestatieCheckBox(this);
	

    /**
     * Read by btnIesire_actionPerformed to decide whether to offer a save; this class only clears
     * it, and setModified is the public way to raise it.
     */
    private boolean isModified;
	
	public ContestatieDialog(Frame parent, String title, boolean modal, ElevVo candidat, CandidatPanel candidatPanel) {
		super(parent, title, modal);
		// Escape anywhere inside the dialog runs exit, so it goes through the same save prompt as
		// the close button.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
		getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				exit();
			}
		});
		this.candidat = candidat;
		this.candidatPanel = candidatPanel;
		// A failure in either step is only printed; the dialog is still constructed and may be
		// shown with its rows partly laid out or filled.
		try {
			jbInit();
			populateControls();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
    /**
     * Intercepts the frame's close. The closing event goes to the close button handler instead of
     * the superclass, so the default close behaviour never runs and the window is disposed only
     * when that handler decides to.
     */
    protected void processWindowEvent(final WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING) {
            this.btnIesire_actionPerformed(null);
        }
        else {
            super.processWindowEvent(e);
        }
    }

	private void populateControls() {
		// Ids of subject types whose grade cannot be appealed; a row whose chosen subject has one
		// of these ids is disabled below.
		ArrayList ids = ConfigDAO.getTipuriSubiecteNeContestabile();
		// Per-row subject lists. Rows C, D and E read elements 1, 2 and 3, each aligned with its
		// combo box minus the leading undefined entry.
		ArrayList nomenclatorProbeBCDEFDis[] = candidatPanel.getNomenclatorProbeBCDEFDis();
		
		txtProbaA.setText("Limba română");
		
		txtProbaC.setText((String) candidatPanel.getCmbProbaC().getSelectedItem());
		txtProbaD.setText((String) candidatPanel.getCmbProbaD().getSelectedItem());
		txtProbaE.setText((String) candidatPanel.getCmbProbaE().getSelectedItem());
		
		// Initial values come from the candidate; rows that are disabled or not contested are
		// overwritten further down.
		txtNotaContA.setValue(new Double(candidat.getNotaContestatieRomana()));
		txtNotaContC.setValue(new Double(candidat.getNotaContestatieMaterna()));
		txtNotaContD.setValue(new Double(candidat.getNotaContestatieProbaD()));
		txtNotaContE.setValue(new Double(candidat.getNotaContestatieProbaE()));
		
		chkProbaA.setSelected(candidat.isFinalaRomana());
		chkProbaC.setSelected(candidat.isFinalaMaterna());
		chkProbaD.setSelected(candidat.isFinalaProbaD());
		chkProbaE.setSelected(candidat.isFinalaProbaE());
		
		chkContestA.setSelected(candidat.isContestRomana());
		chkContestC.setSelected(candidat.isContestMaterna());
		chkContestD.setSelected(candidat.isContestProbad());
		chkContestE.setSelected(candidat.isContestProbae());
		
		//daca a obtinut la romana 0 sau are note de recuperare:
		if ((Double) candidatPanel.getTxtLbRomanaScris().getValue() <= 0
				|| candidatPanel.getChkRecRom().isSelected()) {
			txtProbaA.setEnabled(false);
			txtNotaContA.setEnabled(false);
			txtNotaContA.setText("");
			chkProbaA.setSelected(false);
			chkContestA.setEnabled(false);
			chkContestA.setSelected(false);
		}
		// Finală is read-only in every row, whatever the branch above decided; checkcontest sets
		// it.
		chkProbaA.setEnabled(false); 
		//daca a ales <nedefinitat> la proba C) sau are note de recuperare:
		if (candidatPanel.getCmbProbaC().getSelectedIndex() <= 0) {
			txtProbaC.setEnabled(false);
			txtNotaContC.setEnabled(false);
			txtNotaContC.setText("");
			chkProbaC.setSelected(false);
			chkContestC.setEnabled(false);
			chkContestC.setSelected(false);
		} else if(ids.contains(((TipSubiectVo)nomenclatorProbeBCDEFDis[1].get(candidatPanel.getCmbProbaC().getSelectedIndex() - 1)).getId())) {
			txtProbaC.setEnabled(false);
			txtNotaContC.setEnabled(false);
			txtNotaContC.setText("");
			chkProbaC.setSelected(false);
			chkContestC.setEnabled(false);
			chkContestC.setSelected(false);
		}else if (((Double) candidatPanel.getTxtLbMaternaScris().getValue()) <= 0 || 
				candidatPanel.getChkRecMat().isSelected()) {
			txtProbaC.setEnabled(false);
			txtNotaContC.setEnabled(false);
			txtNotaContC.setText("");
			chkProbaC.setSelected(false);
			chkContestC.setEnabled(false);
			chkContestC.setSelected(false);
		}
		chkProbaC.setEnabled(false);
		//daca a ales <nedefinitat> la proba D) sau are note de recuperare:
		if (candidatPanel.getCmbProbaD().getSelectedIndex() <= 0) {
			txtProbaD.setEnabled(false);
			txtNotaContD.setEnabled(false);
			txtNotaContD.setText("");
			chkProbaD.setSelected(false);
			chkContestD.setEnabled(false);
			chkContestD.setSelected(false);
		} else if(ids.contains(((TipSubiectVo)nomenclatorProbeBCDEFDis[2].get(candidatPanel.getCmbProbaD().getSelectedIndex() - 1)).getId())) {
			txtProbaD.setEnabled(false);
			txtNotaContD.setEnabled(false);
			txtNotaContD.setText("");
			chkProbaD.setSelected(false);
			chkContestD.setEnabled(false);
			chkContestD.setSelected(false);
		}else if (((Double) candidatPanel.getTxtNotaProbaD().getValue()) <= 0 || 
				candidatPanel.getChkRecProbaD().isSelected()) {
			txtProbaD.setEnabled(false);
			txtNotaContD.setEnabled(false);
			txtNotaContD.setText("");
			chkProbaD.setSelected(false);
			chkContestD.setEnabled(false);
			chkContestD.setSelected(false);
		}
		chkProbaD.setEnabled(false);
		//daca a ales <nedefinitat> la proba E) sau are note de recuperare:
		if (candidatPanel.getCmbProbaE().getSelectedIndex() <= 0) {
			txtProbaE.setEnabled(false);
			txtNotaContE.setEnabled(false);
			txtNotaContE.setText("");
			chkProbaE.setSelected(false);
			chkContestE.setEnabled(false);
			chkContestE.setSelected(false);
		} else if(ids.contains(((TipSubiectVo)nomenclatorProbeBCDEFDis[3].get(candidatPanel.getCmbProbaE().getSelectedIndex() - 1)).getId())) {
			txtProbaE.setEnabled(false);
			txtNotaContE.setEnabled(false);
			txtNotaContE.setText("");
			chkProbaE.setSelected(false);
			chkContestE.setEnabled(false);
			chkContestE.setSelected(false);
		}else if (((Double) candidatPanel.getTxtNotaProbaE().getValue()) <= 0 || candidatPanel.getChkRecProbaE().isSelected()) {
			txtProbaE.setEnabled(false);
			txtNotaContE.setEnabled(false);
			txtNotaContE.setText("");
			chkProbaE.setSelected(false);
			chkContestE.setEnabled(false);
			chkContestE.setSelected(false);
		}
		chkProbaE.setEnabled(false);
		
		// Every row without a ticked Contestă box ends with grade 0, a disabled field and Finală
		// cleared. The disabling blocks above also clear Contestă, so this step replaces the empty
		// text they set with a zero value.
		if (!chkContestA.isSelected()) {
			setInputAndCheck(txtNotaContA, chkProbaA, false);
		}
		if (!chkContestC.isSelected()) {
			setInputAndCheck(txtNotaContC, chkProbaC, false);
		}
		if (!chkContestD.isSelected()) {
			setInputAndCheck(txtNotaContD, chkProbaD, false);
		}
		if (!chkContestE.isSelected()) {
			setInputAndCheck(txtNotaContE, chkProbaE, false);
		}
		
		// On leaving a grade field, checkcontest compares the typed appeal grade with the exam
		// grade read from the panel at that moment, not a value cached when the dialog opened.
		txtNotaContA.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				checkcontest(chkContestA, txtNotaContA, ((Double) candidatPanel.getTxtLbRomanaScris().getValue()) , chkProbaA);
			}
		});
		txtNotaContC.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				checkcontest(chkContestC, txtNotaContC, ((Double) candidatPanel.getTxtLbMaternaScris().getValue()) , chkProbaC);
			}
		});
		txtNotaContD.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				checkcontest(chkContestD, txtNotaContD, ((Double) candidatPanel.getTxtNotaProbaD().getValue()) , chkProbaD);
			}
		});
		txtNotaContE.addFocusListener(new FocusListener(){
			public void focusGained(FocusEvent e) {
			}
			public void focusLost(FocusEvent e) {
				checkcontest(chkContestE, txtNotaContE, ((Double) candidatPanel.getTxtNotaProbaE().getValue()) , chkProbaE);
			}
		});
		
	}

	/**
	 * Every call zeroes the grade. Enabling leaves Finală as it is, while disabling clears it; for
	 * example, unticking Contestă on row D gives grade 0, a greyed field and Finală off.
	 */
	private void setInputAndCheck(ContestatieNumberFormattedTextField txt, ContestatieCheckBox check, boolean value) {
		txt.setValue(new Double(0d));
		txt.setEnabled(value);
		if (!value){
			check.setSelected(value);
		}
	}

	private void jbInit() throws Exception {
		initResizableConstraints(new Dimension(540, 300), new Dimension(-1,300), new Dimension(540, 300));
		// Columns: 2 subject, 4 Contestă, 6 grade, 8 Finală, with the odd columns as gaps. Rows
		// 2/4, 6/8, 10/12 and 14/16 hold the label line and control line of rows A, C, D and E,
		// and row 22 holds the buttons.
		this.getContentPane().setLayout(
				new FormLayout(
						"5dlu,20dlu:grow,3dlu,pref,3dlu,pref,3dlu,pref,5dlu",
						"5dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,20px,5dlu"));

		setTitle("Note contestaţie");
		lblProbaA.setText("Proba E)a) - scris");
		lblProbaA.setFont(Globals.TAHOMA);
		txtProbaA.setFont(Globals.TAHOMA);

		// Each Contestă box passes its own row's controls to check_ActionPerformed, so the four
		// rows share one handler without affecting each other.
		chkContestA.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				check_ActionPerformed(chkContestA, txtNotaContA, chkProbaA);
			}
		});
		chkContestC.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				check_ActionPerformed(chkContestC, txtNotaContC, chkProbaC);
			}
		});
		chkContestD.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				check_ActionPerformed(chkContestD, txtNotaContD, chkProbaD);
			}
		});
		chkContestE.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				check_ActionPerformed(chkContestE, txtNotaContE, chkProbaE);
			}
		});

		txtNotaContA.setFont(Globals.TAHOMA);
		// Tab from a grade field moves to the same row's Contestă box.
		txtNotaContA.setNextFocusableComponent(chkContestA);
		chkProbaA.setText("Finală");
		chkProbaA.setFont(Globals.TAHOMA);
		lblNotaContA.setText("Nota la contestaţie");
		lblNotaContA.setFont(Globals.TAHOMA);
		lblNotaContC.setText("Nota la contestaţie");
		lblNotaContC.setFont(Globals.TAHOMA);

		chkProbaC.setText("Finală");
		chkProbaC.setFont(Globals.TAHOMA);

		txtNotaContC.setFont(Globals.TAHOMA);
		txtNotaContC.setNextFocusableComponent(chkContestC);
		txtProbaC.setFont(Globals.TAHOMA);
		lblProbaC.setText("Proba E)b) - scris");
		lblProbaC.setFont(Globals.TAHOMA);

		lblNotaContD.setText("Nota la contestaţie");
		lblNotaContD.setFont(Globals.TAHOMA);

		chkProbaD.setText("Finală");
		chkProbaD.setFont(Globals.TAHOMA);

		txtNotaContD.setFont(Globals.TAHOMA);
		txtNotaContD.setNextFocusableComponent(chkContestD);
		txtProbaD.setFont(Globals.TAHOMA);
		lblProbaD.setText("Proba E)c) - scris");
		lblProbaD.setFont(Globals.TAHOMA);

		lblNotaContE.setText("Nota la contestaţie");
		lblNotaContE.setFont(Globals.TAHOMA);

		chkProbaE.setText("Finală");
		chkProbaE.setFont(Globals.TAHOMA);

		txtNotaContE.setFont(Globals.TAHOMA);
		txtNotaContE.setNextFocusableComponent(chkContestE);
		txtProbaE.setFont(Globals.TAHOMA);
		lblProbaE.setText("Proba E)d) - scris");
		lblProbaE.setFont(Globals.TAHOMA);

		btnModifica.setText("Modifică");
		btnModifica.setFont(Globals.TAHOMA);
		btnModifica.setMnemonic('M');
		btnModifica.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnModifica_actionPerformed(e);
			}
		});
		btnIesire.setText("Închide");
		btnIesire.setFont(Globals.TAHOMA);
		btnIesire.setMnemonic('n');
		btnIesire.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIesire_actionPerformed(e);
			}
		});

		txtNotaContA.setActionForKeystroke();
		txtNotaContC.setActionForKeystroke();
		txtNotaContD.setActionForKeystroke();
		txtNotaContE.setActionForKeystroke();

		chkContestE.setText("Contestă");
		chkContestE.setFont(Globals.TAHOMA);

		chkContestD.setText("Contestă");
		chkContestD.setFont(Globals.TAHOMA);

		chkContestC.setText("Contestă");
		chkContestC.setFont(Globals.TAHOMA);

		chkContestA.setText("Contestă");
		chkContestA.setFont(Globals.TAHOMA);
		CellConstraints cc = new CellConstraints();

		getContentPane().add(chkContestA, cc.xy(4, 4));
		getContentPane().add(chkContestC, cc.xy(4, 8));
		getContentPane().add(chkContestD, cc.xy(4, 12));
		getContentPane().add(chkContestE, cc.xy(4, 16));

		JPanel btnsPanel = new JPanel(new FormLayout("pref,1dlu,pref", "20px"));
		btnsPanel.add(btnModifica, cc.xy(1, 1));
		btnsPanel.add(btnIesire, cc.xy(3, 1));
		// The button panel spans columns 2 to 8 of row 22 and is right-aligned.
		getContentPane().add(btnsPanel, cc.xyw(2, 22, 7, CellConstraints.RIGHT, CellConstraints.DEFAULT));

		
		// Rows are added bottom-up here; the order of the add calls does not matter because each
		// cell is fixed by its constraints.
		getContentPane().add(lblProbaE, cc.xy(2, 14));
		getContentPane().add(txtProbaE, cc.xy(2, 16));
		getContentPane().add(txtNotaContE, cc.xy(6, 16));
		getContentPane().add(chkProbaE, cc.xy(8, 16));
		getContentPane().add(lblNotaContE, cc.xy(6, 14));
		

		

		getContentPane().add(lblProbaD, cc.xy(2, 10));
		getContentPane().add(txtProbaD, cc.xy(2, 12));
		getContentPane().add(txtNotaContD, cc.xy(6, 12));
		getContentPane().add(chkProbaD, cc.xy(8, 12));
		getContentPane().add(lblNotaContD, cc.xy(6, 10));

		getContentPane().add(lblProbaC, cc.xy(2, 6));
		getContentPane().add(txtProbaC, cc.xy(2, 8));
		getContentPane().add(txtNotaContC, cc.xy(6, 8));
		getContentPane().add(chkProbaC, cc.xy(8, 8));
		getContentPane().add(lblNotaContC, cc.xy(6, 6));

		getContentPane().add(lblNotaContA, cc.xy(6, 2));
		getContentPane().add(chkProbaA, cc.xy(8, 4));
		getContentPane().add(txtNotaContA, cc.xy(6, 4));
		getContentPane().add(txtProbaA, cc.xy(2, 4));
		getContentPane().add(lblProbaA, cc.xy(2, 2));

	}


	/**
	 * Runs after the Contestă box has already toggled, so isSelected gives the new state.
	 */
	private void check_ActionPerformed(ContestatieCheckBox chkContest, ContestatieNumberFormattedTextField txtNotaCont, ContestatieCheckBox chkProba) {
		setInputAndCheck(txtNotaCont, chkProba, chkContest.isSelected());
	}

	private void btnModifica_actionPerformed(ActionEvent e) {
		// Saves onto the panel's current student, not the candidate given to the constructor.
		// Without one, nothing is written and the user is told to save the candidate first.
		ElevVo elevCurent = candidatPanel.getElevCurent();
		if (elevCurent != null) {
			try {
				// All four rows are checked before any message is shown, so one dialog lists every
				// row that is both final and contested with grade 0; a row that is contested but
				// not final can be saved with 0.
				StringBuffer msg = new StringBuffer();
				if (chkProbaA.isSelected() && chkContestA.isSelected() && ((Double) txtNotaContA.getValue()).doubleValue() == 0) {
					msg.append("Nu puteţi introduce 0 ca notă la contestaţie la proba A\n");
				}
				if (chkProbaC.isSelected() && chkContestC.isSelected() && ((Double) txtNotaContC.getValue()).doubleValue() == 0) {
					msg.append("Nu puteţi introduce 0 ca notă la contestaţie la proba C\n");
				}
				if (chkProbaD.isSelected() && chkContestD.isSelected() && ((Double) txtNotaContD.getValue()).doubleValue() == 0) {
					msg.append("Nu puteţi introduce 0 ca notă la contestaţie la proba D\n");
				}
				if (chkProbaE.isSelected() && chkContestE.isSelected() && ((Double) txtNotaContE.getValue()).doubleValue() == 0) {
					msg.append("Nu puteţi introduce 0 ca notă la contestaţie la proba E\n");
				}
				// On a validation error the method returns before clearModified, so a save started
				// from the close prompt leaves the dialog open.
				if (msg.length() > 0) {
					Show.error(msg.toString());
					return;
				}
				// Flags and grades are copied for all four rows, including disabled ones, where
				// they were forced to false and 0.
				elevCurent.setFinalaRomana(chkProbaA.isSelected());
				elevCurent.setContestRomana(chkContestA.isSelected());
				elevCurent.setFinalaMaterna(chkProbaC.isSelected());
				elevCurent.setContestMaterna(chkContestC.isSelected());
				elevCurent.setFinalaProbaD(chkProbaD.isSelected());
				elevCurent.setContestProbad(chkContestD.isSelected());
				elevCurent.setFinalaProbaE(chkProbaE.isSelected());
				elevCurent.setContestProbae(chkContestE.isSelected());
				

				//set note contestatie
				elevCurent.setNotaContestatieRomana(((Double) txtNotaContA.getValue()).doubleValue());
				elevCurent.setNotaContestatieMaterna(((Double) txtNotaContC.getValue()).doubleValue());
				elevCurent.setNotaContestatieProbaD(((Double) txtNotaContD.getValue()).doubleValue());
				elevCurent.setNotaContestatieProbaE(((Double) txtNotaContE.getValue()).doubleValue());
				
				//set stari contestatie, daca e selectat pt. final la a contesta
				if (elevCurent.isContestRomana()) {
					if (elevCurent.isFinalaRomana()) {
						elevCurent.setStareRomanaScris(getStare(elevCurent.getNotaContestatieRomana()));						
					}
					elevCurent.setNotaRomanaScris(((Double)candidatPanel.getTxtLbRomanaScris().getValue()).doubleValue());
				}
				if (elevCurent.isContestMaterna()) {
					if (elevCurent.isFinalaMaterna()) {
						elevCurent.setStareMaternaScris(getStare(elevCurent.getNotaContestatieMaterna()));
					}
					elevCurent.setNotaLimbaMaternaScris(((Double)candidatPanel.getTxtLbMaternaScris().getValue()).doubleValue());
					candidatPanel.setIdLimbaMaterna(elevCurent);
					
				}								
				if (elevCurent.isContestProbad()) {
					if (elevCurent.isFinalaProbaD()) {
						elevCurent.setStareProbaD(getStare(elevCurent.getNotaContestatieProbaD()));
					}
					elevCurent.setNotaProbaD(((Double)candidatPanel.getTxtNotaProbaD().getValue()).doubleValue());
				}
				if (elevCurent.isContestProbae()) {						
					if (elevCurent.isFinalaProbaE()) {
						elevCurent.setStareProbaE(getStare(elevCurent.getNotaContestatieProbaE()));
					}
					elevCurent.setNotaProbaE(((Double)candidatPanel.getTxtNotaProbaE().getValue()).doubleValue());
				}
				
				// Log entries 3 and 4 bracket the validation and the database update; if the
				// update throws DBException, entry 4 is not written.
				LogDAO.addLog(elevCurent.getId(), 3);
				
				Validator.validateMediaTemp(elevCurent);
				CandidatDAO.updateContestatie(elevCurent);
				
				LogDAO.addLog(elevCurent.getId(), 4);
				
				// After a successful write the candidate panel is marked modified and its PIN is
				// refreshed. This dialog's own flag is then cleared, so closing no longer prompts.
				candidatPanel.setModified();
				candidatPanel.updatePIN();

				Show.info("Datele au fost modificate");
				clearModified();
				return;
			} catch (DBException e1) {
				e1.printStackTrace();
				Show.error("Eroare baza de date");
				return;
			}
		}
		// Clearing the flag here means a close-and-save request still closes the dialog, even
		// though nothing was saved.
		Show.info("Salvaţi candidatul şi apoi introduceţi contestaţii");
		clearModified();
	}
	
	final void checkcontest(JCheckBox contesta, ContestatieNumberFormattedTextField nota, double notaExamen, JCheckBox finala){
		// Only contested rows are recomputed; on an uncontested row Finală keeps the value
		// setInputAndCheck gave it.
		if (contesta.isSelected()){
			double notaContestatie = (Double) nota.getValue();
			// An appeal grade of 0 or less never counts as final.
			if (notaContestatie > 0) {
				// When the exam grade lies in (0, 4.5) or (4.99, 9.5), Finală needs a change of at
				// least 0.5. Exam 6.00 with appeal 6.40 gives 0.40 and stays not final, while
				// appeal 6.60 gives 0.60 and becomes final. Any other exam grade, such as 4.70,
				// 9.60 or 0, makes every positive appeal grade final.
				if ((notaExamen > 0 && notaExamen < 4.5) || (notaExamen > 4.99 && notaExamen < 9.5)){
					// Both grades are turned into decimal strings and subtracted as BigDecimal, so
					// a difference written as exactly half a point compares as 0.5 rather than a
					// nearby binary value.
					double diff = Math.abs(
							new BigDecimal(new StringBuffer().append("").append(notaContestatie).toString()).
							subtract(new BigDecimal(new StringBuffer().append("").append(notaExamen).toString())).doubleValue());
					finala.setSelected(diff >= 0.5);
				} else {
					finala.setSelected(true);
				}
			} else {
				finala.setSelected(false);
			}
		}
	}
	
	private void btnRaport_actionPerformed(ActionEvent e) {
	}

	/**
	 * Yes saves and then closes, unless the save fails. No closes without saving. Any other answer
	 * keeps the dialog open.
	 */
	final void btnIesire_actionPerformed(ActionEvent e) {
        // A save chosen here calls btnModifica_actionPerformed, which clears the flag only on
        // success or when there is no current student; a flag that is still set means the save
        // failed or was rejected.
        if (isModified()) {
            final int rez = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
            if (rez == JOptionPane.YES_OPTION) {
                this.btnModifica_actionPerformed(null);
                if (isModified()) {
                    return;
                }
            }
            else if (rez != JOptionPane.NO_OPTION) {
                return;
            }
        }
        // Every path that reaches this line disposes the dialog, and this is the only dispose call
        // in this class.
        this.clearModified();
        this.dispose();
	}

    public boolean isModified() {
        return this.isModified;
    }
    
    public void setModified() {
        this.isModified = true;
    }
    
    public void clearModified() {
        this.isModified = false;
    }


	public void exit() {
		// Requests focus for the close button so that a grade field being edited loses focus and
		// its listener can run checkcontest.
		btnIesire.requestFocus();
		btnIesire_actionPerformed(null);
	}
	
	/**
	 * Maps a final grade to a result: (0, 5) gives "Respins" and [5, 10] gives "Reuşit", as on the
	 * candidate form. Any other value gives an empty string.
	 */
	private String getStare(double nota) {
		String stare = "";
		// The bounds are inclusive at 5 and 10: 4.99 gives Respins, 5.00 and 10.00 give Reuşit,
		// and 0 and 10.5 give the empty string.
		if (nota > 0 && nota < 5) {
			stare = "Respins";
		} else if (nota >= 5 && nota <= 10) {
			stare = "Reuşit";
		}
		return stare;
	}

}
