package com.alvino.loadtest;

import java.sql.SQLException;

/**
* The interface for the database interaction callback.
*/
public interface DatabaseCallback 
	{	// Notification that the scenario data is loaded
		void onLoaded( LoadScenario data );
		// Notification that a step is loaded
		void onStepLoaded( LoadScenario data, ScriptDefinition step, int stepIndex );
		// Reports an error from the database
		void onError( int operationType, String message, SQLException exception );
		// Notification of an error with a particular step
		void onStepError( ScriptDefinition step, String message, SQLException exception );
	}
