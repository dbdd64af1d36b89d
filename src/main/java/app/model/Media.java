package app.model;

/**
 * Mutable bean of one comment: its author's user name, photo and member id, its text, date and id,
 * the viewer's like id and the like count.
 */
public class Media {

    private String userName;
    private String profilePhoto;
    private String content;
    /**
     * The date is held as a String, not parsed, so sorting or comparing dates is left to the
     * caller.
     */
    private String commentDate;
    private int commentId;
    private int memberId;
    /**
     * myLikeId and likeCount are independent ints; nothing here updates the count when the like id
     * changes, so a caller toggling a like must set both.
     */
    private int myLikeId;
    private int likeCount;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentDate() {
        return commentDate;
    }

    public void setCommentDate(String commentDate) {
        this.commentDate = commentDate;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getMyLikeId() {
        return myLikeId;
    }

    public void setMyLikeId(int myLikeId) {
        this.myLikeId = myLikeId;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }
}
