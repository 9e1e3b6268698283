/*
 * Lists methods under a toolbar with an up arrow. The nav_legend menu item opens the legend
 * screen. Every other item, the up arrow included, goes to the default handling.
 */
package com.melvebex.icontraception;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class MethodsActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_methods);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.nav_legend) {
            return super.onOptionsItemSelected(item);
        }
        startActivity(new Intent(this, LegendActivity.class));
        return true;
    }
}
