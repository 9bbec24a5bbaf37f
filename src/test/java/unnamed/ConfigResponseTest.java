/*
 * Builds a config reply as JSON by hand, parses it with Gson into ConfigResponse, and checks that
 * each product-line parser reads only its own key. Each config sits in the item as a JSON string,
 * so the parse methods decode that text a second time. Absent keys and fields come back as zero or
 * null rather than failing.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;

import unnamed.ConfigResponse.LogConfigGroup.LogConfigItem;
import unnamed.ConfigResponse.LogConfigGroup.LogConfigItem.TrackConfig;

public class ConfigResponseTest {
    /**
     * Key order matches the order of the parsers in the first test, so index i holds line i + 1.
     */
    private static final String[] CONFIG_NAMES = {"ZCYAndroidLogConfig", "SupplierAndroidLogConfig",
            "FoodAndroidLogConfig", "IntegrationAndroidLogConfig", "ReimburseAndroidLogConfig"};

    /** A product line's config text; its repeatTime tells which line it is. */
    private static String config(int line) {
        return "{\"repeatTime\":" + (1000L * line) + ",\"numToTrack\":" + line + ",\"pageSize\":" + (10 * line)
                + ",\"changedTrack\":{\"type\":[{\"name\":\"click\",\"priority\":1},{\"name\":\"click\",\"priority\":2}],"
                + "\"position\":[{\"name\":\"top\",\"priority\":3}],\"priority\":[{\"name\":" + line + ",\"priority\":4}]}}";
    }

    /** The server's reply holding one item with the given configs, in CONFIG_NAMES order; null leaves one out. */
    private static LogConfigItem item(String... configs) {
        JsonObject item = new JsonObject();
        for (int i = 0; i < configs.length; i++) {
            if (configs[i] != null) {
                // addProperty stores the config as a string, not as a nested object.
                item.addProperty(CONFIG_NAMES[i], configs[i]);
            }
        }
        JsonArray valueList = new JsonArray();
        valueList.add(item);
        JsonObject group = new JsonObject();
        group.addProperty("group", "log");
        group.add("valueList", valueList);
        JsonArray result = new JsonArray();
        result.add(group);
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 200);
        reply.addProperty("message", "ok");
        reply.addProperty("success", true);
        reply.add("result", result);
        ConfigResponse response = new Gson().fromJson(reply.toString(), ConfigResponse.class);
        // Takes the first group and its first value item.
        return response.getResult().get(0).getValueList().get(0);
    }

    @Test
    public void eachParserReadsItsOwnProductLine() {
        LogConfigItem item = item(config(1), config(2), config(3), config(4), config(5));
        TrackConfig[] tracks = {item.parsePlatformTrack(), item.parseSupplierTrack(), item.parseFoodTrack(),
                item.parseIntegrationTrack(), item.parseReimburseTrack()};
        // Distinct numbers for each line catch a parser that reads another line's key.
        for (int line = 1; line <= tracks.length; line++) {
            TrackConfig track = tracks[line - 1];
            assertEquals(1000L * line, track.getRepeatTime());
            assertEquals(line, track.getNumToTrack());
            assertEquals(10 * line, track.getPageSize());
            assertEquals(line, track.getChangedTrack().getPriority().get(0).getId());
        }
        TrackConfig.ChangedTrack changed = tracks[0].getChangedTrack();
        // Both click entries survive, so duplicate names are kept in order with their own
        // priorities.
        assertEquals(2, changed.getType().size());
        assertEquals("click", changed.getType().get(1).getName());
        assertEquals(2, changed.getType().get(1).getPriority());
        assertEquals("top", changed.getPosition().get(0).getName());
        assertEquals(3, changed.getPosition().get(0).getPriority());
        assertEquals(4, changed.getPriority().get(0).getPriority());
    }

    @Test
    public void leftOutKeysStayEmpty() {
        // Gives only repeatTime and an empty position list.
        String partial = "{\"repeatTime\":5,\"changedTrack\":{\"position\":[]}}";
        // The null leaves the reimburse key out altogether.
        LogConfigItem item = item(partial, partial, partial, partial, null);
        TrackConfig track = item.parseSupplierTrack();
        assertEquals(5, track.getRepeatTime());
        // A missing number reads as 0, a missing list as null, and an empty list as empty.
        assertEquals(0, track.getPageSize());
        assertEquals(0, track.getChangedTrack().getPosition().size());
        assertNull(track.getChangedTrack().getType());
        assertNull(track.getChangedTrack().getPriority());

        TrackConfig reimburse = item.parseReimburseTrack();
        // With its key absent, the parser still returns a TrackConfig, with zeros and a null
        // changedTrack.
        assertEquals(0, reimburse.getRepeatTime());
        assertNull(reimburse.getChangedTrack());
    }
}
