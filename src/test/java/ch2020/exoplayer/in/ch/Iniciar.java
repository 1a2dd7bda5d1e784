/*
 * Starts the panel and the login screen, lets the intro pass, then renders the whole window into a
 * PNG. It also walks the visible view tree, printing what a user would read. The panel is stopped
 * even when rendering or writing fails.
 */
package ch2020.exoplayer.in.ch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import painel.Painel;

/**
 * Start command (mvn -q test -Dtest=Iniciar): starts the panel stand-in and MainLogin, lets the
 * intro pass, writes target/telas/inicio.png and prints the texts on the screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Iniciar {

    @Test
    public void iniciar() throws Exception {
        Painel painel = Painel.iniciar();
        try {
            MainLogin tela = Robolectric.buildActivity(MainLogin.class).setup().get();
            // Two seconds of main-looper time is what the intro needs before the login fields are
            // shown (see `LoginTest`).
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
            View raiz = tela.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the image covers the whole
            // window, including the system bars that the view draws.
            Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
            raiz.draw(new Canvas(imagem));
            File png = new File("target/telas/inicio.png");
            // Creates `target/telas` when it does not exist, since `FileOutputStream` does not
            // create folders.
            png.getParentFile().mkdirs();
            try (FileOutputStream saida = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument 100 has no effect on the output.
                imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
            }
            System.out.println("Tela: " + png.getAbsolutePath());
            imprimir(raiz);
        } finally {
            painel.parar();
        }
    }

    /**
     * Skips hidden views together with their subtrees. A text view prints its text, or its hint in
     * brackets when the text is empty. Any other view with a content description prints that in
     * parentheses and its children are not visited. Only a group without a description is walked
     * into.
     */
    private static void imprimir(View v) {
        if (!v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            System.out.println(t.getText().length() > 0 ? t.getText() : "[" + t.getHint() + "]");
        } else if (v.getContentDescription() != null) {
            System.out.println("(" + v.getContentDescription() + ")");
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) imprimir(((ViewGroup) v).getChildAt(i));
        }
    }
}
