/*
 * Moves keyboard focus across the crossword's cell EditTexts as letters are typed, keeping one
 * letter per cell. Each cell's view id encodes its position as row * Crucigrama.COORD + col, which
 * afterTextChanged decodes to compare with the next cell that focusSearch finds in the current
 * orientation. When no adjacent cell follows, the OnDirectionTextListener gets onEnd, and when the
 * orientation flips it gets onDirectionChange. In zoom mode the text is mirrored into a copy field
 * instead of moving focus.
 */
package cl.jallelio.crucigramas;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

public class EditTextWatcher implements TextWatcher {

    private EditText et;
    private View rcvView; //RECEIVES
    private char[][] squaresData;
    private boolean zoom;
    private int focusOrientation = View.FOCUS_RIGHT; //DEFAULT FOCUS ORIENTATION TO RIGHT
    private OnDirectionTextListener directionListener;
    /**
     * Set from outside through setDeleting and read only in the two-character branch; nothing in
     * this class resets it.
     */
    private boolean isDeleting = false;

    /**
     * copyTo matters only when zoom is true; without it focus moves as in the non-zoom case.
     */
    public EditTextWatcher(View v, char[][] squaresData, boolean zoom, int centerRow, int centerCol, EditText copyTo){
        rcvView = v;
        this.squaresData = squaresData;
        this.zoom = zoom;
        et = copyTo;
    }
    public EditTextWatcher(View v, char[][] squaresData){
        this(v, squaresData, false, 0 , 0, null);
    }

    public int getFocusOrientation(){  return focusOrientation; }

    public void setOnDirectionTextListener(OnDirectionTextListener directionListener){
        this.directionListener = directionListener;
    }

    public void setFocusOrientation(int focusOrientation){
        this.focusOrientation = focusOrientation;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {

        // Focus is released before any target is chosen, so the cell no longer holds focus when
        // the search below runs from it.
        rcvView.clearFocus();
        // Decodes the cell position from the id; for example id 3 * COORD + 4 gives row 3, column
        // 4.
        int row_pre = (rcvView.getId() / Crucigrama.COORD);
        int col_pre = (rcvView.getId() % Crucigrama.COORD );

        // Two characters means a letter was typed into a filled cell; dropping the first keeps
        // only one letter in the cell. The delete calls this method again, and that call moves
        // the focus or ends the word, once for the keystroke.
        if(s.length() == 2){//REMOVE OLD VALUE
            // With the deleting flag set and the orientation pointing left or up, it is flipped to
            // right or down and the listener is told; directionListener must be set before this
            // branch runs.
            if(isDeleting()){ //IF BACKSPACE
                if(focusOrientation == View.FOCUS_LEFT || focusOrientation == View.FOCUS_UP){
                    focusOrientation = invertDirection(focusOrientation);
                    directionListener.onDirectionChange(focusOrientation);
                }
            }
            else if(focusOrientation == View.FOCUS_LEFT || focusOrientation == View.FOCUS_UP){
                directionListener.onDirectionChange(focusOrientation);
            }
            s.delete(0, 1);
            return;
        }
        if(zoom && et!= null){
            et.setText(s);
            Log.i("ZOOM", "TEXT:"+s+" len:"+s.length()+" foc:"+et.isFocusable()+"coord:"+((et.getId()/ Crucigrama.COORD)+","+(et.getId()%Crucigrama.COORD)));
            if(s.length()==0) et.setFocusableInTouchMode(true);
        }else{

            // The next focusable view chosen by Android's focus search, which need not be the
            // neighbouring grid cell.
            View vv = rcvView.focusSearch(focusOrientation);

            if (vv != null && vv.isFocusable()){

                int row_post = (vv.getId() / Crucigrama.COORD);
                int col_post = (vv.getId() % Crucigrama.COORD);

                // The found view is accepted only if it is the very next cell on the same line; a
                // jump over several cells or into another line ends the word instead.
                if( ( (focusOrientation == View.FOCUS_DOWN) || (focusOrientation == View.FOCUS_UP) ) && col_pre == col_post && Math.abs(row_post - row_pre) == 1){
                    changeFocus(vv);
                }
                else if( (focusOrientation == View.FOCUS_LEFT || focusOrientation == View.FOCUS_RIGHT) && row_pre == row_post && Math.abs(col_post- col_pre) == 1){
                    changeFocus(vv);
                }
                else directionListener.onEnd(rcvView, row_pre, col_pre, focusOrientation);

                Log.i("EDITWATCH", row_post+","+col_post);
            }
            else {
                // With no focusable neighbour, unless the cell is on the last row or last column,
                // focus skips one cell, e.g. from (3,4) going right to (3,6).
                if (!((row_pre == squaresData.length - 1) || (col_pre == squaresData[row_pre].length - 1))) {//AUTOMATICALLY CHANGES FOCUS

                    int row_post = (rcvView.getId() / Crucigrama.COORD);
                    int col_post = (rcvView.getId() % Crucigrama.COORD);

                    switch (focusOrientation) {
                        case View.FOCUS_DOWN:
                            row_post += 2;
                            break;

                        case View.FOCUS_RIGHT:
                            col_post += 2;
                            break;

                        // For left and up the position stays the same, so the lookup below targets
                        // this same id.
                        default:
                            break;
                    }

                    changeFocus(rcvView.getRootView().findViewById((row_post) * Crucigrama.COORD + (col_post)));
                }
                else directionListener.onEnd(rcvView, row_pre, col_pre, focusOrientation);
            }
        }
    }

    /**
     * Returns 0 for any value other than the four focus directions.
     */
    public int invertDirection(int direction){
        int inverse_direction = 0;
        switch (direction){
            case View.FOCUS_UP:
                inverse_direction = View.FOCUS_DOWN;
                break;
            case View.FOCUS_DOWN:
                inverse_direction = View.FOCUS_UP;
                break;
            case View.FOCUS_LEFT:
                inverse_direction = View.FOCUS_RIGHT;
                break;
            case View.FOCUS_RIGHT:
                inverse_direction = View.FOCUS_LEFT;
                break;
            default: break;
        }
        return inverse_direction;
    }

    public boolean isDeleting() {
        return isDeleting;
    }

    public void setDeleting(boolean deleting) {
        isDeleting = deleting;
    }

    public void setInvertFocusOrientation(int textDirection){
        //Sets the focus orientation opposite to the given direction
        focusOrientation = invertDirection(textDirection);
    }

    private void changeFocus(View v){
        if(v!=null){
            if(v.isFocusable()){
                v.requestFocus();
                // Cells that gain focus get plain text input in capitals with suggestions off.
                if(v instanceof  EditText){
                    ((EditText)v).setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS |
                            InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
                }
            }
            else{
                // A target that can't take focus is passed over by searching again in the same
                // orientation, until a focusable view or null is reached.
                changeFocus(v.focusSearch(focusOrientation));
            }
        }
    }
}
