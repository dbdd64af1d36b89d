package app.model;

/**
 * Mutable row holding a grafId and a memberId with a user name, profile photo and last message.
 * All five fields have plain getter and setter pairs with no validation, so ints read as 0 and
 * strings as null until set.
 */
public class FileEntry {

    private int grafId;
    private int memberId;
    private String userName;
    private String profilePhoto;
    private String lastMessage;

    public int getGrafId() {
        return grafId;
    }

    public void setGrafId(int grafId) {
        this.grafId = grafId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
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

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }
}
