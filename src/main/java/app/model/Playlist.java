package app.model;

/**
 * Mutable bean of one post: its id and owner, a post URL or an image list with the index of the
 * image shown, a video URL and text, like and comment counts, the viewer's like id, a comment
 * setting, a post type, a post date, and the owner's name and photo. Track extends it without
 * adding fields, so every member here serves both types. The class only stores values; it computes
 * nothing and checks nothing.
 */
public class Playlist {

    private int id;
    private String postUrl;
    private String[] imageUrls;
    /**
     * Kept separately from imageUrls and never checked against its length, so a reader of
     * imageUrls[imageIndex] must keep it in range, for example 0 to 2 for three URLs.
     */
    private int imageIndex;
    private int ownerId;
    /**
     * likeId and likeCount are set independently; changing one never updates the other.
     */
    private int likeId;
    private int commentCount;
    private int likeCount;
    private String description;
    private int commentSetting;
    /**
     * A plain int; deciding which of postUrl, imageUrls, videoUrl or text applies is left to the
     * code that reads it.
     */
    private int postType;
    private String videoUrl;
    private String text;
    private String postDate;
    private String userName;
    private String profilePhoto;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(int ownerId) {
        this.ownerId = ownerId;
    }

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCommentSetting() {
        return commentSetting;
    }

    public void setCommentSetting(int commentSetting) {
        this.commentSetting = commentSetting;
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

    public String getPostDate() {
        return postDate;
    }

    public void setPostDate(String postDate) {
        this.postDate = postDate;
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
