// Stand-in for androidx.cardview's CardView: a FrameLayout drawn as a card, a rounded rectangle
// (2 dp corners, white unless the layout gives a background) raised by 2 dp of elevation, with its
// content clipped to the rounded outline.
package androidx.cardview.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CardView extends FrameLayout {
    public CardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = getResources().getDisplayMetrics().density;
        if (getBackground() == null) {
            GradientDrawable fundo = new GradientDrawable();
            fundo.setColor(Color.WHITE);
            fundo.setCornerRadius(2 * dp);
            setBackground(fundo);
        }
        setElevation(2 * dp);
        setClipToOutline(true);
    }
}
