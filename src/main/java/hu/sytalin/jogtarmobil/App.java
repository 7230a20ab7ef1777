/*
 * As the Application subclass, onCreate keeps the application context in a static field for
 * getContext, starts GemiusSdk with logging off and with the app name and version, then copies the
 * files at the root of the APK assets into the internal files directory. Non-database files are
 * rewritten on each start, while .db files are copied only when absent, so a database already on
 * the device is kept.
 */
package hu.sytalin.jogtarmobil;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.gemius.sdk.Config;
import com.gemius.sdk.GemiusSdk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class App extends Application {
  private static Context context;
  private static String basePath;

  public static Context getContext() {
    return context;
  }

  private static void initAssets() {
    basePath = context.getFilesDir( ).getPath( );
    final String exceptions = ".db";

    final String[] files;
    try {
      files = context.getAssets( ).list("");
      if(files != null) {
        // Entries without a dot, such as a subfolder named fonts, match neither branch and are
        // skipped; for example style.css is copied on every start and laws.db only when missing.
        for (String file : files) {
          final String fileFullName = basePath + "/" +  file;
          final File f = new File(fileFullName);
          // non-database assets are always refreshed, databases only copied when missing
          if(file.contains(".") && file.endsWith(exceptions) == false) {
            copyFileFromAsset(file);
          } else if(file.endsWith(exceptions) && (f.exists() == false)) {
            copyFileFromAsset(file);
          }
        }
      }
    } catch (IOException e) {
    }
  }

  /**
   * Copies one root asset to basePath under the same name; an I/O error ends the copy without
   * being reported and removes the partly written file, so the next start copies it again.
   */
  private static void copyFileFromAsset(String fileName) {
    try (OutputStream myOutput = new FileOutputStream(basePath + "/" + fileName);
         InputStream myInput = context.getAssets().open(fileName)) {
      final File filesDir = new File(basePath);
      filesDir.mkdirs();

      byte[] buffer = new byte[1024];
      int length;
      // read returns -1 at the end of the asset, which stops the loop.
      while ((length = myInput.read(buffer)) > 0) {
        myOutput.write(buffer, 0, length);
      }

      myOutput.flush();
      myOutput.close();
      myInput.close();
    } catch (IOException e) {
      new File(basePath + "/" + fileName).delete();
    }
  }

  @Override
  public void onCreate() {
    super.onCreate();
    // This must come first, because getContext and initAssets both read this static field.
    context = this.getApplicationContext( );

    GemiusSdk.init(context);
    Config.setLoggingEnabled(false);
    final ApplicationInfo info = this.getContext( ).getApplicationInfo( );
    Config.setAppInfo(info.name, BuildConfig.VERSION_NAME);

    initAssets( );
  }
}
