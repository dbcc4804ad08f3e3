/*
 * Shows a Swing dialog that lists a caller-supplied list of errors in a scrollable JList, with a
 * cancel button. The constructor binds Escape to close, then builds the layout in jbInit, then
 * centers the dialog. jbInit copies the errors into a fresh list model through makeList. Failures
 * during jbInit are logged, not thrown, so the dialog may still open partly built.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;

public class ErrorsDialog extends ResizableDialog
{
  static Logger logger = Logger.getLogger( ErrorsDialog.class.getName() );
  private JLabel lblNumeGrupa = new JLabel();
  private JList lstNumeGrupa = new JList( new DefaultListModel() );
  private JScrollPane jspGrupe = new JScrollPane();
  private JButton btnRenunta = new JButton();
  private List errors = new ArrayList();

  /**
   * @param errors
   *          list containing the strings
   */
  public ErrorsDialog( List errors )
  {
    // Uses the ClientCache frame as parent and makes the dialog modal; the empty title is replaced
    // with "Erori" by jbInit.
    this( ClientCache.getFrame(), "", true, errors );
  }

  public ErrorsDialog( Frame parent, String title, boolean modal, List errors )
  {
    super( parent, title, modal );
    // Stored before jbInit because makeList reads this field; a null list makes makeList throw,
    // and the catch below only logs that.
    this.errors = errors;
    // escape key closes the dialog
    KeyStroke ks = KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false );
    // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape closes the dialog
    // whichever child holds focus.
    getRootPane().getInputMap( JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT ).put( ks, "CloseAction" );
    getRootPane().getActionMap().put( "CloseAction", new AbstractAction()
    {
      public void actionPerformed( ActionEvent ae )
      {
        dispose();
      }
    } );
    try
    {
      jbInit();
    }
    catch( Exception e )
    {
      logger.error( "Eroare initializare SetareDialog", e );
    }
    ClientCache.centerDialog( this );
  }

  private void jbInit() throws Exception
  {
    initResizableConstraints( new Dimension( 370, 250 ), null, new Dimension( 423, 300 ) );
    CellConstraints cc = new CellConstraints();
    // Column 2 and row 4 grow, so extra space goes to the list; the label and list span columns 2
    // to 5, while the button sits alone in column 5 of the 20px row 6.
    this.getContentPane().setLayout( 
      new FormLayout( "5dlu,50dlu:grow,60dlu,1dlu,60dlu,5dlu", "5dlu,pref,3dlu,60dlu:grow,3dlu,20px,5dlu" )
    );
    this.setTitle( "Erori" );
    this.setFont( Globals.TAHOMA );
    lblNumeGrupa.setText( "Erori" );
    lblNumeGrupa.setFont( Globals.TAHOMA );
    lstNumeGrupa.setFont( Globals.TAHOMA );
    btnRenunta.setText( "Renunţă" );
    btnRenunta.setFont( Globals.TAHOMA );
    btnRenunta.setMnemonic( 'R' );
    btnRenunta.addActionListener( new ActionListener()
    {
      public void actionPerformed( ActionEvent e )
      {
        btnRenunta_actionPerformed( e );
      }
    } );
    jspGrupe.getViewport().add( lstNumeGrupa, null );
    // Replaces the model created with the field, so that first model is discarded.
    makeList( lstNumeGrupa, errors );
    this.getContentPane().add( btnRenunta, cc.xy( 5,6 ) );
    this.getContentPane().add( lblNumeGrupa, cc.xyw( 2,2,4,CellConstraints.FILL,CellConstraints.FILL ) );
    this.getContentPane().add( jspGrupe, cc.xyw( 2,4,4,CellConstraints.FILL,CellConstraints.FILL ) );
  }

  private void makeList( JList list, List elements )
  {
    DefaultListModel dlm = new DefaultListModel();
    // Entries keep the list's order; the default JList renderer shows each one through its
    // toString.
    for( int k = 0; k < elements.size(); k++ )
    {
      dlm.addElement( elements.get( k ) );
    }
    list.setModel( dlm );
  }

  /**
   * Does the same as the Escape binding.
   */
  private void btnRenunta_actionPerformed( ActionEvent e )
  {
    this.dispose();
  }
}
