package unnamed;

import com.google.gson.JsonElement;

/**
 * One value of a parsed JSON tree.
 */
public class JsonItem {
    private final JsonElement element;

    JsonItem(JsonElement element) {
        this.element = element;
    }

    public JsonObjectNode asObject() {
        return new JsonObjectNode(element.getAsJsonObject());
    }

    public JsonArrayNode asArray() {
        return new JsonArrayNode(element.getAsJsonArray());
    }

    public long asLong() {
        return element.getAsLong();
    }

    public int asInt() {
        return element.getAsInt();
    }

    public String asString() {
        return element.getAsString();
    }
}
