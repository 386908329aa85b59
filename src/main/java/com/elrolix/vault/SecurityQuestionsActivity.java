/*
 * Either records three security questions with their answers, or checks typed answers against the
 * stored ones before a PIN change is allowed. onCreate takes the screen type, and whether the
 * screen was opened from settings, from the intent. setupViews then fills the three spinners from
 * string arrays and attaches the submit and skip listeners. Loading questions, saving answers and
 * the settings-side check are done by task classes started here with this activity. Answers are
 * looked up in questionMap, whose keys are cipher-encrypted question texts and whose values are
 * encrypted answers.
 */
package com.elrolix.vault;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import com.elrolix.vault.core.VaultManager;

import java.util.LinkedHashMap;

public class SecurityQuestionsActivity extends Activity {

    private Button finishButton;
    private Button skipButton;

    //Screen types : Set Security Questions, Check Security Questions
    static final int SCREEN_SECURITY_CREATE = 1, SCREEN_SECURITY_CHECK = 2;

    //Spinners
    Spinner questionOneSpinner;
    Spinner questionTwoSpinner;
    Spinner questionThreeSpinner;

    //Question Answers
    EditText answerOne;
    EditText answerTwo;
    EditText answerThree;

    //Mapping [[encoded_question, encoded_answer]]
    LinkedHashMap questionMap;

    //Application Session
    VaultManager vaultManager;

    /**
     * Static, so its value carries over to later instances of this activity. onCreate overwrites
     * it only when the intent has extras.
     */
    public static int screenType = SCREEN_SECURITY_CREATE;

    /**
     * Set only for the "update_questions" type. It shows the skip button in check mode and sends
     * Back to the settings screen.
     */
    boolean fromSettings = false;

    private void setupViews()
    {
        questionOneSpinner = (Spinner) findViewById(R.id.questionOne);
        questionTwoSpinner = (Spinner) findViewById(R.id.questionTwo);
        questionThreeSpinner = (Spinner) findViewById(R.id.questionThree);

        ArrayAdapter<CharSequence> adapter1 = ArrayAdapter.createFromResource(this,
                R.array.questions_one, R.layout.row_spinner);

        adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionOneSpinner.setAdapter(adapter1);

        ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,
                R.array.questions_two, R.layout.row_spinner);

        adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionTwoSpinner.setAdapter(adapter2);

        ArrayAdapter<CharSequence> adapter3 = ArrayAdapter.createFromResource(this,
                R.array.questions_three, R.layout.row_spinner);

        adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        questionThreeSpinner.setAdapter(adapter3);

        answerOne = (EditText) findViewById(R.id.answerOne);
        answerTwo = (EditText) findViewById(R.id.answerTwo);
        answerThree = (EditText) findViewById(R.id.answerThree);

        finishButton = (Button) findViewById(R.id.finish_security_btn);
        finishButton.setOnClickListener(new SecurityQuestionsSubmitListener(this));

        skipButton = (Button) findViewById(R.id.skip_security_btn);
        skipButton.setOnClickListener(new SecurityQuestionsDoneListener(this));

        // When opened from settings, the initial state is left to SecurityAnswerCheckTask.
        // Otherwise the skip button is set straight away from screenType.
        if (fromSettings)
        {
            SecurityAnswerCheckTask task = new SecurityAnswerCheckTask(this, this);
            task.start();
        }
        else
        {
            updateSkipButton();
        }
    }

    /**
     * Selects the first entry whose text equals item, ignoring case. If nothing matches, the
     * current selection is left unchanged.
     */
    final void selectItem(Spinner spinner, String item)
    {
        int size = spinner.getCount();

        for (int i = 0; i< size; i++)
        {
            if (spinner.getItemAtPosition(i).toString().equalsIgnoreCase(item))
            {
                spinner.setSelection(i);
                break;
            }
        }
    }

    /**
     * isUpdate is passed unchanged to SaveSecurityAnswersTask, which does the saving.
     */
    final void saveSecurityQuestions(boolean isUpdate)
    {
        SaveSecurityAnswersTask saveSecurityAnswersTask = new SaveSecurityAnswersTask(this, this, isUpdate);
        saveSecurityAnswersTask.start();
    }

    /**
     * In check mode, the skip button is hidden unless the screen came from settings, and the
     * stored questions are loaded. In create mode the button is always shown.
     */
    final void updateSkipButton()
    {
        if (screenType == SCREEN_SECURITY_CHECK)
        {
            if (!fromSettings)
                skipButton.setVisibility(View.GONE);
            else
                skipButton.setVisibility(View.VISIBLE);

            loadQuestions();
        }
        else
        {
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Encrypts each selected question text, with false as the second argument, to get its map key,
     * then decrypts the stored answer. All three answers must be non-null and match the typed
     * answers, ignoring case. On success this screen closes and MainActivity opens to create a new
     * PIN; otherwise an error dialog is shown.
     */
    final void verifyAnswers()
    {
        String encodedQuestionOne = vaultManager.getCipher().encrypt(questionOneSpinner.getSelectedItem().toString(), false);
        String questionOneAnswer = vaultManager.getCipher().decrypt((String) questionMap.get(encodedQuestionOne), false);

        String encodedQuestionTwo = vaultManager.getCipher().encrypt(questionTwoSpinner.getSelectedItem().toString(), false);
        String questionTwoAnswer = vaultManager.getCipher().decrypt((String) questionMap.get(encodedQuestionTwo), false);

        String encodedQuestionThree = vaultManager.getCipher().encrypt(questionThreeSpinner.getSelectedItem().toString(), false);
        String questionThreeAnswer = vaultManager.getCipher().decrypt((String)questionMap.get(encodedQuestionThree), false);

        VaultManager.log("ANSWERS");

        if (questionOneAnswer != null && questionTwoAnswer != null && questionThreeAnswer != null
            && questionOneAnswer.equalsIgnoreCase(answerOne.getText().toString())
            && questionTwoAnswer.equalsIgnoreCase(answerTwo.getText().toString())
            && questionThreeAnswer.equalsIgnoreCase(answerThree.getText().toString()))
        {

          finish();
          Intent intent = new Intent(this, MainActivity.class);
          // No "type" extra is sent, so MainActivity follows the plain change path: real PIN,
          // fromSettings false, and Back sends the task to the background.
          intent.putExtra("SCREEN_TYPE", MainActivity.SCREEN_CREATE_CHANGE_PIN);
          startActivity(intent);
          overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        }
        else
        {
            showWrongAnswersDialog();
        }
    }

    private void loadQuestions()
    {
        SecurityQuestionsLoadTask task = new SecurityQuestionsLoadTask(this, this);
        task.start();
    }

    /**
     * The dialog can be cancelled, and its OK button uses DismissDialogListener with this
     * activity.
     */
    private void showWrongAnswersDialog()
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle(R.string.wrong_answers_text);

        alertDialogBuilder.setMessage(getResources().getString(R.string.wrong_answers)).setCancelable(true).setPositiveButton(R.string.ok_caps_text,
                new DismissDialogListener(this));

        AlertDialog errorDialog = alertDialogBuilder.create();
        errorDialog.show();
    }

    /**
     * Every empty field gets an error instead of stopping at the first one, so all problems show
     * at once. Errors are cleared only when all three answers are filled in.
     */
    final boolean validateAnswers()
    {
        boolean dataOk = true;

        if (answerOne.getText().toString().equals(""))
        {
            answerOne.setError(getString(R.string.answer_error));
            dataOk = false;
        }

        if (answerTwo.getText().toString().equals(""))
        {
            answerTwo.setError(getString(R.string.answer_error));
            dataOk = false;
        }

        if (answerThree.getText().toString().equals(""))
        {
            answerThree.setError(getString(R.string.answer_error));
            dataOk = false;
        }

        if (dataOk)
        {
            answerOne.setError(null);
            answerTwo.setError(null);
            answerThree.setError(null);
        }

        return dataOk;
    }

    @Override
    public void onBackPressed()
    {
        // When opened from settings, the settings screen is reopened before the default Back
        // handling runs.
        if (fromSettings)
        {
            finish();
            Intent intent = new Intent(this, SettingsScreenActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        }

        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_security_questions);

        vaultManager = VaultManager.getInstance();

        if (getIntent().getExtras() != null)
        {
            // A missing SCREEN_TYPE gives 0, which matches neither screen constant, so
            // updateSkipButton treats it as create mode.
            screenType = getIntent().getExtras().getInt("SCREEN_TYPE");

            // Only the "update_questions" type counts as coming from settings, and it also marks
            // the vault as logged in.
            if (getIntent().getExtras().getString("type")!=null && getIntent().getExtras().getString("type").equalsIgnoreCase("update_questions"))
            {
                vaultManager.setLoggedIn(true);
                fromSettings = true;
            }
        }

        setupViews();

    }
}
