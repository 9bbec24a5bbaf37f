package unnamed;

import com.google.gson.JsonObject;

public class JsonObjectNode {
    private final JsonObject object;

    JsonObjectNode(JsonObject object) {
        this.object = object;
    }

    public boolean has(String key) {
        return object.has(key);
    }

    public JsonItem get(String key) {
        return new JsonItem(object.get(key));
    }
}
