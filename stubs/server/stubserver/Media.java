// Stand-in for the app server's media files: placeholder PNGs, tone WAVs and an update APK, generated in code.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Bytes for the image, song and APK URLs the server hands out.
 */
final class Media {

	private Media() {
	}

	/** A 64x64 PNG of one colour, taken from the hash of name. */
	static byte[] png(String name) {
		int rgb = name.hashCode() & 0xffffff | 0x404040;
		int size = 64;
		byte[] raw = new byte[size * (1 + size * 3)];
		for (int y = 0, i = 0; y < size; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < size; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		ByteArrayOutputStream idat = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!deflater.finished()) {
			idat.write(buf, 0, deflater.deflate(buf));
		}
		deflater.end();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' }, 0, 8);
		byte[] ihdr = { 0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0 };
		chunk(out, "IHDR", ihdr);
		chunk(out, "IDAT", idat.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(Charset.forName("US-ASCII"));
		writeInt(out, data.length, false);
		out.write(t, 0, 4);
		out.write(data, 0, data.length);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue(), false);
	}

	private static void writeInt(ByteArrayOutputStream out, int v, boolean littleEndian) {
		for (int i = 0; i < 4; i++) {
			int shift = littleEndian ? 8 * i : 24 - 8 * i;
			out.write(v >> shift);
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
		writeInt(out, 36 + rate, true);
		byte[] head = "WAVEfmt ".getBytes(Charset.forName("US-ASCII"));
		out.write(head, 0, head.length);
		writeInt(out, 16, true);
		writeInt(out, 1 | 1 << 16, true); // PCM, mono
		writeInt(out, rate, true);
		writeInt(out, rate, true); // bytes per second
		writeInt(out, 1 | 8 << 16, true); // block align 1, 8 bits
		out.write('d');
		out.write('a');
		out.write('t');
		out.write('a');
		writeInt(out, rate, true);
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
