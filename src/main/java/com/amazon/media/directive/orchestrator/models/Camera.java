package com.amazon.media.directive.orchestrator.models;

import com.amazon.media.directive.orchestrator.JsonProcessor;
import com.amazon.media.directive.orchestrator.enums.CameraCapability;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Arrays;
import java.util.Objects;

/**
 * Encapsulation of camera data.
 * <p>
 * It is encoded as a JSON {@link Camera} object:
 * </p>
 * <pre>
 * "camera": {
 *     "endpointId": "CAM-P-00000001",
 *     "name": "Front Entrance",
 *     "make": "AXIS",
 *     "model": "Q1683",
 *     "capabilities": [
 *       "LIVE_VIEW_CREATION",
 *       "IMAGE_DOWNLOAD",
 *       "PANTILT",
 *       "ZOOM"
 *     ],
 *     "viewerAudioProperties": {
 *       "duckingType": "AUTO",
 *       "duckingLevel": 50,
 *       "viewerAudioMuteProperties": {
 *         "muteType": "MUTABLE_UNMUTE"
 *       }
 *     },
 *     "snapshot": {
 *       "snapshotEnabled": true,
 *       "snapshotAccess": "UNSPECIFIED"
 *     }
 *   },</pre>
 * See also {@link CameraCapability} enumeration.
 */
public class Camera
{
    /**
     * Constants naming the properties of this class when deserialized from JSON.
     * These property names must match the names in {@link JsonProperty} annotations
     * on the properties.
     */
    private static final String PROP_ENDPOINT_ID = "endpointId";
    private static final String PROP_NAME = "name";
    private static final String PROP_MAKE = "make";
    private static final String PROP_MODEL = "model";
    private static final String PROP_CAPABILITIES = "capabilities";
    private static final String PROP_VIEWER_AUDIO_PROPERTIES = "viewerAudioProperties";
    private static final String PROP_SNAPSHOT = "snapshot";

    /**
     * The unique camera endpoint ID. This is the primary ID for the camera.
     */
    @JsonProperty(PROP_ENDPOINT_ID)
    private final String mEndpointId;

    /**
     * The common name for the camera installation.
     */
    @JsonProperty(PROP_NAME)
    private final String mName;

    /**
     * The make of the camera.
     */
    @JsonProperty(PROP_MAKE)
    private final String mMake;

    /**
     * The model of the camera.
     */
    @JsonProperty(PROP_MODEL)
    private final String mModel;

    /**
     * The capabilities of the camera.
     */
    @JsonProperty(PROP_CAPABILITIES)
    private final CameraCapability[] mCapabilities;

    /**
     * The viewer audio properties of the camera.
     */
    @JsonProperty(PROP_VIEWER_AUDIO_PROPERTIES)
    private final ViewerAudioProperties mViewerAudioProperties;

    /**
     * The snapshot of the camera.
     */
    @JsonProperty(PROP_SNAPSHOT)
    private final Snapshot mSnapshot;


    /**
     * Constructs Camera object.
     *
     * @param endpointId                 the unique camera endpoint ID.
     * @param name                       the common name for the camera installation.
     * @param make                       the make of the camera.
     * @param model                      the model of the camera.
     * @param capabilities               the capabilities of the camera.
     * @param viewerAudioProperties      the viewerAudioProperties object of the camera.
     * @param snapshot                   the snapshot object of the camera.
     *
     */
    @JsonCreator
    public Camera(@JsonProperty(required = true, value = PROP_ENDPOINT_ID) final String endpointId,
                  @JsonProperty(required = true, value = PROP_NAME) final String name,
                  @JsonProperty(required = true, value = PROP_MAKE) final String make,
                  @JsonProperty(value = PROP_MODEL) final String model,
                  @JsonProperty(PROP_CAPABILITIES) final CameraCapability[] capabilities,
                  @JsonProperty(PROP_VIEWER_AUDIO_PROPERTIES) ViewerAudioProperties viewerAudioProperties,
                  @JsonProperty(PROP_SNAPSHOT) Snapshot snapshot)
    {
        // endpointId, name and make must be present in the JSON. model, capabilities,
        // viewerAudioProperties and snapshot may be absent and then stay null. This constructor
        // does no null checks of its own.
        this.mEndpointId = endpointId;
        this.mName = name;
        this.mMake = make;
        this.mModel = model;
        // Copied so that later changes to the caller's array don't reach this camera. A null array
        // stays null and an empty one stays empty, and equals treats those two as different.
        this.mCapabilities = capabilities == null ? null : capabilities.clone();
        this.mViewerAudioProperties = viewerAudioProperties;
        this.mSnapshot = snapshot;
    }

    /**
     * {@code endpointId} getter.
     *
     * @return the unique camera endpoint ID
     */
    @JsonProperty(PROP_ENDPOINT_ID)
    public String getEndpointId()
    {
        return mEndpointId;
    }

    /**
     * {@code name} getter.
     *
     * @return the common name for the camera installation
     */
    @JsonProperty(PROP_NAME)
    public String getName()
    {
        return mName;
    }

    /**
     * {@code make} getter.
     *
     * @return the make of the camera
     */
    @JsonProperty(PROP_MAKE)
    public String getMake()
    {
        return mMake;
    }

    /**
     * {@code model} getter.
     *
     * @return the model of the camera
     */
    @JsonProperty(PROP_MODEL)
    public String getModel()
    {
        return mModel;
    }

    /**
     * {@code capabilities} getter.
     * Gets the capabilities of this camera.
     *
     * @return the capabilities of the camera
     */
    @JsonProperty(PROP_CAPABILITIES)
    public CameraCapability[] getCapabilities()
    {
        // Returns a fresh copy on each call so callers cannot alter the stored capabilities.
        return mCapabilities == null ? null : mCapabilities.clone();
    }

    /**
     * {@code viewerAudioProperties} getter
     *
     * @return the audio properties of this camera
     */
    @JsonProperty(PROP_VIEWER_AUDIO_PROPERTIES)
    public ViewerAudioProperties getViewerAudioProperties()
    {
        return mViewerAudioProperties;
    }

    /**
     * {@code snapshot} getter.
     *
     * @return the snapshot object of the camera
     */
    @JsonProperty(PROP_SNAPSHOT)
    public Snapshot getSnapshot()
    {
        return mSnapshot;
    }

    /**
     * {@code toString} override.
     *
     * @return string representation of the camera object.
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
     * @return true if camera objects are identical, false otherwise.
     */
    @Override
    public boolean equals(final Object o)
    {
        if(this == o)
        {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals a plain
        // Camera.
        if(o == null || getClass() != o.getClass())
        {
            return false;
        }
        final Camera camera = (Camera) o;
        // Arrays.equals compares capabilities element by element and in order, so the same
        // capabilities listed in another order make two cameras unequal.
        return Objects.equals(mEndpointId, camera.mEndpointId) &&
               Objects.equals(mName, camera.mName) &&
               Objects.equals(mMake, camera.mMake) &&
               Objects.equals(mModel, camera.mModel) &&
               Arrays.equals(mCapabilities, camera.mCapabilities) &&
               Objects.equals(mViewerAudioProperties, camera.mViewerAudioProperties) &&
               Objects.equals(mSnapshot, camera.mSnapshot);
    }

    /**
     * {@code hashCode} override.
     *
     * @return hash code of this object.
     */
    @Override
    public int hashCode()
    {
        // The array is kept out of Objects.hash, which would hash it by identity. Its content hash
        // is folded in separately, so cameras that are equal also hash alike.
        final int hash = Objects.hash(mEndpointId, mName, mMake, mModel, mViewerAudioProperties,
                mSnapshot);
        // Arrays.hashCode of null is 0, so a camera with no capabilities hashes to 31 * hash; for
        // example, hash 7 gives 217.
        return 31 * hash + Arrays.hashCode(mCapabilities);
    }
}
