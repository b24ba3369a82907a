package com.pelrivo.metaliblib;

/**
 * Periodicity of a security, a COM enumeration passed by value: the character code of its
 * period.
 */
public class PERIODICITY extends com.jniwrapper.Int
{
   public static final int DAILY = 'D';
   public static final int WEEKLY = 'W';
   public static final int MONTHLY = 'M';
   public static final int INTRADAY = 'I';

   public PERIODICITY() {}

   public PERIODICITY(int value)
   {
      super(value);
   }
}
