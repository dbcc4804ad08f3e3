/*
 * Holds a fixed catalogue of language certificates, each an id and a code, and groups them into
 * six per-language lists. A static block fills each list with NECOMPLETAT first, then that
 * language's constants in id order. Equality and hashing use only the id, so an object built from
 * an id alone matches the catalogue constant with that id. This lets a bare id be matched against
 * a list with indexOf or contains.
 */
package ro.dalviro.bac.client.liceu.model;

import java.util.ArrayList;

public class CertificariVo {


    /**
     * NECOMPLETAT has id 0 and an empty code. It is added first to each of the six language lists,
     * so index 0 of every list is this same shared instance.
     */
    public static CertificariVo NECOMPLETAT = new CertificariVo(0,"");
    public static CertificariVo ENGLISH_01 = new CertificariVo(1,"PET");
    public static CertificariVo ENGLISH_02 = new CertificariVo(2,"FCE");
    public static CertificariVo ENGLISH_03 = new CertificariVo(3,"CAE");
    public static CertificariVo ENGLISH_04 = new CertificariVo(4,"CPE");
    public static CertificariVo ENGLISH_05 = new CertificariVo(5,"BEC");
    public static CertificariVo ENGLISH_06 = new CertificariVo(6,"IELTS");
    public static CertificariVo ENGLISH_07 = new CertificariVo(7,"TOEFL (iBT)");
    public static CertificariVo ENGLISH_08 = new CertificariVo(8,"TOEIC");
    public static CertificariVo ENGLISH_09 = new CertificariVo(9,"LCCI ELSA");
    public static CertificariVo ENGLISH_10 = new CertificariVo(10,"LCCI JETSET");
    public static CertificariVo ENGLISH_11 = new CertificariVo(11,"LCCI EfB");

    /**
     * Ids keep counting up across languages instead of restarting at 1, so each id from 0 to 34
     * belongs to exactly one constant. Equality by id depends on that being kept when entries are
     * added.
     */
    public static CertificariVo FRENCH_01 = new CertificariVo(12,"DELF");
    public static CertificariVo FRENCH_02 = new CertificariVo(13,"DALF");
    public static CertificariVo FRENCH_03 = new CertificariVo(14,"TCF");
    public static CertificariVo FRENCH_04 = new CertificariVo(15,"TEF");

    public static CertificariVo GERMAN_01 = new CertificariVo(16,"DSD");
    public static CertificariVo GERMAN_02 = new CertificariVo(17,"OSD");
    public static CertificariVo GERMAN_03 = new CertificariVo(18,"ZDj B1");
    public static CertificariVo GERMAN_04 = new CertificariVo(19,"ZD B1");
    public static CertificariVo GERMAN_05 = new CertificariVo(20,"ZD B2");
    public static CertificariVo GERMAN_06 = new CertificariVo(21,"ZDfB");
    public static CertificariVo GERMAN_07 = new CertificariVo(22,"ZMP");
    public static CertificariVo GERMAN_08 = new CertificariVo(23,"PWD");
    public static CertificariVo GERMAN_09 = new CertificariVo(24,"ZOP");
    public static CertificariVo GERMAN_10 = new CertificariVo(25,"KDS");
    public static CertificariVo GERMAN_11 = new CertificariVo(26,"GDS");
    public static CertificariVo GERMAN_12 = new CertificariVo(27,"TestDaF");


    public static CertificariVo ITALIAN_01 = new CertificariVo(28,"CILS");
    public static CertificariVo ITALIAN_02 = new CertificariVo(29,"CELI");


    public static CertificariVo SPANISH_01 = new CertificariVo(30,"DELE");

    public static CertificariVo PORTUGUESE_01 = new CertificariVo(31,"DEPLE");
    public static CertificariVo PORTUGUESE_02 = new CertificariVo(32,"DIPLE");
    public static CertificariVo PORTUGUESE_03 = new CertificariVo(33,"DAPLE");
    public static CertificariVo PORTUGUESE_04 = new CertificariVo(34,"DUPLE");




    /**
     * These lists are filled by the static block below, e.g. SPANISH ends up as the entries with
     * id 0 and id 30, in that order.
     */
    public static final ArrayList ENGLISH = new ArrayList();
    public static final ArrayList FRENCH = new ArrayList();
    public static final ArrayList GERMAN = new ArrayList();
    public static final ArrayList ITALIAN = new ArrayList();
    public static final ArrayList SPANISH = new ArrayList();
    public static final ArrayList PORTUGUESE = new ArrayList();


    private int id;
    private String code;


    static{

        // The static block comes after the field initializers in the class text, so they run first
        // and every constant added here is already built, not null.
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


        FRENCH.add(NECOMPLETAT);
        FRENCH.add(FRENCH_01);
        FRENCH.add(FRENCH_02);
        FRENCH.add(FRENCH_03);
        FRENCH.add(FRENCH_04);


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

        ITALIAN.add(NECOMPLETAT);
        ITALIAN.add(ITALIAN_01);
        ITALIAN.add(ITALIAN_02);


        SPANISH.add(NECOMPLETAT);
        SPANISH.add(SPANISH_01);


        PORTUGUESE.add(NECOMPLETAT);
        PORTUGUESE.add(PORTUGUESE_01);
        PORTUGUESE.add(PORTUGUESE_02);
        PORTUGUESE.add(PORTUGUESE_03);
        PORTUGUESE.add(PORTUGUESE_04);

    }


    /**
     * The code is left null here. Because equals and hashCode read only the id, new
     * CertificariVo(16) equals GERMAN_01, and GERMAN.indexOf on it returns 1.
     */
    public CertificariVo(int id){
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

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing with getClass means an instance of a subclass is never equal to a
        // CertificariVo, even when both have the same id.
        if (o == null || getClass() != o.getClass()) return false;

        CertificariVo that = (CertificariVo) o;

        // The code field is never compared, so two objects with the same id but different codes
        // are equal.
        if (id != that.id) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // equality depends on id only, so the hash must too
        return id;
    }
}
