/*
 * Immutable body with no getters, so its fields are read only through field access; recordIds are
 * GameSettlementRecord ids.
 */
package com.fenvotor.entity.request;

import java.util.List;

/**
 * Body of the signed confirm call: the player's settlement records, by id, that the game has
 * handed out.
 */
public class ConfirmLeaderboardSettlementRecordsRequest {

    private final String appId;
    private final String playerId;
    private final List<String> recordIds;

    public ConfirmLeaderboardSettlementRecordsRequest(String appId, String playerId, List<String> recordIds) {
        this.appId = appId;
        this.playerId = playerId;
        // Stores the list reference as given, so later changes to the caller's list show in the
        // request.
        this.recordIds = recordIds;
    }
}
