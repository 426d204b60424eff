/*
 * Draws cells as plain text, and in view column 1 also shows one of two icons loaded once in the
 * constructor, chosen by whether the row's ScriptDefinition reports isSelected. The definition is
 * fetched with table.getValueAt(row, -1); JTable passes the negative column through unchanged, so
 * this works only with a model that answers column -1, as StatsTableModel does. Selected cells get
 * a white foreground in dark mode.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.GUIDefaults;

import java.awt.Color;
import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
* StatusCellRenderer renders table cells and puts one of two icons
* into column 1, chosen by the state of the row's script.
*/
public class StatusCellRenderer extends DefaultTableCellRenderer {
	Icon inactiveIcon;
	Icon activeIcon;

	public StatusCellRenderer() {
		inactiveIcon = IconLoader.loadIcon(decodeText(""));
		activeIcon = IconLoader.loadIcon(decodeText(""));
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
	boolean hasFocus, int rowIndex, int vColIndex) {
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, rowIndex, vColIndex);
		if(vColIndex==1) {
			// A null definition leaves whatever icon the reused renderer already holds.
			ScriptDefinition def=(ScriptDefinition)table.getValueAt(rowIndex, -1);
			if(def!=null) {
				setIcon((def.isSelected() ? activeIcon : inactiveIcon));
			}
		}
		// The white foreground is set after the superclass call, so it overrides the selection
		// colour that call applied.
		if(isSelected && GUIDefaults.isDarkMode) {
			setForeground(Color.white);
		}
		return this;
	}

	/**
	 * XORs characters by position modulo 5 to produce the icon names.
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
                c ^= 0x56;
                break;
            case 1:
                c ^= 0x72;
                break;
            case 2:
                c ^= 0x20;
                break;
            case 3:
                c ^= 0x2d;
                break;
            default:
                c ^= 0x33;
                break;
            }
            chars[index] = c;
        }
        return new String(chars);
    }
}
