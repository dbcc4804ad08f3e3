/*
 * Validates exam-client form input: names, initials, CNP and birth dates, rooms, hours and grades.
 * Most validators are static and stateless; they append Romanian messages to a caller-supplied
 * ArrayList, so a caller can run several checks and inspect the list afterwards. The final-average
 * routines walk the competency results, then the written grades, in a fixed order, recording
 * failing states as private Stare entries. If every subject passes they compute the average;
 * otherwise they pick the overall state by priority: Eliminat, then Neprezentat, then Respins,
 * then Neintrodus. The variants report by popup, return an HTML message or a "state###average"
 * string, or write the result into the student object or the average field, using the shared
 * stari_coduri and stari_values maps.
 */
package ro.dalviro.bac.client.liceu.gui;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JCheckBox;

import ro.dalviro.bac.client.liceu.model.ElevVo;
import ro.dalviro.bac.client.liceu.model.TipSubiectVo;
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

/**
 * Has only static members, so the message constants and the two state maps are shared by every
 * caller.
 */
public class Validator {
	//constante pentru lungimile numelor si prenumelor
	public static int EROARE_NUME_SCURT_CODE=1;
	/**
	 * These messages are added verbatim to the error list; the public ones are not final, so any
	 * code can reassign them.
	 */
	public static String EROARE_NUME_SCURT_DESC="Numele este prea scurt";
	public static String EROARE_NUME_GRUPA_SCURT_DESC="Numele grupei este prea scurt";
	public static String EROARE_PRENUME_SCURT_DESC="Prenumele este prea scurt";
	
	//caractere nepermise in numele si prenumele
	public static int EROARE_CARACTERE_INVALIDE_CODE=2;
	public static String EROARE_NUME_CARACTERE_INVALIDE_DESC="Numele conţine caractere invalide";
	public static String EROARE_PRENUME_CARACTERE_INVALIDE_DESC="Prenumele conţine caractere invalide";
	/**
	 * The message lists the same characters that validateInitiala accepts besides letters.
	 */
	public static String EROARE_INITIALA_CARACTERE_INVALIDE_DESC="Iniţiala tatălui conţine caractere invalide." +
			"Caractere permise [ a..z , A..Z , _ , . ]";
	private static String INITIALA_LUNGIME_NEPERMISA="Iniţiala tatălui are lungime nepermisă. Lungimea maxima este 2.";
	private static String INITIALA_LUNGIME_ZERO="Nu aţi introdus iniţiala tatălui." +
			"Caractere permise [ a..z , A..Z , _ , . ]";
	
	// nota fractionara
	private static String NOTA_NUMAR_INVALID=" nu este un număr valid în formatul ##.##";
	private static String NOTA_NEGATIVA_ERROR=" trebuie sa fie mai mare ca 0";
	private static String NOTA_MAIMARECA10_ERROR=" trebuie sa fie mai mica sau egală cu 10";
	
	//proba de limba moderna recunoscuta fara calificativ
	private static String CERTIFICARE_MODERNA = " proba de limba modernă poate fi recunoscută fără calificativ doar cu certificare";
	
	//interval numar
	private static String NR_ERROR_INTERVAL=" nu este un număr în intervalul ";
	
	//messaje data nasterii
	private static String FORMAT_DATA_INVALID="Data naşterii are format invalid \nFormatul este dd/mm/yyyy";
	
	//messaje CNP
	private static String CNP_CARACTERE_INVALIDE="CNP contine caractere invalide";
	private static String CNP_LUNGIME_NEPERMISA="Lungime CNP nepermisă";
	private static String CNP_DATA_INVALIDA_DATA_NASTERII="Data din CNP nu corespunde cu data  naşterii!";
	private static String CNP_DATA_INVALIDA="Data din CNP nu este validă!";

	// messaje sala
	private static String EROARE_NUMAR_LOCURI_SALA_SCURT_DESC="Numărul de locuri trebuie completat";
	private static String EROARE_NUMAR_LOCURI="Numărul de locuri trebuie să fie numeric";
	private static String EROARE_NUME_SALA_SCURT_DESC="Numele subcomisiei este obligatoriu";
	public static String EROARE_NUME_USER_SCURT_DESC="Numele utilizatorului este obligatoriu";
	private static String MEDIU_NECOMPLETAT="Mediu este obligatoriu";
	// caractere nepermise in nume si prenume
	public static final String[] invalidChars = {
		"~", "@", "$", "%", "^", "&", "*", "(", ")", "-", 
		"_", "+", "=", "[", "]", "{", "}", ":", ";", "\"", 
		"'", "<", ">", ",", "?", "/", "?", "\\", "|", "#", "!"};
	
	//coduri de stari initiale
	public static final HashMap stari_coduri = new HashMap();
	/**
	 * Each terminal state maps to a sentinel average: Eliminat to -1, Neprezentat to -2 and
	 * Respins to -3. getStare(BigDecimal, boolean) and getStareCompetentaMaterna(int) read the
	 * same numbers back as state names.
	 */
	public static final HashMap stari_values = new HashMap();
	static {
		// Keys must match exactly the state strings returned by getStare(ArrayList), because the
		// average routines look up codes and sentinels by those strings; Reuşit and Neintrodus
		// have no entry.
		stari_coduri.put("Eliminat din examen","E");
		stari_coduri.put("Neprezentat","N");
		stari_coduri.put("Respins","R");
		stari_values.put("Eliminat din examen",new Double(-1));
		stari_values.put("Neprezentat",new Double(-2));
		stari_values.put("Respins",new Double(-3));
	}
	//pentru numele si prenumele
	public static void validateNume(ArrayList errors, String text) {
		// Trimming first means blanks around the name neither count toward the two-character
		// minimum nor reach the edge check; text must not be null.
		text=text.trim();
		// A name shorter than two characters after trimming gets only the short-name message, and
		// the character scan runs only otherwise.
		if(text.length()<2) {
			errors.add(EROARE_NUME_SCURT_DESC);
		}
		else {
			StringBuffer sb = new StringBuffer(text);
			for(int i=0; i < sb.length(); i++) {
				// Character.isLetter accepts letters of any alphabet, including diacritics. Spaces
				// and hyphens pass only inside the name: "Ana-Maria" passes, but "Pop-" fails at
				// the last index. Any other character, such as a digit or an apostrophe, fails.
				if(!Character.isLetter(sb.charAt(i))) {
					if(Character.isWhitespace(sb.charAt(i)) || '-' == sb.charAt(i)) {
						if(i==0 || i==sb.length()-1) {
							errors.add(EROARE_NUME_CARACTERE_INVALIDE_DESC);
							// Returning at the first bad character keeps the result to at most one
							// message per call.
							return;
						}
					}
					else {
						errors.add(EROARE_NUME_CARACTERE_INVALIDE_DESC);
						return;
					}
				}
			}
		}
	}
	
	/**
	 * Applies the same rules as validateNume; only the messages it adds differ.
	 */
	public static void validatePrenume(ArrayList errors, String text) {
		text=text.trim();
		if(text.length() < 2)
			errors.add(EROARE_PRENUME_SCURT_DESC);
		else {
			StringBuffer sb = new StringBuffer(text);
			for(int i=0; i < sb.length(); i++) {
				if(!Character.isLetter(sb.charAt(i))) {
					if(Character.isWhitespace(sb.charAt(i)) || '-' == sb.charAt(i)) {
						if(i==0 || i==sb.length()-1) {
							errors.add(EROARE_PRENUME_CARACTERE_INVALIDE_DESC);
							return;
						}
					}
					else {
						errors.add(EROARE_PRENUME_CARACTERE_INVALIDE_DESC);
						return;
					}
				}
			}
		}
	}

	/**
	 * Unlike the name checks, this does not trim, so a value of only blanks passes and only an
	 * empty string fails.
	 */
	public static void validateGrupa(ArrayList errors, String text) {
		if(text.length()<=0) {
			errors.add(EROARE_NUME_GRUPA_SCURT_DESC);
		}
	}

	//notele 
	public static void validateNota(ArrayList errors,double nota,String numeNota) {
		// Grades above 10 are rejected. Below 0, only the sentinels -1 and -2 are accepted, so -3
		// or -0.5 adds the invalid-number message. Any value from 0 to 10 adds nothing.
		if(nota>10)
			errors.add(numeNota+" "+NOTA_MAIMARECA10_ERROR);
		else if(nota<0)
			if(nota!=-1 && nota!=-2) {
				errors.add(numeNota+" "+NOTA_NUMAR_INVALID);
			}
	}

	/**
	 * Index 0 in both combos counts as nothing chosen. The message is added when recognition is
	 * claimed with nothing chosen in either combo, in two cases: a first session that is not an
	 * earlier exam, or a later session at a first sitting.
	 */
	public static void validateCertificare(ArrayList errors,boolean primaSesiune, boolean anterioara, boolean primaSustinere,
            boolean recProba,
            SearchableCombo status, SearchableCombo
            certificare,String numeNota){
		if((!anterioara && primaSesiune && recProba && status.getSelectedIndex()==0  
                && certificare.getSelectedIndex()==0) ||
                (!primaSesiune && primaSustinere && recProba && status.getSelectedIndex()==0 && certificare.getSelectedIndex()==0) ) //adica e recunoscuta fara calificativ
            errors.add(numeNota+": "+CERTIFICARE_MODERNA);
	}
	
	public static void validateCalificativeModerna(ArrayList errors,String s,SearchableCombo combo1,
            SearchableCombo combo2, SearchableCombo combo3,
            SearchableCombo combo4, SearchableCombo combo5) {
        // Leaving any of the five combos at index 0 adds a single message for subject s, not one
        // message per combo.
        if(combo1.getSelectedIndex() == 0 || combo2.getSelectedIndex() == 0 ||
                combo3.getSelectedIndex() == 0 || combo4.getSelectedIndex() == 0 ||
        combo5.getSelectedIndex() == 0)
            errors.add("Toate cele 5 niveluri de competente sunt obligatorii la "+s);
    }
	
	//validare numar in interval
	public static int validateInt(ArrayList errors,String number,String name, int limitInf, int limitSup){
		// Both out-of-range and unparsable input return 0, so 0 signals failure; this is
		// unambiguous only when limitInf is above 0, and callers with a lower bound of 0 must
		// check errors instead.
		int numar=0;
		try{
			 // NumberFormat.parse uses the default locale and reads the longest leading number, so
			 // "12abc" parses as 12 and intValue drops any fractional part. Only text with no
			 // leading number throws ParseException.
			 numar=NumberFormat.getInstance().parse(number).intValue();
			if (numar<limitInf || numar>limitSup){
				errors.add(name+NR_ERROR_INTERVAL+"["+limitInf+","+limitSup+ "]");//daca nu e in interval se returneaza 0
				numar=0;
			}
		}
        catch (ParseException e) {
        	errors.add(name+NR_ERROR_INTERVAL+"["+limitInf+","+limitSup+ "]");//daca nu e numar se returneaza 0
			numar=0;
		}
		return numar;
	}
	
	//data nastere
	public static void validateDataNasterii(ArrayList errors,String zile, String luni, String ani) {
		Date newData=null;
		String ret=null;
		try {
			// Each part is range-checked on its own first, so every bad part adds its own message.
			// Years outside 1900..1999 are refused.
			int intZile=validateInt(errors, zile, "Eroare data  naşterii:Câmpul zile", 1, 31);
			int intLuni=validateInt(errors, luni, "Eroare data  naşterii:Câmpul luni", 1, 12);
			int intAni=validateInt(errors, ani, "Eroare data  naşterii:Câmpul ani", 1900, 1999);
			// Parsing proceeds only when all three parts passed, since validateInt returns 0 for
			// any part that failed.
			if(intZile>0 && intLuni>0 && intAni>0){
				// SimpleDateFormat is lenient by default, so 31/02/1990 parses as 3 March 1990
				// instead of failing. The Calendar round trip below catches that roll-over.
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
				ret=zile+"/"+luni+"/"+ani;
	            newData = sdf.parse(ret);
	            java.util.Calendar c=java.util.Calendar.getInstance();
	            c.setTime(newData);
	            int day=c.get(java.util.Calendar.DAY_OF_MONTH);
	            int month=c.get(java.util.Calendar.MONTH)+1;//din spec java am MONTH de la 0 la 11.
	            int year=c.get(java.util.Calendar.YEAR);
	            // A mismatch means the day overflowed its month. For example, 31/04/1995 rolls
	            // over to 1 May; day 1 differs from 31, so the message says that April has 30
	            // days.
	            if (day!=intZile || month!=intLuni || year!=intAni){
	            	String[] luniString={	"Ianuarie",
											"Februarie",
											"Martie",
											"Aprilie",
											"Mai",
											"Iunie",
											"Iulie",
											"August",
											"Septembrie",
											"Octombrie",
											"Noiembrie",
											"Decembrie"
											};
	            	// Setting day 1 of the requested month lets getActualMaximum report that
	            	// month's real length, including 29 for February in leap years such as 1996.
	            	c.set(intAni,intLuni-1,1);
	            	newData=null;ret=null;
	            	errors.add("Eroare data naşterii:Luna "+luniString[intLuni-1]+" are "+c.getActualMaximum(Calendar.DAY_OF_MONTH)+" zile");
	            }
			}
		}
		catch (ParseException e){
			// This catch is reached only if sdf.parse rejects the joined text; validateInt catches
			// its own ParseException, so failures in the parts never arrive here.
			errors.add(FORMAT_DATA_INVALID);
            newData=null;ret=null;
            }
		
	}
	//validarea CNP
	public static void validateCNP(ArrayList errors, String cnp) {
		// After trimming, the CNP must be exactly 13 digits; a 13-character value with any
		// non-digit adds one message and skips the date check.
		cnp=cnp.trim();
		boolean isError=false;
		if(cnp.length() == 13) {
			StringBuffer sb = new StringBuffer(cnp);
			for(int i=0; i < sb.length(); i++) {
				if(!Character.isDigit(sb.charAt(i))){
                    errors.add(CNP_CARACTERE_INVALIDE);
					isError=true;
					break;
                }
			}
			if(!isError){
				// A CNP already present in ClientCache.getCnps() skips the date check entirely.
				if(!ClientCache.getCnps().contains(cnp)){
					// Substrings (1,3), (3,5) and (5,7) give the year, month and day; the first
					// digit is ignored and the century is always 19. For example, "1950612xxxxxx"
					// gives day 12, month 06 and year 1995. The returned Date is discarded here;
					// only the messages matter.
					validateDataCNP(errors,cnp.substring(5,7),cnp.substring(3,5),"19"+cnp.substring(1,3));
				}
            }
		}
		else {
			errors.add(CNP_LUNGIME_NEPERMISA);
		}
	}
	
	//validarea InitialeiTatalui
	public static void validateInitiala(ArrayList errors, String text) {
		// After trimming, only letters, '_' and '.' are accepted: "I.V." passes and "I-V" fails.
		// An empty or all-blank value adds the missing-initial message instead. Length is not
		// checked here.
		text=text.trim();
		if(text.length()!=0) {
			StringBuffer sb = new StringBuffer(text);
			for(int i=0; i < sb.length(); i++) {
				if(!Character.isLetter(sb.charAt(i))) {
					// The empty branch lets '_' and '.' through without adding anything.
					if(sb.charAt(i)=='_' || sb.charAt(i)=='.') {}
					else
					{
						errors.add(EROARE_INITIALA_CARACTERE_INVALIDE_DESC);
						return;
					}
				}
			}
		}		
		else {
			errors.add(INITIALA_LUNGIME_ZERO);
		}
	}
	
	
	/**
	 * Pads a single character with a leading 0, so "7" compares equal to the CNP's "07". Null
	 * passes through unchanged, as do longer strings.
	 */
	private static String formatZileLuni(String zileLuni){
		if(zileLuni == null)
			return null;
			if(zileLuni.length()==1)
				return "0"+zileLuni;
			return zileLuni;
		}
	
	/**
	 * Compares the CNP date parts with the form fields as text, after padding day and month. The
	 * year must be given with four digits: ani "1995" matches the CNP part "95". Because the
	 * comparison is textual, a day typed as "007" does not match. cnp needs at least 7 characters.
	 */
	public static void validateDataCNPDataNasterii(ArrayList errors, String cnp,
				String zile, String luni, String ani) {
			//compararea dintre data din CNP && data in chenarele Data nasterii din Elev
			if(!(cnp.substring(5,7).equals(formatZileLuni(zile)) && cnp.substring(3,5).equals(formatZileLuni(luni)) && ("19"+cnp.substring(1,3))
					.equals(ani))) {
				errors.add(CNP_DATA_INVALIDA_DATA_NASTERII);
			}
		}
	
	/**
	 * Compares numbers rather than text, so leading zeros do not matter. A non-digit in the CNP
	 * date parts is caught and reported as a date mismatch instead of being thrown.
	 */
	public static void validateDataCNPDataNasterii(ArrayList errors, String cnp,
			Date dataNasterii) {
		//compararea dintre data din CNP && data in chenarele Data nasterii din Elev
		java.util.Calendar c=java.util.Calendar.getInstance();
        c.setTime(dataNasterii);
        int day=c.get(java.util.Calendar.DAY_OF_MONTH);
        int month=c.get(java.util.Calendar.MONTH)+1;//din spec java am MONTH de la 0 la 11.
        int year=c.get(java.util.Calendar.YEAR);
        try{
            int dayN=Integer.parseInt(cnp.substring(5,7));
            int monthN=Integer.parseInt(cnp.substring(3,5));
            // The century is fixed at 1900, as in the other CNP checks.
            int yearN=1900+Integer.parseInt(cnp.substring(1,3));
            if(day != dayN || month != monthN || year != yearN) {
                errors.add(CNP_DATA_INVALIDA_DATA_NASTERII);
            }
        }
        catch(NumberFormatException e) {
            errors.add(CNP_DATA_INVALIDA_DATA_NASTERII);
        }
	}

	//data din CNP
	public static Date validateDataCNP(ArrayList errors, String zile, String luni, String ani) {
		// Runs the same checks as validateDataNasterii, with CNP-prefixed messages, but returns
		// the parsed Date. It returns null when any part fails its range check, when the day
		// overflows its month, or when parsing fails.
		Date newData=null;
		try {
			int intZile=validateInt(errors, zile, "Eroare CNP:Câmpul zile", 1, 31);
			int intLuni=validateInt(errors, luni, "Eroare CNP:Câmpul luni", 1, 12);
			int intAni=validateInt(errors, ani, "Eroare CNP:Câmpul ani", 1900, 1999);
			if(intZile>0 && intLuni>0 && intAni>0){
				SimpleDateFormat sdf=new SimpleDateFormat("dd/MM/yyyy");
				newData = sdf.parse(zile+"/"+luni+"/"+ani);
	            java.util.Calendar c=java.util.Calendar.getInstance();
	            c.setTime(newData);
	            int day=c.get(java.util.Calendar.DAY_OF_MONTH);
	            int month=c.get(java.util.Calendar.MONTH)+1;//din spec java am MONTH de la 0 la 11.
	            int year=c.get(java.util.Calendar.YEAR);
	            if (day!=intZile || month!=intLuni || year!=intAni){
	            	String[] luniString={	"Ianuarie",
											"Februarie",
											"Martie",
											"Aprilie",
											"Mai",
											"Iunie",
											"Iulie",
											"August",
											"Septembrie",
											"Octombrie",
											"Noiembrie",
											"Decembrie"
											};
	            	// Day 1 of the requested month, so getActualMaximum gives that month's length
	            	// for the message.
	            	c.set(intAni,intLuni-1,1);
	            	newData=null;
	            	errors.add("Eroare CNP:Luna "+luniString[intLuni-1]+" are "+c.getActualMaximum(Calendar.DAY_OF_MONTH)+" zile");
	            }
			}
		}
		catch (ParseException e){
			errors.add(CNP_DATA_INVALIDA);
            newData=null;
            }
		return newData;
	}

	//validarea de sala
	public static void validateSala(ArrayList errors, String text) {
		// Trimming first means a name of only blanks counts as missing.
		if(text.trim().length()<=0) {
			errors.add(EROARE_NUME_SALA_SCURT_DESC);
		}
	}
//	pentru numarul de locuri
	public static void validateNumarLocuri(ArrayList errors, String text) {
		// A count of zero or below gets the must-fill message. Non-integer text, including blanks,
		// surrounding spaces or null, makes Integer.parseInt throw NumberFormatException, which
		// adds the numeric message.
		try{
			if(Integer.parseInt(text)<1) {
				errors.add(EROARE_NUMAR_LOCURI_SALA_SCURT_DESC);
			}
		}
		catch(NumberFormatException nfe) {
			errors.add(EROARE_NUMAR_LOCURI);
		}
	}
	/**
	 * Every argument goes straight through Integer.parseInt, so callers must pass numeric text;
	 * anything else throws NumberFormatException to the caller instead of adding a message.
	 */
	public static void validateOre(ArrayList errors,String oraInc,String oraSf,String pauzaOraInc,
	                               String pauzaOraSf,String minInc,String minSf,String pauzaMinInc,
	                               String pauzaMinSf, String nume){
		int oraI=Integer.parseInt(oraInc),oraS=Integer.parseInt(oraSf),pauzaOraI=Integer.parseInt(pauzaOraInc),
		    pauzaOraS=Integer.parseInt(pauzaOraSf),minI=Integer.parseInt(minInc),minS=Integer.parseInt(minSf),
		    pauzaMinI=Integer.parseInt(pauzaMinInc),pauzaMinS=Integer.parseInt(pauzaMinSf);
		// Converting to minutes since midnight lets hour and minute compare as one number; 8:30
		// becomes 510.
		int minuteI=oraI*60+minI, minuteS=oraS*60+minS, pauzaMinuteI=pauzaOraI*60+pauzaMinI,
		    pauzaMinuteS=pauzaOraS*60+pauzaMinS;
		// A pause of 00:00-00:00 means no pause, and then only start before end is required.
		// Otherwise the order must be strict: 8:00 with a 10:00-10:15 pause ending at 14:00
		// passes, but a pause ending at 14:00 fails.
		if(pauzaMinuteI == 0 && pauzaMinuteS == 0){
			if(minuteI >= minuteS)
				errors.add(nume+": Ora de început < ora de sfârşit");
		}
		else
			if(minuteI >= pauzaMinuteI || pauzaMinuteI >= pauzaMinuteS || pauzaMinuteS >= minuteS)
			errors.add(nume+": Ora de început < ora de început a pauzei < ora de sfârşit a pauzei < ora de sfârşit");
	}
	
	/**
	 * Whole hours only: start and end must lie in 1..24, and the pause bounds in 0..24 so that 0
	 * can mean no pause.
	 */
	public static int [] validateMinMaxOra(ArrayList errors,String minS, String maxS, String pauzaMinS, String pauzaMaxS){
		int minI=validateInt(errors,minS,"Ora de început",1,24);
		int maxI=validateInt(errors,maxS,"Ora de sfârşit",1,24);
		int pauzaMinI=validateInt(errors,pauzaMinS,"Ora de început a pauzei",0,24);
		int pauzaMaxI=validateInt(errors,pauzaMaxS,"Ora de sfârşit a pauzei",0,24);
		// The ordering check runs only while the list is empty, and that includes messages added
		// before this call, so errors already in the list suppress it.
		if(errors.isEmpty()){
			// Unlike validateOre, the pause may end exactly at the end hour, because the test uses
			// > rather than >=; start 8, pause 12-14, end 14 passes.
			if(pauzaMinI == 0 && pauzaMaxI == 0){
				if(minI >= maxI)
					errors.add("Ora de început < ora de sfârşit");
			}
			else
				if(minI >= pauzaMinI || pauzaMinI >= pauzaMaxI || pauzaMaxI > maxI)
					errors.add(" Ora de început < ora de început a pauzei < ora de sfârşit a pauzei < ora de sfârşit");
		}
		// All four values are returned in input order even on error; any value that failed
		// validateInt is 0.
		int[] ret={minI,maxI,pauzaMinI,pauzaMaxI};
		return ret; //daca exist erori nu am incredere in valorile minI, maxI, pauzaMinI, pauzaMaxI, programatorul le va verifica pe errors si va avea grija sa nu le mai foloseasca.
	}
	
	
	public static void validateUser(ArrayList errors,String text){
        // Trimming first means a name of only blanks counts as missing.
        if(text.trim().length()<=0) {
            errors.add(EROARE_NUME_USER_SCURT_DESC);
        }
    }
	
	/**
	 * Maps a grade or an average to a state name, checking -1 and -2 first. For an average, 6..10
	 * is Reuşit, and both (0,6) and -3 are Respins. For a single grade the pass mark is 5 and -3
	 * is not recognised. Anything else, including exactly 0 or values above 10, gives Neintrodus;
	 * 5.50 is Reuşit as a grade but Respins as an average.
	 */
	private static String getStare(BigDecimal nota,boolean isMedie){
		if(nota.compareTo(new BigDecimal("-1"))==0){
			return "Eliminat din examen";
		}
		if(nota.compareTo(new BigDecimal("-2"))==0){
			return "Neprezentat";	
		}
		if(isMedie){
			if(nota.compareTo(new BigDecimal("6"))>=0 && nota.compareTo(new BigDecimal("10"))<=0)
				return "Reuşit";
			if(nota.compareTo(new BigDecimal("0"))>0 && nota.compareTo(new BigDecimal("6"))<0)
				return "Respins";
			if(nota.compareTo(new BigDecimal("-3"))==0)
				return "Respins";
		}
		else{
			if(nota.compareTo(new BigDecimal("5"))>=0 && nota.compareTo(new BigDecimal("10"))<=0)
				return "Reuşit";
			if(nota.compareTo(new BigDecimal("0"))>0 && nota.compareTo(new BigDecimal("5"))<0)
				return "Respins";
		}
		return "Neintrodus";
	}
	
	/**
	 * Checks the average typed in the form against the subject results: it returns 1 after showing
	 * one info popup, or 0 when they agree. Competency results come as strings and written grades
	 * from the formatted fields. A final post-appeal grade flagged on elevCurent takes precedence
	 * over the field, and lbMat decides whether the mother tongue counts.
	 */
	public static int validateMedia(String txtLbRomanaOral,
									NumberFormattedTextField txtLbRomanaScris,
									String txtLbMaternaOral,
									NumberFormattedTextField txtLbMaternaScris,
									String txtNotaLbModerna,
									NumberFormattedTextField txtNotaProbaD,
									NumberFormattedTextField txtNotaProbaE,
                                    String txtDigitale,
									NumberFormattedTextField txtMediaFinala,
									JCheckBox chkRecCompMaterna, 
									JCheckBox chkRecCompRom, 
									JCheckBox chkRecCompMod, 
                                    JCheckBox chkRecCompDigitale,
									ElevVo elevCurent,
									boolean lbMat){
		
		BigDecimal suma=new BigDecimal("0");
		// getValue must return a non-null Double. Going through its string form keeps the shown
		// digits, so 7.35 stays 7.35 rather than the binary expansion that new BigDecimal(double)
		// would give.
		BigDecimal media=new BigDecimal(((Double)txtMediaFinala.getValue()).doubleValue()+"");
		int count=0;
		boolean isValid=true;
		String stare="";
		BigDecimal cinci=new BigDecimal("5");
		// Collects one Stare per non-passing result. Once isValid is false, later subjects are
		// still recorded so that getStare(ArrayList) can pick the most serious state.
		java.util.ArrayList stari=new java.util.ArrayList();
		//competentele au prioritate!!!
		if(!chkRecCompRom.isSelected()){
			String stareCompetenteRomana=getStareCompetentaMaterna(txtLbRomanaOral);
			if(!stareCompetenteRomana.equals("Reuşit")){
				isValid=false;
				stari.add(new Stare(stareCompetenteRomana, 1));
			}
		}
		if(isValid){
			if(!(chkRecCompMod.isSelected())){
				String stareCompetenteModerna=getStareCompetentaMaterna(txtNotaLbModerna);
				if(!stareCompetenteModerna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteModerna, 1));
				}
			}
		}
		else{
			if(!(chkRecCompMod.isSelected())){
				String stareCompetenteModerna=getStareCompetentaMaterna(txtNotaLbModerna);
				stari.add(new Stare(stareCompetenteModerna, 1));
			}
		}
		if(isValid){
			// On this path the mother-tongue oral counts only when lbMat is set; on the failure
			// path below it is recorded whenever its box is unchecked.
			if(!(chkRecCompMaterna.isSelected()) && lbMat){
				String stareCompetenteMaterna=getStareCompetentaMaterna(txtLbMaternaOral);
				if(!stareCompetenteMaterna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteMaterna, 1));
				}
			}
		}
		else{
			if(!(chkRecCompMaterna.isSelected())){
				String stareCompetenteMaterna=getStareCompetentaMaterna(txtLbMaternaOral);
				stari.add(new Stare(stareCompetenteMaterna, 1));
			}
		}
        if(isValid){
            if(!(chkRecCompDigitale.isSelected())){
                String stareCompetenteDigitale=getStareCompetentaMaterna(txtDigitale);
                if(!stareCompetenteDigitale.equals("Reuşit")){
                    isValid=false;
                    stari.add(new Stare(stareCompetenteDigitale, 1));
                }
            }
        }
        else{
            if(!(chkRecCompDigitale.isSelected())){
                String stareCompetenteDigitale=getStareCompetentaMaterna(txtDigitale);
                stari.add(new Stare(stareCompetenteDigitale, 1));
            }
        }

		BigDecimal value;
		//romana
		if(elevCurent!=null && elevCurent.isFinalaRomana()){
			value=new BigDecimal(elevCurent.getNotaContestatieRomana()+"");
		}
		else{
			value=new BigDecimal(((Double)txtLbRomanaScris.getValue()).doubleValue()+"");
		}
		if(isValid){
			// Each written grade must be at least 5 to enter the sum. A 4.99 sets isValid to false
			// and records Respins, while a 0 records Neintrodus.
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//materna
		if(elevCurent!=null && elevCurent.isFinalaMaterna()){
			value=new BigDecimal(elevCurent.getNotaContestatieMaterna()+"");
		}
		else{
			value=new BigDecimal(((Double)txtLbMaternaScris.getValue()).doubleValue()+"");
		}
		if(isValid){
			// When lbMat is false, the mother-tongue grade neither counts toward the sum nor
			// invalidates the result.
			if(lbMat){
				if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
				}
				else{
					isValid=false;
					stari.add(new Stare(getStare(value,false), 2));
				}	
			}
		}
		else{
			if(lbMat)
				stari.add(new Stare(getStare(value,false), 2));
		}
		//proba d
		if(elevCurent!=null && elevCurent.isFinalaProbaD()){
			value=new BigDecimal(elevCurent.getNotaContestatieProbaD()+"");
		}
		else{
			value=new BigDecimal(((Double)txtNotaProbaD.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//proba e
		if(elevCurent!=null && elevCurent.isFinalaProbaE()){
			value=new BigDecimal(elevCurent.getNotaContestatieProbaE()+"");
		}
		else{
			value=new BigDecimal(((Double)txtNotaProbaE.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		// On this path all grades passed, so count is at least 3 (Romanian, D and E) and the
		// computed average is at least 5.
		if(isValid){
			BigDecimal mediaAuto=new BigDecimal("0");
			// A negative sentinel typed as the average is compared as 0, so it is reported as
			// differing from the computed average.
			if(media.doubleValue()<0)
				media=new BigDecimal("0");
			if(count!=0){
				// Truncates to two decimals instead of rounding, then lifts exactly 5.99 to 6.00.
				// For example, 5.50+6+6.49 = 17.99, and 17.99/3 = 5.9966 truncates to 5.99, which
				// is reported as 6.00.
				mediaAuto=suma.divide(new BigDecimal(count),2,BigDecimal.ROUND_DOWN);
				if(mediaAuto.compareTo(new BigDecimal("5.99"))==0){
					mediaAuto=new BigDecimal("6.00");
				}
			}
			// compareTo ignores scale, so a typed 7.5 equals a computed 7.50.
			if(mediaAuto.compareTo(media)!=0){
				ro.dalviro.bac.client.liceu.utils.Show.info("Media calculată este: "+mediaAuto+" şi diferă de media: "+media+" introdusă");
				return 1;
			}
		}
		else{
			// With any failure no average is computed; the state decided from the list is compared
			// with the state that the typed average implies.
			stare=getStare(stari);
			String stareMedie=getStare(media,true);
			if(!stare.equals(stareMedie)){
				// Neintrodus wins only when no Eliminat, Neprezentat or Respins entry exists, and
				// then the typed average must be 0.00.
				if(stare.equals("Neintrodus")){
                    ro.dalviro.bac.client.liceu.utils.Show.info("Pentru acest candidat nu se calculează media deoarece nu are toate notele introduse.\nMedia trebuie să fie 0,00");
					return 1;
				}
				else if(!stareMedie.equals("Neintrodus")){
                    // Both states are real but disagree; for example, the list says Neprezentat
                    // while the typed 4.00 implies Respins.
                    ro.dalviro.bac.client.liceu.utils.Show.info("Conform metodologiei, pentru acest candidat nu se calculeză media finală şi este declarat "+stare+"\n"+
							"Acum el este declarat "+stareMedie);
					return 1;
				}
				else{
                    // stari_coduri supplies the letter code for the state, such as N for
                    // Neprezentat.
                    ro.dalviro.bac.client.liceu.utils.Show.info("Conform metodologiei, pentru acest candidat nu se calculeză media finală şi este declarat "+stare+"\n"+
							"Media trebuie introdusă în mod corespunzător: "+stari_coduri.get(stare)+" ");
					return 1;
				}
			}
			else{
				if(stare.equals("Respins")){
					// The states already agree on Respins, yet the typed average must be exactly
					// -3, not a number below 6 such as 4.50, which getStare also maps to Respins.
					if(media.compareTo(new BigDecimal("-3"))!=0){ // pentru media repturi
                        ro.dalviro.bac.client.liceu.utils.Show.info("Conform metodologiei, pentru acest  candidat nu se calculeză media finală şi este declarat "+stare+"\n"+
								"Media trebuie introdusă în mod corespunzător: (R) ");
						return 1;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Applies the same rules as the form variant but reads everything from elev. It returns an
	 * HTML message when the stored average differs from the computed one or must be 0. Otherwise
	 * it returns null, after writing the state's sentinel and final-state text into elev whenever
	 * a failing state disagrees with the stored average.
	 */
	public static String validateMedia(ElevVo elev){
		BigDecimal suma=new BigDecimal("0");
		BigDecimal media=new BigDecimal(elev.getMedia()+"");
		int count=0;
		boolean isValid=true;
		String stare="";
		BigDecimal cinci=new BigDecimal("5");
		java.util.ArrayList stari=new java.util.ArrayList();
		//competentele au prioritate!!!
		if(!(elev.isRecRomOral())){
			// The (int) cast truncates, so 0.5 becomes 0 and reads as Neintrodus; any other value
			// outside -1, -2 and 0 counts as passed.
			String stareCompetenteRomana=getStareCompetentaMaterna((int)elev.getNotaRomanaOral());
			if(!stareCompetenteRomana.equals("Reuşit")){
				isValid=false;
				stari.add(new Stare(stareCompetenteRomana, 1));
			}
		}
		if(isValid){
			if(!(elev.isRecMod())){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)elev.getNotaLimbaModerna());
				if(!stareCompetenteModerna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteModerna, 1));
				}
			}
		}
		else{
			if(!(elev.isRecMod())){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)elev.getNotaLimbaModerna());
				stari.add(new Stare(stareCompetenteModerna, 1));
			}
		}
		if(isValid){
			// Here the mother tongue counts only when getIdLimbaMaterna() is above 0; on the
			// failure path below the id is not checked.
			if(!(elev.isRecMatOral()) && elev.getIdLimbaMaterna()>0){
				String stareCompetenteMaterna=getStareCompetentaMaterna((int)elev.getNotaLimbaMaternaOral());
				if(!stareCompetenteMaterna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteMaterna, 1));
				}
			}
		}
		else{
			if(!(elev.isRecMatOral())){
				String stareCompetenteMaterna=getStareCompetentaMaterna((int)elev.getNotaLimbaMaternaOral());
				stari.add(new Stare(stareCompetenteMaterna, 1));
			}
		}
		if(isValid){
			if(!(elev.isRecProbaF())){
				String stareCompetenteDigitale=getStareCompetentaMaterna((int)elev.getNotaProbaF());
				if(!stareCompetenteDigitale.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteDigitale, 1));
				}
			}
		}
		else{
			if(!(elev.isRecProbaF())){
				String stareCompetenteDigitale=getStareCompetentaMaterna((int)elev.getNotaProbaF());
				stari.add(new Stare(stareCompetenteDigitale, 1));
			}
		}
		BigDecimal value;
		//romana
		if(elev.isFinalaRomana()){
			value=new BigDecimal(elev.getNotaContestatieRomana()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaRomanaScris()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//materna
		if(elev.isFinalaMaterna()){
			value=new BigDecimal(elev.getNotaContestatieMaterna()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaLimbaMaternaScris()+"");
		}
		if(isValid){
			// An id of 0 or below means no mother-tongue exam, so that grade is skipped.
			if(elev.getIdLimbaMaterna() > 0){
				if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
				}
				else{
					isValid=false;
					stari.add(new Stare(getStare(value,false), 2));
				}	
			}
		}
		else{
			if(elev.getIdLimbaMaterna() > 0)
				stari.add(new Stare(getStare(value,false), 2));
		}
		//proba d
		if(elev.isFinalaProbaD()){
			value=new BigDecimal(elev.getNotaContestatieProbaD()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaProbaD()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//proba e
		if(elev.isFinalaProbaE()){
			value=new BigDecimal(elev.getNotaContestatieProbaE()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaProbaE()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		String ret=null;
		if(isValid){
			BigDecimal mediaAuto=new BigDecimal("0");
			if(media.doubleValue()<0)
				media=new BigDecimal("0");
			if(count!=0){
				// Same truncation and 5.99 lift as the form variant.
				mediaAuto=suma.divide(new BigDecimal(count),2,BigDecimal.ROUND_DOWN);
				if(mediaAuto.compareTo(new BigDecimal("5.99"))==0){
					mediaAuto=new BigDecimal("6.00");
				}
			}
			if(mediaAuto.compareTo(media)!=0){
				ret="<html>Media calculată este: "+mediaAuto+" şi diferă de media: "+media+" introdusă</html>";
				return ret;
			}
		}
		else{
			// The list is non-empty here, since isValid turned false only when an entry was added.
			stare=getStare(stari);
			String stareMedie=getStare(media,true);
			
			if(!stare.equals(stareMedie)){
				if(stare.equals("Neintrodus")){
					ret="<html>Pentru acest candidat nu se calculează media deoarece nu are toate notele introduse.\nMedia trebuie să fie 0,00</html>";
					return ret;
				}
				else if(!stareMedie.equals("Neintrodus")){
					// stare can only be Eliminat, Neprezentat or Respins here: Neintrodus returned
					// above, and a non-empty list never yields Reuşit, so the lookup in
					// stari_values finds a key.
					elev.setMedia(((Double)stari_values.get(stare)).doubleValue());
					elev.setStareRezultatFinal(stare);
					return ret;
				}
				else{
					elev.setMedia(((Double)stari_values.get(stare)).doubleValue());
					elev.setStareRezultatFinal(stare);
					return ret;
				}
			}
			else{
				if(stare.equals("Respins")){
					// Forces the Respins sentinel when the stored average is some other number
					// that also maps to Respins.
					if(media.compareTo(new BigDecimal("-3"))!=0){ // pentru media repturi
						elev.setMedia(-3);
						elev.setStareRezultatFinal("Respins");
						return ret;
					}
				}
			}
		}
		return ret;
	}
	
	/**
	 * Works on raw values without touching any object. It returns "state###average" when every
	 * subject passes, for example "Reuşit###7.33"; "state###" when something fails; and "###"
	 * alone when the deciding state is Neintrodus.
	 */
	public static String validateMediaForCatalog(boolean romanaOralAdmis,
												double notaRomanaOral,
												boolean modOralAdmis,
												double notaLimbaModerna,
												int idLimbaMaterna,
												boolean limbaMaternaOralAdmis,
												double notaLimbaMaternaOral,
												boolean finalaRomana,
												double notaContestatieRomana,
												double notaRomanaScris,
												boolean finalaMaterna,
												double notaContestatieMaterna,
												double notaLimbaMaternaScris,
												boolean finalaProbaD,
												double notaContestatieProbaD,
												double notaProbaD,
												boolean finalaProbaE,
												double notaContestatieProbaE,
												double notaProbaE,
                                                boolean recCompetenteDigitale,
                                                double notaCompetenteDigitale){
		BigDecimal suma=new BigDecimal("0");
		int count=0;
		boolean isValid=true;
		String stare="";
		BigDecimal cinci=new BigDecimal("5");
		java.util.ArrayList stari=new java.util.ArrayList();
		//competentele au prioritate!!!
		if(!romanaOralAdmis){
			String stareCompetenteRomana=getStareCompetentaMaterna((int)notaRomanaOral);
			if(!stareCompetenteRomana.equals("Reuşit")){
				isValid=false;
				stari.add(new Stare(stareCompetenteRomana, 1));
			}
		}
		if(isValid){
			if(!(modOralAdmis)){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)notaLimbaModerna);
				if(!stareCompetenteModerna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteModerna, 1));
				}
			}
		}
		else{
			if(!(modOralAdmis)){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)notaLimbaModerna);
				stari.add(new Stare(stareCompetenteModerna, 1));
			}
		}
		if(isValid){
			// On the passing path, the mother tongue is checked only when idLimbaMaterna is above
			// 0.
			if(!limbaMaternaOralAdmis && idLimbaMaterna>0){
				String stareCompetenteMaterna=getStareCompetentaMaterna((int)notaLimbaMaternaOral);
				if(!stareCompetenteMaterna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteMaterna, 1));
				}
			}
		}
        // Runs on both paths and is not gated by idLimbaMaterna. It can add a duplicate or a
        // Reuşit entry, which is harmless because the list is read only when isValid ends false,
        // and then only for the presence of a name.
        if(!limbaMaternaOralAdmis){
            String stareCompetenteMaterna=getStareCompetentaMaterna((int)notaLimbaMaternaOral);
            stari.add(new Stare(stareCompetenteMaterna, 1));
        }
        if(isValid){
            if(!recCompetenteDigitale){
                String stareCompetenteDigitale=getStareCompetentaMaterna((int)notaCompetenteDigitale);
                if(!stareCompetenteDigitale.equals("Reuşit")){
                    isValid=false;
                    stari.add(new Stare(stareCompetenteDigitale, 1));
                }
            }
        }
        // Like the mother-tongue block above, this runs on both paths; duplicate entries do not
        // change the state chosen from the list.
        if(!recCompetenteDigitale){
            String stareCompetenteDigitale=getStareCompetentaMaterna((int)notaCompetenteDigitale);
            stari.add(new Stare(stareCompetenteDigitale, 1));
        }
		BigDecimal value;
		//romana
		if(finalaRomana){
			value=new BigDecimal(notaContestatieRomana+"");
		}
		else{
			value=new BigDecimal(notaRomanaScris+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//materna
		if(finalaMaterna){
			value=new BigDecimal(notaContestatieMaterna+"");
		}
		else{
			value=new BigDecimal(notaLimbaMaternaScris+"");
		}
		if(isValid){
			// An idLimbaMaterna of 0 or below leaves the mother-tongue grade out of the sum.
			if(idLimbaMaterna>0){
				if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
				}
				else{
					isValid=false;
					stari.add(new Stare(getStare(value,false), 2));
				}	
			}
		}
		else{
			if(idLimbaMaterna>0)
				stari.add(new Stare(getStare(value,false), 2));
		}
		//proba d
		if(finalaProbaD){
			value=new BigDecimal(notaContestatieProbaD+"");
		}
		else{
			value=new BigDecimal(notaProbaD+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//proba e
		if(finalaProbaE){
			value=new BigDecimal(notaContestatieProbaE+"");
		}
		else{
			value=new BigDecimal(notaProbaE+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		String ret=null;
		if(isValid){
			BigDecimal mediaAuto=new BigDecimal("0");
			if(count!=0){
				mediaAuto=suma.divide(new BigDecimal(count),2,BigDecimal.ROUND_DOWN);
				if(mediaAuto.compareTo(new BigDecimal("5.99"))==0){
					mediaAuto=new BigDecimal("6.00");
				}
			}
			// The state of a computed average uses the 6 pass mark: grades 5, 5 and 7.5 give
			// 17.5/3 = 5.83, so the result is "Respins###5.83".
			ret=getStare(mediaAuto,true)+"###"+mediaAuto.doubleValue();
			return ret;
		}
		else{
			stare=getStare(stari);
			// Neintrodus gives just the separator, leaving both parts empty.
			if("Neintrodus".equals(stare))
				return "###";
			return stare+"###";
		}
	}
	
	/**
	 * Writes the result into elev instead of checking it. When all subjects pass it stores the
	 * truncated average, with Reuşit at 6.00 or above and Respins below. When something fails it
	 * stores the state's sentinel and name, or 0 and an empty state when the results are
	 * incomplete.
	 */
	public static void validateMediaTemp(ElevVo elev){
		BigDecimal suma=new BigDecimal("0");
		BigDecimal media=new BigDecimal(elev.getMedia()+"");
		int count=0;
		boolean isValid=true;
		String stare="";
		BigDecimal cinci=new BigDecimal("5");
		java.util.ArrayList stari=new java.util.ArrayList();
		//competentele au prioritate!!!
		if(!(elev.isRecRomOral())){
			String stareCompetenteRomana=getStareCompetentaMaterna((int)elev.getNotaRomanaOral());
			if(!stareCompetenteRomana.equals("Reuşit")){
				isValid=false;
				stari.add(new Stare(stareCompetenteRomana, 1));
			}
		}
		if(isValid){
			if(!(elev.isRecMod())){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)elev.getNotaLimbaModerna());
				if(!stareCompetenteModerna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteModerna, 1));
				}
			}
		}
		else{
			if(!(elev.isRecMod())){
				String stareCompetenteModerna=getStareCompetentaMaterna((int)elev.getNotaLimbaModerna());
				stari.add(new Stare(stareCompetenteModerna, 1));
			}
		}
		if(isValid){
			// The mother tongue counts on this path only when getIdLimbaMaterna() is above 0.
			if(!(elev.isRecMatOral()) && elev.getIdLimbaMaterna()>0){
				String stareCompetenteMaterna=getStareCompetentaMaterna((int)elev.getNotaLimbaMaternaOral());
				if(!stareCompetenteMaterna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteMaterna, 1));
				}
			}
		}
		else{
			if(!(elev.isRecMatOral())){
				String stareCompetenteMaterna=getStareCompetentaMaterna((int)elev.getNotaLimbaMaternaOral());
				stari.add(new Stare(stareCompetenteMaterna, 1));
			}
		}
		if(isValid){
			if(!(elev.isRecProbaF())){
				String stareCompetenteDigitale=getStareCompetentaMaterna((int)elev.getNotaProbaF());
				if(!stareCompetenteDigitale.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteDigitale, 1));
				}
			}
		}
		else{
			if(!(elev.isRecProbaF())){
				String stareCompetenteDigitale=getStareCompetentaMaterna((int)elev.getNotaProbaF());
				stari.add(new Stare(stareCompetenteDigitale, 1));
			}
		}
		BigDecimal value;
		//romana
		if(elev.isFinalaRomana()){
			value=new BigDecimal(elev.getNotaContestatieRomana()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaRomanaScris()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//materna
		if(elev.isFinalaMaterna()){
			value=new BigDecimal(elev.getNotaContestatieMaterna()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaLimbaMaternaScris()+"");
		}
		if(isValid){
			if(elev.getIdLimbaMaterna()>0){
				if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
				}
				else{
					isValid=false;
					stari.add(new Stare(getStare(value,false), 2));
				}	
			}
		}
		else{
			if(elev.getIdLimbaMaterna()>0)
				stari.add(new Stare(getStare(value,false), 2));
		}
		//proba d
		if(elev.isFinalaProbaD()){
			value=new BigDecimal(elev.getNotaContestatieProbaD()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaProbaD()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//proba e
		if(elev.isFinalaProbaE()){
			value=new BigDecimal(elev.getNotaContestatieProbaE()+"");
		}
		else{
			value=new BigDecimal(elev.getNotaProbaE()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		String ret=null;
		if(isValid){
			BigDecimal mediaAuto=new BigDecimal("0");
			if(media.doubleValue()<0)
				media=new BigDecimal("0");
			if(count!=0){
				mediaAuto=suma.divide(new BigDecimal(count),2,BigDecimal.ROUND_DOWN);
				if(mediaAuto.compareTo(new BigDecimal("5.99"))==0){
					mediaAuto=new BigDecimal("6.00");
				}
			}
			elev.setMedia(mediaAuto.doubleValue());
			// Because of the lift above, a computed 5.99 is stored as 6.00 and counts as passed.
			if(mediaAuto.compareTo(new BigDecimal("6.00"))>=0)
				elev.setStareRezultatFinal("Reuşit");
			else
				elev.setStareRezultatFinal("Respins");
		}
		else{
			stare=getStare(stari);
			String stareMedie=getStare(media,true);
			
			// When the states agree, only Respins may need a change: the average is forced to -3.
			// An agreeing Eliminat or Neprezentat already holds its sentinel, because getStare
			// maps only -1 and -2 to those states.
			if(stare.equals(stareMedie)){
				if(stare.equals("Respins")){
					if(media.compareTo(new BigDecimal("-3"))!=0){ // pentru media repturi
						elev.setMedia(-3);
						elev.setStareRezultatFinal("Respins");
					}
				}
			}
			else if(stare.equals("Neintrodus")){
					elev.setMedia(0);
					elev.setStareRezultatFinal("");
			}
			else if(!stareMedie.equals("Neintrodus")){
					elev.setMedia(((Double)stari_values.get(stare)).doubleValue());
					elev.setStareRezultatFinal(stare);
			}
			else{
					elev.setMedia(((Double)stari_values.get(stare)).doubleValue());
					elev.setStareRezultatFinal(stare);
			}
		}
	}
	
	/**
	 * The form counterpart computes nothing on the passing path and returns 0. On a failure whose
	 * state disagrees with the field, it writes the sentinel into txtMediaFinala and returns 1.
	 * Incomplete results also return 1 but leave the field unchanged, and an agreeing state other
	 * than Respins returns 0.
	 */
	public static int validateMediaTemp(String txtLbRomanaOral,
									NumberFormattedTextField txtLbRomanaScris,
									String txtLbMaternaOral,
									NumberFormattedTextField txtLbMaternaScris,
									String txtNotaLbModerna,
									NumberFormattedTextField txtNotaProbaD,
									NumberFormattedTextField txtNotaProbaE,
                                    String txtDigitale,
									NumberFormattedTextField txtMediaFinala,
									JCheckBox chkRecCompMaterna, 
									JCheckBox chkRecCompRom, 
									JCheckBox chkRecCompMod, 
                                    JCheckBox chkRecCompDigitale, 
									ElevVo elevCurent,
									boolean lbMat){
		
		BigDecimal suma=new BigDecimal("0");
		// The typed average is read only to derive its implied state on the failure path.
		BigDecimal media=new BigDecimal(((Double)txtMediaFinala.getValue()).doubleValue()+"");
		int count=0;
		boolean isValid=true;
		String stare="";
		BigDecimal cinci=new BigDecimal("5");
		java.util.ArrayList stari=new java.util.ArrayList();
		//competentele au prioritate!!!
		if(!chkRecCompRom.isSelected()){
			String stareCompetenteRomana=getStareCompetentaMaterna(txtLbRomanaOral);
			if(!stareCompetenteRomana.equals("Reuşit")){
				isValid=false;
				stari.add(new Stare(stareCompetenteRomana, 1));
			}
		}
		if(isValid){
			if(!(chkRecCompMod.isSelected())){
				String stareCompetenteModerna=getStareCompetentaMaterna(txtNotaLbModerna);
				if(!stareCompetenteModerna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteModerna, 1));
				}
			}
		}
		else{
			if(!(chkRecCompMod.isSelected())){
				String stareCompetenteModerna=getStareCompetentaMaterna(txtNotaLbModerna);
				stari.add(new Stare(stareCompetenteModerna, 1));
			}
		}
		if(isValid){
			if(!(chkRecCompMaterna.isSelected()) && lbMat){
				String stareCompetenteMaterna=getStareCompetentaMaterna(txtLbMaternaOral);
				if(!stareCompetenteMaterna.equals("Reuşit")){
					isValid=false;
					stari.add(new Stare(stareCompetenteMaterna, 1));
				}
			}
		}
		else{
			if(!(chkRecCompMaterna.isSelected())){
				String stareCompetenteMaterna=getStareCompetentaMaterna(txtLbMaternaOral);
				stari.add(new Stare(stareCompetenteMaterna, 1));
			}
		}
        if(isValid){
            if(!(chkRecCompDigitale.isSelected())){
                String stareCompetenteDigitale=getStareCompetentaMaterna(txtDigitale);
                if(!stareCompetenteDigitale.equals("Reuşit")){
                    isValid=false;
                    stari.add(new Stare(stareCompetenteDigitale, 1));
                }
            }
        }
        else{
            if(!(chkRecCompDigitale.isSelected())){
                String stareCompetenteDigitale=getStareCompetentaMaterna(txtDigitale);
                stari.add(new Stare(stareCompetenteDigitale, 1));
            }
        }
        
		BigDecimal value;
		//romana
		if(elevCurent!=null && elevCurent.isFinalaRomana()){
			value=new BigDecimal(elevCurent.getNotaContestatieRomana()+"");
		}
		else{
			value=new BigDecimal(((Double)txtLbRomanaScris.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//materna
		if(elevCurent!=null && elevCurent.isFinalaMaterna()){
			value=new BigDecimal(elevCurent.getNotaContestatieMaterna()+"");
		}
		else{
			value=new BigDecimal(((Double)txtLbMaternaScris.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(lbMat){
				if(value.compareTo(cinci)>=0){
					suma=suma.add(value);
					count++;
				}
				else{
					isValid=false;
					stari.add(new Stare(getStare(value,false), 2));
				}	
			}
		}
		else{
			if(lbMat)
				stari.add(new Stare(getStare(value,false), 2));
		}
		//proba d
		if(elevCurent!=null && elevCurent.isFinalaProbaD()){
			value=new BigDecimal(elevCurent.getNotaContestatieProbaD()+"");
		}
		else{
			value=new BigDecimal(((Double)txtNotaProbaD.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		//proba e
		if(elevCurent!=null && elevCurent.isFinalaProbaE()){
			value=new BigDecimal(elevCurent.getNotaContestatieProbaE()+"");
		}
		else{
			value=new BigDecimal(((Double)txtNotaProbaE.getValue()).doubleValue()+"");
		}
		if(isValid){
			if(value.compareTo(cinci)>=0){
				suma=suma.add(value);
				count++;
			}
			else{
				isValid=false;
				stari.add(new Stare(getStare(value,false), 2));
			}	
		}
		else{
			stari.add(new Stare(getStare(value,false), 2));
		}
		if(!isValid){
			stare=getStare(stari);
			String stareMedie=getStare(media,true);
			
			if(!stare.equals(stareMedie)){
				if(stare.equals("Neintrodus")){
					return 1;
				}
				else if(!stareMedie.equals("Neintrodus")){
						// stari_values holds Double objects, matching the Double that the field's
						// getValue is cast to elsewhere.
						txtMediaFinala.setValue(stari_values.get(stare));
						return 1;
				}
				else{
						txtMediaFinala.setValue(stari_values.get(stare));
						return 1;
				}
			}
			else{
				if(stare.equals("Respins")){
					if(media.compareTo(new BigDecimal("-3"))!=0){ // pentru media repturi
						// Replaces an ordinary failing number with the -3 Respins sentinel.
						txtMediaFinala.setValue(stari_values.get("Respins"));
						return 1;
					}
				}
			}
		}
		return 0;
	}
	
	/**
	 * Applies the priority order: an empty list is Reuşit; otherwise Eliminat beats Neprezentat,
	 * which beats Respins. A list holding none of these, such as one with only Neintrodus entries,
	 * gives Neintrodus.
	 */
	private static String getStare(ArrayList stari){
		String stare="";
		if(stari.size()==0)
			stare="Reuşit";
		else if(checkStare(stari, "Eliminat din examen")!=null)
			stare="Eliminat din examen";
		else if(checkStare(stari, "Neprezentat")!=null)
			stare="Neprezentat";
		else if(checkStare(stari, "Respins")!=null)
			stare="Respins";
		else{
			stare="Neintrodus";
		}
		return stare;
	}
	
	/**
	 * Scans the list and returns the first entry whose name matches, or null; callers only test
	 * the result for null.
	 */
	private static Stare checkStare(ArrayList stari,String stareString){
		Stare stare=null;
		for(int i=0;i<stari.size();i++){
			Stare stare1=(Stare)stari.get(i);
			if(stare1.getStare().equals(stareString)){
				stare=stare1;
				break;
			}
		}
		return stare;
	}
	
	/**
	 * Pairs a state name with its source, 1 for a competency and 2 for a written grade, matching
	 * FLAG_COMPETENTE and FLAG_SCRIS; checkStare reads only the name.
	 */
	private static class Stare{
		private String stare;
		private int flag;
		public static final int FLAG_COMPETENTE=1;
		public static final int FLAG_SCRIS=2;
		
		public Stare(String stare,int flag){
			this.stare=stare;
			this.flag=flag;
		}
		public String getStare() {
			return stare;
		}
		public void setStare(String stare) {
			this.stare = stare;
		}
		public int getFlag() {
			return flag;
		}
		public void setFlag(int flag) {
			this.flag = flag;
		}
	}
	
	/**
	 * Used for every competency, not only the mother tongue. The exact eliminated and absent texts
	 * map to themselves, and empty text means not entered. Any other text, even a single space,
	 * counts as passed, and a null status throws.
	 */
	private static String getStareCompetentaMaterna(String status){
		if(status.equals("Eliminat din examen")){
			return "Eliminat din examen";
		}
		if(status.equals("Neprezentat")){
			return "Neprezentat";
		}
		if(status.equals("")){
			return "Neintrodus";
		}
		else
			return "Reuşit";
	}
	
	/**
	 * -1 and -2 are the stari_values sentinels and 0 means not entered; every other value,
	 * including -3, counts as passed.
	 */
	private static String getStareCompetentaMaterna(int value){
		if(value==-1){
			return "Eliminat din examen";
		}
		if(value==-2){
			return "Neprezentat";
		}
		if(value==0){
			return "Neintrodus";
		}
		else
			return "Reuşit";
	}

	public static void validateTipSubiect(ArrayList errors,String s,TipSubiectVo tipSubiectVo, JCheckBox chkRec, JCheckBox chkAdmis2003){
		// Adds the message only when the subject type is unavailable, recognition is unchecked,
		// and the 2003 box is either null or unchecked; a null chkAdmis2003 counts as unchecked.
		if((tipSubiectVo.isValabil() == false) && (chkRec.isSelected() == false) && (chkAdmis2003 != null?chkAdmis2003.isSelected() == false : true))
			errors.add("Tipul de subiect ales la "+s+" nu se poate susţine în această sesiune");
	}

	public static void validateTipSubiect(ArrayList errors, String s, SearchableCombo combo, JCheckBox chkRec){
		// Adds the message when the combo is not at index 0 or the recognition box is checked.
		if((combo.getSelectedIndex() != 0) || chkRec.isSelected())
			errors.add("Nu este selectat tip de subiect la "+s);
	}

	public static void validateTipSubiect(ArrayList errors, String s, NumberFormattedTextField nota, JCheckBox chkRec){
		// The field's value must be a non-null Double; any nonzero grade or a checked recognition
		// box adds the message.
		if(((Double)nota.getValue()).doubleValue() != 0 || chkRec.isSelected())
			errors.add("Nu este selectat tip de subiect la "+s);
	}

	public static void validateMediu(ArrayList errors, int index) {
		// Any index below 1 adds the message, so both 0 and -1, which a Swing combo returns when
		// nothing is selected, count as not filled in.
		if(index<1) {
			errors.add(MEDIU_NECOMPLETAT);
		}
	}

}
