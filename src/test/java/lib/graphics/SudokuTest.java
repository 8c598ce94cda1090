/*
 * Moves a cursor over a grid of cells and checks where the edges stop it.
 */
package lib.graphics;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SudokuTest {

    // 10 cells in 3 columns: rows of 3, 3, 3 and a last row holding only cell 9.
    private final Sudoku sudoku = new Sudoku(10, 3);

    @Test
    public void moveBottomStopsAboveTheShortLastRow() {
        sudoku.moveRight();
        sudoku.moveBottom();
        sudoku.moveBottom();
        // From 1, two moves down reach 7; there is no cell 10, so a third move leaves it at 7.
        assertEquals(7, sudoku.getIndex());
        sudoku.moveBottom();
        assertEquals(7, sudoku.getIndex());

        sudoku.moveLeft();
        sudoku.moveBottom();
        // From 6, the cell below, 9, exists.
        assertEquals(9, sudoku.getIndex());
    }

    @Test
    public void setIndexAndResetPlaceTheCellForSideMoves() {
        sudoku.setIndex(5);
        assertEquals(Sudoku.TYPE_MIDDLE_RIGHT, sudoku.getType());
        sudoku.moveRight();
        // Cell 5 is on the right edge, so moving right leaves it in place.
        assertEquals(5, sudoku.getIndex());

        sudoku.reset();
        assertEquals(Sudoku.TYPE_TOP_LEFT, sudoku.getType());
        sudoku.moveLeft();
        assertEquals(0, sudoku.getIndex());
    }
}
