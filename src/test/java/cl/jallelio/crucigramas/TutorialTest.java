/*
 * Covers the tutorial on its own. With no setUp the preferences start empty, so the first
 * Selection starts TutorialActivity. A second Selection in the same test starts nothing, because
 * the first stored that the tutorial was shown. The page walk clicks next to the last page and
 * prev back to the first, checking which buttons show at each end.
 */
package cl.jallelio.crucigramas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TutorialTest {

	@Test
	public void onlyTheFirstLaunchOpensTheTutorial() {
		Selection first = Robolectric.setupActivity(Selection.class);
		assertEquals(TutorialActivity.class.getName(),
				shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		// The second launch reads the flag the first launch stored.
		Selection second = Robolectric.setupActivity(Selection.class);
		assertNull(shadowOf(second).getNextStartedActivity());
	}

	@Test
	public void pagesFlipWithNextPrevAndClose() {
		TutorialActivity activity = Robolectric.setupActivity(TutorialActivity.class);
		ViewFlipper flipper = activity.findViewById(R.id.switch_help);
		View next = activity.findViewById(R.id.next_help);
		View prev = activity.findViewById(R.id.prev_help);
		View close = activity.findViewById(R.id.close_help);
		// These seven ids are the flipper's pages, in order.
		int[] pages = {R.id.tutorial001, R.id.tutorial002, R.id.tutorial003, R.id.tutorial004,
				R.id.tutorial005, R.id.tutorial006, R.id.tutorial008};
		assertEquals(pages[0], flipper.getCurrentView().getId());
		assertEquals(View.VISIBLE, next.getVisibility());
		assertEquals(View.GONE, prev.getVisibility());
		assertEquals(View.GONE, close.getVisibility());
		for (int i = 1; i < pages.length; i++) {
			next.performClick();
			assertEquals(pages[i], flipper.getCurrentView().getId());
			assertEquals(View.VISIBLE, prev.getVisibility());
		}
		// On the last page, next gives way to close.
		assertEquals(View.GONE, next.getVisibility());
		assertEquals(View.VISIBLE, close.getVisibility());
		for (int i = pages.length - 2; i >= 0; i--) {
			prev.performClick();
			assertEquals(pages[i], flipper.getCurrentView().getId());
			assertEquals(View.VISIBLE, next.getVisibility());
			// Close appears only on the last page, so it hides again as soon as prev leaves it.
			assertEquals(View.GONE, close.getVisibility());
		}
		assertEquals(View.GONE, prev.getVisibility());
		close.performClick();
		assertTrue(activity.isFinishing());
	}
}
