/*
 * Entry point for IMLReader. A caller uses create for a fresh instance under a chosen ClsCtx, or
 * queryInterface to view an existing COM object through the reader interface.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLReaderImpl;

public class  MLReader extends CoClass
{
   /**
    * The class identifier passed to IMLReaderImpl in create and returned by getCLSID.
    */
   public static final CLSID CLASS_ID = CLSID.create("{14AE4119-AB4D-449D-B41A-6278EDEAFC84}"); // $NON-NLS-1$

   public MLReader() {}

   public MLReader(MLReader coclass)
   {
      super(coclass);
   }

   
   public static IMLReader create(ClsCtx clsCtx) throws ComException
   {
       IMLReaderImpl comObject = new IMLReaderImpl(CLASS_ID, clsCtx);
       OleFunctions.oleRun(comObject);
       return comObject;
   }

   /**
    * The new IMLReaderImpl starts empty and holds the interface only after unknown.queryInterface
    * writes it in, using the reader IID.
    */
   public static IMLReader queryInterface(IUnknown unknown) throws ComException
   {
        IMLReaderImpl comObject = new IMLReaderImpl();
        unknown.queryInterface(comObject.getIID(), comObject);
        return comObject;
   }
   

   public CLSID getCLSID()
   {
       return CLASS_ID;
   }

    public Object clone() {
        return new MLReader(this);
    }
}
