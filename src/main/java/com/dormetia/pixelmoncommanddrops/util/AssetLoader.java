/*
 * Copies a resource bundled under assets/pixelmoncommanddrops/ to a file path, but only when
 * overwrite is set or the file does not yet exist. I/O errors are printed rather than thrown.
 */
package com.dormetia.pixelmoncommanddrops.util;

import com.dormetia.pixelmoncommanddrops.Main;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;

public class AssetLoader {

    public static void copyAssetToFile(String assetName, Path output, boolean overwrite) {
        if (overwrite || !output.toFile().exists()) {
            URL url = Main.class.getClassLoader().getResource("assets/pixelmoncommanddrops/" + assetName);
            try (InputStream in = url.openStream()) {
                // REPLACE_EXISTING is required for the overwrite case, where the target file
                // already exists.
                Files.copy(in, output, StandardCopyOption.REPLACE_EXISTING);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
