// Stand-in for Glide's RequestBuilder: into(view) shows the placeholder, downloads the URL with
// HttpURLConnection on a background pool (higher Priority first), decodes it with BitmapFactory and
// sets it on the ImageView on the main thread; a failed load shows the error drawable. A newer
// request for the same ImageView supersedes an older one.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class RequestBuilder {
    private static final ThreadPoolExecutor FILA = new ThreadPoolExecutor(4, 4, 0, TimeUnit.MILLISECONDS,
            new PriorityBlockingQueue<Runnable>(), r -> {
                Thread t = new Thread(r, "glide-source");
                t.setDaemon(true);
                return t;
            });
    private static final AtomicLong SEQUENCIA = new AtomicLong();
    private static final Map<ImageView, RequestBuilder> ATUAL = new WeakHashMap<>();
    private static final Handler PRINCIPAL = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String url;
    private RequestOptions opcoes = new RequestOptions();

    RequestBuilder(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public RequestBuilder apply(RequestOptions options) {
        opcoes = options;
        return this;
    }

    public void into(final ImageView view) {
        ATUAL.put(view, this);
        view.setImageDrawable(drawable(opcoes.getPlaceholderId()));
        if (url == null) {
            mostrar(view, null);
            return;
        }
        FILA.execute(new Carga(opcoes.getPriority(), SEQUENCIA.getAndIncrement()) {
            @Override
            public void run() {
                final Bitmap bitmap = baixar();
                PRINCIPAL.post(() -> mostrar(view, bitmap));
            }
        });
    }

    private Bitmap baixar() {
        try {
            HttpURLConnection conexao = (HttpURLConnection) new URL(url).openConnection();
            conexao.setConnectTimeout(2500);
            conexao.setReadTimeout(2500);
            try {
                if (conexao.getResponseCode() / 100 != 2) return null;
                try (InputStream in = conexao.getInputStream()) {
                    return BitmapFactory.decodeStream(in);
                }
            } finally {
                conexao.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    private void mostrar(ImageView view, Bitmap bitmap) {
        if (ATUAL.get(view) != this) return;
        ATUAL.remove(view);
        if (bitmap == null) {
            view.setImageDrawable(drawable(opcoes.getErrorId()));
            return;
        }
        if (opcoes.isTransformationSet()) view.setScaleType(ImageView.ScaleType.CENTER_CROP);
        view.setImageDrawable(new BitmapDrawable(context.getResources(), bitmap));
    }

    private Drawable drawable(int id) {
        return id == 0 ? null : context.getDrawable(id);
    }

    private abstract static class Carga implements Runnable, Comparable<Carga> {
        final Priority prioridade;
        final long ordem;

        Carga(Priority prioridade, long ordem) {
            this.prioridade = prioridade;
            this.ordem = ordem;
        }

        @Override
        public int compareTo(Carga outra) {
            int c = prioridade.compareTo(outra.prioridade);
            return c != 0 ? c : Long.compare(ordem, outra.ordem);
        }
    }
}
