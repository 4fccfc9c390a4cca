/*
 * Immutable JSON model naming a snapshot url and the authentication type used for it. Jackson
 * builds it through the constructor, with both properties marked required, and writes it through
 * the getters under the same keys. equals and hashCode cover both fields, and toString delegates
 * to JsonProcessor.serializeQuietly.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.SnapshotAuthenticationType;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class Snapshot {
    private static final String PROP_URL = "url";
    private static final String PROP_AUTHENTICATION_TYPE = "authenticationType";

    @JsonProperty(PROP_URL)
    private final String mUrl;

    @JsonProperty(PROP_AUTHENTICATION_TYPE)
    private final SnapshotAuthenticationType mSnapshotAuthenticationType;

    @JsonCreator
    public Snapshot(
            @JsonProperty(required = true, value = PROP_URL) final String url,
            @JsonProperty(required = true, value = PROP_AUTHENTICATION_TYPE)
            final SnapshotAuthenticationType snapshotAuthenticationType) {
        // Values are stored as given; the url is not parsed or checked for format.
        mUrl = url;
        mSnapshotAuthenticationType = snapshotAuthenticationType;
    }

    @JsonProperty(PROP_URL)
    public String getUrl() {
        return mUrl;
    }

    @JsonProperty(PROP_AUTHENTICATION_TYPE)
    public SnapshotAuthenticationType getSnapshotAuthenticationType() {
        return mSnapshotAuthenticationType;
    }

    @Override
    public String toString() {
        return JsonProcessor.serializeQuietly(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        final Snapshot other = (Snapshot) obj;
        // Objects.equals lets a null url match another null url, and the authentication type is
        // compared by reference with !=, so two null types also match.
        return (!Objects.equals(mUrl, other.mUrl)
                || mSnapshotAuthenticationType != other.mSnapshotAuthenticationType) ? false : true;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mUrl, mSnapshotAuthenticationType);
    }
}
