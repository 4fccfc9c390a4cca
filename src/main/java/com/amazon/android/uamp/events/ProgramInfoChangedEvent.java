/*
 * Immutable event that bundles descriptive metadata for a program, along with its timing and id,
 * under the single PROGRAM_INFO_CHANGED type; every field is fixed in the constructor.
 */
package com.amazon.android.uamp.events;

/**
 * {@link ProgramInfoChangedEvent} Class for vended event when program info changes.
 */
public class ProgramInfoChangedEvent extends Event<EventTypes.ProgramInfoChangedEventType> {


    private final String mProgramTitle;
    private final String mProgramRating;
    private final String mProgramAudioLanguages;
    private final String mProgramDesc;
    private final String mProgramBroadcastGenre;
    private final String mProgramCanonicalGenre;
    /**
     * Length of the program in whole seconds; an int covers about 68 years.
     */
    private final int mProgramDurationSecs;
    /**
     * Start instant in UTC milliseconds, unlike the duration, which is in seconds, so convert
     * before combining them: a 1800-second program ends 1,800,000 ms after its start.
     */
    private final long mProgramStartTimeUtcMillisec;
    private final long mProgramId;



    /**
     * This constructs a event for vending program Info to renderer application.
     *
     */
    public ProgramInfoChangedEvent(final String programTitle,
                                   final String programRating,
                                   final String programAudioLanguages,
                                   final String programDesc,
                                   final String programBroadcastGenre,
                                   final String programCanonicalGenre,
                                   final int programDurationSecs,
                                   final long programStartTimeUtcMillisec,
                                   final long programId) {
        // Passes null for both the URI and the JSON payload, so all program details live in the
        // typed fields below.
        super(EventTypes.ProgramInfoChangedEventType.PROGRAM_INFO_CHANGED, null, null);

        mProgramTitle = programTitle;
        mProgramRating = programRating;
        mProgramAudioLanguages = programAudioLanguages;
        mProgramDesc = programDesc;
        mProgramBroadcastGenre = programBroadcastGenre;
        mProgramCanonicalGenre = programCanonicalGenre;
        mProgramDurationSecs = programDurationSecs;
        mProgramStartTimeUtcMillisec = programStartTimeUtcMillisec;
        mProgramId = programId;
    }
}
