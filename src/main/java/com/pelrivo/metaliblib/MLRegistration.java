/*
 * Supplies IMLRegistration instances: create starts a new COM object of this class and runs it,
 * while queryInterface views an existing IUnknown through the registration interface.
 */
package com.pelrivo.metaliblib;

import com.jniwrapper.win32.com.ComException;
import com.jniwrapper.win32.com.IUnknown;
import com.jniwrapper.win32.com.types.CLSID;
import com.jniwrapper.win32.com.types.ClsCtx;
import com.jniwrapper.win32.com.types.CoClass;
import com.jniwrapper.win32.ole.OleFunctions;
import com.pelrivo.metaliblib.impl.IMLRegistrationImpl;

public class  MLRegistration extends CoClass
{
   /**
    * Used both to construct the implementation in create and as the getCLSID result, so the two
    * always agree.
    */
   public static final CLSID CLASS_ID = CLSID.create("{9CCFD6AB-4913-48CF-BA8F-A82AFD870122}"); // $NON-NLS-1$

   public MLRegistration() {}

   public MLRegistration(MLRegistration coclass)
   {
      super(coclass);
   }

   
   /**
    * Passes the caller's ClsCtx straight through; oleRun is called on the new object before it is
    * returned as IMLRegistration.
    */
   public static IMLRegistration create(ClsCtx clsCtx) throws ComException
   {
       IMLRegistrationImpl comObject = new IMLRegistrationImpl(CLASS_ID, clsCtx);
       OleFunctions.oleRun(comObject);
       return comObject;
   }

   public static IMLRegistration queryInterface(IUnknown unknown) throws ComException
   {
        IMLRegistrationImpl comObject = new IMLRegistrationImpl();
        unknown.queryInterface(comObject.getIID(), comObject);
        return comObject;
   }
   

   public CLSID getCLSID()
   {
       return CLASS_ID;
   }

    /**
     * Returns a new instance built by the copy constructor, typed as Object.
     */
    public Object clone() {
        return new MLRegistration(this);
    }
}
