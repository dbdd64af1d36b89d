/*
 * Plain data holder for one record with an id, title, image, description and collected and total
 * amounts, each with a getter and setter that store and return the value with no checks.
 */
package app.model;

public class Album {

    private int donationId;
    private String title;
    private String image;
    private String description;
    /**
     * Collected and total are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String collected;
    private String total;

    public int getDonationId() {
        return donationId;
    }

    public void setDonationId(int donationId) {
        this.donationId = donationId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCollected() {
        return collected;
    }

    public void setCollected(String collected) {
        this.collected = collected;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
