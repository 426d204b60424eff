/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.text;

public interface TextEditorChangeListener {
    void editorChanged(TextEditorEvent event);
}
