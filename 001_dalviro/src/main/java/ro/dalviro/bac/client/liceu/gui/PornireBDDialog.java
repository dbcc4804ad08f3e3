/*
 * Shows a small fixed-layout window with a status label, a connection-text field and two buttons.
 * Pornire Baza de Date asks DBUtils.startDB(true) to start the database server. Inchide hides the
 * window so the same instance can be shown again. Both constructors run jbInit and then
 * ClientCache.centerDialog, and a failure in jbInit is only logged.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

/**Implements a dialog for starting the database server.
 */
public class PornireBDDialog extends JDialog {
	/**
	 * One logger shared by every instance of the dialog.
	 */
	static Logger logger = Logger.getLogger(PornireBDDialog.class.getName());
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JButton btnPornireBD = new JButton();
	private JButton btnIesire = new JButton();
	private JTextField jTextField1 = new JTextField();
	private JLabel jLabel4 = new JLabel();

	public PornireBDDialog() {
		this(null, "", false);
	}

	public PornireBDDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare PornireBDDialog", e);
		}

		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		// With a null layout, components are placed by their bounds inside the 327x117 window.
		this.setSize(new Dimension(327, 117));
		this.getContentPane().setLayout(null);
		this.setTitle("Pornire Baza de Date");
		jLabel1.setText("Stare Baza de Date");
		jLabel1.setBounds(new Rectangle(5, 5, 100, 20));
		jLabel2.setBounds(new Rectangle(145, 25, 35, 20));
		btnPornireBD.setText("Pornire Baza de Date");
		btnPornireBD.setBounds(new Rectangle(5, 60, 135, 20));
		btnPornireBD.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnPornireBD_actionPerformed(e);
			}
		});
		btnIesire.setText("\u00cenchide");
		btnIesire.setBounds(new Rectangle(235, 60, 80, 20));
		btnIesire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIesire_actionPerformed(e);
			}
		});
		// Preset with a default connection text that the user can edit.
		jTextField1.setText("jdbc:hsqldb:file:hsql://server");
		jTextField1.setBounds(new Rectangle(90, 25, 220, 20));
		jLabel4.setText("Text conectare");
		jLabel4.setBounds(new Rectangle(5, 25, 85, 20));
		this.getContentPane().add(jLabel4, null);
		this.getContentPane().add(jTextField1, null);
		this.getContentPane().add(btnIesire, null);
		this.getContentPane().add(btnPornireBD, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(jLabel1, null);
	}

	/**
	 * Starts the server through DBUtils with true, on its own thread, which logs a failure. The
	 * dialog stays open afterwards.
	 */
	private void btnPornireBD_actionPerformed(ActionEvent e) {
		// An exception that startDB throws back to this caller is logged only; the user sees no
		// message.
		try {
			DBUtils.startDB(true);
		} catch (Exception ex) {
			logger.error("Eroare pornire baza de date", ex);
		}
	}

	private void btnIesire_actionPerformed(ActionEvent e) {
		// hide keeps the instance and its field contents for the next show.
		this.hide();
	}
}
