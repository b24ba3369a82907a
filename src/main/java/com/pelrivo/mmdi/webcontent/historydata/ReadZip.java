/*
 * Declares an Observable type with no members of its own.
 */
package com.pelrivo.mmdi.webcontent.historydata;

import java.util.Observable;

public class ReadZip extends Observable {

}
