/*
 * Holds one load-test script's settings and text, turns them into an indented element string and
 * reads them back, and edits the section statements in the script text. serializeIndented and
 * parseXml cover the same six fields: title, loops, active, retries, enabled and content. Neither
 * of them writes or reads rate, threads or the start and end times. findSections and rewriteText
 * both split content with StatementSplitter and choose statements by the same case-insensitive
 * keyword test. readLineOffsets keeps a cache of line start offsets for each file, which lasts as
 * long as the object.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.util.XMLParser;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.Vector;

public class ScriptDefinition {
   String title;
   String content;
   int loops;
   int count;
   double rate;
   double rampUp;
   double hold;

   double thinkTime;
   int threads;
   long startMillis;
   long endMillis;
   boolean selected;
   boolean active;
   int retries;
   boolean enabled = true;
   /**
    * A private monitor handed out by getLock; readLineOffsets is synchronized on this object
    * itself, not on this field.
    */
   private Object lock = new Object();
   /**
    * Maps a file name to the Vector of Long line offsets built by readLineOffsets; no entry is
    * ever removed, so a file is read at most once.
    */
   private HashMap lineCache = new HashMap();


   private static final String EMPTY_TEXT = "";
   private static final String EMPTY_KEY = "";


   /**
    * The defaults match reset: one loop, seven retries, active and enabled; the timing fields and
    * count start at zero from Java defaults.
    */
   public ScriptDefinition() {
      this.title = "";
      this.content = "";
      this.loops = 1;
      this.active = true;
      this.enabled = true;
      this.retries = 7;
   }

   /**
    * Restores the constructor defaults and also sets thinkTime, rampUp, hold and count to zero;
    * rate, threads, start and end times and selected keep their values.
    */
   public void reset() {
      this.title = "";
      this.content = "";
      this.loops = 1;
      this.active = true;
      this.enabled = true;
      this.retries = 7;
      this.thinkTime = 0.0D;
      this.rampUp = 0.0D;
      this.hold = 0.0D;
      this.count = 0;
   }

   /**
    * reset runs first, so thinkTime, rampUp, hold and count end at zero instead of taking other's
    * values; only title, content, loops, active, retries and enabled are copied.
    */
   public void copyFrom(ScriptDefinition other) {
      reset();
      this.title = other.title;
      this.content = other.content;
      this.loops = other.loops;
      this.active = other.active;
      this.retries = other.retries;
      this.enabled = other.enabled;
   }

   public Object getLock() {
      return this.lock;
   }

   public String getTitle() {
      return this.title;
   }

   public void setTitle(String title) {
      this.title = title;
   }

   public String getContent() {
      return this.content;
   }

   /**
    * A null argument is stored as an empty string.
    */
   public void setContent(String content) {
      if (content == null)
         content = "";
      this.content = content;
   }


   public boolean isSelected() {
      return this.selected;
   }

   public void setSelected(boolean selected) {
      this.selected = selected;
   }

   public boolean isActive() {
      return this.active;
   }

   public void setActive(boolean active) {
      this.active = active;
   }

   public int getRetries() {
      return this.retries;
   }

   public void setRetries(int retries) {
      this.retries = retries;
   }

   public int getLoops() {
      return this.loops;
   }

   public void setLoops(int loops) {
      this.loops = loops;
   }

   public int getCount() {
      return this.count;
   }

   public double getRate() {
      return this.rate;
   }

   public double getRampUp() {
      return this.rampUp;
   }

   public double getHold() {
      return this.hold;
   }

   public double getThinkTime() {
      return this.thinkTime;
   }

   public long getStartMillis() {
      return this.startMillis;
   }

   public int getThreads() {
      return this.threads;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public void setCount(int i) {
      this.count = i;
   }

   public void setRate(double d) {
      this.rate = d;
   }

   public void setRampUp(double d) {
      this.rampUp = d;
   }

   public void setHold(double d) {
      this.hold = d;
   }

   public void setThinkTime(double d) {
      this.thinkTime = d;
   }

   public void setThreads(int i) {
      this.threads = i;
   }

   public void setEnabled(boolean b) {
      this.enabled = b;
   }

   public String serialize() {
      return serializeIndented(0);
   }

   /**
    * Every part is preceded by level tabs, so level 2 puts two tab characters before each element.
    * active is written as 1 or 0 and enabled as true or false, which matches how parseXml reads
    * them.
    */
   public String serializeIndented(int level) {
      String indent = "";
      for (int i = 0; i < level; i++) indent = indent + "\t";
      StringBuffer sb = new StringBuffer();
      sb.append(indent).append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.title).append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.loops).append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.active?"1":"0").append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.retries).append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.enabled).append(xorDecode(""));
      sb.append(indent).append(xorDecode("")).append(this.content).append(xorDecode(""));
      sb.append(indent).append(xorDecode(""));
      return sb.toString();
   }

   /**
    * Overwrites each of the six serialized fields; a number that is missing or cannot be parsed
    * becomes 0, so loops can end at 0 here although reset uses 1.
    */
   public void parseXml(String xml) {
      XMLParser xmlp = new XMLParser(xml);
      this.title = xmlp.getValueOrEmpty(xorDecode(""));
      this.loops = parseIntOrZero(xmlp.getValueOrEmpty(xorDecode("")));
      int activeInt = parseIntOrZero(xmlp.getValueOrEmpty(xorDecode("")));
      this.active = (activeInt != 0);
      this.retries = parseIntOrZero(xmlp.getValueOrEmpty(xorDecode("")));
      this.content = xmlp.getValueOrEmpty(xorDecode(""));
      String enabledText = xmlp.getValueOrEmpty(xorDecode(""));
      if (enabledText == null) enabledText = xorDecode("");
      // Boolean.valueOf gives true only for the text true in any letter case; any other text gives
      // false.
      this.enabled = Boolean.valueOf(enabledText).booleanValue();
   }


   /**
    * Any text Integer.parseInt rejects, including null, empty or out-of-range text, becomes 0; for
    * example "12" gives 12 and "1.5" gives 0.
    */
   private static int parseIntOrZero(String value) {
      try {
         return Integer.parseInt(value);
      } catch (Exception ignored) {
         return 0;
      }
   }


   /**
    * A statement whose header parseHeader rejects is skipped without notice; each section that is
    * kept gets this object through setIndexer.
    */
   public Vector findSections() {
      Vector result = new Vector();
      Statement[] statements = StatementSplitter.split(this.content);
      for (int i = 0, n = statements.length; i < n; i++) {
          Statement statement = statements[i];
          if (xorDecode("").equalsIgnoreCase(statement.keyword)) {
            LoadFile section = new LoadFile();
            boolean success = section.parseHeader(
                    statement.getText());
            if (success) {
               section.setIndexer(this);
               result.add(section);
            }
         }
      }
      return result;
   }


   // Returns the start offset of every line in the file; results are cached per file name.
   public synchronized Vector readLineOffsets(String file) throws IOException {
      // The Vector holds Long start offsets in file order; for a file containing "ab\ncd\n" it
      // holds 0 and 3.
      Vector v = (Vector) this.lineCache.get(file);
      if (v == null) {
         RandomAccessFile input = new RandomAccessFile(file, "r");
         v = new Vector();
         long pos = 0L;
         while (true) {
             String line = input.readLine();
            if (line == null) break;
            // pos holds the start of the line just read; it moves to the file pointer only after
            // that line is recorded.
            v.add(new Long(pos));
            pos = input.getFilePointer();
         }
         input.close();
         // The offsets stay cached even if the file changes later; because the method is
         // synchronized, two callers never build entries at the same time.
         this.lineCache.put(file, v);
      }
      return v;
   }


   public void attachItems(Vector items) {}


   // Removes the existing section statements and the old section block, then inserts a
   // freshly generated block (at the start of the text if no block was present).
   public void rewriteText(Vector sections) {
      StringBuffer sb = new StringBuffer(this.content);
      Statement[] statements = StatementSplitter.split(this.content);
      // The loop goes from the last statement to the first, so removing a later range does not
      // shift the offsets of earlier statements that still need removing.
      for (int i = statements.length - 1; i >= 0; i--) {
          Statement stmt = statements[i];
          boolean matchedFile =
                  xorDecode("").equalsIgnoreCase(stmt.keyword);
          if (matchedFile) {
            int start = stmt.getStart();
            int len = stmt.getLength();
             String text = stmt.getText();
             int endHeaderIdx = text.indexOf(xorDecode(""));
            // If the marker is found in the statement, deletion starts at the marker and the text
            // before it stays; for example, start 10, length 30 and marker at 12 delete offsets 22
            // to 40.
            if (endHeaderIdx >= 0) {
               start += endHeaderIdx;
               len -= endHeaderIdx;
            }
            sb.delete(start, start + len);
         }
      }
      // With no start marker, the new block goes at offset 0; if the end marker is found only
      // before the start, nothing is deleted and the block goes in at the start marker.
      int startFile = sb.toString().indexOf(xorDecode(""));
      if (startFile >= 0) {
          int endFile = sb.toString().indexOf(xorDecode(""));
         if (endFile > startFile) {
            endFile += xorDecode("").length();
            // extend the deletion up to and including the end of the current line
            while (endFile < sb.length()) {
               if (sb.charAt(endFile) == '\n') {
                  endFile++;
                  break;
               }
               endFile++;
            }
            sb.delete(startFile, endFile);
         }
      } else {
         startFile = 0;
      }
      StringBuffer sb2 = new StringBuffer();
      // The new block is the start marker, a newline, each section's describe text followed by a
      // separator, then the end marker and a newline.
      sb2.append(xorDecode("")).append('\n');
      for (int i = 0, n = sections.size(); i < n; i++) {
          LoadFile section = (LoadFile) sections.get(i);
         sb2.append(section.describe()).append(xorDecode(""));
      }
      sb2.append(xorDecode("")).append('\n');
      // Inserting at the removed block's position keeps the surrounding text in its order.
      sb.insert(startFile, sb2.toString());
      this.content = sb.toString();
   }

   ////////////////////////////////////////////////////////////////////////////////////////////////
   // SYSTEM-GENERATED CODE BELOW
   ////////////////////////////////////////////////////////////////////////////////////////////////


   // Decodes a string XOR-ed with a repeating five-value key.
   private static String xorDecode(String value) {
      char[] ca = value.toCharArray();
      int cal = ca.length;
      int k = 0;
      while (k < cal) {
            int c = ca[k];
            int z = 0;
            // By index modulo 5 the keys are 116, 24, 122, 42 and 116, so indexes 0 and 4 share a
            // key; for example, index 6 uses 24.
            switch (k % 5) {
               case 0:
                  z = 116;
                  break;
               case 1:
                  z = 24;
                  break;
               case 2:
                  z = 122;
                  break;
               case 3:
                  z = 42;
                  break;
               default:
                  z = 116;
                  break;
            }
            c = c ^ z;
            ca[k++] = (char) c;
      }
      return new String(ca);
   }


}
