package com.amazon.media.directive.orchestrator;

/**
 * Interface providing the namespace and name of a directive.
 */
public interface INamespaceProvider {

    /**
     * Override it to provide the namespace for the directive.
     * @return the directive namespace
     */
    String provideNamespace();

    /**
     * Override it to provide the name for the directive;
     * @return the directive name
     */
    String provideName();

}
