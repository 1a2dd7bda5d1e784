package ch2020.exoplayer.in.ch;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

public class CustomToast {

    /**
     * Shows the custom layout at the top, full width, for the short duration. The view passed in
     * is searched for toast_root, which becomes the inflation parent.
     */
    public void Show_Toast(Context context, View view, String error) {

        // Layout Inflater para inflar o Custom Toast.
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflar o Layout que foi creiado para o Toast.
        View layout = inflater.inflate(R.layout.custom_toast, (ViewGroup)view.findViewById(R.id.toast_root));

        // TextView do Toast.
        TextView text = layout.findViewById(R.id.toast_error);
        // Seta o texto do Toast.
        text.setText(error);

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.show();
    }
}
