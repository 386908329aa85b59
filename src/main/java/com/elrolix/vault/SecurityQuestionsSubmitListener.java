/*
 * Submit handler that does nothing unless validateAnswers passes. It then chooses its action from
 * the static screenType and the fromSettings flag.
 */
package com.elrolix.vault;

import android.view.View;

class SecurityQuestionsSubmitListener implements View.OnClickListener {

    final SecurityQuestionsActivity activity;

    SecurityQuestionsSubmitListener(SecurityQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.validateAnswers()) {
            // Check mode verifies the answers on normal entry but saves them as an update when
            // entered from settings; create mode always saves a new set.
            if (SecurityQuestionsActivity.screenType == SecurityQuestionsActivity.SCREEN_SECURITY_CHECK && !activity.fromSettings) {
                activity.verifyAnswers();
            } else if (SecurityQuestionsActivity.screenType == SecurityQuestionsActivity.SCREEN_SECURITY_CHECK && activity.fromSettings) {
                activity.saveSecurityQuestions(true);
            } else {
                activity.saveSecurityQuestions(false);
            }
        }
    }

}
