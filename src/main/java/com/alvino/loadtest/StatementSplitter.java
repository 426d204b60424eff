/*
 * Splits a string of statements into Statement objects by pulling tokens from a Lexer and driving
 * the state machine in scan. The first four tokens of each statement are kept as prefix, suffix,
 * name and option, with depth counting them; the first two token kinds feed mapKind, and some
 * states capture a value. emit builds a Statement from the whitespace-trimmed text between
 * position and the lexer's current token end, resets the per-statement fields and moves position
 * forward. split creates a fresh splitter on each call because all of this state lives in instance
 * fields.
 */
package com.alvino.loadtest;

import java.util.Vector;

public final class StatementSplitter
{
	private static final int	STATE_START = 0;
	private static final int	STATE_IN_WORD = 1;
	private static final int	STATE_IN_QUOTE = 2;
	private static final int	STATE_IN_COMMENT = 3;
	private static final int	STATE_ESCAPE = 4;
	private static final int	STATE_SEMICOLON = 5;
	private static final int	STATE_BLOCK = 6;
	private static final int	STATE_DONE = 7;
	private static final int	STATE_NEXT = 8;
	private static final int	STATE_ERROR = 9;
	
	private Lexer reader = new Lexer();
	private Vector statements = new Vector(1);
	
	/**
	 * Start offset of the next statement; emit does nothing once it reaches length.
	 */
	int position = 0;
	int length = 0;
	
	int tokenStart;
	int tokenKind;
	int subKind;
	
	String prefix;
	String suffix;
	String name;
	String option;

	// index of the current word within the statement
	int depth;
	
	String value;
	
	public static Statement[] split(String statementString)
	{
		StatementSplitter splitter = new StatementSplitter();
		splitter.scan(statementString);
		return (Statement[]) splitter.statements.toArray(new Statement[splitter.statements.size()]);
	}
	
	// Maps the first two keywords of the statement to a statement kind
	int mapKind()
	{
		// Any pair of kinds not listed keeps 0; for example first token KIND_FROM and second
		// KIND_SELECT give 5, while KIND_VALUES followed by anything but KIND_WHERE gives 0.
		int kind = 0;
		switch (tokenKind)
		{
			case Token.KIND_PLAIN:
				switch (subKind)
				{
					case Token.KIND_SELECT:
					case Token.KIND_INSERT:
						kind = 4;
						break;
					case Token.KIND_WHERE:
						kind = 9;
						break;
				}
				break;
			case Token.KIND_WHERE:
				kind = 8;
				break;			
			case Token.KIND_FROM:
				switch (subKind)
				{
					case Token.KIND_SELECT:
					case Token.KIND_INSERT:
						kind = 5;
						break;
					case Token.KIND_WHERE:
						kind = 10;
						break;
				}
				break;
			case Token.KIND_VALUES:
				if (subKind == Token.KIND_WHERE)
					kind = 11;
				break;
		}
		return kind;
	}
	
	void emit()
	{
		if (position >= length) return; // nothing left to emit
		
		// mapKind must run here, before tokenKind and subKind are cleared below.
		int kind = mapKind();
		String stmtValue = value;
		depth = 0;
		tokenKind = 0;
		subKind = 0;
		value = null;
		
		int left = position;
		// Starts at the later of position and the offset of the statement's first token, then
		// skips leading whitespace.
		if (left < tokenStart) left = tokenStart;
		int right = length;
		while ((left < right))
		{
			char c = reader.charAt(left);
			if (Character.isWhitespace(c))
				left++;
			else
				break;
		}
		// Ends at the end of the lexer's current token, then trailing whitespace is dropped.
		right = reader.tokenEnd();
		int count = right - left;
		while ((count > 0))
		{
			char c = reader.charAt(left + count - 1);
			if (Character.isWhitespace(c))
				count--;
			else
				break;
		}
		// If right lies before left, count starts negative and the loop never runs, so nothing is
		// added; for example left 10 and right 8 give count -2.
		if (count < 0) return;
		String actual = reader.text(left, count);
		
		// Upper-cased prefix, with suffix and then name appended only when suffix is present;
		// prefix "select", suffix "x" and no name give "SELECT X".
		String text = null;
		if (prefix != null)
		{
			text = prefix.toUpperCase();
			if (suffix != null)
			{
				text = text + " " + suffix.toUpperCase();
				if (name != null) text = text + " " + name.toUpperCase();
			}
		}
		
		Statement stmt = new Statement(actual, kind, left, count, stmtValue);
		stmt.setText(text);
		stmt.prefix = prefix;
		stmt.suffix = suffix;
		stmt.name = name;
		stmt.option = option;
		statements.add(stmt);
		prefix = null;
		suffix = null;
		name = null;
		option = null;
		
		// The next statement begins after the token that ended this one.
		position = reader.tokenEnd();
	}
	
	void onEnd()
	{
	}
	
	private void scan(String statementString)
	{
		String str = statementString;
		if (str == null) str = "";
		
		int state = STATE_START;
		int lexicalToken = 0;
		int lastToken = 0;
		
		this.length = str.length();
		this.position = 0;

		tokenKind = 0;
		subKind = 0;
		prefix = null;
		suffix = null;
		name = null;
		option = null;
		depth = 0;
		tokenStart = 0;
		reader.setInput(str);

		while (true)
		{
			lexicalToken = reader.nextToken();
			if (lexicalToken == 0)
			{
				// end of input, emit the rest unless it was already ended with a semicolon
				if ((lastToken != ';') || (state != STATE_START))
					emit();
				return;
			}
			lastToken = lexicalToken;
			
			// Only the first four tokens are recorded; deeper tokens still move the state machine
			// but leave these fields unchanged.
			switch (depth)
			{
				case 0:
					tokenKind = lexicalToken;
					prefix = reader.tokenText();
					tokenStart = reader.tokenStart();
					break;
				case 1:
					subKind = lexicalToken;
					suffix = reader.tokenText();
					break;
				case 2:
					name = reader.tokenText();
					break;
				case 3:
					option = reader.tokenText();
					break;
			}

			// For a statement whose first two kinds are KIND_FROM and KIND_WHERE, the third token,
			// unquoted, becomes the value.
			if (depth == 2)
			{
				if (tokenKind == Token.KIND_FROM)
				{
					if (subKind == Token.KIND_WHERE)
					{
						value = unquote(name);
					}
				}
			}

			switch (state)
			{
				case STATE_START:
					if (lexicalToken == ';')
					{
						emit();
						// continue skips depth++ because emit has just reset depth to 0 for the
						// next statement.
						continue;
					}
					else if (lexicalToken == Token.KIND_PLAIN)
						state = STATE_IN_WORD;
					else if (lexicalToken == Token.KIND_WHERE)
					{
						if (depth == 0)
							state = STATE_DONE;
					}
					else if (lexicalToken == Token.KIND_BLOCK_START)
						onEnd();
					break;
				case STATE_IN_WORD:
					if (lexicalToken == Token.KIND_SELECT)
						state = STATE_IN_QUOTE;
					else if (lexicalToken == Token.KIND_INSERT)
						state = STATE_IN_COMMENT;
					else if (lexicalToken == Token.KIND_DELETE)
						depth--;
					else if (lexicalToken == Token.KIND_WHERE)
						state = STATE_BLOCK;
					else
						state = STATE_START;
					break;
				case STATE_IN_QUOTE:
					if (lexicalToken == Token.KIND_UPDATE)
						state = STATE_ESCAPE;
					else if (lexicalToken == Token.KIND_CREATE)
						state = STATE_ERROR;
					if (depth == 2)
						value = reader.tokenText();
					break;
				case STATE_IN_COMMENT:
					if (lexicalToken == Token.KIND_UPDATE)
						state = STATE_SEMICOLON;
					else if (lexicalToken == Token.KIND_CREATE)
						state = STATE_NEXT;
					if (depth == 2)
						value = reader.tokenText();
					break;
				case STATE_ESCAPE:
					if (lexicalToken == Token.KIND_SELECT)
						state = STATE_START;
					else if (lexicalToken != Token.KIND_UPDATE)
						state = STATE_IN_QUOTE;
					break;
				case STATE_SEMICOLON:
					if (lexicalToken == Token.KIND_INSERT)
						state = STATE_START;
					else if (lexicalToken != Token.KIND_UPDATE)
						state = STATE_IN_COMMENT;
					break;
				case STATE_BLOCK:
					if (lexicalToken == ';')
					{
						emit();
						state = STATE_START;
						continue;
					}
					else if (lexicalToken == Token.KIND_BLOCK_START)
					{
						String text = reader.tokenText();
						// Drops the first character and the last two, so "xabcyy" becomes "abc";
						// text of length 3 gives an empty string and anything shorter throws.
						value = text.substring(1, text.length() - 2);
					}
					else
						value = reader.tokenText();
					state = STATE_START;
					break;
				case STATE_DONE:
					value = unquote(reader.tokenText());
					state = STATE_START;
					if (lexicalToken == ';')
					{
						emit();
						continue;
					}
					break;
				case STATE_NEXT:
					if (lexicalToken == Token.KIND_LIMIT)
						state = STATE_START;
					else
						state = STATE_IN_COMMENT;
					break;
				case STATE_ERROR:
					if (lexicalToken == Token.KIND_LIMIT)
						state = STATE_START;
					else
						state = STATE_IN_QUOTE;
					break;
			}
			
			depth++;
		}
	}

	/**
	 * When the first character is a double or single quote, the first and last characters are
	 * removed whether or not the last one matches, so "'abc'" becomes "abc"; an empty string
	 * throws from charAt(0).
	 */
	public static String unquote(String s)
	{
		String v = s;
		char c = v.charAt(0);
		if ((c == '"')||(c == '\''))
			v = v.substring(1,v.length()-1);
		return v;
	}
}
