package com.melvebex.icontraception;

import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.melvebex.icontraception.survey.SurveyPagerAdapter;

import java.util.ArrayList;

public class SurveyActivity extends e implements ViewPager.f {
    ViewPager pager;
    private FloatingActionButton nextButton;
    private FloatingActionButton submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_survey);
        a((Toolbar) findViewById(R.id.toolbar));
        f().a().a(true);

        this.pager = (ViewPager) findViewById(R.id.container);
        this.pager.setAdapter(new SurveyPagerAdapter(this, e()));
        // Register this activity as a page change listener of the pager
        if (this.pager.d == null) {
            this.pager.d = new ArrayList<>();
        }
        this.pager.d.add(this);

        this.nextButton = (FloatingActionButton) findViewById(R.id.next);
        this.nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                pager.a(View.FOCUS_RIGHT);
            }
        });

        this.submitButton = (FloatingActionButton) findViewById(R.id.submit);
        // 4 is View.INVISIBLE, so submit starts hidden but keeps its space in the layout.
        this.submitButton.setVisibility(4);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
            }
        });
    }

    @Override
    public final void a_(int position) {
        // At position 1 both buttons keep their previous visibility. Elsewhere, next shows while
        // the pager can still scroll right, and submit replaces it on the last page.
        if (position != 1) {
            if (this.pager.canScrollHorizontally(1)) {
                // 0 is View.VISIBLE.
                this.nextButton.setVisibility(0);
                this.submitButton.setVisibility(4);
                return;
            }
            this.nextButton.setVisibility(4);
            this.submitButton.setVisibility(0);
        }
    }

    @Override
    public final void a(int position, float positionOffset) {
    }

    @Override
    public final void j_() {
    }
}
