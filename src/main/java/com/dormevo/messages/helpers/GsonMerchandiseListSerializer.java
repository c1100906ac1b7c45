/*
 * Writes a merchandise list as a JSON array, sending each element through the Merchandise base
 * type so the runtime-type factory adds its "typeref" label.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.Merchandise;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Serializes each merchandise element through the context as a {@link Merchandise}.
 */
public class GsonMerchandiseListSerializer implements JsonSerializer<ArrayList<Merchandise>>
{

  @Override
  public JsonElement serialize(final ArrayList<Merchandise> merchandiseList, final Type type,
                               final JsonSerializationContext context)
  {

    if (merchandiseList == null) { return null; }

    final JsonArray jsonArray = new JsonArray();
    for (final Merchandise m : merchandiseList)
    {
      // Passing Merchandise.class rather than the element's own class is what triggers the
      // base-type factory; with the concrete class the element would be written without "typeref".
      jsonArray.add(context.serialize(m, Merchandise.class));
    }

    return jsonArray;

  }

}
