package app.model;

/**
 * Mutable bean of an image URL, an answer and a hint, plus an int visible. visible has only a
 * setter here, so it is stored but cannot be read back.
 */
public class Option {

    private int visible;
    private String imageUrl;
    private String answer;
    private String hint;

    public void setVisible(int visible) {
        this.visible = visible;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }
}
