/*
 * Keeps one shared status log for meta writing in a static field. createDownloadStatusLogFile
 * creates a log folder under the register's working directory if needed and names a file after the
 * current GMT time. It then stores that file and writes a start line. writeToDownloadStatusLog
 * appends one timestamped line per call. Until the create method has run, writes are silently
 * dropped.
 */
package com.pelrivo.mmdi.webcontent.metadata.strategy;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.webcontent.metadata.context.FileContextRegister;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MetaUtilities {

    /**
     * Null until createDownloadStatusLogFile runs, and replaced on each later call, so later lines
     * go to the newest file.
     */
    private static File downloadStatusLog = null;
    /**
     * Gives a 14-digit stamp from year down to second, so runs started in different seconds get
     * different file names.
     */
    private static SimpleDateFormat  longFormater =  new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Line times use the JVM's default time zone, unlike the file name stamp, which is set to GMT.
     */
    private static  SimpleDateFormat  logTimeFormater= new SimpleDateFormat("HH:mm:ss");

    public static void createDownloadStatusLogFile() {
        Calendar cal = Calendar.getInstance();
        cal.setTimeZone(TimeZone.getTimeZone("GMT"));
        longFormater.setTimeZone(cal.getTimeZone());
        String currDate = longFormater.format(cal.getTime());
        File fileDir = new File(FileContextRegister.getInstance().getWorkingDirectory() + System.getProperty("file.separator") + "log");
        if(!fileDir.exists()) fileDir.mkdirs();
        File txtFile = new File(fileDir.getPath() + System.getProperty("file.separator")+"meta-"+ currDate+".txt");
        // If creation fails, the error is logged and the field is still set, so each later write
        // tries to open the file itself.
        if(!txtFile.exists()) {
            try {
                txtFile.createNewFile();
            } catch (IOException e) {
                DFNLogger.error( MetaUtilities.class,"", e);
            }
        }
        MetaUtilities.downloadStatusLog = txtFile;
        writeToDownloadStatusLog(" Meta file write Started.......");
    }

    public static void writeToDownloadStatusLog(String details) {
        if(downloadStatusLog == null) {
            return;
        }
        PrintWriter pWriter = null;
        try {
            // Opened in append mode and closed after one line, so earlier lines are kept; if
            // opening fails, the error is logged and this line is dropped.
            pWriter = new PrintWriter(new FileWriter(downloadStatusLog,true));
        } catch (IOException e) {
            DFNLogger.error(MetaUtilities.class, "", e);
        }
        if(pWriter != null) {
            pWriter.append(logTimeFormater.format(new Date()));
            pWriter.append(" : ");
            pWriter.append(details);
            pWriter.append(System.getProperty("line.separator"));
            pWriter.flush();
            pWriter.close();
        }

    }
}
