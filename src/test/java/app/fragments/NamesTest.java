/*
 * Covers the name screens. isimler_activity, opened from the Tools tab with tur 0, shows tabs for
 * boys' names, girls' names and favourites, and each list is narrowed by a letter strip.
 * isimler_detay shows one name with its meaning, a favourite star and lists of similar names.
 * Helpers find the shown fragment, click a letter in its Gallery, collect the laid-out
 * RecyclerView rows and tap a row to capture the intent it starts. Expected names and counts
 * depend on the rows in the app's database, looked up by title through DAO. The favourite added in
 * the second test is removed again before that test ends.
 */
package app.fragments;

import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calrefen.hamileliktakibi.R;
import com.calrefen.hamileliktakibi.WeightTrackerTest;
import com.calrefen.hamileliktakibi.activity.DAO;
import com.calrefen.hamileliktakibi.activity.isimler_activity;
import com.calrefen.hamileliktakibi.activity.isimler_detay;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The name lists (isimler_activity, from the Tools tab) and the name page (isimler_detay). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h1000dp")
public class NamesTest {
    /**
     * Returned by SavedProfile.save for each test and used to look up ids and delete rows.
     */
    private DAO dao;

    @Before
    public void savedProfile() {
        dao = SavedProfile.save(70);
    }

    /**
     * Looks up a name by title with getRandomArticles and ilk, checks that the cursor's current
     * row is that name, and returns its _id as the string the screens pass in isimId.
     */
    private String idOf(String name) {
        Cursor c = dao.getRandomArticles(name, "ilk");
        assertEquals(name, c.getString(c.getColumnIndex("baslik")));
        return c.getString(c.getColumnIndex("_id"));
    }

    /**
     * Returns the first fragment of the given class held by the activity's fragment manager; fails
     * the test if none is present.
     */
    private static <T extends Fragment> T page(isimler_activity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /**
     * Keeps list order, so the results can be compared with ordered expectations.
     */
    private static List<String> names(List<NameItem> items) {
        List<String> out = new ArrayList<>();
        for (NameItem item : items) out.add(item.getName());
        return out;
    }

    /**
     * Clicks every strip position whose item equals the letter, passing a view made by the adapter
     * as the clicked view. It then idles so the list reload finishes.
     */
    private static void letter(Fragment page, String letter) {
        Gallery strip = page.getView().findViewById(R.id.horizontallistview);
        for (int i = 0; i < strip.getCount(); i++) {
            if (letter.equals(strip.getItemAtPosition(i))) {
                strip.performItemClick(strip.getAdapter().getView(i, null, strip), i, i);
            }
        }
        SavedProfile.idle();
    }

    /** The rows the page's list shows once the screen is drawn. */
    private static List<View> rows(Fragment page) {
        // Idling first lets a pending reload finish. Only rows the RecyclerView has laid out as
        // children are returned, not the whole data set.
        SavedProfile.idle();
        RecyclerView list = page.getView().findViewById(R.id.mRecycler);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String nameOf(View row) {
        return ((TextView) row.findViewById(R.id.isim_adi)).getText().toString();
    }

    /** Taps the shown row that carries this name and returns the activity the tap starts. */
    private static Intent tapRow(Fragment page, String name) {
        for (View row : rows(page)) {
            if (name.equals(nameOf(row))) {
                row.performClick();
                // The shadow records the start, so the intent is returned while the list screen
                // stays in place.
                return shadowOf(page.getActivity()).getNextStartedActivity();
            }
        }
        throw new AssertionError(name + " not listed");
    }

    /**
     * Selecting a tab switches the page and the toolbar title; idling lets the switch finish.
     */
    private static void tab(isimler_activity screen, int index) {
        ((TabLayout) screen.findViewById(R.id.tabs)).getTabAt(index).select();
        SavedProfile.idle();
    }

    @Test
    public void listsNarrowByLetterAndATapOpensThatName() {
        // toolsItem returns the intent started from the Tools tab entry; tur 0 selects boys'
        // names.
        Intent intent = WeightTrackerTest.toolsItem(R.id.isimerkekrelative);
        assertEquals(isimler_activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("0", intent.getStringExtra("tur"));
        isimler_activity screen = Robolectric.buildActivity(isimler_activity.class, intent).setup().get();
        SavedProfile.idle();
        assertEquals("Erkek İsimleri", ((CollapsingToolbarLayout) screen.findViewById(R.id.toolbarCollapse)).getTitle());

        NamesFragment boys = page(screen, NamesFragment.class);
        List<String> all = names(boys.names);
        // The unfiltered boys' list holds 42 names and none of the girls' names, such as Zeynep.
        assertEquals(42, all.size());
        assertTrue(all.contains("Deniz"));   // category 23 lists with the boys
        assertTrue(!all.contains("Zeynep"));
        // Each letter replaces boys.names with the names starting with it, in list order; Ç has
        // its own strip entry, separate from C.
        letter(boys, "M");
        assertEquals(Arrays.asList("Mehmet", "Mert", "Murat"), names(boys.names));
        letter(boys, "Ç");
        assertEquals(Arrays.asList("Çağan"), names(boys.names));
        // Tümü restores the full list in its original order.
        letter(boys, "Tümü");
        assertEquals(all, names(boys.names));

        letter(boys, "M");
        Intent open = tapRow(boys, "Murat");
        assertEquals(isimler_detay.class.getName(), open.getComponent().getClassName());
        // The row tap passes the name's database id as isimId.
        assertEquals(idOf("Murat"), open.getStringExtra("isimId"));
        // a letter left without names empties the list the last letter filled
        dao.deleteRow(idOf("Jan"), "yazilar");
        // With Jan deleted, no boys' name starts with J in this data.
        letter(boys, "J");
        assertTrue(rows(boys).isEmpty());
        // each load gives its cursor back
        List<Cursor> loads = new ArrayList<>();
        // Replaces the fragment's DAO with a subclass that records every cursor loaded through
        // getArticlesByCategories.
        boys.dao = new DAO(screen) {
            @Override
            public Cursor getArticlesByCategories(String first, String second, String keyword) {
                Cursor cursor = super.getArticlesByCategories(first, second, keyword);
                loads.add(cursor);
                return cursor;
            }
        };
        // Opens the replacement's database before the next letter queries it.
        boys.dao.openWritableDatabase();
        letter(boys, "M");
        // By the time the M list is shown, the cursor from that load has already been closed.
        assertTrue(loads.get(0).isClosed());

        // Tab 1 shows the girls' list, which lives in NamesByLetterFragment, a class separate from
        // the boys' page.
        tab(screen, 1);
        assertEquals("Kız İsimleri", ((CollapsingToolbarLayout) screen.findViewById(R.id.toolbarCollapse)).getTitle());
        NamesByLetterFragment girls = page(screen, NamesByLetterFragment.class);
        // There are 45 girls' names before any letter is chosen.
        assertEquals(45, girls.names.size());
        letter(girls, "Z");
        assertEquals(Arrays.asList("Zehra", "Zeynep"), names(girls.names));
        assertEquals(idOf("Zeynep"), tapRow(girls, "Zeynep").getStringExtra("isimId"));
        // The same emptying rule holds on the girls' page once Jale is gone.
        dao.deleteRow(idOf("Jale"), "yazilar");
        letter(girls, "J");
        assertTrue(rows(girls).isEmpty());
    }

    @Test
    public void namePageAndTheFavouriteStar() {
        // Keeps the controller so the list can be paused while a name page is open and resumed
        // afterwards, as when returning from another activity.
        ActivityController<isimler_activity> list = Robolectric.buildActivity(isimler_activity.class,
                new Intent().putExtra("tur", "0")).setup();
        NamesFragment boys = page(list.get(), NamesFragment.class);
        letter(boys, "M");
        Intent open = tapRow(boys, "Mehmet");
        list.pause();
        // The name page is built from the exact intent produced by the row tap.
        isimler_detay name = Robolectric.buildActivity(isimler_detay.class, open).setup().get();

        assertEquals("Mehmet", text(name, R.id.tvisimBaslik));
        // The description combines meaning, gender and origin lines; 6 is the number of letters in
        // Mehmet.
        assertEquals("Övülmüş, övgüye değer.\nErkek ismi olarak kullanılır.\n"
                + "Kökeni Arapça olan 6 harfli bir isimdir.", text(name, R.id.aciklama_isim));
        assertEquals("Erkek", text(name, R.id.cinsiyet));
        assertEquals("Arapça", text(name, R.id.koken));
        assertEquals("GEÇİYOR", text(name, R.id.kuranda));
        ImageView star = name.findViewById(R.id.btn_hit_ekle);
        // The star's drawable resource shows the favourite state, which is off before the first
        // tap.
        assertEquals(R.drawable.btn_star_big_off, shadowOf(star.getDrawable()).getCreatedFromResId());

        // The first tap saves the favourite, shows the added toast and lights the star.
        star.performClick();
        assertEquals("Favorilerime Eklendi", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        name.finish();
        list.resume();
        // Tab 2 shows FavoriteNamesFragment, which must now list Mehmet and hide its empty-state
        // view.
        tab(list.get(), 2);
        FavoriteNamesFragment favourites = page(list.get(), FavoriteNamesFragment.class);
        assertEquals(1, rows(favourites).size());
        assertEquals("Mehmet", nameOf(rows(favourites).get(0)));
        assertEquals(View.INVISIBLE, favourites.getView().findViewById(R.id.fayori_kayit_yok).getVisibility());

        // from the favourites list the star is lit; a second tap removes it
        list.pause();
        // Opening the name again from the favourites list shows the star already lit, read from
        // the saved favourite.
        name = Robolectric.buildActivity(isimler_detay.class, tapRow(favourites, "Mehmet")).setup().get();
        star = name.findViewById(R.id.btn_hit_ekle);
        assertEquals(R.drawable.btn_star_big_on, shadowOf(star.getDrawable()).getCreatedFromResId());
        star.performClick();
        assertEquals("Favorilerden Çıkarıldı", ShadowToast.getTextOfLatestToast());
        name.finish();
        // After resume and idle, the favourites list is empty and the empty notice is visible
        // again.
        list.resume();
        SavedProfile.idle();
        assertTrue(rows(favourites).isEmpty());
        assertEquals(View.VISIBLE, favourites.getView().findViewById(R.id.fayori_kayit_yok).getVisibility());
    }

    private static String text(isimler_detay screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Collects the baslik column of every row the similar-names adapter holds, whether laid out or
     * not; a set ignores order and duplicates.
     */
    private static Set<String> listed(isimler_detay screen) {
        ListView list = screen.findViewById(R.id.listviewisimler);
        Set<String> out = new HashSet<>();
        for (int i = 0; i < list.getCount(); i++) {
            Cursor row = (Cursor) list.getItemAtPosition(i);
            out.add(row.getString(row.getColumnIndex("baslik")));
        }
        return out;
    }

    private static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void similarNamesByFirstAndLastLetters() {
        // Opening Mehmet lists the names sharing its first three letters, Meh, or its last three,
        // met, including Mehmet itself.
        isimler_detay screen = Robolectric.buildActivity(isimler_detay.class,
                new Intent().putExtra("isimId", idOf("Mehmet"))).setup().get();
        // on opening: the first three letters or the last three
        assertEquals(set("Mehmet", "Mehtap", "Ahmet", "Hikmet", "İsmet", "Nimet"), listed(screen));
        // ilkuc keeps only the first-three-letter matches and sonuc only the last-three ones;
        // ilkveson keeps names with the same first and last letters, M and t, giving Mert and
        // Murat.
        screen.findViewById(R.id.ilkuc).performClick();
        assertEquals(set("Mehmet", "Mehtap"), listed(screen));
        screen.findViewById(R.id.sonuc).performClick();
        assertEquals(set("Mehmet", "Ahmet", "Hikmet", "İsmet", "Nimet"), listed(screen));
        screen.findViewById(R.id.ilkveson).performClick();
        assertEquals(set("Mehmet", "Mert", "Murat"), listed(screen));

        // a name shorter than three letters' worth uses the whole name at both ends
        isimler_detay shortName = Robolectric.buildActivity(isimler_detay.class,
                new Intent().putExtra("isimId", idOf("Nur"))).setup().get();
        shortName.findViewById(R.id.ilkuc).performClick();
        // Nur's first-letters search matches only Nur.
        assertEquals(set("Nur"), listed(shortName));

        // tapping a similar name opens its page in place of this one
        ListView list = screen.findViewById(R.id.listviewisimler);
        // ListView rows exist only after layout, so a fixed 320 by 800 pass runs before searching
        // for Murat's row.
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 320, 800);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if ("Murat".equals(((TextView) row.findViewById(R.id.member_name)).getText().toString())) {
                // performItemClick goes through the list's item click listener with Murat's
                // position and id.
                list.performItemClick(row, i, list.getItemIdAtPosition(i));
            }
        }
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(isimler_detay.class.getName(), next.getComponent().getClassName());
        assertEquals(idOf("Murat"), next.getStringExtra("isimId"));
        // The current page finishes as the next one starts, so name pages replace one another
        // instead of stacking.
        assertTrue(screen.isFinishing());
    }
}
