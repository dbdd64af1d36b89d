// Stand-in for the video compressor that UploadService calls (no served package compresses video
// here): it copies the video unchanged to an output path and returns that path, or "" when the
// copy fails.
package video;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class MediaControllerr {

    private static final MediaControllerr INSTANCE = new MediaControllerr();

    public static MediaControllerr getInstance() {
        return INSTANCE;
    }

    /** The output goes to a "compressed" folder beside the input, under the same file name. */
    public String compressVideo(String path) {
        if (path == null) {
            return "";
        }
        File input = new File(path);
        if (!input.isFile()) {
            return "";
        }
        File output = new File(new File(input.getAbsoluteFile().getParentFile(), "compressed"), input.getName());
        try {
            Files.createDirectories(output.getParentFile().toPath());
            Files.copy(input.toPath(), output.toPath(), StandardCopyOption.REPLACE_EXISTING);
            return output.getPath();
        } catch (IOException e) {
            return "";
        }
    }
}
