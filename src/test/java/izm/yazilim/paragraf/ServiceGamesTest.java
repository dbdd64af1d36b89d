/*
 * Plays the games whose questions, words and pictures come from the test service, each entered
 * from Oyunlar, and checks scoring, timers, winning and losing, and the behaviour when the service
 * cannot be reached. Each game is reached through oyunlar with a button id. The test then waits on
 * that game's static loaded list (LoadQuizTask.quizQuestions, LoadQuickSolveTask.quickSolves,
 * WordListLoadTask.loadedWords or QuizLoadTask.items) and reads the expected answers from it.
 * Timed steps move the Robolectric clock with idle instead of waiting in real time.
 */
package izm.yazilim.paragraf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;


import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialogs.AnswerResultDialog;
import app.dialogs.CorrectAnswerDialog;
import app.task.LoadQuickSolveTask;
import app.task.LoadQuizTask;
import app.task.QuizLoadTask;
import app.task.WordListLoadTask;

/** The games whose content comes from the service, opened from Oyunlar. */
public class ServiceGamesTest extends AppTest {

    @Test
    public void quizCountsRightWrongAndTimeoutThenIsDone() throws Exception {
        int id = member("oyuncu");
        // With right = 1, the first question is answered correctly, the second wrongly and the
        // remaining eight time out, which gives 1 right and 9 wrong.
        QuizSonuc sonuc = playQuiz(1);
        assertEquals("Quiz'i tamamladın.\n\n1 tane doğru \n9 tane yanlış\nyanıtın var.\n\nTebrikler.", text(sonuc, R.id.txtQuizSonuc));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After a full quiz the service answers QuizYok for this member, so the quiz counts as
        // done.
        assertEquals("QuizYok", call("QuizCek", "uyeId", id));
        // The quiz is done: opening it again has none to start.
        Quiz again = next(oyunlar(R.id.btnQuiz));
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        again.findViewById(R.id.btnQuiz).performClick();
        // Starting the finished quiz shows the quizYok toast instead of a question.
        assertEquals(again.getString(R.string.quizYok), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void quizAllRightGetsFullMarks() throws Exception {
        member("oyuncu");
        // With right = 10, every question index from 0 to 9 is below it, so all ten are answered
        // correctly and none is made wrong.
        assertEquals("TEBRİKLER !!!\n\nQuiz'de 10'da 10 yaptın. Büyük başarı.", text(playQuiz(10), R.id.txtQuizSonuc));
    }

    /** Plays the quiz from Oyunlar: the first questions right, the next one wrong, the rest left to time out. */
    private QuizSonuc playQuiz(int right) {
        Quiz quiz = next(oyunlar(R.id.btnQuiz));
        // quizReady turns true once the questions are loaded, and only then does btnQuiz start the
        // first QuizSoru.
        waitUntil(() -> quiz.quizReady);
        quiz.findViewById(R.id.btnQuiz).performClick();
        QuizSoru soru = next(quiz);
        // The same QuizSoru shows each question in turn, and each one is checked against the
        // loaded list at every step.
        for (int q = 0; q < LoadQuizTask.quizQuestions.size(); q++) {
            assertEquals(LoadQuizTask.quizQuestions.get(q).getQuestion(), text(soru, R.id.txtSoru));
            int answer = LoadQuizTask.quizQuestions.get(q).getCorrectAnswer();
            // The question at index right gets a wrong answer: answer % 4 + 1 moves to the next
            // option and wraps 4 back to 1 (2 becomes 3, 4 becomes 1), so it never matches the
            // correct one.
            if (q == right)
                answer = answer % 4 + 1;
            // Questions after index right are left alone, and 13 seconds of idle let the
            // question's timer run out, which counts as a wrong answer.
            if (q <= right)
                soru.findViewById(button(answer)).performClick();
            else
                idle(13000);
            // Two more seconds pass before the result dialog is read.
            idle(2000);
            AnswerResultDialog result = dialog(AnswerResultDialog.class);
            assertEquals(soru.getString(q < right ? R.string.dogruYanit : R.string.yanlisYanit), text(result, R.id.txtYazi));
            result.findViewById(R.id.btnTamam).performClick();
        }
        // After the last result dialog is closed, QuizSonuc follows.
        return next(soru);
    }

    @Test
    public void hizliCozChecksTypedAnswersUntilTimeRunsOut() throws Exception {
        member("oyuncu");
        HizliCoz game = next(oyunlar(R.id.btnMat));
        // Waits until the list is loaded and the first question is on screen.
        waitUntil(() -> LoadQuickSolveTask.quickSolves != null && text(game, R.id.txtSoru).length() > 0);
        String answer = LoadQuickSolveTask.quickSolves.get(0).getAnswer();
        assertEquals(LoadQuickSolveTask.quickSolves.get(0).getQuestion(), text(game, R.id.txtSoru));
        // A digit too many is taken back with X, then the answer is sent.
        type(game, answer + "5");
        // For an answer of 42, the keys enter 425; the two X presses leave 4, and typing the last
        // digit again sends 42.
        game.findViewById(R.id.btnX).performClick();
        game.findViewById(R.id.btnX).performClick();
        type(game, answer.substring(answer.length() - 1));
        game.findViewById(R.id.btnTamam).performClick();
        assertEquals("DOĞRU", text(game, R.id.txtDurum));
        // A correct answer moves on to the next question at once.
        assertEquals(LoadQuickSolveTask.quickSolves.get(1).getQuestion(), text(game, R.id.txtSoru));
        // Appending 0 makes the second answer wrong, so 17 becomes 170.
        type(game, LoadQuickSolveTask.quickSolves.get(1).getAnswer() + "0");
        game.findViewById(R.id.btnTamam).performClick();
        assertEquals("YANLIŞ", text(game, R.id.txtDurum));
        // After 10 seconds of idle the counter reads 20, and 21 more seconds take it to 0. That
        // ends the round with the correct-answer dialog, whose button returns to Oyunlar.
        idle(10000);
        assertEquals("20", text(game, R.id.txtSure));
        idle(21000);
        assertEquals("0", text(game, R.id.txtSure));
        dialog(CorrectAnswerDialog.class).findViewById(R.id.btnTamam).performClick();
        assertEquals(Oyunlar.class.getName(), started(game));
    }

    /**
     * Presses the on-screen digit key for each character. c - '0' indexes the key table, so only 0
     * to 9 are valid; any other character throws ArrayIndexOutOfBoundsException.
     */
    private static void type(Activity game, String digits) {
        int[] buttons = {R.id.btn0, R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn5, R.id.btn6, R.id.btn7, R.id.btn8, R.id.btn9};
        for (char c : digits.toCharArray())
            game.findViewById(buttons[c - '0']).performClick();
    }

    @Test
    public void adamAsmacaWinsByGuessingEveryLetter() throws Exception {
        member("oyuncu");
        AdamAsmaca game = next(oyunlar(R.id.btnAdamAsmaca));
        // Letters are pressed only after the words are loaded and the loading dialog has closed.
        waitUntil(() -> WordListLoadTask.loadedWords != null && !ShadowDialog.getLatestDialog().isShowing());
        String word = WordListLoadTask.loadedWords.get(0).getText();
        // One wrong letter disables its key and shows the first hangman picture, aa1.
        View miss = letterNotIn(game, word, 0);
        miss.performClick();
        assertFalse(miss.isEnabled());
        assertEquals(R.drawable.aa1, shadowOf(((ImageView) game.findViewById(R.id.imgAdamAsmaca)).getDrawable()).getCreatedFromResId());
        // A key that is already disabled is skipped, so a letter that repeats in the word is
        // pressed only once.
        for (char c : word.toCharArray()) {
            View letter = game.getWindow().getDecorView().findViewWithTag(String.valueOf(c));
            if (letter.isEnabled())
                letter.performClick();
        }
        // The five letter slots, read in order, must spell the word, so the first loaded word has
        // five letters.
        assertEquals(word, text(game, R.id.txtBir) + text(game, R.id.txtIki) + text(game, R.id.txtUc) + text(game, R.id.txtDort) + text(game, R.id.txtBes));
        dialog(CorrectAnswerDialog.class);
    }

    @Test
    public void adamAsmacaIsLostAfterTenMisses() throws Exception {
        member("oyuncu");
        AdamAsmaca game = next(oyunlar(R.id.btnAdamAsmaca));
        waitUntil(() -> WordListLoadTask.loadedWords != null && !ShadowDialog.getLatestDialog().isShowing());
        String word = WordListLoadTask.loadedWords.get(0).getText();
        // Ten distinct absent letters, taken in alphabet order, lose the game: the loss toast
        // shows, the picture reaches aa10 and even the word's own letter keys are disabled.
        for (int i = 0; i < 10; i++)
            letterNotIn(game, word, i).performClick();
        assertEquals("Bu sefer olmadı !", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.aa10, shadowOf(((ImageView) game.findViewById(R.id.imgAdamAsmaca)).getDrawable()).getCreatedFromResId());
        assertFalse(game.getWindow().getDecorView().findViewWithTag(word.substring(0, 1)).isEnabled());
    }

    /** The n-th letter button (in alphabet order) whose letter the word doesn't hold. */
    private static View letterNotIn(Activity game, String word, int n) {
        // split("") gives one string per letter of the alphabet. n-- == 0 is only evaluated for
        // letters absent from the word, so n counts down to the n-th such letter. If fewer than n
        // + 1 letters are absent, AssertionError is thrown.
        for (String letter : "ABCÇDEFGĞHIİJKLMNOÖPRSŞTUÜVYZ".split(""))
            if (!word.contains(letter) && n-- == 0)
                return game.getWindow().getDecorView().findViewWithTag(letter);
        throw new AssertionError();
    }

    @Test
    public void tahminEtTellsWrongAndRightGuess() throws Exception {
        member("oyuncu");
        TahminEt game = next(oyunlar(R.id.btnTahminEt));
        // Waits for the loaded items and for the first hint to appear on screen.
        waitUntil(() -> QuizLoadTask.items != null && text(game, R.id.txtIpucu).length() > 0);
        assertEquals(QuizLoadTask.items.get(0).getHint(), text(game, R.id.txtIpucu));
        // The picture under the tiles comes from the service.
        waitUntil(() -> ((ImageView) game.findViewById(R.id.imgTahmin)).getDrawable() != null);
        // Clicking a tile makes it INVISIBLE, so the picture underneath shows through that spot.
        game.findViewById(R.id.img6).performClick();
        assertEquals(View.INVISIBLE, game.findViewById(R.id.img6).getVisibility());
        ((EditText) game.findViewById(R.id.editTahmin)).setText("yanlış");
        game.findViewById(R.id.btnTahmin).performClick();
        assertEquals("Yanlış Tahmin !", ShadowToast.getTextOfLatestToast());
        ((EditText) game.findViewById(R.id.editTahmin)).setText(QuizLoadTask.items.get(0).getAnswer().toUpperCase());
        game.findViewById(R.id.btnTahmin).performClick();
        dialog(CorrectAnswerDialog.class);
    }

    @Test
    public void gamesWithoutServiceReplyGoBackToOyunlar() throws Exception {
        member("oyuncu");
        Oyunlar oyunlar = fromFeed("oyuncu", R.id.btnOyunlar);
        // Nothing listens on port 1 of localhost, so every service request from here on fails;
        // Oyunlar itself was opened before the switch.
        SplashScreen.serviceUrl = "http://localhost:1/ParagrafWs/Service1.asmx";
        // On failure, each of these games goes straight back to Oyunlar with the hataOldu toast.
        // The toast is reset after each one so the next check cannot pass on an older toast.
        for (int button : new int[] {R.id.btnMat, R.id.btnAdamAsmaca, R.id.btnTahminEt}) {
            oyunlar.findViewById(button).performClick();
            Activity game = next(oyunlar);
            assertEquals(Oyunlar.class, next(game).getClass());
            assertEquals(game.getString(R.string.hataOldu), ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
        // The quiz behaves differently: it opens, and starting it shows quizYok because no quiz
        // could be loaded.
        oyunlar.findViewById(R.id.btnQuiz).performClick();
        Quiz quiz = next(oyunlar);
        waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        quiz.findViewById(R.id.btnQuiz).performClick();
        assertEquals(quiz.getString(R.string.quizYok), ShadowToast.getTextOfLatestToast());
    }

    /**
     * Maps a 1-based answer number to its button id; a number outside 1 to 4 throws
     * ArrayIndexOutOfBoundsException.
     */
    private static int button(int answer) {
        return new int[] {R.id.btnYanit1, R.id.btnYanit2, R.id.btnYanit3, R.id.btnYanit4}[answer - 1];
    }
}
