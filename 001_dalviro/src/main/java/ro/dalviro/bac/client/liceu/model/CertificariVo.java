/*
 * Defines a fixed catalogue of language certificates as shared static instances, each made of a
 * numeric id and a short code. The catalogue is grouped into six per-language lists, and each list
 * starts with the NECOMPLETAT entry. getCertificate turns an id back into its code by scanning
 * those lists. Equality and hashing use only the id, so an instance built from an id alone matches
 * the catalogue entry with that id.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class CertificariVo {

    /**
     * Uses id 0 and an empty code and sits first in every language list, so looking up 0 gives the
     * same empty result as an unknown id.
     */
    public static CertificariVo NECOMPLETAT = new CertificariVo(0, "");

    public static CertificariVo ENGLISH_01 = new CertificariVo(1, "PET");
    public static CertificariVo ENGLISH_02 = new CertificariVo(2, "FCE");
    public static CertificariVo ENGLISH_03 = new CertificariVo(3, "CAE");
    public static CertificariVo ENGLISH_04 = new CertificariVo(4, "CPE");
    public static CertificariVo ENGLISH_05 = new CertificariVo(5, "BEC");
    public static CertificariVo ENGLISH_06 = new CertificariVo(6, "IELTS");
    public static CertificariVo ENGLISH_07 = new CertificariVo(7, "TOEFL (iBT)");
    public static CertificariVo ENGLISH_08 = new CertificariVo(8, "TOEIC");
    public static CertificariVo ENGLISH_09 = new CertificariVo(9, "LCCI ELSA");
    public static CertificariVo ENGLISH_10 = new CertificariVo(10, "LCCI JETSET");
    public static CertificariVo ENGLISH_11 = new CertificariVo(11, "LCCI EfB");
    /**
     * The ids do not follow the constant names: ENGLISH_12 and ENGLISH_13 take 35 and 36 because
     * 12 through 34 already belong to other languages. Lookups go by id, never by name or list
     * position.
     */
    public static CertificariVo ENGLISH_12 = new CertificariVo(35, "TRINITY ISE");
    public static CertificariVo ENGLISH_13 = new CertificariVo(36, "ECL");

    public static CertificariVo FRENCH_01 = new CertificariVo(12, "DELF");
    public static CertificariVo FRENCH_02 = new CertificariVo(13, "DALF");
    public static CertificariVo FRENCH_03 = new CertificariVo(14, "TCF");
    public static CertificariVo FRENCH_04 = new CertificariVo(15, "TEF");

    public static CertificariVo GERMAN_01 = new CertificariVo(16, "DSD");
    public static CertificariVo GERMAN_02 = new CertificariVo(17, "OSD");
    public static CertificariVo GERMAN_03 = new CertificariVo(18, "ZDj B1");
    public static CertificariVo GERMAN_04 = new CertificariVo(19, "ZD B1");
    public static CertificariVo GERMAN_05 = new CertificariVo(20, "ZD B2");
    public static CertificariVo GERMAN_06 = new CertificariVo(21, "ZDfB");
    public static CertificariVo GERMAN_07 = new CertificariVo(22, "ZMP");
    public static CertificariVo GERMAN_08 = new CertificariVo(23, "PWD");
    public static CertificariVo GERMAN_09 = new CertificariVo(24, "ZOP");
    public static CertificariVo GERMAN_10 = new CertificariVo(25, "KDS");
    public static CertificariVo GERMAN_11 = new CertificariVo(26, "GDS");
    public static CertificariVo GERMAN_12 = new CertificariVo(27, "TestDaF");

    public static CertificariVo ITALIAN_01 = new CertificariVo(28, "CILS");
    public static CertificariVo ITALIAN_02 = new CertificariVo(29, "CELI");

    public static CertificariVo SPANISH_01 = new CertificariVo(30, "DELE");

    public static CertificariVo PORTUGUESE_01 = new CertificariVo(31, "DEPLE");
    public static CertificariVo PORTUGUESE_02 = new CertificariVo(32, "DIPLE");
    public static CertificariVo PORTUGUESE_03 = new CertificariVo(33, "DAPLE");
    public static CertificariVo PORTUGUESE_04 = new CertificariVo(34, "DUPLE");

    /**
     * These are raw lists, so each element has to be cast back to CertificariVo when it is read.
     * Their insertion order is also the order in which they are iterated.
     */
    public static final ArrayList ENGLISH;
    public static final ArrayList FRENCH;
    public static final ArrayList GERMAN;
    public static final ArrayList ITALIAN;
    public static final ArrayList SPANISH;
    public static final ArrayList PORTUGUESE;

    static {
        ENGLISH = new ArrayList();
        ENGLISH.add(NECOMPLETAT);
        ENGLISH.add(ENGLISH_01);
        ENGLISH.add(ENGLISH_02);
        ENGLISH.add(ENGLISH_03);
        ENGLISH.add(ENGLISH_04);
        ENGLISH.add(ENGLISH_05);
        ENGLISH.add(ENGLISH_06);
        ENGLISH.add(ENGLISH_07);
        ENGLISH.add(ENGLISH_08);
        ENGLISH.add(ENGLISH_09);
        ENGLISH.add(ENGLISH_10);
        ENGLISH.add(ENGLISH_11);
        ENGLISH.add(ENGLISH_12);
        ENGLISH.add(ENGLISH_13);

        FRENCH = new ArrayList();
        FRENCH.add(NECOMPLETAT);
        FRENCH.add(FRENCH_01);
        FRENCH.add(FRENCH_02);
        FRENCH.add(FRENCH_03);
        FRENCH.add(FRENCH_04);

        GERMAN = new ArrayList();
        GERMAN.add(NECOMPLETAT);
        GERMAN.add(GERMAN_01);
        GERMAN.add(GERMAN_02);
        GERMAN.add(GERMAN_03);
        GERMAN.add(GERMAN_04);
        GERMAN.add(GERMAN_05);
        GERMAN.add(GERMAN_06);
        GERMAN.add(GERMAN_07);
        GERMAN.add(GERMAN_08);
        GERMAN.add(GERMAN_09);
        GERMAN.add(GERMAN_10);
        GERMAN.add(GERMAN_11);
        GERMAN.add(GERMAN_12);

        ITALIAN = new ArrayList();
        ITALIAN.add(NECOMPLETAT);
        ITALIAN.add(ITALIAN_01);
        ITALIAN.add(ITALIAN_02);

        SPANISH = new ArrayList();
        SPANISH.add(NECOMPLETAT);
        SPANISH.add(SPANISH_01);

        PORTUGUESE = new ArrayList();
        PORTUGUESE.add(NECOMPLETAT);
        PORTUGUESE.add(PORTUGUESE_01);
        PORTUGUESE.add(PORTUGUESE_02);
        PORTUGUESE.add(PORTUGUESE_03);
        PORTUGUESE.add(PORTUGUESE_04);
    }

    private int id;
    private String code;

    /**
     * Leaves code null. Because equals only compares ids, this form still finds catalogue entries:
     * ENGLISH.indexOf(new CertificariVo(6)) returns 6, since index 0 holds NECOMPLETAT and ids 1
     * to 11 follow in order.
     */
    public CertificariVo(int id) {
        this.id = id;
    }

    public CertificariVo(int id, String code) {
        this.id = id;
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    /**
     * Checks the English, French, German, Italian, Spanish and Portuguese lists in turn and
     * returns the code of the first id that matches. For example, 14 is absent from ENGLISH and is
     * found in FRENCH as "TCF". Id 0 matches NECOMPLETAT in the first list and returns "", the
     * same result as an unknown id such as 99, so callers cannot tell the two cases apart.
     */
    public static String getCertificate(int id) {

        for (Object o : ENGLISH) {

            CertificariVo certificariVo = (CertificariVo) o;
            if (certificariVo.getId() == id) {
                return certificariVo.getCode();
            }
        }

        for (Object o : FRENCH) {
            CertificariVo certificariVo = (CertificariVo) o;
            if (certificariVo.getId() == id) {
                return certificariVo.getCode();
            }
        }

        for (Object o : GERMAN) {
            CertificariVo certificariVo = (CertificariVo) o;
            if (certificariVo.getId() == id) {
                return certificariVo.getCode();
            }
        }

        for (Object o : ITALIAN) {
            CertificariVo certificariVo = (CertificariVo) o;
            if (certificariVo.getId() == id) {
                return certificariVo.getCode();
            }
        }

        for (Object o : SPANISH) {
            CertificariVo certificariVo = (CertificariVo) o;
            if (certificariVo.getId() == id) {
                return certificariVo.getCode();
            }
        }

        for(Object o : PORTUGUESE) {
            CertificariVo certificariVo = (CertificariVo)o;
            if(certificariVo.getId() == id)
                return certificariVo.getCode();
        }

        return "";
    }

    /**
     * Compares only the id and ignores code: two instances with the same id are equal even if
     * their codes differ. getClass is used, so a subclass instance is never equal to a base
     * instance.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CertificariVo that = (CertificariVo) o;

        if (id != that.id) return false;

        return true;
    }

    /**
     * The hash is the id itself, which keeps it consistent with the id-only equals.
     */
    public int hashCode() {
        int result = id;
        return result;
    }
}
