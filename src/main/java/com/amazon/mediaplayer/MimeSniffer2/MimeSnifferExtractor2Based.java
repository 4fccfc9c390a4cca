/*
 * Guesses a container format by running the sniff checks of ExoPlayer's extractors over the bytes
 * a SniffSource has buffered. A static, ordered table pairs each extractor class with the mime
 * type it implies. sniff wraps the source in a DataSource2Wrapper and a DefaultExtractorInput,
 * tries each entry in table order and returns the first match. Extractor instances are created
 * lazily and cached in that static table, so every sniffer and every call shares them. When
 * nothing matches or setup fails, CONTENT_TYPE_UNKNOWN is returned.
 */
package com.amazon.mediaplayer.MimeSniffer2;

import android.util.Log;

import com.amazon.mediaplayer.AMZNMediaPlayer;
import com.amazon.mediaplayer.MimeSniffer.MimeSnifferBase;
import com.amazon.mediaplayer.MimeSniffer.SniffSource;
import com.google.android.exoplayer2.extractor.DefaultExtractorInput;
import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorInput;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Content type(CT) sniffing provider that based on ExoPlayer's Extractor modules.
 * Should cover most of CT(Content type) that ExoPlayer supports (except subtitle types)
 */
public class MimeSnifferExtractor2Based implements MimeSnifferBase {
    private final String TAG = MimeSnifferExtractor2Based.class.getSimpleName();

    /**
     * One table entry: the mime type to report and the extractor class whose sniff check detects
     * it.
     */
    private static class MimeMatching {
        private final Class<? extends Extractor> mClass;
        private final AMZNMediaPlayer.ContentMimeType mMimeType;

        private Extractor mExtractor;

        public MimeMatching(AMZNMediaPlayer.ContentMimeType mimeType, Class<? extends Extractor> clazz) {
            mClass = clazz;
            mMimeType = mimeType;
        }

        public AMZNMediaPlayer.ContentMimeType getMimeType() {
            return mMimeType;
        }

        /**
         * Creates the extractor on first use through its no-argument constructor and reuses it
         * afterwards. A class that cannot be instantiated surfaces as a RuntimeException.
         */
        public Extractor getExtractor() {
            if (mExtractor == null) {
                try {
                    mExtractor = mClass.newInstance();
                } catch (InstantiationException e) {
                    throw new RuntimeException(e);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
            return mExtractor;
        }
    }

    /**
     * Order matters because sniff returns on the first hit, so earlier entries win. Two entries
     * map to CONTENT_MP4 and two to CONTENT_TS, so either extractor of a pair yields the same
     * type.
     */
    private static final List<MimeMatching> mExtractorMatchings = new ArrayList<MimeMatching>();

    static {
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_MP4, FragmentedMp4Extractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_MP4, Mp4Extractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_WEBM, MatroskaExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_MP3, Mp3Extractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_AAC, AdtsExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_TS, TsExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_FLV, FlvExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_OGG, OggExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_TS, PsExtractor.class);
        addMimeMatching(AMZNMediaPlayer.ContentMimeType.CONTENT_WAV, WavExtractor.class);
    }

    private static void addMimeMatching(AMZNMediaPlayer.ContentMimeType mimeType, Class<? extends Extractor> clzz) {
        MimeMatching matching = new MimeMatching(mimeType, clzz);
        mExtractorMatchings.add(matching);
    }

    @Override
    public AMZNMediaPlayer.ContentMimeType sniff(SniffSource source) {
        try {
            DataSource2Wrapper tmp = new DataSource2Wrapper(source);
            // The input starts at position 0 and takes the source's buffered length as its total
            // length.
            ExtractorInput input = new DefaultExtractorInput(tmp,
                    0, source.getBufferLength());

            for (MimeMatching matching : mExtractorMatchings) {
                // getExtractor sits outside the inner try, so an instantiation failure ends the
                // loop and falls to the outer catch, which leads to CONTENT_TYPE_UNKNOWN.
                Extractor ext = matching.getExtractor();
                // An extractor that throws while sniffing counts as a non-match, and the next
                // entry is tried.
                try {
                    if (ext.sniff(input)) {
                        return matching.getMimeType();
                    }
                } catch (Exception e) {
                    // swallow exception
                    // do nothing
                }

                /* Have to reset PeekPosition, otherwise it will
                 * remember where it peeked last time and continue
                 * from there!
                 */
                input.resetPeekPosition();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage(), e);
        }

        return AMZNMediaPlayer.ContentMimeType.CONTENT_TYPE_UNKNOWN;
    }
}
