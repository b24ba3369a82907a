/*
 * Writes and reads whole text files, and can pass the content through SharedMethods encryption or
 * decryption. Both methods are static synchronized, so they share one class lock and never overlap
 * within this JVM. Failures are logged, not thrown.
 */
package com.pelrivo.mmdi.filesystem;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;

public class FileSystemManager {

	public static synchronized void writeFile(String content, String filePath,
			boolean encrypt) {
		BufferedWriter bufferedWriter = null;
		System.out
				.println("Inside write Auth data : File Path - " + filePath);
		try {
			File file = new File(filePath);
			// Creates any missing parent directories before FileWriter opens the file, which
			// replaces any existing content.
			file.getParentFile().mkdirs();
			bufferedWriter = new BufferedWriter(new FileWriter(file));

			String updatedContent = content;
			if (encrypt) {
				updatedContent = SharedMethods.encrypt(updatedContent);
			}
			System.out
					.println("Writing Auth data : File Path - " + filePath);
			bufferedWriter.write(updatedContent);

		} catch (Exception ex) {
			DFNLogger.error(FileSystemManager.class, "", ex);
		} finally {
			// Flushing and closing run even after an exception, and any errors they raise are
			// ignored.
			try {
				if (bufferedWriter != null) {
					bufferedWriter.flush();
					bufferedWriter.close();
				}
			} catch (Exception e) {
				// Ignore
			}
		}
	}

	public static synchronized String readFileInUserMachine(String filePath,
			boolean decrypt) {
		long startTime = new Date().getTime();
		StringBuffer stringBuffer = new StringBuffer();
		try {
			BufferedReader bufferedReader = new BufferedReader(new FileReader(
					filePath));
			String line;
			// readLine drops line terminators, so a file with the lines ab and cd reads back as
			// abcd.
			while ((line = bufferedReader.readLine()) != null) {
				stringBuffer.append(line);
			}
			bufferedReader.close();
			if (decrypt) {
				return SharedMethods.decrypt(stringBuffer.toString());
			}
			return stringBuffer.toString();
		} catch (Exception ex) {
			DFNLogger.error(FileSystemManager.class, ex.getMessage(), ex);
		} finally {
			long elapsed = new Date().getTime() - startTime;
		}
		// This line is reached only after a caught exception, so null means the read failed.
		return null;
	}

}
