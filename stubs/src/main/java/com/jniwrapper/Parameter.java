/*
 * Stand-in for the COM bridge's base of every value passed to or from a COM method. The bridge
 * itself can't be had here; the stand-in marshals in Java (see IUnknownVTBL).
 */
package com.jniwrapper;

public abstract class Parameter {
}
