package app.model;

/**
 * A row of the member's grafs or pending grafs. It holds the same fields as Ranking, a graf offered
 * for tagging a post; the two types stay apart for the lists that hold either.
 */
public class Score extends Ranking {
}
