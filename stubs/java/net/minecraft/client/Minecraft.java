// Stand-in for Minecraft's Minecraft: the one client object holding window, options, font, screen, player, world and renderers.
package net.minecraft.client;

import java.io.File;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IngameGui;
import net.minecraft.client.gui.fonts.FontResourceManager;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.util.Session;
import net.minecraft.util.math.RayTraceResult;

public class Minecraft implements java.util.concurrent.Executor {
   public static final boolean field_142025_a = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");
   private static Minecraft field_71432_P;
   public final File field_71412_D;
   private final Session field_71449_j;
   private final MainWindow field_195558_d;
   public GameSettings field_71474_y;
   public final FontRenderer field_71466_p;
   private final FontResourceManager field_211504_aD;
   public final KeyboardListener field_195559_v;
   public final IngameGui field_71456_v;
   private final SoundHandler field_147127_av;
   public ClientPlayerEntity field_71439_g;
   public ClientWorld field_71441_e;
   public PlayerController field_71442_b;
   public Screen field_71462_r;
   public RayTraceResult field_71476_x;
   public String field_71426_K = "0 fps";
   // Renderer parts: the host fills these in once it has built them.
   public GameRenderer field_71460_t;
   public WorldRenderer field_71438_f;
   public ParticleManager field_71452_i;
   private TextureManager field_71446_o;
   private EntityRendererManager field_175616_W;
   private ItemRenderer field_175621_X;
   private Framebuffer field_147124_at;
   private RenderTypeBuffers field_228006_P_;
   private ServerData field_71422_O;
   private float renderPartialTicks;
   private volatile boolean field_71425_J = true;
   private final java.util.Queue<Runnable> pendingTasks = new java.util.concurrent.ConcurrentLinkedQueue<>();

   /** Builds the client around a window the host made; this becomes the instance func_71410_x returns. */
   public Minecraft(MainWindow window, File gameDir, Session session) {
      field_71432_P = this;
      this.field_195558_d = window;
      this.field_71412_D = gameDir;
      this.field_71449_j = session;
      this.field_71474_y = new GameSettings(this, gameDir);
      this.field_211504_aD = new FontResourceManager();
      this.field_71466_p = new FontRenderer();
      this.field_195559_v = new KeyboardListener(this);
      this.field_147127_av = new SoundHandler();
      this.field_71456_v = new IngameGui(this);
   }

   public static Minecraft func_71410_x() {
      return field_71432_P;
   }

   public MainWindow func_228018_at_() {
      return field_195558_d;
   }

   public Session func_110432_I() {
      return field_71449_j;
   }

   /**
    * Opens a screen as Forge does: null without a world means the title screen; GuiOpenEvent may cancel
    * or replace it; the old screen is told it was removed; the new one is initialised at the scaled window size.
    */
   public void func_147108_a(Screen screen) {
      // A null screen is never replaced by a death screen here, whereas the game opens one in
      // place of null while the player is dead.
      if (screen == null && field_71441_e == null) {
         screen = new MainMenuScreen();
      }
      net.minecraftforge.client.event.GuiOpenEvent event = new net.minecraftforge.client.event.GuiOpenEvent(screen);
      if (net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(event)) {
         return;
      }
      screen = event.getGui();
      Screen old = field_71462_r;
      if (old != null && screen != old) {
         old.func_231164_f_();
      }
      field_71462_r = screen;
      if (screen != null) {
         KeyBinding.func_74506_a();
         screen.func_231158_b_(this, field_195558_d.func_198107_o(), field_195558_d.func_198087_p());
      } else {
         // Nothing resumes here because func_147687_e has an empty body, and the mouse is not
         // grabbed, as the game does when the last screen closes.
         field_147127_av.func_147687_e();
      }
      func_230150_b_();
   }

   /** Leaves the world: no world, player, controller or connection; then opens the given screen. */
   public void func_213254_o(Screen next) {
      field_71441_e = null;
      field_71439_g = null;
      field_71442_b = null;
      field_71476_x = null;
      func_147108_a(next);
   }

   /** Sets the window title, as vanilla does after a screen change. */
   public void func_230150_b_() {
      if (field_195558_d != null) {
         // Any world gives the third-party server suffix, whereas the game chooses singleplayer,
         // LAN, Realms or third-party from its connection and servers.
         field_195558_d.func_230148_b_("Minecraft* 1.16.5" + (field_71441_e == null ? "" : " - Multiplayer (3rd-party Server)"));
      }
   }

   public float func_184121_ak() {
      return renderPartialTicks;
   }

   /** Stand-in: the host sets the partial tick of the frame being drawn. */
   public void setRenderPartialTicks(float partialTicks) {
      this.renderPartialTicks = partialTicks;
   }

   public SoundHandler func_147118_V() {
      return field_147127_av;
   }

   /** The player's connection, as vanilla: null without a player. */
   public ClientPlayNetHandler func_147114_u() {
      return field_71439_g == null ? null : field_71439_g.field_71174_a;
   }

   public ServerData func_147104_D() {
      return field_71422_O;
   }

   public void func_71351_a(ServerData serverData) {
      this.field_71422_O = serverData;
   }

   public TextureManager func_110434_K() {
      return field_71446_o;
   }

   public EntityRendererManager func_175598_ae() {
      return field_175616_W;
   }

   public ItemRenderer func_175599_af() {
      return field_175621_X;
   }

   public Framebuffer func_147110_a() {
      return field_147124_at;
   }

   public RenderTypeBuffers func_228019_au_() {
      return field_228006_P_;
   }

   /** Stand-in: the host hands over the renderer parts it built (any may be null). */
   public void setRenderParts(TextureManager textures, EntityRendererManager renderManager, ItemRenderer itemRenderer,
                              Framebuffer framebuffer, RenderTypeBuffers renderTypeBuffers) {
      this.field_71446_o = textures;
      this.field_175616_W = renderManager;
      this.field_175621_X = itemRenderer;
      this.field_147124_at = framebuffer;
      this.field_228006_P_ = renderTypeBuffers;
   }

   /** Queues a task for the client thread; it runs when the host next calls func_213168_p (each tick). */
   @Override
   public void execute(Runnable task) {
      // Tasks are always queued, even on the client thread, where the game's executor runs a task
      // at once unless it is already running deferred tasks.
      pendingTasks.add(task);
   }

   /** Runs the queued tasks (the host calls this on its client thread every tick). */
   public void func_213168_p() {
      Runnable task;
      while ((task = pendingTasks.poll()) != null) {
         task.run();
      }
   }

   public void func_71400_g() {
      field_71425_J = false;
   }

   public boolean func_71387_A() {
      return field_71425_J;
   }
}
