/*
 * Shared steps for the tests. start builds Flash, waits with until for it to start a dashboard,
 * and then launches that dashboard through launch. next and nextFromApp take the intent that an
 * activity or the application started, and submissions reads what the server stored, one JSON
 * object per line.
 */
package com.raldetra.mandmdemo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.time.Duration;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests share: the app's start against the stub server, and waiting for its answers. */
class Steps {

    static final Path SUBMISSIONS = Paths.get("target/stub-server/submissions.jsonl");

    /** Runs the main looper and its clock, giving the network threads real time, until the condition holds. */
    static void until(BooleanSupplier condition) {
        // At most 400 rounds, each running 25 ms of looper time and then sleeping 25 ms, so about
        // ten seconds pass before the final check fails. The sleep lets background threads
        // progress, since idleFor runs only the main looper.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The activity that `from` started, or null. */
    static Intent next(Activity from) {
        // The returned intent is removed, so the next call gives the following one or null.
        return shadowOf(from).getNextStartedActivity();
    }

    /** The activity that the application context started, or null. */
    static Intent nextFromApp() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static Activity launch(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent returns null; asSubclass
        // throws if the class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the launcher and returns the dashboard it opens. */
    static Activity start() throws Exception {
        Activity flash = Robolectric.buildActivity(Flash.class).setup().get();
        until(() -> shadowOf(flash).peekNextStartedActivity() != null);
        return launch(next(flash));
    }

    static List<JSONObject> submissions() throws Exception {
        List<JSONObject> list = new ArrayList<>();
        // With no file yet the list is empty; each line must hold one complete JSON object, or the
        // constructor throws.
        if (Files.exists(SUBMISSIONS)) {
            for (String line : Files.readAllLines(SUBMISSIONS)) {
                list.add(new JSONObject(line));
            }
        }
        return list;
    }
}
