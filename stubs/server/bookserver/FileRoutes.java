// Stand-in for the app's server: the font downloads (a font file beside the seed), the APK download (bytes written by the server) and the ip2city.asp lookup.
package bookserver;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

class FileRoutes {

    static void register(BookServer s) {
        s.file("cmsimg", ex -> font(s.world, ex.getRequestURI().getPath().substring(1)));
        s.file("apk", ex -> bytes(s.world, ex.getRequestURI().getPath().substring(1)));
        s.file("ip2city.asp", ex -> {
            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            String city = s.world.ipCities.getOrDefault(ip, "未知");
            return ("您所在的城市：[" + city + "] IP：" + ip).getBytes(StandardCharsets.UTF_8);
        });
    }

    /** The font file's bytes, null when the server has no such font. */
    private static byte[] font(World world, String path) {
        String file;
        synchronized (world) {
            file = world.fonts.get(path);
        }
        if (file == null) {
            return null;
        }
        try {
            return Files.readAllBytes(Paths.get(World.SEED).resolveSibling(file));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The file's bytes (its path repeated up to its size), null when the server has no such file. */
    private static byte[] bytes(World world, String path) {
        Integer size;
        synchronized (world) {
            size = world.files.get(path);
        }
        if (size == null) {
            return null;
        }
        byte[] name = path.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[size];
        for (int i = 0; i < size; i++) {
            out[i] = name[i % name.length];
        }
        return out;
    }
}
