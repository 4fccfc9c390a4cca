/*
 * Gson uses this one class as both serializer and deserializer of Date, so writing and reading
 * share a single pattern. Each call builds its own formatter through newFormat, because
 * SimpleDateFormat keeps mutable state while it formats or parses and must not be shared between
 * threads.
 */
package com.amazon.webrtcdevicemodel.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a Date as an ISO 8601 UTC timestamp (e.g. "2019-03-01T12:30:00.000Z") and reads it back;
 * an offset other than Z is read too.
 */
public class GsonISO8601DateAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {
    /**
     * SSS gives three millisecond digits. XXX writes Z for a zero offset and reads either Z or a
     * +hh:mm offset. For example, 12:30 plus 250 ms in UTC is written ending in T12:30:00.250Z.
     */
    private static final String ISO_8601_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private static DateFormat newFormat() {
        // Locale.US keeps the digits and fields in plain ASCII form whatever the device locale is.
        DateFormat format = new SimpleDateFormat(ISO_8601_FORMAT, Locale.US);
        // The UTC zone makes formatted output always end in Z. A parsed string with its own offset
        // is still read at that offset.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    @Override
    public JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(newFormat().format(date));
    }

    @Override
    public Date deserialize(JsonElement json, Type type, JsonDeserializationContext context)
            throws JsonParseException {
        try {
            // The text must carry the milliseconds and an offset, or parse throws ParseException.
            return newFormat().parse(json.getAsString());
        } catch (ParseException e) {
            // Wrapping the error as a JsonParseException lets Gson report it as a bad JSON value.
            throw new JsonParseException("not an ISO 8601 date: " + json.getAsString(), e);
        }
    }
}
