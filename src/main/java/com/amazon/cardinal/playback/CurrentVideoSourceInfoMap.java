package com.amazon.cardinal.playback;

import com.amazon.androidlogutil.nicelogger.NiceLogger;
import com.amazon.cardinal.Logger;
import com.google.common.base.Optional;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This class keeps track of the currently streaming video sources, keyed by media item ID.
 * At most {@link #MAX_ENTRIES} entries are kept; the eldest entry is dropped beyond that.
 */

/* Access to this map is synchronized. */
public class CurrentVideoSourceInfoMap extends LinkedHashMap<String, VideoSource> {
    private static final NiceLogger LOGGER = Logger.forClass(CurrentVideoSourceInfoMap.class);
    /**
     * LinkedHashMap calls removeEldestEntry after each insert. With 5 as the cap, adding a sixth
     * distinct key evicts the key inserted first.
     */
    private static final int MAX_ENTRIES = 5;

    @Override
    public synchronized VideoSource put(String mediaItemId, VideoSource item) {
        LOGGER.d("put mediaItemId: " + mediaItemId);
        return super.put(mediaItemId, item);
    }

    /**
     * Get the {@link VideoSource} for the given stream identifier.
     * @param mediaItemId The media item ID to get the VideoSource for.
     * @return The {@link VideoSource} for this stream ID, or absent if no VideoSource is in this map associated with that stream.
     */
    public synchronized Optional<VideoSource> getVideoSource(String mediaItemId) {
        LOGGER.d("get mediaItemId: " + mediaItemId);
        return Optional.fromNullable(super.get(mediaItemId));
    }

    /**
     * This will return the most recently inserted VideoSource in the map.
     * DO NOT call this expecting to always get a particular VideoSource.
     * @return the latest VideoSource, or absent if the map is empty
     */
    public synchronized Optional<VideoSource> getLatestVideoSource() {
        LOGGER.d("getLatestVideoSource mediaItemIds: " + keySet());
        // Walks to the last entry in insertion order. Re-putting an existing key keeps its old
        // position, so "latest" means the newest key first inserted, not the newest put. There are
        // at most 5 entries to walk.
        Map.Entry<String, VideoSource> lastEntry = null;
        for (Map.Entry<String, VideoSource> entry: entrySet()) {
            lastEntry = entry;
        }
        LOGGER.d("getCurrentVideoSource last entry: " + lastEntry);
        return lastEntry != null ? Optional.of(lastEntry.getValue()) : Optional.<VideoSource>absent();
    }

    public synchronized Optional<PlayableItem> getPlayableItem(String mediaItemId) {
        LOGGER.d("getCurrentPlayableItem mediaItemId: " + mediaItemId);
        // Absent when the key is missing. The check and the read happen under one lock, so no
        // other synchronized call can remove the entry between them.
        return super.containsKey(mediaItemId)
                ? Optional.of(super.get(mediaItemId).getPlayableItem())
                : Optional.<PlayableItem> absent();
    }

    /**
     * This will return the PlayableItem of the most recently inserted VideoSource in the map.
     * DO NOT call this expecting to always get a particular PlayableItem.
     * @return the latest PlayableItem, or absent if the map is empty
     */
    public synchronized Optional<PlayableItem> getLatestPlayableItem() {
        LOGGER.d("getLatestPlayableItem mediaItemIds: " + keySet());
        Optional<VideoSource> source = getLatestVideoSource();
        // The nested getLatestVideoSource call takes the same monitor again. This works because
        // Java locks are reentrant.
        LOGGER.d("getLatestPlayableItem last mediaItemId: " + (source.isPresent() ? source.get().getPlayableItem().getMediaItemId() : null));
        return source.isPresent() ? Optional.of(source.get().getPlayableItem()) : Optional.<PlayableItem>absent();
    }

    public synchronized String getMediaItemIdBySessionId(String sessionId) {
        for (Map.Entry<String, VideoSource> entry : entrySet()) {
            // sessionId must be non-null. It is compared with each item's media collection id, and
            // the first match in insertion order wins. Null is returned when nothing matches.
            if (sessionId.equals(entry.getValue().getPlayableItem().getMediaCollectionId())) {
                // Only the session id's hash is logged, not the id.
                LOGGER.d("MediaItemId [%s] found for sessionId [%s]",  entry.getKey(), sessionId.hashCode());
                return entry.getKey();
            }
        }
        return null;
    }

    @Override
    public synchronized VideoSource remove(Object o) {
        LOGGER.d("remove mediaItemId: " + o);
        return super.remove(o);
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<String, VideoSource> eldest) {
        if (size() > MAX_ENTRIES) {
            LOGGER.d("removeEldestEntry");
        }
        return size() > MAX_ENTRIES;
    }
}
