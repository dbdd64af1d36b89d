package app.model;

/**
 * Mutable bean naming one member by id, user name and profile URL. It has the same three fields as
 * FollowEntry but no follow id.
 */
public class LikeItem {

    private int memberId;
    private String userName;
    private String profileUrl;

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

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }
}
