/*
 * Runs a load test on its own thread: it first builds a StepRun for each enabled step, which
 * indexes that step's data files and splits its script, then shares the scenario's user count
 * among the steps and starts that many worker threads, each making passes over its step's
 * statements on its own connection. Workers update the step's count, threads, ramp-up, hold and
 * rate under the step's lock, and errors go to the DatabaseCallback. The run thread joins every
 * worker, so it stays alive until all have ended unless it is interrupted.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

/**
 * One run of a load test: loads the data files of the enabled steps, then runs
 * each step on its threads, each on its own connection, and keeps the step's figures.
 * It reports through a DatabaseCallback and is alive until its last thread ends.
 */
class LoadRun extends Thread
{
	private final LoadScenario scenario;
	private final DatabaseCallback callback;
	private final LoginProfileStudioNode login;
	private volatile boolean stopped;
	/**
	 * Set at the start of run; all step times are kept as milliseconds since this moment.
	 */
	private long runStart;

	LoadRun(LoadScenario scenario, DatabaseCallback callback, LoginProfileStudioNode login)
	{
		this.scenario = scenario;
		this.callback = callback;
		this.login = login;
	}

	// Lets each thread end after its current statement
	void stopRun()
	{
		stopped = true;
	}

	public void run()
	{
		runStart = System.currentTimeMillis();
		Vector steps = new Vector();
		for (int i = 0, n = scenario.stepCount(); i < n; i++)
		{
			ScriptDefinition step = scenario.getStep(i);
			if (!step.isEnabled()) continue;
			steps.add(new StepRun(step));
			// The index passed is the step's position in the whole scenario, disabled steps
			// included.
			callback.onStepLoaded(scenario, step, i);
		}
		callback.onLoaded(scenario);

		int users = scenario.getUserCount();
		Vector workers = new Vector();
		for (int i = 0; i < steps.size(); i++)
		{
			StepRun stepRun = (StepRun) steps.get(i);
			// Each step takes threads from what is left of the user count: with 4 users and two
			// steps whose getLoops is 3, the first gets 3 threads, the second 1, and any later
			// step none.
			stepRun.planned = Math.max(0, Math.min(stepRun.step.getLoops(), users));
			users -= stepRun.planned;
			for (int t = 0; t < stepRun.planned; t++) workers.add(new Thread(stepRun));
		}
		// All workers are started before any is joined, so the steps run at the same time.
		for (int i = 0; i < workers.size(); i++) ((Thread) workers.get(i)).start();
		for (int i = 0; i < workers.size(); i++)
		{
			try
			{
				((Thread) workers.get(i)).join();
			}
			catch (InterruptedException e)
			{
				// An interrupt ends the wait for the remaining workers, which keep running.
				return;
			}
		}
	}

	// The work of one step, shared by its threads
	class StepRun implements Runnable
	{
		final ScriptDefinition step;
		final Vector files;
		final Vector statements = new Vector();
		/**
		 * planned is set by the outer run before any thread starts; started is counted under the
		 * step's lock and reaches planned when the last thread has begun.
		 */
		int planned;
		int started;

		StepRun(ScriptDefinition step)
		{
			this.step = step;
			this.files = step.findSections();
			for (int i = 0; i < files.size(); i++)
			{
				try
				{
					((LoadFile) files.get(i)).indexFile();
				}
				catch (IOException e)
				{
					callback.onStepError(step, e.toString(), null);
				}
			}
			Statement[] all = StatementSplitter.split(step.getContent());
			for (int i = 0; i < all.length; i++)
			{
				// Statements that a fresh LoadFile accepts as a header are left out, so only the
				// rest are executed.
				if (!new LoadFile().parseHeader(all[i].getText())) statements.add(all[i]);
			}
		}

		public void run()
		{
			int delay = scenario.getDelay();
			synchronized (step.getLock())
			{
				long now = System.currentTimeMillis() - runStart;
				// The first thread to start marks the step's start and selects it; the last one to
				// start fixes the ramp-up.
				if (started++ == 0)
				{
					step.startMillis = now;
					step.setSelected(true);
					step.setThinkTime(delay > 0 ? delay : 0);
				}
				if (started == planned) step.setRampUp(now - step.startMillis);
				step.setThreads(step.getThreads() + 1);
			}
			Connection connection = null;
			int retries = step.getRetries();
			// A retries value of 0 makes passes until the run is stopped; otherwise each thread
			// makes at most that many passes, a failed connection attempt using one of them. The
			// delay is slept between passes, not before the first.
			for (int n = 0; !stopped && (retries == 0 || n < retries); n++)
			{
				if (n > 0 && delay > 0)
				{
					try
					{
						Thread.sleep(delay);
					}
					catch (InterruptedException e)
					{
						break;
					}
				}
				try
				{
					// The connection is opened once and kept for all later passes of this thread.
					if (connection == null) connection = ServerStudioUtils.getConnection(login);
				}
				catch (SQLException e)
				{
					callback.onError(0, e.getMessage(), e);
					continue;
				}
				int i = 0;
				for (; i < statements.size() && !stopped; i++)
				{
					try
					{
						execute(connection, (Statement) statements.get(i));
					}
					catch (SQLException e)
					{
						// A failing statement is reported and the pass goes on with the next
						// statement.
						callback.onStepError(step, e.getMessage(), e);
					}
				}
				if (i < statements.size()) break; // stopped part way: the pass does not count
				synchronized (step.getLock())
				{
					step.setCount(step.getCount() + 1);
					updateFigures();
				}
			}
			close(connection);
			synchronized (step.getLock())
			{
				step.setThreads(step.getThreads() - 1);
				updateFigures();
				// The last thread to leave records the end time and deselects the step.
				if (step.getThreads() == 0)
				{
					step.endMillis = System.currentTimeMillis() - runStart;
					step.setSelected(false);
				}
			}
		}

		// Rate and hold, under the step's lock
		private void updateFigures()
		{
			long running = System.currentTimeMillis() - runStart - step.startMillis;
			// Passes per second: 6 passes in 1500 ms give 4.0; max keeps the divisor at least 1
			// ms.
			step.setRate(step.getCount() * 1000.0 / Math.max(1, running));
			// The hold is the time since the ramp-up ended, known only once all planned threads
			// have started.
			if (started == planned) step.setHold(running - step.getRampUp());
		}

		// Runs one statement, each ? taking the next line of the step's data files in their order
		private void execute(Connection connection, Statement statement) throws SQLException
		{
			String sql = statement.getText().trim();
			if (sql.endsWith(";")) sql = sql.substring(0, sql.length() - 1);
			if (sql.length() == 0) return;
			PreparedStatement ps = connection.prepareStatement(sql);
			try
			{
				int count = ps.getParameterMetaData().getParameterCount();
				// Parameter i takes a line from file i modulo the number of files, so with two
				// files three parameters read file 0, file 1, file 0; with no files the parameters
				// are left unbound.
				for (int i = 0; i < count && files.size() > 0; i++)
					ps.setString(i + 1, ((LoadFile) files.get(i % files.size())).pickLine());
				ps.execute();
			}
			catch (IOException e)
			{
				// Wrapped so that a data file failure is reported like a failing statement.
				throw new SQLException(e.toString(), e);
			}
			finally
			{
				ps.close();
			}
		}
	}

	private static void close(Connection connection)
	{
		try
		{
			if (connection != null) connection.close();
		}
		catch (SQLException e)
		{
			// the run is over either way
		}
	}
}
