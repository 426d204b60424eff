/* Stand-in for the host IDE: starts the load-test module in the stand-in host, doing the host's part and no more. */
package com.alvino.ifxstudio;

import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.loadtest.LoadTestModule;
import com.alvino.loadtest.ScenarioLibrary;

import javax.swing.JFrame;

/** Arguments, all optional: server (a JDBC URL), database, user, password. */
public class StudioMain {
    public static void main(String[] args) throws Exception {
        StudioApplication application = StudioApplication.getApplication();
        StudioWorkspace workspace = application.createWorkspace();
        workspace.getFrame().setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        workspace.getFrame().setVisible(true);

        new LoadTestModule().loaded();
        application.fireWorkspaceCreated(workspace);

        if (args.length == 4) {
            ExtensionManager.getLibrary(ScenarioLibrary.libraryId)
                    .invokeMethod(2, new Object[] {args[2], null, args[3], args[0], args[1]}, null);
        }
    }
}
