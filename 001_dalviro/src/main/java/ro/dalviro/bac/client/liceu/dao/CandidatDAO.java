/*
 * Reads and writes candidat rows in the local HSQLDB file database through one lazily opened
 * static Connection. It maps each row to and from ElevVo and builds the report objects Report3Vo,
 * AdeverintaVo, ListaNoteVo and ClasaVo. Every method that is not handed a Connection goes through
 * getConnection(), so they all share one session and its auto-commit state; the batch writers turn
 * auto-commit off, commit or roll back, and turn it back on in finally. New ids are "UI_" plus the
 * seven-digit unit id plus "_" plus one more than the highest numeric suffix already stored. The
 * backup and session-change paths reread candidates whose media is below 6, carry over or wipe
 * their marks, and reinsert them with fresh ids.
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

public class CandidatDAO {
	/**
	 * Single connection shared by every method that calls getConnection(). It stays open until
	 * closeConnection() nulls it, and the batch methods switch its auto-commit mode, so that mode
	 * is shared state for all later calls.
	 */
	private static Connection conn = null;	
	static Logger logger = Logger.getLogger(CandidatDAO.class.getName());	

	/**
	 * @return Returns the conn.
	 */
	public static Connection getConnection() {
		// Opens the connection only on first use and returns the same object afterwards, so
		// statements from different methods run in one session and see each other's uncommitted
		// changes.
		if (conn == null) {
			try {
				logger.debug("creating CandidatDAO connection");  //debug

				// Loading the driver class registers it with DriverManager, which the call below
				// needs to resolve the hsqldb URL.
				Class.forName("org.hsqldb.jdbcDriver");
				// File-mode URL: the database files live under data/, relative to the process
				// working directory.
				conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");
			} catch (Exception ex) {
				// A failure is only logged, so conn stays null and null is returned; the next call
				// tries to open the connection again.
				logger.error("Eroare creare conexiune - CandidatDAO", ex);
				
			}
		}
		return conn;
	}
	
	/**
	 * Lists the candidates of one centre with no name, specialization or probe filter. The empty
	 * names with null match modes become "%%" patterns, which match every name.
	 */
	public static ArrayList getCandidates(int idCentru) throws DBException{
		return getCandidates("", "", 0, 0, 0, null,0,0, idCentru, null, null, null,null);	
	}

	/**
	 * Lists every candidate: the five-argument overload passes idCentru -1, which switches the
	 * centre clause off.
	 */
	public static ArrayList getCandidates() throws DBException{
		return  getCandidates("", "", 0, 0, 0);
	}

	/**
	 * This method gets all candidates from DB using the given connection
	 * @return ArrayList
	 */
	public static ArrayList getCandidates(Connection connection) throws DBException{
		// Same unfiltered query, but it runs on the connection the caller supplies, so it can read
		// from a database other than the shared one.
		return getCandidates("", "", 0, 0, 0, connection, 0, 0, -1, null, null,null,null);
	}
	
	/**
	 * This method gets candidates by a filter from DB
	 * @param nume
	 * @param prenume
	 * @return ArrayList
	 */
	public static ArrayList getCandidates(String nume, String prenume,
										  int idFiliera, int idProfil,
										  int idSpecializare) throws DBException{
		// Filters by name and specialization tree only. Probe filters of 0 and idCentru -1 leave
		// those clauses out.
		return getCandidates(nume, prenume, idFiliera, idProfil, idSpecializare, null, 0, 0, -1, null, null,null,null);
	}

	public static ArrayList getCandidates(String nume, String prenume,
										  int idFiliera, int idProfil,
										  int idSpecializare,
										  int filtruProbe, int filtruLimbaMaterna) throws DBException{
		// Adds the probe filter to the name and specialization filters, still across all centres.
		return getCandidates(nume, prenume, idFiliera, idProfil, idSpecializare, null, filtruProbe, filtruLimbaMaterna, -1, null, null,null,null);
	}

	/**
	 * This method gets candidates by a filter from DB
	 * @param nume
	 * @param prenume
	 * @return ArrayList
	 */
	public static ArrayList getCandidates(String nume, String prenume,
										  int idFiliera, int idProfil,
										  int idSpecializare,
										  int filtruProbe, 
										  int filtruLimbaMaterna,
										  int idCentru) throws DBException{
		// Same as above, limited to one centre. numeClasa null leaves out the class clause, and
		// null mode strings give contains-matching.
		return getCandidates(nume, prenume, idFiliera, idProfil, idSpecializare, null, filtruProbe, filtruLimbaMaterna, idCentru, null, null,null,null);
	}

	/**
	 * This method gets candidates by a filter from DB
	 * @param nume
	 * @param prenume
	 * @return ArrayList
	 */
	public static ArrayList getCandidates(String nume, String prenume,
										  int idFiliera, int idProfil,
										  int idSpecializare,
										  int filtruProbe, 
										  int filtruLimbaMaterna,
										  int idCentru,
										  String numeClasa,
										  String tipClasa, 
										  String modNume, String modPrenume) throws DBException{
		// Delegates with a null connection, so the query runs on the shared one from
		// getConnection().
		return getCandidates(nume, prenume, idFiliera, idProfil, idSpecializare, null, filtruProbe, filtruLimbaMaterna, idCentru, numeClasa, tipClasa, modNume, modPrenume);
	}


	/**
	 * This method gets candidates by a filter from DB
	 * @param nume
	 * @param prenume
	 * @return ArrayList
	 */
	public static ArrayList getCandidates(String nume, String prenume,
										  int idFiliera, int idProfil,
										  int idSpecializare,
										  Connection connection,
										  int filtruProbe, 
										  int filtruLimbaMaterna,
										  int idCentru,
										  String numeClasa,
										  String tipClasa,
										  String modNume, String modPrenume) throws DBException{
		// Builds the SQL from the filters that are set, binds the name patterns and the optional
		// class, and copies every column of each row into an ElevVo. Rows come back ordered by
		// nume, initiala_tatalui and prenume.
		logger.debug("CandidatDAO-getCandidates started");

		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList candidates = new ArrayList();
		// The alias c is needed because the join branches below bring in other tables that also
		// have an id_specializare column.
		String sql = "select * from candidat c ";
		//daca sunt valori pentru filtrare se adauga la sql
		if (idFiliera > 0){
			// Filters the specialization tree at the most specific level given: idSpecializare
			// when idFiliera and idProfil are also set, else idProfil, else idFiliera. With
			// idFiliera 0, both other ids are ignored.
			if (idProfil>0){
				if (idSpecializare > 0){
					// Example: idFiliera 1, idProfil 2 and idSpecializare 5 keep only
					// c.id_specializare=5. The inner join also drops candidates whose
					// specialization has no row in specializari_asoc.
					sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare where c.id_specializare="+idSpecializare;
				}else{
					// Climbs from specialization to profil through specializari, so every
					// specialization of the chosen profil matches.
					sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare inner join specializari s on sa.id_specializare=s.id_specializare inner join profiluri p on p.id_profil=s.id_profil where p.id_profil="+idProfil;
				}
			}else{
				// Climbs one level further to filiere, matching every specialization under the
				// chosen filiera.
				sql = sql + " inner join specializari_asoc sa on c.id_specializare=sa.id_specializare  inner join specializari s on sa.id_specializare=s.id_specializare inner join profiluri p on p.id_profil=s.id_profil inner join filiere f on f.id_filiera=p.id_filiera where f.id_filiera="+idFiliera;
			}	
		}else{
			// Always-true condition that lets every clause appended below start with "and",
			// whichever branch ran.
			sql = sql + " where 0=0 ";
		}
		// With filtruProbe set, only candidates missing at least one choice are kept: a null or 0
		// id_proba_d, id_proba_e or id_limba_moderna. ifnull makes null and 0 count alike.
		if (filtruProbe>0){
			sql = sql + "and (ifnull(c.id_proba_d,0)=0 or ifnull(c.id_proba_e,0)=0  or ifnull(c.id_limba_moderna,0)=0 ";
			// id_limba_materna joins the same or-group only when filtruLimbaMaterna is set.
			if (filtruLimbaMaterna>0){
				sql = sql + " or ifnull(c.id_limba_materna,0)=0 ";
			}
			sql = sql +") ";
		}
		// The two name placeholders are always present and always bound as parameters 1 and 2.
		// LCASE on the column pairs with toLowerCase on the pattern, so matching ignores case.
		sql = sql + " and LCASE(nume) like ? and LCASE(prenume) like ?";

		// -1 means any centre. Any other value is appended literally, so idCentru 0 selects centre
		// 0.
		if (idCentru>-1){
			sql = sql + " and id_centru = " + idCentru;
		}
		// The class clause adds parameters 3 and 4. It depends on numeClasa alone, so tipClasa is
		// bound even when it is null.
		if (numeClasa!=null){
			sql = sql + " and nume_clasa=? and tip_clasa=? ";
		}
		// initiala_tatalui sits between the two name columns, so candidates with the same surname
		// are ordered by that initial before the first name.
		sql = sql + " order by nume,initiala_tatalui,prenume ";
		
		try {
			// A null connection means the shared one. A connection the caller supplies is used but
			// never closed here.
			if (connection == null) {
				prepStmt = getConnection().prepareStatement(sql);
			}
			else {
				prepStmt = connection.prepareStatement(sql);
			}

			// set the parameters then execute the statement
			if (modNume!=null && modNume.indexOf("începe cu")>=0){
				// When the mode text contains "începe cu", the pattern is anchored at the start:
				// "Pop" gives "pop%", which matches "popescu" but not "apopei". Otherwise "%pop%"
				// matches both.
				prepStmt.setString(1,nume.toLowerCase()+"%");
			}else{
				prepStmt.setString(1,"%"+nume.toLowerCase()+"%");	
			}
			if (modPrenume!=null && modPrenume.indexOf("începe cu")>=0){
				prepStmt.setString(2,prenume.toLowerCase()+"%");
			}else{
				prepStmt.setString(2,"%"+prenume.toLowerCase()+"%");	
			}
			// Positions 3 and 4 exist only when the class clause was appended above, so this
			// condition must stay the same as that one.
			if (numeClasa!=null){
				prepStmt.setString(3,numeClasa);
				prepStmt.setString(4,tipClasa);
			}

			// An SQLException here or while reading rows is wrapped in DBException by the catch
			// below.
			res = prepStmt.executeQuery();
			// add the candidates from the ResultSet to the ArrayList as ElevVo objects
			while (res.next()) {
          // NUME and PRENUME are read through a character stream into a 100-character buffer; a
          // single read call returns at most 100 characters.
          char[] buffer = new char[100]; 
          int length = 0; 
          length = res.getCharacterStream("NUME").read(buffer); 
          // read returns -1 for an empty stream. Math.max turns that into length 0, giving an
          // empty name.
          String nume1 = new String(buffer,0,Math.max(length,0));
          length = res.getCharacterStream("PRENUME").read(buffer); 
          String prenume1 = new String(buffer,0,Math.max(length,0));

				// ID and DATANASTERII stay strings. Every other column goes through a setter,
				// where getInt and getDouble yield 0 and getBoolean yields false for SQL null.
				ElevVo el = new ElevVo(res.getString("ID"),nume1,prenume1,res.getString("DATANASTERII"));
				
				el.setIdSpecializare(res.getInt("ID_SPECIALIZARE"));
				
				el.setNotaRomanaOral(res.getDouble("rom_oral"));
				el.setNotaRomanaScris(res.getDouble("rom_scris"));
				el.setRomanaOralAdmis(res.getInt("rom_oral_admis"));
				el.setStareRomanaOral(res.getString("stare_rom_oral"));
				el.setStareRomanaScris(res.getString("stare_rom_scris"));
				
				el.setIdLimbaMaterna(res.getInt("id_limba_materna"));
				el.setNotaLimbaMaternaOral(res.getDouble("mat_oral"));
				el.setNotaLimbaMaternaScris(res.getDouble("mat_scris"));
				el.setStareMaternaOral(res.getString("stare_mat_oral"));
				el.setStareMaternaScris(res.getString("stare_mat_scris"));
				el.setLimbaMaternaOralAdmis(res.getInt("mat_oral_admis"));
				
				el.setIdProbaD(res.getInt("id_proba_d"));
				el.setIdProbaE(res.getInt("id_proba_e"));
				el.setIdProbaF(res.getInt("id_proba_f"));
				
				el.setNotaProbaD(res.getDouble("nota_proba_d"));
				el.setNotaProbaE(res.getDouble("nota_proba_e"));
				el.setNotaProbaF(res.getDouble("nota_proba_f"));
				el.setStareProbaD(res.getString("stare_probad"));
				el.setStareProbaE(res.getString("stare_probae"));
				el.setStareProbaF(res.getString("stare_probaf"));

				el.setIdLimbaModerna(res.getInt("id_limba_moderna"));
				el.setNotaLimbaModerna(res.getDouble("nota_limba_moderna"));
				el.setStareModerna(res.getString("stare_limba_moderna"));
				
				el.setIdCentru(res.getInt("id_centru"));
				
				el.setCnp(res.getString("cnp"));
				el.setInitialaTatalui(res.getString("initiala_tatalui"));
				el.setStareRezultatFinal(res.getString("stare_rezultat_final"));
				el.setMedia(res.getDouble("media"));
				
				// The finala_* flags are loaded next to the nota_contestatie_* marks. The report
				// queries use each flag to choose the nota_contestatie value over the original
				// mark.
				el.setFinalaRomana(res.getBoolean("finala_romana"));
				el.setFinalaMaterna(res.getBoolean("finala_materna"));
				el.setFinalaProbaD(res.getBoolean("finala_probad"));
				el.setFinalaProbaE(res.getBoolean("finala_probae"));
				el.setFinalaProbaF(res.getBoolean("finala_probaf"));
			
				el.setNotaContestatieRomana(res.getDouble("nota_contestatie_romana"));
				el.setNotaContestatieMaterna(res.getDouble("nota_contestatie_materna"));
				el.setNotaContestatieProbaD(res.getDouble("nota_contestatie_probad"));
				el.setNotaContestatieProbaE(res.getDouble("nota_contestatie_probae"));
				el.setNotaContestatieProbaF(res.getDouble("nota_contestatie_probaf"));
				
				el.setFormaInvatamant(res.getString("forma_invatamant"));
				el.setNumeClasa(res.getString("nume_clasa"));
				el.setTipClasa(res.getString("tip_clasa"));
				el.setModOralAdmis(res.getInt("mod_oral_admis"));
				el.setPromotieAnterioara(res.getBoolean("promotie_anterioara"));
				
				el.setRecRom(res.getBoolean("rec_rom"));
				el.setRecRomOral(res.getBoolean("rec_rom_oral"));
				el.setRecMat(res.getBoolean("rec_mat"));
				el.setRecMatOral(res.getBoolean("rec_mat_oral"));
				el.setRecMod(res.getBoolean("rec_mod"));
				el.setRecProbaD(res.getBoolean("rec_probad"));
				el.setRecProbaE(res.getBoolean("rec_probae"));
				el.setRecProbaF(res.getBoolean("rec_probaf"));
				
				// updateRezultateCandidat writes 1 into flag_update, and exportElev writes 0.
				el.setFlagUpdate(res.getInt("flag_update"));
				el.setCorigent(res.getBoolean("corigent"));
				
				el.setJocSportiv(res.getString("joc_sportiv"));
				el.setMedieProbaA(res.getDouble("medie_gen_a"));
				el.setMedieProbaB(res.getDouble("medie_gen_b"));
				el.setMedieProbaC(res.getDouble("medie_gen_c"));
				el.setMedieProbaD(res.getDouble("medie_gen_d"));
				el.setMedieProbaE(res.getDouble("medie_gen_e"));
				el.setMedieProbaF(res.getDouble("medie_gen_f"));
				el.setMatProbaD(res.getBoolean("mat_probad"));
				el.setMatProbaE(res.getBoolean("mat_probae"));
				el.setMatProbaF(res.getBoolean("mat_probaf"));
				el.setIdProbaFBis(res.getInt("id_proba_f_bis"));
				el.setSustineFBis(res.getBoolean("sustine_f_bis"));

				el.setMediu(res.getString("mediu"));
				el.setSesiuneSpeciala(res.getBoolean("sesiune_speciala"));
				el.setIdLimbaModernaBis(res.getInt("id_limba_moderna_bis"));
				el.setNotaLimbaModernaBis(res.getDouble("nota_limba_moderna_bis"));
				el.setIdCertModerna(res.getInt("id_cert_moderna"));
				el.setIdCertModernaBis(res.getInt("id_cert_moderna_bis"));
				el.setRecModBis(res.getBoolean("rec_mod_bis"));
				
				el.setDisciplinaFrancofona(res.getInt("DISCIPLINA_FRANCOFONA"));
				el.setNotaSpecificaFrancofona1(res.getDouble("NOTA_SPECIFICA_1"));
				el.setNotaSpecificaFrancofona2(res.getDouble("NOTA_SPECIFICA_2"));
				el.setNotaSpecificaFrancofona3(res.getDouble("NOTA_SPECIFICA_3"));
				
				el.setSustineSubiecte2007(res.getBoolean("SUSTINE_SUB_2007"));
				
				// Rows are appended in query order, so the list keeps the nume, initiala_tatalui,
				// prenume ordering.
				candidates.add(el);
			}

		} catch (SQLException exc) {
			// The generated SQL is logged before the error is wrapped, so the exact failing
			// statement can be seen.
			logger.info(" sql = "+sql);
			logger.error("Eroare CandidatDAO-getCandidates", exc);
			throw new DBException(exc);
		}catch(IOException e){
			// An IOException from the name streams is only printed. The method then returns the
			// candidates read before the failing row.
			e.printStackTrace();
		}finally {
			// The result set is closed before its statement, and both are released even when the
			// query failed; close errors are ignored.
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidates ended"); //debug
		// An empty list means no row matched the filters.
		return candidates;
	}

	/**
	 * Reads every candidate whose media is below 6 (null counts as 0) and rebuilds each one for a
	 * new session. Passed components (mark 5 or more) are kept and flagged, failed ones are
	 * zeroed, and media and the final result are cleared.
	 */
	public static ArrayList getCandidatesFromBackup(Connection connection) throws DBException{
		logger.debug("CandidatDAO-getCandidates started"); //debug

		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList candidates = new ArrayList();
		
		// No name or centre filter applies. ifnull makes candidates without any media part of the
		// selection.
		String sql = "select * from candidat c where ifnull(media,0.0)<6 ";
		
		try {
			// As in getCandidates, a null connection selects the shared one.
			if (connection == null) {
				prepStmt = getConnection().prepareStatement(sql);
			}
			else {
				prepStmt = connection.prepareStatement(sql);
			}

			res = prepStmt.executeQuery();
			
			// add the candidates from the ResultSet to the ArrayList as ElevVo objects
			while (res.next()) {
          char[] buffer = new char[100]; 
          int length = 0; 
          length = res.getCharacterStream("NUME").read(buffer); 
          String nume = new String(buffer,0,Math.max(length,0));
          length = res.getCharacterStream("PRENUME").read(buffer); 
          String prenume = new String(buffer,0,Math.max(length,0));

				// Unlike getCandidates, the stare_* and media columns are not copied; the import
				// logic below sets them from the marks.
				ElevVo el = new ElevVo(res.getString("ID"),nume,prenume,res.getString("DATANASTERII"));
				
				el.setIdSpecializare(res.getInt("ID_SPECIALIZARE"));
				
				el.setNotaRomanaOral(res.getDouble("rom_oral"));
				el.setNotaRomanaScris(res.getDouble("rom_scris"));
				el.setRomanaOralAdmis(res.getInt("rom_oral_admis"));
				el.setIdLimbaMaterna(res.getInt("id_limba_materna"));
				el.setNotaLimbaMaternaOral(res.getDouble("mat_oral"));
				el.setNotaLimbaMaternaScris(res.getDouble("mat_scris"));
				el.setLimbaMaternaOralAdmis(res.getInt("mat_oral_admis"));
				
				el.setIdProbaD(res.getInt("id_proba_d"));
				el.setIdProbaE(res.getInt("id_proba_e"));
				el.setIdProbaF(res.getInt("id_proba_f"));
				
				el.setNotaProbaD(res.getDouble("nota_proba_d"));
				el.setNotaProbaE(res.getDouble("nota_proba_e"));
				el.setNotaProbaF(res.getDouble("nota_proba_f"));

				el.setIdLimbaModerna(res.getInt("id_limba_moderna"));
				el.setNotaLimbaModerna(res.getDouble("nota_limba_moderna"));
				
				el.setCnp(res.getString("cnp"));
				el.setInitialaTatalui(res.getString("initiala_tatalui"));
				// The final result and media are reset because the candidate will be graded again.
				el.setStareRezultatFinal("");
				el.setMedia(0.0);
				
				el.setFinalaRomana(res.getBoolean("finala_romana"));
				el.setFinalaMaterna(res.getBoolean("finala_materna"));
				el.setFinalaProbaD(res.getBoolean("finala_probad"));
				el.setFinalaProbaE(res.getBoolean("finala_probae"));
				el.setFinalaProbaF(res.getBoolean("finala_probaf"));
			
				el.setNotaContestatieRomana(res.getDouble("nota_contestatie_romana"));
				el.setNotaContestatieMaterna(res.getDouble("nota_contestatie_materna"));
				el.setNotaContestatieProbaD(res.getDouble("nota_contestatie_probad"));
				el.setNotaContestatieProbaE(res.getDouble("nota_contestatie_probae"));
				el.setNotaContestatieProbaF(res.getDouble("nota_contestatie_probaf"));
				
				el.setFormaInvatamant(res.getString("forma_invatamant"));
				el.setNumeClasa(res.getString("nume_clasa"));
				el.setTipClasa(res.getString("tip_clasa"));
				el.setModOralAdmis(res.getInt("mod_oral_admis"));
				el.setPromotieAnterioara(res.getBoolean("promotie_anterioara"));
				
				// corigent is forced to false for every candidate read here.
				el.setCorigent(false);
				
				el.setJocSportiv(res.getString("joc_sportiv"));

				
				// coloanele pot lipsi din baza de date de backup
				try{
					el.setMatProbaD(res.getBoolean("mat_probad"));
					el.setMatProbaE(res.getBoolean("mat_probae"));
					el.setMatProbaF(res.getBoolean("mat_probaf"));
				}catch(SQLException e){
					
				}
				

			//adaug logica de import

				boolean promo = false;
				// promo starts true when any of the three oral-admis columns holds 1. It decides
				// at the end whether promotieAnterioara is raised.
				if (el.getRomanaOralAdmis()  == 1 || el.getModOralAdmis() ==1 || el.getLimbaMaternaOralAdmis() == 1){
					promo = true;
				}
				
				//verific romana 
				if (el.getNotaRomanaOral() >= 5) {
					// An oral mark of 5 or more is carried over as recognised.
					el.setRecRomOral(true);
					el.setStareRomanaOral("Reuşit");
					// Every passing component below repeats this assignment. Once any component
					// passes, promo equals "current session is SESIUNEA_I"; if none passes, promo
					// keeps its value from the oral-admis check.
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setStareRomanaOral("");
					el.setNotaRomanaOral(0);
				}
				
				// The written mark used is nota_contestatie_romana when finala_romana is set,
				// otherwise rom_scris. Example: rom_scris 4.50 with a contestation mark of 5.20
				// and the flag set counts as 5.20 and passes.
				double notaRoman = 0.0;
				if (el.isFinalaRomana()){
					notaRoman = el.getNotaContestatieRomana();
				}else{
					notaRoman = el.getNotaRomanaScris();
				}
				
				// The chosen mark is stored back into rom_scris, so a contestation result becomes
				// the plain written mark for the new session.
				if (notaRoman >= 5) {
					el.setRecRom(true);
					el.setStareRomanaScris("Reuşit");
					el.setNotaRomanaScris(notaRoman);
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					// A failed or absent written mark is cleared to 0 with an empty state, so the
					// candidate takes it again.
					el.setNotaRomanaScris(0);
					el.setStareRomanaScris("");
				}


				//verific limba moderna
				if (el.getNotaLimbaModerna() >= 5) {
					// The moderna mark has no contestation variant here; only nota_limba_moderna
					// is checked.
					el.setRecMod(true);
					el.setStareModerna("Reuşit");
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaLimbaModerna(0);
					el.setStareModerna("");
				}
								
				//verific limba materna
				if (el.getNotaLimbaMaternaOral() >= 5) {
					// The mother-tongue oral follows the same 5-or-more rule as the Romanian oral.
					el.setRecMatOral(true);
					el.setStareMaternaOral("Reuşit");
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaLimbaMaternaOral(0);
					el.setStareMaternaOral("");
				}
				
				// Same contestation choice as for Romanian, using finala_materna and
				// nota_contestatie_materna.
				double notaMatern = 0.0;
				if (el.isFinalaMaterna()){
					notaMatern =  el.getNotaContestatieMaterna();
				}else{
					notaMatern = el.getNotaLimbaMaternaScris();
				}
				if (notaMatern >= 5) {
					el.setRecMat(true);
					el.setStareMaternaScris("Reuşit");
					el.setNotaLimbaMaternaScris(notaMatern);
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaLimbaMaternaScris(0);
					el.setStareMaternaScris("");
				}
								
				//verific proba D
				double notaD = 0.0;
				// Probes D, E and F each choose between nota_contestatie_probaX and nota_proba_X
				// by their finala flag, then apply the 5-or-more rule.
				if (el.isFinalaProbaD()){
					notaD =  el.getNotaContestatieProbaD();
				}else{
					notaD = el.getNotaProbaD();
				}
				if (notaD >= 5) {
					el.setRecProbaD(true);
					// A passed probe also sets its mat_probaX flag to false, replacing the value
					// read from the row above.
					el.setMatProbaD(false);
					el.setStareProbaD("Reuşit");
					el.setNotaProbaD(notaD);
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaProbaD(0);
					el.setStareProbaD("");
				}
								
				//verific proba E
				double notaE = 0.0;
				if (el.isFinalaProbaE()){
					notaE =   el.getNotaContestatieProbaE();
				}else{
					notaE = el.getNotaProbaE();
				}
				if (notaE >= 5) {
					el.setRecProbaE(true);
					el.setMatProbaE(false);
					el.setStareProbaE("Reuşit");
					el.setNotaProbaE(notaE);
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaProbaE(0);
					el.setStareProbaE("");
				}
								
				//verific proba F
				double notaF = 0.0;
				if (el.isFinalaProbaF()){
					notaF =   el.getNotaContestatieProbaF();
				}else{
					notaF = el.getNotaProbaF();
				}
				if (notaF >= 5) {
					el.setRecProbaF(true);
					el.setMatProbaF(false);
					el.setStareProbaF("Reuşit");
					el.setNotaProbaF(notaF);
					promo = 	ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				} else {
					el.setNotaProbaF(0);
					el.setStareProbaF("");
				}
				
				if (promo){
					el.setPromotieAnterioara(promo);
				}

				// As with the mat_probad block, a column absent from the backup database stops the
				// rest of this group without error, and the candidate is still added.
				try{
					el.setMedieProbaA(res.getDouble("medie_gen_a"));
					el.setMedieProbaB(res.getDouble("medie_gen_b"));
					el.setMedieProbaC(res.getDouble("medie_gen_c"));
					el.setMedieProbaD(res.getDouble("medie_gen_d"));
					el.setMedieProbaE(res.getDouble("medie_gen_e"));
					el.setMedieProbaF(res.getDouble("medie_gen_f"));
				}catch(SQLException e){
				}
				
				// Each later column group has its own try, so a missing column only skips the
				// setters after it in the same group.
				try{
					el.setIdProbaFBis(res.getInt("id_proba_f_bis"));
					el.setSustineFBis(res.getBoolean("sustine_f_bis"));
					
					el.setMediu(res.getString("mediu"));
					el.setSesiuneSpeciala(res.getBoolean("sesiune_speciala"));
					el.setIdLimbaModernaBis(res.getInt("id_limba_moderna_bis"));
					el.setNotaLimbaModernaBis(res.getDouble("nota_limba_moderna_bis"));
					el.setIdCertModerna(res.getInt("id_cert_moderna"));
					el.setIdCertModernaBis(res.getInt("id_cert_moderna_bis"));
					el.setRecModBis(res.getBoolean("rec_mod_bis"));
					
					el.setDisciplinaFrancofona(res.getInt("DISCIPLINA_FRANCOFONA"));
					el.setNotaSpecificaFrancofona1(res.getDouble("NOTA_SPECIFICA_1"));
					el.setNotaSpecificaFrancofona2(res.getDouble("NOTA_SPECIFICA_2"));
					el.setNotaSpecificaFrancofona3(res.getDouble("NOTA_SPECIFICA_3"));
					
					el.setSustineSubiecte2007(res.getBoolean("SUSTINE_SUB_2007"));
				}catch(SQLException e){
				}
			
				// Candidates are added in database order, since this query has no ORDER BY.
				candidates.add(el);
			}

		} catch (SQLException exc) {
			logger.info(" sql = "+sql);
			logger.error("Eroare CandidatDAO-getCandidates", exc);
			throw new DBException(exc);
		}catch(IOException e){
			e.printStackTrace();
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidates ended"); //debug
		return candidates;
	}


	/**
	 * Variant that keeps only identity, class, medie_gen_*, mediu, sesiune_speciala and the
	 * francophone fields. Every mark and recognition flag of the Romanian, mother-tongue,
	 * modern-language and D, E, F components is wiped.
	 */
	public static ArrayList getCandidatesFromBackupI(Connection connection) throws DBException{
		logger.debug("CandidatDAO-getCandidates started"); //debug

		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList candidates = new ArrayList();
		
		// Same selection as getCandidatesFromBackup: media below 6, with null counting as 0.
		String sql = "select * from candidat c where ifnull(media,0.0)<6 ";
		List listaLimbiSinteza = new ArrayList();
		listaLimbiSinteza.add("8");
		listaLimbiSinteza.add("12");
		
		try {
			if (connection == null) {
				prepStmt = getConnection().prepareStatement(sql);
			}
			else {
				prepStmt = connection.prepareStatement(sql);
			}

			res = prepStmt.executeQuery();
			
			// add the candidates from the ResultSet to the ArrayList as ElevVo objects
			while (res.next()) {
          char[] buffer = new char[100]; 
          int length = 0; 
          length = res.getCharacterStream("NUME").read(buffer); 
          String nume = new String(buffer,0,Math.max(length,0));
          length = res.getCharacterStream("PRENUME").read(buffer); 
          String prenume = new String(buffer,0,Math.max(length,0));

				// Only a few columns are read. Fields that are never set keep whatever value
				// ElevVo gives them on construction.
				ElevVo el = new ElevVo(res.getString("ID"),nume,prenume,res.getString("DATANASTERII"));
				
				el.setNotaRomanaScris(res.getDouble("rom_scris"));
				
				el.setIdLimbaMaterna(res.getInt("id_limba_materna"));
				el.setNotaLimbaMaternaScris(res.getDouble("mat_scris"));
				
				el.setCnp(res.getString("cnp"));
				el.setInitialaTatalui(res.getString("initiala_tatalui"));
				el.setStareRezultatFinal("");
				el.setMedia(0.0);
				
				el.setFormaInvatamant(res.getString("forma_invatamant"));
				el.setNumeClasa(res.getString("nume_clasa"));
				el.setTipClasa(res.getString("tip_clasa"));
				el.setPromotieAnterioara(res.getBoolean("promotie_anterioara"));
				
				// corigent is always cleared, as in getCandidatesFromBackup.
				el.setCorigent(false);
			
				//in sesiunea I candidatul devine promotie anterioara
				boolean promo = ClientCache.getSesiuneaCurenta().equals(ClientCache.SESIUNEA_I)?true:false;
				//se sterg toate notele si probele alese
				el.setStareRomanaOral("");
				// From here on, the components are cleared without looking at the marks, so
				// nothing from the previous session is recognised.
				el.setNotaRomanaOral(0);
				el.setRecRomOral(false);
								
				el.setNotaRomanaScris(0);
				el.setStareRomanaScris("");
				el.setRecRom(false);
								
				el.setNotaLimbaModerna(0);
				el.setNotaLimbaModernaBis(0);
 
				el.setRecMod(false);
				el.setRecModBis(false);
				// The id_limba_materna read above is overwritten with 0, so the chosen
				// mother-tongue subject is dropped as well.
				el.setIdLimbaMaterna(0);
				el.setIdLimbaModernaBis(0);
				el.setIdCertModerna(0);
				el.setIdCertModernaBis(0);
				el.setStareModerna("");
								
				el.setNotaLimbaMaternaOral(0);
				el.setStareMaternaOral("");
				el.setRecMatOral(false);
								
				el.setNotaLimbaMaternaScris(0);
				el.setStareMaternaScris("");
				el.setRecMat(false);
								
				// Zeroing id_proba_D, E and F removes the chosen probe subjects, which then have
				// to be chosen again.
				el.setIdProbaD(0);
				el.setRecProbaD(false);
				el.setNotaProbaD(0);
				el.setStareProbaD("");

				el.setIdProbaE(0);
				el.setRecProbaE(false);
				el.setNotaProbaE(0);
				el.setStareProbaE("");

				el.setIdProbaF(0);
				el.setRecProbaF(false);
				el.setNotaProbaF(0);
				el.setStareProbaF("");

				// promo depends only on the session here. In session I, every selected candidate
				// gets promotieAnterioara true; otherwise the value read from the row stays.
				if (promo){
					el.setPromotieAnterioara(promo);
				}

				// Same tolerance for columns absent from the backup database as in
				// getCandidatesFromBackup.
				try{
					el.setMedieProbaA(res.getDouble("medie_gen_a"));
					el.setMedieProbaB(res.getDouble("medie_gen_b"));
					el.setMedieProbaC(res.getDouble("medie_gen_c"));
					el.setMedieProbaD(res.getDouble("medie_gen_d"));
					el.setMedieProbaE(res.getDouble("medie_gen_e"));
					el.setMedieProbaF(res.getDouble("medie_gen_f"));
				}catch(SQLException e){
					
				}
				
				try{
					// The F-bis choice is reset inside the try but before any column read that
					// could fail, so it is always cleared.
					el.setIdProbaFBis(0);
					el.setSustineFBis(false);
					
					el.setMediu(res.getString("mediu"));
					el.setSesiuneSpeciala(res.getBoolean("sesiune_speciala"));
					
					el.setDisciplinaFrancofona(res.getInt("DISCIPLINA_FRANCOFONA"));
					el.setNotaSpecificaFrancofona1(res.getDouble("NOTA_SPECIFICA_1"));
					el.setNotaSpecificaFrancofona2(res.getDouble("NOTA_SPECIFICA_2"));
					el.setNotaSpecificaFrancofona3(res.getDouble("NOTA_SPECIFICA_3"));
				
				} catch(SQLException e){
				}					
				
				// Set after the try, so it is cleared whether or not the francophone columns
				// exist.
				el.setSustineSubiecte2007(false);						
				
				candidates.add(el);
			}

		} catch (SQLException exc) {
			logger.info(" sql = "+sql);
			logger.error("Eroare CandidatDAO-getCandidates", exc);
			throw new DBException(exc);
		}catch(IOException e){
			e.printStackTrace();
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidates ended"); //debug
		return candidates;
	}

	
	/**
	 * Returns true when another row with a different id has the same upper-cased nume and prenume,
	 * the same birth date and the same cnp. An SQL error is logged and yields false.
	 */
	public static boolean candidatExista(ElevVo vo){
		boolean exista = false;
  	// "id <> ?" excludes the candidate's own row, so re-saving a stored candidate does not count
  	// as a duplicate of itself.
  	String sql = "select count(*) from candidat where nume=? and prenume=? and datanasterii=? and cnp=? and id <> ?";
    ResultSet rs = null;
		PreparedStatement prepStmt = null;
		
		try {
			// count other candidates with the same identity
			prepStmt = getConnection().prepareStatement(sql);
			// Names are compared upper-cased, in the same form that uploadClasa stores them.
			prepStmt.setString(1, vo.getNume().toUpperCase());
			prepStmt.setString(2, vo.getPrenume().toUpperCase());
			prepStmt.setString(3, vo.getDataNasterii());
			prepStmt.setString(4, vo.getCnp());
			prepStmt.setString(5, vo.getId());
			rs = prepStmt.executeQuery();
			if (rs.next()){
				// count(*) always yields exactly one row, so exista is true whenever one or more
				// other rows match.
				int nrCandidati = rs.getInt(1);
				exista = nrCandidati > 0;
			}
		} catch (SQLException exc) {
			// The error is only logged, so the caller sees false, the same answer as "no
			// duplicate".
			logger.error("eroare adaugare candidat",exc);
		}finally{
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}

			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		
		return exista;		
	}

	/**
	 * Inserts the listed ElevVo objects as members of the given class in one transaction. Any
	 * candidate whose upper-cased trimmed nume and prenume, trimmed cnp and birth date already
	 * exist is skipped. Returns how many were skipped.
	 */
	public static int uploadClasa(ArrayList list, String numeClasa, String tipClasa) throws DBException{
		PreparedStatement prepStmt = null;
		PreparedStatement preap = null;
    ResultSet rs = null;
		
		int candidatiExistenti = 0;
		try {
			// insert the candidates that do not exist yet
			getConnection().setAutoCommit(false);
			// The duplicate check is prepared once and rebound for every candidate.
			preap = getConnection().prepareStatement("select count(*) from candidat where nume=? and prenume=? and CNP=? and datanasterii=? ");
			// The unit id is formatted to at least seven digits without grouping. For unit ids of
			// up to seven digits, the id prefix is exactly 11 characters, which the
			// substring(id,12) in the INSERT relies on.
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			// Example: idUnitate 42 gives "UI_0000042_".
			String idUnit = "UI_"+nf.format(idUnitate)+"_";
			// The id is computed inside the INSERT: the suffix from position 12 of every stored id
			// is converted to Integer, the maximum is taken (0 for an empty table) and 1 is added.
			// With a highest suffix of 17, the new row gets "UI_0000042_18".
			prepStmt = getConnection().prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,cnp,nume_clasa,tip_clasa,initiala_tatalui) VALUES(concat('"+idUnit+"',"+
																									"select  "+ 
 																									"ifnull(cand.mx,0)+1 from "+
 																									"(select max(convert(substring(id,12),Integer)) as mx from candidat) as cand)"+
																									",?,?,?,?,?,?,'')"); 

			for (int i = 0; i < list.size(); i++) {
					ElevVo vo = (ElevVo)list.get(i);
					//verific daca mai exista
					preap.setString(1, vo.getNume().toUpperCase().trim());
					// Values are stored upper-cased and trimmed exactly as they are checked, so
					// uploading the same list again finds them.
					preap.setString(2, vo.getPrenume().toUpperCase().trim());
					// A null cnp is bound as SQL null. "CNP=null" is never true, so such a
					// candidate is never counted as existing.
					preap.setString(3, vo.getCnp()==null?null:vo.getCnp().trim());
					preap.setString(4,vo.getDataNasterii());
					rs = preap.executeQuery();
					int nrCandidati = 0;
					// count(*) returns one row, so nrCandidati always receives the count.
					if (rs.next()){ 
						nrCandidati = rs.getInt(1);
					}
					// Each insert's id subquery sees the rows inserted earlier in this same
					// uncommitted transaction, so successive inserts get consecutive suffixes.
					if (nrCandidati == 0){  	
						prepStmt.setString(1, vo.getNume().toUpperCase().trim());
						prepStmt.setString(2, vo.getPrenume().toUpperCase().trim());
						prepStmt.setString(3, vo.getDataNasterii());
						prepStmt.setString(4, vo.getCnp()==null?null:vo.getCnp().trim());
						prepStmt.setString(5, numeClasa);
						prepStmt.setString(6, tipClasa);
						prepStmt.execute();
					}else{
						// Existing candidates are only counted, not updated; their stored class
						// stays as it is.
						candidatiExistenti++;
					}
			}
			// The commit comes only after every candidate was processed. A failure on any row
			// rolls back all inserts of this upload.
			getConnection().commit();
		} catch (SQLException exc) {
			try {
					// Rollback errors are ignored, so the original SQLException is the one
					// rethrown.
					getConnection().rollback();
			} catch (SQLException e2) {
			}
			exc.printStackTrace();
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			
			if (preap != null) {
				try {
					preap.close();
				} catch (SQLException e1) {
				}
			}
			// Restores auto-commit on the shared connection after either commit or rollback.
			// Methods such as updateElev and addElev never commit themselves, so they depend on
			// auto-commit being on.
			try {
				getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		// Reached only when no exception was thrown. On failure, DBException propagates and
		// nothing from this call stays inserted.
		return candidatiExistenti;
	}

	/**
	 * Same as uploadClasa, except that initiala_tatalui comes from each ElevVo instead of being
	 * stored as an empty string.
	 */
	public static int uploadClasaDCC(ArrayList list, String numeClasa, String tipClasa) throws DBException{
		PreparedStatement prepStmt = null;
		PreparedStatement preap = null;
    ResultSet rs = null;
		
		int candidatiExistenti = 0;
		try {
			// insert the candidates that do not exist yet
			getConnection().setAutoCommit(false);
			preap = getConnection().prepareStatement("select count(*) from candidat where nume=? and prenume=? and CNP=? and datanasterii=? ");
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			String idUnit = "UI_"+nf.format(idUnitate)+"_";
			// Seven placeholders follow the generated id; the seventh binds initiala_tatalui.
			prepStmt = getConnection().prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,cnp,nume_clasa,tip_clasa,initiala_tatalui) VALUES(concat('"+idUnit+"',"+
																									"select  "+ 
 																									"ifnull(cand.mx,0)+1 from "+
 																									"(select max(convert(substring(id,12),Integer)) as mx from candidat) as cand)"+
																									",?,?,?,?,?,?,?)"); 

			for (int i = 0; i < list.size(); i++) {
					ElevVo vo = (ElevVo)list.get(i);
					//verific daca mai exista
					preap.setString(1, vo.getNume().toUpperCase().trim());
					preap.setString(2, vo.getPrenume().toUpperCase().trim());
					preap.setString(3, vo.getCnp()==null?null:vo.getCnp().trim());
					preap.setString(4,vo.getDataNasterii());
					rs = preap.executeQuery();
					int nrCandidati = 0;
					if (rs.next()){ 
						nrCandidati = rs.getInt(1);
					}
					if (nrCandidati == 0){  	
						prepStmt.setString(1, vo.getNume().toUpperCase().trim());
						prepStmt.setString(2, vo.getPrenume().toUpperCase().trim());
						prepStmt.setString(3, vo.getDataNasterii());
						prepStmt.setString(4, vo.getCnp()==null?null:vo.getCnp().trim());
						prepStmt.setString(5, numeClasa);
						prepStmt.setString(6, tipClasa);
						// The duplicate check above ignores initiala_tatalui, so two candidates
						// that differ only by that initial count as the same.
						prepStmt.setString(7, vo.getInitialaTatalui());
						prepStmt.execute();
					}else{
						candidatiExistenti++;
					}
			}
			getConnection().commit();
		} catch (SQLException exc) {
			try {
					getConnection().rollback();
			} catch (SQLException e2) {
			}
			exc.printStackTrace();
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			
			if (preap != null) {
				try {
					preap.close();
				} catch (SQLException e1) {
				}
			}
			try {
				getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		return candidatiExistenti;
	}

	/**
	 * Inserts on the shared connection.
	 */
	public static String addElev(ElevVo vo) throws DBException{
		return addElev(vo,null);
	}
	
	/**
	 * This method inserts a record into the candidat table with the values of the student
	 * @param vo
	 * @return the generated id
	 */
	public static String addElev(ElevVo vo, Connection conn) throws DBException{
		// Builds a 71-parameter INSERT whose id is generated in SQL, runs it, then reads the
		// highest suffix back to return the new id. "-1" is returned only if that read yields no
		// row.
		logger.debug("CandidatDAO-addElev started "+vo.getId()); //debug

		PreparedStatement prepStmt = null;
		Statement stmt = null;
    ResultSet rs = null;
    String elevId = "-1";
		try {
			// The parameter conn shadows the static field, so replacing it with the shared
			// connection here does not change the field.
			if (conn==null){
				conn = getConnection();
			}
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			// Same prefix and id rule as uploadClasa: the suffix is one above the current maximum.
			String idUnit = "UI_"+nf.format(idUnitate)+"_";
			// Columns and setters are matched by position. A column added to the list needs its
			// placeholder and its setter at the same index, and every later index shifts.
			prepStmt = conn.prepareStatement("INSERT INTO candidat(id,nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis,"+
																															"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,"+
																															"id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,"+	
																															"id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id_centru,cnp,initiala_tatalui,forma_invatamant,"+
																															"nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,"+
																															"rec_rom_oral,rec_mat_oral,rec_mod,joc_sportiv,corigent,medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f,"+
																															"mat_probad,mat_probae,mat_probaf,id_proba_f_bis,sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, "+
																															"NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007, MEDIU, ID_LIMBA_MODERNA_BIS, "+
																															"NOTA_LIMBA_MODERNA_BIS, ID_CERT_MODERNA, ID_CERT_MODERNA_BIS, REC_MOD_BIS, MEDIA,SESIUNE_SPECIALA, stare_rezultat_final ) "+ 
																															"VALUES(concat('"+idUnit+"',"+"select  "+
 																															"ifnull(cand.mx,0)+1 from "+
 																															"(select max(convert(substring(id,12),Integer)) as mx from candidat) as cand),"+
																															"?,?,?,?,?,"+ 
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+ 
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+ 
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+ 
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+
																															"?,?,?,?,"+
																															"?,?,?,?,"+
																															"?,?,?,?,"+
																															"?,?,?,?,"+
																															"?,?,?,?,"+
																															"?)");
																															
																			
			// Parameter n fills column n+1, because id takes the first column without a
			// placeholder; for example, fara_inscriere is column 26 and parameter 25.
			prepStmt.setString(1, vo.getNume());
			prepStmt.setString(2, vo.getPrenume());
			prepStmt.setString(3, vo.getDataNasterii());
			prepStmt.setInt(4, vo.getIdSpecializare());
			prepStmt.setDouble(5, vo.getNotaRomanaScris());
			prepStmt.setDouble(6, vo.getNotaRomanaOral());
			prepStmt.setString(7, vo.getStareRomanaScris());
			prepStmt.setString(8, vo.getStareRomanaOral());
			prepStmt.setInt(9, vo.getRomanaOralAdmis());
			prepStmt.setInt(10, vo.getIdLimbaMaterna());
			prepStmt.setDouble(11, vo.getNotaLimbaMaternaScris());
			prepStmt.setDouble(12, vo.getNotaLimbaMaternaOral());
			prepStmt.setString(13, vo.getStareMaternaScris());
			prepStmt.setString(14, vo.getStareMaternaOral());
			prepStmt.setInt(15, vo.getLimbaMaternaOralAdmis());
			prepStmt.setInt(16, vo.getIdProbaD());
			prepStmt.setInt(17, vo.getIdProbaE());
			prepStmt.setInt(18, vo.getIdProbaF());
			prepStmt.setDouble(19, vo.getNotaProbaD());
			prepStmt.setDouble(20, vo.getNotaProbaE());
			prepStmt.setDouble(21, vo.getNotaProbaF());
			prepStmt.setString(22, vo.getStareProbaD());
			prepStmt.setString(23, vo.getStareProbaE());
			prepStmt.setString(24, vo.getStareProbaF());
			prepStmt.setInt(25, vo.getFaraInscriere());
			prepStmt.setInt(26, vo.getIdLimbaModerna());
			prepStmt.setDouble(27 , vo.getNotaLimbaModerna());
			prepStmt.setString(28 , vo.getStareModerna());
			prepStmt.setInt(29 , vo.getIdCentru());
			prepStmt.setString(30 , vo.getCnp());
			prepStmt.setString(31 , vo.getInitialaTatalui());
			prepStmt.setString(32 , vo.getFormaInvatamant());
			prepStmt.setString(33 , vo.getNumeClasa());
			prepStmt.setString(34 , vo.getTipClasa());
			prepStmt.setInt(35, vo.getModOralAdmis());
			prepStmt.setBoolean(36, vo.isPromotieAnterioara());
			prepStmt.setBoolean(37, vo.isRecRom());
			prepStmt.setBoolean(38, vo.isRecMat());
			prepStmt.setBoolean(39, vo.isRecProbaD());
			prepStmt.setBoolean(40, vo.isRecProbaE());
			prepStmt.setBoolean(41, vo.isRecProbaF());
			prepStmt.setBoolean(42, vo.isRecRomOral());
			prepStmt.setBoolean(43, vo.isRecMatOral());
			prepStmt.setBoolean(44, vo.isRecMod());
			prepStmt.setString(45, vo.getJocSportiv());
			prepStmt.setBoolean(46, vo.isCorigent());
			prepStmt.setDouble(47, vo.getMedieProbaA());
			prepStmt.setDouble(48, vo.getMedieProbaB());
			prepStmt.setDouble(49, vo.getMedieProbaC());
			prepStmt.setDouble(50, vo.getMedieProbaD());
			prepStmt.setDouble(51, vo.getMedieProbaE());
			prepStmt.setDouble(52, vo.getMedieProbaF());
			prepStmt.setBoolean(53, vo.isMatProbaD());
			prepStmt.setBoolean(54, vo.isMatProbaE());
			prepStmt.setBoolean(55, vo.isMatProbaF());
			prepStmt.setInt(56, vo.getIdProbaFBis());
			prepStmt.setBoolean(57, vo.isSustineFBis());
			
			prepStmt.setInt(58, vo.getDisciplinaFrancofona());
			prepStmt.setDouble(59, vo.getNotaSpecificaFrancofona1());
			prepStmt.setDouble(60, vo.getNotaSpecificaFrancofona2());
			prepStmt.setDouble(61, vo.getNotaSpecificaFrancofona3());
			
			prepStmt.setBoolean(62, vo.isSustineSubiecte2007());
			
			prepStmt.setString(63, vo.getMediu());
			prepStmt.setInt(64, vo.getIdLimbaModernaBis());
			prepStmt.setDouble(65, vo.getNotaLimbaModernaBis());
			prepStmt.setInt(66, vo.getIdCertModerna());
			prepStmt.setInt(67, vo.getIdCertModernaBis());
			prepStmt.setBoolean(68, vo.isRecModBis());
			
			prepStmt.setDouble(69, vo.getMedia());
			prepStmt.setBoolean(70, vo.isSesiuneSpeciala());
			prepStmt.setString(71, vo.getStareRezultatFinal());
			
			prepStmt.execute();
			// No transaction is opened here, so in auto-commit mode the insert is already
			// committed when the id is read back.
			stmt = conn.createStatement();
			// Reads the current maximum suffix with the same prefix. Right after the insert, that
			// is the suffix just assigned, for example "UI_0000042_18".
			rs = stmt.executeQuery("select concat('"+idUnit+"',"+
 																							"ifnull(cand.mx,0)) from "+
 																							"(select max(convert(substring(id,12),Integer)) as mx from candidat) as cand");
			
			// elevId stays "-1" only if this query returns no row.
			if (rs.next()){
				elevId = rs.getString(1);
			}
			
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-addElev", exc);
			throw new DBException(exc);
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-addElev ended "+vo.getId()); //debug
		return elevId;
	}
	
	/**
	 * This method inserts the students from a backup into the candidat table
	 * @param list
	 */
	public static void addEleviFromBackup(ArrayList list, Set specSet,Set limbiSet) throws DBException{
	
		PreparedStatement prepStmt = null;
    ResultSet rs = null;
    int elevId = 0;
		Statement stmt = null;
		try {
			// Copies backup candidates into the table in one transaction with consecutive new ids,
			// then replaces specializari_asoc and limbi_materne_asoc with the given sets. The
			// ElevVo's own id is never used.
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			String idUnit = "UI_"+nf.format(idUnitate)+"_";
			//create statement
			stmt = getConnection().createStatement();
			// The highest numeric suffix is read once, before the loop; ifnull gives 0 for an
			// empty table.
			rs = stmt.executeQuery("select ifnull(cand.mx,0) from (select max(convert(substring(id,12),Integer)) as mx from candidat) as cand");
			if (rs.next()){
				// Example: a current maximum of 40 and three candidates yield suffixes 41, 42 and
				// 43, assigned by the ++elevId below.
				elevId = Integer.parseInt(rs.getString(1));
			}

			// Auto-commit is turned off only after the maximum is read. It stays off until
			// finally, so all inserts and both association updates commit or roll back together.
			getConnection().setAutoCommit(false);
			// stare_rezultat_final and media are written as the literals '' and 0.0, and the
			// placeholder numbering skips them: parameter 32 binds forma_invatamant.
			prepStmt = getConnection().prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis,"+
																															"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,"+
																															"id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,"+	
																															"id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,media,forma_invatamant,"+
																															"nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,"+
																															"rec_rom_oral,rec_mat_oral,rec_mod,id,joc_sportiv,corigent,medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f,"+
																															"mat_probad,mat_probae,mat_probaf,id_proba_f_bis,sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, "+
																															"NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007, MEDIU, ID_LIMBA_MODERNA_BIS, "+
																															"NOTA_LIMBA_MODERNA_BIS, ID_CERT_MODERNA, ID_CERT_MODERNA_BIS, REC_MOD_BIS, SESIUNE_SPECIALA ) "+ 
																															"VALUES(?,?,?,?,?,?,?,?,?,?,"+
																															"?,?,?,?,?,?,?,?,?,?,"+
																															"?,?,?,?,?,?,?,?,?,?,"+
																															"?,''," +
																															"0.0," +
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,"+
																															"?,?,?,?,?,?,?,?,?,?,"+
																															"?,?,?,?,?,?,?,?,"+
																															"?)");
			for (int i = 0; i < list.size(); i++) {
					ElevVo vo = (ElevVo)list.get(i);
					prepStmt.setString(1, vo.getNume());
					prepStmt.setString(2, vo.getPrenume());
					prepStmt.setString(3, vo.getDataNasterii());
					prepStmt.setInt(4, vo.getIdSpecializare());
					prepStmt.setDouble(5, vo.getNotaRomanaScris());
					prepStmt.setDouble(6, vo.getNotaRomanaOral());
					prepStmt.setString(7, vo.getStareRomanaScris());
					prepStmt.setString(8, vo.getStareRomanaOral());
					prepStmt.setInt(9, vo.getRomanaOralAdmis());
				
					prepStmt.setInt(10, vo.getIdLimbaMaterna());
					prepStmt.setDouble(11, vo.getNotaLimbaMaternaScris());
					prepStmt.setDouble(12, vo.getNotaLimbaMaternaOral());
					prepStmt.setString(13, vo.getStareMaternaScris());
					prepStmt.setString(14, vo.getStareMaternaOral());
					prepStmt.setInt(15, vo.getLimbaMaternaOralAdmis());
 		      
					prepStmt.setInt(16, vo.getIdProbaD());
					prepStmt.setInt(17, vo.getIdProbaE());
					prepStmt.setInt(18, vo.getIdProbaF());
					prepStmt.setDouble(19, vo.getNotaProbaD());
					prepStmt.setDouble(20, vo.getNotaProbaE());
					prepStmt.setDouble(21, vo.getNotaProbaF());
					prepStmt.setString(22, vo.getStareProbaD());
					prepStmt.setString(23, vo.getStareProbaE());
					prepStmt.setString(24, vo.getStareProbaF());
					prepStmt.setInt(25, vo.getFaraInscriere());
	
					prepStmt.setInt(26, vo.getIdLimbaModerna());
					prepStmt.setDouble(27 , vo.getNotaLimbaModerna());
					prepStmt.setString(28 , vo.getStareModerna());
					prepStmt.setInt(29 , vo.getIdCentru());
					prepStmt.setString(30 , vo.getCnp());
					prepStmt.setString(31 , vo.getInitialaTatalui());
					prepStmt.setString(32 , vo.getFormaInvatamant());
					prepStmt.setString(33 , vo.getNumeClasa());
					prepStmt.setString(34 , vo.getTipClasa());
					prepStmt.setInt(35, vo.getModOralAdmis());
					prepStmt.setBoolean(36, vo.isPromotieAnterioara());
					prepStmt.setBoolean(37, vo.isRecRom());
					prepStmt.setBoolean(38, vo.isRecMat());
					prepStmt.setBoolean(39, vo.isRecProbaD());
					prepStmt.setBoolean(40, vo.isRecProbaE());
					prepStmt.setBoolean(41, vo.isRecProbaF());
					prepStmt.setBoolean(42, vo.isRecRomOral());
					prepStmt.setBoolean(43, vo.isRecMatOral());
					prepStmt.setBoolean(44, vo.isRecMod());
					// Pre-increment gives the first candidate maximum+1. The id is plain
					// concatenation of prefix and number, with no padding of the number.
					prepStmt.setString(45,idUnit+(++elevId));
					prepStmt.setString(46,vo.getJocSportiv());
					prepStmt.setBoolean(47, vo.isCorigent());
					prepStmt.setDouble(48, vo.getMedieProbaA());
					prepStmt.setDouble(49, vo.getMedieProbaB());
					prepStmt.setDouble(50, vo.getMedieProbaC());
					prepStmt.setDouble(51, vo.getMedieProbaD());
					prepStmt.setDouble(52, vo.getMedieProbaE());
					prepStmt.setDouble(53, vo.getMedieProbaF());
					prepStmt.setBoolean(54, vo.isMatProbaD());
					prepStmt.setBoolean(55, vo.isMatProbaE());
					prepStmt.setBoolean(56, vo.isMatProbaF());				
					prepStmt.setInt(57, vo.getIdProbaFBis());
					prepStmt.setBoolean(58, vo.isSustineFBis());
					
					prepStmt.setInt(59, vo.getDisciplinaFrancofona());
					prepStmt.setDouble(60, vo.getNotaSpecificaFrancofona1());
					prepStmt.setDouble(61, vo.getNotaSpecificaFrancofona2());
					prepStmt.setDouble(62, vo.getNotaSpecificaFrancofona3());
					
					prepStmt.setBoolean(63, vo.isSustineSubiecte2007());
					
					prepStmt.setString(64, vo.getMediu());
					prepStmt.setInt(65, vo.getIdLimbaModernaBis());
					prepStmt.setDouble(66, vo.getNotaLimbaModernaBis());
					prepStmt.setInt(67, vo.getIdCertModerna());
					prepStmt.setInt(68, vo.getIdCertModernaBis());
					prepStmt.setBoolean(69, vo.isRecModBis());
					prepStmt.setBoolean(70, vo.isSesiuneSpeciala());
					prepStmt.execute();
			}
			// The sets are copied into lists because the helpers index by position. The elements
			// must be SpecializareVo and TipSubiectVo, since the helpers cast them.
			updateSpecializari(new ArrayList(specSet),getConnection());
			updateLimbiMaterneAsoc(new ArrayList(limbiSet),getConnection());
			// The commit covers the inserted candidates and both association tables.
			getConnection().commit();
		} catch (SQLException exc) {
			try{
				// Any SQLException, including one from the association helpers, undoes the whole
				// import.
				getConnection().rollback();
			}catch(SQLException e1){
			}
			logger.error("Eroare CandidatDAO-addElev", exc);
			throw new DBException(exc);
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			try {
					getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-addElevFromBackup ended "); //debug
	}

	private static void setConnection(Connection conn) {
		CandidatDAO.conn = conn;
	}
	
	
	/**
	 * This method updates candidates in the bd
	 * @param list
	 */
	public static void updateRezultateCandidat(ArrayList list, Set specSet, Set limbiSet) throws DBException {
		// For each ElevVo, updates the row with its id when one exists, otherwise inserts it with
		// that id; both paths set flag_update to 1. It then rewrites both association tables and
		// commits everything together.
		PreparedStatement prepStmt = null;
		PreparedStatement pm = null;
		Statement st = null;
    int nrElevi = 0;
    ResultSet rs = null;
				
		logger.debug("CandidatDAO-updateRezultateCandidat started"); //debug
		try {
			// Auto-commit is off for the whole loop and the association updates, so a failure
			// anywhere rolls back every row of the list.
			getConnection().setAutoCommit(false);
			// update existing candidates, insert the new ones
			for (int i = 0; i < list.size(); i++) {
					ElevVo vo = (ElevVo)list.get(i);
					// A new statement is prepared for each candidate, so the previous one is
					// closed first; the last one is closed in finally.
					if (prepStmt != null) {
						prepStmt.close();
					}
					// The existence check is prepared and closed on every iteration.
					pm = getConnection().prepareStatement("select count(*) from candidat where id=?");
					pm.setString(1,vo.getId());
					rs = pm.executeQuery();
					// count(*) always returns one row, so nrElevi is reassigned for every
					// candidate and never carries over from the previous one.
					if (rs.next()){
						nrElevi = rs.getInt(1);
					}
					pm.close();
				  
					// Update versus insert is decided by id alone; name, cnp and the other fields
					// play no part.
					if (nrElevi>0){
				  	// flag_update is written as the literal 1, so the 81 placeholders skip it. The
				  	// WHERE id is always the last placeholder.
				  	String sql = "update candidat set rom_scris=?,rom_oral=?,stare_rom_scris=?,stare_rom_oral=?,mat_scris=?,mat_oral=?,stare_mat_scris=?,stare_mat_oral=?,nota_proba_D=?,nota_proba_E=?,nota_proba_F=?,stare_probad=?,stare_probae=?,stare_probaf=?,fara_inscriere=?,nota_limba_moderna=?,stare_limba_moderna=?,stare_rezultat_final=?, id_specializare=?, id_limba_materna=?,id_proba_D=?,id_proba_E=?,id_proba_F=?,id_limba_moderna=?,nume=?,prenume=?,datanasterii=?,cnp=?,initiala_tatalui=?, rom_oral_admis=?,mat_oral_admis=?, nota_contestatie_materna=?,nota_contestatie_probad=?,nota_contestatie_probae=?,nota_contestatie_probaf=?,nota_contestatie_romana=?,media=?,finala_romana=?,finala_materna=?,finala_probad=?,finala_probae=?,finala_probaf=?, forma_invatamant=?, nume_clasa=?, tip_clasa=?, mod_oral_admis=?, promotie_anterioara=?, rec_rom = ?, rec_mat = ?, rec_probad = ?, rec_probae = ?, rec_probaf = ?,flag_update = 1,rec_rom_oral=?,rec_mat_oral=?,rec_mod=?, joc_sportiv=?, corigent=?, medie_gen_a=?,medie_gen_b=?,medie_gen_c=?,medie_gen_d=?,medie_gen_e=?,medie_gen_f=?,mat_probad = ?, mat_probae = ?, mat_probaf = ?, id_proba_f_bis = ?, sustine_f_bis = ?, DISCIPLINA_FRANCOFONA = ?, NOTA_SPECIFICA_1 = ?, NOTA_SPECIFICA_2 = ?, NOTA_SPECIFICA_3 = ?, SUSTINE_SUB_2007 = ?, MEDIU = ?, ID_LIMBA_MODERNA_BIS = ?, NOTA_LIMBA_MODERNA_BIS = ?, ID_CERT_MODERNA = ?, ID_CERT_MODERNA_BIS = ?, REC_MOD_BIS = ?, SESIUNE_SPECIALA = ? where id=? ";
				  	prepStmt = getConnection().prepareStatement(sql);
				  	prepStmt.setDouble(1, vo.getNotaRomanaScris());
				  	prepStmt.setDouble(2, vo.getNotaRomanaOral());
				  	prepStmt.setString(3, vo.getStareRomanaScris());
				  	prepStmt.setString(4, vo.getStareRomanaOral());
  
						prepStmt.setDouble(5, vo.getNotaLimbaMaternaScris());
						prepStmt.setDouble(6, vo.getNotaLimbaMaternaOral());
						prepStmt.setString(7, vo.getStareMaternaScris());
						prepStmt.setString(8, vo.getStareMaternaOral());
						
				  	prepStmt.setDouble(9 , vo.getNotaProbaD());
				  	prepStmt.setDouble(10 , vo.getNotaProbaE());
				  	prepStmt.setDouble(11 , vo.getNotaProbaF());
				  	prepStmt.setString(12 , vo.getStareProbaD());
				  	prepStmt.setString(13 , vo.getStareProbaE());
				  	prepStmt.setString(14 , vo.getStareProbaF());
				  	prepStmt.setInt(15 , vo.getFaraInscriere());
				  	prepStmt.setDouble(16 , vo.getNotaLimbaModerna());
				  	prepStmt.setString(17 , vo.getStareModerna());

						prepStmt.setString(18 , vo.getStareRezultatFinal());
				  	
						prepStmt.setInt(19, vo.getIdSpecializare());
						prepStmt.setInt(20, vo.getIdLimbaMaterna());
						prepStmt.setInt(21, vo.getIdProbaD());
						prepStmt.setInt(22, vo.getIdProbaE());
						prepStmt.setInt(23, vo.getIdProbaF());
						prepStmt.setInt(24, vo.getIdLimbaModerna());
				   	prepStmt.setString(25, vo.getNume());
				   	prepStmt.setString(26, vo.getPrenume());
				    prepStmt.setString(27 , vo.getDataNasterii());
				    prepStmt.setString(28 , vo.getCnp());
				    prepStmt.setString(29 , vo.getInitialaTatalui());
 								
				    prepStmt.setInt(30, vo.getRomanaOralAdmis());
				    prepStmt.setInt(31, vo.getLimbaMaternaOralAdmis());
				    
				    prepStmt.setDouble(32, vo.getNotaContestatieMaterna());
						prepStmt.setDouble(33, vo.getNotaContestatieProbaD());
						prepStmt.setDouble(34, vo.getNotaContestatieProbaE());
						prepStmt.setDouble(35, vo.getNotaContestatieProbaF());
						prepStmt.setDouble(36, vo.getNotaContestatieRomana());
						
						prepStmt.setDouble(37, vo.getMedia());
						prepStmt.setBoolean(38, vo.isFinalaRomana());
						prepStmt.setBoolean(39, vo.isFinalaMaterna());
						prepStmt.setBoolean(40, vo.isFinalaProbaD());
						prepStmt.setBoolean(41, vo.isFinalaProbaE());
						prepStmt.setBoolean(42, vo.isFinalaProbaF());
						prepStmt.setString(43 , vo.getFormaInvatamant());
				  	prepStmt.setString(44 , vo.getNumeClasa());
				  	prepStmt.setString(45 , vo.getTipClasa());
				  	prepStmt.setInt(46, vo.getModOralAdmis());
				  	prepStmt.setBoolean(47, vo.isPromotieAnterioara());
				  	prepStmt.setBoolean(48, vo.isRecRom());
						prepStmt.setBoolean(49, vo.isRecMat());
						prepStmt.setBoolean(50, vo.isRecProbaD());
						prepStmt.setBoolean(51, vo.isRecProbaE());
						prepStmt.setBoolean(52, vo.isRecProbaF());
						 
						prepStmt.setBoolean(53, vo.isRecRomOral());
						prepStmt.setBoolean(54, vo.isRecMatOral());
						prepStmt.setBoolean(55, vo.isRecMod());						
					
						prepStmt.setString(56, vo.getJocSportiv());
				 		prepStmt.setBoolean(57, vo.isCorigent());
				 		prepStmt.setDouble(58, vo.getMedieProbaA());
						prepStmt.setDouble(59, vo.getMedieProbaB());
						prepStmt.setDouble(60, vo.getMedieProbaC());
						prepStmt.setDouble(61, vo.getMedieProbaD());
						prepStmt.setDouble(62, vo.getMedieProbaE());
						prepStmt.setDouble(63, vo.getMedieProbaF());
				  	prepStmt.setBoolean(64, vo.isMatProbaD());
				  	prepStmt.setBoolean(65, vo.isMatProbaE());
				  	prepStmt.setBoolean(66, vo.isMatProbaF());
				  	prepStmt.setInt(67, vo.getIdProbaFBis());
				  	prepStmt.setBoolean(68, vo.isSustineFBis());

				  	prepStmt.setInt(69, vo.getDisciplinaFrancofona());
				  	prepStmt.setDouble(70, vo.getNotaSpecificaFrancofona1());
				  	prepStmt.setDouble(71, vo.getNotaSpecificaFrancofona2());
				  	prepStmt.setDouble(72, vo.getNotaSpecificaFrancofona3());
				  	prepStmt.setBoolean(73, vo.isSustineSubiecte2007());
						prepStmt.setString(74, vo.getMediu());
						prepStmt.setInt(75, vo.getIdLimbaModernaBis());
						prepStmt.setDouble(76, vo.getNotaLimbaModernaBis());
						prepStmt.setInt(77, vo.getIdCertModerna());
						prepStmt.setInt(78, vo.getIdCertModernaBis());
						prepStmt.setBoolean(79, vo.isRecModBis());
						prepStmt.setBoolean(80, vo.isSesiuneSpeciala());
					    
				    // id_centru is not in the SET list, so an updated candidate keeps its stored
				    // centre.
				    prepStmt.setString(81 , vo.getId());
					
				  	prepStmt.execute();
				}else{
					// Insert for a candidate not yet present. It keeps the ElevVo's id instead of
					// generating one, and flag_update is again the literal 1.
					String sql = "INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis,"+
																															"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,"+
																															"id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,"+	
																															"id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,"+
																															"nota_contestatie_materna,nota_contestatie_probad,nota_contestatie_probae,nota_contestatie_probaf,nota_contestatie_romana,"+
																															"media,finala_romana,finala_materna,finala_probad,finala_probae,finala_probaf,"+
																															"forma_invatamant,nume_clasa,tip_clasa,id,mod_oral_admis,promotie_anterioara, "+
																															"rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,flag_update,rec_rom_oral,rec_mat_oral,rec_mod,joc_sportiv,corigent,"+
																															"medie_gen_a,medie_gen_b,medie_gen_c,medie_gen_d,medie_gen_e,medie_gen_f,mat_probad,mat_probae,mat_probaf,"+
																															"id_proba_f_bis, sustine_f_bis, DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007, "+
																															" MEDIU, ID_LIMBA_MODERNA_BIS,NOTA_LIMBA_MODERNA_BIS,ID_CERT_MODERNA,ID_CERT_MODERNA_BIS,REC_MOD_BIS,SESIUNE_SPECIALA)"+ 
																															"VALUES(?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,"+
																																		 "1,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,"+
																																		 "?)";
					 	prepStmt = getConnection().prepareStatement(sql);
					 	// contor numbers the placeholders in call order, so each setter must stay
					 	// in the same order as its column in the list above. Moving one line
					 	// shifts every later binding.
					 	int contor = 0;
				   	prepStmt.setString(++contor, vo.getNume());
				   	prepStmt.setString(++contor, vo.getPrenume());
				    prepStmt.setString(++contor , vo.getDataNasterii());
				    prepStmt.setInt(++contor, vo.getIdSpecializare());
				  	prepStmt.setDouble(++contor, vo.getNotaRomanaScris());
				  	prepStmt.setDouble(++contor, vo.getNotaRomanaOral());
				  	prepStmt.setString(++contor, vo.getStareRomanaScris());
				  	prepStmt.setString(++contor, vo.getStareRomanaOral());
				  	prepStmt.setInt(++contor, vo.getRomanaOralAdmis());
				  	
						prepStmt.setInt(++contor, vo.getIdLimbaMaterna());
						prepStmt.setDouble(++contor, vo.getNotaLimbaMaternaScris());
						prepStmt.setDouble(++contor, vo.getNotaLimbaMaternaOral());
						prepStmt.setString(++contor, vo.getStareMaternaScris());
						prepStmt.setString(++contor, vo.getStareMaternaOral());
						prepStmt.setInt(++contor, vo.getLimbaMaternaOralAdmis());
 		      
						prepStmt.setInt(++contor, vo.getIdProbaD());
						prepStmt.setInt(++contor, vo.getIdProbaE());
						prepStmt.setInt(++contor, vo.getIdProbaF());
						prepStmt.setDouble(++contor, vo.getNotaProbaD());
						prepStmt.setDouble(++contor, vo.getNotaProbaE());
						prepStmt.setDouble(++contor, vo.getNotaProbaF());
						prepStmt.setString(++contor, vo.getStareProbaD());
						prepStmt.setString(++contor, vo.getStareProbaE());
						prepStmt.setString(++contor, vo.getStareProbaF());
						prepStmt.setInt(++contor, vo.getFaraInscriere());

						prepStmt.setInt(++contor, vo.getIdLimbaModerna());
						prepStmt.setDouble(++contor , vo.getNotaLimbaModerna());
						prepStmt.setString(++contor , vo.getStareModerna());
						prepStmt.setInt(++contor , vo.getIdCentru());
						prepStmt.setString(++contor , vo.getCnp());
						prepStmt.setString(++contor , vo.getInitialaTatalui());

						prepStmt.setString(++contor , vo.getStareRezultatFinal());

						prepStmt.setDouble(++contor, vo.getNotaContestatieMaterna());
						prepStmt.setDouble(++contor, vo.getNotaContestatieProbaD());
						prepStmt.setDouble(++contor, vo.getNotaContestatieProbaE());
						prepStmt.setDouble(++contor, vo.getNotaContestatieProbaF());
						prepStmt.setDouble(++contor, vo.getNotaContestatieRomana());
						prepStmt.setDouble(++contor, vo.getMedia());
						prepStmt.setBoolean(++contor, vo.isFinalaRomana());
						prepStmt.setBoolean(++contor, vo.isFinalaMaterna());
						prepStmt.setBoolean(++contor, vo.isFinalaProbaD());
						prepStmt.setBoolean(++contor, vo.isFinalaProbaE());
						prepStmt.setBoolean(++contor, vo.isFinalaProbaF());
						prepStmt.setString(++contor , vo.getFormaInvatamant());
				  	prepStmt.setString(++contor , vo.getNumeClasa());
				  	prepStmt.setString(++contor , vo.getTipClasa());
				  	// The candidate's own id goes into the id column, between tip_clasa and
				  	// mod_oral_admis, as in the column list.
				  	prepStmt.setString(++contor , vo.getId());
				  	prepStmt.setInt(++contor, vo.getModOralAdmis());
				  	prepStmt.setBoolean(++contor, vo.isPromotieAnterioara());
				  	prepStmt.setBoolean(++contor, vo.isRecRom());
						prepStmt.setBoolean(++contor, vo.isRecMat());
						prepStmt.setBoolean(++contor, vo.isRecProbaD());
						prepStmt.setBoolean(++contor, vo.isRecProbaE());
						prepStmt.setBoolean(++contor, vo.isRecProbaF());
						 
						prepStmt.setBoolean(++contor, vo.isRecRomOral());
						prepStmt.setBoolean(++contor, vo.isRecMatOral());
						prepStmt.setBoolean(++contor, vo.isRecMod());
						prepStmt.setString(++contor, vo.getJocSportiv());
				 		prepStmt.setBoolean(++contor, vo.isCorigent());
				 		prepStmt.setDouble(++contor, vo.getMedieProbaA());
						prepStmt.setDouble(++contor, vo.getMedieProbaB());
						prepStmt.setDouble(++contor, vo.getMedieProbaC());
						prepStmt.setDouble(++contor, vo.getMedieProbaD());
						prepStmt.setDouble(++contor, vo.getMedieProbaE());
						prepStmt.setDouble(++contor, vo.getMedieProbaF());
				  	prepStmt.setBoolean(++contor, vo.isMatProbaD());
				  	prepStmt.setBoolean(++contor, vo.isMatProbaE());
				  	prepStmt.setBoolean(++contor, vo.isMatProbaF());
				  	prepStmt.setInt(++contor, vo.getIdProbaFBis());
				  	prepStmt.setBoolean(++contor, vo.isSustineFBis());

				  	prepStmt.setInt(++contor, vo.getDisciplinaFrancofona());
				  	prepStmt.setDouble(++contor, vo.getNotaSpecificaFrancofona1());
				  	prepStmt.setDouble(++contor, vo.getNotaSpecificaFrancofona2());
				  	prepStmt.setDouble(++contor, vo.getNotaSpecificaFrancofona3());
				  	prepStmt.setBoolean(++contor, vo.isSustineSubiecte2007());
						prepStmt.setString(++contor, vo.getMediu());
						prepStmt.setInt(++contor, vo.getIdLimbaModernaBis());
						prepStmt.setDouble(++contor, vo.getNotaLimbaModernaBis());
						prepStmt.setInt(++contor, vo.getIdCertModerna());
						prepStmt.setInt(++contor, vo.getIdCertModernaBis());
						prepStmt.setBoolean(++contor, vo.isRecModBis());
						prepStmt.setBoolean(++contor, vo.isSesiuneSpeciala());
						prepStmt.execute();
				}						
			}
			// Runs inside the same transaction as the row writes, on the shared connection.
			updateSpecializari(new ArrayList(specSet), getConnection());
			updateLimbiMaterneAsoc(new ArrayList(limbiSet), getConnection());
			getConnection().commit();
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-updateRezultatecandidat",exc);
			// pm can still be open when the failure came between its prepare and its close in the
			// loop.
			if (pm != null) {
				try {
					pm.close();
				} catch (SQLException e1) {
				}
			}
			try{
				getConnection().rollback();
			}catch(SQLException e1){
			}
			throw new DBException(exc);
			
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			
			try {
				getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-updateRezultateCandidat ended"); //debug
	}

	/**
	 * Replaces the contents of limbi_materne_asoc with the ids in the given TipSubiectVo list. It
	 * opens no transaction of its own; with the caller's auto-commit off, the delete and inserts
	 * commit or roll back with the caller's work.
	 */
	public static void updateLimbiMaterneAsoc(ArrayList list, Connection conn) throws SQLException {
		logger.debug("CandidatDAO-updateLimbiMaterneAsoc started"); //debug
		PreparedStatement prepStmt = null;
    ResultSet rs = null;
		
		String removeSql = "delete from limbi_materne_asoc";
		String addSql = "insert into limbi_materne_asoc values (?)";
		Statement st = null;
		try {
			st = conn.createStatement();
			// Every row is deleted first, so an empty list leaves the table empty.
			st.executeUpdate(removeSql);
			prepStmt = conn.prepareStatement(addSql);
			for (int i = 0; i < list.size(); i++) {
					// The insert names no columns, so the table must accept a single value per
					// row. An element that is not a TipSubiectVo makes the cast throw.
					prepStmt.setInt(1, ((TipSubiectVo)list.get(i)).getId());
					prepStmt.execute();
			}
			
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-updateLimbiMaterneAsoc", exc);
			// Rethrown unchanged so the caller can roll back its transaction.
			throw exc;
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-updateLimbiMaterneAsoc ended"); //debug	
	}
	
	/**
	 * Same delete-then-insert replacement as updateLimbiMaterneAsoc, applied to specializari_asoc
	 * with SpecializareVo ids.
	 */
	public static void updateSpecializari(ArrayList list, Connection conn) throws SQLException {
		logger.debug("CandidatDAO-updateSpecializari started"); //debug
		PreparedStatement prepStmt = null;
    ResultSet rs = null;
		
		String removeSql = "delete from specializari_asoc";
		String addSql = "insert into specializari_asoc values (?)";
		Statement st = null;
		try {
			st = conn.createStatement();
			// An empty list leaves specializari_asoc empty. getCandidates then returns nothing
			// whenever a filiera filter is given, because that filter joins this table.
			st.executeUpdate(removeSql);
			prepStmt = conn.prepareStatement(addSql);
			for (int i = 0; i < list.size(); i++) {
					// An element that is not a SpecializareVo makes the cast throw, and the
					// SQLException catch does not handle that.
					prepStmt.setInt(1, ((SpecializareVo)list.get(i)).getId());
					prepStmt.execute();
			}
			
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-updateSpecializari", exc);
			throw exc;
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			if (st != null) {
				try {
					st.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-updateSpecializari ended"); //debug	
	}
	
	/**
	 * Moves every listed candidate to idCentru in one transaction. Ids that match no row update
	 * nothing, without error.
	 */
	public static void updateCentruCandidati(ArrayList list, int idCentru) throws DBException{
		PreparedStatement prepStmt = null;
		logger.debug("CandidatDAO-updateCentruCandidati started"); //debug
		try {
			getConnection().setAutoCommit(false);
			// A single statement is rebound for each candidate.
			prepStmt = getConnection().prepareStatement("update candidat set id_centru=? where id=?");
			for (int i = 0; i < list.size(); i++) {
					prepStmt.setInt(1, idCentru);
					prepStmt.setString(2, ((ElevVo)list.get(i)).getId());
					prepStmt.execute();
			}
			getConnection().commit();
		} catch (SQLException exc) {
			if (getConnection() != null ){
				try{
					getConnection().rollback();
				}catch(SQLException e1){}
			} 	
			logger.error("Eroare CandidatDAO-updateCentruCandidati", exc);
			throw new DBException(exc);	
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			try {
					getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-updateCentruCandidati ended"); //debug	
	}

	/**
	 * Assigns idSpecializare to every listed candidate and resets id_limba_materna,
	 * id_limba_moderna and id_proba_D, E and F to 0, clearing choices made under the previous
	 * specialization.
	 */
	public static void updateSpecializareCandidati(ArrayList list, int idSpecializare) throws DBException{
		PreparedStatement prepStmt = null;
		logger.debug("CandidatDAO-updateSpecializareCandidati started"); //debug
		try {
			getConnection().setAutoCommit(false);
			// The "id_specializare != ?" guard leaves candidates already in the target
			// specialization untouched, so their chosen subjects survive. Example: moving three
			// candidates to 5 when one is already in 5 resets only the other two.
			prepStmt = getConnection().prepareStatement("update candidat set id_specializare=?,id_limba_materna=0,id_limba_moderna=0,id_proba_D=0,id_proba_E=0,id_proba_F=0 where id=? and id_specializare!=?");
			for (int i = 0; i < list.size(); i++) {
					prepStmt.setInt(1, idSpecializare);
					prepStmt.setString(2, ((ElevVo)list.get(i)).getId());
					// The same id is bound twice: once as the new value and once for the != guard.
					prepStmt.setInt(3, idSpecializare);
					prepStmt.execute();
			}
			getConnection().commit();
		} catch (SQLException exc) {
			if (getConnection() != null ){
				try{
					getConnection().rollback();
				}catch(SQLException e1){
				}
			} 	
			logger.error("Eroare CandidatDAO-updateSpecializareCandidati", exc);
			throw new DBException(exc);	
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			try {
					getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-updateSpecializareCandidati ended"); //debug	
	}

	/**
	 * This method updates a student in the bd
	 * @param vo
	 */
	public static void updateElev(ElevVo vo) throws DBException {

		PreparedStatement prepStmt = null;
		
		logger.debug("CandidatDAO-updateElev started"); //debug
		try {
			// Overwrites the editable columns of one candidate by id; in auto-commit mode the
			// change commits at once. nota_contestatie_*, finala_* and flag_update are not in the
			// SET list and keep their stored values.
			prepStmt = getConnection().prepareStatement("update candidat "+
																	"set nume=?,prenume=?,datanasterii=?, id_specializare=?,"+
																	"id_limba_materna=?,id_proba_D=?,id_proba_E=?,id_proba_F=?,rom_oral_admis=?,"+
																	"mat_oral_admis=?,fara_inscriere=?,id_limba_moderna=?,id_centru=?,cnp=?,"+
																	"initiala_tatalui=?,forma_invatamant=?,nume_clasa=?,tip_clasa=?,"+
																	"mod_oral_admis=?,promotie_anterioara=?,rom_scris=?,rom_oral=?,"+
																	"stare_rom_scris=?,stare_rom_oral=?,mat_scris=?,mat_oral=?,"+
																	"stare_mat_scris=?,stare_mat_oral=?,nota_proba_D=?,nota_proba_E=?,"+
																	"nota_proba_F=?,stare_probad=?,stare_probae=?,stare_probaf=?,"+
																	"nota_limba_moderna=?,stare_limba_moderna=?, rec_rom = ?, rec_mat = ?, "+
																	"rec_probad = ?, rec_probae = ?, rec_probaf = ?, rec_rom_oral = ?, rec_mat_oral = ?, "+
																	"rec_mod = ?,joc_sportiv=?, corigent=?, "+
																	" medie_gen_a = ?,medie_gen_b = ?,medie_gen_c = ?,medie_gen_d = ?,"+
																	"medie_gen_e = ?,medie_gen_f = ?,mat_probad = ?, mat_probae = ?, mat_probaf = ?, id_proba_f_bis = ?, sustine_f_bis = ?,"+
																	" DISCIPLINA_FRANCOFONA = ?, NOTA_SPECIFICA_1 = ?, NOTA_SPECIFICA_2 = ?, NOTA_SPECIFICA_3 = ?, SUSTINE_SUB_2007 = ?,"+ 
																	" MEDIU = ?, ID_LIMBA_MODERNA_BIS = ?, NOTA_LIMBA_MODERNA_BIS = ?, ID_CERT_MODERNA = ?, ID_CERT_MODERNA_BIS = ?,"+ 
																	" REC_MOD_BIS = ?, MEDIA = ?, SESIUNE_SPECIALA = ?,"+
																	" STARE_REZULTAT_FINAL = ?"+																	
																	"where id=? "); 

			prepStmt.setString(1 , vo.getNume());
			prepStmt.setString(2 , vo.getPrenume());
			prepStmt.setString(3 , vo.getDataNasterii());
			prepStmt.setInt(4, vo.getIdSpecializare());
			
			prepStmt.setInt(5, vo.getIdLimbaMaterna());
			prepStmt.setInt(6, vo.getIdProbaD());
			prepStmt.setInt(7, vo.getIdProbaE());
			prepStmt.setInt(8, vo.getIdProbaF());
			
			prepStmt.setInt(9, vo.getRomanaOralAdmis());
			prepStmt.setInt(10, vo.getLimbaMaternaOralAdmis());
			prepStmt.setInt(11, vo.getFaraInscriere());
			
			prepStmt.setInt(12, vo.getIdLimbaModerna());
			prepStmt.setInt(13, vo.getIdCentru());
			prepStmt.setString(14 , vo.getCnp());
			prepStmt.setString(15 , vo.getInitialaTatalui());
			prepStmt.setString(16 , vo.getFormaInvatamant());
			prepStmt.setString(17 , vo.getNumeClasa());
			prepStmt.setString(18 , vo.getTipClasa());
			prepStmt.setInt(19, vo.getModOralAdmis());
			prepStmt.setBoolean(20, vo.isPromotieAnterioara());
			
			prepStmt.setDouble(21, vo.getNotaRomanaScris());
			prepStmt.setDouble(22, vo.getNotaRomanaOral());
			prepStmt.setString(23, vo.getStareRomanaScris());
			prepStmt.setString(24, vo.getStareRomanaOral());
			
			prepStmt.setDouble(25, vo.getNotaLimbaMaternaScris());
			prepStmt.setDouble(26, vo.getNotaLimbaMaternaOral());
			prepStmt.setString(27, vo.getStareMaternaScris());
			prepStmt.setString(28, vo.getStareMaternaOral());
			
			prepStmt.setDouble(29 , vo.getNotaProbaD());
			prepStmt.setDouble(30 , vo.getNotaProbaE());
			prepStmt.setDouble(31 , vo.getNotaProbaF());
			prepStmt.setString(32 , vo.getStareProbaD());
			prepStmt.setString(33 , vo.getStareProbaE());
			prepStmt.setString(34 , vo.getStareProbaF());

			prepStmt.setDouble(35 , vo.getNotaLimbaModerna());
			prepStmt.setString(36 , vo.getStareModerna());
			
			prepStmt.setBoolean(37, vo.isRecRom());
			prepStmt.setBoolean(38, vo.isRecMat());
			prepStmt.setBoolean(39, vo.isRecProbaD());
			prepStmt.setBoolean(40, vo.isRecProbaE());
			prepStmt.setBoolean(41, vo.isRecProbaF());
			
			prepStmt.setBoolean(42, vo.isRecRomOral());
			
			prepStmt.setBoolean(43, vo.isRecMatOral());
			prepStmt.setBoolean(44, vo.isRecMod());

			prepStmt.setString(45, vo.getJocSportiv());
			prepStmt.setBoolean(46, vo.isCorigent());

  		prepStmt.setDouble(47, vo.getMedieProbaA());
			prepStmt.setDouble(48, vo.getMedieProbaB());
			prepStmt.setDouble(49, vo.getMedieProbaC());
			prepStmt.setDouble(50, vo.getMedieProbaD());
			prepStmt.setDouble(51, vo.getMedieProbaE());
			prepStmt.setDouble(52, vo.getMedieProbaF());
  	
  		prepStmt.setBoolean(53, vo.isMatProbaD());
			prepStmt.setBoolean(54, vo.isMatProbaE());
			prepStmt.setBoolean(55, vo.isMatProbaF());
			prepStmt.setInt(56, vo.getIdProbaFBis());
			prepStmt.setBoolean(57, vo.isSustineFBis());

			prepStmt.setInt(58, vo.getDisciplinaFrancofona());
			prepStmt.setDouble(59, vo.getNotaSpecificaFrancofona1());
			prepStmt.setDouble(60, vo.getNotaSpecificaFrancofona2());
			prepStmt.setDouble(61, vo.getNotaSpecificaFrancofona3());
			prepStmt.setBoolean(62, vo.isSustineSubiecte2007());

			prepStmt.setString(63, vo.getMediu());
			prepStmt.setInt(64, vo.getIdLimbaModernaBis());
			prepStmt.setDouble(65, vo.getNotaLimbaModernaBis());
			prepStmt.setInt(66, vo.getIdCertModerna());
			prepStmt.setInt(67, vo.getIdCertModernaBis());
			prepStmt.setBoolean(68, vo.isRecModBis());
  		
			prepStmt.setDouble(69, vo.getMedia());
			prepStmt.setBoolean(70, vo.isSesiuneSpeciala());

			prepStmt.setString(71, vo.getStareRezultatFinal());
			
			// The id is bound last, for the WHERE clause. An id with no row updates nothing and
			// raises no error.
			prepStmt.setString(72, vo.getId());
			
			prepStmt.execute();

		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-updateElev", exc);
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-updateElev ended"); //debug	
	}

	/**
	 * This method exports candidates into the database of the given connection
	 * @param list
	 */
	public static void exportElev(ArrayList list,Connection conn) throws DBException {
		PreparedStatement prepStmt = null;
	
		logger.debug("CandidatDAO-exportElev started"); //debug
	
		try {
				// Writes each ElevVo into the candidat table of the caller's connection, keeping
				// its id. The nota_contestatie_* columns are fixed to 0, finala_* to 'FALSE' and
				// flag_update to 0, so exported rows carry no contestation results.
				prepStmt = conn.prepareStatement(" INSERT INTO candidat( "+
	   			"nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis,"+
	   			"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,"+
	   			"id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,"+	
	   			"id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id,id_centru,cnp,initiala_tatalui,stare_rezultat_final,forma_invatamant,"+
	   			"NOTA_CONTESTATIE_MATERNA,NOTA_CONTESTATIE_PROBAD,NOTA_CONTESTATIE_PROBAE,NOTA_CONTESTATIE_PROBAF,NOTA_CONTESTATIE_ROMANA,MEDIA," +
	   			"FINALA_ROMANA,FINALA_MATERNA,FINALA_PROBAD,FINALA_PROBAE,FINALA_PROBAF,NUME_CLASA,TIP_CLASA,"+
	   			"mod_oral_admis,promotie_anterioara,rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,rec_rom_oral,rec_mat_oral,rec_mod,"+
	   			"joc_sportiv,corigent,MEDIE_GEN_A,MEDIE_GEN_B,MEDIE_GEN_C,MEDIE_GEN_D,MEDIE_GEN_E,MEDIE_GEN_F,"+
	   			"mat_probad,mat_probae,mat_probaf,id_proba_f_bis,sustine_f_bis,flag_update,"+
	   			"DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007, "+
	   			"MEDIU, ID_LIMBA_MODERNA_BIS, NOTA_LIMBA_MODERNA_BIS, ID_CERT_MODERNA, ID_CERT_MODERNA_BIS, REC_MOD_BIS, SESIUNE_SPECIALA) "+
	   			"VALUES(?,?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?,?,?,0,0,0,0,"+
	   				        "0,?,'FALSE','FALSE','FALSE','FALSE','FALSE',"+
	   				        "?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?,?,?," +		
	   				        "?,?,?,?,?,?,?,?,?,?,"+
	   				        "?,?,?,?,?)");	
	 	      
	 	  	// No commit is issued here; when the caller's connection has auto-commit off,
	 	  	// committing is left to the caller.
	 	  	for (int i = 0; i < list.size(); i++) {
	 	  			
	 	  			ElevVo vo = (ElevVo)list.get(i);
				 	prepStmt.setString(1, vo.getNume());
				  prepStmt.setString(2, vo.getPrenume());
				  prepStmt.setString(3, vo.getDataNasterii());
				  prepStmt.setInt(4, vo.getIdSpecializare());
				  prepStmt.setDouble(5, vo.getNotaRomanaScris());
				  prepStmt.setDouble(6, vo.getNotaRomanaOral());
				  prepStmt.setString(7, vo.getStareRomanaScris());
				  prepStmt.setString(8, vo.getStareRomanaOral());
				  prepStmt.setInt(9, vo.getRomanaOralAdmis());
				  prepStmt.setInt(10, vo.getIdLimbaMaterna());
				  prepStmt.setDouble(11, vo.getNotaLimbaMaternaScris());
				  prepStmt.setDouble(12, vo.getNotaLimbaMaternaOral());
				  prepStmt.setString(13, vo.getStareMaternaScris());
				  prepStmt.setString(14, vo.getStareMaternaOral());
				  prepStmt.setInt(15, vo.getLimbaMaternaOralAdmis());
				  prepStmt.setInt(16, vo.getIdProbaD());
					prepStmt.setInt(17, vo.getIdProbaE());
					prepStmt.setInt(18, vo.getIdProbaF());
					prepStmt.setDouble(19, vo.getNotaProbaD());
					prepStmt.setDouble(20, vo.getNotaProbaE());
					prepStmt.setDouble(21, vo.getNotaProbaF());
					prepStmt.setString(22, vo.getStareProbaD());
					prepStmt.setString(23, vo.getStareProbaE());
					prepStmt.setString(24, vo.getStareProbaF());
					prepStmt.setInt(25, vo.getFaraInscriere());
					prepStmt.setInt(26, vo.getIdLimbaModerna());
					prepStmt.setDouble(27 , vo.getNotaLimbaModerna());
					prepStmt.setString(28 , vo.getStareModerna());
					prepStmt.setString(29, vo.getId());
					prepStmt.setInt(30 , vo.getIdCentru());
					prepStmt.setString(31 , vo.getCnp());
					prepStmt.setString(32 , vo.getInitialaTatalui());
					prepStmt.setString(33 , vo.getStareRezultatFinal());
					prepStmt.setString(34 , vo.getFormaInvatamant());
					prepStmt.setDouble(35, vo.getMedia());
					prepStmt.setString(36 , vo.getNumeClasa());
					prepStmt.setString(37 , vo.getTipClasa());
					prepStmt.setInt(38, vo.getModOralAdmis());
					prepStmt.setBoolean(39, vo.isPromotieAnterioara());
					prepStmt.setBoolean(40, vo.isRecRom());
					prepStmt.setBoolean(41, vo.isRecMat());
					prepStmt.setBoolean(42, vo.isRecProbaD());
					prepStmt.setBoolean(43, vo.isRecProbaE());
					prepStmt.setBoolean(44, vo.isRecProbaF());
					prepStmt.setBoolean(45, vo.isRecRomOral());
					prepStmt.setBoolean(46, vo.isRecMatOral());
					prepStmt.setBoolean(47, vo.isRecMod());
					prepStmt.setString(48, vo.getJocSportiv());
			 		prepStmt.setBoolean(49, vo.isCorigent());
			 		prepStmt.setDouble(50, vo.getMedieProbaA());
					prepStmt.setDouble(51, vo.getMedieProbaB());
					prepStmt.setDouble(52, vo.getMedieProbaC());
					prepStmt.setDouble(53, vo.getMedieProbaD());
					prepStmt.setDouble(54, vo.getMedieProbaE());
					prepStmt.setDouble(55, vo.getMedieProbaF());
			  	prepStmt.setBoolean(56, vo.isMatProbaD());
			  	prepStmt.setBoolean(57, vo.isMatProbaE());
			  	prepStmt.setBoolean(58, vo.isMatProbaF());
			  	prepStmt.setInt(59, vo.getIdProbaFBis());
			  	prepStmt.setBoolean(60, vo.isSustineFBis());
			  	
			  	// Parameter 61 is flag_update, always exported as 0.
			  	prepStmt.setInt(61, 0);
			  	
					prepStmt.setInt(62, vo.getDisciplinaFrancofona());
					prepStmt.setDouble(63, vo.getNotaSpecificaFrancofona1());
					prepStmt.setDouble(64, vo.getNotaSpecificaFrancofona2());
					prepStmt.setDouble(65, vo.getNotaSpecificaFrancofona3());

					prepStmt.setBoolean(66, vo.isSustineSubiecte2007());

					prepStmt.setString(67, vo.getMediu());
					prepStmt.setInt(68, vo.getIdLimbaModernaBis());
					prepStmt.setDouble(69, vo.getNotaLimbaModernaBis());
					prepStmt.setInt(70, vo.getIdCertModerna());
					prepStmt.setInt(71, vo.getIdCertModernaBis());
					prepStmt.setBoolean(72, vo.isRecModBis());
					prepStmt.setBoolean(73, vo.isSesiuneSpeciala());

					prepStmt.execute();
					// Clears the previous row's bindings before the next candidate, so no value
					// carries over.
					prepStmt.clearParameters();
			}
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-exportElev", exc);
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-exportElev ended"); //debug
	}

	/**
	 * This method removes the candidates with the given ids from the bd
	 * @param list
	 */
	public static void removeElevi(ArrayList list) throws DBException{
		// Deletes the candidates whose ids are in the list, all or none. The list holds id
		// Strings, not ElevVo objects.
		PreparedStatement prepStmt = null;
		logger.debug("CandidatDAO-removeElevi started"); //debug
		try {
			getConnection().setAutoCommit(false);
			prepStmt = getConnection().prepareStatement("delete from candidat where id = ?");
			for (int i=0;i<list.size(); i++){
				prepStmt.setString(1, (String)list.get(i));
				// An id that matches no row deletes nothing and does not fail.
				prepStmt.executeUpdate();
			}
			getConnection().commit();
		} catch (SQLException exc) {
			try{
				getConnection().rollback();
			}catch(SQLException e1){
			}
			logger.error("Eroare CandidatDAO-removeElevi", exc);
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			try {
				getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-removiElevi ended"); //debug
	}

	/**
	 * This method adds a record in the RaportData table
	 * @param vo
	 */
	public static void exportReportData(Report3Vo vo,String idUnitate,Connection conn) throws DBException {
		// Inserts one RaportData row on the given connection; idUnitate is stored as passed, as a
		// string.
		PreparedStatement prepStmt = null;
		logger.debug("CandidatDAO-exportReportData started"); //debug
		try {
			prepStmt = conn.prepareStatement("INSERT INTO RaportData(ID_DISCIPLINA,NUME_DISCIPLINA,COD_PROBA,TIP_PROBA,"+
		                                 "NUME_TIP_SUBIECT,NR_PLICURI,ID_UNITATE, ID_PROBA," +
		                                 "ID_TIP_SUBIECT)"+
		                                 "VALUES(?,?,?,?,?,?,?,?,?)");	
		 	prepStmt.setInt(1, vo.getIdDisciplina());
		 	prepStmt.setString(2 , vo.getNumeDisciplina());
		 	prepStmt.setString(3 , vo.getCodProba());
		 	prepStmt.setString(4 , vo.getTipProba());
		 	prepStmt.setString(5 , vo.getNumeTipSubiect());
		 	prepStmt.setInt(6, vo.getNrPlicuri());
		 	prepStmt.setString(7, idUnitate);
		 	prepStmt.setInt(8, vo.getIdProba());
		 	prepStmt.setInt(9, vo.getIdTipSubiect());
		 	prepStmt.execute();
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-exportReportData", exc);
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-exportReportData ended"); //debug
	}

	/**
	 * This method gets data from DB for report3 and returns an ArrayList
	 * @return ArrayList
	 */
	public static ArrayList getReport3Dates(int idLimbaMaterna) {
		// Passes filiera 0. An idLimbaMaterna of -1 means no id_limba_materna restriction.
		return getReport3Dates(0, idLimbaMaterna);
	}
	
	/**
	 * This method gets data from DB for report3 and returns an ArrayList
	 * @return ArrayList
	 */
	public static ArrayList getReport3Dates(int filiera, int idLimbaMaterna) {
		// For every subject type (tipuri_subiecte joined with probe and discipline) computes
		// nr_plicuri, the number of candidates who chose it and have no mark yet. Returns one
		// Report3Vo for each type where that count is positive.
		logger.debug("CandidatDAO-getReport3Dates started"); //debug
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList rep3List = new ArrayList();
		String sql = "";
		String condFiliera = "";
		// A nested casewhen picks the count by ts.id_proba: 3 counts unmarked id_proba_D choices,
		// 4 or 5 unmarked id_proba_E, 6 or 8 unmarked id_proba_F or id_proba_f_bis, 2 unmarked
		// mat_scris, and any other value counts all candidates without rom_scris. Types 193, 192
		// and 194 yield 0 in their branches and are dropped. A null mark counts as 0.0.
		sql = "select ts.id_disciplina,d.nume_disciplina,p.cod_proba,p.tip_proba,ts.nume_tip_subiect,ts.id_tip_subiect,p.id_proba, "+
		" casewhen(ts.id_proba=3,(select  count(*) from candidat where "+(idLimbaMaterna!=-1?"id_limba_materna = "+idLimbaMaterna+" and ":"")+" ifnull(nota_proba_d,0.0)=0.0 and candidat.id_proba_D=ts.id_tip_subiect"+condFiliera+"), "+
										" casewhen(ts.id_proba in (4,5),(select  count(*) from candidat where "+(idLimbaMaterna!=-1?"id_limba_materna = "+idLimbaMaterna+" and ":"")+" ifnull(nota_proba_e,0.0)=0.0 and candidat.id_proba_E=ts.id_tip_subiect and ts.id_tip_subiect<>193 "+condFiliera+"), "+
										" casewhen(ts.id_proba in (6,8),(select  count(*) from candidat where "+(idLimbaMaterna!=-1?"id_limba_materna = "+idLimbaMaterna+" and ":"")+" ifnull(nota_proba_f,0.0)=0.0 and (candidat.id_proba_F=ts.id_tip_subiect or candidat.id_proba_f_bis=ts.id_tip_subiect) and ts.id_tip_subiect not in (192,194) "+condFiliera+"), "+
										" casewhen(ts.id_proba=2,(select  count(*) from candidat where "+(idLimbaMaterna!=-1?"id_limba_materna = "+idLimbaMaterna+" and ":"")+" ifnull(mat_scris,0.0)=0.0 and candidat.id_limba_materna=ts.id_tip_subiect"+condFiliera+"), "+
										 " select count(*) from candidat where "+(idLimbaMaterna!=-1?"id_limba_materna = "+idLimbaMaterna+" and ":"")+" ifnull(rom_scris,0.0)=0.0"+condFiliera+" "+
										  ")))) as nr_plicuri "+
										
										"from "+
										"tipuri_subiecte ts "+
										"inner join probe p "+
										"on ts.id_proba=p.id_proba "+
										"inner join discipline d "+
										"on ts.id_disciplina=d.id_disciplina "+
										" where ts.id_proba not in(7)"+
										"order by p.cod_proba,p.tip_proba,d.nume_disciplina  ";
				
		
		try {
			prepStmt = getConnection().prepareStatement(sql);
			res = prepStmt.executeQuery();
			
			// add the rows from the ResultSet to the ArrayList as Report3Vo objects
			while (res.next()) {
				// Types with nr_plicuri 0 are skipped.
				if (res.getInt("nr_plicuri")>0){
					Report3Vo vo = new Report3Vo(res.getInt("id_disciplina"),
																			 res.getString("nume_disciplina"),
																			 res.getString("cod_proba"), res.getString("tip_proba"),
																			 res.getString("nume_tip_subiect"), res.getInt("nr_plicuri"),
																			 res.getInt("id_tip_subiect"),res.getInt("id_proba"));
																			 
					//tipurile de subiect 33 si 34 se raporteaza la disciplina 15 (Istorie universala)
					if (vo.getIdTipSubiect()==33 || vo.getIdTipSubiect()==34){
						// Only the Report3Vo changes; its discipline id and name are replaced
						// together so they stay consistent.
						vo.setIdDisciplina(15);
						vo.setNumeDisciplina("Istorie universala");
					}
					
					rep3List.add(vo);
					
				}
			}
			
		} catch (SQLException exc) {
			// On failure, the SQL is logged and the rows collected so far are returned; the error
			// does not reach the caller.
			logger.info(" sql = "+sql);
			logger.error("Eroare CandidatDAO-getReport3Dates", exc);
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			
		}
		logger.debug("CandidatDAO-getReport3Dates ended"); //debug
		return rep3List;
	}

	/**
	 * This method gets the data of one candidate for the certificate
	 * @param id
	 * @return HashMap
	 */
	public static HashMap getCandidatForAdeverinta(String id){
		// Builds a key-to-text map for one candidate's certificate. An unknown id returns an empty
		// map, and errors are logged and yield the partly filled map.
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		HashMap map = new HashMap();
		String nume, prenume, var;
		double nota;
		String limbaMaterna;
		// The SQL already resolves the marks to print. An oral with non-zero *_oral_admis becomes
		// -10, a written mark or probe takes nota_contestatie_* when its finala_* flag is set,
		// nulls become 0.0, and an empty initiala_tatalui becomes "_".
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUI, C.PRENUME, C.CNP, C.DATANASTERII, ifnull(C.FORMA_INVATAMANT,'Zi') forma,  "+
								" ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE,ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, "+
								" ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS,"+ 
			"CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL,CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL,"+
			"casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS,"+
			"casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS,"+
			"CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA,C.STARE_LIMBA_MODERNA,"+
			"casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d,"+
			"casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e,"+
			"casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f,"+
			"casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA, C.STARE_REZULTAT_FINAL, ifnull(promotie_anterioara,false) promo from CANDIDAT C  "+ 
			
								" left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "+
							  " left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT "+
							  
								"where c.id=?";  
		
		logger.debug("CandidatDAO-getCandidatForAdeverinta started"); //debug

		// Uses the shared connection, which is not closed here.
		Connection conn = getConnection();
		try {
			prepStmt = conn.prepareStatement(sql);
			prepStmt.setString(1, id);
			res = prepStmt.executeQuery();
			if (res.next()) {

				// Romanian locale with exactly two fraction digits: 8.5 prints as "8,50".
				NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
				nf.setMaximumFractionDigits(2);
				nf.setMinimumFractionDigits(2);

				char[] buffer = new char[100]; 
				int length = 0; 
				// Same 100-character stream read as in getCandidates.
				length = res.getCharacterStream("NUME").read(buffer); 
				nume = new String(buffer,0,Math.max(length,0));
				length = res.getCharacterStream("PRENUME").read(buffer); 
				prenume = new String(buffer,0,Math.max(length,0));

        //construiesc textul pentru adeverinta
        map.put("nume_prenume", nume+" "+res.getString("initiala_tatalui")+" "+prenume);
        
        //limba materna
        limbaMaterna = res.getString("MATERNA");
        nota = 0.0;
        // A candidate without a mother-tongue subject (empty MATERNA from the left join) gets
        // empty texts for both of its marks.
        if ("".equals(limbaMaterna)){
        	map.put("nota_materna_oral","");
        	map.put("nota_materna_scris","");
        }else{
        	nota = res.getDouble("mat_oral");
        	// The -10 comes from the CASEWHEN in the SQL, not from the stored mark.
        	if (nota==-10.0){
        		var = "Admis";
        	}else{
        		// Negative marks are clamped to 0 before formatting, so -1 and -2 reach getNota as
        		// 0 and print "0,00" here, unlike in getCandidatiNoteReport.
        		if (nota < 0) {
							nota = 0.0;
						}
        		 var = getNota(nota,nf);	
        	}
					map.put("nota_materna_oral",var);
        	
        	nota = res.getDouble("mat_scris");
        	if (nota < 0) {
						nota = 0.0;
					}
          // The written mother-tongue mark is formatted directly, without getNota's level words.
          map.put("nota_materna_scris",nf.format(nota));
        }
        
        //romana oral
        nota = res.getDouble("rom_oral");
        if (nota==-10.0){
        	var = "Admis";
        }else{
        	if (nota < 0) {
							nota = 0.0;
						}
        	var = getNota(nota,nf);
        }
        map.put("nota_romana_oral",var);
        
        //limba moderna oral
        nota = res.getDouble("NOTA_LIMBA_MODERNA");
        if (nota==-10.0){
        	var = "Admis";
        }else{
        	if (nota < 0) {
							nota = 0.0;
						}
        	// The modern language uses getNotaModerna's A1 to C2 words instead.
        	var = getNotaModerna(nota,nf);
        }
        map.put("nota_moderna",var);
        
        map.put("limba_materna",limbaMaterna);
        map.put("limba_moderna",res.getString("MODERNA"));
        
        map.put("probad",res.getString("PROBA_D"));
        map.put("probae",res.getString("PROBA_E"));
        map.put("probaf",res.getString("PROBA_F"));
        map.put("probafbis",res.getString("PROBA_F_BIS"));          
        // Stored as a Boolean object because the map holds objects.
        map.put("sustinefbis",new Boolean(res.getBoolean("SUSFBIS")));
               		
        map.put("data",res.getString("datanasterii"));
        
        map.put("cnp",res.getString("cnp"));
        
				// Already the contestation mark when finala_romana is set, as chosen in the SQL.
				nota = res.getDouble("ROM_SCRIS");
				if (nota < 0) {
					nota = 0.0;
				}
				var = nf.format(nota);
				map.put("nota_romana_scris",var);
							
				nota = res.getDouble("nota_proba_d");
				if (nota < 0) {
					nota = 0.0;
				}
				var = nf.format(nota);
				map.put("nota_probad",var);
				
				nota = res.getDouble("nota_proba_e");
				if (nota < 0) {
					nota = 0.0;
				}
				var = nf.format(nota);
				map.put("nota_probae",var);
				
				nota = res.getDouble("nota_proba_f");
				if (nota < 0) {
					nota = 0.0;
				}
				// Among the written marks and probes, only F goes through getNota, so values 1.0
				// to 4.0 print as level words while D and E always print as numbers.
				var = getNota(nota,nf);		
				map.put("nota_probaf",var);

				nota = res.getDouble("MEDIA");
				if (nota < 0) {
					nota = 0.0;
				}
				var = nf.format(nota);
				map.put("media",var);
				// promo true gives a dotted blank; otherwise the ANUL entry of the client
				// properties is used.
				var = res.getBoolean("promo")?"................":(String)(ClientCache.getProperties().getProperty("ANUL"));
				map.put("promotie",var);
			}

		} catch (SQLException exc) {
			// Errors do not reach the caller; the map keeps the keys put before the failure.
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta", exc);
		}catch(IOException e1){
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta", e1);	
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidatForAdeverinta ended"); //debug
		return map;
	}

	/**
	 * Same certificate data as getCandidatForAdeverinta, for every candidate whose media is at
	 * least 6, returned as one AdeverintaVo per row in name order.
	 */
	public static ArrayList getCandidatiForAdeverinta(){
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		AdeverintaVo vo = null;
		ArrayList list = new ArrayList();
		String nume, prenume, var;
		double nota;
		String limbaMaterna;
		// One formatter serves all rows and is created before the query.
		NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
		nf.setMaximumFractionDigits(2);
		nf.setMinimumFractionDigits(2);

		// Differs from the single-candidate query only in WHERE and ORDER BY: a media below 6, or
		// null, is excluded.
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUI, C.PRENUME, C.CNP, C.DATANASTERII, ifnull(C.FORMA_INVATAMANT,'Zi') forma,  "+
								" ifnull(S.NUME_SPECIALIZARE,'') SPECIALIZARE,ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, "+
								" ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS,"+ 
			"CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL,CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL,"+
			"casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS,"+
			"casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS,"+
			"CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA,C.STARE_LIMBA_MODERNA,"+
			"casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d,"+
			"casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e,"+
			"casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f,"+
			"casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA, C.STARE_REZULTAT_FINAL,ifnull(promotie_anterioara,false) promo from CANDIDAT C  "+ 
			
								" left join SPECIALIZARI S on C.ID_SPECIALIZARE = S.ID_SPECIALIZARE "+
							  " left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT "+
							  
							  
							  
								"where ifnull(c.media,0.0)>=6.0 order by c.nume,c.initiala_tatalui,c.prenume";  
	
		logger.debug("CandidatDAO-getCandidatForAdeverinta started"); //debug

		Connection conn = getConnection();
		try {
			prepStmt = conn.prepareStatement(sql);
			res = prepStmt.executeQuery();
			// Each row is fully processed before it is added, so a failure mid-row leaves that
			// candidate out while earlier ones are returned.
			while (res.next()) {
				vo = new AdeverintaVo();
				char[] buffer = new char[100]; 
				int length = 0; 
				length = res.getCharacterStream("NUME").read(buffer); 
				nume = new String(buffer,0,Math.max(length,0));
				length = res.getCharacterStream("PRENUME").read(buffer); 
				prenume = new String(buffer,0,Math.max(length,0));

        //construiesc textul pentru adeverinta
        vo.setNumePrenume(nume+" "+res.getString("initiala_tatalui")+" "+prenume);
        
        //limba materna
        limbaMaterna = res.getString("MATERNA");
        nota = 0.0;
        if ("".equals(limbaMaterna)){
        	vo.setNotaMaternaOral("");
        	vo.setNotaMaternaScris("");
        }else{
        	nota = res.getDouble("mat_oral");
        	if (nota==-10.0){
        		var = "Admis";
        	}else{
        		if (nota < 0) {
							nota = 0.0;
						}
        		 var = getNota(nota,nf);	
        	}
					vo.setNotaMaternaOral(var);
        	
        	nota = res.getDouble("mat_scris");
        	if (nota < 0) {
						nota = 0.0;
					}
          vo.setNotaMaternaScris(nf.format(nota));
        }
        
        //romana oral
        nota = res.getDouble("rom_oral");
        if (nota==-10.0){
        	var = "Admis";
        }else{
        	if (nota < 0) {
							nota = 0.0;
						}
        	var = getNota(nota,nf);
        }
        vo.setNotaRomanaOral(var);
        
        //limba moderna oral
        nota = res.getDouble("NOTA_LIMBA_MODERNA");
        if (nota==-10.0){
        	var = "Admis";
        }else{
        	if (nota < 0) {
							nota = 0.0;
						}
        	var = getNotaModerna(nota,nf);
        }
        vo.setNotaModerna(var);
        
        vo.setLimbaMaterna(limbaMaterna);
        vo.setLimbaModerna(res.getString("MODERNA"));
        
        vo.setProbad(res.getString("PROBA_D"));
        vo.setProbae(res.getString("PROBA_E"));
        vo.setProbaf(res.getString("PROBA_F"));
        vo.setProbaFBis(res.getString("PROBA_F_BIS"));          
        vo.setSustineFBis(res.getBoolean("SUSFBIS"));
               		
        vo.setData(res.getString("datanasterii"));
        
        vo.setCnp(res.getString("cnp"));
        
				nota = res.getDouble("ROM_SCRIS");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setRomScris(nf.format(nota));
							
				nota = res.getDouble("nota_proba_d");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setNotaProbaD(nf.format(nota));
				
				nota = res.getDouble("nota_proba_e");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setNotaProbaE(nf.format(nota));
				
				nota = res.getDouble("nota_proba_f");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setNotaProbaF(getNota(nota,nf));		
				
				nota = res.getDouble("MEDIA");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setMedia(nf.format(nota));
					
				// Same promo rule as in the single-candidate map.
				vo.setPromotie(res.getBoolean("promo")?"................":(String)(ClientCache.getProperties().getProperty("ANUL")));
				
				list.add(vo);
						
		
			}

		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta", exc);
		}catch(IOException e1){
			logger.error("Eroare CandidatDAO-getCandidatForAdeverinta", e1);	
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidatForAdeverinta ended"); //debug
		return list;
	}

	/**
	 * Lists each distinct nume_clasa and tip_clasa pair, numbering the ClasaVo ids from 1 in sort
	 * order. These ids are positions in this list, not stored keys.
	 */
	public static ArrayList getClase(){
		logger.debug("CandidatDAO-getClase started"); //debug
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList clase = new ArrayList();
		int id = 1;
		String sql = "select distinct nume_clasa,tip_clasa from candidat order by nume_clasa,tip_clasa";		
		try {
			prepStmt = getConnection().prepareStatement(sql);
			res = prepStmt.executeQuery();
			// add the classes from the ResultSet to the ArrayList as ClasaVo objects
			while (res.next()) {
				// A null nume_clasa or tip_clasa forms its own pair, because DISTINCT groups nulls
				// together.
				ClasaVo vo = new ClasaVo(id++, res.getString("nume_clasa"), res.getString("tip_clasa"));
				clase.add(vo);
			}
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-getClase", exc);
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			
		}
		logger.debug("CandidatDAO-getClase ended"); //debug
		return clase;
	}

	/**
	 * Same listing, limited to one centre; -1 lists all centres. The numbering follows the
	 * filtered list.
	 */
	public static ArrayList getClase(int idCentru){
		logger.debug("CandidatDAO-getClase started"); //debug
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList clase = new ArrayList();
		int id = 1;
		// idCentru is appended literally into the WHERE clause.
		String sql = "select distinct nume_clasa,tip_clasa from candidat "+(idCentru==-1?"":("where id_centru= "+idCentru))+" order by nume_clasa,tip_clasa";		
		try {
			prepStmt = getConnection().prepareStatement(sql);
			res = prepStmt.executeQuery();
			// add the classes from the ResultSet to the ArrayList as ClasaVo objects
			while (res.next()) {
				ClasaVo vo = new ClasaVo(id++, res.getString("nume_clasa"), res.getString("tip_clasa"));
				clase.add(vo);
			}
		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-getClase", exc);
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			
		}
		logger.debug("CandidatDAO-getClase ended"); //debug
		return clase;
	}

	/**
	 * Zeroes every mark, contestation mark and media of all candidates, resets the finala_* flags
	 * to FALSE and empties every stare_* column. Subject choices, rec_* flags and identity data
	 * stay.
	 */
	public static void clearNote() throws DBException{
		PreparedStatement prepStmt = null;
		logger.debug("CandidatDAO-clearNote started"); //debug
		try {
			// There is no WHERE clause, so every row is affected; in auto-commit mode the change
			// commits immediately.
			prepStmt = getConnection().prepareStatement("update candidat set rom_scris=0.0,rom_oral=0.0,mat_scris=0.0,mat_oral=0.0,nota_proba_D=0.0,nota_proba_E=0.0,nota_proba_F=0.0,nota_limba_moderna=0.0,"+
																									"nota_contestatie_romana = 0.0,nota_contestatie_materna = 0.0,nota_contestatie_probaD = 0.0,nota_contestatie_probaE = 0.0,nota_contestatie_probaF = 0.0,"+
																									"finala_romana = 'FALSE',finala_materna ='FALSE',finala_probaD = 'FALSE',finala_probaE = 'FALSE',finala_probaF = 'FALSE',"+ 
																									"stare_rom_scris='',stare_rom_oral='',stare_mat_scris='',stare_mat_oral='',stare_probad='',stare_probae='',stare_probaf='',stare_limba_moderna='',stare_rezultat_final='',media=0.0 ");
			prepStmt.execute();
		} catch (SQLException exc) {
			exc.printStackTrace();
			logger.error("Eroare CandidatDAO-clearNote", exc);	
			throw new DBException(exc);
		}finally {
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-clearNote ended"); //debug
	}
	
	/**
	 * This method gets the marks of the candidates of a centre (and optionally a class) from DB
	 * @param idCentru
	 * @param clasa
	 * @return ArrayList
	 */
	public static ArrayList getCandidatiNoteReport(int idCentru,ClasaVo clasa){
		// Builds one ListaNoteVo per candidate of a centre, optionally of one class, with names,
		// chosen subjects and printable marks. Errors are logged and the rows built so far are
		// returned.
		PreparedStatement prepStmt = null;
		ResultSet res = null;
		ArrayList list = new ArrayList();
		ListaNoteVo vo = null;
		String nume, prenume;
		double nota;
		String limbaMaterna;
		// "-1=" plus idCentru makes the centre condition true for every row when idCentru is -1,
		// as in "(id_centru=-1 or -1=-1)"; for 3 it reduces to id_centru=3.
		String sql = "select C.ID, C.NUME, casewhen(C.INITIALA_TATALUI is null or c.initiala_tatalui='','_',c.initiala_tatalui) INITIALA_TATALUIC, C.PRENUME, C.CNP, C.DATANASTERII, ifnull(C.FORMA_INVATAMANT,'Zi') forma,  "+
											" ifnull(T1.NUME_TIP_SUBIECT,'') MATERNA, ifnull(T2.NUME_TIP_SUBIECT,'') MODERNA, ifnull(T3.NUME_TIP_SUBIECT,'') PROBA_D, "+
											" ifnull(T4.NUME_TIP_SUBIECT,'') PROBA_E, ifnull(T5.NUME_TIP_SUBIECT,'') PROBA_F, ifnull(T6.NUME_TIP_SUBIECT,'') PROBA_F_BIS, C.SUSTINE_F_BIS  SUSFBIS,"+ 
								"CASEWHEN(ifnull(C. ROM_ORAL_ADMIS,0)=0,ifnull(C.ROM_ORAL,0.0),-10) ROM_ORAL,CASEWHEN(ifnull(C. MAT_ORAL_ADMIS,0)=0,ifnull(C.MAT_ORAL,0.0),-10) MAT_ORAL,"+
								"casewhen(ifnull(c.FINALA_ROMANA,false)=false,ifnull(c.ROM_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_ROMANA,0.0)) ROM_SCRIS,"+
								"casewhen(ifnull(c.FINALA_MATERNA,false)=false,ifnull(c.MAT_SCRIS,0.0),ifnull(c.NOTA_CONTESTATIE_MATERNA,0.0)) MAT_SCRIS,"+
								"CASEWHEN(ifnull(C. MOD_ORAL_ADMIS,0)=0,ifnull(C.NOTA_LIMBA_MODERNA,0.0),-10) NOTA_LIMBA_MODERNA,"+
								"casewhen(ifnull(c.finala_probad,false)=false,ifnull(c.nota_proba_d,0.0),ifnull(c.nota_contestatie_probad,0.0)) nota_proba_d,"+
								"casewhen(ifnull(c.finala_probae,false)=false,ifnull(c.nota_proba_e,0.0),ifnull(c.nota_contestatie_probae,0.0)) nota_proba_e,"+
								"casewhen(ifnull(c.finala_probaf,false)=false,ifnull(c.nota_proba_f,0.0),ifnull(c.nota_contestatie_probaf,0.0)) nota_proba_f,"+
								"casewhen(C.MEDIA is null,0.0,C.MEDIA) MEDIA, ifnull(C.STARE_REZULTAT_FINAL,'') stare from CANDIDAT C  "+ 
				
								" left join TIPURI_SUBIECTE T1 on C.ID_LIMBA_MATERNA = T1.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T2 on C.ID_LIMBA_MODERNA = T2.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T3 on C.ID_PROBA_D = T3.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T4 on C.ID_PROBA_E = T4.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T5 on C.ID_PROBA_F = T5.ID_TIP_SUBIECT "+
							  " left join TIPURI_SUBIECTE T6 on C.ID_PROBA_F_BIS = T6.ID_TIP_SUBIECT "+
							  " where (id_centru="+idCentru+" or -1="+idCentru+") "+
									(clasa!=null?"and nume_clasa=? and tip_clasa=?":"")+
							  "order by nume,initiala_tatalui,prenume";	  
		logger.debug("CandidatDAO-getCandidatiNoteReport started"); //debug

		Connection conn = getConnection();
		try {
			prepStmt = conn.prepareStatement(sql);
			// The two class parameters exist only when clasa is non-null, matching the clause
			// appended above.
			if (clasa!=null){
				prepStmt.setString(1, clasa.getNumeClasa());
				prepStmt.setString(2, clasa.getTipClasa());
			}
			res = prepStmt.executeQuery();
			String stare = "";
			
			NumberFormat nf = NumberFormat.getInstance(new Locale("ro"));
			nf.setMaximumFractionDigits(2);
			nf.setMinimumFractionDigits(2);
			
			// One buffer serves every row; each read overwrites it, and only the first length
			// characters are used.
			char[] buffer = new char[100]; 
			int length = 0; 
			
			while (res.next()) {
				vo = new ListaNoteVo();
				
				length = res.getCharacterStream("NUME").read(buffer); 
				nume = new String(buffer,0,Math.max(length,0));
				length = res.getCharacterStream("PRENUME").read(buffer); 
				prenume = new String(buffer,0,Math.max(length,0));

        //numele complet al candidatului
        vo.setNume(nume+" "+res.getString("initiala_tataluic")+" "+prenume);
        
        //limba materna
        limbaMaterna = res.getString("MATERNA");
        // ProbaC holds the mother-tongue subject name, which is empty when none was chosen.
        vo.setProbaC(limbaMaterna);
        nota = 0.0;
        if ("".equals(limbaMaterna)){
        	vo.setNotaProbaCOral("");
        	vo.setNotaProbaCScris("");
        }else{
        	// Marks are not clamped here, so -1 and -2 reach getNota and print as "Elim." and
        	// "Nepr.".
        	vo.setNotaProbaCOral(formatNotaMaterna(res.getDouble("mat_oral"),nf));
        	vo.setNotaProbaCScris(getNota(res.getDouble("mat_scris"),nf));
        }
        
        //romana oral
        vo.setNotaProbaAOral(formatNotaMaterna(res.getDouble("rom_oral"),nf));
        
        //limba moderna oral
        vo.setNotaProbaB(formatNotaModerna(res.getDouble("NOTA_LIMBA_MODERNA"),nf));
        vo.setProbaB(res.getString("MODERNA"));
        
        vo.setProbaD(res.getString("PROBA_D"));
        vo.setProbaE(res.getString("PROBA_E"));
        vo.setProbaF(res.getString("PROBA_F"));
        vo.setProbaFBis(res.getString("PROBA_F_BIS"));          
        vo.setSustineFBis(res.getBoolean("SUSFBIS"));
                              				
        // The Romanian written mark, like the other written marks, goes through getNota, so level
        // values print as words.
        vo.setNotaProbaAScris(getNota(res.getDouble("rom_scris"),nf));
				
				
				vo.setNotaProbaD(getNota(res.getDouble("nota_proba_d"),nf));
				
				vo.setNotaProbaE(getNota(res.getDouble("nota_proba_e"),nf));
				
				vo.setNotaProbaF(getNota(res.getDouble("nota_proba_f"),nf));		
				
				// Only media is clamped below 0.
				nota = res.getDouble("MEDIA");
				if (nota < 0) {
					nota = 0.0;
				}
				vo.setMedia(nf.format(nota));
				// ifnull in the SQL makes stare "" instead of null.
				stare = res.getString("stare");
				vo.setStareMedia(stare);
				
				list.add(vo);
			}

		} catch (SQLException exc) {
			logger.error("Eroare CandidatDAO-getCandidatiNoteReport", exc);
		}catch(IOException e1){
			logger.error("Eroare CandidatDAO-getCandidatiNoteReport", e1);	
		}finally {
			if (res != null) {
				try {
					res.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
		}
		logger.debug("CandidatDAO-getCandidatiNoteReport ended"); //debug
		return list;
	}
	
	// -10 marks an oral exam recognised as passed
	private static String formatNotaMaterna(double nota, NumberFormat nf){
		String result = "";
		// Here -10 prints as "Admis 2003", while the certificate readers print "Admis" for the
		// same value; every other value goes to getNota.
		if (nota==-10.0){
    	result = "Admis 2003";
    }else{
    	result = getNota(nota,nf);
    }
    return result;
	}
	
	private static String formatNotaModerna(double nota, NumberFormat nf){
		String result = "";
		if (nota==-10.0){
    	result = "Admis 2003";
    }else{
    	result = getNotaModerna(nota,nf);
    }
    return result;
	}
	
	// -1 eliminat, -2 neprezentat, 1..4 niveluri de competenta
	private static String getNota(double nota, NumberFormat nf){
		// Comparisons use exact equality, so only the whole values listed map to words: 2.5 prints
		// as "2,50" and 7.25 as "7,25" through nf.
		String var = "";
  	if (nota == -1.0){
  		var = "Elim.";
  	}else{
  		if (nota == -2.0){
  			var = "Nepr.";
  		}else{
        	if (nota == 1.0){
  				var = "Incepător";
  			}else{
  				if (nota == 3.0){
  					var = "Avansat";
  				}else{
  					if (nota == 2.0){
  						var = "Mediu";	
  					}else{
        			if (nota == 4.0){
  							var = "Experim.";
  						}else{
  							// The fallback uses the caller's formatter, so the number of decimals
  							// depends on how the caller configured it.
  							var = nf.format(nota);
  						}
  					}
  				}
  			}
  		}
  	}
  	return var;
	}
	
	// -1 eliminat, -2 neprezentat, 1..6 niveluri A1..C2
	private static String getNotaModerna(double nota, NumberFormat nf){
		// Checks run in order with exact equality. For example, 3.0 gives "B1", and 5.0 gives "C1"
		// rather than a numeric 5.
		String var = "";
  	if (nota == -1.0){
  		var = "Elim.";
  	}else{
  		if (nota == -2.0){
  			var = "Nepr.";
  		}else{
        	if (nota == 1.0){
  				var = "A1";
  			}else{
  				if (nota == 2.0){
  					var = "A2";
  				}else{
  					if (nota == 3.0){
  						var = "B1";	
  					}else{
        			if (nota == 4.0){
  							var = "B2";
  						}else{
  							if (nota == 5.0){
  								var = "C1";
  							}else{
  								if (nota == 6.0){
  									var = "C2";	
  								}else{
  									// Any other value, such as 8.5, is formatted as a number:
  									// "8,50" with the Romanian formatter the callers pass.
  									var = nf.format(nota);
  								}
  							}
  						}
  					}
        }
  	  }
  	}
  	}
  	return var;
	}
	
	public static void closeConnection(){
		// Closing the connection and nulling the field makes the next getConnection() open a fresh
		// one. If close throws, the field keeps the old reference.
		try{
			if (conn != null) {
				conn.close();
				conn = null;
			}
		}catch(SQLException se){
			logger.error(se);
		}
	}

	public static void changeSession()  throws DBException{
		// Starts a new session. getCandidatesFromBackup rebuilds the below-6 candidates first;
		// then the whole candidat table is emptied, the SESIUNEA_CURENTA config row is rewritten,
		// and the rebuilt candidates are reinserted with fresh ids, all in one transaction.
		logger.debug("CandidatDAO-changeSession started "); //debug
		//se iau toti candidatii cu media mai mica de 6.0
		ArrayList list = getCandidatesFromBackup(null);
		
		PreparedStatement prepStmt = null;
		Statement stmt = null;
    ResultSet rs = null;
		try {
			// The candidates were read before this point with auto-commit on. From here on, the
			// delete, the config change and the inserts commit or roll back together.
			getConnection().setAutoCommit(false);
			int elevId = 0;
			int idUnitate = ClientCache.getIdUnitate();
			NumberFormat nf = NumberFormat.getIntegerInstance();
			nf.setGroupingUsed(false);
			nf.setMinimumIntegerDigits(7);
			String idUnit = "UI_"+nf.format(idUnitate)+"_";
			//create statement
			stmt = getConnection().createStatement();
			// Also removes candidates with media 6 or more; only those in the list come back.
			stmt.executeUpdate("delete from candidat");
			// Deleting before inserting keeps exactly one SESIUNEA_CURENTA row in config.
			stmt.executeUpdate("delete from config where nume='SESIUNEA_CURENTA'");
			// The session value comes from ClientCache, the same value getCandidatesFromBackup
			// used for its promo rule, so the stored session and the promotieAnterioara changes
			// agree.
			stmt.executeUpdate("insert into config(nume,value) values('SESIUNEA_CURENTA','"+ClientCache.getSesiuneaCurenta()+"')");
			// Runs after the delete in the same transaction, so the table is empty and ifnull
			// yields 0. The reinserted candidates get suffixes 1, 2, 3 and so on, for example
			// "UI_0000042_1".
			rs = stmt.executeQuery("select ifnull(cand.mx,0) from (select max(convert(substring(id,12),Integer)) as mx from candidat) as cand");
			if (rs.next()){
				elevId = Integer.parseInt(rs.getString(1));
			}
			// Same column list as addEleviFromBackup, with the same literals '' and 0.0 for
			// stare_rezultat_final and media, so the parameter positions match that method's.
			prepStmt = getConnection().prepareStatement("INSERT INTO candidat(nume,prenume,datanasterii,id_specializare,rom_scris,rom_oral,stare_rom_scris,stare_rom_oral,rom_oral_admis,"+
																															"id_limba_materna,mat_scris,mat_oral,stare_mat_scris,stare_mat_oral,mat_oral_admis,id_proba_D,id_proba_E,"+
																															"id_proba_F,nota_proba_D,nota_proba_E,nota_proba_F,stare_probad,stare_probae,stare_probaf,fara_inscriere,"+	
																															"id_limba_moderna,nota_limba_moderna,stare_limba_moderna,id_centru,cnp,initiala_tatalui,stare_rezultat_final,media,forma_invatamant,"+
																															"nume_clasa,tip_clasa,mod_oral_admis,promotie_anterioara,rec_rom,rec_mat,rec_probad,rec_probae,rec_probaf,"+
																															"rec_rom_oral,rec_mat_oral,rec_mod,id,joc_sportiv,corigent,MEDIE_GEN_A,MEDIE_GEN_B,MEDIE_GEN_C,MEDIE_GEN_D,MEDIE_GEN_E,MEDIE_GEN_F,"+
																															"mat_probad,mat_probae,mat_probaf,id_proba_f_bis,sustine_f_bis,DISCIPLINA_FRANCOFONA, NOTA_SPECIFICA_1, "+
																															"NOTA_SPECIFICA_2, NOTA_SPECIFICA_3, SUSTINE_SUB_2007,"+ 
																															"MEDIU, ID_LIMBA_MODERNA_BIS, NOTA_LIMBA_MODERNA_BIS, ID_CERT_MODERNA, ID_CERT_MODERNA_BIS, REC_MOD_BIS, SESIUNE_SPECIALA ) "+ 
																															"VALUES(?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,''," +
																																		 "0.0," +
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,?,?,"+
																																		 "?,?,?,?,?,?,?,?,"+
																																		 "?)");
			
			for (int i = 0; i < list.size(); i++) {
					ElevVo vo = (ElevVo)list.get(i);
					prepStmt.setString(1, vo.getNume());
					prepStmt.setString(2, vo.getPrenume());
					prepStmt.setString(3, vo.getDataNasterii());
					prepStmt.setInt(4, vo.getIdSpecializare());
					prepStmt.setDouble(5, vo.getNotaRomanaScris());
					prepStmt.setDouble(6, vo.getNotaRomanaOral());
					prepStmt.setString(7, vo.getStareRomanaScris());
					prepStmt.setString(8, vo.getStareRomanaOral());
					prepStmt.setInt(9, vo.getRomanaOralAdmis());
				
					prepStmt.setInt(10, vo.getIdLimbaMaterna());
					prepStmt.setDouble(11, vo.getNotaLimbaMaternaScris());
					prepStmt.setDouble(12, vo.getNotaLimbaMaternaOral());
					prepStmt.setString(13, vo.getStareMaternaScris());
					prepStmt.setString(14, vo.getStareMaternaOral());
					prepStmt.setInt(15, vo.getLimbaMaternaOralAdmis());
 		      
					prepStmt.setInt(16, vo.getIdProbaD());
					prepStmt.setInt(17, vo.getIdProbaE());
					prepStmt.setInt(18, vo.getIdProbaF());
					prepStmt.setDouble(19, vo.getNotaProbaD());
					prepStmt.setDouble(20, vo.getNotaProbaE());
					prepStmt.setDouble(21, vo.getNotaProbaF());
					prepStmt.setString(22, vo.getStareProbaD());
					prepStmt.setString(23, vo.getStareProbaE());
					prepStmt.setString(24, vo.getStareProbaF());
					prepStmt.setInt(25, vo.getFaraInscriere());
	
					prepStmt.setInt(26, vo.getIdLimbaModerna());
					prepStmt.setDouble(27 , vo.getNotaLimbaModerna());
					prepStmt.setString(28 , vo.getStareModerna());
					prepStmt.setInt(29 , vo.getIdCentru());
					prepStmt.setString(30 , vo.getCnp());
					prepStmt.setString(31 , vo.getInitialaTatalui());
					prepStmt.setString(32 , vo.getFormaInvatamant());
					prepStmt.setString(33 , vo.getNumeClasa());
					prepStmt.setString(34 , vo.getTipClasa());
					prepStmt.setInt(35, vo.getModOralAdmis());
					prepStmt.setBoolean(36, vo.isPromotieAnterioara());
					prepStmt.setBoolean(37, vo.isRecRom());
					prepStmt.setBoolean(38, vo.isRecMat());
					prepStmt.setBoolean(39, vo.isRecProbaD());
					prepStmt.setBoolean(40, vo.isRecProbaE());
					prepStmt.setBoolean(41, vo.isRecProbaF());
					prepStmt.setBoolean(42, vo.isRecRomOral());
					prepStmt.setBoolean(43, vo.isRecMatOral());
					prepStmt.setBoolean(44, vo.isRecMod());
					// Pre-increment gives the first reinserted candidate suffix 1.
					prepStmt.setString(45,idUnit+(++elevId));
					prepStmt.setString(46,vo.getJocSportiv());
					prepStmt.setBoolean(47, vo.isCorigent());

					prepStmt.setDouble(48, vo.getMedieProbaA());
					prepStmt.setDouble(49, vo.getMedieProbaB());
					prepStmt.setDouble(50, vo.getMedieProbaC());
					prepStmt.setDouble(51, vo.getMedieProbaD());
					prepStmt.setDouble(52, vo.getMedieProbaE());
					prepStmt.setDouble(53, vo.getMedieProbaF());
					prepStmt.setBoolean(54, vo.isMatProbaD());
					prepStmt.setBoolean(55, vo.isMatProbaE());
					prepStmt.setBoolean(56, vo.isMatProbaF());				
					prepStmt.setInt(57, vo.getIdProbaFBis());
					prepStmt.setBoolean(58, vo.isSustineFBis());
					
					prepStmt.setInt(59, vo.getDisciplinaFrancofona());
					prepStmt.setDouble(60, vo.getNotaSpecificaFrancofona1());
					prepStmt.setDouble(61, vo.getNotaSpecificaFrancofona2());
					prepStmt.setDouble(62, vo.getNotaSpecificaFrancofona3());
					
					prepStmt.setBoolean(63, vo.isSustineSubiecte2007());
					
					prepStmt.setString(64, vo.getMediu());
					prepStmt.setInt(65, vo.getIdLimbaModernaBis());
					prepStmt.setDouble(66, vo.getNotaLimbaModernaBis());
					prepStmt.setInt(67, vo.getIdCertModerna());
					prepStmt.setInt(68, vo.getIdCertModernaBis());
					prepStmt.setBoolean(69, vo.isRecModBis());
					prepStmt.setBoolean(70, vo.isSesiuneSpeciala());

					prepStmt.execute();
			}
			
			// Nothing is committed until every candidate has been reinserted.
			getConnection().commit();
		} catch (SQLException exc) {
			try{
				// A rollback restores the deleted candidates and the previous config row.
				getConnection().rollback();
			}catch(SQLException e1){
			}
			logger.error("Eroare CandidatDAO-changeSession", exc);
			throw new DBException(exc);
		}finally {
			if (rs != null) {
				try {
					rs.close();
				} catch (SQLException e1) {
				}
			}
			if (stmt != null) {
				try {
					stmt.close();
				} catch (SQLException e1) {
				}
			}
			if (prepStmt != null) {
				try {
					prepStmt.close();
				} catch (SQLException e1) {
				}
			}
			try {
					// Restores auto-commit on the shared connection for the methods that do not
					// manage transactions themselves.
					getConnection().setAutoCommit(true);
			} catch (SQLException e2) {
			}
		}
		logger.debug("CandidatDAO-changeSession ended "); //debug
	}
	

}
