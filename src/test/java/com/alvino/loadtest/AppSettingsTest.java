/*
 * Drives AppSettings end to end against in-memory H2 databases: each test gets a fresh database
 * name from the static counter, opens the document on it, and keeps its own check connection to
 * create the hits table and count the rows a run inserted. Steps are built through the document's
 * own New action and editor, runs go through startRun with any error report dialog answered and
 * captured, and the remaining tests cover step editing, export and import, and the target and
 * source objects.
 */
package com.alvino.loadtest;

import static org.junit.Assert.*;

import com.alvino.ifxstudio.api.db.LoginProfile;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class AppSettingsTest {
    static int databases;
    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, until the
     * SHUTDOWN in close; the counter gives the names run1, run2 and so on.
     */
    String database = "run" + (++databases) + ";DB_CLOSE_DELAY=-1";
    AppSettings doc;
    Connection check;

    @Before
    public void open() throws Exception {
        Host.workspace().addDocument(doc = new AppSettings());
        doc.setConnection("jdbc:h2:mem:", database);
        // Also checks the login, since open connects once and reports a failure.
        doc.open("sa", "");
        check = DriverManager.getConnection("jdbc:h2:mem:" + database, "sa", "");
        check.createStatement().execute("CREATE TABLE hits (n INT)");
    }

    @After
    public void close() throws Exception {
        check.createStatement().execute("SHUTDOWN");
    }

    ScriptDefinition step(String title, int threads, int runs, String script) {
        // edit adds and selects a new step, so the editor fields set next are saved into it
        // through the editor's change listener.
        doc.edit(null);
        doc.editor.descriptionField.setText(title);
        doc.editor.threadsSpinner.setValue(threads);
        doc.editor.loopsSpinner.setValue(runs);
        doc.editor.getScriptEditor().setText(script);
        return doc.selectedStep();
    }

    /** Runs the scenario to its end and returns the text of the error report, if one was shown. */
    List<String> run(Runnable whileRunning) throws Exception {
        List<String> report = new ArrayList<String>();
        Timer timer = Host.onDialog(dialog -> {
            if (dialog instanceof TextViewDialog) {
                report.add(((TextViewDialog) dialog).textArea.getText());
                ((TextViewDialog) dialog).okButton.doClick();
            }
        });
        try {
            doc.startRun(null);
            // The editor must be locked while the run is in progress.
            assertFalse(doc.editor.descriptionField.isEnabled());
            whileRunning.run();
            // Waits at most 400 times 50 ms, 20 seconds, for refresh to clear doc.run.
            for (int i = 0; i < 400 && doc.run != null; i++) Thread.sleep(50);
            SwingUtilities.invokeAndWait(() -> { }); // the report, if any, is showing now
            // Then waits up to 5 seconds for the report dialog to be answered and closed.
            for (int i = 0; i < 100 && Arrays.stream(Window.getWindows()).anyMatch(w -> w instanceof TextViewDialog && w.isShowing()); i++) {
                Thread.sleep(50);
            }
        } finally {
            timer.stop();
        }
        // Fails if the run had not ended within the wait.
        assertNull(doc.run);
        return report;
    }

    int count(String sql) throws Exception {
        ResultSet rs = check.createStatement().executeQuery(sql);
        rs.next();
        // The first column of the first row, as a COUNT query returns it.
        return rs.getInt(1);
    }

    @Test
    public void runsEachStepOnItsThreadsWithinTheUserCount() throws Exception {
        ScriptDefinition first = step("first", 3, 2, "INSERT INTO hits VALUES (1); INSERT INTO hits VALUES (1);");
        ScriptDefinition second = step("second", 3, 2, "INSERT INTO hits VALUES (2)");
        ScriptDefinition off = step("off", 1, 1, "INSERT INTO hits VALUES (3)");
        off.setEnabled(false);
        // With 4 users the first step takes 3 threads and the second the 1 left; the asserted
        // counts follow from 2 passes per thread: 6 passes of two inserts give 12 rows of 1, and 2
        // passes give 2 rows of 2. The disabled step runs no thread.
        doc.scenario.setUserCount(4);

        assertTrue(run(() -> { }).isEmpty());
        assertEquals(12, count("SELECT COUNT(*) FROM hits WHERE n = 1"));
        assertEquals(2, count("SELECT COUNT(*) FROM hits WHERE n = 2"));
        assertEquals(0, count("SELECT COUNT(*) FROM hits WHERE n = 3"));
        assertEquals(6, first.getCount());
        assertEquals(2, second.getCount());
        assertEquals(0, first.getThreads());
        assertFalse(first.isSelected());
        assertTrue(first.getRate() > 0);
        // After the run every thread has left, so the step is deselected, and its end lies after
        // its start plus the ramp-up.
        assertTrue(first.endMillis >= first.getStartMillis() + first.getRampUp());
        // Column 4 of the table shows the pass count.
        assertEquals(Integer.valueOf(6), doc.table.getValueAt(0, 4));
        assertTrue(doc.editor.descriptionField.isEnabled());
    }

    @Test
    public void stopEndsAnOpenEndedRun() throws Exception {
        // With 0 runs the step has no pass limit, so only stopRun ends this run.
        ScriptDefinition step = step("endless", 2, 0, "INSERT INTO hits VALUES (1)");
        assertTrue(run(() -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            assertTrue(step.isSelected());
            doc.stopRun(null);
        }).isEmpty());
        assertTrue(step.getCount() > 0);
        // Rows match the count because a pass is counted only when its one insert was reached; a
        // thread stopped before it neither inserts nor counts.
        assertEquals(step.getCount(), count("SELECT COUNT(*) FROM hits"));
    }

    @Test
    public void aFailingStatementReachesTheErrorReport() throws Exception {
        // The failing SELECT is reported under the step's title and the INSERT after it still
        // runs.
        step("broken", 1, 1, "SELECT * FROM missing; INSERT INTO hits VALUES (1)");
        List<String> report = run(() -> { });
        assertEquals(1, report.size());
        assertTrue(report.get(0).startsWith("broken: "));
        assertTrue(report.get(0).toUpperCase().contains("MISSING"));
        assertEquals(1, count("SELECT COUNT(*) FROM hits"));
    }

    @Test
    public void aBadLoginIsReportedThroughOnError() {
        List<String> report = new ArrayList<String>();
        // No driver takes this URL, so open fails and shows the report at once.
        doc.setConnection("jdbc:nothing:", "db");
        Host.answering(dialog -> {
            if (dialog instanceof TextViewDialog) {
                report.add(((TextViewDialog) dialog).textArea.getText());
                dialog.setVisible(false);
            }
        }, () -> doc.open("sa", ""));
        assertEquals(1, report.size());
        // The URL formed from server and library appears in the message.
        assertTrue(report.get(0).contains("jdbc:nothing:db"));
    }

    @Test
    public void editCopyPasteDeleteSortAndFilterChangeTheSteps() {
        doc.edit(null);
        assertEquals(1, doc.table.getRowCount());
        assertTrue(doc.editor.descriptionField.isEnabled());
        doc.editor.descriptionField.setText("b");
        // The editor change reaches the table at once; column 1 shows the title.
        assertEquals("b", doc.table.getValueAt(0, 1));

        doc.copy(null);
        doc.paste(null);
        AppSettings other = new AppSettings();
        // The clipboard is static, so a paste works in another document.
        other.paste(null);
        assertEquals("b", other.table.getValueAt(0, 1));
        // Renames the pasted step, which addStep left selected, giving the titles b, c and a.
        doc.editor.descriptionField.setText("c");
        step("a", 1, 1, "").setEnabled(false);
        assertEquals(3, doc.table.getRowCount());

        doc.sort(null);
        assertEquals("a", doc.table.getValueAt(0, 1));
        assertEquals("b", doc.table.getValueAt(1, 1));
        assertEquals("c", doc.table.getValueAt(2, 1));

        doc.filter(null);
        // The filter hides the disabled step a, leaving b and c; view row 1 is c, which is
        // deleted.
        assertEquals(2, doc.table.getRowCount());
        doc.table.setRowSelectionInterval(1, 1);
        doc.delete(null);
        assertEquals(1, doc.table.getRowCount());
        assertEquals("b", doc.table.getValueAt(0, 1));
        doc.filter(null);
        // Turning the filter off shows a again, next to b.
        assertEquals(2, doc.table.getRowCount());
        assertEquals(2, doc.scenario.stepCount());
    }

    @Test
    public void exportWritesTheScenarioAndImportRefusesAFileThatIsNoScenario() throws Exception {
        step("export", 2, 3, "SELECT 1");
        // The export goes to a new file whose name is the path of a Host.write file plus .out.
        File target = new File(Host.write("").getPath() + ".out");
        target.deleteOnExit();
        Host.choose(target, () -> doc.exportScenarios(null));
        assertEquals(doc.scenario.toXml(), new String(Files.readAllBytes(target.toPath())));

        File junk = Host.write("no scenario");
        List<String> shown = Host.messages(() -> Host.choose(junk, () -> doc.importScenarios(null)));
        assertEquals(1, shown.size());
        // The refused import shows one message and leaves the one existing step.
        assertEquals(1, doc.scenario.stepCount());
    }

    @Test
    public void targetAndSourceObjectsGiveTheLoginAndAStep() {
        doc.setTargetObject(Host.object(11, "db", "", new LoginProfile("jdbc:h2:mem:", "target", "u", "p")));
        // The target's profile replaces the document's login; matches compares user, password and
        // server.
        assertTrue(doc.matches("u", "p", "jdbc:h2:mem:"));
        assertEquals("target", doc.getLibrary());
        doc.setSourceObject(Host.object(10, "proc", "EXECUTE PROCEDURE proc()", null));
        // The source object becomes a new step with its caption as title and its specification as
        // script.
        assertEquals("proc", doc.scenario.getStep(0).getTitle());
        assertEquals("EXECUTE PROCEDURE proc()", doc.scenario.getStep(0).getContent());
    }
}
