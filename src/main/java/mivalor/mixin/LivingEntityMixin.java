/*
 * Widens what counts as ground for living entities and alters the velocity a jump leaves behind.
 * In aiStep every onGround() call goes to checkFeetCollision, which also returns true when the
 * entity moves horizontally and a 1-wide, 0.2-tall box at its feet overlaps a collision. After
 * jumpFromGround, the same test on an airborne, moving entity replaces its horizontal velocity
 * with a small reversed vector.
 */
package mivalor.mixin;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class LivingEntityMixin {

    // 重定向aiStep中的onGround()方法调用，让它检测脚下碰撞箱
    @Redirect(
        method = "aiStep",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/LivingEntity;onGround()Z"
        )
    )
    private boolean checkFeetCollision(LivingEntity instance) {
        // 如果正常判定为在地面，直接返回true
        if (instance.onGround()) {
            // The vanilla grounded state wins, so this check can only add cases that count as
            // ground.
            return true;
        }

        // 获取实体的移动向量
        Vec3 delta = instance.getDeltaMovement();
        // Squared speed avoids a square root; x=0.003, z=0.004 gives exactly 0.000025, which is
        // not below the limit, so such an entity still proceeds.
        double horizontalSpeedSqr = delta.x * delta.x + delta.z * delta.z;

        // 如果几乎没有水平移动，不做特殊处理（避免影响静止状态）
        if (horizontalSpeedSqr < 0.000025) { // 速度小于0.005的平方
            return false;
        }

        // 获取实体的边界框
        AABB boundingBox = instance.getBoundingBox();

        // 水平方向以碰撞箱中心为基准
        double centerX = (boundingBox.minX + boundingBox.maxX) / 2.0;
        double centerZ = (boundingBox.minZ + boundingBox.maxZ) / 2.0;
        double footWidth = 1.0; // 检测宽度（中心两侧各0.5）

        // 创建脚底的检测碰撞箱（只检测脚底附近）
        double feetThickness = 0.1; // 脚底检测厚度
        // For minY 64.0 and center (10.3, 5.7) the box spans x 9.8–10.8, y 63.9–64.1 and z
        // 5.2–6.2, whatever the entity's own width.
        AABB feetBox = new AABB(
                centerX - footWidth / 2,  // 最小X
                boundingBox.minY - feetThickness,  // 最小Y（脚部下方）
                centerZ - footWidth / 2,  // 最小Z
                centerX + footWidth / 2,  // 最大X
                boundingBox.minY + feetThickness,  // 最大Y（脚部上方一点点）
                centerZ + footWidth / 2   // 最大Z
        );

        // 检查这个碰撞箱内是否有碰撞（如果有，说明脚底有碰撞）
        return !instance.level().noCollision(instance, feetBox);
    }

    // 在LivingEntity.jumpFromGround()方法末尾注入我们的代码
    @Inject(method = "jumpFromGround", at = @At("TAIL"))
    private void onJumpFromGround(CallbackInfo ci) {
        LivingEntity entity = (LivingEntity) (Object) this;

        // 只在非地面时处理水平速度
        if (entity.onGround()) {
            // Entities still flagged as grounded keep the velocity jumpFromGround produced.
            return;
        }

        // 获取实体的移动向量
        Vec3 delta = entity.getDeltaMovement();
        double horizontalSpeedSqr = delta.x * delta.x + delta.z * delta.z;

        // 如果几乎没有水平移动，不做特殊处理
        if (horizontalSpeedSqr < 0.000025) { // 速度小于0.005的平方
            // This also keeps currentSpeed below at 0.005 or more, so the division never hits
            // zero.
            return;
        }

        // 检查脚底附近是否有碰撞
        AABB boundingBox = entity.getBoundingBox();

        // 水平方向以碰撞箱中心为基准
        double centerX = (boundingBox.minX + boundingBox.maxX) / 2.0;
        double centerZ = (boundingBox.minZ + boundingBox.maxZ) / 2.0;
        double footWidth = 1.0; // 检测宽度（中心两侧各0.5）

        // 创建脚底的检测碰撞箱（只检测脚底附近）
        double feetThickness = 0.1; // 脚底检测厚度
        // This is the same feet box as in checkFeetCollision, and the two copies must stay
        // identical for the redirect and this adjustment to agree.
        AABB feetBox = new AABB(
                centerX - footWidth / 2,  // 最小X
                boundingBox.minY - feetThickness,  // 最小Y（脚部下方）
                centerZ - footWidth / 2,  // 最小Z
                centerX + footWidth / 2,  // 最大X
                boundingBox.minY + feetThickness,  // 最大Y（脚部上方一点点）
                centerZ + footWidth / 2   // 最大Z
        );

        // 如果脚底碰到了方块，把水平速度改为反方向的固定小值
        if (!entity.level().noCollision(entity, feetBox)) {
            double targetSpeed = 0.005;
            double currentSpeed = Math.sqrt(horizontalSpeedSqr);
            // The negative scale reverses the direction and fixes the length: delta (0.3, y, 0.4)
            // has speed 0.5, so scale is -0.01, giving (-0.003, y, -0.004) with length 0.005.
            double scaleFactor = -targetSpeed / currentSpeed;

            // 应用反向后的水平速度
            entity.setDeltaMovement(
                    delta.x * scaleFactor,  // X方向速度
                    delta.y,               // Y方向速度（向上的速度保持不变）
                    delta.z * scaleFactor   // Z方向速度
            );
        }
    }
}
