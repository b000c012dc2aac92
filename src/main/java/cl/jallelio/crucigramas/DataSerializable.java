/*
 * Holds a crossword state for Java serialization: the character grid as passed in (not copied),
 * the count of black squares and the points, plus a toString that prints the nested grid.
 */
package cl.jallelio.crucigramas;

import java.io.Serializable;
import java.util.Arrays;

public class DataSerializable implements Serializable {

    char[][] stateList;
    int blackSquares;
    int points;

    public DataSerializable(char[][] stateList, int blackSquares, int points){
        this.stateList = stateList;
        this.blackSquares = blackSquares;
        this.points = points;
    }

    @Override
    public String toString() {
        return "DataSerializable{" +
                "stateList=" + Arrays.deepToString(stateList) +
                ", blackSquares=" + blackSquares +
                ", points=" + points +
                '}';
    }
}
