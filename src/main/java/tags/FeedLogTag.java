package tags;

/**
 * Names the feed's log lines: Akis logs under this class's simple name.
 */
public class FeedLogTag {
}
