/*
 * Renders a numeric grade cell of a results table, drawing it on one reused JFormattedTextField.
 * Each grade comes from the cell value, and the student's flags come from the ElevVo in the same
 * row of the RezultateTableModel. Some negative and small whole-number codes become short text
 * labels chosen by column. Other values are printed with two decimals. The background colour
 * follows the grade range and the student's Rec, contest and final flags. Focus, validity and the
 * admitted-oral flags then adjust the border and background, in that order.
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

public class NoteCellRenderer extends JFormattedTextField implements TableCellRenderer{
    
    
    
    /**
     * Romanian-locale formatter, limited to exactly two fraction digits by the constructor, so 7.5
     * prints as "7,50".
     */
    NumberFormat nf=NumberFormat.getInstance(new Locale("ro"));    
    
    public NoteCellRenderer(){
        super();
        setOpaque(true);
        nf.setMaximumFractionDigits(2);
        nf.setMinimumFractionDigits(2);
    }
    /**
     * The value must be a Double, the table model a RezultateTableModel and every column
     * identifier a numeric String; otherwise the casts or parseInt throw. One component paints
     * every cell, so the tooltip and border are set on every call. The background changes only in
     * branches that match, so it can carry over from the previous cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {
    	boolean added=false;
        Color cellGray =Color.lightGray;
    		double nota=((Double)value).doubleValue();
		// Rules are keyed to the column identifier, not the view index, so they follow a column
		// even after the user reorders columns; identifier "10" gives column 10.
		int column=(Integer.parseInt((String)table.getColumnModel().getColumn(col).getIdentifier())); 		
		ElevVo elevVo = (ElevVo)((RezultateTableModel)table.getModel()).elements.get(row);
    		// The codes -1 and -2 get their own tint and a one-letter label. No later branch
    		// recolours them except the focus and gray overrides at the end.
    		if (nota==-1){            
            	setBack(new Color(240,242,162));
        		setValue("E");            
            added=true;
        } 
    		if (nota==-2){            
            	setBack(new Color(205,216,252));
        		setValue("N");            
            added=true;
        } 
    	// The codes 1 to 4 only become labels in certain columns and keep no colour of their own
    	// here. For example, 1 in column 4 shows "Calif." and then passes through the 0–5 branch
    	// below, ending white or green depending on isRecMod.
    	if(nota==1){
    			switch (column){
    				case (4):
    		             setValue("Calif.");
    		             added=true;
    		             break;    
    				case (9):
    		             setValue("UI");
    		             added=true;
    		             break;    		              	   		             
    			}
		}
    	if(nota==2){
			switch (column){
				case (2):
		             setValue("UM");
		             added=true;
		             break;    
				case (5):
		             setValue("UM");
		             added=true;
		             break;
				case (9):
		             setValue("UM");
		             added=true;
		             break;    		             
				case (4):
		             setValue("-");
		             added=true;
		             break;		             
			}
		}    	
    	if(nota==3){
			switch (column){
				case (2):
		             setValue("UA");
		             added=true;
		             break;    
				case (5):
		             setValue("UA");
		             added=true;
		             break;
				case (9):
		             setValue("UA");
		             added=true;
		             break;    	
				case (4):
		             setValue("-");
		             added=true;
		             break;	        
			}        	
		}   
    	if(nota==4){
			switch (column){
				case (2):
		             setValue("UE");
		             added=true;
		             break;    
				case (5):
		             setValue("UE");
		             added=true;
		             break;
				case (9):
		             setValue("UE");
		             added=true;
		             break;    		             
				case (4):
		             setValue("-");
		             added=true;
		             break;		             
			}        	
		}
    	// The codes 5 and 6 show "-" only in column 4; in other columns they fall through to
    	// normal number formatting.
    	if(nota==5 && column==4){
    		setValue("-");
    		added=true;         	
        }
    	if(nota==6 && column==4){
    		setValue("-");
    		added=true;         	
        }        
    	// A zero grade starts white and, where the matching Rec flag is set, is shown as "Rec" on
    	// green. Column 9 only turns green and still prints "0,00".
    	if(nota==0){        	
    		setBack(Color.white);
    		switch(column){
    		case (2):
    		if (elevVo.isRecRomOral())
    		{
	        	setValue("Rec");
	        	added=true;
	        	setBack(Color.green);
    		}
            break;
    		case (4):
        	if (elevVo.isRecMod())
        	{
        		setValue("Rec");
        		added=true;
        		setBack(Color.green);
        	}
            break;    
    		case (5):
            if (elevVo.isRecMatOral())
            {
            	setValue("Rec");
            	added=true;
            	setBack(Color.green);
            }
            break;   
    		case (9):
            if (elevVo.isRecProbaF())            
            	setBack(Color.green);            
    		}
        }
    	
    	// Column 10 takes its tooltip from the student message and uses 5.99 as the white
    	// threshold: 5.99 stays white, while 5.98 gets the (249,200,209) tint. The code -3 there
    	// shows "R".
    	if(column==10)
    	{
    		setToolTipText(elevVo.getMesaj());
	        if (nota>=5.99&&nota<=10)
	    		setBack(Color.white);
	        if (nota>0&&nota<5.99)
	        	setBack(new Color(249,200,209));
	        if (nota==-3){
	        	setBack(new Color(249,200,209));
	        	setValue("R");
	        	added=true;
	        }
    	}
    	else
    	{
	    	setToolTipText(null);
	    	// Other columns use 5 as the passing threshold. A passing grade is white, or green
	    	// when the column's Rec flag is set.
	    	if (nota>=5 && nota<=10) 
	        {         	
	        	setBack(Color.white);        		           
	        switch (column) { 
	            case (2):
	        		if (elevVo.isRecRomOral())
	        			setBack(Color.green);
	                break;        
	            case (3):
	            	if (elevVo.isRecRom())
	            		setBack(Color.green);
	            	
	                // For columns 3, 6, 7 and 8, a final contest grade under 5 tints the cell even
	                // though the shown grade passes.
	                if(	elevVo.isContestRomana() && elevVo.isFinalaRomana() && 
	                	elevVo.getNotaContestatieRomana() < 5)
	                	setBack(new Color(249,200,209));
	                break;                
	            case (4):
	                if (elevVo.isRecMod())
	                	setBack(Color.green);
	                break;
	            case (5):
	            	if (elevVo.isRecMatOral())
	            		setBack(Color.green);
	                break;
	            case (6):
	            	if (elevVo.isRecMat())
	            		setBack(Color.green);
	            	
	                if	(	elevVo.isContestMaterna() && elevVo.isFinalaMaterna() && 
	    	                elevVo.getNotaContestatieMaterna() < 5)
	                		setBack(new Color(249,200,209));
	                break;                            
	            case (7):
	            	if (elevVo.isRecProbaD())
	            		setBack(Color.green);
	            	
	                if	(	elevVo.isContestProbad() && elevVo.isFinalaProbaD() && 
	    	                elevVo.getNotaContestatieProbaD() < 5)
	                		setBack(new Color(249,200,209));    	                
	        		break;   
	            case (8):
	            	if (elevVo.isRecProbaE())
	            		setBack(Color.green);
	            	
	                if	(	elevVo.isContestProbae() && elevVo.isFinalaProbaE() && 
		                	elevVo.getNotaContestatieProbaE() < 5)
		                	setBack(new Color(249,200,209));                    		        	
	                break;          
	            case (9):
	            	if (elevVo.isRecProbaF())
	            		setBack(Color.green);
	                break;                		       
	                
	        }
	    	} 
	    	
	        // A failing grade starts tinted. Columns 2, 4, 5 and 9 then become green or white from
	        // their Rec flag, so only the contest columns can stay tinted.
	        if (nota>0&&nota<5)
	        {
	            setBack(new Color(249,200,209));
	            switch (column) { 
	                case (2):
	            		if (elevVo.isRecRomOral())
	            			setBack(Color.green);
	            		else
	            			setBack(Color.white);
	                    break;        
	                case (3):
	            		// A final contest grade of at least 5 clears the tint for a failing shown
	            		// grade, mirroring the check in the passing branch.
	            		if	(	elevVo.isContestRomana() && elevVo.isFinalaRomana() && 
		                	elevVo.getNotaContestatieRomana() >= 5)
		                	setBack(Color.white);             
	                    break;                
	                case (4):
	                    if (elevVo.isRecMod())
	                    	setBack(Color.green);	                    
	                    else
                            setBack(Color.white);
	                    break;
	                case (5):
	                	if (elevVo.isRecMatOral())
	                		setBack(Color.green);
	                	else
                            setBack(Color.white);
	                    break;
	                case (6):
	                	if	(	elevVo.isContestMaterna() && elevVo.isFinalaMaterna() && 
	    	                	elevVo.getNotaContestatieMaterna() >= 5)
	    	                	setBack(Color.white);         	                    
	                    break;                            
	                case (7):
	                	if	(	elevVo.isContestProbad() && elevVo.isFinalaProbaD() && 
	    	                	elevVo.getNotaContestatieProbaD() >= 5)
	    	                	setBack(Color.white);      		        	              	    	                    
	            		break;   
	                case (8):
	                	if	(	elevVo.isContestProbae() && elevVo.isFinalaProbaE() && 
		                		elevVo.getNotaContestatieProbaE() >= 5)
		                		setBack(Color.white);    	              	                    
	                    break;          
	                case (9):
	                	if (elevVo.isRecProbaF())
	                		setBack(Color.green);
	                	else
	                        setBack(Color.white);
	                    break;   
	                    
	            }
	        }
    	}
        // Any value that no branch labelled, including grades out of the handled ranges, is
        // printed as a two-decimal number.
        if (!added)
        	setValue(nf.format(nota));
        // A focused cell is forced white. A thick rounded border marks an invalid student in
        // column 10: black when focused, red otherwise.
        if(hasFocus)
        {
        	if(column==10 && !elevVo.isValid())
        		setBorder(new LineBorder(Color.black,4,true));
        	else
        		setBorder(LineBorder.createBlackLineBorder());
        	setBack(Color.white);
        }
        else 
        	if(column==10 && !elevVo.isValid()) 
        		setBorder(new LineBorder(Color.red,4,true));
        	else
        		setBorder(null);    

        // Runs last, so the gray tint wins over every earlier colour, including the focus white.
        // It applies to columns 5 and 6 when idLimbaMaterna is below 1, and to the matching column
        // when an oral-admitted flag equals 1.
        if((elevVo.getIdLimbaMaterna() < 1 &&  (column == 5 || column == 6)) || (elevVo.getLimbaMaternaOralAdmis() == 1 && column == 5 )|| (elevVo.getRomanaOralAdmis() == 1 && column ==2) ||(elevVo.getModOralAdmis() == 1 && column == 4)) 
        	setBack(cellGray);
        
        return this;
    }        
    
    /**
     * Calls setBackground only when the colour actually changes, which avoids a needless property
     * change on each repaint.
     */
    private void setBack(Color color) {
        if(!getBackground().equals(color))
            setBackground(color);
    }        
}
