/*
 * Forwards each action event unchanged to startRun on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardRunListener implements ActionListener {
   private final AppSettings target;

   ForwardRunListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.startRun(e);
   }
}
