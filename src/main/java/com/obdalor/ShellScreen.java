package com.obdalor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

/**
 * What the shell screens share: the shell layout with the screen's title, and Back
 * to HomePage (the tab named by the "returnPage" extra, else home) as the other screens go back.
 */
abstract class ShellScreen extends BaseActivity {
    private final int title, layout;

    ShellScreen(int title) {
        // Screens that give no layout get the plain shell_screen body.
        this(title, R.layout.shell_screen);
    }

    ShellScreen(int title, int layout) {
        this.title = title;
        this.layout = layout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must call super.onCreate before findViewById, because the layout is set here.
        setContentView(layout);
        Updatetollfrg(getString(title));
    }

    /** The three lines of one row (trn_service, trn_amount, trn_date of trnreport_custom_row). */
    interface RowText<T> {
        /**
         * Must return at least three strings; only the first three are shown.
         */
        String[] lines(T item);
    }

    /** Lists the items in the shell_list body, each in a last-recharge row with the lines that text gives. */
    <T> void listRows(List<T> items, RowText<T> text) {
        ((ListView) findViewById(R.id.shell_list)).setAdapter(new ArrayAdapter<T>(this, R.layout.trnreport_custom_row, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused, and all three texts are set each time so none keep
                // stale text.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.trnreport_custom_row, parent, false);
                String[] lines = text.lines(getItem(position));
                ((TextView) row.findViewById(R.id.trn_service)).setText(lines[0]);
                ((TextView) row.findViewById(R.id.trn_amount)).setText(lines[1]);
                ((TextView) row.findViewById(R.id.trn_date)).setText(lines[2]);
                return row;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When there is no returnPage extra, Back goes to the home tab.
        String page = getIntent().getStringExtra("returnPage");
        Intent intent = new Intent(this, HomePage.class);
        // CLEAR_TOP brings back the running HomePage and drops the screens above it instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("backpage", page == null ? "home" : page);
        startActivity(intent);
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        // Finish after the transition so this screen leaves the stack too.
        finish();
    }
}
