/*
 * Static helpers shared by the client's Swing screens turn grades, numbers and dates into display
 * text and back, show Romanian error, info and confirmation dialogs over the frame from
 * ClientCache, and set Romanian Swing labels. Two formatters in static fields are shared by all
 * callers. nf (US, with grouping) drives asNr1000 and asNr, which StdTextField uses to show and
 * strip thousands separators. doubleFormatter (Romanian) drives formatBis. installDefaults writes
 * UIManager keys, so it must run before the dialogs and file choosers it affects are built.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Toolkit;
import java.sql.Timestamp;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.UIManager;

public class Show {
	public static NumberFormat nf =NumberFormat.getInstance(new Locale("US","US"));
	private static NumberFormat doubleFormatter = NumberFormat.getInstance(new Locale("ro"));
	private static String VERSION="7.0";
	
	/**
	 * Status words pass through: "Admis" is kept whole, while "Nepr" and "Elim" are shortened.
	 * "0.0" and "" become blank. Any other text must parse as a double and is shown with exactly
	 * two decimals in Romanian style, so "9.5" becomes "9,50"; other text throws
	 * NumberFormatException.
	 */
	public static String formatBis(String c){
		if(c.startsWith("Admis")) return c;
		if(c.startsWith("Nepr")) return "Nepr.";
		if(c.startsWith("Elim")) return "Elim.";
		if(c.equals("0.0") || c.equals(""))return "";
		// The digit limits are set on each call because doubleFormatter is one shared static
		// instance.
		doubleFormatter.setMinimumFractionDigits(2);
		doubleFormatter.setMaximumFractionDigits(2);
		return doubleFormatter.format(Double.parseDouble(c));
	}
	
	/**
	 * Reads day, month and year in the Europe/Bucharest zone, not the JVM default, and zero-pads
	 * day and month, so 5 March 2006 gives "05/03/2006"; null gives the dash placeholder.
	 */
	public static String asDMY(Date date){
		String s = "--/--/----";
		if(date == null) return s;
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);
		int day, month, year;
		day = calendar.get(Calendar.DATE);
		// Calendar.MONTH counts from 0, hence the +1.
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		s = new StringBuffer().append((day > 9 ? day+"" : "0"+day)).append("/").append( (month > 9 ? month+"" : "0"+month) ).append("/").append(year).toString();
		return s;
	}
	/**
	 * Same steps as asDMY(Date), applied to a java.sql.Date.
	 */
	public static String asDMYDB(java.sql.Date date){
		String s = "--/--/----";
		if(date == null) return s;
		
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);
		int day, month, year;
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		s = new StringBuffer().append((day > 9 ? day+"" : "0"+day)).append("/").append( (month > 9 ? month+"" : "0"+month) ).append("/").append(year).toString();
		return s;
	}
	
	/**
	 * Uses the same Bucharest-zone fields as asDMY, split into {day, month, year}, e.g.
	 * {"05","03","2006"}; null yields three empty strings.
	 */
	public static String[] asD_M_Y(Date date){
		String[] sa= {"","",""};
		if(date == null) return sa;	
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);
		int day, month, year;
		day = calendar.get(Calendar.DATE);
		month = calendar.get(Calendar.MONTH) + 1;
		year = calendar.get(Calendar.YEAR);
		sa[0] = (day > 9 ? day+"" : "0"+day);
		sa[1] = ( month > 9 ? month+"" : "0"+month );
		sa[2] = ""+year;
		return sa;
	}
	/**
	 * Cuts a dd/MM/yyyy string at fixed positions, so "07/11/2005" gives {"07","11","2005"}. Null
	 * or empty gives three empty strings, text shorter than six characters throws
	 * StringIndexOutOfBoundsException, and the parts are not validated.
	 */
	public static String[] asD_M_Y(String date){
		String[] sa= {"","",""};
		if(date == null || date.equals("")) return sa;
		sa[0]=date.substring(0,2);
		sa[1]=date.substring(3,5);
		sa[2]=date.substring(6);
		return sa;
	}
	
	
	/**
	 * Unlike asDMY(Date), this and the other SimpleDateFormat helpers below use the JVM default
	 * time zone.
	 */
	public static String asDMYHM(Date date){
		if(date == null) return "--/--/---- --:--";
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm"); 
		return formatter.format(date);
	}
	
	/**
	 * A Timestamp argument binds to this overload rather than asDMY(Date), since Timestamp is the
	 * more specific type.
	 */
	public static String asDMY(Timestamp date){
		if(date == null) return "--/--/----";
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy"); 
		return formatter.format(date);
	}
	/**
	 * Gives a dash-separated form such as "05-03-2006 14-30"; null returns only the date
	 * placeholder.
	 */
	public static String asDMYHM2(Date date){
		if(date == null) return "--/--/----";
		SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH-mm"); 
		return formatter.format(date);
	}
	
	/**
	 * Parses the date with getDMY, which gives midnight of that day. If hour text is given, it is
	 * set as the calendar's HOUR field; null or empty keeps midnight, and non-numeric hour text
	 * throws NumberFormatException.
	 */
	public static Timestamp getHDMY(String date, String hour) throws ParseException{
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(getDMY(date));
        if(hour!=null && !hour.equals("")){
        	calendar.set(Calendar.HOUR, Integer.parseInt(hour));
        }

        Date d = calendar.getTime();
		Timestamp t = new Timestamp(d.getTime());
		return t;
	}
	
	/**
	 * The prefix checks reject null, short text, non-digits and day or month "00" before the strict
	 * parse, which rejects dates such as "31/04/2006" too.
	 */
	public static Date getDMY(String date) throws ParseException{
		try{
			if(Integer.parseInt(date.substring(0,2)) < 1) throw new ParseException("Invalid day",1);
			if(Integer.parseInt(date.substring(3,5)) < 1) throw new ParseException("Invalid day",1);
			if(Integer.parseInt(date.substring(6,8)) < 0) throw new ParseException("Invalid day",1);
		}catch(Exception e){
			throw new ParseException("Invalid date",1);
		}
		SimpleDateFormat formatter;
		formatter = new SimpleDateFormat("dd/MM/yyyy"); 
		formatter.setLenient(false);
		return formatter.parse(date);
	}
	
	/**
	 * Looks for known database and network phrases in the raw message and shows Romanian text
	 * instead. Several matches are concatenated, and the raw message is shown only when none
	 * match; null becomes a generic text. Beeps, then shows a modal error dialog over
	 * ClientCache's frame.
	 */
	public static void error(String message){
		if(message==null) message = "Eroare necunoscuta!";
		StringBuffer sb = new StringBuffer("");

		if(message.indexOf("rolled back")>=0) sb.append("Operatia nu s-a realizat!");
		if(message.indexOf("unique constraint")>=0) sb.append(" Informatie duplicata - verificati informatiile introduse!");
		if(message.indexOf("integrity constraint")>=0) sb.append(" Informatie dependenta - informatia are referinte catre alte date!");
		if(message.indexOf("Io exception")>=0) sb.append(" Eroare IO (retea)!");
		
		if(sb.toString().length()==0) sb.append(message);
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(ClientCache.getFrame(), sb.toString(), "Eroare", JOptionPane.ERROR_MESSAGE);
	}
	/**
	 * getMessage may return null, which error(String) replaces with its default text.
	 */
	public static void error(Exception e){
		error(e.getMessage());
	}
	
    public static void info(String message){
    	// The title carries the ANUL property from ClientCache.
    	JOptionPane.showMessageDialog(ClientCache.getFrame(), message, "MECI - Bacalaureat "+ClientCache.getProperties().getProperty("ANUL"), JOptionPane.INFORMATION_MESSAGE);
    }
    /**
     * Returns the JOptionPane constant of the pressed button; the Romanian button labels come from
     * installDefaults.
     */
    public static int yesNoCancelDialog(String message){
    	return JOptionPane.showConfirmDialog(ClientCache.getFrame(), message, "Confirmare", JOptionPane.YES_NO_CANCEL_OPTION);
    }
    public static int yesNoDialog(String message){
    	return JOptionPane.showConfirmDialog(ClientCache.getFrame(), message, "Confirmare", JOptionPane.YES_NO_OPTION);
    }
	
	/**
	 * Null and "-" become blank, and blank text is returned unchanged. Other text must parse as a
	 * double: "1234567.891" gives "1,234,567.891", using nf's default of at most three fraction
	 * digits.
	 */
	public static String asNr1000(String s){
		if(s==null) return "";
		if(s.trim().equals(""))return s;
		if(s.trim().equals("-"))return "";
		return nf.format(Double.parseDouble(s));
	}
	public static String asNr1000(double s){
		return nf.format(s);
	}
	
	/**
	 * Reverses asNr1000, so "1,234.5" parses to 1234.5 and returns "1234.5". Unparseable text
	 * gives "0.0", and null throws. The result is Double's string form, so large values appear as,
	 * for example, "1.0E7".
	 */
	public static String asNr(String s){
		if(s.trim().equals(""))return s;
		double r=0;
		try{
			r=nf.parse(s).doubleValue();
		}catch(ParseException e){}
		return r+"";
	}

	public static void setToolTipTable(JTable table, String s){
		table.setToolTipText(s);
	}
	
	public static String version(){
		return VERSION;
	}
	/**
	 * "7.0" becomes "7_0"; the dot is escaped because replaceAll takes a regex.
	 */
	public static String backupVersion(){
		String v=VERSION.replaceAll("\\.","_");
		return v;
	}
	
	/**
	 * Strips commas so grouped text can be parsed, e.g. "1,234,567" becomes "1234567".
	 */
	public static String removeComma(String s){
		StringBuffer sb=new StringBuffer(s);
		for(int i=0;i<sb.length();i++)
		{
			char c=sb.charAt(i);
			if(c==',')
				sb.deleteCharAt(i);
		}
		return sb.toString();
		
	}
	/**
	 * Double.toString writes a period and no grouping, so 1234.5 gives "1234.5".
	 */
	public static String removeComma(double s){
		String ds=new Double(s).toString();
		StringBuffer sb=new StringBuffer(ds);
		for(int i=0;i<sb.length();i++)
		{
			char c=sb.charAt(i);
			if(c==',')
				sb.deleteCharAt(i);
		}
		return sb.toString();
		
	}
	
	/**
	 * Null gives an empty string here, not a dash placeholder.
	 */
	public static String asDMYH(Date date){
		if(date == null) return "";
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH"); 
		return formatter.format(date);
	}
	
	public static String getStareReusit(){
		return "Reuşit";
	}
	/**
	 * Each element is cast to String and followed by a newline, so {"a","b"} gives "a\nb\n". An
	 * empty list gives "", and a non-String element throws ClassCastException.
	 */
	public static String buildMessage(ArrayList list){
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<list.size();i++){
			String s=(String)list.get(i);
			sb.append(s).append("\n");
		}
		
		return sb.toString();
	}
	
	// Parses comma-separated column widths; falls back to the defaults on a count mismatch or a bad number.
	public static int[] createColumnsDims(String spref,int[] def){
		// "100,200,50" with three defaults gives {100,200,50}. "100, 200,50" falls back to the
		// defaults, since parseInt rejects the space; null spref throws.
		String[] dims=spref.split("\\,");
		if(dims.length != def.length)
			return def;
		int[] dd=new int[def.length];
		boolean hasErr=false;
		for(int i=0;i<dims.length;i++){
			String s=dims[i];
			try{
				dd[i]=Integer.parseInt(s);
			}catch(NumberFormatException e){
				hasErr=true;
				break;
			}
		}
		if(hasErr)
			return def;
		else
			return dd;
	}
	
	/**
	 * Sets Romanian texts and mnemonics for JOptionPane buttons and JFileChooser. Option-pane
	 * mnemonics are stored as numeric strings, file-chooser ones as Integer character codes.
	 * Components read these keys when they are built, so call this before showing them.
	 */
	public static void installDefaults(){
		
        UIManager.put("OptionPane.yesButtonText", "Da");
        UIManager.put("OptionPane.yesButtonMnemonic", "68");
        UIManager.put("OptionPane.noButtonText", "Nu");
        UIManager.put("OptionPane.noButtonMnemonic", "78");
        UIManager.put("OptionPane.cancelButtonText", "Renunţă");
        UIManager.put("OptionPane.cancelButtonMnemonic", "82");
        UIManager.put("OptionPane.okButtonText", "Închide");
        UIManager.put("OptionPane.okButtonMnemonic", "78");

        
        UIManager.put("FileChooser.fileNameHeaderText","Nume");
        UIManager.put("FileChooser.fileSizeHeaderText","Dimensiune");
        UIManager.put("FileChooser.fileTypeHeaderText","Tip");
        UIManager.put("FileChooser.fileDateHeaderText","Modificat");
        UIManager.put("FileChooser.fileAttrHeaderText","Atribute");
        UIManager.put("FileChooser.lookInLabelText", "Directorul curent:");
        UIManager.put("FileChooser.saveInLabelText", "Salvează în:");
        UIManager.put("FileChooser.filesOfTypeLabelText", "Tipul fişierelor:");
        UIManager.put("FileChooser.upFolderToolTipText", "Sus un nivel");
        UIManager.put("FileChooser.fileNameLabelText", "Numele fişierului:");
        UIManager.put("FileChooser.homeFolderToolTipText", "Acasă");
        UIManager.put("FileChooser.newFolderToolTipText", "Director nou");
        UIManager.put("FileChooser.listViewButtonToolTipText", "Listă");
        UIManager.put("FileChooser.detailsViewButtonToolTipText", "Detalii");
        
        UIManager.put("FileChooser.saveButtonText", "Salvează");
        UIManager.put("FileChooser.openButtonText", "Deschide");
        UIManager.put("FileChooser.cancelButtonText", "Închide");
        UIManager.put("FileChooser.updateButtonText", "Modifică");
        UIManager.put("FileChooser.helpButtonText", "Ajutor");
        UIManager.put("FileChooser.saveButtonToolTipText", "Salvează");
        UIManager.put("FileChooser.openButtonToolTipText", "Deschide");
        UIManager.put("FileChooser.cancelButtonToolTipText", "Închide");
        UIManager.put("FileChooser.updateButtonToolTipText", "Modifică");
        UIManager.put("FileChooser.helpButtonToolTipText", "Ajutor");
        UIManager.put("FileChooser.saveButtonMnemonic", new Integer('S'));
        UIManager.put("FileChooser.openButtonMnemonic", new Integer('D'));
        UIManager.put("FileChooser.cancelButtonMnemonic", new Integer('N'));
        UIManager.put("FileChooser.updateButtonMnemonic", new Integer('M'));
        UIManager.put("FileChooser.helpButtonMnemonic", new Integer('A'));
        UIManager.put("FileChooser.acceptAllFileFilterText", "Toate fişierele");
	}
}
