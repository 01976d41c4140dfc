/*
 * Singleton logger that prefixes each message with the thread name and the time since the logger
 * was created. It prints the message and then stores it either in a record store named log or in a
 * file. The record store is deleted on the first logged message, so it holds only the current run.
 * File logging reopens the file for every message and appends to its end, and any failure switches
 * logging back to the record store. readLog reads whichever store useFileLog currently selects.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class Logger {
    /**
     * Messages with a level below this are dropped. With the default of 1, levels 1 and above are
     * kept.
     */
    private int logLevel = 1;
    private static Logger instance = new Logger();
    private long startTime = System.currentTimeMillis();
    private Writer logWriter;
    private boolean useFileLog = false;
    private String logFileUrl = null;
    private boolean recordStoreReset = false;

    //guarda uma mensagem em log
    public static void logInfo(String text) {
        log(text, 1);
    }

    public static void log(String text, int logLevel) {
        final Logger self = instance;
        if (self.logLevel > logLevel) {
            return;
        }

        final StringBuffer dbg = new StringBuffer();
        final long time = System.currentTimeMillis() - self.startTime;

        // The elapsed time is split into h:m:s,ms. For example, 3723456 ms gives 1:2:3,456. The
        // fields are not zero-padded, and hours wrap at 60.
        long millis = time % 1000;
        long seconds = (time / 1000) % 60;
        long minutes = ((time / 1000) / 60) % 60;
        long hours = (((time / 1000) / 60) / 60) % 60;
              
        dbg.append("[").append(Thread.currentThread().getName()).append("] ")
           .append(hours).append(":").append(minutes).append(":")
           .append(seconds).append(",").append(millis);

        final String message = dbg.toString() + " - " + text;

        System.out.println(message);

        if (!self.useFileLog) {
            // logging to RecordStore
            try {
                // The delete happens once per run. The flag is set in finally, so a store that
                // does not exist yet, which makes the delete throw, still counts as reset.
                if (!self.recordStoreReset) {
                    try {
                        RecordStore.deleteRecordStore("log");
                    } catch (Exception e) {
                        // ignore if there is no recordstore
                    } finally {
                        self.recordStoreReset = true;
                    }
                }

                // The store is opened with create set to true and closed after each message. The
                // close sits in finally, so it runs even when the add fails.
                final RecordStore out = RecordStore.openRecordStore("log", true);
                // Stored without a line break; readLog puts one after each record.
                byte[] bytes = message.getBytes();
                try {
                    out.addRecord(bytes, 0, bytes.length);
                } finally {
                    out.closeRecordStore();
                }
            } catch (RecordStoreException e) {
                e.printStackTrace();
            }
            return;
        }

        // logging to file
        try {
            Writer w;

            // Locking on the instance keeps two threads from opening or writing the shared writer
            // at the same time.
            synchronized (self) {
                if (self.logWriter == null) {
                    self.logWriter = self.openLogWriter();
                }

                w = self.logWriter;
                w.write(message + "\n");
                // Because the writer is closed and cleared after each write, every message reopens
                // the file through openLogWriter.
                w.close();
                self.logWriter = null;
            }

        } catch (Throwable t) {
            // Any error, including one raised while opening, turns file logging off, so later
            // messages go to the record store.
            t.printStackTrace();
            self.useFileLog = false;
        }
    }

    private Writer openLogWriter() {
        try {
            // The file URL is built once from the first file system root and is reused by readLog.
            if (instance.logFileUrl == null) {
                instance.logFileUrl = "file:///"
                        + FileSystemRegistry.listRoots().nextElement()
                        + "/lwuit.log";
            }

            FileConnection out = (FileConnection) Connector.open(
                    instance.logFileUrl, javax.microedition.io.Connector.READ_WRITE);

            // openOutputStream with the file size as the offset starts writing at the end, so an
            // existing file is appended to.
            if (out.exists()) {
                return new OutputStreamWriter(out.openOutputStream(out
                        .fileSize()));
            } else {
                out.create();
                return new OutputStreamWriter(out.openOutputStream());
            }
        } catch (Exception e) {
            // When opening fails, file logging is turned off and this message goes to an in-memory
            // stream that is then closed and never read.
            useFileLog = false;
            return new OutputStreamWriter(new ByteArrayOutputStream());
        }
    }

    public static String readLog() {
        String s = "";
        
        try {
            if (instance.useFileLog) {
                if (instance.logFileUrl == null) {
                    instance.logFileUrl = "file:///"
                            + FileSystemRegistry.listRoots().nextElement()
                            + "/lwuit.log";
                }

                FileConnection out = (FileConnection) Connector.open(
                        instance.logFileUrl, javax.microedition.io.Connector.READ);

                InputStreamReader fis = new InputStreamReader(out
                        .openInputStream());

                char[] buf = new char[1024];
                int currentSize = fis.read(buf);

                // read returns -1 at the end of the stream, which ends the loop. Each chunk is
                // appended to the result string.
                while (currentSize >= 0) {
                    s += new String(buf, 0, currentSize);
                    currentSize = fis.read(buf);
                }

                fis.close();
            } else {
                final RecordStore out = RecordStore.openRecordStore("log", true);
                final int count = out.getNumRecords();

                // Record ids are read from 1 up to the record count, each followed by a line
                // break.
                for (int i = 1; i <= count; i++) {
                    s += new String(out.getRecord(i)) + "\n";
                }

                out.closeRecordStore();
            }

            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Any read error is printed, and an empty string is returned.
        return "";
    }
}
