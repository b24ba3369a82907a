/*
 * Wraps one JDBC connection with a holder count: each hand-out raises the count and each close
 * lowers it, so the real connection closes only when the last holder releases it.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import com.dfn.pro.shared.DFNLogger;

import java.sql.Connection;

public class DBConnection {

	private Connection connection;
	private int connectionCount;

	public Connection getConnection() {
		return connection;
	}

	public void setConnection(Connection connection) {
		this.connection = connection;
	}

	public int getConnectionCount() {
		return connectionCount;
	}

	public void setConnectionCount(int connectionCount) {
		this.connectionCount = connectionCount;
	}

	public void increaseConnettionCount() {
		this.connectionCount++;
	}

	private void decreaseConnectionount() {
		this.connectionCount--;
	}

	/**
	 * Returns true only when the count falls below 1 and the real close succeeds; a failed close
	 * is logged and returns false.
	 */
	public synchronized boolean close() {
		decreaseConnectionount();
		boolean status = false;
		if (connectionCount < 1) {
			try {
				connection.close();
				status = true;
			} catch (Exception e) {
				DFNLogger.error(DBConnection.class, "", e);
			}
		}
		return status;
	}
}
