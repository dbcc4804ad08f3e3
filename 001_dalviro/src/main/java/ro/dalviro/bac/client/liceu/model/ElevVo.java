/*
 * Holds one student's exam record as a mutable, Serializable set of fields: personal data,
 * per-exam grades, appeal grades, room and commission ids, status strings and many flags. Each
 * field is read and written through a plain getter and setter, with no validation and no
 * cross-field logic. No grade, average or status is computed here; media, the stare strings and
 * the finala flags hold only what a caller stores. Identity is the id alone, because equals and
 * hashCode compare only that string. getNumePrenume builds the display name that toString also
 * prints.
 */
package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime derives one from the class
 * structure. Adding, removing or retyping a field changes it, and a stream written with the
 * earlier shape then fails to read back.
 */
public class ElevVo implements Serializable {

    /**
     * nume, prenume, dataNasterii and id are the only fields the constructors set. dataNasterii is
     * kept as a String, so no date format is parsed or checked here.
     */
    private String nume;

    private String prenume;

    private String dataNasterii;

    /**
     * The sole input to equals and hashCode. Changing it while the instance is a HashSet member or
     * a HashMap key leaves it in the wrong bucket.
     */
    private String id;

    /**
     * Like the other int ids in this class, it starts at 0, so an unset id reads as 0.
     */
    private int idSpecializare;

    /**
     * Grade fields are primitive doubles that start at 0.0, so callers cannot tell an unset grade
     * from a stored zero.
     */
    private double notaRomanaScris;

    private double notaRomanaOral;

    /**
     * Stored as an int rather than a boolean, and no setter restricts its values.
     * limbaMaternaOralAdmis, faraInscriere and modOralAdmis behave the same way.
     */
    private int romanaOralAdmis;

    private int idLimbaMaterna;

    private double notaLimbaMaternaScris;

    private double notaLimbaMaternaOral;

    private int limbaMaternaOralAdmis;

    private int idProbaD;

    private int idProbaE;

    private int idProbaF;

    private double notaProbaD;

    private double notaProbaE;

    private double notaProbaF;

    private int faraInscriere;

    private int idLimbaModerna;

    private double notaLimbaModerna;

    private int idGrupa;

    /**
     * Kept as a String and never checked, so leading zeros survive and no length or digit rule is
     * applied here.
     */
    private String cnp;

    /**
     * Starts as the empty string, so getNumePrenume takes its " _ " branch until a non-empty
     * initial is set.
     */
    private String initialaTatalui = "";

    private String stareRezultatFinal;

    /**
     * Room ids are set one by one per exam and default to 0. Nothing ties them to idUnitate or to
     * each other.
     */
    private int idSalaRomana;

    private int idSalaProbaD;

    private int idSalaProbaE;

    private int idSalaProbaF;

    private int idSalaLimbaMaterna;

    private int idUnitate;
    /**
     * Written only through setMedia; no grade field feeds it.
     */
    private double media;

    /**
     * Appeal grades sit in their own fields beside the original grades. Setting one never
     * overwrites notaRomanaScris or any other original grade.
     */
    private double notaContestatieMaterna;

    private double notaContestatieRomana;

    private double notaContestatieProbaD;

    private double notaContestatieProbaE;

    private double notaContestatieProbaF;

    /**
     * Independent boolean, like finalaMaterna, finalaProbaD, finalaProbaE and finalaProbaF
     * declared further down; all start false.
     */
    private boolean finalaRomana;

    private String formaInvatamant;

    /**
     * Per-exam status strings are null until set, and no fixed set of values is enforced here.
     */
    private String stareRomanaScris;
    private String stareRomanaOral;
    private String stareMaternaScris;
    private String stareMaternaOral;
    private String stareModerna;
    private String stareProbaD;
    private String stareProbaE;
    private String stareProbaF;

    private String numeClasa;

    private String tipClasa;
    /**
    * contestatie la limba romana
    */
    private boolean contestRomana;
    /**
     * contestatie la limba materna
     */
    private boolean contestMaterna;
    /**
    * contestatie la proba D
    */
    private boolean contestProbad;

    /**
     * contestatie la proba E
     */
    private boolean contestProbae;

    /**
    * contestatie la proba F
    */
    private boolean contestProbaf;

    /**
     * numeComisieOral and idComisieOral are set separately, and nothing keeps the name consistent
     * with the id.
     */
    private String numeComisieOral;

    private int idComisieOral;

    /**
     * oraOral and ziua are free-form Strings; no time or day value is parsed.
     */
    private String oraOral;

    private String ziua;

    /**
     * The only boolean that starts true, so a new instance reports isValid() as true until
     * setValid(false) is called.
     */
    private boolean isValid = true;
    private int modOralAdmis;

    private boolean promotieAnterioara;
    /**
     * are here la romana
     */
    private boolean recRom;

    /**
     * are here la romana oral
     */
    private boolean recRomOral;

    /**
     * are here la materna
     */
    private boolean recMat;

    /**
     * are here la materna oral
     */
    private boolean recMatOral;

    /**
     * are here la modern
     */
    private boolean recMod;

    /**
     * are here la proba D
     */
    private boolean recProbaD;

    /**
    * are here la proba E
    */
    private boolean recProbaE;

    /**
     * are here la proba F
     */
    private boolean recProbaF;

    private boolean corigent;

    /**
     * Explicitly initialised to 0; it is an int with no range check.
     */
    private int flagUpdate=0;
    
    /**
     * Stored independently of notaProbaD, notaProbaE and notaProbaF; no setter keeps the medie and
     * nota values in step.
     */
    private double medieProbaA;
    private double medieProbaB;
    private double medieProbaC;
    private double medieProbaD;
    private double medieProbaE;
    private double medieProbaF;
    
    private boolean matProbaD;
    private boolean matProbaE;
    private boolean matProbaF;
    
    /**
     * Starts as the empty string rather than null, unlike most String fields here.
     */
    private String jocSportiv="";
    private boolean sustineFBis;
    /**
     * Paired in meaning with sustineFBis, but setting one never changes the other.
     */
    private int idProbaFBis; 
    /**
     * The three francophone grades default to 0.0. disciplinaFrancofona is an int with no range
     * check.
     */
    private double notaSpecificaFrancofona1;
    private double notaSpecificaFrancofona2;
    private double notaSpecificaFrancofona3;
    private int disciplinaFrancofona;
    private boolean sustineSubiecte2007;
    public boolean isRecRomOral()
    {
        return recRomOral;
    }

    public void setRecRomOral(boolean recRomOral)
    {
        this.recRomOral = recRomOral;
    }

    public boolean isRecMatOral()
    {
        return recMatOral;
    }

    public void setRecMatOral(boolean recMatOral)
    {
        this.recMatOral = recMatOral;
    }

    public boolean isRecMod()
    {
        return recMod;
    }

    public void setRecMod(boolean recMod)
    {
        this.recMod = recMod;
    }

    /**
     * daca are corigenta
     */
    public boolean isCorigent()
    {
        return corigent;
    }

    public void setCorigent(boolean corigent)
    {
        this.corigent = corigent;
    }

    public int getFlagUpdate() {
		return flagUpdate;
	}

	public void setFlagUpdate(int flagUpdate) {
		this.flagUpdate = flagUpdate;
	}

	/**
     * are here la materna
     */
    public boolean isRecMat()
    {
        return recMat;
    }

    public void setRecMat(boolean recMat)
    {
        this.recMat = recMat;
    }

    /**
     * are here la proba D
     */
    public boolean isRecProbaD()
    {
        return recProbaD;
    }

    public void setRecProbaD(boolean recProbaD)
    {
        this.recProbaD = recProbaD;
    }

    /**
     * are here la proba E
     */
    public boolean isRecProbaE()
    {
        return recProbaE;
    }

    public void setRecProbaE(boolean recProbaE)
    {
        this.recProbaE = recProbaE;
    }

    /**
     * are here la proba F
     */
    public boolean isRecProbaF()
    {
        return recProbaF;
    }

    public void setRecProbaF(boolean recProbaF)
    {
        this.recProbaF = recProbaF;
    }

    /**
     * are here la romana
     */
    public boolean isRecRom()
    {
        return recRom;
    }

    public void setRecRom(boolean recRom)
    {
        this.recRom = recRom;
    }

    /**
     * Declared beside its getter; the matching setter is near the end of the class. It stays null
     * until that setter is called.
     */
    private String numeTipSubiect;

    public String getNumeTipSubiect()
    {
        return numeTipSubiect;
    }

    /**
     * Null until setMesaj stores a value.
     */
    private String mesaj;

    /**
     * mesajul de atentionari
     */
    public String getMesaj()
    {
        return mesaj;
    }

    public void setMesaj(String mesaj)
    {
        this.mesaj = mesaj;
    }

    public String getNumeComisieOral()
    {
        return numeComisieOral;
    }

    public void setNumeComisieOral(String numeComisieOral)
    {
        this.numeComisieOral = numeComisieOral;
    }

    public String getOraOral()
    {
        return oraOral;
    }

    public void setOraOral(String oraOral)
    {
        this.oraOral = oraOral;
    }

    public String getNumeClasa()
    {
        return numeClasa;
    }

    public void setNumeClasa(String numeClasa)
    {
        this.numeClasa = numeClasa;
    }

    public String getTipClasa()
    {
        return tipClasa;
    }

    public void setTipClasa(String tipClasa)
    {
        this.tipClasa = tipClasa;
    }

    private boolean finalaMaterna;

    private boolean finalaProbaD;

    private boolean finalaProbaE;

    private boolean finalaProbaF;

    public boolean isFinalaMaterna()
    {
        return finalaMaterna;
    }

    public void setFinalaMaterna(boolean finalaMaterna)
    {
        this.finalaMaterna = finalaMaterna;
    }

    public void setFormaInvatamant(String formaInvatamant)
    {
        this.formaInvatamant = formaInvatamant;
    }

    public boolean isFinalaProbaD()
    {
        return finalaProbaD;
    }

    public void setFinalaProbaD(boolean finalaProbaD)
    {
        this.finalaProbaD = finalaProbaD;
    }

    public boolean isFinalaProbaE()
    {
        return finalaProbaE;
    }

    public void setFinalaProbaE(boolean finalaProbaE)
    {
        this.finalaProbaE = finalaProbaE;
    }

    public boolean isFinalaProbaF()
    {
        return finalaProbaF;
    }

    public void setFinalaProbaF(boolean finalaProbaF)
    {
        this.finalaProbaF = finalaProbaF;
    }

    public boolean isFinalaRomana()
    {
        return finalaRomana;
    }

    public void setFinalaRomana(boolean finalaRomana)
    {
        this.finalaRomana = finalaRomana;
    }

    public double getNotaContestatieMaterna()
    {
        return notaContestatieMaterna;
    }

    public void setNotaContestatieMaterna(double notaContestatieMaterna)
    {
        this.notaContestatieMaterna = notaContestatieMaterna;
    }

    public double getNotaContestatieProbaD()
    {
        return notaContestatieProbaD;
    }

    public void setNotaContestatieProbaD(double notaContestatieProbaD)
    {
        this.notaContestatieProbaD = notaContestatieProbaD;
    }

    public double getNotaContestatieProbaE()
    {
        return notaContestatieProbaE;
    }

    public void setNotaContestatieProbaE(double notaContestatieProbaE)
    {
        this.notaContestatieProbaE = notaContestatieProbaE;
    }

    public double getNotaContestatieProbaF()
    {
        return notaContestatieProbaF;
    }

    public void setNotaContestatieProbaF(double notaContestatieProbaF)
    {
        this.notaContestatieProbaF = notaContestatieProbaF;
    }

    public double getNotaContestatieRomana()
    {
        return notaContestatieRomana;
    }

    public void setNotaContestatieRomana(double notaContestatieRomana)
    {
        this.notaContestatieRomana = notaContestatieRomana;
    }

    public int getIdUnitate()
    {
        return idUnitate;
    }

    public void setIdUnitate(int idUnitate)
    {
        this.idUnitate = idUnitate;
    }

    public int getIdSalaRomana()
    {
        return idSalaRomana;
    }

    public void setIdSalaRomana(int idSalaRomana)
    {
        this.idSalaRomana = idSalaRomana;
    }

    public int getIdSalaProbaD()
    {
        return idSalaProbaD;
    }

    public void setIdSalaProbaD(int idSalaProbaD)
    {
        this.idSalaProbaD = idSalaProbaD;
    }

    public int getIdSalaProbaE()
    {
        return idSalaProbaE;
    }

    public void setIdSalaProbaE(int idSalaProbaE)
    {
        this.idSalaProbaE = idSalaProbaE;
    }

    public int getIdSalaProbaF()
    {
        return idSalaProbaF;
    }

    public void setIdSalaProbaF(int idSalaProbaF)
    {
        this.idSalaProbaF = idSalaProbaF;
    }

    /**
     * Leaves every field at its default: numbers are 0, flags false, isValid true, and Strings
     * null except initialaTatalui and jocSportiv, which are "".
     */
    public ElevVo()
    {
        //Nothing to do here
    }

    public int getIdGrupa()
    {
        return idGrupa;
    }

    public void setIdGrupa(int idGrupa)
    {
        this.idGrupa = idGrupa;
    }

    /**
     * Sets only the four identity fields; cnp stays null and every grade stays 0.0.
     */
    public ElevVo(String id, String nume, String prenume, String dataNasterii)
    {
        this.id = id;
        this.nume = nume;
        this.prenume = prenume;
        this.dataNasterii = dataNasterii;

    }

    /**
     * Same as the four-argument form but also stores cnp. Neither constructor calls the other, so
     * a change to one does not reach the other.
     */
    public ElevVo(String id, String nume, String prenume, String dataNasterii, String cnp)
    {
        this.id = id;
        this.nume = nume;
        this.prenume = prenume;
        this.dataNasterii = dataNasterii;
        this.cnp = cnp;
    }

    public String getNume()
    {
        return nume;
    }

    /**
     * Stores the reference as given, null included; getNumePrenume and toString then print the
     * text null in its place.
     */
    public void setNume(String newNume)
    {
        nume = newNume;

    }

    public String getPrenume()
    {
        return prenume;
    }

    public void setPrenume(String newPrenume)
    {
        prenume = newPrenume;

    }

    public String getDataNasterii()
    {
        return dataNasterii;
    }

    public void setDataNasterii(String newDataNasterii)
    {
        dataNasterii = newDataNasterii;

    }

    public String getId()
    {
        return id;
    }

    /**
     * Changing the id changes equality and hash code, so set it before adding the instance to a
     * hashed collection.
     */
    public void setId(String newId)
    {
        id = newId;

    }

    public int getIdSpecializare()
    {
        return idSpecializare;
    }

    public void setIdSpecializare(int idSpecializare)
    {
        this.idSpecializare = idSpecializare;
    }

    public double getNotaRomanaScris()
    {
        return notaRomanaScris;
    }

    public void setNotaRomanaScris(double notaRomanaScris)
    {
        this.notaRomanaScris = notaRomanaScris;
    }

    public double getNotaRomanaOral()
    {
        return notaRomanaOral;
    }

    public void setNotaRomanaOral(double notaRomanaOral)
    {
        this.notaRomanaOral = notaRomanaOral;
    }

    public int getRomanaOralAdmis()
    {
        return romanaOralAdmis;
    }

    public void setRomanaOralAdmis(int romanaOralAdmis)
    {
        this.romanaOralAdmis = romanaOralAdmis;
    }

    public int getIdLimbaMaterna()
    {
        return idLimbaMaterna;
    }

    public void setIdLimbaMaterna(int idLimbaMaterna)
    {
        this.idLimbaMaterna = idLimbaMaterna;
    }

    public double getNotaLimbaMaternaScris()
    {
        return notaLimbaMaternaScris;
    }

    public void setNotaLimbaMaternaScris(double notaLimbaMaternaScris)
    {
        this.notaLimbaMaternaScris = notaLimbaMaternaScris;
    }

    public double getNotaLimbaMaternaOral()
    {
        return notaLimbaMaternaOral;
    }

    public void setNotaLimbaMaternaOral(double notaLimbaMaternaOral)
    {
        this.notaLimbaMaternaOral = notaLimbaMaternaOral;
    }

    public int getLimbaMaternaOralAdmis()
    {
        return limbaMaternaOralAdmis;
    }

    public void setLimbaMaternaOralAdmis(int limbaMaternaOralAdmis)
    {
        this.limbaMaternaOralAdmis = limbaMaternaOralAdmis;
    }

    public int getIdProbaD()
    {
        return idProbaD;
    }

    public void setIdProbaD(int idProbaD)
    {
        this.idProbaD = idProbaD;
    }

    public int getIdProbaE()
    {
        return idProbaE;
    }

    public void setIdProbaE(int idProbaE)
    {
        this.idProbaE = idProbaE;
    }

    public int getIdProbaF()
    {
        return idProbaF;
    }

    public void setIdProbaF(int idProbaF)
    {
        this.idProbaF = idProbaF;
    }

    public double getNotaProbaD()
    {
        return notaProbaD;
    }

    public void setNotaProbaD(double notaProbaD)
    {
        this.notaProbaD = notaProbaD;
    }

    public double getNotaProbaE()
    {
        return notaProbaE;
    }

    public void setNotaProbaE(double notaProbaE)
    {
        this.notaProbaE = notaProbaE;
    }

    public double getNotaProbaF()
    {
        return notaProbaF;
    }

    public void setNotaProbaF(double notaProbaF)
    {
        this.notaProbaF = notaProbaF;
    }

    public int getFaraInscriere()
    {
        return faraInscriere;
    }

    public void setFaraInscriere(int faraInscriere)
    {
        this.faraInscriere = faraInscriere;
    }

    public int getIdLimbaModerna()
    {
        return idLimbaModerna;
    }

    public void setIdLimbaModerna(int idLimbaModerna)
    {
        this.idLimbaModerna = idLimbaModerna;
    }

    public double getNotaLimbaModerna()
    {
        return notaLimbaModerna;
    }

    public void setNotaLimbaModerna(double notaLimbaModerna)
    {
        this.notaLimbaModerna = notaLimbaModerna;
    }

    /**
     * Two students are equal whenever their ids match, even if every name and grade differs. An
     * instance with a null id equals only itself.
     */
    public boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false without a separate null
        // test. Subclass instances also pass this test.
        if (!(o instanceof ElevVo))
        {
            return false;
        }
        final ElevVo elevVo = (ElevVo) o;
        // The null check on this.id comes first, so id.equals is never called on null; a null id
        // on the other object makes String.equals return false. Example: "12" against "12" gives
        // true even if the names differ, and "12" against null gives false.
        if (id == null || !id.equals(elevVo.id))
        {
            return false;
        }
        return true;
    }

    public int hashCode()
    {
        // Returns 0 for a null id and the String hash otherwise. Two instances that are equal by
        // id therefore always share a hash code, as hash-based collections require.
        return id == null ? 0 : id.hashCode();
    }

    public String getCnp()
    {
        return cnp;
    }

    /**
     * Stores the value without any format or length check.
     */
    public void setCnp(String cnp)
    {
        this.cnp = cnp;

    }

    public String getInitialaTatalui()
    {
        return initialaTatalui;
    }

    /**
     * Passing null or "" both lead getNumePrenume to use the " _ " separator.
     */
    public void setInitialaTatalui(String initialaTatalui)
    {
        this.initialaTatalui = initialaTatalui;

    }

    /**
     * Returns the stored value as it is; it is not recalculated from the exam grades.
     */
    public double getMedia()
    {
        return media;
    }

    public String getStareMaternaOral()
    {
        return stareMaternaOral;
    }

    public void setStareMaternaOral(String stareMaternaOral)
    {
        this.stareMaternaOral = stareMaternaOral;

    }

    public String getStareMaternaScris()
    {
        return stareMaternaScris;
    }

    public void setStareMaternaScris(String stareMaternaScris)
    {
        this.stareMaternaScris = stareMaternaScris;

    }

    public String getStareModerna()
    {
        return stareModerna;
    }

    public void setStareModerna(String stareModerna)
    {
        this.stareModerna = stareModerna;

    }

    public String getStareProbaD()
    {
        return stareProbaD;
    }

    public void setStareProbaD(String stareProbaD)
    {
        this.stareProbaD = stareProbaD;

    }

    public String getStareProbaE()
    {
        return stareProbaE;
    }

    public void setStareProbaE(String stareProbaE)
    {
        this.stareProbaE = stareProbaE;

    }

    public String getStareProbaF()
    {
        return stareProbaF;
    }

    public void setStareProbaF(String stareProbaF)
    {
        this.stareProbaF = stareProbaF;

    }

    public String getStareRezultatFinal()
    {
        return stareRezultatFinal;
    }

    public void setStareRezultatFinal(String stareRezultatFinal)
    {
        this.stareRezultatFinal = stareRezultatFinal;

    }

    public String getStareRomanaOral()
    {
        return stareRomanaOral;
    }

    public void setStareRomanaOral(String stareRomanaOral)
    {
        this.stareRomanaOral = stareRomanaOral;

    }

    public String getStareRomanaScris()
    {
        return stareRomanaScris;
    }

    public void setStareRomanaScris(String stareRomanaScris)
    {
        this.stareRomanaScris = stareRomanaScris;

    }

    /**
     * Stores the value without rounding or range checks.
     */
    public void setMedia(double media)
    {
        this.media = media;

    }

    public String getFormaInvatamant()
    {
        return formaInvatamant;
    }

    public int getIdSalaLimbaMaterna()
    {
        return idSalaLimbaMaterna;
    }

    public void setIdSalaLimbaMaterna(int idSalaLimbaMaterna)
    {
        this.idSalaLimbaMaterna = idSalaLimbaMaterna;
    }

    /**
     * The contest flags are stored apart from the notaContestatie grades. Setting a flag neither
     * sets nor clears a grade, and setting a grade leaves the flag unchanged.
     */
    public boolean isContestRomana()
    {
        return contestRomana;
    }

    public void setContestRomana(boolean contestRomana)
    {
        this.contestRomana = contestRomana;
    }

    public boolean isContestMaterna()
    {
        return contestMaterna;
    }

    public void setContestMaterna(boolean contestMaterna)
    {
        this.contestMaterna = contestMaterna;
    }

    public boolean isContestProbad()
    {
        return contestProbad;
    }

    public void setContestProbad(boolean contestProbad)
    {
        this.contestProbad = contestProbad;
    }

    public boolean isContestProbae()
    {
        return contestProbae;
    }

    public void setContestProbae(boolean contestProbae)
    {
        this.contestProbae = contestProbae;
    }

    public boolean isContestProbaf()
    {
        return contestProbaf;
    }

    public void setContestProbaf(boolean contestProbaf)
    {
        this.contestProbaf = contestProbaf;
    }

    /**
     * numele, initiala tatalui (sau " _ " daca lipseste) si prenumele
     */
    public String getNumePrenume()
    {
        // StringBuffer.append(String) writes "null" for a null reference, so an unset nume or
        // prenume appears as that text.
        StringBuffer sb = new StringBuffer();
        sb.append(nume);
        // Example: nume "Pop", initialaTatalui "I." and prenume "Ana" give "Pop I. Ana". With
        // initialaTatalui null or "", the same names give "Pop _ Ana". Either way there is exactly
        // one space on each side of the middle part.
        sb.append((initialaTatalui != null && !initialaTatalui.equals("")) ? new StringBuffer().append(" ").append(
                initialaTatalui).append(" ").toString()
                : " _ ");
        sb.append(prenume);
        return sb.toString();
    }

    public String getZiua()
    {
        return ziua;
    }

    public void setZiua(String ziua)
    {
        this.ziua = ziua;
    }

    /**
     * Exposed as isValid and setValid, so JavaBeans introspection sees a property named valid
     * rather than the field name isValid.
     */
    public boolean isValid()
    {
        return isValid;
    }

    public void setValid(boolean valid)
    {
        isValid = valid;
    }

    @Override
    public String toString()
    {
    	if(this==null){
    		return "";
    	}
        // Prints only the display name, birth date, idSpecializare and the two romana grades.
        // Example: with no initial, dataNasterii null, idSpecializare 3, oral 0 and written 9.5,
        // the result is "Nume prenume=Pop _ Ana,data nasterii=null,idSpecializare=3,nota romana
        // oral=0.0,nota romana scris=9.5".
        StringBuffer bf = new StringBuffer("Nume prenume=");
        bf.append(getNumePrenume());
        bf.append(",data nasterii=");
        bf.append(dataNasterii);
        bf.append(",idSpecializare=");
        bf.append(idSpecializare);
        bf.append(",nota romana oral=");
        bf.append(notaRomanaOral);
        bf.append(",nota romana scris=");
        bf.append(notaRomanaScris);
        return bf.toString();
    }

    public int getModOralAdmis()
    {
        return modOralAdmis;
    }

    public void setModOralAdmis(int modOralAdmis)
    {
        this.modOralAdmis = modOralAdmis;
    }

    public boolean isPromotieAnterioara()
    {
        return promotieAnterioara;
    }

    public void setPromotieAnterioara(boolean promotieAnterioara)
    {
        this.promotieAnterioara = promotieAnterioara;
    }

    public void setNumeTipSubiect(String numeTipSubiect)
    {
        this.numeTipSubiect = numeTipSubiect;
    }

    public int getIdComisieOral()
    {
        return idComisieOral;
    }

    public void setIdComisieOral(int idComisieOral)
    {
        this.idComisieOral = idComisieOral;
    }

	/**
	 * Returns "" rather than null on a fresh instance because of the field initialiser.
	 */
	public String getJocSportiv()
	{
		return jocSportiv;
	}

	public void setJocSportiv(String jocSportiv)
	{
		this.jocSportiv = jocSportiv;
	}

	public double getMedieProbaA()
	{
		return medieProbaA;
	}

	public void setMedieProbaA(double medieProbaA)
	{
		this.medieProbaA = medieProbaA;
	}

	public double getMedieProbaB()
	{
		return medieProbaB;
	}

	public void setMedieProbaB(double medieProbaB)
	{
		this.medieProbaB = medieProbaB;
	}

	public double getMedieProbaC()
	{
		return medieProbaC;
	}

	public void setMedieProbaC(double medieProbaC)
	{
		this.medieProbaC = medieProbaC;
	}

	public double getMedieProbaD()
	{
		return medieProbaD;
	}

	public void setMedieProbaD(double medieProbaD)
	{
		this.medieProbaD = medieProbaD;
	}

	public double getMedieProbaE()
	{
		return medieProbaE;
	}

	public void setMedieProbaE(double medieProbaE)
	{
		this.medieProbaE = medieProbaE;
	}

	public double getMedieProbaF()
	{
		return medieProbaF;
	}

	public void setMedieProbaF(double medieProbaF)
	{
		this.medieProbaF = medieProbaF;
	}

	public boolean isMatProbaE()
	{
		return matProbaE;
	}

	public void setMatProbaE(boolean matProbaE)
	{
		this.matProbaE = matProbaE;
	}

	public boolean isMatProbaF()
	{
		return matProbaF;
	}

	public void setMatProbaF(boolean matProbaF)
	{
		this.matProbaF = matProbaF;
	}

	public boolean isMatProbaD()
	{
		return matProbaD;
	}

	public void setMatProbaD(boolean matProbaD)
	{
		this.matProbaD = matProbaD;
	}

	public int getIdProbaFBis()
	{
		return idProbaFBis;
	}

	public void setIdProbaFBis(int idProbaFBis)
	{
		this.idProbaFBis = idProbaFBis;
	}

	public boolean isSustineFBis()
	{
		return sustineFBis;
	}

	public void setSustineFBis(boolean sustineFBis)
	{
		this.sustineFBis = sustineFBis;
	}

	public double getNotaSpecificaFrancofona1()
	{
		return notaSpecificaFrancofona1;
	}

	public void setNotaSpecificaFrancofona1(double notaSpecificaFrancofona1)
	{
		this.notaSpecificaFrancofona1 = notaSpecificaFrancofona1;
	}

	public double getNotaSpecificaFrancofona2()
	{
		return notaSpecificaFrancofona2;
	}

	public void setNotaSpecificaFrancofona2(double notaSpecificaFrancofona2)
	{
		this.notaSpecificaFrancofona2 = notaSpecificaFrancofona2;
	}

	public double getNotaSpecificaFrancofona3()
	{
		return notaSpecificaFrancofona3;
	}

	public void setNotaSpecificaFrancofona3(double notaSpecificaFrancofona3)
	{
		this.notaSpecificaFrancofona3 = notaSpecificaFrancofona3;
	}

	public int getDisciplinaFrancofona()
	{
		return disciplinaFrancofona;
	}

	public void setDisciplinaFrancofona(int disciplinaFrancofona)
	{
		this.disciplinaFrancofona = disciplinaFrancofona;
	}

	public boolean isSustineSubiecte2007()
	{
		return sustineSubiecte2007;
	}

	public void setSustineSubiecte2007(boolean sustineSubiecte2007)
	{
		this.sustineSubiecte2007 = sustineSubiecte2007;
	}

	/**
	 * The fields declared from here on follow the same pattern: they default to 0, false or null
	 * and each has one plain getter and setter.
	 */
	private int idCentru;

	private String mediu;

	private boolean sesiuneSpeciala;

	/**
	 * idLimbaModernaBis, notaLimbaModernaBis, idCertModernaBis and recModBis mirror their non-Bis
	 * counterparts as separate fields, and nothing copies values between the two sets.
	 */
	private int idLimbaModernaBis;

	private double notaLimbaModernaBis;

	private int idCertModerna;

	private int idCertModernaBis;

	private boolean recModBis;

	/**
	 * Numbered int fields with no array or list behind them; each has its own accessor pair, so
	 * adding a sixth needs a new field and a new pair.
	 */
	private int idNotaMod1;

	private int idNotaMod2;

	private int idNotaMod3;

	private int idNotaMod4;

	private int idNotaMod5;

	/**
	 * idLucrare1 to idLucrare4 default to 0 and are set one at a time, with no ordering or
	 * uniqueness check.
	 */
	private int idLucrare1;

	private int idLucrare2;

	private int idLucrare3;

	private int idLucrare4;

	public int getIdCentru()
	{
		return idCentru;
	}

	public void setIdCentru(int idCentru)
	{
		this.idCentru = idCentru;
	}

	public String getMediu()
	{
		return mediu;
	}

	public void setMediu(String mediu)
	{
		this.mediu = mediu;
	}

	public boolean isSesiuneSpeciala()
	{
		return sesiuneSpeciala;
	}

	public void setSesiuneSpeciala(boolean sesiuneSpeciala)
	{
		this.sesiuneSpeciala = sesiuneSpeciala;
	}

	public int getIdLimbaModernaBis()
	{
		return idLimbaModernaBis;
	}

	public void setIdLimbaModernaBis(int idLimbaModernaBis)
	{
		this.idLimbaModernaBis = idLimbaModernaBis;
	}

	public double getNotaLimbaModernaBis()
	{
		return notaLimbaModernaBis;
	}

	public void setNotaLimbaModernaBis(double notaLimbaModernaBis)
	{
		this.notaLimbaModernaBis = notaLimbaModernaBis;
	}

	public int getIdCertModerna()
	{
		return idCertModerna;
	}

	public void setIdCertModerna(int idCertModerna)
	{
		this.idCertModerna = idCertModerna;
	}

	public int getIdCertModernaBis()
	{
		return idCertModernaBis;
	}

	public void setIdCertModernaBis(int idCertModernaBis)
	{
		this.idCertModernaBis = idCertModernaBis;
	}

	public boolean isRecModBis()
	{
		return recModBis;
	}

	public void setRecModBis(boolean recModBis)
	{
		this.recModBis = recModBis;
	}

	public int getIdNotaMod1()
	{
		return idNotaMod1;
	}

	public void setIdNotaMod1(int idNotaMod1)
	{
		this.idNotaMod1 = idNotaMod1;
	}

	public int getIdNotaMod2()
	{
		return idNotaMod2;
	}

	public void setIdNotaMod2(int idNotaMod2)
	{
		this.idNotaMod2 = idNotaMod2;
	}

	public int getIdNotaMod3()
	{
		return idNotaMod3;
	}

	public void setIdNotaMod3(int idNotaMod3)
	{
		this.idNotaMod3 = idNotaMod3;
	}

	public int getIdNotaMod4()
	{
		return idNotaMod4;
	}

	public void setIdNotaMod4(int idNotaMod4)
	{
		this.idNotaMod4 = idNotaMod4;
	}

	public int getIdNotaMod5()
	{
		return idNotaMod5;
	}

	public void setIdNotaMod5(int idNotaMod5)
	{
		this.idNotaMod5 = idNotaMod5;
	}

	public int getIdLucrare1()
	{
		return idLucrare1;
	}

	public void setIdLucrare1(int idLucrare1)
	{
		this.idLucrare1 = idLucrare1;
	}

	public int getIdLucrare2()
	{
		return idLucrare2;
	}

	public void setIdLucrare2(int idLucrare2)
	{
		this.idLucrare2 = idLucrare2;
	}

	public int getIdLucrare3()
	{
		return idLucrare3;
	}

	public void setIdLucrare3(int idLucrare3)
	{
		this.idLucrare3 = idLucrare3;
	}

	public int getIdLucrare4()
	{
		return idLucrare4;
	}

	public void setIdLucrare4(int idLucrare4)
	{
		this.idLucrare4 = idLucrare4;
	}
}
