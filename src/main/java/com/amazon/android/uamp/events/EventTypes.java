package com.amazon.android.uamp.events;

/**
 * The types of the events UAMP posts on the EventBus. Each enum is the type of one event class.
 */
public final class EventTypes {

    private EventTypes() {
    }

    /**
     * Type of {@link ButtonEvent}: buttons pressed, playback milestones and picture-in-picture,
     * microphone and multi-view actions.
     */
    public enum ButtonType implements Event.EventType {
        BACK,
        USER_ACTIVITY,
        PLAYBACK_READY,
        PLAYBACK_STARTED,
        PLAYBACK_WAITING_FOR_CAMERA,
        MEDIA_INFO_VIDEO_RENDERING_START,
        PLAYBACK_PAUSED,
        PLAYBACK_PAUSED_NOT_FROM_USER,
        PLAYBACK_FINISHED,
        PLAYBACK_FASTFORWARD,
        PLAYBACK_REWIND,
        PLAYBACK_SEEKTO,
        PLAYBACK_SKIPTONEXT,
        PLAYBACK_SKIPTOPREV,
        PLAYBACK_STARTED_FROM_MEDIASESSION,
        PLAYBACK_PAUSED_FROM_MEDIASESSION,
        PLAYBACK_FASTFORWARD_FROM_MEDIASESSION,
        PLAYBACK_REWIND_FROM_MEDIASESSION,
        PLAYBACK_STOP_FROM_MEDIASESSION,
        PLAYBACK_SEEKTO_FROM_MEDIASESSION,
        PLAYBACK_SKIPTONEXT_FROM_MEDIASESSION,
        PLAYBACK_SKIPTOPREV_FROM_MEDIASESSION,
        ENTER_AOSP_PIP,
        EXIT_AOSP_PIP,
        TRANSITIONING_TO_PIP,
        PIP_MIC_MUTED,
        PIP_MIC_UNMUTED,
        PIP_SPEAKER_MUTED,
        PIP_SPEAKER_UNMUTED,
        MIC_MUTED,
        MIC_UNMUTED,
        HDMI_PLUGGED,
        HDMI_UNPLUGGED,
        TEARDOWN_DIRECTIVE,
        REQUEST_MULIVIEW,
        MAGNIFY_CAMERA,
        CLEAR_CAMERA_MAGNIFICATION,
        LAUNCH_SH_DASHBOARD
    }

    /**
     * Type of {@link ErrorEvent}: a playback error, or one met while the network was down.
     */
    public enum ErrorType implements Event.EventType {
        PLAYBACK,
        NETWORK
    }

    /**
     * Type of {@link ErrorInfoEvent}.
     */
    public enum ErrorInfoType implements Event.EventType {
        UNKNOWN
    }

    /**
     * Type of {@link TimestampEvent}.
     */
    public enum TimestampEventType implements Event.EventType {
        UNKNOWN
    }

    /**
     * Type of {@link CommsEvent}; the comms state itself travels in the event.
     */
    public enum CommsEventType implements Event.EventType {
        COMMS_EVENT
    }

    /**
     * Type of {@link ZoomLevelChangedEvent}.
     */
    public enum ZoomLevelChangedEventType implements Event.EventType {
        ZOOM_LEVEL_CHANGED
    }

    /**
     * Type of {@link ContentRatingChangedEvent}.
     */
    public enum ContentRatingChangedEventType implements Event.EventType {
        CONTENT_RATING_CHANGED
    }

    /**
     * Type of {@link ProgramInfoChangedEvent}.
     */
    public enum ProgramInfoChangedEventType implements Event.EventType {
        PROGRAM_INFO_CHANGED
    }

    /**
     * Type of {@link ContentRendererActivityResetEvent}.
     */
    public enum ContentRendererActivityResetEventType implements Event.EventType {
        CONTENT_RENDERER_ACTIVITY_RESET
    }
}
