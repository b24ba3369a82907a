/*
 * Configures log4j once from an XML resource on the classpath, but only when the requested path is
 * the package's own log4j.xml. The mixed-log variant checks the mixlog.enabled system property
 * first. The other variant ignores its argument and always uses the default file.
 */
package com.pelrivo.mmdi.log;

import com.dfn.pro.shared.DFNLogger;

import java.net.URL;

import org.apache.log4j.xml.DOMConfigurator;

public class Log4JConfigurator {

	private static boolean isConfigured = false;

	public static boolean basicConfigurator(String path) {
		URL logURL = null;

		try {
			logURL = Log4JConfigurator.class.getClassLoader().getResource(path);
		} catch (NullPointerException npe) {
			DFNLogger.error(Log4JConfigurator.class, "", npe);
			return false;
		}
		// Any other path, or a second call, skips configuration but still returns true.
		if (!isConfigured && path.equals("com/pelrivo/mmdi/log/log4j.xml")) {
			DOMConfigurator.configure(logURL);
			isConfigured = true;
			DFNLogger.getSharedInstance();
			DFNLogger.debug(Log4JConfigurator.class, "");
			DFNLogger.getSharedInstance();
			DFNLogger.debug(Log4JConfigurator.class,
					"******************Log4j Started!!!********************\n");
		}

		return true;
	}

	public static boolean basicConfigurator(String resource, boolean isMixLog) {
		if (isMixLog) {

			// Returns false only when the property is set to a value other than true; when it is
			// unset, configuration proceeds.
			if (System.getProperty("mixlog.enabled") != null
					&& !"true".equals(System.getProperty("mixlog.enabled"))) {
				return false;
			} else {
				return basicConfigurator(resource);
			}
		} else {
			return basicConfigurator("com/pelrivo/mmdi/log/log4j.xml");
		}
	}
}
