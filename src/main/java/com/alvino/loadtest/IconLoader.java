/*
 * Loads Swing icons by name and keeps them in a static map, so a name that loads once is not
 * loaded again. A file of that name under a folder derived from Folders.MODULES_ROOT is tried
 * first, then a classpath resource. Either image passes through GUIDefaults.getScaledIcon before
 * it is cached.
 */
package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class IconLoader {

	/**
	 * Used only to reach a class loader for the classpath lookup.
	 */
	private static IconLoader instance = new IconLoader(); 
	/**
	 * Raw map from icon name to scaled icon; only loadIcon adds to it, and nothing removes
	 * entries.
	 */
	private static Map iconCache = new HashMap();

	private IconLoader() {
	}

	public static Icon loadIcon(String iconName) {
		Icon icon = null;
		
		try {
			icon = (Icon) iconCache.get(iconName);
			if (icon != null) return icon;
			File modulesPath = new File(Folders.derive(Folders.MODULES_ROOT, unscramble("")), iconName);
			if (modulesPath.exists()) {
				icon = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(modulesPath.toURL()), iconName);
			}
			if (icon == null) {
				icon = (ImageIcon) GUIDefaults.getScaledIcon(new ImageIcon(instance.getClass().getClassLoader().getResource(iconName)), iconName);
			}
			iconCache.put(iconName, icon);
			return icon;
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println(unscramble("") + iconName + unscramble("") + e.getMessage());
			return null;
		}
	}
	/**
	 * XORs each character with a key chosen by its position modulo 5, so positions 0 and 5 share a
	 * key; applying it twice returns the input.
	 */
	private static String unscramble(String s) {
		char[] chars = s.toCharArray();
		int n = chars.length;
		int i = 0;
		while (i < n) {
			int key;
			switch (i % 5) {
				case 0:  key = 83;  break;
				case 1:  key = 48;  break;
				case 2:  key = 115; break;
				case 3:  key = 42;  break;
				default: key = 101; break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars);
	}
}
