package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.GrayOutTextField;
import com.alvino.ifxstudio.util.JFileChooserExt;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

public class FileEntryDialog
    extends SSJEDialog
    implements DocumentListener {
  /** The collection of file entries */
  Vector entries = new Vector();

  /** the table model */
  RecordTableModel tableModel = new RecordTableModel(entries);

  /**
   * The model used for the type choice.
   */
  DefaultComboBoxModel typeChoiceModel = new DefaultComboBoxModel(
      new String[] {
      decode(""), decode("")});

  /**
   * Defines whether the editor is loading the data from a model.
   */
  private boolean refreshing;

  /** The last selected row */
  private int lastSelectedRow = -1;

  /**
   * Stores whether the dialog has been accepted.
   */
  private boolean accepted;

  DefaultListModel previewModel = new DefaultListModel();
  JPanel mainPanel = new JPanel();
  GridBagLayout mainLayout = new GridBagLayout();
  JPanel tablePanel = new JPanel();
  JScrollPane tableScroll = new JScrollPane();
  GridBagLayout tableLayout = new GridBagLayout();
  JTable table = new JTable();
  JPanel fieldsPanel = new JPanel();
  GridBagLayout fieldsLayout = new GridBagLayout();
  JLabel nameLabel = new JLabel();
  GrayOutTextField nameField = new GrayOutTextField();
  Border panelBorder;
  JLabel pathLabel = new JLabel();
  GrayOutTextField pathField = new GrayOutTextField();
  JButton browseButton = new JButton();
  JLabel typeLabel = new JLabel();
  JComboBox typeCombo = new JComboBox();
  JLabel previewLabel = new JLabel();
  JButton reloadButton = new JButton();
  JButton addButton = new JButton();
  JButton removeButton = new JButton();
  JLabel emptyLabel = new JLabel();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JScrollPane previewScroll = new JScrollPane();
  JList previewList = new JList();

  /**
   * Defines whether the application is currently handling a selection in the
   * list.
   */
  private boolean handlingSelection;

  /**
   * Defines whether the application is currently deleting a cell.
   */
  private boolean deleting;
  JButton helpButton = new JButton();

  /**
   * Constructs the file entry dialog using the parent frame as information.
   * @param parent the parent frame to connect to
   * @param title the title of the dialog to display
   * @param modal whether the dialog should be modal or not
   */
  public FileEntryDialog(final Frame parent, final String title,
      final boolean modal) {
    super(parent, title, modal);

    try {
      initComponents();

      pack();
      setSize(new Dimension(430, 400));
      setLocationRelativeTo(null);
      addListeners();
    }
    catch (final Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Constructs the dialog with a null frame.
   */
  public FileEntryDialog() {
    this(null, "", false);
  }

  /**
   * initializes the dialogs components
   * @throws Exception if there is a problem initializing the components.
   */
  void initComponents() throws Exception {
    int fieldHeight = 20;
    int buttonHeight = 22;

    if (GUIDefaults.isWindowsLargeFont()) {
      fieldHeight = GUIDefaults.getFieldHeight();
      buttonHeight = fieldHeight + 5;
    }

    table.setRowHeight(GUIDefaults.getTableRowHeight(fieldHeight));

    // assign the help
    StudioApplication.assignHelpTopicID(helpButton,
        decode(""));
    helpButton.addActionListener(StudioApplication.createHelpEventListener());

    // create the panel border
    panelBorder = BorderFactory.createCompoundBorder(
        BorderFactory.createEtchedBorder(Color.white,
            new Color(165, 163, 151)), BorderFactory.createEmptyBorder(4, 4, 4,
        4));

    // setup the main panel
    mainPanel.setLayout(mainLayout);
    tablePanel.setLayout(tableLayout);

    // initialize the table
    table.setModel(tableModel);
    tableScroll.setMinimumSize(new Dimension(24, 56));

    // initialize the fields panel.
    fieldsPanel.setLayout(fieldsLayout);
    nameLabel.setText(decode(""));
    nameField.setMinimumSize(new Dimension(100, fieldHeight));
    nameField.setPreferredSize(new Dimension(100, fieldHeight));
    nameField.setEnabled(false);
    fieldsPanel.setBorder(panelBorder);
    pathLabel.setText(decode(""));
    browseButton.setEnabled(false);
    browseButton.setMinimumSize(new Dimension(24, buttonHeight));
    browseButton.setPreferredSize(new Dimension(24, buttonHeight));
    browseButton.setText(decode(""));
    browseButton.addActionListener(new BrowseForwarder(this));
    typeLabel.setText(decode(""));
    typeCombo.setEnabled(false);
    typeCombo.setModel(typeChoiceModel);
    typeCombo.addActionListener(new FieldEditedForwarder(this));
    previewLabel.setText(decode(""));
    reloadButton.setEnabled(false);
    reloadButton.setText(decode(""));
    reloadButton.addActionListener(new ReloadPreviewForwarder(this));

    // initialize the left buttons
    addButton.setText(decode(""));
    addButton.addActionListener(new AddEntryForwarder(this));
    removeButton.setEnabled(false);
    removeButton.setText(decode(""));
    removeButton.addActionListener(new RemoveEntryForwarder(this));
    emptyLabel.setText(" ");

    // initialize the buttons panel
    buttonPanel.setLayout(buttonLayout);
    okButton.setText(decode(""));
    okButton.addActionListener(new OkForwarder(this));
    cancelButton.setText(decode(""));
    cancelButton.addActionListener(new CancelForwarder(this));
    previewList.setEnabled(false);
    previewList.setModel(previewModel);
    previewScroll.setMinimumSize(new Dimension(0, 80));
    previewScroll.setPreferredSize(new Dimension(0, 80));
    pathField.setEnabled(false);
    helpButton.setText(decode(""));

    this.getContentPane().add(mainPanel);
    mainPanel.add(tablePanel, new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(4, 4, 0,
        4), 0,
        0));
    tablePanel.add(tableScroll, new GridBagConstraints(0, 1, 0, 0, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0,
        0), 0,
        0));
    tablePanel.add(addButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    tablePanel.add(removeButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(4, 4, 4, 4), 0, 0));
    tablePanel.add(emptyLabel, new GridBagConstraints(2, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 0, 0), 0, 0));
    mainPanel.add(fieldsPanel, new GridBagConstraints(0, 1, 2, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(4, 4, 0, 4), 0, 0));
    tableScroll.getViewport().add(table, null);
    fieldsPanel.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 4), 0, 0));
    fieldsPanel.add(nameField, new GridBagConstraints(1, 0, 2, 1, 1.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(pathLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 4), 0, 0));
    fieldsPanel.add(pathField, new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(browseButton, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(typeCombo, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(previewLabel, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 4, 0), 0, 0));
    fieldsPanel.add(reloadButton, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0));
    fieldsPanel.add(previewScroll, new GridBagConstraints(1, 3, 2, 2, 1.0, 1.0,
        GridBagConstraints.CENTER, GridBagConstraints.BOTH,
        new Insets(0, 0, 0, 0), 0,
        0));
    mainPanel.add(buttonPanel, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        new Insets(8, 4, 8, 0), 0, 0));
    buttonPanel.add(okButton, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 4), 0, 0));
    buttonPanel.add(helpButton, new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.WEST, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 5), 0, 0));
    buttonPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
        GridBagConstraints.CENTER, GridBagConstraints.NONE,
        new Insets(0, 5, 0, 4), 0, 0));
    previewScroll.getViewport().add(previewList, null);

    // bump the shared counter when the settings flag is set
    if (AppSettings.active) {
      mode++;
    }
  }

  private void addListeners() {
    table.getSelectionModel().addListSelectionListener(
        new SelectionForwarder(this));

    nameField.getDocument().addDocumentListener(this);
    pathField.getDocument().addDocumentListener(this);

    // refine the column widths
    final TableColumnModel cols = table.getColumnModel();
    cols.getColumn(0).setPreferredWidth(60);
    cols.getColumn(1).setPreferredWidth(50);
  }

  /**
   * Sets the collection of vectors to be used by the table.
   * @param list the vector to set
   */
  public void setEntries(final Vector list) {
    entries.clear();

    for (int i = 0, isize = list.size(); i < isize; i++) {
      LoadFile file = (LoadFile) list.get(i);

      entries.add(new LoadFile(file));
    }

    tableModel.fireTableDataChanged();

    // refresh the selection
    if (tableModel.getRowCount() > 0) {
      lastSelectedRow = 0;
      table.setRowSelectionInterval(0, 0);
      refreshFields();
    }
  }

  /**
   * Called to get the entries defined in the dialog.
   * @param list the vector to fill
   */
  public void getEntries(final Vector list) {
    list.clear();

    for (int i = 0, isize = entries.size(); i < isize; i++) {
      LoadFile file = (LoadFile) entries.get(i);

      list.add(new LoadFile(file));
    }
  }

  /**
   * edits the list of edits.
   * @param files the entries to edit
   * @param parent the parent frame
   * @return true if the dialog was accepted, or false otherwise.
   */
  public static boolean editEntries(final Vector files, final Frame parent) {
    FileEntryDialog dlg = new FileEntryDialog(parent,
        decode(""), true);

    // set the entries
    dlg.setEntries(files);

    // show the dialog
    dlg.setVisible(true);

    // check if we need to get the selected entries
    if (dlg.accepted) {
      dlg.getEntries(files);

      return true;
    }

    return false;
  }

  /**
   * Refreshes the fields based on the last value selected into the table.
   */
  protected void refreshFields() {
    refreshing = true;

    try {
      // determine if we are ready
      int rowid = table.getSelectedRow();

      if (rowid == -1) {
        // auto select the last row if possible.
        if (table.getRowCount() > 0) {
          rowid = lastSelectedRow;
        }
      }

      LoadFile file = (rowid < 0) ? null : tableModel
          .getRow(rowid);
      boolean enabled = file != null;

      // update the fields
      nameField.setEnabled(enabled);
      typeCombo.setEnabled(enabled);
      pathField.setEnabled(enabled);
      browseButton.setEnabled(enabled);
      previewList.setEnabled(enabled);
      reloadButton.setEnabled(enabled);

      if (!enabled) {
        nameField.setText("");
        typeCombo.setSelectedIndex(0);
        pathField.setText("");
        previewModel.clear();
        previewList.setModel(previewModel);

        return;
      }
      else {
        nameField.setText(file.getName());
        pathField.setText(file.getPath());
        typeCombo.setSelectedIndex(file.getMode());
      }

      // refresh the preview
      loadPreview();
    }
    finally {
      refreshing = false;
    }
  }

  /**
   * Validates that the identifier is valid
   * @param name the name of the idnetifer
   * @return true of false
   */
  private boolean isValidIdentifier(final String name) {
    // make sure the length is valid
    int length = name.length();

    if (length == 0) {
      return false;
    }

    // make sure name is a valid JAVA identifier
    char ch = name.charAt(0);

    if (!Character.isJavaIdentifierStart(ch)) {
      return false;
    }

    for (int i = 1; i < name.length(); i++) {
      ch = name.charAt(i);

      if (!Character.isJavaIdentifierPart(ch)) {
        return false;
      }
    }

    return true;
  }

  /**
   * Validates the current field based contents.
   * @return true of false
   */
  protected boolean validateCurrent() {
    int rowid = table.getSelectedRow();

    // force the row to be selected using the last selected row.
    if (rowid == -1) {
      if (table.getRowCount() > 0) {
        rowid = lastSelectedRow;
      }
    }

    if (rowid == -1) {
      return true;
    }

    return validateEntry(rowid);
  }

  /**
   * Validates the entry being edited
   * @param rowid the row being edited
   * @return true or false
   */
  protected boolean validateEntry(final int rowid) {
    // first check that the identifier is valid
    String name = nameField.getText().trim();
    int length = name.length();

    if (length == 0) {
      JOptionPane.showMessageDialog(this,
          decode(""), decode(""),
          JOptionPane.ERROR_MESSAGE);
      nameField.requestFocus();

      return false;
    }

    // if the name is not a valid identifer, then repsond to the user
    if (isValidIdentifier(name)) {
      // ensure no duplicates occur
      for (int i = 0, isize = entries.size(); i < isize; i++) {
        if (i == rowid) {
          continue;
        }

        LoadFile file = (LoadFile) entries.get(i);

        if (name.equalsIgnoreCase(file.getName())) {
          JOptionPane.showMessageDialog(this, decode("")
              + file.getName().toUpperCase()
              + decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
          nameField.requestFocus();

          return false;
        }
      }
    }
    else {
      JOptionPane.showMessageDialog(this, decode(""), decode(""),
          JOptionPane.ERROR_MESSAGE);
      nameField.requestFocus();

      return false;
    }

    // next check that the path is valid
    String path = pathField.getText().trim();

    if (path.length() != 0) {
      File file = new File(path);

      if (!file.exists()) {
        JOptionPane.showMessageDialog(this,
            decode("") + file.getAbsolutePath()
                + decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
        pathField.requestFocus();

        return false;
      }
      else if (!file.canRead()) {
        JOptionPane.showMessageDialog(this,
            decode("") + file.getAbsolutePath()
                + decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
        pathField.requestFocus();

        return false;
      }
    }
    else {
      JOptionPane.showMessageDialog(this,
          decode(""), decode(""), JOptionPane.ERROR_MESSAGE);
      pathField.requestFocus();

      return false;
    }

    return true;
  }

  /**
   * Applies the modifications from editing the fields.
   * @return the result
   */
  protected boolean applyEdits() {
    // defer if we are refreshing the fields
    if (refreshing) {
      return false;
    }

    // determine if we are ready
    int rowid = table.getSelectedRow();

    if (rowid == -1) {
      // auto select the last row if possible.
      if (table.getRowCount() > 0) {
        rowid = lastSelectedRow;
      }
    }

    LoadFile file = tableModel.getRow(rowid);

    if (file == null) {
      return false;
    }

    file.setName(nameField.getText().trim());
    file.setMode(typeCombo.getSelectedIndex());
    file.setPath(pathField.getText().trim());
    tableModel.fireTableRowsUpdated(rowid, rowid);

    return true;
  }

  /**
   * called when the document is inserted into
   * @param event the evenet being fired
   */
  public void insertUpdate(final DocumentEvent event) {
    applyEdits();
  }

  /**
   * called when the document changes
   * @param event the event being fired
   */
  public void removeUpdate(final DocumentEvent event) {
    applyEdits();
  }

  /**
   * called when the document changes
   * @param event the event being fired
   */
  public void changedUpdate(final DocumentEvent event) {
    applyEdits();
  }

  /**
   * called when a field is edited
   * @param event the event being fired
   */
  void onFieldEdited(final ActionEvent event) {
    applyEdits();
  }

  /**
   * Called when the selection changed
   * @param event the event being fired
   */
  protected void onSelectionChanged(final ListSelectionEvent event) {
    // ignore events while handling a selection
    if (handlingSelection) {
      return;
    }

    try {
      handlingSelection = true;

      // get the selected entry
      int rowid = table.getSelectedRow();

      if (entries.size() == 0) {
        rowid = -1;
      }

      // update the enabled state of the buttons
      removeButton.setEnabled(rowid >= 0);

      // validate the row change
      if (lastSelectedRow != -1 && lastSelectedRow != rowid && !deleting
          && !validateEntry(lastSelectedRow)) {
        table.setRowSelectionInterval(lastSelectedRow, lastSelectedRow);
      }
      else {
        lastSelectedRow = rowid;
        refreshFields();
        nameField.requestFocus();
      }
    }
    finally {
      handlingSelection = false;
    }
  }

  /**
   * Called when a cell needs to be added to the table
   * @param event the event being fired
   */
  void onAddEntry(final ActionEvent event) {
    // ensure there are no duplicates
    if (table.getRowCount() > 0 && !validateEntry(lastSelectedRow)) {
      return;
    }

    LoadFile file = new LoadFile();
    int rowpos = entries.size();

    entries.add(file);
    tableModel.fireTableRowsInserted(rowpos, rowpos);
    table.setRowSelectionInterval(rowpos, rowpos);
  }

  /**
   * Called when the browse button is selected.
   * @param event the event being fired
   */
  void onBrowse(final ActionEvent event) {
    JFileChooser dlg = new JFileChooserExt(Folders
        .get(Folders.STUDIO_DATA_STAGE));

    dlg.setDialogTitle(decode(""));

    if (dlg.showOpenDialog(StudioApplication.getCurrentFrame()) == JFileChooser.APPROVE_OPTION) {
      File file = dlg.getSelectedFile();

      pathField.setText(file.getAbsolutePath());
      loadPreview();
    }
  }

  /**
   * Called when the reamove entry is called
   * @param event the event being fired
   */
  void onRemoveEntry(final ActionEvent event) {
    try {
      deleting = true;

      // remove the selected row
      int rowid = table.getSelectedRow();

      if (rowid >= 0) {
        int result = JOptionPane.showConfirmDialog(this,
            decode(""), decode(""), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

        if (result == JOptionPane.YES_OPTION) {
          entries.remove(rowid);
          tableModel.fireTableRowsDeleted(rowid, rowid);

          if (rowid >= entries.size()) {
            rowid--;
          }

          // reselect the last valid slot
          if (rowid >= 0 && table.getRowCount() > 0) {
            table.setRowSelectionInterval(rowid, rowid);
          }

          refreshFields();
        }
      }
    }
    finally {
      deleting = false;
    }
  }

  /**
   * sets the result of the entry to true then closes the application.
   * @param event the event being fired
   */
  void onOk(final ActionEvent event) {
    // validate the current entry
    if (!validateCurrent()) {
      return;
    }

    // the dialog is accepted
    accepted = true;

    // hide the form
    this.setVisible(false);
  }

  /**
   * Cancels the dialog
   * @param event the event being fired
   */
  void onCancel(final ActionEvent event) {
    accepted = false;

    this.setVisible(false);
  }

  /**
   * Loads the preview for the file.
   */
  void loadPreview() {
    // reset the model
    previewModel.clear();

    File file = new File(pathField.getText());

    if (!file.canRead()) {
      return;
    }

    RandomAccessFile fileStream = null;

    try {
      // open up the file
      fileStream = new RandomAccessFile(file, "r");

      // start reading the first twenty lines
      for (int i = 0; i < 20; i++) {
        // read in the line
        String line = fileStream.readLine();

        if (line == null) {
          break;
        }

        previewModel.addElement(line);
      }

      fileStream.close();
    }
    catch (IOException e) {
      // do nothing
    }
  }

  /**
   * Reloads the preview.
   * @param event the event being fired
   */
  void onReloadPreview(final ActionEvent event) {
    loadPreview();
  }

  /**
   * Decodes an encoded string constant by xoring each character with a
   * rotating key.
   * @param value the encoded string
   * @return the decoded string
   */
  private static String decode(final String value) {
    char[] chars = value.toCharArray();
    int length = chars.length;
    int i = 0;

    while (i < length) {
      int key;

      switch (i % 5) {
        case 0:
          key = 69;
          break;
        case 1:
          key = 42;
          break;
        case 2:
          key = 97;
          break;
        case 3:
          key = 122;
          break;
        default:
          key = 59;
          break;
      }

      chars[i] = (char) (chars[i] ^ key);
      i++;
    }

    return new String(chars);
  }

  static int mode;

  static int flowFlag;
}
