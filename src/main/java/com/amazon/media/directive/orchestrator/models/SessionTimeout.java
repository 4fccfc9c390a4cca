/*
 * Immutable JSON model pairing a timeout in milliseconds with a flag telling whether the timeout
 * may be extended. Jackson fills both values through the constructor, where both are marked
 * required, and serializes them through the getters under the same keys. equals and hashCode
 * compare the two values, and toString delegates to JsonProcessor.serializeQuietly.
 */
package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

public class SessionTimeout {
    private static final String PROP_TIMEOUT_IN_MILLISECONDS = "timeoutInMilliseconds";
    private static final String PROP_IS_ELIGIBLE_FOR_EXTENSION = "isEligibleForExtension";

    @JsonProperty(PROP_TIMEOUT_IN_MILLISECONDS)
    private final int mTimeoutInMilliseconds;
    @JsonProperty(PROP_IS_ELIGIBLE_FOR_EXTENSION)
    private final boolean mIsEligibleForExtension;

    @JsonCreator
    public SessionTimeout(
            @JsonProperty(required = true, value = PROP_TIMEOUT_IN_MILLISECONDS)
            final int timeoutInMilliseconds,
            @JsonProperty(required = true, value = PROP_IS_ELIGIBLE_FOR_EXTENSION)
            final boolean isEligibleForExtension) {

        // No range check is made, so a zero or negative timeout is stored exactly as given.
        mTimeoutInMilliseconds = timeoutInMilliseconds;
        mIsEligibleForExtension = isEligibleForExtension;
    }

    @JsonProperty(PROP_TIMEOUT_IN_MILLISECONDS)
    public int getTimeoutInMilliseconds() {
        return mTimeoutInMilliseconds;
    }

    @JsonProperty(PROP_IS_ELIGIBLE_FOR_EXTENSION)
    public boolean getIsEligibleForExtension() {
        return mIsEligibleForExtension;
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

        final SessionTimeout other = (SessionTimeout) obj;
        // Both fields are primitives, so plain != comparison is enough and no null case arises.
        return (mTimeoutInMilliseconds != other.mTimeoutInMilliseconds
                || mIsEligibleForExtension != other.mIsEligibleForExtension) ? false : true;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes both values; for 5000 ms and true it gives (31 + 5000) * 31 + 1231 =
        // 157192, since an Integer hashes to its value and Boolean.TRUE hashes to 1231.
        return Objects.hash(mTimeoutInMilliseconds, mIsEligibleForExtension);
    }
}
