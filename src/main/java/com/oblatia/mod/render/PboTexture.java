/*
 * Replaces the parent's sub-uploads: pixels are copied into a pixel unpack buffer (PixelBuffer),
 * and GL then reads them from there. Whole uploads still pass client memory straight to
 * glTexImage2D as BGRA. Upload keys live in pixelBuffer's lastKey, not in the inherited uploadKey,
 * and each upload that goes ahead writes the key first. Closing frees the buffer and calls
 * func_147631_c, deferring both to the render thread when called from another thread.
 */
package com.oblatia.mod.render;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.ByteBuffer;

import net.minecraft.client.renderer.texture.NativeImage;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL21;

/**
 * Streams sub-uploads through a pixel unpack buffer. Both constructors create it.
 * close() runs from the superclass constructor before that, so pixelBuffer can be null there.
 */
public class PboTexture extends DynamicBufferTexture{

    private PixelBuffer pixelBuffer;
    private static int bufferCount = 4;

    public PboTexture(NativeImage nativeImage) {
        super(nativeImage);
        pixelBuffer = new PixelBuffer();
    }

    public PboTexture(int width, int height) {
        super(width, height);
        pixelBuffer = new PixelBuffer();
    }

    @Override
    public void uploadBuffer(ByteBuffer byteBuffer, long key) {
        pixelBuffer.setLastKey(key);
        this.func_229148_d_();
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA, this.getWidth(), this.getHeight(), 0, GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE, byteBuffer);

        // Unbinds the texture afterwards, which the parent's uploadBuffer does not do.
        RenderSystem.bindTexture(0);
    }

    public void uploadFromOffset(long offset, long key) {
        pixelBuffer.setLastKey(key);

        this.func_229148_d_();

        // While a buffer is bound to GL_PIXEL_UNPACK_BUFFER, GL reads this long as a byte offset
        // into that buffer; this method binds none, so the caller must.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D,
                0, GL11.GL_RGBA,
                this.getWidth(), this.getHeight(), 0,
                GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE,
                offset);
    }

    @Override
    public void uploadImage(BufferedImage bufferedImage, long key) {
        DataBufferByte dataBuffer = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer());
        // Sized at four bytes per pixel (BGRA, as uploadBuffer takes it) of the texture's width and height, not the image's.
        ByteBuffer data = BufferUtils.createByteBuffer(this.getWidth() * this.getHeight() * 4).put(dataBuffer.getData());
        data.flip();
        uploadBuffer(data, key);
    }

    @Override
    public void uploadSubBuffer(ByteBuffer byteBuffer, int offsetX, int offsetY, int width, int height, long key) {
        // Returns early on a repeated key, on a deleted buffer (id -1), or when func_110552_b() is
        // -1; in those cases the offsets and the key stay as they were.
        if (key == pixelBuffer.getLastKey() || pixelBuffer.getBufferId() == -1 || this.func_110552_b() == -1)
            return;

        this.setOffsetY(offsetY);
        this.setOffsetX(offsetX);
        pixelBuffer.setLastKey(key);
        this.func_229148_d_();

        // pixel unpack buffer target
        int target = GL21.GL_PIXEL_UNPACK_BUFFER;

        pixelBuffer.bind(target);

        // glBufferData replaces the previous store with a new one of limit() bytes each call; for
        // example, a 256x256 BGRA frame needs 262144 bytes.
        int pboSize = byteBuffer.limit();
        pixelBuffer.allocate(target, pboSize, GL15.GL_STREAM_DRAW);

        ByteBuffer buffer = pixelBuffer.mapBuffer(target, GL15.GL_WRITE_ONLY, null);

        if(buffer != null && buffer.hasRemaining()) {
            // Copies the source from its position to its limit; unmap is called only after a
            // successful map.
            buffer.put(byteBuffer);
            pixelBuffer.unmap(target);
        }

        // offset 0 reads the pixels from the bound unpack buffer
        GlStateManager.func_227646_a_(GL11.GL_TEXTURE_2D, 0, offsetX, offsetY, width, height, GL12.GL_BGRA, GL11.GL_UNSIGNED_BYTE, 0L);

        // While a buffer stays bound to GL_PIXEL_UNPACK_BUFFER, every later pixel upload reads its
        // pointer as an offset into that buffer, so it must be unbound here.
        pixelBuffer.unbind(target);

        RenderSystem.bindTexture(0);
    }

    @Override
    public void uploadSubImage(BufferedImage bufferedImage, int offsetX, int offsetY, long key) {
        DataBufferByte dataBuffer = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer());
        // Sized from the image itself, so the byte count matches the width and height passed on.
        ByteBuffer data = BufferUtils.createByteBuffer(bufferedImage.getWidth() * bufferedImage.getHeight() * 4).put(dataBuffer.getData());
        data.flip();
        uploadSubBuffer(data, offsetX, offsetY, bufferedImage.getWidth(), bufferedImage.getHeight(), key);
    }

    public void releaseResources(){

        // GL objects may only be touched on the render thread, so a call from any other thread
        // queues the release with recordRenderCall to run later.
        if(!RenderSystem.isOnRenderThreadOrInit()) {
            RenderSystem.recordRenderCall(() -> {
                if (pixelBuffer != null) {
                    pixelBuffer.delete();
                }
                PboTexture.super.func_147631_c();
            });

        }else {
            if (pixelBuffer != null) {
                pixelBuffer.delete();
            }

            super.func_147631_c();
        }
    }

    /**
     * Frees the GL resources, then the image through the superclass close().
     */
    @Override
    public void close() {
        releaseResources();
        super.close();
    }
}
