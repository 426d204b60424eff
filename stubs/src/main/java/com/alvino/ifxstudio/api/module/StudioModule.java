/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.module;

public interface StudioModule {
    boolean loaded() throws ModuleException;

    boolean setEnabled(boolean flag) throws ModuleException;
}
