package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;

/**
 * Room allocation dialog: a list of exam rooms, fields for a room's name and seat count, and
 * allocation and printing buttons.
 */
public class RepartitieSaliDialog extends JDialog {
	static Logger logger = Logger.getLogger(RepartitieSaliDialog.class.getName());
	private JScrollPane jScrollPane1 = new JScrollPane();
	private JList jList1 = new JList();
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JTextField jTextField1 = new JTextField();
	private JTextField jTextField3 = new JTextField();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private JButton jButton3 = new JButton();
	private JButton jButton4 = new JButton();
	private JButton jButton5 = new JButton();
	private JButton btnIesire = new JButton();

	public RepartitieSaliDialog() {
		this(null, "", false);
	}

	/**
	 * A failure in jbInit is only logged; centring runs afterwards so the size set in jbInit is
	 * already in place.
	 */
	public RepartitieSaliDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare RepartitieSaliDialog", e);
		}
		ClientCache.centerDialog(this);
	}

	/**
	 * With a null layout each component's position comes only from its bounds inside the 455x359
	 * dialog. Keep new bounds within that size or they will be clipped.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(455, 359));
		this.getContentPane().setLayout(null);
		this.setTitle("Repartizare pe s\u0103li");
		jScrollPane1.setBounds(new Rectangle(20, 30, 205, 205));
		jLabel1.setText("S\u0103li de examen");
		jLabel1.setBounds(new Rectangle(20, 15, 100, 15));
		jLabel2.setText("Nume Sala");
		jLabel2.setBounds(new Rectangle(260, 95, 80, 20));
		jLabel3.setText("Num\u0103r locuri");
		jLabel3.setBounds(new Rectangle(250, 120, 70, 20));
		jTextField1.setBounds(new Rectangle(315, 95, 115, 20));
		jTextField3.setBounds(new Rectangle(315, 120, 40, 20));
		jButton1.setText("Modific\u0103");
		jButton1.setBounds(new Rectangle(250, 155, 75, 20));
		jButton2.setText("Renun\u0163\u0103");
		jButton2.setBounds(new Rectangle(355, 155, 75, 20));
		jButton3.setText("Repartizare");
		jButton3.setBounds(new Rectangle(20, 240, 95, 20));
		jButton4.setText("Tip\u0103rire");
		jButton4.setBounds(new Rectangle(45, 275, 75, 20));
		jButton5.setText("Preview");
		jButton5.setBounds(new Rectangle(125, 275, 75, 20));
		btnIesire.setText("\u00cenchide");
		btnIesire.setBounds(new Rectangle(365, 295, 75, 20));
		// Close is the only button here given a listener.
		btnIesire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIesire_actionPerformed(e);
			}
		});
		// The list goes into the scroll pane's viewport so long room lists scroll inside the
		// 205x205 area.
		jScrollPane1.getViewport().add(jList1, null);
		// Components added earlier sit higher in the z-order; none of these bounds overlap, so the
		// order does not change what is painted.
		this.getContentPane().add(btnIesire, null);
		this.getContentPane().add(jButton5, null);
		this.getContentPane().add(jButton4, null);
		this.getContentPane().add(jButton3, null);
		this.getContentPane().add(jButton2, null);
		this.getContentPane().add(jButton1, null);
		this.getContentPane().add(jTextField3, null);
		this.getContentPane().add(jTextField1, null);
		this.getContentPane().add(jLabel3, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(jScrollPane1, null);
	}

	/**
	 * hide keeps the instance and its field contents for a later show.
	 */
	private void btnIesire_actionPerformed(ActionEvent e) {
		this.hide();
	}
}
