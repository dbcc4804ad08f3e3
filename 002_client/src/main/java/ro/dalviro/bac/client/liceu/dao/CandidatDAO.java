/*
 * Reads and writes the candidat table of a local HSQLDB file database, along with the association,
 * config and exam-centre tables tied to it. It works through one static connection that
 * getConnection opens on first use and that every method without a Connection argument shares.
 * Searches build SQL from their filters, bind the values and turn each row into an ElevVo, either
 * through citesteElev or an inline copy of its reads. Report methods fill Report3Vo, AdeverintaVo,
 * ListaNoteVo or a HashMap and format marks with the getNota helpers. The batch writes (uploads,
 * imports, bulk updates, deletes and changeSession) switch the shared connection to manual commit,
 * commit at the end, roll back on SQLException and restore auto-commit in finally. New ids have
 * the form UI_, then the unit id padded to seven digits, then _ and a number one past the largest
 * numeric suffix of any UI id; methods given a Connection work on that database and never close
 * it.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.AdeverintaVo;
import ro.dalviro.bac.client.liceu.model.ClasaVo;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.ListaNoteVo;
import ro.dalviro.bac.client.liceu.model.Report3Vo;
import ro.dalviro.bac.client.liceu.model.SpecializareVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.Globals;

/**
 * Data access object pentru entitatea Candidat
 *
 */
public class CandidatDAO {

	/**
	 * Shared by every method that is not handed a Connection. getConnection sets it on first use
	 * and setConnection replaces it. closeConnection closes it and sets it back to null, so the
	 * next call opens a fresh one.
	 */
	private static Connection conn = null;
	
	/**
	 * Logger named after the class. Most methods log a debug line at start and end, and errors are
	 * logged together with the SQLException.
	 */
	static Logger logger = Logger.getLogger(CandidatDAO.class.getName());
	
	/**
	 * creaza o conexiune la baza de date
	 */
	public static Connection getConnection() {
		// The connection is opened only while the field is null; later calls return the same
		// object. If opening fails, the error is logged, null is returned and the field stays
		// null, so the next call tries again.
		if (conn == null) {
			try {
				logger.debug("creating CandidatDAO connection");
				// Loading the HSQLDB driver class registers it with DriverManager, which needs it
				// before it can resolve the jdbc:hsqldb URL below.
				Class.forName("org.hsqldb.jdbcDriver");
				// The file URL is relative, so the database is looked up under a data directory of
				// the process's working directory; starting the program from another directory
				// points it at a different database.
				conn=DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat","sa","");
			} catch (Exception ex) {
				logger.error("Eroare creare conexiune - CandidatDAO",ex);
			}
		}
		return conn;
	}
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates(int idCentru) throws DBException {
		// An empty name and first name become the pattern %%, which matches every non-null name,
		// and zero filter ids add no filter, so only the centre restricts the list. The null
		// argument selects the shared connection.
		return getCandidates("","",0,0,0,null,0,0,idCentru,null,null,null,null);
	}
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates() throws DBException {
		// Goes through the five-argument overload, which sets the centre to -1, so candidates of
		// every centre are returned.
		return getCandidates("","",0,0,0);	
	}
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates(Connection connection) throws DBException {
		// Same unfiltered search on the given connection, which the 13-argument method uses
		// instead of the shared one whenever it is not null. The connection is not closed here.
		return getCandidates("","",0,0,0,connection,0,0,-1,null,null,null,null);	
	}
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates(String nume,String prenume,int idFiliera,int idProfil,int idSpecializare) throws DBException {
        // -1 for the centre disables that filter; 0 would keep only candidates whose id_centru is
        // 0. No class filter and no name mode are passed, so names are matched as contains.
        return getCandidates(nume,prenume,idFiliera,idProfil,idSpecializare,null,0,0,-1,null,null,null,null);
	}
	
    /**
     * returneaza o lista cu obiecte de tipul ElevVo 
     */
    public static ArrayList getCandidates(String nume,String prenume,int idFiliera,int idProfil,int idSpecializare, int probeFilter, int limbaMaternaFilter) throws DBException {
        // probeFilter and limbaMaternaFilter are passed on unchanged; the centre stays -1, meaning
        // all centres.
        return getCandidates(nume,prenume,idFiliera,idProfil,idSpecializare,null,probeFilter,limbaMaternaFilter,-1,null,null,null,null);
    }
    
    /**
     * returneaza o lista cu obiecte de tipul ElevVo 
     */
    public static ArrayList getCandidates(String nume,String prenume,int idFiliera,int idProfil,int idSpecializare, int probeFilter, int limbaMaternaFilter, int idCentru) throws DBException {
        // Adds the centre filter to the seven-argument search; -1 here still means every centre.
        return getCandidates(nume,prenume,idFiliera,idProfil,idSpecializare,null,probeFilter,limbaMaternaFilter,idCentru,null,null,null,null);
    }
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates(String nume,String prenume,int idFiliera,int idProfil,int idSpecializare, int probeFilter, int limbaMaternaFilter, int idCentru, String numeClasa, String tipClasa,String modeNume, String modePrenume) throws DBException {
		// Only the connection is filled in (null, so the shared one); every other argument keeps
		// its position in the full method.
		return getCandidates(nume,prenume,idFiliera,idProfil,idSpecializare,null,probeFilter,limbaMaternaFilter,idCentru,numeClasa,tipClasa,modeNume,modePrenume);
	}
	
	
	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidates(String nume,String prenume,int idFiliera,int idProfil,int idSpecializare,Connection connection, int probeFilter, int limbaMaternaFilter, int idCentru, String numeClasa, String tipClasa,String modeNume, String modePrenume) throws DBException {
		logger.debug("CandidatDAO-getCandidates started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		
		// The candidat alias c stays the first table. Every branch below ends the clause with a
		// where, so the later filters can always start with and.
		String sql = "select * from candidat c ";
		
		// The specialisation is only looked at when a branch and a profile are also given, and the
		// profile only when a branch is given. Example: idFiliera 0 with idSpecializare 5 adds no
		// filter at all, while idFiliera 2, idProfil 0, idSpecializare 5 filters on branch 2 only.
		if (idFiliera > 0) {
			if (idProfil > 0) {
				if(idSpecializare > 0) {
					// The inner join to specializari_asoc drops candidates whose specialisation is
					// not listed there, in this branch and in the two others.
					sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare where c.id_specializare=" + idSpecializare;
				} else {
					// Profile filter: joins candidat to specializari_asoc, then specializari, then
					// profiluri, and keeps the rows of profile idProfil.
					sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare inner join specializari s on sa.id_specializare=s.id_specializare inner join profiluri p on p.id_profil=s.id_profil where p.id_profil=" + idProfil;	
				}
			} else {
				// Branch filter: goes one join further, to filiere, and keeps the rows of branch
				// idFiliera.
				sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare  inner join specializari s on sa.id_specializare=s.id_specializare inner join profiluri p on p.id_profil=s.id_profil inner join filiere f on f.id_filiera=p.id_filiera where f.id_filiera=" + idFiliera;
			}
		} else 
			sql = sql + " where 0=0 ";
		
        // Keeps only candidates with at least one choice still missing: proba D, proba E or the
        // modern language, plus the mother tongue when limbaMaternaFilter is above 0. ifnull
        // counts a NULL id as 0, so unset and cleared choices are treated alike.
        if(probeFilter > 0) {
            sql = sql + "and (ifnull(c.id_proba_d,0)=0 or ifnull(c.id_proba_e,0)=0  or ifnull(c.id_limba_moderna,0)=0 ";
            if(limbaMaternaFilter > 0)
                sql = sql + " or ifnull(c.id_limba_materna,0)=0 ";
            sql = sql + ") ";
        }
		
		// Placeholders 1 and 2. The column is lowered in SQL and the pattern in Java below, so the
		// match ignores case.
		sql = sql + " and LCASE(nume) like ? and LCASE(prenume) like ?";
		
		// -1 disables the centre filter; any other value, 0 included, is compared with id_centru.
		if (idCentru > -1) {
			sql = sql + " and id_centru = " + idCentru;
		}
		
		// Adds placeholders 3 and 4 for the class name and type. They exist only when numeClasa is
		// not null, and the binding further down tests the same condition.
		if (numeClasa != null) {
			sql = sql + " and nume_clasa=? and tip_clasa=? ";
		}
				
		// Sorted by nume, then initiala_tatalui, then prenume, the order the other lists of the
		// class also use.
		sql = sql + " order by nume,initiala_tatalui,prenume ";
		
		try {
			// A null argument selects the shared connection; a connection passed in stays open
			// after the call.
			if (connection == null) 
				statement = getConnection().prepareStatement(sql);
			else
				statement = connection.prepareStatement(sql);
			
			// A mode containing "începe cu" makes the name a prefix pattern; any other mode, or
			// null, makes it a contains pattern. Example: nume "Pop" gives "pop%" for that mode
			// and "%pop%" otherwise. nume must not be null here.
			if (modeNume != null && modeNume.indexOf("începe cu")>=0 )
					statement.setString(1, nume.toLowerCase() + "%");
			else
					statement.setString(1,"%" + nume.toLowerCase() + "%");
			
			// Same rule for the first name, bound to placeholder 2.
			if (modePrenume != null && modePrenume.indexOf("începe cu")>=0)
				statement.setString(2, prenume.toLowerCase() + "%");
			else
				statement.setString(2, "%" + prenume.toLowerCase() + "%");
			// Bound only under the same condition that added placeholders 3 and 4 to the SQL, so
			// the indexes match.
			if(numeClasa != null) {
				statement.setString(3, numeClasa);
				statement.setString(4, tipClasa);
			}
			rs = statement.executeQuery();
			
			// Each row becomes an ElevVo through citesteElev, in the order set by the order by
			// clause.
			while (rs.next()) {
				//adaug obiectul la lista de return
				returnArray.add(citesteElev(rs));
			}
		} catch (SQLException ex) {
			// The whole SQL is logged before the error, so the filters that produced it can be
			// read back. The caller gets the SQLException wrapped in a DBException.
			logger.info(" sql = " + sql);
			logger.error("Eroare CandidatDAO-getCandidates",ex); 
			throw new DBException(ex);
		}  catch (IOException e) {
            // An IOException from reading a name is only printed; the method then returns the
            // candidates read before it.
            e.printStackTrace();
        } finally {
			// The result set and statement are closed. The connection is left open, because it is
			// either the shared one or the caller's.
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		
		logger.debug("CandidatDAO-getCandidates ended");
		return returnArray;
			
	}
	
	

	/**
	 * Cautarea din SearchPanel, pe conexiunea comuna (vezi varianta cu Connection).
	 */
	public static ArrayList getCandidates(String nume, String prenume, int idFiliera, int idProfil, int idSpecializare,
			int probeFilter, int limbaMaternaFilter, int idSubcomisie, int idUnitate, ClasaVo clasa, String stareFinala,
			String sex, int promotie, String modeNume, String modePrenume) throws DBException {
		// Passes a null connection, so the filtered search runs on the shared one.
		return getCandidates(nume, prenume, idFiliera, idProfil, idSpecializare, null, probeFilter, limbaMaternaFilter,
				idSubcomisie, idUnitate, clasa, stareFinala, sex, promotie, modeNume, modePrenume);
	}

	/**
	 * returneaza candidatii care trec de toate filtrele, ordonati dupa nume, initiala, prenume.
	 * Name and first name: "contains", or "starts with" when the mode holds "începe cu". The most
	 * specific of specialisation, profile, branch above 0 filters. probeFilter / limbaMaternaFilter:
	 * options left out, as in the 13-argument search. idSubcomisie: -1 all, 0 the unassigned,
	 * otherwise that subcommission (id_grupa). idUnitate: 0 all, otherwise the unit's candidates.
	 * clasa: null or id 0 ("Toate") all. stareFinala: null or "Toţi" all, "Ceilalţi" those not
	 * eliminated, absent nor failed, otherwise that final state. sex "M"/"F" from the first CNP
	 * digit (1,3,5,7 / 2,4,6,8), null all. promotie: 0 all, 1 current, 2 earlier years.
	 */
	public static ArrayList getCandidates(String nume, String prenume, int idFiliera, int idProfil, int idSpecializare,
			Connection connection, int probeFilter, int limbaMaternaFilter, int idSubcomisie, int idUnitate, ClasaVo clasa,
			String stareFinala, String sex, int promotie, String modeNume, String modePrenume) throws DBException {
		logger.debug("CandidatDAO-getCandidates(filtre) started");
		// Every filter value goes into valori in the same order as its ? in the SQL, and the loop
		// further down binds them by position. A new filter must append to both together.
		StringBuffer sql = new StringBuffer("select * from candidat c where LCASE(c.nume) like ? and LCASE(c.prenume) like ?");
		ArrayList valori = new ArrayList();
		// Placeholders 1 and 2 take the name and first-name patterns built by modelCautare.
		valori.add(modelCautare(nume, modeNume));
		valori.add(modelCautare(prenume, modePrenume));
		// Only the most specific id above 0 filters, through subqueries on specializari and
		// profiluri rather than joins, so specializari_asoc plays no part. Example: idFiliera 2,
		// idProfil 0, idSpecializare 7 keeps only id_specializare 7.
		if (idSpecializare > 0) {
			sql.append(" and c.id_specializare=?");
			valori.add(new Integer(idSpecializare));
		} else if (idProfil > 0) {
			// A profile matches every candidate whose specialisation belongs to that profile.
			sql.append(" and c.id_specializare in (select s.id_specializare from specializari s where s.id_profil=?)");
			valori.add(new Integer(idProfil));
		} else if (idFiliera > 0) {
			// A branch matches through its profiles: specialisations whose profile has id_filiera
			// equal to the value.
			sql.append(" and c.id_specializare in (select s.id_specializare from specializari s inner join profiluri p "
					+ "on p.id_profil=s.id_profil where p.id_filiera=?)");
			valori.add(new Integer(idFiliera));
		}
		// Same missing-choice filter as the 13-argument search; it adds no placeholder.
		if (probeFilter > 0) {
			sql.append(" and (ifnull(c.id_proba_d,0)=0 or ifnull(c.id_proba_e,0)=0 or ifnull(c.id_limba_moderna,0)=0");
			if (limbaMaternaFilter > 0)
				sql.append(" or ifnull(c.id_limba_materna,0)=0");
			sql.append(")");
		}
		// 0 keeps candidates with no subcommission (NULL or 0), a value above 0 keeps one
		// subcommission, and any negative value, such as -1, adds nothing.
		if (idSubcomisie == 0) {
			sql.append(" and ifnull(c.id_grupa,0)=0");
		} else if (idSubcomisie > 0) {
			sql.append(" and c.id_grupa=?");
			valori.add(new Integer(idSubcomisie));
		}
		// ConfigDAO.conditieUnitate supplies SQL text for the unit, and exactly one value, from
		// ConfigDAO.valoareUnitate, is appended for it. That text therefore has to carry exactly
		// one placeholder.
		if (idUnitate > 0) {
			sql.append(" and ").append(ConfigDAO.conditieUnitate("c.id_unitate", idUnitate));
			valori.add(new Integer(ConfigDAO.valoareUnitate(idUnitate)));
		}
		// Both sides go through ifnull, so a class stored as NULL matches a ClasaVo whose name or
		// type is null ('' equals '').
		if (clasa != null && clasa.getId() != 0) {
			sql.append(" and ifnull(c.nume_clasa,'')=? and ifnull(c.tip_clasa,'')=?");
			valori.add(clasa.getNumeClasa() == null ? "" : clasa.getNumeClasa());
			valori.add(clasa.getTipClasa() == null ? "" : clasa.getTipClasa());
		}
		// ifnull turns a NULL final state into '', which is not one of the three excluded states,
		// so candidates with no state yet are kept by the STARE_CEILALTI choice.
		if (stareFinala != null && !Globals.STARE_TOTI.equals(stareFinala)) {
			if (Globals.STARE_CEILALTI.equals(stareFinala)) {
				sql.append(" and ifnull(c.stare_rezultat_final,'') not in (?,?,?)");
				valori.add(Globals.STARE_ELIMINAT);
				valori.add(Globals.STARE_NEPREZENTAT);
				valori.add(Globals.STARE_RESPINS);
			} else {
				// Any other value is matched exactly; a NULL stored state never equals it.
				sql.append(" and c.stare_rezultat_final=?");
				valori.add(stareFinala);
			}
		}
		if (Globals.SEX_M.equals(sex) || Globals.SEX_F.equals(sex)) {
			// the first CNP digit: 1/3/5/7 men, 2/4/6/8 women (born 1900-1999, 1800-1899, 2000-2099, residents)
			int prima = Globals.SEX_M.equals(sex) ? 1 : 2;
			// The loop yields prima, prima + 2, prima + 4 and prima + 6 as four prefix patterns,
			// one per like. Any other sex value, null included, adds no condition.
			sql.append(" and (c.cnp like ? or c.cnp like ? or c.cnp like ? or c.cnp like ?)");
			for (int i = 0; i < 4; i++)
				valori.add((prima + 2 * i) + "%");
		}
		// promotie 1 binds false and 2 binds true. ifnull makes a NULL promotie_anterioara count
		// as false, so it falls under 1. Other values, 0 included, add nothing.
		if (promotie == 1 || promotie == 2) {
			sql.append(" and ifnull(c.promotie_anterioara,false)=?");
			valori.add(new Boolean(promotie == 2));
		}
		sql.append(" order by c.nume,c.initiala_tatalui,c.prenume");

		PreparedStatement statement = null;
		ResultSet rs = null;
		ArrayList returnArray = new ArrayList();
		try {
			// A null connection selects the shared one, which stays open; a connection passed in
			// is not closed either.
			statement = (connection == null ? getConnection() : connection).prepareStatement(sql.toString());
			// Binds each value by its runtime type: Integer with setInt, Boolean with setBoolean,
			// anything else as a String. The index is i + 1 because JDBC parameters start at 1.
			for (int i = 0; i < valori.size(); i++) {
				Object valoare = valori.get(i);
				if (valoare instanceof Integer)
					statement.setInt(i + 1, ((Integer) valoare).intValue());
				else if (valoare instanceof Boolean)
					statement.setBoolean(i + 1, ((Boolean) valoare).booleanValue());
				else
					statement.setString(i + 1, (String) valoare);
			}
			rs = statement.executeQuery();
			while (rs.next()) {
				// citesteElev leaves out the unit, subcommission, fara_inscriere, contest flags
				// and lucrare ids, so they are read here. updateElev writes id_unitate, id_grupa
				// and fara_inscriere back from the ElevVo, and exportElev(ElevVo,Connection,int)
				// writes all of them, so an object from this search carries them to those calls.
				ElevVo elev = citesteElev(rs);
				elev.setIdUnitate(rs.getInt("id_unitate"));
				elev.setIdGrupa(rs.getInt("id_grupa"));
				elev.setFaraInscriere(rs.getInt("fara_inscriere"));
				elev.setContestRomana(rs.getBoolean("contest_romana"));
				elev.setContestMaterna(rs.getBoolean("contest_materna"));
				elev.setContestProbad(rs.getBoolean("contest_probad"));
				elev.setContestProbae(rs.getBoolean("contest_probae"));
				elev.setContestProbaf(rs.getBoolean("contest_probaf"));
				elev.setIdLucrare1(rs.getInt("id_lucrare_1"));
				elev.setIdLucrare2(rs.getInt("id_lucrare_2"));
				elev.setIdLucrare3(rs.getInt("id_lucrare_3"));
				elev.setIdLucrare4(rs.getInt("id_lucrare_4"));
				returnArray.add(elev);
			}
		} catch (SQLException ex) {
			// The SQL is logged before the error, as in the 13-argument search.
			logger.info(" sql = " + sql);
			logger.error("Eroare CandidatDAO-getCandidates(filtre)", ex);
			throw new DBException(ex);
		} catch (IOException e) {
			logger.error("Eroare CandidatDAO-getCandidates(filtre)", e);
			throw new DBException(e);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex1){}
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-getCandidates(filtre) ended");
		return returnArray;
	}

	/**
	 * "pop%" when the mode says "începe cu", otherwise "%pop%" (lower case; null text is "").
	 */
	private static String modelCautare(String text, String mod) {
		// A null text is treated as empty, which gives % or %% and matches every non-null value.
		String t = text == null ? "" : text.toLowerCase();
		// The mode only has to contain Globals.INCEPE, not equal it. Example: text "Ion" with such
		// a mode gives "ion%"; with a null mode it gives "%ion%".
		return (mod != null && mod.indexOf(Globals.INCEPE) >= 0) ? t + "%" : "%" + t + "%";
	}

	/**
	 * One ElevVo from the current row of a "select * from candidat" result, with the fields the
	 * search list and the candidate form use.
	 */
	private static ElevVo citesteElev(ResultSet rs) throws SQLException, IOException {
		ElevVo currentElev = null;
		    // The name columns are read as character streams with a single read call into a
		    // 100-character buffer, so at most 100 characters are kept. An empty stream returns
		    // -1, which Math.max turns into an empty string.
		    char[] buffer = new char[100];
		    int count = 0;
		    count = rs.getCharacterStream("NUME").read(buffer);
		    String numeS = new String(buffer,0,Math.max(count,0));
		    // The same buffer is reused for the first name; the String built from it above already
		    // holds its own copy of the characters.
		    count = rs.getCharacterStream("PRENUME").read(buffer);
		    String prenumeS = new String(buffer,0,Math.max(count,0));
                // The id and the birth date stay strings, as the table holds them.
                currentElev = new ElevVo(rs.getString("ID"),numeS,prenumeS,rs.getString("DATANASTERII"));
			// For numeric and boolean columns JDBC returns 0, 0.0 or false when the value is SQL
			// NULL, so an unset mark and a mark of 0 read the same.
			currentElev.setIdSpecializare(rs.getInt("ID_SPECIALIZARE"));
			currentElev.setNotaRomanaOral(rs.getDouble("rom_oral"));
			currentElev.setNotaRomanaScris(rs.getDouble("rom_scris"));
			// rom_oral_admis and mat_oral_admis are read as ints; the certificate queries further
			// down treat any value other than 0 as admitted.
			currentElev.setRomanaOralAdmis(rs.getInt("rom_oral_admis"));
			currentElev.setStareRomanaOral(rs.getString("stare_rom_oral"));
			currentElev.setStareRomanaScris(rs.getString("stare_rom_scris"));
			currentElev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
			currentElev.setNotaLimbaMaternaOral(rs.getDouble("mat_oral"));
			currentElev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
			currentElev.setStareMaternaOral(rs.getString("stare_mat_oral"));
			currentElev.setStareMaternaScris(rs.getString("stare_mat_scris"));
			currentElev.setLimbaMaternaOralAdmis(rs.getInt("mat_oral_admis"));
			currentElev.setIdProbaD(rs.getInt("id_proba_d"));
			currentElev.setIdProbaE(rs.getInt("id_proba_e"));
			currentElev.setIdProbaF(rs.getInt("id_proba_f"));	
			currentElev.setNotaProbaD(rs.getDouble("nota_proba_d"));
			currentElev.setNotaProbaE(rs.getDouble("nota_proba_e"));
			currentElev.setNotaProbaF(rs.getDouble("nota_proba_f"));
			currentElev.setStareProbaD(rs.getString("stare_probad"));
			currentElev.setStareProbaE(rs.getString("stare_probae"));
			currentElev.setStareProbaF(rs.getString("stare_probaf"));
			
			currentElev.setIdLimbaModerna(rs.getInt("id_limba_moderna"));
			
			currentElev.setNotaLimbaModerna(rs.getDouble("nota_limba_moderna"));
			currentElev.setStareModerna(rs.getString("stare_limba_moderna"));
			
			currentElev.setIdCentru(rs.getInt("id_centru"));
			currentElev.setCnp(rs.getString("cnp"));
			currentElev.setInitialaTatalui(rs.getString("initiala_tatalui"));
			// The final state and average are read as stored; getCandidatesFromBackup blanks them
			// instead.
			currentElev.setStareRezultatFinal(rs.getString("stare_rezultat_final"));
			currentElev.setMedia(rs.getDouble("media"));
			
			// The finala flags decide, in the report queries, whether the appeal mark replaces the
			// written mark.
			currentElev.setFinalaRomana(rs.getBoolean("finala_romana"));
			currentElev.setFinalaMaterna(rs.getBoolean("finala_materna"));
			currentElev.setFinalaProbaD(rs.getBoolean("finala_probad"));
			currentElev.setFinalaProbaE(rs.getBoolean("finala_probae"));
			currentElev.setFinalaProbaF(rs.getBoolean("finala_probaf"));
			
			// Appeal marks, one per test; 0.0 when never set.
			currentElev.setNotaContestatieRomana(rs.getDouble("nota_contestatie_romana"));
			currentElev.setNotaContestatieMaterna(rs.getDouble("nota_contestatie_materna"));
			currentElev.setNotaContestatieProbaD(rs.getDouble("nota_contestatie_probad"));
			currentElev.setNotaContestatieProbaE(rs.getDouble("nota_contestatie_probae"));
			currentElev.setNotaContestatieProbaF(rs.getDouble("nota_contestatie_probaf"));
			
			currentElev.setFormaInvatamant(rs.getString("forma_invatamant"));
			currentElev.setNumeClasa(rs.getString("nume_clasa"));
			currentElev.setTipClasa(rs.getString("tip_clasa"));
			currentElev.setModOralAdmis(rs.getInt("mod_oral_admis"));
			currentElev.setPromotieAnterioara(rs.getBoolean("promotie_anterioara"));
			
			currentElev.setRecRom(rs.getBoolean("rec_rom"));
			currentElev.setRecRomOral(rs.getBoolean("rec_rom_oral"));
			currentElev.setRecMat(rs.getBoolean("rec_mat"));
			currentElev.setRecMatOral(rs.getBoolean("rec_mat_oral"));
			currentElev.setRecMod(rs.getBoolean("rec_mod"));
			currentElev.setRecProbaD(rs.getBoolean("rec_probad"));
			currentElev.setRecProbaE(rs.getBoolean("rec_probae"));
			currentElev.setRecProbaF(rs.getBoolean("rec_probaf"));
			// flag_update is read here; updateSubcomisiiCandidati only moves candidates whose
			// flag_update is 0.
			currentElev.setFlagUpdate(rs.getInt("flag_update"));
			currentElev.setCorigent(rs.getBoolean("corigent"));
			
			currentElev.setJocSportiv(rs.getString("joc_sportiv"));
			
			
			currentElev.setMedieProbaA(rs.getDouble("medie_gen_a"));
			currentElev.setMedieProbaB(rs.getDouble("medie_gen_b"));
			currentElev.setMedieProbaC(rs.getDouble("medie_gen_c"));
			currentElev.setMedieProbaD(rs.getDouble("medie_gen_d"));
			currentElev.setMedieProbaE(rs.getDouble("medie_gen_e"));
			currentElev.setMedieProbaF(rs.getDouble("medie_gen_f"));
			
			currentElev.setMatProbaD(rs.getBoolean("mat_probad"));
			currentElev.setMatProbaE(rs.getBoolean("mat_probae"));
			currentElev.setMatProbaF(rs.getBoolean("mat_probaf"));
			
			currentElev.setIdProbaFBis(rs.getInt("id_proba_f_bis"));
			currentElev.setSustineFBis(rs.getBoolean("sustine_f_bis"));
			
			currentElev.setMediu(rs.getString("mediu"));
			
			// The five ID_NOTA_MOD values feed formatNotaModerna, which turns each value from 1 to
			// 4 into a level code.
			currentElev.setIdNotaMod1(rs.getInt("ID_NOTA_MOD1"));
			currentElev.setIdNotaMod2(rs.getInt("ID_NOTA_MOD2"));
			currentElev.setIdNotaMod3(rs.getInt("ID_NOTA_MOD3"));
			currentElev.setIdNotaMod4(rs.getInt("ID_NOTA_MOD4"));
			currentElev.setIdNotaMod5(rs.getInt("ID_NOTA_MOD5"));
			
			currentElev.setSesiuneSpeciala(rs.getBoolean("sesiune_speciala"));
			currentElev.setIdLimbaModernaBis(rs.getInt("id_limba_moderna_bis"));
			currentElev.setNotaLimbaModernaBis(rs.getDouble("nota_limba_moderna_bis"));
			currentElev.setIdCertModerna(rs.getInt("id_cert_moderna"));
			currentElev.setIdCertModernaBis(rs.getInt("id_cert_moderna_bis"));
			currentElev.setRecModBis(rs.getBoolean("rec_mod_bis"));
			
			currentElev.setDisciplinaFrancofona(rs.getInt("DISCIPLINA_FRANCOFONA"));
			currentElev.setNotaSpecificaFrancofona1(rs.getDouble("NOTA_SPECIFICA_1"));
			currentElev.setNotaSpecificaFrancofona2(rs.getDouble("NOTA_SPECIFICA_2"));
			currentElev.setNotaSpecificaFrancofona3(rs.getDouble("NOTA_SPECIFICA_3"));
			
			currentElev.setSustineSubiecte2007(rs.getBoolean("SUSTINE_SUB_2007"));
		return currentElev;
	}

	/**
	 * returneaza o lista cu obiecte de tipul ElevVo 
	 */
	public static ArrayList getCandidatesFromBackup(Connection connection) throws DBException {
		logger.debug("CandidatDAO-getCandidates started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		
		// ifnull makes a missing average count as 0.0, so candidates with no average are taken
		// along with those below 6. A candidate at exactly 6.00 is left out.
		String sql = "select * from candidat c where ifnull(media,0.0)<6 ";
		
		try {
			// A null connection selects the shared one; changeSession passes null.
			if (connection == null) 
				statement = getConnection().prepareStatement(sql);
			else
				statement = connection.prepareStatement(sql);
			
			rs = statement.executeQuery();
			
			//intializez obiectul ce va fi adaugat in lista
			ElevVo currentElev = null;
			
			while (rs.next()) {
			    // Names are read as in citesteElev: one read into a 100-character buffer, with -1
			    // turned into an empty string.
			    char[] buffer = new char[100];
			    int count = 0;
			    count = rs.getCharacterStream("NUME").read(buffer);
			    String numeS = new String(buffer,0,Math.max(count,0));
			    count = rs.getCharacterStream("PRENUME").read(buffer);
			    String prenumeS = new String(buffer,0,Math.max(count,0));
				// Unlike citesteElev, only the columns needed to carry results into a new session
				// are read, and several of them are rewritten below.
				currentElev = new ElevVo(rs.getString("ID"),numeS,prenumeS,rs.getString("DATANASTERII"));
				currentElev.setIdSpecializare(rs.getInt("ID_SPECIALIZARE"));
				currentElev.setNotaRomanaOral(rs.getDouble("rom_oral"));
				currentElev.setNotaRomanaScris(rs.getDouble("rom_scris"));
				currentElev.setRomanaOralAdmis(rs.getInt("rom_oral_admis"));
				currentElev.setRecRomOral(rs.getBoolean("rec_rom_oral"));
				currentElev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
				currentElev.setNotaLimbaMaternaOral(rs.getDouble("mat_oral"));
				currentElev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
				currentElev.setRecMatOral(rs.getBoolean("rec_mat_oral"));
				currentElev.setLimbaMaternaOralAdmis(rs.getInt("mat_oral_admis"));				
				currentElev.setIdProbaD(rs.getInt("id_proba_d"));					
				currentElev.setIdProbaE(rs.getInt("id_proba_e"));
				currentElev.setIdProbaF(rs.getInt("id_proba_f"));
				currentElev.setNotaProbaD(rs.getDouble("nota_proba_d"));
				currentElev.setNotaProbaE(rs.getDouble("nota_proba_e"));
				currentElev.setNotaProbaF(rs.getDouble("nota_proba_f"));				
				currentElev.setIdLimbaModerna(rs.getInt("id_limba_moderna"));
				currentElev.setNotaLimbaModerna(rs.getDouble("nota_limba_moderna"));
				currentElev.setRecMod(rs.getBoolean("rec_mod"));
				currentElev.setCnp(rs.getString("cnp"));
				currentElev.setInitialaTatalui(rs.getString("initiala_tatalui"));
                // The final state and average are blanked, so the candidate starts the new session
                // without a final result.
                currentElev.setStareRezultatFinal("");
                currentElev.setMedia(0);
				
				currentElev.setFinalaRomana(rs.getBoolean("finala_romana"));
				currentElev.setFinalaMaterna(rs.getBoolean("finala_materna"));
				currentElev.setFinalaProbaD(rs.getBoolean("finala_probad"));
				currentElev.setFinalaProbaE(rs.getBoolean("finala_probae"));
				currentElev.setFinalaProbaF(rs.getBoolean("finala_probaf"));
				
				currentElev.setNotaContestatieRomana(rs.getDouble("nota_contestatie_romana"));
				currentElev.setNotaContestatieMaterna(rs.getDouble("nota_contestatie_materna"));
				currentElev.setNotaContestatieProbaD(rs.getDouble("nota_contestatie_probad"));
				currentElev.setNotaContestatieProbaE(rs.getDouble("nota_contestatie_probae"));
				currentElev.setNotaContestatieProbaF(rs.getDouble("nota_contestatie_probaf"));
				
				currentElev.setRecProbaF(rs.getBoolean("rec_probaf"));
				currentElev.setFormaInvatamant(rs.getString("forma_invatamant"));
				currentElev.setNumeClasa(rs.getString("nume_clasa"));
				currentElev.setTipClasa(rs.getString("tip_clasa"));
				currentElev.setModOralAdmis(rs.getInt("mod_oral_admis"));
				currentElev.setPromotieAnterioara(rs.getBoolean("promotie_anterioara"));
                // corigent is cleared for every candidate carried over.
                currentElev.setCorigent(false);				
								
				currentElev.setJocSportiv(rs.getString("joc_sportiv"));
				
				// These reads, and the two groups after the results, sit in a try whose catch is
				// empty. A database without those columns still loads, and the fields keep the
				// ElevVo defaults.
				try {
				    currentElev.setMatProbaD(rs.getBoolean("mat_probad"));
				    currentElev.setMatProbaE(rs.getBoolean("mat_probae"));
				    currentElev.setMatProbaF(rs.getBoolean("mat_probaf"));
				} catch(SQLException exc) {
				}
				
				// Set to true when any result below is carried over while the current session is
				// SESIUNEA_I, and applied to the candidate at the end.
				boolean promotieAnterioara = false;
                // The marks chosen below for the written tests: the appeal mark when the finala
                // flag is set, otherwise the plain mark.
                double notaAdaugatRomana = 0;
                double notaAdaugatMaterna = 0;
                double notaAdaugatD = 0;
                double notaAdaugatE = 0;

				
				//verific nota orala la romana
				if(currentElev.getNotaRomanaOral() > 0 || currentElev.isRecRomOral()) {
					currentElev.setRecRomOral(true);
					currentElev.setStareRomanaOral("Reuşit");
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setStareRomanaOral("");
					currentElev.setNotaRomanaOral(0);
				}
				
			
				
				// For written Romanian the appeal mark replaces the written one when finala_romana
				// is set. Example: rom_scris 4.50, finala set, appeal mark 5.25 gives 5.25, which
				// is at least 5, so it is recognised and stored as rom_scris; an appeal mark of
				// 4.80 clears the mark and state.
				if(currentElev.isFinalaRomana())
					notaAdaugatRomana = currentElev.getNotaContestatieRomana();
				else
					notaAdaugatRomana = currentElev.getNotaRomanaScris();
				if(notaAdaugatRomana >= 5) {
					currentElev.setRecRom(true);
					currentElev.setStareRomanaScris("Reuşit");
					currentElev.setNotaRomanaScris(notaAdaugatRomana);
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaRomanaScris(0);
					currentElev.setStareRomanaScris("");
				}
				
				//verific nota la limba moderna
				if(currentElev.getNotaLimbaModerna() > 0 || currentElev.isRecMod()) {
					currentElev.setRecMod(true);
					currentElev.setStareModerna("Reuşit");
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaLimbaModerna(0);
					currentElev.setStareModerna("");
				}
				
				//verific nota la limba materna
				if(currentElev.getNotaLimbaMaternaOral() > 0 || currentElev.isRecMatOral()) {
					currentElev.setRecMatOral(true);
					currentElev.setStareMaternaOral("Reuşit");
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaLimbaMaternaOral(0);
					currentElev.setStareMaternaOral("");
				}
				
				// Written mother tongue: same rule as written Romanian, taking the appeal mark
				// when finala_materna is set and carrying it over from 5 up.
				if(currentElev.isFinalaMaterna())
					notaAdaugatMaterna = currentElev.getNotaContestatieMaterna();
				else
					notaAdaugatMaterna = currentElev.getNotaLimbaMaternaScris();
				if(notaAdaugatMaterna >= 5) {
					currentElev.setRecMat(true);
					currentElev.setStareMaternaScris("Reuşit");
					currentElev.setNotaLimbaMaternaScris(notaAdaugatMaterna);
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaLimbaMaternaScris(0);
					currentElev.setStareMaternaScris("");
				}
				
				
				//verific nota la proba D
				if(currentElev.isFinalaProbaD())
					notaAdaugatD = currentElev.getNotaContestatieProbaD();
				else
					notaAdaugatD = currentElev.getNotaProbaD();
				// Proba D takes the appeal mark when finala_probad is set and is carried over from
				// 5 up; a carried-over test also has its mat_probad flag cleared.
				if(notaAdaugatD >= 5) {
					currentElev.setRecProbaD(true);
                    currentElev.setMatProbaD(false);
					currentElev.setStareProbaD("Reuşit");
					currentElev.setNotaProbaD(notaAdaugatD);
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaProbaD(0);
					currentElev.setStareProbaD("");
				}
				
				
				//verific nota la proba E
				if(currentElev.isFinalaProbaE())
					notaAdaugatE = currentElev.getNotaContestatieProbaE();
				else
					notaAdaugatE = currentElev.getNotaProbaE();
				// Proba E: same rule as proba D, clearing mat_probae.
				if(notaAdaugatE >= 5) {
					currentElev.setRecProbaE(true);
                    currentElev.setMatProbaE(false);
					currentElev.setStareProbaE("Reuşit");
					currentElev.setNotaProbaE(notaAdaugatE);
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaProbaE(0);
					currentElev.setStareProbaE("");
				}
				
				
				
				//verific nota la proba F
				if(currentElev.getNotaProbaF() > 0 || currentElev.isRecProbaF()) {
					currentElev.setRecProbaF(true);
                    currentElev.setMatProbaF(false);
					currentElev.setStareProbaF("Reuşit");
					if(ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I))
						promotieAnterioara = true;
				} else {
					currentElev.setNotaProbaF(0);
					currentElev.setStareProbaF("");
				}
				
				// This only ever sets the flag to true; a candidate with nothing carried over
				// keeps the promotie_anterioara read from the row.
				if(promotieAnterioara)
					currentElev.setPromotieAnterioara(promotieAnterioara);
													
				
				// Optional columns, read under the same ignore-if-missing rule as the mat flags.
				try {
				    currentElev.setMedieProbaA(rs.getDouble("medie_gen_a"));
				    currentElev.setMedieProbaB(rs.getDouble("medie_gen_b"));
				    currentElev.setMedieProbaC(rs.getDouble("medie_gen_c"));
				    currentElev.setMedieProbaD(rs.getDouble("medie_gen_d"));
				    currentElev.setMedieProbaE(rs.getDouble("medie_gen_e"));
				    currentElev.setMedieProbaF(rs.getDouble("medie_gen_f"));
				} catch(SQLException exc) {
				}
				
				// Second group of optional columns. The first missing column stops the rest of the
				// group, and those fields keep the ElevVo defaults.
				try {
                    currentElev.setIdProbaFBis(rs.getInt("id_proba_f_bis"));
                    currentElev.setSustineFBis(rs.getBoolean("sustine_f_bis"));
                    
					currentElev.setMediu(rs.getString("mediu"));
					
					currentElev.setIdNotaMod1(rs.getInt("ID_NOTA_MOD1"));
					currentElev.setIdNotaMod2(rs.getInt("ID_NOTA_MOD2"));
					currentElev.setIdNotaMod3(rs.getInt("ID_NOTA_MOD3"));
					currentElev.setIdNotaMod4(rs.getInt("ID_NOTA_MOD4"));
					currentElev.setIdNotaMod5(rs.getInt("ID_NOTA_MOD5"));
					
					currentElev.setSesiuneSpeciala(rs.getBoolean("sesiune_speciala"));
					currentElev.setIdLimbaModernaBis(rs.getInt("id_limba_moderna_bis"));
					currentElev.setNotaLimbaModernaBis(rs.getDouble("nota_limba_moderna_bis"));
					currentElev.setIdCertModerna(rs.getInt("id_cert_moderna"));
					currentElev.setIdCertModernaBis(rs.getInt("id_cert_moderna_bis"));
					currentElev.setRecModBis(rs.getBoolean("rec_mod_bis"));
					
					currentElev.setDisciplinaFrancofona(rs.getInt("DISCIPLINA_FRANCOFONA"));
					currentElev.setNotaSpecificaFrancofona1(rs.getDouble("NOTA_SPECIFICA_1"));
					currentElev.setNotaSpecificaFrancofona2(rs.getDouble("NOTA_SPECIFICA_2"));
					currentElev.setNotaSpecificaFrancofona3(rs.getDouble("NOTA_SPECIFICA_3"));
					
					currentElev.setSustineSubiecte2007(rs.getBoolean("SUSTINE_SUB_2007"));
				} catch(SQLException exc) {
                }										
								
				//adaug obiectul la lista de return
				returnArray.add(currentElev);
			}
		} catch (SQLException ex) {
			logger.info(" sql = " + sql);
			logger.error("Eroare CandidatDAO-getCandidates",ex); 
			throw new DBException(ex);
		} catch (IOException e) {
            // A name read failure is printed, and the candidates gathered so far are returned.
            e.printStackTrace();
        } finally {
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		
		logger.debug("CandidatDAO-getCandidates ended");
		return returnArray;	
	}
	
	
	/**
     * returneaza o lista cu obiecte de tipul ElevVo 
     */
    public static ArrayList getCandidatesFromBackupI(Connection connection) throws DBException {
        logger.debug("CandidatDAO-getCandidates started");
        PreparedStatement statement = null;
        ResultSet rs= null;
        ArrayList returnArray = new ArrayList();
        
        // Same selection as getCandidatesFromBackup: an average below 6, or none at all.
        String sql = "select * from candidat c where ifnull(media,0.0)<6 ";
        
        List restante = new ArrayList();
        restante.add("8");
        restante.add("12");
        
        try {
            if (connection == null) 
                statement = getConnection().prepareStatement(sql);
            else
                statement = connection.prepareStatement(sql);
            
            rs = statement.executeQuery();
            //intializez obiectul ce va fi adaugat in lista
            ElevVo currentElev = null;
            
            while (rs.next()) {
                char[] buffer = new char[100];
                int count = 0;
                count = rs.getCharacterStream("NUME").read(buffer);
                String nume = new String(buffer,0,Math.max(count,0));
                count = rs.getCharacterStream("PRENUME").read(buffer);
                String prenume = new String(buffer,0,Math.max(count,0));
                // Only identity, class and a few more fields are taken from the row; the results
                // are reset below.
                currentElev = new ElevVo(rs.getString("ID"),nume,prenume,rs.getString("DATANASTERII"));
                currentElev.setNotaRomanaScris(rs.getDouble("rom_scris"));
                currentElev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
                currentElev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
                
                currentElev.setCnp(rs.getString("cnp"));
                currentElev.setInitialaTatalui(rs.getString("initiala_tatalui"));
                // No final state or average survives into the returned list.
                currentElev.setStareRezultatFinal("");
                currentElev.setMedia(0);
                                
                currentElev.setFormaInvatamant(rs.getString("forma_invatamant"));
                currentElev.setNumeClasa(rs.getString("nume_clasa"));
                currentElev.setTipClasa(rs.getString("tip_clasa"));
                currentElev.setPromotieAnterioara(rs.getBoolean("promotie_anterioara"));
                currentElev.setCorigent(false);             
                                
                // Here the flag depends on the session alone: when the current session is
                // SESIUNEA_I, every candidate in the list is marked as a previous promotion,
                // whether or not it has any result.
                boolean promotieAnterioara = ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I);
                
                // From here every mark, state and recognition of Romanian, the modern language,
                // the mother tongue and tests D, E and F is set to 0, empty or false, along with
                // the mother tongue, second modern language and certificate ids, so no result is
                // carried into the new session.
                currentElev.setStareRomanaOral("");
                currentElev.setNotaRomanaOral(0);
                
                currentElev.setRecRomOral(false);
                currentElev.setNotaRomanaScris(0);
                currentElev.setStareRomanaScris("");
                currentElev.setRecRom(false);
                currentElev.setNotaLimbaModerna(0);
                currentElev.setNotaLimbaModernaBis(0);
                currentElev.setRecMod(false);
                currentElev.setRecModBis(false);
                
                currentElev.setIdLimbaMaterna(0);
                
                currentElev.setIdLimbaModernaBis(0);
                currentElev.setIdCertModerna(0);
                currentElev.setIdCertModernaBis(0);
                
                currentElev.setStareModerna("");
                
                //se reseteaza notele la limba materna
                currentElev.setNotaLimbaMaternaOral(0);
                currentElev.setStareMaternaOral("");
                currentElev.setRecMatOral(false);
                
                currentElev.setNotaLimbaMaternaScris(0);
                currentElev.setStareMaternaScris("");
                currentElev.setRecMat(false);
                
                
                // The chosen test ids for D, E and F become 0, together with their marks, states
                // and recognitions.
                currentElev.setIdProbaD(0);
                currentElev.setRecProbaD(false);
                currentElev.setNotaProbaD(0);
                currentElev.setStareProbaD("");
                
                currentElev.setIdProbaE(0);
                currentElev.setRecProbaE(false);
                currentElev.setNotaProbaE(0);
                currentElev.setStareProbaE("");
                
                currentElev.setIdProbaF(0);
                currentElev.setRecProbaF(false);
                currentElev.setNotaProbaF(0);
                currentElev.setStareProbaF("");
                
                if(promotieAnterioara)
                    currentElev.setPromotieAnterioara(promotieAnterioara);
                
                
                // Optional columns, read as in getCandidatesFromBackup; a missing one is skipped
                // silently.
                try {
                    currentElev.setMedieProbaA(rs.getDouble("medie_gen_a"));
                    currentElev.setMedieProbaB(rs.getDouble("medie_gen_b"));
                    currentElev.setMedieProbaC(rs.getDouble("medie_gen_c"));
                    currentElev.setMedieProbaD(rs.getDouble("medie_gen_d"));
                    currentElev.setMedieProbaE(rs.getDouble("medie_gen_e"));
                    currentElev.setMedieProbaF(rs.getDouble("medie_gen_f"));
                } catch(SQLException exc) {
                }
                
                try {
                    // The F bis choice is cleared, while mediu, the ID_NOTA_MOD values, the
                    // special-session flag and the francophone fields are read from the row.
                    currentElev.setIdProbaFBis(0);
                    currentElev.setSustineFBis(false);
                    
                    currentElev.setMediu(rs.getString("mediu"));
                    
                    currentElev.setIdNotaMod1(rs.getInt("ID_NOTA_MOD1"));
                    currentElev.setIdNotaMod2(rs.getInt("ID_NOTA_MOD2"));
                    currentElev.setIdNotaMod3(rs.getInt("ID_NOTA_MOD3"));
                    currentElev.setIdNotaMod4(rs.getInt("ID_NOTA_MOD4"));
                    currentElev.setIdNotaMod5(rs.getInt("ID_NOTA_MOD5"));
                    
                    currentElev.setSesiuneSpeciala(rs.getBoolean("sesiune_speciala"));
                    
                    currentElev.setDisciplinaFrancofona(rs.getInt("DISCIPLINA_FRANCOFONA"));
                    currentElev.setNotaSpecificaFrancofona1(rs.getDouble("NOTA_SPECIFICA_1"));
                    currentElev.setNotaSpecificaFrancofona2(rs.getDouble("NOTA_SPECIFICA_2"));
                    currentElev.setNotaSpecificaFrancofona3(rs.getDouble("NOTA_SPECIFICA_3"));
                } catch(SQLException exc) {
                }
                
                currentElev.setSustineSubiecte2007(false);                                                      
                                
                //adaug obiectul la lista de return
                returnArray.add(currentElev);
            }
        } catch (SQLException ex) {
            logger.info(" sql = " + sql);
            logger.error("Eroare CandidatDAO-getCandidates",ex); 
            throw new DBException(ex);
        } catch (IOException e) {
            // A name read failure is printed, and the list built so far is returned.
            e.printStackTrace();
        } finally {
            if (rs != null)  try{rs.close();}catch(SQLException ex1){};
            if (statement != null)  try{statement.close();}catch(SQLException ex1){};
        }
        
        logger.debug("CandidatDAO-getCandidates ended");
        return returnArray; 
    }
	
	

	/**
	 * verifica in sistem daca exista deja un elev cu datele specificate. 
	 * @param elev
	 * @return true daca exista, false altfel.
	 */
	public static boolean candidatExista(ElevVo elev) {
		PreparedStatement statement = null;
		boolean retorn = false;
		ResultSet rs = null;
		try {
			// The id <> ? clause leaves the candidate's own row out, so saving an existing
			// candidate does not find itself. A null id makes that comparison unknown for every
			// row, so nothing is counted.
			statement = getConnection().prepareStatement("select count(*) from candidat where nume=? and prenume=? and datanasterii=? and cnp=? and id <> ?");
			// The name and first name are uppercased before the compare, which matches rows stored
			// in upper case, as uploadClasa stores them. The date and CNP are compared as given.
			statement.setString(1,elev.getNume().toUpperCase());
			statement.setString(2,elev.getPrenume().toUpperCase());
			statement.setString(3,elev.getDataNasterii());
			statement.setString(4,elev.getCnp());
			statement.setString(5,elev.getId());
			rs = statement.executeQuery();
			if (rs.next()) {
				int count = rs.getInt(1);
				if (count > 0) retorn = true;
			} 
		} catch (SQLException ex) {
			// On an SQL error the message is logged and false is returned, the same answer as when
			// no duplicate exists.
			logger.error("eroare adaugare candidat",ex);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex1){}
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		
		return retorn;
	}
	
	/**
	 * Upload Clasa in sistem, inserarea se face din cadrul unei tranzactii
	 * @param elevi
	 * @param numeClasa
	 * @param tipClasa
	 * @throws DBException
	 */
	public static int uploadClasa(ArrayList elevi,String numeClasa,String tipClasa) throws DBException {
		PreparedStatement statement  = null;
		PreparedStatement checkStatement = null;
		ResultSet res = null;
		int count = 0;
		ElevVo currentElev = null;
		int totalRecords = 0;

		
		try {		
			// Manual commit on the shared connection, so the whole class goes in or none of it
			// does.
			getConnection().setAutoCommit(false);
			// A candidate counts as present when a row has the same name, first name, CNP and
			// birth date; the id plays no part.
			checkStatement = getConnection().prepareStatement("select count(*) from candidat where nume=? and prenume=? and CNP=? and datanasterii=? ");
			
			// Prefix example: unit 42, formatted with seven digits and no grouping, gives 0000042,
			// so the prefix is UI_0000042_, eleven characters long.
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			String prefix = "UI_" + nf.format(idUnitate) + "_";
			// The id is built inside the insert. SQL substring is 1-based, so substring(id,12)
			// skips the eleven prefix characters. Example: the largest id UI_0000042_15 gives 15,
			// and the next row gets UI_0000042_16; with no UI ids, ifnull starts at 1. The maximum
			// spans the UI ids of every unit, each insert sees rows added earlier in this
			// transaction, and initiala_tatalui is written as ''.
			statement = getConnection().prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,cnp,nume_clasa,tip_clasa,initiala_tatalui) VALUES(concat('"+prefix+"',select  " +
	    				"ifnull(cand.mx,0)+1 from " +
	    				"(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand)" +
	    						",?,?,?,?,?,?,'')");
	
	
		
			for (int i = 0; i < elevi.size();i++) {
				currentElev = (ElevVo)elevi.get(i);
								
				// Names are uppercased and trimmed both for the check and for the insert, so
				// uploading the same list again finds the rows it stored.
				checkStatement.setString(1,currentElev.getNume().toUpperCase().trim());
				checkStatement.setString(2,currentElev.getPrenume().toUpperCase().trim());
				// A null CNP binds SQL NULL, and CNP=NULL is never true, so such a candidate is
				// never found and is inserted on every upload.
				checkStatement.setString(3,currentElev.getCnp() == null ? null : currentElev.getCnp().trim());
				checkStatement.setString(4,currentElev.getDataNasterii());
				res = checkStatement.executeQuery();
				count = 0;
				if (res.next()) {
					count = res.getInt(1);
				}
				// New candidates are inserted; existing ones only raise totalRecords. The return
				// value is therefore the number of skipped duplicates, not the number of inserted
				// rows.
				if (count == 0) {
					statement.setString(1,currentElev.getNume().toUpperCase().trim());
					statement.setString(2,currentElev.getPrenume().toUpperCase().trim());
					statement.setString(3,currentElev.getDataNasterii());
					statement.setString(4,currentElev.getCnp()==null?null:currentElev.getCnp().trim());
					statement.setString(5,numeClasa);
					statement.setString(6,tipClasa);
					statement.execute();
				} else
					totalRecords ++;
			}
			
			getConnection().commit();
		} catch (SQLException ex) {
			try {
			    // The rollback undoes every insert of this call. A failure of the rollback itself
			    // is ignored, and the original error is printed and thrown as a DBException.
			    getConnection().rollback();
			} catch(SQLException ex1) {}
			ex.printStackTrace();
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();} catch(SQLException ex) {}
			if (res != null) try{res.close();} catch(SQLException ex) {}
			if (checkStatement != null)  try{checkStatement.close();} catch(SQLException ex) {}	
			// Auto-commit is restored even after an error, leaving the shared connection as the
			// other methods expect it.
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}	
		}
		return totalRecords;
	}
    
    /**
     * Upload Clasa in sistem, inserarea se face din cadrul unei tranzactii
     * @param elevi
     * @param numeClasa
     * @param tipClasa
     * @throws DBException
     */
    public static int uploadClasaDCC(ArrayList elevi,String numeClasa,String tipClasa) throws DBException {
        PreparedStatement statement  = null;
        PreparedStatement checkStatement = null;
        ResultSet res = null;
        int count = 0;
        ElevVo currentElev = null;
        int totalRecords = 0;

        
        try {       
            getConnection().setAutoCommit(false);
            // Same duplicate check as uploadClasa.
            checkStatement = getConnection().prepareStatement("select count(*) from candidat where nume=? and prenume=? and CNP=? and datanasterii=? ");
            
            int idUnitate = ClientCache.getIdUnitate();
            NumberFormat nf = NumberFormat.getIntegerInstance();
            nf.setGroupingUsed(false);
            nf.setMinimumIntegerDigits(7);
            String prefix = "UI_" + nf.format(idUnitate) + "_";
            // Same generated id as uploadClasa. The only difference is a seventh placeholder for
            // initiala_tatalui, taken from each ElevVo instead of being written as ''.
            statement = getConnection().prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,cnp,nume_clasa,tip_clasa,initiala_tatalui) VALUES(concat('"+prefix+"',select  " +
                    "ifnull(cand.mx,0)+1 from " +
                    "(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand)" +
                            ",?,?,?,?,?,?,?)");
    
    
        
            for (int i = 0; i < elevi.size();i++) {
                currentElev = (ElevVo)elevi.get(i);
                                
                // Names are trimmed and uppercased as in uploadClasa, so each of the two methods
                // finds the rows the other stored.
                checkStatement.setString(1,currentElev.getNume().toUpperCase().trim());
                checkStatement.setString(2,currentElev.getPrenume().toUpperCase().trim());
                checkStatement.setString(3,currentElev.getCnp() == null ? null : currentElev.getCnp().trim());
                checkStatement.setString(4,currentElev.getDataNasterii());
                res = checkStatement.executeQuery();
                count = 0;
                if (res.next()) {
                    count = res.getInt(1);
                }
                if (count == 0) {
                    statement.setString(1,currentElev.getNume().toUpperCase().trim());
                    statement.setString(2,currentElev.getPrenume().toUpperCase().trim());
                    statement.setString(3,currentElev.getDataNasterii());
                    statement.setString(4,currentElev.getCnp()==null?null:currentElev.getCnp().trim());
                    statement.setString(5,numeClasa);
                    statement.setString(6,tipClasa);
                    // The initial is bound as given, without trimming or a change of case.
                    statement.setString(7,currentElev.getInitialaTatalui());
                    statement.execute();
                } else
                    totalRecords ++;
            }
            
            getConnection().commit();
        } catch (SQLException ex) {
            try {
                getConnection().rollback();
            } catch(SQLException ex1) {}
            ex.printStackTrace();
            throw new DBException(ex);
        } finally {
            if (statement != null) try{statement.close();} catch(SQLException ex) {}
            if (res != null) try{res.close();} catch(SQLException ex) {}
            if (checkStatement != null)  try{checkStatement.close();} catch(SQLException ex) {} 
            try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}  
        }
        // Returns the number of candidates skipped as already present.
        return totalRecords;
    }
    
	
	/**
	 * adauga candidatul in sistem
	 * @param elev
	 * @throws DBException
	 */
	public static String addElev(ElevVo elev) throws DBException {
		// With a null connection the insert runs on the shared connection.
		return addElev(elev,null);
	}

	/**
	 * adauga candidatul in sistem
	 * @param elev
	 * @throws DBException
	 */
	public static String addElev(ElevVo elev, Connection connection) throws DBException {
		logger.debug("CandidatDAO-addElev started " + elev.getId());
		PreparedStatement statement = null;
		Statement simpleStatement = null;
		ResultSet res = null;
		String retorn = "-1";
		
		try {
		    // Auto-commit is not touched, so the insert follows the mode of whichever connection
		    // is used.
		    if (connection == null)
		        connection = getConnection();
		    
		    int idUnitate = ClientCache.getIdUnitate();
	        NumberFormat nf = NumberFormat.getIntegerInstance();
	        nf.setGroupingUsed(false);
	        nf.setMinimumIntegerDigits(7);
	        // The prefix is UI_ plus the seven-digit unit id plus _, as in uploadClasa; the id SQL
	        // below appends the largest suffix plus 1.
	        String prefix = "UI_" + nf.format(idUnitate) + "_";
	        // The id is computed in SQL, so it is the first column and has no placeholder.
	        // Parameter 1 is therefore nume, and the 78 setters below must follow the column list
	        // one for one.
	        statement = connection.prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis," +
					"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,id_proba_F," +
					"nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,id_limba_moderna,nota_limba_moderna," +
					"stare_limba_moderna,id_centru,cnp,initiala_tatalui,forma_invatamant,nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom," +
					"rec_mat,rec_probad,rec_probae,rec_probaf,rec_rom_oral,rec_mat_oral,rec_mod,joc_sportiv,corigent," +
					"medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e," +
					"medie_gen_f,mat_probad,mat_probae,mat_probaf,id_proba_f_bis," +
					"sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007," +
					" MEDIU, ID_LIMBA_MODERNA_BIS,NOTA_LIMBA_MODERNA_BIS,ID_CERT_MODERNA,ID_CERT_MODERNA_BIS,REC_MOD_BIS," +
					" MEDIA,SESIUNE_SPECIALA, stare_rezultat_final, ID_NOTA_MOD1, ID_NOTA_MOD2, ID_NOTA_MOD3, ID_NOTA_MOD4, ID_NOTA_MOD5, " +
					"id_unitate, id_grupa) " +
					"VALUES(concat('"+prefix+"',select  " +
					"ifnull(cand.mx,0)+1 from " +
					"(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand)," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?," +
					"?,?,?,?,?,?,?,?,?,?,?,?,?,?,?," +
					"?,?,?," +
					"?,?,?," +
					"?,?,?,?,?,?," +
					"?,?,?,?,?,?," +
					"?,?,?," +
					"?,?,?,?,?,?,?,?,?,?," +
					"?,?,?,?,?" +
					")");
			
			statement.setString(1,elev.getNume());
			statement.setString(2,elev.getPrenume());
			statement.setString(3,elev.getDataNasterii());
			statement.setInt(4,elev.getIdSpecializare());
			statement.setDouble(5,elev.getNotaRomanaScris());
			statement.setDouble(6,elev.getNotaRomanaOral());
			statement.setString(7,elev.getStareRomanaScris());
			statement.setString(8,elev.getStareRomanaOral());
			statement.setInt(9,elev.getRomanaOralAdmis());
			
			statement.setInt(10,elev.getIdLimbaMaterna());
			statement.setDouble(11,elev.getNotaLimbaMaternaScris());
			statement.setDouble(12,elev.getNotaLimbaMaternaOral());
			statement.setString(13,elev.getStareMaternaScris());
			statement.setString(14,elev.getStareMaternaOral());
			statement.setInt(15,elev.getLimbaMaternaOralAdmis());
			
			statement.setInt(16,elev.getIdProbaD());
			statement.setInt(17,elev.getIdProbaE());
			statement.setInt(18,elev.getIdProbaF());
			statement.setDouble(19,elev.getNotaProbaD());
			statement.setDouble(20,elev.getNotaProbaE());
			statement.setDouble(21,elev.getNotaProbaF());
			
			
			statement.setString(22,elev.getStareProbaD());
			statement.setString(23,elev.getStareProbaE());
			statement.setString(24,elev.getStareProbaF());			
			statement.setInt(25,elev.getFaraInscriere());
			statement.setInt(26,elev.getIdLimbaModerna());
			statement.setDouble(27,elev.getNotaLimbaModerna());
			statement.setString(28,elev.getStareModerna());
			
			statement.setInt(29,elev.getIdCentru());
			statement.setString(30,elev.getCnp());
			statement.setString(31,elev.getInitialaTatalui());
			statement.setString(32, elev.getFormaInvatamant());
			statement.setString(33, elev.getNumeClasa());
			statement.setString(34, elev.getTipClasa());
			statement.setInt(35,elev.getModOralAdmis());
			statement.setBoolean(36,elev.isPromotieAnterioara());
			
			statement.setBoolean(37,elev.isRecRom());
			statement.setBoolean(38,elev.isRecMat());
			statement.setBoolean(39,elev.isRecProbaD());
			statement.setBoolean(40,elev.isRecProbaE());
			statement.setBoolean(41,elev.isRecProbaF());
			
			
			statement.setBoolean(42,elev.isRecRomOral());
			statement.setBoolean(43,elev.isRecMatOral());
			statement.setBoolean(44,elev.isRecMod());
			
			statement.setString(45, elev.getJocSportiv());
			statement.setBoolean(46,elev.isCorigent());
			
			statement.setDouble(47,elev.getMedieProbaA());
			statement.setDouble(48,elev.getMedieProbaB());
			statement.setDouble(49,elev.getMedieProbaC());
			statement.setDouble(50,elev.getMedieProbaD());
			statement.setDouble(51,elev.getMedieProbaE());
			statement.setDouble(52,elev.getMedieProbaF());
			
			statement.setBoolean(53,elev.isMatProbaD());
			statement.setBoolean(54,elev.isMatProbaE());
			statement.setBoolean(55,elev.isMatProbaF());
			
			statement.setInt(56,elev.getIdProbaFBis());
			statement.setBoolean(57,elev.isSustineFBis());
			
			statement.setInt(58,elev.getDisciplinaFrancofona());
			statement.setDouble(59,elev.getNotaSpecificaFrancofona1());
			statement.setDouble(60,elev.getNotaSpecificaFrancofona2());
			statement.setDouble(61,elev.getNotaSpecificaFrancofona3());
			
			statement.setBoolean(62,elev.isSustineSubiecte2007());			
			statement.setString(63, elev.getMediu());
			
			statement.setInt(64, elev.getIdLimbaModernaBis());
            statement.setDouble(65,elev.getNotaLimbaModernaBis());
            statement.setInt(66, elev.getIdCertModerna());
            statement.setInt(67, elev.getIdCertModernaBis());
            statement.setBoolean(68,elev.isRecModBis());
			
            statement.setDouble(69,elev.getMedia());
			statement.setBoolean(70,elev.isSesiuneSpeciala());

	    	statement.setString(71, elev.getStareRezultatFinal());	    	
			statement.setInt(72,elev.getIdNotaMod1());
			statement.setInt(73,elev.getIdNotaMod2());
			statement.setInt(74,elev.getIdNotaMod3());
			statement.setInt(75,elev.getIdNotaMod4());
			statement.setInt(76,elev.getIdNotaMod5());
			// Unit and subcommission are the last two parameters, matching id_unitate and id_grupa
			// at the end of the column list.
			statement.setInt(77,elev.getIdUnitate());
			statement.setInt(78,elev.getIdGrupa());
			
			statement.execute();
			
			// The new id is read back as this unit's prefix plus the largest UI suffix now in the
			// table, which is the row just inserted when no other insert came in between. Example:
			// after UI_0000042_16 is added, the query returns UI_0000042_16.
			simpleStatement = connection.createStatement();
			res = simpleStatement.executeQuery("select concat('"+prefix+"',ifnull(cand.mx,0)) from " +
    				"(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand");
    		if (res.next())
    			retorn = res.getString(1);
			
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-addElev",ex);
			throw new DBException(ex);
		} finally {
			// Both statements are closed; the connection stays open.
			if (res != null) try{res.close();}catch(SQLException ex1){}
			if (simpleStatement != null)  try{simpleStatement.close();}catch(SQLException ex1){}
			if (statement != null)  try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-addElev ended " + elev.getId());
		return retorn;
	}
	
    
    /**
     * Se adauga in baza de date o lista de candidati, cu id-uri generate consecutiv.
     * Se pleaca de la ipoteza ca aceste inregistrari sunt unice
     * 
     * @param list
     * @param specializari
     * @param limbiMaterne
     * @throws DBException
     */
    public static void addEleviFromBackup(ArrayList list, Set specializari, Set limbiMaterne) throws DBException {
        PreparedStatement statement = null;
        Statement simpleStatement = null;
        ResultSet rs = null;
        
        try {
            // Ids here are counted in Java, not computed in SQL as in addElev.
            int currentId = 0;
            
            int idUnitate = ClientCache.getIdUnitate();
            NumberFormat nf = NumberFormat.getIntegerInstance();
            nf.setGroupingUsed(false);
            nf.setMinimumIntegerDigits(7);
            String prefix = "UI_" + nf.format(idUnitate) + "_";
            
            simpleStatement = getConnection().createStatement();
            // Reads the largest numeric suffix among UI ids, or 0, once before the loop.
            rs = simpleStatement.executeQuery("select ifnull(cand.mx,0) from " +
                    "(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand");
            
            // With no UI ids the value is 0, so the first candidate gets suffix 1.
            if (rs.next())
                currentId = Integer.parseInt(rs.getString(1));
            
            // Manual commit starts after the read, so the inserts and the association updates
            // below form one transaction.
            getConnection().setAutoCommit(false);
            
            // stare_rezultat_final and media are the literals '' and 0.0 in VALUES, so the column
            // after them, forma_invatamant, is parameter 32, and id is parameter 45.
            statement = getConnection().prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis," +
                    "id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,id_proba_F," +
                    "nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,id_limba_moderna,nota_limba_moderna," +
                    "stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,media,forma_invatamant,nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom," +
                    "rec_mat,rec_probad,rec_probae,rec_probaf,rec_rom_oral,rec_mat_oral,rec_mod,id,joc_sportiv,corigent," +
                    "medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e," +
                    "medie_gen_f,mat_probad,mat_probae,mat_probaf,id_proba_f_bis," +
                    "sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007," +
                    " MEDIU, ID_LIMBA_MODERNA_BIS,NOTA_LIMBA_MODERNA_BIS,ID_CERT_MODERNA,ID_CERT_MODERNA_BIS,REC_MOD_BIS," +
                    " SESIUNE_SPECIALA, ID_NOTA_MOD1, ID_NOTA_MOD2, ID_NOTA_MOD3, ID_NOTA_MOD4, ID_NOTA_MOD5 " +
                    ") " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,'',0.0," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?)");
            
            ElevVo currentElev = null;
            
            for (int i = 0; i < list.size();i++) {
                currentElev = (ElevVo)list.get(i);
                
                statement.setString(1,currentElev.getNume());
                statement.setString(2,currentElev.getPrenume());
                statement.setString(3,currentElev.getDataNasterii());
                statement.setInt(4,currentElev.getIdSpecializare());
                statement.setDouble(5,currentElev.getNotaRomanaScris());
                statement.setDouble(6,currentElev.getNotaRomanaOral());
                statement.setString(7,currentElev.getStareRomanaScris());
                statement.setString(8,currentElev.getStareRomanaOral());
                statement.setInt(9,currentElev.getRomanaOralAdmis());
                
                statement.setInt(10,currentElev.getIdLimbaMaterna());
                statement.setDouble(11,currentElev.getNotaLimbaMaternaScris());
                statement.setDouble(12,currentElev.getNotaLimbaMaternaOral());
                statement.setString(13,currentElev.getStareMaternaScris());
                statement.setString(14,currentElev.getStareMaternaOral());
                statement.setInt(15,currentElev.getLimbaMaternaOralAdmis());
                
                statement.setInt(16,currentElev.getIdProbaD());
                statement.setInt(17,currentElev.getIdProbaE());
                statement.setInt(18,currentElev.getIdProbaF());
                statement.setDouble(19,currentElev.getNotaProbaD());
                statement.setDouble(20,currentElev.getNotaProbaE());
                statement.setDouble(21,currentElev.getNotaProbaF());
                
                
                statement.setString(22,currentElev.getStareProbaD());
                statement.setString(23,currentElev.getStareProbaE());
                statement.setString(24,currentElev.getStareProbaF());            
                statement.setInt(25,currentElev.getFaraInscriere());
                statement.setInt(26,currentElev.getIdLimbaModerna());
                statement.setDouble(27,currentElev.getNotaLimbaModerna());
                statement.setString(28,currentElev.getStareModerna());
                
                statement.setInt(29,currentElev.getIdCentru());
                statement.setString(30,currentElev.getCnp());
                statement.setString(31,currentElev.getInitialaTatalui());
                statement.setString(32, currentElev.getFormaInvatamant());
                statement.setString(33, currentElev.getNumeClasa());
                statement.setString(34, currentElev.getTipClasa());
                statement.setInt(35,currentElev.getModOralAdmis());
                statement.setBoolean(36,currentElev.isPromotieAnterioara());
                
                statement.setBoolean(37,currentElev.isRecRom());
                statement.setBoolean(38,currentElev.isRecMat());
                statement.setBoolean(39,currentElev.isRecProbaD());
                statement.setBoolean(40,currentElev.isRecProbaE());
                statement.setBoolean(41,currentElev.isRecProbaF());
                
                
                statement.setBoolean(42,currentElev.isRecRomOral());
                statement.setBoolean(43,currentElev.isRecMatOral());
                statement.setBoolean(44,currentElev.isRecMod());
                
                // ++currentId is incremented before use. Example, assuming unit 42: with a maximum
                // of 40 the candidates get UI_0000042_41, UI_0000042_42 and so on. No duplicate
                // check is made.
                statement.setString(45,(new StringBuffer(prefix).append(++currentId)).toString());
                statement.setString(46, currentElev.getJocSportiv());
                statement.setBoolean(47,currentElev.isCorigent());
                
                statement.setDouble(48,currentElev.getMedieProbaA());
                statement.setDouble(49,currentElev.getMedieProbaB());
                statement.setDouble(50,currentElev.getMedieProbaC());
                statement.setDouble(51,currentElev.getMedieProbaD());
                statement.setDouble(52,currentElev.getMedieProbaE());
                statement.setDouble(53,currentElev.getMedieProbaF());
                
                statement.setBoolean(54,currentElev.isMatProbaD());
                statement.setBoolean(55,currentElev.isMatProbaE());
                statement.setBoolean(56,currentElev.isMatProbaF());
                
                statement.setInt(57,currentElev.getIdProbaFBis());
                statement.setBoolean(58,currentElev.isSustineFBis());
                
                statement.setInt(59,currentElev.getDisciplinaFrancofona());
                statement.setDouble(60,currentElev.getNotaSpecificaFrancofona1());
                statement.setDouble(61,currentElev.getNotaSpecificaFrancofona2());
                statement.setDouble(62,currentElev.getNotaSpecificaFrancofona3());
                
                statement.setBoolean(63,currentElev.isSustineSubiecte2007());           
                statement.setString(64, currentElev.getMediu());
                
                statement.setInt(65, currentElev.getIdLimbaModernaBis());
                statement.setDouble(66,currentElev.getNotaLimbaModernaBis());
                statement.setInt(67, currentElev.getIdCertModerna());
                statement.setInt(68, currentElev.getIdCertModernaBis());
                statement.setBoolean(69,currentElev.isRecModBis());
                
                statement.setBoolean(70,currentElev.isSesiuneSpeciala());
                statement.setInt(71,currentElev.getIdNotaMod1());
                statement.setInt(72,currentElev.getIdNotaMod2());
                statement.setInt(73,currentElev.getIdNotaMod3());
                statement.setInt(74,currentElev.getIdNotaMod4());
                statement.setInt(75,currentElev.getIdNotaMod5());
                                
                statement.execute();
            }
            
            //se actualizeaza asocierile de specializari si limbi materne
            updateSpecializari(new ArrayList(specializari), getConnection());
            // Both association tables are emptied and refilled from the sets on the same
            // connection, so they commit or roll back together with the candidates.
            updateLimbiMaterneAsoc(new ArrayList(limbiMaterne), getConnection());
            
            getConnection().commit();
            
        } catch (SQLException ex) {
            logger.error("Eroare CandidatDAO-addElev",ex);
            // The rollback undoes the inserts and the association changes; the error is then
            // thrown as a DBException.
            try{getConnection().rollback();} catch(SQLException ex1) {}
            throw new DBException(ex);
        } finally {
            if (rs != null) try{rs.close();}catch(SQLException ex1){}
            if (simpleStatement != null)  try{simpleStatement.close();}catch(SQLException ex1){}
            if (statement != null)  try{statement.close();}catch(SQLException ex1){}
            
            try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}
        }
        logger.debug("CandidatDAO-addElevFromBackup ended ");        
    }
	
	
	
	/**
	 * Replaces the shared connection without closing the previous one; every later call without a
	 * Connection argument uses the new one.
	 */
	private static void setConnection(Connection connection) {
		conn = connection;
	}

	/**
	 * actualizeaza datele candidatilor, setand flag_update pe 1.
	 * Daca nu exista un candidat specificat se va crea unul nou.
	 * 
	 * @param candidati
	 * @throws DBException
	 */
	public static void updateRezultateCandidat(ArrayList candidati, Set specializari, Set limbiMaterne) throws DBException {
		PreparedStatement statement  = null;
		PreparedStatement insertStatement  = null;
		ResultSet res = null;
		int count = 0;
		ElevVo currentElev = null;
		
		logger.debug("CandidatDAO-updateRezultateCandidat started");
		
		try {
			// One transaction covers every candidate plus the association tables.
			getConnection().setAutoCommit(false);
			
			// Update of an existing row: 85 values, flag_update set to 1 in the SQL itself, and
			// the id as parameter 86.
			statement = getConnection().prepareStatement("update candidat set " +
					"rom_scris=?,rom_oral=?,stare_rom_scris=?,stare_rom_oral=?," +
					"mat_scris=?,mat_oral=?,stare_mat_scris=?,stare_mat_oral=?," +
					"nota_proba_D=?,nota_proba_E=?,nota_proba_F=?," +
					"stare_probad=?,stare_probae=?,stare_probaf=?," +
					"fara_inscriere=?,nota_limba_moderna=?,stare_limba_moderna=?," +
					"stare_rezultat_final=?, id_specializare=?, id_limba_materna=?," +
					"id_proba_D=?,id_proba_E=?,id_proba_F=?,id_limba_moderna=?," +
					"nume=?,prenume=?,datanasterii=?,cnp=?,initiala_tatalui=?," +
					" rom_oral_admis=?,mat_oral_admis=?, " +
					"nota_contestatie_materna=?,nota_contestatie_probad=?,nota_contestatie_probae=?,nota_contestatie_probaf=?,nota_contestatie_romana=?," +
					"media=?,finala_romana=?,finala_materna=?,finala_probad=?,finala_probae=?,finala_probaf=?, " +
					"forma_invatamant=?, nume_clasa=?, tip_clasa=?, " +
					"mod_oral_admis=?, promotie_anterioara=?, " +
					"rec_rom = ?, rec_mat = ?, rec_probad = ?, rec_probae = ?, rec_probaf = ?,flag_update = 1," +
					"rec_rom_oral=?,rec_mat_oral=?,rec_mod=?, " +
					"joc_sportiv=?, corigent=?," +
					" medie_gen_a=?,medie_gen_b=?,medie_gen_c=?,medie_gen_d=?,medie_gen_e=?,medie_gen_f=?," +
					"mat_probad = ?, mat_probae = ?, mat_probaf = ?, " +
					"id_proba_f_bis = ?, " +
					"sustine_f_bis = ?, " +
					"DISCIPLINA_FRANCOFONA = ?, NOTA_SPECIFICA_1 = ?, NOTA_SPECIFICA_2 = ?, NOTA_SPECIFICA_3 = ?, SUSTINE_SUB_2007 = ?," +
					" MEDIU =?, ID_LIMBA_MODERNA_BIS = ?, NOTA_LIMBA_MODERNA_BIS = ?, ID_CERT_MODERNA = ?, ID_CERT_MODERNA_BIS = ?, REC_MOD_BIS = ?," +
					" SESIUNE_SPECIALA = ?," +
					" ID_NOTA_MOD1 = ?, ID_NOTA_MOD2 = ?, ID_NOTA_MOD3 = ?, ID_NOTA_MOD4 = ?, ID_NOTA_MOD5 = ? " +
					"where id=? ");
			
	        // Insert for an unknown id. flag_update is the literal 1 in VALUES, at column 55, so
	        // from rec_rom_oral on each parameter index is one less than its column position. The
	        // id comes from the ElevVo as parameter 47.
	        insertStatement = getConnection().prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis," +
					"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,id_proba_F," +
					"nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,id_limba_moderna,nota_limba_moderna," +
					"stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,nota_contestatie_materna,nota_contestatie_probad,nota_contestatie_probae," +
					"nota_contestatie_probaf,nota_contestatie_romana,media," +
					"finala_romana,finala_materna,finala_probad,finala_probae,finala_probaf," +
					"forma_invatamant,nume_clasa,tip_clasa,id," +
					"mod_oral_admis,promotie_anterioara, " +
					"rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,flag_update," +
					"rec_rom_oral,rec_mat_oral,rec_mod," +
					"joc_sportiv,corigent," +
					"medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f," +
					"mat_probad,mat_probae,mat_probaf,id_proba_f_bis," +
					"sustine_f_bis," +
					"DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007," +
					" MEDIU, ID_LIMBA_MODERNA_BIS,NOTA_LIMBA_MODERNA_BIS,ID_CERT_MODERNA,ID_CERT_MODERNA_BIS,REC_MOD_BIS," +
					"SESIUNE_SPECIALA," +
					" ID_NOTA_MOD1, ID_NOTA_MOD2, ID_NOTA_MOD3, ID_NOTA_MOD4, ID_NOTA_MOD5" +
					")" +  
					"VALUES(?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,1," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
				            "?,?,?" +
			            ")");
				
			
			
			for (int i = 0; i < candidati.size();i++) {
				currentElev = (ElevVo)candidati.get(i);
								
				
				//verificam existenta candidatului in baza de date
				PreparedStatement st = getConnection().prepareStatement("select count(*) from candidat where id=?");
				// The check statement is prepared and closed again for each candidate; its count
				// decides between the update and the insert below.
				st.setString(1,currentElev.getId());
				res = st.executeQuery();
				count = 0;
				if (res.next())
					count = res.getInt(1);
				res.close();
				st.close();
				
				// A row with this id gets every listed field overwritten; otherwise a new row is
				// inserted with the same id, not a generated one.
				if (count > 0) {
					statement.setDouble(1,currentElev.getNotaRomanaScris());
					statement.setDouble(2,currentElev.getNotaRomanaOral());
					statement.setString(3,currentElev.getStareRomanaScris());
					statement.setString(4,currentElev.getStareRomanaOral());
					
					statement.setDouble(5,currentElev.getNotaLimbaMaternaScris());
					statement.setDouble(6,currentElev.getNotaLimbaMaternaOral());
					statement.setString(7,currentElev.getStareMaternaScris());
					statement.setString(8,currentElev.getStareMaternaOral());
					
					statement.setDouble(9,currentElev.getNotaProbaD());
					statement.setDouble(10,currentElev.getNotaProbaE());
					statement.setDouble(11,currentElev.getNotaProbaF());
					
					statement.setString(12,currentElev.getStareProbaD());
					statement.setString(13,currentElev.getStareProbaE());
					statement.setString(14,currentElev.getStareProbaF());
					
					statement.setInt(15,currentElev.getFaraInscriere());
					statement.setDouble(16,currentElev.getNotaLimbaModerna());
					statement.setString(17,currentElev.getStareModerna());
					statement.setString(18,currentElev.getStareRezultatFinal());
				
					statement.setInt(19,currentElev.getIdSpecializare());
					statement.setInt(20,currentElev.getIdLimbaMaterna());
					statement.setInt(21,currentElev.getIdProbaD());
					statement.setInt(22,currentElev.getIdProbaE());
					statement.setInt(23,currentElev.getIdProbaF());
					statement.setInt(24,currentElev.getIdLimbaModerna());
					statement.setString(25,currentElev.getNume());
					statement.setString(26,currentElev.getPrenume());
					statement.setString(27,currentElev.getDataNasterii());
					statement.setString(28,currentElev.getCnp());
					
					statement.setString(29,currentElev.getInitialaTatalui());
					statement.setInt(30,currentElev.getRomanaOralAdmis());
					statement.setInt(31,currentElev.getLimbaMaternaOralAdmis());
					
					statement.setDouble(32,currentElev.getNotaContestatieMaterna());
					statement.setDouble(33,currentElev.getNotaContestatieProbaD());
					statement.setDouble(34,currentElev.getNotaContestatieProbaE());
					statement.setDouble(35,currentElev.getNotaContestatieProbaF());
					statement.setDouble(36,currentElev.getNotaContestatieRomana());
					statement.setDouble(37,currentElev.getMedia());
					statement.setBoolean(38,currentElev.isFinalaRomana());
					statement.setBoolean(39,currentElev.isFinalaMaterna());
					statement.setBoolean(40,currentElev.isFinalaProbaD());
					statement.setBoolean(41,currentElev.isFinalaProbaE());
					statement.setBoolean(42,currentElev.isFinalaProbaF());
					
					statement.setString(43,currentElev.getFormaInvatamant());
					statement.setString(44,currentElev.getNumeClasa());
					statement.setString(45,currentElev.getTipClasa());
					statement.setInt(46,currentElev.getModOralAdmis());
					statement.setBoolean(47,currentElev.isPromotieAnterioara());
					
					statement.setBoolean(48,currentElev.isRecRom());
					statement.setBoolean(49,currentElev.isRecMat());
					statement.setBoolean(50,currentElev.isRecProbaD());
					statement.setBoolean(51,currentElev.isRecProbaE());
					statement.setBoolean(52,currentElev.isRecProbaF());
					
					statement.setBoolean(53,currentElev.isRecRomOral());
					statement.setBoolean(54,currentElev.isRecMatOral());
					statement.setBoolean(55,currentElev.isRecMod());
					
					statement.setString(56, currentElev.getJocSportiv());
					statement.setBoolean(57,currentElev.isCorigent());
					
					statement.setDouble(58,currentElev.getMedieProbaA());
					statement.setDouble(59,currentElev.getMedieProbaB());
					statement.setDouble(60,currentElev.getMedieProbaC());
					statement.setDouble(61,currentElev.getMedieProbaD());
					statement.setDouble(62,currentElev.getMedieProbaE());
					statement.setDouble(63,currentElev.getMedieProbaF());
					
					statement.setBoolean(64,currentElev.isMatProbaD());
					statement.setBoolean(65,currentElev.isMatProbaE());
					statement.setBoolean(66,currentElev.isMatProbaF());
					
					statement.setInt(67,currentElev.getIdProbaFBis());
					statement.setBoolean(68,currentElev.isSustineFBis());
					
					statement.setInt(69,currentElev.getDisciplinaFrancofona());
					statement.setDouble(70,currentElev.getNotaSpecificaFrancofona1());
					statement.setDouble(71,currentElev.getNotaSpecificaFrancofona2());
					statement.setDouble(72,currentElev.getNotaSpecificaFrancofona3());
					
					statement.setBoolean(73,currentElev.isSustineSubiecte2007());
					statement.setString(74, currentElev.getMediu());
                    statement.setInt(75, currentElev.getIdLimbaModernaBis());
                    statement.setDouble(76,currentElev.getNotaLimbaModernaBis());
                    statement.setInt(77, currentElev.getIdCertModerna());
                    statement.setInt(78, currentElev.getIdCertModernaBis());
                    statement.setBoolean(79,currentElev.isRecModBis());
                    statement.setBoolean(80,currentElev.isSesiuneSpeciala());
                    statement.setInt(81,currentElev.getIdNotaMod1());
                    statement.setInt(82,currentElev.getIdNotaMod2());
                    statement.setInt(83,currentElev.getIdNotaMod3());
                    statement.setInt(84,currentElev.getIdNotaMod4());
                    statement.setInt(85,currentElev.getIdNotaMod5());
					
					statement.setString(86,currentElev.getId());
					
					statement.execute();
					
				} else {
					// The insert order follows its own column list, not the update's: the id sits
					// at 47, between tip_clasa and mod_oral_admis.
					insertStatement.setString(1,currentElev.getNume());
					insertStatement.setString(2,currentElev.getPrenume());
					insertStatement.setString(3,currentElev.getDataNasterii());
					insertStatement.setInt(4,currentElev.getIdSpecializare());
					insertStatement.setDouble(5,currentElev.getNotaRomanaScris());
					insertStatement.setDouble(6,currentElev.getNotaRomanaOral());
					insertStatement.setString(7,currentElev.getStareRomanaScris());
					insertStatement.setString(8,currentElev.getStareRomanaOral());
					insertStatement.setInt(9,currentElev.getRomanaOralAdmis());
					
					insertStatement.setInt(10,currentElev.getIdLimbaMaterna());
					insertStatement.setDouble(11,currentElev.getNotaLimbaMaternaScris());
					insertStatement.setDouble(12,currentElev.getNotaLimbaMaternaOral());
					insertStatement.setString(13,currentElev.getStareMaternaScris());
					insertStatement.setString(14,currentElev.getStareMaternaOral());
					insertStatement.setInt(15,currentElev.getLimbaMaternaOralAdmis());
					
					insertStatement.setInt(16,currentElev.getIdProbaD());
					insertStatement.setInt(17,currentElev.getIdProbaE());
					insertStatement.setInt(18,currentElev.getIdProbaF());
					insertStatement.setDouble(19,currentElev.getNotaProbaD());
					insertStatement.setDouble(20,currentElev.getNotaProbaE());
					insertStatement.setDouble(21,currentElev.getNotaProbaF());
					
					insertStatement.setString(22,currentElev.getStareProbaD());
					insertStatement.setString(23,currentElev.getStareProbaE());
					insertStatement.setString(24,currentElev.getStareProbaF());			
					insertStatement.setInt(25,currentElev.getFaraInscriere());
					insertStatement.setInt(26,currentElev.getIdLimbaModerna());
					insertStatement.setDouble(27,currentElev.getNotaLimbaModerna());
					insertStatement.setString(28,currentElev.getStareModerna());
					
					insertStatement.setInt(29,currentElev.getIdCentru());
					insertStatement.setString(30,currentElev.getCnp());
					insertStatement.setString(31,currentElev.getInitialaTatalui());
					insertStatement.setString(32, currentElev.getStareRezultatFinal());
					insertStatement.setDouble(33,currentElev.getNotaContestatieMaterna());
					insertStatement.setDouble(34,currentElev.getNotaContestatieProbaD());
					insertStatement.setDouble(35,currentElev.getNotaContestatieProbaE());
					insertStatement.setDouble(36,currentElev.getNotaContestatieProbaF());
					insertStatement.setDouble(37,currentElev.getNotaContestatieRomana());
					insertStatement.setDouble(38,currentElev.getMedia());
					insertStatement.setBoolean(39,currentElev.isFinalaRomana());
					insertStatement.setBoolean(40,currentElev.isFinalaMaterna());
					insertStatement.setBoolean(41,currentElev.isFinalaProbaD());
					insertStatement.setBoolean(42,currentElev.isFinalaProbaE());
					insertStatement.setBoolean(43,currentElev.isFinalaProbaF());
					insertStatement.setString(44,currentElev.getFormaInvatamant());
					insertStatement.setString(45,currentElev.getNumeClasa());
					insertStatement.setString(46,currentElev.getTipClasa());
					insertStatement.setString(47,currentElev.getId());
					insertStatement.setInt(48,currentElev.getModOralAdmis());
					insertStatement.setBoolean(49,currentElev.isPromotieAnterioara());
					insertStatement.setBoolean(50,currentElev.isRecRom());
					insertStatement.setBoolean(51,currentElev.isRecMat());
					insertStatement.setBoolean(52,currentElev.isRecProbaD());
					insertStatement.setBoolean(53,currentElev.isRecProbaE());
					insertStatement.setBoolean(54,currentElev.isRecProbaF());
					insertStatement.setBoolean(55,currentElev.isRecRomOral());
					insertStatement.setBoolean(56,currentElev.isRecMatOral());
					insertStatement.setBoolean(57,currentElev.isRecMod());
					
					insertStatement.setString(58, currentElev.getJocSportiv());
					insertStatement.setBoolean(59,currentElev.isCorigent());
					
					insertStatement.setDouble(60,currentElev.getMedieProbaA());
					insertStatement.setDouble(61,currentElev.getMedieProbaB());
					insertStatement.setDouble(62,currentElev.getMedieProbaC());
					insertStatement.setDouble(63,currentElev.getMedieProbaD());
					insertStatement.setDouble(64,currentElev.getMedieProbaE());
					insertStatement.setDouble(65,currentElev.getMedieProbaF());
					
					insertStatement.setBoolean(66,currentElev.isMatProbaD());
					insertStatement.setBoolean(67,currentElev.isMatProbaE());
					insertStatement.setBoolean(68,currentElev.isMatProbaF());
					
					insertStatement.setInt(69,currentElev.getIdProbaFBis());
					insertStatement.setBoolean(70,currentElev.isSustineFBis());
					
					insertStatement.setInt(71,currentElev.getDisciplinaFrancofona());
					insertStatement.setDouble(72,currentElev.getNotaSpecificaFrancofona1());
					insertStatement.setDouble(73,currentElev.getNotaSpecificaFrancofona2());
					insertStatement.setDouble(74,currentElev.getNotaSpecificaFrancofona3());
					
					insertStatement.setBoolean(75,currentElev.isSustineSubiecte2007());
					insertStatement.setString(76, currentElev.getMediu());
                    insertStatement.setInt(77, currentElev.getIdLimbaModernaBis());
			        insertStatement.setDouble(78,currentElev.getNotaLimbaModernaBis());
                    insertStatement.setInt(79, currentElev.getIdCertModerna());
                    insertStatement.setInt(80, currentElev.getIdCertModernaBis());
                    insertStatement.setBoolean(81,currentElev.isRecModBis());
                    insertStatement.setBoolean(82,currentElev.isSesiuneSpeciala());
                    insertStatement.setInt(83,currentElev.getIdNotaMod1());
                    insertStatement.setInt(84,currentElev.getIdNotaMod2());
                    insertStatement.setInt(85,currentElev.getIdNotaMod3());
                    insertStatement.setInt(86,currentElev.getIdNotaMod4());
                    insertStatement.setInt(87,currentElev.getIdNotaMod5());				    
					
					insertStatement.execute();
				}
				
			}
			// The association tables are replaced inside the same transaction as the candidates.
			updateSpecializari(new ArrayList(specializari), getConnection());
			updateLimbiMaterneAsoc(new ArrayList(limbiMaterne), getConnection());
			//dam un commit,daca se poate
			getConnection().commit();
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-updateRezultatecandidat",ex);
			// Any SQL error rolls back every update, insert and association change of the call.
			try{getConnection().rollback();} catch(SQLException ex1) {}
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}			
			if (insertStatement != null) try{insertStatement.close();}catch(SQLException ex1){}			
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}	
		}
		logger.debug("CandidatDAO-updateRezultateCandidat ended");
	}
	
	
	/**
	 * sterge asocierile vechi de limbi materne si le inlocuieste cu cele specificate in lista
	 * @param limbiMaterne- lista
	 * @param connection
	 * @throws SQLException 
	 */
	public static void updateLimbiMaterneAsoc(ArrayList limbiMaterne, Connection connection) throws SQLException {
		logger.debug("CandidatDAO-updateLimbiMaterneAsoc started");
		PreparedStatement statement = null;
		Statement simpleStatement = null;
		ResultSet rs = null;
		String sqlDelete = "delete from limbi_materne_asoc";
		String sqlInsert = "insert into limbi_materne_asoc values (?)";
		
		try {
			// Every existing association is deleted first, so the table ends up holding exactly
			// the given languages, or nothing for an empty list. There is no commit here, so the
			// caller's transaction covers both steps.
			simpleStatement = connection.createStatement();
			simpleStatement.executeUpdate(sqlDelete);
			statement = connection.prepareStatement(sqlInsert);
			for (int i = 0; i < limbiMaterne.size();i++) {
				// Each element must be a TipSubiectVo; its id is the single value of the new row.
				statement.setInt(1,((TipSubiectVo)limbiMaterne.get(i)).getId());
				statement.execute();
			}
		} catch(SQLException ex) {
			logger.error("Eroare CandidatDAO-updateLimbiMaterneAsoc",ex);
			// The exception is rethrown unchanged, so the caller can roll back its transaction.
			throw ex;
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex1){}
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			if (simpleStatement != null) try{simpleStatement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-updateLimbiMaterneAsoc ended");
	}
	
	/**
	 * sterge asocierile vechi de specializari si le inlocuieste cu cele specificate in lista
	 * @param specializari- lista
	 * @param connection
	 * @throws SQLException 
	 */
	public static void updateSpecializari(ArrayList specializari, Connection connection) throws SQLException {
		logger.debug("CandidatDAO-updateSpecializari started");
		PreparedStatement statement = null;
		Statement simpleStatement = null;
		ResultSet rs = null;
		String sqlDelete = "delete from specializari_asoc";
		String sqlInsert = "insert into specializari_asoc values (?)";
		
		
		
		try {
			// Same delete-then-insert replacement as updateLimbiMaterneAsoc, with SpecializareVo
			// elements and no commit of its own.
			simpleStatement = connection.createStatement();
			simpleStatement.executeUpdate(sqlDelete);
			statement = connection.prepareStatement(sqlInsert);
			for (int i = 0; i < specializari.size();i++) {
				statement.setInt(1,((SpecializareVo)specializari.get(i)).getId());
				statement.execute();
			}
		} catch(SQLException ex) {
			logger.error("Eroare CandidatDAO-updateSpecializari",ex);
			throw ex;
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex1){}
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			if (simpleStatement != null) try{simpleStatement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-updateSpecializari ended");
	}
	
	
	/**
	 * updateaza centrul pentru lista de candidati specificati
	 * @param candidati
	 * @param idCentru
	 * @throws DBException
	 */
	public static void updateCentruCandidati(ArrayList candidati, int idCentru) throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-updateCentruCandidati started");
		
		try {	
			getConnection().setAutoCommit(false);
			
			// One update per candidate id, all in one transaction. An id with no row updates
			// nothing and raises no error.
			statement = getConnection().prepareStatement("update candidat set id_centru=? where id=?");
			for (int i = 0; i < candidati.size(); i++) {
				statement.setInt(1,idCentru);
				statement.setString(2,((ElevVo)candidati.get(i)).getId());
				statement.execute();
			}
			
			getConnection().commit();
		} catch(SQLException ex) {
			if (getConnection() != null)
				try{getConnection().rollback();}catch(SQLException ex1){}
			logger.error("Eroare CandidatDAO-updateCentruCandidati",ex);
			throw new DBException(ex);
		} finally {
			
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}	
		}
		logger.debug("CandidatDAO-updateCentruCandidati ended");
	}

	/**
	 * Alocă o listă de candidați la o specializare<br>
	 * detaliu: setează id_specializare pe valoarea idSpecializare la toți candidații transmiși ca parametru
	 * care au altă specializare și le resetează limbile și probele alese
	 * 
	 * @param candidati	lista de candidați ce trebuie transferați
	 * @param idSpecializare	specializarea la care trebuie alocați candidații
	 * @throws DBException
	 * 
	 */
	public static void updateSpecializareCandidati(ArrayList candidati, int idSpecializare) throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-updateSpecializareCandidati started");
		
		try {	
			getConnection().setAutoCommit(false);
			
			// The id_specializare!=? clause skips candidates already in the target specialisation,
			// so they keep their languages and tests. A NULL id_specializare makes the comparison
			// unknown, so such rows are not updated either.
			statement = getConnection().prepareStatement("update candidat set id_specializare=?,id_limba_materna=0,id_limba_moderna=0,id_proba_D=0,id_proba_E=0,id_proba_F=0 where id=? and id_specializare!=?");
			for (int i = 0; i < candidati.size(); i++) {
				statement.setInt(1,idSpecializare);
				statement.setString(2,((ElevVo)candidati.get(i)).getId());
				statement.setInt(3,idSpecializare);
				statement.execute();
			}
			
			getConnection().commit();
		} catch(SQLException ex) {
			if (getConnection() != null)
				try{getConnection().rollback();}catch(SQLException ex1){}
			logger.error("Eroare CandidatDAO-updateSpecializareCandidati",ex);
			throw new DBException(ex);
		} finally {
			
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}	
		}
		logger.debug("CandidatDAO-updateSpecializareCandidati ended");
	}
	
	/**
	 * Actualizeaza datele candidatului
	 * @param elev
	 * @throws DBException
	 */
	public static void updateElev(ElevVo elev)throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-updateElev started");
		
		try {
			// A single update with no transaction handling, so it follows the shared connection's
			// current mode, which is auto-commit outside the transactional methods. flag_update,
			// the contest and finala flags and the appeal marks are not in the list, so they keep
			// their stored values.
			statement = getConnection().prepareStatement("update candidat set " +
					"nume=?,prenume=?,datanasterii=?,id_specializare=?," +
					"id_limba_materna=?,id_proba_D=?,id_proba_E=?,id_proba_F=?," +
					"rom_oral_admis=?,mat_oral_admis=?,fara_inscriere=?,id_limba_moderna=?," +
					"id_centru=?,cnp=?,initiala_tatalui=?," +
					"forma_invatamant=?,nume_clasa=?,tip_clasa=?," +
					"mod_oral_admis=?,promotie_anterioara=?," +
					"rom_scris=?,rom_oral=?,stare_rom_scris=?,stare_rom_oral=?," +
					"mat_scris=?,mat_oral=?,stare_mat_scris=?,stare_mat_oral=?," +
					"nota_proba_D=?,nota_proba_E=?,nota_proba_F=?," +
					"stare_probad=?,stare_probae=?,stare_probaf=?, nota_limba_moderna=?," +
					"stare_limba_moderna=?, rec_rom = ?, rec_mat = ?, rec_probad = ?, rec_probae = ?, rec_probaf = ?," +
					" rec_rom_oral = ?, rec_mat_oral = ?, rec_mod = ?," +
					"joc_sportiv=?, corigent=?," +
					" medie_gen_a = ?,medie_gen_b = ?,medie_gen_c = ?,medie_gen_d = ?,medie_gen_e = ?,medie_gen_f = ?," +
					"mat_probad = ?, mat_probae = ?, mat_probaf = ?, " +
					"id_proba_f_bis = ?, " +
					"sustine_f_bis = ?, " +
					"DISCIPLINA_FRANCOFONA = ?, NOTA_SPECIFICA_1 = ?, NOTA_SPECIFICA_2 = ?, NOTA_SPECIFICA_3 = ?, SUSTINE_SUB_2007 = ?," +
					" MEDIU = ?, ID_LIMBA_MODERNA_BIS = ?, NOTA_LIMBA_MODERNA_BIS = ?, ID_CERT_MODERNA = ?, ID_CERT_MODERNA_BIS = ?, REC_MOD_BIS = ?," +
					" MEDIA = ?, SESIUNE_SPECIALA = ?," +
					" STARE_REZULTAT_FINAL = ?," +
					" ID_NOTA_MOD1 = ?, ID_NOTA_MOD2 = ?, ID_NOTA_MOD3 = ?, ID_NOTA_MOD4 = ?, ID_NOTA_MOD5 = ?," +
					" ID_UNITATE = ?, ID_GRUPA = ? " +
					"where id=? ");
			statement.setString(1,elev.getNume());
			statement.setString(2,elev.getPrenume());
			statement.setString(3,elev.getDataNasterii());
			statement.setInt(4,elev.getIdSpecializare());
			statement.setInt(5,elev.getIdLimbaMaterna());
			statement.setInt(6,elev.getIdProbaD());
			statement.setInt(7,elev.getIdProbaE());
			statement.setInt(8,elev.getIdProbaF());
			statement.setInt(9,elev.getRomanaOralAdmis());
			statement.setInt(10,elev.getLimbaMaternaOralAdmis());
			statement.setInt(11,elev.getFaraInscriere());
			statement.setInt(12,elev.getIdLimbaModerna());
			statement.setInt(13,elev.getIdCentru());
			statement.setString(14,elev.getCnp());
			statement.setString(15,elev.getInitialaTatalui());
			statement.setString(16,elev.getFormaInvatamant());
			statement.setString(17,elev.getNumeClasa());
			statement.setString(18,elev.getTipClasa());
			statement.setInt(19,elev.getModOralAdmis());
			statement.setBoolean(20,elev.isPromotieAnterioara());
			statement.setDouble(21,elev.getNotaRomanaScris());
			statement.setDouble(22,elev.getNotaRomanaOral());
			statement.setString(23,elev.getStareRomanaScris());
			statement.setString(24,elev.getStareRomanaOral());
			
			statement.setDouble(25,elev.getNotaLimbaMaternaScris());
			statement.setDouble(26,elev.getNotaLimbaMaternaOral());
			statement.setString(27,elev.getStareMaternaScris());
			statement.setString(28,elev.getStareMaternaOral());
			
			statement.setDouble(29,elev.getNotaProbaD());
			statement.setDouble(30,elev.getNotaProbaE());
			statement.setDouble(31,elev.getNotaProbaF());
			
			statement.setString(32,elev.getStareProbaD());
			statement.setString(33,elev.getStareProbaE());
			statement.setString(34,elev.getStareProbaF());
			statement.setDouble(35,elev.getNotaLimbaModerna());
			statement.setString(36,elev.getStareModerna());
			
			statement.setBoolean(37,elev.isRecRom());
			statement.setBoolean(38,elev.isRecMat());
			statement.setBoolean(39,elev.isRecProbaD());
			statement.setBoolean(40,elev.isRecProbaE());
			statement.setBoolean(41,elev.isRecProbaF());
			
			statement.setBoolean(42,elev.isRecRomOral());
			statement.setBoolean(43,elev.isRecMatOral());
			statement.setBoolean(44,elev.isRecMod());
			
			statement.setString(45, elev.getJocSportiv());
			statement.setBoolean(46,elev.isCorigent());
			
			statement.setDouble(47,elev.getMedieProbaA());
			statement.setDouble(48,elev.getMedieProbaB());
			statement.setDouble(49,elev.getMedieProbaC());
			statement.setDouble(50,elev.getMedieProbaD());
			statement.setDouble(51,elev.getMedieProbaE());
			statement.setDouble(52,elev.getMedieProbaF());
			
			statement.setBoolean(53,elev.isMatProbaD());
			statement.setBoolean(54,elev.isMatProbaE());
			statement.setBoolean(55,elev.isMatProbaF());
			
			statement.setInt(56,elev.getIdProbaFBis());
			statement.setBoolean(57,elev.isSustineFBis());
			
			statement.setInt(58,elev.getDisciplinaFrancofona());
			statement.setDouble(59,elev.getNotaSpecificaFrancofona1());
			statement.setDouble(60,elev.getNotaSpecificaFrancofona2());
			statement.setDouble(61,elev.getNotaSpecificaFrancofona3());
			
			statement.setBoolean(62,elev.isSustineSubiecte2007());	
			statement.setString(63, elev.getMediu());
            statement.setInt(64, elev.getIdLimbaModernaBis());
            statement.setDouble(65,elev.getNotaLimbaModernaBis());
            statement.setInt(66, elev.getIdCertModerna());
            statement.setInt(67, elev.getIdCertModernaBis());
            statement.setBoolean(68,elev.isRecModBis());
            statement.setDouble(69, elev.getMedia());
            statement.setBoolean(70, elev.isSesiuneSpeciala());
            statement.setString(71, elev.getStareRezultatFinal());
            statement.setInt(72,elev.getIdNotaMod1());
            statement.setInt(73,elev.getIdNotaMod2());
            statement.setInt(74,elev.getIdNotaMod3());
            statement.setInt(75,elev.getIdNotaMod4());
            statement.setInt(76,elev.getIdNotaMod5());
            statement.setInt(77,elev.getIdUnitate());
            statement.setInt(78,elev.getIdGrupa());
			// The id is parameter 79 and only selects the row. An unknown id updates nothing and
			// raises no error.
			statement.setString(79,elev.getId());
					
			statement.execute();
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-updateElev",ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex) {}
		}
		logger.debug("CandidatDAO-updateElev ended");
	}
	
	/**
	 * Exporta candidatii in baza de date data de conexiunea specificata
	 * @param elevi
	 * @param connection
	 * @throws DBException
	 */
	public static void exportElev(ArrayList elevi, Connection connection) throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-exportElev started");
		
		try {
			// VALUES mixes placeholders and literals: the five appeal marks are written as 0 and
			// the five finala flags as 'FALSE'. As a result, parameter 35 is MEDIA, parameter 36
			// is NUME_CLASA, and flag_update is bound to 0 as parameter 61.
			statement = connection.prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis," +
					"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,id_proba_F," +
					"nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,id_limba_moderna,nota_limba_moderna," +
					"stare_limba_moderna,id,id_centru,cnp,initiala_tatalui,stare_rezultat_final,forma_invatamant,NOTA_CONTESTATIE_MATERNA,NOTA_CONTESTATIE_PROBAD," +
					"NOTA_CONTESTATIE_PROBAE,NOTA_CONTESTATIE_PROBAF,NOTA_CONTESTATIE_ROMANA,MEDIA,FINALA_ROMANA,FINALA_MATERNA,FINALA_PROBAD,FINALA_PROBAE,FINALA_PROBAF," +
					"NUME_CLASA,TIP_CLASA,mod_oral_admis,promotie_anterioara," +
					"rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf," +
					"rec_rom_oral,rec_mat_oral,rec_mod," +
					"joc_sportiv,corigent," +
					"MEDIE_GEN_A,MEDIE_GEN_B,MEDIE_GEN_C,MEDIE_GEN_D,MEDIE_GEN_E,MEDIE_GEN_F," +
					"mat_probad,mat_probae,mat_probaf,id_proba_f_bis," +
					"sustine_f_bis,flag_update," +
					"DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007," +
					" MEDIU, ID_LIMBA_MODERNA_BIS, NOTA_LIMBA_MODERNA_BIS, ID_CERT_MODERNA, ID_CERT_MODERNA_BIS, REC_MOD_BIS," +
					" SESIUNE_SPECIALA," +
					" ID_NOTA_MOD1, ID_NOTA_MOD2, ID_NOTA_MOD3, ID_NOTA_MOD4, ID_NOTA_MOD5" +
					") " +
					"VALUES(?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,0,0," +
							"0,0,0,?,'FALSE'," +
							"'FALSE','FALSE'," +
							"'FALSE','FALSE'," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?,?,?,?,?,?,?,?," +
							"?,?,?)");
								
			ElevVo currentElev = null;
			// No transaction handling and no close of the connection: the caller owns both.
			for (int i = 0; i < elevi.size(); i++) {
				currentElev = (ElevVo)elevi.get(i);
				
				statement.setString(1,currentElev.getNume());
				statement.setString(2,currentElev.getPrenume());
				statement.setString(3,currentElev.getDataNasterii());
				statement.setInt(4,currentElev.getIdSpecializare());
				statement.setDouble(5,currentElev.getNotaRomanaScris());
				statement.setDouble(6,currentElev.getNotaRomanaOral());
				statement.setString(7,currentElev.getStareRomanaScris());
				statement.setString(8,currentElev.getStareRomanaOral());
				statement.setInt(9,currentElev.getRomanaOralAdmis());
				
				statement.setInt(10,currentElev.getIdLimbaMaterna());
				statement.setDouble(11,currentElev.getNotaLimbaMaternaScris());
				statement.setDouble(12,currentElev.getNotaLimbaMaternaOral());
				statement.setString(13,currentElev.getStareMaternaScris());
				statement.setString(14,currentElev.getStareMaternaOral());
				statement.setInt(15,currentElev.getLimbaMaternaOralAdmis());
				
				statement.setInt(16,currentElev.getIdProbaD());
				statement.setInt(17,currentElev.getIdProbaE());
				statement.setInt(18,currentElev.getIdProbaF());
				statement.setDouble(19,currentElev.getNotaProbaD());
				statement.setDouble(20,currentElev.getNotaProbaE());
				statement.setDouble(21,currentElev.getNotaProbaF());
				
				statement.setString(22,currentElev.getStareProbaD());
				statement.setString(23,currentElev.getStareProbaE());
				statement.setString(24,currentElev.getStareProbaF());
				
				statement.setInt(25,currentElev.getFaraInscriere());
				statement.setInt(26,currentElev.getIdLimbaModerna());
				statement.setDouble(27,currentElev.getNotaLimbaModerna());
				statement.setString(28,currentElev.getStareModerna());
				// The candidate keeps its own id in the export.
				statement.setString(29,currentElev.getId());
				statement.setInt(30,currentElev.getIdCentru());
				statement.setString(31,currentElev.getCnp());
				statement.setString(32,currentElev.getInitialaTatalui());
				statement.setString(33, currentElev.getStareRezultatFinal());
				statement.setString(34, currentElev.getFormaInvatamant());
				statement.setDouble(35, currentElev.getMedia());
				statement.setString(36,currentElev.getNumeClasa());
				statement.setString(37, currentElev.getTipClasa());
				statement.setInt(38,currentElev.getModOralAdmis());
				statement.setBoolean(39,currentElev.isPromotieAnterioara());
				
				statement.setBoolean(40,currentElev.isRecRom());
				statement.setBoolean(41,currentElev.isRecMat());
				statement.setBoolean(42,currentElev.isRecProbaD());
				statement.setBoolean(43,currentElev.isRecProbaE());
				statement.setBoolean(44,currentElev.isRecProbaF());
				
				statement.setBoolean(45,currentElev.isRecRomOral());
				statement.setBoolean(46,currentElev.isRecMatOral());
				statement.setBoolean(47,currentElev.isRecMod());
					
				
				statement.setString(48, currentElev.getJocSportiv());
				statement.setBoolean(49,currentElev.isCorigent());
				
				statement.setDouble(50,currentElev.getMedieProbaA());
				statement.setDouble(51,currentElev.getMedieProbaB());
				statement.setDouble(52,currentElev.getMedieProbaC());
				statement.setDouble(53,currentElev.getMedieProbaD());
				statement.setDouble(54,currentElev.getMedieProbaE());
				statement.setDouble(55,currentElev.getMedieProbaF());
					
				statement.setBoolean(56,currentElev.isMatProbaD());
				statement.setBoolean(57,currentElev.isMatProbaE());
				statement.setBoolean(58,currentElev.isMatProbaF());
					
				statement.setInt(59,currentElev.getIdProbaFBis());
				statement.setBoolean(60,currentElev.isSustineFBis());
	            
	            statement.setInt(61, 0);
	            
	            statement.setInt(62,currentElev.getDisciplinaFrancofona());
				statement.setDouble(63,currentElev.getNotaSpecificaFrancofona1());
				statement.setDouble(64,currentElev.getNotaSpecificaFrancofona2());
				statement.setDouble(65,currentElev.getNotaSpecificaFrancofona3());
				
				statement.setBoolean(66,currentElev.isSustineSubiecte2007());	
				statement.setString(67, currentElev.getMediu());
				statement.setInt(68, currentElev.getIdLimbaModernaBis());
	            statement.setDouble(69,currentElev.getNotaLimbaModernaBis());
	            statement.setInt(70, currentElev.getIdCertModerna());
	            statement.setInt(71, currentElev.getIdCertModernaBis());
	            statement.setBoolean(72,currentElev.isRecModBis());
	            statement.setBoolean(73,currentElev.isSesiuneSpeciala());
	            statement.setInt(74,currentElev.getIdNotaMod1());
	            statement.setInt(75,currentElev.getIdNotaMod2());
	            statement.setInt(76,currentElev.getIdNotaMod3());
	            statement.setInt(77,currentElev.getIdNotaMod4());
	            statement.setInt(78,currentElev.getIdNotaMod5());
				
				statement.execute();
				// Clears the bound values before the next row; every parameter is set again on the
				// next pass.
				statement.clearParameters();
				
			}
		} catch(SQLException ex) {
			logger.error("Eroare CandidatDAO-exportElev",ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-exportElev ended");
	}
	
	/**
	 * Șterge candidații cu id-urile specificate
	 * @param idCandidati
	 * @throws DBException
	 */
	public static void removeElevi(ArrayList idCandidati) throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-removeElevi started");
		
		try {
			getConnection().setAutoCommit(false);
			// One delete per id in one transaction. The list holds id strings, not ElevVo objects,
			// and an unknown id deletes nothing.
			statement = getConnection().prepareStatement("delete from candidat where id = ?");
			for(int i= 0; i < idCandidati.size();i++) {
				statement.setString(1, (String)idCandidati.get(i));
				statement.executeUpdate();
			}
			getConnection().commit();
		} catch(SQLException ex) {
			try{getConnection().rollback();} catch(SQLException ex1) {}
			logger.error("Eroare CandidatDAO-removeElevi",ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}
		}
		logger.debug("CandidatDAO-removiElevi ended");
	}
	
	/**
	 * Sterge centrele de examen date (id-urile unitatilor lor), cum dispar ele la actualizarea
	 * retelei: the centre and its subcommissions leave centre_examen, its unit assignments go,
	 * its candidates stay but lose the centre (id_centru 0) and the subcommission (id_grupa 0),
	 * and config ID_CENTRU goes when it names one of them. All or none.
	 */
	public static void stergeCentre(int[] centreIds) throws DBException {
		logger.debug("CandidatDAO-stergeCentre started");
		// The order matters: the first update finds subcommissions through centre_examen, so it
		// must run before the third statement deletes those rows. Example with id 12: candidates
		// in subcommissions whose id_parent is 12 lose id_grupa, and those with id_centru 12 lose
		// that; then the subcommissions, the centre row and the unitati_arondate rows for 12 are
		// deleted.
		String[] sql = {
				"update candidat set id_grupa=0 where id_grupa in (select id_subcomisie from centre_examen where id_parent=? and id_parent<>0)",
				"update candidat set id_centru=0 where id_centru=?",
				"delete from centre_examen where id_parent=? and id_parent<>0",
				"delete from centre_examen where id_unitate=? and ifnull(id_parent,0)=0",
				"delete from unitati_arondate where id_centru=?"};
		PreparedStatement statement = null;
		PreparedStatement config = null;
		try {
			getConnection().setAutoCommit(false);
			// Each statement is prepared once and run for every centre id before the next starts.
			// The id_parent<>0 clauses keep an id of 0 from matching centres that have no parent.
			for (int k = 0; k < sql.length; k++) {
				statement = getConnection().prepareStatement(sql[k]);
				for (int i = 0; i < centreIds.length; i++) {
					statement.setInt(1, centreIds[i]);
					statement.executeUpdate();
				}
				// Closed and set to null at once, so the finally block only closes a statement
				// left open by an error.
				statement.close();
				statement = null;
			}
			// config stores the value as text, so each id is compared as its decimal string.
			config = getConnection().prepareStatement("delete from config where nume='ID_CENTRU' and value=?");
			for (int i = 0; i < centreIds.length; i++) {
				config.setString(1, String.valueOf(centreIds[i]));
				config.executeUpdate();
			}
			getConnection().commit();
		} catch (SQLException ex) {
			try{getConnection().rollback();} catch(SQLException ex1) {}
			logger.error("Eroare CandidatDAO-stergeCentre", ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			if (config != null) try{config.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}
		}
		logger.debug("CandidatDAO-stergeCentre ended");
	}

	/**
	 * Trece candidatii (ElevVo) in subcomisia data (0 = neasignat), all or none. A candidate whose
	 * results were already imported (flag_update not 0) keeps its subcommission, as
	 * SubcomisiiDialog expects.
	 */
	public static void updateSubcomisiiCandidati(ArrayList elevi, int idSubcomisie) throws DBException {
		logger.debug("CandidatDAO-updateSubcomisiiCandidati started");
		PreparedStatement statement = null;
		try {
			getConnection().setAutoCommit(false);
			// ifnull lets rows with a NULL flag_update move too. Candidates with any other flag
			// value are skipped without an error.
			statement = getConnection().prepareStatement("update candidat set id_grupa=? where id=? and ifnull(flag_update,0)=0");
			for (int i = 0; i < elevi.size(); i++) {
				statement.setInt(1, idSubcomisie);
				statement.setString(2, ((ElevVo) elevi.get(i)).getId());
				statement.executeUpdate();
			}
			getConnection().commit();
		} catch (SQLException ex) {
			try{getConnection().rollback();} catch(SQLException ex1) {}
			logger.error("Eroare CandidatDAO-updateSubcomisiiCandidati", ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}
		}
		logger.debug("CandidatDAO-updateSubcomisiiCandidati ended");
	}

	/**
	 * Salveaza contestatiile candidatului, as ContestatieDialog leaves them in the ElevVo: the
	 * "contestă" and "finală" flags and the appeal marks of every test, the written marks and
	 * states they change, the mother tongue, the average and the final state.
	 */
	public static void updateContestatie(ElevVo elev) throws DBException {
		logger.debug("CandidatDAO-updateContestatie started");
		PreparedStatement statement = null;
		try {
			// One update of 26 values, keyed by the id as parameter 27; columns outside this list
			// are not touched.
			statement = getConnection().prepareStatement("update candidat set "
					+ "contest_romana=?,contest_materna=?,contest_probad=?,contest_probae=?,contest_probaf=?,"
					+ "finala_romana=?,finala_materna=?,finala_probad=?,finala_probae=?,finala_probaf=?,"
					+ "nota_contestatie_romana=?,nota_contestatie_materna=?,nota_contestatie_probad=?,"
					+ "nota_contestatie_probae=?,nota_contestatie_probaf=?,"
					+ "rom_scris=?,mat_scris=?,nota_proba_d=?,nota_proba_e=?,"
					+ "stare_rom_scris=?,stare_mat_scris=?,stare_probad=?,stare_probae=?,"
					+ "id_limba_materna=?,media=?,stare_rezultat_final=? where id=?");
			statement.setBoolean(1, elev.isContestRomana());
			statement.setBoolean(2, elev.isContestMaterna());
			statement.setBoolean(3, elev.isContestProbad());
			statement.setBoolean(4, elev.isContestProbae());
			statement.setBoolean(5, elev.isContestProbaf());
			statement.setBoolean(6, elev.isFinalaRomana());
			statement.setBoolean(7, elev.isFinalaMaterna());
			statement.setBoolean(8, elev.isFinalaProbaD());
			statement.setBoolean(9, elev.isFinalaProbaE());
			statement.setBoolean(10, elev.isFinalaProbaF());
			statement.setDouble(11, elev.getNotaContestatieRomana());
			statement.setDouble(12, elev.getNotaContestatieMaterna());
			statement.setDouble(13, elev.getNotaContestatieProbaD());
			statement.setDouble(14, elev.getNotaContestatieProbaE());
			statement.setDouble(15, elev.getNotaContestatieProbaF());
			statement.setDouble(16, elev.getNotaRomanaScris());
			statement.setDouble(17, elev.getNotaLimbaMaternaScris());
			statement.setDouble(18, elev.getNotaProbaD());
			statement.setDouble(19, elev.getNotaProbaE());
			statement.setString(20, elev.getStareRomanaScris());
			statement.setString(21, elev.getStareMaternaScris());
			statement.setString(22, elev.getStareProbaD());
			statement.setString(23, elev.getStareProbaE());
			statement.setInt(24, elev.getIdLimbaMaterna());
			statement.setDouble(25, elev.getMedia());
			statement.setString(26, elev.getStareRezultatFinal());
			statement.setString(27, elev.getId());
			// No row updated means the id is unknown. The SQLException thrown here is caught just
			// below and reaches the caller as a DBException.
			if (statement.executeUpdate() == 0)
				throw new SQLException("Candidatul " + elev.getId() + " nu exista");
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-updateContestatie", ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-updateContestatie ended");
	}

	/**
	 * The CANDIDAT columns exportElev(ElevVo,Connection,int) and importDateSCE write, in the
	 * order of valoriElev.
	 */
	private static final String COLOANE_ELEV = "id,nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,rom_oral_admis,"
			+ "id_limba_materna,mat_scris,mat_oral,mat_oral_admis,id_proba_d,id_proba_e,id_proba_f,"
			+ "nota_proba_d,nota_proba_e,nota_proba_f,fara_inscriere,id_limba_moderna,nota_limba_moderna,id_centru,"
			+ "initiala_tatalui,cnp,id_unitate,nota_contestatie_materna,nota_contestatie_probad,nota_contestatie_probae,"
			+ "nota_contestatie_probaf,nota_contestatie_romana,media,"
			+ "finala_romana,finala_materna,finala_probad,finala_probae,finala_probaf,"
			+ "contest_romana,contest_materna,contest_probad,contest_probae,contest_probaf,forma_invatamant,"
			+ "stare_rom_scris,stare_rom_oral,stare_mat_scris,stare_mat_oral,stare_probad,stare_probae,stare_probaf,"
			+ "stare_limba_moderna,stare_rezultat_final,nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,"
			+ "rec_rom,rec_rom_oral,rec_mat,rec_mat_oral,rec_mod,rec_probad,rec_probae,rec_probaf,corigent,joc_sportiv,"
			+ "medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f,mat_probad,mat_probae,mat_probaf,"
			+ "id_proba_f_bis,sustine_f_bis,id_grupa,flag_update,disciplina_francofona,"
			+ "nota_specifica_1,nota_specifica_2,nota_specifica_3,sustine_sub_2007,mediu,"
			+ "id_limba_moderna_bis,nota_limba_moderna_bis,id_cert_moderna,id_cert_moderna_bis,rec_mod_bis,sesiune_speciala,"
			+ "id_nota_mod1,id_nota_mod2,id_nota_mod3,id_nota_mod4,id_nota_mod5,"
			+ "id_lucrare_1,id_lucrare_2,id_lucrare_3,id_lucrare_4";

	/**
	 * The array must list values in the exact order of COLOANE_ELEV, because insertElev binds them
	 * by position. The id, centre, subcommission and unit come from the arguments, so
	 * importDateSCE can store them under other values. The wrapper type of each element picks the
	 * JDBC setter.
	 */
	private static Object[] valoriElev(ElevVo e, String id, int idCentru, int idGrupa, int idUnitate) {
		return new Object[] {id, e.getNume(), e.getPrenume(), e.getDataNasterii(), new Integer(e.getIdSpecializare()),
				new Double(e.getNotaRomanaScris()), new Double(e.getNotaRomanaOral()), new Integer(e.getRomanaOralAdmis()),
				new Integer(e.getIdLimbaMaterna()), new Double(e.getNotaLimbaMaternaScris()), new Double(e.getNotaLimbaMaternaOral()),
				new Integer(e.getLimbaMaternaOralAdmis()), new Integer(e.getIdProbaD()), new Integer(e.getIdProbaE()),
				new Integer(e.getIdProbaF()), new Double(e.getNotaProbaD()), new Double(e.getNotaProbaE()),
				new Double(e.getNotaProbaF()), new Integer(e.getFaraInscriere()), new Integer(e.getIdLimbaModerna()),
				new Double(e.getNotaLimbaModerna()), new Integer(idCentru), e.getInitialaTatalui(), e.getCnp(),
				new Integer(idUnitate), new Double(e.getNotaContestatieMaterna()), new Double(e.getNotaContestatieProbaD()),
				new Double(e.getNotaContestatieProbaE()), new Double(e.getNotaContestatieProbaF()),
				new Double(e.getNotaContestatieRomana()), new Double(e.getMedia()),
				new Boolean(e.isFinalaRomana()), new Boolean(e.isFinalaMaterna()), new Boolean(e.isFinalaProbaD()),
				new Boolean(e.isFinalaProbaE()), new Boolean(e.isFinalaProbaF()),
				new Boolean(e.isContestRomana()), new Boolean(e.isContestMaterna()), new Boolean(e.isContestProbad()),
				new Boolean(e.isContestProbae()), new Boolean(e.isContestProbaf()), e.getFormaInvatamant(),
				e.getStareRomanaScris(), e.getStareRomanaOral(), e.getStareMaternaScris(), e.getStareMaternaOral(),
				e.getStareProbaD(), e.getStareProbaE(), e.getStareProbaF(), e.getStareModerna(), e.getStareRezultatFinal(),
				e.getNumeClasa(), e.getTipClasa(), new Integer(e.getModOralAdmis()), new Boolean(e.isPromotieAnterioara()),
				new Boolean(e.isRecRom()), new Boolean(e.isRecRomOral()), new Boolean(e.isRecMat()), new Boolean(e.isRecMatOral()),
				new Boolean(e.isRecMod()), new Boolean(e.isRecProbaD()), new Boolean(e.isRecProbaE()), new Boolean(e.isRecProbaF()),
				new Boolean(e.isCorigent()), e.getJocSportiv(),
				new Double(e.getMedieProbaA()), new Double(e.getMedieProbaB()), new Double(e.getMedieProbaC()),
				new Double(e.getMedieProbaD()), new Double(e.getMedieProbaE()), new Double(e.getMedieProbaF()),
				new Boolean(e.isMatProbaD()), new Boolean(e.isMatProbaE()), new Boolean(e.isMatProbaF()),
				new Integer(e.getIdProbaFBis()), new Boolean(e.isSustineFBis()), new Integer(idGrupa),
				new Integer(e.getFlagUpdate()), new Integer(e.getDisciplinaFrancofona()),
				new Double(e.getNotaSpecificaFrancofona1()), new Double(e.getNotaSpecificaFrancofona2()),
				new Double(e.getNotaSpecificaFrancofona3()), new Boolean(e.isSustineSubiecte2007()), e.getMediu(),
				new Integer(e.getIdLimbaModernaBis()), new Double(e.getNotaLimbaModernaBis()), new Integer(e.getIdCertModerna()),
				new Integer(e.getIdCertModernaBis()), new Boolean(e.isRecModBis()), new Boolean(e.isSesiuneSpeciala()),
				new Integer(e.getIdNotaMod1()), new Integer(e.getIdNotaMod2()), new Integer(e.getIdNotaMod3()),
				new Integer(e.getIdNotaMod4()), new Integer(e.getIdNotaMod5()),
				new Integer(e.getIdLucrare1()), new Integer(e.getIdLucrare2()), new Integer(e.getIdLucrare3()),
				new Integer(e.getIdLucrare4())};
	}

	private static PreparedStatement prepareInsertElev(Connection connection) throws SQLException {
		// One ? per column: the string starts with one and the loop adds ,? for each column after
		// the first. Example: three columns give i = 3 and 2, hence ?,?,?.
		StringBuffer semne = new StringBuffer("?");
		for (int i = COLOANE_ELEV.split(",").length; i > 1; i--)
			semne.append(",?");
		// The column list and the placeholders come from the same constant, so they stay in step.
		return connection.prepareStatement("insert into candidat(" + COLOANE_ELEV + ") values (" + semne + ")");
	}

	private static void insertElev(PreparedStatement statement, Object[] valori) throws SQLException {
		// Dispatch is by wrapper type: Integer, Double and Boolean get their own setters, and
		// anything else, null included, is bound as a String at index i + 1. One row is inserted
		// per call, and the statement can be reused for the next.
		for (int i = 0; i < valori.length; i++) {
			Object valoare = valori[i];
			if (valoare instanceof Integer)
				statement.setInt(i + 1, ((Integer) valoare).intValue());
			else if (valoare instanceof Double)
				statement.setDouble(i + 1, ((Double) valoare).doubleValue());
			else if (valoare instanceof Boolean)
				statement.setBoolean(i + 1, ((Boolean) valoare).booleanValue());
			else
				statement.setString(i + 1, (String) valoare);
		}
		statement.executeUpdate();
	}

	/**
	 * Exporta un candidat, with every result (appeals included), in the export database of the
	 * given connection, under the given exam centre. The caller owns that connection and its
	 * transaction.
	 */
	public static void exportElev(ElevVo elev, Connection connection, int idCentru) throws DBException {
		logger.debug("CandidatDAO-exportElev(ElevVo) started");
		PreparedStatement statement = null;
		try {
			// A new statement per candidate, closed in finally. There is no commit, as the caller
			// owns the transaction.
			statement = prepareInsertElev(connection);
			// The candidate's own id, subcommission and unit go in unchanged; only the centre
			// comes from the argument.
			insertElev(statement, valoriElev(elev, elev.getId(), idCentru, elev.getIdGrupa(), elev.getIdUnitate()));
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-exportElev(ElevVo)", ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-exportElev(ElevVo) ended");
	}

	/**
	 * Importa candidatii unei subcomisii trimisi de subcentrul ei (the file read through
	 * connection): each one is stored as "S" + unitate + "_" + its id, the id
	 * ImportExport.exportRezultateCandidati strips when it sends the results back, in subcommission
	 * grupa, with its unit of origin as the file records it. A candidate imported before is
	 * replaced, as the sub-centre's file is the source of its candidates' data. The
	 * specialisations and mother tongues the file associates to its units are added to theirs
	 * here, so that the candidate form can show them. All or none.
	 */
	public static void importDateSCE(ArrayList candidati, int unitate, int grupa, Connection connection) throws DBException {
		logger.debug("CandidatDAO-importDateSCE started");
		HashMap unitati = new HashMap();
		ArrayList specializari = new ArrayList();
		ArrayList limbi = new ArrayList();
		Statement citire = null;
		ResultSet rs = null;
		PreparedStatement delete = null;
		PreparedStatement insert = null;
		try {
			// Everything needed from the import file is read first, before the local transaction
			// starts.
			citire = connection.createStatement();
			// the columns getCandidates(Connection) leaves out of the ElevVo
			rs = citire.executeQuery("select id,id_unitate,fara_inscriere,contest_romana,contest_materna,contest_probad,"
					+ "contest_probae,contest_probaf from candidat");
			// Maps a candidate id to an int array: id_unitate, fara_inscriere, then the five
			// contest flags. A later row with the same id replaces an earlier one.
			while (rs.next())
				unitati.put(rs.getString(1), new int[] {rs.getInt(2), rs.getInt(3), rs.getInt(4), rs.getInt(5),
						rs.getInt(6), rs.getInt(7), rs.getInt(8)});
			rs.close();
			// Pairs of (specialisation id, unit id), and below pairs of (subject type id, unit
			// id), later handed to adaugaAsocieri.
			rs = citire.executeQuery("select id_specializare,id_unitate from specializari_asoc");
			while (rs.next())
				specializari.add(new int[] {rs.getInt(1), rs.getInt(2)});
			rs.close();
			rs = citire.executeQuery("select id_tip_subiect,id_unitate from limbi_materne_asoc");
			while (rs.next())
				limbi.add(new int[] {rs.getInt(1), rs.getInt(2)});
			rs.close();
			rs = null;

			// From here the shared local connection runs one transaction, so every delete, insert
			// and association is committed together or rolled back.
			getConnection().setAutoCommit(false);
			delete = getConnection().prepareStatement("delete from candidat where id=?");
			insert = prepareInsertElev(getConnection());
			for (int i = 0; i < candidati.size(); i++) {
				ElevVo elev = (ElevVo) candidati.get(i);
				// Example: unitate 7 and the file id UI_0000042_16 give S7_UI_0000042_16.
				String id = "S" + unitate + "_" + elev.getId();
				// Looked up by the id as the file has it. When the file's candidat table lacks it,
				// the result is null, the ElevVo fields stay as they are, and the unit becomes 0.
				int[] rand = (int[]) unitati.get(elev.getId());
				if (rand != null) {
					elev.setFaraInscriere(rand[1]);
					// Each contest flag is true when the stored int is not 0.
					elev.setContestRomana(rand[2] != 0);
					elev.setContestMaterna(rand[3] != 0);
					elev.setContestProbad(rand[4] != 0);
					elev.setContestProbae(rand[5] != 0);
					elev.setContestProbaf(rand[6] != 0);
				}
				// Deleting the prefixed id first makes a repeated import replace the earlier row
				// instead of adding a second one.
				delete.setString(1, id);
				delete.executeUpdate();
				// The centre comes from the ElevVo, the subcommission from the grupa argument for
				// every candidate, and the unit from the file row.
				insertElev(insert, valoriElev(elev, id, elev.getIdCentru(), grupa, rand == null ? 0 : rand[0]));
			}
			// Associations are only added here, never deleted, unlike updateSpecializari.
			adaugaAsocieri(specializari, "specializari_asoc", "specializari_asoc_unitati", "id_specializare");
			adaugaAsocieri(limbi, "limbi_materne_asoc", "limbi_materne_asoc_unitati", "id_tip_subiect");
			getConnection().commit();
		} catch (SQLException ex) {
			try{getConnection().rollback();} catch(SQLException ex1) {}
			logger.error("Eroare CandidatDAO-importDateSCE", ex);
			throw new DBException(ex);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex1){}
			if (citire != null) try{citire.close();}catch(SQLException ex1){}
			if (delete != null) try{delete.close();}catch(SQLException ex1){}
			if (insert != null) try{insert.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}
		}
		logger.debug("CandidatDAO-importDateSCE ended");
	}

	/**
	 * Adds the (id, unit) pairs not yet present: the school's own to its one-column table, the
	 * other units' to the *_unitati table. The table names are the fixed ones of importDateSCE.
	 */
	private static void adaugaAsocieri(ArrayList perechi, String tabelProprie, String tabelUnitati, String coloana) throws SQLException {
		for (int i = 0; i < perechi.size(); i++) {
			int[] pereche = (int[]) perechi.get(i);
			// Index 0 of a pair is the specialisation or subject id and index 1 the unit;
			// ConfigDAO.esteUnitateProprie decides which table takes the pair.
			boolean proprie = ConfigDAO.esteUnitateProprie(pereche[1]);
			String tabel = proprie ? tabelProprie : tabelUnitati;
			// The unit column is tested, and later written, only for the *_unitati table.
			String conditie = " where " + coloana + "=?" + (proprie ? "" : " and id_unitate=?");
			// Table and column names are concatenated into the SQL; only the two values are bound.
			PreparedStatement ps = getConnection().prepareStatement("select count(*) from " + tabel + conditie);
			ResultSet rs = null;
			try {
				ps.setInt(1, pereche[0]);
				if (!proprie)
					ps.setInt(2, pereche[1]);
				rs = ps.executeQuery();
				// A pair already present is skipped. The finally block still closes the result set
				// and the statement before continue moves on.
				if (rs.next() && rs.getInt(1) > 0)
					continue;
			} finally {
				if (rs != null) try{rs.close();}catch(SQLException ex1){}
				ps.close();
			}
			// Inserts a missing pair. Example: pair (31, 5), with unit 5 not the school's own,
			// goes into the *_unitati table as (31, 5).
			ps = getConnection().prepareStatement(proprie ? "insert into " + tabel + "(" + coloana + ") values (?)"
					: "insert into " + tabel + "(" + coloana + ",id_unitate) values (?,?)");
			try {
				ps.setInt(1, pereche[0]);
				if (!proprie)
					ps.setInt(2, pereche[1]);
				ps.executeUpdate();
			} finally {
				ps.close();
			}
		}
	}

	/**
	 * Insereaza datele pentru raportul 3
	 * @param raportVo
	 * @param idUnitate
	 * @throws DBException
	 */
	public static void exportReportData(Report3Vo raportVo, String idUnitate, Connection connection) throws DBException{
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-exportReportData started");
		
		try {
			// Nine values make one row. The unit id is bound as a string, and the caller's
			// connection is neither committed nor closed.
			statement = connection.prepareStatement("INSERT INTO RaportData(ID_DISCIPLINA,NUME_DISCIPLINA,COD_PROBA,TIP_PROBA,NUME_TIP_SUBIECT,NR_PLICURI,ID_UNITATE, ID_PROBA,ID_TIP_SUBIECT)" +
					"VALUES(?,?,?,?,?,?,?,?,?)");
			statement.setInt(1, raportVo.getIdDisciplina());
			statement.setString(2, raportVo.getNumeDisciplina());
			statement.setString(3, raportVo.getCodProba());
			statement.setString(4, raportVo.getTipProba());
			statement.setString(5, raportVo.getNumeTipSubiect());
			statement.setInt(6, raportVo.getNrPlicuri());
			statement.setString(7, idUnitate);
			statement.setInt(8,raportVo.getIdProba());
			statement.setInt(9,raportVo.getIdTipSubiect());
			
			statement.execute();
		} catch(SQLException ex) {
			logger.error("Eroare CandidatDAO-exportReportData",ex);
			throw new DBException(ex);
		} finally {
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-exportReportData ended");
	}
	
	
	/**
	 * returneaza datele necesare raportului al 3-lea
	 */
	public static ArrayList getReport3Dates(int idLimbaMaterna) {
	    return getReport3Dates(0,idLimbaMaterna);
	}
	
	/**
	 * returneaza datele necesare raportului al 3-lea
	 */
	public static ArrayList getReport3Dates(int idFilialaCentru,int idLimbaMaterna) {
		logger.debug("CandidatDAO-getReport3Dates started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		Report3Vo currentVo  = null;
		
		// For idLimbaMaterna, -1 adds no language condition to the counts below; any other value
		// restricts every count to candidates with that mother tongue.
		String centru = "";
		
        // For each subject type, nested casewhen picks one count by ts.id_proba. For the ids named
        // in a branch, it counts candidates who chose this subject type in the matching test and
        // have a NULL or 0.0 mark in it; fixed subject type ids are left out of the E and F
        // counts. Any id_proba not named falls through to the last select, which counts candidates
        // without rom_scris, and types of test 7 are not listed.
        String sql = "select ts.id_disciplina,d.nume_disciplina,p.cod_proba,p.tip_proba,ts.nume_tip_subiect,ts.id_tip_subiect,p.id_proba, " +
                    "casewhen(ts.id_proba=3,(select  count(*) from candidat where " +
                    
                    (idLimbaMaterna == -1 ? "" : "id_limba_materna = " + idLimbaMaterna + " and ") +
                    
                    " ifnull(nota_proba_d,0.0)=0.0 and candidat.id_proba_D=ts.id_tip_subiect" + centru + 
                    "), " +
                    
                    "casewhen(ts.id_proba in (4,5),(select  count(*) from candidat where " +
                    
                    (idLimbaMaterna == -1 ? "" : "id_limba_materna = " + idLimbaMaterna + " and ") +
                    
                    " ifnull(nota_proba_e,0.0)=0.0 and candidat.id_proba_E=ts.id_tip_subiect and ts.id_tip_subiect<>193 " + centru + 
                    "), " +
                    
                    "casewhen(ts.id_proba in (6,8),(select  count(*) from candidat where " +
                    
                    (idLimbaMaterna == -1 ? "" : "id_limba_materna = " + idLimbaMaterna + " and ") +
                    
                    " ifnull(nota_proba_f,0.0)=0.0 and (candidat.id_proba_F=ts.id_tip_subiect or candidat.id_proba_f_bis=ts.id_tip_subiect) and ts.id_tip_subiect not in (192,194) " + centru + 
                    "), " +
                    
                    "casewhen(ts.id_proba=2,(select  count(*) from candidat where " +
                    
                    (idLimbaMaterna == -1 ? "" : "id_limba_materna = " + idLimbaMaterna + " and ") +
                    
                    " ifnull(mat_scris,0.0)=0.0 and candidat.id_limba_materna=ts.id_tip_subiect" + centru + 
                    "), " +
                    
                    "select count(*) from candidat where " +
                    
                    (idLimbaMaterna == -1 ? "" : "id_limba_materna = " + idLimbaMaterna + " and ") +
                    
                    " ifnull(rom_scris,0.0)=0.0" + centru + " " +
                    ")))) as nr_plicuri " +
                    "from " +
                    "tipuri_subiecte ts " +
                    "inner join probe p " +
                    "on ts.id_proba=p.id_proba " +
                    "inner join discipline d " +
                    "on ts.id_disciplina=d.id_disciplina " +
                    " where ts.id_proba not in(7)" +
                    "order by p.cod_proba,p.tip_proba,d.nume_disciplina ";
		
		try {
			statement = getConnection().prepareStatement(sql);
			
			rs = statement.executeQuery();
			
			//intializez obiectul ce va fi adaugat in lista
			currentVo = null;
			
			while (rs.next()) {
				// Subject types with nobody to count are left out of the list.
				if (rs.getInt("nr_plicuri") > 0) {
					currentVo = new Report3Vo(rs.getInt("id_disciplina"), rs.getString("nume_disciplina"),
											rs.getString("cod_proba"), rs.getString("tip_proba"),
											 rs.getString("nume_tip_subiect"), rs.getInt("nr_plicuri"), rs.getInt("id_tip_subiect"), rs.getInt("id_proba"));
					// Subject types 33 and 34 are reported under discipline 15, with the name
					// Istorie universala, instead of their own discipline.
					if (currentVo.getIdTipSubiect() == 33 || currentVo.getIdTipSubiect() == 34) {
						currentVo.setIdDisciplina(15);
						currentVo.setNumeDisciplina("Istorie universala");
					}
					returnArray.add(currentVo);
				}
			}
		} catch (SQLException ex) {
			// Errors are only logged; the method then returns the rows gathered so far, possibly
			// none.
			logger.info(" sql = " + sql);
			logger.error("Eroare CandidatDAO-getReport3Dates",ex); 
		} finally {
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		
		logger.debug("CandidatDAO-getReport3Dates ended");
		return returnArray;
	}
	
	
	
	/**
	 * returneaza datele pentru adeverinta candidatului specificat
	 * @param idStudent
	 */
	public static HashMap getCandidatForAdeverinta(String idStudent){
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		HashMap returnRez = new HashMap();
		
		// The SQL prepares the certificate values. A missing initial becomes _ and a missing form
		// becomes Zi. A nonzero *_ADMIS turns the matching oral or modern mark into -10, a set
		// finala flag swaps in the appeal mark, and the left joins give '' for a missing language
		// or test name.
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUI, C.PRENUME, C.CNP, C.DATANASTERII, " +
						"ifnull(C.FORMA_INVATAMANT,'Zi') forma,  ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE," +
						"ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, " +
						"ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, " +
						"ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, " +
						"ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, " +
						"ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, " +
						"ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS," +
		                "CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL," +
		                "CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL," +
		                "c.ID_NOTA_MOD1, c.ID_NOTA_MOD2, c.ID_NOTA_MOD3, c.ID_NOTA_MOD4, c.ID_NOTA_MOD5, c.rec_mod, c.rec_rom_oral, c.rec_mat_oral, " +
		                "casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS," +
		                "casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS," +
		                "CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA," +
		                "C.STARE_LIMBA_MODERNA," +
		                "casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d," +
		                "casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e," +
		                "casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f," +
		                "casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA, " +
		                "C.STARE_REZULTAT_FINAL," +
		                " ifnull(promotie_anterioara,false) promo " +
				"from CANDIDAT C " +
					" left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE " +
					"left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT " +
				"where c.id=?";
				
		
		logger.debug("CandidatDAO-getCandidatForAdeverinta started");
		
		// The shared connection is used and stays open.
		Connection con = getConnection();
		
		try {
			
			statement = con.prepareStatement(sql);
			statement.setString(1, idStudent);
			rs = statement.executeQuery();
			
			// Only the first row is read; an unknown id leaves the map empty.
			if (rs.next()) {
				//se configureaza bucatile de adeverinta cu datele
				
			    NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
			    // Romanian number format with exactly two decimals, so 7.5 prints as 7,50.
			    nf.setMaximumFractionDigits(2);
			    nf.setMinimumFractionDigits(2);
			    char[] buffer = new char[100];
			    int count=0;
			    count = rs.getCharacterStream("NUME").read(buffer);
			    String numeS = new String(buffer,0,Math.max(count,0));
			    count = rs.getCharacterStream("PRENUME").read(buffer);
			    String prenumeS = new String(buffer,0,Math.max(count,0));
				// nume_prenume is the surname, the initial (or _) and the first name, separated by
				// spaces.
				returnRez.put("nume_prenume",numeS + " " + rs.getString("initiala_tatalui") + " " +  prenumeS);
				
				double notaAdaugata = 0;
				
				// An empty MATERNA means no mother tongue was found, so both of its marks are left
				// blank.
				if ("".equals(rs.getString("MATERNA"))) {
					returnRez.put("nota_materna_oral","");
					returnRez.put("nota_materna_scris","");
				} else {
					String notaStringOral = "";
					
					notaAdaugata = rs.getDouble("mat_oral");
					
					// -10 from the SQL prints Admis; any other negative value becomes 0 before
					// formatting. Example: -2 becomes 0, which prints Rec. when rec_mat_oral is
					// set and 0,00 otherwise.
					if (notaAdaugata == -10)
					    notaStringOral = "Admis";
					else {        
                        if (notaAdaugata < 0) {
                            notaAdaugata = 0;
                        }
                        notaStringOral = formatNotaMaterna(rs.getBoolean("rec_mat_oral"),notaAdaugata,nf);
					}
					returnRez.put("nota_materna_oral",notaStringOral);
					
					// Written marks are clamped at 0 and printed with two decimals, without
					// labels.
					notaAdaugata = rs.getDouble("mat_scris");
					if(notaAdaugata < 0 )
						notaAdaugata = 0;
					returnRez.put("nota_materna_scris",nf.format(notaAdaugata));
				}
				
				String notaStringOral = "";			
				// Romanian oral follows the same rules as mother-tongue oral, using rec_rom_oral.
				notaAdaugata = rs.getDouble("rom_oral");
				if (notaAdaugata == -10)
                    notaStringOral = "Admis";
                else {
                    if (notaAdaugata < 0) {
                        notaAdaugata = 0;
                    }
                    notaStringOral = formatNotaMaterna(rs.getBoolean("rec_rom_oral"),notaAdaugata,nf);
                }
                returnRez.put("nota_romana_oral",notaStringOral);
				
			
		        // Modern language: -10 prints Admis. Otherwise, after clamping, formatNotaModerna
		        // prints Rec. for a recognised 0 and the five level codes for a mark of 1.
		        if (rs.getDouble("NOTA_LIMBA_MODERNA") == -10)
                    notaStringOral = "Admis";
		        else {
                    notaAdaugata = rs.getDouble("NOTA_LIMBA_MODERNA");
                    if (notaAdaugata < 0) {
                        notaAdaugata = 0;
                    }
                    notaStringOral = formatNotaModerna(rs.getBoolean("rec_mod"),notaAdaugata, rs.getInt("ID_NOTA_MOD1"), rs.getInt("ID_NOTA_MOD2"), rs.getInt("ID_NOTA_MOD3"), rs.getInt("ID_NOTA_MOD4"), rs.getInt("ID_NOTA_MOD5"), nf);
		        }
                returnRez.put("nota_moderna",notaStringOral);
                
				returnRez.put("limba_materna",rs.getString("MATERNA"));
				returnRez.put("limba_moderna",rs.getString("MODERNA"));
				
				returnRez.put("probad",rs.getString("PROBA_D"));
				returnRez.put("probae",rs.getString("PROBA_E"));
				returnRez.put("probaf",rs.getString("PROBA_F"));
				
				returnRez.put("probafbis",rs.getString("PROBA_F_BIS"));
				
				returnRez.put("sustinefbis",new Boolean(rs.getBoolean("SUSFBIS")));
				
				returnRez.put("data",rs.getString("datanasterii"));
				returnRez.put("cnp",rs.getString("cnp"));
				
				notaAdaugata = rs.getDouble("ROM_SCRIS");
				if (notaAdaugata < 0) {
                    notaAdaugata = 0;
                }
				returnRez.put("nota_romana_scris",nf.format(notaAdaugata));
				
				//se pune nota si pentru proba D
				notaAdaugata = rs.getDouble("nota_proba_d");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				returnRez.put("nota_probad",nf.format(notaAdaugata));
				//se pune nota si pentru proba E
				notaAdaugata =  rs.getDouble("nota_proba_e");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				returnRez.put("nota_probae",nf.format(notaAdaugata));
				
				//configurare proba f si nota proba f
			
					notaAdaugata = rs.getDouble("nota_proba_f");
					if (notaAdaugata < 0)
					    notaAdaugata = 0;
					// Proba F goes through getNota, so a value from 1 to 4 prints as a word rather
					// than a number; for example, 3 gives Avansat.
					returnRez.put("nota_probaf",getNota(notaAdaugata,nf));
				
				notaAdaugata = rs.getDouble("MEDIA");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				returnRez.put("media",nf.format(notaAdaugata));
				
				// A previous-promotion candidate gets a dotted blank; the others get the ANUL
				// property from ClientCache.
				returnRez.put("promotie",rs.getBoolean("promo") ? "................" : ClientCache.getProperties().getProperty("ANUL"));
				
			}
		} catch(SQLException ex) {
			// Errors are logged, and the map filled so far is returned.
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta",ex);
		} catch(IOException ex) {
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta",ex);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex) {}
			if (statement != null) try{statement.close();}catch(SQLException ex) {}
		}
		
		logger.debug("CandidatDAO-getCandidatForAdeverinta ended");
		return returnRez;
	}
	
	/**
	 * returneaza datele pentru adeverintele candidatilor cu media cel putin 6
	 */
	public static ArrayList getCandidatiForAdeverinta(){
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		ArrayList returnRez = new ArrayList();
				
		// One formatter serves every row: Romanian locale, two decimals.
		NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);
		
		AdeverintaVo candidat = null;
		
		// Same column preparation as getCandidatForAdeverinta. Here every candidate with an
		// average of at least 6 is selected, a missing average counting as 0, ordered by name.
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUI, C.PRENUME, C.CNP, C.DATANASTERII, " +
						"ifnull(C.FORMA_INVATAMANT,'Zi') forma,  ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE," +
						"ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, " +
						"ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, " +
						"ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, " +
						"ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, " +
						"ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, " +
						"ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS," +
		                "CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL," +
		                "CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL," +
		                "c.ID_NOTA_MOD1, c.ID_NOTA_MOD2, c.ID_NOTA_MOD3, c.ID_NOTA_MOD4, c.ID_NOTA_MOD5, c.rec_mod, c.rec_rom_oral, c.rec_mat_oral, " +
		                "casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS," +
		                "casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS," +
		                "CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA," +
		                "C.STARE_LIMBA_MODERNA," +
		                "casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d," +
		                "casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e," +
		                "casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f," +
		                "casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA, " +
		                "C.STARE_REZULTAT_FINAL," +
		                "ifnull(promotie_anterioara,false) promo " +
				"from CANDIDAT C " +
					" left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE " +
					"left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT " +
				"where ifnull(c.media,0.0)>=6.0 order by c.nume,c.initiala_tatalui,c.prenume";
				
		
		logger.debug("CandidatDAO-getCandidatForAdeverinta started");
		
		Connection con = getConnection();
		
		try {
			statement = con.prepareStatement(sql);
			rs = statement.executeQuery();
			
			//se configureaza bucatile de adeverinta cu datele
			while(rs.next()) {
				// One AdeverintaVo per row, filled by the same rules as the single-candidate map.
				candidat = new AdeverintaVo();
				
                char[] buffer = new char[100];
                int count=0;
                count = rs.getCharacterStream("NUME").read(buffer);
                String numeS = new String(buffer,0,Math.max(count,0));
                count = rs.getCharacterStream("PRENUME").read(buffer);
                String prenumeS = new String(buffer,0,Math.max(count,0));
                candidat.setNumePrenume(numeS + " " + rs.getString("initiala_tatalui") + " " +  prenumeS);
				
				double notaAdaugata = 0;
				
				if ("".equals(rs.getString("MATERNA"))) {
					candidat.setNotaMaternaOral("");
					candidat.setNotaMaternaScris("");
				}
				else {
					String notaStringOral = "";
					
					notaAdaugata = rs.getDouble("mat_oral");
					
                    if (notaAdaugata == -10)
                        notaStringOral = "Admis";
                    else {        
                        if (notaAdaugata < 0) {
                            notaAdaugata = 0;
                        }
                        notaStringOral = formatNotaMaterna(rs.getBoolean("rec_mat_oral"),notaAdaugata,nf);
                    }
					candidat.setNotaMaternaOral(notaStringOral);
					
					notaAdaugata = rs.getDouble("mat_scris");
					if(notaAdaugata < 0 )
						notaAdaugata = 0;
					candidat.setNotaMaternaScris(nf.format(notaAdaugata));
				}
				
				String notaStringOral = "";				
                notaAdaugata = rs.getDouble("rom_oral");
                if (notaAdaugata == -10)
                    notaStringOral = "Admis";
                else {
                    if (notaAdaugata < 0) {
                        notaAdaugata = 0;
                    }
                    notaStringOral = formatNotaMaterna(rs.getBoolean("rec_rom_oral"),notaAdaugata,nf);
                }
                candidat.setNotaRomanaOral(notaStringOral);
			
			
                if (rs.getDouble("NOTA_LIMBA_MODERNA") == -10)
                    notaStringOral = "Admis";
                else {
                    notaAdaugata = rs.getDouble("NOTA_LIMBA_MODERNA");
                    if (notaAdaugata < 0) {
                        notaAdaugata = 0;
                    }
                    notaStringOral = formatNotaModerna(rs.getBoolean("rec_mod"),notaAdaugata, rs.getInt("ID_NOTA_MOD1"), rs.getInt("ID_NOTA_MOD2"), rs.getInt("ID_NOTA_MOD3"), rs.getInt("ID_NOTA_MOD4"), rs.getInt("ID_NOTA_MOD5"), nf);
                }
                candidat.setNotaModerna(notaStringOral);
				
				candidat.setLimbaMaterna(rs.getString("MATERNA"));
				candidat.setLimbaModerna(rs.getString("MODERNA"));
				
				candidat.setProbad(rs.getString("PROBA_D"));
				candidat.setProbae(rs.getString("PROBA_E"));
				candidat.setProbaf(rs.getString("PROBA_F"));
				
				candidat.setProbaFBis(rs.getString("PROBA_F_BIS"));
				
				candidat.setSustineFBis(rs.getBoolean("SUSFBIS"));
				
				candidat.setData(rs.getString("datanasterii"));
				candidat.setCnp(rs.getString("cnp"));
				
				notaAdaugata = rs.getDouble("ROM_SCRIS");
				if (notaAdaugata < 0) {
                    notaAdaugata = 0;
                }
				candidat.setRomScris(nf.format(notaAdaugata));
				
				//se pune nota si pentru proba D
				notaAdaugata = rs.getDouble("nota_proba_d");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				candidat.setNotaProbaD(nf.format(notaAdaugata));
				//se pune nota si pentru proba E
				notaAdaugata =  rs.getDouble("nota_proba_e");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				candidat.setNotaProbaE(nf.format(notaAdaugata));
				
				//configurare proba f si nota proba f
				
					notaAdaugata = rs.getDouble("nota_proba_f");
					if (notaAdaugata < 0)
					    notaAdaugata = 0;
					candidat.setNotaProbaF(getNota(notaAdaugata,nf));
				
				notaAdaugata = rs.getDouble("MEDIA");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				candidat.setMedia(nf.format(notaAdaugata));
				
				candidat.setPromotie(rs.getBoolean("promo") ? "................" : ClientCache.getProperties().getProperty("ANUL"));
				
				returnRez.add(candidat);
			}
		} catch(SQLException ex) {
			// On an error the list built so far is returned.
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta",ex);
		} catch(IOException ex) {
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta",ex);
		} finally {
			if (rs != null) try{rs.close();}catch(SQLException ex) {}
			if (statement != null) try{statement.close();}catch(SQLException ex) {}
		}
		
		logger.debug("CandidatDAO-getCandidatForAdeverinta ended");
		return returnRez;
	}
	
	/**
	 * returneaza clasele distincte ale candidatilor
	 */
	public static ArrayList getClase(){
		logger.debug("CandidatDAO-getClase started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		ClasaVo currentVo  = null;
		
		// NULL class names and types come back as one more distinct pair.
		String sql = "select distinct nume_clasa,tip_clasa from candidat order by nume_clasa,tip_clasa";
		
		try {
			statement = getConnection().prepareStatement(sql);
			
			rs = statement.executeQuery();
			
			//intializez obiectul ce va fi adaugat in lista
			currentVo = null;
			
			// Ids are positions from 1 in the sorted list, not stored keys, so they shift when
			// classes are added; getCandidates(filtre) only checks whether the id is 0.
			int id = 1;
			while (rs.next()) {
				currentVo = new ClasaVo(id++,rs.getString("nume_clasa"),rs.getString("tip_clasa"));
				returnArray.add(currentVo);
			}
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-getClase",ex); 
		} finally {
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		
		logger.debug("CandidatDAO-getClase ended");
		return returnArray;
	}

	/**
	 * returneaza clasele distincte ale candidatilor din centrul specificat (-1 pentru toate)
	 */
	public static ArrayList getClase(int idCentru){
		logger.debug("CandidatDAO-getClase started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		ClasaVo currentVo  = null;
		
		// -1 selects every centre; the id is concatenated into the SQL as an int.
		String sql = "select distinct nume_clasa,tip_clasa from candidat " +
				(idCentru == -1 ? "" : "where id_centru= " + idCentru) +
				" order by nume_clasa,tip_clasa";
		
		try {
			statement = getConnection().prepareStatement(sql);
			
			rs = statement.executeQuery();
			
			//intializez obiectul ce va fi adaugat in lista
			currentVo = null;
			
			int id = 1;
			while (rs.next()) {
				currentVo = new ClasaVo(id++,rs.getString("nume_clasa"),rs.getString("tip_clasa"));
				returnArray.add(currentVo);
			}
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-getClase",ex); 
		} finally {
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		
		logger.debug("CandidatDAO-getClase ended");
		return returnArray;
	}
	
	

	
	/**
	 * returneaza clasele distincte ale candidatilor unitatii (the search's "Unitatea de
	 * provenienţă"; getClase(int) takes an exam centre), as getClase numbers them.
	 */
	public static ArrayList getClaseUnitate(int idUnitate){
		logger.debug("CandidatDAO-getClaseUnitate started");
		PreparedStatement statement = null;
		ResultSet rs= null;
		ArrayList returnArray = new ArrayList();
		try {
			// The unit condition from ConfigDAO carries one placeholder, bound just below to
			// ConfigDAO.valoareUnitate; ids are numbered from 1 as in getClase.
			statement = getConnection().prepareStatement("select distinct nume_clasa,tip_clasa from candidat c where "
					+ ConfigDAO.conditieUnitate("c.id_unitate", idUnitate) + " order by nume_clasa,tip_clasa");
			statement.setInt(1, ConfigDAO.valoareUnitate(idUnitate));
			rs = statement.executeQuery();
			int id = 1;
			while (rs.next())
				returnArray.add(new ClasaVo(id++,rs.getString("nume_clasa"),rs.getString("tip_clasa")));
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-getClaseUnitate",ex);
		} finally {
			if (rs != null)  try{rs.close();}catch(SQLException ex1){};
			if (statement != null)  try{statement.close();}catch(SQLException ex1){};
		}
		logger.debug("CandidatDAO-getClaseUnitate ended");
		return returnArray;
	}

	/**
	 * sterge notele si starile tuturor candidatilor
	 */
	public static void clearNote() throws DBException {
		PreparedStatement statement = null;
		logger.debug("CandidatDAO-clearNote started");
		
		try {
			// There is no where clause, so every candidate loses marks, appeal marks, finala
			// flags, states and average, while recognitions, chosen tests and identity stay. It
			// runs in the shared connection's current mode.
			statement = getConnection().prepareStatement("update candidat set " +
					"rom_scris=0.0,rom_oral=0.0," +
					"mat_scris=0.0,mat_oral=0.0," +
					"nota_proba_D=0.0,nota_proba_E=0.0,nota_proba_F=0.0," +
															
					"nota_limba_moderna=0.0," + 
					"nota_contestatie_romana = 0.0," +
					"nota_contestatie_materna = 0.0," +
					"nota_contestatie_probaD = 0.0," +
					"nota_contestatie_probaE = 0.0," +
					"nota_contestatie_probaF = 0.0," +
					"finala_romana = 'FALSE'," +
					"finala_materna ='FALSE'," +
					"finala_probaD = 'FALSE'," +
					"finala_probaE = 'FALSE'," +
					"finala_probaF = 'FALSE'," +
					
					
					" stare_rom_scris='', stare_rom_oral='', stare_mat_scris='', " +
					"stare_mat_oral='', stare_probad='', stare_probae='', stare_probaf='', " +
					"stare_limba_moderna='', stare_rezultat_final='', media=0.0 ");
			statement.execute();
		} catch(SQLException ex) {
			ex.printStackTrace();
			logger.error("Eroare CandidatDAO-clearNote",ex);
			throw new DBException(ex);
		} finally {
			
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
		}
		logger.debug("CandidatDAO-clearNote ended");
	}
	
	/**
	 * returneaza candidatii pentru raportul cu note de la diverse centre
	 * @param idCentru
	 * @param clasa
	 * @return
	 */
	public static ArrayList getCandidatiNoteReport(int idCentru, ClasaVo clasa){
		PreparedStatement statement = null;
		ResultSet rs = null;
		
		ArrayList returnRez = new ArrayList();
		
		// Same mark preparation as the certificate queries, with the initial aliased
		// INITIALA_TATALUIC and the final state defaulting to ''. An idCentru of -1 makes -1=-1
		// true and lists every centre.
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUIC, C.PRENUME, C.CNP, C.DATANASTERII, ifnull(C.FORMA_INVATAMANT,'Zi') forma," +
						"ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, " +
						"ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, " +
						"ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, " +
						"ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, " +
						"ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, " +
						"ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS," +
						"CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL," +
						"c.rec_rom_oral, c.rec_mat_oral,c.rec_mod,c.rec_probaf," +
						"CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL," +
						"casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS," +
						"casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS," +
						"CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA," +
						"c.ID_NOTA_MOD1, c.ID_NOTA_MOD2, c.ID_NOTA_MOD3, c.ID_NOTA_MOD4, c.ID_NOTA_MOD5, " +
						"casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d," +
						"casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e," +
						"casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f," +
						"casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA," +
						" ifnull(C.STARE_REZULTAT_FINAL,'') stare " +
				"from CANDIDAT C " +
					"left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT " +
					"left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT " +
				"where (id_centru=" + idCentru + " or -1=" + idCentru + ") " +
				(clasa != null ? "and nume_clasa=? and tip_clasa=?" : "") +
				"order by nume,initiala_tatalui,prenume";
				
		
		logger.debug("CandidatDAO-getCandidatiNoteReport started");
		
		Connection con = getConnection();
		
		try {
			statement = con.prepareStatement(sql);
			
			// The class parameters exist only when clasa is not null, the same test that added
			// them to the SQL.
			if (clasa != null) {
				statement.setString(1,clasa.getNumeClasa());
				statement.setString(2,clasa.getTipClasa());
			}
			
			rs = statement.executeQuery();
			
			NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			
			 // One buffer serves every row; each String built from it copies the characters.
			 char[] buffer = new char[100];
	            int count=0;
			
			while(rs.next()) {
				ListaNoteVo nota = new ListaNoteVo();
				
				count = rs.getCharacterStream("NUME").read(buffer);
	            String numeS = new String(buffer,0,Math.max(count,0));
	            count = rs.getCharacterStream("PRENUME").read(buffer);
	            String prenumeS = new String(buffer,0,Math.max(count,0));
				
				nota.setNume(numeS + " " + rs.getString("initiala_tataluic") + " " +  prenumeS);
				
				nota.setProbaC(rs.getString("MATERNA"));
				double notaAdaugata = 0;
				if ("".equals(rs.getString("MATERNA"))) {
					nota.setNotaProbaCOral("");
					nota.setNotaProbaCScris("");
				}
				else {
					// Oral marks are not clamped here: -1 prints Elim. and -2 prints Nepr. through
					// getNota, and a recognised 0 prints Rec.
					nota.setNotaProbaCOral(formatNotaMaterna(rs.getBoolean("rec_mat_oral"),rs.getDouble("mat_oral"),nf));
					nota.setNotaProbaCScris(getNotaScris(rs.getDouble("mat_scris"),nf));
				}
				
				nota.setNotaProbaAOral(formatNotaMaterna(rs.getBoolean("rec_rom_oral"),rs.getDouble("rom_oral"),nf));
				
				// Modern language: a mark of 1 prints the five level codes joined by -.
				nota.setNotaProbaB(formatNotaModerna(rs.getBoolean("rec_mod"),rs.getDouble("NOTA_LIMBA_MODERNA"),
				        rs.getInt("ID_NOTA_MOD1"), rs.getInt("ID_NOTA_MOD2"), rs.getInt("ID_NOTA_MOD3"), rs.getInt("ID_NOTA_MOD4"), rs.getInt("ID_NOTA_MOD5"), nf));
								
				
				nota.setProbaB(rs.getString("MODERNA"));
				nota.setProbaD(rs.getString("PROBA_D"));
				nota.setProbaE(rs.getString("PROBA_E"));
				nota.setProbaF(rs.getString("PROBA_F"));
				
				nota.setProbaFBis(rs.getString("PROBA_F_BIS"));
				nota.setSustineFBis(rs.getBoolean("SUSFBIS"));
				
				// Written marks go through getNotaScris, which labels only -1 and -2.
				nota.setNotaProbaAScris(getNotaScris(rs.getDouble("rom_scris"),nf));
				
				nota.setNotaProbaD(getNotaScris(rs.getDouble("nota_proba_d"),nf));
				
				nota.setNotaProbaE(getNotaScris(rs.getDouble("nota_proba_e"),nf));
								
				notaAdaugata = rs.getDouble("nota_proba_f");
				// Proba F goes through getNota, which also turns 1 to 4 into words.
				nota.setNotaProbaF(getNota(notaAdaugata,nf));
			
				notaAdaugata = rs.getDouble("MEDIA");
				if (notaAdaugata < 0)
				    notaAdaugata = 0;
				nota.setMedia(nf.format(notaAdaugata));
						
				
				nota.setStareMedia(rs.getString("stare"));
				
				returnRez.add(nota);
			}
		} catch(SQLException ex) {
			logger.error("Eroare CandidatDAO-getCandidatiNoteReport",ex);
		} catch(IOException ex) {
            logger.error("Eroare CandidatDAO-getCandidatiNoteReport",ex);
        } finally {
			if (rs != null) try{rs.close();}catch(SQLException ex) {}
			if (statement != null) try{statement.close();}catch(SQLException ex) {}
		}
		
		logger.debug("CandidatDAO-getCandidatiNoteReport ended");
		return returnRez;
	}
	
	/**
	 * returneaza nota la materna
	 * @param nota
	 * @param nf
	 * @return
	 */
	private static String formatNotaMaterna(boolean rec, double nota, NumberFormat nf) {
	    String returnValue;
        // Rec. is printed only for a mark of exactly 0 on a recognised test; anything else goes to
        // getNota. Example: (true, 0) gives Rec., (false, 0) gives 0,00, and (true, 8.5) gives
        // 8,50.
        returnValue = nota == 0 && rec == true ? "Rec." : getNota(nota,nf); 
		return returnValue;
	}

	/**
	 * returneaza nota la moderna
	 * @param nota
	 * @param nf
	 * @return
	 */
	private static String formatNotaModerna(boolean rec, double nota, int idNotaMod1, int idNotaMod2, int idNotaMod3, int idNotaMod4, int idNotaMod5, NumberFormat nf) {
	    String returnValue;
        // Same rule, with the modern-language formatter for the marks that are not recognised.
        returnValue = nota == 0 && rec==true ? "Rec." : getNotaModerna(nota,idNotaMod1, idNotaMod2, idNotaMod3, idNotaMod4, idNotaMod5, nf); 
        return returnValue;

	}
	
	/**
	 * returneaza nota
	 * @param nota
	 * @param nf
	 * @return
	 */
	private static String getNota(double nota, NumberFormat nf) {
		String retString = "";
		// Exact comparisons on doubles: only the whole values listed get a label, so 2.0 prints
		// Mediu while 2.5 prints 2,50.
		if (nota == -1) {
			retString = "Elim.";
		} else if (nota == -2) {
			retString = "Nepr.";
		} else if ( nota == 1) {
				retString = "Incepător";
		} else if ( nota == 2) {
			retString = "Mediu";
		} else if ( nota == 3) {
			retString = "Avansat";
		} else if ( nota == 4) {
			retString = "Experim.";
		} else {
			retString = nf.format(nota);
		}
		
		return retString;
	}
	
	/**
	 * returneaza nota
	 * @param nota
	 * @param nf
	 * @return
	 */
	private static String getNotaScris(double nota, NumberFormat nf) {
		String retString = "";
		// Only -1 and -2 get labels here; 1 to 4 print as numbers, for example 3 gives 3,00.
		if (nota == -1) {
			retString = "Elim.";
		} else if (nota == -2) {
			retString = "Nepr.";
		} else {
			retString = nf.format(nota);
		}
		return retString;
	}
	
	/**
	 * returneaza nota la limba moderna
	 * @param nota
	 * @param nf
	 * @return
	 */
	private static String getNotaModerna(double nota, NumberFormat nf) {
		String retString = "";
		// Maps 1 to 6 to six level codes; other values are formatted as numbers.
		if (nota == -1) {
			retString = "Elim.";
		} else if (nota == -2) {
			retString = "Nepr.";
		} else if ( nota == 1) {
				retString = "A1";
		} else if ( nota == 2) {
			retString = "A2";
		} else if ( nota == 3) {
			retString = "B1";
		} else if ( nota == 4) {
			retString = "B2";
		} else if ( nota == 5) {
			retString = "C1";
		} else if ( nota == 6) {
			retString = "C2";
		} else {
			retString = nf.format(nota);
		}
		
		return retString;
	}
	
	private static String getNotaModerna(double nota, int idNotaMod1, int idNotaMod2, int idNotaMod3, int idNotaMod4, int idNotaMod5, NumberFormat nf) {
		String retString = "";
		// A mark of exactly 1 prints the five ids as level codes joined with -. Example: ids 3, 4,
		// 2, 0, 0 give B1-B2-A2--, since ids outside 1 to 4 give empty text.
		if (nota == -1) {
			retString = "Elim.";
		} else if (nota == -2) {
			retString = "Nepr.";
		} else if ( nota == 1) {
				retString = getNotaModerna(idNotaMod1) + "-" + getNotaModerna(idNotaMod2) +"-" +getNotaModerna(idNotaMod3) +"-" +getNotaModerna(idNotaMod4)+"-"+getNotaModerna(idNotaMod5);
		} else {
			retString = nf.format(nota);
		}
		
		return retString;
	}
	
	private static String getNotaModerna(int idNotaMod) {
		String retString = "";
		// Only 1 to 4 have codes; any other id, 0 included, gives an empty string.
		if (idNotaMod == 1) {
			retString = "A1";
		} else if (idNotaMod == 2) {
			retString = "A2";
		} else if ( idNotaMod == 3) {
			retString = "B1";
		} else if ( idNotaMod == 4) {
			retString = "B2";
		} else {
			retString = "";
		}
		
		return retString;
	}
		
	public static void closeConnection() {
		try {
			// After closing, the field is set to null so that the next getConnection opens a new
			// connection. If close throws, the field keeps the old object and the error is logged.
			if (conn != null){
				conn.close();
				conn = null;
			}
		} catch(SQLException ex) {
			logger.error(ex);
		}
	}
	
	/**
	 * schimba sesiunea: sterge candidatii si ii reinsereaza doar pe cei cu media sub 6,
	 * pastrand notele recunoscute
	 * @throws DBException 
	 */
	public static void changeSession() throws DBException {
		logger.debug("CandidatDAO-changeSession started ");
		// The candidates to keep are read first, on the shared connection and before the
		// transaction, through getCandidatesFromBackup, which already carries over only passed
		// results.
		ArrayList backupCandidati = getCandidatesFromBackup(null);
	
		PreparedStatement statement  = null;
		Statement simpleStatement = null;
		ResultSet res = null;
		ElevVo currentElev = null;
		
		try {
			// From here the delete, the config change and the inserts form one transaction.
			getConnection().setAutoCommit(false);
			
			int currentId = 0;
			
			int idUnitate = ClientCache.getIdUnitate();
            NumberFormat nf = NumberFormat.getIntegerInstance();
            nf.setGroupingUsed(false);
            nf.setMinimumIntegerDigits(7);
            String prefix = "UI_" + nf.format(idUnitate) + "_";
            
            simpleStatement = getConnection().createStatement();
            
            //se sterg candidatii
            simpleStatement.executeUpdate("delete from candidat");
            
            // The current session from ClientCache replaces the SESIUNEA_CURENTA row in config;
            // the value is concatenated into the SQL text.
            simpleStatement.executeUpdate("delete from config where nume='SESIUNEA_CURENTA'");
            simpleStatement.executeUpdate("insert into config(nume,value) values('SESIUNEA_CURENTA','" + ClientCache.getSesiuneaCurenta() + "')");
            
            // This is read after every candidate was deleted in this transaction, so the maximum
            // is NULL, ifnull gives 0, and the kept candidates are renumbered from suffix 1.
            res = simpleStatement.executeQuery("select ifnull(cand.mx,0) from " +
                    "(select max(convert(substring(id,12),Integer)) as mx from candidat where id like 'UI%') as cand");
            
            if (res.next())
                currentId = Integer.parseInt(res.getString(1));
            
            // Same column layout as addEleviFromBackup: stare_rezultat_final and media are
            // literals, forma_invatamant is parameter 32 and the id is parameter 45.
            statement = getConnection().prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis," +
                    "id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,id_proba_F," +
                    "nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,id_limba_moderna,nota_limba_moderna," +
                    "stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,media,forma_invatamant,nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom," +
                    "rec_mat,rec_probad,rec_probae,rec_probaf,rec_rom_oral,rec_mat_oral,rec_mod,id,joc_sportiv,corigent," +
                    "MEDIE_GEN_A,MEDIE_GEN_B,MEDIE_GEN_C,MEDIE_GEN_D,MEDIE_GEN_E,MEDIE_GEN_F," +
                    "mat_probad,mat_probae,mat_probaf,id_proba_f_bis," +
                    "sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007," +
                    " MEDIU, ID_LIMBA_MODERNA_BIS,NOTA_LIMBA_MODERNA_BIS,ID_CERT_MODERNA,ID_CERT_MODERNA_BIS,REC_MOD_BIS," +
                    " SESIUNE_SPECIALA, ID_NOTA_MOD1, ID_NOTA_MOD2, ID_NOTA_MOD3, ID_NOTA_MOD4, ID_NOTA_MOD5 " +
                    ") " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,'',0.0," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?,?,?,?,?,?,?," +
                    "?,?,?,?)");
    
            for (int i = 0; i < backupCandidati.size();i++) {
                currentElev = (ElevVo)backupCandidati.get(i);
                statement.setString(1,currentElev.getNume());
                statement.setString(2,currentElev.getPrenume());
                statement.setString(3,currentElev.getDataNasterii());
                statement.setInt(4,currentElev.getIdSpecializare());
                statement.setDouble(5,currentElev.getNotaRomanaScris());
                statement.setDouble(6,currentElev.getNotaRomanaOral());
                statement.setString(7,currentElev.getStareRomanaScris());
                statement.setString(8,currentElev.getStareRomanaOral());
                statement.setInt(9,currentElev.getRomanaOralAdmis());
                
                statement.setInt(10,currentElev.getIdLimbaMaterna());
                statement.setDouble(11,currentElev.getNotaLimbaMaternaScris());
                statement.setDouble(12,currentElev.getNotaLimbaMaternaOral());
                statement.setString(13,currentElev.getStareMaternaScris());
                statement.setString(14,currentElev.getStareMaternaOral());
                statement.setInt(15,currentElev.getLimbaMaternaOralAdmis());
                
                statement.setInt(16,currentElev.getIdProbaD());
                statement.setInt(17,currentElev.getIdProbaE());
                statement.setInt(18,currentElev.getIdProbaF());
                statement.setDouble(19,currentElev.getNotaProbaD());
                statement.setDouble(20,currentElev.getNotaProbaE());
                statement.setDouble(21,currentElev.getNotaProbaF());
                
                
                statement.setString(22,currentElev.getStareProbaD());
                statement.setString(23,currentElev.getStareProbaE());
                statement.setString(24,currentElev.getStareProbaF());            
                statement.setInt(25,currentElev.getFaraInscriere());
                statement.setInt(26,currentElev.getIdLimbaModerna());
                statement.setDouble(27,currentElev.getNotaLimbaModerna());
                statement.setString(28,currentElev.getStareModerna());
                
                statement.setInt(29,currentElev.getIdCentru());
                statement.setString(30,currentElev.getCnp());
                statement.setString(31,currentElev.getInitialaTatalui());
                statement.setString(32, currentElev.getFormaInvatamant());
                statement.setString(33, currentElev.getNumeClasa());
                statement.setString(34, currentElev.getTipClasa());
                statement.setInt(35,currentElev.getModOralAdmis());
                statement.setBoolean(36,currentElev.isPromotieAnterioara());
                
                statement.setBoolean(37,currentElev.isRecRom());
                statement.setBoolean(38,currentElev.isRecMat());
                statement.setBoolean(39,currentElev.isRecProbaD());
                statement.setBoolean(40,currentElev.isRecProbaE());
                statement.setBoolean(41,currentElev.isRecProbaF());
                
                
                statement.setBoolean(42,currentElev.isRecRomOral());
                statement.setBoolean(43,currentElev.isRecMatOral());
                statement.setBoolean(44,currentElev.isRecMod());
                
                // Example: unit 42 and three kept candidates give UI_0000042_1, UI_0000042_2 and
                // UI_0000042_3.
                statement.setString(45,(new StringBuffer(prefix).append(++currentId)).toString());
                statement.setString(46, currentElev.getJocSportiv());
                statement.setBoolean(47,currentElev.isCorigent());
                
                statement.setDouble(48,currentElev.getMedieProbaA());
                statement.setDouble(49,currentElev.getMedieProbaB());
                statement.setDouble(50,currentElev.getMedieProbaC());
                statement.setDouble(51,currentElev.getMedieProbaD());
                statement.setDouble(52,currentElev.getMedieProbaE());
                statement.setDouble(53,currentElev.getMedieProbaF());
                
                statement.setBoolean(54,currentElev.isMatProbaD());
                statement.setBoolean(55,currentElev.isMatProbaE());
                statement.setBoolean(56,currentElev.isMatProbaF());
                
                statement.setInt(57,currentElev.getIdProbaFBis());
                statement.setBoolean(58,currentElev.isSustineFBis());
                
                statement.setInt(59,currentElev.getDisciplinaFrancofona());
                statement.setDouble(60,currentElev.getNotaSpecificaFrancofona1());
                statement.setDouble(61,currentElev.getNotaSpecificaFrancofona2());
                statement.setDouble(62,currentElev.getNotaSpecificaFrancofona3());
                
                statement.setBoolean(63,currentElev.isSustineSubiecte2007());           
                statement.setString(64, currentElev.getMediu());
                
                statement.setInt(65, currentElev.getIdLimbaModernaBis());
                statement.setDouble(66,currentElev.getNotaLimbaModernaBis());
                statement.setInt(67, currentElev.getIdCertModerna());
                statement.setInt(68, currentElev.getIdCertModernaBis());
                statement.setBoolean(69,currentElev.isRecModBis());
                
                statement.setBoolean(70,currentElev.isSesiuneSpeciala());
                statement.setInt(71,currentElev.getIdNotaMod1());
                statement.setInt(72,currentElev.getIdNotaMod2());
                statement.setInt(73,currentElev.getIdNotaMod3());
                statement.setInt(74,currentElev.getIdNotaMod4());
                statement.setInt(75,currentElev.getIdNotaMod5());
                
                statement.execute();
            }
			
			getConnection().commit();
		} catch (SQLException ex) {
			logger.error("Eroare CandidatDAO-changeSession",ex);
			// setAutoCommit(true) below would commit the delete of every candidate
			try{getConnection().rollback();} catch(SQLException ex1) {}
			throw new DBException(ex);
		} finally {
			if (res != null) try{res.close();}catch(SQLException ex1){}
			if (simpleStatement != null)  try{simpleStatement.close();}catch(SQLException ex1){}
			if (statement != null) try{statement.close();}catch(SQLException ex1){}
			try{getConnection().setAutoCommit(true);}catch(SQLException ex) {}	
		}
		
		logger.debug("CandidatDAO-changeSession ended ");
	}
	
    
}
