/*
 * Passes each action event unchanged to the onDatabaseRadioChanged method of the
 * ScenarioOpenDialog it was built with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardDatabaseRadioListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardDatabaseRadioListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onDatabaseRadioChanged(e);
   }
}
