/*
 * Reads nomenclature data from an HSQLDB file database through one static connection and returns
 * it as lists, arrays or maps of value objects. The filiera, profile and specialisation tree is
 * built in one of two ways. getFiliere uses nested per-parent queries: it calls getProfiles, which
 * calls getSpecializari. The getFiliereAsociate family uses one ordered join and attaches each row
 * to the last parent added. The getProbe methods select the subject types allowed for a filiera,
 * profile and specialisation and sort them into five slots by proba id; the Unitate and Centru
 * variants apply this to another unit or to every unit of an exam centre. Each method uses
 * statements on the shared connection from getConnection, closes them in finally, logs errors and
 * returns what it read so far.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.IOException;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.model.DisciplinaVo;
import ro.dalviro.bac.client.liceu.model.DisjunctieVo;
import ro.dalviro.bac.client.liceu.model.FilieraVo;
import ro.dalviro.bac.client.liceu.model.ProfilVo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;

public class NomenclatoareDAO {
	/**
	 * One connection shared by every method of the class. It is opened lazily by getConnection and
	 * set back to null only by closeConnection, so all queries in between reuse the same session.
	 */
	private static Connection conn = null;
	static Logger logger = Logger.getLogger(NomenclatoareDAO.class.getName());

	/**
	 * Returns the shared connection and opens it on first use. Every query method goes through
	 * here rather than reading conn directly, so a closed-and-cleared connection is reopened
	 * transparently.
	 */
	public static Connection getConnection() {
		if (conn == null) {

			try {
				logger.debug("creating NomenclatoareDAO connection");
				// Loading the driver class by name runs its static initialiser, which registers it
				// with DriverManager before the hsqldb URL is resolved.
				Class.forName("org.hsqldb.jdbcDriver");
				// The file URL is resolved relative to the process's working directory; the user
				// is sa with an empty password.
				conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
			} catch (Exception e) {
				// On failure conn stays null, so this call returns null and the next call tries to
				// open the connection again.
				logger.error("Eroare creare conexiune - NomenclatoareDAO", e);
			}
		}
		return conn;
	}

	/**
	 * Reads a character column into a String using the caller's buffer. It returns null when the
	 * column is SQL NULL and "" when the stream is already at its end.
	 */
	private static String citesteText(ResultSet rs, String coloana, char[] array) throws SQLException, IOException {
		Reader r = rs.getCharacterStream(coloana);
		if (r == null)
			return null;
		// A single read call fills at most array.length characters, so the result is never longer
		// than the buffer the caller passes (100 or 150 here).
		int i = r.read(array);
		// read returns -1 at end of stream, which maps to an empty string rather than a
		// negative-length String.
		return i < 0 ? "" : new String(array, 0, i);
	}

	public static ArrayList getFiliere() {
		logger.debug("NomenclatoareDAO-getFiliere started");
		Statement ps = null;
		ResultSet rs = null;
		ArrayList filiere = new ArrayList();
		try {
			ps = getConnection().createStatement();
			rs = ps.executeQuery("select * from filiere");
			while (rs.next()) {
				// The buffer is reused for both columns of the row; this works because new String
				// in citesteText copies the characters out before the second read overwrites them.
				char[] array = new char[100];
				String cod = citesteText(rs, "COD_FILIERA", array);
				String nume = citesteText(rs, "NUME_FILIERA", array);
				filiere.add(new FilieraVo(new Integer(rs.getInt("ID_FILIERA")), cod, nume));
			}
			// populez profilurile pentru fiecare filiera
			Iterator it = filiere.iterator();
			while (it.hasNext()) {
				FilieraVo filiera = (FilieraVo) it.next();
				filiera.setProfiles(getProfiles(filiera.getId()));
			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getFiliere", e);
		} catch (IOException e) {
			// IOException can only come from citesteText's character stream; it is printed to
			// stderr, not sent to the log.
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
		logger.debug("NomenclatoareDAO-getFiliere ended");
		return filiere;
	}
	
	public static ArrayList getDiscipline() {
		logger.debug("NomenclatoareDAO-getDiscipline started");
		Statement ps = null;
		ResultSet rs = null;
		ArrayList discipline = new ArrayList();
		try {
			ps = getConnection().createStatement();
			// Only disciplines whose non_lingvistica flag is true are returned.
			rs = ps.executeQuery("select * from discipline where non_lingvistica=true");
			while (rs.next()) {
				char[] array = new char[100];
				String nume = citesteText(rs, "NUME_DISCIPLINA", array);
				// Only the discipline id and name come from the row; the other constructor
				// arguments are fixed values.
				discipline.add(new DisciplinaVo(0,"",rs.getInt("ID_DISCIPLINA"),nume,0));
		}
		
		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getDiscipline", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
		logger.debug("NomenclatoareDAO-getDiscipline ended");
		return discipline;
	}


	/**
	 * Lists the profiles of one filiera, each already filled with its specialisations. Called once
	 * per filiera by getFiliere, and returns an empty list when the id has no profiles.
	 */
	public static ArrayList getProfiles(int idFiliera) {
		logger.debug("NomenclatoareDAO-getProfiles started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList profiluri = new ArrayList();
		try {
			// The id is bound as a parameter, so the same SQL text serves every filiera.
			ps = getConnection().prepareStatement("select * from profiluri where id_filiera=?");
			ps.setInt(1, idFiliera);
			rs = ps.executeQuery();
			while (rs.next()) {
				char[] array = new char[100];
				String cod = citesteText(rs, "COD_PROFIL", array);
				String nume = citesteText(rs, "NUME_PROFIL", array);
				profiluri.add(new ProfilVo(new Integer(rs.getInt("ID_PROFIL")), cod, nume));
			}
			// populez specializarile pentru fiecare profil
			Iterator it = profiluri.iterator();
			// As in getFiliere, children are loaded after the parent rows are read, issuing one
			// getSpecializari query per profile.
			while (it.hasNext()) {
				ProfilVo profil = (ProfilVo) it.next();
				profil.setSpecializari(getSpecializari(profil.getId()));
			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getProfiles", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getProfiles ended");
		return profiluri;
	}

	/**
	 * Leaf level of the nested tree: lists the specialisations of one profile without further
	 * queries.
	 */
	public static ArrayList getSpecializari(int idProfil) {
		logger.debug("NomenclatoareDAO-getSpecializari started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList specializari = new ArrayList();
		try {
			ps = getConnection().prepareStatement("select * from specializari where id_profil=?");
			ps.setInt(1, idProfil);
			rs = ps.executeQuery();
			while (rs.next()) {
				char[] array = new char[100];
				String cod = citesteText(rs, "COD_SPECIALIZARE", array);
				String nume = citesteText(rs, "NUME_SPECIALIZARE", array);
				specializari.add(new SpecializareVo(new Integer(rs.getInt("ID_SPECIALIZARE")), cod, nume));
			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getSpecializari", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getSpecializari ended");
		return specializari;
	}

	/**
	 * Builds the filiera, profile and specialisation tree for the specialisations listed in
	 * specializari_asoc, from one joined query. Example: rows (1,10,100), (1,10,101), (1,11,102),
	 * (2,20,200) give filiera 1 with profile 10 holding [100,101] and profile 11 holding [102],
	 * then filiera 2 with profile 20 holding [200].
	 */
	public static ArrayList getFiliereAsociate() {
		logger.debug("NomenclatoareDAO-getFiliereAsociate started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList filiere = new ArrayList();
		// 0 means "nothing seen yet", which relies on no real id being 0.
		int idFiliere = 0;
		int idProfiluri = 0;
		int idSpecializari = 0;

		try {
			// The inner join with specializari_asoc yields one row per association row. The order
			// by is what lets the loop assume that children of a parent arrive consecutively.
			ps = getConnection().prepareStatement(
					"select filiere.ID_FILIERA,profiluri.ID_PROFIL, specializari.ID_SPECIALIZARE,"
							+"filiere.COD_FILIERA,profiluri.COD_PROFIL,specializari.COD_SPECIALIZARE,"+
							 " filiere.NUME_FILIERA,profiluri.NUME_PROFIL,specializari.NUME_SPECIALIZARE "+
							 " from filiere,profiluri,specializari,specializari_asoc where specializari_asoc.ID_SPECIALIZARE = specializari.ID_SPECIALIZARE and "+ 
							 "specializari.ID_PROFIL = profiluri.ID_PROFIL and "+ 
							 "profiluri.ID_FILIERA = filiere.ID_FILIERA "+ 
							 "order by filiere.ID_FILIERA, profiluri.ID_PROFIL, specializari.ID_SPECIALIZARE");
			rs = ps.executeQuery();
			// randurile sunt ordonate, deci fiecare element nou se ataseaza ultimului parinte adaugat
			while (rs.next()) {
				// A filiera is opened only when the id differs from the previous row's; without
				// the ordering a filiera could appear twice in the list.
				if(idFiliere==0 ||  idFiliere!=rs.getInt("ID_FILIERA")){
					idFiliere = rs.getInt("ID_FILIERA"); 

					filiere.add(new FilieraVo(new Integer(rs.getInt("ID_FILIERA")), rs.getString("COD_FILIERA"), rs.getString("NUME_FILIERA")));
				}
				// A profile belongs to a single filiera through the join, so a change of filiera
				// always brings a new profile id too and opens a new profile here.
				if(idProfiluri == 0 ||  idProfiluri!=rs.getInt("ID_PROFIL")){
					idProfiluri = rs.getInt("ID_PROFIL");

					ProfilVo profil = new ProfilVo(new Integer(rs.getInt("ID_PROFIL")), rs.getString("COD_PROFIL"), rs.getString("NUME_PROFIL"));
					((FilieraVo)filiere.get(filiere.size()-1)).getProfiles().add(profil);

				}
				
				// A specialisation repeated on consecutive rows, for example one listed twice in
				// specializari_asoc, is added only once.
				if(idSpecializari == 0 ||  idSpecializari!=rs.getInt("ID_SPECIALIZARE")){
					idSpecializari = rs.getInt("ID_SPECIALIZARE");
					SpecializareVo spec = new SpecializareVo(new Integer(rs.getInt("ID_SPECIALIZARE")), rs.getString("COD_SPECIALIZARE"), rs.getString("NUME_SPECIALIZARE"));
					((ProfilVo)((FilieraVo)filiere.get(filiere.size()-1)).getProfiles().get(((FilieraVo)filiere.get(filiere.size()-1)).getProfiles().size()-1)).getSpecializari().add(spec);
				}

				
				
			}
			

		} catch (SQLException e) {
			// Only SQLException is caught here because these columns are read with getString
			// instead of citesteText.
			logger.error("Eroare NomenclatoareDAO-getFiliereAsociate", e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getFiliereAsociate ended");
		return filiere;
	}

	/**
	 * The tree of the specialisations associated to the unit (getFiliereAsociate for the school
	 * itself, or for a unit id of 0, which is how the school's candidates are stored).
	 */
	public static ArrayList getFiliereAsociateUnitate(int idUnitate) {
		// For the school's own unit the association comes from specializari_asoc; any other unit
		// uses specializari_asoc_unitati.
		if (ConfigDAO.esteUnitateProprie(idUnitate))
			return getFiliereAsociate();
		// The single placeholder in the subquery takes idUnitate.
		return getFiliereAsociate("specializari.ID_SPECIALIZARE in (select sau.id_specializare from specializari_asoc_unitati sau "
				+ "where sau.id_unitate=?)", new int[] {idUnitate});
	}

	/**
	 * The tree of the specialisations associated to any unit assigned to the exam centre: the
	 * school's own (specializari_asoc) when the school is assigned to it, and those of the other
	 * units (specializari_asoc_unitati).
	 */
	public static ArrayList getFiliereAsociateCentru(int idCentru) {
		// The three placeholders are bound in order: the centre for the other units' subquery, the
		// centre again for the exists test, then the school's own unit id. The second branch adds
		// the school's specialisations only when that exists test finds the school assigned to the
		// centre.
		return getFiliereAsociate("specializari.ID_SPECIALIZARE in (select sau.id_specializare from specializari_asoc_unitati sau "
				+ "inner join unitati_arondate ua on ua.id_unitate=sau.id_unitate where ua.id_centru=?) "
				+ "or (specializari.ID_SPECIALIZARE in (select sa.id_specializare from specializari_asoc sa) "
				+ "and exists (select * from unitati_arondate ua where ua.id_centru=? and ua.id_unitate=?))",
				new int[] {idCentru, idCentru, ConfigDAO.getIdUnitateProprie()});
	}

	/**
	 * Same tree as getFiliereAsociate, for the specialisations that meet the condition; its
	 * placeholders take the given values in order. Errors are logged and what was read is
	 * returned.
	 */
	private static ArrayList getFiliereAsociate(String conditie, int[] parametri) {
		logger.debug("NomenclatoareDAO-getFiliereAsociate(sursa) started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList filiere = new ArrayList();
		try {
			// The condition is wrapped in parentheses so that an or inside it, as in
			// getFiliereAsociateCentru, cannot bypass the join conditions.
			ps = getConnection().prepareStatement(
					"select filiere.ID_FILIERA,profiluri.ID_PROFIL,specializari.ID_SPECIALIZARE,"
					+ "filiere.COD_FILIERA,profiluri.COD_PROFIL,specializari.COD_SPECIALIZARE,"
					+ "filiere.NUME_FILIERA,profiluri.NUME_PROFIL,specializari.NUME_SPECIALIZARE "
					+ "from filiere,profiluri,specializari where specializari.ID_PROFIL=profiluri.ID_PROFIL and "
					+ "profiluri.ID_FILIERA=filiere.ID_FILIERA and (" + conditie + ") "
					+ "order by filiere.ID_FILIERA,profiluri.ID_PROFIL,specializari.ID_SPECIALIZARE");
			// JDBC parameter indexes start at 1, so parametri[0] fills the first placeholder in
			// the condition.
			for (int i = 0; i < parametri.length; i++)
				ps.setInt(i + 1, parametri[i]);
			rs = ps.executeQuery();
			// rows come ordered, so each new element belongs to the last parent added
			FilieraVo filiera = null;
			ProfilVo profil = null;
			while (rs.next()) {
				if (filiera == null || filiera.getId().intValue() != rs.getInt("ID_FILIERA")) {
					filiera = new FilieraVo(new Integer(rs.getInt("ID_FILIERA")), rs.getString("COD_FILIERA"), rs.getString("NUME_FILIERA"));
					filiere.add(filiera);
					// Clearing profil forces a new profile under the new filiera even if the next
					// profile id happened to equal the previous one.
					profil = null;
				}
				if (profil == null || profil.getId().intValue() != rs.getInt("ID_PROFIL")) {
					profil = new ProfilVo(new Integer(rs.getInt("ID_PROFIL")), rs.getString("COD_PROFIL"), rs.getString("NUME_PROFIL"));
					filiera.getProfiles().add(profil);
				}
				// Every row adds a specialisation without a duplicate check. The condition only
				// filters the three-table join, so each specialisation yields one row.
				profil.getSpecializari().add(new SpecializareVo(new Integer(rs.getInt("ID_SPECIALIZARE")),
						rs.getString("COD_SPECIALIZARE"), rs.getString("NUME_SPECIALIZARE")));
			}
		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getFiliereAsociate(sursa)", e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getFiliereAsociate(sursa) ended");
		return filiere;
	}

	/**
	 * getProbeBCDEF for a candidate of the unit: the mother tongues and the specialisations the
	 * rules look at are the unit's own. For the school (or unit id 0) it is getProbeBCDEF itself.
	 */
	public static ArrayList[] getProbeBCDEFUnitate(int idFiliera, int idProfil, int idSpecializare, int idUnitate) {
		// Returns the same five slots as getProbeBCDEF; slotProba decides which slot each row goes
		// into.
		if (ConfigDAO.esteUnitateProprie(idUnitate))
			return getProbeBCDEF(idFiliera, idProfil, idSpecializare);
		logger.debug("NomenclatoareDAO-getProbeBCDEFUnitate started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		// Slots are created empty, so on error or no rows every slot is an empty list, never null.
		ArrayList[] probe = new ArrayList[] {new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList(), new ArrayList()};
		String complement = "";
		// The extra union is only added when idProfil is not 6. It adds generic proba 6 subject
		// types with the listed discipline ids, for specialisations that belong to profile 6 and
		// are associated with this unit.
		if (idProfil != 6)
			complement = "union select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil "
				+ "from tipuri_subiecte ts  inner join alocare_tipuri_subiecte ats "
				+ "on ats.id_tip_subiect=ts.id_tip_subiect "
				+ "and ts.id_proba in (6) and ts.id_disciplina in (38,39,40,41,42,43,44,45,46,47,68,69,70,71,72,73,74,75) "
				+ "where "
				+ "ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1) in  "
				+ "(select s.id_specializare from specializari_asoc_unitati sa  inner join specializari s "
				+ "on s.id_specializare=sa.id_specializare and sa.id_unitate=? inner join profiluri p on p.id_profil=s.id_profil "
				+ "and p.id_profil=6)";
		// In each branch the four or-ed groups accept subject-type rows that are fully generic
		// (all three ids NULL) or tied to exactly one of the given filiera, profile or
		// specialisation. The second branch keeps proba 2 rows only when they appear in
		// limbi_materne_asoc_unitati for the unit. union drops rows repeated across branches, and
		// order by 3 sorts by nume_tip_subiect.
		String sql = "select * from ("
			+ "select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
			+ "inner join alocare_tipuri_subiecte ats on ats.id_tip_subiect=ts.id_tip_subiect where ts.id_proba in (3,4,5,6,7,8) and "
			+ "((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))"
			+ "union "
			+ "select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
			+ "inner join alocare_tipuri_subiecte ats on ats.id_tip_subiect=ts.id_tip_subiect "
			+ "inner join limbi_materne_asoc_unitati lma on lma.id_tip_subiect=ts.id_tip_subiect and lma.id_unitate=? where ts.id_proba=2 and "
			+ "((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
			+ "(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))"
			+ complement
			+ ") order by 3";
		try {
			ps = getConnection().prepareStatement(sql);
			// Placeholder order follows the SQL text: 1 to 3 for the first branch, 4 for the unit
			// in the mother-tongue join, 5 to 7 for the second branch.
			ps.setInt(1, idFiliera);
			ps.setInt(2, idProfil);
			ps.setInt(3, idSpecializare);
			ps.setInt(4, idUnitate);
			ps.setInt(5, idFiliera);
			ps.setInt(6, idProfil);
			ps.setInt(7, idSpecializare);
			// The 8th placeholder exists only when complement was appended, so the binding must
			// use the same idProfil test; for profile 6 the statement has 7 placeholders.
			if (idProfil != 6)
				ps.setInt(8, idUnitate);
			rs = ps.executeQuery();
			while (rs.next()) {
				TipSubiectVo tipSubiectVo = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")),
						rs.getString("nume_tip_subiect"), rs.getInt("id_disciplina"));
				tipSubiectVo.setValabil(rs.getBoolean("valabil"));
				// Rows whose proba has no slot (slotProba returns -1) are dropped.
				int slot = slotProba(rs.getInt("id_proba"));
				if (slot >= 0)
					probe[slot].add(tipSubiectVo);
			}
		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getProbeBCDEFUnitate", e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getProbeBCDEFUnitate ended");
		return probe;
	}

	/**
	 * The slots of getProbeBCDEF: 0 proba 7 (B), 1 proba 2 (C), 2 proba 3 (D), 3 probe 4 and 5
	 * (E), 4 probe 6 and 8 (F); -1 for any other proba.
	 */
	private static int slotProba(int idProba) {
		// Must stay in step with the switch in getProbeBCDEF so that both methods fill the same
		// slot for each proba.
		switch (idProba) {
			case 7:
				return 0;
			case 2:
				return 1;
			case 3:
				return 2;
			case 4:
			case 5:
				return 3;
			case 6:
			case 8:
				return 4;
			default:
				return -1;
		}
	}

	/**
	 * The subject types candidates of the exam centre can have, in the slots of getProbeBCDEF:
	 * each map goes from the subject name to the list of its ids (Integer), since several ids
	 * can share a name. It gathers getProbeBCDEFUnitate over every specialisation of every unit
	 * assigned to the centre. Errors are logged and what was read is returned.
	 */
	public static HashMap[] getProbeBCDEFCentru(int idCentru) {
		logger.debug("NomenclatoareDAO-getProbeBCDEFCentru started");
		// One map per slot, in the same order as the arrays from getProbeBCDEF.
		HashMap[] probe = new HashMap[] {new HashMap(), new HashMap(), new HashMap(), new HashMap(), new HashMap()};
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList unitati = new ArrayList();
		try {
			// distinct ensures each unit is processed once even if it appears several times for
			// the centre.
			ps = getConnection().prepareStatement("select distinct id_unitate from unitati_arondate where id_centru=?");
			ps.setInt(1, idCentru);
			rs = ps.executeQuery();
			while (rs.next())
				unitati.add(new Integer(rs.getInt(1)));
		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getProbeBCDEFCentru", e);
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		// If the unit query failed, unitati is empty and five empty maps are returned. Otherwise
		// one getProbeBCDEFUnitate query runs per specialisation of each unit.
		for (Iterator u = unitati.iterator(); u.hasNext();) {
			int idUnitate = ((Integer) u.next()).intValue();
			for (Iterator f = getFiliereAsociateUnitate(idUnitate).iterator(); f.hasNext();) {
				FilieraVo filiera = (FilieraVo) f.next();
				for (Iterator p = filiera.getProfiles().iterator(); p.hasNext();) {
					ProfilVo profil = (ProfilVo) p.next();
					for (Iterator s = profil.getSpecializari().iterator(); s.hasNext();) {
						SpecializareVo specializare = (SpecializareVo) s.next();
						// The ids come from the unit's own tree, so each call uses a real
						// combination of filiera, profile and specialisation.
						ArrayList[] tipuri = getProbeBCDEFUnitate(filiera.getId().intValue(), profil.getId().intValue(),
								specializare.getId().intValue(), idUnitate);
						for (int slot = 0; slot < probe.length; slot++) {
							for (Iterator t = tipuri[slot].iterator(); t.hasNext();) {
								TipSubiectVo tip = (TipSubiectVo) t.next();
								// Subject types are grouped by name. Example: ids 12 and 31 both
								// named X in slot 2 give X mapped to [12, 31]; a later 12 for
								// another specialisation is not added again.
								ArrayList ids = (ArrayList) probe[slot].get(tip.getNume());
								if (ids == null) {
									ids = new ArrayList();
									probe[slot].put(tip.getNume(), ids);
								}
								// contains compares by Integer equals, so the same id arriving
								// from several specialisations or units is stored once.
								if (!ids.contains(tip.getId()))
									ids.add(tip.getId());
							}
						}
					}
				}
			}
		}
		logger.debug("NomenclatoareDAO-getProbeBCDEFCentru ended");
		return probe;
	}

	/**
	 * Returns five lists of subject types valid for the school's own candidates with this filiera,
	 * profile and specialisation. The slot order is 0 proba 7, 1 proba 2, 2 proba 3, 3 probe 4 and
	 * 5, 4 probe 6 and 8.
	 */
	public static ArrayList[] getProbeBCDEF(int idFiliera, int idProfil,int idSpecializare) 
	{
		logger.debug("NomenclatoareDAO-getProbeBCDEF started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		// The slots are filled through the p-named aliases below; probe only fixes the order
		// callers index by.
		ArrayList[] probe = new ArrayList[5];
		ArrayList p7b = new ArrayList();
		ArrayList p7a = new ArrayList();
		ArrayList p6 = new ArrayList();
		ArrayList p4 = new ArrayList();
		ArrayList p3 = new ArrayList();
		probe[0] = p7b;
		probe[1] = p7a;
		probe[2] = p3;
		probe[3] = p4;
		probe[4] = p6;
		try 
		{
			String complement = "";
			
			// As in getProbeBCDEFUnitate, but the specialisations of profile 6 are taken from
			// specializari_asoc, so this complement adds no placeholder.
			if(idProfil!=6)
				complement = "union select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil "+ 
				"from tipuri_subiecte ts  inner join alocare_tipuri_subiecte ats "+
				"on ats.id_tip_subiect=ts.id_tip_subiect "+
				"and ts.id_proba in (6) and ts.id_disciplina in (38,39,40,41,42,43,44,45,46,47,68,69,70,71,72,73,74,75) "+
				"where "+
				"ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1) in  "+
				"(select s.id_specializare from specializari_asoc sa  inner join specializari s "+
				"on s.id_specializare=sa.id_specializare inner join profiluri p on p.id_profil=s.id_profil "+
				"and p.id_profil=6)"
			;
			 
			  
				 // Same filter as getProbeBCDEFUnitate except that proba 2 rows are kept through
				 // limbi_materne_asoc, with no unit id; that leaves exactly six placeholders
				 // whatever idProfil is.
				 String sql = "select * from ("+ 
				 "select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
				 +"inner join alocare_tipuri_subiecte ats on ats.id_tip_subiect=ts.id_tip_subiect where ts.id_proba in (3,4,5,6,7,8) and "
				 +"((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))"
				 +"union "
				 +"select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
				 +"inner join alocare_tipuri_subiecte ats on ats.id_tip_subiect=ts.id_tip_subiect "
				 +"inner join limbi_materne_asoc lma on lma.id_tip_subiect=ts.id_tip_subiect where ts.id_proba=2 and "
				 +"((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))" 
				 + complement
				 +") order by 3"; 
				

			logger.debug("id_filiera="+idFiliera+"id_profil="+idProfil+"id_specializare="+idSpecializare);
			
			
			ps = getConnection().prepareStatement(sql);
			// 1 to 3 belong to the first branch and 4 to 6 to the proba 2 branch.
			ps.setInt(1,idFiliera);
			ps.setInt(2,idProfil);
			ps.setInt(3,idSpecializare);
			ps.setInt(4,idFiliera);
			ps.setInt(5,idProfil);
			ps.setInt(6,idSpecializare);


			
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				// The name column is read through citesteText with a 150-character buffer, so a
				// longer name is cut to 150 characters.
				char[] array = new char[150];
				String nume_tip_subiect = citesteText(rs, "nume_tip_subiect", array);
				int idProba = rs.getInt("id_proba");

				TipSubiectVo tipSubiectVo = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")), nume_tip_subiect, rs.getInt("id_disciplina"));
				tipSubiectVo.setValabil(rs.getBoolean("valabil"));
				// There is no default, so rows of a proba not listed are skipped. Probe 5 and 4
				// share slot 3, and 8 and 6 share slot 4; for example a proba 5 row lands next to
				// proba 4 rows.
				switch(idProba)
				{
					case 7:
						p7b.add(tipSubiectVo);
						break;
					case 2 :
						p7a.add(tipSubiectVo);
						break;
						
					case 6:
						p6.add(tipSubiectVo);
						break;
					case 8:
						p6.add(tipSubiectVo);
						break;
					case 4:
						p4.add(tipSubiectVo);
						break;
					case 5:
						p4.add(tipSubiectVo);
						break;
					case 3:
						p3.add(tipSubiectVo);
					break;
					
				}
			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getProbeBCDEF", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getProbeBCDEF ended");
		return probe;
	}

	/**
	 * Same query, binding and slotting as getProbeBCDEF, but the allocation and its valabil flag
	 * are read from alocare_tipuri_subiecte_old in both branches and in the complement.
	 */
	public static ArrayList[] getProbeBCDEFOld(int idFiliera, int idProfil,int idSpecializare) 
	{
		// The log messages use getProbeBCDEF's name, so log lines of the two methods cannot be
		// told apart.
		logger.debug("NomenclatoareDAO-getProbeBCDEF started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList[] probe = new ArrayList[5];
		ArrayList p7b = new ArrayList();
		ArrayList p7a = new ArrayList();
		ArrayList p6 = new ArrayList();
		ArrayList p4 = new ArrayList();
		ArrayList p3 = new ArrayList();
		probe[0] = p7b;
		probe[1] = p7a;
		probe[2] = p3;
		probe[3] = p4;
		probe[4] = p6;
		try 
		{
			String complement = "";
			
			if(idProfil!=6)
				complement = "union select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil "+ 
				"from tipuri_subiecte ts  inner join alocare_tipuri_subiecte_old ats "+
				"on ats.id_tip_subiect=ts.id_tip_subiect "+
				"and ts.id_proba in (6) and ts.id_disciplina in (38,39,40,41,42,43,44,45,46,47,68,69,70,71,72,73,74,75) "+
				"where "+
				"ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1) in  "+
				"(select s.id_specializare from specializari_asoc sa  inner join specializari s "+
				"on s.id_specializare=sa.id_specializare inner join profiluri p on p.id_profil=s.id_profil "+
				"and p.id_profil=6)"
			;
			 
			  
				 String sql = "select * from ("+ 
				 "select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
				 +"inner join alocare_tipuri_subiecte_old ats on ats.id_tip_subiect=ts.id_tip_subiect where ts.id_proba in (3,4,5,6,7,8) and "
				 +"((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))"
				 +"union "
				 +"select  ts.id_tip_subiect,ts.id_proba,ts.nume_tip_subiect,ts.id_disciplina,ats.valabil from tipuri_subiecte ts  "
				 +"inner join alocare_tipuri_subiecte_old ats on ats.id_tip_subiect=ts.id_tip_subiect "
				 +"inner join limbi_materne_asoc lma on lma.id_tip_subiect=ts.id_tip_subiect where ts.id_proba=2 and "
				 +"((ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=? and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=? and ifnull(id_specializare,-1)=-1) or "
				 +"(ifnull(id_filiera,-1)=-1 and  ifnull(id_profil,-1)=-1 and ifnull(id_specializare,-1)=?))" 
				 + complement
				 +") order by 3"; 
				

			logger.debug("id_filiera="+idFiliera+"id_profil="+idProfil+"id_specializare="+idSpecializare);
			
			
			ps = getConnection().prepareStatement(sql);
			ps.setInt(1,idFiliera);
			ps.setInt(2,idProfil);
			ps.setInt(3,idSpecializare);
			ps.setInt(4,idFiliera);
			ps.setInt(5,idProfil);
			ps.setInt(6,idSpecializare);


			
			rs = ps.executeQuery();
			while (rs.next()) 
			{
				char[] array = new char[150];
				String nume_tip_subiect = citesteText(rs, "nume_tip_subiect", array);
				int idProba = rs.getInt("id_proba");

				TipSubiectVo tipSubiectVo = new TipSubiectVo(new Integer(rs.getInt("id_tip_subiect")), nume_tip_subiect, rs.getInt("id_disciplina"));
				tipSubiectVo.setValabil(rs.getBoolean("valabil"));
				switch(idProba)
				{
					case 7:
						p7b.add(tipSubiectVo);
						break;
					case 2 :
						p7a.add(tipSubiectVo);
						break;
						
					case 6:
						p6.add(tipSubiectVo);
						break;
					case 8:
						p6.add(tipSubiectVo);
						break;
					case 4:
						p4.add(tipSubiectVo);
						break;
					case 5:
						p4.add(tipSubiectVo);
						break;
					case 3:
						p3.add(tipSubiectVo);
					break;
					
				}
			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getProbeBCDEF", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getProbeBCDEF ended");
		return probe;
	}

	
	/**
	 * Returns the modern languages wrapped as TipSubiectVo, with the language id as id and 0 as
	 * discipline id.
	 */
	public static ArrayList getLimbiModerne() {
		logger.debug("NomenclatoareDAO-getLimbiModerne started");
		Statement ps = null;
		ResultSet rs = null;
		ArrayList limbiModerne = new ArrayList();
		try {
			ps = getConnection().createStatement();
			rs = ps.executeQuery("select id_limba,nume_limba from limbi_moderne");
			while (rs.next()) {
				limbiModerne.add(new TipSubiectVo(new Integer(rs.getInt("id_limba")), rs.getString("nume_limba"),0));
			}
			
			
		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getLimbiModerne", e);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
		logger.debug("NomenclatoareDAO-getLimbiModerne ended");
		return limbiModerne;
	}


	/**
	 * Returns every row of disjunctie_discipline as a DisjunctieVo holding a subject-type id and
	 * two proba ids.
	 */
	public static ArrayList getDisjunctii() {
		logger.debug("NomenclatoareDAO-getDisjunctii started");
		Statement ps = null;
		ResultSet rs = null;
		ArrayList disjunctii = new ArrayList();
		try {
			ps = getConnection().createStatement();
			rs = ps.executeQuery("select * from disjunctie_discipline");
			while (rs.next()) {
				disjunctii.add(new DisjunctieVo(rs.getInt("id_tip_subiect"),rs.getInt("id_proba_1"),rs.getInt("id_proba_2")));
			}

		} catch (SQLException e) {
			// The error goes both to stderr and to the log.
			e.printStackTrace();
			logger.error("Eroare NomenclatoareDAO-getDisjunctii", e);

		} finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e) {
				}
			}
			if (ps != null) {
				try {
					ps.close();
				} catch (SQLException e) {
				}
			}
		}
		logger.debug("NomenclatoareDAO-getDisjunctii ended");
		return disjunctii;
	}
	
	/**
	 * Flat list of the specialisations joined to specializari_asoc; a specialisation associated
	 * more than once appears once per association row.
	 */
	public static ArrayList getSpecializariAsociate() {
		logger.debug("NomenclatoareDAO-getSpecializariAsociate started");
		PreparedStatement ps = null;
		ResultSet rs = null;
		ArrayList specializari = new ArrayList();
		try {
			ps = getConnection().prepareStatement(
					"select s.* from specializari s inner join specializari_asoc sa on  "
							+ "s.id_specializare=sa.id_specializare");
			rs = ps.executeQuery();
			while (rs.next()) {
				char[] array = new char[100];
				String cod = citesteText(rs, "COD_SPECIALIZARE", array);
				String nume = citesteText(rs, "NUME_SPECIALIZARE", array);
				specializari.add(new SpecializareVo(new Integer(rs.getInt("ID_SPECIALIZARE")), cod, nume));

			}

		} catch (SQLException e) {
			logger.error("Eroare NomenclatoareDAO-getSpecializariAsociate", e);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {
					rs.close();
				} catch (SQLException e) {
				}
			if (ps != null)
				try {
					ps.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("NomenclatoareDAO-getSpecializariAsociate ended");
		return specializari;
	}
	

	/**
	 * Closes the shared connection and clears it so the next getConnection opens a fresh one. If
	 * close throws, conn keeps the old object and the error is only logged.
	 */
	public static void closeConnection() {
		try {
			if (conn != null) {
				conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			logger.error(e);
		}
	}


	/**
	 * Maps each subject-type id (Integer) to its name across all of tipuri_subiecte; if an id
	 * occurred twice the later row's name would replace the earlier one.
	 */
	public static HashMap getTipuriSubiecte() 
	{
		logger.debug("NomenclatoareDAO-getTipuriSubiecte started");
		Statement ps = null;
		ResultSet rs = null;
		HashMap tipuriSubiecte = new HashMap();
		try 
		{
			ps = getConnection().createStatement();
			rs = ps.executeQuery("select * from tipuri_subiecte");
			while (rs.next()) 
			{
				tipuriSubiecte.put(new Integer(rs.getInt("id_tip_subiect")),rs.getString("nume_tip_subiect"));
			}

		} 
		catch (SQLException e) 
		{
			logger.error("Eroare NomenclatoareDAO-getTipuriSubiecte", e);

		} 
		finally 
		{
			if (rs != null) 
			{
				try 
				{
					rs.close();
				}
				catch (SQLException e) 
				{
				}
			}
			if (ps != null)
			 {
				try
				 {
					ps.close();
				} 
				catch (SQLException e)
				 {
				}
			}
		}
		logger.debug("NomenclatoareDAO-getTipuriSubiecte ended");
		return tipuriSubiecte;
	}
}
