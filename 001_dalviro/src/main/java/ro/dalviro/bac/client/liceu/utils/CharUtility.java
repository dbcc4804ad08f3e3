package ro.dalviro.bac.client.liceu.utils;

/**
 * Utility pentru caractere.
 */
public class CharUtility {

    /**
     * Metoda care compara caracterele pentru a le ordona alfabetic (breadth-first)
     * @param cCompare caracterul comparat
     * @param cRef caracterul de referinta
     * @return < 0 (cCompare < cRef), 0 (cCompare = cRef), > 0 (cCompare > cRef)
     */
    public static int compareCharsAlphabetically(char cCompare, char cRef) {
        // For example, 'a' against 'B' gives 66 - 67 = -1, so 'a' sorts first. Plain char
        // subtraction would give +31.
        return alphabetizeChar(cCompare) - alphabetizeChar(cRef);
    }

    /**
     * Metoda care perimte ordonarea alfabetica (breadth-first) a caracterelor.
     *
     * A -> 65, a -> 66, B -> 67, b -> 68, ... Z -> 115, z -> 116
     * <br>
     * So the order becomes
     * <br>
     * AaBbCcDdEeFfGgHhIi...YyZz...
     * <br>
     * @param c caracterul
     * @return caracterul pentru ordonare alfabetica.
     */
    private static int alphabetizeChar(char c) {
        // The mapping is one-to-one, so 0 is returned only for equal characters. Codes from '{'
        // up, including accented letters, sort after all of these.
        if (c < 'A')
            return c;           // return characters below 'A' unchanged
        if (c < '[')
            return 2 * c - 65;  // return A...Z as 65, 67, ..., 115
        if (c < 'a')
            return c + 26;      // move [\]^_` after the letters (117 - 122)
        if (c < '{')
            return 2 * c - 128; // return a...z as 66, 68, ..., 116
        return c;               // return the rest unchanged
    }
}
