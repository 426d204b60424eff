/*
 * Forwards each action event unchanged to edit on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardEditListener implements ActionListener {
   private final AppSettings target;

   ForwardEditListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.edit(e);
   }
}
