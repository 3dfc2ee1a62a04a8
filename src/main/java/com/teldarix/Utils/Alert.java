/*
 * Static helpers for user feedback: a snackbar that waits for OK, a modal alert, and a single
 * blocking progress dialog. The progress dialog is kept in a shared field so that any screen can
 * hide it later.
 */
package com.teldarix.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

public class Alert {

    private static ProgressDialog progressDialog;

    public static void snackbarOk(View view, String message) {
        // LENGTH_INDEFINITE keeps the snackbar up until OK is tapped. The empty listener is still
        // needed, because Snackbar hides the action button when it is given no listener, and
        // tapping the button dismisses the snackbar.
        Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                .setAction(android.R.string.ok, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .show();
    }

    public static void showProgress(Context context) {
        // Dismisses any earlier dialog first, because the field tracks only one and an untracked
        // one could never be hidden.
        hideProgress();

        progressDialog = new ProgressDialog(context);
        // Back cannot remove it, so only hideProgress does.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void alertOkButton(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
