/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import java.io.File;

import javax.swing.Icon;

/** Opens files of the given extensions that the user picks in the host. */
public abstract class AbstractFileOpenerExtension {
    public AbstractFileOpenerExtension(Icon smallIcon, Icon largeIcon, String description, String[] extensions) {
    }

    public abstract boolean open(File file);
}
