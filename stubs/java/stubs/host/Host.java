// Host (not Minecraft code): the host's part of a run. It builds the stand-in Minecraft and its real GLFW window, finds
// and constructs the @Mod class as FML does, posts FMLClientSetupEvent on the mod bus, opens the title screen, then runs
// commands one a line (PLAN.md, "The start and the host run") and returns what each shows.
// In-process use: Host.shared() (one started host per JVM), then run("tick 3"), run("text")...
package stubs.host;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.stream.Stream;
import javax.imageio.ImageIO;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.client.MainWindow;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.entity.player.RemoteClientPlayerEntity;
import net.minecraft.client.gui.ChatLine;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.ChatScreen;
import net.minecraft.client.gui.screen.MainMenuScreen;
import net.minecraft.client.gui.screen.MultiplayerScreen;
import net.minecraft.client.gui.screen.OptionsScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.WorldSelectionScreen;
import net.minecraft.client.gui.screen.inventory.ChestScreen;
import net.minecraft.client.gui.screen.inventory.InventoryScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.multiplayer.PlayerController;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.client.network.play.ClientPlayNetHandler;
import net.minecraft.client.network.play.NetworkPlayerInfo;
import net.minecraft.client.particle.ParticleManager;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.client.renderer.RenderTypeBuffers;
import net.minecraft.client.renderer.WorldRenderer;
import net.minecraft.client.renderer.entity.EntityRendererManager;
import net.minecraft.client.renderer.entity.PlayerRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.settings.PointOfView;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.client.util.InputMappings;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.EnderCrystalEntity;
import net.minecraft.entity.item.EnderPearlEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.item.TNTEntity;
import net.minecraft.entity.monster.ZombieEntity;
import net.minecraft.entity.passive.PigEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.inventory.Inventory;
import net.minecraft.inventory.container.ChestContainer;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.MovementInput;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Session;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.EntityRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraft.util.math.vector.Vector4f;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.text.ChatType;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.DrawHighlightEvent;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.RenderNameplateEvent;
import net.minecraftforge.client.event.RenderPlayerEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWCharModsCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL30;
import org.lwjgl.system.MemoryUtil;

public final class Host {
   public static final int WIDTH = 854, HEIGHT = 480;
   /** Each frame is drawn right after its tick, so its partial tick is 0. */
   private static final float PARTIAL = 0.0F;
   /** The overlay elements in the order Forge's in-game GUI posts them; those the stand-in's enum lacks are skipped. */
   private static final String[] ELEMENTS = {"HELMET", "PORTAL", "HOTBAR", "CROSSHAIRS", "BOSSHEALTH", "FOOD", "CHAT", "PLAYER_LIST"};
   private static final int LOCAL_ID = 0;
   private static Host shared;
   private static boolean startedOne;

   static {
      // Warnings (a missing texture, a failed shader) show as they do in the game's log.
      Path config = Paths.get("stubs", "log4j2-host.xml");
      if (System.getProperty("log4j2.configurationFile") == null && System.getProperty("log4j.configurationFile") == null
            && Files.isRegularFile(config)) {
         System.setProperty("log4j2.configurationFile", config.toAbsolutePath().toString());
      }
   }

   private final StringBuilder out = new StringBuilder();
   private final List<Object> mods = new ArrayList<>();
   private MainWindow window;
   private Minecraft mc;
   private Framebuffer framebuffer;
   private Throwable modFailure;
   private Throwable lastError;
   private double mouseX, mouseY;
   private int windowId;
   private boolean running;
   private boolean jumping;
   private double groundY;
   /** The local player's fire as the server keeps it (the client shows the synced burning flag): ticks left. */
   private int burnTicks;
   /** The local player's arm swing as the game animates it: ticks into the swing (6 long), this tick's and the last. */
   private int swingTick;
   private boolean swinging;
   private float swingProgress, swingProgressBefore;
   /** The block the local player is hitting and how far it is broken (1 breaks it), as the game's PlayerController keeps them. */
   private BlockPos hitPos;
   private float hitProgress;
   /** The frames drawn since the FPS text was last written, and when that was. */
   private int frames;
   private long fpsSince = System.currentTimeMillis();

   /** The one started host of this JVM (the mod's handlers live on static buses, so it can be constructed only once). */
   public static synchronized Host shared() {
      if (shared == null) {
         Host host = new Host();
         host.start();
         shared = host;
      }
      return shared;
   }

   public Minecraft minecraft() {
      return mc;
   }

   /** The @Mod instances constructed. */
   public List<Object> mods() {
      return mods;
   }

   /** What stopped a mod from loading, constructing or setting up (the game would show its error screen), or null. */
   public Throwable modFailure() {
      return modFailure;
   }

   /** The last exception a command raised (printed as an error line), or null. */
   public Throwable lastError() {
      return lastError;
   }

   public boolean isRunning() {
      return running && mc.func_71387_A();
   }

   /** Opens the window, builds the client, loads the mods, posts client setup and opens the title screen. */
   public synchronized String start() {
      synchronized (Host.class) {
         if (startedOne) {
            throw new IllegalStateException("a host was already started in this JVM (the mod is constructed once): use Host.shared()");
         }
         startedOne = true;
      }
      out.setLength(0);
      Path gameDir = FMLPaths.GAMEDIR.get();
      try {
         Files.createDirectories(gameDir);
      } catch (IOException e) {
         throw new IllegalStateException("cannot create the game folder " + gameDir, e);
      }
      window = new MainWindow(WIDTH, HEIGHT, "Minecraft* 1.16.5");
      RenderSystem.initRenderThread();
      // The game's default GL state (RenderSystem.setupDefaultState): GUI quads at equal depth pass, faint alpha is cut.
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glShadeModel(GL11.GL_SMOOTH);
      GL11.glClearDepth(1.0D);
      GL11.glEnable(GL11.GL_DEPTH_TEST);
      GL11.glDepthFunc(GL11.GL_LEQUAL);
      GL11.glEnable(GL11.GL_ALPHA_TEST);
      GL11.glAlphaFunc(GL11.GL_GREATER, 0.1F);
      String name = System.getProperty("holyhelper.user", "Player");
      Session session = new Session(name, offlineId(name).toString().replace("-", ""), "0", "legacy");
      mc = new Minecraft(window, gameDir.toFile(), session);
      // As the game's constructor does once the window exists: the window's key and character callbacks.
      mc.field_195559_v.func_197968_a(window.func_198092_i());
      ItemRenderer itemRenderer = new ItemRenderer();
      RenderTypeBuffers buffers = new RenderTypeBuffers();
      framebuffer = new Framebuffer(window.func_198109_k(), window.func_198091_l(), true, Minecraft.field_142025_a);
      mc.setRenderParts(new TextureManager(), new EntityRendererManager(itemRenderer), itemRenderer, framebuffer, buffers);
      mc.field_71460_t = new GameRenderer(mc);
      mc.field_71438_f = new WorldRenderer(mc, buffers);
      mc.field_71452_i = new ParticleManager();
      running = true;
      loadMods();
      if (modFailure == null) {
         try {
            FMLJavaModLoadingContext.get().getModEventBus().post(new FMLClientSetupEvent());
         } catch (Throwable t) {
            fail("client setup failed", t);
         }
      }
      try {
         mc.func_147108_a(new MainMenuScreen());
      } catch (Throwable t) {
         error("opening the title screen", t);
      }
      reportScreen(null);
      return take();
   }

   private void loadMods() {
      ClassLoader loader = Thread.currentThread().getContextClassLoader();
      if (loader == null) {
         loader = Host.class.getClassLoader();
      }
      List<String> names;
      try {
         names = ModScanner.find(loader);
      } catch (IOException e) {
         fail("cannot scan the classpath for mods", e);
         return;
      }
      if (names.isEmpty()) {
         println("error: no @Mod class found (no META-INF/mods.toml on the classpath, or no class under it carries @Mod)");
      }
      for (String className : names) {
         Class<?> type;
         try {
            type = Class.forName(className, false, loader);
         } catch (Throwable t) {
            fail("mod class " + className + " failed to load", t);
            continue;
         }
         Mod mod = type.getAnnotation(Mod.class);
         if (mod == null) {
            continue;
         }
         try {
            Object instance = type.getDeclaredConstructor().newInstance();
            mods.add(instance);
            println("mod " + mod.value() + " (" + className + ") constructed");
         } catch (java.lang.reflect.InvocationTargetException e) {
            fail("mod " + mod.value() + " (" + className + ") failed to construct", e.getCause());
         } catch (Throwable t) {
            fail("mod " + mod.value() + " (" + className + ") failed to construct", t);
         }
      }
   }

   private void fail(String what, Throwable t) {
      if (modFailure == null) {
         modFailure = t;
      }
      println("error: " + what + ": " + t);
      t.printStackTrace();
   }

   /** Runs one command line and returns what it printed (empty for a blank line or a comment). */
   public synchronized String run(String line) {
      out.setLength(0);
      String trimmed = line.strip();
      if (trimmed.isEmpty() || trimmed.startsWith("#")) {
         return "";
      }
      Screen before = mc.field_71462_r;
      try {
         command(trimmed, line);
      } catch (BadCommand e) {
         println("error: " + e.getMessage());
      } catch (Throwable t) {
         error(trimmed, t);
      }
      if (mc.field_71462_r != before) {
         reportScreen(before);
      }
      return take();
   }

   /** Runs the lines of a script as stubs/run does: each command echoed with "> " before what it printed. */
   public String script(String lines) {
      StringBuilder text = new StringBuilder();
      for (String line : lines.split("\\R")) {
         if (!isRunning()) {
            break;
         }
         if (!line.isBlank() && !line.strip().startsWith("#")) {
            text.append("> ").append(line.strip()).append('\n').append(run(line));
         }
      }
      return text.toString();
   }

   private void error(String what, Throwable t) {
      lastError = t;
      println("error: " + what + ": " + t);
      t.printStackTrace();
   }

   private String take() {
      String text = out.toString();
      out.setLength(0);
      return text;
   }

   private void println(String text) {
      out.append(text).append('\n');
   }

   private void reportScreen(Screen before) {
      Screen now = mc.field_71462_r;
      if (now != before) {
         println("screen: " + (now == null ? "none" : now.getClass().getName() + " \"" + now.func_231171_q_().getString() + "\""));
      }
   }

   private static final class BadCommand extends RuntimeException {
      BadCommand(String message) {
         super(message);
      }
   }

   private static final class Token {
      final String text;
      final boolean quoted;

      Token(String text, boolean quoted) {
         this.text = text;
         this.quoted = quoted;
      }
   }

   private static List<Token> tokens(String line) {
      List<Token> tokens = new ArrayList<>();
      int i = 0;
      while (i < line.length()) {
         char c = line.charAt(i);
         if (Character.isWhitespace(c)) {
            i++;
         } else if (c == '"') {
            StringBuilder text = new StringBuilder();
            i++;
            while (i < line.length() && line.charAt(i) != '"') {
               if (line.charAt(i) == '\\' && i + 1 < line.length()) {
                  i++;
               }
               text.append(line.charAt(i++));
            }
            if (i >= line.length()) {
               throw new BadCommand("unclosed quote: " + line);
            }
            i++;
            tokens.add(new Token(text.toString(), true));
         } else {
            int start = i;
            while (i < line.length() && !Character.isWhitespace(line.charAt(i))) {
               i++;
            }
            tokens.add(new Token(line.substring(start, i), false));
         }
      }
      return tokens;
   }

   /** One command; `raw` is the line as given (type takes its text exactly as written after the first space). */
   private void command(String line, String raw) throws IOException {
      List<Token> t = tokens(line);
      String name = t.get(0).text.toLowerCase(Locale.ROOT);
      String rest = line.substring(t.get(0).text.length()).strip();
      List<String> a = new ArrayList<>();
      for (int i = 1; i < t.size(); i++) {
         a.add(t.get(i).text);
      }
      switch (name) {
         case "tick" -> {
            args(a, 0, 1, "tick [N]");
            int n = a.isEmpty() ? 1 : integer(a.get(0));
            if (n < 0) {
               throw new BadCommand("tick: N must not be negative");
            }
            for (int i = 0; i < n && isRunning(); i++) {
               tick();
               frame();
            }
         }
         case "key" -> {
            args(a, 1, 2, "key NAME|CODE [down|up]");
            int code = keyCode(a.get(0));
            String mode = a.size() > 1 ? a.get(1).toLowerCase(Locale.ROOT) : "";
            switch (mode) {
               case "" -> {
                  key(code, GLFW.GLFW_PRESS);
                  key(code, GLFW.GLFW_RELEASE);
               }
               case "down" -> key(code, GLFW.GLFW_PRESS);
               case "up" -> key(code, GLFW.GLFW_RELEASE);
               default -> throw new BadCommand("key: expected down or up, got " + a.get(1));
            }
         }
         case "type" -> {
            // The text after the one space that ends the command's name, kept as written (trailing spaces too).
            String text = raw.stripLeading().substring(t.get(0).text.length());
            text = text.isEmpty() ? text : text.substring(1);
            if (text.isEmpty()) {
               throw new BadCommand("usage: type TEXT");
            }
            type(text);
         }
         case "click" -> {
            args(a, 2, 4, "click X Y [right] [down|up]");
            List<String> extra = new ArrayList<>();
            for (String word : a.subList(2, a.size())) {
               extra.add(word.toLowerCase(Locale.ROOT));
            }
            int button = extra.remove("right") ? 1 : 0;
            String mode = extra.isEmpty() ? "" : extra.remove(0);
            if (!extra.isEmpty() || !mode.isEmpty() && !mode.equals("down") && !mode.equals("up")) {
               throw new BadCommand("usage: click X Y [right] [down|up]");
            }
            if (moveMouse(number(a.get(0)), number(a.get(1)))) {
               frame();
            }
            if (!mode.equals("up")) {
               button(button, GLFW.GLFW_PRESS);
            }
            if (!mode.equals("down")) {
               button(button, GLFW.GLFW_RELEASE);
            }
         }
         case "scroll" -> {
            args(a, 3, 3, "scroll X Y DELTA");
            scroll(number(a.get(0)), number(a.get(1)), number(a.get(2)));
         }
         case "drag" -> {
            args(a, 4, 4, "drag X1 Y1 X2 Y2");
            drag(number(a.get(0)), number(a.get(1)), number(a.get(2)), number(a.get(3)));
         }
         case "screen" -> {
            args(a, 0, 0, "screen");
            describeScreen();
         }
         case "text" -> {
            args(a, 0, 0, "text");
            for (FontRenderer.Drawn d : FontRenderer.drawn()) {
               println(d.toString());
            }
         }
         case "shot" -> {
            args(a, 1, 1, "shot FILE.png");
            shot(Paths.get(a.get(0)));
         }
         case "open" -> open(t);
         case "join" -> {
            args(a, 0, 1, "join [NAME]");
            join(a.isEmpty() ? mc.func_110432_I().func_111285_a() : a.get(0));
         }
         case "leave" -> {
            args(a, 0, 0, "leave");
            needWorld();
            mc.func_213254_o(null);
            jumping = false;
            burnTicks = 0;
            swinging = false;
            swingProgress = swingProgressBefore = 0.0F;
            println("left the world");
         }
         case "spawn" -> {
            args(a, 5, 6, "spawn TYPE ID X Y Z [NAME]");
            spawn(a.get(0).toLowerCase(Locale.ROOT), integer(a.get(1)), number(a.get(2)), number(a.get(3)), number(a.get(4)),
                  a.size() > 5 ? a.get(5) : null);
         }
         case "move" -> {
            if (a.size() != 3 && a.size() != 5) {
               throw new BadCommand("usage: move X Y Z [YAW PITCH]");
            }
            ClientPlayerEntity p = needWorld();
            p.func_70107_b(number(a.get(0)), number(a.get(1)), number(a.get(2)));
            if (a.size() == 5) {
               turn(p, (float) number(a.get(3)), (float) number(a.get(4)));
            }
            jumping = false;
            pick();
            println("player at " + position(p));
         }
         case "look" -> {
            args(a, 1, 1, "look ID");
            ClientPlayerEntity p = needWorld();
            Entity e = entity(a.get(0));
            Vector3d eye = p.func_174824_e(1.0F);
            Vector3d to = e.func_174813_aQ().func_189972_c();
            double dx = to.field_72450_a - eye.field_72450_a, dy = to.field_72448_b - eye.field_72448_b, dz = to.field_72449_c - eye.field_72449_c;
            float yaw = (float) (Math.toDegrees(Math.atan2(dz, dx)) - 90.0D);
            float pitch = (float) -Math.toDegrees(Math.atan2(dy, Math.sqrt(dx * dx + dz * dz)));
            turn(p, yaw, pitch);
            pick();
            println("player at " + position(p) + ", target " + target());
         }
         case "attack" -> {
            args(a, 1, 1, "attack ID");
            needWorld();
            attack(entity(a.get(0)));
         }
         case "kill" -> {
            args(a, 1, 1, "kill ID");
            needWorld();
            Entity e = entity(a.get(0));
            if (!(e instanceof LivingEntity)) {
               throw new BadCommand("kill: entity " + a.get(0) + " is not living: " + e);
            }
            LivingEntity living = (LivingEntity) e;
            if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(living))) {
               println("death of " + e + " cancelled");
            } else {
               living.func_70606_j(0.0F);
               println("killed " + e);
            }
         }
         case "jump" -> {
            args(a, 0, 0, "jump");
            ClientPlayerEntity p = needWorld();
            if (!p.func_233570_aj_()) {
               println("not on the ground");
            } else {
               groundY = p.func_226278_cu_();
               jumping = true;
               p.func_230245_c_(false);
               p.func_213317_d(new Vector3d(p.func_213322_ci().field_72450_a, 0.42D, p.func_213322_ci().field_72449_c));
               println("jumped");
            }
         }
         case "burn" -> {
            args(a, 0, 1, "burn [TICKS]");
            needWorld();
            int ticks = a.isEmpty() ? 100 : integer(a.get(0));
            if (ticks < 0) {
               throw new BadCommand("burn: TICKS must not be negative");
            }
            burnTicks = ticks;
            println(ticks == 0 ? "player not burning" : "player burning for " + ticks + " ticks");
         }
         case "hurt" -> {
            args(a, 1, 1, "hurt AMOUNT");
            ClientPlayerEntity p = needWorld();
            // What the server's health update and hurt status do on the client: less health, the hurt animation.
            p.func_70606_j(Math.max(0.0F, p.func_110143_aJ() - (float) number(a.get(0))));
            p.field_70737_aN = p.field_70738_aO = 10;
            println("player health " + p.func_110143_aJ());
         }
         case "rain" -> {
            args(a, 0, 1, "rain [LEVEL]");
            needWorld();
            if (!a.isEmpty()) {
               mc.field_71441_e.func_72894_k((float) Math.max(0.0D, Math.min(1.0D, number(a.get(0)))));
            }
            println("rain " + mc.field_71441_e.func_72867_j(PARTIAL));
         }
         case "block" -> {
            args(a, 4, 4, "block X Y Z ID");
            needWorld();
            BlockPos pos = new BlockPos(integer(a.get(0)), integer(a.get(1)), integer(a.get(2)));
            mc.field_71441_e.func_175656_a(pos, block(a.get(3)).func_176223_P());
            pick();
            println(mc.field_71441_e.func_180495_p(pos).func_177230_c() + " at " + pos + ", target " + target());
         }
         case "item" -> {
            if (a.size() != 3 && a.size() != 5) {
               throw new BadCommand("usage: item SLOT ID COUNT [DAMAGE MAXDAMAGE]");
            }
            ClientPlayerEntity p = needWorld();
            Item item = a.size() == 5 ? item(a.get(1), integer(a.get(4))) : item(a.get(1));
            ItemStack stack = new ItemStack(item, integer(a.get(2)));
            if (a.size() == 5) {
               stack.func_196085_b(integer(a.get(3)));
            }
            String slot = a.get(0).toUpperCase(Locale.ROOT);
            if (slot.matches("\\d+") && integer(slot) <= 40) {
               p.field_71071_by.func_70299_a(integer(slot), stack);
            } else {
               try {
                  p.func_184201_a(EquipmentSlotType.valueOf(slot), stack);
               } catch (IllegalArgumentException e) {
                  throw new BadCommand("item: SLOT is 0-40 or mainhand, offhand, head, chest, legs, feet, not " + a.get(0));
               }
            }
            println(a.get(0) + ": " + stack + (stack.func_77984_f() ? " damage " + stack.func_77952_i() + "/" + stack.func_77958_k() : ""));
         }
         case "slot" -> {
            needWorld();
            if (t.size() < 4 || !(mc.field_71462_r instanceof IHasContainer)) {
               throw new BadCommand("usage: slot N ITEM COUNT \"LORE\"... (with a container open)");
            }
            List<ItemStack> stacks = stacks(t, 2, "slot");
            List<Slot> slots = ((IHasContainer<?>) mc.field_71462_r).func_212873_a_().field_75151_b;
            int n = integer(a.get(0));
            if (stacks.size() != 1 || n < 0 || n >= slots.size()) {
               throw new BadCommand("slot: one stack into a slot from 0 to " + (slots.size() - 1));
            }
            // The server's set-slot packet: the stack is put into that slot of the open container.
            slots.get(n).func_75215_d(stacks.get(0));
         }
         case "sounds" -> {
            args(a, 0, 0, "sounds");
            for (ISound sound : mc.func_147118_V().takePlayed()) {
               println(sound.func_147650_b() + " " + sound.func_184365_d() + " volume " + sound.func_147653_e() + " pitch " + sound.func_147655_f());
            }
         }
         case "receive" -> {
            if (rest.isEmpty()) {
               throw new BadCommand("usage: receive TEXT");
            }
            needWorld();
            ClientChatReceivedEvent event = new ClientChatReceivedEvent(ChatType.CHAT, new StringTextComponent(rest), new UUID(0L, 0L));
            if (MinecraftForge.EVENT_BUS.post(event) || event.getMessage() == null) {
               println("chat line cancelled");
            } else {
               mc.field_71456_v.func_146158_b().func_146227_a(event.getMessage());
            }
         }
         case "chat" -> {
            args(a, 0, 0, "chat");
            List<ChatLine<ITextComponent>> lines = mc.field_71456_v.func_146158_b().lines();
            for (int i = lines.size() - 1; i >= 0; i--) {
               println(lines.get(i).func_238169_a_().getString());
            }
         }
         case "sent" -> {
            args(a, 0, 0, "sent");
            ClientPlayNetHandler connection = mc.func_147114_u();
            if (connection == null) {
               throw new BadCommand("sent: not in a world");
            }
            for (String message : connection.takeSent()) {
               println(message);
            }
            for (String click : mc.field_71442_b.takeClicks()) {
               println("click " + click);
            }
         }
         case "tab" -> {
            ClientPlayerEntity p = needWorld();
            p.field_71174_a.clearPlayers();
            for (String player : a) {
               UUID id = player.equals(p.func_146103_bH().getName()) ? p.func_110124_au() : offlineId(player);
               for (PlayerEntity other : mc.field_71441_e.func_217369_A()) {
                  if (other.func_146103_bH().getName().equals(player)) {
                     id = other.func_110124_au();
                  }
               }
               p.field_71174_a.putPlayer(new NetworkPlayerInfo(new GameProfile(id, player)));
            }
         }
         case "drop" -> {
            if (rest.isEmpty()) {
               throw new BadCommand("usage: drop FILE");
            }
            String file = rest.startsWith("\"") && rest.endsWith("\"") && rest.length() > 1 ? rest.substring(1, rest.length() - 1) : rest;
            if (mc.field_71462_r == null) {
               throw new BadCommand("drop: no screen is open");
            }
            mc.field_71462_r.func_230476_a_(List.of(Paths.get(file).toAbsolutePath()));
         }
         case "config" -> {
            args(a, 0, 0, "config");
            config();
         }
         case "quit" -> {
            args(a, 0, 0, "quit");
            mc.func_71400_g();
            running = false;
         }
         default -> throw new BadCommand("unknown command: " + t.get(0).text);
      }
   }

   private static void args(List<String> a, int min, int max, String usage) {
      if (a.size() < min || a.size() > max) {
         throw new BadCommand("usage: " + usage);
      }
   }

   private static int integer(String text) {
      try {
         return Integer.parseInt(text);
      } catch (NumberFormatException e) {
         throw new BadCommand("not a whole number: " + text);
      }
   }

   private static double number(String text) {
      try {
         double value = Double.parseDouble(text);
         if (Double.isNaN(value) || Double.isInfinite(value)) {
            throw new NumberFormatException();
         }
         return value;
      } catch (NumberFormatException e) {
         throw new BadCommand("not a number: " + text);
      }
   }

   private ClientPlayerEntity needWorld() {
      if (mc.field_71439_g == null || mc.field_71441_e == null) {
         throw new BadCommand("not in a world (join first)");
      }
      return mc.field_71439_g;
   }

   private Entity entity(String id) {
      needWorld();
      Entity e = mc.field_71441_e.func_73045_a(integer(id));
      if (e == null) {
         throw new BadCommand("no entity with id " + id);
      }
      return e;
   }

   private static UUID offlineId(String name) {
      return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
   }

   private static String position(Entity e) {
      return String.format(Locale.ROOT, "%.2f %.2f %.2f yaw %.1f pitch %.1f", e.func_226277_ct_(), e.func_226278_cu_(), e.func_226281_cx_(),
            e.field_70177_z, e.field_70125_A);
   }

   private static void turn(PlayerEntity p, float yaw, float pitch) {
      p.field_70177_z = yaw;
      p.field_70125_A = Math.max(-90.0F, Math.min(90.0F, pitch));
      p.field_70759_as = yaw;
      p.field_70761_aq = yaw;
   }

   // ---- the tick and the frame ----

   /** One client tick, in the game's order. */
   private void tick() {
      mc.func_213168_p();
      MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
      mc.field_71456_v.func_73831_a();
      if (mc.field_71441_e != null) {
         pick();
      }
      if (mc.field_71462_r != null) {
         mc.field_71462_r.func_231023_e_();
      }
      if (mc.field_71439_g != null && (mc.field_71462_r == null || mc.field_71462_r.field_230711_n_)) {
         processKeyBinds();
      }
      if (mc.field_71439_g != null && mc.field_71441_e != null) {
         // Here the hold needs only the attack key and no open screen; the game's call also
         // requires the mouse to be grabbed.
         hitBlock(mc.field_71462_r == null && mc.field_71474_y.field_74312_F.func_151470_d());
      }
      if (mc.field_71441_e != null) {
         tickWorld();
      }
      mc.field_71452_i.func_78868_a();
      MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
   }

   /** The vanilla key bindings' effects that a run needs: hotbar, inventory, chat, command, attack. */
   private void processKeyBinds() {
      var options = mc.field_71474_y;
      for (int i = 0; i < 9; i++) {
         if (options.field_151456_ac[i].func_151468_f()) {
            mc.field_71439_g.field_71071_by.field_70461_c = i;
         }
      }
      while (options.field_151445_Q.func_151468_f()) {
         mc.func_147108_a(new InventoryScreen(mc.field_71439_g));
      }
      while (options.field_74310_D.func_151468_f()) {
         mc.func_147108_a(new ChatScreen(""));
      }
      if (mc.field_71462_r == null && options.field_74323_J.func_151468_f()) {
         mc.func_147108_a(new ChatScreen("/"));
      }
      // No InputEvent.ClickInputEvent is posted, and a press at a block or at nothing swings no
      // arm; the game's clickMouse posts that event and then swings the main hand whatever was
      // hit.
      while (options.field_74312_F.func_151468_f()) {
         if (mc.field_71476_x instanceof EntityRayTraceResult) {
            attack(((EntityRayTraceResult) mc.field_71476_x).func_216348_a());
         } else {
            mc.field_71439_g.func_184821_cY();
         }
      }
      while (options.field_151457_aa.func_151468_f()) {
         options.func_243229_a(options.func_243230_g().func_243194_c());
      }
      while (options.field_74313_G.func_151468_f()) {
         // Using an item or block needs the server; the press is taken as the game takes it.
      }
   }

   /**
    * The game's sendClickBlockToController: while the attack button is held at a block the player hits it, its progress
    * growing each tick by the block's relative hardness; at 1 the block breaks (as the server answers: it turns to air).
    */
   private void hitBlock(boolean held) {
      PlayerController controller = mc.field_71442_b;
      BlockPos pos = held && mc.field_71476_x instanceof BlockRayTraceResult
            && mc.field_71476_x.func_216346_c() == net.minecraft.util.math.RayTraceResult.Type.BLOCK
            ? ((BlockRayTraceResult) mc.field_71476_x).func_216350_a() : null;
      BlockState state = pos == null ? null : mc.field_71441_e.func_180495_p(pos);
      if (state == null || state.func_196958_f()) {
         controller.setHittingBlock(false);
         hitPos = null;
         return;
      }
      ClientPlayerEntity p = mc.field_71439_g;
      swing(p);
      // The first tick at a block only starts the hit at 0, so even a block of relative hardness 1
      // or more breaks a tick later; the game's clickBlock breaks such a block on that first tick.
      if (!controller.func_181040_m() || !pos.equals(hitPos)) {
         controller.setHittingBlock(true);
         hitPos = pos;
         hitProgress = 0.0F;
         return;
      }
      hitProgress += state.func_185903_a(p, mc.field_71441_e, pos);
      if (hitProgress >= 1.0F) {
         mc.field_71441_e.func_175656_a(pos, Blocks.field_150350_a.func_176223_P());
         // The next block takes damage at once; the game's PlayerController waits 5 ticks after a
         // break before hitting again.
         controller.setHittingBlock(false);
         hitPos = null;
         println("broke " + state.func_177230_c() + " at " + pos);
      }
   }

   private void tickWorld() {
      ClientWorld world = mc.field_71441_e;
      world.tickTime();
      List<Entity> entities = new ArrayList<>();
      world.func_217416_b().forEach(entities::add);
      for (Entity e : entities) {
         if (e.field_70128_L) {
            continue;
         }
         if (e instanceof PlayerEntity) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, (PlayerEntity) e));
         }
         if (!(e instanceof LivingEntity) || !MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingUpdateEvent((LivingEntity) e))) {
            if (e == mc.field_71439_g) {
               localTick(mc.field_71439_g);
            }
            e.func_70071_h_();
            if (e == mc.field_71439_g && jumping) {
               fall(mc.field_71439_g);
            }
         }
         if (e instanceof PlayerEntity) {
            MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, (PlayerEntity) e));
         }
      }
      for (Entity e : entities) {
         if (e.field_70128_L && world.func_73045_a(e.func_145782_y()) == e) {
            world.func_73028_b(e.func_145782_y());
         }
      }
   }

   /** The local player's part of its tick: the arm swing, the movement keys read into its input (then InputUpdateEvent), its fire. */
   private void localTick(ClientPlayerEntity p) {
      swingProgressBefore = swingProgress;
      if (swinging && ++swingTick >= 6) {
         swingTick = 0;
         swinging = false;
      } else if (!swinging) {
         swingTick = 0;
      }
      swingProgress = swingTick / 6.0F;
      var options = mc.field_71474_y;
      MovementInput input = p.field_71158_b;
      input.field_187255_c = options.field_74351_w.func_151470_d();
      input.field_187256_d = options.field_74368_y.func_151470_d();
      input.field_187257_e = options.field_74370_x.func_151470_d();
      input.field_187258_f = options.field_74366_z.func_151470_d();
      input.field_192832_b = input.field_187255_c == input.field_187256_d ? 0.0F : input.field_187255_c ? 1.0F : -1.0F;
      input.field_78902_a = input.field_187257_e == input.field_187258_f ? 0.0F : input.field_187257_e ? 1.0F : -1.0F;
      input.field_78901_c = options.field_74314_A.func_151470_d();
      input.field_228350_h_ = options.field_228046_af_.func_151470_d();
      if (p.func_225608_bj_()) {
         input.field_192832_b *= 0.3F;
         input.field_78902_a *= 0.3F;
      }
      MinecraftForge.EVENT_BUS.post(new InputUpdateEvent(p, input));
      if (burnTicks > 0) {
         burnTicks--;
      }
   }

   /** A jump's flight: the game's gravity and drag, down to the height it started from. */
   private void fall(ClientPlayerEntity p) {
      Vector3d motion = p.func_213322_ci();
      double y = p.func_226278_cu_() + motion.field_72448_b;
      if (motion.field_72448_b < 0.0D) {
         p.field_70143_R -= (float) motion.field_72448_b;
      }
      if (y <= groundY) {
         p.func_70107_b(p.func_226277_ct_(), groundY, p.func_226281_cx_());
         p.func_213317_d(new Vector3d(motion.field_72450_a, 0.0D, motion.field_72449_c));
         p.func_230245_c_(true);
         p.field_70143_R = 0.0F;
         jumping = false;
      } else {
         p.func_70107_b(p.func_226277_ct_(), y, p.func_226281_cx_());
         p.func_213317_d(new Vector3d(motion.field_72450_a, (motion.field_72448_b - 0.08D) * 0.98D, motion.field_72449_c));
      }
   }

   /** What the crosshair points at, as the game finds it: blocks within 4.5, then entities within 3. */
   private void pick() {
      ClientPlayerEntity p = mc.field_71439_g;
      if (p == null || mc.field_71441_e == null) {
         mc.field_71476_x = null;
         return;
      }
      Vector3d eye = p.func_174824_e(1.0F);
      Vector3d look = p.func_70040_Z();
      Vector3d end = eye.func_178787_e(look.func_186678_a(4.5D));
      BlockRayTraceResult block = mc.field_71441_e.func_217299_a(new RayTraceContext(eye, end, RayTraceContext.BlockMode.OUTLINE,
            RayTraceContext.FluidMode.NONE, p));
      mc.field_71476_x = block;
      double best = Math.min(3.0D, block.func_216346_c() == net.minecraft.util.math.RayTraceResult.Type.MISS ? 3.0D
            : eye.func_72438_d(block.func_216347_e()));
      Vector3d reach = eye.func_178787_e(look.func_186678_a(best));
      for (Entity e : mc.field_71441_e.func_217416_b()) {
         // Every live entity but the player is a candidate, its box as is; the game skips
         // spectators and entities that cannot be collided with, and grows each box by the
         // entity's collision border size.
         if (e == p || e.field_70128_L) {
            continue;
         }
         AxisAlignedBB box = e.func_174813_aQ();
         var hit = box.func_216365_b(eye, reach);
         if (hit.isPresent() && eye.func_72438_d(hit.get()) <= best) {
            best = eye.func_72438_d(hit.get());
            mc.field_71476_x = new EntityRayTraceResult(e, hit.get());
         }
      }
   }

   private String target() {
      if (mc.field_71476_x instanceof EntityRayTraceResult) {
         return "entity " + ((EntityRayTraceResult) mc.field_71476_x).func_216348_a();
      }
      if (mc.field_71476_x instanceof BlockRayTraceResult && mc.field_71476_x.func_216346_c() != net.minecraft.util.math.RayTraceResult.Type.MISS) {
         return "block " + ((BlockRayTraceResult) mc.field_71476_x).func_216350_a();
      }
      return "nothing";
   }

   /** The player attacks: AttackEntityEvent (cancelling stops it), then the swing and its cooldown. */
   private void attack(Entity target) {
      ClientPlayerEntity p = needWorld();
      // A cancel here also skips the swing and the cooldown reset; in the game the event fires
      // inside the attack, so the cooldown still resets and clickMouse still swings the arm.
      if (MinecraftForge.EVENT_BUS.post(new AttackEntityEvent(p, target))) {
         println("attack on " + target + " cancelled");
         return;
      }
      p.func_184821_cY();
      swing(p);
      println("attacked " + target);
   }

   private void swing(LivingEntity entity) {
      entity.func_184609_a(Hand.MAIN_HAND);
      // The 3 is half of the fixed 6-tick swing; in the game both follow the swing length, which
      // Haste shortens and Mining Fatigue lengthens.
      if (entity == mc.field_71439_g && (!swinging || swingTick >= 3 || swingTick < 0)) {
         swingTick = -1;
         swinging = true;
      }
   }

   /** One frame, in the game's order; the strings drawn in it are what `text` shows. */
   private void frame() {
      RenderSystem.replayQueue();
      FontRenderer.clearDrawn();
      mc.setRenderPartialTicks(PARTIAL);
      MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.START));
      framebuffer.func_147610_a(true);
      GL11.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
      GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
      boolean inWorld = mc.field_71441_e != null && mc.field_71439_g != null;
      if (inWorld) {
         renderWorld();
      }
      GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glLoadIdentity();
      GL11.glOrtho(0.0D, window.func_198109_k() / window.func_198100_s(), window.func_198091_l() / window.func_198100_s(), 0.0D, 1000.0D, 3000.0D);
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
      GL11.glLoadIdentity();
      GL11.glTranslatef(0.0F, 0.0F, -2000.0F);
      Screen screen = mc.field_71462_r;
      if (inWorld && !mc.field_71474_y.field_74319_N && (screen == null || !screen.func_231177_au__())) {
         renderOverlay(new MatrixStack());
      }
      GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
      screen = mc.field_71462_r;
      if (screen != null) {
         MatrixStack ms = new MatrixStack();
         int x = (int) mouseX, y = (int) mouseY;
         if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen, ms, x, y, PARTIAL))) {
            screen.func_230430_a_(ms, x, y, PARTIAL);
         }
         MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, ms, x, y, PARTIAL));
      }
      MinecraftForge.EVENT_BUS.post(new TickEvent.RenderTickEvent(TickEvent.Phase.END));
      framebuffer.func_147609_e();
      framebuffer.func_147615_c(window.func_198109_k(), window.func_198091_l());
      window.func_198086_a(false);
      // The game's FPS count: the frames drawn in each second, written into the debug text in its form.
      frames++;
      long now = System.currentTimeMillis();
      if (now >= fpsSince + 1000L) {
         // Only the frame count varies; the game fills the rest from the frame limit, vsync,
         // graphics, clouds and biome blend options.
         mc.field_71426_K = frames + " fps T: inf fancy fancy-clouds B: 2";
         frames = 0;
         fpsSince = now;
      }
   }

   /**
    * The world pass as the game's GameRenderer/WorldRenderer run it (no terrain or models are drawn): the camera, the
    * projection with the FOV listeners set, the fog colour (the background) and fog, the entities with their player and
    * name tag events, the block outline, RenderWorldLastEvent, then the hand pass (hands and screen overlays).
    */
   private void renderWorld() {
      ClientPlayerEntity p = mc.field_71439_g;
      var options = mc.field_71474_y;
      PointOfView view = options.func_243230_g();
      pick();
      ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
      float yaw = view.func_243193_b() ? p.field_70177_z + 180.0F : p.field_70177_z;
      float pitch = view.func_243193_b() ? -p.field_70125_A : p.field_70125_A;
      Vector3d eye = p.func_174824_e(PARTIAL);
      // Third person: 4 blocks back from the eye along the camera's own look (no blocks to stop it here).
      camera.setup(view.func_243192_a() ? eye : eye.func_178787_e(look(yaw, pitch).func_186678_a(-4.0D)), yaw, pitch);
      mc.func_175598_ae().func_229088_a_(mc.field_71441_e, camera, mc.field_71476_x instanceof EntityRayTraceResult
            ? ((EntityRayTraceResult) mc.field_71476_x).func_216348_a() : null);
      GL11.glEnable(GL11.GL_DEPTH_TEST);
      GL11.glDepthFunc(GL11.GL_LEQUAL);
      float far = options.field_151451_c * 16.0F;
      EntityViewRenderEvent.FOVModifier fov = new EntityViewRenderEvent.FOVModifier(options.field_74334_X);
      MinecraftForge.EVENT_BUS.post(fov);
      Matrix4f projection = Matrix4f.func_195876_a(fov.getFOV(), (float) window.func_198109_k() / (float) window.func_198091_l(), 0.05F, far * 4.0F);
      mc.field_71460_t.func_228379_a_(projection);
      GL11.glLoadIdentity();
      MatrixStack ms = new MatrixStack();
      ms.func_227863_a_(Vector3f.field_229179_b_.func_229187_a_(camera.func_216777_e()));
      ms.func_227863_a_(Vector3f.field_229181_d_.func_229187_a_(camera.func_216778_f() + 180.0F));
      // FogRenderer: the fog colour listeners set clears the frame (no sky is drawn over it) and colours the fog.
      EntityViewRenderEvent.FogColors colors = new EntityViewRenderEvent.FogColors(0.0F, 0.0F, 0.0F);
      MinecraftForge.EVENT_BUS.post(colors);
      GL11.glClearColor(colors.getRed(), colors.getGreen(), colors.getBlue(), 1.0F);
      GL11.glClear(GL11.GL_COLOR_BUFFER_BIT | GL11.GL_DEPTH_BUFFER_BIT);
      GL11.glFogfv(GL11.GL_FOG_COLOR, new float[] {colors.getRed(), colors.getGreen(), colors.getBlue(), 1.0F});
      EntityViewRenderEvent.FogDensity density = new EntityViewRenderEvent.FogDensity(0.1F);
      if (MinecraftForge.EVENT_BUS.post(density)) {
         GL11.glFogf(GL11.GL_FOG_DENSITY, density.getDensity());
      } else {
         GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_LINEAR);
         GL11.glFogf(GL11.GL_FOG_START, far * 0.75F);
         GL11.glFogf(GL11.GL_FOG_END, far);
         MinecraftForge.EVENT_BUS.post(new EntityViewRenderEvent.RenderFogEvent(far));
      }
      Matrix4f clip = new Matrix4f(projection);
      clip.func_226595_a_(ms.func_227866_c_().func_227870_a_());
      Vector3d cam = camera.func_216785_c();
      List<Entity> entities = new ArrayList<>();
      mc.field_71441_e.func_217416_b().forEach(entities::add);
      for (Entity e : entities) {
         if (!e.field_70128_L && (e != p || !view.func_243192_a()) && inView(e, cam, clip)) {
            renderEntity(e, ms, cam);
         }
      }
      if (mc.field_71476_x instanceof BlockRayTraceResult && mc.field_71476_x.func_216346_c() != net.minecraft.util.math.RayTraceResult.Type.MISS
            && !options.field_74319_N && !MinecraftForge.EVENT_BUS.post(new DrawHighlightEvent.HighlightBlock())) {
         outline((BlockRayTraceResult) mc.field_71476_x, ms, cam);
      }
      // FogRenderer.resetFog, then Forge's render-last hook.
      GL11.glFogf(GL11.GL_FOG_DENSITY, 0.0F);
      GL11.glFogi(GL11.GL_FOG_MODE, GL11.GL_EXP2);
      MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(ms, PARTIAL));
      renderHand(p, view, camera, far);
   }

   /** The direction a camera at that yaw and pitch looks (the game's Vector3d.fromPitchYaw). */
   private static Vector3d look(float yaw, float pitch) {
      float y = -yaw * ((float) Math.PI / 180F), x = -pitch * ((float) Math.PI / 180F);
      return new Vector3d(Math.sin(y) * Math.cos(x), Math.sin(x), Math.cos(y) * Math.cos(x));
   }

   /** The game's entity culling: in range (64 blocks times the box's mean edge) and the box, grown by 0.5, in the frustum. */
   private static boolean inView(Entity e, Vector3d cam, Matrix4f clip) {
      AxisAlignedBB box = e.func_174813_aQ();
      double edge = ((box.field_72336_d - box.field_72340_a) + (box.field_72337_e - box.field_72338_b) + (box.field_72334_f - box.field_72339_c)) / 3.0D;
      // The range takes no further weight; the game multiplies it by one from the render distance
      // and entity distance options, so a player (mean edge 1.0) is culled from 64 blocks here but
      // from 96 in the game at 12 chunks and default scaling.
      double range = (Double.isNaN(edge) ? 1.0D : edge) * 64.0D;
      if (e.func_242282_l(PARTIAL).func_72436_e(cam) >= range * range) {
         return false;
      }
      // An empty or NaN box is used as is and no entity skips the test; the game's shouldRender
      // replaces such a box with one reaching 2 blocks out from the entity and draws entities that
      // ignore the frustum check regardless.
      box = box.func_186662_g(0.5D);
      int[] outside = new int[6];
      for (int i = 0; i < 8; i++) {
         Vector4f v = new Vector4f((float) ((i & 1) == 0 ? box.field_72340_a : box.field_72336_d) - (float) cam.field_72450_a,
               (float) ((i & 2) == 0 ? box.field_72338_b : box.field_72337_e) - (float) cam.field_72448_b,
               (float) ((i & 4) == 0 ? box.field_72339_c : box.field_72334_f) - (float) cam.field_72449_c, 1.0F);
         v.func_229372_a_(clip);
         float w = v.func_195915_d();
         float[] c = {v.func_195910_a(), v.func_195913_b(), v.func_195914_c()};
         for (int k = 0; k < 3; k++) {
            outside[k * 2] += c[k] < -w ? 1 : 0;
            outside[k * 2 + 1] += c[k] > w ? 1 : 0;
         }
      }
      for (int n : outside) {
         if (n == 8) {
            return false;
         }
      }
      return true;
   }

   /**
    * One entity as EntityRendererManager draws it: the frame's stack moved to the entity relative to the camera; a player
    * through its PlayerRenderer between RenderPlayerEvent.Pre and Post (a cancelled Pre skips it); then, as the renderer's
    * base render does, RenderNameplateEvent and the name tag of a player the camera is not. Other entities' models are
    * not drawn: they get their RenderNameplateEvent (their name tags show only when always shown, which nothing sets).
    */
   private void renderEntity(Entity e, MatrixStack ms, Vector3d cam) {
      Vector3d at = e.func_242282_l(PARTIAL);
      ms.func_227860_a_();
      ms.func_227861_a_(at.field_72450_a - cam.field_72450_a, at.field_72448_b - cam.field_72448_b, at.field_72449_c - cam.field_72449_c);
      // Every entity is lit at full brightness; the game passes the packed light at the entity's
      // position.
      int light = 0xF000F0;
      var buffers = mc.func_228019_au_().func_228487_b_();
      if (e instanceof AbstractClientPlayerEntity) {
         AbstractClientPlayerEntity player = (AbstractClientPlayerEntity) e;
         // Only the UUID picks the model; the game's skin type comes from the player's loaded skin
         // and falls back to this same UUID rule.
         PlayerRenderer renderer = mc.func_175598_ae().getSkinMap().get((player.func_110124_au().hashCode() & 1) == 1 ? "slim" : "default");
         if (!MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Pre(player, renderer, ms))) {
            renderer.func_225623_a_(player, player.field_70177_z, PARTIAL, ms, buffers, light);
            nameplate(e, ms, cam, e != mc.field_71439_g);
            MinecraftForge.EVENT_BUS.post(new RenderPlayerEvent.Post(player, renderer, ms));
         }
      } else {
         nameplate(e, ms, cam, false);
      }
      ms.func_227865_b_();
   }

   /** RenderNameplateEvent with the entity's display name; the tag (the game's renderName) where it is shown, within 64 blocks. */
   private void nameplate(Entity e, MatrixStack ms, Vector3d cam, boolean shown) {
      RenderNameplateEvent event = new RenderNameplateEvent(e, e.func_145748_c_());
      MinecraftForge.EVENT_BUS.post(event);
      boolean sneaking = e.func_225608_bj_();
      double distance = e.func_242282_l(PARTIAL).func_72436_e(cam);
      if (!shown || mc.field_71474_y.field_74319_N || e.func_98034_c(mc.field_71439_g) || distance >= (sneaking ? 32 * 32 : 64 * 64)) {
         return;
      }
      ms.func_227860_a_();
      ms.func_227861_a_(0.0D, e.func_213302_cg() + 0.5F, 0.0D);
      ms.func_227863_a_(mc.func_175598_ae().func_229098_b_());
      ms.func_227862_a_(-0.025F, -0.025F, 0.025F);
      Matrix4f matrix = ms.func_227866_c_().func_227870_a_();
      String text = event.getContent().getString();
      float x = (float) (-mc.field_71466_p.func_78256_a(text) / 2);
      var buffers = mc.func_228019_au_().func_228487_b_();
      mc.field_71466_p.func_228079_a_(text, x, 0.0F, 0x20FFFFFF, false, matrix, buffers, !sneaking, (int) (0.25F * 255.0F) << 24, 0xF000F0);
      if (!sneaking) {
         mc.field_71466_p.func_228079_a_(text, x, 0.0F, -1, false, matrix, buffers, false, 0, 0xF000F0);
      }
      ms.func_227865_b_();
   }

   /** The vanilla block outline: the block's shape in black lines at 40% (what a cancelled HighlightBlock hides). */
   private void outline(BlockRayTraceResult hit, MatrixStack ms, Vector3d cam) {
      var pos = hit.func_216350_a();
      // Only the shape's bounding box is outlined, so a stair or fence gets a plain cuboid, where
      // the game traces each edge of the block's shape.
      AxisAlignedBB box = mc.field_71441_e.func_180495_p(pos).func_196954_c(mc.field_71441_e, pos).func_197752_a()
            .func_186670_a(pos).func_72317_d(-cam.field_72450_a, -cam.field_72448_b, -cam.field_72449_c);
      float[] m = new float[16];
      java.nio.FloatBuffer buffer = java.nio.FloatBuffer.wrap(m);
      ms.func_227866_c_().func_227870_a_().func_195879_b(buffer);
      GL11.glPushMatrix();
      GL11.glMultMatrixf(m);
      GL11.glDisable(GL11.GL_TEXTURE_2D);
      GL11.glEnable(GL11.GL_BLEND);
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      GL11.glColor4f(0.0F, 0.0F, 0.0F, 0.4F);
      GL11.glBegin(GL11.GL_LINES);
      double[] xs = {box.field_72340_a, box.field_72336_d}, ys = {box.field_72338_b, box.field_72337_e}, zs = {box.field_72339_c, box.field_72334_f};
      for (int i = 0; i < 8; i++) {
         for (int bit = 1; bit < 8; bit <<= 1) {
            if ((i & bit) == 0) {
               int j = i | bit;
               GL11.glVertex3d(xs[i & 1], ys[(i >> 1) & 1], zs[(i >> 2) & 1]);
               GL11.glVertex3d(xs[j & 1], ys[(j >> 1) & 1], zs[(j >> 2) & 1]);
            }
         }
      }
      GL11.glEnd();
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      GL11.glDisable(GL11.GL_BLEND);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glPopMatrix();
   }

   /**
    * The game's hand pass: depth cleared, the hand projection (70 degrees), RenderHandEvent for the main then the off hand
    * on one stack in first person, then the screen overlays (the fire while burning, unless a listener cancels its
    * RenderBlockOverlayEvent FIRE). It ends as the game's render types leave GL: depth test off, LEQUAL, depth writes on.
    */
   private void renderHand(ClientPlayerEntity p, PointOfView view, ActiveRenderInfo camera, float far) {
      GL11.glClear(GL11.GL_DEPTH_BUFFER_BIT);
      mc.field_71460_t.func_228379_a_(Matrix4f.func_195876_a(70.0D, (float) window.func_198109_k() / (float) window.func_198091_l(), 0.05F, far * 4.0F));
      GL11.glLoadIdentity();
      if (view.func_243192_a()) {
         if (!mc.field_71474_y.field_74319_N) {
            MatrixStack ms = new MatrixStack();
            float swing = swingProgressBefore + (swingProgress - swingProgressBefore) * PARTIAL;
            Hand swingHand = p.field_184622_au == null ? Hand.MAIN_HAND : p.field_184622_au;
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.MAIN_HAND, ms, swingHand == Hand.MAIN_HAND ? swing : 0.0F, 0.0F));
            MinecraftForge.EVENT_BUS.post(new RenderHandEvent(Hand.OFF_HAND, ms, swingHand == Hand.OFF_HAND ? swing : 0.0F, 0.0F));
         }
         if (burnTicks > 0 && !MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(RenderBlockOverlayEvent.OverlayType.FIRE))) {
            fireOverlay();
         }
      }
      GL11.glDisable(GL11.GL_DEPTH_TEST);
      GL11.glDepthFunc(GL11.GL_LEQUAL);
      GL11.glDepthMask(true);
   }

   /** The game's fire overlay, as a plain orange band over the lower half of the view (the stand-in has no flame texture). */
   private static void fireOverlay() {
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
      GL11.glPushMatrix();
      GL11.glLoadIdentity();
      GL11.glDisable(GL11.GL_DEPTH_TEST);
      GL11.glDisable(GL11.GL_TEXTURE_2D);
      GL11.glEnable(GL11.GL_BLEND);
      GL11.glBlendFunc(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA);
      GL11.glColor4f(1.0F, 0.55F, 0.1F, 0.9F);
      GL11.glBegin(GL11.GL_QUADS);
      GL11.glVertex2f(-1.0F, -1.0F);
      GL11.glVertex2f(1.0F, -1.0F);
      GL11.glVertex2f(1.0F, 0.0F);
      GL11.glVertex2f(-1.0F, 0.0F);
      GL11.glEnd();
      GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
      GL11.glDisable(GL11.GL_BLEND);
      GL11.glEnable(GL11.GL_TEXTURE_2D);
      GL11.glPopMatrix();
      GL11.glMatrixMode(GL11.GL_PROJECTION);
      GL11.glPopMatrix();
      GL11.glMatrixMode(GL11.GL_MODELVIEW);
   }

   /** Forge's in-game overlay: Pre/Post ALL around each element's Pre/Post; the chat and the tab list are drawn. */
   private void renderOverlay(MatrixStack ms) {
      // Pre ALL comes with the depth test off, as the world pass leaves it; the elements draw with it on.
      if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(ms, RenderGameOverlayEvent.ElementType.ALL))) {
         return;
      }
      GL11.glEnable(GL11.GL_DEPTH_TEST);
      for (String name : ELEMENTS) {
         // The chat gets no Pre or Post of its own; Forge's in-game GUI posts
         // RenderGameOverlayEvent.Chat, which a listener can cancel or move, then the CHAT Post.
         if (name.equals("CHAT")) {
            mc.field_71456_v.func_238445_a_(ms, PARTIAL);
            continue;
         }
         RenderGameOverlayEvent.ElementType type;
         try {
            type = RenderGameOverlayEvent.ElementType.valueOf(name);
         } catch (IllegalArgumentException e) {
            continue;
         }
         // The held key alone shows the list; the game also needs a remote server, more than one
         // player, or a list objective.
         if (type == RenderGameOverlayEvent.ElementType.PLAYER_LIST && !mc.field_71474_y.field_74321_H.func_151470_d()) {
            continue;
         }
         // Between this Pre and its Post only the tab list draws anything; the game draws each
         // element there, such as the hotbar, crosshair and food.
         if (MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Pre(ms, type))) {
            continue;
         }
         if (type == RenderGameOverlayEvent.ElementType.PLAYER_LIST) {
            drawPlayerList(ms);
         }
         MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(ms, type));
      }
      MinecraftForge.EVENT_BUS.post(new RenderGameOverlayEvent.Post(ms, RenderGameOverlayEvent.ElementType.ALL));
   }

   /** The tab list: each player's display name (or name), sorted by name, centred at the top. */
   private void drawPlayerList(MatrixStack ms) {
      List<NetworkPlayerInfo> players = new ArrayList<>(mc.field_71439_g.field_71174_a.func_175106_d());
      // Only the name orders the list; the game's tab list first puts spectators last and groups
      // players by team.
      players.sort(Comparator.comparing(info -> info.func_178845_a().getName(), String.CASE_INSENSITIVE_ORDER));
      FontRenderer font = mc.field_71466_p;
      int y = 10;
      for (NetworkPlayerInfo info : players) {
         ITextComponent name = info.func_178854_k() != null ? info.func_178854_k() : new StringTextComponent(info.func_178845_a().getName());
         font.func_243246_a(ms, name, (float) (window.func_198107_o() / 2 - font.func_238414_a_(name) / 2), (float) y, -1);
         y += 9;
      }
   }

   // ---- input ----

   private static int keyCode(String name) {
      try {
         return Integer.parseInt(name);
      } catch (NumberFormatException ignored) {
      }
      try {
         Field f = GLFW.class.getField("GLFW_KEY_" + name.toUpperCase(Locale.ROOT));
         return f.getInt(null);
      } catch (ReflectiveOperationException e) {
         throw new BadCommand("unknown key: " + name + " (a GLFW code or a GLFW_KEY_ name such as RIGHT_SHIFT, ESCAPE, A)");
      }
   }

   private static int modifiers() {
      int mods = 0;
      if (Screen.func_231173_s_()) {
         mods |= GLFW.GLFW_MOD_SHIFT;
      }
      if (Screen.func_231172_r_()) {
         mods |= GLFW.GLFW_MOD_CONTROL;
      }
      if (Screen.func_231174_t_()) {
         mods |= GLFW.GLFW_MOD_ALT;
      }
      return mods;
   }

   /**
    * A key event as GLFW delivers it: the key's held state changes, then the window's current key callback runs (the
    * game's keyboard listener, or whatever the mod put in front of it).
    */
   private void key(int code, int action) {
      InputMappings.setHeld(code, action != GLFW.GLFW_RELEASE);
      long handle = window.func_198092_i();
      GLFWKeyCallback callback = GLFW.glfwSetKeyCallback(handle, null);
      GLFW.glfwSetKeyCallback(handle, callback);
      if (callback != null) {
         callback.invoke(handle, code, 0, action, modifiers());
      }
   }

   /** Each code point as GLFW delivers typed text: to the window's current character callback (it decides where it goes). */
   private void type(String text) {
      long handle = window.func_198092_i();
      int mods = modifiers();
      text.codePoints().forEach(cp -> {
         GLFWCharModsCallback callback = GLFW.glfwSetCharModsCallback(handle, null);
         GLFW.glfwSetCharModsCallback(handle, callback);
         if (callback != null) {
            callback.invoke(handle, cp, mods);
         }
      });
   }

   /** The cursor moves (GUI coordinates); the open screen hears of it. With no screen the game holds the cursor still. True if it moved. */
   private boolean moveMouse(double x, double y) {
      if (x == mouseX && y == mouseY) {
         return false;
      }
      mouseX = x;
      mouseY = y;
      if (mc.field_71462_r != null) {
         mc.field_71462_r.func_212927_b_(x, y);
      }
      return true;
   }

   /** A mouse button event as the game's mouse helper handles it, with Forge's GUI and input events. */
   private void button(int button, int action) {
      // No InputEvent.RawMouseEvent comes first and the cursor is never grabbed; in the game a
      // cancelled RawMouseEvent drops the click, and a press with no screen grabs the cursor.
      Screen screen = mc.field_71462_r;
      boolean handled = false;
      if (screen != null) {
         if (action == GLFW.GLFW_PRESS) {
            handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseClickedEvent.Pre(screen, mouseX, mouseY, button));
            if (!handled) {
               handled = screen.func_231044_a_(mouseX, mouseY, button);
            }
            if (!handled) {
               handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseClickedEvent.Post(screen, mouseX, mouseY, button));
            }
         } else {
            handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseReleasedEvent.Pre(screen, mouseX, mouseY, button));
            if (!handled) {
               handled = screen.func_231048_c_(mouseX, mouseY, button);
            }
            if (!handled) {
               handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseReleasedEvent.Post(screen, mouseX, mouseY, button));
            }
         }
      }
      if (!handled && (screen == null || screen.field_230711_n_)) {
         InputMappings.Input input = InputMappings.Type.MOUSE.func_197944_a(button);
         KeyBinding.func_197981_a(input, action == GLFW.GLFW_PRESS);
         if (action == GLFW.GLFW_PRESS) {
            KeyBinding.func_197980_a(input);
         }
      }
      MinecraftForge.EVENT_BUS.post(new InputEvent.MouseInputEvent(button, action));
   }

   private void scroll(double x, double y, double delta) {
      moveMouse(x, y);
      Screen screen = mc.field_71462_r;
      if (screen != null) {
         if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseScrollEvent.Pre(screen, mouseX, mouseY, delta))
               && !screen.func_231043_a_(mouseX, mouseY, delta)) {
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseScrollEvent.Post(screen, mouseX, mouseY, delta));
         }
      } else if (mc.field_71439_g != null && delta != 0.0D) {
         // DELTA is used as given: 0.5 still moves the slot one place by its sign. The game scales
         // the wheel by the scroll sensitivity option and, with no screen, changes the slot only
         // by whole accumulated steps, so 0.5 alone would not move it.
         if (!MinecraftForge.EVENT_BUS.post(new InputEvent.MouseScrollEvent(delta))) {
            var inventory = mc.field_71439_g.field_71071_by;
            inventory.field_70461_c = Math.floorMod(inventory.field_70461_c - (int) Math.signum(delta), 9);
         }
      }
   }

   /**
    * Press at the start, move there in steps (drag events while a screen is open), release at the end; a frame is drawn
    * after each step, as the game draws one between mouse moves.
    */
   private void drag(double x1, double y1, double x2, double y2) {
      moveMouse(x1, y1);
      button(0, GLFW.GLFW_PRESS);
      int steps = 4;
      for (int i = 1; i <= steps; i++) {
         double x = x1 + (x2 - x1) * i / steps, y = y1 + (y2 - y1) * i / steps;
         double dx = x - mouseX, dy = y - mouseY;
         Screen screen = mc.field_71462_r;
         moveMouse(x, y);
         if (screen != null && screen == mc.field_71462_r
               && !MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseDragEvent.Pre(screen, x, y, 0, dx, dy))
               && !screen.func_231045_a_(x, y, 0, dx, dy)) {
            MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseDragEvent.Post(screen, x, y, 0, dx, dy));
         }
         frame();
      }
      button(0, GLFW.GLFW_RELEASE);
   }

   // ---- screens, world, output ----

   private void open(List<Token> t) {
      if (t.size() < 2) {
         throw new BadCommand("usage: open title|multiplayer|worlds|options|chat|inventory|container \"TITLE\" ITEM COUNT \"LORE\"...");
      }
      String what = t.get(1).text.toLowerCase(Locale.ROOT);
      if (!what.equals("container") && t.size() > 2) {
         throw new BadCommand("open " + what + ": takes no more arguments");
      }
      Screen parent = mc.field_71462_r != null ? mc.field_71462_r : new MainMenuScreen();
      switch (what) {
         case "title" -> mc.func_147108_a(new MainMenuScreen());
         case "multiplayer" -> mc.func_147108_a(new MultiplayerScreen(parent));
         case "worlds" -> mc.func_147108_a(new WorldSelectionScreen(parent));
         case "options" -> mc.func_147108_a(new OptionsScreen(parent, mc.field_71474_y));
         case "chat" -> mc.func_147108_a(new ChatScreen(""));
         case "inventory" -> mc.func_147108_a(new InventoryScreen(needWorld()));
         case "container" -> openContainer(t);
         default -> throw new BadCommand("open: unknown screen " + t.get(1).text);
      }
   }

   /** open container "TITLE" ITEM COUNT "LORE"... : a chest window (rows of 9) holding the stacks in order. */
   private void openContainer(List<Token> t) {
      ClientPlayerEntity p = needWorld();
      if (t.size() < 3) {
         throw new BadCommand("usage: open container \"TITLE\" ITEM COUNT \"LORE\"...");
      }
      String title = t.get(2).text;
      List<ItemStack> stacks = stacks(t, 3, "open container");
      if (stacks.size() > 54) {
         throw new BadCommand("open container: at most 54 stacks (6 rows)");
      }
      int rows = Math.max(1, (stacks.size() + 8) / 9);
      Inventory chest = new Inventory(rows * 9);
      for (int s = 0; s < stacks.size(); s++) {
         chest.func_70299_a(s, stacks.get(s));
      }
      ChestContainer container = new ChestContainer(++windowId, p.field_71071_by, chest, rows);
      p.field_71070_bA = container;
      mc.func_147108_a(new ChestScreen(container, p.field_71071_by, new StringTextComponent(title)));
   }

   /** The stacks written as ITEM COUNT "LORE"... from token `from` on. */
   private static List<ItemStack> stacks(List<Token> t, int from, String command) {
      List<ItemStack> stacks = new ArrayList<>();
      int i = from;
      while (i < t.size()) {
         if (t.get(i).quoted || i + 1 >= t.size() || t.get(i + 1).quoted) {
            throw new BadCommand(command + ": expected ITEM COUNT at \"" + t.get(i).text + "\"");
         }
         Item item = item(t.get(i).text);
         int count = integer(t.get(i + 1).text);
         i += 2;
         List<ITextComponent> lore = new ArrayList<>();
         while (i < t.size() && t.get(i).quoted) {
            lore.add(new StringTextComponent(t.get(i++).text));
         }
         ItemStack stack = new ItemStack(item, count);
         if (!lore.isEmpty()) {
            stack.setLore(lore);
         }
         stacks.add(stack.func_190926_b() ? ItemStack.field_190927_a : stack);
      }
      return stacks;
   }

   /** The item of that name (minecraft: when no namespace); a name the registry lacks becomes a new item kind. */
   private static Item item(String name) {
      return item(name, -1);
   }

   /** As item(name); a new kind gets that durability (the stand-in knows no item's), a known one must have it. */
   private static Item item(String name, int maxDamage) {
      ResourceLocation id = id(name);
      Item item = Registry.field_212630_s.func_82594_a(id);
      if (!Registry.field_212630_s.func_177774_c(item).equals(id)) {
         Item.Properties properties = maxDamage > 0 ? new Item.Properties().func_200918_c(maxDamage) : new Item.Properties();
         item = Registry.func_218322_a(Registry.field_212630_s, id, new Item(properties));
      } else if (maxDamage >= 0 && item.func_77612_l() != maxDamage) {
         throw new BadCommand("item " + id + " has durability " + item.func_77612_l() + ", not " + maxDamage);
      }
      return item;
   }

   /** A registry id as the game reads one typed: minecraft: when no namespace is given. */
   private static ResourceLocation id(String name) {
      return new ResourceLocation(name.contains(":") ? name : "minecraft:" + name);
   }

   /** The block of that name; a name the registry lacks becomes a new full block kind as hard as stone (1.5). */
   private static Block block(String name) {
      ResourceLocation id = id(name);
      Block block = Registry.field_212618_g.func_82594_a(id);
      return Registry.field_212618_g.func_177774_c(block).equals(id) ? block : new Block(id.func_110623_a(), false, true, 1.5F);
   }

   private void join(String name) {
      if (mc.field_71441_e != null) {
         throw new BadCommand("join: already in a world (leave first)");
      }
      GameProfile profile = new GameProfile(name.equals(mc.func_110432_I().func_111285_a()) ? mc.func_110432_I().func_148256_e().getId()
            : offlineId(name), name);
      ClientPlayNetHandler connection = new ClientPlayNetHandler(profile);
      ClientWorld world = new ClientWorld(World.field_234918_g_);
      ClientPlayerEntity player = new ClientPlayerEntity(mc, world, connection);
      mc.func_71351_a(new ServerData("Minecraft Server", "localhost", false));
      mc.field_71441_e = world;
      mc.field_71439_g = player;
      mc.field_71442_b = new PlayerController(mc);
      world.func_217411_a(LOCAL_ID, player);
      player.func_70012_b(0.5D, 64.0D, 0.5D, 0.0F, 0.0F);
      player.func_230245_c_(true);
      connection.putPlayer(new NetworkPlayerInfo(profile));
      jumping = false;
      burnTicks = 0;
      swinging = false;
      swingProgress = swingProgressBefore = 0.0F;
      mc.func_147108_a(null);
      pick();
      println("joined as " + name + " (entity " + LOCAL_ID + ") at " + position(player));
   }

   private void spawn(String type, int id, double x, double y, double z, String name) {
      ClientWorld world = mc.field_71441_e;
      needWorld();
      if (id == LOCAL_ID) {
         throw new BadCommand("spawn: id " + LOCAL_ID + " is the local player");
      }
      Entity e;
      switch (type) {
         case "player" -> {
            String player = name == null ? "Player" + id : name;
            e = new RemoteClientPlayerEntity(world, new GameProfile(offlineId(player), player));
         }
         case "item" -> e = new ItemEntity(world, x, y, z, new ItemStack(item(name == null ? "stone" : name)));
         case "tnt" -> e = new TNTEntity(world, x, y, z);
         case "end_crystal", "crystal" -> e = new EnderCrystalEntity(world, x, y, z);
         case "ender_pearl", "pearl" -> e = new EnderPearlEntity(world, x, y, z);
         case "pig" -> e = new PigEntity(world);
         case "zombie" -> e = new ZombieEntity(world);
         default -> throw new BadCommand("spawn: unknown type " + type + " (player, item, tnt, end_crystal, ender_pearl, pig, zombie)");
      }
      e.func_70012_b(x, y, z, 0.0F, 0.0F);
      if (name != null && !(e instanceof PlayerEntity) && !(e instanceof ItemEntity)) {
         e.func_200203_b(new StringTextComponent(name));
      }
      world.func_217411_a(id, e);
      println("spawned " + e);
   }

   private void describeScreen() {
      Screen screen = mc.field_71462_r;
      if (screen == null) {
         println("no screen");
         return;
      }
      println(screen.getClass().getName() + " \"" + screen.func_231171_q_().getString() + "\" " + screen.field_230708_k_ + "x" + screen.field_230709_l_);
      List<Object> shown = new ArrayList<>();
      try {
         Field buttons = Screen.class.getDeclaredField("field_230710_m_");
         buttons.setAccessible(true);
         shown.addAll((List<?>) buttons.get(screen));
      } catch (ReflectiveOperationException e) {
         throw new IllegalStateException(e);
      }
      for (IGuiEventListener child : screen.func_231039_at__()) {
         if (!shown.contains(child)) {
            shown.add(child);
         }
      }
      for (Object o : shown) {
         if (o instanceof Widget) {
            Widget w = (Widget) o;
            String text = w instanceof TextFieldWidget ? ((TextFieldWidget) w).func_146179_b() : w.func_230458_i_().getString();
            println("  " + o.getClass().getName() + " \"" + text + "\" " + w.field_230690_l_ + " " + w.field_230691_m_ + " "
                  + w.func_230998_h_() + " " + w.func_238483_d_() + (w.field_230693_o_ ? " active" : " inactive")
                  + (w.field_230694_p_ ? "" : " hidden"));
         } else {
            println("  " + o.getClass().getName());
         }
      }
      if (screen instanceof IHasContainer) {
         List<Slot> slots = ((IHasContainer<?>) screen).func_212873_a_().field_75151_b;
         for (int i = 0; i < slots.size(); i++) {
            ItemStack stack = slots.get(i).func_75211_c();
            if (!stack.func_190926_b()) {
               println("  slot " + i + ": " + stack + " \"" + stack.func_200301_q().getString() + "\"");
            }
         }
      }
   }

   /** The last frame as the game's screenshot takes it: the main framebuffer's pixels, bottom row last. */
   private void shot(Path file) throws IOException {
      int w = framebuffer.field_147621_c, h = framebuffer.field_147618_d;
      ByteBuffer pixels = MemoryUtil.memAlloc(w * h * 4);
      try {
         GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, framebuffer.field_147616_f);
         GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
         GL11.glReadPixels(0, 0, w, h, GL11.GL_RGBA, GL11.GL_UNSIGNED_BYTE, pixels);
         GL30.glBindFramebuffer(GL30.GL_READ_FRAMEBUFFER, 0);
         BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
         for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
               int i = (x + (h - 1 - y) * w) * 4;
               image.setRGB(x, y, (pixels.get(i) & 0xFF) << 16 | (pixels.get(i + 1) & 0xFF) << 8 | (pixels.get(i + 2) & 0xFF));
            }
         }
         Path parent = file.toAbsolutePath().getParent();
         if (parent != null) {
            Files.createDirectories(parent);
         }
         ImageIO.write(image, "png", file.toFile());
      } finally {
         MemoryUtil.memFree(pixels);
      }
      println("shot " + file + " " + w + "x" + h);
   }

   private void config() throws IOException {
      Path dir = FMLPaths.CONFIGDIR.get();
      if (!Files.isDirectory(dir)) {
         println("no config folder (" + dir + ")");
         return;
      }
      List<Path> files;
      try (Stream<Path> walk = Files.walk(dir)) {
         files = walk.filter(Files::isRegularFile).sorted().toList();
      }
      if (files.isEmpty()) {
         println("no config file in " + dir);
      }
      for (Path f : files) {
         String text;
         try {
            text = Files.readString(f, StandardCharsets.UTF_8);
         } catch (java.nio.charset.CharacterCodingException e) {
            continue; // not a text file (an imported picture)
         }
         println("== " + dir.relativize(f));
         out.append(text);
         if (!text.endsWith("\n")) {
            out.append('\n');
         }
      }
   }

   public synchronized void close() {
      if (window != null) {
         window.close();
         window = null;
      }
   }

   /** stubs/run: commands from the file given, else from standard input; each echoed with "> " before its output. */
   public static void main(String[] args) throws IOException {
      Host host = new Host();
      System.out.print(host.start());
      System.out.flush();
      Reader source = args.length > 0 ? Files.newBufferedReader(Paths.get(args[0]), StandardCharsets.UTF_8)
            : new InputStreamReader(System.in, StandardCharsets.UTF_8);
      try (BufferedReader in = new BufferedReader(source)) {
         String line;
         while (host.isRunning() && (line = in.readLine()) != null) {
            if (!line.isBlank() && !line.strip().startsWith("#")) {
               System.out.println("> " + line.strip());
               System.out.print(host.run(line));
               System.out.flush();
            }
         }
      }
      host.close();
      System.exit(host.modFailure() == null ? 0 : 1);
   }
}
