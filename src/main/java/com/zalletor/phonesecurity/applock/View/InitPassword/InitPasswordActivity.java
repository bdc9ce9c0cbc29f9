/*
 * Walks a first-run user through three steps, tracked by mode: draw a pattern, draw it again, then
 * enter a recovery email. onCreate binds the views, starts at step 1 and routes each finished
 * pattern through checkPassWord, which rejects short ones, to savePassWord. savePassWord keeps the
 * first draw and compares the second against it. On a match it stores the password, clears the
 * first-open flag and moves to step 3. changeModeDraw repaints the step markers and swaps the
 * pattern and email panels for the current mode, and from step 3 either button sets patternPassed
 * and opens MainActivity.
 */
package com.zalletor.phonesecurity.applock.View.InitPassword;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalletor.phonesecurity.applock.R;
import com.zalletor.phonesecurity.applock.Utils.Helper;
import com.zalletor.phonesecurity.applock.Utils.MySetting;
import com.zalletor.phonesecurity.applock.View.LoginApp.LoginAppActivity;
import com.zalletor.phonesecurity.applock.View.Main.MainActivity;
import com.takwolf.android.lock9.Lock9View;

public class InitPasswordActivity extends AppCompatActivity implements View.OnClickListener {

    Lock9View l9vPassWord;
    TextView tvDrawPattern, tvNumber_1, tvNumber_2, tvNumber_3;
    LinearLayout lnDrawPass, lnMailSecurity;
    EditText edtGmail;
    Button btIgnore, btSave;
    private int mode;
    private String passWord_1, passWord_2;
    // mode = 1 : draw first time
    // mode = 2 : draw again
    // mode = 3 : enter security mail

    public InitPasswordActivity() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_init_password);
        // Portrait is forced, so a rotation cannot rebuild the activity and reset mode and the
        // first pattern mid-setup.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        Helper.setColorStatusBar(this, R.color.blue_status_bar);
        initView();
        // mode and both passwords are set only after initView, and drawPassWord runs last so
        // changeModeDraw paints the step 1 state.
        mode = 1;
        passWord_1 = "";
        passWord_2 = "";
        drawPassWord();
    }

    private void initView() {
        l9vPassWord = (Lock9View) findViewById(R.id.l9vInitPass);
        tvDrawPattern = (TextView) findViewById(R.id.tvDrawPatternInitPass);
        tvNumber_1 = (TextView) findViewById(R.id.tvNumber_1_InitPass);
        tvNumber_2 = (TextView) findViewById(R.id.tvNumber_2_InitPass);
        tvNumber_3 = (TextView) findViewById(R.id.tvNumber_3_InitPass);
        lnDrawPass = (LinearLayout) findViewById(R.id.lnDrawPassInitPass);
        lnMailSecurity = (LinearLayout) findViewById(R.id.lnMailSecrityInitPass);
        edtGmail = (EditText) findViewById(R.id.edtGmailInitPass);
        btIgnore = (Button) findViewById(R.id.btIgnoreInitPass);
        btSave = (Button) findViewById(R.id.btSaveInitPass);

        btIgnore.setOnClickListener(this);
        btSave.setOnClickListener(this);

        tvDrawPattern.setTypeface(MySetting.getTypeFace(this, 2));
        try {
            // Prefills the email box with the first Google account on the device. An empty account
            // array makes index 0 throw, and the catch then leaves the box blank.
            Account[] accountList = AccountManager.get(this).getAccountsByType("com.google");
            if (accountList != null) {
                edtGmail.setText(accountList[0].name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawPassWord() {
        changeModeDraw(mode);
        l9vPassWord.setCallBack(new Lock9View.CallBack() {
            @Override
            public void onFinish(String password) {
                // Every finished pattern comes through here, but savePassWord acts only in modes 1
                // and 2, and the pattern panel is hidden in mode 3.
                checkPassWord(password);
            }
        });
    }

    private void checkPassWord(String password) {
        // A pattern string under 4 characters gives only a toast and leaves mode unchanged, so the
        // same step is drawn again.
        if (password.length() < 4) {
            Toast.makeText(this, R.string.init_pass_notify_4_character, Toast.LENGTH_SHORT).show();
        } else {
            savePassWord(password);
        }
    }

    private void savePassWord(String password) {
        if (mode == 1) {
            passWord_1 = password;
            // The first pattern is kept only in memory until the second draw confirms it.
            mode = 2;
            changeModeDraw(mode);
        } else if (mode == 2) {
            passWord_2 = password;
            // On a mismatch mode stays 2 and passWord_1 is kept, so the user redraws only the
            // confirmation, not the first pattern.
            if (passWord_1.equals(passWord_2)) {
                MySetting.putPassWord(this, passWord_1);
                // The password is stored and the first-open flag cleared before the email step, so
                // pressing Ignore later still leaves a working lock.
                MySetting.putFirstOpen(this, false);
                mode = 3;
                changeModeDraw(mode);
            } else {
                Toast.makeText(this, R.string.init_pass_notify_retype_incorrect, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The parameter shadows the field, and every caller passes the field. Values other than 1, 2
     * and 3 change nothing.
     */
    private void changeModeDraw(int mode) {
        if (mode == 1) {
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvDrawPattern.setText(R.string.init_pass_draw_pattern);
            lnDrawPass.setVisibility(View.VISIBLE);
            lnMailSecurity.setVisibility(View.GONE);
        } else if (mode == 2) {
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_not_selected);
            tvDrawPattern.setText(R.string.init_pass_draw_again_pattern);
            lnDrawPass.setVisibility(View.VISIBLE);
            lnMailSecurity.setVisibility(View.GONE);
        } else if (mode == 3) {
            tvNumber_1.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_2.setBackgroundResource(R.drawable.border_oval_text_selected);
            tvNumber_3.setBackgroundResource(R.drawable.border_oval_text_selected);
            lnDrawPass.setVisibility(View.GONE);
            lnMailSecurity.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int idview = v.getId();
        switch (idview) {
            case R.id.btIgnoreInitPass:
                // patternPassed is set before MainActivity starts so it opens as already unlocked,
                // and finish removes this screen from the back stack.
                LoginAppActivity.patternPassed = true;
                startActivity(new Intent(InitPasswordActivity.this, MainActivity.class).putExtra(LoginAppActivity.ID_LOGIN_APP, true));
                finish();
                break;
            case R.id.btSaveInitPass:
                saveMailSecurity(edtGmail.getText().toString().toLowerCase().trim());
                break;
        }
    }

    private void saveMailSecurity(String mail) {
        // The only check is the presence of "@". Anything else keeps the user on this step with a
        // toast.
        if (mail.contains("@")) {
            MySetting.putMailSecurity(this, mail);
            LoginAppActivity.patternPassed = true;
            startActivity(new Intent(InitPasswordActivity.this, MainActivity.class).putExtra(LoginAppActivity.ID_LOGIN_APP, true));
            finish();
        } else {
            Toast.makeText(this, R.string.init_pass_notity_email_security_incorrect, Toast.LENGTH_SHORT).show();
        }
    }
}
