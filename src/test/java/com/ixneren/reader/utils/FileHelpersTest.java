/*
 * Runs two file helpers on real files in a JUnit temporary folder. ReaderUtils.getFileMd5 must
 * return the full 32-character lowercase hex digest, and FilePermissionUtil.setPermission must
 * work on a file under a directory whose name contains a space.
 */
package com.ixneren.reader.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.PosixFilePermissions;

/**
 * 文件的md5与权限
 */
public class FileHelpersTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void md5KeepsItsLeadingZeros() throws Exception {
        File file = folder.newFile("a.txt");
        Files.write(file.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        // The MD5 of the single byte "a" begins with 0c, so dropping leading zeros would give 31
        // characters and fail the match.
        assertEquals("0cc175b9c0f1b6a831c399e269772661", ReaderUtils.getFileMd5(file));
    }

    @Test
    public void permissionIsSetOnAPathWithASpaceAndLeavesOthersReadOnly() throws Exception {
        File file = new File(folder.newFolder("my books"), "book.txt");
        Files.write(file.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.setPosixFilePermissions(file.toPath(), PosixFilePermissions.fromString("rw-------"));
        FilePermissionUtil.setPermission(file.getPath());
        String permissions = "";
        // Polls every 10 ms for up to 200 rounds, about two seconds, because the new mode may
        // appear later; the loop stops as soon as it reads rw-r--r--.
        for (int i = 0; i < 200 && !permissions.equals("rw-r--r--"); i++) {
            Thread.sleep(10);
            permissions = PosixFilePermissions.toString(Files.getPosixFilePermissions(file.toPath()));
        }
        assertEquals("rw-r--r--", permissions);
    }
}
