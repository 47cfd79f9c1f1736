package app.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import androidx.preference.CheckBoxPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import com.qiqase.skyblock.mod.App;
import com.qiqase.skyblock.mod.R;

public final class SettingsFragment extends j.q.f implements SharedPreferences.OnSharedPreferenceChangeListener {
    @Override
    public void D0(Bundle bundle, String str) {
        PreferenceScreen s;
        j.q.j_2 manager;
        s = null;
        manager = Z;
        if (manager != null) {
            Context ctx = this.j();
            PreferenceScreen rootScreen = Z.g;
            manager.e = true;
            j.q.i_2 inflater = new j.q.i_2(ctx, manager);
            XmlResourceParser xmlResourceParser = ctx.getResources().getXml(R.xml.settings);
            try {
                s = (PreferenceScreen) inflater.c(xmlResourceParser, rootScreen);
            } finally {
                xmlResourceParser.close();
            }
            s.w(manager);
            SharedPreferences.Editor editor = manager.d;
            if (editor != null) {
                editor.apply();
            }
            manager.e = false;
            manager = Z;
            PreferenceScreen screen = manager.g;
            boolean bool = false;
            if (s != screen) {
                if (screen != null) {
                    screen.A();
                }
                manager.g = s;
                bool = true;
            }
            if (bool) {
                b0 = true;
                if (c0 && !e0.hasMessages(1)) {
                    e0.obtainMessage(1).sendToTarget();
                }
            }
        } else {
            throw new RuntimeException("This should be called after super.onCreate.");
        }
        final CheckBoxPreference theme = (CheckBoxPreference)this.d("view_system");
        if (theme != null) {
            CheckBoxPreference cbp2 = (CheckBoxPreference)this.d("view_day");
            if (cbp2 != null) {
                CheckBoxPreference cbp3 = (CheckBoxPreference)this.d("view_night");
                if (cbp3 != null) {
                    j.m.b.d activity = this.f();
                    if (activity != null) {
                        App app =  App.instance;
                        int c = App.getNightMode(activity);
                        if (c != 1) {
                            if (c != 2) {
                                theme.O(true);
                            } else {
                                cbp3.O(true);
                            }
                        } else {
                            cbp2.O(true);
                        }
                    }
                }
            }
        }
    }
    @Override
    public void Z() {
        G = true;
        final Preference preference = Z.g;
        preference.p().unregisterOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void e0() {
        G = true;
        final Preference preference = Z.g;
        preference.p().registerOnSharedPreferenceChangeListener(this);
    }
    @Override
    public void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String s) {
        final CheckBoxPreference theme = (CheckBoxPreference)this.d("view_system");
        if (theme != null) {
            final CheckBoxPreference cp2 = (CheckBoxPreference)this.d("view_day");
            if (cp2 != null) {
                final CheckBoxPreference cp3 = (CheckBoxPreference)this.d("view_night");
                if (cp3 != null) {
                    final j.m.b.d activity = this.f();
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
                                    if (cp2.O) {
                                        cp2.O(false);
                                    }
                                    if (cp3.O) {
                                        cp3.O(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case 1196167938:
                                if (sub.equals("view_day")) {
                                    App app =  App.instance;
                                    App.setNightMode(activity, 1);
                                    if (theme.O) {
                                        theme.O(false);
                                    }
                                    if (cp3.O) {
                                        cp3.O(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            case -1524387330:
                                if (sub.equals("view_night")) {
                                    App app =  App.instance;
                                    App.setNightMode(activity, 2);
                                    if (theme.O) {
                                        theme.O(false);
                                    }
                                    if (cp2.O) {
                                        cp2.O(false);
                                        break;
                                    } else {
                                        break;
                                    }
                                } else return;
                            default:
                                return;
                        }
                        K(null);
                    }
                }
            }
        }
    }}
