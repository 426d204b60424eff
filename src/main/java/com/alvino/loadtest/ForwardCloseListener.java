package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCloseListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardCloseListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onCancel(e);
   }
}
