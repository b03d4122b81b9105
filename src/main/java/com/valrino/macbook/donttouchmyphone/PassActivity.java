/*
 * Shows a password screen whose mode comes from the launching intent's string extra: one panel
 * asks for the current password, the other for a new one typed twice. A correct current password
 * either returns a result to the caller at once or, in the other mode, swaps to the new-password
 * panel. Saving sets the shared Values.password, passes it with the current settings to
 * DatabaseHandler, then shows a confirmation whose button returns a result and closes. The cancel
 * buttons close without a result. The type field holds the mode for the whole visit and is read
 * again in checkPassword.
 */
package com.valrino.macbook.donttouchmyphone;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class PassActivity extends AppCompatActivity {
    Button btn_enter_pass_ok, btn_enter_pass_cancel;
    Button btn_newPass_ok, btn_newPass_cancel;
    Button btn_noNeedPass;
    EditText et_enter, et_newPass1, et_newPass2;
    LinearLayout layout_newpass, layout_oldpass;
    /**
     * Mode string: onCreate replaces it with the intent extra, and checkPassword compares it with
     * "oldpass+s" and "oldpass+p".
     */
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first so that showLayout, called at the end of onCreate, has the mode.
        type = getIntent().getStringExtra("");
        setContentView(R.layout.password_options_layout);
        et_enter = (EditText) findViewById(R.id.editText_Enter);
        et_newPass1 = (EditText) findViewById(R.id.editText_NewPass1);
        et_newPass2 = (EditText) findViewById(R.id.editText_NewPass2);
        btn_enter_pass_ok = (Button) findViewById(R.id.btn_enterPass_btn_ok);
        btn_enter_pass_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword();
            }
        });
        btn_enter_pass_cancel = (Button) findViewById(R.id.btn_enterPass_btn_cancel);
        btn_enter_pass_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_newPass_ok = (Button) findViewById(R.id.btn_newPass_btn_ok);
        btn_newPass_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the input if either field is empty or they differ; for example "abc" and
                // "abd" fail the last test and show the dialog, while "abc" twice is saved.
                if (et_newPass1.getText().toString().equals("") ||
                        et_newPass2.getText().toString().equals("") ||
                        !et_newPass1.getText().toString().equals(et_newPass2.getText().toString())) {

                    AlertDialog dialog = new AlertDialog.Builder(PassActivity.this).create();
                    dialog.setTitle("Insert new password");
                    dialog.setMessage("These passwords don't match or empty Try again? ");
                    dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            et_enter.setText("");
                            dialog.dismiss();
                        }
                    });

                    dialog.show();
                } else
                    saveNewPassword(et_newPass1.getText().toString());
            }
        });
        btn_newPass_cancel = (Button) findViewById(R.id.btn_newPass_btn_cencel);
        btn_newPass_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        btn_noNeedPass = (Button) findViewById(R.id.button_noneedpass);
        btn_noNeedPass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves an empty password, which saveNewPassword reports as deleted.
                saveNewPassword("");
            }
        });
        // Both layouts must be found before showLayout runs, since it sets their visibility.
        layout_newpass = (LinearLayout) findViewById(R.id.newpass_layout);
        layout_oldpass = (LinearLayout) findViewById(R.id.oldpass_layout);
        showLayout(type);

    }

    /**
     * Sets one panel VISIBLE and the other INVISIBLE, which keeps the hidden panel's space in the
     * layout. Any other type leaves both as the layout file defines them.
     */
    private void showLayout(String type) {
        if (type.equals("newpass")) {
            layout_newpass.setVisibility(LinearLayout.VISIBLE);
            layout_oldpass.setVisibility(LinearLayout.INVISIBLE);
        } else if (type.equals("oldpass+s") || type.equals("oldpass+p")) {
            layout_newpass.setVisibility(LinearLayout.INVISIBLE);
            layout_oldpass.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * Returns the given string to the caller under the "fromchildapp^" extra with RESULT_OK, then
     * closes the activity.
     */
    private void sendBackDataAndFinish(String type) {
        Intent intent = new Intent();
        intent.putExtra("fromchildapp^", type);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Compares the typed text with Values.password exactly. On a match, "oldpass+s" returns
     * "callstartstopdialog" to the caller, while "oldpass+p" keeps the activity open and shows the
     * new-password panel; a match in any other mode does nothing. A mismatch shows a warning whose
     * Close button clears the entry field. The click handler ignores the returned value.
     */
    private boolean checkPassword() {
        if (Values.password.equals(et_enter.getText().toString())) {
            if (type.equals("oldpass+s"))
                sendBackDataAndFinish("callstartstopdialog");
            else if (type.equals("oldpass+p"))
                showLayout("newpass");
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("WARNING");
            dialog.setMessage("Incorrect password");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Close", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    et_enter.setText("");
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
        return true;
    }

    /**
     * Updates the in-memory password first, so later checkPassword calls compare against the new
     * value. The other settings become strings by concatenation with "" before being passed.
     */
    private void saveNewPassword(String newpass) {
        DatabaseHandler dbh = new DatabaseHandler(this);
        Values.password = newpass;
        dbh.addData(Values.shackLevel + "", Values.soundID + "", Values.isVibrateChecked + "", Values.media_max_volume + "", Values.isSirenLoop + "", newpass);

        // The branches differ only in the message; the activity stays open until the dialog's ok
        // button sends back "newpasssaved".
        if (!newpass.equals("")) {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Done");
            dialog.setMessage("Password saved successfully");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    et_enter.setText("");
                    dialog.dismiss();
                    sendBackDataAndFinish("newpasssaved");
                    finish();
                }
            });
            dialog.show();
        } else {
            AlertDialog dialog = new AlertDialog.Builder(this).create();
            dialog.setTitle("Done");
            dialog.setMessage("Password deleted successfully");
            dialog.setButton(AlertDialog.BUTTON_NEUTRAL, "ok", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    et_enter.setText("");
                    dialog.dismiss();
                    sendBackDataAndFinish("newpasssaved");
                    finish();
                }
            });
            dialog.show();
        }
    }
}
