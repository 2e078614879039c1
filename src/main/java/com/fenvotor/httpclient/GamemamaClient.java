/*
 * Wraps remote player and leaderboard HTTP endpoints: each method checks its required arguments,
 * builds a URL from baseUrl, calls OkHttpUtils and turns the JSON reply into entities with one
 * shared Gson. Reads go out as plain GETs with query parameters, while the two write calls post a
 * JSON body through postWithSign, which adds a signature keyed by appSecretKey. Failures inside
 * each try are printed and rethrown as GamemamaException with the original message, though getById
 * and getByOpenId wrap only IOException. A reply with no body reaches Gson as null, so callers may
 * get null back.
 */
package com.fenvotor.httpclient;

import com.fenvotor.entity.GamePlayer;
import com.fenvotor.entity.GameSettlementRecord;
import com.fenvotor.entity.request.ConfirmLeaderboardSettlementRecordsRequest;
import com.fenvotor.entity.request.GetLeaderboardRequest;
import com.fenvotor.entity.request.GetLeaderboardSettlementRecordsRequest;
import com.fenvotor.entity.response.GetLeaderboardResponse;
import com.fenvotor.excption.GamemamaException;
import com.fenvotor.util.OkHttpUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import okhttp3.HttpUrl;

import java.io.IOException;
import java.util.List;
import java.util.Objects;

/**
 * provide client to invoke gamemama api for save player data
 */
public class GamemamaClient {

    /**
     * Gson instances are thread-safe, so one instance serves every request and reply of this
     * client.
     */
    private final Gson gson = new Gson();

    private final String baseUrl;
    /**
     * Used only to sign POST bodies; the GET calls send no signature.
     */
    private final String appSecretKey;


    public GamemamaClient(String baseUrl, String appSecretKey) {
        this.baseUrl = baseUrl;
        this.appSecretKey = appSecretKey;
    }

    public List<GameSettlementRecord> confirmLeaderboardSettlementRecords(ConfirmLeaderboardSettlementRecordsRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        // Built by plain concatenation, unlike the other methods, so a malformed baseUrl fails
        // only inside the try, where it gets wrapped.
        String url = baseUrl + "/api/Rank/ConfirmLeaderboardSettlementRecords";
        try {
            String jsonStr = OkHttpUtils.postWithSign(url, gson.toJson(request), appSecretKey);
            // The anonymous TypeToken keeps the full List<GameSettlementRecord> type so Gson
            // builds record objects instead of generic maps; a null or empty reply yields null.
            return gson.fromJson(jsonStr, new TypeToken<List<GameSettlementRecord>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new GamemamaException("confirmLeaderboardSettlementRecords error,message=" + e.getMessage());
        }
    }

    public GamePlayer getById(String appId, String id, String props) {

        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is null");
        }

        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("id is null");
        }

        final HttpUrl httpUrl = HttpUrl.parse(baseUrl + "/api/Players/GetById");
        // HttpUrl.parse returns null when the joined text is not a valid http or https URL; this
        // turns that into a NullPointerException thrown before the try, so it is not wrapped.
        Objects.requireNonNull(httpUrl);
        // props is added as given; a null props still appears in the query as a bare name with no
        // value.
        final HttpUrl url = httpUrl.newBuilder().addQueryParameter("appId", appId).addQueryParameter("uid", id)
                .addQueryParameter("props", props).build();


        try {
            String jsonStr = OkHttpUtils.get(url.toString());
            return gson.fromJson(jsonStr, GamePlayer.class);
        } catch (IOException e) {
            e.printStackTrace();
            throw new GamemamaException("getById error,message=" + e.getMessage());
        }
    }

    public GamePlayer getByOpenId(String appId, String provider, String openId, String props) {

        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is null");
        }

        if (provider == null || provider.isEmpty()) {
            throw new IllegalArgumentException("provider is null");
        }

        if (openId == null || openId.isEmpty()) {
            throw new IllegalArgumentException("openId is null");
        }

        final HttpUrl httpUrl = HttpUrl.parse(baseUrl + "/api/Players/GetByOpenId");
        Objects.requireNonNull(httpUrl);
        final HttpUrl url = httpUrl.newBuilder()
                .addQueryParameter("appId", appId)
                .addQueryParameter("provider", provider)
                .addQueryParameter("openId", openId)
                .addQueryParameter("props", props)
                .build();


        try {
            String jsonStr = OkHttpUtils.get(url.toString());
            return gson.fromJson(jsonStr, GamePlayer.class);
        } catch (IOException e) {
            e.printStackTrace();
            throw new GamemamaException("getByOpenId error,message=" + e.getMessage());
        }
    }

    public GetLeaderboardResponse getLeaderboard(GetLeaderboardRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        final HttpUrl httpUrl = HttpUrl.parse(baseUrl + "/api/Rank/GetLeaderboard");
        Objects.requireNonNull(httpUrl);
        // Page and Size are always sent; Timestamp and Location below are added only when set.
        final HttpUrl.Builder builder = httpUrl.newBuilder()
                .addQueryParameter("AppId", request.getAppId())
                .addQueryParameter("LeaderboardCode", request.getLeaderboardCode())
                .addQueryParameter("Page", request.getPage() + "")
                .addQueryParameter("Size", request.getSize() + "");

        // Null, 0 and negative timestamps all produce the same request, with no Timestamp
        // parameter.
        if (request.getTimestamp() != null && request.getTimestamp() > 0)
            builder.addQueryParameter("Timestamp", request.getTimestamp() + "");

        if (request.getLocation() != null && !request.getLocation().isEmpty())
            builder.addQueryParameter("Location", request.getLocation());

        final HttpUrl url = builder.build();
        try {
            String jsonStr = OkHttpUtils.get(url.toString());
            return gson.fromJson(jsonStr, GetLeaderboardResponse.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GamemamaException("getLeaderboard error,message=" + e.getMessage());
        }

    }

    public List<GameSettlementRecord> getLeaderboardSettlementRecords(GetLeaderboardSettlementRecordsRequest request) {
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }

        final HttpUrl httpUrl = HttpUrl.parse(baseUrl + "/api/Rank/GetLeaderboardSettlementRecords");
        Objects.requireNonNull(httpUrl);
        // Unlike getById, neither AppId nor PlayerId is checked before the call.
        final HttpUrl url = httpUrl.newBuilder()
                .addQueryParameter("AppId", request.getAppId())
                .addQueryParameter("PlayerId", request.getPlayerId())
                .build();

        try {
            String jsonStr = OkHttpUtils.get(url.toString());
            return gson.fromJson(jsonStr, new TypeToken<List<GameSettlementRecord>>() {
            });
        } catch (Exception e) {
            e.printStackTrace();
            throw new GamemamaException("getLeaderboardSettlementRecords error,message=" + e.getMessage());
        }
    }

    public GamePlayer savePlayer(String appId, String uid, GamePlayer player) {

        if (appId == null || appId.isEmpty()) {
            throw new IllegalArgumentException("appId is null");
        }

        if (uid == null || uid.isEmpty()) {
            throw new IllegalArgumentException("uid is null");
        }
        // player is not checked: Gson writes a null player as the text null, and by default drops
        // null fields, so only the player's set fields are posted.
        String playerJson = gson.toJson(player);

        final HttpUrl httpUrl = HttpUrl.parse(baseUrl + "/api/Players/SaveV2");
        Objects.requireNonNull(httpUrl);
        // The lowercase appid and uid become part of the path and query that OkHttpUtils signs, so
        // changing these parameters also changes the signature input.
        String url = httpUrl.newBuilder().addQueryParameter("appid", appId).addQueryParameter("uid", uid)
                .build().toString();
        try {
            String jsonStr = OkHttpUtils.postWithSign(url, playerJson, appSecretKey);
            return gson.fromJson(jsonStr, GamePlayer.class);
        } catch (Exception e) {
            e.printStackTrace();
            throw new GamemamaException("savePlayer error,message=" + e.getMessage());
        }
    }
}
