/*
 * Forwards each action event unchanged to paste on the AppSettings instance supplied when the
 * listener is built.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardPasteListener implements ActionListener {
   private final AppSettings target;

   ForwardPasteListener(AppSettings target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.paste(e);
   }
}
