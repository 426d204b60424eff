/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.text;

import java.util.EventObject;

public class TextEditorEvent extends EventObject {
    public TextEditorEvent(Object source) {
        super(source);
    }
}
