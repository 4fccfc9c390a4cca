/*
 * Factory that the module system calls to obtain a UAMP player; each createImpl call returns a new
 * AndroidMediaPlayer.
 */
package com.amazon.android.mediaplayer.module;

import com.amazon.android.mediaplayer.glue.AndroidMediaPlayer;
import com.amazon.android.module.IImplCreator;
import com.amazon.android.uamp.UAMP;

/**
 * The AndroidMediaPlayer ModuleCreator.
 */
public class AndroidMediaPlayerImplCreator implements IImplCreator<UAMP> {

    public AndroidMediaPlayerImplCreator() {
    }

    @Override
    public UAMP createImpl() {
        return new AndroidMediaPlayer();
    }
}
