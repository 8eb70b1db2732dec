package com.velroren.android.outworld;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velroren.android.outworld.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app: Robolectric, the app's host here, creates the launcher activity MainActivity,
 * and this prints what the main screen shows: the toolbar title, the tab titles and the rows of
 * each list (or its empty-list notice). It creates nothing, so a fresh start shows empty lists.
 * Run it with: mvn -B -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StringBuilder out = new StringBuilder("\n=== Main screen ===\n");
        Toolbar toolbar = activity.findViewById(R.id.tool_bar);
        out.append("Toolbar: ").append(toolbar.getTitle()).append('\n');

        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            tabs.add(((TextView) strip.getChildAt(i)).getText().toString().trim());
        }
        out.append("Tabs: ").append(String.join(" | ", tabs)).append('\n');

        ViewPager pager = activity.findViewById(R.id.pager);
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            Fragment page = (Fragment) adapter.instantiateItem(pager, i);
            out.append("\n[").append(adapter.getPageTitle(i).toString().trim()).append("]\n");
            appendRows(out, page.getView());
        }
        pager.setCurrentItem(0, false);
        System.out.println(out);
    }

    /**
     * Each row as its texts joined by " | ", bound through the list's own adapter so every row is
     * shown, not only those that fit on the screen.
     */
    private static void appendRows(StringBuilder out, View page) {
        View empty = page.findViewById(R.id.empty_view);
        if (empty.getVisibility() == View.VISIBLE) {
            out.append("  (empty) ").append(((TextView) empty).getText()).append('\n');
            return;
        }
        RecyclerView list = page.findViewById(R.id.character_recycler_view);
        RecyclerView.Adapter rows = list.getAdapter();
        for (int p = 0; p < rows.getItemCount(); p++) {
            RecyclerView.ViewHolder holder = rows.createViewHolder(list, rows.getItemViewType(p));
            rows.bindViewHolder(holder, p);
            List<String> texts = new ArrayList<>();
            collectTexts(holder.itemView, texts);
            out.append("  ").append(p + 1).append(". ").append(String.join(" | ", texts)).append('\n');
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
