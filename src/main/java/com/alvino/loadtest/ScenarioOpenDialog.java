/*
 * Dialog that creates a load-test settings document either from database objects handed in
 * beforehand or from a file path the user enters. The constructor builds the layout, attaches
 * listener objects that receive the dialog to the buttons and radios, and then packs and centers
 * it. Callers set the source and target objects before showing it. OK then either builds an
 * AppSettings from those objects or loads one from the path, adding it to the current workspace
 * when LoadTestModule.betaShouldAddDoc allows. The exclusive radio pair decides which branch OK
 * takes and whether the path field and Browse button are enabled.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.border.Border;

public class ScenarioOpenDialog extends SSJEDialog
{
  String scenarioPath = "";
  /**
   * Database objects for database mode; a null one is simply not applied to the new document.
   */
  DatabaseObject sourceObject;
  DatabaseObject targetObject;
  JPanel topPanel = new JPanel();
  GridBagLayout topLayout = new GridBagLayout();
  ButtonGroup modeGroup = new ButtonGroup();
  JPanel buttonPanel = new JPanel();
  GridBagLayout buttonLayout = new GridBagLayout();
  JButton okButton = new JButton();
  JButton cancelButton = new JButton();
  JButton helpButton = new JButton();
  GridBagLayout contentLayout = new GridBagLayout();
  Border etchedBorder;
  JTextField pathField = new JTextField();
  JButton browseButton = new JButton();
  JRadioButton fileRadio = new JRadioButton();
  JRadioButton databaseRadio = new JRadioButton();
  GridBagLayout radioLayout = new GridBagLayout();
  JPanel radioPanel = new JPanel();

  /**
   * An exception from initComponents is printed and skips pack and centering, so construction
   * itself still completes.
   */
  public ScenarioOpenDialog(Frame frame, String title, boolean modal)
  {
    super(frame, title, modal);
    try
    {
      initComponents();
      pack();
      setLocationRelativeTo(null);
    }
    catch(Exception ex)
    {
      ex.printStackTrace();
    }
  }

  public ScenarioOpenDialog()
  {
    // The no-argument form parents the dialog on the studio's current frame and makes it modal.
    this(StudioApplication.getCurrentFrame(), decodeText(""), true);
  }

  void initComponents() throws Exception
  {
    // The Browse button defaults to 83 by 22 pixels. With Windows large fonts it becomes 120 wide
    // and takes the field height plus 4, so a field height of 24 gives 120 by 28.
    int h = 22;
    int w = 83;
    if(GUIDefaults.isWindowsLargeFont())
    {
      h = GUIDefaults.getFieldHeight() + 4;
      w = 120;
    }
    etchedBorder =
        BorderFactory.createEtchedBorder(Color.white,
                                         new Color(165, 163, 151));
    topPanel.setLayout(topLayout);
    setSize(400, 260);
    setLocationRelativeTo(null);
    buttonPanel.setLayout(buttonLayout);
    helpButton.setText(decodeText(""));
    StudioApplication.assignHelpTopicID(helpButton,
                                        decodeText(""));
    helpButton.addActionListener(StudioApplication.createHelpEventListener());
    okButton.setText(decodeText(""));
    okButton.addActionListener(new ForwardOkListener(this));
    cancelButton.setText(decodeText(""));
    cancelButton.addActionListener(new ForwardCancelListener(this));
    getContentPane().setLayout(contentLayout);
    browseButton.setMinimumSize(new Dimension(w, h));
    browseButton.setPreferredSize(new Dimension(w, h));
    browseButton.setText(decodeText(""));
    browseButton.addActionListener(new ForwardBrowseListener(this));
    fileRadio.setToolTipText("");
    // File mode starts selected, which matches the path field and Browse button being enabled by
    // default.
    fileRadio.setSelected(true);
    fileRadio.setText(decodeText(""));
    fileRadio.addActionListener(new ForwardFileRadioListener(this));
    databaseRadio.setText(decodeText(""));
    databaseRadio.addActionListener(new ForwardDatabaseRadioListener(this));
    radioPanel.setLayout(radioLayout);
    radioPanel.setBorder(BorderFactory.createEtchedBorder());
    // topPanel fills the content pane. Inside it, the radio panel fills row 0 across two columns
    // and the button row sits in row 3 with a 20 pixel top gap. In the radio panel the two radios
    // stack in column 0, and row 2 holds the indented path field, which takes all extra width,
    // beside the Browse button.
    getContentPane().add(topPanel,
                         new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.BOTH,
                                                new Insets(8, 8, 0, 8), 0, 1));
    topPanel.add(buttonPanel,
                 new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.HORIZONTAL,
                                        new Insets(20, 0, 0, 0), 0, 0));
    buttonPanel.add(okButton,
                    new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(8, 8, 8, 8), 0, 0));
    buttonPanel.add(cancelButton,
                    new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(8, 8, 8, 8), 0, 0));
    buttonPanel.add(helpButton,
                    new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0,
                                           GridBagConstraints.CENTER,
                                           GridBagConstraints.NONE,
                                           new Insets(8, 8, 8, 8), 0, 0));
    topPanel.add(radioPanel,
                 new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
                                        GridBagConstraints.CENTER,
                                        GridBagConstraints.BOTH,
                                        new Insets(0, 0, 0, 0), 0, 0));
    radioPanel.add(databaseRadio,
                   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 12, 12, 8), 0, 0));
    radioPanel.add(fileRadio,
                   new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 12, 0, 8), 0, 0));
    radioPanel.add(pathField,
                   new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                          GridBagConstraints.WEST,
                                          GridBagConstraints.HORIZONTAL,
                                          new Insets(4, 32, 8, 8), 0, 0));
    radioPanel.add(browseButton,
                   new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                                          GridBagConstraints.CENTER,
                                          GridBagConstraints.NONE,
                                          new Insets(0, 0, 0, 8), 0, 0));
    // One group for both radios makes selecting one clear the other.
    modeGroup.add(databaseRadio);
    modeGroup.add(fileRadio);
  }

  /**
   * Hides the dialog without creating any document.
   */
  void onCancel(ActionEvent e)
  {
    setVisible(false);
  }

  void onBrowse(ActionEvent e)
  {
    // A null result, such as a cancelled chooser, leaves the current path text untouched.
    File file = LoadTestModule.browseScenarioOpen();
    if(file != null)
      pathField.setText(file.getAbsolutePath());
  }

  void onOk(ActionEvent e)
  {
    // flowFlag is read once. Only when it is 0 does OK create anything; any other value returns at
    // the check below without a document.
    int flowFlag = FileEntryDialog.flowFlag;
    if(flowFlag == 0)
    {
      // Database mode: if ScenarioLibrary.isAvailable returns false, the dialog stays open and
      // nothing is created.
      if(databaseRadio.isSelected())
      {
        if(!ScenarioLibrary.isAvailable())
          return;
        AppSettings doc = new AppSettings();
        try
        {
          // Source and target are each copied onto the new document only when non-null; with a
          // source but no target, only setSourceObject runs.
          boolean _shouldOpen = this.sourceObject != null;
          if(flowFlag == 0)
          {
            if(_shouldOpen)
              doc.setSourceObject(this.sourceObject);
            _shouldOpen = targetObject != null;
          }
          if(_shouldOpen)
            doc.setTargetObject(targetObject);

          // The document joins the current workspace only if LoadTestModule.betaShouldAddDoc
          // returns true; otherwise it is not added anywhere.
          if(LoadTestModule.betaShouldAddDoc())
            StudioApplication.getCurrentWorkspace().addDocument(doc);
        }
        catch(Exception ex)
        {
          // A failure while applying the objects or adding the document is reported with the
          // exception message. The dialog is hidden afterwards in either case, unlike the file
          // branch.
          JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(),
                                        decodeText("")
                                            + ex.getMessage(),
                                        decodeText(""),
                                        JOptionPane.ERROR_MESSAGE);
        }
        setVisible(false);
        if(flowFlag == 0)
          return;
      }
    }
    // File mode continues here; trimming means a path made only of spaces counts as empty.
    String filePath = pathField.getText().trim();
    // Require a path, then open it in a new document.
    if(flowFlag != 0)
      return;
    // An empty path shows an error and leaves the dialog open for correction.
    if(filePath.length() == 0)
    {
      JOptionPane.showMessageDialog(this,
                                    decodeText(""),
                                    decodeText(""),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    AppSettings doc = new AppSettings();
    try
    {
      // load runs before the document is added, so a file that fails to load never reaches the
      // workspace.
      doc.load(filePath);
      if(flowFlag != 0)
        return;
      if(LoadTestModule.betaShouldAddDoc())
        StudioApplication.getCurrentWorkspace().addDocument(doc);
      // Hiding happens only after a successful load; on an exception the dialog stays open behind
      // the error message.
      setVisible(false);
    }
    catch(Exception ex)
    {
      JOptionPane.showMessageDialog(this,
                                    decodeText("")
                                        + ex.getMessage(),
                                    decodeText(""),
                                    JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * The path field and Browse button are enabled exactly when file mode is selected, since only
   * that mode reads the path.
   */
  void updateFieldState()
  {
    boolean state = fileRadio.isSelected();
    pathField.setEnabled(state);
    browseButton.setEnabled(state);
  }

  void onFileRadioChanged(ActionEvent e)
  {
    updateFieldState();
  }

  void onDatabaseRadioChanged(ActionEvent e)
  {
    updateFieldState();
  }

  /**
   * Must be called before OK to take effect in database mode; passing null leaves that side unset.
   */
  void setSourceObject(DatabaseObject obj)
  {
    this.sourceObject = obj;
  }

  void setTargetObject(DatabaseObject obj)
  {
    this.targetObject = obj;
  }

  /**
   * Same position-keyed XOR as the other helpers but with its own five keys: character i is XORed
   * with the key for i % 5, so index 3 takes the case 3 key, and the result keeps the input's
   * length.
   */
  private static String decodeText(String str)
  {
    char[] buffer = str.toCharArray();
    int length = buffer.length;
    int index = 0;
    boolean checkBounds = true;

    while (true)
    {
      if (checkBounds)
      {
        if (index >= length)
          return new String(buffer);
        else
          checkBounds = false;
      }
      else
      {
        char current = buffer[index];
        char key;
        switch (index % 5)
        {
        case 0:
          key = 114;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 42;
          break;
        default:
          key = 73;
        }

        buffer[index] = (char)(current ^ key);

        index++;

        checkBounds = true;
      }
    }
  }
}
