package app.model;

/**
 * Mutable holder of a text string and an index that can be set but not read back.
 */
public class Text {

    private int index;
    private String text;

    public void setIndex(int index) {
        this.index = index;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
