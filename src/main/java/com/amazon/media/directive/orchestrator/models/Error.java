package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.ErrorCode;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * Error model.
 * <p>
 * Error model contains error code and optional error message.
 * Encoded as follows:
 * </p>
 * <pre>
 * {
 *     "code": "UNKNOWN",
 *     "message": "Unhandled error"
 * }</pre>
 * See also {@link ErrorCode} enumeration.
 */
public class Error
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_CODE        = "code";
    private static final String PROP_MESSAGE     = "message";

    /**
     * Error code.
     */
    @JsonProperty(PROP_CODE)
    private final ErrorCode mCode;

    /**
     * Optional error message.
     */
    @JsonProperty(PROP_MESSAGE)
    private final String mMessage;

    /**
     * Constructs Error object.
     *
     * @param code    the error code.
     * @param message the error message, if any.
     */
    @JsonCreator
    public Error(@JsonProperty(required = true, value = PROP_CODE) final ErrorCode code,
                 @JsonProperty(PROP_MESSAGE) final String message)
    {
        super();
        // code must be present in the JSON. message may be absent and then stays null, which
        // equals and hashCode treat as an ordinary value.
        this.mCode    = code;
        this.mMessage = message;
    }

    /**
     * {@code code} getter.
     *
     * @return the error code.
     */
    @JsonProperty(PROP_CODE)
    public ErrorCode getCode()
    {
        return mCode;
    }

    /**
     * {@code message} getter.
     *
     * @return the error message.
     */
    @JsonProperty(PROP_MESSAGE)
    public String getMessage()
    {
        return mMessage;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the error object.
     */
    @Override
    public String toString()
    {
        return JsonProcessor.serializeQuietly(this);
    }

    /**
     * {@code equals} override.
     *
     * @param o an Object to compare to.
     *
     * @return true if error objects are identical, false otherwise.
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        // Error here is this model, not java.lang.Error. Code in this package resolves the name to
        // this class, and code elsewhere that needs both must qualify one.
        final Error error = (Error) o;
        // ErrorCode is compared with == as an enum. The message goes through Objects.equals, so
        // two null messages match.
        return mCode == error.mCode && Objects.equals(mMessage, error.mMessage);
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        return Objects.hash(mCode, mMessage);
    }
}
