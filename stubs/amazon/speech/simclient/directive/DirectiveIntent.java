// Stand-in for the device's voice service: the broadcast intent in which it delivers a directive.
package amazon.speech.simclient.directive;

import android.content.Intent;
import android.os.Bundle;

/**
 * Turns a directive into its broadcast intent and back.
 *
 * The action is "com.amazon.speech." + namespace + "_" + name (the prepare broadcast puts
 * "prepare_" before the namespace); the extras hold the namespace, name, message id, payload,
 * blocking flag and the key map, if the directive has one.
 */
public final class DirectiveIntent {

    public static final String ACTION_PREFIX = "com.amazon.speech.";
    public static final String EXTRA_NAMESPACE = "namespace";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_MESSAGE_ID = "messageId";
    public static final String EXTRA_PAYLOAD = "payload";
    public static final String EXTRA_BLOCKING = "blocking";
    public static final String EXTRA_KEY_MAP = "keyMap";

    private DirectiveIntent() {
    }

    public static Intent toIntent(Directive directive) {
        return new Intent(ACTION_PREFIX + directive.getNamespace() + "_" + directive.getName())
                .putExtra(EXTRA_NAMESPACE, directive.getNamespace())
                .putExtra(EXTRA_NAME, directive.getName())
                .putExtra(EXTRA_MESSAGE_ID, directive.getDirectiveId())
                .putExtra(EXTRA_PAYLOAD, directive.getPayload())
                .putExtra(EXTRA_BLOCKING, directive.getKeys().isBlocking())
                .putExtra(EXTRA_KEY_MAP, directive.getKeyMap());
    }

    /**
     * @return the directive the intent carries, or null if it lacks the namespace, name or payload.
     */
    public static Directive fromIntent(Intent intent) {
        final Bundle extras = intent.getExtras();
        if (extras == null) {
            return null;
        }
        final String namespace = extras.getString(EXTRA_NAMESPACE);
        final String name = extras.getString(EXTRA_NAME);
        final String payload = extras.getString(EXTRA_PAYLOAD);
        if (namespace == null || name == null || payload == null) {
            return null;
        }
        return new Directive(namespace, name, extras.getString(EXTRA_MESSAGE_ID), payload,
                extras.getBoolean(EXTRA_BLOCKING, false), extras.getString(EXTRA_KEY_MAP));
    }
}
