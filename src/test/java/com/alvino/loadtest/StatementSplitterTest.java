/*
 * Tests StatementSplitter.split and the file-reading side of LoadFile. Each Statement is checked
 * for its text, and for a start and length that must cut that exact text out of the source. Its
 * kind, value, keyword and summary are checked too. The script mixes every place a semicolon must
 * not end a statement with one trailing statement that has no semicolon.
 */
package com.alvino.loadtest;

import static org.junit.Assert.*;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class StatementSplitterTest {
    static final String SCRIPT = "DATABASE 'stores';\n"
            + "SELECT 'a;''b' FROM t; -- a note; here\n"
            + "CREATE DBA PROCEDURE p()\n"
            + "  LET x = 1;\n"
            + "  IF x THEN LET x = 2; END IF;\n"
            + "END PROCEDURE;\n"
            + "/* skipped; */ { also; } DROP DATABASE old;\n"
            + "UPDATE t SET a = 1 \n";

    @Test
    public void splitsAtTopLevelSemicolonsOnly() {
        // Five statements: DATABASE, SELECT, the whole CREATE PROCEDURE through END PROCEDURE,
        // DROP, and UPDATE. The comments are dropped because they belong to no statement.
        Statement[] statements = StatementSplitter.split(SCRIPT);
        assertEquals(5, statements.length);
        String[] texts = {
            "DATABASE 'stores';",
            "SELECT 'a;''b' FROM t;",
            "CREATE DBA PROCEDURE p()\n  LET x = 1;\n  IF x THEN LET x = 2; END IF;\nEND PROCEDURE;",
            "DROP DATABASE old;",
            "UPDATE t SET a = 1"};
        int[] kinds = {8, 0, 4, 10, 0};
        String[] values = {"stores", null, "p", "old", null};
        String[] keywords = {"DATABASE", "SELECT", "CREATE", "DROP", "UPDATE"};
        for (int i = 0; i < statements.length; i++) {
            Statement s = statements[i];
            assertEquals(texts[i], s.getText());
            // The DROP statement starts after the two leading comments, and the SELECT ends before
            // its trailing -- note. The start offsets must reflect that.
            assertEquals(texts[i], SCRIPT.substring(s.getStart(), s.getStart() + s.getLength()));
            assertEquals(kinds[i], s.getKind());
            assertEquals(values[i], s.value);
            assertEquals(keywords[i], s.keyword);
        }
        // The summary drops DBA and upper-cases the routine name, so "CREATE DBA PROCEDURE p()"
        // becomes "CREATE PROCEDURE P".
        assertEquals("CREATE PROCEDURE P", statements[2].summary);
    }

    @Test
    public void functionsAndExternalRoutinesStayWhole() {
        // A function body runs through END FUNCTION. The EXTERNAL procedure has no body, so it
        // ends at its first semicolon.
        Statement[] statements = StatementSplitter.split(
                "CREATE FUNCTION f() RETURNING INT; RETURN 1; END FUNCTION;"
                + "CREATE PROCEDURE e() EXTERNAL NAME 'lib(e)' LANGUAGE C; SELECT 1");
        assertEquals(3, statements.length);
        assertEquals(4, statements[0].getKind());
        assertEquals("CREATE PROCEDURE e() EXTERNAL NAME 'lib(e)' LANGUAGE C;", statements[1].getText());
        assertEquals("SELECT 1", statements[2].getText());
    }

    @Test
    public void emptyAndBlankScriptsGiveNoStatement() {
        assertEquals(0, StatementSplitter.split("").length);
        assertEquals(0, StatementSplitter.split("  -- only a comment").length);
        // Trailing blanks after the last semicolon must not produce an extra empty statement.
        assertEquals(1, StatementSplitter.split("SELECT 1;  ").length);
    }

    @Test
    public void sequentialFilesGiveTheirLinesInOrderAndWrapAround() throws Exception {
        File data = Host.write("a\nb\nc\n");
        LoadFile file = new LoadFile("f", LoadFile.SEQUENTIAL, data.getPath());
        file.setIndexer(new ScriptDefinition());
        assertEquals("a", file.pickLine());
        assertEquals("b", file.pickLine());
        assertEquals("c", file.pickLine());
        // After the last line, a sequential file starts again from its first line.
        assertEquals("a", file.pickLine());
    }

    @Test
    public void randomFilesGiveLinesOfTheFile() throws Exception {
        LoadFile file = new LoadFile("f", LoadFile.RANDOM, Host.write("a\nb\nc\n").getPath());
        Set<String> seen = new HashSet<String>();
        // With 200 picks from three lines, the chance of missing a line is at most 3·(2/3)^200,
        // which is negligible. A missing line therefore means a real fault.
        for (int i = 0; i < 200; i++) seen.add(file.pickLine());
        assertEquals(new HashSet<String>(java.util.Arrays.asList("a", "b", "c")), seen);
        // An empty file gives an empty string rather than failing.
        assertEquals("", new LoadFile("e", LoadFile.RANDOM, Host.write("").getPath()).pickLine());
    }

    @Test
    public void aHeaderIsReadTokenByTokenAndRefusedWithoutItsKeyword() {
        LoadFile file = new LoadFile("f", LoadFile.SEQUENTIAL, "/tmp/data.txt");
        // Both headers are refused. A refused header leaves the path given to the constructor in
        // place, even when it names another file.
        assertFalse(file.parseHeader("FILE f SEQUENTIAL"));
        assertFalse(file.parseHeader("FILE f SEQUENTIAL FROM '/tmp/other.txt';"));
        assertEquals("/tmp/data.txt", file.getPath());
    }
}
