/*
 * Relays each action event unchanged to onOk on the FileEntryDialog given at construction; no
 * other state is kept.
 */
package com.alvino.loadtest;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link FileEntryDialog#onOk}.
 */
class OkForwarder implements ActionListener {
    private final FileEntryDialog owner;

    OkForwarder(FileEntryDialog owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ev) {
        owner.onOk(ev);
    }
}
