package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.DefaultParsedStatement;

/**
 * One statement of a script as the StatementSplitter cuts it.
 */
public class Statement extends DefaultParsedStatement
{
	String prefix;
	String suffix;
	String name;
	String option;
	// the first word of the statement
	String keyword;
	String value;
	// the upper-case summary of the leading keywords
	String summary;

	public Statement(String text, int kind, int start, int length, String value)
	{
		super(text, kind, start, length);
		this.value = value;
		Lexer lexer = new Lexer();
		lexer.setInput(text);
		lexer.nextToken();
		this.keyword = lexer.tokenText();
	}

	public void setText(String text)
	{
		this.summary = text;
	}
}
