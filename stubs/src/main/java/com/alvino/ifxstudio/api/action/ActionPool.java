/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.action;

public class ActionPool {
    private static int lastCode = 1000;

    public static synchronized int newCode() {
        return ++lastCode;
    }
}
