/*
 * Stand-in for the maker's shared logger, which can't be had here: a small logger over
 * log4j 1.2 with only the members the SDK calls. Until log4j is configured, warnings and
 * errors go to standard error and the rest is dropped.
 */
package com.dfn.pro.shared;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

public class DFNLogger {

    private static final DFNLogger SHARED = new DFNLogger(Logger.getLogger("com.pelrivo.mmdi"));

    private final Logger logger;

    private DFNLogger(Logger logger) {
        this.logger = logger;
    }

    public static DFNLogger getSharedInstance() {
        return SHARED;
    }

    public static void error(Class<?> source, String message, Throwable throwable) {
        write(Logger.getLogger(source), Level.ERROR, message, throwable);
    }

    public static void log(Class<?> source, String message) {
        write(Logger.getLogger(source), Level.INFO, message, null);
    }

    public static void debug(Class<?> source, String message) {
        write(Logger.getLogger(source), Level.DEBUG, message, null);
    }

    public void debug(String message) {
        write(logger, Level.DEBUG, message, null);
    }

    public void info(String message) {
        write(logger, Level.INFO, message, null);
    }

    public void warn(String message) {
        write(logger, Level.WARN, message, null);
    }

    public void error(String message) {
        write(logger, Level.ERROR, message, null);
    }

    public void error(Throwable throwable) {
        write(logger, Level.ERROR, String.valueOf(throwable), throwable);
    }

    public void error(String message, Throwable throwable) {
        write(logger, Level.ERROR, message, throwable);
    }

    private static void write(Logger target, Level level, String message, Throwable throwable) {
        if (Logger.getRootLogger().getAllAppenders().hasMoreElements()) {
            target.log(level, message, throwable);
        } else if (level.isGreaterOrEqual(Level.WARN)) {
            System.err.println(level + " " + target.getName() + " - " + message);
            if (throwable != null) {
                throwable.printStackTrace();
            }
        }
    }
}
