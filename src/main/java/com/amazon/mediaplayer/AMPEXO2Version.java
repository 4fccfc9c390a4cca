package com.amazon.mediaplayer;

public class AMPEXO2Version {
    /** Version of the ExoPlayer2 version of AMP library. MAJOR.MINOR.PATCH format */
    public static final String VERSION = "4.0.5";

    /** Integerized form of the AMP version. */
    public static final int VERSION_INT = 40000 * 100 + 5;

    /**
     * Holds constants only.
     */
    private AMPEXO2Version() { }
}
