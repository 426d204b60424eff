/* Stand-in for the host IDE: a plain replacement so that the load-test module builds and runs outside it. */
package com.alvino.ifxstudio.util;

import com.alvino.common.Folders;
import com.alvino.ifxstudio.api.db.LoginProfile;
import com.alvino.ifxstudio.api.db.LoginProfileStudioNode;
import com.alvino.ifxstudio.api.module.StudioModule;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ServerStudioUtils {
    public static String getStudioModulePath(StudioModule module) {
        return Folders.get(Folders.MODULES_ROOT).getPath();
    }

    public static String readString(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /** Connects the node's login by DriverManager: its server is a JDBC URL, the database name appended. */
    public static Connection getConnection(LoginProfileStudioNode node) throws SQLException {
        LoginProfile login = node.getLoginProfile();
        return DriverManager.getConnection(login.getServer() + login.getDatabase(), login.getUser(), login.getPassword());
    }
}
