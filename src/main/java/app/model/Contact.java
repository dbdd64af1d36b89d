/*
 * Mutable bean of a text with an int side, a date string, and a profile photo and bio. The bio has
 * only a setter, so it is stored but cannot be read back through this class.
 */
package app.model;

public class Contact {

    private String text;
    private int side;
    private String date;
    private String profilePhoto;
    private String bio;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getSide() {
        return side;
    }

    public void setSide(int side) {
        this.side = side;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }
}
