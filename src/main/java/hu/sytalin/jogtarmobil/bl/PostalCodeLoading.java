/*
 * Loads the bundled postal-code list in the background. doInBackground opens the raw resource
 * R.raw.ir, reads it as UTF-8 and parses a JSON array into PostalCode objects with Gson.
 * onPostExecute then appends the result, on the main thread, to the list given to the constructor,
 * so the caller's list stays unchanged until the task finishes.
 */
package hu.sytalin.jogtarmobil.bl;

import android.content.res.Resources;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import hu.sytalin.jogtarmobil.App;
import hu.sytalin.jogtarmobil.R;
import hu.sytalin.jogtarmobil.bo.PostalCode;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.List;

public class PostalCodeLoading extends AsyncTask<Void, Void, List<PostalCode>> {

    private final List<PostalCode> postalCodes;

    public PostalCodeLoading(List<PostalCode> postalCodes) {
        this.postalCodes = postalCodes;
    }

    @Override
    protected void onPostExecute(List<PostalCode> codes) {
        postalCodes.addAll(codes);
    }

    @Override
    protected List<PostalCode> doInBackground(Void... params) throws Resources.NotFoundException, JsonSyntaxException, JsonIOException {
        InputStream is = App.getContext().getResources().openRawResource(R.raw.ir);
        Reader reader = new BufferedReader(new InputStreamReader(is, Charset.forName("UTF-8")));

        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic element type that List.class would lose, so
        // Gson builds PostalCode objects. This plain Gson has no ArrayAdapterFactory, so the list
        // gets Gson's default List handling.
        Type listType = new TypeToken<List<PostalCode>>() {}.getType();
        return gson.fromJson(reader, listType);
    }
}
