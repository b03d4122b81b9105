/*
 * Drives PassActivity under Robolectric: start launches it with a mode extra ("newpass",
 * "oldpass+s" or "oldpass+p"), enter types into one or two fields and clicks a button, and
 * closeDialog reads and dismisses the latest alert. Each test first saves a known password, then
 * checks the dialog text, the result extra, the stored settings row and whether a password later
 * unlocks the activity.
 */
package com.valrino.macbook.donttouchmyphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PassActivityTest {

    private PassActivity start(String type, int button, String... entries) {
        PassActivity a = Robolectric.buildActivity(PassActivity.class, new Intent().putExtra("", type)).setup().get();
        enter(a, button, entries);
        return a;
    }

    private void enter(PassActivity a, int button, String... entries) {
        // One entry goes to the unlock field and any other count to the two new-password fields;
        // with zero entries nothing is typed and only the button is clicked.
        int[] fields = entries.length == 1 ? new int[]{R.id.editText_Enter} : new int[]{R.id.editText_NewPass1, R.id.editText_NewPass2};
        for (int i = 0; i < entries.length; i++)
            ((EditText) a.findViewById(fields[i])).setText(entries[i]);
        a.findViewById(button).performClick();
    }

    private String closeDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // Idling the main looper runs work queued by the click before the test inspects the
        // activity.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private void assertResult(PassActivity a, String extra) {
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(extra, shadowOf(a).getResultIntent().getStringExtra("fromchildapp^"));
    }

    /**
     * True when entering the password in unlock mode finishes the activity; a wrong one shows a
     * dialog instead.
     */
    private boolean unlocks(String password) {
        return start("oldpass+s", R.id.btn_enterPass_btn_ok, password).isFinishing();
    }

    private void assertSaved(PassActivity a, String message, String password) {
        assertEquals(message, closeDialog());
        assertResult(a, "newpasssaved");
        // For password "1234" the expected string is "00drqhr4ujged2968": "0", "0", "false", "0"
        // and "false" before the password. group_concat would join a second row with a comma, so a
        // match also means a single stored row.
        assertEquals("00false0false" + password, DatabaseUtils.stringForQuery(new DatabaseHandler(RuntimeEnvironment.getApplication()).getReadableDatabase(),
                "SELECT group_concat(shackLevel || soundID || isVibrate || volume || isSirenLoop || password) FROM settings", null));
        assertTrue(unlocks(password));
    }

    private void setPassword(String password) {
        assertSaved(start("newpass", R.id.btn_newPass_btn_ok, password, password), "Password saved successfully", password);
    }

    @Test
    public void setPasswordSavesOnlyEqualEntries() {
        setPassword("1234");
        // Covers mismatched, both-empty and one-empty entries; each must show the error and leave
        // the earlier password working.
        for (String[] e : new String[][]{{"abcd", "abce"}, {"", ""}, {"abcd", ""}}) {
            start("newpass", R.id.btn_newPass_btn_ok, e);
            assertEquals("These passwords don't match or empty Try again? ", closeDialog());
        }
        assertTrue(unlocks("1234"));
    }

    @Test
    public void noPasswordSavesEmptyOne() {
        setPassword("1234");
        // With nothing typed, the no-password button stores an empty password, which then unlocks
        // with an empty entry.
        assertSaved(start("newpass", R.id.button_noneedpass), "Password deleted successfully", "");
    }

    @Test
    public void onlySavedPasswordUnlocks() {
        setPassword("1234");
        PassActivity a = start("oldpass+s", R.id.btn_enterPass_btn_ok, "4321");
        assertEquals("Incorrect password", closeDialog());
        // A wrong entry clears the field for the next try.
        assertEquals("", ((EditText) a.findViewById(R.id.editText_Enter)).getText().toString());
        assertResult(start("oldpass+s", R.id.btn_enterPass_btn_ok, "1234"), "callstartstopdialog");
    }

    @Test
    public void changePasswordNeedsTheOldOne() {
        setPassword("1234");
        PassActivity a = start("oldpass+p", R.id.btn_enterPass_btn_ok, "abcd");
        assertEquals("Incorrect password", closeDialog());
        // On the same instance, the correct old password swaps the old-password layout for the
        // new-password one instead of finishing.
        enter(a, R.id.btn_enterPass_btn_ok, "1234");
        assertEquals(View.VISIBLE, a.findViewById(R.id.newpass_layout).getVisibility());
        assertEquals(View.INVISIBLE, a.findViewById(R.id.oldpass_layout).getVisibility());
        enter(a, R.id.btn_newPass_btn_ok, "abcd", "abcd");
        assertSaved(a, "Password saved successfully", "abcd");
        assertFalse(unlocks("1234"));
    }

    @Test
    public void cancelClosesWithoutResult() {
        // The cancel buttons of both modes must finish with RESULT_CANCELED.
        for (PassActivity a : new PassActivity[]{start("newpass", R.id.btn_newPass_btn_cencel), start("oldpass+s", R.id.btn_enterPass_btn_cancel)}) {
            assertTrue(a.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        }
    }
}
