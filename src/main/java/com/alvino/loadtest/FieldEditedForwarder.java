/*
 * Relays each action event unchanged to onFieldEdited on the FileEntryDialog held from
 * construction; the listener keeps no state beyond that reference.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onFieldEdited}.
 */
class FieldEditedForwarder implements ActionListener {
    private final FileEntryDialog owner;

    FieldEditedForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onFieldEdited(ev);
    }
}
