/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.common;

import java.io.File;

public class Folders {
    public static final int STUDIO_DATA_STAGE = 0;
    public static final int STUDIO_DATA_TASKS = 1;
    public static final int STUDIO_DATA_SCRIPTS = 2;
    public static final int MODULES_ROOT = 3;

    private static final String[] NAMES = {"stage", "tasks", "scripts", "modules"};

    /** Answers the folder of the given kind under the user's home, creating it if needed. */
    public static File get(int folder) {
        File dir = new File(new File(System.getProperty("user.home"), ".studio"), NAMES[folder]);
        dir.mkdirs();
        return dir;
    }

    public static File derive(int folder, String child) {
        return new File(get(folder), child);
    }
}
