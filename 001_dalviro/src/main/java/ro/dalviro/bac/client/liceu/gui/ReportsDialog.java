/*
 * Shows a dialog listing five reports, with parameter combos for exam centre, class, mother tongue
 * and series that are enabled or disabled by the selected report. getFileName maps the list index
 * to a jrxml path and sets isDataSource. Preview, or a double-click, and PDF each start a thread
 * that builds a parameter map from ClientCache properties and the combo selections. The thread
 * then fills the compiled .jasper template from either a bean collection or a database connection.
 * Preview writes a .jrprint and opens it; PDF exports to a file the user picks. Choosing a centre
 * reloads the class combo from CandidatDAO.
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import net.sf.jasperreports.engine.JRExporter;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CandidatDAO;
import ro.dalviro.bac.client.liceu.dao.CentreDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;
import ro.dalviro.bac.client.liceu.utils.NewFileChooser;
import ro.dalviro.bac.client.liceu.utils.PdfFileFilter;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Combo positions line up with the backing lists: cmbCentru one-to-one with centre, while cmbClase
 * and cmbLimbiMaterne carry an extra "toate" at index 0, so list index is combo index minus one.
 */
public class ReportsDialog extends ResizableDialog
{
	static Logger logger = Logger.getLogger(ReportsDialog.class.getName());
	private JScrollPane speRapoarte = new JScrollPane();
	private JList lstRapoarte = new JList();
	private JButton btnPreview = new ConfigurableButton("P&review");
	private JButton btnInchide = new ConfigurableButton("Î&nchide");
	private JLabel jLabel1 = new ApplicationLabel("Rapoarte");
	private JButton btnPDF = new ConfigurableButton("&PDF");
	
	/**
	 * Path of the last report chosen, overwritten by getFileName on every Preview or PDF click.
	 */
	public String file;
	
	/**
	 * Set by getFileName; when true, and the report is neither adeverintaAll nor dmr, the threads
	 * fill from a bean collection instead of a database connection.
	 */
	public boolean isDataSource = false;

	SearchableCombo cmbCentru = new SearchableCombo();
	SearchableCombo cmbLimbiMaterne = new SearchableCombo();
	private JLabel lblCentru = new ApplicationLabel("Centrul de examen");
	private JLabel lblParametrii = new ApplicationLabel("PARAMETRII RAPOARTELOR");

	/**
	 * Index-aligned with cmbCentru: position 0 is id -1 ("toate centrele"), position 1 is id 0
	 * ("fără centru"), and associated centres follow.
	 */
	ArrayList centre = new ArrayList();

	private JLabel lblLimbiMaterne = new ApplicationLabel("Limba maternă");

	/**
	 * After jbInit, position 0 is Romanian with id 0; cmbLimbiMaterne index k above 0 maps to
	 * element k-1 here.
	 */
	ArrayList limbiMaterne;
	private JLabel lblClase = new ApplicationLabel("Clasa");
	SearchableCombo cmbClase = new SearchableCombo();
	/**
	 * Replaced on each centre selection; element i matches cmbClase index i+1.
	 */
	ArrayList clase;
	private JLabel lblSerii = new ApplicationLabel("Seria");
	/**
	 * Holds two items; index 0 sends serieId "false" and index 1 sends "true" to the reports.
	 */
	SearchableCombo cmbSerii = new SearchableCombo();
	private ArrayList serii;

	/**Construct the dialog*/
	public ReportsDialog()
	{
		// Uses the application frame as owner and an empty title, which jbInit later replaces with
		// "Rapoarte"; the dialog is modal.
		this(ClientCache.getFrame(), "", true);
	}

	/**Constructor for the ReportsDialog object
	 *
	 * @param parent          the owner frame
	 * @param title           the dialog title
	 * @param modal           whether the dialog is modal
	 */
	public ReportsDialog(Frame parent, String title, boolean modal)
	{
		super(parent, title, modal);
		// Escape is bound on the root pane for any focused descendant and disposes the dialog, the
		// same as the Închide button.
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
		getRootPane().getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(stroke, "CloseAction");
		getRootPane().getActionMap().put("CloseAction", new AbstractAction()
		{
			public void actionPerformed(ActionEvent evt)
			{
				dispose();
			}
		});
		// A failure while building the components is only logged, so the dialog is still centred
		// and returned, possibly partly built.
		try
		{
			jbInit();
		}
		catch (Exception e)
		{
			logger.error("Eroare initializare ReportsDialog", e);
		}
		ClientCache.centerDialog(this);
	}

	/**Component initialization*/
	private void jbInit() throws Exception
	{
		
		initResizableConstraints(new Dimension(400, 250),	null, new Dimension(460, 300));
		// The list scroll pane spans columns 2 to 4, the parameters sit in the growing column 6,
		// row 20 absorbs extra height, and row 22 is the 20px button row.
		getContentPane().setLayout(new FormLayout(
				"3dlu,55dlu,1dlu,55dlu,5dlu,40dlu:grow,3dlu", // cols
				"3dlu,pref,1dlu,pref,10dlu,pref,1dlu,pref,7dlu,pref,1dlu,pref,7dlu,pref,1dlu,pref,7dlu,pref,1dlu,pref:grow,3dlu,20px,3dlu")); // rows
		this.setTitle("Rapoarte");

		// Two entries are fixed ahead of the real centres: id -1 for all centres and id 0 for
		// none; the DAO list is added only when a unit id is configured (above 0).
		centre.add(new UnitateInvatamantVo(new Integer(-1), "toate centrele"));
		centre.add(new UnitateInvatamantVo(new Integer(0), "fără centru"));
		if ( ClientCache.getIdUnitate() > 0 )
			centre.addAll(CentreDAO.getCentreAsociate(ClientCache.getIdUnitate()));

		limbiMaterne = ConfigDAO.getLimbiMaterneAsociateAndNames();

		cmbClase.setUI(ClientCache.getSteppedUI(300, 200));
		cmbSerii.setUI(ClientCache.getSteppedUI(300, 200));
		cmbSerii.addItem("curentă");
		cmbSerii.addItem("anterioară");

		// Romanian goes in at index 0 after the DAO load, so the language combo reads "toate",
		// "Limba română", then the loaded languages.
		limbiMaterne.add(0, new TipSubiectVo(new Integer(0),"Limba română"));
		btnPreview.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnPreview_actionPerformed(e);
			}
		});
		btnInchide.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnInchide_actionPerformed(e);
			}
		});
		btnPDF.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				btnPDF_actionPerformed(e);
			}
		});
		cmbCentru.setUI(ClientCache.getSteppedUI(300, 200));
		// The listener is attached before populateCentreCombo, so any selection event fired while
		// the centres are added already reaches it.
		cmbCentru.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				cmbCentru_itemStateChanged(e);
			}
		});
		cmbLimbiMaterne.setUI(ClientCache.getSteppedUI(300, 200));
		// Starts disabled; lstRapoarte_valueChanged enables it only for the "Necesarul de
		// subiecte" entry (index 2).
		cmbLimbiMaterne.setEnabled(false);
		// The list model must exist before the first selection at the end of this method, and
		// populateCentreCombo needs limbiMaterne already holding Romanian.
		buildList();
		populateCentreCombo();
		lstRapoarte.setFont(Globals.TAHOMA);
		lstRapoarte.addListSelectionListener(new ListSelectionListener()
		{
			public void valueChanged(ListSelectionEvent e)
			{
				lstRapoarte_valueChanged(e);
			}
		});
		lstRapoarte.addMouseListener(new MouseAdapter()
		{
			public void mouseClicked(MouseEvent e)
			{
				lstRapoarte_mouseClicked(e);
			}
		});
		
		CellConstraints cc = new CellConstraints();
		getContentPane().add(cmbClase, cc.xy(6, 12));
		getContentPane().add(lblClase, cc.xy(6, 10));
		getContentPane().add(lblParametrii, cc.xy(6, 4, CellConstraints.CENTER, CellConstraints.DEFAULT));
		getContentPane().add(lblCentru, cc.xy(6, 6));
		getContentPane().add(cmbCentru, cc.xy(6, 8));
		getContentPane().add(cmbLimbiMaterne, cc.xy(6, 16));
		getContentPane().add(jLabel1, cc.xyw(2, 2, 3)); 
		getContentPane().add(btnInchide, cc.xy(6, 22, CellConstraints.RIGHT, CellConstraints.DEFAULT));
		getContentPane().add(btnPreview, cc.xy(2, 22));
		getContentPane().add(btnPDF, cc.xy(4, 22));
		getContentPane().add(lblLimbiMaterne, cc.xy(6, 14));
		getContentPane().add(lblSerii, cc.xy(6, 18));
		getContentPane().add(cmbSerii, cc.xy(6, 20, CellConstraints.DEFAULT, CellConstraints.TOP));		
		speRapoarte.getViewport().add(lstRapoarte, null);
		getContentPane().add(speRapoarte, cc.xywh(2, 4, 3, 17));
		// Selecting the first report fires lstRapoarte_valueChanged, which sets the initial
		// enablement: centre and class on, language and series off.
		if (lstRapoarte.getModel().getSize() > 0)
		{
			lstRapoarte.setSelectedIndex(0);
		}
	}
	
	private void cmbCentru_itemStateChanged(ItemEvent e)
	{
		// Only the SELECTED event triggers a reload, so the paired DESELECTED event does not
		// rebuild the classes twice; with no selection nothing happens.
		if ( cmbCentru.getSelectedIndex()!=-1 && e.getStateChange() == ItemEvent.SELECTED )
		{
			cmbClase.removeAllItems();
			cmbClase.addItem("toate");
			// The centre id, including -1 for all centres or 0 for none, is passed unchanged to
			// CandidatDAO.getClase.
			clase = CandidatDAO.getClase(((UnitateInvatamantVo)centre.get(cmbCentru.getSelectedIndex())).getId().intValue());
			for ( Iterator iterator = clase.iterator(); iterator.hasNext();)
			{
				ClasaVo clasa = (ClasaVo) iterator.next();
				// Each label is the class name and type joined by a space; combo index i+1
				// corresponds to clase.get(i).
				cmbClase.addItem(clasa.getNumeClasa()+" "+clasa.getTipClasa());
			}
		}
	}

	final void lstRapoarte_mouseClicked(MouseEvent e)
	{
		// A double-click acts like Preview; the event argument is null, and
		// btnPreview_actionPerformed does not read it.
		if(e.getClickCount()==2)
			btnPreview_actionPerformed(null);
	}

	private void lstRapoarte_valueChanged(ListSelectionEvent e)
	{
		// Cases follow the buildList order: 0 and 1 use centre and class, 2 uses only the
		// language, 3 uses none, and 4 uses centre, class and series. Any other index leaves the
		// states unchanged.
		switch (lstRapoarte.getSelectedIndex())
		{
			case 0:
				cmbCentru.setEnabled(true);
				cmbLimbiMaterne.setEnabled(false);
				cmbClase.setEnabled(true);
				cmbSerii.setEnabled(false);
				break;
			case 1:
				cmbCentru.setEnabled(true);
				cmbLimbiMaterne.setEnabled(false);
				cmbClase.setEnabled(true);
				cmbSerii.setEnabled(false);
				break;
			case 2:
				cmbCentru.setEnabled(false);
				cmbLimbiMaterne.setEnabled(true);
				cmbClase.setEnabled(false);
				cmbSerii.setEnabled(false);
				break;
			case 3:
				cmbCentru.setEnabled(false);
				cmbLimbiMaterne.setEnabled(false);
				cmbClase.setEnabled(false);
				cmbSerii.setEnabled(false);
				break;
			case 4:
				cmbCentru.setEnabled(true);
				cmbLimbiMaterne.setEnabled(false);
				cmbClase.setEnabled(true);
				cmbSerii.setEnabled(true);
				break;
		}
	}

	private void populateCentreCombo()
	{
		Iterator iterator = centre.iterator();
		while (iterator.hasNext())
		{
			UnitateInvatamantVo unitate = (UnitateInvatamantVo) iterator.next();
			// Names are added in list order, which keeps the combo index equal to the centre list
			// index that the report threads rely on.
			cmbCentru.addItem(unitate.getNume());
		}
		iterator = limbiMaterne.iterator();
		// "toate" comes first, so index 0 yields idLimbaMaterna -1 and index 1 yields Romanian
		// with id 0.
		cmbLimbiMaterne.addItem("toate");
		while(iterator.hasNext())
		{
			TipSubiectVo limbaMaterna = (TipSubiectVo) iterator.next();
			cmbLimbiMaterne.addItem(limbaMaterna.getNume());
		}
	}

	private void buildList()
	{
		DefaultListModel listModel = new DefaultListModel();
		// The order of these entries fixes the indices used by getFileName and
		// lstRapoarte_valueChanged; changing it means changing both switches.
		listModel.addElement("Lista probelor");
		listModel.addElement("Lista notelor");
		listModel.addElement("Necesarul de subiecte");
		listModel.addElement("Adeverinţe");
		listModel.addElement("Tabel de înscriere");
		lstRapoarte.setModel(listModel);
		// Single selection guarantees that getSelectedIndex names exactly one report.
		lstRapoarte.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	}
	
	/**
	 * Actiunea butonului btnPDF
	 *
	 * @param e
	 */
	private void btnPDF_actionPerformed(ActionEvent e)
	{
		// Also refreshes isDataSource as a side effect; with no report selected nothing happens.
		file = getFileName();
		if (file != null)
		{
			int discIc = -1;
			JFileChooser fileChooser = new NewFileChooser("Salvare fişier",new PdfFileFilter());
			// Only an approved save dialog starts the export; cancelling leaves no thread and no
			// file.
			if(fileChooser.showSaveDialog(ClientCache.getFrame())==JFileChooser.APPROVE_OPTION)
			{
			  final String reportFile = file;
			  final boolean reportIsDataSource = isDataSource;
			  Thread th = new Thread()
				{
				  // Copies taken when the export starts, so a later selection does not change this run.
				  private final String file = reportFile;
				  private final boolean isDataSource = reportIsDataSource;
				  public void run() 
				  {
					logger.debug("starting report thread");
					try
					{
						JasperPrint jasperPrint = null;
						HashMap param = new HashMap();
						// sesiuneSmall is the property named by the current session key, a space,
						// then the ANUL property; sesiuneBig upper-cases the session text and uses
						// two spaces.
						param.put("sesiuneSmall",ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta())+" "+ClientCache.getProperties().getProperty("ANUL"));
						param.put("sesiuneBig", ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()).toUpperCase()+"  "+ClientCache.getProperties().getProperty("ANUL"));
						param.put("director",ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
						param.put("secretar",ClientCache.getProperties().getProperty(ClientCache.SECRETAR));
						String numeUnitatea = "";
						// Address and phone are set only when a unit is configured; otherwise
						// "unitate" is an empty string and those two keys are absent.
						if (ClientCache.getIdUnitate() > 0 )
						{
							UnitateInvatamantVo unitate = ConfigDAO.getUnitateById(ClientCache.getIdUnitate());
							numeUnitatea = unitate.getNume();
							param.put("adresa",unitate.getAdresa());
							param.put("telefon",unitate.getTelefon());
						}
						param.put("unitate",numeUnitatea);
						// The centre id comes from the centre list at the combo index, for example
						// index 0 gives -1 and index 1 gives 0, and is sent as a string.
						int idCentru = ((UnitateInvatamantVo)centre.get(cmbCentru.getSelectedIndex())).getId();
						param.put("idCentru",idCentru+"");
						param.put("serieString",cmbSerii.getSelectedItem());
						param.put("serieId",cmbSerii.getSelectedIndex()==0?Boolean.FALSE.toString():Boolean.TRUE.toString());
						int idLimbaMaterna = -1;
						// Index 0 ("toate") keeps -1; index k reads limbiMaterne element k-1, so
						// index 2 gives the first language loaded from ConfigDAO.
						if ( cmbLimbiMaterne.getSelectedIndex()>0 )
							idLimbaMaterna = ((TipSubiectVo)limbiMaterne.get(cmbLimbiMaterne.getSelectedIndex()-1)).getId();
						// demorep and tabelInscriere get the class name and type, both empty for
						// "toate", and a unit name looked up only for a real centre id above 0.
						if(file.equals("reports/demorep.jrxml") || file.equals("reports/tabelInscriere.jrxml"))
						{
							String numeClasa = "";
							String tipClasa = "";
							if ( cmbClase.getSelectedIndex() > 0 )
							{
								ClasaVo clasa = (ClasaVo)clase.get(cmbClase.getSelectedIndex()-1);
								numeClasa = clasa.getNumeClasa();
								tipClasa = clasa.getTipClasa();
							}
							param.put("numeClasa",numeClasa);
							param.put("tipClasa",tipClasa);
							String numeUnitate = "";
							if (idCentru > 0)
								numeUnitate = ConfigDAO.getNumeUnitate(idCentru);
							param.put("numeUnitate",numeUnitate);
						}
						// Only tabelInscriere receives the year as "anul".
						if(file.equals("reports/tabelInscriere.jrxml"))
							param.put("anul",ClientCache.getProperties().getProperty("ANUL"));
						if (file.equals("reports/adeverintaAll.jrxml"))
						{
							// The compiled template sits next to the jrxml with the extension
							// swapped, e.g. "reports/adeverintaAll.jrxml" gives
							// "reports/adeverintaAll.jasper".
							jasperPrint = JasperFillManager.fillReport(file.substring(0, file.lastIndexOf(".")) + ".jasper",param, new JRBeanCollectionDataSource(CandidatDAO.getCandidatiForAdeverinta()));
						}
						else if (file.equals("reports/dmr.jrxml"))
						{
							// dmr passes the ClasaVo itself to the DAO, null when "toate" is
							// selected, along with the same name and type parameters.
							ClasaVo clasa = null;
							if ( cmbClase.getSelectedIndex() > 0 )
							{
								clasa =(ClasaVo) ReportsDialog.this.clase.get(cmbClase.getSelectedIndex()-1);
								param.put("numeClasa",clasa.getNumeClasa());
								param.put("tipClasa",clasa.getTipClasa());
							}
							else
							{
								param.put("numeClasa","");
								param.put("tipClasa","");
							}
							JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(CandidatDAO.getCandidatiNoteReport(((UnitateInvatamantVo)ReportsDialog.this.centre.get(cmbCentru.getSelectedIndex())).getId(),clasa));
							jasperPrint = JasperFillManager.fillReport(file.substring(0, file.lastIndexOf(".")) + ".jasper",param, dataSource);
						}
						else if (isDataSource)
						{
							// Only discipline reaches this branch, since adeverintaAll is matched
							// earlier; idLimbaMaterna -1 stands for all languages. The last else,
							// taken by demorep and tabelInscriere, lets the template query through
							// CandidatDAO's connection.
							JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(CandidatDAO.getReport3Dates(idLimbaMaterna));
							jasperPrint = JasperFillManager.fillReport(file.substring(0, file.lastIndexOf(".")) + ".jasper",param, dataSource);
						}
						else
							jasperPrint = JasperFillManager.fillReport(file.substring(0, file.lastIndexOf(".")) + ".jasper",param, CandidatDAO.getConnection());
						JRExporter exporter = new JRPdfExporter();
						String fileName = fileChooser.getSelectedFile().getPath();
						// ".pdf" is appended when missing, so "raport" becomes "raport.pdf"; the
						// check is case-sensitive, so "raport.PDF" becomes "raport.PDF.pdf".
						if(!fileName.endsWith(".pdf"))
							fileName = fileName+".pdf";
						exporter.setParameter(JRExporterParameter.OUTPUT_FILE_NAME, fileName);
						exporter.setParameter(JRExporterParameter.JASPER_PRINT, jasperPrint);
						exporter.exportReport();
					}
					catch (Exception error)
					{
					    // Any failure during parameter building, filling or export is logged and
					    // shown to the user, after which the thread ends.
					    error.printStackTrace();
						logger.error("Eroare creare raport", error);
						Show.error("Eroare creare raport");
					}
					logger.debug("ending report thread");
				  }
				};
			  // Filling and exporting run off the event thread, so the dialog stays responsive
			  // while the report builds.
			  th.start();
			}
		}
	}

	/**
	 * Actiunea butonului btnPreview
	 *
	 * @param e
	 */
	private void btnPreview_actionPerformed(ActionEvent e)
	{
		// Same selection step as the PDF export, but no file chooser is shown; the output goes to
		// a .jrprint beside the template.
		file = getFileName();
		if (file != null)
		{
		  final String reportFile = file;
		  final boolean reportIsDataSource = isDataSource;
		  Thread th = new Thread()
			{
				// Copies taken when the preview starts, so a later selection does not change this run.
				private final String file = reportFile;
				private final boolean isDataSource = reportIsDataSource;
				public void run() 
				{
					logger.debug("starting report thread");
					try
					{
						// The parameter map is built exactly as in btnPDF_actionPerformed; a
						// change to one of the two methods usually needs the same change in the
						// other.
						HashMap param = new HashMap();
						param.put("sesiuneSmall",ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta())+" "+ClientCache.getProperties().getProperty("ANUL"));
						param.put("sesiuneBig", ClientCache.getProperties().getProperty(ClientCache.getSesiuneaCurenta()).toUpperCase()+"  "+ClientCache.getProperties().getProperty("ANUL"));
						param.put("director",ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
						param.put("secretar",ClientCache.getProperties().getProperty(ClientCache.SECRETAR));
						String numeUnitatea = "";
						if (ClientCache.getIdUnitate() > 0 )
						{
							UnitateInvatamantVo unitate = ConfigDAO.getUnitateById(ClientCache.getIdUnitate());
							numeUnitatea = unitate.getNume();
							param.put("adresa",unitate.getAdresa());
							param.put("telefon",unitate.getTelefon());
						}
						param.put("unitate",numeUnitatea);
						int idCentru = ((UnitateInvatamantVo)centre.get(cmbCentru.getSelectedIndex())).getId();
						param.put("idCentru",idCentru+"");
						param.put("serieString",cmbSerii.getSelectedItem());
						param.put("serieId",cmbSerii.getSelectedIndex()==0?Boolean.FALSE.toString():Boolean.TRUE.toString());
						int idLimbaMaterna = -1;
						if ( cmbLimbiMaterne.getSelectedIndex()>0 )
							idLimbaMaterna = ((TipSubiectVo)limbiMaterne.get(cmbLimbiMaterne.getSelectedIndex()-1)).getId();
						if(file.equals("reports/demorep.jrxml") || file.equals("reports/tabelInscriere.jrxml"))
						{
							String numeClasa = "";
							String tipClasa = "";
							if ( cmbClase.getSelectedIndex() > 0 )
							{
								ClasaVo clasa = (ClasaVo)clase.get(cmbClase.getSelectedIndex()-1);
								numeClasa = clasa.getNumeClasa();
								tipClasa = clasa.getTipClasa();
							}
							param.put("numeClasa",numeClasa);
							param.put("tipClasa",tipClasa);
							String numeUnitate = "";
							if (idCentru > 0)
								numeUnitate = ConfigDAO.getNumeUnitate(idCentru);
							param.put("numeUnitate",numeUnitate);
						}
						if(file.equals("reports/tabelInscriere.jrxml"))
							param.put("anul",ClientCache.getProperties().getProperty("ANUL"));
						if (file.equals("reports/adeverintaAll.jrxml"))
						{
							// Preview fills to a .jrprint beside the template, e.g.
							// "reports/dmr.jrprint", and then opens that file. Each preview of a
							// report overwrites the previous one.
							JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",file.substring(0, file.lastIndexOf(".")) + ".jrprint",param, new JRBeanCollectionDataSource(CandidatDAO.getCandidatiForAdeverinta()));
						}
						else if (file.equals("reports/dmr.jrxml"))
						{
							ClasaVo clasa = null;
							if ( cmbClase.getSelectedIndex() > 0 )
							{
								clasa =(ClasaVo) ReportsDialog.this.clase.get(cmbClase.getSelectedIndex()-1);
								param.put("numeClasa",clasa.getNumeClasa());
								param.put("tipClasa",clasa.getTipClasa());
							}
							else
							{
								param.put("numeClasa","");
								param.put("tipClasa","");
							}
							JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(CandidatDAO.getCandidatiNoteReport(((UnitateInvatamantVo)ReportsDialog.this.centre.get(cmbCentru.getSelectedIndex())).getId(),clasa));
							JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",file.substring(0, file.lastIndexOf(".")) + ".jrprint",param, dataSource);
						}
						else if (isDataSource)
						{
							JRBeanCollectionDataSource dataSource = new JRBeanCollectionDataSource(CandidatDAO.getReport3Dates(idLimbaMaterna));
							JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",file.substring(0, file.lastIndexOf(".")) + ".jrprint",param, dataSource);
						}
						else
							JasperFillManager.fillReportToFile(file.substring(0, file.lastIndexOf(".")) + ".jasper",file.substring(0, file.lastIndexOf(".")) + ".jrprint",param, CandidatDAO.getConnection());
						// The previewer opens the .jrprint written by whichever fill branch ran
						// above, so the fill must finish first.
						DalviroPreviewer.viewReport(file.substring(0, file.lastIndexOf(".")) + ".jrprint", false);
					}
					catch (Exception error)
					{
					    error.printStackTrace();
						logger.error("Eroare creare raport", error);
						Show.error("Eroare creare raport");
					}
					logger.debug("ending report thread");
				}
			};
		  th.start();
		}
	}

	/**
	 * Construieste numele fisierului
	 */
	private String getFileName()
	{
		// Indices must match the order in buildList and lstRapoarte_valueChanged. This also sets
		// isDataSource, which the report threads use. With no selection it returns
		// null, and the callers then do nothing.
		String fileName = null;
		// A negative index (no selection) falls to default, which clears isDataSource and returns
		// null.
		switch (lstRapoarte.getSelectedIndex())
		{
			case 0:
				isDataSource = false;
				fileName = "reports/demorep.jrxml";
				break;
			case 1:
				isDataSource = false;
				fileName = "reports/dmr.jrxml";
				break;
			case 2:
				isDataSource = true;
				fileName = "reports/discipline.jrxml";
				break;
			case 3:
				isDataSource = true;
				fileName = "reports/adeverintaAll.jrxml";
				break;
			case 4:
				isDataSource = false;
				fileName = "reports/tabelInscriere.jrxml";
				break;
			default:
				isDataSource = false;
				break;
		}
		return fileName;
	}

	/**
	 * Actiunea butonului btnInchide
	 *
	 * @param e
	 */
	private void btnInchide_actionPerformed(ActionEvent e)
	{
		// Closes the dialog, the same action as pressing Escape.
		dispose();
	}
}
