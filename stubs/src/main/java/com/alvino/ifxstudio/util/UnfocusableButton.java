/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import javax.swing.JButton;

public class UnfocusableButton extends JButton {
    public UnfocusableButton() {
        setFocusable(false);
    }
}
