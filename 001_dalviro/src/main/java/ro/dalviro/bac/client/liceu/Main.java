/*
 * Starts the desktop client: main sets the Romanian locale, checks the JRE version, opens a
 * database connection to confirm the application can run, backs up the database, applies the saved
 * look and feel and then constructs Main. The constructor does the remaining start-up in order: it
 * records the system properties, starts the database server, loads application properties into
 * ClientCache, reads configuration values and the cnp.properties file, fixes the current session,
 * shows the login dialog and finally builds, centres and shows the main frame. ClientCache is the
 * shared state these steps fill in.
 */
package ro.dalviro.bac.client.liceu;

import com.birosoft.liquid.LiquidLookAndFeel;
import com.incors.plaf.kunststoff.KunststoffLookAndFeel;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.ExportException;
import ro.dalviro.bac.client.liceu.gui.LoginDialog;
import ro.dalviro.bac.client.liceu.gui.MainFrame;
import ro.dalviro.bac.client.liceu.impexp.ImportExport;
import ro.dalviro.bac.client.liceu.utils.ApplicationProperties;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.DBUtils;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;
import ro.dalviro.bac.client.liceu.utils.Show;

public class Main {
	static Logger logger = Logger.getLogger( Main.class.getName() );
	public static final Preferences preferences 
	= Preferences.userNodeForPackage( Main.class );

	/**
	 * Default constructor
	 */
	public Main() {
		logSystemProperties();
		logger.info( "Application started" );
		logger.debug( "Starting databaseb" );
		// The database server shares data/bacalaureat with the embedded connections; the DAOs
		// that connect through DBUtils reach it on localhost.
		try {
			// A failed server start is only logged; start-up goes on and the database-started flag
			// is not set here.
			DBUtils.startDB( false );
			ClientCache.setDbServer( "localhost:" + ClientCache.serverPort );
			ClientCache.setDatabaseStarted( true );
		} catch( Exception e ) {
			logger.error( "Eroare pornire server baza de date", e );
		}
		logger.debug( "Database started" );

		logger.error( "Reading properties file bacapp.properties" );
		ApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties( ap );
		logger.error( "Done reading properties file" );

		/**
		 * cache the ssl properties
		 */
		File trustStore = new File( "ssl.keystore" );
		// Points the JVM-wide SSL trust store at ssl.keystore resolved against the working
		// directory.
		System.getProperties().put( "javax.net.ssl.trustStore", trustStore.getAbsolutePath() );

		int idUnitate = 0;

		try {
			// A missing or non-numeric ID_UNITATE, or any error reading it, leaves the unit id at
			// 0.
			idUnitate = Integer.parseInt( ConfigDAO.getConfigParameter( "ID_UNITATE" ) );
		} catch( Exception e ) {
			idUnitate = 0;
		}
		ClientCache.setIdUnitate( idUnitate );

		// new Boolean(String) is true only for the text true in any letter case, so a missing
		// POPUP property disables popups.
		ClientCache.setPopupEnabled( new Boolean( ClientCache.getProperties().getProperty( "POPUP" ) ).booleanValue() );

		BufferedReader in = null;
		try {
			in = new BufferedReader( new FileReader( "cnp.properties" ) );
			String line;
			while( (line = in.readLine()) != null ) {
				process( line );
			}
			in.close();
		} catch( FileNotFoundException e ) {
		} catch( IOException e ) {
		} finally {
			if( in != null ) {
				try {
					in.close();
				} catch( IOException e ) {
				}
			}
		}

		List series = new ArrayList( 2 );
		series.add( ClientCache.SESIUNEA_I );
		series.add( ClientCache.SESIUNEA_II );

		String sesiune = "";
		try {
			sesiune = ConfigDAO.getConfigParameter( "SESIUNEA_CURENTA" );
			if( !series.contains( sesiune ) ) {
				ConfigDAO.updateParameter( "SESIUNEA_CURENTA", ClientCache.SESIUNEA_I );
				sesiune = ClientCache.SESIUNEA_I;
			}
		} catch( Exception e ) {
			logger.error( e );
		}
		ClientCache.setSesiuneaCurenta( sesiune );

		LoginDialog login = new LoginDialog( null, "", true );
		login.show();

		JFrame frame = new MainFrame();
		ClientCache.setFrame( frame );

		try {
			( (MainFrame)frame ).jbInit();
		} catch( Exception e ) {
			e.printStackTrace();
		}
		//Center the window
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		if( frameSize.height > screenSize.height ) {
			frameSize.height = screenSize.height;
		}
		if( frameSize.width > screenSize.width ) {
			frameSize.width = screenSize.width;
		}
		// Centres the clamped frame size: an 800x600 frame on a 1024x768 screen is placed at (112,
		// 84).
		frame.setLocation( (screenSize.width - frameSize.width) / 2, ( screenSize.height - frameSize.height ) / 2 );

		frame.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) {
				logger.info( "Application ended" );
				System.exit( 0 );
			}
		} );
		frame.setVisible( true );

	}

	private void process( String s ) {
		// Keeps only lines that are exactly 13 digits after trimming: ' 1234567890123 ' is added
		// trimmed, while a 13-character line with a letter, or a 12-digit line, is dropped.
		if( s == null || s.trim().length() != 13 ) {
			return;
		}

		s = s.trim();
		boolean invalid = false;
		for( int i = 0; i < s.length(); i++ ) {
			if( !Character.isDigit( s.charAt( i ) ) ) {
				invalid = true;
				break;
			}
		}
		if( invalid == false ) {
			ClientCache.getCnps().add( s );
		}
	}

	private void logSystemProperties() {
		Properties p = System.getProperties();

		try {
			File file = new File( "log" );
			if( !file.exists() ) {
				file.mkdir();
			}
			// FileWriter without append truncates log/info.txt, so it holds only the properties of
			// the latest start.
			BufferedWriter bw = new BufferedWriter( new FileWriter( "log/info.txt" ) );
			for( Iterator iterator = p.keySet().iterator(); iterator.hasNext(); ) {
				String key = (String)iterator.next();
				String property = System.getProperty( key );
				bw.write( key + " = " + property + "\n" );
			}
			bw.close();
		} catch( IOException e ) {
			logger.error( "Eroare info.txt", e );
		}

	}

	/**
	 * Sets the Romanian locale and runs on Java 1.4.2 or newer. An older version shows an error and
	 * exits.
	 */
	public static void main( String[] args ) {

		Locale.setDefault( new Locale( "ro", "RO", "" ) );
		Properties p = System.getProperties();

		int c = preferences.getInt( "looknfeelCL", 1 );

		// Versions not starting with 1. pass outright; the rest are compared as text, so 1.4.1
		// fails and 1.5.0 passes.
		if( !p.getProperty( "java.version" ).startsWith( "1." )
			|| p.getProperty( "java.version" ).compareTo( "1.4.2" ) >= 0 ) {
			//ok
		} else {
			Show.error( "Versiunea minimă de JRE este 1.4.2." );
			System.exit( 0 );
		}

		// A null connection is taken to mean another running instance or no access to the data
		// directory, as the error message below says.
		Connection conn = NomenclatoareDAO.getConnection();

		if( conn != null ) {

			//backup the database
			try {
				File f = new File( "backup" );
				if( !f.exists() ) {
					f.mkdir();
				}
				ImportExport.backupDatabase( "backup" );
			} catch( ExportException e1 ) {
				e1.printStackTrace();
			}

			try {

				// Values 1 to 3 pick the system, Kunststoff or Liquid look and feel; any other
				// value keeps the default look and feel but is still recorded in ClientCache.
				switch( c ) {
				case 1:
					UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
					break;

				case 2:
					UIManager.setLookAndFeel( new KunststoffLookAndFeel() );
					break;

				case 3:
					UIManager.setLookAndFeel( new LiquidLookAndFeel() );
					break;
				}
				ClientCache.setActualLookAndFeel( c );
				Show.installDefaults();

			} catch( Exception e ) {
				e.printStackTrace();
			}
			new Main();

		} else {
			Show.error( "Aplicaţia mai este pornită o data \nsau nu aveţi drepturi de acces pe directorul data" );
			System.exit( 0 );
		}

	}
}
