/*
 * Copies rows from the sheet "Foaie1" of unitati.xls into two database tables. The header row is
 * skipped, and cells are read by column index, with a missing cell giving zero or an empty string.
 * Rows whose unit type is S08, Scoala or blank are dropped. Each other row becomes a
 * unitati_invatamant record, and rows whose location type contains "CE" also get a centre_examen
 * record with parent 0 and an empty name.
 */
package ro.dalviro.bac;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;

import ro.dalviro.bac.client.liceu.exceptions.DBException;
import ro.dalviro.bac.client.liceu.utils.DBUtils;

public class Importer {
    public static void main(String[] args) {
	HSSFWorkbook workBook = null;
	try {
	    // If the file cannot be opened or parsed, the trace is printed and main returns before
	    // touching the database.
	    POIFSFileSystem fs = new POIFSFileSystem(new FileInputStream("unitati.xls"));
	    workBook = new HSSFWorkbook(fs);
	} catch (IOException e) {
	    e.printStackTrace();
	    return;
	}
	HSSFSheet sheet = workBook.getSheet("Foaie1");
	Iterator i = sheet.rowIterator();
	// skip the header row
	i.next();
	// An exception from any insert leaves the loop, so every later row is not imported.
	try {
	    Connection conn = DBUtils.getConnection("sa", "", "localhost");
	    PreparedStatement psInsUnit = conn.prepareStatement("insert into unitati_invatamant (id_unitate_invatamant,cod_sirues,nume_unitate_invatamant,localitate,cod_judet) values (?,?,?,?,?)");
	    PreparedStatement psInsCentre = conn.prepareStatement("insert into centre_examen (id_unitate,id_parent,nume)values (?,?,?)");
	    while (i.hasNext()) {
		HSSFRow row = (HSSFRow) i.next();
		// Numeric cells arrive as doubles and are truncated by the int casts below, so 1234.9
		// would be stored as 1234.
		double id = 0;
		if (row.getCell((short) 0) != null) {
		    id = row.getCell((short) 0).getNumericCellValue();
		}
		String judet = "";
		if (row.getCell((short) 1) != null) {
		    judet = row.getCell((short) 1).getStringCellValue();
		}
		String denumire = "";
		if (row.getCell((short) 2) != null) {
		    denumire = row.getCell((short) 2).getStringCellValue();
		}
		String localitate = "";
		if (row.getCell((short) 4) != null) {
		    localitate = row.getCell((short) 4).getStringCellValue();
		}
		double sirues = 0;
		if (row.getCell((short) 12) != null) {
		    sirues = row.getCell((short) 12).getNumericCellValue();
		}
		String tipUnitate = "";
		if (row.getCell((short) 14) != null) {
		    tipUnitate = row.getCell((short) 14).getStringCellValue();
		}
		String tipLocatie = "";
		if (row.getCell((short) 16) != null) {
		    tipLocatie = row.getCell((short) 16).getStringCellValue();
		}
		// Trimming means " S08 " is dropped as well, and a missing type cell counts as blank
		// because it defaults to "".
		if ("S08".equals(tipUnitate.trim()) || "Scoala".equals(tipUnitate.trim()) || "".equals(tipUnitate.trim())) {
		    continue;
		}
		psInsUnit.setInt(1, (int) id);
		psInsUnit.setInt(2, (int) sirues);
		psInsUnit.setString(3, denumire);
		psInsUnit.setString(4, localitate);
		psInsUnit.setString(5, judet);
		psInsUnit.execute();
		System.err.println(tipLocatie);
		// The test is a case-sensitive substring match, so any location type with "CE" anywhere in
		// it, such as "XCE", qualifies.
		if (tipLocatie.trim().indexOf("CE") != -1) {
		    psInsCentre.setInt(1, (int) id);
		    psInsCentre.setInt(2, 0);
		    psInsCentre.setString(3, "");
		    psInsCentre.execute();
		}
	    }

	} catch (DBException e) {
	    e.printStackTrace();
	} catch (SQLException e) {
	    e.printStackTrace();
	}
    }
}
