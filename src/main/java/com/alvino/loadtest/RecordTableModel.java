/*
 * Feeds a Vector of LoadFile entries to a read-only JTable with three columns: name, the mode
 * label from LoadFile.modeLabel, and file name. The vector reference is kept as given, and lookups
 * return empty text, or null in getRow, for a null vector or an index out of range.
 */
package com.alvino.loadtest;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class RecordTableModel extends AbstractTableModel {
	
	// statics
	private static String[] columnNames=new String[] {
		decodeText(""),
		decodeText(""),
		decodeText("")
	};
	
	// variables
	private Vector rows;
	
	public RecordTableModel(Vector rows) {
		super();
		this.rows=rows;
	}
	
	public int getColumnCount() {
		return columnNames.length;
	}
	
	/**
	 * Gives callers the LoadFile behind a table row, or null when there is none.
	 */
	public LoadFile getRow(int row) {
		if(rows==null) return null;
		if((row<0) || (row>=rows.size())) return null;
		return (LoadFile)rows.get(row);
	}
	
	public Object getValueAt(int row, int col) {
		if(rows==null) return "";
		if((row<0) || (row>=rows.size())) return "";
		
		LoadFile file=(LoadFile)rows.get(row);
		if(file==null) return "";
		
		switch(col) {
			case 0:
				// An empty name is shown as empty text.
				return (file.getName().length()>0 ? ""+file.getName() : "");
			case 1:
				return LoadFile.modeLabel(file.getMode());
			case 2:
				return file.getFileName();
		}
		return "";
	}
	
	public int getRowCount() {
		if(rows==null) return 0;
		return rows.size();
	}
	
	public String getColumnName(int col) {
		// Indexes outside 0 to 2 throw ArrayIndexOutOfBoundsException.
		return columnNames[col];
	}
	
	/**
	 * Position-keyed XOR over a five-constant cycle, applied to the column titles.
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
                c ^= 0x7d;
                break;
            case 1:
                c ^= 0x36;
                break;
            case 2:
                c ^= 0x63;
                break;
            case 3:
                c ^= 0x4f;
                break;
            default:
                c ^= 0x04;
                break;
            }
            chars[index] = c;
        }
        return new String(chars);
    }

}
