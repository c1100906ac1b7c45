/*
 * Writes a set of payment wall conditions as a JSON array in the set's iteration order, using the
 * PaymentWallCondition base type so each element gets its "typeref" label.
 */
package com.dormevo.messages.helpers;

import com.dormevo.api.PaymentWallCondition;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Set;

/**
 * Serializes each condition element through the context as a {@link PaymentWallCondition}.
 */
public class GsonPaymentWallConditionSetSerializer implements JsonSerializer<Set<PaymentWallCondition>>
{

  @Override
  public JsonElement serialize(final Set<PaymentWallCondition> paymentWallConditionSet, final Type type,
                               final JsonSerializationContext context)
  {

    // A null set yields null rather than an empty JsonArray, so an absent set is not turned into
    // [].
    if (paymentWallConditionSet == null) { return null; }

    final JsonArray jsonArray = new JsonArray();
    for (final PaymentWallCondition m : paymentWallConditionSet)
    {
      jsonArray.add(context.serialize(m, PaymentWallCondition.class));
    }

    return jsonArray;

  }

}
