/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTabbedPane;

/** A host frame that shows its documents in tabs, each tab titled by its document. */
public class StudioWorkspace {
    private final List<StudioDocument> documents = new ArrayList<StudioDocument>();
    private final JFrame frame = new JFrame();
    private final JTabbedPane tabs = new JTabbedPane() {
        public String getTitleAt(int index) {
            return documents.get(index).getTitle();
        }
    };

    public StudioWorkspace() {
        frame.setJMenuBar(new JMenuBar());
        frame.getContentPane().add(tabs);
        frame.setSize(1000, 700);
    }

    public JFrame getFrame() {
        return frame;
    }

    public StudioDocument[] getDocuments() {
        return documents.toArray(new StudioDocument[documents.size()]);
    }

    public void addDocument(StudioDocument document) {
        documents.add(document);
        tabs.addTab(document.getTitle(), document.getComponent());
        setActiveDocument(document);
    }

    public void setActiveDocument(StudioDocument document) {
        tabs.setSelectedComponent(document.getComponent());
    }

    public JTabbedPane getDocumentTabs() {
        return tabs;
    }

    /** Finds a top-level menu of the frame by its text, or null. */
    public JMenu getTopMenuItem(String text) {
        JMenuBar bar = frame.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            JMenu menu = bar.getMenu(i);
            if (menu != null && text.equals(menu.getText())) {
                return menu;
            }
        }
        return null;
    }
}
