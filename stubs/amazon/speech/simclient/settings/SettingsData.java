// Stand-in for the device's voice service: the value of one setting as the settings service holds it.
package amazon.speech.simclient.settings;

public class SettingsData {
    private final String mValue;

    public SettingsData(String value) {
        mValue = value;
    }

    public String asString() {
        return mValue;
    }
}
