/*
 * Passes each action event unchanged to the onCancel method of the ScenarioOpenDialog it was built
 * with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardCancelListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardCancelListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onCancel(e);
   }
}
