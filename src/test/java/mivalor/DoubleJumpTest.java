package mivalor;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;

import java.io.*;
import net.fabricmc.loader.impl.launch.knot.KnotClient;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.*;
import org.junit.*;

public class DoubleJumpTest {
    private static final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeClass
    public static void start() throws Exception {
        PrintStream err = System.err;
        System.setErr(new PrintStream(log, true, UTF_8));
        try {
            KnotClient.main(new String[0]);
        } finally {
            System.setErr(err);
        }
    }

    /** One aiStep holding jump, feet at y 1, the block's top at blockTop. */
    private static Vec3 step(boolean onGround, double speedX, double blockTop) {
        LivingEntity entity = new LivingEntity();
        entity.level.blocks.add(new AABB(0, blockTop - 1, 0, 1, blockTop, 1));
        entity.boundingBox = new AABB(0.2, 1, 0.2, 0.8, 2.8, 0.8);
        entity.deltaMovement = new Vec3(speedX, -0.08, 0);
        entity.onGround = onGround;
        entity.jumping = true;
        entity.aiStep();
        return entity.getDeltaMovement();
    }

    @Test
    public void loadLogs() {
        assertTrue(log.toString(UTF_8).contains("doublejump - 二段跳模组已加载！"));
    }

    @Test
    public void airJumpAtBlockEdgeTurnsBack() {
        Vec3 delta = step(false, 0.1, 1);
        assertEquals(0.42, delta.y, 1e-9);
        assertEquals(-0.005, delta.x, 1e-9);
    }

    @Test
    public void noAirJumpWithoutBlockOrSpeed() {
        assertEquals(-0.08, step(false, 0.1, 0).y, 1e-9);
        assertEquals(-0.08, step(false, 0.004, 1).y, 1e-9);
        Vec3 ground = step(true, 0.1, 1);
        assertEquals(0.42, ground.y, 1e-9);
        assertEquals(0.1, ground.x, 1e-9);
    }
}
