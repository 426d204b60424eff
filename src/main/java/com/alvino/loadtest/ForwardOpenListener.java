package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardOpenListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardOpenListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onOk(e);
   }
}
