/*
 * Stand-in for the native COM library that reads and writes price files, which can't be had
 * here. Its six classes are served by plain Java objects, one per class (PriceFileReader,
 * PriceFileWriter, PriceFileConverter, PriceFileSecurityFinder, PriceFileProgressBar,
 * PriceFileRegistration), through the project's own server tables (IML*VTBL); securities are
 * kept as plain text files in their directory (see PriceDirectory). The COM bridge stand-in
 * finds this class through META-INF/services and it registers the six classes, so creating one
 * (MLReader.create(...)) needs no set-up.
 */
package com.pelrivo.stubs.pricefile;

import com.jniwrapper.win32.com.server.ClassRegistry;
import com.jniwrapper.win32.com.types.IID;
import com.pelrivo.metaliblib.IMLConverter;
import com.pelrivo.metaliblib.IMLProgressBar;
import com.pelrivo.metaliblib.IMLReader;
import com.pelrivo.metaliblib.IMLRegistration;
import com.pelrivo.metaliblib.IMLSecurityFinder;
import com.pelrivo.metaliblib.IMLWriter;
import com.pelrivo.metaliblib.MLConverter;
import com.pelrivo.metaliblib.MLProgressBar;
import com.pelrivo.metaliblib.MLReader;
import com.pelrivo.metaliblib.MLRegistration;
import com.pelrivo.metaliblib.MLSecurityFinder;
import com.pelrivo.metaliblib.MLWriter;
import com.pelrivo.metaliblib.server.IMLConverterVTBL;
import com.pelrivo.metaliblib.server.IMLProgressBarVTBL;
import com.pelrivo.metaliblib.server.IMLReaderVTBL;
import com.pelrivo.metaliblib.server.IMLRegistrationVTBL;
import com.pelrivo.metaliblib.server.IMLSecurityFinderVTBL;
import com.pelrivo.metaliblib.server.IMLWriterVTBL;
import java.util.Map;

public class PriceFileLibrary implements ClassRegistry.Library {

    public void registerClasses() {
        ClassRegistry.register(MLReader.CLASS_ID, PriceFileReader::new,
                Map.of(IID.create(IMLReader.INTERFACE_IDENTIFIER), IMLReaderVTBL::new));
        ClassRegistry.register(MLWriter.CLASS_ID, PriceFileWriter::new,
                Map.of(IID.create(IMLWriter.INTERFACE_IDENTIFIER), IMLWriterVTBL::new));
        ClassRegistry.register(MLConverter.CLASS_ID, PriceFileConverter::new,
                Map.of(IID.create(IMLConverter.INTERFACE_IDENTIFIER), IMLConverterVTBL::new));
        ClassRegistry.register(MLSecurityFinder.CLASS_ID, PriceFileSecurityFinder::new,
                Map.of(IID.create(IMLSecurityFinder.INTERFACE_IDENTIFIER), IMLSecurityFinderVTBL::new));
        ClassRegistry.register(MLProgressBar.CLASS_ID, PriceFileProgressBar::new,
                Map.of(IID.create(IMLProgressBar.INTERFACE_IDENTIFIER), IMLProgressBarVTBL::new));
        ClassRegistry.register(MLRegistration.CLASS_ID, PriceFileRegistration::new,
                Map.of(IID.create(IMLRegistration.INTERFACE_IDENTIFIER), IMLRegistrationVTBL::new));
    }
}
