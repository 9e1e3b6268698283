package com.melvebex.icontraception.survey;

import android.content.Context;
import android.support.v4.app.f;
import android.support.v4.app.k;
import android.support.v4.app.o;

import com.melvebex.icontraception.R;

/**
 * Pages, their count and their order all come from SurveyPage.
 */
public final class SurveyPagerAdapter extends o {
    private final String pageTitleFormat;

    public SurveyPagerAdapter(Context context, k fm) {
        super(fm);
        // The format receives the position and the page count, e.g. position 2 and 8.
        pageTitleFormat = context.getString(R.string.Survey_i_of_n);
    }

    @Override
    public final f a(int position) {
        // A position outside 0 to count minus one throws.
        return SurveyPage.values()[position].fragment;
    }

    @Override
    public final int b() {
        return SurveyPage.values().length;
    }

    @Override
    public final CharSequence b(int position) {
        return String.format(pageTitleFormat, position, SurveyPage.values().length);
    }

    /**
     * Declaration order is page order. Each constant holds one fragment for the whole process, so
     * every adapter returns the same instances.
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

        public final f fragment;

        SurveyPage(f fragment) {
            this.fragment = fragment;
        }
    }
}
