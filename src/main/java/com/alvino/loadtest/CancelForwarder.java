/*
 * Routes each action event unchanged to onCancel on the FileEntryDialog supplied at construction;
 * the listener holds nothing but that reference.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onCancel}.
 */
class CancelForwarder implements ActionListener {
    private final FileEntryDialog owner;

    CancelForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onCancel(ev);
    }
}
