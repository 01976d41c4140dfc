package unnamed;

/**
 * An entry of the database: title, user name, password, url, notes, dates and one attachment.
 * Every change stamps the modification date and marks the database modified.
 */
public final class Entry implements Named {
    public String title;
    public int iconId;
    byte[] uuid;
    int groupId;
    String url;
    String userName;
    String password;
    String notes;
    DateTime created;
    DateTime modified;
    DateTime accessed;
    DateTime expires;
    String attachmentName;
    byte[] attachment;
    Database database;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public String getPassword() {
        return password;
    }

    public String getNotes() {
        return notes;
    }

    public DateTime getExpiry() {
        return expires;
    }

    public int getIconId() {
        return iconId;
    }

    public String getAttachmentName() {
        return attachmentName;
    }

    public byte[] getAttachment() {
        return attachment;
    }

    public boolean hasAttachment() {
        return attachmentName != null && attachmentName.length() > 0;
    }

    /** True when the expiry is set (not NEVER) and lies in the past. */
    public boolean isExpired() {
        return expires != null && !expires.equals(DateTime.NEVER) && expires.isBefore(DateTime.now());
    }

    public void setTitle(String title) {
        this.title = title;
        changed();
    }

    public void setUrl(String url) {
        this.url = url;
        changed();
    }

    public void setUserName(String userName) {
        this.userName = userName;
        changed();
    }

    public void setPassword(String password) {
        this.password = password;
        changed();
    }

    public void setNotes(String notes) {
        this.notes = notes;
        changed();
    }

    public void setExpiry(DateTime expiry) {
        expires = expiry;
        changed();
    }

    public void setIconId(int id) {
        iconId = id;
        changed();
    }

    /** Sets the attachment; (null, null) removes it. */
    public void setAttachment(String name, byte[] data) {
        attachmentName = name;
        attachment = data;
        changed();
    }

    /** Stamps the last access date only. */
    public void beginEdit() {
        accessed = DateTime.now();
    }

    private void changed() {
        modified = DateTime.now();
        if (database != null) {
            database.setModified();
        }
    }

    /** By title, ignoring case; a null title sorts as "". */
    public int compareTo(Object other) {
        String a = title == null ? "" : title;
        String b = ((Entry) other).title;
        return a.toLowerCase().compareTo(b == null ? "" : b.toLowerCase());
    }

    public String toString() {
        return title;
    }
}
