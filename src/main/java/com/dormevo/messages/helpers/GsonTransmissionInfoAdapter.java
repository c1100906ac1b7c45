/*
 * Converts TransmissionInfo to and from a JSON object with sentAt, ipAddress and requestId fields.
 * On write, sentAt is the moment of serialization in UTC, not a date held by the object. A null
 * TransmissionInfo still yields all three fields. On read, a sentAt that fails to parse becomes
 * null instead of raising an error.
 */
package com.dormevo.messages.helpers;

import com.dormevo.messages.TransmissionInfo;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GsonTransmissionInfoAdapter implements JsonDeserializer<TransmissionInfo>,
    JsonSerializer<TransmissionInfo>
{

  @Override
  public JsonElement serialize(final TransmissionInfo transInfo, final Type type, final JsonSerializationContext jsc)
  {
    // A fresh formatter on each call keeps the method free of shared SimpleDateFormat state; the Z
    // pattern in UTC renders the offset as +0000.
    final DateFormat transDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
    transDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    final JsonObject transmissionInfo = new JsonObject();
    // The current time replaces any sentAt read earlier, so a read-then-write round trip restamps
    // the message.
    transmissionInfo.addProperty("sentAt", transDateFormat.format(new Date()));
    // A null value is added as JSON null, so the key is still present.
    transmissionInfo.addProperty("ipAddress", (transInfo != null) ? transInfo.getIpAddress() : null);
    transmissionInfo.addProperty("requestId", (transInfo != null) ? transInfo.getRequestId() : null);
    return transmissionInfo;
  }

  @Override
  public TransmissionInfo deserialize(final JsonElement json, final Type type, final JsonDeserializationContext jdc)
  {
    final DateFormat transDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
    transDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

    JsonObject transmissionInfo = null;
    String sentAt = null;
    String ipAddress = null;
    String requestId = null;

    // Input that is not a JSON object makes this call throw.
    transmissionInfo = json.getAsJsonObject();

    if (GsonUtil.isNotNull(transmissionInfo.get("sentAt")))
    {
      sentAt = transmissionInfo.get("sentAt").getAsString();
    }
    if (GsonUtil.isNotNull(transmissionInfo.get("ipAddress")))
    {
      ipAddress = transmissionInfo.get("ipAddress").getAsString();
    }
    if (GsonUtil.isNotNull(transmissionInfo.get("requestId")))
    {
      requestId = transmissionInfo.get("requestId").getAsString();
    }

    Date dateSentAt = null;

    if (sentAt != null)
    {
      try
      {
        // The text needs a numeric offset such as +0000 to match the Z pattern; on failure
        // dateSentAt stays null.
        dateSentAt = transDateFormat.parse(sentAt);
      }
      catch (final ParseException parseException)
      {
      } // intentionally drink this exception
    }

    return new TransmissionInfo(dateSentAt, ipAddress, requestId);
  }
}
