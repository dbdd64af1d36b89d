/*
 * Pauses 700 ms off the UI thread, then on the UI thread either stores the flipped card as the
 * first of a pair or judges it against the stored one, resetting both cards to state 0 on a failed
 * pair and counting a match otherwise.
 */
package izm.yazilim.paragraf;

import app.dialogs.CorrectAnswerDialog;

class CardFlipThread extends Thread{

    final KartEslestirme game;
    final int index;

    CardFlipThread(KartEslestirme game, int index){
        this.game = game;
        this.index = index;
    }

    @Override
    public void run() {
        try {
            sleep(700);
        } catch (InterruptedException ignored) {
        }

        game.runOnUiThread(() -> {
            // firstSelection works as a toggle. At 0 this card is the first of a pair, so its index is
            // kept in secondSelection.
            if (game.firstSelection == 0) {
                game.secondSelection = index;
                game.firstSelection = 1;
            } else {
                game.firstSelection = 0;
                // Equal image ids or differing pair ids both count as a failed pair.
                if (game.kartlar.get(game.secondSelection).getImageId() == game.kartlar.get(index).getImageId() ||
                        game.kartlar.get(game.secondSelection).getPairId() != game.kartlar.get(index).getPairId()) {
                    game.kartlar.get(game.secondSelection).setState(0);
                    game.kartlar.get(index).setState(0);
                } else {
                    game.matchedCount++;
                }

            }
            game.kartAdapter.notifyDataSetChanged();

            // Checked after every flip; 18 matched pairs ends the game.
            if (game.matchedCount == 18) {
                CorrectAnswerDialog correctAnswerDialog = new CorrectAnswerDialog(game);
                correctAnswerDialog.show();
            }
        });
    }
}
