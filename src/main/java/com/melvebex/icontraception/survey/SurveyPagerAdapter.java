/*
 * Feeds the survey's eight pages to a pager in the order of the SurveyPage constants, which also
 * give the page count and the "page i of n" titles.
 */
package com.melvebex.icontraception.survey;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melvebex.icontraception.R;

public final class SurveyPagerAdapter extends FragmentPagerAdapter {
    private final String pageTitleFormat;

    public SurveyPagerAdapter(Context context, FragmentManager fm) {
        super(fm);
        // The format receives the page number, position + 1, and the page count, e.g. 3 and 8.
        pageTitleFormat = context.getString(R.string.Survey_i_of_n);
    }

    @Override
    public final Fragment getItem(int position) {
        // Returns the fragment held by the enum constant, so each page is one shared instance, and
        // a position outside 0 to 7 throws ArrayIndexOutOfBoundsException.
        return SurveyPage.values()[position].fragment;
    }

    @Override
    public final int getCount() {
        return SurveyPage.values().length;
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        return String.format(pageTitleFormat, position + 1, SurveyPage.values().length);
    }

    /**
     * Declaration order is page order, so moving a constant moves its page and changes the page
     * numbers.
     */
    private enum SurveyPage {
        AGE(new AgeFragment()),
        GENDER(new GenderFragment()),
        PROFESSION(new ProfessionFragment()),
        PROFESSIONAL_CONTEXT(new ProfessionalContextFragment()),
        INCOME(new IncomeFragment()),
        USABILITY(new UsabilityFragment()),
        RATING(new AppRatingFragment()),
        SUGGESTIONS(new SuggestionsFragment());

        /**
         * Created once when the enum is initialized, not once per adapter.
         */
        public final Fragment fragment;

        SurveyPage(Fragment fragment) {
            this.fragment = fragment;
        }
    }
}
