package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;

/**
 * O corectura a unei lucrari facuta de un corector; a treia corectura are isThird true. Used as a
 * map key by identity: equals and hashCode are not overridden, so two new, unsaved corrections
 * stay two keys.
 */
public class CorecturaVo implements Serializable {

    /**
     * 0 until the correction is saved.
     */
    private int idCorectura;

    private int idLucrare;

    private Integer idCorector;

    private boolean isThird;

    public CorecturaVo() {
    }

    public int getIdCorectura() {
        return idCorectura;
    }

    public void setIdCorectura(int idCorectura) {
        this.idCorectura = idCorectura;
    }

    public int getIdLucrare() {
        return idLucrare;
    }

    public void setIdLucrare(int idLucrare) {
        this.idLucrare = idLucrare;
    }

    public Integer getIdCorector() {
        return idCorector;
    }

    public void setIdCorector(int idCorector) {
        this.idCorector = new Integer(idCorector);
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean isThird) {
        this.isThird = isThird;
    }
}
