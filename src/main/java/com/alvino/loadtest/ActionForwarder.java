/*
 * Adapts a Swing action event into a call to onBrowse on the FileBrowserField it was built with.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener
{
  private final FileBrowserField handler;

  ActionForwarder(FileBrowserField handler)
  {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent e)
  {
    handler.onBrowse(e);
  }
}
