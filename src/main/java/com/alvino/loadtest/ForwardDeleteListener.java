/*
 * Forwards each action event unchanged to delete on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardDeleteListener implements ActionListener {
   private final AppSettings target;

   ForwardDeleteListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.delete(e);
   }
}
