/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio;

import javax.swing.Icon;

public class GUIDefaults {
    public static boolean isDarkMode = false;
    public static String currentLF = null;

    public static boolean isWindowsLargeFont() {
        return false;
    }

    public static int getFieldHeight() {
        return 20;
    }

    public static int getTableRowHeight(int fieldHeight) {
        return fieldHeight + 2;
    }

    public static Icon getScaledIcon(Icon icon, String name) {
        return icon;
    }
}
