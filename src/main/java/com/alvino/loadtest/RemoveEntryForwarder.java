/*
 * Relays each action event unchanged to onRemoveEntry on the FileEntryDialog given at
 * construction; it keeps no other state.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onRemoveEntry}.
 */
class RemoveEntryForwarder implements ActionListener {
    private final FileEntryDialog owner;

    RemoveEntryForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onRemoveEntry(ev);
    }
}
