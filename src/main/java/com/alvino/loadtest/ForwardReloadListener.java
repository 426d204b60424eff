package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardReloadListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardReloadListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onDatabaseRadioChanged(e);
   }
}
