package ro.dalviro.bac.client.liceu.utils;

/**
 * definesc metodele pe care trebuie sa le aibe un grafic de notare proba practica
 */
public interface CandidatUtilis {

    public boolean isPractica();
    public boolean checkEnabledDisabled();
    public boolean checkEnabledDisabled(boolean checkTextFields,boolean validate);
}
