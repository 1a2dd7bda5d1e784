// Stand-in for androidx.fragment's FragmentTransaction: records replace operations, custom
// enter/exit animations and back-stack membership; commit() queues it on its FragmentManager,
// which runs it on the main thread's next turn (as the real one does). The tag names the fragment
// for lookups the app does not make.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {
    static final class Troca {
        final int containerId;
        final Fragment fragment;
        final List<Fragment> removidos = new ArrayList<>();

        Troca(int containerId, Fragment fragment) {
            this.containerId = containerId;
            this.fragment = fragment;
        }
    }

    private final FragmentManager manager;
    final List<Troca> trocas = new ArrayList<>();
    int animEntrada, animSaida;
    boolean naPilha;

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        return replace(containerViewId, fragment, null);
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) {
        trocas.add(new Troca(containerViewId, fragment));
        return this;
    }

    public FragmentTransaction setCustomAnimations(int enter, int exit) {
        animEntrada = enter;
        animSaida = exit;
        return this;
    }

    public FragmentTransaction addToBackStack(String name) {
        naPilha = true;
        return this;
    }

    public int commit() {
        return manager.enfileirar(this);
    }
}
