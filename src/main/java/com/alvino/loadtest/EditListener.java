/*
 * Forwards each action event it receives to the ScriptDefinitionPanel given at construction, by
 * calling its onEdit method.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class EditListener implements ActionListener {

  private final ScriptDefinitionPanel target;

  EditListener(
          ScriptDefinitionPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onEdit(e);
  }

}
