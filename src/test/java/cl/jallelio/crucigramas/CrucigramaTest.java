/*
 * Drives the crossword screen as a user would. open walks from the category grid through the
 * waiting screen to the board, and every wait is virtual time on Robolectric's main looper,
 * advanced by idle. The helpers address cells by view id, type into whatever cell holds focus and
 * spot a locked cell by its colour, so the tests rely on the board moving focus itself.
 * likeADevice and the helpers are static because SelectionTest and CrosswordFilesTest call them
 * too.
 */
package cl.jallelio.crucigramas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.widget.SlidingPaneLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The crossword screen, opened from the list as the app opens it, on assets/86_00001.csv. */
@RunWith(RobolectricTestRunner.class)
public class CrucigramaTest {

	@Before
	public void setUp() {
		// Without the stored flag, Selection would start the tutorial first, and open would read
		// that intent instead of the one for WaitingActivity.
		likeADevice();
	}

	/** Prepares the host as a device has it, with the tutorial already seen. */
	static void likeADevice() {
		// A device has these; Robolectric's external storage starts empty and out of touch mode.
		new File(Environment.getExternalStorageDirectory(), "Android/data").mkdirs();
		// Every media source reports a length of 1500 ms and no preparation delay, so sound clues
		// can play under the shadow player.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1500, 0));
		InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
		// commit writes synchronously, so the flag is in place before any activity reads it.
		RuntimeEnvironment.getApplication().getSharedPreferences("Crucigramas", 0).edit()
				.putInt("showTutorial", 0).commit();
	}

	/** Taps Cine, then "Películas exitosas", and follows WaitingActivity to the board. */
	static ActivityController<Crucigrama> open() {
		Selection selection = Robolectric.setupActivity(Selection.class);
		// Index 6 of the grid, Cine, sits at row 3, column 0, with two buttons to a row. Child 0
		// of the list is its heading, so child 1 is the first crossword.
		SelectionTest.openCategory(selection, 3, 0).getChildAt(1).performClick();
		Intent waiting = shadowOf(selection).getNextStartedActivity();
		WaitingActivity w = Robolectric.buildActivity(WaitingActivity.class, waiting).setup().get();
		assertTrue(((AnimationDrawable) w.findViewById(R.id.waiting_animation).getBackground()).isRunning());
		assertFalse(w.isFinishing());
		// WaitingActivity posts its start 500 ms ahead; 1000 ms of virtual time runs that post and
		// finishes the screen.
		idle(1000);
		assertTrue(w.isFinishing());
		Intent board = shadowOf(w).getNextStartedActivity();
		assertEquals(Crucigrama.class.getName(), board.getComponent().getClassName());
		// visible attaches the window, which focus and clicks on cells need. The idle that follows
		// lets the board's posted work run.
		ActivityController<Crucigrama> controller = Robolectric.buildActivity(Crucigrama.class, board).setup().visible();
		idle(1000);
		return controller;
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Draws the window a few frames on, as the display does, so that the pane slides. */
	static void frames(Activity activity) {
		// Drawing calls the pane's scroll computation, so 20 frames 50 ms apart give its slide one
		// second of virtual time to finish.
		Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 20; i++) {
			idle(50);
			activity.getWindow().getDecorView().draw(canvas);
		}
	}

	static View cell(Crucigrama c, int row, int col) {
		// Rows and columns count from 1, so row 2, column 3 has id COORD + 2.
		return c.findViewById(Crucigrama.COORD * (row - 1) + col - 1);
	}

	static View focused(Crucigrama c) {
		// Returns null when nothing has focus, which would make the cast in play fail.
		return c.getWindow().getDecorView().findFocus();
	}

	static String text(Crucigrama c, int id) {
		return ((TextView) c.findViewById(id)).getText().toString();
	}

	/** Taps the clue cell, then its clue item, then types the letters into the focused cells. */
	static void play(Crucigrama c, int row, int col, int item, String letters) {
		cell(c, row, col).performClick();
		c.findViewById(item).performClick();
		for (char ch : letters.toCharArray()) {
			((EditText) focused(c)).setText("" + ch);
			idle(10);
		}
	}

	static boolean correct(Crucigrama c, int row, int col) {
		EditText e = (EditText) cell(c, row, col);
		// A cell counts as right only when it shows the right-answer colour and has also been
		// locked against focus.
		return e.getCurrentTextColor() == c.getResources().getColor(R.color.texto_correcto) && !e.isFocusable();
	}

	@Test
	public void opensTheBoardFromTheListThroughTheWaitingScreen() {
		ShadowLog.clear();
		Crucigrama c = open().get();
		Intent extras = c.getIntent();
		assertEquals("86_00001", extras.getStringExtra("crosswordfile"));
		assertEquals(13, extras.getIntExtra("size", 0));
		// Integer division: 320 / 13 is 24.6, stored as 24.
		assertEquals(320 / 13, extras.getIntExtra("square", 0));
		assertEquals("2", extras.getStringExtra("dificultad"));
		// (1,1) and (2,1) are image cells and (2,2) is a letter cell, which the later tests build
		// on.
		assertTrue(cell(c, 2, 1) instanceof ImageView);
		assertTrue(cell(c, 1, 1) instanceof ImageView);
		assertTrue(cell(c, 2, 2) instanceof EditText);
		assertTrue(cell(c, 13, 13) instanceof ImageView);
		assertEquals("2", text(c, R.id.panel_opciones_nivel));
		assertEquals("0", text(c, R.id.panel_opciones_puntos));
		assertTrue(ShadowLog.getLogsForTag("Tracker").stream()
				.anyMatch(l -> l.msg.contains("Películas exitosas") && l.msg.contains("Crucigrama")));
	}

	@Test
	public void aRightWordLocksAndScoresAndAWrongOneDoesNot() {
		Crucigrama c = open().get();
		// ROCKI misses the last letter of ROCKY, so the cells stay unlocked and the score stays 0.
		play(c, 10, 1, R.id.menu_cross_right, "ROCKI");
		assertFalse(correct(c, 10, 2));
		assertEquals("0", text(c, R.id.panel_opciones_puntos));
		// The across word from (2,1) fills columns 2 to 8 for one point. No toast appears because
		// other words remain.
		play(c, 2, 1, R.id.menu_cross_right, "TITANIC");
		for (int col = 2; col <= 8; col++)
			assertTrue(correct(c, 2, col));
		assertEquals("1", text(c, R.id.panel_opciones_puntos));
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theLastRightWordEndsTheGame() {
		Crucigrama c = open().get();
		play(c, 2, 1, R.id.menu_cross_right, "TITANIC");
		// The first letters of the vertical words are locked, so typing starts below them.
		play(c, 1, 2, R.id.menu_cross_down, "IBURON");
		// Column 5 of TITANIC already holds A, so typing VATAR completes the word below it.
		play(c, 1, 5, R.id.menu_cross_down, "VATAR");
		play(c, 4, 7, R.id.menu_cross_right, "ALIEN");
		play(c, 10, 1, R.id.menu_cross_right, "ROCKY");
		play(c, 12, 1, R.id.menu_cross_right, "SHREK");
		// The rating button stays hidden until the board is complete.
		assertEquals(View.GONE, c.findViewById(R.id.panel_opciones_evaluar).getVisibility());
		play(c, 2, 9, R.id.menu_cross_right, "COCO");
		// Seven words give seven points. Finishing also reveals the rating button, which opens the
		// store page.
		assertEquals("HAS TERMINADO EL CRUCIGRAMA!", ShadowToast.getTextOfLatestToast());
		assertEquals("7", text(c, R.id.panel_opciones_puntos));
		assertEquals(View.VISIBLE, c.findViewById(R.id.panel_opciones_evaluar).getVisibility());
		c.findViewById(R.id.panel_opciones_evaluar).performClick();
		assertEquals("market://details?id=cl.jallelio.crucigramas",
				shadowOf(c).getNextStartedActivity().getDataString());
	}

	@Test
	public void anAnswerWithASpaceBuildsItsBoardAndIsCheckedWithoutTheSpace() {
		// "LA CASA" across and "EL SOL" down, both from the clue cell at row 2, column 1.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Crucigrama.class).putExtra("size", 13)
				.putExtra("square", 24).putExtra("crosswordfile", "espacios").putExtra("dificultad", "1");
		// No list or waiting screen here: the intent carries the same extras the list sends, this
		// time for the "espacios" asset.
		Crucigrama c = Robolectric.buildActivity(Crucigrama.class, intent).setup().visible().get();
		idle(1000);
		// Six letters fill columns 2 to 7, so the space takes no cell and the last letter sits at
		// (2,7).
		play(c, 2, 1, R.id.menu_cross_right, "LACASA");
		assertTrue(correct(c, 2, 7));
		// Down from the same clue cell, five letters fill rows 3 to 7 of column 1.
		play(c, 2, 1, R.id.menu_cross_down, "ELSOL");
		assertTrue(correct(c, 7, 1));
		// Two words make up the whole board, so the second one also ends the game.
		assertEquals("2", text(c, R.id.panel_opciones_puntos));
		assertEquals("HAS TERMINADO EL CRUCIGRAMA!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cluesShowForACellAndAClueCellAndLeadToTheFirstFreeCell() {
		Crucigrama c = open().get();
		play(c, 2, 1, R.id.menu_cross_right, "TITANIC");
		// A letter cell shows the clues of both of its words.
		cell(c, 3, 2).requestFocus();
		// Focus alone, with no tap, opens the hint panel for a letter cell.
		assertEquals(View.VISIBLE, c.findViewById(R.id.detail_hint).getVisibility());
		assertTrue(text(c, R.id.menu_cross_down_tv).contains("pez asesino"));
		assertEquals(View.VISIBLE, c.findViewById(R.id.menu_cross_down).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.menu_cross_right).getVisibility());
		// A clue cell shows its own clue, and its item leads past the locked T to row 3.
		cell(c, 1, 2).performClick();
		assertEquals(View.VISIBLE, c.findViewById(R.id.menu_cross_down).getVisibility());
		assertEquals(View.GONE, c.findViewById(R.id.menu_cross_right).getVisibility());
		// Focus is moved elsewhere first. This shows that the item jumps to the word's first empty
		// unlocked cell, not to the cell that holds focus.
		cell(c, 4, 2).requestFocus();
		c.findViewById(R.id.menu_cross_down).performClick();
		assertEquals(cell(c, 3, 2), focused(c));
		// The item also sets the typing direction that later letters follow.
		assertEquals(View.FOCUS_DOWN, c.textDirection);
	}

	@Test
	public void arrowsMoveOneCellAndDropAndDeleteEmptyIt() {
		Crucigrama c = open().get();
		cell(c, 2, 2).requestFocus();
		// (2,1) and (1,2) are image cells, so the arrows that would lead there are disabled.
		assertFalse(c.findViewById(R.id.navigation_left).isClickable());
		assertFalse(c.findViewById(R.id.navigation_up).isClickable());
		assertTrue(c.findViewById(R.id.navigation_down).isClickable());
		c.findViewById(R.id.navigation_right).performClick();
		assertEquals(cell(c, 2, 3), focused(c));
		assertTrue(c.findViewById(R.id.navigation_left).isClickable());
		// The cell below (2,3) is not a letter cell, so the down arrow is disabled there.
		assertFalse(c.findViewById(R.id.navigation_down).isClickable());
		c.findViewById(R.id.navigation_left).performClick();
		c.findViewById(R.id.navigation_down).performClick();
		assertEquals(cell(c, 3, 2), focused(c));
		cell(c, 2, 13).requestFocus();
		// Column 13 is the last, so the right arrow is disabled at the edge.
		assertFalse(c.findViewById(R.id.navigation_right).isClickable());
		cell(c, 2, 3).requestFocus();
		((EditText) cell(c, 2, 3)).setText("X");
		cell(c, 2, 3).requestFocus();
		// The focused cell is set as the activity's current focus through the shadow before the
		// drop button is pressed.
		shadowOf(c).setCurrentFocus(focused(c));
		c.findViewById(R.id.navigation_drop).performClick();
		assertEquals("", ((EditText) cell(c, 2, 3)).getText().toString());
		// The delete key empties the cell and turns the direction back.
		((EditText) cell(c, 2, 4)).setText("Y");
		cell(c, 2, 4).requestFocus();
		cell(c, 2, 4).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
		assertEquals("", ((EditText) cell(c, 2, 4)).getText().toString());
		assertEquals(View.FOCUS_LEFT, c.textDirection);
	}

	@Test
	public void imageAndSoundCluesShowAndStop() {
		Crucigrama c = open().get();
		View layout = c.findViewById(R.id.hint_multimedia_layout);
		// (2,9) is the clue cell of COCO, whose clue has an image; the imvr2 thumbnail shows it as
		// a bitmap.
		cell(c, 2, 9).performClick();
		ImageView media = c.findViewById(R.id.imvr2);
		assertTrue(media.getBackground() instanceof BitmapDrawable);
		media.performClick();
		assertEquals(View.VISIBLE, layout.getVisibility());
		assertTrue(((ImageView) c.findViewById(R.id.hint_multimedia_image)).getBackground() instanceof BitmapDrawable);
		c.findViewById(R.id.hint_multimedia_close).performClick();
		assertEquals(View.GONE, layout.getVisibility());

		// The same imvr2 view then serves ROCKY's clue, a sound shown as a running animation.
		cell(c, 10, 1).performClick();
		media.performClick();
		assertEquals(View.VISIBLE, layout.getVisibility());
		AnimationDrawable sound = (AnimationDrawable) ((ImageView) c.findViewById(R.id.hint_multimedia_image)).getBackground();
		assertTrue(sound.isRunning());
		// Back first closes the media panel and stops the sound, leaving the activity open.
		c.onBackPressed();
		assertEquals(View.GONE, layout.getVisibility());
		assertFalse(sound.isRunning());
		assertFalse(c.isFinishing());
	}

	@Test
	public void sidePanelGoesBackOpensTheTutorialAndEmptiesTheBoard() {
		Crucigrama c = open().get();
		SlidingPaneLayout pane = c.findViewById(R.id.sliding_pane_layout);
		play(c, 2, 1, R.id.menu_cross_right, "TITANIC");
		// openPane only starts the slide; frames lets it finish before isOpen is checked.
		pane.openPane();
		frames(c);
		assertTrue(pane.isOpen());
		c.findViewById(R.id.panel_opciones_tutorial).performClick();
		Intent tutorial = shadowOf(c).getNextStartedActivity();
		assertEquals(TutorialActivity.class.getName(), tutorial.getComponent().getClassName());
		// Delivering the tutorial's result, code 0, brings the board back with the pane closed.
		shadowOf(c).receiveResult(tutorial, 0, null);
		frames(c);
		assertFalse(pane.isOpen());

		pane.openPane();
		frames(c);
		c.findViewById(R.id.panel_opciones_borrar).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Borrar crucigrama", shadowOf(dialog).getTitle().toString());
		// The positive button empties the board, and the idle lets that work finish.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("", ((EditText) cell(c, 2, 2)).getText().toString());
		// TITANIC had locked (2,2), so being focusable again shows that the erase also unlocks
		// cells.
		assertTrue(cell(c, 2, 2).isFocusable());

		pane.openPane();
		frames(c);
		c.findViewById(R.id.panel_opciones_volver).performClick();
		assertTrue(c.isFinishing());
	}

	@Test
	public void leavingSavesTheBoardAndReopeningRestoresIt() {
		ActivityController<Crucigrama> controller = open();
		Crucigrama c = controller.get();
		play(c, 2, 1, R.id.menu_cross_right, "TITANIC");
		// Pausing writes the state file, whose path needs the Android/data folder that likeADevice
		// creates.
		controller.pause();
		File saved = new File(Environment.getExternalStorageDirectory(),
				"Android/data/cl.jallelio.crucigramas/86_00001.bin");
		assertTrue(saved.exists());
		controller.stop().destroy();

		View row = SelectionTest.openCategory(Robolectric.setupActivity(Selection.class), 3, 0).getChildAt(1);
		// 7 of the board's 37 letter cells are filled.
		assertEquals("18% completado", ((TextView) row.findViewById(R.id.subcategoria_estado)).getText().toString());

		// open builds a fresh board, which reads back the saved letters, locks and score.
		c = open().get();
		assertEquals("T", ((EditText) cell(c, 2, 2)).getText().toString());
		assertTrue(correct(c, 2, 8));
		// Cells that were never typed stay empty after the restore.
		assertEquals("", ((EditText) cell(c, 3, 2)).getText().toString());
		assertEquals("1", text(c, R.id.panel_opciones_puntos));
	}
}
