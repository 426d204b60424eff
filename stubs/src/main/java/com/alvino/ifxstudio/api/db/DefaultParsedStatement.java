/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.db;

/** One statement of a script: its text and where it stands in the script. */
public class DefaultParsedStatement {
    private final String text;
    private final int kind;
    private final int start;
    private final int length;

    public DefaultParsedStatement(String text, int kind, int start, int length) {
        this.text = text;
        this.kind = kind;
        this.start = start;
        this.length = length;
    }

    public String getText() {
        return text;
    }

    public int getKind() {
        return kind;
    }

    public int getStart() {
        return start;
    }

    public int getLength() {
        return length;
    }
}
