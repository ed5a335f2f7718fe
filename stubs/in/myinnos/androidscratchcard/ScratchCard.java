// Stand-in for the scratch-card library (not served here): draws the scratch drawable over what
// lies beneath, clears it where it is touched, and reports the cleared share, 0 to 1, to its
// listener.
package in.myinnos.androidscratchcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScratchCard extends View {
    private static final int GRID = 20;
    private final boolean[][] cleared = new boolean[GRID][GRID];
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int clearedCells;
    private Drawable scratchDrawable;
    private Bitmap cover;
    private Canvas coverCanvas;
    private OnScratchListener listener;

    public interface OnScratchListener {
        void onScratch(ScratchCard scratchCard, float visiblePercent);
    }

    public ScratchCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        paintCover();
    }

    public void setOnScratchListener(OnScratchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        paintCover();
    }

    private void paintCover() {
        if (getWidth() == 0 || getHeight() == 0 || scratchDrawable == null) {
            return;
        }
        cover = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        coverCanvas = new Canvas(cover);
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        scratchDrawable.draw(coverCanvas);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover != null) {
            canvas.drawBitmap(cover, 0, 0, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A card that is not shown, or not laid out yet, can't be scratched.
        if (getVisibility() != VISIBLE || getWidth() == 0 || getHeight() == 0) {
            return false;
        }
        float radius = Math.min(getWidth(), getHeight()) / 10f;
        if (coverCanvas != null) {
            coverCanvas.drawCircle(event.getX(), event.getY(), radius, eraser);
        }
        float cellWidth = getWidth() / (float) GRID;
        float cellHeight = getHeight() / (float) GRID;
        for (int row = 0; row < GRID; row++) {
            for (int col = 0; col < GRID; col++) {
                float dx = (col + 0.5f) * cellWidth - event.getX();
                float dy = (row + 0.5f) * cellHeight - event.getY();
                if (!cleared[row][col] && dx * dx + dy * dy <= radius * radius) {
                    cleared[row][col] = true;
                    clearedCells++;
                }
            }
        }
        invalidate();
        if (listener != null) {
            listener.onScratch(this, clearedCells / (float) (GRID * GRID));
        }
        return true;
    }
}
