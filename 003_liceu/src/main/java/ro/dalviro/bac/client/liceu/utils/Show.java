/*
 * Static helpers shared by the Swing client. They cover dates in dd/MM/yyyy form, numbers through
 * a US-locale formatter and a Romanian-locale two-decimal formatter, and message and confirm
 * dialogs parented to the frame from ClientCache. They also provide the program version, an MD5
 * hex token, an append-only change log for ElevVo records and Romanian UIManager labels. The only
 * shared state is the two static NumberFormat fields; the grade formatters reset the fraction
 * digits of doubleFormatter on each call before using it. error(Exception) delegates to
 * error(String), logUser stamps its entries through asDMYHMCal, and generateToken relies on toHex.
 */
package ro.dalviro.bac.client.liceu.utils;

import java.awt.Toolkit;
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

import ro.dalviro.bac.client.liceu.model.ElevVo;

public class Show {
	// formats numbers with US grouping and decimal separators
	public static NumberFormat nf = NumberFormat
			.getInstance(new Locale("US", "US"));
	/**
	 * Shared by format, formatBis and formatBisMaterna, which each fix it to exactly two fraction
	 * digits before use; in this locale the decimal separator is a comma, so 9.5 prints as 9,50.
	 */
	private static NumberFormat doubleFormatter = NumberFormat.getInstance(new Locale("ro"));
	/**
	 * Returned as is by version() and with dots replaced by backupVersion().
	 */
	private static String VERSION = "9.1";

	/**
	 * format a date as 12/01/2003
	 *
	 * @param date java.util.Date
	 * @return String
	 */
	public static String asDMY(java.util.Date date) {
		// Placeholder returned when the date is null.
		String res = "--/--/----";

		if (date == null) {
			return res;
		}

		// Fields are read in the Europe/Bucharest zone, so the result is the calendar day there
		// whatever the JVM default zone is.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);

		int ziua = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH is zero-based, so one is added to get 1 to 12; month index 2 of day 5,
		// 2003 becomes 05/03/2003.
		int luna = calendar.get(Calendar.MONTH) + 1;
		int anul = calendar.get(Calendar.YEAR);

		// Day and month are padded to two digits by hand: day 5 becomes "05", day 12 stays "12".
		res = (ziua > 9) ? ("" + ziua) : ("0" + ziua);
		res += "/";
		res += (luna > 9) ? ("" + luna) : ("0" + luna);
		res += "/";
		res += anul;

		return res;
	}

	/**
	 * Same output, null placeholder and Bucharest zone as asDMY, taking a java.sql.Date.
	 */
	public static String asDMYDB(java.sql.Date date) {
		String res = "--/--/----";

		if (date == null) {
			return res;
		}

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);

		int ziua = calendar.get(Calendar.DAY_OF_MONTH);
		int luna = calendar.get(Calendar.MONTH) + 1;
		int anul = calendar.get(Calendar.YEAR);

		res = (ziua > 9) ? ("" + ziua) : ("0" + ziua);
		res += "/";
		res += (luna > 9) ? ("" + luna) : ("0" + luna);
		res += "/";
		res += anul;

		return res;
	}

	/**
	 * Same fields as asDMY but returned separately as {day, month, year}; a null date gives three
	 * empty strings.
	 */
	public static String[] asD_M_Y(java.util.Date date) {
		String[] res = { "", "", "" };

		if (date == null) {
			return res;
		}

		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);

		int ziua = calendar.get(Calendar.DAY_OF_MONTH);
		int luna = calendar.get(Calendar.MONTH) + 1;
		int anul = calendar.get(Calendar.YEAR);

		res[0] = (ziua > 9) ? ("" + ziua) : ("0" + ziua);
		res[1] = (luna > 9) ? ("" + luna) : ("0" + luna);
		res[2] = anul + "";

		return res;
	}

	/**
	 * split a date string like 12/01/2003 into day, month and year
	 *
	 * @param date string date format
	 * @return String[]
	 */
	public static String[] asD_M_Y(String date) {
		String[] res = { "", "", "" };

		if ((date == null) || date.equals("")) {
			return res;
		}

		// Fixed positions assume dd/MM/yyyy: "12/01/2003" gives {"12", "01", "2003"}; a non-empty
		// string shorter than six characters throws StringIndexOutOfBoundsException.
		res[0] = date.substring(0, 2);
		res[1] = date.substring(3, 5);
		res[2] = date.substring(6);

		return res;
	}

	/**
	 * format a date as 12/01/2003 12:11
	 *
	 * @param date java.util.Date
	 * @return String
	 */
	public static String asDMYHM(java.util.Date date) {
		if (date == null) {
			return "--/--/---- --:--";
		}

		// Unlike the Calendar-based methods this uses the JVM default time zone; a new
		// SimpleDateFormat is built on each call.
		return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
	}

	/**
	 * format a date as day/month/year hour:minute:second
	 * (time fields are not zero-padded)
	 *
	 * @param date java.util.Date
	 * @return String
	 */
	public static String asDMYHMCal(java.util.Date date) {
		String res = "--/--/----";

		if (date == null) {
			return res;
		}

		// Uses the same zone as asDMY, so date and time agree with the other Calendar-based
		// formatters.
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Europe/Bucharest"));
		calendar.setTime(date);

		int ziua = calendar.get(Calendar.DAY_OF_MONTH);
		int luna = calendar.get(Calendar.MONTH) + 1;
		int anul = calendar.get(Calendar.YEAR);
		int oras = calendar.get(Calendar.HOUR_OF_DAY);
		int minut = calendar.get(Calendar.MINUTE);
		int sec = calendar.get(Calendar.SECOND);

		res = (ziua > 9) ? ("" + ziua) : ("0" + ziua);
		res += "/";
		res += (luna > 9) ? ("" + luna) : ("0" + luna);
		res += "/";
		res += anul;
		res += " ";
		res += oras;
		res += ":";
		res += minut;
		res += ":";
		res += sec;

		return res;
	}

	/**
	 * format a date as 12-01-2003 12-11
	 *
	 * @param date java.util.Date
	 * @return String
	 */
	public static String asDMYHM2(java.util.Date date) {
		if (date == null) {
			// The null placeholder has no time part, unlike the one in asDMYHM.
			return "--/--/----";
		}

		return new SimpleDateFormat("dd-MM-yyyy HH-mm").format(date);
	}

	/**
	 * set the hour on the parsed date
	 *
	 * @param date String
	 * @param hour String
	 * @exception ParseException
	 * @return Timestamp
	 */
	public static Timestamp getHDMY(String date, String hour)
			throws ParseException {
		// The date is parsed first, so it carries midnight of that day in the default zone; with
		// hour "9" setting Calendar.HOUR moves it to 09:00. A null or empty hour keeps midnight,
		// and a non-numeric hour throws NumberFormatException rather than ParseException.
		GregorianCalendar gc = new GregorianCalendar();
		java.util.Date d = getDMY(date);
		gc.setTime(d);

		if ((hour != null) && !hour.equals("")) {
			gc.set(Calendar.HOUR, Integer.parseInt(hour));
		}

		return new Timestamp(gc.getTime().getTime());
	}

	/**
	 * gets the date from a string "12/01/2003"
	 *
	 * @param date String
	 * @exception ParseException
	 * @return java.util.Date
	 */
	public static java.util.Date getDMY(String date) throws ParseException {
		try {
			// These checks only confirm that positions 0-2, 3-5 and 6-8 hold integers; any
			// failure, including a null or too-short string or day "00", is rethrown below as
			// ParseException "Invalid date", so callers see one exception type.
			if (Integer.parseInt(date.substring(0, 2)) < 1) {
				throw new ParseException("Invalid day", 1);
			}

			if (Integer.parseInt(date.substring(3, 5)) < 0) {
				throw new ParseException("Invalid day", 1);
			}

			if (Integer.parseInt(date.substring(6, 8)) < 0) {
				throw new ParseException("Invalid day", 1);
			}
		} catch (Exception e) {
			throw new ParseException("Invalid date", 1);
		}

		// Range checks are left to the strict parser: "05/13/2003" passes the checks above but is
		// rejected here.
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		format.setLenient(false);

		// Parsing is strict, so "31/02/2003" is rejected with a ParseException.
		return format.parse(date);
	}

	/**
	 * show a simple JOptionPane messagedialog
	 *
	 * @param message may be null
	 */
	public static void error(String message) {
		// A null message is shown as a generic unknown-error text.
		if (message == null) {
			message = "Eroare necunoscuta!";
		}

		// Known database error fragments are mapped to Romanian texts. Several matches are
		// concatenated in this order, and only when none matches is the raw message shown.
		StringBuffer tmp = new StringBuffer("");

		//translate a SQL message
		if (message.indexOf("rolled back") >= 0) {
			tmp.append("Operatia nu s-a realizat!");
		}

		if (message.indexOf("unique constraint") >= 0) {
			tmp.append(" Informatie duplicata - verificati informatiile introduse!");
		}

		if (message.indexOf("integrity constraint") >= 0) {
			tmp.append(" Informatie dependenta - informatia are referinte catre alte date!");
		}

		if (message.indexOf("Io exception") >= 0) {
			tmp.append(" Eroare IO (retea)!");
		}

		if (tmp.toString().length() == 0) {
			tmp.append(message);
		}

		// Beeps, then shows a modal dialog that blocks the caller until it is closed.
		Toolkit.getDefaultToolkit().beep();
		JOptionPane.showMessageDialog(ClientCache.getFrame(), tmp.toString(),
				"Eroare", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * show a simple JOptionPane messagedialog
	 *
	 * @param ex not null
	 */
	public static void error(Exception ex) {
		// ex must not be null; its message may be null, which error(String) handles.
		error(ex.getMessage());
	}

	/**
	 * show a JOptinPane messagedialog
	 *
	 * @param msg not null
	 */
	public static void info(String msg) {
		String anul = "";

		// The title ends with the ANUL property; when no properties are loaded the title ends with
		// the bare prefix.
		if (ClientCache.getProperties() != null) {
			anul = ClientCache.getProperties().getProperty("ANUL");
		}

		JOptionPane.showMessageDialog(ClientCache.getFrame(), msg,
				"MECTS - Bacalaureat " + anul,
				JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * show a JOptinPane confirmDialog with Yes/No/Cancel buttons
	 *
	 * @param msg not null
	 */
	public static int yesNoCancelDialog(String msg) {
		// Returns JOptionPane.YES_OPTION, NO_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the
		// dialog is closed without a choice.
		return JOptionPane.showConfirmDialog(ClientCache.getFrame(), msg,
				"Confirmare", JOptionPane.YES_NO_CANCEL_OPTION);
	}

	/**
	 * show a JOptinPane confirmDialog with Yes/No buttons
	 *
	 * @param msg not null
	 */
	public static int yesNoDialog(String msg) {
		// Returns JOptionPane.YES_OPTION or NO_OPTION, or CLOSED_OPTION when the window is closed.
		return JOptionPane.showConfirmDialog(ClientCache.getFrame(), msg,
				"Confirmare", JOptionPane.YES_NO_OPTION);
	}

	/**
	 * formats a numeric string like 1300 as 1,300
	 *
	 * @param nr String
	 * @return String
	 */
	public static String asNr1000(String nr) {
		// Null and "-" become empty and a blank string is returned unchanged; anything else must
		// parse as a double, or NumberFormatException is thrown.
		if (nr == null) {
			return "";
		}

		if (nr.trim().equals("")) {
			return nr;
		}

		if (nr.trim().equals("-")) {
			return "";
		}

		// nf keeps at most three fraction digits by default, so "1300.1234" gives "1,300.123".
		return nf.format(Double.parseDouble(nr));
	}

	/**
	 * formats a number like 1300 as 1,300
	 *
	 * @param nr double
	 * @return String
	 */
	public static String asNr1000(double nr) {
		return nf.format(nr);
	}

	/**
	 * converts a number like 1,300.00 to 1300.0
	 *
	 * @param nr String
	 * @return String
	 */
	public static String asNr(String nr) {
		// nr must not be null. Text that nf cannot parse yields "0.0", because the ParseException
		// is ignored and nrr stays 0.
		if (nr.trim().equals("")) {
			return nr;
		}

		double nrr = 0;

		try {
			nrr = nf.parse(nr).doubleValue();
		} catch (ParseException ex) {
		}

		return nrr + "";
	}

	public static void setToolTipTable(JTable table, String tip) {
		table.setToolTipText(tip);
	}

	/**
	 * get the version of the program
	 *
	 * @return String
	 */
	public static String version() {
		return VERSION;
	}

	/**
	 * get the version of the program with dots replaced by underscores
	 *
	 * @return String
	 */
	public static String backupVersion() {
		// The dot is escaped because replaceAll takes a regular expression; "9.1" becomes "9_1".
		String name = VERSION.replaceAll("\\.", "_");

		return name;
	}

	/**
	 * remove characters like a comma ','
	 *
	 * @param number String
	 * @return String
	 */
	public static String removeComma(String number) {
		// Deletes comma characters from the text, so "1,300" becomes "1300".
		StringBuffer tmp = new StringBuffer(number);

		for (int i = 0; i < tmp.length(); i++) {
			if (tmp.charAt(i) == ',') {
				tmp.deleteCharAt(i);
			}
		}

		return tmp.toString();
	}

	/**
	 * remove characters like a comma ','
	 *
	 * @param number double
	 * @return String
	 */
	public static String removeComma(double number) {
		// Works on the Double.toString form, so 1300.0 gives "1300.0".
		String doubleString = new Double(number).toString();
		StringBuffer tmp = new StringBuffer(doubleString);

		for (int i = 0; i < tmp.length(); i++) {
			if (tmp.charAt(i) == ',') {
				tmp.deleteCharAt(i);
			}
		}

		return tmp.toString();
	}

	/**
	 * format a date as 12/01/2003 12
	 *
	 * @param date java.util.Date
	 * @return String
	 */
	public static String asDMYH(java.util.Date date) {
		if (date == null) {
			return "";
		}

		// A null date gives an empty string rather than a dashed placeholder as in the other
		// formatters.
		return new SimpleDateFormat("dd/MM/yyyy HH").format(date);
	}

	public static String generateToken() {
		try {
			// Hashes the decimal string of the current time in milliseconds with MD5, so two calls
			// in the same millisecond return the same token. The result is 32 hex characters, or
			// null when MD5 is unavailable.
			byte[] b = new Long(System.currentTimeMillis()).toString()
					.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(b);

			return toHex(md.digest());
		} catch (IllegalStateException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	public static String toHex(byte[] aByteArray) {
		StringBuffer hexadecimal = new StringBuffer();
		Object textHex = null;

		for (int i = 0; i < aByteArray.length; i++) {
			// Masking with 0xff maps the signed byte to 0-255: byte -1 gives "ff", and byte 10
			// gives "a", padded below to "0a", so each byte adds exactly two characters.
			String textHexS = Integer.toHexString(aByteArray[i] & 0xff);

			if (textHexS.length() < 2) {
				hexadecimal.append('0');
			}

			hexadecimal.append(textHexS);
		}

		return hexadecimal.toString();
	}

	/**
	 * Each element is cast to String and followed by a newline, the last one included; an empty
	 * list gives "".
	 */
	public static String buildMessage(ArrayList list) {
		StringBuffer buffer = new StringBuffer();

		for (int i = 0; i < list.size(); i++) {
			buffer.append((String) list.get(i) + "\n");
		}

		return buffer.toString();
	}

	/**
	 * scrie in fisier inserarile/modificarile/stergerile in tabelele elevi
	 *
	 * @param operation int
	 * @param elevBefore ElevVo
	 * @param elevAfter ElevVo
	 */
	public static void logUser(int operation, ElevVo elevBefore,
			ElevVo elevAfter) {
		BufferedWriter out = null;
		try {
			// Appends to log/test.txt relative to the working directory; the true flag keeps
			// earlier entries.
			out = new BufferedWriter(new FileWriter(
					"log/test.txt", true));
			out.write("\n");
			// Needs a logged-in user in ClientCache; the time stamp comes from asDMYHMCal.
			out.write("User: " + ClientCache.getLoggedUser().getNume() + " "
					+ asDMYHMCal(new Date()) + "\n");

			// Code 1 writes elevAfter as an addition, 2 writes before and after, and 3 writes
			// elevAfter as a deletion; any other code writes only the user line. IOExceptions are
			// ignored, so logging never interrupts the caller.
			switch (operation) {
			case 1:
				out.write("Adaugare:" + elevAfter.toString() + "\n");
				break;
			case 2:
				out.write("Modificare inainte:" + elevBefore.toString() + "\n");
				out.write("Modificare dupa   :" + elevAfter.toString() + "\n");
				break;
			case 3:
				out.write("Stergere:" + elevAfter.toString() + "\n");
				break;
			}

			out.close();
		} catch (IOException e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	public static String format(String data) {
		// Values starting with "Admis" pass through; anything else must parse as a double, for
		// example "7.333" gives "7,33".
		if(data.startsWith("Admis")) {
			return data;
		}
		doubleFormatter.setMinimumFractionDigits(2);
		doubleFormatter.setMaximumFractionDigits(2);
		return doubleFormatter.format(Double.parseDouble(data));
	}

	public static String formatBis(String data) {
		// Status words are shortened to "Nepr." or "Elim.", "0.0" and "" become blank, and any
		// other value is formatted with two decimals.
		if (data.startsWith("Admis")) {
			return data;
		} else if  (data.startsWith("Nepr")) {
			return "Nepr.";
		} else if  (data.startsWith("Elim")) {
			return "Elim.";
		}
		if (data.equals("0.0") || data.equals("")) {
			return "";
		} else {
			doubleFormatter.setMinimumFractionDigits(2);
			doubleFormatter.setMaximumFractionDigits(2);
			return doubleFormatter.format(Double.parseDouble(data));
		}
	}


	public static String formatBisMaterna(String data) {
		// Because the prefix checks come first, any value beginning with 1 to 5 yields a label.
		// Only values starting with other characters, such as "6.25", reach the numeric branch and
		// print as "6,25".
		if (data.startsWith("Admis")) {
			return data;
		} else if  (data.startsWith("Nepr")) {
			return "Nepr.";
		} else if  (data.startsWith("Elim")) {
			return "Elim.";
		} else if  (data.startsWith("1")) {
			return "UI";
		} else if  (data.startsWith("2")) {
			return "UM";
		} else if  (data.startsWith("3")) {
			return "UA";
		} else if  (data.startsWith("4")) {
			return "UE";
		} else if (data.startsWith("5"))  {
			return "-";
		}

		if (data.equals("0.0") || data.equals("")) {
			return "";
		} else {
			doubleFormatter.setMinimumFractionDigits(2);
			doubleFormatter.setMaximumFractionDigits(2);
			return doubleFormatter.format(Double.parseDouble(data));
		}
	}
	public static String formatBisModerna(String data) {
		// No numeric formatting here: apart from "0.0" and "" becoming blank, the value is
		// returned unchanged.
		if (data.startsWith("Admis")) {
			return data;
		}
		if (data.equals("0.0") || data.equals("")) {
			return "";
		} else {
			return data;
		}
	}

	public static int[] createColumnsDims(String dim, int[] defaults) {
		// "100,200,50" with three defaults gives {100, 200, 50}.
		String[] tokens = dim.split("\\,");
		// A different number of tokens falls back to the defaults as a whole.
		if (tokens.length != defaults.length)
			return defaults;
		int[] dims = new int[defaults.length];
		boolean error = false;
		for (int i = 0; i < tokens.length; i++) {
			String string = tokens[i];

			// Tokens are not trimmed, so "100, 200,50" fails to parse and the defaults are
			// returned.
			try {
				int value = Integer.parseInt(string);
				dims[i] = value;
			} catch (NumberFormatException e) {
				error = true;
				break;
			}
		}
		if (error)
			return defaults;
		else
			return dims;
	}

	/**
	 * Fixed status label, spelled with Romanian diacritics.
	 */
	public static String getStareReusit() {
		return "Reuşit";
	}
	
	/**
	 * JOptionPane and JFileChooser read these UIManager entries when they build their UI, so this
	 * must run before they are created. Option pane mnemonics are given as strings and file
	 * chooser mnemonics as Integer objects.
	 */
	public static void installDefaults() {
		UIManager.put("OptionPane.yesButtonText", "Da");
		UIManager.put("OptionPane.yesButtonMnemonic", "68" );
		UIManager.put("OptionPane.noButtonText", "Nu");
		UIManager.put("OptionPane.noButtonMnemonic", "78" );
		UIManager.put("OptionPane.cancelButtonText", "Renunţă");
		UIManager.put("OptionPane.cancelButtonMnemonic", "82" );
		UIManager.put("OptionPane.okButtonText", "Închide");
		UIManager.put("OptionPane.okButtonMnemonic", "78" );
		UIManager.put("FileChooser.fileNameHeaderText", "Nume");
		UIManager.put("FileChooser.fileSizeHeaderText", "Dimensiune");
		UIManager.put("FileChooser.fileTypeHeaderText", "Tip");
		UIManager.put("FileChooser.fileDateHeaderText", "Modificat");
		UIManager.put("FileChooser.fileAttrHeaderText", "Atribute");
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
		UIManager.put("FileChooser.saveButtonMnemonic", new Integer(83));
		UIManager.put("FileChooser.openButtonMnemonic", new Integer(68));
		UIManager.put("FileChooser.cancelButtonMnemonic", new Integer(78));
		UIManager.put("FileChooser.updateButtonMnemonic", new Integer(77));
		UIManager.put("FileChooser.helpButtonMnemonic", new Integer(65));
		UIManager.put("FileChooser.acceptAllFileFilterText", "Toate fişierele");

	}
}
