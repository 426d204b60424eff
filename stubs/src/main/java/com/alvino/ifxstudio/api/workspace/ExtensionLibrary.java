/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.workspace;

/** A library of methods that a module offers to the host and to other modules. */
public interface ExtensionLibrary {
    String getLibraryID();

    Object invokeMethod(int methodIndex, Object[] args, Object extension) throws Exception;
}
