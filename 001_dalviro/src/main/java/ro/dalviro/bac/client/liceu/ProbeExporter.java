/*
 * For each county, counts the candidates who still have no grade in each exam and writes one .xls
 * workbook per county listing these counts by school and subject. One query joins each candidate
 * with up to five chosen subject types, their exam and discipline, and the centre, sorted by
 * county and then centre. main groups the rows by county: when cod_judet changes, it writes out
 * the previous county's data and opens a new workbook and file. Rows are tallied into an ordered
 * map from school key to eight exam categories to subject id to a five-value record ending in the
 * count.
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

public class ProbeExporter {
	public static void main(String[] args) {
		Connection cn = null;
		FileOutputStream fos = null;
		String lineSeparator=System.getProperty("line.separator");
		try {
			cn = getOracleConnection();
			if (cn == null) {
				return;
			}
			cn.createStatement();
			cn.createStatement();
			// Each subject type is left-joined, so a candidate without that choice gets NULL
			// columns; getInt reads these as 0 and the id > 0 checks below skip them. The inner
			// join to centre_log drops candidates whose centre is not there. Sorting by cod_judet
			// first is required, because the loop starts a new file whenever the county changes.
			PreparedStatement st=cn.prepareStatement("select \n"+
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
					"left join (tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d \n"+
					"left join (tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e \n"+
					"left join (tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f \n"+
					"left join (tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna \n"+
					"left join (tipuri_subiecte ts5 inner join probe p5 on ts5.id_proba=p5.id_proba inner join discipline d5 on ts5.id_disciplina=d5.id_disciplina) on ts5.id_tip_subiect =  id_limba_moderna \n"+
					"inner join centre_log on centre_log.id_centru = candidat.id_centru \n"+
					"order by cod_judet,candidat.id_centru\n"
					);

			// Fixes the order of exam sections under each school in the sheet; these names must
			// match the category keys created for each school below, or data.get(k).get(pr)
			// returns null.
			String[] probe={"A scris","A oral","B","MAT scris","MAT oral","D","E","F"};
			HSSFWorkbook workbook = null;
			HSSFSheet sheet=null;
			workbook = null;

			ResultSet rs=st.executeQuery();
			String key=null;
			// unit key -> exam -> subject id -> {discipline, exam code, exam type, subject name, count}
			LinkedHashMap<String,HashMap<String,Map<String, Object[]>>> data=null;
			String judet=null;
			while ( rs.next() ){
				// Detects a county change; while judet is still null, the first row always enters,
				// so workbook, fos and data are set up before any row is tallied.
				if (!rs.getString("cod_judet").equals(judet)){
					if (judet!=null){
						Set<String>  ks=data.keySet();
						int nRow=0;
						// A school row holds its code and name in columns 0 and 1, and each
						// subject under it gets its own row in columns 2 to 6. nRow++ after the
						// inner loops steps past the last subject row, so a school with two
						// counted subjects fills rows 0 to 2 and the next school starts at row 3.
						sheet = workbook.createSheet("Sheet 1");
						for(String k:ks){
							String[] fields=k.split("\\;");
							HSSFRow row = sheet.createRow((short)nRow);
							// UTF-16 cell encoding lets names with characters outside Latin-1 be
							// stored.
							row.createCell((short)0).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short)1).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.getCell((short)0).setCellValue(fields[0]);
							row.getCell((short)1).setCellValue(fields[1]);
							for(int i=0;i<probe.length;i++){
								String pr=probe[i];
								// Never null, because every school key gets all eight category
								// maps when first seen; an empty map just adds no rows.
								Map<String, Object[]> m1=data.get(k).get(pr);
								Iterator it=m1.keySet().iterator();
								while (it.hasNext()){
									nRow++;
									String anyKey=(String)it.next();
									Object[] imp=m1.get(anyKey);
									row = sheet.createRow((short)nRow);
									row.createCell((short)2).setEncoding(HSSFCell.ENCODING_UTF_16);
									row.createCell((short)3).setEncoding(HSSFCell.ENCODING_UTF_16);
									row.createCell((short)4).setEncoding(HSSFCell.ENCODING_UTF_16);
									row.createCell((short)5).setEncoding(HSSFCell.ENCODING_UTF_16);
									row.createCell((short)6).setEncoding(HSSFCell.ENCODING_UTF_16);
									// The record holds discipline, exam code, exam type, subject
									// type name and count, in that order.
									row.getCell((short)2).setCellValue(imp[0].toString());
									row.getCell((short)3).setCellValue(imp[1].toString());
									row.getCell((short)4).setCellValue(imp[2].toString());
									row.getCell((short)5).setCellValue(imp[3].toString());
									row.getCell((short)6).setCellValue(imp[4].toString());
								}
							}
							nRow++;
						}
						// Writes and closes the file opened for the previous county before fos is
						// replaced below.
						workbook.write(fos);
						fos.close();
					}
					workbook = new HSSFWorkbook();
					judet=rs.getString("cod_judet");
					// One file per county, named by its code; an existing file of that name is
					// overwritten.
					fos = new FileOutputStream("d:/necesar/"+judet+".xls");
					data =new LinkedHashMap<String,HashMap<String,Map<String, Object[]>>>();
				}
				// The school key joins code and name with ';' and is split apart again when the
				// sheet is written, where only the first two fields are used.
				key=rs.getString(1)+";"+rs.getString(2);
				HashMap<String,Map<String, Object[]>> m=data.get(key);
				// A school's first row creates all eight categories. Each category is a TreeMap,
				// so subjects are listed by their id as a string: id "10" sorts before "9".
				if (m==null){
					m=new LinkedHashMap<String,Map<String, Object[]>>();
					m.put("A scris",new TreeMap<String, Object[]>());
					m.put("A oral",new TreeMap<String, Object[]>());
					m.put("B",new TreeMap<String, Object[]>());
					m.put("MAT scris",new TreeMap<String, Object[]>());
					m.put("MAT oral",new TreeMap<String, Object[]>());
					m.put("D",new TreeMap<String, Object[]>());
					m.put("E",new TreeMap<String, Object[]>());
					m.put("F",new TreeMap<String, Object[]>());
					data.put(key,m);
				}
				Map<String, Object[]> m1=null;
				// getDouble returns 0 for a NULL grade, so both a missing and a zero grade count
				// as still needing the exam. Romanian written and oral have no subject id in the
				// query, so they use the fixed key "0" and a fixed record, giving one line per
				// school.
				if (rs.getDouble("rom_scris")==0){
					m1=m.get("A scris");
					int index=0;
					Object[] imp=m1.get(index+"");
					if (imp==null){
						 imp =new Object[]{ "Limba si literatura romana","A","Scris","Limba romana",new Integer(1)};
						m.get("A scris").put(index+"",imp);
					} else {
						// The same array stays in the map, so replacing its count in place is
						// enough; each matching row adds 1.
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				if (rs.getDouble("rom_oral")==0 && rs.getInt("rom_oral_admis")==0){
					m1=m.get("A oral");
					int index=0;
					Object[] imp=m1.get(index+"");
					if (imp==null){
						 imp =new Object[]{ "Limba si literatura romana","A","Oral","Limba romana",new Integer(1)};
						m.get("A oral").put(index+"",imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				// id_mod comes from the join on id_limba_moderna. Candidates without it read 0 and
				// are skipped, as are those with a grade or a nonzero mod_oral_admis.
				if (rs.getInt("id_mod")>0 && rs.getDouble("nota_limba_moderna")==0 && rs.getInt("mod_oral_admis")==0){
					m1=m.get("B");
					Object[] imp=m1.get(rs.getString("id_mod"));
					if (imp==null){
						 imp =new Object[]{ rs.getString("dis_mod"),rs.getString("cp_mod"),rs.getString("tp_mod"),rs.getString("nume_mod"),new Integer(1)};
						m.get("B").put(rs.getString("id_mod"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}

				// id_mat comes from the join on id_limba_materna; written and oral are tallied
				// separately, each keyed by that subject id.
				if (rs.getInt("id_mat")>0 && rs.getDouble("mat_scris")==0){
					m1=m.get("MAT scris");
					Object[] imp=m1.get(rs.getString("id_mat"));
					if (imp==null){
						 imp =new Object[]{ rs.getString("dis_mat"),rs.getString("cp_mat"),rs.getString("tp_mat"),rs.getString("nume_mat"),new Integer(1)};
						m.get("MAT scris").put(rs.getString("id_mat"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				if (rs.getInt("id_mat")>0 && rs.getDouble("mat_oral")==0 && rs.getInt("mat_oral_admis")==0){
					m1=m.get("MAT oral");
					Object[] imp=m1.get(rs.getString("id_mat"));
					if (imp==null){
						 // Uses the literal "Oral" as the exam type instead of the tp_mat column.
						 imp =new Object[]{ rs.getString("dis_mat"),rs.getString("cp_mat"),"Oral",rs.getString("nume_mat"),new Integer(1)};
						m.get("MAT oral").put(rs.getString("id_mat"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				// D, E and F follow the same rule: a row counts when the candidate chose a subject
				// type and has no grade for that exam.
				if (rs.getInt("id_d")>0 && rs.getDouble("nota_proba_d")==0){
					m1=m.get("D");
					Object[] imp=m1.get(rs.getString("id_d"));
					if (imp==null){
						 imp =new Object[]{ rs.getString("dis_d"),rs.getString("cp_d"),rs.getString("tp_d"),rs.getString("nume_d"),new Integer(1)};
						m.get("D").put(rs.getString("id_d"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				if (rs.getInt("id_e")>0 && rs.getDouble("nota_proba_e")==0){
					m1=m.get("E");
					Object[] imp=m1.get(rs.getString("id_e"));
					if (imp==null){
						 imp =new Object[]{ rs.getString("dis_e"),rs.getString("cp_e"),rs.getString("tp_e"),rs.getString("nume_e"),new Integer(1)};
						m.get("E").put(rs.getString("id_e"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
				if (rs.getInt("id_f")>0 && rs.getDouble("nota_proba_f")==0){
					m1=m.get("F");
					Object[] imp=m1.get(rs.getString("id_f"));
					if (imp==null){
						 imp =new Object[]{ rs.getString("dis_f"),rs.getString("cp_f"),rs.getString("tp_f"),rs.getString("nume_f"),new Integer(1)};
						m.get("F").put(rs.getString("id_f"),imp);
					} else {
						imp[4]=new Integer(((Integer)imp[4]).intValue()+1);
					}
				}
			}
			// ultimul judet:
			if (data!=null && data.size()>0){
				// The last county never sees a change of cod_judet, so its data is written here;
				// with no result rows, data stays null and no file is written.
				Set<String>  ks=data.keySet();
				int nRow=0;
				sheet = workbook.createSheet("Sheet 1");
				HSSFRow row=null;
				for(String k:ks){
					String[] fields=k.split("\\;");
					row = sheet.createRow((short)nRow);
					row.createCell((short)0).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.createCell((short)1).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.getCell((short)0).setCellValue(fields[0]);
					row.getCell((short)1).setCellValue(fields[1]);
					for(int i=0;i<probe.length;i++){
						String pr=probe[i];
						Map<String, Object[]> m1=data.get(k).get(pr);
						Iterator it=m1.keySet().iterator();
						while (it.hasNext()){
							nRow++;
							String anyKey=(String)it.next();
							Object[] imp=m1.get(anyKey);
							row = sheet.createRow((short)nRow);
							row.createCell((short)2).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short)3).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short)4).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short)5).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.createCell((short)6).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.getCell((short)2).setCellValue(imp[0].toString());
							row.getCell((short)3).setCellValue(imp[1].toString());
							row.getCell((short)4).setCellValue(imp[2].toString());
							row.getCell((short)5).setCellValue(imp[3].toString());
							row.getCell((short)6).setCellValue(imp[4].toString());
						}
					}
					nRow++;
				}
				workbook.write(fos);
				fos.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Also closes the current file when an exception stops the run before its workbook
				// is written.
				if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				if (cn != null) {
					cn.close();
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads the Oracle driver and connects; any failure is printed and gives null, which makes
	 * main return early.
	 */
	private static Connection getOracleConnection() {
		try {
			 Class.forName("oracle.jdbc.OracleDriver");

			 Connection conn =DriverManager.getConnection("jdbc:oracle:thin:@localhost:1522:bac04", "bacweb","PASSWORD_PLACEHOLDER");
			 return conn;
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		return null;
	}

	/**
	 * Opens the file-based HSQLDB database under data/bacalaureat relative to the working
	 * directory, or returns null on failure.
	 */
	public static Connection getHSQLConnection() {
		try {
			Class.forName("org.hsqldb.jdbcDriver");
			return DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat","sa", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
