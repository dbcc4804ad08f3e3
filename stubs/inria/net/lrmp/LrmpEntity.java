/*
 * Stand-in for the LRMP library (inria.net.lrmp): a member of the multicast session, known by its
 * identifier.
 */
package inria.net.lrmp;

public class LrmpEntity {

    private final int id;

    public LrmpEntity(int id) {
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public String toString() {
        return "entity " + Integer.toHexString(id);
    }
}
