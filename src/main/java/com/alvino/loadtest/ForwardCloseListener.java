/*
 * Adapts an AWT ActionListener to a TextViewDialog, passing each action event unchanged to its
 * onCloseClicked handler.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCloseListener implements ActionListener {
   private final TextViewDialog target;

   ForwardCloseListener(TextViewDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onCloseClicked(e);
   }
}
