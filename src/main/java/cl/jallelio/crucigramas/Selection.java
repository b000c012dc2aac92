/*
 * Shows the crossword app's category chooser. A two-column grid of category buttons is built in
 * code. Tapping one fills a second scroll view with the crosswords whose labels contain that
 * category's number, then crossfades to it. onClick turns the button id into a category number
 * from 1 to 11, getSubcategoriesArrayList filters the crossword list hard-coded in onCreate, and
 * openSubcategories builds the rows. lastPressed and idSubcategory record which view is showing:
 * onStop saves them to shared preferences, onStart restores them, and onBackPressed either returns
 * to the grid or clears them and leaves.
 */
package cl.jallelio.crucigramas;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * Acts as its own click listener, so every generated category button reports to onClick below.
 */
public class Selection extends FragmentActivity implements View.OnClickListener {

	private Context appContext = null;
	private RelativeLayout mList;
	private SlidingPaneLayout mSlidingLayout;
	private Point metrics;
	private Tracker mTracker;
	
	/**
	 * Category names in grid order. The button at row i, column j shows categories[i*2+j], and its
	 * category number is that index plus one, which is the number the records' labels use: Música
	 * is 1 and Inglés is 11.
	 */
	private String[] categories = {"Música", "Literatura", "Historia", "Geografía", "Biología",
											"Deporte", "Cine", "Animales", "Lengua",
											"Ocio y Recreación", "Inglés"};
	
	String[] linksMenu = { "Inicio", "Perfil", "Salir", "Configuracion" };
	/**
	 * Tracks whether showPopup last opened or closed the menu pane, so the next call does the
	 * opposite.
	 */
	private boolean toogleMenu = false;
	private int windowWidth, windowHeight;
	private Typeface tfReg, tfBold;

	private ScrollView categoriesLayout, subcategoriesLayout;
	
	/**
	 * Direction codes for crossfade; only these two values pick a from view and a to view.
	 */
	private static final int GOTO_CATEGORIES = -1;
	private static final int GOTO_SUBCATEGORIES = 1;
	
	private ArrayList<SubCategoriesRecord> subCategories;
	/**
	 * Id of the last tapped category button while the crossword list is showing, or ID_INIT_STATE
	 * while the grid is showing; onBackPressed uses it to choose between leaving and going back to
	 * the grid.
	 */
	private int lastPressed = ID_INIT_STATE;
	/**
	 * Category number from 1 to 11 chosen in onClick, saved together with lastPressed so onStart
	 * can rebuild the same list.
	 */
	private int idSubcategory = 0;
	private static final int ID_INIT_STATE = -1;
	private static final int KEY_NOT_FIRST_TIME = 0;
	private static final int KEY_FIRST_TIME = 1;
	private int firstTime = KEY_FIRST_TIME;
	
	// The duration of the animation sequence.
	private int mShortAnimationDuration;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	

		CrucigramaApplication application = (CrucigramaApplication) getApplication();
		mTracker = application.getDefaultTracker();
		
		// Window features must be requested before setContentView, which Android enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_selection);
		
		tfBold = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Bold.ttf");
		tfReg = Typeface.createFromAsset(getAssets(), "fonts/Montserrat-Regular.ttf");
		
		lastPressed = ID_INIT_STATE;
		
		TextView texto = (TextView) findViewById(R.id.menu_selecciona);
        texto.setTypeface(tfReg);
           
		mSlidingLayout = (SlidingPaneLayout) findViewById(R.id.sliding_pane_layout_menu);
		
		// A transparent fade colour keeps the content pane from being tinted while the menu pane
		// is open.
		mSlidingLayout.setSliderFadeColor(Color.TRANSPARENT);
		
		mList = (RelativeLayout) findViewById(R.id.menu_option_layout);

		
		// Moves the menu button's left padding from 10 to -10 pixels while the pane is open, and
		// back to 10 when it closes.
		mSlidingLayout.setPanelSlideListener(new SlidingPaneLayout.PanelSlideListener() {

			@Override
			public void onPanelSlide(View arg0, float arg1) {}

			@Override
			public void onPanelOpened(View arg0) {
				Button imagen = (Button) findViewById(R.id.menu_image_id);
				imagen.setPadding(-10, 0, 20, 0);

			}

			@Override
			public void onPanelClosed(View arg0) {
				Button imagen = (Button) findViewById(R.id.menu_image_id);
				imagen.setPadding(10, 0, 20, 0);
				
			}
		});

	    categoriesLayout = (ScrollView) findViewById(R.id.layout_categories);
	    subcategoriesLayout = (ScrollView) findViewById(R.id.layout_subcategories);
	    
	    // The grid starts visible and the list gone; crossfade and onStart swap these two.
	    categoriesLayout.setVisibility(View.VISIBLE);
	    subcategoriesLayout.setVisibility(View.GONE);
	    
	    subCategories = new ArrayList<SubCategoriesRecord>();
	    
	    // Retrieve and cache the system's default "short" animation time.
        mShortAnimationDuration = getResources().getInteger(
                android.R.integer.config_shortAnimTime);

        // Replaces the regular face set earlier, so this label ends up bold.
        texto = (TextView) findViewById(R.id.menu_selecciona);
        texto.setTypeface(tfBold);

		appContext = getApplicationContext();

		GridLayout grid = (GridLayout) findViewById(R.id.grid_select_menu); // here your gridlayout
		grid.setColumnCount(2);
		
		// With two columns, 11 categories need ceil(11 / 2) = 6 rows; the inner check skips the
		// empty second cell of the last row.
		int rows = (int) Math.ceil(categories.length / 2f);
		grid.setRowCount(rows);
		
		int c = 0;
		for (int i = 0; i < rows; i++) {
			for (int j = 0; j < 2; j++) {
				if (i * 2 + j < categories.length) {
				// c counts created buttons in the same row-major order, so it equals i*2+j and
				// picks each button's background.
				grid.addView(createButton(getBaseContext(),i, j, c));
				c++;
				}
				
			}
		}
		
		
		texto = (TextView) findViewById(R.id.menu_opciones_nivel);
		texto.setTypeface(tfBold);
		texto = (TextView) findViewById(R.id.menu_opciones_puntos);
		texto.setTypeface(tfBold);
		texto = (TextView) findViewById(R.id.menu_opciones_titulo);
		texto.setTypeface(tfBold);
		texto = (TextView) findViewById(R.id.menu_opciones_about);
		texto.setTypeface(tfBold);
		texto = (TextView) findViewById(R.id.selection_about_link);
		// LinkMovementMethod makes the links in the HTML about text respond to taps.
		texto.setMovementMethod(LinkMovementMethod.getInstance());
		texto.setText(Html
				.fromHtml(getResources().getString(R.string.about_link)));
		// The about panel stays hidden until the about menu entry is chosen.
		findViewById(R.id.menu_about_layout).setVisibility(View.GONE);

		
	    DisplayMetrics outMetrics = new DisplayMetrics(); 
		
	    getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
	    windowWidth = outMetrics.widthPixels;
	    windowHeight = outMetrics.heightPixels;
		
		// Each record's last argument lists the category numbers it belongs to; for example "7,10"
		// puts this crossword under both Cine and Ocio y Recreación.
		subCategories.add(new SubCategoriesRecord("Películas exitosas", "","Juega ahora!" ,"86_00001", 13, 2, "7,10"));
		subCategories.add(new SubCategoriesRecord("Biología Humana","" ,"Juega ahora!","86_00002", 13, 2, "5" ));
		subCategories.add(new SubCategoriesRecord("Figuras Literarias","" ,"Juega ahora!","86_00003", 13, 1, "2,9"));
		subCategories.add(new SubCategoriesRecord("Precolombinos","" ,"Juega ahora!","86_00004", 13, 2, "3,4"));
		subCategories.add(new SubCategoriesRecord("América","" ,"Juega ahora!","86_00005", 13, 1, "3,4"));
		subCategories.add(new SubCategoriesRecord("Ritmos musicales","" ,"Juega ahora!","86_00006", 13, 1, "1,10"));
		subCategories.add(new SubCategoriesRecord("The Beatles", "","Juega ahora!" ,"86_00007", 13, 2, "11,1,9,10"));
		subCategories.add(new SubCategoriesRecord("La vida de las Abejas","" ,"Juega ahora!","86_00008", 13, 2, "5,8" ));
		subCategories.add(new SubCategoriesRecord("Sistema Inmunológico","" ,"Juega ahora!","86_00009", 13, 3, "5" ));
		subCategories.add(new SubCategoriesRecord("Demian (Herman Hesse)", "", "Juega ahora!","86_00010", 13, 2, "2,9,10"));
		subCategories.add(new SubCategoriesRecord("Deportes", "","Juega ahora!" , "86_00011", 13, 2, "6"));
		subCategories.add(new SubCategoriesRecord("The House", "", "Juega ahora!","86_00012", 13, 1, "11,10"));
		subCategories.add(new SubCategoriesRecord("Revolución Francesa. Napoleón", "", "Juega ahora!","86_00013", 13, 3, "2,3" ));
		subCategories.add(new SubCategoriesRecord("Geografía Política", "", "Juega ahora!","86_00014", 13, 3, "4"));
		subCategories.add(new SubCategoriesRecord("La vida de Beethoven", "", "Juega ahora!","86_00015", 13, 1, "1,10"));
		subCategories.add(new SubCategoriesRecord("Sports", "", "Juega ahora!", "86_00016", 13, 2, "11,6,10"));
		subCategories.add(new SubCategoriesRecord("Territorio Nacional (Chile)","" ,"Juega ahora!" ,"86_00017", 13, 2, "4"));
		subCategories.add(new SubCategoriesRecord("Holidays", "","Juega ahora!" , "86_00018", 13, 1, "11,10"));
		subCategories.add(new SubCategoriesRecord("Desde el Renacimiento hasta la Reforma","" ,"Juega ahora!","86_00019", 13, 1, "2,3"));
		subCategories.add(new SubCategoriesRecord("Cartoons", "","Juega ahora!" ,"86_00020", 13, 1, "11,10"));
		subCategories.add(new SubCategoriesRecord("The Beatles 2", "","Juega ahora!" , "86_00021", 13, 2, "1,10"));
		subCategories.add(new SubCategoriesRecord("Apodos Futboleros", "","Juega ahora!" , "86_00022", 13, 2, "6,10"));
		subCategories.add(new SubCategoriesRecord("Sonidos que nos rodean","" ,"Juega ahora!","86_00023", 13, 2, "1,10"));
		subCategories.add(new SubCategoriesRecord("Dibujos Animados","" ,"Juega ahora!","86_00024", 13, 1, "7,10"));
		subCategories.add(new SubCategoriesRecord("Cantantes Latinos", "", "Nuevo Crucigrama!","86_00025", 13, 1, "1,10"));
		subCategories.add(new SubCategoriesRecord("Tenistas Exitosos", "", "Nuevo Crucigrama!","86_00026", 13, 3, "6,10"));
		subCategories.add(new SubCategoriesRecord("Series de TV", "", "Nuevo Crucigrama!","86_00027", 13, 2, "7,3"));
		subCategories.add(new SubCategoriesRecord("Reciclaje", "", "Nuevo Crucigrama!","86_00028", 13, 2, "5,10"));
		subCategories.add(new SubCategoriesRecord("Banderas", "", "Nuevo Crucigrama!","86_00029", 13, 2, "4,3"));
		subCategories.add(new SubCategoriesRecord("Geografía de Chile","" ,"Nuevo Crucigrama!","86_00030", 13, 2, "3,4"));
		subCategories.add(new SubCategoriesRecord("Sonidos de animales","" ,"Nuevo Crucigrama!","86_00031", 13, 2, "8,1"));
		
		
		// The flag is written before the tutorial starts, so it shows only on the first launch
		// even if the tutorial is left early.
		SharedPreferences settings = this.getSharedPreferences("Crucigramas", MODE_PRIVATE);
		firstTime = settings.getInt("showTutorial", KEY_FIRST_TIME);
		if (firstTime == KEY_FIRST_TIME) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putInt("showTutorial", KEY_NOT_FIRST_TIME);
			editor.commit();
			Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
			
			startActivityForResult(intent, 100);
		}
		
	}
	
	/**
	 * Crea el título de una categoría
	 * @param s texto del título
	 * @return
	 */
	public TextView categoryTitle(String s) {
		TextView t = new TextView(appContext);
		t.setText(s);
		t.setTextColor(Color.WHITE);
		t.setShadowLayer(0.1f, 2, 2, getResources().getColor(R.color.sombra));
		// Margins are 10 times the display density rounded to a whole number: density 1.5 gives
		// (int) 2.0 = 2, so 20 px on each side.
		int dim = (int) ((getBaseContext().getResources().getDisplayMetrics().density) + 0.5);

		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.rightMargin = 10 * dim;
		params.leftMargin =  10 * dim;
		params.topMargin = 10 * dim;
		params.bottomMargin = 10 * dim;
		t.setLayoutParams(params);		
		t.setTypeface(tfReg);
		return t;
	}

	public void openSubcategories(int id, CharSequence title) {
		LinearLayout llv = (LinearLayout) findViewById(R.id.layout_subcategories_view);
		Log.i("LAYOUT", "items: " + llv.getChildCount());
		// Rows left from an earlier category are removed first, so two categories never stack in
		// the list.
		llv.removeAllViews();
		llv.invalidate();
		Log.i("LAYOUT", "items post: " + llv.getChildCount());
		
		// Crear la lista
		llv.addView(categoryTitle(title.toString()));
		
		View v;
		// Each row comes from asking the adapter for its view with no view to reuse, and goes
		// straight into the linear layout. Every crossword of the category therefore gets its own
		// view at once inside the scroll view.
		SubcategoriesArrayAdapter subs = new SubcategoriesArrayAdapter(this, getSubcategoriesArrayList(id), id);
		for (int i = 0; i < subs.getCount(); i++) {
			v = subs.getView(i, null, null);
			llv.addView(v);
        }
		
		subcategoriesLayout.invalidate();
		
	
	}
	
	/**
	 * Returns the crosswords whose comma-separated labels contain category_id, in the order they
	 * were added. Each label goes through Integer.parseInt, so a non-numeric label throws
	 * NumberFormatException. For id 10, "7,10" matches and "7" does not; an id that no record
	 * names yields an empty list, leaving only the title on screen.
	 */
	public ArrayList<SubCategoriesRecord> getSubcategoriesArrayList (int category_id) {
		
		ArrayList<SubCategoriesRecord> subFiltered = new ArrayList<SubCategoriesRecord>();
		for (SubCategoriesRecord iter : subCategories) {
			boolean flag =false;
			String[] labels = iter.labels.split(",");
			for (String label : labels) {
				if (category_id == Integer.parseInt(label)) {
					flag = true;
				}
				
			}
			
			if (flag) {
				subFiltered.add(iter);
			}
		}
	    
	    return subFiltered;
	}

	/**
	 * Bound from the layout. Opens the menu pane if toogleMenu says it is closed, and closes it
	 * otherwise.
	 */
	public void showPopup(View v) {

		if (toogleMenu) {
			mSlidingLayout.closePane();
			toogleMenu = false;
		} else {
			mSlidingLayout.openPane();
			toogleMenu = true;
		}

	}

	/**
	 * Rate opens the store page for this app's package through a market URI. About hides the whole
	 * sliding layout and shows the about panel above it; a tap anywhere on that panel hides it
	 * again and reopens the menu pane.
	 */
	public void onMenuClick(View view) {
		Log.i("MENU", "PRESSED" + getResources().getResourceName(view.getId()));
		switch (view.getId()) {
		case R.id.menu_opciones_evaluar:
			Intent browserIntent = new Intent(Intent.ACTION_VIEW);
				browserIntent.setData(Uri
						.parse("market://details?id=cl.jallelio.crucigramas"));
		
			startActivity(browserIntent);
			break;
		case R.id.menu_opciones_about:
			mSlidingLayout.setVisibility(View.GONE);

			View aboutLayout = findViewById(R.id.menu_about_layout);
			aboutLayout.setVisibility(View.VISIBLE);
			aboutLayout.bringToFront();
			aboutLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					findViewById(R.id.menu_about_layout).setVisibility(View.GONE);
					mSlidingLayout.setVisibility(View.VISIBLE);
					mSlidingLayout.openPane();
					
				}

			});
			break;
			
		}

	}

	private View createButton(Context context, int i, int j, int value) {
		
		Button b = new Button(context);
		int[] bg_color = { 
				R.drawable.button_categoria_1,
				R.drawable.button_categoria_2,
				R.drawable.button_categoria_3,
				R.drawable.button_categoria_4,
				R.drawable.button_categoria_5,
				R.drawable.button_categoria_6,
				R.drawable.button_categoria_7,
				R.drawable.button_categoria_8,
				R.drawable.button_categoria_9,
				R.drawable.button_categoria_10,
				R.drawable.button_categoria_11,
				R.drawable.button_categoria_12 };
		// value runs from 0 to 10, so the modulo over twelve drawables gives each category its own
		// background, wrapping only past twelve buttons.
		b.setBackgroundResource(bg_color[(value)%bg_color.length]);

		GridLayout.LayoutParams mLayoutParams = new GridLayout.LayoutParams();
		mLayoutParams.setMargins(0, 0, 0, 0);
		
		float density = getResources().getDisplayMetrics().density;
		float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
		
		// Sizes are in dp converted to pixels: at density 2 a button is 280 by 180 px.
		mLayoutParams.width = (int) (140 * density);
		mLayoutParams.height = (int) (90 * density);
		mLayoutParams.rowSpec = GridLayout.spec(i);
		mLayoutParams.columnSpec = GridLayout.spec(j);
		mLayoutParams.bottomMargin = (int) (10 * density);
		mLayoutParams.leftMargin = (int) (5 * density); 
		mLayoutParams.rightMargin = (int) (5 * density);

		b.setLayoutParams(mLayoutParams);
		b.setGravity(Gravity.TOP | Gravity.LEFT);
	    b.setPadding((int) (10 * density), (int) (15 * density), 0, 0);
	    // The text index i*2+j is the same index the caller passes as value.
	    b.setText(categories[i*2+j]);
	    b.setTypeface(tfReg);
		
		// The id encodes the grid cell, and onClick decodes it by comparing it with buttonId for
		// each cell.
		b.setId(buttonId(i, j));
		// 12 times scaledDensity in pixels equals 12 sp, so the label follows the user's font size
		// setting.
		b.setTextSize(TypedValue.COMPLEX_UNIT_PX, 12 * scaledDensity);
		b.setTextColor(Color.BLACK);
		b.setOnClickListener(this);
		
		return b;
	}
	
	/**
	 * Combines row x and column y as Crucigrama.COORD*x+y; ids stay distinct while y is smaller
	 * than that constant.
	 */
	public final static int buttonId(int x, int y) {
		return Crucigrama.COORD*x+y;
	}
	
	@Override
	public void onClick(View v) {
		
		// Maps the pressed cell to its category number, row*2+column+1, so (1,0) gives 3,
		// Historia. An id that matches no cell leaves idSubcategory at its previous value.
		int idPressed = v.getId();
		lastPressed = idPressed;
		if (idPressed == buttonId(0,0)) { // Música
			idSubcategory = 1;
		} else if (idPressed == buttonId(0,1)) { // Literatura
			idSubcategory = 2;
		} else if (idPressed == buttonId(1,0)) { // Historia
			idSubcategory = 3;
		} else if (idPressed == buttonId(1,1)) { // Geografía
			idSubcategory = 4;
		} else if (idPressed == buttonId(2,0)) { // Biología
			idSubcategory = 5;
		} else if (idPressed == buttonId(2,1)) { // Deporte
			idSubcategory = 6;
		} else if (idPressed == buttonId(3,0)) { // Cine
			idSubcategory = 7;
		} else if (idPressed == buttonId(3,1)) { // Animales
			idSubcategory = 8;
		} else if (idPressed == buttonId(4,0)) { // Lengua
			idSubcategory = 9;
		} else if (idPressed == buttonId(4,1)) { // Ocio y recreación
			idSubcategory = 10;
		} else if (idPressed == buttonId(5,0)) { // Inglés
			idSubcategory = 11;
		}
		// The title above the list is the pressed button's own text.
		openSubcategories(idSubcategory, ((Button) v).getText());
		crossfade(GOTO_SUBCATEGORIES);
		 
	}

	  /**
	   * Only GOTO_SUBCATEGORIES and GOTO_CATEGORIES choose a view pair, so callers must pass one
	   * of them.
	   */
	  private void crossfade(int direction) {
	        View to = null;
	        View from = null;
	        if (direction == GOTO_SUBCATEGORIES) {
	        	to = subcategoriesLayout;
	        	from = categoriesLayout;
	        } else if (direction == GOTO_CATEGORIES) {
	        	from = subcategoriesLayout;
	        	to = categoriesLayout;
	        	// Going back to the grid clears the selection, so the next back press leaves the
	        	// activity and onStop saves no open list.
	        	lastPressed = ID_INIT_STATE;
	        	
	        }
	        
	        // View property animation needs API 12; older devices just swap visibility without a
	        // fade.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
	        	// Set the "to" view to 0% opacity but visible, so that it is visible
	        	// (but fully transparent) during the animation.
	        	to.setAlpha(0f);
	        	to.setVisibility(View.VISIBLE);
	        
	        	// Animate the "to" view to 100% opacity, and clear any animation
	        	// listener set on the view.
	        	to.animate()
	        		.alpha(1f)
	        		.setDuration(mShortAnimationDuration)
	        		.setListener(null);

	        	// Animate the "from" view to 0% opacity. After the animation ends,
	        	// set its visibility to GONE as an optimization step (it won't
	        	// participate in layout passes, etc.)
	        	final View finalFrom = from;
	        	from.animate()
	        		.alpha(0f)
	        		.setDuration(mShortAnimationDuration)
	        		.setListener(new AnimatorListenerAdapter() {
	        			@Override
	        			public void onAnimationEnd(Animator animation) {
	        				finalFrom.setVisibility(View.GONE);
	        			}
	        		});
	        } else {
	        	to.setVisibility(View.VISIBLE);
	        	from.setVisibility(View.GONE);
	        }
	    }
	    
	  	@Override
	    public void onBackPressed() {
	  		
	  		// On the grid, back clears the saved lastId and idSub so the next start opens the
	  		// grid, then finishes. On the list, it only fades back to the grid.
	  		if (lastPressed == ID_INIT_STATE) {
		  		// Reset the saved selection state
		  		SharedPreferences settings = this.getSharedPreferences("Crucigramas", MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putInt("lastId", ID_INIT_STATE);
				editor.putInt("idSub", ID_INIT_STATE);
				editor.commit();	
	        	super.onBackPressed();
	  		} else {
	  			crossfade(GOTO_CATEGORIES);
	  		}
	    }
	  	
	  	@Override
 	    protected void onStop() {
 	      super.onStop();
 	      
 	      // Saves which list is open each time the activity stops; onStart reads the same keys to
 	      // return to that category.
 	      SharedPreferences settings = this.getSharedPreferences("Crucigramas", MODE_PRIVATE);
 			SharedPreferences.Editor editor = settings.edit();
 			editor.putInt("lastId", lastPressed);
 			editor.putInt("idSub", idSubcategory);
 			editor.commit();
 	    }
	  	
	  	@Override
	  	protected void onStart() {
	  		super.onStart();
	  		SharedPreferences settings = this.getSharedPreferences("Crucigramas", MODE_PRIVATE);
			// Runs after onCreate and on every return to the activity. With the ID_INIT_STATE
			// defaults, a first run shows the grid. When both values are set,
			// idSubcategory must be 1 to 11 for categories[idSubcategory-1].
			lastPressed = settings.getInt("lastId", ID_INIT_STATE);
			idSubcategory = settings.getInt("idSub", ID_INIT_STATE);
			// Both values must be set. The list is then rebuilt from idSubcategory and shown at
			// once, without the crossfade.
			if (lastPressed != ID_INIT_STATE &&
					idSubcategory != ID_INIT_STATE) {
					openSubcategories(idSubcategory, 
							categories[idSubcategory-1]);
					subcategoriesLayout.setVisibility(View.VISIBLE);
					categoriesLayout.setVisibility(View.GONE);
			}
	  		
	  	}
	  	
}
