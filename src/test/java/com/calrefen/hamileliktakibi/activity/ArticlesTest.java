/*
 * Follows the categories list under tab_favorites to List_yazilar and then to yazilar_detay,
 * checking the extras and the texts passed at each step. It then checks how DAO assembles an
 * article body: the first text, followed by a part from table 2 and a part from table 1. The keys
 * of those parts come from baslangic_ayar's calcFirstPart and calcSecondPart, applied to the id
 * and to the gecici column of yazilar. Each test starts from a profile saved 60 days back.
 */
package com.calrefen.hamileliktakibi.activity;

import static com.calrefen.hamileliktakibi.SavedProfile.idle;
import com.calrefen.hamileliktakibi.SavedProfile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;
import android.widget.TextView;

import com.calrefen.hamileliktakibi.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Categories tab -> titles of a category -> the article, and the body's assembly in DAO. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {
    private Context ctx;
    private DAO dao;

    @Before
    public void saveProfile() {
        ctx = RuntimeEnvironment.getApplication();
        dao = SavedProfile.save(60);
    }

    /**
     * Builds every row through the adapter rather than reading laid-out children, so rows outside
     * the visible area are included too.
     */
    private static List<String> rows(ListView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Taps the first row whose member_name equals name; the test fails with that name if no such
     * row exists.
     */
    private static void tap(ListView list, String name) {
        int row = rows(list, R.id.member_name).indexOf(name);
        assertTrue(name, row >= 0);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, list.getItemIdAtPosition(row));
    }

    @Test
    public void categoryTitlesAndArticle() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the main screen's start-up work run before the tab is tapped.
        idle();
        main.findViewById(R.id.tab_favorites).performClick();
        idle();
        ListView categories = main.findViewById(R.id.listView1);
        List<String> ids = rows(categories, R.id.member_id);
        assertEquals(Arrays.asList("3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15",
                "16", "17", "19"), ids);
        assertTrue(rows(categories, R.id.member_name).contains("Emzirme"));

        tap(categories, "Emzirme");
        Intent titlesIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(List_yazilar.class.getName(), titlesIntent.getComponent().getClassName());
        // The Emzirme row passes its id "8" as the kategori extra.
        assertEquals("8", titlesIntent.getStringExtra("kategori"));
        List_yazilar titles = Robolectric.buildActivity(List_yazilar.class, titlesIntent).setup().get();
        idle();
        assertEquals("Emzirme", titles.getSupportActionBar().getTitle());
        ListView titleList = titles.findViewById(R.id.memberList_id);
        assertEquals(Arrays.asList("Emzirmenin Faydaları", "Doğru Emzirme Pozisyonu"), rows(titleList, R.id.member_name));

        tap(titleList, "Emzirmenin Faydaları");
        Intent articleIntent = shadowOf(titles).getNextStartedActivity();
        // The tapped title passes article id "1011" in the id extra.
        assertEquals("1011", articleIntent.getStringExtra("id"));
        yazilar_detay article = Robolectric.buildActivity(yazilar_detay.class, articleIntent).setup().get();
        idle();
        assertEquals("Emzirme", article.getSupportActionBar().getTitle());
        assertEquals("Emzirmenin Faydaları", ((TextView) article.findViewById(R.id.detay_baslik)).getText().toString());
        // The shown body holds the three parts in DAO order with blank lines between them; trim
        // drops the whitespace after the last part.
        assertEquals("Anne sütü bebeğin ilk besinidir.\n\n"
                        + "Emzirme anne ile bebek arasındaki bağı güçlendirir.\n\n"
                        + "İlk altı ay yalnızca anne sütü önerilir.",
                ((TextView) article.findViewById(R.id.detay_fikra)).getText().toString().trim());
    }

    @Test
    public void partsComeInTableTwoThenTableOneOrderAndAMissingPartGivesHata() {
        // The part calculators are called on a bare instance; the second key depends on the first.
        baslangic_ayar calc = new baslangic_ayar();
        int first = calc.calcFirstPart(1011, Integer.parseInt(gecici("1011")));
        int second = calc.calcSecondPart(1011, Integer.parseInt(gecici("1011")), first);
        String yazi = "Anne sütü bebeğin ilk besinidir.<br><br>";
        // The expected body is the first text, then the table 2 part keyed by first, then the
        // table 1 part keyed by second.
        String expected = yazi + dao.getContentFromTable2(String.valueOf(first)) + dao.getContentFromTable1(String.valueOf(second));
        assertEquals(expected, dao.getArticleById("1011"));
        assertTrue(expected.indexOf("Emzirme anne") < expected.indexOf("İlk altı ay"));
        // the title lookups: quoted title unquoted, LIKE match
        assertEquals(expected, dao.getArticleByTitle("'Emzirmenin Faydaları'", "8"));
        // A title fragment in category 8 finds the same body, while category 9 does not hold this
        // title and gives "Hata".
        assertEquals(expected, dao.searchArticle("Faydaları", "8"));
        assertEquals("Hata", dao.getArticleByTitle("Emzirmenin Faydaları", "9"));

        SQLiteDatabase db = new DatabaseHelper(ctx).getWritableDatabase();
        // Removing the table 1 part makes both title lookups return "Hata" instead of a body.
        db.delete("tum_icerik_1", "deg=?", new String[]{String.valueOf(second)});
        assertEquals("Hata", dao.getArticleByTitle("Emzirmenin Faydaları", "8"));
        assertEquals("Hata", dao.searchArticle("Faydaları", "8"));
        // getArticleById throws instead of returning "Hata".
        try {
            dao.getArticleById("1011");
            fail("getArticleById has no catch");
        } catch (RuntimeException expectedFailure) {
            // CursorIndexOutOfBoundsException from the empty part lookup
        }
    }

    /**
     * Reads gecici straight from the yazilar table; the row must exist, because with no row
     * getString throws.
     */
    private String gecici(String id) {
        SQLiteDatabase db = new DatabaseHelper(ctx).getReadableDatabase();
        try (Cursor c = db.rawQuery("SELECT gecici FROM yazilar WHERE _id=?", new String[]{id})) {
            c.moveToFirst();
            return c.getString(0);
        }
    }
}
