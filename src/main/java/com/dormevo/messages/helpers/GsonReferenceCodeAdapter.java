/*
 * Converts ReferenceCode values to and from a bare JSON string, so a code appears in JSON as its
 * plain value rather than as a nested object.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.ReferenceCode;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class GsonReferenceCodeAdapter implements JsonDeserializer<ReferenceCode>, JsonSerializer<ReferenceCode>
{

  @Override
  public ReferenceCode deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
  {
    // A JSON number is accepted as well and read as its text form.
    return new ReferenceCode(je.getAsString());
  }

  @Override
  public JsonElement serialize(final ReferenceCode referenceCode, final Type type, final JsonSerializationContext jsc)
  {
    return new JsonPrimitive(referenceCode.getValue());
  }

}
