package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

  class OpenScriptListener implements ActionListener {

  private final LoadTestEditorPanel target;

  OpenScriptListener(
          LoadTestEditorPanel target)
  {
     this.target = target;
  }

  public void actionPerformed(
           ActionEvent e)
  {
     target.onOpenScript(e);
  }

}
