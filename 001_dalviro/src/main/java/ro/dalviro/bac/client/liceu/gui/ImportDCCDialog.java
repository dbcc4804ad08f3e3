/*
 * Builds a dialog where the user types a host, checks that an HSQLDB server on it answers for the
 * dccdb database, and then opens ClaseDCCDialog to carry out the import. Test and Import both
 * rebuild the JDBC URL from the host field, pass it to DCCDAO.setupConnection and treat a non-null
 * DCCDAO.getConnection as success. Import starts disabled and is enabled by the first successful
 * test. Escape or Close disposes the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.DCCDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**This class implements importing of candidates from DCC.
 */
public class ImportDCCDialog extends ResizableDialog {
	/**
	 * One logger shared by every instance of the dialog.
	 */
	static Logger logger = Logger.getLogger(ImportDCCDialog.class.getName());
	private JLabel lblHost = new JLabel();
	private JTextField txtHost = new JTextField();
	private JButton btnTest = new JButton();
	private JButton btnImport = new JButton();
	private JButton btnIesire = new JButton();

	/**
	 * Owned by the application frame from ClientCache and modal; the empty title is replaced in
	 * jbInit.
	 */
	public ImportDCCDialog() {
		this(ClientCache.getFrame(), "", true);
	}

	public ImportDCCDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		// pentru inchiderea ferestrei daca apesam pe <ESC>
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);

		// Binding on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT makes Escape work
		// whichever child has focus; the keystroke fires on key release.
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
				put(ks, "CloseAction");

		getRootPane().getActionMap().put("CloseAction",
										 new AbstractAction() {
			public void actionPerformed(ActionEvent evt) {
				dispose();
			}
		});

		// A failure while building the components is only logged, and the dialog is still centred
		// and can be shown.
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare ImportAELDialog", e);
		}

		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		initResizableConstraints(new Dimension(385, 185),
								 new Dimension(-1, 185),
								 new Dimension(385, 185));
		// Columns are a right-aligned label, a 1dlu gap, a growing field, a 100dlu button column
		// and a 5dlu margin. Growing rows at the top and bottom keep the host row and the three
		// button rows (rows 2, 4, 6 and 8) centred vertically.
		getContentPane().setLayout(new FormLayout(
				"right:30dlu,1dlu,40dlu:grow,100dlu,5dlu",
				"5dlu:grow,20px,10dlu,20px,3dlu,20px,3dlu,20px,5dlu:grow"));

		CellConstraints cc = new CellConstraints();

		setTitle("Import\u0103 candida\u0163ii din DCC");
		setFont(Globals.TAHOMA);

		lblHost.setText("Host");
		lblHost.setFont(Globals.TAHOMA);
		txtHost.setText("");
		txtHost.setFont(Globals.TAHOMA);

		btnTest.setText("Testeaz\u0103 conexiunea");
		btnTest.setMnemonic('T');
		btnTest.setFont(Globals.TAHOMA);
		btnTest.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTest_actionPerformed(e);
			}
		});

		btnImport.setText("Import\u0103");
		btnImport.setMnemonic('m');
		btnImport.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnImport_actionPerformed(e);
			}
		});
		// Stays disabled until btnTest_actionPerformed gets a connection.
		btnImport.setEnabled(false);
		btnImport.setFont(Globals.TAHOMA);

		btnIesire.setText("\u00cenchide");
		btnIesire.setMnemonic('n');
		btnIesire.setFont(Globals.TAHOMA);
		btnIesire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIesire_actionPerformed(e);
			}
		});

		// The buttons stack in column 4. The host field spans columns 3 and 4 and fills them
		// horizontally.
		getContentPane().add(btnIesire, cc.xy(4, 8));
		getContentPane().add(btnImport, cc.xy(4, 6));
		getContentPane().add(btnTest, cc.xy(4, 4));
		getContentPane().add(txtHost,
							 cc.xyw(3, 2, 2, CellConstraints.FILL, CellConstraints.DEFAULT));
		getContentPane().add(lblHost, cc.xy(1, 2));
	}

	private void btnTest_actionPerformed(ActionEvent e) {
		if (this.txtHost.getText().trim().length() == 0) {
			Show.info("Nu este completat c\u00e2mpul host");
			return;
		}
		DCCDAO.setupConnection("jdbc:hsqldb:hsql://" + this.txtHost.getText() +
							   "/dccdb");
		// A later failed test does not disable Import again.
		if (DCCDAO.getConnection() != null) {
			Show.info("Conexiune realizat\u0103");
			this.btnImport.setEnabled(true);
		}
		else {
			Show.info("Nu s-a putut realiza conexiunea");
		}
	}

	private void btnImport_actionPerformed(ActionEvent e) {
		if (this.txtHost.getText().trim().length() == 0) {
			Show.info("Nu este completat c\u00e2mpul host");
			return;
		}
		// Import connects again instead of relying on the test, so it uses whatever host is in the
		// field now.
		DCCDAO.setupConnection("jdbc:hsqldb:hsql://" + this.txtHost.getText() +
							   "/dccdb");
		if (DCCDAO.getConnection() != null) {
			ClaseDCCDialog dlg = new ClaseDCCDialog();
			dlg.show();
			// The sub-dialog is disposed as soon as show returns.
			dlg.dispose();
		}
		else {
			Show.info("Nu s-a putut realiza conexiunea");
		}
	}

	private void btnIesire_actionPerformed(ActionEvent e) {
		dispose();
	}
}
