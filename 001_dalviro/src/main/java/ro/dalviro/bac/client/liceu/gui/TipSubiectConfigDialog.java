/*
 * Shows a dialog where a subject type can be linked to a filiera, or to one of its profiles or
 * specializations, and where such links can be removed. The constructor loads the filiere and
 * subject types first, because jbInit and populateControls read them. The three level combos
 * cascade: picking a filiera refills the profiles, and picking a profile refills the
 * specializations. Each level combo starts with a blank item, so combo index minus one is the list
 * position. Add and delete write to the database through ConfigDAO first, then edit the same
 * asocieri list that was handed to the table.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.TipSubiectTable;
import ro.dalviro.bac.client.liceu.model.AsociereTipSubiectVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class TipSubiectConfigDialog extends JDialog
{
    /**
     * Shared by all instances; it records initialization and database failures.
     */
    static Logger logger = Logger.getLogger(TipSubiectConfigDialog.class.getName());
    private JLabel lblFiliere = new JLabel();
    private JLabel lblProfiluri = new JLabel();
    private JLabel lblSpecializari = new JLabel();
    private JLabel lblTipSubiect = new JLabel();
    private SearchableCombo cmbTipSubiect = new SearchableCombo();
    private SearchableCombo cmbFiliere = new SearchableCombo();
    private SearchableCombo cmbProfiluri = new SearchableCombo();
    private SearchableCombo cmbSpecializari = new SearchableCombo();
    private JScrollPane scpTipSubiect = new JScrollPane();
    private JButton btnAdd = new JButton();
    private JButton btnDelete = new JButton();
    private JTable tblTipSubiect = null;
    /**
     * Holds FilieraVo entries in the same order as cmbFiliere items from index 1 onward, so each
     * level lookup subtracts one from the combo index.
     */
    private ArrayList filiere = null;
    /**
     * The list passed to TipSubiectTable; add and delete change it in place and treat table row
     * indexes as positions in it.
     */
    private ArrayList asocieri = null;
    /**
     * Holds TipSubiectVo entries matching cmbTipSubiect item for item, with no blank entry.
     */
    private ArrayList tipSubiecte = null;

    public TipSubiectConfigDialog ()
    {
        // Opens modal over the frame kept in ClientCache; the empty title is replaced by jbInit.
        this( ClientCache.getFrame(), "", true );
    }

    public TipSubiectConfigDialog( Frame f, String title, boolean modal )
    {
        super( f, title, modal );

        // Escape closes the dialog
        KeyStroke escape = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, true );
        Action escapeAction = new AbstractAction()
            {
                public void actionPerformed( ActionEvent e )
                {
                    dispose();
                }
            };
        // Binding on the root pane with this condition lets Escape close the dialog whichever
        // child component has focus.
        getRootPane().getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( escape, "CloseAction" );
        getRootPane().getActionMap().put( "CloseAction", escapeAction );

        // Both lists must be loaded before jbInit, because populateControls iterates them while
        // the dialog is being built.
        filiere = NomenclatoareDAO.getFiliere();
        tipSubiecte = ConfigDAO.getTipuriSubiecte();

        try
        {
            // Any failure during building is only logged, so the dialog may still be centered and
            // shown partly built.
            jbInit();
        }
        catch ( Exception e )
        {
            logger.error( "Eroare initializare TipSubiectConfigDialog", e );
        }

        ClientCache.centerDialog( this );
    }

    private void jbInit() throws Exception
    {
        this.setSize( new Dimension( 650, 551 ) );
        // With no layout manager, every component is placed only by its setBounds call.
        getContentPane().setLayout( null );
        setTitle( "Configurare" );
        lblTipSubiect.setText( "Tip Subiect" );
        lblTipSubiect.setBounds( new Rectangle( 15, 15, 145, 20 ) );
        lblFiliere.setText( "Filiere" );
        lblFiliere.setBounds( new Rectangle( 330, 15, 145, 20 ) );
        lblProfiluri.setText( "Profiluri" );
        lblProfiluri.setBounds( new Rectangle( 330, 70, 145, 20 ) );
        lblSpecializari.setText( "Specializari" );
        lblSpecializari.setBounds( new Rectangle( 330, 120, 145, 20 ) );
        cmbTipSubiect.setBounds( new Rectangle( 15, 35, 145, 20 ) );
        cmbFiliere.setBounds( new Rectangle( 330, 35, 145, 20 ) );
        cmbFiliere.addItemListener( new ItemListener()
            {
                public void itemStateChanged( ItemEvent e )
                {
                    cmbFiliere_itemStateChanged( e );
                }
            } );
        cmbProfiluri.setBounds( new Rectangle( 330, 90, 145, 20 ) );
        cmbProfiluri.addItemListener( new ItemListener()
            {
                public void itemStateChanged( ItemEvent e )
                {
                    cmbProfiluri_itemStateChanged( e );
                }
            } );
        cmbSpecializari.setBounds( new Rectangle( 330, 140, 145, 20 ) );
        cmbSpecializari.addItemListener( new ItemListener()
            {
                public void itemStateChanged( ItemEvent e )
                {
                    cmbSpecializari_itemStateChanged( e );
                }
            } );

        cmbProfiluri.setUI( ClientCache.getSteppedUI( 200, 100 ) );
        cmbFiliere.setUI( ClientCache.getSteppedUI( 200, 100 ) );
        cmbSpecializari.setUI( ClientCache.getSteppedUI( 200, 100 ) );

        cmbTipSubiect.setUI( ClientCache.getSteppedUI( 200, 100 ) );
        scpTipSubiect.setBounds( new Rectangle( 30, 205, 600, 280 ) );
        btnAdd.setText( "Adauga" );
        btnAdd.setBounds( new Rectangle( 25, 150, 73, 23 ) );
        btnAdd.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    btnAdd_actionPerformed( e );
                }
            } );
        btnDelete.setText( "Sterge" );
        btnDelete.setBounds( new Rectangle( 105, 150, 73, 23 ) );
        btnDelete.addActionListener( new ActionListener()
            {
                public void actionPerformed( ActionEvent e )
                {
                    btnDelete_actionPerformed( e );
                }
            } );
        // Must run before the viewport add below, since tblTipSubiect stays null until createTable
        // builds it.
        createTable();
        getContentPane().add( btnDelete, null );
        getContentPane().add( btnAdd, null );
        scpTipSubiect.getViewport().add( tblTipSubiect, null );

        getContentPane().add( scpTipSubiect, null );
        getContentPane().add( cmbProfiluri, null );

        getContentPane().add( cmbFiliere, null );
        getContentPane().add( cmbSpecializari, null );
        getContentPane().add( cmbTipSubiect, null );
        getContentPane().add( lblProfiluri, null );
        getContentPane().add( lblFiliere, null );
        getContentPane().add( lblSpecializari, null );
        getContentPane().add( lblTipSubiect, null );
        // Runs after the item listeners are registered, so selection events raised while the
        // combos fill reach the cascade handlers.
        populateControls();
    }

    private void btnDelete_actionPerformed( ActionEvent e )
    {
        // Without a selection nothing is sent to the database.
        if ( tblTipSubiect.getSelectedRowCount() == 0 )
        {
            Show.info( "Selectati candidaţii" );
            return;
        }

        // Selected rows come back in ascending order; with rows {1, 3}, removing back to front
        // drops 3 then 1, while removing 1 first would shift the old row 3 to 2.
        int[] sels = tblTipSubiect.getSelectedRows();
        ArrayList asMarkedForDeletion = new ArrayList();

        for ( int i = 0; i < sels.length; i++ )
            asMarkedForDeletion.add( new Integer( ( (AsociereTipSubiectVo) asocieri.get( sels[i] ) ).getId() ) );

        try
        {
            // The database is changed first, and the list only if that succeeds, so after a
            // DBException the table still shows every row.
            ConfigDAO.removeAsocieri( asMarkedForDeletion );

            // remove from the end so the remaining indexes stay valid
            for ( int i = sels.length - 1; i >= 0; i-- )
                asocieri.remove( sels[i] );

            tblTipSubiect.revalidate();
            // Selection is cleared because the old selected indexes now point at different rows.
            tblTipSubiect.clearSelection();
            scpTipSubiect.repaint();
        }
        catch ( DBException dbe )
        {
            logger.error( "Eroare baza de date - TipSubiectConfigDialog - btnDelete_actionPerformed", dbe );
            Show.error( "Eroare baza de date" );
            return;
        }
    }

    private void btnAdd_actionPerformed( ActionEvent e )
    {
        // Ids stay 0 and names null for any level left on the blank item.
        int idProfil = 0;
        String profil = null;
        int idSpecializare = 0;
        String specializare = null;
        int idFiliera = 0;
        String filiera = null;

        // only the name of the most specific selected level is kept
        if ( cmbFiliere.getSelectedIndex() > 0 )
        {
            // Index 0 is the blank item, so combo index 2 reads filiere.get(1).
            idFiliera = ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getId();
            filiera = ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getNume();
        }

        if ( cmbProfiluri.getSelectedIndex() > 0 )
        {
            // Reads the filiera's index as well, which is valid because profiles are only listed
            // after a real filiera is chosen.
            idProfil = ( ( (ProfilVo) ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getProfiles()
                    .get( cmbProfiluri.getSelectedIndex() - 1 ) ).getId() );
            profil = ( ( (ProfilVo) ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getProfiles()
                    .get( cmbProfiluri.getSelectedIndex() - 1 ) ).getNume() );
            // With a profile chosen, the filiera keeps its id but its name becomes an empty
            // string; a specialization blanks both the profile and filiera names.
            filiera = "";
        }

        if ( cmbSpecializari.getSelectedIndex() > 0 )
        {
            idSpecializare = ( (SpecializareVo) ( (ProfilVo) ( (FilieraVo) filiere.get( cmbFiliere
                    .getSelectedIndex() - 1 ) ).getProfiles().get( cmbProfiluri.getSelectedIndex() - 1 ) )
                    .getSpecializari().get( cmbSpecializari.getSelectedIndex() - 1 ) ).getId();
            specializare = ( (SpecializareVo) ( (ProfilVo) ( (FilieraVo) filiere.get( cmbFiliere
                    .getSelectedIndex() - 1 ) ).getProfiles().get( cmbProfiluri.getSelectedIndex() - 1 ) )
                    .getSpecializari().get( cmbSpecializari.getSelectedIndex() - 1 ) ).getNume();
            profil = "";
            filiera = "";
        }

        // This combo has no blank item, so its index maps straight onto tipSubiecte.
        int tipSubiect = ( (TipSubiectVo) tipSubiecte.get( cmbTipSubiect.getSelectedIndex() ) ).getId();
        String tipSubiectDescr = ( (TipSubiectVo) tipSubiecte.get( cmbTipSubiect.getSelectedIndex() ) ).getNume();

        AsociereTipSubiectVo as = new AsociereTipSubiectVo( tipSubiect, idFiliera, idProfil, idSpecializare,
                tipSubiectDescr, filiera, profil, specializare );

        try
        {
            // The id returned by the insert is stored before the entry goes to position 0, so the
            // new association shows as the first row.
            as.setId( ConfigDAO.addAsocieriTipSubiect( as ) );
            asocieri.add( 0, as );
            tblTipSubiect.revalidate();
            scpTipSubiect.repaint();
        }
        catch ( DBException dbe )
        {
            // The failure is logged and reported to the user, and the list is left
            // unchanged.
            logger.error( "Eroare inserare asociere in baza de date", dbe );
            Show.error( "Eroare baza de date" );
            return;
        }
    }

    private void createTable()
    {
        // One width per header below, in the same order.
        int[] colsSizes = { 10, 50, 50, 50, 50, 30 };

        ArrayList cols = new ArrayList();
        ArrayList colsClasses = new ArrayList();
        cols.add( "No" );
        cols.add( "Tip Subiect" );
        cols.add( "Filiera" );
        cols.add( "Profil" );
        cols.add( "Specializare" );
        cols.add( "Valabil" );

        // Adds one "0" entry per column, keeping colsClasses the same length as cols.
        for ( int i = 0; i < cols.size(); i++ )
            colsClasses.add( "0" );

        // Loaded here rather than in the constructor, and this list becomes the one shared with
        // the table.
        asocieri = ConfigDAO.getAsocieriTipSubiect();
        tblTipSubiect = new TipSubiectTable( asocieri, colsClasses, cols, colsSizes );
    }

    private void cmbFiliere_itemStateChanged( ItemEvent e )
    {
        // Only SELECTED events with a real index are handled, so the matching DESELECTED event of
        // each change is ignored.
        if ( cmbFiliere.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED )
        {
            cmbProfiluri.removeAllItems();
            // Specializations are cleared too, since they belong to the old filiera's profiles.
            cmbSpecializari.removeAllItems();
            cmbProfiluri.addItem( "" );

            // For the blank filiera only the blank profile stays, which keeps the profile lookups
            // in btnAdd from reading filiere at index -1.
            if ( cmbFiliere.getSelectedIndex() > 0 )
            {
                Iterator it = ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getProfiles().iterator();

                while ( it.hasNext() )
                    cmbProfiluri.addItem( ( (ProfilVo) it.next() ).getNume() );
            }
        }
    }

    private void cmbProfiluri_itemStateChanged( ItemEvent e )
    {
        // Same guard as the filiera handler: one refill per change, ignoring deselection.
        if ( cmbProfiluri.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED )
        {
            cmbSpecializari.removeAllItems();
            cmbSpecializari.addItem( "" );

            if ( cmbProfiluri.getSelectedIndex() > 0 )
            {
                // Relies on a real filiera being selected, because profile items beyond the blank
                // exist only in that case.
                Iterator it = ( (ProfilVo) ( (FilieraVo) filiere.get( cmbFiliere.getSelectedIndex() - 1 ) ).getProfiles()
                        .get( cmbProfiluri.getSelectedIndex() - 1 ) ).getSpecializari().iterator();

                while ( it.hasNext() )
                    cmbSpecializari.addItem( ( (SpecializareVo) it.next() ).getNume() );
            }
        }
    }

    private void cmbSpecializari_itemStateChanged( ItemEvent e )
    {
        // Nothing depends on this selection now; btnAdd reads the specialization index directly
        // when the button is pressed.
        if ( cmbSpecializari.getSelectedIndex() != -1 && e.getStateChange() == ItemEvent.SELECTED )
        {
        }
    }

    /**
     * Refills the combos from the lists loaded in the constructor without querying the database
     * again.
     */
    public void populateControls()
    {
        Iterator it = filiere.iterator();
        cmbFiliere.removeAllItems();
        // The blank first item is what shifts every filiera index by one.
        cmbFiliere.addItem( "" );

        while ( it.hasNext() )
            cmbFiliere.addItem( ( (FilieraVo) it.next() ).getNume() );

        Iterator itr = tipSubiecte.iterator();
        // No blank item here, so the first subject type is the default choice.
        cmbTipSubiect.removeAllItems();

        while ( itr.hasNext() )
            cmbTipSubiect.addItem( ( (TipSubiectVo) itr.next() ).getNume() );
    }
}
