package com.dormevo.messages.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.dormevo.api.BundleMerchandise;
import com.dormevo.api.PaymentWallPackage;
import com.dormevo.api.PaymentWallSlot;
import com.dormevo.api.PaymentWallTimeWindowCondition;
import com.dormevo.api.ReferenceCode;
import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SoftTransmissionEnvelope;
import com.dormevo.messages.command.InstallNewPaymentWallsCommand;
import com.dormevo.messages.command.builder.InstallNewPaymentWallsBuilder;
import com.dormevo.messages.event.builder.PingReceivedEventBuilder;
import com.dormevo.messages.handler.MessageHandler;
import com.dormevo.messages.payload.MessageId;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import org.junit.Test;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.Date;
import java.util.TimeZone;

public class GsonMapperTest {

    private final Gson gson = GsonMapper.getInstance();

    @Test
    public void everyRegisteredMessageTravelsUnderItsTyperefAndComesBackAsMessageAndBuilder() throws Exception {
        int registered = 0;
        for (Method handle : MessageHandler.class.getMethods()) {
            if (!handle.getName().equals("handle")) continue;
            Class<?> type = handle.getParameterTypes()[0];
            String json;
            try {
                json = gson.toJson(type.getConstructor().newInstance(), SRMessage.class);
            } catch (JsonParseException notRegistered) {
                continue;
            }
            registered++;
            String typeref = JsonParser.parseString(json).getAsJsonObject().get("typeref").getAsString();
            assertSame(typeref, type, gson.fromJson(json, SRMessage.class).getClass());
            assertSame(typeref, type, gson.fromJson(json, SRMessageBuilder.class).build().getClass());
        }
        assertEquals(38, registered);
    }

    @Test
    public void serverReplyEnvelopeParsesIntoBuildersWhoseMessagesTravelBackWithTheirPayload() {
        String reply = ("{'signature':'s','timestampTransmission':'2024-05-01T10:00:00.000+0000','messages':["
                + "{'typeref':'install-new-payment-walls-command','id':{'value':'m1'},'header':{"
                + "'receivedAtUtc':'2024-05-01T09:59:59.500+0000','transmissionInfo':{'requestId':'r1'}},"
                + "'payload':{'pk':{'paymentWallPackageId':'pk','requestedLocale':'en_US',"
                + "'conditions':[{'typeref':'time-window','startTime':'08:00','endTime':'20:00','utcTime':true}],"
                + "'paymentWalls':[{'paymentWallKey':'store','freeWithPurchase':{'typeref':'inGameItem','sku':'HAT'},"
                + "'paymentWallSlots':[{'displayPosition':1,"
                + "'merchandise':{'typeref':'bundle','sku':'BUNDLE','virtualCurrencyMerchandise':[{'sku':'COINS','amount':500}]},"
                + "'marketCatalogEntry':{'marketKind':'GOOGLE_PLAY','sku':'bundle_1'},'redemptionValue':{'COINS':5}}]}]}}},"
                + "{'typeref':'ping-receieved-event'}]}").replace('\'', '"');
        SoftTransmissionEnvelope envelope = gson.fromJson(reply, SoftTransmissionEnvelope.class);
        assertEquals(new Date(1714557600000L), envelope.getTimestampTransmission());
        assertSame(PingReceivedEventBuilder.class, envelope.getMessages().get(1).getClass());
        InstallNewPaymentWallsBuilder builder = (InstallNewPaymentWallsBuilder) envelope.getMessages().get(0);

        String json = gson.toJson(builder.build(), SRMessage.class);
        InstallNewPaymentWallsCommand command = (InstallNewPaymentWallsCommand) gson.fromJson(json, SRMessage.class);
        assertEquals(new MessageId("m1"), command.getId());
        assertEquals(new Date(1714557599500L), command.getHeader().getReceivedAtUtc());
        assertEquals("r1", command.getHeader().getTransmissionInfo().getRequestId());
        PaymentWallPackage paymentWallPackage = command.getPayload().get("pk");
        assertEquals(new PaymentWallTimeWindowCondition("08:00", "20:00", true), paymentWallPackage.getConditions().iterator().next());
        PaymentWallSlot slot = paymentWallPackage.getPaymentWalls().iterator().next().getSlotWithSku("bundle_1");
        assertEquals(new BigDecimal(5), slot.getRedemptionValue().get(new ReferenceCode("COINS")));
        assertEquals(new BigDecimal(500), ((BundleMerchandise) slot.getMerchandise()).getVirtualCurrencyMerchandise().get(0).getAmount());
        assertTrue(json.contains("\"typeref\": \"inGameItem\""));
        assertEquals(gson.toJson(builder.build().getPayload()), gson.toJson(command.getPayload()));
    }

    @Test
    public void timeZonesTravelAsTheirId() {
        TimeZone paris = TimeZone.getTimeZone("Europe/Paris");
        assertEquals("\"Europe/Paris\"", gson.toJson(paris, TimeZone.class));
        assertEquals(paris, gson.fromJson("\"Europe/Paris\"", TimeZone.class));
    }
}
