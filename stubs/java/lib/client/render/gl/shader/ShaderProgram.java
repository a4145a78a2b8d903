// Stand-in for the bundled lib's ShaderProgram: compiles a fragment shader from the mod's resources
// (assets/holyhelper/shaders/<name>) with a plain vertex shader, sets uniforms and draws a GUI quad.
package lib.client.render.gl.shader;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL20;

public class ShaderProgram {
   /** Passes position, texture coordinate 0 and color through the fixed-function matrices (GLSL 1.20). */
   private static final String VERTEX_SHADER = "#version 120\n"
         + "void main() {\n"
         + "    gl_TexCoord[0] = gl_MultiTexCoord0;\n"
         + "    gl_FrontColor = gl_Color;\n"
         + "    gl_Position = gl_ModelViewProjectionMatrix * gl_Vertex;\n"
         + "}\n";
   private static final String RESOURCE_DIR = "/assets/holyhelper/shaders/";

   private final int programId;
   private final Map<String, Integer> uniforms = new HashMap<>();

   public ShaderProgram(String fragmentShader) {
      String source = read(RESOURCE_DIR + fragmentShader);
      int vertex = compile(GL20.GL_VERTEX_SHADER, VERTEX_SHADER, "vertex");
      int fragment = compile(GL20.GL_FRAGMENT_SHADER, source, fragmentShader);
      programId = GL20.glCreateProgram();
      GL20.glAttachShader(programId, vertex);
      GL20.glAttachShader(programId, fragment);
      GL20.glLinkProgram(programId);
      GL20.glDeleteShader(vertex);
      GL20.glDeleteShader(fragment);
      if (GL20.glGetProgrami(programId, GL20.GL_LINK_STATUS) == GL11.GL_FALSE) {
         String log = GL20.glGetProgramInfoLog(programId);
         GL20.glDeleteProgram(programId);
         throw new IllegalStateException("Shader program " + fragmentShader + " failed to link: " + log);
      }
   }

   private static String read(String path) {
      try (InputStream stream = ShaderProgram.class.getResourceAsStream(path)) {
         if (stream == null) throw new IllegalStateException("Shader resource missing: " + path);
         return new String(stream.readAllBytes(), StandardCharsets.UTF_8);
      } catch (IOException exception) {
         throw new IllegalStateException("Shader resource unreadable: " + path, exception);
      }
   }

   private static int compile(int type, String source, String name) {
      int shader = GL20.glCreateShader(type);
      GL20.glShaderSource(shader, source);
      GL20.glCompileShader(shader);
      if (GL20.glGetShaderi(shader, GL20.GL_COMPILE_STATUS) == GL11.GL_FALSE) {
         String log = GL20.glGetShaderInfoLog(shader);
         GL20.glDeleteShader(shader);
         throw new IllegalStateException("Shader " + name + " failed to compile: " + log);
      }
      return shader;
   }

   public void load() {
      GL20.glUseProgram(programId);
   }

   public void unload() {
      GL20.glUseProgram(0);
   }

   private int location(String name) {
      return uniforms.computeIfAbsent(name, n -> GL20.glGetUniformLocation(programId, n));
   }

   /** Sets a float, vec2, vec3 or vec4 uniform of the loaded program (1 to 4 values). */
   public void setUniformf(String name, float... values) {
      int loc = location(name);
      switch (values.length) {
         case 1 -> GL20.glUniform1f(loc, values[0]);
         case 2 -> GL20.glUniform2f(loc, values[0], values[1]);
         case 3 -> GL20.glUniform3f(loc, values[0], values[1], values[2]);
         case 4 -> GL20.glUniform4f(loc, values[0], values[1], values[2], values[3]);
         default -> throw new IllegalArgumentException("1 to 4 values, got " + values.length);
      }
   }

   /** Sets an int, sampler or ivec2..4 uniform of the loaded program (1 to 4 values). */
   public void setUniformi(String name, int... values) {
      int loc = location(name);
      switch (values.length) {
         case 1 -> GL20.glUniform1i(loc, values[0]);
         case 2 -> GL20.glUniform2i(loc, values[0], values[1]);
         case 3 -> GL20.glUniform3i(loc, values[0], values[1], values[2]);
         case 4 -> GL20.glUniform4i(loc, values[0], values[1], values[2], values[3]);
         default -> throw new IllegalArgumentException("1 to 4 values, got " + values.length);
      }
   }

   /** A quad over the whole GUI; texture coordinates map the screen onto 0..1 with v = 1 at the top, as a framebuffer texture is stored. */
   public static void draw() {
      MainWindow window = Minecraft.func_71410_x().func_228018_at_();
      draw(0.0F, 0.0F, window.func_198107_o(), window.func_198087_p());
   }

   /** A quad at GUI coordinates; texture coordinates are the corners' places on the screen, as draw() gives them. */
   public static void draw(float x, float y, float width, float height) {
      MainWindow window = Minecraft.func_71410_x().func_228018_at_();
      float guiWidth = window.func_198107_o(), guiHeight = window.func_198087_p();
      float u0 = x / guiWidth, u1 = (x + width) / guiWidth;
      float v0 = 1.0F - y / guiHeight, v1 = 1.0F - (y + height) / guiHeight;
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glTexCoord2f(u0, v0);
      GL11.glVertex2f(x, y);
      GL11.glTexCoord2f(u0, v1);
      GL11.glVertex2f(x, y + height);
      GL11.glTexCoord2f(u1, v1);
      GL11.glVertex2f(x + width, y + height);
      GL11.glTexCoord2f(u1, v0);
      GL11.glVertex2f(x + width, y);
      GL11.glEnd();
   }
}
