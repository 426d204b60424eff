/*
 * Relays each action event unchanged to onAddEntry on the FileEntryDialog given at construction;
 * it keeps no other state.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onAddEntry}.
 */
class AddEntryForwarder implements ActionListener {
    private final FileEntryDialog owner;

    AddEntryForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onAddEntry(ev);
    }
}
