/*
 * Registers load-test files with the workspace's file-opening mechanism, passing two icons and
 * decoded label and extension strings to the base class, and hands each file it is asked to open
 * to LoadTestModule.openLoadTesterFile.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.workspace.AbstractFileOpenerExtension;

import java.io.File;

import javax.swing.Icon;

public class LoadTestFileOpener extends AbstractFileOpenerExtension
{
	/**
	 * Both icons are static, so they are loaded once when the class is initialised.
	 */
	private static final Icon iconSmall = IconLoader.loadIcon(unscramble(""));
	private static final Icon iconLarge = IconLoader.loadIcon(unscramble(""));

	public LoadTestFileOpener()
	{
		super(iconSmall, iconLarge, unscramble(""), new String[] { unscramble("") });
	}

	public boolean open(File file)
	{
		// Load failures are reported inside openLoadTesterFile, not thrown here.
		LoadTestModule.openLoadTesterFile(file);

		return false;
	}
	// XOR each character with a repeating five-value key
	private static String unscramble(String strCoded) {
			char[] strChars = strCoded.toCharArray();
			final int strLen = strChars.length;
			int i = 0;
			while (i < strLen) {
				char ch = strChars[i];
				int key = 0;
				// The key repeats by position: index 7 gives 7 % 5 = 2, so key 58.
				switch (i % 5) {
					case 0	: key = 66; break;
					case 1	: key = 21; break;
					case 2	: key = 58; break;
					case 3	: key = 104; break;
					default : key = 20; 
				}
				ch = (char)(ch ^ key);
				strChars[i] = ch;
				i++;
			}
			return new String(strChars);
	}
}
