/*
 * Opens the app's prebuilt SQLite database through OrmLite, copying it from the app assets into
 * the files directory when no file exists there yet. getInstance lazily creates one shared helper,
 * and the DAOs get their connections and Dao objects from it. onCreate and onUpgrade do nothing,
 * because the tables arrive with the copied file instead of being created.
 */
package hu.sytalin.jogtarmobil.db.connector;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import hu.sytalin.jogtarmobil.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseConnector extends OrmLiteSqliteOpenHelper {

    public static final String TAG = DataBaseConnector.class.getName();

    /**
     * This is resolved when the class loads, so App.getContext() must already return a context by
     * then.
     */
    private static final String DATABASE_PATH = App.getContext().getFilesDir().getPath();
    private static final String DB_NAME = "jogtar.db";
    private static final String FULL_PATH = DATABASE_PATH + "/" + DB_NAME;
    private static final int DB_VERSION = 1;
    private static DataBaseConnector mInstance = null;

    public DataBaseConnector(Context context) {
        super(context, FULL_PATH, null, DB_VERSION);

        if (!isDatabaseExist()) {
            // A failed copy is not reported; the partly written file is removed, so the next
            // start copies it again.
            try (OutputStream myOutput = new FileOutputStream(FULL_PATH);
                 InputStream myInput = App.getContext().getAssets().open(DB_NAME)) {
                new File(DATABASE_PATH).mkdirs();

                // Copy asset to db file.
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at the end of the stream, and the copy stops at the first read
                // that returns 0 or less.
                while ((length = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, length);
                }
                myOutput.flush();
                myOutput.close();
                myInput.close();
            } catch (IOException ignored) {
                new File(FULL_PATH).delete();
            }
        }
    }

    /**
     * The helper is created on the first call and reused after that. Every DAO method reaches the
     * database through this instance.
     */
    public static DataBaseConnector getInstance() {
        if (mInstance == null)
            mInstance = new DataBaseConnector(App.getContext());
        return mInstance;
    }

    private boolean isDatabaseExist() {
        File dbFile = new File(FULL_PATH);
        return dbFile.exists();
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        //Skip creating all tables
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        //Skip upgrading tables
    }
}
