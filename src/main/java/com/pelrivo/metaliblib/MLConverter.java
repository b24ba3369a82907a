/*
 * Creates or obtains the converter COM object as an IMLConverter. create starts a new instance
 * through an IMLConverterImpl and OleFunctions.oleRun, queryInterface adapts an existing IUnknown,
 * and the coclass itself only carries the class identifier.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLConverterImpl;

public class  MLConverter extends CoClass
{
   public static final CLSID CLASS_ID = CLSID.create("{5DC0B71F-AF75-4BBB-9A3F-64B8F43DF5A5}"); // $NON-NLS-1$

   public MLConverter() {}

   public MLConverter(MLConverter coclass)
   {
      super(coclass);
   }

   
   /**
    * Builds the wrapper from CLASS_ID and the given context, runs it, then returns it; if either
    * step throws ComException, no object is returned.
    */
   public static IMLConverter create(ClsCtx clsCtx) throws ComException
   {
       IMLConverterImpl comObject = new IMLConverterImpl(CLASS_ID, clsCtx);
       OleFunctions.oleRun(comObject);
       return comObject;
   }

   /**
    * Fills an empty wrapper through the given IUnknown, using the IID the wrapper reports; a null
    * unknown throws NullPointerException before any COM call.
    */
   public static IMLConverter queryInterface(IUnknown unknown) throws ComException
   {
        IMLConverterImpl comObject = new IMLConverterImpl();
        unknown.queryInterface(comObject.getIID(), comObject);
        return comObject;
   }
   

   public CLSID getCLSID()
   {
       return CLASS_ID;
   }

    public Object clone() {
        return new MLConverter(this);
    }
}
