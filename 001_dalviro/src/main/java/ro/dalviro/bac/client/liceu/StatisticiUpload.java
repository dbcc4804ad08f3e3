/*
 * Builds a spreadsheet of how many exam grades have been entered, per county and school, from the
 * candidate tables of an Oracle database. main runs one query joining each candidate to its centre
 * and the subject types of several exam parts. It counts, per school, the candidates who sit each
 * part and those whose grade is present. It then writes one row per school to an .xls workbook
 * with Apache POI, holding the entered/total ratio of each part as a percentage. Database
 * resources are opened in main and closed in its finally block.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFDataFormat;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

public class StatisticiUpload {
	
	public static void main(String[] args) {
		//creerea query-ului
		String query =
		"select "+
"centre_log.cod_sirues,centre_log.nume_unitate_invatamant,centre_log.cod_judet,"+
"ts1.id_tip_subiect id_d,ts1.nume_tip_subiect nume_d,d1.nume_disciplina dis_d,p1.cod_proba cp_d,p1.tip_proba tp_d,p1.id_proba idp_d,"+
"ts2.id_tip_subiect id_e,ts2.nume_tip_subiect nume_e,d2.nume_disciplina dis_e,p2.cod_proba cp_e,p2.tip_proba tp_e,p2.id_proba idp_e,"+
"ts3.id_tip_subiect id_f,ts3.nume_tip_subiect nume_f,d3.nume_disciplina dis_f,p3.cod_proba cp_f,p3.tip_proba tp_f,p3.id_proba idp_f,"+
"ts4.id_tip_subiect id_mat,ts4.nume_tip_subiect nume_mat,d4.nume_disciplina dis_mat,p4.cod_proba cp_mat,p4.tip_proba tp_mat,p4.id_proba idp_mat,"+
"ts5.id_tip_subiect id_mod,ts5.nume_tip_subiect nume_mod,d5.nume_disciplina dis_mod,p5.cod_proba cp_mod,p5.tip_proba tp_mod,p5.id_proba idp_mod,"+
"rom_oral_admis,mat_oral_admis,mod_oral_admis,"+
"rom_scris,"+
"rom_oral,"+
"mat_scris,"+
"mat_oral,"+
"nota_limba_moderna,"+
"nota_proba_d,"+
"nota_proba_e,"+
"nota_proba_f, cod_judet "+
"from candidat "+
"left join (tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d "+
"left join (tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e "+
"left join (tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f "+
"left join (tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna "+
"left join (tipuri_subiecte ts5 inner join probe p5 on ts5.id_proba=p5.id_proba inner join discipline d5 on ts5.id_disciplina=d5.id_disciplina) on ts5.id_tip_subiect =  id_limba_moderna "+		
"inner join centre_log on centre_log.id_centru = candidat.id_centru "+
"order by centre_log.cod_judet,centre_log.id_centru\n";

		// The list stays empty and the query has no placeholders, so the binding loop below sets
		// nothing.
		List params = new ArrayList();
		//conectarea
		Connection oracleConnection = getOracleConnection();
		// Without a connection, main ends before any workbook or file is created.
		if (oracleConnection == null)
			return;
		PreparedStatement statement = null; 
		ResultSet resultSet = null;                         
		try{ 
			statement = oracleConnection.prepareStatement(query);
			Iterator it = params.iterator();
			int i = 1;
			while (it.hasNext()) {
				statement.setString(i++, (String)it.next());
			}
			resultSet = statement.executeQuery();
			//creeaza fisierul excel
			HSSFWorkbook wb = new HSSFWorkbook();
	                HSSFSheet sheet = wb.createSheet("Sheet 1");
	                HSSFRow row = sheet.createRow(0);
	                String[] stats = new String[]{"A oral total","A oral introdusi",
	                			"B total","B introdusi",
	                			"MAT oral total","MAT oral introdusi",
	                			"A scris total","A scris introdusi",
	                			"MAT scris total","MAT scris introdusi",
	                			"D total","D introdusi",
	                			"E total","E introdusi",
	                			"F total","F introdusi"};
	                String[] probe = new String[]{
	                			"Limba si literatura romana - oral ",
	                			"Limba si literatura moderna",
	                			"Limba si literatura materna - oral",
	                			"Limba si literatura romana - scris",
	                			"Limba si literatura materna - scris",
	                			"Proba D","Proba E","Proba F"};
	                // Maps each school key to its own map of counters. Insertion order is kept, so
	                // rows come out in the query's order, by county code and then centre.
	                LinkedHashMap result = new LinkedHashMap();
			while (resultSet.next()) {
				// The key is the county code and the school name joined by a semicolon. Rows of
				// the same school add to one set of counters.
				String judet = new StringBuffer().append(resultSet.getString(3))
					.append(";").append(resultSet.getString(2)).toString();
				//3=cod_judet  2=nume_U.I.
				LinkedHashMap stat = (LinkedHashMap) result.get(judet);
				// Counters start at 0. The two mother-tongue totals start at -1, which marks a
				// school with no mother-tongue candidates.
				if(stat==null){
					stat = new LinkedHashMap();
					stat.put("A oral total",new Integer(0));
					stat.put("A oral introdusi",new Integer(0));
					stat.put("B total",new Integer(0));
					stat.put("B introdusi",new Integer(0));
					stat.put("MAT oral total",new Integer(-1));
					stat.put("MAT oral introdusi",new Integer(0));
					stat.put("A scris total",new Integer(0));
					stat.put("A scris introdusi",new Integer(0));
					stat.put("MAT scris total",new Integer(-1));
					stat.put("MAT scris introdusi",new Integer(0));
					stat.put("D total",new Integer(0));
					stat.put("D introdusi",new Integer(0));
					stat.put("E total",new Integer(0));
					stat.put("E introdusi",new Integer(0));
					stat.put("F total",new Integer(0));
					stat.put("F introdusi",new Integer(0));
					result.put(judet, stat);
				}
				Integer intValue = null;
				// Every row adds one to the oral Romanian total, whatever its grades.
				Integer aOralTT = (Integer)stat.get("A oral total");
				if(aOralTT==null){
					stat.put("A oral total",new Integer(1));
				}else{
					stat.put("A oral total",new Integer(aOralTT.intValue()+1));
				}
				// getDouble gives 0 for SQL NULL, so a candidate counts as entered only with a
				// nonzero grade or an admitted flag equal to 1.
				if((resultSet.getDouble("rom_oral")>0 ||
						resultSet.getDouble("rom_oral")<0 )
						|| resultSet.getInt("rom_oral_admis")==1){
					intValue = null;
					intValue = (Integer)stat.get("A oral introdusi");
					if(intValue==null){
						stat.put("A oral introdusi",new Integer(1));
					}else{
						stat.put("A oral introdusi",new Integer(intValue.intValue()+1));
					}
				}
				Integer aBT = (Integer)stat.get("B total");
				if(aBT==null){
					stat.put("B total",new Integer(1));
				}else{
					stat.put("B total",new Integer(aBT.intValue()+1));
				}
				if((resultSet.getDouble("nota_limba_moderna")>0 ||
						resultSet.getDouble("nota_limba_moderna")<0 )
						|| resultSet.getInt("mod_oral_admis")==1){
					intValue = null;
					intValue = (Integer)stat.get("B introdusi");
					if(intValue==null){
						stat.put("B introdusi",new Integer(1));
					}else{
						stat.put("B introdusi",new Integer(intValue.intValue()+1));
					}
				}
				// -1 inseamna ca unitatea nu are candidati la limba materna
				if(resultSet.getInt("id_mat")>0){
					intValue = null;
					intValue = (Integer)stat.get("MAT oral total");
					// The first mother-tongue candidate replaces the -1 marker with 1, not 0.
					// Later candidates add one as usual.
					if(intValue==null || intValue.intValue() == -1){
						stat.put("MAT oral total",new Integer(1));
					}else{
						stat.put("MAT oral total",new Integer(intValue.intValue()+1));
					}
				}
				if(resultSet.getInt("id_mat")>0){	
					if(((resultSet.getDouble("mat_oral")>0 ||
						resultSet.getDouble("mat_oral")<0 )
						|| resultSet.getInt("mat_oral_admis")==1)){
						intValue = null;
						intValue = (Integer)stat.get("MAT oral introdusi");
						if(intValue==null){
							stat.put("MAT oral introdusi",new Integer(1));
						}else{
							stat.put("MAT oral introdusi",new Integer(intValue.intValue()+1));
						}
					}
				}
				intValue = null;
				Integer aScT = (Integer)stat.get("A scris total");		
				if(aScT==null){
					stat.put("A scris total",new Integer(1));
				}else{
					stat.put("A scris total",new Integer(aScT.intValue()+1));
				}
				// The written Romanian test has no admitted flag here, so only a nonzero grade
				// counts it as entered.
				if((resultSet.getDouble("rom_scris")>0 ||
						resultSet.getDouble("rom_scris")<0 )){
					intValue = null;
					intValue = (Integer)stat.get("A scris introdusi");
					if(intValue==null){
						stat.put("A scris introdusi",new Integer(1));
					}else{
						stat.put("A scris introdusi",new Integer(intValue.intValue()+1));
					}
				}
				if(resultSet.getInt("id_mat")>0){
					intValue = null;
					intValue = (Integer)stat.get("MAT scris total");
					if(intValue==null || intValue.intValue() == -1){
						stat.put("MAT scris total",new Integer(1));
					}else{
						stat.put("MAT scris total",new Integer(intValue.intValue()+1));
					}
				}
				if(resultSet.getInt("id_mat")>0){
					// As for the oral part, the written mother-tongue grade counts only for
					// candidates who have a mother-tongue subject.
					if(((resultSet.getDouble("mat_scris")>0 ||
						resultSet.getDouble("mat_scris")<0 ))){
						intValue = null;
						intValue = (Integer)stat.get("MAT scris introdusi");
						if(intValue==null){
							stat.put("MAT scris introdusi",new Integer(1));
						}else{
							stat.put("MAT scris introdusi",new Integer(intValue.intValue()+1));
						}
					}
				}
				intValue = null;
				Integer aDT = (Integer)stat.get("D total");
				if(aDT==null){
					stat.put("D total",new Integer(1));
				}else{
					stat.put("D total",new Integer(aDT.intValue()+1));
				}
				// For tests D, E and F every candidate adds to the total, and a nonzero grade,
				// NULL read as 0, adds to the entered count.
				if(resultSet.getDouble("nota_proba_d") != 0){
					intValue = null;
					intValue = (Integer)stat.get("D introdusi");
					if(intValue==null){
						stat.put("D introdusi",new Integer(1));
					}else{
						stat.put("D introdusi",new Integer(intValue.intValue()+1));
					}
				}
				intValue = null;
				Integer aET = (Integer)stat.get("E total");
				if(aET==null){
					stat.put("E total",new Integer(1));
				}else{
					stat.put("E total",new Integer(aET.intValue()+1));
				}
				if(resultSet.getDouble("nota_proba_e") != 0){
					intValue = null;
					intValue = (Integer)stat.get("E introdusi");
					if(intValue==null){
						stat.put("E introdusi",new Integer(1));
					}else{
						stat.put("E introdusi",new Integer(intValue.intValue()+1));
					}
				}
				intValue = null;
				Integer aFT = (Integer)stat.get("F total");
				if(aFT==null){
					stat.put("F total",new Integer(1));
				}else{
					stat.put("F total",new Integer(aFT.intValue()+1));
				}
				if(resultSet.getDouble("nota_proba_F") != 0){
					intValue = null;
					intValue = (Integer)stat.get("F introdusi");
					if(intValue==null){
						stat.put("F introdusi",new Integer(1));
					}else{
						stat.put("F introdusi",new Integer(intValue.intValue()+1));
					}
				}
			}//creeaza celule
			HSSFCellStyle style = wb.createCellStyle();	
			// The built-in percent format shows a stored ratio such as 0.75 as 75.00%.
			short format = HSSFDataFormat.getBuiltinFormat("0.00%");
			style.setDataFormat(format);
			// With no candidate rows, no rows are written and the workbook keeps only the empty
			// row created earlier.
			if(result!=null && result.size()>0){
				Set keys = result.keySet();	
				int rc = 0;
				// The header goes in row 0 and rc moves to 1, so school rows start right below it.
				row = sheet.createRow((short)rc++);				
				row.createCell((short)0).setEncoding(HSSFCell.ENCODING_UTF_16);
				row.createCell((short)1).setEncoding(HSSFCell.ENCODING_UTF_16);
				row.getCell((short)0).setCellValue("JUDET");
				row.getCell((short)1).setCellValue("NUME_UNITATE_INVATAMANT");
				// Test names fill columns 2 to 9, one for each entry of probe, after the county
				// and school columns.
				for(i=0;i<probe.length;i++){//eu insert numele coloanelor de proba
					row.createCell((short)(i+2)).setEncoding(HSSFCell.ENCODING_UTF_16);
					row.getCell((short)(i+2)).setCellValue(probe[i]);
				}
				Iterator keysIterator = keys.iterator();				
				while(keysIterator.hasNext()){
					String key = (String)keysIterator.next();				
					// The key is split back into its county code and school name for the first two
					// columns.
					String[] splitKeys = key.split("\\;");
					row = sheet.createRow((short)rc);					
						row.createCell((short)0).setEncoding(HSSFCell.ENCODING_UTF_16);
						row.createCell((short)1).setEncoding(HSSFCell.ENCODING_UTF_16);
						row.getCell((short)0).setCellValue(splitKeys[0]);
						row.getCell((short)1).setCellValue(splitKeys[1]);
						for(i=0;i<probe.length;i++){
							row.createCell((short)(i+2)).setEncoding(HSSFCell.ENCODING_UTF_16);
							row.getCell((short)(i+2)).setCellValue(probe[i]);
						}
						// stats holds pairs of total and entered names. At each odd i the pair at
						// i-1 and i goes to column i/2+2, so i=1 fills column 2 and i=15 fills
						// column 9, which replaces the test names written there just before.
						for(i=0;i<stats.length;i++){
							if((i+1)%2==0){
								// perechi (total, introdusi) la indicii i-1, i
								String tt = stats[i-1];
								Integer aoralTT = (Integer)((Map)result.get(key)).get(tt);
								String ii = stats[i];
								Integer aoralII  = (Integer)((Map)result.get(key)).get(ii);
								row.createCell((short)(i/2+2)).setEncoding(HSSFCell.ENCODING_UTF_16);
								// Example: a total of 20 with 15 entered stores 0.75, shown as
								// 75.00%. A total of 0, or a -1 mother-tongue marker, leaves an
								// empty string.
								if(aoralTT.intValue()>0){
									row.getCell((short)(i/2+2)).setCellValue(
										aoralII.doubleValue() / aoralTT.doubleValue());
									row.getCell((short)(i/2+2)).setCellStyle(style);
								}else{
									row.getCell((short)(i/2+2)).setCellValue("");									
								}								
							}
						}
					rc++;
				}							
			}
			// The workbook goes to a fixed path on the local disk. The inner finally closes the
			// stream even when the write throws.
			FileOutputStream out = new FileOutputStream("d:\\rezultate\\testare.xls");
			try {
				wb.write(out);
			} finally {
				out.close();
			}
		}catch(SQLException e){
			// SQL and file errors are only printed. main ends normally and resources are still
			// closed in finally.
			e.printStackTrace();
		}catch(FileNotFoundException  e){
			e.printStackTrace();
		}catch(IOException  e){
			e.printStackTrace();
		}finally{
			//eliberare resurse legate de conexiuna cu baza de date
			if (resultSet != null)
				try { 
					resultSet.close(); 
				} catch (SQLException e) { }
			if (statement != null)
				try { 
					statement.close(); 
				} catch (SQLException e) { }
			if (oracleConnection != null)
				try { 
					oracleConnection.close(); 
				} catch (SQLException e) { }
		}
	}
	
	/**
	 * Loads the Oracle thin driver and connects to a local instance. Any failure, driver or
	 * connection, is printed and yields null, which main checks before going on.
	 */
	private static Connection getOracleConnection() {
		Connection oracleConnection = null;
		try {
			Class.forName("oracle.jdbc.OracleDriver");
			oracleConnection = DriverManager.getConnection(  
					  "jdbc:oracle:thin:@localhost:1522:bac04", "bacweb", "PASSWORD"); 
		}catch (Exception e) {
			e.printStackTrace();
			oracleConnection = null;
		}
		return oracleConnection;		
	}
	
	/**
	 * Opens a file-based HSQLDB database under the data directory, with the same rule that any
	 * failure is printed and returns null.
	 */
	public static Connection getHSQLConnection(){  
        Connection conn = null;  
        try {  
            Class.forName("org.hsqldb.jdbcDriver");  
            conn = DriverManager.getConnection("jdbc:hsqldb:file:data/bacalaureat", "sa", "");   
        } catch (Exception e) {  
            e.printStackTrace();    
            return null;  
        }       
        return conn;  
    } 

}
