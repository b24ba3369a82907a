/*
 * Stand-in for the COM bridge's IDispatch, the automation interface; nothing of it is called
 * beyond IUnknown.
 */
package com.jniwrapper.win32.automation;

import com.jniwrapper.win32.com.IUnknown;

public interface IDispatch extends IUnknown {
}
