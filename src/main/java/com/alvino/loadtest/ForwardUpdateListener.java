/*
 * Calls update on the given AppSettings for each action event; unlike the other forwarders, the
 * event itself is not passed on.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardUpdateListener implements ActionListener {
    private final AppSettings target;

    ForwardUpdateListener(AppSettings target) {
        this.target = target;
    }

    public void actionPerformed(ActionEvent e) {
        target.update();
    }
}
