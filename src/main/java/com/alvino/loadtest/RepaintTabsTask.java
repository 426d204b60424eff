/*
 * Repaints the document tabs of whichever workspace is current at the moment run is called, not at
 * construction.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.workspace.StudioApplication;

class RepaintTabsTask implements Runnable {
    private final AppSettings target;

    RepaintTabsTask(AppSettings target) {
        this.target = target;
    }

    public void run() {
        StudioApplication.getCurrentWorkspace().getDocumentTabs().repaint();
    }
}
