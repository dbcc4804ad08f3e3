/*
 * Lets the user type a free-text message in a scrollable area. Trimite passes the text to the
 * shared Messenger and hides the window. Renuntare hides the window without sending anything.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.msg.Messenger;
import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**Class for sending notification messages.
 */
public class NotificareDialog extends JDialog {
	static Logger logger = Logger.getLogger(NotificareDialog.class.getName());
	private JButton btnTrimite = new JButton();
	private JButton btnRenuntare = new JButton();
	private JScrollPane jScrollPane1 = new JScrollPane();
	/**
	 * The text area is the scroll pane's viewport view, added in jbInit.
	 */
	private JTextArea txaMesaj = new JTextArea();

	public NotificareDialog() {
		this(null, "", false);
	}

	public NotificareDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare NotificareDialog", e);
		}

		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		this.setSize(new Dimension(400, 300));
		this.getContentPane().setLayout(null);
		btnTrimite.setText("Trimite");
		btnTrimite.setBounds(new Rectangle(110, 230, 90, 25));
		btnTrimite.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnTrimite_actionPerformed(e);
			}
		});
		btnRenuntare.setText("Renuntare");
		btnRenuntare.setBounds(new Rectangle(200, 230, 85, 25));
		btnRenuntare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRenuntare_actionPerformed(e);
			}
		});
		jScrollPane1.setBounds(new Rectangle(5, 5, 380, 215));
		jScrollPane1.getViewport().add(txaMesaj, null);
		this.getContentPane().add(jScrollPane1, null);
		this.getContentPane().add(btnRenuntare, null);
		this.getContentPane().add(btnTrimite, null);
	}

	private void btnRenuntare_actionPerformed(ActionEvent e) {
		// The text area is not cleared, so showing this instance again shows the old text.
		hide();
	}

	private void btnTrimite_actionPerformed(ActionEvent e) {
		Messenger messenger = Messenger.getMessenger();

		// The text is sent exactly as typed, including when it is empty. The window hides only
		// after sendMessage returns.
		messenger.sendMessage(this.txaMesaj.getText());
		hide();
	}
}
