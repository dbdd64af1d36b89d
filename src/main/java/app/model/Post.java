package app.model;

/**
 * Mutable bean of one post with its author: id and memberId, user name, photo and memberTitle, a
 * post URL or image array with the shown image's index, video URL and text, like and comment
 * counts, the viewer's like id, a comment setting, post type and post date. It holds Playlist's
 * fields under the owner name memberId and adds memberTitle, yet does not extend Playlist, so
 * neither type can stand in for the other.
 */
public class Post {

    private int id;
    private String userName;
    private String profilePhoto;
    private String postUrl;
    /**
     * The array reference is stored as given, and imageIndex is not checked against it, so a
     * reader indexing with imageIndex must keep the value between 0 and the length minus 1.
     */
    private String[] imageUrls;
    private int imageIndex;
    private int likeCount;
    private int commentCount;
    /**
     * likeId and likeCount are separate ints; a caller toggling a like must update both, since
     * neither setter touches the other.
     */
    private int likeId;
    private int memberId;
    private String description;
    private int postType;
    private String videoUrl;
    private String text;
    private int commentSetting;
    /**
     * The date stays a String, stored and returned exactly as set.
     */
    private String postDate;
    private String memberTitle;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getPostUrl() {
        return postUrl;
    }

    public void setPostUrl(String postUrl) {
        this.postUrl = postUrl;
    }

    public String[] getImageUrls() {
        return imageUrls;
    }

    public void setImageUrls(String[] imageUrls) {
        this.imageUrls = imageUrls;
    }

    public int getImageIndex() {
        return imageIndex;
    }

    public void setImageIndex(int imageIndex) {
        this.imageIndex = imageIndex;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCommentSetting() {
        return commentSetting;
    }

    public void setCommentSetting(int commentSetting) {
        this.commentSetting = commentSetting;
    }

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
    }

    public String getMemberTitle() {
        return memberTitle;
    }

    public void setMemberTitle(String memberTitle) {
        this.memberTitle = memberTitle;
    }
}
