/*
 * Immutable account of an application user, set wholly by the constructor and only read
 * afterwards.
 */
package ro.dalviro.bac.client.liceu.model;

/**
 * Utilizatorul aplicatiei.
 */
public class UserVo {

    private int id;

    private String nume;

    private String password;

    private boolean admin;

    /**
     * true when the account is disabled.
     */
    private boolean status;

    /**
     * Arguments follow field order: id, name, password, admin flag, then the status flag.
     */
    public UserVo(int id, String nume, String password, boolean admin, boolean status) {
        this.id = id;
        this.nume = nume;
        this.password = password;
        this.admin = admin;
        this.status = status;
    }

    public int getId() {
        return id;
    }

    public String getNume() {
        return nume;
    }

    /**
     * Returns the password value exactly as given to the constructor; the class computes nothing
     * from it.
     */
    public String getPassword() {
        return password;
    }

    public boolean isAdmin() {
        return admin;
    }
}
