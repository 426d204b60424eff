/*
 * Forwards each action event unchanged to exportScenarios on the AppSettings instance supplied
 * when the listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardExportListener implements ActionListener {
   private final AppSettings target;

   ForwardExportListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.exportScenarios(e);
   }
}
