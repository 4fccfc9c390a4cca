package com.amazon.media.directive.orchestrator.items;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;
import java.util.Objects;

public class MediaItem {

    private static final String PROP_IDENTIFIER = "identifier";
    private static final String PROP_SOURCE = "source";
    private static final String PROP_EXTRAS = "extras";
    private static final String PROP_METADATA = "metadata";

    private final String mIdentifier;

    private final String mSource;

    private final Extras mExtras;

    private final Map<String, String> mMetadata;

    /**
     * Creates a new instance of {@link MediaItem}.
     *
     * @param identifier - the identifier.
     * @param source - the source.
     * @param extras - the extras.
     * @param metadata - the metadata.
     */
    @JsonCreator
    public MediaItem(
            @JsonProperty(PROP_IDENTIFIER) String identifier,
            @JsonProperty(PROP_SOURCE) String source,
            @JsonProperty(PROP_EXTRAS) JsonNode extras,
            @JsonProperty(PROP_METADATA) JsonNode metadata
    ) {
        this.mIdentifier = identifier;
        this.mSource = source;
        // The node is converted through the shared mapper into Extras, which runs the Extras
        // constructor. Its shouldStartFromBeginning default therefore applies to every item read
        // this way.
        this.mExtras = JsonProcessor.getObjectMapper().convertValue(extras, Extras.class);
        this.mMetadata = JsonProcessor.getObjectMapper().convertValue(metadata, Map.class);
    }

    /**
     * Retrieves the identifier.
     *
     * @return the identifier.
     */
    @JsonProperty(PROP_IDENTIFIER)
    public String getIdentifier() {
        return mIdentifier;
    }

    /**
     * Retrieves the source.
     *
     * @return the source.
     */
    @JsonProperty(PROP_SOURCE)
    public String getSource() {
        return mSource;
    }

    /**
     * Retrieves the extras.
     *
     * @return the extras.
     */
    @JsonProperty(PROP_EXTRAS)
    public Extras getExtras() {
        return mExtras;
    }


    /**
     * Retrieves the metadata.
     *
     * @return the metadata.
     */
    @JsonProperty(PROP_METADATA)
    public Map<String, String> getMetadata() {
        return mMetadata;
    }


    /**
     * Compares for {@link MediaItem} instances equality.
     *
     * @param obj - the object to compare.
     * @return {@link Boolean#TRUE} for equals, {@link Boolean#FALSE} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj instanceof MediaItem) {
            MediaItem other = (MediaItem) obj;
            // Extras is not an array, so deepEquals falls through to Extras.equals, and a null on
            // both sides counts as equal.
            return Objects.equals(this.mIdentifier, other.mIdentifier)
                    && Objects.equals(this.mSource, other.mSource)
                    && Objects.deepEquals(this.mExtras, other.mExtras)
                    && Objects.deepEquals(this.mMetadata, other.mMetadata);
        }
        return false;
    }

    /**
     * Retrieves hash code of the current instance of {@link MediaItem}.
     *
     * @return hash code of the current instance of {@link MediaItem}.
     */
    @Override
    public int hashCode() {
        // Extras never enters the hash. When the identifier is null, metadata is ignored too and
        // only the source counts. This stays consistent with equals because equal items share all
        // of these fields. An equal identifier and source cancel out under XOR, for example both
        // "a" with null metadata hash to 0.
        if (this.mIdentifier == null) {
            return (this.mSource == null ? 0 : this.mSource.hashCode());
        } else if (this.mMetadata == null) {
            return (this.mSource == null ? this.mIdentifier.hashCode() :
                    this.mIdentifier.hashCode() ^ this.mSource.hashCode());
        } else {
            return (this.mSource == null ? this.mIdentifier.hashCode() ^ this.mMetadata.hashCode()
                    : this.mIdentifier.hashCode() ^ this.mSource.hashCode() ^ this.mMetadata.hashCode());
        }
    }

    /**
     * Retrieves the string representation of the current instance of {@link MediaItem}.
     *
     * @return the string representation of the current instance of {@link MediaItem}.
     */
    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }
}
