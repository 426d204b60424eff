package com.alvino.loadtest;

import com.alvino.ifxstudio.api.db.DatabaseObject;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.workspace.StudioApplication;
import com.alvino.ifxstudio.api.workspace.StudioWorkspace;

import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/** What the tests share: a workspace of the stand-in host, and hands that answer modal dialogs. */
class Host {
    static StudioWorkspace workspace() {
        return StudioApplication.getApplication().createWorkspace();
    }

    /** Calls the handler for each dialog shown until the returned timer is stopped. */
    static Timer onDialog(Consumer<JDialog> handler) {
        Timer timer = new Timer(50, e -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof JDialog && window.isShowing()) {
                    handler.accept((JDialog) window);
                }
            }
        });
        timer.start();
        return timer;
    }

    /** Runs the action on the event thread, as the host runs what a user starts. */
    static void edt(Runnable action) {
        if (SwingUtilities.isEventDispatchThread()) {
            action.run();
            return;
        }
        try {
            SwingUtilities.invokeAndWait(action);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (RuntimeException) e.getCause();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the action on the event thread, calling the handler for each dialog shown meanwhile. */
    static void answering(Consumer<JDialog> handler, Runnable action) {
        Timer timer = onDialog(handler);
        try {
            edt(action);
        } finally {
            timer.stop();
        }
    }

    /** Closes every message box shown while the action runs and returns their messages. */
    static List<String> messages(Runnable action) {
        List<String> seen = new ArrayList<String>();
        answering(dialog -> {
            if (dialog.getContentPane().getComponent(0) instanceof JOptionPane) {
                JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
                seen.add(String.valueOf(pane.getMessage()));
                pane.setValue(JOptionPane.YES_OPTION);
                dialog.setVisible(false);
            }
        }, action);
        return seen;
    }

    /** Picks the file in every file chooser shown while the action runs. */
    static void choose(File file, Runnable action) {
        answering(dialog -> {
            if (dialog.getContentPane().getComponent(0) instanceof JFileChooser) {
                JFileChooser chooser = (JFileChooser) dialog.getContentPane().getComponent(0);
                chooser.setSelectedFile(file);
                chooser.approveSelection();
            }
        }, action);
    }

    static File write(String text) throws IOException {
        File file = File.createTempFile("loadtest", ".txt");
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes());
        return file;
    }

    /** A database object of the given type that carries a login. */
    static DatabaseObject object(int type, String caption, String specification, LoginProfile login) {
        return new DatabaseObject() {
            public int getType() {
                return type;
            }

            public String getCaption() {
                return caption;
            }

            public String getSpecification() {
                return specification;
            }

            public LoginProfile getLoginProfile() {
                return login;
            }
        };
    }
}
