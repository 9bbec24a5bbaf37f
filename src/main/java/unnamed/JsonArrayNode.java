package unnamed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

public class JsonArrayNode implements Iterable<JsonItem> {
    private final JsonArray array;

    JsonArrayNode(JsonArray array) {
        this.array = array;
    }

    @Override
    public Iterator<JsonItem> iterator() {
        final Iterator<JsonElement> elements = array.iterator();
        return new Iterator<JsonItem>() {
            @Override
            public boolean hasNext() {
                return elements.hasNext();
            }

            @Override
            public JsonItem next() {
                return new JsonItem(elements.next());
            }
        };
    }
}
