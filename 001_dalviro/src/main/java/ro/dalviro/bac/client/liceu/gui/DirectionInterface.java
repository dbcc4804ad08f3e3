package ro.dalviro.bac.client.liceu.gui;

/**
 * A grid dialog that tells its cell editors where Enter moves.
 */
public interface DirectionInterface {

    /**
     * @return true to move down the column, false to move right along the row
     */
    boolean getEnterDirection();
}
