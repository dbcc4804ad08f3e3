/*
 * Reads and writes exam rooms (table sali) and the room each candidate (table candidat) is placed
 * in for each exam, over one JDBC connection that is opened lazily and held in a static field
 * shared by every method. getSali, addSala, updateSala and removeSali manage the rooms of a
 * subcommission; getElevi selects candidates of a group who still lack a grade, while
 * getSaliWithCand and getSaliWithNecesar list rooms with their candidates or with per-subject
 * counts. updateElev and clearEleviWithSala write or reset the room columns on candidat. A
 * discipline code from 1 to 5 picks the columns each query uses: 1 the rom_ columns, 2 the
 * mother-tongue (mat_, id_limba_materna) columns, and 3 to 5 the proba_d, proba_e and proba_f
 * columns. closeConnection drops the shared connection, so the next call opens a new one.
 */
package ro.dalviro.bac.client.liceu.dao;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.log4j.Logger;

import ro.dalviro.bac.client.liceu.exceptions.BACSystemException;
import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.SalaVo;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

public class SaliDAO {

	/**
	 * Shared by all methods; stays null until the first getConnection call and is set back to null
	 * by closeConnection.
	 */
	private static Connection conn = null;	
	
	static Logger logger = Logger.getLogger(SaliDAO.class.getName());
	
	/**
	 * Opens the connection through DBUtils only while conn is null, so every later call returns
	 * the same object. If opening fails, the error is only logged, null is returned and conn stays
	 * null, so the next call tries again.
	 */
	public static Connection getConnection() {
		if( conn == null ) {
			try {
				conn = DBUtils.getConnection();
			} catch(Exception e) {
				logger.error("Eroare creare conexiune - SaliDAO", e );
			}
		}
		return conn;
	}
	
	/**
	 * Builds one SalaVo per room of the given subcommission, sorted by room name. On SQLException
	 * it logs and returns the rows collected so far, so the caller always gets a list, possibly
	 * empty, and never null.
	 */
	public static ArrayList getSali(int idSubcomisie) {

		logger.debug("EleviDAO-getSali started");
		Statement st = null;
		ResultSet rs = null;
		ArrayList ret = new ArrayList();
		
		try {
			st = getConnection().createStatement();
			rs = st
					.executeQuery("select id_sala, nume_sala, marime_sala, id_subcomisie from sali where id_subcomisie = " +
							idSubcomisie + " order by nume_sala");
			while (rs.next()) {
				ret.add(new SalaVo(rs.getInt("id_sala"), rs
								.getString("nume_sala"), rs
								.getInt("marime_sala"), rs
								.getInt("id_subcomisie")));
			}
		} catch (SQLException se) {
			logger.error("Eroare EleviDAO-getSali", se);
			se.printStackTrace();
		} finally {
			// The result set is closed before its statement, and errors while closing are ignored
			// so they cannot hide the result.
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
		}

		logger.debug("EleviDAO-getSali ended");

		return ret;
	}
	
	
	/**
	 * Calls the full overload with both flags false, so disciplines 3 to 5 sort by subject id
	 * before the name columns.
	 */
	public static ArrayList getElevi( int disciplina, int idProba,int idSubcomisie,boolean represp,boolean repnep ) throws DBException
	{
		return getElevi( disciplina, idProba, idSubcomisie, represp, repnep, false , false );
	}

	
	/**
	 * Selects the candidates of group idSubcomisie who have no written grade yet for the
	 * discipline. Rows with media -1 are always dropped, rows with -3 are dropped unless represp
	 * is true, and rows with -2 are dropped unless repnep is true. Each row becomes an ElevVo.
	 */
	public static ArrayList getElevi( int disciplina, int idProba,int idSubcomisie,boolean represp,boolean repnep , boolean flagOrdonareNume , boolean flagGrupareSectii) throws DBException
	{
		logger.debug("SaliDAO-getElevi started");
		
		PreparedStatement ps = null;	
		ResultSet rs = null;
		ArrayList ret = new ArrayList();	
		String idProbaColumn="";
		// A grade that is null or 0.0 counts as missing. Cases 2 to 5 also join tipuri_subiecte
		// through the subject the candidate chose and keep only subjects of idProba. Case 5 uses
		// id_proba_f_bis instead of id_proba_f when sustine_f_bis is true. Any other code adds no
		// filter at all.
		switch( disciplina ) {		
			case 1:
				idProbaColumn = new StringBuffer().append("and ifnull(rom_scris,0.0)=0.0 ").toString();
				break;
			case 2:
				idProbaColumn = new StringBuffer().append("and id_limba_materna>0 and ifnull(mat_scris,0.0)=0.0 and candidat.id_limba_materna = tipuri_subiecte.id_tip_subiect and tipuri_subiecte.id_proba = ").append(idProba).toString();
				break;
			case 3:
				idProbaColumn = new StringBuffer().append("and ifnull(nota_proba_d,0.0)=0.0 and id_proba_d>0 and candidat.id_proba_d = tipuri_subiecte.id_tip_subiect and tipuri_subiecte.id_proba = ").append(idProba).toString();
				break;
			case 4:
				idProbaColumn = new StringBuffer().append("and ifnull(nota_proba_e,0.0)=0.0 and id_proba_e>0 and candidat.id_proba_e = tipuri_subiecte.id_tip_subiect and tipuri_subiecte.id_proba = ").append(idProba).toString();
				break;
			case 5:
				idProbaColumn = new StringBuffer().append("and ifnull(nota_proba_f,0.0)=0.0 and (candidat.sustine_f_bis = false and id_proba_f>0 and candidat.id_proba_f = tipuri_subiecte.id_tip_subiect or candidat.sustine_f_bis = true and id_proba_f_bis>0 and candidat.id_proba_f_bis = tipuri_subiecte.id_tip_subiect)" +
						"and tipuri_subiecte.id_proba = ").append(idProba).toString();
				break;	
			default:
				break;
		}
		// tipuri_subiecte is added to the FROM list only for disciplines above 1, which matches
		// the join conditions in cases 2 to 5. Example: disciplina 3, represp false, repnep true
		// and group 7 gives "select * from candidat,tipuri_subiecte where ifnull(media,0.0)<>-1
		// and ifnull(media,0.0)<>-3  and id_grupa = 7 and ifnull(nota_proba_d,0.0)=0.0 ...", which
		// ends in "order by ". The switch below has to supply the sort keys.
		String sql = new StringBuffer().append("select * from candidat").append(disciplina > 1 ? ",tipuri_subiecte" : "").append(" where ifnull(media,0.0)<>-1 ").append(!represp ? "and ifnull(media,0.0)<>-3" : "").append(!repnep ? "and ifnull(media,0.0)<>-2" : "").append( "  and id_grupa = ").append(idSubcomisie).append(" ").append(idProbaColumn).append(" order by ").toString();
		// When set, id_limba_materna is placed just before the name keys, so candidates of the
		// same section stay together.
		String grupareSectii = flagGrupareSectii ? "id_limba_materna," : "" ;
		// Every case ends with nume, initiala_tatalui, prenume. For 3 to 5 without
		// flagOrdonareNume, the chosen subject id comes first; for 5 casewhen picks id_proba_f_bis
		// or id_proba_f in the same way the filter does. In case 2 both branches build the same
		// order.
		switch( disciplina ) {
			case 1:
				sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				break;
			case 2:
				if (flagOrdonareNume) {
					sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				} else {
					sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				}
				break;
			case 3:
				if (flagOrdonareNume) {
					sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				} else {
					sql = new StringBuffer().append(sql).append("id_proba_d,").append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				}
				break;
			case 4:
				if (flagOrdonareNume) {
					sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				} else {
					sql = new StringBuffer().append(sql).append("id_proba_e,").append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				}
				break;
			case 5:
				if (flagOrdonareNume) {
					sql = new StringBuffer().append(sql).append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				} else {
					sql = new StringBuffer().append(sql).append("casewhen(sustine_f_bis,id_proba_f_bis,id_proba_f), ").append(grupareSectii).append("nume,initiala_tatalui,prenume").toString();
				}
				break;
		}
		try {
			
			// Both branches end up on the same shared connection; getConnection is only needed to
			// open it when it is still null.
			if ( conn == null ) {
				ps = getConnection().prepareStatement(sql);
			} else {
				ps = conn.prepareStatement(sql);	
			}
			rs = ps.executeQuery();
			while( rs.next() ) {							
				// NUME and PRENUME are read from a character stream with a single read into a
				// 100-character buffer, so at most 100 characters are kept. Math.max turns the -1
				// that read returns at end of stream into an empty string.
				char buf[]=new char[100];
				int len = 0;
				len=rs.getCharacterStream("NUME").read(buf);
				String _nume=new String(buf,0,Math.max(len,0));							
				len=rs.getCharacterStream("PRENUME").read(buf);
				String _prenume=new String(buf,0,Math.max(len,0));

				ElevVo elev = new ElevVo(rs.getString("ID"), _nume , _prenume,	rs .getString("DATANASTERII"));
				elev.setIdSpecializare(rs.getInt("ID_SPECIALIZARE"));
				elev.setNotaRomanaOral(rs.getDouble("rom_oral"));
				elev.setNotaRomanaScris(rs.getDouble("rom_scris"));
				elev.setRomanaOralAdmis(rs.getInt("rom_oral_admis"));
				elev.setIdLimbaMaterna(rs.getInt("id_limba_materna"));
				elev.setNotaLimbaMaternaOral(rs.getDouble("mat_oral"));
				elev.setNotaLimbaMaternaScris(rs.getDouble("mat_scris"));
				elev.setLimbaMaternaOralAdmis(rs.getInt("mat_oral_admis"));
				
				elev.setStareRomanaOral(rs.getString("stare_rom_oral"));
				elev.setStareRomanaScris(rs.getString("stare_rom_scris"));
				elev.setStareMaternaOral(rs.getString("stare_mat_oral"));
				elev.setStareMaternaScris(rs.getString("stare_mat_scris"));
				elev.setStareProbaD(rs.getString("stare_probad"));
				elev.setStareProbaE(rs.getString("stare_probae"));
				elev.setStareProbaF(rs.getString("stare_probaf"));
				elev.setStareModerna(rs.getString("stare_limba_moderna"));
				elev.setStareRezultatFinal(rs.getString("stare_rezultat_final"));

				elev.setIdProbaD(rs.getInt("id_proba_d"));
				elev.setIdProbaE(rs.getInt("id_proba_e"));
				// The F exam id comes from id_proba_f_bis when sustine_f_bis is set, the same rule
				// the WHERE clause applies.
				elev.setIdProbaF(rs.getBoolean( "sustine_f_bis")?rs.getInt("id_proba_f_bis"):rs.getInt("id_proba_f"));
				elev.setNotaProbaD(rs.getDouble("nota_proba_d"));
				elev.setNotaProbaE(rs.getDouble("nota_proba_e"));
				elev.setNotaProbaF(rs.getDouble("nota_proba_f"));
				
				elev.setIdLimbaModerna(rs.getInt("id_limba_moderna"));
				elev.setNotaLimbaModerna(rs.getDouble("nota_limba_moderna"));
				elev.setIdGrupa(rs.getInt("id_grupa"));
				elev.setCnp(rs.getString("cnp"));
				// A missing or empty father initial becomes "_", the same placeholder
				// getSaliWithCand puts into composed names.
				String initiala = rs.getString("initiala_tatalui");
				if( initiala==null || initiala.equals("") )
					initiala="_";
				elev.setInitialaTatalui( initiala );
				elev.setIdSalaRomana(rs.getInt("id_sala_romana"));
					elev.setIdSalaProbaD(rs.getInt("id_sala_proba_d"));
				elev.setIdSalaProbaE(rs.getInt("id_sala_proba_e"));
				elev.setIdSalaProbaF(rs.getInt("id_sala_proba_f"));
				elev.setIdSalaLimbaMaterna(rs.getInt("id_sala_materna"));
				elev.setIdUnitate(rs.getInt("id_unitate"));
				elev.setFormaInvatamant(rs.getString("forma_invatamant"));
				elev.setModOralAdmis(rs.getInt("mod_oral_admis"));
				// nume_tip_subiect exists in the row only when tipuri_subiecte was joined, which
				// is disciplines above 1; discipline 1 gets a fixed label.
				if( disciplina>1 )
					elev.setNumeTipSubiect(rs.getString("nume_tip_subiect"));
				else
					elev.setNumeTipSubiect("Limba romana");
				ret.add(elev);
			}

		} catch (SQLException se) {
			// The failing SQL text is logged before the exception is wrapped, so the query that
			// was built can be checked in the log.
			se.printStackTrace();
			logger.info(new StringBuffer().append(" sql = ").append(sql).toString());
			logger.error("Eroare SaliDAO-getElevi", se);
			throw new DBException(se);
		}catch(IOException e){
			// A read error on a name stream is only printed; the method then returns the
			// candidates collected up to that row.
			e.printStackTrace();
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (ps != null)
				try {	ps.close();} catch (SQLException e) {}
		}

		logger.debug("SaliDAO-getElevi ended");
		return ret;
	}

	/**
	 * metoda de stergere sali
	 * @param ids
	 * @throws DBException
	 * @throws BACSystemException
	 */
	public static void removeSali(ArrayList ids) throws DBException, BACSystemException {
		
		Statement st = null;
		logger.debug("SaliDAO-removeSali started");
		try{
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<ids.size();i++){
				sb.append(((Integer)ids.get(i)).intValue());
				sb.append(",");
			}
			// Auto-commit is turned off so that the usage count and the delete run in one
			// transaction on the shared connection.
			getConnection().setAutoCommit(false);
			st = getConnection().createStatement();
			String in = sb.substring(0, sb.length()-1).toString();
			
			// verificam numar candidati cu salile din lista
			ResultSet rs = st.executeQuery(new StringBuffer().append("select sum(c) from (select count(1) c from candidat where id_sala_romana in ( ").append(in).append(")")
				.append(" union all select count(1) c from candidat where id_sala_materna in ( ").append(in).append(")")
				.append(" union all select count(1) c from candidat where id_sala_proba_d in ( ").append(in).append(")")
				.append(" union all select count(1) c from candidat where id_sala_proba_e in ( ").append(in).append(")")
				.append(" union all select count(1) c from candidat where id_sala_proba_f in ( ").append(in).append("))").toString());
			
			// The query adds up, across the five room columns of candidat, how many rows point at
			// any of the rooms. Example: room 4 is used by two candidates in id_sala_romana and
			// one in id_sala_proba_d, so the sum is 3, BACSystemException "SA" is thrown and
			// nothing is deleted. That exception is not an SQLException, so it skips the rollback
			// below.
			if ( rs.next() ) {
				if ( rs.getInt(1) != 0 ) {
					throw new BACSystemException("SA");
				}
				st.execute(new StringBuffer().append("delete from sali where id_sala in ( ").append(in).append(")").toString());
			}
			// The commit is reached only when the count was zero and the delete ran.
			getConnection().commit();
		} catch (SQLException se) {
			se.printStackTrace();
			logger.error("Eroare SaliDAO-removeSali", se);
			// The rollback undoes a partial delete. A failure of the rollback itself is ignored so
			// that the original SQLException is the one wrapped and thrown.
			try{
				getConnection().rollback();
			} catch (SQLException rexc) {
				
			}
			throw new DBException(se);			
		} finally {
			if (st != null)
				try {st.close();} catch (SQLException e) {}
			// Auto-commit is restored on every exit path, because the other methods use the same
			// connection and expect each statement to commit on its own.
			try {getConnection().setAutoCommit(true);} catch (SQLException re) {}
		}

		logger.debug("SaliDAO-removeSali ended");		
		
	}

	/**
	 * metoda de adaugare sala
	 * @param salaVo
	 * @param idSubcomisie
	 * @return
	 * @throws DBException
	 */
	public static int addSala(SalaVo salaVo, int idSubcomisie) throws DBException {
		
		logger.debug("SaliDAO-addSala started");
		
		String sqlAdd = "insert into sali (nume_sala, marime_sala, id_subcomisie) values(?,?,?)";
		PreparedStatement pst = null;
		Statement st = null;
		ResultSet rs = null;
		int id = 0;
		
		try{
			pst = getConnection().prepareStatement(sqlAdd);
			pst.setString(1,salaVo.getNumeSala());
			pst.setInt(2,salaVo.getMarime());
			pst.setInt(3,idSubcomisie);
			pst.execute();
			st = getConnection().createStatement();
			rs = st.executeQuery("select max(id_sala) from sali");
			if(rs.next()){
				id=rs.getInt(1);	            	
			}
		} catch(SQLException se) {
			logger.error("Eroare SaliDAO-addSala", se);
			se.printStackTrace();
			throw new DBException(se);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
			if (pst != null)
				try {pst.close();} catch (SQLException e) {}
		}

		logger.debug("SaliDAO-addSala ended");

		return id;		
	}

	/**
	 * metoda de update sala
	 * @param salaCurenta
	 * @throws DBException
	 */
	public static void updateSala(SalaVo salaCurenta) throws DBException {
		
		logger.debug("SaliDAO-updateSala started");
		
		// The room id is written into the SQL text, while the name and size are bound as
		// parameters.
		String sqlUpdate = new StringBuffer().append("update sali set nume_sala = ?, marime_sala=? where id_sala=").append(salaCurenta.getIdSala()).toString();
		PreparedStatement pst = null;
		Statement st = null;
		ResultSet rs = null;
		int id = 0;
		
		try{
			pst = getConnection().prepareStatement(sqlUpdate);
			pst.setString(1,salaCurenta.getNumeSala());
			pst.setInt(2,salaCurenta.getMarime());
			pst.execute();
			st = getConnection().createStatement();
			rs = st.executeQuery("select max(id_sala) from sali");
			if(rs.next()){
				id=rs.getInt(1);	            	
			}
		} catch(SQLException se) {
			logger.error("Eroare SaliDAO-updateSala", se);
			se.printStackTrace();
			throw new DBException(se);
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
			if (pst != null)
				try {pst.close();} catch (SQLException e) {}
		}

		logger.debug("SaliDAO-updateSala ended");
		
	}

	/**
	 * Returns one SalaVo per candidate placed in a room of the subcommission for the given exam.
	 * Each holds the room, the candidate's composed name, a subject label and the name of the
	 * candidate's school. On SQLException or DBException it logs and returns the rows built so
	 * far.
	 */
	public static ArrayList getSaliWithCand(int proba, int idSubcomisie, int id_proba) {

		logger.debug("EleviDAO-getSaliWithCand started");
		Statement st = null;
		ResultSet rs = null;
		ArrayList ret = new ArrayList();
		
		try {
			st = getConnection().createStatement();
			String candidatProba="id_sala_romana";
			String id_tip_subiect=null;
			String numeSubiect = "'Limba si literatura romana'";
			String proba_materna="";
			// Each case picks the candidat room column and the join to tipuri_subiecte, limited to
			// id_proba for 3 to 5. Cases 3 to 5 also name a mat_ flag column; when it is true the
			// label gets " (*)".
			switch( proba ) {		
				case 1:
					candidatProba = "id_sala_romana";
					id_tip_subiect = "";
					numeSubiect = "'Limba si literatura romana' ";
					break;
				case 2:
					candidatProba = "id_sala_materna";
					id_tip_subiect = " inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_limba_materna";
					numeSubiect = "ts.nume_tip_subiect ";
					break;
				case 3:
					candidatProba = "id_sala_proba_D";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_proba_D and ts.id_proba=").append( id_proba ).toString();
					numeSubiect = "ts.nume_tip_subiect ";
					proba_materna = "c.mat_probad";
					break;
				case 4:
					candidatProba = "id_sala_proba_E";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_proba_E and ts.id_proba=").append( id_proba ).toString();
					numeSubiect = "ts.nume_tip_subiect ";
					proba_materna = "c.mat_probae";
					break;
				case 5:
					candidatProba = "id_sala_proba_F";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on (ts.id_tip_subiect=c.id_proba_F and c.sustine_f_bis = false or ts.id_tip_subiect=c.id_proba_f_bis and c.sustine_f_bis = true) and ts.id_proba=").append( id_proba ).toString();
					numeSubiect = "ts.nume_tip_subiect ";
					proba_materna = "c.mat_probaf";
					break;
				default:
					break;
			}
			
			// new Boolean(String) is true only for "true" in any letter case, so a missing
			// parameter (null) or any other text reads as false.
			boolean repartizare = new Boolean(ConfigDAO.getConfigParameter("REPARTIZARE", getConnection())).booleanValue(); 
			boolean grupareSectii = new Boolean(ConfigDAO.getConfigParameter("GRUPARE_SECTII", getConnection())).booleanValue();

			// The composed name is nume, the initial between spaces, then prenume. Example: Pop,
			// I, Ana gives "Pop I Ana", and with no initial "Pop _ Ana". The label gets " (2007)"
			// when sustine_sub_2007 is true. Rows are sorted by room, then by the optional
			// section, then by name; when REPARTIZARE is false and the exam is above 1, the
			// subject id is inserted after the room.
			rs = st
					.executeQuery(new StringBuffer().append("select s.id_sala,s.nume_sala,c.id_unitate,c.nume +casewhen(c.initiala_tatalui is null or c.initiala_tatalui='',' _ ',' '+c.initiala_tatalui+' ')+ c.prenume nume_compus,")
						.append(numeSubiect).append(proba_materna.length() > 0 ? new StringBuffer().append("||casewhen(").append(proba_materna).append(",' (*)','')").toString() : "")
						.append("||casewhen(sustine_sub_2007,' (2007)','')")
						.append(" numeTipSubiect from ")
						.append("candidat c ")
						.append("inner join ")
						.append("sali s ").append("on c.").append(candidatProba).append("=s.id_sala and s.id_subcomisie=").append(idSubcomisie)
						.append( id_tip_subiect ).append(" left join tipuri_subiecte tlm on tlm.id_tip_subiect=c.id_limba_materna ")
						.append(repartizare ? new StringBuffer().append(" order by s.nume_sala,").append(grupareSectii ? "c.id_limba_materna," : "").append("c.nume,c.initiala_tatalui,c.prenume").toString() : new StringBuffer().append(" order by s.nume_sala,").append(proba>1 ? "ts.id_tip_subiect," : "").append(grupareSectii ? "c.id_limba_materna," : "").append("c.nume,c.initiala_tatalui,c.prenume").toString())
						.toString());
			// The map caches school names by id_unitate, so ConfigDAO.getNumeUnitate runs once per
			// distinct school during this call. A unit id of 0 or below keeps an empty name.
			HashMap map = new HashMap();
			while (rs.next()) {
				SalaVo salaVo = new SalaVo(rs.getInt("id_sala"), rs
						.getString("nume_sala"), rs.getString("nume_compus"),
						rs.getString("numeTipSubiect"));
				int unitate = rs.getInt("id_unitate");
				String numeUnitate = "";
				if (unitate > 0) {
					Integer unit = new Integer(unitate);
					numeUnitate = (String) map.get(unit);
					if (numeUnitate == null) {
						numeUnitate = ConfigDAO.getNumeUnitate(unitate, getConnection());
						map.put(unit, numeUnitate);
					}
				}
				salaVo.setNumeUnitate(numeUnitate);
				ret.add(salaVo);
			}
		} catch (SQLException se) {
			logger.error("Eroare EleviDAO-getSaliWithCand", se);
			se.printStackTrace();
		} catch (DBException se) {
			logger.error("Eroare EleviDAO-getSaliWithCand", se);
			se.printStackTrace();
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
		}

		logger.debug("EleviDAO-getSaliWithCand ended");

		return ret;
	}

	/**
	 * Returns, for each room of the subcommission used in the given exam, one SalaVo per distinct
	 * subject label with the number of candidates as a string. Errors are logged and the partial
	 * list is returned.
	 */
	public static ArrayList getSaliWithNecesar(int proba, int idSubcomisie,int id_proba) {

		logger.debug("EleviDAO-getSaliWithNecesar started");
		Statement st = null;
		ResultSet rs = null;
		ArrayList ret = new ArrayList();
		
		try {
			st = getConnection().createStatement();
			String candidatProba="id_sala_romana";
			String id_tip_subiect=null;
			String numeSubiect = "'Limba si literatura romana'";
			// For exam 1 there is no tipuri_subiecte join, so count(1) counts every row. For the
			// other exams count(ts.nume_tip_subiect) counts only rows whose subject name is not
			// null.
			String count = "ts.nume_tip_subiect";
			String proba_materna="";
			switch( proba ) {		
				case 1:
					candidatProba = "id_sala_romana";
					id_tip_subiect = "";
					numeSubiect = "'Limba si literatura romana'";
					count = "1";
					break;
				case 2:
					candidatProba = "id_sala_materna";
					id_tip_subiect = " inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_limba_materna";
					numeSubiect = "ts.nume_tip_subiect";
					break;
				case 3:
					candidatProba = "id_sala_proba_D";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_proba_D and ts.id_proba=").append(id_proba).toString();
					numeSubiect = "ts.nume_tip_subiect";
					proba_materna = "c.mat_probad";
					break;
				case 4:
					candidatProba = "id_sala_proba_E";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on ts.id_tip_subiect=c.id_proba_E and ts.id_proba=").append(id_proba).toString();
					numeSubiect = "ts.nume_tip_subiect";
					proba_materna = "c.mat_probae";
					break;
				case 5:
					candidatProba = "id_sala_proba_F";
					id_tip_subiect = new StringBuffer().append(" inner join tipuri_subiecte ts on (ts.id_tip_subiect=c.id_proba_F and c.sustine_f_bis = false or ts.id_tip_subiect=c.id_proba_f_bis and c.sustine_f_bis = true) and ts.id_proba=").append(id_proba).toString();
					numeSubiect = "ts.nume_tip_subiect";
					proba_materna = "c.mat_probaf";
					break;
				default:
					break;
			}
			// The GROUP BY repeats each non-aggregated expression of the label, so rows that
			// differ in sustine_sub_2007 or in the mat_ flag and mother tongue are counted apart.
			// Example: room A1 has three candidates on subject X, one of them with mat_probad true
			// and mother tongue M. This gives "X" with cnt 2 and "X - limba materna (M)" with cnt
			// 1.
			rs = st
					.executeQuery(new StringBuffer().append("select s.id_sala,s.nume_sala,")
						.append(numeSubiect)
						.append(proba_materna.length() > 0 ? new StringBuffer().append("||casewhen(").append(proba_materna).append(",' - limba materna ('||tlm.nume_tip_subiect||')','')").toString() : "")
						.append("||casewhen(c.sustine_sub_2007,' (2007)','')")
						.append(" numeTipSubiect, count(")
						.append(count)
						.append(") cnt from ")
						.append("candidat c ")
						.append("inner join ")
						.append("sali s ").append("on c.").append(candidatProba).append("=s.id_sala and s.id_subcomisie=").append(idSubcomisie)
						.append( id_tip_subiect ).append(" left join tipuri_subiecte tlm on tlm.id_tip_subiect=c.id_limba_materna ")
						.append(" group by s.id_sala,s.nume_sala, c.sustine_sub_2007, ").append(numeSubiect).append(proba_materna.length() > 0 ? new StringBuffer().append(",").append(proba_materna).append(",casewhen(").append(proba_materna).append(",tlm.nume_tip_subiect,'')").toString() : "")
						.append(" order by s.nume_sala")
					.toString());
			while (rs.next()) {
				SalaVo salaVo = new SalaVo(rs.getInt("id_sala"), rs
						.getString("nume_sala"), rs.getString("cnt"),
						rs.getString("numeTipSubiect"));
				ret.add(salaVo);
			}
		} catch (SQLException se) {
			logger.error("Eroare EleviDAO-getSaliWithCand", se);
			se.printStackTrace();
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
		}

		logger.debug("EleviDAO-getSaliWithCand ended");

		return ret;
	}

	/**
	 * Overwrites all five room columns of candidate element.getId() with the values in element.
	 * The caller must therefore fill in the current rooms for the exams it is not changing, or
	 * they will be replaced. The local conn hides the static field but holds the same shared
	 * connection.
	 */
	public static void updateElev(ElevVo element) throws DBException {
		PreparedStatement st = null;
		logger.debug("CandidatDAO-updateElev started");
		Connection conn = null;

		try {
			conn = getConnection();
			
	        st = conn.prepareStatement("update candidat set id_sala_romana=?,id_sala_proba_d=?,id_sala_proba_e=?,id_sala_proba_f=?,id_sala_materna=? where id=? ");
	        st.setInt(1,element.getIdSalaRomana());
	        st.setInt(2,element.getIdSalaProbaD());
	        st.setInt(3,element.getIdSalaProbaE());
	        st.setInt(4,element.getIdSalaProbaF());
	        st.setInt(5,element.getIdSalaLimbaMaterna());
	        st.setString(6,element.getId());
	        st.execute();

		} catch (SQLException se) {
			se.printStackTrace();
			logger.error("Eroare CandidatDAO-updateElev", se);
			throw new DBException(se);
		} finally {
			if (st != null)
				try {
					st.close();
				} catch (SQLException e) {
				}
		}
		logger.debug("CandidatDAO-updateElev ended");
	}

	/**
	 * Closes the shared connection and clears the field, so the next getConnection opens a new
	 * one. If close throws, the field keeps the old reference.
	 */
	public static void closeConnection() {
		
		try {
			if ( conn != null ) {
				conn.close();
				conn = null;
			}
		} catch (SQLException e) {
			logger.error(e);
		}

	}

	/**
	 * Looks up nume_tip_subiect for one tipuri_subiecte id. If an SQLException is thrown, it is
	 * logged and null is returned.
	 */
	public static String getNumeDisciplina(int idDisciplina) {

		logger.debug("EleviDAO-getSali started");
		Statement st = null;
		ResultSet rs = null;
		String ret = null;
		
		try {
			st = getConnection().createStatement();
			System.out.println(idDisciplina);
			rs = st.executeQuery("select * from tipuri_subiecte where id_tip_subiect = "+idDisciplina);
			
			rs.next();
			ret = rs.getString("nume_tip_subiect");
			
		} catch (SQLException se) {
			logger.error("Eroare EleviDAO-getNumeSala", se);
			se.printStackTrace();
		} finally {
			if (rs != null)
				try {rs.close();} catch (SQLException e) {}
			if (st != null)
				try {st.close();} catch (SQLException e) {}
		}

		logger.debug("EleviDAO-getNumeSala ended");
		
		return ret;
	}

	/**
	 * Metoda de stergere a elevilor dintr-o sala
	 * 
	 * @param sali - sali
	 * @param proba - idProba
	 * @throws DBException 
	 */
	public static void clearEleviWithSala( ArrayList sali, int proba ) throws DBException {
		
		String idSalaColumn1 = "";
		String idSalaColumn2 = "";
		StringBuffer sb=new StringBuffer();
		
		for(int i=0;i<sali.size();i++){
			sb.append( ((SalaVo)sali.get(i)).getIdSala() );
			sb.append(",");
		}
		String in = sb.substring(0, sb.length()-1).toString();
		
		// The first string is the SET part and the second the start of the WHERE part. Both name
		// the same column, so only candidates already placed in these rooms for this exam are
		// reset. Any other exam code leaves both empty.
		switch( proba ) {		
			case 1:
				idSalaColumn1 = "id_sala_romana=-1";
				idSalaColumn2 = "id_sala_romana in ";
				break;
			case 2:
				idSalaColumn1 = "id_sala_materna = -1";
				idSalaColumn2 = "id_sala_materna in ";
				break;
			case 3:
				idSalaColumn1 = "id_sala_proba_d=-1";
				idSalaColumn2 = "id_sala_proba_d in ";
				break;
			case 4:
				idSalaColumn1 = "id_sala_proba_e=-1";
				idSalaColumn2 = "id_sala_proba_e in ";
				break;
			case 5:
				idSalaColumn1 = "id_sala_proba_f=-1";
				idSalaColumn2 = "id_sala_proba_f in ";
				break;
			default:
				break;
		}
		
		PreparedStatement st = null;
		logger.debug("SaliDAO-clearEleviWithSala started");
		Connection conn = null;
		try {
			conn = getConnection();			
	        // Example: rooms 4 and 9 with exam 3 give "update candidat set id_sala_proba_d=-1
	        // where id_sala_proba_d in ( 4,9)".
	        st = conn.prepareStatement( new StringBuffer().append("update candidat set ").append(idSalaColumn1).append(" where ").append(idSalaColumn2).append("( ").append(in).append(")").toString() );
	        st.execute();
		} catch (SQLException se) {
			se.printStackTrace();
			logger.error("Eroare SaliDAO-clearEleviWithSala", se);
			throw new DBException(se);
		} finally {
			if (st != null)
				try {
					st.close();
				} catch (SQLException e) {
				}
		}
	}	
}
