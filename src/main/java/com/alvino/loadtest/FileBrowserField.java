package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.JFileChooserExt;
import com.alvino.ifxstudio.util.SingleBevelBorder;
import com.alvino.ifxstudio.util.UnfocusableButton;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.filechooser.FileFilter;

/**
 * A file path field with a browse button.  The button opens a file chooser
 * restricted to files with the extension given to the constructor and stores
 * the selected path in the field.
 */
public class FileBrowserField extends JPanel {

    SingleBevelBorder raisedBorder = SingleBevelBorder.createRaisedBorder();
	private String extension = decryptString("");
	private File currentDirectory = Folders.get(Folders.STUDIO_DATA_STAGE);

	GridBagLayout layout = new GridBagLayout();
	JTextField pathField = new JTextField();
	UnfocusableButton browseButton = new UnfocusableButton();
	Border fieldBorder;

    /**
     * Create the FileBrowserField for files with the given extension
     */
    public FileBrowserField( String fileExtension ) {
        try {
			extension = fileExtension;
            initComponents();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

	private void initComponents() throws Exception {

		// Create border for browser field
		fieldBorder =
			BorderFactory.createEmptyBorder(1,1,1,1);

		// Create and initialize JTextField
		pathField.setBorder(fieldBorder);
		pathField.setMargin( new Insets( 2,0,0,0 ) );
		pathField.setText( decryptString("") );

		setLayout(layout);

		browseButton.setBorder(raisedBorder);
		browseButton.setText( decryptString("") );
		browseButton.addActionListener(new ActionForwarder(this));

		add(
			pathField,
			new GridBagConstraints(0,0,1,1,1,1,
                GridBagConstraints.WEST,GridBagConstraints.BOTH,
                new Insets(0,0,0,0),0,0));

		add(
			browseButton,
			new GridBagConstraints(1,0,1,1,0,1,
                GridBagConstraints.CENTER,GridBagConstraints.VERTICAL,
				new Insets(0,0,0,0),0,0));
	}

	/**
	 *	Set specified path in the field.
     * @param path string path
     */
	public void setPath(String path) {
		pathField.setText(path);
	}

	/**
	 * Return the path currently saved in the field.
	 * @return path string path
	 */
	public String getPath() {
		return pathField.getText();
	}

	/**
	 * Invoked when the browse button is pressed.
	 * @param event action event
	 */
	void onBrowse(ActionEvent event) {

		String ext = extension.toUpperCase();
		JFileChooser browser = new JFileChooserExt(currentDirectory);
		browser.setSelectedFile(new File(getPath()));
		browser.setDialogTitle(decryptString("") + ext + decryptString(""));

		ExtensionFileFilter defaultFilter =
			new ExtensionFileFilter(ext + decryptString("") +
				extension +"", extension);
		browser.addChoosableFileFilter(defaultFilter);

		ExtensionFileFilter allFilter =
			new ExtensionFileFilter(decryptString(""), decryptString(""));
		browser.addChoosableFileFilter(allFilter);

		browser.setFileFilter(defaultFilter);

		if (browser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {

			File selectedFile = browser.getSelectedFile();
			FileFilter selectedFilter = browser.getFileFilter();

			// Store selected directory for next browse call
			currentDirectory = browser.getCurrentDirectory();

			// Append the selected filter's extension to the file name
			if (selectedFile.getName().indexOf("") < 0 &&
				selectedFilter instanceof ExtensionFileFilter) {

				ExtensionFileFilter match =
					(ExtensionFileFilter) selectedFilter;
				selectedFile = new File(selectedFile.getAbsolutePath() +
					"" + match.getExtension());
			}

			// Save the path in the text field
			setPath(selectedFile.getAbsolutePath());
		}
	}

	/**
	 * Decodes an obfuscated string literal.
	 */
	private static String decryptString(String s) {
		char[] chars = s.toCharArray();
		int length = chars.length;
		int i = 0;
		while (i < length) {
			int key;
			switch (i % 5) {
				case 0:
					key = 71;
					break;
				case 1:
					key = 6;
					break;
				case 2:
					key = 64;
					break;
				case 3:
					key = 99;
					break;
				default:
					key = 120;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
			i++;
		}
		return new String(chars);
	}
}
