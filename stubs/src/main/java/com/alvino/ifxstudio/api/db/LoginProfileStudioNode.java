/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.api.db;

import com.alvino.ifxstudio.api.explorer.StudioNode;

public interface LoginProfileStudioNode extends StudioNode {
    LoginProfile getLoginProfile();
}
