package amazon.speech.simclient.directive.client;

public final class R {
    private R() {}
}
