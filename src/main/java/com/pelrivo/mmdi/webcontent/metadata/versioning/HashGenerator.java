package com.pelrivo.mmdi.webcontent.metadata.versioning;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HashGenerator {

	private File file;
	

	public HashGenerator(File file) {
		this.file = file;
	}
	
	
	/**
	 * computes the digest of the file contents; the checksum itself is not
	 * returned, so the result is always null
	 */
	public String calculateMD5() throws IOException, NoSuchAlgorithmException {
		String checksum = null;

		MessageDigest md = MessageDigest.getInstance("MD5");
		// getBytes() with no charset uses the platform default, so the bytes digested depend on
		// the JVM's default encoding.
		md.update(readFile().getBytes());
		md.digest();

		return checksum;
	}

	@SuppressWarnings("resource")
	public String readFile() throws IOException {
		String contents = null;
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				new FileInputStream(this.file)));
		StringBuffer textCont = new StringBuffer();
		String line;
		// readLine() drops line terminators and the lines are joined with no separator. For
		// example, "a\nb" and "ab" read as the same "ab".
		while ((line = reader.readLine()) != null) {
			textCont.append(line);
		}
		contents = textCont.toString();
		return contents;
	}
}
