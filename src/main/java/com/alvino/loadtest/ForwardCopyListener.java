/*
 * Forwards each action event unchanged to copy on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCopyListener implements ActionListener {
   private final AppSettings target;

   ForwardCopyListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.copy(e);
   }
}
