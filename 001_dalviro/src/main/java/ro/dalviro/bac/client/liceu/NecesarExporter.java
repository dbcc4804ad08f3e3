/*
 * Writes a ;;-separated report from the Oracle database: one header line per centre whose county
 * code is B, followed by one line per subject type with a positive count from a per-centre query.
 * main runs the centre query once and reuses one prepared statement for every centre, binding the
 * centre id to all five placeholders. The writer is closed in an inner finally and the connection
 * in the outer one, so both are released when a query or write fails.
 */
package ro.dalviro.bac.client.liceu;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class NecesarExporter {
	
	public static void main( String[] args ) {
		Connection hsqlCon=null;
		Connection oracCon=null;
		
		String lSep=System.getProperty( "line.separator" );
		try{
			oracCon=getOracleConnection();
			if (oracCon==null)
				return;
			Statement lStmnOracle=oracCon.createStatement();
			Statement lStmnHsql=oracCon.createStatement();
			
			// For each subject type outside exam id 7, the CASE chooses by the type's exam id
			// which grade column is tested for zero or null, and all branches but the last also
			// require the matching candidate column to equal the type; every branch filters on the
			// same centre id, and the fifth result column holds the count.
			PreparedStatement lStmnOracle2=oracCon.prepareStatement( "select d.nume_disciplina,p.cod_proba,p.tip_proba,ts.nume_tip_subiect,                      (case when ts.id_proba=3 THEN (select  count(*) from candidat where                                            nvl(media,0.0)<>-1                                                                 and nvl(nota_proba_d,0.0)=0.0 and candidat.id_proba_D=ts.id_tip_subiect  and id_centru = ?                     )                       when ts.id_proba in (4,5) THEN (select  count(*) from candidat where                     nvl(media,0.0)<>-1                       and nvl(nota_proba_e,0.0)=0.0 and candidat.id_proba_E=ts.id_tip_subiect and ts.id_tip_subiect<>193  and id_centru = ?)                     when ts.id_proba in (6,8) THEN (select  count(*) from candidat where                      nvl(nota_proba_f,0.0)=0.0 and candidat.id_proba_F=ts.id_tip_subiect and ts.id_tip_subiect not in (192,194)  and id_centru = ?)                     when ts.id_proba=2 THEN (select  count(*) from candidat where                      nvl(mat_scris,0.0)=0.0 and candidat.id_limba_materna=ts.id_tip_subiect  and id_centru = ?)                     else                      (select count(*) from candidat where                      nvl(rom_scris,0.0)=0.0  and id_centru = ?)                     end)                     as nr_plicuri                      from                      tipuri_subiecte ts                      inner join probe p                      on ts.id_proba=p.id_proba                      inner join discipline d                      on ts.id_disciplina=d.id_disciplina                       where ts.id_proba not in (7)                     order by p.cod_proba,p.tip_proba,d.nume_disciplina " 
			); 
			ResultSet lRsOracle = lStmnOracle.executeQuery("SELECT a.id_centru, a.cod_sirues, a.nume_unitate_invatamant,       a.localitate, a.cod_judet, a.data_upload, a.numar_candidati  FROM centre_log a where a.cod_judet ='B' order by a.id_centru");
			BufferedWriter lBw= new BufferedWriter( new OutputStreamWriter( new FileOutputStream( "d:/ttt.csv" ), "UNICODE" ) );
			try{
			while (lRsOracle.next()){
				int lCentru=lRsOracle.getInt(1);
				 System.err.println("centru = "+lCentru);
				 // The header holds the second and third centre columns, each followed by ;;.
				 String lLinie=lRsOracle.getString(2)+";;"+lRsOracle.getString(3)+";;";
				lBw.write(lLinie+lSep );
				 lStmnOracle2.setInt(1,lCentru );
				 lStmnOracle2.setInt(2,lCentru );
				 lStmnOracle2.setInt(3,lCentru );
				 lStmnOracle2.setInt(4,lCentru );
				 lStmnOracle2.setInt(5,lCentru );

				 ResultSet lRsOracle2=lStmnOracle2.executeQuery();
				 
				 while (lRsOracle2.next( )){
					 // Rows with a count of zero are skipped; a row with discipline X, code A,
					 // type b, subject S and count 12 is written as ;;X;;A;;b;;S;;12;;.
					 if (lRsOracle2.getInt(5)>0) {
						 lLinie=";;"+lRsOracle2.getString(1)+";;"+lRsOracle2.getString(2)+";;"+lRsOracle2.getString(3)+";;"+lRsOracle2.getString(4)+";;"+lRsOracle2.getString(5)+";;";
						lBw.write(lLinie+lSep );
					 }
					}
				 // Flushing after each centre keeps the file complete up to the last finished
				 // centre if a later step fails.
				 lBw.flush(); 
				
			}
			lBw.flush();
			} finally {
			lBw.close();
			}

		} catch( SQLException e ) {
			e.printStackTrace();
		} catch( FileNotFoundException e ) {
			e.printStackTrace();
		} catch( UnsupportedEncodingException e ) {
			e.printStackTrace();
		} catch( IOException e ) {
			e.printStackTrace();
		} finally {
			try {
				if (oracCon!=null)
					oracCon.close();
			} catch( SQLException e ) {
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Returns null after printing the error if the driver or connection fails; main then returns
	 * before opening the output file.
	 */
	private static Connection getOracleConnection() {
		try {
			Class.forName( "oracle.jdbc.OracleDriver" );
			return DriverManager.getConnection( "jdbc:oracle:thin:@db.example:1521:orcl", "dbuser", "<password>" );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	public static Connection getHSQLConnection() {
		try {
			Class.forName( "org.hsqldb.jdbcDriver" );
			return DriverManager.getConnection( "jdbc:hsqldb:file:data/bacalaureat", "sa", "" );
		} catch( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

}
