/*
 * Fabric common entry point that exposes the mod id and a shared logger, and logs one line at
 * initialization.
 */
package mivalor;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DoubleJump implements ModInitializer {
    public static final String MOD_ID = "doublejump";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("二段跳模组已加载！");
    }
}
