/*
 * Wraps the private "Survey" shared preferences file under the keys of SurveyKey, with helpers for
 * a display countdown, a submission counter and starting SurveyActivity.
 */
package com.melvebex.icontraception.survey;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.melvebex.icontraception.SurveyActivity;

public final class SurveyPreferences {
    private final Context context;

    public final SharedPreferences prefs;

    public SurveyPreferences(Context context) {
        this.context = context;
        this.prefs = context.getSharedPreferences("Survey", Context.MODE_PRIVATE);
    }

    public final int getShowCountdown() {
        // Returns 16 until a value has been stored.
        return prefs.getInt(SurveyKey.ShowCountdown.key, 16);
    }

    public final void setShowCountdown(int times) {
        prefs.edit().putInt(SurveyKey.ShowCountdown.key, times).apply();
    }

    public final void countSubmission() {
        // Reads the current count, 0 if unset, and stores one more, e.g. 2 becomes 3.
        prefs.edit().putInt(SurveyKey.SubmittedTimes.key, prefs.getInt(SurveyKey.SubmittedTimes.key, 0) + 1).apply();
    }

    public final void startSurvey() {
        Intent intent = new Intent(context, SurveyActivity.class);
        // Starts SurveyActivity from the context given at construction.
        context.startActivity(intent);
    }

    public enum SurveyKey {
        Age("age"),
        ShowCountdown("show_countdown"),
        SubmittedTimes("submitted_times"),
        Token("token");

        /**
         * The string actually stored in the preferences file, e.g. "age", which AgeFragment reads
         * and writes.
         */
        public final String key;

        SurveyKey(String key) {
            this.key = key;
        }
    }
}
