/*
 * Settings screen whose three checkboxes (view_system, view_day and view_night) act as one
 * exclusive choice of night mode. onCreatePreferences checks the box that matches
 * App.getNightMode. While the screen is resumed, a change to one key stores the matching mode
 * through App.setNightMode and unchecks the other two boxes, then calls onCreate again.
 */
package app.consent;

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
        // All three boxes and the activity must be found. If any one is missing, no box is
        // checked.
        final CheckBoxPreference systemBox = this.findPreference("view_system");
        if (systemBox != null) {
            CheckBoxPreference dayBox = this.findPreference("view_day");
            if (dayBox != null) {
                CheckBoxPreference nightBox = this.findPreference("view_night");
                if (nightBox != null) {
                    FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        // 1 checks the day box, 2 checks the night box, and any other value checks
                        // the system box. Only one box is set here, and none are cleared.
                        int mode = App.getNightMode(activity);
                        if (mode != 1) {
                            if (mode != 2) {
                                systemBox.setChecked(true);
                            } else {
                                nightBox.setChecked(true);
                            }
                        } else {
                            dayBox.setChecked(true);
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
        // Paired with the registration in onResume, so preference changes are handled only while
        // the screen is resumed.
        preference.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onResume() {
        super.onResume();
        final Preference preference = getPreferenceScreen();
        preference.getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key) {
        final CheckBoxPreference systemBox = this.findPreference("view_system");
        if (systemBox != null) {
            final CheckBoxPreference dayBox = this.findPreference("view_day");
            if (dayBox != null) {
                final CheckBoxPreference nightBox = this.findPreference("view_night");
                if (nightBox != null) {
                    final FragmentActivity activity = this.getActivity();
                    if (activity != null) {
                        String sub;
                        // A null key is treated as view_system.
                        if ((sub = key) == null) {
                            sub = "view_system";
                        }
                        // Each case is the hash code of one key and is confirmed with equals. A
                        // key that matches no case, or fails equals, returns before onCreate.
                        switch (sub.hashCode()) {
                            case 146923785:
                                if (sub.equals("view_system")) {
                                    // Writes -1 for system, 1 for day and 2 for night, matching
                                    // the values read in onCreatePreferences, then unchecks the
                                    // other two boxes.
                                    App.setNightMode(activity, -1);
                                    if (dayBox.isChecked()) {
                                        dayBox.setChecked(false);
                                    }
                                    if (nightBox.isChecked()) {
                                        nightBox.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case 1196167938:
                                if (sub.equals("view_day")) {
                                    App.setNightMode(activity, 1);
                                    if (systemBox.isChecked()) {
                                        systemBox.setChecked(false);
                                    }
                                    if (nightBox.isChecked()) {
                                        nightBox.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case -1524387330:
                                if (sub.equals("view_night")) {
                                    App.setNightMode(activity, 2);
                                    if (systemBox.isChecked()) {
                                        systemBox.setChecked(false);
                                    }
                                    if (dayBox.isChecked()) {
                                        dayBox.setChecked(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            default:
                                return;
                        }
                        // Re-runs onCreate with no saved state. This is reached only after one of
                        // the three keys was handled.
                        onCreate(null);
                    }
                }
            }
        }
    }}
