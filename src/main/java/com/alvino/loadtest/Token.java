/*
 * Holds one lexical token's kind code, start offset and text, and derives its length and end
 * offset from the text. Kind codes start at 256, leaving lower values free for single characters
 * such as the ';' the splitter compares against directly. Null text is stored as empty so length
 * and end need no null checks.
 */
package com.alvino.loadtest;

class Token
{
	static final int KIND_BLOCK_START = 1024;
	static final int KIND_BLOCK_END =   1025;
	static final int KIND_BLOCK_OTHER = 1026;
	static final int KIND_PLAIN =  256;
	static final int KIND_SELECT = 257;
	static final int KIND_INSERT = 258;
	static final int KIND_DELETE = 259;
	static final int KIND_UPDATE = 260;
	static final int KIND_CREATE = 261;
	static final int KIND_WHERE  = 262;
	static final int KIND_FROM  =  263;
	static final int KIND_INTO  =  264;
	static final int KIND_LIMIT =  265;
	static final int KIND_ORDER =  266;
	static final int KIND_GROUP =  267;
	static final int KIND_HAVING = 268;
	static final int KIND_JOIN  =  269;
	static final int KIND_SET  =   271;
	static final int KIND_VALUES = 272;

	int kind;

	int offset;

	String text;

	Token(int kind, int offset, String text)
	{
		if (text == null) text = "";
		this.kind = kind;
		this.offset = offset;
		this.text = text;
	}

	int length()
	{
		return text.length();
	}

	/**
	 * Exclusive end offset; offset 10 with text "FROM" gives 14.
	 */
	int end()
	{
		return offset + text.length();
	}
}
