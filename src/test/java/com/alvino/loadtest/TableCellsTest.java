/*
 * Tests the Swing pieces that show a scenario's steps: StatsTableModel maps each ScriptDefinition
 * step to a row, and StatusCellRenderer picks its icon from the step in that row. MixedCellEditor
 * chooses an editor component by column, and DurationCellEditor renders milliseconds as a count of
 * the largest whole unit. Steps are added to a LoadScenario before the model or table is built
 * over it.
 */
package com.alvino.loadtest;

import static org.junit.Assert.*;

import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

public class TableCellsTest {
    /**
     * Builds a step with only its title set, so every other figure keeps its default.
     */
    static ScriptDefinition step(String title) {
        ScriptDefinition step = new ScriptDefinition();
        step.setTitle(title);
        return step;
    }

    @Test
    public void statsModelShowsEachFigureOfAStep() {
        LoadScenario scenario = new LoadScenario();
        ScriptDefinition step = step("s");
        step.setLoops(3);
        step.setCount(12);
        step.setThreads(2);
        step.setRampUp(750);
        scenario.addStep(step);
        StatsTableModel model = new StatsTableModel(scenario);

        assertEquals(1, model.getRowCount());
        // Column -1 gives the step object itself; the renderers rely on this to reach the row's
        // step. Ramp-up and retries come back as strings, loops, count and threads as integers.
        assertSame(step, model.getValueAt(0, -1));
        assertEquals(Boolean.TRUE, model.getValueAt(0, 0));
        assertEquals("s", model.getValueAt(0, 1));
        assertEquals(3, model.getValueAt(0, 2));
        // A new step shows 7 retries. After setRetries(0) the cell turns blank rather than showing
        // "0".
        assertEquals("7", model.getValueAt(0, 3));
        assertEquals(12, model.getValueAt(0, 4));
        assertEquals("", model.getValueAt(0, 5));
        assertEquals("750", model.getValueAt(0, 6));
        assertEquals(2, model.getValueAt(0, 8));
        step.setRetries(0);
        assertEquals("", model.getValueAt(0, 3));
    }

    @Test
    public void onlyTheEnabledCheckIsEditable() {
        LoadScenario scenario = new LoadScenario();
        ScriptDefinition step = step("s");
        scenario.addStep(step);
        StatsTableModel model = new StatsTableModel(scenario);
        assertTrue(model.isCellEditable(0, 0));
        assertFalse(model.isCellEditable(0, 1));
        // Only column 0, the enabled check, writes through to the step. Setting column 1 is
        // ignored, so the title stays "s".
        model.setValueAt(Boolean.FALSE, 0, 0);
        assertFalse(step.isEnabled());
        model.setValueAt("x", 0, 1);
        assertEquals("s", step.getTitle());
    }

    @Test
    public void statusRendererShowsTheIconOfTheStepsState() {
        LoadScenario scenario = new LoadScenario();
        ScriptDefinition step = step("s");
        scenario.addStep(step);
        JTable table = new JTable(new StatsTableModel(scenario));
        StatusCellRenderer renderer = new StatusCellRenderer();
        // A fresh icon object lets assertSame tell the active icon from the inactive one.
        renderer.activeIcon = new ImageIcon();
        renderer.getTableCellRendererComponent(table, "s", false, false, 0, 1);
        assertSame(renderer.inactiveIcon, renderer.getIcon());
        // Selecting the step in row 0 switches the renderer for that row to the active icon.
        step.setSelected(true);
        renderer.getTableCellRendererComponent(table, "s", false, false, 0, 1);
        assertSame(renderer.activeIcon, renderer.getIcon());
    }

    @Test
    public void mixedEditorGivesEachColumnItsEditorAndValue() {
        MixedCellEditor editor = new MixedCellEditor();
        JTable table = new JTable(1, 5);
        // Column 0 edits with a FileBrowserField, column 1 with a SpinEditField, column 2 with a
        // combo box and column 4 with a plain text field.
        Component path = editor.getTableCellEditorComponent(table, "/tmp/data.txt", false, 0, 0);
        assertTrue(path instanceof FileBrowserField);
        assertEquals("/tmp/data.txt", editor.getCellEditorValue());

        Component threads = editor.getTableCellEditorComponent(table, 5, false, 0, 1);
        assertTrue(threads instanceof SpinEditField);
        assertEquals("5", editor.getCellEditorValue());
        ((SpinEditField) threads).setText("5000");
        assertEquals(999, ((SpinEditField) threads).getValue());

        assertTrue(editor.getTableCellEditorComponent(table, "x", false, 0, 2) instanceof JComboBox);
        // The value "x" given to the combo column comes back as an empty string.
        assertEquals("", editor.getCellEditorValue());

        Component text = editor.getTableCellEditorComponent(table, "free", false, 0, 4);
        assertTrue(text instanceof JTextField);
        assertEquals("free", editor.getCellEditorValue());
    }

    @Test
    public void durationRendererShowsTheCountOfTheLargestWholeUnit() {
        DurationCellEditor renderer = new DurationCellEditor(true);
        JTable table = new JTable(1, 1);
        // The inputs are milliseconds: 259200000 is 3 days, 7200000 is 2 hours, 90000 is 1.5
        // minutes and shows as 1, and 45000 is 45 seconds.
        int[][] cases = {{3 * 86400000, 3}, {7200000, 2}, {90000, 1}, {45000, 45}};
        for (int[] c : cases) {
            JLabel label = (JLabel) renderer.getTableCellRendererComponent(table, c[0], false, false, 0, 0);
            assertEquals(String.valueOf(c[1]), label.getText());
        }
        // A non-numeric value such as "" renders as a blank label.
        JLabel blank = (JLabel) new DurationCellEditor().getTableCellRendererComponent(table, "", false, false, 0, 0);
        assertEquals("", blank.getText());
    }
}
