/*
 * Sends HTTP GET and POST requests through one shared OkHttpClient and returns each reply body as
 * text. The client is built once in a static block with 20-second connect and read timeouts and
 * TLS set up from the platform's default trust managers. postWithSign adds a Sign header: an
 * HMAC-SHA256 over the request path, query and a whitespace-stripped, BytesHelper-processed copy
 * of the JSON body, keyed by the app secret and written as lowercase hex. Each call throws
 * IOException for a non-2xx status and returns null when the response has no body.
 */
package com.fenvotor.util;

import com.fenvotor.excption.GamemamaException;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import t7.BytesHelper;

public class OkHttpUtils {

    public static final String SIGN = "Sign";

    /**
     * Shared by all calls so connections are pooled; OkHttpClient is built to be reused this way.
     */
    private static final OkHttpClient CLIENT;

    static {
        final TrustManager[] trustManagers;
        // Create an ssl socket factory backed by the platform's default trust managers
        final SSLSocketFactory sslSocketFactory;
        try {
            trustManagers = buildTrustManagers();
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustManagers, new SecureRandom());
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // GamemamaException is unchecked, so it escapes the static block and loading the class
            // fails; later uses of OkHttpUtils then fail too.
            throw new GamemamaException(e);
        }

        // The cast requires the first default trust manager to be an X509TrustManager, which
        // OkHttp needs alongside the socket factory.
        CLIENT = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .sslSocketFactory(sslSocketFactory, (X509TrustManager) trustManagers[0]).build();
    }

    private OkHttpUtils() {
        // Throws even when called through reflection, so the class stays a holder of static
        // methods only.
        throw new IllegalStateException("OkHttpUtils class");
    }

    /**
     * All whitespace is removed before signing, including any inside JSON string values, while the
     * posted body keeps it, so the signed text differs from the body whenever json has spaces or
     * line breaks.
     */
    private static Request addSignHeader(Request request, String payloadString, String appSecretKey) throws InvalidKeyException, NoSuchAlgorithmException {
        //去空格换行等
        payloadString = payloadString.replaceAll("\\s+", "");
        //请求参数处理
        final byte[] bytes = BytesHelper.process(payloadString.getBytes(StandardCharsets.UTF_8));
        // The bytes returned by BytesHelper.process are read back as UTF-8, and that string is
        // what gets hashed.
        payloadString = new String(bytes, StandardCharsets.UTF_8);
        //请求地址 format :  uri-(pathAndQuery or relativeURI)
        String queryString = request.url().uri().getQuery();
        // getQuery returns the decoded query. With no query the bare path is signed, as in
        // /api/Rank/ConfirmLeaderboardSettlementRecords, while a save is signed as
        // /api/Players/SaveV2?appid=a&uid=u.
        queryString = queryString == null || queryString.isEmpty() ? "" : "?" + queryString;
        String pathAndQuery = request.url().uri().getPath() + queryString;
        //签名加密处理
        final String dataToSign = pathAndQuery + payloadString;

        //HMACSHA256加密
        final byte[] keyBytes = appSecretKey.getBytes(StandardCharsets.UTF_8);
        final SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "HmacSHA256");
        // A new Mac is made on each call because Mac objects hold state and are not thread-safe.
        final Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(secretKey);

        // An HMAC-SHA256 is 32 bytes, which toHexString turns into 64 characters.
        final byte[] rawHMac = mac.doFinal(dataToSign.getBytes(StandardCharsets.UTF_8));
        //得到最终签名
        final String sign = toHexString(rawHMac).replace("-", "").toLowerCase();
        //append 新的sign header
        return request.newBuilder().addHeader(SIGN, sign).build();
    }

    private static TrustManager[] buildTrustManagers() throws NoSuchAlgorithmException, KeyStoreException {
        final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null KeyStore makes the factory use the platform's default trusted certificates.
        factory.init((KeyStore) null);
        return factory.getTrustManagers();
    }

    public static String get(String url) throws IOException {
        Request request = new Request.Builder()
                .url(url)
                .build();

        try (Response response = CLIENT.newCall(request).execute()) {
            // isSuccessful covers codes 200 to 299; any other status becomes an IOException
            // carrying the response description, and try-with-resources closes the response in
            // both cases.
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

            if (response.body() != null) {
                // The body is read in full while the response is still open, because it cannot be
                // read after close.
                return response.body().string();
            }
        }
        return null;
    }

    public static String post(String url, String json) throws IOException {
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            if (response.body() != null) {
                return response.body().string();
            }
        }
        return null;
    }

    /**
     * Signs json but sends it unmodified; a failure while computing the signature throws before
     * any network call.
     */
    public static String postWithSign(String url, String json, String appSecretKey) throws IOException, InvalidKeyException, NoSuchAlgorithmException {

        RequestBody body = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        //add request sign
        request = addSignHeader(request, json, appSecretKey);
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);
            if (response.body() != null) {
                return response.body().string();
            }
        }
        return null;
    }

    private static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 255 turns a signed byte into 0 to 255, so -1 prints as FF rather than as a
            // negative value; %02X pads to two digits, so 10 prints as 0A.
            sb.append(String.format("%02X", b & 255));
        }

        return sb.toString();
    }
}
