/*
 * Forwards each action event unchanged to importScenarios on the AppSettings instance supplied
 * when the listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardImportListener implements ActionListener {
   private final AppSettings target;

   ForwardImportListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.importScenarios(e);
   }
}
