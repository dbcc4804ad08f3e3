/*
 * Holds one room's oral-exam setup over two days: room and subcommittee ids, a discipline, a flag
 * and a size for each day, and start, end and break times stored as separate hour and minute
 * strings. Helper methods join those strings into "hour:minute" labels and intervals, or parse
 * them into minutes since midnight to get working time net of the break. Equality and hashing
 * depend only on idSala, so objects that differ in every other field still match each other in
 * sets and maps. The student count starts at zero and changes only through add().
 */
package ro.dalviro.bac.client.liceu.model;

public class ComisieOralVo {

	/**
	 * Sole identity of the object: equals and hashCode read nothing else.
	 */
	private int idSala;
	private String numeSala;
	private int idSubcomisie;
	/**
	 * Not set by either constructor, so it starts at 0; add() is the only code that changes it.
	 */
	private int nrElevi;
	private int idDisciplina;
	private String numeDisciplina;
	/**
	 * Together with ziuaDoi, decides whether that day's size counts in getMarime().
	 */
	private boolean ziuaUnu;
	private boolean ziuaDoi;
	private int marimeZiuaUnu;
	private int marimeZiuaDoi;
	/**
	 * Hour and minute parts are separate strings; the minute-returning methods parse them with
	 * Integer.parseInt, so each must hold a plain integer or those methods throw
	 * NumberFormatException.
	 */
	private String oraInceputZiuaUnu;
	private String oraInceputZiuaDoi;

	private String minutInceputZiuaUnu;
	private String minutInceputZiuaDoi;
	private String oraSfarsitZiuaUnu;
	private String oraSfarsitZiuaDoi;
	
	private String minutSfarsitZiuaUnu;
	private String minutSfarsitZiuaDoi;
	/**
	 * Break bounds for each day; getMinutes subtracts their span from the working span.
	 */
	private String pauzaOraInceputZiuaUnu;
	private String pauzaOraInceputZiuaDoi;

	private String pauzaMinutInceputZiuaUnu;
	private String pauzaMinutInceputZiuaDoi;
	private String pauzaOraSfarsitZiuaUnu;
	private String pauzaOraSfarsitZiuaDoi;
	
	private String pauzaMinutSfarsitZiuaUnu;
	private String pauzaMinutSfarsitZiuaDoi;
	/**
	 * Copies every argument into its field as given, without validation; nrElevi is not a
	 * parameter and stays 0.
	 */
	public ComisieOralVo(int idSala, String numeSala, int idSubcomisie, int idDisciplina, String numeDisciplina,
			              boolean ziuaUnu, boolean ziuaDoi, int marimeZiuaUnu, int marimeZiuaDoi,
			              String oraInceputZiuaUnu, String oraInceputZiuaDoi, 
			              String minutInceputZiuaUnu, String minutInceputZiuaDoi, 
			              String oraSfarsitZiuaUnu, String oraSfarsitZiuaDoi, 
			              String minutSfarsitZiuaUnu, String minutSfarsitZiuaDoi, 
			              String pauzaOraInceputZiuaUnu, String pauzaOraInceputZiuaDoi, 
			              String pauzaMinutInceputZiuaUnu, String pauzaMinutInceputZiuaDoi, 
			              String pauzaOraSfarsitZiuaUnu, String pauzaOraSfarsitZiuaDoi,
			              String pauzaMinutSfarsitZiuaUnu, String pauzaMinutSfarsitZiuaDoi) {
		super();
		this.idSala = idSala;
		this.numeSala = numeSala;
		this.idSubcomisie = idSubcomisie;
		this.idDisciplina = idDisciplina;
		this.numeDisciplina = numeDisciplina;
		this.ziuaUnu = ziuaUnu;
		this.ziuaDoi = ziuaDoi;
		this.marimeZiuaUnu = marimeZiuaUnu;
		this.marimeZiuaDoi = marimeZiuaDoi;
		this.oraInceputZiuaUnu = oraInceputZiuaUnu;
		this.oraInceputZiuaDoi = oraInceputZiuaDoi;
		
		this.minutInceputZiuaUnu=minutInceputZiuaUnu;
		this.minutInceputZiuaDoi=minutInceputZiuaDoi;
		this.oraSfarsitZiuaUnu = oraSfarsitZiuaUnu;
		this.oraSfarsitZiuaDoi = oraSfarsitZiuaDoi;
		
		this.minutSfarsitZiuaUnu=minutSfarsitZiuaUnu;
		this.minutSfarsitZiuaDoi=minutSfarsitZiuaDoi;
		this.pauzaOraInceputZiuaUnu = pauzaOraInceputZiuaUnu;
		this.pauzaOraInceputZiuaDoi = pauzaOraInceputZiuaDoi;
		
		this.pauzaMinutInceputZiuaUnu=pauzaMinutInceputZiuaUnu;
		this.pauzaMinutInceputZiuaDoi=pauzaMinutInceputZiuaDoi;
		this.pauzaOraSfarsitZiuaUnu = pauzaOraSfarsitZiuaUnu;
		this.pauzaOraSfarsitZiuaDoi = pauzaOraSfarsitZiuaDoi;
		
		this.pauzaMinutSfarsitZiuaUnu=pauzaMinutSfarsitZiuaUnu;
		this.pauzaMinutSfarsitZiuaDoi=pauzaMinutSfarsitZiuaDoi;
	}
	
	/**
	 * @return the idDisciplina
	 */
	public int getIdDisciplina() {
		return idDisciplina;
	}

	/**
	 * Raises the student count by one per call; no method shown lowers or resets it.
	 */
	public void add()
	{
		this.nrElevi++;
	}

	public int getNrElevi() {
		return nrElevi;
	}

	/**
	 * @param idDisciplina the idDisciplina to set
	 */
	public void setIdDisciplina(int idDisciplina) {
		this.idDisciplina = idDisciplina;
	}

	/**
	 * @return the numeDisciplina
	 */
	public String getNumeDisciplina() {
		return numeDisciplina;
	}

	/**
	 * @param numeDisciplina the numeDisciplina to set
	 */
	public void setNumeDisciplina(String numeDisciplina) {
		this.numeDisciplina = numeDisciplina;
	}

	/**
	 * @return the idSubcomisie
	 */
	public int getIdSubcomisie() {
		return idSubcomisie;
	}

	/**
	 * @param idSubcomisie the idSubcomisie to set
	 */
	public void setIdSubcomisie(int idSubcomisie) {
		this.idSubcomisie = idSubcomisie;
	}

	
	
	/**
	 * Leaves every String field null, so the parsing methods throw NumberFormatException until the
	 * times are set, and the label methods produce "null:null".
	 */
	public ComisieOralVo(){}
	
	/**
	 * @return the idSala
	 */
	public int getIdSala() {
		return idSala;
	}
	/**
	 * @param idSala the idSala to set
	 */
	public void setIdSala(int idSala) {
		this.idSala = idSala;
	}
	/**
	 * @return the numeSala
	 */
	public String getNumeSala() {
		return numeSala;
	}
	/**
	 * @param numeSala the numeSala to set
	 */
	public void setNumeSala(String numeSala) {
		this.numeSala = numeSala;
	}
	
	/**
	 * Compares only idSala; a null argument fails the instanceof test and returns false, and
	 * subclass instances with the same idSala count as equal.
	 */
	public boolean equals(Object obj)
	{
		if (!(obj instanceof ComisieOralVo)) return false;
		return this.idSala==((ComisieOralVo)obj).getIdSala();
	}

	/**
	 * Returns idSala itself, which stays consistent with equals because both use only that field.
	 */
	public int hashCode()
	{
		return idSala;
	}

	/**
	 * @return the ziuaUnu
	 */
	public boolean isZiuaUnu() {
		return ziuaUnu;
	}

	/**
	 * @param ziuaUnu the ziuaUnu to set
	 */
	public void setZiuaUnu(boolean ziuaUnu) {
		this.ziuaUnu = ziuaUnu;
	}

	/**
	 * @return the ziuaDoi
	 */
	public boolean isZiuaDoi() {
		return ziuaDoi;
	}

	/**
	 * @param ziuaDoi the ziuaDoi to set
	 */
	public void setZiuaDoi(boolean ziuaDoi) {
		this.ziuaDoi = ziuaDoi;
	}

	/**
	 * @return the marimeZiuaUnu
	 */
	public int getMarimeZiuaUnu() {
		return marimeZiuaUnu;
	}

	/**
	 * @param marimeZiuaUnu the marimeZiuaUnu to set
	 */
	public void setMarimeZiuaUnu(int marimeZiuaUnu) {
		this.marimeZiuaUnu = marimeZiuaUnu;
	}

	/**
	 * @return the marimeZiuaDoi
	 */
	public int getMarimeZiuaDoi() {
		return marimeZiuaDoi;
	}

	/**
	 * @param marimeZiuaDoi the marimeZiuaDoi to set
	 */
	public void setMarimeZiuaDoi(int marimeZiuaDoi) {
		this.marimeZiuaDoi = marimeZiuaDoi;
	}

	/**
	 * @return the oraInceputZiuaUnu
	 */
	public String getOraInceputZiuaUnu() {
		return oraInceputZiuaUnu;
	}

	/**
	 * @param oraInceputZiuaUnu the oraInceputZiuaUnu to set
	 */
	public void setOraInceputZiuaUnu(String oraInceputZiuaUnu) {
		this.oraInceputZiuaUnu = oraInceputZiuaUnu;
	}

	/**
	 * @return the oraInceputZiuaDoi
	 */
	public String getOraInceputZiuaDoi() {
		return oraInceputZiuaDoi;
	}

	/**
	 * @param oraInceputZiuaDoi the oraInceputZiuaDoi to set
	 */
	public void setOraInceputZiuaDoi(String oraInceputZiuaDoi) {
		this.oraInceputZiuaDoi = oraInceputZiuaDoi;
	}

	/**
	 * @return the minutInceputZiuaUnu
	 */
	public String getMinutInceputZiuaUnu() {
		return minutInceputZiuaUnu;
	}

	/**
	 * @param minutInceputZiuaUnu the minutInceputZiuaUnu to set
	 */
	public void setMinutInceputZiuaUnu(String minutInceputZiuaUnu) {
		this.minutInceputZiuaUnu = minutInceputZiuaUnu;
	}

	/**
	 * @return the minutInceputZiuaDoi
	 */
	public String getMinutInceputZiuaDoi() {
		return minutInceputZiuaDoi;
	}

	/**
	 * @param minutInceputZiuaDoi the minutInceputZiuaDoi to set
	 */
	public void setMinutInceputZiuaDoi(String minutInceputZiuaDoi) {
		this.minutInceputZiuaDoi = minutInceputZiuaDoi;
	}

	/**
	 * @return the oraSfarsitZiuaUnu
	 */
	public String getOraSfarsitZiuaUnu() {
		return oraSfarsitZiuaUnu;
	}

	/**
	 * @param oraSfarsitZiuaUnu the oraSfarsitZiuaUnu to set
	 */
	public void setOraSfarsitZiuaUnu(String oraSfarsitZiuaUnu) {
		this.oraSfarsitZiuaUnu = oraSfarsitZiuaUnu;
	}

	/**
	 * @return the oraSfarsitZiuaDoi
	 */
	public String getOraSfarsitZiuaDoi() {
		return oraSfarsitZiuaDoi;
	}

	/**
	 * @param oraSfarsitZiuaDoi the oraSfarsitZiuaDoi to set
	 */
	public void setOraSfarsitZiuaDoi(String oraSfarsitZiuaDoi) {
		this.oraSfarsitZiuaDoi = oraSfarsitZiuaDoi;
	}

	/**
	 * @return the minutSfarsitZiuaUnu
	 */
	public String getMinutSfarsitZiuaUnu() {
		return minutSfarsitZiuaUnu;
	}

	/**
	 * @param minutSfarsitZiuaUnu the minutSfarsitZiuaUnu to set
	 */
	public void setMinutSfarsitZiuaUnu(String minutSfarsitZiuaUnu) {
		this.minutSfarsitZiuaUnu = minutSfarsitZiuaUnu;
	}

	/**
	 * @return the minutSfarsitZiuaDoi
	 */
	public String getMinutSfarsitZiuaDoi() {
		return minutSfarsitZiuaDoi;
	}

	/**
	 * @param minutSfarsitZiuaDoi the minutSfarsitZiuaDoi to set
	 */
	public void setMinutSfarsitZiuaDoi(String minutSfarsitZiuaDoi) {
		this.minutSfarsitZiuaDoi = minutSfarsitZiuaDoi;
	}

	/**
	 * @return the pauzaOraInceputZiuaUnu
	 */
	public String getPauzaOraInceputZiuaUnu() {
		return pauzaOraInceputZiuaUnu;
	}

	/**
	 * @param pauzaOraInceputZiuaUnu the pauzaOraInceputZiuaUnu to set
	 */
	public void setPauzaOraInceputZiuaUnu(String pauzaOraInceputZiuaUnu) {
		this.pauzaOraInceputZiuaUnu = pauzaOraInceputZiuaUnu;
	}

	/**
	 * @return the pauzaOraInceputZiuaDoi
	 */
	public String getPauzaOraInceputZiuaDoi() {
		return pauzaOraInceputZiuaDoi;
	}

	/**
	 * @param pauzaOraInceputZiuaDoi the pauzaOraInceputZiuaDoi to set
	 */
	public void setPauzaOraInceputZiuaDoi(String pauzaOraInceputZiuaDoi) {
		this.pauzaOraInceputZiuaDoi = pauzaOraInceputZiuaDoi;
	}

	/**
	 * @return the pauzaMinutInceputZiuaUnu
	 */
	public String getPauzaMinutInceputZiuaUnu() {
		return pauzaMinutInceputZiuaUnu;
	}

	/**
	 * @param pauzaMinutInceputZiuaUnu the pauzaMinutInceputZiuaUnu to set
	 */
	public void setPauzaMinutInceputZiuaUnu(String pauzaMinutInceputZiuaUnu) {
		this.pauzaMinutInceputZiuaUnu = pauzaMinutInceputZiuaUnu;
	}

	/**
	 * @return the pauzaMinutInceputZiuaDoi
	 */
	public String getPauzaMinutInceputZiuaDoi() {
		return pauzaMinutInceputZiuaDoi;
	}

	/**
	 * @param pauzaMinutInceputZiuaDoi the pauzaMinutInceputZiuaDoi to set
	 */
	public void setPauzaMinutInceputZiuaDoi(String pauzaMinutInceputZiuaDoi) {
		this.pauzaMinutInceputZiuaDoi = pauzaMinutInceputZiuaDoi;
	}

	/**
	 * @return the pauzaOraSfarsitZiuaUnu
	 */
	public String getPauzaOraSfarsitZiuaUnu() {
		return pauzaOraSfarsitZiuaUnu;
	}

	/**
	 * @param pauzaOraSfarsitZiuaUnu the pauzaOraSfarsitZiuaUnu to set
	 */
	public void setPauzaOraSfarsitZiuaUnu(String pauzaOraSfarsitZiuaUnu) {
		this.pauzaOraSfarsitZiuaUnu = pauzaOraSfarsitZiuaUnu;
	}

	/**
	 * @return the pauzaOraSfarsitZiuaDoi
	 */
	public String getPauzaOraSfarsitZiuaDoi() {
		return pauzaOraSfarsitZiuaDoi;
	}

	/**
	 * @param pauzaOraSfarsitZiuaDoi the pauzaOraSfarsitZiuaDoi to set
	 */
	public void setPauzaOraSfarsitZiuaDoi(String pauzaOraSfarsitZiuaDoi) {
		this.pauzaOraSfarsitZiuaDoi = pauzaOraSfarsitZiuaDoi;
	}

	/**
	 * @return the pauzaMinutSfarsitZiuaUnu
	 */
	public String getPauzaMinutSfarsitZiuaUnu() {
		return pauzaMinutSfarsitZiuaUnu;
	}

	/**
	 * @param pauzaMinutSfarsitZiuaUnu the pauzaMinutSfarsitZiuaUnu to set
	 */
	public void setPauzaMinutSfarsitZiuaUnu(String pauzaMinutSfarsitZiuaUnu) {
		this.pauzaMinutSfarsitZiuaUnu = pauzaMinutSfarsitZiuaUnu;
	}

	/**
	 * @return the pauzaMinutSfarsitZiuaDoi
	 */
	public String getPauzaMinutSfarsitZiuaDoi() {
		return pauzaMinutSfarsitZiuaDoi;
	}

	/**
	 * @param pauzaMinutSfarsitZiuaDoi the pauzaMinutSfarsitZiuaDoi to set
	 */
	public void setPauzaMinutSfarsitZiuaDoi(String pauzaMinutSfarsitZiuaDoi) {
		this.pauzaMinutSfarsitZiuaDoi = pauzaMinutSfarsitZiuaDoi;
	}

	// type: 1/2 = day one/two, 3/4 = break on day one/two
	public String getOraInceput(int type)
	{
		// Any type other than 1 to 4 leaves ret null, and the method returns null.
		String ret=null;
		switch(type)
		{
		// The parts are joined exactly as stored, with no zero padding: hour "8" and minute "5"
		// give "8:5", while "08" and "05" give "08:05".
		case 1: ret=new StringBuffer().append(getOraInceputZiuaUnu()).append(":").append(getMinutInceputZiuaUnu()).toString(); break;
		case 2: ret=new StringBuffer().append(getOraInceputZiuaDoi()).append(":").append(getMinutInceputZiuaDoi()).toString(); break;
		case 3: ret=new StringBuffer().append(getPauzaOraInceputZiuaUnu()).append(":").append(getPauzaMinutInceputZiuaUnu()).toString(); break;
		case 4: ret=new StringBuffer().append(getPauzaOraInceputZiuaDoi()).append(":").append(getPauzaMinutInceputZiuaDoi()).toString(); break;		
		}
		return ret;
	}
	
	/**
	 * Uses the same type codes as getOraInceput (1/2 = day one/two, 3/4 = break on day one/two)
	 * and also returns null for any other code.
	 */
	public String getOraSfarsit(int type)
	{
		String ret=null;
		switch(type)
		{
		case 1: ret=new StringBuffer().append(getOraSfarsitZiuaUnu()).append(":").append(getMinutSfarsitZiuaUnu()).toString(); break;
		case 2: ret=new StringBuffer().append(getOraSfarsitZiuaDoi()).append(":").append(getMinutSfarsitZiuaDoi()).toString(); break;
		case 3: ret=new StringBuffer().append(getPauzaOraSfarsitZiuaUnu()).append(":").append(getPauzaMinutSfarsitZiuaUnu()).toString(); break;
		case 4: ret=new StringBuffer().append(getPauzaOraSfarsitZiuaDoi()).append(":").append(getPauzaMinutSfarsitZiuaDoi()).toString(); break;
		}
		return ret;
	}
	
	/**
	 * For an unknown type both halves are null, and StringBuffer appends them as text, giving
	 * "null - null" rather than null; for day one 08:00 to 12:30 it gives "08:00 - 12:30".
	 */
	public String getInterval(int type)
	{
		return new StringBuffer().append(getOraInceput(type)).append(" - ").append(getOraSfarsit(type)).toString();
	}
	
	/**
	 * Only types 1 and 2 are computed; 3 and 4, unlike in getOraInceput, fall through and return
	 * 0.
	 */
	public int getMinutes(int type)
	{
		int minutes=0;
		if(type==1)
		{
			// End minus start minus the break length; e.g. 08:00 to 14:00 with a break from 10:00
			// to 10:30 gives 840 - 480 - (630 - 600) = 330. All eight fields for the day must
			// parse, even if the break is empty, and nothing stops a negative result when end is
			// before start.
			minutes=Integer.parseInt(oraSfarsitZiuaUnu)*60+Integer.parseInt(minutSfarsitZiuaUnu)
			                    -(Integer.parseInt(oraInceputZiuaUnu)*60+Integer.parseInt(minutInceputZiuaUnu))
			                    -((Integer.parseInt(pauzaOraSfarsitZiuaUnu)*60+Integer.parseInt(pauzaMinutSfarsitZiuaUnu))-(Integer.parseInt(pauzaOraInceputZiuaUnu)*60+Integer.parseInt(pauzaMinutInceputZiuaUnu)));
		} 
		// A separate if rather than else-if; since type can equal only one value, at most one
		// branch runs.
		if(type==2)
		{
			minutes=Integer.parseInt(oraSfarsitZiuaDoi)*60+Integer.parseInt(minutSfarsitZiuaDoi)
			                           -(Integer.parseInt(oraInceputZiuaDoi)*60+Integer.parseInt(minutInceputZiuaDoi))
			                           -((Integer.parseInt(pauzaOraSfarsitZiuaDoi)*60+Integer.parseInt(pauzaMinutSfarsitZiuaDoi))-(Integer.parseInt(pauzaOraInceputZiuaDoi)*60+Integer.parseInt(pauzaMinutInceputZiuaDoi)));

		}			    	
		return minutes;
	}
	
	/**
	 * Adds each day's size only when that day's flag is set; e.g. sizes 10 and 12 with only day
	 * two enabled give 12, and both flags off give 0.
	 */
	public int getMarime()
	{
		int marime=0;
		if(ziuaUnu)
			marime+=getMarimeZiuaUnu();
		if(ziuaDoi)
			marime+=getMarimeZiuaDoi();
		return marime;
	}
	
	/**
	 * Start of the day in minutes since midnight; e.g. hour "09", minute "15" gives 9 * 60 + 15 =
	 * 555. Any type other than 1 or 2 returns 0, which cannot be told apart from a real 00:00.
	 */
	public int getMinuteInceput(int type)
	{
		if(type==1)
			return Integer.parseInt(oraInceputZiuaUnu)*60+Integer.parseInt(minutInceputZiuaUnu);
		if(type==2)
			return Integer.parseInt(oraInceputZiuaDoi)*60+Integer.parseInt(minutInceputZiuaDoi);
		return 0;
	}
	
	/**
	 * End of the day in minutes since midnight, computed the same way as getMinuteInceput, with
	 * the same fallback of 0 for other types.
	 */
	public int getMinuteSfarsit(int type)
	{
		if(type==1)
			return Integer.parseInt(oraSfarsitZiuaUnu)*60+Integer.parseInt(minutSfarsitZiuaUnu);
		if(type==2)
			return Integer.parseInt(oraSfarsitZiuaDoi)*60+Integer.parseInt(minutSfarsitZiuaDoi);
		return 0;
		
	}
	
	/**
	 * Break start in minutes since midnight; here type 1 or 2 means the break on day one or two,
	 * not the codes 3 and 4 used by the label methods.
	 */
	public int getMinutePauzaInceput(int type)
	{
		if(type==1)
			return Integer.parseInt(pauzaOraInceputZiuaUnu)*60+Integer.parseInt(pauzaMinutInceputZiuaUnu);
		if(type==2)
			return Integer.parseInt(pauzaOraInceputZiuaDoi)*60+Integer.parseInt(pauzaMinutInceputZiuaDoi);
		return 0;		
	}
	
	/**
	 * Break end in minutes since midnight; subtracting getMinutePauzaInceput from it gives the
	 * break length that getMinutes takes off, e.g. 630 - 600 = 30.
	 */
	public int getMinutePauzaSfarsit(int type)
	{
		if(type==1)
			return Integer.parseInt(pauzaOraSfarsitZiuaUnu)*60+Integer.parseInt(pauzaMinutSfarsitZiuaUnu);
		if(type==2)
			return Integer.parseInt(pauzaOraSfarsitZiuaDoi)*60+Integer.parseInt(pauzaMinutSfarsitZiuaDoi);
		return 0;		
	}

}
