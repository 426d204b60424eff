package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class SaveScriptListener implements ActionListener {

  private final LoadTestEditorPanel target;

  SaveScriptListener(
          LoadTestEditorPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onSaveScript(e);
  }

}
