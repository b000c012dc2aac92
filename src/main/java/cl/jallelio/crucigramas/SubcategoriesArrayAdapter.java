/*
 * Builds each crossword row of a subcategory list and starts play or sharing from it. getView
 * fills a row from a SubCategoriesRecord, styles it with drawables looked up by name from the
 * adapter colour and the record's level, and labels its status button with the percentage from
 * remainCrossword. Tapping the row starts WaitingActivity with the grid size and a cell size
 * fitted to the screen width. Tapping the share icon, which is shown only once some progress
 * exists, opens a text share. Both taps log an analytics event through the application's default
 * tracker.
 */
package cl.jallelio.crucigramas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.List;

public class SubcategoriesArrayAdapter extends ArrayAdapter<SubCategoriesRecord> {
	/**
	 * Default tracker from CrucigramaApplication; both click handlers send events through it.
	 */
	private final Tracker mTracker;
    private final Activity activity;
    private String dificultad;
    private int color;
    private ArrayList<SubCategoriesRecord> values;

	
	/**
	 * The color value is appended to drawable names in getView, so a drawable named
	 * button_subcategoria_ plus that value has to exist for each colour passed in.
	 */
	public SubcategoriesArrayAdapter(Activity activity, ArrayList<SubCategoriesRecord> subcategories, int color) {
		super(activity, R.layout.item_subcategory, subcategories);
		this.activity = activity;
		this.values = subcategories;
		this.color = color;
		System.out.println("values: " + values.toString());
		CrucigramaApplication application = (CrucigramaApplication) activity.getApplication();
        mTracker = application.getDefaultTracker();
	}
	
	/**
	 * Inflates a new row on every call and reads its data from values by position.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.item_subcategory, null, false);
		final SubCategoriesRecord value = values.get(position);
		final Context ctx = rowView.getContext();
		Typeface tfReg = Typeface.createFromAsset(activity.getAssets(), "fonts/Montserrat-Regular.ttf");
		
		RelativeLayout itemLayout = (RelativeLayout) rowView.findViewById(R.id.item_subcategory_layout);
		// Resource ids are resolved by name at run time, so renaming a drawable breaks this
		// silently: getIdentifier yields 0 rather than failing.
		int id = rowView.getResources().getIdentifier("button_subcategoria_"+color, "drawable", activity.getPackageName());
		itemLayout.setBackgroundResource(id);
		
		TextView textNombre = (TextView) rowView.findViewById(R.id.subcategoria_nombre);
		final ImageView imageCompartir = (ImageView) rowView.findViewById(R.id.subcategoria_compartir);
		final Button buttonEstado = (Button) rowView.findViewById(R.id.subcategoria_estado);			
		textNombre.setText(value.nombreCrucigrama);
		this.dificultad = "" + value.level;

		// Zero means either no saved state or nothing filled in yet; both show the level's prompt
		// string and hide sharing.
		int percentDone = remainCrossword(value.path);
		if (percentDone == 0) {
			int resid = rowView.getResources().getIdentifier("selecciona"+value.level, "string", activity.getPackageName());
			buttonEstado.setText(resid);
			imageCompartir.setVisibility(View.GONE);
		}
		else {
			buttonEstado.setText(percentDone +  rowView.getResources().getString(R.string.selecciona_fin));
			imageCompartir.setVisibility(View.VISIBLE);
		}
		// The status button background also comes from the record's level, for example
		// button_subcategoria_nivel2 for level 2.
		id = rowView.getResources().getIdentifier("button_subcategoria_nivel" + value.level, "drawable", activity.getPackageName());
		buttonEstado.setBackgroundResource(id);
		buttonEstado.setPadding(20, 0, 20, 0);
		
		textNombre.setTypeface(tfReg);
		buttonEstado.setTypeface(tfReg);
		
		textNombre.setTextColor(Color.BLACK);
		buttonEstado.setTextColor(Color.WHITE);		
		// Resting shadow. The touch listener clears it on press and restores it on cancel, and the
		// click handler restores it after a completed tap.
		buttonEstado.setShadowLayer(.1f, 2, 2, 0x33000000);
		buttonEstado.setClickable(false);
		
		itemLayout.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_DOWN) {
					buttonEstado.setShadowLayer(0, 0, 0, Color.TRANSPARENT);
				}
				
				if(event.getAction() == MotionEvent.ACTION_CANCEL ) {
					buttonEstado.setShadowLayer(.1f, 2, 2, 0x33000000);
				}				
				// Returning false leaves the event unconsumed, so the click listener below still
				// fires.
				return false;
			}				
		});
			
		
		itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent crIntent = new Intent(ctx, WaitingActivity.class);
				int dimensionCross = value.dim;
				String crossFile = value.path;
				buttonEstado.setShadowLayer(.1f, 2, 2, 0x33000000);
				WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
				DisplayMetrics displaymetrics = new DisplayMetrics();
				wm.getDefaultDisplay().getMetrics(displaymetrics);
				// Screen width in dp. For example, 1080 px at density 3 gives 360 dp.
				int dpWidth = (int)(displaymetrics.widthPixels/displaymetrics.density);	
				// Integer cell size, so with 360 dp and a 12-cell grid each square is 30 dp. A dim
				// of 0 would divide by zero here.
				int squareSize = (dpWidth/dimensionCross);
				Log.i("DATOS", squareSize + " "+ dimensionCross + " " + crossFile);
				crIntent.putExtra("square",squareSize);
				crIntent.putExtra("size",dimensionCross);
				crIntent.putExtra("crosswordfile",crossFile);
				crIntent.putExtra("dificultad","" + value.level);
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Crucigrama").setAction(value.nombreCrucigrama).build());
				ctx.startActivity(crIntent);
			}	
		});
		
		imageCompartir.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
			    shareIntent.setType("text/plain");
			    String uri = "https://play.google.com/store/apps/details?id=cl.jallelio.crucigramas";
			    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Estoy jugando " + value.nombreCrucigrama);
			    // The percentage is recomputed at tap time, so it reflects any progress saved
			    // since the row was built.
			    shareIntent.putExtra(Intent.EXTRA_TEXT, "He completado el " + remainCrossword(value.path) + "%, ¡Ayúdame! " + uri);
            
			    // Target the Facebook app directly when it is installed
			    List<ResolveInfo> resolvedInfoList = ctx.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			    // The first resolved activity whose package starts with the prefix becomes the
			    // explicit target; otherwise the intent stays implicit.
			    for(ResolveInfo resolveInfo: resolvedInfoList) {
			        if(resolveInfo.activityInfo.packageName.startsWith("com.facebook.katana")) {
			        	shareIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name );
			            break;
			        }
			    }
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Compartir").setAction(value.nombreCrucigrama).build());
			    ctx.startActivity(Intent.createChooser(shareIntent, "Compartir con ..."));
			}
		});
		
		return rowView;
	}
	
	/**
	 * Returns the filled share of open cells as a whole percentage from 0 to 100, read from the
	 * saved .bin state for file. Any read failure returns 0.
	 */
	public int remainCrossword(String file) {
		int count = 0;
		if (file == null)
			return 0 ;
		// Starting at 1 keeps the final division off zero when nothing is read. The crossword
		// screen saves its black-square count one higher (Crucigrama.saveDataFile), so the two
		// cancel: a 10x10 grid with 20 black squares, saved as 21, and all 80 open cells filled
		// gives 8000 / 80 = 100.
		int total = 1;
		// Saved state lives in the app's folder on external storage, named after the record path.
		String pathfile = Environment.getExternalStorageDirectory().toString()+"/Android/data/"+activity.getPackageName()+"/"+file+".bin";
		String csvPath = Environment.getExternalStorageDirectory().toString()+"/Android/data/"+activity.getPackageName()+"/"+file+".csv";
		char[][] squares = null;
		int blackSquares = 0;
		// Only DataSerializable, String, primitives and arrays of these may be deserialized.
		// Any other class aborts the read with InvalidClassException, which the IOException
		// handler catches. Both streams are closed however the read ends.
		try (FileInputStream fileStream = new FileInputStream(pathfile);
				ObjectInputStream input = new ObjectInputStream(fileStream) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					Class<?> type = super.resolveClass(desc);
					Class<?> base = type;
					// Unwraps array types down to their element type, so char[][] is checked as
					// char and passes as a primitive.
					while (base.isArray())
						base = base.getComponentType();
					if (base != DataSerializable.class && base != String.class && !base.isPrimitive())
						throw new InvalidClassException(desc.getName(), "Unexpected class in crossword state");
					return type;
				}
			}) {
			Object obj = input.readObject();
			// Two saved layouts are accepted: a DataSerializable holding grid and black count, or
			// a bare char[][] followed by an int count.
			if (obj instanceof DataSerializable) {
				DataSerializable data = (DataSerializable) obj;
				squares = data.stateList;
				blackSquares = data.blackSquares;
			}
			else if (obj instanceof char[][]) {
				squares = (char[][]) obj;
				blackSquares = input.readInt();
			}
			if (squares != null)
			{
				// The row length is used for both loops, so the grid is treated as square.
				int limit = squares[0].length;
				for (int i = 0; i < limit; i++)
					for (int j = 0; j < limit; j++) {
						if (squares[i][j] != Crucigrama.EMPTY_SPACE)
							count++;
						total++;
					}
			}
			// Subtracts black squares only after a successful read. On early failure total stays
			// 1, and with count 0 the result is 0.
			total -= blackSquares;
		}
		catch (ClassNotFoundException e) {
			Log.i("LOAD","class not found " + e.getMessage());
			count = 0;
		}
		catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		catch (StreamCorruptedException e) {
			e.printStackTrace();
		}
		catch (OptionalDataException e) {
			e.printStackTrace();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		// Integer division truncates. For example, 79 filled of 80 open gives 7900 / 80 = 98, so
		// 100 appears only when every open cell is filled.
		return count * 100 / total;		
	}	
	
}
