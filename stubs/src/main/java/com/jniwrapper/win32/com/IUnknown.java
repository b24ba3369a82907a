/*
 * Stand-in for the COM bridge's IUnknown: a reference to a COM object that can be asked for
 * another of its interfaces.
 */
package com.jniwrapper.win32.com;

import com.jniwrapper.win32.com.impl.IUnknownImpl;
import com.jniwrapper.win32.com.types.IID;

public interface IUnknown {

    /** Binds result to this object's interface iid; E_NOINTERFACE if the object has none. */
    void queryInterface(IID iid, IUnknownImpl result) throws ComException;

    IID getIID();
}
