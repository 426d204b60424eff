/*
 * Passes each action event unchanged to the onOk method of the ScenarioOpenDialog it was built
 * with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardOkListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardOkListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onOk(e);
   }
}
