/*
 * ImageView that rounds its corners by erasing them after the image is drawn. onDraw builds the
 * full view rectangle minus a rounded rectangle of the configured radius, leaving only the four
 * corner slivers, and paints that shape with a DST_OUT paint, which clears the pixels beneath it.
 * Both constructors set a hardware layer so the erase acts on this view's own layer rather than
 * whatever lies behind it.
 */
package pellevan.saypromo.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import org.jetbrains.annotations.NotNull;

import pellevan.saypromo.R;

public abstract class RoundedImageView extends ImageView {

    /**
     * Flag 1 is Paint.ANTI_ALIAS_FLAG, which smooths the curved edges of the erased corners.
     */
    private final Paint paint = new Paint(1);
    private final Path clipPath = new Path();
    private final Path roundPath = new Path();
    private final float cornerRadius;

    public RoundedImageView(@NotNull Context context) {
        super(context);

        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Without attributes the radius is 0, so the corner shape is empty and nothing is erased.
        this.cornerRadius = 0.0f;
    }

    public RoundedImageView(@NotNull Context context, @NotNull AttributeSet attrs) {
        super(context, attrs);

        this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.sp_rounded_image_view, 0, 0);
        // The radius comes from android:radius in the view's XML, already converted to pixels,
        // defaulting to 0.
        this.cornerRadius = a.getDimension(R.styleable.sp_rounded_image_view_android_radius, 0.0f);
        // Recycling hands the TypedArray back once the one dimension is read; it must not be
        // touched after this.
        a.recycle();
    }

    @Override
    protected final void onDraw(@NotNull Canvas canvas) {
        super.onDraw(canvas);

        // The paths are reused on every frame and so must be reset, or shapes from earlier draws
        // would pile up.
        this.clipPath.reset();
        this.roundPath.reset();

        float h = getHeight();
        float w = getWidth();
        this.clipPath.addRect(0.0f, 0.0f, w, h, Path.Direction.CW);
        this.roundPath.addRoundRect(0.0f, 0.0f, w, h, this.cornerRadius, this.cornerRadius, Path.Direction.CW);
        // For example, in a 100x100 view with radius 10, what remains is four pieces, each inside
        // a 10x10 corner square.
        this.clipPath.op(this.roundPath, Path.Op.DIFFERENCE);

        canvas.drawPath(this.clipPath, this.paint);
    }

}
