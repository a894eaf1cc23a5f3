package com.obdalor;

import android.content.Intent;
import android.os.Bundle;

/**
 * What the screens the code names but does not hold share: the shell with the screen's title, and Back
 * to HomePage (the tab named by the "returnPage" extra, else home) as the other screens go back.
 */
abstract class ShellScreen extends BaseActivity {
    private final int title, layout;

    ShellScreen(int title) {
        this(title, R.layout.shell_screen);
    }

    ShellScreen(int title, int layout) {
        this.title = title;
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layout);
        Updatetollfrg(getString(title));
    }

    @Override
    public void onBackPressed() {
        String page = getIntent().getStringExtra("returnPage");
        Intent intent = new Intent(this, HomePage.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", page == null ? "home" : page);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        finish();
    }
}
