/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.action;

import javax.swing.Icon;
import javax.swing.KeyStroke;

public class StudioAction {
    private final int code;

    public StudioAction(int code, String name, String tooltip, String command, Icon icon, KeyStroke key) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
