/*
 * Reads two strings from the private SharedPreferences file named by PREF_NAME. When a key was
 * never written, it returns DEFAULT_THEME_COLOR for the theme colour and an empty string, not
 * null, for the client id.
 */
package app.akshay.akshayam.SessionManagerModule;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads the session that the sign-in screen keeps in SharedPreferences.
 */
public class SessionManager_Module {

    /**
     * The tests write a session into this same file through PREF_NAME and both key constants, so
     * renaming any of them changes what a prefilled session holds.
     */
    public static final String PREF_NAME = "AkshayamSession";
    public static final String KEY_CLIENT_BASIC_INFO_ID = "ClientBasicInfoID";
    public static final String KEY_APP_THEME_COLOR_ONE = "AppThemeSchemeColorOne";
    public static final String DEFAULT_THEME_COLOR = "#1E5AA8";

    private final SharedPreferences preferences;

    public SessionManager_Module(Context context) {
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String GetAppThemeSchemeColorOne() {
        return preferences.getString(KEY_APP_THEME_COLOR_ONE, DEFAULT_THEME_COLOR);
    }

    public String GetClientBasicInfoID() {
        return preferences.getString(KEY_CLIENT_BASIC_INFO_ID, "");
    }
}
