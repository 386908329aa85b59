/*
 * Click handler that leaves the questions screen without saving anything. It marks the user logged
 * in and finishes the activity. It then opens the settings screen if the activity was entered from
 * there, otherwise the logged-in frame with current_fragment set to 0, using the same slide
 * animation either way.
 */
package com.elrolix.vault;

import android.content.Intent;
import android.view.View;

class SecurityQuestionsDoneListener implements View.OnClickListener {

    final SecurityQuestionsActivity activity;

    SecurityQuestionsDoneListener(SecurityQuestionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.vaultManager.setLoggedIn(true);
        activity.finish();
        if (activity.fromSettings) {
            Intent intent = new Intent(activity, SettingsScreenActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        } else {
            Intent intent = new Intent(activity, LoggedInFrameActivity.class);
            intent.putExtra("current_fragment", 0);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
        }
    }

}
