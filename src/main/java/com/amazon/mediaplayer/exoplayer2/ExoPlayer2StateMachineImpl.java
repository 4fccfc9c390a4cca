/*
 * Adapts an ExoPlayer 2 SimpleExoPlayer to the StateMachineImplBase contract. openSource picks a
 * buffer config by content MIME type, builds a capped bandwidth meter, data source factories, an
 * optional DRM session manager, the player and a media source, then posts message 103.
 * preparePlayer later hands that source to the player in a paused state. Player, load, renderer,
 * text and metadata callbacks become numbered state-machine messages, info bundles, cue callbacks
 * or ID3 frame lists. Live positions, seek ranges and seeks are all measured against the first
 * live window start seen, kept in mWindowStartTimeMsBase and read with the shared timeline under
 * mReadWriteInfoLock. Track APIs use TrackType ordinals as track selector renderer indices and
 * treat SUBTITLE as CLOSED_CAPTION.
 */
package com.amazon.mediaplayer.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Surface;
import android.view.View;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.MimeSniffer.MimeSnifferBase;
import com.amazon.mediaplayer.MimeSniffer.SniffSource;
import com.amazon.mediaplayer.MimeSniffer2.DefaultSniffSource;
import com.amazon.mediaplayer.MimeSniffer2.MimeSnifferExtractor2Based;
import com.amazon.mediaplayer.exoplayer.OpenRequestContainer;
import com.amazon.mediaplayer.exoplayer.StateMachineImplBase;
import com.amazon.mediaplayer.playback.SeekRange;
import com.amazon.mediaplayer.playback.config.BaseExoContentPlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoExtendedAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoNonAdaptivePlaybackBufferConfig;
import com.amazon.mediaplayer.playback.config.ExoPlayerSetupConfig;
import com.amazon.mediaplayer.playback.id3.Id3Frame;
import com.amazon.mediaplayer.playback.id3.TxxxFrame;
import com.amazon.mediaplayer.playback.text.CaptionStyleCompatWrapper;
import com.amazon.mediaplayer.tracks.MediaFormat;
import com.amazon.mediaplayer.tracks.TrackType;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaDrm;
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.flv.FlvExtractor;
import com.google.android.exoplayer2.extractor.mkv.MatroskaExtractor;
import com.google.android.exoplayer2.extractor.mp3.Mp3Extractor;
import com.google.android.exoplayer2.extractor.mp4.FragmentedMp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.ogg.OggExtractor;
import com.google.android.exoplayer2.extractor.ts.AdtsExtractor;
import com.google.android.exoplayer2.extractor.ts.PsExtractor;
import com.google.android.exoplayer2.extractor.ts.TsExtractor;
import com.google.android.exoplayer2.extractor.wav.WavExtractor;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.metadata.id3.BinaryFrame;
import com.google.android.exoplayer2.metadata.id3.GeobFrame;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.source.hls.DefaultHlsDataSourceFactory;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser;
import com.google.android.exoplayer2.source.smoothstreaming.DefaultSsChunkSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.text.CaptionStyleCompat;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.TextRenderer;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.util.AmazonQuirks;
import com.google.android.exoplayer2.util.Logger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.EOFException;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * ExoPlayer2 implementation of the MediaPlayer state machine.
 */
public final class ExoPlayer2StateMachineImpl 
    extends StateMachineImplBase 
    implements Player.EventListener, AudioRendererEventListener, 
    DefaultDrmSessionManager.EventListener, MetadataRenderer.Output, AdaptiveMediaSourceEventListener, 
    ExtractorMediaSource.EventListener, TextRenderer.Output, BandwidthMeter.EventListener, VideoRendererEventListener {

    private static final String TAG = "ExoPlayer2StateMachineImpl";

    /**
     * The constructor reads the debug and verbose flags from this logger, so its module and tag
     * decide whether the DBG- and VDBG-guarded logging in the callbacks runs at all.
     */
    private final Logger log = new Logger(Logger.Module.Player, TAG);

    /**
     * Divisor for a positive HLS bitrate cap in openSource. A cap of 4,000,000 bps becomes
     * ceil(4,000,000 / 0.8) = 5,000,000 bps for the meter. DASH and SmoothStreaming use a
     * per-config fraction instead of this fixed value.
     */
    private static final float HLS_BANDWIDTH_FRACTION = 0.80f;

    /**
     * Supplies the extractor list that ExtractorMediaSource probes for progressive content.
     * Narrowing the list by the MIME type already chosen means only parsers for that container are
     * tried. The two flag values are passed unchanged into the MP4 extractors.
     */
    private class AMPExtractorFactory implements ExtractorsFactory {

        /**
         * Content type chosen before open. A type with no case in createExtractors falls back to
         * the library's full default extractor set.
         */
        private AMZNMediaPlayer.ContentMimeType mMimeType;
        private int mMp4Flags;
        private int mFragmentedMp4Flags;

        public AMPExtractorFactory(AMZNMediaPlayer.ContentMimeType mediaType, int mp4Flags, int fragmentedMp4Flags) {
            mMimeType = mediaType;
            mMp4Flags = mp4Flags;
            mFragmentedMp4Flags = fragmentedMp4Flags;
        }

        @Override
        public Extractor[] createExtractors() {
            Extractor[] extractors;
            switch (mMimeType) {
                case CONTENT_M4A:
                case CONTENT_MP4:
                    // MP4 and M4A get both the plain and the fragmented MP4 extractor, so either
                    // file layout can be read. Each extractor receives its own flag value computed
                    // in buildMediaSource.
                    extractors = new Extractor[] {new Mp4Extractor(mMp4Flags), new FragmentedMp4Extractor(
                        mFragmentedMp4Flags)};
                    break;
                case CONTENT_MP3:
                    extractors = new Extractor[] {new Mp3Extractor()};
                    break;
                case CONTENT_AAC:
                    extractors = new Extractor[] {new AdtsExtractor()};
                    break;
                case CONTENT_MKV:
                case CONTENT_WEBM:
                    extractors = new Extractor[]{new MatroskaExtractor()};
                    break;
                case CONTENT_FLV:
                    extractors = new Extractor[]{new FlvExtractor()};
                    break;
                case CONTENT_WAV:
                    extractors = new Extractor[]{new WavExtractor()};
                    break;
                case CONTENT_OGG:
                    extractors = new Extractor[]{new OggExtractor()};
                    break;
                case CONTENT_TS:
                    // Transport-stream content also offers a program-stream extractor after the TS
                    // one, so the library can try both container kinds.
                    extractors = new Extractor[]{new TsExtractor(1, 0), new PsExtractor()};
                    break;
                default:
                    // Any other type, including ones this switch does not list, gets every
                    // extractor the library's default factory creates, which lets it probe all
                    // supported containers.
                    DefaultExtractorsFactory df = new DefaultExtractorsFactory();
                    extractors = df.createExtractors();
                    break;
            }

            return extractors;
        }
    };

    /**
     * Builds the library's default renderers with the given DRM session manager, which is null
     * when no DRM applies. Only text renderers are overridden, so that cues go out on the looper
     * chosen at construction. openSource passes the looper of mMachineToAppClbkHandler.
     */
    private class AMPRenderersFactory extends DefaultRenderersFactory {

        /**
         * Looper handed to the text renderers in place of the one the library supplies; set once
         * in the constructor.
         */
        private Looper mTextOutputLooper = null;

        public AMPRenderersFactory(Context context, DrmSessionManager<FrameworkMediaCrypto> drmSessionManager,
            Looper textOutputLooper) {
            super(context, drmSessionManager);
            mTextOutputLooper = textOutputLooper;
        }

        /**
         * The outputLooper argument is ignored, so onCues in this class runs on the looper given
         * to the constructor and not on the player's own event looper.
         */
        @Override
        protected void buildTextRenderers(Context context, TextRenderer.Output output, Looper outputLooper,
            int extensionRendererMode, ArrayList<Renderer> out) {
            // Deliver text output on the configured looper instead of the one passed in.
            super.buildTextRenderers(context, output, mTextOutputLooper, extensionRendererMode, out);
        }
    }

    /**
     * Created anew in each openSource. Every track API reads getCurrentMappedTrackInfo from it and
     * indexes renderers by TrackType ordinal, so renderer order and TrackType order must match.
     */
    private MappingTrackSelector mTrackSelector;
    /**
     * Latest selections from onTracksChanged, written and read under mReadWriteInfoLock. It is
     * null until the first callback, in which case getSelectedTrack returns -1 unless an override
     * exists.
     */
    private TrackSelectionArray mTrackSelections;
    /**
     * Null before openSource creates it and after onRelease clears it. Most methods check for
     * null, and openSource posts message 104 and returns if the factory yields null.
     */
    private SimpleExoPlayer mExoPlayer = null;

    /**
     * Capped meter rebuilt on each open. The media data source factory, the default adaptive track
     * selection and every selection override all share it, and setMaxBitrateCap casts it back to
     * CappedBandwidthMeter2.
     */
    private DefaultBandwidthMeter mBandwidthMeter = null;
    /**
     * Factory for media chunks and progressive content that reports transfers to mBandwidthMeter.
     * SmoothStreaming and DASH manifests use a separate factory without a meter.
     */
    private DataSource.Factory mMediaDataSourceFactory;
    /**
     * Set in openSource and consumed by preparePlayer. For the custom content type it is the
     * caller-supplied object cast to MediaSource.
     */
    private MediaSource currentMediaSource = null;
    private SubtitleView mExoSubtitleView;
    /**
     * Live seek offset in ms taken from the adaptive config. It is added to the adjusted window
     * start to give the lowest reported seek position, and initialize resets it to 0.
     */
    private int mSeekOffsetToApply;
    /**
     * Latest timeline from onTimelineChanged. It is null until the first callback, which the
     * position and seek methods check before using it.
     */
    private Timeline mTimeline;

    /**
     * windowStartTimeMs of the first live window seen after open. adjustWindowStartTimeMs
     * subtracts it so that live positions start near zero. A value of 0 means the base is not
     * captured yet; initialize and openSource reset it to 0.
     */
    private long mWindowStartTimeMsBase;

    /**
     * Count of retries on live load errors. maybeRetryOnLoadError increments it and the READY case
     * of onPlayerStateChanged resets it to 0.
     */
    private int mConnectionRetryCount;

    /**
     * Scratch window that getWindow refills on each lookup to avoid allocation, so it holds
     * whichever window was queried last.
     */
    private Timeline.Window mWindow = new Timeline.Window();

    /**
     * Creates the state machine and starts it.
     * @param context Android context to use when creating the ExoPlayer2 instance
     */
    public ExoPlayer2StateMachineImpl(Context context, ExoPlayerSetupConfig exoplayerSetupConfig) {
        // The base constructor runs first, so the debug flags, the cleared error fields and the
        // starting bitrate set here act on an initialized base. start() is called only after all
        // of them are in place.
        super(context, exoplayerSetupConfig);
        DBG = log.allowDebug();
        VDBG = log.allowVerbose();
        mLastErrorType = null;
        mLastException = null;
        mStartingBitRate = 0;
        start();
    }

    /**
     * Identifies this implementation to the base class as the ExoPlayer 2 variant.
     */
    @Override
    protected AMZNMediaPlayer.PlayerType getPlayerType() {
        return AMZNMediaPlayer.PlayerType.EXOPLAYER2;
    }

    /**
     * Build bandwidth meter with cap
     * @param maxBitrateCapInBps maximum bitrate cap in bps
     * @return DefaultBandwidthMeter with the max bit rate cap set
     */
    private DefaultBandwidthMeter buildCappedBandwidthMeter(long maxBitrateCapInBps, int maxSamplesForBandwidthMeter) {
        // The meter posts its events on the handler from getHandlerForEvent to onBandwidthSample.
        // Non-adaptive opens pass a cap of 0 because their path never sets bitrateCap.
        log.i("capping bandwidth at " + maxBitrateCapInBps);
        return new CappedBandwidthMeter2(maxBitrateCapInBps, getHandlerForEvent(), this, maxSamplesForBandwidthMeter);
    }

    /**
     * Returns a new DataSource factory.
     *
     * @param bandwidthMeter
     *            Bandwidth meter to set as a listener to the new DataSource
     *            factory, may be null.
     * @param uri
     *            Stream of video to be played.
     * @return A new DataSource factory.
     */
    private DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, Uri uri) {
        // Wrapping the HTTP factory in DefaultDataSourceFactory also lets file, asset and content
        // URIs play. The meter, which may be null, is handed to both layers.
        return new DefaultDataSourceFactory(mApplicationContext, bandwidthMeter,
            buildHttpDataSourceFactory(bandwidthMeter, uri));
    }

    /**
     * Returns a new HttpDataSource factory.
     *
     * @param bandwidthMeter
     *            Bandwidth meter to use, may be null.
     * @param uri Media source url
     * @return A new HttpDataSource factory.
     */
    private HttpDataSource.Factory buildHttpDataSourceFactory(DefaultBandwidthMeter bandwidthMeter, Uri uri) {
        // The two 8000 values are the connect and read timeouts in milliseconds. Whether
        // cross-protocol redirects are followed comes from the base class setting.
        DefaultHttpDataSourceFactory dhdsf =
            new DefaultHttpDataSourceFactory(mUserAgent, bandwidthMeter, 8000, 8000, IsCrossProtocolRedirectionEnabled());

        // Build a basic Authorization header from the credentials in the url, if present
        if (uri != null) {
            String authority[] = uri.toString().split("://");
            String uri_withoutprotocol[] = authority[1].split("@");
            // uri_withoutprotocol[0] = <username:password>
            if (uri_withoutprotocol.length == 2) {
                String auth[] = uri_withoutprotocol[0].split(":");
                if (auth.length == 2) {
                    // The whole user:password text before '@', not the split pieces, is
                    // Base64-encoded without line wrapping. For example, a:b becomes YTpi, giving
                    // the header value "Basic YTpi".
                    String authheader = "Basic " + Base64.encodeToString(uri_withoutprotocol[0].toString().getBytes(),
                        Base64.NO_WRAP);
                    // Stored as a default request property, so every request from this factory
                    // carries the header, including redirects handled by the same source.
                    dhdsf.getDefaultRequestProperties().set("Authorization", authheader);
                }
            }
        }

        return dhdsf;
    }

    /**
     * Returns a new DrmSessionManager instance.
     * @param uuid DRM scheme's UUID
     * @param licenseUrl the drmcallback license server Url
     * 
     * @return The new DrmSessionManager instance.
     * @throws UnsupportedDrmException
     */
    private DrmSessionManager<FrameworkMediaCrypto> buildDrmSessionManager(UUID uuid, String licenseUrl) 
        throws UnsupportedDrmException{

        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;

        // Below API level 18 no session manager is built, and the renderers are then created
        // without DRM support.
        if (Util.SDK_INT < 18) {
            drmSessionManager = null;
        } else {
            // The true argument makes every license request go to licenseUrl. Its HTTP factory has
            // no meter and no URI, so license traffic is not counted in bandwidth samples and gets
            // no Authorization header.
            HttpMediaDrmCallback drmcbk = new HttpMediaDrmCallback(licenseUrl, true, buildHttpDataSourceFactory(null,
                null));

            // FrameworkMediaDrm.newInstance can throw UnsupportedDrmException, which openSource
            // turns into message 104. DRM events are delivered to this object on the
            // player-to-machine handler, and no extra key request parameters are set.
            drmSessionManager = new DefaultDrmSessionManager<>(uuid, FrameworkMediaDrm.newInstance(uuid), drmcbk, null,
                mExoPlayerToMachineClbkHandler, this);
        }

        return drmSessionManager;
    }

    /**
     * Returns a new MediaSource.
     * 
     * @param uri
     *            Url of the content to be played.
     * @param type
     *            Media Type of the content to be played.
     * 
     * @param bufferConfig
     *            Buffer configs for the content to be played.
     * @return A new MediaSource object.
     */
    @SuppressWarnings("boxing")
    private MediaSource buildMediaSource(Uri uri, AMZNMediaPlayer.ContentMimeType type,
        BaseExoContentPlaybackBufferConfig bufferConfig) {
        // Every source reports events to this object on mExoPlayerToMachineClbkHandler. The
        // bufferConfig casts depend on openSource choosing the config from the same MIME type: HLS
        // receives an ExoAdaptivePlaybackBufferConfig and the default branch an
        // ExoNonAdaptivePlaybackBufferConfig.
        MediaSource mediaSource = null;
        switch(type) {
            case CONTENT_SMOOTH_STREAMING:
                // The manifest is loaded through a factory with no meter and no URI credentials,
                // while chunks use the metered mMediaDataSourceFactory.
                mediaSource = new SsMediaSource(uri, buildDataSourceFactory(null, null), new DefaultSsChunkSource.Factory(
                    mMediaDataSourceFactory), mExoPlayerToMachineClbkHandler, this);
                break;
            case CONTENT_DASH:
                mediaSource = new DashMediaSource(uri, buildDataSourceFactory(null, null), new DefaultDashChunkSource.Factory(
                    mMediaDataSourceFactory), mExoPlayerToMachineClbkHandler, this);
                break; 
            case CONTENT_HLS:
                // HLS builds its factory from the content URI, so credentials embedded in the URL
                // become an Authorization header for playlists and segments. The 3 is the minimum
                // loadable retry count, and the config's resolution flag is forwarded to the
                // source.
                mediaSource = new HlsMediaSource(uri, new DefaultHlsDataSourceFactory(buildDataSourceFactory(mBandwidthMeter, uri)),
                    3, mExoPlayerToMachineClbkHandler, this,
                    new HlsPlaylistParser(), ((ExoAdaptivePlaybackBufferConfig)bufferConfig).mIgnoreResolutionFieldInHlsManifest);
                break;
            default:
                int mp4Flags = 0;
                int fragmentedMp4Flags = 0;
                ExoNonAdaptivePlaybackBufferConfig exoNonAdaptiveBufferConfig =
                    (ExoNonAdaptivePlaybackBufferConfig) bufferConfig;
                // One config flag sets both values together: 2 and 64 when it is true, otherwise 0
                // and 0.
                mp4Flags = exoNonAdaptiveBufferConfig.mUseMovieHeaderForDurationInMP4 ? 2 : 0;
                fragmentedMp4Flags = exoNonAdaptiveBufferConfig.mUseMovieHeaderForDurationInMP4 ? 64 : 0;
                // Progressive content reads through mMediaDataSourceFactory, which was built
                // without a URI, so URL credentials never become a header on this path.
                mediaSource = new ExtractorMediaSource(uri, mMediaDataSourceFactory, 
                    new AMPExtractorFactory(type, mp4Flags, fragmentedMp4Flags), mExoPlayerToMachineClbkHandler, this);
                break;
            }
        
        return mediaSource;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void initialize() {
        // Clears per-session live state, so the next live window seen becomes the new position
        // base.
        mSeekOffsetToApply = 0;
        mWindowStartTimeMsBase = 0;
    }

    @Override
    protected SniffSource getSniffSource(String url) {
        // Any exception while building the sniff source, for example from a malformed URL, yields
        // null instead of propagating to the caller.
        try {
            return new DefaultSniffSource(Uri.parse(url), mApplicationContext);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected MimeSnifferBase getExtractorBasedMimeSniffer() {
        // Sniffing uses the extractor-based sniffer that goes with this player generation.
        return new MimeSnifferExtractor2Based();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("boxing")
    protected void openSource(OpenRequestContainer openRequest) {
        // Both stay 0 on the non-adaptive path, so that path's meter is built with a cap of 0 and
        // its sample limit comes from the config.
        long bitrateCap = 0;
        int maxSamples = 0;

        // Reset here as well, so a live base from an earlier open never shifts positions of the
        // new content.
        mWindowStartTimeMsBase = 0;

        ExoNonAdaptivePlaybackBufferConfig nonAdpativeBufferConfig = null;
        ExoAdaptivePlaybackBufferConfig adaptivePlaybackBufferConfigHLS = null;
        ExoExtendedAdaptivePlaybackBufferConfig adaptivePlaybackBufferConfigDASH = null;
        BaseExoContentPlaybackBufferConfig playbackBufferConfig = null;

        // Pick the buffer config for the content type
        switch (mMimeType) {
        case CONTENT_SMOOTH_STREAMING:
        case CONTENT_DASH:
            // A missing config is replaced by a default instance, so later reads of its fields
            // never dereference null.
            adaptivePlaybackBufferConfigDASH = (mExtendedAdaptiveBufferConfig == null) ?
                new ExoExtendedAdaptivePlaybackBufferConfig() : mExtendedAdaptiveBufferConfig;
            playbackBufferConfig = adaptivePlaybackBufferConfigDASH;

            bitrateCap = adaptivePlaybackBufferConfigDASH.mMaxBitrateCap;

            // The cap is divided by the configured fraction only when that fraction lies in (0,
            // 1]. For example, a cap of 3,000,000 with a fraction of 0.75 gives 4,000,000. A
            // fraction of 0 or above 1 leaves the cap as it is.
            if ((bitrateCap > 0)
                && (adaptivePlaybackBufferConfigDASH.mBandwidthFractionUse > 0)
                && (adaptivePlaybackBufferConfigDASH.mBandwidthFractionUse <= 1)){
                bitrateCap = (long) Math.ceil(bitrateCap / adaptivePlaybackBufferConfigDASH.mBandwidthFractionUse);
            }
            mSeekOffsetToApply = adaptivePlaybackBufferConfigDASH.mLiveSeekOffsetMs;
            maxSamples = adaptivePlaybackBufferConfigDASH.mMaxSamplesForBandwidthMeter;
            break;
        case CONTENT_HLS:
            adaptivePlaybackBufferConfigHLS = (mAdaptiveBufferConfig == null) ?
                new ExoAdaptivePlaybackBufferConfig() : mAdaptiveBufferConfig;
            playbackBufferConfig = adaptivePlaybackBufferConfigHLS;

            // The HLS path uses the fixed HLS_BANDWIDTH_FRACTION. For example, a cap of 2,000,000
            // becomes ceil(2,000,000 / 0.8) = 2,500,000.
            bitrateCap = adaptivePlaybackBufferConfigHLS.mMaxBitrateCap;

            if (bitrateCap > 0) {
                // Scale the cap up by the fraction of bandwidth used for HLS variant selection.
                bitrateCap = (long) Math.ceil(bitrateCap / HLS_BANDWIDTH_FRACTION);
            }
            maxSamples = adaptivePlaybackBufferConfigHLS.mMaxSamplesForBandwidthMeter;
            mSeekOffsetToApply = adaptivePlaybackBufferConfigHLS.mLiveSeekOffsetMs;
            break;
        default:
            // The non-adaptive path sets neither bitrateCap nor mSeekOffsetToApply.
            nonAdpativeBufferConfig = (mNonAdaptiveBufferConfig == null) ?
                new ExoNonAdaptivePlaybackBufferConfig() : mNonAdaptiveBufferConfig;
            playbackBufferConfig = nonAdpativeBufferConfig;

            // Forwards the config's MP4 dwell-mode flag through a static library call before any
            // player is built for this open.
            AmazonQuirks.ignoreDwellMode(nonAdpativeBufferConfig.mIgnoreDwellModeInMP4);
            maxSamples = nonAdpativeBufferConfig.mMaxSamplesForBandwidthMeter;
            break;
        }

        // The meter must exist before the data source factory and the track selection factory
        // below, because both capture it.
        mBandwidthMeter = buildCappedBandwidthMeter(bitrateCap, maxSamples);
        // Built without a URI, so this factory never adds an Authorization header.
        mMediaDataSourceFactory = buildDataSourceFactory(mBandwidthMeter, null);

        // Initialize Exoplayers data structures for media playback.
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory(mBandwidthMeter);
        // A fresh selector per open drops the overrides and disabled renderers left by earlier
        // content.
        mTrackSelector = new DefaultTrackSelector(trackSelectionFactory);
        DrmSessionManager<FrameworkMediaCrypto> drmSessionManager = null;
        UUID drmSchemeUUId = null;

        // DASH uses Widevine unless PlayReady is requested. SmoothStreaming uses PlayReady unless
        // Widevine is requested. Every other type gets no scheme and so no DRM session manager.
        if (mMimeType == AMZNMediaPlayer.ContentMimeType.CONTENT_DASH) {
            if (openRequest.mEncryptionSchema == AMZNMediaPlayer.EncryptionSchema.ENCRYPTION_PLAYREADY) {
                drmSchemeUUId = C.PLAYREADY_UUID;
            } else {
                drmSchemeUUId = C.WIDEVINE_UUID;
            }
        } else if (mMimeType == AMZNMediaPlayer.ContentMimeType.CONTENT_SMOOTH_STREAMING) {
            if (openRequest.mEncryptionSchema == AMZNMediaPlayer.EncryptionSchema.ENCRYPTION_WIDEVINE) {
                drmSchemeUUId = C.WIDEVINE_UUID;
            } else {
                drmSchemeUUId = C.PLAYREADY_UUID;
            }
        }

        log.i("drmSchemeUUId = " + drmSchemeUUId);

        if (drmSchemeUUId != null) {
            try {
                // On API levels below 18 the builder returns null, and the player is then created
                // without DRM.
                drmSessionManager = buildDrmSessionManager(drmSchemeUUId, openRequest.mLaUrl);
            } catch (UnsupportedDrmException e) {
                //release resources by sending an error to the state machine
                sendMessage(obtainMessage(104));
                // Returning here skips player and source creation for this open, so message 103 is
                // not posted.
                return;
            }
        }

        // Text output is tied to the app-callback looper through AMPRenderersFactory, while the
        // player itself is given the looper of mExoPlayerToMachineClbkHandler. The load control
        // uses library defaults.
        mExoPlayer = ExoPlayerFactory.newSimpleInstance(
                new AMPRenderersFactory(mApplicationContext, drmSessionManager, mMachineToAppClbkHandler.getLooper()), 
                mTrackSelector, new DefaultLoadControl(), mExoPlayerToMachineClbkHandler.getLooper());
        
        if (mExoPlayer == null) {
            // Release resources by sending an error to the state machine
            sendMessage(obtainMessage(104));
            return;
        } else {
            // Registers this object for player state, video debug, text and metadata events;
            // onRelease removes only the first of these registrations.
            mExoPlayer.addListener(this);
            mExoPlayer.setVideoDebugListener(this);
            mExoPlayer.addTextOutput(this);
            mExoPlayer.addMetadataOutput(this);
        }

        AMZNMediaPlayer.OutOfBandTextSource[] oobTextSources = openRequest.mOobtextSources;

        // Set up the best possible mediaSource.
        if (mMimeType == AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_CUSTOM_MEDIA_SOURCE) {
            // Custom sources skip buildMediaSource entirely. The cast throws ClassCastException if
            // mCustomSource is not a MediaSource.
            currentMediaSource = (MediaSource)openRequest.mCustomSource;
        } else {
            currentMediaSource =
                buildMediaSource(Uri.parse(openRequest.mOpenUrl), mMimeType, playbackBufferConfig);
        }

        // Reset the player to stopped state.
        mExoPlayer.stop();
        // Message 103 is posted only after both mExoPlayer and currentMediaSource are set, and
        // preparePlayer relies on both.
        sendMessage(obtainMessage(103));
    }
    
    /**
     * Runs after openSource has set mExoPlayer and currentMediaSource. Clearing play-when-ready
     * before prepare keeps the new source paused until setPlayWhenReady(true); message 110 is then
     * posted with false.
     */
    @Override
    protected void preparePlayer() {
        // Reset the player to stopped state.
        mExoPlayer.stop();
        // Do not start playing after prepare.
        mExoPlayer.setPlayWhenReady(false);

        // Prepare source and reset the position.
        mExoPlayer.prepare(currentMediaSource);
        sendMessage(obtainMessage(110, Boolean.valueOf(false)));
    }

    /**
     * Sets the surface that ExoPlayer will use for video decoding
     * @param surface
     */
    @Override
    protected void pushSurface(Surface surface, boolean scaletoFit) {
        // scaletoFit is not used here. Before openSource creates the player the call does nothing,
        // so that surface is not applied.
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurface(surface);
        }
    }

    /**
     * Sets the max bit rate that the player can use
     * @param maxBitRate
     */
    @Override
    protected void setMaxBitrateCap(long maxBitRate) {
        // Changes the cap of the current open's meter only; the next openSource builds a new meter
        // from the config. Before any open, the call is dropped.
        if (mBandwidthMeter != null) {
            ((CappedBandwidthMeter2)mBandwidthMeter).setMaxBitrateCap(maxBitRate);
        }
    }

    /**
     * Sets the ExoPlayer instance to the desired volume
     * @param volume
     */
    @Override
    protected void setAudioVolume(float volume) {
        // Before the player exists the volume is dropped rather than stored for later.
        if (mExoPlayer != null) {
           mExoPlayer.setVolume(volume);
        }
    }

    /**
     * Creates a subtitle view that is compatible with the video view of Exoplayer and returns the view
     * @return a subtitle view compatible with exo player
     */
    @Override
    protected View createSubtitleView() {
        // The view is kept so that onCues can pass library cues to it directly; clearSubtitleView
        // drops the reference.
        mExoSubtitleView = new SubtitleView(mApplicationContext);
        return mExoSubtitleView;
    }

    /**
     * Updates the CaptionStyleCompat passed to subtitle view.
     * @param captionStyle
     */
    @Override
    protected void updateCaptionStyle(CaptionStyleCompatWrapper captionStyle) {
        // Needs createSubtitleView to have run first, since mExoSubtitleView is used here without
        // a null check.
        CaptionStyleCompat exoCaptionStyle =  new CaptionStyleCompat(captionStyle.foregroundColor,
                                                                     captionStyle.backgroundColor,
                                                                     captionStyle.windowColor,
                                                                     captionStyle.edgeType,
                                                                     captionStyle.edgeColor, 
                                                                     captionStyle.typeface);
        mExoSubtitleView.setApplyEmbeddedStyles(captionStyle.applyContentEmbeddedStyle);
        mExoSubtitleView.setStyle(exoCaptionStyle);
        float fontScale = captionStyle.fontScale;

        // Font scales above 1.0f are scaled down by 1.65f.
        if (fontScale > 1.0f) {
            // For example, a scale of 2.0 becomes 2.0 / 1.65 ≈ 1.21; scales at or below 1.0 pass
            // through unchanged.
            fontScale = fontScale / 1.65f;
        }

        mExoSubtitleView.setUserFontScale(fontScale);
        // Text size is the setup config's default fraction times the adjusted scale. With a
        // default of 0.05 and a user scale of 2.0, that gives 0.05 × 1.21 ≈ 0.061 of the view
        // height.
        mExoSubtitleView.setFractionalTextSize(mExoPlayerSetupConfig.mDefaultFontSizeFrac * fontScale);
    }

    /**
     * Returns true if Exoplayer is loaded but not ready to play
     * @return true if idle false otherwise
     */
    @Override
    protected boolean isPlayerIdle() {
        // A missing player counts as idle, while isPlayerReady, canPlayWhenReady and
        // hasPlaybackEnded all report false in that case.
        boolean ret = true;
        if (mExoPlayer == null) {
            // Called before the player is created.
            ret = true;
        } else {
            ret = (mExoPlayer.getPlaybackState() == Player.STATE_IDLE);
        }
        return ret;
    }

    /**
     * Returns true if Exoplayer is ready to play back
     * @return true if ready false otherwise
     */
    @Override
    protected boolean isPlayerReady() {
        boolean ret = true;
        if (mExoPlayer == null) {
            // Called before the player is created.
            ret = false;
        } else {
            ret = (mExoPlayer.getPlaybackState() == Player.STATE_READY);
        }
        return ret;
    }

    /**
     * Start/Pause the player if possible
     * @param shouldPlay
     */
    @Override
    protected void setPlayWhenReady(boolean shouldPlay) {
        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(shouldPlay);
        }
    }

    /**
     * Check if play() has been called on the player
     * @return true if play() has ever been called, false if pause is the last state of the player
     */
    @Override
    protected boolean canPlayWhenReady() {
        boolean ret = false;

        if (mExoPlayer == null) {
            // Possible if the player is not loaded.
            ret = false;
        } else {
            // Returns the stored intent to play, not whether frames are advancing, so it stays
            // true while the player is buffering.
            ret = mExoPlayer.getPlayWhenReady();
        }
        return ret;
    }

    /**
     * Check if playback reached its end
     * @return true if reached end false otherwise
     */
    @Override
    protected boolean hasPlaybackEnded() {
        boolean ret = false;
        if (mExoPlayer == null) {
            // Called before the player is created.
            ret = false;
        } else {
            ret = (mExoPlayer.getPlaybackState() == Player.STATE_ENDED);
        }
        return ret;
    }

    @Override
    protected long getPlaybackDuration() {
        // -1 means unknown: before prepare, or for live content. Otherwise this is the player's
        // duration, which is the library's unset-time constant when the media has not reported
        // one.
        if ((mExoPlayer == null) || !isPlayerPrepared()) {
            return -1L;
        }

        return isLive() ? -1L : mExoPlayer.getDuration();
    }

    @Override
    protected long getLiveEdgePos() {
        // Stays 0 for non-live windows or before a non-empty timeline arrives. For example, a base
        // of 1,000,000, a window start of 1,030,000 and a duration of 60,000 give 30,000 + 60,000
        // = 90,000.
        long liveEdgePos = 0;

        if ((mTimeline != null) && !mTimeline.isEmpty()) {
            mWindow = mTimeline.getWindow(mExoPlayer.getCurrentWindowIndex(), mWindow);
            if (mWindow.isDynamic) {
                long seekablePeriodDurationMs = mWindow.getDurationMs();
                // The live edge is the end of the current window, relative to the first window start seen.
                liveEdgePos = adjustWindowStartTimeMs(mWindow.windowStartTimeMs) + seekablePeriodDurationMs;
            }
        }
        return liveEdgePos;
    }

    @Override
    protected void getSafeMinAndMaxSeekPositions(SeekRange renderer, long[] out) {
        // Set some invalid defaults
        long minSeekPos = -1L;
        long maxSeekPos = -1L;

        // Invalid defaults are written first, so the early return below leaves the renderer with
        // -1 for both bounds.
        renderer.setMinSeekPosition(minSeekPos);
        renderer.setMaxSeekPosition(maxSeekPos);

        long seekStartPos;
        // The lock keeps the timeline and the shared scratch window consistent with
        // onTimelineChanged and the other readers while the range is computed.
        synchronized (mReadWriteInfoLock) {
            if ((mTimeline == null) || mTimeline.isEmpty()) {
                return;
            }

            mWindow = mTimeline.getWindow(mExoPlayer.getCurrentWindowIndex(), mWindow);
            seekStartPos = 0;
            // An unknown duration comes back as the library's large negative unset value, which
            // the range check below rejects.
            maxSeekPos = mWindow.getDurationMs();

            // For live streams, shift the range by the window start and apply the seek offset.
            if (mWindow.isDynamic) {
                long windowStartTimeMs = adjustWindowStartTimeMs(mWindow.windowStartTimeMs);
                log.i("getSafeMinAndMaxSeekPositions: isLive: windowStartTimeMs = " + windowStartTimeMs);
                // For example, a base of 1,000,000, a window start of 1,030,000, an offset of
                // 5,000 and a duration of 60,000 give min 35,000 and max 90,000.
                seekStartPos = mSeekOffsetToApply + windowStartTimeMs;
                maxSeekPos += windowStartTimeMs;
            }
        }

        // Bypass unknown durations, and windows that have no available seek time.
        if ((maxSeekPos != -1L) && (seekStartPos < maxSeekPos)) {
            minSeekPos = seekStartPos;
        } else {
            if (VDBG) {
                log.v("getSafeMinAndMaxSeekPositions: maxSeekPos is UNKNOWN_TIME!");
            }
            maxSeekPos = -1L;
        }

        renderer.setMinSeekPosition(minSeekPos);
        renderer.setMaxSeekPosition(maxSeekPos);
        
        if (mWindow.isDynamic) {
            // Only live windows get a start time: the captured base minus the window's
            // presentation start. VOD leaves it unset.
            renderer.setStartTimeMs(mWindowStartTimeMsBase - mWindow.presentationStartTimeMs);
        }
    }

    @Override
    protected void seekToPosition(long renderer) {
        log.i("seekToPosition: " + renderer);
        // Live callers pass positions on the same adjusted scale that getCurrentPosition returns.
        // Subtracting the adjusted window start makes the position window-relative again; for
        // example, with a base of 1,000,000, a window start of 1,030,000 and a request of 45,000,
        // the call is seekTo(15,000).
        long seekPosition = renderer;

        if (isLive() && (mTimeline != null)) {
            synchronized (mReadWriteInfoLock) {
                mWindow = mTimeline.getWindow(mExoPlayer.getCurrentWindowIndex(), mWindow);
                long windowStartTimeMs = adjustWindowStartTimeMs(mWindow.windowStartTimeMs);
                log.i("seekToPosition: windowStartTimeMs = " + windowStartTimeMs);
                seekPosition = seekPosition - windowStartTimeMs;
            }

            log.i("seekToPosition: isLive: Adjusted seekPosition = " + seekPosition);
        }

        if (mExoPlayer != null) {
            mExoPlayer.seekTo(seekPosition);
        }
    }

    /**
     * Nothing is torn down here; the player is released in onRelease.
     */
    @Override
    protected void closeSource() {
    }

    @Override
    protected void clearSubtitleView() {
        // After this, onCues converts cues for onCuesCallback instead, and updateCaptionStyle must
        // not run until createSubtitleView is called again.
        mExoSubtitleView = null;
    }

    @Override
    protected void onClearCues() {
        if (mExoSubtitleView != null) {
            // An empty list blanks the view. Without a view nothing is sent, including no empty
            // list through onCuesCallback.
            mExoSubtitleView.setCues(Collections.<Cue>emptyList());
        }
    }

    @Override
    protected void onStartClosingSource() {
    }

    @Override
    protected void onStartOpeningSources() {
    }

    @Override
    protected void stopPlayer() {
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }

    /**
     * Releases the ExoPlayer instance and all resources associated with it.
     */
    @Override
    protected void onRelease() {
        // The listener is removed before release so no further state callbacks reach the state
        // machine. Nulling the field makes later calls no-ops through their null checks until the
        // next openSource.
        if (mExoPlayer != null) {
            mExoPlayer.removeListener(this);
            mExoPlayer.release();
            mExoPlayer = null;
        }
    }

    @Override
    public int getBufferedPercentage() {
        // Reports 0 before the player exists or after release.
        if (mExoPlayer != null) {
            return mExoPlayer.getBufferedPercentage();
        }

        return 0;
    }

    /**
     * Queries Exoplayer if the source being played is live
     * @return true if it is live false otherwise
     */
    @Override
    public boolean isLive() {
        // Reports false until the base says the player is prepared, so getPlaybackDuration,
        // getCurrentPosition and seekToPosition treat content as non-live until then.
        if ((mExoPlayer != null) && isPlayerPrepared()) {
                return mExoPlayer.isCurrentWindowDynamic();
        } else {
            return false;
        }
    }

    /**
     * Calls ExoPlayer to check if source is seekable
     * @return true if seekable false otherwise
     */
    @Override
    public boolean isSeekable() {
        if ((mExoPlayer != null) && isPlayerPrepared()) {
            return mExoPlayer.isCurrentWindowSeekable();
        }

        return false;
    }

    /**
     * Return the current playback position in milliseconds. Returns 0 if the
     * player is not ready.
     */
    @Override
    public long getCurrentPosition() {
        // For live content the window-relative position gets the adjusted window start added. For
        // example, a position of 15,000 in a window starting 30,000 after the base gives 45,000,
        // the scale seekToPosition expects back.
        long position = 0;

        if ((mExoPlayer != null) && isPlayerPrepared()) {
            position = mExoPlayer.getCurrentPosition();
            if (isLive() && (mTimeline != null)) {
                synchronized (mReadWriteInfoLock) {
                    mWindow = mTimeline.getWindow(mExoPlayer.getCurrentWindowIndex(), mWindow);
                    long windowStartTimeMs = adjustWindowStartTimeMs(mWindow.windowStartTimeMs);
                    if (VDBG) {
                        log.v("getCurrentPosition:isLive: windowStartTimeMs = " + windowStartTimeMs
                            + " exo position = " + position);
                    }

                    position += windowStartTimeMs;
                }
            }
        }

        if (VDBG) {
            log.v("getCurrentPosition: " + position);
        }

        return position;
    }

    /**
     * Returns a decoder counter metric of the audio or video renderer.
     *
     * @param renderer
     *            AUDIO/VIDEO
     * @param atrack
     *            Metric to query
     * @return the metric value, or 0 if not available
     */
    @Override
    public int getRendererTrackMetric(TrackType renderer, AMZNMediaPlayer.RendererTrackMetric atrack){
        // Only AUDIO and VIDEO are served; any other type, or a missing player, returns 0 with a
        // warning.
        if ((mExoPlayer == null) || ((renderer != TrackType.VIDEO) && (renderer != TrackType.AUDIO))) {
            log.w("frames rendering related metrics can only be queried for audio and video");
            return 0;
        }

        // Counters are read under the shared lock, and a renderer without counters reports 0 for
        // every metric.
        synchronized (mReadWriteInfoLock) {
            DecoderCounters dc = null;
            if (renderer == TrackType.AUDIO) {
                dc = mExoPlayer.getAudioDecoderCounters();
            } else {
                dc = mExoPlayer.getVideoDecoderCounters();
            }

            if (dc == null) {
                return 0;
            }

            switch(atrack) {
            case DROPPED_OUTPUT_BUFFER_COUNT:
                return dc.droppedOutputBufferCount;
            case OUTPUT_BUFFERS_CHANGED_COUNT:
                // The buffer-changed and format-changed metrics always report 0 here.
                return 0;
            case OUTPUT_FORMAT_CHANGED_COUNT:
                return 0;
            case CODEC_INIT_COUNT:
                return dc.decoderInitCount;
            case CODEC_RELEASE_COUNT:
                return dc.decoderReleaseCount;
            case RENDERED_OUTPUT_BUFFER_COUNT:
                return dc.renderedOutputBufferCount;
            case SKIPPED_OUTPUT_BUFFER_COUNT:
                return dc.skippedOutputBufferCount;
            default:
                break;
            }
        }
        return 0;
    }

    /**
     * Sets the mode in which adaptive bit rate switching is performed between variants in a HLS stream.
     * @param mode the switch mode for the switch operation.
     */
    @Override
    public void setHlsAdaptiveSwitchMode(AMZNMediaPlayer.AdaptiveSwitchMode mode) {
        // Only stores the preference in a base-class field. A null mode is rejected with a warning
        // and leaves the earlier value in place.
        log.i("setHlsAdaptiveSwitchMode with mode= " + mode);

        if (mode == null) {
            log.w("cannot set null hls adaptive mode!");
            return;
        }

        mHlsAdaptiveModeSwitchPref = mode;
    }

    /**
     * Helper function to check if the type passes as argument is a valid track type
     * @param type
     */
    private void checkValidTrackType(TrackType type) {
        // Accepts types whose ordinal lies from VIDEO to SUBTITLE inclusive, so that after
        // SUBTITLE maps to CLOSED_CAPTION the ordinal can serve as a renderer index. Null or
        // out-of-range types throw InvalidParameterException.
        if ((type == null) || 
            (type.ordinal() < TrackType.VIDEO.ordinal()) || 
            (type.ordinal() > TrackType.SUBTITLE.ordinal())) {
            throw new java.security.InvalidParameterException("Invalid Track Type");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("boxing")
    public int getTrackCount(TrackType type) {
        log.i("getTrackCount api call. type= " + type);
        checkValidTrackType(type);

        // SUBTITLE and CLOSED_CAPTION share one renderer index, so both report the same tracks.
        if (type == TrackType.SUBTITLE) {
            type = TrackType.CLOSED_CAPTION;
        }

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            return 0;
        }

        // Each track group at the renderer index counts as one track, and the formats inside a
        // group are that track's adaptive variants.
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(type.ordinal());
        if (typeTrackGroups.length <= 0) {
            return 0;
        }
        return typeTrackGroups.length;
    }

    /**
     * Get the <code>Format</code> of a track.
     *
     * @param type
     *            Track Type
     * @param index
     *            Index of the track should be in range [0, count)
     * @return null or the Format of the track
     */
    private com.google.android.exoplayer2.Format getTrackFormatInternal(TrackType type, int index) {
        // Returns null for every invalid case rather than throwing. For a valid index it reports
        // only the first format of the group, its first variant.
        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            return null;
        }

        if ((type.ordinal() < TrackType.VIDEO.ordinal()) || (type.ordinal() > TrackType.SUBTITLE.ordinal())) {
            return null;
        }

        TrackType newTrackType = type;

        if (type == TrackType.SUBTITLE) {
            newTrackType = TrackType.CLOSED_CAPTION;
        }
            
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(newTrackType.ordinal());

        if (typeTrackGroups.length <= 0) {
            return null;
        }

        if ((index < 0) || (index >= typeTrackGroups.length)) {
            return null;
        }

        com.google.android.exoplayer2.Format trackFormat = typeTrackGroups.get(index).getFormat(0);
        return trackFormat;
    }

    /**
     * Helper function to populate the indices array with sequential values for all the available variants
     * @param variantsLength
     * @return indices array filled with sequential values for all variants
     */
    private int[] getVariantsIndexArray(int variantsLength) {
        // For example, 3 gives {0, 1, 2} and 0 gives an empty array.
        int[] variantsIndex = new int[variantsLength];
        for (int i = 0; i < variantsLength; i++) {
            variantsIndex[i] = i;
        }

        return variantsIndex;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public MediaFormat getTrackFormat(TrackType type, int index) {
        log.i("getTrackFormat api call. type= " + type + "index= " + index);
        checkValidTrackType(type);

        TrackType obtainTrackType = type;
        if (type == TrackType.SUBTITLE) {
            obtainTrackType = TrackType.CLOSED_CAPTION;
        }

        // The mapped type is both passed on and stored in the result, so a SUBTITLE request yields
        // a MediaFormat typed CLOSED_CAPTION.
        com.google.android.exoplayer2.Format trackFormat = getTrackFormatInternal(obtainTrackType, index);
        if (trackFormat == null) {
            return null;
        }

        // When the format has no id, the track index is used as its id, so track 2 gets "2". The
        // duration argument is always -1.
        log.i("Track Format = " + trackFormat.toString());
        // The effective video resolution is reported as the track resolution.
        MediaFormat formatToReturn = new MediaFormat(obtainTrackType, TextUtils.isEmpty(trackFormat.id) ?
            Integer.toString(index) : trackFormat.id, 
            trackFormat.sampleMimeType, trackFormat.bitrate, trackFormat.maxInputSize,
            -1L, trackFormat.width, trackFormat.height, trackFormat.rotationDegrees,
            trackFormat.pixelWidthHeightRatio, trackFormat.channelCount, trackFormat.sampleRate, trackFormat.language,
            false, trackFormat.width, trackFormat.height);

        return formatToReturn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    @SuppressWarnings("boxing")
    public void setSelectedTrack(TrackType type, int trackIndex) {
        // A negative index disables the renderer and clears its overrides, and an index at or
        // beyond the group count throws. Any other index selects that whole group adaptively over
        // all its variants.
        log.i("setSelectedTrack api call. type= " + type + " index= " + trackIndex);
        checkValidTrackType(type);

        TrackType newType = type;
        if (type == TrackType.SUBTITLE) {
            newType = TrackType.CLOSED_CAPTION;
        }

        // Before prepare, or when the renderer has no groups, the request is dropped silently
        // rather than stored.
        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            return;
        }

        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(newType.ordinal());
        if (typeTrackGroups.length <= 0) {
            return;
        }

        if (trackIndex < 0) {
           // After disabling, a later setSelectedTrack or selectAdaptiveVariants re-enables the
           // renderer, and both of them do so first.
           mTrackSelector.setRendererDisabled(newType.ordinal(), true);
           mTrackSelector.clearSelectionOverrides(newType.ordinal());
            //If we are disabling a Track for Subtitle, notify the subtitle view to clear its cues
            if (newType == TrackType.CLOSED_CAPTION) {
                clearCues();
            }
            return;
        } else if (trackIndex >= typeTrackGroups.length) {
            throw new java.security.InvalidParameterException("Invalid Track Index");
        }

        TrackGroup variantGroup = typeTrackGroups.get(trackIndex);
        log.i("Total Number of Variants = " + variantGroup.length);

        int[] variantsIndex = getVariantsIndexArray(variantGroup.length);

        mTrackSelector.setRendererDisabled(newType.ordinal(), false);
        // The override lets adaptive selection move among every variant of the chosen group, using
        // the same metered bandwidth estimate as the default selection.
        MappingTrackSelector.SelectionOverride selectionOverride = 
            new MappingTrackSelector.SelectionOverride(new AdaptiveTrackSelection.Factory(mBandwidthMeter), trackIndex, 
                variantsIndex);
        mTrackSelector.setSelectionOverride(newType.ordinal(), typeTrackGroups, selectionOverride);
        
        // Only audio changes post message 126; video and text selections do not.
        if (newType == TrackType.AUDIO) {
            // Notify the state machine of the audio track change so the audio sink gets flushed.
            sendMessage(obtainMessage(126));
        }
    }

    /**
     * {@inheritDoc}
     *
     * @param type
     *            Type of the track
     * @return Returns the track ID of the currently selected track. If no track of this type is available or the player
     *         is not ready, returns -1. Also returns -1 if the track selection for this track type is disabled.
     */
    @Override
    public int getSelectedTrack(TrackType type) {
        log.i("getSelectedTrack api call. type= " + type);
        checkValidTrackType(type);

        TrackType newType = type;
        if (type == TrackType.SUBTITLE) {
            newType = TrackType.CLOSED_CAPTION;
        }

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            return -1;
        }

        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(newType.ordinal());
        if (typeTrackGroups.length <= 0) {
            return -1;
        }

        // Check for overrides first.
        if (mTrackSelector.hasSelectionOverride(newType.ordinal(), typeTrackGroups)) {
            // An override names its group directly, so it is returned without consulting
            // mTrackSelections, even before the first onTracksChanged.
            MappingTrackSelector.SelectionOverride selectionOverride =
                mTrackSelector.getSelectionOverride(newType.ordinal(), typeTrackGroups);
            log.i("Has Selection Override : trackIndex = "  + selectionOverride.groupIndex);
            return selectionOverride.groupIndex;
        }

        int trackIndex = -1;
        synchronized (mReadWriteInfoLock) {
            if (mTrackSelections == null) {
                log.w("No Track Selections Yet.. returning " + trackIndex);
                return trackIndex;
            }

            // A disabled renderer has no selection entry, so this path returns -1 for it.
            TrackSelection typeTrackSelection = mTrackSelections.get(newType.ordinal());
            if (typeTrackSelection == null) {
                log.w("No Track selection for tracktype " + newType + " returning " + trackIndex);
                return trackIndex;
            }
            
            // The selected group is looked up among the current mapped groups; indexOf gives -1 if
            // that group is not among them.
            trackIndex = typeTrackGroups.indexOf(typeTrackSelection.getTrackGroup());
            
            log.i("Track Selection Index = " + typeTrackSelection.getSelectedIndex());
        }

        return trackIndex;
    }

    /**
     * Helper function to check if the type passed as argument is either of VIDEO/AUDIO track type
     * @param type type to be validated
     */
    private void checkValidAudioVideoTrackType(TrackType type) {
        // The variant APIs reject SUBTITLE and CLOSED_CAPTION outright, unlike the track APIs,
        // which map one to the other.
        if (type == null || (type != TrackType.VIDEO && type != TrackType.AUDIO)) {
            throw new InvalidParameterException("Invalid Track Type");
        }
    }

    /**
     * Asserts if the trackIndex passed is not negative
     * @param trackIndex index to be validated
     */
    private void checkValidTrackIndex(int trackIndex) {
        if (trackIndex < 0) {
            throw new InvalidParameterException("Invalid Negative Track Index");
        }
    }

    /**
     * Asserts if the variantIndex passed is not negative
     * @param variantIndex index to be validated
     */
    private void checkValidVariantIndex(int variantIndex) {
        if (variantIndex < 0) {
            throw new InvalidParameterException("Invalid Negative Variant Index");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getAdaptiveVariantCount(TrackType type, int trackIndex) {
        log.i("getAdaptiveVariantCount api call. type = " + type + " trackIndex = " + trackIndex);

        // An invalid type or a negative index throws, while an unprepared player or a too-large
        // index returns 0. Otherwise the count is the number of formats in the group.
        checkValidAudioVideoTrackType(type);
        checkValidTrackIndex(trackIndex);

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            log.e("Player not prepared");
            return 0;
        }

        // Check Track Groups Length
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(type.ordinal());
        if (typeTrackGroups.length <= 0) {
            log.w("Invalid Track Groups Length = " + typeTrackGroups.length);
            return 0;
        }

        if (trackIndex >= typeTrackGroups.length) {
            log.e("Invalid Track Index : max track count = " + typeTrackGroups.length);
            return 0;
        }

        TrackGroup variantGroup = typeTrackGroups.get(trackIndex);

        log.i("getAdaptiveVariantCount api call returns " + variantGroup.length);
        return variantGroup.length;
    }

    /**
     * {@inheritDoc}
     *
     * @return null if format not found for this stream / type / variant combination
     */
    @Override
    public MediaFormat getAdaptiveVariantFormat(TrackType type, int trackIndex, int variantIndex) {
        log.i("getAdaptiveVariantCount api call. type = " + type + " trackIndex = " + trackIndex + " variantIndex = " +
            variantIndex);

        // Invalid types and negative indices throw, while too-large indices return null. A variant
        // without an id gets the track index as its id, so every such variant of track 1 reports
        // "1".
        checkValidAudioVideoTrackType(type);
        checkValidTrackIndex(trackIndex);
        checkValidVariantIndex(variantIndex);

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            log.e("Player not prepared");
            return null;
        }

        // Check Track Groups Length
        // Check Variants Length
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(type.ordinal());
        if (typeTrackGroups.length <= 0) {
            log.w("Invalid Track Groups Length = " + typeTrackGroups.length);
            return null;
        }

        if (trackIndex >= typeTrackGroups.length) {
            log.e("Invalid Track Index : max track count = " + typeTrackGroups.length);
            return null;
        }

        TrackGroup variantGroup = typeTrackGroups.get(trackIndex);
        if (variantIndex >= variantGroup.length) {
            log.e("Invalid Variant Index : max variant count = " + variantGroup.length);
            return null;
        }

        //Variant Group knows how many variants it has. Select at requested position.
        Format variantFormat = variantGroup.getFormat(variantIndex);
        if (variantFormat == null) {
            return null;
        }

        log.i("Variant Format = " + variantFormat.toString());
        MediaFormat formatToReturn = new MediaFormat(type,
            TextUtils.isEmpty(variantFormat.id)  ? Integer.toString(trackIndex) : variantFormat.id,
            variantFormat.sampleMimeType, variantFormat.bitrate, variantFormat.maxInputSize, 
            -1L, variantFormat.width, variantFormat.height, variantFormat.rotationDegrees,
            variantFormat.pixelWidthHeightRatio, variantFormat.channelCount, variantFormat.sampleRate,
            variantFormat.language, false, variantFormat.width, variantFormat.height);

        return formatToReturn;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void selectAdaptiveVariants(TrackType type, int trackIndex, int... variants) {
        log.i("getAdaptiveVariantCount api call. type = " + type + " trackIndex = " + trackIndex + " variants" +
            ".length = " + (variants != null ? variants.length: "null"));

        checkValidAudioVideoTrackType(type);
        checkValidTrackIndex(trackIndex);

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            log.e("Player not prepared");
            return;
        }

        // Check Track Groups Length
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(type.ordinal());
        if (typeTrackGroups.length <= 0) {
            log.w("Invalid Track Groups Length = " + typeTrackGroups.length);
            return;
        }

        if (trackIndex >= typeTrackGroups.length) {
            log.e("Invalid Track Index : max track count = " + typeTrackGroups.length);
            return;
        }

        // The renderer is re-enabled before either branch, so this also undoes a disable done by
        // setSelectedTrack with a negative index.
        mTrackSelector.setRendererDisabled(type.ordinal(), false);
        // Null or empty variants clear the overrides, handing this renderer back to the selector's
        // own choice.
        if ((variants == null) || (variants.length == 0)) {
            //clear all track selection overrides for this track type.
            mTrackSelector.clearSelectionOverrides(type.ordinal());
        } else {
            //Validate the tracks in the array is within the countable variants.
            TrackGroup variantGroup = typeTrackGroups.get(trackIndex);
            // Every index is checked before any override is set. One bad value throws
            // InvalidParameterException and leaves the selection as it was, apart from the
            // re-enable above.
            for (int i=0;i<variants.length;i++) {
                if ((variants[i] < 0) || (variants[i] >= variantGroup.length)) {
                    throw new InvalidParameterException("Invalid Variant Index: " + variants[i] + " at position " + i);
                }
            }

            // For example, track 0 with variants {1, 3} restricts adaptation to those two formats
            // of group 0.
            MappingTrackSelector.SelectionOverride selectionOverride =
                new MappingTrackSelector.SelectionOverride(new AdaptiveTrackSelection.Factory(mBandwidthMeter),
                    trackIndex, variants);
            mTrackSelector.setSelectionOverride(type.ordinal(), typeTrackGroups, selectionOverride);
        }
        
        if (type == TrackType.AUDIO) {
            // Notify the state machine of the audio track change so the audio sink gets flushed.
            sendMessage(obtainMessage(126));
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int[] getCurrentSelectedAdaptiveVariants(TrackType type) {
        log.i("getCurrentSelectedAdaptiveVariants api call. type = " + type);

        checkValidAudioVideoTrackType(type);

        if (!isPlayerPrepared() || (mExoPlayer == null)) {
            log.e("Player not prepared");
            return null;
        }

        // Check Track Groups Length
        TrackGroupArray typeTrackGroups =
            mTrackSelector.getCurrentMappedTrackInfo().getTrackGroups(type.ordinal());
        if (typeTrackGroups.length <= 0) {
            log.w("Invalid Track Groups Length = " + typeTrackGroups.length);
            return null;
        }

        // With an override, the result is the override's own variant indices. Without one, it is
        // every variant index of the selected group, for example {0, 1, 2, 3} for a four-format
        // group.
        int currentTrackIndex = getSelectedTrack(type);

        log.i("currentTrackIndex = " + currentTrackIndex);
        //First check if there is an override for this track index. If there is, return that selection anyway.
        if (mTrackSelector.hasSelectionOverride(type.ordinal(), typeTrackGroups)) {
            log.i("has selection override");
            MappingTrackSelector.SelectionOverride selectionOverride =
                mTrackSelector.getSelectionOverride(type.ordinal(), typeTrackGroups);
            if (selectionOverride.groupIndex != currentTrackIndex) {
                //If we found an override for this track type, the override track index should
                //also match the current selected track index.
                log.e("Unexpected error: current Track Index does not match override " + selectionOverride.groupIndex);
                return null;
            }

            return selectionOverride.tracks;
        }

        // -1 covers no selection yet, a disabled renderer, or a selected group not among the
        // current groups.
        if (currentTrackIndex < 0) {
            log.w("No track selected for type " + type);
            return null;
        }

        TrackGroup variantGroup = typeTrackGroups.get(currentTrackIndex);
        log.i("Total Variants = " + variantGroup.length);
        return getVariantsIndexArray(variantGroup.length);
    }

    @Override
    public void onCues(List<Cue> list) {
        if (mExoSubtitleView != null) {
            //Exoplayer common Subtitleview expects exoplayers Cue type, if we have an Exoplayer subtitleview
            //lets call the onCues (void) directly instead of allocating and passing the AMZN Cue type.
            mExoSubtitleView.setCues(list);
        } else {
            // Without a view, each library cue is copied field by field into the player's own Cue
            // type and passed to onCuesCallback. An empty input gives an empty callback list.
            List<com.amazon.mediaplayer.playback.text.Cue> cues = new ArrayList<>();
            for (final Cue cue : list) {
                final com.amazon.mediaplayer.playback.text.Cue ampCue = new com.amazon.mediaplayer.playback.text.Cue(cue.text,
                    cue.textAlignment, cue.line, cue.lineType, cue.lineAnchor, cue.position, cue.positionAnchor,
                    cue.size);
                cues.add(ampCue);
            }

            super.onCuesCallback(cues);
        }
    }

    @Override
    public void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
        long elapsedRealtimeMs) {
        if (DBG) {
            StringBuilder sb = new StringBuilder("onLoadStarted. trackType = ");
            sb.append(trackType);
            sb.append(" trackSelectionReason= ");
            sb.append(trackSelectionReason);
            sb.append(" dataType = ");
            sb.append(dataType);
            convertFormatToLoggableStringbuilder(sb, trackFormat);
            sb.append(" mediaStartTimeMs= ");
            sb.append(mediaStartTimeMs);
            sb.append(" mediaEndTimeMs= ");
            sb.append(mediaEndTimeMs);
            log.d(sb.toString());
        }

        // The bundle keys are what receivers of sendInfoUpdate look up, so renaming one changes
        // what listeners see.
        Bundle data = new Bundle();
        data.putSerializable("chunkLoadTrigger", getLoadTriggerTypeFromInt(trackSelectionReason));
        data.putSerializable("chunkLoadType", getLoadChunkTypeFromInt(dataType));

        // trackType is treated as a TrackType ordinal only from VIDEO up to, but not including,
        // META_DATA; other values leave chunkSourceId out.
        if ((trackType >= TrackType.VIDEO.ordinal()) && (trackType < TrackType.META_DATA.ordinal())) {
            data.putSerializable("chunkSourceId", TrackType.values()[trackType]);
        }
        fillLoadBundleForFormat(data, trackFormat);

        // Zero or negative media times, which include the library's negative unset constant, are
        // left out rather than sent.
        if (mediaStartTimeMs > 0) {
            data.putLong("mediaStartTime", mediaStartTimeMs);
        }
        if (mediaEndTimeMs > 0) {
            data.putLong("mediaEndTime", mediaEndTimeMs);
        }
        sendInfoUpdate(AMZNMediaPlayer.InfoType.LOAD_STARTED, data);
    }

    @Override
    public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, Format trackFormat,
        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
        long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {

        if (DBG) {
            StringBuilder sb = new StringBuilder("onLoadCompleted. trackType= ");
            sb.append(trackType);
            sb.append(" trackSelectionReason= ");
            sb.append(trackSelectionReason);
            sb.append(" dataType= ");
            sb.append(dataType);
            convertFormatToLoggableStringbuilder(sb, trackFormat);
            sb.append(" loadDuration= ");
            sb.append(loadDurationMs);
            sb.append(" mediaStartTimeMs= ");
            sb.append(mediaStartTimeMs);
            log.d(sb.toString());
        }

        Bundle data = new Bundle();
        data.putSerializable("chunkLoadTrigger", getLoadTriggerTypeFromInt(trackSelectionReason));
        data.putSerializable("chunkLoadType", getLoadChunkTypeFromInt(dataType));

        if ((trackType >= TrackType.VIDEO.ordinal()) && (trackType < TrackType.META_DATA.ordinal())) {
            data.putSerializable("chunkSourceId", TrackType.values()[trackType]);
        }

        // The load duration is always sent, while the byte count is sent only when positive.
        data.putLong("chunkLoadDuration", loadDurationMs);

        fillLoadBundleForFormat(data, trackFormat);

        if (bytesLoaded > 0) {
            data.putLong("chunkSampleLengthBytes", bytesLoaded);
        }

        if (mediaStartTimeMs > 0) {
            data.putLong("mediaStartTime", mediaStartTimeMs);
        }
        if (mediaEndTimeMs > 0) {
            data.putLong("mediaEndTime", mediaEndTimeMs);
        }

        sendInfoUpdate(AMZNMediaPlayer.InfoType.LOAD_COMPLETED, data);
    }

    /**
     * Helper function to fill in MimeType and Bitrate information in a given bundle.
     * @param data is the bundle to fill in the bitrate and mime information.
     * @param format information from this Format object is filled into the bundle.
     */
    private void fillLoadBundleForFormat(Bundle data, com.google.android.exoplayer2.Format format) {
        if (format == null) {
            return;
        }

        // The bitrate is sent even when it is the library's no-value marker. The sample MIME type
        // takes priority over the container MIME type, and if both are empty no MIME key is added.
        data.putInt("bitrateValue", format.bitrate);
        if (!TextUtils.isEmpty(format.sampleMimeType)) {
            data.putString("chunkLoadMimeType", format.sampleMimeType);
        } else if (!TextUtils.isEmpty(format.containerMimeType)) {
            data.putString("chunkLoadMimeType", format.containerMimeType);
        }
    }

    /**
     * Helper function to convert C.java int representation to enum
     * @param triggerType an int representing the trigger type with C.java
     */
    @SuppressWarnings("static-method")
    private AMZNMediaPlayer.LoadTrigger getLoadTriggerTypeFromInt(int triggerType) {
        // Unknown or unlisted reasons, including custom values, map to TRIGGER_UNSPECIFIED.
        AMZNMediaPlayer.LoadTrigger triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_UNSPECIFIED;
        switch (triggerType) {
            case C.SELECTION_REASON_UNKNOWN:
                triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_UNSPECIFIED;
                break;
            case C.SELECTION_REASON_INITIAL:
                triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_INITIAL;
                break;
            case C.SELECTION_REASON_MANUAL:
                triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_MANUAL;
                break;
            case C.SELECTION_REASON_ADAPTIVE:
                triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_ADAPTIVE;
                break;
            case C.SELECTION_REASON_TRICK_PLAY:
                triggerTypeMapped = AMZNMediaPlayer.LoadTrigger.TRIGGER_TRICKPLAY;
                break;
            default:
                break;
        }
        return triggerTypeMapped;
    }

    /**
     * Helper function to convert C.java int representation to enum
     * @param dataType an int representing the load type with C.java
     */
    @SuppressWarnings("static-method")
    private AMZNMediaPlayer.LoadType getLoadChunkTypeFromInt(int dataType) {
        // Unlisted data types map to TYPE_UNSPECIFIED, like DATA_TYPE_UNKNOWN.
        AMZNMediaPlayer.LoadType loadType = AMZNMediaPlayer.LoadType.TYPE_UNSPECIFIED;
        switch (dataType) {
            case C.DATA_TYPE_UNKNOWN:
                loadType = AMZNMediaPlayer.LoadType.TYPE_UNSPECIFIED;
                break;
            case C.DATA_TYPE_MEDIA:
                loadType = AMZNMediaPlayer.LoadType.TYPE_MEDIA;
                break;
            case C.DATA_TYPE_MEDIA_INITIALIZATION:
                loadType = AMZNMediaPlayer.LoadType.TYPE_MEDIA_INITIALIZATION;
                break;
            case C.DATA_TYPE_DRM:
                loadType = AMZNMediaPlayer.LoadType.TYPE_DRM;
                break;
            case C.DATA_TYPE_MANIFEST:
                loadType = AMZNMediaPlayer.LoadType.TYPE_MANIFEST;
                break;
            case C.DATA_TYPE_TIME_SYNCHRONIZATION:
                loadType = AMZNMediaPlayer.LoadType.TYPE_TIME_SYNCHRONIZATION;
                break;
            default:
                break;
        }

        return loadType;
    }

    /**
     * Helper function to log the Format object as a string for convenience
     * @return void, fills the string builder object with Format data
     */
    @SuppressWarnings("static-method")
    private void convertFormatToLoggableStringbuilder(StringBuilder builder,
        com.google.android.exoplayer2.Format trackFormat) {
        // Appends to the caller's builder, so callers add their own prefix and suffix around the
        // format fields.
        if (trackFormat != null) {
            builder.append(" format sampleMime = ");
            builder.append(trackFormat.sampleMimeType);
            builder.append(" format containerMime = ");
            builder.append(trackFormat.containerMimeType);
            builder.append(" bitrate= ");
            builder.append(trackFormat.bitrate);
            builder.append(" frameRate= ");
            builder.append(trackFormat.frameRate);
            builder.append(" audioSampleRate= ");
            builder.append(trackFormat.sampleRate);
            builder.append(" audioChannels= ");
            builder.append(trackFormat.channelCount);
            builder.append(" height= ");
            builder.append(trackFormat.height);
        } else {
          builder.append(" format= null");
        }
    }

    @Override
    public void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, com.google.android.exoplayer2.Format trackFormat,
        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
        long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded) {

        if (DBG) {
            log.d("onLoadCanceled. trackType= " + trackType + " bytesLoades= " + bytesLoaded);
        }

        // A cancel reports only the source type and the byte count; trigger, load type, format and
        // media times are not sent.
        Bundle data = new Bundle();
        if ((trackType >= TrackType.VIDEO.ordinal()) && (trackType < TrackType.META_DATA.ordinal())) {
            data.putSerializable("chunkSourceId", TrackType.values()[trackType]);
        }

        if (bytesLoaded > 0) {
            data.putLong("chunkSampleLengthBytes", bytesLoaded);
        }

        sendInfoUpdate(AMZNMediaPlayer.InfoType.LOAD_CANCELED, data);
    }

    @Override
    public void onLoadError(DataSpec dataSpec, int dataType, int trackType, com.google.android.exoplayer2.Format trackFormat,
        int trackSelectionReason, Object trackSelectionData, long mediaStartTimeMs, long mediaEndTimeMs,
        long elapsedRealtimeMs, long loadDurationMs, long bytesLoaded, IOException error, boolean wasCanceled) {

        log.e("AdaptiveMediaSourceEventListener::onLoadError (wasCancelled = " + wasCanceled +
            ", isLive = " + isLive() + " ): ", error);

        // Errors on non-live content are only logged. For live content a retry may seek to the
        // current live edge position.
        if (isLive()) {
            maybeRetryOnLoadError(error, getLiveEdgePos());
        }
    }

    /**
     * Tells us if a HttpException with code 404 was encountered
     * @param e
     * @return True if HttpDataSourceException was caused by 404
     */
    private boolean is404Exception(IOException e) {
        boolean is404 = false;
        // Only an HTTP response-code exception with status 404 qualifies; every other exception
        // type returns false.
        if (e instanceof HttpDataSource.InvalidResponseCodeException) {
            HttpDataSource.InvalidResponseCodeException responseCodeException =
                (HttpDataSource.InvalidResponseCodeException)e;

            if (responseCodeException.responseCode == HttpURLConnection.HTTP_NOT_FOUND) {
                is404 = true;
            }
        }

        log.i("is404Exception(): " + is404);

        return is404;
    }

    /**
     * Tells us if a network timeout exception was encountered
     * @param e
     * @return True if the exception was caused by network
     */
    private boolean isNetworkException(IOException e) {
        boolean isNetworkError = false;

        // Only an HttpDataSourceException whose cause is a socket, timeout or connect failure
        // counts. The cause is inspected, not the exception itself.
        if (e instanceof HttpDataSource.HttpDataSourceException) {
            Throwable t = e.getCause();
            log.i("isNetworkException: cause =" +  e.getCause());
            if ((t instanceof SocketException)
                || (t instanceof SocketTimeoutException)
                || (t instanceof ConnectException)) {
                isNetworkError = true;
            }
        }

        log.i("isNetworkException(): " + isNetworkError);

        return isNetworkError;
    }

    /**
     * Called on Datasource load error, we decide whether or not to retry the operation
     * @param e
     */
    private void maybeRetryOnLoadError(IOException e, long lastKnownPos) {
        log.e("maybeRetryOnLoadError: (retryPos =  " + lastKnownPos + ") " + e);
        // Each qualifying error increments the counter, and only the READY case of
        // onPlayerStateChanged resets it. With a limit of 3, the first three failures before READY
        // retry and later ones are only logged.
        if (is404Exception(e) || isNetworkException(e)) {
            mConnectionRetryCount++;
            if (mConnectionRetryCount <= mExoPlayerSetupConfig.mMaxRetriesOnConnectionError) {
                log.i("onLoadError: Retrying... " + mConnectionRetryCount);
                // Retry from lastKnownPos.
                super.seekTo(lastKnownPos);
            }
        }
    }

    @Override
    public void onUpstreamDiscarded(int sourceId, long mediaStartTimeMs, long mediaEndTimeMs) {
        // Logged only; no state or listener update follows from a discard.
        if (DBG) {
            log.d("onUpstreamDiscarded. sourceId= " + sourceId + " mediaStartTimeMs= " + mediaStartTimeMs +
                " mediaEndTImeMs= " + mediaEndTimeMs);
        }
    }

    @Override
    public void onDownstreamFormatChanged(int sourceId, com.google.android.exoplayer2.Format formatToRender, int trackSelectionReason,
        Object trackSelectionData, long mediaStartTimeMs) {
        StringBuilder sb = new StringBuilder("onDownstreamFormatChanged. sourceId= ");
        sb.append(sourceId);
        sb.append(" trackSelectionReason= ");
        sb.append(trackSelectionReason);
        convertFormatToLoggableStringbuilder(sb, formatToRender);
        sb.append(" mediaStartTimeMs= ");
        sb.append(mediaStartTimeMs);
        log.i(sb.toString());

        // Reports the newly rendered format to listeners with its trigger reason and source type;
        // mediaStartTime is added only when positive.
        Bundle data = new Bundle();
        data.putSerializable("chunkLoadTrigger", getLoadTriggerTypeFromInt(trackSelectionReason));
        data.putSerializable("chunkSourceId", TrackType.values()[sourceId]);

        fillLoadBundleForFormat(data, formatToRender);

        if (mediaStartTimeMs > 0) {
            data.putLong("mediaStartTime", mediaStartTimeMs);
        }

        sendInfoUpdate(AMZNMediaPlayer.InfoType.STREAM_FORMAT_CHANGED, data);
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        if (DBG) {
            log.d("onBandwidthSample. elapsedMs= " + elapsedMs + " bytes= " + bytes + " bitrateEstimate= " +
                bitrateEstimate);
        }

        // Forwards each meter sample with its byte count, elapsed ms and the current bitrate
        // estimate.
        Bundle bandwidthEventPayload = new Bundle();
        bandwidthEventPayload.putLong("chunkSampleLengthBytes", bytes);
        bandwidthEventPayload.putInt("elapsedRealTime", elapsedMs);
        bandwidthEventPayload.putLong("infoBitrateEstimate", bitrateEstimate);

        sendInfoUpdate(AMZNMediaPlayer.InfoType.BANDWIDTH_SAMPLE, bandwidthEventPayload);
    }

    /** DRM Event Listener methods **/

    @Override
    public void onDrmKeysLoaded() {
        log.i("onDrmKeysLoaded");
    }

    @Override
    public void onDrmKeysRestored() {
    }

    @Override
    public void onDrmKeysRemoved() {
    }

    @Override
    public void onDrmSessionManagerError(Exception error) {
        // Only records the error here. onPlayerError later compares the player's cause against
        // mLastException, and a stored KeysExpiredException turns a DRM session failure into
        // CRYPTO_ERROR.
        log.e("onDrmSessionManagerError: ", error);
        mLastException = error;
        mLastErrorType = AMZNMediaPlayer.ErrorType.DRM_SESSION_MANAGER_ERROR;
    }

    /** Audio Renderer Event Listener methods **/
    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        log.i("onAudioEnabled : counters = " + counters.toString());
    }

    @Override
    public void onAudioSessionId(int audioSessionId) {
        log.i("onAudioSessionId : audioSessionId = " + audioSessionId);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        log.i("onAudioDecoderInitialized : decoderName = " + decoderName + " initializedTimestampMs = " +
            initializedTimestampMs + " initializationDurationMs = " + initializationDurationMs);
    }

    @Override
    public void onAudioInputFormatChanged(com.google.android.exoplayer2.Format format) {
        log.i("onAudioInputFormatChanged : format = " + format.toString());
    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        log.e("audioTrackUnderrun [" + bufferSize + ", " + bufferSizeMs + ", " + elapsedSinceLastFeedMs + "]");
        // Sets only the error type, with no exception and no error update. onPlayerError replaces
        // it when the failure cause differs from mLastException.
        mLastErrorType = AMZNMediaPlayer.ErrorType.AUDIO_TRACK_WRITE_ERROR;
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        log.i("onAudioDisabled : counters = " + counters.toString());
    }

    /** Video Renderer Event Listener methods **/
    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        log.i("onVideoEnabled : counters = " + counters.toString());
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        log.i("onVideoDecoderInitialized : decoderName = " + decoderName + " initializedTimestampMs = " +
            initializedTimestampMs + " initializationDurationMs = " + initializationDurationMs);
    }

    @Override
    public void onVideoInputFormatChanged(com.google.android.exoplayer2.Format format) {
        log.i("onVideoInputFormatChanged : format = " + format.toString());
    }

    @Override
    public void onDroppedFrames(int count, long elapsedMs) {
        log.i(String.format("dropped frames! count= %d, elapsed=%d", count, elapsedMs));

        // Drop counts go to listeners with the elapsed time over which they were counted.
        Bundle bundle = new Bundle();
        bundle.putInt("numberOfFramesDropped", count);
        bundle.putLong("elapsedRealTime", elapsedMs);

        sendInfoUpdate(AMZNMediaPlayer.InfoType.VIDEO_FRAMES_DROPPED, bundle);
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, 
        float pixelWidthHeightRatio) {

        log.i("onVideoSizeChanged: width = " + width + " height = " + height + " pixelWidthHeightRatio = " +
            pixelWidthHeightRatio + " unappliedRotationDegrees= " + unappliedRotationDegrees);

        // Records the resolution in the base class before telling listeners, so a listener that
        // queries the resolution sees the new one.
        setCurrentResolution(width, height);
        
        Bundle bundle = new Bundle();
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putFloat("pixelWidthHeightRatio", pixelWidthHeightRatio);

        sendInfoUpdate(AMZNMediaPlayer.InfoType.VIDEO_RESOLUTION_CHANGED, bundle);
    }

    @Override
    public void onRenderedFirstFrame(Surface surface) {
        log.i("onRenderedFirstFrame : surface = " + surface);
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        log.i("onVideoDisabled : counters = " + counters.toString());
    }

    /** Player Event Listener methods **/
    @Override
    public void onLoadingChanged(boolean isLoading) {
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        synchronized (mReadWriteInfoLock) {
            // The timeline is swapped under the lock that the position and seek methods hold while
            // reading it.
            mTimeline = timeline;
        }

        // Pending 127 messages are removed first so at most one reflects the newest timeline. It
        // is posted again only when the current window is seekable.
        removeMessages(127);

        if (mExoPlayer.isCurrentWindowSeekable()) {
            //Notify the app that new seekable ranges have been set.
            sendMessage(obtainMessage(127));
        }
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        synchronized (mReadWriteInfoLock) {
            // Stored under the lock for getSelectedTrack, which reads it to find the default
            // selection.
            mTrackSelections = trackSelections;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        log.e("onPlayerError:", error);
        Throwable cause = error.getCause();
        // Reclassification is skipped when the cause equals the exception already stored. The
        // stored type and exception are then sent as they are.
        if ((this.mLastException == null) || !this.mLastException.equals(cause)) {
            mLastErrorType = null;
            if (cause != null) {
                if (cause instanceof IOException) {

                    if ((getPlayerState() == AMZNMediaPlayer.PlayerState.PREPARING)
                        && ((cause instanceof Loader.UnexpectedLoaderException) 
                        || (cause instanceof EOFException))) {
                        //An unexpected loader exception or EOF while preparing is reported as a source open error.
                        mLastErrorType = AMZNMediaPlayer.ErrorType.SOURCE_OPEN_ERROR;
                    } else {
                        //Any other IOException, fallback to a generic IOError.
                        mLastErrorType = AMZNMediaPlayer.ErrorType.IO_ERROR;
                    }
                    // For IO causes, the ExoPlaybackException itself, not its cause, becomes
                    // mLastException.
                    this.mLastException = error;
                } else if (cause instanceof DrmSession.DrmSessionException) {
                    // A DRM session failure becomes CRYPTO_ERROR only when the last stored
                    // exception is a KeysExpiredException. Otherwise it falls to PLAYER_ERROR
                    // below, which also stores the player error.
                    if (this.mLastException instanceof KeysExpiredException) {
                        //The DRM session manager already reported expired keys.
                        mLastErrorType = AMZNMediaPlayer.ErrorType.CRYPTO_ERROR;
                    }
                }
            }

            if (mLastErrorType == null) {
                mLastErrorType = AMZNMediaPlayer.ErrorType.PLAYER_ERROR;
                this.mLastException = error;
            }
        }

        // The error update is sent before message 124 is posted, for every error, including
        // repeats of a stored one.
        sendErrorUpdate(mLastErrorType, mLastException, null);
        sendMessage(obtainMessage(124));
    }

    @Override
    @SuppressWarnings("boxing")
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {        
        String stateString;
        // Each library playback state maps to its own message carrying playWhenReady as a Boolean.
        // An unknown state posts nothing and is only logged.
        switch (playbackState) {
            case Player.STATE_ENDED:
                stateString = "STATE_ENDED";
                //Notify the state machine that playback has completed.
                sendMessage(obtainMessage(113, playWhenReady));
                break;
            case Player.STATE_READY:
                stateString = "STATE_READY";
                //Reset the retry counter once the player is ready.
                mConnectionRetryCount = 0;
                sendMessage(obtainMessage(112, playWhenReady));
                break;
            case Player.STATE_BUFFERING:
                stateString = "STATE_BUFFERING";
                sendMessage(obtainMessage(111, playWhenReady));
                break;
            case Player.STATE_IDLE:
                stateString = "STATE_IDLE";                
                sendMessage(obtainMessage(109, playWhenReady));
                break;
            default:
                stateString = String.format("UNKNOWN (state= %d)", playbackState);
                break;
        }

        StateMachineImplBase.BaseState currentState = getCurrentStateMachineState();
        log.i("onExoPlayerStateChanged: playWhenReady = " +  playWhenReady + " state= " + stateString +
            " currentPlayerState (state machine) = " + (currentState == null ? "NULL": currentState.getName()));
    }

    /**
     * Logs repeat mode changes.
     */
    @Override
    public void onRepeatModeChanged(int repeatMode) {
        log.i("onRepeatModeChanged : " + repeatMode);
    }

    /** Methods from ExtractorMediaSource.EventListener */
    @Override
    public void onLoadError(IOException error) {
        // Progressive load errors are only logged. No retry runs on this path, unlike the adaptive
        // onLoadError.
        log.e("ExtractorMediaSource::onLoadError:", error);
    }

    @Override
    public void onPositionDiscontinuity() {
    }

    /** Methods from MetadataRenderer.Output **/
    @Override
    public void onMetadata(Metadata metadata) {
        // TextInformationFrame becomes a TxxxFrame with its description and value, and PRIV, GEOB
        // and binary frames become the player's matching types. Other entry types are dropped, and
        // the list is sent even if it ends up empty.
        List<Id3Frame> parsedFrames = new ArrayList<>();
        for (int i = 0; i < metadata.length(); i++) {
            Metadata.Entry e = metadata.get(i);
            if (e instanceof TextInformationFrame) {
                TextInformationFrame frame = (TextInformationFrame)e;
                TxxxFrame t = new TxxxFrame(frame.description, frame.value);
                parsedFrames.add(t);
            } else if (e instanceof PrivFrame) {
                PrivFrame frame = (PrivFrame)e;
                com.amazon.mediaplayer.playback.id3.PrivFrame t = new com.amazon.mediaplayer.playback.id3.PrivFrame(frame.owner,
                    frame.privateData);
                parsedFrames.add(t);
            } else if (e instanceof GeobFrame) {
                GeobFrame frame = (GeobFrame)e;
                com.amazon.mediaplayer.playback.id3.GeobFrame t = new com.amazon.mediaplayer.playback.id3.GeobFrame(frame.mimeType,
                    frame.filename, frame.description, frame.data);
                parsedFrames.add(t);
            } else if (e instanceof BinaryFrame) {
                BinaryFrame frame = (BinaryFrame)e;
                com.amazon.mediaplayer.playback.id3.BinaryFrame t = new com.amazon.mediaplayer.playback.id3.BinaryFrame(frame.id,
                    frame.data);
                parsedFrames.add(t);
            }
        }

        // Hand the parsed metadata frames to the state machine for delivery to the app
        sendId3Metadata(parsedFrames);
    }

    /**
     * Called from getters, so whichever one first sees a live window fixes the base. For example,
     * a first call with 1,000,000 stores it and returns 0, and a later call with 1,030,000 returns
     * 30,000. A start of exactly 0 leaves the base unset, so the next value is captured instead.
     */
    private long adjustWindowStartTimeMs(long windowStartTimeMs) {
        if (mWindowStartTimeMsBase == 0) {
            mWindowStartTimeMsBase = windowStartTimeMs;
        }

        return windowStartTimeMs - mWindowStartTimeMsBase;
    }
}
