package hu.sytalin.jogtarmobil.bl;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a List from a JSON array, or from a lone value as a one-element list, since the XML-shaped
 * answers send a single child as an object. JSON null reads as null. Writes a plain array.
 */
public class ArrayAdapter<T> extends TypeAdapter<List<T>> {

    /**
     * Element adapters come from here; it registers ArrayAdapterFactory itself, so lists nested in
     * the elements are read the same way.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapterFactory(new ArrayAdapterFactory()).create();

    private final Class<T> adapterclass;

    public ArrayAdapter(Class<T> adapterclass) {
        this.adapterclass = adapterclass;
    }

    @Override
    public List<T> read(JsonReader reader) throws IOException {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull();
            return null;
        }

        TypeAdapter<T> adapter = gson.getAdapter(adapterclass);
        List<T> list = new ArrayList<>();
        if (reader.peek() == JsonToken.BEGIN_ARRAY) {
            reader.beginArray();
            while (reader.hasNext()) {
                list.add(adapter.read(reader));
            }
            reader.endArray();
        } else {
            list.add(adapter.read(reader));
        }
        return list;
    }

    @Override
    public void write(JsonWriter writer, List<T> list) throws IOException {
        if (list == null) {
            writer.nullValue();
            return;
        }

        TypeAdapter<T> adapter = gson.getAdapter(adapterclass);
        writer.beginArray();
        for (T item : list) {
            adapter.write(writer, item);
        }
        writer.endArray();
    }
}
