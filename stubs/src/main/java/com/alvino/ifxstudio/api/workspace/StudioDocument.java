/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import java.awt.Component;

public interface StudioDocument {
    String getTitle();

    Component getComponent();

    void setProperty(Object key, Object value);
}
