package app.model;

/**
 * Mutable holder of two ints, first and second, each 0 until set, with no ordering kept between
 * them.
 */
public class Pair {

    private int first;
    private int second;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
