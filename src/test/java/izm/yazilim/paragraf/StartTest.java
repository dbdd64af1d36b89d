/*
 * Checks under Robolectric what the app does at launch: a SplashScreen in the test environment
 * only shows a long toast, while the base class's helpers reach Giris with no saved username or
 * Akis for a member who has a post.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartTest extends AppTest {

    @Test
    public void notInstalledFromStoreOnlyShowsToast() {
        // setup() drives the activity through create, start and resume, so the toast is already
        // shown.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals("Uygulamamızı Play Store'dan indirerek kullanınız.", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        // Null means the splash asked for no next activity.
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutSavedUsernameOpensGiris() {
        assertEquals(Giris.class, giris().getClass());
    }

    @Test
    public void savedUsernameLogsInAndShowsFeed() throws Exception {
        int ayse = member("ayse");
        post(ayse, "Merhaba dünya");
        Akis akis = startLoggedIn("ayse");
        // SplashScreen.memberId is static, so it is read from the class after startup.
        assertEquals(ayse, SplashScreen.memberId);
        ListView feed = akis.findViewById(R.id.lvAkis);
        assertTrue(feed.getAdapter().getCount() > 0);
    }
}
