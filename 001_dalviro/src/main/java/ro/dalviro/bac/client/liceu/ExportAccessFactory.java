/*
 * Builds an Excel sheet of average proba F marks, with one row per subject type and two columns
 * per county. generateExcel first reads the county codes and the subject types of probe ids 6 and
 * 8. From these it sets up a nested map in which every subject type holds every county, preset to
 * a "0","0" pair. Two grouped queries then fill in the initial and the recomputed averages of the
 * passed marks. Only subject types that got a value become rows, written under a header of merged
 * county cells to a fixed file. main passes a candidate query, an empty list and a null stream,
 * none of which generateExcel reads.
 */
package ro.dalviro.bac.client.liceu;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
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

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.Region;

/**
 * Generate an Excel report
 */
public class ExportAccessFactory
{
	public ExportAccessFactory()
	{
		super();
	}

    /**
     * Runs the export with the built-in query.
     */
	public static void main(String argv[])
	{
		// generateExcel is static, so calling it through this instance is the same as a plain
		// static call.
		ExportAccessFactory ef = new ExportAccessFactory();
		try
		{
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
     * Builds a sheet with the per-county averages of the passed proba F marks
     * (initial and final) for each subject type and writes it to
     * d:\reports\temp.xls. The query, parameters and stream arguments are not used.
     *
     * @throws java.io.IOException
     */
	public static void generateExcel(String sql_rezultate,ArrayList parameters, OutputStream baosIn) throws IOException
	{
        // With no connection, an IOException is thrown before any statement is prepared; main
        // prints it.
        Connection conn = getOracleConnection();
        if (conn == null)
            throw new IOException("Database connection unavailable");
		PreparedStatement ps1 = null;
		ResultSet rs1 = null;

		int startMax=1;
		OutputStream baos = null;

        try
        {

			// The counties come back sorted by cod_judet. This list fixes both the column order of
			// the sheet and the key order of every county map built below.
			ps1 = conn.prepareStatement("select * from isj order by cod_judet");
			rs1 = ps1.executeQuery();
			int i=1;
			List judete = new ArrayList();
			while (rs1.next()) {
				judete.add(rs1.getString("cod_judet"));
				i++;
			}

			rs1.close();
			ps1.close();
			// Each subject type gets its own map holding all counties in list order. Counties with
			// no passing candidate therefore still show 0 in both cells. Rows follow the
			// nume_tip_subiect sort order.
			ps1 = conn.prepareStatement("select * from tipuri_subiecte where id_proba in (6,8) order by nume_tip_subiect");
			rs1 = ps1.executeQuery();
			i=1;
			// subject type -> { county code -> [initial average, final average], "true" if any value was found }
			Map discj = new LinkedHashMap();
			while (rs1.next()) {
				Map data = new LinkedHashMap();
				for (int cj=0;cj<judete.size();cj++) {
					data.put(judete.get(cj),new String[]{"0","0"});
				}
				discj.put(rs1.getString("nume_tip_subiect"),new Object[]{data,"false"});
				i++;
			}

			rs1.close();
			ps1.close();
			// The initial average counts only marks of 5 and above with rec_probaf = 0. sum/count
			// over those rows is their mean; for example, marks 6, 8 and 10 in one county give
			// 24/3 = 8.
			ps1 = conn.prepareStatement("SELECT c.cod_judet,ts.nume_tip_subiect,sum(nota_proba_f)/count(*) as nr\n" +
					"  FROM candidat a inner join centre_log c on a.id_centru = c.id_centru\n" +
					"  inner join tipuri_subiecte ts on a.id_proba_f = ts.id_tip_subiect\n" +
					"  where nota_proba_f >=5 and a.rec_probaf = 0\n" +
					"  group by c.cod_judet,ts.nume_tip_subiect\n" +
					"  order by c.cod_judet,ts.nume_tip_subiect");
			rs1 = ps1.executeQuery();
			i=1;
			// Each returned subject type and county must already be present in discj from the two
			// earlier queries. If not, the lookup yields null and a NullPointerException, which
			// the SQLException handler does not catch, ends the report. The initial average is
			// stored in slot 0 as the text the driver returns, and the flag is set so the row will
			// be written.
			while (rs1.next()) {
				((String[])((Map)((Object[])discj.get(rs1.getString("nume_tip_subiect")))[0]).get(rs1.getString("cod_judet")))[0]=rs1.getString("nr");
				((Object[])discj.get(rs1.getString("nume_tip_subiect")))[1]="true";
				i++;
			}

			rs1.close();
			ps1.close();
			// Same grouping and pass rule, but applied to the value BAC_UTIL3 returns for the
			// initial, appeal and final marks; the result goes into slot 1.
			ps1 = conn.prepareStatement("SELECT c.cod_judet,ts.nume_tip_subiect,sum(BAC_UTIL3( nota_proba_f, a.nota_contestatie_probaf, finala_probaf))/count(*) as nr\n" +
					"  FROM candidat a inner join centre_log c on a.id_centru = c.id_centru\n" +
					"  inner join tipuri_subiecte ts on a.id_proba_f = ts.id_tip_subiect\n" +
					"  where BAC_UTIL3( nota_proba_f, a.nota_contestatie_probaf, finala_probaf) >=5 and a.rec_probaf = 0\n" +
					"  group by c.cod_judet,ts.nume_tip_subiect\n" +
					"  order by c.cod_judet,ts.nume_tip_subiect");
			rs1 = ps1.executeQuery();
			i=1;
			while (rs1.next()) {
				((String[])((Map)((Object[])discj.get(rs1.getString("nume_tip_subiect")))[0]).get(rs1.getString("cod_judet")))[1]=rs1.getString("nr");
				((Object[])discj.get(rs1.getString("nume_tip_subiect")))[1]="true";
				i++;
			}

			// The output file is opened only after all queries succeed, always at this path.
			baos = new FileOutputStream("d:\\reports\\temp.xls");
            HSSFWorkbook wb;
            wb = new HSSFWorkbook();
            HSSFSheet sheet = wb.createSheet("Sheet 1");
            HSSFRow row = sheet.createRow(0);

			for (int ij=0;ij<judete.size();ij++) {
				String jud = (String)judete.get(ij);
				// County j takes columns 1+2j and 2+2j, merged in row 0, with its code in the
				// first of the two; for example, the third county (j=2) spans columns 5 and 6.
				// Column 0 is left for subject names.
				sheet.addMergedRegion(new Region(0, (short) (1+ij*2), 0, (short) (2+ij*2)));
				row.createCell((short) (1+ij*2)).setCellValue(jud);
			}

			i=1;
            for (Iterator dsc = discj.keySet().iterator();dsc.hasNext();) {
				String key = (String)dsc.next();
				// Subject types whose flag is still "false" got nothing from either query and are
				// skipped. i only advances for written rows, so the rows stay contiguous.
				if (((Object[])discj.get(key))[1].equals("true")) {
					HSSFRow r = sheet.createRow(i++);
					r.createCell((short) 0).setCellValue(key);

					int k=1;
					// k runs through the counties in insertion order, which matches the header
					// order. County k puts its initial average in column 2k-1 and its second
					// average in column 2k; for example, k=1 fills columns 1 and 2. The values go
					// in as text cells.
					for (Iterator jd = ((Map)((Object[])discj.get(key))[0]).keySet().iterator();jd.hasNext();) {
						String k2 = (String)jd.next();
						String[] nr = (String[])((Map)((Object[])discj.get(key))[0]).get(k2);
						r.createCell((short) (1+(k-1)*2)).setCellValue(nr[0]);
						r.createCell((short) (1+2*k-1)).setCellValue(nr[1]);
						k++;
					}
				}
			}

			wb.write(baos);
			baos.flush();
			baos.close();
		}
        catch (SQLException s)
        {
            // The error is only printed, so the caller sees a normal return. If it happens before
            // the file is opened, no file is written.
            s.printStackTrace();
        }
        finally
        {
             // Only the last result set and statement are still open here; close errors are
             // ignored.
             if(rs1!=null)
             {
                 try
                 {
                	 rs1.close();
                 }
                 catch(SQLException e){}
             }
			if(ps1!=null)
			{
				try
				{
					ps1.close();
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
        }
	}

	/**
	 * Same connection helper as in the other exporters: on any failure it prints the error and
	 * returns null.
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
