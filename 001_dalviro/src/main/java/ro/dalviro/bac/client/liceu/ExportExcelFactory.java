/*
 * Runs a SQL query and copies its result into one or more .xls files, with a header row of column
 * names and one text cell per value. generateExcel binds the string parameters in order and fills
 * an HSSF sheet row by row. After every 10000 data rows it writes the workbook out and starts a
 * new numbered file, so each file holds at most 10000 data rows plus the header. main supplies a
 * candidate query that joins subjects, probes, disciplines, centres and schools, with no
 * parameters and no stream.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Generate an Excel report
 */
public class ExportExcelFactory
{
	public ExportExcelFactory()
	{
		super();
	}

    /**
     * Runs the export with the built-in query.
     */
	public static void main(String argv[])
	{
		ExportExcelFactory ef = new ExportExcelFactory();
		try
		{
			// The list is empty, so the query passed with it must contain no ? placeholders.
			ArrayList parameters = new ArrayList();
			String sql_rezultate = "select \n" +
					"ce.cod_sirues,ce.nume_unitate_invatamant centru ,tabela.nume_unitate_invatamant unitate_provenienta,nume,initiala_tatalui,prenume,cnp,\n" +
					"ts1.nume_tip_subiect nume_tip_subiect_d,d1.nume_disciplina nume_dis_d,p1.cod_proba cod_proba_d,p1.tip_proba tip_proba_d,\n" +
					"ts2.nume_tip_subiect nume_tip_subiect_e,d2.nume_disciplina nume_dis_e,p2.cod_proba cod_proba_e,p2.tip_proba tip_proba_e,\n" +
					"ts3.nume_tip_subiect nume_tip_subiect_f,d3.nume_disciplina nume_dis_f,p3.cod_proba cod_proba_f,p3.tip_proba tip_proba_f,\n" +
					"ts4.nume_tip_subiect nume_tip_subiect_mat,d4.nume_disciplina nume_dis_mat,p4.cod_proba cod_proba_mat,p4.tip_proba tip_proba_mat,\n" +
					"ts5.nume_tip_subiect nume_tip_subiect_mod,d5.nume_disciplina nume_dis_mod,p5.cod_proba cod_proba_mod,p5.tip_proba tip_proba_mod,\n" +
					"promotie_anterioara,\n" +
					"rom_oral_admis,mat_oral_admis,mod_oral_admis,\n" +
					"rom_scris,\n" +
					"nota_contestatie_romana,\n" +
					"finala_romana,\n" +
					"stare_rom_scris,\n" +
					"rom_oral,\n" +
					"stare_rom_oral,\n" +
					"mat_scris,\n" +
					"nota_contestatie_materna,\n" +
					"finala_materna,\n" +
					"stare_mat_scris,\n" +
					"mat_oral,\n" +
					"stare_mat_oral,\n" +
					"nota_limba_moderna,\n" +
					"stare_limba_moderna,\n" +
					"nota_proba_d,\n" +
					"nota_contestatie_probad,\n" +
					"finala_probad,\n" +
					"stare_probad,\n" +
					"nota_proba_e,\n" +
					"nota_contestatie_probae,\n" +
					"finala_probae,\n" +
					"stare_probae,\n" +
					"nota_proba_f,\n" +
					"nota_contestatie_probaf,\n" +
					"finala_probaf,\n" +
					"stare_probaf,\n" +
					"media,\n" +
					"stare_rezultat_final,\n" +
					"cod_judet \n" +
					"from candidat \n" +
					"left join (tipuri_subiecte ts1 inner join probe p1 on ts1.id_proba=p1.id_proba inner join discipline d1 on ts1.id_disciplina=d1.id_disciplina) on ts1.id_tip_subiect =  id_proba_d \n" +
					"left join (tipuri_subiecte ts2 inner join probe p2 on ts2.id_proba=p2.id_proba inner join discipline d2 on ts2.id_disciplina=d2.id_disciplina) on ts2.id_tip_subiect =  id_proba_e \n" +
					"left join (tipuri_subiecte ts3 inner join probe p3 on ts3.id_proba=p3.id_proba inner join discipline d3 on ts3.id_disciplina=d3.id_disciplina) on ts3.id_tip_subiect =  id_proba_f \n" +
					"left join (tipuri_subiecte ts4 inner join probe p4 on ts4.id_proba=p4.id_proba inner join discipline d4 on ts4.id_disciplina=d4.id_disciplina) on ts4.id_tip_subiect =  id_limba_materna \n" +
					"left join (tipuri_subiecte ts5 inner join probe p5 on ts5.id_proba=p5.id_proba inner join discipline d5 on ts5.id_disciplina=d5.id_disciplina) on ts5.id_tip_subiect =  id_limba_moderna \n" +
					"inner join centre_log ce on ce.id_centru = candidat.id_centru \n" +
					"inner join unitati_invatamant tabela  on tabela.id_unitate_invatamant = candidat.id_unitate \n" +
					"order by ce.cod_judet,candidat.id_centru,tabela.id_unitate_invatamant\n";

        	ef.generateExcel(sql_rezultate, parameters, null);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

    /**
     * Create an excel workbook that contains the user data
     *
     * @param sql_rezultate SQL query to export
     * @param parameters string values bound to the query parameters, in order
     * @param baosIn If not null, this is the user-supplied OutputStream. If null,
     *               we use FileOutputStream to write files
     * @throws java.io.IOException
     */
	public static void generateExcel(String sql_rezultate,ArrayList parameters, OutputStream baosIn) throws IOException
	{
        Connection conn = getOracleConnection();
        if (conn == null)
            throw new IOException("Database connection unavailable");
		PreparedStatement ps = null;
		ResultSet rs = null;

		// fileIndex forms the file name: date_candidati_1.xls, then _2 and so on.
		int fileIndex=1;
		OutputStream baos = null;
		// A caller's stream receives only the first file and is closed once that file is written.
		// Every later file goes to a numbered path on disk.
		if (baosIn == null)
			baos = new FileOutputStream("d:\\reports\\date_candidati"+"_"+fileIndex+".xls");
		else
			baos = baosIn;

        try
        {
			ps = conn.prepareStatement(sql_rezultate);
			int k=1;
			// k starts at 1 because JDBC parameter indexes are 1-based. Each element is cast to
			// String, so an element of any other type throws ClassCastException.
			for (Iterator ij=parameters.iterator();ij.hasNext();k++) {
				String isj = (String)ij.next();
				ps.setString(k,isj);
			}
			rs = ps.executeQuery();
			ResultSetMetaData rsmd = rs.getMetaData();
            HSSFWorkbook wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet("Sheet 1");
            HSSFRow row = sheet.createRow(0);
            // Cells are numbered from 0, while metadata columns are numbered from 1, hence col+1.
            for (short col = 0; col < rsmd.getColumnCount(); col++ )
            {
                HSSFCell cell = row.createCell(col);
                cell.setCellValue(rsmd.getColumnName(col+1));
            }

			int rowNum=1;
			// every row is read; on each 10000th the sheet is saved and a new file is started
            for (int i=1; rs.next(); i++ )
            {
				// rowNum is reset to 1 at each split and never exceeds 10000, so the short cast
				// stays in range.
				HSSFRow r = sheet.createRow((short)rowNum);
				rowNum++;
				for (short col = 0; col < rsmd.getColumnCount(); col++)
				{
					HSSFCell cell = r.createCell(col);
					// Every value is read as a string and stored with UTF-16 encoding, so numbers
					// and dates land as text and non-Latin letters are kept.
					cell.setEncoding(HSSFCell.ENCODING_UTF_16);
					cell.setCellValue(rs.getString(col+1));
				}

				System.out.println(i);
				// i counts all rows read. For example, 25000 rows give _1 and _2 with 10000 each,
				// and _3 with 5000.
				if (i % 10000 == 0) {
					wb.write(baos);
					baos.flush();
					baos.close();

					// The old workbook has been written and its stream closed, so a fresh workbook
					// gets a rebuilt header before rows continue at 1.
					wb = new HSSFWorkbook();
					sheet = wb.createSheet("Sheet 1");
					HSSFRow row2 = sheet.createRow(0);

					for (short col = 0; col < rsmd.getColumnCount(); col++ )
					{
						HSSFCell cell = row2.createCell(col);
						cell.setCellValue(rsmd.getColumnName(col+1));
					}

					rowNum=1;
					fileIndex++;
					baos = new FileOutputStream("d:\\reports\\date_candidati"+"_"+fileIndex+".xls");
				}
            }

			// Writes the workbook still open; if a split came on the final row, that
			// file holds only the header row.
			wb.write(baos);
			baos.flush();
			baos.close();
		}
        catch (SQLException s)
        {
            // The SQL error is wrapped with its cause, so callers only handle IOException; main
            // prints it.
            throw (IOException) new IOException(s.getMessage()).initCause(s);
        }
        finally
        {
             if(rs!=null)
             {
                 try
                 {
                	 rs.close();
                 }
                 catch(SQLException e){}
             }
			if(ps!=null)
			{
				try
				{
					ps.close();
				}
				catch(SQLException e){}
			}
			if(conn!=null)
			{
				try
				{
					conn.close();
				}
				catch(SQLException e){}
			}
			// baos may already be closed after a normal run; closing it again has no effect and
			// errors are ignored.
			if(baos!=null)
			{
				try
				{
					baos.close();
				}
				catch(IOException e){}
			}
        }
	}

	/**
	 * Same helper as above: loads the Oracle driver and opens a connection, printing any failure
	 * and returning null.
	 */
	private static Connection getOracleConnection()
	{
		Connection oracleConn = null;
		try
		{
			Class.forName("oracle.jdbc.OracleDriver");

			String driverUserName = "bac2004";
			String driverPassword = "<password>";
			String url = "jdbc:oracle:thin:@dbhost.example:1521:orcl";
			oracleConn = DriverManager.getConnection(url, driverUserName,driverPassword);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
		return oracleConn;
	}
}
