/*
 * Records each finger gesture as a stroke with its own path and paint, kept in drawing order. The
 * strokes are painted over an optional background, both on screen and into an exported bitmap on
 * white. onTouchEvent opens a stroke on down, extends it on move and closes it on up. newStroke
 * reads paintType only when a stroke starts, so changing the type affects later strokes only. Undo
 * and clear edit the stroke list and then redraw.
 */
package com.evrorex.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A board to sign on with a finger: strokes in the chosen pen (0 blue, 1 gray, 2 red, 3 black) or
 * the eraser (-1, which paints the board's white back), over an optional background bitmap.
 */
public class ScrawlBoardView extends View {

    /**
     * Indexed by paintType; newStroke turns any type outside 0..3 into an eraser stroke.
     */
    private static final int[] PEN_COLORS = {Color.BLUE, Color.GRAY, Color.RED, Color.BLACK};

    private final List<Stroke> strokes = new ArrayList<>();
    private Stroke current;
    /**
     * Starts at 3, so strokes are black until setPaintType is called.
     */
    private int paintType = 3;
    private Bitmap background;

    private static class Stroke {
        final Path path = new Path();
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        final boolean eraser;
        /**
         * Set by the first ACTION_MOVE; a stroke that only had a down (a tap) stays false and
         * never counts for getIsSigned.
         */
        boolean moved;

        Stroke(boolean eraser) {
            this.eraser = eraser;
        }
    }

    public ScrawlBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPaintType(int paintType) {
        this.paintType = paintType;
    }

    public void setBackground(Bitmap bitmap) {
        background = bitmap;
        invalidate();
    }

    public void clearScrawlBoard() {
        strokes.clear();
        invalidate();
    }

    /**
     * Takes back the last stroke.
     */
    public void cancelPath() {
        // Eraser strokes sit in the same list, so undo can also take back an erase.
        if (!strokes.isEmpty()) {
            strokes.remove(strokes.size() - 1);
            invalidate();
        }
    }

    /**
     * Signed once a pen stroke (not a mere tap) is on the board.
     */
    public boolean getIsSigned() {
        for (Stroke stroke : strokes) {
            // Eraser strokes are skipped, so a board whose pen strokes were painted over by the
            // eraser still reads as signed.
            if (!stroke.eraser && stroke.moved) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the board shows, on white.
     */
    public Bitmap getSrawBoardBitmap() {
        // Uses the view's current size, so the view must already be laid out; createBitmap rejects
        // a width or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // White goes down first, so eraser strokes, which paint white, vanish into the export, and
        // uncovered areas come out white rather than transparent.
        canvas.drawColor(Color.WHITE);
        drawBoard(canvas);
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBoard(canvas);
    }

    private void drawBoard(Canvas canvas) {
        if (background != null) {
            // Drawn unscaled at the top-left before the strokes, so every stroke lies over it.
            canvas.drawBitmap(background, 0, 0, null);
        }
        // List order is paint order, so later strokes, including eraser strokes, cover earlier
        // ones.
        for (Stroke stroke : strokes) {
            canvas.drawPath(stroke.path, stroke.paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The stroke is added on down, before any move, so a tap leaves a stroke that
                // holds only a moveTo.
                current = newStroke();
                current.path.moveTo(x, y);
                strokes.add(current);
                break;
            case MotionEvent.ACTION_MOVE:
                // current is null after an up, so a move that comes without a preceding down is
                // ignored.
                if (current != null) {
                    current.path.lineTo(x, y);
                    current.moved = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                current = null;
                break;
            default:
                break;
        }
        invalidate();
        // Returning true claims the gesture, so the view keeps receiving its move and up events.
        return true;
    }

    private Stroke newStroke() {
        boolean eraser = paintType < 0 || paintType >= PEN_COLORS.length;
        Stroke stroke = new Stroke(eraser);
        // Widths are in dp: 3 for a pen and 20 for the eraser, which is 6 and 40 pixels at density
        // 2.
        float density = getResources().getDisplayMetrics().density;
        stroke.paint.setStyle(Paint.Style.STROKE);
        stroke.paint.setStrokeCap(Paint.Cap.ROUND);
        stroke.paint.setStrokeJoin(Paint.Join.ROUND);
        // The eraser paints opaque white over strokes and background; it does not clear pixels.
        stroke.paint.setColor(eraser ? Color.WHITE : PEN_COLORS[paintType]);
        stroke.paint.setStrokeWidth((eraser ? 20 : 3) * density);
        return stroke;
    }
}
