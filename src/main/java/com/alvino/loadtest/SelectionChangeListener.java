/*
 * Forwards each list selection change event unchanged to selectionChanged on the AppSettings
 * instance supplied when the listener is built.
 */
package com.alvino.loadtest;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionChangeListener implements ListSelectionListener {
   private final AppSettings target;

   SelectionChangeListener(AppSettings target) {
      this.target = target;
   }

   public void valueChanged(ListSelectionEvent e) {
      target.selectionChanged(e);
   }
}
