package ro.dalviro.bac.client.liceu.utils;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Table;

public class StdTable extends Table {

    /**
     * a is the column count. as holds relative column widths and must have exactly a entries, or
     * setWidths throws BadElementException. The table fills 100% of the available width.
     */
    public StdTable(int a, float as[]) throws BadElementException {

        super(a);
        setPadding(0F);
        setSpacing(2F);
        setWidth(100F);
        setBorderWidth(0F);
        getDefaultCell().setVerticalAlignment(5);
        setWidths(as);
    }

    public StdTable(int a) throws BadElementException {

        super(a);
    }

}
