/*
 * Shared activity base: setupActionBar makes the tool_bar view the action bar and titles it, so
 * call it after setContentView.
 */
package net.garvalor.dotpict.activities;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import net.garvalor.dotpict.R;

public class BaseActivity extends AppCompatActivity {

    protected void setupActionBar(String title) {
        setSupportActionBar((Toolbar) findViewById(R.id.tool_bar));
        getSupportActionBar().setTitle(title);
    }
}
