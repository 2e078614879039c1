/*
 * Read-only page of a board: page, size and total describe the paging, and entries holds the
 * players on this page.
 */
package com.fenvotor.entity.response;

import java.util.List;

/**
 * One page of a leaderboard, best score first; total counts the entries of the whole board.
 */
public class GetLeaderboardResponse {

    private String leaderboardCode;
    private int page;
    private int size;
    /**
     * Together with size this gives the page count; for example, total 45 with size 20 gives 3
     * pages (45/20, rounded up).
     */
    private int total;
    private List<Entry> entries;

    public String getLeaderboardCode() {
        return leaderboardCode;
    }

    public int getPage() {
        return page;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this response.
     */
    public List<Entry> getEntries() {
        return entries;
    }

    /**
     * A player's place on the board.
     */
    public static class Entry {

        private int rank;
        private String playerId;
        private String name;
        private String avatar;
        private long score;

        public int getRank() {
            return rank;
        }

        public String getPlayerId() {
            return playerId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public long getScore() {
            return score;
        }
    }
}
