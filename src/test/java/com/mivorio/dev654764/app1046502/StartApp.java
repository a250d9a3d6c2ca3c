/*
 * Prints each screen as indented text. show() drains the main looper so decoded photos land, then
 * prints the title and hands the content root to dump(). dump() walks the view tree recursively
 * and skips anything not VISIBLE. Lists, web pages, grids and pagers each get their own rendering;
 * the rest print text, image size or their children. After a tap, only the first started intent is
 * looked at.
 */
package com.mivorio.dev654764.app1046502;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The README's start command: runs the app's launcher under Robolectric and prints what the
 * screen shows; with -Dentry=N it taps entry N and prints the screen that opens.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // setupActivity creates, starts and resumes the launcher, so its list rows exist.
        Activity launcher = Robolectric.setupActivity(MainActivity.class);
        show(launcher);
        String entry = System.getProperty("entry");
        if (entry == null || entry.isEmpty()) {
            return;
        }
        ListView entries = (ListView) launcher.findViewById(R.id.entries);
        // Entries are numbered from 1, so -Dentry=2 taps position 1; a non-numeric value throws
        // NumberFormatException and ends the run.
        int position = Integer.parseInt(entry) - 1;
        System.out.println("\nTap on entry " + entry + ": " + entries.getItemAtPosition(position));
        entries.performItemClick(entries.getChildAt(position), position, position);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) {
            System.out.println("Nothing was started.");
        } else if (next.getComponent() == null) {
            System.out.println("Handed to the system: " + next.getAction() + " " + next.getData());
        } else {
            // The started intent is passed on, so extras such as the photo index reach the new
            // activity.
            show(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get());
        }
    }

    private static void show(Activity activity) throws Exception {
        // Glide delivers the photos on the main thread once its own threads have decoded them.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The cast assumes an AppCompatActivity; a plain Activity throws ClassCastException.
        System.out.println("\n== " + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + " ==");
        // android.R.id.content is the root of the activity's own layout; the action bar sits
        // outside it, so its title is printed separately.
        dump(activity.findViewById(android.R.id.content), "");
    }

    private static void dump(View view, String indent) throws Exception {
        // Hidden and GONE subtrees are skipped, for example a caption panel that has been hidden.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ListView) {
            ListView list = (ListView) view;
            // Rows come from the adapter, numbered from 1 to match -Dentry; the row views are not
            // visited.
            for (int i = 0; i < list.getCount(); i++) {
                System.out.println(indent + (i + 1) + ". " + list.getItemAtPosition(i));
            }
            return;
        }
        if (view instanceof WebView) {
            // The URL is the last one the shadow recorded as loaded.
            String url = shadowOf((WebView) view).getLastLoadedUrl();
            System.out.println(indent + "web page " + url);
            String asset = "file:///android_asset/";
            if (url != null && url.startsWith(asset)) {
                try (InputStream in = view.getContext().getAssets().open(url.substring(asset.length()))) {
                    // The \A delimiter matches only the start of input, so next() returns the
                    // whole stream as one string.
                    String html = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
                    // The head is dropped. A link such as <a href="x.html">More</a> becomes
                    // "[x.html] More", all other tags are removed, and every line is re-indented
                    // two spaces deeper.
                    System.out.println(indent + "  " + html.replaceAll("(?s)<head>.*</head>", "")
                            .replaceAll("<a href=\"([^\"]*)\">", "[$1] ").replaceAll("<[^>]+>", "").trim()
                            .replaceAll("\\s*\n\\s*", "\n" + indent + "  "));
                }
            }
            return;
        }
        // Only a header is printed here; the view then falls through to the ViewGroup branch,
        // which dumps each cell two spaces deeper.
        if (view instanceof RecyclerView) {
            System.out.println(indent + "grid of " + ((RecyclerView) view).getAdapter().getItemCount() + " photos:");
        }
        if (view instanceof ViewPager) {
            ViewPager pager = (ViewPager) view;
            System.out.println(indent + "photo " + (pager.getCurrentItem() + 1) + " of " + pager.getAdapter().getCount() + ":");
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // Only the page whose left edge equals the scroll offset is on screen. For
                // example, with pages 480 wide and item 1 current, scrollX is 480 and the child at
                // left 480 is dumped, while its neighbours are skipped.
                if (page.getLeft() - pager.getScrollX() == 0) {
                    dump(page, indent + "  ");
                }
            }
            return;
        }
        if (view instanceof TextView) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof ImageView) {
            ImageView image = (ImageView) view;
            System.out.println(indent + (image.getDrawable() == null ? "(no image)"
                    : "image " + image.getDrawable().getIntrinsicWidth() + "x" + image.getDrawable().getIntrinsicHeight()));
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Only a RecyclerView's children are indented further; other groups pass the
                // indent through unchanged.
                dump(group.getChildAt(i), view instanceof RecyclerView ? indent + "  " : indent);
            }
        }
    }
}
