/*
 * Cuts the input into tokens on demand: each nextToken skips white space and comments, reads one
 * quoted string, word or single character, and stores it as the current token that tokenText,
 * tokenStart and tokenEnd then report. setInput restarts the scan at offset 0 with an empty
 * current token.
 */
package com.alvino.loadtest;

/**
 * Reads a script one token at a time for the StatementSplitter.
 * White space and comments are skipped; a quoted string is one token.
 */
class Lexer
{
	private String input = "";
	private int pos;
	private Token current = new Token(0, 0, "");

	void setInput(String input)
	{
		this.input = input;
		this.pos = 0;
		this.current = new Token(0, 0, "");
	}

	// Returns the kind of the next token, 0 at the end of the input
	int nextToken()
	{
		skipBlanks();
		if (pos >= input.length())
		{
			// The end token sits at the previous token's end, not after the trailing blanks.
			current = new Token(0, current.end(), "");
			return 0;
		}
		int start = pos;
		char c = input.charAt(pos);
		int kind;
		// A doubled quote stays inside the string, so 'it''s' is one token; an unclosed string
		// runs to the end of the input.
		if (c == '\'' || c == '"')
		{
			pos++;
			while (pos < input.length())
			{
				if (input.charAt(pos++) != c) continue;
				if (pos < input.length() && input.charAt(pos) == c) pos++;
				else break;
			}
			kind = Token.KIND_BLOCK_OTHER;
		}
		else if (Character.isLetterOrDigit(c) || c == '_')
		{
			// A word may start with a letter, digit or underscore, and may also contain $ after
			// its first character.
			while (pos < input.length() && (Character.isLetterOrDigit(input.charAt(pos))
					|| input.charAt(pos) == '_' || input.charAt(pos) == '$'))
				pos++;
			kind = wordKind(input.substring(start, pos));
		}
		else
		{
			pos++;
			// Any other character is a token of one character whose kind is its char value.
			kind = c;
		}
		current = new Token(kind, start, input.substring(start, pos));
		return kind;
	}

	// Skips white space and comments: -- to the end of the line, { ... } and /* ... */
	private void skipBlanks()
	{
		while (pos < input.length())
		{
			char c = input.charAt(pos);
			if (Character.isWhitespace(c))
				pos++;
			else if (input.startsWith("--", pos))
				pos = endOf("\n", pos + 2);
			else if (c == '{')
				pos = endOf("}", pos + 1);
			else if (input.startsWith("/*", pos))
				pos = endOf("*/", pos + 2);
			else
				break;
		}
	}

	private int endOf(String close, int from)
	{
		int end = input.indexOf(close, from);
		// An unclosed comment skips to the end of the input; otherwise the position moves past the
		// closing text.
		return end < 0 ? input.length() : end + close.length();
	}

	private static int wordKind(String word)
	{
		// Case is ignored; the ten listed words each get a Token constant and every other word
		// gets KIND_BLOCK_OTHER, the same kind as a quoted string.
		String w = word.toUpperCase();
		if (w.equals("CREATE")) return Token.KIND_PLAIN;
		if (w.equals("PROCEDURE")) return Token.KIND_SELECT;
		if (w.equals("FUNCTION")) return Token.KIND_INSERT;
		if (w.equals("DBA")) return Token.KIND_DELETE;
		if (w.equals("END")) return Token.KIND_UPDATE;
		if (w.equals("EXTERNAL")) return Token.KIND_CREATE;
		if (w.equals("NAME")) return Token.KIND_LIMIT;
		if (w.equals("DATABASE")) return Token.KIND_WHERE;
		if (w.equals("DROP")) return Token.KIND_FROM;
		if (w.equals("CLOSE")) return Token.KIND_VALUES;
		return Token.KIND_BLOCK_OTHER;
	}

	String tokenText()
	{
		return current.text;
	}

	int tokenStart()
	{
		return current.offset;
	}

	int tokenEnd()
	{
		return current.end();
	}

	char charAt(int index)
	{
		return input.charAt(index);
	}

	String text(int start, int count)
	{
		// Takes a count rather than an end index.
		return input.substring(start, start + count);
	}
}
