/*
 * Shows a Swing dialog for entering candidates' averages per exam subject and saving them. The
 * dialog edits a deep copy of the candidate list in a MediiTable whose grade columns 2 to 7 share
 * one cell editor and one renderer. The constructor builds the table with createCandidatTable and
 * then jbInit, and setCandidati must then be called to load the data and install the model. Save
 * writes each row index collected in the modified set through CandidatDAO and hands a fresh copy
 * to the search panel. Escape, the close button and the window's close box all go through one
 * close routine, which can prompt to save and stores the dialog size in the preferences.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.MedieCellEditor;
import ro.dalviro.bac.client.liceu.gui.tables.MedieGeneralaCellRenderer;
import ro.dalviro.bac.client.liceu.gui.tables.MediiTable;
import ro.dalviro.bac.client.liceu.gui.tables.MediiTableModel;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.ObjectCloner;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Dialog pt. introducerea mediilor
 */
public class MediiDialog extends JDialog implements DirectionInterface
{

    private JScrollPane spneCandidati = new JScrollPane();
    private MediiTable tblRezultate = null;

    private JLabel lblTipSubiect = new JLabel();
    private JTextField txtTipSubiect = new JTextField();
    private JRadioButton rbtnOrizontala = new JRadioButton();
    private JRadioButton rbtnVerticala = new JRadioButton();
    private JLabel lblConfigEnter = new JLabel();

    private JButton btnSalvare = new JButton();
    private JButton bntIesire = new JButton();

    /**
     * Holds the dialog's own deep copy once setCandidati has run; save indexes it by table row, so
     * row order must match the table.
     */
    private ArrayList candidati = new ArrayList();
    private HashMap tipuriSubiecte;
    private SearchPanel searchPanel =  null;
    /**
     * After setCandidati this refers to the same list as candidati, so cellChanged reads the
     * values being edited, not a separate snapshot.
     */
    private ArrayList copie = new ArrayList();
    /**
     * Row indices stored as Integer; the set is handed to the table model in setCandidati, and
     * save writes exactly those rows.
     */
    private Set modified = new HashSet();
    private JPopupMenu hideUnhide;
    private JMenuItem hide;
    private JMenuItem show;
    /**
     * Column picked by the last header popup whose view index was above 1; the hide item removes
     * this column.
     */
    private TableColumn selectedColumnHeader ;
    /**
     * Orders hidden columns by their identifier read as an integer, so the show handler reinserts
     * the lowest target position first.
     */
    private Set removedColumns = new TreeSet(new Comparator() {
    		public int compare(Object o, Object o1) {
    			return Integer.valueOf((String) ((TableColumn)o).getIdentifier()).compareTo(Integer.valueOf((String) ((TableColumn)o1).getIdentifier()));  				
    		}
    										
    });
    /**
     * Becomes true only when the user answers No to the save prompt on close; callers read it
     * through isCanceledSave.
     */
    private boolean canceledSave = false;

	public boolean isCanceledSave() {
		return canceledSave;
	}

	/**
     * Constructor
     */
    public MediiDialog() {
        // No owner frame, empty title, non-modal and no search panel.
        this(null, "", false, null);
    }

    /**
     * Constructor
     */
    public MediiDialog(Frame frame, String title, boolean modal, SearchPanel searchPanel)
    {
        super(frame, title, modal);

        // Bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so Escape works from any
        // focused child, table cells included, and runs the same close routine as the button.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction()
        {
            public void actionPerformed(ActionEvent e) {
                bntIesire_actionPerformed(null);
            }
        });

		this.searchPanel = searchPanel;
        try
        {
            int centruId = 0;
            try
            {
                // A non-numeric ID_CENTRU value falls back to 0 instead of stopping construction.
                centruId = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
            }
            catch (NumberFormatException e)
            {
                centruId = 0;
            }
            // Must run before jbInit, because jbInit configures tblRezultate, which stays null
            // until the table is created here.
            createCandidatTable();
            jbInit();

            // Nu se permit rearanjarile de coloane
            tblRezultate.getTableHeader().setReorderingAllowed(false);
        }
        catch (Exception ex)
        {
            // Any failure while building is only printed; the dialog is still centred and
            // returned, possibly half built.
            ex.printStackTrace();
        }

        // Centring happens after jbInit has set the size, so the stored width and height are used
        // for the position.
        ClientCache.centerDialog(this);
    }

    /**
     * Construieste un JComboBox
     * @param cmb JComboBox
     * @param elements Set data elementele
     */
    private void buildCombo(JComboBox cmb, Set elements)
    {
        // Items are added in the set's iteration order, so a TreeSet yields a sorted combo and a
        // HashSet an unspecified one.
        Iterator it = elements.iterator();
        while (it.hasNext())
        {
            cmb.addItem(it.next());
        }
    }

    /**
     * Init components
     */
    private void jbInit() throws Exception
    {
        // Reads the size saved under mediidlgCL as a "width,height" string; 803 by 583 is used
        // when the key is absent.
        int[] xy = Show.createColumnsDims(Main.preferences.get("mediidlgCL", "803,583"), new int[]{803,583});
        Dimension paneldim= new Dimension(xy[0],xy[1]);
        setSize(paneldim);
        getContentPane().setLayout(borderLayout1);
        setTitle("Introducere medii");

        tblRezultate.setFont(Globals.TAHOMA);

        lblTipSubiect.setText("Tipul de subiect pentru proba şi candidatul curent");
        lblTipSubiect.setBounds(new Rectangle(5, 5, 260, 20));
        lblTipSubiect.setFont(Globals.TAHOMA);

        txtTipSubiect.setBounds(new Rectangle(5, 30, 295, 20));
        txtTipSubiect.setFont(Globals.TAHOMA);

        rbtnOrizontala.setText("pe orizontală");
        rbtnOrizontala.setBounds(new Rectangle(485, 20, 95, 20));
        rbtnOrizontala.setFont(Globals.TAHOMA);
        // Vertical is the starting Enter direction, which getEnterDirection reports as true.
        rbtnVerticala.setSelected(true);
        // The two radio buttons are not in a ButtonGroup, so each handler selects its own button
        // and clears the other one.
        rbtnOrizontala.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                rbtnOrizontala_actionPerformed(e);
            }
        });

        rbtnVerticala.setText("pe verticală");
        rbtnVerticala.setBounds(new Rectangle(485, 40, 95, 20));
        rbtnVerticala.setFont(Globals.TAHOMA);
        rbtnVerticala.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                rbtnVerticala_actionPerformed(e);
            }
        });

        lblConfigEnter.setText("Deplasare la apăsarea tastei Enter");
        lblConfigEnter.setBounds(new Rectangle(455, 5, 180, 15));
        lblConfigEnter.setFont(Globals.TAHOMA);

        btnSalvare.setText("Salvează");
        btnSalvare.setBounds(new Rectangle(625, 30, 80, 25));
        btnSalvare.setFont(Globals.TAHOMA);
        btnSalvare.setMnemonic('S');
        btnSalvare.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                btnSalvare_actionPerformed(e);
            }
        });

        bntIesire.setText("Închide");
        bntIesire.setBounds(new Rectangle(710, 30, 70, 25));
        bntIesire.setFont(Globals.TAHOMA);
        bntIesire.setMnemonic('n');
        bntIesire.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                bntIesire_actionPerformed(e);
            }
        });

        // Null layouts, so the controls are placed only by the setBounds rectangles given above.
        jPanel1.setLayout(null);
        jPanel1.setPreferredSize(new Dimension(785, 75));
        jPanel2.setLayout(null);
        jPanel2.setPreferredSize(new Dimension(790, 30));

        spneCandidati.getViewport().add(tblRezultate, null);
        tblRezultate.getTableHeader().addMouseListener(new MouseAdapter() {
	        // Both press and release are checked because the popup trigger arrives on a different
	        // event depending on the platform.
	        public void mousePressed(MouseEvent e) {maybeShowPopup(e);}
	        public void mouseReleased(MouseEvent e) {maybeShowPopup(e);}

	        private void maybeShowPopup(MouseEvent e) {
	        	if (e.isPopupTrigger()) {
	        		processShowPopup(e);
	        		}
	        	}
        });
        jPanel1.add(lblTipSubiect, null);
        jPanel1.add(bntIesire, null);
        jPanel1.add(btnSalvare, null);
        jPanel1.add(lblConfigEnter, null);
        jPanel1.add(rbtnVerticala, null);
        jPanel1.add(rbtnOrizontala, null);
        jPanel1.add(txtTipSubiect, null);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);
        getContentPane().add(spneCandidati, BorderLayout.CENTER);
    	hideUnhide = new JPopupMenu();
    	hide = new JMenuItem("Ascunde coloană");
    	show = new JMenuItem("Arată toate coloanele");
    	hide.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						// The column is removed only from the column model, not from the table
						// data, and is kept here so show can put it back.
						removedColumns.add(selectedColumnHeader);
						tblRezultate.getColumnModel().removeColumn(selectedColumnHeader);
						show.setEnabled(true);
					}
		         	
		     	});
    	show.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			// Each column is appended at the end and then moved to the position its identifier
    			// gives; for hidden identifiers 3 and 5, column 3 goes back to 3 first, so moving
    			// column 5 to index 5 counts the restored 3.
    			for (Iterator it = removedColumns.iterator();it.hasNext();) {
    				TableColumn col = (TableColumn) it.next();
    				int index = Integer.parseInt((String) col.getIdentifier());
    				tblRezultate.getColumnModel().addColumn(col);
    				tblRezultate.getColumnModel().moveColumn(tblRezultate.getColumnModel().getColumnCount()-1, index);
    			}
    			// Emptied after restoring so a later show does not add the same columns twice.
    			removedColumns.clear();
				show.setEnabled(false);
			}
	     	
    	});
    	show.setEnabled(false);
    	
    	hideUnhide.add(hide);
    	hideUnhide.add(show);
    }
                                     
	private void processShowPopup(MouseEvent e) {
		TableColumnModel colModel = tblRezultate.getColumnModel();
		// View index under the cursor, or -1 when the click lies past the last column.
		int nr = colModel.getColumnIndexAtX(e.getX());
		
		// Only view columns after the first two can be hidden, so the number and name columns
		// always stay; in any other case selectedColumnHeader keeps its previous value but hide is
		// disabled.
		if (nr > 1) 	{
			selectedColumnHeader = colModel.getColumn(nr);
			hide.setEnabled(true);
		}
		else 
			hide.setEnabled(false);
		
		hideUnhide.show(e.getComponent(),
						   e.getX(), e.getY());
	}

	private void realignColumn(int column) {
	}

	/**
	 * The open cell edit is committed first; if the editor rejects the value, the dialog stays
	 * open with the editor still active. When rows are modified, Yes saves and closes only if the
	 * save succeeds, No closes and sets canceledSave, and Cancel keeps the dialog open.
	 */
	private void bntIesire_actionPerformed(ActionEvent e)
    {
        //resign current cell edit
        CellEditor editor = tblRezultate.getCellEditor();
        boolean valid = true;
        if (editor != null) valid = editor.stopCellEditing();
        if (valid)
        {
            if (((MediiTableModel)tblRezultate.getModel()).getModified().size() > 0)
            {
                int answer = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
                if (answer == JOptionPane.YES_OPTION)
                {
                    // btnSalvare returns NO_OPTION when the open edit could not be committed or the
                    // save failed. In that case the dialog stays open.
                    int saved = btnSalvare_actionPerformed(null);
                    // btnSalvare returns NO_OPTION when the open edit could not be committed or
                    // the save failed; the dialog then stays open.
                    if (saved != JOptionPane.YES_OPTION)
                        return;

                	// The current size is stored before disposing, so the next dialog opens at the
                	// same size.
                	putRezultateDialogPreferences();

                	dispose();
                }
                else if (answer == JOptionPane.NO_OPTION)
                {
                	canceledSave = true;
                	
                	putRezultateDialogPreferences();

                	dispose();
                }
                else return; //cancel
            }

        	putRezultateDialogPreferences();
        	
            dispose();
        }
        else if (editor != null)editor.shouldSelectCell(null);
    }

    /**
     * Returns YES_OPTION after every modified row is written, and NO_OPTION when the pending edit
     * cannot be committed or a write throws.
     */
    private int btnSalvare_actionPerformed(ActionEvent e)
    {
        //resign current cell edit
        CellEditor editor = tblRezultate.getCellEditor();
        boolean valid = true;
        if (editor != null) valid = editor.stopCellEditing();
        if (valid)
        {
            Iterator it = modified.iterator();
            try
            {
                for (; it.hasNext();)
                {
                    // Rows are written one by one; if one fails, the rows before it remain
                    // written, the later ones are skipped and the modified marks are kept.
                    int row = ((Integer)it.next()).intValue();
                    CandidatDAO.updateElev((ElevVo)candidati.get(row));
                }
                
                // The search panel gets its own deep copy, so further edits in this dialog do not
                // change its list.
                searchPanel.setCandidati((ArrayList)ObjectCloner.deepCopy(candidati));
                ((MediiTableModel)tblRezultate.getModel()).clearModified();
                
            }
            catch (DBException ex)
            {
                // DBException and any other exception get the same message and result.
                Show.error("Eroare modificare rezultate");
                ex.printStackTrace();
                return JOptionPane.NO_OPTION;
            }
            catch (Exception ex1)
            {
                Show.error("Eroare modificare rezultate");
                ex1.printStackTrace();
                return JOptionPane.NO_OPTION;
            }

            Show.info("Rezultatele au fost salvate");
            return JOptionPane.YES_OPTION;
        }
        else if (editor != null)editor.shouldSelectCell(null);
        return JOptionPane.NO_OPTION;
    }

    /**
     * @return Returns the candidati.
     */
    public ArrayList getCandidati()
    {
        // Returns the live list being edited, not a copy.
        return candidati;
    }
    /**
     * @param candidati The candidati to set.
     */
    public void setCandidati(ArrayList candidati)
    {
    	try {
        // Deep copy so that edits change the caller's list only through save; if copying throws,
        // the previous list stays in place.
        this.candidati = (ArrayList)ObjectCloner.deepCopy(candidati);
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
        this.copie = this.candidati;
        // Map from subject type id (Integer) to its display text, which cellChanged reads as a
        // String.
        tipuriSubiecte = NomenclatoareDAO.getTipuriSubiecte();

        // Installs the data and the shared modified set. Column editors and renderers are set
        // after this call, on the column model it creates.
        tblRezultate.setModel(this.candidati, modified);
        // The editor receives this dialog, which implements DirectionInterface through
        // getEnterDirection.
        MedieCellEditor medieCellEditor = new MedieCellEditor(this,5,true);
        tblRezultate.getColumnModel().getColumn(2).setCellEditor(medieCellEditor);
        tblRezultate.getColumnModel().getColumn(3).setCellEditor(medieCellEditor);
        tblRezultate.getColumnModel().getColumn(4).setCellEditor(medieCellEditor);
        tblRezultate.getColumnModel().getColumn(5).setCellEditor(medieCellEditor);
        tblRezultate.getColumnModel().getColumn(6).setCellEditor(medieCellEditor);
        tblRezultate.getColumnModel().getColumn(7).setCellEditor(medieCellEditor);

        MedieGeneralaCellRenderer medieCellRenderer = new MedieGeneralaCellRenderer();
        tblRezultate.getColumnModel().getColumn(2).setCellRenderer(medieCellRenderer);
        tblRezultate.getColumnModel().getColumn(3).setCellRenderer(medieCellRenderer);
        tblRezultate.getColumnModel().getColumn(4).setCellRenderer(medieCellRenderer);
        tblRezultate.getColumnModel().getColumn(5).setCellRenderer(medieCellRenderer);
        tblRezultate.getColumnModel().getColumn(6).setCellRenderer(medieCellRenderer);
        tblRezultate.getColumnModel().getColumn(7).setCellRenderer(medieCellRenderer);

        tblRezultate.addKeyListener(new KeyAdapter()
        {
            // keyReleased fires after the key press has moved the selection, so cellChanged sees
            // the new cell.
            public void keyReleased(KeyEvent e)
            {
                int key = e.getKeyCode();
                if (key == KeyEvent.VK_LEFT || key == KeyEvent.VK_RIGHT ||
                        key == KeyEvent.VK_UP || key == KeyEvent.VK_DOWN ||
                        key == KeyEvent.VK_ENTER || key == KeyEvent.VK_TAB)
                {
                    cellChanged();
                }
            }
        });
        tblRezultate.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent me)
            {
                cellChanged();
            }
        });
    }

    private void createCandidatTable()
    {
        // One width per header below, in the same order, eight entries.
        int[] colWidths = {10,90,50, 50, 50, 50, 50, 50};
        ArrayList cols = new ArrayList();
        ArrayList colIdentifiers = new ArrayList();
        cols.add("Nr.Crt.");
        cols.add("Nume Prenume");
        cols.add("Română");
        cols.add("Modernă");
        cols.add("Maternă");
        cols.add("Proba E)c)");
        cols.add("Proba E)d)");
        cols.add("Proba D)");
        // Adds "1" for each of the six headers from index 2 on, then two leading "0" entries,
        // giving "0","0","1","1","1","1","1","1".
        for (int i=2; i<cols.size();i++)
        	colIdentifiers.add("1");
        colIdentifiers.add(0, "0");
        colIdentifiers.add(0,"0");
        tblRezultate = new MediiTable(candidati, colIdentifiers, cols, colWidths);
    }

    /**
     * Listener pt. schimbarea celulei selectate
     */
    public void cellChanged()
    {
        // Needs a selected row and column. With no selection there is nothing to describe.
        int elevIndex = tblRezultate.getSelectedRow();
        if (elevIndex < 0 || tblRezultate.getSelectedColumn() < 0)
            return;
        // Reads the column's identifier, not its view position, so hiding columns does not shift
        // which case is chosen.
        int disciplinaCol = Integer.parseInt((String)tblRezultate.getColumnModel().getColumn(tblRezultate.getSelectedColumn()).getIdentifier());
    String tipSubiect = "";
    ElevVo elev = (ElevVo)copie.get(elevIndex);
    
    // Columns 0 and 1 show nothing, column 2 a fixed text, and 3 to 7 look up the id stored on the
    // candidate. For an id missing from the map, get returns null, and setText(null) clears the
    // field.
    switch (disciplinaCol) {
    	case 0: {
    		tipSubiect = "";
    	}
    	break;
    	case 1 : {
    		tipSubiect = "";
    	}
    	break;
    	case 2: {
    		tipSubiect = "Română";
    	}
    	
		break;
		case 3 : {
			tipSubiect = (String)tipuriSubiecte.get(new Integer(elev.getIdLimbaModerna()));
		}
		break;
		case 4: {
			// A mother-tongue id of 0 or less leaves the field empty.
			if (elev.getIdLimbaMaterna() > 0)
			tipSubiect = (String)tipuriSubiecte.get(new Integer(elev.getIdLimbaMaterna()));
		}
		break;
		case 5 :{
			tipSubiect = (String)tipuriSubiecte.get(new Integer(elev.getIdProbaD()));
			}
		break;
		case 6 : {
			tipSubiect = (String)tipuriSubiecte.get(new Integer(elev.getIdProbaE()));
		}
		break;
		case 7 : {
			tipSubiect = (String)tipuriSubiecte.get(new Integer(elev.getIdProbaF()));
		}
		break;
    }
    txtTipSubiect.setText(tipSubiect);
    }

    // oveerride processWindowEvent
    protected void processWindowEvent(WindowEvent e)
    {
        // Closing through the window frame goes through the close routine, so the dialog is
        // disposed only when that routine allows it; other window events keep their default
        // handling.
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            bntIesire_actionPerformed(null);
        }
        else super.processWindowEvent(e);
    }

    // Variabile
    private BorderLayout borderLayout1 = new BorderLayout();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();

    // Radio buttons pt. configurarea deplasarii la apasarea Enter
    private void rbtnOrizontala_actionPerformed(ActionEvent e)
    {
        // The two buttons are kept mutually exclusive by hand, since they are not in a
        // ButtonGroup.
        rbtnOrizontala.setSelected(true);
        rbtnVerticala.setSelected(false);
    }

    private void rbtnVerticala_actionPerformed(ActionEvent e)
    {
        rbtnVerticala.setSelected(true);
        rbtnOrizontala.setSelected(false);
    }

    /**
     * True means Enter moves vertically.
     */
    public boolean getEnterDirection()
    {
        // True means Enter moves vertically; false means horizontally.
        return rbtnVerticala.isSelected();
    }
    
	/**
	 * Written as "width,height" with the fractional part dropped, in the same format jbInit reads
	 * back from mediidlgCL.
	 */
	private void putRezultateDialogPreferences() {
		//update preferences with actual size
		Main.preferences.put("mediidlgCL", (int)this.getSize().getWidth() + "," +  (int)this.getSize().getHeight());
	}
}
