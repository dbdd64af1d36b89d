package app.model;

/**
 * A post of the feed or of another member's profile. It holds the same fields as Playlist, a post
 * of the member's own profile; the two types stay apart for the callers that take either.
 */
public class Track extends Playlist {
}
