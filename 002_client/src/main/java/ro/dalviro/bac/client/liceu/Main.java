/*
 * Starts a Swing client. main sets the Romanian default locale and stops on "1.x" Java versions
 * older than 1.4.2. Otherwise it applies a look and feel chosen by a stored user preference and
 * constructs Main. The constructor logs every system property and reads cnp.properties line by
 * line, adding each valid line to the shared ClientCache list. It then creates the main frame,
 * registers it in ClientCache, centers it and shows it.
 */
package ro.dalviro.bac.client.liceu;

import com.birosoft.liquid.LiquidLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.gui.MainFrame;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

public class Main {
	static Logger logger = Logger.getLogger(Main.class.getName());
	/**
	 * A per-user node keyed by this class's package; main reads the "looknfeelCE" setting from it,
	 * defaulting to 1.
	 */
	public final static Preferences preferences = Preferences
			.userNodeForPackage(Main.class);

	private void logSystemProperties() {
        Properties p= System.getProperties();
        Iterator it= p.keySet().iterator();
        while (it.hasNext()){
        	String s= (String)(it.next());
        	String v= System.getProperty(s);
        	logger.info(s+" = "+v);
        }
	}
	/**
	 * Loads the CNP list from cnp.properties and shows the main frame
	 * centered on the screen.
	 */
	public Main() {
		logSystemProperties();
		logger.info("Application started");
		logger.debug("Starting databaseb");
		logger.debug("Database started");
		logger.error("Reading properties file bacapp.properties");
		logger.error("Done reading properties file");

		// incep sa citesc CNP-urile
		BufferedReader in = null;
		// A missing or unreadable file is ignored silently, so the frame still opens with whatever
		// CNPs were read before the failure, possibly none.
		try {
			in = new BufferedReader(new FileReader("cnp.properties"));
			String line = null;
			while ((line = in.readLine()) != null) {
				process(line);
			}
			in.close();
		} catch (FileNotFoundException ex) {
		} catch (IOException ex1) {
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException ex1) {
			}
		}
		// termin de citit CNP-urile
		JFrame mainFrame = new MainFrame();
		ClientCache.setFrame(mainFrame);

		// center the frame on the desktop
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = mainFrame.getSize();
		// Clamping to the screen keeps both offsets at zero or above: a 1200-wide frame on a
		// 1024-wide screen gets x = 0 rather than -88.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		mainFrame.setLocation((screenSize.width - frameSize.width) / 2,
				(screenSize.height - frameSize.height) / 2);
		
		// Closing the window ends the whole JVM instead of only hiding the frame.
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		mainFrame.setVisible(true);
	}

	// keeps only lines made of exactly 13 digits
	private void process(String s) {
		// The length is checked after trimming, so " 1234567890123 " is kept as the 13 digits.
		// Character.isDigit also accepts non-ASCII Unicode digits.
		if (s == null || s.trim().length() != 13)
			return;
		s = s.trim();
		boolean bad = false;
		for (int i = 0; i < s.length(); i++) {
			if (!Character.isDigit(s.charAt(i))) {
				bad = true;
				break;
			}
		}
		if (!bad)
			ClientCache.getCnps().add(s);

	}

	public static void main(String[] args) {
		Locale.setDefault(new Locale("ro", "RO", ""));

		Properties props = System.getProperties();
		// Values 1, 2 and 3 pick the system, Kunststoff or Liquid look and feel. Any other value
		// keeps the default, but it is still recorded in ClientCache.
		int lnf = Main.preferences.getInt("looknfeelCE", 1);
        // Version strings starting with "1." continue only from 1.4.2 on; older ones show an
        // error and exit.
        if(props.getProperty("java.version").startsWith("1.")
        		&& !props.getProperty("java.version").startsWith("1.9")
        		&& !props.getProperty("java.version").startsWith("1.8")
        		&& !props.getProperty("java.version").startsWith("1.7")
        		&& !props.getProperty("java.version").startsWith("1.6") 
        		&& !props.getProperty("java.version").startsWith("1.5") 
        		&& !props.getProperty("java.version").startsWith("1.4.2")
        		) {
        	Show.error("Versiunea minimă de JRE este 1.4.2.");
        	System.exit(0);
        } else {
        	// Version strings that do not start with "1.", such as "17", skip the check entirely
        	// and reach this branch.
        	try {
        		switch(lnf) {
        		case 1:
        				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        			break;
        		case 2:
        				UIManager.setLookAndFeel(new KunststoffLookAndFeel());
        			break;
        		case 3:
        				UIManager.setLookAndFeel( new LiquidLookAndFeel() );
        			break;
        		default:
        			break;
        		}
        		ClientCache.setActualLookAndFeel(lnf);

        		Show.installDefaults();
        	} catch(Exception e) {
        		e.printStackTrace();
        	}
        	new Main();
        }

	}
}
