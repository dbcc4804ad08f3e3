/*
 * Carries a unit's id, nume, sirues, localitate and codJudet, with optional adresa, telefon,
 * subcommittee data and a count. Constructors fill different subsets of these and setters fill the
 * rest. Identity rests only on the Integer id, so instances with equal id values are
 * interchangeable as map keys and set members whatever their other fields hold.
 */
package ro.dalviro.bac.client.liceu.model;

public class UnitateInvatamantVo {
    private Integer id;
    private String nume;
    private Long sirues;
    private String localitate;
    /**
     * Defaults to the empty string, but the five- and six-argument constructors overwrite it with
     * their argument, which may be null.
     */
    private String codJudet="";
    /**
     * Starts at 0 unless the constructor with a count is used.
     */
    private int count=0;
    private String adresa;
    private String telefon;
    /**
     * No constructor assigns it, so it stays null until setIdSubcomisie is called.
     */
    private Integer idSubcomisie;
    private String numeSubcomisie;
    public UnitateInvatamantVo() {
    }
    public void setIdSubcomisie(Integer idSubcomisie) {
        this.idSubcomisie = idSubcomisie;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
    public  String getNumeSubcomisie() {
        return numeSubcomisie;
    }

     public void setNumeSubcomisie(String numeSubcomisie) {
         this.numeSubcomisie = numeSubcomisie;
     }
    public String getCodJudet() {
        return codJudet;
    }

    public void setCodJudet(String codJudet) {
        this.codJudet = codJudet;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Sets every field except adresa, telefon, idSubcomisie and count; numeSubcomisie may be null.
     */
    public UnitateInvatamantVo(Integer id, Long sirues, String nume, String localitate,String codJudet,String numeSubcomisie) {
        this.numeSubcomisie = numeSubcomisie;
        this.id=id;
        this.codJudet=codJudet;
        this.sirues = sirues;
        this.nume = nume;
        this.localitate = localitate;
    }

    /**
     * Delegates to the six-argument constructor with a null numeSubcomisie.
     */
    public UnitateInvatamantVo(Integer id, Long sirues, String nume, String localitate, String codJudet) {
        this(id, sirues, nume, localitate, codJudet, null);
    }

    /**
     * Leaves sirues, localitate, adresa and telefon null and codJudet empty.
     */
    public UnitateInvatamantVo(Integer id, String nume) {
        this.id = id;
        this.nume = nume;
    }

    public UnitateInvatamantVo(Integer id, String nume, int count) {
        this.id = id;
        this.nume = nume;
        this.count = count;
    }

    /**
     * Boxes the primitive, so instances built this way always have a non-null id and can take part
     * in equals.
     */
    public UnitateInvatamantVo(int idUnitate) {
        this.id = new Integer(idUnitate);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getNume() {
        return nume;
    }

    public void setNume(String nume) {
        this.nume = nume;
    }

    public Long getSirues() {
        return sirues;
    }

    public void setSirues(Long sirues) {
        this.sirues = sirues;
    }

    public String getLocalitate() {
        return localitate;
    }

    public void setLocalitate(String localitate) {
        this.localitate = localitate;
    }

    /**
     * Compares the int values of the two ids. A null id on either side, a null argument or a
     * non-UnitateInvatamantVo argument returns false.
     */
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof UnitateInvatamantVo)) return false;
        Integer otherId = ((UnitateInvatamantVo)o).getId();
        return otherId != null && this.id != null && otherId.intValue()==this.id.intValue();
    }

    /**
     * A null id hashes to 0; otherwise the int value is used, so any two equal instances hash
     * alike.
     */
    public int hashCode() {
        return id == null ? 0 : id.intValue();
    }

    public Integer getIdSubcomisie() {
        return idSubcomisie;
    }


    public String getAdresa() {
        return adresa;
    }

    public void setAdresa(String adresa) {
        this.adresa = adresa;
    }

    public String getTelefon() {
        return telefon;
    }

    public void setTelefon(String telefon) {
        this.telefon = telefon;
    }

}
