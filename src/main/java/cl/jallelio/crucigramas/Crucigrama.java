/*
 * Runs one crossword screen. It reads the grid size, cell size, puzzle base path and difficulty
 * from the launching Intent, fills a GridLayout with single-letter EditText cells, and turns the
 * cells named in a semicolon-separated clue CSV into clue ImageViews; the CSV is first copied out
 * of assets to external storage. Four row-by-column arrays share the puzzle state: the answer
 * letters, the letters confirmed correct, the player's letters and the clue-cell marks. Every view
 * is looked up by the id COORD*row+col. Focus changes highlight a word and show its clues, and the
 * onEnd callback scores a finished word and checks the whole grid. Player letters and points are
 * saved to a .bin file on pause and restored in onCreate.
 */
package cl.jallelio.crucigramas;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.GridLayout;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import au.com.bytecode.opencsv.CSVReader;

import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class Crucigrama extends FragmentActivity {

	/**
	 * Screen density that turns dp sizes into pixels for cells, separators and arrows; for
	 * example, 19 dp at density 2 gives 38 px.
	 */
	public float density;
	/**
	 * Set by the delete key and the IME delete action, then read by the next focus change, which
	 * forwards it to that cell's watcher and clears it.
	 */
	public boolean isDeleting = false;
	public boolean isNavigating =false;
	/**
	 * Focus direction used to move between cells. Deleting flips FOCUS_DOWN to FOCUS_UP and
	 * FOCUS_RIGHT to FOCUS_LEFT, and a clue-entry tap resets it to FOCUS_DOWN or FOCUS_RIGHT.
	 */
	public int textDirection = View.FOCUS_RIGHT;
	/**
	 * Answer letter per cell. Every cell starts as BLACK_SQUARE and setSquaresData overwrites the
	 * cells covered by a word, so a cell outside every word stays BLACK_SQUARE.
	 */
	private char[][] squaresData;
	/**
	 * Receives the answer letter for cells restored as correct in createSquare and for every cell
	 * of a word checked in onEnd.
	 */
	private char[][] squaresResult;
	/**
	 * Letter the player entered in each cell, with EMPTY_SPACE where there is none. It is replaced
	 * wholesale by loadDataFile and written out by saveDataFile.
	 */
	private char[][] squaresState;
	/**
	 * Holds 1 for a clue cell, set in setBlackSquare, and 0 otherwise. The word-boundary scans in
	 * setHintView, showHintView and setCrossSquareColor search for these 1s.
	 */
	private int[][] squaresLimit;
	/**
	 * Direction codes for the CSV values AR, AB, IZ and DE. They are only compared for equality
	 * and used as switch labels.
	 */
	public static final int DIR_ARRIBA = 100;
	public static final int DIR_ABAJO = -100;
	public static final int DIR_DERECHA = -200;
	public static final int DIR_IZQUIERDA = 200;
	public static final int SHOW_CATEGORIES = 1;
	/**
	 * Multiplier for view ids: the cell at row r, column c gets id COORD*r+c and is decoded with /
	 * and %. For example, row 3, column 7 gives 307, and 307/100=3, 307%100=7. The decoding is
	 * unique only while columns stays below COORD.
	 */
	public static int COORD = 100;
	/**
	 * Marks "no letter" in squaresState and squaresResult.
	 */
	public static char EMPTY_SPACE = '?';
	/**
	 * Marks a cell with no answer letter in squaresData; onEnd and checkCrossEnded treat it as a
	 * word boundary.
	 */
	public static char BLACK_SQUARE = '-';
	public static char HINT_SPACE = '|';
	private int columns = 0;
	private int rows = 0;
	/**
	 * Cell side in dp, from the "square" extra (default 19). It is also the base for the text
	 * size, arrow offsets and separator sizes.
	 */
	private int crossFieldSize = 0;
	/**
	 * Base path from the Intent. Appending ".csv" gives the clue file and ".bin" the save file,
	 * and with "/" it prefixes the media assets of each clue.
	 */
	private String hintsPath;
	private String hintFilename = "";
	/**
	 * Answer strings collected by the first readCrossFile pass.
	 */
	private ArrayList<String> allWords = null;
	/**
	 * Recounted on each save and stored next to the player state.
	 */
	private int counterBlacksquares = 0;
	/**
	 * Cell that currently has focus; its id is decoded in the focus listener.
	 */
	private int rowActualPosition = 0;
	private int colActualPosition = 0;
	/**
	 * Cell whose row and column highlight is cleared on the next focus change or clue tap.
	 */
	private int rowLastPosition = 0;
	private int colLastPosition = 0;
	/**
	 * Pixel side of a cell, written by every createSquare call with the same value and reused when
	 * setCrossSquareColor resets layout params.
	 */
	private int squareHeight=0;
	/**
	 * Sound animation running while a clue clip plays; it is nulled whenever it is stopped, so the
	 * null checks prevent a second stop.
	 */
	private AnimationDrawable audioStartAnimation=null;
	private AnimationDrawable leftAnimation=null;
	private AnimationDrawable downAnimation=null;
	private AnimationDrawable rightAnimation=null;
	private AnimationDrawable upAnimation=null;
	private Tracker mTracker;

	private Typeface tfReg;
	private GridLayout gridCross;
	private SlidingPaneLayout mSlidingLayout;
	private TextView pointsCross=null;
	private TextView nivelCross=null;
	/**
	 * One point per word confirmed in onEnd; saved and restored with the state and shown in the
	 * side panel.
	 */
	private int points=0;
	private String dificultad;

	/**
	 * Built once in onCreate and turned into a new dialog on each Borrar tap.
	 */
	private AlertDialog.Builder clearDataDialog;
	
	/**
	 * True from onCreate until the completion message has been shown, so that message appears at
	 * most once per activity instance.
	 */
	private boolean start=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Setup order matters here: the views must exist before the arrays and the grid are
		// filled, and the save file must be read before the cells are created so they can show the
		// restored letters.
		super.onCreate(savedInstanceState);
		CrucigramaApplication mApplication = (CrucigramaApplication)getApplication();
		mTracker = mApplication.getDefaultTracker();
		// The no-title feature must be requested before setContentView, as Android requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent rcvIntent = getIntent();
		// Columns and rows read the same "size" extra, so the grid is always square; without the
		// extra it is 13 by 13.
		columns = rcvIntent.getIntExtra("size", 13);
		rows = rcvIntent.getIntExtra("size", 13);
		crossFieldSize = rcvIntent.getIntExtra("square", 19);
		hintsPath = rcvIntent.getStringExtra("crosswordfile");
		dificultad = rcvIntent.getStringExtra("dificultad");
		hintFilename = hintsPath + ".csv";

		density = getResources().getDisplayMetrics().density;

		allWords = new ArrayList<String>();
		start=true;

		setContentView(R.layout.activity_crucigrama);

		this.pointsCross = (TextView)this.findViewById(R.id.panel_opciones_puntos);
		this.nivelCross = (TextView)this.findViewById(R.id.panel_opciones_nivel);
		
		// The evaluation entry stays hidden until onEnd sees the puzzle completed.
		this.findViewById(R.id.panel_opciones_evaluar).setVisibility(View.GONE);

		// Arrow animation navigation
		ImageView animationRight = (ImageView)this.findViewById(R.id.animation_right_arrow);
		// Each arrow ImageView must have an AnimationDrawable background for this cast to succeed.
		// arrowsAnimation starts these four animations and stopArrowAnimation stops them.
		rightAnimation = (AnimationDrawable) animationRight.getBackground();
		ImageView animationLeft = (ImageView)this.findViewById(R.id.animation_left_arrow);
		leftAnimation = (AnimationDrawable) animationLeft.getBackground();
		ImageView animationDown= (ImageView)this.findViewById(R.id.animation_down_arrow);
		downAnimation= (AnimationDrawable) animationDown.getBackground();
		ImageView animationUp = (ImageView)this.findViewById(R.id.animation_up_arrow);
		upAnimation = (AnimationDrawable) animationUp.getBackground();

		findViewById(R.id.panel_crucigrama).setVisibility(View.VISIBLE);
		findViewById(R.id.panel_crucigrama).bringToFront();
		// Typeface Montserrat
		tfReg = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");

		((TextView) findViewById(R.id.welcome_menu_start)).setTypeface(tfReg);
		((TextView) findViewById(R.id.menu_cross_up_tv)).setTypeface(tfReg);
		((TextView) findViewById(R.id.menu_cross_down_tv)).setTypeface(tfReg);
		((TextView) findViewById(R.id.menu_cross_left_tv)).setTypeface(tfReg);
		((TextView) findViewById(R.id.menu_cross_right_tv)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_volver)).setTextColor(getResources().getColor(android.R.color.white));
		((TextView) findViewById(R.id.panel_opciones_borrar)).setTextColor(getResources().getColor(android.R.color.white));
		((TextView) findViewById(R.id.panel_opciones_tutorial)).setTextColor(getResources().getColor(android.R.color.white));
		((TextView) findViewById(R.id.panel_opciones_volver)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_borrar)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_tutorial)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_evaluar)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_nivel)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_puntos)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_nivel_title)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_puntos_title)).setTypeface(tfReg);
		((TextView) findViewById(R.id.panel_opciones_titulo)).setTypeface(tfReg);

		// Sliding panel
		mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout);
		mSlidingLayout.setSliderFadeColor(Color.TRANSPARENT);

		// FirstLayoutListener only unregisters itself after the first layout pass.
		mSlidingLayout.getViewTreeObserver().addOnGlobalLayoutListener(new FirstLayoutListener());

		mSlidingLayout.openPane();

		// Keeps the soft keyboard hidden when the screen opens; cells switch their input type only
		// when a clue entry or navigation gives them focus.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The arrays are sized rows by columns, and rows equals columns here.
		squaresLimit = new  int[rows][columns];
		squaresData = new  char[rows][columns];
		squaresResult = new  char[rows][columns];
		squaresState = new char[rows][columns];

		// Every cell starts with no answer and no confirmed letter. The CSV passes below write the
		// answer letters over these defaults.
		for(int i = 0 ; i< rows ; i++)
			for(int j = 0 ; j < columns ; j++) {
				squaresData[i][j] = BLACK_SQUARE;
				squaresResult[i][j] = EMPTY_SPACE;
			}
		// A successful load replaces squaresState with the saved array. A fresh all-empty state is
		// built only when no save could be read.
		if(!loadDataFile(hintsPath + ".bin")) {
			for(int i = 0 ; i< rows ; i++)
				for(int j = 0 ; j < columns ; j++) {
					squaresState[i][j] = EMPTY_SPACE;
				}
		}

		gridCross = (GridLayout) findViewById(R.id.grid_crucigrama);
		gridCross.setColumnCount(columns);
		gridCross.setRowCount(rows);
		// The first pass fills allWords and squaresData without touching views. It must run before
		// createSquare, which compares restored letters against squaresData to mark them correct.
		readCrossFile(hintFilename, false);
		for(int i = 0; i < rows; i ++)
			for(int j = 0 ; j < columns; j ++) {
				// Cells are added row by row, so cell (i,j) is child i*columns+j. Each starts as
				// an EditText until the second pass swaps in the clue cells.
				gridCross.addView(this.createSquare(getApplicationContext(), i, j));
			}
		// The second pass runs once the views exist, so setBlackSquare can replace the clue cells.
		// setSquaresData runs again and writes the same letters.
		readCrossFile(hintFilename, true);

		//Solo muestra el menu el menu lateral es para inicializar vistas y luego ocultarlo
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				mSlidingLayout.closePane();
			}
		}, 750);
		
		//Generate Dialog Box
		clearDataDialog = new AlertDialog.Builder(this);
		clearDataDialog.setTitle("Borrar crucigrama");
		clearDataDialog.setMessage("¿Estás seguro que quieres borrar todo?");
	
		// Closes the side pane before clearing, so the emptied grid is visible.
		clearDataDialog.setPositiveButton("Si, borrar",
		        new DialogInterface.OnClickListener() {
		            public void onClick(DialogInterface dialog, int which) {
		            	mSlidingLayout.closePane();
		            	clearData();
		            }
		        });
		
		// Restores the Borrar label to white, because onMenuClick greyed it when the dialog
		// opened.
		clearDataDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((TextView)findViewById(R.id.panel_opciones_borrar)).setTextColor(getResources().getColor(android.R.color.white));
			}
		});
		
		clearDataDialog.setIcon(android.R.drawable.ic_dialog_alert);
		
		// Shows the points restored by loadDataFile, or 0 when nothing was loaded.
		this.pointsCross.setText(""+points);
		this.nivelCross.setText(dificultad);
	}

	public int getColumns() {
		return columns;
	}

	public int getRows() {
		return rows;
	}

	/**
	 * Copies the CSV out of assets and parses it with ';' as separator, '"' as quote and the first
	 * line skipped. The fields are: 0 row and 1 column (both 1-based), 2 direction code, 3 clue, 4
	 * answer, 5 to 7 type flags, 8 content path. When the copy fails nothing is read. With setView
	 * false, answers go to allWords; with true, each row builds its clue cell. Both passes write
	 * squaresData.
	 */
	public void readCrossFile(String filePath, boolean setView) {

		if (copyFileFromAssets(filePath, Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/" + getPackageName() ))
			try {
				FileReader fr = new FileReader(
						Environment.getExternalStorageDirectory().toString()
						+ "/Android/data/" + getPackageName() + "/"
						+ filePath);

				CSVReader reader = new CSVReader(fr, ';', '"', 1);

				String[] nextLine;
				String hint, result;
				int direction = 0;
				int row = 0;
				int col = 0;

				while ((nextLine = reader.readNext()) != null) {

					// The CSV counts from 1, the arrays from 0; a row "3;5;…" refers to
					// squaresData[2][4].
					row = Integer.parseInt(nextLine[0]) - 1;
					col = Integer.parseInt(nextLine[1]) - 1;

					// An unrecognised code leaves direction as it was for the previous row; before
					// the first match it is 0, which setSquaresData ignores.
					String dir = nextLine[2];
					if (dir.equalsIgnoreCase("AR"))
						direction = DIR_ARRIBA;
					if (dir.equalsIgnoreCase("AB"))
						direction = DIR_ABAJO;
					if (dir.equalsIgnoreCase("IZ"))
						direction = DIR_IZQUIERDA;
					if (dir.equalsIgnoreCase("DE"))
						direction = DIR_DERECHA;

					hint = convertUTF8(nextLine[3]);
					result = convertUTF8(nextLine[4]).trim();
					// Flags are checked in the order 5, 6, 7, so the last flag set wins: a row
					// with flags 5 and 7 both "1" becomes "n". With no flag set, the type stays
					// "c".
					String type = "c";
					if (nextLine[5].compareTo("1") == 0)
						type = "t";
					if (nextLine[6].compareTo("1") == 0)
						type = "c";
					if (nextLine[7].compareTo("1") == 0)
						type = "n";

					String contentPath = convertUTF8(nextLine[8]);

					if(setView)
						setBlackSquare(row, col, direction, hint, result, type, contentPath);
					else
						allWords.add(result);

					setSquaresData(result, row, col, direction);
				}
				reader.close();

				System.out.println(squaresData);

			} catch (IOException e) {

				// Only IOException is caught here. A non-numeric position or a row with fewer than
				// nine fields throws out of the method, and the rows before it keep their effect.
				e.printStackTrace();

			}
	}
	/**
	 * Returns its argument unchanged. Every text field from the CSV passes through it.
	 */
	private String convertUTF8(String in) {
		return in;
	}

	/**
	 * Writes a word's letters relative to its clue cell. AR puts them in the rows above, ending
	 * just above the clue: "MAR" from (5,3) fills (2,3), (3,3), (4,3). AB starts just below. IZ
	 * ends just left. DE starts just right: "SOL" from (2,4) fills (2,5), (2,6), (2,7).
	 */
	private void setSquaresData(String result, int row, int col,
			int direction) {

		// The clue cell itself is always reset to BLACK_SQUARE, even if an earlier word wrote a
		// letter there.
		squaresData[row][col] = BLACK_SQUARE;

		// Spaces are removed, so a two-word answer fills consecutive cells.
		result = result.replace(" ", "");

		// A word that runs past an edge, above or below the array bounds, throws on its first
		// outside cell. The letters already written stay, and the rest is dropped silently.
		try{

			if (direction == this.DIR_ARRIBA) {
				for (int i = 0; i < result.length(); i++)
					squaresData[row - result.length() + i][col] = result
					.charAt(i);
			}
			else if (direction == this.DIR_ABAJO) {
				for (int i = 0; i < result.length(); i++)
					squaresData[row + 1 + i][col] = result
					.charAt(i);
			}
			else if (direction == this.DIR_IZQUIERDA) {
				for (int i = 0; i < result.length(); i++)
					squaresData[row][col - result.length() + i] = result
					.charAt(i);
			}
			else if (direction == this.DIR_DERECHA) {
				for (int i = 0; i < result.length(); i++)
					squaresData[row][col + 1 + i] = result
					.charAt(i);
			}

		} catch (IndexOutOfBoundsException e) {
		}
	}
	
	/**
	 * 
	 * @param row
	 * @param col
	 * @return ArrayList<Boolean> ArribaAbajoIzquierdaDerecha
	 */
	public ArrayList<Boolean> getSquareDirections(int row, int col) {
		// Returns four flags in the order AR, AB, IZ, DE, each true when the CSV has a row for
		// this cell with that code. Each lookup rereads the whole file, so one call reads it four
		// times.
		ArrayList<Boolean> ret = new ArrayList<Boolean>();

		ret.add(false);
		ret.add(false);
		ret.add(false);
		ret.add(false);

		ArrayList<String> ar = getCrossFileDetail(hintFilename, row, col, DIR_ARRIBA);
		ArrayList<String> ab = getCrossFileDetail(hintFilename, row, col, DIR_ABAJO);
		ArrayList<String> iz = getCrossFileDetail(hintFilename, row, col, DIR_IZQUIERDA);
		ArrayList<String> de = getCrossFileDetail(hintFilename, row, col, DIR_DERECHA);

		// Element 4 of a detail is the raw direction field, "" when no row matched, so the flag is
		// false then.
		ret.set(0, (ar.get(4).compareToIgnoreCase("ar") == 0));
		ret.set(1, (ab.get(4).compareToIgnoreCase("ab") == 0));
		ret.set(2, (iz.get(4).compareToIgnoreCase("iz") == 0));
		ret.set(3, (de.get(4).compareToIgnoreCase("de") == 0));

		return ret;
	}

	/**
	 * Direction 0 makes the lookup match any direction at that cell.
	 */
	public ArrayList<String> getCrossFileDetail(String filePath, int row,
			int col) {
		return getCrossFileDetail(filePath, row, col, 0);
	}
	
	/**
	 * Rereads the copied CSV and returns five strings for the row at 1-based (row+1, col+1): clue,
	 * type letter, content path, trimmed answer and raw direction code. All five stay "" when
	 * nothing matches. When several rows match, the last one read supplies every field except the
	 * type, which carries over between rows.
	 */
	public ArrayList<String> getCrossFileDetail(String filePath, int row,
			int col, int text_direction) {
		ArrayList<String> ret = new ArrayList<String>();

		ret.add("");
		ret.add("");
		ret.add("");
		ret.add("");
		ret.add("");

		try {
			FileReader fr = new FileReader(
					Environment.getExternalStorageDirectory().toString()
					+ "/Android/data/" + getPackageName() + "/" + filePath);
			CSVReader reader = new CSVReader(fr, ';', '"', 1);
			String[] nextLine;
			
			String dir = "";
			
			// Maps the code to its CSV letters. Any other value, including 0, leaves dir as "".
			switch(text_direction) {
			case DIR_ABAJO:
				dir = "AB";
				break;
			case DIR_ARRIBA:
				dir = "AR";
				break;
			case DIR_DERECHA:
				dir = "DE";
				break;
			case DIR_IZQUIERDA:
				dir = "IZ";
				break;
			}
			
			// The type starts as "n" and is not reset per row, so it accumulates over all matching
			// rows.
			String type = "n";
			
			if(text_direction == 0) {
				while ((nextLine = reader.readNext()) != null) {
					int i = Integer.parseInt(nextLine[0]);
					int j = Integer.parseInt(nextLine[1]);
					
					if (i == row + 1 && j == col + 1) {
						// In the any-direction branch, "t" overrides everything, "c" overrides
						// "n", and "n" never overrides. The result is "t" if any row at the cell
						// is thematic.
						if (nextLine[7].compareTo("1") == 0 && type == "n")
							type = "n";
						if (nextLine[6].compareTo("1") == 0 && type != "t")
							type = "c";
						if (nextLine[5].compareTo("1") == 0)
							type = "t";
	
						ret.set(0, convertUTF8(nextLine[3]));
						ret.set(1, type);
						ret.set(2, convertUTF8(nextLine[8]));
						ret.set(3, convertUTF8(nextLine[4]).trim());
						ret.set(4, nextLine[2]);
					}
				}
			} else {
				while ((nextLine = reader.readNext()) != null) {
					int i = Integer.parseInt(nextLine[0]);
					int j = Integer.parseInt(nextLine[1]);
					String direction = nextLine[2];
	
					if (i == row + 1
							&& j == col + 1
							&& direction.compareToIgnoreCase(dir) == 0) {
						// Flags are checked in the order 7, 6, 5, so flag 5 wins within a row:
						// flags 5 and 7 give "t". With no flag set, the type stays "n".
						if (nextLine[7].compareTo("1") == 0)
							type = "n";
						if (nextLine[6].compareTo("1") == 0)
							type = "c";
						if (nextLine[5].compareTo("1") == 0)
							type = "t";
	
						ret.set(0, convertUTF8(nextLine[3]));
						ret.set(1, type);
						ret.set(2, convertUTF8(nextLine[8]));
						ret.set(3, convertUTF8(nextLine[4]).trim());
						ret.set(4, nextLine[2]);
	
					}
				}
			}
			reader.close();
		} catch (IOException e) {

			// A missing file, for example when readCrossFile's copy failed, ends up here and
			// returns the all-empty list.
			e.printStackTrace();

		}

		return ret;
	}

	/**
	 * Turns the grid view with id COORD*row+col into a clue cell styled by type and content path:
	 * "n" neutral, "c" content and "t" thematic. For "c" and "t", paths containing mp3/ogg or
	 * png/jpg get sound or image variants. The first row for a cell replaces its EditText; later
	 * rows for the same cell restyle the existing ImageView. Either way the cell is marked in
	 * squaresLimit and may get an end-of-word line.
	 */
	private void setBlackSquare(int row, int col, int direction,
			String hint, String result, String type, String contentPath) {

		final int coord = COORD;

		View antblackItem = findViewById(coord * row + col);

		int separatorColor = R.color.tipo_contenido;

		// Still an EditText, so this is the first CSV row for this cell.
		if(antblackItem instanceof EditText) {
			ViewGroup parent = (ViewGroup) antblackItem.getParent();
			// Keeping the child index and the layout params, with its row and column spec, keeps
			// the replacement in the same grid slot.
			int index = parent.indexOfChild(antblackItem);
			ImageView blackItem = new ImageView(getApplicationContext());
			blackItem.setLayoutParams(antblackItem.getLayoutParams());
			if (type == "n")
				blackItem.setBackgroundResource(R.drawable.edittext_hint_neutral);
			if (type == "c"){
				blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido);
				if(contentPath != null) {
					if(contentPath.contains("mp3")||contentPath.contains("ogg"))
						blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido_sonido);
					else
						if(contentPath.contains("png")||contentPath.contains("jpg"))
							blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido_imagen);
				}
				separatorColor = R.color.tipo_contenido;
			}	
			if (type == "t"){
				blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico);
				if(contentPath != null) {
					if(contentPath.contains("mp3")||contentPath.contains("ogg"))
						blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico_sonido);
					else
						if(contentPath.contains("png")||contentPath.contains("jpg"))
							blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico_imagen);
				}
				separatorColor = R.color.tipo_tematico;
			}
			// blackSquareListener reads these tags to know which clue was tapped.
			blackItem.setTag(R.string.row, row);
			blackItem.setTag(R.string.col, col);

			blackItem.setOnClickListener(blackSquareListener);
			// Clickable views are focusable by default since API 26; a clue cell takes no letter.
			blackItem.setFocusable(false);

			// The old view is removed before the new one takes its id, so later findViewById calls
			// on this id reach the clue cell.
			parent.removeView(antblackItem);

			blackItem.setId(coord * row + col);
			squaresLimit[row][col] = 1;
			parent.addView(blackItem, index);


			if (result.contains(" ")) {
				FrameLayout separatorsLayout = (FrameLayout) findViewById(R.id.separators);
				ImageView spaceLine = new ImageView(separatorsLayout.getContext());
				spaceLine.setBackgroundColor(getResources().getColor(separatorColor));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
				params.width = (int) (0.30*crossFieldSize*density);
				params.height = (int) (0.05*crossFieldSize*density);
				params.leftMargin = (int) (crossFieldSize*row*density + params.height);
				params.topMargin = (int) (crossFieldSize*col*density);
			}

			try {

				// Only AB and DE words get an end marker, placed at wordLimit, the cell just after
				// the last letter. For example, "SOL" going DE from column 4 gives 3+4+1=8: if
				// (row,8) holds a letter, showEndWord draws a line there. A wordLimit past the
				// grid throws and is ignored below.
				switch(direction) {
				case DIR_ARRIBA:
					break;
				case DIR_ABAJO:
					int wordLimit = result.length() + row + 1;
					if(squaresData[wordLimit][col] != BLACK_SQUARE)
						showEndWord(separatorColor, wordLimit, col, direction);
					break;
				case DIR_IZQUIERDA:
					break;
				case DIR_DERECHA:
					wordLimit = result.length() + col + 1;
					if(squaresData[row][wordLimit] != BLACK_SQUARE)
						showEndWord(separatorColor, row, wordLimit, direction);
					break;
				}
			} catch (IndexOutOfBoundsException e) {
			}

		} else if(antblackItem instanceof ImageView) {
			// Already an ImageView because an earlier row for this cell converted it. Its tag and
			// listener are kept, and the background is restyled, so the last row processed decides
			// the cell's look.
			ImageView blackItem = (ImageView) antblackItem;
			blackItem.setLayoutParams(antblackItem.getLayoutParams());
			if (type == "n")
				blackItem.setBackgroundResource(R.drawable.edittext_hint_neutral);
			if (type == "c"){
				blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido);
				if(contentPath != null) {
					if(contentPath.contains("mp3")||contentPath.contains("ogg"))
						blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido_sonido);
					else
						if(contentPath.contains("png")||contentPath.contains("jpg"))
							blackItem.setBackgroundResource(R.drawable.edittext_hint_contenido_imagen);
				}
				separatorColor = R.color.tipo_contenido;
			}	
			if (type == "t"){
				blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico);
				if(contentPath != null) {
					if(contentPath.contains("mp3")||contentPath.contains("ogg"))
						blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico_sonido);
					else
						if(contentPath.contains("png")||contentPath.contains("jpg"))
							blackItem.setBackgroundResource(R.drawable.edittext_hint_tematico_imagen);
				}
				separatorColor = R.color.tipo_tematico;
			}

			squaresLimit[row][col] = 1;

			if(result.contains(" ")) {
				FrameLayout layout = (FrameLayout) findViewById(R.id.separators);
				ImageView spaceLine = new ImageView(getApplicationContext());
				spaceLine.setBackgroundColor(getResources().getColor(separatorColor));
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(0, 0);
				params.width = (int) (0.30*crossFieldSize*density);
				params.height = (int) (0.05*crossFieldSize*density);
				params.leftMargin = (int) (crossFieldSize*row*density);
				params.topMargin = (int) (crossFieldSize*col*density);
			}

			try {				
				switch(direction) {
				case DIR_ARRIBA:
					break;
				case DIR_ABAJO:
					int wordLimit = result.length() + row + 1;
					if(squaresData[wordLimit][col] != BLACK_SQUARE)
						showEndWord(separatorColor, wordLimit, col, direction);
					break;
				case DIR_IZQUIERDA:
					break;
				case DIR_DERECHA:
					wordLimit = result.length() + col + 1;
					if(squaresData[row][wordLimit] != BLACK_SQUARE)
						showEndWord(separatorColor, row, wordLimit, direction);
					break;
				}
			} catch (IndexOutOfBoundsException e) {
			}
		}
	}

	/**
	 * Adds a thin line to the separators layer at the pixel position of (row,col): a cell-wide, 2
	 * dp high line for AB and a 2 dp wide, cell-high line for DE. For example, with size 19,
	 * density 2 and column 8, the left margin is 304+4=308 px. Callers pass only AB or DE; for the
	 * other codes params would stay null.
	 */
	private void showEndWord(int separatorColor, int row, int col, int direction) {
		FrameLayout separatorsLayout = (FrameLayout) findViewById(R.id.separators);
		ImageView spaceLine = new ImageView(getApplicationContext());
		spaceLine.setBackgroundColor(getResources().getColor(separatorColor));
		FrameLayout.LayoutParams params = null;
		switch(direction) {
		case DIR_ARRIBA:
			break;
		case DIR_ABAJO:
			params = new FrameLayout.LayoutParams((int) (crossFieldSize*density), (int) (2*density));
			break;
		case DIR_IZQUIERDA:
			break;
		case DIR_DERECHA:
			params = new FrameLayout.LayoutParams((int) (2*density), (int) (crossFieldSize*density));
			break;
		}
		params.leftMargin = (int) (crossFieldSize*col*density + 2*density);
		params.topMargin = (int) (crossFieldSize*row*density);
		spaceLine.setLayoutParams(params);
		separatorsLayout.addView(spaceLine);
	}

	/**
	 * Builds one letter cell. It is an EditText sized crossFieldSize dp, placed through a
	 * GridLayout spec, and given a watcher that receives the squaresData array plus a
	 * DirectionTextListener. Its listeners handle the rest: a click hides the keyboard; the IME
	 * action and the delete key clear the cell and step back; gaining focus highlights the word
	 * and shows its clues; losing focus stores the typed letter into squaresState.
	 */
	private View createSquare(Context ctx, final int row, final int col) {
		EditText et_square = new EditText(ctx);

		GridLayout.LayoutParams params = new GridLayout.LayoutParams();
		params.rowSpec = GridLayout.spec(row);
		params.columnSpec = GridLayout.spec(col);

		params.width = (int) (density * crossFieldSize);
		params.height = (int) (density * crossFieldSize);
		// Every cell gets the same size, so the last write holds for all of them.
		squareHeight = params.height;
		int padding = (int) density;
		et_square.setLayoutParams(params);
		et_square.setPadding(padding, padding, padding, padding);
		et_square.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_states));
		et_square.setGravity(Gravity.CENTER);

		et_square.setMaxLines(1);

		// TextView.setTextSize(float) uses sp, so a 19 dp cell gets 14.25 sp text.
		et_square.setTextSize((float) (0.75*crossFieldSize));

		et_square.setTextColor(this.getResources().getColor(R.color.texto_normal));
		et_square.setTypeface(tfReg);

		final EditTextWatcher watcher = new EditTextWatcher(et_square,
				squaresData);
		watcher.setOnDirectionTextListener(new DirectionTextListener(watcher));
		et_square.addTextChangedListener(watcher);

		// This id is how every other method finds the cell, and the focus listener decodes its row
		// and column from it.
		et_square.setId(COORD * row + col);

		// Restores a saved letter. setText runs after the watcher is attached, so the watcher also
		// sees this text. A letter that matches the answer, ignoring case, is coloured correct,
		// copied to squaresResult and made unfocusable, so focus searches and the navigation
		// arrows skip it.
		if (squaresState[row][col] != EMPTY_SPACE) {
			et_square.setText("" + squaresState[row][col]);

			// set color
			if (Character.toLowerCase(squaresState[row][col]) == Character
					.toLowerCase(squaresData[row][col])) {
				squaresResult[row][col] = squaresData[row][col];
				et_square.setTextColor(this.getResources().getColor(R.color.texto_correcto));
				et_square.setFocusable(false);
			}
		}

		// Tapping a cell closes the welcome menu and keeps input as TYPE_NULL, so a plain tap
		// never opens the keyboard.
		et_square.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(findViewById(R.id.welcome_menu_layout).getVisibility() == View.VISIBLE)
					findViewById(R.id.welcome_menu_layout).setVisibility(View.GONE);
				
				if(v instanceof EditText) {
					EditText et = (EditText) v;
					et.setInputType(InputType.TYPE_NULL);
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
		});

		// TYPE_NULL suppresses the soft keyboard. changeFocus and HintMenuClickListener switch the
		// cell to a text input type when they focus it for typing.
		et_square.setInputType(InputType.TYPE_NULL);
		et_square.setImeOptions(EditorInfo.IME_NULL);
		et_square.setImeActionLabel("Borrar", EditorInfo.IME_NULL);
		et_square
		.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// The IME_NULL action acts as delete. It clears the cell, reverses the direction
				// and tells the watcher, then moves focus one cell back. For example, FOCUS_RIGHT
				// becomes FOCUS_LEFT and focus moves left, but only when the view found is
				// focusable.
				if (actionId == EditorInfo.IME_NULL) {

					if (v instanceof EditText) {
						EditText et = (EditText) v;
						et.setText("");
						et.clearFocus();

						if (textDirection == View.FOCUS_DOWN)
							textDirection = View.FOCUS_UP;
						if (textDirection == View.FOCUS_RIGHT)
							textDirection = View.FOCUS_LEFT;
						isDeleting = true;
						watcher.setDeleting(true);
						View vv = et.focusSearch(textDirection);
						if (vv != null && vv.isFocusable())
							vv.requestFocus();
					}

					return true;
				} else {
					return false;
				}
			};
		});

		// The delete key works like the IME action above, except the watcher learns about deleting
		// only through isDeleting on the next focus change. Returning false lets delete, volume
		// and back keys continue to default handling; every other key is consumed here.
		et_square.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (v instanceof EditText) {
					EditText et = (EditText) v;
					if (keyCode == KeyEvent.KEYCODE_DEL) {
						et.setText("");
						et.clearFocus();
						if (textDirection == View.FOCUS_DOWN)
							textDirection = View.FOCUS_UP;
						if (textDirection == View.FOCUS_RIGHT)
							textDirection = View.FOCUS_LEFT;
						View vv = et.focusSearch(textDirection);
						isDeleting = true;
						if (vv != null && vv.isFocusable())
							vv.requestFocus();
						return false;
					} else
						if(keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE || keyCode == KeyEvent.KEYCODE_BACK)
							return false;
						else
							return true;
				}
				return true;
			}
		});

		// Clears the previous highlight before anything else, so only one cell's lines are drawn
		// at a time.
		et_square.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View vv, boolean hasFocus) {
				// Cada vez que cambia el cursor, se resetea y se actualiza el
				// orientation
				watcher.setFocusOrientation(textDirection);

				// Hands the pending delete flag to this cell's watcher and clears it so it fires
				// once.
				if (isDeleting) {
					watcher.setDeleting(true);
					isDeleting = false;
				}

				EditText v = (EditText) vv;

				restoreCrossSquareColor(rowLastPosition, colLastPosition);

				// On focus the cursor goes after any letter, the position is decoded from the id
				// (for example 407 gives row 4, column 7), and the word highlight and clue entries
				// are rebuilt.
				if (hasFocus) {
					int pos = v.getText().length();
					v.setSelection(pos);

					rowActualPosition = v.getId() / COORD;
					colActualPosition = v.getId() % COORD;
					rowLastPosition = rowActualPosition;
					colLastPosition = colActualPosition;

					setCrossSquareColor(rowActualPosition,
							colActualPosition, false);
					setHintView(rowActualPosition,
							colActualPosition);
				} else {
					// Only non-empty text updates squaresState; row and col are the values this
					// cell was created with.
					String vData = v.getText().toString();
					if (vData != null && vData.length() > 0)
						squaresState[row][col] = vData.charAt(0);
					restoreCrossSquareColor(v);
				}
			}
		});

		return et_square;
	}

	/**
	 * Returns true only when every answer cell's player letter matches, ignoring case; the first
	 * mismatch returns false. A grid with no answer cells returns false. The points label is
	 * refreshed as matches are found.
	 */
	private boolean checkCrossEnded() {

		boolean ret = false;
		for (int i = 0 ; i < rows ; i ++)
			for (int j = 0 ; j < columns; j ++) {
				if(squaresData[i][j] != BLACK_SQUARE)
					if(Character.toLowerCase(squaresData[i][j]) ==
					Character.toLowerCase(squaresState[i][j])) {
						ret = true;
						this.pointsCross.setText(""+points);
					}
					else return false;
			}
		
		return ret;
	}

	private void showHintView(int row, int col) {

		int black_row_init = 0;
		int black_col_init = 0;

		// The scan keeps the nearest clue cell above row in this column, or 0 if there is none. It
		// stops at the tapped clue cell itself, which is marked in squaresLimit.
		for(int i = 0 ; i < rows ; i ++)
			if(squaresLimit[i][col] == 1){
				if(i < row) black_row_init = i;
				else if( i > black_row_init) break;
			}

		for(int i = 0 ; i < columns ; i ++)
			if(squaresLimit[row][i] == 1){
				if(i < col) black_col_init = i;
				else if( i > black_col_init) break;
			}

		int hint_horizontal = black_row_init;
		int hint_vertical   = black_col_init;

		ArrayList<String> arWord = getCrossFileDetail(hintFilename, row, col, DIR_ARRIBA);
		ArrayList<String> abWord = getCrossFileDetail(hintFilename, row, col, DIR_ABAJO);
		ArrayList<String> izWord = getCrossFileDetail(hintFilename, row, col, DIR_IZQUIERDA);
		ArrayList<String> deWord = getCrossFileDetail(hintFilename, row, col, DIR_DERECHA);

		FrameLayout items = (FrameLayout) findViewById(R.id.detail_hint);
		items.setVisibility(View.VISIBLE);
		RelativeLayout itemAb = (RelativeLayout)findViewById(R.id.menu_cross_down);
		RelativeLayout itemAr = (RelativeLayout)findViewById(R.id.menu_cross_up);
		RelativeLayout itemDe = (RelativeLayout)findViewById(R.id.menu_cross_right);
		RelativeLayout itemIz = (RelativeLayout)findViewById(R.id.menu_cross_left);

		itemAb.setVisibility(View.GONE);
		itemAr.setVisibility(View.GONE);
		itemDe.setVisibility(View.GONE);
		itemIz.setVisibility(View.GONE);
		itemAb.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemAr.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemDe.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemIz.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));

		// The up and left entries target the row and column found by the scans; the down and right
		// entries target the cell just after the tapped clue.
		itemAr.setOnClickListener(new HintMenuClickListener(hint_horizontal, col, DIR_ARRIBA));
		itemAb.setOnClickListener(new HintMenuClickListener(row + 1, col, DIR_ABAJO));
		itemIz.setOnClickListener(new HintMenuClickListener(row, hint_vertical, DIR_IZQUIERDA));
		itemDe.setOnClickListener(new HintMenuClickListener(row, col + 1, DIR_DERECHA));

		// An entry is shown only for a non-neutral type with non-empty clue text. A thematic entry
		// gets its own background and black text at alpha 0xA3.
		if(!(abWord.get(1) == "n") && abWord.get(0).length() > 0)
			itemAb.setVisibility(View.VISIBLE);
		TextView tvAba = (TextView) findViewById(R.id.menu_cross_down_tv);
		tvAba.setText(abWord.get(0));
		tvAba.setTextColor(Color.BLACK);

		setHintMultimedia((ImageView)findViewById(R.id.imvd2), abWord.get(2));

		if(abWord.get(1) == "t") {
			itemAb.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
			tvAba.setTextColor(0xA3000000);
		}

		if(!(arWord.get(1) == "n") && arWord.get(0).length() > 0)
			itemAr.setVisibility(View.VISIBLE);
		TextView tvArr = (TextView) findViewById(R.id.menu_cross_up_tv);
		tvArr.setText(arWord.get(0));
		tvArr.setTextColor(Color.BLACK);
		
		setHintMultimedia((ImageView)findViewById(R.id.imvu2), arWord.get(2));

		if(arWord.get(1) == "t") {
			itemAr.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
			tvArr.setTextColor(0xA3000000);
		}

		if(!(izWord.get(1) == "n") && izWord.get(0).length() > 0)
			itemIz.setVisibility(View.VISIBLE);
		TextView tvIzq = (TextView) findViewById(R.id.menu_cross_left_tv);
		tvIzq.setText(izWord.get(0));
		tvIzq.setTextColor(Color.BLACK);

		setHintMultimedia((ImageView)findViewById(R.id.imvl2), izWord.get(2));

		if(izWord.get(1) == "t"){
			itemIz.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
			tvIzq.setTextColor(0xA3000000);
		}

		if(!(deWord.get(1) == "n") && deWord.get(0).length() > 0)
			itemDe.setVisibility(View.VISIBLE);
		TextView tvDer = (TextView) findViewById(R.id.menu_cross_right_tv);
		tvDer.setText(deWord.get(0));
		tvDer.setTextColor(Color.BLACK);
		
		setHintMultimedia((ImageView)findViewById(R.id.imvr2), deWord.get(2));

		if(deWord.get(1) == "t"){
			tvDer.setTextColor(0xA3000000);
			itemDe.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
		}
	}

	/**
	 * Sets up the media icon of one clue entry from its content path. A sound path prepares a
	 * MediaPlayer from the assets and plays it with an animation in the overlay. An image path
	 * decodes a bitmap that opens enlarged in the overlay. Any other non-null path, including ""
	 * from an empty lookup, shows a keyboard icon. Each call also replaces the shared close
	 * button's listener, so that button acts on the media of the latest call.
	 */
	private void setHintMultimedia(ImageView resourceView, final String contentPath) {
		final Button closeHint = (Button) findViewById(R.id.hint_multimedia_close);
		// A null path leaves the view exactly as an earlier call set it.
		if (contentPath != null) {
			if(contentPath.contains(".mp3") || contentPath.contains(".ogg")) {
				final MediaPlayer player = new MediaPlayer();
				try {
					// AssetFileDescriptor needs the asset stored uncompressed in the package; on
					// failure the exception is only logged and the player stays unprepared.
					AssetFileDescriptor assets = getAssets().openFd(hintsPath + "/" + contentPath);
					player.setDataSource(assets.getFileDescriptor(), assets.getStartOffset(), assets.getLength());
					player.prepare();
				} catch (IOException e1) {
					e1.printStackTrace();
				}

				resourceView.setBackgroundResource(R.drawable.edittext_hint_contenido_sonido2);
				resourceView.setOnClickListener(new View.OnClickListener() {

					@Override
					public synchronized void onClick(final View v) {
						// The icon is disabled while the clip plays and re-enabled by the
						// completion listener, so taps cannot overlap playback.
						v.setClickable(false);
						findViewById(R.id.hint_multimedia_layout).setVisibility(View.VISIBLE);
						findViewById(R.id.hint_multimedia_layout).bringToFront();
						ImageView imageStart = (ImageView) findViewById(R.id.hint_multimedia_image);
						imageStart.setBackgroundResource(R.drawable.animated_sound_1);
						audioStartAnimation = (AnimationDrawable) imageStart.getBackground();
						audioStartAnimation.start();
						
						player.start();
					
						player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

							@Override
							public void onCompletion(MediaPlayer mp) {
								findViewById(R.id.hint_multimedia_layout).setVisibility(View.GONE);
								v.setClickable(true);
								
								if(audioStartAnimation != null) {
									audioStartAnimation.stop();
									audioStartAnimation=null;
								}
							}
						});
					}
				});
				
				closeHint.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public synchronized void onClick(View v) {
						//Cierra la imagen multimedia y detiene el audio
						
						//Reset de la animacion
						if(audioStartAnimation != null) {
							audioStartAnimation.stop();
							audioStartAnimation=null;
						}
						
						try{
							// After release this player cannot play again. An
							// IllegalStateException from a player in the wrong state is logged,
							// and the overlay still closes.
							player.stop();
							player.release();
						}catch(IllegalStateException e){
							e.printStackTrace();
						}
						findViewById(R.id.hint_multimedia_layout).setVisibility(View.GONE);
					}
				});
				
				resourceView.setVisibility(View.VISIBLE);
				
			} else 
				if(contentPath.contains(".png") || contentPath.contains(".jpg")) {
					InputStream in = null;
					try {
						in = getAssets().open(hintsPath + "/" + contentPath);
					} catch (IOException e) {
						e.printStackTrace();
					}
					// The same bitmap is reused for the enlarged view on every tap.
					final Bitmap bm = BitmapFactory.decodeStream(in);
					resourceView.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
					resourceView.setVisibility(View.VISIBLE);
					resourceView.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ImageView image = (ImageView)findViewById(R.id.hint_multimedia_image);
							image.setBackgroundDrawable(new BitmapDrawable(getResources(), bm));
							findViewById(R.id.hint_multimedia_layout).setVisibility(View.VISIBLE);
							findViewById(R.id.hint_multimedia_layout).bringToFront();
						}
					});
					
					closeHint.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							//Cierra la imagen multimedia
							findViewById(R.id.hint_multimedia_layout).setVisibility(View.GONE);
						}
					});
				} else {
					resourceView.setBackgroundResource(R.drawable.keyboard);
					// The icon forwards its tap to the entry's RelativeLayout, which runs that
					// entry's HintMenuClickListener.
					resourceView.setOnClickListener(new View.OnClickListener() {
	
						@Override
						public void onClick(View v) {
							((RelativeLayout)v.getParent()).performClick();
						}
					});
				}
		}
	}

	/**
	 * Shows the clues for a focused letter cell, one for its vertical word and one for its
	 * horizontal word. Row and column scans of squaresLimit find the nearest clue cells before and
	 * after the cell. If there is one before, that clue's AB or DE row is used; otherwise the clue
	 * after it, read as AR or IZ, is used.
	 */
	private void setHintView(int row, int col) {

		int black_row_init = 0;
		int black_col_init = 0;
		int black_row_end = rows;
		int black_col_end = columns;

		int dir_vertical = DIR_ABAJO;
		int dir_horizontal = DIR_DERECHA;

		// For example, with clue cells at rows 1 and 6 in this column and focus at row 4: row 1
		// sets init, then row 6 sets end to 6 and stops the scan.
		for(int i = 0 ; i < rows ; i ++)
			if(squaresLimit[i][col] == 1){
				if(i < row) black_row_init = i;
				else if( i > black_row_init) {
					black_row_end = i;
					break;
				}
			}

		for(int i = 0 ; i < columns ; i ++)
			if(squaresLimit[row][i] == 1){
				if(i < col) black_col_init = i;
				else if( i > black_col_init) {
					black_col_end = i;
					break;
				}
			}

		int hint_horizontal = black_row_init;
		int hint_vertical   = black_col_init;

		// A column with no clue above leaves init at 0. Checking squaresLimit tells that case
		// apart from a clue at row 0, and only then is the clue below used with direction AR.
		if(black_row_init == 0 && squaresLimit[hint_horizontal][col] == 0) {
			hint_horizontal = black_row_end;
			dir_vertical = DIR_ARRIBA;
		}

		if(black_col_init == 0 && squaresLimit[row][hint_vertical] == 0) {
			hint_vertical = black_col_end;
			dir_horizontal = DIR_IZQUIERDA;
		}

		// The names are as given: vertWord is looked up in this row with the horizontal direction,
		// and horizWord in this column with the vertical one.
		ArrayList<String> vertWord = getCrossFileDetail(hintFilename, row, hint_vertical, dir_horizontal);
		ArrayList<String> horizWord = getCrossFileDetail(hintFilename, hint_horizontal, col, dir_vertical);

		FrameLayout items = (FrameLayout) findViewById(R.id.detail_hint);
		items.setVisibility(View.VISIBLE);
		RelativeLayout itemAb = (RelativeLayout)findViewById(R.id.menu_cross_down);
		RelativeLayout itemAr = (RelativeLayout)findViewById(R.id.menu_cross_up);
		RelativeLayout itemDe = (RelativeLayout)findViewById(R.id.menu_cross_right);
		RelativeLayout itemIz = (RelativeLayout)findViewById(R.id.menu_cross_left);

		itemAb.setVisibility(View.GONE);
		itemAr.setVisibility(View.GONE);
		itemDe.setVisibility(View.GONE);
		itemIz.setVisibility(View.GONE);
		itemAb.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemAr.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemDe.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));
		itemIz.setBackgroundColor(getResources().getColor(R.color.tipo_contenido));

		// Element size-1 is index 4, the raw direction code, so these hold "AB", "AR", "DE", "IZ"
		// or "", with length 2 or 0.
		String vertSolution = vertWord.get(vertWord.size() - 1);
		String horizSolution = horizWord.get(horizWord.size() - 1);

		// The down and right entries target the cell just after the chosen clue cell in its column
		// or row.
		itemAb.setOnClickListener(new HintMenuClickListener(hint_horizontal + 1, col, dir_vertical));
		itemDe.setOnClickListener(new HintMenuClickListener(row, hint_vertical + 1, dir_horizontal));

		// With no clue cell above (init 0), the up entry targets row 0; otherwise it targets the
		// clue row minus the length taken above. The left entry follows the same rule for columns.
		if(black_row_init <= 0)
			itemAr.setOnClickListener(new HintMenuClickListener(0, col, dir_vertical));
		else 
			itemAr.setOnClickListener(new HintMenuClickListener(hint_horizontal - horizSolution.length(), col, dir_vertical));

		if(black_col_init <= 0)
			itemIz.setOnClickListener(new HintMenuClickListener(row, 0, dir_horizontal));
		else 
			itemIz.setOnClickListener(new HintMenuClickListener(row, hint_vertical - vertSolution.length(), dir_horizontal));

		TextView tvArr = (TextView) findViewById(R.id.menu_cross_up_tv);
		TextView tvAba = (TextView) findViewById(R.id.menu_cross_down_tv);
		TextView tvIzq = (TextView) findViewById(R.id.menu_cross_left_tv);
		TextView tvDer = (TextView) findViewById(R.id.menu_cross_right_tv);

		// Only the entry matching each chosen direction is filled; the other entries stay hidden
		// from the reset above.
		if(dir_horizontal == DIR_IZQUIERDA) {
			if(!(vertWord.get(1) == "n") && vertWord.get(0).length() > 0)
				itemIz.setVisibility(View.VISIBLE);
			tvIzq.setText(vertWord.get(0));
			tvIzq.setTextColor(Color.BLACK);
			setHintMultimedia((ImageView)findViewById(R.id.imvl2), vertWord.get(2));

			if(vertWord.get(1) == "t"){
				itemIz.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
				tvIzq.setTextColor(0xA3000000);
			}
		}

		if(dir_horizontal == DIR_DERECHA) {
			if(!(vertWord.get(1) == "n") && vertWord.get(0).length() > 0)
				itemDe.setVisibility(View.VISIBLE);
			tvDer.setText(vertWord.get(0));
			tvDer.setTextColor(Color.BLACK);
			setHintMultimedia((ImageView)findViewById(R.id.imvr2), vertWord.get(2));

			if(vertWord.get(1) == "t"){
				itemDe.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
				tvDer.setTextColor(0xA3000000);
			}
		}

		if(dir_vertical == DIR_ABAJO) {
			if(!(horizWord.get(1) == "n") && horizWord.get(0).length() > 0)
				itemAb.setVisibility(View.VISIBLE);				
			tvAba.setText(horizWord.get(0));
			tvAba.setTextColor(Color.BLACK);
			setHintMultimedia((ImageView)findViewById(R.id.imvd2), horizWord.get(2));

			if(horizWord.get(1) == "t"){
				itemAb.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
				tvAba.setTextColor(0xA3000000);
			}
		}

		if(dir_vertical == DIR_ARRIBA) {
			if(!(horizWord.get(1) == "n") && horizWord.get(0).length() > 0) 
				itemAr.setVisibility(View.VISIBLE);				
			tvArr.setText(horizWord.get(0));
			tvArr.setTextColor(Color.BLACK);
			setHintMultimedia((ImageView)findViewById(R.id.imvu2), horizWord.get(2));

			if(horizWord.get(1) == "t"){
				itemAr.setBackgroundColor(getResources().getColor(R.color.tipo_tematico));
				tvArr.setTextColor(0xA3000000);
			}
		}
	}

	/**
	 * Draws the highlight for (row,col): the vertical run of letter cells gets top, line and
	 * bottom backgrounds, the horizontal run gets left, line and right, and the cell itself gets
	 * the centre background. It also places animated arrows and enables each navigation button
	 * whose neighbouring cell is focusable. With isHint false the runs are bounded by the nearest
	 * clue cells. With isHint true they depend on which words the tapped clue starts.
	 */
	private void setCrossSquareColor(int row, int col, boolean isHint) {
		// -1 means no clue cell before the position, so the loops start at index 0.
		int black_row_init = -1;
		int black_col_init = -1;
		int black_row_end = rows;
		int black_col_end = columns;
		ArrayList<Boolean> squareInfo = null;

		if(!isHint) {
			for(int i = 0 ; i < rows ; i ++)
				if(squaresLimit[i][col] == 1){
					if(i < row) black_row_init = i;
					else if( i > black_row_init) {
						black_row_end = i;
						break;
					}
				}

			for(int i = 0 ; i < columns ; i ++)
				if(squaresLimit[row][i] == 1){
					if(i < col) black_col_init = i;
					else if( i > black_col_init) {
						black_col_end = i;
						break;
					}
				}
		} else {
			//Para busqueda de limites
			squareInfo = getSquareDirections(row, col);

			// A clue with no vertical word collapses the vertical range to [row,row), so that loop
			// draws nothing.
			if(!squareInfo.get(0) && !squareInfo.get(1)) {
				black_row_end = row;
				black_row_init = row;
			} else
				for(int rowIdx = 0 ; rowIdx < rows ; rowIdx ++)
					if(rowIdx != row && squaresLimit[rowIdx][col] == 1){
						//Chequea los bloques superiores negros
						if(rowIdx < row){
							if(squareInfo.get(0)) black_row_init = rowIdx;
							else black_row_init = row;
						}else
							//Chequea los bloques inferiores negros
							if( rowIdx > black_row_init) {
								if(squareInfo.get(1)) black_row_end = rowIdx;
								else black_row_end = row;
								break;
							}
					}

			if(!squareInfo.get(2) && !squareInfo.get(3)) {
				black_col_end = col;
				black_col_init = col;
			} else
				for(int colIdx = 0 ; colIdx < columns ; colIdx ++)
					if(colIdx != col && squaresLimit[row][colIdx] == 1){
						if(colIdx < col) {
							if(squareInfo.get(2)) black_col_init = colIdx;
							else black_col_init = col;
						} else if( colIdx > black_col_init) {
							if(squareInfo.get(3)) black_col_end = colIdx;
							else black_col_end = col;
							break;
						}
					}

			// Recorded here as well, so the next restore clears the lines drawn for the tapped
			// clue.
			rowLastPosition = row;
			colLastPosition = col;
		}

		final int coord = COORD;
		final int padding2 = (int) (1*density);
		final int padding3 = (int) (1*density);
		// A bounding clue cell at row 0 is treated like none, so the loop starts at row 0. The
		// clue cell's ImageView is skipped by the instanceof check.
		if(black_row_init == 0)
			black_row_init = -1;

		// Arrows from the previous highlight are hidden before new ones are placed.
		stopArrowAnimation();

		for(int i = black_row_init + 1 ; i < black_row_end ; i ++) {

			View et = findViewById(coord * i + col);

			if(et != null && et instanceof EditText) {

				GridLayout.LayoutParams let = (GridLayout.LayoutParams) et.getLayoutParams();

				let.setMargins(0, 0, 0, 0);

				// In clue mode, an arrow goes in the cell next to the clue for each word it
				// starts.
				if(isHint && i == row - 1 && squareInfo.get(0))
					arrowsAnimation(row, col, R.id.animation_up_arrow, upAnimation, DIR_ARRIBA);
				if(isHint && i == row + 1 && squareInfo.get(1))
					arrowsAnimation(row + 1, col, R.id.animation_down_arrow, downAnimation, DIR_ABAJO);

				int bg_resource;

				if (i == black_row_init + 1){
					bg_resource = R.drawable.edittext_bg_vertical_top;
					et.setPadding(padding2, padding2, padding3, 0);

					// For a focused letter cell, the down arrow marks the first cell of the
					// vertical run.
					if(!isHint)
						arrowsAnimation(i, col, R.id.animation_down_arrow, downAnimation, DIR_ABAJO);
				}
				else if (i == black_row_end - 1){
					bg_resource = R.drawable.edittext_bg_vertical_bottom;					
					et.setPadding(padding2, 0, padding3, padding3);
				}
				else {
					bg_resource = R.drawable.edittext_bg_vertical_line;
					et.setPadding(padding2, 0, padding3, 0);
				}


				et.setBackgroundDrawable(getResources().getDrawable(bg_resource));
				et.setLayoutParams(let);
			}
		}

		if(black_col_init == 0)
			black_col_init = -1;

		for(int i = black_col_init + 1 ; i < black_col_end ; i ++) {

			View et = findViewById(coord * row + i);

			if(et != null && et instanceof EditText) {

				GridLayout.LayoutParams let = (GridLayout.LayoutParams) et.getLayoutParams();
				int bg_resource;

				let.setMargins(0, 0, 0, 0);

				// Restores the standard cell size so every highlighted cell keeps the grid square.
				let.width = squareHeight;

				let.height = squareHeight;

				et.setLayoutParams(let);

				if(isHint && i == col - 1 && squareInfo.get(2))
					arrowsAnimation(row, col, R.id.animation_left_arrow, leftAnimation, DIR_IZQUIERDA);
				if(isHint && i == col + 1 && squareInfo.get(3))
					arrowsAnimation(row, col + 1, R.id.animation_right_arrow, rightAnimation, DIR_DERECHA);

				if (i == black_col_init + 1){
					bg_resource = R.drawable.edittext_bg_horizontal_left;
					et.setPadding(padding2, padding2, 0, padding2);
					if(!isHint)
						arrowsAnimation(row, i, R.id.animation_right_arrow, rightAnimation, DIR_DERECHA);
				}
				else if (i == black_col_end - 1){
					bg_resource = R.drawable.edittext_bg_horizontal_right;
					et.setPadding(0, padding2, padding3, padding3);
				}
				else {
					bg_resource = R.drawable.edittext_bg_horizontal_line;
					et.setPadding(0, padding2, 0, padding3);
				}

				et.setBackgroundDrawable(getResources().getDrawable(bg_resource));
			}
		}

		View et = findViewById(coord * row + col);

		if(et != null && et instanceof EditText) {

			GridLayout.LayoutParams let = (GridLayout.LayoutParams) et.getLayoutParams();


			let.setMargins(0, 0, 0, 0);

			let.width = squareHeight;
			let.height = squareHeight;

			et.setLayoutParams(let);
			et.setPadding(0, 0, 0, 0);
			et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_bg_center_line));
		}

		int arriba, abajo, izquierda, derecha;
		// These are the neighbour ids. At an edge they usually match no view: column 0 gives
		// COORD*row-1, which would be column 99 of the row above, and row 0 gives a negative id.
		arriba = (row - 1) * coord + col;
		abajo = (row + 1) * coord + col;
		izquierda = coord * row + col - 1;
		derecha = coord * row + col + 1;

		ImageView navDown = (ImageView) findViewById(R.id.navigation_down);
		ImageView navUp = (ImageView) findViewById(R.id.navigation_up);
		ImageView navLeft = (ImageView) findViewById(R.id.navigation_left);
		ImageView navRight = (ImageView) findViewById(R.id.navigation_right);

		navDown.setImageResource(R.drawable.nav_arrow_down_disabled);
		navUp.setImageResource(R.drawable.nav_arrow_up_disabled);
		navLeft.setImageResource(R.drawable.nav_arrow_left_disabled);
		navRight.setImageResource(R.drawable.nav_arrow_right_disabled);

		navDown.setClickable(false);
		navUp.setClickable(false);
		navLeft.setClickable(false);
		navRight.setClickable(false);

		View aroundView = findViewById(abajo);
		// Unfocusable neighbours, meaning confirmed letters and clue cells, leave their arrow
		// disabled.
		if(aroundView != null && aroundView.isFocusable()) {
			navDown.setImageResource(R.drawable.nav_arrow_down);
			navDown.setClickable(true);
		}
		aroundView = findViewById(arriba);
		if(aroundView != null && aroundView.isFocusable()) {
			navUp.setImageResource(R.drawable.nav_arrow_up);
			navUp.setClickable(true);
		}
		aroundView = findViewById(izquierda);
		if(aroundView != null && aroundView.isFocusable()) {
			navLeft.setImageResource(R.drawable.nav_arrow_left);
			navLeft.setClickable(true);
		}
		aroundView = findViewById(derecha);
		if(aroundView != null && aroundView.isFocusable()) {
			navRight.setImageResource(R.drawable.nav_arrow_right);
			navRight.setClickable(true);
		}
	}

	/**
	 * Decodes the view's id back to row and column.
	 */
	private void restoreCrossSquareColor(View v) {
		int id = v.getId();

		restoreCrossSquareColor(id / COORD, id % COORD);
	}

	/**
	 * Resets every letter cell in that whole row and column to the default background and hides
	 * the arrows.
	 */
	private void restoreCrossSquareColor(int row, int col) {

		for(int i = 0 ; i < rows ; i ++) {
			View et = findViewById(COORD * i + col);
			if(et != null && et instanceof EditText)
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_states));
		}
		for(int i = 0 ; i < columns ; i ++) {

			View et = findViewById(COORD * row + i);
			if(et != null && et instanceof EditText)
				et.setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_states));
		}
		stopArrowAnimation();
	}	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.crucigrama, menu);
		return true;
	}

	/**
	 * Writes squaresState, a black-square count and points as one DataSerializable to the
	 * package's external data folder. It returns true only once the object has been written. Both
	 * streams are closed by try-with-resources.
	 */
	public boolean saveDataFile(String file) {
		boolean ret = false;
		String pathfile = Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/" + this.getPackageName() + "/" + file;

		// The count starts at 1, so a grid with 40 black squares saves 41.
		counterBlacksquares = 1;
		for (int i = 0; i < squaresData.length; i++)
			for (int j = 0; j < squaresData[i].length; j++)
				if (squaresData[i][j] == BLACK_SQUARE)
					counterBlacksquares++;

		try {

			DataSerializable data = new DataSerializable(squaresState, counterBlacksquares, points);

			try (FileOutputStream fileStream = new FileOutputStream(pathfile);
					ObjectOutputStream out = new ObjectOutputStream(fileStream)) {
				out.writeObject(data);
				out.flush();
			}

			ret= true;

			System.out.println("saved: " + data);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Reads the save back in either of two layouts: a single DataSerializable, or a bare char[][]
	 * followed by an int and a float. The loaded array replaces squaresState, whatever its size.
	 * It returns true once any object has been read, even one of neither type.
	 */
	public boolean loadDataFile(String file) {

		boolean ret = false;
		String pathfile = Environment.getExternalStorageDirectory().toString()
				+ "/Android/data/" + this.getPackageName() + "/" + file;

		try (FileInputStream fileStream = new FileInputStream(pathfile);
				ObjectInputStream in = new ObjectInputStream(fileStream)) {
			DataSerializable data = null;

			try {
				Object o = in.readObject();

				if (o instanceof DataSerializable) {
					data = (DataSerializable) o;
					squaresState = data.stateList;
					counterBlacksquares = data.blackSquares;
					points = data.points;
				} else if (o instanceof char[][]) {
					squaresState = (char[][]) o;
					counterBlacksquares = in.readInt();
					// In the second layout, points are stored as a float and truncated here.
					points = (int) in.readFloat();
					data = new DataSerializable(squaresState,
							counterBlacksquares, points);
				}
				if (data != null)
					System.out.println("load: " + data);					

				ret = true;

			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Handles side panel entries only while the pane is open. Each tap greys its label, which is
	 * made white again by the dialog's No button, clearData or onActivityResult.
	 */
	public void onMenuClick(View v) {
		if(mSlidingLayout.isOpen()) {
			switch (v.getId()) {
			case R.id.panel_opciones_volver:
				((TextView)this.findViewById(R.id.panel_opciones_volver)).setTextColor(getResources().getColor(android.R.color.darker_gray));
				this.onBackPressed();
				break;
			case R.id.panel_opciones_tutorial:
				((TextView)this.findViewById(R.id.panel_opciones_tutorial)).setTextColor(getResources().getColor(android.R.color.darker_gray));
				Intent ttIntent = new Intent(getApplicationContext(), TutorialActivity.class);
				// Request code 100 is matched in onActivityResult.
				this.startActivityForResult(ttIntent, 100);
				break;
			case R.id.panel_opciones_borrar:
				// Clear
				((TextView)this.findViewById(R.id.panel_opciones_borrar)).setTextColor(getResources().getColor(android.R.color.darker_gray));
				
				AlertDialog cleanDialog = clearDataDialog.create();
				cleanDialog.show();
				
				break;
			}
		}
	}

	/**
	 * Empties every letter cell, restores its default background and focusability so confirmed
	 * cells can be edited again, and resets squaresState to EMPTY_SPACE. Points are left
	 * unchanged.
	 */
	private void clearData() {

		for(int i = 0; i < gridCross.getChildCount(); i ++) {
			if(gridCross.getChildAt(i) instanceof EditText) {
				((EditText)gridCross.getChildAt(i)).setText("");
				gridCross.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.edittext_states));
				gridCross.getChildAt(i).setFocusable(true);
			}
		}

		for(int i = 0 ; i < rows ; i ++)
			for(int j = 0 ; j < columns ; j ++)
				squaresState[i][j] = EMPTY_SPACE;

		((TextView)this.findViewById(R.id.panel_opciones_borrar)).setTextColor(getResources().getColor(android.R.color.white));
	}

	/**
	 * With the media overlay visible, back acts as the close button, stopping any clip, instead of
	 * leaving the screen.
	 */
	@Override
	public void onBackPressed() {
		if(findViewById(R.id.hint_multimedia_layout).getVisibility() == View.VISIBLE)
			findViewById(R.id.hint_multimedia_close).performClick();
		else
			super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(null, 0);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		//save file on pause
		InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(null, 0);
		
		findViewById(R.id.welcome_menu_layout).setVisibility(View.GONE);
		
		// Saving on every pause means the next onCreate with the same path restores this state.
		saveDataFile(hintsPath + ".bin");
		super.onPause();
	}

	/**
	 * Moves focus one cell from the recorded position. Java's % keeps the sign, so stepping left
	 * from column 0 gives -1 and finds no cell, while stepping right from the last column of a
	 * 13-wide grid gives (12+1)%13=0 and wraps to column 0. changeFocus ignores missing or
	 * unfocusable targets.
	 */
	public void onNavigationClick(View v) {
		int row_next = rowActualPosition;
		int col_next = colActualPosition;

		isNavigating = true;

		switch(v.getId()) {
		case R.id.navigation_left:
			col_next = (col_next - 1) % columns;
			View vv = findViewById(COORD * row_next + col_next);
			changeFocus(vv);
			break;
		case R.id.navigation_up:
			row_next = (row_next - 1) % rows;
			vv = findViewById(COORD * row_next + col_next);
			changeFocus(vv);
			break;
		case R.id.navigation_down:
			row_next = (row_next + 1) % rows;
			vv = findViewById(COORD * row_next + col_next);
			changeFocus(vv);
			break;
		case R.id.navigation_right:
			col_next = (col_next + 1) % columns;
			vv = findViewById(COORD * row_next + col_next);
			changeFocus(vv);
			break;
		// Clears the focused cell and moves forward along textDirection, without the reversal the
		// delete key applies.
		case R.id.navigation_drop:
			vv = this.getCurrentFocus();
			if(vv == null)
				break;
			if(vv instanceof EditText) {
				EditText et = (EditText) vv;
				et.setText("");
			}

			View vnext = vv.focusSearch(textDirection);
			if(vnext != null)
				vnext.requestFocus();
			break;
		default:
			break;
		}
	}

	public void onMultimediaClick(View v) {

	}

	/**
	 * A tap on a clue cell shows that clue's entries, hides the keyboard, clears the previous
	 * highlight and highlights the clue's words in clue mode.
	 */
	private View.OnClickListener blackSquareListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			int row = (Integer) v.getTag(R.string.row);
			int col = (Integer) v.getTag(R.string.col);
			
			if(findViewById(R.id.welcome_menu_layout).getVisibility() == View.VISIBLE)
				findViewById(R.id.welcome_menu_layout).setVisibility(View.GONE);
			
			showHintView(row, col);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			
			restoreCrossSquareColor(rowLastPosition, colLastPosition);
			rowLastPosition = row;
			colLastPosition = col;
			setCrossSquareColor(row, col, true);
		}
	};

	/**
	 * Receives the callbacks of one cell's EditTextWatcher and writes into the activity's shared
	 * direction, arrays and points.
	 */
	private class DirectionTextListener implements OnDirectionTextListener {

		EditTextWatcher textWatcher;

		public DirectionTextListener(EditTextWatcher watcher) {
			textWatcher = watcher;
		}

		/**
		 * Stores the watcher's new direction activity-wide and ends any delete mode on that
		 * watcher.
		 */
		@Override
		public void onDirectionChange(int direction) {
			textDirection = direction;
			textWatcher.setDeleting(false);
		}

		/**
		 * Walks back from (row,col) along the direction until a BLACK_SQUARE or the grid edge,
		 * then compares the answer letters from there to (row,col) with the first character typed
		 * in each cell. For example, a DE word in columns 5 to 7 of row 2, ending at (2,7): j
		 * steps 7, 6, 5, 4, stopping at the black square at (2,4). If the typed letters spell the
		 * answer, one point is added and the cells turn correct and unfocusable.
		 */
		@Override
		public void onEnd(View v, int row, int col, int direction) {

			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

			// Buffers sized to rows fit any row or column, since the grid is square; a longer run
			// throws and is caught below.
			char[] result = new char[rows];
			char[] writed = new char[rows];

			for(int i = 0 ; i < result.length ; i ++) {
				result[i] = ' ';
				writed[i] = ' ';
			}

			// STATE
			int i = row;
			int j = col;

			try{
				if(direction == View.FOCUS_DOWN){// Vertical
					while(squaresData[i][j] != BLACK_SQUARE)
						if(--i < 0)
							break;
					int p = i + 1;
					int q = 0;
					while(p <= row) {
						result[q] = squaresData[p][col];
						squaresResult[p][col] = result[q];
						View vv = findViewById(COORD * p + col);
						if(vv != null && vv instanceof EditText) {
							// An empty cell makes charAt(0) throw StringIndexOutOfBoundsException,
							// which the catch below handles, so a word with any blank cell is
							// neither scored nor marked.
							writed[q] = ((EditText)vv).getText().charAt(0);
						}
						p++;
						q++;
					}
				}

				if(direction == View.FOCUS_RIGHT){// Horizontal
					while(squaresData[i][j] != BLACK_SQUARE)
						if(--j < 0)
							break;
					int p = j + 1;
					int q = 0;
					while(p <= col) {
						result[q] = squaresData[row][p];
						squaresResult[row][p] = result[q];
						View vv = findViewById(COORD * row + p);
						if(vv != null && vv instanceof EditText) {
							writed[q] = ((EditText)vv).getText().charAt(0);
						}
						p++;
						q++;
					}
				}

				// Padding blanks are stripped before comparing. A direction other than FOCUS_DOWN
				// or FOCUS_RIGHT leaves both strings empty, and the length check then prevents
				// scoring.
				String res = new String(result).replaceAll(" ","").toLowerCase();
				String wrt = new String(writed).replaceAll(" ","").toLowerCase();

				if(wrt.compareTo(res) == 0 && wrt.length() >= 1) {

					points++;

					if(direction == View.FOCUS_DOWN) {
						for(int p = i + 1; p <= row; p ++) { // Si es correcto
							View vv = findViewById(COORD * p + col);
							if(vv != null) {
								((EditText)vv).setTextColor(getResources().getColor(R.color.texto_correcto));
								vv.setFocusable(false);
							}
						}
					}

					if(direction == View.FOCUS_RIGHT) {
						for(int p = j + 1; p <= col; p ++) { // Si es correcto
							View vv = findViewById(COORD * row + p);
							if(vv != null) {
								((EditText)vv).setTextColor(getResources().getColor(R.color.texto_correcto));
								vv.setFocusable(false);
							}
						}
					}

					pointsCross.setText(""+points);
				}
			} catch (IndexOutOfBoundsException e) {
			}

			// Runs after every onEnd, scored or not. start limits the message, the evaluation
			// entry and the reopened pane to the first completion.
			if(checkCrossEnded() && start){
				//mostrar feedback, superó el crucigrama
				//POP UP
				Toast toast = Toast.makeText(getApplicationContext(),"HAS TERMINADO EL CRUCIGRAMA!", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, -100);
				toast.show();
				
				TextView eval = ((TextView)findViewById(R.id.panel_opciones_evaluar));
				eval.setVisibility(View.VISIBLE);
				// Opens the app's store listing through an ACTION_VIEW intent.
				eval.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse("market://details?id=cl.jallelio.crucigramas"));
						startActivity(intent);
					}
				});
				
				start=false;
				mSlidingLayout.openPane();
			}
		}
	}

	/**
	 * Focuses only focusable cells and switches them to uppercase text input without suggestions
	 * so a keyboard can type into them.
	 */
	private void changeFocus(View vv){
		if(vv != null && vv.isFocusable()) {
			vv.requestFocus();
			if(vv instanceof EditText)
				((EditText)vv).setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
						| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
		}
	}

	/**
	 * Clue entry target: a starting cell and a direction. A click sets textDirection to vertical
	 * or horizontal, focuses the target cell and opens the keyboard.
	 */
	private class HintMenuClickListener implements View.OnClickListener {
		int row;
		int col;
		int dir;

		public HintMenuClickListener(int row, int col, int dir) {
			this.row = row;
			this.col = col;
			this.dir = dir;
		}

		@Override
		public void onClick(View v) {
			if(dir == DIR_ABAJO || dir == DIR_ARRIBA)
				textDirection = View.FOCUS_DOWN;
			if(dir == DIR_DERECHA || dir == DIR_IZQUIERDA)
				textDirection = View.FOCUS_RIGHT;

			View vv = findViewById(COORD * row + col);
			if(vv instanceof EditText) {
				EditText et = (EditText) vv;
				if(et != null) {
					if(et.isFocusable()) {
						et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
								| InputType.TYPE_NUMBER_FLAG_SIGNED| InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
						et.requestFocus();

						InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
						return;
					} else {
						// An unfocusable, already correct cell moves the target one step along the
						// direction and retries. row and col are fields, so later clicks on the
						// same entry start from the advanced cell. The retries end at the first
						// focusable cell or at any non-EditText view.
						if(textDirection == View.FOCUS_DOWN)
							row ++;
						if(textDirection == View.FOCUS_RIGHT)
							col ++;
						this.onClick(v);
					}
				}
			}
		}
	}

	/**
	 * Se quita del ViewTreeObserver tras el primer layout.
	 */
	private class FirstLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener  {

		@Override
		public void onGlobalLayout() {
			// removeOnGlobalLayoutListener exists only from Jelly Bean on; on older versions the
			// listener stays registered and does nothing.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				mSlidingLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		}
	}

	/**
	 * Places an arrow ImageView over cell (row,col), measured from the grid's left and top edges,
	 * then shows it and starts its animation. With size 19 and density 2, column 3 gives x =
	 * left+114.
	 */
	public void arrowsAnimation(int row, int col, int arrowId, AnimationDrawable animation, int direction) {
		int x_parent = gridCross.getLeft();
		int y_parent = gridCross.getTop();
		int x = (int) (x_parent + crossFieldSize*density*col);
		int y = (int) (y_parent + crossFieldSize*density*row);

		int padx = 0;
		int pady = 0;
		ImageView arrowIv = (ImageView)findViewById(arrowId);
		int id_drawable_arrow = 0;

		switch(direction) {
		case DIR_ARRIBA:
			id_drawable_arrow = R.drawable.animated_arrow_up;
			break;
		case DIR_ABAJO:
			id_drawable_arrow = R.drawable.animated_arrow_down;
			break;
		case DIR_DERECHA:
			id_drawable_arrow = R.drawable.animated_arrow;
			break;
		case DIR_IZQUIERDA:
			id_drawable_arrow = R.drawable.animated_arrow_left;
			break;
		}

		// The first frame of the matching drawable is loaded only to read the arrow's intrinsic
		// size for the centring offsets.
		Drawable arrow = ((AnimationDrawable)getResources().getDrawable(id_drawable_arrow)).getFrame(0);

		// Vertical arrows are offset from the half-cell point by 0.2 of the arrow's width and 1.25
		// of its height; horizontal arrows by its full width and 0.4 of its height.
		if(direction == DIR_ABAJO || direction == DIR_ARRIBA) {
			padx = (int) (crossFieldSize*density/2 - arrow.getIntrinsicWidth()*0.2);
			pady = (int) (crossFieldSize*density/2 - arrow.getIntrinsicHeight()*1.25);
		}
		if(direction == DIR_DERECHA || direction == DIR_IZQUIERDA) {
			padx = (int) (crossFieldSize*density/2 - arrow.getIntrinsicWidth());
			pady = (int) (crossFieldSize*density/2 - arrow.getIntrinsicHeight() *0.4);
		}

		FrameLayout.LayoutParams  params = (FrameLayout.LayoutParams) arrowIv.getLayoutParams();
		params.leftMargin = x + padx;
		params.topMargin = y + pady;
		params.gravity = Gravity.FILL_HORIZONTAL;
		arrowIv.setLayoutParams(params);
		arrowIv.setVisibility(View.VISIBLE);
		arrowIv.bringToFront();
		arrowIv.setClickable(false);
		animation.start();
	}

	/**
	 * Stops all four arrow animations and hides their views, whichever ones are running.
	 */
	public void stopArrowAnimation() {
		leftAnimation.stop();
		downAnimation.stop();
		rightAnimation.stop();
		upAnimation.stop();
		findViewById(R.id.animation_left_arrow).setVisibility(View.GONE);
		findViewById(R.id.animation_down_arrow).setVisibility(View.GONE);
		findViewById(R.id.animation_right_arrow).setVisibility(View.GONE);
		findViewById(R.id.animation_up_arrow).setVisibility(View.GONE);
	}

	/**
	 * Copies the asset fileName to location/fileName in 1 KB chunks, creating location first if it
	 * does not exist. It returns false after logging any exception. readCrossFile calls it on each
	 * pass, so the file is copied again every time.
	 */
	public boolean copyFileFromAssets(String fileName, String location) {
		try {
			File f = new File(location);
			// mkdir creates only the last directory level, so the copy needs the parent folders to
			// exist.
			if (!f.exists())
				f.mkdir();

			File outFile = new File(location, fileName);
			try (InputStream inputStream = this.getAssets().open(fileName);
					OutputStream outputStream = new FileOutputStream(outFile)) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					outputStream.write(buffer, 0, length);				
				}
			}

			return true;			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	/**
	 * Only the tutorial's request code 100 is handled, and its result code is ignored: the label
	 * turns white again and the pane closes.
	 */
	@Override
	protected void onActivityResult(int req, int res, Intent data) {
		if(req == 100) {
			((TextView)this.findViewById(R.id.panel_opciones_tutorial)).setTextColor(getResources().getColor(android.R.color.white));
			mSlidingLayout.closePane();
		}
	}
}
