package com.alvino.loadtest;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.GUIDefaults;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.module.ModuleException;
import com.alvino.ifxstudio.api.module.StudioModule;
import com.alvino.ifxstudio.api.workspace.ApplicationListener;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioApplicationEvent;
import com.alvino.ifxstudio.api.workspace.StudioApplicationException;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;
import com.alvino.ifxstudio.util.ExtensionFileFilter;
import com.alvino.ifxstudio.util.JFileChooserExt;
import com.alvino.ifxstudio.util.ServerStudioUtils;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

/**
 * This class is the 'interface' into the module
 * of the LoadTest API
 */
public class LoadTestModule implements StudioModule, ApplicationListener
{
	static LoadTestModule instance;
	public static String moduleDirectory = "";

    public Icon moduleIcon;
	public Icon scenarioIcon;
	public Icon scenarioNewIcon;
	Action newScenarioAction;
	Action openScenarioAction;

	Action toolAction;

	private LoadTestExtension nodeExtension;
	static boolean isBeta = false;

	public LoadTestModule()
	{
		moduleIcon = IconLoader.loadIcon(decodeText(""));
		scenarioIcon = IconLoader.loadIcon(decodeText(""));
		scenarioNewIcon = IconLoader.loadIcon(decodeText(""));

		newScenarioAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				newScenario(e);
			}
		};

		openScenarioAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				openScenario(e);
			}
		};

		toolAction = new AbstractAction()
		{
			public void actionPerformed(ActionEvent e)
			{
				invokeTool(e);
			}
		};

		nodeExtension = new LoadTestExtension();

		instance = this;
	}

	/**
	 * This method is used to ascertain that the
	 * module is loaded properly. Return false
	 * to indicate to the Studio Application that
	 * the LoadTest module cannot be loaded.
	 */
	public boolean loaded() throws ModuleException
	{
		StudioApplication.getApplication().addApplicationListener(this);

		//add help
		StudioApplication.addHelpSet(ServerStudioUtils.getStudioModulePath(this) + decodeText(""));

        //add node extension to the hierachy tree
		moduleDirectory = ServerStudioUtils.getStudioModulePath(this);
        ExtensionManager.addNodeExtension(nodeExtension);

		//register library
		ScenarioLibrary.register();

		return true;
	}

	/**
	 * This method is invoked to enable or disable
	 * the module.
	 */
	public boolean setEnabled(boolean flag) throws ModuleException
	{
		return true;
	}

	public void workspaceCreated(StudioWorkspace workspace)
	{
		// add the tool action to a top-level menu
        JMenu toolsItem = workspace.getTopMenuItem(decodeText(""));
        if (toolsItem != null)
        {
            AbstractButton menuItem = toolsItem.insert(toolAction,4);
			menuItem.setText(decodeText(""));
			menuItem.setIcon(moduleIcon);
		}

		// add the scenario actions to submenus of another top-level menu
		JMenu newMenu = workspace.getTopMenuItem(decodeText(""));
		if (newMenu != null && newMenu.getItemCount() > 1)
		{
			for (int i = 0; i < newMenu.getItemCount(); i++)
			{
				JMenuItem menuItem = newMenu.getItem(i);
				if (menuItem == null) continue; // skip separator
				String itemText = menuItem.getText();
				if (itemText == null)
					continue;
				if (itemText.equalsIgnoreCase(decodeText("")))
				{
					menuItem = ((JMenu)menuItem).add(newScenarioAction);
					menuItem.setText(decodeText(""));
					menuItem.setIcon(scenarioNewIcon);
				}
				else if (itemText.equalsIgnoreCase(decodeText("")))
				{
					menuItem = ((JMenu)menuItem).add(openScenarioAction);
					menuItem.setText(decodeText(""));
					menuItem.setIcon(scenarioIcon);
					ExtensionManager.addFileOpenerExtension(new LoadTestFileOpener());
				}
			}
		}
	}

    public void workspaceClosing(StudioWorkspace workspace)
	{
	}

	public void applicationEventPerformed(StudioApplicationEvent evt) throws StudioApplicationException
    {
    }

	/**
	 * Add a new scenario document to the current
	 * workspace.
	 */
	public void newScenario(ActionEvent e)
	{
		if (!ScenarioLibrary.isAvailable())
			return;

		AppSettings scenario = new AppSettings();
		try
		{
			if (betaShouldAddDoc())
			{
				StudioApplication.getCurrentWorkspace().addDocument(scenario);
			}
		}
		catch (Exception ex)
		{
			String msg = decodeText("");
			if (GUIDefaults.currentLF != null && GUIDefaults.currentLF.equals(decodeText("")))
				msg += decodeText("");
			else
				msg += decodeText("")+ex.getMessage();

			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), msg, decodeText(""), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Select a scenario file to open
	 *
	 * @return	scenario file name
	 */
	public static File browseScenarioOpen()
	{
		JFileChooser fc = new JFileChooserExt(Folders.get(Folders.STUDIO_DATA_TASKS));
		fc.setDialogTitle(decodeText(""));
		ExtensionFileFilter defaultFilter = new ExtensionFileFilter(decodeText(""), decodeText(""));
		fc.addChoosableFileFilter(defaultFilter);
		fc.setFileFilter(defaultFilter);

		int retValue = fc.showOpenDialog(StudioApplication.getCurrentFrame());
		if (retValue == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			FileFilter filter = fc.getFileFilter();

			if (file.getName().indexOf("") < 0 && filter instanceof ExtensionFileFilter)
			{
				// add default extension of filter
				ExtensionFileFilter extfilter = (ExtensionFileFilter)filter;
				file = new File(file.getAbsolutePath() + "" + extfilter.getExtension());
			}
			return file;
		}
		return null;
	}

	/**
	 * Select a script file to open
	 *
	 * @return	script file name
	 */
	public static File browseScriptOpen()
	{
		JFileChooser fc = new JFileChooserExt(Folders.get(Folders.STUDIO_DATA_SCRIPTS));
		fc.setDialogTitle(decodeText(""));
		ExtensionFileFilter defaultFilter = new ExtensionFileFilter(decodeText(""), decodeText(""));
		fc.addChoosableFileFilter(defaultFilter);
		fc.setFileFilter(defaultFilter);

		int retValue = fc.showOpenDialog(StudioApplication.getCurrentFrame());
		if (retValue == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			FileFilter filter = fc.getFileFilter();

			if (file.getName().indexOf("") < 0 && filter instanceof ExtensionFileFilter)
			{
				// add default extension of filter
				ExtensionFileFilter extfilter = (ExtensionFileFilter)filter;
				file = new File(file.getAbsolutePath() + "" + extfilter.getExtension());
			}
			return file;
		}
		return null;
	}

	/**
	 * Save a script file.
	 *
	 * @return	script file name
	 */
	public static File browseScriptSave()
	{
		return browseSave(Folders.STUDIO_DATA_SCRIPTS);
	}

	/**
	 * Save a scenario file.
	 *
	 * @return	scenario file name
	 */
	public static File browseScenarioSave()
	{
		return browseSave(Folders.STUDIO_DATA_TASKS);
	}

	private static File browseSave(int folder)
	{
		JFileChooser fc = new JFileChooserExt(Folders.get(folder));
		fc.setDialogTitle(decodeText(""));
		ExtensionFileFilter defaultFilter = new ExtensionFileFilter(decodeText(""), decodeText(""));
		fc.addChoosableFileFilter(defaultFilter);
		fc.setFileFilter(defaultFilter);

		int retValue = fc.showSaveDialog(StudioApplication.getCurrentFrame());
		if (retValue == JFileChooser.APPROVE_OPTION)
		{
			File file = fc.getSelectedFile();
			FileFilter filter = fc.getFileFilter();

			if (file.getName().indexOf("") < 0 && filter instanceof ExtensionFileFilter)
			{
				// add default extension of filter
				ExtensionFileFilter extfilter = (ExtensionFileFilter)filter;
				file = new File(file.getAbsolutePath() + "" + extfilter.getExtension());
			}
			return file;
		}
		return null;
	}

	/**
	 * Select a scenario file to add
	 */
	public void openScenario(ActionEvent e)
	{
		if (!ScenarioLibrary.isAvailable())
			return;

		// prompt for file name
		File file = browseScenarioOpen();
		if (file != null)
			openLoadTesterFile(file);
	}

	public static void openLoadTesterFile(File file)
	{
		AppSettings scenario = new AppSettings();

		try
		{
			scenario.load(file.getAbsolutePath());

			if (betaShouldAddDoc())
			{
				StudioApplication.getCurrentWorkspace().addDocument(scenario);
			}
		}
		catch(Exception ex)
		{
			JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeText("")+ex.getMessage(), decodeText(""), JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * Invoke the scenario dialog for a source and
	 * a target database object.
	 *
	 * @param	source
	 *			source database object
	 * @param	targetRef
	 *			target database object
	 */
	public static void invokeTool(DatabaseObject source, DatabaseObject targetRef)
	{
		ScenarioOpenDialog dialog = new ScenarioOpenDialog();
		dialog.setSourceObject(source);
		dialog.setTargetObject(targetRef);
		dialog.setVisible(true);
	}

	/**
	 * Invoke the LoadTest tool from the menu.
	 */
	public void invokeTool(ActionEvent e)
	{
		ScenarioOpenDialog dialog = new ScenarioOpenDialog();
		dialog.setVisible(true);
	}

	/**
	 * Verify if the document can be added based on beta criteria.
	 *
	 * @return	true if criteria has been passed
	 */
	public static boolean betaShouldAddDoc()
	{
		if (!isBeta)
			return true;

		StudioDocument[] documents = StudioApplication.getCurrentWorkspace().getDocuments();
		if (documents == null)
			return true;

		boolean add = true;
		for(int i = 0; add && (i < documents.length); i++)
		{
			add = !(documents[i] instanceof AppSettings);

			if (!add)
			{
				JOptionPane.showMessageDialog(StudioApplication.getCurrentFrame(), decodeText(""), decodeText(""), JOptionPane.ERROR_MESSAGE);
				StudioApplication.getCurrentWorkspace().setActiveDocument(documents[i]);
				break;
			}
		}
		return add;
	}

	// XOR each character with a repeating five-value key
	private static String decodeText(String strCoded) {
	
			char[] strChars = strCoded.toCharArray();
			final int strLen = strChars.length;
			int i = 0;
			while (i < strLen) {
				char ch = strChars[i];
				int key = 0;
				switch (i % 5) {
					case 0	: key = 98; break;
					case 1	: key = 100; break;
					case 2	: key = 88; break;
					case 3	: key = 80; break;
					default : key = 21; 
				}
				ch = (char)(ch ^ key);
				strChars[i] = ch;
				i++;
			}
			return new String(strChars);
	}
	public static boolean toggleFlag = false;
}
