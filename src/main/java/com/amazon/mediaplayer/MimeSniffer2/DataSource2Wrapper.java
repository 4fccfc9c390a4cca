/*
 * Adapts a SniffSource to ExoPlayer's DataSource interface so that extractors can read the bytes
 * the source has already buffered, with open, read and close handed straight to the source.
 */
package com.amazon.mediaplayer.MimeSniffer2;

import android.net.Uri;

import com.amazon.mediaplayer.MimeSniffer.SniffSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

public class DataSource2Wrapper implements DataSource {

    SniffSource mSrc;


    public DataSource2Wrapper(SniffSource src) {
        mSrc = src;
    }

    /**
     * The DataSpec is ignored, and the length returned is whatever the source's own open reports.
     */
    @Override
    public long open(DataSpec dataSpec) throws IOException {
        return mSrc.open();
    }

    @Override
    public void close() throws IOException {
        mSrc.close();
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
      return mSrc.read(buffer, offset, readLength);
    }

    @Override
    public Uri getUri() {
        return null;
    }
}
