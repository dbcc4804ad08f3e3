/*
 * Builds a fixed-size user administration dialog with a user list, user and password fields and
 * add and delete buttons, all placed by absolute bounds. The constructor runs jbInit, logs any
 * failure and centers the dialog through ClientCache. Only the close button has an action
 * attached, and it hides the dialog.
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
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;

public class UsersDialog extends JDialog
{

    static Logger logger = Logger.getLogger( UsersDialog.class.getName() );
    private JScrollPane spneUtilizatori = new JScrollPane();
    private JLabel lblUtilizatori = new JLabel();
    private JTextField txtUtilizator = new JTextField();
    private JTextField txtParola = new JTextField();
    private JLabel lblUtilizator = new JLabel();
    private JLabel lblParola = new JLabel();
    private JButton btnAdauga = new JButton();
    private JButton bntSterge = new JButton();
    private JButton btnIesire = new JButton();
    private JList lstUtilizatori = new JList();

    public UsersDialog ()
    {
        // Without an owner frame and without modality, the dialog does not block other windows.
        this( null, "", false );
    }

    /**
     * If jbInit throws, the failure is only logged and the dialog is still centered.
     */
    public UsersDialog( Frame f, String title, boolean modal )
    {
        super( f, title, modal );

        try
        {
            jbInit();
        }
        catch ( Exception e )
        {
            logger.error( "Eroare initializare UsersDialog", e );
        }

        ClientCache.centerDialog( this );
    }

    private void jbInit() throws Exception
    {
        this.setSize( new Dimension( 398, 220 ) );
        // With the layout manager removed, each component below relies on its setBounds call.
        getContentPane().setLayout( null );
        this.setTitle( "Administrare utilizatori" );
        spneUtilizatori.setBounds( new Rectangle( 10, 30, 135, 130 ) );
        lblUtilizatori.setText( "Utilizatori" );
        lblUtilizatori.setBounds( new Rectangle( 10, 15, 85, 15 ) );
        txtUtilizator.setBounds( new Rectangle( 235, 50, 105, 20 ) );
        txtParola.setBounds( new Rectangle( 235, 75, 105, 20 ) );
        lblUtilizator.setText( "Utilizator" );
        lblUtilizator.setBounds( new Rectangle( 175, 50, 65, 20 ) );
        lblParola.setText( "Parola" );
        lblParola.setBounds( new Rectangle( 175, 80, 34, 14 ) );
        btnAdauga.setText( "Adauga" );
        btnAdauga.setBounds( new Rectangle( 265, 110, 75, 20 ) );
        bntSterge.setText( "Sterge" );
        bntSterge.setBounds( new Rectangle( 175, 110, 75, 20 ) );
        btnIesire.setText( "Închide" );
        btnIesire.setBounds( new Rectangle( 305, 160, 75, 20 ) );
        btnIesire.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    btnIesire_actionPerformed( e );
                }
            } );
        getContentPane().add( btnIesire, null );
        getContentPane().add( bntSterge, null );
        getContentPane().add( btnAdauga, null );
        getContentPane().add( lblParola, null );
        getContentPane().add( lblUtilizator, null );
        getContentPane().add( txtParola, null );
        getContentPane().add( txtUtilizator, null );
        getContentPane().add( lblUtilizatori, null );
        // The list is placed inside the scroll pane's viewport, so only the scroll pane is added
        // to the content pane.
        spneUtilizatori.getViewport().add( lstUtilizatori, null );
        getContentPane().add( spneUtilizatori, null );
    }

    private void btnIesire_actionPerformed( ActionEvent e )
    {
        // Hiding instead of disposing keeps this instance and its field contents, so it can be
        // shown again.
        hide();
    }
}
