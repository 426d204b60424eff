/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

import com.alvino.ifxstudio.api.explorer.NodeExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps what the modules register with the host. */
public class ExtensionManager {
    public static final List<NodeExtension> nodeExtensions = new ArrayList<NodeExtension>();
    public static final List<AbstractFileOpenerExtension> fileOpeners = new ArrayList<AbstractFileOpenerExtension>();
    private static final Map<String, ExtensionLibrary> libraries = new HashMap<String, ExtensionLibrary>();

    public static void addNodeExtension(NodeExtension extension) {
        nodeExtensions.add(extension);
    }

    public static void addFileOpenerExtension(AbstractFileOpenerExtension opener) {
        fileOpeners.add(opener);
    }

    public static void registerLibrary(ExtensionLibrary library) {
        libraries.put(library.getLibraryID(), library);
    }

    public static ExtensionLibrary getLibrary(String libraryId) {
        return libraries.get(libraryId);
    }
}
