/*
 * Forwards each action event unchanged to stopRun on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardStopListener implements ActionListener {
   private final AppSettings target;

   ForwardStopListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.stopRun(e);
   }
}
