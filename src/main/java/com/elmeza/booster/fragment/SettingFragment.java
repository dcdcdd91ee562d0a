/*
 * Builds a settings screen with a notification switch, rate and privacy-policy links and a boost
 * button, with the fragment itself as the listener for all of them. onCreateView inflates the
 * layout, restores the switch from the stored boolean "enable_notification" and registers the
 * listeners. A switch toggle sends an analytics event, then passes the new state to the host
 * activity held by TabFragment and saves it under the same key. Clicks are routed by view id,
 * either to an analytics event plus an external view intent or to AppHelper.doBoost.
 */
package com.elmeza.booster.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.elmeza.booster.AppHelper;
import com.elmeza.booster.analytics.Analytics;
import app.equalizer.log.Log;
import com.elmeza.booster.util.AppUtils;
import com.elmeza.booster.util.ToastUtil;

import music.equalizer.bass.volume.booster.R;

public class SettingFragment extends TabFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    /**
     * Assigned in onCreateView; its checked state mirrors the stored "enable_notification"
     * preference.
     */
    private SwitchCompat notificationSwitch;


    private void initialize() {
    }


    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    /**
     * The store link is built from this app's package name; any failure, such as no app handling
     * the market scheme, is swallowed so the tap does nothing.
     */
    private void openRateUs() {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getActivity().getPackageName())));
        } catch (Exception e) {
        }
    }

    /**
     * Opens the policy page in a browser; a failure to start the activity is ignored, as in
     * openRateUs.
     */
    private void openPrivacyPolicy() {
        Log.debug("bass","show privacy policy");
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://policy.example/privacy"));
        try {
            startActivity(i);
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialize();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        this.notificationSwitch = (SwitchCompat) view.findViewById(R.id.notificationSwitch);
        // The default of true leaves notifications on until the user turns them off. The state is
        // set before the listener is registered, so restoring it sends no analytics event and
        // writes nothing back.
        notificationSwitch.setChecked(AppUtils.getBoolean(ToastUtil.getContext(),"enable_notification",true));
        notificationSwitch.setOnCheckedChangeListener(this);

        view.findViewById(R.id.rateUsTV).setOnClickListener(this);
        view.findViewById(R.id.privacyPolicyTV).setOnClickListener(this);

        view.findViewById(R.id.do_boost).setOnClickListener(this);
        ImageView icon = (ImageView) view.findViewById(R.id.boost_icon);
        icon.setColorFilter(Color.WHITE);

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean enabled) {

        // The listener is checked against the switch id, so other buttons using this listener are
        // ignored.
        if (buttonView.getId() == R.id.notificationSwitch) {
            Analytics.getInstance(ToastUtil.getContext()).trackEvent("swtich_notification");
            // With no attached host, the analytics event is still sent, but neither the activity
            // nor the stored preference changes.
            if(activity != null) {
                activity.setNotificationEnabled(enabled);
                AppUtils.putBoolean(activity, "enable_notification", enabled);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.privacyPolicyTV) {
            Analytics.getInstance(ToastUtil.getContext()).trackEvent("click_privacy_policy");
            openPrivacyPolicy();
        } else if (v.getId() == R.id.rateUsTV) {
            Analytics.getInstance(ToastUtil.getContext()).trackEvent("click_rate_us");
            openRateUs();
        } else if(v.getId() == R.id.do_boost){
            // The boost button is the only click that sends no analytics event.
            AppHelper.doBoost(getActivity());
        }
    }
}
