// Stand-in for the device's voice service: how the settings service tells the app a setting's value.
package amazon.speech.simclient.settings;

public interface SettingsStatusCallback {
    void onResult(SettingsData data);
}
