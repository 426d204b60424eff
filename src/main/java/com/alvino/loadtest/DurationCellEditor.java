/*
 * Shows and edits a table cell that holds a duration in milliseconds, using a panel with a count
 * combo box and a unit combo box. An incoming Integer is turned by formatDuration into a count and
 * a unit label, setDuration pushes both into the combos, and onUnitChanged swaps the count list to
 * the one that matches the chosen unit. On commit, getCellEditorValue reads the count and unit
 * back and toMillis multiplies them into milliseconds, which stopCellEditing writes to the row and
 * column saved by the last get...Component call. The updating flag marks changes made by the code
 * itself, so onUnitChanged does not put the old count back over the new one.
 */
package com.alvino.loadtest;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.EventObject;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.event.CellEditorListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
* DurationCellEditor is a table cell editor and renderer for a time period.<br>
* It offers a drop down list of predefined counts or a field to enter a custom count.
* The time period can be entered in seconds, minutes, hours or days.
*/
class DurationCellEditor extends JPanel
implements TableCellEditor, TableCellRenderer {

	/**
	 * Default combo height used by initLayout before any height constructor resizes the combos.
	 */
	private static final int rowHeight=21;
	/**
	 * Marks an empty cell value in the renderer and pads the shorter count lists in unitModels.
	 */
	private static final String blank="";

	// variables
	boolean disabled;
	JComboBox numberCombo=new JComboBox();
	/**
	 * The position of the selected unit (0 to 2) is the index setDuration picks from and the row
	 * onUnitChanged reads from unitModels.
	 */
	JComboBox unitCombo=new JComboBox(new String[] {
		decodeText(""), decodeText(""), decodeText("")
	});
	/**
	 * Returned instead of the panel for blank cells and for disabled editors; it is made opaque in
	 * the constructor so its background colour is painted.
	 */
	JLabel label=new JLabel();
	/**
	 * The table, row and column are stored on every get...Component call, and stopCellEditing
	 * writes back to them; cancelCellEditing sets table to null and row to -1, which makes
	 * getCellEditorValue return null.
	 */
	JTable table;
	int row;
	int column;
	/**
	 * Held true by setDuration while it changes the unit, so onUnitChanged skips restoring the
	 * earlier count.
	 */
	boolean updating;
	/**
	 * One count list for each unit index; onUnitChanged installs unitModels[index] as the count
	 * combo's model, and initLayout starts with row 0.
	 */
	String[][] unitModels=new String[][] {
		{decodeText(""), decodeText("")},
		{blank, decodeText(""), decodeText(""), decodeText("")},
		{blank, blank, blank,blank, decodeText(""), decodeText(""), decodeText("")},
		{blank, blank, blank,blank}
	};
	GridBagLayout layout=new GridBagLayout();

	// constructors
	public DurationCellEditor() {
		this(false);
	}
	
	/**
	 * Heights above 24 get wider combos (65 and 175 pixels), smaller heights get 50 and 150. Both
	 * sizes are set because the GridBag constraints use NONE fill, so each combo keeps its
	 * preferred size.
	 */
	public DurationCellEditor(int height) {
		this(false);
		if(height>24) {		
			numberCombo.setMinimumSize(new Dimension(65, height));
			numberCombo.setPreferredSize(new Dimension(65, height));
			unitCombo.setPreferredSize(new Dimension(175, height));
			unitCombo.setMinimumSize(new Dimension(175, height));
			return;
		}
		numberCombo.setMinimumSize(new Dimension(50, height));
		numberCombo.setPreferredSize(new Dimension(50, height));
		unitCombo.setPreferredSize(new Dimension(150, height));
		unitCombo.setMinimumSize(new Dimension(150, height));
	}

	public DurationCellEditor(boolean disabled) {
		super();
		this.disabled=disabled;
		// A failure in initLayout is printed rather than thrown, so the editor is still built,
		// though without its layout.
		try {
			label.setOpaque(true);
			initLayout();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Disabling the combos also makes the renderer show a read-only label in place of the panel.
	 */
	public void setDisabled(boolean dis) {
		disabled=dis;
		numberCombo.setEnabled(!disabled);
		unitCombo.setEnabled(!disabled);
	}

	// helper methods ///////////////////////////////////////////////////
	private static String formatDuration(int millis) {
		String label;
		if(millis/86400000>0) {
			label=millis/86400000+decodeText("");
		} else if(millis/3600000>0) {
			label=millis/3600000+decodeText("");
		} else if(millis/60000>0) {
			label=millis/60000+decodeText("");
		} else {
			label=millis/1000+decodeText("");
		}
		if(!label.startsWith(decodeText(""))) {
			label+="";
		}
		return label;
	}
	
	/**
	 * Splits the formatted label at its first space into count and unit. If there is no space,
	 * indexOf returns -1 and substring throws, which prepareComponent catches. The unit is matched
	 * by prefix to a unit index, then the count goes into the editor text when the combo is
	 * editable, or becomes the selected item when it is not.
	 */
	protected void setDuration(int millis) {
		updating=true;
		String label=formatDuration(millis);
		String unit=label.substring(label.indexOf(" ")).trim();
		String count=label.substring(0, label.indexOf(" ")).trim();
		if(unit.startsWith(decodeText(""))) {
			unitCombo.setSelectedIndex(0);
		} else if(unit.startsWith(decodeText(""))) {
			unitCombo.setSelectedIndex(1);
		} else if(unit.startsWith(decodeText(""))) {
			unitCombo.setSelectedIndex(2);
		}
		if(numberCombo.isEditable()) {
			numberCombo.getEditor().setItem(count);
		} else {
			numberCombo.setSelectedItem(count);
		}
		updating=false;
	}
	
	// renderer and editor methods ////////////////////////////////////
	//this one is called as a renderer.  getCellEditorValue() is not called.
	public Component getTableCellRendererComponent(JTable table, Object value,
	boolean isSelected, boolean hasFocus, int row, int col) {
		
		this.table=table;
		this.row=row;
		this.column=col;

		//a blank value is shown as an empty label
		if((value==null) || (blank.equals(value.toString()))) {
			label.setText(blank);
			
			if(isSelected)label.setBackground(UIManager.getColor(decodeText("")));
			else if(!disabled)label.setBackground(UIManager.getColor(decodeText("")));
			else label.setBackground(UIManager.getColor(decodeText("")));
			numberCombo.setBorder(BorderFactory.createEmptyBorder());
			unitCombo.setBorder(BorderFactory.createEmptyBorder());
			return label;
		}

		//a disabled editor shows the formatted duration as a label
		if(disabled) {
			label.setText(blank);
			if(isSelected)label.setBackground(UIManager.getColor(decodeText("")));
			else label.setBackground(UIManager.getColor(decodeText("")));
			try {
				label.setText(formatDuration(Integer.parseInt(value.toString())));
			} catch(Exception e) {
				// leave the label blank
			}
			numberCombo.setBorder(BorderFactory.createEmptyBorder());
			unitCombo.setBorder(BorderFactory.createEmptyBorder());
			return label;
		}

		// Enabled, non-blank cells are drawn with the live combo panel, filled in the same way as
		// for editing.
		prepareComponent(table,value,isSelected,row,col);
		this.table=table;
		if(!isVisible()) {
			setVisible(true);
		}
		numberCombo.setBorder(BorderFactory.createEmptyBorder());
		unitCombo.setBorder(BorderFactory.createEmptyBorder());
		return this;
	}
	
	/**
	 * Fills the panel from the cell value and records the position that stopCellEditing writes to.
	 */
	public Component getTableCellEditorComponent(JTable table,Object value,
	boolean isSelected, int row, int col) {
		this.table=table;
		this.row=row;
		this.column=col;
		prepareComponent(table,value,isSelected,row,col);
		this.table=table;
		numberCombo.setBorder(BorderFactory.createEmptyBorder());
		unitCombo.setBorder(BorderFactory.createEmptyBorder());
		return this;
	}

	public void setCellSize(int width,int height) {
		super.setSize(width,height);
	}

	private Component prepareComponent(JTable table, Object value,
	boolean isSelected, int row, int col) {
		
		// Sizes the panel to the column width and to the full cell rectangle height, spacing
		// included, before laying it out.
		super.setSize(table.getColumnModel().getColumn(col).getWidth(),
		(int)table.getCellRect(row,col,true).getHeight());
		invalidate();
		
		if((value instanceof Integer) && (value != null)) {
			try {
				setDuration(Integer.parseInt(value.toString()));
			} catch(Exception e) {
				// keep the current selection
			}
		} else {
			// Non-Integer values, such as a String, clear the count and leave the unit unchanged.
			numberCombo.setSelectedItem("");
		}
		
		// Rebuilds the count list for the unit that is now selected.
		onUnitChanged(null);
		
		// the number list was rebuilt, so apply the duration again if it is not editable
		if(!numberCombo.isEditable()) {
			if((value instanceof Integer) && (value != null)) {
				try {
					setDuration(Integer.parseInt(value.toString()));
				} catch(Exception e) {
					System.err.println(decodeText("")+value);
				}
			}
		}
		doLayout();
		return this;
	}

	/**
	 * Listeners are not kept, so no editing events are sent; stopCellEditing writes to the table
	 * directly instead.
	 */
	public void addCellEditorListener(CellEditorListener cellEditorListener) {
	}

	public void cancelCellEditing() {
		// Takes the panel off the table and clears the saved position, so a later stopCellEditing
		// writes nothing.
		table.remove(this);
		table=null;
		row=-1;
	}
	
	public int getMillis() {
		// A value that cannot be read comes back as -1.
		return ((Integer)readValue()).intValue();
	}
	
	private Object readValue() {
		try {
			// Uses the typed text first and falls back to the selected item when the editor holds
			// null. A non-editable combo always uses the selected item, because its editor text
			// can be out of date.
			String count=(String)numberCombo.getEditor().getItem();
			if(count==null) {
				count=(String)numberCombo.getSelectedItem();
			}
			if(!numberCombo.isEditable()) {
				count=(String)numberCombo.getSelectedItem();
			}
			return toMillis(count,(String)unitCombo.getSelectedItem());
		} catch(Exception e) {
			return new Integer(-1);
		}
	}
	
	/**
	 * Parses the current count and unit only to check them; the result is discarded, and a bad
	 * count throws.
	 */
	private void applyValue() throws Exception {
		String count=(String)numberCombo.getEditor().getItem();
		if(count==null) {
			count=(String)numberCombo.getSelectedItem();
		} 
		toMillis(count,(String)unitCombo.getSelectedItem());
	}
	
	public Object getCellEditorValue() {
		// Without a saved table and row there is nothing to commit, so null is returned.
		if((table==null) || (row<0)) return null;
		
		try {
			String count=(String)numberCombo.getEditor().getItem();
			if(count==null) {
				count=(String)numberCombo.getSelectedItem();
			}
			if(!numberCombo.isEditable()) {
				count=(String)numberCombo.getSelectedItem();
			}
			return toMillis(count,(String)unitCombo.getSelectedItem());
		} catch(Exception e) {
			// Any parse failure returns null, which makes stopCellEditing leave the cell
			// unchanged.
			if(table==null)return null;
			return null;
		}
	}

	private Integer toMillis(String count, String unit) throws Exception {
		// Returns -1 when the count or the unit equals the texts tested here.
		if(decodeText("").equals(count)) return new Integer(-1);
		if(decodeText("").equals(unit)) return new Integer(-1);
		// The multiplier starts at seconds, and each later matching prefix replaces it. For
		// example, a count of "5" with a minute unit gives 5*60000 = 300000. The int product wraps
		// above Integer.MAX_VALUE, which is about 24.8 days, so 25 days becomes negative.
		int unitMillis=1000;
		if(unit.startsWith(decodeText(""))) unitMillis=60000;
		if(unit.startsWith(decodeText(""))) unitMillis=3600000;
		if(unit.startsWith(decodeText(""))) unitMillis=86400000;
		try {
			return new Integer(Integer.parseInt(count)*unitMillis);
		} catch(Exception e) {
			// A null or non-numeric count is rethrown with the count text added to the message.
			throw new Exception(decodeText("")+count);
		}
	}

	/**
	 * Any event, a single click included, starts editing.
	 */
	public boolean isCellEditable(EventObject object) {
		return true;
	}

	public void removeCellEditorListener(CellEditorListener cellEditorListener) {
	}

	public boolean shouldSelectCell(EventObject object) {
		return true;
	}

	/**
	 * Returns true even when the value could not be read; in that case the cell keeps its old
	 * value.
	 */
	public boolean stopCellEditing() {
		Object value=getCellEditorValue();
		if(value!=null) table.setValueAt(value,row,column);
		return true;
	}

	// initialisation ///////////////////////////////////////////////////
	private void initLayout() throws Exception {
		// number combo
		numberCombo.setMinimumSize(new Dimension(50, rowHeight));
		numberCombo.setPreferredSize(new Dimension(50, rowHeight));
		// The count combo starts editable with the first count list, matching unit index 0 being
		// selected.
		numberCombo.setEditable(true);
		unitCombo.addActionListener(new ControlActionListener(this));

		// layout
		this.setLayout(layout);
		numberCombo.setModel(new DefaultComboBoxModel(unitModels[0]));
		unitCombo.setMinimumSize(new Dimension(70, rowHeight));
		unitCombo.setPreferredSize(new Dimension(70,rowHeight));
		// Two GridBag columns: the count combo with a 1-pixel gap on its right, and the unit
		// combo, which takes all extra horizontal weight.
		this.add(numberCombo,new GridBagConstraints(
				0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.NONE, new Insets(0, 0, 0, 1), 0, 0));
		this.add(unitCombo,new GridBagConstraints(
				1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST, 
					GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void onUnitChanged(ActionEvent e) {
		// A combo with no selection reports -1, which would not be a valid row index into
		// unitModels.
		int index=unitCombo.getSelectedIndex();
		if(index<0) {
			return;
		}
		
		// The current count is read before the model is replaced, because installing the new list
		// discards it.
		String count=(String)numberCombo.getEditor().getItem();
		if(count==null) {
			count=(String)numberCombo.getSelectedItem();
		}
		numberCombo.setModel(new DefaultComboBoxModel(unitModels[unitCombo.getSelectedIndex()]));
		//the number field is editable for every unit but the first
		numberCombo.setEditable(index>0);
		
		if(updating==false) {
			//restore the previous count
			numberCombo.setSelectedItem(count);
		}
	}
	
	// statics //////////////////////////////////////////////////////////
	static void dispatchUnitChanged(DurationCellEditor source, ActionEvent e) {
		source.onUnitChanged(e);
	}

	/**
	 * XORs each character with one of five constants chosen by its position modulo 5, so running
	 * it twice gives back the input.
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
                c ^= 0x11;
                break;
            case 1:
                c ^= 0x3d;
                break;
            case 2:
                c ^= 0x12;
                break;
            case 3:
                c ^= 0x67;
                break;
            default:
                c ^= 0x63;
                break;
            }
            chars[index] = c;
        }
        return new String(chars);
    }
}
