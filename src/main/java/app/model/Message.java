package app.model;

/**
 * Mutable bean of a username, a profile string and an amount. The amount is a String, so it is
 * stored and returned exactly as set.
 */
public class Message {

    private String username;
    private String profile;
    private String amount;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
