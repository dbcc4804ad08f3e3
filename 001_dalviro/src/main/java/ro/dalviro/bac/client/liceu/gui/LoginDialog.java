/*
 * Shows a fixed-layout login window with a banner image, user and password fields, and Login and
 * Renunta buttons. Login looks the user up through UsersDAO at ClientCache's server address,
 * stores the result as the logged user and hides the window. A wrong user or password, or a
 * database error, shows a message and leaves the window open. Renunta ends the whole application.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.UsersDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidUserException;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

/**This class implements a default Login Dialog.
 */
public class LoginDialog extends JDialog {
	static Logger logger = Logger.getLogger(LoginDialog.class.getName());
	private JLabel jLabel1 = new JLabel();
	private JButton btnLogin = new JButton();
	private JButton btnRenunta = new JButton();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JTextField jTextField1 = new JTextField();
	private JPasswordField jPasswordField1 = new JPasswordField();

	public LoginDialog() {
		// No owner and non-modal, so show on this instance does not block its caller.
		this(null, "", false);
	}

	public LoginDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare LoginDialog", e);
		}
	}

	private void jbInit() throws Exception {
		// The banner is loaded from the root of the classpath.
		ImageIcon imageIcon = new ImageIcon(LoginDialog.class.getResource(
				"/img/dalviro.gif"));

		this.setSize(new Dimension(400, 300));
		// With a null layout, each component is placed only by its bounds inside the 400x300
		// window.
		this.getContentPane().setLayout(null);
		this.setTitle("Autentificare");
		jLabel1.setBounds(new Rectangle(0, 0, 400, 145));
		// Overrides the height set by setBounds: the label ends up 400x159 at (0,0).
		jLabel1.setSize(new Dimension(400, 159));
		jLabel1.setIcon(imageIcon);
		btnLogin.setText("Login");
		btnLogin.setBounds(new Rectangle(235, 235, 73, 23));
		btnLogin.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnLogin_actionPerformed(e);
			}
		});
		btnRenunta.setText("Renun\u0163\u0103");
		btnRenunta.setBounds(new Rectangle(310, 235, 73, 23));
		btnRenunta.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRenunta_actionPerformed(e);
			}
		});
		jLabel2.setText("Utilizator");
		jLabel2.setBounds(new Rectangle(205, 175, 95, 20));
		jLabel3.setText("Parola");
		jLabel3.setBounds(new Rectangle(215, 200, 95, 20));
		jTextField1.setBounds(new Rectangle(250, 175, 115, 20));
		jPasswordField1.setBounds(new Rectangle(250, 200, 116, 22));
		this.getContentPane().add(jPasswordField1, null);
		this.getContentPane().add(jTextField1, null);
		this.getContentPane().add(jLabel3, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(btnRenunta, null);
		this.getContentPane().add(btnLogin, null);
		// Added last, so the banner has the highest index and is painted beneath the controls
		// added before it.
		this.getContentPane().add(jLabel1, null);
		// Must follow setSize, because centering reads the current size.
		centerOnScreen();
	}

	/**Centers this dialog on the current screen.
	 */
	public void centerOnScreen() {
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension dialogSize = this.getSize();

		// Clamping to the screen keeps the computed location non-negative. For example, a 400x300
		// dialog on a 1024x768 screen goes to (312, 234).
		if (dialogSize.height > screenSize.height) {
			dialogSize.height = screenSize.height;
		}
		if (dialogSize.width > screenSize.width) {
			dialogSize.width = screenSize.width;
		}
		this.setLocation( (screenSize.width - dialogSize.width) / 2,
						 (screenSize.height - dialogSize.height) / 2);
	}

	/**
	 * The user and password are checked against the users of the database; the dialog hides
	 * only for a known user, who becomes the logged user.
	 */
	private void btnLogin_actionPerformed(ActionEvent e) {
		try {
			// setLoggedUser runs only when getUser returns without throwing, so a failed attempt
			// leaves the previous logged user in place.
			ClientCache.setLoggedUser(UsersDAO.getUser(jTextField1.getText(),
					new String(jPasswordField1.getPassword()), ClientCache.getServerAddress()));
			hide();
		} catch (InvalidUserException ex) {
			Show.error("Utilizator sau parol\u0103 gre\u015fit\u0103!");
		} catch (DBException ex) {
			// Only database errors are logged; a wrong user or password is just reported to the
			// user.
			logger.error("Eroare autentificare", ex);
			Show.error("Eroare la accesarea bazei de date!");
		}
	}

	/**
	 * Exits the JVM, not just this dialog, so cancelling the login closes the program.
	 */
	private void btnRenunta_actionPerformed(ActionEvent e) {
		//renunţă la login

		System.exit(0);
	}
}
