/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.config;

import com.alvino.ifxstudio.api.text.TextEditor;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public class ConfigurationManager {
    public static TextEditor createTextEditor(String type) {
        return new TextEditor();
    }

    public static JComponent makeScrollableEditor(TextEditor editor) {
        return new JScrollPane(editor.getComponent());
    }
}
