/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import java.awt.Frame;

import javax.swing.JDialog;

public class SSJEDialog extends JDialog {
    public SSJEDialog(Frame owner, String title, boolean modal) {
        super(owner, title, modal);
    }
}
