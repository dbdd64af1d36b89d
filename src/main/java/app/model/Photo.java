package app.model;

/**
 * Mutable bean of a notification: its title, content and date, the record id and record type it
 * points at, a seen flag held as an int, and the sender's name and photo.
 */
public class Photo {

    /**
     * This id has a setter but no getter, so it cannot be read back through this class.
     */
    private int notificationId;
    private String title;
    private String content;
    private String date;
    private int recordId;
    private int recordType;
    /**
     * seen is an int, not a boolean, and this class puts no limit on its values.
     */
    private int seen;
    private String userName;
    private String profilePhoto;

    public void setNotificationId(int notificationId) {
        this.notificationId = notificationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getSeen() {
        return seen;
    }

    public void setSeen(int seen) {
        this.seen = seen;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }
}
