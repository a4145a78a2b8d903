// Stand-in for Minecraft's ShaderGroup: a post-effect chain read from its JSON (shaders/post/*.json); the passes are not run.
package net.minecraft.client.shader;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.ResourceLocation;

public class ShaderGroup implements AutoCloseable {
   private final String field_148031_j;
   private final List<String> passNames = new ArrayList<>();

   /** Reads the chain; a missing file throws IOException and bad JSON throws JsonSyntaxException, as in the game. */
   public ShaderGroup(ResourceLocation location) throws IOException {
      field_148031_j = location.toString();
      String path = "/assets/" + location.func_110624_b() + "/" + location.func_110623_a();
      try (InputStream stream = ShaderGroup.class.getResourceAsStream(path)) {
         if (stream == null) throw new FileNotFoundException(field_148031_j);
         try (Reader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(reader);
            if (!root.isJsonObject()) throw new com.google.gson.JsonSyntaxException("post effect is not a JSON object: " + field_148031_j);
            // This stub keeps only the pass names; the game also reads the targets and builds each
            // pass's shader and framebuffers here.
            JsonArray passes = ((JsonObject) root).getAsJsonArray("passes");
            if (passes != null)
               for (JsonElement pass : passes) passNames.add(pass.getAsJsonObject().get("name").getAsString());
         }
      }
   }

   public final String func_148022_b() {
      return field_148031_j;
   }

   /**
    * This stub's body is empty; the game resizes its target framebuffers and passes here.
    */
   public void func_148026_a(int width, int height) {
   }

   public void func_148018_a(float partialTicks) {
   }

   @Override
   public void close() {
   }
}
