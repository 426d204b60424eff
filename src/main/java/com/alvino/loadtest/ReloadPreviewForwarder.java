/*
 * Relays each action event unchanged to onReloadPreview on the FileEntryDialog supplied at
 * construction; the listener holds only that reference.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onReloadPreview}.
 */
class ReloadPreviewForwarder implements ActionListener {
    private final FileEntryDialog owner;

    ReloadPreviewForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onReloadPreview(ev);
    }
}
