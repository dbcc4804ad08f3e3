package ro.dalviro.bac.client.liceu.utils;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Element;
import com.lowagie.text.Table;

public class StdTable extends Table {

    /**
     * columns is the column count. widths holds relative column widths and must have exactly
     * columns entries, or setWidths throws BadElementException. The table fills 100% of the
     * available width.
     */
    public StdTable(int columns, float widths[]) throws BadElementException {

        super(columns);
        setPadding(0F);
        setSpacing(2F);
        setWidth(100F);
        setBorderWidth(0F);
        getDefaultCell().setVerticalAlignment(Element.ALIGN_MIDDLE);
        setWidths(widths);
    }

    public StdTable(int columns) throws BadElementException {

        super(columns);
    }

}
