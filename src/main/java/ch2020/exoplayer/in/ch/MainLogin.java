/*
 * Hosts the login screen. onCreate opens the database connection, shows the intro logo and puts a
 * Login_Fragment into frameContainer on a fresh start. It also posts a runnable that, two seconds
 * later, hides the TopStarBR bar and reveals the close button and the login layout.
 * replaceLoginFragment lets other classes in the package swap back to a new login fragment with
 * animations. The close button, a back press and a restart each close the connection opened in
 * criarConexao and finish the activity.
 */
package ch2020.exoplayer.in.ch;

import android.app.AlertDialog;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import ch2020.exoplayer.in.ch.database.DadosOpenHelper;

public class MainLogin extends AppCompatActivity {

    ImageView imageViewLogoApresentacao, close_activity;
    LinearLayout TopStarBR, login_layout;
    TextView textViewLogoApresentacao;

    private FragmentManager fragmentManager;
    private DadosOpenHelper dadosOpenHelper;
    private SQLiteDatabase conexao;

    //// Inicio Principal /////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        criarConexao();

        textViewLogoApresentacao = findViewById(R.id.TextViewLogoApresentacao);
        imageViewLogoApresentacao = findViewById(R.id.ImageViewLogoApresentacao);
        imageViewLogoApresentacao.setImageResource(R.drawable.logo_apresentacao_na);
        imageViewLogoApresentacao.setVisibility(View.VISIBLE);

        close_activity = findViewById(R.id.close_activity);
        // The close button starts hidden and only becomes visible when runnable runs.
        close_activity.setVisibility(View.GONE);
        // Schedules runnable 2000 ms later on handler's thread, the same thread that owns the
        // views it changes.
        handler.postDelayed(runnable, 2000);


        // If savedinstances is null then replace login fragment
        fragmentManager = getSupportFragmentManager();
        // The fragment is only added on first creation; when state is restored, the fragment
        // manager brings back the existing fragment, so adding one here would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction().replace(R.id.frameContainer, new Login_Fragment(), "Login_Fragment").commit();
        }




        findViewById(R.id.close_activity).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The connection opened in onCreate stays open for the activity's life, so it is
                // closed here before the screen finishes.
                conexao.close();
                MainLogin.this.finish();
            }
        });


    }


    /**
     * Created by a field initializer, so it is bound to the looper of the thread that constructs
     * the activity.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        public void run() {

            // The views are looked up again inside run rather than reusing the onCreate lookups,
            // and the fields are reassigned.
            close_activity = findViewById(R.id.close_activity);
            close_activity.setVisibility(View.VISIBLE);

            TopStarBR = findViewById(R.id.TopStarBR);
            TopStarBR.setVisibility(View.INVISIBLE);

            login_layout = findViewById(R.id.login_layout);
            login_layout.setVisibility(View.VISIBLE);


        }
    };


    /**
     * Swaps back to a fresh Login_Fragment with the left/right animations. Relies on the
     * fragmentManager assigned in onCreate.
     */
    protected void replaceLoginFragment() {
        fragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.left_enter, R.anim.right_out)
                .replace(R.id.frameContainer, new Login_Fragment(), "Login_Fragment")
                .commit();
    }

    ///////////////// Database Conexao ////////////////////

    //Executa a criação da conexao do Data base
    private void criarConexao() {
        try {
            dadosOpenHelper = new DadosOpenHelper(MainLogin.this);
            conexao = dadosOpenHelper.getWritableDatabase();

        } catch (SQLException ex) {
            AlertDialog.Builder dlg = new AlertDialog.Builder(MainLogin.this);
            dlg.setTitle("Erro");
            dlg.setMessage(ex.getMessage());
            dlg.setNeutralButton("OK", null);
            dlg.show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The database is closed before finish so that leaving by the back key does not keep the
        // connection open.
        conexao.close();

        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRestart() {
        super.onRestart();

        // onRestart runs when the stopped activity comes back to the foreground; here it closes
        // the connection and finishes instead of showing the login again.
        conexao.close();

        finish();
    }
}
