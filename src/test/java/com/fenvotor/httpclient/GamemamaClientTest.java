/*
 * Runs GamemamaClient against a LeaderboardServer started fresh for each test with the same
 * secret, so every request is signed with a key the server accepts. save builds a player with one
 * auth, a weekly score and two properties, and stores it through savePlayer. The tests read
 * players back, page the weekly board, settle it on the server, and confirm the settlement
 * records. They also check that a wrong secret or an unknown player ends in GamemamaException.
 */
package com.fenvotor.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fenvotor.entity.GamePlayer;
import com.fenvotor.entity.GameSettlementRecord;
import com.fenvotor.entity.request.ConfirmLeaderboardSettlementRecordsRequest;
import com.fenvotor.entity.request.GetLeaderboardRequest;
import com.fenvotor.entity.request.GetLeaderboardSettlementRecordsRequest;
import com.fenvotor.entity.response.GetLeaderboardResponse;
import com.fenvotor.excption.GamemamaException;
import com.fenvotor.server.LeaderboardServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.List;
import java.util.Map;

/** The leaderboard client against the stand-in server on 127.0.0.1. */
public class GamemamaClientTest {

    /**
     * The client and the server share this value, and signatures only match when both use it.
     */
    private static final String SECRET = "app-secret";

    private LeaderboardServer server;
    private GamemamaClient client;

    @Before
    public void start() throws Exception {
        // Created before each test and closed after it, so no player data carries over between
        // tests.
        server = new LeaderboardServer(SECRET);
        client = new GamemamaClient(server.baseUrl(), SECRET);
    }

    @After
    public void stop() {
        server.close();
    }

    private GamePlayer save(String uid, String name, String weeklyScore) {
        GamePlayer player = new GamePlayer();
        player.setName(name);
        // The open id is "g-" plus the uid, which getByOpenId later looks up under the "google"
        // provider.
        player.setAuths(Map.of("google", "g-" + uid));
        // Scores go in as strings in the ranks map, and the board later returns them as numbers.
        player.setRanks(Map.of("weekly", weeklyScore));
        player.setProperties(Map.of("coins", 5, "level", 2));
        return client.savePlayer("app1", uid, player);
    }

    @Test
    public void savesPlayersPagesTheBoardAndConfirmsSettlements() {
        // The name's space is stripped from the signed text on both sides.
        GamePlayer saved = save("u1", "Ann Lee", "300");
        assertEquals("u1", saved.getId());
        // A first save gives version 1.
        assertEquals(Integer.valueOf(1), saved.getVersion());
        assertEquals("Ann Lee", client.getById("app1", "u1", null).getName());
        GamePlayer byOpenId = client.getByOpenId("app1", "google", "g-u1", "coins");
        assertEquals("u1", byOpenId.getId());
        // Only the property named in the call comes back, and the integer 5 reads back as 5.0.
        assertEquals(Map.of("coins", 5.0), byOpenId.getProperties());

        save("u2", "Bo", "500");
        save("u3", "Cy", "100");
        // Page 1 of size 2 ranks by weekly score, highest first: u2 with 500, then u1 with 300; u3
        // with 100 falls to page 2 as rank 3.
        GetLeaderboardResponse first = client.getLeaderboard(new GetLeaderboardRequest("app1", "weekly", 1, 2));
        assertEquals(3, first.getTotal());
        assertEquals(List.of("u2", "u1"), List.of(first.getEntries().get(0).getPlayerId(), first.getEntries().get(1).getPlayerId()));
        GetLeaderboardResponse second = client.getLeaderboard(new GetLeaderboardRequest("app1", "weekly", 2, 2));
        assertEquals(1, second.getEntries().size());
        assertEquals(3, second.getEntries().get(0).getRank());
        assertEquals(100, second.getEntries().get(0).getScore());

        // settle returns the settlement time, and a request carrying that timestamp reads the
        // board as it stood then.
        long settledAt = server.settle("app1", "weekly");
        // Raising u3 to 900 after settling puts u3 first on the live board, while the settled
        // board still has u2 first.
        save("u3", "Cy", "900");
        GetLeaderboardRequest settled = new GetLeaderboardRequest("app1", "weekly", 1, 1);
        settled.setTimestamp(settledAt);
        assertEquals("u2", client.getLeaderboard(settled).getEntries().get(0).getPlayerId());
        assertEquals("u3", client.getLeaderboard(new GetLeaderboardRequest("app1", "weekly", 1, 1)).getEntries().get(0).getPlayerId());

        GetLeaderboardSettlementRecordsRequest ofU1 = new GetLeaderboardSettlementRecordsRequest("app1", "u1");
        List<GameSettlementRecord> open = client.getLeaderboardSettlementRecords(ofU1);
        // u1 has one open record, holding the rank 2 and the score 300 it had at settlement.
        assertEquals(1, open.size());
        assertEquals(2, open.get(0).getRank());
        assertEquals(300, open.get(0).getScore());
        List<GameSettlementRecord> confirmed = client.confirmLeaderboardSettlementRecords(
                new ConfirmLeaderboardSettlementRecordsRequest("app1", "u1", List.of(open.get(0).getId())));
        assertEquals(open.get(0).getId(), confirmed.get(0).getId());
        assertTrue(confirmed.get(0).isConfirmed());
        // Once confirmed, the record no longer appears among u1's open records.
        assertTrue(client.getLeaderboardSettlementRecords(ofU1).isEmpty());
    }

    @Test
    public void aUidWithAHashIsSavedAsItIs() {
        // The uid keeps its "#7" whole, so a lookup of "Ann" alone finds no player.
        GamePlayer saved = save("Ann#7", "Ann", "300");
        assertEquals("Ann#7", saved.getId());
        assertEquals("Ann", client.getById("app1", "Ann#7", null).getName());
        assertThrows(GamemamaException.class, () -> client.getById("app1", "Ann", null));
    }

    @Test
    public void wrongSecretAndMissingPlayerThrowGamemamaException() {
        GamemamaClient wrongSecret = new GamemamaClient(server.baseUrl(), "other-secret");
        assertThrows(GamemamaException.class, () -> wrongSecret.savePlayer("app1", "u9", new GamePlayer()));
        // Even an empty id list is refused when the request is signed with the wrong secret.
        assertThrows(GamemamaException.class, () -> wrongSecret.confirmLeaderboardSettlementRecords(
                new ConfirmLeaderboardSettlementRecordsRequest("app1", "u9", List.of())));
        // The rejected save stored nothing.
        assertThrows(GamemamaException.class, () -> client.getById("app1", "u9", null));
        assertThrows(GamemamaException.class, () -> client.getByOpenId("app1", "google", "g-u9", null));
    }
}
