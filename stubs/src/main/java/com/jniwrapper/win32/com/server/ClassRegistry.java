/*
 * Stand-in for the system's registry of COM classes, as the COM bridge sees it: maps a CLSID to
 * the Java server object that class creates and to the table of each interface it has. A library
 * of Java servers registers its own classes: it is found through java.util.ServiceLoader
 * (META-INF/services) the first time a class is created.
 */
package com.jniwrapper.win32.com.server;

import com.jniwrapper.win32.HResult;
import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.IID;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;
import java.util.function.Supplier;

public final class ClassRegistry {

    /** A library of COM classes served by Java objects; it registers them when loaded. */
    public interface Library {
        void registerClasses();
    }

    private static final Map<CLSID, Registration> CLASSES = new ConcurrentHashMap<>();
    private static boolean librariesLoaded;

    private ClassRegistry() {
    }

    public static void register(CLSID clsid, Supplier<?> server,
            Map<IID, Function<CoClassMetaInfo, ? extends IUnknownVTBL>> interfaces) {
        CLASSES.put(clsid, new Registration(server, interfaces));
    }

    /** Creates a new object of the class; REGDB_E_CLASSNOTREG if no library registered it. */
    public static CoClassMetaInfo createInstance(CLSID clsid) throws ComException {
        loadLibraries();
        Registration registration = CLASSES.get(clsid);
        if (registration == null) {
            throw new ComException(HResult.REGDB_E_CLASSNOTREG, "class not registered: " + clsid);
        }
        return new CoClassMetaInfo(clsid, registration.server.get(), registration.interfaces);
    }

    private static synchronized void loadLibraries() {
        if (!librariesLoaded) {
            librariesLoaded = true;
            for (Library library : ServiceLoader.load(Library.class)) {
                library.registerClasses();
            }
        }
    }

    private static final class Registration {
        final Supplier<?> server;
        final Map<IID, Function<CoClassMetaInfo, ? extends IUnknownVTBL>> interfaces;

        Registration(Supplier<?> server, Map<IID, Function<CoClassMetaInfo, ? extends IUnknownVTBL>> interfaces) {
            this.server = server;
            this.interfaces = interfaces;
        }
    }
}
