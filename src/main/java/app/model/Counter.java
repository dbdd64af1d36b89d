/*
 * Mutable bean pairing an image id with a pair id, a letter and an int state. Nothing here limits
 * state to particular values or checks that the ids are set; unset ints read as 0.
 */
package app.model;

public class Counter {

    private int imageId;
    private int pairId;
    private String letter;
    private int state;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getPairId() {
        return pairId;
    }

    public void setPairId(int pairId) {
        this.pairId = pairId;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
