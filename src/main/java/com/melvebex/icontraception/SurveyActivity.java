/*
 * Survey screen. It pages through a ViewPager fed by SurveyPagerAdapter. A floating next button
 * moves one page right, and a submit button records a submission in SurveyPreferences and closes
 * the screen. The activity listens to its own pager, so whenever scrolling leaves the dragging
 * state exactly one of the two buttons shows: next while more pages follow, submit on the last.
 */
package com.melvebex.icontraception;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melvebex.icontraception.survey.SurveyPagerAdapter;
import com.melvebex.icontraception.survey.SurveyPreferences;

public class SurveyActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    ViewPager pager;
    private FloatingActionButton nextButton;
    private FloatingActionButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.pager = (ViewPager) findViewById(R.id.container);
        this.pager.setAdapter(new SurveyPagerAdapter(this, getSupportFragmentManager()));
        // Register this activity as a page change listener of the pager
        this.pager.addOnPageChangeListener(this);

        this.nextButton = (FloatingActionButton) findViewById(R.id.next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Moves right the same way a right arrow key press would.
                pager.arrowScroll(View.FOCUS_RIGHT);
            }
        });

        this.submitButton = (FloatingActionButton) findViewById(R.id.submit);
        // Submit starts hidden but keeps its space in the layout.
        this.submitButton.setVisibility(View.INVISIBLE);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The submission is counted before finish closes the screen.
                new SurveyPreferences(SurveyActivity.this).countSubmission();
                finish();
            }
        });
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // While dragging (state 1, SCROLL_STATE_DRAGGING) both buttons keep their previous
        // visibility. In any other state, next shows while the pager can still scroll right, and
        // submit replaces it on the last page.
        if (state != ViewPager.SCROLL_STATE_DRAGGING) {
            // canScrollHorizontally(1) reports whether more pages lie to the right. With three
            // pages it is true on the first two and false on the third, where submit appears.
            if (this.pager.canScrollHorizontally(1)) {
                this.nextButton.setVisibility(View.VISIBLE);
                this.submitButton.setVisibility(View.INVISIBLE);
                return;
            }
            this.nextButton.setVisibility(View.INVISIBLE);
            this.submitButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }
}
