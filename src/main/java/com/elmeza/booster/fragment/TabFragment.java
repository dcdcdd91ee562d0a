/*
 * Base class for the tab fragments that keeps the host activity, cast to Main2Activity, in a
 * protected field for subclasses to call. Both onAttach overloads set the field, and the version
 * check keeps the Activity overload to older platforms.
 */
package com.elmeza.booster.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

import com.elmeza.booster.Main2Activity;

public class TabFragment extends Fragment {

    protected Main2Activity activity;

    /**
     * Below API 23 only this callback is invoked, so the activity is taken here.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            this.activity = (Main2Activity) activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not a Main2Activity.
        this.activity = (Main2Activity) context;
    }
}
