package ro.dalviro.bac.client.liceu.model;

/**
 * Un tip de subiect care nu poate fi ales la ambele probe.
 */
public class DisjunctieVo {

    private int idTipSubiect;

    private int idProba1;

    private int idProba2;

    public DisjunctieVo(int idTipSubiect, int idProba1, int idProba2) {
        this.idTipSubiect = idTipSubiect;
        this.idProba1 = idProba1;
        this.idProba2 = idProba2;
    }
}
