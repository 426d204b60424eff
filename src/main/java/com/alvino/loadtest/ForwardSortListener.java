/*
 * Forwards each action event unchanged to sort on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardSortListener implements ActionListener {
   private final AppSettings target;

   ForwardSortListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.sort(e);
   }
}
