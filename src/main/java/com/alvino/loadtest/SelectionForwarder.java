/*
 * Passes each list selection event unchanged to onSelectionChanged on the FileEntryDialog supplied
 * at construction, including events fired while the selection is still adjusting.
 */
package com.alvino.loadtest;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Forwards list selection events to {@link FileEntryDialog#onSelectionChanged}.
 */
class SelectionForwarder implements ListSelectionListener {
    private final FileEntryDialog owner;

    SelectionForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void valueChanged(ListSelectionEvent ev) {
        owner.onSelectionChanged(ev);
    }
}
