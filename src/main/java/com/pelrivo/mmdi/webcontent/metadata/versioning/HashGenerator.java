/*
 * Hashes a file's text: calculateMD5 reads the file through readFile and digests the result with
 * MD5.
 */
package com.pelrivo.mmdi.webcontent.metadata.versioning;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashGenerator {

	private File file;
	

	public HashGenerator(File file) {
		this.file = file;
	}
	
	
	/**
	 * computes the digest of the file contents and returns it as 32 lower-case
	 * hex digits
	 */
	public String calculateMD5() throws IOException, NoSuchAlgorithmException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		// readFile drops line terminators, so "a\nb", "a\r\nb" and "ab" hash the same. Both the
		// reader and getBytes use the platform default charset.
		md.update(readFile().getBytes());
		// The sign argument 1 keeps the number positive, and %032x pads with leading zeros, so a
		// digest starting with a zero byte still gives 32 digits.
		return String.format("%032x", new BigInteger(1, md.digest()));
	}

	public String readFile() throws IOException {
		String contents = null;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(this.file)))) {
			StringBuffer textCont = new StringBuffer();
			String line;
			while ((line = reader.readLine()) != null) {
				textCont.append(line);
			}
			// An empty file yields an empty string. An I/O error propagates after
			// try-with-resources closes the reader.
			contents = textCont.toString();
		}
		return contents;
	}
}
