/*
 * Supplies IMLSecurityFinder instances: create builds and runs a new COM object from CLASS_ID
 * under the given context, while queryInterface fills an empty IMLSecurityFinderImpl from an
 * existing IUnknown.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLSecurityFinderImpl;

public class  MLSecurityFinder extends CoClass
{
   /**
    * The class identifier shared by create and getCLSID.
    */
   public static final CLSID CLASS_ID = CLSID.create("{BBB8A68B-1EF0-4C6E-8146-5164217EA6C4}"); // $NON-NLS-1$

   public MLSecurityFinder() {}

   public MLSecurityFinder(MLSecurityFinder coclass)
   {
      super(coclass);
   }

   
   /**
    * Runs the object with oleRun immediately after constructing it; a ComException from either
    * step propagates and nothing is returned.
    */
   public static IMLSecurityFinder create(ClsCtx clsCtx) throws ComException
   {
       IMLSecurityFinderImpl comObject = new IMLSecurityFinderImpl(CLASS_ID, clsCtx);
       OleFunctions.oleRun(comObject);
       return comObject;
   }

   public static IMLSecurityFinder queryInterface(IUnknown unknown) throws ComException
   {
        // No class identifier is needed here, because the object already exists behind the
        // IUnknown.
        IMLSecurityFinderImpl comObject = new IMLSecurityFinderImpl();
        unknown.queryInterface(comObject.getIID(), comObject);
        return comObject;
   }
   

   public CLSID getCLSID()
   {
       return CLASS_ID;
   }

    public Object clone() {
        return new MLSecurityFinder(this);
    }
}
