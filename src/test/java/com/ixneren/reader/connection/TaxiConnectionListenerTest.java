/*
 * Tests how TaxiConnectionListener reconnects, using a local TCP port whose accept loop counts
 * each connection attempt and closes the socket at once. setUp builds an XMPPTCPConnection aimed
 * at that port and injects it, the application context and a delay of 20 into the listener's
 * private fields. Each test then reports a closing error to the listener and watches the attempt
 * counter. tearDown releases the listener before it closes the port.
 */
package com.ixneren.reader.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The reconnect timer against a local XMPP port that drops every connection. Nothing in the app creates
 * the listener's connection, so the test sets its fields as an owner would.
 */
@RunWith(RobolectricTestRunner.class)
public class TaxiConnectionListenerTest {

    private ServerSocket xmppPort;
    /**
     * The accept thread increments this while the test thread reads it, hence the atomic counter.
     */
    private final AtomicInteger attempts = new AtomicInteger();
    private final TaxiConnectionListener listener = new TaxiConnectionListener();

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port; the socket is bound to loopback with a backlog of 50.
        xmppPort = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        // Accepts until tearDown closes the server socket; accept then throws and the thread ends.
        Thread dropper = new Thread(() -> {
            try {
                while (true) {
                    Socket s = xmppPort.accept();
                    attempts.incrementAndGet();
                    s.close();
                }
            } catch (Exception closed) {
            }
        });
        // As a daemon, the thread cannot keep the JVM running if the socket is never closed.
        dropper.setDaemon(true);
        dropper.start();
        XMPPTCPConnection connection = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
                .setXmppDomain("reader.example").setHostAddress(InetAddress.getByName("127.0.0.1")).setPort(xmppPort.getLocalPort())
                .setSecurityMode(ConnectionConfiguration.SecurityMode.disabled).build());
        // A short reply timeout stops each failed attempt from waiting long.
        connection.setReplyTimeout(500);
        ReflectionHelpers.setField(listener, "connection", connection);
        ReflectionHelpers.setField(listener, "context", RuntimeEnvironment.getApplication());
        // The delay is shortened to 20 so that several retries fit inside the polling window
        // below.
        ReflectionHelpers.setField(listener, "delay", 20);
    }

    @After
    public void tearDown() throws Exception {
        listener.release();
        xmppPort.close();
    }

    @Test
    public void droppedConnectionIsRetriedOnTheTimer() throws Exception {
        listener.connectionClosedOnError(new Exception("Connection reset"));
        // Waits up to about 5 s for at least three connection attempts.
        for (int i = 0; i < 1000 && attempts.get() < 3; i++) {
            Thread.sleep(5);
        }
        assertTrue("attempts: " + attempts.get(), attempts.get() >= 3);
    }

    @Test
    public void loginFromAnotherDeviceIsNotRetried() throws Exception {
        listener.connectionClosedOnError(new Exception("stream:error (conflict)"));
        // An error carrying the stream conflict must not trigger a reconnect. At the short delay,
        // 200 ms is enough time for retries to show up if any were scheduled.
        Thread.sleep(200);
        assertEquals(0, attempts.get());
    }
}
