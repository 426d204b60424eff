/*
 * Checks the dialogs and panels of the load test one at a time, apart from the scenario document:
 * the scenario open dialog, the step editor panel, the data file entry dialog, the text view and
 * the file browser field. Host helpers answer each dialog as it appears, pick files in choosers
 * and collect the messages shown, so every test can assert on what was displayed and on what was
 * kept.
 */
package com.alvino.loadtest;

import static org.junit.Assert.*;

import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;


import org.junit.Before;
import org.junit.Test;

public class DialogsTest {
    StudioWorkspace workspace;

    @Before
    public void host() {
        workspace = Host.workspace();
    }

    @Test
    public void scenarioDialogChecksThePathAndStopsAtTheLicenceForADatabase() throws Exception {
        ScenarioOpenDialog dialog = new ScenarioOpenDialog(workspace.getFrame(), "", false);
        dialog.setVisible(true);
        // OK with an empty path shows one message and leaves the dialog open.
        assertEquals(1, Host.messages(() -> dialog.onOk(null)).size());
        assertTrue(dialog.isVisible());

        dialog.pathField.setText(Host.write("no scenario").getPath());
        // A file that is no scenario is refused the same way.
        assertEquals(1, Host.messages(() -> dialog.onOk(null)).size());
        assertTrue(dialog.isVisible());

        // Choosing the database disables the path field and its browse button; OK then shows no
        // message and opens no document.
        dialog.databaseRadio.doClick();
        assertFalse(dialog.pathField.isEnabled());
        assertFalse(dialog.browseButton.isEnabled());
        assertTrue(Host.messages(() -> dialog.onOk(null)).isEmpty());
        assertEquals(0, workspace.getDocuments().length);
        // Going back to a file enables the path again.
        dialog.fileRadio.doClick();
        assertTrue(dialog.pathField.isEnabled());
        dialog.dispose();
    }

    @Test
    public void scriptPanelRoundTripsAStepAndOpensAndSavesScripts() throws Exception {
        ScriptDefinitionPanel panel = new ScriptDefinitionPanel();
        ScriptDefinition step = new ScriptDefinition();
        step.setTitle("t");
        step.setLoops(4);
        step.setRetries(9);
        step.setActive(false);
        step.setContent("SELECT 1");
        panel.loadItem(step, false);
        // Loaded unlocked, the script editor can be edited.
        assertTrue(panel.scriptEditor.getComponent().isEnabled());
        ScriptDefinition copy = new ScriptDefinition();
        panel.saveItem(copy);
        // Saving into a fresh step must give the same serialized form, so every serialized field
        // makes the round trip.
        assertEquals(step.serialize(), copy.serialize());
        panel.loadItem(step, true);
        // Loaded for a running step, the panel disables its load button.
        assertFalse(panel.loadButton.isEnabled());

        File script = Host.write("SELECT 2");
        // Opening a script replaces the editor text with the file's content; saving writes the
        // editor text to the chosen file.
        Host.choose(script, () -> panel.onOpenScript(null));
        assertEquals("SELECT 2", panel.getScriptEditor().getText());
        File saved = new File(script.getPath() + ".sql");
        saved.deleteOnExit();
        panel.getScriptEditor().setText("SELECT 3");
        Host.choose(saved, () -> panel.onSaveScript(null));
        assertEquals("SELECT 3", new String(Files.readAllBytes(saved.toPath())));
    }

    @Test
    public void scriptPanelWritesTheAcceptedFileEntriesIntoTheScript() throws Exception {
        ScriptDefinitionPanel panel = new ScriptDefinitionPanel();
        panel.getScriptEditor().setText("SELECT ?");
        File data = Host.write("1\n2\n");
        Host.answering(dialog -> {
            if (dialog instanceof FileEntryDialog) {
                FileEntryDialog entries = (FileEntryDialog) dialog;
                entries.onAddEntry(null);
                entries.nameField.setText("ids");
                entries.pathField.setText(data.getPath());
                entries.onOk(null);
            }
        }, () -> panel.onEdit(null));
        // The accepted entry is written as a line of name and path ahead of the script, after a
        // leading newline.
        assertEquals("\nids " + data.getPath() + "\nSELECT ?", panel.getScriptEditor().getText());
    }

    @Test
    public void fileEntriesAreCheckedBeforeTheyAreAccepted() throws Exception {
        FileEntryDialog dialog = new FileEntryDialog();
        File data = Host.write("line\n");
        dialog.onAddEntry(null);
        assertEquals(1, dialog.entries.size());
        assertTrue(dialog.nameField.isEnabled());

        // Refused in turn: an empty name, a name starting with a digit, an empty path and a file
        // that does not exist; each shows one message.
        String[][] refused = {{"", data.getPath()}, {"1st", data.getPath()}, {"ok", ""}, {"ok", data.getPath() + ".none"}};
        for (String[] entry : refused) {
            dialog.nameField.setText(entry[0]);
            dialog.pathField.setText(entry[1]);
            assertEquals(1, Host.messages(() -> assertFalse(dialog.validateEntry(0))).size());
        }
        dialog.nameField.setText("first");
        dialog.pathField.setText(data.getPath());
        assertTrue(dialog.validateEntry(0));
        assertEquals("first", dialog.tableModel.getValueAt(0, 0));
        // Column 0 holds the name and column 2 the file name without its folder.
        assertEquals(data.getName(), dialog.tableModel.getValueAt(0, 2));

        dialog.onAddEntry(null);
        // Names are compared ignoring case, so FIRST clashes with first.
        dialog.nameField.setText("FIRST");
        dialog.pathField.setText(data.getPath());
        assertEquals(1, Host.messages(() -> assertFalse(dialog.validateEntry(1))).size());

        // Removing the refused entry leaves the first, whose fields are shown again; any message
        // shown is collected and ignored.
        Host.messages(() -> dialog.onRemoveEntry(null));
        assertEquals(1, dialog.entries.size());
        assertEquals("first", dialog.nameField.getText());
    }

    @Test
    public void filePreviewShowsTheFirstTwentyLines() throws Exception {
        StringBuilder lines = new StringBuilder();
        for (int i = 1; i <= 25; i++) lines.append(i).append('\n');
        FileEntryDialog dialog = new FileEntryDialog();
        dialog.onAddEntry(null);
        dialog.pathField.setText(Host.write(lines.toString()).getPath());
        dialog.reloadButton.doClick();
        assertEquals(20, dialog.previewModel.size());
        assertEquals("20", dialog.previewModel.get(19));
    }

    @Test
    public void editEntriesHandsBackTheEntriesOnlyWhenAccepted() throws Exception {
        Vector files = new Vector();
        files.add(new LoadFile("ids", LoadFile.SEQUENTIAL, Host.write("1\n").getPath()));
        Host.answering(dialog -> {
            if (dialog instanceof FileEntryDialog) {
                ((FileEntryDialog) dialog).nameField.setText("changed");
                ((FileEntryDialog) dialog).cancelButton.doClick();
            }
        }, () -> assertFalse(FileEntryDialog.editEntries(files, workspace.getFrame())));
        // Cancel returns false and leaves the given list as it was.
        assertEquals("ids", ((LoadFile) files.get(0)).getName());

        Host.answering(dialog -> {
            if (dialog instanceof FileEntryDialog) {
                ((FileEntryDialog) dialog).nameField.setText("changed");
                ((FileEntryDialog) dialog).okButton.doClick();
            }
        }, () -> assertTrue(FileEntryDialog.editEntries(files, workspace.getFrame())));
        // OK returns true and writes the edit into the list's entry.
        assertEquals("changed", ((LoadFile) files.get(0)).getName());
    }

    @Test
    public void textViewShowsTheTextUntilClosed() {
        StringBuffer shown = new StringBuffer();
        Host.answering(dialog -> {
            if (dialog instanceof TextViewDialog) {
                shown.append(((TextViewDialog) dialog).textArea.getText());
                ((TextViewDialog) dialog).okButton.doClick();
            }
        }, () -> TextViewDialog.showText(new StringBuffer("step: failed")));
        // The dialog shows the buffer's text unchanged.
        assertEquals("step: failed", shown.toString());
    }

    @Test
    public void fileBrowserFieldTakesTheChosenPath() throws Exception {
        FileBrowserField field = new FileBrowserField("");
        File file = Host.write("x");
        Host.choose(file, () -> field.browseButton.doClick());
        // The chosen file is kept as its absolute path.
        assertEquals(file.getAbsolutePath(), field.getPath());
    }
}
