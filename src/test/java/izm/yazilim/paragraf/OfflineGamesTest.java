package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import java.util.stream.Stream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.CorrectAnswerDialog;
import app.model.Counter;
import app.model.Pair;

import izm.yazilim.paragraf.mayinTarlasi.Cell;
import izm.yazilim.paragraf.mayinTarlasi.GameManager;
import izm.yazilim.paragraf.mayinTarlasi.GameView;
import izm.yazilim.paragraf.mayinTarlasi.MayinTarlasi;
import izm.yazilim.paragraf.mayinTarlasi.RenderThread;
import izm.yazilim.paragraf.mayinTarlasi.Sprite;

/** The games that run without the service, opened from Oyunlar. */
public class OfflineGamesTest extends AppTest {

    @Test
    public void kartEslestirmeTurnsBackAMissAndEndsAfterAllPairs() throws Exception {
        member("oyuncu");
        KartEslestirme game = next(oyunlar(R.id.btnKartEslestirme));
        GridView grid = game.findViewById(R.id.gvKartlar);
        int a = position(grid, "A", 0), b = position(grid, "B", 0);
        tap(grid, a);
        tap(grid, b);
        assertEquals(1, card(grid, a).getState());
        waitUntil(() -> card(grid, a).getState() == 0 && card(grid, b).getState() == 0);
        String letters = "ABCDEFGHIJKLMNOPRS";
        for (int i = 0; i < letters.length(); i++) {
            String letter = letters.substring(i, i + 1);
            int first = position(grid, letter, 0), second = position(grid, letter, 1);
            tap(grid, first);
            tap(grid, second);
            int pairs = i + 1;
            waitUntil(() -> game.matchedCount == pairs);
            assertEquals(1, card(grid, first).getState());
        }
        dialog(CorrectAnswerDialog.class).findViewById(R.id.btnTamam).performClick();
        assertEquals(Oyunlar.class.getName(), started(game));
    }

    private static Counter card(GridView grid, int position) {
        return (Counter) grid.getAdapter().getItem(position);
    }

    /** Grid position of the n-th card (0 or 1) with the letter. */
    private static int position(GridView grid, String letter, int n) {
        for (int p = 0; p < grid.getAdapter().getCount(); p++)
            if (card(grid, p).getLetter().equals(letter) && n-- == 0)
                return p;
        throw new AssertionError(letter);
    }

    private static void tap(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void refleksLevelsUpAfterTenStarsAndEndsOnAPlanet() throws Exception {
        member("oyuncu");
        Refleks game = next(oyunlar(R.id.btnRefleks));
        game.findViewById(R.id.btnRefleksBasla).performClick();
        idle(0);
        GridView grid = game.findViewById(R.id.gvRefleks);
        assertEquals(5, countShown(grid));
        ListAdapter shown = grid.getAdapter();
        idle(2900);
        assertSame(shown, grid.getAdapter());
        idle(200);
        assertNotSame(shown, grid.getAdapter());
        int hits = tapStars(grid, 10);
        while (hits < 10) {
            idle(3000);
            hits += tapStars(grid, 10 - hits);
        }
        assertEquals("Seviye 2", text(game, R.id.txtSeviye));
        // Level 2 reshuffles every 2600 ms.
        idle(0);
        shown = grid.getAdapter();
        idle(2500);
        assertSame(shown, grid.getAdapter());
        idle(200);
        assertNotSame(shown, grid.getAdapter());
        for (int p = 0; p < 64; p++)
            if (pair(grid, p).getFirst() == 1)
                tap(grid, p);
        assertEquals("Oyun bitti.", ShadowToast.getTextOfLatestToast());
        assertEquals("Reflekssizsiniz desek yeridir, af edersiniz :)", text(game, R.id.txtSonuc));
        game.findViewById(R.id.btnPekala).performClick();
        assertEquals(Oyunlar.class.getName(), started(game));
    }

    @Test
    public void refleksReshufflesEveryHalfSecondFromLevelFifteen() throws Exception {
        member("oyuncu");
        Refleks game = next(oyunlar(R.id.btnRefleks));
        game.findViewById(R.id.btnRefleksBasla).performClick();
        idle(0);
        GridView grid = game.findViewById(R.id.gvRefleks);
        while (!text(game, R.id.txtSeviye).equals("Seviye 15"))
            if (tapStars(grid, 1) == 0)
                idle(100);
        // 3000 - 15 * 200 leaves no interval: the grid reshuffles every 500 ms instead. Frames
        // take no time on the clock here, so a tick takes none: a timer with no interval then
        // ticks again at once, without end, rather than looping for ever inside CountDownTimer
        // to catch up with the time that the tick took.
        ShadowChoreographer.setFrameDelay(Duration.ZERO);
        assertEquals(3, reshuffles(grid, 1200));
    }

    /**
     * How often the grid is reshuffled in the next millis of the clock. The looper's tasks are run
     * one by one, at most 1000 of them, so a timer that never waits cannot hold the test up.
     */
    private static int reshuffles(GridView grid, long millis) {
        long end = SystemClock.uptimeMillis() + millis;
        ListAdapter shown = grid.getAdapter();
        int n = 0;
        for (int task = 0; task < 1000; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            if (SystemClock.uptimeMillis() >= end)
                break;
            if (grid.getAdapter() != shown) {
                shown = grid.getAdapter();
                n++;
            }
        }
        return n;
    }

    /** Taps up to max of the stars shown; each one tapped is hidden. */
    private static int tapStars(GridView grid, int max) {
        int tapped = 0;
        for (int p = 0; p < 64 && tapped < max; p++)
            if (pair(grid, p).getSecond() == 1 && pair(grid, p).getFirst() == 0) {
                tap(grid, p);
                assertEquals(0, pair(grid, p).getSecond());
                tapped++;
            }
        return tapped;
    }

    private static int countShown(GridView grid) {
        int n = 0;
        for (int p = 0; p < 64; p++)
            n += pair(grid, p).getSecond();
        return n;
    }

    private static Pair pair(GridView grid, int position) {
        return (Pair) grid.getAdapter().getItem(position);
    }

    @Test
    public void snakeScoresByEatingAndEndsAtTheWall() throws Exception {
        member("oyuncu");
        // The game's loop thread draws on a surface that the host has not got: its moves are made
        // here, step by step, as the loop makes them.
        SnakeDeneme game = this.<SnakeDeneme>follow(oyunlar(R.id.btnYilan)).create().get();
        SnakeView view = game.gameView;
        int n = view.cellCount;
        TextView score = game.findViewById(R.id.txtPuan);
        String start = score.getText().toString();
        // Sweep the board column by column from the bottom left until the food is eaten.
        game.findViewById(R.id.btnSol).performClick();
        for (int i = 0; i < 4; i++)
            view.updateGame();
        game.findViewById(R.id.btnYukari).performClick();
        for (int step = 1; score.getText().toString().equals(start) && step <= n * n; step++)
            if (step % n == 0) {
                // The end of a column: one to the right, then back along the next one.
                game.findViewById(R.id.btnSag).performClick();
                view.updateGame();
                game.findViewById(step / n % 2 == 1 ? R.id.btnAsagi : R.id.btnYukari).performClick();
            } else {
                view.updateGame();
            }
        assertEquals("Puan : 1", score.getText().toString());
        // Up and on into the top wall.
        game.findViewById(R.id.btnSag).performClick();
        view.updateGame();
        game.findViewById(R.id.btnYukari).performClick();
        for (int i = 0; i <= n && shadowOf(game).peekNextStartedActivity() == null; i++)
            view.updateGame();
        assertEquals(Oyunlar.class.getName(), started(game));
    }

    @Test
    public void tetrisKeepsFallingAfterComingBack() throws Exception {
        member("oyuncu");
        ActivityController<Tetris> controller = follow(oyunlar(R.id.btnTetris));
        Tetris game = controller.setup().get();
        int row = game.currentPiece.row;
        idle(600);
        assertEquals(row + 1, game.currentPiece.row);
        controller.pause().stop();
        idle(600);
        assertEquals(row + 1, game.currentPiece.row);
        controller.restart().start().resume();
        idle(600);
        assertEquals(row + 2, game.currentPiece.row);
    }

    @Test
    public void tetrisScoresTwoFullRows() throws Exception {
        member("oyuncu");
        Tetris game = next(oyunlar(R.id.btnTetris));
        // A new game dealt only squares (type 3), unturned.
        game.random = new Random() {
            @Override
            public int nextInt(int bound) {
                return bound == 7 ? 3 : 0;
            }
        };
        game.initGame();
        for (int shift : new int[] {-4, -2, 0, 2, 4}) {
            for (int i = 0; i < Math.abs(shift); i++)
                game.findViewById(shift < 0 ? R.id.btnSol : R.id.btnSag).performClick();
            game.findViewById(R.id.btnAsagi).performClick();
            idle(2000);
        }
        assertEquals("Puan : 3", text(game, R.id.txtPuan));
    }

    @Test
    public void tetrisEndsWhenPiecesReachTheTop() throws Exception {
        member("oyuncu");
        Tetris game = next(oyunlar(R.id.btnTetris));
        for (int i = 0; i < 400 && !(ShadowDialog.getLatestDialog() instanceof CorrectAnswerDialog); i++) {
            game.findViewById(R.id.btnAsagi).performClick();
            idle(50 * 25);
        }
        dialog(CorrectAnswerDialog.class);
        // Rotating after the end opens no other dialog.
        int shown = ShadowDialog.getShownDialogs().size();
        game.findViewById(R.id.btnDondur).performClick();
        idle(0);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void mayinTarlasiIsWonAfterAFlagIsTakenBack() throws Exception {
        member("oyuncu");
        GameView view = minefield(next(oyunlar(R.id.btnMayinTarlasi)));
        GameManager game = manager(view);
        Cell safe = cells(game).filter(c -> !c.mine).findFirst().get();
        touch(game, game.buttons[1]);
        touch(game, safe);
        assertTrue(safe.flagged);
        touch(game, game.buttons[2]);
        for (Cell cell : cells(game).filter(c -> !c.mine).toArray(Cell[]::new))
            if (!cell.revealed)
                touch(game, cell);
        assertTrue(cells(game).noneMatch(c -> c.mine && c.revealed));
        dialog(CorrectAnswerDialog.class);
    }

    @Test
    public void mayinTarlasiIsLostOnAMineAndStartsAgain() throws Exception {
        member("oyuncu");
        MayinTarlasi screen = next(oyunlar(R.id.btnMayinTarlasi));
        GameView view = minefield(screen);
        GameManager game = manager(view);
        // The view hands a tap to the game.
        view.dispatchTouchEvent(tap(cells(game).filter(c -> c.mine).findFirst().get()));
        assertEquals("Boom !", ShadowToast.getTextOfLatestToast());
        assertTrue(cells(game).allMatch(c -> c.revealed == c.mine));
        dialog(CorrectAnswerDialog.class);
        touch(game, game.buttons[0]);
        assertEquals(MayinTarlasi.class.getName(), started(screen));
    }

    @Test
    public void mayinTarlasiDrawsAgainWhenItsSurfaceIsMadeAgain() throws Exception {
        member("oyuncu");
        GameView view = minefield(next(oyunlar(R.id.btnMayinTarlasi)));
        for (int i = 0; i < 2; i++) {
            for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
                c.surfaceCreated(view.getHolder());
            assertTrue(rendering());
            for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks())
                c.surfaceDestroyed(view.getHolder());
            waitUntil(() -> !rendering());
        }
    }

    private static boolean rendering() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof RenderThread && t.isAlive());
    }

    private static GameView minefield(Activity screen) {
        return (GameView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The view's game, which holds where the mines lie (the test has to know to play to an end). */
    private static GameManager manager(GameView view) throws Exception {
        Field field = GameView.class.getDeclaredField("game");
        field.setAccessible(true);
        return (GameManager) field.get(view);
    }

    private static Stream<Cell> cells(GameManager game) {
        return Arrays.stream(game.minefield.cells).flatMap(Arrays::stream);
    }

    /**
     * A tap handed to the game as its view hands it on (the view lets one through each half second of
     * the real clock, so a game's many taps go straight to the game's touch handler).
     */
    private static void touch(GameManager game, Sprite sprite) {
        game.handleTouch(tap(sprite));
    }

    private static MotionEvent tap(Sprite sprite) {
        return MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sprite.getX() + sprite.getWidth() / 2f, sprite.getY() + sprite.getHeight() / 2f, 0);
    }

    /** The screen that the activity started, not yet created, for a test that drives its life cycle. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> ActivityController<T> follow(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
