/*
 * Passes each action event unchanged to the onFileRadioChanged method of the ScenarioOpenDialog it
 * was built with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardFileRadioListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardFileRadioListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onFileRadioChanged(e);
   }
}
