/*
 * A PIN keypad screen that handles several flows, chosen by the launching intent: creating and
 * confirming a first PIN, logging in, and, from settings, changing the real PIN or creating a fake
 * one. onCreate reads preferences and intent extras into fields, then setupViews binds the keypad
 * and picks the header for the current screen type. Key presses go through onClick to appendDigit,
 * deleteDigit or the OK branch, which moves screenType from a create state to its confirm state or
 * calls checkPin. Saving PINs, locking and erasing are handed to task classes. Wrong attempts are
 * kept in the "login_tries" preference, so they survive restarts.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;
import com.elrolix.vault.core.BackgroundTask;
import com.elrolix.vault.core.Session;
import com.elrolix.vault.core.VaultManager;

/**
 * Acts as the click listener for every keypad button, and onClick dispatches on the view id.
 */
public class MainActivity extends FragmentActivity implements  View.OnClickListener {

    //Screen types
    static final int SCREEN_CREATE_PIN = 1, SCREEN_CONFIRM_PIN = 2, SCREEN_LOGIN = 3,
                                                SCREEN_CREATE_CHANGE_PIN = 4, SCREEN_CONFIRM_CHANGE_PIN = 5;
    //Text Views
    private TextView headerText;

    //Entered Pin
    String pin;

    //View Elements
    private Button num1Button;
    private Button num2Button;
    private Button num3Button;
    private Button num4Button;
    private Button num5Button;
    private Button num6Button;
    private Button num7Button;
    private Button num8Button;
    private Button num9Button;
    private Button num0Button;
    private Button okButton;

    private ImageButton backspaceButton;

    //Application Session
    VaultManager vaultManager;

    //pin screen type
    private int screenType = SCREEN_CREATE_PIN;
    /**
     * Counts wrong PINs submitted with OK. It is loaded from and written back to the "login_tries"
     * preference, and reset to 0 on success or erase.
     */
    private int loginTries = 0;
    /**
     * The default of 3 is replaced in onCreate by the "pref_key_failed_attempts_limit" preference,
     * which is stored as a string and parsed to an int.
     */
    private int maxAttempts = 3;

    /**
     * Set only when the intent carries a "type" extra. It makes Back return to the settings screen
     * instead of sending the task to the background.
     */
    boolean fromSettings = false;

    /**
     * Chooses between the fake-PIN and real-PIN variants of the change flow. Here it affects the
     * header text and the check that a new fake PIN differs from the real one.
     */
    boolean fakePinMode = false;

    /**
     * The three defaults here match the defaults onCreate passes to the preference reads: fake
     * login off, quick login on, erase data off.
     */
    private boolean fakeLoginEnabled = false;
    private boolean quickLoginEnabled = true;
    private boolean eraseDataEnabled = false;

    /**
     * Read from the "isFromNotif" extra and used only to pick the screen opened after login.
     */
    private boolean fromNotification = false;

    EditText pinField;

    /**
     * Defaults to true, but onCreate overwrites it from "isFavExists" whenever extras exist, and a
     * missing key gives false.
     */
    boolean hasFavorite = true;

    /**
     * Must run after setContentView, and after onCreate has settled screenType and fakePinMode,
     * because the header chosen here depends on both.
     */
    private void setupViews() {

        pinField = (EditText)findViewById(R.id.pinTxt);
        // Caps the field at 8 characters; with the minimum of 4 in validatePinLength, a PIN is 4
        // to 8 digits long.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(8);
        pinField.setFilters(FilterArray);

        backspaceButton = (ImageButton) findViewById(R.id.backspace_btn);
        backspaceButton.setOnClickListener(this);

        num1Button = (Button) findViewById(R.id.num_1_btn);
        num1Button.setOnClickListener(this);

        num2Button = (Button) findViewById(R.id.num_2_btn);
        num2Button.setOnClickListener(this);

        num3Button = (Button) findViewById(R.id.num_3_btn);
        num3Button.setOnClickListener(this);

        num4Button = (Button) findViewById(R.id.num_4_btn);
        num4Button.setOnClickListener(this);

        num5Button = (Button) findViewById(R.id.num_5_btn);
        num5Button.setOnClickListener(this);

        num6Button = (Button) findViewById(R.id.num_6_btn);
        num6Button.setOnClickListener(this);

        num7Button = (Button) findViewById(R.id.num_7_btn);
        num7Button.setOnClickListener(this);

        num8Button = (Button) findViewById(R.id.num_8_btn);
        num8Button.setOnClickListener(this);

        num9Button = (Button) findViewById(R.id.num_9_btn);
        num9Button.setOnClickListener(this);

        num0Button = (Button) findViewById(R.id.num_0_btn);
        num0Button.setOnClickListener(this);

        okButton = (Button) findViewById(R.id.Ok_btn);
        okButton.setOnClickListener(this);

        headerText = (TextView)findViewById(R.id.login_header);

        switch (screenType)
        {
            case SCREEN_CREATE_PIN:
            case SCREEN_CREATE_CHANGE_PIN:
                headerText.setText(R.string.create_pin_caps_text);
                if (fakePinMode) headerText.setText(R.string.create_fake_pin_text);
                break;

            case SCREEN_CONFIRM_PIN:
            case SCREEN_CONFIRM_CHANGE_PIN:
                headerText.setText(R.string.re_enter_pin_caps_text);
                if (fakePinMode) headerText.setText("RE Enter Fake PIN");
                break;

            case SCREEN_LOGIN:
                headerText.setText(R.string.enter_pin_caps_text);
                // The try count is restored from preferences, so if an earlier visit already used
                // up the tries, the lock or erase path runs as soon as the login screen opens,
                // without waiting for another wrong PIN.
                if (loginTries>=maxAttempts)
                {
                    onTriesExhausted();
                }
                break;
        }

        // Resets any red error color left from a previous state to the normal text color.
        headerText.setTextColor(getResources().getColor(R.color.text_color));
    }

    /**
     * Shows a string resource in red. showError does the same for a string that is already
     * formatted.
     */
    private void setHeaderText(int stringId)
    {
        headerText.setText(stringId);
        headerText.setTextColor(Color.RED);
    }

    private void appendDigit(String digit)
    {
        pinField.append(digit);

        VaultManager.log("ENTERED PIN");

        //By default, Quick Login is enabled
        //In quick login mode the pin is checked after every entered digit
        if (quickLoginEnabled && screenType == SCREEN_LOGIN)
        {
            pin = pinField.getText().toString();
            checkPin(false);
        }
    }

    /**
     * Compares the pin field to the real PIN first, then to the fake PIN if fake login is enabled,
     * so the real PIN wins when both are equal. isFinished decides whether a miss counts as a
     * failure, which happens only when OK is pressed.
     */
    private void checkPin(boolean isFinished)
    {
        //Check Session Pin
        VaultManager.log("TEXT PIN CHANGE");

        if (pin.equalsIgnoreCase(Session.getInstance().getPin()))
        {
            VaultManager.log("USER PASSWORD");

            Session.getInstance().setFakeLogin(false);
            // A real login restores the uid stored in preferences, defaulting to "0". The fake
            // branch uses the session's fake uid instead, so the two logins carry different uids.
            Session.getInstance().setUid(vaultManager.getStringPreference(getApplicationContext(), "uid", "0"));
            onLoginSuccess();
        }
        else if (fakeLoginEnabled && pin.equalsIgnoreCase(Session.getInstance().getFakePin()))
        { //Check the fake PIN

            Session.getInstance().setFakeLogin(true);
            Session.getInstance().setUid(Session.getInstance().getFakeUid());
            onLoginSuccess();
        }
        else if (isFinished) //Wrong Pin
        {
            // Clears the entry and counts the failure, then persists the count so that closing the
            // app does not reset it.
            pin = "";
            pinField.setText("");
            loginTries++;

            vaultManager.setIntPreference(getApplicationContext(), "login_tries", loginTries);

            VaultManager.log("REMAINING TRIES " + loginTries);

            // Example with maxAttempts 3: after the first miss loginTries is 1 and the message is
            // formatted with 2 tries left; the third miss reaches 3 and goes to onTriesExhausted
            // instead.
            if (loginTries >= maxAttempts)
            {
                onTriesExhausted();
            }
            else
            {
                String failedText = getResources().getString(R.string.wrong_pin);
                showError(String.format(failedText, (maxAttempts - loginTries)));
            }

        }
    }

    /**
     * Reached only from the change-PIN confirm step once both entries match; the change itself is
     * carried out by LoginTask.
     */
    private void startPinChange()
    {
        LoginTask task = new LoginTask(this, this);
        task.start();
    }

    private void showError(String text)
    {
        headerText.setText(text);
        headerText.setTextColor(Color.RED);
    }

    /**
     * Marks the vault logged in and zeroes the stored try count before leaving. finish() only
     * schedules the close, so the activities started afterwards still open and this screen leaves
     * the back stack.
     */
    private void onLoginSuccess()
    {
        vaultManager.setLoggedIn(true);
        vaultManager.setIntPreference(getApplicationContext(), "login_tries", 0);

        finish();

        // Pending shared images or arriving from a notification both open the logged-in frame on
        // fragment 1. Otherwise hasFavorite picks the favorites screen or fragment 0.
        if (vaultManager.hasSharedImages())
        {
            Intent i = new Intent(this, LoggedInFrameActivity.class);
            i.putExtra("current_fragment", 1);
            startActivity(i);
        }
        else if (fromNotification)
        {
            Intent i = new Intent(this, LoggedInFrameActivity.class);
            i.putExtra("current_fragment", 1);
            startActivity(i);
        }
        else
        {
            if (hasFavorite)
            {
                startActivity(new Intent(this, FavoriteScreenActivity.class));
            }
            else
            {
                Intent i = new Intent(this, LoggedInFrameActivity.class);
                i.putExtra("current_fragment", 0);
                startActivity(i);
            }
        }

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
    }

    /**
     * Without erase, AccountLockCheckTask runs on the shared BackgroundTask pool. With erase, the
     * header shows the data-erased message, the count is reset and MainInitTask runs on the same
     * pool.
     */
    private void onTriesExhausted()
    {
        if (!eraseDataEnabled)
        {
            AccountLockCheckTask task = new AccountLockCheckTask(this, this);
            task.executeOnExecutor(BackgroundTask.threadPoolExecutor);
        }
        else //Erase User Data
        {
            setHeaderText(R.string.data_erased_text);

            VaultManager.log("ERASE DATA");
            // Resetting to 0 here keeps the next opening from hitting the exhausted branch in
            // setupViews again.
            vaultManager.setIntPreference(getApplicationContext(), "login_tries", 0);

            MainInitTask task = new MainInitTask(this);
            task.executeOnExecutor(BackgroundTask.threadPoolExecutor);
        }
    }

    /**
     * Reached only from the first-PIN confirm step once both entries match; SignUpTask does the
     * creation.
     */
    private void startPinCreate()
    {
        SignUpTask task = new SignUpTask(this, this);
        task.start();
    }

    /**
     * An empty field is left as it is. Otherwise the last character is dropped and the cursor is
     * put back at the end after setText replaces the content.
     */
    private void deleteDigit() {
        if (pinField.getText().toString().length() > 0) {
            String str = pinField.getText().toString();
            pinField.setText(str.substring(0, str.length() - 1));

            pinField.setSelection(pinField.getText().toString().length());
            VaultManager.log("ENTERED PIN");
        }
    }

    /**
     * An entry shorter than 4 characters shows the error in red and blocks every OK action, login
     * included.
     */
    private boolean validatePinLength()
    {
        if (pinField.getText().toString().length() < 4)
        {
            setHeaderText(R.string.pin_client_error);
            return false;
        }

        return true;
    }

    @Override
    public void onBackPressed()
    {
        // From settings, Back reopens the settings screen. Otherwise the whole task moves to the
        // background, so this screen is not closed, and the return skips the default handling.
        if (fromSettings)
        {
            finish();
            Intent intent = new Intent(this, SettingsScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        }
        else
        {
            moveTaskToBack(true);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.num_1_btn:
            case R.id.num_2_btn:
            case R.id.num_3_btn:
            case R.id.num_4_btn:
            case R.id.num_5_btn:
            case R.id.num_6_btn:
            case R.id.num_7_btn:
            case R.id.num_8_btn:
            case R.id.num_9_btn:
            case R.id.num_0_btn:
                // The digit is taken from the button's label, so the layout's button texts define
                // what is appended.
                Button pressedButton = (Button) findViewById(v.getId());
                appendDigit(pressedButton.getText().toString());
                break;

            case R.id.backspace_btn:
                deleteDigit();
                break;

            case R.id.Ok_btn:
                if (validatePinLength())
                {
                    VaultManager.log("ENTERED PIN");

                    switch (screenType)
                    {
                        // The first entry is kept in pin and the field is cleared. The state
                        // becomes confirm and the header goes back to the normal color.
                        case SCREEN_CREATE_PIN:
                            pin = pinField.getText().toString();
                            pinField.setText("");
                            screenType = SCREEN_CONFIRM_PIN;
                            headerText.setText(R.string.re_enter_pin_caps_text);

                            headerText.setTextColor(getResources().getColor(R.color.text_color));
                            break;

                        case SCREEN_CONFIRM_PIN:
                            // The confirmation must match exactly with case-sensitive equals. A
                            // mismatch keeps the confirm state, so the user can simply try again.
                            if (pinField.getText().toString().equals(pin))
                            {
                                startPinCreate();
                            }
                            else
                            {
                                setHeaderText(R.string.confirm_pin_mismatch_text);
                            }
                            break;

                        case SCREEN_LOGIN:
                            // OK on the login screen is the only check that counts a miss.
                            pin = pinField.getText().toString();
                            checkPin(true);
                            break;

                        case SCREEN_CREATE_CHANGE_PIN:
                            pin = pinField.getText().toString();
                            // A fake PIN equal to the real one is refused with a toast, and the
                            // state stays on create so another PIN can be entered.
                            if (fakePinMode && pin.equalsIgnoreCase(Session.getInstance().getPin()))
                            {
                                Toast.makeText(this, R.string.fake_actual_error_text, Toast.LENGTH_LONG).show();
                            }
                            else
                            {
                                pinField.setText("");
                                screenType = SCREEN_CONFIRM_CHANGE_PIN;
                                headerText.setText(R.string.re_enter_pin_caps_text);

                                headerText.setTextColor(getResources().getColor(R.color.text_color));
                            }
                            break;

                        case SCREEN_CONFIRM_CHANGE_PIN:
                            if (pinField.getText().toString().equals(pin))
                            {
                                startPinChange();
                            }
                            else
                            {
                                setHeaderText(R.string.confirm_pin_mismatch_text);
                            }
                            break;
                    }
                }

                break;
        }
    }

    /**
     * Everything setupViews depends on (screen type, fake mode, tries, limit) is read before it is
     * called.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        vaultManager = VaultManager.getInstance();

        loginTries = vaultManager.getIntPreference(getApplicationContext(), "login_tries", 0);

        fakeLoginEnabled = vaultManager.getBooleanPreference(getApplicationContext(), "pref_key_fake_login", false);
        quickLoginEnabled = vaultManager.getBooleanPreference(getApplicationContext(), "pref_key_quick_login", true);
        eraseDataEnabled = vaultManager.getBooleanPreference(getApplicationContext(), "pref_key_erase_data_login", false);

        // Example: a stored "5" allows five wrong PINs before onTriesExhausted runs.
        maxAttempts = Integer.parseInt(vaultManager.getStringPreference(getApplicationContext(), "pref_key_failed_attempts_limit", "3"));

        pin = "";

        // Every opening of this screen marks the vault logged out, except the settings flow below,
        // which sets it back to true.
        vaultManager.setLoggedIn(false);

        if (getIntent().getExtras() != null)
        {
            // A missing SCREEN_TYPE gives 0, which matches none of the screen constants.
            screenType = getIntent().getExtras().getInt("SCREEN_TYPE");
            fromNotification = getIntent().getExtras().getBoolean("isFromNotif");
            hasFavorite = getIntent().getExtras().getBoolean("isFavExists");

            // Any non-null "type" forces the change flow. "change_pin" and "create_fake_pin"
            // choose real or fake mode, and any other value leaves fakePinMode false.
            if(getIntent().getExtras().getString("type")!= null)
            {
                vaultManager.setLoggedIn(true);

                fromSettings = true;
                screenType = SCREEN_CREATE_CHANGE_PIN;

                if (getIntent().getExtras().getString("type").equalsIgnoreCase("change_pin"))
                {
                    fakePinMode = false;
                }
                else if (getIntent().getExtras().getString("type").equalsIgnoreCase("create_fake_pin"))
                {
                    fakePinMode = true;
                }

            }
        }

        setupViews();

        VaultManager.log("FAKE LOGIN " + fakeLoginEnabled);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

}
