/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import java.awt.Component;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JPanel;

/** A document whose view is this panel; its properties are a map, an unset one being null. */
public class PanelDocument extends JPanel implements StudioDocument {
    private final Map<Object, Object> properties = new HashMap<Object, Object>();
    private String title = "";

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Component getComponent() {
        return this;
    }

    public void setProperty(Object key, Object value) {
        properties.put(key, value);
    }

    public Object getProperty(Object key) {
        return properties.get(key);
    }
}
