/*
 * Button bound to one prize slot: update hands the board and this button's own index to
 * PrizeBoard.onPrizeClicked, so the index chooses the prize.
 */
package com.lorvalin.banvit.menu;

import com.a.d.sprite.QuadSprite;
import com.lorvalin.banvit.TouchableSprite;

 final class DelayedActionLong extends TouchableSprite {
    final PrizeBoard board;

     DelayedActionLong(PrizeBoard prizeBoard, QuadSprite buttonDown, QuadSprite buttonUp, float y, int index) {
        super(buttonDown, buttonUp, 420.0F, y, index);
        this.board = prizeBoard;
    }

     @Override
     public final void update() {
        PrizeBoard.onPrizeClicked(this.board, this.index);
    }
}
