package unnamed;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;

/**
 * Parses JSON text into a tree, or binds it to a class whose fields carry {@link JsonFieldName}.
 */
public class JsonTextParser {
    private static final Gson GSON = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
        @Override
        public String translateName(Field field) {
            JsonFieldName name = field.getAnnotation(JsonFieldName.class);
            return name != null ? name.value() : field.getName();
        }
    }).create();

    public JsonItem parse(String text) {
        return new JsonItem(JsonParser.parseString(text));
    }

    public <T> T fromJson(String text, Class<T> type) {
        return GSON.fromJson(text, type);
    }
}
