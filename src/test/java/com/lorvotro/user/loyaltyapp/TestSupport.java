package com.lorvotro.user.loyaltyapp;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import stubs.web.StoreService;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up for the screen tests: the web service stand-in, starting screens, input, waiting. */
final class TestSupport {
    /**
     * These must be an account that StoreService answers for. The tests expect its name "Ali
     * Khan", 337 available points and this loyalty id.
     */
    static final String ALI_MOBILE = "923001234567";
    static final String ALI_PASSWORD = "secret12";
    static final String ALI_LOYALTY_ID = "100000000001";

    private TestSupport() {
    }

    /** Starts (once per JVM) the web service stand-in and makes sure it answers. */
    static void service() {
        StoreService.start();
        // The shared service may have been left down by an earlier test, so it is set back to
        // answering.
        StoreService.setDown(false);
    }

    /** Runs the main looper, where Volley's answers arrive, until done holds; at most 10 s. */
    static boolean settle(BooleanSupplier done) {
        // 200 rounds of 50 ms cap the wait at 10 s.
        for (int i = 0; i < 200; i++) {
            // Running the looper comes before the check, because Volley's answers are only
            // delivered on the main looper.
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // On time-out this returns false and does not throw. Callers such as nextStarted and toast
        // then give null.
        return false;
    }

    /** Gives answers still on their way half a second to arrive, and runs the main looper. */
    static void lateAnswers() {
        long end = System.currentTimeMillis() + 500;
        // The condition only watches the clock, so this always waits about half a second, running
        // the looper roughly every 50 ms.
        settle(() -> System.currentTimeMillis() >= end);
    }

    /** Waits until the screen starts another one, and returns that intent (null if none). */
    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the first intent that is not
        // null is kept in the array. Calling it again would give the next intent instead.
        settle(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for a toast and returns its text (null if none came), then forgets it. */
    static String toast() {
        settle(() -> ShadowToast.getTextOfLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        // The reset keeps this toast from answering the next toast() call.
        ShadowToast.reset();
        return text;
    }

    /** Starts a screen with string extras given as name, value pairs. */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // An odd number of extras throws ArrayIndexOutOfBoundsException at the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return start(screen, intent);
    }

    /** Starts the screen that an intent names, as Android would. */
    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start and resume, so its views exist and are
        // laid out.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Signs in through MainActivity; returns the intent that starts the dashboard. */
    static Intent signIn(String mobile, String password) {
        MainActivity signIn = start(MainActivity.class);
        type(signIn, R.id.loginMobileNo, mobile);
        type(signIn, R.id.loginPassword, password);
        click(signIn, R.id.loginBtn);
        // Gives null if no screen starts within 10 s, for example when the password is wrong.
        return nextStarted(signIn);
    }

    /** Signs in through MainActivity; returns the named extras of the dashboard intent as name, value pairs. */
    static String[] signedIn(String mobile, String password, String... names) {
        Intent dashboard = signIn(mobile, password);
        String[] extras = new String[names.length * 2];
        for (int i = 0; i < names.length; i++) {
            extras[2 * i] = names[i];
            // An extra the dashboard intent lacks becomes a null value.
            extras[2 * i + 1] = dashboard.getStringExtra(names[i]);
        }
        return extras;
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }
}
