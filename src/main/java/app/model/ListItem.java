package app.model;

/**
 * Mutable bean of a description, a collected value kept as a String, and an array of image
 * strings. The setter keeps the caller's array reference, so later edits to that array show
 * through.
 */
public class ListItem {

    private String description;
    private String collected;
    private String[] images;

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

    public String[] getImages() {
        return images;
    }

    public void setImages(String[] images) {
        this.images = images;
    }
}
