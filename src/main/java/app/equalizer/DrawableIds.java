/*
 * Named int constants in a final class; as static final primitives, the compiler copies their
 * values into any code that reads them.
 */
package app.equalizer;

public final class DrawableIds {
    public static final int btn_close = 2131165269;
    public static final int btn_close_on = 2131165270;
    public static final int desktop_1and1_button01_off = 2131165300;
    public static final int desktop_1and1_button01_on = 2131165301;
    public static final int ic_launcher = 2131165341;
    public static final int noti_close_btn = 2131165363;
    public static final int state_notify = 2131165389;
}
