/*
 * Value type for one catalogue entry, converted to and from JSON. toJson and toString write the
 * same object. fromJson reads one object and listFromJson reads an array of them by passing each
 * element back through fromJson. equals and hashCode cover all five fields, including the mutable
 * fav.
 */
package app.consent;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ModItem {
    public final String title;
    public final String text;
    public final String imageUrl;
    /**
     * The only mutable field. It takes part in equals and hashCode, so changing it on an item held
     * in a hash-based set, or used as a map key, leaves that item in the wrong bucket.
     */
    public boolean fav;
    public final String downloadUrl;
    public final boolean isFav() {
        return this.fav;
    }
    public ModItem(String title, String text, String imageUrl, boolean fav, String downloadUrl) {
        super();
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.fav = fav;
        this.downloadUrl = downloadUrl;
    }
    /**
     * Writes the keys title, text, image, fav and download. JSONObject.put with a null value drops
     * the key, so an item with a null title produces JSON that fromJson turns into the placeholder
     * item.
     */
    public final JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("title", this.title);
            json.put("text", this.text);
            json.put("image", this.imageUrl);
            json.put("fav", this.fav);
            json.put("download", this.downloadUrl);
            return json;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    public static final ModItem fromJson(String jsonString) {
        try {
            JSONObject json = new JSONObject(jsonString);
            // Without "title", the input becomes a placeholder item instead of being rejected. The
            // other keys are not checked on this path.
            if (!json.has("title")) {
                return new ModItem("test", "test", "", false, "");
            }
            // Once title is present, a missing text, image or download throws JSONException, which
            // is rethrown unchecked.
            String title = json.getString("title");
            String text = json.getString("text");
            String imageUrl = json.getString("image");
            String downloadKey;
            boolean fav;
            ModItem result;
            // fav is the only optional key, and it defaults to false.
            if (json.has("fav")) {
                downloadKey = "download";
                fav = json.getBoolean("fav");
            } else {
                downloadKey = "download";
                fav = false;
            }
            String downloadUrl = json.getString(downloadKey);

            result = new ModItem(title, text, imageUrl, fav, downloadUrl);
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    public static final List<ModItem> listFromJson(String jsonString) {
        try {
            List localArrayList = new ArrayList();
            JSONArray jsonArray;
            jsonArray = new JSONArray(jsonString);
            int index;
            int count = jsonArray.length();
            index = 0;
            // An empty array gives an empty list. The result is a copy made by toList.
            while (index < count) {
                // Each element is re-serialised and parsed by fromJson, so a non-object element
                // such as 5 fails in the JSONObject constructor.
                ModItem mod = ModItem.fromJson(jsonArray.get(index).toString());
                localArrayList.add(mod);
                ++index;
            } return kotlin.collections.CollectionsKt.toList(localArrayList);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }
    @Override
    public String toString() {
        // Produces the same text as toJson, so fromJson(toString()) rebuilds an equal item when no
        // field is null.
        return toJson().toString();
    }
    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ModItem) {
                ModItem modItem = (ModItem)other;
                if (Intrinsics.areEqual(this.title, modItem.title) && Intrinsics.areEqual(this.text, modItem.text) && Intrinsics.areEqual(this.imageUrl, modItem.imageUrl) && this.fav == modItem.fav && Intrinsics.areEqual(this.downloadUrl, modItem.downloadUrl)) {
                    return true;
                }
            }
            return false;
        } return true;
    }
    @Override
    public int hashCode() {
        final String title = this.title;
        int favFlag = 0;
        // A 31-multiplier chain over the fields in declaration order, with null strings counted as
        // 0 and fav as 1 or 0. For example, all strings null with fav true gives (0+1)*31 = 31,
        // and with fav false gives 0.
        int hashCode = title != null ? title.hashCode() : 0;
        int i = hashCode * 31;
        final String text = this.text;
        int hashCode2 = text != null ? text.hashCode() : 0;
        int j = (i + hashCode2) * 31;
        final String imageUrl = this.imageUrl;
        int hashCode3 = imageUrl != null ? imageUrl.hashCode() : 0;
        int k = (j + hashCode3) * 31;
        boolean fav = this.fav;
        if (fav) favFlag = 1;
        final String downloadUrl = this.downloadUrl;
        return (k + favFlag) * 31 + (downloadUrl != null ? downloadUrl.hashCode() : 0);
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }}
