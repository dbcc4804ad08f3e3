/*
 * Provides a dialog in which exam results for a list of candidates are typed into a table,
 * filtered by four probe combos, and saved through the DAOs. setCandidati deep-copies the full
 * list into candidati, installs the table model with its editors and renderers, and wires Enter
 * and mouse handling. Any combo change reruns btnCauta_actionPerformed, which builds the displayed
 * subset copie and an index map and passes both to setCandidatiCopy. Escape, the window close box
 * and the Închide button all go through bntIesire_actionPerformed, which stops editing, offers to
 * save and stores the dialog size in the preferences.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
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
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import ro.dalviro.bac.client.liceu.Main;
import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.LogDAO;
import ro.dalviro.bac.client.liceu.dao.NomenclatoareDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.CalificativCellEditor;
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

public class RezultateDialog extends JDialog implements  DirectionInterface 
{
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
	 * Full candidate list, a deep copy of what setCandidati received; the save path reads each
	 * entry of modified as an index into this list.
	 */
	private ArrayList candidati = new ArrayList();
	/**
	 * Maps Integer ids to subject-type text; loaded in setCandidati and read by cellChanged.
	 */
	private HashMap tipuriSubiecte;
	private SearchPanel searchPanel = null;

	/**
	 * Four maps, for combos B, C, D and E in that order; their keys fill the combos and each value
	 * is an ArrayList of Integer ids the filter checks a candidate against. Stays null when
	 * ID_CENTRU is not a positive integer, so the combos then hold only "Toate".
	 */
	private HashMap[] nomenclatorProbeBCDEFAll;
	/**
	 * Rows the table currently shows; cellChanged reads the selected row from here. After
	 * setCandidati it is the same list object as candidati, and after filtering it holds the same
	 * ElevVo objects, so edits are seen through both lists.
	 */
	private ArrayList copie = new ArrayList();

	/**
	 * Set of Integer row indexes handed to the table model; the save loop validates and writes
	 * exactly these rows.
	 */
	private Set modified = new HashSet();
	private JLabel lblLegendaUI = new JLabel();
	private JLabel lblLegendaUM = new JLabel();
	private JLabel lblLegendaUA = new JLabel();
	private JLabel lblLegendaUE = new JLabel();
	private JPopupMenu hideUnhide;
	private JMenuItem hide;
	private JMenuItem show;
	/**
	 * Column under the last right-click on the header, set by processShowPopup and removed by the
	 * "hide" item.
	 */
	private TableColumn selectedColumnHeader;
	/**
	 * Hidden columns kept in ascending order of their identifiers, which must be digit strings or
	 * the comparator throws NumberFormatException. Two columns with the same identifier count as
	 * one entry. The ascending order lets "show" put them back one by one at the position named by
	 * the identifier.
	 */
	private Set removedColumns = new TreeSet(new Comparator()
	{
		public int compare(Object o1, Object o2)
		{
			Integer id1 = Integer.valueOf((String) ((TableColumn) o1).getIdentifier());
			Integer id2 = Integer.valueOf((String) ((TableColumn)o2).getIdentifier());
			return id1.compareTo(id2);
		}
	}
	);
	/**
	 * True after the user answered "no" to the save prompt on exit, so the caller can tell the
	 * changes were discarded.
	 */
	public boolean isCanceledSave()
	{
		return canceledSave;
	}

	/**
	 * Set to true only when the user declines to save on exit.
	 */
	private boolean canceledSave = false;
	private SearchableCombo cmbB = new SearchableCombo();
	private SearchableCombo cmbC = new SearchableCombo();
	private SearchableCombo cmbD = new SearchableCombo();
	private SearchableCombo cmbE = new SearchableCombo();
	private JLabel lblB = new JLabel();
	private JLabel lblC = new JLabel();
	private JLabel lblD = new JLabel();
	private JLabel lblE = new JLabel();
	private JLabel lblLegendaNeprezentat1 = new JLabel();
	private JPanel jPanel1 = new JPanel();
	private JPanel jPanel2 = new JPanel();
	private BorderLayout borderLayout1 = new BorderLayout();

	/**
	 * Creates a new RezultateDialog object.
	 */
	public RezultateDialog()
	{
		// Delegates with no parent frame, an empty title, non-modal, and no search panel.
		this(null, "", false, null);
	}

	/**
	 * Creates a new RezultateDialog object.
	 */
	public RezultateDialog(Frame parent, String title, boolean modal,SearchPanel searchPanel)
	{
		super(parent, title, modal);

		// Binds Escape anywhere inside the dialog to the same exit path as the Închide button,
		// including its save prompt.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(ks, "CloseAction");
		getRootPane().getActionMap().put("CloseAction",
				new AbstractAction()
				{
			public void actionPerformed(ActionEvent e)
			{
				bntIesire_actionPerformed(null);
			}
				}
		);

		this.searchPanel = searchPanel;

		try
		{
			// A missing or non-numeric ID_CENTRU falls back to 0, which skips loading the probe
			// nomenclature.
			int id_centru = 0;

			try {
				id_centru = Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"));
			} catch (NumberFormatException nfe) {
				id_centru = 0;
			}

			if (id_centru > 0)
			{
				nomenclatorProbeBCDEFAll = NomenclatoareDAO.getProbeBCDEFCentru(id_centru);
			}

			// Order matters: the combos need the nomenclature, and jbInit needs tblRezultate
			// already created by createCandidatTable. Any exception here is only printed and the
			// dialog is still centered.
			buildCombos();
			createCandidatTable();
			jbInit();
			// Fixed column order keeps view positions equal to the numeric identifiers that the
			// "show all columns" action uses when it moves restored columns back.
			tblRezultate.getTableHeader().setReorderingAllowed(false);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		ClientCache.centerDialog(this);
	}

	private void buildCombos()
	{
		// "Toate" sits at index 0, and the filter treats index 0 as no restriction.
		cmbB.addItem("Toate");
		cmbC.addItem("Toate");
		cmbD.addItem("Toate");
		cmbE.addItem("Toate");

		if (nomenclatorProbeBCDEFAll != null)
		{
			// The TreeSet sorts each map's keys, so combo entries appear in sorted order after
			// "Toate".
			buildCombo(cmbB,new TreeSet(nomenclatorProbeBCDEFAll[0].keySet()));
			buildCombo(cmbC,new TreeSet(nomenclatorProbeBCDEFAll[1].keySet()));
			buildCombo(cmbD,new TreeSet(nomenclatorProbeBCDEFAll[2].keySet()));
			buildCombo(cmbE,new TreeSet(nomenclatorProbeBCDEFAll[3].keySet()));
		}
	}

	private void buildCombo(JComboBox cmb, Set set)
	{
		 Iterator i = set.iterator();
		 while(i.hasNext())
		 {
			 cmb.addItem(i.next());
		 }

	}

	private void jbInit() throws Exception
	{
		// Size is read from the key rezultatedlgCE, default "803,583", and parsed with the same
		// defaults as fallback; putRezultateDialogPreferences writes it back on close.
		String mainDims = Main.preferences.get("rezultatedlgCE","803,583");
		int[] dims =  Show.createColumnsDims(mainDims,new int[]{803,583});
		setSize(new Dimension(dims[0],dims[1]));

		getContentPane().setLayout(borderLayout1);
		setTitle("Introducere rezultate");
		tblRezultate.setFont(Globals.TAHOMA);
		lblTipSubiect.setText("Tipul de subiect pentru proba şi candidatul curent");
		lblTipSubiect.setBounds(new Rectangle(5, 5, 250, 20));
		lblTipSubiect.setFont(Globals.TAHOMA);
		txtTipSubiect.setBounds(new Rectangle(5, 30, 250, 20));
		txtTipSubiect.setFont(Globals.TAHOMA);

		lblLegendaTitlu.setText("Legendă");
		lblLegendaTitlu.setBounds(new Rectangle(260, 5, 250, 15));
		lblLegendaTitlu.setHorizontalAlignment(SwingConstants.CENTER);
		lblLegendaTitlu.setFont(Globals.TAHOMA);

		lblLegendaEliminat.setText("E : Eliminat din examen");
		lblLegendaEliminat.setBounds(new Rectangle(260, 20, 125, 15));
		lblLegendaEliminat.setFont(Globals.TAHOMA);

		lblLegendaUI.setText("UI : Utilizator începător");
		lblLegendaUI.setBounds(new Rectangle(380, 20, 135, 15));
		lblLegendaUI.setFont(Globals.TAHOMA);

		lblLegendaUM.setText("UM : Utilizator nivel mediu");
		lblLegendaUM.setBounds(new Rectangle(380, 35, 135, 15));
		lblLegendaUM.setFont(Globals.TAHOMA);

		lblLegendaUA.setText("UA : Utilizator avansat");
		lblLegendaUA.setBounds(new Rectangle(380, 50, 135, 15));
		lblLegendaUA.setFont(Globals.TAHOMA);

		lblLegendaUE.setText("UE : Utilizator experimentat");
		lblLegendaUE.setBounds(new Rectangle(380, 65, 135, 15));
		lblLegendaUE.setFont(Globals.TAHOMA);

		lblLegendaNeprezentat.setText("N : Neprezentat");
		lblLegendaNeprezentat.setBounds(new Rectangle(260, 35, 110, 15));
		lblLegendaNeprezentat.setFont(Globals.TAHOMA);

		rbtnOrizontala.setText("pe orizontală");
		rbtnOrizontala.setBounds(new Rectangle(520, 20, 95, 20));
		rbtnOrizontala.setFont(Globals.TAHOMA);
		// Vertical Enter movement is the default. The two radio buttons share no ButtonGroup, so
		// their action handlers keep them mutually exclusive.
		rbtnVerticala.setSelected(true);
		rbtnOrizontala.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbtnOrizontala_actionPerformed(e);
			}
		}
		);

		rbtnVerticala.setText("pe verticală");
		rbtnVerticala.setBounds(new Rectangle(520, 40, 95, 20));
		rbtnVerticala.setFont(Globals.TAHOMA);
		rbtnVerticala.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				rbtnVerticala_actionPerformed(e);
			}
		}
		);

		lblConfigEnter.setText("Deplasare cu tasta Enter");
		lblConfigEnter.setBounds(new Rectangle(505, 5, 130, 15));
		lblConfigEnter.setFont(Globals.TAHOMA);
		btnSalvare.setText("Salvează");
		btnSalvare.setBounds(new Rectangle(625, 30, 80, 25));
		btnSalvare.setFont(Globals.TAHOMA);
		btnSalvare.setMnemonic('S');
		btnSalvare.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnSalvare_actionPerformed(e);
			}
		}
		);

		bntIesire.setText("Închide");
		bntIesire.setBounds(new Rectangle(710, 30, 70, 25));
		bntIesire.setFont(Globals.TAHOMA);
		bntIesire.setMnemonic('n');
		bntIesire.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				bntIesire_actionPerformed(e);
			}
		}
		);

		cmbB.setBounds(new Rectangle(80, 5, 95, 20));
		cmbB.setFont(Globals.TAHOMA);
		// The stepped UI lets the drop-down list be wider than the combo itself; the same setup is
		// repeated for C, D and E.
		cmbB.setUI(ClientCache.getSteppedUI(200,100));
		// Any selection in this combo reruns the filter over the full list.
		cmbB.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbB_itemStateChanged(e);
			}
		}
		);
		// Escape first closes an open drop-down and only otherwise exits the dialog.
		cmbB.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				cmbB_keyReleased(e);
			}

			public void keyTyped(KeyEvent e) {}
		}
		);
		cmbC.setBounds(new Rectangle(260, 5, 95, 20));
		cmbC.setFont(Globals.TAHOMA);
		cmbC.setUI(ClientCache.getSteppedUI(200,100));
		cmbC.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbC_itemStateChanged(e);
			}
		}
		);
		cmbC.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				cmbC_keyReleased(e);
			}

			public void keyTyped(KeyEvent e) {}
		}
		);
		cmbD.setBounds(new Rectangle(425, 5, 95, 20));
		cmbD.setFont(Globals.TAHOMA);
		cmbD.setUI(ClientCache.getSteppedUI(200,100));
		cmbD.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbD_itemStateChanged(e);
			}
		}
		);
		cmbD.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				cmbD_keyReleased(e);
			}

			public void keyTyped(KeyEvent e) {}
		}
		);
		cmbE.setBounds(new Rectangle(590, 5, 95, 20));
		cmbE.setFont(Globals.TAHOMA);
		cmbE.setUI(ClientCache.getSteppedUI(200,100));
		cmbE.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbE_itemStateChanged(e);
			}
		}
		);
		cmbE.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				cmbE_keyReleased(e);
			}

			public void keyTyped(KeyEvent e) {}
		}
		);
		lblB.setText("Limba modernă");
		lblB.setBounds(new Rectangle(5, 5, 75, 20));
		lblB.setFont(Globals.TAHOMA);
		lblC.setText("Limba maternă");
		lblC.setBounds(new Rectangle(180, 5, 75, 20));
		lblC.setFont(Globals.TAHOMA);
		lblD.setText("Proba E)c)");
		lblD.setBounds(new Rectangle(360, 5, 60, 20));
		lblD.setFont(Globals.TAHOMA);
		lblE.setText("Proba E)d)");
		lblE.setBounds(new Rectangle(525, 5, 60, 20));
		lblE.setFont(Globals.TAHOMA);

		lblLegendaNeprezentat1.setText("R : Respins");
		lblLegendaNeprezentat1.setBounds(new Rectangle(260, 50, 110, 15));
		lblLegendaNeprezentat1.setFont(Globals.TAHOMA);
		// Both panels use absolute bounds; the preferred sizes give BorderLayout the heights for
		// the top filter strip and the bottom legend strip.
		jPanel1.setLayout(null);
		jPanel1.setPreferredSize(new Dimension(785, 90));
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
		jPanel1.add(lblLegendaUI, null);
		jPanel1.add(lblLegendaUM, null);
		jPanel1.add(lblLegendaUA, null);
		jPanel1.add(lblLegendaUE, null);
        jPanel1.add(lblLegendaTitlu, null);
        jPanel1.add(txtTipSubiect, null);
		jPanel2.add(lblB, null);
		jPanel2.add(lblE, null);
		jPanel2.add(lblD, null);
		jPanel2.add(lblC, null);
		jPanel2.add(cmbE, null);
		jPanel2.add(cmbD, null);
		jPanel2.add(cmbC, null);
		jPanel2.add(cmbB, null);
		getContentPane().add(jPanel2, BorderLayout.NORTH);
		getContentPane().add(jPanel1, BorderLayout.SOUTH);

		// popup

		hideUnhide = new JPopupMenu();
        hide = new JMenuItem("Ascunde coloană");
        show = new JMenuItem("Arată toate coloanele");
        hide.addActionListener(new ActionListener()
        {
        	public void actionPerformed(ActionEvent e)
        	{
        		// The column is recorded before it leaves the column model so "show all" can add
        		// the same object back.
        		removedColumns.add(selectedColumnHeader);
        		tblRezultate.getColumnModel().removeColumn(selectedColumnHeader);
        		show.setEnabled(true);
        	}
        }
        );

        show.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
            	// Columns come back in ascending identifier order and each is moved from the end
            	// to the index equal to its identifier. With 3 and 5 hidden, 3 goes back to index
            	// 3 first, then 5 to index 5, restoring the original layout.
            	Iterator iterator  = removedColumns.iterator();
                while(iterator.hasNext())
                {
                	TableColumn tableColumn = (TableColumn)iterator.next();
                	int index = Integer.parseInt((String)tableColumn.getIdentifier());
					tblRezultate.getColumnModel().addColumn(tableColumn);
                	tblRezultate.getColumnModel().moveColumn(
                			tblRezultate.getColumnModel().getColumnCount()-1,
                			Integer.parseInt((String) tableColumn.getIdentifier()));
                }
                removedColumns.clear();
                show.setEnabled(false);
            }
        }
        );

        show.setEnabled(false);
        hideUnhide.add(hide);
        hideUnhide.add(show);
        // Right-clicking a column header opens the hide/show menu for that column.
        tblRezultate.getTableHeader().addMouseListener( new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // The popup opens only when button 3 is pressed; other presses go to the default
                // handling.
                if (e.getButton() == MouseEvent.BUTTON3) {
                	processShowPopup(e);
                } else
                    super.mousePressed(e);
            }
        });

		getContentPane().add(spneCandidati, BorderLayout.CENTER);
	}

	private void cmbB_itemStateChanged(ItemEvent e)
	{
		// Item listeners fire for both deselection and selection; reacting only to SELECTED runs
		// the filter once per change.
		if ((cmbB.getSelectedIndex() != -1) && (e.getStateChange() == ItemEvent.SELECTED))
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	/**
	 * Same Escape handling as the other three combos: close the popup if open, otherwise leave the
	 * dialog.
	 */
	final void cmbB_keyReleased(KeyEvent e){
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
			if (cmbB.isPopupVisible()){
				cmbB.hidePopup();
				e.consume();
			} else {
				bntIesire_actionPerformed(null);
			}
		}
	}	

	private void cmbC_itemStateChanged(ItemEvent e)
	{
		if ((cmbC.getSelectedIndex() != -1) && (e.getStateChange() == ItemEvent.SELECTED))
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbC_keyReleased(KeyEvent e){
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
			if (cmbC.isPopupVisible()){
				cmbC.hidePopup();
				e.consume();
			} else {
				bntIesire_actionPerformed(null);
			}
		}
	}	

	private void cmbD_itemStateChanged(ItemEvent e)
	{
		if ((cmbD.getSelectedIndex() != -1) && (e.getStateChange() == ItemEvent.SELECTED))
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbD_keyReleased(KeyEvent e){
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
			if (cmbD.isPopupVisible()){
				cmbD.hidePopup();
				e.consume();
			} else {
				bntIesire_actionPerformed(null);
			}
		}
	}	

	private void cmbE_itemStateChanged(ItemEvent e)
	{
		if ((cmbE.getSelectedIndex() != -1) && (e.getStateChange() == ItemEvent.SELECTED))
		{
			btnCauta_actionPerformed(null);
		}
	}
	
	final void cmbE_keyReleased(KeyEvent e){
		if (e.getKeyCode()==KeyEvent.VK_ESCAPE){
			if (cmbE.isPopupVisible()){
				cmbE.hidePopup();
				e.consume();
			} else {
				bntIesire_actionPerformed(null);
			}
		}
	}	

	/**
	 * Filtreaza candidatii dupa probele alese in combo-uri.
	 */
	private void btnCauta_actionPerformed(ActionEvent e)
	{
		// copie is replaced by a new list rather than cleared, because after setCandidati it may
		// be the same object as candidati.
		copie = new ArrayList();
		HashMap ids = new HashMap();

		for (int i=0; i<candidati.size(); i++)
		{
			boolean gasit = true;
			ElevVo elev = (ElevVo) candidati.get(i);

			// A candidate passes only if, for each combo not on "Toate", the id list stored under
			// the selected key contains the candidate's matching id. Each later check runs only
			// while gasit is still true.
			if (cmbB.getSelectedIndex() > 0)
			{
				// nu am ales toate limbile moderne

				if (((ArrayList) nomenclatorProbeBCDEFAll[0].get(
						cmbB.getSelectedItem())).indexOf(new Integer(
								elev.getIdLimbaModerna())) < 0)
				{
					gasit = false;
				}
			}

			if (gasit)
			{
				if (cmbC.getSelectedIndex() > 0)
				{
					// nu am ales toate limbile materne

					if (((ArrayList) nomenclatorProbeBCDEFAll[1].get(
							cmbC.getSelectedItem())).indexOf(new Integer(
									elev.getIdLimbaMaterna())) < 0)
					{
						gasit = false;
					}
				}
			}

			if (gasit)
			{
				if (cmbD.getSelectedIndex() > 0)
				{
					// nu am ales toate probele E)c)

					if (((ArrayList) nomenclatorProbeBCDEFAll[2].get(
							cmbD.getSelectedItem())).indexOf(new Integer(
									elev.getIdProbaD())) < 0)
					{
						gasit = false;
					}
				}
			}

			if (gasit)
			{
				if (cmbE.getSelectedIndex() > 0)
				{
					// nu am ales toate probele E)d)

					if (((ArrayList) nomenclatorProbeBCDEFAll[3].get(
							cmbE.getSelectedItem())).indexOf(new Integer(
									elev.getIdProbaE())) < 0)
					{
						gasit = false;
					}
				}
			}

			// adaugam elevul care trece de filtre, retinand indexul lui din lista completa
			if (gasit)
			{
				copie.add(elev);
			    // ids maps a position in copie to the candidate's index in candidati. With 5
			    // candidates of which indexes 1 and 3 pass, copie is [c1, c3] and ids is {0→1,
			    // 1→3}.
			    ids.put(new Integer(copie.size()-1),new Integer(i));
			}
		}
		
		// When every candidate passes, the map is dropped and null is passed, so the table is
		// given no index translation.
		if(copie.size() == candidati.size())
		{
		   ids = null;
        }
		setCandidatiCopy(copie,ids);
	}


	/**
	 * Finds the header column under the click; view columns 0 and 1 (number and name) cannot be
	 * hidden, so "hide" is disabled there. The menu still opens so "show all" stays reachable.
	 */
	final void processShowPopup(MouseEvent evt) {
		TableColumnModel columnModel = tblRezultate.getColumnModel();
		int columnIndexAtX = columnModel.getColumnIndexAtX(evt.getX());
		if (columnIndexAtX>1){
			selectedColumnHeader = columnModel.getColumn(columnIndexAtX);
			hide.setEnabled(true);
		} else
			hide.setEnabled(false);
		hideUnhide.show(evt.getComponent(), evt.getX(), evt.getY());
	}


	/**
	 * Exit path shared by the Închide button, Escape, the combos' Escape key and the window close
	 * box.
	 */
	final void bntIesire_actionPerformed(ActionEvent e)
	{
		CellEditor cellEditor = tblRezultate.getCellEditor();
		boolean canContinue = true;

		if (cellEditor != null)
		{
			// An editor that refuses to stop, for example on an invalid value, keeps the dialog
			// open and sends focus back to the cell.
			canContinue = cellEditor.stopCellEditing();
		}

		if (canContinue)
		{
			if (((RezultateTableModel)tblRezultate.getModel()).getModified().size() > 0)
			{
				// 0 means yes: save, and stay open if the save returns nonzero. 1 means no:
				// discard and set canceledSave. Any other answer cancels and leaves the dialog
				// open.
				int rez = Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");

				if (rez == 0) // yes
				{
					if (btnSalvare_actionPerformed(null) != 0)
					{
						return;
					}
					putRezultateDialogPreferences();
					dispose();
				} else if (rez == 1) // no
				{
					canceledSave = true;
					putRezultateDialogPreferences();
					dispose();
				} else
				{
					// canceled
					return;
				}
			}
			putRezultateDialogPreferences();
			dispose();
		} else
		{
			if (cellEditor != null)
			{
				cellEditor.shouldSelectCell(null);
			}
		}
	}

	/**
	 * @return 0 daca salvarea s-a incheiat, 1 daca datele nu sunt valide sau editarea nu s-a putut opri
	 */
	private int btnSalvare_actionPerformed(ActionEvent e)
	{
		// The open edit must be committed first or its value would be missing from the rows that
		// get saved.
		CellEditor cellEditor = tblRezultate.getCellEditor();
		boolean canContinue = true;

		if (cellEditor != null)
		{
			canContinue = cellEditor.stopCellEditing();
		}

		if (canContinue)
		{
			// First pass validates every modified row so that nothing is written to the database
			// if any row has an invalid mean.
			Iterator i = modified.iterator();

			while (i.hasNext())
			{
				int row = ((Integer)i.next()).intValue();

				if (!((ElevVo)candidati.get(row)).isValid())
				{
					Show.error("Există cel puţin un candidat care nu are media validă! ");
					return 1;
				}
			}

			i = modified.iterator();

			// actualizare in baza de date
			try
			{
				// Each row is written between two log entries, codes 3 and 4. Rows written before
				// an exception stay written, and the method then returns 1 without clearing the
				// model's modified marks.
				while (i.hasNext())
				{
					int row = ((Integer)i.next()).intValue();
					ElevVo elev = (ElevVo)candidati.get(row);

					LogDAO.addLog(elev.getId(),3);
					CandidatDAO.updateElev(elev);
					LogDAO.addLog(elev.getId(),4);
				}

				if (modified.size() > 0)
				{
					searchPanel.getPnlCandidat().updatePIN();
				}

				// s-au modificat rezultatele => trebuie refacut cache-ul
				searchPanel.setCandidati((ArrayList)ObjectCloner.deepCopy(candidati));
                ((RezultateTableModel)tblRezultate.getModel()).clearModified();
			} catch (DBException e1)
			{
				Show.error("Eroare modificare rezultate");

				e1.printStackTrace();
				return 1;
			} catch (Exception e1)
			{
				Show.error("Eroare modificare rezultate");

				e1.printStackTrace();
				return 1;
			}

			Show.info("Rezultatele au fost salvate");

			return 0;
		}
		if (cellEditor != null)
		{
			cellEditor.shouldSelectCell(null);
		}
		return 1;
	}

	public ArrayList getCandidati()
	{
		return candidati;
	}

	/**
	 * If the deep copy fails the exception is only printed and candidati keeps its previous list.
	 * This method adds a new key listener and a new mouse listener to the table on every call.
	 */
	public void setCandidati(ArrayList candidati)
	{
		try
		{
			this.candidati = (ArrayList)ObjectCloner.deepCopy(candidati);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
        // With no filter active, the displayed rows are the full list itself.
        copie = this.candidati;
		tipuriSubiecte = NomenclatoareDAO.getTipuriSubiecte();
		tblRezultate.setModel(this.candidati,modified);

		// One grade editor for the range -1.0 to 10.0 is shared by the grade columns; the mean
		// column gets its own instance built with true. Columns 2 and 5 share the kind-1 qualifier
		// editor.
		NotaCellEditor cellEditor = new NotaCellEditor(-1.0, 10.0,this, false);
		CalificativCellEditor maternaCalificativCellEditor =
			new CalificativCellEditor(this,1);
		CalificativCellEditor modernaCalificativCellEditor =
			new CalificativCellEditor(this,2);
		CalificativCellEditor digitaleCalificativCellEditor =
			new CalificativCellEditor(this,3);

		tblRezultate.getColumnModel().getColumn(2).setCellEditor(maternaCalificativCellEditor);//romana a
		tblRezultate.getColumnModel().getColumn(3).setCellEditor(cellEditor);// romana e a
		tblRezultate.getColumnModel().getColumn(4).setCellEditor(modernaCalificativCellEditor);//lb moderna c
		tblRezultate.getColumnModel().getColumn(5).setCellEditor(maternaCalificativCellEditor);//lb materna b
		tblRezultate.getColumnModel().getColumn(6).setCellEditor(cellEditor);//lb materna e b
		tblRezultate.getColumnModel().getColumn(7).setCellEditor(cellEditor);//proba e c)
		tblRezultate.getColumnModel().getColumn(8).setCellEditor(cellEditor);//proba e d)
		tblRezultate.getColumnModel().getColumn(9).setCellEditor(digitaleCalificativCellEditor);// comp digitale d)
		tblRezultate.getColumnModel().getColumn(10).setCellEditor(new NotaCellEditor(-1.0, 10.0, this, true)); // media

		NoteCellRenderer cellRenderer = new NoteCellRenderer();
		tblRezultate.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(6).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(7).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(8).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(9).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(10).setCellRenderer(cellRenderer);

		tblRezultate.addKeyListener(new KeyListener()
		{
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {}

			public void keyTyped(KeyEvent e)
			{
				// Enter is consumed so JTable's default row move does not run; moveOnEnter moves
				// by the chosen direction, and when it reports false the current editor gets
				// shouldSelectCell.
				if ((e.getKeyChar() == '\n') || (e.getKeyChar() == '\r'))
				{
					e.consume();

					if (!((RezultateTable)tblRezultate).moveOnEnter())
					{
						CellEditor cellEditor = tblRezultate.getCellEditor();
						if (cellEditor != null)
						{
							cellEditor.shouldSelectCell(null);
						}
					}
				}
			}
		}
		);
		tblRezultate.addMouseListener(new MouseListener()
		{
			public void mouseClicked(MouseEvent e) {}
			public void mouseEntered(MouseEvent e) {}
			public void mouseExited(MouseEvent e) {}
			public void mousePressed(MouseEvent e) {}

			public void mouseReleased(MouseEvent e)
			{
                // The guard prevents cellChanged reading copie at index -1 when no row is
                // selected.
                if (tblRezultate.getSelectedRow()>-1)
                {
					cellChanged();
					if (!((RezultateTable)tblRezultate).moveOnEnter())
					{
						CellEditor cellEditor = tblRezultate.getCellEditor();

						if (cellEditor != null)
						{
							cellEditor.shouldSelectCell(null);
						}
					}
                }
            }
		}
		);

	}

	/**
	 * A new model replaces the column set, so editors and renderers are installed again here; this
	 * mirrors the setup in setCandidati.
	 */
	public void setCandidatiCopy(ArrayList candidati,HashMap ids)
	{
		tblRezultate.setModel(candidati,modified,ids);

		NotaCellEditor cellEditor = new NotaCellEditor(-1.0, 10.0, this,false);
		CalificativCellEditor maternaCalificativCellEditor =
			new CalificativCellEditor(this,1);
		CalificativCellEditor modernaCalificativCellEditor =
			new CalificativCellEditor(this,2);
		CalificativCellEditor digitaleCalificativCellEditor =
			new CalificativCellEditor(this,3);

		tblRezultate.getColumnModel().getColumn(2).setCellEditor(maternaCalificativCellEditor);//romana a
		tblRezultate.getColumnModel().getColumn(3).setCellEditor(cellEditor);//romana e a
		tblRezultate.getColumnModel().getColumn(4).setCellEditor(modernaCalificativCellEditor);// moderna c
		tblRezultate.getColumnModel().getColumn(5).setCellEditor(maternaCalificativCellEditor);//materna b
		tblRezultate.getColumnModel().getColumn(6).setCellEditor(cellEditor);//lb materna e b
		tblRezultate.getColumnModel().getColumn(7).setCellEditor(cellEditor);//proba e c)
		tblRezultate.getColumnModel().getColumn(8).setCellEditor(cellEditor);//proba e d)
		tblRezultate.getColumnModel().getColumn(9).setCellEditor(digitaleCalificativCellEditor);// comp digitale d)
		tblRezultate.getColumnModel().getColumn(10).setCellEditor(new NotaCellEditor(-1.0, 10.0, this, true));// media

		NoteCellRenderer cellRenderer = new NoteCellRenderer();
		tblRezultate.getColumnModel().getColumn(2).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(6).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(7).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(8).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(9).setCellRenderer(cellRenderer);
		tblRezultate.getColumnModel().getColumn(10).setCellRenderer(cellRenderer);

		// coloanele ascunse raman ascunse si in noul model
		if (removedColumns != null && removedColumns.size() > 0)
		{
			List removedCopy = new ArrayList(removedColumns);
			removedColumns.clear();

			// Removal runs from the highest identifier down so the view indexes still to be looked
			// up are not shifted. With 3 and 5 hidden, 5 goes first; removing 3 first would make
			// getColumn(5) return the column that used to be 6.
			for (int i = removedCopy.size()-1; i >= 0; i--)
			{
	            TableColumn tableColumn = (TableColumn) removedCopy.get(i);
	            int index = Integer.parseInt((String)tableColumn.getIdentifier());
	            TableColumn realColumn = tblRezultate.getColumnModel().getColumn(index);
	            tblRezultate.getColumnModel().removeColumn(realColumn);
				removedColumns.add(realColumn);
	        }

		}
		spneCandidati.revalidate();
		tblRezultate.repaint();
	}

	private void createCandidatTable()
	{
		// Preferred widths for the eleven columns, in the order they are added below.
		int[] dim = {
				10,
				90,
				50,
				50,
				25,
				50,
				50,
				25,
				25,
				25,
				40
		};

		ArrayList columns = new ArrayList();
		ArrayList editable = new ArrayList();

		columns.add("Nr.Crt.");
		columns.add("Nume Prenume");

		columns.add("Română A)");
		columns.add("Română E)a)");
		columns.add("Modernă C)");
		columns.add("Maternă B)");
		columns.add("Maternă E)b)");
		columns.add("Proba E)c)");
		columns.add("Proba E)d)");
		columns.add("Proba D)");

		columns.add("Media finală");

		// Every column from index 2 on, nine in all, gets "1"; two "0" entries are then put at the
		// front, so the number and name columns stay read-only and the list matches the eleven
		// columns.
		for (int i=2; i < columns.size(); i++)
		{
			editable.add("1");
		}

		editable.add(0,"0");
		editable.add(0,"0");

		// Built over the list as it is now; setCandidati later replaces the model with the real
		// data.
		tblRezultate = new RezultateTable(candidati,editable,columns,dim);
	}

	/**
	 * Afiseaza tipul de subiect pentru celula selectata.
	 */
	public void cellChanged()
	{
		// Requires a selected row and column; the row indexes copie, the displayed list. The
		// column's identifier, not its view position, picks the case, so the right text shows even
		// when columns are hidden.
		int row = tblRezultate.getSelectedRow();
		int column = Integer.parseInt((String)tblRezultate.getColumnModel().getColumn(
		        tblRezultate.getSelectedColumn()).getIdentifier());
        String text = "";

		ElevVo elev = (ElevVo)copie.get(row);

		switch (column)
		{
		case 0: // nr crt

			text = "";

		break;
        case 1: // nume

            text = "";

        break;
        case 2: // romana a

                // A nonzero admitted flag means the candidate does not sit this probe.
                if (elev.getRomanaOralAdmis() == 0)
                {
                    text = "Română A)";
                } else
                {
                	text = "nu susţine această probă";
                }

        break;
        case 3: // romana e a

            text = "Română E)a)";

        break;
        case 4: // moderna c

			if (elev.getModOralAdmis() == 0)
			{
				// The subject text comes from tipuriSubiecte by the candidate's language id, and
				// is null when that id has no entry.
				text = (String) tipuriSubiecte.get(new Integer(elev
						.getIdLimbaModerna()));
			} else
			{
				text = "nu susţine această probă";
			}

        break;
        case 5: // materna b

        // The maternal language probe applies only when a language id is set (greater than 0) and
        // the oral admitted flag is 0.
        if (elev.getIdLimbaMaterna() > 0 &&
        	elev.getLimbaMaternaOralAdmis() == 0)
        {
            text = (String)tipuriSubiecte.get(new Integer(
                            elev.getIdLimbaMaterna()))+ " B)";
        } else
        {
        	text = "nu susţine această probă";
        }

        break;
        case 6: // materna e b

			if (elev.getIdLimbaMaterna() > 0)
			{
				text = (String)tipuriSubiecte.get(new Integer(elev
						.getIdLimbaMaterna()))
						+ " E)b)";
			} else
			{
				text = "nu susţine această probă";
			}

	    break;
        case 7: // proba e c

            text = (String)tipuriSubiecte.get(new Integer(elev.getIdProbaD()));

        break;
        case 8: // proba e d

            text = (String)tipuriSubiecte.get(new Integer(elev.getIdProbaE()));

        break;
        case 9: // competenta digitale d

            text = "Competenţe digitale D)";

        break;
        case 10: // media

            text = "media finală";

        break;
		}

		txtTipSubiect.setText(text);
	}

	protected void processWindowEvent(WindowEvent e)
	{
		// Closing the window goes through the exit path, which disposes only when the user does
		// not cancel; other window events keep their default handling.
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			bntIesire_actionPerformed(null);
		} else
		{
			super.processWindowEvent(e);
		}
	}

	private void rbtnOrizontala_actionPerformed(ActionEvent e)
	{
		rbtnOrizontala.setSelected(true);
		rbtnVerticala.setSelected(false);
	}

	private void rbtnVerticala_actionPerformed(ActionEvent e)
	{
		rbtnVerticala.setSelected(true);
		rbtnOrizontala.setSelected(false);
	}

	/**
	 * @return true daca deplasarea cu Enter se face pe verticala
	 */
	public boolean getEnterDirection()
	{
		return rbtnVerticala.isSelected();
	}

	private void putRezultateDialogPreferences()
	{
		// Stored as "width,height" in whole pixels, such as "803,583", the form jbInit reads back.
		Main.preferences.put("rezultatedlgCE",
				new StringBuffer().append((int)getSize().getWidth()).append(",").
				append((int)getSize().getHeight()).toString());
	}

}
