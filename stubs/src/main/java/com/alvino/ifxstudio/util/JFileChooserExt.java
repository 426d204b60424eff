/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import java.io.File;

import javax.swing.JFileChooser;

public class JFileChooserExt extends JFileChooser {
    public JFileChooserExt(File currentDirectory) {
        super(currentDirectory);
    }
}
