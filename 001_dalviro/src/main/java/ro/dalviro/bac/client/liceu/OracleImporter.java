/*
 * Copies school units from sheet "Foaie1" of unitati.xls into an Oracle database over JDBC. main
 * skips the first row, reads seven cells from each remaining row by fixed column index, and
 * inserts a unit row. When the column-16 code qualifies, it also inserts an exam-centre row. Both
 * statements share the one connection cached by getOracleConnection, which main closes in its
 * finally block.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class OracleImporter {

	
	/**
	 * Created lazily by getOracleConnection and closed at the end of main; it stays null if
	 * connecting failed.
	 */
	private static Connection conn = null;
	
	public static void main(String[] args) {
		
		POIFSFileSystem fileSystem= null;
		HSSFWorkbook workbook = null;
		try {
			
			// A missing or unreadable file prints the trace and returns before any database work.
			fileSystem = new POIFSFileSystem(new FileInputStream("unitati.xls"));
			workbook = new HSSFWorkbook(fileSystem);
			
		} catch (IOException ioex) {
			ioex.printStackTrace();
			return;
		}
			
		HSSFSheet sheet = workbook.getSheet("Foaie1");
		
		Iterator rows = sheet.rowIterator();
		// sarim peste zona cu titluri
		rows.next();
		HSSFRow row = null;
		
		try {
			
			// null means the driver load or login failed and its trace was already printed, so
			// nothing is imported.
			Connection connection = getOracleConnection();
			if (connection == null)
				return;
			
			PreparedStatement ps_unit = connection.prepareStatement("insert into unitati_invatamant values (?,?,?,?,?,?)");	
			
			// id_asociere takes the next seq_asociere value for each inserted centre.
			PreparedStatement ps_centre = connection.prepareStatement("insert into centre_examen (id_centru,id_parent,nume,id_asociere) values (?,?,?,seq_asociere.nextval)");
			double id_unit = 0;
			String cod_sirues = "";
			String nume_unit = "";
			String judet = "";
			double id_parent = 0;
			String localitate = "";
			String cod_scolar = "";
			
			while(rows.hasNext()) {
				row = (HSSFRow) rows.next();
				
				// Each field is reset first so an empty cell yields 0 or "" rather than the
				// previous row's value.
				id_unit = 0;
				if ( row.getCell((short) 0) != null )
					id_unit = row.getCell((short) 0).getNumericCellValue();
				
				cod_sirues = "";
				if ( row.getCell((short) 1) != null )
					cod_sirues = row.getCell((short) 1).getStringCellValue();
				
				nume_unit = "";
				if ( row.getCell((short) 2) != null )
					nume_unit = row.getCell((short) 2).getStringCellValue();
				
				judet = "";
				if ( row.getCell((short) 4) != null )
					judet = row.getCell((short) 4).getStringCellValue();
				
				id_parent = 0;
				if ( row.getCell((short) 12) != null )
					id_parent = row.getCell((short) 12).getNumericCellValue();
				
				localitate = "";
				if ( row.getCell((short) 14) != null )
					localitate = row.getCell((short) 14).getStringCellValue();
				
				cod_scolar = "";
				if ( row.getCell((short) 16) != null )
					cod_scolar = row.getCell((short) 16).getStringCellValue();
				
				// Rows whose trimmed column-14 text is "S08", "Scoala" or empty get no insert into
				// either table.
				if(!"S08".equals(localitate.trim()) && !"Scoala".equals(localitate.trim()) && !"".equals(localitate.trim())) {
					// Casting truncates any fraction, e.g. 12.7 becomes 12.
					ps_unit.setInt(1, (int)id_unit);
					ps_unit.setInt(2, (int)id_parent);
					ps_unit.setString(3, nume_unit);
					ps_unit.setString(4, judet);
					ps_unit.setString(5, cod_sirues);
					ps_unit.setString(6, "");
					ps_unit.execute();
					
					System.err.println(cod_scolar);
					
					// A centre is added only when the code contains "CE" but not "CE/SC": "CE 3"
					// qualifies, "CE/SC" does not.
					if ( cod_scolar.trim().indexOf("CE") != -1 ) {
						
						if ( cod_scolar.trim().indexOf("CE/SC") == -1 ) {
						
							ps_centre.setInt(1, (int)id_unit);
							ps_centre.setInt(2, 0);
							ps_centre.setString(3, "");
							ps_centre.execute();
						}
					}
					
				}
				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			try {
				if (conn != null)
					conn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
	}
	
	private static Connection getOracleConnection() {
		// The first successful call stores the connection; later calls reuse it without
		// reconnecting.
		if (conn == null) {
			try {
                Class.forName("oracle.jdbc.OracleDriver");
                conn = DriverManager.getConnection("jdbc:oracle:thin:@dbhost.example:1521:orcl", "bac", "<password>");
            } catch (Exception e) {
                e.printStackTrace();
            }
		}
        return conn;
    }
}
