/*
 * Counts, per exam section and subject, the candidates whose grade for that section reads as zero,
 * and writes the counts to an Excel sheet. main gets a connection from getOracleConnection and
 * runs one query that resolves each candidate's subject choices to names and probe codes. It then
 * fills a nested map: group key, then section label, then subject id, then a five-element row of
 * discipline, probe code, probe type, subject name and count. Finally it walks that map in the
 * order given by lista, writes the rows and saves the workbook. getHSQLConnection opens a
 * file-based HSQLDB database instead.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class TaraExporter {
	public static void main(String[] args){
		Connection c = null;
		FileOutputStream fileOut = null;
		
		String newLine = System.getProperty("line.separator");
		try {
			// getOracleConnection returns null on any failure, so main then returns without
			// creating the output file.
			c = getOracleConnection();
			if (c == null) return;
			
			Statement stmt1 = c.createStatement();
			
			Statement stmt2 = c.createStatement();
			// Each of the five left joins turns one subject slot into type, probe and discipline
			// columns with a matching alias suffix. A candidate with an empty slot still comes
			// back, with null ids that getInt reads as 0. The inner join drops candidates whose
			// center has no row in centre_log.
			PreparedStatement stmt3 = c.prepareStatement("select \n"+
					"centre_log.cod_sirues,centre_log.nume_unitate_invatamant,\n"+
					"ts1.id_tip_subiect id_d,ts1.nume_tip_subiect nume_d,d1.nume_disciplina dis_d,p1.cod_proba cp_d,p1.tip_proba tp_d,p1.id_proba idp_d,\n"+
					"ts2.id_tip_subiect id_e,ts2.nume_tip_subiect nume_e,d2.nume_disciplina dis_e,p2.cod_proba cp_e,p2.tip_proba tp_e,p2.id_proba idp_e,\n"+
					"ts3.id_tip_subiect id_f,ts3.nume_tip_subiect nume_f,d3.nume_disciplina dis_f,p3.cod_proba cp_f,p3.tip_proba tp_f,p3.id_proba idp_f,\n"+
					"ts4.id_tip_subiect id_mat,ts4.nume_tip_subiect nume_mat,d4.nume_disciplina dis_mat,p4.cod_proba cp_mat,p4.tip_proba tp_mat,p4.id_proba idp_mat,\n"+
					"ts5.id_tip_subiect id_mod,ts5.nume_tip_subiect nume_mod,d5.nume_disciplina dis_mod,p5.cod_proba cp_mod,p5.tip_proba tp_mod,p5.id_proba idp_mod,\n"+
					"rom_oral_admis,mat_oral_admis,mod_oral_admis,\n"+
					"rom_scris,\n"+
					"rom_oral,\n"+
					"mat_scris,\n"+
					"mat_oral,\n"+
					"nota_limba_moderna,\n"+
					"nota_proba_d,\n"+
					"nota_proba_e,\n"+
					"nota_proba_f, cod_judet \n"+
					"from candidat \n"+
					"left join "+
					"(tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d \n"+ 
					"left join "+
					"(tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e \n"+ 
					"left join "+
					"(tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f \n"+ 
					"left join "+
					"(tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna \n"+ 
					"left join "+
					"(tipuri_subiecte ts5 inner join probe p5 on ts5.id_proba=p5.id_proba inner join discipline d5 on ts5.id_disciplina=d5.id_disciplina) on ts5.id_tip_subiect =  id_limba_moderna \n"+ 
					"inner join centre_log on centre_log.id_centru = candidat.id_centru \n"+
					"order by cod_judet,candidat.id_centru\n"
					);
			
			// Sets the order in which sections are written. Every label here must also be put into
			// each group at the lines below, or hm.get returns null and the write loop fails.
			String[] lista = {"A scris","A oral","B","MAT scris","MAT oral","D","E","F",};
			ResultSet rs1 = null;
			ResultSet rs2 = null;
			HSSFWorkbook wb = new HSSFWorkbook();
			// The file is created or truncated here, before the query runs, so it exists even when
			// nothing is written to it.
			fileOut = new FileOutputStream("d:/necesar/tara.xls");
			HSSFSheet sheet = null;
			
			ResultSet rs = stmt3.executeQuery();
			Object[] current = null;
			// Maps a group key to a LinkedHashMap, so sections keep the order in which they were
			// added.
			LinkedHashMap hm = new LinkedHashMap();
			while (rs.next()) {
				// The key is built only from fixed text, so every row goes into one group and the
				// sheet gets a single header row.
				String key = "test"+";"+"test";
				HashMap hash = (HashMap)hm.get(key);
				if(hash == null){
					// A LinkedHashMap passes the HashMap cast because it extends HashMap. Each
					// TreeMap sorts its subjects by id as strings, so "10" comes before "9".
					hash = new LinkedHashMap();
					hash.put("A scris",new TreeMap());
					hash.put("A oral",new TreeMap());
					hash.put("B",new TreeMap());
					hash.put("MAT scris",new TreeMap());
					hash.put("MAT oral",new TreeMap());
					hash.put("D",new TreeMap());
					hash.put("E",new TreeMap());
					hash.put("F",new TreeMap());
					hm.put(key,hash);
				}
				current = null;
				//Romana scris
				if(rs.getDouble("rom_scris") == 0){
					// Romanian is a single fixed subject, so both Romanian sections use the
					// constant key "0" instead of a subject id.
					current = (Object[])((Map)hash.get("A scris")).get("0");
					if ( current == null){
						// Column layout for every section: discipline, probe code, probe type,
						// subject name, then a count that starts at 1.
						Object[] row = new Object[]{"Limba si literatura romana","A","Scris","Limba romana",new Integer(1)};
						((Map)hash.get("A scris")).put("0",row);
					}else{
						// Integer cannot be changed, so the count is replaced in place. The array
						// is the one stored in the map, so no second put is needed.
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				//Romana oral
				if(rs.getDouble("rom_oral") == 0 && rs.getInt("rom_oral_admis")==0){
					current = (Object[])((Map)hash.get("A oral")).get("0");
					if ( current == null){
						Object[] row = new Object[]{"Limba si literatura romana","A","Oral","Limba romana",new Integer(1)};
						((Map)hash.get("A oral")).put("0",row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				//Limba moderna
				if(rs.getInt("id_mod")>0 && rs.getDouble("nota_limba_moderna")==0 && rs.getInt("mod_oral_admis")==0){
					current = (Object[])((Map)hash.get("B")).get(rs.getString("id_mod"));
					if ( current == null){
						Object[] row = new Object[]{rs.getString("dis_mod"),rs.getString("cp_mod"),rs.getString("tp_mod"),rs.getString("nume_mod"),new Integer(1)};
						((Map)hash.get("B")).put(rs.getString("id_mod"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				//Matematica scris
				if(rs.getInt("id_mat")>0 && rs.getDouble("mat_scris")==0){
					current = (Object[])((Map)hash.get("MAT scris")).get(rs.getString("id_mat"));
					if ( current == null){
						Object[] row = new Object[]{rs.getString("dis_mat"),rs.getString("cp_mat"),rs.getString("tp_mat"),rs.getString("nume_mat"),new Integer(1)};
						((Map)hash.get("MAT scris")).put(rs.getString("id_mat"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				//Matematica oral
				if(rs.getInt("id_mat")>0 && rs.getDouble("mat_oral")==0 && rs.getInt("mat_oral_admis")==0){
					current = (Object[])((Map)hash.get("MAT oral")).get(rs.getString("id_mat"));
					if ( current == null){
						// The probe type column is fixed to "Oral" here instead of taking tp_mat,
						// as the other sections do.
						Object[] row = new Object[]{rs.getString("dis_mat"),rs.getString("cp_mat"),"Oral",rs.getString("nume_mat"),new Integer(1)};
						((Map)hash.get("MAT oral")).put(rs.getString("id_mat"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				
				//Proba d
				if(rs.getInt("id_d")>0 && rs.getDouble("nota_proba_d") == 0){
					current = (Object[])((Map)hash.get("D")).get(rs.getString("id_d"));
					if ( current == null){
						Object[] row = new Object[]{rs.getString("dis_d"),rs.getString("cp_d"),rs.getString("tp_d"),rs.getString("nume_d"),new Integer(1)};
						((Map)hash.get("D")).put(rs.getString("id_d"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
	
				//Proba e
				if(rs.getInt("id_e")>0 && rs.getDouble("nota_proba_e") == 0){
					current = (Object[])((Map)hash.get("E")).get(rs.getString("id_e"));
					if ( current == null){
						Object[] row = new Object[]{rs.getString("dis_e"),rs.getString("cp_e"),rs.getString("tp_e"),rs.getString("nume_e"),new Integer(1)};
						((Map)hash.get("E")).put(rs.getString("id_e"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
				//Proba f
				if(rs.getInt("id_f")>0 && rs.getDouble("nota_proba_f") == 0){
					current = (Object[])((Map)hash.get("F")).get(rs.getString("id_f"));
					if ( current == null){
						Object[] row = new Object[]{rs.getString("dis_f"),rs.getString("cp_f"),rs.getString("tp_f"),rs.getString("nume_f"),new Integer(1)};
						((Map)hash.get("F")).put(rs.getString("id_f"),row);
					}else{
						current[4] = new Integer(((Integer)current[4]).intValue()+1);
					}
				}
			}
			// Each result row creates the group if it is missing, so an empty result set writes no
			// sheet and leaves the file empty.
			if(hm != null && hm.size() > 0){
				Set keys = hm.keySet();
				// Running row index shared by header rows and detail rows.
				int x = 0;
				sheet = wb.createSheet("Sheet 1");
				Iterator it = keys.iterator();
				while(it.hasNext()){
					String key = (String)it.next();
					// Splits the group key on ';' into the two header cells at columns 0 and 1.
					String[] parts = key.split("\\;");
					HSSFRow rowt = sheet.createRow((short)x);
					// HSSF cells are set to UTF-16 before a value is set, so text outside ASCII,
					// such as Romanian diacritics, is kept.
					rowt.createCell((short)0).setEncoding(HSSFCell.ENCODING_UTF_16 );
					rowt.createCell((short)1).setEncoding(HSSFCell.ENCODING_UTF_16 );
					rowt.getCell((short)0).setCellValue(parts[0]);
					rowt.getCell((short)1).setCellValue(parts[1]);
					for(int i=0;i<lista.length;i++){
						String curr_key = lista[i];
						Map hm2 = (Map)((Map)hm.get(key)).get(curr_key);
						Iterator it2 = hm2.keySet().iterator();			
						while(it2.hasNext()){
							Object obj = it2.next();
							current = (Object[])hm2.get(obj);
							// Detail rows start directly below the header. Example: header at row
							// 0 and three subjects fill rows 1 to 3. The x++ after the sections
							// then moves to row 4 for the next header.
							HSSFRow row = sheet.createRow((short)++x);
							row.createCell((short)2).setEncoding(HSSFCell.ENCODING_UTF_16 );
							row.createCell((short)3).setEncoding(HSSFCell.ENCODING_UTF_16 );
							row.createCell((short)4).setEncoding(HSSFCell.ENCODING_UTF_16 );
							row.createCell((short)5).setEncoding(HSSFCell.ENCODING_UTF_16 );
							row.createCell((short)6).setEncoding(HSSFCell.ENCODING_UTF_16 );
							row.getCell((short)2).setCellValue(current[0].toString());
							row.getCell((short)3).setCellValue(current[1].toString());
							row.getCell((short)4).setCellValue(current[2].toString());
							row.getCell((short)5).setCellValue(current[3].toString());
							// The count is written as text, not as a numeric cell.
							row.getCell((short)6).setCellValue(current[4].toString());
						}
					}
					x++;
				}
				// The stream is closed here and again in finally. The second close only runs when
				// fileOut is non-null.
				wb.write(fileOut);
				fileOut.close();				
			}			
		} catch (SQLException e) {
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			e.printStackTrace();
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}catch (IOException e) {
			e.printStackTrace();
		}finally{
			// These run on every path, so both the stream and the connection are closed even after
			// an exception.
			try {
				if (fileOut != null) fileOut.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (c != null) c.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
				
	}
	
	
	/**
	 * Loads the Oracle thin driver by name and connects to a local instance. Any failure,
	 * including a missing driver, is printed and turned into null.
	 */
	private static Connection getOracleConnection() {
		try {
			Class.forName("oracle.jdbc.OracleDriver");
			return DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:bac04","bacweb","PASSWORD_PLACEHOLDER");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Same pattern for an embedded HSQLDB database stored under data/bacalaureat, relative to the
	 * working directory.
	 */
	public static Connection getHSQLConnection() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			return DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat","sa","");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
