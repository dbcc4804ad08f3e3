package ro.dalviro.bac.client.liceu.gui;

import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.lang.reflect.Field;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import ro.dalviro.bac.client.liceu.dao.Db;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.UsersDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.exceptions.InvalidUserException;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

/**
 * What the main window's tests do as the user would: run on the event thread, click, answer the
 * program's message boxes, reach a control of a panel. Also the start-up state the window needs
 * (settings, session, the database server and the logged user that LogDAO writes with).
 */
final class Ecran {

	private Ecran() {
	}

	/** as Main does at start: settings, session I, the server on 9002 (left running) and admin logged in */
	static void pornire() throws Exception {
		FileApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties(ap);
		ClientCache.setSesiuneaCurenta(ClientCache.SESIUNEA_I);
		ClientCache.setIdUnitate(1001);
		ClientCache.setDbServer("localhost:9002");
		Connection server;
		try {
			server = DBUtils.getConnection("sa", "", "localhost:9002");
		} catch (DBException notRunning) {
			DBUtils.startDB(false);
			server = DBUtils.getConnection("sa", "", "localhost:9002");
		}
		// a server another program left on the port would take the LOG rows into its own database
		String semn = "mainwin " + System.nanoTime();
		Db.exec("insert into config(value,nume) values(?,'TEST_SERVER')", semn);
		try {
			ResultSet rs = server.createStatement().executeQuery("select value from config where nume='TEST_SERVER'");
			if (!rs.next() || !semn.equals(rs.getString(1)))
				fail("port 9002 serves the database of another program");
		} finally {
			Db.exec("delete from config where nume='TEST_SERVER'");
			server.close();
		}
		// a test before may have closed the server connection the DAOs share (and LogDAO keeps)
		Connection log = LogDAO.getConnection();
		if (log == null || log.isClosed()) {
			LogDAO.closeConnection();
			DBUtils.clearConnection();
		}
		try {
			ClientCache.setLoggedUser(UsersDAO.getUser("admin", "admin", ClientCache.getServerAddress()));
		} catch (InvalidUserException e) {
			fail("the seeded user admin/admin");
		}
	}

	/** the main window (its search panel and candidate form, without the menus), as the program's frame */
	static MainFrame fereastra() throws Exception {
		final MainFrame[] f = new MainFrame[1];
		edt(new Runnable() {
			public void run() {
				f[0] = new MainFrame();
				ClientCache.setFrame(f[0]);
			}
		});
		return f[0];
	}

	/** types the name into the search panel and presses Caută */
	static void cauta(SearchPanel panel, final String nume) throws Exception {
		final JTextField txt = (JTextField) control(panel, "txtNume");
		edt(new Runnable() {
			public void run() {
				txt.setText(nume);
			}
		});
		click(panel, "Caut\u0103");
		idle();
	}

	/** a value typed into a cell of a grid and the cell left, as the cell editor takes it */
	static void cell(final JTable table, final int row, final int column, final String text) throws Exception {
		edt(new Runnable() {
			public void run() {
				table.editCellAt(row, column);
				((JTextComponent) table.getEditorComponent()).setText(text);
				table.getCellEditor().stopCellEditing();
			}
		});
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** starts r on the event thread without waiting: r may open a modal box */
	static void later(Runnable r) {
		SwingUtilities.invokeLater(r);
	}

	/** clicks the button with this text inside c, without waiting (it may open a modal box) */
	static void click(final Container c, final String text) {
		final AbstractButton b = (AbstractButton) find(c, text);
		if (b == null)
			fail("no button \"" + text + "\"");
		later(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
	}

	static Component find(Container c, String text) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			Component k = children[i];
			if (k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()))
				return k;
			if (k instanceof Container) {
				Component found = find((Container) k, text);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	/**
	 * Waits for the program's message box, answers it with the option (JOptionPane.YES_OPTION,
	 * NO_OPTION, OK_OPTION...) and returns its text.
	 */
	static String answer(final int option) throws Exception {
		for (int i = 0; i < 200; i++) {
			Window[] windows = Window.getWindows();
			for (int j = 0; j < windows.length; j++) {
				if (windows[j] instanceof Dialog && windows[j].isShowing()) {
					final JOptionPane pane = pane(windows[j]);
					if (pane != null) {
						final Object message = pane.getMessage();
						edt(new Runnable() {
							public void run() {
								pane.setValue(Integer.valueOf(option));
							}
						});
						return String.valueOf(message);
					}
				}
			}
			Thread.sleep(100);
		}
		fail("no message box");
		return null;
	}

	/** waits until the event thread has run what was queued before (boxes answered) */
	static void idle() throws Exception {
		Thread.sleep(200);
		edt(new Runnable() {
			public void run() {
			}
		});
	}

	private static JOptionPane pane(Container c) {
		Component[] children = c.getComponents();
		for (int i = 0; i < children.length; i++) {
			if (children[i] instanceof JOptionPane)
				return (JOptionPane) children[i];
			if (children[i] instanceof Container) {
				JOptionPane p = pane((Container) children[i]);
				if (p != null)
					return p;
			}
		}
		return null;
	}

	/** a private control of a panel or dialog, as the user sees it on the screen */
	static Object control(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}
}
