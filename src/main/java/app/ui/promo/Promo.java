/*
 * One cross-promotion entry with four non-null strings, kept immutable. It compares by value and
 * turns itself into JSON through toString. The JSON keys match the ones PromoDialogFragment reads,
 * so toString output can be parsed back by that loop.
 */
package app.ui.promo;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class Promo {

    public final String appName;
    public final String description;
    public final String iconUrl;
    public final String appUrl;

    /**
     * Keys differ from the field names, with appDescription, appIcon and url, because they follow
     * the fetched list's format.
     */
    @Override
    public String toString() {
        try {
            JSONObject json = new JSONObject();
            json.put("appName", this.appName);
            json.put("appDescription", this.description);
            json.put("appIcon", this.iconUrl);
            json.put("url", this.appUrl);
            String jsonObject = json.toString();
            Intrinsics.checkNotNullExpressionValue(jsonObject, "toJSON().toString()");
            return jsonObject;
        } catch (Throwable t) {
            // JSONObject.put throws the checked JSONException, and rethrow lets it escape
            // unwrapped.
            throw rethrow(t);
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same instance is equal at once; otherwise all four fields must match, and a
        // non-Promo or null argument gives false.
        if(this != other) {
            if(other instanceof Promo) {
                Promo promo = (Promo) other;
                if(Intrinsics.areEqual(this.appName, promo.appName) && Intrinsics.areEqual(this.description, promo.description) && Intrinsics.areEqual(this.iconUrl, promo.iconUrl) && Intrinsics.areEqual(this.appUrl, promo.appUrl)) {
                    return true;
                }
            }

            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Folds the fields with factor 31, giving ((appName*31 + description)*31 + iconUrl)*31 +
        // appUrl in int arithmetic, which may wrap around; equal Promos always get equal hashes.
        String value = this.appName;
        int hash = (value != null ? value.hashCode() : 0) * 31;
        value = this.description;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.iconUrl;
        hash = (hash + (value != null ? value.hashCode() : 0)) * 31;
        value = this.appUrl;
        return hash + (value != null ? value.hashCode() : 0);
    }

    public Promo(String appName, String description,
                 String iconUrl, String appUrl) {
        super();
        // Each check throws when its argument is null, so every field is non-null once built.
        Intrinsics.checkNotNullParameter(appName, "appName");
        Intrinsics.checkNotNullParameter(description, "text");
        Intrinsics.checkNotNullParameter(iconUrl, "imageUrl");
        Intrinsics.checkNotNullParameter(appUrl, "appUrl");

        this.appName = appName;
        this.description = description;
        this.iconUrl = iconUrl;
        this.appUrl = appUrl;
    }

    // rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so no throws clause is demanded; the
        // erased cast rethrows the original throwable as it was.
        throw (T) thrown;
    }
}
