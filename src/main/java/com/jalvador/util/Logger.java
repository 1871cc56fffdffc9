/*
 * Writes log messages to Android's Log and, when file logging is on, appends them to a per-day
 * text file on external storage. The public info method hands a message to log with level 'i'. log
 * checks the enabled flag and picks a Log method from the message level and the static threshold,
 * then calls appendToFile, which timestamps the line and writes it under logDirectory. All
 * settings are static and shared by every caller.
 */
package com.jalvador.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @功能：日志类：提供输出和写入日志的方法</p>
 * 
 */
@SuppressLint("SimpleDateFormat")
public class Logger {
	
	private static Boolean enabled = true;
	private static Boolean fileLogging = true;
	/**
	 * Threshold letter compared in log; with 'v', every level branch there is allowed.
	 */
	private static char level = 'v';
	/**
	 * Evaluated once, when the class loads, from the external storage root at that moment.
	 */
	private static String logDirectory = Environment.getExternalStorageDirectory()+"/weifenxiao/logs/";
	private static int sequence = 0;
	private static String logFileName = "Log.txt";
	
	/**
	 * timeFormat stamps each line, and dateFormat gives the file name prefix, so each calendar day
	 * gets its own file.
	 */
	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
	"yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat(
	"yyyy-MM-dd");
	
	/**
	 * @功能：输出info级别日志</p>
	 * @param tag	记录日志的位置
	 * @param msg	记录的日志内容
	 */
	public static void info(String tag, String msg) {
		log(tag, msg, 'i');
	}

	private static void log(String tag, String msg, char level) { 
        if (enabled) { 
            // A message whose level does not pass its branch is not dropped but falls through to
            // Log.v.
            if ((level == 'e') && 
            		((Logger.level == 'e') || (Logger.level == 'v'))) { 
                Log.e(tag, msg); 
            } else if (level == 'w' && 
            		((Logger.level == 'w') || (Logger.level == 'v'))) { 
                Log.w(tag, msg); 
            } else if (level == 'd' && 
            		((Logger.level == 'd') || (Logger.level == 'v'))) { 
                Log.d(tag, msg); 
            } else if (level == 'i' && 
            		((Logger.level == 'd') || (Logger.level == 'v'))) { 
                Log.i(tag, msg); 
            } else { 
                Log.v(tag, msg); 
            } 
             
            // File output does not depend on the level filter above: every message logged while
            // enabled is appended when fileLogging is true.
            if (fileLogging) { //写日志文件
                appendToFile(String.valueOf(level), tag, msg); 
            } 
        } 
    }
	
	private static void appendToFile(String level, String tag, String text) { 

        Date now = new Date(); 
        String date = dateFormat.format(now); 
        String time = timeFormat.format(now); 
        // Fields are separated by four spaces: time, level letter, tag, then message.
        String MyText = time + "    " + level + "    " + tag + "    " + text; 

        File logDir = new File(logDirectory); 
        if (!logDir.exists()) { 
            // Creates any missing parent folders before the file is opened, since FileWriter
            // cannot create directories.
            logDir.mkdirs(); 
        } 

        // The name is the date pattern followed by Log.txt, that is yyyy-MM-ddLog.txt filled in
        // with today's date.
        File logFile = new File(logDirectory, date + logFileName); 

        //BufferedWriter for performance, true to set append to file flag; the writer closes on any error
        try (FileWriter mFileWriter = new FileWriter(logFile, true)) { 
            BufferedWriter buf = new BufferedWriter(mFileWriter); 
             
            buf.write(MyText); 
            buf.newLine(); 
            // Closing the BufferedWriter flushes the buffered line into the file; the try
            // statement closes only the FileWriter, which would drop text still held in the
            // buffer.
            buf.close(); 
            mFileWriter.close(); 
        } catch (IOException e) { 
            e.printStackTrace(); 
        } 
    }

}
