/*
 * Wraps a keyed pool of CSV connections keyed by file name and turns checkout and checkin failures
 * into MMDIException. Each checkout is timed, and its wait is added to a running sum and count.
 * When a window of checkouts completes, the average wait is stored and both totals are reset.
 * Closing one file records its close time in the factory before that file's pooled connections are
 * closed.
 */
package com.pelrivo.mmdi.filesystem;

import com.pelrivo.mmdi.exception.MMDIException;
import com.pelrivo.mmdi.pool.KeyedResourcePool;
import com.pelrivo.mmdi.pool.ResourcePoolConfig;

import java.sql.Connection;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DbPool {

    private final AtomicInteger monitoringInterval = new AtomicInteger(10 * 1000); // checkouts per stats window

    private final AtomicInteger checkouts;

    private final AtomicLong waitNs;

    /**
     * Holds the most recent average checkout wait in nanoseconds, and stays zero until the first
     * window completes.
     */
    private final AtomicLong avgWaitNs;

    private final KeyedResourcePool<String, Connection> pool;

    private final ConnectionFactory connectionFactory;

    public DbPool() throws ClassNotFoundException {
        ResourcePoolConfig config = new ResourcePoolConfig();
        connectionFactory = new ConnectionFactory();
        pool = new KeyedResourcePool<String, Connection>(connectionFactory, config);
        checkouts = new AtomicInteger(0);
        waitNs = new AtomicLong(0);
        avgWaitNs = new AtomicLong(0);
    }

    public Connection checkout(String file) throws MMDIException {

        try {
            long start = System.nanoTime();
            Connection conn = pool.checkout(file);
            updateStats(System.nanoTime() - start);
            return conn;

        } catch (Exception e) {
            throw new MMDIException("Failure while checking out connection for " + file + ": ", e);
        }
    }

    public void checkin(String file, Connection conn) throws MMDIException {
        try {
            pool.checkin(file, conn);
        } catch (Exception e) {
            throw new MMDIException("Failure while checking in socket for " + file + ": ", e);
        }
    }

    public void close(String file) {
        connectionFactory.setLastClosedTimestamp(file);
        pool.close(file);
    }

    public void close() {
        pool.close();
    }

    // --- Monitoring ---

    private void updateStats(long wait) {
        // getAndAdd and getAndIncrement return the values from before this checkout, so w and c do
        // not include it.
        long w = waitNs.getAndAdd(wait);

        int c = checkouts.getAndIncrement();

        int m = monitoringInterval.get();

        // With a window of 10000, the 10000th checkout sees c = 9999 and stores the sum of the
        // 9999 earlier waits divided by 9999. Both totals then restart at zero.
        if (c % m == m - 1) {
            waitNs.set(0);
            checkouts.set(0);

            avgWaitNs.set(w / c);
        }
    }
}
