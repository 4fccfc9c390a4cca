// Stand-in for the device's voice service: the directive service's client. It is always available;
// each acknowledgement is recorded in VoiceServiceStandIn.
package amazon.speech.simclient.directive;

import amazon.speech.simclient.VoiceServiceStandIn;

import android.content.Context;

public class DirectiveClient {

    public DirectiveClient(Context context) {
    }

    public static boolean isDirectiveServiceAvailable(Context context) {
        return true;
    }

    /**
     * Tells the service that the app is done with a blocking directive.
     */
    public void acknowledgeDirective(Directive directive) {
        VoiceServiceStandIn.record(VoiceServiceStandIn.DIRECTIVE_ACKNOWLEDGED,
                "directiveId", directive.getDirectiveId(),
                "namespace", directive.getNamespace(),
                "name", directive.getName());
    }
}
