package com.galdedex.essentials;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.robolectric.RuntimeEnvironment;

import com.galdedex.essentials.utils.SharedPrefsUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.WebApiServer;

/**
 * What the tests share: the web API stand-in on the port of the app's api_base_url setting, a
 * device id of their own, and waiting for the main looper while requests travel.
 */
public final class TestSupport {

    public static final File SERVER_DATA = new File("target/test-webapi");
    private static boolean serverUp;

    private TestSupport() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the web API stand-in once per JVM (a bind error means an earlier sandbox started it). */
    public static synchronized void startServer() throws IOException {
        if (serverUp) {
            return;
        }
        int port = Uri.parse(context().getString(R.string.api_base_url)).getPort();
        try {
            new WebApiServer(port, SERVER_DATA).start();
        } catch (BindException alreadyUp) {
            // started by an earlier sandbox of this JVM
        }
        serverUp = true;
    }

    /** Gives this test's device an id of its own, as the web API knows devices by it. */
    public static String newDevice() {
        String id = Long.toHexString(System.nanoTime());
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, id);
        return id;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The next activity the app starts (waiting for it), of the expected class. */
    public static Intent nextStarted(Class<? extends Activity> expected) {
        android.app.Application app = (android.app.Application) context();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but got " + intent);
        }
        return intent;
    }

    /** All visible texts under the view, joined by new lines. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The app's state after the account logged in. */
    public static void loggedIn(String email, String password) {
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.IS_LOGGED_IN, true);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_EMAIL, email);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.USER_PASSWORD, password);
    }

    /** A paid licence, as a login with days left saves it (set by tests alone). */
    public static void paid() {
        SharedPrefsUtils.setBooleanPreference(context(), SharedPrefsUtils.PURCHASE_STATUS, true);
        SharedPrefsUtils.setStringPreference(context(), SharedPrefsUtils.DAYS_LEFT, "30");
    }

    /**
     * Forgets the folders the app's FileProvider found on its first use in this JVM (it keeps them
     * in a static cache), as each test has an external storage folder of its own.
     */
    public static void freshFileProvider() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /** A content provider of the host's that only answers queries. */
    public abstract static class QueryProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
