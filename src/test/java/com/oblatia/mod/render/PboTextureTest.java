package com.oblatia.mod.render;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.ByteBuffer;

import org.junit.jupiter.api.Test;
import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import stubs.host.Host;

// Frames pushed into a GL texture (whole, through the pixel unpack buffer, from an image) and read back
// with glGetTexImage: the sub-upload offsets, the image buffer at four bytes a pixel.
class PboTextureTest {
    private static ByteBuffer buffer(byte[] bytes) {
        return (ByteBuffer) BufferUtils.createByteBuffer(bytes.length).put(bytes).flip();
    }

    private static byte[] readBack(PboTexture texture) {
        ByteBuffer pixels = BufferUtils.createByteBuffer(texture.getWidth() * texture.getHeight() * 4);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, texture.func_110552_b());
        GL11.glPixelStorei(GL11.GL_PACK_ALIGNMENT, 1);
        GL11.glGetTexImage(GL11.GL_TEXTURE_2D, 0, GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE, pixels);
        GL11.glBindTexture(GL11.GL_TEXTURE_2D, 0);
        byte[] bytes = new byte[pixels.remaining()];
        pixels.get(bytes);
        return bytes;
    }

    @Test
    void aFrameIsUploadedAndReadBack() {
        Host.shared(); // the window's GL context
        PboTexture texture = new PboTexture(4, 2);
        try {
            assertNull(texture.func_195414_e(), "the image's memory is freed at once");
            byte[] frame = new byte[4 * 2 * 4];
            for (int i = 0; i < frame.length; i++) frame[i] = (byte) (i * 7 + 1);
            texture.uploadBuffer(buffer(frame), 1);
            assertArrayEquals(frame, readBack(texture));

            // A 2x1 patch at (1, 1) through the pixel buffer; the same key again is skipped.
            byte[] patch = {-1, -2, -3, -4, -5, -6, -7, -8};
            texture.uploadSubBuffer(buffer(patch), 1, 1, 2, 1, 2);
            System.arraycopy(patch, 0, frame, (4 + 1) * 4, patch.length);
            assertArrayEquals(frame, readBack(texture));
            assertEquals(1, texture.getOffsetX());
            assertEquals(1, texture.getOffsetY());
            texture.uploadSubBuffer(buffer(new byte[8]), 1, 1, 2, 1, 2);
            assertArrayEquals(frame, readBack(texture));

            // An image of the texture's size, four bytes a pixel.
            BufferedImage image = new BufferedImage(4, 2, BufferedImage.TYPE_4BYTE_ABGR);
            for (int i = 0; i < 8; i++) image.setRGB(i % 4, i / 4, 0x11223344 * (i + 1));
            texture.uploadImage(image, 3);
            assertArrayEquals(((DataBufferByte) image.getRaster().getDataBuffer()).getData(), readBack(texture));
            assertEquals(GL11.GL_NO_ERROR, GL11.glGetError());
        } finally {
            texture.close();
        }
    }
}
