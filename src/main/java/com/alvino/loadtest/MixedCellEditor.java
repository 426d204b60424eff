/*
 * A single table cell editor that hands out a different Swing component per column: a file browser
 * field for column 0, a spin field limited to 1–999 for column 1, a two-entry combo box for column
 * 2, a spin field limited to 0–9999999 for column 3, and the inherited text field for every other
 * column. getTableCellEditorComponent records which component it returned in the mode field, and
 * getCellEditorValue reads mode to pull the value back from that same component, so each edit must
 * call them in that order.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

public class MixedCellEditor extends DefaultCellEditor
{
	private FileBrowserField fileEditor = new FileBrowserField(unscramble(""));
	private SpinEditField spinEditor = new SpinEditField();
	/**
	 * Static so the constructor can pass it to super(), since instance fields cannot be used
	 * before the super call; it is therefore shared by every instance of this editor.
	 */
	private static JTextField textField = new JTextField();
	private JComboBox comboBox = new JComboBox();
	
	private static final int MODE_TEXT = 0;
	private static final int MODE_FILE = 1;
	private static final int MODE_SPIN = 2;
	private static final int MODE_COMBO = 3;
	
	/**
	 * Remembers which component was last handed out, so getCellEditorValue reads from the right
	 * one.
	 */
	private int mode = MODE_TEXT;

	public MixedCellEditor()
	{
		super(textField);
		DefaultComboBoxModel model = new DefaultComboBoxModel(
				new String[]{unscramble(""), unscramble("")});
		comboBox.setModel(model);
	}

	public Component getTableCellEditorComponent(JTable table,
			Object value,
			boolean isSelected,
			int row,
			int column)
	{
		String sval = value != null ? value.toString() : "";
		
		switch (column)
		{
			case 0:
				fileEditor.setPath(sval);
				mode = MODE_FILE;
				return fileEditor;
			case 1:
				spinEditor.setText(sval);
				// Columns 1 and 3 share one spin field with different ranges, so the limits are
				// set on each call; otherwise the range from the last edited column would stay in
				// force.
				spinEditor.setMinimumValue(1);
				spinEditor.setMaximumValue(999);
				mode = MODE_SPIN;
				return spinEditor;
			case 2:
				// Index 1 is selected only when the cell text equals the unscrambled string,
				// ignoring case; any other text selects index 0.
				comboBox.setSelectedIndex(unscramble("").equalsIgnoreCase(sval) ? 1 : 0);
				mode = MODE_COMBO;
				return comboBox;
			case 3:
				spinEditor.setText(value != null ? value.toString() : "");
				spinEditor.setMinimumValue(0);
				spinEditor.setMaximumValue(9999999);
				mode = MODE_SPIN;
				return spinEditor;
			default:
				// Other columns use the default text editor
				mode = MODE_TEXT;
				return super.getTableCellEditorComponent(table, value, isSelected,
						row, column);
		}
	}

	public Object getCellEditorValue()
	{
		switch (mode)
		{
			case MODE_FILE:
				return fileEditor.getPath();
			case MODE_SPIN:
				return spinEditor.getText();
			case MODE_COMBO:
				return comboBox.getSelectedItem();
			case MODE_TEXT:
			default:
				return super.getCellEditorValue();
		}
	}
	
	/**
	 * XORs each character with one of five fixed keys chosen by its index modulo 5; because XOR
	 * undoes itself, applying this twice returns the input, and an empty input gives an empty
	 * string.
	 */
	private static String unscramble(String s)
	{
		char[] c = s.toCharArray();
		int i = 0;
		while (i < c.length)
		{
			switch (i%5)
			{
				case 0: c[i] ^= 0x06; break;
				case 1: c[i] ^= 0x4E; break;
				case 2: c[i] ^= 0x69; break;
				case 3: c[i] ^= 0x59; break;
				case 4: c[i] ^= 0x68; break;
			}
			i++;
		}
		return new String(c);
	}
}
