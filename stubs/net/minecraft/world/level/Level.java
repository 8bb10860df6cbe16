package net.minecraft.world.level;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

/** Stand-in for Minecraft's world: only the boxes of its solid blocks. */
public class Level {
    public final List<AABB> blocks = new ArrayList<>();

    public boolean noCollision(LivingEntity entity, AABB box) {
        return blocks.stream().noneMatch(box::intersects);
    }
}
