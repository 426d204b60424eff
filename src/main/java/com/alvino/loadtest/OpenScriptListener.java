/*
 * Passes every action event it receives to the ScriptDefinitionPanel supplied when constructed, by
 * calling that panel's onOpenScript method.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class OpenScriptListener implements ActionListener {

  private final ScriptDefinitionPanel target;

  OpenScriptListener(
          ScriptDefinitionPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onOpenScript(e);
  }

}
