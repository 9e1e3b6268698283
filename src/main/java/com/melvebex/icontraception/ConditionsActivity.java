package com.melvebex.icontraception;

import android.os.Bundle;
import android.support.v7.app.e;
import android.support.v7.widget.Toolbar;

public class ConditionsActivity extends e {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conditions);
        // setContentView must come first, or findViewById finds no toolbar.
        a((Toolbar) findViewById(R.id.toolbar));
        f().a().a(true);
    }
}
