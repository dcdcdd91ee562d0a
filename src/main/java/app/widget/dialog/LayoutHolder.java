package app.widget.dialog;

/**
 * The content of a PopupDialog, given by its layout id.
 */
public class LayoutHolder {

    private final int layoutId;

    public LayoutHolder(int layoutId) {
        this.layoutId = layoutId;
    }

    public int getLayoutId() {
        return layoutId;
    }
}
