package com.android.inno.editplayer;

/** Errors of the edit player. */
public class PlayerErrors {
    /** A clip or call the player can't take. */
    public static class PlayerException extends Exception {
        public PlayerException(String message) {
            super(message);
        }
    }
}
