package com.printer.sdk.stubs;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A STAND-IN PRINTER DEVICE for the tests and the example, not a printer: it takes bytes over a
 * TCP socket on 127.0.0.1 at a free port, or over a pair of streams (Bluetooth, serial, USB),
 * keeps all that it received, and answers a query with the reply that a test set for that
 * query's bytes.
 */
public class StandInPrinter implements Closeable {
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final Map<String, byte[]> replies = new LinkedHashMap<String, byte[]>();
    private final Map<String, Long> delays = new LinkedHashMap<String, Long>();
    private final Map<String, byte[]> queries = new LinkedHashMap<String, byte[]>();
    private ServerSocket server;
    private OutputStream lastOut;
    private int scanFrom;

    /**
     * Listens on 127.0.0.1 at a free port; each connection is served as {@link #serve}.
     */
    public static StandInPrinter listen() throws IOException {
        final StandInPrinter printer = new StandInPrinter();
        printer.server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        Socket socket = printer.server.accept();
                        printer.serve(socket.getInputStream(), socket.getOutputStream());
                    }
                } catch (IOException closed) {
                    // the stand-in was closed
                }
            }
        });
        accept.setDaemon(true);
        accept.start();
        return printer;
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /**
     * Reads what the SDK sends from in, in a thread of its own, and answers queries on out (may be null).
     */
    public void serve(final InputStream in, final OutputStream out) {
        synchronized (this) {
            lastOut = out;
        }
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[4096];
                try {
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        took(buffer, n, out);
                    }
                } catch (IOException closed) {
                    // the connection ended
                }
            }
        });
        reader.setDaemon(true);
        reader.start();
    }

    /**
     * Answers each later query with reply, after delayMillis.
     */
    public synchronized void reply(byte[] query, byte[] reply, long delayMillis) {
        replies.put(hex(query), reply);
        delays.put(hex(query), delayMillis);
        queries.put(hex(query), query);
    }

    /**
     * Sends bytes of its own to the SDK, on the last connection.
     */
    public void send(byte[] data) throws IOException {
        OutputStream out;
        synchronized (this) {
            out = lastOut;
        }
        out.write(data);
        out.flush();
    }

    public synchronized byte[] received() {
        return received.toByteArray();
    }

    /**
     * @return what was received once it holds at least count bytes, or when timeoutMillis pass
     */
    public synchronized byte[] awaitReceived(int count, long timeoutMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (received.size() < count && System.currentTimeMillis() < end) {
            wait(Math.max(1, end - System.currentTimeMillis()));
        }
        return received.toByteArray();
    }

    public synchronized void clear() {
        received.reset();
        scanFrom = 0;
    }

    @Override
    public void close() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    private void took(byte[] buffer, int n, final OutputStream out) throws IOException {
        byte[] answer = null;
        long delay = 0;
        synchronized (this) {
            received.write(buffer, 0, n);
            notifyAll();
            byte[] all = received.toByteArray();
            for (Map.Entry<String, byte[]> entry : replies.entrySet()) {
                int at = indexOf(all, queries.get(entry.getKey()), scanFrom);
                if (at >= 0) {
                    scanFrom = at + queries.get(entry.getKey()).length;
                    answer = entry.getValue();
                    delay = delays.get(entry.getKey());
                    break;
                }
            }
        }
        if (answer != null && out != null) {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                return;
            }
            out.write(answer);
            out.flush();
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i + part.length <= data.length; i++) {
            int k = 0;
            while (k < part.length && data[i + k] == part[k]) {
                k++;
            }
            if (k == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static String hex(byte[] data) {
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
