// Stand-in for Minecraft's IRenderCall: a GL task queued for the render thread.
package com.mojang.blaze3d.pipeline;

public interface IRenderCall {
   void execute();
}
