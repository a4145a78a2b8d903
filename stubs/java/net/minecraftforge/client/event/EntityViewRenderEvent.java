// Stand-in for Forge's EntityViewRenderEvent: camera/fog events whose values the host reads back after posting.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/**
 * Unlike Forge's view events, which also carry the game renderer, the camera info and the partial
 * tick, these stub events hold only their fog or field-of-view values.
 */
public abstract class EntityViewRenderEvent extends Event {
   @Cancelable
   public static class FogDensity extends EntityViewRenderEvent {
      private float density;

      public FogDensity(float density) {
         this.density = density;
      }

      public float getDensity() {
         return density;
      }

      public void setDensity(float density) {
         this.density = density;
      }
   }

   public static class FogColors extends EntityViewRenderEvent {
      private float red;
      private float green;
      private float blue;

      public FogColors(float red, float green, float blue) {
         this.red = red;
         this.green = green;
         this.blue = blue;
      }

      public float getRed() {
         return red;
      }

      public float getGreen() {
         return green;
      }

      public float getBlue() {
         return blue;
      }

      public void setRed(float red) {
         this.red = red;
      }

      public void setGreen(float green) {
         this.green = green;
      }

      public void setBlue(float blue) {
         this.blue = blue;
      }
   }

   public static class FOVModifier extends EntityViewRenderEvent {
      private double fov;

      public FOVModifier(double fov) {
         this.fov = fov;
      }

      public double getFOV() {
         return fov;
      }

      public void setFOV(double fov) {
         this.fov = fov;
      }
   }

   public static class RenderFogEvent extends EntityViewRenderEvent {
      private final float farPlaneDistance;

      public RenderFogEvent(float farPlaneDistance) {
         this.farPlaneDistance = farPlaneDistance;
      }

      public float getFarPlaneDistance() {
         return farPlaneDistance;
      }
   }
}
