/*
 * Passes each action event unchanged to the onBrowse method of the ScenarioOpenDialog it was built
 * with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardBrowseListener implements ActionListener {
   private final ScenarioOpenDialog target;

   ForwardBrowseListener(ScenarioOpenDialog target) {
      this.target = target;
   }

   public void actionPerformed(ActionEvent e) {
      target.onBrowse(e);
   }
}
