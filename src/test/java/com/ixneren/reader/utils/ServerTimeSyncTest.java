/*
 * Checks ServerTimeSync against a local BookServer whose address is set through
 * BookApi.BASE_URL_PROPERTY. A stale offset is still applied to the read that finds it, a
 * background sync then replaces it from the server, and a fresh offset is left alone.
 */
package com.ixneren.reader.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ixneren.reader.api.BookApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bookserver.BookServer;

/**
 * 服务器时间 = 本机时间 + 偏移；偏移过期时后台按服务器的Date头重新同步，十分钟内不再同步
 */
@RunWith(RobolectricTestRunner.class)
public class ServerTimeSyncTest {

    private BookServer server;

    @Before
    public void setUp() {
        server = BookServer.start();
        System.setProperty(BookApi.BASE_URL_PROPERTY, server.baseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void staleOffsetIsUsedOnceThenSyncedFromTheServer() throws Exception {
        ServerTimeSync.offset = 3600;
        // lastUpdateTime 0 makes the offset stale, so the next read returns now + 3600 and also
        // starts a resync.
        ServerTimeSync.lastUpdateTime = 0;
        long now = System.currentTimeMillis() / 1000;
        assertTrue(Math.abs(ServerTimeSync.getServerTimeSeconds() - now - 3600) <= 1);
        // Waits up to about five seconds (1000 × 5 ms) for the offset to change; the server runs
        // on the same machine, so the synced offset lands within one second of zero.
        for (int i = 0; i < 1000 && ServerTimeSync.offset == 3600; i++) {
            Thread.sleep(5);
        }
        assertTrue(Math.abs(ServerTimeSync.offset) <= 1);
        ServerTimeSync.offset = 60;
        assertEquals(60, ServerTimeSync.getServerTimeSeconds() - System.currentTimeMillis() / 1000, 1);
        // Right after a sync, a read with offset 60 must not resync, so 200 ms later the offset is
        // still 60.
        Thread.sleep(200);
        assertEquals(60, ServerTimeSync.offset);
    }
}
