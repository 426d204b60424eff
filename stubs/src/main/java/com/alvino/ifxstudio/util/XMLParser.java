/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

public class XMLParser {
    private final String text;

    public XMLParser(String text) {
        this.text = text;
    }

    /** Returns the text between &lt;name&gt; and &lt;/name&gt;; a missing section throws ArrayIndexOutOfBoundsException. */
    public String getSection(String name, String text) {
        String open = "<" + name + ">";
        int start = text.indexOf(open);
        int end = start < 0 ? -1 : text.indexOf("</" + name + ">", start + open.length());
        if (end < 0) {
            throw new ArrayIndexOutOfBoundsException("no section " + name);
        }
        return text.substring(start + open.length(), end);
    }

    public String getValueOrEmpty(String text, String name) {
        try {
            return getSection(name, text);
        } catch (ArrayIndexOutOfBoundsException e) {
            return "";
        }
    }

    public String getValueOrEmpty(String name) {
        return getValueOrEmpty(text, name);
    }
}
