/*
 * Supplies Gson with ArrayAdapter for List values. For a parameterized List it builds one from the
 * element class, and for any other type it returns null, which tells Gson to use its other
 * adapters.
 */
package hu.sytalin.jogtarmobil.bl;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.util.List;

public class ArrayAdapterFactory implements TypeAdapterFactory {

    @Override
    @SuppressWarnings({"unchecked", "TryWithIdenticalCatches"})
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        ArrayAdapter arrayAdapter = null;
        try {
            // returns our customized type adapter if the type is a List (collection)
            if (type.getRawType() == List.class) {
                // A raw List, or an element type that is not a plain class such as List<List<X>>,
                // fails a cast here; the exception is printed and null is returned.
                arrayAdapter = new ArrayAdapter(
                        (Class) ((ParameterizedType) type.getType())
                                .getActualTypeArguments()[0]);
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return arrayAdapter;
    }

}
