/*
 * Reports a failed request to a fixed remote endpoint over HTTP GET, and can write a local log
 * first. sendError runs send on a new thread so the caller does not wait. send looks up the
 * registered user name and writes the log file when Settings.isALLOW_READ_WRITE_SOCKET_LOG is
 * true. It then builds a query of uid, error, exception, url and timeout, opens the URL and reads
 * the reply to its end. Only the log file gets rep and mainexception. Every failure is logged or
 * ignored, so callers get no signal.
 */
package com.pelrivo.mmdi.webcontent;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;
import com.pelrivo.mmdi.entitlement.EntitlementManager;
import com.pelrivo.mmdi.util.Settings;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ErrorSender {

    private static String URL = "http://errors.example/node/?";
    private static DFNLogger logger = DFNLogger.getSharedInstance();
    /**
     * Computed once when the class loads, from the app data directory, as a DFN/ERRORSENDERLOG
     * subfolder.
     */
    private static String dir = SharedMethods.getAppDataDirectory()+System.getProperty ("file.separator")+"DFN"+System.getProperty ("file.separator")+"ERRORSENDERLOG";
    
    public static void sendError(final String url, final int error, final String exception, final int readTimeout, final String rep, final Exception mainexception) {
        // Each call starts its own thread, so many failures at once mean many concurrent reports.
        new Thread(new Runnable() {

            @Override
            public void run() {
                send(url, error, exception, readTimeout, rep, mainexception);

            }
        }).start();

    }

    public static void send(String url, int error, String exception, int readTimeout, String rep, Exception mainexception) {
        InputStream is = null;
        try {

            // When no user is registered, the literal "not" is sent as the uid.
            String userName = "not";
            if(EntitlementManager.getInstance().getRegisteredUser() != null){
               userName =  EntitlementManager.getInstance().getRegisteredUser().getUserName(); 
            }
            
            if (Settings.isALLOW_READ_WRITE_SOCKET_LOG()){
                writeLogFile(url, error, exception, readTimeout, userName, rep,mainexception);
            }
            is = new URL(URL + "uid="+URLEncoder.encode(String.valueOf(userName), "UTF-8")+"&error=" + URLEncoder.encode(error + "", "UTF-8") + "&exception=" + URLEncoder.encode(exception, "UTF-8") + "&url=" + URLEncoder.encode(url, "UTF-8") + "&timeout=" + URLEncoder.encode(readTimeout + "", "UTF-8")).openStream();

            // drain the reply
            byte[] data = new byte[1000];
            // read returns -1 at end of stream, which ends the loop, and the bytes read are thrown
            // away.
            while (is.read(data) > 0) {
                
            }

        } catch (Exception e) {
            // Only a fixed message is logged and the caught exception itself is not recorded.
            logger.error("<MMDISocket> | <ErrorSender> | Error sending... ");
        } finally {
            // The stream is closed in finally so it is released on both success and failure, and
            // close errors are ignored.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }
    
    private static File createLogFile(){
        File _log_File = null;
         new File(dir).mkdirs();
         // The yyyyMMdd stamp gives one file per day, so all reports on the same day append to the
         // same file.
         String date = new SimpleDateFormat("yyyyMMdd").format(new Date());
         _log_File = new File(dir+ System.getProperty("file.separator") +"Failur_log" +date+"_"+".txt");
         if (!_log_File.exists()){
            try {
                _log_File.createNewFile();                
            } catch (IOException ex) {
               // A null return reaches FileWriter, whose NullPointerException is not an
               // IOException, so the outer catch in writeLogFile swallows it and nothing is
               // written.
               _log_File = null;
            }
         }
        return _log_File;
    }
    
    private static void writeLogFile(String url, int error, String exception, int readTimeout,String userName,  String rep, Exception mainexception ){
        try{
            File file = createLogFile(); 
            PrintWriter ouput = null;
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            if (mainexception != null) {
                mainexception.printStackTrace(pw);
            }
            // The trace goes to DFNLogger even when the file cannot be opened, and it is an empty
            // string when mainexception is null.
            DFNLogger.log(ErrorSender.class,sw.toString());
            String stackTrace = sw.toString();
            try{
            // Opening with append set to true keeps earlier entries from the same day.
            ouput = new PrintWriter(new FileWriter(file, true));
            }catch(IOException io){}
            
            if(ouput !=null){
                ouput.append("URL -- "); ouput.append(url); ouput.append("\n");
                ouput.append("ERROR CODE -- "); ouput.append(String.valueOf(error)); ouput.append("\n");
                ouput.append("exception -- "); ouput.append(String.valueOf(exception)); ouput.append("\n");
                ouput.append("User -- "); ouput.append(userName); ouput.append("\n");
                ouput.append("Timeout -- ");ouput.append(String.valueOf(readTimeout)); ouput.append("\n");
                ouput.append("Reply -- ");ouput.append(rep); ouput.append("\n");
                ouput.append("Stack -- ");ouput.append(stackTrace); ouput.append("\n");
                ouput.append("---------------------------------------");ouput.append("\n");

                ouput.flush();
                ouput.close();                
             }            
            
        }catch(Exception io){}

    }
    
}
