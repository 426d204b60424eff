/*
 * Adds one custom explorer action for database objects of type 10 or 11, and starts the load-test
 * tool from it. The action code is taken once from ActionPool and shared, and every support,
 * enable and perform check compares against that code. When the action runs, a type 10 node is
 * passed to LoadTestModule.invokeTool as the first argument and a type 11 node as the second, with
 * the other argument left null. Any exception from the tool is shown in an error dialog instead of
 * being passed on.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.action.ActionPool;
import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeExtension;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.workspace.StudioApplication;

import javax.swing.Icon;
import javax.swing.JOptionPane;
import javax.swing.KeyStroke;

public class LoadTestExtension implements NodeExtension {

   Icon icon = IconLoader.loadIcon(decodeLabel(""));

   static final String EMPTY_LABEL = "";

   /**
    * Static, so one code is allocated when the class loads and every instance shares it; the
    * action below and all the code checks use this value.
    */
   static int actionCode = ActionPool.newCode();

   /**
    * Built from the shared code and the icon loaded above, and passes no key stroke.
    */
   StudioAction action = new StudioAction(actionCode,
           decodeLabel(""),
           decodeLabel(""),
           decodeLabel(""), icon, (KeyStroke) null);

   /**
    * getCustomActions returns this same array, not a copy, on every call for a matching node.
    */
   private StudioAction actions[] = new StudioAction[]{
           action
   };

   
   /**
    * isToolTarget returns true for any object, so nodes of types 10 and 11 match and all other
    * nodes do not.
    */
   public boolean matchNode(
           StudioNode node)
   {
      if (node instanceof DatabaseObject) {
         DatabaseObject dbo = (DatabaseObject) node;
         switch (dbo.getType()) {
            case 10:
            case 11:
               return isToolTarget(dbo);
      }
      }
      return false;
   }


   /**
    * For nodes that do not match it returns null, not an empty array.
    */
   public StudioAction[] getCustomActions(
           StudioNode node)
   {
      if (node instanceof DatabaseObject) {
         switch (((DatabaseObject) node).getType()) {
            case 10:
            case 11:
               return actions;
         }
      }
      return null;
   }


   /**
    * The node is ignored and only the action code decides; isActionEnabled below applies the same
    * rule.
    */
   public boolean isActionSupported(
           StudioNode node,
           int actionCode)
   {
      if (actionCode != LoadTestExtension.actionCode)
         return false;
      return true;
   }


   public boolean isActionEnabled(
           StudioNode node,
           int actionCode)
   {
      if (actionCode != LoadTestExtension.actionCode)
         return false;
      return true;
   }


   public Icon getIcon(
           StudioNode node,
           Icon defaultIcon,
           int datatype)
   {
      return defaultIcon;
   }


   public int performCustomAction(
           StudioNode node,
           CustomActionEvent cae)
   {
      // A code that is not this extension's returns 0; once the code matches, 1 is returned even
      // if the tool threw.
      if (cae.getActionCode() != LoadTestExtension.actionCode)
         return 0;
      DatabaseObject proc = null;
      DatabaseObject conn = null;
      DatabaseObject dbo = (DatabaseObject) node;
      try {
         // For a type that is neither 10 nor 11, both proc and conn stay null when the tool is
         // called.
         if (dbo.getType() == 10) {
            proc = dbo;
         } else if (dbo.getType() == 11) {
            conn = dbo;
         }
         LoadTestModule.invokeTool(proc, conn);
      } catch (Exception ex) {
         // The dialog text is a decoded label followed by the exception's message.
         JOptionPane.showMessageDialog(
                 StudioApplication.getCurrentFrame(),
                 new StringBuffer().
                 append(decodeLabel("")).
                 append(ex.getMessage()).toString(),
                 decodeLabel(""),
                 JOptionPane.ERROR_MESSAGE);
      }
      return 1;
   }


   public Class getDocumentClass(
           int actionCode)
   {
      return null;
   }


   static boolean isToolTarget(
           DatabaseObject dbo)
   {
      return true;
   }

   ////////////////////////////////////////////////////////////////////////////////////
   // SYSTEM-GENERATED CODE BELOW
   ////////////////////////////////////////////////////////////////////////////////////
// Decodes a string XOR-ed with a repeating five-value key.
private static String decodeLabel(String input) {
   char[] result = input.toCharArray();
   int length = result.length;
   int i = 0;
      while (i < length) {
         char c = result[i];
         int key = 0;
         // The key cycles by index modulo 5 through 81, 98, 32, 49 and 57; for example, index 7
         // uses 32. XOR-ing a second time with the same key gives back the input.
         switch(i % 5){
            case 0:
               key = 81;
               break;
            case 1:
               key = 98;
               break;
            case 2:
               key = 50 - 18;
               break;
            case 3:
               key = 49;
               break;
            default:
               key = 57;
               break;
         }
         result[i++] = (char) (c ^ key);
      }
   return new String(result);
}

}
