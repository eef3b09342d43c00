/*
 * Fluent wrapper over an AppCompat AlertDialog.Builder. create(activity) starts it, the setters
 * record the title, cancelable flag, custom layout and button listeners, and show(initializer)
 * lets the caller set up the inflated view before the buttons are attached and the dialog is
 * created and displayed. Buttons are added only at show time and only for listeners that were set,
 * so all setters must be called before show. Each button listener receives the dialog and the
 * custom view, so the caller can read input fields from it.
 */
package com.calrefen.hamileliktakibi.siniflar;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.calrefen.hamileliktakibi.R;

public class DialogBuilder {

    /**
     * Shared callback for the public listener types. They differ only in type, so each setter
     * accepts just its own kind.
     */
    private interface ButtonListener {
        void onButtonClick(DialogInterface dialog, View view);
    }

    public interface PositiveListener extends ButtonListener {
    }

    public interface NegativeListener extends ButtonListener {
    }

    public interface NeutralListener extends ButtonListener {
    }

    public interface CustomViewInitializer {
        void apply(View customView);
    }

    private AlertDialog.Builder builder;
    private int positiveLabel, negativeLabel, neutralLabel;
    private AlertDialog dialog;
    private Activity activity;
    private View customView;
    private PositiveListener positiveListener;
    private NeutralListener neutralListener;
    private NegativeListener negativeListener;

    protected DialogBuilder(Activity a) {
        activity = a;
        builder = new AlertDialog.Builder(a, R.style.MyAlertDialogStyle);

    }

    private void showDialog() {
        if (positiveListener != null) {

            // A label of 0 means none was given, and the default string resource is used instead.
            int pLabel = (positiveLabel == 0) ? R.string.tamam : positiveLabel;

            builder.setPositiveButton(pLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    positiveListener.onButtonClick(dialogInterface, customView);
                }
            });
        }
        if (negativeListener != null) {

            int nLabel = (negativeLabel == 0) ? R.string.iptal : negativeLabel;

            builder.setNegativeButton(nLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    negativeListener.onButtonClick(dialogInterface, customView);
                }
            });
        }
        if (neutralListener != null) {

            int nLabel = (neutralLabel == 0) ? R.string.dogal : neutralLabel;

            builder.setNegativeButton(nLabel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    neutralListener.onButtonClick(dialogInterface, customView);
                }
            });
        }
        dialog = builder.create();
        dialog.show();
    }

    public static DialogBuilder create(Activity a) {
        return new DialogBuilder(a);
    }


    public DialogBuilder setCancelable(boolean cancelable) {
        builder.setCancelable(cancelable);
        return this;
    }

    public DialogBuilder setView(int layoutRes) {
        // Inflated with a null parent. This same view is handed to the initializer and to each
        // button listener.
        customView = activity.getLayoutInflater().inflate(layoutRes, null);
        builder.setView(customView);
        return this;
    }

    public AlertDialog show(CustomViewInitializer initializer) {
        // customView is null unless setView was called first, and in that case the initializer
        // receives null.
        initializer.apply(customView);
        showDialog();
        return dialog;
    }

    public DialogBuilder setTitle(CharSequence title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setNegativeButton(int label, NegativeListener listener) {
        negativeListener = listener;
        negativeLabel = label;
        return this;
    }

    public DialogBuilder setPositiveButton(PositiveListener listener) {
        positiveListener = listener;
        return this;
    }
}
