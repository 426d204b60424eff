/*
 * Shows a block of text in a scrollable area, with a message label above it and an OK button
 * below. showText is the entry point: it builds a modal dialog on the studio's current frame,
 * copies the buffer into the text area and shows it. OK is wired through a listener object that
 * receives the dialog, and onCloseClicked hides it.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.util.SSJEDialog;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TextViewDialog extends SSJEDialog
{
  JPanel mainPanel = new JPanel();
  GridBagLayout layout = new GridBagLayout();
  JButton okButton = new JButton();
  JLabel messageLabel = new JLabel();
  JScrollPane scrollPane = new JScrollPane();
  JTextArea textArea = new JTextArea();

  /**
   * pack sizes the window around the main panel's 600 by 400 preferred size. An error from
   * initComponents is printed and skips packing and centering.
   */
  public TextViewDialog(Frame frame, String title, boolean modal)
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

  public TextViewDialog()
  {
    // The no-argument form has no owner frame and is not modal.
    this(null, "", false);
  }

  void initComponents() throws Exception
  {
    mainPanel.setLayout(layout);
    okButton.setText(decodeText(""));
    okButton.addActionListener(new ForwardCloseListener(this));
    messageLabel.setText(decodeText(""));
    textArea.setText(decodeText(""));
    mainPanel.setMinimumSize(new Dimension(300, 200));
    mainPanel.setPreferredSize(new Dimension(600, 400));

    getContentPane().add(mainPanel);
    // The label sits in row 0, the scroll pane in row 2 taking all spare space both ways, and OK
    // is centered in row 3. Row 1 holds nothing, so it takes no height.
    mainPanel.add(okButton,
                  new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.NONE,
                                         new Insets(0, 8, 8, 8), 0, 0));
    mainPanel.add(messageLabel,
                  new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                                         GridBagConstraints.WEST,
                                         GridBagConstraints.NONE,
                                         new Insets(8, 8, 8, 8), 0, 0));
    mainPanel.add(scrollPane,
                  new GridBagConstraints(0, 2, 1, 1, 1.0, 1.0,
                                         GridBagConstraints.CENTER,
                                         GridBagConstraints.BOTH,
                                         new Insets(0, 8, 8, 8), 0, 0));
    scrollPane.getViewport().add(textArea, null);
  }

  /**
   * The text must not be null. Its contents are copied when this is called, so later appends are
   * not shown. Because the dialog is modal, setVisible blocks until it is hidden.
   */
  public static void showText(StringBuffer text)
  {
    TextViewDialog dlg =
        new TextViewDialog(StudioApplication.getCurrentFrame(),
                           decodeText(""), true);
    dlg.textArea.setText(text.toString());
    dlg.setVisible(true);
  }

  void onCloseClicked(ActionEvent evt)
  {
    setVisible(false);
  }

  /**
   * Each character is XORed with one of five keys chosen by its index modulo 5, so index 6 takes
   * the case 1 key. checkBounds alternates a length check with one transform step.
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
          key = 105;
          break;
        case 1:
          key = 6;
          break;
        case 2:
          key = 88;
          break;
        case 3:
          key = 7;
          break;
        default:
          key = 49;
        }

        buffer[index] = (char)(current ^ key);

        index++;

        checkBounds = true;
      }
    }
  }
}
