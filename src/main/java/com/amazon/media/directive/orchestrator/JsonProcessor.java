/*
 * Holds one shared Jackson ObjectMapper, created lazily and set up to be lenient, and wraps its
 * read and write calls. Any checked JSON exception from those calls is rethrown as an unchecked
 * RuntimeException, so callers need no try blocks.
 */
package com.amazon.media.directive.orchestrator;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import java.io.IOException;

public class JsonProcessor {

    private static ObjectMapper sObjectMapper = null;

    /**
     * Synchronized so concurrent first calls cannot create and configure two mappers; later calls
     * return the same instance.
     */
    public static synchronized ObjectMapper getObjectMapper() {
        if (sObjectMapper == null) {
            sObjectMapper = new ObjectMapper();

            // Reading ignores unknown fields, matches enums by toString, and turns unknown enum
            // values into null. It also treats a single value as a one-element array and an empty
            // array as a null object.
            sObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            sObjectMapper.configure(DeserializationFeature.READ_ENUMS_USING_TO_STRING, true);
            sObjectMapper.configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true);
            sObjectMapper.configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);
            sObjectMapper.configure(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT, true);

            // Writing turns objects with no properties into {} instead of failing, and leaves
            // empty arrays and collections out of the output.
            sObjectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            sObjectMapper.configure(SerializationFeature.WRITE_EMPTY_JSON_ARRAYS, false);
        }
        return sObjectMapper;
    }

    /**
     * Wraps a JsonProcessingException in a RuntimeException instead of returning null, so failures
     * still propagate.
     */
    public static String serializeQuietly(Object object) {
        try {
            return getObjectMapper().writeValueAsString(object);
        } catch (JsonProcessingException e) {
            throw new RuntimeException(e);
        }
    }

    public static <T> T deserializeQuietly(String jsonString, Class<T> objectClass) {
        try {
            return getObjectMapper().readValue(jsonString, objectClass);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Converts an already parsed JsonNode tree with the same lenient settings used for string
     * input.
     */
    public static <T> T asObject(JsonNode tree, Class<T> objectClass) {
        try {
            return getObjectMapper().treeToValue(tree, objectClass);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

}
