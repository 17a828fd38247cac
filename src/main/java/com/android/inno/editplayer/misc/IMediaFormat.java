package com.android.inno.editplayer.misc;

/** The format of a track as the player reports it. */
public interface IMediaFormat {
    int getInteger(String name);

    String getString(String name);
}
