/*
 * Supplies IMLProgressBar instances. create builds a new COM object from CLASS_ID, queryInterface
 * wraps one reached through another interface pointer, and getCLSID and clone serve the CoClass
 * base.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLProgressBarImpl;

public class  MLProgressBar extends CoClass
{
   public static final CLSID CLASS_ID = CLSID.create("{8BF4931C-D699-42DA-B247-3167356DAE6A}"); // $NON-NLS-1$

   public MLProgressBar() {}

   public MLProgressBar(MLProgressBar coclass)
   {
      super(coclass);
   }

   
   /**
    * Construction and oleRun happen in that order before the caller sees the object, so an
    * instance is returned only after the run step has completed without a ComException.
    */
   public static IMLProgressBar create(ClsCtx clsCtx) throws ComException
   {
       IMLProgressBarImpl comObject = new IMLProgressBarImpl(CLASS_ID, clsCtx);
       OleFunctions.oleRun(comObject);
       return comObject;
   }

   public static IMLProgressBar queryInterface(IUnknown unknown) throws ComException
   {
        IMLProgressBarImpl comObject = new IMLProgressBarImpl();
        unknown.queryInterface(comObject.getIID(), comObject);
        return comObject;
   }
   

   public CLSID getCLSID()
   {
       return CLASS_ID;
   }

    /**
     * Copies through the copy constructor, which hands the source to the CoClass constructor, and
     * returns Object, so callers cast back.
     */
    public Object clone() {
        return new MLProgressBar(this);
    }
}
