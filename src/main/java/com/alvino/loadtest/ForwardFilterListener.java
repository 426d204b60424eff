/*
 * Forwards each action event unchanged to filter on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardFilterListener implements ActionListener {
   private final AppSettings target;

   ForwardFilterListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.filter(e);
   }
}
