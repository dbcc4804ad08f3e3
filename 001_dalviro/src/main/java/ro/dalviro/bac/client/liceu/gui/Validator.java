/*
 * Checks candidate data typed into a Swing exam form (names, father's initial, group, grades,
 * whole numbers, birth date, the 13-digit personal ID) and cross-checks an entered final average
 * against one rebuilt from the component results. Each validator appends Romanian messages to a
 * caller-supplied ArrayList rather than throwing, so a caller can run several checks and show
 * every message together. validateDataNasterii and validateDataCNP range-check their parts through
 * validateInt before parsing a date, and validateCNP slices day, month and year out of the ID and
 * hands them to validateDataCNP. validateMedia walks the competence states and written grades in a
 * fixed order, collecting Stare records once a component fails; getStare and checkStare turn that
 * list into an expected outcome to compare with the entered average. The only shared state is the
 * static message texts and the stari_coduri map.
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
import ro.dalviro.bac.client.liceu.utils.ClientCache;
import ro.dalviro.bac.client.liceu.utils.NumberFormattedTextField;
import ro.dalviro.bac.client.liceu.utils.SearchableCombo;
import ro.dalviro.bac.client.liceu.utils.Show;

public class Validator {
    
    public static int EROARE_NUME_SCURT_CODE=1; 
    public static String EROARE_NUME_SCURT_DESC="Numele este prea scurt"; 
    public static String EROARE_NUME_GRUPA_SCURT_DESC="Numele grupei este prea scurt"; 
    public static String EROARE_PRENUME_SCURT_DESC="Prenumele este prea scurt";
    
    public static int EROARE_CARACTERE_INVALIDE_CODE=2;
    public static String EROARE_NUME_CARACTERE_INVALIDE_DESC="Numele conţine caractere invalide";    
    public static String EROARE_PRENUME_CARACTERE_INVALIDE_DESC="Prenumele conţine caractere invalide";
    public static String EROARE_INITIALA_CARACTERE_INVALIDE_DESC="Iniţiala tatălui conţine caractere invalide.Caractere permise [ a..z , A..Z , _ , . ]";
    
    private static String INITIALA_LUNGIME_NEPERMISA="Iniţiala tatălui are lungime nepermisă. Lungimea maxima este 2.";
    private static String INITIALA_LUNGIME_ZERO="Nu aţi introdus iniţiala tatălui.Caractere permise [ a..z , A..Z , _ , . ]";
    
    private static String NOTA_NUMAR_INVALID = " nu este un număr valid în formatul ##.####";
    private static String NOTA_NEGATIVA_ERROR = " trebuie sa fie mai mare ca 0";
    private static String NOTA_MAIMARECA10_ERROR = " trebuie sa fie mai mica sau egală cu 10";
    
    /**
     * Used by validateInt between the caller's field label and the bracketed range, giving for
     * example "Eroare CNP:Câmpul luni nu este un număr în intervalul [1,12]".
     */
    private static String NR_ERROR_INTERVAL = " nu este un număr în intervalul ";
    
    private static String FORMAT_DATA_INVALID = "Data naşterii are format invalid \nFormatul este dd/mm/yyyy";
    
    private static String CNP_CARACTERE_INVALIDE="CNP contine caractere invalide";
    private static String CNP_LUNGIME_NEPERMISA="Lungime CNP nepermisă";
    private static String CNP_DATA_INVALIDA_DATA_NASTERII="Data din CNP nu corespunde cu data  naşterii!";
    private static String CNP_DATA_INVALIDA="Data din CNP nu este validă!";
    
    private static String MEDIU_NECOMPLETAT="Mediu este obligatoriu";
    
    private static String CERTIFICARE_MODERNA=" calificativul la proba de limba modernă poate fi recunoscut doar cu certificare";
    
    
    /**
     * Maps an outcome name to its one-letter code. validateMedia looks up the expected outcome
     * here to tell the user which code to enter; a name missing from the map, such as
     * "Neintrodus", yields null in that message.
     */
    public static final HashMap stari_coduri=new HashMap();
    static {
        stari_coduri.put("Eliminat din examen","E");
        stari_coduri.put("Neprezentat","N");
        stari_coduri.put("Respins","R");
    }

    public static final String[] invalidChars = new String[] {"~"
                                                                  ,"@"
                                                                  ,"$"
                                                                  ,"%"
                                                                  ,"^"
                                                                  ,"&"
                                                                  ,"*"
                                                                  ,"("
                                                                  ,")"
                                                                  ,"-"
                                                                  ,"_"
                                                                  ,"+"
                                                                  ,"="
                                                                  ,"["
                                                                  ,"]"
                                                                  ,"{"
                                                                  ,"}"
                                                                  ,":"
                                                                  ,";"
                                                                  ,"\""
                                                                  ,"\'"
                                                                  ,"<"
                                                                  ,">"
                                                                  ,","
                                                                  ,"?"
                                                                  ,"/"
                                                                  ,"?"
                                                                  ,"\\"
                                                                  ,"|"
                                                                  ,"#"
                                                                  ,"!"};


    /**
     * Trims the name, then requires at least two characters. Letters (including diacritics, via
     * Character.isLetter) may appear anywhere, but whitespace and '-' are allowed only between the
     * first and last character. At most one character message is added, because the loop stops at
     * the first offending character. For example, "Ana-Maria" passes, "Ana-" fails on its trailing
     * hyphen, and "A" gets only the too-short message. A null name throws at trim.
     */
    public static void validateNume(ArrayList rez,String nume) {
        
        nume = nume.trim();
        if (nume.length() < 2) {
            rez.add(EROARE_NUME_SCURT_DESC);
        } else {
            StringBuffer sb = new StringBuffer(nume);
            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isLetter(sb.charAt(i))) {
                    // Interior positions only: a hyphen at index 0 or at the last index falls
                    // through to the error. Leading and trailing spaces can't reach this test
                    // because trim already removed them.
                    if((Character.isWhitespace(sb.charAt(i))||'-'==sb.charAt(i))&&!(i==0)&&!(i==sb.length()-1)){
                        continue;
                    }
                    
                    rez.add(EROARE_NUME_CARACTERE_INVALIDE_DESC);
                    break;
                }
            }     
        }
    }

    /**
     * Any value below 1, whether 0 or negative, counts as not filled in.
     */
    public static void validateMediu(ArrayList list, int mediu) {
        if (mediu < 1) {
            list.add(MEDIU_NECOMPLETAT);
        }
    }
    
    /**
     * Applies the same rules as validateNume (trim, minimum length 2, interior spaces and hyphens
     * only) but adds the first-name messages.
     */
    public static void validatePrenume(ArrayList rez,String prenume) {
        prenume = prenume.trim();
        if (prenume.length() < 2) {
            rez.add(EROARE_PRENUME_SCURT_DESC);

        } else {
            StringBuffer sb = new StringBuffer(prenume);
            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isLetter(sb.charAt(i))) {
                    if((Character.isWhitespace(sb.charAt(i))||'-'==sb.charAt(i))&&!(i==0)&&!(i==sb.length()-1)){
                        continue;
                    }
                    
                    rez.add(EROARE_PRENUME_CARACTERE_INVALIDE_DESC);
                    break;
                }
            }     
        }
    }

    /**
     * Rejects only the empty string. The text is not trimmed, so a value of only spaces passes.
     */
    public static void validateGrupa(ArrayList rez,String prenume) {
        if (prenume.length() <= 0) {
            rez.add(EROARE_NUME_GRUPA_SCURT_DESC);

        }
    }
    
    
    
    /**
     * Parses with the default-locale NumberFormat, so the decimal separator follows the locale,
     * and parsing stops at the first character it can't use. The result must satisfy 0 < grade <=
     * 10, and the two bounds can't both fail. For example, "0" adds the must-be-above-zero
     * message, while an unparseable text adds only the format message and returns early.
     */
    public static void validateNota(ArrayList rez,String nota) {
        float fnota=0;
        try {
            fnota = NumberFormat.getInstance().parse(nota).floatValue();
        } catch (ParseException e) {
            rez.add(NOTA_NUMAR_INVALID);
            return;
        }
        if (fnota<=0) {
            rez.add(NOTA_NEGATIVA_ERROR);
        }
        if (fnota>10) {
            rez.add(NOTA_MAIMARECA10_ERROR);
        }

    }
    
    
    /**
     * Returns the parsed value when it lies in [min, max]. Otherwise it adds the range message and
     * returns 0, and the same message is used whether the text fails to parse or lies out of
     * range. The date validators treat 0 as failure, which works because every min they pass is at
     * least 1. intValue drops any fraction, so in a locale with a dot separator "12.9" is checked
     * as 12.
     */
    public static int validateInt(ArrayList rez,String nr,String pt, int min, int max) {
        int r = 0;
        try {
            int n = NumberFormat.getInstance().parse(nr).intValue();
            if ((n < min)||(n>max)) {
                rez.add(pt + NR_ERROR_INTERVAL +"[" +min+","+max+"]");
            } else {
                r = n;
            }
        } catch (ParseException e) {
            rez.add(pt + NR_ERROR_INTERVAL +"[" +min+","+max+"]");
        }
        return r;

    }
    
    

    
    /**
     * Range-checks day, month and year (year 1900 to 1999), then parses the joined text with a
     * lenient SimpleDateFormat, which rolls an impossible day into the next month. Reading the
     * fields back catches that rollover. For example, 31/4/1985 parses as 1 May 1985; the month
     * reads 5 rather than 4, so the message says April has 30 days. Likewise 29/2/1990 reports
     * that February has 28 days.
     */
    public static void validateDataNasterii(ArrayList rez,String zi,String luna,String an) {
        SimpleDateFormat simpleDateformat = null;
        Object gc = null;
        try {
            int i = validateInt(rez,zi,"Eroare data  naşterii:Câmpul zile",1,31);
            int l = validateInt(rez,luna,"Eroare data  naşterii:Câmpul luni",1,12);
            int a = validateInt(rez,an,"Eroare data  naşterii:Câmpul ani",1900,1999);
            // Each value is positive only if its validateInt call succeeded, so the date is parsed
            // only when all three parts are in range.
            if(i>0&&l>0&&a>0){
                simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");
                Date date = simpleDateformat.parse(zi + "/" + luna + "/" + an);
                Calendar c=Calendar.getInstance();
                c.setTime(date);
                int zice=c.get(Calendar.DATE);
                int luner=c.get(Calendar.MONTH)+1;
                int anir=c.get(Calendar.YEAR);
                // Any difference between the entered fields and the fields read back from the
                // parsed date means the day does not exist in that month.
                if(zice!=i||luner!=l||anir!=a){
                      String[] luni = new String[] {
                                          "Ianuarie",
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
                    // Resets the calendar to the first day of the requested month, so
                    // getActualMaximum reports that month's length rather than the length of the
                    // month the date rolled into.
                    c.set(a, l-1, 1);
                    date=null;
                    gc=null;
                    rez.add("Eroare data  naşterii:Luna "+luni[l-1]+" are "+c.getActualMaximum(Calendar.DAY_OF_MONTH)+" zile");
                }
            
            
            }
        } catch (ParseException e) {
            rez.add(FORMAT_DATA_INVALID);
            simpleDateformat = null;
            gc = null;
        }
    }
    
    
        /**
         * Trims the ID and requires exactly 13 characters, every one a digit. Digits 1 to 2 give
         * the year (prefixed with "19"), digits 3 to 4 the month and digits 5 to 6 the day. For
         * example, an ID starting "1850315" is checked as 15/03/1985. The date check is skipped
         * when ClientCache.getCnps() already contains this ID, and the Date that validateDataCNP
         * returns is not kept.
         */
        public static void validateCNP(ArrayList rez,String cnp) {
            
            
            cnp = cnp.trim();
            if (cnp.length()==13) {
                boolean err=false;
                StringBuffer sb = new StringBuffer(cnp);
                // Stops at the first non-digit so the message is added once, and err keeps the
                // date check from running on a malformed ID.
                for (int i = 0; i < sb.length(); i++) {
                    if (!Character.isDigit(sb.charAt(i))) {
                        rez.add(CNP_CARACTERE_INVALIDE);
                        err=true;
                        break;
                    }
                }
                if(!err) {
                    if(!ClientCache.getCnps().contains(cnp)){
                        validateDataCNP(rez,cnp.substring(5,7),cnp.substring(3,5),"19"+cnp.substring(1,3));
                    }
                }
            } else {
                rez.add(CNP_LUNGIME_NEPERMISA);
            }
  }
  
        
        
        /**
         * Trims the initial; an empty result adds the did-not-enter message. Otherwise each
         * character must be a letter, '_' or '.', so "I." passes and "I-" fails. Length is not
         * checked here.
         */
        public static void validateInitiala(ArrayList rez,String initiala) {

            initiala = initiala.trim();
            if (initiala.length()!=0) {
                StringBuffer sb = new StringBuffer(initiala);
                for (int i = 0; i < sb.length(); i++) {
                    if (!Character.isLetter(sb.charAt(i))&&sb.charAt(i)!='_'&&sb.charAt(i)!='.') {
                        rez.add(EROARE_INITIALA_CARACTERE_INVALIDE_DESC);
                        break;
                    }
                }
            } else {
                rez.add(INITIALA_LUNGIME_ZERO);
            }
        }
        
        /**
         * Left-pads a one-character day or month with a zero so it can match the two-digit fields
         * of the ID: "3" becomes "03", "12" stays "12", and null stays null, which then fails the
         * equals comparison in the caller.
         */
        private static String formatZileLuni(String zile) {
            if(zile==null){
                return null;
            }
            if (zile.length()==1) {
                return "0"+zile;
            } else
            {
                return zile;
            }
        }
        
        /**
         * Compares the ID's date slices as text against the form fields, padding day and month
         * first. The year is compared exactly as "19" plus the two ID digits, so "1985" matches
         * but "85" does not. An ID shorter than 7 characters throws from substring.
         */
        public static void validateDataCNPDataNasterii(ArrayList rez,String cnp,String zile,String luni,String ani) {
            if(!cnp.substring(5,7).equals(formatZileLuni(zile))||!cnp.substring(3,5).equals(formatZileLuni(luni))||
                    !("19"+cnp.substring(1,3)).equals(ani)){
                rez.add(CNP_DATA_INVALIDA_DATA_NASTERII);
            }
        }
        
        
        
        /**
         * Compares numerically instead, reading day, month and year from the Date in the default
         * time zone. Slices that aren't numbers are reported with the same mismatch message. This
         * path expects at least 7 characters, because a short ID throws from substring outside the
         * try.
         */
        public static void validateDataCNPDataNasterii(ArrayList rez,String cnp,java.util.Date date) 
        {
           Calendar c=Calendar.getInstance();
           c.setTime(date);
           int zi=c.get(Calendar.DATE);
           int luna=c.get(Calendar.MONTH)+1;
           int an=c.get(Calendar.YEAR);
           try {
               int ziCnp=Integer.parseInt(cnp.substring(5,7));
               int lunaCnp=Integer.parseInt(cnp.substring(3,5));
               int anCnp=1900+Integer.parseInt(cnp.substring(1,3));
               if(zi!=ziCnp||luna!=lunaCnp||an!=anCnp){
                   rez.add(CNP_DATA_INVALIDA_DATA_NASTERII);
               }
           } catch (NumberFormatException e) {
               rez.add(CNP_DATA_INVALIDA_DATA_NASTERII);
           }
        }
        
        
        /**
         * Runs the same range and rollover checks as validateDataNasterii but with "Eroare CNP"
         * labels. It returns the parsed Date, or null when any part is out of range, the day does
         * not exist in the month, or parsing fails. For example, 31/06/1975 returns null and adds
         * a message that June has 30 days.
         */
        public static Date validateDataCNP(ArrayList error,String zi,String luna,String an) {
            SimpleDateFormat simpleDateformat = null;
            Date data= null;
            try {
                int i = validateInt(error,zi,"Eroare CNP:Câmpul zile",1,31);
                int l = validateInt(error,luna,"Eroare CNP:Câmpul luni",1,12);
                int a = validateInt(error,an,"Eroare CNP:Câmpul ani",1900,1999);
                // data stays null when any part failed validateInt, so the method returns null
                // without parsing.
                if(i>0&&l>0&&a>0){
                simpleDateformat = new SimpleDateFormat("dd/MM/yyyy");
                 data= simpleDateformat.parse(zi + "/" + luna + "/" + an);
                    Calendar c=Calendar.getInstance();
                    c.setTime(data);
                    int zice=c.get(Calendar.DATE);
                    int luner=c.get(Calendar.MONTH)+1;
                    int anir=c.get(Calendar.YEAR);
                    if(zice!=i||luner!=l||anir!=a){
                          String[] luni = new String[] {
                                              "Ianuarie",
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
                        c.set(a, l-1, 1);
                        // Clears the rolled-over date so callers get null rather than a date from
                        // the following month.
                        data=null;
                        error.add("Eroare CNP:Luna "+luni[l-1]+" are "+c.getActualMaximum(Calendar.DAY_OF_MONTH)+" zile");
                    }
                

                }
               } catch (ParseException e) {
                    error.add(CNP_DATA_INVALIDA);
                    simpleDateformat = null;
                    data= null;
               }
               return data;

        }
        
        
        /**
         * Adds the message whenever the combo's selected index is other than 0 or the exemption
         * box is ticked.
         */
        public static void  validateTipSubiect(ArrayList error,String disciplina,SearchableCombo combo,JCheckBox scutit){
            if((combo.getSelectedIndex()!=0)||(scutit.isSelected())){
                error.add("Nu este selectat tip de subiect la "+disciplina);
            }
        }

    public static void validateTipSubiect(ArrayList error, String disciplina, NumberFormattedTextField nota,
                                          JCheckBox scutit) {
        // The field's value must be a Double; any other type throws ClassCastException, and a null
        // value throws NullPointerException. The message is added when that value is nonzero or
        // the exemption box is ticked.
        double db = ((Double)nota.getValue()).doubleValue();
        if ((db != 0) || (scutit.isSelected())) {
            error.add("Nu este selectat tip de subiect la " + disciplina);
        }
    }

    /**
     * Flags a modern-language rating that was chosen (calificativ index above 0) while no
     * certificate is selected (certificat index 0). For the mother tongue (isMaterna) the variant
     * flag is not needed; otherwise isVarianta must also be true.
     */
    public static void validateCertificare(ArrayList error,boolean isMaterna,boolean isVarianta,boolean limbaModerna,SearchableCombo calificativ,
            SearchableCombo certificat,String disciplina){
        if ((isMaterna && limbaModerna && calificativ.getSelectedIndex() > 0 && certificat.getSelectedIndex() == 0) ||
            (!isMaterna && isVarianta && limbaModerna &&calificativ.getSelectedIndex() > 0 && certificat.getSelectedIndex() == 0)) {
            error.add(disciplina + ": " + CERTIFICARE_MODERNA);
            }
    }    

    /**
     * Returns 1 after showing an info dialog when the entered average (the media field) disagrees
     * with the rules, and 0 otherwise. The entered value may be a grade or a negative code that
     * getStare reads as -1 for eliminated, -2 for absent and -3 for rejected. Competence states
     * are checked first, then the written grades. Once anything fails, seCalculeazaMedia turns
     * false, and the remaining components are recorded in stari instead of being averaged.
     */
    public static int validateMedia(String stareRomana,
        NumberFormattedTextField campNotaRomana,
        String stareMaterna,
        NumberFormattedTextField campNotaMaterna,
        String stareProbaD,
        NumberFormattedTextField campNotaProbaD,
        NumberFormattedTextField campNotaProbaE,
        String stareProbaE,
        NumberFormattedTextField media,
        JCheckBox scutitMaterna,
        JCheckBox scutitRomana,
        JCheckBox scutitProbaD,
        JCheckBox scutitProbaE,
        ElevVo eleVo,
        boolean isLicealStiinte) {
             
        // valoareNumerica accumulates the counted grades, i counts them, and deda is the pass mark
        // of 5 for each written grade.
        BigDecimal       valoareNumerica=new BigDecimal("0");
        // Building the BigDecimal from the double's string form keeps the short decimal: 7.1 stays
        // 7.1 rather than becoming the long binary expansion that new BigDecimal(double) would
        // give.
        BigDecimal       numarNote=new BigDecimal(new StringBuffer(((Double)media.getValue()).doubleValue()+"").toString());
        int i=0;
        boolean seCalculeazaMedia=true;
        String stare="";
        BigDecimal deda=new BigDecimal("5");
        ArrayList stari = new ArrayList();
        
        // An exempt component is skipped entirely. The first non-exempt state that is not "Reuşit"
        // stops the average and becomes the first entry of stari, which getStare(ArrayList) relies
        // on.
        if (!scutitRomana.isSelected()) {
            stare = getStareCompetentaMaterna(stareRomana);
            if (!stare.equals("Reuşit")) {
                seCalculeazaMedia = false;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }
        if (seCalculeazaMedia) {
            if (!scutitProbaD.isSelected()) {
                stare = getStareCompetentaMaterna(stareProbaD);
                if (!stare.equals("Reuşit")) {
                    seCalculeazaMedia = false;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!scutitProbaD.isSelected()) {
                stare = getStareCompetentaMaterna(stareProbaD);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (seCalculeazaMedia) {
            // While the average is still being computed, the mother-tongue competence counts only
            // when isLicealStiinte is true; after a failure it is recorded whenever it is not
            // exempt.
            if (!scutitMaterna.isSelected()&&isLicealStiinte) {
                stare = getStareCompetentaMaterna(stareMaterna);
                if (!stare.equals("Reuşit")) {
                    seCalculeazaMedia = false;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!scutitMaterna.isSelected()) {
                stare = getStareCompetentaMaterna(stareMaterna);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }
        
        if (seCalculeazaMedia) {
            if (!scutitProbaE.isSelected()) {
                stare = getStareCompetentaMaterna(stareProbaE);
                if (!stare.equals("Reuşit")) {
                    seCalculeazaMedia = false;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        }  else {
            if (!scutitProbaE.isSelected()) {
                stare = getStareCompetentaMaterna(stareProbaE);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        BigDecimal notaRomana;
        // A final contested grade stored on the ElevVo replaces the value typed into the field.
        if (eleVo != null && eleVo.isFinalaRomana()) {
            notaRomana = new BigDecimal(new StringBuffer(eleVo.getNotaContestatieRomana() + "").toString());
        } else {
            notaRomana =
                    new BigDecimal(new StringBuffer(((Double)campNotaRomana.getValue()).doubleValue() + "").toString());
        }

        // A grade of at least 5 is added to the sum. The first grade below 5 stops the average and
        // is recorded through getStare(nota, false): -1 becomes eliminated, -2 absent, values in
        // (0, 5) rejected, and 0 or anything else not entered.
        if (seCalculeazaMedia) {
            if (notaRomana.compareTo(deda) >= 0) {
                valoareNumerica = valoareNumerica.add(notaRomana);
                i++;
            } else {
                seCalculeazaMedia = false;
                stari.add(new Stare(getStare(notaRomana, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(notaRomana, false), Stare.FLAG_SCRIS));
        }

        BigDecimal notaMaterna;
        if (eleVo != null && eleVo.isFinalaMaterna()) {
            notaMaterna = new BigDecimal(new StringBuffer(eleVo.getNotaContestatieMaterna() + "").toString());
        } else {
            notaMaterna =
                    new BigDecimal(new StringBuffer(((Double)campNotaMaterna.getValue()).doubleValue() + "").toString());
        }

        if (seCalculeazaMedia) {
            // The mother-tongue written grade counts only for isLicealStiinte, so a computed
            // average uses 4 grades in that case and 3 otherwise.
            if (isLicealStiinte) {
            if (notaMaterna.compareTo(deda) >= 0) {
                valoareNumerica = valoareNumerica.add(notaMaterna);
                i++;
            } else {
                seCalculeazaMedia = false;
                stari.add(new Stare(getStare(notaMaterna, false), Stare.FLAG_SCRIS));
            }
            }
        } else {
              if (isLicealStiinte) {
                stari.add(new Stare(getStare(notaMaterna, false), Stare.FLAG_SCRIS));
              }
        }

        BigDecimal notaProbaD;
        if (eleVo != null && eleVo.isFinalaProbaD()) {
            notaProbaD =
                    new BigDecimal(new StringBuffer(eleVo.getNotaContestatieProbaD() + "").toString());
        } else {
            notaProbaD =
                    new BigDecimal(new StringBuffer(((Double)campNotaProbaD.getValue()).doubleValue() + "").toString());
        }

        if (seCalculeazaMedia) {
            if (notaProbaD.compareTo(deda) >= 0) {
                valoareNumerica = valoareNumerica.add(notaProbaD);
                i++;
            } else {
                seCalculeazaMedia = false;
                stari.add(new Stare(getStare(notaProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(notaProbaD, false), Stare.FLAG_SCRIS));
        }        
        
        BigDecimal notaProbaE;
        if (eleVo != null && eleVo.isFinalaProbaE()) {
            notaProbaE =
                    new BigDecimal(new StringBuffer(eleVo.getNotaContestatieProbaE() + "").toString());
        } else {
            notaProbaE =
                    new BigDecimal(new StringBuffer(((Double)campNotaProbaE.getValue()).doubleValue() + "").toString());
        }

        if (seCalculeazaMedia) {
            if (notaProbaE.compareTo(deda) >= 0) {
                valoareNumerica = valoareNumerica.add(notaProbaE);
                i++;
            } else {
                seCalculeazaMedia = false;
                stari.add(new Stare(getStare(notaProbaE, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(notaProbaE, false), Stare.FLAG_SCRIS));
        }        

        // Divides by the count and truncates to two decimals. For example, 6 + 7 + 8.5 = 21.5, and
        // 21.5 / 3 = 7.1666 gives 7.16. A result of exactly 5.99 is raised to 6.00: 5 + 6 + 6.99 =
        // 17.99, and 17.99 / 3 = 5.9966 truncates to 5.99, which then becomes 6.00. A negative
        // entered average is compared as 0.
        if (seCalculeazaMedia) { // Se calculeaza media 
            BigDecimal medCalc = new BigDecimal("0");
            if (numarNote.doubleValue()<0) {
                numarNote=new BigDecimal("0");
            }
            if (i != 0) {
                medCalc =
                        valoareNumerica.divide(new BigDecimal((double)i), 2,
                                               BigDecimal.ROUND_DOWN);
                if (medCalc.compareTo(new BigDecimal("5.99")) == 0) {
                    medCalc=new BigDecimal("6.00");
                }
            }
            // compareTo ignores scale, so an entered 7.1 matches a computed 7.10.
            if (medCalc.compareTo(numarNote) != 0) {
                Show.info("Media calculată este: "+medCalc+" şi diferă de media: "+numarNote+" introdusă");
                return 1;
            } 
        } else { //nu se calculeaza media  
              // Without an average, the expected outcome from stari is compared with the outcome
              // implied by the entered value, read with the average thresholds (6 to 10 passed,
              // above 0 and below 6 rejected, -3 rejected). A missing input asks for 0.00. A
              // different outcome reports both the expected and the current one. An entered value
              // that reads as not entered asks for the expected code from stari_coduri.
              String stareMedia=getStare(stari);
              String stareNotaMedia=getStare(numarNote,true);
              if (!stareMedia.equals(stareNotaMedia)) {
                  if (stareMedia.equals("Neintrodus")) {
                      Show.info("Pentru acest candidat nu se calculează media deoarece nu are toate notele introduse.\nMedia trebuie să fie 0,00");
                      return 1;
                  } else if (!stareNotaMedia.equals("Neintrodus")){
                      Show.info("Conform metodologiei, pentru acest candidat nu se calculeză media finală şi este declarat "+stareMedia+"\n"+"Acum el este declarat "+stareNotaMedia);
                      return 1;
                  } else {
                      Show.info("Conform metodologiei, pentru acest candidat nu se calculeză media finală şi este declarat "+stareMedia+"\n"+
                                "Media trebuie introdusă în mod corespunzător: "+stari_coduri.get(stareMedia)+" ");
                      return 1;
                  }
              } else if (stareMedia.equals("Respins")&&numarNote.compareTo(new BigDecimal("-3"))!=0) {
                      Show.info("Conform metodologiei, pentru acest  candidat nu se calculeză media finală şi este declarat "+stareMedia+"\n"+
                                "Media trebuie introdusă în mod corespunzător: (R) ");
                      return 1;
              }
        }
        
        return 0; 
    }
    
    /**
     * Maps the competence text to an outcome: the two named failures map to themselves, the empty
     * string maps to "Neintrodus", and any other text counts as passed. A null text throws.
     */
    private static String getStareCompetentaMaterna(String stareStr) {
        if (stareStr.equals("Eliminat din examen")) {
            return "Eliminat din examen";
        } else if (stareStr.equals("Neprezentat")) {
            return "Neprezentat";
        } else if (stareStr.equals("")) {
            return "Neintrodus";
        } else {
            return "Reuşit";
        }
    }
    
    
    /**
     * Reads negative codes first (-1 eliminated, -2 absent). With isMedia the pass range is 6 to
     * 10 and -3 also means rejected; for a single grade the pass range is 5 to 10. Zero, values
     * above 10 and any other negatives fall through to "Neintrodus".
     */
    private static String getStare(BigDecimal valoare,boolean isMedia) {
        if (valoare.compareTo(new BigDecimal("-1"))==0) {
            return "Eliminat din examen";
        } else if (valoare.compareTo(new BigDecimal("-2"))==0) {
            return "Neprezentat";
        } else if (isMedia) {
            if (valoare.compareTo(new BigDecimal("6"))>=0&&valoare.compareTo(new BigDecimal("10"))<=0) {
                return "Reuşit";
            } else if (valoare.compareTo(new BigDecimal("0"))>0&&valoare.compareTo(new BigDecimal("6"))<0){
                return "Respins";
            } else if (valoare.compareTo(new BigDecimal("-3"))==0){
                return "Respins";
            }
        } else {
            if (valoare.compareTo(new BigDecimal("5"))>=0&&valoare.compareTo(new BigDecimal("10"))<=0) {
                return "Reuşit";
            } else if (valoare.compareTo(new BigDecimal("0"))>0&&valoare.compareTo(new BigDecimal("5"))<0){
                return "Respins";
            }
        }
        return "Neintrodus";
    }
    
    /**
     * An empty list means passed. When the first entry is a competence state, an eliminated state
     * anywhere wins; otherwise the first entry's own state is the result, which can be
     * "Neintrodus". When the first failure was a written grade, the result follows the priority
     * eliminated, then absent, then rejected, then not entered.
     */
    private static String getStare(ArrayList stari) {
       String stare="";
       if (stari.size()==0) {
           return "Reuşit";
       } else {
           Stare st=(Stare)stari.get(0);
           if (st.getFlag()==Stare.FLAG_COMPETENTE) {
               if (checkStare(stari,"Eliminat din examen")!=null) {
                   stare="Eliminat din examen";
               } else {
                   stare=st.getStare();
               }
           } else {
               if (checkStare(stari,"Eliminat din examen")!=null) {
                   stare="Eliminat din examen";
               } else
               if (checkStare(stari,"Neprezentat")!=null) {
                   stare="Neprezentat";
               } else
               if (checkStare(stari,"Respins")!=null) {
                   stare="Respins";
               } else {
                   stare="Neintrodus";
               } 
           }
       }    
       return stare;
    }
    
    /**
     * Returns the first record whose state text equals the given one, or null; callers only test
     * for null.
     */
    private static Stare checkStare(ArrayList stari,String stare) {
        Stare st=null;
        for (int i=0;i<stari.size();i++) {
            Stare cSt=(Stare)stari.get(i);
            if (cSt.getStare().equals(stare)) {
                st=cSt;
                break;
            } 
        }
        return st;
    }
    
    
    /**
     * Pairs an outcome text with a flag recording whether it came from a competence state
     * (FLAG_COMPETENTE) or a written grade (FLAG_SCRIS). getStare(ArrayList) reads the flag of the
     * first record to choose its rule.
     */
    private static class Stare {
        
        public static final int FLAG_COMPETENTE=1;
        public static final int FLAG_SCRIS=2;
        
        
        private String stare=null;
        private int flag=-1;
        
        public Stare(String stare,int flag) {
            this.stare=stare;
            this.flag=flag;
        }
        
        public String getStare() {
            return stare;
        }
        
        public void setStare(String stare) {
            this.stare=stare;
        }
        
        public int getFlag() {
            return flag;
        }
        
        public void setFlag(int flag) {
            this.flag=flag;
        }
        
    }
    


}
