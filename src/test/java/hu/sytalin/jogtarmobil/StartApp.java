package hu.sytalin.jogtarmobil;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import hu.sytalin.jogtarmobil.ui.MainActivity;
import hu.sytalin.jogtarmobil.ui.SplashActivity;

/**
 * The app's start (README): the launcher activity against the backend stand-in, then the screen it
 * opens, printed and saved as target/start-screen.png. Run with -Dtest=StartApp.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        System.out.println("Backend stand-in at " + backend.url());
        // Not made visible: in native graphics the splash screen's keep-on-screen condition
        // holds every frame back, so a drawn splash would never let the looper go idle.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().start().resume().get();
        waitFor("the splash to open MainActivity", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = startNext(splash, MainActivity.class);
        waitFor("Home", () -> main.findViewById(R.id.home_list_view) != null);

        View root = main.getWindow().getDecorView();
        System.out.println("The screen shows:");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
