package com.amazon.mediaplayer;

import android.os.Bundle;
import android.view.Surface;
import android.view.View;

import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.playback.config.BaseContentPlaybackBufferConfig;
import com.amazon.mediaplayer.playback.id3.Id3Frame;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;
import com.amazon.mediaplayer.playback.text.Cue;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;

import java.security.InvalidParameterException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Interface for the AMZN playback engine
 */
public interface AMZNMediaPlayer {

    /**
     * Invalid position, unable to determine current and/or duration
     * (used for getCurrentPosition and getDuration)
     **/
    int UNKNOWN_TIME = -1;

    /**
     * Unknown time in microseconds.
     */
    long UNKNOWN_TIME_US = -1L;

    /**
     * Sentinel distinct from UNKNOWN_TIME_US (-1), so callers can tell the two special values
     * apart.
     */
    long MATCH_LONGEST_US = -2L;

    /**
     * Track disabled, or unable to get track information)
     * (used for getSelectedTrack and getTrackCount)
     **/
    int TRACK_DISABLED = -1;

    /**
     * Track default, set or unset.
     * (used for setSelectedTrack)
     **/
    int TRACK_DEFAULT = 0;

    /**
     * Extra info key for the bit rate value.
     */
    String EXTRA_INFO_BITRATE = "bitrateValue";
    /**
     * Extra info key for the width.
     */
    String EXTRA_INFO_RESOLUTION_WIDTH = "width";
    /**
     * Extra info key for the height.
     */
    String EXTRA_INFO_RESOLUTION_HEIGHT = "height";
    /**
     * Extra info key for the pixel aspect ratio (width:height).
     */
    String EXTRA_INFO_RESOLUTION_ASPECTRATIO = "pixelWidthHeightRatio";


    /**
     * Extra info key for PSIP caption track type
     */
    String EXTRA_INFO_PSIP_CAPTION_TRACK_INFO = "psipCaptionTrackInfo";

    /**
     * Extra info key for the total elapsed time (in ms) since boot.
     */
    String EXTRA_INFO_ELAPSED_TIME_MS = "elapsedRealTime";
    /**
     * Extra info key for the playback start time (in ms).
     */
    String EXTRA_INFO_START_TIME_MS = "startTimeMs";

    /**
     * Extra info key for the total number of dropped frames.
     */
    String EXTRA_INFO_FRAMES_DROPPED = "numberOfFramesDropped";
    /**
     * Extra info key for the total duration (in ms) of a load operation.
     */
    String EXTRA_INFO_LOAD_DURATION_MS = "chunkLoadDuration";
    /**
     * Extra info key for the total size (in bytes) of a load operation.
     */
    String EXTRA_INFO_DATA_LENGTH_BYTES = "chunkSampleLengthBytes";
    /**
     * Extra info key for the last measured bandwidth estimate value (in kbit/sec).
     */
    String EXTRA_INFO_BITRATE_ESTIMATE = "infoBitrateEstimate";
    /**
     * Extra info key for the source of a load operation. This is a string value describing the source, useful
     * for identifying the video stream downloaded in case both video and audio streams are being tracked.
     */
    String EXTRA_INFO_LOAD_SOURCE_ID = "chunkSourceId";
    /**
     * Extra info key for the type of a load operation (integer values are defined in {@link AMZNMediaPlayer.LoadType}).
     */
    String EXTRA_INFO_LOAD_TYPE = "chunkLoadType";
    /**
     * Extra info key for the trigger behind a load operation (integer values are defined in {@link AMZNMediaPlayer.LoadTrigger}).
     */
    String EXTRA_INFO_LOAD_TRIGGER = "chunkLoadTrigger";
    /**
     * Extra info key for the format (MIME type) of content being loaded.
     */
    String EXTRA_INFO_LOAD_MIME = "chunkLoadMimeType";

    /**
     * Extra info key for the program start time in UTC
     */
    String EXTRA_INFO_PROGRAM_START_TIME_UTC_MILLISEC = "programStartTimeUtsMs";

    /**
     * Extra info key for the program duration (in secs).
     */
    String EXTRA_INFO_PROGRAM_DURATION_SECS = "programDuration";
    /**
     * Extra info key for the program content rating.
     */
    String EXTRA_INFO_PROGRAM_RATING = "programRating";
    /**
     * Extra info key for  the program ID.
     */
    String EXTRA_INFO_PROGRAM_ID = "programID";
    /**
     * Extra info key for the program broadcast genre.
     */
    String EXTRA_INFO_PROGRAM_BROADCAST_GENRE = "programBroadcastGenre";
    /**
     * Extra info key for the program description.
     */
    String EXTRA_INFO_PROGRAM_DESC = "programDescription";
    /**
     * Extra info key for the program (broadcast) title.
     */
    String EXTRA_INFO_PROGRAM_TITLE = "programTitle";
    /**
     * Extra info key for the program audio language codes.
     */
    String EXTRA_INFO_PROGRAM_AUDIO_LANGUAGES = "programAudioLanguages";
    /**
     * Extra info key for the canonical genre.
     */
    String EXTRA_INFO_PROGRAM_CANONICAL_GENRE = "programCanonicalGenre";
    /**
     * Extra info key for DVR window start time
     */
    String EXTRA_INFO_MIN_SEEK_POSITION = "minSeekPosition";
    /**
     * Extra info key for DVR window end time
     */
    String EXTRA_INFO_MAX_SEEK_POSITION = "maxSeekPosition";


    /**
     * Extra info key for session ID
     */
    String EXTRA_INFO_SESSION_ID = "sessionID";

    /**
     * Extra info key for media start time
     */
    String EXTRA_INFO_MEDIA_START_TIME_LONG_MS = "mediaStartTime";

    /**
     * Extra info key for media end time
     */
    String EXTRA_INFO_MEDIA_END_TIME_LONG_MS = "mediaEndTime";

    /**
     * Indicates that the decoder does not have an estimate for the bandwidth.
     */
    long NO_BANDWIDTH_ESTIMATE = -1;

    /**
     * A value to use when pixel aspect ratio is unknown.
     */
    float VIDEO_ASPECT_RATIO_UNKNOWN = 0.0f;

    /**
     * A value to use when video display size information is unknown.
     */
    int VIDEO_DISPLAY_SIZE_INFO_UNKNOWN = -1;

    /**
     * Threshold number of dropped video frames that should be notified to the listeners
     */
    int MAX_DROPPED_FRAME_COUNT_TO_NOTIFY = 15;

    /**
     * Types of Metrics that are reported by the media player
     */
    enum RendererTrackMetric {
        /**
         * Passed to getRendererTrackMetric to choose which counter is returned.
         */
        CODEC_INIT_COUNT,               /* count of codec initiations */
        CODEC_RELEASE_COUNT,            /* count of codec releases done */
        OUTPUT_FORMAT_CHANGED_COUNT,    /* count of output format changes */
        OUTPUT_BUFFERS_CHANGED_COUNT,   /* count of output buffer changes */
        RENDERED_OUTPUT_BUFFER_COUNT,   /* count of rendered output buffers */
        SKIPPED_OUTPUT_BUFFER_COUNT,    /* count of skipped output buffers */
        DROPPED_OUTPUT_BUFFER_COUNT,    /* count of dropped output buffers */
    }

    /**
     * Thrown when the player does not support a requested feature.
     */
    final class UnsupportedFeatureException extends Exception {
        /**
         * Checked exception, so callers of methods declaring it, such as setStartingBitrate, must
         * handle it.
         */
        public UnsupportedFeatureException(String message) {
            super(message);
        }
    }

    /**
     * player state type
     */
    enum PlayerState {
        /**
         * The player is initializing
         **/
        IDLE,           /*!< initial state */
        OPENING,        /*!< opening stream */
        OPENED,         /*!< after opening stream */
        PREPARING,      /*!< preparing */
        READY,          /*!< ready, but not playing yet */
        PLAYING,        /*!< playing */
        BUFFERING,      /*!< rebuffering */
        SEEKING,        /*!< seeking */
        ENDED,          /*!< playback ended */
        CLOSING,        /*!< closing */
        ERROR;            /*!< error occurred */

        /**
         * Names are spelled out rather than taken from name(), so a renamed or added constant must
         * be updated here too. A constant missing from the switch is printed as "UNKNOWN".
         */
        @Override
        public String toString() {
            switch (this) {
                case IDLE:
                    return "IDLE";
                case OPENING:
                    return "OPENING";
                case OPENED:
                    return "OPENED";
                case PREPARING:
                    return "PREPARING";
                case READY:
                    return "READY";
                case PLAYING:
                    return "PLAYING";
                case BUFFERING:
                    return "BUFFERING";
                case SEEKING:
                    return "SEEKING";
                case ENDED:
                    return "ENDED";
                case CLOSING:
                    return "CLOSING";
                case ERROR:
                    return "ERROR";
                default:
                    return "UNKNOWN";
            }
        }
    }

    /**
     * The context of a load event
     */
    enum LoadType {
        /**
         * Load context is not applicable or is unknown.
         */
        TYPE_UNSPECIFIED,
        /**
         * Load of media.
         */
        TYPE_MEDIA,
        /**
         * Information that must be read before playback can start to commence for the first time.
         */
        TYPE_MEDIA_INITIALIZATION,
        /**
         * Load of DRM license(s).
         */
        TYPE_DRM,
        /**
         * Load of a manifest.
         */
        TYPE_MANIFEST,

        /**
         * Load of time synchronization element.
         */
        TYPE_TIME_SYNCHRONIZATION
    }

    /**
     * What led up to a load event that occurred
     */
    enum LoadTrigger {
        /**
         * Load trigger is not applicable or is unknown.
         */
        TRIGGER_UNSPECIFIED,
        /**
         * Load was the result of initial load.
         */
        TRIGGER_INITIAL,
        /**
         * Load was explicitly requested to ensure data is buffered
         */
        TRIGGER_MANUAL,
        /**
         * Load was the result of adaptive playback needing more data.
         */
        TRIGGER_ADAPTIVE,
        /**
         * Load was the result of trickplay requesting a particular frame.
         */
        TRIGGER_TRICKPLAY
    }

    /**
     * Type of info event that has occurred
     */
    enum InfoType {
        /**
         * Indicates that the resolution of the device has either increased or decreased.
         */
        VIDEO_RESOLUTION_CHANGED,

        /**
         * Indicates a video time span for which all frames of that span were dropped.
         */
        VIDEO_FRAMES_DROPPED,

        /**
         * Indicates a new bitrate has been estimated based on the most recent network I/O operation.
         */
        BANDWIDTH_SAMPLE,

        /**
         * Indicates the format of the stream has changed.
         */
        STREAM_FORMAT_CHANGED,

        /**
         * Indicates that a load operation has been canceled.
         */
        LOAD_CANCELED,

        /**
         * Indicates that a load operation has been started.
         */
        LOAD_STARTED,

        /**
         * Indicates that a load operation has been completed.
         */
        LOAD_COMPLETED,
        /**
         * Notifies player host that current "Live seek range" has been updated
         */
        SEEK_RANGE_UPDATED,

        /**
         * Notifies player host when the program rating has been read
         */
        PROGRAM_RATING_UPDATED,

        /**
         * Notifies that program audio tracks info has been read
         */
        PROGRAM_AUDIO_TRACKS_UPDATED,

        /**
         * Notifies program level info
         */
        PROGRAM_INFO_UPDATED,

        /**
         * Player indication while session is started.
         */
        SESSION_STARTED
    }

    /**
     * Notification for player errors reported via onError when a fatal error occurs.
     */
    enum ErrorType {
        /**
         * An error occurred in the DRM session manager
         */
        DRM_SESSION_MANAGER_ERROR,

        /**
         * Error occurred with decoder initialization(Audio or Video)
         */
        DECODER_INITIALIZATION_ERROR,

        /**
         * Error occurred in the content source
         */
        SOURCE_OPEN_ERROR,

        /**
         * Error occurred in the audio output track initialization
         */
        AUDIO_TRACK_INITIALIZATION_ERROR,

        /**
         * Error occurred in the audiotrack write
         */
        AUDIO_TRACK_WRITE_ERROR,

        /**
         * Error occurred in DRM
         */
        CRYPTO_ERROR,

        /**
         * Unsuccessful https response received
         */
        IO_ERROR,
        /**
         * Some other error occurred when playing video content
         */
        PLAYER_ERROR,

        /**
         * SSL Errors occurred
         */
        SSL_ERROR,

        /**
         * Resource conflict error occurred.
         */
        RESOURCE_CONFLICT_ERROR,

        /**
         * Invalid content type error occurred
         */
        INVALID_CONTENT_TYPE_ERROR,

        /**
         * Internal server error occurred
         */
        INTERNAL_SERVER_ERROR,

        /**
         * No content available error occurred.
         */
        NO_CONTENT_ERROR,
    }

    /**
     * Enumerated type for different types of content mime type
     */
    enum ContentMimeType {
        /**
         * HLS content video with URL having .m3u8.
         */
        CONTENT_HLS,

        /**
         * DASH content video with URL having .mpd.
         */
        CONTENT_DASH,

        /**
         * Smooth streaming content video with URL having .isml.
         */
        CONTENT_SMOOTH_STREAMING,

        /**
         * MP4 video (MPEG4 Part 14) with URL having .mp4 and also .m4v.
         */
        CONTENT_MP4,

        /**
         * AUDIO_MP4 audio with URL having .m4a
         */
        CONTENT_M4A,

        /**
         * AUDIO_MPEG audio with URL having .mp3.
         */
        CONTENT_MP3,

        /**
         * AUDIO_AAC audio with URL having .aac.
         */
        CONTENT_AAC,

        /**
         * MPEG_TS video with URL having .ts.
         */
        CONTENT_TS,

        /**
         * WEBM video with URL having .webm.
         */
        CONTENT_WEBM,

        /**
         * FLV video with URL having .flv.
         */
        CONTENT_FLV,

        /**
         * OGG audio or video with URL having .ogg or.ogv or .oga or .ogx or .ogm or .spx or .opus .
         */
        CONTENT_OGG,

        /**
         * WAV audio with URL having .wav.
         */
        CONTENT_WAV,

        /**
         * Matroska (.mkv) content
         */
        CONTENT_MKV,

        /**
         * Custom sample source
         */
        CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE,

        /**
         * Custom media source
         */
        CONTENT_TYPE_CUSTOM_MEDIA_SOURCE,

        /**
         * Custom TS sample source
         */
        CONTENT_TYPE_CUSTOM_TS,

        /**
         * Unknown MIME type
         */
        CONTENT_TYPE_UNKNOWN;

        /**
         * Keyed by ordinal, so the mapping follows declaration order. Inserting or reordering
         * constants changes which value an int maps to.
         */
        private static HashMap<Integer, ContentMimeType> map = new HashMap<Integer, ContentMimeType>();

        static {
            // Filled once when the enum is initialized, with one entry for every ordinal from 0 to
            // values().length - 1.
            for (ContentMimeType enumVal : ContentMimeType.values()) {
                map.put(enumVal.ordinal(), enumVal);
            }
        }

        /**
         * Returns null for an ordinal outside that range, e.g. -1 or values().length.
         */
        public static ContentMimeType valueFrom(int ordinal) {
            return map.get(ordinal);
        }
    }

    /**
     * Enum to display different types of Adaptive switch mode
     */
    enum AdaptiveSwitchMode {
        /**
         * This mode informs media player that no need to bother about adative switching. (can be used in cases of single bitrate content)
         */
        MODE_NONE,

        /**
         * Abruptly when asked to switch, player should just change the variant stream to be downloaded. This can have visual artifacts as it stops downloading of one file in the middle and immediately switches the downloading file.
         */
        MODE_ABRUPT,

        /**
         * Adaptive mode that finishes downloading the current segment of current bitrate and then switches the downloading stream with new bitrate. This can have pauses in between as downloading new stream takes some time.
         */
        MODE_SPLICE
    }

    /**
     * Types of messages that can be sent to the media player
     */
    enum MessageID {

        /**
         * This command is sent when SSL context needs to be reset or force closes the socket
         */
        RESET_SSL_CONTEXT

    }

    /**
     * Type of the underlying player
     */
    enum PlayerType {
        /**
         * Indicates Exoplayer v1
         */
        EXOPLAYER,

        /**
         * Indicates Exoplayer v2
         */
        EXOPLAYER2
    }

    /**
     * Type of Encryption Schema
     */
    enum EncryptionSchema {
        /**
         * No preference on the DRM scheme
         */
        ENCRYPTION_DEFAULT,

        /**
         * Content is encrypted using PlayReady schema
         */
        ENCRYPTION_PLAYREADY,

        /**
         * Content is encrypted using Widevine schema
         */
        ENCRYPTION_WIDEVINE,

        /**
         * Indicates DRM scheme is clear_key
         */
        ENCRYPTION_CLEARKEY
    }

    /**
     * Info event passed to the info listeners
     */
    class Info {
        /**
         * Notification type that indicated what event has occurred. {@link InfoType}
         */
        public final InfoType mType;
        /**
         * Optional extra information associated with the notification.
         */
        public final Bundle mExtra;

        /**
         * Constructor
         *
         * @param type  {@link InfoType}
         * @param extra {@link Bundle} Additional Information
         */
        public Info(final InfoType type, final Bundle extra) {
            // Stores the given Bundle itself rather than a copy, so later changes made through the
            // caller's reference are visible to listeners.
            mType = type;
            mExtra = extra;
        }
    }

    /**
     * Error information passed to the error listeners
     */
    class Error {
        /**
         * ErrorType of the error propagated to applications when a fatal error occurs in the player
         */
        public final ErrorType mType;
        /**
         * Optional extra information associated with the error.
         */
        public final Bundle mExtra;
        /**
         * Optional associated exception
         */
        public final Throwable mException;

        /**
         * Constructs the error with specified type, without any associated exception or extra bundles
         *
         * @param type The {@link ErrorType} of the error
         */
        public Error(ErrorType type) {
            // Leaves both the exception and the extra Bundle null; listeners must allow for that.
            this(type, null, null);
        }

        /**
         * Constructor
         *
         * @param type      The {@link ErrorType} of the error
         * @param exception The associated {@link Throwable}, can be null
         * @param extra     Additional Information as {@link Bundle}
         */
        public Error(ErrorType type, Throwable exception, Bundle extra) {
            // As with Info, the Bundle and the exception are kept by reference, and either may be
            // null.
            mType = type;
            mExtra = extra;
            mException = exception;
        }
    }

    /**
     * Listener for state changes
     */
    interface OnStateChangeListener {
        /**
         * Called on the listener to notify it the overall connection state has changed.
         *
         * @param oldState The old state
         * @param newState The state into which player is transitioned
         * @param reason   Optional extra information associated with the state change
         */
        void onPlayerStateChange(PlayerState oldState, PlayerState newState, Bundle reason);
    }

    /**
     * Listener interface for info stream
     */
    interface OnInfoListener {
        /**
         * Called on the listener to notify it general information associated with the player.
         *
         * @param info The info event
         */
        void onInfo(Info info);
    }

    /**
     * Receives the list of cues for subtitle and caption updates.
     */
    interface OnCuesListener {
        void onCues(List<Cue> mCues);
    }

    /**
     * Listener interface for Id3 metadata updates emitted from MediaPlayer implementation.
     */
    interface Id3MetadataListener {

        /**
         * Called with the ID3 frames emitted by the player implementation.
         */
        void onId3Metadata(List<Id3Frame> id3Metadata);
    }

    /**
     * Listener for errors occurring during playback.
     */
    interface OnErrorListener {
        /**
         * Called on the listener to notify a fatal error has occurred.
         *
         * @param error The error
         */
        void onError(Error error);
    }

    /**
     * Text MIME types of out-of-band text sources.
     *
     * @see OutOfBandTextSource
     */
    enum TextMimeType {

        TEXT_TTML,
        TEXT_WTT,
        TEXT_CEA608,
        TEXT_TX3G,
        TEXT_SUBRIP,
    }

    /**
     * class defining input contract of mime type and language
     */
    class OutOfBandTextSource {
        /**
         * No field is checked for null; all three are stored as given.
         */
        public final String mOObcaptionsUrl;
        public final TextMimeType mTextSourceMime;
        public final String mTextSourceLanguage;

        public OutOfBandTextSource(String oobCpationsUrl, TextMimeType textSourceMime, String textSourceLanguage) {
            mOObcaptionsUrl = oobCpationsUrl;
            mTextSourceMime = textSourceMime;
            mTextSourceLanguage = textSourceLanguage;
        }

        @Override
        public String toString() {
            return "mOobCaptionUrl= " + mOObcaptionsUrl + " mTextSourceMime= " + mTextSourceMime +
                    " mTextSourceLanguage= " + mTextSourceLanguage;
        }
    }

    /**
     * A data class defining the parameters associated with a type of Content
     *
     */
    class ContentParameters {
        /**
         * content url set for player
         */
        public final String url;

        /**
         * customSource set for player
         */
        public final Object customSource;

        /**
         * Mime type to be set to the player
         */
        public final ContentMimeType mimeType;

        /**
         * content Laurl.
         * Default value is null, to be set for DRM
         */
        public String laurl = null;

        /**
         * OOB text sources to pass on to the player.
         * Default value sets to null.
         */
        public OutOfBandTextSource[] oobTextSources = null;

        /**
         * EncryptionSchema set to player
         */
        public EncryptionSchema encryptionSchema = EncryptionSchema.ENCRYPTION_DEFAULT;

        /**
         * Constructor for content parameters, for using Custom Sample Source or Custom Media Source
         *
         * @param customSource Custom Sample Source object instance
         * @param mimeType     {@link ContentMimeType}
         */
        public ContentParameters(Object customSource, ContentMimeType mimeType) {
            // Checked before the mime type, so a null source is rejected even when the mime type
            // is valid.
            if (customSource == null) {
                throw new InvalidParameterException("Content sample source cannot be null!");
            }

            // Only the two custom mime types are accepted here. A null mime type also falls into
            // the else branch and throws.
            if (mimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE ||
                    mimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_MEDIA_SOURCE) {
                this.customSource = customSource;
                this.mimeType = mimeType;
                // url is always null for a custom source, and customSource is always null for an
                // instance built from a URL.
                this.url = null;
            } else {
                throw new InvalidParameterException("Mime Type must be Custom Sample Source! or Custom Media Source. Use the other constructor");
            }
        }

        /**
         * Constructor for content parameters, for using normal content types
         *
         * @param url      Url of the content
         * @param mimeType {@link ContentMimeType} of the content
         */
        public ContentParameters(String url, ContentMimeType mimeType) {
            // A null literal passed as the first argument selects this constructor, since String
            // is more specific than Object, so it fails here.
            if (url == null) {
                throw new InvalidParameterException("Content url cannot be null!");
            }
            if (mimeType == null) {
                // null is rejected; CONTENT_TYPE_UNKNOWN is the value that asks for automatic
                // detection.
                throw new InvalidParameterException("Mime Type cannot be null! Use CONTENT_TYPE_UNKNOWN for automatic mime type recognition.");
            } else if (mimeType == ContentMimeType.CONTENT_TYPE_CUSTOM_SAMPLE_SOURCE) {
                throw new InvalidParameterException("Mime Type cannot be Custom Sample Source! Use the other constructor");
            }
            this.url = url;
            this.mimeType = mimeType;
            // laurl, oobTextSources and encryptionSchema keep their defaults (null, null,
            // ENCRYPTION_DEFAULT) until they are set on the instance after construction.
            this.customSource = null;
        }

        /**
         * {@code #toString()} for {@code ContentParameters} that when {@code showSensitive == false} it hides the sensitive details such
         * as url or laurl from the string representation
         *
         * @param showSensitive Flag indicating whether the sensitive details such as url or laurl should be shown in the string representation
         * @return The string representation of {@link ContentParameters}
         */
        public String toString(boolean showSensitive) {
            // With showSensitive false, url and laurl are replaced by "suppressed" and every other
            // field is printed as is. A null oobTextSources prints as "null".
            return "ContentParameters{" +
                    "url='" + (showSensitive ? url : "suppressed") +
                    "customSource ='" + customSource + '\'' +
                    ", mimeType=" + mimeType +
                    ", laurl='" + (showSensitive ? laurl : "suppressed") + '\'' +
                    ", oobTextSources=" + Arrays.toString(oobTextSources) +
                    ", encryptionSchema=" + encryptionSchema +
                    '}';
        }
    }

    /**
     * Sets the bitrate to start playback with.
     *
     * @param bitRate desired playback bit rate
     * @throws UnsupportedFeatureException if the player does not support it
     */
    void setStartingBitrate(int bitRate) throws UnsupportedFeatureException;

    /**
     * Returns the current playback state
     *
     * @return current playback state (one of the values defined by {@link PlayerState}
     */
    PlayerState getPlayerState();

    /**
     * Adds a state change listener registered to receive notifications indicating state changes.
     *
     * @param listener The state change listener to add
     */
    void addStateChangeListener(OnStateChangeListener listener);

    /**
     * Removes a state change listener from the list of state change listeners to notify.
     *
     * @param listener The state change listener to remove
     */
    void removeStateChangeListener(OnStateChangeListener listener);

    /**
     * Adds an info listener registered to receive notifications indicating write path events.
     *
     * @param listener The info listener to add
     */
    void addInfoListener(OnInfoListener listener);

    /**
     * Removes an info listener from the list of info listeners to notify.
     *
     * @param listener The info listener to remove
     */
    void removeInfoListener(OnInfoListener listener);

    /**
     * Adds an error listener registered to receive notifications indicating errors.
     *
     * @param listener The error listener to add
     */
    void addErrorListener(OnErrorListener listener);

    /**
     * Removes an error listener from the list of error listeners to notify.
     *
     * @param listener The error listener to remove
     */
    void removeErrorListener(OnErrorListener listener);

    /**
     * Adds an cues listener to receive call backs on subtitle/close caption updates
     *
     * @param listener cues listener
     */
    void addCuesListener(OnCuesListener listener);

    /**
     * Removes a cues listener from receiving updates
     *
     * @param listener cues listener
     */
    void removeCuesListener(OnCuesListener listener);

    /**
     * Adds a ID3 Metadata listener to receive update.
     *
     * @param listener the listener to add
     */
    void addId3MetadataListener(Id3MetadataListener listener);

    /**
     * Removes an metadata listener from the list of metadata listeners to notify.
     *
     * @param listener the listener to remove
     */
    void removeId3MetadataListener(Id3MetadataListener listener);

    /**
     * Sends a message to the player
     *
     * @param messageId MessageID
     * @param shouldReset flag to indicate if player should close the sockets
     */
    void sendMessage(final MessageID messageId, boolean shouldReset);

    /**
     * Opens the content specified content parameters.
     * Should initialize the content source and create the underlying decoders.
     * Playback starts after calling {@code #prepare()} and {@code #play()} methods
     *
     * @param params {@link ContentParameters}
     */
    void open(ContentParameters params);

    /**
     * Prepares the player to start playing.
     */
    void prepare();

    /**
     * Plays playback
     * Must be called after #prepare
     */
    void play();

    /**
     * Pauses playback
     * Must be called after #play
     */
    void pause();

    /**
     * Changes media playback to given position.
     * Must be called after #play
     *
     * @param position new position, in milliseconds from the beginning of the stream
     */
    void seekTo(long position);

    /**
     * Stops the player. After stopping a player, {@code #open} must be called again
     * before {@code #prepare} or {@code #play}.
     */
    void stop();

    /**
     * Closes the player. This must be called even if {@code #stop} is used before
     */
    void close();

    /**
     * This call will release any persistent resources that the implementation of the player interface might hold.
     */
    void release();

    /**
     * Returns the index of the selected track of a given type. The track index is unique within
     * the list of tracks of that type within the stream.
     *
     * @param trackType The track type
     * @return The index of the selected track, or {@link #TRACK_DISABLED} if the track type is
     * disabled
     */
    int getSelectedTrack(TrackType trackType);

    /**
     * Selects the track at a given index for a given track type having multiple tracks.
     * <p>
     * Tracks are indexed in the order in which they appear in the stream. The track indices are
     * unique within the list of tracks of that type within the stream.
     *
     * @param trackType  The type of track
     * @param trackIndex The index of the track
     */
    void setSelectedTrack(TrackType trackType, int trackIndex);


    void setVolume(float vol);

    /**
     * Selects a set of variants for the given track type, if possible.
     *
     * @param trackType       The type of track
     * @param trackIndex      The index of the track
     * @param variantIndices  The indices of the variants
     */
    void selectAdaptiveVariants(
            TrackType trackType, int trackIndex, int... variantIndices);

    /**
     * Blocks or unblocks playback.
     *
     * @param enable Flag to block or unblock playback
     */

    void blockPlayback(boolean enable);

    /**
     * Returns the current position of the stream, in milliseconds since the beginning of the
     * stream.
     *
     * @return The current position in milliseconds
     */
    long getCurrentPosition();

    /**
     * Returns the duration of the stream, in milliseconds since the beginning of the stream.
     * <p>
     * UNKNOWN_TIME is returned if the duration of the stream is not known yet
     *
     * @return The duration in milliseconds, or UNKNOWN_TIME.
     */
    long getDuration();

    /**
     * Returns the number of tracks available for the given track type.
     *
     * @param trackType The type of track
     * @return Number of available tracks, or {@link #TRACK_DISABLED} if unable to get the
     * information
     */
    int getTrackCount(TrackType trackType);

    /**
     * Returns a format object which gives information about the possible variants.
     *
     * @param trackType  The type of track
     * @param trackIndex The index of the track
     * @return Format object, or null if unable to get the information(for example, it's a different
     * track type)
     */
    MediaFormat getTrackFormat(TrackType trackType, final int trackIndex);

    /**
     * Enables or disables the text track of the given type.
     *
     * @param trackType  The type of track
     */
    @Deprecated
    void enableTextTrack(TrackType trackTyp, boolean enable);

    /**
     * Returns the number of possible variants for the given track and track type , if adaptive.
     *
     * @param trackType  The type of track
     * @param trackIndex The index of the track
     * @return Number of available variants, or {@link #TRACK_DISABLED} if unable to get the
     * information, or 1 if the track is not adaptive
     */
    int getAdaptiveVariantCount(TrackType trackType, int trackIndex);

    /**
     * Returns format information for a given variant of a track.
     *
     * @param trackType           The type of track
     * @param trackIndex          The index of the track
     * @param resolutionIndexType The index of the variant within all variants
     * @return Format object, or null if unable to get the information
     */
    MediaFormat getAdaptiveVariantFormat(TrackType trackType, int trackIndex,
                                         int resolutionIndexType);

    /**
     * Returns information about the variants that are currently selected for the given
     * track type, or an empty array if the track is not adaptive.
     *
     * @param trackType  The type of track
     * @return Array containing the information, or an empty array if not adaptive
     */
    int[] getCurrentSelectedAdaptiveVariants(TrackType trackType);

    /**
     * Gets the current live seek range represented as an instance of {@link SeekRange}.
     *
     * @param output if passed, updated with the current live seek range
     * @return Current live seek range
     */
    SeekRange getCurrentSeekRange(SeekRange output);

    /**
     * Gets the Player buffer position as a percentage value of buffered_duration/total_duration
     *
     * @return Buffer position as percentage value.
     */
    int getBufferedPercentage();

    /**
     * Updates Player configuration.
     * Any modifications to the config object should be done before
     * invoking the update config request.
     *
     * @param config the modified configuration object
     */
    void setContentBufferConfig(BaseContentPlaybackBufferConfig config);

    /**
     * Returns {@code true} if the content being played is live, or {@code false} otherwise.
     *
     * @return {@code true} if the content being played is live, or {@code false} otherwise.
     */
    boolean isLive();

    /**
     * Returns {@code true} if the content being played is seekable, or {@code false} otherwise.
     *
     * @return {@code true} if the content being played is seekable, or {@code false} otherwise
     */
    boolean isSeekable();

    /**
     * Returns "hardware video resolution" Width in pixels used in device
     *
     * @return Returns width in pixels
     */
    int getCurrentVideoWidth();

    /**
     * Returns "hardware video resolution" Height in pixels used in device
     *
     * @return Returns height in pixels
     */
    int getCurrentVideoHeight();

    /**
     * Get the current aspect ratio.
     */
    float getCurrentAspectRatio();

    /**
     * Sets user agent which can be used by player interface implementation.
     *
     * @param userAgent the string with user agent
     */
    void setUserAgent(String userAgent);

    /**
     * Sets the surface to be used in the media player
     *
     * @param surface The Surface onto which video will be rendered... must not be null
     * @param force   Force player to make call to native even if surface is the same
     *                as the current surface
     * @return true if success, false otherwise.
     */
    boolean setSurface(Surface surface, boolean force);

    /**
     * Sets the adaptive switch mode used for HLS playback.
     *
     * @param mode Adaptive switch mode.
     */
    void setHlsAdaptiveSwitchMode(AdaptiveSwitchMode mode);

    /**
     * Sets the parent view of the video surface, used to position the captions overlay.
     *
     * @param container the parent instance of {@link View} to represent
     *                  current position of captions overlay inside the player
     *                  ui relatively to that container
     */
    void setVideoSurfaceContainerView(View container);


    /**
     * Sets the style used to render captions.
     *
     * @param style the style of {@link CaptionStyleCompatWrapper} class
     */
    void setCaptionStyle(CaptionStyleCompatWrapper style);

    /**
     * Gets the metric value for the given track.
     *
     * @param trackType  The type of track
     * @param metricType The metric type to be queries
     * @return Metric value
     */
    int getRendererTrackMetric(TrackType trackType, RendererTrackMetric metricType);
}
