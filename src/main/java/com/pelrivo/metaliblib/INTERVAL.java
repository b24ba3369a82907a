package com.pelrivo.metaliblib;

/**
 * Interval of an intraday security in minutes (0 for other securities), a COM enumeration passed
 * by value.
 */
public class INTERVAL extends com.jniwrapper.Int
{
   public INTERVAL() {}

   public INTERVAL(int minutes)
   {
      super(minutes);
   }
}
