/*
 * Keeps a list of timestamped trail points and draws each one as a pair of textured, spinning,
 * fading squares every time the last world render event fires. Points are added from the
 * living-update handler only for client player entities, only while a field on the player is
 * nonzero, and only on every jumpInterval-th such update. Each new point is built from the current
 * coordinates and the previously recorded ones, which are then replaced. The render handler ages
 * each point in wall-clock milliseconds, removes those older than lifeTime, and picks a fixed or
 * hue-cycling color by list index. holyhelperConfigure rescales external settings into these
 * fields, and onDisable empties the list and the counter.
 */
package app.render.trail;

import app.feature.FeatureManager;
import app.feature.Module;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Quaternion;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.math.vector.Vector3f;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

import org.lwjgl.opengl.GL11;

public class TrailModule extends Module {
    // Список всех созданных следов (TrailPoint)
    private List<TrailPoint> trailPoints = new ArrayList<>();

    // Текстура круга
    public ResourceLocation skins = new ResourceLocation("examplemod","skins/glow.png");

    // Настройки внешнего вида
    public Color circleColor = new Color(0, 0, 255, 128);
    /**
     * Milliseconds a point stays drawn; the expression evaluates to 600, and holyhelperConfigure
     * replaces it with a value of at least 100.
     */
    public int lifeTime = 1200 / 2 / 1;
    /**
     * Spin rate; evaluates to 260, and the spin angle is age / 2000 * this, so a point that is
     * 1000 ms old gets 130.
     */
    public float speedRotation = 110 * 2 + 40;
    public float circleSize = 1.4F;
    private boolean rainbow;
    private int rainbowSpeed = 5;
    /**
     * Only every jumpInterval-th qualifying update adds a point; holyhelperConfigure keeps it at
     * least 1 so the modulo never divides by zero.
     */
    private int jumpInterval = 2;
    /**
     * Counts qualifying updates; it is zeroed on disable, so with an interval of 2 the first point
     * after enabling comes on the second update.
     */
    private int jumpCounter;
    /**
     * Previous recorded coordinates, starting at the origin, so the first point is computed
     * against (0, 0, 0).
     */
    private Vector3d lastPosition = new Vector3d(0, 0, 0);

    public TrailModule() {
        super("Trails", 0, "Хвостик, который преследует вас", Category.Visuals,"v");
    }

    /**
     * Converts external settings. The color keeps only its low 24 bits, so the single-int Color
     * constructor makes it opaque. Width 22 maps to the default 1.4 and width 11 to 0.7, with a
     * floor of 0.15. Lifetime ticks times 50 gives milliseconds, so 20 ticks become 1000, with a
     * floor of 100. Speed and interval have a floor of 1.
     */
    public void holyhelperConfigure(int trailColor, boolean rainbow, int colorSpeed, int trailWidth, int lifetimeTicks,
                                    int pointInterval) {
        this.circleColor = new Color(trailColor & 0xffffff);
        this.rainbow = rainbow;
        this.rainbowSpeed = Math.max(1, colorSpeed);
        this.circleSize = Math.max(0.15F, 1.4F * trailWidth / 22.0F);
        this.lifeTime = Math.max(100, lifetimeTicks * 50);
        this.jumpInterval = Math.max(1, pointInterval);
    }

    @Override
    public void onDisable() {
        // Dropping the points and the counter makes a re-enabled module start with an empty trail
        // and a fresh interval count.
        trailPoints.clear();
        jumpCounter = 0;
        super.onDisable();
    }

    @SubscribeEvent
    public void onJump(LivingEvent.LivingUpdateEvent e) {
        // Only client player entities record points; updates from other living entities are
        // ignored.
        if (e.getEntityLiving() instanceof ClientPlayerEntity) {
            ClientPlayerEntity player = (ClientPlayerEntity) e.getEntityLiving();

            // The && short-circuits, so the counter advances only while the field is nonzero; with
            // jumpInterval 2, the second, fourth and later even-numbered such updates add a point.
            if (player.field_71158_b.field_192832_b != 0F && ++jumpCounter % jumpInterval == 0) {

                // The point is raised 0.1 above the second coordinate.
                Vector3d currentPosition = new Vector3d(player.func_226277_ct_(), player.func_226278_cu_() + 0.1,
                        player.func_226281_cx_());

                // The chained calls combine currentPosition with lastPosition scaled by -1.0 and
                // then scale the result by 0.5; the next line combines that with lastPosition
                // again.
                Vector3d direction = currentPosition.func_178787_e(lastPosition.func_186678_a(-1.0D)).func_186678_a(0.5D);

                Vector3d newPosition = direction.func_178787_e(lastPosition);

                // Each point is stamped with wall-clock milliseconds, which the render handler
                // compares against lifeTime.
                trailPoints.add(new TrailPoint(newPosition, 0f, System.currentTimeMillis(), true));

                // Storing the raw current coordinates, not newPosition, makes the next point's
                // computation start from here.
                lastPosition = currentPosition;
            }
        }
    }

    @SubscribeEvent
    public void worldRender(RenderWorldLastEvent event) {
        MatrixStack matrixStack = event.getMatrixStack();
        // These are the negated components of the same vector read from mc; translating by them
        // before the point's own coordinates places each square relative to that vector.
        double x = -FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c().func_82615_a();
        double y = -FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c().func_82617_b();
        double z = -FeatureManager.mc.field_71460_t.func_215316_n().func_216785_c().func_82616_c();
        long time = System.currentTimeMillis();

        // An index loop is used because expired points are removed in place; the i-- in the else
        // branch keeps the element that shifts into slot i from being skipped.
        for (int i = 0; i < trailPoints.size(); i++) {
            TrailPoint point = trailPoints.get(i);
            double trailX = point.getVector3d().func_82615_a();
            double trailY = point.getVector3d().func_82617_b();
            double trailZ = point.getVector3d().func_82616_c();

            long timeSinceCreation = time - point.getCreationTime();
            float size = this.circleSize;
            // Points younger than lifeTime in milliseconds are drawn, and the rest are removed.
            if (timeSinceCreation < lifeTime) {
                Tessellator tessellator = Tessellator.func_178181_a();
                BufferBuilder bufferBuilder = tessellator.func_178180_c();

                // Each point gets its own push and pop, so translations and rotations don't pile
                // up across points.
                matrixStack.func_227860_a_(); // push

                matrixStack.func_227861_a_(x, y, z); // Перемещение в зависимости от положения камеры

                matrixStack.func_227861_a_(trailX, trailY, trailZ); // Начальная точка

                double pitch = FeatureManager.mc.field_71460_t.func_215316_n().func_216777_e();
                double yaw = FeatureManager.mc.field_71460_t.func_215316_n().func_216778_f();

                // Two rotations by angles read from mc, in degrees through the true flag, followed
                // by a spin around the vertical axis that grows with age.
                matrixStack.func_227863_a_(new Quaternion(new Vector3f(0.0F, 1.0F, 0.0F),
                        (float) Math.toRadians(yaw), true));
                matrixStack.func_227863_a_(new Quaternion(new Vector3f(1.0F, 0.0F, 0.0F),
                        (float) Math.toRadians(pitch), true));
                // Float division keeps fractions of a second; for example, an age of 500 ms with
                // speedRotation 260 gives 65.
                float angle = (timeSinceCreation / 2000.0F) * speedRotation;
                matrixStack.func_227863_a_(new Quaternion(new Vector3f(0.0F, 1.0F, 0.0F), angle, true));

                // Depth writes are turned off so overlapping translucent squares don't block each
                // other through the depth buffer.
                RenderSystem.enableBlend();
                RenderSystem.disableAlphaTest();
                RenderSystem.depthMask(false);
                GL11.glAlphaFunc(GL11.GL_GREATER, 0.02f);
                GL11.glDisable(GL11.GL_POINT_SMOOTH);

                //Получаем цвет (либо стабильный, либо в зависимости от времени)
                int baseColor = this.getColor(i);
                // Unpacks ARGB into red, green, blue and alpha; the vertices use the age-based
                // alpha computed below rather than index 3.
                int[] colorArray = { (baseColor >> 16) & 0xFF, (baseColor >> 8) & 0xFF, baseColor & 0xFF,
                        (baseColor >> 24) & 0xFF };

                // Получение прозрачности в зависимости от времени жизни
                float alpha = Math.max(0, 1.0f - (float) timeSinceCreation / lifeTime);

                // Standard alpha blending with the age-based alpha, which falls linearly from 1 to
                // 0; at half of lifeTime the vertex alpha is (int)(255 * 0.5) = 127.
                RenderSystem.blendFuncSeparate(GL11.GL_SRC_ALPHA, GL11.GL_ONE_MINUS_SRC_ALPHA, GL11.GL_ONE, GL11.GL_ZERO);
                RenderSystem.enableDepthTest();
                // Quads mode takes four vertices per quad, so the eight vertices below make two
                // squares.
                bufferBuilder.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_181709_i);
                // Binds the skins texture; the vertex texture coordinates span it from (0,0) to
                // (1,1).
                FeatureManager.mc.func_110434_K().func_110577_a(this.skins);

                // Два квада: на уровне точки и чуть ниже
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size / 2, 0,
                                -size / 2)
                        .func_225583_a_(0, 0)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                // The corners go around the square in order; size is the full edge length, so each
                // corner sits size/2 from the center, which is 0.7 for the default 1.4.
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size / 2, 0, size / 2)
                        .func_225583_a_(0, 1)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size / 2, 0, size / 2)
                        .func_225583_a_(1, 1)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size / 2, 0, -size / 2)
                        .func_225583_a_(1, 0)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                // The second square sits 0.01 below the first, with the same corners, texture
                // coordinates and color.
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size / 2, -0.01f,
                                -size / 2)
                        .func_225583_a_(0, 0)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), -size / 2, -0.01f, size / 2)
                        .func_225583_a_(0, 1)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size / 2, -0.01f, size / 2)
                        .func_225583_a_(1, 1)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                bufferBuilder
                        .func_227888_a_(matrixStack.func_227866_c_().func_227870_a_(), size / 2, -0.01f,
                                -size / 2)
                        .func_225583_a_(1, 0)
                        .func_225586_a_(colorArray[0], colorArray[1], colorArray[2], (int) (255 * alpha)).func_181675_d();
                // Draws the buffered quads before the render state is restored and the matrix is
                // popped.
                tessellator.func_78381_a();
                // Enabling and then disabling leaves blending off; depth writes are turned back on
                // for later rendering.
                RenderSystem.enableBlend();
                RenderSystem.disableBlend();
                RenderSystem.depthMask(true);

                // Pops the push made for this point.
                matrixStack.func_227865_b_();
            } else {
                // Removing at i and stepping i back makes the loop's i++ revisit the same index.
                trailPoints.remove(i--);
            }
        }
    }

    // Получение цвета (rainbow/не rainbow)
    private int getColor(int index) {
        // Without rainbow every point shares circleColor, including its alpha byte, which is 128
        // by default.
        if (!rainbow) {
            return circleColor.getRGB();
        }
        // The cycle length in milliseconds shrinks by 180 per speed step, with a floor of 160:
        // speed 5 gives 1300, and speed 12 or more gives 160.
        long period = Math.max(160, 2200 - rainbowSpeed * 180);
        float time = (float) (System.currentTimeMillis() % period) / period;
        // Each later index shifts the hue by 0.035, so about 29 consecutive points span the whole
        // color wheel; HSBtoRGB returns an opaque color.
        float hue = (time + index * 0.035f) % 1.0f;
        return Color.HSBtoRGB(hue, 0.82f, 1f);
    }

    // Просто класс точки
    public static class TrailPoint {
        private Vector3d position;
        private float factor;
        private long creationTime;
        private boolean growing;

        /**
         * Stores the arguments as given; the position vector is kept by reference.
         */
        public TrailPoint(Vector3d position, float factor, long creationTime, boolean growing) {
            this.position = position;
            this.factor = factor;
            this.creationTime = creationTime;
            this.growing = growing;
        }

        public Vector3d getVector3d() {
            return position;
        }

        public float getFactor() {
            return factor;
        }

        public void setFactor(float factor) {
            this.factor = factor;
        }

        /**
         * Wall-clock milliseconds set at construction, used for age, removal and fading.
         */
        public long getCreationTime() {
            return creationTime;
        }

        public boolean isGrowing() {
            return growing;
        }
    }
}
