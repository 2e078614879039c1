/*
 * Query body with four fixed fields and two optional ones that are set after construction;
 * timestamp and location stay null unless their setters run.
 */
package com.fenvotor.entity.request;

/**
 * Query of one page of a leaderboard. Page numbers start at 1. A positive timestamp asks for the
 * board as it was settled at that time; a location limits the board to players of that location.
 */
public class GetLeaderboardRequest {

    private final String appId;
    private final String leaderboardCode;
    private final int page;
    private final int size;
    /**
     * Boxed, so it can be null when no settlement time is wanted.
     */
    private Long timestamp;
    private String location;

    /**
     * The constructor does not check page or size, so a page below 1 or a size of 0 is sent as
     * given.
     */
    public GetLeaderboardRequest(String appId, String leaderboardCode, int page, int size) {
        this.appId = appId;
        this.leaderboardCode = leaderboardCode;
        this.page = page;
        this.size = size;
    }

    public String getAppId() {
        return appId;
    }

    public String getLeaderboardCode() {
        return leaderboardCode;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getLocation() {
        return location;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
