/*
 * Callbacks from EditTextWatcher when the typing direction flips or a word ends.
 */
package cl.jallelio.crucigramas;

import android.view.View;

public interface OnDirectionTextListener {

    public void onDirectionChange(int newDirection);

    public void onEnd(View v, int row, int col, int direction);

}
