/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Accepts folders and the files whose name ends with the extension. */
public class ExtensionFileFilter extends FileFilter {
    private final String description;
    private final String extension;

    public ExtensionFileFilter(String description, String extension) {
        this.description = description;
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }

    public boolean accept(File file) {
        return file.isDirectory() || file.getName().toLowerCase().endsWith(extension.toLowerCase());
    }

    public String getDescription() {
        return description;
    }
}
