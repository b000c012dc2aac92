/*
 * Shows a full-screen, title-less tutorial as pages of a ViewFlipper, stepped with next and
 * previous buttons. After each flip, both handlers set the buttons' visibility from the id of the
 * page now shown. The last page swaps next for close, the first page hides previous, and close
 * finishes the activity.
 */
package cl.jallelio.crucigramas;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ViewFlipper;

public class TutorialActivity extends Activity {
	private static int MAX_PAGE = 8;

	private ViewFlipper switcher;
	private Button nextHelp;
	private Button prevHelp;
	private Button closeHelp;
	private int count;
	@Override
	@SuppressLint("NewApi")
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The title feature must be requested before the content view is set, which happens at the
		// end of the next statement.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
							 WindowManager.LayoutParams.FLAG_FULLSCREEN);		setContentView(R.layout.activity_tutorial);
		


		switcher = (ViewFlipper)findViewById(R.id.switch_help);
		nextHelp = (Button) findViewById(R.id.next_help);
		prevHelp = (Button) findViewById(R.id.prev_help);
		closeHelp = (Button) findViewById(R.id.close_help);
		// The first page starts with only next visible; the listeners take over visibility after
		// each flip.
		closeHelp.setVisibility(View.GONE);
		prevHelp.setVisibility(View.GONE);
		count = 1;
		closeHelp.setOnClickListener(new View.OnClickListener()
   			{
		    @Override
		    public void onClick(View v) {
				TutorialActivity.this.finish();
		     }
   			});
		nextHelp.setOnClickListener(new View.OnClickListener()
		{
		    @Override
		    public void onClick(View v) {
		        // Next is hidden on the last page, so this only ever advances and never wraps to
		        // the first page.
		        switcher.showNext();
		        if (switcher.getCurrentView().getId() == R.id.tutorial008)
		        {
		        	closeHelp.setVisibility(View.VISIBLE);
		        	nextHelp.setVisibility(View.GONE);
		        	
		        }
		        else
		        {
		        	closeHelp.setVisibility(View.GONE);
		        	nextHelp.setVisibility(View.VISIBLE);
		        	// Previous is shown on every page except the first, including the last, where
		        	// it stays beside close.
		        	prevHelp.setVisibility(View.VISIBLE);		        
		        	if (switcher.getCurrentView().getId() == R.id.tutorial001)
			        	prevHelp.setVisibility(View.GONE);		       	
		        }
		     }
		});
		
		prevHelp.setOnClickListener(new View.OnClickListener()
   		{
		    @Override
		    public void onClick(View v) {
		        // Mirrors the next handler, so a given page shows the same buttons whichever way
		        // it was reached. Previous is hidden on the first page, so this never wraps to the
		        // last.
		        switcher.showPrevious();
		        if (switcher.getCurrentView().getId() == R.id.tutorial008)
		        {
		        	closeHelp.setVisibility(View.VISIBLE);
		        	nextHelp.setVisibility(View.GONE);
		        	
		        }
		        else
		        {
		        	closeHelp.setVisibility(View.GONE);
		        	nextHelp.setVisibility(View.VISIBLE);
		        	prevHelp.setVisibility(View.VISIBLE);		        
		        	if (switcher.getCurrentView().getId() == R.id.tutorial001)
			        	prevHelp.setVisibility(View.GONE);		       	
		        }
		     }
		});
		
	}	
}
