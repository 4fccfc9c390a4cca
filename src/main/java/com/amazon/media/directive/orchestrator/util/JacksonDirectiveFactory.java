/*
 * Converts a Directive into a typed DirectiveProvider by deserializing the directive's payload
 * into the target class with Jackson, while exposing the original Directive as an injectable
 * value.
 */
package com.amazon.media.directive.orchestrator.util;

import amazon.speech.simclient.directive.Directive;
import amazon.speech.simclient.directive.executor.DirectiveFactory;
import amazon.speech.simclient.directive.executor.DirectiveProvider;

import com.fasterxml.jackson.databind.InjectableValues;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

public class JacksonDirectiveFactory<T extends DirectiveProvider> implements DirectiveFactory<T> {

  private final ObjectMapper mObjectMapper;
  private final Class<T> mClass;

  // TODO: Can we get rid of the raw type?
  public JacksonDirectiveFactory(ObjectMapper objectMapper,
      Class klass) {
    mObjectMapper = objectMapper;
    mClass = klass;
  }

  @Override
  public T from(Directive oldDirective) throws CannotConvertDirective {

    // Registering the Directive under its class key lets members marked with Jackson's
    // @JacksonInject receive the source directive rather than a value from the payload.
    InjectableValues.Std injectableValues = new InjectableValues.Std()
        .addValue(Directive.class, oldDirective);

    try {
      // Extract the params
      return mObjectMapper.reader(injectableValues).forType(mClass).readValue(oldDirective.getPayload());
    } catch (IOException e) {
      // Parse or mapping failures surface as CannotConvertDirective with the IOException kept as
      // cause.
      throw new CannotConvertDirective("Deserialization failed.", e);
    }
  }
}
