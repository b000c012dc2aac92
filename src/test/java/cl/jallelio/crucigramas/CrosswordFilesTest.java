/*
 * Opens every distinct crossword file reachable from the eleven category lists on a 13-by-13
 * board. It then reads that file's CSV and checks each answer in turn: every letter sits on an
 * editable cell, a forward word is closed by an image cell, and tapping the clue cell shows the
 * clue in the menu item for the word's direction.
 */
package cl.jallelio.crucigramas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.bytecode.opencsv.CSVReader;

import java.io.InputStreamReader;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Every crossword that Selection lists has its file, and its board holds each answer and clue. */
@RunWith(RobolectricTestRunner.class)
public class CrosswordFilesTest {

	@Test
	public void everyListedCrosswordBuildsABoardWithItsAnswersAndClues() throws Exception {
		CrucigramaTest.likeADevice();
		Selection selection = Robolectric.setupActivity(Selection.class);
		// The set drops a file listed under more than one category and walks the paths in sorted
		// order.
		TreeSet<String> paths = new TreeSet<>();
		for (int category = 1; category <= 11; category++)
			for (SubCategoriesRecord record : selection.getSubcategoriesArrayList(category))
				paths.add(record.path);
		assertEquals(31, paths.size());

		for (String path : paths) {
			// These are the extras the list sends, with square at 24, the value 320 / 13 gives by
			// integer division.
			Intent intent = new Intent(selection, Crucigrama.class).putExtra("size", 13)
					.putExtra("square", 24).putExtra("crosswordfile", path).putExtra("dificultad", "1");
			Crucigrama c = Robolectric.buildActivity(Crucigrama.class, intent).setup().get();
			// Semicolon-separated and double-quoted, with the first line skipped as a header.
			CSVReader reader = new CSVReader(new InputStreamReader(c.getAssets().open(path + ".csv"), "UTF-8"), ';', '"', 1);
			int answers = 0;
			String[] line;
			while ((line = reader.readNext()) != null) {
				if (line[7].equals("1"))
					continue;
				answers++;
				int row = Integer.parseInt(line[0]), col = Integer.parseInt(line[1]), length = line[4].length();
				int dr = 0, dc = 0, start;
				// Each code sets a step and a start offset. "DE" runs along the row from the cell
				// after the clue, and "AB" runs down the column the same way. "IZ" ends just
				// before the clue, so length 5 from column 8 covers columns 3 to 7. Any other code
				// ends just above the clue.
				switch (line[2]) {
				case "DE": dc = 1; start = 1; break;
				case "AB": dr = 1; start = 1; break;
				case "IZ": dc = 1; start = -length; break;
				default: dr = 1; start = -length;
				}
				for (int i = start; i < start + length; i++)
					assertTrue(path + " " + line[4], CrucigramaTest.cell(c, row + dr * i, col + dc * i) instanceof EditText);
				// For a word running back toward its clue, start plus length is 0, the clue cell
				// itself, so only forward words check this cell.
				int endRow = row + dr * (start + length), endCol = col + dc * (start + length);
				if (endRow >= 1 && endRow <= 13 && endCol >= 1 && endCol <= 13 && start > 0)
					assertTrue(path + " " + line[4] + " end", CrucigramaTest.cell(c, endRow, endCol) instanceof ImageView);

				CrucigramaTest.cell(c, row, col).performClick();
				// The codes are three characters apart, so DE, AB, IZ and AR give 0, 1, 2 and 3. A
				// code not found gives -1 / 3, which Java truncates to 0.
				int k = "DE AB IZ AR".indexOf(line[2]) / 3;
				int[] items = {R.id.menu_cross_right, R.id.menu_cross_down, R.id.menu_cross_left, R.id.menu_cross_up};
				int[] texts = {R.id.menu_cross_right_tv, R.id.menu_cross_down_tv, R.id.menu_cross_left_tv, R.id.menu_cross_up_tv};
				assertEquals(path + " " + line[4], View.VISIBLE, c.findViewById(items[k]).getVisibility());
				assertEquals(line[3], ((TextView) c.findViewById(texts[k])).getText().toString());
			}
			assertTrue(path, answers >= 4);
		}
	}
}
