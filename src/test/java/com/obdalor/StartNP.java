/*
 * Opens NPHomePage the way a host app would, using the extras a host passes, and once its tile
 * grid has an adapter lays the window out at 1080 by 1920 pixels. It then prints the tree of
 * visible views with their resource names and texts, draws the same window into a bitmap of that
 * size and writes it to target/np-start.png. The start method chains these steps, and tiles reads
 * the grid labels from the page that startHomePage returns.
 */
package com.obdalor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nornenix.NPHomePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import java.util.ArrayList;
import java.util.List;

/**
 * The NP module example (README): does a host app's part, starting NPHomePage with the session extras it
 * reads (the stand-in's session, stubs/server/data.txt [npsessions]), prints what it shows and writes
 * target/np-start.png. Not a test (no "Test" suffix).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartNP {

    /** What a host app passes; Sertype "0" names no single service, so the module's menu shows. */
    static Intent hostIntent() {
        // Every extra except ATstatus is a String, the coordinates and accuracy included; ATstatus
        // is the only boolean.
        return new Intent(RuntimeEnvironment.getApplication(), NPHomePage.class)
                .putExtra("sesionkey", "NPS7781").putExtra("accesskey", "NPA4410").putExtra("app_name", "Obdalor")
                .putExtra("Latitude", "28.6139").putExtra("Longitude", "77.2090").putExtra("Accuracy", "20")
                .putExtra("URL", "https://www.payportal.example/NPService/").putExtra("Colour", "#00695C")
                .putExtra("Sertype", "0").putExtra("ATstatus", false);
    }

    /** NPHomePage started as the host does, once the menu has arrived. */
    static NPHomePage startHomePage() {
        // setup() takes the activity through create, start, postCreate, resume and visible before
        // get() returns it.
        NPHomePage page = Robolectric.buildActivity(NPHomePage.class, hostIntent()).setup().get();
        RecyclerView grid = page.findViewById(com.nornenix.R.id.other_recycler_view);
        // waitUntil keeps idling the main looper until the grid has an adapter, and throws an
        // AssertionError after 30 seconds.
        TestSupport.waitUntil(() -> grid.getAdapter() != null);
        View root = page.getWindow().getDecorView();
        // Measuring and laying out with EXACTLY specs gives the window the same 1080 by 1920 size
        // as the bitmap that is drawn later.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return page;
    }

    /** The tile labels, in grid order. */
    static List<String> tiles(NPHomePage page) {
        RecyclerView grid = page.findViewById(com.nornenix.R.id.other_recycler_view);
        List<String> names = new ArrayList<>();
        // Only rows the RecyclerView has laid out are its children, so tiles that did not fit on
        // screen are not listed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(com.nornenix.R.id.np_tile_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void start() throws IOException {
        NPHomePage page = startHomePage();
        // Adds " (finished)" if the page called finish() while it was being set up.
        System.out.println("StartNP: " + page.getClass().getName() + (page.isFinishing() ? " (finished)" : ""));
        print(page.getWindow().getDecorView(), "");
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // Because the class sets NATIVE graphics mode, draw renders real pixels into the bitmap.
        page.getWindow().getDecorView().draw(new Canvas(bitmap));
        // The stream is closed even if compress fails, and an IOException, such as a missing
        // target directory, ends start.
        try (FileOutputStream out = new FileOutputStream("target/np-start.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("StartNP: screenshot target/np-start.png");
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped along with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above zero are looked up by resource entry name, which leaves out NO_ID.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // This also matches subclasses such as Button and EditText, whose text is printed in
        // quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level of depth adds two spaces to the indent, so the printout mirrors the
                // nesting of the view tree.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
