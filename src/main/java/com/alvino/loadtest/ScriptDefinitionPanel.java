/*
 * Edits one ScriptDefinition in a form made of a description field, two numeric spinners, a
 * two-entry mode combo and a script text editor, with buttons to load the script from a file, save
 * it to a file, or edit its sections in a dialog. loadItem copies a definition into the controls
 * and decides which controls are enabled, and saveItem copies the controls back into a definition
 * using the same field mapping. Edits to the text fields, spinners, editor or combo all funnel
 * through notifyChanged into the one ActionListener given to setChangeListener. Both loadItem and
 * onEdit rely on static state and methods of FileEntryDialog.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.config.ConfigurationManager;
import com.alvino.ifxstudio.api.text.TextEditor;
import com.alvino.ifxstudio.api.text.TextEditorChangeListener;
import com.alvino.ifxstudio.api.text.TextEditorEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.ServerStudioUtils;
import com.alvino.ifxstudio.util.SpinEditField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ScriptDefinitionPanel extends JPanel implements DocumentListener, TextEditorChangeListener
{
    /**
     * Index 1 of this two-entry model means an active definition and index 0 an inactive one, as
     * loadItem and saveItem map it.
     */
    DefaultComboBoxModel modeModel = new DefaultComboBoxModel(new String[] {
        decryptString(""),
        decryptString(""),
    });
    TextEditor scriptEditor = ConfigurationManager.createTextEditor(decryptString(""));
    /**
     * The scroll wrapper, not the editor itself, is what gets laid out and whose opacity is
     * toggled with the editing state.
     */
    JComponent scriptScrollPane = ConfigurationManager.makeScrollableEditor(scriptEditor);
    /**
     * Only one listener is kept; it stays null until setChangeListener is called, and
     * notifications before that are dropped.
     */
    ActionListener changeListener;

    JPanel settingsPanel = new JPanel();
    GridBagLayout settingsLayout = new GridBagLayout();
    JLabel threadsLabel = new JLabel();

    JLabel loopsLabel = new JLabel();
    SpinEditField threadsSpinner = new SpinEditField();
    SpinEditField loopsSpinner = new SpinEditField();
    JComboBox modeCombo = new JComboBox();
    JLabel modeLabel = new JLabel();
    JLabel blankLabel = new JLabel();
    Border settingsBorder;
    GridBagLayout mainLayout = new GridBagLayout();
    JPanel scriptPanel = new JPanel();
    Border scriptBorder;
    GridBagLayout scriptLayout = new GridBagLayout();
    JLabel scriptLabel = new JLabel();
    JPanel buttonPanel = new JPanel();
    GridBagLayout buttonLayout = new GridBagLayout();
    JButton loadButton = new JButton();
    JButton saveButton = new JButton();
    JLabel spacerLabel = new JLabel();
    JButton editButton = new JButton();
    JLabel descriptionLabel = new JLabel();
    GrayOutTextField descriptionField = new GrayOutTextField();

    public ScriptDefinitionPanel()
    {
        // A failure during setup is only printed, so the panel may be left partly built.
        try {

            initComponents();
            // Listeners are attached after initComponents, so the setText calls made during setup
            // do not fire change notifications.
            addListeners();
            // The editor starts read-only and disabled, matching the other controls disabled in
            // initComponents, until loadItem or setEditingEnabled turns them on.
            scriptEditor.setEditable(false);
            scriptEditor.getComponent().setEnabled(false);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    void initComponents() throws Exception
    {
        // The default row height is 20 pixels; with large Windows fonts the GUIDefaults field
        // height is used instead, and both spinners take it as their minimum and preferred height.
        int h = 20;
        if( GUIDefaults.isWindowsLargeFont() ) {
            h = GUIDefaults.getFieldHeight();
        }
        // Both group panels use the same etched outline padded by a 4-pixel empty border.
        settingsBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),
            BorderFactory.createEmptyBorder(4,4,4,4));
        scriptBorder = BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),
            BorderFactory.createEmptyBorder(4,4,4,4));

        setLayout(mainLayout);
        settingsPanel.setLayout(settingsLayout);
        threadsLabel.setText(decryptString(""));
        loopsLabel.setText(decryptString(""));
        threadsSpinner.setMinimumSize(new Dimension(60, h));
        threadsSpinner.setPreferredSize(new Dimension(60, h));
        threadsSpinner.setEnabled(false);
        threadsSpinner.setText("");
        loopsSpinner.setMinimumSize(new Dimension(60, h));
        loopsSpinner.setPreferredSize(new Dimension(60, h));
        loopsSpinner.setEnabled(false);
        loopsSpinner.setText("");
        modeLabel.setText(decryptString(""));
        blankLabel.setText(" ");
        settingsPanel.setBorder(settingsBorder);
        modeCombo.setEnabled(false);
        modeCombo.setModel(modeModel);
        modeCombo.addActionListener(new ModeChangedListener(this));
        scriptPanel.setBorder(scriptBorder);
        scriptPanel.setLayout(scriptLayout);
        scriptLabel.setText(decryptString(""));
        buttonPanel.setLayout(buttonLayout);
        loadButton.setEnabled(false);
        loadButton.setText(decryptString(""));
        loadButton.addActionListener(new OpenScriptListener(this));
        saveButton.setEnabled(false);
        saveButton.setText(decryptString(""));
        saveButton.addActionListener(new SaveScriptListener(this));
        spacerLabel.setText(" ");
        editButton.setEnabled(false);
        editButton.setText(decryptString(""));
        editButton.addActionListener(new EditListener(this));
        descriptionLabel.setText(decryptString(""));
        descriptionField.setEnabled(false);
        scriptScrollPane.setEnabled(false);
        scriptScrollPane.setOpaque(false);
        // The settings group sits in row 0 with weighty 0, so it only stretches sideways, while
        // the script group in row 1 takes all extra height.
        add(
            settingsPanel,
            new GridBagConstraints(0,0,1,1,1,0,
                GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                new Insets( 4,4,4,4 ),0,0));
        settingsPanel.add(
            threadsLabel,
            new GridBagConstraints(0,1,1,1,0,0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets( 5,0,0,0 ),0,0));
        settingsPanel.add(
            loopsLabel,
            new GridBagConstraints(0,2,1,1,0,0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets( 5,0,0,4 ),0,0));
        settingsPanel.add(
            threadsSpinner,
            new GridBagConstraints(1,1,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 5,0,0,0 ),0,0));
        settingsPanel.add(
            loopsSpinner,
            new GridBagConstraints(1,2,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 5,0,0,0 ),0,0));
        // Mode label and combo occupy columns 2 and 3 of row 2, to the right of the loops spinner.
        settingsPanel.add(
            modeCombo,
            new GridBagConstraints(3,2,1,1,0,0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets( 5,0,0,0 ),0,0));
        settingsPanel.add(
            modeLabel,
            new GridBagConstraints(2,2,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 5,2,0,8 ),0,0));
        // This label in column 4 has weightx 1 and absorbs spare width, keeping the other settings
        // columns at their preferred size.
        settingsPanel.add(
            blankLabel,
            new GridBagConstraints(4,1,1,1,1,0,
                GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                new Insets( 0,0,0,0 ),0,0));
        add(
            scriptPanel,
            new GridBagConstraints(0,1,1,1,1,1,
                GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                new Insets( 0,4,4,4 ),0,0));
        scriptPanel.add(
            scriptLabel,
            new GridBagConstraints(0,1,1,1,0,0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets( 5,0,2,0 ),0,0));
        // gridy, not the order of add calls, decides placement: the buttons are row 0, the label
        // row 1 and the editor row 2.
        scriptPanel.add(
            buttonPanel,
            new GridBagConstraints(0,0,1,1,1,0,
                GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                new Insets( 0,0,0,0 ),0,0));
        buttonPanel.add(
            loadButton,
            new GridBagConstraints(0,0,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 0,0,0,8 ),0,0));
        buttonPanel.add(
            saveButton,
            new GridBagConstraints(1,0,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 0,0,0,8 ),0,0));
        scriptPanel.add(
            scriptScrollPane,
            new GridBagConstraints(0,2,1,1,1,1,
                GridBagConstraints.CENTER,GridBagConstraints.BOTH,
                new Insets( 0,0,0,0 ),0,0));
        // The spacer in column 4 has weightx 1, pushing the load, save and edit buttons in columns
        // 0 to 2 to the left edge.
        buttonPanel.add(
            spacerLabel,
            new GridBagConstraints(4,0,1,1,1,0,
                GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                new Insets( 0,0,0,0 ),0,0));
        buttonPanel.add(
            editButton,
            new GridBagConstraints(2,0,1,1,0,0,
                GridBagConstraints.CENTER,GridBagConstraints.NONE,
                new Insets( 0,0,0,8 ),0,0));
        settingsPanel.add(
            descriptionLabel,
            new GridBagConstraints(0,0,1,1,0,0,
                GridBagConstraints.WEST,GridBagConstraints.NONE,
                new Insets( 0,0,0,0 ),0,0));
        // The description field spans columns 1 to 3 and takes the spare width of row 0.
        settingsPanel.add(
            descriptionField,
            new GridBagConstraints(1,0,3,1,1,0,
                GridBagConstraints.CENTER,GridBagConstraints.HORIZONTAL,
                new Insets( 0,0,0,0 ),0,0));
    }

    protected void addListeners()
    {
        loopsSpinner.getDocument().addDocumentListener(this);
        threadsSpinner.getDocument().addDocumentListener(this);
        scriptEditor.addChangeListener(this);
        descriptionField.getDocument().addDocumentListener(this);
    }

    /**
     * A later call replaces the earlier listener rather than adding a second one.
     */
    void setChangeListener(ActionListener listener)
    {
        changeListener = listener;
    }

    /**
     * The listener receives a null event, so it must not read its argument.
     */
    protected void notifyChanged()
    {
        if(changeListener != null) {
            changeListener.actionPerformed(null);
        }
    }

    /**
     * Inserts, removals and attribute changes in the description, threads and loops documents all
     * end up here.
     */
    public void insertUpdate(DocumentEvent event)
    {
        notifyChanged();
    }

    public void removeUpdate(DocumentEvent event)
    {
        notifyChanged();
    }

    public void changedUpdate(DocumentEvent event)
    {
        notifyChanged();
    }

    /**
     * The scroll pane is made opaque when editing is off and transparent when it is on; invalidate
     * and repaint make the change show at once.
     */
    public void setEditingEnabled(boolean state)
    {
        descriptionField.setEnabled(state);
        loopsSpinner.setEnabled(state);
        modeCombo.setEnabled(state);
        threadsSpinner.setEnabled(state);
        scriptEditor.setEditable(state);
        scriptEditor.getComponent().setEnabled(state);
        scriptScrollPane.setOpaque(!state);
        loadButton.setEnabled(state);
        saveButton.setEnabled(state);
        editButton.setEnabled(state);
        invalidate();
        repaint();
    }

    /**
     * Worked case: with FileEntryDialog.mode 0 and editable true, editing becomes false, every
     * control is disabled and the scroll pane turns opaque; with any other mode, editing simply
     * equals editable.
     */
    public void loadItem(ScriptDefinition definition, boolean editable)
    {
        int mode = FileEntryDialog.mode;
        boolean editing;
        if(definition != null) {
            editing = editable;
            if(mode == 0)
                editing = !editing;
        }
        else
            editing = false;
        descriptionField.setEnabled(editing);
        loadButton.setEnabled(editing);
        saveButton.setEnabled(editing);
        threadsSpinner.setEnabled(editing);
        loopsSpinner.setEnabled(editing);
        modeCombo.setEnabled(editing);
        editButton.setEnabled(editing);
        scriptEditor.setEditable(editing);
        scriptEditor.getComponent().setEnabled(editing);
        // In mode 0 opacity follows the inverse of editing; in other modes it follows editing
        // directly.
        scriptScrollPane.setOpaque(mode == 0 ? !editing : editing);
        // Only in mode 0 are the fields filled; threadsSpinner receives the loops value and
        // loopsSpinner the retries value, and saveItem reads them back the same way, so a load
        // then save keeps each value in place.
        if(mode == 0)
        {
            if(definition != null)
            {
                descriptionField.setText(definition.getTitle());
                threadsSpinner.setValue(definition.getLoops());
                loopsSpinner.setValue(definition.getRetries());
                modeCombo.setSelectedIndex(definition.isActive() ? 1 : 0);
                scriptEditor.setText(definition.getContent());
                scriptEditor.setCaretPosition(0);
                return;
            }
            // A null definition in mode 0 blanks the fields and resets the combo to index 0, then
            // falls through to clear the editor.
            descriptionField.setText("");
            threadsSpinner.setText("");
            loopsSpinner.setText("");
            modeCombo.setSelectedIndex(0);
        }
        // Reached for a null definition in mode 0 and for every definition in other modes; in
        // those modes the description, spinners and combo keep whatever they held before.
        scriptEditor.setText("");
    }

    public void editorChanged(TextEditorEvent event)
    {
        notifyChanged();
    }

    public TextEditor getScriptEditor()
    {
        return scriptEditor;
    }

    /**
     * The definition must be non-null; every one of its five fields is overwritten from the
     * controls.
     */
    public void saveItem(ScriptDefinition definition)
    {
        definition.setTitle(descriptionField.getText());
        definition.setLoops((int) threadsSpinner.getValue());
        definition.setRetries((int) loopsSpinner.getValue());
        definition.setActive(modeCombo.getSelectedIndex() == 1);
        definition.setContent(scriptEditor.getText());
    }

    void onModeChanged(ActionEvent event)
    {
        // Only events whose source is the mode combo trigger a change notification.
        if(event.getSource() == modeCombo)
            notifyChanged();
    }

    void onOpenScript(ActionEvent event)
    {
        // A null file from the browse helper skips reading.
        File file = LoadTestModule.browseScriptOpen();
        if(file != null)
        {
            try
            {
                String text = ServerStudioUtils.readString(file);
                scriptEditor.setText(text);
            }
            catch(IOException e)
            {
                // On a read failure the editor keeps its previous text, and the message combines
                // the file path with the exception message.
                JOptionPane.showMessageDialog(this, new StringBuffer().append(decryptString("")).append(file.getAbsolutePath()).append(decryptString("")).append(e.getMessage()).toString());
            }
        }
    }

    void onSaveScript(ActionEvent event)
    {
        File file = LoadTestModule.browseScriptSave();
        if(file != null)
        {
            try
            {
                // PrintStream does not throw on write errors but records them, so checkError is
                // read after closing and turned into an IOException to reach the same error dialog
                // as an open failure.
                FileOutputStream fstream = new FileOutputStream(file);
                PrintStream pstream = new PrintStream(fstream);
                pstream.print(scriptEditor.getText());
                pstream.close();
                fstream.close();
                if(pstream.checkError())
                    throw new IOException("Write error");
            }
            catch(IOException e)
            {
                JOptionPane.showMessageDialog(this, new StringBuffer().append(decryptString("")).append(file.getAbsolutePath()).append(decryptString("")).append(e.getMessage()).toString());
            }
        }
    }

    void onEdit(ActionEvent event)
    {
        // The current form contents are copied into a fresh definition, so the definition passed
        // to loadItem is not touched here.
        ScriptDefinition def = new ScriptDefinition();
        saveItem(def);
        Vector items = def.findSections();
        // The same items Vector is handed to editEntries and, when it returns true, to
        // rewriteText, which rebuilds the script text from it.
        boolean accept = FileEntryDialog.editEntries(items, StudioApplication.getCurrentFrame());
        if(accept)
        {
            def.rewriteText(items);
            scriptEditor.setText(def.getContent());
            // The rewritten text is pushed back into the editor and the owner is told the item
            // changed; a cancelled dialog leaves the editor as it was.
            notifyChanged();
        }
    }

    // Decodes an obfuscated string literal.
    private static String decryptString(String s)
    {
        // Each character is XORed with one of five keys chosen by its index mod 5, so index 5
        // reuses the key of index 0; the result has the input's length, and applying the method
        // twice returns the original text.
        char[] chars = s.toCharArray();
        int length = chars.length;
        int i = 0;
        while (i < length) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 92;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 106;
                    break;
            }
            chars[i] = (char)(chars[i] ^ key);
            i++;
        }
        return new String(chars);
    }
}
