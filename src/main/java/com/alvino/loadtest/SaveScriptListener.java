/*
 * Passes every action event it receives to the ScriptDefinitionPanel supplied when constructed, by
 * calling that panel's onSaveScript method.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class SaveScriptListener implements ActionListener {

  private final ScriptDefinitionPanel target;

  SaveScriptListener(
          ScriptDefinitionPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onSaveScript(e);
  }

}
