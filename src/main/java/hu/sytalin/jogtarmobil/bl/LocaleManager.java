package hu.sytalin.jogtarmobil.bl;

import java.text.Collator;
import java.util.Locale;

/**
 * Singleton holding the Hungarian collator that names are ordered with.
 */
public class LocaleManager {

    /**
     * Created lazily on the first getInstance call and then shared by every caller.
     */
    private static LocaleManager localeManager;

    private final Collator hunCollator;

    protected LocaleManager() {
        hunCollator = Collator.getInstance(new Locale("hu", "HU"));
    }

    public static LocaleManager getInstance() {
        if (localeManager == null) {
            localeManager = new LocaleManager();
        }

        return localeManager;
    }

    public Collator getHUNCollator() {
        return hunCollator;
    }
}
