/*
 * Passes each action event unchanged to the onBrowse method of the FileEntryDialog given at
 * construction.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onBrowse}.
 */
class BrowseForwarder implements ActionListener {
    private final FileEntryDialog owner;

    BrowseForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onBrowse(ev);
    }
}
