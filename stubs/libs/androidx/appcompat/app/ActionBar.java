// Stand-in for androidx.appcompat's ActionBar: forwards to the window's platform action bar.
package androidx.appcompat.app;

public class ActionBar {
    private final android.app.ActionBar plataforma;

    public ActionBar(android.app.ActionBar plataforma) {
        this.plataforma = plataforma;
    }

    public void setTitle(CharSequence title) {
        plataforma.setTitle(title);
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        plataforma.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
