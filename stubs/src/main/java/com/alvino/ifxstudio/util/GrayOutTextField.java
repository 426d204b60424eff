/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import javax.swing.JTextField;

/** A text field, grayed out while disabled. */
public class GrayOutTextField extends JTextField {
}
