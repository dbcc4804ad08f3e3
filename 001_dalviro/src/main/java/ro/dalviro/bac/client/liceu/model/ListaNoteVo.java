/*
 * Carries one row of a grade listing as display strings, with no computation or validation. It
 * holds a name, the proba names B to F and F-bis, a grade per proba, a media value with its stare
 * text, and a punctajDigitale string. A and C keep separate oral and written grades. Every value
 * is stored and returned exactly as it was set.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Overrides neither equals nor hashCode and is not Serializable. Two rows with identical values
 * therefore stay distinct in sets and maps.
 */
public class ListaNoteVo {

	/**
	 * The name, grade, media and stareMedia fields start as empty strings, so their getters return
	 * an empty string rather than null until set. The proba name fields, probaFBis and
	 * punctajDigitale start as null instead.
	 */
	private String nume = "";
	private String probaB;
	private String probaC;
	private String probaD;
	private String probaE;
	private String probaF;
	private String probaFBis;

	/**
	 * Defaults to false and is stored independently of probaFBis, so setting one leaves the other
	 * unchanged. Readers should not assume that a non-null probaFBis implies this flag is true.
	 */
	private boolean sustineFBis;

	/**
	 * Only A and C have separate oral and written grade fields. B, D, E and F each have a single
	 * grade, and F-bis has no grade field in this class.
	 */
	private String notaProbaAOral = "";
	private String notaProbaAScris = "";
	private String notaProbaB = "";
	private String notaProbaCOral = "";
	private String notaProbaCScris = "";
	private String notaProbaD = "";
	private String notaProbaE = "";
	private String notaProbaF = "";

	private String media = "";
	private String stareMedia = "";

	/**
	 * Unlike the grade fields, this has no empty-string default, so its getter returns null until
	 * a value is set.
	 */
	private String punctajDigitale;

	public String getNume() {
		return nume;
	}

	public void setNume(String nume) {
		this.nume = nume;
	}

	public String getProbaB() {
		return probaB;
	}

	public void setProbaB(String probaB) {
		this.probaB = probaB;
	}

	public String getProbaC() {
		return probaC;
	}

	public void setProbaC(String probaC) {
		this.probaC = probaC;
	}

	public String getProbaD() {
		return probaD;
	}

	public void setProbaD(String probaD) {
		this.probaD = probaD;
	}

	public String getProbaE() {
		return probaE;
	}

	public void setProbaE(String probaE) {
		this.probaE = probaE;
	}

	public String getProbaF() {
		return probaF;
	}

	public void setProbaF(String probaF) {
		this.probaF = probaF;
	}

	public String getNotaProbaAOral() {
		return notaProbaAOral;
	}

	public void setNotaProbaAOral(String notaProbaAOral) {
		this.notaProbaAOral = notaProbaAOral;
	}

	public String getNotaProbaAScris() {
		return notaProbaAScris;
	}

	public void setNotaProbaAScris(String notaProbaAScris) {
		this.notaProbaAScris = notaProbaAScris;
	}

	public String getNotaProbaB() {
		return notaProbaB;
	}

	public void setNotaProbaB(String notaProbaB) {
		this.notaProbaB = notaProbaB;
	}

	public String getNotaProbaCOral() {
		return notaProbaCOral;
	}

	public void setNotaProbaCOral(String notaProbaCOral) {
		this.notaProbaCOral = notaProbaCOral;
	}

	public String getNotaProbaCScris() {
		return notaProbaCScris;
	}

	public void setNotaProbaCScris(String notaProbaCScris) {
		this.notaProbaCScris = notaProbaCScris;
	}

	public String getNotaProbaD() {
		return notaProbaD;
	}

	public void setNotaProbaD(String notaProbaD) {
		this.notaProbaD = notaProbaD;
	}

	public String getNotaProbaE() {
		return notaProbaE;
	}

	public void setNotaProbaE(String notaProbaE) {
		this.notaProbaE = notaProbaE;
	}

	public String getNotaProbaF() {
		return notaProbaF;
	}

	public void setNotaProbaF(String notaProbaF) {
		this.notaProbaF = notaProbaF;
	}

	public String getMedia() {
		return media;
	}

	public void setMedia(String media) {
		this.media = media;
	}

	public String getStareMedia() {
		return stareMedia;
	}

	public void setStareMedia(String stareMedia) {
		this.stareMedia = stareMedia;
	}

	public String getProbaFBis() {
		return probaFBis;
	}

	public void setProbaFBis(String probaFBis) {
		this.probaFBis = probaFBis;
	}

	public boolean isSustineFBis() {
		return sustineFBis;
	}

	public void setSustineFBis(boolean sustineFBis) {
		this.sustineFBis = sustineFBis;
	}

	public String getPunctajDigitale() {
		return punctajDigitale;
	}

	public void setPunctajDigitale(String punctajDigitale) {
		this.punctajDigitale = punctajDigitale;
	}

}
