/*
 * Passes every action event it receives to the ScriptDefinitionPanel supplied when constructed, by
 * calling that panel's onModeChanged method.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class ModeChangedListener implements ActionListener {

  private final ScriptDefinitionPanel target;

  ModeChangedListener(
          ScriptDefinitionPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onModeChanged(e);
  }

}
