/*
 * Background task that loads the stored security questions for the user in the "uid" preference
 * and preselects them in the activity's three spinners. On success the map from VaultManager
 * becomes the activity's questionMap. Its encrypted keys are decrypted and matched to spinner
 * items in the order the key set iterates. Outside the settings flow the spinners are then locked,
 * leaving only the answers editable. Errors while loading give ResultCode.ERROR; errors while
 * filling the spinners show the error dialog.
 */
package com.elrolix.vault;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import com.elrolix.vault.core.ProgressTask;
import com.elrolix.vault.core.ResultCode;
import com.elrolix.vault.core.VaultManager;

class SecurityQuestionsLoadTask extends ProgressTask {

  final SecurityQuestionsActivity activity;

  public SecurityQuestionsLoadTask( SecurityQuestionsActivity activity, Context context ) {
    super( context, 4, 0, false );
    this.activity = activity;
  }

  @Override
  protected ResultCode runTask() {
    ResultCode resultCode;
    try {
      resultCode = this.activity.vaultManager.loadSecurityQuestions( activity.vaultManager.getStringPreference( this.activity.getApplicationContext(), "uid", "0" ) );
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
      // Keys of this map are encrypted question strings; its values are not read here.
      this.activity.questionMap = activity.vaultManager.getSecurityQuestions();
      List<String> keys = new ArrayList<String>();
      for ( String key : (Set<String>) this.activity.questionMap.keySet() ) {
        VaultManager.log( "DECRYPT QUESTION : " + activity.vaultManager.getCipher().decrypt( key.trim(), false ) );
        keys.add( key );
      }
      VaultManager.log( "KEYS LENGTH : " + keys.size() );
      // With fewer than three keys the spinners keep their current selection and stay enabled.
      if ( keys.size() >= 3 ) {
        activity.selectItem( activity.questionOneSpinner, activity.vaultManager.getCipher().decrypt( keys.get( 0 ), false ) );
        activity.selectItem( activity.questionTwoSpinner, activity.vaultManager.getCipher().decrypt( keys.get( 1 ), false ) );
        activity.selectItem( activity.questionThreeSpinner, activity.vaultManager.getCipher().decrypt( keys.get( 2 ), false ) );
        if ( !activity.fromSettings ) {
          activity.questionOneSpinner.setEnabled( false );
          activity.questionTwoSpinner.setEnabled( false );
          activity.questionThreeSpinner.setEnabled( false );
        }
      }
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
