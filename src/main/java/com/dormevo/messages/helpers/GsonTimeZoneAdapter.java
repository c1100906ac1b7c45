package com.dormevo.messages.helpers;

import com.dormevo.Logger;
import com.dormevo.LoggerFactory;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.TimeZone;

/*
 * This class allows TimeZone objects to be converted to Strings and back.
 *
 * Note: IDs that TimeZone cannot map fall back to GMT.
 */
public class GsonTimeZoneAdapter implements JsonDeserializer<TimeZone>, JsonSerializer<TimeZone>
{

  static Logger logger = LoggerFactory.getLogger("TimeZoneAdapter");

  @Override
  public TimeZone deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
  {
    final String strFromClient = je.getAsString();
    final TimeZone timeZoneReturned = TimeZone.getTimeZone(strFromClient);

    // If the TimeZone class could not map our value it will just return
    // the default TimeZone (GMT). This is all the validation that is available to us
    // through the TimeZone Class so if this does not match our input we will log
    // a warning
    if (!timeZoneReturned.getID().equals(strFromClient))
    {
      logger.warn("Unable to map (" + strFromClient + ") from the client into a timeZone object, setting the time zone to GMT");
    }

    return timeZoneReturned;
  }

  @Override
  public JsonElement serialize(final TimeZone tz, final Type type, final JsonSerializationContext jsc)
  {
    return new JsonPrimitive(tz.getID());
  }

}
