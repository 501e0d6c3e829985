/*
 * Decides and applies the app language. wrapContextWithIds runs first: it fixes the supported ids
 * and loads the saved choice. wrapContext builds contexts that carry that locale. applyLanguage
 * only saves a new id and updates the field; contexts already built keep their old locale. Ids
 * index LANGUAGES, and 0 means no choice. All state sits in one unsynchronized singleton.
 */
package appconfig;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * The app's language and region. A language is known by an id (LANGUAGES[id]); the app supports
 * the ids it gives wrapContextWithIds, uses the chosen one (kept in preferences) or else the
 * system's, and wraps every context in that locale.
 */
public class AppConfigManager {

    /** Language tags by id; an id past the table or with no tag is not a language. */
    private static final String[] LANGUAGES = {"", "en", "zh-CN", "zh-TW", "ja", "ko", "th", "vi", "id", "es", "pt"};
    private static final String PREFS = "app_language";
    private static final String KEY = "language_id";
    private static final AppConfigManager INSTANCE = new AppConfigManager();

    /**
     * Until wrapContextWithIds sets a list, only English (1) is supported, and it is also the
     * fallback, since defaultLanguageId falls back to supportedIds[0].
     */
    private int[] supportedIds = {1};
    private int languageId;

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }

    /** Sets the supported language ids and returns the context in the language to use. */
    public Context wrapContextWithIds(Context context, int[] ids) {
        if (ids != null && ids.length > 0) {
            // The array is cloned, so later changes to the caller's array do not reach it. A null
            // or empty array keeps the previous list.
            supportedIds = ids.clone();
        }
        // 0 means nothing was saved; isSupported(0) is false, so the default is used.
        int saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY, 0);
        languageId = isSupported(saved) ? saved : defaultLanguageId();
        return wrapContext(context);
    }

    public Context wrapContext(Context context) {
        // Covers calls made before wrapContextWithIds: the default is chosen and kept.
        if (languageId == 0) {
            languageId = defaultLanguageId();
        }
        Locale locale = Locale.forLanguageTag(LANGUAGES[languageId]);
        // Works on a copy, so the source context's configuration is left unchanged.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        return context.createConfigurationContext(configuration);
    }

    public Context newLanguageContext(Context context) {
        return wrapContext(context);
    }

    /**
     * Chooses a supported language other than the current one and keeps it; true when the app has
     * to restart to show it.
     */
    public boolean applyLanguage(Activity activity, int id) {
        if (!isSupported(id) || id == languageId) {
            return false;
        }
        languageId = id;
        SharedPreferences preferences = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // commit writes synchronously, so the choice is on disk before this returns true.
        preferences.edit().putInt(KEY, id).commit();
        return true;
    }

    /** The id of the system's language, 0 when no language here matches it. */
    public int getMobileLang() {
        return getLanguageId(Locale.getDefault());
    }

    public int getLanguageId(Locale locale) {
        String language = locale.getLanguage();
        if ("zh".equals(language)) {
            String country = locale.getCountry();
            // Chinese picks by country: zh-HK gives 3, and zh-CN or zh with no country gives 2.
            return "TW".equals(country) || "HK".equals(country) || "MO".equals(country) ? 3 : 2;
        }
        // Starts at 1 to skip the empty tag and compares only the language part, so pt-BR gives
        // 10.
        for (int id = 1; id < LANGUAGES.length; id++) {
            if (Locale.forLanguageTag(LANGUAGES[id]).getLanguage().equals(language)) {
                return id;
            }
        }
        return 0;
    }

    /** The tag of the language in use, such as "en". */
    public String getLanguage() {
        // Falls back without storing the default, unlike wrapContext.
        return LANGUAGES[languageId == 0 ? defaultLanguageId() : languageId];
    }

    public String getRegion() {
        return Locale.getDefault().getCountry();
    }

    /** The country of the SIM card, else of the system locale, in upper case. */
    public String getCountryBySIM(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = manager == null ? null : manager.getSimCountryIso();
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.ROOT keeps the upper-casing the same whatever the device language is.
        return country.toUpperCase(Locale.ROOT);
    }

    private boolean isSupported(int id) {
        for (int supported : supportedIds) {
            // The range check keeps any id that passes usable as an index into LANGUAGES.
            if (supported == id && id > 0 && id < LANGUAGES.length) {
                return true;
            }
        }
        return false;
    }

    private int defaultLanguageId() {
        int system = getMobileLang();
        // With supported {1, 4}, a Japanese system gives 4 and a Korean one gives 1.
        return isSupported(system) ? system : supportedIds[0];
    }
}
