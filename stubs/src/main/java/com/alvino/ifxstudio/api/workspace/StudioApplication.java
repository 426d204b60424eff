/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import java.awt.Frame;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;

/** The host application: its workspaces, its listeners and its properties (an unset one is null). */
public class StudioApplication {
    private static final StudioApplication application = new StudioApplication();
    private static final Map<Object, Object> properties = new HashMap<Object, Object>();
    private final List<ApplicationListener> listeners = new ArrayList<ApplicationListener>();
    private final List<StudioWorkspace> workspaces = new ArrayList<StudioWorkspace>();

    public static StudioApplication getApplication() {
        return application;
    }

    public static StudioWorkspace getCurrentWorkspace() {
        List<StudioWorkspace> all = application.workspaces;
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public static Frame getCurrentFrame() {
        StudioWorkspace workspace = getCurrentWorkspace();
        return workspace == null ? null : workspace.getFrame();
    }

    public static Object getProperty(Object key) {
        return properties.get(key);
    }

    /** The stand-in has no help system: help sets, topics and help buttons do nothing. */
    public static void addHelpSet(String path) {
    }

    public static void assignHelpTopicID(JComponent component, String topic) {
    }

    public static ActionListener createHelpEventListener() {
        return e -> { };
    }

    public void addApplicationListener(ApplicationListener listener) {
        listeners.add(listener);
    }

    public StudioWorkspace[] getWorkspaces() {
        return workspaces.toArray(new StudioWorkspace[workspaces.size()]);
    }

    /** Opens a new workspace in its own frame; it becomes the current one. */
    public StudioWorkspace createWorkspace() {
        StudioWorkspace workspace = new StudioWorkspace();
        workspaces.add(workspace);
        return workspace;
    }

    public void fireWorkspaceCreated(StudioWorkspace workspace) {
        for (ApplicationListener listener : new ArrayList<ApplicationListener>(listeners)) {
            listener.workspaceCreated(workspace);
        }
    }
}
