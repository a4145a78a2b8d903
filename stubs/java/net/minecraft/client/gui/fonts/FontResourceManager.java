// Stand-in for Minecraft's FontResourceManager: the font ids defined by assets/<ns>/font/<name>.json and the font renames.
package net.minecraft.client.gui.fonts;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.resources.I18n;
import net.minecraft.util.ResourceLocation;

public class FontResourceManager {
   private static final Pattern FONT_FILE = Pattern.compile(".*?assets/([^/]+)/font/(.+)\\.json");
   private final Map<ResourceLocation, URL> field_238546_d_ = new HashMap<>();
   private Map<ResourceLocation, ResourceLocation> field_238547_e_ = new HashMap<>();

   public FontResourceManager() {
      // Font files are found once, when the manager is built; vanilla loads them again on every
      // resource reload.
      for (URL url : I18n.findAssets(Pattern.compile("assets/[^/]+/font/.+\\.json"))) {
         Matcher m = FONT_FILE.matcher(url.toString());
         if (m.matches()) {
            field_238546_d_.put(new ResourceLocation(m.group(1), m.group(2)), url);
         }
      }
   }

   public void func_238551_a_(Map<ResourceLocation, ResourceLocation> renames) {
      field_238547_e_ = renames;
   }

   /** Stand-in: the font a font id is drawn with after the renames. */
   public ResourceLocation resolve(ResourceLocation font) {
      return field_238547_e_.getOrDefault(font, font);
   }
}
