package com.ixneren.reader.utils;

import java.io.IOException;

public class FilePermissionUtil {

    public static void setPermission(String path) {
        Runtime runtime = Runtime.getRuntime();
        // exec splits the command on whitespace, so a path with spaces becomes several arguments.
        String chmodLinux = "chmod 777 " + path;

        try {
            runtime.exec(chmodLinux);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
