/*
 * Keeps one LoadScenario in a Swing panel: a JTable over the steps with a row sorter, an editor
 * for the selected step below it, and a row of buttons whose listeners forward to the action
 * methods here. Selecting a row loads that step into the editor, and each editor change is written
 * back through update. startRun hands the scenario and login to a LoadRun thread, while a 250 ms
 * Swing timer repaints the table and, once that thread has died, clears the run, unlocks the
 * editor and shows the errors the run's threads appended through the DatabaseCallback methods.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.PanelDocument;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Comparator;
import java.util.Objects;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.RowFilter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * The scenario document: the steps of one LoadScenario, the editor of the
 * selected step, and the load run against the document's login.
 */
public class AppSettings extends PanelDocument implements DatabaseCallback
{
	static boolean active;

	// the step last copied, to be pasted in any document
	private static ScriptDefinition clipboard;

	LoadScenario scenario = new LoadScenario();
	/**
	 * Starts with four empty strings; setConnection, open and setTargetObject each replace the
	 * whole profile, the first two keeping the parts they don't set.
	 */
	LoginProfile profile = new LoginProfile("", "", "", "");
	StatsTableModel tableModel = new StatsTableModel(scenario);
	JTable table = new JTable(tableModel);
	TableRowSorter sorter = new TableRowSorter(tableModel)
	{
		// compares as text, so that it never asks the model for the class of column 0
		protected boolean useToString(int column)
		{
			return true;
		}
	};
	ScriptDefinitionPanel editor = new ScriptDefinitionPanel();
	JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	/**
	 * A Swing timer, so refresh runs on the event thread every 250 ms; startRun starts it and
	 * refresh stops it.
	 */
	Timer refreshTimer = new Timer(250, new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			refresh();
		}
	});
	/**
	 * Appended by the run's threads through the synchronized onError and onStepError, and emptied
	 * by reportErrors.
	 */
	StringBuffer errors = new StringBuffer();
	/**
	 * Set by startRun and cleared by refresh after the thread has died; startRun does nothing
	 * while it is set, and showSelected locks the editor while it is set.
	 */
	LoadRun run;
	/**
	 * True while showSelected fills the editor, so that update ignores the change events this
	 * loading fires instead of writing them back.
	 */
	boolean loading;

	public AppSettings()
	{
		// Column 0 is drawn and edited as a check box through the table's Boolean renderer and
		// editor, and is left out of sorting.
		TableColumn enabledColumn = table.getColumnModel().getColumn(0);
		enabledColumn.setCellRenderer(table.getDefaultRenderer(Boolean.class));
		enabledColumn.setCellEditor(table.getDefaultEditor(Boolean.class));
		table.getColumnModel().getColumn(1).setCellRenderer(new StatusCellRenderer());
		sorter.setSortable(0, false);
		table.setRowSorter(sorter);
		table.getSelectionModel().addListSelectionListener(new SelectionChangeListener(this));
		editor.setChangeListener(new ForwardUpdateListener(this));

		addButton("Run", new ForwardRunListener(this));
		addButton("Stop", new ForwardStopListener(this));
		addButton("New", new ForwardEditListener(this));
		addButton("Copy", new ForwardCopyListener(this));
		addButton("Paste", new ForwardPasteListener(this));
		addButton("Delete", new ForwardDeleteListener(this));
		addButton("Sort", new ForwardSortListener(this));
		addButton("Filter", new ForwardFilterListener(this));
		addButton("Import", new ForwardImportListener(this));
		addButton("Export", new ForwardExportListener(this));

		setLayout(new BorderLayout());
		add(buttonPanel, BorderLayout.NORTH);
		add(new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(table), editor), BorderLayout.CENTER);
	}

	private void addButton(String text, ActionListener listener)
	{
		JButton button = new JButton(text);
		button.addActionListener(listener);
		buttonPanel.add(button);
	}

	public void setTitle(String title)
	{
		super.setTitle(title);
		// Queued on the event thread rather than run at once.
		SwingUtilities.invokeLater(new RepaintTabsTask(this));
	}

	// Reads a scenario file; a file that is no scenario throws
	private static LoadScenario readScenario(String path) throws Exception
	{
		LoadScenario read = new LoadScenario();
		// The exception's message is the path, which importScenarios shows as it is.
		if (!read.loadFromXml(ServerStudioUtils.readString(new File(path))))
			throw new Exception(path);
		return read;
	}

	public void load(String path) throws Exception
	{
		// Copies into the existing scenario object rather than replacing it, since tableModel was
		// built on that object.
		scenario.copyFrom(readScenario(path));
		tableModel.fireTableDataChanged();
		setTitle(new File(path).getName());
	}

	ScriptDefinition selectedStep()
	{
		int row = table.getSelectedRow();
		// The view row is mapped to the model row because the sorter may reorder or hide rows;
		// with no selection the result is null.
		return row < 0 ? null : scenario.getStep(table.convertRowIndexToModel(row));
	}

	// Loads the selected step into the editor, which is locked while a run goes on
	private void showSelected()
	{
		loading = true;
		try
		{
			editor.loadItem(selectedStep(), run != null);
		}
		finally
		{
			loading = false;
		}
	}

	public void update()
	{
		ScriptDefinition step = selectedStep();
		// Nothing is saved while showSelected is loading the editor or when no row is selected.
		if (loading || step == null) return;
		editor.saveItem(step);
		table.repaint();
	}

	public void selectionChanged(ListSelectionEvent e)
	{
		showSelected();
	}

	// Adds a step and selects it for editing
	private void addStep(ScriptDefinition step)
	{
		scenario.addStep(step);
		int row = scenario.stepCount() - 1;
		tableModel.fireTableRowsInserted(row, row);
		// A step the active filter hides has no view row, so the index is -1 and the selection is
		// left as it was.
		row = table.convertRowIndexToView(row);
		if (row >= 0) table.setRowSelectionInterval(row, row);
	}

	public void edit(ActionEvent e)
	{
		addStep(new ScriptDefinition());
	}

	public void copy(ActionEvent e)
	{
		ScriptDefinition step = selectedStep();
		if (step == null) return;
		// The clipboard gets its own copy, so later edits to the step leave it unchanged; being
		// static, it is shared by every document.
		clipboard = new ScriptDefinition();
		clipboard.copyFrom(step);
	}

	public void paste(ActionEvent e)
	{
		if (clipboard == null) return;
		// Each paste copies again, so pasted steps never share one object with the clipboard or
		// with each other.
		ScriptDefinition step = new ScriptDefinition();
		step.copyFrom(clipboard);
		addStep(step);
	}

	public void delete(ActionEvent e)
	{
		int row = table.getSelectedRow();
		if (row < 0) return;
		// Removes by model index, so it deletes the selected step even when the table is sorted or
		// filtered.
		row = table.convertRowIndexToModel(row);
		scenario.removeStep(row);
		tableModel.fireTableRowsDeleted(row, row);
	}

	public void sort(ActionEvent e)
	{
		// Reorders the scenario itself: all steps are taken out, sorted by title ignoring case,
		// and added back; Collections.sort is stable, so equal titles keep their order. For
		// example titles b, C, a come back as a, b, C.
		Vector steps = new Vector();
		while (scenario.stepCount() > 0)
		{
			steps.add(scenario.getStep(0));
			scenario.removeStep(0);
		}
		Collections.sort(steps, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((ScriptDefinition) a).getTitle().compareToIgnoreCase(((ScriptDefinition) b).getTitle());
			}
		});
		for (int i = 0; i < steps.size(); i++) scenario.addStep((ScriptDefinition) steps.get(i));
		tableModel.fireTableDataChanged();
	}

	// Shows only the enabled steps, and all again on the next call
	public void filter(ActionEvent e)
	{
		// A non-null filter means the filter is on; it keeps only rows whose column 0, the enabled
		// check box, is TRUE.
		sorter.setRowFilter(sorter.getRowFilter() != null ? null : new RowFilter<TableModel, Integer>()
		{
			public boolean include(Entry<? extends TableModel, ? extends Integer> entry)
			{
				return Boolean.TRUE.equals(entry.getValue(0));
			}
		});
	}

	public void exportScenarios(ActionEvent e)
	{
		File file = LoadTestModule.browseScenarioSave();
		if (file == null) return;
		try
		{
			// FileWriter writes the XML in the platform's default encoding; a write failure is
			// shown as an error message.
			FileWriter writer = new FileWriter(file);
			writer.write(scenario.toXml());
			writer.close();
		}
		catch (IOException ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void importScenarios(ActionEvent e)
	{
		File file = LoadTestModule.browseScenarioOpen();
		if (file == null) return;
		try
		{
			// Unlike load, import appends copies of the read steps to the current scenario; a file
			// that fails to read adds nothing, since readScenario throws before the loop.
			LoadScenario read = readScenario(file.getAbsolutePath());
			for (int i = 0, n = read.stepCount(); i < n; i++)
			{
				ScriptDefinition step = new ScriptDefinition();
				step.copyFrom(read.getStep(i));
				addStep(step);
			}
		}
		catch (Exception ex)
		{
			JOptionPane.showMessageDialog(this, ex.getMessage(), null, JOptionPane.ERROR_MESSAGE);
		}
	}

	public void setConnection(String server, String library)
	{
		// Keeps the user and password; only server and library change.
		profile = new LoginProfile(server, library, profile.getUser(), profile.getPassword());
	}

	// Takes the login and connects once, reporting a failure
	public void open(String user, String password)
	{
		profile = new LoginProfile(profile.getServer(), profile.getDatabase(), user, password);
		try
		{
			// Opens and at once closes one connection just to check the login, so a failure is
			// shown right away rather than at the end of a run.
			ServerStudioUtils.getConnection(new LoginProfileNode(this, profile)).close();
		}
		catch (SQLException ex)
		{
			onError(0, ex.getMessage(), ex);
			reportErrors();
		}
	}

	public boolean matches(String user, String password, String server)
	{
		// The database is not compared; a null value matches only null.
		return Objects.equals(user, profile.getUser()) && Objects.equals(password, profile.getPassword())
				&& Objects.equals(server, profile.getServer());
	}

	public String getServerName()
	{
		return profile.getServer();
	}

	public String getLibrary()
	{
		return profile.getDatabase();
	}

	public void setTargetObject(DatabaseObject target)
	{
		// Replaces the whole profile, user and password included, with the target's.
		profile = target.getLoginProfile();
	}

	// Adds a step that runs the source object's specification
	public void setSourceObject(DatabaseObject source)
	{
		ScriptDefinition step = new ScriptDefinition();
		step.setTitle(source.getCaption());
		step.setContent(source.getSpecification());
		addStep(step);
	}

	public void startRun(ActionEvent e)
	{
		if (run != null) return;
		// Saves the editor first so unsaved changes are in the step the run reads; resetSteps then
		// clears the figures of the previous run.
		update();
		scenario.resetSteps();
		errors.setLength(0);
		// run is set before showSelected so the editor loads locked; the timer then polls the
		// started thread.
		run = new LoadRun(scenario, this, new LoginProfileNode(this, profile));
		showSelected();
		run.start();
		refreshTimer.start();
	}

	public void stopRun(ActionEvent e)
	{
		// Only raises the flag; the run ends when its threads notice it, and refresh does the
		// clean-up.
		if (run != null) run.stopRun();
	}

	// Refreshes the table while the run goes on, and ends the run with its last thread
	void refresh()
	{
		table.repaint();
		// Keeps polling while the run thread lives; the first tick after it dies does the clean-up
		// once, since run is null from then on.
		if (run == null || run.isAlive()) return;
		refreshTimer.stop();
		run = null;
		showSelected();
		reportErrors();
	}

	private void reportErrors()
	{
		// Nothing is shown for an empty buffer; after showing, the buffer is cleared so the same
		// errors are not shown twice.
		if (errors.length() == 0) return;
		TextViewDialog.showText(errors);
		errors.setLength(0);
	}

	public void onLoaded(LoadScenario data)
	{
		// Called from the run's thread; repaint only queues a paint on the event thread.
		table.repaint();
	}

	public void onStepLoaded(LoadScenario data, ScriptDefinition step, int stepIndex)
	{
		table.repaint();
	}

	public synchronized void onError(int operationType, String message, SQLException exception)
	{
		// operationType and the exception are not used; each message takes one line.
		errors.append(message).append('\n');
	}

	public synchronized void onStepError(ScriptDefinition step, String message, SQLException exception)
	{
		// Each line is prefixed with the step's title, as in title: message.
		errors.append(step.getTitle()).append(": ").append(message).append('\n');
	}
}
