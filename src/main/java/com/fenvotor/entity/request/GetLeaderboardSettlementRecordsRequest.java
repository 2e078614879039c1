package com.fenvotor.entity.request;

/**
 * Query of the settlement records a player has not confirmed yet.
 */
public class GetLeaderboardSettlementRecordsRequest {

    private final String appId;
    private final String playerId;

    public GetLeaderboardSettlementRecordsRequest(String appId, String playerId) {
        this.appId = appId;
        this.playerId = playerId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPlayerId() {
        return playerId;
    }
}
