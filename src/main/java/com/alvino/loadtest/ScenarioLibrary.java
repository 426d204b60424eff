/*
 * Makes load-test settings documents listable and openable by the studio through its extension
 * library interface. register creates the single instance once and hands it to ExtensionManager.
 * The host then calls invokeMethod, which routes index 1 to findDocuments and index 2 to
 * openDocument. findDocuments walks the documents of every workspace, while openDocument reuses a
 * given document or creates one in the current workspace before opening it. The shared
 * FileEntryDialog.flowFlag changes which documents findDocuments returns, and decodeText supplies
 * every property key and the library ID.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.workspace.ExtensionLibrary;
import com.alvino.ifxstudio.api.workspace.ExtensionManager;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioDocument;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.util.Map;
import java.util.Vector;

public class ScenarioLibrary implements ExtensionLibrary
{
  public static final String libraryId = "";
  private static ScenarioLibrary instance = null;

  private ScenarioLibrary()
  {
  }

  /**
   * Only the first call creates and registers the instance; later calls find it set and do
   * nothing, so ExtensionManager sees this library at most once.
   */
  public static void register()
  {
    if(instance == null)
    {
      instance = new ScenarioLibrary();
      ExtensionManager.registerLibrary(instance);
    }
  }

  /**
   * With flowFlag at 0, a document qualifies only if it is an AppSettings whose matches accepts
   * the three arguments; with any other flowFlag every document is taken and cast to AppSettings.
   * When nothing qualifies, the result is an empty array.
   */
  public StudioDocument[] findDocuments(String userName, String password,
                                        String serverName)
  {
    int flowFlag = FileEntryDialog.flowFlag;
    Vector docList = new Vector();
    StudioApplication app = StudioApplication.getApplication();
    StudioWorkspace ws[] = app.getWorkspaces();
    for(int i = 0, n = ws.length; i < n; i++)
    {
      StudioWorkspace currWS = ws[i];
      StudioDocument[] allDoc = currWS.getDocuments();
      for(int j = 0, m = allDoc.length; j < m; j++)
      {
        StudioDocument currDoc = allDoc[j];
        boolean _shouldOpen = currDoc instanceof AppSettings;
        if(flowFlag == 0)
        {
          if(_shouldOpen)
          {
            _shouldOpen =
                ( (AppSettings)currDoc).matches(userName, password,
                                                serverName);
            if(flowFlag != 0)
              continue;
          }
        }
        if(_shouldOpen || flowFlag != 0)
        {
          // Each returned document is stamped with its own server name and library under two
          // property keys before it is added to the list.
          currDoc.setProperty(decodeText(""),
                              ( (AppSettings)currDoc).getServerName());
          currDoc.setProperty(decodeText(""),
                              ( (AppSettings)currDoc).
                              getLibrary());
          docList.add(currDoc);
        }
      }
    }
    return (StudioDocument[]) docList.toArray(new StudioDocument[
                                              docList.size()]);
  }

  /**
   * The document argument must be null or an AppSettings, since it is cast before use. Null means
   * a new document is built; an existing one keeps its connection as it is.
   */
  public StudioDocument openDocument(String userName,
                                     StudioDocument document,
                                     String password, String serverName,
                                     String library)
  {
    AppSettings doc = (AppSettings)document;
    boolean isNew = doc == null;
    if(isNew)
    {
      StudioWorkspace ws = StudioApplication.getCurrentWorkspace();
      // Called for its side effect of putting LoadTestModule.instance into the shared modules map;
      // its result is not checked here.
      isAvailable();
      doc = new AppSettings();
      ws.addDocument(doc);
      doc.setConnection(serverName, library);
      doc.setProperty(decodeText(""),
                                                   serverName);
      doc.setProperty(decodeText(""),
                                                   library);
    }
    // Both new and existing documents reach this call, so open runs with the supplied user name
    // and password either way.
    doc.open(userName, password);

    return doc;
  }

  /**
   * Reads a map from an application property and puts the module into it, then looks up a
   * StudioAction under a prefix plus the module's toString and asks it for its code. Any exception
   * along the way returns false instead of propagating, for example a NullPointerException from a
   * missing map or action, or a ClassCastException from a wrong type.
   */
  public static boolean isAvailable()
  {
    Map modules =
        (Map)StudioApplication.getProperty(decodeText(""));
    try
    {
      modules.put(LoadTestModule.instance, null);
      StudioAction action =
          (StudioAction)StudioApplication.getProperty(decodeText("")
          + LoadTestModule.instance.toString());
      action.getCode();
      return true;
    }
    catch(Exception ex)
    {
      return false;
    }
  }

  public String getLibraryID()
  {
    return decodeText("");
  }

  /**
   * Args follow the target method's parameter order: index 1 takes three strings, and index 2
   * takes user name, document, password, server name and library. Any other index returns null,
   * and exceptions from the casts or calls pass to the caller.
   */
  public Object invokeMethod(int methodIndex, Object[] args, Object extension)
      throws
      Exception
  {
    Object result = null;
    switch(methodIndex)
    {
    case 1:
      result = findDocuments( (String)args[0], (String)args[1],
                              (String)args[2]);
      break;
    case 2:
      result = openDocument( (String)args[0], (StudioDocument)args[1],
                                 (String)args[2], (String)args[3],
                                 (String)args[4]);
    }
    return result;
  }

  /**
   * Returns a new string of the same length in which each character is XORed with one of five
   * fixed keys, chosen by its position modulo 5, so index 7 takes the case 2 key. The loop
   * alternates between a bounds check and one transform step through checkBounds.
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
          key = 18;
          break;
        case 1:
          key = 17;
          break;
        case 2:
          key = 75;
          break;
        case 3:
          key = 54;
          break;
        default:
          key = 28;
        }

        buffer[index] = (char)(current ^ key);

        index++;

        checkBounds = true;
      }
    }
  }
}
