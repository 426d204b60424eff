/*
 * Shows each step of a LoadScenario as a table row with nine columns, read through
 * ScriptDefinition getters. Column 0 is the step's enabled flag and is the only editable column;
 * setValueAt writes only that flag. Column -1 returns the ScriptDefinition itself, and
 * StatusCellRenderer uses it to reach a row's step.
 */
package com.alvino.loadtest;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/**
* The StatsTableModel populates a JTable with the steps of a LoadScenario.
*/
public class StatsTableModel extends AbstractTableModel {

	// statics
	private static String emptyText="";
	private static String[] columnNames=new String[] {
		decodeText(""), decodeText(""), decodeText(""),
		decodeText(""), decodeText(""), decodeText(""),
		decodeText(""), decodeText(""), decodeText("")
	};
	/**
	 * Formats the non-zero start, ramp-up and hold values shown in columns 5 to 7.
	 */
	private static DecimalFormat numberFormat=new DecimalFormat(decodeText(""));
	
	// variables
	private LoadScenario model;
	/**
	 * Class for column 0, resolved by name on the first getColumnClass call and cached in a static
	 * field shared by all instances.
	 */
	static Class booleanClass;
	
	public StatsTableModel(LoadScenario model) {
		super();
		this.model=model;
	}
	
	public int getRowCount() {
		if(model!=null) {
			return model.stepCount();
		} else {
			return 0;
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}
	
	public String getColumnName(int index) {
		return columnNames[index];
	}

	
	public Class getColumnClass(int index) {
		if(index==0) {
			if(booleanClass==null) {
				booleanClass=loadClass(decodeText(""));
			}
			return booleanClass;
		}
		// all other columns hold strings
		return emptyText.getClass();
	}
	
	public boolean isCellEditable(int row, int col) {
		if(col==0) {
			return true;
		}
		return false;
	}
	
	/**
	 * A zero value gives empty text, so unset times show as blank cells.
	 */
	private static String formatValue(double millis) {
		if(millis==0) {
			return "";
		}
		return numberFormat.format(millis);
	}
	
	public Object getValueAt(int row, int col) {
		ScriptDefinition def=model.getStep(row);
		if(def==null) {
			return "";
		}

		switch(col) {
		case -1:
			return def;
		case 0: //enabled
			if(def.enabled) {
				return Boolean.TRUE;
			} 
			return Boolean.FALSE;
		case 1:
			return def.getTitle();
		case 2:
			return new Integer(def.getLoops());
		case 3:
			// No retries shows a fixed text. Otherwise the cell shows the retry count, a separator
			// text and one of two texts chosen by isActive.
			if(def.getRetries()==0) {
				return decodeText("");
			}
			return ""+def.getRetries()+decodeText("")+
			(def.isActive() ? decodeText("") : decodeText(""));
		case 4:
			return new Integer(def.getCount());
		case 5:
			return formatValue(def.getStartMillis());
		case 6:
			return formatValue(def.getRampUp());
		case 7:
			return formatValue(def.getHold());
		case 8:
			return new Integer(def.getThreads());
		}
		return "";
	}
	
	public void setValueAt(Object value, int row, int col) {
		if(col!=0) return;
		if(row>-1) {
			ScriptDefinition def=model.getStep(row);
			if(def==null) {
				return;
			}
			if(value==null) {
				return;
			}
			// The value must be a Boolean; anything else throws ClassCastException.
			def.enabled=((Boolean)value).booleanValue();
		}
	}
	
	/**
	 * Returns 0 for null or non-numeric text.
	 */
	private static int parseIntOrZero(String value) {
		try {
			return Integer.parseInt(value);
		} catch(Exception e) {
			return 0;
		}
	}
	
	static Class loadClass(String name) {
		try {
			return Class.forName(name);
		} catch(ClassNotFoundException cnf) {
			// Turns the checked exception into an error, so getColumnClass needs no throws clause.
			throw new NoClassDefFoundError(cnf.getMessage());
		}
	}

	/**
	 * Position-keyed XOR with a five-constant cycle, used for the titles, number pattern and fixed
	 * texts.
	 */
	private static String decodeText(String str) {
        char[] chars = str.toCharArray();
        int length;
        int index;

        length = chars.length;
        for (index = 0; index < length; index++) {
            char c = chars[index];
            switch (index % 5) {
            case 0:
                c ^= 0x1e;
                break;
            case 1:
                c ^= 0x62;
                break;
            case 2:
                c ^= 0x53;
                break;
            case 3:
                c ^= 0x7e;
                break;
            default:
                c ^= 0x0a;
                break;
            }
            chars[index] = c;
        }
        return new String(chars);
    }
}
