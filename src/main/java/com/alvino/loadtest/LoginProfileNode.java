/*
 * Wraps a LoginProfile, together with its owning AppSettings, so it can stand where a
 * LoginProfileStudioNode is expected. Only getLoginProfile carries data: every other method either
 * does nothing or returns null, false or 0, so the node has no caption, icon, children, actions,
 * properties or filter. Callers that walk nodes must therefore cope with null arrays and strings
 * from it.
 */
package com.alvino.loadtest;

import com.alvino.ifxstudio.api.action.StudioAction;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.explorer.CustomActionEvent;
import com.alvino.ifxstudio.api.explorer.NodeEvent;
import com.alvino.ifxstudio.api.explorer.StudioNode;
import com.alvino.ifxstudio.api.explorer.StudioNodeFilter;

import javax.swing.Icon;
import javax.swing.event.ChangeListener;

class LoginProfileNode implements LoginProfileStudioNode {
   private final AppSettings owner;
   /**
    * Package-private and not final, so code in this package can replace the wrapped profile after
    * construction; getLoginProfile returns whatever is current.
    */
   LoginProfile loginProfile;

   LoginProfileNode(AppSettings owner, LoginProfile aLoginProfile) {
      this.owner = owner;
      this.loginProfile = aLoginProfile;
   }

   public void addChangeListener(ChangeListener changeListener) {
   }

   public void removeChangeListener(ChangeListener changeListener) {
   }

   public String getSpecification() {
      return null;
   }

   public String getCaption() {
      return null;
   }

   public String getTooltip() {
      return null;
   }

   public Icon getIcon(int i) {
      return null;
   }

   public boolean allowsChildren() {
      return false;
   }

   /**
    * Returns null rather than an empty array, in line with allowsChildren returning false.
    */
   public StudioNode[] getChildren(boolean b) {
      return null;
   }

   public void setChildren(StudioNode[] studioNodes) {
   }

   public StudioNode[] refresh(StudioNode[] studioNodes, int i) {
      return null;
   }

   public int processEvent(NodeEvent event) throws Exception {
      return 0;
   }

   public boolean isActionSupported(int i) {
      return false;
   }

   public boolean isActionEnabled(int i) {
      return false;
   }

   public StudioAction[] getCustomActions() {
      return null;
   }

   public int performCustomAction(CustomActionEvent customActionEvent) {
      return 0;
   }

   public Class getDocumentClass(int i) {
      return null;
   }

   public void putProperty(Object key, Object value) {
   }

   public Object getProperty(Object key) {
      return null;
   }

   public StudioNodeFilter getFilter() {
      return null;
   }

   public boolean isFilterSet() {
      return false;
   }

   public LoginProfile getLoginProfile() {
      return loginProfile;
   }
}
