package app.model;

/**
 * Mutable bean of a level, a label, a tag and a score. Score extends it without adding fields, so
 * each getter and setter here serves both types.
 */
public class Ranking {

    private int level;
    private String label;
    private String tag;
    private int score;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
