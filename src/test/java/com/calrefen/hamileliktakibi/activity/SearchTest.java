/*
 * Follows the search item from the main screen's Category tab into List_yazilar and checks that
 * its SearchView starts expanded and empty. Every query is then checked through the titles that
 * the list adapter produces. find() walks the window's view tree to reach the search field, and
 * titles() builds a row for each adapter position to read its title. A plain category list opened
 * directly is checked to have no search field in its view tree.
 */
package com.calrefen.hamileliktakibi.activity;

import static com.calrefen.hamileliktakibi.SavedProfile.idle;
import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import com.calrefen.hamileliktakibi.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** "Arama" from the main screen's menu opens the titles with the search field expanded. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    /**
     * Searches depth-first, in child order, and returns the first SearchView it meets, or null
     * when the tree has none; the last check depends on that null.
     */
    private static SearchView find(View view) {
        if (view instanceof SearchView) return (SearchView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SearchView found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static List<String> titles(List_yazilar activity) {
        ListView list = activity.findViewById(R.id.memberList_id);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Passing null as the convert view builds a fresh row for every position, so rows that
            // are off screen are read as well.
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.member_name)).getText().toString());
        }
        return texts;
    }

    @Test
    public void searchFromTheMainMenuNarrowsTheTitlesOfCategoriesThreeToSeventeen() {
        SavedProfile.save(60);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // tab_favorites shows the Category fragment, the only tab whose toolbar has the search
        // item.
        main.findViewById(R.id.tab_favorites).performClick();
        idle();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.aramasiz_menu, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();

        List_yazilar search = Robolectric.buildActivity(List_yazilar.class, intent).setup().visible().get();
        idle();
        assertEquals("Arama", search.getSupportActionBar().getTitle());
        SearchView field = find(search.getWindow().getDecorView());
        assertNotNull("search field expanded", field);
        assertFalse(field.isIconified());
        // The field starts with an empty query.
        assertEquals("", field.getQuery().toString());
        // the empty query lists every title of categories 3-17, not only category 11's
        assertEquals(30, titles(search).size());

        // Keeps the adapter's current cursor so the test can check that it is closed once a query
        // swaps it out.
        Cursor before = ((CursorAdapter) ((ListView) search.findViewById(R.id.memberList_id)).getAdapter()).getCursor();
        field.setQuery("bebek", false);
        idle();
        assertEquals(Arrays.asList("Bebek Banyosu", "Bebek Uykusu", "Bebek Odası Hazırlığı"), titles(search));
        // the list it replaced gave its cursor back
        assertTrue(before.isClosed());
        field.setQuery("zzyzx", false);
        idle();
        // A query that matches nothing leaves the adapter empty.
        assertEquals(new ArrayList<String>(), titles(search));
        // Submitting the query, rather than only typing it, also narrows the list: 10 titles
        // match.
        field.setQuery("Hamilelikte", true);
        idle();
        assertEquals(10, titles(search).size());

        // a category's own list keeps the search field collapsed to its icon
        Intent category = new Intent(RuntimeEnvironment.getApplication(), List_yazilar.class)
                .putExtra("kategori", "8").putExtra("baslik", "Emzirme");
        List_yazilar titles = Robolectric.buildActivity(List_yazilar.class, category).setup().visible().get();
        idle();
        assertNull(find(titles.getWindow().getDecorView()));
    }
}
