package com.ixneren.reader.utils;

import java.io.IOException;

public class FilePermissionUtil {

    public static void setPermission(String path) {
        Runtime runtime = Runtime.getRuntime();
        String[] chmodLinux = {"chmod", "644", path};

        try {
            runtime.exec(chmodLinux);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
