// Stand-in for Minecraft's GameRenderer: the camera, the world projection and the post-effect slot; it draws no world.
package net.minecraft.client.renderer;

import com.google.gson.JsonSyntaxException;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.shader.ShaderGroup;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3f;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.opengl.GL11;

public class GameRenderer {
   private static final Logger field_147710_q = LogManager.getLogger();
   private final Minecraft field_78531_r;
   private final ActiveRenderInfo field_215317_L = new ActiveRenderInfo();
   private ShaderGroup field_147707_d;
   private boolean field_175083_ad;
   /**
    * Fixed at 256, whereas the game sets the far-plane distance each frame from the render
    * distance in chunks times 16.
    */
   private float field_78530_s = 256.0F;

   public GameRenderer(Minecraft minecraft) {
      field_78531_r = minecraft;
   }

   public ActiveRenderInfo func_215316_n() {
      return field_215317_L;
   }

   public ShaderGroup func_147706_e() {
      return field_147707_d;
   }

   public void func_175069_a(ResourceLocation location) {
      if (field_147707_d != null) field_147707_d.close();
      try {
         field_147707_d = new ShaderGroup(location);
         field_147707_d.func_148026_a(field_78531_r.func_228018_at_().func_198109_k(), field_78531_r.func_228018_at_().func_198091_l());
         field_175083_ad = true;
      } catch (IOException exception) {
         field_147710_q.warn("Failed to load shader: {}", location, exception);
         field_175083_ad = false;
      } catch (JsonSyntaxException exception) {
         field_147710_q.warn("Failed to parse shader: {}", location, exception);
         field_175083_ad = false;
      }
   }

   public void func_181022_b() {
      if (field_147707_d != null) field_147707_d.close();
      field_147707_d = null;
   }

   public Matrix4f func_228382_a_(ActiveRenderInfo camera, float partialTicks, boolean useFovSetting) {
      MatrixStack stack = new MatrixStack();
      // The field of view is the bare option or 70; the game also adjusts it per frame, for
      // example by the player's movement modifier or when the camera is in fluid.
      double fov = useFovSetting ? field_78531_r.field_71474_y.field_74334_X : 70.0D;
      stack.func_227866_c_().func_227870_a_().func_226595_a_(Matrix4f.func_195876_a(fov,
            (float) field_78531_r.func_228018_at_().func_198109_k() / (float) field_78531_r.func_228018_at_().func_198091_l(), 0.05F, field_78530_s * 4.0F));
      return stack.func_227866_c_().func_227870_a_();
   }

   public void func_228379_a_(Matrix4f projection) {
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glLoadIdentity();
      RenderSystem.multMatrix(projection);
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
   }

   /**
    * The world pass without a world: loads the perspective projection into GL, an identity model-view, and turns
    * the given stack by the camera's pitch and yaw, as the game does before the world and RenderWorldLastEvent
    * (whose projection matrix is func_228382_a_'s).
    */
   public void func_228378_a_(float partialTicks, long finishTimeNano, MatrixStack matrixStack) {
      Matrix4f projection = func_228382_a_(field_215317_L, partialTicks, true);
      func_228379_a_(projection);
      GL11.glLoadIdentity();
      matrixStack.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(field_215317_L.func_216777_e()));
      matrixStack.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(field_215317_L.func_216778_f() + 180.0F));
   }
}
