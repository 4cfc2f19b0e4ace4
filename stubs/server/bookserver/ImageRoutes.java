// Stand-in for the app's image hosts img.reader.example and img.ad.example: each .png/.jpg path under the seed's image folders answers a solid-colour PNG (colour from the path).
package bookserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

class ImageRoutes {

    static void register(BookServer s) {
        for (String folder : new String[]{"splash", "alert", "present", "cover", "avatar", "category", "author", "share", "topic", "horn", "banner", "booklist",
                // img.ad.example: the ad SDK stand-ins' pictures
                "afp", "mj", "360", "gdt", "toutiao", "ifly"}) {
            s.file(folder, ex -> png(ex.getRequestURI().getPath()));
        }
    }

    private static byte[] png(String path) {
        if (!path.matches(".*\\.(png|jpg)")) {
            return null;
        }
        BufferedImage image = new BufferedImage(180, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x404040 | (path.hashCode() & 0xbfbfbf)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
