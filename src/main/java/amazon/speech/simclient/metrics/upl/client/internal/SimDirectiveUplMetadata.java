/*
 * Describes one directive for the remote metrics service: its directive sequence id, directive id,
 * channel, name and namespace, plus the version from its base class. toBundle stores every field
 * as a string, with the channel stored as its enum constant name. fromBundle reverses this and
 * turns the stored name back into a Channel with valueOf. Each getKey helper reads one key; all
 * except the channel helper pass the value to Preconditions.checkNotEmpty first. Equality and
 * hashing use the five fields but not the version, while toString also prints the version.
 */
package amazon.speech.simclient.metrics.upl.client.internal;

import amazon.speech.simclient.metrics.upl.client.Channel;
import amazon.speech.simclient.metrics.upl.client.utils.Preconditions;

import android.os.Bundle;

public class SimDirectiveUplMetadata
        extends SimApiVersionSupport
        implements BundleWrapper {

    private String mDirectiveSequenceId;
    private String mDirectiveId;
    /**
     * Must be non-null for getStringChannel, toBundle and toString, which call name() on it;
     * neither constructor checks it.
     */
    private Channel mChannel;
    private String mName;
    private String mNamespace;

    /**
     * Lets a subclass refuse equality with plain instances while equals stays symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof SimDirectiveUplMetadata;
    }
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof SimDirectiveUplMetadata)) return false;
        SimDirectiveUplMetadata other = (SimDirectiveUplMetadata) o;
        if (!other.canEqual((Object) this)) return false;
        Object this$directiveSequenceId = this.getDirectiveSequenceId();
        Object other$directiveSequenceId = other.getDirectiveSequenceId();
        if (this$directiveSequenceId == null ? other$directiveSequenceId != null : !this$directiveSequenceId.equals(other$directiveSequenceId))
            return false;
        Object this$directiveId = this.getDirectiveId();
        Object other$directiveId = other.getDirectiveId();
        if (this$directiveId == null ? other$directiveId != null : !this$directiveId.equals(other$directiveId))
            return false;
        Object this$channel = this.getChannel();
        Object other$channel = other.getChannel();
        if (this$channel == null ? other$channel != null : !this$channel.equals(other$channel))
            return false;
        Object this$name = this.getName();
        Object other$name = other.getName();
        if (this$name == null ? other$name != null : !this$name.equals(other$name))
            return false;
        Object this$namespace = this.getNamespace();
        Object other$namespace = other.getNamespace();
        if (this$namespace == null ? other$namespace != null : !this$namespace.equals(other$namespace))
            return false;
        return true;
    }
    @Override
    public int hashCode() {
        // Fields are folded in as result * 59 plus their hash, or 43 for null; with all five null
        // the result is 1244954382, and with real string hashes the int multiplications wrap
        // around, which Java allows without error.
        final int PRIME = 59;
        int result = 1;
        Object $directiveSequenceId = this.getDirectiveSequenceId();
        result = result * PRIME + ($directiveSequenceId == null ? 43 : $directiveSequenceId.hashCode());
        Object $directiveId = this.getDirectiveId();
        result = result * PRIME + ($directiveId == null ? 43 : $directiveId.hashCode());
        Object $channel = this.getChannel();
        result = result * PRIME + ($channel == null ? 43 : $channel.hashCode());
        Object $name = this.getName();
        result = result * PRIME + ($name == null ? 43 : $name.hashCode());
        Object $namespace = this.getNamespace();
        result = result * PRIME + ($namespace == null ? 43 : $namespace.hashCode());
        return result;
    }
    /**
     * The version is passed in so fromBundle can keep the decoded version; the arguments are
     * stored without checks.
     */
    private SimDirectiveUplMetadata(final String version,
                                    final String directiveSequenceId,
                                    final String directiveId,
                                    final Channel channel,
                                    final String name,
                                    final String namespace) {
        super(version);
        mDirectiveSequenceId = directiveSequenceId;
        mDirectiveId = directiveId;
        mChannel = channel;
        mName = name;
        mNamespace = namespace;
    }
    SimDirectiveUplMetadata(final String directiveSequenceId,
                            final String directiveId,
                            final Channel channel,
                            final String name,
                            final String namespace
    ) {
        // Objects created in this process carry version "v1".
        this("v1", directiveSequenceId, directiveId, channel, name, namespace);
    }

    /**
     * Keys only this class uses; the version and id keys are written as literals in toBundle and
     * in the helpers, and the two sets of strings must match.
     */
    private static final String KEY_CHANNEL = "channel";
    private static final String KEY_NAME = "name";
    private static final String KEY_NAMESPACE = "namespace";

    @Override
    public Bundle toBundle() {
        final Bundle bundle = new Bundle();
        bundle.putString("version", getVersion());
        bundle.putString("directiveSequenceId", getDirectiveSequenceId());
        bundle.putString("directiveId", getDirectiveId());
        // Sends the enum constant's name so fromBundle can rebuild it with Channel.valueOf;
        // renaming a Channel constant changes what is sent.
        bundle.putString(KEY_CHANNEL, getStringChannel());
        bundle.putString(KEY_NAME, getName());
        bundle.putString(KEY_NAMESPACE, getNamespace());
        return bundle;
    }

    public static SimDirectiveUplMetadata fromBundle(final Bundle bundle) {
        // Channel.valueOf throws NullPointerException when the channel key is absent, because
        // getKeyChannel does not check it, and IllegalArgumentException when the name matches no
        // constant.
        return new SimDirectiveUplMetadata(getKeyVersion(bundle),
                getKeyDirectiveSequenceId(bundle),
                getKeyDirectiveId(bundle),
                Channel.valueOf(getKeyChannel(bundle)),
                getKeyName(bundle),
                getKeyNamespace(bundle));
    }

    public String getDirectiveSequenceId() {
        return mDirectiveSequenceId;
    }

    public String getDirectiveId() {
        return mDirectiveId;
    }

    public Channel getChannel() {
        return mChannel;
    }

    /**
     * Throws NullPointerException when the channel is null.
     */
    public String getStringChannel() {
        return mChannel.name();
    }

    public String getName() {
        return mName;
    }

    public String getNamespace() {
        return mNamespace;
    }

    protected static String getKeyDirectiveSequenceId(final Bundle bundle) {
        String directiveSequenceId = bundle.getString("directiveSequenceId");
        Preconditions.checkNotEmpty(directiveSequenceId, "directiveSequenceId");
        return directiveSequenceId;
    }

    protected static String getKeyDirectiveId(final Bundle bundle) {
        String directiveId = bundle.getString("directiveId");
        Preconditions.checkNotEmpty(directiveId, "directiveId");
        return directiveId;
    }

    protected static String getKeyChannel(final Bundle bundle) {
        // Returns null when the key is absent; that null is then passed to Channel.valueOf in
        // fromBundle.
        return bundle.getString(KEY_CHANNEL);
    }

    protected static String getKeyName(final Bundle bundle) {
        String name = bundle.getString(KEY_NAME);
        Preconditions.checkNotEmpty(name, KEY_NAME);
        return name;
    }

    protected static String getKeyNamespace(final Bundle bundle) {
        String namespace = bundle.getString(KEY_NAMESPACE);
        Preconditions.checkNotEmpty(namespace, KEY_NAMESPACE);
        return namespace;
    }

    /**
     * Calls mChannel.name(), so it throws on a null channel, while the other null fields print as
     * "null".
     */
    @Override
    public String toString() {
        return "SimDirectiveUplMetadata{" +
                "mVersion='" + getVersion() + '\'' +
                ", mDirectiveSequenceId='" + mDirectiveSequenceId + '\'' +
                ", mDirectiveId='" + mDirectiveId + '\'' +
                ", mChannel='" + mChannel.name() + '\'' +
                ", mName='" + mName + '\'' +
                ", mNamespace='" + mNamespace + '\'' +
                '}';
    }
}
