/*
 * Validates data typed into the forms of a Swing client and checks that exam results are
 * consistent. Most validateX methods take an ArrayList of messages and append Romanian error
 * strings to it, so a caller can collect every problem on a form before showing them. Birth dates
 * and the date inside a CNP both go through validateInt for each part. The date is then parsed
 * with SimpleDateFormat, and the parsed fields are compared with the typed ones to catch a day
 * that overflows its month. The average-checking methods share one pipeline: oral competences are
 * classified with getStareCompetentaMaterna, written grades are tested against a pass mark of 5,
 * and failures become Stare entries in a list. From there either an average is computed or
 * getStare(ArrayList) picks the overall status, and stari_coduri and stari_values turn that status
 * into a letter code or a negative sentinel average.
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
 * Every member is static and there is no per-instance state; the only shared state is the pair of
 * lookup maps filled once in the static initializer.
 */
public class Validator {
    /**
     * The numeric codes sit beside the description strings, but the validators below only ever
     * append the descriptions to the message list.
     */
    public static int EROARE_NUME_SCURT_CODE = 1;
    public static String EROARE_NUME_SCURT_DESC = "Numele este prea scurt";
    public static String EROARE_NUME_GRUPA_SCURT_DESC = "Numele grupei este prea scurt";
    public static String EROARE_PRENUME_SCURT_DESC = "Prenumele este prea scurt";

    public static int EROARE_CARACTERE_INVALIDE_CODE = 2;
    public static String EROARE_NUME_CARACTERE_INVALIDE_DESC = "Numele conţine caractere invalide";
    public static String EROARE_PRENUME_CARACTERE_INVALIDE_DESC = "Prenumele conţine caractere invalide";
    public static String EROARE_INITIALA_CARACTERE_INVALIDE_DESC =
        "Iniţiala tatălui conţine caractere invalide.Caractere permise [ a..z , A..Z , _ , . ]";
    private static String INITIALA_LUNGIME_NEPERMISA = "Iniţiala tatălui are lungime nepermisă. Lungimea maxima este 2.";
    private static String INITIALA_LUNGIME_ZERO =
        "Nu aţi introdus iniţiala tatălui.Caractere permise [ a..z , A..Z , _ , . ]";

    /**
     * These suffixes are joined to a label supplied by the caller; for example, validateNota
     * builds label + " " + suffix.
     */
    private static String NOTA_NUMAR_INVALID = " nu este un număr valid în formatul ##.##";
    private static String NOTA_NEGATIVA_ERROR = " trebuie sa fie mai mare ca 0";
    private static String NOTA_MAIMARECA10_ERROR = " trebuie sa fie mai mica sau egală cu 10";
    private static String CERTIFICARE_MODERNA = " proba de limba modernă poate fi recunoscută fără calificativ doar cu certificare";
    /**
     * validateInt builds its message from this suffix, for example "Câmpul zile nu este un număr
     * în intervalul [1,31]".
     */
    private static String NR_ERROR_INTERVAL = " nu este un număr în intervalul ";
    private static String FORMAT_DATA_INVALID = "Data naşterii are format invalid \nFormatul este dd/mm/yyyy";
    private static String CNP_CARACTERE_INVALIDE = "CNP contine caractere invalide";
    private static String CNP_LUNGIME_NEPERMISA = "Lungime CNP nepermisă";
    private static String CNP_DATA_INVALIDA_DATA_NASTERII = "Data din CNP nu corespunde cu data  naşterii!";
    private static String CNP_DATA_INVALIDA = "Data din CNP nu este validă!";
    private static String EROARE_NUMAR_LOCURI_SALA_SCURT_DESC = "Numărul de locuri trebuie completat";
    private static String EROARE_NUMAR_LOCURI = "Numărul de locuri trebuie să fie numeric";
    private static String EROARE_NUME_SALA_SCURT_DESC = "Numele subcomisiei este obligatoriu";
    public static String EROARE_NUME_USER_SCURT_DESC = "Numele utilizatorului este obligatoriu";
    private static String MEDIU_NECOMPLETAT="Mediu este obligatoriu";
    private static String CERTIFICARE_MODERNA_FRA = " candidaţii francofoni trebuie să aibă certificat de recunoaştere a probei sau să susţină proba la limba franceză";
    private static String CERTIFICARE_MODERNA_SPA = " candidaţii secţiilor bilingve spaniole trebuie să suţină proba C) la limba spaniola";
    public static final String[] invalidChars =
        new String[] {
            "~", "@", "$", "%", "^", "&", "*", "(", ")", "-", "_", "+", "=", "[", "]", "{", "}", ":", ";", "\"", "'",
            "<", ">", ",", "?", "/", "?", "\\", "|", "#", "!"
        };

    /**
     * Maps a status label to the one-letter code that the dialog asks the user to type. Only the
     * three non-passing statuses have keys, so looking up "Reuşit" or "Neintrodus" gives null.
     */
    public static final HashMap stari_coduri = new HashMap();
    /**
     * Maps the same labels to the negative sentinel averages (-1, -2, -3) that are written in
     * place of a real average. getStare(BigDecimal, boolean) maps these sentinels back to the same
     * labels.
     */
    public static final HashMap stari_values = new HashMap();

    static {
        // The keys must match, diacritics included, the status strings built by getStare and
        // getStareCompetentaMaterna; otherwise lookups return null and the later (Double) unboxing
        // fails.
        stari_coduri.put("Eliminat din examen", "E");
        stari_coduri.put("Neprezentat", "N");
        stari_coduri.put("Respins", "R");

        // The values are stored as Double because validateMediaTemp puts them straight into a
        // NumberFormattedTextField, and other code reads them back with a (Double) cast.
        stari_values.put("Eliminat din examen", new Double(-1));
        stari_values.put("Neprezentat", new Double(-2));
        stari_values.put("Respins", new Double(-3));
    }


    /**
     * Appends at most one message. Trimmed text shorter than 2 characters is too short. Otherwise
     * every character must be a letter, whitespace, '-' or '\'', and these non-letters may not
     * come first or last. For example, "Ana-Maria" passes, while "Ana2" and "Ana-" fail. text must
     * be non-null, because trim is called on it.
     */
    public static void validateNume(ArrayList msgs, String text) {
        // Trimming first means spaces at either end neither count toward the length nor trigger
        // the first/last-character rule.
        text = text.trim();

        if (text.length() < 2) {
            msgs.add(EROARE_NUME_SCURT_DESC);
        } else {
            StringBuffer sb = new StringBuffer(text);

            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isLetter(sb.charAt(i))) {
                    // Any non-letter other than whitespace, hyphen or apostrophe is rejected
                    // wherever it appears in the text.
                    if (!Character.isWhitespace(sb.charAt(i)) && '-' != sb.charAt(i) && '\'' != sb.charAt(i)) {
                        msgs.add(EROARE_NUME_CARACTERE_INVALIDE_DESC);

                        // The break stops the message from being added once for every bad
                        // character.
                        break;
                    } else if (i == 0 || i == sb.length() - 1) {
                        // Reached for an allowed separator at the very start or end, for example
                        // the hyphen in "Ion-".
                        msgs.add(EROARE_NUME_CARACTERE_INVALIDE_DESC);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Applies the same character and length rules as validateNume, with the first-name messages.
     */
    public static void validatePrenume(ArrayList msgs, String text) {
        text = text.trim();

        if (text.length() < 2) {
            msgs.add(EROARE_PRENUME_SCURT_DESC);
        } else {
            StringBuffer sb = new StringBuffer(text);

            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isLetter(sb.charAt(i))) {
                    if (!Character.isWhitespace(sb.charAt(i)) && '-' != sb.charAt(i) && '\'' != sb.charAt(i)) {
                        msgs.add(EROARE_PRENUME_CARACTERE_INVALIDE_DESC);

                        break;
                    } else if (i == 0 || i == sb.length() - 1) {
                        msgs.add(EROARE_PRENUME_CARACTERE_INVALIDE_DESC);

                        break;
                    }
                }
            }
        }
    }

    /**
     * Only empty text fails. Unlike the name checks it does not trim, so a string of spaces
     * passes.
     */
    public static void validateGrupa(ArrayList msgs, String text) {
        if (text.length() <= 0) {
            msgs.add(EROARE_NUME_GRUPA_SCURT_DESC);
        }
    }

    /**
     * Grades above 10 get the over-10 message. Negative values are accepted only as -1 and -2, the
     * sentinels that stari_values gives to eliminated and absent, so -3 or -0.5 gets the
     * invalid-number message. Values from 0 to 10 add nothing.
     */
    public static void validateNota(ArrayList msgs, double nota, String eticheta) {
        if (nota > 10) {
            msgs.add(eticheta + " " + NOTA_MAIMARECA10_ERROR);

            return;
        }

        if ((nota < 0 && nota != -1 && nota != -2)) {
            msgs.add(eticheta + " " + NOTA_NUMAR_INVALID);

            return;
        }
    }

    /**
     * Adds one message when check is set and both combos are on index 0. This happens either when
     * the subject is modern and has no certificate, or when it is not modern but alternativa is
     * set. Every other combination of flags adds nothing.
     */
    public static void validateCertificare(ArrayList msgs, boolean modern, boolean certificat, boolean alternativa,
                                           boolean check, SearchableCombo cbCalificativ, SearchableCombo cbCertificat,
                                           String materie) {
        if ((!certificat &&
                modern &&
                    check &&
                        cbCalificativ.getSelectedIndex() == 0 &&
                            cbCertificat.getSelectedIndex() == 0) ||
                (!modern &&
                    alternativa &&
                        check &&
                            cbCalificativ.getSelectedIndex() == 0 &&
                                cbCertificat.getSelectedIndex() == 0))
        {
            msgs.add(materie + ": " + CERTIFICARE_MODERNA);
        }
    }

    /**
     * Adds a message when a language is selected (index above 0), the qualifier combo is on index
     * 0, and the subject type selected in cbTipSubiect has a discipline id other than 30. The
     * combo index minus one selects the entry in tipuriSubiecte, so the list must follow the combo
     * order after its first entry. cbTipSubiect must be past index 0 whenever the first two tests
     * hold.
     */
    public static void validateFrancofon(ArrayList msgs, SearchableCombo cbLimba, SearchableCombo cbCalificativ,
            SearchableCombo cbTipSubiect, String materie, ArrayList tipuriSubiecte) {
        if (cbLimba.getSelectedIndex() > 0 && cbCalificativ.getSelectedIndex() == 0 && ((TipSubiectVo) tipuriSubiecte.get(cbTipSubiect.getSelectedIndex() - 1)).getIdDisciplina() != 30) {
            msgs.add(materie + ": " + CERTIFICARE_MODERNA_FRA);
        }
    }

    /**
     * Checks only bilingual-Spanish candidates who have a subject selected. The combo index minus
     * one picks the TipSubiectVo, and any discipline id other than 33 adds the message. Index 0 is
     * excluded before the lookup, so element -1 is never read.
     */
    public static void validateSpaniol(ArrayList msgs, boolean bilingvSpaniol, SearchableCombo cbSubiect,
            String materie, ArrayList tipuriSubiecte) {
        if (bilingvSpaniol && cbSubiect.getSelectedIndex() > 0 && ((TipSubiectVo) tipuriSubiecte.get(cbSubiect.getSelectedIndex() - 1)).getIdDisciplina() != 33) {
            msgs.add(materie + ": " + CERTIFICARE_MODERNA_SPA);
        }
    }

    /**
     * All five combos must be past index 0. A single combo left on index 0 is enough to add the
     * one message naming the subject.
     */
    public static void validateCalificativeModerna(ArrayList msgs, String materie, SearchableCombo cb1,
                                                   SearchableCombo cb2, SearchableCombo cb3, SearchableCombo cb4,
                                                   SearchableCombo cb5) {
        if (cb1.getSelectedIndex() == 0 || cb2.getSelectedIndex() == 0 || cb3.getSelectedIndex() == 0 ||
                cb4.getSelectedIndex() == 0 || cb5.getSelectedIndex() == 0) {
            msgs.add("Toate cele 5 niveluri de competente sunt obligatorii la " + materie);
        }
    }

    /**
     * Parses with the default-locale NumberFormat and returns the integer part. When parsing fails
     * or the value is outside [lower_bound, upper_bound], it adds a message and returns 0. parse
     * reads a leading number and ignores trailing text, and intValue truncates, so "12abc" gives
     * 12, and "3.7" gives 3 where '.' is the decimal separator. Because 0 also signals failure, a
     * caller whose range includes 0 can tell a real 0 from an error only by the message.
     */
    public static int validateInt(ArrayList msgs, String zi, String label, int lower_bound, int upper_bound) {
        int rez_zi = 0;

        try {
            rez_zi = NumberFormat.getInstance().parse(zi).intValue();

            if ((rez_zi < lower_bound) || (rez_zi > upper_bound)) {
                msgs.add(label + NR_ERROR_INTERVAL + "[" + lower_bound + "," + upper_bound + "]");

                // Resetting to 0 reports an out-of-range number to the caller the same way as text
                // that cannot be parsed.
                rez_zi = 0;
            }
        } catch (ParseException e) {
            msgs.add(label + NR_ERROR_INTERVAL + "[" + lower_bound + "," + upper_bound + "]");
        }

        return rez_zi;
    }

    /**
     * Checks each part on its own first. Only when all three are in range does it build dd/MM/yyyy
     * and parse it with a lenient SimpleDateFormat, which rolls an impossible day forward instead
     * of rejecting it. Comparing the parsed fields with the typed numbers then catches the
     * overflow. For example, 31/4/1990 parses as 1 May 1990; 1 ≠ 31, so the message says Aprilie
     * has 30 days. Only messages come out; the parsed date is discarded.
     */
    public static void validateDataNasterii(ArrayList msgs, String spinnerZi, String spinnerLuna, String spinnerAn) {
        SimpleDateFormat sdf = null;
        Date dataNasterii = null;

        try {
            int rez_zi = validateInt(msgs, spinnerZi, "Eroare data  naşterii:Câmpul zile", 1, 31);
            int rez_luna = validateInt(msgs, spinnerLuna, "Eroare data  naşterii:Câmpul luni", 1, 12);
            // Years are limited to 1900–1999, the same century that validateCNP assumes when it
            // prefixes "19" to the CNP's two-digit year.
            int rez_an = validateInt(msgs, spinnerAn, "Eroare data  naşterii:Câmpul ani", 1900, 1999);

            // A part that failed validateInt comes back as 0, so this guard skips parsing whenever
            // a range error has already been reported.
            if ((rez_zi > 0) && (rez_luna > 0) && (rez_an > 0)) {
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Parses the original strings rather than the numbers from validateInt, so text
                // that NumberFormat accepted but SimpleDateFormat cannot read ends up in the catch
                // below.
                dataNasterii = sdf.parse(spinnerZi + "/" + spinnerLuna + "/" + spinnerAn);

                Calendar cal = Calendar.getInstance();
                cal.setTime(dataNasterii);

                int zi = cal.get(Calendar.DAY_OF_MONTH);
                int luna = cal.get(Calendar.MONTH) + 1; // in calendar luna incepe cu 0
                int an = cal.get(Calendar.YEAR);

                if ((zi != rez_zi) || (luna != rez_luna) || (an != rez_an)) {
                    final String[] luni =
                        new String[] {
                            "Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie", "Iulie", "August",
                            "Septembrie", "Octombrie", "Noiembrie", "Decembrie"
                        };
                    // Moves the calendar to the 1st of the typed month and year so that
                    // getActualMaximum gives that month's real length, including leap years; month
                    // 2 of 1992 gives 29.
                    cal.set(rez_an, rez_luna - 1, 1);
                    dataNasterii = null;
                    // luni is indexed by rez_luna - 1, which is within 0–11 because rez_luna was
                    // already checked to be in 1–12.
                    msgs.add("Eroare data naşterii:Luna " + luni[rez_luna - 1] + " are " +
                        cal.getActualMaximum(Calendar.DAY_OF_MONTH) + " zile");
                }
            }
        } catch (ParseException e) {
            msgs.add(FORMAT_DATA_INVALID);
            sdf = null;
            dataNasterii = null;
        }
    }

    /**
     * After trimming, a CNP must be exactly 13 characters, all of them digits; otherwise one
     * message is added. A well-formed CNP that is not in ClientCache.getCnps() then has its
     * embedded date checked by validateDataCNP. For example, "1900415000000" gives year "90",
     * month "04" and day "15", which is checked as 15/04/1990.
     */
    public static void validateCNP(ArrayList msgs, String text) {
        text = text.trim();

        boolean invalidate = false;

        if (text.length() == 13) {
            StringBuffer sb = new StringBuffer(text);

            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isDigit(sb.charAt(i))) {
                    msgs.add(CNP_CARACTERE_INVALIDE);
                    invalidate = true;

                    // The break stops the digit message from being added more than once, and
                    // invalidate keeps a non-digit CNP away from the date check.
                    break;
                }
            }

            if (!invalidate) {
                // A CNP already held in the cached collection skips the date check entirely.
                if (!ClientCache.getCnps().contains(text)) {
                    // The arguments are day, month, year: substring(5,7) is the day, (3,5) is the
                    // month, and "19" plus (1,3) is the year. The first digit is never read here.
                    validateDataCNP(msgs, text.substring(5, 7), text.substring(3, 5), "19" + text.substring(1, 3));
                }
            }
        } else {
            msgs.add(CNP_LUNGIME_NEPERMISA);
        }
    }

    /**
     * Non-empty trimmed text passes when every character is a letter, '_' or '.'; one bad
     * character adds the message and stops the loop. Empty text after trimming gets the
     * missing-initial message instead.
     */
    public static void validateInitiala(ArrayList msgs, String text) {
        text = text.trim();

        if (text.length() != 0) {
            StringBuffer sb = new StringBuffer(text);

            for (int i = 0; i < sb.length(); i++) {
                if (!Character.isLetter(sb.charAt(i)) && (sb.charAt(i) != '_') && (sb.charAt(i) != '.')) {
                    msgs.add(EROARE_INITIALA_CARACTERE_INVALIDE_DESC);

                    break;
                }
            }
        } else {
            msgs.add(INITIALA_LUNGIME_ZERO);
        }
    }

    /**
     * Pads a single character with a leading zero so that a spinner value such as "4" compares
     * equal to the CNP's "04". null stays null, and longer strings come back unchanged.
     */
    private static String formatZileLuni(String s) {
        if (s == null) {
            return null;
        }

        if (s.length() == 1) {
            return "0" + s;
        } else {
            return s;
        }
    }

    /**
     * Compares the CNP's day, month and year as text. Day and month are zero-padded by
     * formatZileLuni, but the year must equal "19" + yy exactly, so "1990" matches "90" in the CNP
     * while " 1990" does not. text must have at least 7 characters for the substrings to exist.
     */
    public static void validateDataCNPDataNasterii(ArrayList msgs, String text, String spinnerZi, String spinnerLuna,
            String spinnerAn) {
        if (!(text.substring(5, 7).equals(formatZileLuni(spinnerZi)) &&
            text.substring(3, 5).equals(formatZileLuni(spinnerLuna)) && ("19" + text.substring(1, 3)).equals(spinnerAn))) {
            msgs.add(CNP_DATA_INVALIDA_DATA_NASTERII);
        }
    }

    /**
     * Performs the same comparison against a Date: its Calendar fields are compared as numbers
     * with the CNP digits, so zero-padding does not matter. dataNasterii must be non-null for
     * setTime.
     */
    public static void validateDataCNPDataNasterii(ArrayList msgs, String text, Date dataNasterii) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(dataNasterii);

        int zi = cal.get(Calendar.DAY_OF_MONTH);
        int luna = cal.get(Calendar.MONTH) + 1; // in calendar luna incepe cu 0
        int an = cal.get(Calendar.YEAR);

        int ziCNP = 0;
        int lunaCNP = 0;
        int anCNP = 0;

        try {
            // Non-digit characters in positions 1–6 make parseInt throw; the catch reports them as
            // the same mismatch message.
            ziCNP = Integer.parseInt(text.substring(5, 7));
            lunaCNP = Integer.parseInt(text.substring(3, 5));
            // The century is fixed at 1900, so yy "05" is read as 1905.
            anCNP = 1900 + Integer.parseInt(text.substring(1, 3));

            if ((zi != ziCNP) || (luna != lunaCNP) || (an != anCNP)) {
                msgs.add(CNP_DATA_INVALIDA_DATA_NASTERII);
            }
        } catch (NumberFormatException e) {
            msgs.add(CNP_DATA_INVALIDA_DATA_NASTERII);
        }
    }

    /**
     * Runs the same day/month/year check as validateDataNasterii, with CNP labels and its own
     * parse-error message. Unlike that method it returns the parsed Date, or null when a part was
     * out of range, the day overflowed its month, or parsing failed.
     */
    public static Date validateDataCNP(ArrayList msgs, String spinnerZi, String spinnerLuna, String spinnerAn) {
        SimpleDateFormat sdf = null;
        Date dataNasterii = null;

        try {
            int rez_zi = validateInt(msgs, spinnerZi, "Eroare CNP:Câmpul zile", 1, 31);
            int rez_luna = validateInt(msgs, spinnerLuna, "Eroare CNP:Câmpul luni", 1, 12);
            int rez_an = validateInt(msgs, spinnerAn, "Eroare CNP:Câmpul ani", 1900, 1999);

            if ((rez_zi > 0) && (rez_luna > 0) && (rez_an > 0)) {
                sdf = new SimpleDateFormat("dd/MM/yyyy");
                // Lenient parsing turns 30/02/1990 into 2 March 1990; the field comparison below
                // then catches the difference.
                dataNasterii = sdf.parse(spinnerZi + "/" + spinnerLuna + "/" + spinnerAn);

                Calendar cal = Calendar.getInstance();
                cal.setTime(dataNasterii);

                int zi = cal.get(Calendar.DAY_OF_MONTH);
                int luna = cal.get(Calendar.MONTH) + 1; // in calendar luna incepe cu 0
                int an = cal.get(Calendar.YEAR);

                if ((zi != rez_zi) || (luna != rez_luna) || (an != rez_an)) {
                    final String[] luni =
                        new String[] {
                            "Ianuarie", "Februarie", "Martie", "Aprilie", "Mai", "Iunie", "Iulie", "August",
                            "Septembrie", "Octombrie", "Noiembrie", "Decembrie"
                        };
                    cal.set(rez_an, rez_luna - 1, 1);
                    // Setting the date to null means the return value, and not only the message,
                    // signals the overflow to the caller.
                    dataNasterii = null;
                    msgs.add("Eroare CNP:Luna " + luni[rez_luna - 1] + " are " +
                        cal.getActualMaximum(Calendar.DAY_OF_MONTH) + " zile");
                }
            }
        } catch (ParseException e) {
            msgs.add(CNP_DATA_INVALIDA);
            sdf = null;
            dataNasterii = null;
        }

        return dataNasterii;
    }

    /**
     * Only blank text, meaning empty or all whitespace, fails.
     */
    public static void validateSala(ArrayList msgs, String text) {
        if (text.trim().length() <= 0) {
            msgs.add(EROARE_NUME_SALA_SCURT_DESC);
        }
    }

    /**
     * Integer.parseInt does not trim, so " 30" or "" gets the not-numeric message. A parsed value
     * below 1, such as 0 or -5, gets the must-be-filled message.
     */
    public static void validateNumarLocuri(ArrayList msgs, String text) {
        try {
            int locuri = Integer.parseInt(text);

            if (locuri < 1) {
                msgs.add(EROARE_NUMAR_LOCURI_SALA_SCURT_DESC);
            }
        } catch (NumberFormatException e) {
            msgs.add(EROARE_NUMAR_LOCURI);
        }
    }

    /**
     * Turns each hour:minute pair into minutes since midnight and checks their order. Nothing
     * catches NumberFormatException, so a field that cannot be parsed throws to the caller. For
     * example, 08:00–12:00 with a 10:00–10:15 break gives 480 < 600 < 615 < 720, which passes.
     */
    public static void validateOre(ArrayList msgs, String oraInceput, String oraSfarsit, String oraInceputPauza,
                                   String oraSfarsitPauza, String minInceput, String minSfarsit,
                                   String minInceputPauza, String minSfarsitPauza, String materie) {
        int oi = Integer.parseInt(oraInceput);
        int os = Integer.parseInt(oraSfarsit);
        int oip = Integer.parseInt(oraInceputPauza);
        int osp = Integer.parseInt(oraSfarsitPauza);
        int mi = Integer.parseInt(minInceput);
        int ms = Integer.parseInt(minSfarsit);
        int mip = Integer.parseInt(minInceputPauza);
        int msp = Integer.parseInt(minSfarsitPauza);
        // From here on the hour variables hold total minutes.
        oi = oi * 60 + mi;
        os = os * 60 + ms;
        oip = oip * 60 + mip;
        osp = osp * 60 + msp;

        // Both break values are zero only for a 00:00–00:00 break, which is read as no break; then
        // start < end is the only requirement.
        if ((oip == 0) && (osp == 0)) {
            if (oi >= os) {
                msgs.add(materie + ": Ora de început < ora de sfârşit");
            }
        } else {
            // With a break, every step of start < break start < break end < end must be strict, so
            // a break that ends exactly at the end time fails.
            if (oi >= oip || oip >= osp || osp >= os) {
                msgs.add(materie +
                    ": Ora de început < ora de început a pauzei < ora de sfârşit a pauzei < ora de sfârşit");
            }
        }
    }

    /**
     * Works on whole hours: start and end must be 1–24 and the break bounds 0–24, each checked by
     * validateInt. Returns {start, end, breakStart, breakEnd}, with 0 in any position that failed
     * validateInt.
     */
    public static int[] validateMinMaxOra(ArrayList msgs, String oraInceput, String oraSfarsit, String oraInceputPauza,
                                          String oraSfarsitPauza) {
        int oi = validateInt(msgs, oraInceput, "Ora de început", 1, 24);
        int os = validateInt(msgs, oraSfarsit, "Ora de sfârşit", 1, 24);

        int oip = validateInt(msgs, oraInceputPauza, "Ora de început a pauzei", 0, 24);

        int osp = validateInt(msgs, oraSfarsitPauza, "Ora de sfârşit a pauzei", 0, 24);

        // The order check runs only when msgs is empty, so any message already in the list,
        // including one from an earlier validation by the caller, skips it.
        if (msgs.isEmpty()) {
            if ((oip == 0) && (osp == 0)) {
                if (oi >= os) {
                    msgs.add("Ora de început < ora de sfârşit");
                }
            } else {
                // Unlike validateOre, the end of the break may equal the end hour; for example, 8
                // < 10 < 12 <= 12 passes.
                if (!((oi < oip) && (oip < osp) && (osp <= os))) {
                    msgs.add(
                        " Ora de început < ora de început a pauzei < ora de sfârşit a pauzei < ora de sfârşit");
                }
            }
        }

        int minMaxPauze[] = new int[] { oi, os, oip, osp };

        return minMaxPauze;
    }

    /**
     * Only a blank name, meaning empty or all whitespace, fails.
     */
    public static void validateUser(ArrayList msgs, String nume) {
        if (nume.trim().length() <= 0) {
            msgs.add(EROARE_NUME_USER_SCURT_DESC);
        }
    }

    /**
     Verificare consistenta rezultate
     */
    private static String getStare(BigDecimal nota, boolean finala) {
        // Turns one grade into a status. -1 and -2 are the eliminated and absent sentinels in
        // either mode. With finala the pass mark is 6 and -3 also means failed; without it the
        // pass mark is 5. Values above 0 and below the pass mark fail, values from the pass mark
        // to 10 pass, and anything else (0, above 10, or -3 when not final) is "Neintrodus". For
        // example, 5.5 is "Reuşit" with finala false but "Respins" with finala true. compareTo
        // ignores scale, so 6.00 equals 6.
        if (nota.compareTo(new BigDecimal("-1")) == 0)
            return "Eliminat din examen";

        if (nota.compareTo(new BigDecimal("-2")) == 0)
            return "Neprezentat";

        if (finala) {
            if (nota.compareTo(new BigDecimal("6")) >= 0 && nota.compareTo(new BigDecimal("10")) <= 0)
                return "Reuşit";
            else if (nota.compareTo(new BigDecimal("0")) > 0 &&
                nota.compareTo(new BigDecimal("6")) < 0)
                return "Respins";
            else if (nota.compareTo(new BigDecimal("-3")) == 0) {
                return "Respins";
            }
        } else {
            if (nota.compareTo(new BigDecimal("5")) >= 0 && nota.compareTo(new BigDecimal("10")) <= 0)
                return "Reuşit";
            else if (nota.compareTo(new BigDecimal("0")) > 0 &&
                nota.compareTo(new BigDecimal("5")) < 0) return "Respins";
        }

        return "Neintrodus";
    }

    // pentru Competente
    public static int validateMedia(String oralRomana, NumberFormattedTextField scrisRomana, String oralMaterna,
            NumberFormattedTextField scrisMaterna, String oralProbaE, NumberFormattedTextField scrisProbaC,
            NumberFormattedTextField scrisProbaD, String oralProbaIS, NumberFormattedTextField media,
            JCheckBox recMatOral, JCheckBox recRomOral, JCheckBox recProbaE, JCheckBox recProbaIS, ElevVo elev,
            boolean hasMaterna) {
        // Checks the average typed in the media field against the candidate's grades. It returns 1
        // after showing an info dialog on a mismatch, and 0 otherwise. Four oral competences are
        // checked first, then four written grades. Each written grade uses elev's appeal grade
        // instead of the field value when elev marks it as final. With every component passing,
        // the sum divided by the count is compared with the typed average. Otherwise the status
        // from getStare(stari) must agree with the status of the typed average.
        BigDecimal calculRomana = new BigDecimal("0");

        //media luata direct din camp

        BigDecimal insertedMedia = new BigDecimal(((Double) media.getValue()).doubleValue() + "");

        //calculul celor 5 note
        int numarCompetenteCorecte = 0;
        // corecteOral works as a boolean that stays 1 while every component so far has passed. The
        // first failure sets it to 0 and is recorded in stari. After that, each else branch
        // records the status of every remaining component, pass or fail, and no more grades are
        // summed.
        int corecteOral = 1;

        //stare egal Reuşit ==>toate competentele sunt ok
        String stareFinala = "";

        //TODO de verificat daca aici trb 5 sau 6
        BigDecimal prag = new BigDecimal("5");

        // Holds one Stare per recorded component; getStare(ArrayList) later keeps only the most
        // severe status present.
        ArrayList stari = new ArrayList();

        //verificare competente
        if (!recRomOral.isSelected()) {
            // Only the exact labels for eliminated or absent, or empty text, count as not passed;
            // any other text counts as passed.
            String stare = getStareCompetentaMaterna(oralRomana);

            if (!stare.equals("Reuşit")) {
                corecteOral = 0;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        // Every later component repeats this two-branch pattern. While all is still passing, a
        // non-passing status sets the flag to 0 and is recorded. Once it has failed, the status is
        // recorded unconditionally.
        if (corecteOral != 0) {
            if (!recProbaE.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaE);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!recProbaE.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaE);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recMatOral.isSelected()) {

                if (hasMaterna) {
                    String stare = getStareCompetentaMaterna(oralMaterna);

                    if (!stare.equals("Reuşit")) {
                        corecteOral = 0;
                        stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                    }
                }
            }
        } else {
            if (!recMatOral.isSelected()) {
                String stare = getStareCompetentaMaterna(oralMaterna);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recProbaIS.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaIS);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!recProbaIS.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaIS);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        //daca am media introdusa trebuie sa tin cont de contesatei
        BigDecimal calculRomanaScris = new BigDecimal("0");

        // When elev marks the Romanian written grade as final, its appeal grade replaces the field
        // value; a null elev always uses the field.
        if (elev != null && elev.isFinalaRomana()) {
            calculRomanaScris = new BigDecimal(elev.getNotaContestatieRomana() + "");
        } else {
            // The field value must be a Double. Converting through its string form makes 7.3
            // become BigDecimal 7.3 rather than the exact binary expansion of the double.
            calculRomanaScris = new BigDecimal(((Double) scrisRomana.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            // prag is the minimum for each written grade taken alone, so 4.99 fails even when the
            // other grades would lift the average above 5.
            if (calculRomanaScris.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculRomanaScris);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                // With finala false, a failing grade is classified as follows: 3.5 gives
                // "Respins", 0 gives "Neintrodus", and -2 gives "Neprezentat".
                stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculMaterna = new BigDecimal("0");

        if (elev != null && elev.isFinalaMaterna()) {
            calculMaterna = new BigDecimal(elev.getNotaContestatieMaterna() + "");
        } else {
            calculMaterna = new BigDecimal(((Double) scrisMaterna.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            // Without a mother tongue, the written mother-tongue grade is neither summed nor
            // counted, so the divisor is 3 instead of 4.
            if (hasMaterna) {
                if (calculMaterna.compareTo(prag) >= 0) {
                    calculRomana = calculRomana.add(calculMaterna);
                    numarCompetenteCorecte++;
                } else {
                    corecteOral = 0;
                    stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
                }
            }
        } else {
            if (hasMaterna) {
                stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
            }
        }

        BigDecimal calculProbaC = new BigDecimal("0");

        // This term pairs isFinalaProbaD and getNotaContestatieProbaD with the scrisProbaC field;
        // the next term pairs ProbaE with scrisProbaD. Callers must pass the fields in this order.
        if (elev != null && elev.isFinalaProbaD()) {
            calculProbaC = new BigDecimal(elev.getNotaContestatieProbaD() + "");
        } else {
            calculProbaC = new BigDecimal(((Double) scrisProbaC.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaC.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaC);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculProbaD = new BigDecimal("0");

        if (elev != null && elev.isFinalaProbaE()) {
            calculProbaD = new BigDecimal(elev.getNotaContestatieProbaE() + "");
        } else {
            calculProbaD = new BigDecimal(((Double) scrisProbaD.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaD.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaD);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
        }

        if (corecteOral != 0) {
            //medie = media de tot
            BigDecimal medie = new BigDecimal("0");

            // A negative typed average, such as a sentinel, is compared as 0. Since every counted
            // grade is at least 5, the computed average can never equal it, and the dialog
            // appears.
            if (insertedMedia.doubleValue() < 0) {
                insertedMedia = new BigDecimal("0");
            }

            if (numarCompetenteCorecte != 0) {
                // Divides with two decimals and truncates instead of rounding. For example, 7 + 8
                // + 8 = 23, and 23 / 3 gives 7.66. Likewise 6 + 6 + 5.97 = 17.97, and 17.97 / 3
                // gives 5.99, which is raised below.
                medie = calculRomana.divide(new BigDecimal(numarCompetenteCorecte), 2, BigDecimal.ROUND_DOWN);

                // Only exactly 5.99 is raised to 6.00; 5.98 stays as it is and falls below the
                // final pass mark of 6.
                if (medie.compareTo(new BigDecimal("5.99")) == 0) {
                    medie = new BigDecimal("6.00");
                }
            }

            // compareTo ignores scale, so a typed 8.5 equals a computed 8.50.
            if (medie.compareTo(insertedMedia) != 0) {
                Show.info(
                    "Media calculată este: " + medie + " şi diferă de media: " + insertedMedia + " introdusă");

                return 1;
            }
        } else {
            //verificare stare partiala

            //calculez pe cele 5 competente
            String stareCompetente = getStare(stari);

            //media introdusă
            String stareMedie = getStare(insertedMedia, true);

            // The statuses are compared here. An absent oral gives "Neprezentat" from stari, and a
            // typed -2 also maps to "Neprezentat", so no dialog appears. A typed 7.00 maps to
            // "Reuşit" and triggers one.
            if (!stareCompetente.equals(stareMedie)) {
                // "Neintrodus" means a component is missing rather than failed, so the only
                // accepted average is 0, which getStare(..., true) also maps to "Neintrodus".
                if (stareCompetente.equals("Neintrodus")) {
                    Show.info(
                        "Pentru acest candidat nu se calculează media deoarece nu are toate notele introduse.\nMedia trebuie să fie 0,00");
                } else if (!stareMedie.equals("Neintrodus")) {
                    Show.info("Conform metodologiei, pentru acest candidat nu se calculez" +
                        "ă media finală şi este declarat " + stareCompetente + "\n" + "Acum el este declarat " +
                        stareMedie);
                } else {
                    // At this point stareCompetente is always one of the three keys of
                    // stari_coduri. corecteOral becomes 0 only after a non-passing status is
                    // added, and the "Neintrodus" case was handled above.
                    Show.info("Conform metodologiei, pentru acest candidat nu se calculez" +
                        "ă media finală şi este declarat " + stareCompetente + "\n" +
                        "Media trebuie introdusă în mod corespunzător: " + stari_coduri.get(stareCompetente) +
                        " ");
                }

                return 1;
            } else {
                // The statuses already agree on "Respins", but any positive average below 6 also
                // maps to "Respins". Only the sentinel -3 is accepted, so a typed 4.50 still
                // triggers the dialog.
                if (stareCompetente.equals("Respins")) {
                    if (insertedMedia.compareTo(new BigDecimal("-3")) != 0) {
                        Show.info("Conform metodologiei, pentru acest " +
                            " candidat nu se calculez" + "ă media finală şi este declarat " +
                            stareCompetente + "\n" + "Media trebuie introdusă în mod corespunzător: (R) ");

                        return 1;
                    }
                }
            }
        }

        // Reached when the computed average matches, or when the statuses agree and no -3
        // correction is needed.
        return 0;
    }

    /**
     * Runs the same pipeline on an ElevVo's stored grades. It returns an HTML message when the
     * computed average differs from the stored one or when a component is missing, and null
     * otherwise. When the statuses disagree for any other reason, it does not report but corrects
     * elev in place. The average becomes the sentinel from stari_values and the final result
     * becomes the component status.
     */
    public static String validateMedia(ElevVo elev) {
        BigDecimal calculRomana = new BigDecimal("0");

        //media luata direct din camp

        BigDecimal insertedMedia = new BigDecimal(elev.getMedia() + "");

        //calculul celor 5 note
        int numarCompetenteCorecte = 0;
        int corecteOral = 1;

        //stare egal Reuşit ==>toate competentele sunt ok
        String stareFinala = "";

        //TODO de verificat daca aici trb 5 sau 6
        BigDecimal prag = new BigDecimal("5");

        ArrayList stari = new ArrayList();

        //verificare competente
        if (!elev.isRecRomOral()) {
            // The cast truncates toward zero, so an oral value of 1 or more counts as passing, and
            // a value between -1 and 1 becomes 0, meaning not entered.
            String stare = getStareCompetentaMaterna((int) elev.getNotaRomanaOral());

            if (!stare.equals("Reuşit")) {
                corecteOral = 0;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            // isRecMod and getNotaLimbaModerna occupy the place that recProbaE and oralProbaE have
            // in the field-based version.
            if (!elev.isRecMod()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaModerna());

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!elev.isRecMod()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaModerna());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!elev.isRecMatOral()) {
                // A mother-tongue id above 0 plays the role that hasMaterna has in the field-based
                // version.
                if (elev.getIdLimbaMaterna() > 0) {
                    String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaMaternaOral());

                    if (!stare.equals("Reuşit")) {
                        corecteOral = 0;
                        stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                    }
                }
            }
        } else {
            if (!elev.isRecMatOral()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaMaternaOral());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!elev.isRecProbaF()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaProbaF());

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!elev.isRecProbaF()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaProbaF());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        //daca am media introdusa trebuie sa tin cont de contesatei
        BigDecimal calculRomanaScris = new BigDecimal("0");

        if (elev.isFinalaRomana()) {
            calculRomanaScris = new BigDecimal(elev.getNotaContestatieRomana() + "");
        } else {
            calculRomanaScris = new BigDecimal(elev.getNotaRomanaScris() + "");
        }

        if (corecteOral != 0) {
            if (calculRomanaScris.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculRomanaScris);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculMaterna = new BigDecimal("0");

        if (elev.isFinalaMaterna()) {
            calculMaterna = new BigDecimal(elev.getNotaContestatieMaterna() + "");
        } else {
            calculMaterna = new BigDecimal(elev.getNotaLimbaMaternaScris() + "");
        }

        if (corecteOral != 0) {
            if (elev.getIdLimbaMaterna() > 0) {
                if (calculMaterna.compareTo(prag) >= 0) {
                    calculRomana = calculRomana.add(calculMaterna);
                    numarCompetenteCorecte++;
                } else {
                    corecteOral = 0;
                    stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
                }
            }
        } else {
            if (elev.getIdLimbaMaterna() > 0) {
                stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
            }
        }

        BigDecimal calculProbaC = new BigDecimal("0");

        if (elev.isFinalaProbaD()) {
            calculProbaC = new BigDecimal(elev.getNotaContestatieProbaD() + "");
        } else {
            calculProbaC = new BigDecimal(elev.getNotaProbaD() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaC.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaC);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculProbaD = new BigDecimal("0");

        if (elev.isFinalaProbaE()) {
            calculProbaD = new BigDecimal(elev.getNotaContestatieProbaE() + "");
        } else {
            calculProbaD = new BigDecimal(elev.getNotaProbaE() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaD.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaD);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
        }

        String rezultat = null;

        if (corecteOral != 0) {
            //medie = media de tot
            BigDecimal medie = new BigDecimal("0");

            if (insertedMedia.doubleValue() < 0) {
                insertedMedia = new BigDecimal("0");
            }

            if (numarCompetenteCorecte != 0) {
                medie = calculRomana.divide(new BigDecimal(numarCompetenteCorecte), 2, BigDecimal.ROUND_DOWN);

                if (medie.compareTo(new BigDecimal("5.99")) == 0) {
                    medie = new BigDecimal("6.00");
                }
            }

            if (medie.compareTo(insertedMedia) != 0) {
                // The <html> wrapper lets a Swing component render the text. No dialog is shown
                // here, so the returned string is the only report of the mismatch.
                rezultat = "<html>Media calculată este: " + medie + " şi diferă de media: " + insertedMedia +
                    " introdusă</html>";

                return rezultat;
            }
        } else {
            //verificare stare partiala

            //calculez pe cele 5 competente
            String stareCompetente = getStare(stari);

            //media introdusă
            String stareMedie = getStare(insertedMedia, true);

            if (!stareCompetente.equals(stareMedie)) {
                if (stareCompetente.equals("Neintrodus")) {
                    // Unlike the other disagreement cases, a missing component leaves elev
                    // unchanged and is returned as a message.
                    rezultat =
                        "<html>Pentru acest candidat nu se calculează media deoarece nu are toate notele introduse.\nMedia trebuie să fie 0,00</html>";

                    return rezultat;
                } else if (!stareMedie.equals("Neintrodus")) {
                    // The (Double) unboxing relies on stareCompetente being a key of stari_values.
                    // That holds because the "Neintrodus" case returned above and the remaining
                    // statuses are the three keys.
                    elev.setMedia(((Double) stari_values.get(stareCompetente)).doubleValue());
                    elev.setStareRezultatFinal(stareCompetente);
                    rezultat = null;

                    return rezultat;
                } else {
                    elev.setMedia(((Double) stari_values.get(stareCompetente)).doubleValue());
                    elev.setStareRezultatFinal(stareCompetente);
                    rezultat = null;

                    return rezultat;
                }
            } else {
                if (stareCompetente.equals("Respins")) {
                    if (insertedMedia.compareTo(new BigDecimal("-3")) != 0) {
                        // -3 is the sentinel that stari_values assigns to "Respins".
                        elev.setMedia(-3.0);
                        elev.setStareRezultatFinal("Respins");
                        rezultat = null;

                        return rezultat;
                    }
                }
            }
        }

        // null means nothing to report: either the averages matched, the statuses agreed, or elev
        // was corrected above.
        return rezultat;
    }

    /**
     * Computes a result from plain values and returns "status###average". When all components
     * pass, it returns getStare(average, true) and the truncated average, for example
     * "Reuşit###7.66". Otherwise it returns the component status with no average, such as
     * "Respins###", or just "###" when a component was missing. Parameters pair by position:
     * contProbaC/probaD feed one written term, contProbaD/probaC the other, and probaE is the oral
     * checked under recProbaD.
     */
    public static String validateMediaForCatalog(boolean isRecRomOral, double RomanaOral, boolean isRecMod,
            double limbaModerna, int maternaID, boolean recMatOral, double matOral, boolean isFinalaRomana,
            double contRomana, double romanaScris, boolean isFinalaMaterna, double contMatera, double maternaScris,
            boolean isFinalaProbaC, double contProbaC, double probaD, boolean isFinalaProbaD, double contProbaD,
            double probaC, boolean recProbaD, double probaE) {
        BigDecimal calculRomana = new BigDecimal("0");

        //calculul celor 5 note
        int numarCompetenteCorecte = 0;
        int corecteOral = 1;

        //stare egal Reuşit ==>toate competentele sunt ok
        String stareFinala = "";

        //TODO de verificat daca aici trb 5 sau 6
        BigDecimal prag = new BigDecimal("5");

        ArrayList stari = new ArrayList();

        //verificare competente
        if (!isRecRomOral) {
            String stare = getStareCompetentaMaterna((int) RomanaOral);

            if (!stare.equals("Reuşit")) {
                corecteOral = 0;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!isRecMod) {
                String stare = getStareCompetentaMaterna((int) limbaModerna);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!isRecMod) {
                String stare = getStareCompetentaMaterna((int) limbaModerna);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recMatOral) {
                if (maternaID > 0) {
                    String stare = getStareCompetentaMaterna((int) matOral);

                    if (!stare.equals("Reuşit")) {
                        corecteOral = 0;
                        stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                    }
                }
            }
        }

        // This block runs whatever the value of corecteOral, and without the maternaID test. Since
        // getStare(stari) only asks whether a status is present, a status recorded both above and
        // here counts once.
        if (!recMatOral) {
            String stare = getStareCompetentaMaterna((int) matOral);
            stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
        }

        if (corecteOral != 0) {
            if (!recProbaD) {
                String stare = getStareCompetentaMaterna((int) probaE);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        }

        if (!recProbaD) {
            String stare = getStareCompetentaMaterna((int) probaE);
            stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
        }

        //daca am media introdusa trebuie sa tin cont de contesatei
        BigDecimal calculRomanaScris = new BigDecimal("0");

        // Each written grade uses its appeal value when its isFinala flag is set, and the normal
        // grade otherwise.
        if (isFinalaRomana) {
            calculRomanaScris = new BigDecimal(contRomana + "");
        } else {
            calculRomanaScris = new BigDecimal(romanaScris + "");
        }

        if (corecteOral != 0) {
            if (calculRomanaScris.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculRomanaScris);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculMaterna = new BigDecimal("0");

        if (isFinalaMaterna) {
            calculMaterna = new BigDecimal(contMatera + "");
        } else {
            calculMaterna = new BigDecimal(maternaScris + "");
        }

        if (corecteOral != 0) {
            if (maternaID > 0) {
                if (calculMaterna.compareTo(prag) >= 0) {
                    calculRomana = calculRomana.add(calculMaterna);
                    numarCompetenteCorecte++;
                } else {
                    corecteOral = 0;
                    stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
                }
            }
        } else {
            if (maternaID > 0) {
                stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
            }
        }

        BigDecimal calculProbaC = new BigDecimal("0");

        if (isFinalaProbaC) {
            calculProbaC = new BigDecimal(contProbaC + "");
        } else {
            calculProbaC = new BigDecimal(probaD + "");
        }

        if (corecteOral != 0) {
            if (calculProbaC.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaC);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculProbaD = new BigDecimal("0");

        if (isFinalaProbaD) {
            calculProbaD = new BigDecimal(contProbaD + "");
        } else {
            calculProbaD = new BigDecimal(probaC + "");
        }

        if (corecteOral != 0) {
            if (calculProbaD.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaD);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
        }

        String rezultat = null;

        if (corecteOral != 0) {
            //medie = media de tot
            BigDecimal medie = new BigDecimal("0");

            if (numarCompetenteCorecte != 0) {
                medie = calculRomana.divide(new BigDecimal(numarCompetenteCorecte), 2, BigDecimal.ROUND_DOWN);

                if (medie.compareTo(new BigDecimal("5.99")) == 0) {
                    medie = new BigDecimal("6.00");
                }
            }

            // The "###" separator lets callers split status from average. With finala true the
            // pass mark is 6, so 5.98 gives "Respins###5.98". doubleValue drops trailing zeros, so
            // 6.00 is returned as "Reuşit###6.0".
            return getStare(medie, true) + "###" + medie.doubleValue();
        } else {
            //verificare stare partiala

            //calculez pe cele 5 competente
            String stareCompetente = getStare(stari);

            if (stareCompetente.equals("Neintrodus")) {
                return "###";
            } else {
                return stareCompetente + "###";
            }
        }
    }

    /**
     * Runs the same pipeline as validateMedia(ElevVo) but writes the outcome into elev instead of
     * returning a message. When all components pass, it stores the computed average with "Reuşit"
     * if it is at least 6.00, and "Respins" otherwise. When a component failed and the statuses
     * disagree, it stores the status sentinel and label. If a component is missing, it clears the
     * average to 0 and the status to "". A "Respins" candidate whose average is not -3 is
     * rewritten to -3.
     */
    public static void validateMediaTemp(ElevVo elev) {
        BigDecimal calculRomana = new BigDecimal("0");

        //media luata direct din camp

        BigDecimal insertedMedia = new BigDecimal(elev.getMedia() + "");

        //calculul celor 5 note
        int numarCompetenteCorecte = 0;
        int corecteOral = 1;

        //TODO de verificat daca aici trb 5 sau 6
        BigDecimal prag = new BigDecimal("5");

        ArrayList stari = new ArrayList();

        //verificare competente
        if (!elev.isRecRomOral()) {
            String stare = getStareCompetentaMaterna((int) elev.getNotaRomanaOral());

            if (!stare.equals("Reuşit")) {
                corecteOral = 0;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!elev.isRecMod()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaModerna());

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!elev.isRecMod()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaModerna());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!elev.isRecMatOral()) {
                if (elev.getIdLimbaMaterna() > 0) {
                    String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaMaternaOral());

                    if (!stare.equals("Reuşit")) {
                        corecteOral = 0;
                        stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                    }
                }
            }
        } else {
            if (!elev.isRecMatOral()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaLimbaMaternaOral());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!elev.isRecProbaF()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaProbaF());

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!elev.isRecProbaF()) {
                String stare = getStareCompetentaMaterna((int) elev.getNotaProbaF());
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        //daca am media introdusa trebuie sa tin cont de contesatei
        BigDecimal calculRomanaScris = new BigDecimal("0");

        if (elev.isFinalaRomana()) {
            calculRomanaScris = new BigDecimal(elev.getNotaContestatieRomana() + "");
        } else {
            calculRomanaScris = new BigDecimal(elev.getNotaRomanaScris() + "");
        }

        if (corecteOral != 0) {
            if (calculRomanaScris.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculRomanaScris);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculMaterna = new BigDecimal("0");

        if (elev.isFinalaMaterna()) {
            calculMaterna = new BigDecimal(elev.getNotaContestatieMaterna() + "");
        } else {
            calculMaterna = new BigDecimal(elev.getNotaLimbaMaternaScris() + "");
        }

        if (corecteOral != 0) {
            if (elev.getIdLimbaMaterna() > 0) {
                if (calculMaterna.compareTo(prag) >= 0) {
                    calculRomana = calculRomana.add(calculMaterna);
                    numarCompetenteCorecte++;
                } else {
                    corecteOral = 0;
                    stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
                }
            }
        } else {
            if (elev.getIdLimbaMaterna() > 0) {
                stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
            }
        }

        BigDecimal calculProbaC = new BigDecimal("0");

        if (elev.isFinalaProbaD()) {
            calculProbaC = new BigDecimal(elev.getNotaContestatieProbaD() + "");
        } else {
            calculProbaC = new BigDecimal(elev.getNotaProbaD() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaC.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaC);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculProbaD = new BigDecimal("0");

        if (elev.isFinalaProbaE()) {
            calculProbaD = new BigDecimal(elev.getNotaContestatieProbaE() + "");
        } else {
            calculProbaD = new BigDecimal(elev.getNotaProbaE() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaD.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaD);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
        }

        String rezultat = null;

        if (corecteOral != 0) {
            //medie = media de tot
            BigDecimal medie = new BigDecimal("0");

            if (insertedMedia.doubleValue() < 0) {
                insertedMedia = new BigDecimal("0");
            }

            if (numarCompetenteCorecte != 0) {
                medie = calculRomana.divide(new BigDecimal(numarCompetenteCorecte), 2, BigDecimal.ROUND_DOWN);

                if (medie.compareTo(new BigDecimal("5.99")) == 0) {
                    medie = new BigDecimal("6.00");
                }
            }

            // The computed average overwrites the stored one; for example, a computed 5.99 is
            // stored as 6.00 and marked "Reuşit".
            elev.setMedia(medie.doubleValue());

            if (medie.compareTo(new BigDecimal("6.00")) >= 0) {
                elev.setStareRezultatFinal("Reuşit");
            } else {
                elev.setStareRezultatFinal("Respins");
            }
        } else {
            //verificare stare partiala

            //calculez pe cele 5 competente
            String stareCompetente = getStare(stari);

            //media introdusă
            String stareMedie = getStare(insertedMedia, true);

            if (!stareCompetente.equals(stareMedie)) {
                if (stareCompetente.equals("Neintrodus")) {
                    // Resetting both the average and the status leaves the record in the
                    // not-entered state, which getStare(..., true) reads back as "Neintrodus" for
                    // 0.
                    elev.setMedia(0.00);
                    elev.setStareRezultatFinal("");
                    rezultat = null;

                    return;
                } else if (!stareMedie.equals("Neintrodus")) {
                    elev.setMedia(((Double) stari_values.get(stareCompetente)).doubleValue());
                    elev.setStareRezultatFinal(stareCompetente);
                    rezultat = null;

                    return;
                } else {
                    elev.setMedia(((Double) stari_values.get(stareCompetente)).doubleValue());
                    elev.setStareRezultatFinal(stareCompetente);
                    rezultat = null;

                    return;
                }
            } else {
                if (stareCompetente.equals("Respins")) {
                    if (insertedMedia.compareTo(new BigDecimal("-3")) != 0) {
                        elev.setMedia(-3.0);
                        elev.setStareRezultatFinal("Respins");
                        rezultat = null;

                        return;
                    }
                }
            }
        }
    }

    /**
     * Field-based variant that corrects the typed average instead of only reporting. When a
     * component failed and the statuses disagree, it writes the status sentinel into the media
     * field (or leaves the field as it is when a component is missing) and returns 1. A "Respins"
     * candidate whose typed value is not -3 gets -3 written and also returns 1. When every
     * component passes, nothing is compared and it returns 0.
     */
    public static int validateMediaTemp(String oralRomana, NumberFormattedTextField scrisRomana, String oralMaterna,
            NumberFormattedTextField scrisMaterna, String oralProbaE, NumberFormattedTextField scrisProbaC,
            NumberFormattedTextField scrisProbaD, String oralProbaIS, NumberFormattedTextField media,
            JCheckBox recMatOral, JCheckBox recRomOral, JCheckBox recProbaE, JCheckBox recProbaIS, ElevVo elev,
            boolean hasMaterna) {
        BigDecimal calculRomana = new BigDecimal("0");

        //media luata direct din camp

        BigDecimal insertedMedia = new BigDecimal(((Double) media.getValue()).doubleValue() + "");

        //calculul celor 5 note
        int numarCompetenteCorecte = 0;
        int corecteOral = 1;

        //stare egal Reuşit ==>toate competentele sunt ok
        String stareFinala = "";

        //TODO de verificat daca aici trb 5 sau 6
        BigDecimal prag = new BigDecimal("5");

        ArrayList stari = new ArrayList();

        //verificare competente
        if (!recRomOral.isSelected()) {
            String stare = getStareCompetentaMaterna(oralRomana);

            if (!stare.equals("Reuşit")) {
                corecteOral = 0;
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recProbaE.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaE);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!recProbaE.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaE);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recMatOral.isSelected()) {

                if (hasMaterna) {
                    String stare = getStareCompetentaMaterna(oralMaterna);

                    if (!stare.equals("Reuşit")) {
                        corecteOral = 0;
                        stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                    }
                }
            }
        } else {
            if (!recMatOral.isSelected()) {
                String stare = getStareCompetentaMaterna(oralMaterna);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        if (corecteOral != 0) {
            if (!recProbaIS.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaIS);

                if (!stare.equals("Reuşit")) {
                    corecteOral = 0;
                    stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
                }
            }
        } else {
            if (!recProbaIS.isSelected()) {
                String stare = getStareCompetentaMaterna(oralProbaIS);
                stari.add(new Stare(stare, Stare.FLAG_COMPETENTE));
            }
        }

        //daca am media introdusa trebuie sa tin cont de contesatei
        BigDecimal calculRomanaScris = new BigDecimal("0");

        // Uses the same appeal-grade substitution as validateMedia; elev may be null, in which
        // case the field value is used.
        if (elev != null && elev.isFinalaRomana()) {
            calculRomanaScris = new BigDecimal(elev.getNotaContestatieRomana() + "");
        } else {
            calculRomanaScris = new BigDecimal(((Double) scrisRomana.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (calculRomanaScris.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculRomanaScris);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculRomanaScris, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculMaterna = new BigDecimal("0");

        if (elev != null && elev.isFinalaMaterna()) {
            calculMaterna = new BigDecimal(elev.getNotaContestatieMaterna() + "");
        } else {
            calculMaterna = new BigDecimal(((Double) scrisMaterna.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (hasMaterna) {
                if (calculMaterna.compareTo(prag) >= 0) {
                    calculRomana = calculRomana.add(calculMaterna);
                    numarCompetenteCorecte++;
                } else {
                    corecteOral = 0;
                    stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
                }
            }
        } else {
            if (hasMaterna) {
                stari.add(new Stare(getStare(calculMaterna, false), Stare.FLAG_SCRIS));
            }
        }

        BigDecimal calculProbaC = new BigDecimal("0");

        if (elev != null && elev.isFinalaProbaD()) {
            calculProbaC = new BigDecimal(elev.getNotaContestatieProbaD() + "");
        } else {
            calculProbaC = new BigDecimal(((Double) scrisProbaC.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaC.compareTo(prag) >= 0) {
                calculRomana = calculRomana.add(calculProbaC);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaC, false), Stare.FLAG_SCRIS));
        }

        BigDecimal calculProbaD = new BigDecimal("0");

        if (elev != null && elev.isFinalaProbaE()) {
            calculProbaD = new BigDecimal(elev.getNotaContestatieProbaE() + "");
        } else {
            calculProbaD = new BigDecimal(((Double) scrisProbaD.getValue()).doubleValue() + "");
        }

        if (corecteOral != 0) {
            if (calculProbaD.compareTo(prag) >= 0) {
                calculRomana.add(calculProbaD);
                numarCompetenteCorecte++;
            } else {
                corecteOral = 0;
                stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
            }
        } else {
            stari.add(new Stare(getStare(calculProbaD, false), Stare.FLAG_SCRIS));
        }

        // Only the failure branch is handled. When every component passed, the sums built above
        // are not used and the method returns 0.
        if (corecteOral == 0) {
            //verificare stare partiala

            //calculez pe cele 5 competente
            String stareCompetente = getStare(stari);

            //media introdusă
            String stareMedie = getStare(insertedMedia, true);

            if (!stareCompetente.equals(stareMedie)) {
                if (stareCompetente.equals("Neintrodus")) {
                    //media ramane neschimbata
                } else if (!stareMedie.equals("Neintrodus")) {
                    // stari_values holds Doubles, which matches the value type that other methods
                    // read from this field with a (Double) cast.
                    media.setValue(stari_values.get(stareCompetente));
                } else {
                    media.setValue(stari_values.get(stareCompetente));
                }

                return 1;
            } else {
                // Even when the statuses agree on "Respins", a positive failing average is
                // replaced by the -3 sentinel.
                if (stareCompetente.equals("Respins")) {
                    if (insertedMedia.compareTo(new BigDecimal("-3")) != 0) {
                        media.setValue(stari_values.get("Respins"));

                        return 1;
                    }
                }
            }
        }

        return 0;
    }

    /**
     * Picks the most severe status present, in the order eliminated, absent, failed. When none of
     * these is present the result is "Neintrodus", even if the list holds only "Reuşit" entries.
     * An empty list means nothing failed and gives "Reuşit". For example, ["Respins",
     * "Neprezentat"] gives "Neprezentat".
     */
    private static String getStare(ArrayList stari) {
        String stareFinala = "";

        if (stari.size() == 0) {
            stareFinala = "Reuşit";
        } else {
            if (checkStare(stari, "Eliminat din examen") != null) {
                stareFinala = "Eliminat din examen";
            } else if (checkStare(stari, "Neprezentat") != null) {
                stareFinala = "Neprezentat";
            } else if (checkStare(stari, "Respins") != null) {
                stareFinala = "Respins";
            } else {
                stareFinala = "Neintrodus";
            }
        }

        return stareFinala;
    }

    /**
     * Returns the first Stare whose label equals str exactly, or null. Callers only test for null,
     * so the flag is never consulted.
     */
    private static Stare checkStare(ArrayList stari, String str) {
        Stare rez = null;

        for (int i = 0; i < stari.size(); i++) {
            Stare current = (Stare) stari.get(i);

            if (current.getStare().equals(str)) {
                rez = current;

                break;
            }
        }

        return rez;
    }

    /**
     * The exact labels for eliminated and absent map to themselves, empty text maps to
     * "Neintrodus", and any other text maps to "Reuşit". nota must be non-null.
     */
    private static String getStareCompetentaMaterna(String nota) {
        if (nota.equals("Eliminat din examen")) {
            return "Eliminat din examen";
        } else if (nota.equals("Neprezentat")) {
            return "Neprezentat";
        } else if (nota.equals("")) {
            return "Neintrodus";
        } else {
            return "Reuşit";
        }
    }

    /**
     * Numeric variant used on stored grades: -1 and -2 are the eliminated and absent sentinels, 0
     * is not entered, and every other value, including other negatives, counts as passed.
     */
    private static String getStareCompetentaMaterna(int n) {
        if (n == -1) {
            return "Eliminat din examen";
        } else if (n == -2) {
            return "Neprezentat";
        } else if (n == 0) {
            return "Neintrodus";
        } else {
            return "Reuşit";
        }
    }

    /**
     * Adds a message when the chosen subject type is not available this session and neither
     * recognition box is ticked. recStrAnt may be null, which counts as unticked: because && binds
     * tighter than ||, the last clause reads (recStrAnt != null && !selected) || recStrAnt ==
     * null.
     */
    public static void validateTipSubiect(ArrayList msgs, String materie, TipSubiectVo tsCurent,
                                          JCheckBox recStrCrt, JCheckBox recStrAnt) {
        if (!tsCurent.isValabil() &&
                !recStrCrt.isSelected() &&
                    ((recStrAnt != null) && !recStrAnt.isSelected() || recStrAnt == null)) {
            msgs.add("Tipul de subiect ales la " + materie + " nu se poate susţine în această sesiune");

            return;
        }
    }

    public static void validateTipSubiect(ArrayList msgs, String materie, SearchableCombo comboTipSubject,
                                          JCheckBox check) {
        if (comboTipSubject.getSelectedIndex() != 0 || check.isSelected()) {
            msgs.add("Nu este selectat tip de subiect la " + materie);

            return;
        }
    }

    public static void validateTipSubiect(ArrayList msgs, String materie, NumberFormattedTextField tipSubject,
                                          JCheckBox check) {
        if (((Double) tipSubject.getValue()).doubleValue() != 0 || check.isSelected()) {
            msgs.add("Nu este selectat tip de subiect la " + materie);

            return;
        }
    }
    /**
     * Any value below 1 means no environment was chosen; for example, 0 or -1 adds the message.
     */
    public static void validateMediu(ArrayList msgs, int mediu) {

      if (mediu < 1) {
          msgs.add(MEDIU_NECOMPLETAT);

          return;
      }
  }
    /**
     * Checks that the selected level matches the score band: 0–10 expects index 7, 11–30 index 1,
     * 31–55 index 2, 56–74 index 3, and 75–100 index 4. A score of 0 is skipped when
     * area_C_nu_exist is true or the combo is on index 5 or 6. A non-zero score is always checked.
     * Scores outside 0–100 fall in no band and add nothing. For example, 40 with index 3 selected
     * adds the "nivel mediu" message.
     */
    public static void validatePunctajDigitale(ArrayList msgs,String materie,boolean area_C_nu_exist,int punctaj,SearchableCombo nivelCompCb) {
        if ((area_C_nu_exist==false && nivelCompCb.getSelectedIndex()!=6 && nivelCompCb.getSelectedIndex()!=5)||punctaj!=0){
            if (punctaj>=0 && punctaj<=10 && nivelCompCb.getSelectedIndex()!=7) {
                msgs.add("Nu este completat nivelul de competenţă corespunzător (Nivelul -).  "+materie);
            }
            if (punctaj>10 && punctaj<=30 && nivelCompCb.getSelectedIndex()!=1) {
                msgs.add("Nu este completat nivelul de competenţă corespunzător (Nivelul Utilizator începător).  "+materie);
            }
            if (punctaj>30 && punctaj<=55 && nivelCompCb.getSelectedIndex()!=2) {
                msgs.add("Nu este completat nivelul de competenţă corespunzător (Nivelul Utilizator nivel mediu).  "+materie);
            }
            if (punctaj>55 && punctaj<=74 && nivelCompCb.getSelectedIndex()!=3) {
                msgs.add("Nu este completat nivelul de competenţă corespunzător (Nivelul Utilizator avansat).  "+materie);
            }
            if (punctaj>74 && punctaj<=100 && nivelCompCb.getSelectedIndex()!=4) {
                msgs.add("Nu este completat nivelul de competenţă corespunzător (Nivelul Utilizator experimentat).  "+materie);
            }
            
            
            
            return;
        }
    }

    public static void main(String[] args) {
        for (int i = 1; i < 1611; i++) {
        }
    }

    /**
     * Pairs a status label with the kind of component that produced it: FLAG_COMPETENTE for oral
     * competences and FLAG_SCRIS for written grades. Only the label is read, by checkStare.
     */
    private static class Stare {
        public static final int FLAG_COMPETENTE = 1;
        public static final int FLAG_SCRIS = 2;
        private String stare;
        private int flag;

        public Stare(String stare, int flag) {
            this.stare = stare;
            this.flag = flag;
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
}
/*
 Rotunjire pentru cind media = 5.99 se da automat 6
 Daca sunt contestatii
 */
