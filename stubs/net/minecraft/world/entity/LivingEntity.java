package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraft.world.phys.*;

/** Stand-in for Minecraft's living entity: the state the game sets and its jump in aiStep. */
public class LivingEntity {
    public Level level = new Level();
    public AABB boundingBox;
    public Vec3 deltaMovement = new Vec3(0, 0, 0);
    public boolean onGround;
    public boolean jumping;

    public Level level() {
        return level;
    }

    public boolean onGround() {
        return onGround;
    }

    public AABB getBoundingBox() {
        return boundingBox;
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(double x, double y, double z) {
        deltaMovement = new Vec3(x, y, z);
    }

    public void aiStep() {
        if (jumping && onGround()) {
            jumpFromGround();
        }
    }

    protected void jumpFromGround() {
        setDeltaMovement(deltaMovement.x, 0.42, deltaMovement.z);
    }
}
