/*
 * Renders the special-grade cells with the same reused text-field approach as NoteCellRenderer.
 * The codes -1 and -2 become tinted "E" and "N" labels, and any other value is shown white with
 * two decimals. A thin black border marks the focused cell.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellRenderer;

import ro.dalviro.bac.client.liceu.model.ElevVo;

public class NoteSpecialeCellRenderer extends JFormattedTextField implements TableCellRenderer{
    
    
    
    NumberFormat nf=NumberFormat.getInstance(new Locale("ro"));    
    
    public NoteSpecialeCellRenderer(){
        super();
        setOpaque(true);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }
    /**
     * The value must be a Double and the model a NoteSpecialeTableModel, or the casts throw.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
    	boolean added=false;
    		double nota=((Double)value).doubleValue();
    		ElevVo elevVo = (ElevVo)((NoteSpecialeTableModel)table.getModel()).elements.get(row);
    		if (nota==-1){            
            	setBack(new Color(240,242,162));
        		setValue("E");            
            added=true;
        } 
    		else
    			if (nota==-2){            
    				setBack(new Color(205,216,252));
    				setValue("N");            
    				added=true;
    			} 
    		// Resetting to white is needed because this single component paints every cell and
    		// would otherwise keep the tint of an earlier E or N cell.
    		if (!added)
    			setBack(Color.white); 
    		        
	        
        if (!added)
        	setValue(nf.format(nota));
        // The border is set on both paths, so focus styling never leaks into the next cell
        // painted.
        if(hasFocus)
        {
        	
        	setBorder(LineBorder.createBlackLineBorder());
        }
        
	        else 
	        	setBorder(null);    
      
        return this;
    }        
    
    private void setBack(Color color) {
        if(!getBackground().equals(color))
            setBackground(color);
    }        
}
