/*
 * Wraps one OpenGL buffer object, created in the constructor, and logs any glGetError code after
 * each GL call instead of throwing. allocate, bufferData, mapBuffer, mapBufferAt and unmap act on
 * whatever buffer is bound to the target passed in, not on bufferId, so bind must come first and
 * unbind after. lastKey is plain storage that PboTexture uses to skip repeated uploads.
 */
package com.oblatia.mod.render;

import java.nio.ByteBuffer;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;

import com.oblatia.mod.utils.Log;

public class PixelBuffer {

    /**
     * Set to -1 by delete; after that, bind does nothing and a second delete skips
     * glDeleteBuffers.
     */
    private int bufferId;
    private long lastKey;

    public PixelBuffer() {
        bufferId = GL15.glGenBuffers();
        checkGlError();
    }

    public void unbind(int target) {
        GL15.glBindBuffer(target, 0);
        checkGlError();
    }

    public void bind(int target){
        if(bufferId != -1) {
            GL15.glBindBuffer(target, bufferId);
            checkGlError();
        }
    }

    public void bufferData(int target, ByteBuffer data, int usage){
        GL15.glBufferData(target, data, usage);
        checkGlError();
    }

    public void allocate(int target, int size, int usage){
        GL15.glBufferData(target, size, usage);
        checkGlError();
    }

    public ByteBuffer mapBuffer(int target, int access, ByteBuffer old){
        ByteBuffer byteBuffer = GL15.glMapBuffer(target, access, old);
        checkGlError();
        return byteBuffer;
    }

    public ByteBuffer mapBufferAt(int target, int access, long length, ByteBuffer old){
        ByteBuffer byteBuffer = GL15.glMapBuffer(target, access, length, old);
        checkGlError();
        return byteBuffer;
    }

    public boolean unmap(int target) {
        // GL returns false when the store's contents were lost while mapped, and the data must
        // then be written again.
        boolean unmapped = GL15.glUnmapBuffer(target);
        checkGlError();
        return unmapped;
    }

    public void readPixels(int x, int y, int width, int height, int format, int type, long readBuffer){
        GL11.glReadPixels(x, y, width, height, format, type, readBuffer);
        checkGlError();
    }

    public void delete() {
        if (bufferId != -1) {
            GL15.glDeleteBuffers(bufferId);
        }
        bufferId = -1;
        checkGlError();
    }

    public int getBufferId() {
        return bufferId;
    }

    private void checkGlError() {
        int error = GL11.glGetError();

        if (error != GL11.GL_NO_ERROR) {
            Log.warning("OpenGL Error:" + error);
        }
    }

    public long getLastKey() {
        return lastKey;
    }

    public void setLastKey(long lastKey) {
        this.lastKey = lastKey;
    }

}
