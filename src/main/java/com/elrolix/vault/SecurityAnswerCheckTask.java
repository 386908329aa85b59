/*
 * Background task that asks VaultManager whether security questions exist for the user id in the
 * "uid" preference, which defaults to "0". Success puts the shared screen mode into check mode and
 * failure puts it into create mode; the skip button is updated either way.
 */
package com.elrolix.vault;

import android.content.Context;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class SecurityAnswerCheckTask extends ProgressTask {

  final SecurityQuestionsActivity activity;

  public SecurityAnswerCheckTask( SecurityQuestionsActivity activity, Context context ) {
    super( context, 4, 0, false );
    this.activity = activity;
  }

  @Override
  protected ResultCode runTask() {
    ResultCode resultCode;
    try {
      resultCode = this.activity.vaultManager.checkSecurityQuestions( activity.vaultManager.getStringPreference( this.activity.getApplicationContext(), "uid", "0" ) );
    }
    catch ( Exception e ) {
      VaultManager.log( "ERROR OCCURED " + e.getMessage() );
      resultCode = null;
    }
    return resultCode;
  }

  @Override
  protected void onSuccess() {
    // screenType is static, so this mode is shared by all SecurityQuestionsActivity instances and
    // is read later by SecurityQuestionsSubmitListener.
    SecurityQuestionsActivity.screenType = SecurityQuestionsActivity.SCREEN_SECURITY_CHECK;
    activity.updateSkipButton();
  }

  @Override
  protected void onFailure() {
    SecurityQuestionsActivity.screenType = SecurityQuestionsActivity.SCREEN_SECURITY_CREATE;
    activity.updateSkipButton();
  }
}
