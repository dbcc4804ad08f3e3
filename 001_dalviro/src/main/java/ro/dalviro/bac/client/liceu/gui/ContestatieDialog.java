/*
 * Shows one candidate's data, read-only, in four rows, each pairing a subject name, a grade and a
 * checkbox flag. The constructor stores the candidate and the panel, then jbInit builds and places
 * the components and populateControls fills them. The first subject name is fixed text; the other
 * three are copied from the current selections of three combo boxes on the panel. Grades and flags
 * come from the candidate. The close button and the ESC key both dispose the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.Globals;

/**
 * Every value is shown with editing disabled, and the candidate and panel are only read through
 * getters, so the dialog changes neither.
 */
public class ContestatieDialog extends ResizableDialog {

	/**
	 * The fields come in four sets, with suffixes A, C, D and E, one set per row: a subject label,
	 * a subject name field, a grade field, a grade label and a flag checkbox.
	 */
	private JLabel lblProbaA = new JLabel();
	private JTextField txtProbaA = new JTextField();
	private JTextField txtNotaContA = new JTextField();
	private JCheckBox chkProbaA = new JCheckBox();
	private JLabel lblNotaContA = new JLabel();
	private JLabel lblNotaContC = new JLabel();
	private JCheckBox chkProbaC = new JCheckBox();
	private JTextField txtNotaContC = new JTextField();
	private JTextField txtProbaC = new JTextField();
	private JLabel lblProbaC = new JLabel();
	private JLabel lblNotaContD = new JLabel();
	private JCheckBox chkProbaD = new JCheckBox();
	private JTextField txtNotaContD = new JTextField();
	private JTextField txtProbaD = new JTextField();
	private JLabel lblProbaD = new JLabel();
	private JLabel lblNotaContE = new JLabel();
	private JCheckBox chkProbaE = new JCheckBox();
	private JTextField txtNotaContE = new JTextField();
	private JTextField txtProbaE = new JTextField();
	private JLabel lblProbaE = new JLabel();
	private JButton btnIesire = new JButton();

	/**
	 * Source of the four grades and four flags; it is read only in populateControls.
	 */
	private ElevVo candidat;
	/**
	 * Supplies the subject names for rows C, D and E through the current selections of its combo
	 * boxes.
	 */
	private CandidatPanel candidatPanel;
	/**
	 * Formats grades with Romanian conventions, so the decimal separator is a comma;
	 * populateControls raises its minimum fraction digits before use.
	 */
	private NumberFormat nbf = NumberFormat.getInstance(new Locale("ro"));
	
	
	/**
	 * Neither reference may be null, because populateControls dereferences both and any exception
	 * is only printed, leaving the fields after the failing one unfilled.
	 */
	public ContestatieDialog(Frame parent, String title, boolean modal, ElevVo candidat, CandidatPanel candidatPanel) {
	    super(parent, title, modal);
	    
	    // Close the window when the ESC key is pressed
	    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	    // WHEN_ANCESTOR_OF_FOCUSED_COMPONENT lets ESC work whichever child has focus; the key
	    // string ties this input map entry to the action registered on the next line.
	    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escape, "CloseAction"); //$NON-NLS-1$
	    getRootPane().getActionMap().put("CloseAction", new AbstractAction() { //$NON-NLS-1$
	      public void actionPerformed(ActionEvent e) {
	        ContestatieDialog.this.dispose();
	      }
	    });

	    // Both references are stored before jbInit and populateControls run, because
	    // populateControls reads them.
	    this.candidat = candidat;
	    this.candidatPanel = candidatPanel;
	    
		// Building and filling share one try, so a failure while building the layout also skips
		// filling the values.
		try {
		    jbInit();
		    populateControls();
		} catch (Exception e) {
		    e.printStackTrace();
		}
	}
	
	
	private void populateControls() {
		
		// limba romana
		txtProbaA.setText("Limba română"); //$NON-NLS-1$
		txtProbaA.setEditable(false);
		
		// The cast expects the combo to hold Strings; any other item type throws
		// ClassCastException, which the constructor's catch only prints.
		txtProbaC.setText((String) candidatPanel.getCmbProbaC().getSelectedItem());
		txtProbaC.setEditable(false);

		txtProbaD.setText((String) candidatPanel.getCmbProbaD().getSelectedItem());
		txtProbaD.setEditable(false);
		
		txtProbaE.setText((String) candidatPanel.getCmbProbaE().getSelectedItem());
		txtProbaE.setEditable(false);
		
		// With at least two decimals, 9.5 shows as "9,50" and 10 as "10,00", while NumberFormat's
		// default of up to three decimals still lets 9.125 show as "9,125".
		nbf.setMinimumFractionDigits(2);

		txtNotaContA.setText(nbf.format(candidat.getNotaContestatieRomana()));
		txtNotaContA.setEditable(false);
		
		txtNotaContC.setText(nbf.format(candidat.getNotaContestatieMaterna()));
		txtNotaContC.setEditable(false);
		
		txtNotaContD.setText(nbf.format(candidat.getNotaContestatieProbaD()));
		txtNotaContD.setEditable(false);
		
		txtNotaContE.setText(nbf.format(candidat.getNotaContestatieProbaE()));
		txtNotaContE.setEditable(false);

		// The checkboxes mirror the candidate's flags and are disabled, so they can be seen but
		// not toggled.
		chkProbaA.setSelected(candidat.isFinalaRomana());
		chkProbaA.setEnabled(false);
		
		chkProbaC.setSelected(candidat.isFinalaMaterna());
		chkProbaC.setEnabled(false);
		
		chkProbaD.setSelected(candidat.isFinalaProbaD());
		chkProbaD.setEnabled(false);
		
		chkProbaE.setSelected(candidat.isFinalaProbaE());
		chkProbaE.setEnabled(false);
		
	}

	private void jbInit() throws Exception {
	    initResizableConstraints(new Dimension(445, 295), new Dimension(-1, 295), new Dimension(445, 295));
	    // Seven columns hold the margins at both ends, plus a growing column 2 for subject labels
	    // and names, a fixed 60dlu column 4 for grades, and column 6 sized to the checkboxes and
	    // the close button. In the rows, each subject's label row and field row are 1dlu apart,
	    // subjects are 3dlu apart, and row 22 is a 20-pixel button row.
	    getContentPane().setLayout(new FormLayout(
	            "5dlu,20dlu:grow,3dlu,60dlu,3dlu,pref,5dlu", //$NON-NLS-1$
	            "5dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,pref,1dlu,pref,3dlu,20px,5dlu")); //$NON-NLS-1$
	    setTitle("Note contestaţie"); //$NON-NLS-1$
	    setFont(Globals.TAHOMA);
	    
	    lblProbaA.setText("Proba E)a) - scris"); //$NON-NLS-1$
	    lblProbaA.setFont(Globals.TAHOMA);
	    
	    txtProbaA.setFont(Globals.TAHOMA);
	    txtNotaContA.setFont(Globals.TAHOMA);
	    
	    chkProbaA.setText("Finală"); //$NON-NLS-1$
	    chkProbaA.setFont(Globals.TAHOMA);
	    
	    lblNotaContA.setText("Nota la contestaţie"); //$NON-NLS-1$
	    lblNotaContA.setFont(Globals.TAHOMA);
	    lblNotaContC.setText("Nota la contestaţie"); //$NON-NLS-1$
	    lblNotaContC.setFont(Globals.TAHOMA);
	    
	    chkProbaC.setText("Finală"); //$NON-NLS-1$
	    chkProbaC.setFont(Globals.TAHOMA);
	    
	    txtNotaContC.setFont(Globals.TAHOMA);
	    
	    txtProbaC.setFont(Globals.TAHOMA);
	    
	    lblProbaC.setText("Proba E)b) - scris"); //$NON-NLS-1$
	    lblProbaC.setFont(Globals.TAHOMA);
	    
	    lblNotaContD.setText("Nota la contestaţie"); //$NON-NLS-1$
	    lblNotaContD.setFont(Globals.TAHOMA);
	    
	    chkProbaD.setText("Finală"); //$NON-NLS-1$
	    chkProbaD.setFont(Globals.TAHOMA);
	    
	    txtNotaContD.setFont(Globals.TAHOMA);
	    
	    txtProbaD.setFont(Globals.TAHOMA);
	    
	    lblProbaD.setText("Proba E)c) - scris"); //$NON-NLS-1$
	    lblProbaD.setFont(Globals.TAHOMA);
	    
	    lblNotaContE.setText("Nota la contestaţie"); //$NON-NLS-1$
	    lblNotaContE.setFont(Globals.TAHOMA);
	    
	    chkProbaE.setText("Finală"); //$NON-NLS-1$
	    chkProbaE.setFont(Globals.TAHOMA);
	    
	    txtNotaContE.setFont(Globals.TAHOMA);
	    
	    txtProbaE.setFont(Globals.TAHOMA);
	    
	    lblProbaE.setText("Proba E)d) - scris"); //$NON-NLS-1$
	    lblProbaE.setFont(Globals.TAHOMA);
	    
	    btnIesire.setText("Închide"); //$NON-NLS-1$
	    // Alt+N triggers the close button; 'n' is a letter of its caption.
	    btnIesire.setMnemonic('n');
	    btnIesire.setFont(Globals.TAHOMA);
	    // Forwards to btnIesire_actionPerformed, which disposes the dialog just as the ESC action
	    // does.
	    btnIesire.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		btnIesire_actionPerformed(e);
	    	}
	    });
	    
	    // Components are placed by (column, row): A uses rows 2 and 4, C rows 6 and 8, D rows 10
	    // and 12, and E rows 14 and 16. Labels sit above fields in columns 2 and 4, and the
	    // checkboxes sit in column 6 beside the fields.
	    CellConstraints cc = new CellConstraints();
	    
	    getContentPane().add(btnIesire, cc.xy(6, 22));
	    getContentPane().add(lblProbaE, cc.xy(2, 14));
	    getContentPane().add(txtProbaE, cc.xy(2, 16));
	    getContentPane().add(txtNotaContE, cc.xy(4, 16));
	    getContentPane().add(chkProbaE, cc.xy(6, 16));
	    getContentPane().add(lblNotaContE, cc.xy(4, 14));
	    getContentPane().add(lblProbaD, cc.xy(2, 10));
	    getContentPane().add(txtProbaD, cc.xy(2, 12));
	    getContentPane().add(txtNotaContD, cc.xy(4, 12));
	    getContentPane().add(chkProbaD, cc.xy(6, 12));
	    getContentPane().add(lblNotaContD, cc.xy(4, 10));
	    getContentPane().add(lblProbaC, cc.xy(2, 6));
	    getContentPane().add(txtProbaC, cc.xy(2, 8));
	    getContentPane().add(txtNotaContC, cc.xy(4, 8));
	    getContentPane().add(chkProbaC, cc.xy(6, 8));
	    getContentPane().add(lblNotaContC, cc.xy(4, 6));
	    getContentPane().add(lblNotaContA, cc.xy(4, 2));
	    getContentPane().add(chkProbaA, cc.xy(6, 4));
	    getContentPane().add(txtNotaContA, cc.xy(4, 4));
	    getContentPane().add(txtProbaA, cc.xy(2, 4));
	    getContentPane().add(lblProbaA, cc.xy(2, 2));
	}

	private void btnIesire_actionPerformed(ActionEvent e) {
		dispose();
	}
}
