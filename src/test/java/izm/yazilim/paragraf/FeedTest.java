package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Test;

public class FeedTest extends AppTest {

    @Test
    public void savedUsernameLogsInAndShowsFeed() throws Exception {
        int ayse = member("ayse");
        call("GonderiGonder", "uyeId", ayse, "gorsel", "", "video", "", "metin", "Merhaba dünya", "gonderiTipi", 3, "aciklama", "",
                "graflarIds", "", "gonderiYorumAyari", 0, "gorsel", "");
        Akis akis = startLoggedIn("ayse");
        assertEquals(ayse, SplashScreen.resultState);
        ListView feed = akis.findViewById(R.id.lvAkis);
        assertTrue(feed.getAdapter().getCount() > 0);
    }
}
