package com.amazon.mediaplayer.MimeSniffer;

import android.net.Uri;

import java.io.IOException;

/**
 * Interface for an object which can be sniffed for mime types.
 * It can be a provide a dynamic buffer of variable size that can be populated on demand.
 * It also provides the url which is being queried for sniffing.
 */
public interface SniffSource {
    /** Gets the buffer object to populate that.
     * @return The buffer array which will be populated with the data to sniff.
     */
    byte[] getBuffer();

    /** Gets the buffer length.
     * @return The available buffer to sniff.
     */
    int getBufferLength();

    /**
     * Get the Uri for which this sniffSource was created.
     * @return The Uri associated with this source.
     */
    Uri getUri();

    /**
     * Open the active stream that is being sniffed.
     * @return The length of the stream.
     * @throws IOException if the data cannot be opened.
     */
    long open() throws IOException;

    /**
     * Read the given amount of data from the stream.
     * @param buffer The buffer to store the data into.
     * @param offset The offset at which to store the data into.
     * @param length The length to read of data.
     * @return The actual lenth of data read.
     * @throws IOException if the data cannot be read from the stream.
     */
    int read(final byte[] buffer, int offset, int length) throws IOException;

    /**
     * Close the active stream.
     * @throws IOException If the stream cannot be closed.
     */
    void close() throws IOException;
};
