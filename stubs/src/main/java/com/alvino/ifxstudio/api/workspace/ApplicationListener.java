/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

public interface ApplicationListener {
    void workspaceCreated(StudioWorkspace workspace);

    void workspaceClosing(StudioWorkspace workspace);

    void applicationEventPerformed(StudioApplicationEvent event) throws StudioApplicationException;
}
