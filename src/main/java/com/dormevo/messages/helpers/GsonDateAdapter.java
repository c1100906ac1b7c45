package com.dormevo.messages.helpers;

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

/*
 * Dates travel as UTC strings in the format of the transmission info.
 */
public class GsonDateAdapter implements JsonDeserializer<Date>, JsonSerializer<Date>
{

  private static DateFormat utcFormat()
  {
    final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
    dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    return dateFormat;
  }

  @Override
  public Date deserialize(final JsonElement je, final Type type, final JsonDeserializationContext jdc)
  {
    try
    {
      return utcFormat().parse(je.getAsString());
    }
    catch (final ParseException parseException)
    {
      throw new JsonParseException(parseException);
    }
  }

  @Override
  public JsonElement serialize(final Date date, final Type type, final JsonSerializationContext jsc)
  {
    return new JsonPrimitive(utcFormat().format(date));
  }

}
