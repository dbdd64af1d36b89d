/*
 * Mutable bean of an id, an image string, a title and an amount. The amount is kept as a String,
 * so any numeric parsing or formatting is left to the caller.
 */
package app.model;

public class Download {

    private int id;
    private String image;
    private String title;
    private String amount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
