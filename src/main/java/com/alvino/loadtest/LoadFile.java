package com.alvino.loadtest;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Random;
import java.util.Vector;

/**
 * A named input file whose lines are handed out one at a time.
 *
 * <p>Supports two access modes:
 * <ul>
 *   <li>{@link #SEQUENTIAL SEQUENTIAL} &ndash; lines are returned in order,
 *       wrapping back to the start after the last line.</li>
 *   <li>{@link #RANDOM RANDOM} &ndash; a line is chosen at random each call.</li>
 * </ul>
 */
public class LoadFile
{
	public static final int RANDOM     = 0;
	public static final int SEQUENTIAL = 1;

	protected String name;
	protected int    mode;   // SEQUENTIAL or RANDOM
	protected String path;

	// --- runtime state ---
	private long                 counter;    // monotonic draw counter for sequential mode
	private Vector<Long>         offsets;    // byte offsets of each line in the file
	private boolean              indexed;    // true once the offsets vector is populated
	private Random               rng;        // random source for RANDOM mode
	private ScriptDefinition     indexer;    // optional source of the line offsets

	// -----------------------------------------------------------------
	// Construction
	// -----------------------------------------------------------------

	/** Creates an empty entry with default values. */
	public LoadFile()
	{
		name = "";
		mode = RANDOM;
		path = "";
		initFields();
	}

	/** Creates an entry with the given values. */
	public LoadFile(String name, int mode, String path)
	{
		this.name = name;
		this.mode = mode;
		this.path = path;
		initFields();
	}

	/** Creates an entry with the name, mode and path of another entry. */
	public LoadFile(LoadFile other)
	{
		this.name = other.name;
		this.mode = other.mode;
		this.path = other.path;
		initFields();
	}

	private void initFields()
	{
		counter = 0L;
		offsets = new Vector<Long>();
		rng     = new Random();
	}

	/** Returns a copy with the same name, mode and path that shares this entry's line index, if it is indexed. */
	public LoadFile copy()
	{
		LoadFile copy = new LoadFile(name, mode, path);
		// Share the indexed offsets with the copy
		copy.offsets = this.offsets;
		copy.indexed = this.indexed;
		return copy;
	}

	public ScriptDefinition getIndexer()                    { return indexer; }
	public void setIndexer(ScriptDefinition indexer)  { this.indexer = indexer; }

	// -----------------------------------------------------------------
	// Accessors
	// -----------------------------------------------------------------

	public String getName() { return name; }
	public String getPath() { return path; }

	public int getMode() {
		return mode;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setPath(String path) {
		this.path = path;
	}

	/** Returns just the filename portion of the path. */
	public String getFileName()
	{
		if (path == null || path.length() == 0) return "";
		return new File(path).getName();
	}

	/** Returns the label for the given mode constant. */
	public static String modeLabel(int m)
	{
		return m == SEQUENTIAL ? unscramble("") : unscramble("");
	}

	// -----------------------------------------------------------------
	// Serialisation
	// -----------------------------------------------------------------

	/**
	 * Returns the file-definition line for this entry.
	 */
	public String describe()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(unscramble(""))
		   .append(name);
		buf.append(" ").append(modeLabel(mode));
		buf.append(unscramble("")).append(path).append("");
		return buf.toString();
	}

	/**
	 * Parses a file-definition line and populates this object from it.
	 *
	 * @return true if the line was successfully parsed
	 */
	public boolean parseHeader(String header)
	{
		Vector<String> toks = new Vector<String>();
		Lexer lexer = new Lexer();
		lexer.setInput(header);
		while (lexer.nextToken() != 0)
		{
			String token = lexer.tokenText();
			toks.add(token);
		}
		if (toks.size() < 4) return false;

		String[] t = toks.toArray(new String[toks.size() + 1]);
		if (!t[0].equalsIgnoreCase(unscramble(""))) return false;
		t[toks.size()] = "";

		String entryName = t[1];
		if (entryName.startsWith(""))
		{
			entryName = entryName.substring(1);
		}

		int    offset = 4;
		int    filemode = RANDOM;
		String filename;

		if (t[2].equalsIgnoreCase(unscramble("")))
		{
			// short form: the path follows the mode keyword directly
			offset = 3;
		}
		else
		{
			if (t[2].equalsIgnoreCase(unscramble("")))
				filemode = RANDOM;
			else if (t[2].equalsIgnoreCase(unscramble("")))
				filemode = SEQUENTIAL;
			else return false;

			if (toks.size() < 5) return false;
			if (!t[3].equalsIgnoreCase(unscramble(""))) return false;
		}
		filename = StatementSplitter.unquote(t[offset]);

		name = entryName;
		mode = filemode;
		path = filename;
		return true;
	}

	// -----------------------------------------------------------------
	// Line retrieval
	// -----------------------------------------------------------------

	/**
	 * Reads the line at position {@code lineNo} (1-based) from the file on demand,
	 * without loading the whole file into memory. Returns an empty string if the
	 * line doesn't exist.
	 */
	protected String readEntry(int lineNo) throws IOException
	{
		indexFile();
		int idx = lineNo - 1;
		if (idx < 0 || idx >= offsets.size()) return "";

		Long offset = offsets.get(idx);
		RandomAccessFile raf = new RandomAccessFile(path, "r");
		raf.seek(offset.longValue());
		String line = raf.readLine();
		raf.close();
		return line != null ? line : "";
	}

	// -----------------------------------------------------------------
	// Indexing
	// -----------------------------------------------------------------

	/**
	 * Records the byte offset of every line, taking them from the indexer
	 * if one is set and scanning the file otherwise.
	 * Safe to call multiple times; subsequent calls are no-ops.
	 */
	public void indexFile() throws IOException
	{
	    if (!indexed) {
    		if (indexer != null) {
    			offsets = indexer.readLineOffsets(path);
    	    } else {
        		RandomAccessFile raf = new RandomAccessFile(path, "r");
        		Vector<Long> lines = new Vector<Long>();
        		long pos = 0L;
        		String line;
        		while ((line = raf.readLine()) != null)
        		{
        			lines.add(new Long(pos));
        			pos = raf.getFilePointer();
        		}
        		raf.close();
        		offsets = lines;
    	    }
    		indexed = true;
	    }
	}

	// -----------------------------------------------------------------
	// Line selection
	// -----------------------------------------------------------------

	/**
	 * Returns the next line according to the configured mode.
	 * Returns an empty string if the file is empty.
	 */
	public synchronized String pickLine() throws IOException
	{
		indexFile();
		long count = offsets.size();
		if (count == 0L) return "";
		long idx = mode == SEQUENTIAL
				? Math.abs(counter++) % count
				: Math.abs(rng.nextLong()) % count;
		if (idx >= count) idx = 0;

		Long offset = offsets.get((int) idx);
		if (offset == null) return "";

		RandomAccessFile raf = new RandomAccessFile(path, "r");
		raf.seek(offset.longValue());
		String line = raf.readLine();
		raf.close();
		return line != null ? line : "";
	}

	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int n = chars.length;
		int i = 0;
		while (i < n) {
			int key;
			switch (i % 5) {
				case 0:  key = 26;  break;
				case 1:  key = 71;  break;
				case 2:  key = 120; break;
				case 3:  key = 47;  break;
				default: key = 119; break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
}
