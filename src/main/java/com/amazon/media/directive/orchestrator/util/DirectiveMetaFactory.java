/*
 * Creates a JacksonDirectiveFactory for a requested DirectiveProvider type, and hands every
 * factory it creates the ObjectMapper given at construction, so they all share that mapper's
 * configuration.
 */
package com.amazon.media.directive.orchestrator.util;

import amazon.speech.simclient.directive.executor.DirectiveFactory;
import amazon.speech.simclient.directive.executor.DirectiveProvider;

import com.fasterxml.jackson.databind.ObjectMapper;

public class DirectiveMetaFactory {

  private final ObjectMapper mObjectMapper;

  public DirectiveMetaFactory(ObjectMapper objectMapper) {
    mObjectMapper = objectMapper;
  }

  public <T extends DirectiveProvider> DirectiveFactory<T> forClass(Class<T> klass) {
    return new JacksonDirectiveFactory<>(mObjectMapper, klass);
  }

}
