// Stand-in for the MaterialLockView library (a 3x3 pattern lock view). That library is not served
// by any package registry, so this small working replacement is used instead.
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of cells in which a pattern is drawn by touch. The content area (inside the padding)
 * is split into three equal columns and rows; a touch within 0.4 of the smaller cell side from a
 * cell's centre selects that cell. A straight move over a cell that lies exactly between two
 * selected cells selects it too. The pattern string numbers the cells 1 to 9 row by row, e.g.
 * the top row from left to right is "123".
 */
public class MaterialLockView extends View {

    /** One cell of the grid. */
    public static final class Cell {
        final int row;
        final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        @Override
        public String toString() {
            return String.valueOf(row * 3 + column + 1);
        }
    }

    /** How the current pattern is shown. */
    public enum DisplayMode {
        Correct, Wrong
    }

    /** Receives the pattern drawing events; every method does nothing unless overridden. */
    public abstract static class OnPatternListener {
        public void onPatternStart() {
        }

        public void onPatternCleared() {
        }

        public void onPatternCellAdded(List<Cell> pattern, String SimplePattern) {
        }

        public void onPatternDetected(List<Cell> pattern, String SimplePattern) {
        }
    }

    private static final int DOT_COLOR = 0xFF9E9E9E;
    private static final int CORRECT_COLOR = 0xFF1E88E5;
    private static final int WRONG_COLOR = 0xFFE53935;

    private final List<Cell> pattern = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean inStealthMode;
    private boolean tactileFeedback;
    private boolean inProgress;
    private float touchX;
    private float touchY;

    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        listener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** Removes the drawn pattern and shows the empty grid again. */
    public void clearPattern() {
        pattern.clear();
        inProgress = false;
        displayMode = DisplayMode.Correct;
        invalidate();
    }

    /** In stealth mode the drawn pattern is not shown, except when it is marked wrong. */
    public boolean isInStealthMode() {
        return inStealthMode;
    }

    public void setInStealthMode(boolean stealthMode) {
        inStealthMode = stealthMode;
        invalidate();
    }

    /** When enabled, every selected cell gives a short haptic feedback. */
    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedback = enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!pattern.isEmpty()) {
                    clearPattern();
                    if (listener != null) {
                        listener.onPatternCleared();
                    }
                }
                displayMode = DisplayMode.Correct;
                touchX = event.getX();
                touchY = event.getY();
                Cell first = cellAt(touchX, touchY);
                if (first != null) {
                    inProgress = true;
                    if (listener != null) {
                        listener.onPatternStart();
                    }
                    addCell(first);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                for (int i = 0; i < event.getHistorySize(); i++) {
                    moveTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                moveTo(event.getX(), event.getY());
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                moveTo(event.getX(), event.getY());
                inProgress = false;
                invalidate();
                if (!pattern.isEmpty() && listener != null) {
                    List<Cell> drawn = new ArrayList<>(pattern);
                    listener.onPatternDetected(drawn, patternString(drawn));
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                boolean hadPattern = !pattern.isEmpty();
                clearPattern();
                if (hadPattern && listener != null) {
                    listener.onPatternCleared();
                }
                return true;
            default:
                return false;
        }
    }

    private void moveTo(float x, float y) {
        touchX = x;
        touchY = y;
        Cell cell = cellAt(x, y);
        if (cell == null) {
            return;
        }
        if (!inProgress) {
            // The finger went down outside the cells and has now reached one.
            inProgress = true;
            if (listener != null) {
                listener.onPatternStart();
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        if (contains(cell.row, cell.column)) {
            return;
        }
        if (!pattern.isEmpty()) {
            Cell last = pattern.get(pattern.size() - 1);
            int rowDiff = cell.row - last.row;
            int columnDiff = cell.column - last.column;
            if (rowDiff % 2 == 0 && columnDiff % 2 == 0) {
                int middleRow = last.row + rowDiff / 2;
                int middleColumn = last.column + columnDiff / 2;
                if (!contains(middleRow, middleColumn)) {
                    appendCell(new Cell(middleRow, middleColumn));
                }
            }
        }
        appendCell(cell);
    }

    private void appendCell(Cell cell) {
        pattern.add(cell);
        if (tactileFeedback) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        if (listener != null) {
            List<Cell> drawn = new ArrayList<>(pattern);
            listener.onPatternCellAdded(drawn, patternString(drawn));
        }
    }

    private boolean contains(int row, int column) {
        for (Cell c : pattern) {
            if (c.row == row && c.column == column) {
                return true;
            }
        }
        return false;
    }

    private static String patternString(List<Cell> cells) {
        StringBuilder sb = new StringBuilder();
        for (Cell c : cells) {
            sb.append(c);
        }
        return sb.toString();
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private Cell cellAt(float x, float y) {
        float hitRadius = 0.4f * Math.min(cellWidth(), cellHeight());
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                float dx = x - centerX(column);
                float dy = y - centerY(row);
                if (dx * dx + dy * dy <= hitRadius * hitRadius) {
                    return new Cell(row, column);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(cellWidth(), cellHeight());
        boolean showPattern = !inStealthMode || displayMode == DisplayMode.Wrong;
        int patternColor = displayMode == DisplayMode.Wrong ? WRONG_COLOR : CORRECT_COLOR;

        paint.setStyle(Paint.Style.FILL);
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = showPattern && contains(row, column);
                paint.setColor(selected ? patternColor : DOT_COLOR);
                canvas.drawCircle(centerX(column), centerY(row), size * (selected ? 0.15f : 0.08f), paint);
            }
        }
        if (!showPattern || pattern.isEmpty()) {
            return;
        }
        paint.setColor(patternColor);
        paint.setStrokeWidth(size * 0.06f);
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column), centerY(to.row), paint);
        }
        if (inProgress) {
            Cell last = pattern.get(pattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, paint);
        }
    }
}
