/*
 * A text source for a board title or row. LineAdapter turns each JSON primitive into an
 * AnimatedLine when Animation.parseDynamicAnimation recognizes it, and into a StaticLine
 * otherwise. It serializes any Line back through getRaw, so animated lines are written as their
 * source text rather than a frame.
 */
package ru.torvivel.tapboard.lines;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import ru.torvivel.commonlib.utility.Animation;

public interface Line {
    String getText();
    void tick();
    default String getRaw() {
        return getText();
    }

    LineAdapter ADAPTER = new LineAdapter();

    class LineAdapter implements JsonSerializer<Line>, JsonDeserializer<Line> {

        @Override
        public Line deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // Objects and arrays are rejected; numbers and booleans are primitives, so they are
            // accepted and read as strings.
            if(!json.isJsonPrimitive())
                throw new JsonParseException(json + " is not line object. Must be primitive");

            String raw = json.getAsString();
            return Animation.parseDynamicAnimation(raw).<Line>map(a -> new AnimatedLine(raw, a)).orElseGet(() -> new StaticLine(raw));
        }

        @Override
        public JsonElement serialize(Line src, Type typeOfSrc, JsonSerializationContext context) {
            return context.serialize(src.getRaw());
        }
    }
}
