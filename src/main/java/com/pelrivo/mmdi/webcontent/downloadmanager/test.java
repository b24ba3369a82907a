/*
 * Standalone program that fetches one archive over HTTP into a local file, printing the content
 * length, the response code and a running byte count. main copies 4096-byte chunks until read
 * returns -1 or throws, and write appends a line to the same file.
 */
package com.pelrivo.mmdi.webcontent.downloadmanager;

import com.dfn.pro.shared.DFNLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class test {


    /**
     * Shared target of main and write; write opens it in append mode.
     */
    static File writeFile = new File("E:\\temp\\ise20121219.zip");


    public static void main(String[] args) {
        try {
            URL fileURL = new URL("http://downloads.example/archives/trades/ise20121219.zip");
            HttpURLConnection connection = (HttpURLConnection) fileURL.openConnection();
            // getInputStream sends the request, so the length and code printed next come from that
            // response; an HTTP error status makes it throw IOException, handled by the outer
            // catch.
            InputStream urlInputStream = connection.getInputStream();
            System.out.println(connection.getContentLength());
            System.out.println(connection.getResponseCode());

            int readcount = 0;
            byte[] buffer = new byte[4096];
            FileOutputStream fileOutputStream = null;
            try {
                fileOutputStream = new FileOutputStream(writeFile);
            } catch (FileNotFoundException e) {
                DFNLogger.error(test.class, "", e);
            }
            int count;
            while (true) {
                try {
                    count = urlInputStream.read(buffer);
                    // readcount is bumped before the end check, but it is printed only for real
                    // chunks, so the -1 from the last read never shows.
                    readcount += count;
                    if (count != -1) {
                        System.out.println("readcount = " + readcount);
                        fileOutputStream.write(buffer, 0, count);
                    } else {
                        System.out.println("completed.");
                        break;
                    }
                } catch (IOException e) {
                    DFNLogger.error(test.class, "", e);
                    break;
                }
            }

        } catch (MalformedURLException e) {
            DFNLogger.error(test.class, "", e);
        } catch (IOException e) {
            DFNLogger.error(test.class, "", e);
        }
    }


    /**
     * Opens the file in append mode on every call and adds the value followed by \n\r, newline
     * before carriage return; if opening fails nothing is written.
     */
    private static void write(String value) {

        PrintWriter fWriter = null;
        try {
            fWriter = new PrintWriter(new FileWriter(writeFile, true));
        } catch (IOException e) {
            DFNLogger.error(test.class, "", e);
        }
        if (fWriter != null) {
            fWriter.append(value);
            fWriter.append("\n\r");
            fWriter.flush();
            fWriter.close();
        }


    }
}
