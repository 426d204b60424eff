/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import javax.swing.border.BevelBorder;

public class SingleBevelBorder extends BevelBorder {
    private SingleBevelBorder(int type) {
        super(type);
    }

    public static SingleBevelBorder createRaisedBorder() {
        return new SingleBevelBorder(RAISED);
    }
}
