/*
 * Fabric client entry point whose initializer runs no code.
 */
package mivalor.client;

import net.fabricmc.api.ClientModInitializer;

public class DoubleJumpClient implements ClientModInitializer {
    @Override
    public void onInitializeClient() {
        // 客户端初始化逻辑（由于使用Mixin，这里可以留空）
    }
}
