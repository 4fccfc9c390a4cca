package com.amazon.media.directive.orchestrator.items;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * NON_NULL leaves null fields out of the JSON, so a camera without make, model or group serializes
 * without those keys instead of writing them as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Camera {

    @JsonProperty("securityCameraName")
    private final String mSecurityCameraName;

    @JsonProperty("securityCameraMake")
    private final String mSecurityCameraMake;

    @JsonProperty("securityCameraModel")
    private final String mSecurityCameraModel;

    @JsonProperty("endpointId")
    private final String mEndpointId;

    @JsonProperty("applianceGroupName")
    private final String mApplianceGroupName;

    /**
     * Constructs a {@link Camera} instance.
     *
     * @param securityCameraName securityCameraName
     * @param securityCameraMake securityCameraMake
     * @param securityCameraModel securityCameraModel
     * @param endpointId endpointId
     * @param applianceGroupName applianceGroupName
     */
    public Camera(
            @JsonProperty(required = true, value = "securityCameraName") String securityCameraName,
            @JsonProperty("securityCameraMake") String securityCameraMake,
            @JsonProperty("securityCameraModel") String securityCameraModel,
            @JsonProperty(required = true, value = "endpointId") String endpointId,
            @JsonProperty("applianceGroupName") String applianceGroupName
    ) {
        // Jackson treats securityCameraName and endpointId as required creator properties and
        // rejects JSON that lacks them; direct callers can still pass null, and every field is
        // stored as given.
        this.mSecurityCameraName = securityCameraName;
        this.mSecurityCameraMake = securityCameraMake;
        this.mSecurityCameraModel = securityCameraModel;
        this.mEndpointId = endpointId;
        this.mApplianceGroupName = applianceGroupName;
    }

    /**
     * securityCameraName
     * @return the security camera name
     */
    @JsonProperty("securityCameraName")
    public String getSecurityCameraName() {
        return mSecurityCameraName;
    }

    /**
     * securityCameraMake
     * @return the security camera make
     */
    @JsonProperty("securityCameraMake")
    public String getSecurityCameraMake() {
        return mSecurityCameraMake;
    }

    /**
     * securityCameraModel
     * @return the security camera model
     */
    @JsonProperty("securityCameraModel")
    public String getSecurityCameraModel() {
        return mSecurityCameraModel;
    }

    /**
     * endpointId
     * @return the endpoint id
     */
    @JsonProperty("endpointId")
    public String getEndpointId() {
        return mEndpointId;
    }

    /**
     * applianceGroupName
     * @return the appliance group name
     */
    @JsonProperty("applianceGroupName")
    public String getApplianceGroupName() {
        return mApplianceGroupName;
    }

    /**
     * toString
     * @return serialized {@link Camera} instances
     */
    @Override
    public String toString() {
        // Output is JSON, and under NON_NULL any null field is left out rather than printed.
        return JsonProcessor.serializeQuietly(this);
    }

    /**
     * Compares for {@link Camera} instances equality
     * @param obj - the object to compare.
     * @return {@link Boolean#TRUE} for equals, {@link Boolean#FALSE} otherwise.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }

        // The exact class is compared, so an instance of a subclass never equals a plain Camera,
        // even with the same field values.
        if (getClass() != obj.getClass()) {
            return false;
        }
        Camera other = (Camera) obj;
        return Objects.equals(mSecurityCameraName, other.mSecurityCameraName) &&
                Objects.equals(mSecurityCameraMake, other.mSecurityCameraMake) &&
                Objects.equals(mSecurityCameraModel, other.mSecurityCameraModel) &&
                Objects.equals(mEndpointId, other.mEndpointId) &&
                Objects.equals(mApplianceGroupName, other.mApplianceGroupName);
    }

    /**
     * Retrieves the hash code of the current instance of {@link Camera}.
     * @return hash code of the current instance of {@link Camera}
     */
    @Override
    public int hashCode() {
        // applianceGroupName is left out of the hash but is still compared in equals. The two stay
        // consistent because cameras equal on all five fields also match on these four. Cameras
        // that differ only in group get the same hash.
        return Objects.hash(mSecurityCameraName, mSecurityCameraMake,
                mSecurityCameraModel, mEndpointId);
    }
}
