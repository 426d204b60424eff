/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.db;

/** A database object of the explorer tree; here it carries the login it was read through. */
public interface DatabaseObject extends LoginProfileStudioNode {
    int getType();
}
