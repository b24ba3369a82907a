/*
 * Appends time-stamped lines to a per-day text file under the application data directory, creating
 * the directory on first use. The singleton fixes the file name from the date when it is first
 * created, so a process running past midnight keeps writing to the earlier day's file. Each write
 * opens the file in append mode, writes one line ending in CR LF and closes it.
 */
package com.pelrivo.mmdi.connection;

import com.dfn.pro.shared.DFNLogger;
import com.pelrivo.mmdi.constants.SharedMethods;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WriteConnectionLog {
        File logFile  ;
        static WriteConnectionLog sharedins ;
        /**
         * The hh pattern is a 12-hour clock with no AM/PM field.
         */
        SimpleDateFormat ft = new SimpleDateFormat ("yyyyMMdd-hh:mm:ss");
        public static WriteConnectionLog getSharedIns(){
            if(sharedins==null){
                String path = SharedMethods.getAppDataDirectory()+System.getProperty("file.separator")+"DFN"+System.getProperty("file.separator")+"ConnectionLog"+System.getProperty("file.separator");
                File dir = new File(path);
                if(!dir.exists()){
                    dir.mkdirs();
                }
                SimpleDateFormat dt = new SimpleDateFormat("yyyyMMdd");
                Date date = new Date();

                File logFile = new File (dir, dt.format(date)+".txt");
                sharedins =new WriteConnectionLog(logFile);
            }
            return sharedins;
        }

        private WriteConnectionLog(File logFile) {
            this.logFile = logFile;
        }
        
        public void write(String msg){
            PrintWriter out =null;
                try {
                    out = new PrintWriter(new FileWriter(logFile,true));
                } catch (IOException ex) {
                    DFNLogger.error(WriteConnectionLog.class , "", ex);
                }
                        if(out!=null){
                            out.append(ft.format(new Date()));
                            out.append(" ");
                            out.append(msg);
                            out.append("\r\n");
                            out.flush();
                            out.close();
                        }
            
        }

}
