// Stand-in for androidx.fragment's FragmentManager: keeps the added fragments and the back stack of
// a FragmentActivity. Committed transactions run on the main looper's next turn, as the real ones
// do (or earlier when the host starts or Back is pressed). A replace takes the fragments out of the
// container (kept without their view when the transaction goes on the back stack, destroyed
// otherwise) and puts the new fragment's view in it; Back undoes the last back-stack transaction.
package androidx.fragment.app;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
    private final FragmentActivity host;
    private final List<Fragment> adicionados = new ArrayList<>();
    private final List<FragmentTransaction> pilha = new ArrayList<>();
    private final List<FragmentTransaction> pendentes = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int estadoHost = Fragment.INICIAL;
    private int proximoId;
    private boolean menuMudou;

    FragmentManager(FragmentActivity host) {
        this.host = host;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    List<Fragment> adicionados() {
        return new ArrayList<>(adicionados);
    }

    int enfileirar(FragmentTransaction t) {
        pendentes.add(t);
        if (pendentes.size() == 1) handler.post(this::executarPendentes);
        return t.naPilha ? proximoId++ : -1;
    }

    void executarPendentes() {
        while (!pendentes.isEmpty()) executar(pendentes.remove(0));
        atualizarMenu();
    }

    void mudarEstado(int novo) {
        estadoHost = novo;
        for (Fragment f : adicionados()) mover(f, novo, 0);
    }

    /** Back: pops the last back-stack transaction; false when there is none. */
    boolean voltar() {
        executarPendentes();
        if (pilha.isEmpty()) return false;
        FragmentTransaction t = pilha.remove(pilha.size() - 1);
        for (int i = t.trocas.size() - 1; i >= 0; i--) {
            FragmentTransaction.Troca troca = t.trocas.get(i);
            tirar(troca.fragment, Fragment.INICIAL, 0);
            for (Fragment f : troca.removidos) {
                adicionados.add(f);
                f.adicionado = true;
                menuMudou |= f.temMenu;
                mover(f, estadoHost, 0);
            }
        }
        atualizarMenu();
        return true;
    }

    private void executar(FragmentTransaction t) {
        for (FragmentTransaction.Troca troca : t.trocas) {
            for (Fragment antigo : adicionados()) {
                if (antigo.containerId == troca.containerId && antigo != troca.fragment) {
                    troca.removidos.add(antigo);
                    tirar(antigo, t.naPilha ? Fragment.CRIADO : Fragment.INICIAL, t.animSaida);
                }
            }
            Fragment f = troca.fragment;
            f.containerId = troca.containerId;
            if (!adicionados.contains(f)) adicionados.add(f);
            f.adicionado = true;
            menuMudou |= f.temMenu;
            mover(f, estadoHost, t.animEntrada);
        }
        if (t.naPilha) pilha.add(t);
    }

    private void tirar(Fragment f, int estado, int anim) {
        adicionados.remove(f);
        f.adicionado = false;
        menuMudou |= f.temMenu;
        mover(f, estado, anim);
    }

    private void atualizarMenu() {
        if (menuMudou) {
            menuMudou = false;
            host.invalidateOptionsMenu();
        }
    }

    /** Takes the fragment from its state to the target one. */
    private void mover(Fragment f, int alvo, int anim) {
        if (f.estado < Fragment.CRIADO && alvo >= Fragment.CRIADO) {
            f.host = host;
            f.onCreate(null);
            f.estado = Fragment.CRIADO;
        }
        if (f.estado < Fragment.COM_VIEW && alvo >= Fragment.COM_VIEW) {
            ViewGroup container = host.findViewById(f.containerId);
            if (container == null) {
                throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(f.containerId)
                        + " for fragment " + f);
            }
            f.view = f.onCreateView(host.getLayoutInflater(), container, null);
            if (f.view != null) {
                container.addView(f.view);
                if (anim != 0) f.view.startAnimation(AnimationUtils.loadAnimation(host, anim));
            }
            f.estado = Fragment.COM_VIEW;
        }
        if (f.estado > Fragment.CRIADO && alvo <= Fragment.CRIADO) {
            if (f.view != null) retirar(f.view, anim);
            f.view = null;
            f.estado = Fragment.CRIADO;
        }
        if (f.estado > Fragment.INICIAL && alvo <= Fragment.INICIAL) {
            f.host = null;
            f.estado = Fragment.INICIAL;
        }
    }

    /** Removes a fragment's view; with an exit animation the container keeps drawing it until the end. */
    private void retirar(final View view, int anim) {
        final ViewGroup container = (ViewGroup) view.getParent();
        if (anim == 0) {
            container.removeView(view);
            return;
        }
        Animation saida = AnimationUtils.loadAnimation(host, anim);
        container.startViewTransition(view);
        container.removeView(view);
        saida.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                container.post(() -> container.endViewTransition(view));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(saida);
    }
}
