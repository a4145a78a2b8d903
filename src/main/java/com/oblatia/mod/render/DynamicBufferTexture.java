/*
 * Base class for textures whose pixels are pushed to OpenGL from a ByteBuffer or a byte-backed
 * BufferedImage, either as a whole image or as a rectangle at an offset. Whole uploads always run
 * and store the caller's key in uploadKey. The two sub-uploads first compare their key with
 * uploadKey and do nothing on a match, so the same frame handed in twice is sent once. After each
 * upload, glGetError is read once and a nonzero code is logged as a warning.
 */
package com.oblatia.mod.render;

import com.mojang.blaze3d.systems.RenderSystem;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.nio.ByteBuffer;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.NativeImage;
import net.minecraft.client.renderer.texture.TextureUtil;

import org.lwjgl.BufferUtils;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL12;

import com.oblatia.mod.utils.Log;

public abstract class DynamicBufferTexture extends DynamicTexture {

    private int width;
    private int height;
    private int offsetX;
    private int offsetY;
    protected static final int BYTES_PER_PIXEL = 4;

    /**
     * Key of the most recent upload; it starts at 0, so a first sub-upload with key 0 is skipped.
     */
    protected long uploadKey;
    public DynamicBufferTexture(NativeImage nativeImage) {
        super(nativeImage);
        width = nativeImage.func_195702_a();
        height = nativeImage.func_195714_b();
        // close() is overridable and runs right after the superclass constructor, so a subclass's
        // close() runs here before that subclass has set its own fields.
        close();
    }

    public DynamicBufferTexture(int width, int height) {
        this(width, height, true);
    }

    public DynamicBufferTexture(int width, int height, boolean clear) {
        super(width, height, clear);
        close();
        // After close(), a field_110553_a of -1 is replaced with a new value from
        // TextureUtil.func_225678_a_().
        if(field_110553_a == -1){
            field_110553_a = TextureUtil.func_225678_a_();
        }
        this.width = width;
        this.height = height;
    }

    public void uploadBuffer(ByteBuffer byteBuffer, long key){
        this.uploadKey = key;

        // The GL11 calls below act on whatever texture is bound to GL_TEXTURE_2D when they run, so
        // this call must come before them.
        func_229148_d_();
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);
        // Re-specifies the whole level-0 image at the stored width and height, so calling setWidth
        // or setHeight beforehand changes the size of the texture.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, this.width, this.height, 0, GL12.GL_BGR, GL11.GL_UNSIGNED_BYTE, byteBuffer);

        // glGetError returns one pending flag per call, so a single check may leave further flags
        // for later callers.
        int error = GL11.glGetError();

        if(error != GL11.GL_NO_ERROR)
            Log.warning("OpenGL Error:" + error);
    }

    public void uploadImage(BufferedImage bufferedImage, long key){
        this.uploadKey = key;

        func_229148_d_();
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_S, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_WRAP_T, GL12.GL_CLAMP_TO_EDGE);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MIN_FILTER, GL11.GL_LINEAR);
        GL11.glTexParameteri(GL11.GL_TEXTURE_2D, GL11.GL_TEXTURE_MAG_FILTER, GL11.GL_LINEAR);

        DataBufferByte dataBuffer = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer());

        // A 16x8 image gets 512 bytes here; put throws BufferOverflowException if the raster's
        // array is longer, and the cast above throws ClassCastException for rasters not backed by
        // bytes.
        ByteBuffer data = BufferUtils.createByteBuffer(bufferedImage.getWidth() * bufferedImage.getHeight() * 4).put(dataBuffer.getData());
        // flip sets the limit to the bytes written and the position back to 0, so GL reads from
        // the start.
        data.flip();
        // Uses the image's own size rather than the width and height fields, and leaves those
        // fields unchanged.
        GL11.glTexImage2D(GL11.GL_TEXTURE_2D, 0, GL11.GL_RGBA8, bufferedImage.getWidth(), bufferedImage.getHeight(), 0, GL12.GL_BGR, GL11.GL_UNSIGNED_BYTE, data);

        int error = GL11.glGetError();

        if(error != GL11.GL_NO_ERROR)
            Log.warning("OpenGL Error:" + error);
    }

    public void uploadSubBuffer(ByteBuffer byteBuffer,int offsetX, int offsetY, int width, int height, long key){
        // skip the upload when this key was already uploaded
        if(key != uploadKey){
            uploadKey = key;

            func_229148_d_();

            // The rectangle comes only from the arguments; the offsetX and offsetY fields are
            // neither read nor updated here.
            GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, offsetX, offsetY, width,
                    height, GL12.GL_BGR, GL11.GL_UNSIGNED_BYTE, byteBuffer);

            int error = GL11.glGetError();

            if(error != GL11.GL_NO_ERROR)
                Log.warning("OpenGL Error:" + error);
        }
    }

    public void uploadSubImage(BufferedImage bufferedImage, int offsetX, int offsetY, long key){
        if(key != uploadKey) {
            uploadKey = key;
            // Binds field_110553_a directly, where the other uploads call func_229148_d_.
            RenderSystem.bindTexture(this.field_110553_a);

            DataBufferByte dataBuffer = ((DataBufferByte) bufferedImage.getRaster().getDataBuffer());

            ByteBuffer data = BufferUtils.createByteBuffer(bufferedImage.getWidth() * bufferedImage.getHeight() * 4).put(dataBuffer.getData());
            data.flip();


            GL11.glTexSubImage2D(GL11.GL_TEXTURE_2D, 0, offsetX, offsetY, bufferedImage.getWidth(),
                    bufferedImage.getHeight(), GL12.GL_BGR, GL11.GL_UNSIGNED_BYTE, data);

            int error = GL11.glGetError();

            if (error != GL11.GL_NO_ERROR)
                Log.warning("OpenGL Error:" + error);
        }
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public long getUploadKey() {
        return uploadKey;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    @Override
    public void close() {
        super.close();
    }
}
