/*
 * Holds the settings that PopupDialog's constructor reads straight from these package-private
 * fields; each setter returns the builder so calls chain up to create.
 */
package app.widget.dialog;

import android.content.Context;
import android.view.Gravity;

/**
 * Collects a PopupDialog's content, gravity and content background before create builds it.
 */
public class PopupDialogBuilder {

    final Context context;
    LayoutHolder holder;
    /**
     * Without setGravity the window sits at the bottom; backgroundResource stays 0, which
     * PopupDialog treats as no background.
     */
    int gravity = Gravity.BOTTOM;
    int backgroundResource;

    PopupDialogBuilder(Context context) {
        this.context = context;
    }

    public PopupDialogBuilder setContentHolder(LayoutHolder holder) {
        this.holder = holder;
        return this;
    }

    public PopupDialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public PopupDialogBuilder setContentBackgroundResource(int resId) {
        this.backgroundResource = resId;
        return this;
    }

    public PopupDialog create() {
        return new PopupDialog(this);
    }
}
