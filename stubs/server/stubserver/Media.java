// Stand-in for the app server's media files: placeholder PNGs, tone WAVs and an update APK, generated in code.
package stubserver;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Bytes for the image, song and APK URLs the server hands out.
 */
final class Media {

	private Media() {
	}

	/** A 64x64 PNG of one colour, taken from the hash of name. */
	static byte[] png(String name) {
		int rgb = name.hashCode() & 0xffffff | 0x404040;
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 64; y++) {
			for (int x = 0; x < 64; x++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		for (int i = 0; i < 4; i++) {
			out.write(v >> 8 * i);
		}
	}

	/** One second of a sine tone (8 kHz, 8-bit mono WAV); the pitch depends on the song id. */
	static byte[] wav(int songId) {
		int rate = 8000;
		double hz = 220 + 40 * (songId % 12);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('R');
		out.write('I');
		out.write('F');
		out.write('F');
		writeInt(out, 36 + rate);
		byte[] head = "WAVEfmt ".getBytes(Charset.forName("US-ASCII"));
		out.write(head, 0, head.length);
		writeInt(out, 16);
		writeInt(out, 1 | 1 << 16); // PCM, mono
		writeInt(out, rate);
		writeInt(out, rate); // bytes per second
		writeInt(out, 1 | 8 << 16); // block align 1, 8 bits
		out.write('d');
		out.write('a');
		out.write('t');
		out.write('a');
		writeInt(out, rate);
		for (int i = 0; i < rate; i++) {
			out.write((int) (128 + 60 * Math.sin(2 * Math.PI * hz * i / rate)));
		}
		return out.toByteArray();
	}

	/** An update package: a zip holding its version number. */
	static byte[] apk(String version) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ZipOutputStream zip = new ZipOutputStream(bytes);
			// Only version.txt goes in, with no manifest or signature, so Android's package
			// installer cannot install this file as it would a real APK.
			zip.putNextEntry(new ZipEntry("version.txt"));
			zip.write(version.getBytes(Charset.forName("UTF-8")));
			zip.closeEntry();
			zip.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}
}
