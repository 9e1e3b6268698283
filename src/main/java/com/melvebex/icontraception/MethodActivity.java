/*
 * Detail screen for one method, looked up in the application's Database by the method_group_id and
 * method_id intent extras. A ViewPager shows up to three tabs, fixed at creation: criteria only if
 * the method has active criteria, info always, and references only if its group has any. The tab
 * order sets the page positions. A posted runnable then adds a tip pointing at the pager.
 */
package com.melvebex.icontraception;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import a.a.a.a.a.c;
import a.a.a.a.d;
import a.a.a.a.h;

import com.melvebex.icontraception.data.Database;
import com.melvebex.icontraception.data.Method;
import com.melvebex.icontraception.data.MethodGroup;
import com.melvebex.icontraception.method.MethodCommentsFragment;
import com.melvebex.icontraception.method.MethodNotesFragment;
import com.melvebex.icontraception.method.ReferenceListFragment;

import java.util.ArrayList;
import java.util.List;

public class MethodActivity extends AppCompatActivity {
    private MethodPagerAdapter pagerAdapter;
    private ViewPager pager;
    private MethodGroup methodGroup;
    private Method method;

    /**
     * Same scheme as MainActivity's helper, but with this class's name, so this screen's sequence
     * gets its own string.
     */
    final String getTitleWithVersion() {
        try {
            return getClass().getSimpleName() + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return getClass().getSimpleName();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_method);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String methodGroupId = getIntent().getStringExtra("method_group_id");
        assert methodGroupId != null;
        String methodId = getIntent().getStringExtra("method_id");
        assert methodId != null;
        Database database = ((Application) getApplication()).getDatabase();
        methodGroup = database.methodGroup(methodGroupId);
        assert methodGroup != null;
        method = database.method(methodGroupId, methodId);
        // Must come after the two lookups, because the adapter's constructor reads method and
        // methodGroup to choose its tabs.
        pagerAdapter = new MethodPagerAdapter(getSupportFragmentManager());
        pager = (ViewPager) findViewById(R.id.container);
        pager.setAdapter(pagerAdapter);

        assert method != null;
        // Posted, so the view lookup happens after onCreate returns. If container_pager is absent,
        // no target is added.
        new Handler().post(new Runnable() {
            @Override
            public final void run() {
                h config = new h();
                config.e = ContextCompat.getColor(MethodActivity.this, R.color.accent);
                config.g = new c();
                config.b = 500L;
                d sequence = new d(MethodActivity.this, MethodActivity.this.getTitleWithVersion());
                sequence.d = config;
                View pagerView = MethodActivity.this.findViewById(R.id.container_pager);
                if (pagerView != null) {
                    sequence.a(pagerView, MethodActivity.this.getString(R.string.tip_swipe_to_view_more), MethodActivity.this.getString(R.string.i18n_OK));
                }
                sequence.a();
            }
        });
    }

    private enum MethodTab {
        CRITERIA,
        INFO,
        REFERENCES
    }

    public final class MethodPagerAdapter extends FragmentPagerAdapter {
        /**
         * Positions index this list, not the enum. For example, with no active criteria and no
         * references it holds only INFO, getCount is 1 and position 0 is INFO.
         */
        private List<MethodTab> tabs = new ArrayList();

        public MethodPagerAdapter(FragmentManager fm) {
            super(fm);
            // Criteria come first when present. With criteria and references the order is
            // CRITERIA, INFO, REFERENCES, which puts INFO at position 1.
            if (method.getActiveCriteria().size() > 0) {
                tabs.add(MethodTab.CRITERIA);
            }
            tabs.add(MethodTab.INFO);
            if (methodGroup.references().size() > 0) {
                tabs.add(MethodTab.REFERENCES);
            }
        }

        @Override
        public final Fragment getItem(int position) {
            // INFO maps to MethodCommentsFragment and CRITERIA to MethodNotesFragment. Each
            // fragment receives the group and method ids instead of the objects.
            switch (tabs.get(position)) {
                case INFO:
                    return MethodCommentsFragment.newInstance(method.getGroup(), method.getId());
                case CRITERIA:
                    return MethodNotesFragment.newInstance(method.getGroup(), method.getId());
                case REFERENCES:
                    return ReferenceListFragment.newInstance(method.getGroup(), method.getId());
                default:
                    throw new IllegalArgumentException("Illegal value for fragment position");
            }
        }

        @Override
        public final int getCount() {
            return tabs.size();
        }

        @Override
        public final CharSequence getPageTitle(int position) {
            switch (tabs.get(position)) {
                case INFO:
                    // The info tab takes the method's abbreviation as its title, while the other
                    // two use fixed string resources.
                    return method.getAbbr();
                case CRITERIA:
                    return getString(R.string.i18n_Criteria);
                case REFERENCES:
                    return getString(R.string.i18n_References);
                default:
                    return null;
            }
        }
    }
}
