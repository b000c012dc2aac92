package cl.jallelio.crucigramas;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * Loading screen between the crossword list and the board. It runs its animation, then starts
 * Crucigrama with the extras it was given and finishes.
 */
public class WaitingActivity extends Activity {
	private static final int DELAY = 500;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_waiting);

		((AnimationDrawable) findViewById(R.id.waiting_animation).getBackground()).start();

		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent crIntent = new Intent(WaitingActivity.this, Crucigrama.class);
				crIntent.putExtras(getIntent());
				startActivity(crIntent);
				finish();
			}
		}, DELAY);
	}
}
