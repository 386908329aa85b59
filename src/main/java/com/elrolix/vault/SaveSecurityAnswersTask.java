/*
 * Background task that encrypts the three chosen questions and their typed answers with the vault
 * cipher and saves them through VaultManager, either as a new set or as an update. Any exception
 * while encrypting or saving becomes ResultCode.ERROR. On success the user is marked logged in and
 * the questions screen closes. It then opens the settings screen or the logged-in frame, depending
 * on whether it was entered from settings.
 */
package com.elrolix.vault;

import android.content.Context;
import android.content.Intent;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class SaveSecurityAnswersTask extends ProgressTask {

  final SecurityQuestionsActivity activity;

  /**
   * True when an existing set is being replaced; passed unchanged to saveSecurityQuestions.
   */
  private boolean isUpdate = false;

  public SaveSecurityAnswersTask( SecurityQuestionsActivity activity, Context context, boolean isUpdate ) {
    super( context, 1, 0, false );
    this.activity = activity;
    this.isUpdate = isUpdate;
  }

  @Override
  protected ResultCode runTask() {
    ResultCode resultCode;
    try {
      String question1 = activity.vaultManager.getCipher().encrypt( activity.questionOneSpinner.getSelectedItem().toString(), false );
      String question2 = activity.vaultManager.getCipher().encrypt( activity.questionTwoSpinner.getSelectedItem().toString(), false );
      String question3 = activity.vaultManager.getCipher().encrypt( activity.questionThreeSpinner.getSelectedItem().toString(), false );

      // Questions and answers are kept in matching positions, so questions[i] pairs with
      // answers[i].
      String[] questions = { question1, question2, question3 };

      String answer1 = activity.vaultManager.getCipher().encrypt( activity.answerOne.getText().toString(), false );
      String answer2 = activity.vaultManager.getCipher().encrypt( activity.answerTwo.getText().toString(), false );
      String answer3 = activity.vaultManager.getCipher().encrypt( activity.answerThree.getText().toString(), false );

      String[] answers = { answer1, answer2, answer3 };

      resultCode = activity.vaultManager.saveSecurityQuestions( questions, answers, isUpdate );
    }
    catch ( Exception e ) {
      VaultManager.log( "ERROR OCCURED " + e.getMessage() );
      resultCode = ResultCode.ERROR;
    }
    return resultCode;
  }

  @Override
  protected void onSuccess() {
    try {
      activity.vaultManager.setLoggedIn( true );
      // Finishing before starting the next activity keeps the questions screen off the back stack.
      activity.finish();
      if ( activity.fromSettings ) {
        Intent intent = new Intent( activity, SettingsScreenActivity.class );
        activity.startActivity( intent );
      }
      else {
        Intent intent = new Intent( activity, LoggedInFrameActivity.class );
        intent.putExtra( "current_fragment", 0 );
        activity.startActivity( intent );
      }
      activity.overridePendingTransition( R.anim.slide_in_left, R.anim.slide_in_right );
    }
    catch ( Exception e ) {
      VaultManager.log( "ERROR OCCURED " + e.getMessage() );
      showErrorDialog();
    }
  }

  @Override
  protected void onFailure() {
  }
}
