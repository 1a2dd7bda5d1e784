package ch2020.exoplayer.in.ch.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ch2020.exoplayer.in.ch.R;

/**
 * TV-mode focus of an AdapterCartoes card, as the film adapters do it: a focused card gets a white
 * overlay on its image, a visible border and a black title background; losing focus undoes each.
 */
class FocoModoTV implements View.OnFocusChangeListener {
    private Context context;
    private ImageView thumbnail;
    private View ViewBorda;
    private TextView nome;

    FocoModoTV(Context context, ImageView thumbnail, View ViewBorda, TextView nome) {
        this.context = context;
        this.thumbnail = thumbnail;
        this.ViewBorda = ViewBorda;
        this.nome = nome;
    }

    private GradientDrawable setBackGroudText(int cor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(context.getResources().getColor(cor));
        return drawable;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            thumbnail.getDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.OVERLAY);
            ViewBorda.setVisibility(View.VISIBLE);
            nome.setBackground(setBackGroudText(R.color.black));
        } else {
            thumbnail.getDrawable().clearColorFilter();
            ViewBorda.setVisibility(View.GONE);
            nome.setBackground(setBackGroudText(R.color.background_color));
        }
        thumbnail.invalidate();
    }
}
