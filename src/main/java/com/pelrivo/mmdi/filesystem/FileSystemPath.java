/*
 * Holds four fixed text file names as shared string constants.
 */
package com.pelrivo.mmdi.filesystem;

public class FileSystemPath {
	public static final String UNM_FILE = "UNM.txt";
	public static final String AUTH_FILE = "AUTH.txt";
	public static final String AUTHQS_FILE = "AUTHQS.txt";
	public static final String ENTITLE_FILE = "ENTITLE.txt";
}
