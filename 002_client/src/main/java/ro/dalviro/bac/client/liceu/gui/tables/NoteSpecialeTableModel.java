/*
 * Adapts the student list from MediiTableModel to a four-column grid: row number, name and two
 * francophone-specific grades. Edits write straight into the ElevVo objects and record the changed
 * row in the shared modified set.
 */
package ro.dalviro.bac.client.liceu.gui.tables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import ro.dalviro.bac.client.liceu.model.ElevVo;

public class NoteSpecialeTableModel extends MediiTableModel{

	
	public NoteSpecialeTableModel(ArrayList elemente,ArrayList columnNames, ArrayList editable,Set modified,HashMap ids){
		super(elemente,columnNames,editable,modified,ids);
	}
	public NoteSpecialeTableModel(ArrayList elemente,ArrayList columnNames, ArrayList editable,Set modified){
		super(elemente,columnNames,editable,modified);
	}

	/**
	 * A cell is editable only when the student's flag update is not 1, the column's editable entry
	 * is the String "1" and getDisciplinaFrancofona is above zero.
	 */
	public boolean isCellEditable(int row, int col){        
	        ElevVo elevVo=(ElevVo)elements.get(row);        		 
			if(elevVo.getFlagUpdate()==1)// elevul lock 
				return false;					  
	        			
			if (((String)editable.get(col)).equals("1"))
			{    			
				if(elevVo.getDisciplinaFrancofona()<=0)
					return false;
				return true;    		
			}
			return false;   
	        
	    }
	
	public Object getValueAt(int row, int col){        
        ElevVo elev=(ElevVo)elements.get(row);        
        switch(col){
                
                // Row numbers are 1-based and returned as Strings.
                case(0): return (row+1)+"";    
                
                // The father's initial sits between spaces, or " _ " is used when it is null or
                // empty: "Pop I Ana" or "Pop _ Ana".
                case(1): return elev.getNume()+((elev.getInitialaTatalui()!=null&&!elev.getInitialaTatalui()
                				.equals(""))?(" "+elev.getInitialaTatalui()+" "):" _ ")+elev.getPrenume();    
                
                case(2): return new Double(elev.getNotaSpecificaFrancofona1());
                case(3): return new Double(elev.getNotaSpecificaFrancofona3());                
                
        }        
        // Columns outside 0 to 3 return a placeholder String instead of throwing.
        return "Unknow";        
    }
	     
    public void setValueAt(Object value, int row, int col){
        ElevVo elev=(ElevVo)elements.get(row);
        // When no id map is given, the row index itself is stored; otherwise the id mapped to that
        // row is stored. This happens before the column check, so even calls on columns 0 and 1
        // mark the row.
        if (ids==null)
        	modified.add(new Integer(row));        
        else 
        	modified.add(ids.get(new Integer(row)));
        // The value must be a Double; a ClassCastException here comes after the row has already
        // been recorded as modified.
        double dblValue=((Double)value).doubleValue();
        switch(col){
        
      	case(0): return ;    
        
        case(1): return ;    
        
        case(2): elev.setNotaSpecificaFrancofona1(dblValue);
        		return;
        case(3): elev.setNotaSpecificaFrancofona3(dblValue);
        		return;

   
        }        
    }	
}
