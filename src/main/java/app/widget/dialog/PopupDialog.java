/*
 * Builds and wraps a platform Dialog from a PopupDialogBuilder's fields. Callers get a builder
 * from newDialog, chain its setters, call create, then show or dismiss the dialog and reach the
 * inflated views through getHolderView.
 */
package app.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * A dialog that shows one inflated layout, placed by its builder's gravity on the builder's
 * content background.
 */
public class PopupDialog {

    private final Dialog dialog;
    private final View holderView;

    PopupDialog(PopupDialogBuilder builder) {
        dialog = new Dialog(builder.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent, so the root gets no layout params from a parent; a holder
        // must have been set on the builder before create.
        holderView = LayoutInflater.from(builder.context).inflate(builder.holder.getLayoutId(), null);
        dialog.setContentView(holderView);
        Window window = dialog.getWindow();
        window.setGravity(builder.gravity);
        // A resource id of 0, the builder's default, keeps the window's own background.
        if (builder.backgroundResource != 0) {
            window.setBackgroundDrawableResource(builder.backgroundResource);
        }
    }

    public static PopupDialogBuilder newDialog(Context context) {
        return new PopupDialogBuilder(context);
    }

    public View getHolderView() {
        return holderView;
    }

    public void show() {
        dialog.show();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
