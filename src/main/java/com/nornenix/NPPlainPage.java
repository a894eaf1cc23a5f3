package com.nornenix;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * The plain NP screen: it shows its title (the manifest label) and goes back to the NP home page as the
 * module's screens do.
 */
public class NPPlainPage extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView title = new TextView(this);
        title.setPadding(32, 32, 32, 32);
        title.setText(getTitle());
        setContentView(title);
    }

    @Override
    public void onBackPressed() {
        // Starts the home page anew with backpage "home" rather than returning to it, because a
        // tile finishes the home page when it opens a screen.
        startActivity(new Intent(this, NPHomePage.class).putExtra("backpage", "home"));
        finish();
        // The reverse of the slide a tile uses to open a screen.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
