/*
 * Builds the settings from the application properties and from the "settings" record store, and
 * writes the search options back through store. Record 1 holds one int followed by six booleans,
 * so the constructor and store must keep the same order. The date format lives in a static field,
 * so the last Settings that finds a Date-Format sets it for every caller of getDateFormat.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings: date format, security timeout and password display from the application
 * properties (JAD: Date-Format, Security-Timeout, Show-Passwords), the search options from the
 * record store "settings".
 */
public final class Settings {
    private static String dateFormat = "dd.mm.yyyy";
    public final boolean showPasswords;
    /** Minutes without a key press before the database is closed, one of SecurityTimer.timeoutValues; -1 is off. */
    public final int timeout;
    public final LoadQuery searchOptions = new LoadQuery();
    private boolean persistent;

    public Settings(PropertyProvider properties) {
        String format = properties.getProperty("Date-Format");
        if (format != null) {
            dateFormat = format;
        }
        showPasswords = "true".equals(properties.getProperty("Show-Passwords"));
        // The default of 5 minutes is kept when the property is missing or matches no value in
        // SecurityTimer.timeoutValues. Matching compares the trimmed text with the number's
        // decimal form, so " 10 " matches if 10 is listed, but "010" never matches.
        int minutes = 5;
        String value = properties.getProperty("Security-Timeout");
        for (int i = 0; value != null && i < SecurityTimer.timeoutValues.length; i++) {
            if (value.trim().equals("" + SecurityTimer.timeoutValues[i])) {
                minutes = SecurityTimer.timeoutValues[i];
            }
        }
        timeout = minutes;
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            // Record IDs in a record store start at 1, so a store that is not empty is read from
            // record 1.
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                searchOptions.maxResults = in.readInt();
                searchOptions.backup = in.readBoolean();
                searchOptions.username = in.readBoolean();
                searchOptions.title = in.readBoolean();
                searchOptions.url = in.readBoolean();
                searchOptions.notes = in.readBoolean();
                searchOptions.attachment = in.readBoolean();
            }
            store.closeRecordStore();
            // Only reached when opening and reading both succeed. Any failure, including a record
            // too short for all seven values, leaves persistent false and keeps whatever values
            // were read before the failure.
            persistent = true;
        } catch (Exception e) {
            Logger.log("Could not read settings - " + e, 4);
        }
    }

    /** The date pattern, such as "dd.mm.yyyy". */
    public static String getDateFormat() {
        return dateFormat;
    }

    /** Whether the settings can be kept in the record store. */
    public final boolean isPersistent() {
        return persistent;
    }

    /** Keeps the search options for the next start. */
    public final void store(LoadQuery options) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeInt(options.maxResults);
        out.writeBoolean(options.backup);
        out.writeBoolean(options.username);
        out.writeBoolean(options.title);
        out.writeBoolean(options.url);
        out.writeBoolean(options.notes);
        out.writeBoolean(options.attachment);
        byte[] record = bytes.toByteArray();
        try {
            RecordStore store = RecordStore.openRecordStore("settings", true);
            if (store.getNumRecords() > 0) {
                // Once record 1 exists it is replaced here; otherwise the first save adds it, and
                // it takes ID 1 in a new store.
                store.setRecord(1, record, 0, record.length);
            } else {
                store.addRecord(record, 0, record.length);
            }
            store.closeRecordStore();
        } catch (RecordStoreException e) {
            // Record store failures are passed on as an IOException with the same message.
            throw new IOException(e.getMessage());
        }
    }
}
