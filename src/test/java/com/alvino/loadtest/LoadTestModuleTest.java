package com.alvino.loadtest;

import static org.junit.Assert.*;

import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.io.File;
import java.util.ArrayList;
import java.util.List;


import org.junit.Before;
import org.junit.Test;

public class LoadTestModuleTest {
    StudioWorkspace workspace;
    LoadTestModule module;

    @Before
    public void load() throws Exception {
        workspace = Host.workspace();
        module = new LoadTestModule();
        assertTrue(module.loaded());
        StudioApplication.getApplication().fireWorkspaceCreated(workspace);
    }

    @Test
    public void registersItsNodeExtensionAndLibrary() {
        assertTrue(ExtensionManager.nodeExtensions.stream().anyMatch(e -> e instanceof LoadTestExtension));
        assertTrue(ExtensionManager.getLibrary(ScenarioLibrary.libraryId) instanceof ScenarioLibrary);
    }

    @Test
    public void libraryOpensAndFindsTheDocumentOfALogin() throws Exception {
        ExtensionLibrary library = ExtensionManager.getLibrary(ScenarioLibrary.libraryId);
        // Library method 2 takes {user, null, password, server, database}, the order StudioMain
        // passes its arguments in. The two logins here differ only in their user.
        Object opened = library.invokeMethod(2, new Object[] {"librarian", null, "", "jdbc:h2:mem:", "library"}, null);
        library.invokeMethod(2, new Object[] {"other", null, "", "jdbc:h2:mem:", "library"}, null);

        // Method 1 takes {user, password, server}. "librarian" finds only the first document, even
        // though the workspace holds two. A password of "x" finds none, so the password is part of
        // the match.
        StudioDocument[] found = (StudioDocument[]) library.invokeMethod(1, new Object[] {"librarian", "", "jdbc:h2:mem:"}, null);
        assertEquals(1, found.length);
        assertSame(opened, found[0]);
        assertEquals(2, workspace.getDocuments().length);
        assertEquals(0, ((StudioDocument[]) library.invokeMethod(1, new Object[] {"librarian", "x", "jdbc:h2:mem:"}, null)).length);
    }

    @Test
    public void newAndOpenScenarioStopAtTheLicenceCheck() {
        // No licence is available in this environment. Both commands must therefore return
        // quietly: no message box and no new document.
        assertFalse(ScenarioLibrary.isAvailable());
        List<String> shown = Host.messages(() -> {
            module.newScenario(null);
            module.openScenario(null);
        });
        assertTrue(shown.isEmpty());
        assertEquals(0, workspace.getDocuments().length);
    }

    @Test
    public void openingAFileThatIsNoScenarioShowsTheErrorAndAddsNothing() throws Exception {
        File file = Host.write("no scenario here");
        // The assertion runs on the event thread inside the action. An AssertionError there is
        // rethrown by Host.edt, so it still fails the test. The file is not a scenario, so exactly
        // one message box is expected.
        List<String> shown = Host.messages(() -> assertFalse(new LoadTestFileOpener().open(file)));
        assertEquals(1, shown.size());
        assertEquals(0, workspace.getDocuments().length);
    }

    @Test
    public void invokeToolOpensTheDialog() {
        List<ScenarioOpenDialog> shown = new ArrayList<ScenarioOpenDialog>();
        // The handler hides each scenario dialog it records, which lets the action on the event
        // thread finish. A hidden dialog is no longer showing, so a later timer tick does not
        // record it again.
        Host.answering(dialog -> {
            if (dialog instanceof ScenarioOpenDialog) {
                shown.add((ScenarioOpenDialog) dialog);
                dialog.setVisible(false);
            }
        }, () -> module.invokeTool((java.awt.event.ActionEvent) null));
        assertFalse(shown.isEmpty());
    }

    @Test
    public void extensionActsOnProceduresAndDatabasesOnly() {
        LoadTestExtension extension = new LoadTestExtension();
        LoginProfile login = new LoginProfile("jdbc:h2:mem:", "ext", "sa", "");
        // The test treats type codes 10 and 11 as nodes the extension acts on and 12 as one it
        // ignores.
        StudioNode procedure = Host.object(10, "p", "SELECT 1", login);
        StudioNode database = Host.object(11, "db", "", login);
        StudioNode table = Host.object(12, "t", "", login);

        assertTrue(extension.matchNode(procedure));
        assertTrue(extension.matchNode(database));
        assertFalse(extension.matchNode(table));
        assertEquals(1, extension.getCustomActions(procedure).length);
        assertEquals(LoadTestExtension.actionCode, extension.getCustomActions(database)[0].getCode());
        assertNull(extension.getCustomActions(table));
        assertTrue(extension.isActionSupported(procedure, LoadTestExtension.actionCode));
        assertFalse(extension.isActionEnabled(procedure, LoadTestExtension.actionCode + 1));

        List<ScenarioOpenDialog> shown = new ArrayList<ScenarioOpenDialog>();
        Host.answering(dialog -> {
            if (dialog instanceof ScenarioOpenDialog) {
                shown.add((ScenarioOpenDialog) dialog);
                dialog.setVisible(false);
            }
        }, () -> {
            // An unknown action code returns 0 and opens no dialog. That is why exactly two
            // dialogs are recorded below, one for each valid call.
            assertEquals(0, extension.performCustomAction(procedure, new CustomActionEvent(LoadTestExtension.actionCode + 1)));
            assertEquals(1, extension.performCustomAction(procedure, new CustomActionEvent(LoadTestExtension.actionCode)));
            assertEquals(1, extension.performCustomAction(database, new CustomActionEvent(LoadTestExtension.actionCode)));
        });
        assertEquals(2, shown.size());
        // A procedure node becomes the dialog's source object. A database node becomes its target
        // object. The other field stays null in each case.
        assertSame(procedure, shown.get(0).sourceObject);
        assertNull(shown.get(0).targetObject);
        assertSame(database, shown.get(1).targetObject);
        assertNull(shown.get(1).sourceObject);
    }
}
