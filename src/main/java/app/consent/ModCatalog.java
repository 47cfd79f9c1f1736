/*
 * Holds a fixed sample catalogue of two unfavourited ModItems as a static list, plus a singleton
 * instance field.
 */
package app.consent;

import java.util.List;

public final class ModCatalog {
    /**
     * Every reader shares the same ModItem objects, so a change to their fav field is seen
     * everywhere.
     */
    public static final List<ModItem> mods = kotlin.collections.CollectionsKt.listOf(new ModItem[] { new ModItem("Test Mod 1", "Really great addon which includes 20+ features\n\nSome of them changing interaction, some change interface\n", "https://developer.android.com/images/mad/hero.png", false, "http://files.example/qq/modern.mcaddon"), new ModItem("Test Mod 2 ", "This decoration addon changes view and experience\nCan be cause of new sensation!", "https://developer.android.com/images/mad/hero.png", false, "http://files.example/qq/weapons.modpkg") });
    public static final ModCatalog instance = new ModCatalog();
}
