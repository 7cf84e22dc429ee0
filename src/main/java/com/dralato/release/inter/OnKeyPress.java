package com.dralato.release.inter;

/**
 * Called when the player confirms leaving the game.
 */
public interface OnKeyPress {
    void exitGame();
}
