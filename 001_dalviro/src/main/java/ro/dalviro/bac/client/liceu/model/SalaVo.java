/*
 * Holds a room's id, name, capacity (marime) and a running count of occupied seats, plus fields
 * for a candidate, subject type and unit name. Callers move the count with addElev and dropElev or
 * set it directly, and the capacity checks compare that count with marime. The elevi list is a
 * separate collection that the counter does not follow. Equality and hashing use idSala alone, so
 * rooms built by different constructors with the same id match in sets and maps.
 */
package ro.dalviro.bac.client.liceu.model;

import java.io.Serializable;
import java.util.ArrayList;

public class SalaVo implements Serializable {
    private int idSala;
    private String numeSala;
    private int marime;
    private int nrLocuriOcupate=0;
    private int idSubcomisie;
    private String numeCandidat;
    private String numeTipSubiect;
    private int nrDisciplineDate=0;
    /**
     * The getter returns this same list, so callers add and remove entries in place; addElev and
     * dropElev never touch it.
     */
    private ArrayList elevi=new ArrayList();
    private String numeUnitate="";

    public String getNumeUnitate() {
        return numeUnitate;
    }

    public void setNumeUnitate(String numeUnitate) {
        this.numeUnitate = numeUnitate;
    }

    public SalaVo(int idSala, String numeSala, int marime, int idSubcomisie) {
        this.idSala = idSala;
        this.numeSala = numeSala;
        this.marime = marime;
        this.idSubcomisie = idSubcomisie;
    }

    public SalaVo(int idSala) {
        this.idSala = idSala;
    }

    public int getNrDisciplineDate() {
        return nrDisciplineDate;
    }

    public void setNrDisciplineDate(int nrDisciplineDate) {
        this.nrDisciplineDate = nrDisciplineDate;
    }

    public int getIdSubcomisie() {
        return idSubcomisie;
    }

    public void setIdSubcomisie(int idSubcomisie) {
        this.idSubcomisie = idSubcomisie;
    }
    /**
     * Float division of occupied seats by capacity, e.g. 15 of 30 gives 0.5; with marime 0 the
     * result is NaN or Infinity rather than an exception.
     */
    public float raportOcupare(){
        return (float)nrLocuriOcupate/(float)marime;
    }
    /**
     * Changes only the counter, and neither this nor dropElev checks bounds, so the count can pass
     * marime or go below zero.
     */
    public void addElev(){
        nrLocuriOcupate++;
    }

    public String getNumeTipSubiect() {
        return numeTipSubiect;
    }

    public void setNumeTipSubiect(String numeTipSubiect) {
        this.numeTipSubiect = numeTipSubiect;
    }

    public void dropElev(){
         nrLocuriOcupate--;
     }

    public int getNrLocuriOcupate() {
        return nrLocuriOcupate;
    }

    public void setNrLocuriOcupate(int nrLocuriOcupate) {
        this.nrLocuriOcupate = nrLocuriOcupate;
    }

    public int getMarime() {
        return marime;
    }

    public void setMarime(int marime) {
        this.marime = marime;
    }

    public SalaVo() {
    }
    /**
     * Same as the four-argument constructor plus an initial nrDisciplineDate; the idComisie
     * argument is stored as idSubcomisie.
     */
    public SalaVo(int idSala, String numeSala, int marime, int idComisie,int nrDiscipline) {
        this.nrDisciplineDate=nrDiscipline;
        this.idSala = idSala;
        this.numeSala = numeSala;
        this.marime = marime;
        this.idSubcomisie = idComisie;
    }

    public int getIdSala() {
        return idSala;
    }

    public void setIdSala(int idSala) {
        this.idSala = idSala;
    }

    public String getNumeSala() {
        return numeSala;
    }

    public void setNumeSala(String numeSala) {
        this.numeSala = numeSala;
    }

    /**
     * Rooms are equal when their idSala matches; all other fields are ignored. A null or
     * non-SalaVo argument is not equal.
     */
    public boolean equals(Object o){
        if (!(o instanceof SalaVo)) return false;
        return this.idSala==((SalaVo)o).getIdSala();
    }

    /**
     * Returns idSala so that rooms equal under equals share a hash code.
     */
    public int hashCode(){
        return idSala;
    }

    /**
     * True while a seat is free: with marime 30, 29 occupied gives true and 30 gives false.
     */
    public boolean areLocuri(){
        if (nrLocuriOcupate<marime)
             return true;
        else
              return false;
    }
    /**
     * Goes negative once the counter exceeds marime, e.g. 32 occupied in 30 seats gives -2.
     */
    public int getNrLocuriLibere(){
        return marime-nrLocuriOcupate;
    }

    /**
     * Leaves marime at 0, so areLocuri is false and raportOcupare is NaN until setMarime is
     * called.
     */
    public SalaVo(int idSala, String numeSala, String numeCandidat, String numeTipSubiect) {
        this.idSala = idSala;
        this.numeSala = numeSala;
        this.numeCandidat = numeCandidat;
        this.numeTipSubiect = numeTipSubiect;
    }

     public String getNumeCandidat() {
         return numeCandidat;
     }

     public void setNumeCandidat(String numeCandidat) {
         this.numeCandidat = numeCandidat;
     }

    public ArrayList getElevi() {
        return elevi;
    }
}
