package com.alvino.loadtest;

import com.alvino.ifxstudio.util.XMLParser;

import java.util.Vector;

public class LoadScenario
	{ 	//private member data
		private Vector	steps	   	= new Vector();
		private String  key			= "";
		private String  title		= "";
		private String  description	= "";
		private String	server	   	= "";
		private int		userCount  	= 0;
		private int		delay		= -1;
		private Object  lock		= new Object();

	// constructor
	public LoadScenario()
		{
		this.reset();
		}

	// Reset the state to the default values
	void reset()
		{
		this.steps.clear();
		this.title		 = "";
		this.description = "";
		this.server	     = "";
		this.userCount   = 100;
		this.delay		 = -1;
		}

	// Copy a different load test into this scenario
	public void copyFrom( LoadScenario other )
		{
		this.reset();

		for( int i = 0, count = other.steps.size(); i < count; i++ )
			{
			ScriptDefinition src = other.getStep(i);
			ScriptDefinition tgt = new ScriptDefinition();
			tgt.copyFrom(src);
			this.steps.add(tgt);
			}

		this.title		 = other.title;
		this.description = other.description;
		this.server	     = other.server;
		this.userCount   = other.userCount;
		this.delay 		 = other.delay;
		}

	// Reset all the load values to zero/blank/empty
	public void resetSteps()
		{
		for( int i = 0, count = this.stepCount(); i < count; i++ )
			{
			ScriptDefinition step = this.getStep(i);
			step.setRate( 0 );
			step.setCount( 0 );
			step.setRampUp( 0 );
			step.setHold( 0 );
			step.setThinkTime( 0 );
			step.setCount( 0 );
			step.setThreads( 0 );
			}
		}

	// Return the number of steps in the scenario
	public int stepCount()
		{
		return this.steps.size();
		}

	// Get/set the title
	public String getTitle()
		{
		return this.title;
		}
	public void setTitle( String title )
		{
		if ( title == null ) title = "";
		this.title = title;
		}

	// Get/set the description
	public String getDescription()
		{
		return this.description;
		}
	public void setDescription( String value )
		{
		if ( value == null ) value = "";
		this.description = value;
		}

	// Get/set the server
	public String getServer()
		{
		return this.server;
		}
	public void setServer( String value )
		{
		if ( value == null ) value = "";
		this.server = value;
		}

	// Get/set the user count
	public int getUserCount()
		{
		return this.userCount;
		}
	public void setUserCount( int count )
		{
		this.userCount = count;
		}

	// Get/set the delay
	public int getDelay()
		{
		return this.delay;
		}
	public void setDelay( int value )
		{
		this.delay = value;
		}

	// Get/set the key
	public String getKey()
		{
		return this.key;
		}
	public void setKey( String key )
		{
		if ( key == null ) key = "";
		this.key = key;
		}

	// Get the step at the specified index
	public ScriptDefinition getStep( int i )
		{
		return (ScriptDefinition)steps.get(i);
		}

	// Remove a step from the collection of steps
	public void removeStep( int i )
		{
		this.steps.remove( i );
		}

	// Add a step to the scenario
	public void addStep( ScriptDefinition step )
		{
		if ( step != null ) steps.add( step );
		}

	// Return an XML representation of the scenario
	public String toXml()
		{
		StringBuffer buffer = new StringBuffer();

		buffer.append( unscramble("") );

			buffer.append( unscramble("") ).append( this.title ).append( unscramble("") ); 
			buffer.append( unscramble("") ).append( this.description ).append( unscramble("") ); 
			buffer.append( unscramble("") ).append( this.server ).append( unscramble("") ); 
			buffer.append( unscramble("") ).append( this.userCount ).append( unscramble("") ); 
			buffer.append( unscramble("") ).append( this.delay ).append( unscramble("") ); 

			buffer.append( unscramble("") );

			for( int i = 0, count = this.stepCount(); i < count; i++ )
				{
				ScriptDefinition step = this.getStep(i);
				buffer.append( step.serializeIndented(2) );
				}

			buffer.append( unscramble("") );

		buffer.append( unscramble("") );

		return buffer.toString();
		}

	// Reset and populate the scenario from the given XML document
	public boolean loadFromXml( String xmlDocument )
		{
		this.reset();
		if ( xmlDocument == null ) xmlDocument = "";

		XMLParser parser = new XMLParser(xmlDocument);
		String scenario = parser.getSection( unscramble(""), xmlDocument );
		if ( scenario == null ) return false;
		if ( scenario.length() == 0 ) return false;

		this.title	     = parser.getValueOrEmpty( scenario, unscramble("") ); 
		this.description = parser.getValueOrEmpty( scenario, unscramble("") ); 
		this.server      = parser.getValueOrEmpty( scenario, unscramble("") ); 
		this.userCount   = LoadScenario.parseIntOrZero( parser.getValueOrEmpty(scenario, unscramble("")) ); 
		this.delay       = LoadScenario.parseIntOrZero( parser.getValueOrEmpty(scenario, unscramble("")) ); 

		String scripts = parser.getSection( unscramble(""), scenario );
		for( int i = 0; true; i++ )
			{
			try {
				String step = parser.getSection( unscramble("") + i + "", scripts );
				if ( step == null ) continue;

				ScriptDefinition def = new ScriptDefinition();
				def.parseXml( step );
				this.addStep( def );
				}
			catch( ArrayIndexOutOfBoundsException e )
				{ // We found all the scripts
				break;
				}
			}

		return true;
		}

	// Find the step with the given name
	public ScriptDefinition findStep( String stepName )
		{
		if ( stepName == null ) stepName = "";
		for( int i = 0, count = this.steps.size(); i < count; i++ )
			{
			ScriptDefinition s = this.getStep(i);
			if ( stepName.equals(s.getTitle()) ) return s;
			}

		return null;
		}

	// Parse an integer, returning zero on error
	private static int parseIntOrZero( String valueToParse )
		{
		try { return Integer.parseInt( valueToParse ); }
		catch( Exception e ) { return 0; }
		}

	// Return the lock object
	public Object getLock()
		{
		return this.lock;
		}

	// Return true if the scenario is the same as another
	public boolean sameAs( LoadScenario other )
		{
		return this.toXml().equals( other.toXml() );
		}

	private static String unscramble( String in )
		{
		char[] fragment = in.toCharArray();
		int i = 0, count = fragment.length;
		while ( i < count )
			{
			int property = 0;
			char decoded = 0;
			switch( i % 5 )
				{
				case 0: property = 0x54;  break;
				case 1: property = 0x18;  break;
				case 2: property = 0x2B;  break;
				case 3: property = 0x1B;  break;
				default: property = 0x0C;
				};
			int letter = (int)fragment[i]; decoded = (char)(letter ^ property);
			fragment[i] = decoded;
			i++;
			}
		return new String( fragment );
		}
	}
