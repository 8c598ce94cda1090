/*
 * Tracks a cursor over total cells laid out row by row in a grid with the given number of columns,
 * and keeps the cursor's row and column in step with its linear index. Every move first asks the
 * matching can-move check and does nothing when that check fails, then calls calculateIndex to
 * refresh the row and column. getType and the border checks read that row and column to classify
 * the current cell.
 */
package lib.graphics;

import runtime.StringLookup;

public class Sudoku {
    /**
     * The constructor rejects a total below one, or fewer than two columns, with an
     * IllegalStateException.
     */
    private static final int COLUMNS_MIN = 2;
    private static final int TOTAL_MIN = 1;

    public static final int TYPE_UNKNOWN = 0;
    /**
     * The negative codes are returned only when the grid has a single row; the positive codes 1 to
     * 9 number the nine positions row by row, starting at the top left.
     */
    public static final int TYPE_SINGLE_LEFT = -1;
    public static final int TYPE_SINGLE_MIDDLE = -2;
    public static final int TYPE_SINGLE_RIGHT = -3;

    public static final int TYPE_TOP_LEFT = 1;
    public static final int TYPE_TOP_MIDDLE = 2;
    public static final int TYPE_TOP_RIGHT = 3;
    public static final int TYPE_MIDDLE_LEFT = 4;
    public static final int TYPE_MIDDLE = 5;
    public static final int TYPE_MIDDLE_RIGHT = 6;
    public static final int TYPE_BOTTOM_LEFT = 7;
    public static final int TYPE_BOTTOM_MIDDLE = 8;
    public static final int TYPE_BOTTOM_RIGHT = 9;

    private int total;
    private int columns;
    private int rows;
    /**
     * Cursor in the range 0 to total - 1; rowIndex and columnIndex are derived from it by
     * calculateIndex and start at 0, which matches index 0.
     */
    private int index;
    private int rowIndex;
    private int columnIndex;

    public Sudoku(int total, int columns) {
        if (total < TOTAL_MIN || columns < COLUMNS_MIN) {
            throw new IllegalStateException(StringLookup.getString(2524));
        }
        this.total = total;
        this.columns = columns;
        this.index = 0;
        // Rows is total divided by columns, rounded up: a total of 10 with 3 columns gives 3 full
        // rows plus a short fourth row holding one cell.
        if (total % columns == 0) {
            this.rows = total / columns;
        } else {
            this.rows = total / columns + 1;
        }
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        // An out-of-range value throws and leaves the cursor where it was.
        if (index < 0 || index >= total) {
            throw new IndexOutOfBoundsException();
        }
        this.index = index;
        calculateIndex();
    }

    public int getTotal() {
        return total;
    }

    public int getColumns() {
        return columns;
    }

    public int getRows() {
        return rows;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    /**
     * 重置 index 计数器
     */
    public void reset() {
        this.index = 0;
        calculateIndex();
    }


    /**
     * 移动
     */
    public void move() {
        moveForward();
    }

    /**
     * 向前移动
     */
    public void moveForward() {
        // Forward steps wrap across row ends: with 3 columns, index 2 (row 0, column 2) moves to
        // index 3 (row 1, column 0).
        if (canMoveForward()) {
            this.index += 1;
            calculateIndex();
        }
    }

    /**
     * 向后移动
     */
    public void moveBackward() {
        if (canMoveBackward()) {
            this.index -= 1;
            calculateIndex();
        }
    }

    /**
     * 向左移动
     */
    public void moveLeft() {
        // A column above 0 means the previous index is in the same row, so stepping back by one
        // moves exactly one cell left.
        if (canMoveLeft()) {
            moveBackward();
        }
    }

    /**
     * 向右移动
     */
    public void moveRight() {
        // Checking both the column and the total keeps the cursor in its row and off the missing
        // cells of a short last row.
        if (canMoveRight()) {
            moveForward();
        }
    }

    /**
     * 向上移动
     */
    public void moveTop() {
        if (canMoveTop()) {
            // canMoveTop guarantees that rowIndex is at least 1, so index is at least columns and
            // the subtraction stays non-negative.
            this.index -= columns;
            calculateIndex();
        }
    }

    /**
     * 向下移动
     */
    public void moveBottom() {
        if (canMoveBottom()) {
            this.index += columns;
            calculateIndex();
        }
    }


    /**
     * 计算当前的索引对应位置
     */
    private void calculateIndex() {
        // Row-major split: with 3 columns, index 7 gives row 2, column 1.
        rowIndex = index / columns;
        columnIndex = index % columns;
    }

    /**
     * 是否可以继续移动
     */
    public boolean canMove() {
        return canMoveForward();
    }

    /**
     * 是否可以向前移动
     */
    public boolean canMoveForward() {
        return index + 1 < total;
    }

    /**
     * 是否可以向后方移动
     */
    public boolean canMoveBackward() {
        return index - 1 >= 0;
    }

    /**
     * 是否可以向左移动
     */
    public boolean canMoveLeft() {
        return columnIndex - 1 >= 0;
    }

    /**
     * 是否可以向右移动
     */
    public boolean canMoveRight() {
        // With a total of 10 and 3 columns, index 9 is row 3, column 0; column 1 would fit the
        // width, but index 10 does not exist, so this returns false.
        return columnIndex + 1 < columns && index + 1 < total;
    }

    /**
     * 是否可以向上移动
     */
    public boolean canMoveTop() {
        return rowIndex - 1 >= 0;
    }

    /**
     * 是否可以向下移动
     */
    public boolean canMoveBottom() {
        // Requires a cell directly below; the last row may be short.
        return index + columns < total;
    }


    /**
     * 是否为当前行左边边界
     */
    public boolean isLeftBorder() {
        return columnIndex == 0;
    }

    /**
     * 是否为当前行右边边界
     */
    public boolean isRightBorder() {
        return columnIndex == columns - 1;
    }

    /**
     * 是否为当前上边边界
     */
    public boolean isTopBorder() {
        return rowIndex == 0;
    }

    /**
     * 是否为当前下边边界
     */
    public boolean isBottomBorder() {
        // Compares against the last row only, so in a 10-cell, 3-column grid index 8 (row 2) is
        // not a bottom border even though no cell lies below it.
        return rowIndex == rows - 1;
    }

    /**
     * 判断是否在中间
     */
    public boolean isMiddle() {
        return !isLeftBorder() && !isRightBorder() && !isTopBorder() && !isBottomBorder();
    }

    /**
     * 是否有中间节点
     */
    public boolean hasMiddle() {
        // Depends only on the grid size, not on the cursor: it is true when at least one cell
        // touches no edge, which needs three rows and three columns.
        return rows > 2 && columns > 2;
    }

    /**
     * 获取当前位置的类型
     */
    public int getType() {
        // A single row uses the negative codes, and the column alone decides. Only a cell in
        // column columns - 1 counts as right, so with a total of 2 and 3 columns, index 1 is
        // SINGLE_MIDDLE.
        if (rows == 1) {
            if (columnIndex == 0) {
                return TYPE_SINGLE_LEFT;
            } else if (columnIndex == columns - 1) {
                return TYPE_SINGLE_RIGHT;
            } else {
                return TYPE_SINGLE_MIDDLE;
            }
        } else {
            // A grid with several rows picks the row band first, then the column: with a total of
            // 10 and 3 columns, index 9 (row 3, column 0) gives TYPE_BOTTOM_LEFT, and index 8 (row
            // 2, column 2) gives TYPE_MIDDLE_RIGHT.
            if (rowIndex == 0) {
                if (columnIndex == 0) {
                    return TYPE_TOP_LEFT;
                } else if (columnIndex == columns - 1) {
                    return TYPE_TOP_RIGHT;
                } else {
                    return TYPE_TOP_MIDDLE;
                }
            } else if (rowIndex == rows - 1) {
                if (columnIndex == 0) {
                    return TYPE_BOTTOM_LEFT;
                } else if (columnIndex == columns - 1) {
                    return TYPE_BOTTOM_RIGHT;
                } else {
                    return TYPE_BOTTOM_MIDDLE;
                }
            } else {
                if (columnIndex == 0) {
                    return TYPE_MIDDLE_LEFT;
                } else if (columnIndex == columns - 1) {
                    return TYPE_MIDDLE_RIGHT;
                } else {
                    return TYPE_MIDDLE;
                }
            }
        }
    }

}
