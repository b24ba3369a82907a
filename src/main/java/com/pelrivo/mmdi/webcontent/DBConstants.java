/*
 * Shared constants for H2 database files: the file extension and the JDBC URL prefix, plus an enum
 * that tags connections as read ("R") or write ("W"), and whose code can be reassigned at runtime.
 */
package com.pelrivo.mmdi.webcontent;

public interface DBConstants {

    String DB_EXTENSION = ".h2.db";
    String Connection_PREFIX = "jdbc:h2:";

    enum ConnectionType {
        READ("R"),
        WRITE("W");

        private String connectionType;

        ConnectionType(String connectionType) {
            this.connectionType = connectionType;
        }

        public String getConnectionTypeName() {
            return connectionType;
        }

        public void setConnectionTypeName(String connectionTypeName) {
            this.connectionType = connectionTypeName;
        }
    }

}
