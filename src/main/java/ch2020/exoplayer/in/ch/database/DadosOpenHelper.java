/*
 * Opens the app's SQLite database file "dados" at schema version 1. The first time the file is
 * created, it builds every table by running the statements that ScriptDLL returns. onUpgrade
 * performs no migration.
 */
package ch2020.exoplayer.in.ch.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DadosOpenHelper extends SQLiteOpenHelper {


    /**
     * The version stays fixed at 1, so SQLiteOpenHelper calls onCreate only when the file is
     * missing and never calls onUpgrade. Changing a schema on existing installs requires raising
     * this number.
     */
    public DadosOpenHelper(Context context){
        super(context, "dados",null,1);
    }

    /**
     * Runs each CREATE statement on its own, because execSQL executes a single statement. No
     * statement declares a foreign key, so their order does not matter.
     */
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(ScriptDLL.getCreateTableCliente());
        db.execSQL(ScriptDLL.getCreateTableSerie());
        db.execSQL(ScriptDLL.getCreateTableKids());
        db.execSQL(ScriptDLL.getCreateTableFilme());
        db.execSQL(ScriptDLL.getCreateTableDestaqueFilme());
        db.execSQL(ScriptDLL.getCreateTableDestaqueSerie());
        db.execSQL(ScriptDLL.getCreateTableDestaqueKids());
        db.execSQL(ScriptDLL.getCreateTableSerieInfo());
        db.execSQL(ScriptDLL.getCreateTableKidsInfo());
        db.execSQL(ScriptDLL.getCreateTableFavoritos());
        db.execSQL(ScriptDLL.getCreateTableVerificacao());
        db.execSQL(ScriptDLL.getCreateTableCanais());
        db.execSQL(ScriptDLL.getCreateTableCanaisEpg());
        db.execSQL(ScriptDLL.getCreateTableRadios());
        db.execSQL(ScriptDLL.getCreateTableAssistidos());
        db.execSQL(ScriptDLL.getCreateTableAssistidosMarcados());
        db.execSQL(ScriptDLL.getCreateTablePlayer());
        db.execSQL(ScriptDLL.getCreateTableShow());
        db.execSQL(ScriptDLL.getCreateTableDestaqueShow());
        db.execSQL(ScriptDLL.getCreateTableVPN());

    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Schema has a single version; nothing to migrate.
    }

}
