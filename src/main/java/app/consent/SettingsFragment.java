package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.qiqase.skyblock.mod.App;
import com.qiqase.skyblock.mod.R;

public final class SettingsFragment extends PreferenceFragmentCompat implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void onCreatePreferences(Bundle bundle, String str) {
        addPreferencesFromResource(R.xml.settings);
        final CheckBoxPreference theme = (CheckBoxPreference)this.findPreference("view_system");
        if (theme != null) {
            CheckBoxPreference cbp2 = (CheckBoxPreference)this.findPreference("view_day");
            if (cbp2 != null) {
                CheckBoxPreference cbp3 = (CheckBoxPreference)this.findPreference("view_night");
                if (cbp3 != null) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        App app =  App.instance;
                        int c = App.getNightMode(activity);
                        if (c != 1) {
                            if (c != 2) {
                                theme.setChecked(true);
                            } else {
                                cbp3.setChecked(true);
                            }
                        } else {
                            cbp2.setChecked(true);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        final Preference preference = getPreferenceScreen();
        preference.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        final Preference preference = getPreferenceScreen();
        preference.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        final CheckBoxPreference theme = (CheckBoxPreference)this.findPreference("view_system");
        if (theme != null) {
            final CheckBoxPreference cp2 = (CheckBoxPreference)this.findPreference("view_day");
            if (cp2 != null) {
                final CheckBoxPreference cp3 = (CheckBoxPreference)this.findPreference("view_night");
                if (cp3 != null) {
                    final FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        String sub;
                        if ((sub = s) == null) {
                            sub = "view_system";
                        }
                        switch (sub.hashCode()) {
                            case 146923785:
                                if (sub.equals("view_system")) {
                                    App app =  App.instance;
                                    App.setNightMode(activity, -1);
                                    if (cp2.isChecked()) {
                                        cp2.setChecked(false);
                                    }
                                    if (cp3.isChecked()) {
                                        cp3.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case 1196167938:
                                if (sub.equals("view_day")) {
                                    App app =  App.instance;
                                    App.setNightMode(activity, 1);
                                    if (theme.isChecked()) {
                                        theme.setChecked(false);
                                    }
                                    if (cp3.isChecked()) {
                                        cp3.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case -1524387330:
                                if (sub.equals("view_night")) {
                                    App app =  App.instance;
                                    App.setNightMode(activity, 2);
                                    if (theme.isChecked()) {
                                        theme.setChecked(false);
                                    }
                                    if (cp2.isChecked()) {
                                        cp2.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            default:
                                return;
                        }
                        onCreate(null);
                    }
                }
            }
        }
    }}
