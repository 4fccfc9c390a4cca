/*
 * Maps the initiator name strings carried in directives to a fixed set of constants, each holding
 * its directive string.
 */
package com.amazon.media.directive.orchestrator.items;

public enum Initiator {
    GLORIA ("HomeAutomationMedia.liveCameraPlaybackRequested"),

    FAR_FIELD ("SpeechRecognizer.Recognize.WAKE_WORD"),

    NEAR_FIELD ("SpeechRecognizer.Recognize.MICROPHONE_BUTTON_PRESS_AND_HOLD"),

    SMARTHOME_DASHBOARD ("Smarthome.APL.Dashboard"),

    WIDGET("Smarthome.APL.Widget");

    private final String mValue;

    Initiator (String value) {
        this.mValue = value;
    }

    /**
     * Linear, case-sensitive scan of values(). For example, "SpeechRecognizer.Recognize.WAKE_WORD"
     * returns FAR_FIELD, while an unknown or null name returns null, so callers must check the
     * result.
     */
    public static Initiator getInitiatorFromDirective(String directiveInitiateName) {
        Initiator[] initiators = Initiator.values();
        for(Initiator initiator : initiators){
            if(initiator.getValue().equals(directiveInitiateName)){
                return initiator;
            }
        }
        return null;
    }

    private String getValue() {
        return mValue;
    }
}
