/*
 * Tests the survey screen and the start-up prompt that opens it, with state read and written
 * through SurveyPreferences on the test application. open starts SurveyActivity from the drawer's
 * survey entry and keeps its controller. close ends every opened survey after each test, or
 * mid-test to check what was saved. Each main() call starts MainActivity once and moves the
 * prompt's countdown, and started reports which activity, if any, that start launched.
 */
package com.melvebex.icontraception;

import static com.melvebex.icontraception.UserSteps.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.PagerTitleStrip;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.melvebex.icontraception.survey.SurveyPagerAdapter;
import com.melvebex.icontraception.survey.SurveyPreferences;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SurveyTest {
    private final SurveyPreferences prefs = new SurveyPreferences(RuntimeEnvironment.getApplication());
    /**
     * Holds the controller of every survey opened in a test. close pauses, stops and destroys each
     * one in turn, then clears the list so a second call does nothing.
     */
    private final List<ActivityController<SurveyActivity>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<SurveyActivity> c : opened) c.pause().stop().destroy();
        opened.clear();
    }

    private SurveyActivity open() {
        opened.add(Robolectric.buildActivity(SurveyActivity.class, choose(main(), R.string.menu_survey)).setup());
        idle(0);
        return opened.get(opened.size() - 1).get();
    }

    private static String started(MainActivity m) {
        Intent i = shadowOf(m).getNextStartedActivity();
        // Null when the start launched nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    // Each start counts down from 16; the start that finds it run out opens the survey and resets it.
    @Test
    public void promptOpensSurveyWhenCountdownRunsOut() {
        // Sixteen starts take the countdown from 16 through 15, 14 and so on down to 0 without
        // prompting. The seventeenth start finds 0, opens the survey and resets the countdown to
        // 16.
        for (int i = 15; i >= 0; i--) {
            assertNull(started(main()));
            assertEquals(i, prefs.getShowCountdown());
        }
        assertEquals(SurveyActivity.class.getName(), started(main()));
        assertEquals(16, prefs.getShowCountdown());
    }

    // The eight pages in order, each with its question and the title "i of 8".
    @Test
    public void pagesShowQuestionsAndTitles() {
        SurveyActivity s = open();
        int[] questions = {R.string.survey_age_question, R.string.survey_gender_question, R.string.survey_profession_question,
            R.string.survey_professional_context_question, R.string.survey_income_question, R.string.survey_usability_question,
            R.string.survey_app_rating_question, R.string.survey_app_suggestions_question};
        PagerTitleStrip strip = null;
        // The title strip is a child of the pager, so it is found by type rather than by index.
        for (int i = 0; i < s.pager.getChildCount(); i++)
            if (s.pager.getChildAt(i) instanceof PagerTitleStrip) strip = (PagerTitleStrip) s.pager.getChildAt(i);
        for (int i = 0; i < 8; i++) {
            s.pager.setCurrentItem(i, false);
            idle(0);
            View page = ((SurveyPagerAdapter) s.pager.getAdapter()).getItem(i).getView();
            assertNotNull(find(page, s.getString(questions[i])));
            // The strip's middle child, index 1, holds the current page's title: page index 2
            // shows "3 of 8".
            assertEquals((i + 1) + " of 8", ((TextView) strip.getChildAt(1)).getText().toString());
        }
    }

    // The age picker runs 13 to 100 from 30, saves each change at once and starts at the saved age.
    @Test
    public void agePickerSavesEachChange() {
        NumberPicker picker = open().findViewById(R.id.numberPicker);
        assertEquals(13, picker.getMinValue());
        assertEquals(100, picker.getMaxValue());
        assertEquals(30, picker.getValue());
        EditText input = null;
        // The picker's text field is its EditText child. Typing into it and then moving focus away
        // commits the value.
        for (int i = 0; i < picker.getChildCount(); i++)
            if (picker.getChildAt(i) instanceof EditText) input = (EditText) picker.getChildAt(i);
        input.requestFocus();
        input.setText("42");
        input.clearFocus();
        // The value is already saved when focus leaves the field, before the activity closes.
        assertEquals(42, prefs.prefs.getInt(SurveyPreferences.SurveyKey.Age.key, 0));
        // Closing and reopening shows that the picker starts at the saved 42 rather than 30.
        close();
        assertEquals(42, ((NumberPicker) open().findViewById(R.id.numberPicker)).getValue());
    }

    // Next moves one page on; on the last page it hides and Submit shows.
    @Test
    public void nextMovesOnUntilSubmit() {
        SurveyActivity s = open();
        View next = s.findViewById(R.id.next), submit = s.findViewById(R.id.submit);
        // Seven clicks take the pager from page 0 to page 7, and before each click Next is visible
        // and Submit invisible.
        for (int i = 1; i < 8; i++) {
            assertEquals(View.VISIBLE, next.getVisibility());
            assertEquals(View.INVISIBLE, submit.getVisibility());
            click(next);
            assertEquals(i, s.pager.getCurrentItem());
        }
        assertEquals(View.INVISIBLE, next.getVisibility());
        assertEquals(View.VISIBLE, submit.getVisibility());
    }

    // Submit counts a submission and closes; MainActivity then no longer counts down or prompts.
    @Test
    public void submitStopsThePrompt() {
        SurveyActivity s = open();
        s.pager.setCurrentItem(7, true);
        // setCurrentItem with smooth scroll animates, so frames lets the pager reach the last
        // page, where Submit is visible.
        frames(s.pager, 600);
        click(s.findViewById(R.id.submit));
        assertTrue(s.isFinishing());
        assertEquals(1, prefs.prefs.getInt(SurveyPreferences.SurveyKey.SubmittedTimes.key, 0));
        // After a submission, a start neither prompts nor moves the countdown. The countdown stays
        // at 15 from the one start made by open.
        assertNull(started(main()));
        assertEquals(15, prefs.getShowCountdown());
    }

    // Rule: the countdown reads 16 unset, counts 1 down to 0, and stays once submitted.
    @Test
    public void countdownEdges() {
        // An unset countdown reads 16.
        assertEquals(16, prefs.getShowCountdown());
        prefs.setShowCountdown(1);
        assertNull(started(main()));
        // A start at 1 counts down to 0 without prompting; only a start that finds 0 opens the
        // survey.
        assertEquals(0, prefs.getShowCountdown());
        prefs.countSubmission();
        assertNull(started(main()));
        // Once a submission is counted, a start at 0 neither prompts nor resets.
        assertEquals(0, prefs.getShowCountdown());
    }
}
