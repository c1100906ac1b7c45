/*
 * Sends one message as a UTF-8 JSON POST to a server path and feeds every message in the JSON
 * reply back into the EventSink. The constructor prepares one OkHttpClient with a cookie store and
 * a TLS socket factory. postToPath builds the URL, post serializes and parses, and sendRequest
 * performs the exchange. IOExceptions become MessageSendException, which OutgoingMessageSender
 * treats as retryable; serialization, parsing and non-200 failures surface as plain
 * RuntimeException.
 */
package com.dormevo;

import com.dormevo.messages.SRMessage;
import com.dormevo.messages.SRMessageBuilder;
import com.dormevo.messages.SoftTransmissionEnvelope;
import com.dormevo.messages.handler.NoopHandler;
import com.dormevo.messages.helpers.GsonMapper;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.squareup.okhttp.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;

/**
 * Posts a message over HTTP and expects a response envelope in the HTTP return.
 * The messages in the response are placed back in the dispatcher.
 */
public abstract class HttpPostingHandler extends NoopHandler {
  private static final Logger log = LoggerFactory.getLogger();

  private final EventSink dispatcher;
  private final String serverBaseUrl;
  private final OkHttpClient httpClient;

  public HttpPostingHandler(EventSink dispatcher, String serverBaseUrl) {
    this.dispatcher = dispatcher;
    this.serverBaseUrl = serverBaseUrl;
    this.httpClient = new OkHttpClient();
    // Cookies set by the server are kept here and sent on later posts, since every request from
    // this instance reuses httpClient.
    CookieManager manager = new CookieManager();
    manager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    httpClient.setCookieHandler(manager);

    try {
      SSLContext ctx = SSLContext.getInstance("TLS");
      ctx.init(null, null, null);
      httpClient.setSslSocketFactory(ctx.getSocketFactory());
    } catch (GeneralSecurityException e) {
      // Without TLS no secured connection can be made.
      throw new RuntimeException("No TSL");
    }
  }

  final <T extends SRMessage<?>> void postToPath(T message, String servicePath) {
    try {
      post(message, new URL(serverBaseUrl + servicePath));
    } catch (MalformedURLException e) {
      log.write("MalformedURLException: serverBaseUrl='" + serverBaseUrl + "', servicePath='" + servicePath + "'", e);
    }
  }

  private <T extends SRMessage<?>> void post(T message, URL serviceURL) {
    // Convert message to JSON.
    final byte[] rq;
    try {
      rq = GsonMapper.getInstance().toJson(message, SRMessage.class).getBytes(Charset.forName("UTF-8"));
    } catch (JsonIOException e) {
      log.write("Serialization JsonIOException message=" + message, e);
      throw new RuntimeException("Serialization JsonIOException message=" + message, e);
    }

    final byte[] rs;
    try {
      rs = sendRequest(serviceURL, rq);
    } catch (IOException e) {
      // Only an IOException from the exchange is mapped to MessageSendException, the type
      // OutgoingMessageSender leaves queued for retry.
      throw new MessageSendException("IOException sending message: URL=" + serviceURL + " message=" + message.getClass().getSimpleName());
    }

    // Convert return and dispatch.
    SoftTransmissionEnvelope result = null;
    InputStreamReader reader = null;
    // JsonSyntaxException and JsonIOException extend JsonParseException, so they must be caught
    // before it, or the compiler rejects their catch blocks as unreachable.
    try {
      reader = new InputStreamReader(new ByteArrayInputStream(rs));
      // Gson returns null for an empty body, which the later null check turns into dispatching
      // nothing.
      result = GsonMapper.getInstance().fromJson(reader, SoftTransmissionEnvelope.class);
    } catch (JsonSyntaxException e) {
      log.write("Deserialization JsonSyntaxException rs=" + rs, e);
      throw new RuntimeException("Deserialization JsonSyntaxException rs=" + rs, e);
    } catch (JsonIOException e) {
      log.write("Deserialization JsonIOException rs=" + rs, e);
      throw new RuntimeException("Deserialization JsonIOException rs=" + rs, e);
    } catch (JsonParseException e) {
      log.write("Deserialization JsonParseException rs=" + rs, e);
      throw new RuntimeException("Deserialization JsonParseException rs=" + rs, e);
    }

    if (result != null) {
      // Messages are dispatched in envelope order; if dispatch throws, the rest are skipped.
      for (SRMessageBuilder builtMessage : result.getMessages()) {
        dispatcher.dispatch(builtMessage);
      }
    }
  }

  private byte[] sendRequest(URL serviceURL, byte[] rq) throws IOException {
    HttpURLConnection connection = httpClient.open(serviceURL);
    InputStream inputStream = null;
    OutputStream outputStream = null;
    try {
      // Send.
      connection.setRequestMethod("POST");
      connection.setRequestProperty("Accept", "application/vnd.dormevo.api+json; minVersion=1.0.0; maxVersion=1.0.0");
      outputStream = connection.getOutputStream();
      outputStream.write(rq);
      // The body must be fully written and closed before getResponseCode, which completes the
      // request.
      outputStream.close();

      // A non-200 status raises a plain RuntimeException rather than an IOException, so post does
      // not convert it, and OutgoingMessageSender drops the message instead of retrying.
      if (connection.getResponseCode() != 200) {
        String errorMessage = "Unexpected HTTP response: " + connection.getResponseCode() + " " + connection.getResponseMessage();
        throw new RuntimeException(errorMessage);
      }

      // Receive.
      inputStream = connection.getInputStream();
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // Reads one byte per call until read returns -1, holding the whole body in memory.
      for (int i = inputStream.read(); i != -1; i = inputStream.read()) {
        buffer.write(i);
      }
      return buffer.toByteArray();

    } finally {
      if (outputStream != null) {
        outputStream.close();
      }
      if (inputStream != null) {
        inputStream.close();
      }
    }
  }
}
