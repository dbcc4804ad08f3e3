/*
 * Collects connection settings for one of three AeL database versions, tests the connection, and
 * once the test works opens the class dialog that performs the import. The version combo box picks
 * the DAO: index 0 goes to AelDAO, index 1 to Ael52DAO (both built with Oracle thin URLs), and any
 * other index to Ael53SQLServerDAO with a SQL Server URL. Choosing a version refills SID, port,
 * user and password with that version's defaults and disables Import, so Test must succeed again
 * first. Import rebuilds the connection from the current field values instead of reusing the
 * tested one, then shows and disposes the matching class dialog.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.Ael52DAO;
import ro.dalviro.bac.client.liceu.dao.Ael53SQLServerDAO;
import ro.dalviro.bac.client.liceu.dao.AelDAO;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Dialog pentru importul candidatilor din AEL
 */
public class ImportAELDialog extends ResizableDialog {

    /**
     * Shared by all instances and used only to report a failure in jbInit.
     */
    static Logger logger = Logger.getLogger( ImportAELDialog.class.getName( ));

    private JLabel    lblHost = new JLabel( );
    private JLabel    lblVersiune = new JLabel();
    private JLabel    lblSID = new JLabel( );
    private JLabel    lblPort = new JLabel( );
    private JLabel    lblUtilizator = new JLabel( );
    private JLabel    lblParola = new JLabel( );
    private JTextField txtHost = new JTextField( );
    /**
     * Item order matters: the listener and both button handlers branch on index 0, index 1 and any
     * other index, so adding or reordering items changes which DAO is used.
     */
    private JComboBox cmbVersiune = new JComboBox();
    private JTextField txtSID = new JTextField( );
    private JTextField txtPort = new JTextField( );
    private JTextField txtUtilizator = new JTextField( );
    private JPasswordField txtPassword = new JPasswordField( );
    private JButton   btnTest = new JButton( );
    private JButton   btnImport = new JButton( );
    private JButton   btnIesire = new JButton( );

    /**
     * Instantiaza un nou obiect <code>ImportAELDialog</code>.
     */
    public ImportAELDialog( ) {
        // Uses the application frame from ClientCache as owner and opens modal; the empty title is
        // replaced in jbInit.
        this( ClientCache.getFrame( ), "", true );
    }
    
    /**
     * Instantiaza un nou obiect <code>ImportAELDialog</code>.
     */
    public ImportAELDialog( Frame parent, String title, boolean modal ) {
        super( parent, title, modal );

        // adaug key stroke pentru inchidere
        KeyStroke escapeKey = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true );
        // The keystroke fires on release of Escape. Binding it in the root pane's ancestor map
        // makes it work while any component in the dialog has focus, and the mapped action
        // disposes this dialog.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(escapeKey, "CloseAction");
        getRootPane().getActionMap().put( "CloseAction", new CloseAelDialogAction(this));
        
        try {
            // A failure here is only logged, so the dialog is still centered and returned,
            // possibly with a partial layout.
            jbInit();
        } catch( Exception e ) {
            logger.error("Eroare initializare ImportAELDialog", e);
        }
        ClientCache.centerDialog( this);
    }

    /**
     * Initializeaza interfata.
     */
    private void jbInit( ) throws Exception {
        initResizableConstraints(new Dimension(385, 205), new Dimension(-1, 205), new Dimension(385, 205));
        // Columns are right-aligned labels, a 1dlu gap, a growing field column, a gap, the button
        // column and a right margin. The six 20px control rows (2, 4, ..., 12) are separated by
        // 3dlu gaps, and growing margins above and below keep them vertically centered.
        getContentPane( ).setLayout(new FormLayout(
                "right:pref,1dlu,40dlu:grow,5dlu,pref,5dlu",
                "5dlu:grow,20px,3dlu,20px,3dlu,20px,3dlu,20px,3dlu,20px,3dlu,20px,5dlu:grow" ) );
        CellConstraints cc = new CellConstraints( );
        setTitle( "Importă candidații din AEL" );
        setFont( Globals.TAHOMA );

        lblHost.setText( "Host" );
        lblHost.setFont( Globals.TAHOMA );

        lblVersiune.setText("Versiune AeL");
        lblVersiune.setFont(Globals.TAHOMA);

        cmbVersiune.setFont(Globals.TAHOMA);
        cmbVersiune.setUI(ClientCache.getSteppedUI(100, 100));
        cmbVersiune.addItem("AeL 4");
        cmbVersiune.addItem("AeL 5 Oracle");
        cmbVersiune.addItem("AeL 5 SQLServer");
        cmbVersiune.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent e) {
                // A combo box fires both DESELECTED and SELECTED on each change; reacting only to
                // SELECTED applies the defaults once per change.
                if (e.getStateChange() == ItemEvent.SELECTED) {
                    if (cmbVersiune.getSelectedIndex() == 0) {
                        txtSID.setText("AEL40");
                        txtPort.setText("1521");
                        txtUtilizator.setText("ael");
                        txtPassword.setText("ael");
                    } else if (cmbVersiune.getSelectedIndex() == 1) {
                        txtSID.setText("AEL5");
                        txtPort.setText("1521");
                        txtUtilizator.setText("ael52");
                        txtPassword.setText("ael");
                    } else {
                        txtSID.setText("AEL53");
                        txtPort.setText("1433");
                        txtUtilizator.setText("ael");
                        txtPassword.setText("ael");
                    }
                    // New settings have not been tested, so Import stays disabled until Test
                    // succeeds for them.
                    btnImport.setEnabled(false);
                }
            }
        });

        lblSID.setText( "SID" );
        lblSID.setFont( Globals.TAHOMA );
        lblPort.setText( "Port" );
        lblPort.setFont( Globals.TAHOMA );
        lblUtilizator.setText( "Utilizator" );
        lblUtilizator.setFont( Globals.TAHOMA );
        lblParola.setText( "Parola" );
        lblParola.setFont( Globals.TAHOMA );

        txtHost.setText( "" );
        txtHost.setFont( Globals.TAHOMA );
        // These starting values repeat the index 0 defaults. The combo box starts on its first
        // item, and the listener is added after the items, so no event fills them in.
        txtSID.setText( "AEL40" );
        txtSID.setFont( Globals.TAHOMA );
        txtPort.setText( "1521" );
        txtPort.setFont( Globals.TAHOMA );
        txtUtilizator.setText( "ael" );
        txtUtilizator.setFont( Globals.TAHOMA );
        txtPassword.setText( "ael" );
        txtPassword.setFont( Globals.TAHOMA );

        btnTest.setText( "Testează conexiunea" );
        btnTest.setMnemonic('T' );
        btnTest.setFont( Globals.TAHOMA );
        btnTest.addActionListener(new ActionListener( ) {
                        public void actionPerformed( ActionEvent e ) {
                            btnTest_actionPerformed( e );
                        }
                    } );

        btnImport.setText( "Importă" );
        btnImport.setMnemonic('m' );
        btnImport.addActionListener(new ActionListener( ) {
                        public void actionPerformed( ActionEvent e ) {
                            btnImport_actionPerformed( e );
                        }
                    } );
        // Import starts disabled; each of the three Test branches enables it only when a
        // connection was obtained.
        btnImport.setEnabled( false );
        btnImport.setFont( Globals.TAHOMA );

        btnIesire.setText( "Închide" );
        btnIesire.setMnemonic('n' );
        btnIesire.setFont( Globals.TAHOMA );
        btnIesire.addActionListener(new ActionListener( ) {
                        public void actionPerformed( ActionEvent e ) {
                            btnIesire_actionPerformed( e );
                        }
                    } );

        // Controls sit in the even rows: version in row 2, host in 4, SID in 6, port in 8, user in
        // 10 and password in 12. Test, Import and Close sit beside SID, port and password.
        getContentPane( ).add( btnIesire, cc.xy( 5, 12 ) );
        getContentPane( ).add( btnImport, cc.xy( 5, 8 ) );
        getContentPane( ).add( btnTest, cc.xy( 5, 6 ) );
        getContentPane( ).add( txtPassword, cc.xy( 3, 12 ) );
        getContentPane( ).add( txtUtilizator, cc.xy( 3, 10 ) );
        getContentPane( ).add( txtPort, cc.xy( 3, 8 ) );
        getContentPane( ).add( txtSID, cc.xy( 3, 6 ) );
        getContentPane( ).add( txtHost, cc.xy( 3, 4 ) );
        getContentPane( ).add( lblParola, cc.xy( 1, 12 ) );
        getContentPane( ).add( lblUtilizator, cc.xy( 1, 10 ) );
        getContentPane( ).add( lblPort, cc.xy( 1, 8 ) );
        getContentPane( ).add( lblSID, cc.xy( 1, 6 ) );
        getContentPane( ).add( lblHost, cc.xy( 1, 4 ) );
        getContentPane().add(lblVersiune, cc.xy(1, 2));
        getContentPane().add(cmbVersiune, cc.xy(3, 2));
    }

    /**
     * Se testeaza conexiunea la baza de date AEL.
     */
    private void btnTest_actionPerformed( ActionEvent e ) {
        // Builds a URL from the fields, hands it to the DAO, and treats a non-null connection as
        // success. Example: host db1, port 1521 and SID AEL40 give
        // jdbc:oracle:thin:@db1:1521:AEL40. The Oracle branches insert the host text as is, so an
        // empty host gives jdbc:oracle:thin:@:1521:AEL40.
        if (cmbVersiune.getSelectedIndex() == 0) {
            AelDAO.setupConnection( "jdbc:oracle:thin:@" + txtHost.getText( ) + ":" + txtPort.getText( ) + ":" + txtSID.getText( ),
                    txtUtilizator.getText( ), txtPassword.getText( ) );
            if (AelDAO.getConnection( ) != null) {
                Show.info( "Conexiune realizată" );
                this.btnImport.setEnabled( true );
            } else {
                Show.info( "Nu s-a putut realiza conexiunea" );
            }
        } else if (cmbVersiune.getSelectedIndex() == 1) {
            Ael52DAO.setupConnection("jdbc:oracle:thin:@" + txtHost.getText() + ":" + txtPort.getText() + ":" +
                    txtSID.getText(), txtUtilizator.getText(), txtPassword.getText());
            if (Ael52DAO.getConnection( ) != null) {
                Show.info("Conexiune realizată");
                this.btnImport.setEnabled(true);
            } else {
                Show.info("Nu s-a putut realiza conexiunea");
            }
        } else {
            Ael53SQLServerDAO.setupConnection("jdbc:sqlserver://" + (txtHost.getText() == null || txtHost.getText().equals("") ? "localhost" : txtHost.getText()) +
                    ":" + txtPort.getText() + ";databaseName=" + txtSID.getText(), txtUtilizator.getText(), txtPassword.getText());
            if (Ael53SQLServerDAO.getConnection( ) != null) {
                Show.info("Conexiune realizată");
                this.btnImport.setEnabled(true);
            } else {
                Show.info("Nu s-a putut realiza conexiunea");
            }
        }
    }

    /**
     * Se importa candidatii din AEL.
     */
    private void btnImport_actionPerformed( ActionEvent e ) {
        // The connection is set up again from the current fields, so edits made after a successful
        // test are what reach the DAO. The version index also decides which class dialog opens.
        if (cmbVersiune.getSelectedIndex() == 0) {
            AelDAO.setupConnection( "jdbc:oracle:thin:@" + txtHost.getText( ) + ":" + txtPort.getText( ) + ":" + txtSID.getText( ),
                    txtUtilizator.getText( ), txtPassword.getText( ) );
            if (AelDAO.getConnection( ) != null) {
                // The AeL 4 dialog receives the classes that AelDAO.getClase returns; the other
                // two class dialogs are built without arguments.
                ClaseAELDialog dlg = new ClaseAELDialog( AelDAO.getClase( ) );
                dlg.show( );
                // The class dialog is disposed as soon as show returns, while this dialog stays
                // open for another import.
                dlg.dispose( );
            } else {
                Show.info( "Nu s-a putut realiza conexiunea" );
            }
        } else if (cmbVersiune.getSelectedIndex() == 1) {
            Ael52DAO.setupConnection("jdbc:oracle:thin:@" + txtHost.getText() + ":" + txtPort.getText() + ":" +
                    txtSID.getText(), txtUtilizator.getText(), txtPassword.getText());
            if (Ael52DAO.getConnection( ) != null) {
                ClaseAel52Dialog dlg = new ClaseAel52Dialog( );
                dlg.show( );
                dlg.dispose( );
            } else {
                Show.info("Nu s-a putut realiza conexiunea");
            }
        } else {
            Ael53SQLServerDAO.setupConnection("jdbc:sqlserver://" + (txtHost.getText() == null || txtHost.getText().equals("") ? "localhost" : txtHost.getText()) +
                    ":" + txtPort.getText() + ";databaseName=" + txtSID.getText(), txtUtilizator.getText(), txtPassword.getText());
            if (Ael53SQLServerDAO.getConnection( ) != null) {
                ClaseAel53Dialog dlg = new ClaseAel53Dialog( );
                dlg.show();
                dlg.dispose();
            } else {
                Show.info("Nu s-a putut realiza conexiunea");
            }
        }
    }

    /**
     * Inchide formularul.
     */
    private void btnIesire_actionPerformed( ActionEvent e ) {
        // Close has the same effect as the Escape binding.
        this.dispose( );
    }
}
