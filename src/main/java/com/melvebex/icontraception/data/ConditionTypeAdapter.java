/*
 * Turns a JSON object into one of five condition classes chosen by its "type" string. The whole
 * object goes to that class's constructor, which reads the rest of the fields. Reading is the only
 * direction handled, and any other type string yields null.
 */
package com.melvebex.icontraception.data;

import com.google.gson.JsonObject;
import com.google.gson.TypeAdapter;
import com.google.gson.internal.Streams;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

/**
 * This adapter does not write any JSON.
 */

public final class ConditionTypeAdapter extends TypeAdapter {

    @Override public final void write(JsonWriter out, Object value) {}

    @Override public final Object read(JsonReader in) {
        // Parses the next JSON value from the reader; it must be an object, because
        // getAsJsonObject throws for arrays and primitives.
        JsonObject object = Streams.parse(in).getAsJsonObject();
        String type = object.get("type").getAsString();
        if (type.contentEquals("boolean")) {
            return new BooleanCondition(object);
        }
        if (type.contentEquals("integer")) {
            return new IntegerCondition(object);
        }
        if (type.contentEquals("real")) {
            return new RealCondition(object);
        }
        if (type.contentEquals("multiple-option")) {
            return new MultipleOptionCondition(object);
        }
        if (type.contentEquals("option")) {
            return new OptionCondition(object);
        }
        // An unrecognized type such as "text" falls through every branch and returns null instead
        // of throwing.
        return null;
    }
}
