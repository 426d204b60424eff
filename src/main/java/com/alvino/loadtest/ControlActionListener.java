/*
 * Passes each action event, together with the DurationCellEditor given at construction, to the
 * editor's static dispatchUnitChanged method rather than to an instance method.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its owning {@link DurationCellEditor}.
 */
class ControlActionListener implements ActionListener {
    private final DurationCellEditor owner;

    ControlActionListener(DurationCellEditor owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        DurationCellEditor.dispatchUnitChanged(owner, ev);
    }
}
