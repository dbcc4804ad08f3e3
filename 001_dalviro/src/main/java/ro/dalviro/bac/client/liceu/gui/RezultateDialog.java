/*
 * Shows a table of candidates' exam grades for entry and editing, with combo boxes above it that
 * narrow the rows by exam subject and a footer for saving, closing and picking where Enter moves.
 * The constructor loads the subject lists for the configured centre, fills the combos, builds the
 * table and lays out the dialog; setCandidati must then supply the candidate list before the
 * table, its editors or cellChanged can be used. The working list is a deep copy, so edits stay
 * local until a save writes each changed candidate to the database and hands a fresh copy back to
 * the search panel. Filtering swaps the table model to a subset while keeping an index map to the
 * full list, and columns hidden from the header menu are re-hidden after each model swap.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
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
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.NotaCellEditor;
import ro.dalviro.bac.client.liceu.gui.tables.NoteCellRenderer;
import ro.dalviro.bac.client.liceu.gui.tables.RezultateTable;
import ro.dalviro.bac.client.liceu.gui.tables.RezultateTableModel;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.ObjectCloner;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class RezultateDialog extends JDialog implements DirectionInterface {
    private JScrollPane spneCandidati = new JScrollPane();

    private RezultateTable tblRezultate = null;
    private JLabel lblTipSubiect = new JLabel();
    private JTextField txtTipSubiect = new JTextField();
    private JLabel lblLegendaTitlu = new JLabel();
    private JLabel lblLegendaEliminat = new JLabel();
    private JLabel lblLegendaNeprezentat = new JLabel();
    private JRadioButton rbtnOrizontala = new JRadioButton();
    private JRadioButton rbtnVerticala = new JRadioButton();
    private JLabel lblConfigEnter = new JLabel();
    private JButton btnSalvare = new JButton();
    private JButton bntIesire = new JButton();
    /**
     * Working deep copy of the candidates passed to setCandidati; saving reads rows from this list
     * by their full-list index.
     */
    private ArrayList candidati = new ArrayList();

    /**
     * Subject-type names keyed by Integer exam id, loaded in setCandidati and read by cellChanged
     * to fill the subject text field.
     */
    private HashMap tipuriSubiecte;

    private SearchPanel searchPanel = null;

    /**
     * Five maps, one per combo in the order B, C, D, E, F, each from a subject key to an ArrayList
     * of Integer exam ids; it stays null when no positive centre id is configured.
     */
    private HashMap nomenclatorProbeBCDEFAll[];

    /**
     * Rows now shown in the table: the whole candidati list after setCandidati, or the filtered
     * subset built by btnCauta_actionPerformed; cellChanged indexes it by the selected view row.
     */
    private ArrayList copie = new ArrayList();

    /** modified stocheaza indecsii elementelor modificate din tabel */
    private Set modified = new HashSet();

    private JPopupMenu hideUnhide;

    private JMenuItem hide;

    private JMenuItem show;

    /**
     * Column picked by the last header right-click on a hideable column; the hide menu action
     * removes this column.
     */
    private TableColumn selectedColumnHeader;

    /**
     * Hidden columns ordered by their identifier parsed as an int, so restoring walks them from
     * left to right; an identifier that is not a number string would make parseInt throw.
     */
    private Set removedColumns = new TreeSet(new Comparator() {
        @Override
        public int compare(Object o1, Object o2) {
            Integer id1 = Integer
                    .valueOf((String) ((TableColumn) o1).getIdentifier());
            Integer id2 = Integer
                    .valueOf((String) ((TableColumn) o2).getIdentifier());
            return id1.compareTo(id2);
        }
    });

	/**
	 * True only after the user answered No to the save prompt on closing, meaning changes were
	 * thrown away.
	 */
	public boolean isCanceledSave()
	{
		return canceledSave;
	}

	private boolean canceledSave = false;
	
	private SearchableCombo cmbB   = new SearchableCombo();
	private SearchableCombo cmbC   = new SearchableCombo();
	private SearchableCombo cmbD   = new SearchableCombo();
	private SearchableCombo cmbE   = new SearchableCombo();
	private SearchableCombo cmbF   = new SearchableCombo();
	
	private JLabel lblB = new JLabel();
	private JLabel lblC = new JLabel();
	private JLabel lblD = new JLabel();
	private JLabel lblE = new JLabel();
	private JLabel lblF = new JLabel();
    private JLabel lblLegendaNeprezentat1 = new JLabel();
    private JPanel jPanel1 = new JPanel();
    private JPanel jPanel2 = new JPanel();
    private BorderLayout borderLayout1 = new BorderLayout();
	
    /**
     * Builds a dialog with no owner, empty title, not modal and no search panel; saving needs a
     * search panel, so this form suits only code that never saves.
     */
    public RezultateDialog() {
        this(null, "", false, null);
    }

    public RezultateDialog(Frame parent, String title, boolean modal,
            SearchPanel searchPanel) {
        super(parent, title, modal);


        // closing dialog by ESCAPE key
        KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape anywhere inside the dialog goes through the same close path as the Close button,
        // so unsaved changes still trigger the save prompt.
        getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
        getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent e) {
            	bntIesire_actionPerformed(e);
            }
        });


        this.searchPanel = searchPanel;
        try {
            // A missing or non-numeric ID_CENTRU leaves the id at 0, which skips loading the
            // subject lists and leaves every combo with only its "Toate" entry.
            int id_centru = 0;
            try {
                id_centru = Integer.parseInt(ConfigDAO
                        .getConfigParameter("ID_CENTRU"));
            } catch (NumberFormatException nfe) {
                id_centru = 0;
            }
            if (id_centru > 0)
                nomenclatorProbeBCDEFAll = NomenclatoareDAO
                        .getProbeBCDEFCentru(id_centru);
			
			// The order matters: the combos need the subject lists loaded just above, and jbInit
			// needs the table created by createCandidatTable.
			buildCombos();
			
            createCandidatTable();
            jbInit();
            // Column identifiers, not view positions, are what cellChanged and the hide/show logic
            // rely on; fixing the header order stops users dragging columns out of line with the
            // restore positions.
            tblRezultate.getTableHeader().setReorderingAllowed(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        ClientCache.centerDialog(this);
    }
    
    
	/**
	 * Index 0 of every combo is "Toate", which the filter treats as no restriction; the subject
	 * keys follow in sorted order because they pass through a TreeSet.
	 */
	private void buildCombos()
	{
		cmbB.addItem("Toate");
		cmbC.addItem("Toate");
		cmbD.addItem("Toate");
		cmbE.addItem("Toate");
		cmbF.addItem("Toate");
		if (nomenclatorProbeBCDEFAll!=null)
		{
			buildCombo(cmbB,new TreeSet(nomenclatorProbeBCDEFAll[0].keySet()));
			buildCombo(cmbC,new TreeSet(nomenclatorProbeBCDEFAll[1].keySet()));
			buildCombo(cmbD,new TreeSet(nomenclatorProbeBCDEFAll[2].keySet()));
			buildCombo(cmbE,new TreeSet(nomenclatorProbeBCDEFAll[3].keySet()));
			buildCombo(cmbF,new TreeSet(nomenclatorProbeBCDEFAll[4].keySet()));
		}
	}

	/**
	 * Adds the elements in the set's iteration order, so a TreeSet gives a sorted combo.
	 */
	private void buildCombo(JComboBox cmb,Set set)
	{
		Iterator i = set.iterator();
		while (i.hasNext())
		{
			cmb.addItem(i.next());
		}
	}

    private void jbInit() throws Exception {
    	// Window size is remembered as a "width,height" string under rezultatedlgCE, the same key
    	// that putRezultateDialogPreferences writes on close.
    	String mainDims = Main.preferences.get("rezultatedlgCE",
				"803,583");
		// Show.createColumnsDims turns the stored string into width and height, receiving 803 and
		// 583 a second time as an int array.
		int[] dims = Show.createColumnsDims(mainDims,
				new int[] { 803, 583 });
		setSize(new Dimension(dims[0], dims[1]));
        getContentPane().setLayout(borderLayout1);
        setTitle("Introducere rezultate");
        tblRezultate.setFont(Globals.TAHOMA);
        lblTipSubiect.setText("Tipul de subiect pentru proba şi candidatul curent");
        lblTipSubiect.setBounds(new Rectangle(5, 5, 260, 20));
        lblTipSubiect.setFont(Globals.TAHOMA);
        txtTipSubiect.setBounds(new Rectangle(5, 30, 295, 20));
        txtTipSubiect.setFont(Globals.TAHOMA);
        lblLegendaTitlu.setText("Legendă");
        lblLegendaTitlu.setBounds(new Rectangle(305, 5, 55, 15));
        lblLegendaTitlu.setFont(Globals.TAHOMA);
        lblLegendaEliminat.setText("E : Eliminat din examen");
        lblLegendaEliminat.setBounds(new Rectangle(330, 20, 125, 15));
        lblLegendaEliminat.setFont(Globals.TAHOMA);
        lblLegendaNeprezentat.setText("N : Neprezentat");
        lblLegendaNeprezentat.setBounds(new Rectangle(330, 35, 110, 15));
        lblLegendaNeprezentat.setFont(Globals.TAHOMA);
        rbtnOrizontala.setText("pe orizontală");
        rbtnOrizontala.setBounds(new Rectangle(485, 20, 95, 20));
        rbtnOrizontala.setFont(Globals.TAHOMA);
        // The two radio buttons are not in a ButtonGroup; their action handlers keep them
        // exclusive by hand, with vertical Enter movement the default.
        rbtnVerticala.setSelected(true);
        rbtnOrizontala.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                rbtnOrizontala_actionPerformed(e);
            }
        });
        rbtnVerticala.setText("pe verticală");
        rbtnVerticala.setBounds(new Rectangle(485, 40, 95, 20));
        rbtnVerticala.setFont(Globals.TAHOMA);
        rbtnVerticala.addActionListener(new java.awt.event.ActionListener() {
            @Override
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
        btnSalvare.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                btnSalvare_actionPerformed(e);
            }
        });
        bntIesire.setText("Închide");
        bntIesire.setBounds(new Rectangle(710, 30, 70, 25));
        bntIesire.setFont(Globals.TAHOMA);
        bntIesire.setMnemonic('n');
        bntIesire.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                bntIesire_actionPerformed(e);
            }
        });
		
		cmbB.setBounds(new Rectangle(80, 5, 95, 20));
		cmbB.setFont(Globals.TAHOMA);
		cmbB.setUI(ClientCache.getSteppedUI(200,100));
		cmbB.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbB_itemStateChanged(e);
			}
		});
		cmbB.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				cmbB_keyReleased(e);
			}
		});
		cmbC.setBounds(new Rectangle(260, 5, 95, 20));
		cmbC.setFont(Globals.TAHOMA);
		cmbC.setUI(ClientCache.getSteppedUI(200,100));
		cmbC.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbC_itemStateChanged(e);
			}
		});
		cmbC.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				cmbC_keyReleased(e);
			}
		});
		cmbD.setBounds(new Rectangle(405, 5, 95, 20));
		cmbD.setFont(Globals.TAHOMA);
		cmbD.setUI(ClientCache.getSteppedUI(200,100));
		cmbD.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbD_itemStateChanged(e);
			}
		});
		cmbD.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				cmbD_keyReleased(e);
			}
		});
		cmbE.setBounds(new Rectangle(550, 5, 95, 20));
		cmbE.setFont(Globals.TAHOMA);
		cmbE.setUI(ClientCache.getSteppedUI(200,100));
		cmbE.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbE_itemStateChanged(e);
			}
		});
		cmbE.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				cmbE_keyReleased(e);
			}
		});
		cmbF.setBounds(new Rectangle(690, 5, 95, 20));
		cmbF.setFont(Globals.TAHOMA);
		cmbF.setUI(ClientCache.getSteppedUI(200,100));
		cmbF.addItemListener(new java.awt.event.ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbF_itemStateChanged(e);
			}
		});
		cmbF.addKeyListener(new java.awt.event.KeyAdapter() {
			public void keyReleased(KeyEvent e) {
				cmbF_keyReleased(e);
			}
		});
		lblB.setText("Limba modernă");
		lblB.setBounds(new Rectangle(5, 5, 75, 20));
		lblB.setFont(Globals.TAHOMA);
		lblC.setText("Limba maternă");
		lblC.setBounds(new Rectangle(180, 5, 75, 20));
		lblC.setFont(Globals.TAHOMA);
		lblD.setText("Proba D");
		lblD.setBounds(new Rectangle(360, 5, 40, 20));
		lblD.setFont(Globals.TAHOMA);
		lblE.setText("Proba E");
		lblE.setBounds(new Rectangle(505, 5, 40, 20));
		lblE.setFont(Globals.TAHOMA);
		lblF.setText("Proba F");
		lblF.setBounds(new Rectangle(650, 5, 40, 20));
		lblF.setFont(Globals.TAHOMA);
        lblLegendaNeprezentat1.setText("R : Respins");
        lblLegendaNeprezentat1.setBounds(new Rectangle(330, 50, 110, 15));
        lblLegendaNeprezentat1.setFont(Globals.TAHOMA);
        // Both panels use absolute positioning, so each child's setBounds sets its exact place and
        // the preferred sizes only tell the BorderLayout how much room to give.
        jPanel1.setLayout(null);
        jPanel1.setPreferredSize(new Dimension(785, 75));
        jPanel2.setLayout(null);
        jPanel2.setPreferredSize(new Dimension(790, 30));
		
		spneCandidati.getViewport().add(tblRezultate, null);
        jPanel1.add(lblTipSubiect, null);
        jPanel1.add(lblLegendaNeprezentat1, null);
        jPanel1.add(bntIesire, null);
        jPanel1.add(btnSalvare, null);
        jPanel1.add(lblConfigEnter, null);
        jPanel1.add(rbtnVerticala, null);
        jPanel1.add(rbtnOrizontala, null);
        jPanel1.add(lblLegendaNeprezentat, null);
        jPanel1.add(lblLegendaEliminat, null);
        jPanel1.add(lblLegendaTitlu, null);
        jPanel1.add(txtTipSubiect, null);
        jPanel2.add(lblB, null);
        jPanel2.add(lblF, null);
        jPanel2.add(lblE, null);
        jPanel2.add(lblD, null);
        jPanel2.add(lblC, null);
        jPanel2.add(cmbF, null);
        jPanel2.add(cmbE, null);
        jPanel2.add(cmbD, null);
        jPanel2.add(cmbC, null);
        jPanel2.add(cmbB, null);
        getContentPane().add(jPanel2, BorderLayout.NORTH);
        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        // Right-clicking a header opens a menu that hides that column or restores all hidden ones;
        // hidden TableColumn objects are kept in removedColumns so they can be put back.
        hideUnhide = new JPopupMenu();
        hide = new JMenuItem("Ascunde coloană");
        show = new JMenuItem("Arată toate coloanele");
        hide.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The column object goes into the sorted set before it leaves the model, so show
                // can later reinsert it at its identifier position.
                removedColumns.add(selectedColumnHeader);
                tblRezultate.getColumnModel().removeColumn(
                        selectedColumnHeader);
                show.setEnabled(true);
            }
        });
        // Restores hidden columns in ascending identifier order, appending each and moving it to
        // the index equal to its identifier; with columns 4 and 7 hidden, 4 is appended and moved
        // to 4, then 7 is appended and moved to 7, each landing where it started because all lower
        // columns are already back.
        show.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Iterator iterator = removedColumns.iterator();
                while (iterator.hasNext()) {

                    TableColumn tableColumn = (TableColumn) iterator.next();
                    int id = Integer.parseInt((String) tableColumn
                            .getIdentifier());

                    tblRezultate.getColumnModel().addColumn(tableColumn);
                    tblRezultate.getColumnModel().moveColumn(
                            tblRezultate.getColumnModel().getColumnCount() - 1,
                            Integer.parseInt((String) tableColumn
                                    .getIdentifier()));
                }
                // Once every column is back, nothing is left to show, so the menu item is disabled
                // until the next hide.
                removedColumns.clear();
                show.setEnabled(false);
            }
        });
        show.setEnabled(false);
        hideUnhide.add(hide);
        hideUnhide.add(show);
        tblRezultate.getTableHeader().addMouseListener(new MouseListener() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Right clicks are checked on mouseClicked and popup triggers on press and
                // release, covering platforms that signal the popup on press and those that signal
                // it on release.
                if ((e.getModifiers() & InputEvent.BUTTON3_MASK) == InputEvent.BUTTON3_MASK)
                    processShowPopup(e);
            }

            @Override
            public void mousePressed(MouseEvent e) {
                if (e.isPopupTrigger())
                    processShowPopup(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger())
                    processShowPopup(e);
            }

            @Override
            public void mouseEntered(MouseEvent e) {
            }

            @Override
            public void mouseExited(MouseEvent e) {
            }
        });

		getContentPane().add(spneCandidati, BorderLayout.CENTER);
    }
	
	
	/**
	 * Item listeners get both a DESELECTED and a SELECTED event per change; acting only on
	 * SELECTED with a real index runs the filter once for each choice.
	 */
	private void cmbB_itemStateChanged(ItemEvent e)
	{
		if (cmbB.getSelectedIndex()!=-1&&e.getStateChange()==ItemEvent.SELECTED)
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	/**
	 * Escape first closes an open dropdown and consumes the key; only with the dropdown already
	 * shut does it start the dialog's close path.
	 */
	final void cmbB_keyReleased(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			if (cmbB.isPopupVisible())
			{
				cmbB.hidePopup();
				e.consume();
			}
			else
				bntIesire_actionPerformed(null);
		}
	}
	
	private void cmbC_itemStateChanged(ItemEvent e)
	{
		if (cmbC.getSelectedIndex()!=-1&&e.getStateChange()==ItemEvent.SELECTED)
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbC_keyReleased(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			if (cmbC.isPopupVisible())
			{
				cmbC.hidePopup();
				e.consume();
			}
			else
				bntIesire_actionPerformed(null);
		}
	}
	
	private void cmbD_itemStateChanged(ItemEvent e)
	{
		if (cmbD.getSelectedIndex()!=-1&&e.getStateChange()==ItemEvent.SELECTED)
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbD_keyReleased(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			if (cmbD.isPopupVisible())
			{
				cmbD.hidePopup();
				e.consume();
			}
			else
				bntIesire_actionPerformed(null);
		}
	}
	
	private void cmbE_itemStateChanged(ItemEvent e)
	{
		if (cmbE.getSelectedIndex()!=-1&&e.getStateChange()==ItemEvent.SELECTED)
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbE_keyReleased(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			if (cmbE.isPopupVisible())
			{
				cmbE.hidePopup();
				e.consume();
			}
			else
				bntIesire_actionPerformed(null);
		}
	}
	
	private void cmbF_itemStateChanged(ItemEvent e)
	{
		if (cmbF.getSelectedIndex()!=-1&&e.getStateChange()==ItemEvent.SELECTED)
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbF_keyReleased(KeyEvent e)
	{
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE)
		{
			if (cmbF.isPopupVisible())
			{
				cmbF.hidePopup();
				e.consume();
			}
			else
				bntIesire_actionPerformed(null);
		}
	}
	
	
	/**
	 * Rebuilds the shown rows from the full candidate list, keeping a candidate only if it matches
	 * every combo not set to "Toate". A match means the candidate's exam id appears in the id list
	 * stored for the chosen subject key. ids maps each shown row to its full-list index; with five
	 * candidates where rows 1 and 3 match, copie is [c1, c3] and ids is {0→1, 1→3}.
	 */
	private void btnCauta_actionPerformed(ActionEvent e)
	{
		copie = new ArrayList();
		HashMap ids = new HashMap();
		for (int i=0;i<candidati.size();i++)
		{
			boolean gasit = true;
			ElevVo elev = (ElevVo)candidati.get(i);
			
			// Each later test is skipped once gasit is false, so a candidate stops being checked
			// at its first mismatch.
			if (cmbB.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[0].
						get(cmbB.getSelectedItem())).indexOf(new Integer(elev.getIdLimbaModerna()))<0)
					gasit = false;
			if (gasit&&cmbC.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[1].
						get(cmbC.getSelectedItem())).indexOf(new Integer(elev.getIdLimbaMaterna()))<0)
					gasit = false;
			if (gasit&&cmbD.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[2].
						get(cmbD.getSelectedItem())).indexOf(new Integer(elev.getIdProbaD()))<0)
					gasit = false;
			if (gasit&&cmbE.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[3].
						get(cmbE.getSelectedItem())).indexOf(new Integer(elev.getIdProbaE()))<0)
					gasit = false;
			// The F filter checks one of two ids: getIdProbaF normally, getIdProbaFBis when the
			// candidate takes the alternative F exam.
			if (gasit&&(!elev.isSustineFBis())&&cmbF.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[4].
						get(cmbF.getSelectedItem())).indexOf(new Integer(elev.getIdProbaF()))<0)
					gasit = false;
			if (gasit&&elev.isSustineFBis()&&cmbF.getSelectedIndex()>0)
				if (((ArrayList)nomenclatorProbeBCDEFAll[4].
						get(cmbF.getSelectedItem())).indexOf(new Integer(elev.getIdProbaFBis()))<0)
					gasit = false;
			
			if (gasit)
			{
				copie.add(elev);
				ids.put(new Integer(copie.size()-1),new Integer(i));
			}
		}
		// When every candidate matches, the map is replaced by null; setCandidatiCopy passes that
		// null on to the table model.
		if (copie.size()==candidati.size())
			ids = null;
		setCandidatiCopy(copie,ids);
	}
	
	

	/**
	 * Hiding is offered only for view columns after the first two, so the number and name columns
	 * always stay visible; getColumnIndexAtX gives -1 past the last column, which also disables
	 * hiding.
	 */
	final void processShowPopup(MouseEvent evt) {
		TableColumnModel columnModel = tblRezultate.getColumnModel();
		int columnIndexAtX = columnModel.getColumnIndexAtX(evt.getX());
		if (columnIndexAtX > 1) {
			selectedColumnHeader = columnModel.getColumn(columnIndexAtX);
			hide.setEnabled(true);
		} else {
			hide.setEnabled(false);
		}

		hideUnhide.show(evt.getComponent(), evt.getX(), evt.getY());
	}    

	/**
	 * Closes the dialog after first committing any open cell edit. If the edit cannot be committed
	 * the dialog stays open and the editor gets shouldSelectCell. With pending changes, Yes saves
	 * and closes only if the save returns 0, No marks the save as cancelled and closes, and Cancel
	 * keeps the dialog open. Every path that closes stores the window size first.
	 */
	final void bntIesire_actionPerformed(ActionEvent e) {
		CellEditor cellEditor = tblRezultate.getCellEditor();
		boolean canContinue = true;
		if (cellEditor != null)
			canContinue = cellEditor.stopCellEditing();
		if (canContinue) {

			// The unsaved-change count comes from the table model's own modified set, not from the
			// local field.
			if (((RezultateTableModel) tblRezultate.getModel()).getModified().size()>0)
			{
				int rez = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
				if (rez==JOptionPane.YES_OPTION)
				{
					// A non-zero result means validation failed or the database write failed; the
					// dialog stays open so nothing typed is lost.
					if (btnSalvare_actionPerformed(null)!=0)
					{
						return;
					}
					else
					{
						putRezultateDialogPreferences();
						dispose();
					}
				}
				else if (rez==JOptionPane.NO_OPTION)
				{
					canceledSave = true;
					putRezultateDialogPreferences();
					dispose();
				}
				else
				{
					return;
				}
				
			}

			putRezultateDialogPreferences();
			dispose();
		} else if (cellEditor != null)
			cellEditor.shouldSelectCell(null);
	}

	/**
	 * Returns 0 on a successful save and 1 otherwise. All modified rows are validated before
	 * anything is written, so one invalid average blocks the whole save with no partial update.
	 * Indexes in modified are read against the full candidati list, whatever filter is showing.
	 */
	private int btnSalvare_actionPerformed(ActionEvent e) {
		CellEditor cellEditor = tblRezultate.getCellEditor();
		boolean canContinue = true;
		if (cellEditor != null)
			canContinue = cellEditor.stopCellEditing();
		if (canContinue) {
			Iterator i = modified.iterator();
			while (i.hasNext()) {
				int row = ((Integer) i.next()).intValue();
				if (!((ElevVo) candidati.get(row)).isValid()) {
					Show.error("Există cel puţin un candidat care nu are media validă! ");
					return 1;
				}
			}
			i = modified.iterator();
			try {
				while (i.hasNext()) {
					int row = ((Integer) i.next()).intValue();
					ElevVo elev = (ElevVo) candidati.get(row);
					// Each update is surrounded by log entries with codes 3 and 4; a failure
					// between them leaves only the first entry for that candidate.
					LogDAO.addLog(elev.getId(), 3);
					CandidatDAO.updateElev(elev);
					LogDAO.addLog(elev.getId(), 4);
				}
				
				// Pushes a deep copy of the edited list back to the search panel so later edits
				// here do not change its data, then clears the table model's modified set so the
				// next close sees nothing to save.
				if (modified.size()>0) {					
					searchPanel.getPnlCandidat().updatePIN();
				}
				searchPanel.setCandidati((ArrayList) ObjectCloner
						.deepCopy(candidati));
				((RezultateTableModel)tblRezultate.getModel()).clearModified();
			} catch (DBException e1) {
				Show.error("Eroare modificare rezultate");
				e1.printStackTrace();
				return 1;
			} catch (Exception e1) {
				Show.error("Eroare modificare rezultate");
				e1.printStackTrace();
				return 1;
			}
			Show.info("Rezultatele au fost salvate");
			return 0;
		} else if (cellEditor != null)
			cellEditor.shouldSelectCell(null);
		return 1;
	}

    public ArrayList getCandidati() {
        return candidati;
    }

    /**
     * Deep-copies the given list so edits do not reach the caller until saved, shows it
     * unfiltered, loads subject types, and installs grade editors and renderers. Each call also
     * adds another key listener and mouse listener to the table.
     */
    public void setCandidati(ArrayList candidati) {
        try {
            // If the copy fails the error is only printed and the previous list stays in use.
            this.candidati = (ArrayList) ObjectCloner.deepCopy(candidati);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // copie aliases the working list here, so cellChanged reads the same ElevVo objects that
        // saving writes.
        copie = this.candidati;
        tipuriSubiecte = NomenclatoareDAO.getTipuriSubiecte();
        tblRezultate.setModel(this.candidati, modified);
        // Grade columns 2 to 9 share one editor limited to -1.0 through 10.0; the final average in
        // column 10 gets its own editor with the same range and the last argument set to true.
        // This dialog is passed in so the editors can reach it.
        NotaCellEditor cellEditor = new NotaCellEditor(-1.0, 10.0, this, false);
        tblRezultate.getColumnModel().getColumn(2).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(3).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(4).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(5).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(6).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(7).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(8).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(9).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(10).setCellEditor(
                new NotaCellEditor(-1.0, 10.0, this, true));
        // The same renderer draws every grade column; columns 0 and 1 keep the table's default
        // rendering.
        NoteCellRenderer cellRenderer = new NoteCellRenderer();
        tblRezultate.getColumnModel().getColumn(2).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(3).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(4).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(5).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(6).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(7).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(8).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(9).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(10).setCellRenderer(
                cellRenderer);
        tblRezultate.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(KeyEvent e) {
                // Key code 27 is Escape, so Escape on the table also runs the close path with its
                // save prompt.
                if (e.getKeyCode() == 27)
                    bntIesire_actionPerformed(null);
                // Enter with an editor open hands the key to that editor; with none open it
                // reopens editing on the selected cell, guarded by the chosen direction: vertical
                // needs a row below and a column other than 0, horizontal needs a column to the
                // right.
                if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (tblRezultate.getCellEditor() != null)
                        tblRezultate.getCellEditor().shouldSelectCell(null);
                    else {
                        if (getEnterDirection()) {
                            if (tblRezultate.getSelectedRow()+1 < tblRezultate
                                    .getRowCount()
                                    && tblRezultate.getSelectedColumn() != 0)
                                if (tblRezultate.getCellEditor() == null
                                        && tblRezultate.editCellAt(
                                                tblRezultate.getSelectedRow(),
                                                tblRezultate.getSelectedColumn())) {
                                    tblRezultate.getCellEditor().shouldSelectCell(null);
                                }
                        } else {
                            if (tblRezultate
                                    .getSelectedColumn()+1 < tblRezultate
                                    .getColumnCount()) {
                                if (tblRezultate.getCellEditor() == null
                                        && tblRezultate.editCellAt(
                                                tblRezultate.getSelectedRow(),
                                                tblRezultate.getSelectedColumn())) {
                                    tblRezultate.getCellEditor().shouldSelectCell(null);
                                }
                            }
                        }
                    }
                } else
                    cellChanged();
            }
        });
        tblRezultate.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {
                int row = tblRezultate.getSelectedRow();

                // columns 0 (Nr.Crt.) and 1 (Nume Prenume) are not editable
                if (row < tblRezultate.getRowCount()
                        && row >= 0
                        && e.getClickCount() == 2
                        && tblRezultate.getSelectedColumn() != 0
                        && tblRezultate.getSelectedColumn() != 1)
                    if (tblRezultate.getCellEditor() == null) {
                        // Passing the mouse event lets the editor decide how to start from a
                        // double click before it gets shouldSelectCell.
                        tblRezultate.editCellAt(row, tblRezultate
                                .getSelectedColumn(), e);
                        tblRezultate.getCellEditor().shouldSelectCell(null);
                    }
            }
        });
    }
    
    
	/**
	 * Shows a subset of rows using the same modified set and a view-to-full-list index map, or
	 * null when nothing is filtered out. Editors and renderers are set up again as in
	 * setCandidati, and the hidden columns are re-hidden in the new column model.
	 */
	public void setCandidatiCopy(ArrayList candidati, HashMap ids)
	{
		tblRezultate.setModel(candidati,modified,ids);
        NotaCellEditor cellEditor = new NotaCellEditor(-1.0, 10.0, this, false);
        tblRezultate.getColumnModel().getColumn(2).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(3).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(4).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(5).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(6).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(7).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(8).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(9).setCellEditor(cellEditor);
        tblRezultate.getColumnModel().getColumn(10).setCellEditor(
        		new NotaCellEditor(-1.0, 10.0, this, true));
        NoteCellRenderer cellRenderer = new NoteCellRenderer();
        tblRezultate.getColumnModel().getColumn(2).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(3).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(4).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(5).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(6).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(7).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(8).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(9).setCellRenderer(
                cellRenderer);
        tblRezultate.getColumnModel().getColumn(10).setCellRenderer(
        		cellRenderer);
        // Assumes the new column model holds every column at the index equal to its identifier.
        // The hidden set is rebuilt from the fresh TableColumn objects so the show action restores
        // columns that belong to the current model.
        if (removedColumns != null && removedColumns.size() > 0) {
            List removedCopy = new ArrayList(removedColumns);
            removedColumns.clear();

            // Removes from the highest identifier down so lower indexes stay valid: with 4 and 7
            // hidden, removing 7 first leaves column 4 at index 4, while removing 4 first would
            // shift the old column 8 into index 7.
            for (int i = removedCopy.size() - 1; i >= 0; i--) {
                TableColumn tableColumn = (TableColumn) removedCopy.get(i);
                int index = Integer.parseInt((String) tableColumn
                        .getIdentifier());
                TableColumn realColumn = tblRezultate.getColumnModel()
                        .getColumn(index);
                tblRezultate.getColumnModel().removeColumn(realColumn);
                removedColumns.add(realColumn);
            }
        }
		spneCandidati.revalidate();
		tblRezultate.repaint();
	}

    /**
     * Defines eleven columns with matching preferred widths; editable holds "0" for the number and
     * name columns and "1" for the nine grade columns.
     */
    private void createCandidatTable() {
        int[] dim = { 10, 90, 50, 50, 25, 50, 50, 25, 25, 25, 40 };
        ArrayList columns = new ArrayList();
        ArrayList editable = new ArrayList();
        columns.add("Nr.Crt.");
        columns.add("Nume Prenume");
        columns.add("Română oral");
        columns.add("Română scris");
        columns.add("Modernă");
        columns.add("Maternă oral");
        columns.add("Maternă scris");
        columns.add("Proba D");
        columns.add("Proba E");
        columns.add("Proba F");
        columns.add("Media finală");
        // The loop adds nine "1" entries, for indexes 2 through 10, and the two inserts at index 0
        // put "0" in front, giving eleven flags that line up with the eleven columns.
        for (int i = 2; i < columns.size(); i++) {
            editable.add("1");
        }
        editable.add(0, "0");
        editable.add(0, "0");
        tblRezultate = new RezultateTable(candidati, editable, columns, dim);
    }

    /**
     * Updates the subject text field for the selected cell; it does nothing when no row or column
     * is selected.
     */
    public void cellChanged() {
        int row = tblRezultate.getSelectedRow();
        if (row < 0 || tblRezultate.getSelectedColumn() < 0)
            return;
        // The column identifier is used, not the view index, so hidden columns don't shift the
        // meaning: with column "2" hidden, view column 2 has identifier "3" and shows "Română
        // scris".
        int column = Integer.parseInt((String) tblRezultate.getColumnModel()
                .getColumn(tblRezultate.getSelectedColumn()).getIdentifier());

        String text = "";
        // The view row indexes copie, which holds the shown rows whether filtered or not, so the
        // text matches the candidate on screen.
        ElevVo elev = (ElevVo) copie.get(row);
        switch (column) {
        case 0:
            text = "";
            break;
        case 1:
            text = "";
            break;
        case 2:
            // An admission value of 0 means the oral exam is shown as taken; any other value shows
            // that the candidate does not take it.
            if (elev.getRomanaOralAdmis() == 0)
                text = "Română oral";
            else
                text = "nu susţine această probă";
            break;
        case 3:
            text = "Română scris";
            break;
        case 4:
            if (elev.getModOralAdmis() == 0)
                text = (String) tipuriSubiecte.get(new Integer(elev
                        .getIdLimbaModerna()));
            else
                text = "nu susţine această probă";
            break;
        case 5:
            // The mother-tongue columns need a positive language id; otherwise, and for the oral
            // column when its admission value is non-zero, they report that the exam is not taken.
            if (elev.getIdLimbaMaterna() > 0
                    && elev.getLimbaMaternaOralAdmis() == 0)
                text = (String) tipuriSubiecte.get(new Integer(elev
                        .getIdLimbaMaterna()))
                        + " oral";
            else
                text = "nu susţine această probă";
            break;
        case 6:
            if (elev.getIdLimbaMaterna() > 0)
                text = (String) tipuriSubiecte.get(new Integer(elev
                        .getIdLimbaMaterna()))
                        + " scris";
            else
                text = "nu susţine această probă";
            break;
        case 7:
            // A null lookup result for an exam id puts null into the text field.
            text = (String) tipuriSubiecte.get(new Integer(elev.getIdProbaD()));
            break;
        case 8:
            text = (String) tipuriSubiecte.get(new Integer(elev.getIdProbaE()));
            break;
        case 9:
            text = (String) tipuriSubiecte.get(new Integer(
                    elev.isSustineFBis() ? elev.getIdProbaFBis() : elev
                            .getIdProbaF()));
            break;
        case 10:
            text = "media finală";
            break;
        }
        txtTipSubiect.setText(text);
    }

    /**
     * Window closing is not passed to the superclass, so the default close operation never runs
     * and the 'x' button goes through the same save prompt as Close.
     */
    @Override
    protected void processWindowEvent(WindowEvent e) {
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
            // cancel from 'x'
            bntIesire_actionPerformed(null);
        else
            super.processWindowEvent(e);
    }

    private void rbtnOrizontala_actionPerformed(ActionEvent e) {
        rbtnOrizontala.setSelected(true);
        rbtnVerticala.setSelected(false);
    }

    private void rbtnVerticala_actionPerformed(ActionEvent e) {
        rbtnVerticala.setSelected(true);
        rbtnOrizontala.setSelected(false);
    }

    /**
     * Returns true for vertical movement; the Enter-key handler reads it to choose the vertical or
     * horizontal check.
     */
    @Override
    public boolean getEnterDirection() {
        return rbtnVerticala.isSelected();
    }
    
	/**
	 * Writes the current size in the "width,height" form that jbInit reads back under the same
	 * key.
	 */
	private void putRezultateDialogPreferences()
	{
		Main.preferences.put("rezultatedlgCE", (int) getSize().getWidth() + ","
				+ (int) getSize().getHeight());
	}
}
