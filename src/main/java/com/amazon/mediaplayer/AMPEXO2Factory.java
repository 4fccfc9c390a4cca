package com.amazon.mediaplayer;

import android.content.Context;

import com.amazon.mediaplayer.exoplayer2.ExoPlayer2StateMachineImpl;
import com.amazon.mediaplayer.playback.config.BasePlayerSetupConfig;
import com.amazon.mediaplayer.playback.config.ExoPlayerSetupConfig;
import com.google.android.exoplayer2.util.Logger;

/**
 * Builds players backed by ExoPlayer2StateMachineImpl; both overloads end in the two-argument one,
 * so validation lives in one place.
 */
public class AMPEXO2Factory {
    private static final Logger log = new Logger(Logger.Module.Player, AMPEXO2Factory.class.getSimpleName());

    /**
     * Creates Media player with Exoplayer version2 user.
     * @param context Android context.
     * @return The media player instance backed by ExoPlayer.
     */
    public static AMZNMediaPlayer createMediaPlayer(Context context) {
        return createMediaPlayer(context, new ExoPlayerSetupConfig());

    }

    /**
     * Creates Media player with Custom setup configuration for Exoplayer.
     * Please note, if input is invalid for Exoplayer, an error would be thrown to indicate the 
     * problem.
     *
     * @param context Android context
     * @param setupConfig The setup configuration for ExoPlayer.
     * @return The media player instance backed by ExoPlayer.
     */
    public static AMZNMediaPlayer createMediaPlayer(Context context, BasePlayerSetupConfig setupConfig) {
        // Checked first, so a null context fails before anything is logged or built.
        if (context == null) {
            throw new IllegalArgumentException("Context cannot be null");
        }

        // Logged before the config is validated, so a rejected config still shows up here.
        log.i("createMediaPlayer:  AMP Interface Version : " + "2.2.1"
                + " AMPEXO2IMPL Version : " + AMPEXO2Version.VERSION
                + " ExoPlayer Version : " + "2.5.4"
                + " Config = " + setupConfig);


        ExoPlayerSetupConfig setupExoConfig;
        // A null config falls back to defaults, but a config of another subclass or one failing
        // its sanity check is rejected, not replaced.
        if (setupConfig == null) {
            // If the input is not supplied, then use the default exoplayer config to pick the right media player config.
            setupExoConfig = new ExoPlayerSetupConfig();
        } else if (setupConfig instanceof ExoPlayerSetupConfig && setupConfig.doValuesPassBasicSanityCheck()) {
            setupExoConfig = (ExoPlayerSetupConfig) setupConfig;
        } else {
            throw new IllegalArgumentException("Supplied player setup config is invalid for Exoplayer");
        }

        return new ExoPlayer2StateMachineImpl(context, setupExoConfig);
    }
}
