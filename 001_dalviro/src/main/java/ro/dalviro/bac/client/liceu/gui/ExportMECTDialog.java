/*
 * Builds a fixed-size form with fields for a server address, an optional proxy host and port, an
 * operator name and a password, plus Test, Transferă and Renunţă buttons. jbInit gives every
 * component absolute pixel bounds on a null layout and adds them, after which the constructor
 * centres the dialog. Renunţă hides the dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;

public class ExportMECTDialog extends JDialog {
	/**
	 * Used to log a failure while the constructor builds the layout.
	 */
	static Logger logger = Logger.getLogger(ExportMECTDialog.class.getName());

	private JLabel lblAdresaMECT = new JLabel();
	private JLabel lblOperator = new JLabel();
	private JLabel lblParola = new JLabel();
	private JTextField jTextField1 = new JTextField();
	private JTextField txtOperator = new JTextField();
	private JLabel lblProxyHost = new JLabel();
	private JLabel lblProxyPort = new JLabel();
	private JCheckBox chkProxy = new JCheckBox();
	private JTextField txtProxyHost = new JTextField();
	private JTextField txtProxyPort = new JTextField();
	private JPasswordField txtParola = new JPasswordField();
	private JButton btnTest = new JButton();
	private JButton btnTransfer = new JButton();
	private JButton btnRenunta = new JButton();

	/**
	 * No owner frame, an empty title and non-modal; jbInit then sets the visible title.
	 */
	public ExportMECTDialog() {
		this(null, "", false); //$NON-NLS-1$
	}

	public ExportMECTDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		// Layout errors are logged and the dialog is still centred; centring runs after jbInit has
		// fixed the size.
		try {
		    jbInit();
		}
		catch(Exception e) {
		    logger.error("Eroare initializare ExportMECTDialog", e); //$NON-NLS-1$
		}
		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
	    // Under the null layout, this fixed size and each setBounds below set the whole geometry,
	    // and nothing moves when the window is resized.
	    this.setSize(new Dimension(437, 201));
	    getContentPane().setLayout(null);
	    this.setTitle("Export date MEC");
	    lblAdresaMECT.setText("Adresa server MEC");
	    // By y position, the rows are: 10 for the server address, 35 for the proxy checkbox, host
	    // and port, 80 for the operator, and 105 for the password. Test and Transferă sit at x=315
	    // beside the last two rows, and Renunţă is at the bottom right.
	    lblAdresaMECT.setBounds(new Rectangle(10, 10, 115, 20));
	    lblOperator.setText("Operator Centru de Examen");
	    lblOperator.setBounds(new Rectangle(10, 80, 145, 20));
	    lblParola.setText("Parola Operator");
	    lblParola.setBounds(new Rectangle(70, 105, 85, 20));
	    jTextField1.setText("exam-server.example");
	    jTextField1.setBounds(new Rectangle(115, 10, 115, 20));
	    txtOperator.setBounds(new Rectangle(150, 80, 115, 20));
	    lblProxyHost.setText("Adresa Proxy");
	    lblProxyHost.setBounds(new Rectangle(70, 35, 90, 20));
	    lblProxyPort.setText("Port Proxy");
	    lblProxyPort.setBounds(new Rectangle(235, 35, 85, 20));
	    chkProxy.setText("Proxy");
	    chkProxy.setBounds(new Rectangle(10, 35, 55, 20));
	    txtProxyHost.setText("proxy");
	    txtProxyHost.setBounds(new Rectangle(140, 35, 90, 20));
	    txtProxyPort.setText("80");
	    txtProxyPort.setBounds(new Rectangle(295, 35, 64, 19));
	    txtParola.setText("jPasswordField1");
	    txtParola.setBounds(new Rectangle(150, 105, 116, 22));
	    btnTest.setText("Test");
	    btnTest.setBounds(new Rectangle(315, 85, 85, 20));
	    btnTransfer.setText("Transferă");
	    btnTransfer.setBounds(new Rectangle(315, 105, 85, 20));
	    btnRenunta.setText("Renunţă");
	    btnRenunta.setBounds(new Rectangle(335, 140, 85, 20));
	    btnRenunta.addActionListener(new java.awt.event.ActionListener() {
	    	public void actionPerformed(ActionEvent e) {
	    		btnRenunta_actionPerformed(e);
	    	}
	    });

	    // The null constraint has no effect under a null layout; only the bounds set above place
	    // each component.
	    getContentPane().add(btnRenunta, null);
	    getContentPane().add(btnTransfer, null);
	    getContentPane().add(btnTest, null);
	    getContentPane().add(txtParola, null);
	    getContentPane().add(txtProxyPort, null);
	    getContentPane().add(txtProxyHost, null);
	    getContentPane().add(chkProxy, null);
	    getContentPane().add(lblProxyPort, null);
	    getContentPane().add(lblProxyHost, null);
	    getContentPane().add(txtOperator, null);
	    getContentPane().add(jTextField1, null);
	    getContentPane().add(lblParola, null);
	    getContentPane().add(lblOperator, null);
	    getContentPane().add(lblAdresaMECT, null);
	}

	/**
	 * Hiding rather than disposing keeps the instance and any typed values, so the same dialog can
	 * be shown again with them intact.
	 */
	private void btnRenunta_actionPerformed(ActionEvent e) {
		hide();
	}
}
