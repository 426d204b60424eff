/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.explorer;

import com.alvino.ifxstudio.api.action.StudioAction;

/** What the host asks of a module that extends the explorer tree. */
public interface NodeExtension {
    boolean matchNode(StudioNode node);

    StudioAction[] getCustomActions(StudioNode node);

    int performCustomAction(StudioNode node, CustomActionEvent event);
}
