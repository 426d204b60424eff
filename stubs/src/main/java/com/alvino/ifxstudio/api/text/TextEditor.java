/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.text;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextArea;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** A Swing text area that tells its change listeners of every edit. */
public class TextEditor implements DocumentListener {
    private final JTextArea area = new JTextArea();
    private final List<TextEditorChangeListener> listeners = new ArrayList<TextEditorChangeListener>();

    public TextEditor() {
        area.getDocument().addDocumentListener(this);
    }

    public JComponent getComponent() {
        return area;
    }

    public void setEditable(boolean editable) {
        area.setEditable(editable);
    }

    public String getText() {
        return area.getText();
    }

    public void setText(String text) {
        area.setText(text);
    }

    public void setCaretPosition(int position) {
        area.setCaretPosition(position);
    }

    public void addChangeListener(TextEditorChangeListener listener) {
        listeners.add(listener);
    }

    private void fireChanged() {
        TextEditorEvent event = new TextEditorEvent(this);
        for (TextEditorChangeListener listener : listeners) {
            listener.editorChanged(event);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        fireChanged();
    }

    public void removeUpdate(DocumentEvent e) {
        fireChanged();
    }

    public void changedUpdate(DocumentEvent e) {
        fireChanged();
    }
}
