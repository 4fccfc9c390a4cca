package com.amazon.ptzcontroller.lib.model.factory;

import com.amazon.alexa.directive.AlexaDirective;
import com.amazon.alexa.rangecontroller.lib.model.HeaderName;
import com.amazon.alexa.rangecontroller.lib.model.NamespaceName;
import com.amazon.alexa.rangecontroller.lib.model.api.directive.AdjustRangeValuePayload;
import com.amazon.alexa.rangecontroller.lib.model.factory.RcDirectiveFactory;
import com.amazon.ptzcontroller.lib.model.api.ptz.directive.CameraPtzInstance;

/**
 * Factory for directives used in the PTZ Controller component.
 */
public final class PtzDirectiveFactory {

    /**
     * To be used to create adjust range value directive.
     *
     * @param cameraPtzInstance instance of camera ptz
     * @param rangeValueDelta   Delta for the range value.
     * @param correlationToken  Correlation token for the directive.
     * @return AlexaDirective
     */
    public static AlexaDirective<NamespaceName, HeaderName, CameraPtzInstance, AdjustRangeValuePayload>
            forAdjustRangeValue(
            final CameraPtzInstance cameraPtzInstance,
            final double rangeValueDelta,
            final String correlationToken) {
        // The explicit CameraPtzInstance type argument makes the built directive carry the PTZ
        // instance type, so create() yields the declared return type. Delta and correlation token
        // pass through unchanged.
        return RcDirectiveFactory.<CameraPtzInstance>forAdjustRangeValue(
                        cameraPtzInstance,
                        rangeValueDelta,
                        correlationToken
                ).create();
    }
}
