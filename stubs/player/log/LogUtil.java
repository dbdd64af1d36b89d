// Part of the video player replacement (the feed's video player library is not served by the
// registry): its logging helper, writing to Android's log.
package player.log;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
