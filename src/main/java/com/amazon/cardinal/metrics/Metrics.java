/*
 * Defines the metric handles and dimension tables used for publishing, as three nested holder
 * classes of static constants with no methods and no instance state. Cardinal builds Metric and
 * DecorableMetric objects under one source name, plus DecoratedMetric fields made by decorating
 * some of them. CardinalMinerva pairs MinervaMetric objects with DIMENSIONS_MAP. Each of those
 * objects is built from one MetricSchema entry's name, group id and schema id, and the map links a
 * schema name to its list of dimension names. Memory defines DecorableMetric objects under a
 * second source name. Each nested class initializes its fields once, in textual order, so a
 * throwing initializer makes that class fail to load.
 */
package com.amazon.cardinal.metrics;

import com.amazon.cardinal.metrics.minerva.MetricSchema;
import com.amazon.cardinal.metrics.minerva.MinervaMetric;
import com.amazon.vizzini.metrics.DecorableMetric;
import com.amazon.vizzini.metrics.DecoratedMetric;
import com.amazon.vizzini.metrics.Metric;
import com.google.common.collect.ImmutableMap;

import java.util.Arrays;
import java.util.List;

/**
 * Defines metrics published by Cardinal
 */
public class Metrics {

    /**
     * Constants for metrics whose first constructor argument is SOURCE_NAME. Plain Metric fields
     * take no decoration. DecorableMetric fields can be decorated with strings such as the
     * DECORATION_ constants. Each DecoratedMetric field is a fixed decoration of a DecorableMetric
     * declared above it.
     */
    public static class Cardinal {
        /**
         * Package-private, unlike SOURCE_NAME, so only code in this package can read it.
         */
        static final String PMET_APP_NAME = "KnightVideo";

        /**
         * First argument of every metric constructor in this class. Changing it renames the source
         * of them all, including the DecoratedMetric fields derived from them.
         */
        public static final String SOURCE_NAME = "Cardinal";

        /**
         * USER and 3P have the same text as USER_END_STREAM_TRIGGER_VALUE and
         * THIRD_PARTY_END_STREAM_TRIGGER_VALUE in CardinalMinerva, but they are separate
         * constants, so editing one leaves the other unchanged.
         */
        public static final String DECORATION_USER = "User";
        /**
         * CameraStream and NonCameraStream are the two stream decorations used by the
         * pre-decorated fields below, for example PLAYBACK_ERROR_CAMERA_STREAM and
         * PLAYBACK_ERROR_NON_CAMERA_STREAM.
         */
        public static final String DECORATION_CAMERA_STREAM = "CameraStream";
        public static final String DECORATION_NON_CAMERA_STREAM = "NonCameraStream";
        /**
         * In this file LiveView only appears as the second argument of a two-argument decorate
         * call, after CameraStream.
         */
        public static final String DECORATION_LIVE_VIEW = "LiveView";
        public static final String DECORATION_MULTI_VIEW = "MultiView";
        public static final String DECORATION_VUI = "VUI";
        public static final String DECORATION_3P = "3P";
        public static final String DECORATION_SMART_HOME_DASHBOARD_TRIGGERED = "SmartHomeDashboardTriggered";

        /**
         * Each value is the same text as its own constant name. No decorate call in this file uses
         * these two.
         */
        public static final String PIP_MODE = "PIP_MODE";
        public static final String FULL_SCREEN = "FULL_SCREEN";

        /**
         * A plain Metric, so it takes no decorations. It is package-private, so only code in this
         * package can reach it.
         */
        static final Metric CARDINAL_APP_CREATED = new Metric(SOURCE_NAME, "CardinalAppCreated");
        static final Metric INITIALIZE_DIRECTIVE_RECEIVED = new Metric(SOURCE_NAME, "InitializeDirectiveReceived");
        static final DecorableMetric INITIALIZE_DIRECTIVE_INITIATOR = new DecorableMetric(SOURCE_NAME, "InitializeDirectiveInitiator");
        static final Metric PREFETCH_PLAY_DIRECTIVE_RECEIVED = new Metric(SOURCE_NAME, "PrefetchPlayDirectiveReceived");
        static final Metric PREPARE_PLAY_DIRECTIVE_RECEIVED = new Metric(SOURCE_NAME, "PreparePlayDirectiveReceived");
        /**
         * Public, unlike the directive metrics around it, so code outside this package can
         * decorate it.
         */
        public static final DecorableMetric PLAY_DIRECTIVE_COUNT = new DecorableMetric(SOURCE_NAME, "PlayDirectiveCount");
        static final Metric RTSP_INITIALIZE_DIRECTIVE_NEVER_RECEIVED = new Metric(SOURCE_NAME, "RtspInitializeDirectiveNeverReceived");
        static final Metric RTSP_PLAY_DIRECTIVE_NEVER_RECEIVED = new Metric(SOURCE_NAME, "RtspPlayDirectiveNeverReceived");
        public static final DecorableMetric MALFORMED_DIRECTIVE = new DecorableMetric(SOURCE_NAME, "MalformedDirective");
        /**
         * Must stay declared above the two fields that decorate it. Static initializers run in
         * textual order, and using a later field by its simple name in an initializer is a
         * compile-time forward-reference error.
         */
        static final DecorableMetric PLAY_DIRECTIVE_RECEIVED = new DecorableMetric(SOURCE_NAME, "PlayDirectiveReceived");

        /**
         * The cast assumes decorate returns a DecoratedMetric. If it returns another type, a
         * ClassCastException is thrown during static initialization, Cardinal fails with
         * ExceptionInInitializerError, and later uses get NoClassDefFoundError. The same holds for
         * every cast DecoratedMetric field below.
         */
        static final DecoratedMetric PLAY_DIRECTIVE_RECEIVED_CAMERA_STREAM = (DecoratedMetric) PLAY_DIRECTIVE_RECEIVED.decorate(DECORATION_CAMERA_STREAM);
        /**
         * Same base metric as the line above with the other stream decoration, so the two fields
         * differ only in that string.
         */
        static final DecoratedMetric PLAY_DIRECTIVE_RECEIVED_NON_CAMERA_STREAM = (DecoratedMetric) PLAY_DIRECTIVE_RECEIVED.decorate(DECORATION_NON_CAMERA_STREAM);

        /**
         * Has one pre-built decorated variant, PLAYBACK_STARTED_NON_CAMERA_STREAM. Any other
         * decoration has to be applied where it is used.
         */
        public static final DecorableMetric PLAYBACK_STARTED = new DecorableMetric(SOURCE_NAME, "PlaybackStarted");
        /**
         * These are separate base metrics, not decorations of PLAYBACK_STARTED. Their names have
         * the same text as CardinalMinerva.PLAYBACK_STARTED_INTERACTIVE_VALUE and
         * PLAYBACK_STARTED_NONINTERACTIVE_VALUE, but the two are not linked in code.
         */
        public static final DecorableMetric PLAYBACK_STARTED_INTERACTIVE =
                new DecorableMetric(SOURCE_NAME, "PlaybackStartedInteractive");
        public static final DecorableMetric PLAYBACK_STARTED_NONINTERACTIVE =
                new DecorableMetric(SOURCE_NAME, "PlaybackStartedNoninteractive");
        static final DecoratedMetric PLAYBACK_STARTED_NON_CAMERA_STREAM = (DecoratedMetric) PLAYBACK_STARTED.decorate(DECORATION_NON_CAMERA_STREAM);
        /**
         * Plain Metric, so unlike PLAYBACK_STARTED it cannot carry the stream decorations.
         */
        static final Metric PLAYBACK_FINISHED = new Metric(SOURCE_NAME, "PlaybackFinished");
        static final Metric CARDINAL_FINISHED = new Metric(SOURCE_NAME, "CardinalFinished");

        /**
         * Base error metric with three fixed variants. NETWORK_ERROR below repeats the same
         * three-variant pattern.
         */
        public static final DecorableMetric PLAYBACK_ERROR = new DecorableMetric(SOURCE_NAME, "PlaybackError");
        static final DecoratedMetric PLAYBACK_ERROR_CAMERA_STREAM = (DecoratedMetric) PLAYBACK_ERROR.decorate(DECORATION_CAMERA_STREAM);
        /**
         * Two decorations in one call, CameraStream first and then LiveView. This builds a
         * separate object from PLAYBACK_ERROR_CAMERA_STREAM.
         */
        static final DecoratedMetric PLAYBACK_ERROR_LIVE_VIEW_CAMERA_STREAM = (DecoratedMetric) PLAYBACK_ERROR.decorate(DECORATION_CAMERA_STREAM, DECORATION_LIVE_VIEW);
        static final DecoratedMetric PLAYBACK_ERROR_NON_CAMERA_STREAM = (DecoratedMetric) PLAYBACK_ERROR.decorate(DECORATION_NON_CAMERA_STREAM);

        /**
         * Mirrors PLAYBACK_ERROR: one camera-stream variant, one camera-stream plus live-view
         * variant and one non-camera variant.
         */
        public static final DecorableMetric NETWORK_ERROR = new DecorableMetric(SOURCE_NAME, "NetworkError");
        static final DecoratedMetric NETWORK_ERROR_CAMERA_STREAM = (DecoratedMetric) NETWORK_ERROR.decorate(DECORATION_CAMERA_STREAM);
        static final DecoratedMetric NETWORK_ERROR_LIVE_VIEW_CAMERA_STREAM = (DecoratedMetric) NETWORK_ERROR.decorate(DECORATION_CAMERA_STREAM, DECORATION_LIVE_VIEW);
        static final DecoratedMetric NETWORK_ERROR_NON_CAMERA_STREAM = (DecoratedMetric) NETWORK_ERROR.decorate(DECORATION_NON_CAMERA_STREAM);

        /**
         * Both of these are package-private, while CAMERA_FIRST_FRAME_RENDERED below is public, so
         * outside code can reach only that one of the three.
         */
        static final DecorableMetric CAMERA_FIRST_FRAME_RENDERED_COUNT = new DecorableMetric(SOURCE_NAME, "CameraFirstFrameRenderedCount");
        static final DecorableMetric CAMERA_ATTEMPTS_UNTIL_FIRST_FRAME_RENDERED =
                new DecorableMetric(SOURCE_NAME, "CameraAttemptsUntilFirstFrameRendered");

        public static final DecorableMetric CAMERA_FIRST_FRAME_RENDERED =
                new DecorableMetric(SOURCE_NAME, "CameraFirstFrameRendered");

        /**
         * The Minerva schema entry of the same name lists the same six dimensions in
         * DIMENSIONS_MAP as CameraFirstFrameRendered and CameraFirstFrameRenderedCount.
         */
        public static final DecorableMetric INITIALIZE_DIRECTIVE_TO_FIRST_FRAME_RENDERED =
                new DecorableMetric(SOURCE_NAME, "InitializeDirectiveToFirstFrameRendered");

        /**
         * The MetricSchema.CameraEndOfStream entry in DIMENSIONS_MAP is the only list there that
         * includes EndOfStreamTrigger.
         */
        public static final DecorableMetric CAMERA_END_OF_STREAM = new DecorableMetric(SOURCE_NAME, "CameraEndOfStream");

        /**
         * NO_CAMERA_MODEL_NAME_ERROR, NO_CAMERA_MAKE_NAME_ERROR and
         * NO_CAMERA_SOURCE_PROTOCOL_ERROR share one pattern: a public decorable metric each, with
         * no pre-built decorated variants.
         */
        public static final DecorableMetric NO_CAMERA_MODEL_NAME_ERROR =
                new DecorableMetric(SOURCE_NAME, "NoCameraModelNameError");

        public static final DecorableMetric NO_CAMERA_MAKE_NAME_ERROR =
                new DecorableMetric(SOURCE_NAME, "NoCameraMakeNameError");

        public static final DecorableMetric NO_CAMERA_SOURCE_PROTOCOL_ERROR =
                new DecorableMetric(SOURCE_NAME, "NoCameraSourceProtocolError");

        /**
         * A plain Metric under the Cardinal source, while ON_TRIM_MEMORY beside it is decorable.
         * Memory.ON_LOW_MEM_COUNT has a different name and source, so it is a separate metric.
         */
        public static final Metric ON_LOW_MEMORY = new Metric(SOURCE_NAME, "OnLowMemory");
        public static final DecorableMetric ON_TRIM_MEMORY =
                new DecorableMetric(SOURCE_NAME, "OnTrimMemory");

        /**
         * Package-private. Its Minerva schema entry lists only ThreadName and Throwable as
         * dimensions, with no DeviceFamily.
         */
        static final DecorableMetric UNCAUGHT_EXCEPTION = new DecorableMetric(SOURCE_NAME, "UncaughtException");

        /**
         * The PIP_ metrics are all public DecorableMetric fields with no pre-built variants. Their
         * Minerva schema entries list StreamType, SourceProtocol and CameraMake, and PipStarted
         * adds PlaybackType.
         */
        public static final DecorableMetric PIP_PLAYBACK_STARTED =
                new DecorableMetric(SOURCE_NAME, "PipPlaybackStarted");
        /**
         * The field name says FS_SWITCHED_TO_PIP but the string passed is "SwitchedToPipMode". The
         * same mismatch occurs on the next two fields, so search by both when tracing where a
         * metric is used.
         */
        public static final DecorableMetric FS_SWITCHED_TO_PIP =
                new DecorableMetric(SOURCE_NAME, "SwitchedToPipMode");
        public static final DecorableMetric PIP_SWITCHED_TO_FS =
                new DecorableMetric(SOURCE_NAME, "SwitchedToFullScreenMode");

        /**
         * The field name says PIP_SWITCHED_TO_PIP_AVG_TIME while the string passed is
         * "SwitchedToPipAvgTime".
         */
        public static final DecorableMetric PIP_SWITCHED_TO_PIP_AVG_TIME =
                new DecorableMetric(SOURCE_NAME, "SwitchedToPipAvgTime");

        public static final DecorableMetric PIP_DURATION =
                new DecorableMetric(SOURCE_NAME, "PipDuration");
        public static final DecorableMetric PIP_TIMEOUT =
                new DecorableMetric(SOURCE_NAME, "PipTimeout");
        public static final DecorableMetric PIP_DISMISSED =
                new DecorableMetric(SOURCE_NAME, "PipDismissed");
        public static final DecorableMetric PIP_MIC_MUTED =
                new DecorableMetric(SOURCE_NAME, "PipMicMuted");
        public static final DecorableMetric PIP_MIC_UNMUTED =
                new DecorableMetric(SOURCE_NAME, "PipMicUnmuted");
        public static final DecorableMetric PIP_SPEAKER_MUTED =
                new DecorableMetric(SOURCE_NAME, "PipSpeakerMuted");
        public static final DecorableMetric PIP_SPEAKER_UNMUTED =
                new DecorableMetric(SOURCE_NAME, "PipSpeakerUnmuted");
        /**
         * The only public metric in this class outside the directive, playback, camera, memory and
         * PIP groups.
         */
        public static final DecorableMetric VIDEO_REQUESTED =
                new DecorableMetric(SOURCE_NAME, "VideoRequested");

        /**
         * The three doorbell metrics are plain, package-private Metric fields. CardinalMinerva's
         * DOORBELL_PRESS_ fields are built from the NotificationDisplayed, NotificationInteracted
         * and NotificationInteractionTime schema entries.
         */
        static final Metric DOORBELL_PRESS_NOTIFICATION_DISPLAYED = new Metric(SOURCE_NAME,
                "DoorbellPressNotificationDisplayed");

        static final Metric DOORBELL_PRESS_NOTIFICATION_INTERACTED = new Metric(SOURCE_NAME,
                "DoorbellPressNotificationInteracted");

        static final Metric DOORBELL_PRESS_NOTIFICATION_INTERACTION_TIME = new Metric(SOURCE_NAME,
                "DoorbellPressNotificationInteractionTime");
    }

    /**
     * Holds dimension names, fixed dimension values, the schema-name-to-dimensions table and
     * MinervaMetric handles. Both the handles and DIMENSIONS_MAP read names from MetricSchema
     * entries, so a handle's dimension list can be found with DIMENSIONS_MAP.get and that schema
     * entry's getName().
     */
    public static class CardinalMinerva {
        /**
         * Dimension names. These strings are the elements of the lists in DIMENSIONS_MAP, so
         * changing one changes it in every list that uses it.
         */
        public static final String APP_VERSION_DIMENSION = "AppVersion";
        public static final String DEVICE_FAMILY_DIMENSION = "DeviceFamily";
        public static final String INITIATOR_DIMENSION = "Initiator";
        public static final String SPEECH_CLIENT_ID_DIMENSION = "SpeechClientIdentifier";
        public static final String SOURCE_PROTOCOL_DIMENSION = "SourceProtocol";
        public static final String STREAM_TYPE_DIMENSION = "StreamType";
        public static final String CAMERA_MAKE_DIMENSION = "CameraMake";
        public static final String PLAYBACK_TYPE_DIMENSION = "PlaybackType";
        public static final String END_OF_STREAM_TRIGGER_DIMENSION = "EndOfStreamTrigger";
        /**
         * USER_END_STREAM_TRIGGER_VALUE and THIRD_PARTY_END_STREAM_TRIGGER_VALUE are fixed values
         * for EndOfStreamTrigger. Their text is the same as DECORATION_USER and DECORATION_3P, but
         * the constants are not linked.
         */
        public static final String USER_END_STREAM_TRIGGER_VALUE = "User";
        public static final String THIRD_PARTY_END_STREAM_TRIGGER_VALUE = "3P";
        /**
         * CAMERA_TYPE_STREAM and NON_CAMERA_TYPE_STREAM are stream values whose text, Camera and
         * Noncamera, differs from the Cardinal decorations CameraStream and NonCameraStream.
         * Comparing across the two sets by string does not match.
         */
        public static final String CAMERA_TYPE_STREAM = "Camera";
        public static final String NON_CAMERA_TYPE_STREAM = "Noncamera";
        /**
         * The same text as the names of PLAYBACK_STARTED_INTERACTIVE and
         * PLAYBACK_STARTED_NONINTERACTIVE in Cardinal.
         */
        public static final String PLAYBACK_STARTED_INTERACTIVE_VALUE = "PlaybackStartedInteractive";
        public static final String PLAYBACK_STARTED_NONINTERACTIVE_VALUE = "PlaybackStartedNoninteractive";
        public static final String LIVEVIEW_SOURCE_DIMENSION = "LiveViewSource";
        public static final String RENDER_MODE_DIMENSION = "RenderMode";
        public static final String EXPERIENCE_TYPE_DIMENSION = "ExperienceType";
        public static final String TRIM_MEMORY_REASON_DIMENSION = "TrimMemoryReason";
        /**
         * These two are the whole dimension list for the UncaughtException schema entry.
         */
        public static final String UNCAUGHT_EXCEPTION_THREAD_DIMENSION = "ThreadName";
        public static final String UNCAUGHT_EXCEPTION_THREAD_THROWABLE_DIMENSION = "Throwable";
        /**
         * Used only in the RtcPlaybackError entry, together with DeviceFamily.
         */
        public static final String RTC_ERROR_CODE_DIMENSION = "RtcErrorCode";
        public static final String RTC_ERROR_MESSAGE_DIMENSION = "RtcErrorMessage";

        /**
         * Built once during class initialization. build() throws IllegalArgumentException on
         * duplicate keys, so two schema entries with equal names would stop CardinalMinerva from
         * loading. A null key or value fails at put. get returns null for a name that was never
         * put. CardinalFinished, RtcFirstFrameNotReceived and RtcStopBeforeFirstFrameRendered back
         * MinervaMetric fields below but are not put here. Iteration follows insertion order. The
         * values come from Arrays.asList, so they are fixed-size lists, and add or remove throws
         * UnsupportedOperationException.
         */
        public static final ImmutableMap<String, List<String>> DIMENSIONS_MAP = new ImmutableMap.Builder<String, List<String>>()
                .put(MetricSchema.CardinalAppCreated.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PlayDirectiveCount.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION, SPEECH_CLIENT_ID_DIMENSION, SOURCE_PROTOCOL_DIMENSION,
                                RENDER_MODE_DIMENSION, LIVEVIEW_SOURCE_DIMENSION,
                                EXPERIENCE_TYPE_DIMENSION, STREAM_TYPE_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PlayDirectiveReceivedCameraStream.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION, CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION))
                .put(MetricSchema.CameraFirstFrameRendered.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, RENDER_MODE_DIMENSION, CAMERA_MAKE_DIMENSION,
                                EXPERIENCE_TYPE_DIMENSION, STREAM_TYPE_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.CameraFirstFrameRenderedCount.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, RENDER_MODE_DIMENSION, CAMERA_MAKE_DIMENSION,
                                EXPERIENCE_TYPE_DIMENSION, STREAM_TYPE_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.InitializeDirectiveToFirstFrameRendered.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, RENDER_MODE_DIMENSION, CAMERA_MAKE_DIMENSION,
                                EXPERIENCE_TYPE_DIMENSION, STREAM_TYPE_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PlaybackStarted.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, PLAYBACK_TYPE_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PlaybackFinished.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, PLAYBACK_TYPE_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.InitializeDirectiveInitiator.getName(), Arrays
                        .asList(CAMERA_MAKE_DIMENSION, INITIATOR_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.InitializeDirectiveReceived.getName(), Arrays
                        .asList(CAMERA_MAKE_DIMENSION, INITIATOR_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.RtspInitializeDirectiveNeverReceived.getName(), Arrays
                        .asList(CAMERA_MAKE_DIMENSION, INITIATOR_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.RtspPlayDirectiveNeverReceived.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PrefetchPlayDirectiveReceived.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PreparePlayDirectiveReceived.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.CameraEndOfStream.getName(), Arrays
                        .asList(CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, SPEECH_CLIENT_ID_DIMENSION, RENDER_MODE_DIMENSION, END_OF_STREAM_TRIGGER_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.PlaybackError.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION, STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, EXPERIENCE_TYPE_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.NotificationDisplayed.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.NotificationInteracted.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.NotificationInteractionTime.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.FsToPip.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION))
                .put(MetricSchema.PipToFs.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION))
                .put(MetricSchema.TransToPipTime.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION))
                .put(MetricSchema.PipStarted.getName(), Arrays
                        .asList(SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION, STREAM_TYPE_DIMENSION, PLAYBACK_TYPE_DIMENSION))
                .put(MetricSchema.PipDuration.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipTimeout.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipDismissed.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipMicMuted.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipMicUnmuted.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipSpeakerMuted.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.PipSpeakerUnmuted.getName(), Arrays
                        .asList(STREAM_TYPE_DIMENSION, SOURCE_PROTOCOL_DIMENSION, CAMERA_MAKE_DIMENSION))
                .put(MetricSchema.MalformedDirective.getName(), Arrays
                        .asList(SPEECH_CLIENT_ID_DIMENSION, DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.UncaughtException.getName(), Arrays
                        .asList(UNCAUGHT_EXCEPTION_THREAD_DIMENSION, UNCAUGHT_EXCEPTION_THREAD_THROWABLE_DIMENSION))
                .put(MetricSchema.StopCaptureToMediaPlayerPlayDirective.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.StopCaptureToStartLiveViewDirective.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION))
                .put(MetricSchema.Memory.getName(), Arrays
                        .asList(TRIM_MEMORY_REASON_DIMENSION))
                .put(MetricSchema.RtcPlaybackError.getName(), Arrays
                        .asList(DEVICE_FAMILY_DIMENSION, RTC_ERROR_CODE_DIMENSION, RTC_ERROR_MESSAGE_DIMENSION))
                .build();

        /**
         * Each MinervaMetric below copies the name, group id and schema id from one MetricSchema
         * entry. The name is the same string DIMENSIONS_MAP uses as its key, so a handle and its
         * dimension list share that name.
         */
        static final MinervaMetric CARDINAL_APP_CREATE_COUNT_METRIC = new MinervaMetric(
                MetricSchema.CardinalAppCreated.getName(), MetricSchema.CardinalAppCreated.getGroupId(),
                MetricSchema.CardinalAppCreated.getSchemaId());

        /**
         * The CardinalFinished schema entry is not among the keys put into DIMENSIONS_MAP.
         */
        static final MinervaMetric CARDINAL_FINISHED_METRIC = new MinervaMetric(
                MetricSchema.CardinalFinished.getName(), MetricSchema.CardinalFinished.getGroupId(),
                MetricSchema.CardinalFinished.getSchemaId());

        /**
         * INITIAL_DIRECTIVE_INITIATOR_METRIC and INITIAL_DIRECTIVE_TIMER_METRIC use different
         * schema entries, InitializeDirectiveInitiator and InitializeDirectiveReceived, but both
         * entries list CameraMake, Initiator and DeviceFamily in DIMENSIONS_MAP.
         */
        static final MinervaMetric INITIAL_DIRECTIVE_INITIATOR_METRIC = new MinervaMetric(
                MetricSchema.InitializeDirectiveInitiator.getName(),
                MetricSchema.InitializeDirectiveInitiator.getGroupId(),
                MetricSchema.InitializeDirectiveInitiator.getSchemaId());

        static final MinervaMetric INITIAL_DIRECTIVE_TIMER_METRIC = new MinervaMetric(
                MetricSchema.InitializeDirectiveReceived.getName(),
                MetricSchema.InitializeDirectiveReceived.getGroupId(),
                MetricSchema.InitializeDirectiveReceived.getSchemaId());

        static final MinervaMetric PREFETCH_PLAY_DIRECTIVE_TIMER_METRIC = new MinervaMetric(
                MetricSchema.PrefetchPlayDirectiveReceived.getName(),
                MetricSchema.PrefetchPlayDirectiveReceived.getGroupId(),
                MetricSchema.PrefetchPlayDirectiveReceived.getSchemaId());

        /**
         * Its schema entry lists CameraMake, Initiator and DeviceFamily. The Play counterpart,
         * RTSP_PLAY_DIRECTIVE_NEVER_RECEIVED_COUNT_METRIC, lists DeviceFamily only.
         */
        static final MinervaMetric RTSP_INIT_NEVER_RECEIVED_COUNT_METRIC = new MinervaMetric(
                MetricSchema.RtspInitializeDirectiveNeverReceived.getName(),
                MetricSchema.RtspInitializeDirectiveNeverReceived.getGroupId(),
                MetricSchema.RtspInitializeDirectiveNeverReceived.getSchemaId());

        static final MinervaMetric PREPARE_PLAY_DIRECTIVE_RECEIVED_TIMER_METRIC = new MinervaMetric(
                MetricSchema.PreparePlayDirectiveReceived.getName(),
                MetricSchema.PreparePlayDirectiveReceived.getGroupId(),
                MetricSchema.PreparePlayDirectiveReceived.getSchemaId());

        /**
         * Built from the PlaybackStarted entry. That entry's dimension list has SourceProtocol,
         * CameraMake, PlaybackType and DeviceFamily, and no StreamType.
         */
        static final MinervaMetric NON_CAMERA_PLAYBACK_TIMER_METRIC = new MinervaMetric(
                MetricSchema.PlaybackStarted.getName(),
                MetricSchema.PlaybackStarted.getGroupId(),
                MetricSchema.PlaybackStarted.getSchemaId());

        /**
         * The PlaybackFinished entry lists the same four dimensions, in the same order, as
         * PlaybackStarted.
         */
        static final MinervaMetric PLAYBACK_FINISHED_TIMER_METRIC = new MinervaMetric(
                MetricSchema.PlaybackFinished.getName(),
                MetricSchema.PlaybackFinished.getGroupId(),
                MetricSchema.PlaybackFinished.getSchemaId());

        static final MinervaMetric RTSP_PLAY_DIRECTIVE_NEVER_RECEIVED_COUNT_METRIC = new MinervaMetric(
                MetricSchema.RtspPlayDirectiveNeverReceived.getName(),
                MetricSchema.RtspPlayDirectiveNeverReceived.getGroupId(),
                MetricSchema.RtspPlayDirectiveNeverReceived.getSchemaId());

        /**
         * The field is named after doorbell presses but is built from the NotificationDisplayed
         * entry. The next two fields likewise use NotificationInteracted and
         * NotificationInteractionTime, and all three lists hold DeviceFamily only.
         */
        static final MinervaMetric DOORBELL_PRESS_NOTIFCATION_COUNT_METRIC = new MinervaMetric(
                MetricSchema.NotificationDisplayed.getName(),
                MetricSchema.NotificationDisplayed.getGroupId(),
                MetricSchema.NotificationDisplayed.getSchemaId());

        static final MinervaMetric DOORBELL_PRESS_INTRACTED_COUNT_METRIC = new MinervaMetric(
                MetricSchema.NotificationInteracted.getName(),
                MetricSchema.NotificationInteracted.getGroupId(),
                MetricSchema.NotificationInteracted.getSchemaId());

        static final MinervaMetric DOORBELL_PRESS_TIMER_METRIC = new MinervaMetric(
                MetricSchema.NotificationInteractionTime.getName(),
                MetricSchema.NotificationInteractionTime.getGroupId(),
                MetricSchema.NotificationInteractionTime.getSchemaId());

        /**
         * Its dimensions are SpeechClientIdentifier and DeviceFamily, read under the
         * MalformedDirective name.
         */
        static final MinervaMetric MALFORMED_DIRECTIVE_COUNT = new MinervaMetric(
                MetricSchema.MalformedDirective.getName(),
                MetricSchema.MalformedDirective.getGroupId(),
                MetricSchema.MalformedDirective.getSchemaId());

        static final MinervaMetric UNCAUGHT_EXCEPTION_COUNT = new MinervaMetric(
                MetricSchema.UncaughtException.getName(),
                MetricSchema.UncaughtException.getGroupId(),
                MetricSchema.UncaughtException.getSchemaId());

        /**
         * MEDIA_PLAYER_STOP_CAPTURE_LATENCY and START_LIVE_VIEW_STOP_CAPTURE_LATENCY use two
         * separate schema entries, each listing DeviceFamily only.
         */
        static final MinervaMetric MEDIA_PLAYER_STOP_CAPTURE_LATENCY = new MinervaMetric(
                MetricSchema.StopCaptureToMediaPlayerPlayDirective.getName(),
                MetricSchema.StopCaptureToMediaPlayerPlayDirective.getGroupId(),
                MetricSchema.StopCaptureToMediaPlayerPlayDirective.getSchemaId());

        static final MinervaMetric START_LIVE_VIEW_STOP_CAPTURE_LATENCY = new MinervaMetric(
                MetricSchema.StopCaptureToStartLiveViewDirective.getName(),
                MetricSchema.StopCaptureToStartLiveViewDirective.getGroupId(),
                MetricSchema.StopCaptureToStartLiveViewDirective.getSchemaId());

        /**
         * CARDINAL_ON_TRIM_MEMORY_METRIC and CARDINAL_LOW_MEMORY_COUNT_METRIC are built from the
         * same Memory entry with the same three arguments, so they carry the same name, group id
         * and schema id. Both map to the single TrimMemoryReason dimension, so that dimension's
         * value is the only field that can tell their data apart.
         */
        static final MinervaMetric CARDINAL_ON_TRIM_MEMORY_METRIC = new MinervaMetric(
                MetricSchema.Memory.getName(),
                MetricSchema.Memory.getGroupId(),
                MetricSchema.Memory.getSchemaId());

        static final MinervaMetric CARDINAL_LOW_MEMORY_COUNT_METRIC = new MinervaMetric(
                MetricSchema.Memory.getName(),
                MetricSchema.Memory.getGroupId(),
                MetricSchema.Memory.getSchemaId());

        /**
         * The RtcPlaybackError entry lists DeviceFamily, RtcErrorCode and RtcErrorMessage.
         */
        static final MinervaMetric RTC_PLAYBACK_ERROR_COUNT_METRIC = new MinervaMetric(
                MetricSchema.RtcPlaybackError.getName(),
                MetricSchema.RtcPlaybackError.getGroupId(),
                MetricSchema.RtcPlaybackError.getSchemaId());

        /**
         * RTC_FIRST_FRAME_NOT_RECEIVED_COUNT_METRIC and
         * RTC_STOP_BEFORE_FIRST_FRAME_RENDERED_COUNT_METRIC use schema entries that are not put
         * into DIMENSIONS_MAP.
         */
        static final MinervaMetric RTC_FIRST_FRAME_NOT_RECEIVED_COUNT_METRIC = new MinervaMetric(
                MetricSchema.RtcFirstFrameNotReceived.getName(),
                MetricSchema.RtcFirstFrameNotReceived.getGroupId(),
                MetricSchema.RtcFirstFrameNotReceived.getSchemaId());

        static final MinervaMetric RTC_STOP_BEFORE_FIRST_FRAME_RENDERED_COUNT_METRIC = new MinervaMetric(
                MetricSchema.RtcStopBeforeFirstFrameRendered.getName(),
                MetricSchema.RtcStopBeforeFirstFrameRendered.getGroupId(),
                MetricSchema.RtcStopBeforeFirstFrameRendered.getSchemaId());
    }

    /**
     * Memory metrics under their own SOURCE_NAME, which is a different constant from
     * Cardinal.SOURCE_NAME. Every metric here is a public DecorableMetric with no pre-built
     * variants.
     */
    public static class Memory {
        public static final String SOURCE_NAME = "Memory";

        /**
         * FOREGROUND and BACKGROUND are public label strings. No initializer in this file uses
         * them.
         */
        public static final String FOREGROUND = "Foreground";

        public static final String BACKGROUND = "Background";

        public static final DecorableMetric TOTAL_PSS =
                new DecorableMetric(SOURCE_NAME, "TotalPSS");

        public static final DecorableMetric TOTAL_PRIV_DIRTY =
                new DecorableMetric(SOURCE_NAME, "TotalPrivateDirty");

        public static final DecorableMetric TOTAL_SHARED_DIRTY =
                new DecorableMetric(SOURCE_NAME, "TotalSharedDirty");

        public static final DecorableMetric AVAIL_MEM =
                new DecorableMetric(SOURCE_NAME, "AvailableMemory");

        /**
         * LOW_MEM and ON_LOW_MEM_COUNT are separate metrics here. Neither is
         * Cardinal.ON_LOW_MEMORY, which has the name "OnLowMemory" under the Cardinal source.
         */
        public static final DecorableMetric LOW_MEM =
                new DecorableMetric(SOURCE_NAME, "LowMemory");

        public static final DecorableMetric ON_LOW_MEM_COUNT =
                new DecorableMetric(SOURCE_NAME, "OnLowMemory_count");

        /**
         * The name carries an "_count" suffix, as ON_LOW_MEM_COUNT does. Cardinal.ON_TRIM_MEMORY
         * is a separate metric under the other source.
         */
        public static final DecorableMetric ON_TRIM_COUNT =
                new DecorableMetric(SOURCE_NAME, "OnTrim_count");

    }
}
