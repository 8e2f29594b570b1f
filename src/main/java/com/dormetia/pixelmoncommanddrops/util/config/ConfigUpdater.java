package com.dormetia.pixelmoncommanddrops.util.config;

import com.dormetia.pixelmoncommanddrops.Main;
import com.dormetia.pixelmoncommanddrops.util.AssetLoader;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import ninja.leaping.configurate.ConfigurationNode;
import ninja.leaping.configurate.commented.CommentedConfigurationNode;
import ninja.leaping.configurate.hocon.HoconConfigurationLoader;
import ninja.leaping.configurate.loader.ConfigurationLoader;

/**
 * Writes the shipped default config when there is none, and brings an older config up to the
 * default's configVersion.
 */
public class ConfigUpdater {

    private static final String ASSET_NAME = "pixelmoncommanddrops.conf";

    /**
     * A config whose configVersion is below the default's, or absent, gains the keys it lacks
     * from the default and keeps its own values.
     */
    public void checkUpdate(Path configPath) {
        try {
            if (!configPath.toFile().exists()) {
                Files.createDirectories(configPath.getParent());
                AssetLoader.copyAssetToFile(ASSET_NAME, configPath, false);
                return;
            }
            ConfigurationNode defaults = HoconConfigurationLoader.builder()
                    .setURL(Main.class.getClassLoader().getResource("assets/pixelmoncommanddrops/" + ASSET_NAME))
                    .build().load();
            ConfigurationLoader<CommentedConfigurationNode> loader = HoconConfigurationLoader.builder().setPath(configPath).build();
            CommentedConfigurationNode config = loader.load();
            int defaultVersion = defaults.getNode("configVersion").getInt();
            if (config.getNode("configVersion").getInt() < defaultVersion) {
                config.mergeValuesFrom(defaults);
                config.getNode("configVersion").setValue(defaultVersion);
                loader.save(config);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
