package ro.dalviro.bac.client.liceu.gui;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.dao.CadreDidacticeDAO;
import ro.dalviro.bac.client.liceu.dao.ConfigDAO;
import ro.dalviro.bac.client.liceu.dao.SaliDAO;
import ro.dalviro.bac.client.liceu.exceptions.BACSystemException;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.gui.tables.SaliTable;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SalaVo;
import ro.dalviro.bac.client.liceu.model.UnitateInvatamantVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Room allocation dialog: the exam rooms of a subcommission (name and seat count, added, changed
 * and deleted here), the allocation of a written exam's candidates to them, which
 * CandidatiSaliDialog then lets the user adjust, and the room reports.
 */
public class RepartitieSaliDialog extends JDialog {
	static Logger logger = Logger.getLogger(RepartitieSaliDialog.class.getName());
	/**
	 * The written exams: label, the proba number SaliDAO takes (1 Romanian, 2 mother tongue, 3 D,
	 * 4 E, 5 F) and the PROBE id of its written subject types.
	 */
	static final String[] PROBE = {"Proba A - Limba şi literatura română", "Proba C - Limba şi literatura maternă", "Proba D", "Proba E", "Proba F"};
	static final int[] ID_PROBE = {1, 2, 3, 4, 6};
	private JScrollPane jScrollPane1 = new JScrollPane();
	private SaliTable tblSali = null;
	private JLabel jLabel1 = new JLabel();
	private JLabel jLabel2 = new JLabel();
	private JLabel jLabel3 = new JLabel();
	private JLabel lblSubcomisie = new JLabel();
	private JLabel lblProba = new JLabel();
	private JComboBox cmbSubcomisie = new JComboBox();
	private JComboBox cmbProba = new JComboBox(PROBE);
	private JTextField jTextField1 = new JTextField();
	private JTextField jTextField3 = new JTextField();
	private JButton jButton1 = new JButton();
	private JButton jButton2 = new JButton();
	private JButton jButton3 = new JButton();
	private JButton jButton4 = new JButton();
	private JButton jButton5 = new JButton();
	private JButton btnNecesar = new JButton();
	private JButton btnIesire = new JButton();

	/**
	 * UnitateInvatamantVo per subcommission of the exam centre, index-aligned with cmbSubcomisie.
	 */
	private ArrayList subcomisii = new ArrayList();
	/**
	 * The rooms shown in the table, index-aligned with its rows.
	 */
	private ArrayList sali = new ArrayList();
	/**
	 * The room being changed, or null while the fields add a new room.
	 */
	private SalaVo salaCurenta;
	/**
	 * The rooms of the last allocation, as handed to CandidatiSaliDialog (which adds the
	 * unallocated entry, id -1).
	 */
	private ArrayList saliRepartizare = new ArrayList();
	private int idSubcomisie;
	private int proba = 1;
	private int idProba = 1;

	public RepartitieSaliDialog() {
		this(null, "", false);
	}

	/**
	 * A failure in jbInit is only logged; centring runs afterwards so the size set in jbInit is
	 * already in place.
	 */
	public RepartitieSaliDialog(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		incarcaSubcomisii();
		createTable();
		try {
			jbInit();
		}
		catch (Exception e) {
			logger.error("Eroare initializare RepartitieSaliDialog", e);
		}
		ClientCache.centerDialog(this);
	}

	/**
	 * The subcommissions of the exam centre in ID_CENTRU; none when it is not set.
	 */
	private void incarcaSubcomisii() {
		String centru = "";
		try {
			centru = ConfigDAO.getConfigParameter("ID_CENTRU");
		} catch (DBException e) {
			logger.error("Eroare citire ID_CENTRU", e);
		}
		if (centru != null && centru.length() > 0) {
			subcomisii = ConfigDAO.getSubcomisii(Integer.parseInt(centru));
		}
		for (int i = 0; i < subcomisii.size(); i++) {
			UnitateInvatamantVo vo = (UnitateInvatamantVo) subcomisii.get(i);
			cmbSubcomisie.addItem(vo.getNume() + "-" + vo.getNumeSubcomisie());
		}
		citesteSelectia();
	}

	private void createTable() {
		ArrayList columns = new ArrayList();
		ArrayList editable = new ArrayList();
		columns.add("Nume sală");
		columns.add("Număr locuri");
		editable.add("0");
		editable.add("0");
		sali = SaliDAO.getSali(idSubcomisie);
		tblSali = new SaliTable(sali, editable, columns, new int[] {200, 85});
	}

	/**
	 * With a null layout each component's position comes only from its bounds inside the 580x420
	 * dialog.
	 */
	private void jbInit() throws Exception {
		this.setSize(new Dimension(580, 420));
		this.getContentPane().setLayout(null);
		this.setTitle("Repartizare pe s\u0103li");
		lblSubcomisie.setText("Subcomisia");
		lblSubcomisie.setBounds(new Rectangle(20, 10, 85, 20));
		cmbSubcomisie.setBounds(new Rectangle(110, 10, 300, 20));
		lblProba.setText("Proba");
		lblProba.setBounds(new Rectangle(20, 35, 85, 20));
		cmbProba.setBounds(new Rectangle(110, 35, 300, 20));
		jScrollPane1.setBounds(new Rectangle(20, 80, 300, 205));
		jLabel1.setText("S\u0103li de examen");
		jLabel1.setBounds(new Rectangle(20, 62, 150, 15));
		jLabel2.setText("Nume sal\u0103");
		jLabel2.setBounds(new Rectangle(335, 110, 90, 20));
		jLabel3.setText("Num\u0103r locuri");
		jLabel3.setBounds(new Rectangle(335, 135, 90, 20));
		jTextField1.setBounds(new Rectangle(430, 110, 125, 20));
		jTextField3.setBounds(new Rectangle(430, 135, 45, 20));
		jButton1.setBounds(new Rectangle(335, 170, 105, 20));
		jButton2.setBounds(new Rectangle(450, 170, 105, 20));
		modAdaugare();
		jButton3.setText("Repartizare");
		jButton3.setBounds(new Rectangle(20, 295, 125, 20));
		jButton5.setText("Preview");
		jButton5.setBounds(new Rectangle(20, 330, 100, 20));
		jButton4.setText("Borderou");
		jButton4.setBounds(new Rectangle(125, 330, 100, 20));
		btnNecesar.setText("Necesar");
		btnNecesar.setBounds(new Rectangle(230, 330, 100, 20));
		btnIesire.setText("\u00cenchide");
		btnIesire.setBounds(new Rectangle(450, 355, 105, 20));
		cmbSubcomisie.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					citesteSelectia();
					reincarcaSali();
				}
			}
		});
		jButton1.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnAdaugaModifica_actionPerformed();
			}
		});
		jButton2.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnStergeRenunta_actionPerformed();
			}
		});
		jButton3.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnRepartizare_actionPerformed();
			}
		});
		jButton5.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				citesteSelectia();
				previewRaport();
			}
		});
		jButton4.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				citesteSelectia();
				previewBorderou();
			}
		});
		btnNecesar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				citesteSelectia();
				previewNecesar();
			}
		});
		btnIesire.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnIesire_actionPerformed(e);
			}
		});
		// A double click loads the room into the fields to change it.
		tblSali.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				if (e.getClickCount() == 2 && tblSali.getSelectedRow() >= 0) {
					salaCurenta = (SalaVo) sali.get(tblSali.getSelectedRow());
					jTextField1.setText(salaCurenta.getNumeSala());
					jTextField3.setText(salaCurenta.getMarime() + "");
					jButton1.setText("Modific\u0103");
					jButton2.setText("Renun\u0163\u0103");
				}
			}
		});
		jScrollPane1.getViewport().add(tblSali, null);
		this.getContentPane().add(lblSubcomisie, null);
		this.getContentPane().add(cmbSubcomisie, null);
		this.getContentPane().add(lblProba, null);
		this.getContentPane().add(cmbProba, null);
		this.getContentPane().add(btnIesire, null);
		this.getContentPane().add(btnNecesar, null);
		this.getContentPane().add(jButton5, null);
		this.getContentPane().add(jButton4, null);
		this.getContentPane().add(jButton3, null);
		this.getContentPane().add(jButton2, null);
		this.getContentPane().add(jButton1, null);
		this.getContentPane().add(jTextField3, null);
		this.getContentPane().add(jTextField1, null);
		this.getContentPane().add(jLabel3, null);
		this.getContentPane().add(jLabel2, null);
		this.getContentPane().add(jLabel1, null);
		this.getContentPane().add(jScrollPane1, null);
	}

	/**
	 * Takes the subcommission and the exam chosen in the combos.
	 */
	private void citesteSelectia() {
		int index = cmbSubcomisie.getSelectedIndex();
		idSubcomisie = index >= 0 ? ((UnitateInvatamantVo) subcomisii.get(index)).getIdSubcomisie().intValue() : 0;
		proba = cmbProba.getSelectedIndex() + 1;
		idProba = ID_PROBE[cmbProba.getSelectedIndex()];
	}

	private void reincarcaSali() {
		tblSali.setModel(sali = SaliDAO.getSali(idSubcomisie));
		tblSali.revalidate();
		jScrollPane1.repaint();
		modAdaugare();
	}

	/**
	 * Empties the fields and returns them to adding a new room.
	 */
	private void modAdaugare() {
		salaCurenta = null;
		jTextField1.setText("");
		jTextField3.setText("");
		jButton1.setText("Adaug\u0103");
		jButton2.setText("\u015eterge");
	}

	private void btnAdaugaModifica_actionPerformed() {
		String nume = jTextField1.getText().trim();
		int locuri = 0;
		try {
			locuri = Integer.parseInt(jTextField3.getText().trim());
		} catch (NumberFormatException e) {
			locuri = 0;
		}
		if (nume.length() == 0 || locuri <= 0) {
			Show.error("Numele s\u0103lii \u015fi un num\u0103r de locuri mai mare dec\u00e2t 0 sunt obligatorii");
			return;
		}
		if (idSubcomisie == 0) {
			Show.error("Nu este selectat\u0103 subcomisia");
			return;
		}
		try {
			if (salaCurenta == null) {
				SaliDAO.addSala(new SalaVo(0, nume, locuri, idSubcomisie), idSubcomisie);
			} else {
				salaCurenta.setNumeSala(nume);
				salaCurenta.setMarime(locuri);
				SaliDAO.updateSala(salaCurenta);
			}
			reincarcaSali();
		} catch (DBException e) {
			logger.error("Eroare salvare sala", e);
			Show.error("Eroare baza de date");
		}
	}

	private void btnStergeRenunta_actionPerformed() {
		if (salaCurenta != null) {
			modAdaugare();
			return;
		}
		int[] rows = tblSali.getSelectedRows();
		if (rows.length == 0) {
			Show.info("Selecta\u0163i o sal\u0103");
			return;
		}
		if (0 == Show.yesNoDialog("Sunte\u0163i sigur ca vre\u0163i s\u0103 \u015fterge\u0163i?")) {
			ArrayList ids = new ArrayList();
			for (int i = 0; i < rows.length; i++) {
				ids.add(new Integer(((SalaVo) sali.get(rows[i])).getIdSala()));
			}
			try {
				SaliDAO.removeSali(ids);
				reincarcaSali();
			} catch (BACSystemException e) {
				Show.error("Sala nu poate fi \u015ftears\u0103 deoarece are candida\u0163i repartiza\u0163i.");
			} catch (DBException e) {
				logger.error("Eroare stergere sali", e);
				Show.error("Eroare baza de date");
			}
		}
	}

	/**
	 * Places the exam's candidates who have no room of this subcommission yet in the first rooms
	 * with free seats, those who do keep it, then opens CandidatiSaliDialog to move them by hand.
	 * Candidates left over when the rooms are full stay unallocated (room -1).
	 */
	private void btnRepartizare_actionPerformed() {
		citesteSelectia();
		ArrayList elevi = null;
		try {
			boolean represp = new Boolean(ConfigDAO.getConfigParameter("REPRESP")).booleanValue();
			boolean repnep = new Boolean(ConfigDAO.getConfigParameter("REPNEP")).booleanValue();
			boolean ordonareNume = new Boolean(ConfigDAO.getConfigParameter("REPARTIZARE")).booleanValue();
			boolean grupareSectii = new Boolean(ConfigDAO.getConfigParameter("GRUPARE_SECTII")).booleanValue();
			elevi = SaliDAO.getElevi(proba, idProba, idSubcomisie, represp, repnep, ordonareNume, grupareSectii);
		} catch (DBException e) {
			logger.error("Eroare citire candidati", e);
			Show.error("Eroare baza de date");
			return;
		}
		if (elevi.size() == 0) {
			Show.error("Nu exist\u0103 candida\u0163i care pot fi repartiza\u0163i pentru proba selectat\u0103!");
			return;
		}
		// fresh room objects: CandidatiSaliDialog fills their candidate lists and adds its own entry
		saliRepartizare = SaliDAO.getSali(idSubcomisie);
		if (saliRepartizare.size() == 0) {
			Show.error("Nu sunt definite s\u0103li pentru subcomisia selectat\u0103!");
			return;
		}
		repartizeaza(elevi, saliRepartizare, proba);
		CandidatiSaliDialog d = new CandidatiSaliDialog(elevi, saliRepartizare, proba, this);
		d.show();
		d.dispose();
	}

	/**
	 * For example, rooms of 2 and 3 seats with one candidate already in the second: the next four
	 * candidates get the first room twice, the second twice, and a sixth would get -1.
	 */
	static void repartizeaza(ArrayList elevi, ArrayList sali, int proba) {
		HashMap ocupate = new HashMap();
		for (int i = 0; i < sali.size(); i++) {
			ocupate.put(new Integer(((SalaVo) sali.get(i)).getIdSala()), new Integer(0));
		}
		ArrayList nerepartizati = new ArrayList();
		for (int i = 0; i < elevi.size(); i++) {
			ElevVo elev = (ElevVo) elevi.get(i);
			Integer sala = new Integer(getSala(elev, proba));
			if (ocupate.containsKey(sala)) {
				ocupate.put(sala, new Integer(((Integer) ocupate.get(sala)).intValue() + 1));
			} else {
				nerepartizati.add(elev);
			}
		}
		int s = 0;
		for (int i = 0; i < nerepartizati.size(); i++) {
			while (s < sali.size()) {
				SalaVo sala = (SalaVo) sali.get(s);
				Integer id = new Integer(sala.getIdSala());
				int locuri = ((Integer) ocupate.get(id)).intValue();
				if (locuri < sala.getMarime()) {
					ocupate.put(id, new Integer(locuri + 1));
					break;
				}
				s++;
			}
			setSala((ElevVo) nerepartizati.get(i), proba, s < sali.size() ? ((SalaVo) sali.get(s)).getIdSala() : -1);
		}
	}

	static int getSala(ElevVo elev, int proba) {
		switch (proba) {
			case 1:
				return elev.getIdSalaRomana();
			case 2:
				return elev.getIdSalaLimbaMaterna();
			case 3:
				return elev.getIdSalaProbaD();
			case 4:
				return elev.getIdSalaProbaE();
			default:
				return elev.getIdSalaProbaF();
		}
	}

	static void setSala(ElevVo elev, int proba, int idSala) {
		switch (proba) {
			case 1:
				elev.setIdSalaRomana(idSala);
				break;
			case 2:
				elev.setIdSalaLimbaMaterna(idSala);
				break;
			case 3:
				elev.setIdSalaProbaD(idSala);
				break;
			case 4:
				elev.setIdSalaProbaE(idSala);
				break;
			default:
				elev.setIdSalaProbaF(idSala);
				break;
		}
	}

	/**
	 * Marks the exam's candidates seated in the allocation's rooms as unallocated (-1), before
	 * CandidatiSaliDialog writes every candidate's room back.
	 */
	public void clearEleviWithSala() {
		if (saliRepartizare.isEmpty()) {
			return;
		}
		try {
			SaliDAO.clearEleviWithSala(saliRepartizare, proba);
		} catch (DBException e) {
			logger.error("Eroare eliberare sali", e);
			Show.error("Eroare baza de date");
		}
	}

	/**
	 * The candidates of each room of the subcommission for the exam, as saved.
	 */
	public void previewRaport() {
		raport("reports/repartizare_sali.jasper", SaliDAO.getSaliWithCand(proba, idSubcomisie, idProba));
	}

	/**
	 * The per-room candidate list with room for signatures, as saved.
	 */
	public void previewBorderou() {
		raport("reports/borderou_sali.jasper", SaliDAO.getSaliWithCand(proba, idSubcomisie, idProba));
	}

	/**
	 * The number of candidates per room and subject type, i.e. the subjects each room needs.
	 */
	public void previewNecesar() {
		raport("reports/necesar_sali.jasper", SaliDAO.getSaliWithNecesar(proba, idSubcomisie, idProba));
	}

	/**
	 * Fills the report with one row per SalaVo and previews it, on a separate thread like the
	 * other dialogs' reports.
	 */
	private void raport(final String fisier, final ArrayList date) {
		final HashMap map = new HashMap();
		map.put("proba", "Proba: " + cmbProba.getItemAt(proba - 1));
		map.put("subcomisie", cmbSubcomisie.getSelectedItem());
		map.put("director", ClientCache.getProperties().getProperty(ClientCache.DIRECTOR));
		Thread previewThread = new Thread() {
			public void run() {
				try {
					map.put("unitate", ConfigDAO.getNumeUnitate(Integer.parseInt(ConfigDAO.getConfigParameter("ID_CENTRU"))));
					ArrayList cadre = CadreDidacticeDAO.getCadreDidacticeForRaport("pre\u015fedinte");
					map.put("presedinte", cadre != null ? cadre.get(0) : null);
					JasperPrint print = JasperFillManager.fillReport(fisier, map, new JRBeanCollectionDataSource(date));
					DalviroPreviewer.viewReport(print, false);
				} catch (Exception ex) {
					logger.error("Eroare creare raport", ex);
					Show.error("Eroare creare raport");
				}
			}
		};
		previewThread.start();
	}

	/**
	 * hide keeps the instance and its field contents for a later show.
	 */
	private void btnIesire_actionPerformed(ActionEvent e) {
		this.hide();
	}
}
