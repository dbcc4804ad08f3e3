/*
 * Lets a corrector enter per-item points for one exam paper against a chosen barem, with up to
 * three correction columns side by side. The constructor builds the header labels and the
 * ItemsTable, then lays them out. setDate later installs the table model, the shared cell editor
 * and the renderers. Saving walks the set of modified column indexes and writes each correction
 * through CadreDidacticeDAO. It then reloads all corrections of the paper and calls setDate again,
 * so the table shows the stored state. The close button, Escape and the window's close request all
 * go through one routine that offers to save pending edits.
 */
package ro.dalviro.bac.client.liceu.gui;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.CellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.ItemsTable;
import ro.dalviro.bac.client.liceu.gui.tables.ItemsTableModel;
import ro.dalviro.bac.client.liceu.gui.tables.PunctajCellEditor;
import ro.dalviro.bac.client.liceu.gui.tables.PunctajCellRenderer;
import ro.dalviro.bac.client.liceu.model.BaremVo;
import ro.dalviro.bac.client.liceu.model.CorectorVo;
import ro.dalviro.bac.client.liceu.model.CorecturaVo;
import ro.dalviro.bac.client.liceu.model.ItemVo;
import ro.dalviro.bac.client.liceu.model.LucrareVo;
import ro.dalviro.bac.client.liceu.model.PunctajVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.Show;

public class ItemDialog extends JDialog {
	/**
	 * Status codes returned by needThrid; NEED_THIRD means the first two corrections' totals
	 * differ by more than 10 points.
	 */
	public static int NEED_THIRD=1;
	public static int DONT_NEED_THIRD=0;
	private JScrollPane spneCandidati = new JScrollPane();
	private ItemsTable tblRezultate = null;

	private JLabel sigla = new JLabel();

	private JButton btnSalvare = new JButton();
	private JButton bntIesire = new JButton();
	/**
	 * Holds Integer column indexes of edited correction columns; it is handed to the table model
	 * in setDate and read by the save routine, which maps column 3 to the first correction.
	 */
	private Set modified=new HashSet();

	private JLabel numarLucrare = new ApplicationLabel("Număr lucrare");
	private JLabel tipSubiect = new ApplicationLabel("Tip subiect");
	private JLabel corector = new ApplicationLabel("Corector");
	private JLabel barem = new ApplicationLabel("Barem (variantă de subiect)");
	private JLabel punctaj = new ApplicationLabel("Punctaj");

	private JLabel tipSubiectVal;
	private JLabel corectorVal;
	private JLabel numarLucrareVal;
	private JLabel baremVal;
	private JLabel punctajVal;


	private JPanel jPanel1 = new JPanel();
	/**
	 * Six columns (margin, caption, gap, value, gap, logo) and rows alternating 5dlu spacers with
	 * content, so captions and values sit in rows 2 to 10 and the logo spans rows 2 to 11.
	 */
	private JPanel jPanel2 = new JPanel(new FormLayout("5dlu, pref,10dlu,pref,10dlu,pref",
													   "5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu,pref,5dlu"));
	private BorderLayout borderLayout1 = new BorderLayout();
	private CorectorVo corectorSelectat;
	private LucrareVo lucrareSelectata;
	private BaremVo baremSelectat;

	public ItemDialog(Frame parent, String title, boolean modal,CorectorVo corector,String tipSubiect,LucrareVo lucrare,BaremVo barem) {
		super(parent, title, modal);
		corectorSelectat=corector;
		baremSelectat=barem;
		lucrareSelectata=lucrare;
		// The values are wrapped in HTML so each label renders bold and coloured; the strings are
		// inserted as given, without escaping.
		tipSubiectVal 	= new ApplicationLabel("<html><B><FONT COLOR=BLUE>"+tipSubiect+"</FONT></B></html>");
		corectorVal 	= new ApplicationLabel("<html><B><FONT COLOR=RED>"+corector.getNumePrenume()+"</FONT></B></html>");
		 numarLucrareVal = new ApplicationLabel("<html><B><FONT COLOR=GREEN>"+lucrare.getNumarLucrare()+"</FONT></B></html>");
		baremVal		= new ApplicationLabel("<html><B><FONT COLOR=BLACK>"+barem.getVarianta()+"</FONT></B></html>");
		// The score label starts at a fixed 10 and changes only through updatePunctajVal.
		punctajVal		= new ApplicationLabel("<html><B><FONT COLOR=RED>"+10+"</FONT></B></html>");

		// Escape is bound on the root pane for any focused descendant, so it runs the same close
		// path as the Închide button, including the save prompt.
		KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
	    getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).
	            put(ks, "CloseAction");
	    getRootPane().getActionMap().put("CloseAction", new AbstractAction() {
	        public void actionPerformed(ActionEvent ae) {
				bntIesire_actionPerformed(null);
	        }
	    });



		// createCandidatTable must run before jbInit, which uses tblRezultate; any exception here
		// is only printed, and the dialog is still centred.
		try {
			createCandidatTable();
			jbInit();
			this.tblRezultate.getTableHeader().setReorderingAllowed(false);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		ClientCache.centerDialog(this);
	}

	private void jbInit() throws Exception {
		int dims[] = new int[] { 803, 583 };
		this.setSize(new Dimension(dims[0]
								   , dims[1]));
		this.getContentPane().setLayout(borderLayout1);

		setTitle("Introducere rezultate la nivel de item");
		// the logo image is not shipped; without it the dialog is laid out with no logo
		java.net.URL imgSigla = LoginDialog.class.getResource("/img/sigla2.jpg");
		if (imgSigla != null)
			sigla.setIcon(new ImageIcon(imgSigla));

		tblRezultate.setFont(Globals.TAHOMA);

		btnSalvare.setText("Salvează");
		btnSalvare.setBounds(new Rectangle(625, 30, 80, 25));
		btnSalvare.setFont(Globals.TAHOMA);
		btnSalvare.setMnemonic('S');
		btnSalvare.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnSalvare_actionPerformed(e);
			}
		});

		bntIesire.setText("Închide");
		bntIesire.setBounds(new Rectangle(710, 30, 70, 25));
		bntIesire.setFont(Globals.TAHOMA);
		bntIesire.setMnemonic('n');
		bntIesire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				bntIesire_actionPerformed(e);
			}
		});

		// Null layout, so the two buttons are placed only by their absolute bounds inside the
		// 785x75 panel.
		jPanel1.setLayout(null);
		jPanel1.setPreferredSize(new Dimension(785, 75));
		spneCandidati.getViewport().add(tblRezultate, null);
		jPanel1.add(bntIesire, null);
		jPanel1.add(btnSalvare, null);
		CellConstraints cc = new CellConstraints();
		jPanel2.add(sigla,cc.xywh(6,2,1,10,CellConstraints.CENTER,CellConstraints.TOP));
		jPanel2.add(tipSubiect, cc.xy(2,2));
		jPanel2.add(tipSubiectVal, cc.xy(4,2));
		jPanel2.add(corector, cc.xy(2,4));
		jPanel2.add(corectorVal, cc.xy(4,4));
		jPanel2.add(numarLucrare, cc.xy(2,6));
		jPanel2.add(numarLucrareVal, cc.xy(4,6));
		jPanel2.add(barem, cc.xy(2,8));
		jPanel2.add(baremVal, cc.xy(4,8));
		jPanel2.add(punctaj, cc.xy(2,10));
		jPanel2.add(punctajVal, cc.xy(4,10));

		this.getContentPane().add(jPanel2, java.awt.BorderLayout.NORTH);
		this.getContentPane().add(jPanel1, java.awt.BorderLayout.SOUTH);
		this.getContentPane().add(spneCandidati, java.awt.BorderLayout.CENTER);
	}


	/**
	 * Closes the dialog after first committing any open cell edit; if the editor refuses its
	 * value, the dialog stays open and editing continues.
	 */
	private void bntIesire_actionPerformed(ActionEvent e) {
		CellEditor cellEditor=tblRezultate.getCellEditor();
		boolean canContinue=true;
		if(cellEditor!=null)
		// false means the editor rejected its current value and is still editing
		canContinue = cellEditor.stopCellEditing();
		if(canContinue) {
			// With pending changes the user chooses: Yes saves and closes only if the save
			// returned 0, No discards and closes, Cancel keeps the dialog open.
			if(((ItemsTableModel)tblRezultate.getModel()).getModified().size()>0){
				int rez=Show.yesNoCancelDialog("Doriţi să salvaţi datele modificate ?");
			if(rez==JOptionPane.YES_OPTION) {
                    if (btnSalvare_actionPerformed(null) != 0)
                        return;
                    dispose();

			}
			else if(rez==JOptionPane.NO_OPTION){
                    dispose();
			}
            else
                    return;
		}

		dispose();
		}
		else if(cellEditor!=null){
			cellEditor.shouldSelectCell(null);
		}
	}
	/**
	 * Saves every modified correction column and returns 0 on success, or 1 when editing could not
	 * be stopped, a correction has an unscored item, or the DAO or anything else throws.
	 */
	private int btnSalvare_actionPerformed(ActionEvent e) {
		int status=DONT_NEED_THIRD;
		CellEditor cellEditor=tblRezultate.getCellEditor();
		boolean canContinue=true;
		if(cellEditor!=null)
		// false means the editor rejected its current value and is still editing
		canContinue = cellEditor.stopCellEditing();
		if(canContinue){
				Iterator i=modified.iterator();
				try{
					while(i.hasNext()){
						// Columns 3 to 5 hold the corrections, so column 4, for example, maps to
						// index 1 of the model's correction list.
						int column=((Integer)i.next()).intValue();
						ItemsTableModel tableModel=(ItemsTableModel)this.tblRezultate.getModel();
						CorecturaVo corecturaModificata=((ItemsTableModel)this.tblRezultate.getModel()).getCorecturi().get(column-3);
						if(corecturaModificata!=null){
							PunctajVo punctaje[]=((ItemsTableModel)this.tblRezultate.getModel()).getElements().get(corecturaModificata);

							// A null entry means an item was left without points; the save stops
							// at once, and corrections already written for earlier columns stay
							// written.
							for(int j=0;j<punctaje.length;j++){
								PunctajVo punctajVo=punctaje[j];
								if(punctajVo==null){
									Show.error("Nu sunt completate punctele pentru toţi itemii !");
									return 1;
								}
							}
							// An id of 0 marks a correction not yet stored: addCorectura inserts
							// it and the returned id is kept on the object, while a stored
							// correction is updated in place.
							if(corecturaModificata.getIdCorectura()==0){
								corecturaModificata.setIdCorectura(CadreDidacticeDAO.addCorectura(corecturaModificata,punctaje));
								// Reloading the paper's corrections and rebuilding the table
								// through setDate lets both the view and the third-correction
								// check use stored data; status keeps only the result for the last
								// saved column.
								Map elements=CadreDidacticeDAO.getCorecturi(lucrareSelectata);
								status=needThrid(elements);
								setDate(corectorSelectat,lucrareSelectata,baremSelectat,elements);
								this.tblRezultate.revalidate();
								this.spneCandidati.repaint();
							}else {
								CadreDidacticeDAO.updateCorectura(corecturaModificata,punctaje);
								Map elements=CadreDidacticeDAO.getCorecturi(lucrareSelectata);
								status=needThrid(elements);
								setDate(corectorSelectat,lucrareSelectata,baremSelectat,elements);
								this.tblRezultate.revalidate();
								this.spneCandidati.repaint();
							}
						}

					}

					((ItemsTableModel)this.tblRezultate.getModel()).clearModified();
				}catch(DBException e1){
					Show.error("Eroare modificare rezultate");
					e1.printStackTrace();
					return 1;
				}catch(Exception e1){
					Show.error("Eroare modificare rezultate");
					e1.printStackTrace();
					return 1;
				}
				// The message adds a notice when the last check found the first two totals more
				// than 10 apart.
				Show.info("Rezultatele au fost salvate."+(status==NEED_THIRD?"\n Este nevoie de a treia corectură":""));
				return 0;
			}
			else if(cellEditor!=null){
				cellEditor.shouldSelectCell(null);
				return 1;
			}
		return 1;
	}
	/**
	 * Decides whether a third correction is required, and only when exactly two exist. Totals 70
	 * and 85 differ by 15 and give NEED_THIRD. Totals 70 and 80 differ by 10 and give
	 * DONT_NEED_THIRD. Any other count of corrections gives DONT_NEED_THIRD.
	 */
	private int needThrid(Map elements){
		if(elements.size()==2){
			Iterator iterator=elements.keySet().iterator();
			CorecturaVo primaCorectura=(CorecturaVo)iterator.next();
			CorecturaVo aDouaCorectura=(CorecturaVo)iterator.next();
			if(Math.abs(ItemsTableModel.computeTotal((PunctajVo[])elements.get(primaCorectura))-ItemsTableModel.computeTotal((PunctajVo[])elements.get(aDouaCorectura)))>10){
				return NEED_THIRD;
			}
		}
		return DONT_NEED_THIRD;
	}
	/**
	 * Picks which correction column the given corrector may edit, then rebuilds the table model,
	 * editors and renderers around that choice; index -1 is passed when no column applies.
	 */
	public void setDate(CorectorVo corectorVo,LucrareVo lucrareVo, BaremVo baremVo,Map<CorecturaVo, PunctajVo[]> elements) {
		List<CorecturaVo> corecturi=new ArrayList<CorecturaVo>(elements.keySet());
		int index=-1;
		// The corrector's own correction is matched by id. If there is none and fewer than three
		// exist, the next free slot is used, so with one stored correction a new corrector gets
		// index 1. With three stored and no match, the index stays -1.
		for(int i=0;i<corecturi.size();i++) {
			CorecturaVo corecturaVo = corecturi.get(i);
			if(corecturaVo.getIdCorector().intValue()==corectorVo.getId().intValue()){
				index=i;
			}
		}
		if(index==-1 && corecturi.size()<3) {
			index=corecturi.size();
		}
		if(index==2){
			// dacă avem doar două corecturi și punctajele sunt apropiate nu mai avem nevoie și de a treia
				Iterator iterator=elements.keySet().iterator();
				CorecturaVo primaCorectura=(CorecturaVo)iterator.next();
				CorecturaVo aDouaCorectura=(CorecturaVo)iterator.next();
				if(Math.abs(ItemsTableModel.computeTotal(elements.get(primaCorectura))-ItemsTableModel.computeTotal(elements.get(aDouaCorectura)))<=10){
					index=-1;
				}
		}

		this.tblRezultate.setModel(index,corectorVo,lucrareVo, baremVo,this.modified,elements);
		List<ItemVo> itemsBarem=baremVo.getItems();
		// One editor instance, built from the barem's items, serves all three correction columns.
		PunctajCellEditor cellEditor=new PunctajCellEditor(itemsBarem);
		this.tblRezultate.getColumnModel().getColumn(3).setCellEditor(cellEditor);
		this.tblRezultate.getColumnModel().getColumn(4).setCellEditor(cellEditor);
		this.tblRezultate.getColumnModel().getColumn(5).setCellEditor(cellEditor);
		// Column 2, the maximum score, gets a renderer created with 2; the correction columns
		// share one created with the chosen index.
		PunctajCellRenderer boldCellRenderer=new PunctajCellRenderer(2);
		this.tblRezultate.getColumnModel().getColumn(2).setCellRenderer(boldCellRenderer);
		PunctajCellRenderer cellRenderer=new PunctajCellRenderer(index);
		this.tblRezultate.getColumnModel().getColumn(3).setCellRenderer(cellRenderer);
		this.tblRezultate.getColumnModel().getColumn(4).setCellRenderer(cellRenderer);
		this.tblRezultate.getColumnModel().getColumn(5).setCellRenderer(cellRenderer);
	}
	/**
	 *
	 * Tabelul cu rezultatele pe itemi
	 */
	private void createCandidatTable() {
		// Preferred widths for the six columns, in the same order as the headers below; columns 3
		// to 5 are the first, second and third correction.
		int dim[] = new int[] { 10,90,50,50,50,50 };
		ArrayList columns = new ArrayList();
		columns.add("Nr.Crt.");
		columns.add("Item");
		columns.add("Punctaj maxim");
	    columns.add("Prima corectură");
		columns.add("A doua corectură");
		columns.add("A treia corectură");

		// The table receives this dialog as its owner along with the headers and widths.
		tblRezultate = new ItemsTable(this,columns,dim);
	}
	/**
	 * A close request from the window frame is not passed to the superclass; it goes through the
	 * check-and-save routine, which disposes the dialog itself when allowed.
	 */
	protected void processWindowEvent(WindowEvent e) {
		if (e.getID() ==  WindowEvent.WINDOW_CLOSING) {
			bntIesire_actionPerformed(null);
		}
		else
			super.processWindowEvent(e);
	}



	/**
	 * Replaces the score shown in the header, in the same red bold HTML form as the initial value.
	 */
	public void updatePunctajVal(Object val){
		punctajVal.setText("<html><B><FONT COLOR=RED>"+val+"</FONT></B></html>");
	}

}
