package izm.yazilim.paragraf;

import app.dialogs.CorrectAnswerDialog;

/**
 * Waits 700 ms so the flipped card stays visible, then resolves the pick on the UI thread.
 */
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
            // firstPick works as a toggle. At 0 this card is the first of a pair, so its index is
            // kept in secondPick.
            if (game.firstPick == 0) {
                game.secondPick = index;
                game.firstPick = 1;
            } else {
                game.firstPick = 0;
                // The pick counts only when the image ids differ and the pair ids match. Otherwise
                // both cards go back to state 0.
                if (game.cards.get(game.secondPick).getImageId() == game.cards.get(index).getImageId() ||
                        game.cards.get(game.secondPick).getPairId() != game.cards.get(index).getPairId()) {
                    game.cards.get(game.secondPick).setState(0);
                    game.cards.get(index).setState(0);
                } else {
                    game.pairsFound++;
                }

            }
            game.cardAdapter.notifyDataSetChanged();

            // 18 found pairs ends the game.
            if (game.pairsFound == 18) {
                CorrectAnswerDialog correctAnswerDialog = new CorrectAnswerDialog(game);
                correctAnswerDialog.show();
            }
        });
    }
}
