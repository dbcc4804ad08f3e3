/*
 * Edits one grade or average between 0 and 10 in the candidate form, using NumberTextFormatter to
 * turn text into a Double and back, where negative values stand for letter codes. Each setValue
 * and each loss of focus passes the value to setValueAndLabel, which colours the field and writes
 * the result text into the paired label. In digits-only mode it also ticks or clears the linked
 * chkRec box according to the session held in ClientCache. keyTyped filters keystrokes, marks the
 * candidate panel modified and moves focus on Enter, while Escape inside a CandidatPanel asks its
 * SearchPanel to close the candidate view.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.KeyStroke;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.JTextComponent;
import javax.swing.text.NumberFormatter;

import ro.dalviro.bac.client.liceu.gui.CandidatPanel;
import ro.dalviro.bac.client.liceu.gui.MainFrame;
import ro.dalviro.bac.client.liceu.gui.SearchPanel;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

public class NumberFormattedTextField extends JFormattedTextField implements FocusListener, KeyListener {
	
	DecimalFormat formatter = null;
	private JLabel label;
	private boolean isMedie = false;
	private boolean isAlwaysDisabled = false;
	/**
	 * Optional, but when set, chkPromotieAnterioara and chkCorigent must be set too, since the
	 * digits-only branch of setValueAndLabel reads both whenever chkRec is non-null.
	 */
	private JCheckBox chkRec;
	private JCheckBox chkPromotieAnterioara;
	private boolean isContest;
	private boolean isFinala;
	/**
	 * While isFinala is set, this text goes into the label in place of the computed result, and
	 * Respins or Reuşit here also overrides the background picked from the grade.
	 */
	private String stare;
	/**
	 * While non-zero, a passing grade in digits-only mode clears chkRec instead of ticking it;
	 * clearTextField sets it back to 0.
	 */
	private int flagUpdate;
	private JCheckBox chkCorigent;
	/**
	 * Set once a letter code is typed; keyTyped then refuses digits unless they replace the whole
	 * text, and clears it again when the text is empty.
	 */
	boolean gasit = false;
	/** 1 while CandidatPanel writes a candidate's stored marks into the fields, else 0. */
	public static int TIPUL_INTRODUCERII = 0;
	private NumberFormattedTextField nextField;
	private JComboBox combo;
	private int arrayIndex;
	private boolean isMaterna;

	/**
	 * The form the 002 CandidatPanel calls: as in the 001 form, the average is the field that is
	 * always shown grey. Nothing reads the last argument (2 for the grades, 0 for the average).
	 */
	public NumberFormattedTextField(String mask, JLabel label, boolean isMedie, JCheckBox chkRec, JCheckBox chkPromotieAnterioara, JCheckBox chkCorigent, int tip) {
		this(mask, label, isMedie, isMedie, chkRec, chkPromotieAnterioara, chkCorigent);
	}

	public NumberFormattedTextField(String mask, JLabel label, boolean isMedie, boolean isAlwaysDisabled, JCheckBox chkRec, JCheckBox chkPromotieAnterioara, JCheckBox chkCorigent) {
		super();
		
		setFont(Globals.TAHOMA);
		this.label = label;
		this.isMedie = isMedie;
		this.isAlwaysDisabled = isAlwaysDisabled;
		this.chkRec = chkRec;
		this.chkPromotieAnterioara = chkPromotieAnterioara;
		this.chkCorigent = chkCorigent;
		formatter = new DecimalFormat(mask, new DecimalFormatSymbols(new Locale("ro")));
		NumberFormatter nf = new NumberFormatter(formatter);
		nf.setMinimum(new Double(-1));
		nf.setMaximum(new Double(10));
		// Parsing and display go through NumberTextFormatter in every state of the field, so the
		// mask does not shape the text; isMedie decides whether R is accepted and shown.
		AbstractFormatterFactory factory = new DefaultFormatterFactory(new NumberTextFormatter(isMedie));

		setFormatterFactory(factory);
		addFocusListener(this);
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getInputMap(JComponent.WHEN_FOCUSED).put(key, "CloseAction");
		getActionMap().put("CloseAction", new AbstractAction() {

			public void actionPerformed(ActionEvent e) {
				if(getParent() instanceof CandidatPanel){
					// Moving focus to the next component and back sends this field through
					// focusLost, which commits and relabels the typed text.
					getNextFocusableComponent().requestFocus();
					requestFocus();
					boolean allowedEscape = true;
					CandidatPanel c = (CandidatPanel) getParent();
					SearchPanel s = c.getSearchParent();
					// With unsaved changes, treatModified decides whether the view may close; with
					// none, it closes at once and the modified flag is cleared.
					if(s.getPnlCandidat().isModified()){
						allowedEscape = s.treatModified();
					}				
					if(allowedEscape){
						s.getPnlCandidat().clearModified();
						s.hideCandidatInfo();
						s = null;
					}
				}

				MenuSelectionManager.defaultManager().clearSelectedPath();
			}

		});
		addKeyListener(this);
	}

	private boolean checkEnabledDisabled(boolean promovatAnterior, boolean corigent) {
		return (((promovatAnterior || !corigent) && ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_II)) || ClientCache
				.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I));
	}
	/**
	 * The value must be a non-null Double, as it is unboxed to pick the colour and label.
	 */
	public void setValue(Object value) {
		super.setValue(value);
		setValueAndLabel(((Double) value).doubleValue());
	}

	public void focusGained(FocusEvent e) {
		selectItLater(e.getComponent());
	}

	public void focusLost(FocusEvent e) {
		// An invalid edit is not committed, so the last valid value stays; a ParseException from
		// commitEdit is ignored with the same effect. An action event is posted either way, and
		// the relabel below needs a Double already set.
		if (isEditValid() == false) {
			postActionEvent();
		} else {
			try {
				commitEdit();
				postActionEvent();
			} catch (ParseException exc) {
			}
		}
		double valoare = ((Double) getValue()).doubleValue();
		setValueAndLabel(valoare);
	}

	private void setValueAndLabel(double valoare) {
		// Letter codes apply when ClientCache allows letters or the field holds an average; only
		// the digits-only branch below drives chkRec.
		boolean alphaNum = (ClientCache.isAllowLetters() || isMedie) ? true : false;
		Color gri = ClientCache.getDefs().getColor("Textfield.inactiveBackground");
		// No base colour is set in this branch: a value matching none of the cases, such as -3 on
		// a grade, keeps the previous background and label unless chkRec is ticked.
		if (alphaNum) {
			if (valoare == 0) {
				setBackground(gri);
				label.setText("");
			}
			if (valoare == -1) {
				setBackground(Globals.COLOR_ELIMINAT);
				label.setText("Eliminat din examen");
			}
			if (valoare == -2) {
				setBackground(Globals.COLOR_NEPREZENTAT);
				label.setText("Neprezentat");
			}
			if (isMedie) {
				// An average passes from 5.99 up: 5.98 shows Respins on the red colour, 6.00 shows
				// Reuşit.
				if (valoare >= 5.99 && valoare <= 10) {
					setBackground(gri);
					label.setText("Reuşit");
				}
				if (valoare > 0 && valoare < 5.99) {
					setBackground(Globals.COLOR_RESPINS);
					label.setText("Respins");
				}
				if (valoare == -3) {
					setBackground(Globals.COLOR_RESPINS);
					label.setText("Respins");
				}
			} else {
				if (valoare >= 5 && valoare <= 10) {
					setBackground(gri);
					if (isFinala) {
						label.setText(stare);
						if ("Respins".equals(stare)) {
							setBackground(Globals.COLOR_RESPINS);
						}
					}

					else
						label.setText("Reuşit");
				}
				if (valoare > 0 && valoare < 5) {
					setBackground(Globals.COLOR_RESPINS);
					if (isFinala) {
						label.setText(stare);
						if ("Reuşit".equals(stare))
							setBackground(Color.white);
					} else
						label.setText("Respins");
				}
				// A ticked chkRec wins over every case above, turning the field green with Reuşit.
				if (chkRec != null && chkRec.isSelected()) {
					setBackground(Color.green);
					label.setText("Reuşit");
				}
			}
		} else
		{
			// Base colour first: grey for an always-disabled or disabled field, white otherwise;
			// the cases below may replace it.
			if (isAlwaysDisabled || !isEnabled())
				setBackground(gri);
			else
				setBackground(Color.white);
			if (valoare >= 5 && valoare <= 10) {
				if (isFinala) {
					label.setText(stare);
					if ("Respins".equals(stare)) {
						setBackground(Globals.COLOR_RESPINS);
					}
				}

				else
					label.setText("Reuşit");
				if (chkRec != null && checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected()) == true && flagUpdate == 0) {
					chkRec.setSelected(true);
				} else if (chkRec != null) {
					chkRec.setSelected(false);
				}
			}
			// Zero, failing, E and N grades clear chkRec only when the session rule allows a
			// change; otherwise the box keeps its state.
			if (valoare == 0) {
				label.setText("");
				if (chkRec != null && checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected()) == true) {
					chkRec.setSelected(false);
				}
			}
			if (valoare > 0 && valoare < 5) {
				setBackground(Globals.COLOR_RESPINS);
				if (isFinala) {
					label.setText(stare);
					if ("Reuşit".equals(stare))
						setBackground(Color.white);
				} else
					label.setText("Respins");
				if (chkRec != null && checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected()) == true) {
					chkRec.setSelected(false);
				}
			}
			if (valoare == -1) {
				setBackground(Globals.COLOR_ELIMINAT);
				label.setText("Eliminat din examen");
				if (chkRec != null && checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected()) == true) {
					chkRec.setSelected(false);
				}
			}
			if (valoare == -2) {
				setBackground(Globals.COLOR_NEPREZENTAT);
				label.setText("Neprezentat");
				if (chkRec != null && checkEnabledDisabled(chkPromotieAnterioara.isSelected(), chkCorigent.isSelected()) == true) {
					chkRec.setSelected(false);
				}
			}
			if (chkRec != null && chkRec.isSelected()) {
				setBackground(Color.green);
				label.setText("Reuşit");
			}
		}
	}

	/**
	 * The selection is queued on the event thread to run after the focus event, so the first key
	 * typed replaces the whole text, which keyTyped treats like an empty field.
	 */
	protected void selectItLater(Component c) {
		if (c instanceof JFormattedTextField) {
			final JFormattedTextField ftf = (JFormattedTextField) c;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					ftf.selectAll();
				}
			});
		}

	}

	public void keyTyped(KeyEvent evt) {
		boolean alphaNum = (ClientCache.isAllowLetters() || isMedie) ? true : false;
		JTextComponent comp = (JTextComponent) evt.getSource();
		if ((comp.getText()).length() == 0) {
			gasit = false;
		}
		// Enter skips forward over disabled components: with the next two disabled, focus lands on
		// the third.
		if ('\n' == evt.getKeyChar()) {
			JComponent aux = this;
			while (aux != null && !aux.getNextFocusableComponent().isEnabled()) {
				aux = (JComponent) aux.getNextFocusableComponent();
			}
			if (aux != null) {
				aux.getNextFocusableComponent().requestFocus();
			}
		} else {
			char c = evt.getKeyChar();
			// A letter code is let through only into an empty or fully selected field: E or N,
			// plus R for an average. The key is not consumed, so it is inserted as typed.
			if (alphaNum == true
					&& (((comp.getText()).length() == 0) || (comp.getSelectedText() != null && (comp.getSelectedText()).equals(comp.getText())))
					&& (c == 'N' || c == 'E' || c == 'n' || c == 'e' || (isMedie && (c == 'r' || c == 'R')))) {
				// Accepted keys mark modified the candidate panel of the main frame, reached
				// through ClientCache rather than this field's parent.
				MainFrame mainframe = (MainFrame) ClientCache.getFrame();
				mainframe.getPanelCenter().getPnlCandidat().setModified();
				gasit = true;
			} else {
				if (!gasit) {
					if (Character.isDigit(c) || c == ',') {
						// Digits and commas are capped at 7 characters unless text is selected;
						// with 10,0000 in the field the next digit is dropped.
						if (((comp.getText()).length() >= 7) && (comp.getSelectedText() == null)) {
							evt.consume();
						} else {
							MainFrame mainframe = (MainFrame) ClientCache.getFrame();
							mainframe.getPanelCenter().getPnlCandidat().setModified();
						}
					} else if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
						MainFrame mainframe = (MainFrame) ClientCache.getFrame();
						mainframe.getPanelCenter().getPnlCandidat().setModified();
					} else {
						evt.consume();
					}
				} else {
					// After a letter code, only a digit replacing the whole text is accepted, and
					// it ends letter mode.
					if (comp.getSelectedText() != null && (comp.getSelectedText()).equals(comp.getText()) && Character.isDigit(c)) {
						MainFrame mainframe = (MainFrame) ClientCache.getFrame();
						mainframe.getPanelCenter().getPnlCandidat().setModified();
						gasit = false;
					} else if (c == KeyEvent.VK_BACK_SPACE || c == KeyEvent.VK_DELETE) {
						MainFrame mainframe = (MainFrame) ClientCache.getFrame();
						mainframe.getPanelCenter().getPnlCandidat().setModified();
					} else {
						evt.consume();
					}
				}
			}
		}
	}

	public void keyPressed(KeyEvent e) {
	}

	public void keyReleased(KeyEvent arg0) {
	}

	public boolean isMedie() {
		return isMedie;
	}

	public void setMedie(boolean isMedie) {
		this.isMedie = isMedie;
	}

	/**
	 * @return Returns the isContest.
	 */
	public boolean isContest() {
		return isContest;
	}

	/**
	 * @param isContest The isContest to set.
	 */
	public void setContest(boolean isContest) {
		this.isContest = isContest;
	}

	/**
	 * @return Returns the isFinala.
	 */
	public boolean isFinala() {
		return isFinala;
	}

	/**
	 * @param isFinala The isFinala to set.
	 */
	public void setFinala(boolean isFinala) {
		this.isFinala = isFinala;
	}

	/**
	 * @return Returns the stare.
	 */
	public String getStare() {
		return stare;
	}

	/**
	 * @param stare The stare to set.
	 */
	public void setStare(String stare) {
		this.stare = stare;
	}

	/**
	 * @return Returns the gasit.
	 */
	public boolean isGasit() {
		return gasit;
	}

	/**
	 * @param imediat The gasit to set.
	 */
	public void setGasit(boolean imediat) {
		this.gasit = imediat;
	}

	/**
	 * @return the flagUpdate
	 */
	public int getFlagUpdate() {
		return flagUpdate;
	}

	/**
	 * @param flagUpdate the flagUpdate to set
	 */
	public void setFlagUpdate(int flagUpdate) {
		this.flagUpdate = flagUpdate;
	}
	
	public void setNextField(NumberFormattedTextField nextField) {
		this.nextField = nextField;
	}

	public void setCombo(JComboBox combo) {
		this.combo = combo;
	}

	/** Index of the CandidatPanel list (getNomenclatorProbeBCDEFDis) that fills the combo. */
	public void setArrayIndex(int arrayIndex) {
		this.arrayIndex = arrayIndex;
	}

	public void setMaterna(boolean isMaterna) {
		this.isMaterna = isMaterna;
	}

	/**
	 * True when the subject chosen in the combo is a practical test. Combo row i (after the blank
	 * row 0) is entry i-1 of the panel's list.
	 */
	public boolean isPractica() {
		// False when the field sits outside any CandidatPanel, has no combo, or the blank row is
		// chosen; otherwise the chosen subject's id is looked up in
		// ClientCache.getProbePractice().
		CandidatPanel panel = (CandidatPanel) SwingUtilities.getAncestorOfClass(CandidatPanel.class, this);
		return panel != null && combo != null && combo.getSelectedIndex() > 0 && ClientCache.getProbePractice().contains(
				((TipSubiectVo) panel.getNomenclatorProbeBCDEFDis()[arrayIndex].get(combo.getSelectedIndex() - 1)).getId());
	}

	/**
	 * Resets per-candidate state only: labels again follow the grade and chkRec may be ticked
	 * again, while the value and text stay as they are.
	 */
	public void clearTextField(){
		setFlagUpdate(0);
		setStare("");
		setFinala(false);
		setContest(false);
	}
}
