/*
 * Checks the category screen Selection builds: the grid's layout and texts, the side menu with its
 * store and about entries, the crossword list a category opens, and how saved state files change
 * each list row. openCategory taps a grid button by row and column and waits in virtual time. save
 * writes a serialized object where the crossword screen keeps its state, so a test can plant
 * progress before the activity reads it. setUp marks the tutorial seen, so no tutorial intent
 * comes before the intents the tests read.
 */
package cl.jallelio.crucigramas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.GridLayout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The category grid, its side menu and the crossword lists. */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest {
	/**
	 * Listed in grid order, two to a row, so index = 2 × row + column; Cine, index 6, is row 3,
	 * column 0.
	 */
	private static final String[] CATEGORIES = {"Música", "Literatura", "Historia", "Geografía",
			"Biología", "Deporte", "Cine", "Animales", "Lengua", "Ocio y Recreación", "Inglés"};

	private SharedPreferences prefs;

	@Before
	public void setUp() {
		CrucigramaTest.likeADevice();
		prefs = RuntimeEnvironment.getApplication().getSharedPreferences("Crucigramas", 0);
	}

	static LinearLayout openCategory(Selection activity, int row, int col) {
		activity.findViewById(Selection.buttonId(row, col)).performClick();
		// The wait lets the switch from grid to list finish before the list is read.
		CrucigramaTest.idle(1000);
		return activity.findViewById(R.id.layout_subcategories_view);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Saves a crossword's state where the crossword screen keeps it. */
	private static void save(String path, Object state) throws Exception {
		File dir = new File(Environment.getExternalStorageDirectory(), "Android/data/cl.jallelio.crucigramas");
		dir.mkdirs();
		// Java serialization accepts any serializable object, which lets a test write a file of an
		// unexpected type.
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, path + ".bin")))) {
			out.writeObject(state);
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void startShowsElevenCategoriesTwoToARow() {
		Selection activity = Robolectric.setupActivity(Selection.class);
		GridLayout grid = activity.findViewById(R.id.grid_select_menu);
		assertEquals(CATEGORIES.length, grid.getChildCount());
		for (int i = 0; i < CATEGORIES.length; i++) {
			Button button = (Button) grid.getChildAt(i);
			assertEquals(CATEGORIES[i], button.getText().toString());
			// 12 sp, at density 2.
			assertEquals(24f, button.getTextSize(), 0.1f);
			// i - i % 2 is the first button of i's row; index 5 gives 4.
			View rowStart = grid.getChildAt(i - i % 2);
			assertEquals(rowStart.getTop(), button.getTop());
			// The second button of a row lies to the right of the first, and each new row starts
			// below the row before it.
			if (i % 2 == 1)
				assertTrue(button.getLeft() > rowStart.getRight());
			else if (i > 0)
				assertTrue(button.getTop() > grid.getChildAt(i - 2).getBottom());
		}
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_categories).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_subcategories).getVisibility());
	}

	@Test
	public void sideMenuOpensClosesRatesAndShowsAbout() {
		Selection activity = Robolectric.setupActivity(Selection.class);
		SlidingPaneLayout pane = activity.findViewById(R.id.sliding_pane_layout_menu);
		View menu = activity.findViewById(R.id.menu_image_id);
		menu.performClick();
		CrucigramaTest.frames(activity);
		assertTrue(pane.isOpen());
		menu.performClick();
		CrucigramaTest.frames(activity);
		assertFalse(pane.isOpen());

		activity.findViewById(R.id.menu_opciones_evaluar).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=cl.jallelio.crucigramas", store.getDataString());

		View about = activity.findViewById(R.id.menu_about_layout);
		assertEquals(View.GONE, about.getVisibility());
		activity.findViewById(R.id.menu_opciones_about).performClick();
		assertEquals(View.VISIBLE, about.getVisibility());
		// The about view hides the side pane while it is shown.
		assertEquals(View.GONE, pane.getVisibility());
		CharSequence link = ((TextView) activity.findViewById(R.id.selection_about_link)).getText();
		// The about text must hold exactly one link span.
		assertEquals(1, ((Spanned) link).getSpans(0, link.length(), URLSpan.class).length);
		about.performClick();
		CrucigramaTest.frames(activity);
		assertEquals(View.GONE, about.getVisibility());
		assertEquals(View.VISIBLE, pane.getVisibility());
		// Closing the about view brings the pane back, still open.
		assertTrue(pane.isOpen());
	}

	@Test
	public void aCategoryListsItsCrosswordsWithTheirLevelPrompts() {
		Selection activity = Robolectric.setupActivity(Selection.class);
		// Index 10, Inglés, is alone on row 5.
		LinearLayout list = openCategory(activity, 5, 0);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_subcategories).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_categories).getVisibility());
		// Child 0 of the list is the category heading; the crosswords follow from child 1.
		assertEquals("Inglés", ((TextView) list.getChildAt(0)).getText().toString());
		String[] names = {"The Beatles", "The House", "Sports", "Holidays", "Cartoons"};
		int[] levels = {2, 1, 2, 1, 1};
		assertEquals(names.length + 1, list.getChildCount());
		for (int i = 0; i < names.length; i++) {
			View row = list.getChildAt(i + 1);
			assertEquals(names[i], text(row, R.id.subcategoria_nombre));
			// The prompt for level n is the id n - 1 after selecciona1, so this check relies on
			// the level strings having consecutive resource ids.
			assertEquals(activity.getString(R.string.selecciona1 + levels[i] - 1), text(row, R.id.subcategoria_estado));
			assertEquals(View.GONE, row.findViewById(R.id.subcategoria_compartir).getVisibility());
		}
	}

	@Test
	public void savedProgressShowsItsPercentageAndSharesIt() throws Exception {
		// Row index 1, columns 1 to 7, holds TITANIC, which is board row 2, columns 2 to 8 in the
		// board's 1-based numbering.
		char[][] state = new char[13][13];
		for (char[] row : state)
			Arrays.fill(row, Crucigrama.EMPTY_SPACE);
		"TITANIC".getChars(0, 7, state[1], 1);
		// 37 letter cells: 169 cells less 132 black ones (the count is saved one higher).
		save("86_00001", new DataSerializable(state, 133, 1));
		// A Date in place of a board state leaves that crossword shown as unstarted, with the
		// level prompt and no share button.
		save("86_00024", new Date());
		// Clearing the log leaves only this test's tracker events for the final check.
		ShadowLog.clear();

		Selection activity = Robolectric.setupActivity(Selection.class);
		LinearLayout list = openCategory(activity, 3, 0);
		View started = list.getChildAt(1);
		assertEquals("Películas exitosas", text(started, R.id.subcategoria_nombre));
		assertEquals("18" + activity.getString(R.string.selecciona_fin), text(started, R.id.subcategoria_estado));
		assertEquals(View.VISIBLE, started.findViewById(R.id.subcategoria_compartir).getVisibility());
		View foreign = list.getChildAt(2);
		assertEquals("Dibujos Animados", text(foreign, R.id.subcategoria_nombre));
		assertEquals(activity.getString(R.string.selecciona1), text(foreign, R.id.subcategoria_estado));
		assertEquals(View.GONE, foreign.findViewById(R.id.subcategoria_compartir).getVisibility());

		started.findViewById(R.id.subcategoria_compartir).performClick();
		// The share button wraps its send intent in a chooser.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).contains("Películas exitosas"));
		// The shared text carries the same percentage the row shows.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("18%"));
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
				.anyMatch(l -> l.msg.contains("Compartir") && l.msg.contains("Películas exitosas")));
	}

	@Test
	public void backReturnsToTheGridThenLeavesAndStopRestoresTheList() {
		ActivityController<Selection> controller = Robolectric.buildActivity(Selection.class).setup();
		Selection activity = controller.get();
		// Row 1, column 1 is index 3, Geografía.
		openCategory(activity, 1, 1);
		controller.pause().stop();
		// Stop stores the open category counted from one, so index 3 is saved as 4.
		assertEquals(4, prefs.getInt("idSub", -1));
		((LinearLayout) activity.findViewById(R.id.layout_subcategories_view)).removeAllViews();
		// Wiping the list and hiding it first shows that restart rebuilds the list from the stored
		// preference instead of keeping the old views.
		activity.findViewById(R.id.layout_subcategories).setVisibility(View.GONE);
		controller.restart().start().resume();
		LinearLayout list = activity.findViewById(R.id.layout_subcategories_view);
		assertEquals("Geografía", ((TextView) list.getChildAt(0)).getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_subcategories).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_categories).getVisibility());

		// The first back returns to the grid without leaving the activity.
		activity.onBackPressed();
		CrucigramaTest.idle(1000);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_categories).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.layout_subcategories).getVisibility());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Leaving resets both stored ids to -1.
		assertEquals(-1, prefs.getInt("lastId", 0));
		assertEquals(-1, prefs.getInt("idSub", 0));
	}
}
