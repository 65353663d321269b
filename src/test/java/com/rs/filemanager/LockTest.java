/*
 * Drives the password lock under Robolectric through the app's own shared preferences. Each test
 * starts MainActivity via AppHost. When ispasswordenabled is true, that start opens LockActivity,
 * which lockedStart returns. pin taps digit buttons found by resource name and then advances the
 * looper one second so delayed checks run. answer types a reply to the security question, typeDone
 * submits a new PIN with the keyboard's done action, and next asserts which Activity was started.
 * The stored state lives under saved_pwd, savedName and savedPosition.
 */
package com.rs.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.rs.filemanager.Activities.LockActivity;
import com.rs.filemanager.Activities.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The password lock: turned on in Settings, asked at each start, reset through the question. */
@RunWith(RobolectricTestRunner.class)
public class LockTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * This is the preferences file named after the package. The asserts read the same keys the app
     * writes there.
     */
    private static SharedPreferences pref() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
    }

    /** A start of the app with the lock on: the main screen, and the lock over it. */
    private LockActivity lockedStart() {
        MainActivity main = AppHost.start(folder.getRoot());
        return AppHost.next(main, LockActivity.class);
    }

    private static void pin(LockActivity lock, String digits) {
        for (char digit : digits.toCharArray()) {
            // The id is looked up by name, so the digit 7 taps R.id.button7.
            lock.findViewById(lock.getResources().getIdentifier("button" + digit, "id",
                    lock.getPackageName())).performClick();
        }
        // One second of looper time lets delayed checks after a tap run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void answer(ResetPassword question, String text) {
        ((EditText) question.findViewById(R.id.editText)).setText(text);
        // textView3 acts as the confirm button of the question screen.
        question.findViewById(R.id.textView3).performClick();
    }

    private static void typeDone(SetPassword screen, String text) {
        EditText field = (EditText) screen.findViewById(R.id.password_edittext);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private static Intent next(Activity from, Class<?> type) {
        // getNextStartedActivity removes the Intent it returns, so each call checks the following
        // start. When nothing was started it returns null, and getComponent then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void lockTurnedOnAsksAtNextStartLetsRightPinInAndRefusesWrongOne() {
        MainActivity main = AppHost.start(folder.getRoot());
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Settings settings = AppHost.next(main, Settings.class);
        assertEquals(null, shadowOf(main).getNextStartedActivity()); // no lock while it is off
        // The toggle alone turns the lock on by storing ispasswordenabled = true.
        settings.findViewById(R.id.backgroundToggle).performClick();
        assertTrue(pref().getBoolean("ispasswordenabled", false));

        LockActivity lock = lockedStart();
        assertEquals("Please set password first", ((TextView) lock.findViewById(R.id.toptext)).getText().toString());
        // With no PIN stored, the first four digits are taken and a second entry is waited for.
        // The matching second entry finishes the lock but does not yet store the PIN.
        pin(lock, "1234");
        assertFalse(lock.isFinishing());
        pin(lock, "1234");
        assertEquals("", pref().getString("saved_pwd", "")); // stored with its question only
        assertTrue(lock.isFinishing());
        ResetPassword question = AppHost.next(lock, ResetPassword.class);
        ((Spinner) question.findViewById(R.id.spinner)).setSelection(2);
        AppHost.idle();
        answer(question, "Rex");
        assertEquals("1234", pref().getString("saved_pwd", ""));
        assertEquals("Rex", pref().getString("savedName", ""));
        assertEquals(2, pref().getInt("savedPosition", 0));
        int reuse = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP; // the open main screen, unlocked
        assertEquals(reuse, next(question, MainActivity.class).getFlags() & reuse);

        lock = lockedStart();
        // A wrong PIN keeps the lock open, shows the toast and opens the question screen with
        // forgot = true.
        pin(lock, "9999");
        assertFalse(lock.isFinishing());
        assertEquals("incorrect pwd", ShadowToast.getTextOfLatestToast());
        assertTrue(next(lock, ResetPassword.class).getBooleanExtra("forgot", false));
        pin(lock, "12345"); // a fifth tap while the PIN is checked
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPinIsResetThroughTheQuestion() {
        // commit writes synchronously, so the lock started next already sees the stored PIN and
        // question.
        pref().edit().putBoolean("ispasswordenabled", true).putString("saved_pwd", "1234")
                .putString("savedName", "Rex").putInt("savedPosition", 2).commit();
        LockActivity lock = lockedStart();
        pin(lock, "4321");
        ResetPassword question = AppHost.next(lock, ResetPassword.class);
        // Stored position 2 shows this question, and a wrong answer keeps the screen open with a
        // toast.
        assertEquals("Your mother's name?", ((TextView) question.findViewById(R.id.forgotTv)).getText().toString());
        answer(question, "Max");
        assertEquals("Wrong Answer Try again", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
        answer(question, "Rex");

        // The right answer leads to SetPassword. The new PIN is typed twice, and the question must
        // be answered once more before 5678 replaces 1234.
        SetPassword fresh = AppHost.next(question, SetPassword.class);
        assertFalse(fresh.isFinishing());
        typeDone(fresh, "5678");
        typeDone(fresh, "5678");
        question = AppHost.next(fresh, ResetPassword.class);
        answer(question, "Rex");
        assertEquals("5678", pref().getString("saved_pwd", ""));
        next(question, MainActivity.class);

        lock = lockedStart();
        // The old PIN is now refused and the new one lets the lock finish.
        pin(lock, "1234");
        assertFalse(lock.isFinishing());
        pin(lock, "5678");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void okButtonTakesTheResetPinAsDoneDoes() {
        pref().edit().putBoolean("ispasswordenabled", true).putString("saved_pwd", "1234")
                .putString("savedName", "Rex").putInt("savedPosition", 2).commit();
        LockActivity lock = lockedStart();
        pin(lock, "4321");
        ResetPassword question = AppHost.next(lock, ResetPassword.class);
        answer(question, "Rex");
        SetPassword fresh = AppHost.next(question, SetPassword.class);
        // Pressing passok twice with the same PIN finishes SetPassword, just as the done key does.
        for (int i = 0; i < 2; i++) {
            ((EditText) fresh.findViewById(R.id.password_edittext)).setText("5678");
            fresh.findViewById(R.id.passok).performClick();
        }
        assertTrue(fresh.isFinishing());
        answer(AppHost.next(fresh, ResetPassword.class), "Rex");
        assertEquals("5678", pref().getString("saved_pwd", ""));
    }

    @Test
    public void backFromLockLeavesTheApp() {
        pref().edit().putBoolean("ispasswordenabled", true).putString("saved_pwd", "1234").commit();
        LockActivity lock = lockedStart();
        // Back on the lock finishes both the lock and the static MainActivity instance and starts
        // the home screen, so the app cannot be reached unlocked.
        lock.onBackPressed();
        assertTrue(lock.isFinishing());
        assertTrue(MainActivity.mainActivity.isFinishing());
        assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }
}
