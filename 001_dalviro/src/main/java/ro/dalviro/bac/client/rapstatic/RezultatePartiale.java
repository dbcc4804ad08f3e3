package ro.dalviro.bac.client.rapstatic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Hashtable;

import ro.dalviro.adlic.htmlGen.DbTable;
import ro.dalviro.adlic.htmlGen.Logger;
import ro.dalviro.adlic.htmlGen.PageWriter;
import ro.dalviro.adlic.htmlGen.Paginator;
import ro.dalviro.adlic.htmlGen.QueryRunner;
import ro.dalviro.adlic.htmlGen.Utils;
import ro.dalviro.bac.client.liceu.dao.RapoarteDAO;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ApplicationProperties;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.FileApplicationProperties;

public class RezultatePartiale 
{


	/**
	 * Hashtable for holding all the translation inforamtion
	 */
	public Hashtable attrs = new Hashtable();
	/**
	 * QueryRunner holds data pulled from the database
	 */
	public QueryRunner qr=null;
	/**
	 * PageWriter is writing contents of Paginator to files
	 */
	public PageWriter pw=null;
	/**
	 * Paginator gets one qr, template, and splits them into more files
	 */
	public Paginator p=null;
	/**
	 * DbTable is populated by the QueryRunner with data pulled from the database
	 */
	public DbTable dt=null;
	private String connectionURL = null;
	private String templatePath = null;
	private String destinationPath = null;
	private String siteSourcePath = null;
	private int dbType = HSQL; // => HSQL / ORACLE

	private static int count = 0;
	private String siteDestinationPath;
	/**
	 * Field initializers run in textual order, and dbType is already HSQL at this point. Both
	 * queries are therefore always built in their HSQL form, and a later setDbType does not change
	 * them. The HSQL form maps ROWNUM() to the static getCount counter.
	 */
	private String query1 = 
		(dbType == ORACLE ? "select rownum, " : "CREATE ALIAS ROWNUM FOR \"ro.dalviro.bac.client.rapstatic.RezultatePartiale.getCount\";\n select ROWNUM(), ") +
		"proba_b " +
		"FROM " +
		"( " +
		(dbType == ORACLE ? "select rownum, " : "select ") +
		(dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_B " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_B ") +
		"from CANDIDAT C " +
		"left join TIPURI_SUBIECTE T on C.ID_LIMBA_MODERNA = T.ID_TIP_SUBIECT " +
		"GROUP BY C.ID_LIMBA_MODERNA ORDER BY T.NUME_TIP_SUBIECT)";

	/**
	 * This is the query generate runs. It lists one row per mother-tongue subject
	 * (ID_LIMBA_MATERNA), leaving out id 0, sorted by subject name. HSQLDB 1.7 takes no ORDER BY
	 * inside the derived table and no select column outside its GROUP BY.
	 */
	private String query = 
		(dbType == ORACLE ? "select rownum, " : "CREATE ALIAS ROWNUM FOR \"ro.dalviro.bac.client.rapstatic.RezultatePartiale.getCount\";\n select ROWNUM(), ") +
		"proba_c " +
		"FROM " +
		"( " +
		(dbType == ORACLE ? "select rownum, " : "select ") +
		(dbType == ORACLE ? "NVL(T.NUME_TIP_SUBIECT, '') PROBA_C " : "IFNULL(T.NUME_TIP_SUBIECT, '') PROBA_C ") +
		"from CANDIDAT C " +
		"left join TIPURI_SUBIECTE T on C.ID_LIMBA_MATERNA = T.ID_TIP_SUBIECT  where c.id_limba_materna != 0 " +
		"GROUP BY T.NUME_TIP_SUBIECT) ORDER BY PROBA_C";
	
	/**
	 * Returns null for a missing key and logs a notice instead of throwing.
	 */
	public String ga(String key)
	{
		if(null == attrs.get(key))
		{
			Logger.log("[RapoarteTitularizare] NOTICE: Attribute " + key + " is null.");
		}
		return (String)attrs.get(key);
	}

	/**
	 * Static method, returns if i<10 then "0"+i else i
	 * 
	 * @param i the number to format
	 * @return the number padded to at least two digits
	 */
	public static String ExtendNumber(int i)
	{
	    // Pads to two digits: 7 gives "07" and 12 gives "12".
	    if(i<10)
	        return new String("0"+new Integer(i).toString());
	    else
	        return new Integer(i).toString();
	}
	
	public void generate() {
		File file = new File(destinationPath);
		String numeUnitate = "";
		String proba = "";
		String tipProba = "";
		file.mkdirs();
		
		// connectionURL must be set first. The "HSQL/" prefix selects the user "sa" with an empty
		// password, and any other value uses the two-argument QueryRunner.
		if(connectionURL.startsWith("HSQL/")) // HSQL
		{
			String verStr = "";
		    qr = new QueryRunner(connectionURL, "SELECT VALUE FROM CONFIG where nume = 'versiune'", "sa", "");
		    dt = qr.getResult();
		    if (dt.rows.size() > 0)
			    verStr = ((String[])dt.rows.get(0))[0];

		    // The version text decides the header. "5.0CE" (more than 4 characters, containing
		    // "CE") gives "5.0" and "Centru Examinare". "5.0CL" gives "5.0" and "Client Liceu".
		    // Text containing neither CE nor CL gives an empty version.
		    if(verStr.length() > 4 && verStr.lastIndexOf("CE") != -1)
		    {
				tipProba = "Centru Examinare";
			    proba = verStr.substring(0, verStr.lastIndexOf("CE"));
			    
			    if(connectionURL.startsWith("HSQL/")) // HSQL
			    {
			        qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'", "sa", "");
			    }else
			        qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.* from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_CENTRU'");
				dt = qr.getResult();
			    if (dt.rows.size() > 0)
			    	numeUnitate = ((String[])dt.rows.get(0))[0];
			    else
			    	numeUnitate = "";			    
			    // A LEFT JOIN with no matching unit yields null, which is shown as an empty name.
			    if (numeUnitate == null)
			    	numeUnitate = "";
		    }
		    else {
				tipProba = "Client Liceu";
				proba = verStr.lastIndexOf("CL") != -1 ? verStr.substring(0, verStr.lastIndexOf("CL")) : "";

				if(connectionURL.startsWith("HSQL/")) // HSQL
				{
				    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.nume_unitate_invatamant from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE'", "sa", "");
				}else
				{ // ORACLE
				    qr = new QueryRunner(connectionURL, "select UNITATI_INVATAMANT.* from config LEFT JOIN UNITATI_INVATAMANT ON UNITATI_INVATAMANT.ID_UNITATE_INVATAMANT=CONFIG.VALUE WHERE NUME='ID_UNITATE'");
				}
				dt = qr.getResult();
				if (dt.rows.size() > 0)
				{
					numeUnitate = ((String[]) dt.rows.get(0))[0];
				}
				else
				{
					numeUnitate = "";
				}
				if (numeUnitate == null)
				{
					numeUnitate = "";
				}
		    }
		    	    
		}        

        pw = new PageWriter();
		// Pages are written as page_* files in destinationPath, which is created above with
		// mkdirs.
		pw.filePrefix = file.getAbsoluteFile()+File.separator+"page_";
		// Resets the counter that ROWNUM() reads. getCount returns the value and then increments
		// it, so the rows are numbered 1, 2, 3, and a second run starts again at 1.
		setCount(1);
		
		if(connectionURL.startsWith("HSQL/")) // HSQL
		{
			qr = new QueryRunner(connectionURL, query, "sa", "");
		}
		else { // ORACLE

			qr = new QueryRunner(connectionURL, query);
		}
		dt = qr.getResult();
		
		
		p = new Paginator(dt, Utils.getFileContents(templatePath));
		p.extraTags = new Hashtable();
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, hence the +1. Day 5, month index 2, 9:07 gives
		// "05.03.<year>&nbsp;09:07".
		p.extraTags.put("extraGeneratedDate", 
							RezultatePartiale.ExtendNumber(cal.get(Calendar.DAY_OF_MONTH))+"."+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.MONTH)+1)+"."+
							cal.get(Calendar.YEAR)+"&nbsp;"+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.HOUR_OF_DAY))+":"+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.MINUTE))
							);
		p.extraTags.put("extraNumeUnitate",numeUnitate);
		p.extraTags.put("extraNumeAplicatie",tipProba);
		p.extraTags.put("extraVersiune",proba);
		// The year comes from the ANUL property in ClientCache.
		p.extraTags.put("extraAn", ClientCache.getProperties().getProperty("ANUL"));

		p.lrOffset = 5;
		// Ten rows per page.
		p.pageSize = 10;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS; // NAV_STYLE_BUTTONS / NAV_STYLE_PAGELINKS
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8"; // UTF-8 / ISO-8859-1

		p.pageWriter = pw;
		p.paginatorKey = "NUME_CANDIDAT";
		p.paginate();
		ArrayList tipuriSubiecte = RapoarteDAO.getTipuriSubiecteProba("ID_LIMBA_MATERNA");
		for (int i = 0; i < tipuriSubiecte.size(); i++)
			generateRaportTipSubiect((TipSubiectVo)tipuriSubiecte.get(i));
		
	}
	
	public void generateRaportTipSubiect(TipSubiectVo tipSubiect)
	{
		// Each subject gets a subfolder named after it. The template path is relative, so it
		// resolves against the working directory.
		File fileCentru = new File(destinationPath + File.separator + tipSubiect.getNume());
		fileCentru.mkdirs();
        pw = new PageWriter();
		pw.filePrefix = fileCentru.getAbsoluteFile()+File.separator+"page_";
		// The subject id is concatenated into the SQL, so candidates are filtered by mother tongue
		// and sorted by name.
		if(connectionURL.startsWith("HSQL/")) // HSQL
			qr = new QueryRunner(connectionURL, "select nume,initiala_tatalui,prenume,mat_scris from candidat where id_limba_materna=" + tipSubiect.getId() + " " +
				"order by nume,initiala_tatalui,prenume", "sa", "");
		else // ORACLE
			qr = new QueryRunner(connectionURL, "select nume,initiala_tatalui,prenume,mat_scris from candidat where id_limba_materna=" + tipSubiect.getId() + " " +
				"order by nume,initiala_tatalui,prenume");
		dt = qr.getResult();
		
		p = new Paginator(dt, Utils.getFileContents("template/" + "TemplateTipSubiect.html"));
		p.extraTags = new Hashtable();
		Calendar cal = Calendar.getInstance();
		p.extraTags.put("extraGeneratedDate", 
							RezultatePartiale.ExtendNumber(cal.get(Calendar.DAY_OF_MONTH))+"."+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.MONTH)+1)+"."+
							cal.get(Calendar.YEAR)+"&nbsp;"+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.HOUR_OF_DAY))+":"+
							RezultatePartiale.ExtendNumber(cal.get(Calendar.MINUTE))
							);

		p.lrOffset = 5;
		p.pageSize = 10;
		p.pageNavStyle = Paginator.NAV_STYLE_PAGELINKS; // NAV_STYLE_BUTTONS / NAV_STYLE_PAGELINKS
		p.waveClass = "tr1";
		pw.fileEncoding = "UTF-8"; // UTF-8 / ISO-8859-1

		p.pageWriter = pw;
		p.paginatorKey = "mat_scris";
		p.paginate();
	}


	/**
	 * Static method, copies a folder with all its contents to destination
	 * @param source
	 * @param source2 the destination folder
	 */

	public static void copyFolder(String  source,String source2)
	{
		File dir = new File(source);
		File dir2 = new File(source2);
		
		// source must be an existing directory. mkdir creates only the last level, so the parent
		// of source2 must already exist. A file that fails to copy is printed and skipped, and the
		// rest are still copied.
		File files[] = dir.listFiles();
		dir2.mkdir();
		
		for(int i=0;i<files.length;i++)
		{
			if(files[i].isDirectory())
			{
				// recursive 
				String name = files[i].getAbsolutePath().lastIndexOf(File.separator)==-1?
								files[i].getAbsolutePath():
								  files[i].getAbsolutePath().substring(files[i].getAbsolutePath().lastIndexOf(File.separator));
				RezultatePartiale.copyFolder(files[i].getAbsolutePath(),source2+File.separator+name);
			}else
			{
				try{
					RezultatePartiale.copyFile(files[i],
												new File(source2+File.separator+files[i].getName()));					    
				}catch (Exception e)
				{
					e.printStackTrace();
				}
				
			}
		}
	}

	/**
	 * Static method, copies a file with all its contents to destination
	 * @param source
	 * @param destination
	 */
	public static void copyFile(File source,File destination) throws Exception
	{
		// Same case-insensitive self-copy guard as in Updater, because the output stream empties
		// the target first.
		if( !source.getAbsolutePath().toLowerCase().equals(destination.getAbsolutePath().toLowerCase()) )
		{
			FileChannel ic = new FileInputStream(source).getChannel();
			try {
				FileChannel oc = new FileOutputStream(destination).getChannel();
				try {
					ic.transferTo(0, ic.size(), oc);
				} finally {
					oc.close();
				}
			} finally {
				ic.close();
			}
		}
	}


	
	/**
	 * Sample run against a relative HSQL database path and fixed output folders.
	 */
	public static void main(String[] args) {
		RezultatePartiale rp = new RezultatePartiale();
		ApplicationProperties ap = new FileApplicationProperties();
		ap.initProperties();
		ClientCache.setProperties(ap);
		rp.setConnectionURL("HSQL/data/bacalaureat");
		rp.setTemplatePath("template/TemplateTipuriSubiecte.html");		
		rp.setDestinationPath("D:\\generated\\site\\rezultate partiale\\proba C");
		rp.setSiteDestinationPath("D:\\generated\\site\\rezultate partiale\\proba C");

		rp.setSiteSourcePath("site");
		
		rp.generate();
	}

	/**
	 * @return Returns the connectionURL.
	 */
	public String getConnectionURL() {
		return connectionURL;
	}
	/**
	 * @param connectionURL The connectionURL to set.
	 */
	public void setConnectionURL(String connectionURL) {
		this.connectionURL = connectionURL;
	}
	/**
	 * @return Returns the templatePath.
	 */
	public String getTemplatePath() {
		return templatePath;
	}
	/**
	 * @param templatePath The templatePath to set.
	 */
	public void setTemplatePath(String templatePath) {
		this.templatePath = templatePath;
	}
	/**
	 * @return Returns the destinationPath.
	 */
	public String getDestinationPath() {
		return destinationPath;
	}
	/**
	 * @param destinationPath The destinationPath to set.
	 */
	public void setDestinationPath(String destinationPath) {
		this.destinationPath = destinationPath;
	}
	/**
	 * @return Returns the siteSourcePath.
	 */
	public String getSiteSourcePath() {
		return siteSourcePath;
	}
	/**
	 * @param siteSourcePath The siteSourcePath to set.
	 */
	public void setSiteSourcePath(String siteSourcePath) {
		this.siteSourcePath = siteSourcePath;
	}

	/**
	 * @return Returns the siteDestinationPath.
	 */
	public String getSiteDestinationPath() {
		return siteDestinationPath;
	}
	/**
	 * @param siteDestinationPath The siteDestinationPath to set.
	 */
	public void setSiteDestinationPath(String siteDestinationPath) {
		this.siteDestinationPath = siteDestinationPath;
	}

	/**
	 * Called by the database through the ROWNUM alias once per row. It returns the current value
	 * and then increments it.
	 */
	public static int getCount() {
		return count++;
	}

	/**
	 * @param i the new counter value
	 */
	public static void setCount(int i) {
		count = i;
	}

    		
	public static final int HSQL = 1; 
	public static final int ORACLE = 2;

    /**
	 * @param dbType The dbType to set.
	 */
	public void setDbType(int dbType) {
		this.dbType = dbType;
	}
}
