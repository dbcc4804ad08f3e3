/*
 * Holds one item score: the item, points, correction, corrector, paper id and number, centre, and
 * an isThird flag. The fields are plain and mutable, with no checks. The class is not Serializable
 * and compares by identity.
 */
package ro.dalviro.bac.client.liceu.model;

public class PunctajExpVo {
	private int idItem;
	private int puncte;
	private int idCorectura;
	/**
	 * Exposed through isThird() and setThird(), so bean-based tools see a property named third,
	 * not isThird.
	 */
	private boolean isThird;
	private int idCorector;
	private int idLucrare;
	private String numarLucrare;

	public int getIdItem() {
		return idItem;
	}

	public void setIdItem(int idItem) {
		this.idItem = idItem;
	}

	public int getPuncte() {
		return puncte;
	}

	public void setPuncte(int puncte) {
		this.puncte = puncte;
	}

	public int getIdCorectura() {
		return idCorectura;
	}

	public void setIdCorectura(int idCorectura) {
		this.idCorectura = idCorectura;
	}

	public boolean isThird() {
		return isThird;
	}

	public void setThird(boolean isThird) {
		this.isThird = isThird;
	}

	public int getIdCorector() {
		return idCorector;
	}

	public void setIdCorector(int idCorector) {
		this.idCorector = idCorector;
	}

	public int getIdLucrare() {
		return idLucrare;
	}

	public void setIdLucrare(int idLucrare) {
		this.idLucrare = idLucrare;
	}

	public String getNumarLucrare() {
		return numarLucrare;
	}

	public void setNumarLucrare(String numarLucrare) {
		this.numarLucrare = numarLucrare;
	}

	/**
	 * Declared after the other members but behaves like any other int field. It defaults to 0
	 * until set.
	 */
	private int idCentru;

	public int getIdCentru() {
		return idCentru;
	}

	public void setIdCentru(int idCentru) {
		this.idCentru = idCentru;
	}
}
