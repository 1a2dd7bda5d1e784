// Stand-in for Material's BottomNavigationView: a bar holding a real Menu (the platform's
// MenuBuilder, filled by inflateMenu) with one button per item showing its icon and
// title. Items are exclusively checkable, the checked one is drawn in the theme's accent colour,
// a hidden item's button is gone, and a click asks the listener and checks the item when it
// returns true. Each button has its item's id.
package com.google.android.material.bottomnavigation;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;

public class BottomNavigationView extends FrameLayout {
    private final LinearLayout barra;
    private final MenuBuilder menu;
    private OnNavigationItemSelectedListener listener;

    public BottomNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barra = new LinearLayout(context);
        barra.setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        addView(barra, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        menu = new MenuBuilder(context) {
            @Override
            public void onItemsChanged(boolean structureChanged) {
                super.onItemsChanged(structureChanged);
                mostrarItens();
            }
        };
    }

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int resId) {
        new MenuInflater(getContext()).inflate(resId, menu);
        for (int i = 0; i < menu.size(); i++) menu.setGroupCheckable(menu.getItem(i).getGroupId(), true, true);
        if (menu.size() > 0) menu.getItem(0).setChecked(true);
    }

    private void mostrarItens() {
        barra.removeAllViews();
        TypedValue acento = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.colorAccent, acento, true);
        float dp = getResources().getDisplayMetrics().density;
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            int cor = item.isChecked() ? acento.data : Color.GRAY;
            LinearLayout botao = new LinearLayout(getContext());
            botao.setId(item.getItemId());
            botao.setOrientation(LinearLayout.VERTICAL);
            botao.setGravity(Gravity.CENTER);
            botao.setVisibility(item.isVisible() ? VISIBLE : GONE);
            ImageView icone = new ImageView(getContext());
            icone.setImageDrawable(item.getIcon());
            icone.setImageTintList(ColorStateList.valueOf(cor));
            botao.addView(icone, new LinearLayout.LayoutParams((int) (24 * dp), (int) (24 * dp)));
            TextView titulo = new TextView(getContext());
            titulo.setText(item.getTitle());
            titulo.setTextColor(cor);
            titulo.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            botao.addView(titulo, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            botao.setOnClickListener(v -> {
                if (listener == null || listener.onNavigationItemSelected(item)) item.setChecked(true);
            });
            barra.addView(botao, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
